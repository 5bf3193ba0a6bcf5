package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FCSSwitch;
import com.obroren.dm.acl.dao.ACLController;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class displays GUI for Moving FCS member position.
 *
 */
public class FCSMoveDlg extends JDialog implements ActionListener {

    private static Logger logger = WTLoggerFactory.getLogger( FCSMoveDlg.class );

    private JLabel fromLbl = new JLabel("Select switch position to move from : ");
	private JLabel toLbl = new JLabel("Select switch position to move to : ");

	private JComboBox fromBox = new JComboBox();
	private JComboBox toBox = new JComboBox();

    private final String APPLY = "Apply";
	private final String APPLY_AND_CLOSE = "Apply & Close";
	private final String CANCEL = "Cancel";

	private JButton applyBtn = new JButton(APPLY);
	private JButton applyAndCloseBtn = new JButton(APPLY_AND_CLOSE);
	private JButton cancelBtn = new JButton(CANCEL);

    private ACLTabPanel parentPanel;

    private FCSPolicy policy;

    /**
	 * Constructor
	 * @param comp
	 * @param title
	 * @param fcsPolicy
	 */
	public FCSMoveDlg(JPanel comp, String title, FCSPolicy fcsPolicy)
	{
		// Any failure while building the dialog is only logged, so the dialog can still open with
		// empty or partly filled position lists.
		try{
		    this.policy = fcsPolicy;
            // The parent must be an ACLTabPanel; any other panel fails this cast, leaving the
            // dialog without content or a panel to refresh.
            this.parentPanel = (ACLTabPanel)comp;
			createGUI();
			loadPositions();
		}catch(Exception ex){
			logger.error( "Error Occurred:", ex );
		}
		this.setModal(true);
		this.setTitle(title);
		this.setSize(350, 200);
		// Must follow setSize, since centering uses the current dialog size.
		setDialogLocation();
		this.setResizable(false);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

    /**
     * loadPositions
     */
    private void loadPositions() {

        // The cast assumes getMembers returns an ArrayList; with no members both combo boxes stay
        // empty.
        ArrayList<FCSSwitch> fcsMemberList = (ArrayList<FCSSwitch>) this.policy.getMembers();
        for(FCSSwitch fcss : fcsMemberList) {
            // Both boxes list the same positions in member order, so any member can be moved to
            // any occupied position.
            this.fromBox.addItem(String.valueOf(fcss.getPosition()));
            this.toBox.addItem(String.valueOf(fcss.getPosition()));
        }
    }

    /**
	 * createGUI - creates user interface with the required components
	 */
	private void createGUI()
	{
		setLayout(new BorderLayout());
		BPanel gridPanel = new BPanel();

		gridPanel.add(this.fromLbl, BPanel.LABEL_CONSTRAINTS);
		gridPanel.add(this.fromBox, BPanel.TEXT_FILED_CONSTRAINTS);
		gridPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		gridPanel.add(this.toLbl, BPanel.LABEL_CONSTRAINTS);
		gridPanel.add(this.toBox, BPanel.TEXT_FILED_CONSTRAINTS);
		gridPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		gridPanel.setBorder(BorderFactory.createEtchedBorder());

		add(gridPanel,BorderLayout.CENTER);

		applyBtn.setActionCommand(APPLY);
		applyAndCloseBtn.setActionCommand(APPLY_AND_CLOSE);
		cancelBtn.setActionCommand(CANCEL);

		applyBtn.addActionListener(this);
		applyAndCloseBtn.addActionListener(this);
		cancelBtn.addActionListener(this);

		BPanel btnPanel = new BPanel();

		btnPanel.setLayout(new FlowLayout());
		btnPanel.add(applyBtn);
		btnPanel.add(cancelBtn);
		btnPanel.add(applyAndCloseBtn);
		add(btnPanel,BorderLayout.SOUTH);
	}

	/**
	 * Method to center the dialog on the screen.
	 */
	private void setDialogLocation()
	{
    	Dimension wndSize = getSize();
		//Get the screen resolution...
		Dimension screenSize = this.getToolkit().getScreenSize();

		// Centers the dialog; for example a 1280x1024 screen and the 350x200 dialog give a
		// location of 465, 412.
		int locX = (screenSize.width / 2) - (wndSize.width / 2);
		int locY = (screenSize.height / 2) - (wndSize.height / 2);

		setLocation(locX, locY);
	}

    /**
     * This method is to handle the Apply button Handler. This method will
     * be called, when the Apply button is clicked.
     * @throws Exception
     */
    private void applyButtonHandler() throws Exception{

        // Position strings come from loadPositions, so parsing only fails when the box is empty
        // and getSelectedItem returns null.
        int fromPosition = Integer.parseInt((String)fromBox.getSelectedItem());
        int toPosition = Integer.parseInt((String)toBox.getSelectedItem());
        // Moving a member onto its own position is rejected before any backend call is made.
        if(fromPosition == toPosition) {
            BCloseOptionPane.showCloseOptionDialog(this, "No change in position.", "Operation Error", JOptionPane.ERROR_MESSAGE);
        }
        else {
            ACLController controller = ACLController.getACLController();
            controller.moveFCSMember(policy, fromPosition, toPosition);
            // The tab is refreshed so the new member order shows while the dialog stays open.
            parentPanel.refreshAction();
        }
    }

	/**
	 * This method is to handle the Apply and close button Handler.
     * This method will be called, when the Apply and close button is clicked.
	 * @throws Exception
	 */
	private void applyAndCloseButtonHandler() throws Exception{

        // If the move throws, dispose is skipped and the dialog stays open showing the error.
        applyButtonHandler();
        this.dispose();
	}

    /**
     * This method is to handle the Cancel button Handler. This method will be
     * called, when the Cancel button is clicked.
     */
    private void cancelButtonHandler() {

        this.setVisible(false);
        this.dispose();
    }

    /**
     * This method is overridden to release the resource, when this dialog is removed.
     */
    @Override
    protected void finalize() throws Throwable {

        super.finalize();
        this.dispose();
    }

    /**
     * This method handles all the Events fired from the buttons of this dialog.
     * Based on the Event triggered the necessary actions will be carried
     * out.
     * @param ae - Action event fired.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {

        try{
            JButton btn = (JButton)ae.getSource();

            // Buttons are told apart by action command, which createGUI sets to the same text as
            // each label.
            if(APPLY.equals(btn.getActionCommand())){
                applyButtonHandler();
            }else if(APPLY_AND_CLOSE.equals(btn.getActionCommand())){
                applyAndCloseButtonHandler();
            }else if(CANCEL.equals(btn.getActionCommand())){
                cancelButtonHandler();
            }
        }catch(Exception ex){
            // Every handler failure, including a parse failure on an empty list, is shown to the
            // user instead of being logged.
            BCloseOptionPane.showCloseOptionDialog(this,
                ex.getMessage(), "Operation Error", JOptionPane.ERROR_MESSAGE );
        }
    }
}

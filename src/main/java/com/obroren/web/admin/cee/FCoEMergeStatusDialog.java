/*
 * Builds a modal dialog that shows FCoE login merge conflicts in a table and puts the switch's
 * merge status in its title. The constructor wires the Close button and lays out the table panel.
 * It then asks the CEE controller for the merge status of the current switch's WWN. Each stage is
 * reported to the shared ProgressDialog, which is advanced four times in total. Either the Close
 * button or the window close box disposes the dialog.
 */
package com.obroren.web.admin.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

public class FCoEMergeStatusDialog extends JDialog implements ActionListener {
	
	private static Logger s_logger = WTLoggerFactory.getLogger(FCoEMergeStatusDialog.class);
	private JButton closeButton;
	private GridBagConstraints gc = new GridBagConstraints();
	private FCoELoginMergeTableModel fcoeMergeTableModel = null;
	private FCoELoginGroupTable fcoeTable = null;
	private Object domainObj = null;
	private ProgressDialog pdialog = null;

	public FCoEMergeStatusDialog(Frame frm, ProgressDialog pdialog) {
		super(frm, true);
		// This field must be assigned before createLoginGroupPanel runs, because that method
		// reports progress through it.
		this.pdialog = pdialog;;
		closeButton = new JButton("Close");
		closeButton.setActionCommand("Close");
		closeButton.setToolTipText("Close");
		closeButton.setMnemonic('C');
		closeButton.addActionListener(this);
		createLoginGroupPanel();
		// The title becomes this prefix plus the controller's status string, or "Merge Status -
		// Failure" if any step of the lookup throws.
		StringBuffer status = new StringBuffer("Merge Status - ");
		try {
			pdialog.setActivity("Getting FCoE Merge Status");
			pdialog.increaseProgress();
			String targetWWN = AdvSwitchFactory.getInstance().getSwitch(false).getWwn();
			String resultStr = CEEController.getCEEController().getFCoEMgmt(targetWWN).getMergeStatus();
			status.append(resultStr);
		} catch (Exception ex) {
			status.append("Failure");
			s_logger.error("Error Occurred:", ex);
		}
		pdialog.increaseProgress();
		this.setTitle(status.toString());
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			};
		});
		this.setModal(true);
		// The pack() call below resizes the dialog to its preferred size, so mainly the 150,50
		// location from setBounds remains.
		setBounds(150, 50, 700, 650);
		this.setResizable(false);
		pack();
	}
	protected void createLoginGroupPanel(){
		try {
			pdialog.setActivity("Getting Conflicting groups and members");
			pdialog.increaseProgress();
			// A failure building the model is only logged, and the layout below continues.
			fcoeMergeTableModel = new FCoELoginMergeTableModel(domainObj);
		} catch (Exception e) {
			s_logger.error("Error Occurred:",e);
		}
		fcoeTable = new FCoELoginGroupTable(fcoeMergeTableModel);
		fcoeTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		pdialog.increaseProgress();
		setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        gc.insets = new  Insets(10, 10, 10, 10);
        gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.gridx = 0;
		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridy = 2;
		// Only the last gridx/gridy pair takes effect, which places the table at row 2 spanning
		// two columns. The internal padding and full weights let the table grow to fill the panel.
		gc.gridwidth = 2;
        gc.ipadx = 180;
        gc.ipady = 160;
        gc.weightx =1.0;  gc.weighty =1.0;
        gc.fill = GridBagConstraints.BOTH;
        panel.add(fcoeTable.getTableWithCustomHeader(),gc);
        // A fresh constraints object keeps the table's padding, weights and fill from carrying
        // over to the button.
        gc = new GridBagConstraints();
        gc.insets = new  Insets(10, 10, 10, 10);
        gc.gridx = 1;
		gc.gridy = 3;
		gc.gridwidth = GridBagConstraints.REMAINDER; 
		gc.fill = GridBagConstraints.NONE;
		// Column 1, row 3, anchored east, puts the button at the lower right under the table.
		gc.anchor = GridBagConstraints.EAST;
        panel.add(closeButton, gc);
		getContentPane().add(panel,BorderLayout.CENTER);
	}
	public void actionPerformed(ActionEvent e) {
		String arg = e.getActionCommand();
		// Only the "Close" command is acted on; any other command is ignored.
		if (arg.equals("Close")) {
			dispose();
		}
	}
}

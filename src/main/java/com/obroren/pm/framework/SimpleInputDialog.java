package com.obroren.pm.framework;

import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

/**
 * 
 * Frequently we need a simple dialog with OK, Cancel and Help buttons
 * and a list of labels and associated components
 * 
 * This class provide a layout for this dialog.
 * 
 * Usages:
 *     PortNameSupWizDlg dlg = new PortNameSupWizDlg();
 *     String[] labels = new String[3];
 *     labels[0] ="aaaaaaaa:";
 *     ...
 *     Component[] comps = new Component[3];
 *     comps[0] = new JLabel("xxxxx");
 *     ...
 *     dlg.setup(labels, comps);
 * 
 *     dlg.pack();
 *     LayoutUtils.locateOnWindow(dlg, this);
 *     dlg.setVisible(true);
 *     
 *
 */
public abstract class SimpleInputDialog extends JDialog implements ActionListener {
    private JButton     m_btnCancel        = ResManager.getButton("btn.Cancel", false, false);
    private JButton     m_btnOK            = ResManager.getButton("btn.OK", false, false);
    private JButton     m_btnHelp          = ResManager.getButton("btn.Help", false, false);
    
    private JPanel      m_pnlButtons       = new JPanel();
    private JPanel      m_pnlCenter        = new JPanel();
    private boolean     m_isAutoSize       = false;

	
	
    /**
     * Constructor
     * 
     * @param title the title of the dialog
     */
    public SimpleInputDialog(String title) {
        // A null owner Frame is passed and the dialog is modal, so setVisible(true) blocks until
        // it is hidden.
        super((Frame)null, title, true);
        
        // The close listener has to be in place before the dialog can be shown.
        init();        
        
        // size of the dialog
        Dimension size = getDlgWindowSize();		
        
        // A null size means auto-size, so later setup calls pack again to fit the content.
        m_isAutoSize = (size==null);
        
        // if getDlgWindowSize() returns null, use autosize by packing the dialog
        if ( size == null )
            pack();
        else
            setSize( (int)size.getWidth(), (int)size.getHeight() );
        
        // always center this dialog to its parent
        setLocationRelativeTo(getParent());
    }
	
	
    /**
     * Called to set up the dialog.  There needs to be equal numbers of labels and components.
     * The label and component are on the same row.  Labels are on the first column of each row.
     * The components are on the second column of each row.
     */
    public void setup(String[] labels, Component[] components) {
        // setup rebuilds the layout, but setupButtonsPanel adds listeners again on each call, so
        // the buttons then fire several times.
        Container c = getContentPane();		
		
        c.setLayout( new BorderLayout() );
		
        setupButtonsPanel();
        // The buttons are added before the argument checks, so bad input still leaves a dialog
        // with only buttons.
        c.add(m_pnlButtons, BorderLayout.SOUTH);

        if(labels == null || components == null)
        {
            System.out.println("Invalid parameters for SimpleInputDialog setup().  Labels and Components arrays can not be null.");
            return;
        }
			
        if ( labels.length != components.length ) {
            System.out.println("Invalid parameters for SimpleInputDialog setup().  Labels and Components arrays must be of equals length.");
            return;
        }
			
        setupCenterPanel(labels, components);
        c.add(m_pnlCenter, BorderLayout.CENTER);
			
        resizeIfNecessary();
    }	
	
	public void setCancelBtnToClose() {
		m_btnCancel.setText(ResManager.getString("btn.Close.label"));
	}
	
    /*****************************************************************************************
     *
     *  Implemented method of ActionListener Interface
     *
     *******************************************************************************************/

    /**
     * Implemented method of ActionListener Interface
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
			
        // A ValidationError from either validateInput or onOK keeps the dialog open. A null
        // message suppresses the error box.
        if ( e.getSource() == m_btnCancel ) {
            onCancel();
        } else if ( e.getSource() == m_btnOK ) {
            try {
                validateInput();
                onOK();
            } catch ( ValidationError ve ) {
                if ( ve.getErrMsg() != null )
                    displayError(this, ve.getErrMsg(), ve.getComponent());
                return;
            }
        }
    }
	

    /*****************************************************************************************
     *
     *  Static methods
     *
     *******************************************************************************************/
	
    /**
     * Display an error and set the focus to a specified component if it is not null
     * 
     * @param parent the parent of the dialog
     * @param errMsg the error message
     * @param field the component to get the focus
     */
    public static void displayError(Component parent, String errMsg, Component field) {
        JOptionPane.showMessageDialog( parent, errMsg, ResManager.getString("win.Error.title"), JOptionPane.ERROR_MESSAGE );		
        if ( field != null ) {
            // Text fields have their contents selected so that typing replaces the rejected value.
            if(field instanceof JTextComponent)	((JTextComponent)field).selectAll();
            field.requestFocus();
        }
    }	
	
    /*****************************************************************************************
     *
     *  Abstract methods
     *
     *******************************************************************************************/
	
    /**
     * called when Cancel button is pressed
     */
    protected abstract void onCancel();
	
	
    /**
     * called when OK button is pressed
     */
    protected abstract void onOK() throws ValidationError;
	
	
    protected abstract String getHelpId();
	
	
    protected abstract void validateInput() throws ValidationError;	
	
	
    /*****************************************************************************************
     *
     *  Protected methods
     *
     *******************************************************************************************/
	
    /**
     * Returns the size of the dialog.
     * 
     */
    protected Dimension getDlgWindowSize() {
        // The default fixed size turns auto-size off. Return null from an override to pack to the
        // content instead.
        return new Dimension(600, 360);
    }

	
    /***************************************************************************************************
     ***************************************** Private methods *************************************
     *******************************************************************************************/

    private void resizeIfNecessary() {
        if ( m_isAutoSize )
            pack();
    }
	
    private void init() {
        this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Closing the window behaves exactly like pressing Cancel, so onCancel handles
                    // both.
                    m_btnCancel.doClick();
                }
            });
    }
	
	
    /**
     * sets up the buttons panel
     */
    private void setupButtonsPanel() {
        m_pnlButtons.removeAll();
        m_pnlButtons.setLayout( new GridBagLayout() );
        GridBagConstraints gbc_pnlButtons = new GridBagConstraints();
        gbc_pnlButtons.insets = new Insets(5, 5, 5, 5);
        int col = 0, row = 0;

        // Row 0
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        // The separator spans the four button columns in row 0.
        LayoutUtils.addComp(m_pnlButtons, separator, gbc_pnlButtons, col++, row, 4, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);

        // Row 1
        row++;
        int col2 = 0;
        LayoutUtils.addComp(m_pnlButtons, m_btnOK       , gbc_pnlButtons, col2++, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, 0.0, 0.0);
        LayoutUtils.addComp(m_pnlButtons, m_btnCancel   , gbc_pnlButtons, col2++, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, 0.0, 0.0);
        // The empty label takes all the extra width (weight 1.0), which pushes Help to the right
        // edge.
        LayoutUtils.addComp(m_pnlButtons, new FlexTextLabel(""), gbc_pnlButtons, col2++, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        LayoutUtils.addComp(m_pnlButtons, m_btnHelp     , gbc_pnlButtons, col2++, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, 0.0, 0.0);

        m_btnCancel.addActionListener(this);
        m_btnOK.addActionListener(this);
        
        HelpProvider hlpprv = HelpProvider.getInstance();
        if ( hlpprv != null ) {
            String helpId = getHelpId();
            // The Help button is enabled only when a help id exists, and it is wired only when a
            // HelpProvider instance is also present.
            if ( validateHelpId(helpId) )
                hlpprv.getHelpBroker().enableHelpOnButton(m_btnHelp, helpId, null);
        }
    }
	
	
    /**
     * sets up the main panel
     */
    private void setupCenterPanel(String[] labels, Component[] components) {
        m_pnlCenter.setLayout( new GridBagLayout() );
        GridBagConstraints gbc = LayoutUtils.getCustomizeConstraints();
		
        // set up the Centar panel
        int origTop = gbc.insets.top;
        // Only the first row gets a top inset of 15. The original inset is restored after it, so
        // later rows use the default spacing.
        gbc.insets.top = 15;
        for(int i=0; i<labels.length; i++) {
            gbc.gridx = 0;
            gbc.gridy = 1 + i;
            gbc.weightx = 0.0;
            m_pnlCenter.add(new FlexTextLabel(labels[i]), gbc);
			
            gbc.gridx = 1;
            gbc.gridy = 1 + i;
            gbc.weightx = 1.0;
            m_pnlCenter.add(components[i], gbc);
			
            gbc.insets.top = origTop;
        }

        gbc.gridx = 2;
        gbc.gridy = labels.length + 1;
        gbc.weightx = 1.0;
        gbc.weighty = 2.0;

        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The second assignment replaces the first, so the glue fills vertically only.
        gbc.fill = GridBagConstraints.VERTICAL;

        // Both glues share one cell, in column 2 below the last row, and weighty 2.0 pushes the
        // rows to the top.
        m_pnlCenter.add(Box.createHorizontalGlue(), gbc);
        m_pnlCenter.add(Box.createVerticalGlue(), gbc);						
    }
	

    /**
     * Disable the help button, if the dialog should not have it
     */
    private boolean validateHelpId(String helpId) {
        if(helpId == null) {
            m_btnHelp.setEnabled(false);
            return false;
        } else {		
            m_btnHelp.setEnabled(true);
            return true;
        }
    }
}

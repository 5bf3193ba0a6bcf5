/*
 * Shows the switches of the wizard's working SCC policy in a header-less table, with Create/Modify
 * and Delete buttons beside it and a lock-down checkbox above. Every change to the table model
 * calls updateButtons, which labels the first button "Create" and disables Delete when the table
 * is empty, and otherwise shows "Modify" and enables Delete. Create opens the policy dialog and
 * reloads from the ACLWizardModel singleton when setVisible returns. Delete clears the working
 * policy there and empties the table. While the checkbox is selected, both buttons are disabled,
 * and lock-down is recorded only when no switch policy exists and the table is empty.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.admin.acl.model.SwitchTableModel;
import com.obroren.web.common.gui.BPanelCreator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This class displays the SCC Policy configuration panel
 *	
 */
public class SCCConfigurationPanel extends JPanel 
{
	private JPanel tableScrollPane = null;
	private JPanel buttonPanel = null;
	private JButton createModifyBtn = null;
	private JButton deleteButton = null;
	private JCheckBox createSCCPolicyCheckBox = null;
	private JLabel createLbl = null;
	private BSortedTable sccPolicyTable = null;
	
	private SwitchTableModel switchModel = null;
	private WizardDlg wizarddlg = null;
	
	public SCCConfigurationPanel(WizardDlg wizarddlg) 
	{
		this.wizarddlg = wizarddlg;
		initialize();		
	}
	
	/**
	 * Two grid rows: row 0 holds the checkbox in column 0 and the label spanning columns 1–2, and
	 * row 1 holds the table spanning columns 0–1 and the buttons in column 2. The button panel is
	 * added before the checkbox, so both buttons exist before the checkbox listener or
	 * updateButtons can reference them.
	 */
	private void initialize() 
	{
		GridBagConstraints con4 = new GridBagConstraints();
        con4.insets = new Insets(7,5,5,5);
        con4.gridx = 1; 
        con4.gridy = 0; 
        con4.ipadx = 19;
        con4.anchor = GridBagConstraints.CENTER;
       
        // Only this label and the table take extra horizontal width, so the checkbox and button
        // columns keep their preferred size.
        con4.weightx = 1; 
        con4.fill = GridBagConstraints.HORIZONTAL;
        con4.gridwidth = 2;
        
        GridBagConstraints con3 = new GridBagConstraints();
        con3.insets = new Insets(5,10,5,5);
        con3.gridy = 0; 
        con3.anchor = GridBagConstraints.NORTHWEST;
        con3.gridx = 0;
        
        GridBagConstraints con2 = new GridBagConstraints();
        con2.insets = new Insets(25,6,29,5);
        con2.gridy = 1; 
        con2.ipadx = 20;
        con2.ipady = 10;
        con2.anchor = GridBagConstraints.NORTHEAST;
        con2.fill = GridBagConstraints.NONE;
        con2.gridx = 2;
        
        GridBagConstraints con1 = new GridBagConstraints();
        con1.fill = GridBagConstraints.BOTH;
        con1.gridwidth = 2;
        con1.gridx = 0; 
        con1.gridy = 1; 
        con1.ipadx = 324;
        con1.ipady = 131;
        con1.weightx = 1.0;
        con1.weighty = 1.0;
        con1.anchor = GridBagConstraints.NORTHWEST;
        con1.insets = new Insets(10,10,5,5);
        createLbl = new JLabel();
        createLbl.setText("<HTML>This will create a SCC Policy having all switches in the fabric.<BR>This can be done only when there is no SCC Policy defined on the switch.");
        
        this.setLayout(new GridBagLayout());	
        this.setSize(486, 245);
        this.add(getTableScrollPane(), con1);//Add the JTable field to the layout
        this.add(getButtonPanel(), con2);
        this.add(getCreateSCCPolicyCheckBox(), con3);
        this.add(createLbl, con4);
        
	}

	/**
	 * This method initializes tableScrollPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTableScrollPane() 
	{
		if (tableScrollPane == null) 
		{
			tableScrollPane = BPanelCreator.createTablePanel("Defined Policy Set", getSccPolicyTable());
		}
		
		return tableScrollPane;
	}

	/**
	 * This method initializes buttonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getButtonPanel() 
	{
		if (buttonPanel == null) 
		{
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(2);
			gridLayout.setHgap(5);
			gridLayout.setVgap(5);
			gridLayout.setColumns(1);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(gridLayout);
			buttonPanel.add(getCreateBtn(), null);
			buttonPanel.add(getDeleteButton(), null);
		}	
		return buttonPanel;
	}

	private JButton getCreateBtn() 
	{
		if (createModifyBtn == null) 
		{
			createModifyBtn = new JButton();
			createModifyBtn.setText("Create");
			createModifyBtn.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					// The dialog gets this panel as well as the wizard dialog.
					SCCPolicyConfigurationDialog sp = new SCCPolicyConfigurationDialog(wizarddlg, SCCConfigurationPanel.this);
										
					sp.setSize(700, 500);
					sp.setResizable(false);
					sp.setVisible(true);
					// Reloads the table from the working policy; if the dialog left no working
					// policy, loadData does nothing and the table keeps its rows.
					loadData();
				}
			});
		}
		
		return createModifyBtn;
	}

	private JButton getDeleteButton() 
	{
		if (deleteButton == null) 
		{
			deleteButton = new JButton();
			deleteButton.setText("Delete");
			// Starts disabled; only updateButtons enables it, once the table has rows.
			deleteButton.setEnabled(false);
			deleteButton.addActionListener(new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					// The working policy is cleared first so that a later loadData finds null and
					// cannot refill the table.
					ACLWizardModel.getInstance().setWorkingSCCPolicy(null);
					switchModel.removeAllSwitches();
					// Fires the model listener, so updateButtons runs on the now empty table: the
					// label reverts to "Create" and Delete is disabled.
					switchModel.fireTableDataChanged();
				}
			});
		}
		
		return deleteButton;
	}

	private JCheckBox getCreateSCCPolicyCheckBox() 
	{
		if (createSCCPolicyCheckBox == null) 
		{
			createSCCPolicyCheckBox = new JCheckBox();
			createSCCPolicyCheckBox.addItemListener(new java.awt.event.ItemListener() 
			{
				public void itemStateChanged(java.awt.event.ItemEvent e) 
				{
					boolean state = createSCCPolicyCheckBox.isSelected();
					// Selecting the box disables both buttons. Clearing it re-enables both, then
					// updateButtons corrects them; for example, with an empty table Delete is
					// enabled here and disabled again at once.
					createModifyBtn.setEnabled(!state);
					deleteButton.setEnabled(!state);
					
					if(!state)
						updateButtons();				
					checkLockedDown(state);
				}
				
				private void checkLockedDown(boolean state)
				{
					if(state)
					{
						if(ACLWizardModel.getInstance().getSCCPolicy() != null)
						{
							JOptionPane.showMessageDialog(SCCConfigurationPanel.this, 
									"SCC Policy already exists in the Switch database. Delete the existing Policy from the Switch Database and\r\nRelaunch the Wizard to perform the operation.", 
									"SCC Configuration Panel", 
									JOptionPane.WARNING_MESSAGE);
							ACLWizardModel.getInstance().setSccLockedDown(false);
							// Deselecting from inside the listener fires itemStateChanged again
							// with state false, which restores the buttons and runs
							// checkLockedDown(false).
							createSCCPolicyCheckBox.setSelected(false);
						}
						else if(ACLWizardModel.getInstance().getSCCPolicy() == null)
						{
							//If a policy has been defined but not committed yet, show error saying that the policy should be
							// deleted first before the SCC Policy can be operated on.
							if(sccPolicyTable.getRowCount() != 0)
							{
								JOptionPane.showMessageDialog(SCCConfigurationPanel.this, 
										"New SCC Policy created, Delete the newly created Policy and try again.", 
										"SCC Configuration Panel", 
										JOptionPane.ERROR_MESSAGE);
								ACLWizardModel.getInstance().setSccLockedDown(false);
								createSCCPolicyCheckBox.setSelected(false);
							}
							else
							{
								// The only path that sets lock-down to true: no policy on the
								// switch and an empty table.
								ACLWizardModel.getInstance().setSccLockedDown(state);
							}
								
						}
					}
					else
					{
						// Any deselection, whether by the user or by the reverts above, clears
						// lock-down.
						ACLWizardModel.getInstance().setSccLockedDown(false);
					}
				}
			});
		}	
		return createSCCPolicyCheckBox;
	}

	
	private BSortedTable getSccPolicyTable() 
	{
		if ( sccPolicyTable == null ) 
		{
	    	sccPolicyTable = new BSortedTable();
	    	switchModel = new SwitchTableModel();
	    	sccPolicyTable.setModel( switchModel );
	    	// A null header means no column header is shown. Together with no row selection and no
	    	// focus, this makes the table display-only.
	    	sccPolicyTable.setTableHeader( null );
	    	sccPolicyTable.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
	    	sccPolicyTable.setRowSelectionAllowed( false );
			sccPolicyTable.setFocusable( false );			
			// The listener is on switchModel itself, so updateFrom, removeAllSwitches and the fire
			// calls all reach updateButtons.
			sccPolicyTable.getModel().addTableModelListener(new SCCTableModelListener());					        	
	    }
	    
		return sccPolicyTable;
	}
	
	/**
	 * Reloads the data
	 *
	 */
	public void dataAdded()
	{
		loadData();
	}
	
	/**
	 * Fills the table from the working SCC policy, if there is one.
	 */
	public void loadData()
	{			
		SCCPolicy sp = ACLWizardModel.getInstance().getWorkingSCCPolicy();
		
		// A null working policy leaves the current rows in place rather than clearing them.
		if(sp != null)
			switchModel.updateFrom(sp);
	}
	
	/**
	 * Listener for changes to the defined policy table
	 */
	protected class SCCTableModelListener implements TableModelListener
	{
		public void tableChanged(TableModelEvent arg)
		{
			updateButtons();
		}
	}
	
	private void updateButtons()
	{
		// Reads the view's row count, so it reflects whatever switchModel held at its last change
		// event.
		if( sccPolicyTable.getRowCount() == 0 )
		{
			createModifyBtn.setText("Create");
			deleteButton.setEnabled(false);
		}
		else
		{
			createModifyBtn.setText("Modify");
			deleteButton.setEnabled(true);
		}
	}	
	
}

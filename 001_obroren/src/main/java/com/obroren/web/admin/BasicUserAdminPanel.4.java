package com.obroren.web.admin;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.UserRole;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class BasicUserAdminPanel extends JPanel {

    private static Logger logger =
            WTLoggerFactory.getLogger(BasicUserAdminPanel.class);

	private JRadioButton allADBtn;
	private JRadioButton visibleADBtn;
	
	private class VFRoleMapping {
		private int vfId;
		private String role;
		
	public VFRoleMapping() {
		
	}
	 
	public VFRoleMapping(int vfId, String role) {
		super();
		this.vfId = vfId;
		this.role = role;
	}
		
	public int getVfId() {
		return vfId;
	}
	public void setVfId(int vfId) {
		this.vfId = vfId;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
		
	}
    
	private UserRole[] role = UserRole.getBaseAccountRoles();
 
	private Vector loginUserADList;
	private Vector definedADList;

	private BSortedTable accountTable;
	private int selectedAccountIndex = -1;
	boolean isCurUserPfAdmin = false;

	private final class AccountDialog extends BOkCancelApplyDialog {

		private JButton ok, cancel,help;		  
		private JComboBox cbHomeAD,cbHomeVF,cbChassisRole;
		private ButtonGroup  cbADSelection;

		private int action = 0;
		private BCheckBoxList bcklist;
		private JPanel ADSelectionPanel;
		private BSortedTable VFRoleTable = null;
		private VFRoleMappingTableModel vfRoleTableModel = null;

		class CustomListener implements ActionListener {
			public void actionPerformed (ActionEvent e) {
				if (e.getSource() instanceof JRadioButton){
					JRadioButton btn = (JRadioButton)e.getSource();
					if ((btn == allADBtn) 
							|| (btn == visibleADBtn)) {
						updateADRadioButton();
					}
				} else if ((e.getSource() instanceof JComboBox)  && !isVFEnabled) {
					updateADRadioButton();
				}
			}
		}
		
        private JPanel getVFPanel() {
        	
			JPanel vfPanel = new JPanel(new BorderLayout());
			JPanel vfPanel1 = new JPanel(new BorderLayout());

			vfPanel1.add(new JScrollPane(createVFRoleMapTable()));			
			
			BPanel vfRolePanel = new BPanel();
			
			JLabel homeVF = new JLabel("Home Logical Fabric Id");
			JLabel chassisRole = new JLabel("Chassis Access Role", JLabel.LEFT);
			
			// Slot 0 is reserved for "No Access", so the combo holds role.length+1 entries with
			// the base roles shifted up by one.
			String[] roleItems = new String[role.length+1];
			
			roleItems[0] = "No Access";
					
			for (int i = 0; i < role.length; i++) {
				roleItems[i+1]= role[i].getStringValue(); 
			}

			cbChassisRole = new JComboBox(roleItems);
			
			Integer[] vfItems = new Integer[128];
					
			for ( int i = 1; i <= 128; i++) {
				vfItems[i-1] = i; 
			}

	        Arrays.sort(vfItems);
	        
	        cbHomeVF = new JComboBox(vfItems);	              
	  
	        // Defaults the home VF to 128 when that VF is available, else to the first available
	        // one; an empty available list throws on get(0).
	        if(getAllAvailableVFsList().contains("128")) {
	        	cbHomeVF.setSelectedItem(Integer.valueOf("128"));
	        } else {
	        	cbHomeVF.setSelectedItem(Integer.parseInt(getAllAvailableVFsList().get(0)));
	        }
	        	        
	        vfRolePanel.add(homeVF,BPanel.LABEL_CONSTRAINTS);
	        vfRolePanel.add(cbHomeVF,BPanel.TEXT_FILED_CONSTRAINTS);
	        vfRolePanel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
	        vfRolePanel.add(chassisRole,BPanel.LABEL_CONSTRAINTS);
	        vfRolePanel.add(cbChassisRole,BPanel.TEXT_FILED_CONSTRAINTS);	        
	        vfRolePanel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
	        vfRolePanel.setBorder(new EmptyBorder(new Insets(10, 10,10, 10)));        

	        vfPanel.add(vfPanel1,BorderLayout.CENTER);
	        vfPanel.add(vfRolePanel,BorderLayout.SOUTH);
	               			
	        // Every VF starts at "No Access" so the table shows all 128 rows even for a new
	        // account; edit mode then overwrites the mapped ones.
	        ArrayList vfRoleMappingList = new ArrayList();
			for( Integer i : vfItems) {
				vfRoleMappingList.add(new VFRoleMapping(i, "No Access"));
			}
			
			vfRoleTableModel.updateDataModel(vfRoleMappingList); 
			vfRoleTableModel.fireTableDataChanged();
			
			VFRoleTable.updateUI();
			
			
			if (action == 1) {
		        // In edit mode the table row is looked up by selectedAccountIndex, so that index
		        // must point at the edited account; a value of -1 throws here.
		        UserAdminDoc.AccountInfo acc = (UserAdminDoc.AccountInfo)((UserTableModel)accountTable.getTableSorter().getTableModel()).getAccountList().get(selectedAccountIndex);
		        Vector vfList = acc.getVFList();
		        Vector vfRoleMapList = acc.getVfRoleMapList();
		        // A single role in the map applies to every listed VF; otherwise vfRoleMapList is
		        // read in step with vfList, so it must be at least as long.
		        if (vfRoleMapList.size() == 1) {
                     for(int i=0; i< vfList.size(); i++) {
                        ((VFRoleMapping) vfRoleMappingList.get(Integer.valueOf(vfList.get(i).toString())-1)).setRole((vfRoleMapList.get(0)).toString());	
                     }
		        } else {
		             for(int i=0; i< vfList.size(); i++) {
		               ((VFRoleMapping) vfRoleMappingList.get(Integer.valueOf(vfList.get(i).toString())-1)).setRole((vfRoleMapList.get(i)).toString());	
                     }
		        }
		        
		        vfRoleTableModel.updateDataModel(vfRoleMappingList);
		        vfRoleTableModel.fireTableDataChanged();
		        VFRoleTable.updateUI();
		        
		        cbHomeVF.setSelectedItem(Integer.parseInt(acc.getHomeVF()));
		        String role = acc.getChassisAccess();
		        // An empty chassis access string is shown as "No Access", the same label used at
		        // index 0 of the role combo.
		        cbChassisRole.setSelectedItem(role.length() == 0 ? "No Access" : role);
			}
			
			cbHomeVF.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					
					Object selectedItem = cbHomeVF.getSelectedItem();
		
					// Only SELECTED events are checked, so each change warns once rather than also
					// on the DESELECTED event of the old item.
					if (itemEvent.getStateChange() == ItemEvent.SELECTED
							&& selectedItem instanceof Integer) {
						if (!getAllAvailableVFsList().contains(String.valueOf(selectedItem))) {
							// The popup is closed first so the warning dialog is not hidden behind
							// it.
							cbHomeVF.setPopupVisible(false);
							JOptionPane.showMessageDialog(AccountDialog.this,
									"The selected LF Id \""
											+ selectedItem.toString()
											+ "\" is not associated with a switch.\nUser will not be able to login in Home LF.",
									"LF Id Not Available",
									JOptionPane.WARNING_MESSAGE);
						}
					}
				}
			});
			
			return vfPanel;
		}
        
		/**
		 * Replaces all home VF choices with the available VFs; the items added are the list's
		 * strings, not the Integers used when the combo was built.
		 */
		public synchronized void updateHomeVFCB() {
			cbHomeVF.removeAllItems();
			Iterator itr = getAllAvailableVFsList().iterator();
			while (itr.hasNext()) {
				Object addedAD = itr.next();
				cbHomeVF.addItem(addedAD);
			}

			cbHomeVF.validate();

			cbHomeVF.getItemCount();

			// The repaint is queued on the event thread rather than run from the caller.
			SwingUtilities.invokeLater(new Thread() {
				public void run() {	
					cbHomeVF.repaint();
				}
			});		
		}

		private JPanel getADPanel() {

			final JPanel radioPanel = new JPanel(new GridLayout(2, 1, 0, 0));
			final CustomListener listener = new CustomListener();

			cbADSelection = new ButtonGroup();
			allADBtn = new JRadioButton("All" , false);
			allADBtn.setActionCommand("ALLAD");

			allADBtn.setToolTipText("Access to all Admin Domains");
			allADBtn.addActionListener(listener);
			cbADSelection.add(allADBtn);

			visibleADBtn = new JRadioButton("Select Admin Domain" , false);
			visibleADBtn.setActionCommand("ASSIENDAD");
			visibleADBtn.setToolTipText("Assign visible Admin Domains");
			visibleADBtn.addActionListener(listener);
			cbADSelection.add(visibleADBtn);

			radioPanel.add(allADBtn);
			radioPanel.add(visibleADBtn);
			radioPanel.setToolTipText("Please assign Admin Domain for user");

			loginUserADList = getLoginUserADList();

			JLabel homeAD = new JLabel("Home AD");
			
			// The home AD choices are rebuilt just before the popup opens, so they follow the
			// currently checked ADs.
			cbHomeAD = new JComboBox() {
				public void showPopup() {
					logger.debug("show pop up for home ad");
					updateHomeADCB();
					super.showPopup();
				}
			};
			
			// The combo's arrow button also triggers a rebuild, covering clicks that may not reach
			// showPopup.
			final AbstractButton abstractButton = extractButton(cbHomeAD);
		    
			if (abstractButton != null) {
				abstractButton
						.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								updateHomeADCB();
							}
						});
			}


			cbHomeAD.setPreferredSize(new Dimension(150, 20));
			
			UserAdminDoc.AccountList adminList = ((UserTableModel)accountTable
					.getTableSorter().getTableModel()).getAccountList();
			UserAdminDoc.AccountInfo acc = null;
			Vector mixADList = null;
			
			// Action 0 is add mode: the "All" button is disabled, so a new account always starts
			// with a visible-AD selection.
			if (action == 0) {
				logger.debug("loginUserADList,size()={0}", loginUserADList.size());
				// loginUserADList must not be empty here, or get(0) throws before the size check
				// below.
				logger.debug("loginUserADList.get(0)={0}", loginUserADList.get(0));
				Vector possibleADList = null;
				allADBtn.setSelected(false);
				allADBtn.setEnabled(false);
				visibleADBtn.setSelected(true);
				// A login user with "ALL" or platform admin rights may assign any defined AD;
				// others are limited to ADs both they and the system have.
				if ((loginUserADList.size() > 0 && loginUserADList.get(0).equals("ALL"))||isCurUserPfAdmin) { 
					logger.debug("add Physical Fabric");
					possibleADList = getDefinedADList();
					
					// "Physical Fabric" is appended when the defined list lacks it, so it is
					// always offered to such users.
					if (!possibleADList.contains("Physical Fabric")) { // handle the case when db has no Physical Fabric
			              possibleADList.add("Physical Fabric"); 
					}
					
					logger.debug("possibleADList,size()="
							+ possibleADList.size());

				} else {  // not Physical Fabric admin
					possibleADList = getIntersetADList(loginUserADList, getDefinedADList());
				}
				cbHomeAD.removeAllItems();
				
				if (possibleADList != null && possibleADList.size() > 0) {
					    bcklist = new BCheckBoxList(new Vector(possibleADList));
						bcklist.setFixedCellWidth(400);
						bcklist.setEnabled(true);
						
						int indexsize = possibleADList.size();
						logger.debug("indexsize={0}", indexsize);
						// allADBtn was cleared just above, so this branch is not taken in add mode
						// and the else branch runs.
						if (isCurUserPfAdmin && allADBtn.isSelected()) {
							bcklist.clearCheckBoxIndices();
							for (int i = 0; i < possibleADList.size(); i++) {
								String possibleAD = (String) possibleADList.get(i);
								logger.debug("HomeAD selection list={0}", possibleAD);
								if (!"ALL".equals(possibleAD)) {
									cbHomeAD.addItem(possibleAD);
								}
							}
							cbHomeAD.addItem("Physical Fabric");
							if(cbHomeAD.getItemCount() > 0) {
								 cbHomeAD.setSelectedItem(possibleADList.get(0));
							}
						} else {
							// The first AD is pre-checked so the home AD combo always has one
							// choice.
							int[] initIndex = new int[1];
							initIndex[0] = 0;
							bcklist.setSelectedCheckBoxIndices(initIndex);

							int[] checked = bcklist.getSelectedCheckBoxIndices();
							logger.debug("possibleADList.size()={0}", possibleADList.size());
							logger.debug("possibleADList={0}", possibleADList);
							logger.debug("selectedADIndices.length={0}", checked.length);
							for (int i = 0; i < checked.length; i++) {
								String possibleAD = (String) possibleADList
										.get(checked[i]);
								logger.debug("HomeAD selection list=" + possibleAD);
								if (!"ALL".equals(possibleAD)) {
									cbHomeAD.addItem(possibleAD);
								}
							}
							if(cbHomeAD.getItemCount() > 0){
								 cbHomeAD.setSelectedItem(possibleADList.get(checked[0])); // default check first ad
							}
						}
				}
			} else if (action == 1) {
				// Action 1 is edit mode; the account shown is the one at selectedAccountIndex.
				acc = (UserAdminDoc.AccountInfo)adminList.get(selectedAccountIndex);
				Vector possibleADList = null;
				// update bcklist
				if ((loginUserADList.size() > 0 && loginUserADList.get(0).equals("ALL"))||isCurUserPfAdmin) {
					logger.debug("modify, add Physical Fabric");
					possibleADList = getDefinedADList();
					
					if (!possibleADList.contains("Physical Fabric")) { // handle the case when db has no Physical Fabric
			              possibleADList.add("Physical Fabric"); 
					}
				} else {
					
					possibleADList = getIntersetADList(loginUserADList,getDefinedADList());
				}

				// An account whose AD list holds "ALL" opens with the "All" button selected.
				if (acc.getADList().contains("ALL")) {
					allADBtn.setSelected(true);
					visibleADBtn.setSelected(false);
				} else {
					allADBtn.setSelected(false);
					visibleADBtn.setSelected(true);
				}
				// The offered ADs combine what the login user may assign with what the account
				// already has, so existing ADs stay visible.
				mixADList = getCombineADList(possibleADList, acc.getADList());
				logger.debug("mixADList.={0}",mixADList);
				logger.debug("a.getADList()={0}",acc.getADList());

				if (mixADList != null) {

					bcklist = new BCheckBoxList(new Vector(mixADList));

					bcklist.setFixedCellWidth(400);

					mixADList.size();
					int[] selectedADIndices = getSelectedADIndices(mixADList, acc.getADList());
					int[] newIndex = null;
					// With no matching AD, the first entry is checked so the list is never blank.
					if (selectedADIndices.length == 0) {
						newIndex = new int[1];
						newIndex[0] = 0;
					} else {
						newIndex = new int[selectedADIndices.length];
						for (int i = 0; i < selectedADIndices.length; i++) {
							newIndex[i] = selectedADIndices[i];
						}
					}
					logger.debug("newIndex.length={0}", newIndex.length);
					logger.debug("newIndex ={0}", newIndex);
					cbHomeAD.removeAllItems();
					// With "All" selected, every offered AD except the "ALL" marker may be the
					// home AD; otherwise only the checked ones may.
					if (allADBtn.isSelected()) {
						for (int i = 0; i < mixADList.size(); i++) {
							String possibleAD = (String) mixADList.get(i);
							logger.debug("HomeAD selection list 1={0}",possibleAD);
							if (!"ALL".equals(possibleAD)) {
								cbHomeAD.addItem(possibleAD);
							}
						}
					} else {
						bcklist
								.setSelectedCheckBoxIndices(newIndex);
						bcklist.setEnabled(true);
						for (int i = 0; i < selectedADIndices.length; i++) {
							String possibleAD = (String) mixADList
									.get(selectedADIndices[i]);
							logger.debug("HomeAD selection list 2={0}",possibleAD);
							if (!"ALL".equals(possibleAD)) {
								cbHomeAD.addItem(possibleAD);
							}
						}
					}

					// The saved home AD is reselected; if it is not among the items, the combo's
					// selection does not change.
					cbHomeAD.setSelectedItem(acc.getHomeAD());
				}

			}

			cbHomeAD.validate();

			cbHomeAD.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent e) {
					logger.debug("Mouse click Home AD******* ");
					updateHomeADCB();
				}

			});
			cbHomeAD.addActionListener(this);

			JPanel homaADPanel = new JPanel(new BorderLayout());
			homaADPanel.add(homeAD, "West");
			homaADPanel.add(cbHomeAD, "Center");
			homaADPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
			final JButton viewBtn = new JButton("View User List");
			JPanel viewPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			viewPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
			viewBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// getSelectedIndex() is -1 when nothing is selected, and getElementAt(-1) may
					// then throw.
					logger.debug("Click view AD list button, select AD={0}",bcklist.getModel().getElementAt(bcklist.getSelectedIndex()));
					logger.debug("selected AD={0}", (String)bcklist.getSelectedValue());
					displayUserList((String) bcklist.getSelectedValue());
				}
			});
			viewBtn.setActionCommand("AD_PERUSER");
			viewPanel.add(viewBtn);
			
			ADSelectionPanel = new JPanel();
			ADSelectionPanel.setMinimumSize(new Dimension(830, 200));
			ADSelectionPanel.setBorder(new EmptyBorder(new Insets(10, 10,
					10, 10)));

			// bcklist is only set when an AD list was built; with none, this line throws.
			JScrollPane js = bcklist.getCheckBoxList();
			// Set border on the scrollpane
			js.setBorder(BorderFactory.createLoweredBevelBorder());

			// Set border on the list
			bcklist.setBorder(BorderFactory.createEmptyBorder());
			ADSelectionPanel.add(js);

			// refresh the home AD choices whenever the checked ADs may have changed
			bcklist.addMouseListener(new MouseAdapter() {
					
					@Override
					public void mouseClicked(MouseEvent e) {
						logger.debug("Mouse click bcklist******* ");
						
				             int[] allSelectionIndics = bcklist.getSelectedIndices();
				             updateHomeADCB();
				            
				             if ( allSelectionIndics.length == 0)  { 
				            	  logger.debug("Remove the last AD");
		                 } 
					} 
			});
				
			// The same listener is also put on the check box component, since clicks on it may not
			// reach the list itself.
			bcklist.getListCheckBox().addMouseListener(new MouseAdapter() {
					
					@Override
					public void mouseClicked(MouseEvent e) {
						logger.debug("Mouse click bcklist******* ");
						
				             int[] allSelectionIndics = bcklist.getSelectedIndices();
				             updateHomeADCB();
				            
				             if ( allSelectionIndics.length == 0)  { 
				            	  logger.debug("Remove the last AD");
		                 } 
					} 
				});

			JPanel mainRadioPanel = new JPanel(new BorderLayout());
			mainRadioPanel.add(radioPanel, "North");
			mainRadioPanel.add(ADSelectionPanel, "Center");
			mainRadioPanel.add(homaADPanel, "South");

			return mainRadioPanel;
		}

		public JPanel getDialogSouthPanel() {
			JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			btnPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));

			ok = new JButton("OK");
			cancel = new JButton("Cancel");
			help = new JButton("Help...");

			btnPanel.add(ok);
			btnPanel.add(cancel);
			// Help is shown only for actions 0 and 2, not in edit mode.
			if(action ==0 || action ==2) {
				btnPanel.add(help);				
			}

			return btnPanel;
		}
	}

}

package com.obroren.web.admin;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.UserRole;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Swing panel for user account administration, with an account table and an AccountDialog for
 * adding and editing entries. The AD and VF parts of the dialog depend on isADCapable() and
 * isVFEnabled().
 */
public class BasicUserAdminPanel extends JPanel {
	private static Logger logger = WTLoggerFactory.getLogger(BasicUserAdminPanel.class);

    private JRadioButton allADBtn;
    private JRadioButton visibleADBtn;

    // For VF: VFRoleMapping is the value bean
    private class VFRoleMapping {
    	// keep a fabric id
    	private int vfId;
    	// user role name for this fabric
    	private String role;
    	
    	public VFRoleMapping() { }
    	public VFRoleMapping(int vfId, String role) {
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
    
    // Base account roles
    private UserRole[] role = UserRole.getBaseAccountRoles();
    private int[] pwdRuleValue; 
    // For AD
    private Vector loginUserADList;	//This loginUserADList for current login User
   
    
    private BSortedTable accountTable;
    private int selectedAccountIndex = -1;
	boolean isCurUserPfAdmin = false;
	private SwitchAdminContextIf pContext = null;
	
	/**
	 * The action field picks the path in okButtonHandler: 0 adds an account, 1 modifies the
	 * selected one, 2 changes only its password. Actions 1 and 2 also need selectedAccountIndex to
	 * be inside the table's row range.
	 */
	private final class AccountDialog extends BOkCancelApplyDialog {

		private String titleNew = "Please enter new User Account information";
		private String titleModify = "Please modify User Account information";
                private JButton ok;
		private JTextField nameTf, descTf;
		private JTextField curPwdTf, newPwdTf, confirmPwdTf; // confirm New-Password
		private JComboBox cbRole, cbHomeAD, cbHomeVF, cbChassisRole;
		private JRadioButton enableStatus;
		private int action = 0;
                private BCheckBoxList bcklist;           
                private JPanel ADSelectionPanel;   
		private boolean isVFEnabled = false;                    // For VF
		private VFRoleMappingTableModel vfRoleTableModel = null;// For VF
				                
		@Override
		public void okButtonHandler() {
            try {
			    String [] adall = {"ALL"};
			    String errMsg = null;
			    if (validateFields() == false) {
				    return;
			    }
			    // Query model
			    UserTableModel model = (UserTableModel) accountTable.getTableSorter().getTableModel();
			    UserAdminDoc.AccountList accountm = model.getAccountList();

			    logger.debug("accountm.getAccountList() = {0}", new Object[] {accountm});
			    if (action == 0) {
				    UserAdminDoc.AccountInfo accInfo = new UserAdminDoc.AccountInfo();
				    String accountName = nameTf.getText();
				    accountName = accountName.trim();
				    if (accountName.length() == 0) {
					    if (pContext !=null) {
						    pContext.showException("Please enter Account name");
					    }
					    return;
				    }
				    // The name is stored as typed. Trimming is only used for the empty-name check
				    // above.
				    accInfo.setName(nameTf.getText());
				    // Take the role from the role combo box
				    UserRole role = (UserRole) cbRole.getSelectedItem();
				    String user_role = role.getName();
				    accInfo.setRole(user_role);
				    accInfo.setDescription(descTf.getText());
	                accInfo.setCurPasswd(curPwdTf.getText());
				    accInfo.setNewPasswd(newPwdTf.getText());
				    accInfo.setConfirmPasswd(confirmPwdTf.getText());
				    // Fixed placeholder expiration date
				    accInfo.setExpiredDate("Default Expiration Date");

					// Set the Home LF, Chassis role and LF/Role maps for VF-enabled
					if (isVFEnabled()) {
						// get Home Fabric id
						String homeVf = cbHomeVF.getSelectedItem().toString();
						accInfo.setHomeVF(homeVf);
						
						// get chassis role
						String chassisRole = cbChassisRole.getSelectedItem().toString();
						// "No Access" is stored as an empty chassis access string, not as the
						// literal text.
						if ("No Access".equals(chassisRole)) {
							chassisRole = "";
						}
						accInfo.setChassisAccess(chassisRole);
						
						// get "LF/Role" map list
						ArrayList<VFRoleMapping> list = vfRoleTableModel.getVFRoleMappingList(); 
						
						// the user role for the Home LF MUST NOT be "No-Access"
						String roleName = list.get(Integer.parseInt(homeVf) - 1).getRole();
						if ("No Access".equals(roleName)) {
							pContext.showException("No User Role assigned to Home LF");
							return;
						}
						// set the role for the Home LF
						accInfo.setRole(roleName);
						
						// Build the vfIdList and roleMapList from the entries that have a role assigned
						Iterator<VFRoleMapping> iter = list.iterator();
						Vector vfIdList = new Vector();
						Vector roleMapList = new Vector();
						while (iter.hasNext()) {
							VFRoleMapping mapping = iter.next();
							if (!("No Access".equals(mapping.getRole()))) {
								vfIdList.add("" + mapping.getVfId());
								roleMapList.add(mapping.getRole());
							}
						}
						// vfIdList and roleList should be equal and they MUST NOT be empty
						if ((vfIdList.size() != 0) && (vfIdList.size() == roleMapList.size())) {
							accInfo.setVFList(vfIdList);
							accInfo.setVfRoleMapList(roleMapList);
						}
					}
				
					// Get the selected checkboxes from checkBoxList
					if (isADCapable() && !isVFEnabled()) {
						accInfo.setHomeAD((String) cbHomeAD.getSelectedItem());
					
						if (allADBtn.isSelected()) {
						    accInfo.setADList(adall);
						    // Check whether the account is manageable.
						    String managedRole = "AD_ALL";
						    Vector accessibleRolesList = getLoginUserADList(); 
						    boolean accessible = false;
						    accessible = isSuperSet(accessibleRolesList, managedRole);
						    // An "All ADs" account can only be saved if the login user's AD list
						    // covers AD_ALL. Otherwise the add stops before the account is stored.
						    if ( !accessible ) {
							    pContext.showException("Cannot manage the target account due to conflicting AD permissions");
							    return;
						    }
					    } else {
						    if (bcklist != null) {
           					final int idx[] = bcklist.getSelectedCheckBoxIndices();
           					 // With nothing checked, the user is warned and the first entry is
           					 // checked in the list.
           					 if (idx.length == 0) {
           					     JOptionPane.showMessageDialog(pContext.getAppletParentFrame(), "Cannot remove the last selected AD. Default it to the first one.", "Visible AD list selection", JOptionPane.WARNING_MESSAGE);
           					     bcklist.setSelectedIndex(0);
           					 }
                            logger.debug("idx={0}", new Object[]{idx});
                            logger.debug("idx.length={0}", new Object[]{idx.length});
				    			Vector adlist = new Vector();
				    			for (int i = 0; i < idx.length; i++)
				    				adlist.add((String) bcklist.getModel().getElementAt(idx[i]));
				    			accInfo.setADList(adlist);
				    		} else {
				    			logger.debug("No AD List is selected!", new Object[0]);
				    		}
				   		}
                        logger.debug("HomeAd={0}", new Object[]{accInfo.getHomeAD()});
                        logger.debug("AdList={0}", new Object[]{accInfo.getADList().toString()});
				   }
				
		    		if (enableStatus.isSelected()) {
                        accInfo.setStatus("Enabled");                        
				    } else {
                        accInfo.setStatus("Disabled");
				    }
                    // A null account list is replaced by a new empty one. The duplicate check runs
                    // only against a list that already exists, and it uses containsByKey, not
                    // object equality.
                    if (accountm == null) {
                        accountm = new UserAdminDoc.AccountList();
                    } else {
                    	// Verify the new account is not a duplicate
                    	if (accountm.containsByKey(accInfo) == true) {
						    if (pContext !=null) {
							    pContext.showException("Duplicate Account. Please enter a different User name");
						    }
						    return;
					    }
                    }
				    // The list is put back into the model and the table is refreshed, so the new
				    // row shows before the dialog closes.
				    accountm.add(accInfo);
				    model.setAccountList(accountm);
				    model.fireTableDataChanged();
				    // data model should now have the added new account
			        getRootPane().setDefaultButton(ok);
					// The dialog closes only after the account is stored. Every earlier return
					// leaves it open so the user can correct the input.
					dispose();
		    			showAccountDialog(false);
			    }
			    // In the modify path, the role, description and status go both into accInfo and
			    // straight into table columns 1 to 3. The VF and AD fields are written only to
			    // accInfo.
			    if ( (action == 1) && 
                    (accountm != null) &&
					(selectedAccountIndex >= 0 ) &&
					(selectedAccountIndex < model.getRowCount())) {
                        UserAdminDoc.AccountInfo accInfo = (UserAdminDoc.AccountInfo) accountm.get(selectedAccountIndex);
                        accInfo.setName(nameTf.getText());
                        
                        // Take the role from the role combo box
                        UserRole role = (UserRole) cbRole.getSelectedItem();
                        String user_role = role.getName();
                        accInfo.setRole(user_role);
                        
                        accInfo.setDescription(descTf.getText());
                        if (enableStatus.isSelected()) {
                            accInfo.setStatus("Enabled");
                        } else {
                            accInfo.setStatus("Disabled");
                        }
                        
                        // Update the fields in the table
                        model.setValueAt(((UserRole) cbRole.getSelectedItem()).getName(), selectedAccountIndex, 1);
                        model.setValueAt(descTf.getText(), selectedAccountIndex, 2);
                        model.setValueAt(accInfo.getStatus(), selectedAccountIndex, 3);
                        
						// Set the Home LF, Chassis role and LF/Role maps for VF-enabled
						if (isVFEnabled()) {
							// get Home Fabric id
							String homeVf = cbHomeVF.getSelectedItem().toString();
							accInfo.setHomeVF(homeVf);
							
							// get chassis role
							String chassisRole = cbChassisRole.getSelectedItem().toString();
							if ("No Access".equals(chassisRole)) {
								chassisRole = "";
							}
							accInfo.setChassisAccess(chassisRole);
							
							// get "LF/Role" map list
							ArrayList<VFRoleMapping> list = vfRoleTableModel.getVFRoleMappingList(); 
							
							// the user role for the Home LF MUST NOT be "No-Access"
							String roleName = list.get(Integer.parseInt(homeVf) - 1).getRole();
							if ("No Access".equals(roleName)) {
								pContext.showException("No User Role assigned to Home LF");
								return;
							}
							// set the role for the Home LF
							accInfo.setRole(roleName);
							
							// Build the vfIdList and roleMapList from the entries that have a role assigned
							Iterator<VFRoleMapping> iter = list.iterator();
							Vector vfIdList = new Vector();
							Vector roleMapList = new Vector();
							while (iter.hasNext()) {
								VFRoleMapping mapping = iter.next();
								if (!("No Access".equals(mapping.getRole()))) {
									vfIdList.add("" + mapping.getVfId());
									roleMapList.add(mapping.getRole());
								}
							}
							// vfIdList and roleList should be equal and they MUST NOT be empty
							if ((vfIdList.size() != 0) && (vfIdList.size() == roleMapList.size())) {
								accInfo.setVFList(vfIdList);
								accInfo.setVfRoleMapList(roleMapList);
							}
						}
					
                        // Get the selected checkboxes from checkBoxList
                        if(isADCapable() && !isVFEnabled()) {
                            accInfo.setHomeAD((String) cbHomeAD.getSelectedItem());
                            if (allADBtn.isSelected() ) {
                                accInfo.setADList(adall);
                            } else {
                                if(bcklist != null) {
                       		        final int idx[] = bcklist.getSelectedCheckBoxIndices();
                                    logger.debug("idx=" + idx, new Object[0]);
                                    logger.debug("idx.length=" + idx.length, new Object[0]);
                                    Vector adlist = new Vector();
                                    for (int i = 0; i < idx.length; i++)
            				adlist.add((String) bcklist.getModel().getElementAt(idx[i]));
                                    accInfo.setADList(adlist);
                                } else {
                                    logger.debug("No AD List is selected!", new Object[0]);
                                }
                        	}
                            logger.debug("HomeAd=" + accInfo.getHomeAD(), new Object[0]);
                            logger.debug("AdList=" + accInfo.getADList(), new Object[0]);
			    	}
                        
                        model.fireTableDataChanged();
			        getRootPane().setDefaultButton(ok);
            	dispose();
            	showAccountDialog(false);
			    }
			    
			    // The password path changes only the name and the password fields. No table
			    // columns are updated here.
			    if ( (action == 2) && 
	                (accountm != null) &&
					(selectedAccountIndex >= 0 ) &&
					(selectedAccountIndex < model.getRowCount())) {
                        UserAdminDoc.AccountInfo accInfo = (UserAdminDoc.AccountInfo) accountm.get(selectedAccountIndex);
				        accInfo.setName(nameTf.getText());

                        // Current password only when it is required
                        if (isCurrentPasswordRequired()) {
                            accInfo.setCurPasswd(curPwdTf.getText());
                        } 
                        accInfo.setNewPasswd(newPwdTf.getText());
                        accInfo.setConfirmPasswd(confirmPwdTf.getText());
				    
			        getRootPane().setDefaultButton(ok);
            	dispose();
                        
            	showAccountDialog(false);
			    }

            }
            catch (Exception e) {
                logger.error("Error:", e, new Object[0]);
            }
		}

		@Override
		public void cancelButtonHandler() {
            // Cancel reads the currently checked AD indices and applies them again before closing.
            // This is skipped when no AD list exists or nothing is checked.
            int[] idx = null;
		    if(isADCapable() && bcklist != null) {
		        idx = bcklist.getSelectedCheckBoxIndices();
		    }
		    if(isADCapable() && bcklist != null && idx != null && idx.length > 0) {
		    	bcklist.setSelectedCheckBoxIndices(idx);
		    }
			dispose();
            showAccountDialog(false);
		}
		
		@Override
		public void applyButtonHandler() {
			String pwd_msg;
			StringBuffer strbf  =  new StringBuffer("");
			String pwd = "Password must follow these rules: \n";
			strbf.append(pwd);
			// pwdRuleValue must have at least 8 entries, because indices 3 to 7 give the length,
			// uppercase, lowercase, digit and punctuation minimums.
			pwd = "1. Require at least "+pwdRuleValue[3]+" characters.\n";
			strbf.append(pwd);
			pwd = "2. Require at least "+pwdRuleValue[4]+" uppercase characters.\n";
			strbf.append(pwd);
			pwd = "3. Require at least "+pwdRuleValue[5]+" lowercase characters.\n";
			strbf.append(pwd);
			pwd = "4. Require at least "+pwdRuleValue[6]+" digits.\n";
			strbf.append(pwd);
			pwd = "5. Require at least "+pwdRuleValue[7]+" punctuation characters.\n";
			strbf.append(pwd);
			pwd = "6. Password cannot contain [:] character.\n";
			strbf.append(pwd);
			pwd_msg = strbf.toString();			
			
			logger.debug("Display Help info pwd_msg={0}", new Object[]{pwd_msg});
			JOptionPane.showMessageDialog(pContext.getAppletParentFrame(),
				                                 pwd_msg, 
				                                 "Help for password guideline", 
												 JOptionPane.PLAIN_MESSAGE);
			
		}
		
		/**
		 * Turns the whole AD area on or off. When flag is true, both radio buttons are set to
		 * selected. All of this only happens on AD-capable switches.
		 */
		public void setEnableADPanel(boolean flag) {
		    // Enable or disable the whole AD panel
            if(isADCapable()) {
		        allADBtn.setEnabled(flag);
		        allADBtn.setSelected(flag);
		        visibleADBtn.setEnabled(flag);
		        visibleADBtn.setSelected(flag);
		        bcklist.setEnabled(flag);
		        ADSelectionPanel.setEnabled(flag);
		        cbHomeAD.setEnabled(flag);
		    }
		}
        public void setEnableAllADOption(boolean flag) {
		    // Enable or disable the "All ADs" option
            if(isADCapable()) {
		        allADBtn.setEnabled(flag);
		        allADBtn.setSelected(flag);
		    }
		}
        public void setEnableVisibleADOption(boolean flag) {
		    // Enable or disable the "Visible ADs" option
            if(isADCapable()) {
		        visibleADBtn.setEnabled(flag);
		        visibleADBtn.setSelected(flag);
		    }
		}
        public void setEnableADListPanel(boolean flag) {
		    // Enable or disable the AD check box list
            if(isADCapable()) {
                bcklist.setEnabled(flag);
               ADSelectionPanel.setEnabled(flag);
            }
		}
    	public void addPhysicalFabricAD(boolean insert) {
    		if (!isADCapable())
    			return;
    		if (insert) {
        // A result of -1 means "Physical Fabric" is not in the list. Only then is it appended at
        // the end.
        int pos_to_add = bcklist.getNextMatch("Physical Fabric",
            0, javax.swing.text.Position.Bias.Forward);
        if(pos_to_add == -1) {
          logger.debug("Add Physical Fabric, pos= {0}", new Object[]{pos_to_add});
    	  Vector adlist = new Vector();
    	  for (int i = 0; i < bcklist.getModel().getSize(); i++) {
             if (pos_to_add != i)
                 adlist.add((String) bcklist.getModel().getElementAt(i));
            }
            adlist.add("Physical Fabric");
            // The field now points to a new list instance, so anything still holding the old list
            // does not see it. Checked boxes are not carried over in this method.
            bcklist = new BCheckBoxList(adlist);
            bcklist.setFixedCellWidth(400);
            } else {
            logger.debug("Physical Fabric already exists", new Object[0]);
            }
    		} else {
            int pos_to_remove = bcklist.getNextMatch("Physical Fabric",
                0, javax.swing.text.Position.Bias.Forward);
            if (pos_to_remove >= 0) {
                logger.debug("Remove Physical Fabric, pos= {0}", new Object[]{pos_to_remove});
                Vector adlist = new Vector();
            	for (int i = 0; i < bcklist.getModel().getSize(); i++) {
            		if (pos_to_remove != i)
            			adlist.add((String) bcklist.getModel().getElementAt(i));
            		}
            	// This rebuilds the list without the "Physical Fabric" entry. As when adding, the
            	// previous checks are dropped.
            	bcklist = new BCheckBoxList(adlist);
            	bcklist.setFixedCellWidth(400);
            } else {
            logger.debug("Physical Fabric doesn't already exist", new Object[0]);
            }
    		}
    	}
        public void updateADRadioButton() {
            if(!isADCapable()) return;
            UserRole role = (UserRole) cbRole.getSelectedItem();
            // Get target user
            String userName = nameTf.getText();

            // Admin, Factory, Root and SecurityAdmin get the wider AD options. Among them, only
            // Admin and SecurityAdmin can use the "All ADs" option.
            if(role == UserRole.Admin ||
               role == UserRole.Factory ||
               role == UserRole.Root ||
               role == UserRole.SecurityAdmin) {
            	 if ((role == UserRole.Admin) || 
					(role == UserRole.SecurityAdmin)) {
            		// "All ADs" is only offered when the login user manages all ADs
        			if  (getLoginUserADList().contains("ALL")) {
        				allADBtn.setEnabled(true);
        			}
        		    visibleADBtn.setEnabled(true);
			        // "All ADs" clears and locks the check box list. "Visible ADs" unlocks it for
			        // picking.
			        if (allADBtn.isSelected()) {
                        setEnableADListPanel(false);
                        bcklist.clearSelection();
                    } else if(visibleADBtn.isSelected()) {
                        setEnableADListPanel(true);
                    }
            	} else {
            	    setEnableAllADOption(false);
            	    // Target accounts whose names match the built-in Admin or User names have the
            	    // AD panel turned off.
            	    if( UserRole.Admin.matchName(userName) ||
            		    UserRole.User.matchName(userName)) {
            	        setEnableADPanel(false);
            	    } else {
                	      setEnableVisibleADOption(true);
                             setEnableADListPanel(true);
            	    }
            	}
            } else {
                setEnableAllADOption(false);
                if( UserRole.Admin.matchName(userName) ||
                        UserRole.User.matchName(userName)) {
                    setEnableADPanel(false);
                    // The login user may still pick its own home AD
                    if (userName.equalsIgnoreCase(pContext.getUserName())) {
                        cbHomeAD.setEnabled(true);
                    }
                } else {
                        setEnableVisibleADOption(true);
                        setEnableADListPanel(true);
                }
            }

        }
        public void updateADSelectionList() {
            // Only for a physical fabric admin on an AD-capable switch
			if (!isCurUserPfAdmin || !isADCapable()) {
            	return;
			}
    		int[] newIdx = null;
    		final int selIdx[] = bcklist.getSelectedCheckBoxIndices();
    		Vector v = new Vector();
            // orgCnt starts as the number of checked entries and drops by one only if the removed
            // entry was checked.
            int orgCnt = selIdx.length;
    		if (cbRole.getSelectedItem() == UserRole.Admin) {
            		// Add physical fabric name for Admin Role
			        int pos = bcklist.getNextMatch("Physical Fabric",
							                           0, 
													   javax.swing.text.Position.Bias.Forward);			
			        // The entry is appended at the end, so every existing index stays valid and
			        // the old checks can be applied to the new list unchanged.
			        if(pos < 0) {
				        logger.debug("Add Physical Fabric, pos={0} ", new Object[]{pos});
			            for (int i = 0; i < bcklist.getModel().getSize(); i++) {
                            v.add((String) bcklist.getModel().getElementAt(i));
            	        }
		                v.add("Physical Fabric");
            	        bcklist = new BCheckBoxList(v);
						bcklist.setFixedCellWidth(400);
						// Prevent original selection data lost 
						if (selIdx.length > 0) {
        					bcklist.setSelectedCheckBoxIndices(selIdx);
						}
		            } 
            	} else {
            		// Remove physical fabric name for non-Admin Role
		            logger.debug("Remove Physical Fabric", new Object[0]);			
			        int pos = bcklist.getNextMatch("Physical Fabric",
							                           0, 
													   javax.swing.text.Position.Bias.Forward);			
			        if(pos >= 0) {
		                logger.debug("Remove Physical Fabric, pos={0} ", new Object[]{pos});
                        if (selIdx.length > 0) {
                            // Check if original selection contains physical fabric item index
                            for (int i = 0; i < selIdx.length; i++) {
                                if (pos == selIdx[i]) {
                                    orgCnt = selIdx.length -1; 
                                    break;
                                }
                            }
                            // The new array is sized to the checks that survive. For checks {0, 1,
                            // 3} with pos 2 it has length 3. If pos itself was among them, it has
                            // one fewer.
                            newIdx = new int[orgCnt];
                            // Close the gap. Sample { 0, 1, 3}, remove pos 2.  
                            int k = 0;
                            for (int i = 0; i < selIdx.length; i++) {
                                // skip same pos 
			                    if (pos == selIdx[i]) {
                                } else {
                                    // Indices below pos keep their value and indices above it
                                    // shift down by one. For checks {0, 1, 3} with pos 2 the
                                    // result is {0, 1, 2}.
                                    if (pos > selIdx[i]) { 
                                        newIdx[k++] = selIdx[i];
                                    } else if (pos < selIdx[i]) {
                                        newIdx[k++] = selIdx[i] -1;                                          
                                    }
                                }
                             }
                        }
						// Remove physical fabric from list
			            for (int i = 0; i < bcklist.getModel().getSize(); i++) {
                            if (pos != i) {
                                v.add((String) bcklist.getModel().getElementAt(i));
                            }
            	        }
            	        // The rebuilt list does not contain "Physical Fabric". Checks are restored
            	        // only if at least one survives.
            	        bcklist = new BCheckBoxList(new Vector(v));
						bcklist.setFixedCellWidth(400);
						// Restore original selection list.
                        if(newIdx != null && newIdx.length > 0) {
                            bcklist.setSelectedCheckBoxIndices(newIdx);
                            logger.debug("newIdx.length={0}", new Object[]{newIdx.length});
                        }
		            }   
            	}
                
            // The repaint goes to whichever list the field now refers to, which may be the new
            // instance built above.
            bcklist.repaint();
        }

	}
	
	
}

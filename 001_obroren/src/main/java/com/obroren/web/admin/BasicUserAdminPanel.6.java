package com.obroren.web.admin;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.PermissionType;
import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class BasicUserAdminPanel extends JPanel {
    private static Logger logger =
        WTLoggerFactory.getLogger(BasicUserAdminPanel.class);

    private UIContextRenderer r_userPanel;
    private UIContextRenderer r_addButton;
    private UIContextRenderer r_modifyButton;
    private UIContextRenderer r_removeButton;
    private UIContextRenderer r_changePwdButton;
    private UIContextRenderer r_expirePwdButton;
    private UIContextRenderer r_unlockPwdButton;
    private UIContextRenderer r_pwdRuleButton;
 
    private BTableListener listener = null;

    private AccountDialog accountDialogA;
    private UserTableModel accountmodel;
    private BSortedTable accountTable;
 
    private JButton addBtn;
    private JButton modifyBtn;
    private JButton removeBtn;
    private JButton  passwdRuleBtn;
    private JButton     unlockBtn;
    private JButton     expireBtn;
    private JButton     chgPasswordBtn;
    private JButton     showVFRoleMapBtn;
    
    
    
    private int selectedAccountIndex = -1;
    private SwitchAdminContextIf    pContext;
    private UserAdminPanel          userAdminPanel;
    private BFoldableActionBar      buttonPanel;
 
    private JPanel getBasicCenterPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout());

        JPanel upperPanel = new JPanel(new GridLayout(1, 1));

        createActionButtonsPanel();

        accountmodel = new UserTableModel();
        accountTable = new BSortedTable(accountmodel);

        accountTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        accountTable.getSelectionModel()
                .addListSelectionListener(new ListSelectionListener() {
                  
                    public void valueChanged(ListSelectionEvent e) {
                        int mRow = -1;
                        mRow = accountTable.getSelectedRow();
                        String selectedUserName = null;
                        if( mRow != -1 ) {
                            // The selected view row is passed through getViewIndex before reading
                            // column 0, so the name comes from the row as currently sorted rather
                            // than from the raw model position.
                            selectedUserName = accountTable.getValueAt(accountTable.getViewIndex(mRow), 0).toString();
                            // Selecting the session's own account returns early, so the
                            // password-modifiable check below never runs for the logged-in user's
                            // row.
                            if( selectedUserName.equals(AccessController.getContext().getSessionContext().getUserName()) ) {
                                // do nothing.
                                return;
                            }
                            // This cast assumes the parent panel's switch client is always a
                            // UserAdminClient; any other client type throws ClassCastException on
                            // every selection change.
                            UserAdminClient client = (UserAdminClient)userAdminPanel.getSwitchClient();
                            if( client.isPasswordModifiable() ) {
                                // The button is looked up by its label text, so renaming
                                // chgPasswordBtn without keeping the label in step with the action
                                // bar breaks this call.
                                buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), false);
                                return;
                            }
                        }
                    }
                });

        if( listener == null ) {
             listener = new BTableListener(accountTable) {
                JMenu defaultMenu = null;

                protected JPopupMenu buildPopupMenu(MouseEvent e) {
                    // The popup is the action bar's own menu, so items added here persist across
                    // calls; the else branch removes the previous Default submenu before adding a
                    // fresh one so only one ever appears.
                    JPopupMenu mainMenu = buttonPanel.getPopup();

                    if( defaultMenu == null ) {
                        defaultMenu = getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        // The separator is added only on the first build; later builds swap the
                        // submenu but leave that single separator in place.
                        mainMenu.addSeparator();
                        mainMenu.add(defaultMenu);
                    } else {

                        mainMenu.remove(defaultMenu);

                        defaultMenu = getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        mainMenu.add(defaultMenu);
                    }

                    return mainMenu;
                }
             };
             accountTable.installTableContextMenuListener(listener);
        }

        upperPanel.add(accountTable.getTableWithCustomHeader());

        r_userPanel = new AbstractUIContextRenderer(this, 
                "SA_User_Accounts_Table") { 
            @Override
            public void addStateChangeListener() { 
                // do nothing
            } 
            
            @Override
            public void removeStateChangeListener() { 
                // do nothing
            } 
            
            @Override
            public void renderReadOnlyView() { 
                renderView(PermissionType.ReadOnly);
            }       
            
            @Override
            public void renderNoAccessView() { 
                renderView(PermissionType.NoAccess);
            }       
            
            @Override
            public void renderFullAccessView() {  
                renderView(PermissionType.FullAccess);
            }     
            
            @Override 
            public void renderFilterNeededView() {
                 
            }
            
            // The computed index and tip are not used afterwards, so every permission level
            // currently leaves the table view unchanged.
            private void renderView(PermissionType pt) {
                int i = 0; String tip = "";
                
                if (pt == PermissionType.FullAccess) {
                    i = 1;
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (pt == PermissionType.NoAccess) {
                    i = 0;
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (pt == PermissionType.ReadOnly) {
                    i = 0;
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }
                
                if (pt == PermissionType.FullAccess) {
                } else {
                }                 
            }
            
        };
        // beforeActive is called once here, before the panel is shown, and render() is called from
        // updateButtonState on every refresh.
        r_userPanel.beforeActive();
        
        mainPanel.add(buttonPanel, BorderLayout.NORTH);
        mainPanel.add(upperPanel, BorderLayout.CENTER);
        
        updateButtonState();
                // for callbacks       
        ListSelectionModel lsmA = accountTable.getSelectionModel();
        // This second selection listener is registered after the first, and updateButtonState
        // later re-enables the change-password button for any valid selection, so the first
        // listener's disable may be overwritten.
        lsmA.addListSelectionListener(new ListSelectionListener() {
                  
            public void valueChanged(ListSelectionEvent e) {
                // selectedAccountIndex holds the raw selected row from the table, not a
                // view-to-model converted index, yet updateButtonState reads the underlying model
                // with it; with sorting active the two can refer to different accounts.
                selectedAccountIndex = accountTable.getSelectedRow();
                updateButtonState();
            }
        });    

        TitledPanel gvMain = new TitledPanel(mainPanel, "Switch User Account");
        accountTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Saved column layout is restored after the auto-resize mode is set, so stored widths are
        // applied on top of that mode.
        WTPreferences.getInstance().restore(accountTable, "switch.admin.user.table");
        return gvMain;
    }
  
    private void createActionButtonsPanel() {
        buttonPanel = new BFoldableActionBar();

        addBtn = new JButton("Add...");
        // The 256 in this tooltip must stay in step with the row-count limit checked in
        // updateButtonState.
        addBtn.setToolTipText("Add up to 256 User Defined Accounts");
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAccount();
            }
        });

        modifyBtn = new JButton("Modify...");
        modifyBtn.setToolTipText("Modify User Account");
        modifyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modifyAccount();
            }
        });

        removeBtn = new JButton("Remove");
        removeBtn.setToolTipText("Remove User Account");
        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeAccount();
            }
        });

        chgPasswordBtn = new JButton("Change Password...");
        chgPasswordBtn.setToolTipText(
                "Change User Account Password");
        chgPasswordBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	            setAccountPassword();
	            }
        });

       

        expireBtn = new JButton("Expire Password");
        expireBtn.setToolTipText("Expire User Account");
        expireBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                expireAccount();
            }
        });
        
       
        unlockBtn = new JButton("Unlock Password");
        unlockBtn.setToolTipText("Unlock User Account");
        unlockBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                unlockAccount();
            }
        });
        
      

        passwdRuleBtn = new JButton("Set Password Rule...");
        passwdRuleBtn.setToolTipText("Set Password Rule");
        passwdRuleBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setPasswordRule();
            }
        });

      
        // The role-map button exists only when VF is enabled at construction; every later use also
        // checks showVFRoleMapBtn for null because isVFEnabled could differ at that time.
        if (isVFEnabled()) {
            showVFRoleMapBtn = new JButton("Show LF Id and Role...");
            showVFRoleMapBtn.setToolTipText("Show LF and User Role mapping");
            showVFRoleMapBtn.addActionListener(new ActionListener() {
                  
                public void actionPerformed(ActionEvent e) {
                    showVFRoleMapping();
                }
            });           
        }


        // Each button gets its own renderer keyed by an action id, and its getPermission result
        // decides whether the button may be enabled in updateButtonState.
        r_addButton = new DefaultUIContextRenderer(addBtn, 
               "SA_User_AddAccount_Action");
        r_addButton.beforeActive();

        r_modifyButton = new DefaultUIContextRenderer(modifyBtn, 
                "SA_User_ModifyAccount_Action");
        r_modifyButton.beforeActive();
        
        r_removeButton = new DefaultUIContextRenderer(removeBtn, 
                "SA_User_RemoveAccount_Action");
        r_removeButton.beforeActive();
        
        r_changePwdButton = new DefaultUIContextRenderer(chgPasswordBtn, 
                "SA_User_ChangePwd_Action");
        r_changePwdButton.beforeActive();
        
        r_expirePwdButton = new DefaultUIContextRenderer(expireBtn, 
                "SA_User_Expire_Action");
        r_expirePwdButton.beforeActive();
        
        r_unlockPwdButton = new DefaultUIContextRenderer(unlockBtn,
                "SA_User_Unlock_Action");
        r_unlockPwdButton.beforeActive();

        r_pwdRuleButton = new DefaultUIContextRenderer(passwdRuleBtn, 
                "SA_User_SetPwdRule");
        r_pwdRuleButton.beforeActive();
        
        // Buttons are enabled and disabled by label through the action bar, so each label added
        // here must be unique within the bar.
        buttonPanel.addActionButton(addBtn);
        buttonPanel.addActionButton(modifyBtn);
        buttonPanel.addActionButton(removeBtn);
        buttonPanel.addSeparator();
        buttonPanel.addActionButton(chgPasswordBtn);
        
        buttonPanel.addActionButton(expireBtn);        
        buttonPanel.addActionButton(unlockBtn);

        
        buttonPanel.addSeparator();
        buttonPanel.addActionButton(passwdRuleBtn);
        
        if(( showVFRoleMapBtn != null ) && isVFEnabled()) {
            buttonPanel.addSeparator();
            buttonPanel.addActionButton(showVFRoleMapBtn);
        }
    }       

    /**
     * Returns false whenever no switch context is set, so a missing context is treated like a
     * non-super role.
     */
    public boolean isSuperUser() {
        if(pContext != null ) {
            logger.debug("pContext.getUserRole() ={0} ", new Object[] {pContext.getUserRole()});
            return UserAdminClient.isSuperRole(pContext.getUserRole());
        }
        return false;
        
    }

    /**
     * Recomputes every action button from the row count, the current selection, the user's role
     * and each renderer's permission, then re-renders all renderers; it must run after any change
     * to selection or table contents.
     */
    public void updateButtonState() {
        // role is logged but not otherwise used by the decisions below.
        String role;
        
        if(pContext != null ) {
            
            logger.debug("pContext.getUserRole() = " + pContext.getUserRole(), new Object[]{});
            role = pContext.getUserRole();
        } else {
             role = "";
            
        }
        
       // Adding is blocked at 256 rows or more, matching the limit stated in the tooltip.
       if( (accountmodel.getRowCount() >= 256) ) {
               logger.debug("disabled Addbtn", new Object[]{});
               buttonPanel.setButtonEnabled(addBtn.getText(), false);                     
               
               addBtn.setToolTipText("Maximum 256 user defined accounts limitation has been reached.");
        } else {
                if( r_addButton.getPermission().isWritable() ) {
                    buttonPanel.setButtonEnabled(addBtn.getText(), true);
                } else {
                    buttonPanel.setButtonEnabled(addBtn.getText(), false);
                }                
                addBtn.setToolTipText("Add up to 256 User defined accounts");
         }
         
        
       
        // An index outside 0..rowCount-1 counts as no selection; this also covers a stale index
        // left over after rows were removed.
        if( (selectedAccountIndex < 0) || (selectedAccountIndex > accountmodel.getRowCount() - 1)) {
           
            logger.debug("selectedAccountIndex= " + selectedAccountIndex, new Object[]{});
           
            buttonPanel.setButtonEnabled(removeBtn.getText(), false);               
           
             
            buttonPanel.setButtonEnabled(modifyBtn.getText(), false);                
            
            buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), false);                
             
            buttonPanel.setButtonEnabled(unlockBtn.getText(), false);                
            
            buttonPanel.setButtonEnabled(expireBtn.getText(), false); 
           
            if(( showVFRoleMapBtn != null ) && isVFEnabled()) {
                buttonPanel.setButtonEnabled(showVFRoleMapBtn.getText(), false); 
            }
            
            // With nothing selected, the password rule stays available only with write permission
            // and when the fabric is not secured; a null context counts as not secured.
            if( r_pwdRuleButton.getPermission().isWritable() 
                    && ((pContext==null) || 
                            !pContext.isSecuredFabric())) {
                buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), true);                      
            } else {
                buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), false);      
            }
            
        } else {
              if( !isSuperUser() ) {
                   logger.debug("disabled removeBtn", new Object[]{});
                   
                   if( r_removeButton.getPermission().isWritable() ) {
                       buttonPanel.setButtonEnabled(removeBtn.getText(), true); 
                   } else {
                       buttonPanel.setButtonEnabled(removeBtn.getText(), false);
                   }
                   
                   if( r_modifyButton.getPermission().isWritable() ) {
                       buttonPanel.setButtonEnabled(modifyBtn.getText(), true);                   
                   } else {
                       buttonPanel.setButtonEnabled(modifyBtn.getText(), false); 
                   }
                   
                   if( r_expirePwdButton.getPermission().isWritable() ) {
                       buttonPanel.setButtonEnabled(expireBtn.getText(), true);                   
                   } else {
                       buttonPanel.setButtonEnabled(expireBtn.getText(), false); 
                   }

                   // For non-super users the secured-fabric check is skipped, so the rule button
                   // depends only on write permission here.
                   if(r_pwdRuleButton.getPermission().isWritable()) {
                       buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), true);                      
                   } else {
                       buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), false);      
                   }
              } else {
                   if( r_removeButton.getPermission().isWritable() ) {
                       buttonPanel.setButtonEnabled(removeBtn.getText(), true); 
                   } else {
                       buttonPanel.setButtonEnabled(removeBtn.getText(), false);
                   }
                   
                   if( r_modifyButton.getPermission().isWritable() ) {
                       buttonPanel.setButtonEnabled(modifyBtn.getText(), true);                   
                   } else {
                       buttonPanel.setButtonEnabled(modifyBtn.getText(), false); 
                   }
                   // For super users the rule button also needs an unsecured fabric (or no
                   // context), on top of write permission.
                   if((pContext==null) || !pContext.isSecuredFabric()) {
                      if(r_pwdRuleButton.getPermission().isWritable()) {
                           buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), true);    
                        }  else {
                           buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), false); 
                        }
                    
                   } else {
                       buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), false); 
                   }
                  
           logger.debug("enable chg passd", new Object[]{});
          
           String state;
           UserTableModel model = (UserTableModel) accountTable.getTableSorter().getTableModel();
           
           // Column 5 holds the expired flag and column 6 the locked flag, both compared as the
           // literal "Yes"; a null cell here throws NullPointerException.
           state = (String) model.getValueAt(selectedAccountIndex, 5);
          
           String lock = (String) model.getValueAt(selectedAccountIndex, 6);
           // Both branches apply the same write-permission check, so the expired state does not
           // currently change whether Expire is enabled.
           if( !state.equals("Yes") && isSuperUser() ) {
             
               if(r_expirePwdButton.getPermission().isWritable()) {
                   logger.debug("expireBtn.setEnabled(true", new Object[]{});
                   buttonPanel.setButtonEnabled(expireBtn.getText(), true);                   
               } else {
                   buttonPanel.setButtonEnabled(expireBtn.getText(), false);
               }
           } else {
              
               if(r_expirePwdButton.getPermission().isWritable()) {
                   logger.debug("expireBtn.setEnabled(true", new Object[]{});
                   buttonPanel.setButtonEnabled(expireBtn.getText(), true);                   
               } else {
                   buttonPanel.setButtonEnabled(expireBtn.getText(), false);
               }
               logger.debug("expireBtn.setEnabled(false", new Object[]{});
           }
        
           // For a super user viewing an unlocked account Unlock is always disabled; in every
           // other case it follows write permission.
           if( !lock.equals("Yes") && isSuperUser()) {
             
               buttonPanel.setButtonEnabled(unlockBtn.getText(), false);
           } else {
               if(r_unlockPwdButton.getPermission().isWritable()) {
                 
                   buttonPanel.setButtonEnabled(unlockBtn.getText(), true);    
                }  else {
                 
                   buttonPanel.setButtonEnabled(unlockBtn.getText(), false); 
                }
              
           }
           }
           // Change Password is enabled for any valid selection regardless of its renderer's
           // permission; the render calls below run afterwards and may still apply permission
           // state.
           buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), true);                   

           if(( showVFRoleMapBtn != null ) && isVFEnabled()) {
               buttonPanel.setButtonEnabled(showVFRoleMapBtn.getText(), true); 
           }
        }  
 
       r_userPanel.render();       
       r_addButton.render();
       r_modifyButton.render();
       r_changePwdButton.render();
       r_removeButton.render();
       r_expirePwdButton.render();
       r_unlockPwdButton.render();
       r_pwdRuleButton.render();
       
    }
    
    
    
    
  
    /**
     * Only the main account actions are disabled here; the password-rule and role-map buttons keep
     * whatever state they had.
     */
    public void disableButtons() {
        buttonPanel.setButtonEnabled(addBtn.getText(), false);
        buttonPanel.setButtonEnabled(removeBtn.getText(), false);
      
        buttonPanel.setButtonEnabled(modifyBtn.getText(), false);
       
        buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), false);
        buttonPanel.setButtonEnabled(unlockBtn.getText(), false);
        buttonPanel.setButtonEnabled(expireBtn.getText(), false);
       
    }

    /**
     * Columns are fetched by header name, so two columns sharing a name would resolve to the same
     * TableColumn.
     */
    private void renderaccountTable(JTable table) {
        UserTableModel model = (UserTableModel) table.getModel();
        TableColumn col = null;

        DefaultTableCellRenderer leftRenderer =
            new DefaultTableCellRenderer();

        leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);

        DefaultTableCellRenderer centerRenderer =
            new DefaultTableCellRenderer();

        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        String name = model.getColumnName(0);
        col = table.getColumn(name);
        col.setCellRenderer(leftRenderer);
        // Columns are narrower when AD is available because two extra columns (7 and 8) are shown
        // then.
        if (isADCapable()) {
            col.setMinWidth(70);
        } else {
            col.setMinWidth(90);
        }

        name = model.getColumnName(1);
        col = table.getColumn(name);
        col.setCellRenderer(leftRenderer);
        if (isADCapable()) {
            col.setPreferredWidth(60);
            col.setMinWidth(60);
        } else {
            col.setPreferredWidth(80);
            col.setMinWidth(80);
        }

        name = model.getColumnName(3);
        col = table.getColumn(name);
        col.setCellRenderer(leftRenderer);
        col.setPreferredWidth(60);
        col.setMinWidth(60);

        name = model.getColumnName(2);
        col = table.getColumn(name);
        if (isADCapable()) {
            col.setPreferredWidth(90);
            col.setMinWidth(90);
        } else {
            col.setPreferredWidth(130);
            col.setMinWidth(130);
        }

        name = model.getColumnName(4);
        col = table.getColumn(name);
        col.setCellRenderer(leftRenderer);
        col.setPreferredWidth(100);
        col.setMinWidth(100);

        name = model.getColumnName(5);
        col = table.getColumn(name);
        col.setCellRenderer(centerRenderer);
        col.setPreferredWidth(65);
        col.setMinWidth(65);

        name = model.getColumnName(6);
        col = table.getColumn(name);
        col.setCellRenderer(centerRenderer);
        col.setPreferredWidth(50);
        col.setMinWidth(50);

        if (isADCapable()) {
            name = model.getColumnName(7);
            col = table.getColumn(name);
            col.setCellRenderer(leftRenderer);
            col.setPreferredWidth(100);
            col.setMinWidth(100);
            name = model.getColumnName(8);
            col = table.getColumn(name);
            col.setCellRenderer(leftRenderer);
            col.setPreferredWidth(250);
            col.setMinWidth(250);
        }

        DefaultTableCellRenderer renderer = null;

        int colCount = model.getColumnCount();
        // Every column, including those widened above, gets a multi-line left-aligned header
        // renderer built from its own name.
        for(int i = 0; i < colCount;  i++) {
            name = model.getColumnName(i);
            col = table.getColumn(name);
            col.setHeaderRenderer(new CommonMultiLineHeaderRenderer(name, SwingConstants.LEFT));
        }
    }  

    public void addAccount() {
        logger.debug("call add account", new Object[]{});
        int dialogHeight = 0;
        int dialogWidth = 480;

        // Dialog height depends on the mode, with VF checked before the plain case: 580 for AD
        // without VF, 480 whenever VF is on, else 280; width stays 480.
        if (isADCapable() && (!isVFEnabled())) {
            dialogHeight = 580;
        } else if( isVFEnabled()) {
            dialogHeight = 480;
        } else {
            dialogHeight = 280;
        }

        accountDialogA =
            new AccountDialog(0, "Switch Admin:Add User Account", false,
                              isADCapable(), dialogWidth, dialogHeight, isVFEnabled());

        // The view row is saved before the dialog opens and selected again afterwards when rows
        // remain, since the table may be refreshed while the dialog is open.
        int index = accountTable.getSelectedViewRow();       
        accountDialogA.showAccountDialog(true);

        // The saved index is not checked against the new row count, so if rows were removed it can
        // exceed the last row and setRowSelectionInterval may throw.
        if ( (accountmodel.getRowCount() > 0) && (index > -1) ) {
            accountTable.setRowSelectionInterval(index, index);
        }
        
        updateButtonState();
    }

}

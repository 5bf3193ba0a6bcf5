package com.obroren.web.admin;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.UserRole;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

public class BasicUserAdminPanel extends JPanel {
    private static Logger logger = WTLoggerFactory.getLogger(BasicUserAdminPanel.class);

    private UserRole[] role = UserRole.getBaseAccountRoles();
    private int[] pwdRuleValue;
    private AccountDialog accountDialogM;
    private AccountDialog accountDialogP;
    private SetPasswdRuleDialog setPasswdRuleDialog;
    private UserTableModel accountmodel;
    private UserAdminDoc.AccountList backupAccountList;
    private Vector loginUserADList;
    private Vector loginUserVFList;
    private String[] defaultAccountName = {"root", "factory", "admin", "user"};
    private BSortedTable accountTable;
    private int selectedAccountIndex = -1;
    String userName;
    String userRole;
    private SwitchAdminContextIf pContext;
    private UserAdminPanel userAdminPanel;
    private Frame pFrame;
    private ShowVFRoleMappingDialog vfRoledlg;

    public void modifyAccount() {
        String message = "";
        String detail = "";
        logger.debug("Call modify Account, index={0}", new Object[]{Integer.valueOf(this.selectedAccountIndex)});
        // Every account action first checks that the selected index lies within the model's rows.
        // If it does not, the user is told to select a row.
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            // column 0 holds the account name, column 8 the account's domain list
            String accountName = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, 0);
            String accountDomains = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, 8);
            Vector loginUserADList = getLoginUserADList();
            logger.debug("pContext.getUserName()={0}", new Object[]{this.pContext.getUserName()});
            logger.debug("pContext.getUserRole()={0}", new Object[]{this.pContext.getUserRole()});
            // Default names are compared with case-sensitive equals, so "Admin" does not match
            // "admin".
            for (int i = 0; i < 4; i++) {
                if (accountName.equals(this.defaultAccountName[i])) {
                    this.pContext.showException("Cannot modify default user accounts - permission denied.");
                    return;
                }
            }
            if (isRADIUSAccount(accountName)) {
                this.pContext.showException("Cannot modify RADIUS user accounts - permission denied.");
                return;
            }
            // The domain superset check applies here only when the switch is AD capable and VF is
            // off. With VF on, modifying an account skips this check.
            if (isADCapable() && !isVFEnabled() && !isSuperSet(loginUserADList, accountDomains)) {
                this.pContext.showException("Cannot manage the target account due to conflicting AD permissions");
                return;
            }
            // The returned lists are discarded here.
            if (isVFEnabled()) {
                getLoginUserVFList();
            } else {
                getLoginUserADList();
            }
            // The dialog height depends on the mode: 530 for AD without VF, 440 with VF, and 230
            // otherwise. The width is always 480.
            int width = 480;
            int unused = 0;
            int height;
            if (isADCapable() && !isVFEnabled()) {
                height = 530;
            } else if (isVFEnabled()) {
                height = 440;
            } else {
                height = 230;
            }
            this.accountDialogM = new AccountDialog(1, "Switch Admin: Modify User Account", false, isADCapable(), width, height, isVFEnabled());
            // The selected view row is saved before the dialog opens and reselected afterwards. It
            // is a view index, so it refers to the row as the table is currently sorted.
            int selectedViewRow = this.accountTable.getSelectedViewRow();
            this.accountDialogM.showAccountDialog(true);
            if (selectedViewRow > -1) {
                this.accountTable.setRowSelectionInterval(selectedViewRow, selectedViewRow);
                return;
            }
            return;
        }
        needToSelectARow();
    }

    public void setAccountPassword() {
        logger.debug("Call set Account password, row = {0}", new Object[]{Integer.valueOf(this.selectedAccountIndex)});
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            String accountName = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, 0);
            String accountRole = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, 1);
            if (isRADIUSAccount(accountName)) {
                this.pContext.showException("Cannot change RADIUS user account password - permission denied.");
                return;
            }
            String message = "";
            String accountDomains = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, 8);
            Vector loginUserADList = getLoginUserADList();
            if (isADCapable() && !isVFEnabled() && !isSuperSet(loginUserADList, accountDomains)) {
                this.pContext.showException("Cannot manage the target account due to conflicting AD permissions");
                return;
            }
            logger.debug("pContext.getUserName()=" + this.pContext.getUserName(), new Object[0]);
            logger.debug("pContext.getUserRole()=" + this.pContext.getUserRole(), new Object[0]);
            logger.debug("acctRole=" + accountRole, new Object[0]);
            // When the current password is required, the dialog is 20 pixels taller (230 versus
            // 210), which leaves room for the extra field.
            if (!isCurrentPasswdRequired()) {
                logger.debug("new account dialog 1, name={0}, role={1}", new Object[]{accountName, accountRole});
                this.accountDialogP = new AccountDialog(2, "Switch Admin: Set User Account Password", false, false, 350, 210, isVFEnabled());
            } else {
                logger.debug("new account dialog 2, name= {0} role={1}", new Object[]{accountName, accountRole});
                this.accountDialogP = new AccountDialog(2, "Switch Admin: Set User Account Password", true, false, 350, 230, isVFEnabled());
            }
            if (this.pContext != null) {
                this.accountDialogP.setLocationRelativeTo(this.pContext.getAppletParentFrame());
            }
            int selectedViewRow = this.accountTable.getSelectedViewRow();
            this.accountDialogP.showAccountDialog(true);
            if (selectedViewRow > -1) {
                this.accountTable.setRowSelectionInterval(selectedViewRow, selectedViewRow);
                return;
            }
            return;
        }
        needToSelectARow();
    }

    /**
     * Decides whether the Set Password dialog asks for the current password. It defaults to true,
     * so a missing selection or an unmatched login role both require it.
     */
    public boolean isCurrentPasswdRequired() {
        boolean required = true;
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            String accountName = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, 0);
            String accountRole = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, 1);
            String userRole = this.pContext.getUserRole();
            String userName = this.pContext.getUserName();
            // A root login needs the current password only for accounts whose role is the same as
            // its own.
            if (UserRole.Root.matchName(userRole)) {
                if (accountRole.equalsIgnoreCase(userRole)) {
                    required = true;
                } else {
                    required = false;
                }
            } else if (UserRole.Factory.matchName(userRole)) {
                if (accountRole.equalsIgnoreCase(userRole) || UserRole.Root.matchName(accountRole)) {
                    required = true;
                } else {
                    required = false;
                }
            } else if (UserRole.Admin.matchName(userRole) || UserRole.SecurityAdmin.matchName(userRole)) {
                // The target's role is read from the backup account list, not from the table row.
                // An account that is missing from that list yields "", which matches neither role,
                // so only the name check can require the password.
                if (UserRole.Root.matchName(getBackupAccountRole(accountName)) || UserRole.Factory.matchName(getBackupAccountRole(accountName)) || userName.equalsIgnoreCase(accountName)) {
                    required = true;
                } else {
                    required = false;
                }
            } else if (UserRole.SecurityAdmin.matchName(userRole) || UserRole.Admin.matchName(userRole)) {
                if (UserRole.Root.matchName(getBackupAccountRole(accountName)) || UserRole.Factory.matchName(getBackupAccountRole(accountName)) || userName.equalsIgnoreCase(accountName)) {
                    required = true;
                } else {
                    required = false;
                }
            }
        }
        logger.debug("req={0}", new Object[]{Boolean.valueOf(required)});
        return required;
    }

    public void removeAccount() {
        logger.debug("Call Remove Account, row = {0}", new Object[]{Integer.valueOf(this.selectedAccountIndex)});
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            String accountName = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, 0);
            logger.debug("pContext.getUserName()=" + this.pContext.getUserName(), new Object[0]);
            if (isRADIUSAccount(accountName)) {
                this.pContext.showException("Cannot remove RADIUS user account - permission denied.");
                return;
            }
            for (int i = 0; i < 4; i++) {
                if (accountName.equals(this.defaultAccountName[i])) {
                    this.pContext.showException("Cannot remove the default user accounts.");
                    return;
                }
            }
            // The account the user is currently logged in with cannot be removed. This check runs
            // only when a context is set.
            if (this.pContext != null && accountName.equals(this.pContext.getUserName())) {
                this.pContext.showException("Cannot remove the current login user account.");
                return;
            }
            String message = "";
            String accountDomains = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, 8);
            // Despite its name, this variable holds the AD list when VF is off. The superset check
            // then compares against that list.
            Vector loginUserVFList;
            if (isVFEnabled()) {
                loginUserVFList = getLoginUserVFList();
            } else {
                loginUserVFList = getLoginUserADList();
            }
            // The account's domain list must be covered by the login user's list. The message
            // names VF or AD to match the list that was used.
            if (!isSuperSet(loginUserVFList, accountDomains)) {
                if (isVFEnabled()) {
                    this.pContext.showException("Cannot manage the target account due to conflicting VF/Chassis permissions");
                } else {
                    this.pContext.showException("Cannot manage the target account due to conflicting AD permissions");
                }
                return;
            }
            // The old index is cleared after removal because it would now point at a different
            // row, or past the end of the table.
            this.accountmodel.removeAccount(this.selectedAccountIndex);
            this.selectedAccountIndex = -1;
            updateButtonState();
            return;
        }
        needToSelectARow();
    }

    public void unlockAccount() {
        logger.debug("Call Unlock Account, row = {0}", new Object[]{Integer.valueOf(this.selectedAccountIndex)});
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            String accountName = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, 0);
            logger.debug("pContext.getUserName()={0}", new Object[]{this.pContext.getUserName()});
            if (isRADIUSAccount(accountName)) {
                this.pContext.showException("Cannot unlock RADIUS user account - permission denied.");
                return;
            }
            // Only the first two default names, root and factory, are refused here. The admin and
            // user accounts can be unlocked.
            for (int i = 0; i < 2; i++) {
                logger.debug("accountmodel.getValueAt(selectedAccountIndex,COL_NAME)={0}", new Object[]{this.accountmodel.getValueAt(this.selectedAccountIndex, 0)});
                logger.debug("defaultAccountName[i]={0}", new Object[]{this.defaultAccountName[i]});
                if (accountName.equals(this.defaultAccountName[i])) {
                    this.pContext.showException("Cannot unlock the default user accounts.");
                    return;
                }
            }
            String message = "";
            String accountDomains = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, 8);
            Vector loginUserVFList;
            if (isVFEnabled()) {
                loginUserVFList = getLoginUserVFList();
            } else {
                loginUserVFList = getLoginUserADList();
            }
            if (!isSuperSet(loginUserVFList, accountDomains)) {
                if (isVFEnabled()) {
                    this.pContext.showException("Cannot manage the target account due to conflicting VF/Chassis permissions");
                } else {
                    this.pContext.showException("Cannot manage the target account due to conflicting AD permissions");
                }
                return;
            }
            // The selection is cleared after the action so that the buttons are updated to reflect
            // that no row is selected.
            this.accountmodel.unlockAccount(this.selectedAccountIndex);
            this.selectedAccountIndex = -1;
            updateButtonState();
            return;
        }
        needToSelectARow();
    }

    public void expireAccount() {
        logger.debug("Call Expire Account, row = {0}", new Object[]{Integer.valueOf(this.selectedAccountIndex)});
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            String accountName = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, 0);
            logger.debug("pContext.getUserName()={0}", new Object[]{this.pContext.getUserName()});
            if (isRADIUSAccount(accountName)) {
                this.pContext.showException("Cannot expire RADIUS user account - permission denied.");
                return;
            }
            // All four default names are refused for expiry.
            for (int i = 0; i < 4; i++) {
                logger.debug("accountmodel.getValueAt(selectedAccountIndex,COL_NAME)={0}", new Object[]{this.accountmodel.getValueAt(this.selectedAccountIndex, 0)});
                logger.debug("defaultAccountName[i]={0}", new Object[]{this.defaultAccountName[i]});
                if (accountName.equals(this.defaultAccountName[i])) {
                    this.pContext.showException("Cannot expire the default user accounts.");
                    return;
                }
            }
            String message = "";
            String accountDomains = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, 8);
            Vector loginUserVFList;
            if (isVFEnabled()) {
                loginUserVFList = getLoginUserVFList();
            } else {
                loginUserVFList = getLoginUserADList();
            }
            if (!isSuperSet(loginUserVFList, accountDomains)) {
                if (isVFEnabled()) {
                    this.pContext.showException("Cannot manage the target account due to conflicting VF/Chassis permissions");
                } else {
                    this.pContext.showException("Cannot manage the target account due to conflicting AD permissions");
                }
                return;
            }
            this.accountmodel.expireAccount(this.selectedAccountIndex);
            this.selectedAccountIndex = -1;
            updateButtonState();
            return;
        }
        needToSelectARow();
    }

    public void showVFRoleMapping() {
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            // The selected index is used directly as a position in the model's account list. This
            // relies on the list order matching the model rows.
            UserAdminDoc.AccountInfo accountInfo = (UserAdminDoc.AccountInfo) this.accountmodel.getAccountList().get(this.selectedAccountIndex);
            // A single dialog is created on first use and reused afterwards. On later calls only
            // its title and data are refreshed.
            if (this.vfRoledlg == null) {
                this.vfRoledlg = new ShowVFRoleMappingDialog("LF Id - Role Mapping :" + accountInfo.getName(), 300, 300, accountInfo);
            } else {
                this.vfRoledlg.setTitle("LF Id - Role Mapping :" + accountInfo.getName());
                this.vfRoledlg.updateDataModel(accountInfo);
            }
            this.vfRoledlg.showModal();
            return;
        }
        needToSelectARow();
    }

    /**
     * Defers editability to the wrapped model when one is given. Without a model, no cell can be
     * edited.
     */
    private class VFIDRoleTable extends BSortedTable {
        private AbstractTableModel tableModel;

        public VFIDRoleTable(AbstractTableModel abstractTableModel) {
            super(abstractTableModel);
            this.tableModel = abstractTableModel;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            if (this.tableModel != null) {
                return this.tableModel.isCellEditable(row, column);
            }
            return false;
        }

        @Override
        public int getRowHeight() {
            // A fixed height of 21 overrides whatever row height is set on the table.
            return 21;
        }
    }

    /**
     * One row of the mapping table: a logical fabric id paired with a role name.
     */
    private class VFRoleMapping {
        private int vfId;
        private String role;

        public VFRoleMapping() {
        }

        public VFRoleMapping(int vfId, String role) {
            this.vfId = vfId;
            this.role = role;
        }

        public int getVfId() {
            return this.vfId;
        }

        public void setVfId(int vfId) {
            this.vfId = vfId;
        }

        public String getRole() {
            return this.role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }

    /**
     * Two columns: column 0 is the fabric id and column 1 is the role. The rows are held in an
     * internal list.
     */
    private class VFRoleMappingTableModel extends AbstractTableModel {
        private String[] listHeaders = {"Logical Fabric ID", "User Role"};
        private boolean isTableEditable = false;
        private ArrayList<VFRoleMapping> vfRoleMappingList = new ArrayList<>();

        public VFRoleMappingTableModel() {
        }

        public void setTableEditable(boolean isTableEditable) {
            this.isTableEditable = isTableEditable;
        }

        @Override
        public int getRowCount() {
            return this.vfRoleMappingList.size();
        }

        @Override
        public int getColumnCount() {
            return this.listHeaders.length;
        }

        // only the role column can be edited, and only when editing is enabled
        @Override
        public boolean isCellEditable(int row, int column) {
            boolean editable = false;
            if (this.isTableEditable && column == 1) {
                editable = true;
            }
            return editable;
        }

        @Override
        public Object getValueAt(int row, int column) {
            Object value = null;
            VFRoleMapping vFRoleMapping = this.vfRoleMappingList.get(row);
            switch (column) {
                case 0:
                    value = Integer.valueOf(vFRoleMapping.getVfId());
                    break;
                case 1:
                    value = vFRoleMapping.getRole();
                    break;
                default:
                    // Any column past 1 returns the whole mapping object instead of a single
                    // field.
                    value = vFRoleMapping;
                    break;
            }
            return value;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Only the role column accepts edits. Writes to any other column are ignored.
            switch (column) {
                case 1:
                    // The new role is stored as the value's string form.
                    this.vfRoleMappingList.get(row).setRole(value.toString());
                    return;
                default:
                    return;
            }
        }

        @Override
        public String getColumnName(int column) {
            return this.listHeaders[column];
        }

        /**
         * Returns the internal list itself, so changes made by a caller alter the table rows
         * directly.
         */
        public ArrayList<VFRoleMapping> getVFRoleMappingList() {
            return this.vfRoleMappingList;
        }

        /**
         * A null argument leaves the current rows unchanged. Otherwise the rows are copied into
         * the existing list, so a reference obtained earlier from the getter stays current.
         */
        public void updateDataModel(ArrayList<VFRoleMapping> arrayList) {
            if (arrayList != null) {
                this.vfRoleMappingList.clear();
                this.vfRoleMappingList.addAll(arrayList);
            }
        }
    }

    /**
     * The message is shown only when a context is set, but it is always logged.
     */
    public void needToSelectARow() {
        String message = "Please select a User Account first";
        if (this.pContext != null) {
            this.pContext.showException(message);
        }
        logger.debug(message, new Object[0]);
    }

    public void setParentFrame(Frame frame) {
        this.pFrame = frame;
    }

    public void setParentContext(SwitchAdminContextIf switchAdminContextIf) {
        this.pContext = switchAdminContextIf;
    }

    public void setDocPanel(UserAdminPanel userAdminPanel) {
        this.userAdminPanel = userAdminPanel;
    }

    public UserTableModel getUserTableModel() {
        return this.accountmodel;
    }

    public UserAdminDoc.AccountList getAccountList() {
        return this.accountmodel.getAccountList();
    }

    public UserAdminDoc.AccountList getBackupAccountList() {
        return this.backupAccountList;
    }

    public void setAccountList(UserAdminDoc.AccountList accountList) {
        this.accountmodel.setAccountList(accountList);
    }

    public void setBackupAccountList(UserAdminDoc.AccountList accountList) {
        this.backupAccountList = accountList;
    }

    /**
     * Searches the backup list from the start, using a case-sensitive name match, and returns the
     * first match. It returns "" when no account has that name.
     */
    public String getBackupAccountRole(String name) {
        Object unused = null;
        for (int i = 0; i < this.backupAccountList.size(); i++) {
            UserAdminDoc.AccountInfo accountInfo = (UserAdminDoc.AccountInfo) this.backupAccountList.get(i);
            if (name.equals(accountInfo.getName())) {
                return accountInfo.getRole();
            }
        }
        return "";
    }

    public void setSelectedAccountIndex(int selectedAccountIndex) {
        this.selectedAccountIndex = selectedAccountIndex;
    }

    public void setPasswordRule() {
        logger.debug("Call setPassword Rule dialog", new Object[0]);
        // The rule dialog is built once, from the rule values present at that time. Later calls
        // reuse that dialog and do not reread pwdRuleValue.
        if (this.setPasswdRuleDialog == null) {
            this.setPasswdRuleDialog = new SetPasswdRuleDialog("Switch Admin:Configure Password Rule", 450, 400, this.pwdRuleValue);
            // The dialog is positioned relative to the parent frame only when a context exists at
            // the time it is created.
            if (this.pContext != null) {
                this.setPasswdRuleDialog.setLocationRelativeTo(this.pContext.getAppletParentFrame());
            }
        }
        this.setPasswdRuleDialog.showPasswdRuleDialog(true);
    }
}

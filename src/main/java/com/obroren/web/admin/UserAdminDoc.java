/*
 * Holds the editable state of a local user-account admin page: a list of accounts, integer
 * password-policy settings, a restore-account flag, a fabric-security flag, domain lists,
 * user-defined roles and the selected tab. Through ChangeLoggableIf, each loggable setting has a
 * fixed index: getAttributes returns the values in index order, getAttributeLabel maps an index to
 * a label, and getAttributeLogValue turns an old and a new AccountList into change-log text.
 * Accounts are matched by name through AccountList.indexOfByKey and AccountInfo.equalsByKey. The
 * full comparisons in AccountInfo decide what counts as modified. isVFEnabled and isADCapable read
 * the current AccessController session context, so equality and log output depend on that context
 * being present when they are called.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;
import com.obroren.wtcommon.access.AccessController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * A value object carrying the local user accounts and the password policy settings.
 */

public final class  UserAdminDoc extends Doc
    implements ChangeLoggableIf, SwitchAdminConstantsIf {

    // Account attribute index
    public static final int FIELD_ACCOUNT	          = 0;
    /**
     * Indexes 0 to 15 are positions both in fieldName and in the list built by getAttributes. They
     * must stay unique and contiguous, because getAttributes inserts with add(index, value) in
     * ascending order and would throw if an index skipped past the list's current size.
     */
    public static final int RESTORE_ACCOUNT       = 1;
    public static final int PWD_MINAGE            = 2;
    public static final int PWD_MAXAGE            = 3;
    public static final int PWD_HISTORY           = 4;
    public static final int PWD_MINLEN            = 5;
    public static final int PWD_UPPERCASE         = 6;
    public static final int PWD_LOWERCASE         = 7;
    public static final int PWD_DIGIT             = 8;
    public static final int PWD_PUNCTUATION       = 9;
    public static final int PWD_REPEAT            = 10;
    public static final int PWD_SEQUENCE          = 11;
    public static final int PWD_LOCKTHESHOLD      = 12;
    public static final int PWD_LOCKDURATION      = 13;
    public static final int PWD_WARNING           = 14;
    public static final int PWD_LOCKOUT_ADMIN     = 15;
    /**
     * Belongs to a separate index space used only for udrFieldNames, so sharing the value 0 with
     * FIELD_ACCOUNT is not a clash.
     */
    public static final int USER_DEFINED_ROLE     = 0;

    /**
     * The highest attribute index; array sizes and getAttributeCount use MAX_FIELD + 1, which is
     * 16.
     */
    protected static final int MAX_FIELD = PWD_LOCKOUT_ADMIN;

    /**
     * Labels indexed by the constants above. Each slot is filled by index, so the order of
     * assignments in the static block has no effect.
     */
    private static final String[] fieldName = new String[MAX_FIELD + 1];
    static {
        fieldName[FIELD_ACCOUNT] 	   = "User Account";
        fieldName[RESTORE_ACCOUNT]     = "Restore Account";

	fieldName[PWD_MINAGE]   	   = "Minimum Password Age";
	fieldName[PWD_MAXAGE]   	   = "Maximum Password Age";
	fieldName[PWD_MINLEN]   	   = "Minimum Password Length";
	fieldName[PWD_HISTORY]		   = "Password History";
	fieldName[PWD_UPPERCASE]   	   = "Required Uppercase";
	fieldName[PWD_LOWERCASE]   	   = "Required Lowercase";
	fieldName[PWD_DIGIT]       	   = "Required Digit";
	fieldName[PWD_PUNCTUATION] 	   = "Required Punctuation";
	fieldName[PWD_REPEAT]           = "Max Repeat Characters";
	fieldName[PWD_SEQUENCE]         = "Max Sequence Characters";
	fieldName[PWD_LOCKTHESHOLD]    = "Lockout Threshold";
	fieldName[PWD_LOCKDURATION]	   = "Lockout Duration";
	fieldName[PWD_WARNING]	       = "Warning Period";
	fieldName[PWD_LOCKOUT_ADMIN]	       = "Lockout Admin";
    }

    private static final String[] udrFieldNames = new String[1];
    static {
        udrFieldNames[USER_DEFINED_ROLE] 	   = "User Defined Role";
    }

    /**
     * Boxed constants used as values for restoreAccount, which starts as DISABLE.
     */
    public static final Boolean ENABLE = Boolean.TRUE;
    public static final Boolean DISABLE = Boolean.FALSE;

    /* global switch security policy in the Fabric */
    private boolean fabricSecured = false;
    /* local switch restore account */
    private Boolean restoreAccount = DISABLE;
    /* local user account list */
    private AccountList accountList;
    /* maximum number of local user accounts */
    private int maxAccount;
    /* current number of user accounts */
    private int currentAccount;
    private Vector definedADList;
    private UserRoleList<UserDefinedRole> roles;
    /**
     * A raw list whose lookups match accounts by name rather than by the full equals. The log code
     * casts its elements to AccountInfo.
     */
    public static class AccountList extends ArrayList {

        /**
         * Scans from the front, skips elements that are not AccountInfo, and returns the first
         * index whose name matches key's name, or -1. For example, with [alice, bob] and a key
         * named bob, it returns 1. The key itself must be non-null once the list has an
         * AccountInfo element, since equalsByKey is called on it.
         */
        public int indexOfByKey(AccountInfo key) {
            for (int i = 0; i < size(); i++) {
                Object vob = get(i);
                if (vob instanceof AccountInfo) {
                    if (key.equalsByKey((AccountInfo)vob)) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * True when any AccountInfo in the list has the same name as key.
         */
        public boolean containsByKey(AccountInfo key) {
            return indexOfByKey(key) >= 0;
        }

    }

    /**
     * One account row, with string fields for name, role, status and so on, plus lists of domain
     * and LF entries. The log code casts every list element to String.
     */
    public static class AccountInfo implements Serializable {
        public static final int EMPTY = -1;

        protected String name;
        protected String description;
        protected String role;
        protected String status;
        protected String curPasswd;
        protected String newPasswd;
        protected String confirmPasswd;
        protected String lockoutStatus;
        protected String expiredStatus;
        protected String expiredDate;
        protected String homeAD;
        protected Vector adList;
        /**
         * pfAdmin and authSource take part in equals and equalsWithoutPWD but are never itemized
         * in the change log.
         */
        protected int pfAdmin;
        protected int authSource;
        /**
         * These four VF fields are not set by the constructors and stay null until their setters
         * run. equals treats null on both sides as equal for all but homeVF.
         */
        protected String homeVF;
        protected String chassisAccess;
        protected Vector vfList;
        protected Vector vfRoleMapList;

        /**
            @param name - account name;
            @param role - role name;
            @param status - enabled or disabled
        */
        public AccountInfo(String name,
                           String role,
                           String description,
                           String status,
                           String curPasswd,
                           String newPasswd,
                           String confirmPasswd,
                           String lockoutStatus,
                           String expiredStatus,
                           String expiredDate,
                           String homeAD,
                           Vector adList,
                           int pfAdmin,
                           int authSource) {
            // Stores every argument by reference, so the adList Vector passed in is shared with
            // the caller.
            this.name        = name;
            this.role        = role;
            this.description = description;
            this.status      = status;
            this.curPasswd   = curPasswd;
            this.newPasswd   = newPasswd;
            this.confirmPasswd = confirmPasswd;
            this.lockoutStatus = lockoutStatus;
            this.expiredStatus = expiredStatus;
            this.expiredDate  = expiredDate;
            this.homeAD = homeAD;
            this.adList = adList;
            this.pfAdmin = pfAdmin;
            this.authSource = authSource;
        }

        /**
         * Builds a default admin account with fixed values. Every String field is non-null,
         * including an empty homeAD, so the comparisons in equals can dereference them. adList is
         * null, and pfAdmin and authSource are zero.
         */
        public AccountInfo() {
            this("admin",                      //name
                 "admin",                      //role
                 "This is default admin account", //description
                 "enabled",                    //status
                 "fibranne",                   //curPasswd
                 "",                           //newPasswd
                 "",                           //confirmPasswd
                 "No",                         //lockoutStatus
                 "No",                         //expiredStatus
                 "",                           //expiredDate
                 "",                           //homeAD
                 null,                         //adList
                 0,                            //pfAdmin
                 0);                           //authSource
        }

        public void setName(String name) { this.name = name; }
        public String getName() { return this.name; }

        public void setDescription(String description) {
            this.description = description;
        }
        public String getDescription() { return this.description; }

        public void setRole(String role) { this.role = role; }
        public String getRole() {  return this.role; }

        public void setConfirmPasswd(String confirmPasswd) {
            this.confirmPasswd = confirmPasswd;
        }
        public String getConfirmPasswd() { return this.confirmPasswd; }

        public void setCurPasswd(String curPasswd) {
            this.curPasswd = curPasswd;
        }
        public String getCurPasswd() { return this.curPasswd; }

        public void setNewPasswd(String newPasswd) {
            this.newPasswd = newPasswd;
        }
        public String getNewPasswd() { return this.newPasswd; }

        public void setStatus(String status) { this.status = status; }
        public String getStatus() { return this.status; }

        public void setLockoutStatus(String status) {
                this.lockoutStatus = status; }
        public String getLockoutStatus() {
                return this.lockoutStatus; }

        public void setExpiredStatus(String status) {
                this.expiredStatus = status; }
        public String getExpiredStatus() {
                return this.expiredStatus; }

        public void setExpiredDate(String date) {
                this.expiredDate = date; }
        public String getExpiredDate() {
                return this.expiredDate; }

        public void setHomeAD(String name) {
                this.homeAD = name; }
        public String getHomeAD() {
                return this.homeAD; }

        /**
         * After this call the field refers to the caller's Vector itself, possibly null. Later
         * changes the caller makes to that Vector show up in this account.
         */
        public void setADList(Vector list) {
                if (this.adList == null) {
                    this.adList = new Vector();
                }
                this.adList = list;
        }


        /**
         * Reuses the existing Vector, clearing it in place, and then appends each element in
         * order. Anyone holding the Vector from getADList sees it change. A null array throws
         * NullPointerException.
         */
        public void setADList(String[] ads) {
            if (adList == null) {
                adList = new Vector();
            } else {
                adList.clear();
            }
            for (int i = 0; i < ads.length; i++) {
               adList.add(ads[i]);
            }
        }


        /**
         * Returns the live Vector, not a copy.
         */
        public Vector getADList() { return this.adList; }

        public void setPfAdmin(int pfAdmin) {
            this.pfAdmin = pfAdmin;
        }
        public int getPfAdmin() { return pfAdmin; }

        public String getHomeVF() { return homeVF;}

        public void setHomeVF(String homeVF) { this.homeVF = homeVF; }
        public String getChassisAccess() { return chassisAccess;}

        public void setChassisAccess(String thisAccess) {
                this.chassisAccess = thisAccess; }

        public Vector getVFList() {return this.vfList;}

        /**
         * Copies the elements into this account's own Vector, so later changes to the argument do
         * not leak in. A null argument throws NullPointerException in addAll.
         */
        public void setVFList(Vector vfList) {
            if (this.vfList == null) {
                this.vfList = new Vector();
            }
            this.vfList.removeAllElements();
            this.vfList.addAll(vfList);
        }

        /**
         * Same as the Vector overload but copies from an array. Existing entries are removed
         * first.
         */
        public void setVFList(String[] vf) {
            if (this.vfList == null) {
                this.vfList = new Vector();
            }
            vfList.removeAllElements();
            for (int i = 0; i < vf.length; i++) {
               vfList.add(vf[i]);
            }
        }


        public Vector getVfRoleMapList() {return this.vfRoleMapList;}

        /**
         * Copies the elements into this account's own Vector after clearing it. A null argument
         * throws NullPointerException.
         */
        public void setVfRoleMapList(Vector vfList) {
            if (this.vfRoleMapList == null) {
                this.vfRoleMapList = new Vector();
            }
            this.vfRoleMapList.removeAllElements();
            this.vfRoleMapList.addAll(vfList);
        }

        /**
         * Array form of the copy above.
         */
        public void setVfRoleMapList(String[] vf) {
            if (this.vfRoleMapList == null) {
                this.vfRoleMapList = new Vector();
            }
            vfRoleMapList.removeAllElements();
            for (int i = 0; i < vf.length; i++) {
               vfRoleMapList.add(vf[i]);
            }
        }

        /**
         * There is no setter for authSource, so it can only be set through the constructor.
         */
        public int getAuthSource() {
            return this.authSource;
        }

        /**
         * Compares every field, including all three password fields. Role is compared ignoring
         * case, and the others exactly. Because the other account's String fields are
         * dereferenced, a null there throws NullPointerException. A null homeAD on the other
         * account makes the result false, and adList matches when both are null or both are equal.
         */
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof AccountInfo)) {
                return false;
            }
            if (obj == this) return true;

            AccountInfo other = (AccountInfo)obj;
            boolean same = other.name.equals(name) &&
                           other.role.equalsIgnoreCase(role)  &&
                           other.curPasswd.equals(curPasswd) &&
                           other.description.equals(description)  &&
                           other.status.equals(status) &&
                           other.newPasswd.equals(newPasswd) &&
                           other.confirmPasswd.equals(confirmPasswd) &&
                           other.lockoutStatus.equals(lockoutStatus) &&
                           other.expiredStatus.equals(expiredStatus) &&
                           other.expiredDate.equals(expiredDate) &&
                           other.homeAD != null && other.homeAD.equals(homeAD)
                           &&
                           ((other.adList != null && other.adList.equals(adList)) || (other.adList == null && adList == null)) &&
                           other.authSource == authSource &&
                           other.pfAdmin == pfAdmin;
            // The VF fields count only while the session has VF enabled. The same two objects can
            // therefore compare equal in one session context and unequal in another.
            if (same && isVFEnabled()) {
                same &= (other.homeVF != null && other.homeVF.equals(homeVF)) &&
                             ((other.chassisAccess != null && other.chassisAccess.equals(chassisAccess)) ||
                             ( other.chassisAccess == null && chassisAccess == null)) &&
                             ((other.vfList != null && other.vfList.equals(vfList)) ||
                             ( other.vfList == null && vfList == null)) &&
                             (
                             (other.vfRoleMapList != null && other.vfRoleMapList.equals(vfRoleMapList)) ||
                             ( other.vfRoleMapList == null && vfRoleMapList == null));
            }
            return same;
        }

        /* password equals */
        public boolean equalsPWD(Object obj) {
            // Looks only at the new and confirm password fields, not the current one. This lets
            // the log report a password change separately from other edits.
            if (obj == null || !(obj instanceof AccountInfo)) {
                return false;
            }
            if (obj == this) return true;

            AccountInfo other = (AccountInfo)obj;
            boolean same = other.newPasswd.equals(newPasswd) &&
                           other.confirmPasswd.equals(confirmPasswd);
            return same;
        }

        /* equals w/o password fields */
        public boolean equalsWithoutPWD(Object obj) {
            // Same rules as equals but ignores curPasswd, newPasswd and confirmPasswd. A false
            // result is what triggers the field-by-field modify lines in getAttributeLogValue.
            if (obj == null || !(obj instanceof AccountInfo)) {
                return false;
            }
            if (obj == this) return true;

            AccountInfo other = (AccountInfo)obj;
            boolean same = other.name.equals(name) &&
                           other.role.equalsIgnoreCase(role)  &&
                           other.description.equals(description) &&
                           other.status.equals(status) &&
                           other.lockoutStatus.equals(lockoutStatus) &&
                           other.expiredStatus.equals(expiredStatus) &&
                           other.expiredDate.equals(expiredDate) &&
                           other.homeAD != null && other.homeAD.equals(homeAD)
                           &&
                           ((other.adList != null && other.adList.equals(adList)) || (other.adList == null && adList == null))  &&
                           other.pfAdmin == pfAdmin &&
                           other.authSource == authSource;
            if (same && isVFEnabled()) {
                same &= (other.homeVF != null && other.homeVF.equals(homeVF)) &&
                             ((other.chassisAccess != null && other.chassisAccess.equals(chassisAccess)) || 
                             ( other.chassisAccess == null && chassisAccess == null)) &&
                              ((other.vfList != null && other.vfList.equals(vfList)) || 
                             ( other.vfList == null && vfList == null)) &&
                         (
                         (other.vfRoleMapList != null && other.vfRoleMapList.equals(vfRoleMapList)) || 
                         ( other.vfRoleMapList == null && vfRoleMapList == null));
            }
            return same;
        }

        /**
         * Name-only identity used by AccountList lookups. A null argument gives false, and the
         * other account's name must be non-null.
         */
        public boolean equalsByKey(AccountInfo other) {
            if (other == null) return false;
            if (other.name.equals(name)) {
                return true;
            }
            else {
                return false;
            }
        }

        /**
         * Leaves out the password fields and the VF fields.
         */
        public String toString() {
            return "User Account {" + name      +  "," +
                                 role     +  "," +
                                 description  +  "," +
                                 status   +  "," +
                                 lockoutStatus   +  "," +
                                 expiredStatus +  "," +
                                 homeAD + "," +
                                 adList + "," +
                                 pfAdmin + "," +
                                 authSource + "}";
        }
    }

    /**
     * The field ends up as the caller's Vector, shared and possibly null.
     */
    public void setDefinedADList(Vector definedADList) {
        if (this.definedADList == null) {
            this.definedADList = new Vector();
        }
        this.definedADList = definedADList;
    }

    public Vector getDefinedADList() {
        return definedADList;
    }

    /** maximum password age */
    private int maxAge;
    /**
     * The password-policy integers below are stored exactly as given. No range check happens here,
     * and validate does nothing.
     */
    public int getMaxAge() { return this.maxAge; }
    public void setMaxAge(int len) { this.maxAge = len; }

    /** minimum password age */
    private int minAge;
    public int getMinAge() { return this.minAge; }
    public void setMinAge(int len) { this.minAge = len; }

    /** password history         */
    private int history;
    public int getHistory() { return this.history; }
    public void setHistory(int level) { this.history = level; }

    /** Minimum password length  */
    private int minLen;
    public int getMinLen() { return this.minLen; }
    public void setMinLen(int len) { this.minLen = len; }

    /* required number of upper case letters */
    private int reqUppercase;
    public int getReqUppercase() { return this.reqUppercase; }
    public void setReqUppercase(int num) { this.reqUppercase = num; }

    /* required number of lower case letters */
    private int reqLowercase;
    public int getReqLowercase() { return this.reqLowercase; }
    public void setReqLowercase(int num) { this.reqLowercase = num; }

    /* required number of digit letters */
    private int reqDigit;
    public int getReqDigit() { return this.reqDigit; }
    public void setReqDigit(int num) { this.reqDigit = num; }

    /*  required number of punctuation letters */
    private int reqPunctuation;
    public int getReqPunctuation() { return this.reqPunctuation; }
    public void setReqPunctuation(int num) { this.reqPunctuation = num; }

    /** lockout password threshold */
    private int lockoutThreshold;
    public int getLockoutThreshold() { return this.lockoutThreshold; }
    public void setLockoutThreshold(int level) {
                this.lockoutThreshold = level;
    }

    /** lockout password duration */
    private int lockoutDuration;
    public int getLockoutDuration() { return this.lockoutDuration; }
    public void setLockoutDuration(int level) {
                this.lockoutDuration = level;
    }

    /** warning period */
    private int warningPeriod;
    public int getWarningPeriod() { return this.warningPeriod; }
    public void setWarningPeriod(int level) {
                this.warningPeriod = level;
    }

    /** check repeating characters         */
    private int maxRepeat;
    public int getMaxRepeat() { return this.maxRepeat; }
    public void setMaxRepeat(int level) { this.maxRepeat= level; }

    /** check sequence characters        */
    private int maxSequence;
    public int getMaxSequence() { return this.maxSequence; }
    public void setMaxSequence(int level) { this.maxSequence = level; }

    /**
     * A secured fabric forces isADCapable to false whatever the session reports.
     */
    public boolean isFabricSecured() {
        return this.fabricSecured;
    }

    public void setFabricSecured(boolean fs) {
        this.fabricSecured = fs;
    }

    /**
     * Returns the boxed flag, which may be null if a caller set null.
     */
    public Boolean getRestoreAccount() { return this.restoreAccount; }

    public void setRestoreAccount(Boolean enable) {
        this.restoreAccount = enable;
    }

    /**
     * maxAccount and currentAccount are stored only. Nothing here ties them to the size of
     * accountList.
     */
    public int getMaxAccount() {
        return maxAccount;
    }

    public void setMaxAccount(int maxAccount) {
        this.maxAccount = maxAccount;
    }

    public int getCurrentAccount() {
        return this.currentAccount;
    }

    public void setCurrentAccount(int currentAccount) {
        this.currentAccount = currentAccount;
    }

    /**
     * Stores the reference. getAttributes places that same list in its result, so later edits to
     * the list are seen there.
     */
    public void setAccountList(AccountList list) {
        this.accountList = list;
    }

    public AccountList getAccountList() {
        return this.accountList;
    }

    /**
        Implementing ChangeLoggableIf
    */

    public final int getAttributeCount() { return MAX_FIELD + 1; }

    /**
     * Builds the 16 attribute values, boxing the integers. Each add inserts at an index equal to
     * the current size, so the calls must stay in ascending index order. For example, adding at
     * PWD_MINLEN (5) before PWD_HISTORY (4) would throw IndexOutOfBoundsException because the size
     * would still be 4.
     */
    public ArrayList getAttributes() {
        ArrayList list = new ArrayList(MAX_FIELD + 1);
        list.add(FIELD_ACCOUNT       , getAccountList());
        list.add(RESTORE_ACCOUNT     , getRestoreAccount());
        list.add(PWD_MINAGE    , new Integer(getMinAge()));
        list.add(PWD_MAXAGE    , new Integer(getMaxAge()));
        list.add(PWD_HISTORY   , new Integer(getHistory()));
        list.add(PWD_MINLEN    , new Integer(getMinLen()));
        list.add(PWD_UPPERCASE , new Integer(getReqUppercase()));
        list.add(PWD_LOWERCASE , new Integer(getReqLowercase()));
        list.add(PWD_DIGIT     , new Integer(getReqDigit()));
        list.add(PWD_PUNCTUATION, new Integer(getReqPunctuation()));
        list.add(PWD_REPEAT, new Integer(getMaxRepeat()));
        list.add(PWD_SEQUENCE, new Integer(getMaxSequence()));
        list.add(PWD_LOCKTHESHOLD, new Integer(getLockoutThreshold()));
        list.add(PWD_LOCKDURATION, new Integer(getLockoutDuration()));
        list.add(PWD_WARNING, new Integer(getWarningPeriod()));
        // The last entry, at index 15, matches MAX_FIELD and getAttributeCount.
        list.add(PWD_LOCKOUT_ADMIN, new Integer(getLockoutAdmin()));
        return list;
    }

    /**
     * Ignores its argument, so the doc's state changes only through the typed setters.
     */
    public void setAttributes(ArrayList objs) {}

    /**
     * Performs no checks, so any values set are accepted as they are.
     */
    public final void validate() {}

    /**
     * index must be 0 to 15, or ArrayIndexOutOfBoundsException is thrown.
     */
    public final String getAttributeLabel(int index) {
        return fieldName[index];
    }

    /**
     * Returns true if any account in la1 has no name match in la2. For example, la1 [a, b] and la2
     * [a] gives true. The loop keeps scanning after a hit, which does not change the result. A
     * non-AccountInfo element in la1 throws ClassCastException.
     */
    public boolean hasRemovedAccount(AccountList la1, AccountList la2) {
        boolean hasRemove = false;
        for (int i = 0; i < la1.size(); i++) {
            int index = la2.indexOfByKey(
                                (AccountInfo)la1.get(i));
            if (index == -1) hasRemove = true;
        }
        return hasRemove;
    }

    /**
     * Only a pair of AccountLists produces text; any other attribute pair yields an empty string.
     * The isHistory flag switches the verbs from present to past tense.
     */
    public Object getAttributeLogValue(int index, Object oldVob,
                                       Object newVob, boolean isHistory) {
        // Position 0 is used for additions, 1 for modifications and 2 for removals.
        String actions[] = {"Add ", "Modify ", "Remove " };
        if (isHistory) {
            actions[0] = "Added ";
            actions[1] = "Modified ";
            actions[2] = "Removed ";
        }
        StringBuffer dst = new StringBuffer();

        if (oldVob instanceof AccountList &&
                          newVob instanceof AccountList) {
            AccountList la1 = (AccountList)oldVob;
            AccountList la2 = (AccountList)newVob;

            // The first pass walks the new list in order and reports accounts that were added or
            // modified. The removal pass comes after.
            for (int i = 0; i < la2.size(); i++) {
                AccountInfo curAccount = (AccountInfo)la2.get(i);

                int index1 = la1.indexOfByKey(curAccount);
                // No account of this name existed before, so a full description block is written.
                if (index1 == -1) {
                    StringBuffer tmp = new StringBuffer();

                    tmp.append("user account: " + curAccount.getName() + "\n");
                    tmp.append("Name       : " + curAccount.getName() + "\n");
                    tmp.append("Role       : " + curAccount.getRole() + "\n");
                    tmp.append("Description: " + curAccount.getDescription() + "\n");
                    tmp.append("Status     : " + curAccount.getStatus() + "\n");
                    tmp.append("LockoutStatus: " + curAccount.getLockoutStatus() + "\n");
                    tmp.append("ExpiredStatus: " + curAccount.getExpiredStatus() + "\n");
                    // The domain lines and the LF lines are exclusive: domain details print only
                    // in AD mode without VF, and LF details print only with VF enabled.
                    if (isADCapable() && !isVFEnabled()) {
                        tmp.append("Home Admin Domain: " + curAccount.getHomeAD() + "\n");
                        tmp.append("AD List: " + curAccount.getADList() + "\n");
                    }
                    if (isVFEnabled()) {
                        tmp.append("Home LF Id: " + curAccount.getHomeVF() + "\n");
                        tmp.append("Chassis Access: " + curAccount.getChassisAccess() + "\n");
                        tmp.append("LF List: " + curAccount.getVFList() + "\n");
                        tmp.append("LF Role List: " + curAccount.getVfRoleMapList() + "\n");
                    }
                    // Each added block ends with a blank line separating it from the next entry.
                    dst.append(actions[0] + tmp.toString() + "\n");

                } else if (la1.indexOf(curAccount) == -1) {
                    // Reached when an old account shares the name but none in the old list is
                    // fully equal by equals. Accounts unchanged in every compared field are
                    // skipped silently.
                    index1 = la1.indexOfByKey(curAccount);
                    if (index1 != -1) {
                        AccountInfo oldAccount = (AccountInfo)la1.get(index1);
                        if (!oldAccount.equals(curAccount)) {
                            // Some field other than a password differs, so the changes are
                            // itemized one line each.
                            if (!oldAccount.equalsWithoutPWD(curAccount)) {
                                StringBuffer bufMod = new StringBuffer();
                                // Each differing field gives a line such as Change Role from
                                // "user" to "admin". These getters are dereferenced on the old
                                // account, so a null value there throws NullPointerException.
                                if (!oldAccount.getRole().equals(curAccount.getRole())) {
                                    bufMod.append("Change Role from ");
                                    bufMod.append(appendQuotesToString(oldAccount.getRole()));
                                    bufMod.append(" to " + appendQuotesToString(curAccount.getRole()) + "\n");
                                }
                                if (!oldAccount.getDescription().equals(curAccount.getDescription())) {
                                    bufMod.append("Change Description from ");
                                    bufMod.append(appendQuotesToString(oldAccount.getDescription()));
                                    bufMod.append(" to " + appendQuotesToString(curAccount.getDescription()) + "\n");
                                }
                                if (!oldAccount.getStatus().equals(curAccount.getStatus())) {
                                    bufMod.append("Change Status from ");
                                    bufMod.append(appendQuotesToString(oldAccount.getStatus()));
                                    bufMod.append(" to " + appendQuotesToString(curAccount.getStatus()) + "\n");
                                }
                                if (!oldAccount.getLockoutStatus().equals(curAccount.getLockoutStatus())) {
                                    bufMod.append("Change Lockout Status from ");
                                    bufMod.append(appendQuotesToString(oldAccount.getLockoutStatus()));
                                    bufMod.append(" to " + appendQuotesToString(curAccount.getLockoutStatus()) + "\n");
                                }
                                if (!oldAccount.getExpiredStatus().equals(curAccount.getExpiredStatus())) {
                                    bufMod.append("Change Expiration Status from ");
                                    bufMod.append(appendQuotesToString(oldAccount.getExpiredStatus()));
                                    bufMod.append(" to " + appendQuotesToString(curAccount.getExpiredStatus()) + "\n");
                                }
                                // Home AD uses plain equals on the old value, while the lists go
                                // through the null-safe objEquals.
                                if (isADCapable() && !isVFEnabled()) {
                                    if (!oldAccount.getHomeAD().equals(curAccount.getHomeAD())) {
                                        bufMod.append("Change Home Admin Domain from ");
                                        bufMod.append(appendQuotesToString(oldAccount.getHomeAD()));
                                        bufMod.append(" to " + appendQuotesToString(curAccount.getHomeAD()) + "\n");
                                    }
                                    // Renders each list as its elements joined by commas with no
                                    // spaces. For example, ["1","2"] becomes "1,2" in quotes,
                                    // while a null or empty list renders as an empty string, which
                                    // appendQuotesToString leaves unquoted.
                                    if (!objEquals(oldAccount.getADList(), curAccount.getADList())) {
                                        StringBuffer oldSb = new StringBuffer();
                                        bufMod.append("Change Admin Domain List from ");
                                        Vector oldAdList = oldAccount.getADList();
                                        if (oldAdList != null && oldAdList.size() > 0) {
                                           oldSb.append((String)oldAdList.get(0));
                                           for (int j = 1; j < oldAdList.size(); j++) {
                                                oldSb.append(",");
                                                oldSb.append((String)oldAdList.get(j));
                                           }
                                        }
                                        bufMod.append(appendQuotesToString(oldSb.toString()));
                                        Vector adList = curAccount.getADList();
                                        // Clears the shared buffer so the new list is not appended
                                        // after the old one.
                                        oldSb.setLength(0);
                                        if (adList != null && adList.size() > 0) {
                                            oldSb.append((String)adList.get(0));
                                            for (int j = 1; j < adList.size(); j++) {
                                                oldSb.append(",");
                                                oldSb.append((String)adList.get(j));
                                            }
                                        }
                                        bufMod.append(" to " + appendQuotesToString(oldSb.toString()) + "\n");
                                    }
                                }
                                if (isVFEnabled()) {
                                    // All LF comparisons use objEquals because these fields start
                                    // out null.
                                    if (!objEquals(oldAccount.getHomeVF(), curAccount.getHomeVF())) {
                                        bufMod.append("Change Home LF Id from ");
                                        bufMod.append(appendQuotesToString(oldAccount.getHomeVF()));
                                        bufMod.append(" to " + appendQuotesToString(curAccount.getHomeVF()) + "\n");
                                    }

                                    if (!objEquals(oldAccount.getChassisAccess(), curAccount.getChassisAccess())) {
                                        bufMod.append("Change Chassis Access from ");
                                        String oldChassisAccess = oldAccount.getChassisAccess();
                                        String newChassisAccess = curAccount.getChassisAccess();
                                        // A null or empty chassis access is shown as No Access on
                                        // either side.
                                        bufMod.append(appendQuotesToString((oldChassisAccess == null || oldChassisAccess.length() == 0?"No Access":oldChassisAccess)));
                                        bufMod.append(" to " + appendQuotesToString((newChassisAccess == null || newChassisAccess.length() == 0?"No Access":newChassisAccess)) + "\n");
                                    }

                                    // Same comma-join rendering as the admin domain list above.
                                    if (!objEquals(oldAccount.getVFList(), curAccount.getVFList())) {
                                        StringBuffer oldSb = new StringBuffer();
                                        bufMod.append("Change LF List from ");
                                        Vector oldVfList = oldAccount.getVFList();
                                        if (oldVfList != null && oldVfList.size() > 0) {
                                           oldSb.append((String)oldVfList.get(0));
                                           for (int j = 1; j < oldVfList.size(); j++) {
                                                oldSb.append(",");
                                                oldSb.append((String)oldVfList.get(j));
                                           }
                                        }
                                        bufMod.append(appendQuotesToString(oldSb.toString()));
                                        Vector vfList = curAccount.getVFList();
                                        oldSb.setLength(0);
                                        if (vfList != null && vfList.size() > 0) {
                                            oldSb.append((String)vfList.get(0));
                                            for (int j = 1; j < vfList.size(); j++) {
                                                oldSb.append(",");
                                                oldSb.append((String)vfList.get(j));
                                            }
                                        }
                                        bufMod.append(" to " + appendQuotesToString(oldSb.toString()) + "\n");
                                    }

                                    // Same comma-join rendering, applied to the LF role list.
                                    if (!objEquals(oldAccount.getVfRoleMapList(), curAccount.getVfRoleMapList())) {
                                        StringBuffer oldSb = new StringBuffer();
                                        bufMod.append("Change LF Role List from ");
                                        Vector oldVfrmList = oldAccount.getVfRoleMapList();
                                        if (oldVfrmList != null && oldVfrmList.size() > 0) {
                                           oldSb.append((String)oldVfrmList.get(0));
                                           for (int j = 1; j < oldVfrmList.size(); j++) {
                                                oldSb.append(",");
                                                oldSb.append((String)oldVfrmList.get(j));
                                           }
                                        }
                                        bufMod.append(appendQuotesToString(oldSb.toString()));
                                        Vector vfrmList = curAccount.getVfRoleMapList();
                                        oldSb.setLength(0);
                                        if (vfrmList != null && vfrmList.size() > 0) {
                                            oldSb.append((String)vfrmList.get(0));
                                            for (int j = 1; j < vfrmList.size(); j++) {
                                                oldSb.append(",");
                                                oldSb.append((String)vfrmList.get(j));
                                            }
                                        }
                                        bufMod.append(" to " + appendQuotesToString(oldSb.toString()) + "\n");
                                    }
                                }
                                // The header is written only if some line was recorded. A
                                // difference confined to pfAdmin, authSource or expiredDate makes
                                // equalsWithoutPWD false but itemizes nothing. Domain fields
                                // changed while VF is enabled behave the same way.
                                if (bufMod.length() > 0) {
                                    dst.append(actions[1] + "user account: " + curAccount.getName() + "\n");
                                    dst.append(bufMod.toString() + "\n");
                                }
                            }
                            // Written whether or not other fields changed. A change only in
                            // curPasswd makes equals false yet passes both equalsWithoutPWD and
                            // equalsPWD, so it produces no line.
                            if (!oldAccount.equalsPWD(curAccount)) {
                                dst.append(actions[1] + "password for user account: " + curAccount.getName() + "\n\n");
                            }
                        }
                    }
                }
            }

            // The second pass reports old accounts whose name is absent from the new list, after
            // all additions and modifications.
            for (int i = 0; i < la1.size(); i++) {
                AccountInfo oldAccount = (AccountInfo)la1.get(i);
                int index2 = la2.indexOfByKey(oldAccount);
                if (index2 == -1) {
                    dst.append(actions[2] + "user account: " +
                                         oldAccount.getName() + "\n");
                }
            }
            // Trimming drops the trailing blank lines, and the text is then wrapped in single
            // newlines. When nothing is reported, the result is "\n\n".
            String str = dst.toString().trim();
            return "\n" + str + "\n";

        } else {
            return dst.toString();
        }
    }

    /**
     * Wraps non-empty text in double quotes. An empty string stays empty, and a null becomes the
     * text null, since StringBuffer.append prints a null String that way.
     */
    private String appendQuotesToString(String inString) {
        StringBuffer sb = new StringBuffer();
        if (inString == null || inString.equals("")) {
            sb.append(inString);
        } else {
            sb.append("\"");
            sb.append(inString);
            sb.append("\"");
        }
        return sb.toString();
    }

    /**
     * Null-safe equality: two nulls are equal, and a single null is unequal.
     */
    private static boolean objEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Needs an active AccessController context, and returns false whenever the fabric is secured.
     */
    public boolean isADCapable() {
        return AccessController.getContext().
                        getSessionContext().isADCapable() &&
                !isFabricSecured();
    }

    /**
     * Static so that AccountInfo.equals and equalsWithoutPWD can call it without an enclosing
     * instance.
     */
    public static boolean isVFEnabled() {
        return AccessController.getContext()
                .getSessionContext().isVFEnabled();
    }

    /** lockout admin accounts */
    private int lockoutAdmin;
    /**
     * Last attribute index, logged through getAttributes.
     */
    public int getLockoutAdmin() { return this.lockoutAdmin; }
    public void setLockoutAdmin(int level) {
                this.lockoutAdmin = level;
    }
    /**
     * Page tab state. It is not among the attributes, so it never appears in the change log.
     */
    private int selectedTab;
    private String selectedTabName;
    public void setSelectedTab(int selectedTab) {
       this.selectedTab = selectedTab;
    }
    public void setSelectedTabName(String selectedTabName) {
       this.selectedTabName = selectedTabName;
    }
    public int getSelectedTab() {
       return selectedTab;
    }
    public String getSelectedTabName() {
       return selectedTabName;
    }
    /**
     * The role list is not part of getAttributes, so changes to it produce no log text here.
     */
    public UserRoleList<UserDefinedRole> getRoles() {
        return roles;
    }

    public void setRoles(UserRoleList<UserDefinedRole> newRoles) {
        roles = newRoles;
    }
}

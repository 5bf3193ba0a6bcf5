package com.obroren.web.admin;

import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.UserRole;
import com.obroren.util.Base64;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Reads the switch's user accounts and password rules from UserAdmin.html into a UserAdminDoc
 * and sends the changes made to them back: removed, added and modified accounts, a restore of
 * the account database and new password rules.
 */
public class UserAdminClient extends DocClient implements SwitchAdminConstantsIf {
    private static Logger logger = WTLoggerFactory.getLogger(UserAdminClient.class);

    private static final String SWHTML = "UserAdmin.html";
    private static final String SETKEY = "UserAdmin";
    private static final String HEADER = "USER_ADMIN";
    private static final String ACCOUNT = "ACCOUNT";
    private static final String HEADER_BEGIN = "--BEGIN USER_ADMIN\n";
    private static final String HEADER_END = "--END USER_ADMIN\n";
    private static final String ACCOUNT_BEGIN = "--BEGIN ACCOUNT\n";
    private static final String ACCOUNT_END = "--END ACCOUNT\n";
    private static final String ACTION = "action";
    private static final String LIST_DELIMITER = ",";

    private static final String MAX_ACCOUNT = "maxAccount";
    private static final String CURRENT_ACCOUNT = "currentAccount";
    private static final String DEFINED_AD_LIST = "definedADList";
    private static final String PASSWORD_MODIFIABLE = "isPasswordModifiable";

    private static final String NAME = "name";
    private static final String ROLE = "role";
    private static final String DESCRIPTION = "description";
    private static final String STATUS = "status";
    private static final String LOCKOUT_STATUS = "lockoutStatus";
    private static final String EXPIRED_STATUS = "expiredStatus";
    private static final String EXPIRED_DATE = "expiredDate";
    private static final String HOME_AD = "homeAD";
    private static final String AD_LIST = "adList";
    private static final String PF_ADMIN = "pfAdmin";
    private static final String AUTH_SOURCE = "authSource";
    private static final String HOME_VF = "homeVF";
    private static final String CHASSIS_ACCESS = "chassisAccess";
    private static final String VF_LIST = "vfList";
    private static final String VF_ROLE_MAP_LIST = "vfRoleMapList";
    private static final String PASSWD = "passwd";
    private static final String NEW_PASSWD = "newPasswd";
    private static final String CONFIRM_PASSWD = "confirmPasswd";
    /**
     * Sent ahead of the password fields of an account block.
     */
    private static final String NOT_ENCRYPTED = "encrypted=0\n";

    /** Password rule keys, in the order of UserAdminDoc's rule attributes PWD_MINAGE..PWD_LOCKOUT_ADMIN. */
    private static final String[] RULE_KEYS = {
        "minAge", "maxAge", "history", "minLen", "reqUppercase", "reqLowercase", "reqDigit",
        "reqPunctuation", "maxRepeat", "maxSequence", "lockoutThreshold", "lockoutDuration",
        "warningPeriod", "lockoutAdmin"
    };

    /** Roles that manage the accounts of other users. */
    private static final String[] SUPER_ROLES = {
        UserRole.Root.getName(), UserRole.Factory.getName(), UserRole.Admin.getName(),
        UserRole.SecurityAdmin.getName()
    };

    private UserAdminDoc uad;
    /**
     * Set by each getDoc; it stays false until the first read.
     */
    private boolean passwordModifiable = false;

    public UserAdminClient() {
    }

    /**
     * The match ignores case; a null role gives false.
     */
    public static boolean isSuperRole(String role) {
        for (int i = 0; i < SUPER_ROLES.length; i++) {
            if (SUPER_ROLES[i].equalsIgnoreCase(role)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The switch's isPasswordModifiable flag from the last read.
     */
    public boolean isPasswordModifiable() {
        return passwordModifiable;
    }

    public Doc getDoc() throws SwitchException {
        if (uad == null) {
            uad = (UserAdminDoc) getDocInstance();
        }
        HashMap header = null;
        HashMap accounts = new HashMap();
        int accountTotal = 0;
        Iterator it = doGet(SWHTML);
        // A null iterator counts as no blocks, so the missing header below raises the exception.
        while (it != null && it.hasNext()) {
            HashMap block = (HashMap) it.next();
            ArrayList argv = (ArrayList) block.get("argv");
            // A block without argv gets the type "" and is ignored.
            String type = (argv == null || argv.isEmpty()) ? "" : (String) argv.get(0);
            if (type.equalsIgnoreCase(HEADER)) {
                header = block;
            } else if (type.equalsIgnoreCase(ACCOUNT)) {
                accountTotal++;
                accounts.put(block.get("BLOCK_ID"), block);
            }
        }
        if (header == null) {
            throw new SwitchException("UserAdminClient: no " + HEADER + " data from switch.");
        }

        uad.setMaxAccount(SwitchAdminUtil.getInt((String) header.get(MAX_ACCOUNT)));
        uad.setCurrentAccount(SwitchAdminUtil.getInt((String) header.get(CURRENT_ACCOUNT)));
        int[] rules = new int[RULE_KEYS.length];
        for (int i = 0; i < RULE_KEYS.length; i++) {
            // setRules and getRules map rules by position, so RULE_KEYS, setRules and getRules
            // must keep one order.
            rules[i] = SwitchAdminUtil.getInt((String) header.get(RULE_KEYS[i]));
        }
        setRules(uad, rules);
        uad.setDefinedADList(toVector(SwitchAdminUtil.ifNull(header.get(DEFINED_AD_LIST))));
        passwordModifiable = "1".equals(header.get(PASSWORD_MODIFIABLE));
        // The restore request is cleared on each read, so putDoc restores only when it is asked
        // for again.
        uad.setRestoreAccount(UserAdminDoc.DISABLE);

        // Accounts come as ACCOUNT_1 .. ACCOUNT_n.
        UserAdminDoc.AccountList list = new UserAdminDoc.AccountList();
        // Only ids ACCOUNT_1 to ACCOUNT_n are read, where n is the number of ACCOUNT blocks. For
        // example, the blocks ACCOUNT_1 and ACCOUNT_3 give n = 2, so ACCOUNT_3 is left out.
        for (int i = 1; i <= accountTotal; i++) {
            HashMap map = (HashMap) accounts.get(ACCOUNT + "_" + i);
            if (map != null) {
                list.add(toAccount(map));
            }
        }
        uad.setAccountList(list);

        UserRoleList<UserDefinedRole> roles = new UserRoleList<UserDefinedRole>();
        try {
            roles.addAll(UserDefinedRoleFactory.getInstance().getAllUserDefinedRoles());
        } catch (DaoException e) {
            // The read still succeeds when the roles can't be read; the doc then gets an empty
            // role list.
            logger.error("Failed to read the user defined roles: ", e);
        }
        uad.setRoles(roles);
        return uad;
    }

    private static UserAdminDoc.AccountInfo toAccount(HashMap map) {
        UserAdminDoc.AccountInfo acc = new UserAdminDoc.AccountInfo(
            SwitchAdminUtil.ifNull(map.get(NAME)),
            SwitchAdminUtil.ifNull(map.get(ROLE)),
            SwitchAdminUtil.ifNull(map.get(DESCRIPTION)),
            SwitchAdminUtil.ifNull(map.get(STATUS)),
            "", "", "",
            SwitchAdminUtil.ifNull(map.get(LOCKOUT_STATUS)),
            SwitchAdminUtil.ifNull(map.get(EXPIRED_STATUS)),
            SwitchAdminUtil.ifNull(map.get(EXPIRED_DATE)),
            SwitchAdminUtil.ifNull(map.get(HOME_AD)),
            toVector(SwitchAdminUtil.ifNull(map.get(AD_LIST))),
            SwitchAdminUtil.getInt((String) map.get(PF_ADMIN)),
            SwitchAdminUtil.getInt((String) map.get(AUTH_SOURCE)));
        acc.setHomeVF(SwitchAdminUtil.ifNull(map.get(HOME_VF)));
        acc.setChassisAccess(SwitchAdminUtil.ifNull(map.get(CHASSIS_ACCESS)));
        acc.setVFList(toVector(SwitchAdminUtil.ifNull(map.get(VF_LIST))));
        acc.setVfRoleMapList(toVector(SwitchAdminUtil.ifNull(map.get(VF_ROLE_MAP_LIST))));
        return acc;
    }

    /** "a,b" gives [a, b]; an empty value gives an empty vector. */
    private static Vector toVector(String value) {
        Vector v = new Vector();
        String[] items = value.split(LIST_DELIMITER);
        for (int i = 0; i < items.length; i++) {
            // Items are trimmed and blank ones dropped: " a, ,b" gives [a, b].
            if (items[i].trim().length() > 0) {
                v.add(items[i].trim());
            }
        }
        return v;
    }

    private static String toList(Vector v) {
        StringBuffer sb = new StringBuffer();
        // A null vector gives "".
        for (int i = 0; v != null && i < v.size(); i++) {
            if (i > 0) sb.append(LIST_DELIMITER);
            sb.append(v.get(i));
        }
        return sb.toString();
    }

    /**
     * Indices follow RULE_KEYS: r[0] is minAge and r[13] is lockoutAdmin.
     */
    private static void setRules(UserAdminDoc d, int[] r) {
        d.setMinAge(r[0]);
        d.setMaxAge(r[1]);
        d.setHistory(r[2]);
        d.setMinLen(r[3]);
        d.setReqUppercase(r[4]);
        d.setReqLowercase(r[5]);
        d.setReqDigit(r[6]);
        d.setReqPunctuation(r[7]);
        d.setMaxRepeat(r[8]);
        d.setMaxSequence(r[9]);
        d.setLockoutThreshold(r[10]);
        d.setLockoutDuration(r[11]);
        d.setWarningPeriod(r[12]);
        d.setLockoutAdmin(r[13]);
    }

    private static int[] getRules(UserAdminDoc d) {
        return new int[] {d.getMinAge(), d.getMaxAge(), d.getHistory(), d.getMinLen(),
            d.getReqUppercase(), d.getReqLowercase(), d.getReqDigit(), d.getReqPunctuation(),
            d.getMaxRepeat(), d.getMaxSequence(), d.getLockoutThreshold(), d.getLockoutDuration(),
            d.getWarningPeriod(), d.getLockoutAdmin()};
    }

    public Object putDoc(Doc doc) throws SwitchException {
        UserAdminDoc newDoc = (UserAdminDoc) doc;
        UserAdminDoc oldDoc = (UserAdminDoc) getBackupDoc();
        // The backup doc is the state last read; the request holds only the differences from it.
        if (newDoc == null || oldDoc == null) {
            throw new SwitchException("UserAdminClient: Doc objects are null");
        }
        String request = buildPostString(oldDoc, newDoc);
        HashMap response = null;
        Iterator it = doSet(SETKEY, request, SWHTML);
        while (it != null && it.hasNext()) {
            response = (HashMap) it.next();
        }
        return response;
    }

    /**
     * The blocks that turn the old doc into the new one: a restore alone when it is asked for,
     * else the removed accounts, the added ones, the modified ones and the password rules.
     */
    static String buildPostString(UserAdminDoc oldDoc, UserAdminDoc newDoc) {
        StringBuffer sb = new StringBuffer();
        // A restore is sent alone; any other change in newDoc is dropped.
        if (UserAdminDoc.ENABLE.equals(newDoc.getRestoreAccount())) {
            sb.append(HEADER_BEGIN).append(ACTION).append("=restoreAccount\n").append(HEADER_END);
            return sb.toString();
        }
        UserAdminDoc.AccountList oldList = oldDoc.getAccountList();
        UserAdminDoc.AccountList newList = newDoc.getAccountList();
        // Accounts are matched with indexOfByKey; every removal is written before any addition or
        // modification.
        for (int i = 0; i < oldList.size(); i++) {
            UserAdminDoc.AccountInfo acc = (UserAdminDoc.AccountInfo) oldList.get(i);
            if (newList.indexOfByKey(acc) == -1) {
                sb.append(ACCOUNT_BEGIN).append(ACTION).append("=remove\n");
                sb.append(NAME).append('=').append(acc.getName()).append('\n');
                sb.append(ACCOUNT_END);
            }
        }
        for (int i = 0; i < newList.size(); i++) {
            UserAdminDoc.AccountInfo acc = (UserAdminDoc.AccountInfo) newList.get(i);
            int index = oldList.indexOfByKey(acc);
            if (index == -1) {
                appendAccount(sb, "add", acc, true);
            } else {
                UserAdminDoc.AccountInfo old = (UserAdminDoc.AccountInfo) oldList.get(index);
                // A modified account carries its passwords only when equalsPWD finds them changed;
                // an added account always carries them.
                if (!old.equals(acc)) {
                    appendAccount(sb, "modify", acc, !old.equalsPWD(acc));
                }
            }
        }
        int[] oldRules = getRules(oldDoc);
        int[] newRules = getRules(newDoc);
        // When any rule differs, all of them are sent together.
        if (!java.util.Arrays.equals(oldRules, newRules)) {
            sb.append(HEADER_BEGIN).append(ACTION).append("=setPasswordRule\n");
            for (int i = 0; i < RULE_KEYS.length; i++) {
                sb.append(RULE_KEYS[i]).append('=').append(newRules[i]).append('\n');
            }
            sb.append(HEADER_END);
        }
        return sb.toString();
    }

    private static void appendAccount(StringBuffer sb, String action, UserAdminDoc.AccountInfo acc, boolean withPassword) {
        sb.append(ACCOUNT_BEGIN).append(ACTION).append('=').append(action).append('\n');
        sb.append(NAME).append('=').append(acc.getName()).append('\n');
        sb.append(ROLE).append('=').append(acc.getRole()).append('\n');
        sb.append(DESCRIPTION).append('=').append(acc.getDescription()).append('\n');
        sb.append(STATUS).append('=').append(acc.getStatus()).append('\n');
        sb.append(LOCKOUT_STATUS).append('=').append(acc.getLockoutStatus()).append('\n');
        sb.append(EXPIRED_STATUS).append('=').append(acc.getExpiredStatus()).append('\n');
        sb.append(HOME_AD).append('=').append(SwitchAdminUtil.ifNull(acc.getHomeAD())).append('\n');
        sb.append(AD_LIST).append('=').append(toList(acc.getADList())).append('\n');
        // Only accounts of a switch with virtual fabrics carry a home VF.
        if (acc.getHomeVF() != null && acc.getHomeVF().length() > 0) {
            sb.append(HOME_VF).append('=').append(SwitchAdminUtil.ifNull(acc.getHomeVF())).append('\n');
            sb.append(CHASSIS_ACCESS).append('=').append(SwitchAdminUtil.ifNull(acc.getChassisAccess())).append('\n');
            sb.append(VF_LIST).append('=').append(toList(acc.getVFList())).append('\n');
            sb.append(VF_ROLE_MAP_LIST).append('=').append(toList(acc.getVfRoleMapList())).append('\n');
        }
        if (withPassword) {
            // Passwords go Base64 encoded, as the login's password change sends them.
            sb.append(NOT_ENCRYPTED);
            // The current password is sent only when it is not empty.
            if (acc.getCurPasswd() != null && acc.getCurPasswd().length() > 0) {
                // getBytes uses the platform's default charset, so characters outside ASCII are
                // encoded as that charset gives them.
                sb.append(PASSWD).append('=').append(Base64.encode(acc.getCurPasswd().getBytes())).append('\n');
            }
            // With withPassword set, the new and confirm passwords must not be null.
            sb.append(NEW_PASSWD).append('=').append(Base64.encode(acc.getNewPasswd().getBytes())).append('\n');
            sb.append(CONFIRM_PASSWD).append('=').append(Base64.encode(acc.getConfirmPasswd().getBytes())).append('\n');
        }
        sb.append(ACCOUNT_END);
    }
}

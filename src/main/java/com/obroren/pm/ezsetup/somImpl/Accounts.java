package com.obroren.pm.ezsetup.somImpl;

import com.obroren.pm.ezsetup.comm.HttpTransport;
import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.util.Base64;

import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The switch's root, factory, admin and user accounts and its password rules, read from
 * UserAdmin.html. updateToPeer sends the password changes set on the accounts.
 */
public class Accounts {

    private static final String PAGE = "UserAdmin.html";
    private static final String KEY = "UserAdmin";

    private Hashtable accounts = new Hashtable();
    private int minimumPasswordLength;
    private int requiredUpperCaseLetters;
    private int requiredLowerCaseLetters;
    private int requiredDigits;
    private int requiredPunctuationChars;

    public void updateFromPeer(URL peer) throws Exception {
        Map blocks = HttpTransport.doGetHtml(peer, PAGE);
        // Without a USER_ADMIN block the five rules keep their values from the last read, or 0
        // before any read.
        Map rules = (Map) blocks.get("USER_ADMIN");
        if (rules != null) {
            minimumPasswordLength = ConvertTypeUtil.convertToInt((String) rules.get("minLen"), 0);
            requiredUpperCaseLetters = ConvertTypeUtil.convertToInt((String) rules.get("reqUppercase"), 0);
            requiredLowerCaseLetters = ConvertTypeUtil.convertToInt((String) rules.get("reqLowercase"), 0);
            requiredDigits = ConvertTypeUtil.convertToInt((String) rules.get("reqDigit"), 0);
            requiredPunctuationChars = ConvertTypeUtil.convertToInt((String) rules.get("reqPunctuation"), 0);
        }
        // The accounts keep their objects across reads, with the passwords set on them.
        Hashtable read = new Hashtable();
        for (Iterator it = blocks.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            // The name is read before the key is tested, so every block on the page must be a Map,
            // not only the ACCOUNT_ ones.
            String name = (String) ((Map) blocks.get(key)).get("name");
            if (key.startsWith("ACCOUNT_") && name != null) {
                // An account already known by this name is kept, with the passwords set on it,
                // rather than made anew.
                Account acc = (Account) accounts.get(name);
                read.put(name, acc != null ? acc : new Account(name));
            }
        }
        // The table is replaced whole, so accounts the page no longer lists are dropped along with
        // their passwords.
        accounts = read;
    }

    /**
     * Sends a password change for each account that has a new password.
     */
    public void updateToPeer(URL peer) throws Exception {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = accounts.values().iterator(); it.hasNext();) {
            Account acc = (Account) it.next();
            // Only accounts with a non-empty new password are sent; if none has one, nothing is
            // posted.
            if (acc.getNewPassword() == null || acc.getNewPassword().length() == 0) {
                continue;
            }
            sb.append("--BEGIN ACCOUNT\n");
            sb.append("action=modify\n");
            sb.append("name=").append(acc.getName()).append("\n");
            // The passwords below go as Base64 text, which is an encoding, so the switch is told
            // they are not encrypted.
            sb.append("encrypted=0\n");
            // The current password line is left out when none is set; the new password and its
            // confirmation are always sent.
            if (acc.getPassword() != null && acc.getPassword().length() > 0) {
                sb.append("passwd=").append(encode(acc.getPassword())).append("\n");
            }
            sb.append("newPasswd=").append(encode(acc.getNewPassword())).append("\n");
            sb.append("confirmPasswd=").append(encode(acc.getConfirmedPassword())).append("\n");
            sb.append("--END ACCOUNT\n");
        }
        if (sb.length() > 0) {
            Switch.post(peer, PAGE, KEY, sb.toString());
        }
    }

    private static String encode(String pwd) {
        // A null password encodes as an empty string. The bytes come from the platform's default
        // charset.
        return Base64.encode((pwd == null ? "" : pwd).getBytes());
    }

    public Account getRoot() {
        // Each of these getters returns null when the page listed no account by that name.
        return (Account) accounts.get("root");
    }

    public Account getFactory() {
        return (Account) accounts.get("factory");
    }

    public Account getAdmin() {
        return (Account) accounts.get("admin");
    }

    public Account getUser() {
        return (Account) accounts.get("user");
    }

    public int getMinimumPasswordLength() {
        return minimumPasswordLength;
    }

    public int getRequiredUpperCaseLetters() {
        return requiredUpperCaseLetters;
    }

    public int getRequiredLowerCaseLetters() {
        return requiredLowerCaseLetters;
    }

    public int getRequiredDigits() {
        return requiredDigits;
    }

    public int getRequiredPunctuationChars() {
        return requiredPunctuationChars;
    }
}

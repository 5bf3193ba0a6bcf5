package com.obroren.pm.ezsetup.somImpl;

/**
 * A user account of the switch and the password change asked for it: the current password, the
 * new one and its confirmation.
 */
public class Account {

    /** The password a switch's accounts have until it is changed. */
    private static final String DEFAULT_PASSWORD = "password";

    private String name;
    private String password;
    private String newPassword;
    private String confirmedPassword;

    /**
     * Package-private, so accounts are made only within this package; Accounts makes one for each
     * name it reads from the switch.
     */
    Account(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDefaultPassword() {
        return DEFAULT_PASSWORD;
    }

    String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    String getConfirmedPassword() {
        return confirmedPassword;
    }

    public void setConfirmedPassword(String confirmedPassword) {
        this.confirmedPassword = confirmedPassword;
    }

    /**
     * With no new password left, updateToPeer skips this account, so clearing keeps a change from
     * being sent twice.
     */
    public void clearPasswords() {
        password = null;
        newPassword = null;
        confirmedPassword = null;
    }
}

package com.obroren.web.common.gui;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.secsan.IsBusyException;
import com.obroren.web.secsan.LoginDialog;
import com.obroren.web.secsan.ModalFrameUtil;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.GridBagLayout;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Shows the login dialog for a WTLogin and verifies the entered credential through the
 * SecureSANManager. After a login into a user specified Admin Domain or Logical Fabric, it
 * switches the session to it through the WTLogin.
 */
public class WTSecureSANLogin implements SecureSANConstants {
    private static Logger logger = WTLoggerFactory.getLogger(WTSecureSANLogin.class);

    private SecureSANManager smgr = SecureSANManager.getInstance();
    private WTLogin parent;
    private LoginDialog loginDialog;
    private static boolean isDoingLogin = false;
    private static final String LOGIN_LOCK = "login_lock";
    private final String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";

    // answer of WTLogin.switchADName and switchVFContext for a domain or fabric that is not valid
    private static final int ERR_INVALID_CONTEXT = -1;

    // "1" when the switch supports Admin Domains
    private String adCapable = "1";
    // "true" when Virtual Fabrics are enabled on the switch
    private String isVFEnabled = "false";

    public WTSecureSANLogin(WTLogin parent) {
        this.parent = parent;
    }

    /**
     * Verify the submitted login credential against the remote peer, and return true if the
     * authentication succeeded; false otherwise.
     */
    public boolean login() throws IOException, SecureSANException {
        // Only one login runs at a time across all instances. A second call fails with
        // IsBusyException instead of waiting.
        synchronized (LOGIN_LOCK) {
            if (isDoingLogin) {
                throw new IsBusyException(MSG_LOGIN_BUSY_EXP);
            }
            isDoingLogin = true;
        }
        logger.debug("==>Begin Login");

        try {
            String[] credential = new String[2];

            // at most three attempts, stopping as soon as the user is authenticated
            for (int attempt = 0; attempt < 3 && !smgr.isAuthenticated(); attempt++) {
                // The dialog is reused between rounds; update refreshes the resource and security
                // mode.
                if (loginDialog == null) {
                    loginDialog = new LoginDialog(parent.getRootFrame(), smgr.getResource(),
                            smgr.isSecurityEnabled(), false, "1".equals(adCapable),
                            Boolean.parseBoolean(isVFEnabled));
                } else {
                    loginDialog.update(smgr.getResource(), smgr.isSecurityEnabled());
                }
                ModalFrameUtil.showAsModal(loginDialog, parent.getRootFrame());
                if (!loginDialog.canProceedWithAuthentication()) {
                    logger.debug("User cancelled login");
                    return false;
                }

                // After a successful change the new password is verified; otherwise the current
                // one is tried.
                if (loginDialog.getChangePwd()) {
                    boolean pwdChanged = parent.changeExpiredPassword(loginDialog.getUsername(),
                            loginDialog.getCurPassword(), loginDialog.getNewPassword());
                    credential[0] = loginDialog.getUsername();
                    if (pwdChanged) {
                        loginDialog.setChangePwd(false);
                        credential[1] = loginDialog.getNewPassword();
                    } else {
                        credential[1] = loginDialog.getCurPassword();
                    }
                } else {
                    credential[0] = loginDialog.getUsername();
                    credential[1] = loginDialog.getPassword();
                }

                // verify the credential on a background thread while the modal wait dialog is
                // shown
                VerifyTask verifyTask = new VerifyTask(credential);
                new Thread(verifyTask).start();
                verifyTask.setVisible(true);

                Throwable throwable = verifyTask.getException();
                if (throwable != null) {
                    // An IOException or NoLicenseException ends the login. Any other error is
                    // shown in the dialog and uses up an attempt.
                    if (throwable instanceof IOException) {
                        throw (IOException) throwable;
                    } else if (throwable instanceof NoLicenseException) {
                        throw (NoLicenseException) throwable;
                    } else if (throwable instanceof SecureSANException) {
                        logger.error("Error:", throwable);
                        loginDialog.setErrorMessage(throwable.getMessage());
                    } else {
                        logger.error("Error:", throwable);
                        loginDialog.setErrorMessage(MSG_AUTH_ERR_EXP);
                    }
                } else {
                    int sts = smgr.getErrorCode();

                    if (sts == 0) {
                        logger.debug("Login with no error");
                        String daysToExpire = smgr.getAuthenInfo(ACCOUNT_DAYTOEXP);
                        if (daysToExpire != null) {
                            JOptionPane.showMessageDialog(parent.getRootFrame(),
                                    "Password will expire in " + daysToExpire
                                    + " days. Please change your password soon.",
                                    "Password Will Expire Soon", JOptionPane.WARNING_MESSAGE);
                        }
                        // A non-home domain or fabric entered in the dialog is applied right after
                        // authentication.
                        if (!loginDialog.isHomeADSelected()) {
                            switchContext(loginDialog.getADName());
                        }
                    } else {
                        if (sts >= 0 && sts < ERR_MSGS.length) {
                            logger.debug("Login failed:" + ERR_MSGS[sts]);
                        } else {
                            logger.debug("Login failed:" + sts);
                        }

                        // Codes 6, 12, 15 and 17 index ERR_MSGS directly, so it must have more
                        // than 17 entries.
                        if ((sts == 12) || (sts == 6)) {
                            loginDialog.setErrorMessage(ERR_MSGS[sts]);
                        } else if ((sts == 15) || (sts == 17)) {
                            // reopen the dialog in change-password mode for the same user
                            loginDialog.setErrorMessage(ERR_MSGS[sts]);
                            String username = loginDialog.getUsername();
                            // The change-password dialog is shown on the next round, which still
                            // counts toward the three.
                            loginDialog = new LoginDialog(parent.getRootFrame(), true, smgr.getResource());
                            loginDialog.setUserName(username);
                            loginDialog.setChangePwd(true);
                        } else if (sts == 16) {
                            JOptionPane.showMessageDialog(parent.getRootFrame(), "Account ["
                                    + loginDialog.getUsername()
                                    + "] was locked out. Please contact your System Administrator.",
                                    "Login Failed.", JOptionPane.WARNING_MESSAGE);
                        } else {
                            loginDialog.setErrorMessage(MSG_AUTH_FAIL_EXP);
                        }
                    }
                }
                // In change-password mode only the passwords are cleared, keeping the user name.
                if (loginDialog.getChangePwd()) {
                    loginDialog.clearPassword();
                } else {
                    loginDialog.clear();
                }
            }
            return smgr.isAuthenticated();
        } finally {
            // Runs on every exit after the flag was set, so a failed login does not block the next
            // one.
            isDoingLogin = false;
            if (loginDialog != null) {
                loginDialog.clear();
            }
            logger.debug("==>End Login");
        }
    }

    /**
     * Switches the new session to the Logical Fabric (Virtual Fabrics enabled) or Admin Domain
     * the user entered; when the switch rejects it, the user picks one from the valid ones.
     */
    private void switchContext(String name) throws IOException, SecureSANException {
        // For fabrics, the one picked by selectVF is applied without checking the result; for
        // Admin Domains, a second failure is reported to the user.
        if (Boolean.parseBoolean(isVFEnabled)) {
            if (parent.switchVFContext(name) == ERR_INVALID_CONTEXT) {
                parent.switchVFContext(parent.selectVF());
            }
        } else if (parent.switchADName(name) == ERR_INVALID_CONTEXT) {
            String newADName = parent.selectAD();
            if (parent.switchADName(newADName) < 0) {
                JOptionPane.showMessageDialog(parent.getRootFrame(), "Cannot select Admin Domain["
                        + newADName + "]", "Select User Specified Admin Domain Failed.",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * check if login cancelled; ie user pressed Cancel button on Login Dialog
     * return false if not-cancelled, true otherwise
     */
    public boolean loginCancelled() {
        // Valid only after login() has created the dialog.
        return !loginDialog.canProceedWithAuthentication();
    }

    /**
     * The switch address shown or entered in the login dialog.
     */
    public String getSwitchAddress() {
        return loginDialog.getSwitchAddress();
    }

    public void setADCapable(String adCapable) {
        this.adCapable = adCapable;
    }

    public void setVFEnabled(String isVFEnabled) {
        this.isVFEnabled = isVFEnabled;
    }

    /**
     * Modal wait dialog that runs verifyAuthen on its own thread. Closing by the window button is
     * disabled, so it stays up until verification ends.
     */
    class VerifyTask extends JDialog implements Runnable {
        private String[] credential;
        private Throwable throwable;

        public VerifyTask(String[] credential) {
            super(parent.getRootFrame(), MSG_WAIT_TITLE, true);

            JPanel jp = new JPanel(new GridBagLayout());
            String msg = smgr.isSecurityEnabled() ? MSG_SECURE_AUTH_WAIT : MSG_AUTH_WAIT;
            jp.add(new JLabel(" "), AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 1, 1, true, true));
            jp.add(new JLabel(msg, SwingConstants.CENTER),
                    AwtUtil.getGBConstraints(1, 1, 1.0, 1.0, 1, 1, true, true));
            jp.add(new JLabel(" "), AwtUtil.getGBConstraints(2, 2, 1.0, 1.0, 1, 1, true, true));
            getContentPane().add(jp);
            this.credential = credential;
            setLocationRelativeTo(parent.getRootFrame());
            setSize(400, 150);
            setResizable(false);
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        }

        public void run() {
            throwable = null;
            // wait until the modal dialog is showing
            while (!isVisible()) {
                try {
                    Thread.sleep(500);
                } catch (Throwable t) {
                }
            }
            try {
                smgr.verifyAuthen(credential);
            } catch (Throwable t) {
                // Any Throwable is kept for the login thread to rethrow or show.
                throwable = t;
            } finally {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setVisible(false);
                        dispose();
                    }
                });
            }
        }

        public Throwable getException() {
            return throwable;
        }
    }
}

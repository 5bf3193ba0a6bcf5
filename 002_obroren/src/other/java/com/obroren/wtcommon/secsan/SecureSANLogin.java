/*
 * Runs an interactive login against the peer's SecureSANManager. Up to three times it fills a
 * login dialog from the manager's realm and resource, takes the user's credentials, and checks
 * them on a worker thread while a modal wait dialog blocks the caller. The outcome of each attempt
 * decides the next step: an IOException or NoLicenseException ends the login, other failures put a
 * message in the dialog and retry, and some server error codes switch to a change-password dialog.
 * A static flag lets only one login run at a time across all instances.
 */
package com.obroren.wtcommon.secsan;

import com.obroren.web.secsan.IsBusyException;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SecureSANLogin implements SecureSANConstants {

    /**
     * Obtained at construction, so a peer must already be bound in SecureSANManager; otherwise
     * getInstance throws IllegalArgumentException and no SecureSANLogin is built.
     */
    private SecureSANManager smgr = SecureSANManager.getInstance();
    private Component parent;
    private LoginDialog loginDialog;
    /**
     * Guarded by LOGIN_LOCK, a string literal and so one monitor shared by every instance;
     * together they make a second concurrent login fail fast with IsBusyException.
     */
    private static boolean isDoingLogin;
    private static final String LOGIN_LOCK = "login_lock";
    /**
     * Key passed to getAuthenInfo after a successful login; a non-null value is shown to the user
     * as the number of days before the password expires.
     */
    private final String ACCOUNT_DAYTOEXP ="daysToPwdExpiration";

    public SecureSANLogin(Component parent) {
        this.parent = parent;
        loginDialog = new LoginDialog(this.parent);
    }

    /**
     * Returns true when the manager is authenticated at the end, and false at once if the user
     * cancels the dialog. The flag is set before the try, so once it is set the finally block
     * always clears it.
     */
    public boolean login() throws IOException, SecureSANException {
        synchronized (LOGIN_LOCK) {
            if (isDoingLogin) {
                throw new IsBusyException(MSG_ERR_LOGIN_BUSY);
            }
            isDoingLogin = true;
        }
        Debug.print("==>Begin Login"+ (System.currentTimeMillis()));
        try {
            String[] credential = new String[2];
            // At most three tries. A success runs continue, and the next pass breaks on
            // isAuthenticated, so a success on the second try ends the loop at the third check.
            for (int i = 0; i < 3; i++) {

                if (smgr.isAuthenticated()) {
                    break;
                }

                loginDialog.update(smgr.getRealm(),
                                   smgr.getResource(),
                                   smgr.isSecurityEnabled());

                if (!loginDialog.showDialog()) {
                    Debug.print("User cancelled login");
                    return false;
                }
                if (loginDialog.getChangePwd()){
                    // Requires parent to be a LoginApplet, else ClassCastException. If the change
                    // succeeds, the new password is verified next; if it fails, the current one
                    // is.
                    boolean b= ((LoginApplet)parent).changeExpiredPassword(loginDialog.getUsername(),loginDialog.getCurPassword(),loginDialog.getNewPassword());
                    if (b){
                        loginDialog.setChangePwd(false);
                        credential[0] = loginDialog.getUsername();
                        credential[1] = loginDialog.getNewPassword();

                    }else{
                        //Change password failed, just get last password
                         credential[0] = loginDialog.getUsername();
                         credential[1] = loginDialog.getCurPassword();
                    }
                }else{

                credential[0] = loginDialog.getUsername();
                credential[1] = loginDialog.getPassword();
                }
                // The thread starts before setVisible(true) because the modal dialog blocks here
                // until VerifyTask.finished hides it; the task's result is read only after that.
                VerifyTask task = new VerifyTask(credential);
                new Thread(task).start();
                task.setVisible(true);
                Throwable e;
                if ((e = task.getException()) != null) {
                    // These two types end the whole login by propagating; any other exception only
                    // sets a message and lets the loop retry.
                    if (e instanceof IOException) {
                        throw (IOException) e;
                    }
                    if (e instanceof NoLicenseException) {
                        throw (NoLicenseException) e;
                    }
                    if (e instanceof SecureSANException) {
                        Debug.printTrace(e);
                        loginDialog.setErrorMessage(e.getMessage());
                    } else {
                        Debug.printTrace(e);
                        loginDialog.setErrorMessage(MSG_ERR_AUTHEN_PROC);
                    }
                }
                else {
                    int err = smgr.getErrorCode();
                    if (err == 0) {
                        Debug.print("Login with no error");
                        //check password expiration
                        String dayToExp = smgr.getAuthenInfo(ACCOUNT_DAYTOEXP);
                        System.out.println("dayToExp="+dayToExp);
                        if (null != dayToExp){
                            StringBuffer buf = new StringBuffer();
                            buf.append("Password will expire in ");
                            buf.append(dayToExp + " days.");
                            JOptionPane.showMessageDialog(parent,buf.toString(),"Password Will Expire Soon",JOptionPane.WARNING_MESSAGE);
                        }
                        // Skips the field clearing below; the next pass sees isAuthenticated and
                        // stops.
                        continue;
                    } else if (err >= 0 && err < ERR_MSGS.length) {
                        Debug.print("Login failed:" + ERR_MSGS[err]);
                    } else {
                        Debug.print("Login failed:" + err);
                    }
                    if (err == 12 || err == 6) {
                        loginDialog.setErrorMessage(ERR_MSGS[err]);
                    } else if (err == 15 || err == 17) {
                        loginDialog.setErrorMessage(ERR_MSGS[err]);
                        String userName=loginDialog.getUsername();
                        // Replaces the dialog with a change-password one that keeps the user name;
                        // later passes and the finally block use this new instance.
                        loginDialog=null;
                        loginDialog = new LoginDialog(parent,true,smgr.getResource());
                        loginDialog.setUserName(userName);
                        loginDialog.setChangePwd(true);
                        System.out.println("Password expired,loginDialog.getChangePwd()= "+loginDialog.getChangePwd());
                    } else if (err == 16){
                        String userName=loginDialog.getUsername();
                        JOptionPane.showMessageDialog(
                                            parent,
                                            "Account [" + userName
                                                    + "] was locked out." +
                                                    " Please contact your System Administrator.",
                                            "Login Failed.",
                                            JOptionPane.WARNING_MESSAGE);
                    } else {
                        loginDialog.setErrorMessage(MSG_ERR_AUTHEN_FAIL);
                    }
                }

                // In change-password mode the user name set earlier is kept and only the passwords
                // are wiped.
                if (loginDialog.getChangePwd()) //clear password only
                    loginDialog.clearPassword();
                else
                    loginDialog.clear();//clear all fields
            }
            return smgr.isAuthenticated();
        } finally {
            isDoingLogin = false;
            if (loginDialog != null) {
                loginDialog.clear();
            }
            Debug.print("==>End Login" + (System.currentTimeMillis()));
        }
    }

    /**
     * Modal wait dialog that is also the worker: run verifies the credential off the calling
     * thread and stores any Throwable for the login loop to read.
     */
    class VerifyTask extends JDialog implements Runnable {

        private Runnable task = null;
        private Thread taskThread = null;
        private JLabel label;
        private String[] credential;
        private Throwable exception;

        public VerifyTask(String[] credential) {
            // Modal, so showing it blocks the caller. Closing by the window button is disabled, so
            // only finished() can dismiss it.
            super(AwtUtil.getParentFrame(parent), WAIT_TITLE, true);
            JPanel p = new JPanel(new GridBagLayout());
            label = new FlexTextLabel(smgr.isSecurityEnabled() ? MSG_SECURE_AUTHEN_WAIT : MSG_AUTHEN_WAIT, SwingConstants.CENTER);
            p.add(new JLabel(" "), AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 1, 1, true, true));
            p.add(label, AwtUtil.getGBConstraints(1, 1, 1.0, 1.0, 1, 1, true, true));
            p.add(new JLabel(" "), AwtUtil.getGBConstraints(2, 2, 1.0, 1.0, 1, 1, true, true));
            getContentPane().add(p);
            this.credential = credential;
            setLocationRelativeTo(parent);
            setSize(400, 150);
            setResizable(false);
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        }

        public void run() {

            exception = null;

            // wait until the modal wait dialog is shown
            while (!isVisible()) {
                // Polling every 500 ms keeps finished() from hiding the dialog before it appears,
                // which would leave setVisible(true) blocked with nothing left to close it.
                try {
                    Thread.currentThread().sleep(500);
                } catch (Throwable e) {}
            }
            try {
                smgr.verifyAuthen(credential);
            } catch (Throwable e) {
                exception = e;
                // The finally still runs finished(), so the dialog also closes on failure.
                return;
            } finally {
                finished();
            }
        }

        public Throwable getException() {
            return exception;
        }

        /**
         * Hides and disposes on the event thread via invokeLater, which releases the blocked
         * setVisible(true) in login.
         */
        private void finished() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setVisible(false);
                    VerifyTask.this.dispose();
                }
            });
        }
    }

}

/*
 * Runs an interactive login against the shared SecureSANManager. A static flag held under a lock
 * admits one login at a time. Each attempt shows the LoginDialog, builds a username/password pair
 * (changing an expired password first when the dialog asks for it), and verifies it on a worker
 * thread behind a modal VerifyTask wait dialog. The thrown exception or the manager's error code
 * then decides the message shown, a switch to a change-password dialog, or a lockout warning. The
 * result is whether the manager is authenticated when the attempts end.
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
import javax.swing.SwingUtilities;

/**
 *
 * <code>SecureSANLogin</code> performs a user login through authen service,
 * gets authentication token, and caches it in <code>SecureSANManager</code>. To
 * use it, a client constructs an instance of SecureSANLogin and then invokes
 * the <code>login</code> method, which prompts for the user's credential.
 *
 * <p>
 * The following code fragment shows how to use it:
 * <pre><code>
 * SecureSANLogin sslogin = new SecureSANLogin(parentWin);
 * sslogin.login();
 *
 * if (SecureSANManager.getInstance().isAuthenticated()) {
 *     // indicate authentication
 * }
 *
 * </code></pre>
 *
 * <p>
 * <code>parent</code> is used as the parent component of the login GUI.
 *
 * </p>
 *
 *
 */
public class SecureSANLogin implements SecureSANConstants {
    /**
     * The manager supplies the realm, resource, security flag, error code and authentication state
     * read during login, and it holds the result of verification.
     */
    private SecureSANManager smgr = SecureSANManager.getInstance();
    private Component parent;
    private LoginDialog loginDialog;

    // Indicates whether an authentication is in progress
    private static boolean isDoingLogin = false;
    /**
     * Static lock for the check-and-set of isDoingLogin, so two logins cannot both start, even
     * from different instances.
     */
    private static final String LOGIN_LOCK="login_lock";

    /**
     * Key passed to getAuthenInfo after a login with error code 0; a non-null value brings up a
     * password-expiry warning.
     */
    private final String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";

    /**
     *
     * Construct an instance of SecureSANLogin.
     *
     * @param parent
     *            the parent component of the login dialog
     */

    public SecureSANLogin(Component parent) {
        this.parent = parent;
        // One dialog is reused across attempts; login replaces it only when the password must be
        // changed.
        this.loginDialog = new LoginDialog(this.parent);
    }

    /**
     *
     * Performs a login with the credential entered in the login dialog.
     *
     * @return true if login succeeds, false otherwise
     *
     */

     public boolean login() throws java.io.IOException, SecureSANException {

        VerifyTask verifyT = null;
        // A second call while a login is running throws IsBusyException before the try block, so
        // its finally does not clear the flag that the running login owns.
        synchronized (LOGIN_LOCK) {
            if( isDoingLogin ) {
                throw new IsBusyException(MSG_ERR_LOGIN_BUSY);
            }
            isDoingLogin = true;
        }
        Debug.print("==>Begin Login" + System.currentTimeMillis());
        try {
            String[] credential = new String[2];

            for (int i=0 ; i<3 && !smgr.isAuthenticated(); i++ ) {
                loginDialog.update(smgr.getRealm(), smgr.getResource(),
                                         smgr.isSecurityEnabled());

                // Cancelling returns false at once; the finally block still releases the flag and
                // clears the dialog.
                if (! loginDialog.showDialog()) {

                    Debug.print("User cancelled login");
                    return false;
                }

                // if change password is true, the expired password is
                // changed first

                if (loginDialog.getChangePwd()) {
                    // The parent is cast to LoginApplet here, so the change-password path needs
                    // that parent type. If the change succeeds, the new password is verified and
                    // the change flag is dropped; otherwise the current password is tried.
                    boolean b = ((LoginApplet)parent).changeExpiredPassword(loginDialog.getUsername(),
                                                                            loginDialog.getCurPassword(),
                                                                            loginDialog.getNewPassword());
                    if (b) {
                        loginDialog.setChangePwd(false);
                        credential[0] = loginDialog.getUsername();
                        credential[1] = loginDialog.getNewPassword();
                    }
                    else {
                        credential[0] = loginDialog.getUsername();
                        credential[1] = loginDialog.getCurPassword();
                    }
                }
                else {
                    credential[0] = loginDialog.getUsername();
                    credential[1] = loginDialog.getPassword();
                }
                // A new wait dialog and thread are made for each attempt; credential is the same
                // array, refilled each time.
                verifyT = new VerifyTask(credential);
                new Thread(verifyT).start();
                // The modal setVisible(true) blocks this thread until finished() hides the dialog,
                // so the outcome is known when the next line runs.
                verifyT.setVisible(true);
                Throwable e;
                int err;

                // IOException and NoLicenseException leave login. Other SecureSANExceptions show
                // their message; any other throwable shows a generic message, and the loop goes on
                // to the next attempt.
                if ((e = verifyT.getException()) != null) {
                    if (e instanceof java.io.IOException) {
                        throw (java.io.IOException) e;
                    }
                    if (e instanceof NoLicenseException) {
                        throw (NoLicenseException) e;
                    }
                    if (e instanceof SecureSANException) {
                        Debug.printTrace(e);
                        loginDialog.setErrorMessage(((SecureSANException)e).getMessage());
                    } else {
                        Debug.printTrace(e);
                        loginDialog.setErrorMessage(MSG_ERR_AUTHEN_PROC);
                    }
                } else {
                    // Error code 0 counts as success here, but the loop condition still checks
                    // isAuthenticated before ending.
                    err = smgr.getErrorCode();

                    if (err == 0) {
                        Debug.print("Login with no error");
                        String dayToExp = smgr.getAuthenInfo(ACCOUNT_DAYTOEXP);
                        System.out.println("dayToExp=" +dayToExp);
                        if(dayToExp!=null){
                            StringBuffer buf = new StringBuffer();
                            buf.append("Password will expire in ");
                            buf.append(dayToExp + " days.");
                            JOptionPane.showMessageDialog(parent,buf.toString(),"Password Will Expire Soon",JOptionPane.WARNING_MESSAGE);

                        }
                        continue;
                    } else {
                        // This bounds check guards only the debug print; the branches below index
                        // ERR_MSGS directly with the fixed codes 6, 12, 15 and 17.
                        if (err >= 0 && err < SecureSANConstants.ERR_MSGS.length) {
                            Debug.print("Login failed:" + ERR_MSGS[err]);
                        } else {
                            Debug.print("Login failed:" + err);
                        }
                        if ((err == 12)
                                || (err == 6))
                            loginDialog.setErrorMessage(SecureSANConstants.ERR_MSGS[err]);
                        else if((err == 15)
                                 || (err == 17))
                        {
                            // the password is expired or reset, so the user is forced
                            // to change it in a new login dialog
                            loginDialog.setErrorMessage(SecureSANConstants.ERR_MSGS[err]);
                            String userName = loginDialog.getUsername();

                            //force create a login dialog for change password
                            loginDialog=null;
                            // Codes 15 and 17 swap in a change-password dialog that keeps the
                            // username, so the next attempt takes the getChangePwd branch.
                            loginDialog = new LoginDialog(parent, true, smgr.getResource());
                            loginDialog.setUserName(userName);
                            loginDialog.setChangePwd(true);
                            System.out.println("Password expired,loginDialog.getChangePwd()= "+loginDialog.getChangePwd());
                        }else if(err == 16)
                        {
                           String userName = loginDialog.getUsername();

                           //login failed because the account was locked out,we show a message to user:
                           JOptionPane.showMessageDialog(parent, "Account [" + userName + "] was locked out. Please contact your System Administrator.",
                                                         "Login Failed.", JOptionPane.WARNING_MESSAGE);
                        }
                        else {
                            loginDialog.setErrorMessage(MSG_ERR_AUTHEN_FAIL);
                        }
                    }
                }
                // In change-password mode only the password fields are cleared, so the username
                // stays for the next attempt.
                if (loginDialog.getChangePwd())
                 loginDialog.clearPassword();
              else
                 loginDialog.clear();

            }

            // The result comes from the manager's state, not the last error code. Three failed
            // attempts therefore return false.
            return smgr.isAuthenticated();
        } finally {
            // Reset in finally, so a return, a cancel or a thrown exception all release the login
            // for the next caller.
            isDoingLogin = false;
            if (loginDialog != null) {
                loginDialog.clear();
            }
              Debug.print( "==>End Login" + System.currentTimeMillis() );
        }
    }

    /**
     * A modal wait dialog that is also the Runnable doing the verification, so the verification's
     * end is what closes it.
     */
    class VerifyTask extends JDialog implements Runnable {
        private Runnable task = null;

        private Thread taskThread = null;

        private JLabel label;

        private String[] credential;

        private Throwable exception;

        public VerifyTask(String[] credential) {
            // Modal over the frame that holds the parent, which blocks login's call to
            // setVisible(true).
            super(com.obroren.wtcommon.gui.AwtUtil.getParentFrame(parent), WAIT_TITLE, true);

            JPanel p = new JPanel(new GridBagLayout());
            label = new FlexTextLabel(smgr.isSecurityEnabled() ?
                                MSG_SECURE_AUTHEN_WAIT : MSG_AUTHEN_WAIT, 0);

            p.add(new JLabel(" "), AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 1, 1, true, true));
            p.add(label, AwtUtil.getGBConstraints(1, 1, 1.0, 1.0, 1, 1, true, true));
            p.add(new JLabel(" "), AwtUtil.getGBConstraints(2, 2, 1.0, 1.0, 1, 1, true, true));

            getContentPane().add(p);
            this.credential = credential;

            setLocationRelativeTo(parent);
            setSize(400, 150);
            setResizable(false);
            // The user cannot close the wait dialog; only finished() closes it.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        }

        public void run() {
            exception = null;

            // Polls every 500 ms until the dialog is showing, so finished() cannot hide it before
            // it is shown, which would leave the modal call blocked.
            while (true) {
                if (isVisible()) {
                    break;
                }
                try {
                    Thread.currentThread().sleep(500);
                } catch (Throwable e) {
                }
            }

            try {
                // Any Throwable is stored and read by login after the dialog closes; exception is
                // reset at the start of run.
                smgr.verifyAuthen(credential);
            } catch (Throwable e) {
                exception = e;
            } finally {
                finished();
            }
        }

        public Throwable getException() {
            return exception;
        }

        private void finished() {
            // Hiding and disposing run on the event thread, which returns control to the blocked
            // setVisible(true) in login.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setVisible(false);
                    dispose();
                }
            });
        }
    }

}

/*
 * Runs up to three credential prompts against the SecureSANManager singleton, and a static busy
 * flag lets only one login run at a time across instances. Each attempt shows the LoginDialog and,
 * if asked, first changes an expired password through the parent WTLogin. It then verifies the
 * credentials on a worker thread while a modal VerifyTask wait dialog blocks the caller. The
 * manager's error code picks the next step: success ends the loop, 15 or 17 switch to
 * change-password mode, 16 reports a lockout, and other codes show a message before the retry.
 */
package com.obroren.wtcommon.secsan;

import com.obroren.web.secsan.IsBusyException;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class WTSecureSANLogin implements SecureSANConstants {
    // instances variables
    private SecureSANManager smgr;

    private WTLogin parent;

    private Frame rootFrame;

    private LoginDialog loginDialog;

    // variables for authentication management
    private static boolean isDoingLogin;

    /**
     * The busy flag is static, so it covers every instance; this lock guards only the test-and-set
     * of isDoingLogin.
     */
    private static final String LOGIN_LOCK = "login_lock";

    final private String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";

    /**
     * The dialog is built once and reused across attempts, except when an expired password
     * replaces it with a change-password dialog.
     */
    public WTSecureSANLogin(WTLogin p) {
        this.smgr = SecureSANManager.getInstance();
        this.parent = p;
        this.rootFrame = parent.getRootFrame();
        loginDialog = new LoginDialog(rootFrame);
    }

    /**
     * perform authentication, and return true if success
     */
    public boolean login() throws IOException, SecureSANException {
        // A second login during one in progress fails at once with IsBusyException instead of
        // waiting. The flag is cleared in the finally block, so every exit from the try, including
        // cancel and thrown exceptions, frees it.
        synchronized (LOGIN_LOCK) {
            if (isDoingLogin) {
                throw new IsBusyException(MSG_ERR_LOGIN_BUSY);
            }
            isDoingLogin = true;
        }

        Debug.print("==>Begin Login" + System.currentTimeMillis());
        try {
            String credential[] = new String[2];
            String dayToExp = null;

            // Stops after three attempts or as soon as the manager reports it is authenticated;
            // after three failures the method returns false.
            for (int i = 0; i < 3 && !smgr.isAuthenticated(); i++) {
                loginDialog.update(smgr.getRealm(), 
						smgr.getResource(), 
						smgr.isSecurityEnabled());
                //If user cancels the input, then return false.
                if (!loginDialog.showDialog()) {
                    Debug.print("User cancelled login");
                    return false;
                }
                //If change password is checked, it will display warning, if it cannot set the new password
                if (loginDialog.getChangePwd()) {
                    // After a successful change the new password is used and change mode is turned
                    // off; if the change fails, the current password is tried instead.
                    boolean b = parent.changeExpiredPassword(loginDialog
                            .getUsername(), loginDialog.getCurPassword(),
                            loginDialog.getNewPassword());
                    if (b) {
                        loginDialog.setChangePwd(false);
                        credential[0] = loginDialog.getUsername();
                        credential[1] = loginDialog.getNewPassword();
                    } else {
                        credential[0] = loginDialog.getUsername();
                        credential[1] = loginDialog.getCurPassword();
                    }
                } else {
                    credential[0] = loginDialog.getUsername();
                    credential[1] = loginDialog.getPassword();
                }

                VerifyTask task = new WTSecureSANLogin.VerifyTask(credential);
    
                // setVisible on the modal wait dialog blocks until the worker's finished() hides
                // it, so the checks below run only after verification has ended.
                new Thread(task).start();
                task.setVisible(true);

                Throwable e;
                //Handle if any exception happened in the VerifyTask.run();
                if ((e = task.getException()) != null) {
                    // IOException and NoLicenseException end the whole login and reach the caller.
                    // NoLicenseException is tested before the general SecureSANException branch,
                    // which only shows the message and lets the user retry.
                    if (e instanceof IOException) {
                        throw (IOException) e;
                    }
                    if (e instanceof NoLicenseException) {
                        throw (NoLicenseException) e;
                    } else if (e instanceof SecureSANException) {
                        Debug.printTrace(e);
                        loginDialog.setErrorMessage(e.getMessage());
                    } else {
                        Debug.printTrace(e);
                        loginDialog.setErrorMessage(MSG_ERR_AUTHEN_PROC);
                    }
                } else {
                    int err = smgr.getErrorCode();
                    if (err == 0) {
                        Debug.print("Login with no error");
                        // On success, continue skips the field clearing at the bottom, and the
                        // loop condition then ends the loop if the manager reports authenticated.
                        // A dayToExp of "5" shows "Password will expire in 5 days.".
                        dayToExp = smgr.getAuthenInfo(ACCOUNT_DAYTOEXP);
						System.out.println("dayToExp=" + dayToExp );
                        if (dayToExp != null) {
                            StringBuffer buf = new StringBuffer();
                            buf.append("Password will expire in ");
                            //append day to Expire
                            buf.append(dayToExp + " days.");
                            JOptionPane.showMessageDialog(rootFrame, buf
                                    .toString(), "Password Will Expire Soon",
                                    JOptionPane.WARNING_MESSAGE);
                        }

                        continue;
                    } else if (err < 0 || err >= ERR_MSGS.length) {
                        Debug.print("Login failed:" + err);
                    } else {
                        Debug.print("Login failed:" + ERR_MSGS[err]);
                    }
                    if (err == 12 || err == 6) {
                        loginDialog.setErrorMessage(ERR_MSGS[err]);
                    } else if (err == 15 || err == 17 ) {
                        loginDialog.setErrorMessage(ERR_MSGS[err]);
                        String userName = loginDialog.getUsername();
                        loginDialog = null;
                        //create a new loginDialog for change password
                        loginDialog = new LoginDialog(rootFrame, true,smgr.getResource());
                        loginDialog.setUserName(userName);
                        loginDialog.setChangePwd(true);
						System.out.println("Password expired,loginDialog.getChangePwd()= " + loginDialog.getChangePwd() );
                    } 
					else if (err == 16) {
						String userName = loginDialog.getUsername();
                        JOptionPane.showMessageDialog(rootFrame, "Account ["+ userName + "] was locked out. Please contact your System Administrator.", "Login Failed.",
                            JOptionPane.WARNING_MESSAGE);
                    } 
					else {
                        //General case
                        loginDialog.setErrorMessage(MSG_ERR_AUTHEN_FAIL);
                    }
                }
				// In change-password mode only the password fields are cleared, so the
				// carried-over user name stays; otherwise the whole dialog is reset.
				if(loginDialog.getChangePwd()){
					loginDialog.clearPassword();
				}else {
					loginDialog.clear();
				}
            }
            return smgr.isAuthenticated();
        }
        finally {
            isDoingLogin = false;
            if (loginDialog != null) loginDialog.clear();
			Debug.print("==>End Login" + System.currentTimeMillis());
        }
    }

    /**
     * Modal wait dialog that is also the Runnable doing the verification. login() starts it on a
     * new thread and then shows it; run() hides it when verifyAuthen returns or throws, and keeps
     * any throwable for getException.
     */
    class VerifyTask extends JDialog implements Runnable{
        //task used to verify authentication information by waiting dialog
        private Runnable task = null;

        private Thread taskThread = null;

        //wait label on the waiting dialog
        private JLabel label;

        //authentication information to verified by smgr
        private String[] credential;

        //the exception happened when smgr verifies authentication info
        private Throwable exception;

        /**
         * Constructor with parameters,to initialize waiting dialog
         */
        public VerifyTask(String[] credential){
            // Modal on rootFrame, so setVisible(true) in login() does not return until the dialog
            // is hidden.
            super(rootFrame, WAIT_TITLE, true);
            JPanel p = new JPanel(new GridBagLayout()); //overall waiting area
            JPanel progressPanel = new JPanel(new BorderLayout());//place progressBar
            JProgressBar progressBar = new JProgressBar();//wait shown in progress

            //wait shown in progress
            progressBar.setIndeterminate(true);
            progressPanel.add(progressBar, BorderLayout.CENTER);
            progressPanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));

            //wait label's text changed with secureEnabled
            label = new FlexTextLabel(
                    smgr.isSecurityEnabled()?MSG_SECURE_AUTHEN_WAIT: MSG_AUTHEN_WAIT,
                    JLabel.LEFT);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridwidth = GridBagConstraints.REMAINDER;//from top to bottom
            gbc.weightx = 1.0;

            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(2, 0, 2,0);//spacing the waiting area

            p.add(Box.createHorizontalGlue(), gbc);
            p.add(label, gbc);
            p.add(Box.createHorizontalGlue(), gbc);
            p.add(progressPanel, gbc);

            p.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
            getContentPane().add(p);

            this.credential = credential;
            setLocationRelativeTo(rootFrame);
            setSize(400, 150);
            //align the waiting dialog

            Dimension screenSize =
              Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dialogSize = getSize();
            // This centering overrides setLocationRelativeTo: on a 1920x1080 screen the 400x150
            // dialog is placed at (760, 465).
            int x = (screenSize.width - dialogSize.width) / 2;
            int y = (screenSize.height - dialogSize.height) / 2;
            setLocation(x, y);

            setResizable(false);

            // The user cannot close the wait dialog, so login() resumes only after run() has
            // finished verifying.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        }

        /**
         * run() Method will provide verifying behavior, and check if it can be
         * finished
         */
        public void run(){
            // Polling every 500 ms until the dialog is visible keeps finished() from hiding it
            // before login() shows it; a hide that came first would leave the modal
            // setVisible(true) in login() with nothing to close it.
            exception = null;

            //wait until the dialog is visible
            while(!this.isVisible()){
                try{
                    Thread.currentThread().sleep(500);
                }catch(Throwable e){

                }
            }

            try{
                // Any Throwable is stored rather than thrown, because this runs on the worker
                // thread and login() reads it after the dialog closes.
                smgr.verifyAuthen(credential);
            }catch(Throwable e){
                //keep the exception for the caller
                exception = e;
            }finally{
                finished();
            }
        }

        /**
         * getException() Method will return exception if occurred while verfying
         */
        public Throwable getException() {
            return exception;
        }

        /**
         * finished() Method will perform closing the dialog after handling
         */
        private void finished(){
            // Hiding and disposing are posted to the Swing event thread, and hiding is what ends
            // the modal wait in login().
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    setVisible(false);
                    dispose();
                }
            });
        }
    }
}

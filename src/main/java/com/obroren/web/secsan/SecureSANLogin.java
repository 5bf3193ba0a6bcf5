/*
 * Runs the interactive login against the switch session held by the shared SecureSANManager. A
 * static busy flag, checked under a lock, lets only one login run at once. Each of up to three
 * attempts shows the login dialog, gathers credentials, and verifies them on a background thread
 * while a modal wait dialog blocks the caller. The manager's error code then decides whether to
 * warn about password expiry, switch admin domain, reopen the dialog in change-password mode, or
 * show an error.
 */
package com.obroren.web.secsan;

import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 *  This class is responsible for displaying and processing the login dialog
 *  in several different scenarios. This will use Secure SAN Manager for the
 *  communication with a switch (or a fabric).
 */
public class SecureSANLogin implements SecureSANConstants {
	
    /*   
     *  SecureSANManager.getInstance() is/can be called multiple times, but it returns
     *  the same instance created at the 1st time.
     */
    private SecureSANManager smgr = SecureSANManager.getInstance();
    /**
     * Owner for every dialog; the change-password and admin-domain paths cast it to LoginApplet,
     * so it must be one when those paths run.
     */
    private Component parent; 
    /**
     * Kept across attempts and calls so the same dialog is updated rather than rebuilt, except
     * where a failure path replaces it.
     */
    private LoginDialog loginDialog; 
    /**
     * Static, so it is shared by every SecureSANLogin instance; true while a login() call is in
     * progress.
     */
    private static boolean isDoingLogin = false;
    private static final String LOGIN_LOCK="login_lock";
    /**
     * Key passed to getAuthenInfo to read how many days remain before the password expires.
     */
    private final String ACCOUNT_DAYTOEXP="daysToPwdExpiration";
    
    /**
     * Result of switchADName meaning the requested admin domain was rejected.
     */
    private static final int ERR_INVALID_AD = -1;
    
    /*
     * indicate whether switch support switch AD Domain feature
     */
    private String adCapable = "1";
    
    public SecureSANLogin(Component parent) {
    	this.parent = parent;
    }    
    
    /**
     * Verify the submitted login credential against the remote peer, and return
     * true if the authentication succeeded; false otherwise.
     * @throws SecureSANException 
     */
    public boolean login() 
    throws IOException, SecureSANException {
    	// The string literal is one shared object, so all instances lock on the same monitor while
    	// testing and setting the busy flag.
    	synchronized (LOGIN_LOCK) {
            if (isDoingLogin)
            	throw new IsBusyException("Login function is busy.");
            isDoingLogin = true;
    	}
    	Debug.print("==>Begin Login"+System.currentTimeMillis());

       	try{
	        // Index 0 holds the user name and index 1 the password; the array is refilled on each
	        // attempt.
	        String[] credential = new String[2];

	        // at most three attempts, stopping as soon as the user is authenticated
	    	for (int attempt = 0; attempt < 3 && !smgr.isAuthenticated(); attempt++) {
		    	// The first attempt builds the dialog; later attempts refresh it with the current
		    	// resource and security flag.
		    	if (loginDialog == null) {
		    		loginDialog = new LoginDialog(parent, smgr.getResource(), smgr.isSecurityEnabled(), false, isADCapable());
		    		Debug.print("login, isADCapable()=" + isADCapable());
		    	}
		    	else{
		    		loginDialog.update(smgr.getResource(), smgr.isSecurityEnabled());
		    	}
        /*
         *  Display the login dialog ...
         */
	        ModalFrameUtil.showAsModal(loginDialog, AwtUtil.getParentFrame(parent));
	        // Cancelling ends the login with false; the finally block still clears the busy flag
	        // and the dialog.
	        if (!loginDialog.canProceedWithAuthentication()) 
                    {
                        // user cancelled -- abort
                        System.out.println("User cancelled login");
        	        Debug.print("User cancelled login");
        	        
                        return false;
                    }
    
                // In change-password mode the expired password is changed first; if that succeeds,
                // login uses the new password, otherwise the current one.
                if(loginDialog.getChangePwd() == true){
                	boolean pwdChanged = ((LoginApplet)parent).changeExpiredPassword(loginDialog.getUsername(),loginDialog.getCurPassword(), loginDialog.getNewPassword());
                	if (pwdChanged){
                		loginDialog.setChangePwd(false);
                		credential[0] = loginDialog.getUsername();
                		credential[1] = loginDialog.getNewPassword();
                	}
                	else
                	{
                		credential[0] = loginDialog.getUsername();
        	            credential[1] = loginDialog.getCurPassword();                		
                	}
                }
                else{
                	credential[0] = loginDialog.getUsername();
                	credential[1] = loginDialog.getPassword();
                }

				// verify the credential on a background thread while the modal
				// wait dialog is shown
				VerifyTask verifyTask = new VerifyTask(credential);
				Thread thread = new Thread (verifyTask);
				thread.start();

				// Blocks here because the dialog is modal; it returns only once the task's
				// finished() hides it.
				verifyTask.setVisible(true);

				Throwable throwable;
				// I/O and licence errors propagate to the caller, while any other failure becomes
				// a message in the dialog for the next attempt.
				if((throwable = verifyTask.getException())!= null) {			
					if (throwable instanceof IOException) {
						throw (IOException) throwable;
					} else if (throwable instanceof NoLicenseException) {
						throw (NoLicenseException)throwable; 
					} else {
						// error from verification
						if (throwable instanceof SecureSANException) {
							Debug.printTrace(throwable);
							loginDialog.setErrorMessage(throwable.getMessage());
						}
						else {
							Debug.printTrace(throwable);
							loginDialog.setErrorMessage("The authentication process encounters errors.");
						}
					}
				}
				else { 
					// A code of 0 means the credentials were accepted.
					int sts = smgr.getErrorCode();

					if (sts == 0) {
						Debug.print("Login with no error");
						// A non-null value triggers a warning; for example "5" yields "Password
						// will expire in 5 days. Please change your password soon."
						String daysToExpire = smgr.getAuthenInfo(ACCOUNT_DAYTOEXP);
						if(daysToExpire != null){
							StringBuffer sb = new StringBuffer();
							sb.append("Password will expire in ");
							sb.append(daysToExpire + " days. Please change your password soon.");
							JOptionPane.showMessageDialog(parent,sb.toString(), 
							"Password Will Expire Soon", JOptionPane.WARNING_MESSAGE);
						}
						// check for user provided ADName

						if (!loginDialog.isHomeADSelected()) {
							String adName = loginDialog.getADName();	
							// When the user named a domain other than home, the session is
							// switched to it; rc -1 lets the user pick another domain through
							// selectAD.
							int rc = ((LoginApplet)parent).switchADName(adName);
							Debug.print("rc from switchADName" + rc);
							if (rc == ERR_INVALID_AD) {
								String newADName = ((LoginApplet)parent).selectAD();
								System.out.println("newADName=" + newADName);
								// A negative result for the chosen domain shows an error and
								// rebuilds the dialog for another try.
								if (((LoginApplet)parent).switchADName(newADName)< 0) {
									JOptionPane.showMessageDialog(parent,"Cannot select Admin Domain[" +newADName+"]", 
									"Select User Specified Admin Domain Failed.", JOptionPane.ERROR_MESSAGE);
									loginDialog.setErrorMessage(ERR_MSGS[1]);
									String username  = loginDialog.getUsername() ;
									loginDialog = null;
									loginDialog = new LoginDialog(parent, true, smgr.getResource());
								}
								else {
									// successfully changed to selected AD.
									continue;
								}
							}
						}
					}
					else {
						if (sts>=0 && sts<ERR_MSGS.length) {
							Debug.print("Login failed:"+ERR_MSGS[sts]);				
						} else {
							Debug.print("Login failed:"+sts);				
						}

						// Codes 12 and 6 only show their message; 15 and 17 reopen in
						// change-password mode; 16 reports a lockout; other in-range codes use
						// their table message, and anything else, such as -3, gets the generic
						// text.
						if ((sts == 12) || (sts == 6)) {
							loginDialog.setErrorMessage(ERR_MSGS[sts]);	
						}
						else if ((sts == 15) || (sts == 17)) {
							// reopen the dialog in change-password mode for the same user
							loginDialog.setErrorMessage(ERR_MSGS[sts]);	
							String username = loginDialog.getUsername();
							loginDialog = null;
							// A new dialog is built in change-password mode and prefilled with the
							// same user name.
							loginDialog = new LoginDialog(parent, true, smgr.getResource());
							loginDialog.setUserName(username);
							loginDialog.setChangePwd(true);
						}
						else if (sts == 16) {
							String username =  loginDialog.getUsername();
							JOptionPane.showMessageDialog(parent,"Account ["+username+"] was locked out. Please contact your System Administrator.", "Login Failed.", JOptionPane.WARNING_MESSAGE);
						}
						else if (sts>=0 && sts<ERR_MSGS.length) {
							loginDialog.setErrorMessage(ERR_MSGS[sts]);	
						}
						else {
							loginDialog.setErrorMessage("The authentication process encounters errors.");
						}
					}
				}
				// In change-password mode only the password fields are cleared, so the user name
				// and mode carry into the next attempt.
				if (loginDialog.getChangePwd()) loginDialog.clearPassword();
				else loginDialog.clear();
			}
			Debug.setDebug(false);
			// After three failed attempts this returns false rather than throwing.
			return smgr.isAuthenticated();
    	} 
		finally {
			// Runs on every exit, including cancel and rethrown errors, so a later login() is not
			// refused as busy.
			isDoingLogin = false;
			if (loginDialog != null) {
				loginDialog.clear();	
			}
			Debug.print("==>End Login"+System.currentTimeMillis());
			Debug.setDebug(false);
		}
    }
    
    /*
     * check if login cancelled; ie user pressed Cancel button on Login Dialog
     * return false if not-cancelled, true otherwise
     */
    public boolean loginCancelled() {
        // Reflects the dialog left by the most recent login() call.
        return !loginDialog.canProceedWithAuthentication();  
    }
    
    
    /**
     * Serves both as the modal "Please Wait" dialog shown by login() and as the Runnable that
     * performs verification.
     */
    class VerifyTask extends JDialog implements Runnable {				
        private Runnable task = null;
        private Thread taskThread = null;
    	private JLabel label;
    	private String[] credential;
    	private Throwable throwable;

    	public VerifyTask(String[] credential) {
    	    super(AwtUtil.getParentFrame(parent), "Please Wait", true);

            JPanel jp = new JPanel(new GridBagLayout());
            String msg = smgr.isSecurityEnabled() ?
            "The secure switch is authenticating the user. Please wait ......" : 
            "The switch is authenticating the user. Please wait ......";

            label = new JLabel(msg, SwingConstants.CENTER);			
            jp.add(new JLabel(" "), AwtUtil.getGBConstraints(0,0, 1.0, 1.0, 1,1, true, true));
            jp.add(label, AwtUtil.getGBConstraints(1,1, 1.0, 1.0, 1,1, true, true));
            jp.add(new JLabel(" "), AwtUtil.getGBConstraints(2,2, 1.0, 1.0, 1,1, true, true));
            getContentPane().add(jp);
            this.credential =credential;
            setLocationRelativeTo(parent);
            setSize(400,150);
            setResizable(false);
            // The wait dialog cannot be closed by the user; only finished() removes it.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    	}
		
    	public void run() {		
    		throwable = null;
    		// wait until the modal dialog is showing
    		while (!isVisible()) {
    			try  {
    				Thread.currentThread().sleep(500);
    			}
    			catch (Throwable t) {	
    			}
    		}
    		try {
    		// Any throwable is caught and kept so login() can examine it after the dialog closes.
    		smgr.verifyAuthen(credential);
    		}
            catch (Throwable t) {
            	throwable = t;
            }
    		finally {
    			finished();
    		}
    	}

    	public Throwable getException() {
    	    return throwable;
    	}
    	private void finished() {
    		// Hiding and disposing run on the event dispatch thread; hiding releases the blocked
    		// setVisible(true) in login().
    		SwingUtilities.invokeLater(new Runnable() {
    			public void run() {
    				setVisible(false);
    				dispose();
    			}
    		});
    	}
    }    
    
    public void setADCapable(String adCapable) {
    	System.out.println("set adCapable = " + adCapable);
    	this.adCapable = adCapable;
    }
    
    public boolean isADCapable(){
    	// Only the exact string "1" counts as capable; for example "true" or " 1" give false.
    	if(adCapable.equals("1"))
    		return true;
    	else
    		return false;
    }
    
}

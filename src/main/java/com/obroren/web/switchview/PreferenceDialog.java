/*
 * Shows a dialog for choosing between a Telnet and an SSH client and their executable paths, and
 * on OK launches the chosen client against the current switch. The two paths are kept in a
 * java.util.prefs user node: they are read into the text fields when the dialog is built and
 * written back on OK, before any launch is tried. Before launching, the dialog asks the server for
 * the switch's session-limit flags and stops if a per-user or total limit is reached. If the
 * user's client cannot be started, the user is asked whether to fall back to a default Telnet,
 * which is started in a way chosen by the operating system name.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.Platform;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PreferenceDialog extends BOkCancelDialog {
    private static Logger logger = WTLoggerFactory.getLogger(PreferenceDialog.class);
    private BPanel jContentPane = null;
    private JLabel telnetLabel = null;
    private JTextField telnetPathFld = null;
    private JLabel sshLabel = null;
    private JTextField sshPathFld = null;
    private JButton browseTelnetBtn = null;
    private JButton browseSSHBtn = null;
    private JRadioButton telnetRadioBtn = null;
    private JRadioButton sshRadioButton = null;
    private JLabel ClientSelectionLabel = null;
    /**
     * Applet that supplies the switch model (IP address and session limits) and the code base that
     * server requests are sent to.
     */
    private SwitchExplorerApplet context = null;

    /**
     * User preference node for this class's package, holding the Telnet and SSH paths under the
     * TELNETPATH and SSHPATH keys so they persist between runs.
     */
    private Preferences preferences;

    private static final String TELNETPATH = "TelnetPath";
    private static final String SSHPATH = "SshPath";
    private ButtonGroup buttonGroup = null;
    /**
     * Program name handed to the 64-bit launcher batch file as its first argument.
     */
    private final static String TELNET_EXECUTABLE = "telnet.exe";

	// icon used by the file chooser frames
	private Image icon = 
		Toolkit.getDefaultToolkit().getImage(getClass().getResource("/webtools.gif"));

    /**
     * The constructor loads stored paths before the panel is built. The lazy field getters create
     * the text fields on their first call, so the same instances that storeFromReg fills are the
     * ones createMainPanel adds later.
     */
    public PreferenceDialog(Frame frame,SwitchExplorerApplet context) {
        super(frame);

        // Must be assigned before storeFromReg, which reads from this node.
        preferences = Preferences.userNodeForPackage(getClass());
        storeFromReg();
        // A failure while building the layout is only logged, so the constructor still returns a
        // dialog, possibly incomplete.
        try {
            this.context = context;
            initialize();
            setTitle("Preference Dialog");
            setSize(423, 200);
        } catch (Exception e) {
            logger.error("Error occurred while initializing the Preferece dialog", e);
        }
    }

    /**
     * Puts both radio buttons in one group so that only one client can be selected at a time. The
     * group is created once and reused on later calls.
     */
    private ButtonGroup getButtonGroup() {
        if (buttonGroup == null) {
            buttonGroup = new ButtonGroup();
            buttonGroup.add(getTelnetRadioBtn());
            buttonGroup.add(getSshRadioButton());
        }
        return buttonGroup;
    }
    /**
     * This method initializes jContentPane
     * 
     * @return the main panel of the dialog
     */
    protected BPanel createMainPanel() {
        // The panel is built once and cached. Row 0 holds the "Select the Client" label, the
        // Telnet radio at column 2 and the SSH radio at column 3. Rows 1 and 2 each hold a label
        // at column 0, a path field spanning columns 1 to 4, and a browse button at column 5.
        if (jContentPane == null) {
            GridBagConstraints cTelnetClient = new GridBagConstraints();
            cTelnetClient.insets = new Insets(5,5,5,5);
            cTelnetClient.gridx = 0;
            cTelnetClient.gridy = 0;
            cTelnetClient.ipadx = 0;
            cTelnetClient.anchor = GridBagConstraints.WEST;
            cTelnetClient.gridwidth = 2;
            
            GridBagConstraints cSSHClient = new GridBagConstraints();
            cSSHClient.insets = new Insets(5,5,5,5);
            cSSHClient.gridy = 0;
            cSSHClient.ipadx = 0;
            cSSHClient.anchor = GridBagConstraints.NORTHWEST;
            cSSHClient.gridx = 3;
            
            GridBagConstraints cTelnetRadioBtn = new GridBagConstraints();
            cTelnetRadioBtn.insets = new Insets(5,5,5,5);
            cTelnetRadioBtn.gridy = 0;
            cTelnetRadioBtn.ipadx = 0;
            cTelnetRadioBtn.ipady = 0;
            cTelnetRadioBtn.anchor = GridBagConstraints.NORTHWEST;
            cTelnetRadioBtn.gridx = 2;
            
            GridBagConstraints cSshradiobtn = new GridBagConstraints();
            cSshradiobtn.insets = new Insets(5,5,5,5);
            cSshradiobtn.gridy = 2;
            cSshradiobtn.anchor = GridBagConstraints.NORTHWEST;
            cSshradiobtn.gridx = 5;
            
            GridBagConstraints cTelnetBrowse = new GridBagConstraints();
            cTelnetBrowse.insets = new Insets(5,5,5,5);
            cTelnetBrowse.gridy = 1;
            cTelnetBrowse.ipadx = 0;
            cTelnetBrowse.ipady = 0;
            cTelnetBrowse.anchor = GridBagConstraints.NORTHWEST;
            cTelnetBrowse.fill = GridBagConstraints.NONE;
            cTelnetBrowse.gridx = 5;
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints4.gridwidth = 4;
            gridBagConstraints4.gridx = 1;
            gridBagConstraints4.gridy = 2;
            // ipadx 184 adds 184 pixels to the field's minimum width, and weightx 1.0 gives it any
            // extra horizontal space when the dialog is resized.
            gridBagConstraints4.ipadx = 184;
            gridBagConstraints4.ipady = 0;
            gridBagConstraints4.weightx = 1.0;
            gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
            GridBagConstraints cSshLabel = new GridBagConstraints();
            cSshLabel.insets = new Insets(5,5,5,7);
            cSshLabel.gridy = 2;
            cSshLabel.ipadx = 11;
            cSshLabel.anchor = GridBagConstraints.NORTHWEST;
            cSshLabel.gridx = 0;
            GridBagConstraints cTelnetPath = new GridBagConstraints();
            cTelnetPath.fill = GridBagConstraints.HORIZONTAL;
            cTelnetPath.gridwidth = 4;
            cTelnetPath.gridx = 1;
            cTelnetPath.gridy = 1;
            cTelnetPath.ipadx = 184;
            cTelnetPath.ipady = 0;
            cTelnetPath.weightx = 1.0;
            cTelnetPath.anchor = GridBagConstraints.NORTHWEST;
            cTelnetPath.insets = new Insets(5, 5, 5, 5);
            GridBagConstraints cTelnetLabel = new GridBagConstraints();
            cTelnetLabel.insets = new Insets(5,5,5,5);
            cTelnetLabel.gridx = 0;
            cTelnetLabel.gridy = 1;
            cTelnetLabel.ipadx = 0;
            cTelnetLabel.anchor = GridBagConstraints.NORTHWEST;
            cTelnetLabel.gridwidth = 1;

            ClientSelectionLabel = new JLabel();
            ClientSelectionLabel.setText("Select the Client");
            sshLabel = new JLabel();
            sshLabel.setText("SSH");
            telnetLabel = new JLabel();
            telnetLabel.setText("Telnet");
            jContentPane = new BPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.add(telnetLabel, cTelnetLabel);
            jContentPane.add(getTelnetPathFld(), cTelnetPath);

            jContentPane.add(sshLabel, cSshLabel);
            jContentPane.add(getSshPathFld(), gridBagConstraints4);

            jContentPane.add(getBrowseTelnetBtn(), cTelnetBrowse);
            // The SSH browse button is placed with the cSshradiobtn constraints, which put it in
            // row 2, column 5, beside the SSH path field.
            jContentPane.add(getBrosweSshBtn(), cSshradiobtn);

            jContentPane.add(getTelnetRadioBtn(), cTelnetRadioBtn);
            jContentPane.add(getSshRadioButton(), cSSHClient);
            jContentPane.add(ClientSelectionLabel, cTelnetClient);
            
            // Called after both radio buttons exist and are on the panel, so the group links the
            // same instances the user sees.
            getButtonGroup();
        }
        return jContentPane;
    }

    /**
     * This method initializes telnetPathFld
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTelnetPathFld() {
        if (telnetPathFld == null) {
            telnetPathFld = new JTextField();
        }
        return telnetPathFld;
    }

    /**
     * This method initializes sshPathFld
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getSshPathFld() {
        if (sshPathFld == null) {
            sshPathFld = new JTextField();
        }
        return sshPathFld;
    }

    /**
     * This method initializes browseTelnetBtn
     * 
     * @return javax.swing.JButton
     */
    private JButton getBrowseTelnetBtn() {
        if (browseTelnetBtn == null) {
            browseTelnetBtn = new JButton();

            browseTelnetBtn.setText("...");
            // Opens a files-only chooser owned by a new Frame that carries the dialog icon. An
            // approved choice replaces the Telnet path field's text with the selected file's path.
            // Cancelling leaves the field as it was and only logs.
            browseTelnetBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Frame frame = new Frame();
                	frame.setIconImage(icon);

                	JFileChooser chooser = null;
                	String fileName = null;
                	
                	chooser = new JFileChooser();
            		chooser.setDialogTitle("Select Telnet Client Path");
            		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            		int rc = chooser.showOpenDialog(frame);
            		if (rc == JFileChooser.APPROVE_OPTION) {
            			fileName = chooser.getSelectedFile().getPath();
            			telnetPathFld.setText(fileName);
            		} else {
            			logger.debug("Open command cancelled by user.");
            			return;
            		}
                
                }
            });
        }
        return browseTelnetBtn;
    }

    /**
     * This method initializes browseSSHBtn
     * 
     * @return javax.swing.JButton
     */
    private JButton getBrosweSshBtn() {
        if (browseSSHBtn == null) {
            browseSSHBtn = new JButton();

            browseSSHBtn.setText("...");
            // Same flow as the Telnet browse button, but the chosen path goes into the SSH path
            // field.
            browseSSHBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                	
                	Frame frame = new Frame();
                	frame.setIconImage(icon);

                	JFileChooser chooser = null;
                	String fileName = null;
                	
                	chooser = new JFileChooser();
            		chooser.setDialogTitle("Select SSH Client Path");
            		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            		int rc = chooser.showOpenDialog(frame);
            		if (rc == JFileChooser.APPROVE_OPTION) {
            			fileName = chooser.getSelectedFile().getPath();
            			sshPathFld.setText(fileName);
            		} else {
            			logger.debug("Open command cancelled by user.");
            			return;
            		}
                	
                }
            });
        }
        return browseSSHBtn;
    }

    /**
     * This method initializes telnetRadioBtn
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getTelnetRadioBtn() {
        if (telnetRadioBtn == null) {
            telnetRadioBtn = new JRadioButton();
            telnetRadioBtn.setActionCommand("");
            telnetRadioBtn.setText("Telnet");
            // Telnet starts selected, so one of the two grouped clients is always selected when
            // the dialog opens.
            telnetRadioBtn.setSelected(true);

        }
        return telnetRadioBtn;
    }

    /**
     * This method initializes sshRadioButton
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getSshRadioButton() {
        if (sshRadioButton == null) {
            sshRadioButton = new JRadioButton();
            sshRadioButton.setActionCommand("");
            sshRadioButton.setText("SSH");

        }
        return sshRadioButton;
    }

    /**
     * Only logs, so no input is rejected before okButtonHandler runs.
     */
    protected void validateUserInputs() throws Exception {

        logger.debug("Validate called");
    }

    /**
     * Saves both path fields to the preferences first, so they persist even when the launch below
     * is cancelled or fails. After that it takes exactly one branch, depending on which radio
     * button is selected.
     */
    protected void okButtonHandler() throws Exception {

        String os = System.getProperty("os.name");
        String telnetpath = telnetPathFld.getText();

        getPreferences().put(TELNETPATH, telnetpath);

        String sshpath = sshPathFld.getText();

        getPreferences().put(SSHPATH, sshpath);

        String errorMsg = null;

        // Telnet branch: check the session limits, then launch. An exception thrown in the try
        // leads to the confirm-and-fallback path in the catch.
        if (telnetRadioBtn.isSelected()) {
            errorMsg = "Telnet path is blank/invalid.\nDo you want to launch default Telnet?";
            try {
            	// check max sessions reached for the user
            	if (isMaxSessionsReached()) {
            		dispose();
                	return;	
            	}
            	
            	// 32-bit JVM on 64-bit Windows: telnet is started through the 64-bit launcher batch file
            	if (Platform.is32BitJVM() && Platform.is64BitWindowsOS()) {
            		
            		// if the telnet-path field is empty, we're going to launch the default telnet client
                	if (telnetpath.length() == 0) {
                		
                		// continue only if the user confirms with OK
    					int response = JOptionPane.showConfirmDialog(this, errorMsg, 
    							"Path Error", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
    					if (response != JOptionPane.OK_OPTION) {
    						return;
    					}

                		runBatchFileForTelnet(getSwitchIp());
                	}
                	else {
                		// launch non-default application/telnet at user-specified path
                		runBatchFileForTelnet(telnetpath);
                	}
            	}
            	
            	// otherwise run the user-specified client directly
            	else {
            		// Runs the user's path as a command with no arguments, so the switch IP is not
            		// passed. A path that cannot be run throws, which leads to the catch below.
            		Runtime.getRuntime().exec(new String[] {telnetpath});
            	}
            	
                dispose();
                return;
            } catch (Exception e) {
            	// The fallback asks for confirmation, checks the session limits again against
            	// fresh server data, and then starts the OS-specific default Telnet. Cancel leaves
            	// the dialog open.
            	logger.error("Error:Path Error {0}", e, errorMsg);
                // launch the default telnet only if the user confirms with OK
                int response = JOptionPane.showConfirmDialog(this, errorMsg, 
                		"Path Error", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                if (response != JOptionPane.OK_OPTION) {
                	return;
                }
            	
            	// check max sessions reached for the user
            	if (isMaxSessionsReached()) {
            		dispose();
                	return;	
            	}
                osBasedTelnet(os);
                dispose();
                return;
            }
        } else if (sshRadioButton.isSelected()) {
            // SSH branch. Its fallback is also the default Telnet from osBasedTelnet, which is why
            // the message offers Telnet.
            errorMsg = "SSH path is blank/invalid.\nDo you want to launch default Telnet?";
            try {
            	// check max sessions reached for the user
            	if (isMaxSessionsReached()) {
            		dispose();
                	return;	
            	}
                Runtime.getRuntime().exec(new String[] {sshpath, getSwitchIp()});
                dispose();
                return;
            } catch (Exception e) {
            	logger.error("Error:Path Error {0}", e, errorMsg);
                // launch the default telnet only if the user confirms with OK
                int response = JOptionPane.showConfirmDialog(this, errorMsg, 
                		"Path Error", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                if (response != JOptionPane.OK_OPTION) {
                	return;
                }
            	// check max sessions reached for the user
            	if (isMaxSessionsReached()) {
            		dispose();
                	return;	
            	}
                osBasedTelnet(os);
                dispose();
                return;
            }
        }

    }

    /**
     * Builds one command string, "<WTRoot><SEP>launch64BitExecutable.bat telnet.exe <str> 23", and
     * blocks until the batch file exits. Runtime.exec(String) splits the string on whitespace, so
     * a str containing spaces becomes several arguments.
     */
    private void runBatchFileForTelnet(String str) {
		String launchPgm = Platform.getWTRoot() + Platform.SEP + "launch64BitExecutable.bat";
		String cmd = launchPgm + " " + TELNET_EXECUTABLE + " " + str + " " + 23;
		logger.info("LAUNCHER: launching telnet on 64-bit Windows OS using command: {0}", cmd);
        Process p;
		try {
			p = Runtime.getRuntime().exec(cmd);
			// waitFor blocks until the batch file ends, so the exit value read next is final.
			p.waitFor();
			int res = p.exitValue();
			logger.info("LAUNCHER: launch64BitExecutable.bat exit value: {0}", res);
			// Only a positive exit value shows the message.
			if (res > 0) { 
                // any non-zero exit code means telnet could not be started
                JOptionPane.showMessageDialog(null, "Telnet is not installed in this system",
                        "Telnet Error", JOptionPane.INFORMATION_MESSAGE);
            }
		} catch (IOException e) {
			// I/O and interruption errors are printed to standard error only, and no dialog is
			// shown.
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

    public String getSwitchIp() {
        String telneteIp = null;
        telneteIp = context.getSwitchModel().getEtherIp();
        if (telneteIp == null || telneteIp.equals("0.0.0.0")
                || telneteIp.equals("")) {
            telneteIp = AccessController.getContext().getSessionContext().getSessionPeer().getHost();
        }
        return telneteIp;
    }

    /**
     * Picks a launcher by lowercase substring match on the OS name, checking "windows" first, then
     * "linux", then "sun" or "unix". Each launcher opens Telnet to the switch IP in a new window.
     * Any other OS name launches nothing and logs nothing. Exec failures are logged only.
     */
    public void osBasedTelnet(String os) {
        String ip = getSwitchIp();
        os = os.toLowerCase();
        if (os.indexOf("windows") >= 0) {
            try {
            	
            	// "cmd.exe /C start telnet <ip>" makes start open Telnet in its own console
            	// window.
            	String[] cmd = new String[5];
    			cmd[0] = "cmd.exe";
    			cmd[1] = "/C";
    			cmd[2] = "start";
    			cmd[3] = "telnet";
    			cmd[4] = ip;
    			
                logger.info("Running the Command on OS={0} and CMD=: {1}", os, cmd);
                Runtime.getRuntime().exec(cmd);
            } catch (Exception e1) {
            	logger.error("Error occurred while running commad on OS={0}", e1, os);
            }
        } else if (os.indexOf("linux") >= 0) {
            try {
            	// xterm -e runs telnet inside a new terminal window.
            	String[] cmd = new String[4];
    			cmd[0] = "xterm";
    			cmd[1] = "-e";
    			cmd[2] = "telnet";
    			cmd[3] = ip;
            	
            	logger.info("Running the Command on OS={0} and CMD=: {1}", os, cmd);
                Runtime.getRuntime().exec(cmd);
            } catch (Exception e1) {
            	logger.error("Error occurred while running commad on OS={0}", e1, os);
            }
        } else if (os.indexOf("sun") >= 0 || os.indexOf("unix") >= 0) {
            try {
            	String[] cmd = new String[4];
    			// Absolute path to the CDE terminal, which runs telnet through -e.
    			cmd[0] = "/usr/dt/bin/dtterm";
    			cmd[1] = "-e";
    			cmd[2] = "telnet";
    			cmd[3] = ip;

            	logger.info("Running the Command on OS={0} and CMD=: {1}", os, cmd);
                Runtime.getRuntime().exec(cmd);
            } catch (Exception e1) {
            	logger.error("Error occurred while running commad on OS={0}", e1, os);
            }
        }
    }

    /**
     * Copies the stored paths into the text fields, using an empty string when a key is absent. It
     * creates the fields if they do not exist yet.
     */
    public void storeFromReg() {
        getTelnetPathFld().setText(preferences.get(TELNETPATH, ""));
        getSshPathFld().setText(preferences.get(SSHPATH, ""));
    }

    /**
     * Cancel only logs. Paths typed before cancelling are not saved.
     */
    protected void cancelButtonHandler() throws Exception {

        logger.debug("Cancel Button called");
    }

    /**
     * @return Returns the preferences.
     */
    public Preferences getPreferences() {
        return preferences;
    }
    
    /**
     * Requests switch.html for the authenticated user from the applet's code base, retrying on
     * failure, and parses the response into blocks of key/value maps. For each block whose
     * BLOCK_ID equals SWITCH_INFORMATION (ignoring case), it copies the per-user and total Telnet
     * limit flags into the switch model. If there is no model, nothing is stored.
     */
    private void getSwitchTelnetInfo() {
 	   
 	   final String BLOCK_ID_KEY = "BLOCK_ID";
 	   final String SWITCH_REQUEST_BLOCK = "SWITCH_INFORMATION";
 	   final String MAX_TELNET_SESSION_SINGLE="isMaxTelnetSessionReached";
 	   final String MAX_TELNET_SESSION_TOTAL="isMaxTelnetSessionReachedTotal";
 	   
 	   
 	   String user = SecureSANManager.getInstance().getAuthenUser();
 	   String requestString = "switch.html?"+"user="+user;
 	   SecureRequest request = new SecureRequest(requestString, null);
 	   String data = request.sendWithRetry(context.getCodeBase()).getData();
 	   Iterator blocks = SwitchUtil.parseInputStream(data);
 	   while( blocks.hasNext() ) {
 	       HashMap block = (HashMap) blocks.next();
 	       Set keys = block.keySet();
 	       for( Iterator si = keys.iterator(); si.hasNext(); ) {
 	           String key = ((String)si.next()).trim();
 	           // value stays "" for every key except BLOCK_ID, so only that entry can match
 	           // SWITCH_INFORMATION.
 	           String value = "";
 	           if( key.equalsIgnoreCase(BLOCK_ID_KEY) ) {
 	               value = (String) block.get(key);
 	           }
 	           if( value.equalsIgnoreCase(SWITCH_REQUEST_BLOCK) ) {
 	        	   SwitchModel switchModel = context.getSwitchModel();
 	        	   if (switchModel == null) {
 	        		   // do nothing
 	        	   } else {
 	        		  switchModel.setMaxTelnetForUser(SwitchUtil.getSafeStringValue(block, MAX_TELNET_SESSION_SINGLE));
 	        	   	  switchModel.setMaxTelnetTotal(SwitchUtil.getSafeStringValue(block, MAX_TELNET_SESSION_TOTAL));
 	        	   	  
 	        	   }
 	           }
 	       }
 	   }
    }
    
	 /*
     * Query for current number of sessions and handle various cases.
     */
    private boolean isMaxSessionsReached() {
    	// Refreshes the limit flags from the server, then checks the per-user limit before the
    	// total limit. The first one reached shows a message and returns true. Any exception, such
    	// as a failed request or a null switch model, is logged and gives false, so the launch
    	// goes ahead.
    	boolean result = false;
    	try {

    		getSwitchTelnetInfo();
    		SwitchModel switchModel = context.getSwitchModel();
			String username = SecureSANManager.getInstance().getAuthenUser();
    			
    		// handle per-user limit
    		if (switchModel.isMaxTelnetForUserReached()) {
    			// The per-user message asks the user to close their own sessions. The total-limit
    			// message below only asks them to retry later.
    			JOptionPane.showMessageDialog(
    	    			this,
    	    			"You are unable to login now as "+ username + ". The maximum number of remote sessions for user " +
    					username + " has been reached."+"\n" + "Please close existing session(s)for this user and try again.",
    	    	        "Information", JOptionPane.INFORMATION_MESSAGE);
    			
    			return true;
    		}

    		// handle total limit
    		if (switchModel.isMaxTotalTelnetReached()) {
    			JOptionPane.showMessageDialog(
    	    			this,
    	    			"You are unable to login now as "+ username + ". The maximum number of remote sessions has been reached."+"\n" + "Try again later.",
    	    	        "Information", JOptionPane.INFORMATION_MESSAGE);
    			
    			return true;
    		}
    		
    	} catch (Exception e) {
    		logger.error("SwitchApplet:  could not launch Telnet window: ", e);
    	}
    	
    	return result;
    }

    
}

/*
 * Builds and drives a modal Swing dialog for adding, editing or verifying one FCIP tunnel in a
 * wizard step. initComponents creates the widgets, wires them to an FCIPTunnelActionHandler and to
 * VerificationHandlers, and creates two child dialogs for local-port settings and for transmission
 * and security settings. createConfigPanel and createVerifyPanel then lay those widgets out.
 * Per-field getters parse and validate the form and throw FCIPException tied to the offending
 * component. getFCIPTunnel merges their values with the child dialog's values through the
 * controller, and hasChanged compares the form with selectedTunnel so the add and update handlers
 * push a tunnel or port to the step only when the matching check reports a change.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.FCIPTunnelActionHandler;
import com.obroren.web.fcip.controller.VerificationHandler;
import com.obroren.web.fcip.view.MessageLinkButton;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.web.fcip.view.RangeField;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

// implementation for configuration of FCIP Tunnel in FCIP Configuration Wizard 
// all elements for configuration of FCIP tunnel are here.
// user can configure a FCIP tunnel and verify a tunnel in this dialog.

public class FCIPTunnelCfgDialog extends BaseFCIPDialog {
	
    /**
     * Used only by the add and update handlers, to record a failure before rethrowing it.
     */
    private static Logger logger = WTLoggerFactory.getLogger(FCIPTunnelCfgDialog.class);
    /**
     * Action command of the Verify Tunnel button; the Sink IP Perf and Clear IP Perf buttons are
     * given literal command strings in initComponents instead.
     */
    public static final String VerifyTunnelCmd = "VerifyTunnel";
    /**
     * Minimum output-area width in pixels; setVerifyOutputVisibled repacks the dialog when the
     * area is narrower than this or shorter than 300.
     */
    private int prefWidth = 500;
	
	/**
	 * Tunnel being edited, or null when adding; hasChanged reports any form as changed while this
	 * is null.
	 */
	private FCIPTunnel selectedTunnel;
	private FCIPPort selectedFCIPPort;
	
	private BPanel cfgPanel;
	/**
	 * Holds Integer items only; getTunnelId, updateLocalFCIPPort and the sorted insert in
	 * setSelectedFCIPTunnel all cast items to Integer.
	 */
	private JComboBox tunnelIDCombo;
	private JComboBox localIPCombo;
	/**
	 * Free text; getRemoteIP is the single place it is checked and normalised.
	 */
	private JTextField remoteIPField;
	/**
	 * Empty text means no VLAN tagging, which getVlanId reports as -1.
	 */
	private BTextField vlanField;
	/**
	 * Uncommitted and Committed share buttonGroup; Uncommitted stands for a rate of 0 in
	 * getCommitRate and in setSelectedFCIPTunnel.
	 */
	private JRadioButton uncommitBtn;
	private JRadioButton commitBtn;
	/**
	 * Accepts 1544 to 1000000; editable only while Committed is selected.
	 */
	private RangeField commitRateField;
	private ButtonGroup buttonGroup;
    /**
     * Items come from the controller; setPortType selects by exact label text, so its strings must
     * match these items.
     */
    private JComboBox sanconnCombo;

    private JButton localPortBtn;
    private JButton transSecurityBtn;
    private BButton showParamsBtn;
    private BPanel verifyPanel;
    
    private JButton verifyTunnelBtn;
    private JButton clearIPPerfBtn;
    private JButton sinkIPPerfBtn;
    
    private OutputArea outArea;
    /**
     * Shared listener for the tunnel ID and SAN combos and the configure and show-parameters
     * buttons; updateLocalFCIPPort also calls into it.
     */
    private FCIPTunnelActionHandler actionListener;

    /**
     * Owns compression, fast write, tape pipelining, remote WWN, IKE and IPsec policies and the
     * shared key; the getters further down read those values from here.
     */
    private AdvFCIPTunnelCfgDialog advFCIPCfgDialog;
    private FCIPPortCfgDialog fcipPortCfgDialog;
    /**
     * May be null; cleanConfigPanel checks before clearing it.
     */
    private TunnelParametesDialog tunnelParamsDialog;
    private boolean extendVerify = false;

    /**
     * Filled in initComponents from the controller's per-port lists; the combos are built from
     * their own controller calls, not from these vectors.
     */
    private Vector tunnelIDs;
    private Vector localIPs;

    public final String IPText_Help_Msg = "IP address is in the IPv4 dot format [(0-255).(0-255).(0-255).(0-255)].";

    /**
     * Action commands seen by actionListener; initComponents assigns SelectTunnelIdCmd,
     * SelectSANConnCmd, ConfigLocalPortCmd, ConfigAdvTunnelCmd and ShowTunnelParamsCmd to
     * components.
     */
    public static final String SelectTunnelIdCmd = "SelectTunnelId";
    public static final String SelectLocalIPCmd = "SelecteLocalIP";
    public static final String SelectRemoteIPCmd = "SelecteRemoteIP";
    public static final String SelectCommitRateCmd = "SelectCommitRate";
    public static final String SelectSANConnCmd = "SelectSANConn";
    public static final String ConfigLocalPortCmd = "ConfigLocalPort";
    public static final String ConfigAdvTunnelCmd = "ConfigAdvTunnel";
    public static final String ShowTunnelParamsCmd = "ShowTunnelParamCmd";

	/**
	 * Add-mode constructor; it reads tunnelIDCombo right after super, so it relies on the base
	 * constructor having built the widgets through initComponents.
	 */
	public FCIPTunnelCfgDialog(Frame parent, String title, FCIPController controller) {
        super(parent, true, title, BaseFCIPDialog.Option.Add, controller);

        // With only one available tunnel ID the Apply button is hidden, the same rule
        // addActionHandler applies again after each add.
        if (this.tunnelIDCombo.getItemCount() == 1) {
        	this.setApplyButtonVisible(false);
        }
        // Passing null leaves the tunnel ID list alone and only refreshes the local port settings.
        this.setSelectedFCIPTunnel(null);
	}

	/**
	 * Opens the dialog in the given option with the form preloaded from tunnel; a null tunnel
	 * behaves as in the add constructor minus the Apply rule.
	 */
	public FCIPTunnelCfgDialog(Frame parent, String title, BaseFCIPDialog.Option opt, FCIPController controller,
			FCIPTunnel tunnel) {
        super(parent, true, title, opt, controller);
        this.setSelectedFCIPTunnel(tunnel);
	}

	/**
	 * Same as the previous constructor but with a JFrame parent and an explicit editable flag
	 * passed to the base class.
	 */
	public FCIPTunnelCfgDialog(JFrame frame, boolean editable, String title, BaseFCIPDialog.Option opt,
			FCIPController controller, FCIPTunnel tunnel) {
        super(frame, editable, title, opt, controller);
        this.setSelectedFCIPTunnel(tunnel);
	}
	
	// get the OutputArea in this dialog. It is used to display the verification response messages.
	public OutputArea getOutputArea() {
		return outArea;
	}
	
	/**
	 * Resets the visible fields and their tags, then clears both child dialogs; the parameters
	 * dialog is cleared only if one exists.
	 */
	public void cleanConfigPanel() {
        tunnelIDCombo.setSelectedItem("");
        localIPCombo.setSelectedItem("");
        remoteIPField.setText("");
        vlanField.setText("");
        sanconnCombo.setSelectedItem("");
        uncommitBtn.setSelected(false);
        commitBtn.setSelected(false);
        commitRateField.setText("");
        
        this.cleanTags();
        
        this.fcipPortCfgDialog.cleanup();
        this.advFCIPCfgDialog.cleanup();
        
        if (tunnelParamsDialog != null) tunnelParamsDialog.clean();
	}
	
	// clean all the messages and characters in the verification panel of this dialog.
	public void cleanVerifyPanel() {
    	this.outArea.cleanup();
	}
	
	/**
	 * Attaches listener to the output area's stop button; does nothing when there is no output
	 * area or stop button.
	 */
	public void addVerifyActionListener(ActionListener listener) {
		if (outArea != null) {
			BButton stopBtn = outArea.getStopButton();
			if (stopBtn != null) stopBtn.addActionListener(listener);
		}
	}
	
	/**
	 * Counterpart of addVerifyActionListener; call it with the same listener so it does not stay
	 * attached to the stop button.
	 */
	public void removeVerifyActionListener(ActionListener listener) {
		if (outArea != null) {
			BButton stopBtn = outArea.getStopButton();
			if (stopBtn != null) stopBtn.removeActionListener(listener);
		}
	}
	
	//set editable of the config panel of this dialog. 
	public void setConfigPanelEditable(boolean edit) {
        tunnelIDCombo.setEnabled(edit);
        localIPCombo.setEnabled(edit);
        remoteIPField.setEditable(edit);
        vlanField.setEditable(edit);
        uncommitBtn.setEnabled(edit);
        commitBtn.setEnabled(edit);
        sanconnCombo.setEnabled(edit);
        advFCIPCfgDialog.setEditable(edit);
        fcipPortCfgDialog.setEditable(edit);
	}
	
	//set visibility of the verification panel of this dialog.
	public void setVerfiyPanelVisibled(boolean visible) {
		verifyPanel.setVisible(visible);
	}
	
	//set editable of the verification panel of this dialog. 
	public void setVerifyPanelEditable(boolean edit) {
		verifyTunnelBtn.setEnabled(edit);
		sinkIPPerfBtn.setEnabled(edit);
		clearIPPerfBtn.setEnabled(edit);
		localPortBtn.setEnabled(edit);
		transSecurityBtn.setEnabled(edit);
	}
	
	//set the visibility of the OutputArea of this dialog. 
	public void setVerifyOutputVisibled(boolean visible) {
        outArea.setVisible(visible);
        if (visible == true) {
        	Dimension d = outArea.getSize();
        	if (d.width < prefWidth || d.height < 300) {
        		this.pack();
        		this.repaint();
        	}
        }
	}
	
	public AdvFCIPTunnelCfgDialog getAdvanceConfigDialog() {
		return advFCIPCfgDialog;
	}
	
	public FCIPPortCfgDialog getLocalPortConfigDialog() {
		return this.fcipPortCfgDialog;
	}
    
    /**
     * Runs the same checks as validateUserInputs, which return at once when the dialog was opened
     * with the Verify option.
     */
    public void preCheckVerification() throws FCIPException  {
    	this.validateUserInputs();
    }

	// set the selected FCIPTunnel.
    public void setSelectedFCIPTunnel(FCIPTunnel tunnel) {
    	selectedTunnel = tunnel;
    	
    	// Stays -1 for a null tunnel, and any negative index skips the combo update entirely.
    	int id = -1;
    	if (selectedTunnel != null)
    		id = tunnel.getTunnelIndex();
    	
    	if (id >= 0) {
    		// find proper location to insert the tunnel id to the combo box.
    		int count = tunnelIDCombo.getItemCount();
    		if (count > 0) {
    			int location = -1;
    			for (int i = 0; i < count; i++) {
    				// Stops at the first item not smaller than id, which is the insert position in
    				// an ascending list.
    				int tid = (Integer) tunnelIDCombo.getItemAt(i);
    				if (id <= tid) {
    					location = i;
    					break;
    				}
    			}
    			
    			// When the tunnel ID is larger than every listed ID, location stays -1 and the ID
    			// is appended at the end and selected.
    			if (location >= 0) {
    				int ilid = (Integer) tunnelIDCombo.getItemAt(location);
    				if (ilid != id) {
    					tunnelIDCombo.insertItemAt(new Integer(id), location);
    				}
    				tunnelIDCombo.setSelectedIndex(location);
    			} else {
    				tunnelIDCombo.addItem(new Integer(id));
    				tunnelIDCombo.setSelectedIndex(count);
    			}
    		} else {
    			// An empty combo simply gets the ID as its only item.
    			tunnelIDCombo.insertItemAt(new Integer(id), 0);
    			tunnelIDCombo.setSelectedIndex(0);
    		}
    	}
    	
        if (selectedTunnel != null) {
            // Setting an item that is not in a non-editable combo leaves the current selection
            // unchanged.
            localIPCombo.setSelectedItem(selectedTunnel.getLocalIPAddressString());
            // A null remote address is shown as an empty field.
            if (selectedTunnel.getRemoteIPAddressString() == null) {
            	this.remoteIPField.setText("");
            }else {
            	remoteIPField.setText(selectedTunnel.getRemoteIPAddressString());
            }

            // A rate below 1 means uncommitted: 0 selects Uncommitted and clears and locks the
            // rate field; 2000 selects Committed with "2000" in an editable field.
            if (selectedTunnel.getCommunicationRate() < 1) {
                uncommitBtn.setSelected(true);
                commitRateField.setText("");
                commitRateField.setEditable(false);
            } else {
                commitBtn.setSelected(true);
                commitRateField.setText(String.valueOf(selectedTunnel.getCommunicationRate()));
                commitRateField.setEditable(true);
            }
            
            // -1 is the no-tagging value, matching what getVlanId returns for an empty field, so
            // an unchanged form compares equal in hasChanged.
            if (selectedTunnel.getVlanId() != -1) {
            	this.vlanField.setText((new Integer(selectedTunnel.getVlanId())).toString());
            } else {
            	this.vlanField.setText("");
            }

            // Lets the child dialog show this tunnel's transmission and security values, which
            // hasChanged and getFCIPTunnel read back from it.
            advFCIPCfgDialog.setFCIPTunnel(selectedTunnel);
        }
        
        // update the local port configuration.
        this.updateLocalFCIPPort();
    }

    // get the selected FCIPTunnel
    public FCIPTunnel getSelectedFCIPTunnel() {
    	return this.selectedTunnel;
    }
    
    /**
     * Picks the SAN connection label for the port type. The backbone case always maps to the
     * backbone label; otherwise the edge label is used when the combo offers more than one option,
     * else SAN Extension. The initial value at the top is replaced in every branch.
     */
    public void setPortType(boolean backboneport) {
    	String str = "FCR-Edge Fabric (Connect to Backbone)";
    	
    	if (backboneport == true) {
    		str = "FCR-Backbone Fabric (Connect to Edge)";
    	} else {
    		if (sanconnCombo.getItemCount() > 1) {
    			str = "FCR-Edge Fabric (Connect to Backbone)";
    		} else {
    			str = "SAN Extension (Fabrics will merge)";
    		}
    	}
    	sanconnCombo.setSelectedItem(str);
    }
    
    /**
     * Returns true at the first field that differs from selectedTunnel, checking in a fixed order
     * and ending with the shared key. Every getter validates as it reads, so an invalid form
     * surfaces as an FCIPException rather than as true. The remote IP is compared after
     * getRemoteIP strips any "/prefix", so "fe80::1/64" in the field is compared as "fe80::1".
     */
    public boolean hasChanged() throws FCIPException {
    	
    	if (selectedTunnel == null) {
    		return true;
    	}
    	
    	if (selectedTunnel.getTunnelIndex() != this.getTunnelId()) {
    		return true;
    	}
    	
    	if (!selectedTunnel.getLocalIPAddressString().equals(this.getLocalIP())) {
    		return true;
    	}
    	
    	if (!selectedTunnel.getRemoteIPAddressString().equals(this.getRemoteIP())) {
    		return true;
    	}
    	
    	if (selectedTunnel.getVlanId() != this.getVlanId()) {
    		return true;
    	}
    	
    	if (selectedTunnel.getCommunicationRate() != this.getCommitRate()) {
    		return true;
    	}
    	
    	if (selectedTunnel.isCompressionEnabled() != this.getCompression()) {
    		return true;
    	}
    	
    	if (selectedTunnel.isTurbowriteEnabled() != this.getFastwrite()) {
    		return true;
    	}
    	
    	if (selectedTunnel.isTapePipeliningEnabled() != this.getTapepipe()) {
    		return true;
    	}
    	
    	// Null-aware comparison: two nulls count as equal, one null against a value counts as
    	// changed.
    	WWN wwn = this.getRemoteWWN();
    	if (selectedTunnel.getRemoteWwn() == null) {
    		if (wwn != null) {
        		return true;
        	}
    	} else if (!selectedTunnel.getRemoteWwn().equals(wwn)) {
    		return true;
    	}
    	
    	if (selectedTunnel.getIKEPolicy() != this.getIKEPolicyNumber()) {
    		return true;
    	}
    	
    	if (selectedTunnel.getIPSecPolicy() != this.getIPSecPolicyNumber()) {
    		return true;
    	}
    	
    	// Same null handling as the WWN check.
    	if (selectedTunnel.getPresharedKey() == null) {
    		if (this.getSharedKey() != null)
    			return true;
    	} else if (!selectedTunnel.getPresharedKey().equals(this.getSharedKey())) {
    		return true;
    	}
    	
    	return false;
    }
    
    // build a FCIPTunnel from the values entered in this dialog.
    public FCIPTunnel getFCIPTunnel() throws FCIPException {
    	int tunnelId = this.getTunnelId();
		String localIP = this.getLocalIP();
    	String remoteIP = this.getRemoteIP();
    	long commitrate = this.getCommitRate();
    	
    	boolean compression = this.getCompression();
    	boolean fastwrite = this.getFastwrite();
    	boolean tapepipe = this.getTapepipe();
    	WWN remoteWWN = this.getRemoteWWN();

    	int ikenumber = this.getIKEPolicyNumber();
    	int ipsecnumber = this.getIPSecPolicyNumber();
    	String sharedKey = this.getSharedKey();
    	int vlanId = this.getVlanId();
    	
    	
    	FCIPTunnel tunnel =  controller.createFCIPTunnel(tunnelId, localIP, remoteIP, commitrate,
    			compression, fastwrite, tapepipe, remoteWWN, ikenumber, ipsecnumber, sharedKey, vlanId);
    	return tunnel;
    }
    
    /**
     * Returns -1 for an empty combo; a null selection or a non-Integer item raises an exception
     * that is rewrapped as FCIPException.
     */
    public int getTunnelId() throws FCIPException {
    	int id = -1;
    	
    	try {
    		if (tunnelIDCombo.getItemCount() < 1) {
    			return -1;
    		}
    		
    		id = ((Integer) tunnelIDCombo.getSelectedItem()).intValue();
    	} catch(Exception e) {
    		FCIPController.debug("Invalid Tunnel Id:", e);
    		throw new FCIPException("Error in Tunnel Id: " + e.getMessage());
    	}
    	
    	return id;
    }
    
    /**
     * Returns the selected string as is, so an empty or unselected combo yields null rather than
     * an exception.
     */
    public String getLocalIP() throws FCIPException {
    	String localip = "";
    	try {
    		localip = (String) localIPCombo.getSelectedItem();
    	} 
    	catch(Exception e) {
    		FCIPController.debug("Invalid Local IP:", e);
    		throw new FCIPException(localIPCombo, "Invalid local IP interface selected", e.getMessage(),
    				"Change to different IP interface", null); 
    	}
    	return localip;
    }
    
    /**
     * Blank text is rejected. Text without a colon is treated as IPv4 and must pass
     * InetAddressConverter.isValidIpString. Text with a colon is treated as IPv6 without further
     * checks, and anything from the first "/" on is dropped. The FCIPExceptions thrown inside are
     * caught by the outer handler and rethrown with their message as detail.
     */
    public String getRemoteIP() throws FCIPException {
    	String retValue=null;
    	try {
    		retValue = this.remoteIPField.getText();
    		
    		if(retValue.trim().length()==0) 
    			throw new FCIPException(this.remoteIPField, "Invalid remote IP interface entered.",null,null, null);
    		
    		if(!retValue.contains(":")){
				if((InetAddressConverter.isValidIpString(retValue))==false)
		    		throw new FCIPException(this.remoteIPField, "Invalid remote IP interface entered.",null,null, null);
			}else{
				if(retValue.contains("/")){
					String addressArray[]=retValue.split("/");
					retValue=addressArray[0];
				}
			}  
    	} 
    	catch(Exception e) {
    		FCIPController.debug("Invalid remote IP:", e);
    		throw new FCIPException(this.remoteIPField, "Invalid remote IP interface entered.",e.getMessage(),null, null);
    	}
    	return retValue;
    }
    
    /**
     * Empty text gives -1; otherwise the untrimmed text is parsed and must be 1 to 4094. A
     * non-number such as "abc" fails parsing, and that failure and the range error are both
     * rewrapped by the catch below.
     */
    public int getVlanId() throws FCIPException {
    	int vlanId = -1;
    	try {
    		String vlanStr = this.vlanField.getText();
    		if (vlanStr.trim().length() != 0) {
    			vlanId = Integer.parseInt(vlanStr);
    			if (vlanId < 1 || vlanId > 4094)
    				throw new FCIPException(this.vlanField, "Invalid VLAN Tagging Id entered.\n Enter a value between 1 and 4094",null,null, null);
    		} else {
    			vlanId = -1;
    		}
    	} 
    	catch(Exception e) {
    		FCIPController.debug("Invalid VLAN Tagging Id:", e);
    		throw new FCIPException(this.vlanField, "Invalid VLAN Tagging Id entered.",e.getMessage(),null, null);
    	}
    	return vlanId;
    }
    
    /**
     * Throws instead of returning a result; the comparison is exact text, made after getRemoteIP
     * has removed any prefix length.
     */
    public void isRemoteAndLocalIpSame() throws FCIPException{
    	String localIP = this.getLocalIP();
    	String remoteIP = this.getRemoteIP();
    	if (localIP.equals(remoteIP))
    		throw new FCIPException(this.remoteIPField, "Local IP and Remote IP should not be same.",null,null, null);
    }

    /**
     * Uncommitted gives 0 without reading the field; otherwise RangeField.getValue supplies the
     * value, and its failures are wrapped together with the field's help text.
     */
    public long getCommitRate() throws FCIPException {
    	long rate = 0;
    	try {
    		if (this.uncommitBtn.isSelected()) {
    			rate = 0;
    		}
    		else {
    			rate = commitRateField.getValue();
    		}
    	}
    	catch(Exception e) {
    		FCIPController.debug("Commit Rate",e);
    		throw new FCIPException(this.commitRateField, "Invalid committed rate entered.", e.getMessage(),
    				commitRateField.getHelpText(),null);
    	}
    	return rate;
    }

    /**
     * These delegating getters let hasChanged and getFCIPTunnel read the child dialog's settings
     * as if they were fields of this dialog.
     */
    public boolean getCompression() throws FCIPException {
    	return advFCIPCfgDialog.isCompression();
    }

    public boolean getFastwrite() throws FCIPException {
    	return advFCIPCfgDialog.isFastwrite();
    }

    public boolean getTapepipe() throws FCIPException {
    	return advFCIPCfgDialog.isTapepipelining();
    }

    public WWN getRemoteWWN() throws FCIPException {
    	return advFCIPCfgDialog.getRemoteWWN();
    }

    public int getIKEPolicyNumber() throws FCIPException {
    	return advFCIPCfgDialog.getIKEPolicyNumber();
    }
    
    public int getIPSecPolicyNumber() throws FCIPException {
    	return advFCIPCfgDialog.getIPSecPolicyNumber();
    }

    public String getSharedKey() throws FCIPException {
    	return advFCIPCfgDialog.getPresharedKey();
    }
    
    public SecurityPolicy getSelectedIKEPolicy() {
    	return advFCIPCfgDialog.getSelectedIKEPolicy();
    }
    
    public SecurityPolicy getSelectedIPSecPolicy() {
    	return advFCIPCfgDialog.getSelectedIPSecPolicy();
    }
    
    /**
     * String.valueOf turns an empty selection into "null".
     */
    public String getSelectedSANConnection() {
    	return String.valueOf(this.sanconnCombo.getSelectedItem());
    }
    
    public FCIPPort getFCIPPort() throws FCIPException {
    	return fcipPortCfgDialog.getFCIPPort();
    }
    
    /**
     * Routes the result text to the output area's error or success display.
     */
    public void setVerifyMessage(boolean success, String message) {
        OutputArea out = this.getOutputArea();
        
    	if (success == false) {
    		out.setResultErrorMessage(message);
    	} else {
    		out.setResultSuccessMessage(message);
    	}
    }
    
    /**
     * verifying is inherited from the base dialog; the output area shows or hides its progress
     * display to match.
     */
    public void runVerification(boolean run) {
    	verifying = run;
    	outArea.showProgressVisible(verifying);
    }

	/**
	 * Each tag method writes to the tag that createConfigPanel registered for that component with
	 * createTag, so it needs the panel to be built; error takes priority in the markup, anything
	 * else is shown as a warning.
	 */
	public void tagTunnelID(boolean error, String msg, String detailed_msg) {
        if (error) {
            getTag(tunnelIDCombo).setErrorMessage(msg, detailed_msg);
        } else {
            getTag(tunnelIDCombo).setWarnMessage(msg, detailed_msg);
        }
    }
	
	public void tagLocalIP(boolean error, String msg, String detailed_msg) {
        if (error) {
            getTag(localIPCombo).setErrorMessage(msg, detailed_msg);
        } else {
            getTag(localIPCombo).setWarnMessage(msg, detailed_msg);
        }
    }
	
	public void tagRemoteIP(boolean error, String msg, String detailed_msg) {
        if (error) {
            getTag(remoteIPField).setErrorMessage(msg, detailed_msg);
        } else {
            getTag(remoteIPField).setWarnMessage(msg, detailed_msg);
        }
    }
	
	public void tagCommittedRate(boolean error, String msg, String detailed_msg) {
        if (error) {
            getTag(commitRateField).setErrorMessage(msg, detailed_msg);
        } else {
            getTag(commitRateField).setWarnMessage(msg, detailed_msg);
        }
    }
	
	/**
	 * The local port tag hangs on the Configure Local Port button, since those settings live in
	 * the port dialog.
	 */
	public void tagLocalPort(boolean error, String msg, String detailed_msg) {
        if (error) {
            getTag(localPortBtn).setErrorMessage(msg, detailed_msg);
        } else {
            getTag(localPortBtn).setWarnMessage(msg, detailed_msg);
        }
    }
	
	/**
	 * Problems in the transmission and security settings are tagged on the button that opens that
	 * dialog.
	 */
	public void tagAdvCfg(boolean error, String msg, String detailed_msg) {
        if (error) {
            getTag(transSecurityBtn).setErrorMessage(msg, detailed_msg);
        } else {
            getTag(transSecurityBtn).setWarnMessage(msg, detailed_msg);
        }
    }

	@Override
	public BPanel createConfigPanel() {
		BPanel p = new BPanel(new GridBagLayout());
        p.setBorder(new TitledBorder(new EtchedBorder(), " Tunnel Configuration (* Required Fields)"));
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 0.3;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5,5,5,5);
        
        // Replaces the RELATIVE width set above; each row sets its own widths.
        gbc.gridwidth = 1;
        p.add(new JLabel("Tunnel ID*", SwingConstants.LEFT), gbc);
        p.add(Box.createHorizontalGlue(), gbc);
        p.add(this.tunnelIDCombo, gbc);
        p.add(createTag(this.tunnelIDCombo, "", ""), gbc);
        // Padding glue spanning two columns before the row-closing glue.
        gbc.gridwidth = 2;
        p.add(Box.createHorizontalGlue(), gbc);
        
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        p.add(Box.createHorizontalGlue(), gbc);
        
        	//local ip
        gbc.gridwidth = 1;
        p.add(new JLabel("Local IP Address*", SwingConstants.LEFT), gbc);
        p.add(Box.createHorizontalGlue(), gbc);
        p.add(this.localIPCombo, gbc);
        p.add(createTag(this.localIPCombo, "", ""), gbc);
        gbc.gridwidth = 2;
        p.add(Box.createHorizontalGlue(), gbc);
        
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        p.add(Box.createHorizontalGlue(), gbc);
        
        	//remote ip
        gbc.gridwidth = 1;
        p.add(new JLabel("Remote IP Address*", SwingConstants.LEFT), gbc);
        p.add(Box.createHorizontalGlue(), gbc);
        p.add(this.remoteIPField, gbc);
        gbc.gridwidth = 2;
        p.add(createTag(this.remoteIPField, "", ""), gbc);
        
        gbc.gridwidth = 1;
        p.add(Box.createHorizontalGlue(), gbc);
        
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        p.add(Box.createHorizontalGlue(), gbc);
        
        	//vlan id;
        gbc.gridwidth = 1;
        p.add(new JLabel("VLAN Tagging Id", SwingConstants.LEFT), gbc);
        p.add(Box.createHorizontalGlue(), gbc);
        p.add(this.vlanField, gbc);
        gbc.gridwidth = 2;
        p.add(createTag(this.vlanField, "", ""), gbc);
        
        gbc.gridwidth = 1;
        p.add(Box.createHorizontalGlue(), gbc);
        
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        p.add(Box.createHorizontalGlue(), gbc);
        
        	//comm rate;
        gbc.gridwidth = 1;
        p.add(new JLabel("Bandwidth*", SwingConstants.LEFT), gbc);
        p.add(new MessageLinkButton("Info", "User can choose either the Uncommitted option, which will use a minimum of 1000 Kb/s up to "
	        + "the maximum of available bandwidth from the GigE port, or the Committed with a rate number. Tunnel will use the rate number"
	        + " to acquire bandwidth from the GigE port.\n\n The minimal value is 1544 Kb/s. You could set the bandwidth with higher rate."), gbc);
        p.add(uncommitBtn, gbc);
        gbc.gridwidth = 3;
        p.add(Box.createHorizontalGlue(), gbc);
        
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        p.add(Box.createHorizontalGlue(), gbc);
        
        	//comm rate;
        gbc.gridwidth = 2;
        p.add(Box.createHorizontalGlue(), gbc);
        
        gbc.gridwidth = 1;
        p.add(commitBtn, gbc);
        p.add(new JLabel("Rate(1544-1000000Kbs)", SwingConstants.LEFT), gbc);
        p.add(commitRateField, gbc);
        gbc.gridwidth = 1;
        p.add(createTag(this.commitRateField, "", ""), gbc);
        
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // The trailing glue takes no extra width here; weightx goes back to 0.3 for the next row.
        gbc.weightx = 0.0;
        p.add(Box.createHorizontalGlue(), gbc);
        
        	//sanconn;
        gbc.gridwidth = 1;
        gbc.weightx = 0.3;
        p.add(new JLabel("SAN Connection Type", SwingConstants.LEFT), gbc);
        p.add(new MessageLinkButton("Info", "SAN Connection through FCIP tunnel determines the port type of virtual FC port"
        		+ " or called FCIP port. The port could be either VE port or VEX port. The selection have options of SAN Extension,"
        		+ " Fabric Isolation(FCR - Edge Fabric) and Fabric Isolation(FCR - Backbone Fabric).\n\n" + 
        		"For SAN Extension, ports of both tunnel's local end and remote end should be set as virtual E port.\n\n" +
        		"For FCR - Edge Fabric, the local port should be virtual E port and remote should be virtual EX port.\n\n" + 
        		"For FCR - Backbone Fabric, the local port should be virtual EX port and remote should be virtual E port."), gbc);
        gbc.gridwidth = 2;
        p.add(this.sanconnCombo, gbc);
        gbc.gridwidth = 1;
        p.add(this.localPortBtn, gbc);
        p.add(createTag(this.localPortBtn, "", ""), gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        p.add(Box.createHorizontalGlue(), gbc);
        
        	//transsecu;
        gbc.gridwidth = 2;
        p.add(Box.createHorizontalGlue(), gbc);
        gbc.gridwidth = 3;
        gbc.weightx = 1;
        p.add(this.transSecurityBtn, gbc);
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        p.add(createTag(this.transSecurityBtn, "", ""), gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        p.add(Box.createHorizontalGlue(), gbc);
        
        	//show params;
        gbc.gridwidth = 6;
        gbc.weightx = 0.5;
        p.add(this.showParamsBtn, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        p.add(Box.createHorizontalGlue(), gbc);
        
        cfgPanel = p;
        return p;
	}

	@Override
	public BPanel createVerifyPanel() {
		BPanel p = new BPanel(new BorderLayout());
		
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.anchor = GridBagConstraints.WEST;
        gbc1.fill = GridBagConstraints.BOTH;
        gbc1.weightx = 0.2;
        gbc1.weighty = 0.0;
        gbc1.insets = new Insets(5,5,5,5);
		JLabel titleLabel = new JLabel("Verify FCIP Tunnel Settings", SwingConstants.LEFT);
		Font font = titleLabel.getFont();
		titleLabel.setFont(new Font(font.getFamily(), Font.BOLD, font.getSize()+1));
		
		BPanel labelPanel = new BPanel(new GridBagLayout());
		labelPanel.add(Box.createHorizontalGlue(), gbc1);
		labelPanel.add(titleLabel, gbc1);
		labelPanel.add(Box.createHorizontalGlue(), gbc1);
		
		BPanel btnPanel = new BPanel(new GridBagLayout());
		btnPanel.add(verifyTunnelBtn, gbc1);
        btnPanel.add(new MessageLinkButton("Info", "Before running verification, set the remote end of "
        		+ " tunnel to sink IP Perf.\n\nVerification has following steps:\n1.\tCheck the duplication of the new/changed"
        		+ " FCIP tunnel from the selected GigE port.\n2.\tTemporarily set changed settings to switch if there is any.\n"
        		+ "3.\tCheck the acceptance of the FCIP Tunnel configuration.\n4.\tCheck on the online status of the FCIP Tunnel."
        		+ "\n\n   If tunnel is offline, wizard will do following diagnostics:\n5. Ping the remote IP Interface of the tunnel"
        		+ " from the current Interface through selected GigE port.\n6.\tVerify through Wantool IP Perf to see the MTU of"
        		+ " local IP Interface and bandwidth fit FCIP Tunnel.\n7. Reverse the temporary setting if there is any."), gbc1);

		btnPanel.add(sinkIPPerfBtn, gbc1);	
        btnPanel.add(new MessageLinkButton("Info", "IP Perf runs between two IP Interfaces. "
    			+ "Running IP Perf needs to set one end as Receiver (Sink) and the "
    			+ "other end as Sender (Source).\nTo set Sink, users need to login to the "
    			+ "switch, navigate to the IP Interface, launch the verification dialog and "
    			+ "set sink IP Perf by clicking button of Sink IP Perf.\nThen run the other end "
    			+ "to verify/execute IP Perf.\n" + "After done IP Perf, users need to clear IP Perf "
    			+ "if the program cannot automatically clear it."), gbc1);
		
        btnPanel.add(clearIPPerfBtn, gbc1);
        btnPanel.add(new MessageLinkButton("Info", "If there is IP Perf running on the GigE Port or"
        		+ " sink IP Perf is set, user needs to manually clear it by clicking Clear IP Perf"
        		+ " button before executing next verification/IP Perf."), gbc1);
        
        // Closes the button row after the three buttons and their info links.
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        btnPanel.add(Box.createHorizontalGlue(), gbc1);
        
        BPanel n = new BPanel(new GridLayout(2,1));
        n.add(labelPanel);
        n.add(btnPanel);
        
        p.add(n, BorderLayout.NORTH);
		p.add(this.outArea, BorderLayout.CENTER);
		
		verifyPanel = p;
		return p;
	}

	@Override
	protected void addActionHandler() throws Exception {
        try {
        	if (hasChanged() == false && this.fcipPortCfgDialog.hasChanged() == false) {
            	JOptionPane.showMessageDialog(this, "There is nothing changed.");
            }
            else {
            	
            	// hasChanged runs again here, rereading and revalidating every field.
            	if (hasChanged() == true) {
            		FCIPTunnel tunnel = this.getFCIPTunnel();
                	controller.addFCIPTunnelToStep(tunnel);
            	}
            	
            	if (this.fcipPortCfgDialog.hasChanged() == true) {
            		controller.updateFCIPPortToStep(this.fcipPortCfgDialog.getFCIPPort());
            	}
            }
            
            // Runs even when nothing changed, so the form is always reset after Apply.
            cleanup();
            
            // Rebuilds the list from the controller so the combo shows the IDs it reports as
            // available after the add.
            updateTunnelIdList();
            if (tunnelIDCombo.getItemCount() > 0) {
            	tunnelIDCombo.setSelectedIndex(0);
            	updateLocalFCIPPort();
            }
            
            // Mirrors the rule in the add constructor.
            if (tunnelIDCombo.getItemCount() == 1) {
            	setApplyButtonVisible(false);
            }
        }
		
        catch (Exception e) {
            logger.error("Error Occurred:", e, new Object[0]);
            throw e;
        }
    }
	
	/**
	 * Clears both child dialogs before the base cleanup.
	 */
	public void cleanup() {
    	advFCIPCfgDialog.cleanup();
    	fcipPortCfgDialog.cleanup();
    	super.cleanup();
    }

	@Override
	protected void updateActionHandler() throws Exception {
		try {
			if (hasChanged() == false && this.fcipPortCfgDialog.hasChanged() == false) {
            	JOptionPane.showMessageDialog(this, "There is nothing changed.");
            }
            else {
            	if (hasChanged() == true) {
            		controller.updateFCIPTunnelToStep(getFCIPTunnel());
            	}
            	
            	if (this.fcipPortCfgDialog.hasChanged() == true) {
            		controller.updateFCIPPortToStep(this.fcipPortCfgDialog.getFCIPPort());
            	}
            }
            
            cleanup();
        }
        catch (Exception e) {
            logger.error("Error Occurred:", e, new Object[0]);
            throw e;
        }
	}

	/**
	 * Checks the fields in form order; the first failing field gets focus and its FCIPException
	 * propagates. After local and remote IPs are found to differ and share a format, the
	 * controller checks for a duplicate tunnel; its exception propagates without a focus change.
	 * The Verify option skips all of these checks.
	 */
	protected void validateUserInputs()	throws FCIPException {
		
		if (option == BaseFCIPDialog.Option.Verify) return;
		
		try {
    		this.getTunnelId();
    	} catch (FCIPException e) {
    		tunnelIDCombo.requestFocus();
    		throw e;
    	}
    	
    	try {
    		this.getLocalIP();
    	} catch (FCIPException e) {
    		localIPCombo.requestFocus();
    		throw e;
    	}
    	
    	try {
    		this.getRemoteIP();
    	} catch (FCIPException e) {
    		remoteIPField.requestFocus();
    		throw e;
    	}
    	
    	try {
    		this.getVlanId();
    	} catch (FCIPException e) {
    		vlanField.requestFocus();
    		throw e;
    	}
    	
    	try {
    		this.getCommitRate();
    	} catch (FCIPException e) {
    		commitRateField.requestFocus();
    		throw e;
    	}

    	try {
    		this.isRemoteAndLocalIpSame();
    		this.isBothIPAddressSameFormat();
    	} catch (FCIPException e) {
    		remoteIPField.requestFocus();
    		throw e;
    	}

    	// The getters are called again here, so values are reread rather than taken from the
    	// checks above.
    	controller.isDupOfFCIPTunnelToStep(this.getLocalIP(), this.getRemoteIP(), this.getTunnelId());
	}
	
	// local and remote IP must both be IPv4 or both be IPv6.
	public void isBothIPAddressSameFormat() throws  FCIPException{
		try{
    	String localIP = this.getLocalIP();
    	String remoteIP = this.getRemoteIP();
    	if(localIP.contains(":")){
    		if(!remoteIP.contains(":")){
    			throw new FCIPException(this.remoteIPField, "Both the IP Address should be in the same format(IPv4 or IPv6).", null, null, null);
    		}
    	}else{
    		if(remoteIP.contains(":")){
    			throw new FCIPException(this.remoteIPField, "Both the IP Address should be in the same format(IPv4 or IPv6).", null, null, null);
    		}
    	}
		}catch(FCIPException e){
			// Focuses the remote field itself, so callers other than validateUserInputs get the
			// same focus behaviour.
			remoteIPField.requestFocus();
			throw e;
		}
	}

	@Override
	protected void initComponents() {
		actionListener = new FCIPTunnelActionHandler(this, this.controller);
		
		tunnelIDs = this.controller.getAvailableTunnelIdOfPort();
		localIPs = this.controller.getLocalIPsOfPort();
		
        tunnelIDCombo = new JComboBox(this.controller.getAvailableTunnelIds());
        tunnelIDCombo.setEditable(false);
        tunnelIDCombo.addActionListener(actionListener);
        tunnelIDCombo.setActionCommand(SelectTunnelIdCmd);
        // Widens the tunnel ID combo by 10 pixels over its computed preferred width.
        Dimension size = tunnelIDCombo.getPreferredSize();
        size.width = size.width + 10;
        tunnelIDCombo.setPreferredSize(size);
        
        localIPCombo = new JComboBox(this.controller.getLocalIPsOfPort());
        localIPCombo.setEditable(false);
        
        remoteIPField = new JTextField(15);
        remoteIPField.setToolTipText("Please enter the IP address in IPv4 fromat(x.x.x.x) or IPv6 format(x:x:x:x:x:x:x:x).");
        Dimension dim = remoteIPField.getPreferredSize();
        dim.width = 30;
        remoteIPField.setPreferredSize(dim);

        vlanField = new BTextField(15);
        vlanField.setToolTipText("Please enter a value between 1 and 4094.");
        Dimension vlanDim = vlanField.getPreferredSize();
        dim.width = 30;
        vlanField.setPreferredSize(vlanDim);
        
        // Document attached to the VLAN field so input can be checked by isValid below;
        // insertString only delegates to the base class.
        BBasicDocument doc = new BBasicDocument(vlanField){
            public void insertString(int pos, String str, AttributeSet aset) throws BadLocationException {
                super.insertString(pos, str, aset);
            }
            
            // Empty (no VLAN tagging) or 1..4094 counts as valid; the pattern is checked before
            // parsing.
            public boolean isValid(String str){
                if(str.length() == 0 || Pattern.matches("[0-9]*", str) && Integer.parseInt(str)>0 && Integer.parseInt(str)<4095)
                    return true;
                else return false;
            }
        };
        vlanField.setDocument(doc);
        // Help and error texts shown by BTextField for this field.
        vlanField.setHelpText("Please enter a value between 1 and 4094.");
        vlanField.setErrorText("Invalid VLan Tagging Id");
        
        uncommitBtn = new JRadioButton("Uncommitted");
        commitBtn = new JRadioButton("Committed");
        buttonGroup = new ButtonGroup();
        buttonGroup.add(uncommitBtn);
        buttonGroup.add(commitBtn);
        
        // The width argument is 7, the number of digits in 1000000, the maximum rate.
        commitRateField = new RangeField(1544, 1544, 1000000, String.valueOf(1000000).length(), "Rate(1544-1000000Kbs)",false);
        dim = commitRateField.getPreferredSize();
        dim.width = 20;
        commitRateField.setPreferredSize(dim);
        // Starts locked because Uncommitted is the default selection below.
        commitRateField.setEditable(false);
        // Keeps the rate field in step with the radio buttons; choosing Uncommitted also clears
        // any typed rate.
        ActionListener commitListener = new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		if (uncommitBtn.isSelected()) {
        			commitRateField.setText("");
        			commitRateField.setEditable(false);
        		}
        		else if (commitBtn.isSelected()) {
        			commitRateField.setEditable(true);
        		}
        	}
        };
        
        commitBtn.addActionListener(commitListener);
        uncommitBtn.addActionListener(commitListener);
        // setSelected does not fire ActionListeners, which is why the rate field was locked
        // explicitly above.
        uncommitBtn.setSelected(true);
        
        sanconnCombo = new JComboBox(this.controller.getAllowedSANConnection());
        sanconnCombo.setEditable(false);
        sanconnCombo.addActionListener(actionListener);
        sanconnCombo.setActionCommand(SelectSANConnCmd);
        
        localPortBtn = new JButton("Configure Local Port");
        localPortBtn.setActionCommand(ConfigLocalPortCmd);
        localPortBtn.addActionListener(actionListener);
        
        transSecurityBtn = new JButton("Transmission & Security Settings");
        transSecurityBtn.setActionCommand(ConfigAdvTunnelCmd);
        transSecurityBtn.addActionListener(actionListener);
        
        showParamsBtn = new BButton("Show table of FCIP tunnel settings to assist remote configuration");
        showParamsBtn.makeLinkable();
        showParamsBtn.setActionCommand(ShowTunnelParamsCmd);
        showParamsBtn.addActionListener(actionListener);
        

        // The Verify option builds read-only BasicVerify child dialogs; other options build
        // editable ones, and the port dialog is given the currently selected tunnel ID.
        if (option == BaseFCIPDialog.Option.Verify) {
        	fcipPortCfgDialog = new FCIPPortCfgDialog(this, true, "FCIP Tunnel", BaseFCIPDialog.Option.BasicVerify, this.controller, true);
            advFCIPCfgDialog = new AdvFCIPTunnelCfgDialog(this, true, "Advanced FCIP Tunnel Settings", BaseFCIPDialog.Option.BasicVerify, this.controller);
        }
        else {
        	fcipPortCfgDialog = new FCIPPortCfgDialog(this, "FCIP Tunnel", this.controller, true);
        	try {
        		fcipPortCfgDialog.setTunnelID(this.getTunnelId());
        	} catch(Exception e) {
        		
        	}
        	advFCIPCfgDialog = new AdvFCIPTunnelCfgDialog(this, "Advanced FCIP Tunnel Settings", this.controller);
        }
        
        // Each verification button gets its own VerificationHandler; the handlers tell them apart
        // by action command.
        verifyTunnelBtn = new JButton("Verify Tunnel");
        verifyTunnelBtn.setMnemonic('v');
        verifyTunnelBtn.setActionCommand(FCIPTunnelCfgDialog.VerifyTunnelCmd);
        verifyTunnelBtn.addActionListener(new VerificationHandler(this.controller, this));
        
        sinkIPPerfBtn = new JButton("Sink IP Perf");
        sinkIPPerfBtn.setMnemonic('k');
        sinkIPPerfBtn.setActionCommand("SinkIPPerf");
        sinkIPPerfBtn.addActionListener(new VerificationHandler(this.controller, this));
        
        clearIPPerfBtn = new JButton("Clear IP Perf");
        clearIPPerfBtn.setMnemonic('f');
        clearIPPerfBtn.setActionCommand("ClearIPPerf");
        clearIPPerfBtn.addActionListener(new VerificationHandler(this.controller, this));
        
        // initilize the Output Area of this dialog.
        this.outArea = new OutputArea() {
        	public void afterShowProgressVisible(boolean show) {
        		setConfigPanelEditable(show == false && isEditable() == true);
            	setVerifyPanelEditable(show == false);
            	
            	FCIPTunnelCfgDialog.this.pack();
            }
        };
        
        outArea.setOutputLabel("Output of Verification Tests");
        outArea.setTextSize(10, 60);
        outArea.setOutput("");
        
        // Loads the port settings for the initially selected tunnel ID.
        this.updateLocalFCIPPort();
	}
	
	/**
	 * Acts only when a non-negative Integer ID is selected; the port data is loaded by the action
	 * handler.
	 */
	protected void updateLocalFCIPPort() {
		
		if (tunnelIDCombo.getItemCount() > 0) {
			Integer id = (Integer) tunnelIDCombo.getSelectedItem();
			if (id != null && id.intValue() >= 0)
				actionListener.updateLocalPortAction(this);
		}
	}
	
	/**
	 * Replaces every item with the controller's current list of available IDs, in the order the
	 * controller returns them.
	 */
	protected void updateTunnelIdList() {
		this.tunnelIDCombo.removeAllItems();
		
		Vector tunnelids = this.controller.getAvailableTunnelIds();
    	for (int i = 0; i < tunnelids.size(); i++) {
    		tunnelIDCombo.addItem(tunnelids.get(i));
    	}
	}
	
	/**
	 * After base initialization, sets where keyboard focus starts: the tunnel ID combo in Add
	 * mode, the local IP combo in Edit mode, and the Verify button when the dialog is not
	 * editable. Other options keep the base policy.
	 */
	public void initialize() throws Exception {
		super.initialize();
		
		if (this.isEditable() == true)	{
	        if (this.getOption() == BaseFCIPDialog.Option.Add) {
				this.setFocusTraversalPolicy(new TraversalPolicy(this.tunnelIDCombo));
			} else if (this.getOption() == BaseFCIPDialog.Option.Edit) {
				this.setFocusTraversalPolicy(new TraversalPolicy(this.localIPCombo));
			}
		} else {
			this.setFocusTraversalPolicy(new TraversalPolicy(this.verifyTunnelBtn));
		}
	}
}

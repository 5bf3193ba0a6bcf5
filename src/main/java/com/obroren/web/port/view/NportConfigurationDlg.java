/*
 * Swing dialog that edits one switch port's access-gateway settings: the N-Port lock, the failover
 * and failback policies, the speed and the ingress rate limit. The constructor reads the port, the
 * port group policy and the switch, then builds either a speed-only panel for an internal copper
 * port or the full editor panel. It then wraps the controls with permission renderers and shows
 * the dialog. On Save, the change detectors compare the controls with the port's current values
 * and saveRequest asks InfoDialog to confirm mapping removal. doPost then sends up to two
 * key=value requests: agportcfg.html for N-Port settings and PortSetting.html for speed and rate
 * limit. After that the cached data is refreshed.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.SwitchUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * Holds the editing state for one port; the Save button runs okButtonHandler, and Cancel disposes
 * the dialog.
 */
public class NportConfigurationDlg extends BOkCancelDialog implements
		PortConstants {

	private static Logger logger = WTLoggerFactory
			.getLogger(NportConfigurationDlg.class);
	private BPanel jContentPane = null;

	private ButtonGroup lockNportGrp = null;
	private JRadioButton lockNportRadioBtn = null;// "Locked"
	private JRadioButton unlockNportRadioBtn = null;// Unlocked

	private JCheckBox nPortFailOverCheckBox = null;
	private JCheckBox nPortFailBackCheckBox = null;
	private JComboBox speedCombo = null;
	private JComboBox cmbRateLimit = null;
	/**
	 * Fetched once in the constructor; its type decides which N-Port controls are disabled, and
	 * its license decides whether the rate-limit combo can be used.
	 */
	private Switch sw = null;
	// Port object
	Port portObj = null;
	/**
	 * Human-readable list of changes, rebuilt on each save; in this class only its length is read,
	 * by saveRequest.
	 */
	StringBuffer confirmationString = null;
	/**
	 * Request body for agportcfg.html; it is emptied when no N-Port setting changed.
	 */
	StringBuffer postingString = null;
	BProgressWindow progressWindow = null;
	Component parentComponent;
	/**
	 * Reset to true at the start of each save; InfoDialog's cancel sets it false so the save
	 * stops.
	 */
	boolean isPostingConfirmed = false;
	/**
	 * Set by createMainPanel for a copper port on an 8G embedded switch; it switches the dialog to
	 * speed-only editing.
	 */
	private boolean isInternalPort = false;
	/**
	 * When its auto flag is on, failback stays disabled and the N-Port lock options are not added
	 * to the panel.
	 */
	PortGroupPolicy pgp = null;

	private static final String TEN_G = "10G";

	/**
	 * Kept as fields, unlike the other renderers, because checkGeneratePostingString asks them
	 * whether the user may change these controls.
	 */
	private DefaultUIContextRenderer rbac_nPortFailOverCheckBox;
	private DefaultUIContextRenderer rbac_nPortFailBackCheckBox;
	private DefaultUIContextRenderer rbac_lockNportRadioBtn;

	private static final String ERROR_MSG = 
		"Configuring the port speed to 10Gb/s requires 10GE license. Contact your preferred vendor to purchase a license.";

	/**
	 * NportConfigurationDlg Constructor
	 * 
	 * @param parent
	 *            parent component of the dialog
	 * @param portObj
	 *            Port for which the Configuration is applied
	 */
	public NportConfigurationDlg(Component parent, Port portObj) {
		super((Frame) parent, true, "Edit Configuration", false);
		try {
			this.parentComponent = parent;
			this.portObj = (Port) portObj.clone();
			this.pgp = PortGroupFactory.getInstance().getPortGroupPolicyInfo(
					true);
			this.sw = AdvSwitchFactory.getInstance().getSwitch(false);

			// isInternalPort is assigned only in createMainPanel, so the title check below reads
			// the value set while the panel was built.
			initialize();

			if (isInternalPort) {
				setTitle("Port Configuration");
			}
			setOkButtonText("Save");
			okButton.setMnemonic('S');
			// Must run after the controls exist; it skips any control the chosen panel never
			// created, such as the radio buttons of an internal port.
			applyRBAC();
			setLocationRelativeTo(parent);
			pack();
			setResizable(false);
			setVisible(true);
		} catch (Exception e) {
			// Any exception thrown while building or showing is logged here, and the constructor
			// returns normally.
			logger.error("Error Occurred:",e);
		}
	}

	/**
	 * Speed-only layout for an internal port: an explanatory label followed by the speed combo. No
	 * N-Port controls are created, so those fields stay null.
	 */
	private void createInternalPortMainPanel() throws Exception {
		jContentPane.add(Box.createHorizontalStrut(10),
				BPanel.LABEL_CONSTRAINTS);
		JLabel infoLabel = new JLabel(
				"<html>Port "
						+ portObj.getPortNumber()
						+ " is an Internal port.<br> Internal ports cannot be configured as N-Ports.</html>");
		jContentPane.add(infoLabel, BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalStrut(10),
				BPanel.LABEL_CONSTRAINTS);

		jContentPane.add(new JLabel("Speed (Gb/s)"),
				BPanel.LABEL_CONSTRAINTS);
		speedCombo = new JComboBox();
		// Add the Data for Speed Combo
		this.addSpeedSupportedToCombo();
		jContentPane.add(speedCombo, BPanel.LABEL_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);
	}

	/**
	 * Creates the progress window that setBusy relies on, then picks the layout. When the switch
	 * is not in AG mode the returned panel is empty, so no editing controls exist.
	 */
	@Override
	protected BPanel createMainPanel() throws Exception {
		progressWindow = new BProgressWindow(
				"Posting Request, Please wait...", "Port Admin", this);
		jContentPane = new BPanel();
		if (portObj.getSlot().getSwitch().isAGEnabled()) {
			// A copper GBIC on an 8G embedded switch marks an internal port; saveRequest repeats
			// this test to skip the confirmation step.
			if ("cu".equalsIgnoreCase(portObj
					.getPortStatusModel().getGbicType())
					&& SwitchUtil.is8GEmbeddedSwitch(portObj.getSlot()
							.getSwitch().getSwitchType())) {
				isInternalPort = true;
				createInternalPortMainPanel();
				return jContentPane;
			} else {
				jContentPane.setLayout(new BoxLayout(jContentPane,
						BoxLayout.PAGE_AXIS));
				jContentPane.add(getTopPanel());
			}
		}
		return jContentPane;
	}

	/**
	 * Builds the N-Port configuration panel
	 * 
	 * @return the configuration panel
	 */
	private BPanel getTopPanel() {
		// This local panel shadows the jContentPane field; createMainPanel adds the returned panel
		// into the field's panel.
		BPanel jContentPane = new BPanel();
		// Add Selection Label
		String speedInfo = "Selected Port :" + portObj.getPortNumber();
		jContentPane.add(new JLabel(speedInfo), BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
		this.lockNportRadioBtn = new JRadioButton("Lock as N Port");
		this.unlockNportRadioBtn = new JRadioButton("Allow as F,U Port");
		this.lockNportRadioBtn.addActionListener(this);
		this.lockNportGrp = new ButtonGroup();
		this.lockNportGrp.add(lockNportRadioBtn);
		this.lockNportGrp.add(unlockNportRadioBtn);
		this.lockNportRadioBtn.setActionCommand("Lock as N Port");
		this.unlockNportRadioBtn.setActionCommand("Allow as F,U Port");
		// Selecting lock checks and enables both policies; setCheckBoxFailOverFailBack then
		// disables failback again when the auto policy is on. The check boxes are created further
		// down, but the listeners read the fields only when an event fires.
		lockNportRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (lockNportRadioBtn.isSelected()) {
					nPortFailOverCheckBox.setSelected(true);
					nPortFailOverCheckBox.setEnabled(true);
					nPortFailBackCheckBox.setEnabled(true);
					nPortFailBackCheckBox.setSelected(true);
					setCheckBoxFailOverFailBack();
				}
			}
		});
		// Selecting unlock clears and disables both policy boxes; failover and failback are only
		// posted while lock is selected.
		unlockNportRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (unlockNportRadioBtn.isSelected()) {
					nPortFailOverCheckBox.setSelected(false);
					nPortFailBackCheckBox.setSelected(false);
					nPortFailOverCheckBox.setEnabled(false);
					nPortFailBackCheckBox.setEnabled(false);
				}
			}
		});
		this.nPortFailOverCheckBox = new JCheckBox(
				"Enable N Port Failover Policy");
		nPortFailOverCheckBox.setSelected(this.portObj.isFailOver());
		nPortFailOverCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCheckBoxFailOverFailBack();
			}
		});
		this.nPortFailBackCheckBox = new JCheckBox(
				"Enable N Port Failback Policy");
		nPortFailBackCheckBox.setSelected(this.portObj.isFailBack());

		// The initial state mirrors the port: an unlocked port starts with both policy boxes
		// disabled, keeping their checked state from the port.
		if (this.portObj.isNportCfgEnabled()) {
			lockNportRadioBtn.setSelected(true);
		} else {
			this.unlockNportRadioBtn.setSelected(true);
			this.nPortFailOverCheckBox.setEnabled(false);
			this.nPortFailBackCheckBox.setEnabled(false);
		}

		// Under the auto port group policy failback is never editable here;
		// setCheckBoxFailOverFailBack reapplies this after each change.
		if (pgp.isAutoEnabled()) {
			this.nPortFailBackCheckBox.setEnabled(false);
			nPortFailBackCheckBox
					.setToolTipText("Fail Back can be enabled only\n when Port Group Policy is enabled.");
		}

		// If PortGroup policy is enabled, hide nport policy options and also
		// resize the dialog box
		if (pgp.isAutoEnabled() == false) {
			// Lock radios and policy boxes are added only when the auto policy is off. Otherwise
			// they still exist, so applyRBAC and checkGeneratePostingString can use them, but they
			// are hidden and the dialog gets a fixed smaller size.
			jContentPane
					.add(lockNportRadioBtn, BPanel.LABEL_CONSTRAINTS);
			jContentPane.add(unlockNportRadioBtn,
					BPanel.LABEL_CONSTRAINTS);
			jContentPane.add(Box.createHorizontalStrut(20),
					BPanel.LABEL_CONSTRAINTS);
			jContentPane
					.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			jContentPane.add(nPortFailOverCheckBox,
					BPanel.H_FILLER_CONSTRAINTS);
			jContentPane.add(nPortFailBackCheckBox,
					BPanel.H_FILLER_CONSTRAINTS);
			jContentPane
					.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			jContentPane.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
		} else {
			setPreferredSize(new Dimension(250, 180));
			setTitle("Edit Configuration");
		}

		// MACE switches get every N-Port control disabled; ELARA switches keep the policy boxes
		// editable but not the lock radios.
		if (this.sw.getSwitchType() == SwType.MACE.getType()) {
			disableAllNPortConfigOptions();
		}
		if (this.sw.getSwitchType() == SwType.ELARA.getType()) {
			lockNportRadioBtn.setEnabled(false);
			unlockNportRadioBtn.setEnabled(false);
		}

		// Add Speed ComboBox
		speedCombo = new JComboBox();
		// Add the Data for Speed Combo
		addSpeedSupportedToCombo();
		jContentPane.add(new JLabel("Speed (Gb/s)"),
				BPanel.LABEL_CONSTRAINTS);
		jContentPane.add(speedCombo, BPanel.LABEL_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);
		// Add Ingress rate limit Combo
		if (portObj.isRateLimitCapable()) {
			// Stays null for ports without rate-limit capability; getStrRateLimit then reports
			// "0", and applyRBAC skips it.
			this.cmbRateLimit = new JComboBox();
			addIngressRateLimitToCombo();
			jContentPane.add(new JLabel("Ingress Rate Limit(Mb/s)"),
					BPanel.LABEL_CONSTRAINTS);
			jContentPane.add(cmbRateLimit, BPanel.LABEL_CONSTRAINTS);
		}

		jContentPane.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.setBorder(BorderFactory.createEtchedBorder());
		return jContentPane;
	}

	private void disableAllNPortConfigOptions() {
		this.nPortFailOverCheckBox.setEnabled(false);
		this.nPortFailBackCheckBox.setEnabled(false);
		this.lockNportRadioBtn.setEnabled(false);
		this.unlockNportRadioBtn.setEnabled(false);
	}

	/**
	 * Called after a lock or failover change. It keeps both boxes cleared and disabled while
	 * unlocked, and keeps failback disabled under the auto policy. It never enables anything, so
	 * callers enable first.
	 */
	private void setCheckBoxFailOverFailBack() {
		if (this.unlockNportRadioBtn.isSelected()) {
			this.nPortFailOverCheckBox.setSelected(false);
			this.nPortFailBackCheckBox.setSelected(false);
			this.nPortFailOverCheckBox.setEnabled(false);
			this.nPortFailBackCheckBox.setEnabled(false);
		}
		if (pgp.isAutoEnabled()) {
			this.nPortFailBackCheckBox.setEnabled(false);
			nPortFailBackCheckBox
					.setToolTipText("Fail Back can be enabled only\n when Port Group Policy is enabled.");
		}

	}

	private void disposeDialog() {
		this.dispose(); // Close the dialog
	}

	/**
	 * Fills the combo only when it is empty: first "Auto", then the speeds PortViewUtil lists. The
	 * current speed gets a G suffix to match, e.g. getSpeed() "8" selects "8G". A negotiated speed
	 * selects "Auto" and keeps the actual value in the tooltip, e.g. "Speed is 8G
	 * (Auto-Negotiate)".
	 */
	private void addSpeedSupportedToCombo() {
		if (speedCombo.getItemCount() == 0) {
			speedCombo.addItem("Auto");
			PortViewUtil sSCE = new PortViewUtil(portObj);
			for (Iterator<String> i = sSCE.GetSpeedCombo().iterator(); i
					.hasNext();) {
				speedCombo.addItem(i.next());
			}
			String speedStr = this.portObj.getSpeed();
			speedStr = "Auto".equals(speedStr) ? speedStr : speedStr
					+ "G";

			// If the suffixed value is not among the items, a non-editable JComboBox keeps its
			// selection, which is "Auto", the first item added.
			speedCombo.setSelectedItem(speedStr);
			if (portObj.isSpeedNegotiated()) {
				speedCombo.setSelectedItem("Auto");
				speedCombo.setToolTipText("Speed is " + speedStr
						+ " (Auto-Negotiate)");
			}
		}
	}

	/**
	 * The item list is "Not Initialized" followed by each comma-separated token of
	 * getRateLimitsSupported(), so "200,400" gives three items. A rate limit of 0 selects "Not
	 * Initialized"; otherwise the port's Mbps string is selected.
	 */
	private void addIngressRateLimitToCombo() {
		StringTokenizer st = null;
		String rateLimitInMbps = null; 
		String rateLimit = null;
		if (this.cmbRateLimit.getItemCount() == 0) {
			if (portObj != null && cmbRateLimit != null) {
				st = new StringTokenizer(portObj.getRateLimitsSupported(), ",");
				rateLimitInMbps = this.portObj.getRateLimitInMbps();

				cmbRateLimit.addItem("Not Initialized");
				// Without the license the list is still filled and the current value selected, but
				// the user cannot change it.
				if (!sw.hasQOSLicense()) {
					cmbRateLimit.setEnabled(false);
					cmbRateLimit.setToolTipText("No Adaptive Networking license present");
				}

				while (st.hasMoreTokens()) {
					rateLimit = st.nextToken();
					if (cmbRateLimit != null) {
						cmbRateLimit.addItem(rateLimit);
					}
				}
				if (cmbRateLimit != null) {
					if (portObj.getRateLimit() == 0) {
						cmbRateLimit.setSelectedItem("Not Initialized");
					} else {
						cmbRateLimit.setSelectedItem(rateLimitInMbps);
					}
				}
			}
		}
	}

	/**
	 * Posts one request body to the given page. On success it returns true and leaves both buttons
	 * disabled. On PortActionFailedException it re-enables them, shows the message and returns
	 * false. Other exceptions propagate after the finally block.
	 */
	private boolean doPost(String postingString, String page) {
		boolean result = false;
		try{
			okButton.setEnabled(false);
			cancelButton.setEnabled(false);
			logger.info("Post Request for the data : {0} and,  page {1}", postingString, page);
			// setBusy only queues the cursor and progress-window change on the event thread.
			setBusy(true);
			PostController.getInstance().postData(page, postingString, AdvSwitchFactory.getInstance().getContext());
			result = true;
		}catch(PortActionFailedException e){
			logger.error("Post Request Failed for the data : {0} and,  page {1}", postingString, page);
			logger.error("Exception : {0}", e.getMessage());
			okButton.setEnabled(true);
			cancelButton.setEnabled(true);
			JOptionPane.showMessageDialog(this, e.getMessage(), "Port Action Failed", JOptionPane.ERROR_MESSAGE);
		}finally{
			setBusy(false);
		}
		return result;
	}
  
	/**
	 * Builds the agportcfg.html body and, through the speed and rate-limit helpers, the
	 * confirmation text. Only lock, failover and failback changes set isDirty; speed and
	 * rate-limit changes reach PortSetting.html through getPostingString. Example: locking an
	 * unlocked port and checking failover gives
	 * "--BEGIN\nslot=1\nportNumber=5\nnPortCfgEnabled=1\nisFailOver=1\n--END\n".
	 */
	private void checkGeneratePostingString() {
		boolean isDirty = false;
		confirmationString = new StringBuffer();
		postingString = new StringBuffer();
		postingString.append("--BEGIN\nslot=").append(portObj.getSlotNumber())
				.append('\n');
		postingString.append("portNumber=").append(portObj.getPortNumber())
				.append('\n');
		// Ingress rate limit
		getIngressRateLimitPostingString();// Generate Confirmation string if
											// rateLimit is changed
		if (isInternalPort) {
			// The returned speed is discarded here; the call only adds to confirmationString, and
			// getPostingString computes the value again.
			getSpeedPostingString();//Generate Confirmation String
		} else {
			// Lock/UnLock Nport
			if (!rbac_lockNportRadioBtn.getPermission().isNoAccess()
					&& lockNportRadioBtn.isSelected() != portObj
							.isNportCfgEnabled()) {
				// A control the user has no access to is never posted, even if its state differs;
				// 1 is posted to lock and 0 to unlock.
				String lockStr = "0";
				String lockDesc = "Unlock N Port";
				if (lockNportRadioBtn.isSelected()) {
					lockStr = "1";
					lockDesc = "Lock N Port";
				}
				confirmationString.append(lockDesc).append(".\n");
				postingString.append("nPortCfgEnabled=").append(lockStr)
						.append('\n');
				isDirty = true;
			}

			// Speed (Generate Confirmation String)
			getSpeedPostingString();

			// Policies are compared and posted only while lock is selected, so unlocking posts
			// nPortCfgEnabled alone.
			if (lockNportRadioBtn.isSelected()) {
				if (!rbac_nPortFailOverCheckBox.getPermission().isNoAccess()
						&& nPortFailOverCheckBox.isSelected() != portObj
								.isFailOver()) {
					String failOverStr = "0";
					String failOverDesc = "Disable";
					if (nPortFailOverCheckBox.isSelected()) {
						failOverStr = "1";
						failOverDesc = "Enable";
					}
					confirmationString.append(failOverDesc).append(
							" N Port Failover Policy.\n");
					postingString.append("isFailOver=").append(failOverStr)
							.append('\n');
					isDirty = true;
				}

				if (!rbac_nPortFailBackCheckBox.getPermission().isNoAccess()
						&& nPortFailBackCheckBox.isSelected() != portObj
								.isFailBack()) {
					// Here failBackStr holds the word for the confirmation text, and failBackDesc
					// holds the 0 or 1 that is posted.
					String failBackStr = "Disable";
					String failBackDesc = "0";
					if (nPortFailBackCheckBox.isSelected()) {
						failBackDesc = "1";
						failBackStr = "Enable";
					}
					confirmationString.append(failBackStr).append(
							" N Port FailBack Policy.\n");
					postingString.append("isFailBack=")
							.append(failBackDesc).append('\n');
					isDirty = true;
				}
			}
		}
		postingString.append("--END\n");
		// Clearing the buffer, rather than leaving only the BEGIN and END lines, tells saveRequest
		// to skip the agportcfg.html post.
		if (!isDirty) {
			postingString.setLength(0);
		}
	}

	/**
	 * Returns the speed to post, or null when unchanged, and appends a line to confirmationString
	 * on a change. "Auto" maps to 0; any other item loses its last character, so "8G" gives "8". A
	 * changed number or a switch between fixed and negotiated both count: a port negotiated at 4
	 * with "4G" chosen records "Speed changed from 4N to 4 GB/sec." and returns "4".
	 */
	private String getSpeedPostingString() {
		String selectedSpeed = (String) this.speedCombo.getSelectedItem();
		if (selectedSpeed == null) {
			return null;
		}
		boolean isAutoNeg = false;
		String speedStr;
		if ("Auto".equalsIgnoreCase(selectedSpeed)) {
			speedStr = "0";
			isAutoNeg = true;
		} else {
			speedStr = selectedSpeed.substring(0, selectedSpeed.length() - 1);
		}

		// Choosing Auto on a port that already negotiates is no change, whatever the negotiated
		// speed.
		if (isAutoNeg && portObj.isSpeedNegotiated()) {
			return null;
		}
		String portSpeed = this.portObj.getSpeed();
		if (!(portSpeed.equalsIgnoreCase(speedStr) && !(isAutoNeg ^ portObj
				.isSpeedNegotiated()))) {
			confirmationString.append("Speed changed from ").append(portSpeed);
			if (portObj.isSpeedNegotiated()) {
				confirmationString.append("N");
			}

			confirmationString.append(" to ");
			if (isAutoNeg) {
				confirmationString.append(" Auto Negotiate \n");
			} else {
				confirmationString.append(speedStr).append(" GB/sec. \n");
			}
			return speedStr;// Posting String
		}
		return null;
	}

	/**
	 * Returns the integer rate limit to post, or null when the selection equals the port's Mbps
	 * string. "Not Initialized" and unparsable text post 0: a port at "400" with "Not Initialized"
	 * selected returns "0".
	 */
	private String getIngressRateLimitPostingString() {
		String localStrRateLimit = this.getStrRateLimit();
		int rateLimitValue = 0;
		try{
			if (localStrRateLimit != null
					&& !localStrRateLimit.equalsIgnoreCase("Not Initialized")) {
				rateLimitValue = Integer.parseInt(localStrRateLimit);
			}
		}catch(NumberFormatException e){
			rateLimitValue = 0;
		}
		
		String restRateLimitInMbps = portObj.getRateLimitInMbps();
		
		// A null selection, possible when the combo has no selected item, is treated as unchanged.
		if (!restRateLimitInMbps.equalsIgnoreCase(localStrRateLimit)
				&& localStrRateLimit != null) {
			confirmationString.append("Ingress Rate Limit changed from ")
					.append(restRateLimitInMbps).append(" to ").append(
							localStrRateLimit);
			return Integer.toString(rateLimitValue);
		}
		return null;
	}

	/**
	 * Without a rate-limit combo this reports "0".
	 */
	public String getStrRateLimit() {
		String str = "0";
		if (cmbRateLimit != null) {
			str = (String) cmbRateLimit.getSelectedItem();
		}
		return str;
	}

	/**
	 * Builds the PortSetting.html body, or returns null when neither speed nor rate limit changed.
	 * Example: slot 1, port 5, speed 8 and limit 400 give "--BEGIN PORT 1
	 * 5\nspeed=8\nRateLimit=400\n--END PORT 1 5". The helpers append to confirmationString again,
	 * after saveRequest has already checked it.
	 */
	private String getPostingString() {
		StringBuffer postString = new StringBuffer();
		String speedValue = getSpeedPostingString();
		String ingressRateLimitValue = getIngressRateLimitPostingString();
		int slot = portObj.getSlotNumber();
		int port = portObj.getPortNumber();
		postString.append("--BEGIN PORT " + slot + " " + port + "\n");
		if (speedValue == null && ingressRateLimitValue == null) {
			return null;
		}
		if (speedValue != null) {
			postString.append("speed=").append(speedValue + "\n");
		}
		if (ingressRateLimitValue != null) {
			postString.append("RateLimit=").append(ingressRateLimitValue);
		}
		postString.append("\n--END PORT " + slot + " " + port);
		return postString.toString();
	}

	/**
	 * A null selection passes; otherwise PortViewUtil.validateSpeed decides, with this dialog as
	 * its parent.
	 */
	private boolean checkSpeedWithLicense() {
		String selecetdSpeed = (String) speedCombo.getSelectedItem();
		if (selecetdSpeed == null) {
			return true;
		}
		return PortViewUtil.validateSpeed(this, portObj, selecetdSpeed);
	}

	/**
	 * Detects changes and stops with a message if there are none, then checks the speed license
	 * and confirms F-Port mapping removal. It posts the N-Port settings, then speed and rate
	 * limit, then refreshes. It returns true only when at least one post ran and the last one
	 * succeeded; false keeps the dialog open.
	 */
	private boolean saveRequest() {
		checkGeneratePostingString();// Generate Confirmation Message
		// Set before InfoDialog can appear; that dialog's cancel handler clears it.
		isPostingConfirmed = true;
		if (confirmationString.length() == 0) { // no change made return false
			JOptionPane.showMessageDialog(this,
					"No Changes made to save.", "Port configuration",
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		if (!checkSpeedWithLicense()) {
			return false;
		}
		
		//Do confirmation only when the port is not an internal port
		if (!(SwitchUtil.is8GEmbeddedSwitch(portObj.getSlot().getSwitch().getSwitchType()) && 
				"cu".equalsIgnoreCase(portObj.getPortStatusModel().getGbicType()))) {
			// The check below reads isPostingConfirmed after InfoDialog's constructor returns;
			// that constructor shows the dialog, and its cancel handler sets the flag false.
			if (unlockNportRadioBtn.isSelected() && hasFPortMembers()) {
				String infoString = "All F-Port mapping to this <br>N-Port will be removed";
				if (lockNportRadioBtn.isSelected()) {
					infoString = "The current N-Port Mappings for <br>this F-Port will be removed<br>before locking it as N-Port";
				}
				new InfoDialog(infoString, this);
			}
			if (!isPostingConfirmed) {
				return false;
			}
		}

		boolean successPost = false;
		if (postingString.toString().length() > 0) {
			successPost = doPost(postingString.toString().trim(),
					"agportcfg.html");
		}

		// The port-settings post runs only if the N-Port post succeeded or was not needed; a
		// failed first post skips it and the refresh.
		if ((successPost || postingString.toString().length() <= 0)) {
            String portPostString = getPostingString();
            if(portPostString!=null)
             successPost=doPost(portPostString,"PortSetting.html");
          
			// The refresher runs and the AG port details are reloaded even when the port-settings
			// post failed or was not needed.
			FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
			AdvSwitchFactory.getInstance().loadAGPortDetails(
					AdvSwitchFactory.getInstance().getSwitch(false));
		}
		return successPost;
	}

	/**
	 * True when the port is, or is locked as, an N-Port and has a non-empty primary port list;
	 * saveRequest uses it to warn before unlocking.
	 */
	private boolean hasFPortMembers() {
		boolean hasMembers = false;
		if ("N-Port".equalsIgnoreCase(portObj.getPortType())
				|| "N-Port".equalsIgnoreCase(portObj.getLockedPortType())) {
			if (portObj.getPrimaryPortNums() != null
					&& portObj.getPrimaryPortNums().length() > 0) {
				hasMembers = true;
			}
		}
		return hasMembers;
	}

	/**
	 * The dialog closes only when saveRequest returns true; otherwise it stays open with its
	 * current selections.
	 */
	protected void okButtonHandler() throws Exception {
		if (this.saveRequest()) {
			this.disposeDialog();// Close the dialog
		}
	}

	protected void cancelButtonHandler() throws Exception {
		this.disposeDialog();// Close the dialog
	}

	/**
	 * Shows or hides the busy cursor and the progress window
	 */
	private void setBusy(final boolean isBusy) {
		// invokeLater runs the work on the event thread; progressWindow must already exist, which
		// createMainPanel ensures.
		SwingUtilities.invokeLater(new Runnable(){

			public void run() {
				if (isBusy) {
					setBusyCursor();
					progressWindow.setVisible(true);
					progressWindow.startIndeterminate();
				} else {
					setNormalCursor();
					progressWindow.setVisible(false);
				}
			}
			
		});
	}

	/**
	 * Removes the mapped and preferred N-Port associations of this port.
	 */
	private boolean postRequestToRemoveMembership() {
		String portToUpdate = Integer.toString(portObj.getPortNumber());
		StringBuffer postBuffer = new StringBuffer();
		// Two BEGIN/END blocks for the same F-Port go in one post, one setting MapNPortList and
		// the other PrefNPortList; trim drops the final newline.
		postBuffer.append("--BEGIN\nFPortList=" + portToUpdate);
		postBuffer.append("\nMapNPortList=255");
		postBuffer.append("\n--END\n");
		postBuffer.append("--BEGIN\nFPortList=" + portToUpdate);
		postBuffer.append("\nPrefNPortList=255");
		postBuffer.append("\n--END\n");
		return doPost(postBuffer.toString().trim(),
				"agfportcfg.html");
	}

	// Confirmation dialog shown before port mappings are removed
	private class InfoDialog extends BOkCancelDialog {
		/**
		 * cancelButtonHandler compares this text with the exact strings built in saveRequest, so
		 * both places must change together.
		 */
		String displayText = "";

		public InfoDialog(String displayText, JDialog parent) {
			super(parent, true);
			this.displayText = displayText;
			try {
				initialize();
			} catch (Exception e) {
				// SWALLOW error
			}
			// The dialog is undecorated, so the blue borders on the button panel and the main
			// panel mark its edges.
			buttonPanel.setBorder(new LineBorder(Color.blue));
			this.setUndecorated(true);
			pack();
			setLocationRelativeTo(getParent());
			setVisible(true);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
		 */
		@Override
		protected BPanel createMainPanel() throws Exception {
			BPanel jPanel = new BPanel();
			String infoText = "<html><b><font color=red><center>Important!</center></font></b>"
					+ "<br>" + displayText + "</html>";
			JLabel infoLabel = new JLabel(infoText);
			jPanel.add(infoLabel, new GridBagConstraints(0, 0, 1, 1, 9, 1,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 15, 5), 0, 0));
			jPanel.setBorder(new LineBorder(Color.blue));
			return jPanel;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.obroren.common.ui.dialog.BOkCancelDialog#cancelButtonHandler()
		 */
		@Override
		protected void cancelButtonHandler() throws Exception {
			// Cancel undoes the radio change that led here. Unlock-with-members reverts to lock
			// and restores both policy boxes from the port, then setCheckBoxFailOverFailBack
			// reapplies the auto-policy rule. Clearing isPostingConfirmed makes saveRequest return
			// false, keeping the main dialog open.
			if (displayText
					.equals("The current N-Port Mappings for <br>this F-Port will be removed<br>before locking it as N-Port")) {
				unlockNportRadioBtn.setSelected(true);
			} else if (displayText
					.equals("All F-Port mapping to this <br>N-Port will be removed")) {
				lockNportRadioBtn.setSelected(true);
				nPortFailOverCheckBox.setSelected(portObj.isFailOver());
				nPortFailBackCheckBox.setSelected(portObj.isFailBack());
				nPortFailOverCheckBox.setEnabled(true);
				nPortFailBackCheckBox.setEnabled(true);
			}
			setCheckBoxFailOverFailBack();
			isPostingConfirmed = false;
			dispose();
		}
	}
	
	/**
	 * Wraps each control that exists with a renderer keyed by a permission name and calls
	 * beforeActive on it. The OK button is always wrapped; the three N-Port renderers are kept for
	 * the permission checks in checkGeneratePostingString.
	 */
	private void applyRBAC() throws Exception{
		if (lockNportRadioBtn !=null){
			rbac_lockNportRadioBtn = new DefaultUIContextRenderer(lockNportRadioBtn, "PA_AG_GUI_Component_Selection");
			rbac_lockNportRadioBtn.beforeActive();
		}
		if (unlockNportRadioBtn !=null){
			DefaultUIContextRenderer rbac_unlockNportRadioBtn = new DefaultUIContextRenderer(unlockNportRadioBtn, "PA_AG_GUI_Component_Selection");
			rbac_unlockNportRadioBtn.beforeActive();
		}
		if (nPortFailOverCheckBox !=null){
			rbac_nPortFailOverCheckBox = new DefaultUIContextRenderer(nPortFailOverCheckBox, "PA_AG_GUI_Component_Selection");
			rbac_nPortFailOverCheckBox.beforeActive();
		}
		if (nPortFailBackCheckBox !=null){
			rbac_nPortFailBackCheckBox = new DefaultUIContextRenderer(nPortFailBackCheckBox, "PA_AG_GUI_Component_Selection");
			rbac_nPortFailBackCheckBox.beforeActive();
		}
		if (speedCombo !=null){
			DefaultUIContextRenderer rbac_speedCombo = new DefaultUIContextRenderer(speedCombo, "PA_AG_Speed_Config");
			rbac_speedCombo.beforeActive();
		}
		if (cmbRateLimit !=null){
			DefaultUIContextRenderer rbac_cmbRateLimit = new DefaultUIContextRenderer(cmbRateLimit, "PA_AG_IngressRateLimit_Config");
			rbac_cmbRateLimit.beforeActive();
		}
		DefaultUIContextRenderer rbac_okButton = new DefaultUIContextRenderer(okButton, "PA_AG_EditConfig_Save_Action");
		rbac_okButton.beforeActive();
	}
}

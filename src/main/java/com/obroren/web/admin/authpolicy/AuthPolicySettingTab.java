/*
 * Displays and edits the fabric authentication policy: the authentication type, hash type, DH
 * group, switch and device policy modes, and the local accept-distribution flag. refreshTab loads
 * the policy from the AuthPolicyConfig singleton and the flag from PolicyDistributionController.
 * It fills the property table, then sets the combo selections through the get* helpers, which turn
 * stored values into combo labels. Callers compare the selections with the loaded policy through
 * applyChangeRequired and getConfirmationMessage. saveAuthPolicySettings then writes only the
 * changed fields, in stored form, to a clone and submits it. Each method that reads authPolicy,
 * save included, needs a successful refreshTab first.
 */
package com.obroren.web.admin.authpolicy;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.dm.authpolicy.AuthPolicy;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.web.admin.AuthPolicyPanel;
import com.obroren.web.admin.ipfilter.DistributionDialog;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AuthPolicySettingTab extends JPanel {

	private static Logger logger = WTLoggerFactory
			.getLogger(AuthPolicySettingTab.class);

	private AuthPolicyPanel parentPnl;

	private BFoldableActionBar policyButtonPnl;

	private JButton fddcfgButton, distributeBtn;

	private BPropertyTable propertyPnl;

	/**
	 * Six label/value rows shared with propertyPnl; loadPolicyConfig replaces each row and pushes
	 * the array back through updateData.
	 */
	private Object[][] propVals;

	// set components for policy settings
	private JComboBox protocolType;

	private JComboBox groupType;

	private JComboBox swMode;

	private JComboBox devMode;

	private JComboBox hashType;

	// set possible options for policy settings
	private String[] protocols = { "FCAP, DHCHAP", "FCAP", "DHCHAP" };

	/**
	 * Index 0 is the all-groups choice, saved as "*"; the entry at index n+1 is the text of group
	 * n, so stored group 3 maps to groups[4] = "3".
	 */
	private String[] groups = { "0,1,2,3,4", "0", "1", "2", "3", "4" };

	/**
	 * Parallel to groups, one suffix per entry; createGUI joins them into items such as "2 (1280
	 * bit key)".
	 */
	private String[] dhGroupDef = { "", "(DH Null option)", "(1024 bit key)",
			"(1280 bit key)", "(1536 bit key)", "(2048 bit key)" };

	/**
	 * getSwitchPolicyMode uses these positions, and index 0 (Passive) is its fallback.
	 */
	private String[] swModes = { "Passive", "Active", "On", "Off" };

	/**
	 * getDevicePolicyMode uses these positions, and index 0 (On) is its fallback.
	 */
	private String[] devModes = { "On", "Off", "Passive" };

	/**
	 * Index 0 is the combined choice, saved as "All"; the others are saved lower-cased.
	 */
	private String[] hashModes = { "SHA1, MD5", "SHA1", "MD5" };

	/**
	 * Stays true until the first successful load; when true the toggle button offers "Reject
	 * Distribution".
	 */
	private boolean isAcceptDistribution = true;

	private AuthPolicy authPolicy;

	/**
	 * Each renderer binds one control to a context key; createGUI calls beforeActive and render,
	 * finalize calls afterDeactive.
	 */
	private UIContextRenderer r_authType, r_dhgroupType, r_switchMode,
			r_deviceMode, r_acceptDist, r_distribute, r_hashType;

	/**
	 * Only builds the components; no policy data is loaded until refreshTab is called.
	 */
	public AuthPolicySettingTab(AuthPolicyPanel parentPnl) {
		this.parentPnl = parentPnl;
		createGUI();
	}

	/**
	 * setSelectedItem matches by equals, so each helper's label must equal a combo item exactly,
	 * e.g. "3 (1536 bit key)". If no policy could be loaded, the selections are left as they were,
	 * but the button text is still refreshed.
	 */
	public void refreshTab() {
		loadPolicyConfig();
		if (authPolicy != null) {
			protocolType.setSelectedItem(getAuthentionType());
			groupType.setSelectedItem(getDHGroupType());
			swMode.setSelectedItem(getSwitchPolicyMode());
			devMode.setSelectedItem(getDevicePolicyMode());
			hashType.setSelectedItem(getHashMode());
		}
		setfddCfgButtonText();
	}

	/**
	 * @throws com.obroren.web.common.SwitchException
	 */
	public void saveAuthPolicySettings() throws SwitchException {
		// Changes go into a clone, so the loaded policy keeps the old values that every comparison
		// below is made against.
		AuthPolicy policy = null;
		try {
			policy = (AuthPolicy) authPolicy.clone();
		} catch (CloneNotSupportedException e) {
			parentPnl.getAppletMainPanel().handleError(e);
		}

		String newAuthType = "";
		String selectedProtocol = protocolType.getSelectedItem().toString();
		// Writes a field only when the selection differs, ignoring case, from the label shown for
		// the stored value. The true second argument is passed on every setter here.
		if (!selectedProtocol.equalsIgnoreCase(getAuthentionType())) {
			if (protocols[0].equalsIgnoreCase(selectedProtocol))
				newAuthType = "All";
			else if (protocols[1].equalsIgnoreCase(selectedProtocol))
				newAuthType = protocols[1].toLowerCase();
			else if (protocols[2].equalsIgnoreCase(selectedProtocol))
				newAuthType = protocols[2].toLowerCase();

			policy.setAuthenticationType(newAuthType, true);
		}

		String groupDefault = "";
		// Trimmed to match the form getDHGroupType returns; items were already trimmed when added
		// in createGUI.
		String selectedGroup = groupType.getSelectedItem().toString().trim();
		if (!selectedGroup.equalsIgnoreCase(getDHGroupType())) {
			// The all-groups item is checked first. Any other item starts with its group digit: "2
			// (1280 bit key)" gives substring "2", index 2, groups[3] = "2".
			if (groups[0].equalsIgnoreCase(selectedGroup))
				groupDefault = "*";
			else {
				int groupIndex = Integer
						.parseInt(selectedGroup.substring(0, 1));
				groupDefault = groups[groupIndex + 1];
			}
			policy.setDHGroupType(groupDefault, true);
		}

		String newHashType = "";
		String selectedHash = hashType.getSelectedItem().toString();
		if (!selectedHash.equalsIgnoreCase(getHashMode())) {
			if (hashModes[0].equalsIgnoreCase(selectedHash))
				newHashType = "All";
			else if (hashModes[1].equalsIgnoreCase(selectedHash))
				newHashType = hashModes[1].toLowerCase();
			else if (hashModes[2].equalsIgnoreCase(selectedHash))
				newHashType = hashModes[2].toLowerCase();

			policy.setHashType(newHashType, true);
		}

		// Mode labels are passed unchanged, e.g. "Active", unlike the type fields, which are
		// mapped.
		String selectedSwMode = swMode.getSelectedItem().toString();
		if (!selectedSwMode.equalsIgnoreCase(getSwitchPolicyMode())) {
			policy.setSwitchPolicyMode(selectedSwMode, true);
		}

		String selectedDevMode = devMode.getSelectedItem().toString();
		if (!selectedDevMode.equalsIgnoreCase(getDevicePolicyMode())) {
			policy.setDevicePolicyMode(selectedDevMode, true);
		}

		// On failure the error is shown here and rethrown as a SwitchException that carries only
		// the message, so the caller can stop its apply sequence.
		try {
			AuthPolicyConfig.getInstance().updateAuthPolicy(policy);
		} catch (Exception e) {
			parentPnl.getAppletMainPanel().handleError(e);
			throw new SwitchException(e.getMessage());
		}

	}

	/**
	 * Adds one line per changed field in the form "Change Hash Type From SHA1 To MD5"; passing
	 * true gives "Changed" for a summary after applying. The differences tested match those in
	 * saveAuthPolicySettings and applyChangeRequired. Returns "" when no policy is loaded or
	 * nothing differs.
	 */
	public String getConfirmationMessage(boolean changed) {
		StringBuffer buffer = new StringBuffer();
		if (authPolicy == null)
			return buffer.toString();

		if (!protocolType.getSelectedItem().toString()
				.equalsIgnoreCase(getAuthentionType())) {
			buffer.append(changed ? "Changed" : "Change").append(' ');
			buffer.append("Authentication Type").append(' ');
			buffer.append("From").append(' ');
			buffer.append(getAuthentionType()).append(' ');
			buffer.append("To").append(' ');
			buffer.append(protocolType.getSelectedItem().toString()).append(
					'\n');
		}

		// getDHGroupType returns the label with its key-size suffix, so the full item text is
		// compared, not only the digit.
		if (!groupType.getSelectedItem().toString().trim().equalsIgnoreCase(
				getDHGroupType())) {
			buffer.append(changed ? "Changed" : "Change").append(' ');
			buffer.append("DH-Group Type").append(' ');
			buffer.append("From").append(' ');
			buffer.append(getDHGroupType()).append(' ');
			buffer.append("To").append(' ');
			buffer.append(groupType.getSelectedItem().toString()).append('\n');
		}

		if (!swMode.getSelectedItem().toString().equalsIgnoreCase(
				getSwitchPolicyMode())) {
			buffer.append(changed ? "Changed" : "Change").append(' ');
			buffer.append("Switch Authentication Policy Mode").append(' ');
			buffer.append("From").append(' ');
			buffer.append(getSwitchPolicyMode()).append(' ');
			buffer.append("To").append(' ');
			buffer.append(swMode.getSelectedItem().toString()).append('\n');
			// A switch mode change also adds a blank-line-separated warning paragraph after its
			// line.
			buffer
					.append("\nWarning: Activating the authentication policy requires either DH-CHAP secrets or PKI certificates\n"
							+ "depending on the protocol selected. Otherwise, ISLs will be segmented during next E-port bring-up.\n\n");
		}

		if (!devMode.getSelectedItem().toString().equalsIgnoreCase(
				getDevicePolicyMode())) {
			buffer.append(changed ? "Changed" : "Change").append(' ');
			buffer.append("Device Authentication Policy Mode").append(' ');
			buffer.append("From").append(' ');
			buffer.append(getDevicePolicyMode()).append(' ');
			buffer.append("To").append(' ');
			buffer.append(devMode.getSelectedItem().toString()).append('\n');
			// A device mode change adds its own warning paragraph, about the F-port instead of
			// ISLs.
			buffer
					.append("\nWarning: Activating the authentication policy requires DH-CHAP secrets on both switch and device.\n"
							+ "Otherwise, the F-port will be disabled during next F-port bring-up.\n\n");
		}

		if (!hashType.getSelectedItem().toString().equalsIgnoreCase(
				getHashMode())) {
			buffer.append(changed ? "Changed" : "Change").append(' ');
			buffer.append("Hash Type").append(' ');
			buffer.append("From").append(' ');
			buffer.append(getHashMode()).append(' ');
			buffer.append("To").append(' ');
			buffer.append(hashType.getSelectedItem().toString()).append('\n');
		}

		return buffer.toString();

	}

	/**
	 * True when any of the five combos differs from its stored value. Combos with no items are
	 * skipped, and the result is false when no policy is loaded.
	 */
	public boolean applyChangeRequired() {
		boolean changed = false;
		if (authPolicy == null)
			return changed;

		if (protocolType.getItemCount() > 0
				&& !protocolType.getSelectedItem().toString().equalsIgnoreCase(
						getAuthentionType()))
			changed = true;
		if (groupType.getItemCount() > 0
				&& !groupType.getSelectedItem().toString().trim()
						.equalsIgnoreCase(getDHGroupType()))
			changed = true;
		if (swMode.getItemCount() > 0
				&& !swMode.getSelectedItem().toString().equalsIgnoreCase(
						getSwitchPolicyMode()))
			changed = true;
		if (devMode.getItemCount() > 0
				&& !devMode.getSelectedItem().toString().equalsIgnoreCase(
						getDevicePolicyMode()))
			changed = true;
		if (hashType.getItemCount() > 0
				&& !hashType.getSelectedItem().toString().equalsIgnoreCase(
						getHashMode()))
			changed = true;

		return changed;

	}

	/**
	 * Releases the seven renderers that createGUI activated.
	 */
	protected void finalize() throws Throwable {

		r_authType.afterDeactive();
		r_dhgroupType.afterDeactive();
		r_switchMode.afterDeactive();
		r_deviceMode.afterDeactive();
		r_hashType.afterDeactive();
		r_acceptDist.afterDeactive();
		r_distribute.afterDeactive();

		super.finalize();
	}

	private void createGUI() {
		// The property table fills the top grid row (weighty 0.85). The collapsible combo panel
		// sits below it (0.15), and the action bar goes north of both.
		setLayout(new BorderLayout());
		BPanel panel = new BPanel();

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Six rows, matching the indexes loadPolicyConfig fills; the cells stay null until the
		// first load.
		propVals = new Object[6][2];

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0d;
		gridBagConstraints.weighty = 0.85d;
		propertyPnl = new BPropertyTable("Authentication Policy Settings",
				this.propVals, true);
		panel.add(propertyPnl, gridBagConstraints);

		gridBagConstraints.gridy = 1;
		gridBagConstraints.weighty = 0.15d;

		BPanel panel1 = new BPanel();
		JLabel label = new JLabel("Authentication Type");
		protocolType = new JComboBox(protocols);
		protocolType.setToolTipText("Configure Authentication Type");

		panel1.add(label, BPanel.LABEL_CONSTRAINTS);
		panel1.add(protocolType, BPanel.TEXT_FILED_CONSTRAINTS);
		panel1.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);

		// These index-0 defaults show until refreshTab selects the stored values.
		protocolType.setSelectedIndex(0);

		label = new JLabel("DH-Group Type");
		groupType = new JComboBox();
		groupType.setToolTipText("Configure DH-Group Type");

		// Needs groups and dhGroupDef to have the same length (six). Entry 0 has an empty suffix,
		// and trim removes the trailing space left by the join.
		for (int i = 0; i < groups.length; i++) {
			String item = groups[i] + ' ' + dhGroupDef[i];
			groupType.addItem(item.trim());
		}

		panel1.add(label, BPanel.LABEL_CONSTRAINTS);
		panel1.add(groupType, BPanel.TEXT_FILED_CONSTRAINTS);
		panel1.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		groupType.setSelectedIndex(0);

		label = new JLabel("Switch Authentication Policy Mode");
		swMode = new JComboBox(swModes);
		swMode.setToolTipText("Configure Switch Authentication Policy");

		panel1.add(label, BPanel.LABEL_CONSTRAINTS);
		panel1.add(swMode, BPanel.TEXT_FILED_CONSTRAINTS);
		panel1.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);

		swMode.setSelectedIndex(0);

		label = new JLabel("Device Authentication Policy Mode");
		devMode = new JComboBox(devModes);
		devMode.setToolTipText("Configure Device Authentication Policy");
		panel1.add(label, BPanel.LABEL_CONSTRAINTS);
		panel1.add(devMode, BPanel.TEXT_FILED_CONSTRAINTS);

		panel1.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		devMode.setSelectedIndex(0);

		label = new JLabel("Hash Type");
		hashType = new JComboBox(hashModes);
		hashType.setToolTipText("Configure Hash Authentication Policy");

		panel1.add(label, BPanel.LABEL_CONSTRAINTS);
		panel1.add(hashType, BPanel.TEXT_FILED_CONSTRAINTS);
		panel1.add(Box.createHorizontalStrut(40), BPanel.LABEL_CONSTRAINTS);

		hashType.setSelectedIndex(0);

		panel.add(new CollapsiblePanel(panel1, "Configure Authentication Policy"),
				gridBagConstraints);

		// Must run before the renderers are built: it creates fddcfgButton and distributeBtn,
		// which r_acceptDist and r_distribute wrap.
		add(getPolicySettingActionPanel(), BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);

		// Each renderer is activated as it is created; all are rendered together once every one
		// exists.
		r_authType = new DefaultUIContextRenderer(protocolType,
				"SA_AUTH_AuthType_Option");
		r_authType.beforeActive();

		r_dhgroupType = new DefaultUIContextRenderer(groupType,
				"SA_AUTH_GroupType_Option");
		r_dhgroupType.beforeActive();

		r_switchMode = new DefaultUIContextRenderer(swMode,
				"SA_AUTH_SwitchMode_Option");
		r_switchMode.beforeActive();

		r_deviceMode = new DefaultUIContextRenderer(devMode,
				"SA_AUTH_DeviceMode_Option");
		r_deviceMode.beforeActive();

		r_hashType = new DefaultUIContextRenderer(hashType,
				"SA_AUTH_HashType_Option");
		r_hashType.beforeActive();

		r_acceptDist = new DefaultUIContextRenderer(fddcfgButton,
				"SA_AUTH_Accept_Distribution_Btn");
		r_acceptDist.beforeActive();

		r_distribute = new DefaultUIContextRenderer(distributeBtn,
				"SA_AUTH_Distribute_Btn");
		r_distribute.beforeActive();

		r_authType.render();
		r_dhgroupType.render();
		r_switchMode.render();
		r_deviceMode.render();
		r_hashType.render();
		r_acceptDist.render();
		r_distribute.render();

	}

	/**
	 * The action commands "fddcfg" and "Distribute" are the strings ButtonActionHandler dispatches
	 * on; D and T are passed along with them.
	 */
	private BFoldableActionBar getPolicySettingActionPanel() {
		ButtonActionHandler handler = new ButtonActionHandler();
		policyButtonPnl = new BFoldableActionBar();

		fddcfgButton = policyButtonPnl.addActionButton("Accept Distribution",
				"", "fddcfg", 'D', handler);
		distributeBtn = policyButtonPnl.addActionButton("Distribute Policy ...",
				"Distribute Authentication Policy", "Distribute", 'T', handler);
		// No load has happened yet, so the default true flag gives the initial "Reject
		// Distribution" label.
		setfddCfgButtonText();

		return policyButtonPnl;
	}

	/**
	 * The label names what a click will do, the opposite of the current state: accepting offers
	 * Reject, rejecting offers Accept.
	 */
	private void setfddCfgButtonText() {
		if (isAcceptDistribution) {
			fddcfgButton.setText("Reject Distribution");
			fddcfgButton.setToolTipText("Reject Distribution");
		} else {
			fddcfgButton.setText("Accept Distribution");
			fddcfgButton.setToolTipText("Accept Distribution");
		}
	}

	/**
	 * Errors while loading are reported but not rethrown, so the table is still rebuilt from
	 * whatever policy was kept from the last load. If the first load fails, authPolicy is still
	 * null and the table is left as it is.
	 */
	private void loadPolicyConfig() {
		try {
			// If this call throws, the flag read below is skipped and isAcceptDistribution keeps
			// its previous value.
			authPolicy = AuthPolicyConfig.getInstance().getAuthPolicy(true);
			parentPnl.getAppletMainPanel().scanErrorsInDataModel(authPolicy);

			isAcceptDistribution = PolicyDistributionController.getInstance()
					.getAuthLocalAccept(true);

		} catch (Exception e) {
			parentPnl.getAppletMainPanel().handleError(e);
		}

		if (authPolicy == null)
			return;

		if (propVals == null)
			propVals = new Object[6][2];

		// Row order differs from the combo order: hash type is row 1 and DH group is row 2.
		propVals[0] = new Object[] { "Authentication Type",
				getAuthentionType() };
		propVals[1] = new Object[] { "Hash Type", getHashMode() };
		propVals[2] = new Object[] { "DH-Group Type", getDHGroupType() };
		propVals[3] = new Object[] { "Switch Authentication Policy Mode",
				getSwitchPolicyMode() };
		propVals[4] = new Object[] { "Device Authentication Policy Mode",
				getDevicePolicyMode() };

		// This row comes from the distribution controller, not from the policy object.
		propVals[5] = new Object[] { "Accept Distribution",
				isAcceptDistribution ? "Yes" : "No" };

		if (propertyPnl != null)
			propertyPnl.updateData(propVals);
	}

	/**
	 * A single number n maps to groups[n+1] plus its suffix, e.g. "0" gives "0 (DH Null option)".
	 * A value that fails to parse or index is reported through handleError and keeps the
	 * all-groups label, as does any value containing a comma.
	 */
	private String getDHGroupType() {
		String result = groups[0];

		String dhGroupType = authPolicy.getDHGroupType();
		if (dhGroupType.indexOf(',') == -1)
			try {
				int index = Integer.parseInt(dhGroupType);
				result = groups[index + 1] + ' ' + dhGroupDef[index + 1];
			} catch (Exception e) {
				parentPnl.getAppletMainPanel().handleError(e);
			}
		else if (groups[0].equalsIgnoreCase(dhGroupType))
			result = groups[0];

		return result;
	}

	/**
	 * Matching ignores case: "FCAP" and "DHCHAP" map to their own labels, and any other value,
	 * such as "All", shows the combined "FCAP, DHCHAP".
	 */
	private String getAuthentionType() {
		String defaultType = protocols[0];
		String authenticationType = authPolicy.getAuthenticationType();

		String type;
		if ("FCAP".equalsIgnoreCase(authenticationType))
			type = protocols[1];
		else if ("DHCHAP".equalsIgnoreCase(authenticationType))
			type = protocols[2];
		else
			type = protocols[0];

		return type;
	}

	/**
	 * "SHA1" and "MD5" map to their own labels; any other stored value shows the combined "SHA1,
	 * MD5".
	 */
	private String getHashMode() {
		String defaultMode = hashModes[0];
		String hashType = authPolicy.getHashType();

		String mode;
		if ("SHA1".equalsIgnoreCase(hashType))
			mode = hashModes[1];
		else if ("MD5".equalsIgnoreCase(hashType))
			mode = hashModes[2];
		else
			mode = hashModes[0];
		return mode;
	}

	/**
	 * Unrecognized stored values fall back to Passive, the first entry.
	 */
	private String getSwitchPolicyMode() {
		String mode = swModes[0];

		if ("Off".equalsIgnoreCase(authPolicy.getSwitchPolicyMode()))
			mode = swModes[3];
		else if ("On".equalsIgnoreCase(authPolicy.getSwitchPolicyMode()))
			mode = swModes[2];
		else if ("Active".equalsIgnoreCase(authPolicy.getSwitchPolicyMode()))
			mode = swModes[1];
		else if ("Passive".equalsIgnoreCase(authPolicy.getSwitchPolicyMode()))
			mode = swModes[0];

		return mode;
	}

	/**
	 * Unrecognized stored values fall back to On, the first entry.
	 */
	private String getDevicePolicyMode() {
		String mode = devModes[0];

		if ("On".equalsIgnoreCase(authPolicy.getDevicePolicyMode()))
			mode = devModes[0];
		else if ("Off".equalsIgnoreCase(authPolicy.getDevicePolicyMode()))
			mode = devModes[1];
		else if ("Passive".equalsIgnoreCase(authPolicy.getDevicePolicyMode()))
			mode = devModes[2];

		return mode;
	}

	/**
	 * Handles both action-bar buttons, telling them apart by action command, not by source.
	 */
	private class ButtonActionHandler implements ActionListener {

		private DistributionDialog dpd;

		public void actionPerformed(ActionEvent event) {
			String actionCommand = event.getActionCommand();

			// Builds a question such as "Do you want to set Distribution to Local Reject?" when
			// the flag is currently true.
			if ("fddcfg".equalsIgnoreCase(actionCommand)) {
				StringBuffer buffer = new StringBuffer(
						"Do you want to set Distribution to Local");
				buffer.append(' ');
				(isAcceptDistribution ? buffer.append("Reject") : buffer
						.append("Accept")).append('?');

				int result = JOptionPane.showConfirmDialog(
						AuthPolicySettingTab.this, buffer.toString(),
						"Confirmation", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if (result == JOptionPane.YES_OPTION) {
					try {

						// Asks for the opposite of the current flag; the local field is not
						// flipped here.
						PolicyDistributionController.getInstance()
								.setAuthLocalAccept(!isAcceptDistribution);
					} catch (Exception e) {
						parentPnl.getAppletMainPanel().handleError(e);
					}

					// Reloads even if the update failed, so table row 5 and the button text show
					// the flag as the controller reports it.
					loadPolicyConfig();
					setfddCfgButtonText();
				}
			} else if ("Distribute".equalsIgnoreCase(actionCommand))
				loadDialog();

		}

		/**
		 * construct sets the status text and shows the progress bar while it builds and
		 * initializes the dialog; finished hides the bar and clears the text. Errors during
		 * construction are only logged.
		 */
		private void loadDialog() {
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
					parentPnl.getAppletMainPanel().setQuickHelp(
							"Loading Fabric Information...");
					parentPnl.getAppletMainPanel().showProgressBar(true);
					try {
						dpd = new DistributionDialog(parentPnl
								.getParentFrame(), parentPnl, "Authentication");
						dpd.initialize();
					} catch (Exception e) {
						logger.error("Error Occurred:", e, new Object[0]);
					}
					return null;
				}

				public void finished() {
					parentPnl.getAppletMainPanel().showProgressBar(false);
					parentPnl.getAppletMainPanel().setQuickHelp("");
				}
			};
			worker.start();

		}

	}

}

/*
 * Builds an authentication admin panel with two bottom tabs: policy settings and shared secret
 * keys, plus a right-aligned button bar. The constructor creates each tab through helpers that
 * also store it in a field, so both tabs exist before the tab listener, the saved-tab restore and
 * the access rules use them. apply() works only on the policy tab: it asks for confirmation,
 * saves, logs the change and reloads both tabs from the switch. The selected sub-tab is saved on
 * each change and restored at construction under the same preference key.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.web.admin.authpolicy.AuthPolicySettingTab;
import com.obroren.web.admin.authpolicy.SecretKeysTab;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.BitSet;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Authentication Policy Panel
 */
public class AuthPolicyPanel extends DocPanel {

	private MainPanel mainPanel;

	private JTabbedPane tabbedPane;

	private AuthPolicySettingTab authTab;

	private SecretKeysTab keysTab;

	private UIContextRenderer r_applyButton;

	private UIContextRenderer r_secretKeysTab;

	/**
	 * create an Authentication Policy Panel
	 * 
	 * @param mainPanel
	 * @param hash
	 */
	public AuthPolicyPanel(final MainPanel mainPanel, final String hash) {
		this.mainPanel = mainPanel;
		this.setLayout(new BorderLayout());
		tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		TitledPanel pnl_auth = new TitledPanel(getAuthPolicySettingPanel(),
				"Authentication Policy Settings");
		TitledPanel pnl_secret_keys = new TitledPanel(getSecretSettingPanel(),
				"Shared Secret Keys");
		tabbedPane.addTab("Authentication Policy", null,
				pnl_auth, "View and Configure Authentication Policy Settings");
		tabbedPane.addTab("Shared Secret Keys", null, pnl_secret_keys,
				"View and Configure Shared Secret Key Pairs");
		tabbedPane.addChangeListener(new TabChangeListener());
		// This runs after the listener is registered, so restoring any tab other than the first
		// fires the listener, which saves the preference and refreshes that tab.
		restoreSubTabIndex();
		setType(21);
		this.add(tabbedPane, BorderLayout.CENTER);
		this.add(getSouthPanel(), BorderLayout.SOUTH);
		// Must follow the tab creation because the access renderer wraps keysTab and looks the tab
		// up by its title.
		applyRBAC();
	}

	public Frame getParentFrame() {
		return mainPanel.getAppletParentFrame();
	}

	public MainPanel getAppletMainPanel() {
		return mainPanel;
	}

	public void showWarningMsg(String message) {
		((SwitchAdminContextIf) getContext()).showWarning(message);
	}

	public void showLogMsg(String message) {
		((SwitchAdminContextIf) getContext()).showLog(message);
	}

	public void showErrorMsg(String message) {
		((SwitchAdminContextIf) getContext()).showError(message);
	}

	@Override
	public void verifyApplied() throws ChangesNotAppliedException,
			DataFormatException {
		// Only the policy tab is checked; pending key edits never block leaving the panel.
		if (authTab.applyChangeRequired()) {
			ChangesNotAppliedException cae = new ChangesNotAppliedException();
			cae.setTitle(getDisplayName());
			throw cae;
		}
	}

	/**
	 * update all changes at current panel
	 * 
	 * @return result code
	 */
	@Override
	public int apply() {
		// Stays -8 only when authTab is null; every path through the policy tab returns its own
		// code.
		int result = -8;
		
		mainPanel.setWaitCursor();
		setActionPanel(false);

		// take focus off any field still being edited
		if (getApplyButton() != null) {
			getApplyButton().grabFocus();
		}		
	
		if (authTab != null) {
			boolean isUpdateCommit = false;
			// Passing false asks for a pending-change summary; an empty summary means nothing was
			// edited.
			String shortMsg = authTab.getConfirmationMessage(isUpdateCommit);
			// If no changes, return.
			if (shortMsg.length() == 0) {
				mainPanel.setNormalCursor();
				setActionPanel(true);
				return 0;
			}

			int choice = showConfirmation(null, null,
					getLogMessage(shortMsg, isUpdateCommit));
			// Choice 2 sends nothing and returns -7; choice 1 reloads the tabs, dropping the
			// edits, and returns -6; any other choice goes on to save.
			if (choice == 2) {
				mainPanel.setQuickHelp("No changes sent to Switch.");
				mainPanel.setNormalCursor();
				setActionPanel(true);
				return -7;
			} else if (choice == 1) {
				refresh();
				mainPanel.setNormalCursor();
				setActionPanel(true);
				return -6;
			}

			try {
				authTab.saveAuthPolicySettings();
				isUpdateCommit = true;
				// After a save, the summary is rebuilt with true and passed to getLogMessage,
				// which writes it to the main log.
				shortMsg = authTab.getConfirmationMessage(isUpdateCommit);
				getLogMessage(shortMsg, isUpdateCommit);
				mainPanel.setQuickHelp("Changes saved to switch.");
				refresh();
			} catch (Exception e) {
				mainPanel.handleError(e);
				showException(e);
				// Reloading after a failed save makes the tabs show what the switch actually
				// holds. The finally block still resets the cursor and the action panel before -5
				// is returned.
				refresh();
				return -5;
			} finally {
				mainPanel.setNormalCursor();
				setActionPanel(true);
			}
			
			result = 0;						
		}

		return result;
	}

	@Override
	public void refresh() {
		// Refresh panel data from switch
		authTab.refreshTab();
		keysTab.refreshTab();

		super.getContext().setSwitchInfo();
	}

	/**
	 * When isSaved is false, the text gets a prompt line and is used for the confirmation dialog.
	 * When it is true, the same framed text is added to the main panel log. For example, shortMsg
	 * "X" unsaved gives the prompt line, a separator, "X" and a separator.
	 */
	public String getLogMessage(final String shortMsg, final boolean isSaved) {
		StringBuffer sb = new StringBuffer();
		if (!isSaved) {
			sb.append("You are about to make the following change(s):\n");
		}

		sb.append(separator);
		sb.append(shortMsg);
		sb.append(separator);

		if (isSaved) {
			mainPanel.addLog(sb.toString());
		}

		return sb.toString();
	}

	@Override
	protected void finalize() throws Throwable {
		// Releases the access renderer that getSouthPanel activated for the apply button.
		r_applyButton.afterDeactive();

		super.finalize();
	}

	@Override
	protected void setDocFromPanel() throws DataFormatException {
	}

	@Override
	public void setPanelFromDoc() {
	}

	@Override
	public String getDisplayName() {
		return "Authentication";
	}

	@Override
	public String getTip() {
		return "Configure Authentication Policy settings and Shared Secret keys settings";
	}

	private JPanel getAuthPolicySettingPanel() {
		authTab = new AuthPolicySettingTab(this);

		return authTab;
	}

	private JPanel getSecretSettingPanel() {
		keysTab = new SecretKeysTab(this);
		return keysTab;
	}

	private JPanel getSouthPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		{
			// Starts from an empty set and turns on bits 1, 2 and 4, so appendCommonButtons adds
			// just those common buttons. The apply button used below is created by that call.
			BitSet commonButtons = getEmptyCommonButtons();
			commonButtons.set(1);
			commonButtons.set(2);
			commonButtons.set(4);
			appendCommonButtons(panel, commonButtons);
		}

		// Wraps the apply button with the id "SA_AUTH_Apply_Btn", so its state follows the user's
		// access rights.
		r_applyButton = new DefaultUIContextRenderer(getApplyButton(),
				"SA_AUTH_Apply_Btn");
		r_applyButton.beforeActive();

		return panel;
	}

	private void applyRBAC() {
		String componentId = "SA_SECRET_Panel";
		// Only three access levels change the keys tab. Read-only keeps it enabled and adds a
		// tooltip, no-access disables it, and invisible removes it. Full access and filter views
		// leave it unchanged.
		r_secretKeysTab = new AbstractUIContextRenderer(keysTab, componentId) {

			@Override
			public void addStateChangeListener() {
			}

			@Override
			public void removeStateChangeListener() {
			}

			@Override
			public void renderFullAccessView() {
			}

			@Override
			public void renderFilterNeededView() {
			}

			@Override
			public void renderReadOnlyView() {
				// The tab is found by title because an earlier invisible render may already have
				// removed it; -1 means it is gone.
				int index = tabbedPane.indexOfTab("Shared Secret Keys");
				if (index != -1) {
					tabbedPane.setEnabledAt(index, true);
				}
				DefaultUIContextRenderer.attachPermissionInToolTip(
						(JComponent) getComponent(),
						DefaultUIContextRenderer.ReadOnly_Tip);
			}

			@Override
			public void renderNoAccessView() {
				int index = tabbedPane.indexOfTab("Shared Secret Keys");
				if (index != -1) {
					tabbedPane.setEnabledAt(index, false);
				}

				DefaultUIContextRenderer.attachPermissionInToolTip(
						(JComponent) getComponent(),
						DefaultUIContextRenderer.NoAccess_Tip);
			}

			@Override
			public void renderInvisibleView() {
				int index = tabbedPane.indexOfTab("Shared Secret Keys");
				if (index != -1) {
					tabbedPane.remove(index);
				}
			}

		};

		r_secretKeysTab.beforeActive();
	}

	@Override
	public void restoreSubTabIndex() {
		// This key must match the one TabChangeListener saves under, or the restored tab would not
		// track the user's last choice.
		String keyName = "switch.admin.authenticate.sub.tab.index";
		String tabName = getEnabledFirstSubTab(tabbedPane);
		int index = WTPreferences.getInstance().getTabPreferenceIndex(
				tabbedPane, keyName, tabName);
		tabbedPane.setSelectedIndex(index);
	}

	private class TabChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			// save state
			WTPreferences.getInstance().saveTabPreferences(tabbedPane,
					"switch.admin.authenticate.sub.tab.index",
					tabbedPane.getSelectedIndex());

			// update ui state
			if (tabbedPane.getSelectedIndex() == tabbedPane
					.indexOfTab("Authentication Policy")) {
				// The apply button is made visible when the policy tab is selected, and that tab
				// is reloaded from the switch.
				getApplyButton().setVisible(true);

				authTab.refreshTab();
			} else if (tabbedPane.getSelectedIndex() == tabbedPane
					.indexOfTab("Shared Secret Keys")) {
				// Selecting the keys tab reloads its data from the switch.
				keysTab.refreshTab();
			}
		}
	}
}

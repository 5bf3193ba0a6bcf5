/*
 * Shows the tunnel of one FCIP port as a property table under a button bar. setModel must supply
 * the port before getComponent, which records the blade type in the static flags, rebuilds buttons
 * and rows, subscribes to the port and registers its GigE port with the refresh controller. Tunnel
 * lookup goes port, then the factory's port-to-tunnel map, then the DAO, and both
 * updateButtonPanel and getFCIPTunnelValues run it. Model events and restartRefresher redo the
 * rebuild on the Swing thread, and removeNotify drops the subscription.
 */
package com.obroren.web.fcip.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Shows a single FCIP port's tunnel parameters as a property table, with the row set depending on
 * the blade type.
 */
public class FCIPTunnelVAImpl extends JPanel implements ModelChangeListener,
		ViewAdapter, ModeAdapter {

	/**
	 * Set only through setModel; getComponent and the table builders dereference it without a
	 * check, so setModel must come first.
	 */
	private FCIPPort m_fcipPortObj = null;
	/**
	 * Button bar across the top; updateButtonPanel empties it and adds the Verify button back when
	 * a tunnel exists.
	 */
	private MenuItemPanel mpanel = null;
	/**
	 * Static, so the flags are shared across instances; both are set on each detectSpikeOrStriker call.
	 */
	private static boolean isSpike = false;
	private static boolean isStriker = false;
	/**
	 * Created once with no rows; updateTunnelInfo replaces its data and updateButtonPanel puts it
	 * in or takes it out of panel.
	 */
	private BPropertyTable m_tblModule = null;
	private JPanel m_panel;
	private JScrollPane m_scrP;
	private UIContextRenderer r_editConfigurationBtn;
	private UIContextRenderer r_showIPSecPolicyBtn;
	private UIContextRenderer r_verifyBtn;
	/**
	 * Assigned at the end of createGUI; buttons built later by getMenuItemButton and
	 * getVerifyButton attach this instance.
	 */
	private GeneralActionListener actionListener;
	/**
	 * Center container, holding either the property table or the no-tunnel label.
	 */
	private JPanel panel;

	private static Logger logger = WTLoggerFactory
			.getLogger(FCIPTunnelVAImpl.class);

	public FCIPTunnelVAImpl() {
		createGUI();
	}

	private void createGUI() {

		this.setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 500));
		panel = new JPanel();
		// actionListener is still null here, so the bar gets its own GeneralActionListener
		// instance.
		mpanel =
				new MenuItemPanel(getToolBarButtonCreationList(false),
						new GeneralActionListener(this));
		add(mpanel, BorderLayout.NORTH);
		// Zero rows until the first updateTunnelInfo call fills the table.
		String[][] data = new String[0][0];
		m_tblModule = new BPropertyTable("FCIP Tunnel Parameters", data);
		panel.setLayout(new BorderLayout());
		panel.add(m_tblModule, BorderLayout.CENTER);
		add(panel, BorderLayout.CENTER);
		actionListener = new GeneralActionListener(this);
	}

	/**
	 * Returns one {label, value} row per table line, or an empty vector if no tunnel is found.
	 * Lookup order: the port, then the factory map, then the DAO, the last only for the two blade
	 * types.
	 */
	private Vector getFCIPTunnelValues() {
		FCIPTunnel obj = null;
		Vector obj1 = new Vector();
		obj = m_fcipPortObj.getFCIPTunnel(false);
		if (obj == null) {
			obj = (FCIPTunnel) FCIPTunnelFactory.portNTunnelMap.get(m_fcipPortObj);
			if (obj == null && (isSpike || isStriker)) {
				obj = getTunnelObject();
			}
		}
		HashMap fcipTuns = null;

		// Errors are looked up by the interface name first and by the implementation name only
		// when that returns null, not when it is empty.
		fcipTuns = m_fcipPortObj
				.getErrorsFor(FCIPTunnel.class.getName());

		if (fcipTuns == null) {
			fcipTuns = m_fcipPortObj
					.getErrorsFor(FCIPTunnelImpl.class.getName());
		}
		// Tunnel errors win; with none, the switch-wide error check sets the status bar instead.
		if (fcipTuns != null && fcipTuns.size() > 0) {
			StatusBar.getInstance().setStatusBar(fcipTuns.values());
		}else{
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		}
		if (obj != null) {
			String remoteSwitchWwn = String.valueOf(obj.getRemoteWwn());
			// An empty remote WWN string is shown as Not Configured.
			if (remoteSwitchWwn == null || remoteSwitchWwn.equals("")) {
				remoteSwitchWwn = "Not Configured";
			}
			String commitedRate = String.valueOf(obj.getCommunicationRate());
			// A committed rate of 0 is displayed as uncommitted bandwidth, not as a numeric rate.
			if (commitedRate.equals("0")) {
				commitedRate = "Uncommitted bandwidth, minimum of 1000 Kbps (0.001000 Gbps)";
			}
			// The two blade types use different labels and getters for index, status, compression
			// and IPSec, and omit the committed rate, IKE and VLAN rows.
			if (!isSpike && !isStriker) {
				obj1
						.add(new String[] { "Gige Port #",
								String.valueOf(obj.getGigEPortNum()) });
				obj1.add(new String[] { "Tunnel ID",
						String.valueOf(obj.getTunnelIndex()) });
				obj1.add(new String[] { "Tunnel Status",
								obj.getStatusDescription() });
			} else {
				// In this branch the Tunnel Index row shows the GigE port number getter's value.
				obj1.add(new String[] { "Tunnel Index", String.valueOf(obj
						.getGigEPortNum()) });
				obj1.add(new String[] { "Tunnel Status", obj
						.getStatusString() });
			}
			// This row reads the port, not the tunnel, but like every row it appears only when a
			// tunnel was found.
			obj1.add(new String[] { "FCIP Port State", m_fcipPortObj
					.getPortState() });
			obj1.add(new String[] { "Local Port IP", obj
					.getLocalIPAddressString() });
			obj1.add(new String[] { "Local Switch WWN", obj.getLocalWwn()
					.toString() });
			obj1.add(new String[] { "Remote Port IP", obj
					.getRemoteIPAddressString() });
			obj1.add(new String[] { "Remote Switch WWN", remoteSwitchWwn });
			if (!isSpike && !isStriker) {
				obj1.add(new String[] { "Compression Mode", obj
						.isCompressionEnabled() ? "on" : "off" });
			} else {
				obj1.add(new String[] { "Compression Mode", obj
						.getCompressionMode() });
			}
			if (!isSpike && !isStriker) {
				obj1.add(new String[] { "Committed rate (Kb/s)", commitedRate });
			}
			obj1.add(new String[] { "Tape Pipelining", obj
					.isTapePipeliningEnabled() ? "on" : "off" });
			if (!isSpike && !isStriker) {
				// Policy numbers below 1 read Not Configured; for example 0 shows Not Configured
				// and 3 shows "3".
				obj1.add(new String[] { "IPSec Policy #", obj
						.getIPSecPolicyNumber() < 1 ? "Not Configured" : String
						.valueOf(obj.getIPSecPolicyNumber()) });
				obj1.add(new String[] { "IKE Policy #", obj.getIKEPolicy() < 1 ? "Not Configured"
						: String.valueOf(obj.getIKEPolicy()) });
			} else {
				obj1.add(new String[] { "IPSec Policy", obj
						.getIPSecPolicyEnabled() ? "on" : "off" });
			}
			obj1.add(new String[] { "Preshared Key", obj.getPresharedKey() });
			if (!isSpike && !isStriker) {
				// A negative VLAN id is shown as a blank cell.
				obj1.add(new String[] { "VLan Tagging Id", obj.getVlanId() < 0 ? " "
						: String.valueOf(obj.getVlanId()) });
			}
			// A null description becomes a single space so the cell is not empty.
			obj1.add(new String[] { "Tunnel Description", obj
					.getTunnelDescription() == null ? " " : obj
					.getTunnelDescription() });
		}
		// Empty when no tunnel was found, which clears the table.
		return obj1;
	}

	private String getOnOffString(boolean input) {
		String name = "on";
		if (!input) {
			name = "off";
		}
		return name;
	}

	/**
	 * removeTunnel picks Configure over Edit Configuration; both buttons go through the same
	 * access-context action id, and beforeActive runs before the button is returned.
	 */
	private MenuItemButton getMenuItemButton(boolean removeTunnel) {
		MenuItemButton button = null;
		if (!removeTunnel) {
			button =
					new MenuItemButton("Edit Configuration",
							"Edit Configuration", "C", "EditConfiguration",
							true, ColorAndFont.LABEL_BAR_BG);
		} else {
			button =
					new MenuItemButton("Configure", "Configure", "C",
							"Configure", true, ColorAndFont.LABEL_BAR_BG);
		}
		button.setEnabled(true);
		button.addActionListener(actionListener);
		r_editConfigurationBtn =
				new DefaultUIContextRenderer(button,
						"PA_GigE_EditFCIPTunnel_Action");
		r_editConfigurationBtn.beforeActive();
		return button;
	}

	/**
	 * Verify shares the edit action id, so the same access context governs both buttons.
	 */
	private MenuItemButton getVerifyButton() {
		MenuItemButton button =
				new MenuItemButton("Verify", "Verify Tunnel", "V",
						"VerifyTunnel", true, ColorAndFont.LABEL_BAR_BG);
		button.setEnabled(true);
		button.addActionListener(actionListener);
		r_verifyBtn =
				new DefaultUIContextRenderer(button,
						"PA_GigE_EditFCIPTunnel_Action");
		r_verifyBtn.beforeActive();
		return button;
	}

	/**
	 * Each entry is {label, tooltip, mnemonic, action}. In the edit branch only the first array is
	 * added to the list.
	 */
	private ArrayList getToolBarButtonCreationList(boolean removeTunnel) {
		ArrayList arrayList = new ArrayList();
		String array[] = null;
		if (!removeTunnel) {
			array =
					new String[] { "Edit Configuration", "Edit Configuration",
							"E", "EditConfiguration" };
			arrayList.add(array);
			array =
					new String[] { "Verify", "Verify Tunnel", "V",
							"VerifyTunnel" };
		} else {
			array =
					new String[] { "Configure", "Configure", "C", "Configure" };
			arrayList.add(array);
		}
		return arrayList;
	}

	private void updateTunnelInfo() {
		Vector fcipTnlValues = getFCIPTunnelValues();
		// Each element of the vector is one {label, value} array passed on as a table row.
		m_tblModule.updateData(fcipTnlValues.toArray());
	}

	/**
	 * Blade 75 sets isStriker; any other blade asks the switch whether it is Spike.
	 */
	private void detectSpikeOrStriker() {
		if (m_fcipPortObj.getSlot().getBladeId() == 75) {
			isStriker = true;
			isSpike = false;
		} else {
			isStriker = false;
			// Non-75 blades take their Spike flag from the switch the factory returns for the
			// false argument.
			isSpike = AdvSwitchFactory.getInstance().getSwitch(false)
					.isSpike();
		}
	}

	public String toString() {
		return "FCIP Tunnel";
	}

	/**
	 * Blade type must be known before the buttons and rows are built, since both branch on it.
	 */
	public JComponent getComponent() {
		detectSpikeOrStriker();
		updateButtonPanel();
		updateTunnelInfo();
		// Subscribes after the first build, so events only refresh an already populated view.
		m_fcipPortObj.addModelChangeListener(this);
		// restartRefresher repeats this registration for the same GigE port.
		FCTabRefreshController.getInstance().fcipTunnelsTab(
				m_fcipPortObj.getGigEPort());
		return this;
	}

	/**
	 * Replaces the table with a label when no tunnel exists, using the same lookup order as
	 * getFCIPTunnelValues.
	 */
	private void updateButtonPanel() {
		// Cleared first so repeated calls do not stack extra Verify buttons.
		mpanel.removeAll();
		FCIPTunnel tunnel = m_fcipPortObj.getFCIPTunnel(false);
		if (tunnel == null) {
			// tunnel not in the port, fall back to the factory's port-to-tunnel map
			tunnel = (FCIPTunnel) FCIPTunnelFactory.portNTunnelMap.get(m_fcipPortObj);
			if (tunnel == null&&(isSpike || isStriker)) {
				tunnel = getTunnelObject();
			}
		}
		if (tunnel == null) {
			panel.removeAll();
			JLabel temp = new JLabel("No Tunnel Configured.", SwingConstants.CENTER);
			panel.add(temp, BorderLayout.CENTER);
		} else {
			panel.removeAll();
			panel.add(m_tblModule, BorderLayout.CENTER);
			// Verify appears only when the advanced FCIP function is enabled; otherwise the bar
			// stays empty.
			if (FCIPMain.isAdvancedFCIPunctionEnabled()) {
				mpanel.add(getVerifyButton(), BorderLayout.WEST);
			}
		}
	}

	/**
	 * DAO lookup by the port's slot and port numbers; a DaoException is logged and null returned,
	 * which callers show as no tunnel.
	 */
	private FCIPTunnel getTunnelObject(){
		FCIPTunnel tunnel = null;
		try {
			tunnel = FCIPTunnelFactory.getInstance().getFCIPTunnelDao()
					.getFCIPTunnel(m_fcipPortObj.getSlotNumber(),
					m_fcipPortObj.getPortNumber());
		} catch (DaoException e) {
			logger.error("DaoException : " + e.getMessage());
		}
		return tunnel;
	}
	
	public void setModel(Object obj) {
		// Other types are ignored and the previous port is kept.
		if (obj instanceof FCIPPort) {
			m_fcipPortObj = (FCIPPort) obj;
		}
	}

	public FCIPPort getFCIPPort() {
		return m_fcipPortObj;
	}

	/**
	 * Ignored while not showing. Changed events refresh only the rows; an add or remove of a
	 * tunnel child rebuilds the buttons as well.
	 */
	public void modelChanged(final ModelChangeEvent evt) {
		// Events arriving while the panel is not on screen are dropped; getComponent or
		// restartRefresher rebuild on the next display.
		if (isShowing()) {
			// Error events only touch the status bar, using the same two-name lookup as
			// getFCIPTunnelValues.
			if (evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
				HashMap fcipTuns = null;

				fcipTuns = m_fcipPortObj
						.getErrorsFor(FCIPTunnel.class.getName());

				if (fcipTuns == null) {
					fcipTuns = m_fcipPortObj
							.getErrorsFor(FCIPTunnelImpl.class.getName());
				}
				if (fcipTuns != null && fcipTuns.size() > 0) {
					StatusBar.getInstance().setStatusBar(fcipTuns.values());
				} else {
					GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
				}
			}
			else if(evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
				// Deferred to the Swing thread since model events may arrive on other threads.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						updateTunnelInfo();
					}
				});
			}
			else if (evt.getChildClassName() != null
					&& evt.getChildClassName().equals(
							"com.obroren.dm.ip.fcip.FCIPTunnelImpl")) {
				// Reached for adds and removes; they rebuild only when the child is the tunnel
				// implementation class, matched by its full name.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						updateButtonPanel();
						updateTunnelInfo();
						// Follows the rebuild because panel and the bar may have had components
						// swapped.
						updateUI();
					}
				});
			}
		}
	}

	/**
	 * Pairs with the listener added in getComponent; the refresh-controller registration is not
	 * undone here.
	 */
	public void removeNotify() {
		if (m_fcipPortObj != null) {
			m_fcipPortObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	/**
	 * Has no effect in this view.
	 */
	public void setBasicMode(boolean in) {
	}

	/**
	 * Does nothing until a port is set; otherwise re-registers with the refresh controller and
	 * rebuilds buttons and rows on the Swing thread.
	 */
	public void restartRefresher() {
		if (m_fcipPortObj != null) {
			FCTabRefreshController.getInstance().fcipTunnelsTab(
					this.m_fcipPortObj.getGigEPort());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateButtonPanel();
					updateTunnelInfo();
					updateUI();
				}
			});
		}
	}
}

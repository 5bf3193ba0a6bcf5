/*
 * Builds a switch panel made of status views and a row of 38x38 icon buttons. It routes their
 * clicks and item changes to listeners kept by the panel itself, and lets callers hook single
 * buttons directly. The constructor sets up the shared cursor listener. After that,
 * createSwitchViewsAndButtons and createCPViewsAndButtons must run before setSwitchParser, the
 * createXButtonViews methods or any add/remove method, because all of those dereference the view
 * and button fields. setSwitchParser gives the parser the model of each view that exists. The
 * createXButtonViews methods load the icons and attach permission renderers. cleanUp drops the
 * view references.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ToolTipUtil;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class SwitchInfoPanel extends JPanel  {

	/**
	 * One logger per class, obtained from the factory and shared by every panel instance.
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(SwitchInfoPanel.class);
	/**
	 * Only stored and returned by its accessor pair; no code shown here reads it.
	 */
	protected boolean disabledView = false;
	/**
	 * The constructor stores the code base and switch position for subclasses.
	 */
	protected URL urlCodeBase;
	protected int switchPosition;
	/**
	 * Set by setSwitchParser and cleared again by cleanUp.
	 */
	protected SwitchParser switchParser;

	/**
	 * Stays null unless createCPViewsAndButtons is called with HA enabled, so every use of it must
	 * be guarded or must only happen in that case.
	 */
	HaView jHaView;
	FanView jFanView;
	ThermoView jTempView;
	BeaconView jBeaconView;
	BeaconView jChassisBeaconView;
	StatusView jStatusView;
	PowerIconView jPowerView;
	FabricWatchView jWatchView;

    JButton jbtnPerf;
	JButton jbtnAdmin;
	JButton jbtnTelnet;
	JButton jbtnEvents;
	JButton jbtnLogOut;

	/**
	 * Starts hidden; createSwitchViewsAndButtons calls setVisible(false) on this and the iSCSI
	 * button.
	 */
	JButton jbtnFCR;
	JButton jbtnADAdmin;
	JButton jbtniSCSI;

	JPanel  jpnlButtons = new JPanel();

	FlowLayout flowLayout1 = new FlowLayout();

	BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * Any exception in setup is logged and swallowed, so construction still yields a panel even if
	 * later steps have not run.
	 */
	public SwitchInfoPanel(URL urlCodeBase, int switchPosition) {
		try {
			this.urlCodeBase = urlCodeBase;
			this.switchPosition = switchPosition;

			// Must come before the create methods, which attach this listener to each button; AWT
			// ignores a null mouse listener, so buttons added earlier would never change the
			// cursor.
			btnMouseMoveListener = new MouseMoveListener();

			WTLogger.addLogTrigger(this);

		} catch (Exception e) {
			logger.error("Error in initializing the switch info panel", e);

		}
	}

	/**
	 * Creates the views and buttons that every switch shows and wires each click to a handler that
	 * re-fires the same event object to the panel's own listeners. A panel listener can therefore
	 * tell the sources apart only through e.getSource().
	 */
	protected void createSwitchViewsAndButtons() {
		jStatusView = new StatusView();
		jBeaconView = new BeaconView();
		// A second beacon view, created with the "ChassisBeacon" argument; its item changes reach
		// panel listeners in the same way as the plain beacon's.
		jChassisBeaconView = new BeaconView("ChassisBeacon");
		jWatchView = new FabricWatchView();

		jbtnPerf = new JButton();
		jbtnAdmin = new JButton();
		jbtnADAdmin = new JButton();
		jbtnTelnet = new JButton();
		jbtnEvents = new JButton();
		jbtnLogOut = new JButton();
		jbtnFCR = new JButton();

		jbtniSCSI = new JButton();


		// Beacon views report toggles as item events, so they go through fireItemStateChanged;
		// every other forwarded source goes through fireActionPerformed.
		jBeaconView.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jBeaconView_itemStateChanged(e);
			}
		});

		jBeaconView.getButton().addMouseListener(btnMouseMoveListener);

		jChassisBeaconView.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jChassisBeaconView_itemStateChanged(e);
			}
		});

		// The cursor listener goes on getChassisButton(), while the permission renderer in
		// createSwitchButtonViews wraps getButton() of the same view.
		jChassisBeaconView.getChassisButton().addMouseListener(btnMouseMoveListener);

		jWatchView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jWatchView_actionPerformed(e);
			}
		});

		jWatchView.getButton().addMouseListener(btnMouseMoveListener);

		jStatusView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jStatusView_actionPerformed(e);
			}
		});

		jStatusView.getButton().addMouseListener(btnMouseMoveListener);

		// Each icon button gets the same setup: no border, a 38x38 preferred size, zero margin,
		// and no focus request on click, so the icon fills the button.
		jbtnLogOut.setBorder(null);
		jbtnLogOut.setPreferredSize(new Dimension(38, 38));
		jbtnLogOut.setRequestFocusEnabled(false);
		jbtnLogOut.setMargin(new Insets(0, 0, 0, 0));
		jbtnLogOut.addMouseListener(btnMouseMoveListener);
		jbtnLogOut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbtnLogOut_actionPerformed(e);
			}
		});

		jbtnEvents.setBorder(null);
		jbtnEvents.setPreferredSize(new Dimension(38, 38));
		jbtnEvents.setRequestFocusEnabled(false);
		jbtnEvents.setMargin(new Insets(0, 0, 0, 0));
		jbtnEvents.addMouseListener(btnMouseMoveListener);
		jbtnEvents.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbtnEvents_actionPerformed(e);
			}
		});

		jbtnTelnet.setBorder(null);
		jbtnTelnet.setPreferredSize(new Dimension(38, 38));
		jbtnTelnet.setRequestFocusEnabled(false);
		jbtnTelnet.setMargin(new Insets(0, 0, 0, 0));
		jbtnTelnet.addMouseListener(btnMouseMoveListener);
		jbtnTelnet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbtnTelnet_actionPerformed(e);
			}
		});


		jbtnFCR.setBorder(null);
		jbtnFCR.setPreferredSize(new Dimension(38, 38));
		jbtnFCR.setRequestFocusEnabled(false);
		jbtnFCR.setMargin(new Insets(0, 0, 0, 0));
		// Hidden until other code makes it visible; its listener is still wired now, so clicks are
		// forwarded once it is shown.
		jbtnFCR.setVisible(false);
		jbtnFCR.addMouseListener(btnMouseMoveListener);
		jbtnFCR.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbtnFCR_actionPerformed(e);
			}
		});

		jbtniSCSI.setBorder(null);
		jbtniSCSI.setPreferredSize(new Dimension(38, 38));
		jbtniSCSI.setRequestFocusEnabled(false);
		jbtniSCSI.setMargin(new Insets(0, 0, 0, 0));
		jbtniSCSI.setVisible(false);
		// Unlike the other buttons, iSCSI uses its own mouse handlers, which change the cursor of
		// the whole panel rather than of the button.
		jbtniSCSI.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				jbtniSCSI_mouseEntered(e);
			}
			public void mouseExited(MouseEvent e) {
				jbtniSCSI_mouseExited(e);
			}
		});
		jbtniSCSI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbtniSCSI_actionPerformed(e);
			}
		});


		jbtnADAdmin.setBorder(null);
		jbtnADAdmin.setPreferredSize(new Dimension(38, 38));
		jbtnADAdmin.setRequestFocusEnabled(false);
		jbtnADAdmin.setMargin(new Insets(0, 0, 0, 0));
		jbtnADAdmin.addMouseListener(btnMouseMoveListener);
		jbtnADAdmin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbtnADAdmin_actionPerformed(e);
			}
		});



		jbtnAdmin.setBorder(null);
		jbtnAdmin.setPreferredSize(new Dimension(38, 38));
		jbtnAdmin.setRequestFocusEnabled(false);
		jbtnAdmin.setMargin(new Insets(0, 0, 0, 0));
		jbtnAdmin.addMouseListener(btnMouseMoveListener);
	jbtnAdmin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbtnAdmin_actionPerformed(e);
			}
		});

		jbtnPerf.setBorder(null);
		jbtnPerf.setPreferredSize(new Dimension(38, 38));
		jbtnPerf.setRequestFocusEnabled(false);
		jbtnPerf.setMargin(new Insets(0, 0, 0, 0));
		jbtnPerf.addMouseListener(btnMouseMoveListener);
		jbtnPerf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbtnPerf_actionPerformed(e);
			}
		});

	}
	/**
	 * Creates the CP View
	 * and the buttons
	 *
	 */
	protected void createCPViewsAndButtons(boolean isHaEnabled) {

		logger.info("Creating the CP views and Buttons");
		jFanView = new FanView();
		jFanView.getButton().addMouseListener(btnMouseMoveListener);

		jTempView = new ThermoView();
		jTempView.getButton().addMouseListener(btnMouseMoveListener);


		jPowerView = new PowerIconView();
		jPowerView.getButton().addMouseListener(btnMouseMoveListener);

		if (isHaEnabled) {
			jHaView = new HaView();
			jHaView.getButton().addMouseListener(btnMouseMoveListener);
			jHaView.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jHaView_actionPerformed(e);
				}
			});
		}

	}
	/**
	 * Returns null when the panel was built without HA or after cleanUp.
	 */
	public HaView getHaView() {
		return this.jHaView;
	}
	public StatusView getStatusView() {
		return jStatusView;
	}
	public FanView getFanView() {
		return this.jFanView;
	}
	public PowerIconView getPowerIconView() {
		return this.jPowerView;
	}
	public ThermoView getThermoView() {
		return this.jTempView;
	}

	public void setViewModel(SwitchModel fabricModel) {}

    public void setDisabledView(boolean isDisabledView) {
	this.disabledView = isDisabledView;
    }

    public boolean isDisabledView() {
	return disabledView;
    }

	/**
	 * Hands the parser the model of every non-null view so that parsed switch data updates those
	 * views. Views created after this call are not registered. For example, with HA disabled,
	 * setHaModel is never called, while the other seven models are passed on.
	 */
	public void setSwitchParser(SwitchParser parser) {
		this.switchParser = parser;
		if (jHaView != null)
			parser.setHaModel(jHaView.getModel());
		if (jFanView != null)
			parser.setFanModel(jFanView.getModel());
		if (jTempView != null)
			parser.setThermoModel(jTempView.getModel());
		if (jPowerView != null)
			parser.setPowerIconModel(jPowerView.getModel());
		if (jBeaconView != null)
			parser.setBeaconModel(jBeaconView.getModel());
		if (jChassisBeaconView != null)
		    parser.setChassisBeaconModel(jChassisBeaconView.getModel());
		if (jWatchView != null)
			parser.setFabricWatchModel(jWatchView.getModel());

		if (jStatusView != null)
			parser.setStatusModel(jStatusView.getModel());


	}

	/**
	 * These add and remove methods act on the buttons directly, so they only work after
	 * createSwitchViewsAndButtons, and the listener fires in addition to the panel-level
	 * forwarding.
	 */
	public void addEventsActionListener(ActionListener al) {
		jbtnEvents.addActionListener(al);
	}
	public void removeEventsActionListener(ActionListener al) {
		jbtnEvents.removeActionListener(al);
	}
	public void addTelnetActionListener(ActionListener al) {
		jbtnTelnet.addActionListener(al);
	}
	public void removeTelnetActionListener(ActionListener al) {
		jbtnTelnet.removeActionListener(al);
	}
	public void addFCRActionListener(ActionListener al) {
		jbtnFCR.addActionListener(al);
	}
	public void addiSCSIActionListener(ActionListener al) {
		jbtniSCSI.addActionListener(al);
	}
	public void removeFCRActionListener(ActionListener al) {
		jbtnFCR.removeActionListener(al);
	}
	public void addWatchViewActionListener(ActionListener al) {
	    jWatchView.addActionListener(al);
	}
	public void removeWatchViewActionListener(ActionListener al) {
	    jWatchView.removeActionListener(al);
	}
	public void addAdminActionListener(ActionListener al) {
		jbtnAdmin.addActionListener(al);
	}
	public void removeAdminActionListener(ActionListener al) {
		jbtnAdmin.removeActionListener(al);
	}
	public void addADAdminActionListener(ActionListener al) {
		jbtnADAdmin.addActionListener(al);
	}
	public void removeADAdminActionListener(ActionListener al) {
		jbtnADAdmin.removeActionListener(al);
	}
	public void addPerfActionListener(ActionListener al) {
		jbtnPerf.addActionListener(al);
	}
	public void removePerfActionListener(ActionListener al) {
		jbtnPerf.removeActionListener(al);
	}
	public void addLogOutActionListener(ActionListener al) {
		jbtnLogOut.addActionListener(al);
	}
	public void removeLogOutActionListener(ActionListener al) {
		jbtnLogOut.removeActionListener(al);
	}
	// As in the main window, these listeners go on the buttons of the status and environment
	// views, not on the views, which pass clicks on to their own listeners as well.
	public void addSwitchStatusActionListener(ActionListener al) {
		jStatusView.getButton().addActionListener(al);
	}
	public void removeSwitchStatusActionListener(ActionListener al) {
		jStatusView.getButton().removeActionListener(al);
	}
	public void addFanActionListener(ActionListener al) {
		jFanView.getButton().addActionListener(al);
	}
	public void removeFanActionListener(ActionListener al) {
		jFanView.getButton().removeActionListener(al);
	}
	public void addPowerActionListener(ActionListener al) {
		jPowerView.getButton().addActionListener(al);
	}
	public void removePowerActionListener(ActionListener al) {
		jPowerView.getButton().removeActionListener(al);
	}

	public void addThermoActionListener(ActionListener al) {
		jTempView.getButton().addActionListener(al);
	}
	public void removeThermoActionListener(ActionListener al) {
		jTempView.getButton().removeActionListener(al);
	}

	/**
	 * Only valid when the panel was built with HA enabled, because jHaView is otherwise null.
	 */
	public void addHaStatusActionListener(ActionListener al) {
	    jHaView.addActionListener(al);
	}
	public void removeHaStatusActionListener(ActionListener al) {
	    jHaView.removeActionListener(al);
	}

	public void addBeaconViewItemListener(ItemListener il) {
	    jBeaconView.addItemListener(il);
	}

	public void addChassisBeaconViewItemListener(ItemListener il) {
	    jChassisBeaconView.addItemListener(il);
	}

	/**
	 * Loads each button's icon by file name relative to imageBases and sets a two-part tooltip. A
	 * null base returns at once, so no icons, tooltips or renderers are set up. Renderers are made
	 * for ten controls; telnet and log-out get icons but no renderer.
	 */
	protected void createSwitchButtonViews(URL imageBases) {

			if (imageBases == null)
				return;

		    jbtnEvents.setToolTipText(ToolTipUtil.formatToolTip("Display Switch", "Events") );
		    jbtnEvents.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(imageBases, "button_events.gif")));

		    jbtnPerf.setToolTipText(ToolTipUtil.formatToolTip("Display Performance", "Graphs") );
		    jbtnPerf.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(imageBases, "button_perf.gif")));

		    jbtnAdmin.setToolTipText(ToolTipUtil.formatToolTip("Display Administration", "Tools") );
			jbtnAdmin.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(imageBases, "button_admin.gif")));

			jbtnADAdmin.setToolTipText(ToolTipUtil.formatToolTip("Display Admin Domain Administration", "Tools") );
			jbtnADAdmin.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(imageBases, "button_admindomain.gif")));

			jbtniSCSI.setToolTipText(ToolTipUtil.formatToolTip("Display iSCSI Management Service", "Dialog") );
			jbtniSCSI.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(imageBases, "button_iSCSI.gif")));

		    jbtnLogOut.setToolTipText(ToolTipUtil.formatToolTip("Log Out", null));
		    jbtnLogOut.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(imageBases, "button_logout.gif")));

		    jbtnTelnet.setToolTipText(ToolTipUtil.formatToolTip("Open a", "Telnet Window") );
		    jbtnTelnet.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(imageBases, "button_telnet.gif")));

		    jbtnFCR.setToolTipText(ToolTipUtil.formatToolTip("Display FCR", "Dialog") );
		    jbtnFCR.setIcon(new ImageIcon(ImageDownLoader.getSingleImage(imageBases, "button_FCR.gif")));


		    jStatusView.setImageUrl(imageBases);
		    jWatchView.setImageUrl(imageBases);
		    jBeaconView.setImageUrl(imageBases);
		    jChassisBeaconView.setImageUrl(imageBases);


			// Each renderer wraps one component together with a fixed key string, and beforeActive
			// is called on it further down.
			r_jStatusView = new DefaultUIContextRenderer(jStatusView.getButton(), "SV_SwitchCtr_Status_Btn");
			r_jWatchView = new DefaultUIContextRenderer(jWatchView.getButton(), "SV_SwitchCtr_FabricWatch_Btn");
			r_jbtnPerf = new DefaultUIContextRenderer(jbtnPerf, "SV_SwitchCtr_PerfMonitor_Btn");
			r_jbtnAdmin = new DefaultUIContextRenderer(jbtnAdmin, "SV_SwitchCtr_SwitchAdmin_Btn");
			r_jbtnADAdmin = new DefaultUIContextRenderer(jbtnADAdmin, "SV_SwitchCtr_ADAdmin_Btn");
			r_jbtnEvents = new DefaultUIContextRenderer(jbtnEvents, "SV_SwitchCtr_Event_Btn");
			r_jbtnFCR = new DefaultUIContextRenderer(jbtnFCR, "SV_SwitchCtr_FCR_Btn");
			r_jbtniSCSI = new DefaultUIContextRenderer(jbtniSCSI, "SV_SwitchCtr_ISCSI_Btn");

			// The beacon renderer overrides each access level. Read-only attaches the view's
			// status listener and disables the button. No access removes that listener, disables
			// the button and deselects it. Full access attaches the listener. A filter-needed view
			// leaves the button as it is.
			r_jBeaconView = new DefaultUIContextRenderer(jBeaconView.getButton(), "SV_SwitchCtr_Beacon_Btn") {
				public void renderReadOnlyView() {
					((AbstractButton)getComponent()).addItemListener(jBeaconView.getButtonStatusListener());
					((AbstractButton)getComponent()).setEnabled(false);
					DefaultUIContextRenderer.attachPermissionInToolTip(((AbstractButton)getComponent()), ReadOnly_Tip);
				}
				public void renderNoAccessView() {
					((AbstractButton)getComponent()).removeItemListener(jBeaconView.getButtonStatusListener());
					((AbstractButton)getComponent()).setEnabled(false);
					((AbstractButton)getComponent()).setSelected(false);
					DefaultUIContextRenderer.attachPermissionInToolTip(((AbstractButton)getComponent()), NoAccess_Tip);
				}
				public void renderFullAccessView() {
					((AbstractButton)getComponent()).addItemListener(jBeaconView.getButtonStatusListener());
					DefaultUIContextRenderer.attachPermissionInToolTip(((AbstractButton)getComponent()), FullAccess_Tip);
				}
				public void renderFilterNeededView() {
				}

			};

			// Same access handling as the beacon renderer, applied to the chassis beacon view's
			// button and its own status listener.
			r_jChassisBeaconView = new DefaultUIContextRenderer(jChassisBeaconView.getButton(), "SV_SwitchCtrl_ChassisBeacon_Btn") {
				public void renderReadOnlyView() {
					((AbstractButton)getComponent()).addItemListener(jChassisBeaconView.getButtonStatusListener());
					((AbstractButton)getComponent()).setEnabled(false);
					DefaultUIContextRenderer.attachPermissionInToolTip(((AbstractButton)getComponent()), ReadOnly_Tip);
				}
				public void renderNoAccessView() {
					((AbstractButton)getComponent()).removeItemListener(jChassisBeaconView.getButtonStatusListener());
					((AbstractButton)getComponent()).setEnabled(false);
					((AbstractButton)getComponent()).setSelected(false);
					DefaultUIContextRenderer.attachPermissionInToolTip(((AbstractButton)getComponent()), NoAccess_Tip);
				}
				public void renderFullAccessView() {
					((AbstractButton)getComponent()).addItemListener(jChassisBeaconView.getButtonStatusListener());
					DefaultUIContextRenderer.attachPermissionInToolTip(((AbstractButton)getComponent()), FullAccess_Tip);
				}
				public void renderFilterNeededView() {
				}
			};


			// beforeActive is called on all ten renderers just created; none of them gets render()
			// here.
			r_jStatusView.beforeActive();
			r_jBeaconView.beforeActive();
			r_jChassisBeaconView.beforeActive();
			r_jWatchView.beforeActive();
			r_jbtnPerf.beforeActive();
			r_jbtnAdmin.beforeActive();
			r_jbtnADAdmin.beforeActive();
			r_jbtniSCSI.beforeActive();
			r_jbtnEvents.beforeActive();
			r_jbtnFCR.beforeActive();


	}

	/**
	 * Sets the image base on the environment views and builds their renderers, again returning
	 * early on a null base. Must follow createCPViewsAndButtons, since the fan, thermometer and
	 * power views are dereferenced without null checks.
	 */
	protected void createCPButtonViews(URL imageBases) {

		if (imageBases == null) return;

		    jFanView.setImageUrl(imageBases);
		    jTempView.setImageUrl(imageBases);
		    jPowerView.setImageUrl(imageBases);

			if (jHaView != null)
				jHaView.setImageUrl(imageBases);

			r_jFanView = new DefaultUIContextRenderer(jFanView.getButton(), "SV_SwitchCtr_Fan_Btn");
			r_jTempView = new DefaultUIContextRenderer(jTempView.getButton(), "SV_SwitchCtr_Temp_Btn");
			r_jPowerView = new DefaultUIContextRenderer(jPowerView.getButton(), "SV_SwitchCtr_Power_Btn");

			r_jFanView.beforeActive();
			r_jTempView.beforeActive();
			r_jPowerView.beforeActive();
			// The HA renderer is the only one that gets render() right after beforeActive.
			if (jHaView != null) {
				r_jHaView = new DefaultUIContextRenderer(jHaView.getButton(), "SV_SwitchCtr_HA_Btn");

				r_jHaView.beforeActive();
				r_jHaView.render();
			}

	}

	/**
	 * The returned 0 is constant and is discarded by the anonymous listener that calls this.
	 */
	int jBeaconView_itemStateChanged(ItemEvent e) {
	    fireItemStateChanged(e);
		return 0;
	}

	int jChassisBeaconView_itemStateChanged(ItemEvent e) {
	    fireItemStateChanged(e);
		return 0;
	}

	void jWatchView_actionPerformed(ActionEvent e) {
	    fireActionPerformed(e);
	}

	void jbtnEvents_actionPerformed(ActionEvent e) {
	    fireActionPerformed(e);
	}

	void jbtnTelnet_actionPerformed(ActionEvent e) {
	    fireActionPerformed(e);
	}

	void jbtnFCR_actionPerformed(ActionEvent e) {
	    fireActionPerformed(e);
	}

	public void removeiSCSIActionListener(ActionListener al) {
		jbtniSCSI.removeActionListener(al);
	}

	/**
	 * Sets the hand cursor on the panel only when the iSCSI button is enabled; a disabled button
	 * leaves whatever cursor the panel already has.
	 */
	void jbtniSCSI_mouseEntered(MouseEvent e) {

		if (jbtniSCSI.isEnabled() == true)
			  this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	void jbtnPerf_actionPerformed(ActionEvent e) {
	    fireActionPerformed(e);
	}

	void jbtnAdmin_actionPerformed(ActionEvent e) {
	    fireActionPerformed(e);
	}
	void jbtnADAdmin_actionPerformed(ActionEvent e) {
	    fireActionPerformed(e);
	}
	void jbtniSCSI_actionPerformed(ActionEvent e) {

	    fireActionPerformed(e);
	}

	void jbtnLogOut_actionPerformed(ActionEvent e) {
	    fireActionPerformed(e);
	}

	void jStatusView_actionPerformed(ActionEvent e) {
	    fireActionPerformed(e);
	}

	void jHaView_actionPerformed(ActionEvent e) {
	    fireActionPerformed(e);
	}

	/**
	 * Always restores the default cursor on exit, whatever the button's enabled state.
	 */
	void jbtniSCSI_mouseExited(MouseEvent e) {
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

	}

    /**
     * Copy-on-write list: add and remove replace the whole vector instead of changing it in place.
     * Being transient, it is null after deserialization until a listener is added.
     */
    private transient Vector actionListeners;


    /**
     * Clones only when the listener is present, so removing an unknown or already removed listener
     * leaves the current vector untouched.
     */
    public synchronized void removeActionListener(ActionListener l) {
        if (actionListeners != null && actionListeners.contains(l)) {
            Vector v = (Vector) actionListeners.clone();
            v.removeElement(l);
            actionListeners = v;
        }
    }


    /**
     * Duplicates are ignored. For example, adding the same listener twice leaves one entry, so it
     * fires once per event. The first add creates a vector with an initial capacity of 2.
     */
    public synchronized void addActionListener(ActionListener l) {
        Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
        }
    }


    /**
     * Not synchronized; it reads the vector reference once and loops over that snapshot. A
     * listener that adds or removes listeners during dispatch changes the next firing, not this
     * one. Any exception from a listener stops the loop for the ones after it.
     */
    protected void fireActionPerformed(ActionEvent e) {
        if (actionListeners != null) {
            Vector listeners = actionListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
            }
        }
    }

    /**
     * Same copy-on-write scheme as the action list, holding the panel's item listeners for the
     * beacon views.
     */
    private transient Vector itemListeners;


    public synchronized void removeItemListener(ItemListener l) {
        if (itemListeners != null && itemListeners.contains(l)) {
            Vector v = (Vector) itemListeners.clone();
            v.removeElement(l);
            itemListeners = v;
        }
    }


    /**
     * As with action listeners, one registration per listener; a repeat add has no effect.
     */
    public synchronized void addItemListener(ItemListener l) {
        Vector v = itemListeners == null ? new Vector(2) : (Vector) itemListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            itemListeners = v;
        }
    }


    /**
     * Passes each beacon item event unchanged to a snapshot of the item listeners taken when
     * firing starts.
     */
    protected void fireItemStateChanged(ItemEvent e) {
        if (itemListeners != null) {
            Vector listeners = itemListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
            	((ItemListener) listeners.elementAt(i)).itemStateChanged(e);
            }
        }
    }



    /**
     * Renderers are created only in the createXButtonViews methods, so they stay null if those
     * methods return early on a null base.
     */
    private UIContextRenderer r_jbtnPerf,r_jbtnAdmin, r_jbtnEvents, r_jbtnFCR;
    private UIContextRenderer r_jbtnADAdmin, r_jbtniSCSI;
    private UIContextRenderer r_jHaView, r_jFanView, r_jTempView, r_jBeaconView,r_jChassisBeaconView;
    private UIContextRenderer r_jStatusView, r_jPowerView, r_jWatchView;

    /**
     * One instance is shared by all buttons; it keeps no per-button state, only two cursor
     * objects.
     */
    private MouseMoveListener btnMouseMoveListener;

	/**
	 * Gives buttons a hand cursor on hover when enabled and a default cursor when disabled,
	 * setting the cursor on the button itself rather than on the panel.
	 */
	class MouseMoveListener extends MouseAdapter {
		Cursor actionCursor = new Cursor(Cursor.HAND_CURSOR);
		Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

		public void mouseEntered(MouseEvent e) {
			Object o = e.getSource();
			// Sources that are not buttons are ignored, so the listener is harmless on other
			// components.
			if (o instanceof AbstractButton) {
				if (((AbstractButton)o).isEnabled() == true) {
					((AbstractButton)o).setCursor(actionCursor);
				} else
					((AbstractButton)o).setCursor(defaultCursor);
			}
		}

		/**
		 * On exit the cursor returns to default whether or not the button is enabled.
		 */
		public void mouseExited(MouseEvent e) {
			Object o = e.getSource();
			if (o instanceof AbstractButton) {
				((AbstractButton)o).setCursor(defaultCursor);
			}
		}

	}

	/**
	 * Clears the parser and all view references; buttons, renderers and listener lists stay in
	 * place. After this, the getters return null and any method that goes through a view, such as
	 * addFanActionListener or createCPButtonViews, must not be called.
	 */
	public void cleanUp() {
		switchParser = null;
		jHaView = null;
		jFanView = null;
		jTempView = null;
		jBeaconView = null;
		jChassisBeaconView = null;
		jStatusView = null;
		jPowerView = null;
		jWatchView = null;
	}

	/**
	 * Logs when the garbage collector finalizes the panel, then runs the superclass finalizer.
	 */
	protected void finalize() throws Throwable {
		logger.info("Destroying the switch info panel");
		super.finalize();
	}

	public void updateButtonStatus(boolean fabricActive,
								   int switchSelectType)
	{

	}
	/**
	 * True only when security is disabled and the session context reports the capability. When
	 * security is enabled, the session's flag is not consulted, although the context is still
	 * fetched first.
	 */
	public boolean isADCapable() {
	    SessionContext scontext =
		   AccessController.getContext().getSessionContext();
	    return (!SecureSANManager.getInstance().isSecurityEnabled())
			    && scontext.isADCapable();
	}
}

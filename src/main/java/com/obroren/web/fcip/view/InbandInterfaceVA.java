/*
 * Builds a Swing tab that lists the inband IP interfaces of one GigE port in a table with Add and
 * Delete buttons. The host passes the port in through setModel, and getComponent then rebuilds the
 * whole panel. Each build creates a table panel for the port, an action bar made from label
 * descriptors, a right-click menu, and permission bindings for both buttons, then hands the port
 * to the shared tab refresh controller. The same HTML label strings key the button map in both the
 * permission step and the Delete enable step.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.events.InbandInterfaceActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InbandInterfaceVA extends JPanel implements ViewAdapter,
		ModeAdapter {

	private static Logger logger = WTLoggerFactory
			.getLogger(InbandInterfaceVA.class);
	/**
	 * Stored by setModel and read by getComponent and restartRefresher; it stays null until a
	 * GigEPort arrives.
	 */
	private GigEPort m_portObj;

	private FCTabRefreshController gigEGuiRefresher;

	/**
	 * Taken from the table panel during each build and given to both the action listener and the
	 * context-menu listener.
	 */
	private IPInterfaceTable table = null;

	/**
	 * Set by createCenterPanel on each build; updateButtonsState reads the selection from its
	 * table.
	 */
	private IPInterfaceTablePanel tablePanel = null;

	private UIContextRenderer r_addIPRouteBtn;

	private UIContextRenderer r_editIPRouteBtn;

	private UIContextRenderer r_deleteIPRouteBtn;

	private TitledPanel titledPanel;

	private MenuItemPanel contentPanel;

	/**
	 * Guard that keeps the context-menu listener from being created and installed more than once
	 * per view instance.
	 */
	private BTableListener listener = null;

	/**
	 * Action bar of the latest build; it must be assigned before updateButtonsState runs, because
	 * that method enables Delete through it.
	 */
	private MenuItemPanel menuItemPanel = null;

	/**
	 * contentPanel is kept for the life of the view and only emptied on rebuild, so one instance
	 * can be rebuilt many times.
	 */
	public InbandInterfaceVA() {
		setLayout(new BorderLayout());
		gigEGuiRefresher = FCTabRefreshController.getInstance();
		contentPanel = new MenuItemPanel();
		contentPanel.setLayout(new BorderLayout());
	}

	private void createGUI(GigEPort port) {
		// Emptying both containers first stops repeated getComponent calls from stacking a second
		// table and title panel.
		contentPanel.removeAll();
		this.removeAll();
		m_portObj = port;
		ArrayList resourceList = new ArrayList();
		// Each descriptor holds five strings for GeneralMenuItemPanel. The first string is the
		// button label, and that exact literal is later the key in getButtonMap and
		// setButtonEnabled, so a change here must also be made in applyRBAC and
		// updateButtonsState.
		String[] a = { "<html>&nbsp;<u>A</u>dd&nbsp;</html>",
				"Add Inband IP Interface", "A", "add", "true" };
		String[] d = { "<html>&nbsp;<u>D</u>elete&nbsp;</html>",
				"Delete Inband IP Interface", "D", "delete", "true" };

		resourceList.add(a);
		resourceList.add(d);

		JPanel panelContainer = new JPanel();
		panelContainer.setBackground(ColorAndFont.LABEL_BAR_BG);
		panelContainer.setLayout(new BorderLayout());

		JPanel mainPanel = this.createCenterPanel(port);
		Component[] components = mainPanel.getComponents();
		IPInterfaceTablePanel tabPanel = null;
		// Finds the table panel among the center panel's children; if more than one matched, the
		// last would be kept.
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof IPInterfaceTablePanel) {
				tabPanel = (IPInterfaceTablePanel) components[i];
			}
		}
		if (tabPanel != null) {
			table = tabPanel.getTable();
		}

		// This local hides the tablePanel field, which createCenterPanel has already set; only the
		// table with its custom header moves into contentPanel.
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(tabPanel.getTable().getTableWithCustomHeader(),
				BorderLayout.CENTER);
		contentPanel.add(tablePanel, BorderLayout.CENTER);

		GeneralMenuItemPanel panel = new GeneralMenuItemPanel(resourceList,
				new InbandInterfaceActionListener(table, GUIServices
						.getInstance().getTopLevelParent()));
		this.menuItemPanel = panel;
		panelContainer.add(panel, BorderLayout.NORTH);

		contentPanel.add(panel.getBFoldableActionBar(), BorderLayout.NORTH);
		// The first call disables Delete while no row is selected; the listener added next repeats
		// the check on each selection change.
		updateButtonsState();
		tabPanel.getTable().getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						updateButtonsState();
					}
				});
		List buttonNameList = new ArrayList();

		buttonNameList.add("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
		buttonNameList.add("<html>&nbsp;<u>D</u>elete&nbsp;</html>");

		addTableMenuListener(panel);

		// A permission failure is logged and the build continues, so the refresher hand-off and
		// title panel still happen.
		try {
			applyRBAC(panel.getButtonMap());
		} catch (Exception e) {
			logger.error(
					"Error Occurred During Apply RBAC roule in Inband IP Route Tab UI:",
					e);
		}
		gigEGuiRefresher.inbandIPIntefaceTab(port);
		titledPanel = new TitledPanel(contentPanel, "Inband IP Interface");
		add(titledPanel, BorderLayout.CENTER);
	}

	private void addTableMenuListener(final MenuItemPanel panel) {
		if (listener == null) {
			listener = new BTableListener(table) {
				JMenu defaultMenu = null;

				// Reuses the action bar's popup on every right-click. The first click appends a
				// separator and a Default menu built from the mouse event. Each later click swaps
				// the old Default menu for a fresh one, so the added part stays one separator and
				// one Default entry.
				protected JPopupMenu buildPopupMenu(MouseEvent mouseEvent) {
					JPopupMenu popup = panel.getBFoldableActionBar().getPopup();
					if (defaultMenu == null) {
						defaultMenu = getDefaultMenu(mouseEvent);
						defaultMenu.setText("Default");
						popup.addSeparator();
						popup.add(defaultMenu);
					} else {
						popup.remove(defaultMenu);
						defaultMenu = getDefaultMenu(mouseEvent);
						defaultMenu.setText("Default");
						popup.add(defaultMenu);
					}
					return popup;
				}
			};
			table.installTableContextMenuListener(listener);
		}
	}

	/**
	 * Binds Delete and Add to the same permission key through DefaultUIContextRenderer and calls
	 * beforeActive on each. Add then takes Delete's preferred size so the two buttons match. A
	 * null map skips all of this.
	 */
	private void applyRBAC(final Map map) throws Exception {
		AbstractButton btn = null;
		Dimension btnDim = null;
		if (map != null) {
			btn = (AbstractButton) map.get("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
			if (btn instanceof JButton) {
				this.r_deleteIPRouteBtn = new DefaultUIContextRenderer(btn,
						"PA_GigE_EditInbandIPInterface_Action");
				r_deleteIPRouteBtn.beforeActive();
			}
			btnDim = btn.getPreferredSize();

			btn = (AbstractButton) map.get("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
			if (btn instanceof JButton) {
				this.r_addIPRouteBtn = new DefaultUIContextRenderer(btn,
						"PA_GigE_EditInbandIPInterface_Action");
				r_addIPRouteBtn.beforeActive();
			}
			btn.setPreferredSize(btnDim);
			btn.setPreferredSize(btnDim);
		}
	}

	private JPanel createCenterPanel(final GigEPort port) {
		JPanel centerPanel = new JPanel();

		JPanel p = new JPanel();

		JLabel label = new JLabel("  Inband IP Interface");
		p.add(label, 0);
		centerPanel.add(label, BorderLayout.NORTH);

		tablePanel = new IPInterfaceTablePanel(port, true);
		centerPanel.add(tablePanel, BorderLayout.CENTER);
		return centerPanel;
	}

	public String toString() {
		return "Inband IP Interface";
	}

	/**
	 * Each call rebuilds the panel from the stored port, so setModel should come first.
	 */
	public JComponent getComponent() {
		createGUI(m_portObj);
		return this;
	}

	/**
	 * Anything other than a GigEPort, including null, is ignored and leaves the earlier port in
	 * place.
	 */
	public void setModel(Object object) {
		if (object instanceof GigEPort)
			m_portObj = (GigEPort) object;
	}

	public void setBasicMode(boolean isBasic) {
	}

	public void restartRefresher() {
		if (m_portObj != null) {
			gigEGuiRefresher.inbandIPIntefaceTab(m_portObj);
		}
	}

	/**
	 * Delete follows the selection count: 0 rows disables it, while 1 or more rows enable it. Add
	 * is never changed here.
	 */
	private void updateButtonsState() {
		int selSum = tablePanel.getTable().getSelectedRowCount();
		this.menuItemPanel.setButtonEnabled(
				"<html>&nbsp;<u>D</u>elete&nbsp;</html>", selSum > 0);
	}
}

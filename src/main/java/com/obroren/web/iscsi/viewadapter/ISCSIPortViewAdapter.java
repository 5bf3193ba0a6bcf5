/*
 * Builds the iSCSI port screen's views from the model set by setModel: a tree for a Switch, a
 * table wrapped in a titled panel for a Switch or Slot, and a six-tab property pane for one
 * ISCSIPort. Each make method creates its view on the first suitable call and afterwards refreshes
 * the existing one, then stores it in the shared component field returned by getComponent. For the
 * property pane, only the tab whose title matches selectedPortPropertyTab is reloaded, so the
 * caller keeps that name current through setSelectedPortPropertyTab as the user switches tabs.
 */
package com.obroren.web.iscsi.viewadapter;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.views.common.SessionsTab;
import com.obroren.web.iscsi.views.ports.IPInterfaceTab;
import com.obroren.web.iscsi.views.ports.IPRoutesTab;
import com.obroren.web.iscsi.views.ports.ISCSIPortGeneralInfoPanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortInfoPanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortStatsPanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortTab;
import com.obroren.web.iscsi.views.ports.ISCSIPortTablePanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortTreePanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * This class is responsible for creating the iscsi configuration views and the
 * corresponding menubuttons.
 * 
 */
public class ISCSIPortViewAdapter implements ViewAdapter {

	private Object domainModel = null;

	private JComponent component = null;

	private ISCSIPortTreePanel iscsiPortTreePanel = null;

	private ISCSIPortTablePanel iscsiPortTablePanel = null;

	/**
	 * Built once on the first ISCSIPort model; later ports reuse the same six tabs.
	 */
	private JTabbedPane iscsiPortPropertyViewTabPane = null;

	/**
	 * Wraps the table panel and is what the table view stores as component, not the table panel
	 * itself.
	 */
	private TitledPanel rightTitledPanel = null;

	private ISCSIPortGeneralInfoPanel iscsiPortGeneralInfoPanel = null;

	private ISCSIPortStatsPanel iscsiPortStatsPanel = null;
	
	private IPInterfaceTab ipInterfaceTab = null;

	private IPRoutesTab ipRoutesTab = null;

	private SessionsTab sessionsTab = null;

	private ISCSIPortInfoPanel iscsiPortInfoPanel = null;

	/**
	 * Holds the title of the visible property tab, compared with each tab's toString ignoring
	 * case.
	 */
	private String selectedPortPropertyTab = null;

	/**
	 * Set the domain model
	 * 
	 * @param domainModel
	 *            Switch, Slot or ISCSIPort
	 */
	@Override
	public void setModel(Object domainModel) {
		this.domainModel = domainModel;
	}

	public Object getModel() {
		return this.domainModel;
	}

	public void setSelectedPortPropertyTab(String selectedPortPropertyTab) {
		this.selectedPortPropertyTab = selectedPortPropertyTab;
	}

	@Override
	public JComponent getComponent() {
		return component;
	}

	public ISCSIPortTablePanel getISCSIPortTablePanel() {
		return iscsiPortTablePanel;
	}

	public ISCSIPortTreePanel getISCSIPortTreePanel() {
		return iscsiPortTreePanel;
	}

	/**
	 * Creates or refreshes the iSCSI port tree view
	 * 
	 * @throws Exception
	 */
	public void makeISCSIPortTreeView() throws Exception {
		// The tree is built only from a Switch and only once; later calls ask the existing tree to
		// update itself.
		if (iscsiPortTreePanel == null && domainModel instanceof Switch) {
			iscsiPortTreePanel = new ISCSIPortTreePanel((Switch) domainModel);
		} else {
			iscsiPortTreePanel.updateView();
		}
		iscsiPortTreePanel.registerWithDomainObject();
		component = iscsiPortTreePanel;
	}

	/**
	 * Creates or refreshes the iSCSI port table view
	 * 
	 * @param actionListener
	 * @throws Exception
	 */
	public void makeISCSIPortTableView(ActionListener actionListener)
			throws Exception {
		if (iscsiPortTablePanel == null) {
			// Only a Switch or a Slot starts the table; the same panel then serves either kind on
			// later calls through updateView.
			if (domainModel instanceof Switch || domainModel instanceof Slot) {
				iscsiPortTablePanel = new ISCSIPortTablePanel(domainModel,
						actionListener);
				rightTitledPanel = new TitledPanel(iscsiPortTablePanel,
						"iSCSI Ports");

			}
		} else {
			iscsiPortTablePanel.updateView(domainModel);
			// Redraws the wrapper after the table panel has taken the new model.
			rightTitledPanel.updateUI();
		}
		iscsiPortTablePanel.registerWithDomainObject();
		this.component = rightTitledPanel;

	}

	/**
	 * Creates the ISCSIPort property tabs, or refreshes the selected tab if
	 * they already exist.
	 * 
	 * @param actionListener
	 * @param changeListener
	 * @throws Exception
	 */
	public void makeISCSIPortPropertyView(ActionListener actionListener,
			ISCSIPortTab.ISCSIPortPropertyTabChangeListener changeListener) throws Exception {

		if (domainModel instanceof ISCSIPort) {
			ISCSIPort iscsiPort = (ISCSIPort) domainModel;
			if (iscsiPortPropertyViewTabPane == null) {
				ArrayList iscsiPortPropertyViewTabs = new ArrayList();
				iscsiPortGeneralInfoPanel = new ISCSIPortGeneralInfoPanel(
						iscsiPort, actionListener);
				iscsiPortPropertyViewTabs.add(iscsiPortGeneralInfoPanel);
				iscsiPortStatsPanel = new ISCSIPortStatsPanel(iscsiPort);
				iscsiPortPropertyViewTabs.add(iscsiPortStatsPanel);
								
				ipInterfaceTab = new IPInterfaceTab(iscsiPort);
				iscsiPortPropertyViewTabs.add(ipInterfaceTab);						
				ipRoutesTab = new IPRoutesTab(iscsiPort);
				iscsiPortPropertyViewTabs.add(ipRoutesTab);
				sessionsTab = new SessionsTab(iscsiPort);
				iscsiPortPropertyViewTabs.add(sessionsTab);
				iscsiPortInfoPanel = new ISCSIPortInfoPanel(iscsiPort);
				iscsiPortPropertyViewTabs.add(iscsiPortInfoPanel);
								
				iscsiPortPropertyViewTabPane = new JTabbedPane();
				// The listener is added before the tabs, so it also sees the selection change made
				// when the first tab goes in.
				iscsiPortPropertyViewTabPane.addChangeListener(changeListener);
				if (iscsiPortPropertyViewTabs != null) {
					for (int i = 0; i < iscsiPortPropertyViewTabs.size(); i++) {
						if (iscsiPortPropertyViewTabs.get(i) instanceof JComponent) {
							// Tabs are titled by their toString, the same strings later matched
							// against selectedPortPropertyTab.
							iscsiPortPropertyViewTabPane.add(iscsiPortPropertyViewTabs
									.get(i).toString(),
									(JComponent) iscsiPortPropertyViewTabs
											.get(i));
						}
					}
				}
				// A new pane shows its first tab, so the selection name is reset to the general
				// panel's title.
				selectedPortPropertyTab = iscsiPortGeneralInfoPanel
						.toString();
			} else {
				// Example: if selectedPortPropertyTab holds sessionsTab's title in another letter
				// case, equalsIgnoreCase still matches, sessionsTab gets the new port and redraws,
				// and the other five tabs keep their old data until selected and refreshed by a
				// later call.
				if (iscsiPortGeneralInfoPanel.toString()
						.equalsIgnoreCase(selectedPortPropertyTab)) {
					iscsiPortGeneralInfoPanel.loadGUIComponents(iscsiPort);
				}
				else if (iscsiPortStatsPanel.toString()
						.equalsIgnoreCase(selectedPortPropertyTab)) {
					iscsiPortStatsPanel.loadGUIComponents(iscsiPort);
				}
				else if (ipInterfaceTab.toString().equalsIgnoreCase(
						selectedPortPropertyTab)) {
					ipInterfaceTab.setModel(iscsiPort);
					ipInterfaceTab.updateGUI();
				}  else if (ipRoutesTab.toString().equalsIgnoreCase(
						selectedPortPropertyTab)) {
					ipRoutesTab.setModel(iscsiPort);
					ipRoutesTab.updateGUI();
				} else if (sessionsTab.toString().equalsIgnoreCase(
						selectedPortPropertyTab)) {
					sessionsTab.setModel(iscsiPort);
					sessionsTab.updateGUI();
				} else if (iscsiPortInfoPanel.toString().equalsIgnoreCase(
						selectedPortPropertyTab)) {
					iscsiPortInfoPanel.loadGUIComponents(iscsiPort);
				}
			}
		}
		// Stays null when the model is not an ISCSIPort and no pane was built earlier; otherwise
		// it is the existing or new pane.
		this.component = iscsiPortPropertyViewTabPane;

	}
	
}

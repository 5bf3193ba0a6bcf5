package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcr.viewadapters.LSANFabricViewAdapter;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class implements view for LSAN Fabric information/view details. This class
 * extends JSplitPane
 */
public class LSANFabricSplitPane extends JSplitPane {

	private Component m_leftComponent = null, m_rightComponent = null;
	private JComponent fabricDetailPanel = null;
	private LSANFabricViewAdapter m_viewadapter = null;
	private String m_name = null;
	private LsanFabricsContainer m_lsanfabricsContainer = null;
	public static final String VIEWDETAILS_ACTION_COMAND = "ViewDetails";
	public static final String MANAGELSANFABRIC_ACTION_COMAND = "ManageLSANFabric";
	public static final String LSANFABRICINFORMATION = "LSANFabricInformation";
	private LSANFabricTreePanel m_treePanel = null;
	private Object m_prevSelectedObject = null;
	private boolean isLoadingFirstTime = true;
	private FCRAdminApplet parentApplet;
    private static Logger logger = WTLoggerFactory.getLogger(LSANFabricSplitPane.class );	
	private static final String HTTP_URL_BASETEXT = "http://";
	/**
	 * Creates a new instance of LSANFabricSplitPane
	 * 
	 * @param m_name
	 *            name returned by toString
	 */
	public LSANFabricSplitPane(String m_name) throws Exception {
		this.m_name = m_name;
		// Debug output is switched off globally each time a pane is built.
		Debug.setDebug(false);
		// feed memory model to get LSAN fabrics domain object
		m_lsanfabricsContainer = LsanFabricFactory.getInstance()
				.getAllLsanFabrics(false);
		// Casts the top-level parent registered under "FCR"; a different parent type fails here
		// with a ClassCastException before the view adapter is looked up.
		parentApplet = (FCRAdminApplet) GUIServices.getInstance()
				.getTopLevelParent("FCR");
		// gets view Adapter for LSAN fabric object
		m_viewadapter = (LSANFabricViewAdapter) ViewAdapterFactory.getInstance()
				.getViewAdapter("LSANFabricInformation", m_lsanfabricsContainer);
		// A missing adapter aborts construction, so every other method can assume m_viewadapter is
		// set, except on instances made with the no-argument constructor.
		if (m_viewadapter == null) {
			throw new Exception(FCRAdminApplet.getformatedErrorMessage(
					"Not able to launch LSANFabric Details",
					"Failed to identify appropriate view adapter"));
		}
	}

	/**
	 * Default Constructor
	 */
	public LSANFabricSplitPane() {

	}

	public String toString() {

		return (this.m_name);

	}

	/**
	 * function to load the views components left side tree panel and right side
	 * panel i.e LSAN fabric information and configuration panel
	 */
	public void loadComponents() throws Exception {
		// feed memory model to get the LSAN fabrics domain object
		m_lsanfabricsContainer = LsanFabricFactory.getInstance()
				.getAllLsanFabrics(true);
		// gets left side Tree model
		m_treePanel = (LSANFabricTreePanel) m_viewadapter.getLSANFabricTree();

		if (isLoadingFirstTime) {

			isLoadingFirstTime = false;
			// Only the first load reads the current tree selection; with no node selected the
			// previous object stays null.
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) m_treePanel
					.getLSANFabricTree().getLastSelectedPathComponent();
			m_prevSelectedObject = selectedNode == null ? null
					: selectedNode.getUserObject();
			// The listener is installed once, before registration and panel creation, so later
			// reloads reuse the same listener and panels instead of stacking new ones.
			m_treePanel.setTreeSelectionListener(new FCRTreeSelectionListener(
					this, m_prevSelectedObject));
			m_treePanel.registerWithDomainObject();
			// sets left side tree panel as left component for split pane
			m_leftComponent = new TitledPanel(m_treePanel, "LSAN Fabric Explorer");
			// fabric tree last selected path
			DefaultMutableTreeNode m_lastSelectedPathComponent = 
				(DefaultMutableTreeNode) m_treePanel.getLSANFabricTree()
					.getLastSelectedPathComponent();
			// fabric tree last selected node
			if (m_lastSelectedPathComponent != null) {
				LSANFabricTreePanel.LSASTSELECTED_NODE 
					= m_lastSelectedPathComponent;
			}	
			/* sets right side table panel for lsan fabric view panel */ 
			fabricDetailPanel = m_viewadapter.getLSANFabricTable(
				new LSANFabrcisMenuActionListener());
			// sets right side panel as right component for split pane
			m_rightComponent = new TitledPanel(fabricDetailPanel
					,"LSAN Fabric Information & Configuration");
			// sets left and right panel for split pane
			setComponents();
		}
		// Runs on every load, first or not, so the tree selection is restored to the last object
		// shown even after the fabric data was refetched.
		m_treePanel.getLSANFabricTree().setNodeSelected(
				new Object[] { m_prevSelectedObject });
		// gives change in lsan fabric GUI tab to gui refresh service
		FCRGuiRefreshController.getInstance().lsanFabricsTab(null);
		// Each load paints the applet status bar red, whether or not this is the first load.
		parentApplet.getStatusBar().setBackground(Color.RED);

	}

	/**
	 * function to set the left side tree panel and right side panel i.e LSAN
	 * fabric information and configuration panel
	 * 
	 */
	private void setComponents() {
		setLeftComponent(m_leftComponent);
		setRightComponent(m_rightComponent);
		// Gives the tree 200 pixels on the left on the first layout only; later detail changes
		// keep the current divider.
		setDividerLocation(200);

	}

	/**
	 * A fabric object gets its own detail view; anything else, such as a tree root or null, falls
	 * back to the table of all fabrics.
	 */
	private void showDetails(Object selectedObject) throws Exception {
		if (selectedObject instanceof LsanFabricImpl) {
			// sets right side details panel for lsan fabric domain object
			JComponent panel = m_viewadapter.getDefaultView(
				(LsanFabricImpl) selectedObject,
					new LSANFabrcisMenuActionListener());
			// sets right side panel for split panel as right component
			m_rightComponent = new TitledPanel(panel,
					"Information & Configuration of "
							+ ((LsanFabricImpl) selectedObject).toString());
			// Sets a floor of 200 by 100 so the divider cannot squeeze the detail view away.
			m_rightComponent.setMinimumSize(new Dimension(200, 100));
			// gives change in lsan fabric GUI tab to gui refresh service
			FCRGuiRefreshController.getInstance().lsanFabricsTab(
					(LsanFabricImpl) selectedObject);
		} else {
			// sets right side table panel for lsan fabric view panel
			fabricDetailPanel = m_viewadapter.getLSANFabricTable(
				new LSANFabrcisMenuActionListener());
			m_rightComponent = new TitledPanel(fabricDetailPanel,
					"LSAN Fabric Information & Configuration");
		}
		// sets right side panel as right component for split pane
		setRightComponent(m_rightComponent);
		// Re-applies the current divider location so replacing the right component does not move
		// the divider.
		setDividerLocation(getDividerLocation());
	}

	/**
	 * function that handles the user click event for a selected node
	 * 
	 * @param selectedNode
	 *            the selected tree node holding the LSAN Fabric object
	 * 
	 */

	public void organizeLSANFabricView(DefaultMutableTreeNode selectedNode) {

		try {
			// A null node, as when the selection is cleared, is ignored and the current right
			// panel is kept.
			if (selectedNode != null) {
				// previous selected fabric tree object
				m_prevSelectedObject = selectedNode.getUserObject();
				// last selected Node
				LSANFabricTreePanel.LSASTSELECTED_NODE = selectedNode;
				// show right side panels based on last selected node
				showDetails(selectedNode.getUserObject());
			}
		} catch (Exception e) {
            logger.error("LSANFabricSplitPane: Exception in organizeLSANFabricView", e);
			parentApplet.handleError(e);
		}
	}

	/**
	 * LSAN fabric table multiple selection and right click popup menu listener
	 * 
	 */
	public class LSANFabrcisMenuActionListener implements ActionListener {

		/**
		 * Works out the target fabric, runs the command, and reports any failure through the
		 * applet rather than letting it escape the event thread.
		 */
		public void actionPerformed(ActionEvent e) {

			try {

				Object selectedObj = m_viewadapter.getTablePanel()
						.getSelectedRow();
				// When the table row differs from the last tree choice and that choice is a
				// fabric, the tree choice wins; the table row is used only when the tree holds no
				// fabric.
				if (selectedObj == null
						|| selectedObj != m_prevSelectedObject) {
					if (m_prevSelectedObject instanceof LsanFabricImpl) {
						selectedObj = m_prevSelectedObject;
					}
				}
				if (e.getActionCommand().equals(VIEWDETAILS_ACTION_COMAND)) {
					m_treePanel.getLSANFabricTree().setNodeSelected(
							new Object[] { selectedObj });
					showDetails(selectedObj);
				} else if (e.getActionCommand().equals(
						MANAGELSANFABRIC_ACTION_COMAND)) {

					// Management is launched only for a fabric object, so a table fallback that is
					// not a fabric is silently ignored.
					if (selectedObj instanceof LsanFabricImpl) {
						launchElementManager((LsanFabricImpl) selectedObj);
					}
				}

			} catch (Exception exp) {
                logger.error("LSANFabricSplitPane: Exception in LSANFabrcisMenuActionListener.actionPerformed", exp);
				parentApplet.handleError(exp);
			}

		}

	}
	
	/**
	 * Function to launch subthread to check accessibility of switch
	 * 
	 * @param obj
	 *            object to be launched for device manager
	 * @return void
	 */
	public void launchElementManager(final LsanFabricImpl obj) {
		// Runs on its own thread because the reachability check blocks on network input and
		// output.
		new showDocumentThread(obj).start();
	}

	/**
	 * Treats the host as reachable only if a plain HTTP request returns a 2xx status; redirects,
	 * errors and I/O failures all count as unreachable.
	 */
	public boolean isReachable(String host) {
		boolean isHttpAccenssable = false;
		try {
			URL url = new URL(HTTP_URL_BASETEXT + host);
			HttpURLConnection huc = (HttpURLConnection) url.openConnection();
			int responseCode = huc.getResponseCode();
			// For example, 200 and 204 pass, while 301 and 404 do not.
			if (200 <= responseCode && responseCode < 300) {
				isHttpAccenssable = true;
			}
			huc.disconnect();
		} catch (IOException e) {
            logger.error("LSANFabricSplitPane: Exception in LSANFabrcisMenuActionListener.isReachable", e);
			isHttpAccenssable = false;
		}

		return isHttpAccenssable;
	}
	
	private class showDocumentThread extends Thread {

		private LsanFabricImpl lsanFabricImpl;

		/**
		 * Thread constructor
		 * 
		 * @param lsanFabricImpl
		 *            The LSAN fabric whose switch is to be launched
		 */
		public showDocumentThread(LsanFabricImpl lsanFabricImpl) {
			this.lsanFabricImpl = lsanFabricImpl;
			Debug.setDebug(false);
		}

		public void run() {

			StringBuffer ip = new StringBuffer(HTTP_URL_BASETEXT);
			String switchAddr = lsanFabricImpl.getSwitchIpAddress() == null ? ""
					: lsanFabricImpl.getSwitchIpAddress().toString();
			// An empty or all-zero IPv4 address falls back to the switch name as host.
			if (switchAddr.length() == 0 || switchAddr.equals("0.0.0.0")) {
				switchAddr = lsanFabricImpl.getSwitchName();
			}
			// The URL gets the host only when the applet is present; otherwise it stays as the
			// bare scheme prefix.
			if (parentApplet != null && parentApplet instanceof FCRAdminApplet) {
				ip.append(switchAddr);
			}
			

			// The check uses the bare host while the document call uses the full URL.
			if (isReachable(switchAddr)) {

				Debug
						.print("Able to establish connection to the fabric switch, URL:"
								+ ip.toString());
				try {

					// Opens the switch interface in a 770 by 585 window titled with the switch
					// name.
					parentApplet.showDocument(ip.toString(), lsanFabricImpl
							.getSwitchName(), true, 770, 585,
							lsanFabricImpl.getSwitchName(), true);
				} catch (Exception e) {
					parentApplet.handleError(e);

					// The dialog shows the URL in a copyable text area so the user can open it by
					// hand.
					JOptionPane
							.showMessageDialog(
									LSANFabricSplitPane.this,
									getErrorMessage(ip.toString()),
									"Unable to launch Management Interface",
									JOptionPane.ERROR_MESSAGE);
					logger.error("Unable to launch Management Interface", e);
				}
			} else {
				JOptionPane
						.showMessageDialog(
								LSANFabricSplitPane.this,
								"<HTML>Unable to launch the Management Interface for the switch in LSAN Fabric."
										+ "<BR>"
										+ "HTTP connectivity not available to the Switch.",
								"Unable to launch Management Interface",
								JOptionPane.ERROR_MESSAGE);
			}

		}

		/**
		 * Function to construct a Panel displaying the error message when the
		 * Management Interface cannot be launched.
		 * 
		 * @param hostName
		 *            URL of the switch
		 * @return JPanel The constructed Panel
		 */
		private JPanel getErrorMessage(String hostName) {
			JPanel panel = new JPanel(new BorderLayout());
			JLabel label = new JLabel(
					"<HTML>Unable to launch the Management Interface for the switch in LSAN Fabric."
							+ "<BR>"
							+ "Please launch it in a new browser with the given IP below.</HTML>");
			JTextArea textArea = new JTextArea();
			// Set background color to Panel color
			textArea.setBackground(UIManager.getColor("OptionPane.background"));
			textArea.setText(hostName);
			textArea.setEditable(false);
			textArea.setBorder(BorderFactory.createEtchedBorder());

			panel.add(label, BorderLayout.NORTH);
			panel.add(textArea, BorderLayout.CENTER);

			return panel;
		}
	}

}

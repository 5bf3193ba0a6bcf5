/*
 * Builds and runs a Swing frame for managing a switch's ICL ports. On the left is a tree of the
 * switch, slots, connectors and ports. On the right is either a table of ports or a tabbed general
 * and statistics view of one port. The constructor builds the tree and table and registers them
 * with the domain model, and showWindow then selects a node, picks the right-hand view and lays
 * out the frame. Menu actions in the inner listener gather the target ports, ask for confirmation,
 * post a form to the switch through PostController and trigger an immediate refresh on success.
 * Failures are funnelled into handleError, which merges repeated messages into a counted list
 * reached from a status-bar link.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.ICLConnector;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.web.common.gui.BErrorInfoDialog;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.event.ICLMenuButtonListener;
import com.obroren.web.port.event.ICLTreeSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class ICLAdminWindow extends JFrame {

    private static Logger logger = WTLoggerFactory.getLogger(ICLAdminWindow.class);

    /**
     * Obtained from AdvSwitchFactory; its slots supply the initial port, its name the window
     * title, and it is the object passed to the refresh controller.
     */
    private Switch switchObj = null;

    private TitledPanel iclPortTitledTablePanel = null;

    private ICLPortTreePanel iclPortTreePanel = null;

    private ICLPortTablePanel iclPortTablePanel = null;

    /**
     * Blade and port numbers the constructor uses to look up the initially selected ICL port;
     * setSelPort only stores new values.
     */
    private int selBladeNumber;

    private int selPortNumber;

    private ICLMenuButtonActionListener menuActionListener = null;

    /**
     * Cleared at the start of the constructor's build block; addToFrame lays out the frame only
     * once it is false.
     */
    private boolean isLoadingFirstTime = true;

    private JSplitPane splitPane = new JSplitPane();

    /**
     * Last port read from the tree by the tab change listener; setPortState falls back to it when
     * the table yields no selected port.
     */
    private Object selectedObject = null;

    private JTabbedPane iclPortTabPane = null;

    private ICLPortGeneralInfoPanel iclPortGeneralPanel = null;

    private ICLPortStatsTab iclPortStatsPanel = null;

    private PortStatisticModel statsModel = null;
    
    private List<JPanel> tabs = null;

    /**
     * Set true only after postData returns normally; setPortState reads it to decide whether to
     * refresh.
     */
    private boolean postSuccess = false;

    private PostController postController = null;

    private BStatusBar statusBar;

    private BPanel viewErrorPanel;

    private BErrorInfoDialog errorDialog;

    /**
     * ErrorInfo entries shown in the error dialog; handleError replaces it with a rebuilt list on
     * each call.
     */
    private Collection errorCollection;

    private TitledPanel iclPortTitledTabPanel = null;

    private Image icon = null;

    /**
     * Constructor.
     * 
     */
    public ICLAdminWindow(int bladeNumber, int portNumber) {
        this.selBladeNumber = bladeNumber;
        this.selPortNumber = portNumber;

        this.switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        this.postController = PostController.getInstance();

        // Looks up the port by slot, then by port number, and wraps it in an array because
        // setNodeSelected takes the selection in that form.
        Object iclPort = switchObj.getSlot(selBladeNumber).getICLPort(
            selPortNumber);
        Object[] sltToSelect = {iclPort};

        errorCollection = new ArrayList();

        try {
            // Always true at this point because the field starts true and nothing clears it
            // earlier, so the block runs once per window.
            if (isLoadingFirstTime) {
                isLoadingFirstTime = false;
                this.icon = Toolkit.getDefaultToolkit().getImage(
                    getClass().getResource("/icl_admin_16.gif"));

                iclPortTreePanel = new ICLPortTreePanel(switchObj);

                menuActionListener = new ICLMenuButtonActionListener();
                menuActionListener.setParentWindow(this);

                // Selecting the node first lets the tree's last selected component be read back as
                // the domain object the selection listener starts from.
                iclPortTreePanel.getICLPortTree().setNodeSelected(sltToSelect);
                DefaultMutableTreeNode iclPortNode = (DefaultMutableTreeNode) iclPortTreePanel
                    .getICLPortTree().getLastSelectedPathComponent();
                Object selObj = iclPortNode.getUserObject();
                iclPortTreePanel.setTreeSelectionListener(new ICLTreeSelectionListener(
                    ICLAdminWindow.this, selObj));

                TitledPanel titledFCPortTreePane = new TitledPanel(
                    iclPortTreePanel, "ICL Ports");

                splitPane.setLeftComponent(titledFCPortTreePane);

                iclPortTablePanel = new ICLPortTablePanel(sltToSelect[0],
                    menuActionListener, this);

                iclPortTitledTablePanel = new TitledPanel(iclPortTablePanel,
                    "ICL Port Management");

                splitPane.setDividerLocation(170);
                iclPortTablePanel.registerWithDomainObject();
                iclPortTreePanel.registerWithDomainObject();

                // Registers the switch refresher under its key so that setPortState can later call
                // runImmediately with the same key and switch.
                FCTabRefreshController.getInstance().addOrUpdateRefresher(
                    ICLPortConstants.SWITCH_HTML_REFRESHER, switchObj);

            }
        } catch (Exception e) {
            // The error dialog and panel are created by addToFrame, which runs later from
            // showWindow, so a failure here makes handleError's own steps fail and only the logger
            // records it.
            handleError(e);
        }

    }

    /**
     * Allows user select or change a port displayed by passing the blade
     * number and the port number that has to be selected.
     * 
     * @param bladeNumber
     *            the slot number of port that has be selected.
     * @param portNumber
     *            the port number that has to be selected.
     */
    public void setSelPort(int bladeNumber, int portNumber) {
        // Nothing reads these fields after construction, so to display another port, pass it to
        // showWindow.
        selBladeNumber = bladeNumber;
        selPortNumber = portNumber;
    }

    /**
     * Shows the window.
     * 
     * @param iclPort
     *            the iclPort that has be selected.
     * 
     */
    public void showWindow(Object[] iclPort) {
        try {

            // Chooses the right-hand view by the type of the node actually selected. A Switch or
            // Slot shows the whole port table, an ICLConnector narrows the table to that
            // connector, and anything else goes to the tabbed port view.
            iclPortTreePanel.getICLPortTree().setNodeSelected(iclPort);
            DefaultMutableTreeNode iclPortNode = (DefaultMutableTreeNode) iclPortTreePanel
                .getICLPortTree().getLastSelectedPathComponent();
            Object selObj = iclPortNode.getUserObject();
            
            if (selObj instanceof Switch || selObj instanceof Slot) {
                splitPane.setRightComponent(iclPortTitledTablePanel);
            } else if (selObj instanceof ICLConnector) {
            	try {
            		// A failure while setting the connector model is reported here so that
            		// addToFrame below still runs.
            		iclPortTablePanel.getTableModel().setModel(selObj);
            		splitPane.setRightComponent(iclPortTitledTablePanel);
            	} catch (Exception e) {
					handleError(e);
				}
            } else {
            	// updateICLPortViewTabs acts only on a Port; other types leave the right side
            	// unchanged.
            	updateICLPortViewTabs(selObj);
            }

            // Lays out and shows the frame on every call, after the right-hand component has been
            // chosen.
            addToFrame();
        } catch (Exception e) {
        	handleError(e);
        }

    }

    /**
     * Handles the error condition.
     * 
     * @param e
     *            the error information
     */
    public void handleError(Exception e) {
        // Rebuilds the list rather than editing it in place. Each old entry is copied over, and
        // any entry whose message equals the new exception's message, ignoring case, has its count
        // incremented. With an entry "Timeout" and a new exception "timeout", that entry's count
        // rises and nothing is added.
        boolean foundMatch = false;
        Collection newErrorCollection = new ArrayList();
        try {
            if (errorCollection != null) {
                Iterator errorInfIterator = errorCollection.iterator();

                while (errorInfIterator.hasNext()) {
                    ErrorInfo errorInf = (ErrorInfo) errorInfIterator.next();
                    String errorMessage = e.getMessage();
                    // A null message is compared as an empty string, so equalsIgnoreCase never has
                    // a null receiver.
                    if (errorMessage == null) {
                        errorMessage = "";
                    }

                    if (errorMessage.equalsIgnoreCase(errorInf
                        .getErrorMessage())) {
                        errorInf.incrementNumOccurences();
                        foundMatch = true;
                    }

                    newErrorCollection.add(errorInf);
                }
            }
            // if none are dups, add this error to the errorCollection
            if (foundMatch == false) {
                // Only a message that matched no existing entry becomes a new entry, tagged with
                // this class's name.
                ErrorInfo newErrorInf = new ErrorInfo(getClass().toString(), "",
                    false, e);
                newErrorCollection.add(newErrorInf);
            }

            errorCollection = newErrorCollection;
            // Relies on errorDialog and viewErrorPanel from addToFrame; any failure in this method
            // is logged rather than rethrown, so reporting an error never throws back to the
            // caller.
            errorDialog.setErrorCollection(errorCollection);
            viewErrorPanel.setVisible(true);

        } catch (Exception ex) {
            logger.error("Error:", ex, new Object[0]);            
        }
    }

    /**
     * Get ICLPortTablePanel
     * 
     * 
     */
    public ICLPortTablePanel getTablePanel() {
        return iclPortTablePanel;
    }

    /**
     * Method updateRightComponent.
     */
    public void updateRightComponent() {

        // Swaps back to the port table only when the tabbed port view is the one on screen;
        // otherwise the current right side is kept.
        if ((iclPortTabPane != null) && iclPortTabPane.isShowing()) {
            splitPane.setRightComponent(iclPortTitledTablePanel);
            splitPane.updateUI();
        }
    }

    /**
     * set port details
     * 
     * @param portToDetail
     * @throws Exception
     */
    public void setDetails(Port portToDetail, String refresher) throws Exception {

		// A null port is ignored. Otherwise the tree selection moves to the port before its
		// details are shown, so later tree-based lookups see the same port.
		if (portToDetail != null) {
			iclPortTreePanel.getICLPortTree().setNodeSelected(
					new Object[] { portToDetail });
			showICLPortDetails(portToDetail);
		}
	}

    public void updateICLPortViewTabs(Object selObj) throws Exception {

        Port iclPort = null;

        // Objects that are not a Port are ignored.
        if (selObj instanceof Port) {

            iclPort = (Port) selObj;

            // The tab pane and its two panels are built once and reused; later calls only swap in
            // the new port's models.
            if (iclPortTabPane == null) {

                iclPortTabPane = new JTabbedPane();

                tabs = new ArrayList();
                iclPortStatsPanel = new ICLPortStatsTab();
                iclPortGeneralPanel = new ICLPortGeneralInfoPanel(iclPort,
                    menuActionListener);

                tabs.add(iclPortGeneralPanel);
                tabs.add(iclPortStatsPanel);

                iclPortTabPane
                    .addChangeListener(new ICLPortTabChangeListener());

                if (tabs != null) {
                    for (int i = 0; i < tabs.size(); i++) {
                        if (tabs.get(i) instanceof JComponent) {
                            // Each tab is titled with its panel's toString(). Panels are added in
                            // list order, general first, and only if they are JComponents.
                            iclPortTabPane.add(tabs.get(i).toString(),
                                (JComponent) tabs.get(i));

                        }

                    }

                    iclPortTitledTabPanel = new TitledPanel(iclPortTabPane,
                        "ICL Port Management");
                    // Replaces the right side with the tabbed view the first time a port is shown.
                    splitPane.setRightComponent(iclPortTitledTabPanel);
                    splitPane.updateUI();
                }
            }

            statsModel = iclPort.getPortStatsModel();

            // A port without a statistics model gets a new one built from its slot and port
            // numbers; slot 1, port 4 gives new PortStatisticModel(1, 4).
            if (statsModel == null) {
                statsModel = new PortStatisticModel(iclPort.getSlotNumber(),
                    iclPort.getPortNumber());
            }
            try {
                // A failure filling either tab is reported without leaving the method, so the tab
                // pane built above stays in place.
                showICLPortDetails(iclPort);
                iclPortStatsPanel.setModel(statsModel);
                iclPortStatsPanel.getComponent();

            } catch (Exception e) {
                handleError(e);
            }

        }
    }

    /**
     * Reloads the statistics tab from the port selected in the tree when the user switches tabs,
     * showing a wait cursor on both the frame and the tab pane meanwhile.
     */
    public class ICLPortTabChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent evt) {
            try {
                JTabbedPane tabPane = (JTabbedPane) evt.getSource();

                Cursor previousCursor = tabPane.getCursor();
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                tabPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                int tabIndex = tabPane.getSelectedIndex();
                // A value of -1 means no tab is selected, for example while the pane is empty.
                if (tabIndex != -1) {
                    Component c = tabPane.getComponent(tabIndex);

                    DefaultMutableTreeNode iclPortNode = (DefaultMutableTreeNode) iclPortTreePanel
                        .getICLPortTree().getLastSelectedPathComponent();
                    // Stored in the shared field so setPortState can fall back to it. The cast
                    // below fails if the tree selection is not a Port, and that error goes to
                    // handleError.
                    selectedObject = iclPortNode.getUserObject();

                    Port selectedPort = (Port) selectedObject;

                    // Only the statistics tab is reloaded here; the general tab is filled by
                    // showICLPortDetails.
                    if (c instanceof ICLPortStatsTab) {
                        ICLPortStatsTab statsTab = (ICLPortStatsTab) c;
                        statsTab.setModel(selectedPort);
                        statsTab.getComponent();
                        
                    }
                }
                // The cursor read from the tab pane is restored on both the tab pane and the
                // frame.
                tabPane.setCursor(previousCursor);
                setCursor(previousCursor);
            } catch (Exception e) {
                logger.error("Error:", e, new Object[0]);
                handleError(e);
            }
        }
    }

    /**
     * Fills the general tab, creating its panel if needed. If the tabbed view exists but the table
     * is showing instead, it brings the tabbed view back to the right side.
     */
    private void showICLPortDetails(Port port) {

        if (iclPortGeneralPanel == null) {
            iclPortGeneralPanel = new ICLPortGeneralInfoPanel(port,
                menuActionListener);
        }
        iclPortGeneralPanel.setModel(port);
        iclPortGeneralPanel.getComponent();

        if ((iclPortTabPane != null) && !iclPortTabPane.isShowing()) {
            splitPane.setRightComponent(iclPortTitledTabPanel);
            splitPane.updateUI();
        }

    }

    /**
     * Runs only after the constructor has cleared isLoadingFirstTime. It puts the split pane in
     * the centre and a status bar holding the hidden error panel at the bottom, and creates a new
     * error dialog centred on the frame. It then sizes the window to 750 by 580 and shows it.
     */
    private void addToFrame() {
        if (!isLoadingFirstTime) {
            getContentPane().add(splitPane, BorderLayout.CENTER);
            errorDialog = new BErrorInfoDialog(this);
            errorDialog.setSize(600, 300);
            errorDialog.setLocationRelativeTo(this);
            viewErrorPanel = createErrorDisplayPanel();
            // Stays hidden until handleError reveals it.
            viewErrorPanel.setVisible(false);

            statusBar = new WTStatusBar(new JComponent[] {viewErrorPanel}, null);

            setIconImage(icon);
            getContentPane().add(statusBar, BorderLayout.SOUTH);
            setTitle(switchObj.getSwitchName()
                + " - ICL Port Management");

            setSize(new Dimension(750, 580));
            setVisible(true);
        }
    }

    private BPanel createErrorDisplayPanel() {
        BPanel jp2 = new BPanel();
        JLabel l = new JLabel("Error(s):  ");
        l.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        l.setForeground(UIManager.getColor("TitledBorder.titleColor"));
        Font font = l.getFont();
        l.setFont(new Font(font.getFontName(), Font.BOLD, font.getSize()));

        BButton detailsB = new BButton("View Details");
        detailsB.makeLinkable();
        // Opens whichever dialog errorDialog holds at click time, so a dialog rebuilt by
        // addToFrame is the one shown.
        detailsB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                errorDialog.setVisible(true);
            }

        });

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 0, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // The constraints object is reused, so both columns keep weightx 1.0 and share the extra
        // width, and each cell anchors its component to the top left.
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.NONE;
        jp2.add(l, gbc);

        // Resets the top inset so that only the label gets the 3-pixel offset.
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.NONE;
        jp2.add(detailsB, gbc);

        return jp2;

    }

    /**
     * Returns the JOptionPane constant for the user's choice; callers proceed only on YES_OPTION,
     * so closing the dialog counts as a no.
     */
    private int showConfirmation(String msg) {
        return JOptionPane.showConfirmDialog(this, msg, "Confirm Action",
            JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
    }

    private void doPost(String data) throws Exception {
        try {
            JApplet jApplet = AdvSwitchFactory.getInstance().getContext();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Reset before posting so that a failed post cannot leave a true value from an earlier
            // call; exceptions still reach the caller after the cursor is restored.
            postSuccess = false;
            postController.postData(ICLPortConstants.HTML, data, jApplet);
            postSuccess = true;
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Connects menu and button events to port actions. Each handler logs its own failure and
     * reports it through handleError.
     */
    private class ICLMenuButtonActionListener extends ICLMenuButtonListener {

        public void setParentWindow(JFrame frame) {
            // The frame passed in must be an ICLAdminWindow, or the cast throws.
            parentFrame = (ICLAdminWindow) frame;
        }

        public void viewDetailsAction(ActionEvent event) {
            try {
                Port port = iclPortTablePanel.getSelectedICLPort();
                setDetails(port, null);

            } catch (Exception e) {
            	logger.error(
                    "Failed to view the details of port", e, new Object[0]);
                handleError(e);
            }

        }


        public void enablePort(ActionEvent event) {

            try {
                // Enabling posts state=1.
                setPortState(ICLPortConstants.PORT_ENABLE_DISABLE_ACTION, 1);
            } catch (Exception e1) {
            	logger.error("Failed to enable the port", e1,
                    new Object[0]);
                handleError(e1);
            }

        }

        public void disablePort(ActionEvent event) {

            try {
                // Disabling posts state=0.
                setPortState(ICLPortConstants.PORT_ENABLE_DISABLE_ACTION, 0);
            } catch (Exception e2) {
            	logger.error("Failed to disable the port", e2,
                    new Object[0]);
                handleError(e2);
            }

        }

        public void persistentEnablePort(ActionEvent event) {

            try {
                // The persistent key names the disabled state, so a persistent enable posts
                // persistentDisable=0.
                setPortState(
                    ICLPortConstants.PORT_PERSISTENT_ENABLE_DISABLE_ACTION, 0);
            } catch (Exception e3) {
            	logger.error(
                    "Failed to persistent enable the port", e3, new Object[0]);
                handleError(e3);
            }

        }

        public void persistentDisablePort(ActionEvent event) {

            try {
                // A persistent disable posts persistentDisable=1.
                setPortState(
                    ICLPortConstants.PORT_PERSISTENT_ENABLE_DISABLE_ACTION, 1);
            } catch (Exception e4) {
            	logger.error(
                    "Failed to persistent disable the port", e4, new Object[0]);
                handleError(e4);
            }
        }

        public void renamePort(ActionEvent event) {
            try {
                Port selectedPort = iclPortTablePanel.getSelectedICLPort();
                if (selectedPort != null) {
                    // Opens the rename dialog only when a table row is selected, and passes it
                    // this window.
                    new RenamePortDlg(selectedPort, ICLAdminWindow.this);
                }
            } catch (Exception e1) {
            	logger.error(
                    "Failed to rename port:", e1, new Object[0]);
                handleError(e1);
            }
        }
        
        public void authenticatePort(ActionEvent event) {

            try {
                // setPortState sends re-authentication through AuthPolicyConfig instead of a form
                // post.
                setPortState(
                    ICLPortConstants.TXT_PORT_REAUTHENTICATE, 0);
            } catch (Exception e5) {
            	logger.error(
                    "Failed to authenticate the port", e5, new Object[0]);
                handleError(e5);
            }

        }

        /**
         * Wraps one port's setting in begin and end markers; slot 2, port 5 and "state=1" give
         * "\n--BEGIN PORT 2 5\nstate=1\n--END PORT 2 5".
         */
        private String getPostFormatString(int slotNumber, int portNumber,
            String message) throws Exception {
            StringBuffer postString = new StringBuffer(32);
            postString.append("\n--BEGIN PORT " + slotNumber + " "
                + portNumber + "\n");
            postString.append(message);
            postString.append("\n--END PORT " + slotNumber + " "
                + portNumber);
            return postString.toString();
        }
        
        private void showDialog(String msg){
        	 JOptionPane.showMessageDialog(ICLAdminWindow.this, msg,
     			"Port Action Failed", JOptionPane.ERROR_MESSAGE);
        }

        /**
         * Picks the target ports, builds the form text, asks for confirmation and then either
         * re-authenticates or posts and refreshes.
         */
        private void setPortState(String action, int actionValue)
            throws Exception {
            Port[] ports = null;
            
            // A visible table supplies its selected rows. Otherwise the tree's selected node is
            // taken as the single port, and a node that is not a Port makes the cast throw to the
            // calling handler.
            if (iclPortTablePanel.isShowing()) {
                ports = iclPortTablePanel.getSelectedICLPorts();
            } else {
                ports = new Port[1];
                DefaultMutableTreeNode iclPortNode = (DefaultMutableTreeNode) iclPortTreePanel
                    .getICLPortTree().getLastSelectedPathComponent();
                Object selObj = iclPortNode.getUserObject();
                ports[0] = (Port) selObj;
            }

            // An empty table selection falls back to the port last read by the tab change
            // listener.
            if ((ports.length == 0) && (selectedObject instanceof Port)) {
                ports = new Port[1];
                ports[0] = (Port) selectedObject;
            }

            Port port = null;
            int slotNumber = -1;
            int portNumber = -1;

            String message = action + "=" + actionValue;
            StringBuffer postString = new StringBuffer();
            // Each port adds its own block carrying the same message: disabling ports 1/3 and 1/4
            // gives two consecutive blocks, each holding state=0. slotNumber and port keep the
            // last port's values for the prompt below.
            for (int i = 0; i < ports.length; i++) {
                port = ports[i];
                slotNumber = port.getSlotNumber();
                postString.append(getPostFormatString(slotNumber, port
                    .getPortNumber(), message));
            }
            
            // Re-authentication skips the form post and the refresh. After confirmation the ports
            // go to AuthPolicyConfig, and any error message it raises is shown in a dialog rather
            // than rethrown.
            if(ICLPortConstants.TXT_PORT_REAUTHENTICATE.equalsIgnoreCase(action)){
            	// get the confirmation 
            	ArrayList portList = new ArrayList(Arrays.asList(ports));
            	if(JOptionPane.YES_OPTION != showConfirmation(
                    ICLPortConstants.AUTHINIT_MSG)){
            		return;
            	}
            	try{
            		AuthPolicyConfig config = AuthPolicyConfig.getInstance();
            		config.reAuthenticate(portList);
            	}catch (Exception e) {
            	   	showDialog(e.getMessage());
				}
            	
            }else{
	            // Assembles the prompt from fragments; persistently disabling three ports reads
	            // "You are about to persistent disable 3 port (s) .\nAre you sure you want to
	            // continue?".
	            StringBuffer confirmMsg = new StringBuffer();
	            confirmMsg.append(ICLPortConstants.MSG_PORT_CONFIGURE_WARNING_PART1);
	            if (ICLPortConstants.PORT_PERSISTENT_ENABLE_DISABLE_ACTION
	                .equalsIgnoreCase(action)) {
	                confirmMsg.append(ICLPortConstants.TXT_PERSISTENT);
	                if (actionValue == 1) {
	                    confirmMsg.append(ICLPortConstants.TXT_DISABLE);
	                } else {
	                    confirmMsg.append(ICLPortConstants.TXT_ENABLE);
	                }
	            } else {
	                // For the plain state action, 1 means enable, the reverse of the persistent
	                // action.
	                if (actionValue == 1) {
	                    confirmMsg.append(ICLPortConstants.TXT_ENABLE);
	                } else {
	                    confirmMsg.append(ICLPortConstants.TXT_DISABLE);
	                }
	            }
	
	            // The single-port case uses slotNumber and port from the last loop pass, which is
	            // that port.
	            if (ports.length == 1) {
	                confirmMsg.append(ICLPortConstants.TXT_PORT);
	                confirmMsg.append(slotNumber);
	                confirmMsg.append("/");
	                confirmMsg.append(port.getPortNumber());
	            } else {
	                confirmMsg.append(ports.length);
	                confirmMsg.append(ICLPortConstants.TXT_PORTS);
	            }
	
	            confirmMsg.append(ICLPortConstants.MSG_PORT_CONFIGURE_WARNING_PART2);
	            if (showConfirmation(confirmMsg.toString()) != JOptionPane.YES_OPTION) {
	                return;
	            }
	
	            String data = postString.toString();
	            logger.debug("postString={0}", new Object[]{data});
	            try {
	                // Only PortActionFailedException is caught and shown here; any other exception
	                // leaves setPortState and reaches the handler's handleError.
	                doPost(data);
	            } catch (PortActionFailedException e) {
	               logger.error(
	                    "Failed to post the port setting..Data={0}", new Object[]{data});
	               postSuccess = false;
	               showDialog(e.getMessage());
	               
	            }
	
	            // A successful post runs the switch refresher at once so the views pick up the new
	            // port state.
	            if (postSuccess) {
	                FCTabRefreshController.getInstance().runImmediately(
	                    ICLPortConstants.SWITCH_HTML_REFRESHER, switchObj);
	            }
            }
        }
    }
}

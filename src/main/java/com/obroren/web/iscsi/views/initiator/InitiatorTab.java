/*
 * Split pane for iSCSI initiators: a tree of initiators on the left, and on the right either a
 * filterable table under an action bar or a tabbed detail view of one initiator. The constructor
 * fetches the initiator container and view adapter, but the components are built only by
 * loadGUIComponents, and only on its first call. The view adapter works as a builder: each make
 * call is followed by getComponent to collect what was built, so those pairs must stay in order.
 * Filter state lives in isFilterApplied and filterDialog and is reapplied whenever the container
 * is refreshed.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.viewadapter.ISCSIInitiatorViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.common.BFilterDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>
 * This tab display the Initators information in Table format
 * </p>
 * @brief Initiators Tab
 */
public class InitiatorTab extends JSplitPane {
    private ISCSIInitiatorViewAdapter viewAdapter;
    private InitiatorTreePanel initiatorTreePanel;
    private SortableTree initiatorTree;
    private InitiatorTabMenuActionListener actionListener;
    private InitiatorTablePanel initiatorTablePanel;
    private ISCSIInitiatorContainer initiatorContainer;
    private BFilterDialog filterDialog;
    private JPanel rightInnerPanel;
    private TitledPanel rightTitledPanel;
    private Object prevSelectedObject;

    private boolean isLoadingFirstTime = true;
    private BFoldableActionBar actionPanel;
    private TitledPanel leftTitledPanel;
    private boolean isFilterApplied;
    private IscsiAdminApplet parentApplet;
    private JButton filterButton;
    private ButtonUI buttonUI;
    private String filterButtonTooltip;
    
    
    public InitiatorTab(IscsiAdminApplet parentApplet) throws Exception{
        // When iSCSI is enabled on the switch, the container is fetched with a forced refresh;
        // otherwise the factory's all-retrieved flag is raised only for a non-forced fetch and
        // then lowered again.
        if(AdvSwitchFactory.getInstance().getSwitch(false).isISCSIEnabled()) {
            initiatorContainer = ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true /* Force Refresh */);
        } else {
        	ISCSIInitiatorFactory isCSIInitiatorFactory = ISCSIInitiatorFactory.getInstance();
        	isCSIInitiatorFactory.setAllInitiatorsRetrieved(true);
            initiatorContainer = isCSIInitiatorFactory.getAllISCSIInitiators(false /* Force Refresh */);
            isCSIInitiatorFactory.setAllInitiatorsRetrieved(false);
        }
        isFilterApplied=false;
        IscsiMainPanel.scanErrorsInDataModel(initiatorContainer);
        this.parentApplet=parentApplet;
        // The adapter is looked up by key and bound to the container; a null result makes the
        // constructor throw, so no tab exists without an adapter.
        viewAdapter = (ISCSIInitiatorViewAdapter)ViewAdapterFactory.getInstance().getViewAdapter("ISCSIInitiatorInformation",
                                                                                                  initiatorContainer);
        if(viewAdapter == null) {
            throw new Exception("Failed to show Initiator Tab.");
        }
    }

    public String toString() {
        return "Initiators";
    }

    /**
     * Load the components, which is time consuming and requires
     * domain model to be ready,
     * This should be called only once
     */
    public void loadGUIComponents() throws Exception{
        // The flag makes every later call do nothing, so components are built and listeners
        // registered at most once.
        if(isLoadingFirstTime) {
            isLoadingFirstTime = false;

            actionListener = new InitiatorTabMenuActionListener();

            //////////////////////////////////////////////////////////////////////////////////////////
            // Make a left side tree panel
            //////////////////////////////////////////////////////////////////////////////////////////
            // get initiator tree from view adapter
            viewAdapter.makeInitiatorTree();
            // getComponent returns what the preceding make call built, so it must be read right
            // after makeInitiatorTree and before the next make call.
            initiatorTreePanel = (InitiatorTreePanel)viewAdapter.getComponent();
            if(initiatorTreePanel != null) {
                initiatorTree = initiatorTreePanel.getInitiatorTree();
            }

            // get initial initiator tree selection
            prevSelectedObject = ((DefaultMutableTreeNode)initiatorTree.getLastSelectedPathComponent()).getUserObject();
            initiatorTreePanel.setTreeSelectionListener(new ISCSITreeSelectionListener(this, prevSelectedObject));


            // get left side panel
            leftTitledPanel = new TitledPanel(getTreePanel(), "iSCSI Initiators");

            /////////////////////////////////////////////////////////////////////////////////////////////
            // Make an action menu panel for right side panel
            /////////////////////////////////////////////////////////////////////////////////////////////
            // Actions menu is common for all right side panels like Table / Detail view
            viewAdapter.makeInitiatorTabMenuPanel(actionListener);
            // The action bar is collected right after it is made, before makeInitiatorTablePanel
            // replaces the adapter's current component.
            actionPanel = (BFoldableActionBar)viewAdapter.getComponent();
            // remember the filter button's default look and tooltip
            filterButton=actionPanel.getButton("Filter...");
            buttonUI= filterButton.getUI();
            filterButtonTooltip = filterButton.getToolTipText();

            /////////////////////////////////////////////////////////////////////////////////////////
            // Make a initiator table panel
            /////////////////////////////////////////////////////////////////////////////////////////
            viewAdapter.makeInitiatorTablePanel();
            // get the table panel
            initiatorTablePanel = (InitiatorTablePanel)viewAdapter.getComponent();
            // prepare the right side panel
            createRightSidePanel(initiatorTablePanel, true);

            // set right side panel to title panel
            rightTitledPanel = new TitledPanel(rightInnerPanel, "iSCSI Initiators");
            // Keeps the right side from shrinking below 100 by 100 pixels when the divider is
            // dragged.
            rightTitledPanel.setMinimumSize(new Dimension(100,100));

            // set left/right panel to the split pane
            this.setLeftComponent(leftTitledPanel);
            this.setRightComponent(rightTitledPanel);
            initiatorTreePanel.registerWithDomainObject();

            //register to the initiatorContainer model
            initiatorTablePanel.registerWithDomainObject();

            /*
             * To set initial state of Filter Button
             */
            if(initiatorTablePanel.getInitiatorTable().getRowCount() > 0) {
                setFilterButtonEnable(true);
            } else {
                setFilterButtonEnable(false);
            }
            // Places the divider 170 pixels from the left edge, giving the tree that width.
            this.setDividerLocation(170);
        }
    }

    /**
     * Wraps the tree panel in a scroll pane under a thin strip with a light gray bottom line; the
     * strip holds only horizontal glue.
     */
    private JPanel getTreePanel() throws Exception{
        BPanel horizontalScrollingPanel = new BPanel();
        horizontalScrollingPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
                                                                           Color.LIGHT_GRAY));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0,
                                4,
                                0,
                                4);
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        horizontalScrollingPanel.add(Box.createHorizontalGlue(),
                                     gbc);

        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        JPanel wrapperPanel = new JPanel(new BorderLayout(0,
                                                          0));
        wrapperPanel.add(horizontalScrollingPanel,
                         BorderLayout.NORTH);
        wrapperPanel.add(new JScrollPane(initiatorTreePanel),
                         BorderLayout.CENTER);
        initiatorTreePanel.registerWithDomainObject();
        return wrapperPanel;
    }

    /**
    * Create right panel based on the given component.
    * Add menu panel to the right panel if required.
     param component
     param addMenuPanel Add menu panel to North
    */
    private void createRightSidePanel(JComponent component, boolean addMenuPanel) throws Exception{
        // One inner panel is reused: the first call creates it and later calls empty it, so
        // afterwards it holds only the given component, plus the action bar when asked.
        if(rightInnerPanel == null) {
            rightInnerPanel = new JPanel(new BorderLayout(0, 0));
        } else {
            rightInnerPanel.removeAll();
        }

        if(addMenuPanel) {
            rightInnerPanel.add(actionPanel, BorderLayout.NORTH);
        } else {
            rightInnerPanel.remove(actionPanel);
        }
        rightInnerPanel.add(component, BorderLayout.CENTER);
        // Revalidation is needed because children were swapped in a panel that may already be on
        // screen.
        rightInnerPanel.revalidate();
    }

    /**
     * Remembers the node's user object and shows details for it; a user object that is not an
     * initiator gets the table view instead.
     */
    public void launchInitiatorDetailView(DefaultMutableTreeNode node) {
        try {
            if(node != null) {
                prevSelectedObject = node.getUserObject();
                showInitiatorDetails(node.getUserObject(), null);
            }
        } catch(Exception e) {
            parentApplet.getMainPanel().handleError(e);
        }
    }

    /**
     * Looks up an initiator by name and opens its details, passing the action on as the subtab to
     * select; an unknown name falls back to the table view.
     */
    public void launchInitiatorDetailView(String iscsiName, String action) {
        try {
            if(initiatorContainer != null) {
                // get initiator with given name
                ISCSIInitiator selectedInitiator = initiatorContainer.getISCSIInitiator(iscsiName);
                if(selectedInitiator != null) {
                    selectInitiator(selectedInitiator, action);
                } else {
                    // An empty string is not an initiator, so showInitiatorDetails takes its table
                    // branch.
                    showInitiatorDetails("", null);
                }
            } else {
                // With no container at all, the table view is shown and an error dialog follows.
                showInitiatorDetails("", null);
                String errorMessage = "";
                errorMessage=IscsiMainPanel.getformatedErrorMessage("Unable to load detail view of given Initiator","No Initiator records found");
                JOptionPane.showMessageDialog(parentApplet,
                                              errorMessage,
                                              "Error",
                                              JOptionPane.ERROR_MESSAGE);
            }
        } catch(Exception e) {
            parentApplet.getMainPanel().handleError(e);
        }
    }

    /**
     * The tree node is selected before the detail view is built, keeping tree and right side in
     * step.
     */
    private void selectInitiator(ISCSIInitiator selectedInitiator, String subtab) {
        try {
            // selects node on tree
           initiatorTree.setNodeSelected(new Object[] {selectedInitiator});
            // show details of selected initiator
           showInitiatorDetails(selectedInitiator, subtab);
        } catch(Exception e) {
            parentApplet.getMainPanel().handleError(e);
        }
    }

    /**
     * Chooses the right-side view by type: an initiator gets the detail tabs without the action
     * bar; anything else clears any filter and rebuilds the full table with the action bar.
     */
    private void showInitiatorDetails(Object selectedObject, String subtab) throws Exception{
        if(selectedObject instanceof ISCSIInitiator) {
            viewAdapter.setModel(selectedObject);
            viewAdapter.makeInitiatorDetails();
             rightTitledPanel.setTitle(((ISCSIInitiator) selectedObject).getName());
            // select subTab of tabbedPane
            JTabbedPane tabbedPane = (JTabbedPane)viewAdapter.getComponent();
            if(subtab != null) {
                // Only GetInitiatorSessionInfo, matched ignoring case, changes the tab, selecting
                // the one titled Sessions; any other value keeps the default tab.
                if(subtab.equalsIgnoreCase("GetInitiatorSessionInfo")) {
                    tabbedPane.setSelectedIndex(tabbedPane.indexOfTab("Sessions"));
                }
            }

            createRightSidePanel(tabbedPane, false);
        } else {
            clearFilterCriteria();
            // The adapter is rebound to the whole container, so the rebuilt table lists every
            // initiator.
            viewAdapter.setModel(initiatorContainer);
            viewAdapter.makeInitiatorTablePanel();
            rightTitledPanel.setTitle("iSCSI Initiators");

            // initiatorTablePanel now points at the newly built panel, so later filter, Show All
            // and refresh actions act on it.
            initiatorTablePanel = (InitiatorTablePanel)viewAdapter.getComponent();
            createRightSidePanel(initiatorTablePanel, true);
        }
        this.setRightComponent(rightTitledPanel);
        
        // Setting the divider to its current location makes the split pane lay out the new right
        // component at the same split.
        this.setDividerLocation(getDividerLocation());
        // Registers the adapter with whichever model it now holds, the single initiator or the
        // container.
        viewAdapter.registerWithDomainObject();
    }

    /**
     * Only re-lays out the split pane at its current divider; no data is rebuilt here.
     */
    public void updateGUI() {
        this.setDividerLocation(this.getDividerLocation());
    }

    /**
     * Set Filter button Enable/Disable
     */
    public void setFilterButtonEnable(boolean flag){
        // Both buttons are found by their labels, so these strings must match the action bar's
        // button labels.
        actionPanel.setButtonEnabled("Filter...",flag);
        actionPanel.setButtonEnabled("Show All",flag);
    }

    /**
     * Create Filter Dialog
     */
    private void createFilterDialog()throws Exception{
        JTextField nameField = new JTextField();
        nameField.setPreferredSize(new Dimension(200, 20));

        JTextField ipField = new JTextField();
        ipField.setPreferredSize(new Dimension(200, 20));

        // An empty list stands in when there is no container, so the dialog can still be built.
        Collection initiators = new ArrayList();
        if(initiatorContainer != null) {
            initiators = initiatorContainer.getISCSIInitiators();
        }
        // The dialog is 400 by 200, owned by the main panel's frame, with Name and IP Address
        // search fields.
        filterDialog = new BFilterDialog(parentApplet.getMainPanel().getParentFrame(), 400, 200, "Initiator Filter",
                                         initiators);
        filterDialog.addSearchCriteria("Name",nameField);
        filterDialog.addSearchCriteria("IP Address",ipField);
        filterDialog.create();
    }
    /**
     * Does nothing until a filter dialog exists; otherwise it clears the criteria and restores the
     * button's saved look and tooltip.
     */
    private void clearFilterCriteria(){
        if(filterDialog!=null){
            isFilterApplied = false;
            filterDialog.clearFilterDialog();
            changeFilterButtonColor(isFilterApplied);
        }
    }
    /*
     * Highlights the filter button while a filter is applied.
     */
    private void changeFilterButtonColor(boolean isApplied) {
        // filterButton is set only inside loadGUIComponents, so before that the color change is
        // skipped.
        if(filterButton != null) {
            if(isApplied) {
                // A filter in effect swaps in a UI that paints green under the normal button and
                // appends a note to the saved tooltip; the else branch puts both saved values
                // back.
                filterButton.setUI(new CustomButtonUI(Color.GREEN));
                filterButton.repaint();
                filterButton.setToolTipText(filterButtonTooltip.concat("(Filter Applied)"));
            } else {
                filterButton.setUI(buttonUI);
                filterButton.repaint();
                filterButton.setToolTipText(filterButtonTooltip);
            }
        }
    }
    /**
    * When actions menu button is pressed
    */
    private class InitiatorTabMenuActionListener extends ISCSIMenuButtonListener {
        /**
        * ISCSIManagement tab should provide support for viewing details when actions menu is pressed
        */
        public void viewDetailsAction(ActionEvent ae) {
            try {
                // With no row selected, getSelectedInitiator falls back to the first row.
                ISCSIInitiator selectedInitiator = initiatorTablePanel.getSelectedInitiator();
                selectInitiator(selectedInitiator, null);
            }catch(Exception e) {
                parentApplet.getMainPanel().handleError(e);
            }
        }


        public void launchFilterDialog(ActionEvent ae) {
            try {
                // The first launch builds the dialog over the current data; later launches only
                // refresh its data from the container.
                if(filterDialog == null) {
                    createFilterDialog();
                } else {
                    filterDialog.setDataForFilter(initiatorContainer.getISCSIInitiators());
                }
                filterDialog.showDialog();
                Collection filterdData = filterDialog.getFilteredData();
                // A null or empty result leaves the table and the applied flag unchanged, so a
                // filter that matches nothing does not empty the table.
                if(filterdData != null && filterdData.size() > 0) {
                    isFilterApplied = true;
                    initiatorTablePanel.setInitiatorTableModel(filterdData);
                    initiatorTablePanel.fireTableModelChanged();
                }
            }catch(Exception e) {
                parentApplet.getMainPanel().handleError(e);
            }
        }

        public void showAllAction(ActionEvent ae) {
            // The filter is cleared first, then the table is pointed back at the whole container
            // and redrawn.
            clearFilterCriteria();
            try {
                initiatorTablePanel.setInitiatorTableModel(initiatorContainer);
                initiatorTablePanel.fireTableModelChanged();
            }catch(Exception e) {
                parentApplet.getMainPanel().handleError(e);
            }
        }

        /**
        * iSCSI Management tab should support refresh operation
        * @param ae
        * @throws Exception
        */
        public void refreshAction(ActionEvent ae)throws Exception {
            // Fetches with a forced refresh, rescans for errors, then reapplies any active filter
            // to the new container before the split pane is re-laid out.
            initiatorContainer = ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true/* Force Refresh */);
            // scan for errors for tree on UI
            IscsiMainPanel.scanErrorsInDataModel(initiatorContainer);
            applyFilterCriteria(initiatorContainer);
            // update the GUIs
            updateGUI();
        }
    }

    /**
     * Apply Filter criteria on given Initiator container
     * @param container
     */
    public void applyFilterCriteria(ISCSIInitiatorContainer container) {
        // The stored container is replaced first, so later filter launches and Show All use the
        // new data.
        this.initiatorContainer = container;
        // With a filter active, the saved criteria run again on the new list; if nothing matches,
        // the table keeps its previous rows.
        if(isFilterApplied&& filterDialog != null) {
            filterDialog.setDataForFilter(this.initiatorContainer.getISCSIInitiators());
            filterDialog.applyFilter();
            Collection filterdData = filterDialog.getFilteredData();
            if(filterdData != null && filterdData.size() > 0) {
                isFilterApplied = true;
                initiatorTablePanel.setInitiatorTableModel(filterdData);
                initiatorTablePanel.fireTableModelChanged();
            }
        } else {
            // No change event is fired on this path; callers such as the table panel's
            // modelChanged fire it afterwards.
            initiatorTablePanel.setInitiatorTableModel(this.initiatorContainer);
        }
    }

    /**
     * Paints a solid fill of the given color across the whole button, then the normal Metal
     * painting on top of it.
     */
    private class CustomButtonUI extends MetalButtonUI {
        Color buttonColor = null;
        
        public CustomButtonUI(Color background){
            buttonColor = background;
        }
        public void paint(Graphics g, JComponent c) {
            Graphics2D g2d=(Graphics2D)g;
            g2d.setPaint(buttonColor);
            g.fillRect(0,0,c.getWidth(),c.getHeight());
            g2d.setPaint(null);
            super.paint(g,c);
        }
    } 
}

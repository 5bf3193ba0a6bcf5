/*
 * Shows the discovery domain (DD) table under an action bar with View, Create, Edit and Delete
 * buttons, and routes button presses to detail display, the create/edit wizard or deletion through
 * a data-access object. The constructor builds the bar first, disables View, Edit and Delete, and
 * adds the table panel with a selection listener tied to the bar. It then wraps each button in an
 * access renderer and renders it. Model updates arrive only after registerWithDomainObject is
 * called. modelChanged swaps the container and refreshes the table on the Swing thread, and
 * removeNotify unregisters the panel.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.dd.wizard.CreateDDWizardDlg;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This contains the general table for DDs together with the action bar
 * for viewing, creating, editing and deleting them.
 */
@SuppressWarnings("serial")
public class DDGeneralView extends BrcdJPanel implements ModelChangeListener {

    private static Logger logger = WTLoggerFactory.getLogger(DDGeneralView.class);
    
    private BFoldableActionBar actionBar = null;
    private DDGeneralMenuListener menulistener = null;
    private DDGeneralPanel generalTablePanel = null;
    /**
     * Replaced by setModel and modelChanged. It may be null, which registerWithDomainObject and
     * removeNotify check for.
     */
    private DDContainer ddContainer = null;
    /**
     * One access renderer per button. They are built in initializeRenderer and deactivated in
     * finalize.
     */
    private UIContextRenderer r_createDDButton, r_viewDDButton,
            r_editDDButton, r_deleteDDButton;

    private JButton viewDDButton = null;
    private JButton createDDButton = null;
    private JButton editDDButton = null;
    private JButton deleteDDButton = null;

    /**
     * Constructor for DD tab in main panel.
     * It creates table and displays DD database from DDContainer.
     *
     * @param ddContainer DDContainer object
     */
    public DDGeneralView(DDContainer ddContainer) {
        super(new BorderLayout());
        this.ddContainer = ddContainer;
        menulistener = new DDGeneralMenuListener();
        setLayout(new BorderLayout());

        try {
            // Resets the static DDTreeView.lastSelectedNode to a fresh node wrapping the DD tree's
            // root node. A failed cast of the top-level parent lands in the catch below.
            DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(
                    ((IscsiAdminApplet) GUIServices.getInstance()
                            .getTopLevelParent()).getMainPanel().getDDTab()
                            .getTreeView().getDDRootNode());
            // The buttons must exist before updateMenuButtons disables them and before
            // initializeRenderer wraps them. This order cannot change.
            createActionBar();
            updateMenuButtons();
            add(actionBar, BorderLayout.NORTH);

            generalTablePanel = new DDGeneralPanel(this.ddContainer);
            // The listener is registered only after the table panel exists, since it is built from
            // that panel's table.
            generalTablePanel.addTableSelectionListener(
                    new ISCSITableSelectionListener(actionBar,
                            generalTablePanel.getTable()));

            add(generalTablePanel, BorderLayout.CENTER);
            // Renderers are created after the bar so they wrap the real button objects. render
            // then applies them once.
            initializeRenderer();
            render();
        } catch (Exception ex) {
            ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
                    .getMainPanel().handleError(ex);
        }
    }

    /**
     * Set the ddContainer object for the view.
     *
     * @param model an ddContainer object
     */
    public void setModel(Object model) {
        if (model instanceof DDContainer) {
            ddContainer = (DDContainer) model;
        }

    }

    /**
     * Updates the table view.
     */
    public void updateGUI() {
        // Pushes the container's current DD collection into the table model, fires a full data
        // change and refreshes the table's look. Both generalTablePanel and ddContainer must
        // already be set.
        generalTablePanel.getTableModel().setModel(ddContainer.getDDs());
        generalTablePanel.getTableModel().fireTableDataChanged();
        generalTablePanel.getTable().updateUI();
    }

    /**
     * Create the action bar(that is, the panel containing the buttons) for
     * the general view.
     */
    private void createActionBar() {
        actionBar = new BFoldableActionBar();
        // Arguments are label, tooltip, action command, mnemonic and listener. updateMenuButtons
        // looks up buttons by these labels, and doAction matches the commands DDEdit and DDView.
        viewDDButton = actionBar.addActionButton("View DD",
                "View Discovery Domain", "DDView", 'V', menulistener);
        createDDButton = actionBar.addActionButton("Create",
                "Create Discovery Domain", "DDCreate", 'R', menulistener);
        editDDButton = actionBar.addActionButton("Edit",
                "Edit the selected Discovery Domain", "DDEdit", 'D',
                menulistener);
        deleteDDButton = actionBar.addActionButton("Delete",
                "Delete Discovery Domain", "Delete", 'T', menulistener);
    }

    /**
     * Initializes the renderer for the buttons in the actionBar.
     */
    private void initializeRenderer() {
        // View has its own feature key, while Create, Edit and Delete share the edit key. Each
        // renderer is activated right after construction.
        r_viewDDButton = new DefaultUIContextRenderer(viewDDButton,
            "IA_DD_ViewDD_Action");
        r_createDDButton = new DefaultUIContextRenderer(createDDButton,
                "IA_DD_EditDD_Action");
        r_editDDButton = new DefaultUIContextRenderer(editDDButton,
                "IA_DD_EditDD_Action");
        r_deleteDDButton = new DefaultUIContextRenderer(deleteDDButton,
                "IA_DD_EditDD_Action");
        
        r_viewDDButton.beforeActive();
        r_createDDButton.beforeActive();
        r_editDDButton.beforeActive();
        r_deleteDDButton.beforeActive();
    }

    /**
     * Sets the feature based renderer to the buttons in the actionBar
     */
    private void render() {
        r_viewDDButton.render();
        r_createDDButton.render();
        r_editDDButton.render();
        r_deleteDDButton.render();
    }

    /**
     * Disable the buttons in the action bar when tab is selected initially
     */
    private void updateMenuButtons() {
        // Create is left enabled, so a DD can be created with nothing selected. The strings must
        // equal the labels given in createActionBar.
        actionBar.setButtonEnabled("View DD", false);
        actionBar.setButtonEnabled("Edit", false);
        actionBar.setButtonEnabled("Delete", false);
    }

    /**
     * Add DDGeneralView to listen for model changes in the ddContainer object
     * if it is non-null.
     */
    public void registerWithDomainObject() {
        // The constructor does not call this, so a caller must invoke it before any modelChanged
        // events arrive.
        if (ddContainer != null) {
            ddContainer.addModelChangeListener(this);
        }
    }

    /**
     * Remove DDGeneralView as ModelChangeListener to the ddContainer
     */
    @Override
    public void removeNotify() {
        // Unregisters when the panel leaves the component hierarchy, then lets the superclass
        // finish its own teardown.
        if (ddContainer != null) {
            ddContainer.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    /**
     * This method is called whenever data in the ddContainer is changed.
     * The table gets updated with the changed data.
     *
     * @param event ModelChangeEvent object
     */
    @Override
    public void modelChanged(ModelChangeEvent event) {
        // Events from any source other than a DDContainer are ignored. The field is assigned at
        // once, but the table refresh is queued with invokeLater so Swing components are touched
        // only on the event thread.
        ModelChangeEventSource object = event.getModel();
        if (object instanceof DDContainer) {
            ddContainer = (DDContainer) object;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setModel((Object) ddContainer);
                    updateGUI();
                }
            });
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        
        // Deactivates each renderer, pairing the beforeActive calls made in initializeRenderer.
        r_viewDDButton.afterDeactive();
        r_createDDButton.afterDeactive();
        r_editDDButton.afterDeactive();
        r_deleteDDButton.afterDeactive();        
    }

    /**
     * Listeners for Buttons in the ActionBar.
     */
    class DDGeneralMenuListener extends ISCSIMenuButtonListener {

        @Override
        protected void doAction(ActionEvent event) {
            JButton source = (JButton) event.getSource();
            // The original cursor is saved so it can be restored once the chosen action returns.
            Cursor cursor = source.getCursor();
            source.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // Commands are compared ignoring case. DDEdit goes to edit, DDView goes to view, and
            // every other command reaches createDD.
            if ((event.getActionCommand()).equalsIgnoreCase("DDEdit")) {
                editDD(event);
            } else if ((event.getActionCommand()).equalsIgnoreCase("DDView")) {
                viewDD(event);
            } else {
                createDD(event);
            }
            source.setCursor(cursor);
        }

        @Override
        public void deleteAction(ActionEvent event) {
            deleteDD(event);
        }

        //view
        private void viewDD(ActionEvent event) {
            DDViewGeneralTable viewTable = generalTablePanel.getTable();
            // Only the lead selected row is used. If the lookup yields null, nothing is shown.
            DD dd = generalTablePanel.getTableModel()
                    .getSelectedDD(viewTable.getSelectedRow());
            IscsiAdminApplet parent = (IscsiAdminApplet) GUIServices
                    .getInstance().getTopLevelParent();
            if (dd != null) {
                try {
                    parent.getMainPanel().getDDTab().showDetails(dd);
                } catch (Exception ex) {
                    // A failure to show details is logged only; no dialog is raised.
                    logger.error("Error Occurred:", ex);
                }
            }
        }

        //Launches CreateDD Wizard
        private void createDD(ActionEvent event) {
            IscsiAdminApplet parent = (IscsiAdminApplet) GUIServices
                    .getInstance().getTopLevelParent();
            // A null DD opens the wizard for a new domain, whereas editDD passes the selected DD.
            new CreateDDWizardDlg(parent.getMainPanel().getParentFrame(),
                    null);
        }

        //edit: loads the members of all DDSets and of the selected DD,
        //then launches the wizard for the selected DD
        private void editDD(ActionEvent event) {
            DD dd = null;
            DDViewGeneralTable viewTable = generalTablePanel.getTable();
            dd = generalTablePanel.getTableModel()
                    .getSelectedDD(viewTable.getSelectedRow());

            // Before the wizard opens, members are loaded for every DDSet (flag true) and then for
            // the selected DD (flag false). The raw values() collection is cast to DDSet elements
            // unchecked.
            for (DDSet ddSet : (Collection<DDSet>) DiscoveryDomainFactory
                    .getInstance().getAllDDSets(false).getDDSets().values()) {
                DiscoveryDomainFactory.getInstance()
                        .getAllMembersForDDSet(ddSet, true);
            }
            IscsiAdminApplet parent = (IscsiAdminApplet) GUIServices
                   .getInstance().getTopLevelParent();
            DiscoveryDomainFactory.getInstance()
                    .getAllMembersForDD(dd, false);
            new CreateDDWizardDlg(parent.getMainPanel().getParentFrame(),
                    dd);
        }

        //delete the selected DDs
        private void deleteDD(ActionEvent ev) {
            // Any answer other than Yes, including closing the dialog, cancels the deletion.
            int response = JOptionPane.showConfirmDialog(GUIServices
                    .getInstance().getTopLevelParent(),
                    "Are you sure want to delete?", "Delete",
                    JOptionPane.YES_NO_OPTION);
            DDDaoImpl impl;
            if (response == JOptionPane.YES_OPTION) {
                try {
                    // A new data-access object is built from the current session context and URL
                    // for each deletion. It removes the objects of all selected rows, not just the
                    // lead row.
                    impl = new DDDaoImpl(SessionInfo.getSessionContext(),
                            new UrlDataSource(SessionInfo.getSessionUrl()),
                            new DefaultResponseFilter());
                    impl.removeDomainObjects(getRowsSelected());
                } catch (Exception ex) {
                    // Any failure is shown to the user with the exception's message and also
                    // logged.
                    JOptionPane.showMessageDialog(
                            GUIServices.getInstance().getTopLevelParent(),
                            "Failed to delete DD.\nReason: "
                            + ex.getMessage(), "Delete",
                            JOptionPane.ERROR_MESSAGE);
                    logger.error("Error Occurred:", ex);
                }
            }
        }

        //Return selected row objects
        private ArrayList getRowsSelected() {
            DDViewGeneralTable viewTable = generalTablePanel.getTable();
            ArrayList objects = new ArrayList();
            // Collects the row object for each selected row index in selection order. With no
            // selection the list is empty.
            int[] rows = viewTable.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                objects.add(generalTablePanel.getTableModel()
                        .getRowObject(rows[i]));
            }
            return objects;
        }

    }
}

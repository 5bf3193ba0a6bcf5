/*
 * Shows, for one iSCSI initiator or virtual target, the enabled DDSet and a collapsible member
 * table for each DD that getAllDDsForIQN returns for that object's IQN. It also lets the user
 * check which counterpart objects share one of those DDs. setModel picks the subject. updateGUI
 * reloads the enabled DDSet and the DD list into the shared fields effectiveDDSet and dds through
 * a SwingWorker. modelChanged schedules such a reload whenever a registered domain object reports
 * a change. VerifyAccessDialog reads effectiveDDSet and dds as the last reload left them, while
 * registerWithDomainObject and removeNotify attach and detach the panel as a change listener.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.VerticalGridLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

public class AccessibilityTab extends JPanel implements ModelChangeListener {

    /**
     * Subject when it is an initiator. It is written only through setModel and is not cleared by
     * any shown code. putDDSetMemberPanels looks up DDs by this name before trying vt.
     */
    private ISCSIInitiator initiator;
    /**
     * Subject when it is a virtual target. VerifyAccessDialog assigns it after initiator, so it
     * wins there when both are set. The Verify Access action refuses to open the dialog while its
     * state is Offline.
     */
    private VirtualTarget vt;
    /**
     * Enabled DDSet as last seen. It is written by getEffectiveDDSetName during a reload and by
     * modelChanged. Null means none is enabled, which the dialog reports as unrestricted access.
     */
    private DDSet effectiveDDSet;
    private DiscoveryDomainFactory ddFactory;
    private BFoldableActionBar buttonPanel;
    private BNameValuePanel ddsetNVPnl;
    private BPanel ddsetMembersPnl;
    /**
     * DDs returned for the subject's IQN on the last reload. It stays null until
     * putDDSetMemberPanels gets a non-null result, and it drives the member panels, listener
     * registration and the access search alike.
     */
    private Collection dds;
    /**
     * One collapsible panel per element of dds, filled in the order the collection iterates.
     */
    private CollapsiblePanel[] ddPanels;
    private IscsiAdminApplet parentApplet;
    /**
     * Renderers tie the Verify Access control to the IA_Access_Verify_Action key, one per button
     * type. applyRBAC creates them and calls beforeActive, and finalize calls afterDeactive.
     */
    private UIContextRenderer r_verifyBtn;
    private UIContextRenderer r_verifyMenuItem;
    /**
     * Declared final with constant initializers, so these count as constant variables and can be
     * used as case labels in VerifyAccessTableModel. VT_OPTION makes the dialog list virtual
     * targets and INITIATOR_OPTION makes it list initiators.
     */
    private final int VT_OPTION = 0;
    private final int INITIATOR_OPTION = 1;
    /**
     * True from updateGUI until the worker's finished step. modelChanged skips starting another
     * reload while it is set.
     */
    private boolean isUpdatingGUI = false;
    private static Logger logger = WTLoggerFactory.getLogger(AccessibilityTab.class);

    public AccessibilityTab(Object model) {
        // The cast requires the top-level parent to be an IscsiAdminApplet; any other type throws
        // ClassCastException and the tab is not constructed.
        parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();

        this.ddFactory = DiscoveryDomainFactory.getInstance();

        this.setModel(model);
        // createGUI only builds empty containers; the DDSet name and member DD panels appear once
        // updateGUI has run.
        this.createGUI();
    }

    private void createGUI() {

        setLayout(new BorderLayout());

        // Builds buttonPanel and applies access control to it, so buttonPanel is non-null from
        // here on and can be added to the layout.
        createMenuItemPanel(new AccessibilityTabMenuActionListener());
        this.add(buttonPanel, BorderLayout.NORTH);


        // create a panel that contains information about effective DDSet
        JPanel ddSetInfoPnl = new JPanel(new BorderLayout());
        // The name-value panel starts empty and gets its single row from updateGUI.
        ddsetNVPnl = new BNameValuePanel(true);
        ddSetInfoPnl.setBorder(new TitledBorder("Enabled DDSet"));
        ddSetInfoPnl.add(ddsetNVPnl, BorderLayout.BEFORE_LINE_BEGINS);

        JPanel infoPnl = new JPanel(new BorderLayout());

        // add the DDSet info panel at top
        infoPnl.add(ddSetInfoPnl, BorderLayout.NORTH);

        // create a panel that contains members of effective DDSet
        ddsetMembersPnl = new BPanel();
        // putDDSetMemberPanels empties and refills ddsetMembersPnl on every reload. The scroll
        // pane keeps a long list of DDs reachable.
        JScrollPane spane = new JScrollPane(ddsetMembersPnl);
        spane.setBorder(new TitledBorder("Member DDs in Enabled DDSet"));

        // add the DD members panel in center
        infoPnl.add(spane, BorderLayout.CENTER);

        // add the whole thing at center
        this.add(infoPnl, BorderLayout.CENTER);
    }

    /**
     * Adds comp to panel in a one-cell slot at column x, row y, with weight 1.0 in both directions
     * and left-aligned. Only these fields of g are overwritten, so the caller's fill and insets
     * carry over to each call sharing the same constraints object. A null component or panel is
     * skipped without error.
     */
    private void addToPanel(Component comp, int y, int x, BPanel panel, GridBagConstraints g) {
        if (comp != null && panel != null) {
            g.gridx = x;
            g.gridy = y;
            g.gridwidth = 1;
            g.gridheight = 1;
            g.weightx = 1.0;
            g.weighty = 1.0;
            g.anchor = GridBagConstraints.LINE_START;
            panel.add(comp, g);
        }
    }

    /**
     * Builds a read-only view of one DD's members: the table lists index and member name, and row
     * selection is off, so clicks select nothing.
     */
    private JPanel createDDPanel(DD dd) {
        JPanel ddPanel = new JPanel(new BorderLayout());
        BSortedTable ddTable = new BSortedTable(new DDTableModel(dd));
        // Column widths are fitted after the model is attached, so they reflect the current member
        // names.
        BColumnResizer.adjustColumnPreferredWidths(ddTable);
        ddTable.setRowSelectionAllowed(false);

        // The scroll pane is 400 pixels wide and the table's preferred height plus 40 tall; a
        // table 80 pixels high gets a 120-pixel pane.
        JScrollPane scrollPane = new JScrollPane(ddTable);
        // compute an approximate preferred size for the scroll pane
        scrollPane.setPreferredSize(new Dimension(400, ddTable.getPreferredSize().height + 40));
        scrollPane.setBorder(new TitledBorder("Members"));
        ddPanel.add(scrollPane, BorderLayout.CENTER);
        return ddPanel;
    }

    /**
     * Fetches the DDs for the subject's IQN into dds, then rebuilds ddsetMembersPnl with one
     * collapsible panel per DD stacked in rows 0 to n-1. A null lookup result leaves dds and the
     * previously shown panels untouched.
     */
    private void putDDSetMemberPanels() throws Exception {

        if (initiator != null) {
            // When both subjects are set, the initiator's name is used and vt is not consulted.
            this.dds = ddFactory.getAllDDsForIQN(this.initiator.getName());

        } else if (vt != null) {
            this.dds = ddFactory.getAllDDsForIQN(this.vt.getIqnName());
        }
        // Returning before removeAll keeps the previous panels visible when the lookup yields
        // nothing; when neither subject is set, dds keeps whatever value it had.
        if (dds == null) {
            return;        // nothing to display
        }

        // Old panels are removed first so each reload replaces rather than appends; the array
        // below is likewise rebuilt at the new size.
        ddsetMembersPnl.removeAll();
        String ILBL_DD_NAME = "DD Name: ";

        GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(0, 0, 0, 0);
        g.fill = GridBagConstraints.HORIZONTAL;

        // The array is sized from the same collection that is iterated, so idx never exceeds its
        // bounds.
        ddPanels = new CollapsiblePanel[dds.size()];
        int idx = 0;
        Iterator it = dds.iterator();
        while (it.hasNext()) {
            DD dd = (DD) it.next();
            ddPanels[idx] = new CollapsiblePanel(createDDPanel(dd), ILBL_DD_NAME + dd.getName());
            addToPanel(ddPanels[idx], idx, 0, ddsetMembersPnl, g);
            idx++;
        }
        // Two glue rows follow the DDs with vertical fill; with 3 DDs the panels sit in rows 0 to
        // 2 and the glues in rows 3 and 4, taking spare height so the DD panels stay packed at the
        // top.
        g.fill = GridBagConstraints.VERTICAL;
        addToPanel(Box.createHorizontalGlue(), dds.size(), 0, ddsetMembersPnl, g);
        addToPanel(Box.createVerticalGlue(), dds.size() + 1, 0, ddsetMembersPnl, g);
    }

    /**
     * Returns the enabled DDSet's name, or an empty string when none is enabled. As a side effect
     * it refreshes effectiveDDSet, which the access check later relies on.
     */
    private String getEffectiveDDSetName() throws Exception {
        String ILBL_EMPTY = "";
        String ddSetName = ILBL_EMPTY;

        DDSetContainer ddsetCont = this.ddFactory.getAllDDSets(false);
        this.effectiveDDSet = ddsetCont.getEffectiveDDSet();
        if (this.effectiveDDSet != null) {
            ddSetName = this.effectiveDDSet.getName();
        }
        return ddSetName;
    }

    /**
     * Handles the action bar's commands. Only Verify Access is acted on, and any other command
     * string is ignored.
     */
    private class AccessibilityTabMenuActionListener extends ISCSIMenuButtonListener {

        public void doAction(ActionEvent ae) {

            String actionCommand = ae.getActionCommand();
            // Compared without regard to case against the label that createMenuItemPanel
            // registers.
            if ("Verify Access".equalsIgnoreCase(actionCommand)) {
                VerifyAccessDialog dlg;
                Frame parent = parentApplet.getMainPanel().getParentFrame();
                if (vt != null) {
                    // Only a virtual-target subject is state-checked. An Offline target gets an
                    // information message and no dialog; an initiator subject goes straight to the
                    // dialog.
                    if ("Offline".equalsIgnoreCase(vt.getState())) {
                        JOptionPane.showMessageDialog(parent, "Selected Virtual Target is in Offline State.\nCannot access any Online iSCSI Initiators.", "Offline Virtual Target", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                }
                // Creates a 500 by 400 dialog. create must run before showModal so the content is
                // in place when it appears.
                dlg = new VerifyAccessDialog(parent, 500, 400, "Verify Access");
                dlg.create();
                dlg.showModal();
            }
        }
    }

    /**
     * Adds the single Verify Access action, with mnemonic V, to a new action bar and then applies
     * access control to it.
     */
    private void createMenuItemPanel(ActionListener listener) {
        String ILBL_VERIFY_ACCESS = "Verify Access";

        // Insert a button panel at the top
        buttonPanel = new BFoldableActionBar();
        buttonPanel.addActionButton(ILBL_VERIFY_ACCESS, ILBL_VERIFY_ACCESS,
                ILBL_VERIFY_ACCESS, 'V', listener);

        try {
            // A failure in applyRBAC is handed to the main panel's error handler; the button
            // itself is already added and stays in the bar.
            applyRBAC();
        } catch (Exception ex) {
            this.parentApplet.getMainPanel().handleError(ex);
        }
    }

    /**
     * Walks every control in the action bar and attaches a renderer for the
     * IA_Access_Verify_Action key to each one whose text is Verify Access. It then calls
     * beforeActive on that renderer.
     */
    private void applyRBAC() throws Exception {
        Collection ct = buttonPanel.getButtons();
        if (ct != null) {
            Iterator it = ct.iterator();
            while (it.hasNext()) {
                Object btnObject = it.next();
                AbstractButton btn = (AbstractButton) btnObject;

                // Matching is by visible text, so renaming the button label here without also
                // changing it in createMenuItemPanel drops the access control.
                if ("Verify Access".equalsIgnoreCase(btn.getText())) {
                    // The bar may expose the action as a button or as a menu item, and each kind
                    // keeps its own renderer field.
                    if (btn instanceof JButton) {
                        r_verifyBtn = new DefaultUIContextRenderer(btn,
                                "IA_Access_Verify_Action");
                        r_verifyBtn.beforeActive();
                    } else if (btn instanceof JMenuItem) {
                        r_verifyMenuItem = new DefaultUIContextRenderer(btn,
                                "IA_Access_Verify_Action");
                        r_verifyMenuItem.beforeActive();
                    }
                }
            }
        }
    }

    /**
     * Pairs the beforeActive calls in applyRBAC with afterDeactive before normal finalization
     * continues.
     */
    protected void finalize() throws Throwable {
        r_verifyBtn.afterDeactive();
        r_verifyMenuItem.afterDeactive();
        super.finalize();
    }

    /**
     * Stores model in the field matching its runtime type. A model of any other type, or null,
     * changes neither field, and setting one field never clears the other.
     */
    public void setModel(Object model) {
        if (model instanceof ISCSIInitiator) {
            this.initiator = (ISCSIInitiator) model;
        } else if (model instanceof VirtualTarget) {
            this.vt = (VirtualTarget) model;
        }
    }

    /**
     * Reloads the enabled DDSet name and the member DD panels through a SwingWorker. While it
     * runs, the Verify Access button is disabled and a progress bar and status message are shown.
     * finished undoes all three.
     */
    public void updateGUI() {
        final SwingWorker worker = new SwingWorker() {

            public Object construct() {
                isUpdatingGUI = true;
                // Disabling the button stops the dialog from being opened while effectiveDDSet and
                // dds are being replaced.
                buttonPanel.setButtonEnabled("Verify Access", false);
                parentApplet.getMainPanel().showProgressBar(true);
                parentApplet.getMainPanel().getStatusBar().displayMessage("Loading member DDs information...");
                try {
                    // Update Effective DDSet Info and its members
                    String ILBL_EFFECTIVE_DDSET = "Enabled DDSet: ";
                    // getEffectiveDDSetName is evaluated as an argument before the panel update,
                    // so effectiveDDSet is fresh by the time putDDSetMemberPanels runs.
                    ddsetNVPnl.updateNameValuePanel(
                            new Object[][]{
                                new Object[]{
                                    ILBL_EFFECTIVE_DDSET, getEffectiveDDSetName()
                                },});
                    putDDSetMemberPanels();
                } catch (Exception e) {
                    // Any exception is reported and the rest of the try block is skipped, but
                    // construct still returns normally and the panel is still revalidated.
                    parentApplet.getMainPanel().handleError(e);
                }
                // Revalidate and repaint are needed after removeAll and add so the new panels are
                // laid out and drawn.
                ddsetMembersPnl.revalidate();
                ddsetMembersPnl.repaint();
                return null;
            }

            public void finished() {
                isUpdatingGUI = false;
                // The button text passed here must equal the action's label, as in construct, or
                // enabling silently misses it.
                buttonPanel.setButtonEnabled("Verify Access", true);
                parentApplet.getMainPanel().getStatusBar().displayMessage("");
                parentApplet.getMainPanel().showProgressBar(false);
            }
        };
        // Set again before start so that a modelChanged arriving before construct begins already
        // sees a reload in progress.
        isUpdatingGUI = true;
        worker.start();
    }

    /**
     * Registers this panel as a change listener on the enabled DDSet, both containers, the subject
     * and each DD in dds. effectiveDDSet and dds hold only what the last reload loaded, so before
     * the first reload only the containers and subject are registered.
     */
    public void registerWithDomainObject() {
        if (effectiveDDSet != null) {
            effectiveDDSet.addModelChangeListener(this);
        }
        DDSetContainer ddsetCont;
        ddsetCont = DiscoveryDomainFactory.getInstance().getAllDDSets(false);
        if (ddsetCont != null) {
            ddsetCont.addModelChangeListener(this);
        }
        DDContainer ddCont;
        ddCont = DiscoveryDomainFactory.getInstance().getAllDDs(false);
        if (ddCont != null) {
            ddCont.addModelChangeListener(this);
        }
        if (initiator != null) {
            this.initiator.addModelChangeListener(this);
        }
        if (vt != null) {
            this.vt.addModelChangeListener(this);
        }
        // Covers the DDs in dds at this moment; DDs that a later reload brings in are not added
        // here.
        registerWithAllDDs(true);
    }

    /**
     * Adds or removes this panel as a listener on every DD in dds, depending on isAdd. A null dds
     * does nothing.
     */
    private void registerWithAllDDs(boolean isAdd) {
        if (dds != null) {
            Iterator it = dds.iterator();

            int idx = 0;
            while (it.hasNext()) {
                DD dd = (DD) it.next();
                if (isAdd) {
                    dd.addModelChangeListener(this);
                } else {
                    dd.removeModelChangeListener(this);
                }
                idx++;
            }
        }
    }

    /**
     * Updates effectiveDDSet or the subject from the event source, then queues a reload unless one
     * is already running. Events from containers or DDs change no field here and only trigger the
     * reload.
     */
    public void modelChanged(ModelChangeEvent mce) {
        // React to all Model changes
        ModelChangeEventSource modelEvnent = mce.getModel();

        // if an enabled DDSet is set, then reload
        if (modelEvnent instanceof DDSet) {
            DDSet ddSet = (DDSet) modelEvnent;
            // An enabled DDSet becomes the effective one directly. A disabled one makes the
            // container be asked again, which may return another set or null.
            if (ddSet.isEnabled()) {
                effectiveDDSet = ddSet;
            } else {
                DDSetContainer ddsetCont;
                ddsetCont = ddFactory.getAllDDSets(false);
                effectiveDDSet = ddsetCont.getEffectiveDDSet();
            }
        }

        // the changed initiator/virtual target becomes the model
        if (modelEvnent instanceof ISCSIInitiator || modelEvnent instanceof VirtualTarget) {
            // The changed object replaces the subject of its own type only; for example, an
            // initiator event leaves vt as it was.
            setModel(modelEvnent);
        }

        // Deferred to the event dispatch thread, so the isUpdatingGUI check and the start of
        // updateGUI happen there rather than on the thread that delivered the event.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                try {
                    // A change event arriving while a reload is already running is dropped rather
                    // than queued, so a burst of model events causes at most one reload at a time.
                    // The flag is set in updateGUI() and cleared in finished().
                    if (!isUpdatingGUI) {
                        updateGUI();
                    }
                } catch (Exception e) {
                    parentApplet.getMainPanel().handleError(e);
                }
            }
        });
    }

    /**
     * Mirrors registerWithDomainObject by detaching from the subject, effectiveDDSet, both
     * containers and each DD in dds. It then calls the Swing removeNotify, which the component
     * needs for its own teardown.
     */
    public void removeNotify() {
        if (this.initiator != null) {
            this.initiator.removeModelChangeListener(this);
        }
        if (vt != null) {
            this.vt.removeModelChangeListener(this);
        }
        if (effectiveDDSet != null) {
            effectiveDDSet.removeModelChangeListener(this);
        }
        DDSetContainer ddsetCont = DiscoveryDomainFactory.getInstance().getAllDDSets(false);
        if (ddsetCont != null) {
            ddsetCont.removeModelChangeListener(this);
        }
        DDContainer ddCont = DiscoveryDomainFactory.getInstance().getAllDDs(false);
        if (ddCont != null) {
            ddCont.removeModelChangeListener(this);
        }
        registerWithAllDDs(false);
        super.removeNotify();
    }

    /**
     * Returns a fixed display string regardless of the subject.
     */
    public String toString() {
        return "Accessibility";
    }

    /**
     * Modal dialog for checking access. An initiator subject lists virtual targets to check
     * against it, and a virtual-target subject lists initiators. OK runs the check and replaces
     * this dialog with a result dialog.
     */
    private class VerifyAccessDialog extends BOkCancelDialog {

        /**
         * Whichever of initiator or vt was set when the dialog was built, with vt taking
         * precedence.
         */
        private Object selectedObject;
        private BSortedTable tbl;
        private VerifyAccessTableModel tm;
        /**
         * Shared label naming the subject. The result dialogs add it to their own panel, and Swing
         * moves a component out of its old parent when it is added to a new one.
         */
        private JLabel selObjLbl = new JLabel();

        public VerifyAccessDialog(Frame parent, int width, int height, String title) {
            super(parent, true, title, width, height, true);
            this.displayErrorMessagesInDialog(true);
            // Assigned in this order so that vt overwrites initiator when both are set; if neither
            // is set, selectedObject stays null.
            if (initiator != null) {
                selectedObject = initiator;
            }
            if (vt != null) {
                selectedObject = vt;
            }
        }

        /**
         * Runs initialize and logs any failure, then passes it to the main panel's error handler.
         * The dialog may therefore be shown without content.
         */
        public void create() {
            try {
                this.initialize();
            } catch (Exception ex) {
                logger.error("Error Occurred:", ex);
                parentApplet.getMainPanel().handleError(ex);
            }
        }

        /**
         * Builds the subject label, an instruction line and a multi-select table of counterpart
         * objects. If selectedObject is neither type, tbl stays null and an empty panel is
         * returned.
         */
        protected BPanel createMainPanel() {
            String ILBL_SELECTED_INITIATOR = "Selected iSCSI Initiator: ";
            String ILBL_SELECTED_VT = "Selected Virtual Target: ";
            String ILBL_SELECT_INITIATOR = "Select Virtual Targets from the table";
            String ILBL_SELECT_VT = "Select iSCSI Initiators from the table";
            BPanel mainPanel = new BPanel();
            JLabel lbl = new JLabel();
            if (selectedObject instanceof ISCSIInitiator) {
                selObjLbl.setText(ILBL_SELECTED_INITIATOR + ((ISCSIInitiator) selectedObject).getName());
                lbl.setText(ILBL_SELECT_INITIATOR);
                // An initiator subject picks targets, so the table model lists every virtual
                // target with its state.
                tm = new VerifyAccessTableModel(VT_OPTION);
                tbl = new BSortedTable(tm);
            } else if (selectedObject instanceof VirtualTarget) {
                selObjLbl.setText(ILBL_SELECTED_VT + ((VirtualTarget) selectedObject).getIqnName());
                lbl.setText(ILBL_SELECT_VT);
                // A virtual-target subject picks initiators, so the table model lists every
                // initiator by name.
                tm = new VerifyAccessTableModel(INITIATOR_OPTION);
                tbl = new BSortedTable(tm);
            }

            if (tbl != null) {
                mainPanel.add(selObjLbl, BPanel.LABEL_CONSTRAINTS);
                mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
                mainPanel.add(Box.createVerticalStrut(20), BPanel.H_FILLER_CONSTRAINTS);
                mainPanel.add(lbl, BPanel.LABEL_CONSTRAINTS);
                mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
                mainPanel.add(tbl.getTableWithCustomHeader(), BPanel.FILLER_CONSTRAINTS);
                // Multiple interval selection lets several counterparts be checked in one pass.
                tbl.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            }
            return mainPanel;
        }

        /**
         * Validates the selection and gathers the counterpart IQNs. It stops early, with a
         * message, when all picked targets are offline, when no DDSet is enabled or when dds is
         * empty. Otherwise it sorts each IQN into accessible or non-accessible by DD membership
         * and shows the result dialog for the subject's type.
         */
        protected void okButtonHandler() {
            String ILBL_NO_ITEM_SELECTED = "";
            String ILBL_SELECT_INITIATOR = "Select at least one iSCSI Initiator to do Access Verification";
            String ILBL_SELECT_VT = "Select at least one Virtual Target to do Access Verification";
            String ILBL_NO_DDSET = "No Effective DDSet is configured. All iSCSI initiators and online Virtual Targets can access each other.";
            String ILBL_NO_DD = "Selected IQN name is not member of any DD in Effective DDset.";
            String ILBL_OFFLINE_VT = "Not Accessible as all selected Virtual Targets are offline.";

            int rows[] = tbl.getSelectedRows();
            // With nothing selected, the prompt names the counterpart type. For example, a
            // virtual-target subject asks for at least one initiator, and the dialog stays open.
            if (rows.length <= 0) {
                // The buffer starts from an empty prefix, so the message is just the prompt
                // appended below.
                StringBuffer buf = new StringBuffer(ILBL_NO_ITEM_SELECTED);
                if (selectedObject instanceof VirtualTarget) {
                    buf.append(ILBL_SELECT_INITIATOR);
                } else if (selectedObject instanceof ISCSIInitiator) {
                    buf.append(ILBL_SELECT_VT);
                }
                JOptionPane.showMessageDialog(this, buf.toString(), "Access Verification", JOptionPane.INFORMATION_MESSAGE);
                return;
            } else {
                this.showProgressWhenProcessing(true);
                showProgressBar(true);
                // search across all DDs in effective DDset
                ArrayList all = new ArrayList();
                ArrayList offlineList = new ArrayList();
                Set nonAccessibleSet = new HashSet();
                Set accessibleSet = new HashSet();

                if (selectedObject instanceof VirtualTarget) {
                    String selectedIQN;
                    for (int i = 0; i < rows.length; i++) {
                        // Passing the column count as the column index falls through to the
                        // model's default branch and returns the whole initiator object. Its
                        // string form is what gets checked for membership.
                        selectedIQN = tm.getValueAt(rows[i], tm.getColumnCount()).toString();
                        all.add(selectedIQN);
                    }
                } else if (selectedObject instanceof ISCSIInitiator) {
                    for (int i = 0; i < rows.length; i++) {
                        // Column index 2 is past the two visible columns, so the model returns the
                        // VirtualTarget itself, which gives access to both its state and its IQN.
                        VirtualTarget selectedVT = (VirtualTarget) tm.getValueAt(rows[i], tm.getColumnCount());
                        // Offline targets are set aside with their reason and never searched; the
                        // IQN is trimmed before it is stored either way.
                        if ("Offline".equalsIgnoreCase(selectedVT.getState())) {
                            offlineList.add(selectedVT.getIqnName().trim());
                        } else {
                            all.add(selectedVT.getIqnName().trim());
                        }
                    }
                    // Every row lands in exactly one list, so this holds when every selected
                    // target is offline; for example, with 3 rows selected and all 3 offline, the
                    // dialog closes with the offline message.
                    if (rows.length == offlineList.size() && all.size() == 0) {
                        this.dispose();
                        JOptionPane.showMessageDialog(parentApplet.getMainPanel().getParentFrame(), ILBL_OFFLINE_VT, "Access Verification", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                }

                // no DDSet
                if (effectiveDDSet == null) {
                    // Checked only after the selection is gathered, so an empty selection is
                    // reported first; with no enabled DDSet the dialog closes with the
                    // unrestricted-access message.
                    this.dispose();
                    JOptionPane.showMessageDialog(parentApplet.getMainPanel().getParentFrame(), ILBL_NO_DDSET, "Access Verification", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // no DD at all
                if (dds == null || dds.size() == 0) {
                    // dds is filled only by a reload, so until one has produced DDs this branch
                    // reports that the subject is in no DD.
                    this.dispose();
                    JOptionPane.showMessageDialog(parentApplet.getMainPanel().getParentFrame(), ILBL_NO_DD, "Access Verification", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // search for each IQN in all the DDs
                setProgressActivity("Searching all DDs in Effective DDset");
                // Each IQN is searched in each DD until it is found. For example, with DDs D1 and
                // D2 and an IQN only in D2, D1 first puts it in the non-accessible set, then D2
                // moves it to the accessible set and breaks. The final result is accessible.
                for (int i = 0; i < all.size(); i++) {
                    String curIQN = (String) all.get(i);
                    Iterator it = dds.iterator();
                    while (it.hasNext()) {
                        DD dd = (DD) it.next();
                        setProgressActivity("Searching in DD: " + dd.getName() + " for IQN:" + curIQN);
                        if (dd.isMember(curIQN)) {
                            accessibleSet.add(curIQN);
                            // if it is accessible for atleast one dd, then
                            // we can remove it from nonaccessible set if it
                            // is already present there.
                            if (nonAccessibleSet.contains(curIQN)) {
                                nonAccessibleSet.remove(curIQN);
                            }
                            break;
                        } else {
                            // A miss is recorded at once and is undone only by a later hit for the
                            // same IQN, so an IQN found in no DD ends up non-accessible.
                            nonAccessibleSet.add(curIQN);
                        }
                    }
                }
                // The selection dialog is closed before the result dialog opens, and the result
                // view depends on which kind of subject was checked.
                this.dispose();
                if (selectedObject instanceof VirtualTarget) {
                    generateOutputDlg(accessibleSet, nonAccessibleSet);
                } else if (selectedObject instanceof ISCSIInitiator) {
                    generateOutputDlg(accessibleSet, nonAccessibleSet, offlineList);
                }
            }
        }

        /**
         * Cancel closes the dialog without running any check.
         */
        protected void cancelButtonHandler() {
            this.dispose();
        }

        /**
         * Shows the result for a virtual-target subject: the subject label, then a table of
         * accessible initiators above a table of non-accessible ones with a fixed reason.
         */
        public void generateOutputDlg(final Set<String> acc, final Set<String> nonAcc) {
            String ILBL_ACCESSIBLE_INITIATOR = "Accessible iSCSI Initiators";
            String ILBL_NON_ACCESSIBLE_INITIATOR = "Non-Accessible iSCSI Initiators";
            String ILBL_REASSON = "Reason";
            String ILBL_NONACC_REASON = "No DD in Effective DDset have both selected Virtual Target and Initiator as members";
            BPanel mainPnl = new BPanel();
            TitledPanel tblPnl1, tblPnl2;
            // top panel is a status message panel
            mainPnl.add(selObjLbl, BPanel.LABEL_CONSTRAINTS);

            // center panel is two tables stacked vertically
            JPanel centerPnl = new JPanel(new VerticalGridLayout(2, 1, 5, 0));
            // The sets are copied into arrays so rows can be read by index; row order follows
            // HashSet iteration and is not sorted here.
            String[] accessible = new String[acc.size()];
            String[] nonaccessible = new String[nonAcc.size()];
            acc.toArray(accessible);
            nonAcc.toArray(nonaccessible);

            // One-column table whose row count matches the array length, since both come from acc.
            BSortedTable accTable = new BSortedTable(
                    new AbstractTableModel() {

                        public int getColumnCount() {
                            return 1;
                        }

                        public String getColumnName(int columnIndex) {
                            return ILBL_ACCESSIBLE_INITIATOR;
                        }

                        public int getRowCount() {
                            return acc.size();
                        }

                        public Object getValueAt(int rowIndex, int columnIndex) {
                            return accessible[rowIndex];
                        }
                    }) {

                        // The visible area is fixed at eight rows; with a row height of 16 pixels
                        // that is 128 pixels, and longer lists scroll.
                        public Dimension getPreferredScrollableViewportSize() {
                            int width = getPreferredSize().width;
                            int height = 8 * getRowHeight();
                            return new Dimension(width, height);
                        }
                    };

            // Two-column table pairing each non-accessible IQN with the same reason text.
            BSortedTable nonAccTable = new BSortedTable(
                    new AbstractTableModel() {

                        public int getColumnCount() {
                            return 2;
                        }

                        public String getColumnName(int columnIndex) {
                            switch (columnIndex) {
                                case 0:
                                    return ILBL_NON_ACCESSIBLE_INITIATOR;
                                case 1:
                                    return ILBL_REASSON;
                            }
                            return "";
                        }

                        public int getRowCount() {
                            return nonAcc.size();
                        }

                        // Column 1 returns the constant reason for every row, and any other column
                        // index returns an empty string.
                        public Object getValueAt(int rowIndex, int columnIndex) {
                            Object ret = null;
                            switch (columnIndex) {
                                case 0:
                                    ret = nonaccessible[rowIndex];
                                    break;
                                case 1:
                                    ret = ILBL_NONACC_REASON;
                                    break;
                                default:
                                    ret = "";
                                    break;
                            }
                            return ret;
                        }
                    }) {

                        public Dimension getPreferredScrollableViewportSize() {
                            int width = getPreferredSize().width;
                            int height = 8 * getRowHeight();
                            return new Dimension(width, height);
                        }
                    };

            // Each table is wrapped in a titled panel, and the two are stacked vertically in
            // centerPnl.
            tblPnl1 = new TitledPanel(accTable.getTableWithCustomHeader(), ILBL_ACCESSIBLE_INITIATOR);
            tblPnl2 = new TitledPanel(nonAccTable.getTableWithCustomHeader(), ILBL_NON_ACCESSIBLE_INITIATOR);

            centerPnl.add(tblPnl1);
            centerPnl.add(tblPnl2);
            mainPnl.add(Box.createVerticalStrut(20), BPanel.H_FILLER_CONSTRAINTS);
            // The result is shown in a plain message dialog parented to the main frame, so it
            // stays up after the selection dialog has been disposed.
            mainPnl.add(centerPnl, BPanel.FILLER_CONSTRAINTS);

            // show message dialog
            JOptionPane.showMessageDialog(parentApplet.getMainPanel().getParentFrame(),
                    mainPnl,
                    "Access Verification Result",
                    JOptionPane.PLAIN_MESSAGE);
        }

        /**
         * Shows the result for an initiator subject. Non-accessible targets are listed first,
         * followed by the offline targets that were never searched, each with its own reason.
         */
        public void generateOutputDlg(final Set<String> acc, final Set<String> nonAcc, final Collection<String> offline) {
            String ILBL_ACCESSIBLE_VIRTUALTARGET = "Accessible Virtual Targets";
            String ILBL_NON_ACCESSIBLE_VIRTUALTARGET = "Non-Accessible Virtual Targets";
            String ILBL_REASSON = "Reason";
            String ILBL_NONACC_REASON = "No DD in Effective DDset have both selected Initiator and Virtual Target as members";
            String ILBL_OFFLINE_REASON = "Offline";
            BPanel mainPnl = new BPanel();
            TitledPanel tblPnl1, tblPnl2;
            // top panel is a status message panel
            mainPnl.add(selObjLbl, BPanel.LABEL_CONSTRAINTS);

            // center panel is two tables stacked vertically
            JPanel centerPnl = new JPanel(new VerticalGridLayout(2, 1, 5, 0));
            String[] accessible = new String[acc.size()];
            String[] nonaccessible = new String[nonAcc.size()];
            // Offline names keep the order in which the selected rows were read, while the
            // set-based arrays have unspecified order.
            String[] offlinelist = new String[offline.size()];

            acc.toArray(accessible);
            nonAcc.toArray(nonaccessible);
            offline.toArray(offlinelist);

            BSortedTable accTable = new BSortedTable(
                    new AbstractTableModel() {

                        public int getColumnCount() {
                            return 1;
                        }

                        public String getColumnName(int columnIndex) {
                            return ILBL_ACCESSIBLE_VIRTUALTARGET;
                        }

                        public int getRowCount() {
                            return acc.size();
                        }

                        public Object getValueAt(int rowIndex, int columnIndex) {
                            return accessible[rowIndex];
                        }
                    }) {

                        public Dimension getPreferredScrollableViewportSize() {
                            int width = getPreferredSize().width;
                            int height = 8 * getRowHeight();
                            return new Dimension(width, height);
                        }
                    };

            BSortedTable nonAccTable = new BSortedTable(
                    new AbstractTableModel() {

                        public int getColumnCount() {
                            return 2;
                        }

                        public String getColumnName(int columnIndex) {
                            switch (columnIndex) {
                                case 0:
                                    return ILBL_NON_ACCESSIBLE_VIRTUALTARGET;
                                case 1:
                                    return ILBL_REASSON;
                            }
                            return "";
                        }

                        public int getRowCount() {
                            // The second table spans both lists, so its row count is their sum.
                            return nonAcc.size() + offline.size();
                        }

                        public Object getValueAt(int rowIndex, int columnIndex) {
                            Object ret = null;
                            // Rows below nonAcc.size() come from the non-accessible array, and
                            // later rows are shifted into the offline array. With 2 non-accessible
                            // and 1 offline target, rows 0 and 1 show No DD and row 2 shows
                            // offlinelist[0] as Offline.
                            if (rowIndex < nonAcc.size()) {
                                switch (columnIndex) {
                                    case 0:
                                        ret = nonaccessible[rowIndex];
                                        break;
                                    case 1:
                                        ret = ILBL_NONACC_REASON;
                                        break;
                                    default:
                                        ret = "";
                                        break;
                                }
                            } else if (rowIndex < (nonAcc.size() + offline.size())) {
                                switch (columnIndex) {
                                    case 0:
                                        ret = offlinelist[rowIndex - nonAcc.size()];
                                        break;
                                    case 1:
                                        ret = ILBL_OFFLINE_REASON;
                                        break;
                                    default:
                                        ret = "";
                                        break;
                                }
                            }
                            // A row index past both lists returns null.
                            return ret;
                        }
                    }) {

                        public Dimension getPreferredScrollableViewportSize() {
                            int width = getPreferredSize().width;
                            int height = 8 * getRowHeight();
                            return new Dimension(width, height);
                        }
                    };

            tblPnl1 = new TitledPanel(accTable.getTableWithCustomHeader(), ILBL_ACCESSIBLE_VIRTUALTARGET);
            tblPnl2 = new TitledPanel(nonAccTable.getTableWithCustomHeader(), ILBL_NON_ACCESSIBLE_VIRTUALTARGET);

            centerPnl.add(tblPnl1);
            centerPnl.add(tblPnl2);
            mainPnl.add(Box.createVerticalStrut(20), BPanel.H_FILLER_CONSTRAINTS);
            mainPnl.add(centerPnl, BPanel.FILLER_CONSTRAINTS);

            // show message dialog
            JOptionPane.showMessageDialog(parentApplet.getMainPanel().getParentFrame(),
                    mainPnl,
                    "Access Verification Result",
                    JOptionPane.PLAIN_MESSAGE);
        }
    }

    /**
     * Read-only table of one DD's members: column 0 is a one-based index and column 1 is the
     * member name. The column count is fixed at two.
     */
    private class DDTableModel extends AbstractTableModel {

        private final int INDEX_COL = 0;
        private final int DDNAME_COL = 1;
        private DD dd;
        private int numCol = 2;

        public DDTableModel(DD dd) {
            this.dd = dd;
        }

        public Object getValueAt(int row, int column) {
            Object ret = null;
            // Members are fetched from the DD on every cell read, so the table follows the DD's
            // current contents.
            Vector members = dd.getMembers();
            switch (column) {
                case INDEX_COL:
                    // The index is one-based, so row 0 shows 1.
                    ret = row + 1;
                    break;
                case DDNAME_COL:
                    // Each member is cast to String, and a non-string member would throw
                    // ClassCastException.
                    ret = (String) members.get(row);
                    break;
                default:
                    // Column indexes beyond the two visible ones return the DD itself.
                    ret = dd;
                    break;
            }
            return ret;
        }

        public int getColumnCount() {
            return numCol;
        }

        /**
         * Row count comes from the DD's own member count, which must agree with the size of
         * getMembers for the name column to stay in range.
         */
        public int getRowCount() {
            return dd.getMemberCount();
        }

        public String getColumnName(int column) {
            String ILBL_INDEX = "Index";
            String ILBL_DD_NAME = "iSCSI IQN Name";
            String ret = "";
            switch (column) {
                case INDEX_COL:
                    ret = ILBL_INDEX;
                    break;

                case DDNAME_COL:
                    ret = ILBL_DD_NAME;
                    break;
            }
            return ret;
        }
    }

    /**
     * Rows for the verify dialog: every virtual target, with IQN and state, under VT_OPTION, or
     * every initiator by name under INITIATOR_OPTION. A column index past the visible ones returns
     * the row's domain object, which okButtonHandler relies on.
     */
    private class VerifyAccessTableModel extends AbstractTableModel {

        /**
         * Starts as an empty list so that a null collection, or an unknown option, yields zero
         * rows instead of failing.
         */
        private ArrayList data = new ArrayList();
        private int optionSelected;

        public VerifyAccessTableModel(int option) {
            this.optionSelected = option;
            switch (optionSelected) {
                case VT_OPTION:
                    // get all the virtual targets
                    Collection vtCollection = VTFactory.getInstance().getAllVirtualTargets(false).getVirtualTargets();
                    if (vtCollection != null) {
                        // The list is a new ArrayList built from the collection when the model is
                        // created, so later additions to that collection do not appear in an open
                        // dialog.
                        data = new ArrayList(vtCollection);
                    }
                    break;
                case INITIATOR_OPTION:
                    // get all the initiators
                    Collection initiatorCollection = ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(false).getISCSIInitiators();
                    if (initiatorCollection != null) {
                        data = new ArrayList(initiatorCollection);
                    }
                    break;
                default:
            }
        }

        public int getRowCount() {
            return data.size();
        }

        /**
         * Two columns for targets (IQN and state), one for initiators, none for any other option.
         */
        public int getColumnCount() {
            switch (optionSelected) {
                case VT_OPTION:
                    return 2;
                case INITIATOR_OPTION:
                    return 1;
                default:
                    return 0;
            }
        }

        public String getColumnName(int column) {
            String ILBL_IQN_NAME = "Virtual Target IQN Name";
            String ILBL_IQN_INITIATOR_NAME = "iSCSI Initiator IQN Name";
            String ILBL_VT_STATUS = "Status";
            switch (optionSelected) {
                case VT_OPTION:
                    switch (column) {
                        case 0:
                            return ILBL_IQN_NAME;
                        case 1:
                            return ILBL_VT_STATUS;
                    }
                    break;
                case INITIATOR_OPTION:
                    switch (column) {
                        case 0:
                            return ILBL_IQN_INITIATOR_NAME;
                    }
                    break;
            }
            return "";
        }

        /**
         * Cells are computed from the stored object on each read. Under VT_OPTION, column 0 is the
         * IQN, column 1 the state and any other column the VirtualTarget. Under INITIATOR_OPTION,
         * column 0 is the name and any other column the initiator.
         */
        public Object getValueAt(int row, int column) {
            Object ret = null;
            switch (optionSelected) {
                case VT_OPTION:
                    VirtualTarget vt = (VirtualTarget) data.get(row);
                    switch (column) {
                        case 0:
                            ret = vt.getIqnName();
                            break;
                        case 1:
                            ret = vt.getState();
                            break;
                        default:
                            ret = vt;
                    }
                    break;
                case INITIATOR_OPTION:
                    ISCSIInitiator initiator = (ISCSIInitiator) data.get(row);
                    switch (column) {
                        case 0:
                            ret = initiator.getName();
                            break;
                        default:
                            ret = initiator;
                    }
                    break;
                default:
                    ret = "";
            }
            return ret;
        }
    }
}

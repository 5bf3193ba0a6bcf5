/*
 * Shows the IP interfaces of one GigE port in a table, under an Add/Delete/Edit action bar, and
 * handles those three actions. The constructor only stores the port. getComponent clears the panel
 * and builds the table, buttons and access renderers through createGUI, so updateGUI and the
 * listener methods only work after it has run. The inner listener opens the add/edit dialog or,
 * for delete, saves marked clones through GigEPortController. It then calls getDetailedReport,
 * which sets the warning and error counters that deleteAction reads straight after to build its
 * result summary.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.DetailsPane;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Tab view listing the IP interfaces of a GigE port.
 */
public class IPInterfaceTab extends JPanel implements ViewAdapter {

    /**
     * Shared by every instance; logs failures from the access check in updateButtonAndApplyRBAC
     * and from deleteAction.
     */
    private static Logger logger = WTLoggerFactory.getLogger(IPInterfaceTab.class);

    /**
     * Written by setModel and read by getComponent and updateGUI; stays null if setModel never
     * received a GigEPort.
     */
    GigEPort m_portObj = null;

    /**
     * Taken from the panel in createGUI and null before that, so updateGUI and the listener
     * methods depend on getComponent having run first.
     */
    IPInterfaceTable _table = null;

    IPInterfaceTablePanel m_interfaceTablePanel;

    /**
     * Reset and filled by getDetailedReport and read by deleteAction right after, so it only
     * describes the most recent delete batch.
     */
    private int m_errorCount = 0;

    private int m_warningCount = 0;

    /**
     * The six renderers are filled by applyRBAC, one per label and widget kind, all with the same
     * access key, and deactivated in finalize.
     */
    private UIContextRenderer r_addBtn;

    private UIContextRenderer r_deleteBtn;

    private UIContextRenderer r_editBtn;

    private UIContextRenderer r_addMenuItem;

    private UIContextRenderer r_deleteMenuItem;

    private UIContextRenderer r_editMenuItem;

    /**
     * Buttons are addressed by their label text, so "Add", "Delete" and "Edit..." must match
     * exactly across createGUI, updateButtonAndApplyRBAC and applyRBAC.
     */
    BFoldableActionBar _actionBar;

    /**
     * <b> Constructor Specified by: </b> public IPInterfaceTab(GigEPort gigE)
     * <blockquote>
     * 
     * <pre>
     *                     The constructor of this class takes the  gigE object as input.
     *                     Initialize panel and set the GigE object
     * </pre>
     * 
     * </blockquote>
     * 
     * @param gigE
     *                gigE object
     * 
     */
    public IPInterfaceTab(GigEPort gigE) {
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(350, 350));
        // No components are built here; a non-GigEPort argument leaves m_portObj null.
        setModel(gigE);
    }

    /**
     * <b> Method Specified by: </b> public void updateGUI()
     * <blockquote>
     * 
     * <pre>
     *                     Update the GUI Components with the domain data.
     * </pre>
     * 
     * </blockquote>
     */
    public void updateGUI() throws Exception {
        // The panel gets the port and registers with it before the table rows are rebuilt.
        m_interfaceTablePanel.setModel(m_portObj);
        m_interfaceTablePanel.registerWithDomainObject();
        // The model sits behind the table's sorter, so the cast holds only while the panel's table
        // is built on an IPInterfaceTableModel.
        IPInterfaceTableModel tableModel = (IPInterfaceTableModel) _table.getTableSorter().getTableModel();
        // Clears the rows and refills them with the port's interfaces that are not marked
        // OBJECT_MARK_REMOVED.
        tableModel.updateTableModel(m_portObj);
        // The change event lets the sorter and view pick up the new row set before the table is
        // repainted.
        tableModel.fireTableDataChanged();
        _table.updateUI();
    }

    /**
     * Method Specified by: private void createGUI(GigEPort obj)
     * <blockquote>
     * 
     * <pre>
     *                      Creates the IPInterface.
     * </pre>
     * 
     * </blockquote>
     * 
     * @param obj
     *                the GigE port
     */
    private void createGUI(GigEPort obj) {
        this.m_portObj = obj;
        // A new panel and table are built on each call; getComponent has already removed the
        // previous ones.
        m_interfaceTablePanel = new IPInterfaceTablePanel(obj);
        _table = m_interfaceTablePanel.getTable();
        ListSelectionModel _listSelectionModel = _table.getSelectionModel();
        IPInterfaceMenuActionListener btnListener = new IPInterfaceMenuActionListener();
        _actionBar = new BFoldableActionBar();
        // All three buttons share one listener instance, which receives the action for whichever
        // button is pressed.
        _actionBar.addActionButton("Add", "ADD IPInterface", "Create...", 'A', btnListener);
        _actionBar.addActionButton("Delete", "Delete IPInterface", "Delete", 'T', btnListener);
        _actionBar.addActionButton("Edit...", "Edit IPInterface", "Edit...", 'D', btnListener);
        // Must follow the addActionButton calls, because applyRBAC walks the buttons already on
        // the bar.
        updateButtonAndApplyRBAC();

        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(_actionBar, BorderLayout.NORTH);
        bottomPanel.add(m_interfaceTablePanel, BorderLayout.CENTER);
        TitledPanel titledPanel = new TitledPanel(bottomPanel, "IPInterface");
        this.add(titledPanel, BorderLayout.NORTH);
        // Attached to the selection model read at the start, so it follows the table created by
        // this same call.
        _listSelectionModel.addListSelectionListener(new ISCSITableSelectionListener(_actionBar, _table));
        // The port is handed to the shared refresh controller each time the GUI is rebuilt.
        FCTabRefreshController.getInstance().ipInterfacesTab(m_portObj);
    }

    /**
     * Delete and Edit start disabled and Add enabled. An exception from applyRBAC is logged and
     * passed to the applet's main panel instead of being thrown, so the tab is still built; this
     * cast requires the top-level parent to be an IscsiAdminApplet.
     */
    private void updateButtonAndApplyRBAC() {
        _actionBar.setButtonEnabled("Add", true);
        _actionBar.setButtonEnabled("Delete", false);
        _actionBar.setButtonEnabled("Edit...", false);
        try {
            applyRBAC(_actionBar);
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex);
            ((IscsiAdminApplet) GUIServices.getInstance()
                    .getTopLevelParent()).getMainPanel().handleError(ex);
        }
    }

    /**
     * Matches each button's text case-insensitively against the three labels, picks the field by
     * whether the widget is a JButton or a JMenuItem, and calls beforeActive on the new renderer.
     * Widgets of another type or label are skipped. A null button collection returns at once,
     * leaving the fields as they were, and each call replaces any earlier renderers.
     */
    private void applyRBAC(BFoldableActionBar _actionBar) throws Exception {
        Collection allBtns = _actionBar.getButtons();
        if (allBtns == null) {
            return;
        }

        Iterator iter = allBtns.iterator();

        while (iter.hasNext()) {
            AbstractButton btn = (AbstractButton) iter.next();
            if ("Add".equalsIgnoreCase(btn.getText())) {
                if (btn instanceof JButton) {
                    r_addBtn = new DefaultUIContextRenderer(btn,
                            "PA_GigE_EditIP_Action");
                    r_addBtn.beforeActive();
                } else if (btn instanceof JMenuItem) {
                    r_addMenuItem = new DefaultUIContextRenderer(btn,
                            "PA_GigE_EditIP_Action");
                    r_addMenuItem.beforeActive();
                }
            } else if ("Delete".equalsIgnoreCase(btn.getText())) {
                if (btn instanceof JButton) {
                    r_deleteBtn = new DefaultUIContextRenderer(btn,
                            "PA_GigE_EditIP_Action");
                    r_deleteBtn.beforeActive();
                } else if (btn instanceof JMenuItem) {
                    r_deleteMenuItem = new DefaultUIContextRenderer(btn,
                            "PA_GigE_EditIP_Action");
                    r_deleteMenuItem.beforeActive();
                }
            } else if ("Edit...".equalsIgnoreCase(btn.getText())) {
                if (btn instanceof JButton) {
                    r_editBtn = new DefaultUIContextRenderer(btn,
                            "PA_GigE_EditIP_Action");
                    r_editBtn.beforeActive();
                } else if (btn instanceof JMenuItem) {
                    r_editMenuItem = new DefaultUIContextRenderer(btn,
                            "PA_GigE_EditIP_Action");
                    r_editMenuItem.beforeActive();
                }
            }

        }
    }

    /**
     * Deactivates the access renderers before this panel is reclaimed.
     * 
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable {
        // Each renderer stored by applyRBAC gets afterDeactive, and the superclass finalize runs
        // last.
        r_addBtn.afterDeactive();
        r_deleteBtn.afterDeactive();
        r_editBtn.afterDeactive();
        r_addMenuItem.afterDeactive();
        r_deleteMenuItem.afterDeactive();
        r_editMenuItem.afterDeactive();
        super.finalize();
    }

    /**
     * <b> Method Specified by: </b> public String toString()
     * <blockquote>
     * 
     * <pre>
     *                     Return the view title
     * </pre>
     * 
     * </blockquote>
     */
    public String toString() {
        // Returned as the view title.
        return "IP Interface";
    }

    /**
     * <b> Method Specified by: </b> public JComponent getComponent()
     * <blockquote>
     * 
     * <pre>
     *                     Constructs the GUI Component for this view
     * </pre>
     * 
     * </blockquote>
     * 
     * @return the component for this
     */
    public JComponent getComponent() {
        // Clearing first means each call replaces the previous components, renderers and listeners
        // instead of adding to them.
        removeAll();
        createGUI(m_portObj);
        return this;
    }

    /**
     * <b> Method Specified by: </b> public void setModel(Object model)
     * <blockquote>
     * 
     * <pre>
     *                     Sets the model for this view.
     * </pre>
     * 
     * </blockquote>
     * 
     * @param model
     *                the GigE port
     */
    public void setModel(Object model) {
        // Any other type is ignored and the current port is kept.
        if (model instanceof GigEPort) {
            m_portObj = (GigEPort) model;
        }
    }

    /**
     * Works on the enclosing tab's _table and its counters, so it only runs correctly after
     * createGUI has assigned them.
     */
    private class IPInterfaceMenuActionListener extends ISCSIMenuButtonListener {

        /**
         * <b> Method Specified by: </b> public void createAction(ActionEvent e)
         * <blockquote>
         * 
         * <pre>
         *                              Listens to the Add action invoked by user from this menu or table.
         * </pre>
         * 
         * </blockquote>
         */
        public void createAction(ActionEvent e) {
            // The limit is checked against the rows the table currently shows: with a limit of N,
            // N or more rows yield the error message and no dialog.
            if (_table.getRowCount() >= ISCSIConstants.INTERFACE_COUNT) {
                Message.show(GUIServices.getInstance().getTopLevelParent(),
                        "Cannot add any more IP Interface.\n Reason: Max Limit Reached = 1",
                        "Error");
                return;
            }
            // The dialog receives the table and the button's action command, and its owner frame
            // comes from the applet's main panel.
            new IPInterfaceAddEditDialog(_table, e.getActionCommand(),
                    ((IscsiAdminApplet) GUIServices.getInstance()
                            .getTopLevelParent()).getMainPanel()
                                    .getParentFrame());

        }

        /**
         * <b> Method Specified by: </b> public void editAction(ActionEvent e)
         * <blockquote>
         * 
         * <pre>
         *                              Listens to the Edit action invoked by user from this menu or table.
         * </pre>
         * 
         * </blockquote>
         */
        public void editAction(ActionEvent e) {
            // The warning is shown every time, and the edit dialog opens after it whatever the
            // user does with it, since the return value is not used.
            Message.show(GUIServices.getInstance().getTopLevelParent(),
                    ISCSIConstants.getWarningMessage("IP Interface"),
                    "Warning");

            new IPInterfaceAddEditDialog(_table, e.getActionCommand(),
                    ((IscsiAdminApplet) GUIServices.getInstance()
                            .getTopLevelParent()).getMainPanel()
                                    .getParentFrame());

        }

        /**
         * <b> Method Specified by: </b> public void deleteAction(ActionEvent e)
         * <blockquote>
         * 
         * <pre>
         *                              Listens to the Delete action invoked by user from this menu or table.
         * </pre>
         * 
         * </blockquote>
         */
        public void deleteAction(ActionEvent e) {
            // Each selected row index is mapped to its IPInterface through the model in the order
            // getSelectedRows returns.
            IPInterfaceTableModel tableModel = (IPInterfaceTableModel) _table
                    .getTableSorter().getTableModel();

            ArrayList ipinterfaceList = new ArrayList();
            int entries[] = _table.getSelectedRows();
            for (int i = 0; i < entries.length; i++) {
                ipinterfaceList.add(tableModel.getRowObject(entries[i]));
            }

            Container parentContainer = GUIServices.getInstance()
                    .getTopLevelParent();
            // The count in the prompt is the number of selected rows; any answer other than OK
            // returns with nothing changed.
            int response = Message.showConfirmMessage(parentContainer,
                    "Are you sure you want to delete " + entries.length
                            + " IP Interface(s)?");

            if (response != JOptionPane.OK_OPTION) {
                return;
            }

            // The owning port is read from the first selected interface, so at least one row must
            // be selected, and every clone is saved against that port.
            GigEPort theGigEPort = ((IPInterface) ipinterfaceList.get(0))
                    .getGigEPort();
            GigEPortController theController = GigEPortController
                    .getInstance();
            try {
                ArrayList interfacesToBeDeleted = new ArrayList();
                for (int i = 0; i < ipinterfaceList.size(); i++) {
                    // Each interface is cloned, and it is the clone that is marked
                    // OBJECT_MARK_REMOVED and sent to saveInterfaces.
                    IPInterface ip = (IPInterface) ((IPInterface) ipinterfaceList
                            .get(i)).clone();
                    interfacesToBeDeleted.add(ip);
                    // 3 marks the interface for deletion
                    ip.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
                }
                theController.saveInterfaces(theGigEPort,
                        interfacesToBeDeleted);

                // Must run before the description is built, because it sets the counters the
                // description uses. Example: three deleted with one warning and no errors gives
                // Success 2, Warnings 1, Errors 0.
                String title = getDetailedReport(interfacesToBeDeleted);
                String description = "<html><font size=4>"
                        + "Status of IP Interface delete operation:</font>"
                        + "<br>" + "<table>"
                        + "<tr><td> Success  </td><td>"
                        + (interfacesToBeDeleted.size()
                                - (m_errorCount + m_warningCount))
                        + "</td></tr>"
                        + "<font color=blue><tr><td> Warnings </td></font><td>"
                        + m_warningCount + "</td></tr>"
                        + "<font color=red><tr><td> Errors </td></font><td>"
                        + m_errorCount + "</td></tr></table></html>";
                String messageTitle = "Success";
                int messageType = JOptionPane.INFORMATION_MESSAGE;
                // Warnings take precedence: a batch with both warnings and errors is titled
                // Warning with a warning icon. Only a non-Success result opens the details dialog,
                // so a clean delete shows nothing.
                if (m_warningCount > 0) {
                    messageTitle = "Warning";
                    messageType = JOptionPane.WARNING_MESSAGE;
                } else if (m_errorCount > 0) {
                    messageTitle = "Error";
                    messageType = JOptionPane.ERROR_MESSAGE;
                }
                if (!messageTitle.equals("Success")) {
                    DetailsPane.showConfirmDialog(parentContainer,
                            description, title,
                            messageTitle, JOptionPane.YES_OPTION,
                            messageType);
                }
            } catch (Exception sipe) {
                // Any exception from the save or the report shows its message to the user and is
                // logged with its stack trace.
                Message.show(parentContainer,
                        "Failed to delete IP Interface.\nReason: "
                                + sipe.getMessage(),
                        "Error");
                logger.error("Error Occurred:", sipe);
            }

        }

    }

    /**
     * <b> Method Specified by: </b> private String getDetailedReport(ArrayList
     * ipinterfaces) <blockquote>
     * 
     * <pre>
     *                     Collects the report details of the deleted IP Interfaces
     *                     and counts their warnings and errors
     * </pre>
     * 
     * </blockquote>
     * 
     */
    private String getDetailedReport(ArrayList ipinterfaces) {
        // A null list returns at once and leaves the counters from the previous batch untouched.
        if (ipinterfaces == null)
            return "";
        // Reset on each call so the counts cover only this list.
        m_errorCount = 0;
        m_warningCount = 0;
        StringBuffer m_results = new StringBuffer();

        m_results.append("<html><FONT SIZE=4><B>"
                + " Route(s) deletion Summary:</B></FONT>" + "<br>");

        m_results.append("<p align=center>"
                + "<TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 WIDTH=100%>");
        // The buffer already holds the heading here, so the header row is always appended.
        String message = m_results.toString();
        if (!message.equalsIgnoreCase("")) {
            m_results.append("<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>");
            m_results.append(
                    "<TD ALIGN=CENTER><FONT SIZE=3><B>Route "
                            + "ID" + "</B></FONT></TD>");
            m_results.append(
                    "<TD ALIGN=CENTER><FONT SIZE=3><B>Status "
                            + "Details" + "</B></FONT></TD></TR>");
        }

        // An interface with a self error is counted as a warning or an error before the state
        // check. So an interface in OBJECT_NO_CHANGE still adds to a counter but gets no row in
        // the table.
        for (Iterator iter = ipinterfaces.iterator(); iter.hasNext();) {

            String route_status = "Success";
            String errorMessage = "Success with No Warning(s)/Error(s)";
            IPInterface iPInterface = (IPInterface) iter.next();
            ErrorInfo ei = iPInterface.getSelfError();
            if (ei != null) {
                if (ei.isWarning()) {
                    m_warningCount++;
                    route_status = "<FONT SIZE=3 color=blue>Warning</font>";
                    errorMessage = "<FONT SIZE=3 color=blue>"
                            + ei.getGuiFriendlyErrorMessage(40) + "</font>";
                } else {
                    m_errorCount++;
                    route_status = "<FONT SIZE=3 color=red>Error</font>";
                    errorMessage = "<FONT SIZE=3 color=red>"
                            + ei.getGuiFriendlyErrorMessage(40) + "</font>";
                }

            }

            // state 0 means the interface is unchanged
            if (iPInterface == null
                    || iPInterface.getObjectState() == DomainObjectI.OBJECT_NO_CHANGE)
                continue;
            m_results.append("<TR>");
            m_results.append("<TD ALIGN=CENTER>" + route_status + "</TD>");
            // Each row holds the status cell, the IP address and the error text from
            // getGuiFriendlyErrorMessage called with 40.
            m_results.append("<TD ALIGN=CENTER><FONT SIZE=3>"
                    + iPInterface.getIpAddress() + "</FONT></TD>");
            m_results.append("<TD ALIGN=LEFT>" + errorMessage + "</TD>");
            m_results.append("</TR>");
        }
        // The closed HTML table is passed by deleteAction to DetailsPane as the details argument.
        m_results.append("</TABLE>");
        return m_results.toString();
    }

}

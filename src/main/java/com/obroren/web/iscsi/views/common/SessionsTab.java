/*
 * A Swing tab that lists the iSCSI sessions of one initiator, virtual target or port, with actions
 * to delete selected sessions, delete all, view statistics and refresh. The constructor records
 * the domain object through setModel and builds the GUI, but the table model begins empty, so rows
 * appear only once updateGUI pushes the session container into the model and reloads it in a
 * SwingWorker. Model change events rerun setModel and updateGUI on the event thread.
 * registerWithDomainObject and removeNotify add and remove this tab as a listener on the same
 * objects. One modal dialog is reused for statistics, with one cached stats panel per session.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.dm.ip.iscsi.SessionContainer;
import com.obroren.dm.ip.iscsi.SessionFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class SessionsTab extends JPanel 
    implements ModelChangeListener, MouseListener {
    /**
     * A single setModel call sets at most one of these three, but setModel never clears the
     * others. If more than one gets set, updateGUI's order of initiator, then vt, then port
     * decides which one the table shows.
     */
    private ISCSIInitiator initiator;
    private VirtualTarget vt;
    private ISCSIPort port;
    private BFoldableActionBar buttonPanel;
    private SessionsTableModel tableModel;
    private SessionsTable table;
    /**
     * A modal dialog built once in createGUI and reused for every session; its content pane is
     * swapped to the chosen session's panel.
     */
    private JDialog statsDialog;
    /**
     * The panel currently shown in statsDialog. WindowEventListener dereferences it, so it must be
     * assigned before the dialog is made visible.
     */
    private ISCSISessionStatsPanel statsPanel;
    private SessionContainer sessionContainer;
    private boolean dialogClosed = true;
    private IscsiAdminApplet parentApplet;
    /**
     * A raw map from Session to its ISCSISessionStatsPanel, so reopening statistics for the same
     * session reuses the panel instead of building a new one.
     */
    private HashMap sessionStatsPnls;
    
    private BTableListener listener = null;
    
    // RBAC
    private UIContextRenderer r_deleteBtn;
    private UIContextRenderer r_deleteAllBtn;
    private UIContextRenderer r_deleteMenuItem;
    private UIContextRenderer r_deleteAllMenuItem;
    
    /**
     * Any exception while scanning, setting the model or building the GUI goes to the main panel's
     * handleError. The tab may then be left partly built.
     */
    public SessionsTab(Object dataModelObj) {
        this.parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
        this.sessionContainer = SessionFactory.getInstance().getSessionContainer(false);
        this.sessionStatsPnls = new HashMap();
        
        try {
            // The cast requires dataModelObj to be a DomainObject or null.
            IscsiMainPanel.scanErrorsInDataModel((DomainObject) dataModelObj);
            IscsiMainPanel.scanErrorsInDataModel(this.sessionContainer);
            // setModel must run before createGUI, because createGUI reads port to decide which
            // action buttons to create.
            setModel(dataModelObj);          
            createGUI();
        } catch (Exception e) {
            this.parentApplet.getMainPanel().handleError(e);
        }
    }

    private void createGUI() throws Exception {
        setLayout(new BorderLayout());
        //create menu item panel
        if(port==null){
            // Passing false keeps the Delete and Delete All actions; a port tab passes true and
            // gets only View Statistics and Refresh.
            createMenuItemPanel(new SessionTabMenuActionListener(), false);
        }else {
            createMenuItemPanel(new SessionTabMenuActionListener(), true);
        }
        //create table
        tableModel = new SessionsTableModel(null);
        add(buttonPanel, BorderLayout.NORTH);
        table = new SessionsTable(tableModel);
        table.getSelectionModel().addListSelectionListener(new ISCSITableSelectionListener(
                buttonPanel, table));
        
        // The context-menu listener is built and installed only on the first call, so one table
        // never gets two installed listeners.
        if(this.listener == null) {
            this.listener = new BTableListener(this.table){

                JMenu defaultMenu = null;
                
                // This reuses the action bar's popup and appends a "Default" submenu. On the first
                // call it adds a separator and the submenu. On later calls it removes the previous
                // submenu before adding a fresh one, so the popup never holds more than one
                // Default submenu or separator.
                protected JPopupMenu buildPopupMenu(MouseEvent e) {
                    JPopupMenu thePopup = buttonPanel.getPopup();
                    
                    if(defaultMenu == null) {
                        defaultMenu = this.getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        thePopup.addSeparator();
                        thePopup.add(defaultMenu);
                    }
                    else {
                        thePopup.remove(defaultMenu);
                        defaultMenu = this.getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        thePopup.add(defaultMenu);
                    }
                    
                    return thePopup;
                }};

            table.installTableContextMenuListener(this.listener);       
        }
        
        BColumnResizer.adjustColumnPreferredWidths(table);
        add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
        if (tableModel.getRowCount() > 0)
            buttonPanel.setButtonEnabled("Delete All", true);
        
        // The dialog is owned by a new, never-shown Frame. The close box does nothing by itself,
        // so WindowEventListener is what hides the dialog and stops the panel's refresher.
        statsDialog = new JDialog(new Frame(), "iSCSI Session Statistics", true);
        statsDialog.setModal(true);
        statsDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        statsDialog.addWindowListener(new WindowEventListener());
        statsDialog.setSize(new Dimension(950, 600));
        statsDialog.setLocationRelativeTo(
                        this.parentApplet.getMainPanel().getParentFrame());
    }

    /**
     * The refreshButton flag only controls whether the Delete actions are added. View Statistics
     * and Refresh are always present, and every button that depends on rows or a selection starts
     * disabled.
     */
    private void createMenuItemPanel(ActionListener listener, boolean refreshButton) {
        //list of buttons/menu items for popup menu
        buttonPanel = new BFoldableActionBar();
         if (!refreshButton)  {
             buttonPanel.addActionButton("Delete", "Delete Selected Session(s)", "Delete", 'D', listener);
             buttonPanel.addActionButton("Delete All", "Delete All Sessions", "Delete All", 'A', listener);
             buttonPanel.addSeparator();
         }
        buttonPanel.addActionButton("View Statistics", "View Session Statistics", "View Statistics", 'S', listener);
        buttonPanel.addActionButton("Refresh", "Refresh Sessions Table", "Refresh", 'R', listener);
        buttonPanel.setButtonEnabled("Delete", false);
        buttonPanel.setButtonEnabled("Delete All", false);
        buttonPanel.setButtonEnabled("View Statistics", false);
        
        // An access-control error is reported here and does not stop GUI construction.
        try {
            // RBAC
            this.applyRBAC();
        }
        catch (Exception ex) {
            this.parentApplet.getMainPanel().handleError(ex);
        }
    }

    /**
     * The result of getTCPConnections is discarded, and a failure there is reported without
     * stopping the lookup. A session seen before gets its cached panel with updateGUI called on
     * it; otherwise a new panel bound to statsDialog is created and cached.
     */
    private ISCSISessionStatsPanel getSessionStatsPanel(Session session) {
        try {
            SessionFactory.getTCPConnections(session);
        } catch (Exception e) {
            this.parentApplet.getMainPanel().handleError(e);
        }
       
        ISCSISessionStatsPanel p = 
            (ISCSISessionStatsPanel) this.sessionStatsPnls.get(session);
        if (p == null) {
            p = new ISCSISessionStatsPanel(
                    this.statsDialog, session);
            this.sessionStatsPnls.put(session, p);
        }
        else {
            p.updateGUI();
        }
        
        return p;
    }
    
    /**
     * This matches action-bar controls by their text, ignoring case. "Delete" and "Delete All"
     * both use the IA_Session_Delete_Action key. JButton and JMenuItem renderers are kept in
     * separate fields, so a later control of the same kind overwrites an earlier one. A null
     * button collection does nothing.
     */
    private void applyRBAC() throws Exception {        
        Collection c = this.buttonPanel.getButtons();
        
        if(c != null) {
            for(Iterator iter = c.iterator();iter.hasNext();) {
                AbstractButton ab = (AbstractButton)iter.next();
                if("Delete".equalsIgnoreCase(ab.getText())) {
                    if(ab instanceof JButton) {
                        this.r_deleteBtn = 
                            new DefaultUIContextRenderer(ab, "IA_Session_Delete_Action");
                        this.r_deleteBtn.beforeActive();                    
                    }
                    else if(ab instanceof JMenuItem) {
                        this.r_deleteMenuItem = 
                            new DefaultUIContextRenderer(ab, "IA_Session_Delete_Action");
                        this.r_deleteMenuItem.beforeActive();                    
                    }
                }
                else if("Delete All".equalsIgnoreCase(ab.getText())) {
                    if(ab instanceof JButton) {
                        this.r_deleteAllBtn = 
                            new DefaultUIContextRenderer(ab, "IA_Session_Delete_Action");
                        this.r_deleteAllBtn.beforeActive();                    
                    }
                    else if(ab instanceof JMenuItem) {
                        this.r_deleteAllMenuItem = 
                            new DefaultUIContextRenderer(ab, "IA_Session_Delete_Action");
                        this.r_deleteAllMenuItem.beforeActive();                    
                    }
                }
            }
        }
    }
    
    /**
     * This runs only when the tab is garbage collected. It releases each renderer that applyRBAC
     * created, then defers to JPanel.
     */
    protected void finalize() throws Throwable {
        if (this.r_deleteBtn != null)
            this.r_deleteBtn.afterDeactive();
        if (this.r_deleteAllBtn != null)
            this.r_deleteAllBtn.afterDeactive();
        if (this.r_deleteMenuItem != null)
            this.r_deleteMenuItem.afterDeactive();
        if (this.r_deleteAllMenuItem != null)
            this.r_deleteAllMenuItem.afterDeactive();
        
        super.finalize();
    }
    
    /**
     * The container assignment stands apart from the else-if chain. An object of none of these
     * types, or null, changes nothing.
     */
    public void setModel(Object dataModelObj) {
        if (dataModelObj instanceof SessionContainer)
            this.sessionContainer = (SessionContainer) dataModelObj;
        
        if (dataModelObj instanceof ISCSIInitiator) {
            initiator = (ISCSIInitiator) dataModelObj;
        }
        else if (dataModelObj instanceof VirtualTarget) {
            vt = (VirtualTarget) dataModelObj;
        }
        else if (dataModelObj instanceof ISCSIPort) {
            port = (ISCSIPort) dataModelObj;
        }
        
    }

    /**
     * The container is handed over synchronously. The worker then reloads rows from the first
     * non-null of initiator, vt or port; for example, with only vt set, tableModel.setModel(vt)
     * runs. If all three are null the model keeps its old rows. finished refreshes the view and
     * column widths, and enables Delete All only when at least one row exists.
     */
    public void updateGUI() throws Exception {
        tableModel.setSessionContainer(this.sessionContainer);
        (new SwingWorker() {
            public Object construct() {
                parentApplet.getMainPanel().showProgressBar(true);
                parentApplet.getMainPanel().getStatusBar().displayMessage(
                                "Loading Sessions information...");
                if (initiator != null)
                    tableModel.setModel(initiator);
                else if (vt != null)
                    tableModel.setModel(vt);
                else if (port != null)
                    tableModel.setModel(port);
               
                return null;
            }

            public void finished() {
                tableModel.fireTableDataChanged();
                table.updateUI();
                BColumnResizer.adjustColumnPreferredWidths(table);
                
                if(SessionsTab.this.tableModel.getRowCount() > 0) {
                    buttonPanel.setButtonEnabled("Delete All", true);
                }
                else {
                    buttonPanel.setButtonEnabled("Delete All", false);                        
                }
                
                parentApplet.getMainPanel().getStatusBar().displayMessage("");
                parentApplet.getMainPanel().showProgressBar(false);
            }
        }).start();
    }
    
    /**
     * No listener is added to the port, so a port tab hears only changes to the session container.
     */
    public void registerWithDomainObject() {
        if (this.sessionContainer != null)
            this.sessionContainer.addModelChangeListener(this);
        
        if (initiator != null)
            initiator.addModelChangeListener(this);
        if (vt != null)
            vt.addModelChangeListener(this);
        
    }
    
    /**
     * All five MouseListener methods have empty bodies.
     */
    public void mouseReleased(MouseEvent e) {
        
    }
    
    public void mouseClicked(MouseEvent e) {
    }
    
    public void mouseEntered(MouseEvent e) {
    }
    
    public void mousePressed(MouseEvent e) {
    }
    
    public void mouseExited(MouseEvent e) {
    }

    /**
     * The event's source must be a DomainObject for the synchronous error scan. setModel and
     * updateGUI are queued on the event thread. If the source is the SessionContainer, it replaces
     * the tab's container; if it is the initiator or target, the same field is reassigned.
     */
    public void modelChanged(ModelChangeEvent event) {
        final ModelChangeEventSource mod = event.getModel();
        IscsiMainPanel.scanErrorsInDataModel((DomainObject) mod);
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    setModel(mod);
                    updateGUI();
                } catch (Exception e) {
                    parentApplet.getMainPanel().handleError(e);
                }
            }
        });
    }
    
    /**
     * This mirrors registerWithDomainObject so a removed tab stops receiving events.
     * super.removeNotify must still run for Swing's own cleanup.
     */
    public void removeNotify() {
        if (this.sessionContainer != null)
            this.sessionContainer.removeModelChangeListener(this);
    
        if (initiator != null)
            initiator.removeModelChangeListener(this);
        if (vt != null)
            vt.removeModelChangeListener(this);
    
        super.removeNotify();
    }
    
    public String toString() {
        return "Sessions";
    }
    
    /**
     * Closing hides the dialog and destroys the current panel's refresher. Activation restarts
     * refreshing. Both events assume statsPanel is already set.
     */
    private class WindowEventListener extends WindowAdapter {
        public void windowClosing(WindowEvent evt) {
            dialogClosed = true;
            statsDialog.setVisible(false);
            statsPanel.destroyRefresher();
        }
        
        public void windowActivated(WindowEvent e) {
            statsPanel.startRefreshing();
        }
        
    }
    
    /**
     * Handles the action bar's and popup's commands for this tab.
     */
    private class SessionTabMenuActionListener extends ISCSIMenuButtonListener {
        /**
         * Passing column index getColumnCount(), which is 6, falls through to getValueAt's default
         * case, which returns the Session object itself. With no rows selected, an empty
         * collection is still passed on after confirmation. The table is not reloaded here.
         */
        public void deleteAction(ActionEvent e) {
            Collection sessions = new ArrayList();
            
            int[] selectedRows = table.getSelectedRows();
            int i = 0;
            
            for (i = 0; i < selectedRows.length; i++) {
                Session sessn = (Session) tableModel.getValueAt(selectedRows[i], tableModel.getColumnCount());
                sessions.add(sessn);
            }
            
            if(JOptionPane.showConfirmDialog(parentApplet,
                    "You are about to delete selected session(s)." +
                    "\nDo you want to continue?",
                    "Confirm Session(s) Deletion", JOptionPane.YES_NO_OPTION, 
                    JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION){
                try {
                    SessionFactory.getInstance().getSessionDao().deleteSessions(sessions);
                } catch (Exception ex) {
                    parentApplet.getMainPanel().handleError(ex);
                }
            }
        }

        /**
         * Deletion runs for the initiator and for the virtual target when each is set. With only a
         * port set, neither branch runs.
         */
        public void deleteAllAction(ActionEvent e) {            
            if(JOptionPane.showConfirmDialog(parentApplet,
                    "You are about to delete all sessions." +
                    "\nDo you want to continue?",
                    "Confirm Session(s) Deletion", JOptionPane.YES_NO_OPTION, 
                    JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION){
                try {
                    if (SessionsTab.this.initiator != null) {
                        SessionFactory.getInstance().getSessionDao().deleteAllSessions(initiator);
                    }
                    if (vt != null) {
                        SessionFactory.getInstance().getSessionDao().deleteAllSessions(vt);
                    }
                } catch (Exception ex) {
                    parentApplet.getMainPanel().handleError(ex);
                }
            }
        }

        /**
         * This replaces the tab's container with one fetched with true, where the constructor uses
         * false, then rescans it and reloads the table.
         */
        public void refreshAction(ActionEvent e) {
            try {
                sessionContainer = SessionFactory.getInstance().getSessionContainer(true);
                IscsiMainPanel.scanErrorsInDataModel( sessionContainer);
                updateGUI();
            } catch (Exception ex) {
                parentApplet.getMainPanel().handleError(ex);
            }
        }

        /**
         * A session is chosen only when exactly one row is selected. Otherwise sessn stays null
         * and the worker only shows and clears the status message.
         */
        public void doAction(ActionEvent e) {
            int[] selectedRows = table.getSelectedRows();
            Session session=null;
            if(selectedRows.length==1) {
                session = (Session) tableModel.getValueAt(selectedRows[0], tableModel.getColumnCount());
            }
            
            // A final copy is needed so the anonymous worker can read the chosen session.
            final Session sessn =session;
            String command = e.getActionCommand();
            
            if ("View Statistics".equalsIgnoreCase(command)) {
                (new SwingWorker() {
                    public Object construct() {
                        parentApplet.getMainPanel().showProgressBar(true);
                        parentApplet.getMainPanel().getStatusBar().displayMessage(
                                        "Loading Sessions Statistics information...");
                       
                        if (sessn != null) {
                            statsPanel = getSessionStatsPanel(sessn);                             
                            
                            statsDialog.setContentPane(statsPanel);
                            dialogClosed = false;
                            statsPanel.startRefreshThread();
                            // Because the dialog is modal, setVisible(true) returns only after the
                            // dialog is hidden. So finished clears the loading message and
                            // progress bar only after the statistics dialog closes.
                            statsDialog.setVisible(true);  
                        }
                        return null;
                    }
        
                    public void finished() {
                        parentApplet.getMainPanel().getStatusBar().displayMessage("");
                        parentApplet.getMainPanel().showProgressBar(false);
                    }
                }).start(); 
            }
            
        }
    }

}

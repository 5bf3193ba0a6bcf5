/*
 * Shows the DCB map list as a sortable two-column table under a "DCB Maps" titled panel with View,
 * Add, Edit and Delete actions, and swaps in a detail panel when a map is viewed. The constructor
 * builds the action bar, then the table model loaded from QosCEEMapFactory, then the table, and
 * links them through a selection listener. Button clicks go to the inner listener. Its view, add
 * and edit work runs through SwingWorker objects guarded by the listener's isDialogOpened flag,
 * while deletes go through CEEController and then reload the model. The static preSelMapIndex,
 * isShowing and saveConfig values are shared by all instances and carry the viewed row, the
 * detail-view state and a post-delete marker.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.QosCEEMap;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Panel holding either the titled map table or, after a view action, a QosCEEMapDetailPanel in its
 * place.
 */
public class QosCEEMapTablePanel extends JPanel implements SwitchAdminConstantsIf, DCBConstants
{
    private static Logger logger = WTLoggerFactory.getLogger(QosCEEMapTablePanel.class);

    /**
     * Receives every action-bar click; it must be set before addButtons runs, because each button
     * is wired to it there.
     */
    private CEEMenuButtonListener menuActionListener = null;

    private Object domainObj = null;

    private QosCEETableModel qosCEETableModel = null;

    private QosCEETable qosCEETable = null;

    private TitledPanel tPanel;

    /**
     * Set to true after every confirmed delete, whether or not the delete succeeded.
     */
    public static boolean saveConfig = false;

    /**
     * One renderer per action label and button kind, created in applyRBAC with a permission key; a
     * field stays null if no button of that label and kind is found.
     */
    private UIContextRenderer r_addBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_deleteBtn;
    private UIContextRenderer r_viewBtn;
    private UIContextRenderer r_addBtnMenuItem;
    private UIContextRenderer r_editMenuItem;
    private UIContextRenderer r_deleteMenuItem;
    private UIContextRenderer r_viewMenuItem;

    /**
     * These labels identify the buttons twice: as keys for setButtonEnabled, and in applyRBAC,
     * where they are compared with each button's text, ignoring case.
     */
    private final static String ADD_BUTTON = "Add...";
    private final static String EDIT_BUTTON = "Edit...";
    private final static String DELETE_BUTTON = "Delete";
    private final static String VIEW_BUTTON = "View Details";

    /**
     * Set to true by a view action so that refresh knows to push the selected map into the detail
     * panel; nothing in this class sets it back to false.
     */
    public static boolean isShowing = false;

    private QosCEEMapDetailPanel ceePanel = null;

    /**
     * Row index of the map last viewed, or -1 before any view; it is static, so it is shared
     * between instances.
     */
    private static int preSelMapIndex = -1;

    private MainPanel mainPanel = null;
    /**
     * CEE Table panel.
     * 
     * @param listener
     *            action listener
     * 
     */
    public QosCEEMapTablePanel(CEEMenuButtonListener listener,
            MainPanel mainPanel)
            throws Exception
    {
        this.mainPanel = mainPanel;
        // Created before buildQosCEETable because addButtons hands this listener to every button
        // it creates.
        menuActionListener = new TrafficClassMenuActionListener();
        buildQosCEETable();
    }

    /** Builds the DCB map table panel */
    private void buildQosCEETable() throws Exception
    {
        try
        {
            // The build runs only once; a later call with the table already set adds nothing.
            if (qosCEETable == null)
            {
                // Create base panel.
                setLayout(new BorderLayout());

                // The grid layout stacks the action bar over the table in a single column.
                JPanel basePanel = new JPanel();
                basePanel.setLayout(new GridBagLayout());

                // The bar is built before the table so that the selection listener created below
                // can be given it.
                BFoldableActionBar ceeActionBar = addButtons(); // Initialize
                                                                // the Action Bar
                qosCEETableModel = new QosCEETableModel(
                        domainObj);
                qosCEETable = new QosCEETable(
                        qosCEETableModel);

                // With this mode, resizing a column makes the columns to its right absorb the
                // change, so the total width holds.
                qosCEETable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                // Add selection listener.
                addTableSelectionListener(new CEETableSelectionListener(
                        ceeActionBar, qosCEETable));

                // Row 0 holds the action bar with weighty 0, so it keeps its preferred height; row
                // 1 gets weighty 1, so the table takes all extra vertical space. Both rows fill
                // and stretch horizontally.
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                gbc.fill = GridBagConstraints.BOTH;
                gbc.weightx = 1.0;
                gbc.weighty = 0.0;
                basePanel.add(ceeActionBar, gbc);
                gbc.gridx = 0;
                gbc.gridy = 1;
                gbc.weightx = 1.0;
                gbc.weighty = 1.0;

                basePanel.add(qosCEETable.getTableWithCustomHeader(), gbc);
                // Main Panel to hold the panel and to have around the panel
                tPanel = new TitledPanel(
                        basePanel, "DCB Maps");

                // The titled panel sits in the WEST region; viewAction later hides it and adds the
                // detail panel to the default CENTER region of this BorderLayout.
                add(tPanel, BorderLayout.WEST);
                // The table and this key go to WTPreferences only after the table is fully built
                // and placed, so any stored state for the key is applied to the finished table.
                WTPreferences.getInstance().restore(qosCEETable,
                        "switch.admin.cee.traffic.map.table");
            }
        }
        catch (Exception ex)
        {

            logger.error("Error encountered in Error encountered in building table.",
                            new Object[]{ex.getMessage()});
            // Any failure is logged and rethrown as a plain Exception carrying the original
            // message, so the constructor fails rather than returning a panel.
            throw new Exception(ex.getMessage() + "\\n"
                    + "Error encountered in building table.");
        }
    }

    private void addTableSelectionListener(
            ListSelectionListener listener)
    {
        qosCEETable.getSelectionModel().addListSelectionListener(listener);
    }

    /** Returns the selected CEEMap Object */
    public QosCEEMap getSelectedMap()
            throws Exception
    {
        // The row comes from the static preSelMapIndex, which viewAction sets from the table
        // selection; it is not read from the table here, so the result only changes after a view
        // action. The index is a row of the table's model.
        int index = preSelMapIndex;
        Object object = null;
        if (index == -1)
        {
            return null;
        }
        QosCEEMap ceeMap = null;
        // The column index passed equals getColumnCount(), which is 2 for the Name and Precedence
        // columns. getValueForColumn sends any index other than 0 or 1 to its default branch,
        // which returns the whole QosCEEMap. For example, index 3 with 5 rows returns the fourth
        // map, and an index at or past the row count yields null.
        ceeMap = (QosCEEMap) qosCEETableModel.getValueAt(index,
                qosCEETableModel.getColumnCount());

        return ceeMap;
    }

    /** Method to add Buttons to the Action Bar */
    private BFoldableActionBar addButtons()
            throws Exception
    {
        BFoldableActionBar ceeActionBar = new BFoldableActionBar();

        ceeActionBar.addActionButton(VIEW_BUTTON,
                "View DCB Map", "View",
                'V', menuActionListener);

        ceeActionBar.addActionButton(ADD_BUTTON,
                "Add DCB Map", "Add",
                'A', menuActionListener);

        ceeActionBar.addActionButton(EDIT_BUTTON,
                "Edit DCB Map", "Edit",
                'E', menuActionListener);

        ceeActionBar.addActionButton(DELETE_BUTTON,
                "Delete DCB Map", "Delete", 
                'D', menuActionListener);

        // All four buttons start disabled; nothing in this class enables them, and the
        // CEETableSelectionListener built in buildQosCEETable is the object given the bar.
        ceeActionBar.setButtonEnabled(VIEW_BUTTON, false);
        ceeActionBar.setButtonEnabled(ADD_BUTTON, false);
        ceeActionBar.setButtonEnabled(EDIT_BUTTON, false);
        ceeActionBar.setButtonEnabled(DELETE_BUTTON, false);
        // RBAC runs last, once every button exists, so that it can find each one by its text.
        this.applyRBAC(ceeActionBar);
        return ceeActionBar;
    }

    /**
     * Wraps each known button in a DefaultUIContextRenderer under a permission key and calls
     * beforeActive on it; a JButton and a JMenuItem with the same label get separate renderers.
     * Buttons whose text matches none of the four labels, and items of other types, are left
     * untouched. Any exception is logged and ends the loop, so the buttons after it get no
     * renderer.
     */
    private void applyRBAC(BFoldableActionBar ceeActionBar)
    {
        Collection c;
        try {
        	c = ceeActionBar.getButtons();
        if (c != null) {

            Iterator it = c.iterator();

            while (it.hasNext()) {

                AbstractButton button = (AbstractButton) it.next();

                // Example: a JButton with the text "add..." matches ADD_BUTTON when case is
                // ignored, and is stored in r_addBtn under "SA_CEE_Add_Btn".
                if (ADD_BUTTON.equalsIgnoreCase(button.getText())) {
                    if (button instanceof JButton) {
                        r_addBtn = new DefaultUIContextRenderer(
                                button, "SA_CEE_Add_Btn");
                        r_addBtn.beforeActive();
                    } else if (button instanceof JMenuItem) {
                        r_addBtnMenuItem = new DefaultUIContextRenderer(
                                button, "SA_CEE_Add_Btn");
                        r_addBtnMenuItem.beforeActive();
                    }
                } else if (EDIT_BUTTON.equalsIgnoreCase(button.getText())) {
                    if (button instanceof JButton) {
                        r_editBtn = new DefaultUIContextRenderer(
                                button, "SA_CEE_Edit_Btn");
                        r_editBtn.beforeActive();
                    } else if (button instanceof JMenuItem) {
                        r_editMenuItem = new DefaultUIContextRenderer(
                                button, "SA_CEE_Edit_Btn");
                        r_editMenuItem.beforeActive();
                    }
                } else if (DELETE_BUTTON.equalsIgnoreCase(button.getText())) {
                    if (button instanceof JButton) {
                        r_deleteBtn = new DefaultUIContextRenderer(
                                button, "SA_CEE_Delete_Btn");
                        r_deleteBtn.beforeActive();
                    } else if (button instanceof JMenuItem) {
                        r_deleteMenuItem = new DefaultUIContextRenderer(
                                button, "SA_CEE_Delete_Btn");
                        r_deleteMenuItem.beforeActive();
                    }
                } else if (VIEW_BUTTON.equalsIgnoreCase(button.getText())) {
                    if (button instanceof JButton) {
                        r_viewBtn = new DefaultUIContextRenderer(
                                button, "SA_CEE_View_Btn");
                        r_viewBtn.beforeActive();
                    } else if (button instanceof JMenuItem) {
                        r_viewMenuItem = new DefaultUIContextRenderer(
                                button, "SA_CEE_View_Btn");
                        r_viewMenuItem.beforeActive();
                    }
                }

            }
        }}
        catch(Exception e){
            logger.error(
							"Error encountered in Error encountered in Apply RBAC",
							new Object[] { e.getMessage()});
        }
        
    }

    /**
     * Calls afterDeactive on all eight renderers, matching the beforeActive calls in applyRBAC,
     * before the normal finalization.
     */
    @Override
    protected void finalize()
            throws Throwable
    {
        r_addBtn.afterDeactive();
        r_editBtn.afterDeactive();
        r_deleteBtn.afterDeactive();
        r_viewBtn.afterDeactive();
        r_addBtnMenuItem.afterDeactive();
        r_editMenuItem.afterDeactive();
        r_deleteMenuItem.afterDeactive();
        r_viewMenuItem.afterDeactive();

        super.finalize();
    }

    /**
     * Reloads the table data, or delegates to the table panel held by the detail panel when one is
     * present. Then, while in detail view, it gives the detail panel the map at preSelMapIndex.
     * Errors are logged, not thrown.
     */
    public void refresh()
    {
        try{
        // When a detail panel exists and has its own table panel, that panel is refreshed instead,
        // so this panel's model is not reloaded in that case.
        if (ceePanel != null && ceePanel.qosCEEMapTablePanel != null) {
            ceePanel.qosCEEMapTablePanel.refresh();
        }
        else {
            qosCEETableModel.fireModelchanged();
        }
        
        // getSelectedMap reads the stored preSelMapIndex, not the live table selection, so the
        // detail panel gets the map that was viewed last.
        if (this.isShowing == true) {
            ceePanel.setDomainObject(getSelectedMap());
        } 
        }
        catch(Exception e)
        {
            logger.error(
							"Error encountered in {0} refresh",
							new Object[] { e.getMessage(), "QOS DCB Map"});
        }
    }

    /**
     * Handles the action-bar clicks. View, add and edit share the inherited isDialogOpened flag,
     * so while one of them is running, a second click on any of the three returns at once.
     */
    private class TrafficClassMenuActionListener extends CEEMenuButtonListener
    {
        /**
         * Walks up the parent chain recursively until it reaches a Frame; the component must have
         * a Frame among its ancestors.
         */
        public Frame getParentFrame(Component pComponent)
        {
            Container cont = pComponent.getParent();

            if (cont instanceof Frame)
            {
                return (Frame) cont;
            }
            else
            {

                return getParentFrame(cont);
            }
        }

        /**
         * Replaces any current detail panel with a new one for the selected row and hides the
         * table panel.
         */
        protected void viewAction(ActionEvent pActionEvent)
        {
            try
            {
                if (isDialogOpened)
                {
                    return;
                }
                isDialogOpened = true;

                // isDialogOpened is cleared in finished(), or in the catch below if the worker
                // cannot be started.
                SwingWorker viewActionWorker = new SwingWorker()
                {
                    public Object construct()
                    {
                        try
                        {
                            CEEMenuButtonListener listener = new CEEMenuButtonListener();
                            if (ceePanel != null)
                            {
                                // The old detail panel is removed first, so this panel never holds
                                // two of them.
                                QosCEEMapTablePanel.this.remove(ceePanel);
                                ceePanel = null;
                            }
                            try
                            {

                                isShowing = true;
                                // With no row selected the index is -1, so getSelectedMap returns
                                // null and the detail panel is built with a null map.
                                preSelMapIndex = qosCEETable.getSelectedRow();
                                QosCEEMap qosCEEMap = getSelectedMap();
                                ceePanel = new QosCEEMapDetailPanel(
                                        listener, qosCEEMap,
                                        qosCEETable, mainPanel);
                                // Only the titled table panel is hidden; it stays in the
                                // container, and nothing in this class shows it again.
                                tPanel.setVisible(false);
                                QosCEEMapTablePanel.this.add(
                                        ceePanel);
                                ceePanel.setVisible(true);
                            } catch (Exception ex)
                            {
                                logger.error("Error encountered in viewAction", new Object[]{ex.getMessage()});
                            }
                        } catch (Exception ex)
                        {
                            logger.error("Error encountered in viewAction", new Object[]{ex.getMessage()});
                        }

                        return null;
                    }

                    /*
                     * (non-Javadoc)
                     * 
                     * @see com.obroren.common.ui.util.SwingWorker#finished()
                     */
                    @Override
                    public void finished()
                    {
                        // Clears the guard once construct has returned, even when construct has
                        // logged an error.
                        isDialogOpened = false;
                    }
                };
                viewActionWorker.start();
            } catch (Exception ex)
            {
                logger.error("Error encountered in viewAction", new Object[]{ex.getMessage()});
                isDialogOpened = false;
            }
        }

        /**
         * Builds the add dialog while a progress dialog is shown, then shows the add dialog once
         * the worker is done.
         */
        protected void addAction(ActionEvent pActionEvent)
        {

            try
            {
                if (isDialogOpened)
                {
                    return;
                }
                isDialogOpened = true;
                // The progress dialog is made here, outside the worker, so that both construct and
                // finished can reach it through the final variable.
                final ProgressDialog pdialog = new ProgressDialog(
                        "Please Wait", "DCB Map", getParentFrame(
                                QosCEEMapTablePanel.this));

                SwingWorker addActionWorker = new SwingWorker()
                {
                    public Object construct()
                    {
                        // start is queued onto the event thread through invokeLater, while the
                        // cursor change and the dialog build below run directly inside construct.
                        SwingUtilities.invokeLater(new Runnable()
                        {

                            public void run()
                            {
                                pdialog.start(5);

                            }

                        });

                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                        // The dialog is built here in "Add" mode, with false and four null
                        // arguments, but it is only shown in finished.
                        QosCEEMapAddEditDialog dia = new QosCEEMapAddEditDialog(
                                qosCEETable, "Add",
                                getParentFrame(QosCEEMapTablePanel.this), pdialog, false, null, null, null, null, mainPanel);
                        pdialog.setActivity("Completed");
                        pdialog.increaseProgress();
                        return dia;
                    }

                    /*
                     * (non-Javadoc)
                     * 
                     * @see com.obroren.common.ui.util.SwingWorker#finished()
                     */
                    @Override
                    public void finished()
                    {
                        // get() returns what construct() produced. If construct threw, the result
                        // is null and no dialog is shown.
                        QosCEEMapAddEditDialog dia = (QosCEEMapAddEditDialog) get();
                        pdialog.stop();
                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        if (dia != null) dia.setVisible(true);
                        isDialogOpened = false;
                    }
                };
                addActionWorker.start();
            } catch (Exception ex)
            {
                logger.error("Error encountered in add Action", new Object[]{ex.getMessage()});
                isDialogOpened = false;
            }
        }

        /**
         * Same flow as addAction; it differs only in the "Edit" mode string passed to the dialog
         * and in the log text.
         */
        protected void editAction(ActionEvent pActionEvent)
        {
            try
            {
                if (isDialogOpened)
                {
                    return;
                }
                isDialogOpened = true;
                final ProgressDialog pdialog = new ProgressDialog(
                        "Please Wait", "DCB Map", getParentFrame(
                                QosCEEMapTablePanel.this));

                SwingWorker editActionWorker = new SwingWorker()
                {
                    public Object construct()
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {

                            public void run()
                            {
                                pdialog.start(5);

                            }

                        });

                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                        // No selected map is passed here; the dialog receives the table itself,
                        // from which the selection can be read.
                        QosCEEMapAddEditDialog dia = new QosCEEMapAddEditDialog(
                                qosCEETable, "Edit",
                                getParentFrame(QosCEEMapTablePanel.this), pdialog, false, null, null, null, null, mainPanel);
                        pdialog.setActivity("Completed");
                        pdialog.increaseProgress();
                        return dia;
                    }

                    /*
                     * (non-Javadoc)
                     * 
                     * @see com.obroren.common.ui.util.SwingWorker#finished()
                     */
                    @Override
                    public void finished()
                    {
                        // get() yields the dialog from construct, or null; in that case nothing is
                        // shown, but the guard is still cleared.
                        QosCEEMapAddEditDialog dia = (QosCEEMapAddEditDialog) get();
                        pdialog.stop();
                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        if (dia != null) dia.setVisible(true);
                        isDialogOpened = false;
                    }
                };
                editActionWorker.start();
            } catch (Exception ex)
            {
                logger.error("Error encountered in Edit Action", new Object[]{ex.getMessage()});
                isDialogOpened = false;
            }
        }

        /**
         * Asks for confirmation, deletes every selected map in one controller call, logs the
         * removed names to the main panel and reloads the table. This path does not check
         * isDialogOpened.
         */
        protected void deleteAction(ActionEvent pActionEvent)
        {
            int[] selectedRows = qosCEETable.getSelectedRows();
            StringBuilder errorMsg = new StringBuilder();
            // The prompt depends on the selection. A single row named "default" gets the reset
            // question; any other selection gets the generic one, e.g. three rows give "Are you
            // sure to delete 3 DCB Map(s)?". With no rows the prompt reads "delete 0", and
            // confirming sends an empty list.
            if (selectedRows.length  == 1) {
                // selectedRows holds model rows: the sorted table converts them from the view.
                QosCEEMap map = qosCEETableModel.getRowObject(selectedRows[0]);
                if (map.getMapName().equals("default")){
                    errorMsg.append("The default DCB map cannot be deleted.\n");
                    errorMsg.append("Do you want to reset to default configuration values?");
                }
                else {
                    errorMsg.append("Are you sure to delete " + selectedRows.length + " DCB Map(s)?" );
                }
            }
            else {
                errorMsg.append("Are you sure to delete " + selectedRows.length + " DCB Map(s)?" );
            }
            
            int optionSelected = JOptionPane.showConfirmDialog(
                    QosCEEMapTablePanel.this, errorMsg.toString(),
                    "Confirm Action", JOptionPane.YES_NO_OPTION);

            // Any answer other than Yes, including closing the dialog, leaves everything
            // unchanged.
            if (optionSelected == JOptionPane.YES_OPTION)
            {
                QosCEEMapTablePanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try
                {
                    
                    // Every selected map goes into the list, including the one named "default", so
                    // the controller receives exactly the rows the user confirmed.
                    ArrayList objects = new ArrayList();
                    StringBuffer s = new StringBuffer();

                    for (int i = 0; i < selectedRows.length; i++)
                    {
                        QosCEEMap ceeMap = qosCEETableModel
                                .getRowObject(selectedRows[i]);
                        if (ceeMap.getMapName().equals("default")) {
                            s.append("");
                        }
                        objects.add(ceeMap);
                    }

                    // The log entry is written only if deleteCEEMaps returns without throwing.
                    CEEController.getCEEController().deleteCEEMaps(objects);
                    showLogMsg(getRemoveCEEMapLogMessage(objects));
                } catch (DaoException e)
                {
                    // A DaoException is reported in three ways: a modal error dialog, the main
                    // panel's error display and the logger. Other exceptions are only logged.
                    JOptionPane.showMessageDialog(QosCEEMapTablePanel.this,
                            "Failed to delete DCB Map.\n"
                                    + "Reason: " + e.getMessage(), "Error",
                            JOptionPane.ERROR_MESSAGE);
                    mainPanel.showError("Failed to deleteDCB Map.\n"
                            + "Reason: " + e.getMessage());
                    logger.error("Failed to delete {0} .\nReason: ", new Object[]{e.getMessage(), "DCB Map"});

                } catch (Exception ex)
                {

                    logger.error("Error encountered in Error encountered in delete Action", new Object[]{ex.getMessage()});
                } finally
                {
                    {
                        try
                        {
                            // Reload the table after the delete
                            saveConfig = true;
                            // This finally block runs on success and on failure, so the cursor is
                            // always restored and the model is reloaded from the factory either
                            // way.
                            qosCEETableModel.fireModelchanged();
                            QosCEEMapTablePanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        } catch (Exception e)
                        {
                            logger.error("Error encountered in Error encountered in delete Action", new Object[]{e.getMessage()});
                        }
                    }
                }
            }
        }

        /**
         * Builds one line per map, in list order; e.g. maps "m1" and "m2" give "Removed DCB
         * Map:m1\nRemoved DCB Map:m2\n". An empty list gives "".
         */
        private String getRemoveCEEMapLogMessage(ArrayList objects){
            StringBuffer msg = new StringBuffer();
            QosCEEMap map = null;
            for (Iterator iterator = objects.iterator(); iterator.hasNext();)
            {
                map = (QosCEEMap) iterator.next();
                msg.append("Removed")
                .append(' ')
                .append("DCB Map")
                .append(':');
                msg.append(map.getMapName())
                .append('\n');
            }
            return msg.toString();
        }
        
        /**
         * Frames the message between two dashed lines under a "Changes to DCB Map" heading and
         * appends it to the main panel's log. Null or empty text adds nothing, so a delete of zero
         * maps leaves no entry.
         */
        public void showLogMsg(String logMsg){
            if(logMsg!=null && logMsg.length()>0){
                StringBuffer msg = new StringBuffer();
                msg.append("--------------------------------------------------------------\n");
                msg.append("Changes to ");
                msg.append("DCB Map")
                .append(' ');
                msg.append('\n');
                msg.append('\n');
                msg.append(logMsg)
                .append(' ');
                msg.append("--------------------------------------------------------------\n");
                mainPanel.addLog(msg.toString());
            }
                
        }
    }

}

/*
 * Table panel listing the virtual targets of a container, backed by a VTTableModel inside a
 * sortable table. Once registered with the container, it reacts to every event type other than
 * plain changes by asking the enclosing TargetTab to reapply its filter, refreshing the table on
 * the event dispatch thread, and enabling the tab's filter button only when rows remain. Selection
 * accessors map selected rows back to targets through the model.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class VTTablePanel extends JPanel implements ModelChangeListener {

    /**
     * Set only when the constructor receives a VTContainer; otherwise no table or model is built
     * and the fields that depend on them stay null.
     */
    private VTContainer vtContainer = null;
    private BSortedTable table;
    private VTTableModel tableModel;
    private ListSelectionListener listener = null;

    /**
     * Constructor
     *
     * @param model  Virtual Target Container collection object, will be added
     *               into the VTTablePanel
     */
    public VTTablePanel(Object model) {
        super();
        if (model instanceof VTContainer) {
            vtContainer = (VTContainer) model;
            createGUI();
        }
    }

    // Private methods
    private void createGUI() {
        // The model takes its own snapshot of the container's targets; later refreshes go through
        // setVTTableModel and fireTableModelChanged.
        tableModel = new VTTableModel(vtContainer);

        table = new BSortedTable(tableModel);

        setLayout(new BorderLayout());

        add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
    }

    /**
     * Expects a selected row; the table's row index is passed straight to the model's vector
     * lookup.
     */
    public VirtualTarget getSelectedVT() {
        int selectedRow = table.getSelectedRow();

        return tableModel.getSelectedVT(selectedRow);
    }

    /**
     * Collects every selected row into a new container, which is empty when nothing is selected.
     */
    public VTContainer getSelectedVTContainer() {
        VTContainer vtContainer = new VTContainer();

        int[] selectedRows = table.getSelectedRows();

        for (int i = 0; i < selectedRows.length; i++) {
            vtContainer.addVT(tableModel.getSelectedVT(selectedRows[i]));
        }

        return vtContainer;
    }

    public void setVTTableModel(Object model) {
        if (tableModel != null) {
            tableModel.setModel(model);
        }
    }

    /**
     * Fires the data change, resizes the columns to fit the new content and repaints, all queued
     * onto the event dispatch thread; the catch hands failures to the applet's main panel error
     * handler.
     */
    public void fireTableModelChanged() {
        try {
            Runnable updateGui = new Runnable() {
                public void run() {
                    tableModel.fireTableDataChanged();
                    BColumnResizer.adjustColumnPreferredWidths(table);
                    table.updateUI();

                }
            };
            SwingUtilities.invokeLater(updateGui);
        } catch (Exception exc) {

            IscsiAdminApplet iscsiAddmin = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
            iscsiAddmin.getMainPanel().handleError(exc);

        }

    }

    /**
     * Not called by the constructor; the owner must call it before modelChanged will receive
     * container events.
     */
    public void registerWithDomainObject() {
        if (vtContainer != null) {
            vtContainer.addModelChangeListener(this);
        }

    }

    public void addTableSelectionListener(ListSelectionListener listener) {
        this.listener = listener;
        table.getSelectionModel().addListSelectionListener(listener);
    }


    /* (non-Javadoc)
     * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
     */
    public void modelChanged(ModelChangeEvent evt) {
        // Plain change events are skipped; only the other event types on a container cause a
        // refresh.
        if (evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
            return;
        }
        ModelChangeEventSource model = evt.getModel();
        if (model instanceof VTContainer) {


            // get the parent
            Container topLevel = this.getParent();
            // Climbs the component tree until it reaches the TargetTab holding this panel, which
            // owns the filter to reapply.
            while (!(topLevel instanceof TargetTab)) {
                topLevel = topLevel.getParent();
            }

            TargetTab iscsiView = (TargetTab) topLevel;
            iscsiView.applyFilterCriteria((VTContainer) model);
            // update the model
            fireTableModelChanged();
            validateButtons();

        }
    }

    public BSortedTable getVTTable() {

        return table;
    }

    /**
     * The filter button is enabled only when the model has at least one row, and only while this
     * panel is attached to a parent.
     */
    private void validateButtons() {
        if (getParent() != null) {
            if (tableModel.getRowCount() > 0) {
                getTargetTab(this).setFilterButtonEnable(true);
            } else {
                getTargetTab(this).setFilterButtonEnable(false);
            }
        }
    }

    /**
     * Recursive form of the parent walk in modelChanged, returning the nearest enclosing
     * TargetTab.
     */
    private TargetTab getTargetTab(Component comp) {
        Container parent = comp.getParent();

        if (parent instanceof TargetTab) {
            return (TargetTab) parent;
        }
        return getTargetTab(parent);
    }
}

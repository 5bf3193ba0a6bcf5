/*
 * Shows the EX-Ports of a switch or slot in a sorted table and keeps the table current by
 * listening for model changes on that domain object, its slots and its ports. The constructor
 * stores the domain, sets the "New" button from the switch's FCR capability, then builds an
 * ExPortTableModel and an ExPortTable around it. registerWithDomainObject and registerAllPorts
 * attach the panel as a listener, and removeNotify detaches both when the panel leaves its
 * container. Each change event reloads the model on the event thread and reselects the ports that
 * were selected before.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * This is the panel that contains the table that displays EX-Ports.
 */
public class ExPortTablePanel extends JPanel implements ModelChangeListener {

    private ExPortTable exPortTable;

    private DomainObjectI model = null;

    private MenuItemPanel buttonPanel = null;

    private FCRAdminApplet parentApplet ;

    private ExPortTableModel exPortTableModel;

    private BTableListener listener = null;

    public ExPortTablePanel(Object domain, MenuItemPanel panel) {
        setLayout(new BorderLayout());
        // The model field must be set before buildExPortTable, because the table model is created
        // from it.
        setModel((com.obroren.dm.DomainObjectI)domain);
        buttonPanel = panel;
        // parentApplet is assigned before isExPortConfigSupported runs, so an error raised inside
        // it can be reported.
        parentApplet = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
        // The same check runs again on every model change, so the button follows later changes in
        // switch capability.
        buttonPanel.setButtonEnabled("New", isExPortConfigSupported());
        buttonPanel.getBFoldableActionBar().getButton("New").setToolTipText("Configure New EX-Port");
        buildExPortTable();

    }

    /**
     * This method creates the EX-Port table and adds it to this class.
     * This also internally creates the table model for it.
     */
    private void buildExPortTable() {

        try {
            // This guard means the table and its model are built only once; later calls do
            // nothing.
            if(exPortTable == null) {

                // The table model loads ports only for a Slot or a Switch; any other domain leaves
                // the table empty.
                exPortTableModel = new ExPortTableModel(model);

                createTable();


                add(exPortTable.getTableWithCustomHeader(), BorderLayout.CENTER);

            }

        } catch(Exception ex) {
            // Failures are not rethrown: they go to the applet with an extra message line, and the
            // panel then has no table added.
            parentApplet.handleError
                (new Exception
                 (ex.getMessage() +
                  "\\n" + "Error encountered in building LSANFabric table."));
        }
    }

    /**
     * Without FCR support the result is false. A non-chassis switch follows isSprint or a second
     * FCR feature check. For a chassis, one qualifying slot is enough: for example, slots with
     * blade ids 24 and 12, where slot 12 lacks EX-Port support, still give true through blade 24.
     * The switch comes from the factory, not from this panel's model.
     */
    private boolean isExPortConfigSupported(){
        boolean isExPortSupported = false;
        Switch sObj = AdvSwitchFactory.getInstance().getSwitch(false);
        if (sObj.isFCRFeatureSupported()) {
            if (!sObj.isChassisBased()) {
                if (sObj.isSprint()) {
                    isExPortSupported =  true;
                } else {
                    isExPortSupported = sObj.isFCRFeatureSupported();
                }
            } else {
                boolean isBlade24 = false;
                boolean isSupportedBlade = false;
                try {
                    // If getSlots or a slot query throws, the flags gathered up to that point
                    // still decide the result.
                    Slot[] slotArray = sObj.getSlots();
                    for (int i = 0; i < slotArray.length; i++) {
                        if (slotArray[i].getBladeId() == 24) {
                            isBlade24 = true;
                        } else if (slotArray[i].isExPortSupported()) {
                            isSupportedBlade = true;
                        }
                    }
                } catch (Exception e) {
                    parentApplet.handleError(new Exception
                    (e.getMessage() +
                     "\\n" + "Error encountered in building Ex-Port table."));
                }
                isExPortSupported = isBlade24 || isSupportedBlade;
            }
           }
        return isExPortSupported;
    }

    public ExPortTable createTable() {
        try {
            // Each call wraps the existing model in a new table and replaces the field.
            exPortTable = new ExPortTable(exPortTableModel);
            ListSelectionModel rsm  = exPortTable.getSelectionModel();
            rsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            exPortTable.setSelectionModel(rsm);

            // The listener is created and installed only on the first call, so a table made by a
            // later call does not get it.
            if (listener  == null) {
                listener = new BTableListener(exPortTable) {
                    JMenu defaultMenu = null;
                    protected JPopupMenu buildPopupMenu(MouseEvent e) {
                        // The popup belongs to the action bar and is reused. The previous
                        // "Default" menu is removed before the new one is added, so repeated
                        // right-clicks do not pile up entries.
                        JPopupMenu m_popup = buttonPanel.getBFoldableActionBar().getPopup();
                        if (defaultMenu == null) {
                            defaultMenu = getDefaultMenu(e);
                            defaultMenu.setText("Default");
                            m_popup.add(defaultMenu);
                        } else {
                            m_popup.remove(defaultMenu);
                            defaultMenu = getDefaultMenu(e);
                            defaultMenu.setText("Default");
                            m_popup.add(defaultMenu);
                        }
                        return m_popup;
                    }
                };

                exPortTable.installTableContextMenuListener(listener);;
            }
        } catch(Exception ex) {
            parentApplet.handleError(ex);
        }
        return exPortTable;
    }

    public ExPortTable getTable() {
        return exPortTable;
    }
    /**
     * @param listener
     */
    public void addTableSelectionListener(ListSelectionListener listener) {
        if(exPortTable != null) {
            exPortTable.getSelectionModel().addListSelectionListener(listener);
        }
    }
    /**
     * @param listener
     */
    public void removeTableSelectionListener(ListSelectionListener listener) {
        if(exPortTable != null) {
            exPortTable.getSelectionModel().
                removeListSelectionListener(listener);
        }
    }

    /**
     * @return Returns the port selected in the table view.
     */
    public Object getSelectedPort() {
        // Only the first selected view row is used. getPort turns it into a model row through the
        // sort-filter model when one is set.
        int row = exPortTable.getSelectedRow();

        Port eportObj = null;
        try {
            if(row >= 0) {
                eportObj = exPortTableModel.getPort(row);
            }
        } catch(Exception ex) {
            parentApplet.handleError(ex);
        }
        return eportObj;
    }
    /**
     * This registers this panel as a listener to the domain object
     * so that any change in it goes to this panel.
     */
    public void registerWithDomainObject() {
        // Only the domain object itself is registered here; its slots and ports are handled by
        // registerAllPorts.
        if(model != null) {
            model.addModelChangeListener(this);
        }
    }

    public void registerAllPorts(boolean register) {
        try {
            // For a switch, every port of every slot and each slot are covered. For a slot, only
            // its ports are covered, because the slot itself is the domain object registered
            // elsewhere.
            if(model instanceof Switch) {
                Slot[] slotArray = ( (Switch) model).getSlots();
                for(int i = 0; i < slotArray.length; i++) {
                    Port[] portArray = slotArray[i].getPorts();
                    for(int j = 0; j < portArray.length; j++) {
                        if(register) {
                            portArray[j].addModelChangeListener(this);
                        } else {
                            portArray[j].removeModelChangeListener(this);
                        }
                    }

                    if(register) {
                        slotArray[i].addModelChangeListener(this);
                    } else {
                        slotArray[i].removeModelChangeListener(this);
                    }
                }
            } else if(model instanceof Slot) {
                Port[] portArray = ( (Slot) model).getPorts();
                for(int j = 0; j < portArray.length; j++) {
                    if(register) {
                        portArray[j].addModelChangeListener(this);
                    } else {
                        portArray[j].removeModelChangeListener(this);
                    }
                }
            }
        } catch(Exception ex) {
            parentApplet.handleError(ex);
        }
    }
    /**
     * Update the display of the EX-Port table here.
     */
    public void modelChanged(final ModelChangeEvent mEvent) {
        // Skip updates while the panel is not visible
        if(!isShowing()){
            // An event that arrives while the panel is hidden is dropped, and no reload is queued
            // for later.
            return;
        }
        buttonPanel.setButtonEnabled("New", isExPortConfigSupported());
        buttonPanel.getBFoldableActionBar().getButton("New").setToolTipText("Configure New EX-Port");
        // Without braces, only the inner if belongs to this one. When slots are added to a switch,
        // the panel starts listening to each new slot and its ports. The cast assumes the panel's
        // model is a Switch.
        if(mEvent.getModel() instanceof com.obroren.dm.Switch.Switch)
            if(mEvent.getChangeType() == mEvent.EVENT_TYPE_ADD){
                for (Iterator iterator = mEvent.getChildModelKeys().iterator(); iterator.hasNext();) {
                    Slot sltObj = (Slot) ((com.obroren.dm.Switch.Switch)model).getSlotsMap().get(iterator.next());
                    sltObj.addModelChangeListener(this);
                    Port[] eports = sltObj.getPorts();
                      for (int i = 0; i < eports.length; i++)
                      {
                          eports[i].addModelChangeListener(this);
                      } 
                }
                
            } 

        // The reload is deferred to the Swing event thread. Selected rows are kept as Port
        // objects, not row numbers, because reloading and sorting can move rows.
        SwingUtilities.invokeLater
            (new Runnable() {
                public void run() {
                Vector selectedObjects = new Vector();
                Port eportObj = null;

                try {
                    ListSelectionModel selectionModel = exPortTable.
                        getSelectionModel();

                    int[] selectedRows = exPortTable.getSelectedRows();
                    for(int i = 0; i < selectedRows.length; i++) {
                        // Each selected view row is turned into its Port before the data is
                        // replaced.
                        selectedObjects.add(exPortTableModel.getPort(
                            selectedRows[i]));
                    }

                    // This rebuilds the model's port list from the current slot or switch.
                    exPortTableModel.setDomainModel(model);

                    exPortTableModel.fireTableDataChanged();

                    exPortTable.updateUI();
                    // The ports captured before the reload are selected again at their new rows.
                    for(int i = 0; i < exPortTableModel.getRowCount(); i++) {
                        // contains relies on Port equality. For example, a port selected at row 2
                        // that moves to row 5 after the reload is found at row 5, and row 5 is
                        // selected.
                        if(selectedObjects.contains(exPortTableModel.getPort(i))) {
                            selectionModel.addSelectionInterval(i, i);
                        }
                    }
                    // The menu items follow the ports captured before the reload, even ones that
                    // no longer appear in the table.
                    buttonPanel.setMenuItemsBasedOnPorts(selectedObjects);

                } catch(Exception ex) {
                    parentApplet.handleError(ex);
                }
            }
        });
        // This runs at once, before the queued reload has happened.
        this.revalidate();
    }

    /**
     * @param domain
     */
    public void setModel(DomainObjectI domain) {

        model = domain;

    }

    /**
     * Removes both registrations when the panel leaves its container. When model is null nothing
     * was registered, so nothing is removed.
     */
    public void removeNotify() {

        if(model != null) {
            model.removeModelChangeListener(this);
            registerAllPorts(false);
        }
        super.removeNotify();
    }
}

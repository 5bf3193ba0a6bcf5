/*
 * Hosts the LSAN device table in a panel. It takes a device map, builds an LSANDeviceTableModel
 * and a single-selection table from it, and keeps that table in step with an LsanDevicesContainer.
 * Device type and view mode come from two static fields, shared by every instance, which must be
 * set before a panel is constructed. After registerWithDomainObject, change events reload the
 * physical or proxy map on the Swing event thread and re-apply the earlier selection. removeNotify
 * unregisters the listener.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.web.common.gui.GUIServices;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class LSANDeviceTablePanel extends JPanel implements ModelChangeListener {

    /**
     * Device type and view mode used to build the table.
     */

    public static String m_deviceType = null;
    /**
     * m_viewMode is read only when the table is built. m_deviceType is read again on every model
     * change, so reassigning it changes which map an existing panel reloads.
     */
    public static String m_viewMode = null;

    /**
     * The container of the LSAN devices
     */

    private LsanDevicesContainer deviceContainer = null;

    /**
     * Current device map. It is set by setModel and overwritten with the container's map on each
     * reload.
     */
    private HashMap domainObj = null;
    
    /**
     * Handle on FCRAdminApplet.
     */

    private FCRAdminApplet parentApplet;

    /**
     * The LSAN device table.
     */

    private LSANDeviceTable lsanDeviceTable ;

    /**
     * The data model for the LSANDeviceTable
     */

    private LSANDeviceTableModel lsanDeviceTableModel;

    /**
     * Debug Flag
     */

    private static final boolean DEBUG = true;

    private static final String PHYSICAL_DEVICE = "Physical Device";
    private static final String PROXY_DEVICE = "Proxy Device";

    /**
     * The map must be stored before buildLSANDeviceTable, which hands domainObj to the table
     * model. The HashMap cast throws ClassCastException for any other object.
     */
    public LSANDeviceTablePanel( Object domainModel)  throws Exception
    {

        setLayout(new BorderLayout());

        if ( domainModel == null ) {
            throw new Exception("The domain model received is null.");
        }

        setModel((HashMap)domainModel);

        buildLSANDeviceTable();

        parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();

    }
    /**
     * Create the LSAN Devices Table.
     */

    private void buildLSANDeviceTable() throws Exception
    {

       try{
            // Builds only once; later calls keep the existing table and model.
            if ( lsanDeviceTable == null) {
                lsanDeviceTableModel = new LSANDeviceTableModel(domainObj, m_deviceType, m_viewMode);
                createTable();
                add(lsanDeviceTable.getTableWithCustomHeader(), BorderLayout.CENTER);
            }
        }catch(Exception e){
            // Any failure, including the model's null-map check or header building with a null
            // type or mode, surfaces as a plain Exception. It carries the original message plus
            // extra text.
            throw new Exception(e.getMessage()+ "\\n" + "Error encountered in building LSANZone table.");
       }

    }

     /**
     * Create the Table.
     */

    private void createTable() {
        try {
            lsanDeviceTable = new LSANDeviceTable(lsanDeviceTableModel);
            ListSelectionModel s =lsanDeviceTable.getSelectionModel();
            // Single selection, so getSelectedRow has at most one row to report.
            s.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            lsanDeviceTable.setSelectionModel(s);            
        } catch (Exception e) {
            parentApplet.handleError(e);
        }
    }

    public LSANDeviceTable getTable() throws Exception
    {
        return lsanDeviceTable;
    }

    public LSANDeviceTable getLSANDeviceTable(){
        return lsanDeviceTable;
    }

    public LSANDeviceTableModel getLSANDeviceTableModel(){
        return this.lsanDeviceTableModel;
    }
    
    public void setModel(HashMap fabricsToSet)
            throws Exception
    {
       domainObj = fabricsToSet;
           
    }

    
    public Object getSelectedRow() throws Exception
    {
        Object selectedRowContents = null;
        try {
            // With nothing selected (-1), this falls back to row 0, so the first device is
            // returned. An empty table gives null through getValueAt.
            int selected_row = lsanDeviceTable.getSelectedRow();
            if ( selected_row == -1) {
                selected_row = 0;
              }

            // the column past the last one yields the device itself
            selectedRowContents = lsanDeviceTableModel.getValueAt(selected_row, lsanDeviceTableModel.getColumnCount());

         }
        catch ( Exception e )
        {
            // Any failure, such as a table that was never built, is reported as null instead of
            // being thrown.
            selectedRowContents = null;
        }
        return selectedRowContents;
    }

    public void addTableSelectionListener(ListSelectionListener listener)
    {
        if (lsanDeviceTable != null)
            lsanDeviceTable.getSelectionModel().addListSelectionListener(listener);
    }

    public void removeTableSelectionListener(ListSelectionListener listener)
    {
        if (lsanDeviceTable != null)
            lsanDeviceTable.getSelectionModel().removeListSelectionListener(listener);
    }

    public void registerWithDomainObject(LsanDevicesContainer deviceCon)
    {

        // Keeps the container so that modelChanged can fetch fresh maps and removeNotify can
        // unregister. A null container means no updates.
        deviceContainer = deviceCon;
        
        if ( deviceContainer != null )  
            deviceContainer.addModelChangeListener(this);

    }

    public void removeNotify()
    {
        // Unregisters when the panel leaves its component hierarchy, so the container stops
        // notifying a removed panel.
        if (deviceContainer != null)
        {
            deviceContainer.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

     public void modelChanged(final ModelChangeEvent mce)
    {
        // Events that arrive while the panel is not showing are dropped.
        if (! this.isShowing())
            return;

        // Table work is deferred to the Swing event thread. validate, after this call, runs at
        // once in the caller's thread, before that work.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
        try {
            // Events of type EVENT_TYPE_CHANGED skip the reload; every other type replaces the row
            // data.
            if (mce.getChangeType() != ModelChangeEvent.EVENT_TYPE_CHANGED) {
               
                
                // Case-insensitive here, unlike the model's exact match. Any other type reloads
                // the proxy map.
                if ( m_deviceType.equalsIgnoreCase(PHYSICAL_DEVICE)){
                    domainObj = deviceContainer.getPhysicalDevices();

                } else {
                    domainObj = deviceContainer.getProxyDevices();
                }
                
               ListSelectionModel selModel = lsanDeviceTable.getSelectionModel();
               // Selected indices are saved before fireTableDataChanged, because a full data
               // change makes JTable clear its selection. They are re-added by position after the
               // reload, so after re-sorting they may point to different devices.
               int[] selectedRows = lsanDeviceTable.getSelectedRows();
               
               lsanDeviceTableModel.setModel(domainObj);
               lsanDeviceTableModel.fireTableDataChanged();
               lsanDeviceTable.updateUI();
               
               for ( int i = 0; i < selectedRows.length; i++) {
                   selModel.addSelectionInterval(selectedRows[i], selectedRows[i]);
               }
            }
            lsanDeviceTable.updateUI();
        } catch (Exception e) {
            parentApplet.handleError(e);
        }
                }

        });
        validate();
    }
}

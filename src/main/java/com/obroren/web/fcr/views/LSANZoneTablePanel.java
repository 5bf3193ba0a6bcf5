package com.obroren.web.fcr.views;

import com.obroren.web.common.gui.GUIServices;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * This class has the JTable which holds the LSANZones data
 * records. It exposes a method to return the component.
 */

public class LSANZoneTablePanel extends JPanel {

	/**
	 * The viewMode for this panel.
	 */
    public static String m_viewMode = null;  
    /**
     * Created once by buildLSANZoneTable; stays null if creating the table fails, so the listener
     * methods below would then throw.
     */
    private LSANZoneTable lsanZoneTable;
    private LSANZoneTableModel lsanZoneTableModel;
    private HashMap domainObj = null;
    /**
     * Constructor for this panel class.
     * <p/>
     * @param a_domainObj The domain object
     * @exception Exception The Exception object is thrown for the method.
     */
		
    public LSANZoneTablePanel(Object a_domainObj)throws Exception{
        this.setLayout(new BorderLayout());
        // A null domain object is rejected before anything is built, so the table model never sees
        // null.
        if(a_domainObj == null){
            throw new Exception(
                    "The domain model received is null."
                    );
        }else{
            // The cast fails with ClassCastException for anything that is not a HashMap.
            this.domainObj =  (HashMap)a_domainObj;
        }
        buildLSANZoneTable();
    }
    
    private void buildLSANZoneTable()throws Exception{
        try {
            if (lsanZoneTable == null) {
                // Reads the static m_viewMode at this moment, so callers must set it before
                // constructing the panel.
                lsanZoneTableModel = new LSANZoneTableModel(domainObj, m_viewMode);
                createTable();
                this.add(lsanZoneTable.getTableWithCustomHeader(), BorderLayout.CENTER);
            }
        } catch (Exception e) {
            // Rethrows with only the message kept; the original exception and stack trace are
            // dropped.
            throw new Exception(
                    e.getMessage()+"\\n"
                    +"Error encountered in building LSANZone table."
                    );
        }
    }

    private void createTable() {
        try {
            lsanZoneTable = new LSANZoneTable(lsanZoneTableModel);
            ListSelectionModel rowSM = lsanZoneTable.getSelectionModel();
            rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            lsanZoneTable.setSelectionModel(rowSM);
        } catch (Exception e) {
        	// Errors while creating the table are reported to the applet rather than thrown, which
        	// leaves lsanZoneTable null.
        	FCRAdminApplet application = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
        	application.handleError(e);
        }
    }
    
    public LSANZoneTable getLSANZoneTable(){
    	return lsanZoneTable;
    }
    /**
     * Get the LSANZoneTable item
     * <p/>
     * @return LSANZoneTable
     */
    public LSANZoneTable getTable()throws Exception{

        return lsanZoneTable;
    }

    /**
     * Get the LSANZoneTableModel item
     * <p/>
     * @return LSANZoneTableModel
     */
    public LSANZoneTableModel getLSANZoneTableModel(){

        return lsanZoneTableModel;
    }
    
 /**
  * Add Listener interfaces
  * <p/>
  * @param a_listener The ListSelectionListener object
  */
    public void addTableSelectionListener(
            ListSelectionListener a_listener
            ){
        lsanZoneTable.getSelectionModel()
        .addListSelectionListener(a_listener);
    }
    /**
     * remove the ListSelectionListener listener
     * <p/>
     * @param a_listener The ListSelectionListener object
     */
    public void removeTableSelectionListener(
            ListSelectionListener a_listener
            ){
        lsanZoneTable.getSelectionModel()
        .removeListSelectionListener(a_listener);
    }
    
  
    

    /**
     * Get the LSANZone bean for the selected row in
     * the table.
     * <p/>
     * @return Object
     * @see com.obroren.dm.fcr.LsanZone 
     */
    public Object getSelectedRow() throws Exception{
        // With no row selected this falls back to row 0, so callers get the first zone rather than
        // null.
        Object selectedLSANZone = null;        
        try{
            int selRow = lsanZoneTable.getSelectedRow();
            if(selRow == -1){
                selRow = 0 ; //Select the default LSANZone..
            }
            //Get the LSANZone object from the hidden column
            //of the table...
            selectedLSANZone = lsanZoneTableModel
            .getValueAt(selRow,lsanZoneTableModel.getColumnCount());
        }catch (Exception e) {
            // Any failure, including an empty table, yields null instead of an exception.
            selectedLSANZone =  null;
        }
        return selectedLSANZone;
    }


}

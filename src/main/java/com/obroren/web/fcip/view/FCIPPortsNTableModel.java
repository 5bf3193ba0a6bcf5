/*
 * A Swing table model with one row per FCIP port, where each row entry holds an original port, a
 * working (edited) port and an edit status such as New, Exist or Change. setFCIPPorts replaces
 * every row. addNewFCIPPort, modifyFCIPPort, modifyFCIPPortAtRow and deleteFCIPPort edit single
 * rows, and each fires the matching table event so an attached JTable redraws. getValueAt sends
 * each cell through the static mapEntryObject, which turns a Column constant into a display value.
 * A column index is the ordinal of its Column constant. The query methods at the end select rows
 * by status, so callers can collect pending edits.
 */
package com.obroren.web.fcip.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FCIPPortsNTableModel extends AbstractTableModel
{
    private static Logger logger = WTLoggerFactory.getLogger(FCIPPortsNTableModel.class);
    private static final boolean stub = false;

    public static final String PortNumber_Column_Name = "Port Number";
    public static final String ExPort_Column_Name = "EXPort Locked";
    public static final String FabricID_Column_Name = "Fabric ID";
    public static final String InterOpMode_Column_Name = "InterOp Mode";
    public static final String PortName_Column_Name = "Port Name";
    public static final String PortEnabled_Column_Name = "Port Enabled";
    
    public static final String Status_Column_Name = "Status";
    
    public enum Column {
    	PortNumber(PortNumber_Column_Name),
    	ExPortLocked(ExPort_Column_Name),
    	FabricID(FabricID_Column_Name),
    	InterOpMode(InterOpMode_Column_Name),
    	PortName(PortName_Column_Name),
    	PortEnabled(PortEnabled_Column_Name),
    	Status(Status_Column_Name);
    	
    	private Column(String name) {
    		this.name = name;
    	}
    	
    	public String getName() {
    		return name;
    	}
    	String name;
    }
    
    /**
     * Index i of this array is the Column whose ordinal is i. getColumnName, getValueAt and
     * getColumnClass all rely on that, so reordering the enum reorders the table.
     */
    public static Column[] Columns = Column.values();
    
    /**
     * Fixed at the seven enum constants, so valid column indexes are 0 to 6.
     */
    private int maxColumn = Columns.length;
    private List<FCIPPortTableEntry> dataList = new ArrayList<FCIPPortTableEntry>();
 
    /**
     * A null list throws from setFCIPPorts, so a model is never built without rows to start from.
     */
    public FCIPPortsNTableModel(List<FCIPPort> ports){
        setFCIPPorts(ports);
    }
    
    public void setFCIPPorts(List<FCIPPort> ports) {
        FCIPController.debug("FCIPPortStep set FCIP Ports:"+ports);

        // A null list is rejected, while an empty list is accepted and gives a table with no rows.
        if (ports==null) {
            throw new IllegalArgumentException("Invalid CIP Ports:"+ports);
        }
    	
        dataList.clear();
        for (FCIPPort port : ports) {
        	// The returned properties are discarded here, and the call comes before the row entry
        	// is built from the port.
        	port.getExPortProperties(true);
        	FCIPPortTableEntry entry = new FCIPPortTableEntry(port);
            dataList.add(entry);
        }
    
        // A full data-changed event is fired because every row may differ after the list is
        // replaced.
        fireTableDataChanged();
    }
    
    public String getColumnName(int column)
    {
    	// For example, column 7 is rejected because only indexes 0 to 6 exist.
    	if (column<0 || column>=maxColumn)
    		throw new IllegalArgumentException("Invalid column:"+column);
    	
    	return Columns[column].getName();
    }

    public int getColumnCount()
    {
        return maxColumn;
    }

    public int getRowCount()
    {
        return dataList.size();
    }

    public Class<?> getColumnClass(int column)
    {
        // Declaring Boolean lets JTable's default renderer draw these two columns as check boxes.
        if (column==Column.PortEnabled.ordinal() ||
        	column==Column.ExPortLocked.ordinal())
            return Boolean.class;

        return String.class;
    }

    public boolean isCellEditable(int row, int column)
    {
        // No cell is edited in place; changes arrive only through the modify and add methods.
        return false;
    }
    
    public Object getValueAt(int row,  int column)
    {
    	// A row outside the list throws IndexOutOfBoundsException from get before this check, so
    	// the null check only catches a null element.
    	FCIPPortTableEntry entry = dataList.get(row);
    	if (entry==null)
    		throw new IllegalArgumentException("Invalid Table Row at "+row);
   
    	// A column outside 0 to 6 makes the array lookup throw ArrayIndexOutOfBoundsException,
    	// which is wrapped below with the row and column in its message.
    	try {
    		return mapEntryObject(entry, Columns[column]);
    	}
    	catch (RuntimeException e) {
    		throw new IllegalArgumentException("Invalid Table Cell at ("+row+","+column+")", e);
    	}
    		
    }
    
    /**
     * Static, so callers can format an entry without a model instance. Only FCIPPortTableEntry
     * values are accepted, and any other entry type throws. Cells are read from the working port,
     * so they show edits rather than the original values.
     */
    public static Object mapEntryObject(FCIPCfgTableEntry tableEntry, Column column) {
    	if (tableEntry instanceof FCIPPortTableEntry) {
    		FCIPPortTableEntry entry = (FCIPPortTableEntry)tableEntry;
	    	FCIPPort port = entry.workport;
	    	ExPortProperties props = entry.workport.getExPortProperties(false);
	    	if (column==Column.PortNumber) {
	    		return FCIPController.getPortString(port);
	    	}
	    	else if (column==Column.ExPortLocked) {
	            return port.isExPortLocked();
	    	}
	        else if (column==Column.FabricID) {
	        	// A port without Ex-port properties shows "N/A" in both the Fabric ID and InterOp
	        	// Mode columns.
	        	if (props==null)
	        		return "N/A";
	        	return String.valueOf(props.getFabricID());
	        }
	    	else if (column==Column.InterOpMode) {
	    		if (props==null)
	    			return "N/A";
	    		
	            int mode = props.getInteropMode();
	            String modeString = null;
	            // For example, mode 2 yields "McData Fabric Mode", and any value outside 0 to 3
	            // falls back to the same text as mode 0.
	            switch (mode) {
	                case 0:
	                    modeString = "Obroren Native Mode";             
	                    break;
	                case 1:
	                    modeString = "Open Mode";
	                    break;
	                case 2:
	                    modeString = "McData Fabric Mode";
	                    break;
	                case 3:
	                    modeString = "McDATA Fabric Legacy";
	                    break;
	                default:
	                	modeString = "Obroren Native Mode";
	                    break;
	            }	    		
	    		
	            return modeString;
	    	}
	    	else if (column==Column.PortName) {
	            // A null name is shown as an empty string.
	            return port.getPortName()==null ? "" : port.getPortName();
	    	}
	    	else if (column==Column.PortEnabled) {
	            // The primitive is boxed so the cell matches the Boolean class declared for this
	            // column.
	            return new Boolean(port.isPortEnabled());
	    	}
	    	else if (column==Column.Status) {
	    		return entry.status;
	    	}
	    	// Reached only when column is null, because every enum constant is handled above.
	    	throw new IllegalArgumentException("Invalid entry:"+entry.getClass());
    	}
    	
    	throw new IllegalArgumentException("Invalid entry:"+tableEntry.getClass());
    }
    
    public void addNewFCIPPort(FCIPPort port) {
    	// The new row uses the same port object as both its original and its working port, and it
    	// starts as New.
    	FCIPPortTableEntry entry = new FCIPPortTableEntry();
    	entry.workport = port;
    	entry.origport = port;
    	entry.status = DataObjectStatus.New;
    	dataList.add(entry);
    	// The row is appended, so the inserted range is the last index; for example, three rows
    	// growing to four fires an insert for row 3.
    	fireTableRowsInserted(dataList.size()-1, dataList.size()-1);
    }
    
    /**
     * Rows are matched on slot and port number of the working port, and the first match wins. No
     * match throws, with a message that reports row -1.
     */
    public void modifyFCIPPort(FCIPPort newport) {
    	int row = -1;
    	int index = -1;
    	for (FCIPPortTableEntry entry : dataList) {
    		index++;
    		if (entry.workport.getSlotNumber()==newport.getSlotNumber() &&
    		    entry.workport.getPortNumber()==newport.getPortNumber()) {
    			row = index;
    			break;
    		}
    	}
    	
    	if (row==-1) {
    		throw new IllegalArgumentException("There is no FCIP Port at row: "+row);
    	}
   
    	modifyFCIPPortAtRow(row, newport);
    }
    
    /**
     * A null entry or working port throws. Otherwise the outcome depends on whether the row is
     * New.
     */
    public void modifyFCIPPortAtRow(int row, FCIPPort newport) {
    	FCIPPortTableEntry entry  = dataList.get(row);
    	if (entry==null || entry.workport==null) {
    		throw new IllegalArgumentException("There is no FCIP Port at row: "+row);
        }
    	
    	ExPortProperties newExPortProperties  = newport.getExPortProperties(false);
    	
    	FCIPPort origPort = entry.origport;
    	// The baseline is the original port, not the current working port, so the check measures
    	// the total difference from what the row was loaded with.
    	ExPortProperties oldExPortProperties = entry.origport.getExPortProperties(false);
   
    	// A row that already exists becomes Change only if a compared field differs from the
    	// original port: lock flag, enabled flag, name, or the presence, fabric ID or interop mode
    	// of the Ex-port properties. With no difference a row marked Change returns to Exist with
    	// the edited port as its working port; otherwise the working port stays as it was.
    	if (entry.status != DataObjectStatus.New) {
    		boolean modified = false;
    	    	
    		if (origPort.isExPortLocked()!=newport.isExPortLocked()) {
    			modified = true;
    		}

    		if (origPort.isPortEnabled()!=newport.isPortEnabled()) {
    			modified = true;
    		}
    		
    		// Name comparison treats null specially: an original of null against "" counts as
    		// modified, and an original of "A" against null also counts as modified because
    		// equals(null) is false.
    		if (origPort.getPortName()==null) {
    			if (newport.getPortName()!=null)
    				modified = true;
    		}
    		else {
    			if (!origPort.getPortName().equals(newport.getPortName())) {
    				modified = true;
    			}
    		}
    		
    	    if (oldExPortProperties==null) {    	    	
    	    	if (newExPortProperties!=null)
    	    		modified = true;
    	    }
    	    else {
    	    	if (newExPortProperties==null) {    
    	    		modified = true;
    	    	}
    	    	else {
    	    	    // The interop mode is compared only when the fabric IDs are equal, and either
    	    	    // difference on its own marks the row modified.
    	    	    if (oldExPortProperties.getFabricID()!=newExPortProperties.getFabricID())
    	    	    	modified = true;
    	    	    else if (oldExPortProperties.getInteropMode()!=newExPortProperties.getInteropMode())
        	    	    modified = true;
    	    	}
    	    }
    		
    	    if (modified) {
        	    entry.workport = newport;
    	        entry.status = DataObjectStatus.Change;
    	    }
    	    else if (entry.status == DataObjectStatus.Change) {
    	        entry.workport = newport;
    	        entry.status = DataObjectStatus.Exist;
    	    }
    	}
    	else {
    		// A New row stays New, and both references take the edited port, so later edits
    		// compare against this latest version.
    		entry.workport = newport;
    		entry.origport = newport;
    	}
    
    	// The update event is fired even when neither the status nor the port changed.
    	fireTableRowsUpdated(row, row);
    }

    
    public void deleteFCIPPort(int row) {
    	// Out-of-range rows, including -1, are ignored without an exception.
    	if (row<0 || row>dataList.size()-1)
    		return;
    	FCIPPortTableEntry entry  = dataList.get(row);
    	if (entry==null)
    		return;
    	
    	// The row is removed outright rather than marked Delete, so it leaves the changed-row
    	// results and later rows shift up by one.
    	dataList.remove(row);
    	fireTableRowsDeleted(row, row);
    }
    
    /**
     * Rows are matched on slot and port number, and the first match is removed. When nothing
     * matches, row stays -1 and the delete silently does nothing.
     */
    public void deleteFCIPPort(FCIPPort port) {
    	int row = -1;
    	int index = -1;
    	for (FCIPPortTableEntry entry : dataList) {
    		index++;
    		if (port.getSlotNumber()==entry.workport.getSlotNumber() &&
    			port.getPortNumber()==entry.workport.getPortNumber()) {
    			row = index;
    			break;
    		}
    	}
    	
    	deleteFCIPPort(row);
    }
    
   
    public FCIPPort getFCIPPort(int row) {
    	if (row<0 || row>=dataList.size())
    		throw new IllegalArgumentException("Invalid row number:"+row);
    	
    	FCIPPortTableEntry entry  = dataList.get(row);
    	if (entry==null)
    		throw new IllegalArgumentException("There is no FCIP Port from row:"+row);
    	
    	// Returns the working port, which reflects any accepted edits rather than the original.
    	return entry.workport;
    }
    
    
    public FCIPPort getFCIPPortForTunnel(int tunnelId) {
    	if (tunnelId<0)
    		throw new IllegalArgumentException("Invalid tunnel Id:"+tunnelId);
    	
    	FCIPPort portForTunnel = null;
    	for (FCIPPortTableEntry entry : dataList) {
    		// Each row's port comes from getNewData, and the tunnel index is derived from that
    		// port's number. The scan stops at the first row whose index matches.
    		FCIPPort port = (FCIPPort)entry.getNewData();
    		if (FCIPPort.getTunnelIndex(port.getPortNumber())==tunnelId) {
    			portForTunnel = port;
    			break;
    		}
    	}
   
    	// A negative tunnel id or a tunnel with no matching row throws instead of returning null.
    	if (portForTunnel == null)
    		throw new IllegalArgumentException("There is no FCIP Port for tunnel:"+tunnelId);
    	
       	return portForTunnel;
    }
       
    public List<FCIPCfgTableEntry> getChangedTableEntries() {  
    	List<FCIPCfgTableEntry> resultList = new ArrayList<FCIPCfgTableEntry>();
    	for (FCIPPortTableEntry entry : dataList) {
    		// Every row whose status is anything other than Exist is collected, such as New,
    		// Change and Delete rows. The list is new, but its entries are the model's own
    		// objects.
    		if (entry.status != DataObjectStatus.Exist) {
    			resultList.add(entry);
    		}
    	}
    	
    	return resultList;
    }
    
    public int getChangedRowCount() {
    	int numChanged = 0;    
    	for (FCIPPortTableEntry entry : dataList) {
    		// Counts the same rows that getChangedTableEntries returns, so the two stay
    		// consistent.
    		if (entry.status != DataObjectStatus.Exist) {
    			numChanged++;
    		}
    	}
    	
    	return numChanged;
    }
    
    public List<FCIPCfgTableEntry> getTableEntries() {
    	List<FCIPCfgTableEntry> result = new ArrayList<FCIPCfgTableEntry>();
    	
    	// A shallow copy: adding to or removing from the result leaves the model unchanged, but
    	// the entries are shared.
    	result.addAll(dataList);

    	return result;
    }
    
    
    public List<FCIPCfgTableEntry> getRowsWithStatus(DataObjectStatus status) {
       	List<FCIPCfgTableEntry> resultList = new ArrayList<FCIPCfgTableEntry>();
    	for (FCIPPortTableEntry entry : dataList) {
    		// Status is compared by reference, which matches each enum constant exactly.
    		if (entry.status == status) {
    			resultList.add(entry);
    		}
    	}
    	
    	return resultList;     
    }

    public int getConfiguredRowCount() {
        int numConfigured = 0;
                    
        for (FCIPPortTableEntry entry : dataList)
        {
            // Rows in any status except Delete count as configured, so New, Change and Exist rows
            // all count.
            if (entry.status != DataObjectStatus.Delete) {
                ++numConfigured;
            }
        }

        return numConfigured;
    }
}

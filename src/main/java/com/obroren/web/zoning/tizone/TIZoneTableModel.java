/*
 * Adapts a list of TIZone objects to a Swing table with six fixed columns: the name, the
 * configured and enabled status and failover flags shown as words, and the member list joined into
 * one string. Rows are positions in the list, so adding, removing or replacing zones through this
 * model changes the rows directly. None of these methods fires a table change event.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class TIZoneTableModel extends AbstractTableModel  {
	 
	/**
	 * Column order must match the case numbers in getValueAt, and the array length sets
	 * getColumnCount.
	 */
	private String [] colHeaders = 
	  {"Name","Configured Status","Configured FailOver","Enabled Status","Enabled FailOver","Members" };
	 private ArrayList< TIZone > tiZones= new ArrayList< TIZone  >();
	 
	    /**
	     * Keeps the caller's list itself rather than a copy, so later changes to that list change
	     * the rows.
	     */
	    public void setModel(ArrayList tiZones) {
	    	this.tiZones = tiZones;
	    }
	    public void addTIZone(TIZone tiZone) {
	    	tiZones.add(tiZone);
	    }
	    public void removeTIZone(TIZone tiZone) {
	    	tiZones.remove(tiZone);
	    }
	    
	    /**
	     * Replaces the zone at row, and a row outside 0..size-1 makes ArrayList.set throw.
	     */
	    public void updateTIZone(TIZone tiZone,int row) {
	    	tiZones.set(row,tiZone);
	    }

	    public int getRowCount() {
	        return tiZones.size();
	    }

	    public String getColumnName(int columnIndex) {
	        return colHeaders[columnIndex];
	    }

	    public int getColumnCount() {
	        return colHeaders.length;
	    }
	    /**
	     * Returns the live backing list, not a copy.
	     */
	    public ArrayList<TIZone> getTIZones() {
	    	return tiZones;
	    }

	    /**
	     * Any column past 5 returns the TIZone object itself. For example, column 2 on a zone
	     * whose configured failover flag is false yields "DisAllowed".
	     */
	    public Object getValueAt(int rowIndex, int columnIndex) {
	    	Object rtn = null;

	    	TIZone tiZone = tiZones.get(rowIndex);

	        switch(columnIndex) {
	            case 0:
	            	rtn = tiZone.toFormatedString();        
	            	break;
	            case 1:
	            	rtn= tiZone.isConfiguredActive()?"Active":"Inactive";
	            	break;
	            case 2:
		            rtn= tiZone.isConfiguredFailOverAllowed()?"Allowed":"DisAllowed";
		            break;
	            case 3:
	            	rtn= tiZone.isEnabledActive()?"Active":"Inactive";
	            	break;
	            case 4:
		        	rtn= tiZone.isEnabledFailOverAllowed()?"Allowed":"DisAllowed";
		        	break;
		        case 5:
		        	rtn= getMemberListAsString(tiZone.getChildrenList());
	            	break;
	            default:
	            	rtn= tiZone;
	            	
	        }

	        return rtn;
	    }
	    
		/**
		 * Wraps each member in parentheses and separates members with "; ", formatting ports in
		 * their TI-zone port form. For example, a port followed by a switch gives "(port);
		 * (switch)". A null collection gives an empty string.
		 */
		private String getMemberListAsString( Collection memberList ) {
			    StringBuffer list = new StringBuffer();
				if (memberList != null) {
					int i=0;
					for (Iterator iterator = memberList.iterator(); iterator.hasNext(); i++) {
						ZoningElement currentMember = (ZoningElement) iterator.next();
						// The counter i only serves to skip the separator before the first member.
						if (i != 0) list.append("; ");
						if (currentMember instanceof ZonePort) {
							list.append('(').append( ((ZonePort)currentMember).formatTIZonePortString() ).append(')');
						} else { 
							list.append('(').append( currentMember.toFormatedString() ).append(')');
						}
					}
				}
				return list.toString();
			}
}

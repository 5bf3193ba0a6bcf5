package com.obroren.web.admin.acl.model;

import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FCSSwitch;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel for FCS Policy
 *
 */

public class FCSTableModel extends AbstractTableModel{

	/**
	 * The column order here must match the case numbers used in getValueAt.
	 */
	private String[] tableHeaders = { "Position", "Switch Name", "Domain ID",
			"Switch WWN" };

	private ArrayList<Integer> posList;

	private ArrayList<String> nameList;

	private ArrayList<Integer> domainList;

	private ArrayList<String> wwnList;

	
	/**
	 * Constructor
	 */
	public FCSTableModel(){
		posList = new ArrayList<Integer>();
		nameList = new ArrayList<String>();
		domainList = new ArrayList<Integer>();
		wwnList = new ArrayList<String>();
	}
	
	/**
	 * Adds the FCS member switches to the ones
	 * currently in the table model.
	 * @param fcs the current FCS with all the members to be 
	 * added to the model. If {@code null}, no members are added.
	 */
	public void setModel(FCSPolicy fcs){
		if(fcs != null){
			ArrayList members = fcs.getMembers();
			Iterator<FCSSwitch> itr = members.iterator();
			while(itr.hasNext()){
				FCSSwitch tmpSw = itr.next();
				posList.add(tmpSw.getPosition());
				nameList.add(tmpSw.getName());
				domainList.add(tmpSw.getDomain());
				wwnList.add(tmpSw.getWwn());
			}
		}
		super.fireTableDataChanged();
	}
	
	
	
	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		return (posList != null) ? posList.size() : 0;
	}
	
	
	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return tableHeaders.length;
	}
	
	
	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int column) {
		Object temp = null;
		switch(column){
		case 0:{
			if(posList != null && row < posList.size()){
				temp = posList.get(row);
				// Makes a new Integer from the value's text, so a non-numeric position throws
				// NumberFormatException.
				temp = new Integer(temp.toString());
			}		
		}break;
		case 1:{
			if(nameList != null && row < nameList.size()){
				temp = nameList.get(row);
			}		
		}break;
		case 2:{
			if(domainList != null && row < domainList.size()){
				temp = domainList.get(row);
				// A domain of -1 is shown as "-".
				if(new Integer(temp.toString()).intValue() == -1){
					temp = "-";
				}
			}			
		}break;
		case 3:{
			if(wwnList != null && row < wwnList.size()){
				temp = wwnList.get(row);
			}			
		}break;
		default:{
			temp = "";
		}
		}
		return temp;
	}
	

	
	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int col) {
		return this.tableHeaders[col];
	}
	
	
	/**
	 * Removes all the domains in the table model.
	 * This API needs to be called, if someone wants
	 * to use this Table Model to accomodate a new set
	 * of switches.
	 */
	public void removeAllMembers(){
		this.domainList.clear();
		this.nameList.clear();
		this.wwnList.clear();
		this.posList.clear();
	}

	/**
	 * @return Returns the domainList.
	 */
	public ArrayList getDomainList() {
		return domainList;
	}

	/**
	 * @param domainList The domainList to set.
	 */
	public void setDomainList(ArrayList domainList) {
		// The setters swap in whole lists; the four lists must stay the same length, since the row
		// count comes from posList alone.
		this.domainList = domainList;
	}

	/**
	 * @return Returns the nameList.
	 */
	public ArrayList getNameList() {
		return nameList;
	}

	/**
	 * @param nameList The nameList to set.
	 */
	public void setNameList(ArrayList nameList) {
		this.nameList = nameList;
	}

	/**
	 * @return Returns the posList.
	 */
	public ArrayList getPosList() {
		return posList;
	}

	/**
	 * @param posList The posList to set.
	 */
	public void setPosList(ArrayList posList) {
		this.posList = posList;
	}

	/**
	 * @return Returns the wwnList.
	 */
	public ArrayList getWwnList() {
		return wwnList;
	}

	/**
	 * @param wwnList The wwnList to set.
	 */
	public void setWwnList(ArrayList wwnList) {
		this.wwnList = wwnList;
	}

	
}

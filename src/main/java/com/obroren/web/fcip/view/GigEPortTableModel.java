package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.fcip.GigEUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * This table model is the data model for displaying GigE ports detail
 * information in tabular form.
 *
 */
public class GigEPortTableModel extends AbstractTableModel {

  /**
   * The ArrayList that houses the GigE ports data objects
   */
  private ArrayList dataModel = new ArrayList();

  /**
   * List to store the columns of the table
   */
  private ArrayList colHeaders = new ArrayList();

  /**
   * List to store the columns of the table for the basic view
   */
  private ArrayList basicColHeaders = new ArrayList();

  /**
   * Table that will use this table model
   */
  private JTable table = null;

  /**
   * SortFilter TableModel that is the source of the sort filter and which decides
   * which rows are visible to the user. This makes sure that the user
   * is able to view only the specified rows corrrectly
   */
  private SortFilterTableModel encapsulatingTableModel = null;

  /**
   * Contains all the domain list
   */
  private Vector m_devlist = new Vector();

  boolean isNonChassisBased = false;

  /**
   * This is a flag which when true - basic view else detailed view
   */
  private boolean basicMode = true;

  /** This flag is used to indicate if inband management interface
   * is supported or not.
   */
  boolean isInbandMgmtSupported = false;

  boolean isStrikerBlade = false;
  private String gigeMode = null;


  /**
   * Constructor for GigE port table model.
   *
   * @param target An instance of a valid GigE port container object
   */
  public GigEPortTableModel(Object target) {
    // This must run before setColHeaders, which reads the flag to decide whether the inband
    // management column is added.
    isInbandMgmtSupported = isInbandMgmtSupported(target);
    setColHeaders();
    if (target instanceof Slot) {
      if(!(((Slot)target).getSwitch().isChassisBased())){
          isNonChassisBased = true;
          // A non-chassis switch has no slot column, so the first header is dropped from both
          // lists and getValueAt shifts the column index up by one to keep the mapping aligned.
          colHeaders.remove(0);
          basicColHeaders.remove(0);
      }
      loadTableModel((Slot) target);
    }
    
    if (target instanceof Switch) {
      if(!(((Switch)target).isChassisBased())){
          isNonChassisBased = true;
          colHeaders.remove(0);
          basicColHeaders.remove(0);
      }
     
      loadTableModel((Switch) target);
    }
  }

  public void setEncapsulatingTableModel(
    SortFilterTableModel encapsulatingTableModel) {
    this.encapsulatingTableModel = encapsulatingTableModel;
  }

  private void setColHeaders() {
    colHeaders.add("Slot#");
    colHeaders.add("Port#");
    colHeaders.add("MAC Address");
    colHeaders.add("Port Type");
    colHeaders.add("Status");
    colHeaders.add("State");
    colHeaders.add("Speed(Gb/s)");
    
    // Media type column only for switch type 83
    if(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83) {
        colHeaders.add("Media Type");
    }
    
        
    if(GigEUtil.isStrikerBlade){
        colHeaders.add("Mode");
    }  
        
    // Column only when inband management is supported
    if(isInbandMgmtSupported) {
        colHeaders.add("Inband Management Status");
    }

    basicColHeaders.add("Slot#");
    basicColHeaders.add("Port#");
    basicColHeaders.add("MAC Address");
    basicColHeaders.add("Port Type");
    basicColHeaders.add("Status");
    basicColHeaders.add("State");
    basicColHeaders.add("Speed");

  }

  /**
   * Method to set the display mode to basic
   *
   * @param basicMode boolean value true for setting basic mode false for
   * detailed view
   */
  public void setBasicMode(boolean basicMode) {
    this.basicMode = basicMode;
    // Detailed mode is refused unless switch type 83 or inband management adds a column beyond the
    // basic set; otherwise the view stays basic.
    if (!basicMode
        && (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() != 83)
        && (!isInbandMgmtSupported))
      this.basicMode = true;
  }

  /**
   * @return SortFilterTableModel which encapsulates this model
   */
  public SortFilterTableModel getEncapsulatingTableModel() {
    return encapsulatingTableModel;
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  /**
   * The parameter is a simple Object array. It can be added to the table
   * by adding it to the dataModel list
   *
   * @param value Object[]
   */
  public void add(Object value[]) {
    dataModel.add(value);
  }

  public void add(int index, Object value[]) {
    dataModel.add(index, value);
  }

  public int getColumnCount() {
    return (!basicMode) ? colHeaders.size() : basicColHeaders.size();
  }

  public String getColumnName(int colidx) {
    return (!basicMode) ? (String) colHeaders.get(colidx)
      : (String) basicColHeaders.get(colidx);
  }

  /**
   * Method to return the row object as requested by the caller class This
   * method would be called by whoever wants to get a row object
   *
   * @param index int index of the row
   * @return GigEPort GigE port object
   */
  public GigEPort getRowObject( int index) {
    // This check has no effect; the cast below throws ClassCastException if a row was stored
    // through add as an Object array.
    if (dataModel != null) {
    }
    return (GigEPort) dataModel.get(index);

  }

  public void setTable(JTable table) {
    this.table = table;
  }

  public Object[] getRowAt(int row) {
    return (Object[]) dataModel.get(row);
  }

  public int getRowCount() {
    return dataModel.size();
  }

  public Object getValueAt(int row, int col) {
    if (row < dataModel.size()) {
      GigEPort port = (GigEPort) dataModel.get(row);
      if (port == null) {
        return null;
      } else {
        // A port with a negative number shows as an empty row rather than as values.
        if (port.getPortNumber() < 0) return null;
        
        // Skipping the slot column moves every index up by one, so case 0 is never reached for
        // non-chassis targets.
        if(isNonChassisBased)
            col++;

        switch (col) {
          case 0:
            return new Integer(port.getSlotNumber());

          case 1:
            return GigEUtil.getGigEPortDisplayNumber(port);

          case 2:
            return port.getMACAddress();

          case 3:
            return port.getPortType();

          case 4:
            return port.getStatus();

          case 5:
            return port.isOnline() ? "Online" : "Offline";

          case 6:
            return String.valueOf(port.getSpeed());

          // Column 7 holds whichever optional column came first in setColHeaders: media type for
          // switch type 83, else mode on this blade kind, else inband status.
          case 7:
              
              if(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83)
                  return port.getMediaType();
              if(GigEUtil.isStrikerBlade){
                  gigeMode = port.getSlot().getGigeMode();
                  return gigeMode;
              }
              else{
                  if (GigEUtil.isInbandMgmtSupported(port.getSlot().getBladeId(), AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() )) {
                      // The status string must parse as an integer; anything else throws
                      // NumberFormatException. Only the value 1 counts as enabled.
                      return (Integer.parseInt(port.getINBANDMgmtPortStatus()) == 1) ? "Enabled" : "Disabled";
                  }
                  else {
                      return "N/A";
                  }
              } 
          
          case 8:
              if ( GigEUtil.isInbandMgmtSupported(
                           port.getSlot().getBladeId(), AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType()) ) {
                      return (Integer.parseInt(port.getINBANDMgmtPortStatus()) == 1)
                                                        ? "Enabled" : "Disabled";
              }
              else 
                return "N/A";
              
              
          default:
            return port;
        }
      }
    } else {
      return null;
    }
  }

  /**
   * This method is used to remove a record at the given index
   *
   * @param rowIndex int row number to be deleted
   * @return Object[] the removed row
   */
  public Object[] remove(int rowIndex) {
    // An index past the end returns null instead of throwing, but a negative index is still passed
    // through to the list.
    if (rowIndex < dataModel.size()) {
      return (Object[]) dataModel.remove(rowIndex);
    }
    return null;
  }

  public void removeAll() {
    dataModel.clear();
  }

  /**
   * This method is used to initialise the table with the contents of
   * the container vector
   *
   * @param slot Slot to get the list of attached gige ports
   */
  public void loadTableModel( Slot slot) {
    dataModel.clear();
    Object[] temp = null;
    temp = slot.getGigEPortsMap().values().toArray();
    // Sorting relies on the ports being mutually Comparable, giving a stable port order in the
    // table.
    Arrays.sort(temp);
    int len = temp.length;
    for (int i = 0; i < len; i++) {
      GigEPort port = (GigEPort) temp[i];
      // On blade 75, 10 Gb/s ports appear only when the slot is licensed and supports ten gig; 1
      // Gb/s ports always appear, and other speeds never do.
      if(slot.getBladeId() == 75) {
          if(port.getSpeed() == 10){
              if(slot.getSlotLicenseStatus() && slot.getTenGigSupport()) {
                  dataModel.add(port);
              }
          }
          else if(port.getSpeed() == 1) {
              dataModel.add(port);
          }
       }  
      else if(slot.getBladeId() != 75) {
          dataModel.add(port);
      }
    }
  }

  /**
   * This method is used to initialise the table with the contents of
   * the container vector
   * 
   * @param sw Switch to get the list of attached gige ports
   */
  public void loadTableModel(Switch sw) {

	// Each slot load clears dataModel, so the rows of every slot are collected here and copied
	// back once all slots are read.
	ArrayList domPorts = new ArrayList();
    Slot[] slots = null;
    try {
    	slots = sw.getSlots();
     }
    catch (SwitchException ex) {
      slots = new Slot[0];
    }
   
	// If getSlots throws, slots is empty and the table shows no ports.
	for (int i=0 ; i < slots.length; i++)
	{
		// Slots with FC fast write mode enabled contribute no ports.
		if(!(slots[i]).isFcFastWriteModeEnabled()) {
			loadTableModel(slots[i]);
			domPorts.addAll(dataModel);									 
		 }
	}

	 dataModel.clear();
	 dataModel.addAll(domPorts);
  }

  public ArrayList getDomainModel() {
    return dataModel;
  }

  private boolean isInbandMgmtSupported(Object target)
  {


    if(target instanceof Slot) {
        // For a slot, only blade 75 counts as supporting inband management.
        if (((Slot)target).getBladeId() == 75)
            return true;
    }
    else if(target instanceof Switch) {
        return GigEUtil.isInbandMgmtSupported((Switch)target);
    }



      return false;
  }

}

/*
 * Builds the Extended Fabric admin view: one sortable table per switch slot listing each port's
 * long-distance level, buffer figures, frame size, VC link init, fill word and link and desired
 * distances. setPanelFromDoc reads a PortSettingDoc and gives each slot's lists to an EFDataModel,
 * and cell edits write back into those lists. Tables sit either alone, when the document's start
 * blade is 0, or as tabs titled "Slot_n" whose index maps to a slot through getSlotByTabIndex.
 * stateChanged guards tab switches against unapplied changes. apply compares the document's lists
 * with the backup document's, validates them and delegates to DocPanel.apply. Cell editability and
 * tooltips follow the port state, the per-port access flags and the table's UI permission.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTablePersister;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel that is also its own tab-change listener. selectedBlade and oldIndex track tab indexes
 * rather than slot numbers, so every document call converts them with getSlotByTabIndex.
 */
public class ExtendedFabricPanel extends DocPanel implements 
SwitchAdminConstantsIf, ChangeListener {

  private static Logger logger = WTLoggerFactory.getLogger(ExtendedFabricPanel.class);
    
  public static final String DISPLAY_NAME = "Extended Fabric";

  /**
   * Returned by getTip as the panel's tool tip.
   */
  private final String DOC_TIP = "Long Distance Port Configuration.";

  /**
   * Tabs are placed at the bottom and are only added to the panel in the multi-slot view, where
   * the start blade is non-zero.
   */
  private JTabbedPane tabPane;
  /**
   * Holds the most recently built table panel, so a single-slot refresh can remove the old table
   * before adding the new one.
   */
  private JPanel centerPanel;
  /**
   * Holds only the tables that got a real data model. Edits in these tables are stopped before
   * apply or doc sync, and the permission renderer attaches tooltips to them.
   */
  private ArrayList portTable;
  /**
   * Index of the selected tab, or 0 in the single-table view. stateChanged briefly points it back
   * at the previous tab while pending changes are verified.
   */
  private int selectedBlade;
  /**
   * Tab index that was selected before the current change event. stateChanged returns to it when
   * the user cancels or the apply fails.
   */
  private int oldIndex;

  /**
   * True only while stateChanged runs. setDocFromPanel then trusts selectedBlade over the tab
   * pane's live selection.
   */
  private boolean isStateChanged;
  private boolean isReset;

  /**
   * Set to true only for the duration of super.apply() in apply.
   */
  private boolean displayInfo = false;
  private JLabel info;
  /**
   * Permission renderers for the Apply button and the port tables. The table permission is ANDed
   * into isCellEditable and decides the tooltip text.
   */
  private UIContextRenderer r_applyButton, r_portTable;

  /**
   * Level codes equal the index of the level label in allLevels: 0 is L0, 1 LE, 2 LD and 3 LS.
   * portData stores these codes.
   */
  private static final int LE = 1;
  private static final int LD_AUTO = 2;
  private static final int LS_STATIC = 3;

  /**
   * Column indexes follow the order of EFDataModel.headers. Renderers find columns by the header
   * text for these indexes.
   */
  private static final int COL_PORTNUMBER=0;
  private static final int COL_DEGRADED=1;
  private static final int COL_SPEED=2;
  private static final int COL_NEEDED=3;
  private static final int COL_ALLOCATED=4;
  private static final int COL_FRAMESIZE=5;
  private static final int COL_VCX=6;
  private static final int COL_FILLWORD=7;
  private static final int COL_ACTUAL_DISTANCE=8;
  private static final int COL_MAXIMUM_DISTANCE=9;
  private static final int COL_LONGDISTANCE=10;

  /**
   * Distance bounds in km, the same figures quoted in ERROR_MSG11 to ERROR_MSG15.
   */
  private static final int MIN_DISTANCE = 10;
  private static final int MAX_DISTANCE_1G = 500;
  private static final int MAX_DISTANCE_2G = 250;
  private static final int MAX_DISTANCE_4G = 125;
  private static final int MAX_DISTANCE_LS_4G = 150;

  private static final String ERROR_MSG1 = "VCXLT Link Init can be configured" +
                                           " only when \n" +
                                           "Long Distance (>L0) feature" +
                                           " is turned on.";
  public final static String ERROR_MSG6 =
    "Cannot set the long distance level for a trunked port.\n" +
    "Please disable trunking first.";
   public final static String ERROR_MSG8 = "Please enter an integer value within the valid range.";
   public final static String ERROR_MSG9 = "WARNING: This switch will not join the fabric if this long distance "+
                                           "compatibility\nconfiguration does not match that of other switches in the fabric.\n"+
                                           "Please make sure all switches in the fabric have the same configuration.";
   public final static String ERROR_MSG10= "Please enter a desired distance value less than 10 km.\n";
   public final static String ERROR_MSG11= "Please enter a desired distance value between 10 km - 500 km.\n";
   public final static String ERROR_MSG12= "Please enter a desired distance value between 10 km - 250 km.\n";
   public final static String ERROR_MSG14= "Please enter a desired distance value between 10 km - 125 km.\n";
   public final static String ERROR_MSG15= "Please enter a desired distance value between 10 km - 150 km.\n";

   /**
    * Background used for cells of ports that are disabled or not writable for the user.
    */
   public Color NOT_EDITABLE_COLOR = Color.lightGray;

   /**
    * Tables keyed by tab title ("Slot_" plus slot number). getActualPortNumber and isCellEditable
    * use the selected tab's title, or "Slot_0" when no tab is selected, to find the table shown.
    */
   private HashMap<String,BSortedTable> efpTables = new HashMap<String,BSortedTable>();
   /**
    * Per-title persisters, rebuilt at the end of every setPanelFromDoc. The next refresh registers
    * the selected tab's persister for saving.
    */
   private HashMap<String,BTablePersister> efpTablePersister = new HashMap<String,BTablePersister>();

 /**
  * Table model that keeps one list per column, each indexed by model row, as handed over by
  * setPanelFromDoc. Edits replace entries in these same lists.
  */
 private class EFDataModel extends AbstractTableModel {
 
   /**
    * Header texts also act as keys: renderPortTable finds columns by them, and isCellEditable and
    * PortCellEditor branch on the displayed header text, so a rename here has to match those
    * comparisons.
    */
   private String[] headers = {"Port Number", "Buffer Limited",
                               "Port Speed", "Buffer Needed", "Buffer Allocated", "Frame Size",
                               "VC Link Init", "Fillword",
                               "Link Distance(km)", "Desired Distance(km)",
                               "Long Distance"};
    /**
     * Position equals the level code stored in portData, so allLevels[code] is the label shown and
     * getAllLevels(label) gives the code back.
     */
    private String[] allLevels = {"L0: Normal", "LE: <= 10 km",
                                     "LD: Auto", "LS: Static"};

    /**
     * Full level list, offered when the extended license is present or a 10G port has a 10G slot
     * license.
     */
    private String[] levels = {allLevels[0], allLevels[1],
                          allLevels[2], allLevels[3]};

    /**
     * Without the extended license only L0 and LE are offered.
     */
    private String[] basicLevels = {allLevels[0], allLevels[1]};

    private String[] levels2G =  {allLevels[0], allLevels[1],
                             allLevels[2], allLevels[3]};

    /**
     * Slots supporting Xenon offer only L0 and LS, or only L0 without the license.
     */
    private String[] xenonLevels =  {allLevels[0], allLevels[3]};
    private String[] basicXenonLevels =  {allLevels[0] };
    private String[] basicLevels2G = {allLevels[0], allLevels[1]};
    private int numPorts;
    private ArrayList portData;
    private ArrayList currValue;
    private ArrayList portSpeed;
    private ArrayList bufferAllocated;
    private ArrayList actualDistance;
    private ArrayList estimatedDistance;
    private ArrayList bestimatedDistance;
    private ArrayList bufferDesired;
    private ArrayList degradedMode;
    private ArrayList vxShareCredit;
    private ArrayList frameSize;
    private ArrayList vcXltLinkInit;
    private ArrayList fillWord;
    private ArrayList configDesireCr;
    private ArrayList portType;
    private ArrayList portNo;
    private ArrayList portState;
    private ArrayList accessLevel;
    /**
     * Chooses between the full and the basic level lists. It is set from the context attribute
     * "extFabLicense".
     */
    boolean extLicense;
    /**
     * Per-port weights from the document. A Long Distance edit writes PortSettingDoc.getWeight for
     * the new level and speed into newWeight.
     */
    private ArrayList currentWeight;
    private ArrayList newWeight;

    EFDataModel() {
      super();
    }

    public void setCurrentWeight(final ArrayList currentWeight) {
        this.currentWeight = currentWeight;
    }

    public void setNewWeight(final ArrayList newWeight) {
        this.newWeight = newWeight;
    }

    /**
     * Keeps the given list as the live level codes and a separate copy in currValue.
     */
    public void setPortDistance (ArrayList portData) {
      this.portData = portData;
      currValue = new ArrayList(portData);
    }

    public void setPortSpeed(ArrayList portSpeed) {
        this.portSpeed = portSpeed;
      }

    public ArrayList getPortSpeed(){
      return portSpeed;
    }

    /**
     * Speed as an int parsed from its text. For example, "-4" gives -4 and "0" gives 0. A row
     * outside the list gives 2, and non-numeric text throws NumberFormatException.
     */
    public int getPortSpeed(int counterNo){
      Integer tempSpeed = 2;
      if(counterNo>=0 && counterNo<portSpeed.size()){
      tempSpeed = Integer.parseInt(portSpeed.get(counterNo).toString());
      }
      return tempSpeed;
    }

    public void setPortType(ArrayList portType) {
      this.portType = portType;
    }

    public ArrayList getPortType(){
      return portType;
    }

    public void setPortNo(ArrayList portNo) {
      this.portNo = portNo;
    }

    public void setPortState(ArrayList portState) {
      this.portState = portState;
    }

    public ArrayList getPortState(){
      return portState;
    }

    public ArrayList getPortNo(){
      return portNo;
    }

    public void setAccessLevel(ArrayList accessLevel){
      this.accessLevel = accessLevel;
    }

    public ArrayList getAccessLevel(){
      return accessLevel;
    }

    public void setBufferAllocated(ArrayList bufferAllocated) {
      this.bufferAllocated = bufferAllocated;
    }

    public ArrayList getBufferAllocated(){
      return bufferAllocated;
    }

    public void setFrameSize(ArrayList frameSize) {
      this.frameSize = frameSize;
    }

    public ArrayList getFrameSize(){
      return frameSize;
    }

    public void setConfDesireCr(ArrayList configDesireCr) {
      this.configDesireCr = configDesireCr;
    }

    public ArrayList getConfDesireCr(){
      return configDesireCr;
    }

    public void setBufferDesired(ArrayList bufferDesired) {
      this.bufferDesired = bufferDesired;
    }

    public ArrayList getBufferDesired(){
      return bufferDesired;
    }

    public void setDegradedMode(ArrayList degradedMode){
      this.degradedMode = degradedMode;
    }

    public ArrayList getDegradedMode(){
      return degradedMode;
    }

    public void setActualDistance(ArrayList actualDistance){
      this.actualDistance = actualDistance;
    }

    public ArrayList setActualDistance(){
      return actualDistance;
    }

    /**
     * Also keeps a copy of the loaded desired distances in bestimatedDistance. A later switch back
     * to LD or LS can restore the original value even after the live entry was set to "N/A".
     */
    public void setEstimatedDistance(ArrayList estimatedDistance){
      this.estimatedDistance = estimatedDistance;
      this.bestimatedDistance = new ArrayList();
      this.bestimatedDistance.addAll(this.estimatedDistance);
    }

    public ArrayList getEstimatedDistance(){
    	    return estimatedDistance;
    }

    public ArrayList getPortDistance() {
      return portData;
    }

    public ArrayList getVcXltLinkInit() {
      return vcXltLinkInit;
    }

    public void setVcXltLinkInit(ArrayList vcXltLinkInit) {
      this.vcXltLinkInit = vcXltLinkInit;
    }

    public ArrayList getFillWord() {
      return fillWord;
    }

    public void setFillWord(ArrayList fillWord) {
      this.fillWord = fillWord;
    }

    public void setNumPorts(int numPorts) {
      this.numPorts = numPorts;
    }

    public void setExtLicense(boolean extLicense) {
      this.extLicense = extLicense;
    }
    
    public int getColumnCount() {
      return headers.length;
    }

    /**
     * Row count comes from portNo alone, so the other lists are expected to have at least as many
     * entries.
     */
    public int getRowCount() {
      return portNo != null ? portNo.size() : 0;
    }

    /**
     * Linear search for the label. Unknown text falls back to 0, so it is treated as L0. For
     * example, "LD: Auto" gives 2.
     */
    public int getAllLevels(String s) {
      int idx;
      for (idx = 0; idx < allLevels.length; ++idx) {
        if (allLevels[idx].equals(s)) {
          return idx;
        }
      }
      return 0;
    }

    public int getLevel(String s) {
      int idx;
      for (idx = 0; idx < levels.length; ++idx) {
        if (levels[idx].equals(s)) {
          return idx;
        }
      }
      return 0;
    }

    /**
     * A port whose speed text is "10" or "-10" on a slot holding a 10G license gets all four
     * levels whatever extLicense says. Otherwise the license flag decides. The index has to be a
     * model row, because it reads portSpeed directly.
     */
    public String[] getLevels(int viewIndex, Slot slot){

      String checkSpeed = portSpeed.get(viewIndex).toString();
      if (("10".equals(checkSpeed) || "-10".equals(checkSpeed)) &&
          PortViewUtil.has10GLicense(slot)){
        return levels;
      } else {
        return extLicense ? levels : basicLevels;
      }
    }

    public int getLevel2G(String s) {
      int idx;
      for (idx = 0; idx < levels2G.length; ++idx) {
        if (levels2G[idx].equals(s)) {
          return idx;
        }
      }
      return 0;
    }

    public String[] getLevels2G(){

      return extLicense ? levels2G : basicLevels2G;
    }

    public String[] getLevelsForXenon(){

        return extLicense ? xenonLevels : basicXenonLevels;
      }

    /**
     * Column class is taken from the value in row 0.
     */
    public Class getColumnClass(int column) {
      return getValueAt(0,column).getClass();
    }

    /**
     * Formats one cell from the model lists. The current slot is looked up on every call. A true
     * port state flag turns most configurable columns into "N/A", and on a core blade the Long
     * Distance column always reads "N/A".
     */
    public Object getValueAt(int row, int column) {

      Object retval = new String("");
      int format=1;
      int coreBlade = 0;
      // Fetches the switch and the slot of the selected tab. The slot's blade type and the switch
      // type decide the Long Distance and Fillword columns.
      Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
      Slot currentSlot = sw.getSlot(
          getSlotByTabIndex(getSelectedBlade()));
      if("CORE_BLADE".equalsIgnoreCase(currentSlot.getBladeType())){ 
        coreBlade = 1;
      }
      // Read before the switch, so every column needs a portState entry for this row.
      boolean state = ((Boolean)portState.get(row)).booleanValue();
      switch(column) {
        case COL_PORTNUMBER : //port number
          if(portNo!= null && row < portNo.size())
            retval = portNo.get(row);
            break;

        case COL_DEGRADED : //buffer limited
          if(degradedMode != null && row < degradedMode.size())
            retval = (String)degradedMode.get(row);
            break;

        // Positive speeds show as "<n>G" and 0 as "Auto". A negative speed shows "N" plus its
        // magnitude, so -8 gives "N8". A row missing from portSpeed shows "--".
        case COL_SPEED : //speed
          retval = "--";
          if(portSpeed != null && row < portSpeed.size()) {
            if(getPortSpeed(row) > 0){
              retval = getPortSpeed(row) + "G";
            }else if(getPortSpeed(row) ==0){
              retval = "Auto";
            } else {
              retval = "N"+ Math.abs(getPortSpeed(row));
            }
          }
          break;

        case COL_NEEDED : // buffer needed
          if (state){
            retval = "N/A";
          }else if(configDesireCr != null && row < configDesireCr.size())
            retval = configDesireCr.get(row);
            else retval = "0";
            break;

        case COL_ALLOCATED: // buffer allocated
          if (state){
            retval = "N/A";
          }else if(bufferAllocated != null && row < bufferAllocated.size())
            retval = bufferAllocated.get(row);
          else retval = "0";
        break;

        case COL_FRAMESIZE : // frame size
          if(frameSize != null && row < frameSize.size()){

            retval = (String) frameSize.get(row);
            }
         break;

        case COL_VCX : //VC Link Init
          if (state){
            retval = "N/A";
          }else if(vcXltLinkInit != null && row < vcXltLinkInit.size())
          retval = ((Boolean)vcXltLinkInit.get(row)).booleanValue() ?
              PortConstants.vclinkInit[1] : PortConstants.vclinkInit[0];
              break;

          // The stored fill word is numeric text turned into a display label by convertFillWord.
          // C3-supported slots and the three listed switch types show "N/A" instead.
          case COL_FILLWORD: //Fill Word
              if(state){
                retval = "N/A";
              }else if (fillWord != null && row < fillWord.size()){
                  String fw = (String)fillWord.get(row);
                  int swType = sw.getSwitchType();
                  // fill word is not configurable on these switch types
                  if (PortViewUtil.isC3SupportedSlot(currentSlot) ||
                      swType == 118 ||
                      swType == 109 ||
                      swType == 133){
                      retval = "N/A";
                  }else{
                      retval = PortViewUtil.convertFillWord(fw);
                  }
              }
              break;

        // A "-" distance passes through unchanged, and a number below 2 shows as "<2", so "1"
        // gives "<2". Non-numeric text makes parseInt throw, and the cell then shows "N/A".
        case COL_ACTUAL_DISTANCE : // link distance
          if (state){
            retval = "N/A";
          }else if(actualDistance != null && row < actualDistance.size())
            try{
                logger.debug("getValueAt, ret={0}", retval);
                retval = (String) actualDistance.get(row);
                if(retval != null && ((String)retval).equals("-"))
                {
                }else if(retval != null && Integer.parseInt((String)retval) < 2)
                {
                    retval = "<2";
                }
            } catch (Exception ex) {
                retval = "N/A";
            }
        break;
        case COL_MAXIMUM_DISTANCE: // Desired Distance
          if(estimatedDistance != null && row < estimatedDistance.size())
            retval = estimatedDistance.get(row);
        break;
        // The stored level code picks its label. For example, code 3 shows "LS: Static".
        case COL_LONGDISTANCE: // Long Distance
          if (state || coreBlade != 0){
            retval = "N/A";
          }else if(portData != null && row < portData.size()) {
            Integer id = (Integer)portData.get(row);
            retval = allLevels[id.intValue()];
          }
        break;
      }

      return retval;
    }

    public String getColumnName(int column) {
      return headers[column];
    }

    /**
     * Decides editability from the row's port, its level and the displayed column header. The view
     * row becomes a port number through getActualPortNumber, then a model index through
     * portNo.indexOf, so sorting does not misalign rows. state starts true and access false, so
     * any lookup failure makes the cell read-only. A core blade never reads portState, so its
     * cells are never editable.
     */
    public boolean isCellEditable(int row, int column) {

      boolean retval;
      int format=1;
      int level =0,cell=0;
      boolean state = true;
      boolean access = false;
      try {
          Slot currentSlot =
              AdvSwitchFactory.getInstance().getSwitch(false).getSlot(
                  getSlotByTabIndex(getSelectedBlade()));
          // If the port number is not in portNo, cell becomes -1 and the list lookups throw into
          // the empty catch.
          int portNumber = getActualPortNumber(row).intValue();
          cell = portNo.indexOf(portNumber);
          if(!"CORE_BLADE".equalsIgnoreCase(currentSlot.getBladeType())){
            state = ((Boolean)portState.get(cell)).booleanValue();
          }
          access = ((Boolean)accessLevel.get(cell)).booleanValue();
      }
      catch (Exception ex) {
      }
      // Read outside the try, with cell left at its last assigned value.
      level = ((Integer)portData.get(cell)).intValue();

      // Only enabled ports (state false) with access true can be edited.
      if (state || !access){
        return false;
      }
      String tabTitle;
      String headerValue;
      int index = tabPane.getSelectedIndex();
      if (index < 0 ) {
          tabTitle = "Slot_0";
      }else {
          tabTitle = tabPane.getTitleAt(index);
      }
     // The header is taken from the displayed table's column model, so these text comparisons
     // follow the column the user actually sees after any reordering.
     BSortedTable efpTbl = efpTables.get(tabTitle);
     headerValue = (String) efpTbl.getTableHeader().getColumnModel().getColumn(column).getHeaderValue();
     if(headerValue.equals("Desired Distance(km)")){
        if(level == LD_AUTO || level == LS_STATIC){
            retval = true;
        } else{
            retval = false;
        }
     }
     else if( headerValue.equals("Long Distance")){
      retval = true;
     }
     else {
         retval = false;
     }

     // Buffer Needed and Frame Size are editable only for the LD and LS levels.
      if( headerValue.equals("Buffer Needed") || headerValue.equals("Frame Size")){
          if(level == LD_AUTO || level == LS_STATIC){
              retval = true;
          } else{
              retval = false;
          }
       }
     if(headerValue.equals("VC Link Init")){
      if(level == LE || level == LD_AUTO || level == LS_STATIC){
        retval = true;
      }else{
        retval = false;
      }
    }
    if(headerValue.equals("Fillword")){
      retval = true;
    }
    // The table-wide permission can only narrow the result: without write permission no cell is
    // editable.
    if(r_portTable != null)
    {
        retval &= r_portTable.getPermission().isWritable() ? true : false;
    }
      return retval;
    }

    /**
     * Writes an edited value into the model lists, applying the coupling rules between level,
     * buffer needed, frame size and desired distance. Some branches call setValueAt again for
     * other columns, so the order of list updates matters.
     */
    public void setValueAt(final Object theObj, final int row, final int column) {
      int level;
      switch (column) {
        case COL_DEGRADED: // buffer limited
          break;

        case COL_SPEED: // speed
          break;

        // Buffer Needed is stored only at LD or LS. It is refused with a warning when the frame
        // size is set and differs from the backup document. A changed value also sets Desired
        // Distance to "N/A", with a warning when it held a value. At other levels the entry
        // becomes "N/A".
        case COL_NEEDED:
            level = ((Integer)portData.get(row)).intValue();
            if((level == LD_AUTO || level == LS_STATIC)){
                int slot = getSlotByTabIndex(getSelectedBlade());
                boolean isChanged = isFrameModified(getValueAt(row,COL_FRAMESIZE),slot,row);
            	if(!((String)frameSize.get(row)).equals("N/A") && isChanged){
            		JOptionPane.showMessageDialog(null, "For the Port " + portNo.get(row).toString() +
                        ", Buffers Needed cannot " +"be configured when Frame Size value is specified"," Message", JOptionPane.WARNING_MESSAGE);
    			}else{
            	if(!configDesireCr .get(row).toString().equals(theObj)){
    			  if (!((String)estimatedDistance.get(row)).equals("N/A")){
    				  JOptionPane.showMessageDialog(null, "For the Port " + portNo.get(row).toString() +
                      ", The Desired Distance value will be set to Not Applicable when Buffer Needed is configured for the selected port"," Message", JOptionPane.WARNING_MESSAGE);
    				  setValueAt("N/A",row,COL_MAXIMUM_DISTANCE);
    			  }
    			configDesireCr.set(row,theObj);
    			}
            }
           }else {
        	   configDesireCr.set(row, "N/A");
           }
        break;

        case COL_ALLOCATED:
          break;

        // A frame size is refused while the buffer-needed value differs from the backup document's
        // value for this slot and row.
        case COL_FRAMESIZE:
        	int slot = getSlotByTabIndex(getSelectedBlade());
        	boolean isChanged = isBufferSizeModified(getValueAt(row,COL_NEEDED),slot,row);
        	if(isChanged)
        	{	       
        		JOptionPane.showMessageDialog(null, "For the Port " + portNo.get(row).toString() +
                ", Frame Size cannot " +"be configured when Buffers Needed value is specified"," Message", JOptionPane.WARNING_MESSAGE);
                return;
        	}
        	if(!frameSize.get(row).toString().equals(theObj)){
        		 frameSize.set(row,theObj);
            }
            break;

        // The first vclinkInit label maps to false, and any other label to true.
        case COL_VCX: //VC Link Init
          Boolean init;
          if (theObj.equals(PortConstants.vclinkInit[0])) {
            init = false;
          } else {
            init = true;
          }
          vcXltLinkInit.set(row,init);
        break;

        // Converts the chosen fill-word label to its numeric text, the reverse of convertFillWord
        // in getValueAt.
        case COL_FILLWORD:
          String fillWord1 = PortViewUtil.fillWordNumeric((String)theObj) ;
          fillWord.set(row, fillWord1);
           break;

        case COL_ACTUAL_DISTANCE: // link distance
          break;

        // At levels other than LD or LS the entry is first set to "N/A". It is then replaced by
        // theObj unless the buffer-needed check returns early.
        case COL_MAXIMUM_DISTANCE: // Desired Distance
          level = ((Integer)portData.get(row)).intValue();
          if(level == LD_AUTO || level == LS_STATIC){
          
          }else{
        	  estimatedDistance.set(row, "N/A");
          }
          slot = getSlotByTabIndex(getSelectedBlade());
          isChanged = isBufferSizeModified(getValueAt(row,COL_NEEDED),slot,row);
          if(isChanged)
          {	       
          	JOptionPane.showMessageDialog(null, "For the Port " + portNo.get(row).toString() +
                  ", Desired Distance cannot " +"be configured when Buffers Needed value is specified"," Message", JOptionPane.WARNING_MESSAGE);
                  return;
          }
          if(estimatedDistance != null && row < estimatedDistance.size()){
            estimatedDistance.set(row, theObj);
          }       
          break;

        // Level change: stores the new level code and its weight, then makes the dependent columns
        // consistent with the new level.
        case COL_LONGDISTANCE: // Long Distance
          if(portData != null && row < portData.size()) {
            int value;
            int speed;
            int index;
            int oldLevel;
            String desc1 = (String)theObj;
            value = getAllLevels(desc1);
            oldLevel = getAllLevels(desc1);
            // The speed becomes a weight column index: Auto or negative speeds use 2, and
            // otherwise speed minus 1. For example, 4G gives index 3 and 1G gives index 0.
            speed = getPortSpeed(row);
            if(speed <=0){
              index = 2;
            }else {
              index = speed -1;
            }
            int weight = PortSettingDoc.getWeight(oldLevel,index);
              
            newWeight.set(row, new Integer(weight));
            // portData is updated before the recursive setValueAt calls below, so those calls see
            // the new level.
            portData.set(row, new Integer(value));
            // At LD or LS the loaded desired distance is restored when it is numeric. Otherwise
            // "10" is set, but only if Buffer Needed is "N/A".
            if (value == LD_AUTO || value == LS_STATIC) {
            try {
                Integer tempInteger = new Integer((String)bestimatedDistance.get(row));
              setValueAt(bestimatedDistance.get(row),row,COL_MAXIMUM_DISTANCE);
            }catch(Exception ee){
                if(((String)configDesireCr.get(row)).equals("N/A")){
                    setValueAt("10",row,COL_MAXIMUM_DISTANCE);
                }
            }
            } else {
              // Below LD, Buffer Needed, Frame Size and Desired Distance are all set to "N/A". For
              // Frame Size and Desired Distance this is skipped with a warning when Buffer Needed
              // still differs from the backup.
              setValueAt("N/A",row,COL_NEEDED);
              setValueAt("N/A",row,COL_FRAMESIZE);
              setValueAt("N/A",row,COL_MAXIMUM_DISTANCE);
            }
          }
        break;

      }
    }
  }

  /**
   * Text cell editor that shows the buffers-needed warning for its port every time editing stops,
   * then commits the value as usual.
   */
  private class DistanceFieldEditor extends DefaultCellEditor
  {
    String portNumber;
    public DistanceFieldEditor(String portStr)
    {
        super(new JTextField());
        portNumber = portStr;
    }
    
    public boolean stopCellEditing() {
    JOptionPane.showMessageDialog(null, "For the Port " + portNumber +
        ", Desired Distance cannot " +"be configured when Buffers Needed value is specified"," Message", JOptionPane.WARNING_MESSAGE);
        return super.stopCellEditing();
    }    
  }

  /**
   * Label renderer that shows String and Integer values. Because the instance is shared across
   * columns, any other value type keeps the text from the previous cell.
   */
  private class PortDisabledCellRenderer extends DefaultTableCellRenderer {

    private EFDataModel efm;

    public PortDisabledCellRenderer(EFDataModel efm) {
      this.efm = efm;
      setBorder(BorderFactory.createEmptyBorder());
    }

    public Component getTableCellRendererComponent
    (JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column) {
      if (value instanceof String)
        setText((String)value);
      else if (value instanceof Integer)
        setText(((Integer)value).toString());
      return this;
    }
  }

  /**
   * Renders a cell as a combo box holding just the cell's value. It uses the table's own colors
   * for enabled ports with access and the read-only grey otherwise. The row is mapped to a model
   * index through the port number, as in isCellEditable.
   */
  private class PortDistanceCellRenderer extends JComboBox
  implements TableCellRenderer {

    private DefaultComboBoxModel mod;
    private EFDataModel efm;


    public PortDistanceCellRenderer(EFDataModel efm) {
      this.efm = efm;
      setBorder(BorderFactory.createEmptyBorder());
    }

    public Component getTableCellRendererComponent
    (JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column) {

    	int rn,cn;
    	Vector vec = new Vector();
    	vec.add(value);
    	mod = new DefaultComboBoxModel(vec);
    	setModel(mod);
        int cell,format=1;
        int level =0;
        boolean state = true;
        boolean access = false;

        cell = getActualPortNumber(row).intValue();

        cell = efm.getPortNo().indexOf(cell);
        try {
          if(!"CORE_BLADE"
              .equalsIgnoreCase(
                  AdvSwitchFactory.getInstance().getSwitch(false).getSlot(
                      getSlotByTabIndex(getSelectedBlade())).getBladeType())){
            state = ((Boolean)efm.getPortState().get(cell)).booleanValue();
          }
          access = ((Boolean)efm.getAccessLevel().get(cell)).booleanValue();
        }
        catch (Exception ex) {
        }
        // The foreground is only reset in the editable branch. The grey branch keeps whatever
        // foreground was set last.
        if (!state && access){
          super.setBackground(
              table.getBackground());
          super.setForeground(
              table.getForeground());
        }else{
          super.setBackground(NOT_EDITABLE_COLOR);
        }


        return this;
        }

      }

  /**
   * Combo editor whose item list is rebuilt for every edit from the column header, the slot's
   * capabilities and the license. Its renderer shows the items as plain labels.
   */
  private class PortCellEditor extends DefaultCellEditor {

    private DefaultComboBoxModel mod;
    private JComboBox jcb;
    private ComboBoxRenderer cbr;

    public PortCellEditor(JComboBox comboBox, JTable table) {
      super(comboBox);
      cbr = new ComboBoxRenderer(table);
      comboBox.setRenderer(cbr);
    }

    /**
     * Long Distance offers the Xenon list or getLevels for the port's model row. Fillword offers
     * "N/A" alone on C3-supported slots and the three listed switch types, or else
     * PortConstants.fillWord. VC Link Init offers PortConstants.vclinkInit. Any other header keeps
     * the model from the previous edit.
     */
    public Component getTableCellEditorComponent(JTable table,
        Object value,
        boolean isSelected,
        int row,
        int column) {

      jcb = (JComboBox)super.getTableCellEditorComponent(table,
          value,
          isSelected,
          row,
          column);

      Vector vec = new Vector();
      vec.add(value);
      EFDataModel efm =
        (EFDataModel)((BSortedTable)table).getTableSorter().getTableModel();
      Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
      Slot slot = null;
      slot = sw.getSlot(getSlotByTabIndex(getSelectedBlade()));
      String tipText = (String)table.getTableHeader().getColumnModel()
        .getColumn(column).getHeaderValue();
      // The level list follows the port of the view row, and getLevels looks up speed by its model row.
      if (tipText.equals("Long Distance")) {
        if (slot != null && slot.isXenonSupported() )
            mod = new DefaultComboBoxModel(efm.getLevelsForXenon());
        else
            mod = new DefaultComboBoxModel(efm.getLevels(efm.getPortNo().indexOf(getActualPortNumber(row)),slot));
      }else if(tipText.equals("Fillword")){
          if (slot != null){
              int swType = sw.getSwitchType();
              // fill word is not configurable on these switch types
              if(PortViewUtil.isC3SupportedSlot(slot) ||
                      swType == 118 ||
                      swType == 109 ||
                      swType == 133){
                  String[] fillWordNa = {"N/A"};
                  mod = new DefaultComboBoxModel(fillWordNa);
              }else {
                  mod = new DefaultComboBoxModel(PortConstants.fillWord);
              }
          }
      }else if(tipText.equals("VC Link Init")){
          if (slot != null){
              mod =  new DefaultComboBoxModel(PortConstants.vclinkInit);
          }
      }

      jcb.setModel(mod);
      jcb.setSelectedItem(value);
      cbr.setPort(row);
      return jcb;
    }

  }

  /**
   * List renderer for the editor's drop-down. It uses the list's selection colors and shows the
   * item cast to String.
   */
  class ComboBoxRenderer extends JLabel implements ListCellRenderer {

    private int port = 0;
    private JTable table;

    public ComboBoxRenderer(JTable table) {
      setOpaque(true);
      setHorizontalAlignment(LEFT);
      setVerticalAlignment(CENTER);
      this.table = table;
    }

    /*
     * Returns the label set up to display the given value.
     */
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {

      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      String speed = (String)value;
      setText(speed);
      return this;
    }
    void setPort(int port) {
      this.port = port;
    }
  }

  /**
   * Builds the bottom tab pane and the button row, then creates the port-table permission
   * renderer. Tables are only built later, in setPanelFromDoc.
   */
  public ExtendedFabricPanel() {
    setLayout(new BorderLayout());
    setBorder(getTabPanelBorder());
    tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
    tabPane.addChangeListener(this);
    JPanel temp = new JPanel(new BorderLayout());
    temp.add(getSouthPanel(),"South");
    add(temp,"South");
    portTable = new ArrayList();
    // Renders a permission view by putting the matching permission tooltip on every table
    // currently in portTable. The filter-needed view does nothing.
    r_portTable = new AbstractUIContextRenderer(tabPane, "SA_ExFabric_Table")
    {
        public void addStateChangeListener(){}
        public void removeStateChangeListener(){}
        public void renderReadOnlyView()
        {
            renderView(PermissionType.ReadOnly);
        }
        public void renderNoAccessView()
        {
            renderView(PermissionType.NoAccess);
        }
        public void renderFullAccessView()
        {
            renderView(PermissionType.FullAccess);
        }
        public void renderFilterNeededView()
        {
        }

        private void renderView(PermissionType type)
        {
            String tip = "";
            if(type == PermissionType.FullAccess)
            {
                tip = DefaultUIContextRenderer.FullAccess_Tip;
            }
            else if(type == PermissionType.NoAccess)
            {
                tip = DefaultUIContextRenderer.NoAccess_Tip;
            }
            else if(type == PermissionType.ReadOnly)
            {
                tip = DefaultUIContextRenderer.ReadOnly_Tip;
            }
            if(portTable != null)
            {
                for(int i = 0; i < portTable.size(); i++)
                {
                    Object obj = portTable.get(i);
                    if(obj instanceof JComponent)
                    {
                        DefaultUIContextRenderer.attachPermissionInToolTip(
                           (JComponent)obj, tip);
                    }
                }
            }
        }
    };
    // Called here so the permission is in place before renderPortTable and isCellEditable read it.
    r_portTable.beforeActive();
  }

  /**
   * Button row aligned right. The set bits pick which of DocPanel's common buttons appear, and the
   * Apply button gets its own permission renderer.
   */
  private JPanel getSouthPanel()
  {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    panel.setBorder(getCommonButtonBorder());
    BitSet buttons = getEmptyCommonButtons();
    // common buttons shown in this panel
    buttons.set(1);
    buttons.set(2);
    buttons.set(4);

    appendCommonButtons(panel, buttons);
    r_applyButton = new DefaultUIContextRenderer(getApplyButton(),
                                        "SA_ExFabric_Apply_Btn");
    r_applyButton.beforeActive();
    return panel;
  }

  /**
   * Wires renderers, editors, widths and two-line headers into one slot's table. Columns are found
   * by header text, so the headers need to be unique.
   */
  private void renderPortTable(JTable en) {

    EFDataModel efm =
      (EFDataModel)((BSortedTable)en).getTableSorter().getTableModel();

    PortDisabledCellRenderer pdcr = new PortDisabledCellRenderer(efm);
    PortDistanceCellRenderer pdcr2 = new PortDistanceCellRenderer(efm);

    //      Get columns and vary their widths as necessary.
    TableColumn tc;
    pdcr.setHorizontalAlignment(JLabel.CENTER);

    tc = (en).getColumn(efm.getColumnName(COL_PORTNUMBER));
    tc.setPreferredWidth(70);
    tc.setMinWidth(70);
    tc.setCellRenderer(pdcr);

    tc = (en).getColumn(efm.getColumnName(COL_SPEED));
    tc.setPreferredWidth(70);
    tc.setMinWidth(70);
    tc.setCellRenderer(pdcr);


    (en).getColumn(efm.getColumnName(COL_DEGRADED)).setCellRenderer(pdcr);
    (en).getColumn(efm.getColumnName(COL_NEEDED)).setCellRenderer(pdcr);
    tc = (en).getColumn(efm.getColumnName(COL_ALLOCATED));
    tc.setCellRenderer(pdcr);
    tc.setPreferredWidth(105);
    tc.setMinWidth(105);
    (en).getColumn(efm.getColumnName(COL_FRAMESIZE)).setCellRenderer(pdcr);

    // pdcr2 is one instance shared by three columns, so each setToolTipText call replaces the
    // previous one. "Click to get Long Distance Level" is the tooltip left in place.
    tc = (en).getColumn(efm.getColumnName(COL_VCX));
    JComboBox cb = new JComboBox();
    tc.setCellEditor(new PortCellEditor(cb, en));
    pdcr2.setToolTipText("Click to get VC Link init");
    tc.setCellRenderer(pdcr2);
    tc.setPreferredWidth(150);
    tc.setMinWidth(150);

    tc = (en).getColumn(efm.getColumnName(COL_FILLWORD));
    cb = new JComboBox();
    tc.setCellEditor(new PortCellEditor(cb, en));
    pdcr2.setToolTipText("Click to get Fill Word");
    tc.setCellRenderer(pdcr2);
    tc.setPreferredWidth(150);
    tc.setMinWidth(150);

    tc = (en).getColumn(efm.getColumnName(COL_ACTUAL_DISTANCE));
    tc.setCellRenderer(pdcr);
    tc = (en).getColumn(efm.getColumnName(COL_MAXIMUM_DISTANCE));
    tc.setCellRenderer(pdcr);
    tc = (en).getColumn(efm.getColumnName(COL_LONGDISTANCE));
    cb = new JComboBox();
    tc.setCellEditor(new PortCellEditor(cb, en));
    pdcr2.setToolTipText("Click to get Long Distance Level");
    tc.setCellRenderer(pdcr2);
    tc.setPreferredWidth(150);
    tc.setMinWidth(150);

    // Writable permission gives the full-access tip, then no-access, then read-only. With none of
    // these the tip stays empty.
    String tip = "";
    UIPermission er_permission = r_portTable.getPermission();
    if(er_permission.isWritable())
    {
        tip = DefaultUIContextRenderer.FullAccess_Tip;
    }
    else if(er_permission.isNoAccess())
    {
        tip = DefaultUIContextRenderer.NoAccess_Tip;
    }
    else if(er_permission.isReadOnly())
    {
        tip = DefaultUIContextRenderer.ReadOnly_Tip;
    }
    
    if(pdcr != null)
    {
        DefaultUIContextRenderer.attachPermissionInToolTip(pdcr, tip);
    }
    if(pdcr2 != null)
    {
        DefaultUIContextRenderer.attachPermissionInToolTip(pdcr2, tip);
    }

    TableColumn column = null;
    int numColumns = efm.getColumnCount();
    for (int i = 0; i < numColumns; i++) {
        String columnName = efm.getColumnName(i); 
        (en).getColumn(columnName).setHeaderRenderer(
             new CommonMultiLineHeaderRenderer(columnName, 2));
    }
  }

  /**
   * Gives the port number shown in a view row of the selected tab's table by finding the "Port
   * Number" column through its displayed name, so column moves and sorting are followed. Gives 0
   * if that column is not found.
   */
  private Integer getActualPortNumber( final int row) {
    int index = tabPane.getSelectedIndex();
    Integer value = 0;
    String tabTitle = null;
    // With no selected tab, as in the single-table view, the title falls back to "Slot_0", which
    // is the title given to slot 0's table.
    if (index < 0 ) {
        tabTitle = "Slot_0";
    }else {
        tabTitle = tabPane.getTitleAt(index);
    }
    BSortedTable table = efpTables.get(tabTitle);
    EFDataModel efm =
          (EFDataModel)
              table.getTableSorter().getTableModel();
    Object value1 = null;
    int col = 0;
    int noOfCols = table.getColumnCount();
    String colName = efm.headers[COL_PORTNUMBER];
    for (int i = 0; i < noOfCols; i++) {
        if (table.getColumnName(i).equals(colName)) {
            value = (Integer)table.getValueAt(row, i);
            break;
        }
    }
    
 return value;
  }

  private int getSelectedBlade() {
    return selectedBlade;
  }

  private JPanel getTablePanel(JTable table) {
    ((BSortedTable)table).setToolTipAlwaysOn(true);
    return new TitledPanel(((BSortedTable)table).getTableWithCustomHeader(),
                                "Extended Fabric Administration");
  }

  /**
   * Handles a tab change. Before leaving the old tab it checks for unapplied changes and lets the
   * user apply, discard or go back. Calling setSelectedIndex to go back fires this method again,
   * but selectedBlade already equals the reverted index, so that nested call returns at the
   * equality check.
   */
  public void stateChanged(ChangeEvent e) {
    int currBlade = 0;
    try {
      isStateChanged = true;
      oldIndex = selectedBlade;
      selectedBlade = tabPane.getSelectedIndex();
      currBlade = selectedBlade;
      if (oldIndex == selectedBlade) {
        return;
      }
      try {
        // An old index outside the tab range skips verification, and the new selection is kept.
        if (oldIndex < 0 || oldIndex > tabPane.getTabCount()) {
          return;
        }
        else {
          // verifyApplied is run with selectedBlade pointing at the tab being left, so the check
          // covers that slot's data. The new index is restored afterwards.
          selectedBlade = oldIndex;
          verifyApplied();
          selectedBlade = currBlade;
          oldIndex = selectedBlade;
        }
      }
      catch (ChangesNotAppliedException ce) {
        // Button 0 applies, 1 discards through reset(), and any other answer returns to the old
        // tab.
        int clickedButton = showDialog("Changes not applied", null);
        if (clickedButton == 0) {
          // apply the pending changes before switching tabs
          int result = apply(null, null, false);
          // A non-zero apply result means the changes did not go through, so the user is held on
          // the old tab.
          if (result != 0) {
            selectedBlade = oldIndex;
            tabPane.setSelectedIndex(selectedBlade);
            return;
          }
          else {
            selectedBlade = currBlade;
          }
        }
        else if (clickedButton == 1) {
          // discard the pending changes
          selectedBlade = currBlade;
          reset();
        }
        else {
          selectedBlade = oldIndex;
          tabPane.setSelectedIndex(selectedBlade);
        }
        return;
      }
      catch (DataFormatException de) {
        // A YES answer returns to the old tab. Otherwise the new tab is kept and the changes are
        // discarded.
        int clickedButton = showDialog(
            "Changes Not Applied",
            de.getMessage() + "\n" +
            "The changes can not be saved." + "\n" +
            "Do you want to go back?", JOptionPane.YES_OPTION,
            0);
        if (clickedButton == JOptionPane.YES_OPTION) {
          tabPane.setSelectedIndex(oldIndex);
          return;
        }
        else {
          selectedBlade = currBlade;
          reset();
          return;
        }
      }
    }
    catch (Exception ex) {
        logger.error("ExtendedFabricSetting: Exception in stateChanged method.", ex);
        getContext().showException(ex.getMessage());
    }
    finally {
       // Cleared whatever path was taken, so setDocFromPanel goes back to reading the live tab
       // selection.
       isStateChanged = false;
    }
  }

  /**
   * Returns short string descriptor for this panel.
   */
  public String getDisplayName() {
    return DISPLAY_NAME;
  }

  /**
   * Returns the tool tip for this panel.
   */
  public String getTip() {
    return DOC_TIP;
  }

  /**
   * Syncs panel state into the document. It commits pending cell edits, records the
   * extended-fabric mode, and sets the selected slot on both the working and the backup document.
   * Failures are shown to the user rather than thrown.
   */
  public final void setDocFromPanel() throws DataFormatException {
    int startBlade = 0;
    PortSettingDoc doc = null;
    Boolean b = false;
    Object obj = null;
    int bladeNum = -1;
    try {
        doc = (PortSettingDoc) getDoc();
        startBlade = doc.getStartBlade();
        // Stopping edits commits values still open in a cell editor into the model lists before
        // the document is used.
        if (portTable != null) {
          for (int i = 0; i < portTable.size(); i++) {
            stopTableEdits((JTable)portTable.get(i));
          }
        }

        if (startBlade == 0) {
          doc.setSelectedBlade(startBlade);
          selectedBlade = startBlade;
        }
        // A missing "extFabEnabled" attribute counts as false.
        Object fullManagement = getContext().getAttribute("extFabEnabled");
        doc.setExtFabMode ( fullManagement != null ?  ((Boolean)fullManagement).booleanValue() : false);
        // The single view always uses blade 0. In the tabbed view the live tab selection is used,
        // except inside stateChanged, where selectedBlade names the tab being verified.
        if (startBlade == 0) {
          bladeNum = getSelectedBlade();
        } else {
          if (!isStateChanged) {
            bladeNum = tabPane.getSelectedIndex();
          } else {
            bladeNum = getSelectedBlade();
          }
        }
        if (bladeNum < 0) {
          showException("No Active Slots to Change.");
          return;
        }
        // The tab index becomes a slot number for both documents, so later lookups read the same
        // slot.
        doc.setSelectedBlade(getSlotByTabIndex(bladeNum));
        ((PortSettingDoc) getBackupDoc()).setSelectedBlade(getSlotByTabIndex(bladeNum));
    }
    catch (Exception e) {
        showException("ExtendedFabric: Exception in setDocFromPanel: " + e.getMessage());
    }
  }
  
  /**
   * True when the value differs from the backup document's frame size for that slot and row. For
   * example, "2048" against a backup "N/A" counts as modified.
   */
  private boolean isFrameModified(Object obj,int slot,int row)
  {
	  boolean isChanged = false;
	  if(obj.equals(((PortSettingDoc) getBackupDoc()).getFrameSize(slot).get(row)))
	  {
		  isChanged =  false;
	  }
	  else
	  {
          isChanged =  true;
	  }
	  return isChanged;	  
  }
  
  /**
   * True when the value differs from the backup document's buffer-needed entry for that slot and
   * row.
   */
  private boolean isBufferSizeModified(Object obj,int slot,int row)
  {
	  boolean isChanged = false;
	  if(obj.equals(((PortSettingDoc) getBackupDoc()).getConfDesCr(slot).get(row)))
	  {
		  isChanged =  false;
	  }
	  else
	  {
          isChanged =  true;
	  }
	  return isChanged;	  
  }

  /**
   * Rebuilds every table from the document. It creates one table per slot with a non-negative port
   * count, disables tabs for empty or FAULTY slots, picks the selected tab, restores persisted
   * table layout, and renders permissions.
   */
  public final void setPanelFromDoc() {
    Object obj = null;
    int bladeNum = -1;
    int noEnabledTab = 0;
    boolean extLicense = false;
    try {
      PortSettingDoc doc = (PortSettingDoc) getDoc();
      if (doc == null) {
        getContext().showException("ExtendedFabricPanel: Doc is NULL");
        return;
      }
      // Cleared so that only tables built in this pass get tooltips and edit stops.
      if (portTable != null && portTable.size() > 0) {
        portTable.clear();
      }
     // Read once and handed to every slot's model.
     Object fullManagement = getContext().getAttribute("extFabLicense");
     if (fullManagement != null) {
       extLicense = ((Boolean)fullManagement).booleanValue();
     }
      int pNo = doc.getBladeCount();
      int startBlade = doc.getStartBlade();
      
      // The single view removes the previous table. The tabbed view keeps the selected index to
      // restore later and removes all tabs, or adds the tab pane the first time.
      if(startBlade == 0){
          if(centerPanel != null){
              this.remove(centerPanel);
              centerPanel = null;
          }
      }
      else if(tabPane != null)  {
          if (tabPane.getTabCount() > 0){
            noEnabledTab = tabPane.getSelectedIndex();
            tabPane.removeAll();
          }else{
            this.add(tabPane, BorderLayout.CENTER);
          }
      }

      int active = 0;
      int count = -1;
      // Slots run from the start blade to the blade count inclusive. A negative port count skips
      // the slot without using a tab index, so tab indexes stay dense. For example, with slots 1
      // to 4 and slot 2 skipped, slot 3 becomes tab 1.
      for (int i = startBlade; i <=pNo; i++) {
        int numPorts = doc.getNumPorts(i);
        logger.debug("Num of ports: {0}", numPorts);

        if (numPorts < 0){
          continue;
        }

        count++;

        // Records the tab-index-to-slot mapping that getSlotByTabIndex reads.
        setSlotNum(count, i);
        String titleName = "Slot_" + i;

        String blstate = doc.getBladeState(i);
        EFDataModel efm = null;
        // Slots with no ports or in FAULTY state get a table with a null model and are not filled
        // or added to portTable.
        if (numPorts != 0 && !blstate.equals("FAULTY")) {
          efm = new EFDataModel();
        }
        // The model receives the view row here and maps it to the right port itself.
        BSortedTable en = new BSortedTable(efm,
            0,
            1,
            true,
            true) {
          public boolean isCellEditable(int row, int column)
          {
            return getTableSorter().getTableModel().isCellEditable(row,column);
          }

          // Greys cells drawn by the combo renderer when the port is disabled or not accessible,
          // using the same lookup as isCellEditable. Other renderers are left as they are.
          public Component prepareRenderer(TableCellRenderer renderer, int row1, int column1)
          {
            int cell=0,format=1;
            int level =0;
            boolean state = true;
            boolean access = false;
            Component c = super.prepareRenderer(renderer, row1, column1);
            if (renderer instanceof PortDistanceCellRenderer)
            {
              cell = getActualPortNumber(
                  row1).intValue();
              EFDataModel model = (EFDataModel) getTableSorter().getTableModel();
              cell = model.getPortNo().indexOf(cell);
              try {
                if(!"CORE_BLADE".equalsIgnoreCase(
                    AdvSwitchFactory.getInstance().getSwitch(false).getSlot(
                        getSlotByTabIndex(getSelectedBlade())).getBladeType())){
                  state = ((Boolean)model.getPortState().get(cell)).booleanValue();
                }
                access = ((Boolean)model.getAccessLevel().get(cell)).booleanValue();
              }
              catch (Exception ex)
              {
              }
              if (state || !access)
              {
                c.setBackground(NOT_EDITABLE_COLOR);
              }
            }
            return c;
          }
        };

        // Registered under its title before the models are filled, so getActualPortNumber can find
        // it during rendering.
        en.setRowHeight(21);
        efpTables.put(titleName, en);
        JPanel tablePanel = getTablePanel(en);
        centerPanel = tablePanel;
        // The single view shows the table directly and pins the selection to blade 0. The tabbed
        // view adds a tab whose tooltip includes the blade state.
        if (startBlade == 0) {
          add(tablePanel, BorderLayout.CENTER);
          doc.setSelectedBlade(startBlade);
          selectedBlade = startBlade;
          validate();
        }
        else {
          tabPane.addTab(titleName, null, tablePanel, titleName + ": " +
                         blstate);
        }

        // Every list the model reads is set before renderPortTable, because rendering and
        // editability look up portState, accessLevel and portNo.
        if (numPorts != 0 && !blstate.equals("FAULTY")) {
          efm.setCurrentWeight(doc.getCurrentWeight(i));
          efm.setNewWeight(doc.getNewWeight(i));
          efm.setNumPorts(doc.getNumPorts(i));
          efm.setPortDistance(doc.getPortDistance(i));
          efm.setVcXltLinkInit(doc.getVcXltLinkInit(i));
          efm.setFillWord(doc.getFillWord(i));
          efm.setPortSpeed(doc.getPortSpeed(i));
          efm.setPortType(doc.getPortType(i));
          efm.setBufferAllocated(doc.getBufferAllocated(i));

          efm.setActualDistance(doc.getActualDistance(i));
          efm.setFrameSize(doc.getFrameSize(i));
          efm.setConfDesireCr(doc.getConfDesCr(i));

          efm.setEstimatedDistance(doc.getEstimatedDistance(i));
          efm.setDegradedMode(doc.getDegradedMode(i));
          efm.setBufferDesired(doc.getBufferDesired(i));
          efm.setPortNo(doc.getPortNo(i));
          efm.setPortState(doc.getPortState(i));
          efm.setAccessLevel(doc.getAccessLevel(i));

          efm.setExtLicense(extLicense);
          portTable.add(en);

          renderPortTable(en);
          en.sizeColumnsToFit(-1);
          en.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        }
        else {
          // In the tabbed view, tabs of slots without usable ports stay visible but disabled.
          if (startBlade > 0) { // disable tabs for super panel view
            tabPane.setEnabledAt(tabPane.indexOfTab(titleName), false);
          }
        }
      }

           // Selects the first enabled tab and records it as the slot on both documents and as
           // oldIndex. Selecting it can fire stateChanged.
           if (startBlade != 0) {
           // tabbed view: select the first enabled tab
             boolean allDisabled = true;
             for (int j = 0; j < tabPane.getTabCount(); j++) {
               if (!tabPane.isEnabledAt(j)) {
                 continue;
               }
               else {
                 doc.setSelectedBlade(getSlotByTabIndex(j));
                 ( (PortSettingDoc) getBackupDoc()).setSelectedBlade(
                     getSlotByTabIndex(j));
                 tabPane.setSelectedIndex(j);
                 oldIndex = j;
                 allDisabled = false;
                 break;
               } // if not disabled
             }
             // With every tab disabled, the first tab's content is replaced by a message label.
             if (allDisabled) {
               JPanel tempPanel = (JPanel) tabPane.getComponentAt(0);
               tempPanel.removeAll();
               tempPanel.setLayout(new GridLayout(1, 1));
               tempPanel.add(new JLabel("No ports found in the system!!!",
                           JLabel.CENTER));
              tabPane.setSelectedIndex(0);
           } else {
               // The tab selected before the rebuild is selected again when it is still enabled.
               if (noEnabledTab != oldIndex) {
                   if (tabPane.isEnabledAt(noEnabledTab)) {
                       tabPane.setSelectedIndex(noEnabledTab) ;
                       oldIndex = noEnabledTab;
                   }
              }
           }

         }
         else {
    // single panel view
           doc.setSelectedBlade(startBlade);
           ( (PortSettingDoc) getBackupDoc()).setSelectedBlade(startBlade <
               1 ? 0 : startBlade);
           // Single view: slot 0 on both documents, with both indexes reset to the start blade.
           oldIndex = startBlade;
           selectedBlade = startBlade;
         }
         {
             //Restore the persisted layout for the table of the selected tab
             int selectedTab = tabPane.getSelectedIndex();
             // Persistence: the selected tab's previous persister is registered and saved, its
             // layout is restored into that table, and then fresh persisters are made for every
             // table from the saved properties. With no selected tab only the save runs.
             String selectedPanelTitle = null;
             if (selectedTab != -1 ) {
                 selectedPanelTitle = tabPane.getTitleAt(selectedTab);
             }
             BTablePersister persister = null;
             if (selectedPanelTitle != null) {
                 persister = efpTablePersister.get(selectedPanelTitle);
                 if (persister != null) {
                     //Register the persister corresponding to this table
                     WTPreferences.getInstance().getMap().put(
                             "switch.admin.efp.table", persister);
                 }
             }
             //Save the table preferences
             WTPreferences.getInstance().save("switch.admin.efp.table");
             if (selectedPanelTitle != null){
                 BSortedTable table = efpTables.get(selectedPanelTitle);
                 WTPreferences.getInstance().restore(table,
                 "switch.admin.efp.table");
             }
             //Set the persisters in the table
             for(String title : efpTables.keySet()) {
                 BTablePersister bt =  new BTablePersister(efpTables.get(title), "switch.admin.efp.table", WTPreferences.getInstance().getProperties("switch.admin.efp.table"));
                 efpTablePersister.put(title, bt);
              }
         }

        // Applies the table permission tooltips to the tables just built.
        r_portTable.render();
    }
    catch (Exception e) {
        logger.debug("ExtendedFabricPanel: Exception in setPanelFromDoc: ", e);
        getContext().showException(e.getMessage());
    }
  }

  /**
   * Validates the selected slot's edits and pushes them through DocPanel.apply after a warning
   * dialog. It returns -8 when the document is null, -2 when validation fails, 0 when the platform
   * refuses long-distance changes, and otherwise super.apply's result.
   */
  public int apply() {

    int tab, startBlade;
    PortSettingDoc doc = null;
    int errorCode = -8;
    int index = 0;
    startBlade = 0;

    // The backup document holds the values last loaded, and edits are detected by comparing
    // against it.
    PortSettingDoc origiDoc = (PortSettingDoc)getBackupDoc();

    // Pending cell edits are committed before any list is read.
    if (portTable != null) {
      for (tab = 0; tab < portTable.size(); tab++) {
        stopTableEdits((JTable)portTable.get(tab));
      }
    }
    if (tabPane != null) {
      index = tabPane.getSelectedIndex();
    }
    try {
      doc = (PortSettingDoc) getDoc();
      if (doc == null) {
          getContext().showException("ExtendedFabricPanel: Doc is NULL");
          return errorCode;
      }
      startBlade = doc.getStartBlade();
    }
    catch (Exception e) {
        logger.debug("ExtendedFabricPanel: Exception in apply method.", e);
        getContext().showException(e.getMessage());
    }
    // Slot 0 in the single view, otherwise the slot behind the selected tab.
    int portNo = startBlade==0 ? 0: getSlotByTabIndex(index);

    ArrayList indexDistance = doc.getPortDistance(portNo);
    ArrayList indexDistanceOri = origiDoc.getPortDistance(portNo);
    ArrayList desDistance = doc.getEstimatedDistance(portNo);
    ArrayList desDistanceOri = origiDoc.getEstimatedDistance(portNo);
    ArrayList confDesCr = doc.getConfDesCr(portNo);
    ArrayList confDesCrOri = origiDoc.getConfDesCr(portNo);
    ArrayList FrameSize = doc.getFrameSize(portNo);
    ArrayList FrameSizeOri = origiDoc.getFrameSize(portNo);
    ArrayList portNumber = doc.getPortNo(portNo);

    StringBuffer errorMsg2 = new StringBuffer();
    StringBuffer errorMsg = new StringBuffer(); 

    // Each call checks that every non-"N/A" entry of one column parses as an integer, adding one
    // message line per bad port.
    validateValues(indexDistance,indexDistanceOri,desDistance,desDistanceOri,portNumber,errorMsg,"Desired Distance");
    validateValues(indexDistance,indexDistanceOri,confDesCr,confDesCrOri,portNumber,errorMsg,"Buffer Needed");
    validateValues(indexDistance,indexDistanceOri,FrameSize,FrameSizeOri,portNumber,errorMsg,"Frame Size");
    
    String str = errorMsg.toString();
    String errMsg = str + errorMsg2.toString();
    // Any bad value stops the apply with an error dialog, and the edits stay in the table.
    if(errMsg.length() > 0)
    {
      showErrorDialog(errMsg);
      return -2;
    }
    
    // On the ELARA switch type, any change to the level or desired-distance lists is rejected with
    // an error and discarded by reset().
    if(!(indexDistance.equals(indexDistanceOri) && desDistance.equals(desDistanceOri)) &&
            (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == SwType.ELARA.getType())){
        JOptionPane.showMessageDialog(this,"Long Distance cannot be modified on this platform.", 
                "Error", JOptionPane.ERROR_MESSAGE);
            reset();
        return 0;
    } else {
        // Warning text stored for DocPanel to show as a confirmation before applying.
        StringBuffer sb = new StringBuffer();
        sb.append("WARNING: Changing the long distance settings may result\n");
        sb.append("in some ports becoming disabled due to lack of buffer credits.\n");
        sb.append("LD: Port may be buffer limited if cable is longer than estimated.\n");
        sb.append("LS: Port may be reserving more credits depending on port speed.\n");
        sb.append("Would you like to continue?");
        setDialogMessage(null, sb.toString());
        setShowDialog(true);
        displayInfo=true;
        // The tab selection is restored afterwards, and the content is refreshed only when the
        // result is 0.
        errorCode = super.apply();
        if (tabPane != null) {
            tabPane.setSelectedIndex(index);
        }            
        if (errorCode == 0) {
            showContent();
        }
        displayInfo = false;
        return errorCode;
    }
  }

    /**
     * Checks one column's list for non-numeric entries. Only the value list and the port numbers
     * are read. For example, "abc" at a row whose port is 5 adds "Port 5: Invalid Frame Size
     * value...". A null entry also lands in the catch and is reported the same way. Negative
     * numbers pass, since only parsing is checked.
     */
    private void validateValues(final ArrayList indexDistance_Array,
            final ArrayList indexDistanceOri_Array, ArrayList desDistance_Array,
            final ArrayList desDistanceOri_Array, final ArrayList portNumber_Array,final StringBuffer errMsg,final String attribute) {
    	  for(int i=0;i<desDistance_Array.size();i++){
    		  try{
    			  	if(!desDistance_Array.get(i).equals("N/A")){
	    			 	Integer.parseInt((String) desDistance_Array.get(i));
	    			 	
    			  	}
    		  	}catch(Exception e){
    		  		Integer portNum = (Integer) portNumber_Array.get(i);
    		  		errMsg.append("Port "+portNum+": Invalid " + attribute + " value. Only numerical values allowed.\n");
    		  	}
    	  }
    	 
      }

  /**
   * Warning dialog parented to the applet's frame.
   */
  private void showErrorDialog(final String errorMsg)
  {
      JOptionPane.showMessageDialog(getContext().getAppletParentFrame(),
              errorMsg , "Extended Fabric Error",
      JOptionPane.WARNING_MESSAGE);
  }
  
  /**
   * Override finalize method
   * un register all UIContextRenderers
   */
  protected void finalize() throws Throwable{
      // Deactivates both permission renderers when the panel is finalized.
      r_portTable.afterDeactive();
      r_applyButton.afterDeactive();
      super.finalize();
  }
  
}

/*
 * Shows per-port switch settings in an editable table and writes edits back into lists taken from
 * PortSettingDoc. It uses one tab per slot, or a single table when the doc's start blade is 0.
 * setPanelFromDoc builds a PortSettingModel for each slot, and renderPortTable installs renderers
 * and per-row combo editors that JTableX looks up through RowEditorModel. setDocFromPanel ends
 * open edits and records the selected slot; apply validates the allowed port types, warns about
 * enable or disable changes, calls DocPanel's apply and schedules a refresh. stateChanged handles
 * unapplied changes on a tab being left, and AdminMouseAdapter checks clicks on the Enable Port
 * and Enable Trunking columns.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Acts as its own tab ChangeListener. selectedBlade and oldIndex are tab indexes, not slot
 * numbers, and getSlotByTabIndex converts them.
 */
public class PortSettingPanel extends DocPanel implements ChangeListener, SwitchAdminConstantsIf{
	private static Logger logger = WTLoggerFactory.getLogger(PortSettingPanel.class);
	private static final String DISPLAY_NAME = "Ports";
	private static final String TOOL_TIP_NAME = "Configure Port Setting parameters";
	private static final int  TRUNKCOLUMN = 3;
	private static final int FICONCUP_MAX_PORTNAME = 24;
	/**
	 * Longest port name that setValueAt and the name editor accept. setPanelFromDoc sets it to 24
	 * in FMS mode and to MAX_PORTNAME otherwise.
	 */
	private int maxPortName = MAX_PORTNAME;
	private JTabbedPane tabPane;	

	private boolean showTrunkInfo = false;	
	
	/**
	 * Holds one JTableX per slot that got a model, in tab order but skipping disabled tabs. With
	 * start blade 0 it holds only terminatorTable.
	 */
	private ArrayList portTable;
	private JPanel terminatorPanel;


	/**
	 * Single table used when the doc's start blade is 0. It is built once and gets a new model on
	 * each setPanelFromDoc.
	 */
	private JTableX terminatorTable;
	/**
	 * Index of the tab treated as current. stateChanged moves it and briefly points it back at the
	 * tab being left.
	 */
	private int selectedBlade;
	/**
	 * Tab index selected before the latest change. stateChanged compares it with selectedBlade to
	 * ignore events that do not move the tab.
	 */
	private int oldIndex;
	/**
	 * True only while stateChanged runs; setDocFromPanel then takes the tab from selectedBlade
	 * instead of from tabPane.
	 */
	private boolean isStateChanged;
	private boolean isReset;
	/**
	 * Set while setDocFromPanel ends table edits, so a bad port name is only recorded and not
	 * shown.
	 */
	private boolean isSetDoc = false;
	/**
	 * Message for the last rejected port name. setDocFromPanel clears it first and afterwards
	 * throws it as a DataFormatException.
	 */
	private String invalidPortname = null;
	private JScrollBar scrollbar = null;	
	private JScrollPane scrollpane = null;	
	
	/**
	 * Column indexes into PortSettingModel.headers. JTableX, isCellEditable, setValueAt and
	 * getValueAt all switch on these, so their order must match the headers array.
	 */
	private static final int COL_PORTNUMBER = 0;
	private static final int COL_LICENSE    = 1;	
	private static final int COL_CFG_DPOD   = 2;	
	private static final int COL_ALLOWFLPORT  = 3;	
	private static final int COL_ALLOWFPORT = 4;
	private static final int COL_ALLOWEPORT  = 5;	
	private static final int COL_PORTTYPE   = 6;	
	private static final int COL_TRUNK 	    = 7;
	private static final int COL_STATUS     = 8;
	private static final int COL_PERSISTENT = 9;
	private static final int COL_STATE 		= 10;
	private static final int COL_SPEED 		= 11;
	private static final int COL_NEWSPEED 	= 12;
	private static final int COL_PORTNAME 	= 13;

	/**
	 * Type labels that getOfflinePortType returns from the three allow flags. ONLINE is compared
	 * with a port's logical state, ignoring case.
	 */
	private static final String E_PORT       = "E-Port";
	private static final String F_PORT       = "F-Port";
	private static final String L_PORT       = "L-Port";
	private static final String U_PORT       = "U-Port";
	private static final String G_PORT       = "G-Port";
	private static final String FL_PORT      = "F-Port,L-Port";
	private static final String FE_PORT      = "F-Port,E-Port";
	private static final String EL_PORT      = "E-Port,L-Port";
	private static final String OFFLINE		 = "Offline";
	private static final String ONLINE		 = "Online";

	/**
	 * Renders a cell as a combo box holding only the cell's value, so a column with per-row combo
	 * editors looks like a combo when not being edited. It is used for both Change Speed and
	 * Configure DPOD.
	 */
	private class PortSpeedCellRenderer extends JComboBox implements TableCellRenderer {
		private DefaultComboBoxModel mod;

		public PortSpeedCellRenderer() {
			setBorder(BorderFactory.createEmptyBorder());
		}

		public Component getTableCellRendererComponent(
							JTable table, Object value,
							boolean isSelected, boolean hasFocus,
							int row, int column) {

			// Makes a fresh one-item model on each call, because the same component is
			// reconfigured for every cell it paints.
			Vector vec = new Vector();
				vec.add(value);
				mod = new DefaultComboBoxModel(vec);
				setModel(mod);
			return this;
		}
	}
	
	/**
	 * JTable whose Configure DPOD and Change Speed cells take their editors from a RowEditorModel,
	 * so each port can offer its own choices. Every other column uses JTable's usual editor
	 * lookup.
	 */
	private class JTableX extends JTable {
		protected RowEditorModel rm;

		public JTableX() {
			super();
			rm = null;
		}

		public JTableX(TableModel tm) {
			super(tm);
			rm = null;
		}

		public JTableX(TableModel tm, TableColumnModel cm) {
			super(tm, cm);
			rm = null;
		}

		public JTableX(TableModel tm, TableColumnModel cm, ListSelectionModel sm) {
			super(tm, cm, sm);
			rm = null;
		}

		public JTableX(int nRows, int nColumns) {
			super(nRows, nColumns);
			rm = null;
		}

		public JTableX(Vector rowData, Vector columnNames) {
			super(rowData, columnNames);
			rm = null;
		}

		public JTableX(Object [][] rowData, Object[] columnNames) {
			super(rowData, columnNames);
			rm = null;
		}

		public JTableX(TableModel tm, RowEditorModel rm) {
			super(tm, null, null);
			this.rm = rm;
		}

		public void setRowEditorModel(RowEditorModel rm) {
			this.rm = rm;
		}

		public RowEditorModel getRowEditorModel() {
			return rm;
		}

		/**
		 * With no RowEditorModel, or no entry for the row, the result is null. JTable's editCellAt
		 * starts no edit on a null editor, so those cells stay read-only.
		 */
		public TableCellEditor getCellEditor(int row, int col) {
			TableCellEditor columnEditor;
			if(col == COL_CFG_DPOD || col == COL_NEWSPEED) {
				if(rm == null) {
					columnEditor = null;
				}
				else { 
					columnEditor = rm.getEditor(row, col);
				}
			}
			else {
				columnEditor = super.getCellEditor(row, col);
			}
			return columnEditor;
		}
	}

// Editors cannot be provided on a per row basis for a TableColumn, only at the level of a
// TableModel. This model provides editors on a per row and column basis. When getEditor(row,col)
// is called on the table, it delegates the task to its RowEditorModel to find a matching editor
// for the row and column.

	private class RowEditorModel {
		/**
		 * Stores editors keyed by the string "row,col"; for example, row 3 of Change Speed is
		 * "3,12". Adding the same row and column again replaces the earlier editor.
		 */
		private Hashtable data;

		public RowEditorModel() {
			data = new Hashtable();
		}
		
		public void addEditorForRow(int row, int col, TableCellEditor e) {
			String key = row + "," + col;
			data.put(key, e);
		}
		
		public void removeEditorForRow(int row, int col) {
			String key = row + "," + col;
			data.remove(key);
		}
		
		public TableCellEditor getEditor(int row, int col) {
			String key = row + "," + col;
			return (TableCellEditor)data.get(key);
		}
	}
	private class PortTopologyCellRenderer extends JComboBox implements TableCellRenderer {

		private DefaultComboBoxModel mod;

		public PortTopologyCellRenderer() {
			setBorder(BorderFactory.createEmptyBorder());
		}

		public Component getTableCellRendererComponent(
							JTable table, Object value,
							boolean isSelected, boolean hasFocus,
							int row, int column) {

			Vector vec = new Vector();
				vec.add(value);
				mod = new DefaultComboBoxModel(vec);
				setModel(mod);
			return this;
		}
	}

	/**
	 * Table model over one slot's ports. Each ArrayList holds one entry per port row, is set from
	 * PortSettingDoc by setTableModel, and is read and written in place by getValueAt and
	 * setValueAt. The row count comes from numPorts, not from the lists, so a null or short list
	 * yields an empty string for the missing cells and ignores writes to them.
	 */
	private class PortSettingModel extends AbstractTableModel {
		private String[] headers = {"Port Number", "Licensed Port", "Configure DPOD", "L-Port", "F-Port", "E-Port", "Current Type", "Enable Trunking", "Enable Port",
									"Persistent Disable", "Port State", "Current Speed", "Change Speed" ,"Port Name"};
		/**
		 * Change Speed labels, where a label's index is the stored speed code.
		 */
		private String[] allSpeedLabels = { "Negotiate", "1G", "2G", "4G"};
		private String[] topologyLabels = { "U-Port", "G-Port[Pt-to-Pt]", "L-Port[Loop]"};
		private int numPorts = 0;

		private ArrayList portLicense = null;
		private ArrayList persistentDisable = null;
		private ArrayList trunkStatus = null;
		private ArrayList portStatus = null;
		private ArrayList portSpeed = null;
		private ArrayList portStateName = null;
		private ArrayList currValue = null;
		private ArrayList portName = null;
		private ArrayList areaID = null;
		/**
		 * After setTableModel, holds one String[] of speed choices per port, built by
		 * convertSpeedCaptoSpeedLabel. renderPortTable turns each into that row's combo editor.
		 */
		private ArrayList portSpeedCap = null;
		private ArrayList portSpeedLabel = null;
		private boolean hasSwappedPort;
		/**
		 * Whether the switch is enabled. False blocks enabling ports and lets DPOD be edited
		 * whatever the port's state.
		 */
		private boolean switchStatus = true;
		private boolean interOpMode = false;
		private ArrayList portType = null;
		private ArrayList allowFPort = null;
		private ArrayList allowEPort = null;
		private ArrayList allowFLPort = null;
		private ArrayList logicalState = null;
		private ArrayList physicalState = null;
		/**
		 * Per-port DPOD strings. Stored "Yes" and "No" display as "None" and drive getLicense,
		 * while combo edits store "Reserve", "Release" or "None".
		 */
		private ArrayList dynamicPOD = null;
		/**
		 * Licence limit from the doc, which getLicense uses to decide whether another port could
		 * still be licensed.
		 */
		private int maxLicensedPort = 0; 

		private String ERROR_PORT_ONLINE = "Port is online. Please offline the Port state\nprior to configure the dynamic POD.\n";

		public ArrayList getPortSpeedCap() {
			return portSpeedCap;
		}

		public void setPortSpeedCap(ArrayList portSpeedCap) {
			this.portSpeedCap = portSpeedCap;
		}

		public void setMaxNumOfLicensedPorts(int maxLicensedPorts) {
			this.maxLicensedPort = maxLicensedPorts; 
		}

		public int getMaxNumOfLicensedPorts() {	
			return this.maxLicensedPort; 
		}

		/**
		 * Turns each port's comma-separated speed list into combo labels, led by "Negotiate", with
		 * "G" appended to each token. For "1,2,4" the string length is 5, so countTokens is 3 and
		 * the array holds 4 entries: Negotiate, 1G, 2G, 4G.
		 */
		public ArrayList convertSpeedCaptoSpeedLabel(ArrayList speedcaplist){
			ArrayList speedList = new ArrayList();
			int size = speedcaplist.size();
			for (int j =0; j <size; j++) {
				String listItem = (String)speedcaplist.get(j);
				StringTokenizer st = new StringTokenizer(listItem,",");
				int countTokens = (listItem.length()+1)/2;
				logger.debug("speedItem ={0} ", countTokens + 1);
				String[] speedItem = new String[countTokens + 1];
				int i = 1;
				speedItem[0] = new String("Negotiate");
				while(st.hasMoreTokens()) {
				speedItem[i] = new String(st.nextToken() + "G");
				i++;
				}
				speedList.add(speedItem);
			}
			logger.debug("speedList::{0}", speedList);
			return speedList;
		}

		public ArrayList getPortLicense() {
			return portLicense;
		}
		
		public void setPortLicense(ArrayList portLicense) {
			this.portLicense = portLicense;
		}

		public void setSwitchStatus(boolean status){
			this.switchStatus = status;
		}
		
		public boolean getSwitchStatus(){
			return this.switchStatus;
		}
		public void setInterOpMode(boolean mode){
			this.interOpMode = mode;
		}
		
		public boolean isInterOpMode(){
			return this.interOpMode;
		}
		
		public void setTrunkStatus(ArrayList trunkStatus) {
			this.trunkStatus = trunkStatus;
		}

		public void setPersistentDisable(ArrayList persistentDisable) {
			this.persistentDisable = persistentDisable;
		}
		
		public void setPortStatus(ArrayList portStatus) {
			this.portStatus = portStatus;
		}

		public void setPortSpeed(ArrayList portSpeed) {
			this.portSpeed = portSpeed;
		}

		public void setCurrentValue(ArrayList currValue) {
			this.currValue = currValue;
		}

		public void setPortName(ArrayList portName) {
			this.portName = portName;
		}

		public ArrayList getPortName() {
			return this.portName;
		}

		public void setLogicalState(ArrayList logicalState) {
			this.logicalState = logicalState;
		}

		public void setPhysicalState(ArrayList physicalState) {
			this.physicalState = physicalState;
		}
		
		public ArrayList getLogicalState() {
			return this.logicalState;
		}

		public ArrayList getPhysicalState() {
			return this.physicalState;
		}

		public ArrayList getTrunkStatus() {
			return trunkStatus;
		}

		public void setPortStateName(ArrayList portStateName) {
			this.portStateName = portStateName;
		}

		public ArrayList getPersistentDisable() {
			return this.persistentDisable;
		}

		public ArrayList getPortStatus() {
			return this.portStatus;
		}
		
		public ArrayList getPortSpeed() {
			return this.portSpeed;
		}

		public ArrayList getDynamicPOD() {
			return this.dynamicPOD;
		}
		
		public void setDynamicPOD(ArrayList dynamicPOD) {
			this.dynamicPOD = dynamicPOD;
		}
		public void setAllowFPort(ArrayList allowFPort) {
			this.allowFPort = allowFPort;
		}

		public ArrayList getAllowFPort() {
			return this.allowFPort;
		}

		public void setAllowFLPort(ArrayList allowFLPort) {
			this.allowFLPort = allowFLPort;
		}
		public ArrayList getAllowFLPort() {
			return this.allowFLPort;
		}
		public void setPortType(ArrayList portType) {
			this.portType = portType;
		}

		public ArrayList getPortType() {
			return this.portType;
		}

		public void setAllowEPort(ArrayList allowEPort) {
			this.allowEPort = allowEPort;
		}

		public ArrayList getAllowEPort() {
			return this.allowEPort;
		}

		/**
		 * Maps a combo label back to the code stored in portSpeed, ignoring case: "Negotiate"
		 * gives 0, "1G" 1, "2G" 2 and "4G" 3.
		 */
		public int getSpeedIndex(String speedLabel){
			for(int i=0;i<allSpeedLabels.length;i++) {
				if(allSpeedLabels[i].equalsIgnoreCase(speedLabel)) {
					return i;
				}	
			}
			// A speed past the fixed labels, e.g. "8G", is stored as its Gbit/s, 8.
			return speedLabel.endsWith("G") ? Integer.parseInt(speedLabel.substring(0, speedLabel.length() - 1)) : 0;
		}
	
		public void setNumPorts(int numPorts) {
			this.numPorts = numPorts;
		}

		public void setAreaID(ArrayList areaID) {
			this.areaID = areaID;
		}

		public ArrayList getAreaID() {
			return this.areaID;
		}

		public void setHasSwappedPorts(boolean hasSwappedPort ) {
			this.hasSwappedPort = hasSwappedPort;
		}

		public boolean getHasSwappedPorts( ) {
			return this.hasSwappedPort;
		}
		
		/**
		 * Formats a stored speed code for the Current Speed column. Code 3 means 4G, so it is
		 * bumped to 4 first. Other positive codes print as their number plus G, 0 as "Auto", and a
		 * negative code such as -2 as "N2".
		 */
		public String getCurrentSpeed(int speed) {
			if(speed == 3) {
				speed++;
			}	
			String currSpeed = "Unknown";
			if(speed > 0)
				currSpeed = speed + "G";
			else if(speed == 0)
				currSpeed = "Auto";
			else
				currSpeed = "N" + Math.abs(speed);
				
			return currSpeed;
		}

		public int getNumPorts() {
			return numPorts;
		}

		public int getColumnCount() {
			return headers.length;
	    }
		/**
		 * With swapped ports the first header becomes "Port (AreaID)". renderPortTable finds
		 * columns by these names, so it must call this method rather than read the headers array.
		 */
		public String getColumnName(int column) {
			if(hasSwappedPort && column == COL_PORTNUMBER) 
				return "Port (AreaID)";
			else
				return headers[column];
	    }

	    public int getRowCount() {
			return this.numPorts;
	    }

		/**
		 * Most columns are fixed; Configure DPOD, Enable Trunking, Enable Port and Persistent
		 * Disable depend on doc, switch and context state.
		 */
		public boolean isCellEditable(int row, int col) {
			boolean cellEditable = false;

			switch (col) {
			case COL_PORTNUMBER: //0
				cellEditable = false; //port number
				break;
				case COL_LICENSE: //1
				cellEditable = false; //License
				break;
				// Editable only if the doc allows POD configuration and the row has a logical
				// state. With the switch enabled, an online port stays locked, and the reason is
				// shown each time this check runs for it.
				case COL_CFG_DPOD: //2
					if(!((PortSettingDoc)getDoc()).isPodConfigurable()){
						cellEditable = false;
					} else {
						if(logicalState != null) {
							if (row < logicalState.size()) {	
								String pstate = (String)logicalState.get(row);
								if(!getSwitchStatus()){
									cellEditable = true;
								} else if (ONLINE.equalsIgnoreCase(pstate.trim())) {
									cellEditable = false;
									String msg = ERROR_PORT_ONLINE;
									DataFormatException dfe =
										new DataFormatException(msg);
									dfe.setSeverity((byte) 0);
									getContext().showException(dfe);
								} else {
								cellEditable = true;
								}
							}
						}
					}break;
				case COL_ALLOWFLPORT: //3
					cellEditable = true; //L-Port
				break;
				case COL_ALLOWFPORT: //4
					cellEditable = true; //F-Port 
				break;
				case COL_ALLOWEPORT: //5
					cellEditable = true; //E-Port
				break;
				case COL_PORTTYPE: //6
					cellEditable = false; //Current Type
				break;
				// Trunking is read-only in InterOp mode; AdminMouseAdapter shows the reason when
				// the cell is clicked.
				case COL_TRUNK: //7
					if(isInterOpMode() == true){
						cellEditable= false;
					}
				else
					cellEditable = true; //Trunking
				break;
				case COL_STATUS: //8
				if (switchStatus) {
					cellEditable = true;
				}
				else{
					cellEditable = false; //Enabled Status
				}
				break;
				// Locked in FMS mode. In that mode AdminMouseAdapter instead keeps Enable Port set
				// for persistently disabled ports.
				case COL_PERSISTENT: //9
                                        if (((SwitchAdminContextIf)getContext()).getFmsMode() == true){
                                          cellEditable = false;
                                        }else{
				          cellEditable = true;
                                        } 
				break;
				case COL_STATE:	//10
				cellEditable = false; //Port State
				break;
				case COL_SPEED: //11
				cellEditable = false; //Current Speed
				break;
				case COL_NEWSPEED: //12
				cellEditable = true; //Change Speed
				break;	
				case COL_PORTNAME: //13
				cellEditable = true; //Port Name
				break;
			}
			return cellEditable;
		}

		/**
		 * The class of row 0's value decides the whole column, so Boolean lists appear as JTable's
		 * default check boxes and other columns as text.
		 */
		public Class getColumnClass(int column) {
			return getValueAt(0, column).getClass();
		}


		/**
		 * Writes straight into the lists taken from the doc. Port Number, Licensed Port, Port
		 * State and Current Speed have no case here and ignore writes.
		 */
		public void setValueAt(Object value, int row, int col) {
			switch(col) {
				case COL_CFG_DPOD:
					if((dynamicPOD != null) && (row < dynamicPOD.size())) {
						String podStatus = (String) value;
							dynamicPOD.set(row, podStatus);
					}
				break;
				case COL_ALLOWFLPORT:
					if((allowFLPort != null) && (row < allowFLPort.size())) {
						allowFLPort.set(row, value);
					}
				break;
		
				case COL_ALLOWFPORT:
					if((allowFPort != null) && (row < allowFPort.size())) {
						allowFPort.set(row, value);
					}
				break;
				case COL_ALLOWEPORT:
					if((allowEPort != null) && (row < allowEPort.size())) {
						allowEPort.set(row, value);
					}
				break;
				case COL_PORTTYPE:
					if((portType != null) && (row < portType.size())) {
						portType.set(row, value);
					}
				break;
				case COL_TRUNK:
					if((trunkStatus != null) && (row < trunkStatus.size())) {
						trunkStatus.set(row, value);
					}
				break;
				case COL_STATUS:
					if((portStatus != null) && (row < portStatus.size())) {
						portStatus.set(row, value);
					}
				break;
				case COL_PERSISTENT:
					if((persistentDisable != null) && (row < persistentDisable.size())) {
						persistentDisable.set(row, value);
					}
				break;
				case COL_NEWSPEED:
					if((portSpeed != null) && (row < portSpeed.size())) {
						// Stores the label's position in allSpeedLabels, e.g. "4G" becomes 3, and
						// a higher speed its Gbit/s, e.g. "8G" becomes 8. Any other label becomes
						// 0, "Negotiate".
						int setSpeed = 	getSpeedIndex((String)value);
						portSpeed.set(row, new Integer(setSpeed));
					}
				break;
				// A name longer than maxPortName, or one containing ',' or ';', is not stored. The
				// reason goes into invalidPortname and is shown at once only outside
				// setDocFromPanel, which throws it later.
				case COL_PORTNAME:
					if((portName != null) && (row < portName.size())) {
						if(((String)value).length() > maxPortName) {
							invalidPortname = "Please enter a name in the range 0 to "+maxPortName+ "characters.";
							if(!isSetDoc)
									getContext().showException(invalidPortname);
						}	
						else {	
							if(((String)value).indexOf(",")== -1 && ((String)value).indexOf(";")== -1){
								portName.set(row, value);
							} else {
								invalidPortname = "The port name cannot include commas or semi-colons.";
								if(!isSetDoc)
									getContext().showException(invalidPortname);
							}
						}
					}	
				break;
			}
		}

		/**
		 * Builds each cell's display value. A cell whose list is null or too short shows an empty
		 * string.
		 */
		public Object getValueAt(int row, int col) {
			Object retValue = new String("");
			Integer p;

			switch(col) {
			// With an area ID the cell is text; for example, row 5 with area "21" gives "5(21)". A
			// blank or missing area gives the row number as an Integer.
			case COL_PORTNUMBER:
				String area = "";
				if((areaID != null) && (row < areaID.size())) {
					area =  (String)areaID.get(row);
				}
				if(area != null) {
					if(area.trim().equals(""))
						retValue = new Integer(row);
					else
						retValue =  row+"("+area+")";
				}
				else
					retValue = new Integer(row);
				break;
			case COL_LICENSE:
				if((portLicense != null) && (row < portLicense.size())) {
					retValue = getLicense(row);
				}
			break;
			// Stored "Yes" or "No" values show as "None", matching the None entry of the row's
			// combo; other values show as stored.
			case COL_CFG_DPOD:
				if((dynamicPOD != null) && (row < dynamicPOD.size())) {
					String podStatus = (String)dynamicPOD.get(row);
						if("Yes".equalsIgnoreCase(podStatus) || "No".equalsIgnoreCase(podStatus)) {
							podStatus = "None";
						}
					retValue =  podStatus;
				}
			break;
			case COL_ALLOWFLPORT:
				if((allowFLPort != null) && (row < allowFLPort.size())) {
					retValue =  allowFLPort.get(row);
				}
			break;
			case COL_ALLOWFPORT:
				if((allowFPort != null) && (row < allowFPort.size())) {
					retValue = allowFPort.get(row);
				}
			break;
			case COL_ALLOWEPORT:
				if((allowEPort != null) && (row < allowEPort.size())) {
					retValue = allowEPort.get(row);
				}
			break;
			// A port whose logical state is not "Online" shows the type implied by its allow flags
			// from getOfflinePortType. An online port, or one with no logical state, shows the
			// reported type.
			case COL_PORTTYPE:
				if((logicalState != null) && (row < logicalState.size())) {	
					String pstate = (String)logicalState.get(row);
					if (!pstate.trim().equalsIgnoreCase(ONLINE)) {
						retValue = getOfflinePortType(row);
					} else if ((portType != null) && (row < portType.size())) { 
						retValue = portType.get(row);
					}
				} else if ((portType != null) && (row < portType.size())) { 
					retValue =  portType.get(row);
				}
				break;
			case COL_TRUNK:
				if((trunkStatus != null) && (row < trunkStatus.size())) {
					retValue =  trunkStatus.get(row);
				}
			break;
			case COL_STATUS:
				if((portStatus != null) && (row < portStatus.size())) {
					retValue = portStatus.get(row);
				}
			break;
			case COL_PERSISTENT:
				if((persistentDisable != null) && (row < persistentDisable.size())) {
					retValue = persistentDisable.get(row);
				}
			break;
			case COL_STATE:
				if((portStateName != null) && (row < portStateName.size())) {
					retValue =  portStateName.get(row);
				}
			break;
			// Current Speed reads currValue, a snapshot taken in setTableModel and apply, so it
			// does not follow unapplied Change Speed edits.
			case COL_SPEED:
				if((currValue != null) && (row < currValue.size())) {
					p = (Integer)currValue.get(row);
					int tmpI = p != null ? p.intValue() : 0;	
					retValue = getCurrentSpeed(tmpI);
				}
				break;
			case COL_NEWSPEED:
				if((portSpeed != null) && (row < portSpeed.size())) {
					p = (Integer)portSpeed.get(row);
					int tmpI = p != null ? p.intValue() : 0;	
					// Reverses the 3-to-4 mapping so that a stored 4 selects "4G" at index 3 of
					// allSpeedLabels. A value above 4 shows as its Gbit/s, e.g. 8 as "8G", and
					// any value below 1 falls back to index 0, "Negotiate".
					if(tmpI == 4)
						tmpI--;
					if(tmpI <= 0)
						tmpI = 0;
					retValue = tmpI > 3 ? tmpI + "G" : allSpeedLabels[tmpI];
				}
				break;
			case COL_PORTNAME:
				if((portName != null) && (row < portName.size())) {
					retValue =  portName.get(row);
				}
				break;
			}
			return retValue;
		}

		/**
		 * Reports a port's licence: "No" when its DPOD value is "No", "Yes" when portLicense says
		 * so, and otherwise "Possible" only if DPOD is "Yes" and licences remain. With a limit of
		 * 24 and 20 ports already "Yes", maxConf ends at 4, so a DPOD "Yes" port shows "Possible";
		 * with 24 licensed it would show "No".
		 */
		private String getLicense(int row) { 	
			String dPodStatus = (String) dynamicPOD.get(row);
			int  confPodStatus = 0;
			if("No".equalsIgnoreCase(dPodStatus)) {
				return "No";
			} else {
				if("Yes".equalsIgnoreCase(dPodStatus))
					confPodStatus = 1;
			}
			if("Yes".equalsIgnoreCase((String)portLicense.get(row))) {
				return "Yes";
			}
			int size = dynamicPOD.size();
			int maxConf = getMaxNumOfLicensedPorts();
			// Counts licensed ports over the length of dynamicPOD, reading portLicense at the same
			// indexes.
			for(int i=0; i<size;i++) {
				if("Yes".equalsIgnoreCase((String)portLicense.get(i)))
					maxConf--;
			}	
			if(maxConf > 0 && confPodStatus != 0) {
				return "Possible";
			}
			else
				return "No";
		}
		
                /**
                 * Derives a type from the L, F and E allow flags. All three give U-Port, L and F
                 * give "F-Port,L-Port", L and E give "E-Port,L-Port", F and E give G-Port, a
                 * single flag gives its own type, and no flag gives "Unknown". Each flag list must
                 * hold a Boolean at the row.
                 */
                public String getOfflinePortType(int row) {
                        boolean lport = ((Boolean)allowFLPort.get(row)).booleanValue();
                        boolean fport = ((Boolean)allowFPort.get(row)).booleanValue();
                        boolean eport = ((Boolean)allowEPort.get(row)).booleanValue();

			String type = "Unknown";
                        if (lport) {
                                if (fport) {
                                        if (eport) {
                                                type = U_PORT;
        	                        }
                	                else {
                        	                type = FL_PORT;
					}
				}
                                else if (eport) {
                                        type = EL_PORT;
				}
				else {
                                	type = L_PORT;
				}
			}
			else if (fport) {	
                   		
				if (eport) {
                       			type = G_PORT;
				}
				else {
					type = F_PORT;
				}		
			}
			else if (eport) {
				type = E_PORT;
			}
			return type;
		}
	}

	/**
	 * Only the button bar is added here; setPanelFromDoc adds the table or the tab pane to the
	 * center.
	 */
	public PortSettingPanel() {
		setLayout(new BorderLayout());
		setBorder(getTabPanelBorder());
		add(newSouthPanel(), "South");
		portTable = new ArrayList();
	}

	public int getSelectedBlade() {
		return selectedBlade;
	}

	/**
	 * Wraps a slot's table in a scroll pane. The scrollpane field then refers to this newest pane,
	 * which displaySelectedRow scrolls.
	 */
	private JPanel getTablePanel(JTable table) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(getTabPanelBorder());
		scrollpane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		panel.add(scrollpane, BorderLayout.CENTER);
		return panel;
	}


	/**
	 * Builds the single-table view and adds it directly to the panel's center, with no tabs.
	 */
	private JPanel newTerminatorPanel(JTable table) {
		JPanel panel = new JPanel(new BorderLayout());
		scrollpane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		panel.add(scrollpane, BorderLayout.CENTER);
		add(panel, "Center");
		return panel;
	}

	/**
	 * Tabs sit at the bottom. Registering this panel as listener sends every tab switch to
	 * stateChanged.
	 */
	private JTabbedPane newTabPane() {
		JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		tabbedPane.addChangeListener(this);
		add(tabbedPane, BorderLayout.CENTER);
		return tabbedPane;
	}

	private JPanel newSouthPanel() {
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		southPanel.setBorder(getCommonButtonBorder());
		BitSet buttons = getEmptyCommonButtons();
		// common button indexes
		buttons.set(1);
		buttons.set(2);
		buttons.set(4);
		appendCommonButtons(southPanel, buttons);
		return southPanel;
	}

	/**
	 * Builds a row's Configure DPOD choices: a licensed port offers "Release" and "None", an
	 * unlicensed one "Reserve" and "None". setValueAt stores the value picked in dynamicPOD.
	 */
	private JComboBox getConfigurableCombo(int row, PortSettingModel model) {
		String license = (String)model.getPortLicense().get(row);
		JComboBox portPodCbo = new JComboBox();
		if("Yes".equalsIgnoreCase(license))
			portPodCbo.addItem("Release");
		else
			portPodCbo.addItem("Reserve");
		portPodCbo.addItem("None");
		return portPodCbo;
	}
		

	/**
	 * Installs centered renderers, the port-name editor, multi-line headers and the per-row combo
	 * editors for Change Speed and Configure DPOD. Columns are looked up by header text, so this
	 * must run after the model is set on the table. Per-row editors exist only for rows that have
	 * a speed list, so both loops run to the size of portSpeedCap.
	 */
	private void renderPortTable(JTableX table) {
		int column, offset;
		PortSettingModel model = (PortSettingModel)table.getModel();
		RowEditorModel rm1 = new RowEditorModel();
		// A new RowEditorModel replaces any earlier one, so rebuilding the model also rebuilds
		// every per-row editor.
		table.setRowEditorModel(rm1);
		int size1 = model.getPortSpeedCap().size();
		String[] allspeedLabel = null;
		PortSpeedCellRenderer ptc ;
			
		TableColumn tc;
		offset = 0;
		column = COL_PORTNUMBER;
		DefaultTableCellRenderer portNumRenderer;
		tc = table.getColumn(model.getColumnName(column - offset));
		portNumRenderer = new DefaultTableCellRenderer();
		portNumRenderer.setHorizontalAlignment(SwingConstants.CENTER); 
		tc.setCellRenderer(portNumRenderer);

		DefaultTableCellRenderer typeRenderer;
		typeRenderer = new DefaultTableCellRenderer();
		typeRenderer.setHorizontalAlignment(SwingConstants.CENTER); 
		table.getColumn(model.getColumnName(COL_PORTTYPE)).setCellRenderer(typeRenderer);

		DefaultTableCellRenderer stateRenderer;
		stateRenderer = new DefaultTableCellRenderer();
		stateRenderer.setHorizontalAlignment(SwingConstants.CENTER); 
		table.getColumn(model.getColumnName(COL_STATE)).setCellRenderer(stateRenderer);

		DefaultTableCellRenderer speedRenderer;
		speedRenderer = new DefaultTableCellRenderer();
		speedRenderer.setHorizontalAlignment(SwingConstants.CENTER); 
		table.getColumn(model.getColumnName(COL_SPEED)).setCellRenderer(speedRenderer);

		DefaultTableCellRenderer podRenderer;
		podRenderer = new DefaultTableCellRenderer();
		podRenderer.setHorizontalAlignment(SwingConstants.CENTER); 
		table.getColumn(model.getColumnName(COL_LICENSE)).setCellRenderer(podRenderer);

		tc = table.getColumn(model.getColumnName(COL_NEWSPEED));
		size1 = model.getPortSpeedCap().size();
		
		// Each row gets a combo of its own speed labels, such as Negotiate, 1G, 2G, 4G. A value
		// picked there reaches setValueAt as a label.
		for(int i = 0; i < size1; i++) {
			allspeedLabel = (String [])model.getPortSpeedCap().get(i);
			rm1.addEditorForRow(i, COL_NEWSPEED, new DefaultCellEditor(new JComboBox(allspeedLabel)));
		}
		ptc = new PortSpeedCellRenderer();
		ptc.setToolTipText("Click to get Port Speed");
		tc.setCellRenderer(ptc);

		tc = table.getColumn(model.getColumnName(COL_PORTNAME));
		tc.setCellRenderer(new PortNameColumnRenderer());
		// Name editor limited to maxPortName characters. After the base class check passes,
		// isValidChar also refuses '@', ',' and ';' and shows a message.
		tc.setCellEditor(new DefaultCellEditor(new JPrtAsciiTextField (maxPortName, "Port name") {

		public boolean isValidChar(char ch) {
			if(super.isValidChar(ch))
			{
				if((ch == '@') || (ch == ',') || (ch == ';')) {
					handleException("Invalid Input:\nPort name cannot have commas, semicolons or '@' signs.");
					return false;
				}
				else
					return true;
			}
			return false;	
		}
	}));
	Object headerValue;
	int numColumns     = model.getColumnCount();

		// Replaces every header with a left-aligned multi-line renderer.
		for (column = 0; column < numColumns; column++) {
			headerValue = model.getColumnName(column);
			table.getColumn(headerValue).setHeaderRenderer(new CommonMultiLineHeaderRenderer((String) headerValue, SwingConstants.LEFT));
		}	
		PortSettingDoc doc = (PortSettingDoc) getDoc();
		for(int i = 0; i < size1; i++) {
			rm1.addEditorForRow(i, COL_CFG_DPOD, new DefaultCellEditor(getConfigurableCombo(i, model)));
		}
		tc = table.getColumn(model.getColumnName(COL_CFG_DPOD));
		ptc = new PortSpeedCellRenderer();
		ptc.setToolTipText("Click to change the Port license");
		tc.setCellRenderer(ptc);
		// When PODs cannot be configured, the DPOD column is squeezed to zero width rather than
		// removed, so column indexes stay aligned with the COL_ constants.
		if(!doc.isPodConfigurable()) {
			tc.setMinWidth(0);
			tc.setMaxWidth(0);
			tc.setPreferredWidth(0);
		}
	}

	/**
	 * Handles a tab switch. If the tab really moved, verifyApplied runs with selectedBlade
	 * pointing back at the tab being left. Unapplied changes then ask the user to apply, discard
	 * or stay, and a bad value asks whether to go back. Going back calls setSelectedIndex, which
	 * fires this method again; that nested call sees equal indexes and returns at once.
	 */
	public void stateChanged(ChangeEvent e) {
		int slotNum = 0;
		try{
			isStateChanged = true;
			// Saves the previous tab before reading the new selection. Equal indexes mean the
			// selection did not move.
			oldIndex = selectedBlade; 
			selectedBlade = tabPane.getSelectedIndex();
			slotNum = selectedBlade; 
			if(oldIndex == selectedBlade) 
				return;
			try {
				if(oldIndex >=0 && oldIndex <= tabPane.getTabCount()) {
					// While isStateChanged is set, setDocFromPanel takes the tab from
					// selectedBlade. Pointing it at the old tab makes any setDocFromPanel call
					// during verifyApplied record the tab being left, not the one tabPane now
					// shows.
					selectedBlade = oldIndex; 
					verifyApplied();	
					selectedBlade = slotNum;
					oldIndex = selectedBlade; 
				}	
			} catch (ChangesNotAppliedException b) {
						// Yes applies the old tab's changes and moves on only if apply returns
						// YES_OPTION. No resets and moves on. Any other answer returns to the old
						// tab.
						int result = showDialog("Changes not applied", null);
						if(result == JOptionPane.YES_OPTION) {
							if(apply(null, null, false) != JOptionPane.YES_OPTION) {
								selectedBlade = oldIndex; 
								tabPane.setSelectedIndex(selectedBlade);
								return;
							}	
						selectedBlade = slotNum;
						} else if(result == JOptionPane.NO_OPTION) {
							selectedBlade = slotNum;
							reset();
						} else {
							selectedBlade = oldIndex; 
							tabPane.setSelectedIndex(selectedBlade);
							return;
						}
			} catch (DataFormatException d) {
				// No discards the changes with reset and stays on the new tab. Yes returns to the
				// old tab so the value can be corrected.
				int res = showDialog("Changes Not Applied", d.getMessage() +
				"\nThe changes can not be saved." +"\nDo you want to go back?",
				JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
				if (res == JOptionPane.NO_OPTION) {
					selectedBlade = slotNum;
					reset();
					return;
				} else {
					tabPane.setSelectedIndex(oldIndex); 
					return;
				}
			}

		} catch (Exception ex) {
		 logger.error("PortSetting: Exception in stateChanged method.", ex);
		getContext().showException(ex.getMessage());
		} finally {
			// Cleared in every case, so later setDocFromPanel calls read the tab from tabPane
			// again.
			isStateChanged = false;
		}
	}

	/**
	 * Ends edits in every table with isSetDoc set, then records the selected slot in both the doc
	 * and the backup doc. Other errors are logged and shown, but a port name rejected during those
	 * edits is thrown afterwards, outside the catch, as a DataFormatException that the caller
	 * sees.
	 */
	public final void setDocFromPanel() throws DataFormatException {
		int tabIndex = -1;
		try {
			PortSettingDoc doc = (PortSettingDoc) getDoc();
			int sbladeIndex = doc.getStartBlade();
			isSetDoc = true;
			invalidPortname = null;
			// Start blade 0 means the single-table layout; otherwise every slot table in portTable
			// is stopped.
			if(sbladeIndex == 0) {
				stopTableEdits(terminatorTable);
			}
			else {
				if(portTable != null) {
					for(int i = 0; i < portTable.size(); i++) {
						stopTableEdits((JTable)portTable.get(i));
					}
				}
			}
			isSetDoc = false;
			if(sbladeIndex > 0) {
				// During a tab switch, tabPane already shows the new tab, so selectedBlade, which
				// stateChanged pointed at the old tab, is used instead.
				if(!isStateChanged)
					tabIndex = tabPane.getSelectedIndex();
				else
					tabIndex = getSelectedBlade();
				if(tabIndex < 0 ) {
					getContext().showException("No Active Slots to Change.");
					return;
				}	
				// Tab indexes and slot numbers differ, so the tab is converted with
				// getSlotByTabIndex.
				doc.setSelectedBlade(getSlotByTabIndex(tabIndex));
				((PortSettingDoc) getBackupDoc()).setSelectedBlade(getSlotByTabIndex(tabIndex));
			}
		} catch (Exception e) {
			logger.error("PortSetting: Exception in setDocFromPanel:",e);
            getContext().showException("PortSetting: Exception in setDocFromPanel: " + e.getMessage());
		}
		if(invalidPortname != null)
			throw new DataFormatException (invalidPortname);
	}
	
	/**
	 * Rebuilds the view from the doc. The single-table layout reloads terminatorTable; otherwise
	 * one tab is rebuilt per slot from the start blade up to the blade count. The selected tab is
	 * the context's selected slot if its tab is enabled, else the first enabled tab, else tab 0
	 * showing a "No ports" label. Otherwise the earlier selection is restored.
	 */
	public final void setPanelFromDoc() {
		int tabIndex = 0;
		int numSlots = 0;
		int sbladeIndex = 0;
		int selectedSlot = -1;
		try {
			PortSettingDoc doc = (PortSettingDoc) getDoc();
			if(doc == null) {
				getContext().showException("PortSettingPanel: Doc is NULL");
				return;
			}
			numSlots = doc.getBladeCount();
			sbladeIndex = doc.getStartBlade();
			// setValueAt and the name editor built by setTableModel both read this limit, so it is
			// set first.
			maxPortName = ((SwitchAdminContextIf)getContext()).getFmsMode()? FICONCUP_MAX_PORTNAME : MAX_PORTNAME;
	        if(sbladeIndex == 0) {
				if(terminatorPanel == null) {
					terminatorTable = new JTableX();
					terminatorTable.setRowHeight(21);
					terminatorTable.addMouseListener(new AdminMouseAdapter(terminatorTable));
					terminatorPanel = newTerminatorPanel(terminatorTable);
					portTable.add(terminatorTable);
				}
				setTableModel(terminatorTable, sbladeIndex);
				displaySelectedRow(terminatorTable);
				doc.setSelectedBlade(sbladeIndex);
				((PortSettingDoc) getBackupDoc()).setSelectedBlade(sbladeIndex);
				oldIndex  = sbladeIndex;
			}
			else {
				// The slot tables are rebuilt below, so the old ones are dropped from portTable.
				if(portTable != null && portTable.size() > 0) 
						portTable.clear();
					selectedSlot = ((SwitchAdminContextIf)getContext()).getSelectedSlot();		
				if(tabPane == null) {	
					tabPane = newTabPane();
				}
				else {
					if((tabPane != null) && (tabPane.getTabCount() > 0)) {
						// Remembers the current tab so it can be restored after the rebuild when
						// no context slot is chosen.
						tabIndex = tabPane.getSelectedIndex();
						tabPane.removeAll();
					}
				}
				logger.debug("sblade={0}",tabIndex);
					int bladeCount = -1;
					for(int i = sbladeIndex; i <= numSlots; i++ ) {
						int numPorts = doc.getNumPorts(i);
						if(numPorts <0)
							continue;
						bladeCount = bladeCount + 1;
						// Passes each tab index with its slot number to setSlotNum;
						// getSlotByTabIndex elsewhere turns a tab index back into a slot. A
						// negative port count skips the slot without a tab, so bladeCount counts
						// only slots with a tab. With start blade 1 and slot 2 skipped, slot 3
						// sits at tab 1.
						setSlotNum(bladeCount, i);
						String tabName = "Slot_"+i;
						String slotState = doc.getBladeState(i);
						JTableX table = new JTableX();
						table.setRowHeight(21);
						table.addMouseListener(new AdminMouseAdapter(table));
						JPanel tablePanel = getTablePanel(table);
						tabPane.addTab(tabName, null, tablePanel, (tabName+": "+slotState)); 
						// The tab is still added, so indexes stay in step with setSlotNum. It is
						// disabled, and its table gets no model and is not kept in portTable.
						if((numPorts == 0) || (slotState.equals("FAULTY"))) {
							tabPane.setEnabledAt(tabPane.indexOfTab(tabName), false);
							continue;
						}
						setTableModel(table, i);
						if(selectedSlot > -1 && selectedSlot == i) {
							displaySelectedRow(table);
						}
						portTable.add(table);
					}
					boolean allDisabled = true;
					// A slot chosen elsewhere in the context wins if its tab is enabled. The
					// choice is then cleared with setSelectedSlot(-1), so later reloads do not
					// jump back to it.
					if(selectedSlot > -1){
						for(int j = 0; j < tabPane.getTabCount(); j++) {	
							if(tabPane.isEnabledAt(j) && selectedSlot==getSlotByTabIndex(j)) {
								doc.setSelectedBlade(getSlotByTabIndex(j));
								((PortSettingDoc) getBackupDoc()).setSelectedBlade(getSlotByTabIndex(j));
								tabPane.setSelectedIndex(j);
								oldIndex = j;
								allDisabled = false;
								break;
							}
						}
					}
					if(allDisabled) {
						for(int j = 0; j < tabPane.getTabCount(); j++) {
							if(tabPane.isEnabledAt(j)) {
								doc.setSelectedBlade(getSlotByTabIndex(j));
								((PortSettingDoc) getBackupDoc()).setSelectedBlade(getSlotByTabIndex(j));
								tabPane.setSelectedIndex(j);
								oldIndex = j; 
								allDisabled = false;
								break;
							}
						}
					}
					// With no enabled tab, tab 0's panel is replaced by a message label.
					if(allDisabled) {
					 	JPanel emptyPane = (JPanel)tabPane.getComponentAt(0);
						emptyPane.removeAll();
						emptyPane.setLayout(new GridLayout(1,1));
						emptyPane.add(new JLabel("No ports found in the system!!!", SwingConstants.CENTER));
						tabPane.setSelectedIndex(0);
					}
					else if(selectedSlot > -1) {
						((SwitchAdminContextIf)getContext()).setSelectedSlot(-1);
					}
					else if ((tabIndex != oldIndex) && (tabPane.isEnabledAt(tabIndex))) {
						// Without a context slot, the tab selected before the rebuild is restored
						// if it is still enabled.
						tabPane.setSelectedIndex(tabIndex);
						oldIndex = tabIndex;
					}
		}
		}catch(Exception e) {
				logger.error("PortSetting: Exception in setPanelFromDoc: " +e.getMessage());
				getContext().showException(e.getMessage());
		}	
	}
	
	/**
	 * Creates a fresh model for one slot from the doc's per-slot lists and applies the renderers.
	 * Most lists are passed as the doc returns them, so table edits write into those lists. The
	 * Current Speed list is a new copy, so it keeps the speed as loaded. The model must be set
	 * before renderPortTable, which finds columns by the model's header names.
	 */
	private void setTableModel(JTableX pTable, int slotNum ) {
		PortSettingDoc doc = (PortSettingDoc)getDoc();
		PortSettingModel model = new PortSettingModel();
		model.setNumPorts(doc.getNumPorts(slotNum));
		model.setPortLicense(doc.getPortLicense(slotNum));
		model.setPortSpeed(doc.getPortSpeed(slotNum));
		model.setTrunkStatus(doc.getTrunkStatus(slotNum));
		model.setPortStatus(doc.getPortStatus(slotNum));
		model.setPortStateName(doc.getPortStateName(slotNum));
		model.setCurrentValue(new ArrayList(doc.getPortSpeed(slotNum)));
		model.setPortName(doc.getPortName(slotNum));	
		model.setPersistentDisable(doc.getPersistentDisable(slotNum));	
		model.setSwitchStatus(doc.getSwitchStatus());
		model.setInterOpMode(doc.isInterOpMode());
		model.setMaxNumOfLicensedPorts(doc.getMaxNumOfLicensedPorts());
		model.setAreaID(doc.getAreaID(slotNum));
		model.setHasSwappedPorts(doc.getPsSlots(slotNum));
		model.setPortType(doc.getPortType(slotNum));
		model.setAllowFPort(doc.getAllowFPort(slotNum));
		model.setAllowFLPort(doc.getAllowFLPort(slotNum));
		model.setAllowEPort(doc.getAllowEPort(slotNum));
		model.setPhysicalState(doc.getPhysicalState(slotNum));
		model.setLogicalState(doc.getLogicalState(slotNum));
		model.setPortSpeedCap(model.convertSpeedCaptoSpeedLabel(doc.getPortSpeedCap(slotNum)));
		model.setDynamicPOD(doc.getConfiguredPOD(slotNum));
		pTable.setModel(model);
		renderPortTable(pTable);
		// Columns are fitted to the table width once, then auto-resize is turned off so a wide
		// table scrolls horizontally.
		pTable.sizeColumnsToFit(-1);
		pTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}	

	/**
	 * Returns the text to display this DocPanel in a tab.
	 */
	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	/**
	 * Returns the text to display as the tool tip for this DocPanel
	 * if it has been included in a tab in a JTabbedPane.
	 */
	public String getTip() {
		return TOOL_TIP_NAME;
	}
	
	/**
	 * Selects and scrolls to the port chosen in the context; a port number at or past the row
	 * count only shows a message. The scroll bar uses 20 units per row, so port 10 of 32 rows
	 * gives value 200, extent 50 and a range of 0 to 640.
	 */
	public void displaySelectedRow(JTable table) {
		JScrollBar bar = scrollpane.getVerticalScrollBar();
		int selectedRow = ((SwitchAdminContextIf)getContext()).getSelectedPort();
		int selectedSlot = ((SwitchAdminContextIf)getContext()).getSelectedSlot();
		
		int rows = table.getRowCount();
		if(rows > selectedRow) {
			table.setRowSelectionInterval(selectedRow, selectedRow);
			table.setEditingRow(selectedRow);
		}
		else {
			showMessage("Switch Admin: Ports" , "Invalid Port number "+selectedRow+ " is selected. ");
			}
		bar.setEnabled(true);
		bar.setValues((20*selectedRow), 50, 0 ,(rows*20));
	}

	/**
	 * Returns -1 without applying when any port allows E-Port only, or allows neither F nor L. For
	 * example, E true with F and L false gives the first message, and all three false gives the
	 * second. After OK, the models' lists are replaced by copies and a refresh starts on a new
	 * thread after a 500 ms pause.
	 */
	public int apply() {
		int retValue;
		boolean persistentChange = false;
		boolean statusChange = false;	
		StringBuffer buf = new StringBuffer();
		StringBuffer epbuf = new StringBuffer();
		
		PortSettingDoc doc = (PortSettingDoc)getDoc();
		PortSettingDoc backupDoc = (PortSettingDoc)getBackupDoc();
		ArrayList persistentOld = null;
		ArrayList persistentNew = null;
		ArrayList portStatusOld = null;
		ArrayList portStatusNew= null;
		int selectedBladeIndex = 0;
		int slotNum = doc.getStartBlade();
		if (tabPane != null) {	
			selectedBladeIndex = tabPane.getSelectedIndex();
		}
		// Validation covers only the slot of the selected tab, or tab 0 when there is no tab pane.
		ArrayList aPort =	doc.getAllowEPort(getSlotByTabIndex(selectedBladeIndex));
		ArrayList afPort =	doc.getAllowFPort(getSlotByTabIndex(selectedBladeIndex));
		ArrayList alPort =	doc.getAllowFLPort(getSlotByTabIndex(selectedBladeIndex));
		for(int i=0; i<aPort.size();i++) {
			if(((Boolean)aPort.get(i)).booleanValue()
				&& !((Boolean)afPort.get(i)).booleanValue()
				&& !((Boolean)alPort.get(i)).booleanValue())
				epbuf.append("Cannot configure port ["+i+"] to be E-Port only.\n");
			else {
				if(!((Boolean)afPort.get(i)).booleanValue()
				   	&& !((Boolean)alPort.get(i)).booleanValue()) {
					epbuf.append("Invalid configuration for port ["+i+"]. Not allow to disable all the port types.\n");
				}
			}
		}	
		if(epbuf.length() > 0) {
			showException(epbuf.toString());
			return -1;
		}
		// Comparing with the backup doc detects unapplied persistent-disable and enable changes.
		// Either one adds a warning, which super.apply shows as a confirmation because
		// setShowDialog is set.
		persistentOld = backupDoc.getPersistentDisable(getSlotByTabIndex(selectedBladeIndex));
		persistentNew = doc.getPersistentDisable(getSlotByTabIndex(selectedBladeIndex));
		if (!persistentNew.equals(persistentOld))
			persistentChange = true;
		else
			persistentChange = false;
		portStatusOld = backupDoc.getPortStatus(getSlotByTabIndex(selectedBladeIndex));
		portStatusNew = doc.getPortStatus(getSlotByTabIndex(selectedBladeIndex));
		if (!portStatusNew.equals(portStatusOld))	
			statusChange = true;
		else
			statusChange = false;
		if(persistentChange)
			buf.append("WARNING: Persistent disabling or enabling port(s) will disable\n" +
					"or enable the port(s) immediately.\n");
		if(statusChange || persistentChange) {
			if (buf.length() == 0)
				buf.append("WARNING: ");
			buf.append("Disabling or enabling the port(s) may reconfigure the fabric.\n");
		}
		if (buf.length() > 0 ) {
			buf.append("Would you like to continue?");	
			setDialogMessage(null, buf.toString());
			setShowDialog(true);
		}	
		retValue = super.apply();
		if (tabPane != null) {	
			// The tab that was selected before super.apply is selected again afterwards.
			tabPane.setSelectedIndex(selectedBladeIndex);
		}
		if(retValue == JOptionPane.OK_OPTION) {
			for(int i = 0; portTable != null && i < portTable.size(); i++) 
			{
				PortSettingModel pmodel = (PortSettingModel) ((JTable)portTable.get(i)).getModel();
				pmodel.setPortStatus(new ArrayList(pmodel.getPortStatus()));
				// Refreshing currValue from portSpeed makes Current Speed show the speed just
				// applied.
				pmodel.setCurrentValue(new ArrayList(pmodel.getPortSpeed()));
				pmodel.setPortType(new ArrayList(pmodel.getPortType()));
				pmodel.setDynamicPOD(new ArrayList(pmodel.getDynamicPOD()));
				pmodel.fireTableDataChanged();
			}
			// The refresh runs after a 500 ms sleep on its own thread, not on the thread that
			// called apply.
			Runnable refresher = new Runnable() {
				public void run() {
					try {
						Thread.currentThread().sleep(500);
					} catch (Exception e) {
						logger.error("Error", e);
					}
					doRefresh();
				}
			};
			new Thread(refresher).start();
		}
		return retValue;
	}
	/**
	 * Gives the Runnable a way to call DocPanel's refresh.
	 */
	private void doRefresh() {
		super.refresh();
	}

	/**
	 * Shows a port name as a borderless text field with an HTML tooltip inviting a click. When the
	 * name is not empty, the tooltip adds it on a second line.
	 */
	private class PortNameColumnRenderer extends JTextField implements TableCellRenderer {

		public PortNameColumnRenderer() {
			setBorder(BorderFactory.createEmptyBorder());
		}

		public Component getTableCellRendererComponent(
							JTable table, Object value,
							boolean isSelected, boolean hasFocus,
							int row, int column) {

			String portName = (String) value;
			if(value != null) {
				StringBuffer strBuf = new StringBuffer();
				strBuf.append("<html><center>");
				strBuf.append("Click to change the port name ");
				if(!portName.equals("")) {
					strBuf.append(":<br>");
					strBuf.append(portName);
				}
				strBuf.append("</center></html>");
				setText((String)value);
				setToolTipText(strBuf.toString());
			}
			return this;
		}
			public void verifyApplied() {
		}
	}

	/**
	 * Reacts to clicks in the Enable Port and Enable Trunking columns of one table, undoing or
	 * explaining a change that the rules forbid.
	 */
	private class AdminMouseAdapter extends MouseAdapter {
		JTable table;
		private String ERROR_SWITCHDISABLED = "Please enable the switch prior to enabling the port.\n";
		private String ERROR_UNLICENSEPORT = "Cannot enable unlicensed ports.\n";
		private String ERROR_INTEROPMODE = "Trunking is disabled when switch is in InterOp mode.\n";
		private String ERROR_PERSISTENTDISABLEPORT = "Cannot enable persistent disabled ports.\n";

		public AdminMouseAdapter(JTable table) {
			this.table = table;
		}
		
		/**
		 * The column comes from the table's selection and the row from the click point. In Enable
		 * Port, a disabled switch only shows a message. A checked port whose licence shows "No" is
		 * cleared, while "Possible" passes. Outside FMS mode a checked, persistently disabled port
		 * is cleared; in FMS mode it is set back to true.
		 */
		public void mouseClicked( final MouseEvent me ) {
			PortSettingModel model = (PortSettingModel) table.getModel();
			if (table.getSelectedColumn() == COL_STATUS) {
				ArrayList portLicense = model.getPortLicense();
				PortSettingDoc backupDoc = (PortSettingDoc)getBackupDoc();
				int index = 0;
				boolean fmsMode = ((SwitchAdminContextIf)getContext()).getFmsMode();
				if (tabPane != null)
					index = tabPane.getSelectedIndex();
				ArrayList disabledPorts = backupDoc.getPersistentDisable(getSlotByTabIndex(index));
				Point p = me.getPoint();
				int rowNum = table.rowAtPoint(p);
				boolean persistentDisableSelected = ((Boolean)model.getValueAt(rowNum, COL_PERSISTENT)).booleanValue();
				Boolean previouslyDisabled = ((Boolean)disabledPorts.get(rowNum));
				String license = (String)model.getValueAt(rowNum, COL_LICENSE);
				// A null Enable Port value is treated as checked.
				Boolean reallyDisableSelected = (Boolean)model.getValueAt(rowNum, COL_STATUS);
				boolean selFlag = true;
				if (reallyDisableSelected != null) {
					selFlag = reallyDisableSelected.booleanValue();
				}

				if (model.getSwitchStatus() == false) {
					DataFormatException dfe = new DataFormatException(ERROR_SWITCHDISABLED);
					dfe.setSeverity((byte) 0);
					(getContext()).showException(dfe);
				} else if ("No".equalsIgnoreCase(license) && selFlag == true) {
					DataFormatException dfe = new DataFormatException(ERROR_UNLICENSEPORT);
					dfe.setSeverity((byte) 0);
					(getContext()).showException(dfe);
					model.setValueAt(new Boolean(false), rowNum, COL_STATUS);
					model.fireTableDataChanged();
				} else if (fmsMode == false) {
					if (persistentDisableSelected == true && selFlag == true) {
						DataFormatException dfe = new DataFormatException(ERROR_PERSISTENTDISABLEPORT);
					dfe.setSeverity((byte) 0);
					(getContext()).showException(dfe);
					model.setValueAt(new Boolean(false), rowNum, COL_STATUS);
					model.fireTableDataChanged();
					}
				} else if (fmsMode == true) {
					if (persistentDisableSelected == true && selFlag == true) {
						model.setValueAt(new Boolean(true), rowNum, COL_STATUS);
						model.fireTableDataChanged();
					}	
				}	
			} else if (table.getSelectedColumn() == COL_TRUNK) {	
				// Trunking cells are read-only in InterOp mode, so a click there only explains
				// why.
				if (model.isInterOpMode() == true) {
					DataFormatException dfe = new DataFormatException(ERROR_INTEROPMODE);
					dfe.setSeverity((byte) 0);
					(getContext()).showException(dfe);
				}	
			}	
		}
	}
}

/*
 * Shows the wizard step where the user types one zone alias for each selected device port WWN, in
 * a table whose rows are filled from fabric name-server data. The dialog hands this step a
 * DefineDeviceAliasRequest through setPreviousStepInfo, which builds a fresh AliasTableModel.
 * Edits to the alias column go through setValueAt into the model's WWN-to-alias map. preNextStep
 * checks that map against the selected WWNs and the fabric, and getCurrentStepInfo passes the same
 * map object on to the next step.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.NameServerTable;
import com.obroren.web.zoning.TableHeaderRenderer;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.util.VendorDecoding;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class DefineDeviceAliasTableStep extends AbstractWizardStep  implements
	ZoneConstants, DefineDeviceAliasWizardConstants {
	
	/**
	 * Created in the constructor, but its model is set only in setPreviousStepInfo, so model and
	 * theRequest stay null until that call; preNextStep and getCurrentStepInfo depend on it having
	 * run.
	 */
	NameServerTable deviceTable=null;
	AliasTableModel model;
	/**
	 * One header renderer instance is shared by every column.
	 */
	TableHeaderRenderer thr = new TableHeaderRenderer();
	DefineDeviceAliasRequest theRequest;
	/**
	 * Kept so the inner model can report name errors through the dialog.
	 */
	WizardDlg wizDlg;
	
	public DefineDeviceAliasTableStep (WizardDlg wizardDlg) {
		super(wizardDlg, DEVICE_ALIAS_TABLE_STEP_TITLE,
				DEVICE_ALIAS_TABLE_STEP_TITLE);
		this.wizDlg = wizardDlg;
		this.setLayout(new BorderLayout ());
		
		//instruction message
		JPanel top=new JPanel();
        // The read-only, word-wrapped text area takes a label's background so the instructions
        // read like a label rather than an input field.
        JTextArea msg = new JTextArea (DEVICE_ALIAS_TABLE_STEP_LABEL);
        msg.setLineWrap(true);
        msg.setWrapStyleWord (true);
        msg.setEditable (false);
        msg.setBackground (new JLabel().getBackground());
        top.setLayout (new BorderLayout ());
        top.add (msg, BorderLayout.CENTER);
        
        JPanel innerPanel = new JPanel();
        deviceTable = new NameServerTable();
		JScrollPane dtpanel = new JScrollPane(deviceTable);
		// Auto-resize is off so the preferred widths set in setPreviousStepInfo are kept and a
		// wide table scrolls sideways.
		deviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		innerPanel.add(dtpanel);
        this.add(top, BorderLayout.NORTH);
        this.add(dtpanel, BorderLayout.CENTER);
	}
	
	/**
	 * Runs before moving on and throws ValidationError at the first problem, in selection order.
	 * Each selected WWN must have an entry in the alias map, its name must not clash with an
	 * existing fabric element, and no two devices in this batch may share a name. Names enter the
	 * map only when setValueAt accepts them, so a row showing only the pre-filled prefix still
	 * counts as unnamed.
	 */
	public void preNextStep() throws ValidationError{
		
		WWN[] selectedWWNs = theRequest.getSelectedWWNs();
		HashMap wwnAliasMap = model.getAliasMap();
		HashSet aliasNameSet    = new HashSet();
		Fabric fab = ZoneAdministration.getInstance().getDocument();

		for (int i=0; i< selectedWWNs.length; i++) {
			//check if user give names for everyone
        	if (!wwnAliasMap.containsKey(selectedWWNs[i])) {
        		String errMsg= "You haven't defined the alias name for " + selectedWWNs[i] +
        		".\nPlease name all the devices and " +
				"then click Next. You could click Back\n" +
				"to change your selections, or Cancel to quit the wizard.";
				throw new ValidationError(errMsg, this, deviceTable);
        	} else {
        		String name = (String)wwnAliasMap.get(selectedWWNs[i]);
        		
        		//check against fab
        		String rst = fab.validateAllFabricElements(name);
        		// validateAllFabricElements returns VALID or a code for the kind of element
        		// already using the name; any other result rejects the name, and the known codes
        		// pick the message wording.
        		if (!"VALID".equals(rst)) {
        			String errMsg = "";
        			if ("ALIAS".equals(rst)) {
        				errMsg = "Duplicate alias name: " + name + ". Please use\n" +
        						"another name for device " + selectedWWNs[i]+ ".";
        			} else if ("ZONE".equals(rst)) {
        				errMsg = "Duplicate zone name: " + name + ". Please use\n" +
						"another name for device " + selectedWWNs[i]+ ".";
        			} else if ("QUICKLOOP".equals(rst)) {
        				errMsg = "Duplicate Quickloop name: " + name + ". Please use\n" +
						"another name for device " + selectedWWNs[i]+ ".";
        			} else if ("FA".equals(rst)) {
        				errMsg = "Duplicate fabricAssist Zone name: " + name + ". Please use\n" +
						"another name for device " + selectedWWNs[i]+ ".";
        			} else if ("CONFIG".equals(rst)) {
        				errMsg = "Duplicate config name: " + name + ". Please use\n" +
						"another name for device " + selectedWWNs[i]+ ".";
        			}
        			throw new ValidationError(errMsg, this, deviceTable);
        		}
        		
        		//if already used, return error
        		if (aliasNameSet.contains(name)) {
        			String errMsg= "Duplicate alias name used for device " + selectedWWNs[i] + 
        			".\nPlease use another name.";
        			throw new ValidationError(errMsg, this, deviceTable);
        		} else {
        			//save this name
        			aliasNameSet.add(name);
        		}
        	}
		}
	}

	public Object getCurrentStepInfo() {
		return model.getAliasMap();
	}
	
	/**
	 * Called by the dialog with the previous step's request before this step shows. A new model is
	 * built every time, so aliases typed earlier are dropped when the user comes back through the
	 * earlier steps.
	 */
	public void setPreviousStepInfo(Object obj) {
		theRequest = (DefineDeviceAliasRequest) obj;
		model = new AliasTableModel(theRequest);
		deviceTable.setModel(model);
		for (int i=0; i<DEVICE_ALIAS_COLUMN_NAMES.length; i++) {
			// getColumn finds columns by header value, which works because the model's
			// getColumnName returns these same names in the same order.
			TableColumn col = deviceTable.getColumn(DEVICE_ALIAS_COLUMN_NAMES[i]);
			col.setPreferredWidth(DEVICE_ALIAS_COLUMN_WIDTH[i]);
			col.setHeaderRenderer(thr);
		}
		deviceTable.requestFocus();
	}
	
	/**
	 * Holds one row per selected WWN as strings in records, built once in populate, plus the
	 * WWN-to-alias map that only edits to column 1 fill.
	 */
	public class AliasTableModel extends AbstractTableModel implements ZoneConstants {
		
		HashMap wwnAliasMap = new HashMap();
		String[][] records;
		DefineDeviceAliasRequest theRequestObj;
		
		public AliasTableModel (DefineDeviceAliasRequest theRequestObj) {
			super();
			this.theRequestObj = theRequestObj;
			populate();
		}
		
		public HashMap getAliasMap() {
			return wwnAliasMap;
		}
		
		public void populate() {
			
			//columncount
			int colCount =getColumnCount ();
			//selected WWNs
			WWN[] selectedWWNs = theRequestObj.getSelectedWWNs();
			
			//prefix
			String prefix = theRequestObj.getPrefix();
			int wwnarrayLen = selectedWWNs.length;
			// Rows follow the selection and columns follow the column-name list; a cell whose key
			// has no value stays null.
			records = new String [wwnarrayLen][colCount];
			
			Hashtable tempMap = new Hashtable();
            Vector columnVal = new Vector ();
            Fabric fab = ZoneAdministration.getInstance().getDocument();
            
            // attrs turns a column index into the name-server key shown in that column, taken from
            // the second entry of each row of DEVICE_ALIAS_COLUMN_NAME_KEY_MAP.
            String[] attrs = new String[DEVICE_ALIAS_COLUMN_NAMES.length];
            for (int i = 0; i < DEVICE_ALIAS_COLUMN_NAMES.length; i ++) {
            	attrs[i] = DEVICE_ALIAS_COLUMN_NAME_KEY_MAP[i][1];
            }
            
            for (int i = 0; i < wwnarrayLen ; i ++) {
                tempMap.clear();
                columnVal.removeAllElements ();
            
                //add rows for ns info
                String[] NSInfo = fab.getNSEntry(selectedWWNs[i]);
                // Copies name-server fields under their keys, stopping at whichever of the key
                // list or the returned entry is shorter; null fields become empty strings. tempMap
                // is cleared for each row so one device's values never carry into the next.
                for (int j = 0, col = 0; j < NS_INFO_KEYS.length && col < NSInfo.length; j++, col++) {
                    String val="";
                    if (NSInfo [col] !=null) val = NSInfo [col].trim();
                    tempMap.put (NS_INFO_KEYS [j], val) ;
                }
                // The vendor is decoded from the value stored under NS_INFO_KEYS[1] and saved
                // under NS_INFO_KEYS[13], so it fills a column like any other field.
                String vendor = VendorDecoding.getVendorFromWWNString(
                		(String) tempMap.get(NS_INFO_KEYS[1]));
                tempMap.put (NS_INFO_KEYS[13], vendor);
                //pre-fill the alias column with the prefix
                if (prefix != null && !prefix.trim().equals("")) {
                	tempMap.put (attrs[1], prefix);
                }
                

                //fill up row data
                for (int colNum = 0; colNum < DEVICE_ALIAS_COLUMN_NAMES.length; colNum++) {
                        records [i][colNum] = (String) tempMap.get(attrs [colNum]);
                }
            }
            tempMap.clear();
            tempMap =null;
        }
		

		public void clearData () {
			wwnAliasMap.clear();
			wwnAliasMap = new HashMap();
			theRequestObj = null;
		}
		
		/**
		 * Only column 1, the alias column, can be edited.
		 */
		public boolean isCellEditable (int row, int col) {
        	if (col==1) {
        		return true;
        	}
        	else return false;
        }
	
		public int getColumnCount() {
			return DEVICE_ALIAS_COLUMN_NAMES.length;
		}
	
		public int getRowCount() {
			// The row count is read from the outer step's request, which is the same object this
			// model received in setPreviousStepInfo.
			return DefineDeviceAliasTableStep.this.theRequest.getSelectedWWNs().length;
		}
	
		public String getColumnName(int col) {
			return DEVICE_ALIAS_COLUMN_NAMES[col];	
		}
	
		/**
		 * A -1 in the Port # column (header matched ignoring case) displays as Virtual, while e.g.
		 * 5 shows as 5; records itself keeps -1.
		 */
		public Object getValueAt(int row, int col) {
			Object rtn =records [row][col];
            String colNameS = this.getColumnName (col);
            String portStr = "Port #";
            if (portStr.equalsIgnoreCase(colNameS)) {
                    if ("-1".equals (records [row][col])) {
                	rtn="Virtual";
                    } 
            }
			return rtn; 
		}
		
		/**
		 * Writes to any column other than 1 are ignored. A name for which validateName returns a
		 * negative code is reported through the wizard dialog with the resource message for that
		 * code, and the cell and map stay as they were.
		 */
		public void setValueAt( Object obj,  int row, int col) {
			if (col!=1) return; //only can change the attribute column
    		
    		Fabric fab = ZoneAdministration.getInstance().getDocument();
    		ResourceBundle rb = ZoneAdministration.getInstance().getResource();
    		String alias = (String) obj;
    		
    		int rtnCode = ZoningElement.validateName (alias);
    		if (rtnCode < 0 ) {
    			String rtnMsg = rb.getString (ZoningElement.getNameErrorMessage (rtnCode));
    			wizDlg.displayError (DefineDeviceAliasTableStep.this, rtnMsg, 
    					deviceTable);
    			deviceTable.requestFocus();
				return;
    		}
    		
    		// Column 0 holds the row's WWN text, rebuilt into a WWN to key the alias map; each WWN
    		// keeps only its latest alias.
    		String wwnStr = (String)this.getValueAt(row, 0);
    		WWN wwn = WWNFactory.getInstance().createWWN(wwnStr);
    		if (wwnAliasMap.containsKey(wwn)) {
    			wwnAliasMap.remove(wwn);
    		}
    		wwnAliasMap.put(wwn, alias); //save to local map
    	
    		// records changes only after the map, then the table is told that this one cell
    		// changed.
    		records[row][col] = (String) obj;
    		
			this.fireTableCellUpdated(row,col);
		}
	}
}

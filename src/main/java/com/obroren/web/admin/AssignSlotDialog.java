/*
 * Shows a modal dialog for one license feature and lets the user tick or untick per-slot
 * checkboxes, then applies the result to the switch. The constructor builds the slot list from the
 * supplied slots, filters it by switch type and counts the consumed slots. createMainPanel then
 * lays out the read-only fields and the checkbox grid. Each checkbox click enforces the capacity
 * limit and rewrites the licensed-slot field and the consumed count through updateInfo, and each
 * untick is also recorded in slotRemoveStrGlobal. On Apply, addLicense posts a removal request for
 * slots that ended up unticked, then an add request carrying the full licensed list.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Slot;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Assigns or removes slotwise licenses
 */

public class AssignSlotDialog extends BOkCancelDialog {
    
    private static Logger logger = WTLoggerFactory
        .getLogger(AssignSlotDialog.class);
    
    private static final String LICENSE_TITLE = "Assign Slots";
    /**
     * Form field name under which the URL-encoded license block is posted by doSet.
     */
    private final String setKey = "LicenseAdmin";
    /**
     * Page the license request is posted to when not simulating.
     */
    private final String swHtml = "LicenseAdmin.html";
    private JTextField featureTextField = new JTextField(3);
    
    private JTextField totalCapacityField = new JTextField(3);
    
    private JTextField consumedCapacityTextField = new JTextField(3);
    
    private JCheckBox slotChk;
    
    /**
     * Working copy of the licensed slot list. Every tick and untick rewrites it as a sorted,
     * comma-separated string, and okButtonHandler compares it with the original value to decide
     * whether anything changed.
     */
    private JTextField licensedSlotTextField = new JTextField(3);
    private WTApplet context;
    
    private String wwn;
    private String name;
    /**
     * Switch type code. 62 and 77 remove certain slots from the grid, and 83 shows a single "Slot
     * 1" checkbox instead of the grid.
     */
    private int swType = 0;
    private Slot[] slots_col = null;
    /**
     * Feature data read by key: "feature", "numberOfLicensableSlots" and "licensedSlots". The
     * constructor requires "licensedSlots" to be non-null, because setConsumedSlotCapacity calls
     * equals on it.
     */
    private HashMap hashGlobal = new HashMap();
    /**
     * Sent as the key line of both the remove and the add requests.
     */
    private String licenseKeyGlobal = "";
    private String slotNumsGlobal = "";
    /**
     * Number of checkboxes the grid will hold, taken after the per-type slot filtering.
     */
    private int slotNumCnt = 0;
    /**
     * Last filtered slot string produced by validateSlotsForICLAndCP; that method returns this
     * field rather than its local copy.
     */
    private String slotStrGlobal = "";
    /**
     * Accumulated slot numbers the user has unticked during this dialog. getRemovedSlots later
     * drops any that were ticked again.
     */
    private String slotRemoveStrGlobal = "";

    /**
     * The slot count and the consumed count are computed before initialize, because
     * createMainPanel sizes the checkbox grid from slotNumCnt and the capacity check reads the
     * consumed field.
     */
    public AssignSlotDialog(Frame parent, WTApplet appContext, String wwn,
        String name, Slot[] slots_col, HashMap hashGlobal,String licenseKeyGlobal, int swType) throws Exception {
        
        super(parent, true, LICENSE_TITLE, 350, 275, false);
        
        this.wwn = wwn;
        this.name = name;
        this.swType = swType;
        this.context = appContext;
        this.slots_col = slots_col;
        this.hashGlobal = hashGlobal;
        this.licenseKeyGlobal = licenseKeyGlobal;
        this.slotRemoveStrGlobal = "";
        
        // For example, slots numbered 1 to 4 give "1,2,3,4".
        this.slotNumsGlobal = getValidSlotsStr();
        this.slotNumCnt = getMAXSlotCount(slotNumsGlobal);
        
        // Shows the starting consumed count, for example "1,3,4" shows 3.
        setConsumedSlotCapacity((String)this.hashGlobal.get("licensedSlots"));        
        initialize();
        setLocationRelativeTo(parent);        
    }
    
    /**
     * Joins the slot numbers of slots_col in array order with commas. An empty array yields "".
     */
    private String getValidSlotsStr()
    {    	 
         String slotStr = "";
         
         for(int cnt = 0; cnt < this.slots_col.length; cnt++)
         {
             slotStr = slotStr + this.slots_col[cnt].getSlotNumber()+",";
         }
            
         if (slotStr.length() > 0)
         {
        	 // Strips the trailing comma left by the loop.
        	 return slotStr =  slotStr.substring(0, slotStr.length() - 1);
         }
         
         return slotStr;
        
    }
    /**
     * Counts entries after the per-type filter, so the grid only gets boxes for the slots that
     * remain.
     */
    private int getMAXSlotCount(String slotStr) 
    {
    	slotStr = validateSlotsForICLAndCP(slotStr);    	 
         String[] slotsArray = slotStr.split(",");
         
         return slotsArray.length;
    }
         
    /**
     * Removes specific slot entries for switch types 62 and 77 by deleting the text ",N". For
     * example, "1,2,3,4,5,6,7,8" with type 62 becomes "1,2,3,4,6,7".
     */
    private String validateSlotsForICLAndCP(String slotStr) 
    {
    	try
    	{
	   		 if(this.swType == 62) {
	   			 slotStr = slotStr.replace(",5", "");
	   			 slotStr = slotStr.replace(",8", "");
	   		 }
	   		 else
		  		 if(this.swType == 77) {
		  			 slotStr = slotStr.replace(",3", "");
		   			 slotStr = slotStr.replace(",6", "");
		  		 }
		  		 // The result is stored in the field, and that field is what the method returns.
		  		 // If an exception is caught here, the previous stored value is returned instead.
		  		 this.slotStrGlobal = slotStr;
    	}
    	catch(Exception e)
    	{
    		logger.error("Error: Slot string:{)}",e,slotStr);
    	}
    	finally
    	{
    		if(slotStr != null)
    			slotStr = null;
    	}
    
    	
    	return this.slotStrGlobal;
    }
    
    
    /**
     * Sets the consumed field to the number of comma-separated entries, or "0" when the string is
     * empty.
     */
    private void setConsumedSlotCapacity(String licensedSlots) {
    	if(!licensedSlots.equals("")) {
    		String[] slotsArray = licensedSlots.split(",");
    		this.consumedCapacityTextField.setText(Integer.toString(slotsArray.length));
    	}
    	else {
    		this.consumedCapacityTextField.setText("0");
    	}
    }
    
    /**
     * Applies one checkbox change to the licensed list and the consumed count. When flag is true,
     * the slot is appended and the count goes up by one; otherwise every entry numerically equal
     * to the slot is dropped and the count goes down by one. The list is re-sorted in both cases.
     */
    private void updateInfo(String str, boolean flag) {
    	String licSlotStr = this.licensedSlotTextField.getText();
    	String consumedCap = this.consumedCapacityTextField.getText();
    	String totalCapacity = this.totalCapacityField.getText();
    	
    	Integer consumedCapInt = Integer.parseInt(consumedCap.trim());
    	   	
    	String myStr = "";
    	String finalStrWithoutComma = "";
    	// The label is "Slot N". The first three letters are matched case-insensitively, and
    	// substring(4) skips "Slot" so the trimmed remainder is the number.
    	if(str.regionMatches(true, 0, "Slot", 0, 3)) {
    		myStr = str.substring(4);
    	}
    	if(flag == true)
    	{    		
    	   	 
    		// For example, licensed "1,4" plus Slot 3 gives "1,4,3". From an empty list the result
    		// is ",3", and the startsWith branch below reduces it to "3".
    		licSlotStr =  licSlotStr + ","+myStr.trim();

    		if(licSlotStr.endsWith(",")) {
        		licSlotStr = licSlotStr.substring(0, licSlotStr.lastIndexOf(",") - 1);
        	}
        	else
        		if(licSlotStr.startsWith(",")) {
        			licSlotStr = licSlotStr.substring(licSlotStr.indexOf(",") + 1);
        	}
    		
    		// Restores numeric order, so "1,4,3" becomes "1,3,4".
    		licSlotStr = callSort(licSlotStr);
    		this.licensedSlotTextField.setText(licSlotStr);
    		
    		Integer totalCap = consumedCapInt + 1;
    		this.consumedCapacityTextField.setText(totalCap.toString());  		
    		
    	}
    	else
    	{
    		// Rebuilds the list without the unticked slot, with a comma before each kept entry.
    		// For example, "1,3,4" minus 3 gives ",1,4".
    		String[] tempStr = licSlotStr.split(",");
        				
			for(int cnt=0; cnt<tempStr.length; cnt++) {
								
				if((tempStr[cnt] != "") &&  (Integer.parseInt(tempStr[cnt].trim()) !=  Integer.parseInt(myStr.trim())))
					finalStrWithoutComma = finalStrWithoutComma + "," + tempStr[cnt];			
				
			}
			
			StringBuffer finalStr = new StringBuffer(finalStrWithoutComma);
			
        				    				
	    	// Get rid of the "," if either at the end or the start of the string.
	    	    	
	    	finalStr.trimToSize();
	    	
	    	if(finalStr.capacity() != 0) {
	    	
		    	if(((finalStr.lastIndexOf(",")+1) == finalStr.length()))
		    	{
		    		finalStr = finalStr.deleteCharAt(finalStr.lastIndexOf(","));
		    	}
		    	else	    	
		    		if(finalStr.indexOf(",") == 0)
		    		{
		    			finalStr = finalStr.deleteCharAt(finalStr.indexOf(","));
		    		}
	    	}
	    			    			    	
	    	String myStr12 = new String(finalStr);
	    	
	    	// After the comma trimming, ",1,4" is "1,4". An empty result is left as "" without
	    	// sorting.
	    	if(!myStr12.equals("")) {
	    		myStr12 = callSort(myStr12);
	    	}
	    	this.licensedSlotTextField.setText(myStr12);
	    	Integer totalCap = consumedCapInt - 1;
    		this.consumedCapacityTextField.setText(totalCap.toString());
    		
    	}
    	
    }
    
    /**
     * Adds the number from a "Slot N" label to slotRemoveStrGlobal, then normalises the list.
     */
    private void collectDiscardedSlots(String str) {
    	String myStr = "";
    	
    	if(str.regionMatches(true, 0, "Slot", 0, 3)) {
    		myStr = str.substring(4);    		
    		this.slotRemoveStrGlobal = this.slotRemoveStrGlobal + ","+myStr.trim();
    	}
    	
    	// The accumulated string starts with a comma after each append, and this step strips it.
    	this.slotRemoveStrGlobal = strCommaTrimmer(this.slotRemoveStrGlobal);		
		
		this.slotRemoveStrGlobal = callSort(this.slotRemoveStrGlobal);
		
		// to remove duplicates
		this.slotRemoveStrGlobal = removeDuplicates(this.slotRemoveStrGlobal);
		    	
    	// removeDuplicates returns the set in hash order with a leading comma, so trimming and
    	// sorting are repeated to get back a plain ascending list.
    	this.slotRemoveStrGlobal = strCommaTrimmer(this.slotRemoveStrGlobal);
    	this.slotRemoveStrGlobal = callSort(this.slotRemoveStrGlobal);
    	
    }
    
    /**
     * Removes one comma from the end or from the start of the string, but not both; the end case
     * is checked first.
     */
    private String strCommaTrimmer(String slotRemoveStrGlobalLcl) {
    	
    	if(slotRemoveStrGlobalLcl.endsWith(",")) {
    		slotRemoveStrGlobalLcl = slotRemoveStrGlobalLcl.substring(0, slotRemoveStrGlobalLcl.lastIndexOf(",") - 1);
    	}
    	else if(slotRemoveStrGlobalLcl.startsWith(",")) {
    		slotRemoveStrGlobalLcl = slotRemoveStrGlobalLcl.substring(slotRemoveStrGlobalLcl.indexOf(",") + 1);
    	}
    	
    	return slotRemoveStrGlobalLcl;
    }
    
    /**
     * Returns the distinct entries, each preceded by a comma, in HashSet iteration order. An empty
     * input yields "".
     */
    private String removeDuplicates(String slotRemoveStrGlobalLcl) {
    	
    	String slotRemoveStrGlobalLclTmp = "";
    	
    	if(!slotRemoveStrGlobalLcl.equals("")) {
    	
    	List<String> strList = Arrays.asList(slotRemoveStrGlobalLcl.split(","));
    	
    	
    	// Duplicates are detected by exact string equality, so "3" and " 3" count as different
    	// entries.
    	Set<String> uniqueItems = new HashSet<String>(strList);
    	String []array = new String[uniqueItems.size()];
    	uniqueItems.toArray(array);
    
    	for (String s : array) {
    		slotRemoveStrGlobalLclTmp = slotRemoveStrGlobalLclTmp + ","+s;
    	   }
    	}
    	
    	return slotRemoveStrGlobalLclTmp;
    }
    
    /**
     * Sorts a comma-separated list numerically and re-joins it, for example "4,10,3" gives
     * "3,4,10". Every entry must parse as an int or the comparator throws NumberFormatException.
     */
    private String callSort(String str) {
    	
    	String []tmpArr = str.split(",");
    	String finalStr = "";
    	ArrayList<String> str1 = new ArrayList<String>(Arrays.asList(tmpArr));   
    	// A numeric comparator is used because string order would place "10" before "3".
    	Collections.sort(str1, new AscendingComparator());
    	String[] tmpArr1 = new String[0];
    	tmpArr1 = str1.toArray(tmpArr1);	
    	// Builds ",3,4,10"; the leading comma is removed below.
    	for(int cnt = 0 ; cnt < tmpArr1.length; cnt++) {
    		if(tmpArr1[cnt].toString() != "") {
    			finalStr = finalStr + "," + tmpArr1[cnt].toString();
    		}
    	}
    	
    	// Get rid of the "," if either at the end or the start of the string.
    	
    	if(finalStr != "") {
	    	if(finalStr.endsWith(",")) {
	    		finalStr = finalStr.substring(0, finalStr.lastIndexOf(",") - 1);
	    	}
	    	else if(finalStr.startsWith(",")) {
	    		finalStr = finalStr.substring(finalStr.indexOf(",") + 1);
	    	}
    	}
    	    	
    	return finalStr;    	
    }
    
    
    /**
     * Relabels the inherited OK button as Apply.
     */
    public void initialize() throws Exception {

        super.initialize();
        okButton.setText("Apply");
        okButton.setToolTipText("Assign Slot(s)");
        
        
    }

    
    /**
     * Lays out four rows: the feature name, total and consumed capacity side by side, the licensed
     * slot list, and the "Slots" label. The checkbox panel goes at gridy 4 across all four
     * columns.
     */
    protected BPanel createMainPanel() {

        BPanel p = new BPanel(new GridBagLayout());

        GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
        gridBagConstraints0.fill = GridBagConstraints.BOTH;
        gridBagConstraints0.insets = new Insets(5, 5, 5, 5);
        
        // A single constraints object is reused for every component, so each add sets all of its
        // grid values again.
        int row = 0;

        // Feature
        gridBagConstraints0.gridx = 0;
        gridBagConstraints0.gridy = row;
        gridBagConstraints0.gridwidth = 1;
        gridBagConstraints0.gridheight = 1;
        p.add(new JLabel("Feature"), gridBagConstraints0);

        
        this.featureTextField.setEditable(false);
        this.featureTextField.setText((String)this.hashGlobal.get("feature"));
               
        gridBagConstraints0.gridx = 1;
        gridBagConstraints0.gridy = row;
        gridBagConstraints0.gridwidth = 3;
        gridBagConstraints0.gridheight = 1;
        // From this point fill stays HORIZONTAL for every later component until it is set back to
        // BOTH for the checkbox panel.
        gridBagConstraints0.fill = GridBagConstraints.HORIZONTAL;
        p.add(this.featureTextField, gridBagConstraints0);
        row++;
        
            
        // Total Slot Capacity
        gridBagConstraints0.gridx = 0;
        gridBagConstraints0.gridy = row;
        gridBagConstraints0.gridwidth = 1;
        gridBagConstraints0.gridheight = 1;
        p.add(new JLabel("Total Capacity"), gridBagConstraints0);              

        
        this.totalCapacityField.setEditable(false);
        this.totalCapacityField.setText((String)this.hashGlobal.get("numberOfLicensableSlots"));
        
        gridBagConstraints0.gridx = 1;
        gridBagConstraints0.gridy = row;
        gridBagConstraints0.gridwidth = 1;
        gridBagConstraints0.gridheight = 1;
        p.add(this.totalCapacityField, gridBagConstraints0);        
        
        //Consumed Slot Capacity
        gridBagConstraints0.gridx = 2;
        gridBagConstraints0.gridy = row;
        gridBagConstraints0.gridwidth = 1;
        gridBagConstraints0.gridheight = 1;
        p.add(new JLabel("Consumed Capacity"), gridBagConstraints0);        
        
        this.consumedCapacityTextField.setEditable(false);
        
        gridBagConstraints0.gridx = 3;
        gridBagConstraints0.gridy = row;
        gridBagConstraints0.gridwidth = 1;
        gridBagConstraints0.gridheight = 1;
        p.add(this.consumedCapacityTextField, gridBagConstraints0);        
        
        row++;
        
        // Licensed Slots
        gridBagConstraints0.gridx = 0;
        gridBagConstraints0.gridy = row;
        gridBagConstraints0.gridwidth = 1;
        gridBagConstraints0.gridheight = 1;
        p.add(new JLabel("Licensed Slots"), gridBagConstraints0);      
        
        this.licensedSlotTextField.setEditable(false);

        this.licensedSlotTextField.setText((String)this.hashGlobal.get("licensedSlots"));
        
        gridBagConstraints0.gridx = 1;
        gridBagConstraints0.gridy = row;
        gridBagConstraints0.gridwidth = 3;
        gridBagConstraints0.gridheight = 1;
        
        p.add(this.licensedSlotTextField, gridBagConstraints0);
        row++;
        
        // Slots
        gridBagConstraints0.gridx = 0;
        gridBagConstraints0.gridy = row;
        gridBagConstraints0.gridwidth = 1;
        gridBagConstraints0.gridheight = 1;
        p.add(new JLabel("Slots"), gridBagConstraints0);                      
        
        // Every type except 83 gets a four-column grid with one checkbox per remaining slot.
        if((this.swType != 83)) {
        	
        	int rowCnt = 0;
        	int colCnt = 4;
        	
        	// The row count is the slot count divided by four, rounded up. For example, 10 slots
        	// give 2 full rows plus a remainder of 2, so 3 rows; 8 slots give exactly 2 rows.
        	if(((this.slotNumCnt/colCnt) >= 0) && ((this.slotNumCnt % colCnt) != 0) ) {
        		rowCnt = (this.slotNumCnt/colCnt) + 1;
        	}
        	else
        		if(((this.slotNumCnt/colCnt) >= 0) && ((this.slotNumCnt % colCnt) == 0) ) {
            		rowCnt = (this.slotNumCnt/colCnt);
            	}
        	
        	
            // Declared final so the anonymous listener below can capture it.
            final JPanel chkBoxPanel = new JPanel(new GridLayout(rowCnt,colCnt));
            
            String licensedSlotsStr = this.licensedSlotTextField.getText();
            String validSlotStr = getValidSlotsStr();

            // Recomputes the same filtered list the constructor counted, so the labels line up
            // with slotNumCnt.
            validSlotStr = validateSlotsForICLAndCP(validSlotStr);
            
            validSlotStr = validSlotStr.trim();
            String[] validSlotStrArray = validSlotStr.split(",");
            
            int arrayCnt = 0;
            
            ActionListener actionListener = new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                  AbstractButton abstractButton = (AbstractButton) actionEvent.getSource();
                  boolean selected = abstractButton.getModel().isSelected();
                  
                  if(selected == false)
                  {                  
                	  collectDiscardedSlots(abstractButton.getText());
                  }
                 
                  String myPrefLable = abstractButton.getText();
                  
                  // Ticking is refused when consumed is already at or above the total. Unticking
                  // is refused only when consumed exceeds the total. A refused click shows the
                  // message, leaves the box unticked and skips updateInfo, so the licensed list
                  // and the count stay as they were. An untick is still recorded as discarded
                  // beforehand.
                  if(((selected == true) && (Integer.parseInt(consumedCapacityTextField.getText()) >= Integer.parseInt(totalCapacityField.getText()))) || ((selected == false) && (Integer.parseInt(consumedCapacityTextField.getText()) > Integer.parseInt(totalCapacityField.getText()))) ) {
                	 JOptionPane.showMessageDialog(null, "You have exceeded above the capacity purchased.");
                	 
                	 abstractButton.setSelected(false);
                  }                              
                  else {
                 	 updateInfo(abstractButton.getText(),selected);
                  }
                 
                }
              };
            
              JCheckBox chkBox = null;
              boolean isCheck = false;
              // A box starts ticked only when its slot number appears as an exact string entry in
              // the current licensed list.
              String[] slotNumArray = licensedSlotsStr.trim().split(",");
              
              for(int r = 0; r < rowCnt; r++) {
                  for(int c = 0; c < colCnt; c++) {
                	  if(arrayCnt < this.slotNumCnt)
                	  {
                	  
	                      chkBox = new JCheckBox();
	                      
	                      
	                      if(chkBox != null)
	                      {
		                      chkBox.setText("Slot " + validSlotStrArray[arrayCnt]);
		                      
		                      // Stops at the first match. Otherwise isCheck ends up false from the
		                      // last comparison.
		                      for( int s = 0; s < slotNumArray.length; s++) {
		                    	 if((slotNumArray[s].equals(validSlotStrArray[arrayCnt]))) {
		                    		 isCheck = true;
		                    		 break;
		                    	 }
		                    	 else {	                    		 
		                    		 isCheck = false;
		                    	 }
		                      }		                      		                    	 		                      
		                      
		                      chkBox.setSelected(isCheck);
		                      chkBox.addActionListener(actionListener);
		                      arrayCnt++;
	                      }
	                      
	                      chkBoxPanel.add(chkBox);
                	  }
                   }
             }
              
    
            // gridy is fixed at 4, the row after the "Slots" label.
            gridBagConstraints0.gridx = 0;
            gridBagConstraints0.gridy = 4;
            gridBagConstraints0.gridwidth = 4;
            gridBagConstraints0.fill = GridBagConstraints.BOTH;
            p.add(chkBoxPanel, gridBagConstraints0);
        }
        else
          if((this.swType == 83))
          {
        	int rowCnt = 0;
        	  
            // Type 83 gets one "Slot 1" box, ticked whenever the licensed list is non-empty. It
            // uses the same capacity rule and update path as the grid.
            final JPanel chkBoxPanel = new JPanel(new GridLayout(1,1));
            
            String licensedSlotsStr = this.licensedSlotTextField.getText();
                        
            JCheckBox chkBox1 = null;
                        
            chkBox1 = new JCheckBox();
            if(chkBox1 != null){
            	chkBox1.setText("Slot 1");
            }
            
            
            
            
            chkBoxPanel.add(chkBox1);
            
            ActionListener actionListener = new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                  AbstractButton abstractButton = (AbstractButton) actionEvent.getSource();
                  boolean selected = abstractButton.getModel().isSelected();
                  
                  if(selected == false)
                  {                  
                	  collectDiscardedSlots(abstractButton.getText());
                  }
                  
                  if(((selected == true) && (Integer.parseInt(consumedCapacityTextField.getText()) >= Integer.parseInt(totalCapacityField.getText()))) || ((selected == false) && (Integer.parseInt(consumedCapacityTextField.getText()) > Integer.parseInt(totalCapacityField.getText()))) ) {
                	 JOptionPane.showMessageDialog(null, "You have exceeded above the capacity purchased.");
                	 
                	 abstractButton.setSelected(false);
                  }                              
                  else {
                 	 updateInfo(abstractButton.getText(),selected);
                  }
                 
                }
              };
    
              boolean isCheck = false;
              if(licensedSlotsStr.trim().length() != 0) {
            	  isCheck = true;
              }
              else {
            	  isCheck = false;
              }
              	       
              chkBox1.setSelected(isCheck);
              chkBox1.addActionListener(actionListener);
                      

            gridBagConstraints0.gridx = 0;
            gridBagConstraints0.gridy = 4;
            gridBagConstraints0.gridwidth = 4;
            gridBagConstraints0.fill = GridBagConstraints.BOTH;
            p.add(chkBoxPanel, gridBagConstraints0);
          }
          else
          {
        	  JOptionPane.showMessageDialog(null, "Invalid Platform Operation.");
          }
              

        return p;
    }
    
    /**
     * Keeps the dialog open, by returning before super.okButtonHandler, both when nothing changed
     * and when applying fails. The error text is shown in a message box.
     */
    protected void okButtonHandler() throws Exception {
    	
        try {
        	// Compares the final text with the original value, trimmed and ignoring case. Ticking
        	// and then unticking the same slot therefore counts as no change.
        	if((this.hashGlobal != null) && (this.hashGlobal.get("licensedSlots").toString().trim().equalsIgnoreCase(licensedSlotTextField.getText().toString().trim())))
        	{    		
        		JOptionPane.showMessageDialog(this, "No changes applied",
                        "Assign/Remove Slot(s)", JOptionPane.INFORMATION_MESSAGE);    	
        		return;
        	}
        	
            addLicense();
            
            
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage(),
                "Error Adding License", JOptionPane.ERROR_MESSAGE);
          return;
        }
        
        // Reached only after addLicense returns without throwing.
        super.okButtonHandler();
        
        
    }
    
    /**
     * Returns the unticked slots that are not in the final licensed list, sorted and
     * de-duplicated. For example, removed "2,5" with licensed "1,5" returns "2".
     */
    private String getRemovedSlots() {
    	
    	boolean flag = false;
    	String finalStr = "";
    	String tmpStr =  this.slotRemoveStrGlobal;
    	String licenseSlots = this.licensedSlotTextField.getText().toString().trim();
    	
    	// Both lists must be non-empty for the per-entry comparison; the branch below handles an
    	// empty licensed list.
    	if(!tmpStr.equals("") && !licenseSlots.equals("")) {
	    	String[] slotRemoveStrArray = tmpStr.split(",");
	    	String[] licenseSlotsArray = licenseSlots.split(",");
	    	
	    	for(int cnt1 = 0 ; cnt1 < slotRemoveStrArray.length; cnt1++)
	    	{
	    		for(int cnt2 = 0 ; cnt2 < licenseSlotsArray.length; cnt2++)
	    		{
	    			// Entries are compared as ints, so every entry must be numeric.
	    			if(Integer.parseInt(slotRemoveStrArray[cnt1]) == Integer.parseInt(licenseSlotsArray[cnt2]))
	    			{
	    				flag = false;
	    				break;
	    			}
	    			else
	    			{
	    				flag = true;
	    			}
	    		}
	    		
	    		if(flag == true)    		
	    		{
	    			
	    				finalStr = finalStr + "," + slotRemoveStrArray[cnt1];
	    		}
	    	}
	    	
	    	// Same normalisation sequence as collectDiscardedSlots, because removeDuplicates loses
	    	// order and adds a leading comma.
	    	finalStr = strCommaTrimmer(finalStr);
	    	finalStr = callSort(finalStr);
	    	finalStr = removeDuplicates(finalStr);
	    	finalStr = strCommaTrimmer(finalStr);
	    	finalStr = callSort(finalStr);
    	}
    	else
    		if(licenseSlots.equals("") && !tmpStr.equals("")) {
    			finalStr = strCommaTrimmer(tmpStr);
    			finalStr = callSort(finalStr);
    			finalStr = removeDuplicates(finalStr);
    			finalStr = strCommaTrimmer(finalStr);
    			finalStr = callSort(finalStr);
    			
    		}
    	return finalStr;
    }
    
    /**
     * Sends two requests in order: first the removal of slots from getRemovedSlots, then an add
     * request with the whole final licensed list. Only the first record of each reply is read, for
     * its ErrorMessage and ErrorCode. Code -1 throws with the message, and for the add request
     * code 0 shows a success message.
     */
    private void addLicense() throws Exception {
    	
    	URL context = null;
    
    	Iterator multiRecord = null;
        Hashtable hash = null;
        StringBuffer postData = new StringBuffer();
        String errMsg = "";
        String errorCode = "";
        String removedSlotStr = "";
        
        
        // Computed before any request is sent, from the field state at the time of Apply.
        removedSlotStr = getRemovedSlots();
        
        try {
            // The body is a text block between BEGIN and END marker lines, with one key=value pair
            // per line.
            String action = "removeLicensedSlots";
            StringBuilder sb1 = new StringBuilder();
            sb1.append("--BEGIN LICENSE_INFO\n");
            sb1.append("action=" + action + "\n");
            sb1.append("key=" + this.licenseKeyGlobal + "\n");
            sb1.append("licensedSlots=" + removedSlotStr.trim() + "\n");
            sb1.append("--END LICENSE_INFO\n"); 
        	
            // Exceptions from this first request are only logged, so execution continues to the
            // error-code check below.
            multiRecord = doSet(setKey, sb1.toString(), swHtml);
	        if (multiRecord.hasNext()) {                
	            HashMap oneRecord = (HashMap) multiRecord.next();
	          errMsg = (String) oneRecord.get("ErrorMessage");
	          errorCode = (String) oneRecord.get("ErrorCode");
	          int eCode = Integer.parseInt(errorCode.trim());
	        }                        	                
          }
          catch (Exception e)
          {
            logger.error("Failed to add license", e);                
          }

          // A removal failure with code -1 stops processing before the add request is sent.
          if((errMsg != null) && (Integer.parseInt(errorCode) == -1)) {
        	
        	if(errMsg.endsWith(";")) {
                // Show the ';' separators of a multiple slot message as '.'
          		errMsg = errMsg.replace(errMsg.charAt(errMsg.lastIndexOf(";")), '.');
          	}
        	
        	throw new Exception(errMsg);
        }
          
        // Reset so that values from the removal reply cannot affect the add result.
        errMsg = "";
        errorCode = "";
        int errCode = 0;
        
        String action = "addLicensedSlots";
        StringBuilder sb1 = new StringBuilder();
        sb1.append("--BEGIN LICENSE_INFO\n");
        sb1.append("action=" + action + "\n");
        sb1.append("key=" + this.licenseKeyGlobal + "\n");
        // Sends the full current list rather than only the newly ticked slots.
        sb1.append("licensedSlots=" + this.licensedSlotTextField.getText().toString().trim() + "\n");
        sb1.append("--END LICENSE_INFO\n"); 
    	
        multiRecord = doSet(setKey, sb1.toString(), swHtml);
        if (multiRecord.hasNext()) {                
            HashMap oneRecord = (HashMap) multiRecord.next();
          errMsg = (String) oneRecord.get("ErrorMessage");          
          errorCode = (String) oneRecord.get("ErrorCode");
          int eCode = Integer.parseInt(errorCode.trim());                        
    	        	
	        // For code 0, the server text is replaced with a fixed success message.
	        if((errMsg != null) && (Integer.parseInt(errorCode) == 0)) {
	        	           	
	            if (Integer.parseInt(errorCode) == 0)
	              errMsg = "Slot operation completed successfully.";
	          JOptionPane.showMessageDialog(this, errMsg,
	              "Assign/Remove Slot(s)", JOptionPane.INFORMATION_MESSAGE);
	        }
	        else if((errMsg != null) && (Integer.parseInt(errorCode) == -1)) {
	        	
	        	if(errMsg.endsWith(";")) {
                    // Show the ';' separators of a multiple slot message as '.'
              		errMsg = errMsg.replace(errMsg.charAt(errMsg.lastIndexOf(";")), '.');
              	}
	        	
	        	
	        	// Propagates to okButtonHandler, which shows the message and keeps the dialog
	        	// open.
	        	throw new Exception(errMsg);
	        }
        }
        
    }
    /**
     * doSet helper method for sending CGI call that posts form data
     */
    public Iterator doSet(String set, String attr, String html) throws SwitchException {
        StringBuffer postStr = new StringBuffer();
        // Produces a single form field, "set=" followed by the URL-encoded attribute block.
        postStr.append(set + "=" + URLEncoder.encode(attr));
        return doSet(postStr.toString(), html);
    }

    /**
     * Posts the given form data to the switch page and parses the returned records
     */
    public Iterator doSet(String attr, String html) throws SwitchException {
        SecureRequest request;
        Response response = null;
        Iterator multiRecord = null;
        URL context = null;
        Hashtable hash = null;
        // Posts attr as form data and returns an iterator over the parsed reply records, which
        // addLicense reads as HashMaps. Interruption becomes SwitchException("QUIT"), and other
        // failures are logged and rethrown as SwitchException with the original message.
        try {
            context = this.context.getDocumentBase();
            hash = new Hashtable();
            hash.put("Content-Type", "application/x-www-form-urlencoded");
            // In simulation mode, the request goes to the applet's simulation context instead of
            // the html page.
            if (isSimulating())
                request = new SecureRequest(getSimulationContext(), hash, attr, this.context);
            else
                request = new SecureRequest(html, hash, attr, this.context);
            response = request.sendWithRetry(context);
            // A negative status triggers the switch status check before the call gives up with
            // "QUIT".
            if (response.getStatus() < 0) {
                SwitchHAMonitor.checkSwitchStatus(response);
                throw new SwitchException("QUIT");
            }
            // The reply must also pass the web license check, or the call quits.
            if (!LicenseHandler.getInstance().hasWebLicense(response))
                throw new SwitchException("QUIT");
            multiRecord = SwitchUtil.parseInputStream(response.getData());
        } catch (InterruptionException ie) {
            throw new SwitchException("QUIT");
        } catch (Exception e) {
            logger.error("Failed doSet", e);
            throw new SwitchException(e.getMessage());
        }
        return multiRecord;
    }

    /**
     * True only when the applet parameter "simulation" is "true", ignoring case. A missing
     * parameter, or an exception while reading it, yields false.
     */
    public boolean isSimulating() {
        String sim = "";
        boolean simResult = false;
        try {
            sim = this.context.getParameter("simulation");
            if (sim != null)
                simResult = Boolean.valueOf(sim).booleanValue();
        } catch (Exception e) {
            logger.error("Exception in isSimulation method: Simulation= {0}", e,
                sim);
        }
        return simResult;
    }

    /**
     * Returns the "simulationcontext" applet parameter. If an exception is raised while reading
     * it, "" is returned.
     */
    public String getSimulationContext() {
        String simContext = "";
        try {
            simContext = this.context.getParameter("simulationcontext");
        } catch (Exception e) {
            logger.error(
                "Exception in getSimulationContext method: simulation Context={0}",
                e, simContext);
        }
        return simContext;
    }
    
    /**
     * Orders slot strings by their int value. Both arguments must parse as ints, or
     * NumberFormatException is thrown.
     */
    public class AscendingComparator implements Comparator
    {	
    	public int compare(Object m, Object n) 
    	{	
    		
    		// For example, compare("9", "10") returns -1, whereas string order would return a
    		// positive value.
    		if(Integer.valueOf(Integer.parseInt(m.toString())) < Integer.valueOf(Integer.parseInt(n.toString())))    			
    			return -1;
    		else if(Integer.valueOf(Integer.parseInt(m.toString())) > Integer.valueOf(Integer.parseInt(n.toString())))
    			return 1;
    		
    		return 0;
    	}
    }
    
}

/*
 * Renders a read-only HTML summary of the wizard's admin domain in a scrolling editor pane and
 * lets it be printed. Each time the step is activated, activated rebuilds the page. It writes a
 * header with the domain name, then the output of getADDetails. That method adds a table of name,
 * ID, state and member counts, followed by a sorted table for each kind of member: switches, ports
 * and devices. The member tables pass along the fabric tree last given to setFabricTree, which is
 * null until that call. print sends whatever the pane currently shows.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.DocumentPrinter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADMemberPersonality;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.web.ad.model.DeviceTableModel;
import com.obroren.web.ad.model.PortTableModel;
import com.obroren.web.ad.model.SwitchTableModel;
import com.obroren.web.ad.view.ADDetailsView;
import com.obroren.web.ad.view.FabricTreePanel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class ADSummaryStep
    extends AdminDomainWizardStep
 {
    private static final String TITLE = "Summary";

    private JEditorPane htmlPane;
    private FabricTreePanel fabricTree;
    
    private static Logger logger = WTLoggerFactory.getLogger(ADSummaryStep.class);
    

    public ADSummaryStep(WizardDlg wizard) {
        super(wizard, TITLE);
        setCancelButtonEnabled(true);
        setLayout (new BorderLayout());
        // The pane is HTML-typed and not editable, so the markup set in activated is rendered and
        // the user can only read and print it.
        htmlPane = new JEditorPane();
        htmlPane.setContentType("text/html");
        htmlPane.setEditable(false);
        htmlPane.setFont(new Font("Serif", Font.PLAIN, 12));
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        add("Center", new JScrollPane(htmlPane));  
    }

  

    /**
     * Rebuilds the whole page from adminDomain on every activation, so changes made in earlier
     * steps appear. The page is built in a buffer and set only at the end, so if any step throws,
     * the error is logged and the pane keeps its previous text.
     */
    public void activated() {
        super.activated();
        
        //Create the AD Summary
        try {
            StringBuffer sb = new StringBuffer();
            String name = adminDomain.getName();
            // An auto-assigned name gets a trailing asterisk, e.g. "AD_1" becomes "AD_1*";
            // getADDetails marks the name in its table the same way.
            if (adminDomain.isNameAutoAssigned())
                name += "*";
            
            sb.append("<html>");      
            // style sheet entries
            sb.append("<HEAD><STYLE type=\"text/css\">");
            sb.append("th { font-weight:bold; font-size:12pt;  background: #DCDCDC }");
            sb.append("tr {font-size:12pt;}");
            sb.append(".alternate_row {font-size:12pt;  background: #F5F5F5}");
            sb.append(".name_label {font-weight:bold; font-size:12pt;}");
            sb.append("</STYLE></HEAD>");

            sb.append("<font size=+2><center><b>" + name + "</b></center></font><hr>");        
            sb.append(getADDetails(adminDomain));
            sb.append("</html>");
            htmlPane.setText(sb.toString());
        } catch (Exception e) {
        	logger.error("Error Occurred:",e);
        }
    }
    
    
    public void print() {
        DocumentPrinter docPrinter = new DocumentPrinter();
        docPrinter.print(htmlPane);
    }
    
    /**
     * Always reports true, whatever flag the constructor set.
     */
    public boolean getCancelButtonEnabled() { return true; }
    
        
     /**
      * Stored only to be handed to the member-list helpers in getADDetails, so it must be set
      * before activation for those helpers to receive a tree.
      */
     public void setFabricTree(FabricTreePanel fabricTree) { 
        this.fabricTree = fabricTree; 
    }

    /**
     * Builds the body fragment as a two-row grid of three label/value pairs. Then, for each member
     * type whose count is above zero and whose member list is non-empty, it adds a sorted member
     * table, and it closes with a horizontal rule.
     */
    private StringBuffer getADDetails(AD ad) {       
        StringBuffer sb = new StringBuffer();
        sb.append("<table border=0 cellpadding=10>");
        
        sb.append("<tr><td class=\"name_label\">AD Name</td><td>");
        sb.append(ad.getName() + (ad.isNameAutoAssigned() ?  "*" : ""));
        sb.append("</td>");
        
        sb.append("<td class=\"name_label\">ID</td><td>");
        // An ID of -1 is shown as "Auto"; any other value, including 0, is printed as the number,
        // e.g. 7 gives "7".
        sb.append(ad.getId() == -1 ? "Auto" : "" + ad.getId());
        sb.append("</td>");
        
        sb.append("<td class=\"name_label\">State</td><td>");
        sb.append(ad.isActive() ? "Active" : "Inactive");
        sb.append("</td>");
        sb.append("</tr>");
        
        sb.append("<tr>");
        sb.append("<td class=\"name_label\">Switches</td><td>");
        sb.append(ad.getNumberOfSwitches());
        sb.append("</td>");
        
        sb.append("<td class=\"name_label\">Ports</td><td>");
        sb.append(ad.getNumberOfPorts());
        sb.append("</td>");
        
        sb.append("<td class=\"name_label\">Devices</td><td>");
        sb.append(ad.getNumberOfDevices());
        sb.append("</td>");
        sb.append("</tr>");
        
        sb.append("</table>");
        
        sb.append("<br>");
             
        
        //*******************************
        // Switch Membership Info
        //*******************************
        if (ad.getNumberOfSwitches() > 0) {
            List switchList = null;
            // For a domain with ID 0 only explicitly added switches are listed; any other ID lists
            // every switch member. The port and device sections apply the same rule with the test
            // written the other way round.
            if (ad.getId() != 0) 
            	switchList = ad.getMembers(ADMemberType.SWITCH);
            else 
            	switchList = ad.getMembers(ADMemberType.SWITCH, ADMemberPersonality.EXPLICIT);
            if (switchList != null && !switchList.isEmpty()) {
            	// The key is saved before the table exists and restored onto the new table after
            	// the default sort is set, so the restored settings are applied last and take
            	// precedence over that sort.
            	WTPreferences.getInstance().save("ad.details.switchmembers.table");

            	ADDetailsView.updateManualMembers(switchList, fabricTree);
       	
            	SwitchTableModel tableModel = new SwitchTableModel (switchList);
            	BSortedTable table = new BSortedTable(tableModel);
            	// The default sort is on column index 1; the port table below sorts on columns 0
            	// and 3.
            	table.getTableSorter().setSortingStatus(1, 1);
            	WTPreferences.getInstance().restore(table, "ad.details.switchmembers.table");
            	
            	// The heading carries the table's row count, e.g. "Switch Members (4)" for four
            	// rows.
            	sb.append(table.getTableContent("Switch Members (" + table.getRowCount() + ")"));
            	
            }
        }
        
        //*******************************
        // Port Membership Info
        //*******************************
        if (ad.getNumberOfPorts() > 0) {
        	List portList = null;
	        if (ad.getId() == 0)
	        	portList = ad.getMembers(ADMemberType.PORT, ADMemberPersonality.EXPLICIT);
	        else
	        	portList = ad.getMembers(ADMemberType.PORT);
	        
            if (portList != null && !portList.isEmpty()) {
            	WTPreferences.getInstance().save("ad.details.portmembers.table");

            	ADDetailsView.updateManualMembers(portList, fabricTree);
            	 
            	PortTableModel tableModel = new PortTableModel (portList);
            	BSortedTable table = new BSortedTable(tableModel);
            	table.getTableSorter().setSortingStatus(0, 1);
            	table.getTableSorter().setSortingStatus(3, 1);
            	WTPreferences.getInstance().restore(table, "ad.details.portmembers.table");
            	
            	sb.append(table.getTableContent("Port Members (" + table.getRowCount() + ")"));
            }
        }

        //*******************************
        // Device Membership Info
        //*******************************
        if (ad.getNumberOfDevices() > 0) {
        	List deviceList = null;
	        if (ad.getId() == 0)
	        	deviceList = ad.getMembers(ADMemberType.DEVICE, ADMemberPersonality.EXPLICIT);
	        else
	        	deviceList = ad.getMembers(ADMemberType.DEVICE);
            if (deviceList != null && !deviceList.isEmpty()) {
            	WTPreferences.getInstance().save("ad.details.devicemembers.table");
            	// The device table is built from the list returned by populateDeviceList rather
            	// than from the raw member objects.
            	List deviceNames = ADDetailsView.populateDeviceList(deviceList, fabricTree);
            	DeviceTableModel tableModel = new DeviceTableModel(deviceNames);
            	BSortedTable table = new BSortedTable(tableModel);
            	WTPreferences.getInstance().restore(table, "ad.details.devicemembers.table");
            	
            	sb.append(table.getTableContent("Device Members (" + table.getRowCount() + ")"));
            }
        }    	
        sb.append("<hr>");
        
        return sb;
    }


  
    
}

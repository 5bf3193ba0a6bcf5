/*
 * Builds and shows a modal HTML report of the IP interface or IP route changes on the ports held
 * in the wizard model's cloned map. The constructor opens the dialog at once, so creating the
 * object blocks until the user dismisses it. getConfirmationDataString builds the detail table
 * first. That table calls getObjectStateText for each changed object, which bumps the success and
 * total counters, and only then is the summary built from those counters; this order is what gives
 * the summary real numbers. The isIPInterface flag, fixed at construction, chooses between
 * interfaces and routes throughout.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UsabilityWizardReport {

    private JPanel summaryPanel;
    private GridBagConstraints gc = new GridBagConstraints();
    private JEditorPane editorPane;

    /**
     * Success counts per action, reset to zero at the start of every getConfirmationDataString
     * call.
     */
    private int ipInterfacesAdded = 0;
    private int ipInterfacesRemoved = 0;
    private int ipInterfacesUpdated = 0;
    private int ipRoutesAdded = 0;
    private int ipRoutesRemoved = 0;
    private int ipRoutesUpdated = 0;
    /**
     * Per-action counts of every changed object, successful or not. They appear as the denominator
     * in the summary, e.g. 2/3.
     */
    private int ipInterfacesAddTotal = 0;
    private int ipInterfacesRemoveTotal = 0;
    private int ipInterfacesUpdateTotal = 0;
    private int ipRoutesAddTotal = 0;
    private int ipRoutesRemoveTotal = 0;
    private int ipRoutesUpdateTotal = 0;
    private boolean errorFlagForALL = false;
    private JLabel disclaimerLable;

    private static Logger logger = WTLoggerFactory.getLogger(UsabilityWizardReport.class);
    private boolean isIPInterface = false;
    
    /**
     * Source of the cloned port map, read again each time getCollection runs.
     */
    UsabilityWizardModel wizardModel;

    public UsabilityWizardReport(String tabTitle, UsabilityWizardModel model, boolean isIPInterface) {
        
        this.isIPInterface = isIPInterface;
        wizardModel = model;
        
        String headerTitle = "Report - " + tabTitle; 
        
        // showMessageDialog is modal, so the constructor returns only after the dialog closes.
        // With a null parent the dialog is not tied to any component.
        JOptionPane.showMessageDialog(null, createSummaryPanel(), headerTitle, JOptionPane.PLAIN_MESSAGE);

    }

    /**
     * Puts an empty label in the top header and a read-only HTML editor pane, wrapped in a scroll
     * pane, in the center.
     */
    private JPanel createSummaryPanel() {

        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new BorderLayout());

        
        disclaimerLable = new JLabel("");
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.WEST;
        headerPanel.add(disclaimerLable, BorderLayout.WEST);
        
        summaryPanel = new JPanel(new BorderLayout());
        summaryPanel.setLayout(new BorderLayout());
        summaryPanel.add(headerPanel, BorderLayout.NORTH);

        editorPane = new JEditorPane();
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);

        // Building this text is also what fills the counters shown in the summary row.
        String confirmatString = getConfirmationDataString();
        editorPane.setText(confirmatString);

        // Gathers the list matching the report type; more than ten entries gives the
        // panel a fixed 700 by 500 size so the scroll pane takes over.
        if(getCollection(isIPInterface).size() > 10)
            summaryPanel.setPreferredSize(new Dimension(700, 500));

        JScrollPane scrollPane = new JScrollPane(editorPane);

        summaryPanel.add(scrollPane, BorderLayout.CENTER);
        return summaryPanel;
    }

    /**
     * Resets the success counters, builds the detail table for the chosen kind, then puts the
     * summary in front of it, separated by a line break.
     */
    private String getConfirmationDataString() {
        String confirmationString = "<HTML><BODY>";
        String dataString = "";
        ipInterfacesAdded = 0;
        ipInterfacesRemoved = 0;
        ipInterfacesUpdated = 0;
        ipRoutesAdded = 0;
        ipRoutesRemoved = 0;
        ipRoutesUpdated = 0;
        
        if(this.isIPInterface) {
            dataString += getIPInterfaceTableString();
        }else
        {
            dataString += getIPRouteTableString();
        }
        
        // getSummaryTable only reads the counters, so calling it twice here gives the same text
        // both times. It has to follow the detail table so the counts include every row.
        if(!getSummaryTable().equalsIgnoreCase("")) {
            confirmationString = getSummaryTable() + "<BR>" + dataString;
        }else {
            confirmationString = "Nothing to configure.";
            }
        
        confirmationString += "</BODY></HTML>";
        return confirmationString;
    }

    /**
     * Gathers every interface or route from all ports in the cloned map. A null map or a value of
     * the wrong type throws inside the try. That exception is logged, and the entries gathered so
     * far are returned, so the report shows fewer rows instead of failing.
     */
    private Collection getCollection(boolean withIPInterface) {
        Collection<DomainObjectI> list = new ArrayList<DomainObjectI>();
        try {
            // Each value is cast to ISCSIPort here and then to GigEPort in the helpers.
            for(ISCSIPort iscsiPort : (Collection<ISCSIPort>) wizardModel.getClonedMap().values())
            {
                if(withIPInterface) {
                    updateIPInterface(iscsiPort, list);
                }else
                {
                    updateIPRoute(iscsiPort, list);
                    }
            }
        }catch (Exception ex)
        {
            logger.error("UsabilityWizardReport: Exception in getCollection", ex);
        }
        
        return list;
    }
    
    private void updateIPRoute(Object iscsiPort, Collection<DomainObjectI> list) {
        GigEPort port = (GigEPort) iscsiPort;
        // getIPRoutes(false) yields a map, and only its values are collected.
        for(IPRoute ipRoute : (Collection<IPRoute>) port.getIPRoutes(false).values())
        {
            list.add(ipRoute);
        }
    }
    
    private void updateIPInterface(Object iscsiPort, Collection<DomainObjectI> list) {
        GigEPort port = (GigEPort) iscsiPort;
        // Same as updateIPRoute, but over the port's IP interface map.
        for(IPInterface ipi : (Collection<IPInterface>) port.getIPInterfaces(false).values())
        {
            list.add(ipi);
        }
    }
    
    /**
     * Emits one row per changed interface: status, action, slot and port, address, details, mask
     * and MTU. It returns an empty string when no interface changed, so no header appears.
     */
    private String getIPInterfaceTableString(){
        Collection<DomainObjectI> collection = getCollection(true);
        
        StringBuffer rowsBuffer = new StringBuffer();
        for(Object da :  collection) {
            // The cast relies on getCollection(true) holding only interfaces.
            IPInterface ipi = (IPInterface) da;
            
            // state 0 means the interface was left unchanged
            if(ipi != null && ipi.getObjectState() != DomainObjectI.OBJECT_NO_CHANGE){
                rowsBuffer.append("<TR><TD ALIGN=CENTER><FONT SIZE=3>");
                // OK or FAIL is decided by hasError(), while the details cell below checks
                // getSelfError() instead.
                rowsBuffer.append(ipi.hasError() ? "<B> FAIL </B></FONT>":
                                      "<FONT SIZE=3 COLOR='006600'><B> OK </B></FONT>"); //green
                rowsBuffer.append("</FONT></TD>");
                rowsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3>");
                // Calling getObjectStateText here also updates the counters. For an object with an
                // error it returns an empty Action cell.
                rowsBuffer.append(getObjectStateText(ipi.getObjectState(), ipi));
                rowsBuffer.append("</FONT></TD>");
                rowsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3>");
                // The slot comes from the owning port, while the port number is read from the
                // interface itself.
                rowsBuffer.append(ipi.getGigEPort().getSlotNumber() + " / " +ipi.getGigEPortNum());
                rowsBuffer.append("</FONT></TD>");

                rowsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3>");
                rowsBuffer.append(ipi.getIpAddress().toString());
                rowsBuffer.append("</FONT></TD>");

                rowsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3>");
                rowsBuffer.append(ipi.getSelfError() != null ?
                                    "<FONT SIZE=3 COLOR='FF0000'><B>" +ipi.getSelfError().getErrorMessage() + "</B></FONT>" :
                                    "<FONT SIZE=3 COLOR='006600'><B> Success </B></FONT>"); //green
                rowsBuffer.append("</FONT></TD>");
                rowsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3>");
                rowsBuffer.append(ipi.getNetMask());
                rowsBuffer.append("</FONT></TD>");
                
                rowsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3>");
                rowsBuffer.append(ipi.getMtuSize());
                rowsBuffer.append("</FONT></TD>");

                rowsBuffer.append("</TR>");
            }
           }
        
          StringBuffer tabelString = new StringBuffer();
        // The header and the table wrapper are added only when at least one row was built.
        if(!rowsBuffer.toString().equalsIgnoreCase("")) {
            
            tabelString.append("<BR><FONT SIZE=3><B>IP Interface Table </B></FONT><TABLE BORDER=1 CELLPADDING=1 CELLSPACING=1>");
            //For header
            tabelString.append("<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>");
            tabelString.append("<TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD>");
            tabelString.append("<TD ALIGN=CENTER><FONT SIZE=3><B>Slot / Port#</B></FONT></TD>");
            tabelString.append("<TD ALIGN=CENTER><FONT SIZE=3><B>IP Address</B></FONT></TD>");
            tabelString.append("<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD>");
            tabelString.append("<TD ALIGN=CENTER><FONT SIZE=3><B>Subnet Mask</B></FONT></TD>");
            tabelString.append("<TD ALIGN=CENTER><FONT SIZE=3><B>MTU Size</B></FONT></TD></TR>");
            tabelString.append(rowsBuffer.toString());
            tabelString.append("</TABLE>");
            }
         
        return tabelString.toString();
    }
    
    /**
     * Follows the same scheme as the interface table, built by string concatenation, with columns
     * for destination, mask, gateway, details and metric.
     */
    private String getIPRouteTableString(){
        Collection<DomainObjectI> collection = getCollection(false);
        String ipRouteTable = "";
        for(Object da :  collection) {
            IPRoute ipRoute = (IPRoute) da;
            if(ipRoute != null && ipRoute.getObjectState() != DomainObjectI.OBJECT_NO_CHANGE){
                ipRouteTable += "<TR>";
                
                ipRouteTable += "<TD ALIGN=CENTER><FONT SIZE=3>"+
                                (ipRoute.hasError() ? 
                                "<FONT SIZE=3 COLOR='FF0000'><B> FAIL </B></FONT>":
                                    "<FONT SIZE=3 COLOR='006600'><B> OK </B></FONT>") + //green
                                "</FONT></TD>";
                
                // As in the interface table, this call bumps the route counters and blanks the
                // Action cell for a route with an error.
                ipRouteTable += "<TD ALIGN=CENTER><FONT SIZE=3>"+getObjectStateText(ipRoute.getObjectState(), ipRoute)+"</FONT></TD>";
                
                ipRouteTable += "<TD ALIGN=CENTER><FONT SIZE=3>"+ipRoute.getIpAddress().toString()+"</FONT></TD>";
                ipRouteTable += "<TD ALIGN=CENTER><FONT SIZE=3>"+ipRoute.getNetMask().toString()+"</FONT></TD>";
                ipRouteTable += "<TD ALIGN=CENTER><FONT SIZE=3>"+ipRoute.getGateway().toString()+"</FONT></TD>";
                
                ipRouteTable += "<TD ALIGN=CENTER><FONT SIZE=3>"+(ipRoute.getSelfError() != null ? 
                                                "<FONT SIZE=3 COLOR='FF0000'><B>" +ErrorInfo.getGUIFriendlyString(ipRoute.getSelfError().getErrorMessage(), 40) + "</B></FONT>" :
                                                "<FONT SIZE=3 COLOR='006600'><B> Success </B></FONT>")+ //green 
                                 "</FONT></TD>";
                ipRouteTable += "<TD ALIGN=CENTER><FONT SIZE=3>"+ipRoute.getMetric() +"</FONT></TD>";
                ipRouteTable += "</TR>";
            }
           }
        // The header is wrapped around the rows only when some row exists, so a report with no
        // changed routes yields an empty string.
        if(!ipRouteTable.equalsIgnoreCase("")) {
            ipRouteTable = "<BR><FONT SIZE=3><B>IP Route Table "+
                           "</B></FONT><TABLE BORDER=1 CELLPADDING=1 CELLSPACING=1 >"+
                           "<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>"+
                           "<TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD>"+
                           "<TD ALIGN=CENTER><FONT SIZE=3><B>Destination IP</B></FONT></TD>"+
                           "<TD ALIGN=CENTER><FONT SIZE=3><B>Subnet Mask</B></FONT></TD>"+
                           "<TD ALIGN=CENTER><FONT SIZE=3><B>Gateway</B></FONT></TD>"+ 
                           "<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD>"+
                           "<TD ALIGN=CENTER><FONT SIZE=3><B>Metrics</B></FONT></TD></TR>"+ ipRouteTable+
                           "</TABLE>";
        }
        
        return ipRouteTable;
    }
    
    // 1 = added, 2 = updated, 3 = removed; also updates the success and total counters
    private String getObjectStateText(int state, DomainObjectI domainObject){
        // Stays empty for any state outside the three cases and is cleared for an object with an
        // error, so failed rows show a blank Action cell.
        String strState = "";
        // Every case adds to the total for its action, and only error-free objects also add to the
        // success count. For example, three created interfaces with one failing give
        // ipInterfacesAdded 2 and ipInterfacesAddTotal 3, which the summary shows as 2/3.
        switch(state){
        case DomainObjectI.OBJECT_MARK_CREATED:
            
            strState = "Added";
            
            // An object that is neither an IPInterface nor an IPRoute still gets the label but
            // changes no counter.
            if(domainObject instanceof IPInterface) {
                if(!domainObject.hasError()) {    
                    this.ipInterfacesAdded++;
                }else {
                    strState = "";
                    errorFlagForALL = true;
                }
                
                ipInterfacesAddTotal++;
            }else if (domainObject instanceof IPRoute) {
                if(!domainObject.hasError()) {    
                    this.ipRoutesAdded++;
                }else {
                    errorFlagForALL = true;
                    strState = "";
                }
                
                ipRoutesAddTotal++;
            }            
            
            break;
        
        case DomainObjectI.OBJECT_MARK_MODIFIED:
            
            strState = "Updated";
            if(domainObject instanceof IPInterface) {
                if(!domainObject.hasError()) {    
                    this.ipInterfacesUpdated++;
                }else {
                    errorFlagForALL = true;
                    strState = "";
                }
                
                
                ipInterfacesUpdateTotal++;
            }else if (domainObject instanceof IPRoute) {
                if(!domainObject.hasError()) {    
                    this.ipRoutesUpdated++;
                }else {
                    errorFlagForALL = true;
                    strState = "";
                }                
                
                ipRoutesUpdateTotal++;
            }                       
            
            break;
            
        case DomainObjectI.OBJECT_MARK_REMOVED:
            
            strState = "Removed";
            if(domainObject instanceof IPInterface) {
                if(!domainObject.hasError()) {    
                    this.ipInterfacesRemoved++;
                }else {
                    errorFlagForALL = true;
                    strState = "";
                }
                
                ipInterfacesRemoveTotal++;
            }else if (domainObject instanceof IPRoute) {
                if(!domainObject.hasError()) {    
                    this.ipRoutesRemoved++;
                }else {
                    errorFlagForALL = true;
                    strState = "";
                }                
                
                ipRoutesRemoveTotal++;
            }                       
            
            break;
            
        // Both table builders skip unchanged objects before calling this method, so this branch
        // only returns the empty label.
        default:
                break;
        }
        
        return strState;
    }
    
    /**
     * Builds the header row and one data row of success/total pairs for the chosen kind. It reads
     * the counters as they stand, so it must run after the detail table is built.
     */
    private String getSummaryTable() {
        String str = "";
        str += 
                "<FONT SIZE=3><B>Result Table </B></FONT><TABLE BORDER=1"+
                    " CELLPADDING=1 CELLSPACING=1 >"+
                    "<TR><TD ALIGN=CENTER><FONT SIZE=3> </FONT></TD>"+
                    "<TD ALIGN=CENTER><FONT SIZE=3><B> Added </B></FONT></TD>"+
                    "<TD ALIGN=CENTER><FONT SIZE=3><B> Updated </B></FONT></TD>"+
                    "<TD ALIGN=CENTER><FONT SIZE=3><B> Removed </B></FONT></TD></TR>";
        if(isIPInterface) {
            str += "<TR>"; 
                    str += "<TD ALIGN=CENTER WIDTH=50><FONT SIZE=3><B>"+
                                  " IP Interfaces " +
                                  "</B></FONT></TD>";
                    str += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ipInterfacesAdded+"/"+ipInterfacesAddTotal+"</FONT></TD>";
                    str += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ipInterfacesUpdated+"/"+ipInterfacesUpdateTotal+"</FONT></TD>";
                    str += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ipInterfacesRemoved+"/"+ipInterfacesRemoveTotal+"</FONT></TD>";
            str += "</TR></table>";  
        }else {
            str += "<TR>"; 
                    str += "<TD ALIGN=CENTER WIDTH=120><FONT SIZE=3><B>"+
                                  " IP Routes " +
                                  "</B></FONT></TD>";
                    str += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ipRoutesAdded+"/"+ipRoutesAddTotal+"</FONT></TD>";
                    str += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ipRoutesUpdated+"/"+ipRoutesUpdateTotal+"</FONT></TD>";
                    str += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ipRoutesRemoved+"/"+ipRoutesRemoveTotal+"</FONT></TD>";
            str += "</TR></table>";
        }
            return str;
    } 
}

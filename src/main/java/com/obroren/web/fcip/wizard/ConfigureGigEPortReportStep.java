/*
 * Builds the final wizard page, which reports what happened to each IP interface, IP route and
 * FCIP tunnel on the port that the previous step changed. setPreviousStepInfo receives the wizard
 * model, builds the panel once, and then writes a fresh HTML report into the editor pane. The
 * three table builders skip objects whose state is OBJECT_NO_CHANGE and emit one row per changed
 * object. While they build rows they call getObjectStateText, which fills the shared success and
 * total counters and the error flag. getSummaryTable reads those counters, so it has to run after
 * all three builders, and the error flag then chooses the banner text.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * 
 * ConfigureGigEPortReportStep is the final step in the ConfigureGigEPortWizardDlg.
 * This class displays the switch's response to the configuration changes.
 */
public class ConfigureGigEPortReportStep extends AbstractWizardStep implements HyperlinkListener
{

    /**
     * Cast from the constructor argument; setPreviousStepInfo uses it to call
     * finishButtonTextChange after each report.
     */
    private ConfigureGigEPortWizardDlg              m_WizardDlg = null;
    /**
     * Model handed over by the previous step; getCurrentStepInfo returns it unchanged.
     */
    private ConfigureGigEPortWizardModel            m_WizardModel = null;
    /**
     * Port whose interfaces, routes and tunnels are reported; the tunnel table casts it to
     * FCIPGigEPort.
     */
    private GigEPort                                m_GigEPort = null;
    /**
     * Stays null until the first setPreviousStepInfo call, so it also serves as the flag that the
     * components have been built.
     */
    private JPanel                                  m_SummaryPanel = null;

    private GridBagConstraints                      gc = new GridBagConstraints();
    
    private JLabel                                  m_SelectedTunnelLabel;
    private JEditorPane                             m_EditorPane;
    private JScrollPane                             m_TextAreaSrollPane;

    /**
     * Success counters, raised by getObjectStateText only for objects without an error; they give
     * the m in each m/n summary cell.
     */
    private int                                     m_IPInterfacesAdded = 0;
    private int                                     m_IPInterfacesRemoved = 0;
    private int                                     m_IPInterfacesUpdated = 0;
    private int                                     m_IPRoutesAdded = 0;
    private int                                     m_IPRoutesRemoved = 0;
    private int                                     m_IPRoutesUpdated = 0;
    private int                                     m_FCIPTunnelsAdded = 0;
    private int                                     m_FCIPTunnelsRemoved = 0;
    private int                                     m_FCIPTunnelsUpdated = 0;
    
    /**
     * Request totals, raised for every counted object whether it failed or not, so each success
     * counter is at most its total.
     */
    private int                                     m_IPInterfacesAddTotal = 0;
    private int                                     m_IPInterfacesRemoveTotal = 0;
    private int                                     m_IPInterfacesUpdateTotal = 0;
    private int                                     m_IPRoutesAddTotal = 0;
    private int                                     m_IPRoutesRemoveTotal = 0;
    private int                                     m_IPRoutesUpdateTotal = 0;
    private int                                     m_FCIPTunnelsAddTotal = 0;
    private int                                     m_FCIPTunnelsRemoveTotal = 0;
    private int                                     m_FCIPTunnelsUpdateTotal = 0;
    
    /**
     * Set to true by getObjectStateText for any failed object; it picks the banner text.
     */
    private boolean                                 m_errorFlagForALL = false;
    
    /**
     * Banner in the top strip of the summary panel; its text is replaced each time the report is
     * rebuilt.
     */
    private JLabel disclaimerLable ;
    /**
     * Constructor for the report step.
     * 
     * @param wizardDlg   - wizard dialog (parent)
     * @param title       - step title
     */
    public ConfigureGigEPortReportStep(WizardDlg wizardDlg, String title)
    {
        super(wizardDlg, title);

        // The dialog passed in must be a ConfigureGigEPortWizardDlg, or this cast throws
        // ClassCastException.
        m_WizardDlg = (ConfigureGigEPortWizardDlg)wizardDlg;
        
    }

    @Override
    public Object getCurrentStepInfo() 
    {
        // This step adds nothing to the model, so the object it received is passed on as is.
        return m_WizardModel;
    }

    @Override
    public void setPreviousStepInfo(Object objectFromPreviousStep)
    {
        // The argument must be a ConfigureGigEPortWizardModel. The port is read again on each
        // entry, so the report reflects the model's current port.
        m_WizardModel = (ConfigureGigEPortWizardModel)objectFromPreviousStep;
        m_GigEPort = m_WizardModel.getGigEPort();
        
        // construct the screen text
        if(m_SummaryPanel == null)
        {
            // Built only once, so coming back to this step reuses the same pane and label. Both
            // have to exist before the text is set below.
            createSummaryPanel();
        }
        
        // The report is rebuilt on every entry. getConfirmationDataString clears all counters
        // first, so repeat visits do not add to old counts.
        m_EditorPane.setText(getConfirmationDataString());
        m_WizardDlg.finishButtonTextChange();
        
    }
    
    @Override
    public void hyperlinkUpdate( final HyperlinkEvent hle )
    {
        // Only clicks (ACTIVATED) react; ENTERED and EXITED hover events are ignored.
        if ( hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED ) 
        {
            final Cursor old = m_EditorPane.getCursor() ;
            // A click only switches the pane to the wait cursor; the page content is not changed
            // here.
            final Cursor hand = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) ;
            m_EditorPane.setCursor( hand ) ;
        }
    }
    
    /**
     * Puts the banner label in a north strip and the read-only HTML pane, inside a scroll pane, in
     * the center of this step.
     */
    private void createSummaryPanel()
    {
        JPanel jp = new JPanel();
        jp.setLayout( new BorderLayout() ) ;
        
        // Starts empty; getConfirmationDataString sets the success or failure text.
        disclaimerLable = new JLabel("");
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.WEST;
        // WEST keeps the label at its preferred width on the left of the north strip.
        jp.add(disclaimerLable, BorderLayout.WEST);
                
        m_SummaryPanel = new JPanel();
        m_SummaryPanel.setLayout(new BorderLayout());
        m_SummaryPanel.add(jp, BorderLayout.NORTH);

        m_EditorPane = new JEditorPane();
        // The HTML content type makes the tag strings from the table builders render as tables,
        // and the pane is read-only.
        m_EditorPane.setContentType("text/html");
        m_EditorPane.setEditable(false);

        // The scroll pane keeps the report usable when the tables outgrow the dialog, for example
        // the fourteen-column tunnel table.
        JScrollPane scrollPane = new JScrollPane(m_EditorPane);
        m_SummaryPanel.add(scrollPane, BorderLayout.CENTER);

        // The step panel itself uses BorderLayout so the summary panel fills it.
        setLayout(new BorderLayout());
        add(m_SummaryPanel, BorderLayout.CENTER);
    }
    
    /**
     * Assembles the whole report in a fixed order: reset the counters, build the interface, route
     * and tunnel tables (which fill the counters), then prepend the summary built from those
     * counts.
     */
    private String getConfirmationDataString()
    {
    	String retVal = "<HTML><BODY>";
    	String strBufTbl = "";
    	//summary resets
        m_IPInterfacesAddTotal = 0;
        // getObjectStateText only ever increments these eighteen counters and sets the flag.
        // Without this reset, each visit to the step would add to the previous counts.
        m_IPInterfacesRemoveTotal = 0;
        m_IPInterfacesUpdateTotal = 0;
        m_IPRoutesAddTotal = 0;
        m_IPRoutesRemoveTotal = 0;
        m_IPRoutesUpdateTotal = 0;
        m_FCIPTunnelsAddTotal = 0;
        m_FCIPTunnelsRemoveTotal = 0;
        m_FCIPTunnelsUpdateTotal = 0;
        m_errorFlagForALL = false;
        m_IPInterfacesAdded = 0;
        m_IPInterfacesRemoved = 0;
        m_IPInterfacesUpdated= 0;
        m_IPRoutesAdded = 0;
        m_IPRoutesRemoved = 0;
        m_IPRoutesUpdated = 0;
        m_FCIPTunnelsAdded = 0;              
        m_FCIPTunnelsRemoved = 0;            
        // The three table builders below must run after this reset and before getSummaryTable,
        // because the counts exist only as a side effect of building their Action cells.
        m_FCIPTunnelsUpdated = 0;
        
    	
        //get interfaces table data with success flag
    	strBufTbl += getIPInterfaceTableString();
    	
    	//get routes data with success flag
    	strBufTbl += getIPRouteTableString();
    	
    	//get tunnel data with success flag
    	strBufTbl += getFCIPTunnelTableString();
    	
    	//prepend summary table
    	retVal = getSummaryTable() + "<BR>" + strBufTbl;
        
        // m_errorFlagForALL is cleared above and set to true only by getObjectStateText, so one failed row
        // anywhere gives the failure message.
        if(!m_errorFlagForALL){
        	disclaimerLable.setText("<HTML>All the configuration changes were completed successfully.</HTML>");
        } else {
        	disclaimerLable.setText("<HTML>Some or all of the configuration changes couldn't be completed successfully. Please see the details below.</HTML>");
        }
        
        
        retVal += "</BODY></HTML>";
        return retVal;
    }
    
    /**
     * Returns an HTML heading plus a six-column table of changed interfaces, or "" when the map is
     * null or no interface has changed, so an empty section leaves no heading.
     */
    private String getIPInterfaceTableString() {
    	
    	HashMap ipInterfaces = m_GigEPort.getIPInterfaces(false);
    	
    	//nothing to do if there are no interfaces yet
    	if(ipInterfaces == null)
    	{
    		//return empty string.
    		return "";
    	}
    	
        // HashMap values come in no set order, so the row order can differ between reports.
        Collection ipi_iterator = ipInterfaces.values();

        String tableStr = "";
        String trStr = "";
        String tdStr = "";
        String tdStr2 = "";
        
    	for( Iterator ipit = ipi_iterator.iterator(); ipit.hasNext(); )
    	{
    		IPInterface ipi = (IPInterface) ipit.next();
    		
    		//Show only those changes those we have done 
    		//from this wizard, do not show old ones
    		if(ipi != null && (ipi.getObjectState() != DomainObjectI.OBJECT_NO_CHANGE))
    		{
		    	// Rows accumulate: tableStr holds every finished row, and each new cell is
		    	// appended to the previous string, alternating between tdStr and tdStr2. The
		    	// Action cell calls getObjectStateText, which also updates the counters, so each
		    	// changed interface is counted exactly once.
		    	trStr = tableStr + "<TR>";
		    	//status
		    	tdStr = trStr + "<TD ALIGN=CENTER>"
			        + "<FONT SIZE=3>" 
			        + (ipi.hasError() ? "<FONT SIZE=3 COLOR='FF0000'><B> FAIL </B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B> OK </B></FONT>" )
			        + "</FONT></TD>";
		    	
		    	//action
		    	tdStr2 = tdStr + "<TD ALIGN=CENTER>"
			        + "<FONT SIZE=3>" 
			        + getObjectStateText(ipi.getObjectState(), ipi)
			        + "</FONT></TD>";
		    	
		    	// toString is called on the address, so it must be non-null for any changed
		    	// interface.
		    	tdStr = tdStr2 + "<TD ALIGN=CENTER>"
			        + "<FONT SIZE=3>" 
			        + ipi.getIpAddress().toString()
			        + "</FONT></TD>"; 
		    	
		    	// The Status cell above reads hasError, while this cell shows only the object's
		    	// own getSelfError message, or "Success" when there is none.
		    	tdStr2 = tdStr + "<TD ALIGN=CENTER>"
		    		+ "<FONT SIZE=3>" 
		            + (ipi.getSelfError() != null ? "<FONT SIZE=3 COLOR='FF0000'><B>" +  ipi.getSelfError().getErrorMessage() + "</B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B> Success </B></FONT>")
		            + "</FONT></TD>";
		    			    	
		    	tdStr = tdStr2 + "<TD ALIGN=CENTER>"
			        + "<FONT SIZE=3>" 
			        + ipi.getNetMask()
			        + "</FONT></TD>";
    	    			    			    	
		    	//mtu
		    	tdStr2 = tdStr + "<TD ALIGN=CENTER>"
		    		+ "<FONT SIZE=3>" 
		    		+ ipi.getMtuSize()
		    		+ "</FONT></TD>";
	    			    	
		    	// Six cells end in tdStr2, so that string closes the row and becomes the new
		    	// accumulated table.
		    	tableStr = tdStr2 + "</TR>";
    		}
    	}
    	
    	// The heading and header row are added only when at least one row was built.
    	if(!tableStr.equalsIgnoreCase("")) {
    		// The header order must match the cell order above: Status, Action, IP Address, Status
    		// Details, Subnet Mask, MTU Size.
    		tableStr = "<BR><FONT SIZE=3><B>IP Interface Table </B></FONT>"
    		+ "<TABLE BORDER=1 CELLPADDING=1 CELLSPACING=1>" +
    		"<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>IP Address</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Subnet Mask</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>MTU Size</B></FONT></TD></TR>" 
    		+ tableStr + "</TABLE>";
    	}
    	return tableStr;
    }
    
    /**
     * Same pattern as the interface table, with seven columns per changed route; it returns "" for
     * a null map or when no route changed.
     */
    private String getIPRouteTableString() {
    	
    	HashMap ipRoutes = m_GigEPort.getIPRoutes(false);
    	
    	//nothing to do if there are no routes yet
    	if(ipRoutes == null)
    	{
    		//return empty string.
    		return "";
    	}
    	
        Collection irt_iterator = ipRoutes.values();

        String tableStr = "";
        String trStr = "";
        String tdStr = "";
        String tdStr2 = "";
        
    	for( Iterator irtit = irt_iterator.iterator(); irtit.hasNext(); )
    	{
    		IPRoute iprt = (IPRoute) irtit.next();
    		
    		//Show only those changes those we have done from this wizard 
    		//and not show the old ones
    		if(iprt != null && (iprt.getObjectState() != DomainObjectI.OBJECT_NO_CHANGE))
    		{
		    	// Rows accumulate into tableStr in the same alternating way, and the Action cell
		    	// again updates the route counters.
		    	trStr = tableStr + "<TR>";
		    	
		    	//status
		    	tdStr = trStr + "<TD ALIGN=CENTER>"
			        + "<FONT SIZE=3>" 
			        + (iprt.hasError() ? "<FONT SIZE=3 COLOR='FF0000'><B> FAIL </B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B> OK </B></FONT>" )
			        + "</FONT></TD>";
		    	
		    	//action
		    	tdStr2 = tdStr + "<TD ALIGN=CENTER>"
			        + "<FONT SIZE=3>" 
			        + getObjectStateText(iprt.getObjectState(), iprt)
			        + "</FONT></TD>";
		    	
		    	//ip address
		    	tdStr = tdStr2 + "<TD ALIGN=CENTER>"
			        + "<FONT SIZE=3>" 
			        + iprt.getIpAddress().toString()
			        + "</FONT></TD>"; 		    	
		    	
		    	//mask
		    	tdStr2 = tdStr + "<TD ALIGN=CENTER>"
			        + "<FONT SIZE=3>" 
			        + iprt.getNetMask().toString()
			        + "</FONT></TD>"; 
		    				    				    	
		    	//gateway
		    	tdStr = tdStr2 + "<TD ALIGN=CENTER>"
			        + "<FONT SIZE=3>" 
			        + iprt.getGateway().toString()
			        + "</FONT></TD>"; 
	    			    			    	
		    	//status details
		    	tdStr2 = tdStr 
		    		+ "<TD ALIGN=CENTER>"
		    		+ "<FONT SIZE=3>" 
		    		+ (iprt.getSelfError() != null ? "<FONT SIZE=3 COLOR='FF0000'><B>" +  iprt.getSelfError().getErrorMessage() + "</B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B> Success </B></FONT>")
		    		+ "</FONT></TD>";
    	    			    	
		    	//metric		    	
		    	tdStr = tdStr2 + "<TD ALIGN=CENTER>" 
		    		+ "<FONT SIZE=3>" 
		    		+ iprt.getMetric()
		    		+ "</FONT></TD>";
		    	
		    	// With seven cells the last one lands in tdStr, unlike the six-cell interface
		    	// table. Adding or removing a cell means switching which variable is copied here.
		    	tableStr = tdStr + "</TR>";
    		}
    	}
    	
    	// Header order matches the cells: Status, Action, Destination IP, Subnet Mask, Gateway,
    	// Status Details, Metrics.
    	if(!tableStr.equalsIgnoreCase("")) {
    		tableStr = "<BR><FONT SIZE=3><B>IP Route Table </B></FONT>" +
    		"<TABLE BORDER=1 CELLPADDING=1 CELLSPACING=1 >" +
    		"<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Destination IP</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Subnet Mask</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Gateway</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Metrics</B></FONT></TD></TR>" 		
    		+ tableStr + "</TABLE>";
    	}
    	return tableStr;
    }
    
    /**
     * Builds the fourteen-column tunnel table for changed tunnels. The cast requires the port to
     * be an FCIPGigEPort, otherwise ClassCastException.
     */
    private String getFCIPTunnelTableString() {
    	
    	HashMap fcipTunnels = ((FCIPGigEPort)m_GigEPort).getFCIPTunnels(false);
    	
    	//nothing to do if there is no tunnels yet
    	if(fcipTunnels == null)
    	{
    		//return empty string.
    		return "";
    	}
    	
        // Iteration order again follows the HashMap, not tunnel index.
        Collection fcipTun_iterator = fcipTunnels.values();

        String tableStr = "";
        String trStr = "";
        String tdStr = "";
        String tdStr2 = "";
        
    	for( Iterator tunit = fcipTun_iterator.iterator(); tunit.hasNext(); )
    	{
    		FCIPTunnel tun = (FCIPTunnel) tunit.next();
    		
    		//show "Not Configured" when the remote wwn or
    		//preshared key is not set
    		String remoteWwnText = String.valueOf(tun.getRemoteWwn());
    		// The WWN and key placeholders are worked out for every tunnel, before the
    		// changed-state filter below.
    		String presharedKey = tun.getPresharedKey();
    		
    		// String.valueOf turns a null WWN into the text "null", which the third test maps to
    		// "Not Configured".
    		if(remoteWwnText == null || remoteWwnText.equals("") || remoteWwnText.equalsIgnoreCase("null"))
    		{
    			remoteWwnText = "Not Configured";
    		}
    		
    		// An absent, empty or literal "null" key is shown as "Not Configured"; otherwise the
    		// key text is put into the report as is.
    		if(presharedKey == null || presharedKey.length() == 0 || presharedKey.equalsIgnoreCase("null"))
    		{
    			presharedKey= "Not Configured";
    		}
    		
    		//Show only those changes those we have done from this wizard 
    		//and not show the old ones
    		if(tun != null && (tun.getObjectState() != DomainObjectI.OBJECT_NO_CHANGE))
    		{
		    	// Fixed WIDTH values on each cell keep the columns from collapsing inside the
		    	// 100%-wide table.
		    	trStr = tableStr + "<TR>";
		    	//status
		    	tdStr = trStr + "<TD ALIGN=CENTER WIDTH=60>"
			        + "<FONT SIZE=3>" 
			        + (tun.hasError() ? "<FONT SIZE=3 COLOR='FF0000'><B> FAIL </B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B> OK </B></FONT>" )
			        + "</FONT></TD>";
		    	
		    	//action
		    	tdStr2 = tdStr + "<TD ALIGN=CENTER WIDTH=60>"
			        + "<FONT SIZE=3>" 
			        + getObjectStateText(tun.getObjectState(), tun).trim()
			        + "</FONT></TD>";
		    	
		    	//tunnel index
		    	tdStr = tdStr2 + "<TD ALIGN=CENTER WIDTH=60>"
			        + "<FONT SIZE=3>" 
			        + tun.getTunnelIndex()
			        + "</FONT></TD>"; 
		    	
		    	//status details
		    	tdStr2 = tdStr + "<TD ALIGN=CENTER WIDTH=200>"
		    		+ "<FONT SIZE=3>" 
		            + (tun.getSelfError() != null ? "<FONT SIZE=3 COLOR='FF0000'><B>" +  tun.getSelfError().getErrorMessage() + "</B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B> Success </B></FONT>")
		            + "</FONT></TD>";
		    			    	
		    	// The local and remote address strings are trimmed, and each must be non-null for
		    	// a changed tunnel.
		    	tdStr = tdStr2 + "<TD ALIGN=CENTER WIDTH=120>"
			        + "<FONT SIZE=3>" 
			        + tun.getLocalIPAddressString().trim()
			        + "</FONT></TD>"; 
		    				    				    	
		    	tdStr2 = tdStr + "<TD ALIGN=CENTER WIDTH=120>"
			        + "<FONT SIZE=3>" 
			        + tun.getRemoteIPAddressString().trim()
			        + "</FONT></TD>"; 
	    			    			    	
		    	//remote wwn
		    	tdStr = tdStr2 + "<TD ALIGN=CENTER WIDTH=150>" 
		    		+ "<FONT SIZE=3>" 
		    		+ remoteWwnText
		    		+ "</FONT></TD>";
    	    			    	
		    	//comm rate		    	
		    	tdStr2 = tdStr + "<TD ALIGN=CENTER WIDTH=80>"
		    		+ "<FONT SIZE=3>" 
		    		+ tun.getCommunicationRate()
		    		+ "</FONT></TD>";
				    	
		    	//compression	    	
		    	tdStr = tdStr2 + "<TD ALIGN=CENTER WIDTH=80>" 
		    		+ "<FONT SIZE=3>" 
		    		+ (tun.isCompressionEnabled() ? "on" : "off")
		    		+ "</FONT></TD>";
	    	
		    				    	
		    	//fastwrite
		    	tdStr2 = tdStr + "<TD ALIGN=CENTER WIDTH=80>"
		    		+ "<FONT SIZE=3>" 
		    		+ (tun.isTurbowriteEnabled() ? "on" : "off")
		    		+ "</FONT></TD>";

		    	//tape pipelining
		    	tdStr = tdStr2 + "<TD ALIGN=CENTER WIDTH=80>"
		            + "<FONT SIZE=3>" 
		    		+ (tun.isTapePipeliningEnabled() ? "on" : "off")
		    		+ "</FONT></TD>";
				    	
		    	//ipsec policy and ike policy
		    	tdStr2 = tdStr + "<TD ALIGN=CENTER WIDTH=40>"
		    		+ "<FONT SIZE=3>" 
		    		+ (tun.getIPSecPolicy() < 1 ? "Not Configured" : ""+tun.getIPSecPolicy())
		    		+ "</FONT></TD>";
		    	
		    	// Like the IPSec cell above, a policy number below 1 shows as "Not Configured": 0
		    	// gives "Not Configured", while 3 gives "3".
		    	tdStr = tdStr2 + "<TD ALIGN=CENTER WIDTH=40>"
	    			+ "<FONT SIZE=3>" 
	    			+ (tun.getIKEPolicy() < 1 ? "Not Configured" : ""+tun.getIKEPolicy())
	    			+ "</FONT></TD>";
    	    			    	
		    	//preshared key
		    	tdStr2 = tdStr + "<TD ALIGN=CENTER WIDTH=40>"
			        + "<FONT SIZE=3>" 
				    + presharedKey
				    + "</FONT></TD>";
	    			    	
		    	// Fourteen cells end in tdStr2, which closes the row.
		    	tableStr = tdStr2 + "</TR>";
    		}
    	} //end of tunnel for each
    	
    	// Header order must match the fourteen cells above, from Status through Preshared Key.
    	if(!tableStr.equalsIgnoreCase("")) {
    		tableStr = "<BR><FONT SIZE=3><B>FCIP Tunnel Table </B></FONT>" +
    		"<TABLE BORDER=1 CELLPADDING=1 CELLSPACING=1 WIDTH=100%>" +
    		"<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Tunnel ID</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Local IP</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Remote IP</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Remote WWN</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Communication Rate</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Compression</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Fastwrite</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Tape Pipelining</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>IPSec Policy #</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>IKE Policy #</B></FONT></TD>" + 
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Preshared Key</B></FONT></TD></TR>"
    		+ tableStr + "</TABLE>";
    	}
    	return tableStr;
    }
    
    /**
     * Maps an object state to its Action label and, as a side effect, counts the object. Each
     * branch raises the total and, when hasError is false, the success count. On error it sets the
     * failure flag and returns "", so the Action cell stays blank. For example, a created IPRoute
     * with an error returns "", sets m_errorFlagForALL and raises only m_IPRoutesAddTotal. Calling
     * this more than once per object counts it twice.
     */
    private String getObjectStateText(int state, DomainObjectI o) {
    	
    	String str = "";
	    switch (state) {
	    	// Created objects are counted in the Added column of the summary.
	    	case DomainObjectI.OBJECT_MARK_CREATED: //added
	    		str = "Added";
	    		if(o instanceof IPInterface) {
	    				if(!o.hasError()) {
	    					m_IPInterfacesAdded++;
	    				}
	    				else {
	    					// A failed object gets an empty label, and the Status column shows
	    					// FAIL instead.
	    					str = "";
	    					m_errorFlagForALL = true;
	    				}
	    			// The total rises whether or not the operation failed.
	    			m_IPInterfacesAddTotal++;
	    		}
	    		else if(o instanceof IPRoute) {
	    			if(!o.hasError()) {
    					m_IPRoutesAdded++;
    				}
	    			else {
	    				m_errorFlagForALL = true;
	    				str = "";
	    			}
	    			m_IPRoutesAddTotal++;
	    		}
	    		else if(o instanceof FCIPTunnel) {
	    			if(!o.hasError()) {
    					m_FCIPTunnelsAdded++;
    				}
	    			else {
	    				m_errorFlagForALL = true;
	    				str = "";
	    			}	    			
	    			m_FCIPTunnelsAddTotal++;
	    		} 
	    		break;
	    		
	        // Modified objects are counted in the Updated column.
	        case DomainObjectI.OBJECT_MARK_MODIFIED: //updated
	        	str = "Updated";
	    		if(o instanceof IPInterface) {
	    			if(!o.hasError()) {
    					m_IPInterfacesUpdated++;
    				}
	    			else{
	    				m_errorFlagForALL = true;
	    				str = "";
	    			}
	    			
	    			m_IPInterfacesUpdateTotal++;
	    		}
	    		else if(o instanceof IPRoute) {
	    			if(!o.hasError()) {
    					m_IPRoutesUpdated++;
    				}
	    			else{
	    				m_errorFlagForALL = true;
	    				str = "";
	    			}	    			
	    			m_IPRoutesUpdateTotal++;
	    		}else if(o instanceof FCIPTunnel) {
	    			if(!o.hasError()) {
    					m_FCIPTunnelsUpdated++;
    				}
	    			else{
	    				m_errorFlagForALL = true;
	    				str = "";
	    			}
	    			m_FCIPTunnelsUpdateTotal++;
	    		}   	    		
	    		break;
	    		
	        // Removed objects are counted in the Removed column.
	        case DomainObjectI.OBJECT_MARK_REMOVED: //removed
	        	str = "Removed";
	    		if(o instanceof IPInterface) {
	    			if(!o.hasError()) {
    					m_IPInterfacesRemoved++;
    				}
	    			else{
	    				m_errorFlagForALL = true;
	    				str = "";
	    			}
	    		
	    			m_IPInterfacesRemoveTotal++;
	    		}
	    		else if(o instanceof IPRoute) {
	    			if(!o.hasError()) {
    					m_IPRoutesRemoved++;
    				}
	    			else{
	    				m_errorFlagForALL = true;
	    				str = "";
	    			}
	    		
	    			m_IPRoutesRemoveTotal++;
	    		}else if(o instanceof FCIPTunnel) {
	    			if(!o.hasError()) {
    					m_FCIPTunnelsRemoved++;
    				}
	    			else{
	    				m_errorFlagForALL = true;
	    				str = "";
	    			}
	    		    			
	    			m_FCIPTunnelsRemoveTotal++;
	    		}    		    		
	    		break;
	    		
	        // Any other state returns "" and counts nothing; an object of another type in a known
	        // state gets its label but no count.
	        default:
	        	break;
	    	}
	    return str;
	    }
    
	/**
	 * Renders a three-by-three grid of success/total pairs from the counters, so it is only
	 * correct after all three table builders have run. For example, three interfaces marked
	 * created with one failure show "2/3" under Added.
	 */
	private String getSummaryTable() {
		String tableStr = "";
		tableStr += ("<FONT SIZE=3><B>Result Table </B></FONT>");		
		tableStr += ("<TABLE BORDER=1 CELLPADDING=1 CELLSPACING=1 >");
		
		//table head
		tableStr += ("<TR><TD ALIGN=CENTER><FONT SIZE=3> </FONT></TD>" +
	    		"<TD ALIGN=CENTER><FONT SIZE=3><B> Added </B></FONT></TD>" + 
	    		"<TD ALIGN=CENTER><FONT SIZE=3><B> Updated </B></FONT></TD>" + 
	    		"<TD ALIGN=CENTER><FONT SIZE=3><B> Removed </B></FONT></TD></TR>");

		//for ip interfaces
		tableStr += "<TR>";
		tableStr += ("<TD ALIGN=CENTER WIDTH=50><FONT SIZE=3><B> IP Interfaces </B></FONT></TD>");
		// Each cell is the success count, a slash, then the requested total, for example 0/0 when
		// nothing of that kind was done.
		tableStr += ("<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_IPInterfacesAdded + "/" + m_IPInterfacesAddTotal + "</FONT></TD>");
		tableStr += ("<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_IPInterfacesUpdated + "/" + m_IPInterfacesUpdateTotal + "</FONT></TD>");
		tableStr += ("<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_IPInterfacesRemoved + "/" + m_IPInterfacesRemoveTotal + "</FONT></TD>");
		tableStr += "</TR>";
		
		//for ip routes
		tableStr += "<TR>";
		tableStr += ("<TD ALIGN=CENTER WIDTH=120><FONT SIZE=3><B> IP Routes </B></FONT></TD>");
		tableStr += ("<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_IPRoutesAdded + "/" + m_IPRoutesAddTotal + "</FONT></TD>");
		tableStr += ("<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_IPRoutesUpdated + "/" + m_IPRoutesUpdateTotal + "</FONT></TD>");
		tableStr += ("<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_IPRoutesRemoved + "/" + m_IPRoutesRemoveTotal + "</FONT></TD>");
		tableStr += "</TR>";
		
		//for fcip tunnels
		tableStr += "<TR>";
		tableStr += ("<TD ALIGN=CENTER WIDTH=120><FONT SIZE=3><B> FCIP Tunnels </B></FONT></TD>");
		tableStr += ("<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_FCIPTunnelsAdded + "/" + m_FCIPTunnelsAddTotal + "</FONT></TD>");
		tableStr += ("<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_FCIPTunnelsUpdated + "/" + m_FCIPTunnelsUpdateTotal + "</FONT></TD>");
		tableStr += ("<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_FCIPTunnelsRemoved + "/" + m_FCIPTunnelsRemoveTotal + "</FONT></TD>");
		tableStr += "</TR>";
		
		//table end
		tableStr += "</TABLE>";
			
		// The legend explains the m/n format used in every cell above.
		tableStr += "<FONT SIZE=3>m/n : operations succeeded/operations requested.</FONT>";
		return tableStr;
	}
	
}

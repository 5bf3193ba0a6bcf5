package com.obroren.web.fcip.events;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.fcip.DetailsPane;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.IPRouteDialog;
import com.obroren.web.fcip.view.RouteTable;
import com.obroren.web.fcip.view.RouteTableModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

/**
 * This class is responsible to handle different events of IPRoute interface table
 */

public class IPRouteActionListener implements ActionListener
{
	private static Logger logger = WTLoggerFactory.getLogger(IPRouteActionListener.class);
	
	/**
	 * The route table on which result of the action needs to be performed. 
	 */
	RouteTable m_table;
	
	/**
	 * Flag to indicate if the routes needs to be saved on the switch or not.
	 */
	private boolean m_saveToSwitch;
	
	/**
	 * Holds the no of errors returned while saving IP Routes to server.
	 */
	private int m_errorCount = 0;
	
	/**
	 * Holds the no of warnings returned while saving IP Routes.
	 */
	private int m_warningCount = 0;
	
	/**
	 * Holds the reference to the parent window 
	 */
	Container m_parent = null;
	
	/**
	 * Constructor 
	 * @param table the route table on which the event needs to be handled.
	 * @param saveToSwitch flag to indicate if the current operation will the routes to be saved in switch too.
	 * @param parent the container of the table.
	 */
    public IPRouteActionListener(RouteTable table, boolean saveToSwitch, Container parent)
    {
    	m_table = table;
    	m_saveToSwitch = saveToSwitch;
    	m_parent = parent;
    }

    /**
     * Action listener method for handling the action buttons kept on top of Iproute Interface Panel. 
     */
    public void actionPerformed(ActionEvent evt)
    {
		ArrayList ipRouteList;
		ArrayList IPRoutelocalList = new ArrayList();
    	AbstractButton button = (AbstractButton) evt.getSource();
    	Cursor cursor = button.getCursor();
    	button.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    	String eventName = evt.getActionCommand();
    	// The "add" cap counts created rows in the unfiltered original model, so the limit of 32
    	// holds even when the view is sorted or filtered.
    	RouteTableModel ipRouteModel = (RouteTableModel)m_table.getOriginalModel();
    	if(eventName.equals("edit")||eventName.equals("add"))
    	{			
            if(eventName.equals("add") && ipRouteModel.getCreatedRowCount() >= FCIPStringConstants.IPROUTE_COUNT)
            {
            	Message.show(m_parent, "Cannot add any more IP Route.\n" +
            		" Reason: Max Limit Reached = 32", "Error");
            	button.setCursor(cursor);
            	return;
            }
            if(eventName.equals("edit"))
		    {	
            	// Edit shows the warning first and still opens the dialog afterwards; the warning
            	// does not cancel the edit.
            	Message.show(m_parent,FCIPStringConstants.getWarningMessage("IP Route"),
					"Warning");	
            }
            new IPRouteDialog(m_table,eventName, m_saveToSwitch,m_parent);
            button.setCursor(cursor);
        }
        else //delete case
		{
        	ipRouteList = new ArrayList();
        	// The sorted table gives the selected rows as indices of the original model.
        	int selectedRows[] = m_table.getSelectedRows();
        	
    		for(int iCtr = 0; iCtr < selectedRows.length; iCtr++)
            {
            	ipRouteList.add(ipRouteModel.getRowObject(selectedRows[iCtr]));
            }
    		int optionSelected;
			optionSelected = Message.showConfirmMessage(m_parent,
				"Are you sure you want to delete "+ selectedRows.length+" IP Route(s)?");
			// Zero is the first option of the confirm dialog; any other answer skips the delete
			// and only restores the cursor.
			if (optionSelected == 0) 
			{		
				// The port is taken from the first selected route, so every route in one delete is
				// assumed to share that port; with no selection, get(0) throws.
				GigEPort gigEPort = ((IPRoute)(ipRouteList.get(0))).getGigEPort();
				if (m_saveToSwitch) 
				{
					// Clones are marked and saved so the table's own route objects keep their
					// state if the save fails.
					for (int iCtr = 0; iCtr < ipRouteList.size(); iCtr++)
					{
						IPRoute ipRouteClone = (IPRoute) ((IPRoute)ipRouteList.get(iCtr)).clone();
						IPRoutelocalList.add(ipRouteClone);
						// mark the route as deleted
						ipRouteClone.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
					}
					try 
					{
						//to save the FC over IP operations
						GigEPortController.getInstance().saveRoutes(gigEPort,IPRoutelocalList);
						
        				// The report must be built before the summary, because getDetailedReport
        				// resets and then recounts m_errorCount and m_warningCount.
        				String detailedReportStr = getDetailedReport(IPRoutelocalList);
        				StringBuffer summaryReportBuf = new StringBuffer();
        				summaryReportBuf.append("<html><font size=4>Status of IP Route delete operation:</font><br><table>");
        				// Success is total minus errors and warnings, e.g. 5 routes with 1 error
        				// and 1 warning shows 3.
        				summaryReportBuf.append("<tr><td> Success  </td><td>" + (IPRoutelocalList.size() -
        					(m_errorCount + m_warningCount)) + "</td></tr>");
        				summaryReportBuf.append("<font color=blue><tr><td> Warnings </td></font><td>" +
        					m_warningCount + "</td></tr>");
        				summaryReportBuf.append("<font color=red><tr><td> Errors </td></font><td>" +
        					m_errorCount + "</td></tr></table></html>");
        				
        				String operationStatus = "Success";
        				int messageType = JOptionPane.INFORMATION_MESSAGE;

        				// Warnings take precedence, so a mix of warnings and errors is titled
        				// "Warning" with a warning icon.
        				if (m_warningCount > 0)
        				{
        					operationStatus = "Warning";
                            messageType = JOptionPane.WARNING_MESSAGE;
                        } 
        				else if (m_errorCount > 0) 
                        {
        					messageType = JOptionPane.ERROR_MESSAGE;
        					operationStatus = "Error";
        				}

        				// A fully successful delete shows no dialog at all.
        				if (!operationStatus.equals("Success")) 
        				{
        					DetailsPane.showConfirmDialog(m_parent, summaryReportBuf.toString(),
        						detailedReportStr, operationStatus,	0, messageType);
        				}
            			button.setCursor(cursor);
            		}
					catch(Exception ex) 
					{
            			Message.show(m_parent, "Failed to delete IP Route(s).\nReason: " + 
            				ex.getMessage(), "Error");
            			button.setCursor(cursor);
            			logger.error("Error Occurred:", ex, new Object[]{});
            		}            			
            	}
	    		else 
	    		{
	    			try
			        {
	    				// Without saving to the switch, the selected routes are only removed from
	    				// the port's local list.
	    				gigEPort.removeIPRoutes(ipRouteList);
	                }
			        catch(Exception ex) 
        			{
        				Message.show(m_parent, "Failed to delete IP Route.\nReason: " + 
        					ex.getMessage(), "Error");
        				button.setCursor(cursor);
        				logger.error("Error Occurred:", ex, new Object[]{});
        			}            			
	    		}            				
        	}
			button.setCursor(cursor);
        }    	
    }

    /**
     * This method is used to build the detailed report of deleting the IP Routes.
     * @param ipRoutex the list of IP Routes to be deleted.
     * @return the detailed report of the operation
     */
    private String getDetailedReport(ArrayList ipRoutex) 
    {
    	if (ipRoutex == null)
    		return "";
    	m_errorCount = 0;
    	m_warningCount = 0;
    	StringBuffer buffer = new StringBuffer();
    	buffer.append("<html><FONT SIZE=4><B>&nbsp; Route(s) deletion Summary:</B></FONT>");
    	buffer.append("&nbsp;<p align=center><TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 WIDTH=100%>");
    	
    	// The buffer already holds the header, so the column-heading row is always added.
    	if (!buffer.toString().equalsIgnoreCase(""))
    	{
            buffer.append("<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>");
            buffer.append("<TD ALIGN=CENTER><FONT SIZE=3><B>Route ID</B></FONT></TD>");
            buffer.append("<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD></TR>");
        }
    	
        for (Iterator iterator = ipRoutex.iterator(); iterator.hasNext();) 
        {
        	IPRoute ipRoute = (IPRoute) iterator.next();
        	ErrorInfo errorInfo = ipRoute.getSelfError();
        	String statusStr = "Success";
        	String errorStr = "Success";

        	  if ( errorInfo != null) 
        	  {
        		  if (errorInfo.isWarning()) 
        		  {
        			  m_warningCount++;
        			  statusStr = "<FONT SIZE=3 color=blue>Warning</font>";
        			  //To specify the length of string to be displayed in detailed paragraph.
        			  errorStr = "<FONT SIZE=3 color=blue>" + errorInfo.getGuiFriendlyErrorMessage(40) + "</font>";
        		  } 
        		  else 
        		  {
        			  m_errorCount++;
        			  statusStr = "<FONT SIZE=3 color=red>Error</font>";
        			  //To specify the length of string to be displayed in detailed paragraph.
        			  errorStr = "<FONT SIZE=3 color=red>" + errorInfo.getGuiFriendlyErrorMessage(40) + "</font>";
                  }
              }
        	  //Only routes whose state has changed are listed in the report.
        	  if(ipRoute != null && ipRoute.getObjectState() != DomainObjectI.OBJECT_NO_CHANGE)
        	  {
        		  buffer.append("<TR>");
        		  buffer.append("<TD ALIGN=CENTER>" + statusStr + "</TD>");
        		  buffer.append("<TD ALIGN=CENTER><FONT SIZE=3>" + ipRoute.getIPAddressStr() + "</FONT></TD>");
        		  buffer.append("<TD ALIGN=LEFT>" + errorStr + "</TD>");
        		  buffer.append("</TR>");
        	  }
        }
        buffer.append("</TABLE>");
        return buffer.toString();
    }
}

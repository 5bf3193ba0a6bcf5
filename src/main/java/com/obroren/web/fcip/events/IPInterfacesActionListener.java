/*
 * Handles the buttons of an IP interface table by action command. "add" and "edit" open an
 * IPInterfaceDialog, "verify" opens a verify dialog for the selected interface, and any other
 * command deletes the selected interfaces after a confirmation. The saveToSwitch flag picks how a
 * delete is done. Either clones marked for removal are saved to the switch through
 * GigEPortController and their per-object results become an HTML summary and detail report, or the
 * interfaces are removed from the port object alone. getDetailedReport resets and fills the error
 * and warning counter fields, so it must run before the summary that prints them is built.
 */
package com.obroren.web.fcip.events;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.fcip.DetailsPane;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.IPInterfaceCfgDialog;
import com.obroren.web.fcip.view.IPInterfaceDialog;
import com.obroren.web.fcip.view.IPInterfaceTable;
import com.obroren.web.fcip.view.IPInterfaceTableModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

public class IPInterfacesActionListener implements ActionListener
{
    /**
     * Gui logger instance
     */
    private static Logger logger = WTLoggerFactory.getLogger(IPInterfacesActionListener.class);

    private IPInterfaceTable m_table;
    /**
     * When true, a delete saves to the switch through GigEPortController; when false, it only
     * calls removeIPInterfaces on the port object.
     */
    private boolean m_saveToSwitch;


    
     /**
      * Filled by getDetailedReport during a switch delete; together with the warning count it sets
      * the summary numbers and the dialog type.
      */
     private int m_errorCount = 0;
    
     private int m_warningCount = 0;

	/**
	 * Parent for the messages and dialogs shown here, except the verify dialog, which uses the
	 * controller's frame.
	 */
	Container m_parent = null;

    /**
     * Constructor.
     *
     * @param table the IP interface table
     * @param saveToSwitch true if an operation is done on a GigE port of a switch
     * @param parent the parent container for messages and dialogs
     */
    public IPInterfacesActionListener(IPInterfaceTable table, boolean saveToSwitch, Container parent)
    {
        m_table = table;
        m_saveToSwitch = saveToSwitch;
	m_parent = parent;
    }

    /**
     * This method is called for the action events of the button and
     * calls appropriate function depending on the type of the action.
     *
     * @param event event object.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
    	AbstractButton btnSource = (AbstractButton) event.getSource();
    	Cursor oldCursor = btnSource.getCursor();
    	btnSource.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    	String command = event.getActionCommand();

    	if (command.equals("edit") || command.equals("add")) {
    		// Adding is refused once the table holds INTERFACE_COUNT or more rows; editing is
    		// never limited here.
    		if(command.equals("add") && m_table.getRowCount() >= FCIPStringConstants.INTERFACE_COUNT){
    			Message.show(m_parent,"Cannot add any more IP Interface.\n Reason: Max Limit Reached = 8" , "Error");
    			btnSource.setCursor(oldCursor);
    			return;
    		}    		
    		// Edit shows a warning first and still opens the dialog afterwards; the dialog's
    		// reference is not kept.
    		if(command.equals("edit"))
			Message.show(m_parent,FCIPStringConstants.getWarningMessage("IP Interface") , "Warning");
    		new IPInterfaceDialog(m_table, command, m_saveToSwitch, m_parent);
    	}
    	else if (command.equals("verify")) {
    		// Verify reads the selected row and takes the controller keyed by the table and by
    		// that interface's own GigE port.
    		IPInterface selectedInterface = ((IPInterfaceTableModel)m_table.getOriginalModel()).getRowObject(m_table.getSelectedRow());
    		FCIPController controller = FCIPController.getInstance(m_table, selectedInterface.getGigEPort());
    		IPInterfaceCfgDialog dlg = new IPInterfaceCfgDialog(controller.getFrame(), "IP Interface", BaseFCIPDialog.Option.Verify, controller, selectedInterface);
    		dlg.pack();
    		dlg.setVisible(true);
    	}
    	else {
    		// Every command other than add, edit and verify is handled as a delete.
    		IPInterfaceTableModel model = (IPInterfaceTableModel)m_table.getOriginalModel();
    		ArrayList selections = new ArrayList();
    		int[] rows = m_table.getSelectedRows();

    		for (int i = 0; i < rows.length; i++) {
    			selections.add(model.getRowObject(rows[i]));
    		}

    		// The prompt counts the selected rows, so two rows give "Are you sure you want to
    		// delete 2 IP Interface(s)?".
    		int n = Message.showConfirmMessage(m_parent,"Are you sure you want to delete " + rows.length + " IP Interface(s)?");
    		if (n == JOptionPane.YES_OPTION)
    		{
    			// The port comes from the first selection and is used for the whole delete, on
    			// both the switch path and the local path.
    			GigEPort portObj = ((IPInterface)selections.get(0)).getGigEPort();
    			if (m_saveToSwitch) {
    				GigEPortController controller = GigEPortController.getInstance();
    				try {
    					ArrayList deletions = new ArrayList();
    					
    					IPInterface del;
    					IPInterface clone;
    					for (int i = 0; i < selections.size(); i++) {
                                                
    						del = (IPInterface)selections.get(i);
    						// Clones, not the table's objects, are marked removed and sent, and
    						// the report is later read from these same clones.
    						clone = (IPInterface)del.clone();
    						deletions.add(clone);
    						// mark the copy as deleted
    						clone.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
    					}
    					// saveInterfaces leaves a per-object result on each clone's getSelfError,
    					// which getDetailedReport then reads.
    					controller.saveInterfaces(portObj, deletions);
    					
                                            String detailedReport    = getDetailedReport(deletions);
                                            
                                            StringBuffer summaryReport = new StringBuffer();
                                            summaryReport.append("<html><font size=4>Status of IP Interface delete operation:</font><br><table>");
                                            // Successes are the deletions minus errors and
                                            // warnings: 5 deletions with 1 warning and 1 error
                                            // show 3.
                                            summaryReport.append("<tr><td> Success  </td><td>" + (deletions.size() - (m_errorCount + m_warningCount)) + "</td></tr>");
                                            summaryReport.append("<font color=blue><tr><td> Warnings </td></font><td>" + m_warningCount + "</td></tr>");
                                            summaryReport.append("<font color=red><tr><td> Errors </td></font><td>" + m_errorCount + "</td></tr></table></html>");       

                                            String type = "Success";
                                            int messageType = 1;
                                            // Warnings are checked first, so a run with both
                                            // warnings and errors is typed Warning; the values 2,
                                            // 1 and 0 equal JOptionPane's WARNING_MESSAGE,
                                            // INFORMATION_MESSAGE and ERROR_MESSAGE.
                                            if (m_warningCount > 0) {
                                                type = "Warning";
                                                messageType = 2;
                                            }
                                            else if (m_errorCount > 0) {
                                                type = "Error";
                                                messageType = 0;
                                            }
                                            // A fully successful delete shows nothing; only
                                            // warnings or errors bring up the details dialog.
                                            if (!type.equals("Success")) {
                                                DetailsPane.showConfirmDialog(m_parent, summaryReport.toString(), detailedReport, type,
                                                                0, messageType) ;
                                            }  
                                            
                                            
                                            // This path returns here even on success, so it
                                            // restores the cursor itself.
                                            btnSource.setCursor(oldCursor);
                                            return;
    					
    				} catch (Exception e)
    				{
                                        Message.show(m_parent, "Failed to delete IP Interface.\nReason: " + e.getMessage() , "Error");
                                        btnSource.setCursor(oldCursor);
    					logger.error("Error Occurred:", e);
                                            return;
    				}
    			} else {
    				try {
    					// Without saveToSwitch, the selected objects themselves, not clones, are
    					// handed to the port.
    					portObj.removeIPInterfaces(selections);
    				}catch(Exception e){
    					Message.show(m_parent, "Failed to delete IP Interface.\nReason: " + e.getMessage() , "Error");
    					logger.error("Error Occurred:", e);
                                            btnSource.setCursor(oldCursor);
    					return;
    				}
    			}
    		}
    	}

    	btnSource.setCursor(oldCursor);
    }  
    /**
     * Builds an HTML table with one row per changed interface, giving its status, IP address and
     * details. As a side effect, it recounts the errors and warnings from each object's
     * getSelfError. A null list returns an empty string and leaves the counters as they were.
     */
    private String getDetailedReport(ArrayList deletions) {
        if (deletions == null)
            return "";

        m_errorCount = 0;

        m_warningCount = 0;

        
        StringBuffer detailedReport = new StringBuffer();

        detailedReport.append("<html><FONT SIZE=4><B> Route(s) deletion Summary:</B></FONT><br>");

        detailedReport.append("<p align=center><TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 WIDTH=100%>");



        if (!detailedReport.toString().equalsIgnoreCase("")) {

            detailedReport.append(
                    "<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>");

            detailedReport.append(
                    "<TD ALIGN=CENTER><FONT SIZE=3><B>Route ID</B></FONT></TD>");

            detailedReport.append(
                            "<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD></TR>");

        }

        for (Iterator it = deletions.iterator(); it.hasNext();) {

            IPInterface obj = (IPInterface) it.next();

            // An ErrorInfo flagged as a warning adds to the warning count and any other adds to
            // the error count; a null one leaves the row as Success.
            ErrorInfo err = obj.getSelfError();

            String status = "Success";

            String statusDetail = "Success with No Warning(s)/Error(s)";            

            if (err != null) {

                if (err.isWarning()) {
                    m_warningCount++;   
                    status = "<FONT SIZE=3 color=blue>Warning</font>";
                    statusDetail = "<FONT SIZE=3 color=blue>"+err.getGuiFriendlyErrorMessage(40)+"</font>";                          }
                else {
                    m_errorCount++;
                    status = "<FONT SIZE=3 color=red>Error</font>";
                    statusDetail = "<FONT SIZE=3 color=red>"+err.getGuiFriendlyErrorMessage(40)+"</font>";                        }


            }

             {
                // Objects in state OBJECT_NO_CHANGE are still counted above but get no row in the
                // table.
                if (obj == null || obj.getObjectState() == DomainObjectI.OBJECT_NO_CHANGE) {
                    continue;
                }

                detailedReport.append("<TR>");

                detailedReport.append("<TD ALIGN=CENTER>" + status + "</TD>");

                // The middle column, headed Route ID, holds the interface's IP address.
                detailedReport.append(
                        "<TD ALIGN=CENTER><FONT SIZE=3>" + obj.getIpAddress() + "</FONT></TD>");

                detailedReport.append("<TD ALIGN=LEFT>" + statusDetail + "</TD>");

                detailedReport.append("</TR>");
            }
        }
        detailedReport.append("</TABLE>");

        return detailedReport.toString();
    }
}

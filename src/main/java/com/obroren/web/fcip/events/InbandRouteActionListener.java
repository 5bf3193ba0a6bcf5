/*
 * Handles the Add, Edit and Delete buttons of the inband management route table, matching the
 * action command without regard to case. Add and Edit open InbandRouteConfigDlg on the shared
 * table, and Add is allowed only while fewer than 32 rows are listed. Delete takes the selected
 * route from the table's original model, asks for a Yes/No confirmation, marks the route removed
 * and saves it through the GigEPortController singleton for the model's port, putting the state
 * back to unchanged if the save throws. A wait cursor is set on the source button and the earlier
 * one is restored before each return.
 */
package com.obroren.web.fcip.events;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.RouteTable;
import com.obroren.web.fcip.view.RouteTableModel;
import com.obroren.web.port.view.InbandRouteConfigDlg;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

public class InbandRouteActionListener implements ActionListener
{
    //Logger
    private static Logger logger = WTLoggerFactory.getLogger(InbandRouteActionListener.class);
    
    /** Table on which the buttons are to be displayed*/
    RouteTable m_table;
    
    /** Parent component of this component. */
    Container m_parent = null;
    
    //message to pop up if user want to delete the Inband Route
    private String INBAN_ROUTE_DELETE_MSG =
        "Do you want to delete the selected Inband IP Route?";
    
    public InbandRouteActionListener(RouteTable table,
            Container parent)
    {
        this.m_table = table;
        this.m_parent = parent;
    }
    
    
    public void actionPerformed(ActionEvent evt)
    {
        AbstractButton button = (AbstractButton) evt.getSource();
        Cursor cursor = button.getCursor();
        button.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        String strCmd = evt.getActionCommand();
        
        // Case-insensitive match, so "ADD" or "add" also open the dialog; other commands fall
        // through to the cursor restore.
        if("Add".equalsIgnoreCase(strCmd))
        {
            //check is addition of Inband Route is allowed
            //allows only 32 routes to be added in table
            if(m_table.getRowCount() >= 32)
            {
                // With 32 or more rows the add is refused and no dialog opens; the cursor is
                // restored here because the return skips the final restore.
                Message.show(m_parent,FCIPStringConstants.INBAND_MAX_ROUTE_CONFIG_ERROR, "Warning");
                button.setCursor(cursor);
                return;
            }
            InbandRouteConfigDlg dialog = new InbandRouteConfigDlg(m_parent,
                    "Add Inband Route Configuration", false, m_table);
            
        }else if("Edit".equalsIgnoreCase(strCmd))
        {
            // true is passed here against false in the Add branch, matching the two titles; the
            // dialog is disposed once its constructor returns.
            InbandRouteConfigDlg dialog = new InbandRouteConfigDlg(m_parent,
             "Edit Inband Route Configuration", true, m_table);
            dialog.dispose();
        }else if("Delete".equalsIgnoreCase(strCmd))
        {
            //get the table model
            RouteTableModel ipRouteModel = (RouteTableModel)m_table.getOriginalModel();
            //get the selected Route
            IPRoute ipRoute = ipRouteModel.getRowObject(m_table.getSelectedRow());
            
            //get the confirmation before deleting the Inband Route.
            int optionSelected = JOptionPane.showConfirmDialog(m_parent,
                    INBAN_ROUTE_DELETE_MSG,
                    "Warning",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            
            // 0 is JOptionPane.YES_OPTION; any other answer leaves the route as it was.
            if(optionSelected == 0)
            {
                // The port comes from the table model rather than from the route, and the route is
                // marked OBJECT_MARK_REMOVED before it is passed to saveInbandRoute, so the save
                // receives it flagged as a deletion.
                GigEPort gigEPort = ipRouteModel.getGigEPort();
                GigEPortController gigEController =  GigEPortController.getInstance();
                
                try
                {
                    logger.debug("Tring to delete the Inband Management IP route {0}"
                            ,new Object[]{ipRoute.toString()});
                    // mark the route as deleted
                    ipRoute.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
                    
                    //to save the Inband Route operations
                    gigEController.saveInbandRoute(gigEPort, ipRoute);
                    
                    logger.debug("Inband IP Route deleted successfully. Deleted entry "
                            +" {0}",new Object[]{ipRoute.toString()});
                    
                }catch(Exception ex)
                {
                    //reset the object state
                    ipRoute.setObjectState(DomainObjectI.OBJECT_NO_CHANGE);
                    
                    // The state was reset to OBJECT_NO_CHANGE so a failed save does not leave the
                    // row marked as removed; the reason is logged and shown.
                    logger.error("Failed to delete Inband IP Route.\nReason: {0} "
                            ,new Object[]{ex.getMessage()});
                    
                    Message.show(m_parent, ex.getMessage(), "Error");
                    button.setCursor(cursor);
                }
            }

        }
        
        // Common exit for every command, including a declined delete and the catch path, which has
        // already restored the cursor.
        button.setCursor(cursor);
    }//actionPerformed() ends
    

}

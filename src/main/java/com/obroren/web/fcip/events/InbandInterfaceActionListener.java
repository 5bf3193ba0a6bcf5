/*
 * Handles the Add, Edit and Delete buttons of the inband management IP interface table, matching
 * the action command without regard to case. Add and Edit open InbandInterfaceCfgDlg on the shared
 * table, and Add is allowed only while the table is empty. Edit and Delete first refuse an IPv6
 * link-local interface. Delete asks for confirmation, marks the row object as removed and hands it
 * to the GigEPortController singleton to save, putting back the unchanged state if the save
 * throws. The source button shows a wait cursor for the whole call and gets its earlier cursor
 * back on every way out.
 */
package com.obroren.web.fcip.events;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.IPInterfaceTable;
import com.obroren.web.fcip.view.IPInterfaceTableModel;
import com.obroren.web.port.view.InbandInterfaceCfgDlg;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

public class InbandInterfaceActionListener implements ActionListener
{
    //Logger
    private static Logger logger = WTLoggerFactory.getLogger(InbandInterfaceActionListener.class);
    
    /**
     * Table whose original model supplies the selected IPInterface for Edit and Delete and whose
     * row count limits Add; the dialogs receive it as well.
     */
    IPInterfaceTable m_table;
    
    /** Parent component of this component. */
    Container m_parent = null;
    
    /**
     * Confirmation text for Delete, shown in a Yes/No warning dialog; only a Yes answer (option 0)
     * goes on to delete.
     */
    private String INBAND_INTERFACE_DELETE_MSG = 
        "Do you want to delete the selected Inband IP Interface?";
    
    public InbandInterfaceActionListener(IPInterfaceTable table,
            Container parent)
    {
        m_table =table;
        m_parent = parent;
    }
    public void actionPerformed(ActionEvent evt)
    {
        
        // The event source is cast to AbstractButton, so this listener must only be added to
        // buttons; the cursor is saved first so each exit can restore it.
        AbstractButton button = (AbstractButton) evt.getSource();
        Cursor cursor = button.getCursor();
        button.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        String strCmd = evt.getActionCommand();
        
        // Commands are compared with equalsIgnoreCase, so "add" or "ADD" also take this branch; an
        // unmatched command does nothing but restore the cursor.
        if ("Add".equalsIgnoreCase(strCmd))
        {
           //check is addition of Inband interface is allowed
            //allows only one InInterface to be added in table.
            if(m_table.getRowCount() >= 1)
            {
                Message.show(m_parent,FCIPStringConstants.INBAND_MAX_INTERFACE_CONFIG_ERROR,
                    "Warning");
                // The early return skips the restore at the end of the method, so the cursor is
                // reset here.
                button.setCursor(cursor);
                return;
            }
            
            logger.debug("Initializing Inband Interface Configure dialog ",new Object[]{});
            // false is passed here and true in the Edit branch, matching the two titles; the
            // dialog is disposed as soon as its constructor returns.
            InbandInterfaceCfgDlg dialog = new InbandInterfaceCfgDlg(m_parent,
                    "Add Inband Interface Configuration", false, m_table);
            dialog.dispose();
            logger.debug("Add Inband Interface Configure dialog disposed",new Object[]{});
            
        } else if("Edit".equalsIgnoreCase(strCmd))
        {
            //get the Interface to be modified
            IPInterface  ipInterface = ((IPInterfaceTableModel)
                    m_table.getOriginalModel()).getRowObject(m_table.getSelectedRow());
            //IPv6 Link Local address can not be deleted or modified.
            if(isIPv6LinkLocalAddress(ipInterface))
            {
                Message.show(m_parent,FCIPStringConstants.
                 INBAND_INTERFAC_LINK_LOCAL_EDIT_MSG,"Warning");
                
                logger.debug("Tried to Edit IPv6 Link Local address", new Object[]{
                        ipInterface.toString()});
                
                button.setCursor(cursor);
                return;
            }
            logger.debug("Trying to Edit the Inband Management IP Interface {0}",new Object[]{
                    ipInterface.toString()});
            
            InbandInterfaceCfgDlg dialog = new InbandInterfaceCfgDlg(m_parent, 
                    "Edit Inband Interface Configuration", true, m_table);
            dialog.dispose();
            logger.debug("Edit Inband Interface Configure dialog disposed",new Object[]{});

        }else if("Delete".equalsIgnoreCase(strCmd))
        {
            // The selected row index is used directly as the index into the original model's row
            // objects.
            IPInterface  ipInterface = ((IPInterfaceTableModel)
                    m_table.getOriginalModel()).getRowObject(m_table.getSelectedRow());
            //IPv6 Link Local address can not be deleted or modified.
            if(isIPv6LinkLocalAddress(ipInterface))
            {
                
                Message.show(m_parent,FCIPStringConstants.INBAND_INTERFAC_LINK_LOCAL_DELET_MSG,
                    "Warning");
                logger.debug("Can't Edit IPv6 Link Local address", new Object[]{
                        ipInterface.toChecksumString()});
                button.setCursor(cursor);
                return;
            }
            //To get confirmation or delete operation.
            int optionSelected = JOptionPane.showConfirmDialog(m_parent,
                INBAND_INTERFACE_DELETE_MSG,"Warning",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            // JOptionPane.YES_OPTION is 0, so only an explicit Yes deletes; No or closing the
            // dialog leaves the interface untouched.
            if(optionSelected ==  0)
            {
                GigEPort gigEPort = ipInterface.getGigEPort();
                GigEPortController gigEController =  GigEPortController.getInstance();
                try
                {
                    logger.debug("Trying to delete the Inband Management IP Interface {0}",
                            new Object[]{ipInterface.toString()} );
                    
                    // mark the interface as deleted
                    ipInterface.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
                    
                    // The interface is marked OBJECT_MARK_REMOVED just before this call, so the
                    // controller receives it already flagged as a removal together with its own
                    // port.
                    gigEController.saveInbandInterface(gigEPort, ipInterface);
                    logger.debug("Inband IPInterface deleted successfully. Deleted entry " +
                            " {0}",new Object[]{ipInterface.toString()});

                }catch(Exception ex)
                {
                    //reset the object state
                    ipInterface.setObjectState(DomainObjectI.OBJECT_NO_CHANGE);
                    
                    // The object state was reset to OBJECT_NO_CHANGE above, so a failed save does
                    // not leave the row marked as removed; the reason is logged and then shown in
                    // an error dialog.
                    logger.error("Failed to delete Inband IP Interface.\n Reason: {0} ",
                        new Object[]{ex.getMessage()});
                     
                    Message.show(m_parent, ex.getMessage(), "Error");
                    button.setCursor(cursor);
                }            			
                
            }
           
        }
       
        // Common exit for all three commands and for a declined delete; after the catch block this
        // is a second restore of the same cursor.
        button.setCursor(cursor);
    }
    
    /**
     * Check wether IPv6 address provided is Link Local Address
     * @param ipInterface the interface to check
     * @return true if the address starts with the fe80 link local prefix
     */
    private boolean isIPv6LinkLocalAddress(IPInterface ipInterface)
    {
        
        // IPv4 interfaces are never treated as link-local and return at once.
        if(ipInterface.getIPFormat() == FCIPStringConstants.IPV4_FORMAT)
            return false;
       
        String lastByteStr = ipInterface.getIPv6Address();
        Integer integer = null;
        try
        {
            // Parses the text before the first colon as hex: "fe80::1" gives "fe80" = 65152 =
            // 0xFE80 and so true, while "2001:db8::1" gives 0x2001 and false; upper and lower case
            // hex both parse.
            integer = Integer.parseInt(lastByteStr.substring(0,lastByteStr.indexOf(":")),16);
        }catch(NumberFormatException e)
        {
            logger.error("Number Format Exception, IPv6 Interface address {0}",
                new Object[]{ipInterface.getIPv6Address()});
            // A first group that is not valid hex is logged and treated as not link-local.
            return false;
        }
        // Only the first 16-bit group is compared, so it must equal fe80 exactly.
        return  ( integer == 0xFE80);
    }
    
}

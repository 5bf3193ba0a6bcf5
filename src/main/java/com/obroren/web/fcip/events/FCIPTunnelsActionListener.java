/*
 * Handles the buttons of the FCIP tunnel table by their action command. "new" and
 * "editConfiguration" open the configuration wizard, and "editFCIPPort" jumps to the VE port tab
 * and selects the tunnel's port. "delete" saves copies of the selected tunnels, marked for
 * removal, through GigEPortController; "verify" opens a verify dialog, and "showPolicy" shows the
 * tunnel's IP security policies. Selected rows are read from the table's original model, which may
 * be either FCIPTunnelsTableModel or ExtendedFCIPTunnelTableModel. The button shows a wait cursor
 * for the whole handling, and each early return restores that cursor itself.
 */
package com.obroren.web.fcip.events;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPConfigWizard;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.view.ExtendedFCIPTunnelTableModel;
import com.obroren.web.fcip.view.FCIPTunnelsTable;
import com.obroren.web.fcip.view.FCIPTunnelsTableModel;
import com.obroren.web.fcip.view.ShowIPSecPolicyDialog;
import com.obroren.web.fcip.wizard.ConfigureGigEPortWizardDlg;
import com.obroren.web.port.PortController;
import com.obroren.web.port.view.TreeVAImpl;
import com.obroren.web.port.view.VEPortSplitPane;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

public class FCIPTunnelsActionListener implements ActionListener
{
    private static Logger logger = WTLoggerFactory.getLogger(FCIPTunnelsActionListener.class);

    /**
     * the Tunnel table GUI
     */
    FCIPTunnelsTable m_table;

    /**
     * the gigE port this tunnel belongs to
     */
    GigEPort m_portObj;

    ConfigureGigEPortWizardDlg wizardDlg = null;

    public FCIPTunnelsActionListener(GigEPort port, FCIPTunnelsTable table)
    {
    	m_table = table;
        m_portObj = port;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
    	// The source is cast to AbstractButton, so this listener must only be attached to buttons,
    	// or the cast fails.
    	AbstractButton btnSource = (AbstractButton) event.getSource();
    	Cursor oldCursor = btnSource.getCursor();
    	btnSource.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    	String command = event.getActionCommand();

    	if (command.equals("editConfiguration") || command.equals("new")) {
    		// The controller is fetched with the table and the port on every event, and the switch
    		// license is checked before any dialog opens.
    		FCIPController controller = FCIPController.getInstance(m_table, m_portObj);
    		if (controller.hasFCIPLicenseOfSwitch()) {
    			FCIPConfigWizard wizardDlg = new FCIPConfigWizard(controller.getFrame(), "Configure GigE Port and FCIP Tunnel: "+ FCIPController.getPortString(controller.getSelectedGigEPort()), controller);
    			// The wizard is registered with the controller before showDialog is called.
    			controller.setWizard(wizardDlg);
    			wizardDlg.showDialog();
    		} else {
    			FCIPException e = new FCIPException("FCIP license is not installed on the switch.");
    			controller.showException("Invalid operation:", e);
    		}
    	} else if (command.equals("editFCIPPort")) {
    		FCIPTunnel selectedTunnel = null;
    		// The selected view row index is passed straight to the original model's getRowObject,
    		// whichever of the two model types backs the table.
    		if(m_table.getOriginalModel() instanceof FCIPTunnelsTableModel){
    			FCIPTunnelsTableModel model = (FCIPTunnelsTableModel)m_table.getOriginalModel();
    			selectedTunnel = model.getRowObject(m_table.getSelectedRow());
    		}else {
    			ExtendedFCIPTunnelTableModel model = (ExtendedFCIPTunnelTableModel)m_table.getOriginalModel();
    			selectedTunnel = model.getRowObject(m_table.getSelectedRow());
    		}
    			
    		// The port is looked up on the current switch from the tunnel's slot and FCIP port
    		// number, and it may be null; the tab is switched either way.
    		Port selectedPort= AdvSwitchFactory.getInstance().getSwitch(false).getSlot(selectedTunnel.getSlotNum()).getPort(selectedTunnel.getFCIPPortNumber()); 
    			
    		MainTabbedPane portTabPane = PortController.getInstance().getMainPanel().getMainTabbedPane();
    		int mainIndex = portTabPane.indexOfTab("VE / VEx Ports");
    		portTabPane.setSelectedIndex(mainIndex);
  			if (selectedPort != null) {
  				VEPortSplitPane splitpan = VEPortSplitPane.getInstance();
  				// The left component of the VE port split pane is cast to the TreeVAImpl tree,
  				// whose selectNode then selects the port.
  				TreeVAImpl tree = (TreeVAImpl)splitpan.getLeftComponent();
  				tree.selectNode(selectedPort);
  			}    		
    	}

    	else if (command.equals("delete")) {
    		ArrayList  selections = new ArrayList();
    		int[] rows = m_table.getSelectedRows();
    		for (int i = 0; i < rows.length; i++) {
    			// the table is backed by either model, as for "editFCIPPort"
    			FCIPTunnel del = m_table.getOriginalModel() instanceof FCIPTunnelsTableModel
    				? ((FCIPTunnelsTableModel) m_table.getOriginalModel()).getRowObject(rows[i])
    				: ((ExtendedFCIPTunnelTableModel) m_table.getOriginalModel()).getRowObject(rows[i]);
    			// The removal mark is set on a clone, not on the row object itself, and errors are
    			// later read back from these same clones.
    			FCIPTunnel clone = (FCIPTunnel)del.clone(); 
    			// mark the copy as deleted
    			clone.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED); 
    			selections.add(clone);
    		}

    		// The prompt counts the selected rows, so three rows give "Are you sure you want to
    		// delete 3 FCIP Tunnel(s)?".
    		int n = Message.showConfirmMessage(GUIServices.getInstance().getTopLevelParent(),"Are you sure you want to delete " + rows.length + " FCIP Tunnel(s)?");
    		if (n == JOptionPane.YES_OPTION)
    		{
    			// The port for the save comes from the first selected tunnel, so every selected
    			// tunnel is saved against that one GigE port.
    			GigEPort portObj = ((FCIPTunnel)selections.get(0)).getGigEPort();
    			GigEPortController controller = GigEPortController.getInstance();
    			try
    			{
    				controller.saveTunnels(portObj, selections);
                                        
                                        // saveTunnels leaves per-tunnel results on each clone's
                                        // getSelfError; only the first error found is shown, and
                                        // the loop then returns.
                                        for(int i=0; i<selections.size(); i++){
                                            FCIPTunnel obj = (FCIPTunnel)selections.get(i);
                                            ErrorInfo err = obj.getSelfError();
                                            if(err!= null){
                                        		Message.show(GUIServices.getInstance().getTopLevelParent(), "Failed to delete FCIP Tunnel(s).\nReason: " + err.getGuiFriendlyErrorMessage(40), "Error");
                                                        // The cursor is restored here because the return
                                                        // skips the restore at the end of the method.
                                                        btnSource.setCursor(oldCursor);   
                                                       return;      
                                            }
                                        }                                             
    			} catch (Exception e){
                                    Message.show(GUIServices.getInstance().getTopLevelParent(), "Failed to delete FCIP Tunnel(s).\nReason: " + e.getMessage(), "Error");
                                    btnSource.setCursor(oldCursor);
                                    
    				logger.error("Error Occurred:", e);
                                        return;
    			}finally
    			{
    				// The finally block clears the table selection on every way out of the try,
    				// including both early returns.
    				m_table.clearSelection();
    			}
    		}
    	} else if (command.equals("verify")) {
    		FCIPController controller = FCIPController.getInstance(m_table, m_portObj);
    		if (controller.hasFCIPLicenseOfSwitch()) {
    			// the table is backed by either model, as for "editFCIPPort"; a valid selected row is assumed
    			FCIPTunnel selectedTunnel = m_table.getOriginalModel() instanceof FCIPTunnelsTableModel
    				? ((FCIPTunnelsTableModel)m_table.getOriginalModel()).getRowObject(m_table.getSelectedRow())
    				: ((ExtendedFCIPTunnelTableModel)m_table.getOriginalModel()).getRowObject(m_table.getSelectedRow());
    			// A null row object leads to a "no FCIP tunnel selected" exception dialog instead
    			// of the verify dialog.
    			if (selectedTunnel == null) {
    				FCIPException e = new FCIPException("There is no FCIP tunnel selected.");
    				controller.showException("Invalid operation:", e);
    			} else {
    				FCIPTunnelCfgDialog dlg = new FCIPTunnelCfgDialog(controller.getFrame(), "FCIP Tunnel", BaseFCIPDialog.Option.Verify, controller, selectedTunnel);
    				dlg.pack();
    				dlg.setVisible(true);
    			}
    		}else {
    			FCIPException e = new FCIPException("FCIP license is not installed on the switch.");
    			controller.showException("Invalid operation:", e);
    		}
    	} 
        
        else if (command.equals("showPolicy")) {
    		FCIPTunnel selectedTunnel = null;
        	if(m_table.getOriginalModel() instanceof FCIPTunnelsTableModel){
    			FCIPTunnelsTableModel model = (FCIPTunnelsTableModel)m_table.getOriginalModel();
    			selectedTunnel = model.getRowObject(m_table.getSelectedRow());
    		}else {
    			ExtendedFCIPTunnelTableModel model = (ExtendedFCIPTunnelTableModel)m_table.getOriginalModel();
    			selectedTunnel = model.getRowObject(m_table.getSelectedRow());
    	      }
        	
        	// The policy panel is passed as the message of a plain JOptionPane dialog with a null
        	// parent, so it is not tied to the main window.
        	if(selectedTunnel != null){
                         ShowIPSecPolicyDialog dlgWelcome = new ShowIPSecPolicyDialog(selectedTunnel);
        	         JOptionPane.showMessageDialog(null, dlgWelcome, "IP Security Policies", JOptionPane.PLAIN_MESSAGE);
        	}
        	else{
       	      JOptionPane.showMessageDialog(null,"No FCIP Tunnel is selected. Please selected FCIP tunnel\n" +
       	                                   "to view IP Security policies details.","Error",JOptionPane.ERROR_MESSAGE);
        	}
        }
    	
    	// Branches that do not return early, and unknown commands, all end at this single cursor
    	// restore.
    	btnSource.setCursor(oldCursor);
    }
}

/*
 * Turns popup-menu commands from port, slot, switch and FCIP tunnel views into switch
 * configuration changes, mostly by posting text blocks of per-port settings through the
 * PostController singleton. The constructor fixes the view kind once as the m_currentVA tag, and
 * actionPerformed routes each event to a per-view dispatcher that maps the action command to a
 * handler. Handlers either open a dialog for the chosen port, or ask for confirmation, call doPost
 * and, on success, run the shared refresher at once. They share mutable state: m_port and
 * m_portTable, set at the start of each event, and m_postSuccess, written by the post methods and
 * read right after doPost returns.
 */
package com.obroren.web.port.event;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.ag.MappingConfigurationDlg;
import com.obroren.web.ag.WWNMappingConfigurationDlg;
import com.obroren.web.common.DeviceDetailsAction;
import com.obroren.web.common.DeviceDetailsDialog;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPConfigWizard;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.fcip.view.ShowIPSecPolicyDialog;
import com.obroren.web.fcr.viewadapters.FCRExPortViewAdapter;
import com.obroren.web.fcr.views.ExPortTable;
import com.obroren.web.fcr.views.RouterPortCostDlg;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ALPAFPortWWNMap;
import com.obroren.web.port.view.DeletePortWWN;
import com.obroren.web.port.view.EnableTrunkAreaDlg;
import com.obroren.web.port.view.FPortBBCreditDlg;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.ICLPortSplitePane;
import com.obroren.web.port.view.NportConfigurationDlg;
import com.obroren.web.port.view.PortGroupCfgDialog;
import com.obroren.web.port.view.PortIDDlg;
import com.obroren.web.port.view.PortNPIVMaxLogin;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortSwapDlg;
import com.obroren.web.port.view.PortTable;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.web.port.view.RenamePortDlg;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SpeedCombinationDialog;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.view.TreeVAImpl;
import com.obroren.web.port.view.VEPortSplitPane;
import com.obroren.web.port.wizard.PortWizardDlg;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * GeneralActionListener - Listener Class for all the port actions performed,
 * specifically popup menu events. Based on the source view it calls the post controller
 * to update the corresponding action performed
*/



public class GeneralActionListener implements ActionListener
{
    private static Logger logger = WTLoggerFactory.getLogger(GeneralActionListener.class);
    /**
     * Key used to look up the refresher through FCTabRefreshController. Every successful post runs
     * this refresher immediately, so the tables reload the switch's new state instead of waiting
     * for the next scheduled refresh.
     */
    public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";
    private ViewAdapter m_va = null;
    private GeneralVAImpl m_genVaImpl = null;
    private SlotVAImpl m_slotVaImpl = null;
    private SwitchVAImpl m_switchVaImpl = null;
    private FCIPTunnelVAImpl m_tunnelVaImpl = null;
    private FCRExPortViewAdapter m_exPortVAImpl = null;
    private Port m_port = null;
    private Switch m_switch = null;
    /**
     * Tag that picks the dispatcher in actionPerformed and the parent panel in showConfirmation,
     * showWarning and showMessage. It keeps the default "Port" when the constructor's view matches
     * none of its branches.
     */
    private String m_currentVA = "Port";
    private PostController m_postController = null;
    /**
     * Applet context taken once in the constructor from the switch factory and passed unchanged
     * with every post this listener makes.
     */
    private JApplet m_context = null;
    /**
     * Page name handed to PostController.postData on every post. All setting blocks built in this
     * class go to this one target, whatever view they come from.
     */
    private final String HTML = "PortSetting.html";
    /**
     * Result of the most recent post. postFCPortData, postSlotActionData and postSwitchActionData
     * write it, and each handler reads it right after doPost to decide whether to refresh. It is
     * cleared before each post, so a failing post never leaves an earlier true behind.
     */
    private boolean m_postSuccess = false;
    /**
     * Table whose selection getPortObjectFromTable resolves. initializePort sets it at the start
     * of each slot or switch event, and row indices must come from this same table.
     */
    private PortTable m_portTable = null;
    private ExPortTable m_exPortTable = null;
    /**
     * Static, so all listeners see one value. It is raised when a ViewDetails command starts and
     * lowered by setTreeNodeDisplayGeneral once it has moved to a selected port. With no selected
     * row it stays true.
     */
    public static boolean isViewDetails = false;
    private DeviceDetailsAction deviceDetailsAction;
    /**
     * Built on the first N-Port group command and reused on later ones, so the same dialog object
     * is shown again instead of a new one each time.
     */
    private PortGroupCfgDialog portGroupCfgDlg;
    /**
     * Set to true by bindUserPID_ActionPerformed and to false by unBindUserPID_ActionPerformed,
     * each time just before the value is passed to PortIDDlg.
     */
    private boolean isPortBind;
	/**
	 * Shown before any re-authentication request. Only a Yes answer lets the selected ports go to
	 * AuthPolicyConfig.
	 */
	private final static String AUTHINIT_MSG = 
			"Warning: Initiating the authentication requires either DH-CHAP \n" +
			"secrets or PKI certificates depending on the protocol selected. \n" +
			"Otherwise the port will be disabled killing the data traffic.\n" +
			"Are you sure to continue?";
	/**
	 * Used in two ways. It is the value compared against a port's additional info to detect an F/L
	 * port on a base switch, and it is the error text shown when such a port is found.
	 */
	private static final String FL_BASE_SWITCH_MSG = "F/L ports not supported for base switch";
	private static final String FC_PORT_TITLE = "FC Port Configuration Wizard ";
	private static final String VE_PORT_TITLE = "VE / VEx Port Configuration Wizard ";
	

 
    /**
     * GeneralActionListener.
     *
     * @param viewadapter ViewAdapter.
     **/
    public GeneralActionListener( ViewAdapter viewadapter )
    {
        // Each branch stores the view in its typed field and sets the tag. The typed fields for
        // the other kinds stay null, so later code may use only the field that matches
        // m_currentVA. The tunnel branch does not set m_va, so tunnel actions work through
        // m_tunnelVaImpl alone.
        if( viewadapter instanceof GeneralVAImpl )
        {
            m_genVaImpl = ( GeneralVAImpl )viewadapter;
            m_currentVA = "Port";
            m_va=m_genVaImpl;
        }
        else
        if( viewadapter instanceof SlotVAImpl )
        {
            m_slotVaImpl = (SlotVAImpl)viewadapter;
            m_currentVA = "Slot";
            m_va=m_slotVaImpl;
        }
        else if( viewadapter instanceof SwitchVAImpl )
        {
            m_switchVaImpl = (SwitchVAImpl)viewadapter;
            m_currentVA = "Switch";
            m_va=m_switchVaImpl;
        }
        else if( viewadapter instanceof FCIPTunnelVAImpl)
        {
            m_tunnelVaImpl = (FCIPTunnelVAImpl)viewadapter;
            m_currentVA = "FCIPTunnel";            
        }
        else if( viewadapter instanceof FCRExPortViewAdapter)
        {
            m_exPortVAImpl=(FCRExPortViewAdapter)viewadapter;
            m_currentVA="ExPort";
            m_va=m_exPortVAImpl;
         }
        
        // Both singletons are fetched once here and reused for every post this listener makes.
        m_postController = PostController.getInstance();
        m_context = AdvSwitchFactory.getInstance().getContext();
    }
  
    /**
     * actionPerformed for all the port actions (right click - go to and edit configuration)
     *
     * @param actionevent Action Event of all actions
     **/
    public void actionPerformed( ActionEvent actionevent )
    {
	 
        // Tags are compared exactly, and each event goes to exactly one dispatcher chosen by the
        // view kind fixed in the constructor.
        if( m_currentVA.equals( "Port" ) )
        {
            portActionPerformed( actionevent );
        }
        else
        if( m_currentVA.equals( "Slot" ) )
        {
            slotActionPerformed( actionevent );
        }
        else if( m_currentVA.equals( "Switch" ) )
        {
            switchActionPerformed( actionevent );
        }
        else if( m_currentVA.equals( "FCIPTunnel" ) )
        {
            tunnelActionPerformed( actionevent );
        }
    }
    
    /**
     * The wait cursor is set before any lookup. The finally block restores it on every path: a
     * normal return, the license-check return, and any exception, which is only logged.
     */
    public void tunnelActionPerformed( ActionEvent actionevent )
    {
        try
        {
            m_tunnelVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String command = actionevent.getActionCommand();
            FCIPPort fcipPort = m_tunnelVaImpl.getFCIPPort();
            // The false argument is passed straight to the port. The tunnel may come back null,
            // and the showPolicy branch then shows nothing.
            FCIPTunnel tunnel = fcipPort.getFCIPTunnel(false);            
            //Show any error during operation
            HashMap errors = fcipPort.getErrorsFor(FCIPTunnel.class.getName());
            if( errors == null )
                errors = fcipPort.getErrorsFor(FCIPTunnelImpl.class.getName());
            if( errors != null && errors.size() > 0 )
                StatusBar.getInstance().setStatusBar(errors.values());
            else
                GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
            
            if( command.equals("showPolicy") )
            {
                if( tunnel != null )
                {
                    Frame frame = getParentFrame(m_tunnelVaImpl);
                    JOptionPane.showMessageDialog(frame,new ShowIPSecPolicyDialog(tunnel),"IP Security Policies",JOptionPane.PLAIN_MESSAGE);
                }
            }
            else
            {
                BaseFCIPDialog dialog = null;
                if( !(m_tunnelVaImpl instanceof FCIPTunnelVAImpl) )
                    throw new IllegalArgumentException("Invalid view:" + m_tunnelVaImpl.getClass().getName());
                // The controller is obtained for this view and the port's GigE port. It is then
                // told which FCIP port is selected before the license check or any dialog uses it.
                FCIPController fcip = FCIPController.getInstance(m_tunnelVaImpl,fcipPort.getGigEPort());
                fcip.setSelectedFCIPPort(fcipPort);
                // Without the FCIP license, no wizard or dialog opens. The error is reported
                // through the controller, and the early return still passes through the finally
                // block that restores the cursor.
                if( !fcip.hasFCIPLicenseOfSwitch() )
                {
                    fcip.showException("Invalid operation:",new FCIPException("FCIP license is not installed on the switch."));
                    return;
                }                
                // A command containing "Config" anywhere opens the wizard. This test therefore
                // runs before the VerifyTunnel test, and any new command containing that text
                // would also land here.
                if( command.indexOf("Config") >=0 )
                {
                    String title = "Configure GigE Port and FCIP Tunnel: " + FCIPController.getPortString(fcip.getSelectedGigEPort());
                    FCIPConfigWizard wizard = new FCIPConfigWizard(fcip.getFrame(),title,fcip);
                    // The wizard is registered with the controller before it is shown, so
                    // controller code can reach it while the dialog is open.
                    fcip.setWizard(wizard);
                    wizard.showDialog();
                }
                else
                if( command.equals("VerifyTunnel") )
                {
                    // The title carries the tunnel index. The dialog reuses the same controller in
                    // Verify mode, and is packed before it is made visible so its size fits its
                    // contents.
                    dialog = new FCIPTunnelCfgDialog(fcip.getFrame(),"FCIP Tunnel: " + tunnel.getTunnelIndex(),BaseFCIPDialog.Option.Verify,fcip,tunnel);
                    dialog.pack();
                    dialog.setVisible(true);
                }
            }
        }
        catch(Exception ex)
        {
            logger.error("Error occured",ex);
        }
        finally
        {
            m_tunnelVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * portActionPerformed for all the port actions (right click)
     *
     * @param actionevent Action Event of all actions
     **/
    public void portActionPerformed( ActionEvent actionevent )
    {
        // Every port-view event rereads the port from the view and the switch from the factory.
        // Handlers below therefore use the current objects rather than values left by an earlier
        // event.
        String command = actionevent.getActionCommand();
        m_port = m_genVaImpl.getPort();
        m_switch = AdvSwitchFactory.getInstance().getSwitch( false );

        // PortSwap is tested in its own if statement, outside the else-if chain that follows.
        // After the swap dialog the chain still runs but matches nothing for that command.
        if (command.equals("PortSwap")) {
            swapActionPerformed();
        }
        if( command.equals( "Rename" ) )
        {
            renameActionPerformed();
        }
        else
        if( command.equals( "EditConfiguration" ) )
        {
            editCfgActionPerformed();
        }
        else if( command.equals( "Enable" ) )
        {
            portVAEnableActionPerformed();
            return;
        }
        else
        if( command.equals( "Disable" ) )
        {
            portVADisableActionPerformed();
        }
        else
        if( command.equals( "PersistentEnable" ) )
        {
            portVAPersistentEnableActionPerformed();
        }
        else
        if( command.equals( "PersistentDisable" ) )
        {
            portVAPersistentDisableActionPerformed();
        }
        else
        if( command.equals( "ALPA Map" ) )
        {
            persistantALPAMapActionPerformed();
        }
        else
        if( command.equals( "EnableTrunk" ) )
        {
            portVAEnableTrunkingActionPerformed();
        }
        else
        if( command.equals( "DisableTrunk" ) )
        {
            portVADisableTrunkingActionPerformed();
        }
        else if( command.equals( "Enable NPIV" ) )
        {
            portVAEnableNPIVActionPerformed();
        }
        else
        if( command.equals( "Disable NPIV" ) )
        {
            portVADisableNPIVActionPerformed();
        }
        else if( command.equalsIgnoreCase( "RouterPortCost" ) )
        {
        	  // RouterPortCost, the DPOD commands, DeviceDetails and Re-Authenticate are matched
        	  // with equalsIgnoreCase. The other commands use equals, so only these accept a
        	  // different letter case.
        	  setRouterPortCost();
        }
        else if(command.equalsIgnoreCase("Reserve Port"))
        {
        	portVAConfigureDPOD("Reserve Port");
        }
        else if(command.equalsIgnoreCase("Release Port"))
        {
        	portVAConfigureDPOD("Release Port");
        }
        else if(command.equalsIgnoreCase("DeviceDetails")) {
        	// Shows Device Details 
        	deviceDetailsActionPerformed();
        } else if (command.equalsIgnoreCase("Re-Authenticate")) {
        	portVAReAuthenticationAction();	
        } else if(command.equals("QoS Enable"))
        {
        	portVAQOSEnableActionPerformed();
        } else if(command.equals("QoS Disable"))
        {
        	portVAQOSDisableActionPerformed();
        }
        
                    else if( command.equals("F-Port Trunking") )
                    {
                    	// The dialog-opening handlers here act on m_port, the port shown by this
                    	// view. The beacon handler receives the wanted on or off state as a
                    	// boolean.
                    	configureTA_ActionPerformed();
                    }
                    else if( command.equals("PID Bind(Alt+Y)") )
                    {
                    	bindUserPID_ActionPerformed();
                    } 
                    else if( command.equals("PID Un-Bind(Alt+Z)") )
                    {
                    	unBindUserPID_ActionPerformed();
                    }
                    else if (command.equals("F-Port BB Credit"))
                    {
                    	configureFPortBBCredit_ActionPerformed();
                    }
                    else if (command.equals("Beacon Enable"))
                    {
                    	portVABeaconEnableDisableActionPerformed(true);
                    }
                    else if (command.equals("Beacon Disable"))
                    {
                    	portVABeaconEnableDisableActionPerformed(false);
                    }
                    else if(command.equals("NPIV Max Login"))
                    {
                    	SetNPIVMaxLoginLimit_Actionperformed();
                    }
                    else if (command.equals("CSCTL Enable")) {
                        portCSCTLEnableActionPerformed();
                    }
                    
                    else if (command.equals("CSCTL Disable")) {
                       portCSCTLDisableActionPerformed();
                    }
                    else if (command.equals("Speed Combination")) {
                        speedCombinationActionPerformed();
                     }
                    else if (command.equals("Compression Enable")) {
                        portVACompressionEnableAction();
                     }
                    else if (command.equals("Compression Disable")) {
                        portVACompressionDisableAction();
                     }
                    else if (command.equals("Encryption Enable")) {
                        portVAEncryptionEnableAction();
                     }
                    else if (command.equals("Encryption Disable")) {
                        portVAEncryptionDisableAction();
                     }
                    else if (command.equals("Forward Error Correcton Enable")) {
                        portVAFECEnableAction();
                     }
                    else if (command.equals("Forward Error Correcton Disable")) {
                        portVAFECDisableAction();
                     }
        
    }

	/**
	 * The details action is created on first use and kept. Its port WWN is set again on every
	 * call, so a reused action always looks up the current port.
	 */
	public void deviceDetailsActionPerformed() {
		if (deviceDetailsAction == null) {
			deviceDetailsAction = new DeviceDetailsAction();
		}
		// A port in a trunk area that has a logical WWN is looked up by that logical WWN. Every
		// other port is looked up by its own WWN, including a trunk-area port whose logical WWN is
		// null.
		if ((m_port.isTrunkAreaPresent() && m_port.getLogicalPortWWN() != null))
		{
			deviceDetailsAction.setPortWWN(m_port.getLogicalPortWWN());
		}
		else
			deviceDetailsAction.setPortWWN(m_port.getWwn());
		// Name-server data is fetched while the dialog is being built. Any failure there or in
		// showing the dialog is logged, and no dialog appears.
		try {
			DeviceDetailsDialog deviceDetailsDialog = new DeviceDetailsDialog(
					AwtUtil.getParentFrame(m_va.getComponent()), deviceDetailsAction.getNSInfo());
			// set the relative position
			deviceDetailsDialog.setLocationRelativeTo(m_va.getComponent());
			deviceDetailsDialog.setVisible(true);
		} catch (Exception ex) {
			logger.error("error occured", ex);
		}		
	}
    /**
     * Listener to listen for slot Action performed
     *
     * @param actionevent Action event
     **/
    public void slotActionPerformed( ActionEvent actionevent )
    {
        String command = actionevent.getActionCommand();
        PortTable table = m_slotVaImpl.getTable();
        // initializePort must run before any handler. It records this table in m_portTable, which
        // getPortObjectFromTable reads, and sets m_port from the lead selection for single-port
        // handlers such as rename, edit and the dialog commands.
        initializePort(table);
        
        //Check the command for the respective listener method
        if (command.equals("PortSwap")) {
            // As in the port view, PortSwap is tested outside the else-if chain. When it matches,
            // the chain below finds no further match.
            swapActionPerformed();
        }
        // The static flag is raised before navigation starts. setTreeNodeDisplayGeneral lowers it
        // only when a row is selected.
        if (command.equals("ViewDetails")) {
            isViewDetails = true;
            setTreeNodeDisplayGeneral(table);
        }
        else if( command.equals( "Rename" ) )
        {
            renameActionPerformed();
        }
        else
        if( command.equals( "EditConfiguration" ) )
        {
            editCfgActionPerformed();
        }
        else
        if( command.equals( "Enable" ) )
        {
            // Slot and switch views share the bulk handlers. These act on every selected row and
            // post through doPost, which picks the slot or switch post method from the type of
            // m_va.
            slotVAEnableActionPerformed(table);
        }
        else
        if( command.equals("Disable" ) )
        {
            slotVADisableActionPerformed(table);
        }
        else
        if( command.equals( "PersistentEnable" ) )
        {
            slotVAPersistentEnableActionPerformed(table);
        }
        else
        if( command.equals( "PersistentDisable" ) )
        {
            slotVAPersistentDisableActionPerformed(table);
        }
        else if( command.equals( "ALPA Map" ) )
        {
            persistantALPAMapActionPerformed();
        }
        else if( command.equals( "EnableTrunk" ) )
        {
            slotVAEnableTrunkActionPerformed(table);
        }
        else if( command.equals( "DisableTrunk" ) )
        {
            slotVADisableTrunkActionPerformed(table);
        }
        else if( command.equals( "Enable NPIV" ) )
        {
            slotVAEnableNPIVActionPerformed(table);
        }
        else if( command.equals( "Disable NPIV" ) )
        {
            slotVADisableNPIVActionPerformed(table);
        }
        else if(command.equalsIgnoreCase("Reserve Port"))
        {
        	// Reserve and release share one handler. The only difference is whether the text
        	// passed in is exactly "Release Port".
        	slotVALicenseConfigureActionPerformed("Reserve Port", table);
        }
        else if(command.equalsIgnoreCase("Release Port"))
        {
        	slotVALicenseConfigureActionPerformed("Release Port", table);
        }
        else if (command.equalsIgnoreCase("Re-Authenticate")) {
        	slotVAReAuthenticationAction(table);
        }  else if(command.equalsIgnoreCase("Configure N-Port Groups")) {
        	slotVAPortGroupConfigAction();
        }  else if(command.equalsIgnoreCase("Configure F-N Port Mappings")) {
        	slotVAPortMappingConfigAction();
        } else if(command.equalsIgnoreCase("Configure WWN-N Port Mappings")) {
        	slotVAWwnNPortMappingConfigAction();
        } else if(command.equals("QoS Enable"))
        {
        	slotVAQOSEnableActionPerformed(table);
        } else if(command.equals("QoS Disable"))
        {
        	slotVAQOSDisableActionPerformed(table);
        }        
    	else if( command.equals("F-Port Trunking") )
    	{
    		// Dialog commands use m_port, the lead selection set by initializePort, rather than
    		// the whole selection.
    		configureTA_ActionPerformed();
    	}
    	else if( command.equals("PID Bind(Alt+Y)") )
    	{	
    		bindUserPID_ActionPerformed();
    	} 
    	else if( command.equals("PID Un-Bind(Alt+Z)") )
    	{	
    		unBindUserPID_ActionPerformed();
    	}    			
    	else if( command.equals("F-Port BB Credit") )
    	{	
    		configureFPortBBCredit_ActionPerformed();
    	}    			
    	else if( command.equals("F-Port BB Credit") )
    	{	
    		configureFPortBBCredit_ActionPerformed();
    	}    	
    	else if (command.equals("Beacon Enable"))
    	{
    		portBeaconEnableDisableActionPerformed(table, true );
    	}
    	else if (command.equals("Beacon Disable"))
    	{
    		portBeaconEnableDisableActionPerformed(table, false);
    	}
    	else if(command.equals("NPIV Max Login"))
        {
        	SetNPIVMaxLoginLimit_Actionperformed();
        }
    	  else if (command.equals("CSCTL Enable")) {
              slotVACSCTLEnableActionPerformed(table);
          }
          
          else if (command.equals("CSCTL Disable")) {
             slotVACSCTLDisableActionPerformed(table);
          }
          else if (command.equals("Speed Combination")) {
              speedCombinationActionPerformed();
           }   
          else if (command.equals("Compression Enable")) {
              // The compression, encryption and FEC handlers use only the first selected row,
              // unlike the bulk handlers above, which walk every selected row.
              slotVACompressionEnableActionPerformed(table);
           }
          else if (command.equals("Compression Disable")) {
              slotVACompressionDisableActionPerformed(table);
           }
          else if (command.equals("Encryption Enable")) {
              slotVAEncryptionEnableActionPerformed(table);
           }
          else if (command.equals("Encryption Disable")) {
              slotVAEncryptionDisableActionPerformed(table);
           }
          else if (command.equals("Forward Error Correcton Enable")) {
              slotVAFECEnableActionPerformed(table);
           }
          else if (command.equals("Forward Error Correcton Disable")) {
              slotVAFECDisableActionPerformed(table);
           }
         
    }
    
    /**
     * Listener to listen for Switch Action performed
     *
     * @param actionevent Action event
     **/
    private void switchActionPerformed( ActionEvent actionevent )
    {
        String command = actionevent.getActionCommand();
        // The switch view follows the same flow as slotActionPerformed over its own table. It
        // reuses the slot handlers because doPost and the message helpers route by view type, not
        // by which dispatcher made the call.
        PortTable table = m_switchVaImpl.getTable();
        initializePort(table);

        if (command.equals("PortSwap")) {
            swapActionPerformed();
        }
        if (command.equals("ViewDetails")) {
            isViewDetails = true;
            setTreeNodeDisplayGeneral(table);
        }
        else if( command.equals( "Rename" ) )
        {
            renameActionPerformed();
        }
        else
        if( command.equals( "EditConfiguration" ) )
        {
            editCfgActionPerformed();
        }
        else
        if( command.equals( "Enable" ) )
        {
            slotVAEnableActionPerformed(table);
        }
        else
        if( command.equals("Disable" ) )
        {
            slotVADisableActionPerformed(table);
        }
        else
        if( command.equals( "PersistentEnable" ) )
        {
            slotVAPersistentEnableActionPerformed(table);
        }
        else
        if( command.equals( "PersistentDisable" ) )
        {
            slotVAPersistentDisableActionPerformed(table);
        }
        else if( command.equals( "ALPA Map" ) )
        {
            persistantALPAMapActionPerformed();
        }
        else if( command.equals( "EnableTrunk" ) )
        {
            slotVAEnableTrunkActionPerformed(table);
        }
        else if( command.equals( "DisableTrunk" ) )
        {
            slotVADisableTrunkActionPerformed(table);
        }
        else if( command.equals( "Enable NPIV" ) )
        {
            slotVAEnableNPIVActionPerformed(table);
        }
        else if( command.equals( "Disable NPIV" ) )
        {
            slotVADisableNPIVActionPerformed(table);
        }
        else if(command.equalsIgnoreCase("Reserve Port"))
        {
        	slotVALicenseConfigureActionPerformed("Reserve Port", table);
        }
        else if(command.equalsIgnoreCase("Release Port"))
        {
        	slotVALicenseConfigureActionPerformed("Release Port", table);
        } 
        else if (command.equalsIgnoreCase("Re-Authenticate")) {
        	slotVAReAuthenticationAction(table);
        } else if(command.equalsIgnoreCase("Configure N-Port Groups")) {
        	slotVAPortGroupConfigAction();
        } else if(command.equalsIgnoreCase("Configure F-N Port Mappings")) {
        	slotVAPortMappingConfigAction();
         } else if(command.equalsIgnoreCase("Configure WWN-N Port Mappings")) {
        	slotVAWwnNPortMappingConfigAction();
        } else if(command.equals("QoS Enable"))
        {
        	slotVAQOSEnableActionPerformed(table);
        } else if(command.equals("QoS Disable"))
        {
        	slotVAQOSDisableActionPerformed(table);
        }
    	else if( command.equals("F-Port Trunking") )
    	{
    		configureTA_ActionPerformed();
    	}
    	else if( command.equals("PID Bind(Alt+Y)") )
    	{
    		bindUserPID_ActionPerformed();
    	} 
    	else if( command.equals("PID Un-Bind(Alt+Z)") )
    	{
    		unBindUserPID_ActionPerformed();
    	}    			
    	else if( command.equals("F-Port BB Credit") )
    	{	
    		configureFPortBBCredit_ActionPerformed();
    	}    			
    	else if( command.equals("F-Port BB Credit") )
    	{	
    		configureFPortBBCredit_ActionPerformed();
    	}    	
    	else if (command.equals("Beacon Enable"))
    	{
    		portBeaconEnableDisableActionPerformed(table, true);
    	}
    	else if (command.equals("Beacon Disable"))
    	{
    		portBeaconEnableDisableActionPerformed(table, false);
    	}
    	else if(command.equals("NPIV Max Login"))
        {
        	SetNPIVMaxLoginLimit_Actionperformed();
        }
        else if( command.equals( "Delete Port WWN" ) )
        {
        	// Only the switch view handles deleting a port WWN. The dialog gets just the parent
        	// frame and no port.
        	deletePortWWNActionPerformed();
        }
    	  else if (command.equals("CSCTL Enable")) {
              slotVACSCTLEnableActionPerformed(table);
          }
          
          else if (command.equals("CSCTL Disable")) {
             slotVACSCTLDisableActionPerformed(table);
          }
          else if (command.equals("Speed Combination")) {
              speedCombinationActionPerformed();
           }      
          else if (command.equals("Compression Enable")) {
              slotVACompressionEnableActionPerformed(table);
           }
          else if (command.equals("Compression Disable")) {
              slotVACompressionDisableActionPerformed(table);
           }
          else if (command.equals("Encryption Enable")) {
              slotVAEncryptionEnableActionPerformed(table);
           }
          else if (command.equals("Encryption Disable")) {
              slotVAEncryptionDisableActionPerformed(table);
           }
          else if (command.equals("Forward Error Correcton Enable")) {
              slotVAFECEnableActionPerformed(table);
           }
          else if (command.equals("Forward Error Correcton Disable")) {
              slotVAFECDisableActionPerformed(table);
           }
        
    }
    
    private void configureTA_ActionPerformed()
    {
    	JPanel p = null;
    	// The parent panel is chosen by the concrete type of m_va. Any view that is neither a port
    	// view nor a slot view gets the switch panel.
    	if (m_va instanceof GeneralVAImpl )
    	{
    		p = m_genVaImpl;
    	} else if (m_va instanceof SlotVAImpl)
    	{
    		p = m_slotVaImpl;
    	} else
    	{
    		p = m_switchVaImpl;
    	}
    	Frame frame=getParentFrame(p);
        // The dialog receives m_port, so in slot and switch views it works on the lead selection
        // rather than on every selected row.
        EnableTrunkAreaDlg dlg = new EnableTrunkAreaDlg(frame,m_port);
    }
    
    private void configureFPortBBCredit_ActionPerformed()
    {    	
    	JPanel p = null;
    	if (m_va instanceof GeneralVAImpl )
        {            
            p = m_genVaImpl;            
        }
		else if (m_va instanceof SlotVAImpl) {
			p = m_slotVaImpl;
		} else {
			p = m_switchVaImpl;
		}    	
		// The parent panel is chosen as in configureTA_ActionPerformed. The dialog gets m_port and
		// that panel's frame.
		FPortBBCreditDlg dlg = new FPortBBCreditDlg(m_port,getParentFrame(p));
    }
    private void SetNPIVMaxLoginLimit_Actionperformed()
    {    	
    	JPanel panel = null;
    	if (m_va instanceof GeneralVAImpl )
        {
            panel = m_genVaImpl ;
        }
		else if (m_va instanceof SlotVAImpl) {
			panel = m_slotVaImpl;
		} else {
			panel = m_switchVaImpl ;
		}
		// The NPIV login limit dialog opens only for a disabled port. For an enabled port a
		// warning asks the user to disable it first, and nothing else happens.
		if(!m_port.isPortEnabled())
		{
			PortNPIVMaxLogin max_login = new PortNPIVMaxLogin(m_port,getParentFrame(panel));
		}
		else
		{
			JOptionPane.showMessageDialog(getParentFrame(panel), "Disable port to change NPIV limit.", "Warning", JOptionPane.WARNING_MESSAGE);
		}
		
    	
    }
    
    /**
     * Moves the display to the detail view of the selected port. The "PortInfo" view adapter is
     * fetched for the port and given the port as its model, then placed as the right side of a
     * split pane whose left tree selects the same port.
     */
    private void setTreeNodeDisplayGeneral(PortTable table) {
        int row = table.getSelectedRow();
        if( row!=-1 )
        {
            m_port = (Port)getPortObjectFromTable(row);
            PortVAImpl portVAImpl = (PortVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("PortInfo", m_port);
            portVAImpl.setModel(m_port);
            if (m_va instanceof SlotVAImpl) {
                m_slotVaImpl = (SlotVAImpl) m_va;
                // The split pane is chosen by view capability: VE port support first, then ICL
                // port support, otherwise the plain port pane. Slot and switch views both follow
                // this order, and any other view goes straight to the plain pane. Each pane's left
                // component is cast to TreeVAImpl, so it must hold a tree view.
                if( m_slotVaImpl.isVePortSupported() )
                {
                	VEPortSplitPane.getInstance().setRightComponent(portVAImpl.getComponent());
                	((TreeVAImpl)VEPortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
                }
                else if( m_slotVaImpl.isICLPortSupported() )
                {
                	ICLPortSplitePane.getInstance().setRightComponent(portVAImpl.getComponent());
                	((TreeVAImpl)ICLPortSplitePane.getInstance().getLeftComponent()).selectNode(m_port);
                }
                else
                {
                	PortSplitPane.getInstance().setRightComponent(portVAImpl.getComponent());
                	((TreeVAImpl)PortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
                }
            } else if (m_va instanceof SwitchVAImpl) {
                m_switchVaImpl = (SwitchVAImpl) m_va;
                if( m_switchVaImpl.isVePortSupported() )
                {
                	VEPortSplitPane.getInstance().setRightComponent(portVAImpl.getComponent());
                	((TreeVAImpl)VEPortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
                }
                else if( m_switchVaImpl.isICLPortSupported() )
                {
                	 ICLPortSplitePane.getInstance().setRightComponent(portVAImpl.getComponent());
                	((TreeVAImpl)ICLPortSplitePane.getInstance().getLeftComponent()).selectNode(m_port);
                }
                else
                {
                	PortSplitPane.getInstance().setRightComponent(portVAImpl.getComponent());
                	((TreeVAImpl)PortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
                }
            } else {
                PortSplitPane.getInstance().setRightComponent(portVAImpl.getComponent());
                ((TreeVAImpl)PortSplitPane.getInstance().getLeftComponent()).selectNode(m_port);
            }
            // Reached only when a row is selected, so a call with no selection leaves the flag
            // true.
            isViewDetails = false;
        }
    }
    
    /**
     * The chassis flag comes from the port's own switch in the port view and from the view's
     * switch in the switch view. The slot view always passes true. In slot and switch views no
     * dialog opens unless a row is selected.
     */
    public void swapActionPerformed() {
        if( m_currentVA.equals( "Port" ) )
        {
            if ( m_genVaImpl.getPort().getSlot().getSwitch().isChassisBased() )
            {
                new PortSwapDlg( m_genVaImpl.getPort(),getParentFrame( m_genVaImpl ),true);
            }
            else
            {
                new PortSwapDlg( m_genVaImpl.getPort(),getParentFrame( m_genVaImpl ),false);
            }
        }
        else if( m_currentVA.equals( "Slot" ) )
        {
            // The row is read from the slot table's selection but resolved through m_portTable.
            // initializePort set that field to this same table earlier in the event, so the index
            // matches.
            int row = m_slotVaImpl.getTable().getSelectedRow();
            if( row!=-1 )
            {
                Port port = (Port)getPortObjectFromTable(row);
                new PortSwapDlg(port,getParentFrame( m_slotVaImpl ),true);
            }
        }
        else if( m_currentVA.equals( "Switch" ) )
        {
            boolean isChassis = false;
            PortTable table = m_switchVaImpl.getTable();
            if ( m_switchVaImpl.getSwitch().isChassisBased() ) 
                isChassis = true;

            int row = table.getSelectedRow();
            if( row!=-1 )
            {
                Port port = (Port)getPortObjectFromTable(row);
                new PortSwapDlg( port,getParentFrame( m_switchVaImpl ),isChassis);
            }
        }
    }
        
 
    /**
     * renameActionPerformed for General, slot and switch panel
     **/ 
    public void renameActionPerformed()
    {
        // In the port view the port comes straight from the view. In slot and switch views it
        // comes from the selected row, and with no selection no rename dialog opens.
        if( m_currentVA.equals( "Port" ) )
        {            
            new RenamePortDlg( m_genVaImpl.getPort(),getParentFrame( m_genVaImpl ) );
        }
        else
        if( m_currentVA.equals( "Slot" ) )
        {            
            int row = m_slotVaImpl.getTable().getSelectedRow();
            if( row!=-1 )
            {
                Port port = (Port)getPortObjectFromTable(row);
                new RenamePortDlg( port,getParentFrame( m_slotVaImpl ) );
            }
        }
        else
        if( m_currentVA.equals( "Switch" ) )
        {

            PortTable table = m_switchVaImpl.getTable();
            int row = table.getSelectedRow();
            if( row!=-1 ){
                Port port = (Port)getPortObjectFromTable(row);
                new RenamePortDlg( port,getParentFrame( m_switchVaImpl) );
            }
        }
    }

   

	/**
     * setRouterPortCost for the port view
     **/ 
    public void setRouterPortCost()
    {
    	RouterPortCostDlg dlg = null;
        // Router port cost can only be set from the port view; for any other tag the method does
        // nothing. The dialog is built, then its create step runs, then it is shown, in that
        // order.
        if( m_currentVA.equals( "Port" ) )
        { 
        	dlg = new RouterPortCostDlg(getParentFrame(m_genVaImpl), m_genVaImpl.getPort());
        	dlg.create();
        	dlg.showDialog();
        }
        }

        
    /**
     * getParentFrame for getting the parent frame
     * @param component parent component
     **/
    private Frame getParentFrame( Component component )
    {
        // Climbs the container hierarchy one parent per call until it reaches a Frame. The
        // argument itself is never tested, only its ancestors. The component must sit inside a
        // Frame, because above the top container getParent returns null and the next call would
        // dereference it.
        Container container = component.getParent();
        if( container instanceof Frame )
            return (Frame) container;
        else
            return getParentFrame( container );
    }
  
    /**
     * editCfgActionPerformed for General, slot and switch panel
     **/ 
    public void editCfgActionPerformed()
    {
        // With no port, for example when a slot or switch view had no selected row, the method
        // does nothing.
        if(m_port!=null)
        {
            // When the port's switch reports isAGEnabled, the N-Port configuration dialog is used
            // instead of the wizard. The port's GBIC model is computed and stored on the port
            // first, so the dialog can read it from the port.
            if ( m_port.getSlot().getSwitch().isAGEnabled())
            {
               PortGbicModel portGbicModel = PortViewUtil.getPortGbicModel(m_port);
                m_port.setPortGbicModel(portGbicModel);
                new NportConfigurationDlg( getParentFrame(m_va.getComponent()), m_port );
            }
            else
            {

                // An online port needs an explicit Yes before its configuration can change. No, or
                // closing the dialog, returns without opening the wizard, and offline ports skip
                // the question.
                if ( m_port.isOnline() )
                {
                    String message = "Selected Port (" + m_port.getPortType() + ") is " +  
                    "online, and changing its configuration " + "may disrupt traffic.\n" + 
                    "Do you want to continue ?" ;
                    JPanel p = null;
                    if (m_va instanceof GeneralVAImpl )
                    { 
                        p = m_genVaImpl;
                    } else if (m_va instanceof SlotVAImpl) {
                        p = m_slotVaImpl;
                    } else {
                        p = m_switchVaImpl;
                    }
                    if ( JOptionPane.showConfirmDialog (p,message,"Confirmation",
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                        return;
                }
                // The title switches to the VE/VEx wording when the current view reports VE port
                // support. Any other view keeps the FC title.
                String title = FC_PORT_TITLE;
                if (m_va instanceof SlotVAImpl) {
                    if( ((SlotVAImpl)m_va).isVePortSupported()) 
                     title = VE_PORT_TITLE; 
                } else if (m_va instanceof SwitchVAImpl) {
                    if( ((SwitchVAImpl)m_va).isVePortSupported()) 
                        title = VE_PORT_TITLE; 
               }else if (m_va instanceof GeneralVAImpl) {
            	   if( ((GeneralVAImpl)m_va).isVePortSupported()) 
            		   title = VE_PORT_TITLE; 
               }
                // The wizard gets the basic-mode flag from MainPanel and is moved to its
                // configuration step. It is then made modal and shown.
                PortWizardDlg pWizardDlg = new PortWizardDlg(m_port, title, false);  
                pWizardDlg.setMode (MainPanel.isCurrentModeIsBasic());
                pWizardDlg.setConfigurationWizardStep();
                pWizardDlg.setModal(true);
                pWizardDlg.showDialog();
                pWizardDlg.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE); 
                // The refresher runs after showDialog returns, whether or not the wizard changed
                // anything.
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
             
            }
        }
    }

    
    /**
     * slotVALicenseConfigureActionPerformed for slot and switch panel when the user selects Reserve/Release POD
     * from the popup menu to send the post data to the switch
     * @param msg ; "Release Port" to release the license, otherwise it is reserved
	 * @param table; Table with the selected ports
     **/ 
    private void slotVALicenseConfigureActionPerformed(String msg, PortTable table) {
        // Builds one port block per resolved port, with licensedPort=No for release and
        // licensedPort=Yes for anything else. Unlike enable and disable, no blade header is
        // written.
        int[] rows = table.getSelectedRows();
        int maxRows = table.getColumnCount() - 1;
        StringBuffer cmd = new StringBuffer();
        int ports=0;
        Port tmpPort=null;
        Vector portData=new Vector();
        // msgBox is filled only inside the loop. If no selected row resolves to a port, it stays
        // empty and the confirmation shows an empty message.
        String msgBox = "";
        for (int i=0; i<rows.length; i++) {
            if (rows[i] != -1 ) {
                tmpPort = (Port)getPortObjectFromTable(rows[i]);
                if(tmpPort!=null)
                {   
                    portData.add(tmpPort);                   
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    ports=tmpPort.getSlot().getPortCount();
                    String streamCumulative = ""; 
                    if ("Release Port".equals(msg)) {
						streamCumulative = "licensedPort=No";
						msgBox ="You are about to release POD license  for the selected  ports.\nAre you sure you want to continue?";
					} else {
						streamCumulative = "licensedPort=Yes";
						msgBox ="You are about to reserve POD license  for the selected  ports.\nAre you sure you want to continue?";
					}
                   
                    	cmd.append(getPortActionStr( slot, port, streamCumulative ));
                    	}
                }
        }
        if ( showConfirmation(msgBox) == JOptionPane.YES_OPTION) { 
            // The concatenated per-port blocks are posted as they are. Unlike the other bulk
            // actions, there is no empty-command check here.
            doPost(cmd.toString(),portData); 
            
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }

    
    /**
     * slotVAEnableActionPerformed for slot and switch panel when the user selects enable from the popup menu
     * to send the post data to the switch
     **/ 
    private void slotVAEnableActionPerformed(PortTable table) {
        // The blade header goes first, then one state=1 block per resolved port. The whole text is
        // confirmed and posted in a single request.
        int[] rows = table.getSelectedRows();
        int maxRows = table.getColumnCount() - 1;
		StringBuffer cmd = new StringBuffer();
        int ports=0,f1=0,f2=0,f3=0,f4=0;
        Port tmpPort=null;
        Vector portData=new Vector();
        
        for (int i=0; i<rows.length; i++) {
            if (rows[i] != -1 ) {
                tmpPort = (Port)getPortObjectFromTable(rows[i]);
                // On a base switch, any selected port whose additional info equals the F/L message
                // stops the whole action with an error. Nothing is confirmed or posted, including
                // ports already gathered.
                if (AdvSwitchFactory.getInstance().getSwitch(false).isBaseSwitch())
				{
					if (tmpPort.getAdditionalPortInfo().equalsIgnoreCase(FL_BASE_SWITCH_MSG))
					{
						JOptionPane.showMessageDialog(m_switchVaImpl, FL_BASE_SWITCH_MSG, "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
               if(tmpPort!=null)
                {   
            
                    portData.add(tmpPort);                   
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    ports=tmpPort.getSlot().getPortCount();
                    String streamCumulative = ""; 
                     streamCumulative = "state=1";
                    // The blade header with the slot's port count is written only when the first
                    // selected row resolves to a port, and it uses that port's slot. For rows 3
                    // and 5 on slot 2 of a 48-port blade, the text starts "\n--BEGIN BLADE
                    // 2\nportCount=48\n--END BLADE 2", followed by one state=1 block for each
                    // port.
                    if( i == 0 ) { 
                        cmd.append(getPortCountStr( slot, ports )); 
                    }
                
                    cmd.append(getPortActionStr( slot, port, streamCumulative ));                     
                }
            }
        }
        
        // The number in the message is the count of selected rows, not the count of ports that
        // resolved.
        String message = "You are about to enable "+rows.length+
        " port(s)" + ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) { 
            ArrayList portsList = new ArrayList();
            String post_message=cmd.toString();
            // An empty command, which happens when no row resolved, returns after the user's Yes
            // without posting or refreshing.
            if(post_message.trim().equals(""))
                return;
            doPost(post_message,portData);  
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
    
    /**
     * slotVADisableActionPerformed for slot and switch panel when the user selects disable from the popup menu
     * to send the post data to switch
     **/ 
    private void slotVADisableActionPerformed(PortTable table) {
        // Same construction as the enable handler, but with state=0 and without the base-switch
        // F/L check.
        int[] rows = table.getSelectedRows();
        int maxRows = table.getColumnCount() - 1;
		StringBuffer cmd = new StringBuffer();
        int ports=0,f1=0,f2=0,f3=0,f4=0;
        Port tmpPort=null;
        Vector portData=new Vector();
        for (int i=0; i<rows.length; i++) {
            if (rows[i] != -1 ) {
                tmpPort = (Port)getPortObjectFromTable(rows[i]);
                if(tmpPort!=null)
                {                          
                    portData.add(tmpPort);                   
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    ports=tmpPort.getSlot().getPortCount();
                    String streamCumulative = ""; 
                    streamCumulative = "state=0";
                    if( i == 0 ) { 
                        cmd.append(getPortCountStr( slot, ports )); 
                    }
                    cmd.append(getPortActionStr( slot, port, streamCumulative ));
                }
            }
        }
        
        String message = "You are about to disable "+rows.length+
        " port(s)" + ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) { 
            ArrayList portsList = new ArrayList();
            String post_message=cmd.toString();
            if(post_message.trim().equals(""))
                return;
            doPost(post_message,portData);
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
       /**
		 * slotVACompressionEnableActionPerformed for slot and switch panel when
		 * the user selects enable compression from the popup menu to send the
		 * post data to the switch
		 **/
		private void slotVACompressionEnableActionPerformed(PortTable table) {
			int[] rows = table.getSelectedRows();
			StringBuffer cmd = new StringBuffer();
			int port = 0;
			Port tmpPort = null;
			Vector portData = new Vector();

			// Only rows[0], the first selected row, is used, and any other selected rows are
			// ignored. If it resolves to no port, the message shows port 0 and postData returns
			// without posting, because the command is empty.
			if (rows[0] != -1) {
				tmpPort = (Port) getPortObjectFromTable(rows[0]);
				if (tmpPort != null) {

					portData.add(tmpPort);
					int slot = tmpPort.getSlotNumber();
					port = tmpPort.getPortNumber();
					String streamCumulative = "";
					streamCumulative = "PortCfgCompression=1";

					cmd.append(getPortActionStr(slot, port, streamCumulative));
				}
			}

			String message = "You are about to enable compression on port "
					+ port + ".\nAre you sure you want to continue?";

			postData(message, cmd, portData);

		}
      /**
		 * slotVACompressionDisableActionPerformed for slot and switch panel when
		 * the user selects disable compression from the popup menu to send the
		 * post data to the switch
		 **/
		private void slotVACompressionDisableActionPerformed(PortTable table) {
			// Mirror of the compression enable handler, sending PortCfgCompression=0 for the first
			// selected port only.
			int[] rows = table.getSelectedRows();
			StringBuffer cmd = new StringBuffer();
			int port = 0;
			Port tmpPort = null;
			Vector portData = new Vector();

			if (rows[0] != -1) {
				tmpPort = (Port) getPortObjectFromTable(rows[0]);
				if (tmpPort != null) {

					portData.add(tmpPort);
					int slot = tmpPort.getSlotNumber();
					port = tmpPort.getPortNumber();
					String streamCumulative = "";
					streamCumulative = "PortCfgCompression=0";
					cmd.append(getPortActionStr(slot, port, streamCumulative));
				}
			}

			String message = "You are about to disable compression on port "
					+ port + ".\nAre you sure you want to continue?";

			postData(message, cmd, portData);

		}

		
		  /**
			 * slotVAEncryptionEnableActionPerformed for slot and switch panel when
			 * the user selects enable encryption from the popup menu to send the
			 * post data to the switch
			 **/
			private void slotVAEncryptionEnableActionPerformed(PortTable table) {
				// Same single-row pattern with PortCfgEncryption=1 and no blade header.
				// Confirmation, posting and refreshing all happen in postData.
				int[] rows = table.getSelectedRows();
				StringBuffer cmd = new StringBuffer();
				int port = 0;
				Port tmpPort = null;
				Vector portData = new Vector();

				if (rows[0] != -1) {
					tmpPort = (Port) getPortObjectFromTable(rows[0]);
					if (tmpPort != null) {

						portData.add(tmpPort);
						int slot = tmpPort.getSlotNumber();
						port = tmpPort.getPortNumber();
						String streamCumulative = "";
						streamCumulative = "PortCfgEncryption=1";

						cmd.append(getPortActionStr(slot, port, streamCumulative));
					}
				}

				String message = "You are about to enable encryption on port "
						+ port + ".\nAre you sure you want to continue?";

				postData(message, cmd, portData);

			}
		   /**
				 * slotVAEncryptionDisableActionPerformed for slot and switch panel when
				 * the user selects disable encryption from the popup menu to send the
				 * post data to the switch
				 **/
				private void slotVAEncryptionDisableActionPerformed(PortTable table) {
					// Sends PortCfgEncryption=0 for the first selected port only, through the same
					// postData tail.
					int[] rows = table.getSelectedRows();
					StringBuffer cmd = new StringBuffer();
					int port = 0;
					Port tmpPort = null;
					Vector portData = new Vector();

					if (rows[0] != -1) {
						tmpPort = (Port) getPortObjectFromTable(rows[0]);
						if (tmpPort != null) {

							portData.add(tmpPort);
							int slot = tmpPort.getSlotNumber();
							port = tmpPort.getPortNumber();
							String streamCumulative = "";
							streamCumulative = "PortCfgEncryption=0";

							cmd.append(getPortActionStr(slot, port, streamCumulative));
						}
					}

					String message = "You are about to disable encryption on port "
							+ port + ".\nAre you sure you want to continue?";

					postData(message, cmd, portData);

				}
	
		/**
		 * slotVAFECEnableActionPerformed for slot and switch panel when
		 * the user selects enable FEC from the popup menu to send the
		 * post data to the switch
		 **/
		private void slotVAFECEnableActionPerformed(PortTable table) {
			// Sends isPortFECEnabled=1 for the first selected port, following the compression
			// handler's single-row pattern.
			int[] rows = table.getSelectedRows();
			StringBuffer cmd = new StringBuffer();
			int port = 0;
			Port tmpPort = null;
			Vector portData = new Vector();

			if (rows[0] != -1) {
				tmpPort = (Port) getPortObjectFromTable(rows[0]);
				if (tmpPort != null) {

					portData.add(tmpPort);
					int slot = tmpPort.getSlotNumber();
					port = tmpPort.getPortNumber();
					String streamCumulative = "";
					streamCumulative = "isPortFECEnabled=1";

					cmd.append(getPortActionStr(slot, port, streamCumulative));
				}
			}

			String message = "You are about to enable Forward Error Correction on port "
					+ port + ".\nAre you sure you want to continue?";

			postData(message, cmd, portData);

		}
		
  /**
	 * slotVAFECDisableActionPerformed for slot and switch panel when
		 * the user selects disable FEC from the popup menu to send the
		 * post data to the switch
		 **/
		private void slotVAFECDisableActionPerformed(PortTable table) {
			int[] rows = table.getSelectedRows();
			StringBuffer cmd = new StringBuffer();
			int port = 0;
			Port tmpPort = null;
			Vector portData = new Vector();

			if (rows[0] != -1) {
				tmpPort = (Port) getPortObjectFromTable(rows[0]);
				if (tmpPort != null) {

					portData.add(tmpPort);
					int slot = tmpPort.getSlotNumber();
					port = tmpPort.getPortNumber();
					String streamCumulative = "";
					// Disabling FEC sends the value 2, not 0, as portVAFECDisableAction also does.
					// Only the value 1 enables.
					streamCumulative = "isPortFECEnabled=2";

					cmd.append(getPortActionStr(slot, port, streamCumulative));
				}
			}

			String message = "You are about to disable Forward Error Correction on port "
					+ port + ".\nAre you sure you want to continue?";

			postData(message, cmd, portData);

		}

	   /**
	    * Shared tail for the single-row slot handlers. It asks for confirmation, returns on an
	    * empty command, posts through doPost, and refreshes only if that post set m_postSuccess.
	    */
	   private void postData( String message, StringBuffer cmd, Vector portData )
	   {
	       if ( showConfirmation(message) == JOptionPane.YES_OPTION) { 
	      
	           String post_message=cmd.toString();
	           if(post_message.trim().equals(""))
	               return;
	           doPost(post_message,portData);
	           if (m_postSuccess) {
	               FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
	           }
	       }
	   }
    /**
     * slotVAQOSEnableActionPerformed for slot and switch panel when the user selects enable from the popup menu
     * to send the post data to the switch
     **/ 
    private void slotVAQOSEnableActionPerformed(PortTable table) {
        // Writes a blade header from the first resolved row, then one iSQosEnabled=1 block per
        // resolved port, following the enable handler's pattern.
        int[] rows = table.getSelectedRows();
        int maxRows = table.getColumnCount() - 1;
		StringBuffer cmd = new StringBuffer();
        int ports=0,f1=0,f2=0,f3=0,f4=0;
        Port tmpPort=null;
        Vector portData=new Vector();
        
        for (int i=0; i<rows.length; i++) {
            if (rows[i] != -1 ) {
                tmpPort = (Port)getPortObjectFromTable(rows[i]);

               if(tmpPort!=null)
                {   
            
                    portData.add(tmpPort);                   
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    ports=tmpPort.getSlot().getPortCount();
                    String streamCumulative = ""; 
                     streamCumulative = "iSQosEnabled=1";
                    if( i == 0 ) { 
                        cmd.append(getPortCountStr( slot, ports )); 
                    }
                
                    cmd.append(getPortActionStr( slot, port, streamCumulative ));                     
                }
            }
        }
        
        // The toggle warning appears before the confirmation. The user therefore sees it even when
        // answering No.
        String message = "Enabling QoS will cause port to toggle.";
        showWarning(message);
        message = "You are about to enable QOS for "+rows.length+
        " port(s)" + ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) { 
            ArrayList portsList = new ArrayList();
            String post_message=cmd.toString();
            if(post_message.trim().equals(""))
                return;
            doPost(post_message,portData);
                 
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
    
    /**
     * slotVAQOSDisableActionPerformed for slot and switch panel when the user selects disable from the popup menu
     * to send the post data to switch
     **/ 
    private void slotVAQOSDisableActionPerformed(PortTable table) {
        // Same as the QoS enable handler, with iSQosEnabled=0 and the matching disable warning
        // shown first.
        int[] rows = table.getSelectedRows();
        int maxRows = table.getColumnCount() - 1;
		StringBuffer cmd = new StringBuffer();
        int ports=0,f1=0,f2=0,f3=0,f4=0;
        Port tmpPort=null;
        Vector portData=new Vector();
        for (int i=0; i<rows.length; i++) {
            if (rows[i] != -1 ) {
                tmpPort = (Port)getPortObjectFromTable(rows[i]);
                if(tmpPort!=null)
                {                          
                    portData.add(tmpPort);                   
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    ports=tmpPort.getSlot().getPortCount();
                    String streamCumulative = ""; 
                    streamCumulative = "iSQosEnabled=0";
                    if( i == 0 ) { 
                        cmd.append(getPortCountStr( slot, ports )); 
                    }
                    cmd.append(getPortActionStr( slot, port, streamCumulative ));
                }
            }
        }
        
        String message = "Disabling QoS will cause port to toggle.";
        showWarning(message);
        message = "You are about to disable QOS for "+rows.length+
        " port(s)" + ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) { 
            ArrayList portsList = new ArrayList();
            String post_message=cmd.toString();
            if(post_message.trim().equals(""))
                return;
            doPost(post_message,portData);
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
    /**
     * slotVACSCTLEnableActionPerformed for slot and switch panel when the user selects enable from the popup menu
     * to send the post data to the switch
     **/ 
    private void slotVACSCTLEnableActionPerformed(PortTable table) {
        // Builds a blade header and one CSCTLEnabled=1 block per resolved port.
        int[] rows = table.getSelectedRows();
        int maxRows = table.getColumnCount() - 1;
		StringBuffer cmd = new StringBuffer();
        int ports=0,f1=0,f2=0,f3=0,f4=0;
        Port tmpPort=null;
        Vector portData=new Vector();
        
        for (int i=0; i<rows.length; i++) {
            if (rows[i] != -1 ) {
                tmpPort = (Port)getPortObjectFromTable(rows[i]);

               if(tmpPort!=null)
                {   
            
                    portData.add(tmpPort);                   
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    ports=tmpPort.getSlot().getPortCount();
                    String streamCumulative = ""; 
                    streamCumulative = "CSCTLEnabled=1";
                    if( i == 0 ) { 
                        cmd.append(getPortCountStr( slot, ports )); 
                    }
                
                    cmd.append(getPortActionStr( slot, port, streamCumulative ));                     
                }
            }
        }

      
        String message ="Enabling CSCTL mode flows causes QoS zone flows to lose priority on "+rows.length+
        " ports" + ".\nAre you sure you want to continue?" ;

        // The warning-icon confirmation carries the QoS priority message. Its answer is compared
        // with YES_OPTION, as the ordinary confirmation's is elsewhere.
        if ( showWarningConfirmation(message) == JOptionPane.YES_OPTION) { 
            ArrayList portsList = new ArrayList();
            String post_message=cmd.toString();
            if(post_message.trim().equals(""))
                return;
            doPost(post_message,portData);
                 
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
    
    /**
     * slotVACSCTLDisableActionPerformed for slot and switch panel when the user selects disable from the popup menu
     * to send the post data to switch
     **/ 
    private void slotVACSCTLDisableActionPerformed(PortTable table) {
        // Same blocks with CSCTLEnabled=0, confirmed with the ordinary question dialog and no
        // extra warning.
        int[] rows = table.getSelectedRows();
        int maxRows = table.getColumnCount() - 1;
		StringBuffer cmd = new StringBuffer();
        int ports=0,f1=0,f2=0,f3=0,f4=0;
        Port tmpPort=null;
        Vector portData=new Vector();
        for (int i=0; i<rows.length; i++) {
            if (rows[i] != -1 ) {
                tmpPort = (Port)getPortObjectFromTable(rows[i]);
                if(tmpPort!=null)
                {                          
                    portData.add(tmpPort);                   
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    ports=tmpPort.getSlot().getPortCount();
                    String streamCumulative = ""; 
                    streamCumulative = "CSCTLEnabled=0";
                    if( i == 0 ) { 
                        cmd.append(getPortCountStr( slot, ports )); 
                    }
                    cmd.append(getPortActionStr( slot, port, streamCumulative ));
                }
            }
        }
        
        String message = "You are about to disable CSCTL for "+rows.length+
        " ports" + ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) { 
            ArrayList portsList = new ArrayList();
            String post_message=cmd.toString();
            if(post_message.trim().equals(""))
                return;
            doPost(post_message,portData);
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }

    
    /**
     * slotVADisableNPIVActionPerformed for slot and switch panel when the user selects disable NPIV from the popup menu
     * to send the post data to the switch
     **/ 
    private void slotVADisableNPIVActionPerformed(PortTable table) {
        // NPIV blocks are posted without a blade header; each resolved port gets npivEnabled=0.
        int[] rows = table.getSelectedRows();
        int maxRows = table.getColumnCount() - 1;
		StringBuffer cmd = new StringBuffer();
        int ports=0,f1=0,f2=0,f3=0,f4=0;
        Port tmpPort=null;
        Vector portData=new Vector();
        
        for (int i=0; i<rows.length; i++) {
            if (rows[i] != -1 ) {
                tmpPort = (Port)getPortObjectFromTable(rows[i]);
                if(tmpPort!=null)
                {     
                    portData.add(tmpPort);                   
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    ports=tmpPort.getSlot().getPortCount();
                    String streamCumulative = ""; 
                    streamCumulative = "npivEnabled=0";
                    cmd.append(getPortActionStr( slot, port, streamCumulative ));
                }
            }
        }
        
        String message = "You are about to disable NPIV support for "+rows.length+
        " port(s)" + ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) { 
            String post_message=cmd.toString();
            if(post_message.trim().equals(""))
                return;
            doPost(post_message,portData);
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
    
    /**
     * slotVAEnableNPIVActionPerformed for slot and switch panel when the user selects enable NPIV from the popup menu
     * to send the post data to the switch
     **/ 
    private void slotVAEnableNPIVActionPerformed(PortTable table) {
        // Same as the NPIV disable handler with npivEnabled=1 and no blade header.
        int[] rows = table.getSelectedRows();
        int maxRows = table.getColumnCount() - 1;
		StringBuffer cmd = new StringBuffer();
        int ports=0,f1=0,f2=0,f3=0,f4=0;
        Port tmpPort=null;
        Vector portData=new Vector();
        
        for (int i=0; i<rows.length; i++) {
            if (rows[i] != -1 ) {
                tmpPort = (Port)getPortObjectFromTable(rows[i]);
                if(tmpPort!=null)
                {   
                    portData.add(tmpPort);                   
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    ports=tmpPort.getSlot().getPortCount();
                    String streamCumulative = ""; 
                    streamCumulative = "npivEnabled=1";
                    cmd.append(getPortActionStr( slot, port, streamCumulative ));
                }
            }
        }
        
        String message = "You are about to enable NPIV support for" + rows.length + 
        " port(s)" + ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) { 
            ArrayList portsList = new ArrayList();
            String post_message=cmd.toString();
            if(post_message.trim().equals(""))
                return;
            doPost(post_message,portData);
             
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }

    
    /**
     * slotVAPersistentEnableActionPerformed for slot and switch panel when the user 
     * selects Persistent enable from the popup menu to send the post data to the switch
     **/ 
    private void slotVAPersistentEnableActionPerformed(PortTable table) {
        // Persistent enable is sent as persistentDisable=0. A blade header from the first resolved
        // row comes before the port blocks.
        int[] rows = table.getSelectedRows();
		StringBuffer cmd = new StringBuffer();
        Port tmpPort=null;
        Vector portData=new Vector();
        
        for (int i=0; i<rows.length; i++) {
            if (rows[i] != -1 ) {
                tmpPort = (Port)getPortObjectFromTable(rows[i]);
                if(tmpPort!=null)
                {
                    portData.add(tmpPort);                   
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    int ports=tmpPort.getSlot().getPortCount();
                    String streamCumulative = ""; 
                    streamCumulative = "persistentDisable=0";
                    if( i == 0 ) { 
                        cmd.append(getPortCountStr( slot, ports )); 
                    }
                    cmd.append(getPortActionStr( slot, port, streamCumulative ));
                }
            }
        }
        
        String message = "You are about to persistent enable " + rows.length + " port(s)" + 
            ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) { 
            String post_message=cmd.toString();
            ArrayList portsList = new ArrayList();
            if(post_message.trim().equals(""))
                return;
            doPost(post_message,portData);
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
	/**
	 * slotVAFastWriteEnableActionPerformed enables FC FastWrite on the selected
	 * ports, at most four per port group
	 * 
	 * @param table
	 *            Table with the selected ports
	 **/	
    private void slotVAFastWriteEnableActionPerformed( PortTable table )
    {
        // Only ports that do not yet have FastWrite get a block. Every resolved port still goes
        // into portData, so the menu state is recalculated for the whole selection after the post.
        int[] rows = table.getSelectedRows();
		StringBuffer cmd = new StringBuffer();
        Port tmpPort = null;
		int ports = 0;
		int f1 = 0;
		int f2 = 0;

        Vector portData = new Vector();
        for( int i = 0; i < rows.length; i++ )
        {
            if( rows[i] != -1 )
            {
                tmpPort = (Port) getPortObjectFromTable( rows[i] );
                if( tmpPort != null )
                {
                    portData.add( tmpPort );
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    ports = tmpPort.getSlot().getPortCount();
                    String streamCumulative;
									
                    if (!tmpPort.isFCFastWriteEnabled())
                    {
                        // Port numbers 0 to 7 give 0 when divided by 8 and count toward the first
                        // group (f1). Any higher number counts toward the second group (f2).
                        if ((port / 8) == 0)
									f1++;
								else
									f2++;
								streamCumulative = "FCFastwriteEnabled=Yes";
                        cmd.append(getPortActionStr( slot, port, streamCumulative ));
                    }
                }
            }
        }
        // Each group may hold at most four FastWrite ports, counting those already enabled on the
        // slot of m_port. With three enabled among ports 0-7 and ports 1 and 2 newly selected, 3 +
        // 2 = 5 exceeds 4, so a message is shown and nothing is posted.
        if (f1 != 0) {
            if ((getFirstGroupEnabledPorts(m_port.getSlot()) + f1) > 4) {
			    showMessage("FC Fastwrite can be configured for only four ports in the group (Ports [0-7]) ");
				return;
            }
		}
        if (f2 != 0) {
            if ((getSecondGroupEnabledPorts(m_port.getSlot()) + f2) > 4) {
			    showMessage("FC Fastwrite can be configured for only four ports in the group (Ports [8-15]) ");
				return;
            }
		}
        
        
        // The message counts f1 + f2, which is the number of ports that will actually change.
        String message = "You are about to enable FastWrite on "+(f1 + f2)+
                         " port(s)" + ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            String message_post=cmd.toString();
            ArrayList portsList = new ArrayList();
            if(message_post.trim().equals(""))
            {
               return;
            }
            logger.info("while enable FastWrite on",message_post);
            doPost(message_post,portData);
            
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
       }
    }
    
    
    /**
     * slotVAFastWriteDisableActionPerformed disables FC FastWrite on the
     * selected ports that have it enabled
     * 
     * @param table
     *            Table with the selected ports
     **/
    private void slotVAFastWriteDisableActionPerformed( PortTable table )
    {
        int[] rows = table.getSelectedRows();
		StringBuffer cmd = new StringBuffer();
        Port tmpPort = null;
		int ports = 0;
        Vector portData = new Vector();
        int disablePortCount = 0; 
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != -1) {
                tmpPort = (Port) getPortObjectFromTable(rows[i]);
                if (tmpPort != null) {
                    portData.add(tmpPort);
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    String streamCumulative;
                    // Only ports that currently have FastWrite get an FCFastwriteEnabled=No block,
                    // and the message counts just those. No group limit applies when disabling.
                    if (tmpPort.isFCFastWriteEnabled())
                    {
                        streamCumulative = "FCFastwriteEnabled=No";
                        disablePortCount++;
                        cmd.append(getPortActionStr(slot, port,streamCumulative));
                    }
                }
            }
        }
        String message = "You are about to disable FastWrite on "+(disablePortCount)+
                         " port(s)" + ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            String message_post=cmd.toString();
            ArrayList portsList = new ArrayList();
            if(message_post.trim().equals(""))
            {
                return;
            }
            logger.info("while disable FastWrite on",message_post);
            doPost(message_post,portData);
            
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
    /**
     * slotVAPersistentDisableActionPerformed for slot and switch panel when 
     * the user selects Persistent disable from the popup menu to send the post data to the switch
     **/ 
    private void slotVAPersistentDisableActionPerformed(PortTable table) {
        // persistentDisable=1 blocks, with a blade header from the first resolved row.
        int[] rows = table.getSelectedRows();
		StringBuffer cmd = new StringBuffer();
        Port tmpPort=null;
        Vector portData=new Vector();
        
        for (int i=0; i<rows.length; i++) {
            if (rows[i] != -1 ) {
                tmpPort = (Port)getPortObjectFromTable(rows[i]);
                if(tmpPort!=null)
                {
                    portData.add(tmpPort);                   
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    int ports=tmpPort.getSlot().getPortCount();
                    String streamCumulative = "";  
                    streamCumulative = "persistentDisable=1";
                    if( i == 0 ) { 
                        cmd.append(getPortCountStr( slot, ports )); 
                    }
                    
                    cmd.append(getPortActionStr( slot, port, streamCumulative ));
                }
            }
        }
        
        String message = "You are about to persistent disable " + rows.length + 
        " port(s)" + ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) { 
            String message_post=cmd.toString();
            ArrayList portsList = new ArrayList();
            if(message_post.trim().equals(""))
                return;
            doPost(message_post,portData);
             
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
    /**
     * slotVAEnableTrunkActionPerformed for slot and switch panel when the user selects Enable Trunking from the popup menu
     * to send the post data to the switch
     **/ 
    private void slotVAEnableTrunkActionPerformed(PortTable table) {
        // Writes a blade header from the first resolved row, then a trunkable=1 block for every
        // resolved port.
        int[] rows = table.getSelectedRows();
		StringBuffer cmd = new StringBuffer();
        Port tmpPort=null;
        Vector portData=new Vector();
        
        int rowCount = rows.length;
        for (int i=0; i<rows.length; i++) {
            if (rows[i] != -1 ) {
                tmpPort = (Port)getPortObjectFromTable(rows[i]);
                if(tmpPort!=null)
                {
                    portData.add(tmpPort);                   
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    int ports=tmpPort.getSlot().getPortCount();
                    String streamCumulative = "";  
                    streamCumulative = "trunkable=1";

                    if( i == 0 ) { 
                        cmd.append(getPortCountStr( slot, ports )); 
                    }
                    
                    cmd.append(getPortActionStr( slot, port, streamCumulative ));
                }
            }
        }

        String message = "You are about to enable trunk on " + rows.length + 
        " port(s)" + ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) { 
            String message_post=cmd.toString();
            if(message_post.trim().equals(""))
                return;
            doPost(message_post,portData);
            
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
    /**
     * slotVADisableTrunkActionPerformed for slot and switch panel when the user selects Disable Trunking from the popup menu
     * to send the post data to the switch
     **/ 
    private void slotVADisableTrunkActionPerformed(PortTable table) {
        int[] rows = table.getSelectedRows();
        int rowCount = rows.length;
		StringBuffer cmd = new StringBuffer();
        Port tmpPort=null;
        Vector portData=new Vector();
        
        for (int i=0; i<rows.length; i++) {
            if (rows[i] != -1 ) {
                tmpPort = (Port)getPortObjectFromTable(rows[i]);
                // Ports in an F-Port trunk area are left out of both the command and portData. The
                // size check after the confirmation relies on that difference.
                if(tmpPort!=null && !tmpPort.isTrunkAreaPresent())
                {
                    portData.add(tmpPort);                   
                    int slot = tmpPort.getSlotNumber();
                    int port = tmpPort.getPortNumber();
                    int ports=tmpPort.getSlot().getPortCount();
                    String streamCumulative = "";  
                    
                    streamCumulative = "trunkable=0";
                    
                    if( i == 0 ) { 
                        cmd.append(getPortCountStr( slot, ports )); 
                    }
                    
                    cmd.append(getPortActionStr( slot, port, streamCumulative ));
                }
            }
        }

        
        String message = "You are about to disable trunk on " + rows.length + 
        " port(s)" + ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) { 

            // Comparing portData with the number of selected rows shows whether any port was
            // skipped. With four rows selected and one in a trunk area, portData holds 3, so the
            // warning appears and then the other three are posted.
            if(portData.size() != rowCount) {
                showWarning("Trunking will not be disabled on one or more selected ports as they are part of F-Port trunks.");
            }
            
            String message_post=cmd.toString();
            if(message_post.trim().equals(""))
                return;
            doPost(message_post,portData);
             
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
	/**
	 * slotVAReAuthenticationAction for re-authenticate from the popup menu
	 * for the selected ports
	 **/
    public void slotVAReAuthenticationAction(PortTable table) {
        ArrayList authPorts = new ArrayList();
        boolean ret = true;
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != -1) {
            	Port tmpPort = (Port) getPortObjectFromTable(rows[i]);
            	if (tmpPort != null) {
            		// && binds tighter than ||. A port therefore fails when its type is none of
            		// E-Port, F-Port or VE-Port (ignoring case), or when it is in a trunk area but
            		// is not the master. A trunk-master F-Port passes, and a non-master F-Port in
            		// a trunk area fails.
            		if (!("E-Port".equalsIgnoreCase(tmpPort.getPortType())) && !("F-Port".equalsIgnoreCase(tmpPort.getPortType())) && !("VE-Port".equalsIgnoreCase(tmpPort.getPortType()))
            				|| (tmpPort.isTrunkAreaPresent() &&  !tmpPort.isMasterPort())) {
                        ret = false;
                    } else {
                        authPorts.add(tmpPort);
                    }                    
                }
            }
        }
        // A single failing port rejects the whole selection, and nothing is re-authenticated.
        if (!ret) {
        	StringBuffer errmsg = new StringBuffer();
            errmsg.append("Some of selected ports are not E/F-ports or Trunk Master.");
            JOptionPane.showMessageDialog(m_genVaImpl, errmsg.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // 0 is the value of YES_OPTION, so any other answer, including closing the dialog, cancels
        // the request.
        if ( 0 != showConfirmation(AUTHINIT_MSG)) {
            return;
        }
        try {
            // All passing ports go in one request. A failure shows its message in an error dialog
            // over the current view.
            AuthPolicyConfig.getInstance().reAuthenticate(authPorts);
        } catch (Exception e) {
            showDialog(e.getMessage(), m_va);
        }
    }

	/**
	 * slotVAPortGroupConfigAction opens the Port Group Configuration dialog
	 * from the popup menu
	 **/
    private void slotVAPortGroupConfigAction() {
    		// The dialog is built once, using the parent frame of the current view, and showModal
    		// is called on every invocation.
    		if (portGroupCfgDlg == null) {
    	    	portGroupCfgDlg = new PortGroupCfgDialog( getParentFrame((JPanel)m_va), "Port Group Configuration", 500, 400);
    		}
    		portGroupCfgDlg.showModal();
    	}
    
	/**
	 * slotVAPortMappingConfigAction opens the F-N Port Mapping Configuration
	 * dialog from the popup menu
	 **/
    private void slotVAPortMappingConfigAction() {
    	// A new F-N mapping dialog is built on every call, using the frame of the current view's
    	// component.
    	MappingConfigurationDlg mappingConfigurationDlgObj = new MappingConfigurationDlg(getParentFrame((JPanel)m_va.getComponent()), "F-N Port Mapping Configuration");
    	}
    
    /**
     * slotVAWwnNPortMappingConfigAction opens the WWN-N Port Mapping
     * Configuration dialog from the popup menu
     */
	private void slotVAWwnNPortMappingConfigAction() {
		// A new WWN-N mapping dialog is built on every call, parented the same way as the F-N
		// dialog.
		new WWNMappingConfigurationDlg(
				getParentFrame((JPanel) m_va.getComponent()),
				"WWN-N Port Mapping Configuration");
	}
    
    /**
     * Builds the blade header that bulk handlers put before the port blocks. For slot 2 with 48
     * ports the result is "\n--BEGIN BLADE 2\nportCount=48\n--END BLADE 2", with no newline at the
     * end.
     */
    private String getPortCountStr( int slot, int ports )
    {
        StringBuffer cmd = new StringBuffer();
        cmd.append("\n--BEGIN BLADE " + slot + "\n" );
        cmd.append("portCount=" + ports + "\n" );
        cmd.append("--END BLADE " + slot );
        return cmd.toString();
    }
    
    /**
     * Builds one port block. Slot 1, port 4 and state=1 give "\n--BEGIN PORT 1 4\nstate=1\n--END
     * PORT 1 4". The leading newline lets blocks be joined end to end with each marker on its own
     * line, and value is inserted as given.
     */
    private String getPortActionStr( int slot, int port,String value )
    {
        StringBuffer cmd = new StringBuffer();
        cmd.append("\n--BEGIN PORT " + slot + " " + port + "\n" );
        cmd.append(value + "\n" );
        cmd.append("--END PORT " + slot + " " + port );
        return cmd.toString();
    }
        

     //------------------------------------------------------------------------------------------
    
    
    /**
     * portVADisableActionPerformed for port view tab when the user
     * selects disable from the popup menu or tool bar menu
     **/ 
    public void portVADisableActionPerformed() {
        
        // Disables only m_port after a Yes. The post and the refresh are the same whether or not
        // isFmsMode is true.
        int slotNumber=m_port.getSlotNumber();
        int portNumber=m_port.getPortNumber();
        Vector portData=new Vector();
        String message = "You are about to disable port " + portNumber +
                         ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            portData.add(m_port);                   
            if ( m_switch.isFmsMode() )
            {
                doPost(getPostFormatString("state=0"),portData);
                if (m_postSuccess) { 
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                } 
            }
            else
            {
                doPost(getPostFormatString("state=0"),portData);
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                }
            }
        }
        
    }
    
  
    /**
     * portVAEnableActionPerformed for port view tab when the user
     * selects enable from the popup menu or tool bar menu
     **/ 
    public void portVAEnableActionPerformed() {
        
        int slotNumber=m_port.getSlotNumber();
        int portNumber=m_port.getPortNumber();
        // On a base switch, a port whose additional info equals the F/L message cannot be enabled.
        // The error is shown and no confirmation follows.
        if (AdvSwitchFactory.getInstance().getSwitch(false).isBaseSwitch())
		{
			if (m_port.getAdditionalPortInfo().equalsIgnoreCase(FL_BASE_SWITCH_MSG))
			{
				JOptionPane.showMessageDialog(m_switchVaImpl, FL_BASE_SWITCH_MSG, "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
        String message = "You are about to enable port " + portNumber +
        ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            Vector portData=new Vector();
            portData.add(m_port);                   
            // Outside FMS mode, a persistently disabled port is not posted even after a Yes.
            // Nothing changes and no refresh runs.
            if ( m_switch.isFmsMode() )
            {
                doPost(getPostFormatString("state=1"),portData);
                if (m_postSuccess) { 
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                } 
            }
            else if(!m_port.isPersistentDisable())
            {
                doPost(getPostFormatString("state=1"),portData);
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                }
            }
        }
    }
    
    /**
     * Posts PortCfgCompression=1 for the port view's port after a Yes, then refreshes if the post
     * succeeded.
     */
    public void portVACompressionEnableAction() {
        
        int portNumber=m_port.getPortNumber();
        String message = "You are about to enable compression on port " + portNumber +
        ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            Vector portData=new Vector();
            portData.add(m_port);                   
                doPost(getPostFormatString("PortCfgCompression=1"),portData);
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                }
           
        }
    }
    
    /**
     * Posts PortCfgCompression=0 for m_port after a Yes, then refreshes if the post succeeded.
     */
    public void portVACompressionDisableAction() {
        
        int portNumber=m_port.getPortNumber();
        String message = "You are about to disable compression on port " + portNumber +
        ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            Vector portData=new Vector();
            portData.add(m_port);                   
                doPost(getPostFormatString("PortCfgCompression=0"),portData);
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                }
           
        }
    }
    
    /**
     * Posts PortCfgEncryption=1 for m_port after a Yes. This is the single-port counterpart of the
     * slot encryption handler.
     */
    public void portVAEncryptionEnableAction() {
        
        int portNumber=m_port.getPortNumber();
        String message = "You are about to enable encryption on port " + portNumber +
        ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            Vector portData=new Vector();
            portData.add(m_port);                   
                doPost(getPostFormatString("PortCfgEncryption=1"),portData);
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                }
           
        }
    }
    
    /**
     * Posts PortCfgEncryption=0 for m_port after a Yes, then refreshes if the post succeeded.
     */
    public void portVAEncryptionDisableAction() {
        
        int portNumber=m_port.getPortNumber();
        String message = "You are about to disable encryption on port " + portNumber +
        ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            Vector portData=new Vector();
            portData.add(m_port);                   
                doPost(getPostFormatString("PortCfgEncryption=0"),portData);
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                }
           
        }
    }

    /**
     * Posts isPortFECEnabled=1 for m_port after a Yes, then refreshes if the post succeeded.
     */
    public void portVAFECEnableAction() {
        
        int portNumber=m_port.getPortNumber();
        String message = "You are about to enable Forward Error Correction on port " + portNumber +
        ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            Vector portData=new Vector();
            portData.add(m_port);                   
                doPost(getPostFormatString("isPortFECEnabled=1"),portData);
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                }
           
        }
    }
    
    /**
     * As in the slot handler, disabling FEC posts isPortFECEnabled=2.
     */
    public void portVAFECDisableAction() {
        
        int portNumber=m_port.getPortNumber();
        String message = "You are about to disable Forward Error Correction on port " + portNumber +
        ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            Vector portData=new Vector();
            portData.add(m_port);                   
                doPost(getPostFormatString("isPortFECEnabled=2"),portData);
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                }
           
        }
    }

   
    
    /**
     * portVAQOSDisableActionPerformed for port view tab when the user
     * selects QoS disable from the popup menu or tool bar menu
     **/ 
    public void portVAQOSDisableActionPerformed() {
        
        int slotNumber=m_port.getSlotNumber();
        int portNumber=m_port.getPortNumber();
        Vector portData=new Vector();
        String message = "You are about to disable QOS for port " + portNumber +
        ".\nAre you sure you want to continue?" ;
        String warning = "Disabling QoS will cause port to toggle.";
        // The toggle warning comes first and is shown whatever the user answers afterwards.
        showWarning(warning);
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            portData.add(m_port);                   
            
            doPost(getPostFormatString("iSQosEnabled=0"),portData);
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
            
        }
        
    }
    
  
    /**
     * portVAQOSEnableActionPerformed for port view tab when the user
     * selects QoS enable from the popup menu or tool bar menu
     **/ 
    public void portVAQOSEnableActionPerformed() {
        
        // The toggle warning is shown before the question. A Yes posts iSQosEnabled=1 for m_port.
        int slotNumber=m_port.getSlotNumber();
        int portNumber=m_port.getPortNumber();
        String message = "You are about to enable QOS for port " + portNumber +
        ".\nAre you sure you want to continue?" ;
        String warning = "Enabling QoS will cause port to toggle.";
        showWarning(warning);
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            Vector portData=new Vector();
            portData.add(m_port);                   
            
            doPost(getPostFormatString("iSQosEnabled=1"),portData);
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
            
        }
    }
    
    
    /**
	 * portVAConfigureDPOD for sending data to the switch for changing Reserve/Release
	 * license
	 * 
	 * @param message ; "Release Port" to release the license, otherwise it is reserved
	 **/
	 public void portVAConfigureDPOD(String message) {
		int portNumber = m_port.getPortNumber();
		String warning = "";
		
        // The confirmation text and the posted value both depend only on whether the text passed
        // in is exactly "Release Port".
        if ("Release Port".equals(message))
        	warning = "You are about to release POD license for the port "
					+ portNumber + ".\nAre you sure you want to continue?";
		else
        	warning = "You are about to reserve POD license for the port "
					+ portNumber + ".\nAre you sure you want to continue?";
		
		int rtval = showConfirmation(warning);
		if (rtval == JOptionPane.YES_OPTION) {
			Vector portData = new Vector();
			portData.add(m_port);
			String streamCumulative = "";
			
			// "Release Port" sends licensedPort=No. Any other text, including the "Reserve Port"
			// used by the dispatcher, sends licensedPort=Yes.
			if ("Release Port".equals(message))
				streamCumulative = "licensedPort=No";
			else
				streamCumulative = "licensedPort=Yes";
            
			doPost(getPostFormatString(streamCumulative), portData);
			
			if (m_postSuccess)
			{ 
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				
			}
		}
	}

  /**
     * portVAEnableNPIVActionPerformed for port view tab when the user
     * selects enable NPIV from the popup menu or tool bar menu
     **/ 
    public void portVAEnableNPIVActionPerformed() {
        
        int slotNumber=m_port.getSlotNumber();
        int portNumber=m_port.getPortNumber();
        String message = "You are about to enable NPIV for port " + portNumber +
        ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            Vector portData=new Vector();
            portData.add(m_port);  
            
            // After a Yes, the post happens only for an NPIV-capable port that does not yet have
            // NPIV enabled.
            if(m_port.isNPIVCapable() && !m_port.isNPIVEnabled())     
            {            
                doPost(getPostFormatString("npivEnabled=1"),portData);
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                }
            }
            
        }
    }
    
    
    /**
     * portVADisableNPIVActionPerformed for port view tab when the user
     * selects disable NPIV from the popup menu or tool bar menu
     **/ 
    public void portVADisableNPIVActionPerformed() {
        
        int portNumber=m_port.getPortNumber();
        String message = "You are about to disable NPIV for port " + portNumber +
        ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            Vector portData=new Vector();
            portData.add(m_port);  
            
            // Only an NPIV-capable port that currently has NPIV enabled gets the npivEnabled=0
            // post.
            if(m_port.isNPIVCapable() && m_port.isNPIVEnabled())
            {
                doPost(getPostFormatString("npivEnabled=0"),portData);
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                }
            }   
        }
        
    }

    
    /**
     * portVAPersistentDisableActionPerformed for port view tab when the user
     * selects Persistent disable from the popup menu or tool bar menu
     **/ 
    public void portVAPersistentDisableActionPerformed() {        
        // Sends persistentDisable=1 for m_port. Persistent enable uses the same key with 0.
        int portNumber=m_port.getPortNumber();
        String message = "You are about to persistent disable port " + portNumber +
                         ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            Vector portData=new Vector();
            portData.add(m_port);                   
            doPost(getPostFormatString("persistentDisable=1"),portData);
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
    
    /**
     * portVAPersistentEnableActionPerformed for port view tab when the user
     * selects Persistent enable from the popup menu or tool bar menu
     **/ 
    public void portVAPersistentEnableActionPerformed() {
        // Persistent enable is sent as persistentDisable=0 for m_port alone.
        int portNumber=m_port.getPortNumber();
        String message = "You are about to persistent enable port " + portNumber +
        ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION)
        {
            Vector portData=new Vector();
            portData.add(m_port);                   
            doPost(getPostFormatString("persistentDisable=0"),portData);
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    


    /**
     * portVAFastWriteEnableActionPerformed for port view tab when the user            
     * selects FastWrite enable from the popup menu or tool bar menu
     **/
    public void portVAFastWriteEnableActionPerformed()
    {
        int portNumber = m_port.getPortNumber();
        
		// Refuses when the port's group already has exactly four FastWrite ports, counted on
		// m_port's slot. Ports 0-7 form the first group and all others the second; for example
		// port 12 gives 12 / 8 = 1, so the second group is counted.
		if ((portNumber / 8) == 0)
		{
			if(getFirstGroupEnabledPorts(m_port.getSlot()) == 4)
			{
				showMessage("Enough ports has been configured for FC Fastwrite in the group (Ports [0-7]) ");
				return;
			}
		}
		else if(getSecondGroupEnabledPorts(m_port.getSlot()) == 4)
		{
			showMessage("Enough ports has been configured for FC Fastwrite in the group (Ports [8-15])");
			return;
		}
		
		
        String message = "You are about to enable FastWrite on port " + portNumber + ".\nAre you sure you want to continue?";
        
        if (showConfirmation(message) == JOptionPane.YES_OPTION)
        {
            Vector portData = new Vector();
            portData.add(m_port);
            doPost(getPostFormatString("FCFastwriteEnabled=Yes"), portData);
            
            if (m_postSuccess)
            {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
    
    /**
     * Counts FastWrite ports among indices 0 to 7 of the slot. Both the port-view and the slot
     * FastWrite handlers compare this count with the limit of four.
     */
    private int getFirstGroupEnabledPorts(Slot slot)
	{
		int count = 0; 
		// The loop runs from index 0 through 7, skipping indices with no port object, and counts
		// every FastWrite-enabled port it finds.
		for(int i = 0; i <= 7; i++)
		{
			if(slot.getPort(i) == null)
			{
				continue;
			}
			else if(slot.getPort(i).isFCFastWriteEnabled())
			{
				count++;
            }
		}
		return count;
    }
    
    /**
     * Counts FastWrite ports among indices 8 to 15. Unlike the first-group count, it calls
     * isFCFastWriteEnabled on every index, so each of those indices must hold a port.
     */
    private int getSecondGroupEnabledPorts(Slot slot)
	{
		int count = 0; 
		for(int i = 8; i <= 15; i++)
		{
			if(slot.getPort(i).isFCFastWriteEnabled())
			{
				count++;
			}
		}
		return count;
    }
    
    
    
    /**
     * portVAFastWriteDisableActionPerformed for port view tab when the user            
     * selects FastWrite disable from the popup menu or tool bar menu
     **/
	public void portVAFastWriteDisableActionPerformed()
	{
		// No group limit applies when disabling. A Yes posts FCFastwriteEnabled=No for m_port.
		int portNumber = m_port.getPortNumber();
		String message = "You are about to disable FastWrite on port "
				+ portNumber + ".\nAre you sure you want to continue?";
		if (showConfirmation(message) == JOptionPane.YES_OPTION)
        {
			Vector portData = new Vector();
			portData.add(m_port);
			doPost(getPostFormatString("FCFastwriteEnabled=No"), portData);
			
            if (m_postSuccess)
            {
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}
    
    /**
     * portVAEnableTrunkingActionPerformed for port view tab when the user
     * selects Enable from the popup menu or tool bar menu
     **/ 
    public void portVAEnableTrunkingActionPerformed() {
        
        // Posts trunkable=1 for m_port after a Yes, then refreshes if the post succeeded.
        int portNumber=m_port.getPortNumber();
        String message = "You are about to enable trunk on port " + portNumber +
                         ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            Vector portData=new Vector();
            portData.add(m_port);   
            
            doPost(getPostFormatString("trunkable=1"),portData);
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
        
    }
    
    
    /**
     * portVADisableTrunkingActionPerformed for port view tab when the user
     * selects Disable from the popup menu or tool bar menu
     **/ 
    public void portVADisableTrunkingActionPerformed() {
        
        // Unlike the slot handler, this posts trunkable=0 without checking whether the port is in
        // a trunk area.
        int portNumber=m_port.getPortNumber();
        String message = "You are about to disable trunk on port" + portNumber +
                         ".\nAre you sure you want to continue?" ;
        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            Vector portData=new Vector();
            portData.add(m_port);
            doPost(getPostFormatString("trunkable=0"),portData);
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
    
    /** Re-authenticates the port of the port view */
    public void portVAReAuthenticationAction() {
    	ArrayList authPorts = new ArrayList();
    	authPorts.add(m_port);
    	// Uses the same rule as the slot handler. A port whose type is not E-, F- or VE-Port, or a
    	// trunk-area member that is not the master, is refused with an error and no request is
    	// sent.
    	if (m_port != null && !("E-Port".equalsIgnoreCase(m_port.getPortType())) && !("F-Port".equalsIgnoreCase(m_port.getPortType())) && !("VE-Port".equalsIgnoreCase(m_port.getPortType()))
    			|| (m_port.isTrunkAreaPresent() &&  !m_port.isMasterPort())) {
            JOptionPane.showMessageDialog(m_genVaImpl, "Selected port is not is an E/F-port or Trunk Master.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }        
    	// Only a Yes answer, value 0, goes on to the request.
    	if (0 != showConfirmation(AUTHINIT_MSG)) {
    		return;
    	}
    	try {
    		AuthPolicyConfig.getInstance().reAuthenticate(authPorts);
    	} catch (Exception e) {
            showDialog(e.getMessage(), m_genVaImpl);
    	}       
    }   

    
    /**
     * portCSCTLDisableActionPerformed for port view tab when the user
     * selects CSCTL disable from the popup menu or tool bar menu
     **/ 
    public void portCSCTLDisableActionPerformed() {
        
        // Posts CSCTLEnabled=0 for m_port after a Yes. Both mode branches post and refresh the
        // same way.
        int slotNumber=m_port.getSlotNumber();
        int portNumber=m_port.getPortNumber();
        Vector portData=new Vector();
       
        String message = "You are about to disable CSCTL for port " + portNumber +
        ".\nAre you sure you want to continue?" ;

        if ( showConfirmation(message) == JOptionPane.YES_OPTION) {
            portData.add(m_port);
            if ( m_switch.isFmsMode() )
            {
                doPost(getPostFormatString("CSCTLEnabled=0"),portData);
                if (m_postSuccess) { 
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                } 
            }
            else
            {
                doPost(getPostFormatString("CSCTLEnabled=0"),portData);
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                }
            }
        }
        
    }
    
    /**
	 * portCSCTLEnableActionPerformed for port view tab when the user selects
	 * CSCTL enable from the popup menu or tool bar menu
	 **/
	public void portCSCTLEnableActionPerformed() {

		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();

		String message = "Enabling CSCTL mode flows causes QoS zone flows to lose priority on "
				+ portNumber
				+ " port"
				+ ".\nAre you sure you want to continue?";
		// The confirmation puts the port number where the slot handler puts a count, and it uses
		// the warning-icon dialog.
		if (showWarningConfirmation(message) == JOptionPane.YES_OPTION) {
			Vector portData = new Vector();
			portData.add(m_port);
			if (m_switch.isFmsMode()) {
				doPost(getPostFormatString("CSCTLEnabled=1"), portData);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(
							SWITCH_HTML_REFRESHER).runImmediately();
				}
			} else {
				doPost(getPostFormatString("CSCTLEnabled=1"), portData);
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(
							SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
		}

	}


    
    /**
     * getPostFormatString for posting the data to the switch
     * 
     * @param value 
     *           setting to post for the port
     **/
    public String getPostFormatString(String value) {
        // Produces the same text as getPortActionStr, but for m_port, which must be set. For slot
        // 0, port 7 and iSQosEnabled=1 the result is "\n--BEGIN PORT 0 7\niSQosEnabled=1\n--END
        // PORT 0 7".
        StringBuffer cmd = new StringBuffer();
        int slot=m_port.getSlotNumber();
        int port=m_port.getPortNumber();
        cmd.append("\n--BEGIN PORT " + slot + " " + port + "\n" );
        cmd.append(value);
        cmd.append("\n--END PORT " + slot + " " + port );
        return cmd.toString();
    }
    
    
    /**
     * showDialog for showing the error message
     **/
    private void showDialog(String message,ViewAdapter vaImpl) {
        // The parent is the typed panel matching the view argument. Port views get a singular
        // title, slot and switch views a plural one, and any other view gets a dialog with no
        // parent.
        if (vaImpl instanceof GeneralVAImpl) {
            JOptionPane.showMessageDialog(m_genVaImpl,message,"Port Action Failed",JOptionPane.ERROR_MESSAGE);
        } else if (vaImpl instanceof SlotVAImpl) {
            JOptionPane.showMessageDialog(m_slotVaImpl,message,"Port(s) Action Failed",JOptionPane.ERROR_MESSAGE);
        } else if (vaImpl instanceof SwitchVAImpl) {
            JOptionPane.showMessageDialog(m_switchVaImpl,message,"Port(s) Action Failed",JOptionPane.ERROR_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(null,message,"Port Action Failed",JOptionPane.ERROR_MESSAGE );
        }
    }
    
    /**
     * postFCPortData
     **/
    private void postFCPortData(String command,Vector portData) {
        // Menus are disabled and m_postSuccess is cleared before posting, so a failing post leaves
        // it false. Only PortActionFailedException is caught, logged and shown. The finally block
        // always restores the cursor and resets the menu items from the ports in portData.
        try {
            m_genVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            m_genVaImpl.getMenuItemPanel().disableAllMenus(); 
            m_postSuccess = false;  
            
            m_postController.postData(HTML,command,m_context);
            // Reached only when postData returns without throwing, which is what callers treat as
            // success.
            m_postSuccess = true;
        } 
        catch(PortActionFailedException ex) {
            logger.error("error occured",ex);
            m_postSuccess = false;  
            showDialog(ex.getMessage(),m_genVaImpl);
        } finally {
            m_genVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            m_genVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(portData);
        }  
    }
    
    
    
    /**
     * showConfirmation for showing the Yes/No Dialog
     **/   
    private int showConfirmation(String message) {
        
        // Returns the JOptionPane answer, shown over the current view's panel. For a tag other
        // than Port, Slot or Switch no dialog appears and 0 is returned, which equals YES_OPTION.
        int result = 0;
        if (m_currentVA.equals("Port")) {
            
            result = JOptionPane.showConfirmDialog(m_genVaImpl,
                    message,
                    "Confirm Action",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE
                    );
        } else if (m_currentVA.equals("Slot")) {
            result = JOptionPane.showConfirmDialog(m_slotVaImpl,
                    message,
                    "Confirm Action",
                    JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE
                    );
        } else if (m_currentVA.equals("Switch")) {
            result = JOptionPane.showConfirmDialog(m_switchVaImpl,
                    message,
                    "Confirm Action",
                    JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE
                    );
        }
        return result;
    }

    private int showWarningConfirmation(String message) {

		// Same as showConfirmation but with the warning icon, and it also returns 0 when the tag
		// matches none of the three views.
		int result = 0;
		if (m_currentVA.equals("Port")) {

			result = JOptionPane.showConfirmDialog(m_genVaImpl, message,
					"Confirm Action", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
		} else if (m_currentVA.equals("Slot")) {
			result = JOptionPane.showConfirmDialog(m_slotVaImpl, message,
					"Confirm Action", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
		} else if (m_currentVA.equals("Switch")) {
			result = JOptionPane.showConfirmDialog(m_switchVaImpl, message,
					"Confirm Action", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
		}
		return result;
	}

	/**
     * showWarning for showing a warning message
     **/  
    
    private void showWarning(String message) {
        
        
        // Shows an OK-only warning over the current view's panel and returns nothing. Callers
        // therefore continue whatever the user does.
        if (m_currentVA.equals("Port")) {
            
            JOptionPane.showMessageDialog(m_genVaImpl,
                    message,
                    "Warning",JOptionPane.WARNING_MESSAGE);
        } else if (m_currentVA.equals("Slot")) {
            JOptionPane.showMessageDialog(m_slotVaImpl,
                    message,
                    "Warning",JOptionPane.WARNING_MESSAGE
                    );
        } else if (m_currentVA.equals("Switch")) {
            JOptionPane.showMessageDialog(m_switchVaImpl,
                    message,
                    "Warning",JOptionPane.WARNING_MESSAGE
                    );
        }
    }     
    /**
     * showMessage for showing an information message
     **/  
    
    private void showMessage(String message) {
        
        
        // Plain information message over the current view's panel, used for the FastWrite group
        // limits.
        if (m_currentVA.equals("Port")) {
            
            JOptionPane.showMessageDialog(m_genVaImpl,
                    message);
        } else if (m_currentVA.equals("Slot")) {
            JOptionPane.showMessageDialog(m_slotVaImpl,
                    message
                    );
        } else if (m_currentVA.equals("Switch")) {
            JOptionPane.showMessageDialog(m_switchVaImpl,
                    message
                    );
        }
    }     
    /**
     * postSlotActionData
     **/
    private void postSlotActionData(String command,Vector portData) {
        // Same sequence as postFCPortData but on the slot view, except that a
        // PortActionFailedException is only shown, not logged.
        try {
            m_slotVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            m_slotVaImpl.getMenuItemPanel().disableAllMenus(); 
            m_postSuccess = false;  
            
            m_postController.postData(HTML,command,m_context);
            m_postSuccess = true;
        }
        catch(PortActionFailedException ex) {
            m_postSuccess = false;  
            showDialog(ex.getMessage(),m_slotVaImpl);
        }finally
        {
            m_slotVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            m_slotVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(portData);           
        }
    }
    
    
    
    
    /**
     * postSwitchActionData
     **/
    private void postSwitchActionData(String command,Vector portData) {
        // Same sequence on the switch view, also without logging the failure.
        try {
            m_switchVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            m_switchVaImpl.getMenuItemPanel().disableAllMenus(); 
            m_postSuccess = false;  
            m_postController.postData(HTML,command,m_context);
            m_postSuccess = true;
        }
        catch(PortActionFailedException ex) {
            m_postSuccess = false;  
            showDialog(ex.getMessage(),m_switchVaImpl);
        }finally
        {
            m_switchVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            m_switchVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(portData);
        }
    }
    
    /**
     * Get the port 
     **/
    private void initializePort(PortTable table) {
        // Uses the lead selection. With nothing selected, getSelectedRow gives -1 and m_port
        // becomes null, which the edit handler checks.
        int row = table.getSelectedRow();
        m_portTable = table;
        m_port = (Port)getPortObjectFromTable(row);
    }
    
    private void doPost(String command,Vector portData)
    {
        // Routes to the post method for the type of the current view. For any other view type
        // nothing is posted and m_postSuccess keeps its previous value.
        if (m_va instanceof GeneralVAImpl) 
        {
            postFCPortData(command,portData); 
        }
        else if (m_va instanceof SlotVAImpl) 
        {
            postSlotActionData(command,portData);
        }
        else if (m_va instanceof SwitchVAImpl) 
        {
            postSwitchActionData(command,portData);
        }
    }
    
    /**
     * Get the port from table
     **/ 
    private Object getPortObjectFromTable(int row)
    {
        // Reads the row object from m_portTable's original model, cast to PortTableModel, and -1
        // gives null. m_portTable must already hold the table the row index came from, which
        // initializePort ensures for slot and switch events.
        Object port_obj = null;
        if( row!=-1 ) { 
            port_obj = ( (PortTableModel)m_portTable.getOriginalModel() ).getRowObject( row );
        }
        return port_obj;
    }
    
    public void bindUserPID_ActionPerformed()
    {
    	// The bind flag is set before the dialog is built. It is passed along with the current
    	// switch's port addressing mode, which is reread from the factory on every call.
    	isPortBind = true;
    	m_switch = AdvSwitchFactory.getInstance().getSwitch( false );
    	
        if (m_currentVA.equals("Port"))
        {
	    	// The chassis flag comes from the port's switch in the port view. The slot view always
	    	// passes true, and the switch view asks its own switch.
	    	if (m_genVaImpl.getPort().getSlot().getSwitch().isChassisBased())
	        {
	            new PortIDDlg( m_genVaImpl.getPort(), getParentFrame( m_genVaImpl ), true, isPortBind, m_switch.getPortAddressingMode() );
	        }
	        else
	        {
	            new PortIDDlg( m_genVaImpl.getPort(), getParentFrame( m_genVaImpl ), false, isPortBind, m_switch.getPortAddressingMode() );
	        }
    	}
        else if (m_currentVA.equals("Slot"))
        {
	        int row = m_slotVaImpl.getTable().getSelectedRow();
	        if( row!=-1 )
	        {
	            Port port = (Port)getPortObjectFromTable(row);
	            new PortIDDlg(port, getParentFrame(m_slotVaImpl), true, isPortBind, m_switch.getPortAddressingMode());
	        }
        }
        else if (m_currentVA.equals("Switch"))
	    {
	        boolean isChassis = false;
	        PortTable table = m_switchVaImpl.getTable();
	        if ( m_switchVaImpl.getSwitch().isChassisBased() ) 
	            isChassis = true;
	  
	        int row = table.getSelectedRow();
	        if( row!=-1 )
	        {
	            Port port = (Port)getPortObjectFromTable(row);
	            new PortIDDlg( port,getParentFrame( m_switchVaImpl ),isChassis, isPortBind, m_switch.getPortAddressingMode());
	        }
	      }    
	    }
    public void unBindUserPID_ActionPerformed()
    {
    	
    	// Same flow as bindUserPID_ActionPerformed, with the flag set to false before PortIDDlg is
    	// built.
    	isPortBind = false;
    	m_switch = AdvSwitchFactory.getInstance().getSwitch( false );
    	
    	if (m_currentVA.equals("Port"))
    	{
	    	if (m_genVaImpl.getPort().getSlot().getSwitch().isChassisBased())
	    	{	    		
	            new PortIDDlg( m_genVaImpl.getPort(),getParentFrame( m_genVaImpl ),true, isPortBind, m_switch.getPortAddressingMode());
	        }
	        else
	        {
	    		new PortIDDlg( m_genVaImpl.getPort(),getParentFrame( m_genVaImpl ), false, isPortBind, m_switch.getPortAddressingMode() );       
	        }
    	}    	
    	else if (m_currentVA.equals("Slot"))
        {
	        int row = m_slotVaImpl.getTable().getSelectedRow();
	        if( row!=-1 )
	        {
	            Port port = (Port)getPortObjectFromTable(row);
	            new PortIDDlg (port, getParentFrame(m_slotVaImpl), true, isPortBind, m_switch.getPortAddressingMode());
	        }
        }
        else if (m_currentVA.equals("Switch"))
	    {
	    	
	    	boolean isChassis = false;
	        PortTable table = m_switchVaImpl.getTable();
	        if ( m_switchVaImpl.getSwitch().isChassisBased() ) 
	            isChassis = true;
	 
	        int row = table.getSelectedRow();
	        if( row!=-1 )
	        {
	            Port port = (Port)getPortObjectFromTable(row);
	            new PortIDDlg( port,getParentFrame( m_switchVaImpl ),isChassis, isPortBind, m_switch.getPortAddressingMode());
	        }
	      }     	
    }
    /**
     * Bulk beacon change with no confirmation and no blade header. Every resolved port gets
     * portBeaconing=1 or 0, and an empty command returns before posting.
     */
    private void portBeaconEnableDisableActionPerformed(
			PortTable slotTable, boolean beaconEnable) {

		int[] rows = slotTable.getSelectedRows();
		StringBuffer cmd = new StringBuffer();
		Port tmpPort = null;
		Vector portData = new Vector();
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] != -1) {
				tmpPort = (Port) getPortObjectFromTable(rows[i]);
				if (tmpPort != null) {

					portData.add(tmpPort);
					cmd.append(getPortActionStr(tmpPort.getSlotNumber(), tmpPort.getPortNumber(), beaconEnable?"portBeaconing=1":"portBeaconing=0"));
				}

			}
		}

		ArrayList portsList = new ArrayList();

		String post_message = cmd.toString();
		if (post_message.trim().equals("")) {
			return;
		}

		doPost(post_message, portData);
		if (m_postSuccess) {
			FCTabRefreshController.getInstance().getRefresher(
					SWITCH_HTML_REFRESHER).runImmediately();
		}
		}

	/**
	 * General View: portVABeaconEnableDisableActionPerformed allows you to
	 * enable or disable beaconing on your port
	 **/

	private void portVABeaconEnableDisableActionPerformed(
			boolean beaconEnable) {

		// Posts the beacon setting for m_port at once, without confirmation. It builds the block
		// with getPortActionStr, which gives the same text as getPostFormatString.
		int slotNumber = m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		Vector portData = new Vector();
		portData.add(m_port);		
		
		doPost(getPortActionStr(slotNumber, portNumber,beaconEnable?"portBeaconing=1":"portBeaconing=0"),portData);		
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(
						SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
    
	/**
	 * Opens the ALPA map dialog for m_port, parented like the other dialog handlers. In slot and
	 * switch views m_port is the lead selection.
	 */
	private void persistantALPAMapActionPerformed() {
		int slot_no = m_port.getSlotNumber();
		int port_no = m_port.getPortNumber();
				
		JPanel panel;
    	if (m_va instanceof GeneralVAImpl )
	    {
	        panel = m_genVaImpl ;
	    }
		else if (m_va instanceof SlotVAImpl) 
		{
			panel = m_slotVaImpl;
		} 
		else
		{
			panel = m_switchVaImpl ;
		}
        Frame frame = getParentFrame(panel);
        
		new ALPAFPortWWNMap (m_port, frame);
	}
	
	/**
	 * Opens the delete-WWN dialog with the frame of the current view's panel. It needs no port.
	 */
	private void deletePortWWNActionPerformed()
	{
		JPanel panel;
    	if (m_va instanceof GeneralVAImpl )
	    {
	        panel = m_genVaImpl ;
	    }
		else if (m_va instanceof SlotVAImpl) 
		{
			panel = m_slotVaImpl;
		} 
		else
		{
			panel = m_switchVaImpl ;
		}
        Frame frame = getParentFrame(panel);
		DeletePortWWN dlg = new DeletePortWWN(frame);
	}
    /**
     * Opens the speed combination dialog for m_port with the frame of the current view's panel,
     * logging a debug line on each call.
     */
    private void speedCombinationActionPerformed()
    {
        JPanel panel;
    	if (m_va instanceof GeneralVAImpl )
	    {
	        panel = m_genVaImpl ;
	    }
		else if (m_va instanceof SlotVAImpl) 
		{
			panel = m_slotVaImpl;
		} 
		else
		{
			panel = m_switchVaImpl ;
		}
        logger.debug("I am at General Action Listener");
    	 new SpeedCombinationDialog (m_port,getParentFrame(panel));
    }
}

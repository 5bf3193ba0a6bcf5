/*
 * Shows per-port information for a multi-blade switch in a window whose outer tabs are configured
 * slots and whose inner tabs each hold one PortView per port of that slot's BladeModel. Tab index
 * i stands for slot configuredSlots[i], and that slot's model is bladeModels[slot - 1]. Selection
 * changes on either level go through jtpBlade_stateChanged, which uses lastSelectedBlade and
 * lastSelectedPort to deactivate the view that was showing and activate the new one. As a model
 * change listener on each present blade, the window enables or disables slot tabs on state
 * changes, builds port views for slots that had none, and moves the selection off disabled tabs.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MultiBladesGbicWindow extends GbicWindow 
        implements ModelChangeListener
{
    private static Logger logger = WTLoggerFactory.getLogger(MultiBladesGbicWindow.class);
    //-------------------------------------------------------------------
    // member values
    //-------------------------------------------------------------------
    private int lastSelectedPort = 0;
    /**
     * These are the tab indexes of the active slot and port; both start at 0 to match the first
     * tab being selected once the tabs are built.
     */
    private int lastSelectedBlade = 0;
    private int switchPosition = 0;
    private int maxPorts = 0;
    private URL urlCodeBase = null;
    private String switchName = null;

    //-------------------------------------------------------------------
    // injected values
    //-------------------------------------------------------------------
    BladeModel [] bladeModels = null;
    private HardwareCapWrapper wrapper = null;

    //-------------------------------------------------------------------
    // UI's and models
    //-------------------------------------------------------------------
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    /**
     * One inner tabbed pane per configured slot, indexed like the outer tabs.
     */
    JTabbedPane jtpBlades[] = null;
    JPanel mainPanel = new JPanel();

    //-------------------------------------------------------------------
    // public interface
    //-------------------------------------------------------------------
    public MultiBladesGbicWindow(int position, String switchName, URL baseUrl,
            PortLoopCmdListener portLoopCmdListenerP, BladeModel bladeModels [],
            HardwareCapWrapper wrapper)
    {
        try
        {
            switchPosition = position;
            this.switchName = switchName;
            urlCodeBase = baseUrl;
            loopCmdListener = portLoopCmdListenerP;
            this.bladeModels = bladeModels;
            this.wrapper = wrapper;
            // The array is sized before jbInit fills it, and the wrapper's slot count fixes both
            // its size and the number of outer tabs.
            jtpBlades = new JTabbedPane[wrapper.getNumSlots()];

            jbInit();
        }
        catch (Exception e)
        {
            logger.error("Error Occurred:", e);
        }
    }
    
    private void jbInit() throws Exception
    {
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                this_windowClosing(e);
            }
        });
        getContentPane().setLayout(borderLayout1);
        getContentPane().setBackground(SystemColor.control);
        setResizable(false);

        // Empty panels at the sides act as margins around the tabbed pane.
        getContentPane().add(new JPanel(), BorderLayout.WEST);
        getContentPane().add(new JPanel(), BorderLayout.EAST);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        mainPanel.setPreferredSize(new Dimension(600, 450));
        mainPanel.setLayout(borderLayout2);
        mainPanel.add(jTabbedPane1, BorderLayout.CENTER);

        // The three parsers are created once and shared by every PortView in the window, including
        // views built later in modelChanged.
        portStatParser = new PortStatisticParser(urlCodeBase);
        portGbicParser = new PortGbicParser(urlCodeBase);
        portLoopParser = new PortLoopParser(urlCodeBase);

        int[] configuredSlots = wrapper.getConfiguredSlots();
        
        for (int i = 0; i < wrapper.getNumSlots(); ++i)
        {
            jtpBlades[i] = new JTabbedPane();
            // Example: with configured slots {1, 3, 5}, tab 1 is labelled "Slot 3" and reads
            // bladeModels[2].
            int slot = configuredSlots[i];
            jTabbedPane1.add(jtpBlades[i], "Slot " + slot);
            if (bladeModels[slot-1] != null)
            {
                PortStatusModel[] portStatusModels = 
                        bladeModels[slot-1].getPortStatusModels();
                for (int j = 0; j < bladeModels[slot-1].getPortCount(); ++j)
                {
                    PortView portView = new PortView(portStatusModels[j]);

                    portView.setParser(portStatParser);
                    portView.setParser(portGbicParser);
                    portView.setParser(portLoopParser);
                    portView.addPortLoopCmdListener(loopCmdListener);
                    // Port tabs are titled by their 0-based index, and each tab's position equals
                    // its port index, which setSelectedIndex and jtpBlade_stateChanged rely on.
                    jtpBlades[i].add(portView, "" + j);
                }
                // Registering here makes modelChanged run for this blade; slots with no model get
                // no listener from this loop.
                bladeModels[slot-1].addModelChangeListener(this);
                // state 2 means the blade is enabled
                if (bladeModels[slot-1].getBladeState() != BladeModel.STATE_NOMINAL)
                {
                    // A blade not in STATE_NOMINAL gets a disabled tab, though its port views are
                    // still built.
                    jTabbedPane1.setEnabledAt(i, false);
                }
            }
            else
            {
                // Without a model the slot tab stays empty and disabled, so its inner pane has no
                // selected component.
                jTabbedPane1.setEnabledAt(i, false);
            }

            // add the GBIC Level Listener
            jtpBlades[i].addChangeListener(new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent evt)
                {
                    jtpBlade_stateChanged(evt);
                }
            });
        }

        // The outer pane uses the same handler as each inner pane; the handler tells a slot change
        // from a port change by comparing the outer selection with lastSelectedBlade.
        jTabbedPane1.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent evt)
            {
                jtpBlade_stateChanged(evt);
            }
        });

        // get the first view and activate it
       JTabbedPane iJTB = (JTabbedPane)jTabbedPane1.getSelectedComponent();
       // The change listeners were added after the tabs, so no handler saw the initial selection;
       // the first view is activated by hand here, and it may be absent if the first slot has no
       // port views.
       if (iJTB != null)
       {
           PortView myPortView = (PortView)iJTB.getSelectedComponent();
           if (myPortView != null)
           {
               myPortView.activate();
           }
       }
                
        setTitle(switchName + " - Port Information");
        // pack sizes the window from preferred sizes, with the main panel asking for 600 by 450.
        pack();        
    }

    // ******************************************************
    // ModelChangeListener interface maintenance
    // ******************************************************
    @Override
    public void modelChanged(ModelChangeEvent evt)
    {
        // The source is held in a final local so the deferred Runnable can use it; any source that
        // is not a BladeModel is ignored.
        final Object source = evt.getSource();
        
        if (source != null && source instanceof BladeModel)
        {
            // The tab updates run later on the Swing event thread, where Swing components are
            // meant to be changed.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    int[] configuredSlots = wrapper.getConfiguredSlots();
                    boolean done = false;
                    BladeModel bm = (BladeModel)source;
                    int i = bm.getBladeNum();
                    int pos = 0;

                    // find the tab index of the blade's slot ...
                    int j = 0;
                    // This finds the tab whose slot matches the blade number; if none matches, j
                    // ends equal to getNumSlots and only the selection check below runs.
                    for (j = 0; j < wrapper.getNumSlots(); ++j)
                    {
                        if (i == configuredSlots[j])
                        {
                            break;
                        }
                    }
                    if (j < wrapper.getNumSlots()) // the model slot was found
                    {
                        pos = j;
                        // state 2 means the blade is enabled
                        if (bm.getBladeState() != BladeModel.STATE_NOMINAL)
                        {
                            jTabbedPane1.setEnabledAt(pos, false);
                        }
                        else
                        {
                            JTabbedPane btp = (JTabbedPane)jTabbedPane1.getComponentAt(j);
                            PortView deactivatedPortView = (PortView)btp.getSelectedComponent(); 
                            // A null selection means the slot's inner pane has no port views yet,
                            // so they are built here the same way as in jbInit; otherwise the
                            // existing views are kept.
                            if (deactivatedPortView == null)
                            {
                                PortStatusModel[] portStatusModels = 
                                        bm.getPortStatusModels();
                                for (int k = 0; k < bm.getPortCount(); ++k)
                                {
                                    PortView portView = new PortView(portStatusModels[k]);
                    
                                    portView.setParser(portStatParser);
                                    portView.setParser(portGbicParser);
                                    portView.setParser(portLoopParser);
                                    portView.addPortLoopCmdListener(loopCmdListener);
                                    jtpBlades[pos].add(portView, "" + k);
                                }
                            }
                            jTabbedPane1.setEnabledAt(pos, true);
                        }
                    }
                    
                    // if the current target index has been disabled, move to the next that is enabled ...

                    if (!jTabbedPane1.isEnabledAt(jTabbedPane1.getSelectedIndex()))
                    {
                        // scan for valid index
                        
                        done = true;
                        // If the selected slot tab is now disabled, the first enabled tab is
                        // selected instead: with tabs 0 and 1 disabled and tab 2 enabled, tab 2 is
                        // selected, and with none enabled, done stays true and the window hides.
                        for (j = 0; j < jTabbedPane1.getTabCount(); ++j)
                        {    
                            if (jTabbedPane1.isEnabledAt(j))
                            {
                                jTabbedPane1.setSelectedIndex(j);
                                done = false;
                                break;
                            }
                        }
    
                        // still bad vibes ... just hide self
                        
                        if (done)
                        { 
                            setVisible(false);
                        }                    
                        return;
                    }                
                }
            });
        }
    }

    // ******************************************************
    // center tabbedpane state changed handler
    // ******************************************************
    void jtpBlade_stateChanged(ChangeEvent e)
    {
        PortView iPV = null;
        
        // An unchanged outer index means only the port changed within the current slot, so the
        // view at lastSelectedPort is deactivated and the newly selected port's view is activated.
        if (jTabbedPane1.getSelectedIndex() == lastSelectedBlade) // port change only
        {
            JTabbedPane iJTB = (JTabbedPane)jTabbedPane1.getSelectedComponent();
            iPV = (PortView)iJTB.getComponentAt(lastSelectedPort);
            iPV.deactivate();
            lastSelectedPort = iJTB.getSelectedIndex();
            iPV = (PortView)iJTB.getSelectedComponent();
            iPV.activate();
        }
        else
        {
            // The slot changed, so the old slot's selected view is deactivated before both indexes
            // are updated; the null checks cover slots with no port views.
            JTabbedPane iJTB = (JTabbedPane)jTabbedPane1.getComponentAt(lastSelectedBlade);
            iPV = (PortView)iJTB.getSelectedComponent();
            if ( iPV != null)
            {
               iPV.deactivate();
            }

            lastSelectedBlade = jTabbedPane1.getSelectedIndex();
            iJTB = (JTabbedPane)jTabbedPane1.getSelectedComponent();
            lastSelectedPort = iJTB.getSelectedIndex();
            iPV = (PortView)iJTB.getSelectedComponent();
            if (iPV != null)
            {
               iPV.activate();
            }
       }
    }

    // ******************************************************
    // public request methods 
    // ******************************************************
    public void setSelectedIndex(int slot, int port)
    {
        // slot is a slot number from configuredSlots, not a tab index, while port is a tab index
        // within that slot.
        if (slot < 0 || port < 0) // negative settings ... bad call, do nothing
        {
            return;
        }


        int jtbReducedIndex = -1;
        int[] configuredSlots = wrapper.getConfiguredSlots();
        // Example: with configured slots {1, 3, 5}, slot 5 maps to tab 2; an unknown slot leaves
        // the index at -1 and the method returns.
        for (int i = 0; i < wrapper.getNumSlots(); ++i)
        {
            if (configuredSlots[i] == slot)
            {
                jtbReducedIndex = i;
            }
        }

        if (jtbReducedIndex < 0) 
        {
            // no such slot exists
            return;
        }
        
        if (jTabbedPane1 != null)
        {
            // The slot tab is selected before the port, so the port change reaches
            // jtpBlade_stateChanged while its slot is already current and is handled as a
            // port-only change.
            jTabbedPane1.setSelectedIndex(jtbReducedIndex);
        }
    
        if (jtpBlades[jtbReducedIndex] != null)
        {
            jtpBlades[jtbReducedIndex].setSelectedIndex(port);
        }
    }

    /** @see GbicWindow#setSwitchName(String) */
    @Override
    public void setSwitchName(String newSwitchName)
    {
        if (switchName.equals(newSwitchName))
        {
            return;
        }

        switchName = newSwitchName;
        setTitle("Port Information for " + switchName);
    }
}

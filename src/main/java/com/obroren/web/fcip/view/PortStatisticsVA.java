/*
 * Shows live statistics for one GigE port as a Swing panel: a port information table, a
 * configuration strip (absolute or delta view, clear-counters button, refresh interval,
 * last-update time) and tabbed counter tables. The host supplies the port through setModel, then
 * calls getComponent, which builds a fresh statistics model, fills it through the parser, renders
 * it and registers it with the refresh controller. Later refreshes arrive as model change events,
 * which re-render on the event thread. Each render stores a clone of the model as the baseline for
 * the next delta view. The basic or advanced mode decides whether the Advanced tab is present.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortController;
import com.obroren.web.port.PreviousStats;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PortStatisticsVA extends JPanel implements ModeAdapter, ViewAdapter, ModelChangeListener, SwitchTimeInfoListener,
        PortConstants
{
    /**
     * Shared by all instances; failures in listener cleanup, cloning, clearing and delta parsing
     * are logged here rather than thrown.
     */
    private static Logger     logger                    = WTLoggerFactory.getLogger(PortStatisticsVA.class);
    /**
     * Last switch time text; it is overwritten from the handler on every render, so this copy only
     * mirrors what the label shows.
     */
    private String            m_dateValue               = "";
    private JLabel            m_dateLbl                 = null;
    private GigEPort          m_gigePortObj;
    /**
     * Current statistics for the port; replaced by each getComponent call and listened to for
     * refresh events.
     */
    private PortStatisticModel m_statsModel = null;
    /**
     * Baseline for delta mode: a clone of the model taken after the previous render, or a zeroed
     * model after Clear Counters; it stays null until the first render completes.
     */
    private PortStatisticModel m_PreviousStats = null;
    private JPanel            m_basicPanel              = null;
    private JPanel            m_advancedPanel          = null;
    private JRadioButton      absoluteRBtn              = null;
    private JRadioButton      deltaRBtn                 = null;
    private JComboBox         updateCBox                = null;
    private JButton           resetButton               = null;
    /**
     * One-table summary of port number and speed, filled once per getComponent by
     * loadStatsDetails.
     */
    private BPropertyTable    m_portTblModule           = null;
    private BPropertyTable    m_basicGigECountersTable  = null;
    private BPropertyTable    m_advGigECountersTable    = null;
    private BPropertyTable   m_errorsTable             = null;
    private BPropertyTable   m_totalErrorsTable = null;
    private BPropertyTable    m_fcipCountersTable         = null;
    /**
     * Wraps the Clear Counters button under the "PA_ClearStats_Action" context key.
     */
    private UIContextRenderer r_resetButton             = null;
    /**
     * Starts true, so the constructor removes the Advanced tab until setBasicMode switches the
     * panel to advanced.
     */
    private boolean           basicMode                 = true;
    private JTabbedPane portStatsTabbedPane;


    public PortStatisticsVA()
    {
        // Registers for switch time updates before any component is built; init also drops
        // listeners left by earlier instances of this panel.
        init();
        setLayout(new BorderLayout());
        JPanel mainpanel = new JPanel();
        mainpanel.setLayout(new BoxLayout(mainpanel, BoxLayout.PAGE_AXIS));
        // createGUI must run before the tables are added below, because it creates every table and
        // the tabbed pane these lines use.
        createGUI();
        mainpanel.add(m_portTblModule);
        mainpanel.add(new CollapsiblePanel(createConfigurablePanel(), 
                                           "Port Statistics Configuration", 
                                           true, true));
        
        mainpanel.add(portStatsTabbedPane);
        // createGUI always adds both tabs, so in basic mode the Advanced tab is removed again
        // here; the lookup by title returns -1 if it is already gone.
        if (basicMode) {
            int indexOfTab = portStatsTabbedPane.indexOfTab("Advanced");
            if (indexOfTab > -1) {
                portStatsTabbedPane.removeTabAt(indexOfTab);
            }
        }
        else{
           portStatsTabbedPane.add("Advanced", m_advancedPanel);
        }
        
        add(mainpanel, BorderLayout.CENTER);
    }
    
    @Override
    public void removeNotify()
    {
        // Detaches from the statistics model when the panel leaves the hierarchy, so refreshes
        // stop calling modelChanged on a panel that is no longer displayed.
        if (m_statsModel != null)
        {
            m_statsModel.removeModelChangeListener(this);
        }

        super.removeNotify();
    }
    
    public void setBasicMode(final boolean basicMode)
    {
        // Tabs change only on a real transition, so repeated calls with the same mode never add a
        // second Advanced tab or remove a missing one.
        boolean tempBasic = this.basicMode;
        if (tempBasic && !basicMode)
        {
            portStatsTabbedPane.addTab("Advanced", m_advancedPanel);
        }
        if (!tempBasic && basicMode)
        {
            int indexOfTab = portStatsTabbedPane.indexOfTab("Advanced");
            if (indexOfTab > -1)
            {
                portStatsTabbedPane.removeTabAt(indexOfTab);
            }
        }
        this.basicMode = basicMode;
        // Basic mode always falls back to the first tab; advanced mode restores the tab saved
        // under "port.gige.statstab" by the change listener set up in createGUI.
        if (this.basicMode == true)
        {
            portStatsTabbedPane.setSelectedIndex(0);
        }
        else
        {
            WTPreferences pref = WTPreferences.getInstance();
            pref.restore(portStatsTabbedPane, "port.gige.statstab");
        }

        portStatsTabbedPane.updateUI();
    }
    
    public void modelChanged(final ModelChangeEvent mce)
    {
        // Events for a hidden panel are dropped, and the work is moved to the event thread because
        // the tables and status bar are Swing components.
        if (this.isShowing() == true)
        {
            SwingUtilities.invokeLater(new Runnable(){

                public void run()
                {
                    if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
                    {
                        // An error event first reports the port's own error; if the port has none,
                        // the switch-level error check sets the status bar instead.
                        ErrorInfo errorInfo = m_gigePortObj.getSelfError();
                        if (errorInfo != null)
                        {
                            ArrayList<String> errorList = new ArrayList<String>();
                            errorList.add(errorInfo.getErrorMessage());
                            StatusBar statusbar = StatusBar.getInstance();
                            statusbar.setStatusBar(errorList);
                        }
                        else
                        {
                            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
                        }
                    }
                    else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED)
                    {
                        // A change event re-renders the current model, which also moves the delta
                        // baseline forward.
                        updateStatsGUI(m_statsModel);
                    }
                }
            });
        }

    }

    public JComponent getComponent()
    {
        // Precondition: setModel must already have supplied a GigEPort, because loadStatsDetails
        // reads slot, port and speed from it. Each call builds a new model, renders it, then
        // listens to it and hands it to the refresh controller in that order, so the first render
        // happens before any refresh event.
        setBasicMode(MainPanel.isCurrentModeIsBasic());
        loadStatsDetails();
        updateStatsGUI(m_statsModel);
        m_statsModel.addModelChangeListener(this);
        FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);
        return this;
    }

    public void setModel(Object model)
    {
        // Objects of any other type are ignored and the previous port stays in place.
        if (model instanceof GigEPort)
        {
            m_gigePortObj = (GigEPort) model;
        }
    }

    public void init()
    {
        // Old listeners are cleared before this instance is added; the cleanup removes every
        // PortStatisticsVA it finds, so reversing the order would unregister this panel too.
        SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance().getCodeBase(), null);
        cleanOldSwitchInfoListeners();
        SwitchTimeInfoHandler stihInstance = SwitchTimeInfoHandler.getInstance();
        stihInstance.addSwitchTimeInfoListener(this);
    }

    public void cleanOldSwitchInfoListeners()
    {
        // Matches are first copied into a separate vector and removed in a second loop, so the
        // handler's listener collection is not changed while it is being iterated.
        Vector<PortStatisticsVA> oldListeners = new Vector<PortStatisticsVA>();
        try
        {
            for (Object obj : SwitchTimeInfoHandler.getInstance().getAllListeners())
            {
                if (obj instanceof PortStatisticsVA)
                {
                    oldListeners.add((PortStatisticsVA) obj);
                }
            }

            for (Object obj : oldListeners)
            {
                SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener((PortStatisticsVA) obj);
            }
        }
        catch (Exception e)
        {
            // A failure here is only logged; init still goes on to add this instance as a
            // listener.
            logger.error("Failed to remove the old listerners");
        }
    }

    public void switchTimeInfoChanged(String dateValue, long time, TimeZone timezone)
    {
        // Only stores the text; the label is refreshed in updateStatsGUI, which reads the latest
        // time from the handler directly.
        m_dateValue = dateValue;
    }

    private void createGUI()
    {

        // Every table starts empty and is filled later through updateData by loadStatsDetails,
        // updateStatsGUI, the radio buttons or the clear action.
        String[][] data = new String[0][0];
        m_portTblModule = new BPropertyTable("GigE Port Information", data, true);
        
        m_basicGigECountersTable = new BPropertyTable("Basic GigE Statistics", data, false);
        m_totalErrorsTable = new BPropertyTable("Total Errors", data, false);
        m_fcipCountersTable = new BPropertyTable("FCIP Statistics (aggregate)",data, true);
        m_advGigECountersTable = new BPropertyTable("Advanced GigE Stats", data, false);
        m_errorsTable = new BPropertyTable("GigE Errors", data, false);
        portStatsTabbedPane = new JTabbedPane();

        m_basicPanel = getBasicTabPanel();
        m_advancedPanel = getAdvancedTabPanel();
        portStatsTabbedPane.addTab("Basic", m_basicPanel);
        portStatsTabbedPane.addTab("Advanced", m_advancedPanel);

        
        // Every selection change is saved under the key that setBasicMode restores, including
        // changes made by setBasicMode itself and by removing a tab.
        portStatsTabbedPane.addChangeListener(new ChangeListener()
        {

            public void stateChanged(ChangeEvent e)
            {
                WTPreferences.getInstance().save(portStatsTabbedPane, "port.gige.statstab");
                
            }
            
        });

    }

    private JPanel createConfigurablePanel()
    {
        BPanel configPanel = new BPanel();
        JPanel showPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        showPanel.add(new JLabel("Show: "));
        ButtonGroup bgroup = new ButtonGroup();
        deltaRBtn = new JRadioButton("Delta Values");
        // A mouse listener, not an action listener, drives the redraw, so only a mouse click on a
        // radio button switches the tables immediately; otherwise the choice takes effect at the
        // next render.
        deltaRBtn.addMouseListener(new RadioButtonMouseAdapter());
        bgroup.add(deltaRBtn);
        absoluteRBtn = new JRadioButton("Absolute Values");
        absoluteRBtn.addMouseListener(new RadioButtonMouseAdapter());
        bgroup.add(absoluteRBtn);
        // Absolute is the default, so updateStatsGUI shows absolute values until the user picks
        // Delta Values.
        absoluteRBtn.setSelected(true);
        showPanel.add(absoluteRBtn);
        showPanel.add(deltaRBtn);
        resetButton = new JButton("Clear Counters");
        resetButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    // Counters are cleared on the switch first; if that call throws, the tables
                    // keep their current values and the error is logged.
                    PortController.clearStatistics(m_gigePortObj);
                    // Passing true makes each builder replace its computed deltas with zeros, so
                    // every table shows zero right after a clear. The deltas are still computed
                    // first, which needs a non-null baseline.
                    m_basicGigECountersTable.updateData(getGeneralDeltaValues(true));
                    m_advGigECountersTable.updateData(getOverallDeltaValues(true));
                    m_errorsTable.updateData(getDeltaErrorValues(true));
                    m_totalErrorsTable.updateData(getTotalErrorDeltaValues(true));
                    m_fcipCountersTable.updateData(fcipCountersDeltaValues(true));
                    // The old baseline predates the clear, so the next delta is measured from zero.
                    m_PreviousStats = new PortStatisticModel(0, 0);
                }
                catch (Exception e)
                {
                    logger.error("Failed to clear the statistics", e);
                }
            }
            
        });
        showPanel.add(resetButton);
        // Registered with the "PA_ClearStats_Action" context key, and beforeActive is called once
        // here while the panel is built.
        r_resetButton = new DefaultUIContextRenderer(resetButton, "PA_ClearStats_Action");
        r_resetButton.beforeActive();
        configPanel.add(showPanel, BPanel.LABEL_CONSTRAINTS);
        configPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        JLabel updateLbl = new JLabel("Update Interval in Secs", JLabel.LEFT);
        JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        comboPanel.add(updateLbl);
        // Intervals run from 15 to 120 seconds in steps of 15; index 1 makes 30 seconds the
        // initial choice.
        String[] comboData = new String[]
                { "15", "30", "45", "60", "75", "90", "105", "120" };
        updateCBox = new JComboBox();
        for (int cc = 0; cc < comboData.length; cc++)
        {
            updateCBox.addItem(comboData[cc]);
        }
        updateCBox.setSelectedIndex(1);
        // Selection changes go to StatisticsComboListener, which receives the combo box itself.
        updateCBox.addActionListener(new StatisticsComboListener(updateCBox));
        comboPanel.add(updateCBox);
        configPanel.add(comboPanel, BPanel.LABEL_CONSTRAINTS);
        configPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        // The label starts with the handler's latest known switch time, before any statistics are
        // loaded.
        m_dateValue =  SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
        m_dateLbl = new JLabel("Last Updated: " + m_dateValue);
        configPanel.add(m_dateLbl, BPanel.LABEL_CONSTRAINTS);
        return configPanel;
    }

    private JPanel getBasicTabPanel()
    {
        // Basic tab: basic counters and total errors side by side in a collapsible section, with
        // the aggregate FCIP table stacked below.
        JPanel basicPanel = new JPanel();
        basicPanel.setLayout(new BoxLayout(basicPanel, BoxLayout.PAGE_AXIS));
        JPanel gigEStatsPanel = new JPanel();
        gigEStatsPanel.setLayout(new BoxLayout(gigEStatsPanel, BoxLayout.LINE_AXIS));
        gigEStatsPanel.add(m_basicGigECountersTable);
        gigEStatsPanel.add(m_totalErrorsTable);
        basicPanel.add(new CollapsiblePanel(gigEStatsPanel, "GigE Port Statistics", true, true));
        basicPanel.add(m_fcipCountersTable);
        return basicPanel;
    }

    private JPanel getAdvancedTabPanel()
    {
        // Advanced tab: the ten per-type frame counters beside the ten-row error breakdown, in one
        // horizontal row.
        JPanel advancedPanel = new JPanel();
        advancedPanel.setLayout(new BoxLayout(advancedPanel, BoxLayout.LINE_AXIS));
        advancedPanel.add(m_advGigECountersTable);
        advancedPanel.add(m_errorsTable);
        return advancedPanel;
    }

    /** 
     * Gets tab string.
     * 
     * @return Tab Name.
     */
    public String toString()
    {
        return "Port Statistics";
    }

    private void loadStatsDetails()
    {
        // Builds a new model keyed by the port's slot and port number, links it back to the port
        // object, and lets the parser fill it from the switch before the port table is built.
        PortStatisticParser parser = new PortStatisticParser(AdvSwitchFactory.getInstance().getCodeBase());
        m_statsModel = new PortStatisticModel(m_gigePortObj.getSlotNumber(),m_gigePortObj.getPortNumber());
        m_statsModel.setPortType(m_gigePortObj.getPortType());
        m_gigePortObj.setPortStatisticsModel(m_statsModel);
        parser.setPortStatisticModel(m_statsModel);
        parser.parseHtmlData(m_statsModel);
        String bladeNumber = "";
        Vector data = new Vector();
        // A blade number of 0 leaves the label without a blade prefix; blade 3 with a display
        // number X gives "3/X".
        if (m_statsModel.getBladeNumber() != 0)
        {
            bladeNumber = String.valueOf(m_statsModel.getBladeNumber()) + "/" + GigEUtil.getGigEPortDisplayNumber(m_gigePortObj);
        }
        else
        {
            bladeNumber = GigEUtil.getGigEPortDisplayNumber(m_gigePortObj);
        }
        Object[][] portData = new Object[][]
        { 
          {"Port Number", bladeNumber},
          {"Speed(Gb/s)", String.valueOf(m_gigePortObj.getSpeed())}};
            
        // The port table receives a vector holding the single two-row array, unlike the counter
        // tables, which receive the array directly.
        data.add(portData);
        m_portTblModule.updateData(data);
    }

    private void updateStatsGUI(PortStatisticModel model)
    {
        m_statsModel = model;
        // Delta mode needs a baseline, so the first render after building a model is always
        // absolute, even if Delta Values is selected.
        if (!absoluteRBtn.isSelected() && m_PreviousStats != null)
        {
            m_basicGigECountersTable.updateData(getGeneralDeltaValues(false));
            m_advGigECountersTable.updateData(getOverallDeltaValues(false));
            m_errorsTable.updateData(getDeltaErrorValues(false));
            m_totalErrorsTable.updateData(getTotalErrorDeltaValues(false));
            m_fcipCountersTable.updateData(fcipCountersDeltaValues(false));
        }
        else
        {
            m_basicGigECountersTable.updateData(getGeneralValues());
            m_advGigECountersTable.updateData(getOverallValues());
            m_errorsTable.updateData(getErrorValues());
            m_totalErrorsTable.updateData(getTotalErrorValues());
            m_fcipCountersTable.updateData(fcipCountersValues());
        }
        // The label reads the handler's latest time at render time, not the copy stored by
        // switchTimeInfoChanged.
        m_dateValue =  SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
        m_dateLbl.setText("Last Updated: " + m_dateValue);
        try
        {
            // The clone becomes the next delta baseline, so each delta covers one refresh
            // interval: 1000 received frames before and 1250 now display as "250.0". If cloning
            // fails, the older baseline is kept and the next delta spans more than one interval.
            m_PreviousStats = (PortStatisticModel) m_statsModel.clone();
        }
        catch (CloneNotSupportedException e)
        {
            logger.error("Failed to clone the stats model",e);
        }
        catch (Exception e)
        {
            logger.error("Error:",e);
        }
    }

    private Object[][] getGeneralValues()
    {
        // Byte counters are converted to megabytes for display, while frame counts are shown as
        // the model returns them.
        Object[][] portData = new Object[][]
        { 
          {"In Bytes (MB) ", PreviousStats.convertToMega(m_statsModel.getBytesReceived())},
          {"In Frames ", m_statsModel.getFramesReceived()},
          {"Out Bytes (MB)",PreviousStats.convertToMega(m_statsModel.getBytesTransmitted())},
          {"Out Frames ",m_statsModel.getFramesTransmitted()}
        };

        return portData;
    }

    private Object[][] getGeneralDeltaValues(boolean reset)
    {
        // Precondition: m_PreviousStats must be set, because all four deltas are computed before
        // the reset flag is checked.
        Object[][] portData = new Object[][]
        { 
            {"In Bytes (MB) ", PreviousStats.convertToMega(getDelta(m_PreviousStats.getBytesReceived(), m_statsModel.getBytesReceived()))},
            {"In Frames ", getDelta(m_PreviousStats.getFramesReceived(), m_statsModel.getFramesReceived())},
            {"Out Bytes (MB) ",PreviousStats.convertToMega(getDelta(m_PreviousStats.getBytesTransmitted(), m_statsModel.getBytesTransmitted()))},
            {"Out Frames ",getDelta(m_PreviousStats.getFramesTransmitted(), m_statsModel.getFramesTransmitted())}
        };
        // On reset, the megabyte rows read "0.0" and the frame rows read "0", whatever the
        // computed delta was.
        if(reset)
        {
            portData[0][1] = "0.0";
            portData[1][1] = "0";
            portData[2][1] = "0.0";
            portData[3][1] = "0";
        }

        return portData;
    }

    private Object[][] getErrorValues()
    {
        // Ten rows, with the total first and then the nine separate error kinds.
        Object[][] errorData = new Object[][]
        { 
          {"Total Errors ",m_statsModel.getGigETotalError()},
          {"Carrier Loss Error ",m_statsModel.getCarrierLossErr()},
          {"Collision Error ",m_statsModel.getErrorCollition()},
          {"CRC Error ",m_statsModel.getErrorCrc()},
          {"Dribbling Error ",m_statsModel.getErrorDribbling()},
          {"Runt Error ",m_statsModel.getErrorRunt()},
          {"Jabber Error ",m_statsModel.getErrorJabber()},
          {"Abort Error ",m_statsModel.getErrorAbort()},
          {"Overrun Error ",m_statsModel.getErrorOverrun()},
          {"FIFO Overflow Error ",m_statsModel.getErrorFifoOverflow()}
        };
        return errorData;
    }
    
    
    private Object[][] getTotalErrorValues()
    {
        // One-row table that repeats the first row of getErrorValues for the basic tab.
        Object[][] errorData = new Object[][]
        { 
            {"Total Errors ",m_statsModel.getGigETotalError()}
        };
        return errorData;
    }
    private Object[][] getTotalErrorDeltaValues(boolean isReset)
    {
        Object[][] errorData = new Object[][]
        { 
            {"Total Errors ",getDelta(m_PreviousStats.getGigETotalError(),m_statsModel.getGigETotalError())},
        };
        // On reset, the single row reads "0.0".
        if(isReset)
        {
            errorData[0][1] = "0.0";
        }
        return errorData;
    }

    private Object[][] getDeltaErrorValues(boolean isReset)
    {
        // Row order matches getErrorValues, so the same table can switch between the two builders.
        Object[][] errorData = new Object[][]
        { 
            {"Total Errors ",getDelta(m_PreviousStats.getGigETotalError(),m_statsModel.getGigETotalError())},
            {"Carrier Loss Error ",getDelta(m_PreviousStats.getCarrierLossErr(),m_statsModel.getCarrierLossErr())},
            {"Collition Error ",getDelta(m_PreviousStats.getErrorCollition(),m_statsModel.getErrorCollition())},
            {"CRC Error ",getDelta(m_PreviousStats.getErrorCrc(),m_statsModel.getErrorCrc())},
            {"Dribbling Error ",getDelta(m_PreviousStats.getErrorDribbling(),m_statsModel.getErrorDribbling())},
            {"Runt Error ",getDelta(m_PreviousStats.getErrorRunt(),m_statsModel.getErrorRunt())},
            {"Jabber Error ",getDelta(m_PreviousStats.getErrorJabber(),m_statsModel.getErrorJabber())},
            {"Abort Error ",getDelta(m_PreviousStats.getErrorAbort(),m_statsModel.getErrorAbort())},
            {"Overrun Error ",getDelta(m_PreviousStats.getErrorOverrun(),m_statsModel.getErrorOverrun())},
            {"FIFO Overflow Error ",getDelta(m_PreviousStats.getErrorFifoOverflow(),m_statsModel.getErrorFifoOverflow())}
        };
        // On reset, all ten rows read "0.0".
        if(isReset)
        {
            for(int cc = 0; cc<errorData.length; cc++)
            {
                errorData[cc][1] = "0.0";
            }
        }
        return errorData;
    }
    
    private Object[][] fcipCountersDeltaValues(boolean isReset)
    {
        // Each delta is taken on the raw byte counts and only then converted to megabytes.
        Object[][] fcipData = new Object[][]
        { 
          
            {"Compressed In Bytes (MB) ",PreviousStats.convertToMega(getDelta(m_PreviousStats.getInCompressed(),m_statsModel.getInCompressed()))},
            {"UnCompressed In Bytes (MB) ",PreviousStats.convertToMega(getDelta(m_PreviousStats.getInUnCompressed(),m_statsModel.getInUnCompressed()))},
            {"Compressed Out Bytes (MB) ",PreviousStats.convertToMega(getDelta(m_PreviousStats.getOutCompressed(),m_statsModel.getOutCompressed()))},
            {"Uncompressed Out Bytes (MB) ",PreviousStats.convertToMega(getDelta(m_PreviousStats.getOutUnCompressed(),m_statsModel.getOutUnCompressed()))}
         };
        // On reset, all four rows read "0.0".
        if(isReset)
        {
            for(int cc = 0; cc < fcipData.length; cc++)
            {
                fcipData[cc][1] = "0.0";
            }
        }
        return fcipData;
    }
    
    private Object[][] fcipCountersValues()
    {
        // Four aggregate FCIP byte counters, compressed and uncompressed in each direction,
        // converted to megabytes.
        Object[][] fcipData = new Object[][]
        { 
            {"Compressed In Bytes (MB) ",PreviousStats.convertToMega(m_statsModel.getInCompressed())},
            {"UnCompressed In Bytes (MB) ",PreviousStats.convertToMega(m_statsModel.getInUnCompressed())},
            {"Compressed Out Bytes (MB) ",PreviousStats.convertToMega(m_statsModel.getOutCompressed())},
            {"Uncompressed Out Bytes (MB) ",PreviousStats.convertToMega(m_statsModel.getOutUnCompressed())}
         };
        return fcipData;
    }
    
    private Object[][] getOverallValues()
    {
        // Five transmit counters followed by the same five receive counters, in the same order as
        // getOverallDeltaValues.
        Object[][] portData = new Object[][]
        { 
            {"Out Unicast Frames ",m_statsModel.getUnicastFramesTransmitted()},
            {"Out Multicast Frames ",m_statsModel.getMulticastFramesTransmitted()},
            {"Out Broadcast Frames ",m_statsModel.getBroadcastFramesTransmitted()},
            {"Out VLAN Frames ",m_statsModel.getVlanFramesTransmitted()},
            {"Out Pause Frames ",m_statsModel.getPauseFramesTransmitted()},
            {"In Unicast Frames ",m_statsModel.getUnicastFramesReceived()},
            {"In Multicast Frames ",m_statsModel.getMulticastFramesReceived()},
            {"In Broadcast Frames ",m_statsModel.getBroadcastFramesReceived()},
            {"In VLAN Frames ",m_statsModel.getVlanFramesReceived()},
            {"In Pause Frames ",m_statsModel.getPauseFramesReceived()}
        };

        return portData;
    }

    private Object[][] getOverallDeltaValues(boolean reset)
    {
        Object[][] portData = new Object[][]
        { 
            {"Out Unicast Frames ",getDelta(m_PreviousStats.getUnicastFramesTransmitted(), m_statsModel.getUnicastFramesTransmitted())},
            {"Out Multicast Frames ",getDelta(m_PreviousStats.getMulticastFramesTransmitted(), m_statsModel.getMulticastFramesTransmitted())},
            {"Out Broadcast Frames ",getDelta(m_PreviousStats.getBroadcastFramesTransmitted(), m_statsModel.getBroadcastFramesTransmitted())},
            {"Out VLAN Frames ",getDelta(m_PreviousStats.getVlanFramesTransmitted(), m_statsModel.getVlanFramesTransmitted())},
            {"Out Pause Frames ",getDelta(m_PreviousStats.getPauseFramesTransmitted(), m_statsModel.getPauseFramesTransmitted())},
            {"In Unicast Frames ",getDelta(m_PreviousStats.getUnicastFramesReceived(), m_statsModel.getUnicastFramesReceived())},
            {"In Multicast Frames ",getDelta(m_PreviousStats.getMulticastFramesReceived(), m_statsModel.getMulticastFramesReceived())},
            {"In Broadcast Frames ",getDelta(m_PreviousStats.getBroadcastFramesReceived(), m_statsModel.getBroadcastFramesReceived())},
            {"In VLAN Frames ",getDelta(m_PreviousStats.getVlanFramesReceived(), m_statsModel.getVlanFramesReceived())},
            {"In Pause Frames ",getDelta(m_PreviousStats.getPauseFramesReceived(), m_statsModel.getPauseFramesReceived())}
        };
        // On reset, all ten frame rows read "0".
        if(reset)
        {
            for(int cc = 0; cc < portData.length; cc++)
            {
                portData[cc][1] = "0";
            }
        }

        return portData;
    }

    private String getDelta(String previous, String current)
    {
        // Defaults to the current text, so if parsing fails the caller receives current exactly as
        // passed.
        String strDelta = current;
        try
        {
            // A null or empty value counts as 0, so a counter missing from one sample gives the
            // other sample's full value as the delta.
            if(previous == null || previous.equals(""))
            {
                previous = "0";
            }
            if(current == null || current.equals(""))
            {
                current = "0";
            }
            double prev = Double.parseDouble(previous.trim());
            double cur = Double.parseDouble(current.trim());
            // The absolute difference means a counter that fell between samples still shows a
            // positive size: a baseline of 500 and a current 120 give "380.0". The result always
            // has double formatting, so 250 becomes "250.0".
            double delta = Math.abs(cur-prev);
            strDelta = String.valueOf(delta);
        }
        catch (Exception e)
        {
            logger.error("Failed to get the delta values", e);
            
        }
        return strDelta;
    }
    
    class RadioButtonMouseAdapter extends MouseAdapter
    {
        /**
         * Acts only when the clicked button ends up selected, and tells the two modes apart by the
         * button text.
         */
        public void mouseClicked(MouseEvent me)
        {
            JRadioButton rbtn = (JRadioButton) me.getSource();
            if(rbtn.isSelected())
            {
               if(rbtn.getText().equals("Absolute Values"))
               {
                   m_basicGigECountersTable.updateData(getGeneralValues());
                   m_advGigECountersTable.updateData(getOverallValues());
                   m_totalErrorsTable.updateData(getTotalErrorValues());
                   m_errorsTable.updateData(getErrorValues());
                   m_fcipCountersTable.updateData(fcipCountersValues());
               }
               else
               {
                   // Choosing delta view shows zeros in every table, and the next render fills in
                   // real deltas against the baseline.
                   m_basicGigECountersTable.updateData(getGeneralDeltaValues(true));
                   m_advGigECountersTable.updateData(getOverallDeltaValues(true));
                   m_errorsTable.updateData(getDeltaErrorValues(true));
                   m_totalErrorsTable.updateData(getTotalErrorDeltaValues(true));
                   m_fcipCountersTable.updateData(fcipCountersDeltaValues(true));
               }
            }
        }
    }

    /** 
     * Restarting refresh. 
     */
    public void restartRefresher()
    {
        // Does nothing until getComponent has built a model; after that it hands the current model
        // to the refresh controller again.
        if (m_statsModel != null)
        {
            FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);
        }
    }

}

/*
 * Shows the Ethernet and iSCSI counters of one port in a header and three tabs, either as raw
 * totals or as changes since the previous sample, and refreshes them on a timer. loadGUIComponents
 * takes the first sample into gigeStats and iscsiPortStats and builds the header and tabs.
 * startPolling then runs run() on a separate thread: it sleeps for the chosen interval, fetches
 * new samples, and on the event-dispatch thread shifts each current sample into its previous field
 * before refreshing the visible tab. Each counter table is filled by a getter that turns the
 * current sample, or the gap between previous and current, into label/value rows, and the absolute
 * radio button is the single flag that chooses between them. The tables, the radio button and
 * datePanel stay null until loadGUIComponents has built the GUI, so polling passes made before
 * then fail and are only logged.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.border.BTitleBorder;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.GradientPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIPortStats;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.port.PortController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Runnable lets the panel itself be the refresher thread's body. ModelChangeListener lets
 * switch-level changes reach it, which only re-sync the iSCSI tab.
 */
public class ISCSIPortStatsPanel extends JPanel implements Runnable, ModelChangeListener
{
    /**
     * Static so that the static convertToMega can log through it as well.
     */
    private static Logger                                  logger                     = WTLoggerFactory
                                                                                              .getLogger(ISCSIPortStatsPanel.class);
    private static final Color                             TITLE_FOREGROUND           = UIManager
                                                                                              .getColor("Tree.selectionForeground");
    /**
     * Filled once when the instance is created. Each poll overwrites it before it is used in the
     * header title.
     */
    private String                                         dateValue                  = SwitchTimeInfoHandler
                                                                                              .getInstance()
                                                                                              .getLatestSwitchTime();
    /**
     * The port whose counters are shown. It is replaced by setModel and loadGUIComponents, and
     * every fetch goes through whichever object is current at that moment.
     */
    private ISCSIPort                                      iscsiPortObj;
    /**
     * Most recent GigE sample. Every GigE getter reads it, so it must be non-null before any table
     * is filled.
     */
    private GigEStatistics                                 gigeStats;
    /**
     * Sample from one poll earlier. A delta row shows the absolute difference, so 500 here and 620
     * in gigeStats is displayed as 120.
     */
    private GigEStatistics                                 previousGigeStats;
    /**
     * Most recent iSCSI sample, taken from the last element of the fetched collection. It stays
     * null if iSCSI was never enabled while sampling.
     */
    private ISCSIPortStats                                 iscsiPortStats;
    /**
     * iSCSI sample from one poll earlier. The iSCSI delta getters dereference it directly.
     */
    private ISCSIPortStats                                 previousISCSIPortStats;
    /**
     * Raw result of getISCSIPortStats. Only its last element survives into iscsiPortStats.
     */
    private Collection                                     iscsiPortStatsCollection;
    JLabel                                                 dateLbl                    = null;
    /**
     * Reassigned by both getBasicTabPanel and getISCSIPortStatsPanel, so it ends up holding the
     * last panel built.
     */
    private BPanel                                         basicPanel                 = null;
    /**
     * Its selected state is the only mode flag. Every refresh path tests it, and unselected means
     * delta mode.
     */
    private JRadioButton                                   absoluteRBtn               = null;
    /**
     * Port number and speed table in the header. It is refilled only by createGiGeCounterPanel and
     * loadGUIComponents, never by the polling loop.
     */
    private BPropertyTable                                 iscsiInfoNameValuePanel    = null;
    /**
     * The twenty-row iSCSI PDU table on the iSCSI tab.
     */
    private BPropertyTable                                 iscsiStatsNameValuePanelOne = null;
    private BPropertyTable                                 iscsiFCPNameValuePanel     = null;
    private BPropertyTable                                 iscsiNonFCPNameValuePanel  = null;
    private BPropertyTable                                 iscsiFCNameValuePanel      = null;
    /**
     * Basic-tab byte and frame table, filled by getGeneralValues.
     */
    private BPropertyTable                                 gigeStatsNameValuePanel    = null;
    private BPropertyTable                                 gigeErrorNameValuePanel    = null;
    /**
     * Basic-tab table of IP CRC and checksum errors. Its values come from gigeStats, not from the
     * iSCSI sample.
     */
    private BPropertyTable                                 iscsiNameValuePanel        = null;
    /**
     * Advanced-tab frame counts by type, filled by getOverallValues.
     */
    private BPropertyTable                                 advGiGeStatsNameValuePanel = null;
    private BPropertyTable                                 advGiGeErrNameValuePanel   = null;
    /**
     * Label text last built by getiSCSIPortInfo, kept as a field only to be placed into the info
     * row.
     */
    private String                                         portNum;
    private JPanel                                         advancedPanel              = null;
    private JPanel                                         basicGigeStatePnl;
    private JPanel                                         advGigeStatsPnl;
    private JPanel                                         iscsiPortStatsPnl;
    /**
     * Polling period in milliseconds. The interval combo box writes it on the event-dispatch
     * thread, and the refresher reads it at the start of every pass. It stays 0 until the header
     * is built.
     */
    private long                                           refreshInterval            = 0;
    /**
     * Written by stopPolling and startPolling on the calling thread and read by the refresher
     * loop. volatile makes that write visible to the loop.
     */
    private volatile boolean                               isStopped                  = false;
    /**
     * True while the current refresher Thread object has not been started yet.
     */
    boolean                                                isNewThread                = true;
    /**
     * Chooses between building and refreshing in loadGUIComponents, and the false/true fetch
     * argument in loadStatsDetails.
     */
    private boolean                                        isLodingFirstTime          = true;
    /**
     * Replaced with a fresh Thread whenever startPolling finds that the old one has ended.
     */
    private Thread                                         refresher;
    /**
     * Header wrapper whose title carries the switch time of the latest sample.
     */
    private TitledPanel                                    datePanel;
    /**
     * Holds the access renderer of the Clear Counter button until finalize releases it.
     */
    private UIContextRenderer                              r_clearStatsBtn;
    /**
     * Answers isISCSIEnabled for every getter and fetch, and is the model this panel listens to.
     */
    private Switch                                         switchObj                  = null;
    /**
     * Null until createMainGUI stores the tab pane. updateiSCSIStatisticTabedPane does nothing
     * while it is null.
     */
    private JTabbedPane                                    iSCSIPortStatisticsTabPane = null;

    /**
     * The panel registers itself with the switch model, so model changes reach modelChanged. The
     * polling thread is created here but only started by startPolling.
     */
    public ISCSIPortStatsPanel(GigEPort portObj)
    {
        // Throws ClassCastException for a GigEPort that is not an ISCSIPort, so only iSCSI ports
        // can back this panel.
        iscsiPortObj = (ISCSIPort) portObj;
        // isNewThread starts true, so the first startPolling call starts this very Thread object.
        refresher = new Thread(this);
        setLayout(new BorderLayout());
        // The switch comes from the factory singleton and is kept for every later iSCSI-state
        // check.
        switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        // From here on, model events can arrive before the GUI exists. The null check on the tab
        // pane keeps them harmless.
        switchObj.addModelChangeListener(this);
    }

    /**
     * Model events can arrive off the event-dispatch thread, so the Swing work is posted with
     * invokeLater. Events are ignored while the panel is not on screen.
     */
    public void modelChanged(ModelChangeEvent event)
    {
        // While the panel is hidden, events are dropped, and the tab state is only re-synced by a
        // later event or by the first createMainGUI.
        if (!this.isShowing())
            return;

        // invokeLater returns at once, so the thread that delivered the event is not held up by
        // the Swing work.
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {
                    // Re-enables or disables the iSCSI tab first, then updateUI re-installs the
                    // look-and-feel delegate so the new tab state is repainted.
                    updateiSCSIStatisticTabedPane();
                    ISCSIPortStatsPanel.this.updateUI();
                }
                catch (Exception e)
                {
                    // Failures are logged and also forwarded to the applet's main panel through
                    // logException.
                    logger.error("Error:", e);
                    logException(e);
                }
            }
        });
    }

    /**
     * Enables or disables the "iSCSI Stats" tab to match the switch's iSCSI state. If that tab is
     * selected when iSCSI turns off, the selection moves to "Basic GigE Stats" so a disabled tab
     * is never the active one. Does nothing until createMainGUI has built the tab pane.
     */
    private void updateiSCSIStatisticTabedPane()
    {

        if (iSCSIPortStatisticsTabPane != null)
        {

            // The basic and advanced tabs are never disabled by the code here, so enabling them
            // again just restores all three tabs.
            if (switchObj.isISCSIEnabled())
            {
                // indexOfTab matches on the exact titles given in createMainGUI. If a title is
                // renamed without updating these strings, the lookup returns -1 and setEnabledAt
                // throws.
                iSCSIPortStatisticsTabPane.setEnabledAt(iSCSIPortStatisticsTabPane.indexOfTab("Basic GigE Stats"),
                        true);
                iSCSIPortStatisticsTabPane.setEnabledAt(
                        iSCSIPortStatisticsTabPane.indexOfTab("Advanced GigE Stats"), true);
                iSCSIPortStatisticsTabPane.setEnabledAt(iSCSIPortStatisticsTabPane.indexOfTab("iSCSI Stats"), true);

            }
            else
            {
                // The tab is disabled before the selection is checked. Its index is 2 because of
                // the addTab order in createMainGUI.
                iSCSIPortStatisticsTabPane.setEnabledAt(iSCSIPortStatisticsTabPane.indexOfTab("iSCSI Stats"), false);
                // Compares the selected index with the iSCSI tab's index. When they match, the
                // selection is moved to index 0.
                if (iSCSIPortStatisticsTabPane.getSelectedIndex() == iSCSIPortStatisticsTabPane
                        .indexOfTab("iSCSI Stats"))
                {

                    iSCSIPortStatisticsTabPane.setSelectedIndex(iSCSIPortStatisticsTabPane
                            .indexOfTab("Basic GigE Stats"));
                }

            }
            // When this runs from modelChanged, updateUI is called again right after, so the
            // delegate is installed twice per event.
            this.updateUI();

        }
    }

    /**
     * Objects that are not ISCSIPort are ignored, so the current port is kept.
     */
    public void setModel(Object obj)
    {
        // instanceof is false for null, so a null argument is ignored just like a non-iSCSI
        // object. The tables are not refreshed here; the next fetch reads the new port.
        if (obj instanceof ISCSIPort)
        {
            this.iscsiPortObj = (ISCSIPort) obj;
        }
    }

    /**
     * Polling loop run on the refresher thread. Each pass sleeps for refreshInterval first, then
     * samples, so the first refresh arrives one interval after startPolling, not immediately. The
     * loop ends when stopPolling sets isStopped or the thread is interrupted.
     */
    public void run()
    {

        while (!isStopped)
        {
            try
            {
                // Logged at debug level on every pass, so one entry appears per interval.
                logger.debug(
                        "[ISCSI Port Statistics Thread:] Started Polling Statistics data.",
                        new Object[0]);
                // The interval is read fresh each pass, so a new combo-box choice takes effect
                // from the next sleep. The default is 30 s (30000 ms).
                Thread.sleep(refreshInterval);
                // Every model call happens here on the refresher thread, before invokeAndWait, so
                // the event-dispatch thread only does assignments and table updates.
                final GigEStatistics latestGigeStats = iscsiPortObj.getGigEStatistics(true);
                // The iSCSI state is captured once in a final local so that the fetch and the
                // event-dispatch block agree for this pass. The iSCSI tab branch checks the switch
                // again, though.
                final boolean iscsiEnabled = switchObj.isISCSIEnabled();
                // Null when iSCSI is off. The event-dispatch block then leaves the collection
                // field and iscsiPortStats unchanged.
                final Collection latestISCSIPortStats = iscsiEnabled ? iscsiPortObj.getISCSIPortStats(true) : null;

                if (!iscsiEnabled)
                {
                    // When iSCSI is off, no iSCSI stats are fetched. Any errors recorded earlier
                    // for ISCSIPortStats are cleared so they do not linger in the error scan
                    // below.
                    iscsiPortObj.clearErrorsFor(ISCSIPortStats.class.getName());
                }
                // Runs on every pass, whether or not iSCSI is enabled. It needs iscsiPortObj to
                // actually be an ISCSIPortImpl, or the cast throws.
                IscsiMainPanel.scanErrorsInDataModel((ISCSIPortImpl)iscsiPortObj);   
                // Read after the samples, so the header time is taken no earlier than the data it
                // labels.
                final String latestDate = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
                // Samples and tables are shared with the event-dispatch thread, so they are
                // updated there.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                // The refresher thread blocks until this body finishes, so the next sleep starts
                // only after the tables are updated. An interrupt during that wait also ends the
                // loop through the InterruptedException branch.
                public void run()
                {
                // The current sample must be shifted into previousGigeStats before it is
                // overwritten. Each delta therefore covers exactly one polling interval.
                previousGigeStats = gigeStats;
                // From here until the next poll, gigeStats is the sample that every GigE getter
                // reads.
                gigeStats = latestGigeStats;
                // This shift is done even when iSCSI is disabled. In that case iscsiPortStats is
                // not refreshed, so previous and current stay the same object.
                previousISCSIPortStats = iscsiPortStats;

                if (iscsiEnabled)
                {
                    // Replaced only when iSCSI is enabled, so a disabled pass keeps the last
                    // collection seen.
                    iscsiPortStatsCollection = latestISCSIPortStats;

                    // A null result leaves both iscsiPortStats and the collection field unchanged
                    // from the last enabled poll.
                    if (iscsiPortStatsCollection != null)
                    {
                        // Only the last element of the collection is kept. Earlier entries are
                        // overwritten on each iteration. An empty or null collection leaves the
                        // previous iscsiPortStats in place.
                        for (Iterator iter = iscsiPortStatsCollection.iterator(); iter.hasNext();)
                        {
                            // Each element must be an ISCSIPortStats. A ClassCastException here
                            // comes back from invokeAndWait wrapped in InvocationTargetException
                            // and is logged by the generic catch.
                            iscsiPortStats = (ISCSIPortStats) iter.next();
                        }
                    }
                }
                // Kept in the field so the last sample time stays available between polls.
                dateValue = latestDate;
                // The title is refreshed from the latest switch time on every poll, so it always
                // matches the sample just taken.
                datePanel.setTitle("GigE Counters (As of: " + dateValue + ")");

                // Only the tab that is currently showing is refreshed. Hidden tabs keep stale
                // values until they are shown and polled, or until updateNVPnlsBasedOnButton runs.
                if (basicGigeStatePnl.isShowing())
                {
                    // With no previous sample there is nothing to subtract from, so absolute
                    // values are shown even when deltas are selected.
                    if (absoluteRBtn.isSelected() || previousGigeStats == null)
                    {
                        // Absolute mode. For example, a received-bytes counter of 3,500,000 is
                        // shown as 3.5 MB.
                        gigeStatsNameValuePanel.updateData(getGeneralValues(false));
                        gigeErrorNameValuePanel.updateData(getTotalErrorValues(false));
                        iscsiNameValuePanel.updateData(getiscsiCountersValues(false));
                    }
                    else
                    {
                        // Delta mode. For example, received bytes going from 1,000,000 to
                        // 3,500,000 over one interval show 2.5 MB.
                        gigeStatsNameValuePanel.updateData(getGeneralValues(true));
                        gigeErrorNameValuePanel.updateData(getTotalErrorValues(true));
                        iscsiNameValuePanel.updateData(getiscsiCountersValues(true));
                    }
                }
                else if (advGigeStatsPnl.isShowing())
                {

                    // Same fallback as the basic tab: the first pass after a start has no previous
                    // sample, so raw values are shown.
                    if (absoluteRBtn.isSelected() || previousGigeStats == null)
                    {
                        // Advanced-tab tables only. The basic-tab tables are left as they were.
                        advGiGeStatsNameValuePanel.updateData(getOverallValues(false));
                        advGiGeErrNameValuePanel.updateData(getErrorValues(false));
                    }
                    else
                    {
                        advGiGeStatsNameValuePanel.updateData(getOverallValues(true));
                        advGiGeErrNameValuePanel.updateData(getErrorValues(true));
                    }
                }
                else if (iscsiPortStatsPnl.isShowing())
                {

                    // The iSCSI tables are only touched when iSCSI is enabled. This matches the
                    // disabled tab, which cannot be selected then.
                    if (switchObj.isISCSIEnabled())
                    {

                        // The fallback test also checks previousISCSIPortStats, which the iSCSI
                        // delta getters dereference directly.
                        if (absoluteRBtn.isSelected() || previousGigeStats == null || previousISCSIPortStats == null)
                        {
                            // Example: iSCSI is enabled after being off since the GUI was built.
                            // On the first poll, previousISCSIPortStats is null, so absolute
                            // values appear. From the second poll on, deltas appear.
                            iscsiStatsNameValuePanelOne.updateData(getiscsiValuesI(false));
                            iscsiFCPNameValuePanel.updateData(getFCPStats(false));
                            iscsiNonFCPNameValuePanel.updateData(getNonFCPStats(false));
                            iscsiFCNameValuePanel.updateData(getFCStats(false));
                        }
                        else
                        {
                            // Both previous samples are known to be non-null here, so the getters
                            // can subtract safely.
                            iscsiStatsNameValuePanelOne.updateData(getiscsiValuesI(true));
                            iscsiFCPNameValuePanel.updateData(getFCPStats(true));
                            iscsiNonFCPNameValuePanel.updateData(getNonFCPStats(true));
                            iscsiFCNameValuePanel.updateData(getFCStats(true));
                        }
                    }
                }
                }
                });

            }
            catch (InterruptedException ex)
            {
                // An interrupt ends this thread. A later startPolling call starts a new one.
                logger.error("[ISCSI Port Statistics Thread:]interrupted.]", new Object[0]);
                // Leaving run lets the thread die. startPolling then sees isNewThread false and a
                // dead thread, and creates a new one.
                return;

            }
            catch (Exception ex)
            {
                // Any other failure, including those thrown inside the invokeAndWait body, is
                // logged, and the loop carries on with the next sleep.
                logger.error("[ISCSI Port Statistics Thread:] Failed to refresh statistics.", ex);
            }
        }
    }

    /**
     * A Thread can be started only once, so isNewThread guards each start(). Later calls clear
     * isStopped and start a fresh thread if the previous one has ended.
     */
    public void startPolling()
    {
        // Cleared first so that a thread still alive from before keeps looping instead of leaving
        // at its next check.
        this.isStopped = false;
        // Example: stopPolling is followed by startPolling while the old thread is still sleeping.
        // The thread is alive, so no new one is made, and because isStopped is false again the old
        // thread simply continues.
        if (!this.isNewThread && !refresher.isAlive())
        {
            // A new Thread object is needed because an ended thread cannot be started again.
            refresher = new Thread(this);
            this.isNewThread = true;
        }
        if (this.isNewThread)
        {
            logger.debug("[ISCSI Port Statistics Thread:] About to do work]", new Object[0]);
            // Thread.start throws IllegalThreadStateException on a second call for the same
            // object, which the isNewThread flag prevents.
            refresher.start();
            // Marks this Thread object as used, so repeated startPolling calls while it runs do
            // nothing.
            this.isNewThread = false;
        }
    }

    /**
     * Returns the Thread object startPolling created most recently. After a restart, a reference
     * obtained earlier points to the ended thread.
     */
    public Thread getPortStatsRefresher()
    {
        return refresher;
    }

    /**
     * This only raises the flag. The loop notices it after the current sleep and sample finish, up
     * to one full interval later. isNewThread is also cleared, so startPolling only starts a new
     * thread once this one has ended.
     */
    public void stopPolling()
    {
        // The loop reads this volatile flag only at the top of each pass, after the sleep and
        // sample.
        this.isStopped = true;
        // With this flag false, the next startPolling starts a thread only if the current one is
        // no longer alive.
        this.isNewThread = false;
        logger
                .debug(
                        "[ISCSI Port Statistics Thread:]Stopped polling iSCSI port statistics data].",
                        new Object[0]);
    }

    /**
     * On the first call, stats are loaded before the GUI is built because the table builders read
     * gigeStats and iscsiPortStats. Later calls reload and refresh the existing tables. In both
     * cases previous is set equal to current, so deltas start at zero.
     */
    public void loadGUIComponents(GigEPort obj)
    {
        // The cast fails for a port that is not an ISCSIPort, before any state is touched.
        iscsiPortObj = (ISCSIPort) obj;
        if (this.isLodingFirstTime)
        {
           
            // isLodingFirstTime is still true here, so loadStatsDetails fetches with false.
            loadStatsDetails();
            // Copying the fresh sample into "previous" makes the first delta view show zeros
            // instead of failing on null.
            previousGigeStats = gigeStats;
            previousISCSIPortStats = iscsiPortStats;
            // Built only after the samples exist, because every table is filled with data as it is
            // constructed.
            this.createMainGUI();
            // Cleared after the build, so later calls take the refresh branch and later fetches
            // pass true.
            this.isLodingFirstTime = false;
        }
        else
        {

            // The flag is now false, so this fetch passes true to the port object.
            this.loadStatsDetails();
            // Port info is refreshed here because the port object may have been replaced by the
            // argument.
            iscsiInfoNameValuePanel.updateData(getiSCSIPortInfo());
            // Resetting previous here makes the first delta after a reload read zero on every row.
            previousGigeStats = gigeStats;
            previousISCSIPortStats = iscsiPortStats;
            // Refreshes every tab, not only the visible one, in the current mode.
            updateNVPnlsBasedOnButton();
        }

    }

    /**
     * Refreshes every table, not just the visible tab, in absolute or delta mode according to the
     * radio button. iSCSI tables are skipped when iSCSI is disabled, so their getters never touch
     * iscsiPortStats in that case.
     */
    public void updateNVPnlsBasedOnButton()
    {
        // Example: in absolute mode with iSCSI off, the four iSCSI tables keep whatever they last
        // showed, while the five GigE tables are refilled.
        if (absoluteRBtn.isSelected())
        {
            // Skipping the iSCSI tables when iSCSI is off matches the disabled tab, which cannot
            // be shown then.
            if (switchObj.isISCSIEnabled())
            {

                iscsiStatsNameValuePanelOne.updateData(getiscsiValuesI(false));
                iscsiFCPNameValuePanel.updateData(getFCPStats(false));
                iscsiNonFCPNameValuePanel.updateData(getNonFCPStats(false));
                iscsiFCNameValuePanel.updateData(getFCStats(false));
            }
            // The GigE tables are always refilled, so gigeStats must be non-null when this is
            // called.
            gigeStatsNameValuePanel.updateData(getGeneralValues(false));
            gigeErrorNameValuePanel.updateData(getTotalErrorValues(false));
            iscsiNameValuePanel.updateData(getiscsiCountersValues(false));
            advGiGeStatsNameValuePanel.updateData(getOverallValues(false));
            advGiGeErrNameValuePanel.updateData(getErrorValues(false));
        }
        else
        {
            // In delta mode both previous samples are read. loadGUIComponents sets them equal to
            // the current ones, and the polling loop shifts them each pass.
            if (switchObj.isISCSIEnabled())
            {
                iscsiStatsNameValuePanelOne.updateData(getiscsiValuesI(true));
                iscsiFCPNameValuePanel.updateData(getFCPStats(true));
                iscsiNonFCPNameValuePanel.updateData(getNonFCPStats(true));
                iscsiFCNameValuePanel.updateData(getFCStats(true));
            }
            // Delta path for the GigE tables. It relies on previousGigeStats being non-null.
            gigeStatsNameValuePanel.updateData(getGeneralValues(true));
            gigeErrorNameValuePanel.updateData(getTotalErrorValues(true));
            iscsiNameValuePanel.updateData(getiscsiCountersValues(true));
            advGiGeStatsNameValuePanel.updateData(getOverallValues(true));
            advGiGeErrNameValuePanel.updateData(getErrorValues(true));
        }
    }

    /**
     * Same as updateNVPnlsBasedOnButton but only for the GigE tables. The argument is not used;
     * the current gigeStats sample is shown.
     */
    public void updateGiGeStatsView(GigEPort obj)
    {
        // Reads absoluteRBtn, so it must not be called before createGiGeCounterPanel has created
        // the button.
        if (absoluteRBtn.isSelected())
        {
            gigeStatsNameValuePanel.updateData(getGeneralValues(false));
            gigeErrorNameValuePanel.updateData(getTotalErrorValues(false));
            iscsiNameValuePanel.updateData(getiscsiCountersValues(false));
            advGiGeStatsNameValuePanel.updateData(getOverallValues(false));
            advGiGeErrNameValuePanel.updateData(getErrorValues(false));
        }
        else
        {
            gigeStatsNameValuePanel.updateData(getGeneralValues(true));
            gigeErrorNameValuePanel.updateData(getTotalErrorValues(true));
            iscsiNameValuePanel.updateData(getiscsiCountersValues(true));
            advGiGeStatsNameValuePanel.updateData(getOverallValues(true));
            advGiGeErrNameValuePanel.updateData(getErrorValues(true));
        }

    }

    /**
     * A fixed label, the same for every port.
     */
    public String toString()
    {
        return ("Port Statistics");
    }

    /**
     * Builds the counter header and the three stat tabs. The tab titles here are the keys that
     * updateiSCSIStatisticTabedPane looks up. The tab pane is stored before that call so the iSCSI
     * tab starts in the right enabled state.
     */
    private void createMainGUI()
    {

        // Root of the built GUI. The header goes NORTH and the tab pane CENTER, and then the whole
        // root is added to this panel.
        JPanel mainPnl = new JPanel(new BorderLayout());
        JTabbedPane basicGiGeStatsTbPane;
        JScrollPane giGeBasicscrollPane;
        JScrollPane giGeAdvScrollPane;
        JScrollPane iscsiStatsScrollPane;

        // Built first because it creates absoluteRBtn, sets refreshInterval and assigns datePanel,
        // which the refresh paths rely on.
        JPanel titlePanel = createGiGeCounterPanel();
        mainPnl.add(titlePanel, BorderLayout.NORTH);

        basicGiGeStatsTbPane = new JTabbedPane();
        // The field keeps the inner panel, not the scroll pane, because run() checks its isShowing
        // to decide which tab to refresh.
        basicGigeStatePnl = getBasicTabPanel();
        giGeBasicscrollPane = new JScrollPane(basicGigeStatePnl);
        // Same pattern as the basic tab: the field is what run() tests for visibility.
        advGigeStatsPnl = getAdvancedTabPanel();
        giGeAdvScrollPane = new JScrollPane(advGigeStatsPnl);
        // getISCSIPortStatsPanel reassigns basicPanel, so afterwards that field refers to the
        // iSCSI tab's panel, not the basic tab's.
        iscsiPortStatsPnl = getISCSIPortStatsPanel();
        iscsiStatsScrollPane = new JScrollPane(iscsiPortStatsPnl);

        // The order of these calls fixes the tab indexes: Basic at 0, Advanced at 1, iSCSI at 2.
        basicGiGeStatsTbPane.addTab("Basic GigE Stats", giGeBasicscrollPane);
        basicGiGeStatsTbPane.addTab("Advanced GigE Stats", giGeAdvScrollPane);
       
        basicGiGeStatsTbPane.addTab("iSCSI Stats", iscsiStatsScrollPane);
        
        // With BorderLayout CENTER, the tab pane takes all the space the header leaves.
        mainPnl.add(basicGiGeStatsTbPane, BorderLayout.CENTER);

        // This panel itself uses BorderLayout from the constructor, so the root fills it.
        add(mainPnl, BorderLayout.CENTER);

        // Stored only after all three tabs exist, so the enable/disable lookups in the next call
        // find every title.
        iSCSIPortStatisticsTabPane = basicGiGeStatsTbPane;
        // Applies the switch's current iSCSI state to the new tab pane right away, before any
        // model event arrives.
        updateiSCSIStatisticTabedPane();
    }

    /**
     * Builds a section heading: a gradient strip holding the given text, inside a transparent
     * panel with a BTitleBorder.
     */
    private JPanel createTitlePanel(String title)
    {
        JPanel northPnl = new JPanel(new BorderLayout());
        JPanel fcPortStatsTitlePnl = new GradientPanel(new BorderLayout());
        fcPortStatsTitlePnl.add(new JLabel(title), BorderLayout.CENTER);
        // Empty border padding of 3, 4, 3 and 1 pixels for top, left, bottom and right around the
        // heading text.
        fcPortStatsTitlePnl.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 1));
        northPnl.add(BorderLayout.NORTH, fcPortStatsTitlePnl);
        // The outer panel carries the decorative border, and the inner gradient strip carries the
        // padding.
        northPnl.setBorder(new BTitleBorder());
        // Non-opaque, so the parent's background shows through around the strip.
        northPnl.setOpaque(false);
        return northPnl;
    }

    /**
     * Returns a titled border with the title at the left. Callers attach it to wrapper panels.
     */
    private TitledBorder createBorderWithTitle(String title)
    {
        TitledBorder border;
        border = BorderFactory.createTitledBorder(title);

        border.setTitleJustification(TitledBorder.LEFT);

        return border;
    }

    /**
     * Builds the header with port info, the Clear Counter button, the absolute/delta radio pair
     * and the interval chooser. Absolute is selected by default. It also sets refreshInterval and
     * datePanel, which run() needs before polling.
     */
    private JPanel createGiGeCounterPanel()
    {
        JPanel gigeCountersPnl = new JPanel(new BorderLayout());
        JPanel iscsiGigECountersPnl = new JPanel();
        GridBagLayout gblayout = null;
        GridBagConstraints gbc = null;

        gblayout = new GridBagLayout();
        iscsiGigECountersPnl.setLayout(gblayout);
        gbc = new GridBagConstraints();

        // Created empty and filled on the next step. Later refreshes of this table go through
        // loadGUIComponents.
        iscsiInfoNameValuePanel = new BPropertyTable("iSCSI Port Information", new String[0][0], false);
        // Reads the current port object, so iscsiPortObj must be set before the header is built.
        iscsiInfoNameValuePanel.updateData(getiSCSIPortInfo());

        // One GridBagConstraints object is reused for every header component, so each field that
        // matters must be set again before each setConstraints call.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        // weightx is assigned twice in a row, and the later value 0.1 is the one the info table
        // gets.
        gbc.weightx = 0.1;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(0, 2, 0, 0);
        // A preferred size of 200 by 120 pixels reserves room for the two info rows.
        iscsiInfoNameValuePanel.setPreferredSize(new Dimension(200, 120));
        gblayout.setConstraints(iscsiInfoNameValuePanel, gbc);
        iscsiGigECountersPnl.add(iscsiInfoNameValuePanel);

        // Constraints for the Clear Counter button: column 2, row 4, not stretched.
        gbc.insets = new Insets(2, 0, 0, 0);
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Clear Counter resets the counters, reloads them, then refreshes all tables. "Previous"
        // is not reset, so the next delta is measured against the pre-clear sample, and getDelta
        // reports its magnitude.
        final JButton clearCntBtn = new JButton("Clear Counter");
        // Alt+C triggers the button from the keyboard.
        clearCntBtn.setMnemonic('C');
        clearCntBtn.setActionCommand("ClearCounter");

        // Runs on the event-dispatch thread, so the model calls below block the UI until they
        // return.
        clearCntBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The counters are cleared both on the port object and through PortController
                    // before being read back.
                    iscsiPortObj.clearStatistics();
                    PortController.clearStatistics(iscsiPortObj);
                    // Loads the post-clear sample into the current fields. isLodingFirstTime is
                    // false by now, so the fetch passes true.
                    loadStatsDetails();
                    // Refreshes every tab in the current mode, not only the visible one.
                    updateNVPnlsBasedOnButton();
                  
                }
                catch (Exception exm)
                {
                    logger.error("Failed to clear the statistics", exm);
                    logException(exm);
                }
            }
        });
        
        try
        {
            // The renderer ties the button to the "PA_ClearStats_Action" permission. If creating
            // it fails, the button is still added.
            r_clearStatsBtn = new DefaultUIContextRenderer(clearCntBtn, "PA_ClearStats_Action");
            // beforeActive is called straight after construction. finalize later calls the
            // matching afterDeactive.
            r_clearStatsBtn.beforeActive();
        }
        catch (Exception exception)
        {
            // Only the message is logged here, and the full exception is forwarded to the applet's
            // error handler.
            logger.error("Failed to instantiate the renderer..:{0}", new Object[] {exception.getMessage()});
            logException(exception);
        }
        // The button is placed even if the renderer could not be created.
        gblayout.setConstraints(clearCntBtn, gbc);
        iscsiGigECountersPnl.add(clearCntBtn);

        // The group makes the two radio buttons exclusive, so selecting one deselects the other.
        ButtonGroup radioBG = new ButtonGroup();

        absoluteRBtn = new JRadioButton();
        absoluteRBtn.setText("Show Absolute Values");

        radioBG.add(absoluteRBtn);
        // Absolute mode is the default, so the first table fill and the first poll show raw
        // counters.
        absoluteRBtn.setSelected(true);
        // The listener is attached after setSelected(true), so the initial selection does not
        // trigger a table refresh before any table exists.
        absoluteRBtn.addItemListener(new RadioButtonItemListener());
        // Absolute radio button at column 0, row 4, stretched both ways with horizontal weight
        // 1.0.
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, 2, 0, 0);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gblayout.setConstraints(absoluteRBtn, gbc);
        iscsiGigECountersPnl.add(absoluteRBtn);

        // Wrapper that keeps the label and combo box together at the left of their grid cell.
        JPanel indexPnl = new JPanel(new BorderLayout());
        JPanel refreshValuePnl = new JPanel();
        JLabel refresheValueLbl = new JLabel("Update Interval in Secs");
        refreshValuePnl.add(refresheValueLbl);
        // The choices are seconds. The selected text is multiplied by 1000 to get milliseconds,
        // for example "45" becomes 45000.
        String data[] = { "15", "30", "45", "60", "75", "90", "105", "120" };
        // A raw JComboBox holding the string choices. Its selected index maps straight back into
        // the data array.
        final JComboBox box = new JComboBox(data);
        refreshValuePnl.add(box);
        // Index 1 selects "30", so polling starts at 30000 ms.
        box.setSelectedIndex(1);
        // Example: index 1 gives "30", and 30 × 1000 gives 30000 ms.
        refreshInterval = (Long.parseLong(data[box.getSelectedIndex()])) * 1000;
        // Fires on each selection. The data array and the box are captured by the anonymous class.
        box.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // Recomputed from the selected index. The product stays in long arithmetic, so 120
                // seconds gives 120000 ms without any overflow concern.
                refreshInterval = (Long.parseLong(data[box.getSelectedIndex()])) * 1000;
            }
        });

        // The interval chooser sits at column 1, row 4, beside the absolute radio button, and
        // takes most of the spare width.
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.9;
        gbc.anchor = GridBagConstraints.NORTH;
        gblayout.setConstraints(indexPnl, gbc);
        indexPnl.add(refreshValuePnl, BorderLayout.WEST);
        iscsiGigECountersPnl.add(indexPnl);

        // No listener call happens here, because nothing selects this button until the user does.
        JRadioButton deltaRBtn = new JRadioButton();
        deltaRBtn.addItemListener(new RadioButtonItemListener());

        deltaRBtn.setText("Show Deltas");

        // Added to the same group as the absolute button, so choosing it deselects absolute and
        // fires both listeners.
        radioBG.add(deltaRBtn);
        gbc.gridx = 0;
        // Row 5, spanning two columns, below the absolute button and the interval chooser.
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(0, 5, 10, 0);
        gblayout.setConstraints(deltaRBtn, gbc);
        iscsiGigECountersPnl.add(deltaRBtn);

        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        // An empty panel with weighty 1.0 that soaks up extra vertical space in the header grid.
        JPanel tPnl = new JPanel();
        gblayout.setConstraints(tPnl, gbc);
        iscsiGigECountersPnl.add(tPnl);

        // The grid goes into the CENTER of the BorderLayout wrapper, which datePanel then wraps.
        gigeCountersPnl.add(iscsiGigECountersPnl, BorderLayout.CENTER);
        // The initial title uses getSwitchTime. Each poll replaces it with getLatestSwitchTime.
        datePanel = new TitledPanel(gigeCountersPnl, "GigE Counters (As of: "
                + SwitchTimeInfoHandler.getInstance().getSwitchTime() + ")");
        // The empty border removes any padding around the header wrapper.
        datePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The caller adds the returned header at NORTH.
        return datePanel;
    }

    /**
     * Releases the renderer set up in createGiGeCounterPanel. Reaching this code assumes the GUI
     * was built; otherwise r_clearStatsBtn is null.
     */
    protected void finalize() throws Throwable
    {
        // Called by the garbage collector, on a thread it chooses, and not on the event-dispatch
        // thread.
        r_clearStatsBtn.afterDeactive();
        // The superclass finalize runs after the renderer is released.
        super.finalize();
    }

    /**
     * When the slot number is nonzero, the port is shown as "slot/port", for example slot 2 gives
     * "2/" followed by the port's toString. Slot 0 shows the port alone.
     */
    private Object[][] getiSCSIPortInfo()
    {
        // getSlotNumber is called twice, once for the test and once for the text.
        if (iscsiPortObj.getSlotNumber() != 0)
        {
            // Example: slot 2 and a port whose toString is "5" give "2/5".
            portNum = String.valueOf(iscsiPortObj.getSlotNumber()) + "/" + iscsiPortObj.toString();
        }
        else
        {
            portNum = iscsiPortObj.toString();
        }
        // Example: getSpeed returning 1 gives the row "1 Gb/s". Only two rows are produced, so the
        // table's preferred height is fixed.
        return new Object[][] { { "Port Number", portNum },
                { "Speed", String.valueOf(iscsiPortObj.getSpeed()) + " Gb/s" } };

    }

    private JPanel getBasicTabPanel()
    {

        // Constraints are passed with each add call, so the layout of BPanel must honour
        // GridBagConstraints.
        basicPanel = new BPanel();
        GridBagConstraints gbcons = new GridBagConstraints();
        // The heading sits at column 1, row 0, and spans two columns over the stats and errors
        // tables.
        gbcons.gridx = 1;
        gbcons.gridy = 0;
        gbcons.gridheight = 1;
        gbcons.gridwidth = 2;
        gbcons.fill = GridBagConstraints.HORIZONTAL;
        gbcons.anchor = GridBagConstraints.NORTH;
        gbcons.weightx = 1.0;
        JPanel giGeCountersTitleLbl = createTitlePanel(" GigE Counters");
        basicPanel.add(giGeCountersTitleLbl, gbcons);
        gbcons.gridx = 1;
        gbcons.gridy = 1;
        gbcons.gridheight = 1;
        gbcons.gridwidth = 1;
        gbcons.fill = GridBagConstraints.HORIZONTAL;
        gbcons.anchor = GridBagConstraints.NORTHWEST;
        gbcons.weightx = 1.0;
        gbcons.insets = new Insets(0, 1, 0, 0);
        JPanel memberValuesRoleLbl = new JPanel(new BorderLayout());

        // Built empty and filled at once in absolute mode, so the first view of the tab shows raw
        // totals.
        gigeStatsNameValuePanel = new BPropertyTable("GigE Stats", new String[0][0], false);
        gigeStatsNameValuePanel.updateData(getGeneralValues(false));
        memberValuesRoleLbl.add(gigeStatsNameValuePanel, BorderLayout.WEST);
        // Preferred size 200 by 135 pixels. The errors table beside it uses the same size so the
        // two rows line up.
        gigeStatsNameValuePanel.setPreferredSize(new Dimension(200, 135));
        basicPanel.add(gigeStatsNameValuePanel, gbcons);

        // The errors table goes in column 2 of the same row as the stats table.
        gbcons.gridx = 2;
        gbcons.gridy = 1;
        gbcons.gridheight = 1;
        gbcons.gridwidth = 1;
        gbcons.insets = new Insets(0, 1, 0, 0);
        gbcons.fill = GridBagConstraints.HORIZONTAL;
        gbcons.anchor = GridBagConstraints.NORTHWEST;
        gbcons.weightx = 1.0;
        JPanel fcUnitsRoleInfoLbl = new JPanel(new BorderLayout());
        // Holds only the single Total Errors row from getTotalErrorValues.
        gigeErrorNameValuePanel = new BPropertyTable("GiGE Errors", new String[0][0], false);
        gigeErrorNameValuePanel.updateData(getTotalErrorValues(false));
        fcUnitsRoleInfoLbl.add(gigeErrorNameValuePanel, BorderLayout.WEST);
        gigeErrorNameValuePanel.setPreferredSize(new Dimension(200, 135));
        basicPanel.add(gigeErrorNameValuePanel, gbcons);

        // Second heading at row 2, again spanning both columns.
        gbcons.gridx = 1;
        gbcons.gridy = 2;
        gbcons.gridheight = 1;
        gbcons.gridwidth = 2;
        gbcons.fill = GridBagConstraints.HORIZONTAL;
        gbcons.insets = new Insets(0, 0, 0, 0);
        gbcons.anchor = GridBagConstraints.NORTH;
        gbcons.weightx = 1.0;
        JPanel fcIODevicesTitleLbl = createTitlePanel("iSCSI Counters");
        basicPanel.add(fcIODevicesTitleLbl, gbcons);

        // The IP error table at row 3 spans both columns under its heading.
        gbcons.gridx = 1;
        gbcons.gridy = 3;
        gbcons.gridheight = 1;
        gbcons.gridwidth = 2;
        gbcons.fill = GridBagConstraints.HORIZONTAL;
        gbcons.anchor = GridBagConstraints.NORTHWEST;
        gbcons.weightx = 1.0;
        gbcons.insets = new Insets(0, 1, 0, 0);
        // Filled from the GigE sample, so it shows values even when iSCSI is disabled.
        iscsiNameValuePanel = new BPropertyTable("IP Stats", new String[0][0], false);
        iscsiNameValuePanel.updateData(getiscsiCountersValues(false));
        iscsiNameValuePanel.setPreferredSize(new Dimension(200, 135));
        basicPanel.add(iscsiNameValuePanel, gbcons);

        // Placing the grid NORTH in a BorderLayout keeps it at the top when the scroll pane is
        // taller.
        JPanel basicTabMainPanel = new JPanel(new BorderLayout());
        basicTabMainPanel.add(basicPanel, BorderLayout.NORTH);
        return basicTabMainPanel;
    }

    private JPanel getAdvancedTabPanel()
    {
        JPanel advTabMainPanel = new JPanel(new BorderLayout());
        advancedPanel = new JPanel();
        GridBagConstraints advGBCons = null;
        // Unlike the basic tab, the layout is set explicitly here.
        advancedPanel.setLayout(new GridBagLayout());
        advGBCons = new GridBagConstraints();
        advGBCons.gridheight = 1;
        advGBCons.gridwidth = 2;
        advGBCons.gridx = 1;
        advGBCons.gridy = 0;
        advGBCons.fill = GridBagConstraints.HORIZONTAL;
        advGBCons.weightx = 1.0;
        advGBCons.anchor = GridBagConstraints.NORTHWEST;
        // The heading is wrapped in a BPanel that spans both columns of row 0.
        BPanel topPanel = new BPanel();
        topPanel.setLayout(new BorderLayout());
        JPanel titlePanel = createTitlePanel(" GigE Counters");
        topPanel.add(titlePanel, BorderLayout.NORTH);
        advancedPanel.add(topPanel, advGBCons);

        advGBCons.gridheight = 1;
        advGBCons.gridwidth = 1;
        advGBCons.gridx = 1;
        advGBCons.gridy = 1;
        advGBCons.fill = GridBagConstraints.HORIZONTAL;
        // weightx 0 for both tables, so they keep their preferred width instead of stretching.
        advGBCons.weightx = 0;

        advGiGeStatsNameValuePanel = new BPropertyTable("GigE Stats", new String[0][0], false);
        advGiGeStatsNameValuePanel.updateData(getOverallValues(false));
        // 290 by 295 pixels, matching the errors table next to it.
        advGiGeStatsNameValuePanel.setPreferredSize(new Dimension(290, 295));
        advancedPanel.add(advGiGeStatsNameValuePanel, advGBCons);

        // Reuses the constraints and only moves to column 2, so the width, height and weight carry
        // over.
        advGBCons.gridx = 2;
        advGBCons.gridy = 1;

        // Filled with the twelve rows from getErrorValues.
        advGiGeErrNameValuePanel = new BPropertyTable("GigE Errors", new String[0][0], false);
        advGiGeErrNameValuePanel.updateData(getErrorValues(false));
        advGiGeErrNameValuePanel.setPreferredSize(new Dimension(290, 295));
        advancedPanel.add(advGiGeErrNameValuePanel, advGBCons);

        // Placed NORTH, like the basic tab, so the grid stays at the top of the scroll area.
        JPanel advTabpanel = new JPanel(new BorderLayout());
        advTabpanel.add(advancedPanel, BorderLayout.NORTH);
        return advTabpanel;
    }

    private JPanel getISCSIPortStatsPanel()
    {

        // Replaces the basic tab's panel in the shared field. The earlier panel is still held by
        // its own wrapper.
        basicPanel = new BPanel();
        basicPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbcons = new GridBagConstraints();
        gbcons.gridx = 1;
        gbcons.gridy = 0;
        gbcons.gridheight = 1;
        // The heading spans three columns, covering the tall table and the column of three smaller
        // tables.
        gbcons.gridwidth = 3;
        gbcons.fill = GridBagConstraints.HORIZONTAL;
        gbcons.anchor = GridBagConstraints.NORTH;
        gbcons.weightx = 1.0;
        JPanel giGeCountersTitleLbl = createTitlePanel("iSCSI counters");
        basicPanel.add(giGeCountersTitleLbl, gbcons);
        gbcons.gridx = 1;
        gbcons.gridy = 1;
        // gridheight 2 lets the twenty-row iSCSI table span rows 1 and 2 in column 1.
        gbcons.gridheight = 2;
        gbcons.gridwidth = 1;
        gbcons.fill = GridBagConstraints.HORIZONTAL;
        gbcons.anchor = GridBagConstraints.NORTHWEST;
        gbcons.weightx = 1.0;
        gbcons.insets = new Insets(0, 1, 0, 0);
        JPanel memberValuesRoleLbl = new JPanel(new BorderLayout());

        // Filled with zero rows when iSCSI is off, so building this tab never needs a non-null
        // iscsiPortStats.
        iscsiStatsNameValuePanelOne = new BPropertyTable("iSCSI Stats", new String[0][0], false);
        iscsiStatsNameValuePanelOne.updateData(getiscsiValuesI(false));
        memberValuesRoleLbl.add(iscsiStatsNameValuePanelOne, BorderLayout.WEST);
        TitledBorder titleBorder1 = createBorderWithTitle("iSCSI Stats");
        JPanel titledPanel1 = new JPanel(new BorderLayout());
        titledPanel1.add(memberValuesRoleLbl, BorderLayout.NORTH);
        titledPanel1.setBorder(titleBorder1);
        // 310 by 460 pixels, tall enough for twenty rows.
        iscsiStatsNameValuePanelOne.setPreferredSize(new Dimension(310, 460));
        basicPanel.add(iscsiStatsNameValuePanelOne, gbcons);

        // FCP table at column 2, row 1, the top of the right-hand column.
        gbcons.gridx = 2;
        gbcons.gridy = 1;
        gbcons.gridheight = 1;
        gbcons.gridwidth = 1;
        gbcons.insets = new Insets(0, 1, 0, 0);
        gbcons.fill = GridBagConstraints.HORIZONTAL;
        gbcons.anchor = GridBagConstraints.NORTHWEST;
        gbcons.weightx = 1.0;
        JPanel FCPRoleInfoLbl = new JPanel(new BorderLayout());

        JPanel fcpInnerPnl = new JPanel(new BorderLayout());

        iscsiFCPNameValuePanel = new BPropertyTable("FCP Stats", new String[0][0], false);
        // Three rows, or three zero rows when iSCSI is disabled.
        iscsiFCPNameValuePanel.updateData(getFCPStats(false));
        FCPRoleInfoLbl.add(iscsiFCPNameValuePanel, BorderLayout.WEST);
        TitledBorder titleBorder2 = createBorderWithTitle("FCP Stats");
        iscsiFCPNameValuePanel.setPreferredSize(new Dimension(200, 152));
        fcpInnerPnl.setBorder(titleBorder2);
        fcpInnerPnl.add(FCPRoleInfoLbl, BorderLayout.NORTH);
        // The table itself goes into the grid, with the constraints set above.
        basicPanel.add(iscsiFCPNameValuePanel, gbcons);

        // Non-FCP table at column 2, row 3, under the FC table at row 2.
        gbcons.gridx = 2;
        gbcons.gridy = 3;
        gbcons.gridheight = 1;
        gbcons.gridwidth = 1;
        // The negative top inset of -153 pulls this table up by roughly the 152-pixel height of
        // the row above, so it sits beside the tall iSCSI table instead of below it.
        gbcons.insets = new Insets(-153, 1, 0, 0);
        gbcons.fill = GridBagConstraints.HORIZONTAL;
        gbcons.anchor = GridBagConstraints.NORTHWEST;
        gbcons.weightx = 1.0;
        JPanel NONFcpRoleInfoLbl = new JPanel(new BorderLayout());

        JPanel nonFCPinnerpnl = new JPanel(new BorderLayout());

        iscsiNonFCPNameValuePanel = new BPropertyTable("Non FCP Stats", new String[0][0], false);
        // Two rows: non-FCP PDUs in and out.
        iscsiNonFCPNameValuePanel.updateData(getNonFCPStats(false));
        NONFcpRoleInfoLbl.add(iscsiNonFCPNameValuePanel, BorderLayout.WEST);
        TitledBorder titleBorder5 = createBorderWithTitle("Non FCP Stats");
        iscsiNonFCPNameValuePanel.setPreferredSize(new Dimension(200, 152));
        nonFCPinnerpnl.setBorder(titleBorder5);
        nonFCPinnerpnl.add(NONFcpRoleInfoLbl, BorderLayout.NORTH);
        basicPanel.add(iscsiNonFCPNameValuePanel, gbcons);

        // FC table at column 2, row 2, between the FCP and non-FCP tables. The insets return to
        // normal here.
        gbcons.gridx = 2;
        gbcons.gridy = 2;
        gbcons.gridheight = 1;
        gbcons.gridwidth = 1;
        gbcons.insets = new Insets(0, 1, 0, 0);
        gbcons.fill = GridBagConstraints.HORIZONTAL;
        gbcons.anchor = GridBagConstraints.NORTHWEST;
        gbcons.weightx = 1.0;

        JPanel FCRoleInfoLbl = new JPanel(new BorderLayout());

        JPanel fcinnerpnl = new JPanel(new BorderLayout());

        iscsiFCNameValuePanel = new BPropertyTable("FC Stats", new String[0][0], false);
        // Five rows, or five zero rows when iSCSI is disabled.
        iscsiFCNameValuePanel.updateData(getFCStats(false));
        FCRoleInfoLbl.add(iscsiFCNameValuePanel, BorderLayout.WEST);
        TitledBorder titleBorder3 = createBorderWithTitle("FC Stats");
        iscsiFCNameValuePanel.setPreferredSize(new Dimension(200, 152));
        fcinnerpnl.add(iscsiFCNameValuePanel, BorderLayout.NORTH);
        basicPanel.add(iscsiFCNameValuePanel, gbcons);

        // Same NORTH placement as the other tabs.
        JPanel basicTabMainPanel = new JPanel(new BorderLayout());

        basicTabMainPanel.add(basicPanel, BorderLayout.NORTH);
        return basicTabMainPanel;
    }

    /**
     * On the first load, stats are requested with false; after that, with true. The flag is passed
     * through to the port object unchanged. Any failure is logged and reported, and the old
     * samples stay in place.
     */
    private void loadStatsDetails()
    {

        try
        {
            // The only difference between the two branches is the boolean handed to the two fetch
            // calls.
            if (isLodingFirstTime)
            {
                // Fetched whether or not iSCSI is enabled. The GigE tables always need a sample.
                gigeStats = iscsiPortObj.getGigEStatistics(false);
                // When iSCSI is off, iscsiPortStats and the collection keep whatever they held
                // before, which may be null.
                if (switchObj.isISCSIEnabled())
                {
                    iscsiPortStatsCollection = iscsiPortObj.getISCSIPortStats(false);

                    // Runs only when iSCSI is enabled here, unlike the polling loop, which scans
                    // on every pass.
                    IscsiMainPanel.scanErrorsInDataModel((ISCSIPortImpl)iscsiPortObj);
                    // A null collection leaves iscsiPortStats untouched.
                    if (iscsiPortStatsCollection != null)
                    {
                        for (Iterator iter = iscsiPortStatsCollection.iterator(); iter.hasNext();)
                        {
                            // As in run(), the last element of the collection becomes
                            // iscsiPortStats.
                            iscsiPortStats = (ISCSIPortStats) iter.next();
                        }
                    }
                }
            }
            else
            {
                // Later loads, including those after Clear Counter, fetch with true.
                gigeStats = iscsiPortObj.getGigEStatistics(true);
                if (switchObj.isISCSIEnabled())
                {

                    // Same handling as the first load, only with the true argument.
                    iscsiPortStatsCollection = iscsiPortObj.getISCSIPortStats(true);

                    IscsiMainPanel.scanErrorsInDataModel((ISCSIPortImpl)iscsiPortObj);
                    if (iscsiPortStatsCollection != null)
                    {
                        for (Iterator iter = iscsiPortStatsCollection.iterator(); iter.hasNext();)
                        {
                            // Each element must be an ISCSIPortStats. A ClassCastException lands
                            // in the catch below.
                            iscsiPortStats = (ISCSIPortStats) iter.next();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // The log line carries no exception details. Those are reported through logException
            // instead.
            logger.error("Failed to load the stats details", new Object[0]);
            logException(e);
        }
    }

    /**
     * Forwards errors to the main panel of the top-level applet. The top-level parent must be an
     * IscsiAdminApplet, or the cast throws.
     */
    private void logException(Exception e)
    {
        // The applet is found through GUIServices' top-level parent.
        IscsiAdminApplet iscsiAdminApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
        // handleError on the main panel decides how the error is shown.
        iscsiAdminApplet.getMainPanel().handleError(e);
    }

    /**
     * When iSCSI is disabled, fixed zero rows are returned without reading iscsiPortStats, which
     * may still be null then. Delta mode needs a non-null previousISCSIPortStats.
     */
    private Object[][] getNonFCPStats(boolean useDeltas)
    {
        // Starts as null and is always replaced by one of the three branches before being
        // returned.
        Object[][] data = (Object[][]) null;
        
        // The iSCSI state is read live from the switch, not from the state captured by the polling
        // pass.
        if (!switchObj.isISCSIEnabled())
        {
            data = new Object[][] { { "Non FCP in PDU :", "0" }, 
                                    { "Non FCP out PDU :", "0" } 
                                   };
        }
        else if (!useDeltas)
        {
            // Absolute mode reads only iscsiPortStats, so it needs a non-null current sample but
            // no previous one.
            data = new Object[][] { { "Non FCP in PDU :", Long.toString(iscsiPortStats.getNonFcpInPdu()) },
                    { "Non FCP out PDU :", Long.toString(iscsiPortStats.getNonFcpOutPdu()) } };

        }
        else
        {
            // Each row is the absolute difference of one counter, for example 40 in the previous
            // sample and 55 now gives 15.
            data = new Object[][] {
                    { "Non FCP in PDU :", Long.toString(getDelta(previousISCSIPortStats.getNonFcpInPdu(),
                            iscsiPortStats.getNonFcpInPdu())) },
                    { "Non FCP out PDU :", Long.toString(getDelta(previousISCSIPortStats.getNonFcpOutPdu(),
                            iscsiPortStats.getNonFcpOutPdu())) } };

        }
        // Always two rows, so the table's row count is the same in every mode.
        return data;
    }

    /**
     * Same disabled-iSCSI rule as getNonFCPStats: zero rows are returned without touching the
     * stats objects.
     */
    private Object[][] getFCStats(boolean useDeltas)
    {
        // Same three-branch structure as the non-FCP getter, with five FC rows.
        Object[][] data = (Object[][]) null;
        if (!switchObj.isISCSIEnabled())
        {
            // Zero rows use the same labels as the live rows, so the table keeps its shape when
            // iSCSI is toggled.
            data = new Object[][] { { "FC Data In :",      "0" }, 
                                    { "FC Data Out :",     "0" },
                                    { "FC XFer Ready :",   "0" },
                                    { "FC Response :",     "0" },
                                    { "FC Error PDU :",    "0" } 
                                  };
        }
        else if (!useDeltas)
        {
            // Absolute FC counters, read from the current iSCSI sample only.
            data = new Object[][] { { "FC Data In :", Long.toString(iscsiPortStats.getFcDataIn()) },
                    { "FC Data Out :", Long.toString(iscsiPortStats.getFcDataOut()) },
                    { "FC XFer Ready :", Long.toString(iscsiPortStats.getFcXferRdy()) },
                    { "FC Response :", Long.toString(iscsiPortStats.getFcRsp()) },
                    { "FC Error PDU :", Long.toString(iscsiPortStats.getFcErrorPdu()) } };
        }
        else
        {
            // Delta rows need both iSCSI samples to be non-null.
            data = new Object[][] {
                    { "FC Data In :", Long.toString(getDelta(previousISCSIPortStats.getFcDataIn(),
                            iscsiPortStats.getFcDataIn())) },
                    { "FC Data Out :", Long.toString(getDelta(previousISCSIPortStats.getFcDataOut(),
                            iscsiPortStats.getFcDataOut())) },
                    { "FC XFer Ready :", Long.toString(getDelta(previousISCSIPortStats.getFcXferRdy(),
                            iscsiPortStats.getFcXferRdy())) },
                    { "FC Response :", Long.toString(getDelta(previousISCSIPortStats.getFcRsp(),
                            iscsiPortStats.getFcRsp())) },
                    { "FC Error PDU :", Long.toString(getDelta(previousISCSIPortStats.getFcErrorPdu(),
                            iscsiPortStats.getFcErrorPdu())) }

            };
        }
        // Always five rows.
        return data;
    }

    /**
     * Same disabled-iSCSI rule as getNonFCPStats: zero rows are returned without touching the
     * stats objects.
     */
    private Object[][] getFCPStats(boolean useDeltas)
    {
        // Same three-branch structure, with three FCP rows.
        Object[][] data = (Object[][]) null;
        if (!switchObj.isISCSIEnabled())
        {
            // Zero rows with the same three labels as the live branches.
            data = new Object[][] { { "FCP in PDU :", "0" }, 
                                    { "FCP out PDU:", "0" }, 
                                    { "FCP Command:", "0" } 
                                  };
        }
        else if (!useDeltas)
        {
            // Absolute FCP counters from the current sample.
            data = new Object[][] { { "FCP in PDU :", Long.toString(iscsiPortStats.getFcpInPdu()) },
                    { "FCP out PDU:", Long.toString(iscsiPortStats.getFcpOutPdu()) },
                    { "FCP Command:", Long.toString(iscsiPortStats.getFcpCmd()) } };
        }
        else
        {
            // Delta FCP counters. previousISCSIPortStats must be non-null here.
            data = new Object[][] {
                    { "FCP in PDU :", Long.toString(getDelta(previousISCSIPortStats.getFcpInPdu(),
                            iscsiPortStats.getFcpInPdu())) },
                    { "FCP out PDU:", Long.toString(getDelta(previousISCSIPortStats.getFcpOutPdu(),
                            iscsiPortStats.getFcpOutPdu())) },
                    { "FCP Command:", Long.toString(getDelta(previousISCSIPortStats.getFcpCmd(),
                            iscsiPortStats.getFcpCmd())) } };
        }
        // Always three rows.
        return data;
    }

    /**
     * Same disabled-iSCSI rule: fixed zero rows are returned without touching the stats objects.
     * The row labels and order match across all three branches, so the table shape does not change
     * when switching modes.
     */
    private Object[][] getiscsiValuesI(boolean useDeltas)
    {

        // Twenty rows in every branch.
        Object[][] data = (Object[][]) null;
        if (!switchObj.isISCSIEnabled())
        {
            // Twenty zero rows. The trailing comma after the last row adds no extra element.
            data = new Object[][] { { "iSCSI in PDU :", "0" }, 
                                    { "iSCSI out PDU :", "0" },
                                    { "iSCSI Data in :", "0" }, 
                                    { "iSCSI Data out :", "0" },
                                    { "iSCSI NOP out :", "0" }, 
                                    { "iSCSI Command :", "0" }, 
                                    { "iSCSI R2T :", "0" },
                                    { "iSCSI Response :", "0" }, 
                                    { "iSCSI Error PDU :", "0" }, 
                                    { "iSCSI Snack :", "0" },
                                    { "iSCSI Text :", "0" }, 
                                    { "iSCSI Logout :", "0" }, 
                                    { "iSCSI Task Mgmt. :", "0" },
                                    { "iSCSI TM Response :", "0" }, 
                                    { "iSCSI Abort Task :", "0" }, 
                                    { "iSCSI Abort Task Set :", "0" },
                                    { "iSCSI Clear ACA :", "0" }, 
                                    { "iSCSI Clear Task Set :", "0" }, 
                                    { "iSCSI LUN Reset :", "0" },
                                    { "iSCSI Task Reassign :", "0" }, 

            };
        }
        else if (!useDeltas)
        {
            // Absolute values: each row calls one getter on the current sample.
            data = new Object[][] { { "iSCSI in PDU :", Long.toString(iscsiPortStats.getISCSIInPdu()) },
                    { "iSCSI out PDU :", Long.toString(iscsiPortStats.getISCSIOutPdu()) },
                    { "iSCSI Data in :", Long.toString(iscsiPortStats.getISCSIDataIn()) },
                    { "iSCSI Data out :", Long.toString(iscsiPortStats.getISCSIDataOut()) },
                    { "iSCSI NOP out :", Long.toString(iscsiPortStats.getISCSINopOut()) },
                    { "iSCSI Command :", Long.toString(iscsiPortStats.getISCSICmd()) },
                    { "iSCSI R2T :", Long.toString(iscsiPortStats.getISCSIR2t()) },
                    { "iSCSI Response :", Long.toString(iscsiPortStats.getISCSIRsp()) },
                    { "iSCSI Error PDU :", Long.toString(iscsiPortStats.getISCSIErrorPdu()) },
                    { "iSCSI Snack :", Long.toString(iscsiPortStats.getISCSISnack()) },
                    { "iSCSI Text :", Long.toString(iscsiPortStats.getISCSIText()) },
                    { "iSCSI Logout :", Long.toString(iscsiPortStats.getISCSILogout()) },
                    { "iSCSI Task Mgmt. :", Long.toString(iscsiPortStats.getISCSITaskMgmt()) },
                    { "iSCSI TM Response :", Long.toString(iscsiPortStats.getISCSITmRsp()) },
                    { "iSCSI Abort Task :", Long.toString(iscsiPortStats.getISCSIAbortTask()) },
                    { "iSCSI Abort Task Set :", Long.toString(iscsiPortStats.getISCSIAbortTaskSet()) },
                    { "iSCSI Clear ACA :", Long.toString(iscsiPortStats.getISCSIClearAca()) },
                    { "iSCSI Clear Task Set :", Long.toString(iscsiPortStats.getISCSIClearTaskSet()) },
                    { "iSCSI LUN Reset :", Long.toString(iscsiPortStats.getISCSILunRst()) },
                    { "iSCSI Task Reassign :", Long.toString(iscsiPortStats.getISCSITaskReassign()) }, };
        }
        else
        {
            // Delta values: each row calls the same getter on both samples and passes them to
            // getDelta as previous and current.
            data = new Object[][] {
                    { "iSCSI in PDU :", Long.toString(getDelta(previousISCSIPortStats.getISCSIInPdu(),
                            iscsiPortStats.getISCSIInPdu())) },
                    { "iSCSI out PDU :", Long.toString(getDelta(previousISCSIPortStats.getISCSIOutPdu(),
                            iscsiPortStats.getISCSIOutPdu())) },
                    { "iSCSI Data in :", Long.toString(getDelta(previousISCSIPortStats.getISCSIDataIn(),
                            iscsiPortStats.getISCSIDataIn())) },
                    { "iSCSI Data out :", Long.toString(getDelta(previousISCSIPortStats.getISCSIDataOut(),
                            iscsiPortStats.getISCSIDataOut())) },
                    { "iSCSI NOP out :", Long.toString(getDelta(previousISCSIPortStats.getISCSINopOut(),
                            iscsiPortStats.getISCSINopOut())) },
                    { "iSCSI Command :", Long.toString(getDelta(previousISCSIPortStats.getISCSICmd(),
                            iscsiPortStats.getISCSICmd())) },
                    { "iSCSI R2T :", Long.toString(getDelta(previousISCSIPortStats.getISCSIR2t(),
                            iscsiPortStats.getISCSIR2t())) },
                    { "iSCSI Response :", Long.toString(getDelta(previousISCSIPortStats.getISCSIRsp(),
                            iscsiPortStats.getISCSIRsp())) },
                    { "iSCSI Error PDU :", Long.toString(getDelta(previousISCSIPortStats.getISCSIErrorPdu(),
                            iscsiPortStats.getISCSIErrorPdu())) },
                    { "iSCSI Snack :", Long.toString(getDelta(previousISCSIPortStats.getISCSISnack(),
                            iscsiPortStats.getISCSISnack())) },
                    { "iSCSI Text :", Long.toString(getDelta(previousISCSIPortStats.getISCSIText(),
                            iscsiPortStats.getISCSIText())) },
                    { "iSCSI Logout :", Long.toString(getDelta(previousISCSIPortStats.getISCSILogout(),
                            iscsiPortStats.getISCSILogout())) },
                    { "iSCSI Task Mgmt. :", Long.toString(getDelta(previousISCSIPortStats.getISCSITaskMgmt(),
                            iscsiPortStats.getISCSITaskMgmt())) },
                    { "iSCSI TM Response :", Long.toString(getDelta(previousISCSIPortStats.getISCSITmRsp(),
                            iscsiPortStats.getISCSITmRsp())) },
                    { "iSCSI Abort Task :", Long.toString(getDelta(previousISCSIPortStats.getISCSIAbortTask(),
                            iscsiPortStats.getISCSIAbortTask())) },
                    { "iSCSI Abort Task Set :", Long.toString(getDelta(previousISCSIPortStats.getISCSIAbortTaskSet(),
                            iscsiPortStats.getISCSIAbortTaskSet())) },
                    { "iSCSI Clear ACA :", Long.toString(getDelta(previousISCSIPortStats.getISCSIClearAca(),
                            iscsiPortStats.getISCSIClearAca())) },
                    { "iSCSI Clear Task Set :", Long.toString(getDelta(previousISCSIPortStats.getISCSIClearTaskSet(),
                            iscsiPortStats.getISCSIClearTaskSet())) },
                    { "iSCSI LUN Reset :", Long.toString(getDelta(previousISCSIPortStats.getISCSILunRst(),
                            iscsiPortStats.getISCSILunRst())) },
                    { "iSCSI Task Reassign :", Long.toString(getDelta(previousISCSIPortStats.getISCSITaskReassign(),
                            iscsiPortStats.getISCSITaskReassign())) }
                    };
        }
        // The returned array is handed straight to a table's updateData.
        return data;
    }

    /**
     * Advanced GigE error table. Row labels and their order are the same in both branches.
     */
    private Object[][] getErrorValues(boolean useDeltas)
    {
        // There is no iSCSI check here, because every row comes from gigeStats.
        Object[][] data = (Object[][]) null;
        if (!useDeltas)
        {
            // Absolute mode. gigeStats must be non-null.
            data = new Object[][] { { "Total Error :", Long.toString(gigeStats.getTotalError()) },
                    { "Carrier Loss Error :", Long.toString(gigeStats.getCarrierLossErr()) },
                    { "Collition Error :", Long.toString(gigeStats.getErrorCollition()) },
                    { "CRC Error :", Long.toString(gigeStats.getErrorCrc()) },
                    { "Dribbling Error :", Long.toString(gigeStats.getErrorDribbling()) },
                    { "Runt Error :", Long.toString(gigeStats.getErrorRunt()) },
                    { "Jabber Error :", Long.toString(gigeStats.getErrorJabber()) },
                    { "Abort Error :", Long.toString(gigeStats.getErrorAbort()) },
                    { "Overrun Error :", Long.toString(gigeStats.getErrorOverrun()) },
                    { "FIFO Overflow Error :", Long.toString(gigeStats.getErrorFifoOverflow()) },
                    { "Flipper MACCRC Error :", Long.toString(gigeStats.getErrorFifoOverflow()) },
                    { "FIFO CRC Error :", Long.toString(gigeStats.getErrorFifoOverflow()) } };
        }
        else
        {
            // Delta mode also needs previousGigeStats. The polling loop falls back to absolute
            // mode while it is null.
            data = new Object[][] {
                    { "Total Error :", Long.toString(getDelta(previousGigeStats.getTotalError(),
                            gigeStats.getTotalError())) },
                    { "Carrier Loss Error :", Long.toString(getDelta(previousGigeStats.getCarrierLossErr(),
                            gigeStats.getCarrierLossErr())) },
                    { "Collition Error :", Long.toString(getDelta(previousGigeStats.getErrorCollition(),
                            gigeStats.getErrorCollition())) },
                    { "CRC Error :", Long.toString(getDelta(previousGigeStats.getErrorCrc(), gigeStats.getErrorCrc())) },
                    { "Dribbling Error :", Long.toString(getDelta(previousGigeStats.getErrorDribbling(),
                            gigeStats.getErrorDribbling())) },
                    { "Runt Error :", Long.toString(getDelta(previousGigeStats.getErrorRunt(), gigeStats.getErrorRunt())) },
                    { "Jabber Error :", Long.toString(getDelta(previousGigeStats.getErrorJabber(), gigeStats
                            .getErrorJabber())) },
                    { "Abort Error :", Long.toString(getDelta(previousGigeStats.getErrorAbort(), gigeStats.getErrorAbort())) },
                    { "Overrun Error :", Long.toString(getDelta(previousGigeStats.getErrorOverrun(), gigeStats
                            .getErrorOverrun())) },
                    { "FIFO Overflow Error :", Long.toString(getDelta(previousGigeStats.getErrorFifoOverflow(), gigeStats
                            .getErrorFifoOverflow())) },
                    { "Flipper MACCRC Error :", Long.toString(getDelta(previousGigeStats.getErrorFifoOverflow(), gigeStats
                            .getErrorFifoOverflow())) },
                    { "FIFO CRC Error :", Long.toString(getDelta(previousGigeStats.getErrorFifoOverflow(), gigeStats
                            .getErrorFifoOverflow())) } };
        }
        // Always twelve rows.
        return data;
    }

    /**
     * Frame counts by type: five transmitted rows first, then five received rows in the same
     * order.
     */
    private Object[][] getOverallValues(boolean useDeltas)
    {
        Object[][] data = (Object[][]) null;
        if (!useDeltas)
        {
            // Absolute frame counts read from the current GigE sample.
            data = new Object[][] { { "Out Unicast Frames :", Long.toString(gigeStats.getUnicastFramesTransmitted()) },
                    { "Out Multicast Frames :", Long.toString(gigeStats.getMulticastFramesTransmitted()) },
                    { "Out Broadcast Frames :", Long.toString(gigeStats.getBroadcastFramesTransmitted()) },
                    { "Out VLAN Frames :", Long.toString(gigeStats.getVLANFramesTransmitted()) },
                    { "Out Pause Frames :", Long.toString(gigeStats.getPauseFramesTransmitted()) },
                    { "In Unicast Frames :", Long.toString(gigeStats.getUnicastFramesReceived()) },
                    { "In Multicast Frames :", Long.toString(gigeStats.getMulticastFramesReceived()) },
                    { "In Broadcast Frames :", Long.toString(gigeStats.getBroadcastFramesReceived()) },
                    { "In VLAN Frames :", Long.toString(gigeStats.getVLANFramesReceived()) },
                    { "In Pause Frames :", Long.toString(gigeStats.getPauseFramesReceived()) } };
        }
        else
        {
            // Delta frame counts. Both GigE samples must be non-null.
            data = new Object[][] {
                    { "Out Unicast Frames :", Long.toString(getDelta(previousGigeStats.getUnicastFramesTransmitted(),
                            gigeStats.getUnicastFramesTransmitted())) },
                    { "Out Multicast Frames :", Long.toString(getDelta(previousGigeStats
                            .getMulticastFramesTransmitted(), gigeStats.getMulticastFramesTransmitted())) },
                    { "Out Broadcast Frames :", Long.toString(getDelta(previousGigeStats
                            .getBroadcastFramesTransmitted(), gigeStats.getBroadcastFramesTransmitted())) },
                    { "Out VLAN Frames :", Long.toString(getDelta(previousGigeStats.getVLANFramesTransmitted(), gigeStats
                            .getVLANFramesTransmitted())) },
                    { "Out Pause Frames :", Long.toString(getDelta(previousGigeStats.getPauseFramesTransmitted(), gigeStats
                            .getPauseFramesTransmitted())) },
                    { "In Unicast Frames :", Long.toString(getDelta(previousGigeStats.getUnicastFramesReceived(), gigeStats
                            .getUnicastFramesReceived())) },
                    { "In Multicast Frames :", Long.toString(getDelta(previousGigeStats.getMulticastFramesReceived(),
                            gigeStats.getMulticastFramesReceived())) },
                    { "In Broadcast Frames :", Long.toString(getDelta(previousGigeStats.getBroadcastFramesReceived(),
                            gigeStats.getBroadcastFramesReceived())) },
                    { "In VLAN Frames :", Long.toString(getDelta(previousGigeStats.getVLANFramesReceived(), gigeStats
                            .getVLANFramesReceived())) },
                    { "In Pause Frames :", Long.toString(getDelta(previousGigeStats.getPauseFramesReceived(), gigeStats
                            .getPauseFramesReceived())) } };
        }
        // Always ten rows.
        return data;
    }

    /**
     * The three IP error counters are read from gigeStats, so this table fills even when iSCSI is
     * disabled.
     */
    private Object[][] getiscsiCountersValues(boolean useDeltas)
    {
        Object[][] data = (Object[][]) null;
        if (!useDeltas)
        {
            // Absolute CRC, IP header and TCP header error counts.
            data = new Object[][] { { "CRC Errors:", Long.toString(gigeStats.getIPErrorCrc()) },
                    { "IP Header :", Long.toString(gigeStats.getIPErrorHeaderChecksum()) },
                    { "TCP Header :", Long.toString(gigeStats.getIPErrorTCPChecksum()) } };
        }
        else
        {
            // Delta error counts using the same three getters on both samples.
            data = new Object[][] {
                    { "CRC Errors:", Long.toString(getDelta(previousGigeStats.getIPErrorCrc(), gigeStats.getIPErrorCrc())) },
                    { "IP Header :", Long.toString(getDelta(previousGigeStats.getIPErrorHeaderChecksum(),
                            gigeStats.getIPErrorHeaderChecksum())) },
                    { "TCP Header :", Long.toString(getDelta(previousGigeStats.getIPErrorTCPChecksum(), gigeStats
                            .getIPErrorTCPChecksum())) } };
        }
        return data;
    }

    /**
     * A single row built from the same total-error getter as the first row of the advanced errors
     * table.
     */
    private Object[][] getTotalErrorValues(boolean useDeltas)
    {
        Object[][] data = (Object[][]) null;
        if (!useDeltas)
        {
            // Absolute total error count.
            data = new Object[][] { { "Total Errors :", Long.toString(gigeStats.getTotalError() ) } };
        }
        else
        {
            // Delta total error count. previousGigeStats must be non-null.
            data = new Object[][] {
                    { "Total Errors :", Long.toString(getDelta(previousGigeStats.getTotalError(), gigeStats
                            .getTotalError() )) } };
        }
        return data;
    }

    /**
     * The byte rows are shown in decimal megabytes via convertToMega. Frame rows are raw counts.
     */
    private Object[][] getGeneralValues(boolean useDeltas)
    {
        // Byte rows are converted to megabytes, while frame rows stay whole counts.
        Object[][] data = (Object[][]) null;
        if (!useDeltas)
        {
            // Absolute values. Example: 2,500,000 bytes received shows as 2.5.
            data = new Object[][] {
                    { "In Bytes (MB) :", Double.toString(convertToMega(gigeStats.getBytesReceived())) },
                    { "In Frames :", Long.toString(gigeStats.getFramesReceived()) },
                    { "Out Bytes (MB) :", Double.toString(convertToMega(gigeStats.getBytesTransmitted())) },
                    { "Out Frames :", Long.toString(gigeStats.getFramesTransmitted()) } };
        }
        else
        {
            // For bytes, the delta is taken first and then converted: 1,000,000 before and
            // 3,500,000 now give 2,500,000, shown as 2.5.
            data = new Object[][] {
                    { "In Bytes (MB) :", Double.toString(convertToMega(getDelta(previousGigeStats.getBytesReceived(),
                            gigeStats.getBytesReceived()))) },
                    { "In Frames :", Long.toString(getDelta(previousGigeStats.getFramesReceived(), gigeStats
                            .getFramesReceived())) },
                    { "Out Bytes (MB) :", Double.toString(convertToMega(getDelta(previousGigeStats.getBytesTransmitted(),
                            gigeStats.getBytesTransmitted()))) },
                    { "Out Frames :", Long.toString(getDelta(previousGigeStats.getFramesTransmitted(), gigeStats
                            .getFramesTransmitted())) }, };
        }
        // Always four rows.
        return data;
    }

    /**
     * Returns the magnitude of the change between two samples, not a signed difference. For
     * example, prev 500 and current 620 give 120. After a counter reset, prev 500 and current 120
     * give 380, because the sign is dropped. The initial value of deltaValue is returned only if
     * the subtraction throws.
     */
    private long getDelta(long prevValue, long currentValue)
    {
        // Starts as the current value. It is replaced by the subtraction result whenever that
        // completes.
        long deltaValue = currentValue;
        try
        {
            // Math.abs keeps the shown delta non-negative even when the current sample is lower
            // than the previous one, for example after Clear Counter.
            deltaValue = Math.abs(currentValue - prevValue);
        }
        catch (Exception e)
        {
            // Only the message is logged, and the caller still gets the value described above.
            logger.error("Failed to get delta value :{0}", new Object[] { e.getMessage() });
        }
        // The result is passed to Long.toString by the callers.
        return deltaValue;
    }

    /**
     * Converts bytes to megabytes using decimal units (divide by 1,000,000, not 1,048,576). For
     * example, 2,500,000 bytes becomes 2.5.
     */
    public static double convertToMega(double value)
    {
        // The long counters passed in are widened to double at the call site.
        double convertedValue = value;
        try
        {
            // Plain double division by one million: 500,000 gives 0.5, and 0 gives 0.0.
            convertedValue = convertedValue / 1000000;
        }
        catch (NumberFormatException e)
        {
            logger.error("Failed to convert into Mega:{0}", new Object[] { value });
        }

        // The result is printed with Double.toString, so whole values appear with a trailing ".0",
        // for example 3.0.
        return convertedValue;
    }

    /**
     * A ButtonGroup change fires one event for the button being deselected and one for the button
     * being selected. Only the selected event acts, so the tables are refreshed once per switch.
     */
    private class RadioButtonItemListener implements ItemListener
    {
        /**
         * Runs on the event-dispatch thread, triggered by user clicks or by the button group
         * deselecting the other button.
         */
        public void itemStateChanged(ItemEvent e)
        {
            // The same listener class is attached to both radio buttons, so the source tells which
            // one changed.
            JRadioButton radioButton = (JRadioButton) e.getSource();
            // The deselection event of the other button fails this check and is ignored.
            if (radioButton.isSelected())
            {
                // Absolute Values update.
                if (radioButton.getText().equals("Show Absolute Values"))
                {
                    // The button is already selected, so setting it again fires no further event.
                    absoluteRBtn.setSelected(true);
                    // Refills every table, not just the visible tab, in absolute mode.
                    updateNVPnlsBasedOnButton();
                }
                // Show Deltas
                else
                {
                    // With deltas chosen, absoluteRBtn is the flag the update methods read, so it
                    // must end up unselected before refreshing.
                    absoluteRBtn.setSelected(false);
                    // Delta mode refills every table using both previous samples, which must be
                    // non-null by now.
                    updateNVPnlsBasedOnButton();
                }
            }
        }
    }

}

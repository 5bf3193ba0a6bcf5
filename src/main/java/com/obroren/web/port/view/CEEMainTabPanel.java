/*
 * Builds the tabbed detail view for one CEE physical interface: General, SFP and Statistics tabs,
 * each a panel given the interface as its model. getComponent rebuilds the tabs on each call and
 * reselects the tab whose name matches the one remembered in CEEInterfaceSplitPane. It also
 * restores saved tab preferences and wraps each tab in a UIContextRenderer. CEETabPaneListener
 * records each newly chosen tab, asks CEEGuiRefreshController to refresh SFP or statistics data,
 * and saves the preferences again. restartRefresher, called after getComponent, registers for CEE
 * switch events, which handleSwitchEvent forwards to the General panel on the Swing event thread
 * until the tab pane stops being displayable.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.refresh.CEEGuiRefreshController;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.PortConstants;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CEEMainTabPanel implements ViewAdapter, PortConstants, DCBConstants, SwitchEventListener {

    private static Logger logger = WTLoggerFactory.getLogger(CEEMainTabPanel.class);
    private CEEPhysicalInterface ceeInterface = null;
    /**
     * Components in tab order, refilled by each createGUI and given to MainTabbedPane when it is
     * first built.
     */
    private List<JComponent> portTabPanes = null;
    private MainTabbedPane portTabbedPane = null;
    private JComponent selectedPanel = null;
    /**
     * Tab panels keyed "General", "SFP" and "Statistics"; createGUI reads them back to pick the
     * default tab and to attach context renderers.
     */
    private Map<String, ViewAdapter> vaMap = null;
    /**
     * Set by setPrevSelectedPanel once a tab matches the remembered name; createGUI falls back to
     * the General tab only while it is false.
     */
    boolean isTabPresent = false;
    private JScrollPane genericScrollPane = null;
    private UIContextRenderer r_generalTab;

    private CEESFPPanel ceeSFPVA = null;
    private CEEGeneralPanel ceeGeneralVA = null;

    private EventHandler eventHandler;
    private SwitchExplorerApplet ap = null;
    /**
     * Mode passed to the tab that matches the remembered name; it must be set through setBasicMode
     * before getComponent for it to apply.
     */
    private boolean basicMode = true;

    public CEEMainTabPanel(CEEPhysicalInterface ceeInterface) {
        this.ceeInterface = ceeInterface;
        this.portTabPanes = new ArrayList<JComponent>();
        this.vaMap = new HashMap<String, ViewAdapter>();
        this.genericScrollPane = new JScrollPane();
    }

    private void createGUI() {
        // Cleared so that repeated getComponent calls don't stack duplicate tabs; tabs are
        // re-added in the order General, SFP, Statistics.
        portTabPanes.clear();

        createGeneralTab();
        // to make "General" tab default
        if(!isTabPresent) {
            // When no remembered tab matched, General becomes the selected panel and its name is
            // recorded in PortSplitPane.
            ViewAdapter vaObj = vaMap.get("General");
            selectedPanel = vaObj.getComponent();
            PortSplitPane.getInstance().setPrevSelectedTab(vaObj.toString());
        }
        createSfpTab();
        createStaticsTab();

        // The tabbed pane and its change listener are created only on the first call; later calls
        // reuse them.
        if (portTabbedPane == null) {
            portTabbedPane = new MainTabbedPane(portTabPanes);
            portTabbedPane.addChangeListener(new CEETabPaneListener());
        }
        // Selection is applied only when the chosen panel is in the pane, since indexOfComponent
        // returns -1 otherwise.
        if (portTabbedPane.indexOfComponent(selectedPanel) != -1) {
            portTabbedPane.setSelectedComponent(selectedPanel);
        }
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        portTabbedPane.updateUI();
        // Restores saved tab state under the key "port.ceetab", the same key CEETabPaneListener
        // saves under.
        WTPreferences.getInstance().restore(portTabbedPane, "port.ceetab");
        ViewAdapter dcmGeneralObj = vaMap.get("General");

        // Each tab present in vaMap is wrapped in a DefaultUIContextRenderer with its own context
        // name and activated; a tab whose creation failed is absent and skipped. r_generalTab ends
        // up holding the last renderer made.
        if(dcmGeneralObj != null) {
            JComponent dcmGeneral = dcmGeneralObj.getComponent();
            r_generalTab = new DefaultUIContextRenderer(portTabbedPane, dcmGeneral, "CEE_General_Panel");
            r_generalTab.beforeActive();
        }
        ViewAdapter dcmSfpObj = vaMap.get("SFP");
        if(dcmSfpObj != null) {
            JComponent dcmSfp = dcmSfpObj.getComponent();
            r_generalTab = new DefaultUIContextRenderer(portTabbedPane, dcmSfp, "CEE_SFP_Panel");
            r_generalTab.beforeActive();
        }

        ViewAdapter dcmStatisticsObj = vaMap.get("Statistics");
        if(dcmStatisticsObj != null) {
            JComponent dcmStatistics = dcmStatisticsObj.getComponent();
            r_generalTab = new DefaultUIContextRenderer(portTabbedPane, dcmStatistics, "Cee_Statistics_Panel");
            r_generalTab.beforeActive();
        }
    }

    public void setBasicMode(boolean mode) {
        if(!this.basicMode && mode){
        }
        this.basicMode = mode;
    }

    private void createGeneralTab() {
        // A failure is logged and leaves the General tab out of vaMap and out of the tab list.
        try {
            ceeGeneralVA  = new CEEGeneralPanel(ceeInterface);
            vaMap.put("General", ceeGeneralVA);
            ceeGeneralVA.setModel(ceeInterface);
            setPrevSelectedPanel(ceeGeneralVA);
        } catch (Exception ex) {
            logger.error(" expection in general tab:  ",ex);
        }
    }

    /**
     * This will create SFP panel for DCB.
     */
    private void createSfpTab() {
        try {
            ceeSFPVA = new CEESFPPanel(ceeInterface);
            vaMap.put("SFP", ceeSFPVA);
            ceeSFPVA.setModel(ceeInterface);
            // SFP and Statistics panels take their mode from MainPanel's current setting rather
            // than from basicMode.
            if( ceeSFPVA instanceof ModeAdapter) {
                ceeSFPVA.setBasicMode(MainPanel.isCurrentModeIsBasic());
            }
            setPrevSelectedPanel(ceeSFPVA);
        } catch (Exception ex) {
            logger.error(" expection in {0}  ",ex,"DCB SFP");
        }
    }

    private void createStaticsTab() {
        try {
            CEEStatisticsPanel dcbStatisticsVA = new CEEStatisticsPanel(ceeInterface);
            vaMap.put("Statistics", dcbStatisticsVA);
            dcbStatisticsVA.setModel(ceeInterface);
            if(dcbStatisticsVA instanceof ModeAdapter){
                dcbStatisticsVA.setBasicMode(MainPanel.isCurrentModeIsBasic());
            }
            setPrevSelectedPanel(dcbStatisticsVA);
        } catch (Exception ex) {
            logger.error(" expection in {0} tab  ",ex,"dcbStatisticsVA");
        }
    }

    /**
     * Compares the panel's toString with the tab name last recorded in CEEInterfaceSplitPane,
     * ignoring case. On a match, the panel's component becomes selectedPanel, gets basicMode if it
     * supports modes, and is placed in genericScrollPane. Otherwise the panel itself is added, so
     * each ViewAdapter passed here must also be a JComponent.
     */
    private void setPrevSelectedPanel(ViewAdapter vaObj) {
        String lastSelectedTabName1 = CEEInterfaceSplitPane.getInstance().getPrevSelectedTab();
        if (vaObj.toString().equalsIgnoreCase(lastSelectedTabName1)) {
            selectedPanel = vaObj.getComponent();
            if(selectedPanel instanceof ModeAdapter) {
                ((ModeAdapter)selectedPanel).setBasicMode(basicMode);
            }
            portTabPanes.add(selectedPanel);
            genericScrollPane.removeAll();
            genericScrollPane.add(selectedPanel);
            isTabPresent = true;
        } else {
            portTabPanes.add((JComponent)vaObj);
        }
    }

    public JComponent getComponent() {
        createGUI();
        // The minimum size lets the split pane shrink the view down to 200 by 100 pixels.
        if (portTabbedPane != null) {
            portTabbedPane.setMinimumSize(new Dimension(200, 100));
        }
        return portTabbedPane;
    }

    public void setModel(Object model) {
        // Only a CEEPhysicalInterface replaces the current interface; anything else, null
        // included, is ignored and the constructor's interface stays.
        if( (model != null) && (model instanceof CEEPhysicalInterface) ) {
            this.ceeInterface = (CEEPhysicalInterface)model;
        }
    }

    public void handleSwitchEvent(final SwitchEvent event) {
        // The event is handled later on the Swing event thread. It relies on ceeGeneralVA, which
        // exists only after getComponent has built the General tab, and a failure is logged
        // without the exception.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    ceeGeneralVA.handleSwitchEvent(event);
                } catch(Exception ex) {
                    logger.error("Failed to handle the switch event");
                }
            }
        });
    }

    public void restartRefresher() {
        // Events are subscribed only when the top-level parent is a SwitchExplorerApplet, whose
        // session context the EventHandler is built from; otherwise nothing is registered.
        Container c = GUIServices.getInstance().getTopLevelParent();
        if (c instanceof SwitchExplorerApplet) {
            ap = (SwitchExplorerApplet) c;

            this.eventHandler = new EventHandler(ap.getAppContext().getSessionContext());
            this.eventHandler.addListener((SwitchEventListener) this, SwitchEventType.CEE_EVENT);
            this.eventHandler.setPollingInterval(300);
            // The poller stops when the view leaves the screen, as the tree shows another node.
            final EventHandler handler = this.eventHandler;
            // Requires getComponent to have run, since portTabbedPane is created there.
            portTabbedPane.addHierarchyListener(new HierarchyListener() {
                public void hierarchyChanged(HierarchyEvent e) {
                    // Removal happens only when displayability changes and the pane is no longer
                    // displayable, as when the tree puts another view into the split pane.
                    if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && !e.getComponent().isDisplayable()) {
                        handler.removeListener(CEEMainTabPanel.this, SwitchEventType.CEE_EVENT);
                    }
                }
            });
        }
    }

    class CEETabPaneListener implements ChangeListener {

        /**
         * On each tab switch, shows a wait cursor on the pane and the top-level window, and
         * records the chosen tab's name in CEEInterfaceSplitPane so the next interface view
         * reopens on that tab. It then saves the tab preferences.
         */
        public void stateChanged(ChangeEvent e) {
            MainTabbedPane t_tabPane = (MainTabbedPane) e.getSource();
            Component callerComp = null;
            try {
                Cursor defaultCursor = t_tabPane.getCursor();
                if (GUIServices.getInstance().getTopLevelParent() != null) {
                    GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                }
                t_tabPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                int selectedIndex = t_tabPane.getSelectedIndex();
                if (selectedIndex != -1) {
                    callerComp = t_tabPane.getComponent(selectedIndex);
                    ((ViewAdapter) callerComp).getComponent();
                    if (callerComp instanceof CEEGeneralPanel) {
                        CEEInterfaceSplitPane.getInstance().setPrevSelectedTab(callerComp.toString());
                        t_tabPane.setCursor(defaultCursor);
                    } else if (callerComp instanceof CEESFPPanel) {
                        // SFP and Statistics tabs ask CEEGuiRefreshController to refresh their
                        // data for this interface; General triggers no refresh.
                        CEEGuiRefreshController.getInstance().sfpTab((DomainObjectI) ceeInterface);
                        CEEInterfaceSplitPane.getInstance().setPrevSelectedTab(callerComp.toString());
                        t_tabPane.setCursor(defaultCursor);
                    } else if (callerComp instanceof CEEStatisticsPanel) {
                        CEEGuiRefreshController.getInstance().portStatsTab((DomainObjectI) ceeInterface);
                        CEEInterfaceSplitPane.getInstance().setPrevSelectedTab(callerComp.toString());
                    }
                    if (GUIServices.getInstance().getTopLevelParent() != null) {
                        GUIServices.getInstance().getTopLevelParent().setCursor(defaultCursor);
                    }
                    t_tabPane.setCursor(defaultCursor);
                    WTPreferences.getInstance().save(t_tabPane, "port.ceetab");
                }
            } catch (Exception ex) {
                logger.error("Error:", ex);
            } finally {
                // Whatever happened above, the tab pane ends with the default cursor.
                t_tabPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }
}

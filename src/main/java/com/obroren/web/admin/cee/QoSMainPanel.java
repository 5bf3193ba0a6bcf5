/*
 * Holds two tabs along the bottom edge, a DCB map table panel and a traffic class map table panel,
 * each built with its own CEEMenuButtonListener and the shared main panel. The selected tab index
 * is saved to preferences on every change and restored in the constructor, with DCB Map as the
 * default. refresh passes on to both panels.
 */
package com.obroren.web.admin.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.util.BitSet;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QoSMainPanel extends JPanel implements ChangeListener,
        DCBConstants {

    private static Logger logger = WTLoggerFactory
            .getLogger(QoSMainPanel.class);

    private JTabbedPane tabPane;

    private JPanel btnPanel;

    private BitSet membership;

    TrafficClassMapTablePanel trafficPanel;

    QosCEEMapTablePanel ceeMapPanel;

    private int selectedTab;
    
    private MainPanel mainPanel = null;

    public QoSMainPanel(MainPanel mainPanel) {
        setLayout(new BorderLayout());
        this.mainPanel = mainPanel;
        add(getCenterPanel(), BorderLayout.CENTER);
        // The change listener is already attached here, so restoring an index other than 0 fires
        // stateChanged and saves the same value back.
        int index=WTPreferences.getInstance().getTabPreferenceIndex(tabPane, "switch.admin.cee.qos.sub.tab.index", "DCB Map");
        tabPane.setSelectedIndex(index);
    }

    private JPanel getCenterPanel() {
        JPanel cntrPanel;

        cntrPanel = new JPanel(new BorderLayout());
        tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
       
        tabPane.addTab("DCB Map", getQosCEEMapTablePanel());
        tabPane.addTab("Traffic Class Map",
                getTrafficClassMapTablePanel());
        
        // Set before the change listener is added, so this initial selection is not saved.
        tabPane.setSelectedIndex(0);
        tabPane.addChangeListener(this);
        cntrPanel.add(tabPane);
        return cntrPanel;
    }

    /**
     * A failure while building is logged and null is returned, and trafficPanel is not assigned.
     */
    public JPanel getTrafficClassMapTablePanel() {
        CEEMenuButtonListener actionListener = new CEEMenuButtonListener();
        try {
            trafficPanel = new TrafficClassMapTablePanel(actionListener, mainPanel);
            return trafficPanel;
        } catch (Exception e) {
            logger.error("create TrafficClassMap Table Panel",
                    new Object[] { e.getMessage() });
        }
        return null;
    }

    /**
     * Builds the DCB map panel the same way; on failure it logs, returns null and leaves
     * ceeMapPanel unassigned.
     */
    public JPanel getQosCEEMapTablePanel() {
        CEEMenuButtonListener actionListener = new CEEMenuButtonListener();
        try {
            ceeMapPanel = new QosCEEMapTablePanel(actionListener, mainPanel);
            return ceeMapPanel;
        } catch (Exception e) {
            logger.error("create QosDCBMap Table Panel",
                    new Object[] { e.getMessage() });
        }
        return null;
    }

    /**
     * Refreshes the traffic class map first, then the DCB map; both panels must have been built.
     */
    public void refresh() {
        trafficPanel.refresh();
        ceeMapPanel.refresh();
    }

    /**
     * {@inheritDoc}
     */
    public void stateChanged(ChangeEvent e) {

        // Stored under the same key the constructor reads back.
        selectedTab = tabPane.getSelectedIndex();
        WTPreferences.getInstance().saveTabPreferences(tabPane, "switch.admin.cee.qos.sub.tab.index", selectedTab);
    }
}

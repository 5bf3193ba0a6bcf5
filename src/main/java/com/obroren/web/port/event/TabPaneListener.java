/*
 * Handles tab changes in the port tabbed pane. While it works it shows a wait cursor on the pane
 * and, when there is one, on the top-level window. For the general, SFP, QSFP, statistics and FCIP
 * view tabs it asks the view adapter for its component and records the tab as the previous
 * selection in PortSplitPane. It then restores the stored cursors and saves the chosen tab under
 * the preference key port.fctab.
 */
package com.obroren.web.port.event;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.view.FCIPQosTcpStatsVA;
import com.obroren.web.fcip.view.FCIPStatisticsVAImpl;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.QSFPVAImpl;
import com.obroren.web.port.view.SFPVAImpl;
import com.obroren.web.port.view.StatisticsVAImpl;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabPaneListener implements ChangeListener {
    private static Logger logger = WTLoggerFactory.getLogger(TabPaneListener.class);

    public TabPaneListener() {
    }

    public void stateChanged(ChangeEvent e) {
        MainTabbedPane pn = (MainTabbedPane) e.getSource();
        try {
            Cursor storeCursor = pn.getCursor();
            // The top-level parent can be null, so each use is guarded.
            if (GUIServices.getInstance().getTopLevelParent() != null)
                GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            pn.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            int selIdx = pn.getSelectedIndex();
            // An index of -1 means no tab is selected, and nothing is done.
            if (selIdx != -1) {
                Component c = pn.getComponent(selIdx);
                if (c instanceof GeneralVAImpl || c instanceof SFPVAImpl ||
                        c instanceof QSFPVAImpl || c instanceof StatisticsVAImpl || c instanceof FCIPStatisticsVAImpl ||
                        c instanceof FCIPTunnelVAImpl ||
                        c instanceof FCIPQosTcpStatsVA) {

                    // Each of the listed classes is cast to ViewAdapter here.
                    ViewAdapter view = (ViewAdapter) c;
                    view.getComponent();
                    // The tab's toString text is what gets stored as the previous selection.
                    PortSplitPane.getInstance().setPrevSelectedTab(c.toString());
                    pn.setCursor(storeCursor);
                    if (GUIServices.getInstance().getTopLevelParent() != null)
                        GUIServices.getInstance().getTopLevelParent().setCursor(storeCursor);

                    // Only the listed view tabs are saved to preferences.
                    WTPreferences.getInstance().saveTab(pn, "port.fctab");
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged, not rethrown, so they do not reach the caller.
            logger.error("Error Occurred:", ex);
        } finally {
            // Whatever happened, the pane ends with the default cursor rather than the one stored
            // at the start.
            pn.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}

/*
 * Changes how often the statistics refresher polls when the user picks a period in a combo box.
 */
package com.obroren.web.port.event;

import com.obroren.dm.AbstractRefresher;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class StatisticsComboListener implements ActionListener {
    JComboBox m_combo = null;

    /**
     * Constructor for StatisticsComboListener.
     */
    public StatisticsComboListener(JComboBox combo) {
        m_combo = combo;
    }

    public void actionPerformed(ActionEvent evt) {
        // The selected item is cast to String and parsed as a long; "30" becomes a polling period
        // of 30000, while a non-numeric item makes Long.valueOf throw.
        String time = (String) m_combo.getSelectedItem();

        // selected value is in seconds; polling period is in milliseconds
        ((AbstractRefresher) FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.StatsRefresher")).setPollingPeriod((Long.valueOf(time).longValue() * 1000));
    }
}

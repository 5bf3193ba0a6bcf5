/*
 * Shows one service's role, status, location and last HA event as five label/value rows under an
 * "Active Service" titled border. setPanel copies a record's fields into the labels. The detail
 * dialog in actionPerformed reads only the record stored through setData, and it runs only for the
 * Detail action command.
 */
package com.obroren.web.haadmin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A custom Panel for the Active Service
 */
public class HaActiveSvcPanel extends JPanel implements ActionListener {

    private static Logger logger = WTLoggerFactory.getLogger(HaActiveSvcPanel.class);

    /**
     * Action command that actionPerformed tests for.
     */
    private final String DETAIL = "Detail";
    /**
     * Read only by the detail dialog. It is set through setData and never by setPanel.
     */
    private HaSingleSvcData data = null;

    JLabel roleLabel = new JLabel("Role:");
    JLabel roleValue = new JLabel();
    JLabel statusLabel = new JLabel("Status:");
    JLabel statusValue = new JLabel();
    JLabel locationLabel = new JLabel("Location:");
    JLabel locationValue = new JLabel();
    JButton detailButton = new JButton();
    JLabel eventLabel = new JLabel("Event:");
    JLabel eventValue = new JLabel();
    JLabel eventTimeLabel = new JLabel("Event Time:");
    JLabel eventTimeValue = new JLabel();

    /**
     * Layout errors are logged and not thrown, so the panel can be left partly built.
     */
    public HaActiveSvcPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    void jbInit() throws Exception {
        // Fixed preferred size of 430 by 130 pixels for the titled five-row grid.
        setPreferredSize(new Dimension(430, 130));
        setBorder(BorderFactory.createTitledBorder("Active Service"));
        setLayout(new GridLayout(5, 2, 0, 0));
        // Opaque, so a background colour set on this label is actually painted.
        statusValue.setOpaque(true);
        statusValue.setHorizontalAlignment(SwingConstants.CENTER);
        statusValue.setHorizontalTextPosition(SwingConstants.CENTER);
        // Status goes into a left-aligned wrapper with a 5-pixel vertical gap, matching the CP
        // panel's status cell.
        JPanel statusDetailPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        statusDetailPanel.add(statusValue);
        add(roleLabel);
        add(roleValue);
        add(statusLabel);
        add(statusDetailPanel);
        add(locationLabel);
        add(locationValue);
        add(eventLabel);
        add(eventValue);
        add(eventTimeLabel);
        add(eventTimeValue);
    }

    public void actionPerformed(ActionEvent evt) {
        // Events with any other command are ignored. The service details are padded with six
        // spaces on each side before display.
        if (evt.getActionCommand().equals(DETAIL)) {
            if (data != null)
                HaAdminUtil.showMessageDialog(this, "      " + data.getSvcStatusDetails() + "      ",
                        "Detail Service Status: " + data.getSvcName(), JOptionPane.INFORMATION_MESSAGE);
            else
                HaAdminUtil.showMessageDialog(this, "No detail status is available.", "Detail Service Status: ",
                        JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Null is rejected with IllegalArgumentException after a debug print. Only the labels change;
     * the stored record used by the dialog is not replaced.
     */
    public void setPanel(HaSingleSvcData data) {
        if (data == null) {
            Debug.print("Illegal argument: data = null");
            throw new IllegalArgumentException("data = null");
        }
        roleValue.setText(data.getSvcRole());
        locationValue.setText(data.getSvcLocation());
        eventValue.setText(data.getHaEvent());
        eventTimeValue.setText(data.getHaEventTime());
        String status = data.getSvcStatus();
        statusValue.setText(status);
    }

    public HaSingleSvcData getData() {
        return data;
    }

    public void setData(HaSingleSvcData data) {
        this.data = data;
    }

}

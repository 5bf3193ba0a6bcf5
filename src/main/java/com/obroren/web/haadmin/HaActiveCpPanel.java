/*
 * Shows one CP's role, status, slot and last HA event as five label/value rows, with a Detail
 * button beside the status. setPanel copies a record's fields into the labels, but the detail
 * dialog reads only the record stored through setData, so callers pass the record to both. Without
 * setData, the button reports that no detail is available.
 */
package com.obroren.web.haadmin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A custom Panel for the Active CP
 */
public class HaActiveCpPanel extends JPanel implements ActionListener {

    private static Logger logger = WTLoggerFactory.getLogger(HaActiveCpPanel.class);

    /**
     * Used both as the button text and as its action command.
     */
    private final String DETAIL = "Detail";
    /**
     * Read only by the detail dialog. It is set through setData and never by setPanel.
     */
    private HaSingleCpData data = null;

    JLabel roleLabel = new JLabel("Role:");
    JLabel roleValue = new JLabel();
    JLabel statusLabel = new JLabel("Status:");
    JLabel statusValue = new JLabel();
    JLabel slotLabel = new JLabel("Slot:");
    JLabel slotValue = new JLabel();
    JButton detailButton = new JButton(DETAIL);
    JLabel eventLabel = new JLabel("Event:");
    JLabel eventValue = new JLabel();
    JLabel eventTimeLabel = new JLabel("Event Time:");
    JLabel eventTimeValue = new JLabel();

    /**
     * Layout errors are logged and not thrown, so the panel can be left partly built.
     */
    public HaActiveCpPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    void jbInit() throws Exception {
        // Five rows of two cells each, filled as label then value in the order of the add calls
        // below.
        setLayout(new GridLayout(5, 2, 0, 0));
        // Placeholder text until setPanel supplies the real status.
        statusValue.setText("Healthy");
        // Opaque, so a background colour set on this label is actually painted.
        statusValue.setOpaque(true);
        statusValue.setHorizontalAlignment(SwingConstants.CENTER);
        statusValue.setHorizontalTextPosition(SwingConstants.CENTER);
        // The wrapper puts status and button into one grid cell, left-aligned with no horizontal
        // gap and a 5-pixel vertical gap.
        JPanel statusDetailPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        statusDetailPanel.add(statusValue);
        statusDetailPanel.add(detailButton);
        detailButton.setToolTipText("Detail status");
        // The detail button sits beside the status value and gets a listener here.
        detailButton.setActionCommand(DETAIL);
        detailButton.addActionListener(this);
        add(roleLabel);
        add(roleValue);
        add(statusLabel);
        add(statusDetailPanel);
        add(slotLabel);
        add(slotValue);
        add(eventLabel);
        add(eventValue);
        add(eventTimeLabel);
        add(eventTimeValue);
    }

    /**
     * Handles every event it receives without checking the command.
     */
    public void actionPerformed(ActionEvent evt) {
        if (data != null)
            HaAdminUtil.showMessageDialog(this, data.getCpStatusDetails(), "Detail CP Status: " + data.getCpName(),
                    JOptionPane.INFORMATION_MESSAGE);
        else
            HaAdminUtil.showMessageDialog(this, "No detail status is available.", "Detail CP Status: ",
                    JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Null is rejected with IllegalArgumentException after a debug print. Only the labels change;
     * the stored record used by the dialog is not replaced.
     */
    public void setPanel(HaSingleCpData data) {
        if (data == null) {
            Debug.print("Illegal argument: data = null");
            throw new IllegalArgumentException("data = null");
        }
        roleValue.setText(data.getCpRole());
        slotValue.setText(data.getCpSlot());
        eventValue.setText(data.getHaEvent());
        eventTimeValue.setText(data.getHaEventTime());
        String status = data.getCpStatus();
        statusValue.setText(status);
    }

    public HaSingleCpData getData() {
        return data;
    }

    public void setData(HaSingleCpData data) {
        this.data = data;
    }

}

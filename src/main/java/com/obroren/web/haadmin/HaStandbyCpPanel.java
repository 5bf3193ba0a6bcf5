/*
 * Shows one control processor's role, status and slot as label pairs in a four-row grid, with a
 * Detail button beside the status that opens a dialog. Two inputs feed it separately. setPanel
 * copies role, slot and status text from a HaSingleCpData into the labels but does not keep the
 * object. setData stores the object that the Detail button reads, so a caller that wants the
 * dialog to show real details must call setData as well. Until then, the dialog shows a fixed
 * message.
 */
package com.obroren.web.haadmin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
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
 * Standby Control Processor Panel
 *
 */
public class HaStandbyCpPanel extends JPanel implements ActionListener {

    private static Logger logger = WTLoggerFactory.getLogger(HaStandbyCpPanel.class);
    /**
     * Serves as both the button caption and its action command, so actionPerformed can recognise
     * the button by comparing the command with this constant.
     */
    private final String DETAIL = "Detail";
    /**
     * Stays null until setData is called. Only actionPerformed reads it, and a null value selects
     * the "no detail" dialog.
     */
    private HaSingleCpData data = null;

    //Cp Role
    JLabel roleLabel = new JLabel("Role:");
    JLabel roleValue = new JLabel();

    //Cp Status
    JLabel statusLabel = new JLabel("Status:");
    JLabel statusValue = new JLabel();
    JButton detailButton = new JButton(DETAIL);

    //Cp Slot
    JLabel slotLabel = new JLabel("Slot:");
    JLabel slotValue = new JLabel();

    /**
     * Construct the panel
     */
    public HaStandbyCpPanel() {
        // Any exception from jbInit is only logged, so a failed initialisation leaves a partly
        // built panel instead of failing the constructor.
        try {
            jbInit();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    /**
     * Component initialization
     */
    void jbInit() throws Exception {
        // The grid is four rows by two columns. Three label/value pairs fill three rows, and the
        // two empty panels added last fill the fourth.
        setLayout(new GridLayout(4, 2, 0, 0));

        // Placeholder text that stays until setPanel replaces it with the reported status.
        statusValue.setText("Healthy");
        // Opacity is needed for any background colour set on this label to be painted.
        statusValue.setOpaque(true);
        statusValue.setHorizontalAlignment(SwingConstants.CENTER);
        statusValue.setHorizontalTextPosition(SwingConstants.CENTER);

        // The left-aligned flow wrapper keeps the status label at its preferred size, so it is not
        // stretched across the grid cell next to the button.
        JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        tmpPanel.add(statusValue);

        detailButton.setToolTipText("Detail status");
        detailButton.setActionCommand(DETAIL);
        detailButton.addActionListener(this);

        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.add(tmpPanel, BorderLayout.CENTER);
        statusPanel.add(detailButton, BorderLayout.EAST);

        add(roleLabel);
        add(roleValue);

        add(statusLabel);
        add(statusPanel);

        add(slotLabel);
        add(slotValue);

        // These two blank panels only pad the fourth grid row.
        add(new JPanel());
        add(new JPanel());
    }

    public void actionPerformed(ActionEvent e) {
        // Only the Detail command is handled; any other command falls through and does nothing.
        if (e.getActionCommand().equals(DETAIL)) {
            if (data != null) {
                SwitchUtil.showMessageDialog(this,
                              data.getCpStatusDetails(),
                              "Detail CP Status: " + data.getCpName(),
                              JOptionPane.INFORMATION_MESSAGE);
            } else {
                SwitchUtil.showMessageDialog(this,
                                             "No detail status is available.",
		                             "Detail CP Status: ",
                                             JOptionPane.INFORMATION_MESSAGE);
            }
        }
        return;
    }

    /**
     * A null argument is printed for debugging and rejected with IllegalArgumentException. A
     * non-null argument only updates the three labels and is not stored in data.
     */
    public void setPanel(HaSingleCpData data) {
        if (data == null) {
            Debug.print("Illegal argument: data is null");
            throw new IllegalArgumentException("data is null");
        }
        roleValue.setText(data.getCpRole());
        slotValue.setText(data.getCpSlot());
        statusValue.setText(data.getCpStatus());
    }

    public HaSingleCpData getData() {
        return data;
    }

    public void setData(HaSingleCpData data) {
        this.data = data;
    }

}

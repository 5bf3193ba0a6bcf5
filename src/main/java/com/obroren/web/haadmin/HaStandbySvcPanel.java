/*
 * Shows one standby service's role, status, location, last sync time and last out-of-sync time in
 * a titled five-row grid, with a Detail button next to the status. As in the CP panel, setPanel
 * only copies text into the labels, while setData supplies the object the Detail dialog reads.
 * This panel opens its dialog through HaAdminUtil.
 */
package com.obroren.web.haadmin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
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
 * Standby Service Panel - display service detail status
 */
public class HaStandbySvcPanel extends JPanel implements ActionListener {
    
    /**
     * Used as both the button caption and its action command, and matched against the command in
     * actionPerformed.
     */
    private final String DETAIL = "Detail";
    /**
     * Null until setData is called; a null value makes the Detail dialog show the fixed "no
     * detail" text.
     */
    private HaSingleSvcData data = null;
    private static Logger logger = WTLoggerFactory.getLogger(HaStandbySvcPanel.class);

    //Svc Role
    JLabel roleLabel = new JLabel("Role:");
    JLabel roleValue = new JLabel();

    //Svc Status
    JLabel statusLabel = new JLabel("Status:");
    JLabel statusValue = new JLabel();

    //Svc Location
    JLabel locationLabel = new JLabel("Location:");
    JLabel locationValue = new JLabel();

    JButton detailButton = new JButton(DETAIL);

    //Svc Last Sync Time
    JLabel syncTimeLabel = new JLabel("Last Sync Time:");
    JLabel syncTimeValue = new JLabel();

    //Svc Last Out Sync Time
    JLabel outSyncTimeLabel = new JLabel("Last Out of Sync Time:");
    JLabel outSyncTimeValue = new JLabel();


    /**
     * Construct the panel
     */
    public HaStandbySvcPanel() {
        // Exceptions from jbInit are logged and swallowed, so the constructor itself never throws
        // them.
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
        this.setBorder(BorderFactory.createTitledBorder("Standby Service"));

        // Five rows by two columns are filled exactly by the ten components added at the end of
        // jbInit, so no padding panels are needed here.
        this.setLayout(new GridLayout(5, 2, 0, 0));

        detailButton.setToolTipText("Detail status");
        detailButton.setActionCommand(DETAIL);
        detailButton.addActionListener(this);

        // Unlike the CP panel, the status label gets no initial text and stays empty until
        // setPanel runs. Opacity lets any background colour set on it be painted.
        statusValue.setOpaque(true);
        statusValue.setHorizontalAlignment(SwingConstants.CENTER);
        statusValue.setHorizontalTextPosition(SwingConstants.CENTER);

        // The flow wrapper keeps the status label at its preferred width, so the Detail button can
        // sit at the east edge of the cell.
        JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        tmpPanel.add(statusValue);

        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.add(tmpPanel, BorderLayout.CENTER);
        statusPanel.add(detailButton, BorderLayout.EAST);

        // The order of these adds sets the rows, filling the grid row by row: role, status,
        // location, last sync, last out-of-sync.
        this.add(roleLabel);
        this.add(roleValue);
        this.add(statusLabel);
        this.add(statusPanel);
        this.add(locationLabel);
        this.add(locationValue);
        this.add(syncTimeLabel);
        this.add(syncTimeValue);
        this.add(outSyncTimeLabel);
        this.add(outSyncTimeValue);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(DETAIL)) {
	    if (data != null) {
                // Six spaces are added on each side of the detail text before it is shown in the
                // dialog.
                HaAdminUtil.showMessageDialog(this,
		   "      " + data.getSvcStatusDetails() + "      ",
		   "Detail Service Status: " + data.getSvcName(),
		   JOptionPane.INFORMATION_MESSAGE);
	    } else {
	        HaAdminUtil.showMessageDialog(this,
			"No detail status is available.",
			"Detail Service Status: ",
			JOptionPane.INFORMATION_MESSAGE);
	    }
	}
        return;
    }

    /**
     * A null argument is printed and rejected with IllegalArgumentException. Otherwise the five
     * labels are overwritten, and the argument is not stored for the Detail button.
     */
    public void setPanel(HaSingleSvcData data) {
        if (data == null) {
	    Debug.print("Illegal argument: data is null");
	    throw new IllegalArgumentException("data is null");
	}

	roleValue.setText(data.getSvcRole());
	locationValue.setText(data.getSvcLocation());
	String status = data.getSvcStatus();
	statusValue.setText(status);


	// Both sync times are shown exactly as the data object returns them; no formatting happens
	// here.
	syncTimeValue.setText(data.getSvcLastSyncTime());
	outSyncTimeValue.setText(data.getSvcLastOutSyncTime());
    }

    public HaSingleSvcData getData() {
        return data;
    }

    public void setData(HaSingleSvcData data) {
        this.data = data;
    }
}

/*
 * Top strip of the HA admin view, showing the chassis name and HA status side by side in a
 * GridBagLayout. updatePanel refreshes it from a HaDoc. It sets the chassis label and records
 * whether failover is allowed, which is true only when the summary status equals NON_DISRUPTIVE.
 * The status text comes from the details of the first control processor entry. Callers read the
 * failover flag through getFailoverAllowed.
 */
package com.obroren.web.haadmin;

import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel to display HA Summary status
 */
public class HaSummaryPanel extends HaPanel {

    private static final String	DISPLAY_NAME = "HA Status";
    private static final String TIP_TEXT = "Display ha summary status.";
    /**
     * 30 * 1000 ms gives a 30-second interval.
     */
    private static final int POLL_INTERVAL = 30 * 1000; /*msec*/

    private JLabel chassisId;
    private JLabel chassisLabel;

    private JLabel summaryStatus = new JLabel();
    private JLabel summaryLabel = new JLabel();
    /**
     * Stays false until an update reports NON_DISRUPTIVE, and is recomputed on every non-null
     * update.
     */
    private boolean failoverAllowed = false;
    
    public HaSummaryPanel() {

	super();
	setPreferredSize(new Dimension(600, 40));
	setLayout(new GridBagLayout());

	Insets insets = new Insets(0, 0, 0, 0);
	// The second panel is placed at the next value of the first index while the second index stays
	// the same.
	int curIdx1 = 0, curIdx2 = 0;
	add(newChassisPanel(), AwtUtil.getGBConstraints(curIdx1, curIdx2, 0.1, 0.0,
		1, 1, insets, true, true));
	curIdx1++;

	add(newSummaryPanel(), AwtUtil.getGBConstraints(curIdx1, curIdx2, 0.1, 0.0,
		1, 1, insets, GridBagConstraints.WEST, true, true));
    }

    private JPanel newChassisPanel() {
	JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	// Both chassis labels are created here rather than where they are declared, so they exist only
	// after the constructor has called this method.
	chassisLabel = new JLabel();
	chassisId = new JLabel();

	chassisLabel.setText("Chassis:");
	chassisId.setText("");

	panel.add(chassisLabel);
	panel.add(chassisId);

	return panel;
    }

    private JPanel newSummaryPanel() {
	JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        summaryLabel.setText("HA Status:");
        summaryStatus.setOpaque(true);
        summaryStatus.setHorizontalAlignment(SwingConstants.CENTER);
	summaryStatus.setHorizontalTextPosition(SwingConstants.CENTER);
        // Placeholder text shown until updatePanel finds at least one CP entry.
        summaryStatus.setText("Unknown");

	panel.add(summaryLabel);
	panel.add(summaryStatus);

	return panel;
    }

    protected void updatePanel(HaDoc haDoc) {
        // A null document is ignored, leaving every label and the failover flag as they were.
        if (haDoc == null) {
            return;
        }

	chassisId.setText(haDoc.getChassisName());
	if (haDoc.getSummaryStatus() == HaAdminConstantsIf.NON_DISRUPTIVE) {
	    failoverAllowed = true;
	} else {
	    failoverAllowed = false;
	}

	ArrayList cpInfoList = haDoc.getCpData();
	// Only the first CP entry supplies the status text. With an empty list, the previous text
	// stays.
	if (cpInfoList.size() > 0) {
	    HaSingleCpData singleCp = (HaSingleCpData)cpInfoList.get(0);
	    summaryStatus.setText(singleCp.getCpStatusDetails());
	}

    }

    public boolean getFailoverAllowed() {
        return failoverAllowed;
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return TIP_TEXT;
    }
}

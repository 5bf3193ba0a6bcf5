/*
 * Builds the auto-refresh strip: an Auto Refresh check box and an interval field with its labels
 * on the left, and a Refresh Now button on the right. A single AutoRefreshAction is registered on
 * the button, the check box and the field. It keeps the interval and the on/off state in its own
 * static fields. The field's document limits the text to digits and leaves range checks to that
 * action.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.web.switchview.SwitchExplorerApplet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class AutoRefreshPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public final static String AUTO_REFRESH_TOOLTIP = "Check to enable Auto Refresh. Un-check to disable Auto Refresh.";
    public String AUTO_REFRESH = "Auto Refresh";
    public String AUTO_REFRESH_INTERVAL = "Interval";
    public String AUTO_REFRESH_SECONDS = "seconds";
    public String BTN_REFRESH = "Refresh Now";
    public String BTN_REFRESH_TOOLTIP = "Replace current view with new data from switch";

    private JButton refreshBtn;
    private JCheckBox refreshCheck;
    private BTextField interval;
    /**
     * The field starts at 60. minRefreshIntervalInSeconds here only feeds the help text, while
     * AutoRefreshAction checks its own minimum of 45, so the two must stay equal.
     */
    private int defaultRefreshIntervalInSeconds = 60;
    private int minRefreshIntervalInSeconds = 45;
    private SwitchExplorerApplet containerApplet;
    private JLabel intervalLabel;
    private JLabel secondsLabel;
    private BBasicDocument document;

    /** Refresh enabled = true, disabled = false */
    public static boolean autoRefresh = true;
    
    /**
     * Gets the labels, field and button it enables, disables or refocuses through its constructor.
     */
    AutoRefreshAction autoRefreshAction;

    public AutoRefreshPanel(SwitchExplorerApplet applet)
    {
        this.containerApplet = applet;
        init();
    }

    public void init()
    {
        setLayout(new BorderLayout());

        refreshBtn = new JButton(BTN_REFRESH);
        refreshBtn.setToolTipText(BTN_REFRESH_TOOLTIP);

        refreshCheck = new JCheckBox(AUTO_REFRESH);
        intervalLabel = new JLabel(AUTO_REFRESH_INTERVAL);
        secondsLabel = new JLabel(AUTO_REFRESH_SECONDS);
        interval = new BTextField(3);
        String phIdHelp = "Auto refresh interval cannot be less than " + minRefreshIntervalInSeconds + " seconds.";

        document = new BBasicDocument(interval)
        {
            /**
             * Inserts the text in lower case.
             */

            public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
            {
                super.insertString(offset, str == null ? str : str.toLowerCase(), attr);
            }

            /**
             * Accepts digits only.
             */

            public boolean isValid(String text)
            {
                // Pattern.matches must match the whole text, so any non-digit fails. An empty
                // string passes, and AutoRefreshAction later rejects it along with values under
                // 45.
                return Pattern.matches("[0-9]*", text);
            }
        };
        
        autoRefreshAction = new AutoRefreshAction(interval, intervalLabel, secondsLabel, refreshBtn);
        refreshBtn.addActionListener(autoRefreshAction);
        interval.setDocument(document);
        interval.setHelpText(phIdHelp);

        // Setup all the listeners.
        interval.addFocusListener(autoRefreshAction);
        interval.addKeyListener(autoRefreshAction);

        JPanel lblCkPanel = new JPanel();
        lblCkPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // The listener is attached before setSelected(true) so that this selection fires
        // itemStateChanged, which enables the interval controls and sets
        // AutoRefreshAction.autoRefresh.
        refreshCheck.addItemListener(autoRefreshAction);
        refreshCheck.setSelected(true);
        // setText fires no focus-lost or Enter event, so AutoRefreshAction stores this value only
        // after the field loses focus or Enter is released.
        interval.setText("" + defaultRefreshIntervalInSeconds);
        refreshCheck.setToolTipText(AUTO_REFRESH_TOOLTIP);
        lblCkPanel.add(refreshCheck);
        lblCkPanel.add(intervalLabel);
        lblCkPanel.add(interval);
        lblCkPanel.add(secondsLabel);

        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        btnPanel.add(refreshBtn);
        btnPanel.add(Box.createHorizontalStrut(2));

        add(lblCkPanel, BorderLayout.WEST);
        add(btnPanel, BorderLayout.EAST);

        // Save the state of the check box back in this object for later use.
        autoRefresh = refreshCheck.isSelected();
        // Enable the intervalField, its label and seconds label
        autoRefreshAction.setControlEnabled(true);
    }

    public JCheckBox getRefreshCheckBox()
    {
        return refreshCheck;
    }

    /** Shows or hides all components in the refresh panel. */

    public void setVisibility(boolean visible)
    {
        // Only the check box, the labels and the field are toggled; the Refresh Now button stays
        // visible.
        refreshCheck.setVisible(visible);
        intervalLabel.setVisible(visible);
        interval.setVisible(visible);
        secondsLabel.setVisible(visible);
    }
    
    public BTextField getRefreshIntervalField()
    {
        return interval;
    }

}

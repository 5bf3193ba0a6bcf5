/*
 * Manages the Switch View refresh controls: a Refresh button, an Auto Refresh checkbox and a
 * numeric interval field in seconds. Refresh calls the Parser singleton and starts a background
 * thread that checks ParserContext once a second, restoring the cursor and re-enabling the button
 * when the run is over. The interval is applied when the field loses focus or Enter is released;
 * values of at least 45 seconds are stored in milliseconds and passed to ParserContext.setDelay,
 * and anything else puts 45 back. The checkbox state goes into the static autoRefresh flag, which
 * every instance shares, and both controls are restored from saved preferences during init.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * SwitchViewAutoRefreshPanel shows the refresh button and the auto refresh controls
 *
 */
public class SwitchViewAutoRefreshPanel extends JPanel implements
        ItemListener, ActionListener
{

    /**
     * Shared by every instance, unlike the other UI strings below.
     */
    public static final String AUTO_REFRESH_TOOLTIP = "Check to enable Auto Refresh. Un-check to disable Auto Refresh.";

    // UI Strings
    public String AUTO_REFRESH = "Auto Refresh";

    public String AUTO_REFRESH_INTERVAL = "Interval";

    public String AUTO_REFRESH_SECONDS = "seconds";

    public String BTN_REFRESH = "Refresh";

    public String BTN_REFRESH_TOOLTIP = "Replace current view with new data from switch";

    // UI Components
    private JButton refreshBtn;

    private JCheckBox refreshCheck;

    private BTextField interval;

    // Minimum refresh interval
    private int minRefreshIntervalInSeconds = 45;

    // Auto Refresh Interval in millisecond
    private int autoRefreshInterval = minRefreshIntervalInSeconds * 1000;

    // Main applet
    private SwitchExplorerApplet containerApplet;

    // UI labels
    private JLabel intervalLabel;

    private JLabel secondsLabel;

    //disallow alphabetical entry to the autoRefreshField
    private BBasicDocument document;

    //control whether auto-refresh is user enabled
    public static boolean autoRefresh = true;

    /**
     * Set to true by each refresh and cleared by the polling thread once the run is over, which
     * ends that thread's loop.
     */
    public boolean isPolling = true;

    public Thread thread = null;

    /**
     * Constructor
     *
     * @param containerApplet the main applet
     */
    public SwitchViewAutoRefreshPanel(SwitchExplorerApplet containerApplet)
    {
        this.containerApplet = containerApplet;
        // init runs from the constructor, so every component exists before the panel can be shown.
        init();
    }

    public void init()
    {
        this.setLayout(new BorderLayout());

        refreshBtn = new JButton(BTN_REFRESH);
        refreshBtn.setToolTipText(BTN_REFRESH_TOOLTIP);
        refreshBtn.addActionListener(this);

        refreshCheck = new JCheckBox(AUTO_REFRESH);

        intervalLabel = new JLabel(AUTO_REFRESH_INTERVAL);

        // The field is three columns wide; the document below accepts only digits.
        interval = new BTextField(3);
        String HelpMessage = "Auto refresh interval cannot be less than " + minRefreshIntervalInSeconds + " seconds.";

        //disallow alphabetical entry to the autoRefreshField
        document = new BBasicDocument(interval) {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
            {
                super.insertString(offs, str == null ? str : str.toLowerCase(), a);
            }

            public boolean isValid(String str)
            {
                // Only digits may be entered, so negative or fractional intervals cannot be typed.
                return java.util.regex.Pattern.matches("[0-9]*", str);
            }
        };
        interval.setDocument(document);
        interval.setHelpText(HelpMessage);

        interval.addFocusListener(new IntervalFocus());
        interval.addKeyListener(new IntervalKey());

        secondsLabel = new JLabel(AUTO_REFRESH_SECONDS);

        JPanel autoRefreshPanel = new JPanel();
        autoRefreshPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The listener is added before setSelected(true), so the SELECTED event fires here during
        // init and enables the interval controls.
        refreshCheck.addItemListener(this);
        refreshCheck.setSelected(true);

        interval.setText("" + minRefreshIntervalInSeconds);

        refreshCheck.setToolTipText(AUTO_REFRESH_TOOLTIP);

        autoRefreshPanel.add(refreshCheck);
        autoRefreshPanel.add(intervalLabel);
        autoRefreshPanel.add(interval);
        autoRefreshPanel.add(secondsLabel);

        JPanel refreshPanel = new JPanel();
        refreshPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        refreshPanel.add(refreshBtn);
        refreshPanel.add(Box.createHorizontalStrut(2));

        this.add(autoRefreshPanel, BorderLayout.WEST);
        this.add(refreshPanel, BorderLayout.EAST);

        // Add Preference;
        setControlEnabled(true);
        // Saved preferences may replace the defaults set above; an empty or invalid saved interval
        // falls back to the minimum.
        WTPreferences.getInstance().restore(refreshCheck,
                "switch.view.autointervalcb");
        WTPreferences.getInstance().restore(interval,
                "switch.view.autointerval");

        // A restored value such as "30" is below the minimum and is replaced with "45" before it
        // is parsed below.
        if (!isInputValid(interval.getText()))
            interval.setText("" + minRefreshIntervalInSeconds);
        // The delay is pushed to ParserContext only when the restored interval differs from the
        // default: a saved "60" gives 60000 and calls setDelay, while "45" leaves it untouched.
        if (autoRefreshInterval != Integer.parseInt(interval.getText()) * 1000)
        {
            autoRefreshInterval = Integer.parseInt(interval.getText()) * 1000;
            ParserContext.setDelay(autoRefreshInterval);
        }
        // Syncs the static flag with the restored checkbox state.
        autoRefresh = refreshCheck.isSelected();
    }

    public JCheckBox getRefreshCheckBox()
    {
        return refreshCheck;
    }

    public BTextField getRefreshIntervalField()
    {
        return interval;
    }

    class IntervalFocus implements FocusListener
    {

        public void focusGained(FocusEvent evt)
        {
        } //end focusGained

        /**
         * Leaving the field applies the typed interval the same way Enter does.
         */
        public void focusLost(FocusEvent evt)
        {
            intervalChanged();
        } //end focusLost
    }

    class IntervalKey implements KeyListener
    {
        public void keyPressed(KeyEvent evt)
        {
        }

        public void keyReleased(KeyEvent evt)
        {
            int keycode = evt.getKeyCode();
            // Acts on key release so the last typed digit is already in the field when it is read.
            if (keycode == KeyEvent.VK_ENTER)
            {
                intervalChanged();
            }
        }

        public void keyTyped(KeyEvent evt)
        {
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // Set before the thread starts so its loop runs at least once.
        isPolling = true;
        containerApplet.getMainUpfrontPanelObj().setCursor(
                Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        // The button stays disabled until the polling thread finds the run over, so a second
        // refresh cannot start while one is under way.
        refreshBtn.setEnabled(false);
        Parser parser = Parser.getInstance();
        parser.refresh();

        // poll until the refresh is done, then restore the cursor and button
        thread = new Thread(new Runnable() {
          public void run()
          {
            try
            {
              while (isPolling)
              {
                // The state is checked once a second, so the cursor and button come back up to
                // about a second after the run ends.
                Thread.sleep(1000);
                if (!ParserContext.isRunImmediatelyStopped())
                {
                  isPolling = false;
                  containerApplet.getMainUpfrontPanelObj().setCursor(
                      Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
                  refreshBtn.setEnabled(true);
                  // Clearing the field drops the reference once polling has finished.
                  thread = null;
                }
              }
            }
            catch (InterruptedException ex)
            {
            }
          }
        });
    thread.start();
}

/*
 * (non-Javadoc)
 *
 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
 */
public void itemStateChanged(ItemEvent ie)
{
    String message = null;
    // Selecting enables the field and selects its text for replacement; deselecting disables it
    // and hides any help shown for a rejected value.
    if (ie.getStateChange() == ItemEvent.SELECTED)
    {
        setControlEnabled(true);
        //clear old value an enable
        interval.selectAll();
        interval.requestFocus();

        message = "Auto Refresh Interval has been set to "
                + autoRefreshInterval / 1000 + " seconds";
        autoRefresh = true;
    }
    else if (ie.getStateChange() == ItemEvent.DESELECTED)
    {
        setControlEnabled(false);
        interval.showHelp(false);

        message = "Auto Refresh is disabled";

        autoRefresh = false;
    }
}


private void intervalChanged()
{
    String intervalField = interval.getText();

    if (isInputValid(intervalField))
    {
        // A valid value that equals the current one changes nothing and posts no status message; a
        // new value such as "90" sets 90000 and updates the delay.
        if (autoRefreshInterval != Integer.parseInt(intervalField) * 1000)
        {
            String message = "Auto Refresh Interval has been set to "
            + intervalField + " seconds";
            SwitchExplorerMainPanel.statusBar.updateLabel(
            SwitchExplorerMainPanel.statusBar.getMessageLabel(),
            Color.black, message);
            autoRefreshInterval = Integer.parseInt(intervalField) * 1000;
            ParserContext.setDelay(autoRefreshInterval);
        }
    }
    else
    {
        //set the autoRefreshField as minumum value
        interval.setText("" + minRefreshIntervalInSeconds);
        interval.selectAll();
        interval.requestFocus();
        //use BTextfield.showHelp
        interval.showHelp(true);
    }
}

private void setControlEnabled(boolean enabled)
{
    intervalLabel.setEnabled(enabled);
    interval.setEnabled(enabled);
    // The background turns light gray when disabled and white when enabled, matching the state of
    // the labels.
    if (enabled == false)
    {
        interval.setBackground(Color.lightGray);
    }
    else
    {
        interval.setBackground(Color.white);
    }
    secondsLabel.setEnabled(enabled);
}

private boolean isInputValid(String value)
{
    try
    {
        // Empty or non-numeric text throws NumberFormatException and counts as invalid, as does
        // any number below 45: "30" is rejected, "45" accepted.
        int v = Integer.parseInt(value);

        if (v < minRefreshIntervalInSeconds)
            return false;
        else
            return true;
    }
    catch (NumberFormatException nfe)
    {
        return false;
    }
}

}

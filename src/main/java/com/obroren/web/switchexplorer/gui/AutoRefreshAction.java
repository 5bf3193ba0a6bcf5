package com.obroren.web.switchexplorer.gui;

import com.obroren.common.ui.components.BTextField;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.Parser;
import com.obroren.web.switchview.ParserContext;
import com.obroren.web.switchview.SwitchExplorerMainPanel;
import com.obroren.web.switchview.SwitchViewConstants;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Listens to the auto refresh check box, the Refresh Now button and the interval field. The
 * interval is held in static fields, so every instance shares one setting.
 */
public class AutoRefreshAction implements ItemListener, ActionListener, FocusListener, KeyListener, SwitchViewConstants
{
    public static boolean autoRefresh = true;
    private static int minRefreshIntervalInSeconds = 45;
    /**
     * Interval in milliseconds; the field takes seconds, so the minimum of 45 seconds starts as
     * 45000.
     */
    public static int autoRefreshInterval = minRefreshIntervalInSeconds * 1000;
    private final BTextField interval;

    private JLabel intervalLabel;
    private JLabel secondsLabel;
    private JButton refreshButton;

    public AutoRefreshAction(BTextField refreshInterval, JLabel refreshIntervalLabel, JLabel refreshSecondsLabel, JButton refreshNowButton)
    {
        this.interval = refreshInterval;
        this.intervalLabel = refreshIntervalLabel;
        this.secondsLabel = refreshSecondsLabel;
        this.refreshButton = refreshNowButton;
    }

    /** Invoked when the auto refresh check box is selected or deselected. */

    public void itemStateChanged(ItemEvent event)
    {
        // msg is built in both branches but never shown or returned.
        String msg = null;

        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            // The check box has been selected. Enable the auto refresh interval control.
            setControlEnabled(true);
            // Selects the text and gives it focus so the user can type a new interval at once.
            interval.selectAll();
            interval.requestFocus();
            msg = "Auto Refresh Interval has been set to " + autoRefreshInterval / 1000 + " seconds";
            autoRefresh = true;
        }
        else if (event.getStateChange() == ItemEvent.DESELECTED)
        {
            // The check box has been deselected. Disable the auto refresh interval control.
            setControlEnabled(false);
            interval.showHelp(false);
            msg = "Auto Refresh is disabled";
            autoRefresh = false;
        }        
    }

    /** Invoked when the Refresh Now button is pressed. */

    public void actionPerformed(ActionEvent event)
    {
    	// Tab 0 refreshes through Parser, tab 1 through the FC tab controller, tab 2 through the
    	// refresh listener handler; any other tab refreshes nothing, though the button is still
    	// disabled.
    	int tabIndex = SwitchExplorerMainPanel.getSelectedTab();
		if(tabIndex == 0)
		    Parser.getInstance().refresh();
        else if(tabIndex == 1)
            FCTabRefreshController.getInstance().refreshAllRefreshers();
        else if(tabIndex == 2)
        	SwitchExplorerRefreshListenerHandler.getInstance().notifyToupdateRefresh();
        
        // Disables the button for 6 seconds so repeated presses cannot pile up refreshes. The
        // button is changed from this worker thread, not the event thread.
        Thread requestHandler = new Thread( new Runnable()
        {
        	public void run()
        	{
        		try
        		{
        			refreshButton.setEnabled(false);
        			Thread.sleep(6 * 1000);
        		}
        		catch(InterruptedException e)
        		{
        			e.printStackTrace();
        		}
        		finally
        		{
        			// In finally, so the button is enabled again even if the sleep is interrupted.
        			refreshButton.setEnabled(true);
        		}
        	}
        }
        );
        
        requestHandler.start();
    }

    public void focusGained(FocusEvent event)
    {
    }
    
    /**
     * Since the focus is removed from the field, ensure that the new
     * value is valid, and if it is not, reset it to the minimum interval.
     */

    public void focusLost(FocusEvent event)
    {
        // Leaving the field commits the value just as ENTER does.
        intervalChanged();
    }

    public void keyPressed(KeyEvent event)
    {
    }

    /** The only key of interest by this object is the ENTER key. */

    public void keyReleased(KeyEvent event)
    {
        // Only ENTER commits; other keys only edit the text.
        if (event.getKeyCode() == KeyEvent.VK_ENTER)
        {
            intervalChanged();
        }
    }

    public void keyTyped(KeyEvent event)
    {
    }

    /** Validate the refresh interval entered by the user. */

    private void intervalChanged()
    {
        // If the value has changed, process it.
        String value = interval.getText();
        String msg;

        if (isInputValid(value))
        {
        	// Seconds are compared as milliseconds, e.g. 60 gives 60000. An unchanged value causes
        	// no status message and no timer update.
        	if(autoRefreshInterval != Integer.parseInt(value) * 1000)
        	{
	            msg = ("Auto Refresh Interval has been set to " + value + " seconds");
	            SwitchExplorerMainPanel.statusBar.updateLabel(SwitchExplorerMainPanel.statusBar.getMessageLabel(), Color.black, msg);
	            // Every tab's refreshers read the static field, whichever tab is shown now; only one
	            // given a period of its own (the port statistics' Update Interval) keeps that.
	            autoRefreshInterval = Integer.parseInt(value) * 1000;
	            int tabIndex = SwitchExplorerMainPanel.getSelectedTab();
	            if(tabIndex == 0)
	                ParserContext.setDelay(autoRefreshInterval);
        	}
        }
        else
        {
            // Any invalid entry (empty, non-numeric or below 45) is replaced by the minimum, 45,
            // and the help text is shown. The 45 is not applied to autoRefreshInterval until the
            // next commit.
            interval.setText("" + minRefreshIntervalInSeconds);
            interval.selectAll();
            interval.requestFocus();
            interval.showHelp(true);
        }
    }

    /**
     * This method enables and disables the Auto Refresh Interval associated
     * with the Auto Refresh. So if the Auto Refresh is un-selected, then this
     * will make sure that the Auto Refresh Interval is disabled for user
     * edit along with its label. The field working is dependent on the Auto
     * Refresh check box. If the user checks the Auto Refresh check box
     * this will enable the interval field and its label, if unchecks, this
     * will disable the interval field and its label.
     */
     
    public void setControlEnabled(boolean enabled)
    {
    	intervalLabel.setEnabled(enabled);
        interval.setEnabled(enabled);
        // A grey background marks the disabled field because the look and feel may not grey it on
        // its own.
        if(enabled == false)
            interval.setBackground(Color.lightGray);
        else
            interval.setBackground(Color.white);
        secondsLabel.setEnabled(enabled);        
    }

    private boolean isInputValid(String value)
    {
        boolean valid = true;

        try
        {
            // Empty text, or digits too large for an int, throw NumberFormatException and so count
            // as invalid.
            int val = Integer.parseInt(value);

            if (val < minRefreshIntervalInSeconds)
                valid = false;
        }
        catch (NumberFormatException ex)
        {
            valid = false;
        }

        return valid;
    }
}

/*
 * Builds the auto-refresh and manual-refresh controls for the port view and passes their settings
 * to the shared FCTabRefreshController. The auto panel joins a check box with a seconds field
 * whose value, once it parses to at least the minimum, becomes the controller's polling interval
 * in milliseconds. Saved preferences are restored over the defaults after the listeners are
 * attached, so restoring can fire the same handlers a user click would. Focus loss and the Enter
 * key on the field both go through intervalChanged, and the check box state is copied into the
 * static autoRefresh flag that all instances share.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class PortAdminAutoRefresh
    implements ItemListener, ActionListener
{

    /**
     * Builds the components only on the first call; any later call returns null, so the caller
     * must keep the panel it got first.
     */
    public JPanel getAutoRefreshPanel()
    {
    	JPanel pnl = null; 
        if(refreshCheck == null)
        {
        	refreshCheck = new JCheckBox(AUTO_REFRESH);
        	intervalLabel = new JLabel(AUTO_REFRESH_INTERVAL);
        	interval = new BTextField(3);
        	String toolTip = "Auto refresh interval cannot be less than " + minRefreshIntervalInSeconds + " seconds.";
        	document = new BBasicDocument(interval)
            {
                public void insertString(int i, String s, AttributeSet attributeset)
                    throws BadLocationException
                {
                    // Lower-casing leaves digits unchanged, so digit input passes through as
                    // typed.
                    super.insertString(i, s == null ? s : s.toLowerCase(), attributeset);
                }
                
                public boolean isValid(String s)
                {
                    // Accepts only decimal digits, and also the empty string, so the field can be
                    // cleared while the user edits.
                    return Pattern.matches("[0-9]*", s);
                }
            };
        	interval.setDocument(document);
        	interval.setHelpText(toolTip);
        	interval.addFocusListener(new IntervalFocus());
        	interval.addKeyListener(new IntervalKey());
        	secondsLabel = new JLabel(AUTO_REFRESH_SECONDS);
            
        	pnl = new JPanel();
        	pnl.setLayout(new FlowLayout(FlowLayout.LEFT)); 
            
            refreshCheck.addItemListener(this);
            // The listener is already attached, so this selection runs itemStateChanged and posts
            // the interval message before any preference is restored.
            refreshCheck.setSelected(true);
            interval.setText(""+minRefreshIntervalInSeconds);
            refreshCheck.setToolTipText(AUTO_REFRESH_TOOLTIP);
           
            pnl.add(refreshCheck);
            pnl.add(intervalLabel);
            pnl.add(interval);
            pnl.add(secondsLabel);
            
            WTPreferences.getInstance().restore(refreshCheck, "port.autointervalcb");
            // A restored check box state that differs from the current one also fires
            // itemStateChanged, which enables or disables the field.
            WTPreferences.getInstance().restore(interval, "port.autointerval");
            String refreshInt = interval.getText();
            if(refreshInt.equals("")){
            	interval.setText(""+minRefreshIntervalInSeconds);
            }
            else if(isInputValid(refreshInt)){
            	// Seconds are turned into milliseconds, e.g. "60" gives 60000; if the restored
            	// text is below the minimum, the default 45000 ms stays in force.
            	autoRefreshInterval = Integer.parseInt(refreshInt) * 1000;
            	FCTabRefreshController.getInstance().setPollingInterval(autoRefreshInterval);
            }
            // Reads the state after the restore, so the static flag matches what the restored
            // check box shows.
            autoRefresh = refreshCheck.isSelected();
        }
            
        return pnl;
    }
    
    public JCheckBox getRefreshCheckBox()
    {
        return refreshCheck;
    }
    
    public BTextField getRefreshIntervalField()
    {
        return interval;
    }
    
    /**
     * Like the auto panel, this is built once; later calls return null.
     */
    public JPanel getManualRefreshPanel(){
    	
    	JPanel pnl = null;
    	if(refreshBtn == null){
    		
    		refreshBtn = new JButton(BTN_REFRESH);
    		refreshBtn.setToolTipText(BTN_REFRESH_TOLLTIP);
    		refreshBtn.addActionListener(this);
    		pnl = new JPanel();   		
    		pnl.setLayout(new FlowLayout( FlowLayout.RIGHT));
    		pnl.add(refreshBtn);
        }
    	return pnl;
    }
    
    
    public void actionPerformed(ActionEvent e) {
		// A manual refresh asks the controller to run every registered refresher at once, whatever
		// the auto-refresh state is.
		FCTabRefreshController.getInstance().refreshAllRefreshers();
    }
    
	 /*
     * (non-Javadoc)
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent itemevent)
    {
        String s = null;
        if(itemevent.getStateChange() == ItemEvent.SELECTED)
        {
            setControlEnabled(true);
            interval.selectAll();
            interval.requestFocus();
            // The message shows the last accepted interval, e.g. 45000 ms is shown as 45 seconds,
            // not the text currently in the field.
            s = "Auto Refresh Interval has been set to " + (autoRefreshInterval/1000) + " seconds";
            autoRefresh = true;
        }
        if(itemevent.getStateChange() == ItemEvent.DESELECTED)
        {
            setControlEnabled(false);
            s = "Auto Refresh is disabled";
            interval.showHelp(false);
            autoRefresh = false;
        }
        // Both branches set s, because ItemEvent reports only SELECTED or DESELECTED.
        PortAdminApplet.updateLabel(s);
    }

    /**
     * setControlEnabled Method.
     * @param flag 
     */
    private void setControlEnabled(boolean flag)
    {
        intervalLabel.setEnabled(flag);
        interval.setEnabled(flag);
        // The background is set by hand so a disabled field looks greyed out.
        if(!flag)
            interval.setBackground(Color.lightGray);
        else
        	interval.setBackground(Color.white);
        secondsLabel.setEnabled(flag);
    }
    
    /**
     * intervalChanged Method.
     */
    private void intervalChanged()
    {
        String s = interval.getText();
        if(isInputValid(s))
        {
        	// The controller is told only when the value really changes, so pressing Enter and
        	// then leaving the field with the same text posts one message.
        	if(autoRefreshInterval != Integer.parseInt(s) * 1000)
            {
                PortAdminApplet.updateLabel("Auto Refresh Interval has been set to " + s + " seconds");
                autoRefreshInterval = Integer.parseInt(s) * 1000;
                FCTabRefreshController.getInstance().setPollingInterval(autoRefreshInterval);
            }
        }
        else
        {
            // Any rejected text, such as "10" or an empty field, is replaced with the minimum, and
            // focus and help return to the field so the user can fix it.
            interval.setText(""+minRefreshIntervalInSeconds);
            interval.selectAll();
            interval.requestFocus();
            interval.showHelp(true);
        }
    }

    
    /**
     * isInputValid Method.
     * @param s 
     * @return 
     */
    private boolean isInputValid(String s)
    {
        try
        {
            // With the minimum at 45, "44" is rejected and "45" is accepted; empty text or a
            // number too large for an int throws and lands in the catch.
            if(Integer.parseInt(s) < minRefreshIntervalInSeconds)
                return false;
            else
                return true;
        }
        catch(NumberFormatException numberformatexception)
        {
            return false;
        }
    }

    class IntervalFocus
        implements FocusListener
    {
        public void focusGained(FocusEvent focusevent)
        {
        }
        
        public void focusLost(FocusEvent focusevent)
        {
            intervalChanged();
        }
    }

    class IntervalKey
        implements KeyListener
    {
        public void keyPressed(KeyEvent keyevent)
        {
        }
        
        public void keyReleased(KeyEvent keyevent)
        {
            // 10 is the key code of Enter (KeyEvent.VK_ENTER).
            if(keyevent.getKeyCode() == 10)
                intervalChanged();
        }
        
        public void keyTyped(KeyEvent keyevent)
        {
        }
    }

    public static final String AUTO_REFRESH_TOOLTIP = "Check to enable Auto Refresh. Un-check to disable Auto Refresh.";
    public String AUTO_REFRESH = "Auto Refresh";
    public String AUTO_REFRESH_INTERVAL = "Interval";
    public String AUTO_REFRESH_SECONDS = "seconds";
    public String BTN_REFRESH = "Refresh";
    public String BTN_REFRESH_TOLLTIP = "Replace current view with new data from switch";
    private JButton refreshBtn;
    private JCheckBox refreshCheck;
    private BTextField interval;
    /**
     * Also used as the text put back into the field after bad input.
     */
    private int minRefreshIntervalInSeconds = 45;
    private int autoRefreshInterval = minRefreshIntervalInSeconds * 1000;
    private JLabel intervalLabel;
    private JLabel secondsLabel;
    private BBasicDocument document;
    /**
     * Static, so every instance and any other reader share one flag.
     */
    public static boolean autoRefresh = true;
    
}

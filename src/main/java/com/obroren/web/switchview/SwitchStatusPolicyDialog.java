/*
 * Modal dialog that shows the switch status policy rows and saves edits to them. The constructor
 * loads the rows through SwitchStatusPolicyFactory; if loading fails an error box is shown, list
 * stays null and the dialog is neither built nor shown. Once loaded, the main panel puts an
 * explanation at the top, a SwitchStatusPolicyPanel table in the middle and a read-only text area
 * at the bottom. The OK handler commits any open cell edit, pushes the rows back through the panel
 * and then closes.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

public class SwitchStatusPolicyDialog extends BOkCancelDialog
{
	private SwitchStatusPolicyPanel switchStatusPolicyPanel = null;
	private Collection list = null;
	private UIContextRenderer r_okButton;
	/**
	 * Static, so each dialog that builds its bottom panel replaces the text area an earlier one
	 * stored here.
	 */
	protected static JTextArea fieldExplanation;
	
	private static Logger logger = WTLoggerFactory.getLogger(SwitchStatusPolicyDialog.class);
	public SwitchStatusPolicyDialog(Frame parent)
	{
		super(parent, true, "Switch Status Policy", false);
			
		try
		{
			loadSwitchStatusPolicyData();
			if(list!=null)
				initializeAndLaunch();
		}
		catch(Exception e)
		{
			// Errors while building or showing are only logged at debug level; the user gets no
			// message from here.
			logger.debug("Launch SwitchStatusPolicyDialog", e);
		}
	}

    private void initializeAndLaunch() throws Exception
    {
        initialize();
        r_okButton = new DefaultUIContextRenderer(okButton, "SV_SwitchCtr_SwitchStatusPolicy_Table");
        r_okButton.beforeActive();

        // Window height follows the row count: 8 rows (non-chassis) give 30+352=382, any other
        // count 30+416=446, the same 64 extra pixels the table gets in createMainPanel.
        int nHeight = 352;
        if (list.size() != 8)
        	nHeight = 416;

        setSize(410, 30+nHeight);
		setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/switch_status_policy.png")));
        setResizable(false);  
        setVisible(true);
    }
	private void loadSwitchStatusPolicyData()
	{
		try
		{
			list = SwitchStatusPolicyFactory.getInstance().getAllSwitchStatusPolicy();
		}
		catch(Exception e)
		{
			// DaoException messages get a "Reason: " prefix; in both branches the exception is
			// logged after the error box.
			if (e instanceof DaoException)
			{
			StringBuffer message = new StringBuffer("");
			message.append("Reason: ");
    		message.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40)); 
    	
    		JOptionPane.showMessageDialog(this, message.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			else
				JOptionPane.showMessageDialog(this, ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error", JOptionPane.ERROR_MESSAGE);
			logger.debug("loadSwitchStatusPolicyData", e);
		}
	}
	
	/**
	 * Reads list, so it must only run once loadSwitchStatusPolicyData has set it.
	 */
	protected BPanel createMainPanel() throws Exception
	{
		BPanel panel = super.createMainPanel();
		panel.setLayout(new BorderLayout((int)panel.getPreferredSize().getWidth(),10));
		panel.add(BorderLayout.NORTH, createTopPanel());
		panel.add(BorderLayout.SOUTH, createBottomPanel());
		switchStatusPolicyPanel = new SwitchStatusPolicyPanel(list);
		
		// 8 rows get 252 pixels of table height, any other count 316.
		int nHeight = list.size() == 8 ? 252:316;
        switchStatusPolicyPanel.setPreferredSize(new Dimension(310, nHeight));
		
		panel.add(BorderLayout.CENTER, switchStatusPolicyPanel);
		return panel;
	}
	
	private BPanel createTopPanel()
	{
		String fieldExplaination = "<html><body>Use this dialog to set the policy thresholds that determine when the switch <br> is given a Healthy or Marginal or Down status.</body></html>";
		
		BPanel panel = new BPanel();
		panel.add(new JLabel(fieldExplaination, JLabel.LEFT));
		// Width 410 matches the window width set in initializeAndLaunch.
		panel.setPreferredSize(new Dimension(410,30));
		return panel;
	}
	
	private BPanel createBottomPanel()
	{
		fieldExplanation = new JTextArea();
		
		BPanel panel = new BPanel();
		panel.setLayout(new BorderLayout());
		fieldExplanation.setOpaque(true);
		fieldExplanation.setBorder(BorderFactory.createLoweredBevelBorder());
		// Takes a default label's background so the read-only area looks like a label.
		fieldExplanation.setBackground(new JLabel().getBackground());
		fieldExplanation.setPreferredSize(new Dimension((int)panel.getPreferredSize().getWidth(), 70));
		fieldExplanation.setEditable(false);
		panel.add(BorderLayout.CENTER, fieldExplanation);
		panel.setPreferredSize(new Dimension((int)panel.getPreferredSize().getWidth(), 70));
		
		return panel;
	}
	
	protected void okButtonHandler() throws Exception
	{
		try
		{
			Cursor originalCursor = getCursor();
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			TableCellEditor editor = switchStatusPolicyPanel.getSwitchStatusPolicyTable().getCellEditor();
			
			// An active cell edit is committed first; if the editor rejects its value the handler
			// returns and the dialog stays open.
			if (editor!=null)
			{
				if (!editor.stopCellEditing())
				return;
			}
			
			// The dialog closes only after a successful update; an exception skips dispose and
			// shows an error instead.
			switchStatusPolicyPanel.updateObject();
			this.setCursor(originalCursor);
			dispose();
		}
		catch(Exception e)
		{
			if (e instanceof DaoException)
			{
			StringBuffer message = new StringBuffer("");
			message.append("Reason: ");
    		message.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40)); 
    		
			JOptionPane.showMessageDialog(this, message.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			else
				JOptionPane.showMessageDialog(this, ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error", JOptionPane.ERROR_MESSAGE);
			logger.debug("okButtonHandler", e);
		}
	}
	
	protected void cancelButtonHandler() throws Exception
	{
		
	}
}

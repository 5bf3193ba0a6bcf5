/*
 * Shows a small dialog for one WWNPort: a label with its WWN and a check box preset to the port's
 * rule state. On OK, saveRequest compares the box with the port; if nothing changed it shows a
 * message and keeps the dialog open, otherwise it writes the new rule state and the configured
 * flag into the same WWNPort object and closes. Cancel closes without touching the port. No
 * request is sent from here; the change lives only in the WWNPort passed in.
 */
package com.obroren.web.ag;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

public class ConfigureWWNDialog extends BOkCancelDialog implements PortConstants{
    
	private static Logger logger = WTLoggerFactory
	.getLogger(ConfigureWWNDialog.class);

	private BPanel jContentPane = null;
	
   
    private JCheckBox wwnRuleEnabledCheckBox = null;
   
    
    WWNPort wwnPort = null;
    
    StringBuffer confirmationString = null;
    StringBuffer postingString = null;
    
    
    BProgressWindow progressWindow = null;
    Component parentComponent;
    boolean isPostingConfirmed = false;
    
    PortGroupPolicy pgp = null;
 
    public ConfigureWWNDialog(Component c, WWNPort wwnPort) {
        // The parent is cast to JDialog before the try block, so any other Component type throws
        // ClassCastException to the caller instead of being logged.
        super((JDialog)c,true, "WWN Configuration", 500, 450, false);
       
        	
        	try {
        		// Both fields are set before initialize(), since getTopPanel reads wwnPort.
        		this.parentComponent = c;
        		this.wwnPort = wwnPort;
				initialize();
				// pack() then sizes the dialog from this preferred size.
				setPreferredSize(new Dimension(260,155));
				okButton.setMnemonic('S');
				pack();
				setResizable(false);
				// Shown last, after pack and setResizable, so the dialog appears at its final
				// size.
				setVisible(true);
			} catch (Exception e) {
				logger.error("Error Occurred:", e, new Object[] {});
			}
        
    
			
    }
    
    protected BPanel createMainPanel() throws Exception{
    	
    	// The progress window is created here, so setBusy works only after the main panel has been
    	// built.
    	progressWindow = new BProgressWindow("Posting Request, Please wait...", "Port Admin", this);
    	jContentPane = new BPanel();        	
        jContentPane.setLayout(new BoxLayout(jContentPane, BoxLayout.PAGE_AXIS));
        jContentPane.add(getTopPanel());            
        jContentPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		 
		return jContentPane;
		
	}

    private BPanel getTopPanel(){
    	BPanel panel = new BPanel();
    	
    	String label = "Selected WWN: "+ wwnPort.getWWN();
    	
    	JLabel wwnLabel = new JLabel(label);
    	panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

		panel.add(Box.createVerticalGlue(), BPanel.FILLER_CONSTRAINTS);
		
		panel.add(wwnLabel, BPanel.H_FILLER_CONSTRAINTS);
		panel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
		
		wwnRuleEnabledCheckBox = new JCheckBox("Enable Rule");
		// The box starts from the port's current rule state, which isConfigChanged later compares
		// against.
		wwnRuleEnabledCheckBox.setSelected(wwnPort.isRuleEnabled());
		
		panel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
		
		panel.add(wwnRuleEnabledCheckBox, BPanel.H_FILLER_CONSTRAINTS);
		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		
		panel.add(Box.createVerticalGlue(), BPanel.FILLER_CONSTRAINTS);
    	
		return panel;
    }

    
	private void disposeDialog() {
		
		dispose();
	}
	
	private boolean isConfigChanged() {
		
		// Only the rule flag is compared, since it is the dialog's one editable value.
		if (wwnPort.isRuleEnabled() != wwnRuleEnabledCheckBox.isSelected()) {
			return true;
		}
			
		return false;
		
		
	}
	
	private boolean saveRequest(){
		
		// Set before the change check, so it is true after any OK press, even one that saves
		// nothing.
		isPostingConfirmed = true;
		boolean response = true;
		
		
		if (!isConfigChanged()) {
			JOptionPane.showMessageDialog(this,"No Changes made to save." ,"WWN Configuration", JOptionPane.INFORMATION_MESSAGE);
			
			// Returning false keeps the dialog open after the message.
			return false;
		}
		
		updateWWNValues();
		
		
		return response;
		
	}
	
	private void updateWWNValues() {
		
		wwnPort.setRuleEnabled(wwnRuleEnabledCheckBox.isSelected());
		// Marks the port as configured whenever a changed rule state is saved.
		wwnPort.setWWNPropertiesConfigured(true);
		
		
	}
	
	
	protected void okButtonHandler() throws Exception{
		if (saveRequest()) {
			disposeDialog();
		}
		
		
	}
	
	protected void cancelButtonHandler() throws Exception {
        disposeDialog();
    }
	
	private void setBusy(final boolean isBusy) {
		// Runs on the Swing event thread, so it can be called from a worker thread; true shows the
		// indeterminate progress window with a busy cursor, false hides it and restores the normal
		// cursor.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				if(isBusy){
					setBusyCursor();
					progressWindow.setVisible(true);
					progressWindow.startIndeterminate();
				}
				else{        
					setNormalCursor();
					progressWindow.setVisible(false);
				}
			}
		});
	}
	
	
}

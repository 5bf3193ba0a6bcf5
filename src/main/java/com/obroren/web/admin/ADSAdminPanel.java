/*
 * Builds the Advanced Device Security admin tab: an ADSMainPanel fills the centre, and a
 * right-aligned row with an Edit button and shared buttons sits below it. The Edit click is
 * forwarded to the policy panel's edit action. refresh reloads the policy from the switch and then
 * updates the switch info in the shared context.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.ads.ADSMainPanel;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class is used for Advanced Device Security Manager.
 */

public class ADSAdminPanel extends DocPanel implements ActionListener {
	
	private MainPanel mainPanel = null;
	private ADSMainPanel policyPnl = null;
	private JButton adsEditButton = null;
	
	public ADSAdminPanel( MainPanel panel)
    {
    	super();
    	setLayout(new BorderLayout());
    	this.mainPanel = panel;
    	// getParentFrame returns null when no Frame encloses the applet, and in that case the
    	// policy panel is built with no owner.
    	if (getParentFrame() != null)
			policyPnl = new ADSMainPanel(getParentFrame(), this);
    	else
    		policyPnl = new ADSMainPanel(null, this);
		// tab type of the ADS admin panel
		setType(23);
		add(policyPnl, BorderLayout.CENTER);
		add(getSouthPanel(), BorderLayout.SOUTH);
    }
    
    public JPanel getSouthPanel() {
		JPanel bPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Starts from an empty set; bits 2 and 4 pick the shared buttons appended after Edit.
		BitSet bs = getEmptyCommonButtons();

		bPanel.add(getEditButtton());
		// common buttons to append
		bs.set(2);
		bs.set(4);
		appendCommonButtons(bPanel, bs);

		return bPanel;
	}
	
	public JButton getEditButtton() {
		// The Edit button is created on first access, so repeated calls return the same button,
		// which starts disabled.
		if (adsEditButton == null) {
			adsEditButton = new JButton("Edit");
			adsEditButton.setToolTipText("Edit");
			adsEditButton.addActionListener(this);
			adsEditButton.setEnabled(false);
		}
		return adsEditButton;
	}
	
    //function to get the parent frame
	public Frame getParentFrame() {
		return getParentFrame(mainPanel.getApplet());
      }

    //function to get the parent frame.
      public Frame getParentFrame(Component src) {
      	Component cmp = null;
          // Climbs one parent per call and returns the first Frame found, or null when the chain
          // ends without one.
          if (src == null) {
            return null;
          }
          cmp = src.getParent();
          if (cmp instanceof Frame) {
            return (Frame) cmp;
          } else {
          	return getParentFrame(cmp);
          }
      }
    
    public void actionPerformed(ActionEvent ae) {
    	// Only the Edit button registers this listener in this class, so every event is treated as
    	// an Edit click.
    	policyPnl.editAction();
	}
    
    public void refresh() {
    	policyPnl.loadDataFromSwitch();
    	super.getContext().setSwitchInfo();
    }

	public String getDisplayName() {
		return "ADS";
	}
	
	public String getTip() {
		return "Configure IP Advanced Device Security (ADS) Policy";
	}
	
	
	 public void showWarningMsg( String str) {
	    	// The context is cast, so a context that is not a SwitchAdminContextIf throws
	    	// ClassCastException here and in the two helpers below.
	    	SwitchAdminContextIf switchContext = (SwitchAdminContextIf) getContext();
			switchContext.showWarning(str);
	    }
	    
	 public void showLogMsg( String str) {
	    	SwitchAdminContextIf switchContext = (SwitchAdminContextIf) getContext();
			switchContext.showLog(str);
	    }
	    
	 public void showErrorMsg( String str) {
	    	SwitchAdminContextIf switchContext = (SwitchAdminContextIf) getContext();
			switchContext.showError(str);
	    }
	protected void setDocFromPanel() throws DataFormatException {

	}
	
	public void setPanelFromDoc() {
	}

	public void showContent() {
	}

	public void verifyApplied() throws ChangesNotAppliedException, DataFormatException {

	}	
}

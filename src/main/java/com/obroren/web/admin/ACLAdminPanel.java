/*
 * Builds the ACL policy admin tab: an ACLTabPanel fills the centre, and a right-aligned row of
 * Edit, Activate All and Delete All buttons plus shared buttons sits below it. Button clicks go
 * through actionPerformed, which blocks all three when the switch runs FCS but is not the primary
 * FCS switch, and otherwise forwards the click to the matching tab-panel action. The buttons must
 * exist before applyRBAC binds a permission renderer to each one, and finalize releases those
 * renderers. refresh reloads the tab panel and then the switch info held by the shared context.
 */
package com.obroren.web.admin;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.admin.acl.view.ACLTabPanel;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Admin panel for the SCC, DCC and FCS ACL policies.
 */

public class ACLAdminPanel extends DocPanel implements ActionListener {

	ACLTabPanel basPanel = null;

	JButton editButton = null;
	/**
	 * Static, so all instances share one reference, and the most recently built panel's Delete All
	 * button replaces any earlier one.
	 */
	public static JButton deactivateButton = null;
	private JButton actButton = null;	
	
	MainPanel mainPanel = null;
	
	private UIContextRenderer r_actBtn;
	private UIContextRenderer r_deactivateBtn;
	private UIContextRenderer r_editBtn;

	ACLAdminPanel( String tabName, MainPanel panel)
    {
    	super();
		setLayout(new BorderLayout());
		// mainPanel is set before the tab panel is built because getParentFrame reads it to find
		// the owning frame.
		mainPanel = panel;
		basPanel = new ACLTabPanel(getParentFrame(), this, tabName );
		add(basPanel, BorderLayout.CENTER);
		// getSouthPanel creates the buttons, so it must run before applyRBAC, which wraps them.
		add(getSouthPanel(), BorderLayout.SOUTH);
		applyRBAC();		
		// tab type of the ACL policy admin panel
		setType(18);
		       
    }

	// function to get the parent frame
	public Frame getParentFrame() {
		// Returns null when the main panel has no applet, and the tab panel is then created
		// without an owner frame.
		if (mainPanel.getApplet() != null)
			return getParentFrame(mainPanel.getApplet());
		return null;
	}

	// function to get the parent frame.
	public Frame getParentFrame(Component src) {
		Component cmp = null;
		// Climbs one parent per call and returns the first Frame found, or null once the chain
		// runs out. For example, an applet inside a panel inside a Frame takes two calls.
		if (src != null) {
			cmp = src.getParent();
			if (cmp instanceof Frame) {
				return (Frame) cmp;
			} else {
				return getParentFrame(cmp);
			}

		} else {
			return null;
		}
	}

	public JPanel getSouthPanel() {
		JPanel bPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bPanel.setBorder(getCommonButtonBorder());
		// Starts from an empty set; the bits 2 and 4 set below choose which shared buttons
		// appendCommonButtons adds after the three ACL buttons.
		BitSet bs = getEmptyCommonButtons();

		editButton = new JButton("Edit");
		editButton.setToolTipText("This launches Wizard for editing policies");
		editButton.addActionListener(this);

		setActButton(new JButton("Activate All"));//through GUI for ActivateAll
		getActButton().setToolTipText("This activates the policy");
		getActButton().addActionListener(this);
		// Activate All and Delete All start disabled, so only Edit is clickable at first.
		getActButton().setEnabled(false);

		deactivateButton = new JButton("Delete All");
		deactivateButton.setToolTipText("Deactivate's all the 3 types of policies and activate with an empty one");
		deactivateButton.addActionListener(this);
		deactivateButton.setEnabled(false);

		bPanel.add(editButton);
		bPanel.add(getActButton());

		bPanel.add(deactivateButton);
		// common buttons to append
		bs.set(2);
		bs.set(4);
		appendCommonButtons(bPanel, bs);

		return bPanel;
	}

	private void applyRBAC() {
	    // Edit is tied to SA_Edit_Action, while Activate All and Delete All both use
	    // SA_Activate_Action; beforeActive is called on each renderer right after it is created.
	    r_actBtn = new DefaultUIContextRenderer(editButton,"SA_Edit_Action");
	    r_actBtn.beforeActive();
	    r_editBtn = new DefaultUIContextRenderer(getActButton(),"SA_Activate_Action");
	    r_editBtn.beforeActive();
	    r_deactivateBtn=new DefaultUIContextRenderer(deactivateButton, "SA_Activate_Action");
	    r_deactivateBtn.beforeActive();
        }

	protected void finalize() throws Throwable {
	    // Releases the three renderers in creation order before the base finalizer runs.
	    r_actBtn.afterDeactive();
            r_editBtn.afterDeactive();
            r_deactivateBtn.afterDeactive();
            super.finalize();
        }

	public void actionPerformed(ActionEvent ae) {
	    Switch swtch = AdvSwitchFactory.getInstance().getSwitch(false);
	    // The primary-FCS check runs before the source test, so on a non-primary FCS switch every
	    // button click only shows the message.
	    if (swtch.isFCSEnabled()) {
	            if (!swtch.isPrimaryFCS()) {
	                    JOptionPane
	                                    .showMessageDialog(
	                                                    null,
	                                                    "This switch is not Primary FCS switch. So Edit,Activate ALL and Delete ALL operation can not be performed",
	                                                    "ACL Policy", JOptionPane.OK_OPTION);
	                    return;
	            }
	    }
	    
	    if (ae.getSource() == editButton) {
			showLogMsg("ACL Policy Configuration Wizard Invoked.\n");
			basPanel.editAction();
			
			
		}

		if (ae.getSource() == getActButton()) {
			basPanel.activate();
		}
		
		if (ae.getSource() == deactivateButton) {
			basPanel.deactivate();
		}
	}
	
	public void showWarningMsg( String str) {
    	// The context is cast to SwitchAdminContextIf, so a context of any other type throws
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
    
	/**
	 * These document hooks do nothing and apply returns 0, so the panel keeps no document state of
	 * its own.
	 */
	protected void setDocFromPanel() throws DataFormatException {

	}
	
	public void setPanelFromDoc() {
	}

	public String getDisplayName() {
		return "ACL";
	}

	public void showContent() {
	}

	public void verifyApplied() throws ChangesNotAppliedException, DataFormatException {

	}
	
	public String getTip() {

		return "Configure SCC, DCC and FCS Policies";
	}

	protected int apply() {
		return 0;
	}

	public void refresh() {
      	// Reloads the tab panel first, then asks the shared context to update its switch
      	// information.
      	basPanel.refreshAction();
    	super.getContext().setSwitchInfo();
	}

	public void setActButton(JButton actButton) {
		this.actButton = actButton;
	}

	public JButton getActButton() {
		return actButton;
	}

	public void restoreSubTabIndex() {
		basPanel.restoreSubtabindex();	
	}
}

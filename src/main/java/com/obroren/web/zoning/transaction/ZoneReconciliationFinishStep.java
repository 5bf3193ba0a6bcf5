/*
 * Final wizard page. By default it reports that the local zone database was reconciled. Calling
 * initComponents(false) replaces that content with a note that the switch database has not
 * changed, so there is nothing to reconcile.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.gui.wizard.AbstractWizardStep;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ZoneReconciliationFinishStep extends AbstractWizardStep {
	private ZoningTransactionWizard wizard;	
	
	public ZoneReconciliationFinishStep(ZoningTransactionWizard wiz) {
		super(wiz,"Finish.","Final Step");
		this.wizard = wiz;
		init();
	}
	 private static final String MSG_1="The local Zone DB has been successfully reconciled. You can now continue making zone changes.";
	 private static final String MSG_3="The Zone database on the switch has not changed since you have opened" +
	 		" the Zone Administration module. So, you do not have any changes to reconcile.";
	 private static final String MSG_4="You can continue to make the zoning changes.";
	 
	 private void init() {
		 JTextArea lblMsg1=getTextArea(MSG_1);
		 
		 setLayout(new GridBagLayout());
		 GridBagConstraints gbc = new GridBagConstraints();
		 gbc.fill=GridBagConstraints.HORIZONTAL;
		 gbc.anchor=GridBagConstraints.WEST;
		 gbc.gridy=1;
		 gbc.weightx=1.0;
		 gbc.weighty=0.2;
		 gbc.gridwidth=GridBagConstraints.REMAINDER;
		 gbc.insets = new Insets(5,0,10,0);
		 add(lblMsg1, gbc);
		 gbc.gridy++;
		 // The empty panel takes the larger share of extra height, which keeps the message near
		 // the top.
		 gbc.weighty=0.5;
		 add(new JPanel(),gbc);
	 }
	
	private JTextArea getTextArea(String s) {
		JTextArea lbl=new JTextArea();
		 lbl.setEditable(false);
		 lbl.setLineWrap(true);
		 lbl.setWrapStyleWord(true);
		 lbl.setFocusable(false);
		
		 lbl.setText(s);
		 lbl.setBackground(UIManager.getColor("Label.background"));
		 lbl.setFont(new java.awt.Font("Serif", Font.PLAIN, 13));
		return lbl;
	}
	
	/**
	 * Passing true keeps the success message built by the constructor; passing false clears the
	 * page and rebuilds it with the two no-change messages.
	 */
	public void initComponents(boolean state) {
		
		if(!state) {
		// Removes the success text and spacer before the new rows are added, so the two layouts
		// are never shown together.
		removeAll();
		
		JTextArea lblMsg3=getTextArea(MSG_3);
		JTextArea lblMsg4=getTextArea(MSG_4);
		
		 setLayout(new GridBagLayout());
		 GridBagConstraints gbc = new GridBagConstraints();
		 gbc.fill=GridBagConstraints.HORIZONTAL;
		 gbc.anchor=GridBagConstraints.WEST;
		 gbc.gridy=1;
		 gbc.weightx=1.0;
		 gbc.gridwidth=GridBagConstraints.REMAINDER;
		 gbc.insets = new Insets(5,0,5,0);
		 add(lblMsg3,gbc);
		 gbc.gridy++;
		 add(lblMsg4, gbc);
		 gbc.gridy++;
		 // Only the glue row gets vertical weight, so all spare height falls below the two
		 // messages.
		 gbc.weighty=1.0;
		 add(Box.createVerticalGlue(),gbc);
		
		}
	}
}

/*
 * Wizard page that explains why the zoning lock must be re-acquired. When the user presses Next,
 * it asks the wizard to open a new zone transaction and then runs the wizard's pre-compare work.
 * If a pending transaction blocks the lock, the abort handler decides whether to try again; any
 * other failure is only logged. If no lock was obtained, Next is refused with a validation error.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ZoneReAcquireLockStep extends AbstractWizardStep {
	private static Logger logger = WTLoggerFactory
	.getLogger(ZoneReAcquireLockStep.class);
	/**
	 * Kept as the concrete wizard type because preNextStep needs createNewZoneTxn, preCompareStep
	 * and getOwner.
	 */
	private ZoningTransactionWizard wizard;	
	
	public ZoneReAcquireLockStep(ZoningTransactionWizard wiz) {
		super(wiz,"Re-acquire the lock.","Re-acquire lock");
		this.wizard = wiz;
		init();
	}
	 private static final String MSG_1="To continue to make zone changes you will need to acquire the lock first.";
	 private static final String MSG_2="Select \"Next\" to re-acquire the lock.";
	 private static final String MSG_3="Select \"Cancel\" to cancel this operation at this time." +
			 " If you choose this option, the wizard will exit but you will not be able to make any changes until you have completed " +
			 "all the steps in the wizard";
	 
	  
	 
	 private void init() {
		 JTextArea lblMsg1=getTextArea(MSG_1);
		 JTextArea lblMsg2=getTextArea(MSG_2);
		 JTextArea lblMsg4=getTextArea(MSG_3);
		 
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
		 gbc.weighty=0.1;
		 gbc.insets = new Insets(5,0,5,0);
		 add(lblMsg2,gbc);
		 gbc.gridy++;
		 gbc.weighty=0.2;
		 gbc.insets = new Insets(5,0,5,0);
		 add(lblMsg4,gbc);
		 gbc.gridy++;
		 // The row weights are 0.2, 0.1, 0.2 and 0.5, so this empty panel takes the largest share
		 // of spare height and the messages stay near the top.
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
	
	@Override public void preNextStep() throws ValidationError {
		boolean lockAcquired = false;
		boolean shouldRetry = false;
		do {
			try {
				// Cleared on every pass, so only a PendingZoneTransactionException whose handler
				// returns true can cause another attempt.
				shouldRetry=false;
				wizard.createNewZoneTxn();
				// Set before preCompareStep runs, so if preCompareStep throws, the error is only
				// logged and Next still proceeds.
				lockAcquired=true;
				wizard.preCompareStep();		
			} catch (PendingZoneTransactionException pzE) {
				Frame frame = (Frame) wizard.getOwner();
				TransactionAbortHandler abortHandler = TransactionAbortHandler
						.getInstance();
				// The handler's answer drives the loop: true repeats createNewZoneTxn, and false
				// ends the loop with lockAcquired still false.
				shouldRetry = abortHandler.handle(frame, pzE);
			} catch (ZoneTransactionException zt) {
				logger.error("Error Occurred:", zt, new Object[] {});
			}catch(Exception ex) {
				logger.error("Error Occurred:", ex, new Object[] {});
			}
		} while (shouldRetry);		
		
		if(!lockAcquired)
			throw new ValidationError("Could not acquire the transaction lock. You need to acquire the transaction lock to proceed.", this, this);
	}
	
}

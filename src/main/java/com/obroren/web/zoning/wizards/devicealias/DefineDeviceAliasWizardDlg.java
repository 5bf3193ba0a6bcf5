/*
 * Builds the define-device-alias wizard. It collects the fabric's online device WWNs that are not
 * the single member of any alias; if there are none it adds just a no-work step, otherwise an
 * overview and the five naming steps. Before each step activates, the dialog passes the leaving
 * step's info to it, and adjustSteps appends another round of the same steps.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Vector;

public class DefineDeviceAliasWizardDlg extends WizardDlg implements ZoneConstants {

	/*
	  the dialog for defining one alias for each on-line device port
	  that has no single-WWN alias yet
	*/
	public DefineDeviceAliasWizardDlg (Frame parent) {
		
		super(parent,"Define Device Alias");
		this.setRoadMapType(0);
		
        Fabric fab = ZoneAdministration.getInstance ().getDocument ();
		HashMap wwnAliasMap = new HashMap ();
		// Only aliases with exactly one member that is a WWN count; an alias of two devices names
		// neither of them, and a WWN in several single-member aliases keeps the last one in the
		// map.
		Object[] aliasArray = fab.getAliasArray ();
		if (aliasArray != null && aliasArray.length != 0) {
			for (int j = 0; j < aliasArray.length; j ++) {
				Alias alias = (Alias) aliasArray [j];
				Object[] members = alias.getMemberArray ();
				if ( members == null || members.length != 1 ) continue;
				if (members [0] instanceof WWN ) {
					wwnAliasMap.put ((WWN) members [0], alias) ;
                }
            }
        }
		//on-line device port WWNs
		Object[] onlineWWNs = fab.getWWNArray (1);
		Vector unNamedWWNs = new Vector ();
		
		if ( onlineWWNs != null && onlineWWNs.length != 0) {
			for (int i = 0; i < onlineWWNs.length; i++) {
				WWN deviceWWN = (WWN) onlineWWNs [i];
				// Membership uses WWN equality, so an online WWN equal to a single alias member is
				// treated as named.
				if (!wwnAliasMap.containsKey (deviceWWN)) {
					//this device is not alias-ed yet
					unNamedWWNs.add (deviceWWN);
				}
			}
		}
		
		if (unNamedWWNs.size() == 0) {
			super.addStep(DefineDeviceAliasStepFactory.createNoUnDefinedDeviceStep());
		} else {
			super.addStep(DefineDeviceAliasStepFactory.createOverview());
			this.addSteps (unNamedWWNs);
		}
	}
	
	private void addSteps(Vector unNamedWWNs) {
		super.addStep(DefineDeviceAliasStepFactory.createUnNamedDevicesDisplayStep (this, unNamedWWNs));
		super.addStep(DefineDeviceAliasStepFactory.createDeviceAliasPrefixStep (this));
		super.addStep(DefineDeviceAliasStepFactory.createDeviceAliasTableStep (this));
		super.addStep(DefineDeviceAliasStepFactory.createDeviceAliasSummaryStep (this));
		super.addStep(DefineDeviceAliasStepFactory.createDeviceAliasSaveStep ());
	}
	
	/**
	 * Hands the leaving step's result to the entering one, e.g. the alias map from the table step
	 * to the summary step; any exception is swallowed, so the entering step keeps whatever state
	 * it had.
	 */
	protected void preStepActivate (WizardStep from, WizardStep to) {
		try {
			to.setPreviousStepInfo(from.getCurrentStepInfo());
		} catch (Exception ex) {
			//ignored
		}
	}
	
	/**
	 * Appends a full new round after the existing steps, with the given WWN list for the selection
	 * step.
	 */
	public void adjustSteps (Vector unNamedWWNs) {
		this.addSteps (unNamedWWNs);
	}

	protected boolean isOnOKAsync() {
		return true;
	}

	/**
	 * Validates every step before completing; a ValidationError propagates and stops completion.
	 */
	protected boolean onOKAsync() throws ValidationError {
		this.validateSteps();
		return true;
	}
	
}

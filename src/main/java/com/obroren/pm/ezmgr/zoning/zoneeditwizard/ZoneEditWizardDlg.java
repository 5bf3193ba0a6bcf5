package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.pm.ezmgr.devices.NameAliasDefineStep;
import com.obroren.pm.ezmgr.devices.NameAliasWizardConstants;
import com.obroren.pm.ezmgr.devices.NameAliasWizardContext;
import com.obroren.pm.ezmgr.zoning.defaultzoning.ZoneCommitResponseReceiver;
import com.obroren.pm.ezsetup.EPWDeviceConnectStep;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.I18nWizardDlg;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * The class implements the dialog with wizard for Edit Zone.
 *
 * The wizard will have following steps
 *   1> WizardStep:         EPWDeviceConnectStep - connect devices.
 *   2> WizardStep:         NameAliasDefineStep - define aliases for device WWNs
 *   3> WizardStep:         ZoneEditingStep- edit access map
 *   4.1> WizardStep:       ZoneEditVerifyTgt - verify targets
 *   4.2> WizardStep:       ZoneEditVerifyInit - verify initiators
 *   5> WizardFinishStep:   ZoneEditSummaryStep - show summary
 */
public class ZoneEditWizardDlg extends I18nWizardDlg 
	implements ZoneEditWizardConstants, ZoneCommitResponseReceiver {
	private ZoneEditWizardContext m_ctxt;
	private NameAliasWizardContext nameAliasContext = new NameAliasWizardContext();
        private EZSetupContext setupContext;

	
	private Object[] deviceArray = null;	
	
	// Options for adjustSteps.
	public static final int STEP_ADJUST_NO_HBA_NO_STORAGE = 0;
	public static final int STEP_ADJUST_NO_HBA_YES_STORAGE = 1;
	public static final int STEP_ADJUST_YES_HBA_NO_STORAGE = 2;
	public static final int STEP_ADJUST_YES_HBA_YES_STORAGE = 3;
		
	/**
	 * Constructor
	 */
	 public ZoneEditWizardDlg(Frame owner) {
                this(owner, null);
         }
         /*
          * Constructor
          */
          public ZoneEditWizardDlg(Frame owner, EZSetupContext setupContext) {
                super(owner, ZONE_EDIT_WIZARD_DLG_TITLE);
                this.setupContext = setupContext;
                if (this.setupContext != null) {
                        this.setupContext.setWizard(this);
                }

                // Do not use RoadMap to indicate wizard steps.
                setUseRoadMap(false);
 
                
                // Initialize ZoneEditingContext with device list
                //
                try {
                        // The device list is read from workspace object 3 and cast to WrapFCNS;
                        // any failure here is only printed, so the constructor goes on with
                        // whatever deviceArray holds.
                        deviceArray = ((WrapFCNS)Workspace.getInstance().getObject(3))
                                .getData().getDevicesList().toArray();
                        /*
                         * The deviceArray has devices, or the wizard cannot get started.
                        */
                        if (deviceArray == null || deviceArray.length == 0) {
                                FlexOptionPane.showMessageDlg(this, ZONE_EDIT_NO_DEVICE_MSG,
                                        ZONE_EDIT_WIZARD_DLG_TITLE, 0);
                                // Returning here leaves the dialog with no steps and m_ctxt unset,
                                // so no wizard step is ever added.
                                return;
                        } else {
                                m_ctxt = new ZoneEditWizardContext(deviceArray);
                                m_ctxt.setWizardDlg(this);
                                Object[] initiatorsArray = m_ctxt.getInitiatorsArray();
                                Object[] targetsArray = m_ctxt.getTargetsArray();
                                if (initiatorsArray == null || initiatorsArray.length == 0
                                        || targetsArray == null || targetsArray.length == 0) {
                                        // We have devices but they don't have a host and a target.
                                        //   doesn't help to edit zoning.
                                        FlexOptionPane.showMessageDlg(this, ZONE_EDIT_NO_DEVICE_MSG,
                                        ZONE_EDIT_WIZARD_DLG_TITLE, 0);
                                        // Devices exist but no initiator or no target does; an
                                        // access map needs both, so the wizard gets no steps.
                                        return;	// wizard doesn't start.
                                }
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }

         	// context for the step that assigns aliases to device WWNs
         	//
		nameAliasContext.setWizardDlg(this);
		nameAliasContext.setZoneCommitResponseReceiver(this);
		
		// Reached with an empty array only when the fetch above threw before deviceArray was set,
		// so this message differs from the one shown on an empty list.
		if (deviceArray == null || deviceArray.length == 0) {
			FlexOptionPane.showMessageDlg(this, 
			                NameAliasWizardConstants.NAME_ALIAS_NO_DEVICE_MSG, 
					NameAliasWizardConstants.NAME_ALIAS_DEFINE_STEP_TITLE, 
					1);
			return;
		}
		
		nameAliasContext.setDeviceArray(deviceArray);	
		
		
		// The second argument is false here, unlike the one-argument constructor used by the step
		// factory.
		EPWDeviceConnectStep step = new EPWDeviceConnectStep(setupContext, false);
                step.setFixedZoningEnabled(false);
                super.addStep(step);
		// alias definition step
		super.addStep(new NameAliasDefineStep(nameAliasContext));
				
                // Steps are added in order: connect, alias, edit, verify target, verify initiator,
                // summary. adjustSteps later removes or re-adds the two verify steps depending on
                // what the edit step finds.
                super.addStep(ZoneEditWizardStepFactory.createZoneEditStep(m_ctxt));
                super.addStep(ZoneEditWizardStepFactory.createVerifyTargetStep(m_ctxt));
                super.addStep(ZoneEditWizardStepFactory.createVerifyInitatorStep(m_ctxt));

                super.addStep(ZoneEditWizardStepFactory.createSummaryStep(m_ctxt));
	}
 
	
	protected void preStepActivate(WizardStep beforeCurrent, WizardStep afterCurrent) {

		try {
			// Refresh the device list and the Initiator/Targets access map
			// after Device setup and before zoning new zones.
			//
			if( beforeCurrent instanceof EPWDeviceConnectStep && (afterCurrent instanceof NameAliasDefineStep)) {
				// Devices may have been connected in the previous step, so the list is fetched
				// again and pushed into both contexts and the edit step before the alias step is
				// shown.
				deviceArray = ((WrapFCNS)Workspace.getInstance().getObject(3))
					.getData().getDevicesList().toArray();
	               	        nameAliasContext.setDeviceArray(deviceArray);
				((NameAliasDefineStep)afterCurrent).refreshFromContext();
				m_ctxt.setDeviceArray(deviceArray);
				ZoneEditingStep zoneAccessMapStep = getZoneEditStep();
				zoneAccessMapStep.refreshAccessMap();
			}
			
			//
			// Pass the context of the current step on to the next step.
		        if (beforeCurrent.getCurrentStepInfo() instanceof ZoneEditWizardContext) {
				// The edit step hands back its context object, so m_ctxt follows whatever context
				// the previous step reports rather than the one built in the constructor.
				m_ctxt = (ZoneEditWizardContext) beforeCurrent.getCurrentStepInfo();
				afterCurrent.setPreviousStepInfo(m_ctxt);
			}
			
			// After the alias definition step, pass the WWN to alias mapping on to the zone editing step
			//
		        if( (beforeCurrent instanceof NameAliasDefineStep) && (afterCurrent instanceof ZoneEditingStep) )
			{
				// The alias map goes to both the edit step, for row and column headers, and the
				// context, so later steps see the same names.
				Map wwnToAliasMap = nameAliasContext.getWwnToAliasMap();
				((ZoneEditingStep) afterCurrent).setWwnToAliasMap(wwnToAliasMap);
				m_ctxt.setWwnToAliasMap(wwnToAliasMap);
			}
  		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * This method rebuilds the wizard context from the current device list.
	 */
	private void updateZoneAccessMap(WizardStep afterCurrent) {
		try {
                        // This local array shadows the field, so the field and the alias context
                        // are left unchanged; only m_ctxt is replaced.
                        Object[] deviceArray = ((WrapFCNS)Workspace.getInstance().getObject(3))
                                .getData().getDevicesList().toArray();

                        if (deviceArray == null || deviceArray.length == 0) {
                                FlexOptionPane.showMessageDlg(this, ZONE_EDIT_NO_DEVICE_MSG,
                                        ZONE_EDIT_WIZARD_DLG_TITLE, 0);
                                return;
                        } else {
                                m_ctxt = new ZoneEditWizardContext(deviceArray);
                                
                                Object[] initiatorsArray = m_ctxt.getInitiatorsArray();
                                Object[] targetsArray = m_ctxt.getTargetsArray();
                                if (initiatorsArray == null || initiatorsArray.length == 0
                                        || targetsArray == null || targetsArray.length == 0) {
                                        // We have devices but they don't have a host and a target.
                                        //   doesn't help to edit zoning.
                                        FlexOptionPane.showMessageDlg(this, ZONE_EDIT_NO_DEVICE_MSG,
                                        ZONE_EDIT_WIZARD_DLG_TITLE, 0);
                                        return;	// just return.
                                }
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }

	}
	
	/*
 	 * This method removes the verify steps following the current step and inserts
	 * the verify steps required by stepOption.
	 */
	public void adjustSteps(int stepOption) {
		// first remove the verify steps.
                WizardStep tgtStep = null;
                WizardStep initStep = null;
		
		// Only verify steps directly after the current step are removed; the loop stops at the
		// first step with another title, such as the summary.
		WizardStep tempNext = super.getNextStep();
		while (tempNext != null) {
			String stepTitle = tempNext.getStepTitle();
			if (stepTitle.equals(ZONE_EDIT_VERIFY_TARGET_STEP_NAME) ||
				stepTitle.equals(ZONE_EDIT_VERIFY_INITIATOR_STEP_NAME)) {
				// After a removal the next step is read again, because the removed step is no
				// longer in the list.
				super.removeStep(tempNext);
                        	tempNext = super.getNextStep();
			} else {
				break;
			}
		}

                // initStep is the step after tgtStep.
		switch (stepOption) {
		case STEP_ADJUST_NO_HBA_NO_STORAGE :
			// no verify steps.
			break;
		case STEP_ADJUST_NO_HBA_YES_STORAGE:
			tgtStep = ZoneEditWizardStepFactory.createVerifyTargetStep(m_ctxt);
			// Each insert goes after the current step, so the edit step is followed by the new
			// verify step.
			super.insertStep(tgtStep, super.getCurrentStep());
			break;
		case STEP_ADJUST_YES_HBA_NO_STORAGE:
			initStep = ZoneEditWizardStepFactory.createVerifyInitatorStep(m_ctxt);
			super.insertStep(initStep, super.getCurrentStep());
			break;
		case STEP_ADJUST_YES_HBA_YES_STORAGE:
			// Both target and initiator verify steps.
			tgtStep = ZoneEditWizardStepFactory.createVerifyTargetStep(m_ctxt);
			super.insertStep(tgtStep, super.getCurrentStep());
			initStep = ZoneEditWizardStepFactory.createVerifyInitatorStep(m_ctxt);
			// The initiator step is inserted after the target step, giving the order target, then
			// initiator.
			super.insertStep(initStep, tgtStep);
			break;
		}
		
	}
	
	public ZoneEditingStep getZoneEditStep() {
		ZoneEditingStep step = null;
		WizardStep stepSearch = null;
		// Returns the first ZoneEditingStep in the step list, or null when there is none.
		for (int i = 0; i < super.m_steps.size(); i++) {
			stepSearch = (WizardStep)m_steps.get(i);
			if (stepSearch instanceof ZoneEditingStep) {
				step = (ZoneEditingStep)stepSearch;
				break;
			}
		}
		return step;
				
	}
			
	/*
	 * The method displays the result of zone commit.
	 * param code - response code of the zone commit
	 */
	public void zoneCommitFinished(final int code, final String msg) {
		MainPanel.getInstance().getContext().setCursor(Cursor.getDefaultCursor());
		// The message box is shown later on the Swing event thread, while the cursor is reset at
		// once in the calling thread.
		SwingUtilities.invokeLater(new Runnable() {
				public void run() {
				    // code indexes ZONE_COMMIT_GENERIC_MESSAGE directly, so a code outside that
				    // array's range throws inside the Swing event thread.
				    String message = ZONE_COMMIT_GENERIC_MESSAGE[code];
				    if (msg != null && !msg.equals("")) {	
					message += "\n" + msg;
				    }
				    FlexOptionPane.showMessageDlg(MainPanel.getInstance(), message);
				}
		});
	}
	
	protected void updateButtons() {
		super.updateButtons();

		if (m_steps.size() > 1) {
			// Hides Previous on the first step whenever there is more than one step.
			m_btnPrev.setVisible(m_currStep != 0);
		}
		
		if (getCurrentStep() instanceof ZoneEditSummaryStep) {
		
			// Cancel stays enabled on the summary step even if the base class turned it off.
			m_btnCancel.setEnabled(true);
		}					       			

	}
	
	public Dimension getDefaultDlgWindowSize() {
		return new Dimension (716, 600);
	}

	
	public void setNextButtonEnable(boolean enable)
		{return;}
	/**
	 * Overrides WizardDlg.showDialog to size and center the dialog
	 * before running the wizard.
	 */
	public void showDialog() {
		super.setTitle(getTitle());
		setBlockGlass(new WizardDlg.GlassPane(this));
		getContentPane().add(getMain(), BorderLayout.CENTER);
	
		Dimension dimWnd = m_useOptimalSize ? getStepPreferredSize() 
			: getDefaultDlgWindowSize();
		// A null preferred size means the dialog is sized by pack() instead of a fixed size.
		m_isAutoSize = (dimWnd == null) ? true : false;
	
		if(m_isAutoSize)
		   pack();
		else
		   setSize((int)dimWnd.getWidth(), (int)dimWnd.getHeight());
	
		Dimension dim = getSize();
	
	        Toolkit toolkit = getToolkit();
	        Dimension screenSpaceDim = toolkit.getScreenSize();
	        // Centers the dialog; for example, a 716 x 600 dialog on a 1920 x 1080 screen lands at
	        // (602, 240).
	        int x = screenSpaceDim.width / 2 - dim.width / 2;
	        int y = screenSpaceDim.height / 2 - dim.height / 2;
	        setLocation(x, y);
	        // The wizard is started before the dialog is made visible.
	        runWizard();
		super.setVisible(true);
	}

}

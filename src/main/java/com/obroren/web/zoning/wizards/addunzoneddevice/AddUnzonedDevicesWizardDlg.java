/*
 * Builds the wizard's step list from the fabric document and then reshapes it while the user moves
 * through it. With no online WWNs or no configurations, the list holds only a single explanatory
 * step. Otherwise it holds the overview, the configuration selection and one pass of the
 * repeatable block. Steps call adjustSteps with a STEP_ADJUST code to insert or remove the alias
 * and zone selection steps, to swap in the no-unzoned-devices step, or to append another block
 * after a save. preStepActivate passes each step's info object to the next step, so the request
 * built up across the steps moves forward one step at a time.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Frame;

public class AddUnzonedDevicesWizardDlg
    extends WizardDlg
    implements ZoneConstants,
               AddUnzonedDevicesWizardConstants
{

    public static final int NO_UNZONED_DEVICE = 0;

    public AddUnzonedDevicesWizardDlg(Frame parent)  {

        super(parent, "Add Unzoned Devices");
        setRoadMapType(0);
        Fabric          fabric = ZoneAdministration.getInstance().getDocument();
        Object []       wwnArray = fabric.getWWNArray();
        
       	// An empty or null WWN array, or below an empty configuration array, makes the constructor
       	// return before the normal sequence is added.
       	if(wwnArray == null || wwnArray.length == 0)
       	{
       		super.addStep(AddUnzonedDevicesStepFactory.createNoDeviceStep());
       		return;
       	}

       	Object[]  cfgArray = fabric.getCfgArray();
       	
       	if (cfgArray == null || cfgArray.length == 0)
       	{
        	super.addStep(AddUnzonedDevicesStepFactory.createNoCfgStep());
         	return;       		
       	}
        super.addStep(AddUnzonedDevicesStepFactory.createOverview());
        super.addStep(AddUnzonedDevicesStepFactory.createConfigSelectionStep(this));
        addIteratableSteps(false);
    }
    
    /**
     * Adds one pass of the repeatable sequence: display, alias policy, zone policy, summary, save.
     * It runs at construction, after a save and whenever a no-unzoned-devices step is replaced.
     */
    private void addIteratableSteps(boolean afterSave)
    {
        super.addStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesDisplayStep(this));
    	super.addStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesAliasPolicyStep(this));
    	super.addStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesZonePolicyStep(this));
        super.addStep(AddUnzonedDevicesStepFactory.createUnzonedDevicesSummaryStep(this));
        super.addStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesSaveStep());
    }

    protected void preStepActivate(WizardStep currStep, WizardStep nextStep)
    {
    	try{
    		// An exception from either call is caught and ignored here.
    		nextStep.setPreviousStepInfo(currStep.getCurrentStepInfo());
    	}
    	catch(Exception e)
    	{
    		return;
    	}
    }

    public void adjustSteps(int adjustType)
    {
      WizardStep nextStep = null;

      switch (adjustType)
      {
      case STEP_ADJUST_NO_UNZONED_DEVICE:
        // Removes every step after the current one, then adds the no-unzoned-devices step, so it
        // becomes the last step in the list.
        for (nextStep = super.getNextStep();
             nextStep != null;
             nextStep = super.getNextStep())
        {
          super.removeStep(nextStep);
        }
        super.addStep(AddUnzonedDevicesStepFactory.createNoUnzonedDeviceStep(this));
      break;

      case STEP_ADJUST_WITH_UNZONED_DEVICE:
    	nextStep = super.getNextStep();
        // Only a leftover no-unzoned-devices step is replaced with a fresh block; any other next
        // step leaves the list as it is.
        if (nextStep != null && nextStep.getStepTitle().equals(NO_UNZONED_DEVICES_STEP_TITLE))              
        {
            //This is the scenario where the previous device set was zoned just now by
            //the wizard, and there is still some unzoned device left.
          	super.removeStep(nextStep);
        	addIteratableSteps(false);        	
        }
      break;
      
      case STEP_ADJUST_AFTER_SAVE:
    	  // Adds another block after the save step so the remaining devices can be zoned with
    	  // Next.
    	  addIteratableSteps(true);
      break;
          
      case STEP_ADJUST_USE_EXISTING_ZONE:
        nextStep = super.getNextStep();
	      // Returns when there is no next step, or when the zone selection step is already next,
	      // so pressing Next more than once never inserts a second one.
	      if (nextStep == null || nextStep.getStepTitle().equals(ADD_UNZONED_DEVICES_ZONE_SELECT_STEP_TITLE))
	    	  return;
	     
	      super.insertStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesZoneSelectStep(this),
	                       super.getCurrentStep()
	                       );
      break;

      case STEP_ADJUST_NOT_USE_EXISTING_ZONE:
        nextStep = super.getNextStep();
	      // Choosing a new zone drops a zone selection step that an earlier existing-zone choice
	      // inserted.
	      if (nextStep != null && nextStep.getStepTitle().equals(ADD_UNZONED_DEVICES_ZONE_SELECT_STEP_TITLE))
	    	  super.removeStep(nextStep);
      break;
	    
      case STEP_ADJUST_USE_EXISTING_ALIAS:
          nextStep = super.getNextStep();
          // Removes the steps between the current step and the summary, which include the zone
          // policy step and any zone selection step. If no summary step exists, the loop clears
          // the rest of the list.
          for ( ;
               nextStep != null && !nextStep.getStepTitle().equals(ADD_UNZONED_DEVICE_SUMMARY_STEP_TITLE);
               nextStep = super.getNextStep())
          {
            super.removeStep(nextStep);
          }

          super.insertStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesAliasSelectStep(this),
                           super.getCurrentStep()
                           );
      break;
        
      case STEP_ADJUST_NOT_USE_EXISTING_ALIAS:
        nextStep = super.getNextStep();
        // A fresh zone policy step is inserted because the existing-alias branch removed the
        // earlier one together with the other steps before the summary.
        if (nextStep == null || !nextStep.getStepTitle().equals(ADD_UNZONED_DEVICES_ALIAS_SELECT_STEP_TITLE))
        	return;
        
        //existing aliases are not used, so remove the alias selection step.
        super.removeStep(nextStep);
        //insert the zone policy step after the current step.
        super.insertStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesZonePolicyStep(this),
                         super.getCurrentStep()
      				);
      break;
      }
    }

    /**
     * The OK action is handled through onOKAsync.
     */
    protected boolean isOnOKAsync()
    {
    	return true;
    }
    
    protected boolean onOKAsync() throws ValidationError
    {
      // A ValidationError from validateSteps propagates, so true is returned only when validation
      // completes.
      validateSteps();
      return true;
    }
    
    public void adjustNoDeviceSteps()
    {
    	// Moving m_currStep back by one makes getNextStep look one position earlier, at the
    	// current step. If that step is the no-unzoned-devices step it is removed, the index is
    	// restored, and a fresh block is added.
    	m_currStep--;
    	WizardStep nextStep = super.getNextStep();
        if (nextStep != null && nextStep.getStepTitle().equals(NO_UNZONED_DEVICES_STEP_TITLE))              
	       	 super.removeStep(nextStep);

        m_currStep++;
        addIteratableSteps(false);
    }
}

/*
 * Dialog that hosts the port configuration wizard and decides which steps it contains.
 * setNewWizradStep builds the port-selection flow (select ports, parameters, confirmation,
 * report), while setConfigurationWizardStep builds a flow for ports already held in the model. The
 * steps share one PortWizardModel: preStepActivate passes each step's model to the next and keeps
 * the latest in info. On the last step updateButtons reads info to choose the success or error
 * button states.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.dm.Switch.Port;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

/**
 * This class launches the Port Configuration Wizard.
 *
 */

public class PortWizardDlg extends WizardDlg {
        /**
         * Null unless a constructor that takes a Port created it or a step change has occurred;
         * setMode and setConfigurationWizardStep dereference it.
         */
        PortWizardModel info = null;
        boolean m_allowedExPortsOnly = false;
        boolean isPostingComplete = false;
        boolean isBasicMode = false;

        public PortWizardDlg(String title, boolean allowedExPortsOnly) {
                super(null, title);
                m_allowedExPortsOnly = allowedExPortsOnly;
                this.setRoadMapType(0);
        }

        public PortWizardDlg(Frame parentFrame,
			     String title, 
			     boolean allowedExPortsOnly) {
                super(parentFrame, title);
                m_allowedExPortsOnly = allowedExPortsOnly;
                this.setRoadMapType(0);
        }

	public PortWizardDlg(String title, String messageData) {
		super(null, title);
		this.setRoadMapType(0);
	}

        /**
         * Starts the model with the given port, which setConfigurationWizardStep later reads.
         */
        public PortWizardDlg(Port p,String title, boolean allowedExPortsOnly){
                super(null, title);
                m_allowedExPortsOnly = allowedExPortsOnly;
                info = new PortWizardModel();
                info.setSelectedPort(p);
                this.setRoadMapType(0);
        }

        public PortWizardDlg(Frame parentFrame, 
			     Port p,
			     String title, 
			     boolean allowedExPortsOnly) {
                super(parentFrame, title);
                m_allowedExPortsOnly = allowedExPortsOnly;
                info = new PortWizardModel();
                info.setSelectedPort(p);
                this.setRoadMapType(0);
        }

    protected void preStepActivate(WizardStep fromStep, WizardStep toStep) {
        // Hands the outgoing step's model to the incoming step, then keeps it here so the button
        // logic sees the newest model.
        toStep.setPreviousStepInfo(fromStep.getCurrentStepInfo());
        info = (PortWizardModel) fromStep.getCurrentStepInfo();
    }

    /**
     * Needs info to exist already.
     */
    public void setMode(boolean flag) {
        isBasicMode = flag;
        info.setBasicMode(isBasicMode);
    }

    protected boolean isOnOKAsync() {
        return true;
    }

	public void showDialog() {
		setTitle(getTitle());
		setBlockGlass(new PortWizardDlg.GlassPane(this));
		getContentPane().add(getMain(), "Center");
		// When neither source gives a size, the dialog packs to its content; otherwise the chosen
		// size is fixed.
		Dimension guiSize = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();
        m_isAutoSize = guiSize == null;
        if(m_isAutoSize) {
			pack();
        } else {
			setSize((int)guiSize.getWidth(), (int)guiSize.getHeight());
		}
		setResizable(false);
		Dimension frameSize = this.getSize();
		Dimension screenSize = this.getToolkit().getScreenSize();
		// Centers the dialog on screen: a 700x430 dialog on a 1920x1080 screen lands at (610,
		// 325).
		this.setLocation((screenSize.width / 2) - (frameSize.width / 2), (screenSize.height / 2) - (frameSize.height / 2));
		// The steps are started before show, so the first page is ready when the dialog appears.
		runWizard();
        super.show();
	}



    protected boolean onOKAsync() throws ValidationError {
        validateSteps();
        return true;
    }

    public void setNewWizradStep() throws Exception
	{
                setSize(new Dimension(700,430));
                setDefaultDlgSize(new Dimension(700,430));
                WizardStep selectPortsStep = PortWizardStepFactory.createPortSelectionStep(this, false);
                // The model comes from the selection step, and later steps get this same model
                // through preStepActivate.
                PortWizardModel info = ((SelectPortsStep) selectPortsStep).getPortWizardModel();
                info.setAllowedExPortOnly(m_allowedExPortsOnly);
            info.setBasicMode(isBasicMode);
                super.addStep(selectPortsStep);

                WizardStep parameterStep = PortWizardStepFactory.createPortParameterStep(this);
                super.addStep(parameterStep);
                ((PortParameterStep) parameterStep).refreshGuiElement(info.getAllowedFabricIDList());

                super.addStep(PortWizardStepFactory.createConfirmationStep(this));
                addReportStep();
        }

    public void setNewWizradStep(String allowedFabricVector[]) throws Exception {
        setSize(new Dimension(700,430));
		setDefaultDlgSize(new Dimension(700,430));
        // Passes true to the selection-step factory and stores the given fabric IDs in the model.
        WizardStep selectPortsStep = PortWizardStepFactory.createPortSelectionStep(this, true);
        PortWizardModel info = ((SelectPortsStep) selectPortsStep).getPortWizardModel();
                info.setAllowedFabricIDList(allowedFabricVector);
                info.setBasicMode(isBasicMode);
                super.addStep(selectPortsStep);

        WizardStep parameterStep = PortWizardStepFactory.createPortParameterStep(this);
        super.addStep(parameterStep);
                ((PortParameterStep) parameterStep).refreshGuiElement(allowedFabricVector);

                super.addStep(PortWizardStepFactory.createConfirmationStep(this));
                addReportStep();
        }

        public void setConfigurationWizardStep() {
                this.setRoadMapRatio(0.35);
                setDefaultDlgSize(new Dimension(680,450));

                ArrayList portsInfoList = info.getSelectedPorts();
                Port p = null;
                boolean isExPortSelected=false;
                // Only the first Xenon port matters: it sets the allowed type to E_Port and ends
                // the scan.
                for (int i=0; i<portsInfoList.size(); i++) {
                        p = (Port)portsInfoList.get(i);
                        if (p.isOnXenon()) {
                                info.setStrAllowedPortType("E_Port");
                                isExPortSelected=true;
                                // stop at the first Xenon port
                                break;
                        }
                }
        // With a Xenon port only the FC step is added, and only for FC protocol. Otherwise the
        // parameter step comes first, then the FC step for FC ports.
        if (isExPortSelected) {
			if("FC".equalsIgnoreCase(info.getSelectedPortProtocol())) {
        		super.addStep(new FcParameterInputStep(PortWizardConstants.SPECIFY_FC_PARAMETERS, PortWizardConstants.SPECIFY_FC_PARAMETERS,  info));
		}

                } else {
			super.addStep(PortWizardStepFactory.createConfigurationPortParameterStep(this, info));
		if("FC".equalsIgnoreCase(info.getSelectedPortProtocol())) {
			super.addStep(new FcParameterInputStep(PortWizardConstants.SPECIFY_FC_PARAMETERS, PortWizardConstants.SPECIFY_FC_PARAMETERS, info));
		}
        }
                super.addStep(PortWizardStepFactory.createConfirmationStep(this));
                addReportStep();
    }

	protected void updateButtons() {
		// With fewer than two steps the buttons are left as they are.
		if(this.m_steps.size() <= 1)
			return;
		WizardStep curStep = this.getCurrentStep();
		int currStep = this.m_currStep;

		boolean value = currStep > 0 && curStep.getPreviousButtonEnabled();

		this.m_btnPrev.setEnabled(value);
		value = curStep.getNextButtonEnabled();
		this.m_btnNext.setEnabled(value);
		// Next is visible only before the last step and on non-final steps, and Finish is shown on
		// the last step or on any final step. With four steps and m_currStep 3, Next hides and
		// Finish appears.
		value = currStep < this.m_steps.size() - 1 && curStep.isFinalStep() == false;
		this.m_btnNext.setVisible(value);
		value = currStep == this.m_steps.size() - 1 || curStep.isFinalStep() == true;
		this.m_btnFinish.setEnabled(value);
		this.m_btnFinish.setVisible(value);
		this.m_btnCancel.setEnabled(true);
		// On the last step the model's post status picks which button set applies.
		if (currStep == this.m_steps.size() - 1 && info!=null) {
			if (info.getPostStatus()) {
				setWizardButtonInSuccessMode();
			} else {
				setWizardButtonInErrorMode();
			}
		}
	}



	public boolean getPostingStatus(){ 
		return isPostingComplete;
	}



    private void addReportStep() {
        WizardStep reportStep =(WizardStep)PortWizardStepFactory.createReportStep(this);
        super.addStep(reportStep);
    }


	public void changeNextButtonText(String text){
		m_btnNext.setText(text);
	}


    public void changeFinishButtonText(String text) {
        m_btnFinish.setText(text);
    }


	/**
	 * Finish and Previous stay usable after a failed post so the user can go back; Cancel is
	 * turned off.
	 */
	public void setWizardButtonInErrorMode(){
		m_btnFinish.setEnabled(true);
		m_btnPrev.setEnabled(true);
        m_btnCancel.setEnabled(false);
    }


	/**
	 * After a successful post only Finish is usable.
	 */
	public void setWizardButtonInSuccessMode(){
		m_btnFinish.setEnabled(true);
		m_btnPrev.setEnabled(false);
        m_btnCancel.setEnabled(false);
    }


}

/*
 * Lets the user pick which ACL policy types (SCC, DCC, FCS) to configure, and reshapes the
 * wizard's step list to match. Checkbox changes are copied into the shared ACLWizardModel
 * singleton and decide whether Next is enabled. activated() restores the boxes from that model and
 * swaps any policy steps back out for the edit step. preNextStep() does the reverse: it removes
 * the edit step and inserts one step per ticked type. Steps come from the ACLWizardFactory
 * singleton, and the dialog is cast to ACLWizardDlg to check whether a step is present.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.admin.acl.model.ACLWizardModel;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Wizard step  to select the ACL policy type.
 * <p />
 *
 */
public class ACLSelectPolicyStep extends AbstractWizardStep implements ItemListener {
    /**
     * Created in the constructor and never replaced; every method reads the three checkboxes from
     * it.
     */
    private SelectPolicyPanel pane = null;

    /**
     * Constructor.
     * @param wizardDlg
     * @param name
     * @param roadName
     */
    public ACLSelectPolicyStep(WizardDlg wizardDlg, String name, String roadName) {
        super(wizardDlg, name, roadName);
        this.setLayout( new BorderLayout() );
        pane = new SelectPolicyPanel();
        this.add(pane, BorderLayout.CENTER );
        // Nothing is ticked when the panel is built, so Next starts disabled.
        setNextButtonEnabled( false );
        // The same listener serves all three boxes, so any toggle rechecks the whole selection.
        pane.getSccCheckBox().addItemListener(this);
        pane.getDccCheckBox().addItemListener( this );
        pane.getFCSCheckBox().addItemListener( this );
    }

    /**
     * Method to change the enabling of the wizard step buttons based on the
     * checkbox selection.
     * @param ie
     */
    @Override
    public void itemStateChanged(ItemEvent ie) {
        // Next is enabled when at least one box is ticked; unticking the last one disables it
        // again.
        if(!pane.getSccCheckBox().isSelected() &&
                !pane.getDccCheckBox().isSelected() &&
                    !pane.getFCSCheckBox().isSelected()) {
            setNextButtonEnabled( false );
        }
        else {
            setNextButtonEnabled( true );
        }
        // All three flags are written on every change, not just the one that fired, so the model
        // holds the full panel state after each event.
        ACLWizardModel model = ACLWizardModel.getInstance();
        model.setSccChecked(pane.getSccCheckBox().isSelected());
        model.setDccChecked(pane.getDccCheckBox().isSelected());
        model.setFcsChecked(pane.getFCSCheckBox().isSelected());
        // Tells the dialog this step's state changed so it can pick up the new button enablement.
        getWizardDlg().stepStatusChanged( this );
    }

    /**
     * Method to restore the checkbox selection from the model, remove the
     * policy steps and add the modify operation step if required.
     */
    @Override
    public void activated() {
        ACLWizardModel model = ACLWizardModel.getInstance();
        pane.getSccCheckBox().setSelected( model.isSccChecked() );
        pane.getDccCheckBox().setSelected( model.isDccChecked() );
        pane.getFCSCheckBox().setSelected( model.isFcsChecked() );
        // Policy steps inserted on an earlier pass are removed here, so coming back to this step
        // restores the path of this step followed by the edit step; each step is removed only when
        // present.
        ACLWizardFactory wsf = ACLWizardFactory.getInstance();
        WizardStep sccStep = wsf.getSCCWizardStep( getWizardDlg() );
        if(((ACLWizardDlg)getWizardDlg()).isWizardStepPresent( sccStep )) {
            getWizardDlg().removeStep( sccStep );
        }
        WizardStep dccStep = wsf.getDCCWizardStep( getWizardDlg() );
        if(((ACLWizardDlg)getWizardDlg()).isWizardStepPresent( dccStep )) {
            getWizardDlg().removeStep( dccStep );
        }
        WizardStep fcsStep = wsf.getFCSWizardStep( getWizardDlg() );
        if(((ACLWizardDlg)getWizardDlg()).isWizardStepPresent( fcsStep )) {
            getWizardDlg().removeStep( fcsStep );
        }
        // The edit step is put back relative to this step only if it is absent, which keeps it
        // from appearing twice.
        if(!((ACLWizardDlg)getWizardDlg()).isWizardStepPresent( wsf.getEditStep() )) {
            getWizardDlg().insertStep( wsf.getEditStep(), this );
        }
        getWizardDlg().stepStatusChanged( this );
    }

    /**
     * Method to remove the modify operation step and insert the steps of the
     * selected policy types after this step.
     * @throws ValidationError
     */
    @Override
    public void preNextStep() throws ValidationError {
        ACLWizardFactory wsf = ACLWizardFactory.getInstance();
        WizardDlg wdlg = getWizardDlg();
        // The edit step is removed unconditionally, unlike the presence-checked removals below.
        wdlg.removeStep( wsf.getEditStep() );
        WizardStep sccStep = wsf.getSCCWizardStep( wdlg );
        if(((ACLWizardDlg)wdlg).isWizardStepPresent( sccStep )) {
            wdlg.removeStep( sccStep );
        }
        WizardStep dccStep = wsf.getDCCWizardStep( wdlg);
        if(((ACLWizardDlg)wdlg).isWizardStepPresent( dccStep )) {
            wdlg.removeStep( dccStep );
        }
        WizardStep fcsStep = wsf.getFCSWizardStep( wdlg);
        if(((ACLWizardDlg)wdlg).isWizardStepPresent( fcsStep )) {
            wdlg.removeStep( fcsStep );
        }
        // Steps are inserted FCS, then DCC, then SCC, each relative to this step; the removals
        // above mean none is inserted twice when the user goes back and forward again.
        if(pane.getFCSCheckBox().isSelected()) {
            wdlg.insertStep( fcsStep, this );
        }
        if(pane.getDccCheckBox().isSelected()) {
            wdlg.insertStep( dccStep, this );
        }
        if(pane.getSccCheckBox().isSelected()) {
            wdlg.insertStep( sccStep, this );
        }
    }
}

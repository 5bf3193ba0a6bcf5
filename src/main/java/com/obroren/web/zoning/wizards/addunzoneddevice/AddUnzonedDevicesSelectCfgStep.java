package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Wizard Step which asks for a zoning configuration.
 */
public class AddUnzonedDevicesSelectCfgStep extends AbstractWizardStep
        implements ZoneConstants, AddUnzonedDevicesWizardConstants {

    AddUnzonedDevicesRequest theRequest;
    
    JComboBox cfgBox = new JComboBox();

    /**
     * Create an instance of the step for the wizard dialog that owns it.
     */
    public AddUnzonedDevicesSelectCfgStep(WizardDlg owner) {
        super(owner, "Step 1 - Select Zone Configuration", "Step 1 - Select Zone Configuration");
        // This component can expand to use as much space as allocated to it in x
        // and y
        setLayout(new BorderLayout());

        JPanel NorthPanel = new JPanel();
        JTextArea text = new JTextArea("\nPlease select the zone configuration from the following " +
                "drop down list, to be examined for unzoned devices.\n\n\n\n");
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setEditable(false);
        JLabel jl = new JLabel();
        text.setBackground(jl.getBackground());
        NorthPanel.setLayout(new BorderLayout());
        NorthPanel.add(text, BorderLayout.CENTER);
    
        JPanel CenterPanel = new JPanel();
        cfgBox.setPreferredSize(new Dimension(250, 23));
        Fabric document = ZoneAdministration.getInstance().getDocument();
        cfgBox.setModel(document.getCfgComboBoxModel());
        CenterPanel.add(new JLabel("Select Zone Config: "));
        CenterPanel.add(cfgBox);
                     
        add(NorthPanel, BorderLayout.NORTH);
        add(CenterPanel, BorderLayout.CENTER);
        
    }

    /**
     * Validate the config selection and throw ValidationError if none is
     * selected. Otherwise collect the unzoned WWNs into the request.
     * 
     * @throws ValidationError 
     */
    public void preNextStep() throws ValidationError {
        /*
         * 1. validate the cfgbox selection;
         * 2. store the other information in request.
         */
        
        Fabric document = ZoneAdministration.getInstance().getDocument();
        // The WWN array is read before the selection is checked. The meaning of argument 1 belongs
        // to Fabric.
        Object[] allWWNs = document.getWWNArray(1);
             
        Configuration cfg = (Configuration) cfgBox.getSelectedItem();
        if (cfg == null) {
            throw new ValidationError("Please select a config from the list.\n" +
                    "Click Cancel if you want to quit.", this, cfgBox);
        }
                        
        Vector unzonedWWNs = new Vector();
        for (int i = 0; i < allWWNs.length; i++) {
            WWN wwn = (WWN) allWWNs[i];
            
            // below is to check whether a wwn is unzoned in current zoning configuration
            
            if (wwn.isContainedBy(cfg)) {
                // A WWN already in the config is skipped whatever its parent is.
                continue; // ignore zoned nodes
            }
            
            // Then check the node's parent port, which is normally a WWN object. The node
            // is only taken as unzoned if it has a parent WWN that is not contained by
            // current configuration either.
            Object[] parents = wwn.getParentArray();
            WWN parentWWN = null;
            // Only the first WWN among the parents is checked; other parents are ignored.
            for (int j=0; j< parents.length; j++) {
                if (parents[j] instanceof WWN) {
                    parentWWN = (WWN) parents[j];
                    break;
                }
            }
            // A WWN with no parent WWN is never listed, even when it is itself unzoned.
            if (parentWWN != null && !parentWWN.isContainedBy(cfg)) {
                unzonedWWNs.add(wwn);
            }                   
        }
        
        // the request is created again only when the cfg is changed
        if (theRequest == null || theRequest.getCfg() != cfg) {
            theRequest = new AddUnzonedDevicesRequest(cfg, unzonedWWNs);
        }
        
        // adjustSteps 0 routes to the no-unzoned-device path and 1 to the normal steps. The scan
        // is used, not the kept request's list.
        if (unzonedWWNs.isEmpty()){
            ((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustSteps(0);
        } else {
            ((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustSteps(1);
        }      
    }

    /**
     * Return current request.
     */
    public Object getCurrentStepInfo() {
        return theRequest;
    }

    /**
     * Set parent request from previous step.
     */
    public void setPreviousStepInfo(Object o) {
        // A cast failure is swallowed and the previous request is kept, so a wrong type passes
        // silently.
        try {
            theRequest = (AddUnzonedDevicesRequest) o;
        } catch (Exception e) {
        }        
    }
}

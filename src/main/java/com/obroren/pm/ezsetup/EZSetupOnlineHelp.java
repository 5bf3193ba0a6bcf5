/*
 * Loads the EZ Setup JavaHelp help set for the current locale and connects it to the wizard's help
 * button. The constructor builds the shared help set and help broker. enableHelpOnButton must be
 * called after that, and registers DynamicCSHManager so the help topic matches whichever wizard
 * step is showing when the button is pressed. displayStepHelp opens the topic for the current step
 * directly through the same broker.
 */
package com.obroren.pm.ezsetup;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.AWTEvent;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;

/**
 * On-line help for the EZ Setup wizard.
 */
public class EZSetupOnlineHelp implements EZSetupConstants {
    
    /**
     * Map IDs within the loaded help set; both step-to-topic lookups below choose among these
     * constants.
     */
    private static final String EPW_INTRO_HELP = "Welcome";
    private static final String EPW_SWCFG_HELP = "SetParameters";
    private static final String EPW_ZONECFG_HELP = "ZoningConfig";
    private static final String EPW_TYPICALZONE_HELP = "ConfigTypicalZoning";
    private static final String EPW_DEVS_HELP = "SpecifyDevices";
    private static final String EPW_DEVC_HELP = "ConnectDevices";
    private static final String EPW_CONFIRM_HELP = "Finish";


    /**
     * Resource name resolved through the class loader, with a locale-specific variant preferred
     * when one exists.
     */
    private String hsFileName = "EZSetup.hs";
    /**
     * Both stay null if loading fails in the constructor; enableHelpOnButton tests mainHB to skip
     * wiring in that case.
     */
    private HelpSet mainHS = null;
    private HelpBroker mainHB = null;

	private JButton btnHelp;

    private EZSetupWizardDlg wizard;
    
        
    public EZSetupOnlineHelp (EZSetupWizardDlg owner) {
        try {
            ClassLoader loader = EZSetupOnlineHelp.class.getClassLoader();

	        // create help set object through the class loader
            Debug.print("EZSetupHelp", "classLoader=" + loader);
		    // The locale comes from ResManager, so the help language follows the application's
		    // language rather than the platform default.
		    URL url = HelpSet.findHelpSet(loader, hsFileName, ResManager.getLocale());
            Debug.print("EZSetupHelp", "hs url=" + url);
            mainHS = new HelpSet(loader, url);
            Debug.print("EZSetupHelp", "mainHS=" + mainHS);
            mainHB = mainHS.createHelpBroker();
            Debug.print("EZSetupHelp", "mainHB=" + mainHB);
        } catch (Throwable e) {
            System.err.print("Load Web Tools EZ online help failed");
            Debug.printTrace(e);
        }
        
        this.wizard = owner;
    }

    public void enableHelpOnButton(JButton btnHelp) {
       this.btnHelp = btnHelp;
       if (mainHB == null) {
           return;
       }

       // help ID for the button depends on the current step of the wizard
       CSH.addManager(new DynamicCSHManager(btnHelp, wizard, mainHS));
       mainHB.enableHelpOnButton(this.btnHelp, "", mainHS, "javax.help.SecondaryWindow", "main");
    }
    
    /**
     * Matches the step's name rather than its title and knows only four steps; any other name
     * falls back to the SetParameters topic.
     */
    public void displayStepHelp() {
        String stepName = wizard.getCurrentStep().getName();
        String mapId = null;
        
        if (stepName.equals(SWCFG_stepName)) {
            mapId = EPW_SWCFG_HELP;
        } else if (stepName.equals(ZONECFG_stepName)) {
            mapId = EPW_ZONECFG_HELP;
        } else if (stepName.equals(SDEV_stepName)) {
            mapId = EPW_DEVS_HELP;
        } else if (stepName.equals(CDEV_stepName)) {
            mapId = EPW_DEVC_HELP;
        } else {
            mapId = EPW_SWCFG_HELP; // default mapId
        }
       Debug.print("EZSetupHelp", "step name=" + stepName + " mapId=" + mapId);
       mainHB.showID(mapId, "javax.help.SecondaryWindow", "main");
    }

    
    
    /**
     * Answers JavaHelp's context-sensitive lookups for the registered help button only, and
     * returns null for every other source.
     */
    class DynamicCSHManager implements CSH.Manager {
        HelpSet hs;
        EZSetupWizardDlg wizard;
        JButton helpButton;

        public DynamicCSHManager(JButton helpButton, EZSetupWizardDlg owner, HelpSet helpSet) {
            wizard = owner;
            hs = helpSet;
            this.helpButton = helpButton;
        }
        
        public HelpSet getHelpSet(Object src, AWTEvent e) {
            HelpSet hs2 = null;
            
            if (src == helpButton) {
                hs2 = hs;
            }
            return hs2;
        }
        
        /**
         * The step title is read on each lookup, so the topic follows the step currently shown.
         * For example, the step titled CDEV_stepTitle gives ConnectDevices, and an unmatched title
         * gives Welcome.
         */
        public String getHelpIDString(Object src, AWTEvent e) {
            String mapId = null;
            
            if (src == helpButton) {
                String stepTitle = wizard.getCurrentStep().getStepTitle();
                if (stepTitle.equals(EZSetupConstants.INTRO_STEP_TITLE)) {
                    mapId = EPW_INTRO_HELP;
                } else if (stepTitle.equals(EZSetupConstants.SWCFG_stepTitle)) {
                    mapId = EPW_SWCFG_HELP;
                } else if (stepTitle.equals(EZSetupConstants.ZONECFG_stepTitle)) {
                    mapId = EPW_ZONECFG_HELP;
                } else if (stepTitle.equals(EZSetupConstants.CFG_TYPICAL_ZONING_STEP_TITLE)) {
                    mapId = EPW_TYPICALZONE_HELP;
                } else if (stepTitle.equals(EZSetupConstants.SDEV_stepTitle)) {
                    mapId = EPW_DEVS_HELP;
                } else if (stepTitle.equals(EZSetupConstants.CDEV_stepTitle)) {
                    mapId = EPW_DEVC_HELP;
                } else if (stepTitle.equals(EZSetupConstants.SWCLP_stepTitle)) {
                    mapId = EPW_CONFIRM_HELP;
                } else {
                    mapId = EPW_INTRO_HELP;
                }
                Debug.print("EZSetupHelp", "step name=" + stepTitle + " mapId=" + mapId);
            } 
            return mapId;
        }
    }
}

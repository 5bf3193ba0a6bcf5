/*
 * Shared labels, dialog titles and messages for the port configuration wizard. Some are compared
 * with text shown on screen, so changing one changes behavior and not only wording.
 */
package com.obroren.web.port.wizard;

import java.awt.Color;

public class PortWizardConstants {

        public static final String DEFAULT_WIZARD_TITLE = "Port Configuration Wizard";
        public static final String SELECT_PORTS = "Select Port";
        public static final int ALL_FABRIC_ID_COUNT = 128;
        public static final String SPECIFY_PORT_PARAMETERS = "Specify Ports Parameters";
        /**
         * Used as both title and subtitle of the FC parameter step that PortWizardDlg adds in
         * setConfigurationWizardStep.
         */
        public static final String SPECIFY_FC_PARAMETERS = "Specify FC Parameters";
        public static final String DEFAULT_CONFIRMATION_TITLE = "Confirmation";

        public static final String DEFAULT_CONFIRMATION_LABEL = "Confirmation";

        public static final String DEFAULT_CONFIRMATION_TEXT = "";
        public static final String INCONSISTANT_PORT_SELECTION = "You can not select a mix of FC FC and FCIP ports./n please select eighter FC or FCIP ports.";
        public static Color NAVYBLUE = new Color(10, 36, 106);
        public final static String U_PORT = "U-Port";
        public final static String FL_PORT = "L-Port";
        public final static String F_PORT = "F-Port";
        public final static String E_PORT = "E-Port";
        public final static String EX_PORT = "EX-Port";
        /**
         * Must equal the native-mode radio label in PortParameterStep exactly, or
         * getStrInterOpMode returns -1 instead of 0.
         */
        public final static String OBROREN_NATIVE_MODE = "Obroren Native Mode";
        public final static String MCDATA_FABRIC_MODE = "McData Fabric Mode";
        public final static String OPEN_MODE = "Open Mode";
        public final static String INTEROPMODE_MCDATA_FABRIC_LEGACY = "McDATA Fabric Legacy";
        /**
         * Compared ignoring case with the NOS radio label; a match makes getStrInterOpMode return
         * 5.
         */
        public static final String OBROREN_NOS_FABRIC_IM_STR = "Obroren NOS Fabric";

        public static final String REPORT = "Report";
	public static final String DEVICE_SHARING_MSG = "EX-port will be set to Obroren Native mode. Device sharing will not happen with other Obroren Native mode fabric(s) \n as Integrated Routing license is not installed.";


	//Virtual Channel Based translate value constant.
	public static final String VALID_FW = "Valid configurations are: vc_translation_link_init = 0, fillword = IDLE_IDLE or vc_translation_link_init = 1 fillword=ARB_ARB, IDLE_ARB, AA_THEN_IA";
}

/*
 * Holds the titles, label texts, messages and button captions used by the DD create and edit
 * wizard.
 */
package com.obroren.web.iscsi.views.dd.wizard;

public interface CreateDDWizardConstant {
    /*
     * Constant FOR Create DD Wizard title
     */
    String DEFAULT_WIZARD_TITLE = "Create DD";
    String EDITDD_WIZARD_TITLE = "Edit DD";
    String CONFIGURE_DD_STEP_TITLE = "Configure DD";
    /**
     * The html wrapper makes Swing labels render the text in bold.
     */
    String DD_NAME_LBL = "<html><b>DD Name :</b></html>";
    String IQN_NAME_LBL = "Iqn Name : ";
    String FILTER_BTN = "Filter";
    String SHOW_ALL_BTN = "Show All";
    String ADD_OFFINE_DEVICE_BTN = "Add Offline Device >>";
    /**
     * Shown beside the name of the effective DD set in the add-to-DD-set step.
     */
    String ENABLED_DDSET_LBL = "<html><b>Currently Enabled DDSet : </b></html>";
    /*
     * Padded with non-breaking spaces to widen the label
     */
    String DDSET_NAME_LBL = "<html><b>DDSet Names :&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b></html>";
    /*
     * loading msg
     */
    String LOADING_MSG = "Loading Wizard . . .";
    String ADD_DD_TO_DDSET_STEP_TITLE = "Add DD to DDSet(s)";

    String ADD_BTN = "Add >";
    String ADD_ALL_BTN = "Add All >>";
    String REMOVE_BTN = "< Remove";
    String REMOVE_ALL_BTN = "<< Remove All";
}

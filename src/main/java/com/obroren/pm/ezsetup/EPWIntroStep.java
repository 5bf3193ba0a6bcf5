/*
 * Shows the wizard's opening page: a bold message label in the top region of a BorderLayout,
 * titled with the intro step title. Its name is the HTML produced by getFormattedStepName in its
 * selected form.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;

public class EPWIntroStep extends AbstractWizardStep
        implements EZSetupConstants {


    private FlexTextLabel msgLabel = null;
    
    /**
     * Constructor for <code>EPWIntroStep</code>.
     */
    public EPWIntroStep(EZSetupContext context) {
        // Only the wizard is taken from the context; the step keeps no reference to it.
        super(context.getWizard(), INTRO_STEP_TITLE);
        init();
    }
    
    /**
     * First time initialization
     */
    private void init() {
        setStepTitle(INTRO_STEP_TITLE);
        setName(getFormattedStepName(true));
        setLayout(new BorderLayout());        
        msgLabel = new FlexTextLabel(INTRO_STEP_MSG);
        msgLabel.setFont(ResManager.getFont("font.bold.text"));
        add(msgLabel, BorderLayout.NORTH);
    }
    
    /**
     * Returns the bold intro name in blue when selected and in black otherwise, closed by two HTML
     * line breaks for the step list.
     */
    public String getFormattedStepName(boolean selected) {
        StringBuffer buf = new StringBuffer();
    
        if (selected) {
            buf.append("<b><font color=blue>");
            buf.append(INTRO_STEP_NAME);
        } else {
            buf.append("<b><font color=black>");
            buf.append(INTRO_STEP_NAME);
        }
        buf.append("</font></b>");
        buf.append("<br><br>");
        
        return (buf.toString());
    }

}

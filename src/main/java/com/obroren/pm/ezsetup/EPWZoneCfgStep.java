/*
 * Shows three zoning choices as radio buttons built from ZONING_NAMES, and on Next acts on the one
 * that is selected. activated refreshes the fabric from the peer and selects default zoning.
 * preNextStep first refreshes the secure session. For default zoning it runs checkFabric, sends
 * default zoning to the peer and then, in a finally block, enables, pushes and backs up the
 * switch. For basic or advanced zoning it schedules the zoning launch on the event thread and
 * throws a ValidationError so the wizard stays put. All switch and fabric work goes through the
 * shared context, and zoneChks is read by both preNextStep and checkFabric.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezsetup.somImpl.Switch;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Wizard step that offers default, basic or advanced zoning; basic and advanced leave the wizard
 * for another zoning tool.
 */
public class EPWZoneCfgStep extends AbstractWizardStep
        implements EZSetupConstants, ActionListener {

    /**
     * Row indexes into ZONING_NAMES and zoneChks; preNextStep picks its branch by testing these
     * three buttons in this order.
     */
    private static final int DEFAULT_IDX = 0;
    private static final int BASIC_IDX = 1;
    private static final int ADVANCED_IDX = 2;

    /**
     * Row order must match DEFAULT_IDX, BASIC_IDX and ADVANCED_IDX; column 0 is the button text,
     * column 1 the description.
     */
    private static final String[][] ZONING_NAMES = {
                                                    { ZONECFG_defaultZoneName, 
                                                      ZONECFG_defaultZoneMsg },
                                                    { ZONECFG_basicZoneName, 
                                                      ZONECFG_basicZoneMsg },
            { ZONECFG_advancedZoneName, ZONECFG_advancedZoneMsg }
    };

    /**
     * Supplies the wizard, the switch, the fabric and peer refresh calls, and the zoning launchers
     * used by every method here.
     */
    private EZSetupContext context;
    private FlexTextLabel msgLabel;
    
    /**
     * One radio button per ZONING_NAMES row, created in createZoningOptionsPanel from init, so
     * they exist before activated or preNextStep can touch them.
     */
    private JRadioButton[] zoneChks;
    private ButtonGroup bgroup = new ButtonGroup(); 
    private FlexTextLabel[] znameLabels;
    private FlexTextLabel[] zmsgLabels;
    
    /**
     * Constructor for <code>EPWZoneCfgStep</code>.
     */
    public EPWZoneCfgStep(EZSetupContext context) {
        // The wizard is taken from the context here, so context.getWizard() must already be set
        // when the step is built; main calls setWizard before creating any step.
        super(context.getWizard(), ZONECFG_stepTitle);
        this.context = context;
        init();
    }

    /**
     * First time initialization
     */
    private void init() {
        setStepTitle(ZONECFG_stepTitle);
        // The step name is the HTML from getFormattedStepName(true), the selected (blue) form.
        setName(getFormattedStepName(true));

        msgLabel = new FlexTextLabel(ZONECFG_stepMsg, SwingConstants.LEFT);
        msgLabel.setFont(ResManager.getFont("font.bold.text"));
        
        setBorder(EZSetupWizardDlg.getDefaultBorder());
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.insets = new Insets(0,0,15,0);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        
        // With gridwidth REMAINDER the message and the options panel each take a whole row; the
        // glue added below with weighty 1 absorbs spare height so both rows stay at the top.
        add(msgLabel, gc);
        add(createZoningOptionsPanel(), gc);
                
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        add(Box.createVerticalGlue(), gc);
    }

    
    private JPanel createZoningOptionsPanel() {
        zoneChks = new JRadioButton[ZONING_NAMES.length];
        znameLabels = new FlexTextLabel[ZONING_NAMES.length];
        zmsgLabels = new FlexTextLabel[ZONING_NAMES.length];
        
        GridBagConstraints gbcchk = new GridBagConstraints();
        gbcchk.fill = GridBagConstraints.HORIZONTAL;
        // RELATIVE makes the button the next-to-last cell and REMAINDER on gbcmsg closes the row,
        // so each loop pass gives one row of button then description.
        gbcchk.gridwidth = GridBagConstraints.RELATIVE;
        gbcchk.insets = new Insets(0,5,15,20);
        gbcchk.weightx = 0.0;
        gbcchk.weighty = 0.0;
        gbcchk.anchor = GridBagConstraints.NORTHWEST;

        GridBagConstraints gbcmsg = new GridBagConstraints();
        gbcmsg.fill = GridBagConstraints.HORIZONTAL;
        gbcmsg.gridwidth = GridBagConstraints.REMAINDER;
        gbcmsg.insets = new Insets(0,5,15,5);
        gbcmsg.weightx = 1.0;
        gbcmsg.weighty = 0.0;
        gbcmsg.anchor = GridBagConstraints.NORTHWEST;
        
        JPanel panel = new JPanel(new GridBagLayout());  
        // This local group, not the field, makes the buttons exclusive.
        ButtonGroup bgroup = new ButtonGroup();      
        // Button text comes from column 0 and the description label from column 1, so adding a row
        // to ZONING_NAMES adds a button here but needs a matching index and branch in preNextStep.
        for (int i = 0; i < ZONING_NAMES.length; i++) {
            zoneChks[i] = new JRadioButton(ZONING_NAMES[i][0]);
            zoneChks[i].setHorizontalAlignment(SwingConstants.LEFT);
            zoneChks[i].addActionListener(this);
            zoneChks[i].setFocusable(false);
            zoneChks[i].setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
            bgroup.add(zoneChks[i]);
            
            zmsgLabels[i] = new FlexTextLabel(ZONING_NAMES[i][1], 
                                              SwingConstants.LEFT);
            
            panel.add(zoneChks[i], gbcchk);            
            panel.add(zmsgLabels[i], gbcmsg);
        }
        // The closing glue takes weighty 1 so extra height goes below the last option instead of
        // spreading the rows apart.
        gbcmsg.fill = GridBagConstraints.BOTH;
        gbcmsg.weightx = 1.0;
        gbcmsg.weighty = 1.0;
        panel.add(Box.createVerticalGlue(), gbcmsg);
        return panel;
    }
    
    
    private void cleanFields() {
        for (int i = 0; i < ZONING_NAMES.length; i++) {
            zoneChks[i].setSelected(false);
        }
    }

    public void activated() {
    	try {
			// Refresh failures are only logged; the step still shows and resets its choice from
			// whatever fabric state the context holds.
			context.updateFabricFromPeer();
		} catch (IOException e) {
			Debug.print("EZSetup","Connection failed");
			Debug.printTrace(e);
		} catch (Exception e) {
			Debug.printTrace(e);
		}
        cleanFields();
        // Each activation resets the choice to default zoning.
        zoneChks[DEFAULT_IDX].setSelected(true);
        validate();
        repaint();
    }

    
    public void preNextStep() throws ValidationError {
    	try {
    		// Refreshes the secure session, with relogin as its callback, before any switch
    		// changes; a failure is only printed.
    		SecureSANManager.getInstance().updateSession(
    			new Runnable(){
    				public void run() {
    					context.relogin();
    				}
    			}
    		);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        // Only default zoning changes the switch from within this step.
        if (zoneChks[DEFAULT_IDX].isSelected()) {           
            try {
                // checkFabric runs first, so a multi-switch fabric throws before default zoning is
                // sent; when checkFabric instead reports a fatal error it returns normally and
                // default zoning is still attempted.
                checkFabric();
                context.setDefaultZoningToPeer();
            } catch (ValidationError e) {
                throw e;
            } catch (EPWException e) {
                Debug.printTrace(e);
                // A message-less EPWException clears the choice and raises an empty
                // ValidationError, so the user stays here with no retry text.
                if (e.getMessage() == null) {
                	zoneChks[DEFAULT_IDX].setSelected(false);
                	throw new ValidationError(null, null, null);
                }
                // The exception text plus the retry text becomes the error message, with the
                // default button as the component to focus.
                throw new ValidationError(
                        e.getMessage()+"\n"+ResManager.getString("msg.retry"), 
                        this, zoneChks[DEFAULT_IDX]);
            } catch (Exception e) {
                // Any other failure uses the fixed default-zoning failure message instead of the
                // exception text.
                Debug.print("EZSetup","Set Fixed Zoning failed");
                e.printStackTrace();
                throw new ValidationError(
                        ZONECFG_failSetDefaultZoningMsg+"\n"
                        +ResManager.getString("msg.retry"), 
                        this, zoneChks[DEFAULT_IDX]);
            } finally {
            	// Runs after success and after every failure above, including the multi-switch
            	// error; an exception here only shows a dialog, and any exception from the try
            	// block still propagates.
            	try {
                	Switch sw = context.getSwitch();
                	sw.setEnabledStatus(true);
                	context.getSwitch().updateToPeer(context.getPeer());
                	sw.backup();
            	} catch (Exception e) {
                	FlexOptionPane.showMessageDialog(this,
                		e.getMessage(),
						WTEZ_err_failConfigureMsgTitle,
						JOptionPane.ERROR_MESSAGE);
            	}
            }
        } else if (zoneChks[BASIC_IDX].isSelected()) {     
        	Debug.print("EZsetup", "Go for basic zoning");
        	// Launch is deferred to the event thread, and the ValidationError thrown below keeps
        	// the wizard from moving on in the meantime.
        	SwingUtilities.invokeLater(new Runnable() {
        		public void run() {
                    try {
                    	// When run from the manager the wizard is closed before the zoning view
                    	// opens.
                    	if (context.isFromEZManager()) {
                    		// have to do the following sequence
							context.getWizard().exitWizard();
							context.gotoBasicZoning();
                    	} else {
                        	context.launchBasicZoningInApplet();
                    	}
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
        		}
        	});
        	// The null message keeps the wizard on this step without showing text, while the
        	// launch scheduled above runs later on the event thread.
        	throw new ValidationError(null, this, null);
        } else if (zoneChks[ADVANCED_IDX].isSelected()) {            
        	Debug.print("EZsetup", "Go for advanced zoning");
        	// Same flow as the basic branch, but it opens the advanced zoning view or applet.
        	SwingUtilities.invokeLater(new Runnable() {
        		public void run() {
                   	try {
                    	if (context.isFromEZManager()) {
                    		// have to do the following sequence
							context.getWizard().exitWizard();
							context.gotoAdvancedZoning();
                    	} else {
                        	context.launchAdvancedZoningInApplet();
                    	}
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
        		}
        	});
        	throw new ValidationError(null, this, null);
        } else {
            // Reached only when none of the three buttons is selected.
            throw new ValidationError(
                    ZONECFG_failSelectZoningMsg+"\n"
                    +ResManager.getString("msg.retry"), 
                    this, zoneChks[DEFAULT_IDX]);
        }
    }
    
    public void actionPerformed(ActionEvent e) {        
    }
        

	/**
	 * Ensures the fabric has one switch. A multi-switch fabric shows an error and throws an empty
	 * ValidationError; other failures are passed to the wizard as fatal and the method returns
	 * normally.
	 */
	public void checkFabric() throws ValidationError{ 
		Debug.print("EZSetup", "Construct task of proceeding Update Fabric");
		try {
			// The fabric is re-read here so that isSingleSwFabric below tests current data, not
			// the state loaded in activated.
			context.updateFabricFromPeer();
			Debug.print("EZSetup", "Update Fabric is proceeded successfully");
			if (!context.isSingleSwFabric()) {
				FlexOptionPane.showMessageDlg(this,
						ZONECFG_notSingleSwFabricMsg,
						ResManager.getString("win.Error.title"),
						JOptionPane.ERROR_MESSAGE);
				zoneChks[DEFAULT_IDX].setSelected(false);
				revalidate();
				repaint();
				// An empty ValidationError stops Next without a second message, since the dialog
				// above already told the user.
				throw new ValidationError(null, null, null);
			}
		} catch (ValidationError e) {
			Debug.printTrace(e);
			// A ValidationError is rethrown before the general catch so it is not turned into a
			// fatal error.
			throw e;
		} catch (Exception e) {
			Debug.printTrace(e);
			Debug.print("EZSetup", "Update Fabric encounted error");
			// Any other failure is handed to the wizard as a FORCE_EXIT fatal error; returning
			// normally lets preNextStep continue to set default zoning.
			context.getWizard().handleFatalError( new FatalError(FatalError.FORCE_EXIT,
					ResManager.getString("msg.err.connFailedSwitch")) );
			return;
		} finally{
			Debug.print("EZSetup", "Update Fabric reaches finally");
		}
	}

	public void updateSwitch() {
		try{
			Debug.print("EZSetup", "Construct task of proceeding Update Switch");
			// Any failure to re-read the switch becomes a FORCE_EXIT fatal error rather than being
			// thrown to the caller.
			context.updateSwitchFromPeer();
			} catch (Exception e) {
				context.getWizard().handleFatalError( new FatalError(FatalError.FORCE_EXIT,
						ResManager.getString("msg.err.connFailedSwitch")) );
			}
	}

    
    public String getFormattedStepName(boolean selected) {
        StringBuffer buf = new StringBuffer();
        
        buf.append("&nbsp");
        
        // Only the font color differs: blue for the selected step and black otherwise, both bold
        // and followed by two line breaks.
        if (selected) {
            buf.append("<b><font color=blue>");
            buf.append(ZONECFG_stepName);
        } else {
            buf.append("<b><font color=black>");
            buf.append(ZONECFG_stepName);
        }
        buf.append("</font></b>");
        buf.append("<br><br>");
        
        return (buf.toString());
    }

    /**
     * Manual test harness that embeds the wizard in a frame against a fixed switch address.
     */
    public static void main(String[] args) {
        try {
            JFrame f = new JFrame();
        
            // The dialog is created and registered with setWizard before the steps are added,
            // because each step's constructor reads the wizard from the context.
            EZSetupContext context = new EZSetupContext(new URL("http://10.32.147.106"));
            EZSetupWizardDlg dlg = new EZSetupWizardDlg(f, context);
            context.setWizard(dlg);
            
            dlg.addStep(new EPWChangePwdStep(context));
            dlg.addStep(new EPWSwitchCfgStep(context));
            dlg.addStep(new EPWZoneCfgStep(context));
            
            // Embeds the wizard in the frame; the Runnable passed here hides the frame.
            WizardDlg.embedInFrame(f, dlg, new Runnable() {
                public void run() {
                    f.setVisible(false);
                }
            });
                          
            f.setVisible(true);
        } catch (Exception e) {            
        }
    }

}

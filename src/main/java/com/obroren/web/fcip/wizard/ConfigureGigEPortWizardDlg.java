/*
 * Builds and shows the GigE port configuration wizard, either for every tunnel on a port or for a
 * single tunnel. Each constructor sets the title and starts a ProgressThread. That thread shows a
 * progress bar for one second, builds the model from a clone of the port and adds the steps, then
 * hands display to the Swing event thread through setWizardDimension and showDialog. The model and
 * step fields are written on that background thread, so getWizardModel returns null until it has
 * run. Next, Previous and step activation are intercepted to adjust button labels, drop the tunnel
 * step when it is skipped and pass information between steps.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.web.common.PollingThread;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ProgressBarDialog;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ConfigureGigEPortWizardDlg extends WizardDlg
		implements ActionListener, ConfigureGigEPortWizardConstant {

	private static Logger logger = WTLoggerFactory.getLogger(ConfigureGigEPortWizardDlg.class );
    private ConfigureGigEPortWizardModel m_WizardModel;
    private ConfigureGigEPortOverviewStep step1;
    private ConfigureGigEPortIPInterfaceStep step2;
    private ConfigureGigEPortIPRouteStep step3;
    private ConfigureGigEPortSelectTunnelStep step4;
    private ConfigureGigEPortFCIPTunnelConfigStep step5;
    private ConfigureGigEPortConfirmationStep step6;
    private ConfigureGigEPortReportStep step7;
    private static int lx = 0;
	private static int ly = 0;
	private JFrame m_parent;
    
    /**
     * Whole-port mode: the tunnelId of -1 tells the thread to build a model over all tunnels, and
     * the title uses only the port number.
     */
    public ConfigureGigEPortWizardDlg(GigEPort gigePort, JFrame parent) {
    	super(parent, "");
    	m_parent = parent;
        super.setTitle("GigE Port # "+ gigePort.getPortNumber() +" - Configuration");
        ProgressThread threadPoll = new ProgressThread(gigePort,-1);
		threadPoll.start();
    }
    
    /**
     * Single-tunnel mode. The slot prefix is added only for slot numbers above zero, so slot 2
     * port 1 gives "GE Port # 2/1" while slot 0 port 1 gives "GE Port # 1".
     */
    public ConfigureGigEPortWizardDlg(GigEPort gigePort, int tunnelId, JFrame parent){
    	super(parent, " - Configuration");
    	m_parent = parent;
    	String tmp = "GE Port # ";
    	if(gigePort.getSlotNumber() > 0) tmp += gigePort.getSlotNumber() + "/";
    	String portName = tmp + gigePort.getPortNumber();
    	super.setTitle(portName + ", FCIP Tunnel # "+ tunnelId +" - Configuration");
    	ProgressThread threadPoll = new ProgressThread(gigePort,tunnelId);
		threadPoll.start();
    }
    
    /**
     * Background thread that builds the model and steps away from the event thread while a
     * progress bar is shown; stopRequestFlag is its only control state.
     */
    public class ProgressThread extends PollingThread {
		 GigEPort gigePort;
		 int tunnelId;
		 
		 private boolean stopRequestFlag; 
		 
		 ProgressThread(GigEPort gigePort, int tunnelId){
			 this.gigePort = gigePort;
			 this.tunnelId = tunnelId;
		 }
		 
		public void stopPolling() {
			stopRequestFlag = true;
		}
		
		public void startPolling() {
			start();
		}
		
		public void run(){
			int errorFlag = 0;
			//Show progress while the wizard is being built
			while (!isStopRequested() && errorFlag == 0) {
				// The loop body runs once, because requestStop below sets the flag that the loop
				// condition checks and errorFlag stays 0.
				Dimension pBarDimension = new Dimension(400, 100);
				ProgressBarDialog m_progressBar = new ProgressBarDialog(m_parent, "Launching GigE Port Configuration Wizard . . .", pBarDimension);

				m_progressBar.setVisible(true);
				m_progressBar.toFront();
				m_progressBar.showTime();

				try {
					// The one-second pause keeps the progress bar on screen before the build
					// starts; an interrupt is only logged and the build continues.
					Thread.sleep(1000);
	            } catch (InterruptedException e) {
	                logger.error("Thread interrupted:{0}",new Object[]{e.getMessage()});
	            }
				
				//Request to stop the thread started above
				this.requestStop();
				
				Object gigePortClone = null;
				try {
					FCIPGigEPort master;
					
					// If the clone is not an FCIPGigEPort, the cast throws ClassCastException,
					// which is handled by the catch below like any other build error.
					master = (FCIPGigEPort)gigePort.clone();
					
					// -1 is the whole-port marker passed by the two-argument constructor; any
					// other value is a tunnel ID.
					if(tunnelId == -1){
						m_WizardModel = new ConfigureGigEPortWizardModel(master);
			            createWizardSteps(false);
					} else {
						m_WizardModel = new ConfigureGigEPortWizardModel(master,tunnelId);
						createWizardSteps(true);
					}
					
					m_progressBar.dispose();
				} catch (Exception ex) {
					logger.error("Error occurred:",ex,new Object[0]);
					// The message lists the port's errors numbered from 1, so two errors give the
					// heading line followed by a "1) ..." line and a "2) ..." line. An empty error
					// list leaves only the heading.
					Collection errorList = gigePort.getAllErrors();
					StringBuffer errorStr = new StringBuffer("Reason(s): \n");
					
					Iterator ite = errorList.iterator();
					int countNm = 1;
					while(ite.hasNext()){
						Object errorObj = ite.next();
						errorStr.append(countNm + ") " + errorObj.toString() +"\n");
						countNm++;
					}
					JOptionPane.showMessageDialog(GUIServices.getInstance().getTopLevelParent(),errorStr.toString(),
	                        "Error", JOptionPane.ERROR_MESSAGE );
					m_progressBar.dispose();
					return;
				}
					
				// The dialog is shown only when the model and steps were built above.
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
						//Set WizardDimension and launch a Wizard 
		                setWizardDimension();
		                showDialog();					
	                }
	            } );
			}
		}
		 
		public synchronized void requestStop() {
			stopRequestFlag = true;
		}
		
		private synchronized boolean isStopRequested() {
			return stopRequestFlag;
		}
	}

    public void setWizardDimension() {
        setResizable(false);
        setDefaultDlgSize(new Dimension(900, 600));
        setRoadMapType(0);
        setRoadMapRatio(0.28);
    }

    public void showDialog(){
        super.setTitle( getTitle() );

        setBlockGlass(new GlassPane(this));
        getContentPane().add(getMain(), BorderLayout.CENTER );

        Dimension wDim = null;
        // The size comes from the steps' preferred size or from the default dialog size; a null
        // result makes pack() size the dialog to its content.
        if ( m_useOptimalSize ) {
            wDim = getStepPreferredSize();
        } else {
            wDim = getDefaultDlgWindowSize();
        }
        m_isAutoSize = ( wDim == null );
        if ( m_isAutoSize ) {
            pack();
        } else {
            setSize( (int)wDim.getWidth(), (int)wDim.getHeight() );
        }

        Dimension s = getSize();
        Dimension d = getToolkit().getScreenSize();
        // Centres the dialog. For example, a 900x600 dialog on a 1920x1080 screen lands at x = 960
        // - 450 = 510 and y = 540 - 300 = 240.
        int x = d.width / 2 - s.width / 2;
        int y = d.height / 2 - s.height / 2;
        setLocation(x, y);
        
        runWizard();
        super.show();
    }

    /**
     * Both checks run before the event reaches the superclass, so getCurrentStep() is still the
     * step being left. Titles are matched case-insensitively against the titles given in
     * createWizardSteps, so renaming a step there breaks these checks.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == m_btnNext) {
        	//Disable the Previous button once the Confirmation step is left
            if ((getCurrentStep().getStepTitle()).equalsIgnoreCase(
					"Confirmation and Save to Switch")) {
				((AbstractWizardStep) getNextStep())
						.setPreviousButtonEnabled(false);
			}
            
			/* When "Skip Tunnel Configuration" is selected on the Select Tunnel
			 * panel, the FCIP tunnel configuration step is removed so that Next
			 * moves past it.
			 */
            if ((getCurrentStep().getStepTitle()).equalsIgnoreCase(
			"Select Tunnel") && step4.isSkipTunnelConfig){
            	this.removeStep(step5);
            }
        }
        super.actionPerformed(e);
    }

    /**
     * Relabels Next as Finish; onPrev puts back S_NEXT when the user goes back from the
     * confirmation step.
     */
    public void nextButtonTextChange(){
        this.m_btnNext.setText("Finish");
    }

    public void finishButtonTextChange(){
        this.m_btnFinish.setText("Close");
    }

    /**
     * Going back from the confirmation step undoes the Finish label, so earlier steps show the
     * normal Next text again.
     */
    protected void onPrev() throws ValidationError {
        if ((getCurrentStep().getStepTitle()).equalsIgnoreCase(
                "Confirmation and Save to Switch")) {
            this.m_btnNext.setText(S_NEXT);
        }
        super.onPrev();
    }

    protected void preStepActivate(WizardStep curStep,
                                   WizardStep nextStep) {
            // Copies the outgoing step's info into the incoming step before it activates, which
            // lets later steps see choices made in earlier ones.
            nextStep.setPreviousStepInfo(curStep.getCurrentStepInfo());
    }

    /**
     * Adds the steps in wizard order. Whether Select Tunnel is added depends on the model's own
     * single-tunnel flag; in single-tunnel mode step4 stays null and the wizard has six steps
     * instead of seven.
     */
    private void createWizardSteps(boolean isSingleTunnel) {
        this.step1 = new ConfigureGigEPortOverviewStep(this,
                "Overview");
        this.addStep(this.step1);

        this.step2 = new ConfigureGigEPortIPInterfaceStep(this,
                "Configure IP Interfaces");
        this.addStep(this.step2);

        this.step3 = new ConfigureGigEPortIPRouteStep(this,
                "Configure IP Routes");
        this.addStep(this.step3);

        if( !(m_WizardModel.isSingleTunnel()) ){
        	this.step4 = new ConfigureGigEPortSelectTunnelStep(this,"Select Tunnel");
        	this.addStep(this.step4); 
        }
        
        this.step5 = new ConfigureGigEPortFCIPTunnelConfigStep(this,
                        "FCIP Tunnel Configuration");
        this.addStep(step5);

        this.step6 = new ConfigureGigEPortConfirmationStep(this,
                        "Confirmation and Save to Switch");
        this.addStep(step6);

        this.step7 = new ConfigureGigEPortReportStep(this,"Report");
        this.addStep(step7);
    }

    /**
     * Maps 1 to 7 onto the step fields rather than onto wizard positions, and any other number
     * falls back to step1. Asking for 4 returns null in single-tunnel mode because step4 is never
     * created there.
     */
    public AbstractWizardStep getStep(int stepNumber) {
        switch (stepNumber) {
            case 1: {
                return this.step1;
            }
            case 2: {
                return this.step2;
            }
            case 3:
                return this.step3;
            case 4:
                return this.step4;
            case 5:
                return this.step5;
            case 6:
                return this.step6;
            case 7:
                return this.step7;
        }
        return this.step1;
    }

    public static void main(String[] args) {
    	logger.debug("Start --- Configure GigE Port WIzad. ");
    	SwingUtilities.invokeLater( new Runnable() {
           public void run() {
            }
        } );
    	logger.debug("End --- Configure GigE Port WIzad. ");
    }

    /**
     * Null until the ProgressThread has built the model.
     */
    public ConfigureGigEPortWizardModel getWizardModel() {
        return m_WizardModel;
    }
}

/*
 * Runs a three-step wizard that creates a new DD when no object is passed in, and edits the given
 * one otherwise. The constructor sets the title, creates the shared DDWizardModel and calls
 * launch. launch builds the steps behind a progress window, then sizes, centres and shows the
 * dialog. Steps reach the same model through getWizardModel. onFinish turns the model's selections
 * into a DDImpl and sends it to the DD DAO as a create or an update, showing warnings and failures
 * in message boxes.
 */
package com.obroren.web.iscsi.views.dd.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.gui.common.BrcdJFrame;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CreateDDWizardDlg extends WizardDlg  implements ActionListener,
                                   CreateDDWizardConstant {

    private static Logger logger = WTLoggerFactory.getLogger(CreateDDWizardDlg.class);

    /**
     * Kept so the progress window opened in launch belongs to the same frame as the dialog.
     */
    private Frame _parent;
    /**
     * Selections shared with every step: the steps fill it and onFinish reads it to build the
     * DDImpl.
     */
    DDWizardModel _ddWizardModel;
    /**
     * Null chooses create mode. Any other value is cast to DDImpl in onFinish, so in edit mode it
     * must be a DDImpl.
     */
    Object _selectedObject;
       
    public CreateDDWizardDlg(Frame parent, Object selectedObject) {
	super(parent, "");
	this._parent = parent;
	this._selectedObject = selectedObject;
	
	if(_selectedObject==null)
	    super.setTitle("Create DD");
	else
	    super.setTitle("Edit DD");
	    
	_ddWizardModel = new DDWizardModel();

	enableCancelButtonInLastStep(true);

	// Launching from the constructor means the dialog is built and shown just by constructing it,
	// so callers make no further calls.
	launch();
    }

    
    /**
     * The steps are built in construct, and finished then stops the progress window that construct
     * returned, fetched through get(), before calling showDialog. So the dialog is only shown
     * after createWizardStep has returned.
     */
    private void launch(){
	SwingWorker worker = new SwingWorker() {
		public Object construct() {
		    BProgressWindow progress = new BProgressWindow("Please Wait",
								   "DD", _parent);
		    // Eight units in total: this method and createWizardStep advance the window six times,
		    // and the first step also receives the window.
		    progress.start(8);
		    // The layout must be BorderLayout before showDialog adds the main panel at CENTER.
		    getContentPane().setLayout(new BorderLayout());
		    createWizardStep(progress);
		    setWizardDimension();
		    progress.setActivity("Completed");
		    progress.increaseProgress();
		    return progress;
	    }
	    public void finished() {
		BProgressWindow progress =
		    (BProgressWindow) get();
		progress.stop();
		showDialog();
	    }
	};
	worker.start(); 
    }

    public DDWizardModel getWizardModel(){
	return _ddWizardModel;
    }
    
    /**
     * Called from construct before showDialog, which reads the default size set here when optimal
     * sizing is off.
     */
    public void setWizardDimension(){
	this.setResizable(false);
	this.setDefaultDlgSize(new Dimension(620,500));
	this.setRoadMapType(0);
	this.setRoadMapRatio(0.28);
    }
   
    public void showDialog() {
	super.setTitle(this.getTitle());

        this.setBlockGlass(new GlassPane(this));

        getContentPane().add(getMain(), BorderLayout.CENTER);

        // Uses the step's preferred size when optimal sizing is on, else the default size. A null
        // result sets auto-size, and the dialog is packed instead of given a fixed size.
        Dimension size = m_useOptimalSize? getStepPreferredSize()
                                         : getDefaultDlgWindowSize();
        m_isAutoSize = size == null? true : false;
        if (m_isAutoSize) {
            this.pack();
        } else {
            this.setSize((int)size.getWidth(), (int)size.getHeight());
        }

        // Centres on the screen: a 620x500 dialog on a 1920x1080 screen is placed at (650, 290).
        size = this.getSize();
        Dimension screenSize = this.getToolkit().getScreenSize();
        this.setLocation(screenSize.width/2 - size.width/2,
                          screenSize.height/2 - size.height/2);

        runWizard();

       
        super.setVisible(true);
    }


    public void actionPerformed(ActionEvent e) {	
	super.actionPerformed(e);	
    }
    
    /**
     * Only relabels the Next button; what the button does is left to the base class.
     */
    public void nextButtonTextChange() {
	m_btnNext.setText("Finish");
    }

    public void finishButtonTextChange() {
	  m_btnFinish.setText("Close");
    }
    
    protected void onPrev() throws ValidationError {
	super.onPrev();
    }

    /**
     * Hands the info of the step being left to the step being entered, so each step can read what
     * the previous one recorded.
     */
    protected void preStepActivate(WizardStep stepFrom, WizardStep stepTo) {
	stepTo.setPreviousStepInfo(stepFrom.getCurrentStepInfo());
    }

    /**
     * Adds the configure, DDSet and confirmation steps in that order. Any exception is logged, and
     * the steps added so far remain, so the dialog still opens, possibly with fewer steps.
     */
    private void createWizardStep(BProgressWindow progress) {
	try {
	    progress.setActivity("Processing First Step");
	    progress.increaseProgress();
	    SelectInitiatorTargetStep step1=
		new SelectInitiatorTargetStep(this, "Configure DD",_selectedObject,
					      progress);
	    progress.setActivity("Processing First Step Completed");
	    progress.increaseProgress();
	    super.addStep(step1);

	    progress.setActivity("Processing Second Step");
	    progress.increaseProgress();
	    super.addStep(new AddDDToDDSetStep(this, "Add DD to DDSet(s)",_selectedObject));
	    progress.setActivity("Processing Second Step Completed");
	    progress.increaseProgress();

	    progress.setActivity("Processing Third Step");
	    progress.increaseProgress();
	    super.addStep(new DDConfirmationStep(this,"Confirmation"));

	} catch(Exception ex) {
	    logger.error("Failed to create Wizard Step..", ex);
	}
    }

    /**
     * The member count is the size of the model's member collection. In edit mode, once the
     * confirmation step has run, that collection also holds members marked for removal.
     */
    private void setDDObject(DDImpl ddImpl){

	//Set DDSets and DDMembers.
	ddImpl.setAssociatedDDSets(Arrays.asList(_ddWizardModel.getSelectedDDSets()));
	ddImpl.setMemberCount(_ddWizardModel.getSelectedDDMembers().size());	
	ddImpl.setDDMembers(new Vector(_ddWizardModel.getSelectedDDMembers()));
    
    }
    
    protected void onFinish() throws ValidationError {
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	 try {	     
	     // A new DAO is built on each finish from the current SessionInfo context and URL, so a
	     // session must already be set.
	     DDDaoImpl ddDao = new DDDaoImpl(
                     SessionInfo.getSessionContext(), 
                     new UrlDataSource(SessionInfo.getSessionUrl()),
                     new DefaultResponseFilter());
	
	    //If object is null then its create else its edit.
	    if(_selectedObject==null){
		DDImpl ddImpl = new DDImpl(_ddWizardModel.getDDName());

		// Set the properties.
		setDDObject(ddImpl);
		ddDao.createDomainObject(ddImpl);
		// dispose is only reached when the DAO call returns normally; if it throws, the dialog
		// stays open.
		this.dispose();
	    }
	    else{
		// The new sets and members are set on the object returned by clone(), not on the selected
		// object itself.
		DDImpl ddImpl = (DDImpl)((DDImpl)_selectedObject).clone();

		//Set properties.
		setDDObject(ddImpl);
		ddDao.updateDomainObject(ddImpl);		
		this.dispose();
	    }
	    super.onFinish();
	}catch(Exception ex){
	    logger.error("Error:", ex);
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
                String CPH="";
                // A DaoException flagged as a warning is reported as success with warnings, and
                // the wizard still finishes.
                if (ex instanceof DaoException
                    && ((DaoException)ex).isWarning()) {

                    StringBuffer msgBuf = new StringBuffer();
                    msgBuf.append("\nReason: ");
                    msgBuf.append(ErrorInfo.getGUIFriendlyString(
                                       ex.getMessage(), 40));
                    CPH = "Succeeded with Warnings";

                    JOptionPane.showMessageDialog(this, msgBuf.toString(),
                                                  CPH,
                                                  JOptionPane.WARNING_MESSAGE);
                    super.onFinish();
                }
              
                else {
                    // Any other error shows an error box and returns without finishing, leaving
                    // the dialog open.
                    CPH = "Failed";
		    StringBuffer msgBuf = new StringBuffer("");
                    msgBuf.append("\nReason: ");
                    msgBuf.append(ErrorInfo.getGUIFriendlyString(
                                       ex.getMessage(), 40));
                
		    JOptionPane.showMessageDialog(this, msgBuf.toString(),
                                                  CPH,
                                                  JOptionPane.ERROR_MESSAGE);
		    return;
                }
            } finally {
                // Resets the cursor on every path, including the early return after a failure.
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
    }

    
    /**
     * Standalone launcher. On the event thread it binds and authenticates against a fixed URL and
     * stores that URL in SessionInfo, then opens the wizard in create mode. A login failure is
     * only logged, and the wizard still opens.
     */
    public static void main(String args[]) {
       logger.debug("Start --- Configure GigE Port WIzad. ");
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    BrcdJFrame f = new BrcdJFrame();
		    Object obj=null;
		    Debug.setDebug("DA",true);
		
		    try {
			URL url = new URL("http://203.0.113.10");
			SecureSANManager.bindPeerName(url.toString());
		     	SecureSANManager manager =
			    SecureSANManager.getInstance();
			manager.verifyAuthen(new String[] {"root",
							   "PASSWORD_PLACEHOLDER"});
			SessionInfo.setSessionUrl(url.toString());
		    } catch (Exception e) {
			logger.error("main class ", e);
			
		    }
		    new CreateDDWizardDlg(f, null);
		
            }
	});
    }
}

/*
 * Wizard dialog that reconciles the local zone buffer with the switch after a zone transaction is
 * aborted. Five steps run in order: information, re-acquire lock, compare, choose and finish. The
 * wizard also listens for transaction changes and restarts when another user aborts. The chosen
 * Outcome drives setReconciledZoneDatabase, which fills reconciledZoneInfo and reconciledZoneCfg
 * for callers to read afterwards. The current, backed-up and latest switch zone data are fetched
 * lazily from the fabric and cached until init clears them.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.CompareMergeFrame;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ZoningTransactionWizard extends WizardDlg  implements ZoneTxnInfoChangeListener {
	private static Logger logger = WTLoggerFactory.getLogger(ZoningTransactionWizard.class);
	/**
	 * Static flag that only the demo launcher sets. When it is true, the constructor does not load
	 * a fabric and preCompareStep does not query the switch.
	 */
	private static boolean simulation = false;
	public enum Outcome { CANCELLED,MERGED,USE_LOCAL,USE_SWITCH }
    /**
     * DONT_KNOW maps to true, so callers of isSwitchZoneDBChanged treat an undetermined state as
     * changed.
     */
    public enum ChangedState {YES(true),NO(false),DONT_KNOW(true);
        public final boolean value;
        ChangedState(boolean value) {this.value = value;}
    }
	private ZoneTxnInformationStep infoStep;
	private ZoneReAcquireLockStep acquireStep;
	private boolean canCancel;
	private ZoneCompareStep compareStep;
	private ZoneChooseStep chooseStep;
	private ZoneReconciliationFinishStep finalStep;
	private Fabric fabric;
	private boolean isWTUser;

	private ZoneTransaction ztxn;
	private Outcome outcome = Outcome.CANCELLED;
	/**
	 * Set once createNewZoneTxn has started a transaction, and cleared by init and reinit.
	 */
	private boolean txnAcquired = false;
	private String backedupZoneInfo;
	private String currentZoneInfo;
	private String latestZoneInfo;
	private ChangedState isSwitchDBChanged = ChangedState.DONT_KNOW;
	private String reconciledZoneInfo;
	private String reconciledZoneCfg;
	/**
	 * Fabric zone change time recorded by createNewZoneTxn; it is -1 until that runs.
	 */
	private long reconciledZoneTimeStamp=-1;

	public ZoningTransactionWizard(Frame owner,String title) {
		this(owner,title,true,null,true);
	}

	public ZoningTransactionWizard(Frame owner,String title,boolean modal,Fabric fabric,boolean webTools) {
		super(owner,title,modal);
		// With a null fabric outside simulation, the document currently loaded in
		// ZoneAdministration is used.
		if(!simulation && fabric==null){
			fabric = ZoneAdministration.getInstance().getDocument();	
		}
		this.fabric = fabric;
		this.isWTUser = webTools;
		// The steps must exist before addSteps registers them, and init resets the state and turns
		// on the road map between the two.
		createSteps();
		init();
		addSteps();
	}

	private void createSteps() {
		infoStep = new ZoneTxnInformationStep(this);
		acquireStep = new ZoneReAcquireLockStep(this);
		compareStep = new ZoneCompareStep(this);
		chooseStep = new ZoneChooseStep(this);
		finalStep = new ZoneReconciliationFinishStep(this);
	}

    private void init() {
        canCancel = true;
        outcome = Outcome.CANCELLED;
        txnAcquired = false;
        latestZoneInfo=null;
        backedupZoneInfo=null;
        currentZoneInfo=null;
        setUseRoadMap(true);
        setRoadMapType(0);
    }

	private void addSteps() {
		addStep(infoStep);
		addStep(acquireStep);
		addStep(compareStep);
		addStep(chooseStep);
		addStep(finalStep);
	}

	/**
	 * Runs after another user aborts. It clears the cached zone data and the switch-changed flag,
	 * moves to step index 1, and removes and re-adds the last three steps. This brings back
	 * compare and choose if preCompareStep removed them and keeps the original order.
	 */
	private void reinit() {
		init();
		isSwitchDBChanged = ChangedState.DONT_KNOW;
		gotoStep(1);
		removeStep(compareStep);
		removeStep(chooseStep);
		removeStep(finalStep);
		addStep(compareStep);
		addStep(chooseStep);
		addStep(finalStep);
		txnAcquired =false;
	}

	public void setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
	}

	public boolean isCanCancel() {
		return canCancel;
	}

    /**
     * canCancel, as it stands after TransactionAbortDialog is shown, decides whether cancelling
     * goes ahead, and if showing the dialog throws, cancelling is forced on. Cancelling sets the
     * CANCELLED outcome, which clears the reconciled data, and aborts any open transaction. A
     * failure there only shows a message, and the method still returns true.
     */
    protected boolean confirmExit(){
		try{
			TransactionAbortDialog comp = new TransactionAbortDialog(this);

			comp.setSize(new Dimension(450,275));
			comp.setVisible(true);
		}catch (Exception ex) {
			canCancel = true;
		}
		if(canCancel){
			try {
				perfomReconciliation(Outcome.CANCELLED);
				if(ztxn!=null && ztxn.isTxnOpen()){
					ztxn.abortTransaction();
				}
			} catch (Exception e) {
				JOptionPane.showMessageDialog(getOwner(),"Could not cancel the " +
																	"transaction due to an error. To prevent " +
						"operations in inconsistent state, please close the " +
																	"application and " +
																	"reopen again.");
			}
		}

        return canCancel;
    }
	@Override
    protected void onCancel() {
		if(confirmExit()){
			super.onCancel();
		}
    }

	@Override
	public void onClose() {
		if(confirmExit()) super.onCancel();
	}

	/**
	 * Compares the switch's latest raw zone data with the backed-up zone info once and caches the
	 * answer. The latest data is trimmed only for WebTools users before
	 * getStringAfterExtractingSize processes it. After an authentication or license error the
	 * state stays DONT_KNOW, so the method returns true.
	 */
	public boolean isSwitchZoneDBChanged() {
        try {
            if (isSwitchDBChanged==ChangedState.DONT_KNOW) {
                String latestZoneRawData = fabric.getLatestZoneRawData();
                String cachedZoneRawData = fabric.getBackedupZoneInfo().toFormatedSaveString();
                if(cachedZoneRawData != null) {
                    cachedZoneRawData = cachedZoneRawData.trim();
                }
                if(isWTUser && latestZoneRawData !=null ) {
                    latestZoneRawData = latestZoneRawData.trim();
                }
                if(ZoneInfo.getStringAfterExtractingSize(latestZoneRawData,isWTUser).equals(cachedZoneRawData)){
                    isSwitchDBChanged = ChangedState.NO;
                }else{
                    isSwitchDBChanged = ChangedState.YES;
                }
            }
        } catch (AuthenticationFailedException e) {
            logger.error("Error Occurred:", e);
        } catch (WebLicenseMissingException e) {
            logger.error("Error Occurred:", e);
        }

		return isSwitchDBChanged.value;
	}

    /**
     * If the switch database is unchanged, the compare and choose steps are skipped and the local
     * buffer is chosen directly. If that choice fails, the compare and choose steps stay.
     */
    public void preCompareStep(){
        int nextAction = 0 ;
		boolean isSwitchZoneChanged = false;
		// In simulation the switch is not queried, so the database counts as unchanged and the
		// shortcut is taken.
		if(!simulation) isSwitchZoneChanged = isSwitchZoneDBChanged();
		
		if(!isSwitchZoneChanged){
			try {
				perfomReconciliation(Outcome.USE_LOCAL);
				removeStep(compareStep);
				removeStep(chooseStep);
				finalStep.initComponents(isSwitchZoneChanged);
			} catch (Exception e) {
				// The error is only logged, so the user is not told why the shortcut did not
				// apply.
				logger.error("Error Occurred:", e);
			}
		}
    }
	/**
	 * Create the GUI and show it.  For thread safety,
	 * this method should be invoked from the
	 * event-dispatching thread.
	 */
	private static void createAndShowGUI() {
		JFrame frame = new JFrame();
		frame.setSize(new Dimension(100,100));
		simulation = true; 
		ZoningTransactionWizard w = new ZoningTransactionWizard(frame,"Zoning Transaction",true,null,true);
		w.showDialog();
	}
	
	public void createNewZoneTxn() throws ZoneTxnIllegalActionException,
										  ZoneTxnActionNotSupportedException,
										  ZoneTransactionException,
										  WebLicenseMissingException,
										  PendingZoneTransactionException,
										  AuthenticationFailedException {
		ZoneTransaction zoneTransaction=null;
		// The change time is captured before the transaction starts; if starting throws, the
		// timestamp is still updated while txnAcquired and ztxn keep their old values.
		reconciledZoneTimeStamp = fabric.getZoneChangeTimeFromFabric();
		zoneTransaction = ZoneTransactionFactory.createAndStartTransaction(fabric,this);
		txnAcquired = true;
		ztxn = zoneTransaction;
	}

	public ZoneTransaction getZoneTxn() {
		return ztxn;
	}

	@Override
	public void updateButtons() {
		super.updateButtons();
		// When the previous step would be acquireStep, Previous is disabled so the user cannot go
		// back into lock acquisition.
		if(getPrevStep()==acquireStep) m_btnPrev.setEnabled(false);
	}

	@Override
	public void zoneTxnStateChanged(ZoneTxnInfoChangeEvent e) {
		// Only ABORTED actions are handled. The message and reinit are sent to the event dispatch
		// thread through ZoneAdministration because they touch Swing components.
		if(e.getAction() == ZoneTransaction.TransactionAction.ABORTED){
			Runnable doRun = new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(getOwner(),"Your transaction has been aborted by" +
				" another user.\nAny changes you have made here might be invalid. So, \n " +
					"please restart again.\n");
					reinit();
				}
			};

			ZoneAdministration.getInstance().runInEventDispatcherThread(doRun);
		}
	}

	public Outcome getOutcome() {
		return outcome;
	}

	private void setOutcome(Outcome outcome) {
		this.outcome = outcome;
	}

	//do the actual reconciliation work.
	private void setReconciledZoneDatabase() throws Exception{

		// With MERGED, the switch copy goes on the left and the local copy on the right of a
		// CompareMergeFrame. The merged right side and its selected configuration become the
		// result, and an uncompleted merge throws.
		switch (outcome) {
			case MERGED:
				CompareMergeFrame frame = null;
				try {

					String leftZoneInfo = getLatestZoneInfo();
					String rightZoneInfo = getCurrentZoneInfo();
					frame = new CompareMergeFrame((Frame)getOwner(),true,false,false,false,
												  leftZoneInfo,rightZoneInfo,
												  "Switch Buffer","Local Buffer",
												  "530","530",isWTUser);
				} catch (Exception e) {
					// Any failure while building the frame, including fetching the latest switch
					// data, is reported as a retrieval failure.
					throw new Exception("Merge operation could not be completed because the latest\n"+
																 "zone information could not be retrieved from the switch.");
				}

				if(frame.isMergeCompleted()){
					reconciledZoneInfo = frame.getRightZoneInfoInOriginalFmt();
					reconciledZoneCfg = frame.getSelectedCfg();
				}else{
					throw new Exception("The merge operation has been cancelled.");
				}
				break;

			case USE_LOCAL:
				// USE_LOCAL requires that the configuration enabled in the latest switch data
				// exists in the fabric, and an empty name or d__efault__Cfg passes without a
				// lookup. For example, if the switch enables cfgA and findConfig("cfgA") returns
				// null, a ValidationError is thrown.
				String useLocalZoneInfo = getLatestZoneInfo();
				String useLocalCfg = ZoneInfo.getEnabledCfgFrom(useLocalZoneInfo);

				boolean hasLatestEnabledCfg = true;
				if(useLocalCfg.length()!=0 && !useLocalCfg.equals("d__efault__Cfg")){
					hasLatestEnabledCfg = fabric.findConfig(useLocalCfg) !=null;
				}
				if(!hasLatestEnabledCfg) {
					throw new ValidationError("You cannot choose local database as it does not contain the configuration \n"
									 + "currently enabled on the switch- " + useLocalCfg + ".\n" +
									 "\nEither choose the \"Merge\" operation to merge the databases \n"
													  + "or replace the local database with database from the switch.", null, null);
				}else {
					// On success the result is the local buffer with its own enabled
					// configuration.
					reconciledZoneInfo = getCurrentZoneInfo();
					reconciledZoneCfg = ZoneInfo.getEnabledCfgFrom(reconciledZoneInfo);
				}
				break;

			case USE_SWITCH:
				try {
					reconciledZoneInfo = getLatestZoneInfo();
					reconciledZoneCfg = ZoneInfo.getEnabledCfgFrom(reconciledZoneInfo);
				} catch (Exception e) {
					throw new Exception("The latest zone information could not be retrieved from the switch.");
				}
				break;

			case CANCELLED:
				// CANCELLED clears any earlier result and then falls through to the empty default.
				reconciledZoneInfo = null;
				reconciledZoneCfg = null;
			default:
				break;
		}
	}

	/**
	 * Every failure is rethrown as a ValidationError that carries only the message. The outcome is
	 * set before the work runs, so it stays set even when reconciliation fails.
	 */
	protected  void perfomReconciliation(Outcome outcome) throws  ValidationError{
        int option = JOptionPane.YES_OPTION;
        boolean retry = true;
        do {
            try {
                retry = false;
                setOutcome(outcome);
                //Sets reconciled zone database as a side effect.
                setReconciledZoneDatabase();
            }catch(ValidationError ve) {
				throw new ValidationError(ve.getErrMsg(),null,null);
            } catch(Exception e) {
                throw new ValidationError(e.getMessage(),null,null);
             }

        }while(retry);
    }

	public String getReconciledZoneInfo() {
		return reconciledZoneInfo;
	}

	public String getReconciledZoneCfg() {
		return reconciledZoneCfg;
	}

	public long getReconciledTimeStamp() {
		return reconciledZoneTimeStamp;
	}

	/**
	 * Opens a CompareMergeFrame for two zone data strings; compared with the merge call in
	 * setReconciledZoneDatabase, only the fourth flag differs, true here.
	 */
	public void launchCompare(String leftFromSwitch, String rightFromSwitch, String merge, String fabricName) {
		new CompareMergeFrame((Frame)getOwner(),true,false,true,false,leftFromSwitch,rightFromSwitch
										 ,merge,fabricName,"530","530",isWTUser);
	}

    /**
     * Each zone-data getter fetches from the fabric on its first call and caches the string until
     * init resets it; a null result is not cached, so the next call fetches again.
     */
    public String getCurrentZoneInfo(){
		if(currentZoneInfo==null) {
			currentZoneInfo = fabric.getGzoneinfoHtml();
		}
		return currentZoneInfo;
	}

	public String getBackedupZoneInfo(){
		if(backedupZoneInfo==null){
			backedupZoneInfo = fabric.getBackedupZoneInfo().getGzoneinfoHtml();
		}

		return backedupZoneInfo;
	}

    public String getLatestZoneInfo() throws AuthenticationFailedException, WebLicenseMissingException {
		if(latestZoneInfo==null){
			latestZoneInfo = fabric.getLatestGZoneHtml();
		}
		return latestZoneInfo;
	}
	/**
	 * Demo entry point that builds the wizard on the event dispatch thread in simulation mode with
	 * no fabric.
	 */
	public static void main(String[] args){
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}
}

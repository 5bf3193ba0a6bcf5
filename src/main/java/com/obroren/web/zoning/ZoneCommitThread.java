package com.obroren.web.zoning;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTransaction;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnActionNotSupportedException;
import com.obroren.web.zoning.transaction.ZoneTxnIllegalActionException;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeEvent;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeListener;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class provides zone commit thread.
 *
 */

public class ZoneCommitThread extends Thread implements ZoneConstants,
		ZoneTxnInfoChangeListener {
	private static Logger logger = WTLoggerFactory.getLogger(ZoneCommitThread.class);
	private int commitType =0;
	private ZoneAdminApplet_SS admin = null;

	private static int toAbort = 0;
	private boolean timedout = false;

	private enum MonitorState {
		CONTINUE_POLLING,
		STOP_POLLING
	}
	private Fabric fabric = null;
	private boolean committed = false;

	public ZoneCommitThread(ZoneAdminApplet_SS admin, Fabric fabric, int commitType){

		this.commitType = commitType;

		this.admin = admin;
		this.fabric = fabric;
	}

	private void forceAbortZoningTransaction(int pendingTxnId) throws WebLicenseMissingException {
		String postData = "transtoken=" + URLEncoder.encode(String.valueOf(pendingTxnId));
		SecureRequest request = new SecureRequest("AbortZoneTrans.html",null,postData);
		Response response = admin.checkWebLicenseAndSendRequest(request);
	    String message = response.getData();

		try{
			Iterator it  = ParseHelper.parseInputString(message);
			HashMap m = null;
			if (it.hasNext()) {
				m  =  (HashMap) it.next();
				int errCode = Integer.parseInt(((String) m.get("errorCode")).trim());
				if (errCode != 0) {
					String err = "Failed to abort zoning transaction " + pendingTxnId + ". " + (String) m.get("errorMessage");
					err += "\nZone commit failed: blocked by an outstanding zoning transaction.";
					admin.showCommitMessage(err, false);
				} else {
					String err = "Zone commit failed due to an outstanding zoning transaction: " + pendingTxnId + ".\n";
					err += "But this transaction had been successfully terminated.\nYou can now re-apply your zoning changes to the switch.";
					admin.showCommitMessage(err, false);
				}
			}
		}catch(InterruptionException ex){
			logger.error("Error: occurred in Force zoning transaction", ex);
		}catch (Exception e ){
			logger.error("Error: occurred in Force zoning transaction", e);
			admin.showCommitMessage("Failed to retrieve the status of aborting zoning transaction. The transaction may or may not have been terminated.", false);
		}
	}

	private void abortZoneTransaction(final int pendingTxnId) {

		toAbort = JOptionPane.NO_OPTION;

		try {
			final String msg = "Failed to commit changes to the switch. There is an outstanding zoning\n" +
				"transaction with an ID of  " + pendingTxnId + ", and you are not the owner of that transaction.\n" +
				"You have to wait till that transaction is completed to resubmit your zoning \n" +
				"changes, but you can abort that transaction in the case of emergency.\n" +
				"Do you want to abort it?";

			SwingUtilities.invokeAndWait(new Runnable(){
				public void run() {
					Object[] options = {"Yes", "No"};
					toAbort = JOptionPane.showOptionDialog(admin.getTopMostFrame(), msg, "Commit Failed",
						JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[1]);
				}});

			if (toAbort == JOptionPane.YES_OPTION) {
				forceAbortZoningTransaction(pendingTxnId);
			} else {
				admin.showCommitMessage("Failed to commit changes to fabric: blocked by other transaction. Please try again later.", false);
			}
		} catch (Exception e) {
			logger.error("Error: occurred in abort zoning transaction", e);
			admin.showCommitMessage("Failed to commit changes to fabric: blocked by other transaction. Please try again later.", false);
		}
	}

	public void run() {
		//In the commit thread we have to avoid commit, update and poll operations occurring at the same time.
		synchronized (ZoneAdminApplet.class) {
			internalRun();
		}
	}

	private void handlePendingTransaction(PendingZoneTransactionException pe) {
		if (pe.isTxnAbortable()) {
			abortZoneTransaction(pe.getPendingTxnId());
		} else {
			admin.showCommitMessage("Failed to commit changes to fabric. There is an unabortable internal " +
					"zoning transaction(zone merge or zoning Enable/Disable issued remotely), " +
					"and you are not the owner of that critical transaction. Please resubmit your zoning changes " +
					"after that transaction is completed.", false);
		}
	}

	private void internalRun(){

		try{
			MonitorState pollResult = MonitorState.CONTINUE_POLLING;
			ZoneAdministration.getInstance().getDocument().addZoneInfoChangedListener(this);
			try {
				fabric.commitZone(commitType);
				if(!fabric.isCommitSuccessful()){
					ZoneAdministration.getInstance().getDocument().removeZoneInfoChangedListener(this);
					return;
			    }

				timedout = false;
				new Timer().schedule(new TimerTask(){
					public void run(){
						timedout = true;
						//Only report the timeout while the commit thread is still running
						if (ZoneCommitThread.this.isAlive()) {
							admin.showCommitMessage("WebTools Session Timed out. Zoning commit status cannot be determined.", false);
						}
					}
				}, 6 * 60 * 1000); //wait 6 minutes

				while((pollResult == MonitorState.CONTINUE_POLLING)
						&& !committed && !timedout){
					try{
						Thread.sleep(ZoneAdministration.getPollingInterval(1));
					}catch(InterruptedException e){
						//ignore
					}
					pollResult = pollCfgSendResponse();
				}
			}catch(ZoneTransactionException e){
				logger.error("Error:", e);
		    	String message = e.getTxnError().getErrorDesc();
				admin.showCommitMessage(message, false);
			} catch (PendingZoneTransactionException pe) {
		    	logger.error("Error:", pe);
				handlePendingTransaction(pe);
			} catch (StaleZoneTransactionException se) {
		    	logger.error("Error:", se);
		    	ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
    		} finally {
		    	ZoneAdministration.getInstance().getDocument().removeZoneInfoChangedListener(this);
		    }

			if (committed) {
				Fabric doc = ZoneAdministration.getInstance().getDocument();
				if (commitType != 2 && commitType != 3) {
					doc.setZoneRawData(doc.getBufferedZoneInfoString() + doc.getMaxBufferSizeAllowed());
				}

				if (commitType == 1 || commitType == 6 ) {
					doc.setCurrentEnabeledCFG(doc.getCfgToEnable());
				} else if (commitType == 4) {
					if (doc.getCurrentEnabledCFG() == null) {
						doc.setCurrentEnabeledCFG(new Configuration("d__efault__Cfg"));
					} else {
						doc.setCurrentEnabeledCFG(doc.getCurrentEnabledCFG());
					}
				} else if (commitType == 5) {
					if (doc.getCurrentEnabledCFG() == null
							|| "d__efault__Cfg".equalsIgnoreCase(doc.getCurrentEnabledCFG().toString())) {
						doc.setCurrentEnabeledCFG(null);
					} else {
						doc.setCurrentEnabeledCFG(doc.getCurrentEnabledCFG());
					}
				} else if (commitType == 2
						|| commitType == 3) {

					int adId = AccessController.getContext().getADContext().getADId();
					if (admin.isDefModeNoAccess() && adId==0 ) {
						doc.setCurrentEnabeledCFG(new Configuration("d__efault__Cfg"));
						doc.setZoneRawData(doc.getBufferedZoneInfoString().trim() + " "
										+ '\u0007' + doc.getCurrentEnabledCFG() + " null "
										+ '\u0005' + doc.getMaxBufferSizeAllowed());
					} else {
						doc.setCurrentEnabeledCFG(null);
						doc.setZoneRawData(doc.getBufferedZoneInfoString() + doc.getMaxBufferSizeAllowed());
					}
				} else if (commitType == 8
						|| commitType == 7
						|| commitType == 10
						|| commitType == 9) {
					doc.setCurrentEnabeledCFG(doc.getCurrentEnabledCFG());
				}
				admin.zoneActiveCfgChanged();

				ZoneAdministration.getInstance().refreshALPAList();

				//refresh enabled zone configuration
				ZoneDatabase db = doc.getZoneDbAttributes();
				if (!ZoneAdministration.isWebToolsUser() && db.isLive()) {
					try {
						ZoneDBHelper.triggerHardRefresh(db.getFabricId(), db.getAdNum());
					} catch (ZoneManagerException zme) {
						logger.error("ZoneCommitThread.internalRun()> Refreshing server info failed for commitType: " + commitType + ", for fabric: " + db.getFabricName());
						logger.error(ZoneAdminApplet.getMessageForErrorCode(zme));
					}
				}
			}
	    } catch (InterruptionException e) {
	    	logger.error("Error:", e);
	    	return;
	    } catch (IllegalStateException ie) {
	        logger.error("Error:IllegalState", ie);
	        String message = ZoneAdministration.getInstance().getString("COMMIT_ERR_NO_CONNECTION");
	        admin.showCommitMessage(message, false);
	    	return;
	    } catch (AuthenticationFailedException afe) {
	    	logger.error("Error:Authentication failed:", afe);
	    	admin.showCommitMessage(afe.getMessage(), false);
	    	return;
	    } catch (WebLicenseMissingException wle){
	    	logger.error("Error:WebLicense is missing:", wle);
	    	admin.showCommitMessage(wle.getMessage(), false);
		    return;
	    } catch(NotPrimarySwitchException nse){
	    	logger.error("Error:Not primary FCS switch", nse);
	    	admin.showCommitMessage(nse.getMessage(), false);
		    return;
		} catch (SecurityStateChangedException sse){
			logger.error("Error:Security state changed", sse);
			return;
		} catch (CfgBufferOverflowException ce) {
	    	logger.error("Error:Configuration Over flow: ", ce);
	    	admin.showCommitMessage(ce.getMessage(), false);
	    	return;
	    } catch (ZoningLicenseMissingException e) {
	    	logger.error("Error:Zoning missing exception", e);
	    	admin.showCommitMessage(e.getMessage(), false);
	    	return;
	    } catch (Exception e){
	    	logger.error("Error:", e);
	    	admin.showCommitMessage(e.getMessage(), false);
	    	return;
	    } finally{
	    	ZoneAdministration.debug("commit thread is done for ");
	    	admin.updateActionMenus(true);
	    }
	}

    public MonitorState pollCfgSendResponse()throws WebLicenseMissingException{
    	MonitorState result = MonitorState.STOP_POLLING;
    	try{
    		fabric.monitorZone();
    		result = MonitorState.CONTINUE_POLLING;
    	} catch(ZoneTxnActionNotSupportedException zae){
    		String message = "Monitoring this tranaction is not supported";
    		logger.error(message);
			admin.showCommitMessage(message, false);
    	} catch(ZoneTxnIllegalActionException zie){
    		String message = "Monitoring this tranaction is not supported at protocol level";
    		logger.error(message);
			admin.showCommitMessage(message, false);
    	} catch(ZoneTransactionException zt){
    		logger.error("Error:Zone transaction", zt);
			admin.showCommitMessage(zt.getTxnError().getErrorDesc(), false);
    	} catch (PendingZoneTransactionException pe) {
    		logger.error("Error:Pending zone transaction:", pe);
    		handlePendingTransaction(pe);
		}
    	return result;
    }

	public void zoneTxnStateChanged(ZoneTxnInfoChangeEvent e) {
		if (e.getAction() == ZoneTransaction.TransactionAction.COMMITTED) {
			admin.showCommitMessage("Successfully committed zoning changes to the fabric.", true);
			committed = true;
		}
	}
}

/*
 * Drives status polling for a FirmwareUpgradePanel, one step per actionPerformed call, each
 * counted as one delay period of the panel's progress monitor. The first call creates and starts a
 * Poller; later calls either add the delay to a busy-time counter while a poll is outstanding or
 * send the next poll for the status index after the panel's current one. When the outstanding time
 * passes the limit, handleTimeout posts a failed Poll to the event thread through PollUpdate and
 * starts a fresh Poller.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class PollMonitor implements ActionListener {
    
    private static Logger logger = WTLoggerFactory.getLogger(PollMonitor.class);
    
    /**
     * Compared with the sum of progress-monitor delays, in the same units; with a delay of 1000
     * the timeout fires on the 51st busy call, when elapsedTime reaches 51000.
     */
    private static final int TIMEOUT_INTERVAL = 50000;
    
    private int elapsedTime = 0; 
    
    private Poller poller = null; 
    
    private FirmwareUpgradePanel FWUpgradePanel; 
    
    /**
     * constructor
     * 
     * @param panel
     */
    public PollMonitor(FirmwareUpgradePanel panel) {
        this.FWUpgradePanel = panel;
    }
    
    /**
     * overrides the actionPerfomed method and performs
     * specific actions
     * @param event
     */
    public void actionPerformed(ActionEvent event) {
        // The first call only creates and starts the poller and sends no request itself.
        if (poller == null){
            logger.debug("PollMonitor.actionPerformed(): first time", new Object[] {});
            poller = new Poller(FWUpgradePanel);
            poller.start();
        }else if(poller.isPolling()) {
            logger.debug("PollMonitor.actionPerformed(): not replied", new Object[] {});
            if (FWUpgradePanel.getProgressMonitor() != null) {
                // Time is only counted when a progress monitor exists, so without one a busy
                // poller never times out.
                elapsedTime += FWUpgradePanel.getProgressMonitor().getDelay();
            }
            logger.debug("PollMonitor.elapsedTime=" + elapsedTime, new Object[] {});
            if (elapsedTime > TIMEOUT_INTERVAL) {
                handleTimeout();
            }
        }else{
            logger.debug("PollMonitor.actionPerformed(): replied", new Object[] {});
            sendPoll();                    
        }
    }
    
    /**
     * accelerates the polling of the data
     */
    public void acceleratePoll(){
        // Sends the next poll at once instead of waiting for the next call, but only while an
        // upgrade is in progress and an idle poller exists.
        if(FWUpgradePanel.getInProgress() == false) {
            return;
        }
        
        if(poller != null) {
            if(!poller.isPolling()) {
                sendPoll();
            }
        }
    }
    
    /**
     * stops polling.
     */
    public void stop(){
        if(poller != null) {
            poller.stopPolling();
        }
        // Cleared so the next actionPerformed call starts a new poller.
        poller = null; 
    }
    
    /**
     * sends a polling request
     */
    private void sendPoll(){
        if(poller != null) {
            // Reset on each send, so the timeout counts from the latest request.
            elapsedTime = 0;
            poller.sendPoll(FWUpgradePanel.getCurrentStatusIndex()+1);
        }
    }
    
    /**
     * handles the timeout
     */
    private void handleTimeout(){
        logger.debug("PollMonitor.handleTimeout(): enter", new Object[] {});
        stop();
        // A Poll marked not replied and with an exception tells the UI that the poll timed out;
        // invokeLater runs PollUpdate on the Swing event thread.
        Poll poll = new Poll(FWUpgradePanel);
        poll.setReplied(false);
        poll.setException(true);
        SwingUtilities.invokeLater(new PollUpdate(poll));
        
        logger.debug("PollMonitor.handleTimeout(): timeout and create a new poller", new Object[] {});        
        poller = new Poller(FWUpgradePanel);
        poller.start();
        sendPoll();
        
    }

}

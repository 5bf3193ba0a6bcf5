/*
 * Applies the result of one switch poll to the firmware upgrade panel, and runs on the event
 * dispatch thread as a Runnable. run acts only while the panel reports an upgrade in progress.
 * updatePanel first lets updateRetry track connection exceptions. Then, when the poll was replied,
 * it either writes the final summary and finishes polling, or passes through showMessage and picks
 * the next step from the poll's flags. The retry count, no-update count, current status index,
 * retry flag and pending-poll flag all live on the panel, so they carry over from one PollUpdate
 * to the next.
 */
package com.obroren.web.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/** A class which is responsible for doing work on the AWT event thread */
public class PollUpdate implements SwitchAdminConstantsIf, Runnable
{

  private static Logger logger = WTLoggerFactory.getLogger(PollUpdate.class);

  private Poll poll;

  private FirmwareUpgradePanel FWUpPanel;

  public PollUpdate(Poll poll)
  {
    this.poll = poll;
    // Taken from the poll at construction, so every step works on the panel that the poll was made
    // for.
    this.FWUpPanel = poll.getFWUpPanel();
  }

  /** Do work on the AWT event dispatching thread */
  public void run()
  {
    // A poll result can arrive after polling was finished or aborted; this check makes such a late
    // result do nothing.
    if (FWUpPanel.getInProgress())
    {
      this.updatePanel();
    }
  }

  private void updatePanel()
  {
    // Runs before the reply check, so an exception reply still counts toward the retry limit and a
    // good reply leaves retry mode.
    this.updateRetry();

    if (poll.isReplied())
    {
      // For a firmware download whose type is not 2 and whose panel reports a CP change, the final
      // message is written at once, without showing the status first.
      if (FWUpPanel.getActionType() == ACTION_FWDL
          && FWUpPanel.getFwdlType() != 2
          && FWUpPanel.getCpChanged())
      {
        this.updateFinalMessage();
        FWUpPanel.finishSoftUpgradePolling();
      }
      else
      {
        this.showMessage();
        // A firmware key download ends as soon as the status reads done, ignoring case; the return
        // skips the more-status, done and error branches below.
        if ((FWUpPanel.getActionType() == ACTION_FWKEYDL) && poll.getStatus().equalsIgnoreCase("done"))
        {
          this.updateFinalMessage();
          FWUpPanel.finishSoftUpgradePolling();
          return;
        }
        else if (FWUpPanel.getInProgress())
        {
          // The progress bar is updated five seconds later by a one-shot timer, so the event
          // dispatch thread is not blocked meanwhile.
          Timer pBarTimer = new Timer(5000, new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              // Checked again when the timer fires, since polling may have finished during the
              // five seconds.
              if (FWUpPanel.getInProgress())
              {
                FWUpPanel.setPBar(FWUpPanel.getValue(4));
              }
            }
          });
          // Without this the timer would keep setting the bar every five seconds.
          pBarTimer.setRepeats(false);
          pBarTimer.start();

        }

        // When the switch has more status to give, the monitor is asked to poll sooner; the
        // monitor may be null, so it is checked first.
        if (poll.isMoreStatus())
        {
          // semaphore to runnable in progressMonitor
          if (FWUpPanel.getPollMonitor() != null)
          {
            FWUpPanel.getPollMonitor().acceleratePoll();
          }
        }
        else if (poll.isDone() && FWUpPanel.getInProgress())
        {
          // Stop polling only after sending the pending poll
          if (FWUpPanel.getIsPendingPollSent())
          {
            // Done is handled over two replies: the first done reply only marks the pending poll
            // as sent, and the next done reply writes the final message and finishes.
            this.updateFinalMessage();
            FWUpPanel.finishSoftUpgradePolling();
          }
          else
          {
            FWUpPanel.setIsPendingPollSent(true);
          }

        }
        else if (poll.isError() && FWUpPanel.getInProgress())
        {
          // An error reply ends polling with a fixed message that is shown and also kept in the
          // error buffer.
          StringBuffer tempMessage = new StringBuffer();
          tempMessage
              .append("Firmware download failed because of incompatible version.\n");
          tempMessage.append("Please use CLI firmwareShow to see firmware status.");

          FWUpPanel.getContext().showError(tempMessage.toString());
          FWUpPanel.appendErrorMessageBuffer(tempMessage.toString());

          FWUpPanel.finishSoftUpgradePolling();
        }
      }

    }
  }

  /**
   * Counts consecutive exception replies on the panel. The first exception enters retry mode, sets
   * the monitor delay to 10000 and resets the count, and each exception then adds one. The check
   * runs before the increment, so exceptions 1 to 181 raise the count to 181, and the 182nd in a
   * row finds 181 and reports failure. A non-exception reply leaves retry mode and sets the delay
   * back to 30000.
   */
  void updateRetry()
  {
    if (poll.isException())
    {
      if (FWUpPanel.getRetry() <= 180)
      {
        if (!FWUpPanel.getInRetry())
        {
          FWUpPanel.setInRetry(true);
          FWUpPanel.getProgressMonitor().setDelay(10000);
          FWUpPanel.setRetry(0);
          FWUpPanel.setBusy(true);
          FWUpPanel.showProgressBar("Retrying the connection", "");

        }
        int piTmp = (FWUpPanel.getRetry()) + 1;
        FWUpPanel.setRetry(piTmp);
      }
      else
      {
        // retry failed
        if (FWUpPanel.getInProgress())
        {
          // The failure is reported only while the upgrade is in progress.
          FWUpPanel.setInRetry(false);
          FWUpPanel.setBusy(false);

          FWUpPanel.getContext().showError("Retry failed.");
          FWUpPanel.appendErrorMessageBuffer("Lost the connection to the switch.\n");
          FWUpPanel.finishSoftUpgradePolling();
        }
      }
    }
    else
    {
      if (FWUpPanel.getInRetry())
      {
        FWUpPanel.setInRetry(false);
        FWUpPanel.getProgressMonitor().setDelay(30000);
        FWUpPanel.setBusy(false);
      }
    }
  }

  /**
   * Accepts a reply only if its status index is exactly one past the panel's current index, so a
   * repeat of the last status is ignored. With current index 4, a reply with index 5 is shown and
   * moves the index to 5, while a second reply with 5 goes to the no-update branch. Each reply
   * that does not advance adds one to the no-update count, and the 361st in a row aborts polling.
   */
  void showMessage()
  {

    // filtering out the duplicated status message

    if (poll.isReplied())
    {
      if (poll.getStatusIndex() == (FWUpPanel.getCurrentStatusIndex() + 1))
      {

        int piTmp = (FWUpPanel.getCurrentStatusIndex()) + 1;
        FWUpPanel.setCurrentStatusIndex(piTmp);

        // reset the no-update counter
        FWUpPanel.setNoStatusUpdate(0);

        // (syntax) showLog to the logObject
        if (FWUpPanel.getActionType() == ACTION_FWDL
            && poll.getStatusString() != null && poll.getStatusString().length() > 0)
        {
          // The status text is logged only for firmware downloads, and only when it is non-empty.
          FWUpPanel.getContext().showLog(poll.getStatusString());
        }
        // show error and add to the buffer
        if (poll.getErrorCode() != 0)
        {
          // there is an error, show it
          String tempErrorMessage = null;
          if (poll.getErrorMessage() != null && poll.getErrorMessage().length() != 0)
          {
            tempErrorMessage = poll.getErrorMessage();
          }
          else
          {
            // Without an error message, the numeric code alone is shown.
            tempErrorMessage = "Error code: " + poll.getErrorCode();
          }

          // (syntax) showError to the logObject
          FWUpPanel.getContext().showError(tempErrorMessage);

          // add the error to the error buffer if not exists
          tempErrorMessage += "\n";
          // Compares against the whole buffer, so the message is skipped only when the buffer
          // holds exactly this one message, ignoring case; if other text is there, the error is
          // appended again.
          if (!FWUpPanel.getErrorMessageBuffer().toString().equalsIgnoreCase(tempErrorMessage))
          {
            FWUpPanel.appendErrorMessageBuffer(tempErrorMessage);
          }
        }
      }
      else
      {
        // still waiting some time to display no status message
        int piTmp = FWUpPanel.getNoStatusUpdate();
        FWUpPanel.setNoStatusUpdate(++piTmp);
        // Advancing to a new status resets this count to 0, so only replies in a row without
        // progress reach the limit.
        if (FWUpPanel.getNoStatusUpdate() > 360)
        {
          // abort polling
          FWUpPanel.abortSoftUpgradePolling();
        }
      }
    }
  }

  /**
   * Builds the closing summary from the poll's final state and the action type. Success states
   * append to the success buffer, and some of them also empty the error buffer. A failed state
   * adds generic text only when no specific error is buffered, and an unknown state points the
   * user to the CLI. Any other action type produces no message.
   */
  private void updateFinalMessage()
  {
    StringBuffer msg = new StringBuffer();

    if (FWUpPanel.getActionType() == ACTION_FWDL)
    {
      switch (poll.getFwdlFinalState())
      {
      case Poll.FINAL_OK:
        msg.append("Firmware download completed successfully.\n");

        String firmwareType = ((FirmwareUpgradeDoc) FWUpPanel.getDoc()).getFirmwareType();
        // A missing firmware type counts as fos, so the restart advice is still given.
        if (firmwareType == null) {
          firmwareType = "fos";
        }

        if (("fos".equalsIgnoreCase(firmwareType)) || ("Unknown".equalsIgnoreCase(firmwareType))) {
          msg.append("Please close the application and restart\n");
          msg.append("again once all firmware downloads have completed.\n");
        }

        FWUpPanel.appendSuccessMessageBuffer(msg.toString());
        if (FWUpPanel.getErrorMessageBuffer().length() > 0)
        {
          // delete the content as success case doesn't allow the old error
          // messages
          FWUpPanel.getErrorMessageBuffer().delete(0,
              FWUpPanel.getErrorMessageBuffer().length());
        }

        break;
      case Poll.FINAL_COMMIT_OK:
        msg.append("Firmware commit completed successfully.\n");
        FWUpPanel.appendSuccessMessageBuffer(msg.toString());
        if (FWUpPanel.getErrorMessageBuffer().length() > 0)
        {
          // delete the content as success case doesn't allow the old error
          // messages
          FWUpPanel.getErrorMessageBuffer().delete(0,
              FWUpPanel.getErrorMessageBuffer().length());
        }
        break;
      case Poll.FINAL_NEED_REBOOT_COMMIT:
      // Unlike FINAL_OK, the reboot states keep any buffered errors.
      case Poll.FINAL_NEED_REBOOT:
        msg.append("Firmware download completed successfully.\n");
        FWUpPanel.appendSuccessMessageBuffer(msg.toString());
        break;
      case Poll.FINAL_SINGLE_CP_CHANGE:
        msg.append("HA failover happened during firmware download on CP"
            + FWUpPanel.getActiveCP() + "\n");
        msg.append("and CP" + FWUpPanel.getActiveCP() + " has changed from active to standby.\n");
        msg.append("WebTools monitoring process has stopped.\n");
        msg.append("Please use CLI firmwareShow to see firmware status.");
        FWUpPanel.appendSuccessMessageBuffer(msg.toString());
        break;
      case Poll.FINAL_FAILED:
        // Add the summary message if there is no error occured
        if (FWUpPanel.getErrorMessageBuffer().length() == 0)
        {
          msg.append("Firmware download failed.  Please review the\n");
          msg.append("messages posted in the Status and Error Window.\n");
          msg.append("Close the application. Use\n");
          msg.append("Telnet Interface to resolve it, or contact your\n");
          msg.append("Switch Administrator for assistance.\n");
          FWUpPanel.appendErrorMessageBuffer(msg.toString());
        }
        break;
      default:
        msg.append("Unknown firmware download status.\n");
        msg.append("Please use CLI firmwareShow to see firmware status.");
        FWUpPanel.appendSuccessMessageBuffer(msg.toString());
        break;
      }
    }
    else if (FWUpPanel.getActionType() == ACTION_FWKEYDL)
    {
      // Firmware key downloads use their own texts, but follow the same buffer rules as firmware
      // downloads.
      switch (poll.getFwdlFinalState())
      {
      case Poll.FINAL_OK:
        msg.append("Firmware key download completed successfully.       \n");
        FWUpPanel.appendSuccessMessageBuffer(msg.toString());
        if (FWUpPanel.getErrorMessageBuffer().length() > 0)
        {
          // delete the content as success case doesn't allow the old error
          // messages
          FWUpPanel.getErrorMessageBuffer().delete(0,
              FWUpPanel.getErrorMessageBuffer().length());
        }
        break;
      case Poll.FINAL_FAILED:
        // Add the summary message if there is no error occured
        if (FWUpPanel.getErrorMessageBuffer().length() == 0)
        {
          msg.append("Firmware key download failed.  Please review the messages posted");
          msg.append(" in the Status and Error Window. Use Telnet Interface to resolve it,");
          msg.append(" or contact your Switch Administrator for assistance.\n");
          FWUpPanel.appendErrorMessageBuffer(msg.toString());
        }
        break;
      default:
        msg.append("Unknown firmware key download status.\n");
        msg.append("Please use CLI firmwarekeyshow to see firmware key status.");
        FWUpPanel.appendSuccessMessageBuffer(msg.toString());
        break;
      }
    }
  }
}

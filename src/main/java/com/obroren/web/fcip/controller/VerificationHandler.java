/*
 * Runs verification and IP performance actions for an FCIP dialog on a background worker.
 * actionPerformed first prechecks the configuration unless the dialog is in Verify mode, shows the
 * output area, and then picks a worker by action command. The worker puts the dialog into its
 * running state on the event thread and calls the chosen VerifyProcessor method. finished() turns
 * the returned value into a status message or an error dialog. Failures travel back as return
 * values and are not thrown.
 */
package com.obroren.web.fcip.controller;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.NullArgumentException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

public class VerificationHandler implements ActionListener,KeyListener {
    private static Logger logger = WTLoggerFactory
            .getLogger(VerificationHandler.class);
    private FCIPController controller;

    private BaseFCIPDialog dialog;

    public VerificationHandler(FCIPController cntroller, BaseFCIPDialog parent) {
        // Both arguments are required, and a null argument fails here rather than later inside a
        // worker.
        if (cntroller == null) {
            throw new NullArgumentException("Invalid FCIP Controller:"+ cntroller);
        }
        if (parent == null) {
            throw new NullArgumentException("Invalid Dialog:"+ parent);
        }
        controller = cntroller;
        dialog = parent;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            //check configuration
            if (dialog.getOption()!=BaseFCIPDialog.Option.Verify)
                dialog.preCheckVerification();

            // This line is reached only if the precheck did not throw, and a failing precheck
            // jumps to the catch, so no worker starts.
            dialog.setVerifyOutputVisibled(true);
            dialog.cleanTags();

            String action=e.getActionCommand();

            // One processor is created per event and captured by whichever worker is chosen, which
            // is why it is final.
            final VerifyProcessor vproc=new VerifyProcessor(controller,dialog);
            SwingWorker worker=null;

            // VerifyIP and VerifyTunnel both map to the same verify() call.
            if (action.equals("VerifyIP")||action.equals("VerifyTunnel")){
                worker=new ActionWorker() {
                public Object process() throws Exception {
                            return vproc.verify();
                    }
                };
            } else if (action.equals("SinkIPPerf")) {
                worker=new ActionWorker() {
                    public Object process() throws Exception {
                        return vproc.sinkIPPerf();
                    }
                };

            }  else if (action.equals("ClearIPPerf")) {
                worker=new ActionWorker() {
                    public Object process() throws Exception {
                        return vproc.clearIPPerf();
                    }
                };

            } else {
                // An unknown command still runs a base worker whose process() returns null, so the
                // dialog enters and leaves the running state with an empty message.
                worker=new ActionWorker();
            }


            worker.start();


        } catch (FCIPException fex) {
            FCIPController.debug("Invaild Configuration",fex);
            FCIPController.showException(this.dialog,fex);
        }

    }

    public void keyTyped(KeyEvent e) {

    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * This is the base worker, and subclasses override only process(). construct wraps that call
     * with UI setup, and it turns every exception into an FCIPException value.
     */
    class ActionWorker extends SwingWorker{
        public Object construct() {
            try {
                FCIPController.debug("******* run Action-");
                // invokeAndWait blocks the worker thread until the event thread has cleared the
                // message and set the running state, so the UI shows the action running before
                // process() starts.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        dialog.setVerifyMessage(true, "");
                        dialog.runVerification(true);
                    }
                });

                FCIPController.debug("******* start Action");
                return process();

            } catch (FCIPException ex) {
                // An FCIPException is passed through unchanged. Any other exception is logged and
                // wrapped, and its message is kept as the detail.
                return ex;
            } catch (Exception ex) {
                logger.error("Error Occurred:",ex,new Object[0]);
                return new FCIPException(dialog,
                        "Action caught exception,",
                        ex.getMessage(),
                        "Correct the errors before run next action.",
                        null
                );
            }
        }
        public Object process() throws Exception{
            return null;
        }

        @Override
        public void finished() {
            try {
                super.finished();
                Object ret=getValue();
                // The running state is cleared here and again in the finally block, so it is reset
                // even if a branch below throws.
                dialog.runVerification(false);

                if (ret instanceof FCIPException) {
                    FCIPException ex=(FCIPException)ret;
                    dialog.setVerifyMessage(false, "Verification is not completed.");
                    FCIPController.showException(dialog,ex);
                } else if (ret instanceof Boolean) {
                    boolean b=((Boolean)ret).booleanValue();
                    // A Boolean result maps to the message: true gives "Verification is
                    // completed." and false gives "Verification is not completed."
                    dialog.setVerifyMessage(b, (!b)?"Verification is not completed.":"Verification is completed.");
                } else if (ret instanceof Integer) {
                    // Integer and Long results both count as success, and their values are not
                    // shown.
                    dialog.setVerifyMessage(true,"Verification is completed.");
                } else if (ret instanceof Long) {
                    dialog.setVerifyMessage(true,"Verification is completed.");
                } else if (ret!=null) {
                    // Any other non-null type is reported as an unknown error, while null leaves
                    // the message untouched.
                    dialog.setVerifyMessage(false,"Verification is not completed.");
                    FCIPController.showException(dialog,new Exception("Unknown Error"));
                }
                FCIPController.debug("Done Action");
            } finally {
                dialog.runVerification(false);
            }
        }
    }
}

/*
 * Handles button commands and list-selection changes for an IP route configuration step. Each
 * action command is routed to a method that opens a route dialog, confirms and removes a route, or
 * saves the whole route table to the switch on a background worker. The controller is copied from
 * the step on every action event, so the add, edit, verify and save methods depend on
 * actionPerformed having set it first. Most actions end by refreshing the step's button states.
 * Mouse and key callbacks do nothing.
 */
package com.obroren.web.fcip.controller;

import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.IPRouteCfgDialog;
import com.obroren.web.fcip.dialog.IPRouteCfgStep;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IPRouteActionHandler implements ActionListener,
        MouseListener, ListSelectionListener, KeyListener {
    private static Logger logger = WTLoggerFactory
            .getLogger(IPRouteActionHandler.class);
    /**
     * Assigned only in actionPerformed, never in the constructor, so it is null until the first
     * action event arrives.
     */
    private FCIPController controller;

    /**
     * Action and selection events do anything only when this component is an IPRouteCfgStep.
     */
    private Container context;

    public IPRouteActionHandler(Container cont) {
        context = cont;
    }

    public void addIPRouteAction(IPRouteCfgStep source) {

        IPRouteCfgDialog aDialog = new IPRouteCfgDialog(controller.getFrame(),
                "IP Route", controller);
        // The dialog is packed before it is shown, and the step's buttons are refreshed only after
        // setVisible returns.
        aDialog.pack();
        aDialog.setVisible(true);
        source.setButtonsStatus();
    }

    public void addIPRouteToStep(IPRouteCfgStep step, IPRoute route) {
        step.addIPRoute(route);
    }

    public void deleteIPRouteAction(IPRouteCfgStep source) {
        IPRoute ipRoute = source.getSelectedIPRoute();
        // A route with its flag set is treated as the default route, so an error is shown and the
        // table is left unchanged.
        if (ipRoute.getFlag()) {
            FCIPController.showException(source, new Exception(
                    "Cannot delete default route."));
            return;
        }

        String msg = "Currently selected IP Route is from gateway/router "
                + ipRoute.getIPGatewayStr() + " to subnet "
                + ipRoute.getIPAddressStr() + "\n\n"
                + "Do you want to delete this selected IP Route?";

        // Only a Yes answer deletes, and the route to delete is read again from the step's
        // selection instead of reusing ipRoute.
        if (FCIPController.showConfirmWithYes(source, null, msg)) {
            FCIPController.debug("Delete the IP Route from table");
            source.deleteIPRoute(source.getSelectedIPRoute());
        }

        // Buttons are refreshed whether or not the route was deleted.
        source.setButtonsStatus();

    }

    public void editIPRouteAction(IPRouteCfgStep source) {
        IPRoute ipRoute = source.getSelectedIPRoute();
        if (ipRoute.getFlag()) {
            FCIPController.showException(source, new Exception(
                    "Cannot change default route."));
            return;
        }

        IPRouteCfgDialog aDialog = new IPRouteCfgDialog(controller.getFrame(),
                "IP Route", BaseFCIPDialog.Option.Edit, controller, ipRoute);
        aDialog.pack();
        aDialog.setVisible(true);

        source.setButtonsStatus();

    }

    public void verifyIPRouteAction(IPRouteCfgStep source) {

        // Unlike edit and delete, verify does not reject the default route.
        IPRoute ipRoute = source.getSelectedIPRoute();
        IPRouteCfgDialog aDialog = new IPRouteCfgDialog(controller.getFrame(),
                "IP Route", BaseFCIPDialog.Option.Verify, controller, ipRoute);
        aDialog.pack();
        aDialog.setVisible(true);
        source.setButtonsStatus();
    }

    public void saveToSwitchAction(final IPRouteCfgStep source) {
        // The rows are read on the calling thread before the worker starts, so the save and the
        // later report use the same list.
        final List list = source.getIPRouteRows();
        SwingWorker worker = new SwingWorker() {
            @Override
            public Object construct() {
                try {

                    // Runs inside construct, on the worker's thread rather than the event thread.
                    controller.saveChangesToSwitchFromTable(list);

                } catch (Exception ex) {
                    logger.error("Error Occurred:",ex,new Object[0]);
                    // The exception is returned rather than thrown so that finished() can tell
                    // failure from success: an Exception value shows an error box, and any other
                    // value (here source) counts as success.
                    return ex;
                }
                return source;

            }
            @Override
            public void finished() {
                super.finished();
                Object obj = getValue();
                if (obj instanceof Exception) {
                    Exception ex = (Exception) obj;

                    JOptionPane.showMessageDialog(source, ex.getMessage(),
                            ResourceManager.getString("BOkCancelDialog.Error_Text"),
                            JOptionPane.ERROR_MESSAGE);
                } else {
                    // The report is built from the same captured list that was saved.
                    String rptText = controller.getFCIPReportString(list);

                    OutputArea savedOutput = new OutputArea(false, false);
                    savedOutput.setOutputLabel("Report Output");
                    savedOutput.setText(rptText);
                    JScrollPane spane = new JScrollPane(savedOutput);
                    JOptionPane.showMessageDialog(source, spane, "Save Result", JOptionPane.PLAIN_MESSAGE);
                    // showMessageDialog is modal, so the table is refreshed only after the user
                    // closes the report.
                    source.updateTable();

                    //refresh the buttons status
                    source.setButtonsStatus();
                }

            }
        };
        worker.start();
    }

    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();

        if (context instanceof IPRouteCfgStep) {
            IPRouteCfgStep src = (IPRouteCfgStep) context;
            // The controller is taken from the step again on every event before any action method
            // runs.
            this.controller=src.getController();
            // Unrecognised commands fall through and are ignored.
            if ("AddRoute".equals(action)) {
                addIPRouteAction(src);
            } else if ("DeleteRoute".equals(action)) {
                deleteIPRouteAction(src);
            } else if ("EditRoute".equals(action)) {
                editIPRouteAction(src);
            } else if ("VerifyRoute".equals(action)) {
                verifyIPRouteAction(src);
            } else if ("SaveRoutes".equals(action)) {
                saveToSwitchAction(src);
            }
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Any selection change refreshes the buttons, so they stay in step with whether a route is
     * selected.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (context instanceof IPRouteCfgStep) {
            IPRouteCfgStep comp = (IPRouteCfgStep) context;
            comp.setButtonsStatus();
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
}

/*
 * Opens the temperature window for a chassis and keeps at most one open per handler. The first
 * action builds the window, gives it a default place and size, lets stored preferences override
 * that geometry, shows it and, for hardware that is not chassis-based, registers it as a switch
 * listener. Later actions restore the window if it is iconified and bring it to the front. Closing
 * the window, or calling destroyThermoWindow, disposes it and clears the field so the next action
 * builds a new window.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.switchview.SwitchModel;
import com.obroren.web.switchview.ThermoModel;
import com.obroren.web.switchview.ThermoWindow;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

public class ThermoActionHandler implements ActionListener {
    private HardwareCapWrapper wrapper = null;
    private String chassisName = null;
    private URL codeBase = null;
    private SwitchModel switchModel = null;
    private ThermoModel thermoModel = null;
    /**
     * Null means no window is open; actionPerformed creates one only in that state.
     */
    private ThermoWindow thermoWindow = null;
    private Window parent;

    public ThermoActionHandler(HardwareCapWrapper wrapper, String chassisName,
                               URL codeBase, SwitchModel switchModel,
                               ThermoModel model, Window parent) {
        this.wrapper = wrapper;
        this.chassisName = chassisName;
        this.codeBase = codeBase;
        this.switchModel = switchModel;
        thermoModel = model;
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent event) {
        if (thermoWindow == null) {
            thermoWindow = new ThermoWindow(chassisName, codeBase, thermoModel);

            Point location = parent.getLocation();
            // The window opens 30 pixels right of and below the parent; a parent at (100, 200)
            // puts it at (130, 230).
            thermoWindow.setLocation(location.x + 30, location.y + 30);
            thermoWindow.setSize(540, 275);
            // Runs after the defaults are set, so geometry stored under the "temperature" key
            // replaces them when present.
            WTPreferences.getInstance().restoreGeometry(thermoWindow,
                    "temperature");
            thermoWindow.setVisible(true);

            // Registration matches the removal check in windowClosing, so a listener is removed
            // exactly when one was added.
            if (!wrapper.isChassisBased()) {
                switchModel.addSwitchListener(thermoWindow);
            }

            thermoWindow.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    if (!wrapper.isChassisBased()) {
                        switchModel.removeSwitchListener(thermoWindow);
                    }

                    thermoWindow.setVisible(false);
                    thermoWindow.dispose();

                    // Clearing the field makes the next action build a new window rather than
                    // reuse the disposed one.
                    thermoWindow = null;
                }

                public void windowDeiconified(WindowEvent e) {
                }
            });
        } else if (thermoWindow.getState() == Frame.ICONIFIED) {
            // An iconified window is restored to normal before toFront, so reopening it brings it
            // back into view.
            thermoWindow.setState(Frame.NORMAL);
        }
        thermoWindow.toFront();
    }

    /**
     * Hides and disposes the window and clears the field; a call with no window open does nothing.
     */
    public void destroyThermoWindow() {
        if (thermoWindow != null) {
            thermoWindow.setVisible(false);
            thermoWindow.dispose();

            thermoWindow = null;
        }
    }

}

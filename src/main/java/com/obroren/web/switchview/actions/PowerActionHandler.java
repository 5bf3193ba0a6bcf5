/*
 * Opens the power status window for a chassis and keeps at most one open per handler. The first
 * action builds the window, gives it a default place and size, lets stored preferences override
 * that geometry, shows it and, for hardware that is not chassis-based, registers it as a switch
 * listener. Later actions restore the window if it is iconified and bring it to the front. Closing
 * the window, or calling destroyPowerWindow, disposes it and clears the field, so the next action
 * builds a fresh window.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.switchview.PowerIconModel;
import com.obroren.web.switchview.PowerIconWindow;
import com.obroren.web.switchview.SwitchModel;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

public class PowerActionHandler implements ActionListener {
    private HardwareCapWrapper wrapper = null;
    private String chassisName = null;
    private URL codeBase = null;
    private SwitchModel switchModel = null;
    private PowerIconModel powerModel = null;
    /**
     * Null means no window is open; actionPerformed uses this to choose between creating a window
     * and reusing one.
     */
    private PowerIconWindow powerWindow = null;
    private Window parent;

    public PowerActionHandler(HardwareCapWrapper wrapper, String chassisName,
                              URL codeBase, SwitchModel switchModel, PowerIconModel model, Window parent) {
        this.wrapper = wrapper;
        this.chassisName = chassisName;
        this.codeBase = codeBase;
        this.switchModel = switchModel;
        powerModel = model;
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent event) {
        if (powerWindow == null) {
            powerWindow = new PowerIconWindow(chassisName, codeBase, powerModel);

            Point location = parent.getLocation();
            // The window opens 45 pixels right of and below the parent; a parent at (100, 200)
            // puts it at (145, 245).
            powerWindow.setLocation(location.x + 45, location.y + 45);
            powerWindow.setSize(440, 275);
            // Runs after the default location and size, so geometry stored under the "power" key
            // replaces them when it exists.
            WTPreferences.getInstance().restoreGeometry(powerWindow, "power");
            powerWindow.setVisible(true);

            // The listener is added only for hardware that is not chassis-based, and windowClosing
            // checks the same condition, so removal matches registration.
            if (!wrapper.isChassisBased()) {
                switchModel.addSwitchListener(powerWindow);
            }

            powerWindow.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    if (!wrapper.isChassisBased()) {
                        switchModel.removeSwitchListener(powerWindow);
                    }
                    if (powerWindow != null) {
                        powerWindow.setVisible(false);
                        powerWindow.dispose();

                        // Clearing the field makes the next action create a new window instead of
                        // reusing the disposed one.
                        powerWindow = null;
                    }
                }

                public void windowDeiconified(WindowEvent e) {
                }
            });
        } else if (powerWindow.getState() == Frame.ICONIFIED) {
            powerWindow.setState(Frame.NORMAL);
        }
        // Runs on both paths, so a new, restored or already open window ends up in front.
        powerWindow.toFront();
    }

    /**
     * Hides and disposes the window and clears the field; it does nothing when no window is open.
     */
    public void destroyPowerWindow() {
        if (powerWindow != null) {
            powerWindow.setVisible(false);
            powerWindow.dispose();

            powerWindow = null;
        }
    }

}

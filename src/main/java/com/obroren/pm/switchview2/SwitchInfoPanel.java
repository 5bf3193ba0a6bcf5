/*
 * Builds a black, etched-border panel that shows fan, temperature and power views in a flow row.
 * Construction stores the code base and position and creates all three views. It then adds each
 * view only if the hardware capability reports that monitor, and finally points the views' images
 * at the code base. The views are always created and exposed through getters, even when they are
 * not shown.
 */
package com.obroren.pm.switchview2;

import com.obroren.pm.ezmgr.swinfo.GetHardwareCapability;
import com.obroren.wtcommon.hc.EnvType;
import com.obroren.wtcommon.hc.HardwareCapWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SwitchInfoPanel extends JPanel {

    protected boolean disabledView = false;
    protected URL urlCodeBase;
    protected int switchPosition;
    protected SwitchParser switchParser;
    FanView jFanView;
    ThermoView jTempView;
    PowerIconView jPowerView;
    JPanel jpnlButtons = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    private transient Vector actionListeners;
    private transient Vector itemListeners;

    public SwitchInfoPanel(URL urlCodeBase, int switchPosition) {
        try {
            this.urlCodeBase = urlCodeBase;
            this.switchPosition = switchPosition;
        } catch (Exception e) {
            e.printStackTrace();
        }
        jbInit();
        this.setBorder(BorderFactory.createEtchedBorder());
    }

    private void jbInit() {
        this.setBackground(Color.black);
        // Must run before the capability checks and createCPButtonViews, because both use the
        // three view fields.
        createCPViewsAndButtons(false);
        this.setLayout(borderLayout1);
        this.add(jpnlButtons, BorderLayout.CENTER);
        jpnlButtons.setBackground(Color.black);
        jpnlButtons.setLayout(flowLayout1);
        // If the capability lookup throws, the error is printed and the views added so far stay;
        // the remaining ones are left off the panel.
        try {
            // check capability
            HardwareCapWrapper hwCapWrapper = GetHardwareCapability.getHardwareCapWrapper();
            if (hwCapWrapper.hasEnvMonitor(EnvType.FAN)) {
                jpnlButtons.add(jFanView, null);
            }
            if (hwCapWrapper.hasEnvMonitor(EnvType.TEMPERATURE)) {
                jpnlButtons.add(jTempView, null);
            }
            if (hwCapWrapper.hasEnvMonitor(EnvType.POWERSUPPLY)) {
                jpnlButtons.add(jPowerView, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        createCPButtonViews(urlCodeBase);
    }

    /**
     * Called during construction, so an override runs before a subclass's own field initializers.
     */
    protected void createCPViewsAndButtons(boolean disableView) {
        jFanView = new FanView();
        jTempView = new ThermoView();
        jPowerView = new PowerIconView();
    }

    public FanView getFanView() {
        return jFanView;
    }

    public PowerIconView getPowerIconView() {
        return jPowerView;
    }

    public ThermoView getThermoView() {
        return jTempView;
    }

    public void setViewModel(SwitchModel switchModel) {
    }

    public void setDisabledView(boolean disabledView) {
        this.disabledView = disabledView;
    }

    public boolean isDisabledView() {
        return disabledView;
    }

    public void setSwitchParser(SwitchParser switchParser) {
        this.switchParser = switchParser;
    }

    protected void createCPButtonViews(URL urlCodeBase) {
        // A null code base leaves the views without an image URL.
        if (urlCodeBase == null) {
            return;
        }
        jFanView.setImageUrl(urlCodeBase);
        jTempView.setImageUrl(urlCodeBase);
        jPowerView.setImageUrl(urlCodeBase);
    }
}

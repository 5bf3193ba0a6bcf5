/*
 * Draws one port's LED as an image picked from a LedImageModelIntf by the state held in a
 * PortStatusModel, and sets the panel's tooltip as a side effect of choosing that image.
 * setPortStatusModel registers the view as a listener, so each modelChanged leads to a repaint,
 * and paintComponent then calls getDrawImage. getDrawImage drops ports by license, display state
 * and copper pairing, settles the LED state, maps it to an image, and builds tooltip text from
 * blade id, port type and port numbering. setDisplayEnabled hides the view by collapsing its
 * bounds to zero and restores the saved bounds when the view is shown again.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * This represents a single port LED graphic. The PortLedView class is
 * responsible for the display of one port's LED on the screen. Various
 * graphical icons are used to do this.
 * 
 */
@SuppressWarnings("unchecked")
public class PortLedView extends JPanel implements ModelChangeListener {
    private static Logger logger = WTLoggerFactory
            .getLogger(PortLedView.class);

    BorderLayout borderLayout1 = new BorderLayout();

    private LedImageModelIntf ledImageModel;

    private PortStatusModel statusModel;

    private boolean imageLoaded = true;

    private boolean connected = true;

    private boolean displayEnabled = true;

    /**
     * Last rectangle passed to setBounds(Rectangle), or the bounds captured on the first disable;
     * setDisplayEnabled restores it when the view is enabled again.
     */
    private Rectangle bounds;

    /**
     * Blade id given to the constructor; it drives the per-blade LED and tooltip rules, while the
     * license check and the xge label use statusModel.getBladeId() instead.
     */
    protected int bladeId = 0;
    
    /**
     * When true, the view draws only ports whose GBIC type is "cu"; when false, "cu" ports are
     * skipped on switch type 83 and drawn elsewhere.
     */
    public boolean displayCopper;

    @Override
    public void setBounds(Rectangle bounds) {
        // Only this overload is overridden, so the super.setBounds(0, 0, 0, 0) call in
        // setDisplayEnabled shrinks the panel without overwriting the rectangle remembered here.
        super.setBounds(bounds);
        this.bounds = bounds;
    }

    public void setDisplayEnabled(boolean enabled) {
        // Only a change of state acts, so repeated calls with the same value leave the bounds
        // alone.
        if (displayEnabled != enabled) {
            displayEnabled = enabled;
            if (enabled) {
                // If no setBounds(Rectangle) call was made, the bounds captured on disable are used.
                super.setBounds(this.bounds);
            } else {
                // Bounds are captured here only when setBounds(Rectangle) was never called;
                // otherwise the rectangle stored there is what enabling restores.
                if (this.bounds == null) {
                    this.bounds = getBounds();
                }
                super.setBounds(0, 0, 0, 0);
            }
        }
    }

    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    /**
     * Constructor.
     * 
     * @param imageModel
     * @param bladeId
     */
    public PortLedView(LedImageModelIntf imageModel, int bladeId) {
        // An exception from setup is logged and swallowed, so the caller still gets a view even if
        // layout setup failed.
        try {
            this.bladeId = bladeId;
            setLedImageModel(imageModel);
            jbInit();
        } catch (Exception ex) {
            logger.error("Error occurred while initializing the Port Led view",
                    ex);
        }
    }

    /**
     * Initialization
     * 
     * @throws Exception
     */
    private void jbInit() throws Exception {
        this.setOpaque(false);
        this.setLayout(borderLayout1);
    }

    protected void displayPortId() {
        return;
    }

    public void setLedImageModel(LedImageModelIntf imageModel) {
        if (ledImageModel == imageModel)
            return;

        ledImageModel = imageModel;
    }

    public LedImageModelIntf getLedImageModel() {
        return ledImageModel;
    }

    public void setPortStatusModel(PortStatusModel model) {
        if (statusModel == model)
            return;

        // Moves the listener registration from the old model to the new one, so only the current
        // model triggers repaints; passing null detaches the view.
        if (statusModel != null) {
            statusModel.removeModelChangeListener(this);
        }
        if (model != null) {
            model.addModelChangeListener(this);
        }
        statusModel = model;
    }

    public PortStatusModel getPortStatusModel() {
        return statusModel;
    }

    protected Image getDrawImage() {
        SwitchViewRBACPrivilegesFactory rbacFactory = SwitchViewRBACPrivilegesFactory
                .getInstance();

        // No image and no tooltip change when there is no model, the view is hidden, or either the
        // has7500UpgradeLicense or isSpikePortEnable check is false.
        if (statusModel == null || !isDisplayEnabled()
                || !statusModel.has7500UpgradeLicense()
                || !statusModel.isSpikePortEnable()) {
            return null;
        }
        // A 10G GigE port on blade 75 is not drawn without the GigE license.
        if (statusModel.getBladeId() == 75
                && statusModel.getPortSpeed() == 10
                && "GigE-Port".equalsIgnoreCase(statusModel.getPortType())) {
            if (!statusModel.isGigELicenseFeature()) {
                return null;
            }
        }

        // Copper pairing: a copper view draws only "cu" GBIC ports, and a non-copper view on
        // switch type 83 skips them; a skipped port also loses its tooltip.
        if ((AdvSwitchFactory
                .getInstance().getSwitch(false).getSwitchType() == 83 && statusModel
                .getGbicType().equalsIgnoreCase("cu")
                && !displayCopper) ||
                (!statusModel.getGbicType().equalsIgnoreCase("cu") && displayCopper)) {
            this.setToolTipText(null);
            return null;
        }

        Image image = null;
        
        String toolText = "";
        int ledState = statusModel.getLedState();
        // An inaccessible port starts as solid black, but the USB and per-blade overrides below
        // replace that state, so such ports still show their USB power or link LED state.
        if (!statusModel.isAccessible())
            ledState = LedState.SOLID_BLACK;

        // USB ports show their USB power LED state, and blades 52, 46, 98 and 99 show the link LED
        // state instead of the general one.
        if (statusModel.getPortType().equalsIgnoreCase("USB-Port")) {
            ledState = statusModel.getUSBPowerLedState();
        } else if (bladeId == 52
                || bladeId == 46
                || bladeId == 98
                || bladeId == 99) {
            ledState = statusModel.getLinkLedState();
        }
        
        // On blade 31 GigE ports, LED state value 3 maps to the 1 Gbps link text and any other
        // value maps to the no-link text.
        if(bladeId == 31 && "GigE-Port".equalsIgnoreCase(statusModel.getPortType())) { 
    		switch (ledState) {
    		case 3:
    			toolText = "Link is established at 1 Gbps";
    			break;
				
    		default:
    			toolText = "Link is not established or blade powered off";
    			break;
    		}
        } 

        // LED states without a case here, including SOLID_BLACK, fall through to the solid black
        // image.
        switch (ledState) {
        case LedState.FLICK_GREEN:
            image = ledImageModel.getFlickGreen();
            break;

        case LedState.FAST_GREEN:
            image = ledImageModel.getFastGreen();
            break;

        case LedState.SLOW_GREEN:
            image = ledImageModel.getSlowGreen();
            break;

        case LedState.SOLID_GREEN:
            image = ledImageModel.getSolidGreen();
            break;

        case LedState.YELLOW_GREEN:
            image = ledImageModel.getYellowGreen();
            break;

        case LedState.FAST_AMBER:
            image = ledImageModel.getFastAmber();
            break;

        case LedState.SLOW_AMBER:
            image = ledImageModel.getSlowAmber();
            break;

        case LedState.SOLID_AMBER:
            image = ledImageModel.getSolidAmber();
            break;

        case LedState.SLOW_YELLOW_GREEN:
            image = ledImageModel.getSlowYellowGreen();
            break;
            
        default:
            image = ledImageModel.getSolidBlack();
        }

        String portType = statusModel.getPortType();
        if (portType.equals("Ethernet")) {
            return image;
        }

        String toolTipText = statusModel.getStatus().trim();
        HashMap<Integer, Slot> slotsMap = AdvSwitchFactory
                .getInstance().getSwitch(false).getSlotsMap();
        boolean toolTipTextFound = false;

        // If any slot on the switch is a CP_BLADE, the tooltip is just "Status: " plus the trimmed
        // status, and the per-port formats below are skipped.
        for (Slot slot : slotsMap.values()) {
            if (slot != null && "CP_BLADE".equalsIgnoreCase(slot
                    .getBladeType())) {
                toolTipText = "Status: " + toolTipText;
                toolTipTextFound = true;
                break;
            }
        }

        if (!toolTipTextFound) {
            int portNumber = statusModel.getPortNumber();
            String portNumberToShow = "Port " + portNumber;
            // GigE ports are numbered after the FC ports: port number 26 with 16 FC ports gives
            // GigE port 10, which on model blade id 75 is shown as "GigE Port xge0".
            if (statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
                portNumber = portNumber - statusModel.getFCPortCount();
                portNumberToShow = "GigE Port " + portNumber;
                if (statusModel.getBladeId() == 75) {
                    if (portNumber == 10 || portNumber == 11) {
                        portNumberToShow = "GigE Port xge" + (portNumber - 10);
                    }
                }
            }

            if (bladeId == 31 
            		&& statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
                toolTipText = portNumberToShow + ", Status: " + toolText;
            }

            // Blade 75 restarts from the raw status and relabels higher numbers: 12 or 13 become
            // "XGigE Port 0" or "1", and from 14 up "GigE Port" counts from 0, so 16 becomes "GigE
            // Port 2".
            if (bladeId == 75) {
                toolTipText = statusModel.getStatus().trim();
                if (portNumber >= 12 && portNumber < 14) {
                    portNumberToShow = "XGigE Port " + (portNumber - 12);
                } else if (portNumber >= 14) {
                    portNumberToShow = "GigE Port " + (portNumber - 14);
                }

                // Non-GigE ports also report whether port beaconing is enabled.
                if (!statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
                    toolTipText = portNumberToShow + ", Status: " + toolTipText
                            + ", Port Beaconing: "
                            + (statusModel.isPortBeaconEnabled() ? "Enabled"
                                    : "Disabled");
                } else {
                    toolTipText = portNumberToShow + ", Status: " + toolTipText;
                }
            } else if (bladeId == 52
                    || bladeId == 46) {
                // Blades 52 and 46 carry no tooltip text.
                toolTipText = null;
            } else if (statusModel.getPortType().equalsIgnoreCase("TE-Port")) {
                // TE ports are numbered after the FC ports and show only their label, so port 20
                // with 16 FC ports gives "TE Port 4".
                portNumber = portNumber - statusModel.getFCPortCount();
                toolTipText = "TE Port " + portNumber;
            } else if (bladeId == 98 || bladeId == 99) {
                // Blades 98 and 99 report firmware health in place of the port status.
                toolTipText = portNumberToShow + ", Status: "
                        + statusModel.getFwHealth();
            } else {
                if (!statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
                    toolTipText = portNumberToShow + ", Status: "
                            + statusModel.getStatus().trim()
                            + ", Port Beaconing: "
                            + (statusModel.isPortBeaconEnabled() ? "Enabled"
                                    : "Disabled");
                } else {
                    toolTipText = portNumberToShow + ", Status: "
                            + statusModel.getStatus().trim();
                }

            }
        }

        // Inaccessible ports get a " [No-Access]" suffix on whatever text was built above.
        if (!statusModel.isAccessible()) {
            toolTipText += " [No-Access]";
        }

        // Ethernet ports returned earlier, so a USB port always ends here with null tooltip text.
        if (statusModel.getPortType().equalsIgnoreCase("USB-Port")
                && !portType.equals("Ethernet"))
            toolTipText = null;

        // The tooltip is applied only when firmware health is available or the port is a TE port;
        // otherwise the tooltip set earlier stays.
        if (statusModel.getFwHealth() != null
                || statusModel.getPortType().equalsIgnoreCase("TE-Port"))
            this.setToolTipText(toolTipText);

        // Without RBAC read permission the tooltip becomes the permission-denied note, except for
        // a non-USB port in LASER_FAULT, which keeps the text set above.
        if (!rbacFactory.isReadable(statusModel)) {
            String toolTip = " [RBAC Permission Denied] ";
            String status = statusModel.getStatus();

            if (status.equals("LASER_FAULT")
                    && !statusModel.getPortType().equals("USB-Port")) {
                // A laser fault on a non-USB port keeps its tooltip.
            } else
                this.setToolTipText(toolTip);
        }

        return image;
    }

    public void modelChanged(ModelChangeEvent evt) {
        // A repaint is requested only while images are loaded; paintComponent then recomputes both
        // the image and the tooltip.
        if (imageLoaded) {
            logger.debug(
                    "PortLedView modelchanged(parse) repaint for blade "
                            + statusModel.getBladeNumber() + " port "
                            + statusModel.getPortNumber());
            repaint();
        } else {
            logger.debug("PortLedView modelchanged image not loaded for blade "
                    + statusModel.getBladeNumber() + " port "
                    + statusModel.getPortNumber());
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The superclass paint runs first, so returning here leaves the non-opaque area empty.
        if (!isConnected()) {
            logger.debug("PortLedView PaintComponent skipped not connected for blade "
                    + statusModel.getBladeNumber()
                    + " port "
                    + statusModel.getPortNumber());
            return;
        }

        if (!imageLoaded) {
            logger.debug("PortLedView PaintComponent skipped no image for blade "
                    + statusModel.getBladeNumber()
                    + " port "
                    + statusModel.getPortNumber());
            return;
        }
        // getDrawImage returns null by itself when there is no status model, and it refreshes the
        // tooltip as it runs.
        Image drawImage = getDrawImage();
        if (statusModel == null) {
            return;
        }
        
        // Repeats the copper pairing test from getDrawImage, so a filtered port returns without
        // the null-image debug log below.
        if ((AdvSwitchFactory
                .getInstance().getSwitch(false).getSwitchType() == 83 && statusModel
                .getGbicType().equalsIgnoreCase("cu")
                && !displayCopper) ||
                (!statusModel.getGbicType().equalsIgnoreCase("cu") && displayCopper)) {
            return;
        }

        if (drawImage != null) {
            Insets insets = getInsets();
            // The image is drawn at its natural size at the inset corner, with the panel as
            // ImageObserver so a partly loaded image repaints when more of it arrives.
            g.drawImage(drawImage, insets.left, insets.top, this);
        } else {
            logger.debug("PortLedView PaintComponent has null image for blade "
                    + statusModel.getBladeNumber()
                    + " port "
                    + statusModel.getPortNumber());
        }
    }

    /**
     * Checked on each paint; false stops all drawing until it is set back to true.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
    
    public void setCopperModule(boolean isCopper) {
        displayCopper = isCopper;
        
    }

}

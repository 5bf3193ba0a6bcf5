/*
 * Chooses the speed-LED image and tooltip for one port from its PortStatusModel. A mismatch
 * between the port's media and the copper display mode hides the LED first. After that, Ethernet
 * ports go by numeric speed, blades 31, 52 and 46 by link-activity or attention LED state, and all
 * others by speed LED state. A missing firmware health value then clears the tooltip for most port
 * types, but the image is still returned.
 */
package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;

import java.awt.Image;

/**
 *         Controller for speed icon Painting.
 */
public class PortSpeedLedView extends PortLedView {
    // Private member variables.
    private int bladeId = 0;

    /**
     * @param imageModel
     *            : Led Model.
     * @param id
     *            : blade id.
     *
     */
    public PortSpeedLedView(LedImageModelIntf imageModel, int id) {
        super(imageModel, id);
        // Kept so getDrawImage can pick which LED state drives the image.
        this.bladeId = id;
    }

    @Override
    protected Image getDrawImage() {
        PortStatusModel psm = getPortStatusModel();
        if (psm != null && isDisplayEnabled()) {
            Image btn = null;

            // Hide the LED when the port media doesn't match the copper display mode
            if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83 &&
                psm.getGbicType().equalsIgnoreCase("cu") && !displayCopper ||
                (!psm.getGbicType().equalsIgnoreCase("cu") && displayCopper)) {
                // Reached on switch type 83 with a "cu" GBIC and copper display off, or on any
                // switch with a non-"cu" GBIC and copper display on, since && binds before ||.
                setToolTipText(null);
                return null;
            }

            String sType = psm.getPortType();

            if (sType.equals("Ethernet")) {
                int speed = psm.getPortSpeed();
                switch (speed) {
                case 10:
                case 100:
                case 1000: {
                    btn = getLedImageModel().getSolidGreen();
                }
                break;
                default: {
                    btn = getLedImageModel().getSolidBlack();
                }
                }
                // Speed 1000 gives "Speed 1000M"; other speeds are shown too, with a black LED.
                String str = "Speed " + Math.abs(psm.getPortSpeed()) + "M";
                setToolTipText(str);
            } else if (bladeId == 31) {
                // Only FLICK_GREEN lights the LED; every other state shows black with an offline
                // tooltip.
                switch (psm.getLinkActivityLedState()) {

                case LedState.FLICK_GREEN: {
                    btn = getLedImageModel().getFlickGreen();
                    setToolTipText("Link is active");
                }
                break;
                default: {
                    btn = getLedImageModel().getSolidBlack();
                    setToolTipText("Link is offline");
                }
                }
            } else if (bladeId == 52
                    || bladeId == 46) {
                // This branch sets no tooltip text.
                switch (psm.getAttentionLedState()) {
                case LedState.SOLID_GREEN: {
                    btn = getLedImageModel().getSolidGreen();
                }
                break;
                default: {
                    btn = getLedImageModel().getSolidBlack();
                }
                }
            } else {
                switch (psm.getSpeedLedState()) {
                case LedState.SOLID_GREEN: {
                    btn = getLedImageModel().getSolidGreen();
                }
                break;

                case LedState.SOLID_AMBER: {
                    btn = getLedImageModel().getSolidAmber();
                }
                break;
                default: {
                    btn = getLedImageModel().getSolidBlack();
                }
                }
                int portNumber = psm.getPortNumber();
                String str1 = "Port " + portNumber;

                if (psm.getPortType().equalsIgnoreCase("GigE-Port")) { //$NON-NLS-1$
                    // GigE ports are numbered after the FC ports: port 18 with 16 FC ports shows
                    // "GigE Port 2".
                    portNumber -= psm.getFCPortCount();
                    str1 = "GigE Port " + portNumber;
                }

                str1 = str1 + ", Speed " + Math.abs(psm.getPortSpeed()) + "G";
                setToolTipText(str1);
            }

            // Unlike the case-sensitive "Ethernet" test above, these type checks ignore case.
            if (psm.getFwHealth() == null && !sType.equalsIgnoreCase("ICL-Port")
                && !sType.equalsIgnoreCase("USB-Port") && !sType.equalsIgnoreCase("Ethernet")
                && !"QSFP-Port".equalsIgnoreCase(sType)) {
                setToolTipText(null);
            }
            return btn;
        }
        return null;
    }
}

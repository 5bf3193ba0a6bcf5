/*
 * LED view for a port's speed: it picks a solid LED image from the port status and refreshes the
 * speed tool tip each time the image is requested.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.Image;

public class PortSpeedLedView extends PortLedView {

    String speed = null;
    String port=null;
    public PortSpeedLedView(LedImageModelIntf ledImageModel) {
        super(ledImageModel);
        speed=ResManager.getString("PortSpeedLedView.toolTip.speed");
        port=ResManager.getString("PortSpeedLedView.toolTip.port");
    } // end PortSpeedLedView()



    protected Image getDrawImage() {
        PortStatusModel pStatusModel = null;
        Image img = null;

        pStatusModel = this.getPortStatusModel();
        // Returns null when there is no status model or display is off, leaving the tool tip
        // unchanged.
        if (pStatusModel == null || isDisplayEnabled() == false) return img;
        img = null;
        // Ethernet ports light green only at speed 100, with the speed shown in megabyte units;
        // any other speed shows black.
        if (pStatusModel.getPortType().equals("Ethernet")) {
             switch (pStatusModel.getPortSpeed()) {
                 case 100:
                     img = getLedImageModel().getSolidGreen();
                     break;
                 default:
                     img = getLedImageModel().getSolidBlack();
                     break;
             }
              setToolTipText(ToolTipUtil.formatToolTip(speed+" "+Math.abs(pStatusModel.getPortSpeed())+ResManager.getString("PortSpeedLedView.toolTip.speed.MegaByte")));
          } else {
              // Other ports map LED state 3 to green and 7 to amber, and anything else to black.
              // The tool tip adds the port number and shows the speed's magnitude in gigabyte
              // units, so a speed of -4 shows as 4.
              switch (pStatusModel.getSpeedLedState()) {
                  case 3:
                      img = getLedImageModel().getSolidGreen();;
                      break;
                  case 7:
                      img = getLedImageModel().getSolidAmber();
                      break;
                  default:
                      img = getLedImageModel().getSolidBlack();
                      break;

              }
            setToolTipText(ToolTipUtil.formatToolTip(port+" "+pStatusModel.getPortNumber()+", "+speed+" "+Math.abs(pStatusModel.getPortSpeed())+ResManager.getString("PortSpeedLedView.toolTip.speed.GigaByte")));
        }
        return img;
    } // end getDrawImage()

  

} // end PortSpeedLedView class

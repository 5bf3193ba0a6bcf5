package com.obroren.web.switchview;

import java.awt.Image;

/**
 * The PortGreenLedView class represents the green LED that sits on the
 * face plate of a port. The view updates the appearance of the green
 * LED based on the port status.<br>
 *
 */

public class PortGreenLedView extends PortLedView {

  private int bladeId = 0;

  /**
   * Constructs a PortGreenLedView with the given LED image model
   * and blade id.
   *
   */

  public PortGreenLedView(LedImageModelIntf imageModel, int bladeId) {

    // The blade id is also kept locally because this class reads it directly.
    super(imageModel,bladeId);
    this.bladeId = bladeId;
  }

  /**
   * Returns an image reference to the appropriate LED depending on
   * the current state of the LED according to the port it represents.
   *
   */

  protected Image getDrawImage() {

    PortStatusModel portStatusModel = this.getPortStatusModel();

    // Null means nothing is drawn: either no port is bound yet or display is turned off.
    if ((portStatusModel == null) || (!isDisplayEnabled())) {

      return null;
    }

    Image greenLed = null;

    // States 0 to 3 run from flickering to solid green; any other value, negative ones included,
    // shows the unlit black LED.
    switch (portStatusModel.getGreenLedState()) {

      case LedState.FLICK_GREEN:
        greenLed = getLedImageModel().getFlickGreen();
        break;

      case LedState.FAST_GREEN:
        greenLed = getLedImageModel().getFastGreen();
        break;

      case LedState.SLOW_GREEN:
        greenLed = getLedImageModel().getSlowGreen();
        break;

      case LedState.SOLID_GREEN:
        greenLed = getLedImageModel().getSolidGreen();
        break;

      default:
        greenLed = getLedImageModel().getSolidBlack();
        break;

    }

    // Set the tool tip to the port number and port speed
    // NOTE the speed is shown as an absolute value

    int portNum = portStatusModel.getPortNumber();

    String portRep = "Port " + portNum;

    // The speed goes through Math.abs, so a stored value of -4 shows as "Speed 4G".
    String toolTipText = portRep + ", Speed " +
                         Math.abs(portStatusModel.getPortSpeed()) + "G";

    this.setToolTipText(toolTipText);

    return greenLed;
  }
}

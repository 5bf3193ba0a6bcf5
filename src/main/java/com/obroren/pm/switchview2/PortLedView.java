package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * The view that draws the led image of a port and sets its tool tip
 * from the port status.
 */
public class PortLedView
    extends JPanel implements ModelChangeListener {

  /**
   * The interface that will return the image for this port.
   */
  private LedImageModelIntf ledImageModel;

  /**
   * The PortStatusModel that will return the state of this port.
   */
  private PortStatusModel statusModel;

  /**
   * Flag indicating if images have been loaded.
   */
  private boolean imageLoaded = true;

  /**
   * Used to store the view's original bounds. Restored in setDisplayEnabled
   * when displayEnabled becomes true.
   */
  private Rectangle bounds;

  /**
   * Indicate of the power of the switch/backplane connected.
   */
  private boolean connected = true;

  /**
   * Indicate of the port view is enabled.
   */
  private boolean displayEnabled = true;

  /**
   * Internationalized tool tip text.
   */
  private String status = null;
  private String port = null;

  /**
   * @param displayEnabled sets whether bounds returned or zeros.
   */
  public void setDisplayEnabled(boolean displayEnabled) {
    // Setting the same value again does nothing, so the stored bounds are not reapplied.
    if (this.displayEnabled != displayEnabled) {
      this.displayEnabled = displayEnabled;
      if (displayEnabled) {
        // Restores the last bounds passed to setBounds(Rectangle), or the bounds held when the
        // view was disabled if none were passed.
        super.setBounds(bounds);
      } else {
        if (bounds == null) {
          bounds = getBounds();
        }
        // Zero size hides the view without removing it from its parent.
        super.setBounds(0, 0, 0, 0);
      }
    }
  }

  /**
   * override.
   */
  public void setBounds(Rectangle r) {
    super.setBounds(r);
    // The Rectangle reference itself is kept, so later changes to it show up on re-enable.
    bounds = r;
  }

  /**
   * Returns whether displayEnalbed was set to true or false.
   * see setDisplayEnabled.
   */
  public boolean isDisplayEnabled() {
    return displayEnabled;
  }

  /**
   * Construct the view
   */
  public PortLedView(LedImageModelIntf model) {
    try {
      setLedImageModel(model);
      jbInit();
    }
    catch (Exception e) {
      // An exception during setup is printed and the view is still constructed.
      e.printStackTrace();
    }
  }
  /**
   * Component initialization
   */
  private void jbInit() throws Exception {
    setOpaque(false);
    setLayout(borderLayout1);

    status = ResManager.getString("PortLedView.toolTip.status");
    port = ResManager.getString("PortLedView.toolTip.port");
  }

  public void setLedImageModel(LedImageModelIntf model) {
    if (ledImageModel == model) {
      return;
    }

    ledImageModel = model;
  }

  /**
   * Returns the model for this view.
   * @return the model for this instance.
   */
  public LedImageModelIntf getLedImageModel() {
    return ledImageModel;
  }

  /**
   * Sets up any listeners.
   *
   * @param model the status model to set.
   */
  public void setPortStatusModel(PortStatusModel model) {
    // Reassigning the same model returns early, so no duplicate listener is added.
    if (this.statusModel == model) {
      return;
    }

    // Detaches from the old model so it stops repainting this view.
    if (this.statusModel != null) {
      this.statusModel.removeModelChangeListener(this);
    }

    if (model != null) {
      model.addModelChangeListener(this);
    }

    statusModel = model;
  }

  /**
   * Returns the status model for this port view.
   *
   * @return the status model for this port view.
   */
  public PortStatusModel getPortStatusModel() {
    return statusModel;
  }

  /**
   * Returns the appropriate image based on the status.  Also sets
   * this view's ToolTip.
   */
  protected Image getDrawImage() {
    Image image = null;

    if ((statusModel != null) && isDisplayEnabled()) {
      String tip = null;

      int index = statusModel.getLedState();
      //Set the state for the light as draw using getDrawImage
      if(statusModel.getPortType().equalsIgnoreCase("USB-Port")) {
        // USB ports show their USB power LED state instead of the port LED state.
        index = statusModel.getUSBPowerLedState();
      }

      // States 0 to 7 match the getters in order; any other value, including 8 and 9, draws solid
      // black.
      switch (index) {
        case 0:
          image = ledImageModel.getFlickGreen();
          break;
        case 1:
          image = ledImageModel.getFastGreen();
          break;
        case 2:
          image = ledImageModel.getSlowGreen();
          break;
        case 3:
          image = ledImageModel.getSolidGreen();
          break;
        case 4:
          image = ledImageModel.getYellowGreen();
          break;
        case 5:
          image = ledImageModel.getFastAmber();
          break;
        case 6:
          image = ledImageModel.getSlowAmber();
          break;
        case 7:
          image = ledImageModel.getSolidAmber();
          break;
        default:
          image = ledImageModel.getSolidBlack();
          break;
      }

      String intStatus = statusModel.getStatus();
      String type = statusModel.getPortType();

          /*
           * Based on the type of port determine the tool tip string.
           * for USB and Ethernet we don't need a tool tip.
           */
          if ((statusModel.getBladeNumber() == 5) ||
              (statusModel.getBladeNumber() == 6)) {
            tip = status + " " + intStatus;
          } else {
            if ( ("USB-Port").equals(statusModel.getPortType()) ) {
              tip = null;
            }  else {
              tip = port + " " + statusModel.getPortNumber() + ", " +
                  status + intStatus;
            }
          }

          // Ethernet ports never get a tool tip, whatever tip was built above.
          if (!type.equals("Ethernet")) {
            setToolTipText(tip);
          }
    }

    return image;
  }

  /**
   * When called the view will be repainted.
   */
  public void modelChanged(ModelChangeEvent e) {
    //update the image and tool tip
    if (imageLoaded) {
      // statusModel is dereferenced here, so a change event needs a status model to be set.
      Debug.print("PortLedView modelchanged(parse) repaint for blade " +
                  statusModel.getBladeNumber() +
                  " port " + statusModel.getPortNumber());
      repaint();
    } else {
      Debug.print(
          "PortLedView modelchanged image not loaded for blade " +
          statusModel.getBladeNumber() + " port " +
          statusModel.getPortNumber());
    }
  }

  /**
   * Override to skip painting when the switch is not connected or the
   * images are not loaded.
   */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    Image image = null;

    // Returns after only the background is painted while disconnected, so no LED image is drawn.
    if (!isConnected()) {
      Debug.print(
          "PortLedView PaintComponent skipped not connected for blade " +
          statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
      return;
    }

    if (!imageLoaded) {
      Debug.print(
          "PortLedView PaintComponent skipped no image for blade " +
          statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
      return;
    }

    image = getDrawImage();

    if (image != null) {
      // Paint the image.
      Insets i = this.getInsets();
      // Draws at the inset origin without scaling, so the image keeps its own size.
      g.drawImage(image, i.left, i.top, this);
    } else if (statusModel != null) {
      Debug.print("PortLedView PaintComponent has null image for blade " +
                  statusModel.getBladeNumber() + " port " +
                  statusModel.getPortNumber());
    }
  }

  /**
   * The view is not painted while it is not connected.
   */
  public void setConnected(boolean connected) {
    this.connected = connected;
  }

  public boolean isConnected() {
    return connected;
  }

  // layout.
  BorderLayout borderLayout1 = new BorderLayout();
}

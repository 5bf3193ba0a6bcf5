package com.obroren.pm.switchview2;

import com.obroren.pm.ezmgr.swinfo.GetHardwareCapability;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.hc.HardwareCapWrapper;

import java.awt.Rectangle;
import java.net.URL;

/**
 * The SwitchView class for Pizza Box switch.
 */
public class PizzaSwitchView
    extends SwitchView {
  /**
   * The Model for controlling port LEDs.
   */
  private PortLedImageModel ledImageModel;

  /**
   * The port status models; the USB ports are kept at the end of the array.
   */
  private PortStatusModel[] statusModels;

  /**
   * The images used for the switch ports.
   */
  private PortLedView[] ledViews;

  /**
   * The images used for the USB ports.
   */
  private PortLedView[] usbLedViews;

  /**
   * The ports view that contain the ledView and the blade view.
   */
  private PortModuleView[] moduleViews;

  /**
   * The speed led image views.
   */
  private PortSpeedLedView[] speedLedViews;

  /**
   * The overall switch status ledImage views.
   */
  private SwitchStatusLedView[] switchStatusLedViews;

  /**
   * The overall switch power supply status ledImage views.
   */
  private SwitchPowerLedView[] switchPowerLedViews;

  /**
   * The ethernet ledImage views.
   */
  protected PortSpeedLedView[] ethernetSpeedLedViews;

  /**
   * The ethernet status views.
   */
  protected PortLedView[] ethernetStatusLedViews;

  /**
   * The rectangular Ethernet Led Image model.
   */
  protected RectEthernetLedImageModel ethernetLedImageModel;

  /**
   * Initialize the object.
   */
  public PizzaSwitchView(URL urlCB, DrawModel m, SwitchParser p1,
                         SwitchParser p2, int sp) {
    super(urlCB, m, p1, p2, sp);
  }

  /**
   * Initializes the view and creates its child views.
   */
  protected void jbInit() throws Exception {
    // do not use layout manager.
    this.setLayout(null);
    this.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
    super.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
    switchModel.addSwitchListener(this);

    //Create the listener for when the port led is clicked
    mouseAdapter = new SwitchMouseAdapter(this);

    //Load the images.
    ledImageModel = PortLedImageModel.getInstance(urlCodeBase);
    // Shares the per-thread rectangular Ethernet model with any factory call for
    // RECT_ETHERNET_LED_IMAGE made on this thread.
    ethernetLedImageModel = RectEthernetLedImageModel.getInstance(urlCodeBase);

    loadBackgroundImages();

    //Get the hardware capabilities.
    wrapper = GetHardwareCapability.getHardwareCapWrapper();

    // The hardware capability wrapper is passed in but createViews does not read it; child views
    // are built only from drawModel and the image models.
    createViews(wrapper);
  }

  /**
   * create the views for the pizza box switch.
   */
  protected void createViews(HardwareCapWrapper wrapper) {
    // Port views go first so statusModels is filled and handed to switchParser before the status,
    // power and Ethernet views are added.
    createPortViews(ledImageModel);
    createStatusLedViews(ledImageModel);
    createPowerLedViews(ledImageModel);
    createEthernetLedViews();
  }

  /**
   * Create the ethernet view objects.
   */
  protected void createEthernetLedViews() {
    // Only the first Ethernet LED pair is created; with a count above one the remaining array
    // slots stay null.
    int maxEthernet = drawModel.getMaxEthernetSpeedLeds();

    ethernetSpeedLedViews = new PortSpeedLedView[maxEthernet];
    ethernetStatusLedViews = new PortLedView[maxEthernet];

    Rectangle statusBounds[] = drawModel.getEthernetStatusBounds();
    Rectangle speedBounds[] = drawModel.getEthernetSpeedLedBounds();
    int[] shapes = drawModel.getEthernetLedShapes();

    // With a count of zero the arrays stay empty and shapes and the bounds arrays are never read.
    if (maxEthernet > 0) {
      // Create the LedImageModel for the ethernet port.
      LedImageModelIntf ethernetLedImageModel =
          PortLedImageModelFactory.getInstance(shapes[0], urlCodeBase);

      // Set up the ethernet status led image.
      ethernetStatusLedViews[0] = new PortLedView(ethernetLedImageModel);
      // Status and speed LEDs share the switch's Ethernet status model, so both repaint from the
      // same change events.
      ethernetStatusLedViews[0].setPortStatusModel(switchModel.
          getEthernetPortStatusModel());
      Rectangle r = statusBounds[0];
      ethernetStatusLedViews[0].setBounds(r.x, r.y, r.width, r.height);
      add(ethernetStatusLedViews[0]);

      // Set up the ethernet speed led image.
      ethernetSpeedLedViews[0] = new PortSpeedLedView(ethernetLedImageModel);
      ethernetSpeedLedViews[0].setPortStatusModel(switchModel.
          getEthernetPortStatusModel());
      r = speedBounds[0];
      ethernetSpeedLedViews[0].setBounds(r.x, r.y, r.width, r.height);
      add(ethernetSpeedLedViews[0]);
    }
  }

  /**
   * Create the switch status views
   */
  protected void createStatusLedViews(PortLedImageModel model) {
    // The shapes and bounds arrays must have at least getMaxStatus() entries or the loop throws
    // ArrayIndexOutOfBoundsException.
    int maxStatus = drawModel.getMaxStatus();
    switchStatusLedViews = new SwitchStatusLedView[maxStatus];

    Rectangle[] bounds = drawModel.getStatusBounds();
    int[] shapes = drawModel.getStatusShapes();
    LedImageModelIntf model2 = null;

    for (int i = 0; i < maxStatus; i++) {
      // Each status LED picks its own image model by shape, unlike the power LEDs, which all share
      // the passed-in port model.
      model2 = PortLedImageModelFactory.getInstance(
          shapes[i], urlCodeBase);
      switchStatusLedViews[i] = new SwitchStatusLedView(model2);
      switchStatusLedViews[i].setSwitchModel(switchModel);
      switchStatusLedViews[i].setBounds(bounds[i]);
      add(switchStatusLedViews[i]);
    }
  }

  /**
   * Create the power status views
   */
  protected void createPowerLedViews(PortLedImageModel model) {
    int maxPowers = drawModel.getMaxPowers();
    switchPowerLedViews = new SwitchPowerLedView[maxPowers];

    Rectangle[] bounds = drawModel.getPowerBounds();

    for (int i = 0; i < maxPowers; i++) {
      switchPowerLedViews[i] = new SwitchPowerLedView(model);
      switchPowerLedViews[i].setSwitchModel(switchModel);
      switchPowerLedViews[i].setBounds(bounds[i]);
      add(switchPowerLedViews[i]);
    }
  }

  /**
   * Returns an array of the different PortStatusModels for this pizzabox.
   * The normal ports come first, the USB ports last.
   */
  public PortStatusModel[] getPortStatusModels() {
    return statusModels;
  }

  /**
   * Create the port led images and the port Module images.  Make the port
   * Module view switchable.
   */
  private void createPortViews(PortLedImageModel model) {
    // The module count covers the normal and the USB ports; the USB ports take the last slots of
    // statusModels and moduleViews.
    int maxPorts = drawModel.getMaxModules();
    Rectangle[] ledBounds = drawModel.getLedBounds();
    Rectangle[] moduleBounds = drawModel.getModuleBounds();
    Rectangle[] speedLedBounds = drawModel.getSpeedLedBounds();
    Rectangle[] USBLedBounds = drawModel.getUSBLedBounds();
    int[] ledShapes = drawModel.getLedShapes();
    LedImageModelIntf model2 = null;
    int[] shapes = drawModel.getModuleShapes();
    PortModuleImageModel model3 = null;

    //We save a PortStatusModel for the ports and the USB ports.
    int moduleModels = maxPorts;

    //Remove the USB port since it is on an "odd" position in the array.
    if (USBLedBounds.length > 0) {
      // For example 10 modules with 2 USB bounds give 8 normal ports at indexes 0 to 7 and USB
      // ports at 9 and 8.
      maxPorts -= USBLedBounds.length;
    }

    //setup the arrays for port numbers.
    statusModels = new PortStatusModel[moduleModels];
    moduleViews = new PortModuleView[moduleModels];
    // ledViews and speedLedViews hold only the normal ports; USB LED views are kept in
    // usbLedViews.
    ledViews = new PortLedView[maxPorts];
    usbLedViews = new PortLedView[USBLedBounds.length];
    if (speedLedBounds.length > 0) {
      // speedLedViews stays null when there are no speed LED bounds, so code using it must check
      // for null.
      speedLedViews = new PortSpeedLedView[maxPorts];
    }

    for (int i = 0; i < maxPorts; i++) {
      // Create the port status model.
      statusModels[i] = new PortStatusModel(0, i);

      // Create the module views.
      model3 = PortModuleImageModelFactory.getInstance(shapes[i]);
      model3.loadImages(urlCodeBase);
      moduleViews[i] = new PortModuleView(model3);
      moduleViews[i].setPortStatusModel(statusModels[i]);

      Rectangle r = moduleBounds[i];
      moduleViews[i].setBounds(r.x, r.y, r.width, r.height);
      moduleViews[i].addMouseListener(mouseAdapter);
      add(moduleViews[i]);

      // Create the status led image views.
      model2 = PortLedImageModelFactory.getInstance(ledShapes[i], urlCodeBase);
      ledViews[i] = new PortLedView(model2);
      ledViews[i].setPortStatusModel(statusModels[i]);

      r = ledBounds[i];
      ledViews[i].setBounds(r.x, r.y, r.width, r.height);
      add(ledViews[i]);

      // Create the speed led image views.
      if (speedLedBounds.length > 0) {
        // Speed LEDs always use the shared port image model rather than the per-port shape.
        speedLedViews[i] = new PortSpeedLedView(model);
        speedLedViews[i].setPortStatusModel(statusModels[i]);

        r = speedLedBounds[i];
        speedLedViews[i].setBounds(r.x, r.y, r.width, r.height);
        add(speedLedViews[i]);
      }
    }

    //Now do the USB Ports.
    for (int i = 0; i < USBLedBounds.length; i++) {
      //Place the USB Port in the last position of the array.
      int j = (moduleModels - 1) - i;

      //Create the port status model.
      statusModels[j] = new PortStatusModel(0, i);

      //Create the status led image views.
      PortLedView portLedView = new PortLedView(model);
      portLedView.setPortStatusModel(statusModels[j]);

      Rectangle r = USBLedBounds[i];
      portLedView.setBounds(r.x, r.y, r.width, r.height);
      add(portLedView);
      usbLedViews[i] = portLedView;

      //Create the module views.
      model3 = PortModuleImageModelFactory.getInstance(shapes[j]);
      model3.loadImages(urlCodeBase);
      moduleViews[j] = new PortModuleView(model3);
      moduleViews[j].setPortStatusModel(statusModels[j]);

      r = moduleBounds[j];
      moduleViews[j].setBounds(r.x, r.y, r.width, r.height);
      // USB module views get no mouse listener, so clicks on them are not handled.
      add(moduleViews[j]);
    }

    // hold onto the port models for later.
    switchParser.setPortStatusModels(statusModels);
  }

  /**
   * Passes a changed connected state on to the child views and repaints.
   */
  public synchronized void modelChanged(SwitchEvent e) {
    boolean repaint = false;
    boolean connected = switchModel.isConnected();

    Debug.print(">>>>SwitchView:modelChanged(parse) for " +
        switchPosition);

    // check the connected status.
    if (this.connected != connected) {
      Debug.print(">>>>SwitchView:connected different for " +
          switchPosition);
      // The previous state is kept in wasConnected before the new value is stored.
      wasConnected = this.connected;
      this.connected = connected;

      //Display what needs to be displayed or not.
      if (ledViews != null) {
        // Child views skip painting while disconnected, so they must all learn the new state
        // before the repaint below.
        for (int i = 0; i < ledViews.length; i++) {
          ledViews[i].setConnected(this.connected);
        }
      }
      if (moduleViews != null) {
        for (int i = 0; i < moduleViews.length; i++) {
          moduleViews[i].setConnected(this.connected);
        }
      }
      if (switchStatusLedViews != null) {
        for (int i = 0; i < switchStatusLedViews.length; i++) {
          switchStatusLedViews[i].setConnected(this.connected);
        }
      }
      if (switchPowerLedViews != null) {
        for (int i = 0; i < switchPowerLedViews.length; i++) {
          switchPowerLedViews[i].setConnected(this.connected);
        }
      }
      if (speedLedViews != null) {
        for (int i = 0; i < speedLedViews.length; i++) {
          speedLedViews[i].setConnected(this.connected);
        }
      }
      if (usbLedViews != null) {
        for (int i = 0; i < usbLedViews.length; i++) {
          usbLedViews[i].setConnected(this.connected);
        }
      }
      if (ethernetSpeedLedViews != null) {
        for (int i = 0; i < ethernetSpeedLedViews.length; i++) {
          if (ethernetSpeedLedViews[i] != null) {
            ethernetSpeedLedViews[i].setConnected(this.connected);
          }
        }
      }
      if (ethernetStatusLedViews != null) {
        for (int i = 0; i < ethernetStatusLedViews.length; i++) {
          if (ethernetStatusLedViews[i] != null) {
            ethernetStatusLedViews[i].setConnected(this.connected);
          }
        }
      }
      repaint = true;
    }

    revalidate();
    // Revalidate and repaint run on every event, even when the connected state did not change.
    repaint();
  }

}

/*
 * Holds what is shown for one switch blade: its network addresses, firmware versions, LED and
 * health states, connection flag, and an array of per-port models whose size depends on the blade
 * id. Several setters raise a dirty flag. A later dataChanged(event) call passes the event to each
 * port model, then fires one ModelChangeEvent if anything changed since the last fire. The model
 * registers as a switch alert listener when built, so connection changes arrive through
 * modelChanged.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.BladeId;
import com.obroren.wtcommon.debug.WTLoggerFactory;

public class BladeModel extends ModelChangeBase implements ParseModel, SwitchAlertListener {
  /**
   * Starts true, so the first dataChanged(event) call fires a model change even if no setter has
   * run; it is cleared each time an event is fired.
   */
  private transient boolean dataChanged = true;
  private static Logger logger = WTLoggerFactory.getLogger(BladeModel.class);
  private boolean connected;
  private int portCount = 0;
  private int bladeNum = 0;
  private int bladeId = 0;
  private String blEtherIP = "";
  private String blEtherGwIP = "";
  private String blEtherMask = "";
  private String blEtherIPV6 = "";
  private String blEtherGwIPV6 = "";
  private String CPPrimaryVersion = "";
  private String CPSecondaryVersion = "";
  /**
   * Always one of STATE_ABSENT, STATE_FAULTY or STATE_NOMINAL, because setBladeState rejects any
   * other value.
   */
  private int bladeState = STATE_ABSENT;
  private int attnLedState = LedState.SOLID_BLACK;
  private int usbPowerLedState = LedState.SOLID_BLACK;
  private int powerLedState = LedState.SOLID_GREEN;
  private int activeLedState = LedState.SOLID_BLACK;
  /**
   * Starts empty so getPortCount and the forwarding loop work before setBladeId is called; a blade
   * id change replaces the whole array rather than resizing it.
   */
  private PortStatusModel[] portStatusModels = new PortStatusModel[0];
  private String fosBladeState = "ABSENT";
  public static final int STATE_ABSENT = 0;
  public static final int STATE_FAULTY = 1;
  public static final int STATE_NOMINAL = 2;
  private String bladeHAState = "Standby";

  /**
   * Copies the shared alert model's current connection state, so the blade starts in step with the
   * switch without waiting for the next alert.
   */
  public BladeModel(int bladeNum) {
    this.bladeNum = bladeNum;
    SwitchAlertModel instance = SwitchAlertModel.getInstance();
    instance.addSwitchAlertListener(this);
    this.connected = instance.isConnected();
  }

  /**
   * Null slots are skipped, so one empty entry does not stop the remaining port models from
   * getting the event.
   */
  private void elementDataChanged(ParseModel[] models, ParseEvent event) {
    for (int i = 0; i < models.length; i++) {
      if (models[i] == null) {
        continue;
      }
      models[i].dataChanged(event);
    }
  }

  public void dataChanged(ParseEvent event) {
    logger.debug(">>>>dataChanged for blade " + getBladeNum(), new Object[0]);
    logger.debug(">>>>dataChanged is " + dataChanged, new Object[0]);
    // Port models are refreshed on every call, whether or not this blade itself is dirty.
    if (portStatusModels != null)
      elementDataChanged(portStatusModels, event);
    // Because the flag is cleared before firing, repeated calls with no setter in between fire at
    // most once.
    if (dataChanged) {
      dataChanged = false;
      fireModelChanged(new ModelChangeEvent(this));
    }
  }

  public int getBladeNum() {
    return bladeNum;
  }

  public int getBladeId() {
    return bladeId;
  }

  private void createPortStatusModels(int count) {
    logger.debug("creating port status model for blade " + bladeNum + "=" + count, new Object[0]);
    portStatusModels = new PortStatusModel[count];
    for (int i = 0; i < count; i++) {
      portStatusModels[i] = new PortStatusModel(bladeNum, i);
    }
  }

  /**
   * An unchanged id returns early and keeps the existing port models. Otherwise the id's category
   * picks the port count; for example, an edge blade whose hardware capability reports 16 ports
   * per blade gets 16 new models numbered 0 to 15.
   */
  public synchronized void setBladeId(int bladeId) {
    if (this.bladeId == bladeId) {
      return;
    }
    this.bladeId = bladeId;
    if (BladeId.isEmpty(this.bladeId)) {
      createPortStatusModels(0);
    }
    else if (BladeId.isCP(this.bladeId)) {
      // blade ids 50 and 46 carry two ports, other CP blades one
      if ((this.bladeId == 50) || (this.bladeId == 46)) {
        createPortStatusModels(2);
      }
      else {
        createPortStatusModels(1);
      }
    }
    else if (BladeId.isEdge(this.bladeId)) {
      // If the capability lookup throws, the error is logged and the previous port models stay,
      // but the new id is kept and the model is still marked changed.
      try {
        createPortStatusModels(SwitchHAMonitor.getHardwareCapWrapper().getPortsPerBlade(this.bladeId));
      }
      catch (Exception exception) {
        logger.error("Error occurred while setting the BLADE ID={0}", new Object[] {
          new Integer(bladeId)
        });
      }
    }
    else {
      // An id matching no category also leaves the old port models in place.
      logger.info("what is this bladeId? " + this.bladeId, new Object[0]);
    }
    dataChanged = true;
  }

  /**
   * An empty address is overwritten in the field with "None", so after setBladeEtherIP("") this
   * and later calls return "None"; the other address getters behave the same way.
   */
  public String getEtherIp() {
    if (blEtherIP.equals("")) {
      blEtherIP = "None";
    }
    return this.blEtherIP;
  }

  /**
   * Does not set dataChanged, so listeners see a new address only with the next event fired for
   * another reason.
   */
  public void setBladeEtherIP(String blEtherIP) {
    this.blEtherIP = blEtherIP;
  }

  public String getBladeEtherMask() {
    if (blEtherMask.equals("")) {
      blEtherMask = "None";
    }
    return this.blEtherMask;
  }

  public void setBladeEtherMask(String blEtherMask) {
    this.blEtherMask = blEtherMask;
  }

  public String getEtherGwIP() {
    if (blEtherGwIP.equals("")) {
      blEtherGwIP = "None";
    }
    return this.blEtherGwIP;
  }

  public void setBladeEtherGwIP(String blEtherGwIP) {
    this.blEtherGwIP = blEtherGwIP;
  }

  public String getblEtherIPV6() {
    if (blEtherIPV6.equals("")) {
      blEtherIPV6 = "None";
    }
    return this.blEtherIPV6;
  }

  public void setblEtherIPV6(String blEtherIPV6) {
    this.blEtherIPV6 = blEtherIPV6;
  }

  public String getblEtherGwIPV6() {
    if (blEtherGwIPV6.equals("")) {
      blEtherGwIPV6 = "None";
    }
    return this.blEtherGwIPV6;
  }

  public void setblEtherGwIPV6(String blEtherGwIPV6) {
    // A single space is stored as "None" at once; an empty string is stored as is and becomes
    // "None" on the next getblEtherGwIPV6 call.
    if (blEtherGwIPV6.equals(" ")) {
      blEtherGwIPV6 = "None";
    }
    this.blEtherGwIPV6 = blEtherGwIPV6;
  }

  public String getPrimaryVersion() {
    return this.CPPrimaryVersion;
  }

  public void setPrimaryVersion(String cPPrimaryVersion) {
    this.CPPrimaryVersion = cPPrimaryVersion;
  }

  public String getSecondaryVersion() {
    return this.CPSecondaryVersion;
  }

  public void setSecondaryVersion(String cPSecondaryVersion) {
    this.CPSecondaryVersion = cPSecondaryVersion;
  }

  /**
   * Taken from the port model array, so it is 0 until setBladeId assigns a blade type that has
   * ports.
   */
  public int getPortCount() {
    return portStatusModels.length;
  }

  /**
   * Returns the internal array itself, holding the same objects that dataChanged updates.
   */
  public PortStatusModel[] getPortStatusModels() {
    return portStatusModels;
  }

  /**
   * An index outside 0 to getPortCount() - 1 throws ArrayIndexOutOfBoundsException.
   */
  public PortStatusModel getPortStatusModels(int index) {
    return portStatusModels[index];
  }

  public void setConnected(boolean connected) {
    if (this.connected == connected) {
      return;
    }
    this.connected = connected;
    dataChanged = true;
  }

  public boolean isConnected() {
    return connected;
  }

  /**
   * A disconnect whose reason code is 1 is ignored and connected keeps its value; any other alert
   * copies the alert model's state through setConnected.
   */
  public void modelChanged(SwitchAlertEvent switchalertevent) {
    SwitchAlertModel switchalertmodel = (SwitchAlertModel) switchalertevent.getSource();
    if ((!switchalertmodel.isConnected()) && (switchalertmodel.getDisconnectedReason() == 1)) {
      return;
    }
    setConnected(switchalertmodel.isConnected());
  }

  public void setPowerLedState(int powerLedState) {
    if (this.powerLedState == powerLedState) {
      return;
    }
    // Only values 0 to 8 are accepted; any other value is dropped without marking the model
    // changed.
    switch (powerLedState) {
      case 8:
      case 7:
      case 6:
      case 5:
      case 3:
      case 2:
      case 1:
      case 0:
      case 4:
        this.powerLedState = powerLedState;
        dataChanged = true;

    }
  }

  public int getPowerLedState() {
    return powerLedState;
  }

  public void setAttnLedState(int attnLedState) {
    if (this.attnLedState == attnLedState) {
      return;
    }
    // Same 0 to 8 filter as the power LED.
    switch (attnLedState) {
      case 8:
      case 7:
      case 6:
      case 5:
      case 3:
      case 2:
      case 1:
      case 0:
      case 4:
        this.attnLedState = attnLedState;
        dataChanged = true;

    }
  }

  public int getAttnLedState() {
    return attnLedState;
  }

  public void setUSBPowerLedState(int attnLedState) {
    if (this.usbPowerLedState == attnLedState) {
      return;
    }
    // Only 8 and 3 are accepted here, a narrower set than the power and attention LEDs allow.
    switch (attnLedState) {
      case 8:
      case 3:
        this.usbPowerLedState = attnLedState;
        dataChanged = true;

    }
  }

  public int getUSBPowerLedState() {
    return usbPowerLedState;
  }

  public void setActiveLedState(int activeLedState) {
    if (this.activeLedState == activeLedState) {
      return;
    }
    // Only 8 and 9 are accepted; anything else keeps the previous state.
    switch (activeLedState) {
      case 8:
      case 9:
        this.activeLedState = activeLedState;
        dataChanged = true;
    }
  }

  public int getActiveLedState() {
    return activeLedState;
  }

  public void setBladeState(int bladeState) {
    if (this.bladeState == bladeState) {
      return;
    }
    switch (bladeState) {
      case STATE_ABSENT:
      case STATE_FAULTY:
      case STATE_NOMINAL:
        this.bladeState = bladeState;
        dataChanged = true;
        break;
      default:
        break;
    }
  }

  public int getBladeState() {
    return bladeState;
  }

  /**
   * Marks the model changed on every call, even when the string is the same, so the next
   * dataChanged event always fires.
   */
  public void setFosBladeState(String fosBladeState) {
    this.fosBladeState = fosBladeState;
    dataChanged = true;
  }

  public String getFosBladeState() {
    return fosBladeState;
  }

  public String getBladeHaState() {
    return this.bladeHAState;
  }

  /**
   * Like the address and version setters, this does not set dataChanged.
   */
  public void setBladeHaState(String bladeHAState) {
    this.bladeHAState = bladeHAState;
  }

}

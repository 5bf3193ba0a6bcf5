/*
 * Shows one switch's attributes as a list of labelled rows and keeps them current. The constructor
 * reads whether Access Gateway mode is on, and init uses that flag and the admin domain ID to
 * choose which rows join the property model. The rows are then placed in a property panel. Each
 * refresh, whether from the constructor, a model change or a switch time change, is posted to the
 * Swing event dispatch thread. Setters write row values, and one fireModelChanged at the end makes
 * the list redraw. destroy removes the panel from the switch time handler's listeners.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.IPUtil;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.util.SwitchUtil;

import java.awt.BorderLayout;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class VerticalSwitchInfoPanel extends InfoPanel {
    /**
     * Seeded from the handler at construction; switchTimeInfoChanged and each refresh in
     * setValuesFromModel overwrite it.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();

  /**
   * Built in init; every setter writes into a Property that this model holds, and updates are
   * followed by fireModelChanged on it.
   */
  private DefaultPropertyModel propertyModel;

    // Creating all the properties to be displayed in the panel
    private Property polledAtProp = new Property("Last updated at", 
                                                 "Uninitialized");
    private Property switchNameProp = new Property("Name",
                                                   "Uninitialized", 
                                                   "Switch name", 
                                                   "Switch");
    /**
     * Starts with the description for state 4 and keeps whatever text it last had while the model
     * reports state -1.
     */
    private Property switchStatusProp = 
      new Property("Status", SwitchModel.getSwitchStateDesc(4), 
                   "Switch status", 
                   "Switch");
    private Property fabricOsVersionProp =
      new Property("Fabric OS version", 
      		   "Uninitialized", 
                                                       "FOS version", 
                                                       "Switch");
    private Property domainIdProp =
      new Property("Domain ID",
      		   "Uninitialized", 
                                              "Domain ID",
                                              "Switch");
    private Property wwnProp = 
      new Property("WWN", "Uninitialized", 
                   "Switch World wide name",
                   "Switch");
    private Property switchTypeProp = 
      new Property("Type", "Uninitialized",
                                                "Switch Type",
                                                "Switch");
    private Property roleProp =
      new Property("Role", "Uninitialized",
                     "Switch Role",
                                          "Switch");
    /**
     * Its text is fixed at construction with no setter, and init adds it only in Access Gateway
     * mode, in place of the role row.
     */
    private Property switchModeProp = 
      new Property("Mode", "Access Gateway Mode", "Switch Mode", 
                   "Switch");
    private Property ethernetIPProp =
      new Property("Ethernet IPv4", "Uninitialized",
                                                       "Switch ethernet address",
                                                       "Ethernet");
    private Property ethernetIPv6Prop =
      new Property("Ethernet IPv6", "Uninitialized",
                   "Switch ethernet IPv6 address",
                   "Ethernet");
    private Property ethernetMaskProp =
      new Property("Ethernet IPv4 netmask", "Uninitialized",
                                                        "Switch ethernet netmask",
                                                        "Ethernet");
    private Property gatewayIPProp =
      new Property("Ethernet IPv4 gateway", 
                   "Uninitialized",
                   "Switch ethernet gateway",
                   "Ethernet");
    private Property fcnetIPProp =
      new Property("FC IPv4", 
                   "Uninitialized",
                   "FC IP address",
                   "FC");
    private Property fcnetMaskProp =
      new Property("FC IPv4 netmask", 
                   "Uninitialized",
                   "FC netmask",
                   "FC");
    /**
     * Keeps this text until setCurrentZone is called; init leaves the row out in Access Gateway
     * mode and for admin domain 255.
     */
    private Property currentConfigValueProp = 
      new Property("Effective configuration", 
                   "No configuration in effect",
                   "Effective zone configuration",
                   "Zone");
    private Property manufacturerSerialProp = 
      new Property("Manufacturer serial number", 
      		   "Uninitialized",
                   "Manufacturer serial number",
                   "Other");
    private Property supplierSerialProp = 
      new Property("Supplier serial number", 
      		   "Uninitialized",
                   "Supplier serial number",
                   "Other");
    private Property licenseIDProp = 
      new Property("License ID",
                                       "Uninitialized",
                                       "License ID",
                                       "Other");
    /**
     * Neither this row nor the bay ID row is added in init; setValuesFromModel appends each one
     * only when the switch reports a value other than NOT_AVAILABLE.
     */
    private Property chassisServiceTagProp = 
            new Property("Chassis service tag",
                         "Uninitialized",
                         "Chassis service tag",
                         "Other");
    private Property bayIDProp = 
            new Property("Bay ID",
                                     "Uninitialized",
                                     "Bay ID",
                                     "Other");

    JPanel switchInfoDetailPanel = null;
    /**
     * The model passed to the constructor, used for the first fill in init; later refreshes use
     * the model carried by each SwitchEvent instead.
     */
    SwitchModel model = null;
    /**
     * Never null after setCurrentZone, which replaces null with two spaces.
     */
    String currentZone = " ";
    private boolean isAGEnabled = false;

  /**
   * isAGEnabled must be read before init, because init picks rows by it; the field initializers
   * have already created every Property by the time this body runs.
   */
  public VerticalSwitchInfoPanel(SwitchModel model) {
    this.model = model;
    this.isAGEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
    this.init();
   
    this.setSize(150, 300);
  }
    
    private void init() {
        propertyModel = new DefaultPropertyModel();
        propertyModel.addProperty(polledAtProp);
        propertyModel.addProperty(switchNameProp);
        propertyModel.addProperty(switchStatusProp);
        propertyModel.addProperty(fabricOsVersionProp);
        // In Access Gateway mode the domain ID, role and both FC IPv4 rows are left out, and the
        // mode row is shown instead of the role row.
        if(!isAGEnabled) {
        	propertyModel.addProperty(domainIdProp);
        }
        propertyModel.addProperty(wwnProp);
        propertyModel.addProperty(switchTypeProp);
        if(!isAGEnabled) {
        	propertyModel.addProperty(roleProp);
        } else {
        	propertyModel.addProperty(switchModeProp);
        }
        propertyModel.addProperty(ethernetIPProp);
        propertyModel.addProperty(ethernetMaskProp);
        propertyModel.addProperty(gatewayIPProp);
        propertyModel.addProperty(ethernetIPv6Prop);
        if(!isAGEnabled) {
            propertyModel.addProperty(fcnetIPProp);
            propertyModel.addProperty(fcnetMaskProp);
        }
        
     // Stays -1 if the access context lookup throws; -1 is not 255, so in that case the effective
     // configuration row is still added unless Access Gateway mode is on.
     int adId = -1;
     try {
          adId = AccessController.getContext().getADContext().getADId();
      } catch(Exception ex) { }
     
        // the effective configuration is left out in AG mode and for AD 255
        if (!isAGEnabled && adId != 255) {
            propertyModel.addProperty(currentConfigValueProp);
       	}
        propertyModel.addProperty(manufacturerSerialProp);
        propertyModel.addProperty(supplierSerialProp);
        propertyModel.addProperty(licenseIDProp);
        // Displays propertyModel, so rows added to or removed from the model later, as
        // setValuesFromModel does, change what the panel shows.
        BPropertyPanel panel = 
                new BPropertyPanel(propertyModel, null, 
                                   1, null, false);
        
        // Only queues a task on the event dispatch thread, so the row values are filled in after
        // init returns, not during it.
        setValuesFromModel(model);
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
        // Clears any existing children so the property panel is the only component in the centre
        // of the border layout.
        this.removeAll();
        this.setLayout(new BorderLayout());
        this.add(panel, BorderLayout.CENTER);

        setValuesFromModel(model);
        SwitchTimeInfoHandler swTimeHandler = SwitchTimeInfoHandler.getInstance();
        swTimeHandler.addSwitchTimeInfoListener(this);
    }

    /**
     * Keeps the new time string; the shown timestamp is then taken from the local calendar by
     * updateSwitchTimeDisplay, and the long and time zone values are not used here.
     */
    @Override
    public void switchTimeInfoChanged(String newSwitchTime, long switchTimeInLong, TimeZone switchTimeZone) {
        this.switchTime = newSwitchTime;
        updateSwitchTimeDisplay(switchTime);
    }

    /**
     * Posts the work so that the row update and fireModelChanged run on the event dispatch thread,
     * whichever thread delivers the time change.
     */
    public void updateSwitchTimeDisplay(String newSwitchTime) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setPolledAt(IPUtil.getTime(GregorianCalendar.getInstance()));
            
              propertyModel.fireModelChanged();
            }
        });
    }

    /**
     * The stored value is the current calendar time formatted by IPUtil.getTime at the moment of
     * the call.
     */
    public void setPolledAt(String polledAt) {
        polledAtProp.setValue(IPUtil.getTime(GregorianCalendar.getInstance()));
    }

    /**
     * Unlike the other setters, defers the write to the event dispatch thread; switchName is final
     * so the anonymous Runnable can capture it.
     */
    public void setSwitchName(final String switchName) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                switchNameProp.setValue(switchName);
            }
        });
    }

    /**
     * Like most setters here, writes the row directly and fires nothing; the change shows after
     * the next fireModelChanged on propertyModel.
     */
    public void setSwitchStatus(String status) {
        switchStatusProp.setValue(status);
    }

    public void setFabricOsVersion(String version) {
        fabricOsVersionProp.setValue(version);
    }

    public void setDomainId(String domainId) {
        domainIdProp.setValue(domainId);
    }

    public void setEthernetMask(String mask) {
        ethernetMaskProp.setValue(mask);
    }

    public void setEthernetId(String ip) {
        ethernetIPProp.setValue(ip);
    }
    
    /**
     * Null is checked first so equals and length are never called on null. Example: null, "" and
     * "::" all display as None, while "fe80::1" is stored unchanged.
     */
    public void setEthernetIdv6(String ipv6) {
        if (ipv6 == null || ipv6.equals("::") || ipv6.length() == 0) {
            ethernetIPv6Prop.setValue("None");
        } else {
            ethernetIPv6Prop.setValue(ipv6);
        }
        
        
    }

    public void setFcIP(String ip) {
        fcnetIPProp.setValue(getIPAddress(ip));
    }

    private String getIPAddress(String address) {
      
        if (address != null) {
            if (address.trim().equals("0.0.0.0")) {
                return "None";
            }
        }
      
        return address;
    }

    public void setFcMask(String mask) {
        fcnetMaskProp.setValue(getIPAddress(mask));
    }


    public void setGetewayIP(String ip) {
        gatewayIPProp.setValue(ip);
    }


    public void setWWN(String wwn) {
        wwnProp.setValue(wwn);
    }

    public void setMSerial(String serial) {
        manufacturerSerialProp.setValue(serial);
    }

    public void setSSerial(String serial) {
        supplierSerialProp.setValue(serial);
    }

    public void setLicenseID(String licenseId) {
        licenseIDProp.setValue(licenseId);
    }


    public void setChassisServiceTag(String serviceTag) {
        chassisServiceTagProp.setValue(serviceTag);
    }
    

    public void setBayID(String bayId) {
        bayIDProp.setValue(bayId);
    }

    public void setRole(String role) {
        roleProp.setValue(role);
    }
    
    /**
     * A null zone becomes two spaces both in the stored field and in the effective configuration
     * row.
     */
    @Override
    public void setCurrentZone(String currentZone) {
        this.currentZone = currentZone;
        if (this.currentZone == null) {
            this.currentZone = "  ";
        }
        currentConfigValueProp.setValue(this.currentZone);
    }
    
    private String getCurrentZoneConfig() {
        return currentZone; 
    }

    /**
     * The whole refresh runs as one task on the event dispatch thread and ends with a single
     * fireModelChanged, so the list redraws once per refresh.
     */
    @Override
    protected void setValuesFromModel(final SwitchModel switchModel) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Takes the handler's latest switch time so switchTime follows each refresh as
                // well as time change events.
                if (SwitchTimeInfoHandler.getInstance() != null) {
                    switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
                }
                setSwitchName(switchModel.getSwitchName());

                // Get the status of the switch
                if (switchModel.getSwitchState() != -1) {
                    setSwitchStatus(SwitchModel.getSwitchStateDesc(switchModel.getSwitchState()));
                }
                setFabricOsVersion(switchModel.getFirmware());
                setDomainId(switchModel.getDomainName());
                setEthernetId(switchModel.getEtherIp());
                setEthernetIdv6(switchModel.getEtherIpv6());
                setEthernetMask(switchModel.getEtherNetmask());
                setFcIP(switchModel.getFcIp());
                setFcMask(switchModel.getFcNetmask());
                setGetewayIP(switchModel.getEtherGatewayIp());
                setWWN(switchModel.getMorphedWorldName());
                setMSerial(switchModel.getSerialNo());
                setSSerial(switchModel.getSuppSN());
                setLicenseID(switchModel.getLicenseId());
                setChassisServiceTag(switchModel.getChassisServiceTag());
                setBayID(switchModel.getBayId());
                setRole(switchModel.getRole());
                String switchType = SwitchUtil.getSwitchType(switchModel);
                switchTypeProp.setValue(switchType);
                final String time = IPUtil.getTime(GregorianCalendar.getInstance());
                setPolledAt(time.substring(time.indexOf(" ", 2), time.length()));
                // Both optional rows are removed first so repeated refreshes never add them twice.
                // Each one is appended again at the end of the list only when its value is not
                // NOT_AVAILABLE, in any letter case. Example: a bay ID of "not_available" keeps
                // the bay row out, while "3" sets it and adds it back.
                propertyModel.removeProperty(bayIDProp);
                propertyModel.removeProperty(chassisServiceTagProp);
                if (!"NOT_AVAILABLE".equalsIgnoreCase(switchModel.getBayId())) {
                    setBayID(switchModel.getBayId());
                    propertyModel.addProperty(bayIDProp);
                }
                if (!"NOT_AVAILABLE".equalsIgnoreCase(switchModel.getChassisServiceTag())) {
                    setChassisServiceTag(switchModel.getChassisServiceTag());
                    propertyModel.addProperty(chassisServiceTagProp);
                }
                
                propertyModel.fireModelChanged();
            }
        });
    }

    @Override
    public void modelChanged(SwitchEvent e) {
        SwitchModel model = (SwitchModel)e.getSource();
        setValuesFromModel(model);
    }

    @Override
    public void destroy() {
        // Undoes both registrations; init registers this panel twice.
        SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
        SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
    }

  
}

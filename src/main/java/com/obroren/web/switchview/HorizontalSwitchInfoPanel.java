/*
 * Shows a switch's details as a grouped property sheet that a BPropertyPanel renders. The
 * constructor reads the access-gateway, FCS, interoperability and virtual-fabric flags, then
 * initProperty builds propertyModel in a SwingWorker, using those flags to choose which rows to
 * include, and adds the panel to the layout when that worker finishes. setValuesFromModel starts a
 * second worker that first waits for the property-building worker, then in its finished step
 * copies the SwitchModel's values into the rows, adds or removes the optional rows and fires
 * fireModelChanged once. The panel listens to SwitchTimeInfoHandler for the polled time until
 * destroy unregisters it, and modelChanged rebuilds the row set when the FCS state flips.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.IPUtil;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.ModeContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.SwitchUtil;

import java.awt.BorderLayout;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Also acts as the switch-time listener: init registers this object with SwitchTimeInfoHandler so
 * switchTimeInfoChanged is called back, and destroy must be called to unregister it.
 */
public class HorizontalSwitchInfoPanel extends InfoPanel
{

    private static Logger logger = WTLoggerFactory.getLogger(HorizontalSwitchInfoPanel.class);
    /**
     * Seeded from the handler at construction; switchTimeInfoChanged and setValuesFromModel's
     * worker overwrite it, the latter with getLatestSwitchTime or an empty string when no handler
     * instance exists.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
    private DefaultPropertyModel propertyModel;

    /**
     * Group names passed to each Property so the panel can gather rows under headings;
     * polledAtProp is built without a group or description.
     */
    private static final String GROUP_SWITCH = "Switch";
    private static final String GROUP_FCS = "FCS";
    private static final String GROUP_ETHERNET = "Ethernet";
    private static final String GROUP_FC = "FC";
    private static final String GROUP_ZONE = "Zone";
    private static final String GROUP_OTHER = "Other";
    private static final String GROUP_RNID = "RNID";
    private Property polledAtProp = new Property("Last updated at", "Uninitialized");
    private Property switchNameProp = new Property("Name", "Uninitialized", "Switch name", GROUP_SWITCH);
    /**
     * The initial status text comes from SwitchModel.getSwitchStateDesc for state 4 until the
     * first model load replaces it.
     */
    private Property switchStatusProp = new Property("Status", SwitchModel.getSwitchStateDesc(4), "Switch status", GROUP_SWITCH);
    private Property fabricOsVersionProp = new Property("Fabric OS version", "Uninitialized", "FOS version", GROUP_SWITCH);
    private Property domainIdProp = new Property("Domain ID", "Uninitialized", "Domain ID", GROUP_SWITCH);
    private Property wwnProp = new Property("WWN", "Uninitialized", "Switch World wide name", GROUP_SWITCH);
    private Property switchTypeProp = new Property("Type", "Uninitialized", "Switch Type", GROUP_SWITCH);
    private Property roleProp = new Property("Role", "Uninitialized", "Switch Role", GROUP_SWITCH);
    /**
     * These two rows start with fixed text. switchModeProp is shown only in access-gateway mode
     * and no setter changes it, while interopProp stays Off until setValuesFromModel maps the
     * model's interop code.
     */
    private Property switchModeProp = new Property("Mode", "Access Gateway Mode", "Switch Mode", GROUP_SWITCH);
    private Property interopProp = new Property("Interoperability Mode", "Off", "Interoperability Mode", GROUP_SWITCH);
    private Property fcsEnabledProp = new Property("FCS Enabled", "Uninitialized", "Active FCS policy enabled", GROUP_FCS);
    private Property fcsPrimaryProp = new Property("FCS Primary Switch", "Uninitialized", "Switch is FCS primary", GROUP_FCS);
    private Property ethernetIPProp = new Property("Ethernet IPv4", "Uninitialized", "Switch ethernet IPv4 address", GROUP_ETHERNET);
    private Property ethernetIPv6Prop = new Property("Ethernet IPv6", "Uninitialized", "Switch ethernet IPv6 address", GROUP_ETHERNET);
    private Property ethernetMaskProp = new Property("Ethernet IPv4 netmask", "Uninitialized", "Switch ethernet IPv4netmask", GROUP_ETHERNET);
    private Property gatewayIPProp = new Property("Ethernet IPv4 gateway", "Uninitialized", "Switch ethernet IPv4 gateway", GROUP_ETHERNET);
    private Property fcnetIPProp = new Property("IPFC IPv4", "Uninitialized", "IPFC IPv4 address", GROUP_FC);
    private Property fcnetMaskProp = new Property("IPFC IPv4 netmask", "Uninitialized", "IPFC IPv4 netmask", GROUP_FC);
    private Property currentConfigValueProp = new Property("Effective configuration", "No configuration in effect", "Effective zone configuration", GROUP_ZONE);
    private Property manufacturerSerialProp = new Property("Manufacturer serial number", "Uninitialized", "Manufacturer serial number", GROUP_OTHER);
    private Property supplierSerialProp = new Property("Supplier serial number", "Uninitialized", "Supplier serial number", GROUP_OTHER);
    private Property licenseIDProp = new Property("License ID", "Uninitialized", "License ID", GROUP_OTHER);
    /**
     * chassisServiceTagProp and bayIDProp are never added by initProperty; setValuesFromModel adds
     * each only when the model reports a value other than NOT_AVAILABLE.
     */
    private Property chassisServiceTagProp = new Property("Chassis service tag", "Uninitialized", "Chassis service tag", GROUP_OTHER);
    private Property bayIDProp = new Property("Bay ID", "Uninitialized", "Bay ID", GROUP_OTHER);

    private Property rnidTypeProp = new Property("Type", "Uninitialized", "Type", GROUP_RNID);
    private Property rnidModelProp = new Property("Model", "Uninitialized", "Model", GROUP_RNID);
    private Property rnidSeqNumProp = new Property("Sequence number", "Uninitialized", "Sequence number", GROUP_RNID);
    private Property rnidTagProp = new Property("Tag", "Uninitialized", "Tag", GROUP_RNID);
    private Property rnidInsistentDIDModeProp = new Property("Insistent Domain ID Mode", "Uninitialized", "Insistent Domain ID Mode", GROUP_RNID);
    private Property rnidManufacturerProp = new Property("Manufacturer", "Uninitialized", "Manufacturer", GROUP_RNID);
    private Property rnidManufacturerPlantProp = new Property("Manufacturer Plant", "Uninitialized", "Manufacturer Plant", GROUP_RNID);
    /**
     * modelTypeProp is also left out of initProperty and is added only by setValuesFromModel for a
     * positive numeric model type; the three rows after it are added only when virtual fabrics are
     * enabled.
     */
    private Property modelTypeProp = new Property("Model Type", "Uninitialized", "Model Type", GROUP_SWITCH);
    private Property baseSwitchProp = new Property("Base Switch", "Uninitialized", "Base Switch", GROUP_SWITCH);
    private Property defaultSwitchProp = new Property("Default Switch", "Uninitialized", "Default Switch", GROUP_SWITCH);
    private Property lfEnabledProp = new Property("Allow XISL Use", "Uninitialized", "Allow XISL Use", GROUP_SWITCH);

    
    JPanel switchInfoDetailPanel = null;
    SwitchModel model = null;
    /**
     * Last value given to setCurrentZone; it starts as one space, and a null zone becomes two
     * spaces.
     */
    String currentZone = " ";

    /**
     * Set in the constructor; only isFCSEnabled is refreshed later, by modelChanged. The
     * access-gateway, interop and virtual-fabric flags therefore fix the row set for the panel's
     * lifetime, apart from the interop row, which setValuesFromModel adds or removes on its own.
     */
    private boolean isAGEnabled = false;
    private boolean isFCSEnabled = false;
    private boolean interopEnabled = false;
    private boolean isVFEnabled = false;
    private ModeContext modeCtx;
    private BPropertyPanel propertyPanel;
    /** The worker of the last initProperty call, which builds propertyModel. */
    private SwingWorker propertyWorker;
        
    /**
     * The flags are read before init because initProperty's worker uses them to choose which rows
     * to build.
     */
    public HorizontalSwitchInfoPanel(SwitchModel model)
    {     
        logger.info("Initializing the HorizontalSwitchInfoPanel");
        this.model = model;
        
        AdvSwitchFactory.getInstance().getSwitch(false);
        isAGEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
        isFCSEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isFCSEnabled();
        modeCtx = AccessController.getContext().getModeContext();
        interopEnabled = modeCtx.isInteropEnabled();
        isVFEnabled = AccessController.getContext().getSessionContext().isVFEnabled();
        // init starts both workers and registers the listener. The property panel is attached only
        // later, when initProperty's worker finishes, so setSize runs before that.
        init();
        setSize(600, 100);
    }

    /**
     * Order matters: initProperty must assign propertyWorker before setValuesFromModel starts,
     * because the latter's worker blocks on it before propertyModel is touched.
     */
    private void init()
    {
        initProperty();
        setValuesFromModel(model);
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    /**
     * Create the property model and add the properties to the model. Will create
     * the BPropertyPanel based on the created property model.
     */
    private void initProperty()
    {

        // construct builds a fresh DefaultPropertyModel and BPropertyPanel and replaces both
        // fields, so a rebuild from modelChanged discards the old rows and their panel.
        SwingWorker worker = new SwingWorker() {

            public Object construct()
            {

                propertyModel = new DefaultPropertyModel();
                propertyModel.addProperty(polledAtProp);
                propertyModel.addProperty(switchNameProp);
                propertyModel.addProperty(switchStatusProp);
                propertyModel.addProperty(fabricOsVersionProp);

                // In access-gateway mode the domain ID, role, interop, IPFC,
                // effective-configuration and RNID rows are left out, and the Mode row takes the
                // place of Role.
                if (!isAGEnabled)
                {
                    propertyModel.addProperty(domainIdProp);
                }

                propertyModel.addProperty(wwnProp);
                propertyModel.addProperty(switchTypeProp);
                if (!isAGEnabled)
                {
                    propertyModel.addProperty(roleProp);
                }
                else
                {
                    propertyModel.addProperty(switchModeProp);
                }

                if (interopEnabled && !isAGEnabled)
                {
                    propertyModel.addProperty(interopProp);
                }

                // The FCS rows appear only while FCS is enabled; modelChanged rebuilds the model
                // when that flag changes, so these rows follow it.
                if (isFCSEnabled)
                {
                    propertyModel.addProperty(fcsEnabledProp);
                    propertyModel.addProperty(fcsPrimaryProp);
                }

                propertyModel.addProperty(ethernetIPProp);
                propertyModel.addProperty(ethernetMaskProp);
                propertyModel.addProperty(gatewayIPProp);
                //--V6 IP
                propertyModel.addProperty(ethernetIPv6Prop);
               

                if (!isAGEnabled)
                {
                    propertyModel.addProperty(fcnetIPProp);
                    propertyModel.addProperty(fcnetMaskProp);
                }

                // If reading the AD context throws, the error is logged and adId stays -1. That
                // value passes the 255 test below, so the effective-configuration row is still
                // added outside access-gateway mode.
                int adId = -1;
                try
                {
                    adId = AccessController.getContext().getADContext().getADId();
                }
                catch (Exception e)
                {

                    logger.error("Error in getting ADContext", e,new Object[0]);
                }

                // With adId 255, the zone configuration row is omitted even outside access-gateway
                // mode.
                if (!isAGEnabled && adId != 255)
                {
                    propertyModel.addProperty(currentConfigValueProp);
                }

                propertyModel.addProperty(manufacturerSerialProp);
                propertyModel.addProperty(supplierSerialProp);
                propertyModel.addProperty(licenseIDProp);
                if (!isAGEnabled)
                {
                propertyModel.addProperty(rnidTypeProp);
                propertyModel.addProperty(rnidModelProp);
                propertyModel.addProperty(rnidTagProp);
                propertyModel.addProperty(rnidSeqNumProp);
                propertyModel.addProperty(rnidInsistentDIDModeProp);
                propertyModel.addProperty(rnidManufacturerProp);
                propertyModel.addProperty(rnidManufacturerPlantProp);
                }
                if(isVFEnabled){
                    propertyModel.addProperty(baseSwitchProp);
                    propertyModel.addProperty(defaultSwitchProp);
                    propertyModel.addProperty(lfEnabledProp);
                }
                
                // Built here from the finished model; getPropertyPanel returns null until a worker
                // has reached this line.
                propertyPanel = new BPropertyPanel(propertyModel, null, 1,
                                                   null, false);
                return null;
            }

            public void finished()
            {

                // The panel is attached only after construct has built it. modelChanged removes
                // the old panel before calling initProperty, so only the new one is added here.
                setLayout(new BorderLayout());
                add(propertyPanel, BorderLayout.CENTER);
            }
        };

        // Stored before start so that a setValuesFromModel call made after this returns waits on
        // this worker, not on an earlier one whose model is about to be replaced.
        propertyWorker = worker;
        worker.start();
    }

    /**
     * @return the propertyPanel
     */
    public BPropertyPanel getPropertyPanel()
    {

        return propertyPanel;
    }

   

    /**
     * Receive the switch time and update the polledAt property
     */
    public void switchTimeInfoChanged(String swT, long deltaTime, TimeZone timeZone)
    {

        // Keeps the new time and schedules the polled-at refresh on the Swing event queue through
        // updateSwitchTimeDisplay.
        this.switchTime = swT;
        updateSwitchTimeDisplay(swT);
    }

    /**
     * Update the polledAt property to reflect the switch time.
     * 
     * @param sTime - Switch time as string
     */
    public void updateSwitchTimeDisplay(final String sTime)
    {

        // Runs through invokeLater so the property change and fireModelChanged happen on the Swing
        // event thread; by then propertyModel must already have been built by initProperty's
        // worker.
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {

                setPolledAt(sTime);
                propertyModel.fireModelChanged();
            }
        });
    }

    public void setPolledAt(String s)
    {

        // The displayed value comes from IPUtil.getStripedTime at the moment of the call.
        polledAtProp.setValue(IPUtil.getStripedTime());
    }

    public void setSwitchName(final String switchN)
    {

        // The other setters only change their property and rely on the caller to fire
        // fireModelChanged. This one instead queues the change on the Swing event thread and fires
        // the update itself.
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {

                switchNameProp.setValue(switchN);
                propertyModel.fireModelChanged();
            }
        });
    }

    public void setSwitchStatus(String s)
    {

        switchStatusProp.setValue(s);
    }

    public void setFabricOsVersion(String s)
    {

        fabricOsVersionProp.setValue(s);
    }

    public void setDomainId(String s)
    {

        domainIdProp.setValue(s);
    }

    /**
     * Sets the IPv6 address, or "None" when it is missing or unspecified.
     * 
     * @param s - IPv6 address String
     */
    public void setEthernetIdv6(String s)
    {

        // null is tested first, so equals and length never run on a null reference.
        if (s == null || s.equals("::") || s.length() == 0)
        {
            ethernetIPv6Prop.setValue("None");
        }
        else
        {
            ethernetIPv6Prop.setValue(s);
        }
    }

    public void setEthernetId(String s)
    {

        ethernetIPProp.setValue(s);
    }

    public void setEthernetMask(String s)
    {

        ethernetMaskProp.setValue(s);
    }

    
    public void setFcIP(String s)
    {

        fcnetIPProp.setValue(getIPAddress(s));
    }

    private String getIPAddress(String ip)
    {

        if (ip != null)
        {
            if (ip.trim().equals("0.0.0.0"))
            {
                return "None";
            }
        }
        return ip;
    }

    public void setFcMask(String s)
    {

        fcnetMaskProp.setValue(getIPAddress(s));
    }

    public void setGetewayIP(String s)
    {

        gatewayIPProp.setValue(s);
    }

    public void setWWN(String s)
    {

        wwnProp.setValue(s);
    }

    public void setMSerial(String s)
    {

        manufacturerSerialProp.setValue(s);
    }

    public void setSSerial(String s)
    {

        supplierSerialProp.setValue(s);
    }

    public void setLicenseID(String s)
    {

        licenseIDProp.setValue(s);
    }

    public void setChassisServiceTag(String s)
    {

        chassisServiceTagProp.setValue(s);
    }

    public void setBayID(String s)
    {

        bayIDProp.setValue(s);
    }

    public void setRole(String s)
    {

        roleProp.setValue(s);
    }

    public void setFCSEnabled(boolean truth)
    {
        // The flag is shown as Yes or No.
        String fcsEnabled = (truth ? "Yes" : "No");
        fcsEnabledProp.setValue(fcsEnabled);
    }

    public void setFCSPrimary(boolean truth)
    {
        String fcsPrimary = (truth ? "Yes" : "No");
        // Besides the Yes or No value, the description is switched to match it: false gives No
        // with "Switch is non FCS primary".
        if (fcsPrimary.equalsIgnoreCase("No"))
        {
            fcsPrimaryProp.setDescription("Switch is non FCS primary");
        }
        else
        {
            fcsPrimaryProp.setDescription("Switch is FCS primary");
        }
        fcsPrimaryProp.setValue(fcsPrimary);
    }

    public void setInteropMode(EMMode.Type mode)
    {
        // A null mode leaves the current value as it was.
        if (mode != null)
        {
            interopProp.setValue(mode.getDisplayName());
        }
    }

    public void setCurrentZone(String currentZ)
    {

        currentZone = currentZ;
        // A null zone is shown as two spaces instead of being passed to the property.
        if (currentZone == null)
            currentZone = "  ";
        currentConfigValueProp.setValue(currentZone);
    }

    private String getCurrentZoneConfig()
    {
        return currentZone;
    }
    
    
    private void setRnidType(String s)
    {
        rnidTypeProp.setValue(s);
    }
    
    private void setRnidModel(String s)
    {
        rnidModelProp.setValue(s);
    }
    
    private void setRnidTag(String s)
    {
        rnidTagProp.setValue(s);
    }    
    
    private void setRnidSequenceNum(String s)
    {
        rnidSeqNumProp.setValue(s);
    }
    
    private void setRnidInsistentDIDMode(boolean b)
    {
        // Shown as Enabled or Disabled.
        rnidInsistentDIDModeProp.setValue(b ? "Enabled" : "Disabled");
    }
    
    private void setRnidManufacturer(String s)
    {
        rnidManufacturerProp.setValue(s);   
    }    
    
    private void setRnidManufacturerPlant(String s)
    {
        rnidManufacturerPlantProp.setValue(s);
    }
    
    private void setModelType(String s)
    {
    	modelTypeProp.setValue(s);
    }        
    
    private void setBaseSwitchFlag(boolean b)
    {
    	// The base and default switch flags show Yes or No, while the XISL flag below shows On or
    	// Off.
    	baseSwitchProp.setValue(b ? "Yes" : "No");
    }
    
    private void setDefaultSwitchFlag(boolean b)
    {
    	defaultSwitchProp.setValue(b ? "Yes" : "No");
    }
    
    private void setLFEnabledFlag(boolean b)
    {
    	lfEnabledProp.setValue(b ? "On" : "Off");
    }
    

    /**
     * Populates the switch info panel with values from the switch model and
     * updates the switch information
     * 
     * @param sm - The switch model
     */
    protected void setValuesFromModel(final SwitchModel sm)
    {

        SwingWorker worker = new SwingWorker() {

            public Object construct()
            {

                // Only the latest switch time is read off the event thread. All property updates
                // happen in finished(), once initProperty's worker has built propertyModel.
                propertyWorker.get();
                // With no handler instance, the time falls back to an empty string.
                if (SwitchTimeInfoHandler.getInstance() != null)
                    switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
                else
                    switchTime = "";
                return null;
            }

            public void finished()
            {
            	
                // construct() waited for initProperty's worker, so propertyModel is built here.
                if (propertyModel == null)
                {
                    initProperty();
                }

                // A space is appended to the name. setSwitchName queues its own update, while the
                // setters that follow change their properties directly and are published by the
                // single fireModelChanged at the end.
                setSwitchName(sm.getSwitchName() + " ");
                setSwitchStatus(SwitchModel.getSwitchStateDesc(sm.getSwitchState()));
                setFabricOsVersion(sm.getFirmware());
                setDomainId(sm.getDomainIdinHex(2));
                setEthernetId(sm.getEtherIp());
                setEthernetIdv6(sm.getEtherIpv6());
                setEthernetMask(sm.getEtherNetmask());
                setFcIP(sm.getFcIp());
                setFcMask(sm.getFcNetmask());
                setGetewayIP(sm.getEtherGatewayIp());
                setWWN(sm.getMorphedWorldName());
                setFCSEnabled(sm.isFcsEnabled());
                setFCSPrimary(sm.isPrimaryFcs());
                // These locals shadow the field of the same name and take their values from the
                // model. The mode matrix marks NonPrimaryFCS only when FCS is enabled and this
                // switch is not primary: enabled true with primary false gives true, and enabled
                // false gives false.
                boolean isFCSEnabled = sm.isFcsEnabled();
                boolean isFCSPrimary = sm.isPrimaryFcs();
                boolean fcsNonFCSStatus = (isFCSEnabled && !isFCSPrimary);
                AccessController.getContext().getModeContext().getModeMatrix().updateModeStatus(EMMode.NonPrimaryFCS,
                                                                                                fcsNonFCSStatus);
                setMSerial(sm.getSerialNo());
                setSSerial(sm.getSuppSN());
                setLicenseID(sm.getLicenseId());
                setRole(sm.getRole());
                // SwitchUtil derives the type text from the whole model.
                String switchType = SwitchUtil.getSwitchType(sm);
                switchTypeProp.setValue(switchType);
               
                setPolledAt(IPUtil.getStripedTime());

                // Remove the bay ID and chassis service tag; add them back only
                // when the model has a value for them.
                propertyModel.removeProperty(bayIDProp);
                propertyModel.removeProperty(chassisServiceTagProp);
                // Because the literal is the receiver, a null bay ID does not throw:
                // equalsIgnoreCase returns false, and the row is added with a null value. The same
                // holds for the service tag below.
                if (!"NOT_AVAILABLE".equalsIgnoreCase(sm.getBayId()))
                {
                    setBayID(sm.getBayId());
                    propertyModel.addProperty(bayIDProp);
                }

                if (!"NOT_AVAILABLE".equalsIgnoreCase(sm.getChassisServiceTag()))
                {
                    setChassisServiceTag(sm.getChassisServiceTag());
                    propertyModel.addProperty(chassisServiceTagProp);
                }

                // Codes 1, 2 and 3 select OpenFabric, McDATAFabric and McDATAOpenFabric, and any
                // other value shows Off. The context is refreshed when the matching mode is not
                // yet on, or, for any other code, when the context still reports interop enabled.
                // For example, code 2 while McDATAFabric is off sets the flag.
                int interopMode = sm.getInteropMode();
                
                logger.debug("Getting InteropMode ={0}: ", new Object[]{interopMode});

                boolean notifyFabricModeListener = false;
                
                switch(interopMode)
                {
                    case 1:
                        setInteropMode(EMMode.OpenFabric);
                        if (!modeCtx.isModeOn(EMMode.OpenFabric))
                        {
                            notifyFabricModeListener = true;
                        }
                        break;

                    case 2:
                        setInteropMode(EMMode.McDATAFabric);
                        if (!modeCtx.isModeOn(EMMode.McDATAFabric))
                        {
                            notifyFabricModeListener = true;
                        }
                        break;

                    case 3:
                        setInteropMode(EMMode.McDATAOpenFabric);
                        if (!modeCtx.isModeOn(EMMode.McDATAOpenFabric))
                        {
                            notifyFabricModeListener = true;
                        }
                        break;

                    default:
                        interopProp.setValue("Off");
                        if (modeCtx.isInteropEnabled())
                        {
                            notifyFabricModeListener = true;
                        }
                }

                if (notifyFabricModeListener)
                {
                    // Refresh the mode context when the fabric mode no longer matches.
                    modeCtx.updateContext();
                }
                
                // Checked after updateContext, so the row follows the refreshed context. A lookup
                // by name keeps it from being added twice, and the row is removed when interop is
                // off or the switch is in access-gateway mode.
                if(modeCtx.isInteropEnabled() && !isAGEnabled)
                {
                    if (propertyModel.getProperty(interopProp.getName()) == null)
                    {
                        propertyModel.addProperty(interopProp);
                    }
                }
                else
                {
                    if (propertyModel.getProperty(interopProp.getName()) != null)
                    {
                        propertyModel.removeProperty(interopProp);
                    }
                }
                
                setRnidType(sm.getRnidType());
                setRnidModel(sm.getRnidModel());
                setRnidTag(sm.getRnidTag());
                setRnidSequenceNum(sm.getRnidSequenceNum());
                setRnidInsistentDIDMode(sm.isRnidIDIDMode());
                setRnidManufacturer(sm.getRnidManufacturer());
                setRnidManufacturerPlant(sm.getRnidManufacturerPlant());
                
                setModelType(sm.getModelType());
                
                // Integer.valueOf throws NumberFormatException for non-numeric text, which skips
                // the steps after it. A value such as "3" adds the row once; zero or a negative
                // number leaves it out. The row is never removed here once added.
                if(sm.getModelType() != null && sm.getModelType().length() > 0)
                {
                	if(Integer.valueOf(sm.getModelType()).intValue() > 0)
                	{
	                    if (propertyModel.getProperty(modelTypeProp.getName()) == null)
	                    {
	                        propertyModel.addProperty(modelTypeProp);
	                    }
                	}
                }
                
                // Under virtual fabrics, the XISL flag is also written back to the switch object
                // from AdvSwitchFactory, not only displayed.
                if(isVFEnabled){
                    setLFEnabledFlag(sm.isLFEnabled());
                    AdvSwitchFactory.getInstance().getSwitch(false).setLFEnabled(sm.isLFEnabled());
                    setBaseSwitchFlag(sm.isBaseSwitch());
                    setDefaultSwitchFlag(sm.isDefaultSwitch());
                }
                
                // One notification publishes all the direct property changes made above.
                propertyModel.fireModelChanged();
            }
        };
        worker.start();
    }

    public void modelChanged(final SwitchEvent e)
    {

       logger.debug("Switch Event Model Changed..");

       // The FCS check asks getSwitch(false) first and uses getSwitch(true) instead when that
       // object is not chassis based.
       Switch fCAbstractedSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
       if (fCAbstractedSwitch.isChassisBased() == false)
       {
           fCAbstractedSwitch = AdvSwitchFactory.getInstance().getSwitch(true);
       }
       
       boolean isFCSEnabled = fCAbstractedSwitch.isFCSEnabled();
       // A change in FCS state rebuilds the whole row set so the FCS rows appear or disappear. The
       // old panel is removed now and the new one is added when initProperty's worker finishes,
       // and setValuesFromModel below waits on that new worker.
       if (isFCSEnabled != this.isFCSEnabled)
       {
           this.isFCSEnabled = isFCSEnabled;
           remove(propertyPanel);
           initProperty();
       }
        
       // The event source must be a SwitchModel; any other source makes this cast throw
       // ClassCastException.
       setValuesFromModel((SwitchModel) e.getSource());

    }

    public void destroy()
    {

        // Unregisters the time listener that init added; until this runs, switchTimeInfoChanged
        // can still be called on this panel.
        SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
    }
}

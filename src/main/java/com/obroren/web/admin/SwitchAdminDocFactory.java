/*
 * Builds the switch-admin tabs by reflection: each DOC_ type number indexes parallel arrays of
 * entity IDs and class names, and loadPanel, loadClient and loadDoc instantiate the named class,
 * set its type and context, and report progress. The feature tables pair a type with an ACTIVE
 * flag; the feature getters turn active rows into initialized panels, and the advanced list is
 * further filtered by AG mode and upgrade state, both read once in the constructor. getInstance
 * registers a new factory with the base class only when none is set or reset is true.
 * setProgressWindow must be called before any panel loads, because loadPanel updates the window
 * after each init and otherwise fails.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.admin.egm.EmptyDocPanel;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocFactory;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.Context;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;

public class SwitchAdminDocFactory extends DocFactory {

    private static Logger logger = WTLoggerFactory.getLogger(SwitchAdminDocFactory.class);

    /**
     * Each DOC_ value is used directly as an index into DocEntityIDs and the class-name arrays, so
     * a constant's value must equal the position of its entries there.
     */
    public static final int DOC_SWITCHSETTINGS = 0;
    public static final int DOC_NETWORKCONFIG = 1;
    public static final int DOC_FIRMWRUPGD = 2;
    public static final int DOC_SNMP = 3;
    public static final int DOC_LICADMIN = 4;
    public static final int DOC_REPORT = 5;
    public static final int DOC_USERADMIN = 6;
    public static final int DOC_CONFIGURE = 7;
    public static final int DOC_ROUTING = 8;
    public static final int DOC_TRUNK = 9;
    public static final int DOC_XTENDFABRIC = 10;
    public static final int DOC_QUICKLOOP = 11;
    public static final int DOC_REMOTESWITCH = 12;
    public static final int DOC_AAASERVICE = 13;
    public static final int DOC_FICONCUP = 14;
    public static final int DOC_TRACE = 15;
    public static final int DOC_BLADE = 16;
    public static final int DOC_DIST = 17;
    public static final int DOC_ACL = 18;
    public static final int DOC_IPSEC = 19;
    public static final int DOC_IPFILTER = 20;
    public static final int DOC_AUTH = 21;
    public static final int DOC_ETHERNETIPSEC = 22;
    public static final int DOC_ADS = 23;
    public static final int DOC_SECURITY_POLICY = 24;
    public static final int DOC_DCB = 25;

    /**
     * Looked up by type in loadPanel and isEGMLicenseRequired to decide EGM awareness and
     * licensing; the trailing index comments mark the DOC_ value each row must line up with.
     */
    public static final String[] DocEntityIDs = {
        "SA_SwSet_Panel",        //0
        "SA_Network_Panel",      //1
        "SA_FWDL_Panel",         //2
        "SA_SNMP_Panel",         //3
        "SA_License_Panel",      //4
        "SA_Report_Panel",       //5
        "SA_UserAdmin_Panel",    //6
        "SA_Config_Panel",       //7
        "SA_Routing_Panel",      //8
        "SA_Trunk_Panel",        //9
        "SA_ExFabric_Panel",     //10
        "SA_QuickLoop_Panel",    //11
        "SA_RemoveSwitch_Panel", //12
        "SA_AAA_Panel",          //13
        "SA_FiconCUP_Panel",     //14
        "SA_Trace_Panel",        //15
        "SA_Blade_Panel",        //16
        "SA_DIST_Panel",        //17
        "SA_ACL_Panel",        //18
        "SA_IPSEC_Panel",        //19
        "SA_IPFILTER_Panel",        //20
        "SA_AUTH_Panel",        //21
        "SA_EthernetIPSec_Panel", //22
        "SA_ADSPolicy_Panel", //23
        "SA_SecurityPolicy_Panel", //24
        "SA_DCB_Panel", //25
    };

    /**
     * getFeatureType maps names to types by exact, case-sensitive equals; WEB, FICON, AAASERVICE,
     * TRACE and USERADMIN are not mapped there and yield -1.
     */
    public static final String WEB = "Web";
    public static final String TRUNKING = "Trunking";
    public static final String QUICKLOOP = "QuickLoop";
    public static final String EXTFABRIC = "Extended Fabric";
    public static final String REMOTESWITCH = "Remote Switch";
    public static final String FICON = "FICON";
    public static final String AAASERVICE = "AAA Service";
    public static final String TRACE = "Trace";
    public static final String USERADMIN = "User Admin";
    public static final String FICONCUP = "FICONCUP";
    public static final String IPSEC = "High-Performance Extension over FCIP/FC";
    public static final String IPFILTER = "IPFILTER";

    /**
     * Second-column flags of the feature tables; only rows flagged 1 are ever used.
     */
    private static final int ACTIVE = 1;
    private static final int INACTIVE = 0;
    /**
     * Set through setProgressWindow and written by loadPanel after every panel it builds.
     */
    private BProgressWindow progressWindow;
    private static final String PACKAGE = "com.obroren.web.admin";

    /**
     * Construction, and so the reading of AG mode and upgrade state, happens only on the first
     * call; later calls just return the base class's instance for saci.
     */
    public static DocFactory getInstance(SwitchAdminContextIf saci) {
        if (isInstanceNull()) {
            setInstance(new SwitchAdminDocFactory(), saci);
        }
        return DocFactory.getInstance(saci);
    }
    /**
     * Passing reset as true forces a new factory, which re-reads the switch's AG and upgrade
     * state.
     */
    public static DocFactory getInstance(SwitchAdminContextIf saci, boolean reset) {
        if (isInstanceNull() || reset) {
            setInstance(new SwitchAdminDocFactory(), saci);
        }
        return DocFactory.getInstance(saci);
    }

    /**
     * No caching: every call builds and initializes a fresh panel and client by reflection.
     */
    public DocPanel getDocPanel(int type) {
        return loadPanel(type);
    }

    /**
     * Also uncached; each call instantiates a new doc of that type.
     */
    public Doc getDoc(int type) {
        return loadDoc(type);
    }

    /**
     * True only if some row has this type with an ACTIVE flag; since basicLicensedFeatures has no
     * rows, the result is false for every type.
     */
    public boolean isBasicLicensedFeature(int type) {

        boolean bRet = false;

        for (int i = 0; i < basicLicensedFeatures.length; i++ ) {
            if (basicLicensedFeatures[i][0] == type &&
                basicLicensedFeatures[i][1] == ACTIVE) {

                bRet = true;
                break;
            }
        }

        return bRet;
    }

    /**
     * With the single DOC_IPSEC row, this returns true only for type 19.
     */
    public boolean isAdvancedLicensedFeature(int type) {

        boolean bRet = false;

        for (int i = 0; i < advancedLicensedFeatures.length; i++ ) {

            if (advancedLicensedFeatures[i][0] == type &&
                advancedLicensedFeatures[i][1] == ACTIVE) {

                bRet = true;
                break;
            }
        }

        return bRet;
    }

    /**
     * Returns -1 for null or unknown names; for example "Trunking" gives 9 while "trunking" gives
     * -1.
     */
    public int getFeatureType (String featureName) {

        int type = -1; // Invalid Feature Type

        if (featureName == null) {
            return type;
        }

        if (featureName.equals(QUICKLOOP)) {

            type = DOC_QUICKLOOP;
        } else if (featureName.equals(EXTFABRIC)) {

            type = DOC_XTENDFABRIC;
        } else if (featureName.equals(REMOTESWITCH)) {

            type = DOC_REMOTESWITCH;
        } else if (featureName.equals(TRUNKING)) {

            type = DOC_TRUNK;
        } else if (featureName.equals(FICONCUP)) {

            type = DOC_FICONCUP;
        } else if (featureName.equals(IPSEC)) {

            type = DOC_IPSEC;
        } else if (featureName.equals(IPFILTER)) {

            type = DOC_IPFILTER;
        }

        return type;
    }

    /**
     * Active rows become initialized panels in table order; a failure in any panel throws
     * IllegalArgumentException and no list is returned.
     */
    public ArrayList getBasicStandardFeatures() {

        ArrayList arr = new ArrayList(basicStandardFeatures.length);

        for (int i = 0; i < basicStandardFeatures.length; i++) {
            if (basicStandardFeatures[i][1] == 1) {
                arr.add(getDocPanel(basicStandardFeatures[i][0]));
            }
        }

        return arr;
    }

    public ArrayList getAdvancedStandardFeatures() {

        ArrayList arr = new ArrayList(advancedStandardFeatures.length);

        for (int i = 0; i < advancedStandardFeatures.length; i++) {
            // A row is kept when active; under AG mode routing, extended fabric and FICON CUP are
            // dropped; FICON CUP also needs isSpikeUpgraded. AG on gives SNMP, Configure, AAA,
            // Trace; AG off and not upgraded adds Routing and Extended Fabric; AG off and upgraded
            // yields all seven.
            if (advancedStandardFeatures[i][1] == 1 &&
                (!isAGEnabled ||
                (advancedStandardFeatures[i][0] != DOC_ROUTING &&
                 advancedStandardFeatures[i][0] != DOC_XTENDFABRIC &&
                 advancedStandardFeatures[i][0] != DOC_FICONCUP))
                 &&
                 //FICON CUP is only offered on a fully loaded Spike
                 (advancedStandardFeatures[i][0] != DOC_FICONCUP ||
                 isSpikeUpgraded)
                 ) {
                arr.add(getDocPanel(advancedStandardFeatures[i][0]));
            }
        }

        return arr;
    }

    /**
     * Panel classes indexed by type, created through their no-arg constructors; entries run in
     * DOC_ order for types 0 to 16.
     */
    private static final String[] uiClasses = {
        "com.obroren.web.admin.SwitchSettingsPanel",
        "com.obroren.web.admin.NetworkConfigPanel",
        "com.obroren.web.admin.FirmwareUpgradePanel",
        "com.obroren.web.admin.SnmpPanel",
        "com.obroren.web.admin.LicenseAdministrationPanel",
        "com.obroren.web.admin.ReportPanel",
        "com.obroren.web.admin.UserAdminPanel",
        "com.obroren.web.admin.ConfigurePanel",
        "com.obroren.web.admin.RoutingPanel",
        "com.obroren.web.admin.TrunkPanel",
        "com.obroren.web.admin.ExtendedFabricPanel",
        "com.obroren.web.admin.QuickLoopPanel",
        "com.obroren.web.admin.RemoteSwitchPanel",
        "com.obroren.web.admin.AAAServicePanel",
        "com.obroren.web.admin.FiconCUPPanel",
        "com.obroren.web.admin.TracePanel",
        "com.obroren.web.admin.BladePanel",
    };

    /**
     * loadClient creates the entry at the same index as the panel, so the panel for a type always
     * receives this array's class for that type.
     */
    private static final String[] clientClasses = {
        "com.obroren.web.admin.SwitchSettingsClient",
        "com.obroren.web.admin.NetworkConfigClient",
        "com.obroren.web.admin.FirmwareUpgradeClient",
        "com.obroren.web.admin.SnmpClient",
        "com.obroren.web.admin.LicenseAdministrationClient",
        "com.obroren.web.admin.ReportClient",
        "com.obroren.web.admin.UserAdminClient",
        "com.obroren.web.admin.ConfigureClient",
        "com.obroren.web.admin.RoutingClient",
        "com.obroren.web.admin.TrunkClient",
        "com.obroren.web.admin.PortSettingClient",
        "com.obroren.web.admin.QuickLoopClient",
        "com.obroren.web.admin.RemoteSwitchClient",
        "com.obroren.web.admin.AAAServiceClient",
        "com.obroren.web.admin.FiconCUPClient",
        "com.obroren.web.admin.TraceClient",
        "com.obroren.web.admin.BladeClient",

    };

    /**
     * Doc classes indexed by type for loadDoc.
     */
    private static final String[] docClasses = {
        "com.obroren.web.admin.SwitchSettingsDoc",
        "com.obroren.web.admin.NetworkConfigDoc",
        "com.obroren.web.admin.FirmwareUpgradeDoc",
        "com.obroren.web.admin.SnmpDoc",
        "com.obroren.web.admin.LicenseAdministrationDoc",
        "com.obroren.web.admin.ReportDoc",
        "com.obroren.web.admin.UserAdminDoc",
        "com.obroren.web.admin.ConfigureDoc",
        "com.obroren.web.admin.RoutingDoc",
        "com.obroren.web.admin.TrunkDoc",
        "com.obroren.web.admin.PortSettingDoc",
        "com.obroren.web.admin.QuickLoopDoc",
        "com.obroren.web.admin.RemoteSwitchDoc",
        "com.obroren.web.admin.AAAServiceDoc",
        "com.obroren.web.admin.FiconCUPDoc",
        "com.obroren.web.admin.TraceDoc",
        "com.obroren.web.admin.BladeDoc",

    };

    /**
     * Row order here is the order of the panels returned by getBasicStandardFeatures.
     */
    private static final int[][] basicStandardFeatures = {
        {DOC_SWITCHSETTINGS, ACTIVE},
        {DOC_NETWORKCONFIG,  ACTIVE},
        {DOC_FIRMWRUPGD,     ACTIVE},
        {DOC_LICADMIN,       ACTIVE},
        {DOC_USERADMIN,      ACTIVE},
        {DOC_BLADE,          ACTIVE},
        {DOC_TRUNK,          ACTIVE},
    };

    private static final int[][] basicLicensedFeatures = {
    };

    /**
     * Rows here are filtered again in getAdvancedStandardFeatures by AG mode and upgrade state.
     */
    private static final int[][] advancedStandardFeatures = {
        {DOC_SNMP,           ACTIVE},
        {DOC_CONFIGURE,      ACTIVE},
        {DOC_ROUTING,        ACTIVE},
        {DOC_XTENDFABRIC,    ACTIVE},
        {DOC_AAASERVICE,     ACTIVE},
        {DOC_TRACE,          ACTIVE},
        {DOC_FICONCUP,       ACTIVE},
    };

    private static final int[][] advancedLicensedFeatures = {
        {DOC_IPSEC,      ACTIVE},
    };

    /**
     * Any failure in lookup, instantiation, the cast or the setters is logged and rethrown as an
     * IllegalArgumentException without its cause; context is the inherited factory field.
     */
    protected DocClient loadClient(int type) {

        DocClient client = null;
        if ( type < 0 || type > clientClasses.length) {
            throw new IllegalArgumentException();
        }

        try {
            if (null == client) {
                client = (DocClient)(Class.forName(clientClasses[type])).newInstance();
            }
            client.setContext(context);
            client.setType(type);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            throw new IllegalArgumentException();
        }

        return client;
    }

    /**
     * An EmptyDocPanel gets no client; a real panel gets a client of the same type. Both then get
     * type and context before init, and each finished panel advances the progress window by one
     * step.
     */
    protected DocPanel loadPanel(int type) {
        DocPanel docPanel = null;
        if ( type < 0 || type > uiClasses.length) {
            throw new IllegalArgumentException();
        }

        try {
            //An EGM license aware entity without an EGM license
            //gets an empty panel instead of its own UI
            if (AccessController.getContext().getModeContext().getModeMatrix().isEGMLicenseAware(DocEntityIDs[type])&&
                    !isEGMLicenseRequired(type))
                docPanel = (DocPanel) (new EmptyDocPanel(type));
            else
            if (null == docPanel) {
                // Loaded by name from uiClasses, so the class must be public with a no-arg
                // constructor and extend DocPanel.
                docPanel = (DocPanel) (Class.forName(uiClasses[type])).newInstance();

                docPanel.setSwitchClient(loadClient(type));
            }
            // Type and context are set before init so that init can rely on them.
            docPanel.setType(type);
            docPanel.setContext(context);
            docPanel.init();
            // Throws if no progress window was set; the catch below turns that into
            // IllegalArgumentException.
            progressWindow.setActivity("Processing " +docPanel.getDisplayName()+ " tab");
            progressWindow.increaseProgress();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            throw new IllegalArgumentException();
        }
        return docPanel;
    }

    /**
     * Unlike loadPanel, no context is set and no progress is reported; only the type is assigned.
     */
    protected Doc loadDoc(int type) {
        Doc doc = null;

        if ( type < 0 || type > docClasses.length) {
            throw new IllegalArgumentException();
        }

        try {
            doc = (Doc)(Class.forName(docClasses[type])).newInstance();
            doc.setType(type);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            throw new IllegalArgumentException();
        }

        return doc;
    }

    /**
     * Must be called before getDocPanel or the feature getters, since every panel load writes to
     * this window.
     */
    public void setProgressWindow(BProgressWindow status){
        this.progressWindow = status;
    }
    public boolean isAGEnabled() {
        return isAGEnabled;
    }

    /**
     * Both flags are read from the same switch via getSwitch(false) and stay fixed for this
     * factory's life; getInstance with reset true is the way to refresh them.
     */
    private SwitchAdminDocFactory() {
        isAGEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
        isSpikeUpgraded = AdvSwitchFactory.getInstance().getSwitch(false).isFullyLoadedSpike();
    }

    /**
     * Field initializers run before the constructor body, so these false defaults are always
     * replaced by the switch's values.
     */
    private boolean isAGEnabled = false;
    private boolean isSpikeUpgraded = false;

    /**
     * Returns true when the UIPermission from the access check reports an EGM license for the
     * type's entity ID; the cast assumes checkAccess returns a UIPermission for this entity.
     */
    public boolean isEGMLicenseRequired(int type)
    {
        String entityID = SwitchAdminDocFactory.DocEntityIDs[type];
        return ((UIPermission)AccessController.getContext().
                checkAccess(new EGMEntity(entityID))).isEGMLicensePresent();
    }

    /**
     * Carries only an entity ID so AccessController can check permissions by ID; every lifecycle
     * and render method is empty, and its own checkAccess returns null.
     */
    private class EGMEntity implements ContextAwareEntity
    {
        String entity = null;

        public EGMEntity(String entity)
        {
            this.entity = entity;
        }
        public void registerTo(Context ctx) {}

        public void deregisterTo(Context ctx) {}

        public void render() {}

        public void render(Context ctx) {}

        public Object checkAccess(Context ctx) {
            return null;
        }

        public void beforeActive() {}

        public void afterDeactive() {}

        public String getEntityID() {
            return this.entity;
        }

    }

}

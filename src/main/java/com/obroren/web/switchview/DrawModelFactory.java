package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.hc.SwType;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * Picks a properties bundle name from switch or blade data and loads a DrawModelAdapter from it.
 * Load failures are logged and reported as null, never thrown.
 */
public class DrawModelFactory {
    private static Logger logger = WTLoggerFactory
            .getLogger(DrawModelFactory.class);
    private static final String BLADE_CENTER_CHASSIS = "BladeCenter";
    private static final String BLADE_CENTER_TELCO_CHASSIS =  "BladeCenter T";
    private static final String BLADE_CENTER_HT_CHASSIS =  "BladeCenter HT";
    private static final String BLADE_CENTER_S_CHASSIS =  "BladeCenter S";
    private static final String SWITCH_ASAHI_NEC = "SLKWRM0000NEC";
    /**
     * Static and shared by all callers. createDrawModelForBlade reads the type set by the last
     * createDrawModelForSwitch call, so switch and blade models must be created in that order, and
     * concurrent use can mix up types.
     */
    private static int switchType = 0;
	private DrawModelFactory() {

	}

	/**
	 * @param type Type of the switch
	 * @param isChassis true if switch is chassis
	 * @param maxPort Maximum port count, used in the bundle name of chassis switches.
	 *
	 * @return the drawing model for the specific switch type, or null if it cannot be loaded
	 */
	public static DrawModel createDrawModelForSwitch(SwType type, boolean isChassis, int maxPort) {
		logger.info("Creating draw model for switch => Switch Type={0}, isChassis={1} , MaxPort={2}", type,isChassis,maxPort);
		// For example, type 62 as a non-chassis gives "platform_62", and the first overload as a
		// chassis with maxPort 384 gives "platform_62_384".
		String bundleName = "platform_" + type.getType();
		switchType = type.getType();
		// Chassis bundle names carry the port count, except for switch type 77.
		if(isChassis && switchType != 77) {
			bundleName += "_" + maxPort;
		}
		DrawModelAdapter model = null;
		try {
			model = new DrawModelAdapter();
			logger.info("Lodding the properties from bundle name = {0}" , bundleName);
			model.load(bundleName);
		}
		catch (Exception e) {
			logger.error("Fails to instantiate DrawModel: ",e);
			model = null;
		}

		return model;
	}

	/**
	 * @param type Type of the switch
	 * @param isChassis true if switch is chassis
	 * @param maxPort Maximum port count
	 * @param switchMode mode of the switch
	 * @param enclosureModel model of the enclosure holding the switch
	 *
	 * @return the drawing model for the specific switch type, or null if it cannot be loaded
	 */
	public static DrawModel createDrawModelForSwitch(SwType type, boolean isChassis, int maxPort, int switchMode, String enclosureModel) {
		logger.info("Creating draw model for switch => Switch Type={0}, isChassis={1} , MaxPort={2}, SwitchMode={3}, EnclosureModel={4}", type,isChassis,maxPort,switchMode,enclosureModel);
		String bundleName = "platform_" + type.getType();
		switchType = type.getType();
		// Chassis bundle names carry the port count, except for switch type 77.
		if(isChassis && switchType != 77) {
			// Type 62 chassis always uses the 448-port bundle, whatever maxPort is passed.
			if(switchType == 62){
				bundleName += "_" + 448;
			}else {
				bundleName += "_" + maxPort;
			}
		} else if(type.getType() == 117 && maxPort == 36 ){
			bundleName += "_36";
		} else if((type.getType() == 37) || (type.getType() == 22) || (type.getType() == 73) ) {
            // Selects the T-Switch and AG-Switch patterns by enclosure model and switch mode
			if(BLADE_CENTER_TELCO_CHASSIS.equalsIgnoreCase(enclosureModel) || (switchMode == 3))
			bundleName += "_t";
			else if(BLADE_CENTER_HT_CHASSIS.equalsIgnoreCase(enclosureModel))
			bundleName += "_bcht";
			else if(BLADE_CENTER_S_CHASSIS.equalsIgnoreCase(enclosureModel))
			bundleName += "_bcs";
		} else if((type.getType() == 72) && SWITCH_ASAHI_NEC.equalsIgnoreCase(enclosureModel)) {
			// Selects the Asahi NEC switch pattern
			bundleName += "_nec";
		}

		DrawModelAdapter model = null;
		try {
			model = new DrawModelAdapter();
			logger.info("Loading the switch properties from bundle name={0}", bundleName);
            model.load(bundleName);
		}
		catch (Exception e) {
			logger.error("Fails to instantiate DrawModel: ",e);
			model = null;
		}

		return model;
	}

	/**
	 * @param bladeId BladeId of the switch
	 *
	 * @return the drawing model for the specific bladeId, or null if it cannot be loaded
	 */
	public static DrawModel createDrawModelForBlade(int bladeId) {
		logger.info("Creating draw model for BladeID={0}", bladeId);
	    // For example, blade 12 gives "bladeid_12", or "bladeid_12_h" when the last switch created
	    // had type 77.
	    String bladeTypeName = "bladeid_" + bladeId;
	    if(switchType == 77) {
	    	bladeTypeName += "_h";
	    }
		DrawModelAdapter model = null;
		try {
			model = new DrawModelAdapter();
			logger.info("Loading the properties from bundle name ={0}" , bladeTypeName);
			model.load(bladeTypeName);
		}
		catch (Exception e) {
			logger.error("Fails to instantiate DrawModel: ",e);
			model = null;
		}
		return model;
	}
}

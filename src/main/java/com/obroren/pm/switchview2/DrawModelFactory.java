package com.obroren.pm.switchview2;

import com.obroren.web.common.hc.SwType;

/**
 * Creates DrawModel implementations based on a configuration spec
 */
public class DrawModelFactory {

	// ~ Constructors -----------------------------------------------------

	private DrawModelFactory() {
		// static methods
	}

	// ~ Static methods
	// ---------------------------------------------------------

	/**
	 * Creates a draw model for a switch position
	 * 
	 * @pre none
	 * @param switchType
	 *            switch type; its type forms the property file name
	 * @param chassis
	 *            true to append the switch position to the file name
	 * @param switchPosition
	 *            switch position in the chassis
	 * @post none
	 * @return new model matching the configuration, or null on failure
	 * @exception none
	 */
	public static DrawModel createDrawModelForSwitch(SwType switchType,
			final boolean chassis, final int switchPosition) {

		// For example type 5 on a chassis at position 2 loads "platform_5_2.properties"; off a
		// chassis it loads "platform_5.properties".
		String propertyFileRoot = "platform_" + switchType.getType();

		if (chassis == true) {
			propertyFileRoot += "_" + switchPosition;
		}

		DrawModel drawModel = null;

		try {
			DrawModelAdapter model = new DrawModelAdapter();
			model.load(propertyFileRoot);
			drawModel = model;
		} catch (Exception e) {
			System.out
					.println("Fails to instantiate DrawModel: " + e);
		}

		return drawModel;
	}

	/**
	 * Creates a draw model for a blade
	 * 
	 * @pre none
	 * @param bladeId
	 *            blade id; forms the property file name
	 * @post none
	 * @return new model matching the configuration, or null on failure
	 * @exception none
	 */
	public static DrawModel createDrawModelForBlade(int bladeId) {
		DrawModel drawModel=null;
		// Blade 7 loads "bladeid_7.properties" from the classpath root.
		String propertyFileRoot = "bladeid_" + bladeId;
		
		try {
			DrawModelAdapter model=new DrawModelAdapter();
			model.load(propertyFileRoot);
			drawModel=model;
		} catch (Exception e) {
			System.out.println("Fails to instantiate DrawModel: "+e);
			e.printStackTrace();
		}
		
		return drawModel;
	}
}

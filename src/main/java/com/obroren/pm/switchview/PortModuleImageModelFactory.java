/*
 * Picks a port-module image model by type code through three static getInstance calls. The model
 * returned still needs loadImages before its getters yield images.
 */
package com.obroren.pm.switchview;

/**
 * A factory to create the proper image model for the port module
 */
public class PortModuleImageModelFactory {
	public static final int CYLON_MODULE_IMAGE = 0;
	public static final int ULYSSES_MODULE_IMAGE = 1;
	public static final int BLAZER_INT_MODULE_IMAGE = 2;

	private PortModuleImageModelFactory() {
	}

	public static synchronized PortModuleImageModel getInstance(int type) {
		PortModuleImageModel portModModel = null;

		if (type == CYLON_MODULE_IMAGE) {
			portModModel = CylonPortModuleImageModel.getInstance();
		} else if (type == ULYSSES_MODULE_IMAGE) {
			portModModel = UlyssesPortModuleImageModel.getInstance();
		} else {
			// Reached for BLAZER_INT_MODULE_IMAGE = 2 and for any unknown code.
			portModModel = BlazerIntPortModuleImageModel.getInstance();
		}
		return portModModel;
	}
}

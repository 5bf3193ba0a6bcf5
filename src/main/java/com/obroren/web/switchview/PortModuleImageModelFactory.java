/*
 * Maps a port-module type constant to the shared PortSFPImageModel instance that draws that
 * module. Each branch returns the class's own getInstance result. Any value not matched below,
 * including BLAZER_INT_MODULE_IMAGE and out-of-range numbers, yields
 * BlazerIntPortModuleImageModel.
 */
package com.obroren.web.switchview;

public class PortModuleImageModelFactory {

    public final static int CYLON_MODULE_IMAGE = 0;
    public final static int ULYSSES_MODULE_IMAGE = 1;
    public final static int BLAZER_INT_MODULE_IMAGE = 2;
    public final static int BLAZER_INT_TELCO_MODULE_IMAGE = 3;
    public final static int LITTLE_BEAR_MODULE_IMAGE = 4;

    /**
     * The private constructor stops instantiation; the class is used only through its static
     * method.
     */
    private PortModuleImageModelFactory() {
    }

    /**
     * Synchronized on the class, so concurrent callers pass through the lookup one at a time.
     */
    public static synchronized PortSFPImageModel getInstance(
	    int portModuleType) {
	PortSFPImageModel portModuleImg = null;

	if (portModuleType
		== PortModuleImageModelFactory.CYLON_MODULE_IMAGE) {
	    portModuleImg = CylonPortModuleImageModel.getInstance();
	}
	else if (portModuleType == PortModuleImageModelFactory.ULYSSES_MODULE_IMAGE) {
	    portModuleImg = UlyssesPortModuleImageModel.getInstance();
	}
	else if (portModuleType == PortModuleImageModelFactory.BLAZER_INT_TELCO_MODULE_IMAGE) {
	    portModuleImg = BlazerTIntPortModuleImageModel.getInstance();
	}
	else if (portModuleType == PortModuleImageModelFactory.LITTLE_BEAR_MODULE_IMAGE) {
	    portModuleImg = LittleBeartPortModuleImageModel.getInstance();
	}
	else
	    portModuleImg = BlazerIntPortModuleImageModel.getInstance();
	return portModuleImg;
    }
}

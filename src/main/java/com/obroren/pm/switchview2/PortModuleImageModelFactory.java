/*
 * Returns the image model for a module kind: the Cylon or Ulysses model for their constants, and
 * the Blazer integrated model for every other value, BLAZER_INT_MODULE_IMAGE included.
 */
package com.obroren.pm.switchview2;

public class PortModuleImageModelFactory {
	public static final int CYLON_MODULE_IMAGE = 0;
        public static final int ULYSSES_MODULE_IMAGE = 1;
        public static final int BLAZER_INT_MODULE_IMAGE = 2;
	
	private PortModuleImageModelFactory() {}
	
	public synchronized static PortModuleImageModel 
	getInstance(final int imageType)
	{
	    PortModuleImageModel pIM = null;
        if(imageType == CYLON_MODULE_IMAGE) 
        {
        	pIM = CylonPortModuleImageModel.getInstance();
        } 
        else if(imageType == ULYSSES_MODULE_IMAGE) 
        {
        	pIM = UlyssesPortModuleImageModel.getInstance();
        } 
        else 
        {
        	pIM = BlazerIntPortModuleImageModel.getInstance();
        }
        
        return pIM;
	}
}

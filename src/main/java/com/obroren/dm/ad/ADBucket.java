/*
 * Defines a fixed set of three bucket constants, AD_0, AD_255 and AD_OTHER, on top of ObrorenEnum.
 */
package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

class ADBucket extends ObrorenEnum {

    public static final int AD_0_VALUE = 1;
    public static final int AD_255_VALUE = 2;
    public static final int AD_OTHER_VALUE = 3;
    
    public static final ADBucket AD_0=new ADBucket(AD_0_VALUE, "AD_0");
    public static final ADBucket AD_255= new ADBucket(AD_255_VALUE, "AD_255");
    public static final ADBucket AD_OTHER= new ADBucket(AD_OTHER_VALUE, "AD_OTHER");

    /**
     * getSupportedEnums and getBuckets both return this same array rather than a copy.
     */
    private static final ADBucket[] buckets = {
    	AD_0,
    	AD_255,
    	AD_OTHER
    };
    
    
    
    public ADBucket(int value, String name) {
        super(value, value, name);
        
    }

    public ObrorenEnum[] getSupportedEnums() {
        return buckets;
    }

	public static ADBucket[] getBuckets() {
		return buckets;
	}
}

package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

/**
 * mode type for TT.
 *
 */
public class ModeType extends ObrorenEnum {
    /**
     * mode notations and awareness service property filename.
     */
    public final static String McDATAFabric_Notation  = "McDATAFabric";
    public final static String NonPrimaryFCS_Notation = "NonPrimaryFCS";
    public final static String AccessGateway_Notation = "AccessGateway";

    /**
     * Match with mode awareness service property files.
     */
    public final static String McDATAFabric_PropFile  = "McdataFabric.properties";
    public final static String NonPrimaryFCS_PropFile = "NonPrimaryFCS.properties";
    public final static String AccessGateway_PropFile = "AccessGateway.properties";

    /**
     * Must come before the instances below, whose constructors register into it.
     */
    public final static HashMap map = new HashMap();
    
    /*
     * Mode instances, awareness service property files should be provided
     * for each component defined the matrix.
     */
    public final static ModeType McDATAFabric = new ModeType(0, McDATAFabric_Notation, McDATAFabric_PropFile);
    public final static ModeType NonPrimaryFCS = new ModeType(1, NonPrimaryFCS_Notation, NonPrimaryFCS_PropFile);
    public final static ModeType AccessGateway = new ModeType(2, AccessGateway_Notation, AccessGateway_PropFile);
    
    public final static ModeType[] all = {
            McDATAFabric, NonPrimaryFCS, AccessGateway
    };
    
    public static int size() {
        return all.length;
    }
    
    public static ModeType get(String notation) {
        return (ModeType)map.get(notation);
    }
    
    public static boolean contains(String notation) {
        return map.get(notation) != null;
    }
    
    /*
     * The service property file containing awareness methods and beans
     * associated with this mode.
     */
    private String propertyFile;

    /**
     * Registers the instance by notation so get returns it; a duplicate notation would replace the
     * earlier one.
     */
    protected ModeType(int value, String notation, String propertyFile) {
        super(value, value, notation);
        
        this.propertyFile = propertyFile;
        
        map.put(notation, this);
    }

    public ObrorenEnum[] getSupportedEnums() {
        return all;
    }
    
    public String getPropertyFile() {
        return propertyFile;
    }
    
    public String toString() {
        return "ModeType[Notation=" + getStringValue() + ",Value=" + getIntValue() + "]";
    }

}

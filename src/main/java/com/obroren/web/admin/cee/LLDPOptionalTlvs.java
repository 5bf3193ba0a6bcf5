/*
 * Maps the five optional LLDP TLV names to fixed positions 0 to 4. getTlvName looks up the shared
 * array, and the index getters supply its positions, so getTlvName(getSystemNameIndex()) gives
 * "system-name".
 */
package com.obroren.web.admin.cee;

/**
 * 
 * LLDP Optional Tlvs.
 *
 */

public class LLDPOptionalTlvs 
{
    private static String portDescr = "port-description";
    private static String sysName = "system-name";
    private static String sysCap = "system-capabilities";
    private static String sysDescr = "system-description";
    private static String managementAddr = "management-address";
    
    private static int portDescrIndx = 0;
    private static int sysNameIndx = 1;
    private static int sysCapIndx = 2;
    private static int sysDescrIndx = 3;
    private static int managementAddrIndx = 4;
    
    /**
     * Array order must match the index constants above.
     */
    private static String[] optTlvs = {portDescr, sysName, 
                                        sysCap, sysDescr, managementAddr};
    
    /**
     * Returns the shared array itself, so a caller changing an entry changes it for all users.
     */
    public static String[] getTlvs()
    {
        return optTlvs;
    }
    
    /**
     * Any index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static String getTlvName(int tlv)
    {
        return optTlvs[tlv];
    }
    
    public static int getPortDescriptionIndex()
    {
        return portDescrIndx;
    }
    
    public static int getSystemNameIndex()
    {
        return sysNameIndx;
    }
    
    public static int getSystemCapabiliesIndex()
    {
        return sysCapIndx;
    }
    
    public static int getSystemDescriptionIndex()
    {
        return sysDescrIndx;
    }
    
    public static int getManagementAddressIndex()
    {
        return managementAddrIndx;
    }
}

package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;

/**
 * Constants are the CIM class and association names plus attribute keys used to read target data.
 */
public interface FCTarget extends DomainObjectI {

    final static String OBROREN_FC_TARGET = "Obroren_Node";
     
    final static String OBROREN_ASSOC_ISCSI_SESSION = "ISCSISessionsOfISCSIVT";
    
    final static String OBROREN_ISCSI_TARGET = "Obroren_ISCSIVirtualTarget";

    final static String DEVICE_TYPE = "destinationType";
    
    final static String TARGET = "Target";
    
    final static String PHYSICAL = "physical";
    
    final static String PID = "pid";
    
    final static String DOMAIN_ID = "domain";
    
    final static String PORT_WWN = "portWwn";
    
    final static String PORT_SYMBOLIC_NAME ="portSymbolicName";
    
    final static String NODE_SYMBOLIC_NAME ="nodeSymbolicName";
    
    final static String NODE_WWN = "nodeWwn";
    
    final static String NUMBER_OF_LUNS = "NumberofLuns";
    
    final static String LUN_ID_LIST = "LunIdList";
    
    /**
     * Method to obtain the portWWN
     * @return The port WWN
     */
    String getPortWWN();
    
    /**
     * Method to obtain the node WWN
     * @return The node WWN
     */
    String getNodeWWN();
    
    /**
     * Method to obtain the vendor
     * @return The Vendor
     */
    String getVendor();
    
    
    /**
     * Domain and area together with the port WWN give the sort order and display form of a target.
     */
    int getDomainId();
    
    int getAreaId();
    
    String getPid();
    
    /**
     * Method to obtain the number of luns
     * @return Returns the numberof luns 
     */
    public int getNumberOfLuns();
    
    /**
     * Lun id list of the F C target ,
     * @return reurns an array list containing lun id's
     */
    public ArrayList getLunIdList();
    
    /**
     * Sets the number of luns
     * @param numberofLuns
     */
    public void setNumberOfLuns(int numberofLuns);
    
    /**
     * sets the lun id's
     * @param lunIdList
     */
    public void setLunIdList(ArrayList lunIdList);
}

package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;

import java.util.Collection;

/**
 * This class represents the ISCSI Initiator(Equivalent to ISCSI host in the Upperlayer application) that is representation of the ISCSI in the SW portal.
 * 
 */
public interface ISCSIInitiator extends DomainObjectI {

    /**
     * This method can be used to obtain the name of ISCSI Initiator
     * @return the name of the initiator
     */
   public String getName();
   
   
   /**
    * This method can be used to set the name of ISCSI Initiator
    * @param name to be set for the initiator
    */
   public void setName(String name);
    
   /**
    *Method to obtain the IpAddress of the Initiator 
    * @return the Ip Address of the Initiator
    */
   public IpAddress getIpAddress();
   /**
    * Method to set the  IPAddress of the initiator.
    * @param address to be set for the initiator 
    */
  public void setIpAddress(IpAddress address) ;
  /**
   * Method to obtain all the Virtual Targets that are attached or ready to attach to the ISCSI initiator.
   * @return a collection of Stings indicating all the VT's names that are mapped to the initiator
   */   
   public Collection getAssocVirtualTargetsNames();
   /**
    * Method to set all the Virtual Target names that are mapped to the ISCSI initiator
    * @param virtualTargets that are mapped to the iscsi initiator
    */
   public void setAssocVirtualTargetsNames(Collection virtualTargets);
   
   /**
    * This method retrieves all the sessions that are associated with this initiator.
    * If updation is required then ask CAL to get all the current sessions
    * 
    * @param update to decide whether to ask CAL to update sessions or return the existing sessions 
    * The update is not required for any event.
    * @return all the associated sessions
    */
   public Collection getSessions(boolean update);
   
   /**
    * Replaces the sessions held for this initiator.
    */
   public void setSessions(Collection sessions);
   
}

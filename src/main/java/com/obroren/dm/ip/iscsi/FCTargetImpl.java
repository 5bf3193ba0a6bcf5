package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;

public class FCTargetImpl extends DomainObject implements FCTarget, Comparable {

    private String portWWN;
    private int portNumber;
    private String pid;
    private int areaId;
    private String vendor;
   
    private String nodeWWN;
    private int domainId;
    
	private int numberofLuns;
    private ArrayList lunIDList;
    
    public FCTargetImpl(int domainId, String nodeWwn, String portWwn,
     String vendor, String pid, int numberofluns, ArrayList luns) {
        super();
        this.portWWN = portWwn;
        this.nodeWWN = nodeWwn;
        this.vendor = vendor;
        this.pid = pid;
        this.numberofLuns = numberofluns;
        this.lunIDList = luns;
        this.domainId = domainId;
        // Area id is derived from the pid, so the pid must be set before this call.
        setAreaId(this.pid);
    }
    
    private void setAreaId(String pid){

        try {
            this.areaId = trimAreaID(pid);
        } catch (Exception e) {
            // a missing or malformed pid leaves the area id unset
        }
    }

    // the area id is the second byte of the hex pid
    private int trimAreaID(String pid){
        // Hex digits at index 2 and 3 of the pid; for example "0A1F00" gives 0x1F = 31. A pid
        // shorter than 4 characters or non-hex leaves the area at 0.
        int id = Integer.parseInt(pid.substring(2, 4), 16);
        return id;
    }

    
    /* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.FCTarget#getPortWWN()
	 */
    public String getPortWWN() {
        return portWWN;
    }
    

  
    /* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.FCTarget#getNodeWWN()
	 */
    public String getNodeWWN() {
        return nodeWWN;
    }

    /* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.FCTarget#getVendor()
	 */
    public String getVendor() {
        return vendor;
    }
        
    
    /* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.FCTarget#getDomainId()
	 */
    public int getDomainId() {
        return domainId;
    }
    
  
    /* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.FCTarget#getAreaId()
	 */
    public int getAreaId() {
        return areaId;
    }  
    
    public String getPid(){
      return pid;
    }
    
    /* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#toChecksumString()
	 */
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Port WWN =").append(this.portWWN);
        return sb.toString();
    }

    

    /* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
    public int compareTo(Object arg0) {

        int res = -1;
   	
   		if(arg0 instanceof FCTargetImpl) {
   		 
   			FCTargetImpl fcTarget = (FCTargetImpl)arg0;
   			// Compares as strings, so domain 10 sorts before 9; a non-FCTargetImpl always compares
   			// as less.
   			res = (("(" + this.domainId + "," +areaId + ")" +this.portWWN)).compareTo(("(" + fcTarget.getDomainId() + "," + fcTarget.getAreaId() + ")" + fcTarget.getPortWWN())) ; 
   		
   		}
        
        return res;
    }

    /* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObject)
	 */
    public void updateFrom(DomainObjectI newTarget) {

    }

    /**
	 * @return the target as (domainId,areaId)portWWN
	 */
	public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(").append(this.domainId).append(",")
          .append(this.areaId).append(")")
          .append(this.portWWN);
        return sb.toString();
	}
    
	/**
	 * @return return the Key for this Port
	 */
	public Object getKey() {
		// Port WWN is the map key used by FcContainer and FCTargetFactory.getFCTarget.
		return this.portWWN;
	}
    /**
	 * @return the numberofLuns
	 */
	public int getNumberOfLuns() {
		return numberofLuns;
	}
    /**
	 * @param numberofLuns the numberofLuns to set
	 */
	public void setNumberOfLuns(int numberofLuns) {
		this.numberofLuns = numberofLuns;
	}
    /**
	 * @return the lunIDList
	 */
	public ArrayList getLunIdList() {
		return lunIDList;
	}
    /**
	 * @param lunIdList the lunIDList to set
	 */
	public void setLunIdList(ArrayList lunIdList) {
		this.lunIDList = lunIdList;
	}
}

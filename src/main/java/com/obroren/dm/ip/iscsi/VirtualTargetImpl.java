package com.obroren.dm.ip.iscsi;

import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implementation of a virtual target holding its state, associated LUNs
 * and CHAP users.
 */
public class VirtualTargetImpl extends DomainObject implements VirtualTarget, Comparable {
	private static Logger logger = WTLoggerFactory.getLogger(VirtualTargetImpl.class);
	private String iqnName = "";
	private String state = "";
	private String configState = "";
	private String authMode = "";

	private boolean isSessionsRetrieved = false;
	private boolean isAssociatedDDsRetrieved = false;
	private boolean isEasyCreate = false;

	private HashMap sessions;
	private HashMap associatedDDs;
	private HashMap associatedLUNs;
	private Vector mappedPosition;
	private ArrayList lunsRemoved;
	private String  fcWWN;
	private ArrayList listToBind = new ArrayList();
	private ArrayList listToRemove = new ArrayList();
	private ArrayList associatedCHAPUsers = null;
	private boolean isCHAPsretrieved = false;

	/**
	 * Create a VirtualTargetImpl object
	 * @param iqnName
	 */
	public VirtualTargetImpl(String iqnName) {
		this.iqnName = iqnName;
		mappedPosition = new Vector();
		associatedLUNs = new HashMap();
		lunsRemoved = new ArrayList();
		associatedCHAPUsers = new ArrayList();
	}


	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.VirtualTarget#getState()
	 */
	public String getState() {
		return this.state;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.VirtualTarget#setState(String)
	 */
	public void setState(String state) {
		this.state = state;
	}


	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.VirtualTarget#getConfigState()
	 */
	public String getConfigState() {
		return this.configState;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.VirtualTarget#setConfigState(String)
	 */
	public void setConfigState(String configState) {
		this.configState = configState;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.VirtualTarget#setAuthMode(String)
	 */
	public void setAuthMode(String authMode) {
		this.authMode = authMode;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.VirtualTarget#getAuthMode()
	 */
	public String getAuthMode() {
		return this.authMode;
	}
	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.VirtualTarget#getIqnName()
	 */
	public String getIqnName() {
		return this.iqnName;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.VirtualTarget#getSessions(boolean)
	 */

	public HashMap getSessions(boolean sessionsfromDao){
		// The flag is set but nothing is fetched here; the sessions are whatever setSessions last
		// stored, null before the first call.
		if(!isSessionsRetrieved || sessionsfromDao )
			isSessionsRetrieved = true;

		return sessions;
	}
	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.VirtualTarget#setSessions(Collection)
	 */
	public void setSessions(Collection sessionsfromDao) {
		this.sessions = DomainObject.convertCollectionOfDomainObjectsToMap(sessionsfromDao);
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.VirtualTarget#getAssociatedDDs(boolean)
	 */
	public HashMap getAssociatedDDs(boolean associatedDDsfromDao) {
		if(!isAssociatedDDsRetrieved || associatedDDsfromDao )
			isAssociatedDDsRetrieved = true;

		return associatedDDs;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.VirtualTarget#setAssociatedDDs(Collection)
	 */
	public void setAssociatedDDs(Collection associatedDDsfromDao) {
		this.associatedDDs = DomainObject.convertCollectionOfDomainObjectsToMap(associatedDDsfromDao);
	}

	public void setAssociatedCHAPs(Collection chapRecords) {
		ArrayList newCHAPs = new ArrayList();
		if(chapRecords != null)
			newCHAPs.addAll(chapRecords);
		associatedCHAPUsers.clear();
		// The old list is cleared before being replaced, so a collection obtained earlier from
		// getAssociatedCHAPs is emptied as well.
		associatedCHAPUsers = newCHAPs;
	}

	/**
	 * @return associatedCHAPUsers
	 */
	public Collection getAssociatedCHAPs() {
		return associatedCHAPUsers;
	}

	/**
	 * @param chapsRetrieved whether the CHAP records have been retrieved
	 */
	public void setisCHAPsretrieved(boolean chapsRetrieved) {
		this.isCHAPsretrieved = chapsRetrieved;
	}

	/**
	 * @return whether the CHAP records have been retrieved
	 */
	public boolean getisCHAPsretrieved() {
		return this.isCHAPsretrieved;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#getKey()
	 */
	public Object getKey() {
		return getIqnName();
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#toChecksumString()
	 */
    public String toChecksumString ()
    {
        StringBuffer result = new StringBuffer();
        result.append("iSCSI IQN Name").append("=").append(iqnName);
        result.append(",");
        result.append( "State" ).append( "=" ).append( state );
        result.append(",");
        result.append( "Config State" ).append( "=" ).append( configState );
        result.append( "," ).append( "authMode" ).append( "=" ).append(authMode);
        result.append(",").append( "Luns Count" ).append( "=" ).append(associatedLUNs.size());
        return result.toString();

    }

	public int compareTo(Object obj) {
		VirtualTargetImpl vti = null;

		if(obj instanceof VirtualTargetImpl)
			vti = (VirtualTargetImpl)obj;

		// A non-VirtualTargetImpl argument leaves vti null and this line throws
		// NullPointerException; a null IQN on this side does too.
		return this.getIqnName().compareTo(vti.getIqnName());
	}

	//  Updates this VirtualTarget from the newly read object, refreshes the
	//  associated LUNs if it is the currently used VT, and then fires a
	//  ModelChangeEvent to its listeners.
	public void updateFrom(DomainObjectI newObj) {
		synchronized (this) {
			VirtualTarget newVT = (VirtualTarget) newObj;

			setIqnName(newVT.getIqnName());
			setState(newVT.getState());
			setConfigState(newVT.getConfigState());
			setAuthMode(newVT.getAuthMode());

			// Reached through container merges during a VT refresh, so the LUNs of the VT in use
			// are queried again for every match; a DaoException is silently dropped and the model
			// change is still fired.
			if(VTFactory.getInstance().getcurrentlyUsedVT()!= null){
				if(VTFactory.getInstance().getcurrentlyUsedVT().getIqnName().equals(this.getIqnName())){
					try {
							VTFactory.getInstance().setAssociatedLunsProperties(this);
					} catch (DaoException e) {
					}
				}
			}
			fireModelChange(new ModelChangeEvent(this,ModelChangeEvent.EVENT_TYPE_CHANGED));
		}
	}

	public String toString() {
		return getIqnName();
	}

	/**
	 * @return Returns <code>true</code> If VT is easy create otherwise it returns false.
	 */
	public boolean isEasyCreate() {
		return this.isEasyCreate;
	}

	/**
	 * @param isEasyCreate if VT is easy create otherwise not
	 */
	public void setEasyCreate(boolean isEasyCreate) {
		this.isEasyCreate = isEasyCreate;
	}


	/**
	 * @param fromDAO not used
	 * @return a collection of LUNs associated to VirtualTarget
	 */
	public HashMap getAssociatedLuns(boolean fromDAO) {

		return associatedLUNs;
	}

	/**
	 * @param collection
	 */
	public void setAssociatedLuns(HashMap collection) {
		if(collection != null){
			associatedLUNs.clear();
			mappedPosition.clear();

			Iterator lunsIter = collection.values().iterator();
			while(lunsIter.hasNext()){
				Lun currentLun = (Lun)lunsIter.next();
				try {
					// Keys here are the LUN's toString, which is its front start, the key addLun
					// uses.
					associatedLUNs.put(currentLun.toString(),currentLun);
					if(currentLun.getType() == 1){
						for(int i = currentLun.getVtRangeStart(); i <= currentLun.getVtRangeEnd(); i++)
							mappedPosition.add(Integer.toString(i));
					}
					else{
						mappedPosition.add(Integer.toString(currentLun.getVtRangeStart()));
					}

				} catch (Exception e) {
					logger.error("Error Occurred:", e);
				}
			}
		}
	}

	public void setIqnName(String iqnName) {
		this.iqnName = iqnName;
	}

	public boolean addLun(Lun aLUN) {
		boolean added = false;
		if(aLUN != null && aLUN.getVtRangeStart() != -1) {
			// Keyed by front start, so a second LUN at the same position replaces the first in the
			// map while mappedPosition gains a duplicate entry.
			associatedLUNs.put(Integer.toString(aLUN.getVtRangeStart()),aLUN);
			// a type 1 LUN covers every position of its range
			if(aLUN.getType() == 1 ){
				int i = aLUN.getVtRangeStart();
				int j = aLUN.getVtRangeEnd();
				while(i <= j){
					mappedPosition.add(Integer.toString(i));
					i++;
				}
			}
			else{
				mappedPosition.add(Integer.toString(aLUN.getVtRangeStart()));
			}
			added = true;
		}

		return added;
	}

	public boolean removeLun(Lun aLUN) {
		boolean remove = false;
		if(aLUN != null && aLUN.getVtRangeStart() != -1) {
			// Removes by toString, which is the front start key addLun uses, and unmarks every
			// position the LUN covers.
			associatedLUNs.remove(aLUN.toString());
			if(aLUN.getType() == 1){
				for(int i = aLUN.getVtRangeStart(); i <= aLUN.getVtRangeEnd(); i++)
					mappedPosition.remove(Integer.toString(i));
			}
			else{
				mappedPosition.remove(Integer.toString(aLUN.getVtRangeStart()));
			}
			lunsRemoved.add(aLUN);
			remove = true;
		}

		return remove;
	}

	/**
	 * @return the lunsRemoved
	 */
	public ArrayList getLunsRemoved() {
		return lunsRemoved;
	}

	/**
	 * @return <code>true</code> if the given LUN position is mapped
	 */
	public boolean isMapped(int lunCal){
		String lunNumber = Integer.toString(lunCal);
		// Positions are held as strings, so the lookup converts the int the same way addLun did.
		return mappedPosition.contains(lunNumber)?true:false;
	}


	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.VirtualTarget#getFCWWN()
	 */
	public String getFCWWN() {
		return this.fcWWN;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.VirtualTarget#setFCWWN(String)
	 */
	public void setFCWWN(String wwn) {
		this.fcWWN = wwn;
	}

	/**
	 * Not implemented yet.
	 */
	public VirtualTarget copy() {
		return null;
	}

	/**
	 * @return the CHAPsToRemove
	 */
	public ArrayList getCHAPsToRemove() {
		return this.listToRemove;
	}

	/**
	 * @param chapsToRemove the CHAPsToRemove to set
	 */
	public void setCHAPsToRemove(ArrayList chapsToRemove) {
		listToRemove.clear();
		listToRemove.addAll(chapsToRemove);
	}

	/**
	 * @param chapsToAdd the CHAPsToAdd to set
	 */
	public void setCHAPsToAdd(ArrayList chapsToAdd) {
		listToBind.clear();
		listToBind.addAll(chapsToAdd);
	}

	/**
	 * @return the CHAPsToAdd
	 */
	public ArrayList getCHAPsToAdd() {
		return this.listToBind ;
	}

}

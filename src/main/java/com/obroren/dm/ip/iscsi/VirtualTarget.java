package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The <code>VirtualTarget</code> interface defines properties associated with an existing VirtualTarget.
 */
public interface VirtualTarget extends DomainObjectI {
	/**
	 * Class and association names used in DAO queries; they must match what the agent exposes.
	 */
	public static final String OBROREN_ISCSI_LUNMAP = "Obroren_ISCSILunMap";
	public static final String OBROREN_ISCSI_TARGET = "Obroren_ISCSIVirtualTarget";
	public static final String OBROREN_ASSOC_ISCSI_SESSION = "ISCSISessionsOfISCSIVT";
	public static final String OBROREN_ASSOC_VT_LUNS = "LUNMapsFromISCSIVirtualTarget";
	public static final String OBROREN_ASSOC_CHAP_USERS ="ISCSIAuthOfISCSIVT";

	/**
	 * Property names read from the agent's records for a virtual target.
	 */
	public static final String EASY_CREATE ="EasyCreate";
	public static final String PORT_WWN ="Port_WWN";
	public static final String AUTH_MODE ="AuthMode";
	public static final String NAME ="Name";
	public static final String STATE ="OperState";
	public static final String CONFIG_STATE ="ConfigStatus";

	/**
	 * @return the iqnName of the <code>VirtualTarget</code> object
	 */
	String getIqnName();

	/**
	 * @param iqnName sets the IqnName of the <code>VirtualTarget</code>
	 */
	void setIqnName(String iqnName);

	/**
	 * @return Returns <code>true</code> If VT is easy create otherwise it returns false.
	 */
	public abstract boolean isEasyCreate();

    /**
     * @return status of the <code>VirtualTarget</code> object
     */
    public abstract String getState();

    /**
     * @param state Holds the desired value of the "Status" property of the <code>VirtualTarget</code> object
     */
    public abstract void setState(String state);

    /**
     * @return ConfigStatus of the <code>VirtualTarget</code> object
     */
    public abstract String getConfigState();

    /**
     * @param configState Holds the desired value of the "ConfigStatus" property of the <code>VirtualTarget</code> object
     */
    public abstract void setConfigState(String configState);

    /**
     * @param authMode Holds the desired value of the "authMode" property of the <code>VirtualTarget</code> object
     */
    public abstract void setAuthMode(String authMode);

    /**
     * @return AuthMode of the <code>VirtualTarget</code> object
     */
    public abstract String getAuthMode();


	/**
	 * @return <code>true</code> if the <code>LUN</code> was added
	 */
	public abstract boolean addLun(Lun aLUN);

	/**
	 * @param sessionsfromDao Identifies whether to get a <code>VirtualTarget</code> from the Agent(where it actually exists) or from the sessions.
	 * @return a Collection with all associated LUNs of VirtualTarget;
	 */
	public HashMap getAssociatedLuns(boolean sessionsfromDao);

	/**
	 * @param collection the LUNs to associate with the <code>VirtualTarget</code> object
	 */
	public void setAssociatedLuns(HashMap collection);

	/**
	 * @param sessionsfromDao Identifies whether to get a <code>VirtualTarget</code> from the Agent(where it actually exists) or from the sessions.
	 * @return the sessions of the <code>VirtualTarget</code> object
	 */
	public abstract HashMap getSessions(boolean sessionsfromDao);

	/**
	 * @param collection the sessions of the <code>VirtualTarget</code> object
	 */
	public void setSessions(Collection collection);

	/**
	 * @param associatedDDsfromDao Identifies whether to get a <code>VirtualTarget</code> from the Agent (where it actually exists) or from the <code>associatedDDsfromDao</code>.
	 * @return associatedDDsfromDao
	 */
	public abstract HashMap getAssociatedDDs(boolean associatedDDsfromDao);

	/**
	 * Stores the associated DDs; the collection is turned into a map keyed by each element's key.
	 */
	public abstract void setAssociatedDDs(Collection collection);

	/**
	 * @param lun the LUN position to check
	 * @return <code>true</code> if the position is mapped
	 */
	public abstract boolean isMapped(int lun);

	/**
	 * Not implemented yet.
	 */
	public abstract VirtualTarget copy();

	/**
	 * @param aLUN the LUN to remove
	 * @return <code>true</code> if the LUN was removed
	 */
	public abstract boolean removeLun(Lun aLUN);

	/**
	 * LUNs removed through removeLun since the VT was created; the list is never cleared in the
	 * implementation shown.
	 */
	public abstract ArrayList getLunsRemoved();

	/**
	 * WWN of the FC port of this target; it is stored as given, with no checks.
	 */
	public abstract String getFCWWN();

	public abstract void setFCWWN(String wwn);

	/**
	 * Replaces the CHAP users with the given records; null leaves an empty list.
	 */
	public abstract void setAssociatedCHAPs(Collection associatedCHAPsfromDao);

	/**
	 * Returns the stored list itself, so changes made by the caller are seen by the VT.
	 */
	public abstract Collection getAssociatedCHAPs();

	/**
	 * @return the CHAPsToRemove
	 */
	public abstract ArrayList getCHAPsToRemove();

	/**
	 * @param chapsToRemove the CHAPsToRemove to set
	 */
	public abstract void setCHAPsToRemove(ArrayList chapsToRemove);

	/**
	 * @param chapsToAdd the CHAPsToAdd to set
	 */
	public abstract void setCHAPsToAdd(ArrayList chapsToAdd);

	/**
	 * @return the CHAPsToAdd
	 */
	public abstract ArrayList getCHAPsToAdd();

	/**
	 * Marks whether the CHAP users were read from the agent.
	 */
	public void setisCHAPsretrieved(boolean isCHAPsretriever);

	/**
	 * True once createAssociatedCHAPsForVT has stored records for this VT.
	 */
	public boolean getisCHAPsretrieved();

}

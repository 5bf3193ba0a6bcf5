package com.obroren.web.admin.acl.model;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FCSPolicyImpl;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyImpl;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds the original and working copies of the DCC, SCC and FCS policies for the ACL wizard, plus
 * the lists of changes found between them.
 */
public class ACLWizardModel {
	
	private static Logger logger = WTLoggerFactory.getLogger(ACLWizardModel.class);
	private ArrayList dccContainer = null; 
	private ArrayList workingDccContainer = null;
	private static ACLWizardModel instance = null;
	private ArrayList removedObjects = null;
	private ArrayList updatedObjects = null;
	ArrayList addedObjects = null;
	private SCCPolicy sccPolicy = null;
	private FCSPolicy fcsPolicy;
	private FCSPolicy workingFCSPolicy;
	private SCCPolicy workingSCCPolicy = null;
	private boolean sccChecked =false;
	private boolean dccChecked=false;
	private boolean fcsChecked;
	private boolean sccLockedDown=false;
	private boolean fcsLockedDown;
	
	/**
	 * @return Returns the dccLockedDown.
	 */
	public boolean isDccLockedDown() {
		return dccLockedDown;
	}
	/**
	 * @param dccLockedDown The dccLockedDown to set.
	 */
	public void setDccLockedDown(boolean dccLockedDown) {
		this.dccLockedDown = dccLockedDown;
	}
	private boolean dccLockedDown=false;
	
	
	/**
	 * @return Returns the sccLockedDown.
	 */
	public boolean isSccLockedDown() {
		return sccLockedDown;
	}
	/**
	 * @param sccLockedDown The sccLockedDown to set.
	 */
	public void setSccLockedDown(boolean sccLockedDown) {
		this.sccLockedDown = sccLockedDown;
	}
	
	/**
	 * @return Returns the dccChecked.
	 */
	public boolean isDccChecked() {
		return dccChecked;
	}
	/**
	 * @param dccChecked The dccChecked to set.
	 */
	public void setDccChecked(boolean dccChecked) {
		this.dccChecked = dccChecked;
	}
	
	private ACLWizardModel(){}

	/**
	 * This is a lazily created singleton with no synchronization; getNewInstance replaces it and
	 * drops all state.
	 */
	public static ACLWizardModel getInstance(){
		if (instance == null){
			instance = new ACLWizardModel();
		}
		return instance;
	}
	
	public static ACLWizardModel getNewInstance(){
		instance = new ACLWizardModel();
		return instance;
	}
	
	/**
	 * Method setDCCPolicySet.
	 * @param dcc
	 */
	public void setDCCPolicySet(Collection dcc){
		dccContainer = new ArrayList(dcc);
		try {
			// A shallow clone: the working list is separate, but its policies are the same objects
			// as those in dccContainer until someone replaces them.
			workingDccContainer = (ArrayList) dccContainer.clone(); 
			this.dccLockedDown = false;
		} catch (Exception e) {
			logger.error("Error Occurred:",e,new Object[0]);
		}
		
	}
	
	public ArrayList getDCCPolicySet(){
		return dccContainer;
	}
	
	public ArrayList getWorkingDCCPolicySet(){
		return workingDccContainer;
	}

	// MAKE SURE TO CALL findModifiedDCCPolicies prior to calling this
	//	and check for null
	public ArrayList getRemovedList(){
		return removedObjects;
	}
	
	// MAKE SURE TO CALL findModifiedDCCPolicies prior to calling this
	//	and check for null
	public ArrayList getUpdatedList(){
		return updatedObjects;
	}
	
	
	// MAKE SURE TO CALL findModifiedDCCPolicies prior to calling this
	//	and check for null
	public ArrayList getAddedList(){
		return addedObjects;
	}
	
	/**
	 * @param sccPolicy
	 */
	public void setSCCPolicy(SCCPolicy sccPolicy) {
		this.sccPolicy = sccPolicy;
		this.sccLockedDown = false;
		if (sccPolicy != null){
			try {
				// If cloning fails, the exception is ignored and the working policy keeps whatever
				// value it had before.
				this.workingSCCPolicy = (SCCPolicy) ((SCCPolicyImpl)sccPolicy).clone();
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * @param fcsPolicy
	 */
	public void setFCSPolicy(FCSPolicy fcsPolicy) {
		this.fcsPolicy = fcsPolicy;
		this.fcsLockedDown = false;
		if (fcsPolicy != null){
			try {
				this.workingFCSPolicy = (FCSPolicy) ((FCSPolicyImpl)fcsPolicy).clone();
			} catch (Exception e) {
			}
		}
		
	}
	
	public FCSPolicy getFCSPolicy() {
		return fcsPolicy;
	}

	public SCCPolicy getSCCPolicy() {
		return sccPolicy;
	}
	
	/**
	 * @param workingSCCPolicy
	 */
	public void setWorkingSCCPolicy(SCCPolicy workingSCCPolicy) {
		this.workingSCCPolicy = workingSCCPolicy;
	}
	/**
	 * @param workingFCSPolicy
	 */
	public void setWorkingFCSPolicy(FCSPolicy workingFCSPolicy) {
		this.workingFCSPolicy = workingFCSPolicy;
	}
	
	/**
	 * @return Returns the workingSCCPolicy.
	 */
	public SCCPolicy getWorkingSCCPolicy() {
		return workingSCCPolicy;
	}
	/**
	 * @return Returns the workingFCSPolicy.
	 */
	public FCSPolicy getWorkingFCSPolicy() {
		return workingFCSPolicy;
	}
	
	public void findModifiedDCCPolicies(){
		// This reads from the singleton rather than from this object, so it only gives the right
		// lists when this is the current instance.
		ACLWizardModel aclWizardModel = ACLWizardModel.getInstance();
		ArrayList dccList = aclWizardModel.getDCCPolicySet();
		ArrayList dccWorkingList = aclWizardModel.getWorkingDCCPolicySet();
		Map cachedMap = DomainObject.convertCollectionOfDomainObjectsToMap(dccList);
		Map newMap = DomainObject.convertCollectionOfDomainObjectsToMap(dccWorkingList);
		// This fills removedObjects, addedObjects and updatedObjects as a side effect, and the map
		// it returns is not used.
		updateCachedMapFromNewMap(cachedMap,newMap);
	}
	
	private HashMap updateCachedMapFromNewMap(Map cachedMap, Map newMap){
		String modifiedClassName = null;
		if (cachedMap == null && newMap == null){
			return new HashMap();
		}
		if (cachedMap == null){
			// This early return leaves the change lists unchanged, possibly null from before.
			return (HashMap) newMap;
		}
		
		if (newMap == null)
			newMap = new HashMap();
		
		// First find removed objects
		Iterator cachedMapIterator = cachedMap.keySet().iterator();
		Set newMapKeySet = newMap.keySet();
		
		ArrayList removedList = new ArrayList();
		// The lists are reset on every run, so results from an earlier comparison are discarded.
		removedObjects = new ArrayList();
		while (cachedMapIterator.hasNext()){
			Object key = cachedMapIterator.next();
			if (newMapKeySet.contains(key) == false){
				removedList.add(key);
			}
		}
		
		if (removedList.size() != 0){
			// Found removed keys... remove from map
			Iterator removeIt = removedList.iterator();
			while (removeIt.hasNext()){
				Object key = removeIt.next(); 
				// The cachedMap is changed here; it is rebuilt on each call, so the policy lists
				// themselves stay unchanged.
				Object removedObj = cachedMap.remove(key);
				if (modifiedClassName == null){
					modifiedClassName = removedObj.getClass().getName();
				}
				removedObjects.add(removedObj);
			}
		}
		
		// next find additions and updates
		Iterator newMapIterator = newMapKeySet.iterator();
		
		ArrayList insertionList = new ArrayList();
		ArrayList updateList = new ArrayList();
		
		addedObjects = new ArrayList();
		updatedObjects = new ArrayList();
		
		while (newMapIterator.hasNext()){
			Object newKey = newMapIterator.next();
			DomainObjectI newObj = (DomainObjectI) newMap.get(newKey);
			DomainObjectI cachedMapObj = (DomainObjectI) cachedMap.get(newKey);
			if (modifiedClassName == null){
				modifiedClassName = newObj.getClass().getName();
			}
			
			if (cachedMapObj == null){
				cachedMap.put(newKey,newObj);
				insertionList.add(newKey);
				addedObjects.add(newObj);
				continue;
			}
			
			// A policy that differs but shows no added, removed or updated members is not reported
			// as updated.
			if (newObj.equals(cachedMapObj) == false){
				if (newObj instanceof DCCPolicy){
					DCCPolicy ndo = (DCCPolicy) newObj;
					DCCPolicy cachedDo = (DCCPolicy) cachedMapObj;
					// This records the member differences on the working policy object itself.
					ndo.computeModifiedMembers(cachedDo.getDevices(),cachedDo.getSwitches());
					if (ndo.getAddedDevices().size() > 0 ||
						ndo.getAddedSwitches().size() > 0 ||
						ndo.getUpdatedSwitches().size() > 0 ||
						ndo.getRemovedDevices().size() > 0 ||
						ndo.getRemovedSwitches().size() > 0	){
						updateList.add(newKey);
						updatedObjects.add(newObj);
					}
				}
			}
		}
		return (HashMap) cachedMap;
	}
	
	/**
	 * @return 0 if unchanged, 1 if added, 2 if deleted, 3 if updated
	 */
	public int getSCCModifiedStatus() {
		int status = 0;
		// These checks do not overlap, so at most one of them sets status; when both policies are
		// null it stays 0.
		if ((sccPolicy == null) &&  (workingSCCPolicy != null)){
			status = 1;
		}
		if ((sccPolicy != null) &&  (workingSCCPolicy == null)){
			status = 2;
		}
		if ((sccPolicy != null) &&  
			(workingSCCPolicy != null)){
			if (!sccPolicy.equals(workingSCCPolicy)){
				status = 3;
			}
		}
		return status;
	}

	/**
	 * @return 0 if unchanged, 1 if added, 2 if deleted, 3 if updated
	 */
	public int getFCSModifiedStatus() {
		int status = 0;
		if ((fcsPolicy == null) &&  (workingFCSPolicy != null)){
			status = 1;
		}
		if ((fcsPolicy != null) &&  (workingFCSPolicy == null)){
			status = 2;
		}
		if ((fcsPolicy != null) &&  
			(workingFCSPolicy != null)){
			if (!fcsPolicy.equals(workingFCSPolicy)){
				status = 3;
			}
		}
		return status;
	}	
	
	/**
	 * @param isChecked
	 */
	public void setSccChecked(boolean isChecked) {
		this.sccChecked = isChecked;
		
	}
	
	public boolean isSccChecked(){
		return this.sccChecked;
	}

	/**
	 * To get the FCS checked status
	 * @return
	 */
	public boolean isFcsChecked() {
		return this.fcsChecked;
	}

	/**
	 * To set the FCS checked status
	 * @param isChecked status (checked or not)
	 */
	public void setFcsChecked(boolean isChecked) {
		this.fcsChecked = isChecked;
		
	}

	/**
	 * Return lock status for FCS checkbox in the ACLWizard
	 * @return
	 */
	public boolean isFcsLockedDown() {
		return this.fcsLockedDown;
	}

	/**
	 * To set the lock status for FCS in the wizard (locked or not)
	 * @param isCheckboxLockedDown
	 */
	public void setFcsLockedDown(boolean isCheckboxLockedDown) {
		this.fcsLockedDown=isCheckboxLockedDown;
		
	}

}

/*
 * Base for cached model objects that tracks edits per property, keeps weakly held change
 * listeners, stores errors grouped by class and key, and merges freshly read data into cached
 * copies. Subclass setters call updatePropertyMap, which keeps the first original value and moves
 * the object state between unchanged and modified. The static update helpers compare new data with
 * cached data by checksum equality, update cached instances in place through updateFrom, and then
 * fire add, remove or change events through the source's fireModelChange. Every change to the
 * error store also fires an error event, except each single add inside addErrors.
 */
package com.obroren.dm;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Slot;
import com.obroren.transport.Property;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public abstract class DomainObject implements DomainObjectI, ModelChangeEventSource, Cloneable {
	/**
	 * One of the OBJECT_* constants of DomainObjectI; DomainObjectsUpdater picks create, update or
	 * remove from it.
	 */
	protected int m_objectState;
	protected Vector m_modelChangeListeners = new Vector();
	/**
	 * Keyed by property name; holds only properties whose current value differs from the saved
	 * original.
	 */
	protected Map m_modifiedPropertiesMap = new HashMap();
	/**
	 * Keyed by property name; holds a property's value from before its first recorded change, and
	 * saveOriginalProperty never replaces an entry.
	 */
	protected Map m_originalPropertiesMap = new HashMap();
	/**
	 * Two levels: model class name to a map of model key to ErrorInfo.
	 */
	protected HashMap m_errors = new HashMap();
	public java.util.Date m_lastRetrievalTime = new java.util.Date();					
	public java.util.Date m_lastUserUpdatedTime = new java.util.Date();	
	/**
	 * A string literal, so every instance synchronizes on the same object and listener changes
	 * across all domain objects are serialized.
	 */
	private static final String LOCK="lock";
	private static Logger logger = WTLoggerFactory.getLogger(DomainObject.class);
	public abstract void updateFrom(DomainObjectI pObject);
	public abstract String toChecksumString();
	public abstract Object getKey();
	
	
	public Map getModifiedProperties()
	{
		return m_modifiedPropertiesMap;
	}
	
	public int getObjectState()
	{
		return m_objectState;
	}
	
	public void setObjectState(int objectState)
	{
		m_objectState=objectState;
	}
	
	/**
	 * The first call for a name fixes the original, so later edits are compared with it and not
	 * with the previous edit.
	 */
	protected void updatePropertyMap(String propName, Object origObj, Object modObj)
	{
		saveOriginalProperty(propName, origObj);		
		updateModifiedProperty(new Property(propName,modObj));
	}
	
	private void saveOriginalProperty(String propName, Object origObj)
	{
		Property origProperty;
		Object tempObj=m_originalPropertiesMap.get(propName);
		if (tempObj==null)
		{
			origProperty=new Property(propName,origObj);
			m_originalPropertiesMap.put(propName,origProperty);
		}		
	}
	
	/**
	 * Worked case: state unchanged, original speed 4; setting 8 stores it and marks modified;
	 * setting 4 again leaves the map empty and the state returns to unchanged. Created and removed
	 * states are never overwritten. Needs the original entry, which updatePropertyMap saves first.
	 */
	private void updateModifiedProperty(Property property)
	{
		String name=property.getName();
		Property origProperty=(Property)m_originalPropertiesMap.get(name);
		// Removed first so a value equal to the original leaves no stale entry behind.
		m_modifiedPropertiesMap.remove(name);
		if (!origProperty.equals(property))
		{
			if (m_objectState != OBJECT_MARK_CREATED && m_objectState != OBJECT_MARK_REMOVED)
			{
				m_objectState = OBJECT_MARK_MODIFIED;
			}
			m_modifiedPropertiesMap.put(name,property);
		}
		if (m_modifiedPropertiesMap.size() ==0 && m_objectState == OBJECT_MARK_MODIFIED)
			m_objectState=OBJECT_NO_CHANGE;	
	}	
	
	/**
	 * Adler32 over the string's bytes in the platform default charset; only equals uses it.
	 */
	private long getChecksum(String pText)
	{
		byte[] bytes = pText.getBytes();
		java.util.zip.Adler32 checksumEngine= new java.util.zip.Adler32();
		checksumEngine.reset();
		checksumEngine.update(bytes);
		return checksumEngine.getValue();
	}
	
	/**
	 * Adds at most one weak reference per listener, matched by identity, so this object does not
	 * keep the listener alive.
	 */
	public void addModelChangeListener(ModelChangeListener listener) {
		
		synchronized (LOCK) {
			WeakReference ref = null;
			for (Iterator it = m_modelChangeListeners.iterator(); it
					.hasNext();) {
				WeakReference compRef = (WeakReference) it.next();
				ModelChangeListener compListener = (ModelChangeListener) compRef
						.get();
				if (listener == compListener) {

					ref = compRef;
					break;
				}
			}
			if (ref == null) {
				ref = new WeakReference(listener);
				m_modelChangeListeners.add(ref);
			}
		}
	}
	
	public void removeModelChangeListener(ModelChangeListener listener) {
		
		synchronized (LOCK) {
			WeakReference ref = null;
			for (Iterator it = m_modelChangeListeners.iterator(); it
					.hasNext();) {
				WeakReference compRef = (WeakReference) it.next();
				ModelChangeListener compListener = (ModelChangeListener) compRef
						.get();
				if (listener == compListener) {
					ref = compRef;
					break;
				}
			}
			if (ref != null) {
				m_modelChangeListeners.remove(ref);
			}
		}
	}
	
	/**
	 * Copies live listeners and drops cleared references under the lock, then notifies without
	 * holding it, so a listener may add or remove listeners during its callback; ones added then
	 * are not called this round.
	 */
	public void fireModelChange(ModelChangeEvent ev) {
		
		Collection staleRef = new ArrayList();
		Collection listeners = new ArrayList();
		synchronized (LOCK) {
			for (Iterator it = m_modelChangeListeners.iterator(); it
					.hasNext();) {
				WeakReference compRef = (WeakReference)it.next();
				ModelChangeListener compListener = (ModelChangeListener)compRef.get();
				if (compListener == null) {
					staleRef.add(compRef);
				} else {
					listeners.add(compListener);
				}
			}
			m_modelChangeListeners.removeAll(staleRef);
		}
		
		// notify the listener outside the synchronized block
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			ModelChangeListener compListener = (ModelChangeListener)it.next();
			compListener.modelChanged(ev);
		}
	}
	

	/**
	 * Example: cached {a, b} and new {b2, c} under keys b and c, b2 unequal to b: a is removed, c
	 * is put in, the cached b takes b2's data, and events fire with keys [a], [c] and [b].
	 */
	public static HashMap updateCachedMapFromNewMap(Map cachedMap, Map newMap, ModelChangeEventSource source) {
		// Both null gives a new empty map; a null cached map returns newMap itself, which must be
		// a HashMap for the cast.
		if (cachedMap == null && newMap==null) return new HashMap();
		if (cachedMap == null && newMap != null) return (HashMap) newMap;

			String className = null;
			// A null new map then means every cached key is removed.
			if (newMap == null) newMap = new HashMap();
			Collection removedKeys = new  ArrayList();

			//We must check for any keys to be removed from cachedMap
			Iterator iter = cachedMap.keySet().iterator();
			Set newKeys = newMap.keySet();
			
			boolean eventFired = true;
		
			//find the keys which are not in newMap. those will be removed
			while (iter.hasNext())
			{
				Object key = iter.next();
				
				if (!newKeys.contains(key))
					removedKeys.add(key);
			}
			
			// Keys are collected first and removed afterwards so the cached map is not changed
			// while its key set is being iterated.
			if (removedKeys.size() != 0)
			{
				//remove keys from cachedMap
				for (Iterator it = removedKeys.iterator(); it.hasNext();)
				{
					Object key = it.next();
					Object obj=cachedMap.remove(key);
					// The event class name comes from the first removed object, or else from the
					// first new object.
					if (className==null)className=obj.getClass().getName();
				}

				logger.debug("Following objects were removed from parent object", source);
				//log key of objects removed;
				logger.debug("Removed object:{0}", removedKeys);
				source.fireModelChange(new ModelChangeEvent(source,
						ModelChangeEvent.EVENT_TYPE_REMOVE, className, removedKeys));

			}
			Collection addedKeys = new ArrayList();
			Collection updatedKeys = new ArrayList();
			
			for (Iterator it = newKeys.iterator(); it.hasNext();)
			{
				Object key = it.next();
				DomainObjectI newObj = (DomainObjectI)newMap.get(key);
				DomainObjectI cachedObject = (DomainObjectI)cachedMap.get(key);
				if (className==null)className=newObj.getClass().getName();
				if (cachedObject == null)
				{
					//added
					cachedMap.put(key, newObj);
					addedKeys.add(key);
				}
				else
				{
					//updated
					if (!newObj.equals(cachedObject))
					{
						// The cached instance is kept and receives the new data through
						// updateFrom, so anyone holding it sees the change.
						updatedKeys.add(key);
						cachedObject.updateFrom(newObj);
	            	}
                }
            }
            
            // Events go out in the order remove, add, change, each at most once per call.
            if (addedKeys.size() != 0) {
            	logger.debug("Following objects were added to parent object", source);
            	//log key of objects added;
            	logger.debug("Added object:{0}", addedKeys);
            	source.fireModelChange(new ModelChangeEvent(source, ModelChangeEvent.EVENT_TYPE_ADD, className, addedKeys));
            }
            
            if (updatedKeys.size() != 0) {
            	 logger.debug("Following objects were updated in parent object :{0}", source);
            	 //log key of objects updated;
            	 logger.debug("Updated objects:{0}", updatedKeys);
            	 source.fireModelChange(new ModelChangeEvent(source, ModelChangeEvent.EVENT_TYPE_CHANGED, className, updatedKeys));
            }
            
            return (HashMap) cachedMap;
	}

	/**
	 * Compares '~'-separated license lists after sorting, so order doesn't matter; example: cached
	 * "X~Y" and new "Y~X" are equal, the slot flag is set false, "X~Y" is returned and no event
	 * fires.
	 */
	public static String updateCachedLicenseStringFromNewString(String cachedLicenseString, 
														        String newLicenseString, 
														        ModelChangeEventSource source,
														        Slot slot) {
		// Any exception is logged and the local cachedLicenseString returned, which already holds
		// the new string if the lists differed.
		try	{
			boolean licenseUpdateFlag = false;
			if (cachedLicenseString == null && newLicenseString==null) 
				return new String();
			if (cachedLicenseString == null && newLicenseString != null) 
				return newLicenseString;
			if (newLicenseString == null) 
				newLicenseString = new String();
			
			if(cachedLicenseString != null && newLicenseString != null){			
				//licenses are separated by ~ in license string
				String[] oldLicenseStrArray = cachedLicenseString.split("~");
				String[] newLicenseStrArray = newLicenseString.split("~");
				
				//sort both array before checking equality
				Arrays.sort(oldLicenseStrArray);
				Arrays.sort(newLicenseStrArray);
				boolean ret = Arrays.equals(oldLicenseStrArray, newLicenseStrArray);
				if(!ret){
					cachedLicenseString = newLicenseString;
					licenseUpdateFlag = true;
					slot.setLicenseUpdateFlag(licenseUpdateFlag);
				}else{
					licenseUpdateFlag = false;
					slot.setLicenseUpdateFlag(licenseUpdateFlag);
				}
			}
			
			//fire default change event as change event type.
			if(licenseUpdateFlag){
				source.fireModelChange(new ModelChangeEvent(source, ModelChangeEvent.EVENT_TYPE_CHANGED));
			}
		} catch(Exception e){
			logger.error("Exception in updating DomainObject for license data change: ",e);
			return cachedLicenseString;
		}
		return cachedLicenseString;
	}

	/**
	 * The force flag is ignored here.
	 */
	public void updateFrom(DomainObjectI pObject, boolean pForce)
	{
		updateFrom(pObject);
	}
	
	/**
	 * Adds, removes or updates one cached child, passes the result to a public one-argument method
	 * on source named methodName, then fires one event; on removal that method receives null.
	 */
	public static DomainObjectI updateCachedObjectFromNewObject(DomainObjectI cachedObject, DomainObjectI newObject, ModelChangeEventSource source, String methodName) {
		
		// The same instance, including both null, changes nothing and fires nothing.
		if (cachedObject==newObject)return cachedObject;

		Class []classArr=null;
		Class aClass =null;
		DomainObjectI returnObject=null;
		
		// The parameter type is the exact runtime class of whichever object is non-null, so
		// getMethod does not find a method declared with a supertype or interface.
		if (cachedObject!=null)
			aClass=cachedObject.getClass();
		else
			aClass=newObject.getClass();
			
		ModelChangeEvent ev =null;
		Collection keys = new ArrayList();
		Object obj=null; 
		
		if (cachedObject == null)
		{
			cachedObject = newObject;
			keys.add(cachedObject.getKey());
			ev=new ModelChangeEvent(source, ModelChangeEvent.EVENT_TYPE_ADD, cachedObject.getClass().getName(), keys); 
		}
		else if (newObject == null)
		{
			keys.add(cachedObject.getKey());
			ev = new ModelChangeEvent(source, ModelChangeEvent.EVENT_TYPE_REMOVE, cachedObject.getClass().getName(), keys);
			cachedObject = newObject;
		}
		else
		{
			// Equal by checksum: no method call and no event.
			if (cachedObject.equals(newObject))return cachedObject;
			keys.add(cachedObject.getKey());
			cachedObject.updateFrom(newObject);
			ev=new ModelChangeEvent(source, ModelChangeEvent.EVENT_TYPE_CHANGED, cachedObject.getClass().getName(),keys);
		}
		
		obj=null;
		
		keys=null;		
		
		
		classArr=new Class [1];
		classArr[0]=aClass;
		Object objArr[] = new Object[1];
		objArr[0] = cachedObject;
		
		// Reflection failures are logged and rethrown as IllegalAccessError, an Error that catch
		// (Exception) blocks do not catch.
		try{				
			(source.getClass().getMethod(methodName, classArr )).invoke(source, objArr);	
			
		}catch(NoSuchMethodException nm)
		{
			logger.error("No such method error:", nm);
			throw new IllegalAccessError(nm.getMessage());			
		}catch(InvocationTargetException iote)
		{
			logger.error("Invocation target exception ", iote);
			throw new IllegalAccessError(iote.getMessage());			
		}catch(IllegalAccessException ia)
		{
			logger.error("Illegal access error", ia);
			throw new IllegalAccessError(ia.getMessage());			
		}
		// Fires after the method call so listeners can read the new value from source.
		source.fireModelChange(ev);
		ev=null;
		returnObject=cachedObject;				
		cachedObject=null;
		
		return returnObject;
		
	}
	
	/**
	 * A later object with a duplicate key replaces an earlier one; a null collection gives an
	 * empty map.
	 */
	public static HashMap convertCollectionOfDomainObjectsToMap(Collection col) {
		HashMap resultMap = new HashMap();
		if (col != null) {
			for (Iterator iter = col.iterator(); iter.hasNext();) {
				DomainObjectI dObj = (DomainObjectI) iter.next();
				resultMap.put(dObj.getKey(), dObj);
			}
		}
		return resultMap;
	}
	
	/**
	 * Date fields still refer to the same Date objects, but listeners, errors and property maps
	 * start empty, so edits and events on the copy stay apart from the original.
	 */
	public Object clone() throws CloneNotSupportedException 
	{
		// perform a normal clone
		DomainObject result=(DomainObject)super.clone();
		
		// null out all references to other objects
		result.m_modelChangeListeners = new Vector();
		result.m_errors = new HashMap();
		result.m_modifiedPropertiesMap = new HashMap();		
		result.m_originalPropertiesMap = new HashMap();		 
		
		
		// return the result 
		return result;
	}
	
	/**
	 * Needs the same runtime class and equal Adler32 checksum and String hash of
	 * toChecksumString(); keys are not compared on their own.
	 */
	public boolean equals(Object pObject) 
	{
		if (this == pObject) return true;
		if(pObject == null)return false;
		if (pObject.getClass() != this.getClass()) return false; 
		DomainObjectI other = (DomainObjectI)pObject;
		String ts = this.toChecksumString();
		String om = other.toChecksumString();
		if ((this.getChecksum(ts) == this.getChecksum(om)) &&
		    (ts.hashCode() == om.hashCode())) return true;
		return false;
	}
	
	/**
	 * If every given error is already present by ErrorInfo.equals, returns with no event;
	 * otherwise adds each one silently and fires one error event for the batch.
	 */
	public void addErrors(Collection errors) {
		if (getAllErrors().containsAll(errors)) {
			return;
		}
		for (Iterator it = errors.iterator(); it.hasNext();) {
			ErrorInfo err = (ErrorInfo)it.next();
			addError(err, false);
		}
		fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ERROR));
	}
	
	public void addError(ErrorInfo pError) {
		addError(pError, true);
	}
	
	/**
	 * An equal error already stored under the same model key has its occurrence count raised; a
	 * different one replaces it.
	 */
	private void addError(ErrorInfo pError, boolean fireEvent) {
		getAllErrors();
		String className = pError.getModelClass();
		HashMap classErrors = (HashMap)m_errors.get(className);
		if (classErrors == null) {
			classErrors = new HashMap();
			m_errors.put(className, classErrors);
		}
		//check if an equivalent error is already present, if it is present we just need to increment numOccurences
		ErrorInfo tempErrorInfo = (ErrorInfo) classErrors.get(pError.getModelKey());
		if( tempErrorInfo != null && pError.equals(tempErrorInfo) ){
			if( tempErrorInfo != null && pError.equals(tempErrorInfo) )tempErrorInfo.incrementNumOccurences();
		}else{
			classErrors.put(pError.getModelKey(), pError);
		}
		if (fireEvent) {
			fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ERROR));
		}
	}
	
	/**
	 * Fires only when there were errors to clear.
	 */
	public void clearAllErrors() {
		if (hasError()) {
			m_errors.clear();
			fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ERROR));
		}
	}
	
	public void clearErrorsFor(String pErrorClass) {
		if (m_errors.get(pErrorClass) != null) {
			m_errors.remove(pErrorClass);
			fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ERROR));
		}
	}
	
	/**
	 * Drops the class bucket once it is empty, so hasError turns false when no errors remain.
	 */
	public void clearErrorsFor(String modelClass, Object key) {
		HashMap classErrors = (HashMap)m_errors.get(modelClass);
		if (classErrors != null && classErrors.get(key) != null) {
			classErrors.remove(key);
			if (classErrors.size() == 0) {
				m_errors.remove(modelClass);
			}
			fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ERROR));
		}
	}
	
	public void clearSelfError() {
		clearErrorsFor(this.getClass().getName(), this.getKey());
	}
	
	public boolean hasError() {
		return (m_errors.size() > 0);
	}
	
	/**
	 * Builds a new flat list each call; changing it leaves the stored errors as they are.
	 */
	public Collection getAllErrors() {
		Collection retColl = new ArrayList();
		
		for (Iterator it = m_errors.values().iterator(); it.hasNext();) {
		 Map classErrors = (Map )it.next();
		 retColl.addAll(classErrors.values());
		}
		return retColl;
	}

	/**
	 * Returns the live two-level map, not a copy.
	 */
	public HashMap getAllErrorsMap()
	{
		return m_errors;
	}
	
	public HashMap getErrorsFor(String pErrorClass) {
		return (HashMap)m_errors.get(pErrorClass);		
	}
	
	public ErrorInfo getErrorsFor(String modelClass, Object key) {
		HashMap classErrors = (HashMap)m_errors.get(modelClass);
		if (classErrors != null) {
			return (ErrorInfo)classErrors.get(key);
		}
		return null;
	}
	
	public ErrorInfo getSelfError() {
		return getErrorsFor(this.getClass().getName(), this.getKey());
	}

	/**
	 * @return Returns the lastRetrievalTime.
	 */
	public java.util.Date getLastRetrievalTime() {
		return m_lastRetrievalTime;
	}
	/**
	 * @return Returns the lastUserUpdatedTime.
	 */
	public java.util.Date getLastUserUpdatedTime() {
		return m_lastUserUpdatedTime;
	}
	/**
	 * @param lastRetrievalTime The lastRetrievalTime to set.
	 */
	public void setLastRetrievalTime(java.util.Date lastRetrievalTime) {
		m_lastRetrievalTime = lastRetrievalTime;
	}
	/**
	 * @param lastUserUpdatedTime The lastUserUpdatedTime to set.
	 */
	public void setLastUserUpdatedTime(java.util.Date lastUserUpdatedTime) {
		m_lastUserUpdatedTime = lastUserUpdatedTime;
	}
	
		/**
		 * Example: class com.obroren.dm.Switch with key 10 gives "Switch (10)"; a null key throws.
		 */
		public String toDisplayNameString()
		{
			StringBuffer buffer = new StringBuffer();
			String className = this.getClass().getName();
			
			buffer.append(className.substring(className.lastIndexOf(".") + 1)).append(" (").append(this.getKey().toString()).append(")");

			return buffer.toString();
		}
		
		/**
		 * True when any object is created, modified or removed; null or empty input gives false.
		 */
		public static boolean requiresSaving(Collection domainObjects)	
    	{
    		if (domainObjects == null)return false;
    		for (Iterator it = domainObjects.iterator(); it.hasNext();)
    		{
    			DomainObjectI dObj =(DomainObjectI)it.next();
    			if (dObj.getObjectState()!= OBJECT_NO_CHANGE)
    				return true;
    				
    		}
    		return false;
    	}	
}

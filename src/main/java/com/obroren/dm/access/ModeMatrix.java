/*
 * Keeps, per EMMode.Type, a map from entity ID to ModeAwareType and a separate on/off status, and
 * query combines the two into a PermissionType. Entity maps are loaded whole through
 * updateModeEntry or one entry at a time through addEntityEntry, and status through
 * updateModeStatus. An entity or mode with no entry yields FullAccess. Only addEntityEntry records
 * IDs in the two sets that let isModeAware and isEGMLicenseAware answer without scanning the
 * modes.
 */
package com.obroren.dm.access;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 *  This tool maps each mode to the mode awareness of its entities and keeps the on/off status of each mode.
 * 
 * It is queried for the permission of an entity under a mode.
 * 
 */
public class ModeMatrix {
	/**
	 * Returns true for any argument, including an empty matrix or null.
	 */
	public static boolean validate(ModeMatrix matrix) {	
		return true;
	}
	
	private static Logger logger = WTLoggerFactory.getLogger(ModeMatrix.class);

	/*
	 * Maps from mode to ( Maps entityID to accessibility )
	 */
	private final Map<EMMode.Type, Map> modeMap = new HashMap<EMMode.Type, Map>();
	
	/*
	 * Maps from mode to status (on/off)
	 */
	private final Map<EMMode.Type, Boolean> statusMap = Collections.synchronizedMap(new HashMap<EMMode.Type, Boolean>());
	
	/*
	 * Used for quick report of entity permission
	 */
	private final Set<String> awareEntities = new HashSet<String>();
	
	/**
	 * Holds IDs added under WTWithoutEGMLicense; entities of every other mode go to awareEntities,
	 * so an ID added under both kinds sits in both sets.
	 */
	private final Set<String> EGMLicAwareEntities = new HashSet<String>();
	
	/**
	 * Returns the live map, not a copy, so changes made through it skip the null checks of
	 * updateModeEntry and leave both entity sets untouched.
	 */
	public Map<EMMode.Type, Map> getMatrixMap(){
		return modeMap;
	}
	
	/**
	 * Returns the live synchronized map, so callers see later status updates.
	 */
	public Map<EMMode.Type, Boolean> getStatusMap(){
		return statusMap;
	}
	
	/**
	 * Lists every mode that has an entity map, whether on or off; order follows HashMap iteration.
	 */
	public List<EMMode.Type> getModes(){
		List<EMMode.Type> list = new ArrayList<EMMode.Type>();
		list.addAll(modeMap.keySet());
		
		return list;
	}
	
	/**
	 * Collects modes whose status is true; modes never given a status are left out, matching
	 * isModeOn's default of false.
	 */
	public List<EMMode.Type> getOnModes(){
		List<EMMode.Type> list = new ArrayList<EMMode.Type>();
		Iterator<Entry<EMMode.Type, Boolean>> it = statusMap.entrySet().iterator();
		
		while(it.hasNext()){
			Entry<EMMode.Type, Boolean> entry = it.next();
			if(entry.getValue()){
				list.add(entry.getKey());
			}
		}
		
		return list;
	}
	
	/**
	 * A mode with no recorded status counts as off.
	 */
	public boolean isModeOn(EMMode.Type mode){
		Boolean status = statusMap.get(mode);
		if(status != null){
			return status;
		}
		
		return false;
	}
	
	/**
	 * With no entry for the entity under the mode, FullAccess is returned whatever the status.
	 * Otherwise the status picks the result: InvisibleModeOn gives Invisible when the mode is on
	 * and FullAccess when it is off, and VisibleModeOn gives the reverse.
	 */
	public PermissionType query (EMMode.Type mode, String entityID){
		// Throws IllegalArgumentException for a null mode or entity ID before any status is read.
		ModeAwareType awareType = this.getModeAwareType(mode, entityID);
		
		if(awareType == null){
			return PermissionType.FullAccess;
		}
		
		PermissionType permission = null;
		boolean isModeOn = this.isModeOn(mode);
		if(isModeOn){
			if(awareType == ModeAwareType.VisibleModeOn){
				permission = PermissionType.FullAccess;
			}else if(awareType == ModeAwareType.InvisibleModeOn){
                permission = PermissionType.Invisible;
            }else if(awareType == ModeAwareType.ReadOnlyModeOn){
				permission = PermissionType.ReadOnly;
			}else if(awareType == ModeAwareType.EGMLicenseRequiredOn){
				permission = PermissionType.FullAccess;
		}else{
				throw new IllegalArgumentException("Invalid Mode Type:"+mode);
			}
		}else{
			// With the mode off, only VisibleModeOn restricts: the entity is hidden, and every
			// other awareness type gets FullAccess.
			if(awareType == ModeAwareType.VisibleModeOn){
                permission = PermissionType.Invisible;
		}else if(awareType == ModeAwareType.InvisibleModeOn){
				permission = PermissionType.FullAccess;
			}else if(awareType == ModeAwareType.ReadOnlyModeOn){
				permission = PermissionType.FullAccess;
			}else if(awareType == ModeAwareType.EGMLicenseRequiredOn){
				permission = PermissionType.FullAccess;
		}else{
			throw new IllegalArgumentException("Invalid Mode Type:"+mode);
		}
		}
		
		logger.trace("Mode="+mode+", entity="+entityID+", isOn="+isModeOn+", Permission Type="+permission);
		
		return permission;	
	}
	
	/**
	 * Returns null both when the mode has no entity map and when the entity is missing from it;
	 * query treats both as FullAccess.
	 */
	public ModeAwareType getModeAwareType(EMMode.Type mode, String entityID){
		if(mode == null){
			throw new IllegalArgumentException("Invalid Mode Type:"+mode);
		}
		
		if(entityID == null){
			throw new IllegalArgumentException("Invalid Entity ID:"+entityID);
		}
		
		Map entityMap = this.getEntityMap(mode);
		if(entityMap == null){
			return null;
		}
		
		ModeAwareType awareType = (ModeAwareType)entityMap.get(entityID);
		
		if(awareType == null){
			return null;
		}
		
		logger.trace("ModeAware Type="+awareType);
		
		return awareType;
	}
	
	public boolean isModeAware(String entityID){
		return awareEntities.contains(entityID);
	}
	
	public boolean isEGMLicenseAware(String entityID){
		return EGMLicAwareEntities.contains(entityID);
	}
	
	/**
	 * Returns the stored map itself, so entries added later by addEntityEntry show through it.
	 */
	public Map getEntityMap(EMMode.Type mode){
		if(mode == null){
			throw new IllegalArgumentException("mode="+mode);
		}
		
		return modeMap.get(mode);
	}
	
	/**
	 * Replaces the mode's whole entity map with the caller's map, kept by reference. The entity
	 * sets are not updated, so isModeAware misses IDs loaded this way, and IDs from a replaced map
	 * stay in the sets.
	 */
	public void updateModeEntry(EMMode.Type mode, Map entityMap){
		if(mode == null || entityMap == null){
			throw new IllegalArgumentException("mode="+mode+" entityMap="+entityMap);
		}
		
		modeMap.put(mode, entityMap);
	}
	
	/**
	 * Can be called before any entity is added; a mode with a status but no entity map still
	 * answers FullAccess from query.
	 */
	public void updateModeStatus(EMMode.Type mode, boolean isOn){
		if(mode == null){
			throw new IllegalArgumentException("mode="+mode);
		}
		
		statusMap.put(mode, new Boolean(isOn));
	}
	
	/**
	 * Creates the mode's entity map on first use. A repeated entity ID overwrites its earlier
	 * awareness type and still appears once in its set.
	 */
	public void addEntityEntry (EMMode.Type mode, String entityID, ModeAwareType awareType){
		if(mode == null){
			throw new IllegalArgumentException("Invalid Mode Type:"+mode);
		}
		if(entityID == null){
			throw new IllegalArgumentException("Invalid Entity ID:"+entityID);	
		}
		
		if(awareType == null){
			throw new IllegalArgumentException("Invalid Mode Awareness Type:"+awareType);
		}
		
		Map entityMap = modeMap.get(mode);
		if(entityMap == null){
			entityMap = new HashMap();
			modeMap.put(mode, entityMap);
		}
		
		entityMap.put(entityID, awareType);
		
		// Identity comparison works because each enum constant is a single instance.
		if(mode == EMMode.WTWithoutEGMLicense){
			EGMLicAwareEntities.add(entityID);
		}else{
			awareEntities.add(entityID);
		}
	}
	
	public String toString (){
		return "ModeMatrix="+String.valueOf(this.modeMap);
	}
}

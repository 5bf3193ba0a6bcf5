/*
 * Contract for cached model objects: a key and checksum string for identity and equality, state
 * tracking for saving, merging through updateFrom, a two-level error store, and retrieval and
 * user-update times.
 */
package com.obroren.dm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public interface DomainObjectI extends ModelChangeEventSource{
	
	/**
	 * States unchanged, created, modified and removed; DomainObject sets modified only from
	 * unchanged or modified, and DomainObjectsUpdater maps the last three to DAO calls.
	 */
	public static final int OBJECT_NO_CHANGE = 0;
	public static final int OBJECT_MARK_CREATED = 1;
	public static final int OBJECT_MARK_MODIFIED = 2;
	public static final int OBJECT_MARK_REMOVED = 3;

	void updateFrom(DomainObjectI pObject);
	void updateFrom(DomainObjectI pObject,boolean force);
	String toChecksumString();
	Object getKey();
	int getObjectState();
	void setObjectState(int objState);
	Map getModifiedProperties();
	void addErrors(Collection errors);
	void addError(ErrorInfo pError);
	void clearAllErrors();
	void clearErrorsFor(String pErrorClass);
	void clearErrorsFor(String pErrorClass, Object pErrorChecksum);
	void clearSelfError();
	boolean hasError();
	Collection getAllErrors();
	HashMap getAllErrorsMap();
	HashMap getErrorsFor(String pErrorClass);
	ErrorInfo getErrorsFor(String pErrorClass, Object pErrorChecksum);
	ErrorInfo getSelfError();
	
	public java.util.Date getLastRetrievalTime();
	public java.util.Date getLastUserUpdatedTime();
	public void setLastRetrievalTime(java.util.Date date);
	public void setLastUserUpdatedTime(java.util.Date date);
	
	String toDisplayNameString();
}

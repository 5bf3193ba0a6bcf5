/*
 * Port-group value object that stores a group's id, name, member lists, three feature flags and
 * the members to delete. It implements AGPortGroup by plain field access. Only the id is set at
 * construction; the other strings stay null and the flags stay false until their setters run. Its
 * DomainObjectI methods hold no state: the error, listener and update methods do nothing, and the
 * queries return null, 0 or false whatever was set before.
 */
package com.obroren.web.ag;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This represents the NPortGroup.
 * 
 *
 */
public class AGPortGroupImpl implements AGPortGroup,DomainObjectI {
	
	/**
	 * Assigned by the constructor and replaceable through setGroupID, which AGPortGroup itself
	 * does not declare.
	 */
	private String groupID;
	private String groupName;
	/**
	 * Stored independently of nPortMembers and fPortMembers; nothing here derives one from the
	 * others, so callers must keep them consistent.
	 */
	private String groupMembers;
	private String nPortMembers;
	private String fPortMembers;
	private boolean isLBEnabled;
	private boolean isMFNMEnabled;
	private boolean isNUNREnabled;
	/**
	 * Deletion lists are kept apart from the member lists; setting them does not remove anything
	 * from nPortMembers or fPortMembers.
	 */
	private String deleteNPortMembers;
	private String deleteFPortMembers;
	
	/**
	 * The id passed here may be null, because no check is made.
	 */
	public AGPortGroupImpl(String id){
		groupID=id;
	}

	public void addError(ErrorInfo info) {
		
	}

	public void addErrors(Collection errors) {
		
	}

	public void clearAllErrors() {
		
	}

	public void clearErrorsFor(String fieldName) {
		
	}

	public void clearErrorsFor(String fieldName, Object index) {
		
	}

	public void clearSelfError() {
		
	}

	public Collection getAllErrors() {
		return null;
	}

	public HashMap getAllErrorsMap() {
		return null;
	}

	public HashMap getErrorsFor(String fieldName) {
		return null;
	}

	public ErrorInfo getErrorsFor(String fieldName, Object index) {
		return null;
	}

	/**
	 * Returns null rather than groupID, so code that keys domain objects by getKey gets no
	 * identity from this class.
	 */
	public Object getKey() {
		return null;
	}

	public Date getLastRetrievalTime() {
		return null;
	}

	public Date getLastUserUpdatedTime() {
		return null;
	}

	public Map getModifiedProperties() {
		return null;
	}

	/**
	 * Always returns 0, even after setObjectState is called with another value.
	 */
	public int getObjectState() {
		return 0;
	}

	public ErrorInfo getSelfError() {
		return null;
	}

	public boolean hasError() {
		return false;
	}

	public void setLastRetrievalTime(Date date) {
		
	}

	public void setLastUserUpdatedTime(Date date) {
		
	}

	public void setObjectState(int state) {
		
	}

	public String toChecksumString() {
		return null;
	}

	public String toDisplayNameString() {
		return null;
	}

	/**
	 * Copies nothing from objWithData; refreshed values have to be applied through the individual
	 * setters.
	 */
	public void updateFrom(DomainObjectI objWithData) {
		
	}

	public void updateFrom(DomainObjectI objWithData, boolean isFullRefresh) {
		
	}

	/**
	 * The listener is not stored, so fireModelChange reaches no one.
	 */
	public void addModelChangeListener(ModelChangeListener listener) {
		
	}

	public void fireModelChange(ModelChangeEvent event) {
		
	}

	public void removeModelChangeListener(ModelChangeListener listener) {
		
	}

	
	
	public String getGroupID(){
		return groupID;
	}
	
	/**
	 * Changes the id given at construction, so any caller that stored the old id loses the match.
	 */
	public void setGroupID(String groupid){
		this.groupID=groupid;
	}
	
	
	
	/**
	 * get the Port Group Name
	 * @return
	 */
	public String getGroupName(){
		return groupName;
	}
	
	/**
	 * set the Port Group Name 
	 * @param groupname
	 */
	public void setGroupName(String groupname){
		this.groupName=groupname;
	}

	/**
	 * get the Port members
	 */
	public String getGroupMembers(){
		return groupMembers;
	}

	/**
	 * set the Port members
	 */
	public void setGroupMembers(String groupMembers){
		this.groupMembers=groupMembers;
	}
	
	/**
	 * get the NPort members
	 * 
	 */
	public String getNPortMembers() {
		return nPortMembers;
	}

	public void setNPortMembers(String nportMembers) {
		this.nPortMembers=nportMembers;
		
	}
	
	
	/**
	 * get the FPort members
	 * 
	 */
	public String getFPortMembers(){
		return fPortMembers;
	}
	
	public void setFPortMembers(String fportMembers){
		this.fPortMembers=fportMembers;
	}
	
	/**
	 * get the load balancing
	 * 
	 */
	public boolean isLBEnabled() {
		return isLBEnabled;
	}

	public void setLBEnabled(boolean isLBEnable) {
		this.isLBEnabled=isLBEnable;
	}
	
	/**
	 * get the MF:NM
	 * 
	 */
	public boolean isMFNMEnabled(){
		return isMFNMEnabled;
	}
	
	public void setMFNMEnabled(boolean isMFNM){
		this.isMFNMEnabled=isMFNM;
	}
	
	/**
	 * get the N:UNR
	 */
	public boolean isNUNREnabled(){
		return isNUNREnabled;
	}
	
	public void setNUNREnabled(boolean isNUNR){
		this.isNUNREnabled=isNUNR;
	}
	
	/**
	 * get the NPort Members to be deleted
	 */
	public String getDeleteNPortMembers() {
		return deleteNPortMembers;
	}

	/**
	 * set the NPort members to be deleted
	 */
	public void setDeleteNPortMembers(String nportDelete) {
		this.deleteNPortMembers=nportDelete;
	}
	
	/**
	 * get the FPort members to be deleted.
	 */
	public String getDeleteFPortMembers(){
		return deleteFPortMembers;
	}
	
	public void setDeleteFPortMembers(String delete){
		this.deleteFPortMembers=delete;
	}
	
}

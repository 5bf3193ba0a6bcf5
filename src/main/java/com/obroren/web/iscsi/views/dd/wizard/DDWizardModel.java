/*
 * Holds the wizard's shared state: the DD name, selected members and DDSets, the originals used
 * when editing, and an edit flag. Setters store the given references as they are, so the steps and
 * the dialog share the same arrays and collections.
 */
package com.obroren.web.iscsi.views.dd.wizard;

import java.util.Collection;

public class DDWizardModel {
    /**
     * Sets are held as an array and members as a collection, and readers rely on both shapes.
     */
    Object[] _ddSets;
    Collection _ddMembers;
    /**
     * Stays null unless set; the confirmation step treats null as having nothing to compare
     * against.
     */
    Collection _originalDDMembers;
    String     _setDDName;
    /**
     * Null here means no original sets, unlike an empty array, which the summary reports as
     * nothing selected.
     */
    Object[] _originalDDSets;
    boolean _isEdit = false; 
       
    public void setSelectedDDSets(Object[] ddSets){
	this._ddSets = ddSets;
    }

    public Object[] getSelectedDDSets(){
	return _ddSets;
    }
    
    public void setSelectedDDMembers(Collection ddMembers){
	_ddMembers = ddMembers;
    }
    
    public Collection getSelectedDDMembers(){
	return _ddMembers;    
    }

    public void setDDName(String name){
	_setDDName = name;
    }

    public String getDDName(){
	return _setDDName;
    }

    //Used for edit
    public void setOriginalDDMembers(Collection originalDDMembers){
	_originalDDMembers = originalDDMembers;
    }
    
    public Collection getOriginalDDMembers(){
	return _originalDDMembers;
    }

     //Used for edit
    public void setOriginalDDSets(Object[] originalDDSets){
	_originalDDSets = originalDDSets;
	
    }
    
    public Object[] getOriginalDDSets(){
	return _originalDDSets;
    }
    //set edit.
    public void setEdit(boolean isEdit){
	_isEdit = isEdit;
    }
    
    public boolean isEdit(){
	return _isEdit;
    }

    
}

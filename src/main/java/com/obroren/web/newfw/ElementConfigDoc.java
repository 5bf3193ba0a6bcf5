/*
 * Holds element settings for every class/area in a lazily built table of 15 rows with one slot per
 * area, each slot filled through setAreaData. The inherited class and area ids select the current
 * slot, and currElementIndex selects one element in that slot's list. Single-value getters and
 * setters act on that element; the setters that take a boolean array apply to every marked
 * element. An area counts as valid only when its ids pass FabricWatchUtil.isValidClassAreaId and
 * its map holds an element list.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

public final class ElementConfigDoc extends Doc implements ChangeLoggable, FabricWatchConstants {
    
    public  static final String    KEY_ELEMLIST   = "_elemlist";
    public  static final String    KEY_SWITCHTYPE = "_swtype";
    public  static final String    KEY_POSITION   = "_position";
    public  static final String    KEY_MAXSLOTS   = "_maxslots";

    /**
     * -1 means no element is selected; any out-of-range index makes getElementData return null.
     */
    private int currElementIndex = -1;
    private boolean    isUpdateFlash = false;    // Whether to update the flash
    private Object[][] dataTable     = null;
    
    public ElementConfigDoc() {
	super();
    }
    
    public int getAttributeCount() {
	if (getElementDataList() == null) {
	    return 0;
	} else {
	    return getElementDataList().size();
	}
    }
    
    public String getAttributeLabel(int i) {
	return ((AbstractFWElement)getElementDataList().get(i)).toString();
    }
    
    /**
     * Returns the live list, so changes to it change this document.
     */
    public ArrayList getAttributes() {
	if (getElementDataList() == null) {
	    return new ArrayList();
	} else {
	    return getElementDataList();
	}
    }
    
    /**
     * Attributes derive from the area data, so the argument is ignored.
     */
    public void setAttributes(ArrayList list) {
	// no op
    }
    
    public void validate() throws DataConflictException {
    }
    
    public int getCurrentElementIndex() {
	return this.currElementIndex;
    }
    
    public void setCurrentElementIndex(int index) {
	this.currElementIndex = index;
    }
    
    public boolean isValidElement() {
	return this.getElementData() != null;
    }
    
    private AbstractFWElement getElementData() {
	if (!isValidArea()) {
	    return null;
	}
	
	ArrayList elemList = (ArrayList) getAreaData().get(KEY_ELEMLIST);
	int index = getCurrentElementIndex();
	if (index < 0 || index >= elemList.size()) {
	    return null;
	}
	
	return (AbstractFWElement) elemList.get(index);
    }
    
    public ArrayList getElementDataList() {
	if (!isValidArea()) {
	    return null;
	}
	
	return (ArrayList) getAreaData().get(KEY_ELEMLIST);
    }
    
    public boolean isValidArea() {
	// A port area map that has position data but no element list counts as invalid.
	return getAreaData() != null && getAreaData().get(KEY_ELEMLIST) != null;
    }
    
    private HashMap getAreaData() {
	if (!com.obroren.web.newfw.FabricWatchUtil.isValidClassAreaId(
                this.getClassId(), this.getAreaId())) {
	    return null;
	}
	
	// Indexing is safe only after isValidClassAreaId accepts the ids.
	Object[] classArea = getTable()[this.getClassId()];
	
	return (HashMap) classArea[this.getAreaId()];
    }
    
    /**
     * Ignored when the ids are invalid; otherwise it replaces whatever the slot held, null
     * included.
     */
    public void setAreaData(HashMap areaData) {
	if (com.obroren.web.newfw.FabricWatchUtil.isValidClassAreaId(
                 getClassId(), getAreaId())) {
	    Object[] classArea = getTable()[this.getClassId()];
	    
	    classArea[this.getAreaId()] = areaData;
	}
    }
    
    private Object[][] getTable() {
	if (dataTable == null) {
	    // Rows 0..14 are HashMap arrays sized by getClassAreaCount(i), so storing anything but a
	    // HashMap would raise ArrayStoreException.
	    dataTable = new Object[15][];
	    
	    for (int i = 0; i<=14; i++) {
		dataTable[i] = new HashMap[
					   com.obroren.web.newfw.FabricWatchUtil.
					   getClassAreaCount(i)];
	    }
	}
	
	return dataTable;
    }
    
    public int getStatus() {
	if (!isValidElement()) {
	    return -1;
	}
	
	return getElementData().getStatus();
    }
    
    public void setStatus(int status) {
	if (!isValidElement()) {
	    return;
	}
	
	getElementData().setStatus(status);
    }
    
    /**
     * Requires a valid current element even though every marked element is updated. selected must
     * be at least as long as the list.
     */
    public void setStatus(int status, boolean[] selected) {
	if (!isValidElement()) {
	    return;
	}
	
	ArrayList elementData = getElementDataList(); 
	
	for (int i = 0; i<elementData.size(); i++) {
	    if (selected[i] && (
				elementData.get(i) != null)) {
		((AbstractFWElement)elementData.get(i)).setStatus(status);
	    }
	}
    }
    
    public int getBehaviorType() {
	if (!isValidElement()) {
	    return -1;
	}
	
	return getElementData().getBehaviorType();
    }
    
    public void setBehaviorType(int behaviorType) {
	if (!isValidElement()) {
	    return;
	}
	
	getElementData().setBehaviorType(behaviorType);
    }
    
    public void setBehaviorType(int behaviorType, boolean[] selected) {
	if (!isValidElement()) {
	    return;
	}
	
	ArrayList elementData = getElementDataList(); 
	
	for (int i = 0; i<elementData.size(); i++) {
	    if (selected[i] && (
				elementData.get(i) != null)) {
		((AbstractFWElement)elementData.get(i)).setBehaviorType(
									behaviorType);
	    }
	} 
    }
    
    public int getTimeInterval() {
	if (!isValidElement()) {
	    return -1;
	}
	
	return getElementData().getTimeInterval();
    }
    
    
    public void setTimeInterval(int timeInterval) {
	if (!isValidElement()) {
	    return;
	}
	
	getElementData().setTimeInterval(timeInterval);
    }
    
    public void setTimeInterval(int timeInterval, boolean[] selected) {
	if (!isValidElement()) {
	    return;
	}
	
	ArrayList elementData = getElementDataList(); 
	
	for (int i = 0; i<elementData.size(); i++) {
	    if (selected[i] && (
				elementData.get(i) != null)) {
		((AbstractFWElement)elementData.get(i)).setTimeInterval(
									timeInterval);
	    }
	}
    }
    
    /**
     * Returns the indexes of elements not equal to currentElement. Example: with four elements
     * where 0 and 2 equal it, the result is {1,3}. Returns null when the area is invalid.
     */
    public int[] diffElements(AbstractFWElement currentElement) {
	if (!isValidArea()) {
	    return null;
	}
	
	ArrayList elementData = getElementDataList(); 
	BitSet diffs  = new BitSet(elementData.size());
	int    diffCt = 0;
	
	for (int i = 0; i<elementData.size(); i++) {
	    if (!currentElement.equals((AbstractFWElement)elementData.get(
									  i))) {
		diffs.set(i);
		diffCt++;
	    }
	}
	
	int[] diffInts = new int[diffCt];
	for (int i = 0, j = 0; i<elementData.size(); i++) {
	    if (diffs.get(i)) {
		diffInts[j++] = i;
	    }
	}
	
	return diffInts;
    }

    /**
     * Generic labels are "<name> <id>". Port labels are "<name> <blade>:<port>", or just the port
     * when blade is 0, plus " (<portName>)" when the name is non-empty. Example: "<name> 1:3
     * (uplink)".
     */
    public String[] getElementList() {

	if (!isValidArea()) {
	    return new String[0];
	}

	ArrayList elementData = getElementDataList();
	String[] elementList = new String[elementData.size()];
	String elementName = FabricWatchUtil.getElementName(getClassId(), getAreaId());
	FWPortElement e;

	for (int i=0; i<elementList.length; i++) {
	    if (elementData.get(i) instanceof FWGenericElement) {
		elementList[i] = elementName + " " + ((FWGenericElement)elementData.get(i)).getElementId();
	    } else if (elementData.get(i) instanceof FWPortElement) {
		e = (FWPortElement)elementData.get(i);
		if (e.getBladeId() != 0) {
		    elementList[i] = elementName + " " + e.getBladeId() + ":" + e.getPortId();
		} else {
		    elementList[i] = elementName + " " + e.getPortId();
		}
		if ((e.getPortName() != null) && (e.getPortName().length() > 0)) {
		    elementList[i]  += " (" + e.getPortName() + ")";
		}
	    } else {
		elementList[i] = elementName;
	    }
	}
	
	return elementList;	
    }
    
    /**
     * Only status is reported: 1 prints Enabled and any other value prints Disabled. Elements of
     * other types print the name "null".
     */
    public String getReport() {

	ArrayList elementDataList = getElementDataList();
	
	if ((elementDataList == null) || (elementDataList.size() < 1)) {
	    return "No element in the area\n\n";
	}
	
	StringBuffer rpt = new StringBuffer();
	
	int numItems = elementDataList.size();
	String elementName = null;
	AbstractFWElement theElement;
	FWGenericElement gElement;
	FWPortElement pElement;
	
	for (int e = 0; e<numItems;e++) {
	    
	    theElement = (AbstractFWElement) elementDataList.get(e);
	    elementName = null;

	    if (theElement instanceof FWGenericElement) {
		gElement = (FWGenericElement)theElement;
		elementName = String.valueOf(gElement.getElementId());
	    } else if (theElement instanceof FWPortElement) {
		pElement = (FWPortElement)theElement;
		if (pElement.getBladeId() == 0) {
		    elementName = String.valueOf(pElement.getPortId());
		} else {
		    elementName = pElement.getBladeId() + ":" + pElement.getPortId();
		}
	    }

	    rpt.append("Begin Element ").append(elementName).append("\n")
		.append("   Status            = ").append(theElement.getStatus()
					     == 1 ? "Enabled" :
					 "Disabled").append("\n")
		.append("End Element ").append(elementName).append("\n\n");
	}

	return rpt.toString();
    }

    /**
     * Dumps every table slot and builds the table first if needed.
     */
    public String toString() {
	StringBuffer sb = new StringBuffer();

	for (int i = 0; i<=14; i++) {
	    sb.append(i).append("\n");

	    for (int j = 0; j<getTable()[i].length;j++) {
		sb.append(j).append("=").append(this.getTable()[i][j]).append("\n");
	    }

	    sb.append("\n");
	}

	return sb.toString();
    }
}

/*
 * Reads the element configuration of one class/area from the switch and posts changed element
 * status back to it. getDoc takes the class and area ids from the document instance and requests
 * FWElemCfg.html with them. It indexes the returned blocks by BLOCK_ID and parses them as port or
 * generic elements, according to FabricWatchUtil.getElementType. The resulting area map is then
 * stored in the document. putDoc pairs the edited document with the backup document by list
 * position and posts a text of BEGIN/END ELEM blocks that carries only status changes.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
*  This class uses the SwitchServer to get the element configuration of the current class/area identifier
*		and to apply the changed element status back to the switch
*/

public class ElementConfigClient extends DocClient implements FabricWatchConstants {

    /**
     * Page queried with class and area parameters; putDoc also passes it to doSet.
     */
    private static final String swHtml		= "FWElemCfg.html";
    private static final String setKey		= "FWElemCfg";
    private static final String ISVALID		= "isValid";
    /**
     * Prefix of the block id that carries slot data, combined as CLASSINFO_<class>_<area>.
     */
    private static final String CLASSINFO           = "CLASSINFO";
    /* keywords for Port type returned by the class/area identifier */
    private static final String MAXSLOTS	= "maxSlots";
    private static final String POSITION	= "position";
    private static final String SLOT		= "slot";
    private static final String MAXPORT		= "portsCount";
    private static final String STATUS		= "isEnabled";
    private static final String BEHAVIORTYPE	= "triggerType";
    private static final String TIMEINTERVAL	= "time";
    private static final String PORTNAME        = "portName";
    private static final String UPDATEFLASH	= "updateFlash";
    /**
     * Set by both getDoc and putDoc; becd is the baseline that putDoc compares against.
     */
    private ElementConfigDoc ecd;
    private ElementConfigDoc becd;

    public Doc getDoc() throws SwitchException {
	

	ecd = (ElementConfigDoc) getDocInstance();
	
	// A -1 on either id means nothing is selected, so the document is returned without area data.
	int classId = ecd.getClassId();
	int areaId  = ecd.getAreaId();

	if ((classId == -1) || (areaId == -1)) {
	    Debug.print("return because invalid index ");
	    return ecd;
	}

	// 0 selects port elements (slot and port), 1 selects generic elements (single id); any other
	// value is rejected below.
	int elemType = FabricWatchUtil.getElementType(classId, areaId);

	String url = swHtml + "?class=" + classId + "&area=" + areaId;

	try {

	    HashMap elemMap = new HashMap();
	    
	    Iterator iter = doGet(url);
	    
	    if (iter == null || !iter.hasNext())
		throw new SwitchException("No data from switch in the queried class and area");

	    HashMap blockMap;
	    
	    // Blocks are keyed by BLOCK_ID, so a later block with the same id replaces the earlier
	    // one.
	    while(iter.hasNext()) {
		blockMap = (HashMap) iter.next();
		elemMap.put(blockMap.get("BLOCK_ID"), blockMap);
	    }

	    HashMap elemData = null;
	    
	    switch (elemType) {

	    case 0:
		elemData = getPortElemData(classId, areaId, elemMap);
                break;

	    case 1:
		elemData = getGenericElemData(classId, areaId, elemMap);
                break;
	    default:
		throw new SwitchException("Unknown element type:" + elemType);
	    }

	    // A null result from a parser is stored too, which leaves the area invalid in the
	    // document.
	    ecd.setAreaData(elemData);
	    
        } catch(SwitchException se) {
	    // A SwitchException passes through unchanged; any other failure, such as a bad cast, is
	    // wrapped below.
	    Debug.printTrace(se);
	    throw se;
        } catch (Exception e) {
            Debug.printTrace(e);
	    throw new SwitchException("Invalid data from backend: " + e.getMessage());
        }        
        
	return ecd;
    }
    
    /**
     * Returns null when maxSlots or position is missing or unparseable, or when no element blocks
     * remain. Otherwise it returns max slots and position, plus the element list if at least one
     * element parsed. The class info block is removed from the caller's map so that the loop below
     * sees only element blocks.
     */
    private HashMap getPortElemData(int classId, int areaId, HashMap elemMap) {

	HashMap areaMap = new HashMap();
	HashMap blockMap;

	blockMap = (HashMap) elemMap.get(CLASSINFO + "_" + classId + "_" + areaId);

	elemMap.remove(CLASSINFO + "_" + classId + "_" + areaId);

	/* get Position Information */
	int maxSlots = -1;
	int position = -1;	
	int slot = -1;	
	int maxPort  = -1;
	int status = -1;
	int behavior = -1;
	int timeInterval = -1;
	int curSlot = -1;
	int curPort = -1;
	String portName = null;
	
	
	try {
	    // If the class info block is absent, blockMap is null; the exception is caught and null is
	    // returned.
	    maxSlots  = Integer.parseInt((String)blockMap.get(MAXSLOTS));
	    position = Integer.parseInt((String)blockMap.get(POSITION));

	} catch (Exception e) {
	    Debug.printTrace(e);
	    return null;
	}

	/* put position info in area map */
	areaMap.put(ElementConfigDoc.KEY_MAXSLOTS, new Integer(maxSlots));
	areaMap.put(ElementConfigDoc.KEY_POSITION, new Integer(position));
	
	ArrayList elemList = new ArrayList();
	ArrayList argv;
	HashMap listData = null;
	FWPortElement portElement;
	
	Iterator it = elemMap.entrySet().iterator();
	
	if (it == null || !it.hasNext()) {
	    return null;
	}
	
	while (it.hasNext()) {
	    
	    try {
		Map.Entry me  = (Map.Entry) it.next();
		listData = (HashMap)me.getValue();
	    
		// Blocks whose isValid is not exactly "1" are skipped without logging.
		if (!"1".equals((String) listData.get(ISVALID)))
		    continue;

		// argv index 1 holds the class, 2 the area, 3 the slot and 4 the port; index 0 is not
		// read.
		int argc = ((Integer) listData.get("argc")).intValue();
		if (argc != 5)
		    throw new Exception("Invalid argc for element block: " + argc);
	    
		argv  = (ArrayList) listData.get("argv");
	    
		int listClassId = Integer.parseInt((String)argv.get(1));
		int listAreaId  = Integer.parseInt((String)argv.get(2));
	    
		// Thrown mismatches are caught at the end of the loop body, so only this element is
		// dropped.
		if (listClassId != classId || listAreaId != areaId)
		    throw new Exception("Class/Area Id not match");
	    
		curSlot = Integer.parseInt((String)argv.get(3));
		curPort = Integer.parseInt((String)argv.get(4));            

		status = Integer.parseInt((String)listData.get(STATUS));
		behavior = Integer.parseInt((String)listData.get(BEHAVIORTYPE));
		timeInterval = Integer.parseInt((String)listData.get(TIMEINTERVAL));
		portName = (String)listData.get(PORTNAME);
		// A missing portName fails here and is caught below, which skips the element.
		portName = portName.trim();

		/* keep the list sorted by blade, then by port */
		int position2Insert = -1;

		// Insertion point is the first entry with a larger slot, or the same slot and a larger
		// port. Example: with (1,2),(1,5),(2,0), a new (1,3) goes in at index 1. Equal keys land
		// after existing ones.
		for (int i=0; i< elemList.size() ; i++) {
		    portElement = (FWPortElement) elemList.get(i);
		    if (curSlot < portElement.getBladeId())  {
			position2Insert = i;
			break;
		    } else if ((curSlot == portElement.getBladeId()) &&
			       (curPort < portElement.getPortId())) {
			position2Insert = i;
			break;
		    }
		}

		if (position2Insert != -1) {
		    elemList.add(position2Insert,
			     new FWPortElement (curSlot, curPort, status, behavior,
						timeInterval, portName));
		} else {
		    elemList.add(new FWPortElement (curSlot, curPort, status, behavior,
					    timeInterval, portName));
		}                
	    }
	    catch(Exception e) {
		// A failure only logs; parsing continues with the next block.
		Debug.print("Catch Exception in parsing element data, skip the invalid element");
		Debug.printTrace(e);
	    }
	}

	// With no parsed element the list key is absent, and ElementConfigDoc then treats the area as
	// invalid.
	if (elemList.size() > 0) {
	    areaMap.put(ElementConfigDoc.KEY_ELEMLIST, elemList);
	}
        
	return areaMap;
    }
    


    /**
     * Works like getPortElemData but with no class info block; argv index 3 holds the element id.
     * It returns null unless at least one element parses.
     */
    private HashMap getGenericElemData(int classId, int areaId, HashMap elemMap) {

	HashMap areaMap = null;

	ArrayList argv;
	HashMap listData = null;
	FWGenericElement genericElement;

	int curElement = -1;
	int status = -1;
	int behavior = -1;
	int timeInterval = -1;
		
	Iterator it = elemMap.entrySet().iterator();
	
	if (it == null || !it.hasNext()) {
	    return null;
	}

	ArrayList elemList = new ArrayList();
	
	while(it.hasNext()) {
	    
	    try {
		Map.Entry me  = (Map.Entry) it.next();
		listData = (HashMap)me.getValue();
	    
		if (!"1".equals((String) listData.get(ISVALID)))
		    continue;

		int argc = ((Integer) listData.get("argc")).intValue();
		if (argc != 4)
		    throw new Exception("Invalid argc for element block: " + argc);
	    
		argv  = (ArrayList) listData.get("argv");
	    
		int listClassId = Integer.parseInt((String)argv.get(1));
		int listAreaId  = Integer.parseInt((String)argv.get(2));
	    
		if (listClassId != classId || listAreaId != areaId)
		    throw new Exception("Class/Area Id not match");
	    
		curElement = Integer.parseInt((String)argv.get(3));

		status = Integer.parseInt((String)listData.get(STATUS));
		behavior = Integer.parseInt((String)listData.get(BEHAVIORTYPE));
		timeInterval = Integer.parseInt((String)listData.get(TIMEINTERVAL));

		/* keep the list sorted by element id */
		int position2Insert = -1;

		// Example: with ids 2 and 7, a new 5 is inserted at index 1; an id equal to an existing
		// one goes after it.
		for (int i=0; i< elemList.size() ; i++) {
		    genericElement = (FWGenericElement) elemList.get(i);
		    if (curElement < genericElement.getElementId())  {
			position2Insert = i;
			break;
		    }
		}

		if (position2Insert != -1) {
		    elemList.add(position2Insert,
			     new FWGenericElement (curElement, status, behavior,
						   timeInterval));
		} else {
		    elemList.add(new FWGenericElement (curElement, status, behavior,
						       timeInterval));
		}                
	    }
	    catch(Exception e) {
		Debug.print("Catch Exception in parsing element data, skip the invalid element");
		Debug.printTrace(e);
	    }
	}

	if (elemList.size() > 0) {
	    areaMap = new HashMap();
	    areaMap.put(ElementConfigDoc.KEY_ELEMLIST, elemList);
	}
        
	return areaMap;
    }
    

    /**
     * Elements are paired by index with the backup list and the loop stops at the shorter list.
     * Only pairs that differ produce output. Returns the last response map from doSet, or null if
     * there is none.
     */
    public Object putDoc(Doc doc) throws SwitchException {

	Object retObj = null;
	HashMap responseMap = null;
	
	ecd = (ElementConfigDoc) doc;
	// The backup document is the baseline for detecting changes.
	becd = (ElementConfigDoc) this.getBackupDoc();

	if ((ecd == null) || (becd == null)) {
	    throw new SwitchException("Invalid data doc instance: null");
	}
	
	if (! ecd.isValidArea()) {
	    throw new SwitchException("Selected area is invalid, can not apply");
	}
	
	int classId = ecd.getClassId();
	int areaId  = ecd.getAreaId();

	ArrayList elemList = ecd.getElementDataList();
	ArrayList belemList = becd.getElementDataList();

	if ((elemList == null) || (belemList == null))
	    throw new SwitchException("No element in the selected area, can not apply");

	try {
	    
	    StringBuffer ss = new StringBuffer();
	    
	    
	    if (ecd.isUpdateFlash()) {
		// The flash flag, when set, comes before any element block.
		ss.append(UPDATEFLASH).append("\n");
	    }
	    
	    int len = elemList.size();
	    AbstractFWElement elem;
	    AbstractFWElement belem;
	    
	    for (int i=0; i<len && i<belemList.size(); i++) {
		
		elem = (AbstractFWElement) elemList.get(i);
		belem = (AbstractFWElement) belemList.get(i);
		
		// Any difference per equals emits a block; if only behavior or time changed, the block has
		// no status line. Example: class 2 area 0, slot 1 port 3 going from 0 to 1 gives "--BEGIN
		// ELEM 2 0 1 3", "isEnabled=1", "--END ELEM 2 0 1 3", one per line.
		if ((elem != null) && (belem != null) && (!elem.equals(belem))) {
		    
		    ss.append("--BEGIN ELEM " + classId + " " + areaId + " ");
		    
		    // Element types other than port or generic keep this bare newline after the header.
		    String VAL = "\n";
		    if (elem instanceof FWPortElement) {
			FWPortElement tElem = (FWPortElement) elem;
			VAL = tElem.getBladeId() + " " + tElem.getPortId() + "\n";
		    } else if (elem instanceof FWGenericElement) {
			FWGenericElement tElem = (FWGenericElement) elem;
			VAL = tElem.getElementId() + "\n";
		    }

		    ss.append(VAL);

		    
		    /* only the enable/disable status is applied */
		    if (elem.getStatus() != belem.getStatus()) {
			ss.append(STATUS + "=" + elem.getStatus() + "\n");
		    }

		    ss.append("--END ELEM " + classId + " " + areaId + " ").append(VAL);
		}
	    }
	    
	    Debug.print("post String==>\n" + ss);
	    
	    // Posted even when no element changed, with an empty or flash-only text.
	    Iterator it = doSet(setKey, ss.toString(), swHtml);

	    if (it != null) {
		// Only the last response map is kept.
		while (it.hasNext()) {
		    responseMap = (HashMap) it.next();
		}
	    }

	    retObj = responseMap;
	    
        } catch(SwitchException swe) {
	    Debug.print(swe);
	    throw swe;
        } catch (Exception e) {
            Debug.printTrace(e);
	    throw new SwitchException("Invalid data to apply: " + e.getMessage());
        }        
        return retObj;
    }
}

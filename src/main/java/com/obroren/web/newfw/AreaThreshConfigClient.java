/*
 * Reads and writes the threshold settings of one class and area on a switch through the
 * FWAreaCfg.html page. getDoc asks for the DEFAULT block only when the doc has no cached default
 * for that pair, then always asks for the CUSTOM block. Each block passes isValidBlock before
 * parseThreshData and parseActivateLevel turn its strings into numbers. putDoc compares the edited
 * doc with the backup doc and posts only the changed fields. errorMessage is shared: isValidBlock
 * may overwrite it, and getDoc throws it.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is used to access the FabricWatch Threshold Configuration URL.
 *
 */
public class AreaThreshConfigClient extends DocClient implements FabricWatchConstants {

    private static final String swHtml = "FWAreaCfg.html";
    private static final String setKey = "FWAreaCfg";
    
    private static final String ISVALID = "isValid";
    private static final String BOUNDARYLEVEL = "boundaryLevel";
    private static final String LOW = "low";
    private static final String HIGH = "high";
    private static final String BUFFERSIZE = "bufferSize";
    private static final String UNIT = "unit";
    private static final String TIMEBASE = "timeBase";
    private static final String DEFAULT_STRING = "DEFAULT";
    private static final String CUSTOM_STRING = "CUSTOM";
    private static final String UPDATEFLASH = "updateFlash";
    
    /**
     * Message getDoc throws when a block fails validation; isValidBlock replaces it with the
     * license text when isValid is not "1", and nothing here sets it back.
     */
    private String errorMessage = "Invalid data from switch";
    
	/**
	 * Sets up iteration to get the threshold configuration values for the 
	 * current switch and selected class and area.
	 *
	 * @exception SwitchException		if the switch returns a failure for
	 * 									this URL.
	 */
    public Doc getDoc() throws SwitchException  {
    	
    	AreaThreshConfigDoc doc = (AreaThreshConfigDoc)getDocInstance();    	
    	if (null == doc) {
    		// This should never happen
    		throw new SwitchException(
    			"Invalid operation: object is not initialized");
    	}
    	int classId = doc.getClassId();
    	int areaId = doc.getAreaId();
    	// A class or area id of -1 means nothing is selected, so the doc comes back unchanged and
    	// no request is sent.
    	if (classId == -1 || areaId == -1) {
    		Debug.print("Invalid class/area, return with no change");
    		return doc;
    	}
    	if (!FabricWatchUtil.isValidClassAreaId(classId, areaId)) {
    		throw new SwitchException(
    			"Invalid area selection, can not get configuration:"
    			+ "class=" + classId + "area=" + areaId);
    	}
    	
        try {
        	// The doc caches defaults per class and area, so DEFAULT is requested once per pair;
        	// class 2, area 3 gives FWAreaCfg.html?config=DEFAULT&class=2&area=3.
        	if (doc.getDefaultThresh() == null) {
	            String qs = DEFAULT_STRING;
	            qs += "&class=" + classId;
	            qs += "&area=" + areaId;
	            Iterator iter = doGet(swHtml +"?config=" + qs);
	            if (iter != null && iter.hasNext()) {
		            // parse the HashMap
		            HashMap nv = (HashMap)iter.next();
		            // Only the first map from the iterator is read; any further maps are ignored.
		            if (!isValidBlock(classId, areaId, nv)) {
		            	throw new SwitchException(errorMessage);
		            }            
		            doc.setDefaultThresh(parseThreshData(nv));
	            } else
                    throw 
                        new SwitchException("No area default configuration from switch\n"
                        + "in the queried class and area: class="  
                        + classId + "area=" + areaId);	            
        	}
        	
        	// Custom values are fetched on every call, unlike the cached defaults.
        	String qs = CUSTOM_STRING;
            qs += "&class=" + classId;
            qs += "&area=" + areaId;
            
            Iterator iter = doGet(swHtml +"?config=" + qs);
            if (iter != null && iter.hasNext()) {
	            // parse the HashMap
	            HashMap nv = (HashMap)iter.next();
	            if (!isValidBlock(classId, areaId, nv)) {
	            	throw new SwitchException(errorMessage);
	            }            
	            doc.setCustomThresh(parseThreshData(nv));
	            // The activate level is read only from the custom block.
	            doc.setActivateLevel(parseActivateLevel(nv));
            } else
                throw 
                    new SwitchException("No area custom configuration from switch\n"
                    + "in the queried class and area: class="  
                    + classId + "area=" + areaId);              
        
        } catch(SwitchException se) {
            // SwitchException is rethrown unchanged; any other failure, such as a bad cast, is
            // wrapped with its own message.
            Debug.printTrace(se);
            throw se;            
        } catch(Exception e) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }               
        return doc;            
    }
    
    /**
     * Accepts a block only when isValid is "1", argc is 3, and argv entries 1 and 2 parse to the
     * requested class and area; for class 2, area 3 they must be "2" and "3". A missing key, wrong
     * type or non-numeric id ends in the catch and returns false.
     */
    private boolean isValidBlock(int classId, int areaId, HashMap nv) {
    	
		try {
			if (nv == null)
	         	throw new Exception("Invalid data map");
	        
	        String s = (String) nv.get(ISVALID);
	        if (!"1".equals(s)) {
	        	errorMessage = "Fabric Watch is not licensed";
	         	throw new Exception("Invalid data block");
	        }
			Integer I = (Integer)nv.get("argc");
			if (I.intValue() != 3)
	         	throw new Exception("Invalid block arguments");
	
			ArrayList al = (ArrayList)nv.get("argv");
			s = (String)al.get(1);
			int id = Integer.parseInt(s);
			if (id != classId)
				throw new Exception("Invalid block class/area ids");
		    s = (String)al.get(2);
			id = Integer.parseInt(s);			
			if (id != areaId)
				throw new Exception("Invalid block class/area ids");
			
		} catch (Exception e) {
			Debug.printTrace(e);
			return false;
		}
		return true;
    }
    /**
     * Returns null instead of throwing when low, high, bufferSize or timeBase is missing or not
     * numeric, so getDoc can store a null threshold; unit is taken as it is.
     */
    private FWAreaThresh parseThreshData(HashMap nv) {
    	
    	try {
			String s = (String)nv.get(LOW);
			int low = Integer.parseInt(s);
			s = (String)nv.get(HIGH);
			int high = Integer.parseInt(s);
			s = (String)nv.get(BUFFERSIZE);
			int bufferSize = Integer.parseInt(s);
			s = (String)nv.get(TIMEBASE);
			int timeBase = Integer.parseInt(s);
			String unit = (String)nv.get(UNIT);
			return new FWAreaThresh(unit, timeBase, low, high, bufferSize);
    	} catch (Exception e) {
			Debug.printTrace(e);
    	}
    	return null;
    }
    
    /**
     * Falls back to 1 when boundaryLevel is missing or not numeric.
     */
    private int parseActivateLevel(HashMap nv) {
    	
    	try {
			String s = (String)nv.get(BOUNDARYLEVEL);
			return Integer.parseInt(s);
    	} catch (Exception e) {
			Debug.printTrace(e);
    	}
    	return 1;
    }
    
    /**
     * Updates the system with  <code>AreaThreshConfigDoc</code>.
     *
     * @param doc a <code>Doc</code> that contains data to be set
	 *
	 * @exception SwitchException		if the switch returns a failure for
	 * 									this URL.
     */
	public Object putDoc(Doc doc) throws SwitchException {

		// Initialize post object	
		HashMap post = null;
		AreaThreshConfigDoc myDoc = (AreaThreshConfigDoc) doc;
		AreaThreshConfigDoc backupDoc = 
				(AreaThreshConfigDoc) getBackupDoc();		
		
		// The backup doc is the baseline that the edits are compared against; without it no change
		// can be detected.
		if (null == myDoc || null == backupDoc ) {
    		// This should never happen
    		throw new SwitchException(
    			"Invalid operation: object is not initialized");
    	}

    	int classId = myDoc.getClassId();
    	int areaId = myDoc.getAreaId();
		FWAreaThresh thresh = myDoc.getCustomThresh();
		FWAreaThresh bakupthresh = backupDoc.getCustomThresh();
		
		if (thresh == null || bakupthresh == null) {
    		// This should never happen
    		throw new SwitchException(
    			"Invalid operation: object is not initialized");
    	}
		
		// Create Post String with only the changed values
		try {
			StringBuffer sb = new StringBuffer();
			// The body opens with updateFlash and wraps the changes in area markers. For class 2,
			// area 3 with only the time base changed, it is "updateFlash\n--BEGIN AREA 2
			// 3\ntimeBase=<n>\n--END AREA 2 3\n".
			sb.append(UPDATEFLASH + '\n');
			
			final String s = classId + " " + areaId;
			sb.append("--BEGIN AREA ").append(s).append("\n");
			
			// Each field is written only when it differs from the backup, so an unchanged doc
			// posts an empty area block.
			if (myDoc.getActivateLevel() != backupDoc.getActivateLevel())
				sb.append(BOUNDARYLEVEL + "=" + myDoc.getActivateLevel() +"\n");
			
			// low, high and bufferSize are sent together whenever any one of them differs.
			if (thresh.getLow() != bakupthresh.getLow()
				|| thresh.getHigh() != bakupthresh.getHigh()
				|| thresh.getBufferSize() != bakupthresh.getBufferSize()) {
				sb.append(LOW + "=" + thresh.getLow() +"\n");
				sb.append(HIGH + "=" + thresh.getHigh() +"\n");
				sb.append(BUFFERSIZE + "=" + thresh.getBufferSize() +"\n");
			}
			if (thresh.getTimeBase() != bakupthresh.getTimeBase())
				sb.append(TIMEBASE + "=" + thresh.getTimeBase() +"\n");
			// Units are compared with equals, so a null custom unit throws and is wrapped by the
			// generic catch below.
			if (!thresh.getUnit().equals(bakupthresh.getUnit()))
				sb.append(UNIT + "=" + thresh.getUnit() +"\n");
				
			sb.append("--END AREA ").append(s).append("\n");
						
			Debug.print("AreaThreshConfigClient post==>" + sb);
	        // Send to URL	
	        Iterator iter = doSet(setKey, sb.toString(), swHtml);
			// Only the last map from the response is kept and returned; the result is null when
			// the iterator is null or empty.
			if (iter != null) {
	            while (iter.hasNext()) {
	            	post = (HashMap)iter.next();
	            }	            
			}
        } catch (SwitchException se) {
			Debug.print(se);
            throw se;
        } catch (Exception e) {
			Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
		return (Object) post;
	}
}

/*
 * Fetches resource-usage records from the switch and stores them in one reused ResourceUseDoc.
 * Each record becomes a 17-entry row: a slot/port label, then eight EE and eight FLT reference
 * states turned into display text.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Document client to poll resource usage data.
 */
public class ResourceUseClient extends DocClient implements PerfConstants {

    private ResourceUseDoc m_ref;

    private static final String swHtml = "ActiveRefs.html?port=9999";
    private static final String SLOT = "SlotNum";
    private static final String PORT = "PortNum";
    private static final String EEREF = "EERef";
    private static final String FLTREF = "FLTRef";
    private static final String ERR_MSG = "Fail to get resource usage data.";


    /**
     * Get the doc from server.
     * @return a document instance(reference).
     */
    public Doc getDoc() throws Exception {

	if(m_ref == null) {
	    m_ref = (ResourceUseDoc) getDocInstance();
	}
	
	Iterator itr = null;
	try{
	    // Each element is a HashMap holding one record's fields; getting no records at all is
	    // treated as a failure.
	    itr = doOrderedGet(swHtml);
       
	    if(!itr.hasNext())
		throw new Exception(ERR_MSG);
    
	    ArrayList resData = new ArrayList();
	    while(itr.hasNext()){
		ArrayList line = new ArrayList();
		HashMap map = (HashMap)itr.next();
		int slot = PerfMonUtil.getInt((String)map.get(SLOT), 10, -1);
		int port = PerfMonUtil.getInt((String)map.get(PORT), 10, -1);
		String slotport = "";
		// A slot number above zero adds a prefix: slot 3, port 5 gives "Slot3,Port5", while slot 0
		// gives just "Port5".
		if(slot > 0) slotport = slotport+"Slot"+slot+",";
		slotport = slotport+"Port"+port;
		line.add(slotport);
		for(int k = 0; k < 8; k++){
		    line.add(convertToDisplay((String)map.get(EEREF+k)));
		}
	    
		// Only references 24 to 31 are read, matching the FLT24 to FLT31 table columns.
		for(int k = 24; k < 32; k++) {
		    line.add(convertToDisplay((String)map.get(FLTREF+k)));
		}
		resData.add(line);
	    }
	
	    m_ref.setResourceUse(resData); 
	    return m_ref;
	}catch(IllegalStateException ex){
	    throw ex;
	}catch(Exception ex){
	    Debug.print(ex.getMessage());
	    throw new Exception(ERR_MSG);
	}
    }

    /**
     * Maps a raw reference value to table text: null gives an empty cell, anything not starting
     * with Active gives Free, "Active=7" gives "7: InUse", and "Active" alone gives "InUse".
     */
    private String convertToDisplay(String ref){
	if(ref == null) return "";
	String d = "Free";
    	if(ref.startsWith("Active")){
	    StringTokenizer st = new StringTokenizer(ref,"=");
	    st.nextToken();
	    if(st.hasMoreTokens())
		d = st.nextToken()+": InUse";
	    else
		d = "InUse";
	}
	return d;
    }

    /**
     * Resource usage data is read-only; nothing is put back.
     * @param doc document instance.
     * @return always null.
    */
    public Object putDoc(Doc doc) throws PerformanceException {
	return null;
    }
}

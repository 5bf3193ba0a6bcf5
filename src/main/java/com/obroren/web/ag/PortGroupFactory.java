/*
 * Fetches the agportgroup.html data page from the session URL and parses it into key/value maps.
 * Each map becomes either a PortGroup added to a cached list, or policy flags merged into one
 * cached PortGroupPolicy. One lazily created shared instance holds both caches. The two public
 * getters are synchronized and run the same fetch-then-parse path, so refreshing either one
 * rebuilds the group list and updates the policy. fetchFile turns four HTTP error statuses and a
 * missing web license into exceptions before any parsing happens.
 */
package com.obroren.web.ag;

import com.obroren.da.SessionInfo;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/** Factory class used to build up a Collection of PortGroup
 * 
 *
 */
public class PortGroupFactory
{
    private static Logger logger =  WTLoggerFactory.getLogger(PortGroupFactory.class);
      
    /**
     * Name of the data page that both public getters fetch and parse.
     */
    public static final String dataPage = "agportgroup.html";
   
    private static final String BLOCKID  = "BLOCK_ID";   
	private static final String PORTGROUPKEY = "PORTGROUP";
	private static final String AGPORTCFGKEY = "AGPORTCFG";
		
	/**
	 * Created on the first getInstance call and then reused, so every caller shares the same
	 * caches.
	 */
	private static PortGroupFactory instance = null;
	private PortGroupPolicy pgPolicy = null;
	
	/**
	 * Cache of parsed groups. It is cleared before each reparse and handed out directly by
	 * getAllPortGroups, so callers hold the live list rather than a copy.
	 */
	private ArrayList<PortGroup> grps = new ArrayList<PortGroup>();

	public static synchronized PortGroupFactory getInstance()
	{
		if(instance == null)
			instance = new PortGroupFactory();
		
		return instance;
	}
	
	/**
	 * Refetches when refresh is true or the list is empty. A page with no AGPORTCFG blocks
	 * therefore triggers a new fetch on every call.
	 */
	public synchronized ArrayList<PortGroup> getAllPortGroups(
			boolean refresh) 
	throws SwitchException, WebLicenseMissingException
	{
		if(refresh || grps.size()==0)
		{
			grps.clear();

			parsePortGroupDetails(fetchFile(dataPage));
		}
		
		return grps;
	}
	
	/**
	 * Clears and rebuilds the group list as a side effect. If the page has no PORTGROUP block,
	 * pgPolicy stays null, null is returned, and each later call fetches again.
	 */
	public synchronized PortGroupPolicy getPortGroupPolicyInfo(
			boolean refresh) 
	throws SwitchException, WebLicenseMissingException
	{
		if(refresh || pgPolicy == null)
		{
			grps.clear();
			parsePortGroupDetails(fetchFile(dataPage));
		}
		
		return pgPolicy;
	}
	
    /**
     * Returns null only for a null map; parsePortGroupDetails checks for that before adding.
     */
    private PortGroup createPortGroup(HashMap map)
    {
        PortGroup grp =  null;
                    
        if(map != null)
        {
        	grp =  new PortGroup(SwitchUtil.getSafeStringValue(map,"groupID"));
        	grp.setGroupName(SwitchUtil.getSafeStringValue(map,"groupName"));
        	grp.setGroupMembers(SwitchUtil.getSafeStringValue(map,"memberNports"));
        }
        
        return grp;
    }

	
	/**
	 * Builds a fresh policy from one parsed block. The boolean flags are always set, but the type
	 * arrays are set only when their value is non-empty.
	 */
	private void setPortGroupPolicyInfo(HashMap map)
	{
		if(map!=null)
		{
			PortGroupPolicy policy = new PortGroupPolicy();
			
			policy.setPGRPEnabled(SwitchUtil.getSafeBooleanValue(map,"isPGRPEnabled"));
			policy.setAutoEnabled(SwitchUtil.getSafeBooleanValue(map,"isAutoEnabled"));
			
			// A comma list is split as is, so "a,b" becomes {"a","b"}. A null or empty value
			// leaves the array null.
			String value = SwitchUtil.getSafeStringValue(map, "setPolicyType");
			if(value!=null && value.length()>0)
				policy.setPolicyTypes(value.split(","));
			
			value = SwitchUtil.getSafeStringValue(map, "setPolicyName");
			if(value!=null && value.length()>0)
				policy.setPolicyTypeNames(value.split(",")); 
			
			// The first block becomes the cached policy. Later blocks are merged into that same
			// object, so a reference returned earlier stays current.
			if(pgPolicy == null)
				pgPolicy = policy;
			else
				pgPolicy.updateFrom(policy, true);
		}
	}
    
       
    /**Reads the portgroup details. Checks for BLOCKID and accordingly 
     * creates PortGroup and PortGroupPolicy objects.
     * @param s
     */
    private void parsePortGroupDetails(String s)
    {
       // Each element of the iterator is one block of the page as a HashMap of field name to
       // value.
       Iterator iter = SwitchUtil.parseInputStream(s);  
        //read in the portgroup objects
       while(iter.hasNext())
        {
            //read the portgroup details
            HashMap map = (HashMap)iter.next();
            
            Set keys = map.keySet();
            String key;
            // Scans every key to find the block id, because the id key may differ in case or
            // surrounding spaces.
            for(Iterator iter2 = keys.iterator();iter2.hasNext();)
            {
                String x = (String)iter2.next();
                key = x.trim();
                
                // Reset for each key, so only the iteration that hits BLOCK_ID can act on the
                // block. For example, "PORTGROUP" sets policy and "AGPORTCFG1" creates a group,
                // since only the prefix is tested.
                String blockId="";
                
                // Keys are trimmed and compared ignoring case, and the value is looked up with the
                // key as stored. A null value leaves the block unhandled.
                if(key.equalsIgnoreCase(BLOCKID) && map.get(x) != null)        	
                	blockId = ((String)map.get(x));   
                
                //create portgroup policy object                
                if(blockId.startsWith(PORTGROUPKEY))
                	setPortGroupPolicyInfo(map);
                
                //create portgroup object
                if(blockId.startsWith(AGPORTCFGKEY))
                {
                	PortGroup grp = createPortGroup(map);
                	if(grp!=null)
                		grps.add(grp);
                }
            }
        }
    }
    
	/**
	 * Sends the page request with a CodeBase header and returns the response body. It throws
	 * SwitchException for statuses 400, 403, 404 and 408, and WebLicenseMissingException when the
	 * license check fails.
	 */
	private String fetchFile(String dataPage)
	throws com.obroren.web.common.SwitchException,
		com.obroren.web.common.WebLicenseMissingException  
	{
		Response	res;
		
		// Force the download of the data file.
		Hashtable httpHeaders = new Hashtable();
		URL	url = null;
		try
		{
			if(url == null)
				url = new URL(SessionInfo.getSessionUrl());
			httpHeaders.put("CodeBase", url);
		}
		catch(Exception ex)
		{
			// When the session URL cannot be parsed, url stays null and the request is built
			// without a CodeBase header.
			logger.error("Error Occurred:", ex);
		}
		
		SecureRequest req = 
			new SecureRequest(dataPage, httpHeaders);
		res = req.sendWithRetry(url);
		String resDataNetInfo = null;
		int status = res.getStatus();
		
		// Only these four statuses are mapped to messages. Any other status, 500 for example, goes
		// on to the license check.
		if (status == 400) {
			throw new SwitchException(
					"Bad Request for data page");
		}
		else if (status == 404) {
			throw new SwitchException(
					"Data page not found");
		}
		else if (status == 403) {
			throw new SwitchException(
					"Data page forbidden");
		}
		else if (status == 408) {
			throw new SwitchException(
					"Request for data page timed out");
		}
		else if (!LicenseHandler.getInstance().hasWebLicense(res)) {
			throw new WebLicenseMissingException ("Web License is not present");
		}
		// Reached only after the status checks and the license check have passed.
		resDataNetInfo = res.getData();
		return resDataNetInfo;
	}

}

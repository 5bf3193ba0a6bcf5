package com.obroren.web.switchexplorer.model;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.PropertiesParser;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * @see SwitchInfo
 * 
 */
public class FabricModel 
{
	private static Logger logger = WTLoggerFactory.getLogger(FabricModel.class);
		
	public final static String SWITCHETHERIP = "switchetherIP";    
	public final static String SWITCHETHERIPV6= "switchetherIPV6";
	public final static String SWITCHETHERGWIPV6= "switchethergwIPV6";
    public final static String SWITCHFCIP = "switchfcIP";   
    public final static String CONNECTIONIP ="connectionIP";
    public final static String SWITCHNAME = "switchname";
    public final static String SWITCHTYPE = "switchType";
    public final static String SWITCHMINORTYPE = "swMinorType";
    public final static String SWITCHMODELTYPE = "swModelType";
    public final static String WORLDNAME = "worldname";
    public final static String MORPHWORLDNAME = "morphWorldname";
    public final static String FABRICVERSION = "firmwareVersion";
    public final static String VENDORNAME = "vendorName";
    public final static String FCS = "fcs";
    
    public final static String ACTIVEZONECONFIGURATION = "activeZoneConfiguration";    
    public final static String FABRICRECONFIGURING = "fabricReconfiguring";
    public final static String LASTFABRICCHANGED = "lastFabricChanged";
    public final static String ISFABRICSECURE = "isFabricSecure";
    public final static String SWITCHSTATE = "switchStatus";
    public final static String DOMAINID = "domainid";
    
    public final static String SWITCHETHERMASK = "switchetherMsk";
    public final static String SWITCHFCMASK = "switchfcMsk";
    public final static String SWITCHGWIP = "switchgwIP";
    
    
    public final static String zeroWWN = "00:00:00:00:00:00:00:00";
    
    public final static String PRIMARYFCS = "Primary";
    
    private final static String PARAM_IP_ADDRESS = "ipAddress";    
    
    
    private ModelFactory modelFactory = null;
    private Hashtable switchInfos = new Hashtable();
    private URL switchUrl;    
    private String currentConfig ="";
    private String security = ""; 
    private boolean isFabricReconfiguring = false;
    private String lastFabricChanged ="";
    private String primaryFCS = null;
    private Vector listeners = new Vector();
    
       
    public FabricModel(URL url)
    {
        switchUrl = url;
    }
    public void setModelFactory(ModelFactory mf)
    {
        modelFactory = mf;
    }
    
    /**
     * Add one more FabricModelListener to listeners list
     * @param listener
     */
    public synchronized void addFabricModelListener(FabricModelListener listener)
    {
        listeners.add(listener);
    }
    
    /**
     * Remove specified listener from listeners list
     * @param listener
     */
    public synchronized void removeFabricModelListener(FabricModelListener listener)
    {
        listeners.remove(listener);
    }
    
    /**
     * Get fabric url
     * @return url
     */
    public URL getFabricUrl()
    {
        return switchUrl;
    }
    
    /**
     * Returns null when no ModelFactory has been set. The host lookup runs before the model is
     * fetched.
     */
    public SwitchModel getSwitchModel(URL url)
    {
        if(modelFactory == null)
        {
            logger.debug("Need to set modelFactory first, before this call can be made");
            return null;
        }
        NetAdapter.getHostIP(url.getHost());        
        return modelFactory.getSwitchModel(url);
    }
    public SwitchModel getSwitchModel(String worldName)
    {
        if(modelFactory == null)
        {
            logger.debug("Need to set modelFactory first, before this call can be made");
            return null;
        }
        return modelFactory.getSwitchModel(worldName);
    }
    
    /**
     * Update as snapshot of switch information from input stream
     * @param inStream
     */
    public void update(InputStream inStream)
    {
        SwitchNameChangeHandler switchChangeHandler;
        try 
        { 
            PropertiesParser parser = new PropertiesParser(inStream);
            Iterator pIter = parser.iterator(); 
            Properties p = null;
            int switchType = 0;
            int switchMinorType =0;
            SwitchInfo sinfo;
            
            Hashtable newSwitches = new Hashtable(); // will be passed to refreshFabricModel to update Tree Nodes.
            // Starts as every known world name; each name seen in this snapshot is taken out, so
            // whatever is left at the end is reported as removed.
            Vector toRemove = new Vector(switchInfos.keySet());
            
            // Reset on every update so a snapshot with no summary record reads as not
            // reconfiguring.
            isFabricReconfiguring = false;
                            
            // The first record of the stream is the fabric summary, not a switch; later records
            // are one switch each.
            if(pIter.hasNext()) 
            {                                       	
                p = (Properties)pIter.next(); // got the summary								
                currentConfig = p.getProperty(ACTIVEZONECONFIGURATION);
                isFabricReconfiguring = new Boolean(p.getProperty(FABRICRECONFIGURING, "false")).booleanValue();
                lastFabricChanged = p.getProperty(LASTFABRICCHANGED,""); // last fabric changed info.
                security = p.getProperty(ISFABRICSECURE); // fabric security.
            }
             
            // While the fabric reconfigures, the whole snapshot is ignored: known switches are
            // neither updated nor removed and no events fire.
            if(isFabricReconfiguring) // if fabric reconfiguring is true then don't process anything.
            	return;
            
            // compare the connection IP with each switch's ethernet IPs and notify
            // the name change handler when they match
            
            String connectionIP = System.getProperty(PARAM_IP_ADDRESS); 
            // A bracketed IPv6 value such as "[fe80::1]" is reduced to "fe80::1" so it can equal
            // the bare etherIPV6 value of a record. This needs the ipAddress system property to be
            // set and non-empty.
            if(connectionIP.charAt(0) == '[' ){
            	connectionIP = connectionIP.substring(connectionIP.indexOf("[")+1,connectionIP.lastIndexOf("]") );
            }
            // Set again from this snapshot's records, so a fabric without a primary FCS reads null.
            this.primaryFCS = null;
   		                                                
            while(pIter.hasNext()) 
            {
            	p = (Properties) pIter.next();
				// Records with no world name are skipped before any bookkeeping, so they never
				// reach switchInfos, newSwitches or toRemove.
				String worldName = p.getProperty(WORLDNAME);
				if(worldName == null){
					continue;
				}
                sinfo = null;
                
            
							if(switchInfos.containsKey(worldName))
							{									
								sinfo = (SwitchInfo)switchInfos.get(worldName);
								toRemove.remove(worldName); // refreshs switch node lists 
							} 
							else
							{
								sinfo = new SwitchInfo(worldName); // refreshs switch node lists 
								newSwitches.put(worldName,sinfo);
							}                                        	  
							String mWorldName = p.getProperty(MORPHWORLDNAME);
							String domainId = p.getProperty(DOMAINID);
							String switchName = p.getProperty(SWITCHNAME, "");
							String switchState = p.getProperty(SWITCHSTATE, "Unknown");
							String etherIP = p.getProperty(SWITCHETHERIP, "");
							String etherIPV6 = p.getProperty(SWITCHETHERIPV6, "");
						
							// Only the record whose ethernet address matches the address this
							// client connected with triggers the name change notification.
							if(connectionIP.equals(etherIP) || connectionIP.equals(etherIPV6)){
								switchChangeHandler = SwitchNameChangeHandler.getInstance();
								switchChangeHandler.notifyListeners(switchName);
							}
							
		            String etherGwIPV6 = p.getProperty(SWITCHETHERGWIPV6, "");
		            String etherMsk = p.getProperty(SWITCHETHERMASK, "");
		            String fcIP = p.getProperty(SWITCHFCIP,"");
		            String fcMask = p.getProperty(SWITCHFCMASK, "");
		            String gwIP = p.getProperty(SWITCHGWIP, "");
		            String connIP = p.getProperty(CONNECTIONIP);
		            String fwVersion = p.getProperty(FABRICVERSION, "");
		            String vendorName = p.getProperty(VENDORNAME, "");
		            String fcs = p.getProperty(FCS,"");
		            String swModelType = p.getProperty(SWITCHMODELTYPE,"");
							
		            // Only the record of the fabric's primary FCS switch sets it.
		            if (PRIMARYFCS.equals(fcs))
		            	this.primaryFCS = fcs; // primary fcs will be set
		            
		            
		            if(connIP != null && connIP.equalsIgnoreCase("0.0.0.0"))
		            {
		                if(etherIP != null && !etherIP.equalsIgnoreCase("0.0.0.0")) 
		                    connIP = etherIP;
		                else if(etherIPV6!= null && etherIPV6.length()>0){
		                	
		                	// Brackets let the IPv6 address be used as the host part of a URL.
		                	connIP= "[" + etherIPV6 + "]";
		                }
		                else if(fcIP != null && !fcIP.equalsIgnoreCase("0.0.0.0")) 
		                    connIP = fcIP;
		             
		            }    
			       
			        // Both values are declared outside the loop, so on a parse failure the type
			        // from the previous switch is kept. A missing property also raises
			        // NumberFormatException and is handled the same way.
			        try
			        {
			            switchType = new Integer(p.getProperty(SWITCHTYPE)).intValue();
			            switchMinorType = new Integer(p.getProperty(SWITCHMINORTYPE)).intValue();
			        }
			        catch(NumberFormatException ne)
			        {
			           logger.error("Failed to get switch type:{0}",ne.getMessage());
			        }
							
							// A switch with no usable connection IP or with the all-zero WWN is
							// dropped. A known one is queued in toRemove so it is removed with a
							// switchRemoved event.
							if( (worldName == null && switchName == null && etherIP == null && (etherIPV6 == null) )
										|| ( connIP == null || worldName == null || connIP.equalsIgnoreCase("0.0.0.0") || connIP.length() == 0	|| worldName.equals(zeroWWN) ))
							{
								// off previously on, now off
								// off previously off
								if( worldName != null)
								{
									if(switchInfos.containsKey(worldName) && !toRemove.contains(worldName))
										toRemove.add(worldName);
									newSwitches.remove(worldName);
								}
								continue;
							}
											
							sinfo.setMorphWorldName(mWorldName);
							sinfo.setSwitchName(switchName);
							sinfo.setEthernetIP(etherIP);
							sinfo.setEthernetIPv6(etherIPV6);
							
							sinfo.setEthernetGwIPv6(etherGwIPV6);
							
							sinfo.setEthernetMask(etherMsk);
							sinfo.setFCIP(fcIP);
							sinfo.setFCMask(fcMask);
							sinfo.setGatewayIP(gwIP);
							sinfo.setConnectionIP(connIP);
							sinfo.setFWVersion(fwVersion);
							sinfo.setVendorName(vendorName);
							sinfo.setSwitchModelType(swModelType);
							sinfo.setSwitchType(switchType);
							sinfo.setSwitchMinorType(switchMinorType);
							sinfo.setFcs(fcs);
							sinfo.setDomainID(domainId);
							sinfo.setSwitchState(switchState);
							        
							// The model is fetched before the type check, but types 40 and 41 are
							// neither added to the tree nor passed their update.
							SwitchModel model = modelFactory.getSwitchModel(worldName);
							
							// Only new entries are withdrawn here; an existing switch of this type
							// stays in switchInfos and is not removed.
							if(switchType == 40 || switchType == 41 ){
								newSwitches.remove(worldName);
								continue;
							}
							model.update(sinfo);                                                                          
						} 
            // Removals run before additions, then a single fabricModelChanged event follows.
            refreshFabricModel(newSwitches,toRemove);
                   
        } catch(IOException ioe)
        {
            logger.error("Error:failed to updated switch info",ioe);
            
        }        

    }
    
    /**
     * Updates the Fabric Model, this will remove old nodes and add new nodes
     * 
     * @param newSwitches
     */
    
    private void refreshFabricModel(Hashtable newSwitches, Vector toRemove)
    {  
	     // remove stale switches
	    Enumeration switchElements = toRemove.elements();
	    while(switchElements.hasMoreElements())
	    {
	        String worldName = (String)switchElements.nextElement();
	        removeSwitch(worldName);
	    }
	    
	    // add new switches
    	addSwitches(newSwitches); 
    	    	
    	fireFabricModelChanged();
    }
    
    private void addSwitches(Hashtable newSwitches)
    {    	
    	SwitchInfo sinfo = null;
    	Enumeration sSwitches = newSwitches.elements();
    	
      while(sSwitches.hasMoreElements())
    	{
      	sinfo = (SwitchInfo)sSwitches.nextElement();    		
      	String worldName = sinfo.getWorldName();
      	// The all-zero WWN is never added, even though update already filters it.
      	if(!zeroWWN.equals(worldName)){
      		addSwitchInfo(worldName, sinfo);
      	}
    	}
    }
       
    /**
     * Remove the switch with name 'sWWN' and fire the switch removed event
     */
    private void removeSwitch(String sWWN)
    {
        // The info is read before it is removed so listeners still receive it; it is null if the
        // WWN was unknown.
        SwitchInfo sinfo = getSwitchInfo(sWWN); // switch info will be passed to the listeners
        switchInfos.remove(sWWN);        
        fireSwitchRemoved(sinfo);
        
    }

    /**
     * Is WWN present in existing switch list
     * @param wwn
     * @return boolean
     */
    private boolean isSwitchPresent(String wwn)
    {
        return switchInfos.containsKey(wwn);
    }
    /**
     * Add one more SwitchInfo into switchInfos list and fire switch added event
     * @param wwn
     * @param sinfo
     */
    private synchronized void addSwitchInfo(String wwn, SwitchInfo sinfo)
    {
        switchInfos.put(wwn,sinfo);        
        fireSwitchAdded(sinfo);
    }
    
    /**
     * Get all WWN of switches in fabric
     * @return Enumeration
     */
    public Enumeration getWWNs()
    {
        return switchInfos.keys();
    }

    /**
     * Get current configuration data
     * @return String
     */
    public String getCurrentConfig(){
    	return currentConfig;
    }
    
    /**
     * This method returns the primary FCS of the fabric
     */
    public String getFCS(){
    	
		return this.primaryFCS;
    }
    
    /**
     *  Will return true if fabric is reconfiguring.
     * @return boolean
     */
    public boolean isFabricReconfiguring(){
    	return this.isFabricReconfiguring;
    }

    public String getLastFabricChanged(){
    	return this.lastFabricChanged;
    }
    /**
     * will return true if we logged into secure fabric.
     * @return boolean
     */
    public boolean isSecurityEnabled(){
    	boolean bRet = false;
		
    	// for few cases we will security=null;
		if(this.security != null){
	    	if (security.equalsIgnoreCase("true")) {
				bRet = true;
	    	}
		}
		return bRet;
    }
    
    /**
     * Get SwitchInfo from switchInfos
     * @param wwn
     * @return SwitchInfo
     */
    public SwitchInfo getSwitchInfo(String wwn)
    {
        return (SwitchInfo)switchInfos.get(wwn);
    }

  
    /**
     * Fire the switchAdded event
     * @param sinfo
     */
    protected synchronized void fireSwitchAdded(SwitchInfo sinfo)
    {
        Enumeration lenum = listeners.elements();
        while(lenum.hasMoreElements())
        {
            FabricModelListener listener = (FabricModelListener)lenum.nextElement();
            listener.switchAdded(sinfo);
        }
    }
      
    /**
     * Fire the switchRemoved event
     * @param sinfo
     */
    protected synchronized void fireSwitchRemoved(SwitchInfo sinfo)
    {
        Enumeration lenum = listeners.elements();
        while(lenum.hasMoreElements())
        {
            FabricModelListener listener = (FabricModelListener)lenum.nextElement();
            listener.switchRemoved(sinfo);
        }
    }
    
    /**
     * fire fabricModelChanged event
     */
    protected synchronized void fireFabricModelChanged()
    {
        Enumeration lenum = listeners.elements();
        while(lenum.hasMoreElements())
        {
            FabricModelListener listener = (FabricModelListener)lenum.nextElement();
            listener.fabricModelChanged(this);
        }
    }
    
    public void printAllSwitches(){
    	Enumeration switches = this.getWWNs();
    	
    	while(switches.hasMoreElements()){
    		String wwn = (String)switches.nextElement();
    		logger.debug(" Switches :{0}  <<<<",wwn);
    		
    	}
    }
    
    
    private void printSwitches(Hashtable newSwitches)
    {
        Enumeration switches = newSwitches.keys();
        String str  =null;
    	
    	while(switches.hasMoreElements()){
	        	str = (String)switches.nextElement();
	            logger.debug("New Switches : {0}:XXXXXXXX",str );
	    	}
    }
    
    private void addTestSwitch() {
}
    private void addTestUlyssesSwitch() {
}
    private void addGulfStream() {
}    
    private void addSpiderSwitch() {
}       
    private void addBladeRunnerSwitch() {
}  

}

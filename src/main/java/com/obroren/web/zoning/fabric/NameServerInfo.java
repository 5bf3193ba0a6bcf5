package com.obroren.web.zoning.fabric;

import com.obroren.da.SessionInfo;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.SwitchFactory;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.ProgramResource;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.offline.DeviceInfo;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.VendorDecoding;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class encapsulates the information for the SAN Name Server. The data is
 * received in an expected format, and this class parses and represents the SAN
 * Name Server information.
 *
 */
public class NameServerInfo extends SWInfo implements ZoneConstants
{
	private TreeMap searchTableByPortWWN = null;
	private TreeMap searchTableByNodeWWN = null;
	private TreeMap searchTableByPID = null;
	private DefaultMutableTreeNode wwnNode = null;
	private DefaultMutableTreeNode virtualInitiatorNode = null;
	private DefaultMutableTreeNode accessibilityNode = null;
	private Vector nsInfoList = null;
	private long lastNSChangeTimeStamp = -1;
	private final String DEVICE_PORT_XLATE_DOMAIN = "deviceport.xlatedomain";
	
	private static Logger logger = WTLoggerFactory.getLogger(NameServerInfo.class);
	
	
	public NameServerInfo()
	{
		searchTableByPortWWN = new TreeMap();
		searchTableByNodeWWN = new TreeMap();
		searchTableByPID = new TreeMap();
		nsInfoList = new Vector();
	}

	/**
	 * implement the clear interface for the name server information. The
	 * function deletes all the tree nodes, removes the data from collection
	 * objects etc.
	 */
	protected void clear()
	{
		// Detaches each cached node from whatever tree it was added to, so a stale subtree is not
		// left in that tree.
		if(wwnNode !=null){
			wwnNode.removeFromParent();
		}
		wwnNode = null;
		if(virtualInitiatorNode !=null){
			virtualInitiatorNode.removeFromParent();
		}
		virtualInitiatorNode = null;
		if(accessibilityNode !=null){
			accessibilityNode.removeFromParent();
		}
		accessibilityNode = null;
		searchTableByPortWWN.clear();
		searchTableByNodeWWN.clear();
		searchTableByPID.clear();
		int size = nsInfoList.size();
		for(int i = 0;i < size;i++)
		{
			// These arrays may also be held by callers of getNSEntry and getNSInfoList. Their
			// fields read null from here on, and the list returned by getNSInfoList is emptied.
			String elements[] = (String[])nsInfoList.elementAt(i);
			for(int j = 0;j < elements.length;j++ )
				elements[j] = null;
			elements=null;
		}
		nsInfoList.clear();
	}
	
	/**
	 * This function will try to load the fabric for the current session. 
	 */
	private void loadFabric() {
		String urlString = null;
		try{
			String urlHost = SessionInfo.getSessionUrl();
	    	if(!urlHost.endsWith("/")) {
	    		urlHost = urlHost+"/";
	    	}
			urlString = urlHost+"fabswitch.html";
			URL url = new URL(urlString);
			SecureRequest request = new SecureRequest(urlString,null);
			String data = request.sendWithRetry(url,10*1000,3).getData();
			Iterator it = SwitchUtil.parseInputStream(data);
			
			if(it.hasNext()) { // forcefully reload the fabric.
				com.obroren.dm.Switch.SwitchFactory.getInstance().
				getSwitchInfoForZoning(it,true);
			}
		}catch(Exception ex){
			logger.error("Failed to load the fabric details:URL={0}",ex,new Object[]{urlString});
		}
	}
	
	/**
	 * implement the parse data interface for the name server information. The
	 * function translates the data received into strings, and populates data
	 * objects for the name server information. During the parsing process, tree
	 * nodes are not created.
	 * 
	 * @param result
	 *            The data to be parsed and interpreted.
	 */
	public void parseData(String result)
	{
		// Clearing first drops the old records and the cached tree nodes, so the getters rebuild
		// from this data.
		clear();

		Iterator itr = ParseHelper.parseInputString(result);
		int length = NS_INFO_KEYS.length;

		while(itr.hasNext()) 
		{
			HashMap map = (HashMap)itr.next();
			// One slot per NS_INFO_KEYS entry, in that order. Keys absent from the record stay
			// null, except the two defaulted to N/A below.
			String values[] = new String[length];
			for(int i = 0; i < length; i++)
			{
				values[i] = (String)map.get(NS_INFO_KEYS[i]);

				if(NS_INFO_KEYS[i].equals("deviceport.hardaddr"))
				{
					// A missing hard address and an all-zero one are both shown as N/A.
					if(values[i] == null || values[i].equals("000000"))
					{
						values[i] = "N/A";
					}
				}else if(NS_INFO_KEYS[i].equals("deviceport.ipport"))
				{
					if(values[i] == null || values[i].equals("0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0"))
					{
						values[i] = "N/A";
					}
				}
			} 
			
			// The same values array is stored in all three tables and in nsInfoList, so the later
			// edits to values[18] and values[19] show through every one of them. A repeated WWN or
			// PID replaces the earlier entry in that table only, while nsInfoList keeps both rows.
			// A null port WWN, node WWN or PID makes the put throw NullPointerException, since
			// TreeMap rejects null keys, which ends the parse with the earlier rows kept.
			searchTableByPortWWN.put(values[2],values);
			searchTableByNodeWWN.put(values[1],values);
			searchTableByPID.put(values[5],values);
			
			WWN portWWN = WWNFactory.getInstance().createWWN(values[2],Boolean.FALSE.booleanValue());
			portWWN.setIsNodeWWN(false);
			WWN nodeWWN = WWNFactory.getInstance().createWWN(values[1],Boolean.TRUE.booleanValue());
			nodeWWN.setIsNodeWWN(true);

			//Set vendor information
			try{
				//The vendor of both WWNs is taken from the node wwn (values[1])
				portWWN.setVendor(VendorDecoding.getVendorFromWWNString(values[1]));
				nodeWWN.setVendor(VendorDecoding.getVendorFromWWNString(values[1]));
				portWWN.setPid(values[5]);
				
				String deviceType = values[14].trim().toLowerCase();
				String vendorInfo = values[17] == null ? null : values[17].trim().toLowerCase();
				//Check whether the host/Target is virtual initiator
				
				boolean isVirtualInitiator = false;
				String vi = null;
				if(vendorInfo != null){
					// The quoted text runs from the character after the first double quote found
					// from index 1 up to, but not including, the last character. For 1"iscsi
					// virtual initiator" the start is 2 and the end is the closing quote, which
					// gives iscsi virtual initiator. With no quote at all, indexOf gives -1, so
					// the start becomes 0 and only the last character is dropped.
					int vi_start = vendorInfo.indexOf("\"",1)+1;
					int vi_end = vendorInfo.length() -1;
					if(vi_start != -1 && vi_end != -1 && vi_start < vi_end){
						vi = vendorInfo.substring(vi_start, vi_end);
					}
					if("iSCSI Virtual Initiator".equalsIgnoreCase(vi)) {
						isVirtualInitiator = true;
					}
				}
				
				if(isVirtualInitiator || deviceType.equalsIgnoreCase("Initiator")) {
					portWWN.setIsInitiator(true);
					nodeWWN.setIsInitiator(true);
				}
				else {
					portWWN.setIsTarget(deviceType.contains("Target".toLowerCase()));
					nodeWWN.setIsTarget(deviceType.contains("Target".toLowerCase()));
				}
			}catch(Exception ex){
				// Any exception in the block above, including a null device type, marks both WWNs
				// as target and not initiator.
				portWWN.setIsInitiator(false);
				nodeWWN.setIsInitiator(false);
				portWWN.setIsTarget(true);
				nodeWWN.setIsTarget(true);
			}
			try{
				nodeWWN.setDeviceType(values[14].trim());
			
			}catch(Exception ex){
				nodeWWN.setDeviceType("Unknown(initiator/target)");
			}
			
			// When the factory returns one object for both strings, the port gets a new WWN so
			// that the node is not made a member of itself. The vendor, PID and role calls above
			// were made on the node object.
			if(nodeWWN == portWWN){
				portWWN = new WWN(nodeWWN.toString().toLowerCase());
			}
			
			nodeWWN.setInFabric(true);
			portWWN.setInFabric(true);
			
			String switchPort = null;
			Port port = null;
			// Ports are looked up by the domain and values[18] joined with an underscore, so
			// domain 3 and 17 give the key 3_17.
			String domain = values[0]+ "_"+values[18];
			port = SwitchFactory.getInstance().getPortonPortIndex(domain);
			try
			{
				if(port != null)
				{
					// A port index of -1 means none is set, so the area id names the port instead.
					if (port.getPortIndex() != -1)
					{
						switchPort = String.valueOf(port.getPortIndex());
					}
					else
					{
						switchPort = String.valueOf(port.getAreaId());
					}
				}
				else
				{
					//Area id is the middle byte of the PID
					int areaId = Integer.parseInt(values[5].substring(2, 4),16);
					if(Integer.parseInt(values[4])== areaId)
					{
						switchPort = new Integer(areaId).toString();
					}
					else
					{
						switchPort = values[4];
					}

				}
			}catch(Exception ex)
			{
				switchPort = values[18];
			}
			ZonePort zPort = ZonePortFactory.getInstance().createPort(values[0],switchPort,null,null,values[4]);
			portWWN.setParentPort(zPort);
			// With no matching switch port, or with port number 0, values[18] becomes N/A only
			// when the record's translate-domain flag is Yes; otherwise it is kept.
			if(port == null || "0".equalsIgnoreCase(values[4]))
			{
				
				String domainOrPid = values[18];
				if("Yes".equalsIgnoreCase((String)map.get(DEVICE_PORT_XLATE_DOMAIN)))
				{
					values[18] = "N/A";
				}
				else
				{
					values[18] = domainOrPid;
				}
			}
			else
			{
				// For a found port, a missing values[18] is filled from the port index.
				if(values[18] == null){
					values[18] = String.valueOf(port.getPortIndex());
				}
			}
			
			
			//Slot information
			if(values[19] == null)
				values[19] = "No";
			else
				values[19] = values[19].equalsIgnoreCase("1")?"Yes":"No";
			
			// On Positron or Triton ports the port number decides instead and overrides the value
			// above: a port number above 15 gives Yes.
			if(port != null && (port.isOnPositron() || port.isOnTriton()))
			{
				if(port.getPortNumber() > 15)
					values[19] = "Yes";
				else
					values[19] = "No";	
			}
			
			
			// Builds the chain switch port, node WWN, port WWN, SCSI string that the tree builders
			// below walk through member lists.
			zPort.addMember(nodeWWN);
			nodeWWN.addMember(portWWN);		
			portWWN.addMember(new SCSIString(values[3],null));
			nsInfoList.addElement(values);
		}
	}

	/**
	 * Builds a complete tree node tree using virtual initiator data. 
	 * @return DefaultMutableTreeNode - the tree node containing the
	 * initiator data from the current discovered SAN name server.
	 */	
	public DefaultMutableTreeNode getVirtualInitiatorTreeNode()
	{
		Iterator itr = null;

		Iterator deviceItr = null;

		int initiatorCount = 0;

		// Built once and kept until clear runs, either directly or through parseData.
		if(virtualInitiatorNode !=null){
			return virtualInitiatorNode;
		}

		virtualInitiatorNode = new DefaultMutableTreeNode("Virtual Initiators");

		itr = searchTableByNodeWWN.values().iterator();

		while(itr.hasNext())
		{
			String[] values = (String[])itr.next();
			String vendorInfo = values[17];

			/* Check whether it is a virtual initiator or not*/

			boolean isInitiator = false;

			String vendor = null;

			if(vendorInfo != null){
				int vi_start = vendorInfo.indexOf("\"",1)+1;
				int vi_end = vendorInfo.length() -1;
				if(vi_start != -1 && vi_end != -1 && vi_start < vi_end){
					vendor = vendorInfo.substring(vi_start, vi_end);
				}
				if("iSCSI Virtual Initiator".equalsIgnoreCase(vendor))
					isInitiator = true;
			}

			if(isInitiator)
			{
				// Ports and SCSI strings come from the member list of the WWN the factory returns
				// for this string, as filled in by parseData.
				WWN nodeWWN = WWNFactory.getInstance().createWWN(values[1]);
				nodeWWN.setIsNodeWWN(true);
				DefaultMutableTreeNode WWNNode =new DefaultMutableTreeNode(nodeWWN);

				virtualInitiatorNode.add(WWNNode);
				deviceItr = nodeWWN.getMemberList();

				while(deviceItr.hasNext())
				{
					WWN port = (WWN)deviceItr.next();
					DefaultMutableTreeNode PortTreeElement = new DefaultMutableTreeNode(port);
					WWNNode.add(PortTreeElement);
					Iterator lunIterator = port.getMemberList();

					while(lunIterator.hasNext())
					{	
						SCSIString obj = (SCSIString)lunIterator.next();

						PortTreeElement.add(new DefaultMutableTreeNode(obj));
					}	
				}
				initiatorCount++;
			}
		}

		if(initiatorCount > 0){
			String vendorAlias = null;
			vendorAlias = virtualInitiatorNode.getUserObject().toString();

			int currentADId = AccessController.getContext().getADContext().getADId();

			// In admin domains 0 and 255 of a true AD environment the title carries no count.
			// Elsewhere it gets the number of node WWNs, for example Virtual Initiators(2
			// Devices).
			if((currentADId == 255 || currentADId == 0) && AccessController.getContext().getSessionContext().isTrueADEnvironment())
				vendorAlias = vendorAlias;
			else
				vendorAlias = vendorAlias+"("+initiatorCount+" Devices)";


			virtualInitiatorNode.setUserObject(vendorAlias);

		}
		return virtualInitiatorNode;
	}  

	/**
	 * Parses the name server change block and returns the time stamp of the
	 * last name server change.
	 * 
	 * @param data
	 *            The change event data to be parsed.
	 * @return long the last change time stamp, or -1 when it cannot be
	 *         determined.
	 */
	protected long parseNSChangeData(String data)
	{
		// This local shadows the field, so parsing never updates the stored time stamp; callers
		// set it through setNSTimeStamp.
		long lastNSChangeTimeStamp=-1;
		String lastChgData=null;

		String textBetween = null;
		try{
			textBetween = ParseHelper.getTextBetween(data, "--BEGIN NS_CHANGES","--END NS_CHANGES");
		}catch(IllegalArgumentException ex)
		{
			// A missing change block yields -1.
			return lastNSChangeTimeStamp;
		}
		
		// With several lastChanged lines the last one wins. An unreadable one sets -1, but a later
		// line can still replace it.
		StringTokenizer st = new StringTokenizer(textBetween, "\r\n\t");

		while (st.hasMoreTokens())
		{
			lastChgData = st.nextToken();
			if (lastChgData.indexOf("lastChanged") == -1)
				continue;
			// Skips the keyword and one separator character, so lastChanged=1234 gives 1234 before
			// trimming.
			String lastModifiedTime = lastChgData.substring("lastChanged".length()+1);
			try			
			{
				lastNSChangeTimeStamp = new Long(lastModifiedTime.trim()).longValue();
			} catch(NumberFormatException e)
			{
				lastNSChangeTimeStamp=-1;
			}
		}
		return lastNSChangeTimeStamp;
	}
	
	/**
	 * Parses name server data into a list of entries without updating the
	 * cached name server information.
	 * 
	 * @param data
	 *            The data to be parsed.
	 * @return Vector of String[] entries.
	 */
	public Vector getNSData(String data)
	{
		// Uses the same N/A rules as parseData but leaves the tables, the list and the cached
		// trees untouched. Rows keep input order.
		String values[] = null;
		Vector tmpNSInfoList = new Vector();
		Iterator itr = ParseHelper.parseInputString(data);
		int length = NS_INFO_KEYS.length;
		while(itr.hasNext()) 
		{
			HashMap map = (HashMap)itr.next();
			values = new String[length];

			for(int i = 0; i < length; i++)
			{
				values[i] = (String)map.get(NS_INFO_KEYS[i]);

				if(NS_INFO_KEYS[i].equals("deviceport.hardaddr"))
				{
					if(values[i] == null || values[i].equals("000000"))
					{
						values[i] = "N/A";
					}
				}else if(NS_INFO_KEYS[i].equals("deviceport.ipport"))
				{
					if(values[i] == null || values[i].equals("0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0"))
					{
						values[i] = "N/A";
					}
				}
			}

			try
			{
				int areaId = Integer.parseInt(values[5].substring(2, 4),16);
				new Integer(areaId).toString();
			}catch(Exception ex)
			{
				String switchPort = values[4];
			}

			tmpNSInfoList.addElement(values);
		}

		return tmpNSInfoList;
	}
	
	/**
	 * This function will return a ZonePort object for the given WWN when the
	 * WWN is a node WWN in the current set of name server data.
	 *
	 * @param wwn
	 * 			WWN to search for and return a port for from the name server.
	 * @return ZonePort
	 * 		Port object when the WWN is in the name server, otherwise null.
	 */	
	public ZonePort WWNToPort(WWN wwn)
	{	
		// Only node WWNs are searched, by exact string, so a port WWN or a different letter case
		// returns null.
		String[] values = (String[])searchTableByNodeWWN.get(wwn.toString());

		if(values != null)
			return ZonePortFactory.getInstance().createPort(values[0],values[4],null,wwn.toString());

		return null;
	}
	
	/**
	 * Create and return a list of WWN elements for every unique node WWN in the
	 * discovered SAN name server. 
	 *
	 * @return List - the current set of node WWN data from the discovered SAN name
	 * server.
	 */
	public List getNodeWWNs()
	{
		Iterator itr = null;

		List wwnDataSet = new ArrayList();        

		// One entry per distinct node WWN, sorted by its string form because the table is a
		// TreeMap.
		itr = searchTableByNodeWWN.values().iterator();


		while(itr.hasNext())
		{
			String[] values = (String[])itr.next();

			WWN wwn = WWNFactory.getInstance().createWWN(values[1]);

			wwn.setIsNodeWWN(true);

			wwnDataSet.add(wwn);
		}
		return wwnDataSet;
	}
	/**
	 * Build and return a list of node WWN data elements from the name
	 * server, excluding iSCSI virtual initiators.
	 *
	 * @return List of node WWNs.
	 */
	public List getWWNListExcludingVIs(){
		Iterator itr = null;

		List wwnList = new ArrayList();

		WWN nodeWWN = null;

		itr = searchTableByNodeWWN.values().iterator();

		while(itr.hasNext())
		{
			String[] values = (String[])itr.next();

			boolean isInitiator = false;

			/* Check whether WWN is a virtual initiator.*/
			String vendorInfo = values[17];

			String vendor = null;

			if(vendorInfo != null){
				int vi_start = vendorInfo.indexOf("\"",1)+1;
				int vi_end = vendorInfo.length() -1;
				if(vi_start != -1 && vi_end != -1 && vi_start < vi_end){
					vendor = vendorInfo.substring(vi_start, vi_end);
				}
				if("iSCSI Virtual Initiator".equalsIgnoreCase(vendor))
					isInitiator = true;
			}
			/* is the device is virtual initiator do not add to the WWN list */
			if(!isInitiator)
			{
				nodeWWN = WWNFactory.getInstance().createWWN(values[1]);
				nodeWWN.setIsNodeWWN(true);
				wwnList.add(nodeWWN);
			}
		}
		return wwnList;
	}
	
	/**
	 * Build the device tree grouped by role. The role based listing is
	 * fetched from the zone database.
	 *
	 * @param rootNode
	 *            The root node of the tree to be created.
	 */	
	public void getRoleBasedDeviceNodes(DefaultMutableTreeNode rootNode)
	{
		List portsForNodeWWN = null;
		List nodeWWNList = null;

		nodeWWNList = getWWNListExcludingVIs();

		try{
			//Now try to fetch the role based node listing.
			List wwnList = null;
			//1 selects the port WWNs
			List initList = Arrays.asList(getWWNArray(1));
			wwnList = new ArrayList();
			
			wwnList.addAll(nodeWWNList);
			wwnList.addAll(initList);
			
			portsForNodeWWN = ZoneDBHelper.getWWNRoleList(wwnList);
		}catch(ZoneManagerException dse){
			// On a database error every port falls back to its initiator and target flags.
			portsForNodeWWN = new ArrayList();
			logger.error("NameServerInfo.getRoleBasedDeviceNodes()> {0}",new Object[]{dse.getErrorCode()});
		}
		
		DefaultMutableTreeNode HostRootNode=null;
		DefaultMutableTreeNode StorageRootNode=null;
		DefaultMutableTreeNode HostAndStorageRootNode=null;
		DefaultMutableTreeNode UnknownRootNode = null;
		
		//Now create the root nodes...
		HostRootNode = new DefaultMutableTreeNode(ProgramResource.getBundle().getString("HOSTS"));
		StorageRootNode = new DefaultMutableTreeNode(ProgramResource.getBundle().getString("STORAGE"));
		HostAndStorageRootNode = new DefaultMutableTreeNode(ProgramResource.getBundle().getString("HOST_AND_STORAGE"));
		UnknownRootNode = new DefaultMutableTreeNode(ProgramResource.getBundle().getString("UNKNOWN_DEVICES"));
		
		//pull out the device information from FM DB
		Map portDevStat = ZoneDBHelper.getMapForDeviceInfo(portsForNodeWWN);
		
		//Now build the tree nodes and its children..
		Iterator itr = nodeWWNList.iterator();
		while(itr.hasNext())
		{
			WWN nodeWWN = (WWN)itr.next();
			//base node object which will contain ports hanging underneath...
			nodeWWN.setIsNodeWWN(true);
			//Set device name if it is configured in FM DB
			Object obj = portDevStat.get(nodeWWN.toString());
			if(obj != null){
				String alias = ((DeviceInfo)obj).getDeviceName();
				if(alias != null && alias.length() > 0){
					nodeWWN.setCustomizedName(alias);
				}
			}
			getRoleBasedPortNodes(nodeWWN, portDevStat,UnknownRootNode,HostRootNode,StorageRootNode,HostAndStorageRootNode);
		}
		
		// The role groups are always built, but they are attached only when a root is given, in
		// the fixed order unknown, hosts, storage, host and storage.
		if(rootNode != null) {
			rootNode.add(UnknownRootNode);
			rootNode.add(HostRootNode);
			rootNode.add(StorageRootNode);
			rootNode.add(HostAndStorageRootNode);
		}
    }
	
	/**
	 * Build role based port tree nodes for a Node WWN.
	 * 
	 * @param parentNode WWN
	 *            The Node WWN for which the port nodes are to be determined.
	 * @param portDevStat Map
	 *            The device information from the FM DB keyed by WWN.
	 * @return Map of the created device nodes keyed by device type.
	 */	
	private Map getRoleBasedPortNodes(WWN parentNode,Map portDevStat,DefaultMutableTreeNode UnknownNodeParent, DefaultMutableTreeNode HostNodeParent,DefaultMutableTreeNode StorageNodeParent, DefaultMutableTreeNode HostAndStorageNodeParent)
	{
		DefaultMutableTreeNode UnknownNode = null;
		DefaultMutableTreeNode HostNode = null;
		DefaultMutableTreeNode StorageNode = null ;
		DefaultMutableTreeNode HostAndStorageNode =null;
		Map devicePortTypeNodesMap=new HashMap();
		Iterator itr=null;

		// Each role gets at most one group node per node WWN, holding that node WWN as its user
		// object, so the ports of one device can be split over several role groups.
		for(itr=parentNode.getMemberList();itr.hasNext();)
		{
			WWN nodeWWN = (WWN)itr.next();
			DefaultMutableTreeNode WWNNode =new DefaultMutableTreeNode(nodeWWN);
			getScsiStringChildNodes(nodeWWN,WWNNode);
			Object obj = portDevStat.get(nodeWWN.toString());

			if(obj != null){
				String customDeviceName=((DeviceInfo)obj).getCustomDeviceName();
				String alias = ((DeviceInfo)obj).getDeviceName();
				// The device name is applied only when a custom device name is also recorded.
				if(customDeviceName != null && customDeviceName.length() > 0 && alias != null && alias.length() > 0){
					nodeWWN.setCustomizedName(alias);
				}

				//Device types: 0 unknown, 1 host, 2 storage, 3 host and storage
				switch(((DeviceInfo)obj).getDeviceType())
				{
				case 0:
					UnknownNode = (DefaultMutableTreeNode)devicePortTypeNodesMap.get(new Integer(0));
					if(UnknownNode == null){
						UnknownNode = new DefaultMutableTreeNode(parentNode);
						devicePortTypeNodesMap.put(new Integer(0),UnknownNode);
					}
					UnknownNode.add(WWNNode);
					break;
				case 1:
					HostNode = (DefaultMutableTreeNode)devicePortTypeNodesMap.get(new Integer(1));
					if(HostNode == null){
						HostNode = new DefaultMutableTreeNode(parentNode);
						devicePortTypeNodesMap.put(new Integer(1),HostNode);
					}
					HostNode.add(WWNNode);
					break;
				case 2:
					StorageNode = (DefaultMutableTreeNode)devicePortTypeNodesMap.get(new Integer(2));
					if(StorageNode == null){
						StorageNode = new DefaultMutableTreeNode(parentNode);
						devicePortTypeNodesMap.put(new Integer(2),StorageNode);
					}
					StorageNode.add(WWNNode);
					break;
				case 3:
					HostAndStorageNode = (DefaultMutableTreeNode)devicePortTypeNodesMap.get(new Integer(3));
					if(HostAndStorageNode == null){
						HostAndStorageNode = new DefaultMutableTreeNode(parentNode);
						devicePortTypeNodesMap.put(new Integer(3),HostAndStorageNode);
					}
					HostAndStorageNode.add(WWNNode);
					break;
				// Device types outside 0 to 3 leave the port out of every group.
				default:
					break;
				}
			}
			else {
				logger.debug("NameServerInfo.getRoleBasedPortNodes()> Entry not found in FM DB for {0}",new Object[]{nodeWWN.toString()});

				// Without a database entry, a port that is both initiator and target goes to host
				// and storage.
				if(nodeWWN.isInitiator() && nodeWWN.isTarget()){
					HostAndStorageNode = (DefaultMutableTreeNode)devicePortTypeNodesMap.get(new Integer(3));
					if(HostAndStorageNode == null){
						HostAndStorageNode = new DefaultMutableTreeNode(parentNode);
						devicePortTypeNodesMap.put(new Integer(3),HostAndStorageNode);
					}
					HostAndStorageNode.add(WWNNode);
				}else if(nodeWWN.isInitiator()){
					HostNode = (DefaultMutableTreeNode)devicePortTypeNodesMap.get(new Integer(1));
					if(HostNode == null){
						HostNode = new DefaultMutableTreeNode(parentNode);
						devicePortTypeNodesMap.put(new Integer(1),HostNode);
					}
					HostNode.add(WWNNode);
				}else if(nodeWWN.isTarget()){
					StorageNode = (DefaultMutableTreeNode)devicePortTypeNodesMap.get(new Integer(2));
					if(StorageNode == null){
						StorageNode = new DefaultMutableTreeNode(parentNode);
						devicePortTypeNodesMap.put(new Integer(2),StorageNode);
					}
					StorageNode.add(WWNNode);
				}else{
					UnknownNode = (DefaultMutableTreeNode)devicePortTypeNodesMap.get(new Integer(0));
					if(UnknownNode == null){
						UnknownNode = new DefaultMutableTreeNode(parentNode);
						devicePortTypeNodesMap.put(new Integer(0),UnknownNode);
					}
					UnknownNode.add(WWNNode);
				}
			}
		}

		if(UnknownNode != null){
			UnknownNodeParent.add(UnknownNode);
		}
		if(HostNode != null){
			HostNodeParent.add(HostNode);
		}
		if( StorageNode != null ) {
			StorageNodeParent.add(StorageNode);
		}
		if( HostAndStorageNode!= null){
			HostAndStorageNodeParent.add(HostAndStorageNode);
		}

		return devicePortTypeNodesMap;
	}
	
	/**
	 * private function to create tree sub nodes to the argument node.
	 * 
	 * @param deviceNode
	 *            The device whose SCSI strings are added.
	 * @param root
	 *            The node under which the tree nodes will be added.
	 */		
	private void getScsiStringChildNodes(WWN deviceNode,DefaultMutableTreeNode root)
	{
		Iterator itr = deviceNode.getMemberList(); 
		while(itr.hasNext())
		{
			SCSIString scsiString = (SCSIString)itr.next();
			DefaultMutableTreeNode tempScsiStringNode = new DefaultMutableTreeNode(scsiString);
			root.add(tempScsiStringNode);
		}
	}	
	
	/**
	 * This function will call an internal function with a default root name.
	 * 
	 * @return DefaultMutableTreeNode - the node tree containing the data.
	 */
	public DefaultMutableTreeNode getDeviceAccessibilityTreeNode() {
		return getDeviceAccessibilityTreeNode("Device Accessibility");
	}
	
	/**
	 * Builds the complete device accessibility tree node. WWNs with vendor
	 * information are included.
	 * 
	 * @param rootName
	 *            the name of the root node in the tree.
	 * @return DefaultMutableTreeNode a tree node containing the WWNs in the name
	 *         server data. The tree is constructed in a standard Node WWN, Port
	 *         WWN, and LUNs in Port WWNs.
	 */	
	private DefaultMutableTreeNode getDeviceAccessibilityTreeNode(String rootName) {

		Iterator itr = null;

		Iterator deviceItr = null;

		// Cached in the same way as the virtual initiator tree, until clear runs.
		if(accessibilityNode !=null){
			return accessibilityNode;
		}

		accessibilityNode = new DefaultMutableTreeNode(rootName);

		itr = searchTableByNodeWWN.values().iterator();

		while(itr.hasNext())
		{
			String[] values = (String[])itr.next();
			String vendorInfo = values[17];

			String vendor = null;
			// Only records with vendor information appear. Unlike the WWN tree, this tree includes
			// virtual initiators.
			if(vendorInfo != null){
				int vi_start = vendorInfo.indexOf("\"",1)+1;
				int vi_end = vendorInfo.length() -1;
				if(vi_start != -1 && vi_end != -1 && vi_start < vi_end){
					vendor = vendorInfo.substring(vi_start, vi_end);
				}

				WWN nodeWWN = WWNFactory.getInstance().createWWN(values[1]);
				nodeWWN.setIsNodeWWN(true);
				DefaultMutableTreeNode WWNNode =new DefaultMutableTreeNode(nodeWWN);
				accessibilityNode.add(WWNNode);

				deviceItr = nodeWWN.getMemberList();
				while(deviceItr.hasNext())
				{
					WWN port = (WWN)deviceItr.next();
					DefaultMutableTreeNode PortTreeElement = new DefaultMutableTreeNode(port);
					WWNNode.add(PortTreeElement);
					Iterator lunIterator = port.getMemberList();

					while(lunIterator.hasNext())
					{	
						SCSIString lun = (SCSIString)lunIterator.next();
						PortTreeElement.add(new DefaultMutableTreeNode(lun));
					}	
				}
			}
		}
		return accessibilityNode;
	}	


	/**
	 * Builds the name server data node tree with the title "WWNs".
	 * 
	 * @return DefaultMutableTreeNode a node tree constructed from the name
	 *         server data.
	 */
	public DefaultMutableTreeNode getWWNTreeNode(boolean recursive) {
		return getWWNTreeNode("WWNs", recursive);
	}

	/**
	 * Builds the name server data node tree with the given title.
	 * 
	 * @return DefaultMutableTreeNode the newly created node tree.
	 */
	public DefaultMutableTreeNode getWWNTreeNode(String title) {
		return getWWNTreeNode(title, false);
	}

	/**
	 * The default function to build the data tree from the name server
	 * information.
	 * 
	 * @return DefaultMutableTreeNode the newly create node tree
	 */
	public DefaultMutableTreeNode getWWNTreeNode() {
		return getWWNTreeNode("WWNs");
	}

	/**
	 * The default WWN tree node builder.
	 * 
	 * @param rootName
	 *            the name of the root node in the tree
	 * @param recursive
	 *            not used when building the tree.
	 * @return DefaultMutableTreeNode the newly constructed tree built from the
	 *         current name server data.
	 */	
	public DefaultMutableTreeNode getWWNTreeNode(String rootName,boolean recursive) {
		return getWWNTreeNode(rootName, recursive, false);
	}

	/**
	 * The default WWN tree node builder. iSCSI Virtual Initiators are
	 * excluded.
	 * 
	 * @param rootName
	 *            String the name of the root node in the tree
	 * @param recursive
	 *            not used when building the tree.
	 * @param getVirtualHosts
	 *            boolean specify whether the root title counts ports instead
	 *            of node WWNs in a non default admin domain.
	 * @return DefaultMutableTreeNode the newly constructed tree built from the
	 *         current name server data.
	 */	
	public DefaultMutableTreeNode getWWNTreeNode(String rootName,boolean recursive, boolean getVirtualHosts) {

		Iterator itr = null;

		Iterator deviceItr = null;

		int deviceCount = 0;

		int numDevices = 0;

		// Rebuilt on every call, replacing the previous wwnNode without detaching it.
		wwnNode = new DefaultMutableTreeNode(rootName);

		itr = searchTableByNodeWWN.values().iterator();
		while(itr.hasNext())
		{
			String[] values = (String[])itr.next();
			String vendorInfo = values[17];

			/* Check whether it is a virtual initiator or not*/

			boolean isVirtualInitiator = false;

			String vendor = null;

			if(vendorInfo != null){
				int vi_start = vendorInfo.indexOf("\"",1)+1;
				int vi_end = vendorInfo.length() -1;
				if(vi_start != -1 && vi_end != -1 && vi_start < vi_end){
					vendor = vendorInfo.substring(vi_start, vi_end);
				}
				if("iSCSI Virtual Initiator".equalsIgnoreCase(vendor))
					isVirtualInitiator = true;
			}
			/* is the device is virtual initiator do not add to WWN displ. list */
			if(!isVirtualInitiator)
			{ 
				WWN nodeWWN = WWNFactory.getInstance().createWWN(values[1],Boolean.TRUE.booleanValue());
				nodeWWN.setIsNodeWWN(true);
				DefaultMutableTreeNode WWNNode =new DefaultMutableTreeNode(nodeWWN);

				wwnNode.add(WWNNode);

				deviceItr = nodeWWN.getMemberList();

				while(deviceItr.hasNext())
				{
					ZoningElement port = (ZoningElement)deviceItr.next();
					DefaultMutableTreeNode ptte = new DefaultMutableTreeNode(port);

					WWNNode.add(ptte);

					Iterator ptmlItr = port.getMemberList();

					while(ptmlItr.hasNext())
					{
						Object zoneElement = ptmlItr.next();
						ptte.add(new DefaultMutableTreeNode(zoneElement));
					}
					numDevices++;
				}
				deviceCount++;
			}
		}	

		// deviceCount counts node WWNs and numDevices counts their ports. Outside admin domains 0
		// and 255 the title shows node WWNs, unless getVirtualHosts asks for ports. Inside them it
		// shows ports, or no count in a true AD environment. For example, 2 nodes with 3 ports
		// give WWNs(2 Devices) or WWNs(3 Devices).
		if(deviceCount > 0){
			int currentADId = AccessController.getContext().getADContext().getADId();
			String vendorAlias = rootName+"("+deviceCount+" Devices)";
			if(currentADId != 0 && currentADId != 255) {
				if(getVirtualHosts)
					vendorAlias = rootName+"("+numDevices+" Devices)";
			}
			else if(!AccessController.getContext().getSessionContext().isTrueADEnvironment())
				vendorAlias = rootName+"("+numDevices+" Devices)";
			else
				vendorAlias = rootName;
			wwnNode.setUserObject(vendorAlias);
		}
		return wwnNode;
	}	
	
	/**
	 * Create and return a list of WWNs, either node or port or both with no
	 * hierarchical structure. The elements in the WWN list are fully
	 * functioning WWN information for use in table settings.
	 * 
	 * @param type
	 *            1 for port WWNs, 2 for node WWNs, any other value for both.
	 * @return Object[] object representing an array of WWNs from the name
	 *         server.
	 */	
	public Object[] getWWNArray(int type)
	{
		Iterator itr = null;

		// Types other than 2 walk the port table and, unless type is 1, also add the node WWN of
		// every port. A node with two ports therefore appears twice, so type 0 yields four
		// elements for it.
		if(type == 2)
			itr = searchTableByNodeWWN.values().iterator();
		else 
			itr = searchTableByPortWWN.values().iterator();

		Vector v = new Vector();

		while(itr.hasNext())
		{
			String values[] = (String[])itr.next();

			if(type != 2)
				v.add(WWNFactory.getInstance().createWWN(values[2]));

			if(type != 1)
				v.add(WWNFactory.getInstance().createWWN(values[1]));
			
		}
		return v.toArray();
	}
	
	/**
	 * The default implementation to get a list of ALL nodes and ports from the
	 * name server.
	 * 
	 * @return Object[] an array of the name server WWN information.
	 */
	public Object[] getWWNArray() {
		return getWWNArray(0);
	}
	
	/**
	 * This function will search the name server information and return an
	 * iterator of objects for all of the WWNs applicable to the argument,
	 * located on a specific port.
	 * 
	 * @param port
	 *            the port on which to find WWN data in the name server
	 * @return Iterator containing all of the name server data elements located
	 *         on the argument port.
	 */	
	public Iterator findWWNsOnPort(ZonePort port)
	{
		Vector wwnVector = new Vector();

		Iterator itr  = searchTableByNodeWWN.values().iterator();

		while(itr.hasNext())
		{
			String[] strings =  (String[])itr.next();

			// Compares as strings against the domain and port columns. Walking the node table
			// gives one entry per node WWN, formatted as node WWN-->SCSI string.
			if(strings[0].equals(port.getDomain()) && strings[4].equals(port.getPort()))
				wwnVector.addElement(strings[1]+"-->"+ strings[3]);
		}

		return wwnVector.iterator();
	}	

	/**
	 * Return the name server information, or the raw data table in vector form.
	 * 
	 * @return Vector containing name server data.
	 */
	public Vector getNSInfoList()
	{
		// Returns the live list, which the next parse clears.
		return nsInfoList;
	}

	/**
	 * Return an array of data from a specific name server data record, looked
	 * up by port WWN first and then by node WWN. The array follows the order
	 * of NS_INFO_KEYS.
	 * 
	 * @param nodeWWN
	 *            the WWN to search for in the name server data.
	 * @return String[] with the array of data from the located data element,
	 *         or null when not found.
	 */
	public String[] getNSEntry(WWN nodeWWN)
	{	
		String[] values = null;

		// The port table is checked first, so a string present as both a port and a node WWN
		// returns the port's record.
		if(searchTableByPortWWN.containsKey(nodeWWN.toString()))
			values = (String[])searchTableByPortWWN.get(nodeWWN.toString());
		else if(searchTableByNodeWWN.containsKey(nodeWWN.toString()))
			values = (String[])searchTableByNodeWWN.get(nodeWWN.toString());
		else
			return null;
				
		return values;
	}

	/**
	 * This function will return the current set of name server information as
	 * it relates to the argument.
	 * 
	 * @param nodeWWN
	 *            WWN to retrieve from the name server data set.
	 * @return String[] name server data from the name server, or null when not
	 *         found.
	 */
	public String[] getNSEntry(String nodeWWN)
	{	
		String[] values = null;

		if(searchTableByPortWWN.containsKey(nodeWWN))
			values = (String[])searchTableByPortWWN.get(nodeWWN);
		else if(searchTableByNodeWWN.containsKey(nodeWWN))
			values = (String[])searchTableByNodeWWN.get(nodeWWN);
		else
			return null;  
				   
		return values;
	}
	/**
	 * sets the timestamp associated with the last name server change
	 * 
	 * @param timestamp
	 */
	protected void setNSTimeStamp(long timestamp)  {
		lastNSChangeTimeStamp = timestamp;
	}
	/**
	 * gets the timestamp associated with the last name server change 
	 * 
	 * @return long
	 */
	protected long getNSTimeStamp()  {
		// Stays -1 until set.
		return lastNSChangeTimeStamp;
	}   
}

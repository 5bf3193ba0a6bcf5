package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.pm.ezmgr.zoning.InitTgtAccessMap;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.DevicePort;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/*
 * Operations and data associated with the Connectivity (Zone) Wizard
 */
public class ZoneEditWizardContext implements ZoneEditWizardConstants {

	private Object[] m_devicesArr;			// all devices selected 
	private Object[] m_targetsArr;			// on left edge of matrix (Device objects)
	private Object[] m_initsArr;			// on top edge of matrix, aka hosts (Devices)

	private Object[] m_invalidTargetsArr;			// on left edge of matrix
	private Object[] m_invalidInitiatorsArr;		// on top edge of matrix, aka hosts

	private Vector   m_zones = new Vector();	
	private boolean  m_map[][];
	
	// Set of aliases (for device objectes)
	private HashSet  m_aliasSet;
	private HashMap  m_aliasDeviceMap;
	
	private HashMap  m_existingDeviceAliasMap;			// aliases existing on server
	private HashMap  m_newDeviceAliasMap;				// aliases which need to be created 

	private ZoneEditWizardDlg m_theDlg;					// back pointer to displays
	
	private Map wwnToAliasMap = null ;  //can contain mappings that the user has made to wwn  


	/*
	 * Constructors
	 */
	public ZoneEditWizardContext(Object[] deviceArr) {
		m_devicesArr = deviceArr;
		init();
	}

	/*
	 * Run when the object is initialized, or the list of devices is changed. Calls the 
	 * worker methods.
	 */
	private void init() {
		Vector initiators = new Vector();
		Vector targets = new Vector();
		
		// sort the hosts into initiators and targets (both if classified as "Unknown")
		for (int i = 0; i < m_devicesArr.length; i++) {
			DeviceNode node = ((Device) m_devicesArr[i]).getNode();
			if ( node.getHostVsTarget() == 1 ) {
				initiators.add(m_devicesArr[i]);
			}
			else if ( node.getHostVsTarget() == 2) {
				targets.add(m_devicesArr[i]);
			}
			else {    //add to both sets

				initiators.add(m_devicesArr[i]);
				targets.add(m_devicesArr[i]);
			}
		}
		setInitiatorsArray(initiators.toArray());
		setTargetsArray(targets.toArray());

		// destroy the contents of any objects in the matrix
		initMap();
		initAliases();
	}

	public void setWizardDlg(ZoneEditWizardDlg dlg) {
		m_theDlg = dlg;
	}

	public ZoneEditWizardDlg getWizardDlg() {
		return m_theDlg;
	}
	
	/*
	 * initialize connectivity matrix; if existing zone data (selected
	 * devices already are zoned) then preset cells to true.
	 */
	private void initMap() {
		m_map = new boolean[m_targetsArr.length][m_initsArr.length];

		for (int i = 0; i < m_targetsArr.length; i++) {
			for (int j = 0; j < m_initsArr.length; j++) {
				m_map[i][j] = false;
			}
		}
		m_invalidTargetsArr = null;
		m_invalidInitiatorsArr = null;
	
	    InitTgtAccessMap iam = new InitTgtAccessMap(m_devicesArr);
		m_map = iam.getMap();
	}

	/*
	 * Initialize alias names; alias names are common for both endpoints (Devices) and
	 * zones. HashSet maintains a list of all currently used names just to make sure
	 * there are no collisions.
	 */
	public void initAliases() {
		m_aliasSet = new HashSet();
		m_aliasDeviceMap = new HashMap();
		m_existingDeviceAliasMap = new HashMap();
		m_newDeviceAliasMap = new HashMap();
		

		try {
			WrapZoneServer zoneServer = (WrapZoneServer) Workspace.getInstance()
					.getObject(6);
			for (int i = 0; i < m_devicesArr.length; i++) {
				Device d = (Device) m_devicesArr[i];
				Alias a = zoneServer.findAliasForDevice((Device) m_devicesArr[i]);
				String alias = "";
				if (a != null) {
					alias = a.getName();
					m_aliasSet.add(alias);
					m_existingDeviceAliasMap.put(d.getPort().getWWN(), alias);
					m_aliasDeviceMap.put(alias, d.getPort().getWWN());
					
				}
				else {
					//no alias exists, so create a default alias for this device
					alias = createDefaultAliasNameForDevice(d);
					m_aliasDeviceMap.put(alias, d.getPort().getWWN());
					  
				}
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	
	}

	public Object[] getDeviceArray() {
		return m_devicesArr;
	}

	public void setDeviceArray(Object[] arr) {
		m_devicesArr = arr;
		init();
	}

	public Object[] getInitiatorsArray() {
		return m_initsArr;
	}

	private void setInitiatorsArray(Object[] arr) {
		m_initsArr = arr;
	}

	public Object[] getTargetsArray() {
		return m_targetsArr;
	}

	private void setTargetsArray(Object[] arr) {
		m_targetsArr = arr;
	}

	public Object[] getInvalidTargetsArray() {
		return m_invalidTargetsArr;
	}
	
	public String getExistingAlias (String wwn) {
		return  (String)m_existingDeviceAliasMap.get(wwn);
	}

	public Object[] getInvalidInitiatorsArray() {
		return m_invalidInitiatorsArr;
	}

	public String[] getTargetsTooltips() {
		return null;
	}

	public String[] getInitiatorsTooltips() {
		return null;
	}

	/*
	 * Mark every cell in grid as TRUE - all systems zoned
	 */
	public void setAccessMap()
	{
		for (int i = 0; i < m_targetsArr.length; i++) {
			for (int j = 0; j < m_initsArr.length; j++) {
				m_map[i][j] = true;
			}
		}
		updateMap(m_map);
	}

	/*
	 * Mark every cell in grid as FALSE - no systems zoned
	 */
	public void cleanAccessMap() {
		for (int i = 0; i < m_targetsArr.length; i++) {
			for (int j = 0; j < m_initsArr.length; j++) {
				m_map[i][j] = false;
			}
		}
		updateMap(m_map);
	}

	/*
	 * Generate the textual summary of changes to be committed
	 */
	public String getZoneChangeSummary() {
		StringBuffer sb = new StringBuffer("<html><body>");

		HashMap zones = new HashMap();
		HashMap aliases = new HashMap();
		try {
			WrapZoneServer zoneServer = (WrapZoneServer) Workspace.getInstance()
					.getObject(6);
			ArrayList zNames = new ArrayList();
			boolean isEmpty = true;
			
			for (int i = 0; i < m_initsArr.length; i++) {
				for (int j = 0; j < m_targetsArr.length; j++) {
					if (m_map[j][i] ) {
						isEmpty = false;
						String initAlias = null;
						if (initAlias == null) {
							initAlias = (String)m_existingDeviceAliasMap.get( ((Device)m_initsArr[i]).getPort().getWWN() ); 
						}
						
						initAlias = getUpdatedAlias ((( Device)m_initsArr[i]).getPort().getWWN(),initAlias );		
						String targetAlias = null;
					
						if (targetAlias == null) {
							targetAlias = (String)m_existingDeviceAliasMap.get( ((Device)m_targetsArr[j]).getPort().getWWN() ); 
						}
					
						targetAlias = getUpdatedAlias ((( Device)m_targetsArr[j]).getPort().getWWN(),targetAlias );	
						//  members order is significant
						ArrayList members = new ArrayList();
						members.add(initAlias);
						members.add(targetAlias);

						String legalZoneName = getZoneName(initAlias, targetAlias);

						zones.put(legalZoneName, members);
						zNames.add(legalZoneName);
					
					}
				}
			}
			if (isEmpty) {  // generate a dummy entry
				
				sb.append( "<b><i>cfg:</i></b> cfg " ); 
				sb.append( "dummyzone" );
				sb.append( "<br><b><i>zone:</i></b> " ); 
				sb.append( "dummyzone" );
				sb.append( " " ); 
				sb.append( "1,1" );
				sb.append( "<br>" ); 
			}
			else {   //zones not empty, list zones and cfg
				sb.append( "<b><i>cfg:</i></b>  " ); 
				sb.append(formatToZoneSummary( getCfgName(), zNames));
				sb.append("<br>");
				for (int i = 0; i < zNames.size(); i++) {
					sb.append( "<b><i>zone:</i></b>  " ); 
					sb.append(formatToZoneSummary( (String)zNames.get(i), (ArrayList)zones.get(zNames.get(i))));
				}
			}
			sb.append("<br>");
			
			//now process the aliases, using any aliases passed in update to wwn

			HashMap clonedAliasDeviceMap = new  HashMap(m_aliasDeviceMap) ;
			
			Iterator  aliasIter = m_aliasDeviceMap.keySet().iterator();
			while (aliasIter.hasNext())	{
				String alias = (String) aliasIter.next();
				String wwn = (String) m_aliasDeviceMap.get(alias);

				if (wwnToAliasMap.containsKey(wwn))	{
					String updatedAlias = (String)wwnToAliasMap.get(wwn);
					if (updatedAlias.length() == 0 ) {
						//no updated alias, wwn  is used, so we don't output anything
						clonedAliasDeviceMap.remove(alias);
						continue;
					}
				
					clonedAliasDeviceMap.put(updatedAlias, (String)clonedAliasDeviceMap.remove(alias)); 
				}
			}
			
			Iterator alIter = clonedAliasDeviceMap.keySet().iterator();
			while (alIter.hasNext()) {
				
				String alias = (String) alIter.next();
				ArrayList aliasMembers = new ArrayList();
				aliasMembers.add( clonedAliasDeviceMap.get(alias) );	
				sb.append("<b><i>alias:</i></b>  ");
				sb.append(formatToZoneSummary(alias, aliasMembers));
			}
			
		
			sb.append("</body></html>");
			return sb.toString();
		} catch (Exception e)
		{
		}
		
		
		return null;
	}

	/*
     * In case device doesn't have an alias already, check if there is one from FDMI, if not, use the name PORT_
     */
  
	 public String createDefaultAliasNameForDevice(Device dvc) {
		DevicePort port = dvc.getPort();
		DeviceNode node = dvc.getNode();

		String alias = "";
		// Set alias hint to the FDMI name if possible
		if (node.getHostVsTarget() == 1) {
			alias = adjustAliasName(node.getFDMIHostName());
		}

		// If name hint is still empty, use port number as hint
		if (alias.equals("")) {
			alias = "PORT_" + port.getPortNumber();
		}
		alias = adjustAliasNameForUniqueness(alias);

		// mark name as in use
		m_aliasSet.add(alias);

		if (m_newDeviceAliasMap.containsKey(port.getWWN())) {
			m_newDeviceAliasMap.remove(port.getWWN());
		}

		// set the alias in the dialog context
		m_newDeviceAliasMap.put(port.getWWN(), alias);
		return alias;
	}

	/*
	 * Adjust Alias name to correct naming protocol and length
	 */
	private String adjustAliasName(String alias) {
		if (alias == null || alias.equals(""))
			return "";

		// First character must be alpha
		if (!Character.isLetter(alias.charAt(0))) {
			alias = "HBA_" + alias;
		}

		// Only alphanumerics and underscore
		StringBuffer legalAlias = new StringBuffer();
		for (int i = 0; i < alias.length(); i++) {
			if (Character.isLetterOrDigit(alias.charAt(i))) {
				legalAlias.append(alias.charAt(i));
			} else {
				legalAlias.append('_');
			}
		}

		if (legalAlias.length() > 64) { // truncate to MAX alias
			// length
			legalAlias.delete(64, legalAlias.length());
		}
		return legalAlias.toString();
	}

	/*
	 * Determines whether the string specified is already used in the zone
	 * database (zone aliases, zones, FAs, QLs or configs)
	 */
	private boolean isBaseZoneMember(String name) {
		try {
			WrapZoneServer zoneServer = (WrapZoneServer) Workspace.getInstance()
					.getObject(6);
			Object searchObj = null;

			// see if alias with same name exists
			searchObj = zoneServer.findAlias(name);
			if (searchObj != null) {
				return true;
			}
			// see if zone with same name exists
			searchObj = zoneServer.findZone(name);
			if (searchObj != null) {
				return true;
			}
			// see if FA with same name exists
			searchObj = zoneServer.findFA(name);
			if (searchObj != null) {
				return true;
			}
			// see if QL with same name exists
			searchObj = zoneServer.findQL(name);
			if (searchObj != null) {
				return true;
			}
			// see if config with same name exists
			searchObj = zoneServer.findConfig(name);
			if (searchObj != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/*
	 * Given an alias name, adjust it to make it no longer exist in current
	 * database.
	 */
	private String adjustAliasNameForUniqueness(String legalAlias) {
		return adjustAliasNameForUniqueness(legalAlias, legalAlias, 2);
	}

	/*
	 * Called recursively in preparing an alias name
	 */
	private String adjustAliasNameForUniqueness(String legalAlias,
			String pureAlias, int count) {
	
		if (legalAlias.length() > 64) { // truncate to MAX alias
			// length
			legalAlias = legalAlias.substring(0, 64);
		}
		boolean isInUse = m_aliasSet.contains(legalAlias);
		try {
			WrapZoneServer zoneServer = (WrapZoneServer) Workspace.getInstance()
					.getObject(6);

			if (!isInUse) {
				isInUse = isBaseZoneMember(legalAlias);
			}
			if (!isInUse) {
				return legalAlias;
			} else {
				String prefix = "dvc" + count + "_";
				return adjustAliasNameForUniqueness(prefix + pureAlias,
						pureAlias, count + 1);
			}
		} catch (Exception e) {
			return legalAlias;
		}
	}

	/*
	 * Format the text for the summary view
	 */
	private String formatToZoneSummary(String zoneName, ArrayList members) {
		StringBuffer sb = new StringBuffer(1024);

		sb.append(zoneName + "  ");
		Iterator itr = members.iterator();
		if (members.size() == 0) {
			sb.append("<br>");
			return sb.toString();
		}

		while (itr.hasNext()) {
			sb.append((String) itr.next());
			if (itr.hasNext()) {
				sb.append("; ");
			}
		}
		sb.append("<br>");
		return sb.toString();
	}

	/*
	 * Return name of configuration.
	 */
	private String getCfgName() {
		return "cfg";
	}

	/*
	 * This should be the only place where we need to get the zone names from
	 */
	private String getZoneName(String init_port_dn, String target_port_dn) {
		init_port_dn = init_port_dn.replace(':', '_');
		target_port_dn = target_port_dn.replace(':', '_');

		return "zone_" + init_port_dn + "_" + target_port_dn;
	}
	
	public void setWwnToAliasMap(Map aThis) {
		wwnToAliasMap = aThis;
	}  

	/*
	 * Generate a properly formatted zone database to be committed
	 */
	public String getZoneStringToCommit() {
		
		try {
			StringBuffer sb = new StringBuffer();
			WrapZoneServer zoneServer = (WrapZoneServer) Workspace.getInstance()
					.getObject(6);
			Vector zoneNames = new Vector();

			// process zones in grid                                
			boolean isEmpty = true;
			for (int i = 0; i < m_initsArr.length; i++) {
				for (int j = 0; j < m_targetsArr.length; j++) {
					if ( m_map[j][i] ) {
						isEmpty = false;
		
						String initAlias = null;
						if (initAlias == null) {
							initAlias = (String)m_existingDeviceAliasMap.get( ((Device)m_initsArr[i]).getPort().getWWN() ); 
						}
						
						initAlias = getUpdatedAlias ((( Device)m_initsArr[i]).getPort().getWWN(),initAlias );

							
					
					
						String targetAlias = null;
						
						if (targetAlias == null) {
							targetAlias = (String)m_existingDeviceAliasMap.get( ((Device)m_targetsArr[j]).getPort().getWWN() ); 
						}	
						
						targetAlias = getUpdatedAlias ((( Device)m_targetsArr[j]).getPort().getWWN(),targetAlias );	
						
						

						//  members order is significant
						ArrayList members = new ArrayList();
						members.add(initAlias);
						members.add(targetAlias);

						String legalZoneName = getZoneName(initAlias, targetAlias);
						
							
						String zoneStr = zoneServer.formatZoneComponent(legalZoneName,
								members.iterator(), '\u0002').toString();
						sb.append(zoneStr);
						zoneNames.add(legalZoneName);
						
					}
				}
			}
			if ( isEmpty ) { // insert dummy zone 
				zoneNames.add("dummyzone");	
				String cfgstr = zoneServer.formatZoneComponent(getCfgName(), zoneNames.iterator(), '\u0001').toString();
				sb.append( cfgstr );
				
				Vector dummyMembers = new Vector();
				dummyMembers.add("1,1");
				String dummyZoneTxt = zoneServer.formatZoneComponent("dummyzone",
						dummyMembers.iterator(), '\u0002').toString();
				sb.append( dummyZoneTxt );
			}
			else {    // non-empty zone set, insert as normal
			
				String cfgstr = zoneServer.formatZoneComponent(getCfgName(), zoneNames.iterator(), '\u0001').toString();
				sb.insert( 0, cfgstr.toString());
			
			}
		
			HashMap remainingAliases = new HashMap (m_aliasDeviceMap);
		
			Iterator  aliasIter = m_aliasDeviceMap.keySet().iterator();
			while (aliasIter.hasNext())
			{
				String alias = (String) aliasIter.next();
				String wwn = (String) m_aliasDeviceMap.get(alias);

				if (wwnToAliasMap.containsKey(wwn))	{
					String updatedAlias = (String)wwnToAliasMap.get(wwn);
					if (updatedAlias.length() == 0 ) {
						//no updated alias, wwn  is used, so we don't output anything
						remainingAliases.remove(alias);
						continue;
					}
					remainingAliases.remove(alias);
					remainingAliases.put(updatedAlias, wwn); 
				}
			}
			
			Iterator alIter = remainingAliases.keySet().iterator(); 
			while (alIter.hasNext())
			{
				String alias = (String) alIter.next();
				ArrayList aliasMembers = new ArrayList();
				aliasMembers.add(remainingAliases.get(alias) );

				String aliasStr = zoneServer.formatZoneComponent( alias, aliasMembers.iterator(), '\u0003').toString(); 			
				sb.append(aliasStr);

			}
		
			// close off all components of zone data string
			sb.append('\u0007');
			sb.append( "cfg" );
			sb.append( " null ");
			sb.append('\u0005');
			
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/*
	 * Given a wwn and an alias, check if an alias and if so return it, otherwise
	 * use wwn
	 */
	private String getUpdatedAlias(String wwn, String alias) {

		String result = alias;
		if (result == null) {
			result = (String)m_newDeviceAliasMap.get(wwn);
		}
		if (wwnToAliasMap != null ) {
				if (wwnToAliasMap.containsKey(wwn))	{
					result = (String)wwnToAliasMap.get(wwn);
					if (result.length() == 0 ) {
						//no updated alias, wwn  is used				
						result = wwn;
				}
			}
			
		}	
		return result;
	}

	/*
	 * General-purpose accessors
	 */
	public boolean[][] getMap() {
		return m_map;
	}

	public void updateMap(boolean[][] map) {
		m_map = map;
		mapChanged();
	}
	

	/*
	 * Called anytime the connectivity map has been updated.
	 */
	public void mapChanged() {
		Vector invalidSet = new Vector();

		// verify the initiators on the end-points
		for (int j = 0; j < m_initsArr.length; j++) {
			
			int count = 0;
			for (int i = 0; i < m_targetsArr.length; i++) {
				if (m_map[i][j]) {
					count++;
					break;
				}
			}
			
			if (count == 0) {
				invalidSet.add(m_initsArr[j]);
			}
		}
		m_invalidInitiatorsArr = invalidSet.toArray();
		invalidSet.clear();

		// verify the targets on the end-points
		for (int i = 0; i < m_targetsArr.length; i++) {
			
			int count = 0;
			for (int j = 0; j < m_initsArr.length; j++) {
				if (m_map[i][j]) {
					count++;
					break;
				}
			}
			
			if (count == 0) {
				invalidSet.add(m_targetsArr[i]);
			}
		}
		m_invalidTargetsArr = invalidSet.toArray();
	}

	
	public void setMapCellValue(boolean selected, int row, int col) {
		m_map[row][col] = selected;
	}
}

package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezmgr.zoning.defaultzoning.ZoneCommitResponseReceiver;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.DevicePort;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.Config;
import com.obroren.som.zoning.WrapZoneServer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NameAliasWizardContext implements NameAliasWizardConstants
{

private  HashMap m_newDeviceAliasMap = new HashMap (); // holds user entries for WWN->alias
private  HashMap m_existingAliasMap = new HashMap(); // holds current device ->alias mapping (if any)
private HashMap m_aliasReplaceMap = new HashMap(); // holds old alias->new alias mapping for re-mapping
private HashSet m_newAliasSet = new HashSet(); // holds the newly added alias names
private HashSet m_aliasToRemove = new HashSet();//holds the aliases to be removed
private Map wwnToAliasMap = new HashMap();
private  Object []  m_deviceArr; // holds device object array (from SOM)
private WizardDlg m_wizardDlg ; // holds the reference to the wizard dialog itself
private  ZoneCommitResponseReceiver receiver ;
private HashMap m_offlineDeviceAliasMap;

public void setWizardDlg (  WizardDlg dlg)
{

        m_wizardDlg = dlg ;
}

public WizardDlg getWizardDlg ( )
{
	return m_wizardDlg;
}

public void setZoneCommitResponseReceiver( ZoneCommitResponseReceiver r  )
{
	receiver = r ;
}

public ZoneCommitResponseReceiver getZoneCommitResponseReceiver( )
{
	return receiver;
}

public Object [] getDeviceArray()
{
        return m_deviceArr ;
}

public void setDeviceArray ( Object [] dev_arr )
{
        m_deviceArr = dev_arr;
}

public void setExistingAlias ( Device dev , String current_alias )
{
		m_existingAliasMap.put ( dev.getPort().getWWN() ,current_alias); 
}

/**
 * Records the new alias name for the given device. If the device already
 * has a zone alias, the existing alias is mapped to the new name so it
 * can be replaced; otherwise a new WWN->alias mapping is recorded.
 * @param dev device whose port WWN gets the alias
 * @param aliasName new alias name (leading/trailing blanks are removed)
 */
public void createAliasForDevice( Device dev,  String aliasName )
{ 
	String wwn = dev.getPort().getWWN();
	if ( aliasName != null )
	{
		aliasName = aliasName.trim();
	}

	if( m_existingAliasMap.containsKey(wwn) )
	{// save the existing->new alias mapping
	 // it will be used while constructing ZoneCommand
	    m_aliasReplaceMap.put ( m_existingAliasMap.get(wwn),aliasName );
	}
	else
	{// save the new-dev->new-alias mapping	
		m_newDeviceAliasMap.put( wwn , aliasName );	
	}
	m_newAliasSet.add (aliasName);	
	wwnToAliasMap.put(wwn, aliasName);
}

/**
 * create default alias name for the given device WWN
 * This method used while populating default device aliasname 
 * in device table for selection by the user
 */
public String createDefaultAliasNameForDevice( Device dev )
{
	DevicePort port = dev.getPort();
	DeviceNode node = dev.getNode();
	String aliasName="";
	
	if ( node.getHostVsTarget() == 1)
	{//HBA name may contain invalid chars, so adjust it 
		aliasName = adjustAliasName ( node.getFDMIHostName() );
	}
    if ( aliasName.equals("") )
    {// use port number as default alias name 
		aliasName = "PORT_" + port.getPortNumber();
    }	
	aliasName = adjustAliasNameForUniqueness ( aliasName );
	m_newAliasSet.add(aliasName);
	m_newDeviceAliasMap.put( port.getWWN(),aliasName );
	wwnToAliasMap.put( port.getWWN(),aliasName );
	return aliasName;
}

/**
 * Replace the non alpha-numeric characters with '_'
 */
private String adjustAliasName ( String orig_name )
{
	java.lang.StringBuffer adjust_alias = new StringBuffer(); 
	
	if ( orig_name == null || orig_name.equals("") )
	{
		return "";
	}
	else
	{
		char first_char = orig_name.charAt(0);
		
		if ( Character.isLetter( first_char ) == false )
		{
			orig_name = "HBA_" + orig_name;
		}
		
		for ( int i = 0; i < orig_name.length() ; i++ )
		{
			if (  Character.isLetterOrDigit( orig_name.charAt(i) )  )
			{
				adjust_alias.append ( orig_name.charAt(i) );
			}
			else
			{
				adjust_alias.append ( '_' );
			}
		}
		
		if ( adjust_alias.length() > 64 )
		{
			adjust_alias.delete( 64,adjust_alias.length());
		}
		return adjust_alias.toString();
	}
}

private boolean isBaseZoneMember( String alias )
{	
	
   try
   {
		WrapZoneServer zoneServer = (WrapZoneServer)Workspace.getInstance().getObject(6);
	
		Alias aliasObj=null;
		
		aliasObj=zoneServer.findAlias(alias);
		if (aliasObj !=null)
		{ // already an alias with the same name exists
		  return true;		
		}
		else
		{
			if (zoneServer.findZone(alias) !=null)
			{// Zone Object name conflict
				return true;
			}
			else
			{
				if (zoneServer.findFA(alias) !=null)
				{// FA object name conflict
					return true;					
				}
				else
				{
					if (zoneServer.findQL(alias) !=null)
					{// QL object name conflict
						return true;
					}
					else
					{
				    	Config cfgObj = zoneServer.findConfig(alias);
						if ( cfgObj !=null )
						{// Config object name conflict
							return true;
						}
						else
						{
							return false;
						}
					}
				}
			}
		}
   }
   catch(Exception e )
   {	
   	 e.printStackTrace();
   
   }	
return false;	
}

/**
 * 
 * @param aliasName
 * @return alias name suitable for use
 */
private String adjustAliasNameForUniqueness( String aliasName )
{
	return adjustAliasNameForUniqueness(aliasName,aliasName,2);
}

/**
 * @param aliasName current alias name used for checking existence
 * @param origName original alias name that needs to be fixed
 * @param dev_prefix_suffix device name prefix
 * @return
 */
private String adjustAliasNameForUniqueness( String aliasName,String origName  ,int dev_prefix_suffix )
{
	String adjust_alias = aliasName;
	if ( adjust_alias.length() > 64 )
	{
		adjust_alias = adjust_alias.substring( 0,64 );	
	}
	
	boolean aliasExists = false;
	
	aliasExists = m_newAliasSet.contains( adjust_alias );
	 
	try {
	 WrapZoneServer zoneServer = (WrapZoneServer)Workspace.getInstance().getObject(6);
	
	if ( aliasExists == false )
	{
		aliasExists = isBaseZoneMember ( adjust_alias );
	}	
	
	if ( aliasExists == false )
	{
		return adjust_alias;
	}
	else
	{
		// If create automatic alias name
		String dev_prefix = "dvc"+dev_prefix_suffix+"_";				
		adjust_alias =dev_prefix  + origName;
		return adjustAliasNameForUniqueness(adjust_alias,origName,(1+dev_prefix_suffix) );			
	}
	}catch(Exception e)
	{
		 return adjust_alias;
	}
}

/**
 * Return the string command suitable for use with ZoneServer.commit()
 * @return string suitable for use as input to ZoneServer.commit()
 */
public String getZoneStringToCommit()
{
	
	try
	{
		WrapZoneServer zoneServer = (WrapZoneServer)Workspace.getInstance().getObject(6);
		
		HashMap final_map = new HashMap(m_newDeviceAliasMap); //copy the map
		Set keys = m_newDeviceAliasMap.keySet();//get the keys

		for (Iterator it= keys.iterator();it.hasNext();)
		{
			String key = (String)it.next();
			if (wwnToAliasMap.containsKey(key))
			{
				String value = (String)wwnToAliasMap.get(key);
				if (value.trim().length() ==0)
				{
					System.out.println("Removing "+ key);
					final_map.remove(key);//Don't add the wwn->aliasMapping, if the alias string is empty
				}
				else
				{
					final_map.put(key, value);//Replace the current mapping with the new one.
				}
			}
		}
		
		StringBuffer cmd_buf = zoneServer.formatZoneDataWithDeviceAliasChange(final_map, m_aliasToRemove,null,m_aliasReplaceMap );

		Config cfgObj = zoneServer.findEnabledConfig();
		if ( cfgObj != null )
		{
			// now add config enable command
			cmd_buf.append('\u0007');	
			cmd_buf.append ( cfgObj.getName() );
			cmd_buf.append (" null ");			
		}
		cmd_buf.append('\u0005');
		return cmd_buf.toString();
	}catch(Exception e)
	{	
	 e.printStackTrace();
	 return "";
	}
}
public HashMap getNewDeviceAliasMap()
{
		return m_newDeviceAliasMap;		
}

public HashMap getOfflineDeviceAliasMap()
{
	return m_offlineDeviceAliasMap;
}

public void setOfflineDeviceAliasMap(HashMap offlineDevAliasMap )
{
	m_offlineDeviceAliasMap = offlineDevAliasMap ;
}

public void removeAlias(String aliasName) {
	
	if(m_aliasToRemove.contains(aliasName))
	{//already added..do nothing
		
	}
	else
	{
		m_aliasToRemove.add(aliasName);	
	}	
}

public HashSet getAliasesToRemove() {
	return m_aliasToRemove;
}
	public Map getWwnToAliasMap() {
		return wwnToAliasMap;
	}

}

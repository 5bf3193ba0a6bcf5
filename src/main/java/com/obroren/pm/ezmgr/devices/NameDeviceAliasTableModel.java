/*
 * Builds the rows of the device alias table once, in the constructor, from the device array held
 * by the shared NameAliasWizardContext: port number, WWN, initiator text, vendor decoded from the
 * WWN, device name, existing alias and proposed new alias. While building, it records each
 * existing alias and reserves a default name for each device without one in the context. Edits to
 * the new alias column are trimmed, checked for validity and for duplicates against the other
 * rows, then stored both in the cell and in the context for the later zone commit.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.som.Workspace;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.DevicePort;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.util.VendorDecoding;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

class NameDeviceAliasTableModel extends AbstractTableModel implements
		 NameAliasWizardConstants {

    	Object [] m_tableObjects;
        Object [][] m_tableArrs ;               
   		NameAliasWizardContext m_ctxt ;
       
	   public NameDeviceAliasTableModel ( NameAliasWizardContext ctxt)
	    {
	       m_ctxt = ctxt;
	       m_tableObjects = m_ctxt.getDeviceArray();
	       
	       
		   try {
		       Workspace workspace = Workspace.getInstance();	
		  	   WrapFabric fabricServer = (WrapFabric)workspace.getObject(0);
		  	   WrapZoneServer zoneServer = (WrapZoneServer)workspace.getObject(6);
		  	   
			   // If the context's device array is null the NullPointerException is caught, the
			   // cell array stays null and getRowCount reports zero rows; a failure part way
			   // through leaves the remaining cells null.
			   m_tableArrs = new Object [m_tableObjects.length][getColumnCount()];
			   
			   for ( int i = 0 ; i < m_tableObjects.length ; i ++ )
			   {			   	
			   	    Device dev = (Device) m_tableObjects[i]; 
					DeviceNode node= dev.getNode();
					DevicePort port = dev.getPort();

				   	for ( int j=0; j < getColumnCount() ; j ++ )
				   	{				   	
				   		switch( j )
				   		{	
				   			case NameDeviceAliasTable.COL_PORT :				   			
				   				m_tableArrs[i][j] = new Short( port.getPortNumber() );
				   				break;
				   			
				   			case NameDeviceAliasTable.COL_PORTWWN :				   			
				   				m_tableArrs[i][j] = port.getWWN();
				   				break;				   		
				   			
				   			case NameDeviceAliasTable.COL_INITIATOR :
				   				m_tableArrs[i][j] = WrapFCNS.getIsInitiatorString( 	node.getHostVsTarget() );
				   				break;
				   			
				   			case NameDeviceAliasTable.COL_DEVICENAME :
				   				
				   				// A device whose host-vs-target value is 1 shows its FDMI host
				   				// name, any other device its symbolic name.
				   				if ( node.getHostVsTarget() == 1 )
				   				{
				   					m_tableArrs[i][j] = node.getFDMIHostName();
				   				}
				   				else				   				
				   					m_tableArrs[i][j] 	= node.getSymbolicName();
				   				
				   				break;
		
				   			case NameDeviceAliasTable.COL_VENDOR :
				   				m_tableArrs[i][j] 	= com.obroren.wtcommon.util.VendorDecoding.getVendorFromWWNString(port.getWWN());
				   				break;
				   				
				   			// Recording the existing alias in the context makes a later edit of
				   			// this row replace that alias rather than add a new WWN-to-alias
				   			// mapping.
				   			case NameDeviceAliasTable.COL_EXISTINGALIAS :	
				   				Alias aliasObj = zoneServer.findAliasForDevice(dev);				   				
				   				
				   				if (aliasObj !=null)
				   				{
				   					m_tableArrs[i][j] = aliasObj.getName();
				   					m_ctxt.setExistingAlias( dev, aliasObj.getName());
				   				}
				   				else
				   				{
				   					m_tableArrs[i][j] = "";
				   				}
				   				break;				   				
				   			
				   			case NameDeviceAliasTable.COL_NEWALIAS :
				   				Alias aliasObj1 = zoneServer.findAliasForDevice(dev);
				   				
				   				// Only devices without an alias get a default name, and the
				   				// context reserves it: if hostA is already taken, a second HBA
				   				// with that host name is offered dvc2_hostA when that name is
				   				// free. Cells of devices that already have an alias stay null,
				   				// which validateAlias treats as blank.
				   				if ( aliasObj1 == null || aliasObj1.getName().equals("") )
				   				{
				   					// create default alias name
					   				m_tableArrs[i][j] = m_ctxt.createDefaultAliasNameForDevice(dev);				   					
				   				}
				   				break;
				   				
				   			default :
				   				m_tableArrs[i][j] = "???";
				   		}	   		
				   	}
			  } 
		  }catch(Exception e )
		  {
		  	e.printStackTrace();
		  }
		  	   
   }

/*
 * 	@see javax.swing.table.TableModel#getValueAt(int, int)
 */ 
   public Object getValueAt(int rowIndex, int columnIndex)
   {
   	  try
   	  {
   	  	// An index outside the array, or a missing array, yields "???" instead of an exception.
   	  	return m_tableArrs[rowIndex][columnIndex];
   	  }
   	  catch(Exception e)
   	  {
  	  	e.printStackTrace();
		return "???";
   	  }
   }
   
   public int getRowCount()
   {
   	   if ( m_tableObjects == null)
   	   {
   	  	return 0;
   	   }
   	   else
       return m_tableObjects.length;       
   }


   public int getColumnCount()
   {
     return NameDeviceAliasTable.COL_MAX;
   }


   public String getColumnName(int iColumn)
   {
   	 switch  ( iColumn)
   	 {                                                                             
   	 	
   	 	case NameDeviceAliasTable.COL_PORT :
   	 		return TABLE_COLUMN_HEADER_PORT;
   	 	case NameDeviceAliasTable.COL_PORTWWN:
   	 		return TABLE_COLUMN_HEADER_PORTWWN;
   	 	case NameDeviceAliasTable.COL_DEVICENAME :
   	 	    return TABLE_COLUMN_HEADER_DEVICENAME;
   	 	case NameDeviceAliasTable.COL_INITIATOR :
   	 		return TABLE_COLUMN_HEADER_INITIATOR;
   	 	case NameDeviceAliasTable.COL_VENDOR :
   	 		return TABLE_COLUMN_HEADER_VENDOR;			
   	 	case NameDeviceAliasTable.COL_NEWALIAS :
   	 		return TABLE_COLUMN_HEADER_NEWALIAS;
   	 	case NameDeviceAliasTable.COL_EXISTINGALIAS :
   	 		return TABLE_COLUMN_HEADER_EXISTINGALIAS;   	 		
   	 		
   	 	default : return "???";
   	 }
     
   }

 public void setValueAt(Object aValue, int rowIndex, int columnIndex)
 {
    
 	// only the new alias column is editable, so update only that column values
    if(columnIndex != NameDeviceAliasTable.COL_NEWALIAS)
    {
    	return;
    }
    String newAlias = (String)aValue;
    // The trimmed text is checked, but the untrimmed value is what goes into the cell; the context
    // trims again when it records the alias. A blank entry is dropped and the cell keeps its
    // previous value.
    newAlias = newAlias.trim();
    
    if ( newAlias.equals("")) 
    { //Alias name is blank
    	return ; 
    }
    else if(!AliasNameDocument.isValidAlias(newAlias))
    {
        JOptionPane.showMessageDialog(m_ctxt.getWizardDlg(),INVALID_ALIAS_MESSAGE, INVALID_ALIAS_TITLE, JOptionPane.ERROR_MESSAGE);
        return ; 
    }
    else if (( newAlias.equals("")  == false )
    && ( validateAlias( newAlias,rowIndex ) == false ))
    {
    	JOptionPane.showMessageDialog( m_ctxt.getWizardDlg(),DUPLICATE_ALIAS_NAME,NAME_ALIAS_ERROR, JOptionPane.ERROR_MESSAGE );
    	return ;
    }
    m_tableArrs[rowIndex][columnIndex] = aValue;

   	Device device = (Device) m_tableObjects[rowIndex];
   	m_ctxt.createAliasForDevice ( device,(String)aValue );
    fireTableCellUpdated(rowIndex, columnIndex);
    
 }

 /**
  * Compares the new alias with each other row's effective alias: its new alias if not blank,
  * otherwise its existing one. For example, if row 2 has existing alias srv1 and no new alias,
  * typing srv1 in row 0 returns false. The comparison is case-sensitive.
  */
 private boolean  validateAlias( String newAlias,int rowIndex )
 {	 
 	 int iRowCnt = getRowCount();
 	 
 	 for ( int i =0 ; i < iRowCnt ; i++ )
 	 {
 	 	if ( rowIndex != i)
 	 	{
	 	 	String dupAlias = (String) getValueAt( i ,NameDeviceAliasTable.COL_EXISTINGALIAS );
			String tempAlias = (String) getValueAt(i,NameDeviceAliasTable.COL_NEWALIAS);
	
			if ( tempAlias == null )
				tempAlias = "";
			
			if ( ( dupAlias.equals("") == false )
				|| ( tempAlias.equals("") == false ))
			{	
				if ( tempAlias == null || tempAlias.trim().equals("") )
				{
					tempAlias = dupAlias;
				}
				if ( newAlias.equals(tempAlias))
				{
					return false;
				}
				    
		    }
   	 	}
 	 }
 	 return true;
 }
}

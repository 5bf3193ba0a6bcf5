/*
 * Reads trunk records of three object classes and turns each into a TrunkGroup through
 * TrunkFactory, and sends create or disable requests for F-port trunks. postCALRequest first
 * disables each port and marks it trunkable, sends the request, then re-enables the ports when the
 * switch is online. If the request reports a warning or a port action fails, it re-enables the
 * ports that were not disabled beforehand. Port actions are text blocks built by getPortActionStr
 * and posted to PortSetting.html through PostController. One instance is shared and holds the
 * DaoImpl it was first created with.
 */
package com.obroren.dm.trunk.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.dm.trunk.TrunkGroup;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * The <code>TrunkGroupDao</code> is responsible for retrieving and Setting
 * information related to trunk groups.
 * 
 * 
 */
public class TrunkGroupDao
{

    // Instance member variable
    private DaoImpl                  dao;
    /**
     * Created by the first getTrunkGroupDao call; later calls return it and ignore their
     * arguments.
     */
    private static TrunkGroupDao     instance;

    /**
     * Object class used both for reading F-port trunks and for the create and disable requests.
     */
    private final String OBROREN_FPORT_TRUNK = "Obroren_FPortTrunk";
    
    private final String OBROREN_NPORT_TRUNK = "Obroren_NPortTrunk";
    
    private final String OBROREN_TRUNK = "Obroren_Trunk";

    private static Logger logger = WTLoggerFactory.getLogger( TrunkGroupDao.class );

    /**
     * Constructs a <code>TrunkGroupDao</code>.
     * 
     * @param context the SessionContext associated with session the web client is in.
     * @param ds the DataSource associated with the server
     * @param responseFilter the ResponseFilter 
     */
    private TrunkGroupDao( SessionContext context, DataSource ds, ResponseFilter responseFilter )
    {
    	 dao = (DaoImpl) DaoFactory.getInstance().getDao(context, ds, responseFilter);
    }

    public static TrunkGroupDao getTrunkGroupDao( SessionContext context, DataSource ds )
    {
    	
    	if (instance == null) {
    		
    		instance = new TrunkGroupDao(context,ds, new DefaultResponseFilter());
    		
        }
        return instance;
    }

    /**
     * isDisable picks the path: false sends a create with TrunkArea, true sends a set with
     * Action=DISABLE. Both paths disable the ports first and re-enable them afterwards.
     */
    public void postCALRequest( String trunkAreaId, ArrayList portList, boolean isDisable )
        throws DaoException
    {
    	// List copy taken before any port action; its entries are the same Port objects, and
    	// changeToOldPortStatus reads their status from it.
    	ArrayList oldPortStatus = (ArrayList)portList.clone();
    	try{
    		
    		
    	
	        // get the Property Map for the Parameters to be set
	        Map props = getPropertyMap( trunkAreaId, portList, isDisable );
	
	        DtoImpl trunkDto = new DtoImpl( OBROREN_FPORT_TRUNK, props );
	        
	        // Disables every port that is not already disabled and makes each non-trunkable port
	        // trunkable, one post per action.
	        preparePortForTrunking(portList,false);
	        
	        if(!isDisable)
	        {	        
		        // Ports are re-enabled before the warning check, so a warning still leaves them
		        // re-enabled before the restore in the catch runs.
		        DTO dto = dao.createObject2( trunkDto );
		        
		        preparePortForTrunking(portList,true); 
		        
		        if ( dto != null )
		        {
		            Property warningProp = dto.getProperty( "Warning" );
		            
		            if (warningProp != null) {
		                
		                // Takes the first value of Warning as a map whose values are lists holding
		                // an OperationError at index 0. Each description becomes one line, and a
		                // null map gives an empty message.
		                Map warningMap = (Map) warningProp.getValues().get( 0 );
		                StringBuffer warningMsg = new StringBuffer();
		                if ( warningMap != null )
		                {
		                    Collection values = warningMap.values();
		                    Iterator valuesIterator = values.iterator();
		                    
		                    ArrayList conversionValue;
		                    
		                    OperationError opError;
		                    
		                    while ( valuesIterator.hasNext() )
		                    {
		                        conversionValue = (ArrayList) valuesIterator.next();
		                        
		                        opError = (OperationError) conversionValue.get( 0 );
		                        
		                        if ( opError != null )
		                        {
		                         warningMsg.append( opError.getDescription() );
		                         warningMsg.append( "\n" );
		                        }
		                    }
		                    
		                }
		                
		                // throw the create trunk failure exception
		                throw new DaoException( warningMsg.toString() );
		            }
		    
		          }
	        }
	        else
	        {
	        	// The disable path re-enables its ports after the disable request.
	        	dao.setObject(trunkDto);
	        	// Re-enables the ports after the disable request, under the same online and
	        	// persistent-disable checks.
	        	preparePortForTrunking(portList,true);
	        }
    	}
    	catch(DaoException e)
    	{
    		logger.error("DAOException on Trunking ports. So trying to move all the port to its old status");
    		
    		// Restores ports and rethrows the same exception, so the caller still sees the
    		// original warning or DAO failure.
    		changeToOldPortStatus(oldPortStatus, portList);
    		
    		throw e;
    		
    	}
    	catch(PortActionFailedException p)
    	{
    		logger.error("PortActionFailedException on changing the state of the port . So trying to move all the port to its old status");
    		
    		
    		changeToOldPortStatus(oldPortStatus, portList);
    		// A failed port post is restored the same way, then wrapped as a DaoException.
    		throw new DaoException(p);
    	}
    	catch(Exception e)
    	{
    		// Other exceptions are wrapped without restoring any port.
    		throw new DaoException(e);
    		
    	}

    }
    
    

    /**
     * A bad record does not fail the call, because createTrunkGroup logs its own errors. Only a
     * failure of getAllInstances or of the loop reaches the DaoException below.
     */
    public ArrayList<TrunkGroup> getAllTrunkGroups() throws DaoException 
    {
    	ArrayList<TrunkGroup> trunkGroups = new ArrayList<TrunkGroup>();
    	
        try {
            Collection<DTO> trunkDTOs = dao.getAllInstances(OBROREN_FPORT_TRUNK); 
			for( DTO dto: trunkDTOs )
				trunkGroups.add(TrunkFactory.getInstance().createTrunkGroup(dto,"F Trunk"));

            return trunkGroups;
        } catch (Exception e) {
        	throw new DaoException(e);
        }
    }
    
    
    /**
     * Same as getAllTrunkGroups, but for N-port trunk records, labelled "N Trunk".
     */
    public ArrayList<TrunkGroup> getAllNTrunkGroups() throws DaoException 
    {
    	ArrayList<TrunkGroup> trunkGroups = new ArrayList<TrunkGroup>();
    	
        try {
            Collection<DTO> trunkDTOs = dao.getAllInstances(OBROREN_NPORT_TRUNK); 
			for( DTO dto: trunkDTOs )
				trunkGroups.add(  TrunkFactory.getInstance().createTrunkGroup(dto,"N Trunk") );

            return trunkGroups;
        } catch (Exception e) {
        	throw new DaoException(e);
        }
    }
    
    
    /**
     * E-port records carry master and member WWNs, so they go through createEPortTrunkGroup, which
     * sets the trunk type itself.
     */
    public ArrayList<TrunkGroup> getAllETrunkGroups() throws DaoException 
    {
    	ArrayList<TrunkGroup> trunkGroups = new ArrayList<TrunkGroup>();
    	
        try {
            Collection<DTO> trunkDTOs = dao.getAllInstances(OBROREN_TRUNK); 
			for( DTO dto: trunkDTOs )			
				trunkGroups.add(  TrunkFactory.getInstance().createEPortTrunkGroup(dto) );

            return trunkGroups;
        } catch (Exception e) {
        	throw new DaoException(e);
        }
    }
    
    
    /**
     * With disableStatus false, it disables active ports and enables trunking. With true, it
     * re-enables ports that are not persistently disabled, only while the switch state is
     * "Online". Any failed post propagates to postCALRequest.
     */
    private void preparePortForTrunking(ArrayList portList,boolean disableStatus) throws Exception
    {
    	Port port = null;
    	
    	// 0 - disabling this parameter
        String action = "state=0";
   	
    	Iterator portItr = portList.iterator();
    	
    	while(portItr.hasNext())
    	{
    		port = (Port)portItr.next();
    		
    		if(!disableStatus)
    		{
    			if(!port.getStatus().equalsIgnoreCase("Disabled"))
    			{
    				action = "state=0";
    				setPortStatus(port.getSlot().getPortCount(),port.getSlotNumber(),port.getPortNumber(),action);
    			}
    			
    			if(!port.isTrunkEnabled())
    			{
    				action = "trunkable=1";
    				setPortStatus(port.getSlot().getPortCount(),port.getSlotNumber(),port.getPortNumber(),action);
    			}
    			
    		}
    		
    		// The switch state is fetched again for every port, so it can go offline partway
    		// through and stop the remaining re-enables.
    		if(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchState().equals("Online") && disableStatus)
    		{
    			if(!port.isPersistentDisable())
    			{
    				// 1 - enabling the port again
    		        action = "state=1";
    				
    				setPortStatus(port.getSlot().getPortCount(),port.getSlotNumber(),port.getPortNumber(),action);
    			}
    			
    			
    		}
    		
    		
    	}
    	
    	
    	
    }
    
    /**
     * Sends a single port action as its own request to PortSetting.html.
     */
    private void setPortStatus(int portCount,int slotNumber,int portToBePerformed,String action) throws Exception
    {
    	StringBuffer strBuffer = getPortActionStr(portCount, slotNumber, portToBePerformed, action);
    	
        PostController.getInstance().postData( "PortSetting.html", strBuffer.toString(),
                AdvSwitchFactory.getInstance().getContext() );
    	
    }
    
    

    /**
     * Returns the properties Map
     * 
     * @return The Properties Map
     */
    private Map getPropertyMap( String trunkAreaId, ArrayList portList, boolean isDisabled )
    {
        // PhyPortNumList holds user port numbers, each followed by a semicolon. Ports 4 and 5 give
        // "4;5;", and an empty list gives an empty string.
        Collection propCollection = new ArrayList();
        Property prop = null;

        if(!isDisabled)
        {
	        // set the Trunk ID
	        prop = new Property( "TrunkArea", trunkAreaId );
	
	        propCollection.add( prop );
        }
        else
        {
        	propCollection.add( new Property( "Action", "DISABLE" ) );
        }

        // set the member portlist
        prop = new Property();
        prop.setName( "PhyPortNumList" );
        Iterator portItr = portList.iterator();
        Port port = null;
        StringBuffer prtNumbers = new StringBuffer();
        while ( portItr.hasNext() )
        {
            port = (Port) portItr.next();
            prtNumbers.append( port.getUserPortNumber() ).append( ";" );
        }
        prop.setValue( prtNumbers.toString() );

        propCollection.add( prop );

        return Property.convertPropertyCollectionToMap( propCollection );

    }
    
    /**
     * Queues state=1 for each current port found in oldPorts (indexOf uses equals) whose stored
     * status is not "Disabled", and posts all of them in one request. Nothing is posted if none
     * qualify. Exceptions are logged only, so the caller's exception is not replaced.
     */
    private void changeToOldPortStatus(ArrayList oldPorts,ArrayList currentPorts)
    {
    	int index = 0;
    	Port port = null;
    	String action = " ";
    	StringBuffer portAction = new StringBuffer();
    	try
    	{
	    	Iterator portItr = currentPorts.iterator();
	    	while(portItr.hasNext())
	    	{
	    		port = (Port)portItr.next();
	    		
	    		action="";
	    		index = oldPorts.indexOf(port);

	    		if((index>-1) && (!("Disabled".equalsIgnoreCase(((Port)oldPorts.get(index)).getStatus()))))
	    		{
	    			action = "state=1";
	    			portAction.append(getPortActionStr(port.getSlot().getPortCount(), port.getSlotNumber(), port.getPortNumber(), action));	    			
	    		}
	    	}
	    	
	    	if(portAction.toString().length()>0)
	    	{
	    		 PostController.getInstance().postData( "PortSetting.html", portAction.toString(),
	                    AdvSwitchFactory.getInstance().getContext() );
	    	}
	    	
    	}
    	catch(Exception ignore)
    	{
    		logger.error("Exception while change the port status to old state: ",ignore);
    	}
    	
    }
    
    /**
     * For slot 1, portCount 16, port 3 and action state=0 this yields "\n--BEGIN BLADE
     * 1\nportCount=16\n--END BLADE 1\n--BEGIN PORT 1 3\nstate=0\n--END PORT 1 3". The leading
     * newline keeps blocks apart when several are appended.
     */
    private StringBuffer getPortActionStr(int portCount,int slotNumber,int portToBePerformed,String action)
    {
    	StringBuffer str = new StringBuffer();
    	
    	str.append("\n--BEGIN BLADE "+slotNumber+"\n");
		str.append("portCount="+portCount+"\n");
		str.append("--END BLADE " + slotNumber);
		str.append("\n--BEGIN PORT "+slotNumber+" "+portToBePerformed+"\n");
		str.append(action);
		str.append("\n--END PORT "+slotNumber+" "+portToBePerformed);
    	
    	return str;
    }    
}

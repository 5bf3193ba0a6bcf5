/*
 * Builds XFCIP QoS statistics objects from DTO property sets and hands out one shared DAO for
 * them. The single instance is created during class initialization, and its constructor connects
 * the DAO to the current SessionInfo context and URL. So the session must be ready before the
 * class is first used, even through the static createXFCIPQOSStats. That method reads eleven named
 * properties, throws MissingAttributeException naming the first absent one, and fills an
 * XFCIPQOSStatsImpl from them.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.fcip.dao.XFCIPQOSStatsDao;
import com.obroren.dm.ip.fcip.dao.XFCIPQOSStatsDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

public class XFCIPQOSSTATSFactory {

	/**
	 * Created eagerly, so the DAO is built once, and any first access to a static member of this
	 * class triggers its construction.
	 */
	private static XFCIPQOSSTATSFactory instance = new XFCIPQOSSTATSFactory();
	private XFCIPQOSStatsDao xFCIPQOSSTATSDao;
	
	private XFCIPQOSSTATSFactory(){
		xFCIPQOSSTATSDao = new XFCIPQOSStatsDaoImpl( SessionInfo.getSessionContext(),
													 new UrlDataSource(SessionInfo.getSessionUrl()),
													 new DefaultResponseFilter() );
	}
	
	public static XFCIPQOSSTATSFactory getInstance( ){ return instance; }
	
	public XFCIPQOSStatsDao getXFCIPQOSStatsDao(){ return xFCIPQOSSTATSDao; }
	
	public static XFCIPQOSStats createXFCIPQOSStats( DTO dto ) throws DataException{
		if( dto == null ){
			throw new IllegalArgumentException( "null dto" );
		}
		Property slotNumber = dto.getProperty( "SlotNumber" );
		if( slotNumber == null ){
			throw new MissingAttributeException( "SlotNumber" );
		}
		// The slot and VE port values must be String objects holding decimal integers: another
		// type throws ClassCastException, and text such as "3a" throws NumberFormatException.
		String sNumber = (String)slotNumber.getValue();
		int sNum = new Integer(sNumber).intValue();
		Property veport = dto.getProperty( "VEPortNumber" );
		if( veport == null ){
			throw new MissingAttributeException( "VEPortNumber" );
		}
		String pNumber = (String)veport.getValue();
		int pNum = new Integer(pNumber).intValue();
		Property priority = dto.getProperty( "Priority" );
		if( priority == null ){
			throw new MissingAttributeException( "Priority" );
		}
		int prNum = priority.getIntValue();
		// Slot, VE port and priority go to the constructor. The other values are set after it,
		// each checked just before use, so a missing property stops the build at that point.
		XFCIPQOSStatsImpl xfcipqos = new XFCIPQOSStatsImpl( sNum, pNum, prNum );
		Property instance = dto.getProperty( "Instance" );
		if( instance == null ){
			throw new MissingAttributeException( "Instance" );
		}
		xfcipqos.setInstance( instance.getIntValue() );
		Property duration = dto.getProperty( "Duration" );
		if( duration == null ){
			throw new MissingAttributeException( "Duration" );
		}
		xfcipqos.setDuration( duration.getIntValue() );
		Property inBytes = dto.getProperty( "InBytes" );
		if( inBytes == null ){
			throw new MissingAttributeException( "InBytes" );
		}
		// Counters are parsed as long from their string form, so a value past int range such as
		// 5000000000 is kept whole; text that is not numeric throws NumberFormatException.
		xfcipqos.setInBytes( Long.parseLong( inBytes.getStringValue( ) ) );
		Property inBytesBpsAvg = dto.getProperty( "InBytesBpsAvg" );
		if( inBytesBpsAvg == null ){
			throw new MissingAttributeException( "InBytesBpsAvg" );
		}
		xfcipqos.setInBytesBpsAvg( Long.parseLong( inBytesBpsAvg.getStringValue( ) ) );
		Property inPackets = dto.getProperty( "InPackets" );
		if( inPackets == null ){
			throw new MissingAttributeException( "InPackets" );
		}
		xfcipqos.setInPackets( Long.parseLong( inPackets.getStringValue( ) ) );
		Property inPacketsBpsAvg = dto.getProperty( "InPacketsBpsAvg" );
		if( inPacketsBpsAvg == null ){
			throw new MissingAttributeException( "InPacketsBpsAvg" );
		}
		xfcipqos.setInPacketsBpsAvg( Long.parseLong( inPacketsBpsAvg.getStringValue( ) ) );
		Property outBytes = dto.getProperty( "OutBytes" );
		if( outBytes == null ){
			throw new MissingAttributeException( "OutBytes" );
		}
		xfcipqos.setOutBytes(  Long.parseLong( outBytes.getStringValue( ) )  );
		Property outBytesBpsAvg = dto.getProperty( "OutBytesBpsAvg" );
		if( outBytesBpsAvg == null ){
			throw new MissingAttributeException( "OutBytesBpsAvg" );
		}
		xfcipqos.setOutBytesBpsAvg( Long.parseLong( outBytesBpsAvg.getStringValue( ) ) );
		// OutPackets, OutPacketsBpsAvg and the circuit number are not read from the DTO here.
		return xfcipqos;
	}
	
}

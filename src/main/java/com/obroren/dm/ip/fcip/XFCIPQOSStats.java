/*
 * Declares a record of XFCIP QoS statistics, with a getter and a setter for each value. Slot, VE
 * port, circuit, priority, instance and duration are int identifiers. Byte and packet counters and
 * their averages are long.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;

public interface XFCIPQOSStats extends DomainObjectI, Cloneable {

	public int getSlotNumber( );
	
	public void setSlotNumber( int num );
	
	public int getVEPortNumber( );
	
	/**
	 * Implementations must use this exact name, serVEPortNumber, to satisfy the interface.
	 */
	public void serVEPortNumber( int num );
	
	public int getCircuitNumber( );
	
	public void setCircuitNumber( int num );
	
	public int getPriority( );
	
	public void setPriority( int num );
	
	public int getInstance( );
	
	public void setInstance( int num );
	
	public int getDuration( );
	
	public void setDuration( int num );
	
	public long getInBytes( );
	
	public void setInBytes( long bytes );
	
	public long getInBytesBpsAvg( );
	
	public void setInBytesBpsAvg( long avg );
	
	public long getInPackets( );
	
	public void setInPackets( long packets );
	
	public long getInPacketsBpsAvg( );
	
	public void setInPacketsBpsAvg( long avg );
	
	public long getOutBytes( );
	
	public void setOutBytes( long bytes );
	
	public long getOutBytesBpsAvg( );
	
	public void setOutBytesBpsAvg( long avg );
	
	public long getOutPackets( );
	
	public void setOutPackets( long packets );
	
	public long getOutPacketsBpsAvg( );
	
	public void setOutPacketsBpsAvg( long avg );
}

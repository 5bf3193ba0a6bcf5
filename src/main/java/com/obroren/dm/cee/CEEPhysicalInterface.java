/*
 * Describes the settable model of one CEE physical port that the factory fills from a DTO,
 * together with flags for settings marked as changed.
 */
package com.obroren.dm.cee;

import java.util.List;

public interface CEEPhysicalInterface{
	
	public String getIfIndex();  

	public void setIfIndex( String ifIndex) ;

	  public int getSlotNumber();

	  public void setSlotNumber( int slotNumber);

	  public  int getPortNumber();

	  public void setPortNumber(int portNumber);

	  public boolean isStatus();

	  public void setStatus( boolean status) ;

	  public String getName( );

	  /**
	   * The factory sets this to "TE" plus the port number, e.g. "TE3".
	   */
	  public void setName(String name) ;

	  public long getMaxSpeed();

	  /**
	   * The factory parses this from a string property.
	   */
	  public void setMaxSpeed( long maxSpeed);

	  public String getMacAdress();

	  public void setMacAdress( String macAdress);

	  public String getIpAddress() ;

	  public void setIpAddress( String ipAddress);

	  public boolean isState();

	  public void setState(boolean state) ;

	  public String getMode();

	  public void setMode( String mode);

	  public String getL2Mode();

	  public void setL2Mode(String l2Mode);

	  public boolean isL2Mode();

	  public List<Integer> getVlanID();

	  /**
	   * The factory passes VLAN IDs with 65535 already replaced by 0.
	   */
	  public void setVlanID( List<Integer> vlanId);

	  public int getLagID();

	  /**
	   * Receives 0 from the factory when the LagID property is 65535.
	   */
	  public void setLagID( int lagId);

	  public boolean isDot1XEnabled( );
	  public void setDot1XEnabled(boolean dot1XEnabled);

	  public String getCeeMap();

	  /**
	   * Receives the decoded text of the Base64-encoded Ceemap property, as do the traffic class
	   * map and LLDP profile setters.
	   */
	  public void setCeeMap(  String ceeMap);

	  public String getTrafficClassMap();

	  public void setTrafficClassMap(String trafficClassMap);

	  public boolean isLldpStatus();

	  /**
	   * The factory passes true only when the LLDPStatus property equals 1.
	   */
	  public void setLldpStatus(boolean lldpStatus);

	  public String getLldpProfile();

	  public void setLldpProfile( String lldpProfile) ;

	  public int getFCoEPriorityBits( );

	  public void setFCoEPriorityBits( int fcoePriorityBits) ;

	  public int getDefaultCoS();

	  public void setDefaultCoS(int defaultCoS);
	  
	  //methods to indicate that user has changed lldp state,changed priority bits value,traffic class,ceemap value.
	  public boolean isLLDPStateChanged();
	  
	  public boolean isPriorityBitsChanged();
	  
	  public void setLLDPStateChanged(boolean lldpStateChanged);
	  
	  public void setPriorityBitsChanged(boolean priorityBitsChanged);
	  
	  public void setCeeMapChanged(boolean ceeMapChanged);
	  
	  public void setTrafficMapChanged(boolean trafficMapChanged);
	  
	  public boolean  isCeeMapChanged();
	  
	  public boolean  isTrafficMapChanged();

}

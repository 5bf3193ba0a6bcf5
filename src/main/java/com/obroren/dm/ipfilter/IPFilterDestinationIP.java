/*
 * Pairs a destination address string with an optional IPV4 or IPV6 type.
 */
package com.obroren.dm.ipfilter;

public class IPFilterDestinationIP {
	
	private IPFilterPolicy.IP_TYPE type;
	private String  address;
	
	/**
	 * The type stays null until setDestinationIP is called.
	 */
	public IPFilterDestinationIP(String address)
    {  
    	this(null, address);
    }
	
    public IPFilterDestinationIP(IPFilterPolicy.IP_TYPE type, String  address) {
		super();
		this.type = type;
		this.address = address;
	}

    public void setDestinationIP(IPFilterPolicy.IP_TYPE type)
	{
		this.type = type;
	}
	
	public IPFilterPolicy.IP_TYPE getDestinationIP()
	{
		return type;
	}
	
	public void setAddress(String address)
	{
		this.address = address;
	}
	
	/**
	 * A null address is replaced by "" and stored, so toString returns "" once this getter has
	 * been called.
	 */
	public String getAddress()
	{
		if(address == null){
			address = "";
		}
		return address;
	}
  
	 @Override
		public String toString()
	{
		return address;
	  }
   

}

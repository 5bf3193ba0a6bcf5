package com.obroren.dm.ipfilter;

/**
 * Source address of an IP filter rule, of the policy's IP type.
 */
public class IPFilterSourceIP {
	
	private IPFilterPolicy.IP_TYPE type;
	private String  address;
	
	public IPFilterSourceIP(String address)
    {  
    	// With only an address the type stays null.
    	this(null, address);
    }
	
    public IPFilterSourceIP(IPFilterPolicy.IP_TYPE type, String  address) {
		super();
		this.type = type;
		this.address = address;
	}

	/**
	 * A null address is given as the empty string.
	 */
	public String getAddress()
	{
		// The field itself is set to "", so toString also gives "" once this has run.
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

package com.obroren.dm.datatypes;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * IpAddress class - the basic function of this class is to 
 * transform a byte array to a string and back
 *
 */
public class IpAddress implements Cloneable,Comparable
{
    /**
     * Always exactly 4 bytes. The caller's array is stored and returned directly, so outside
     * changes show through.
     */
    private byte[] ipAddress = new byte[4];
    
    /**
     * Constructor
     * @param ipAddress byte array containing the ip address
     */
    public IpAddress( final byte[] ipAddress )
    {
        if( ipAddress == null || ipAddress.length != 4 )
        {
            throw new IllegalArgumentException();
        }
        
        this.ipAddress = ipAddress;
    }
    
    /**
     * Returns string representation of this object
     * @return string representation of this object
     */
    @Override
    public String toString()
    {
        return StringUtil.byteArrayToString( this.ipAddress, '.', 10 );
    }
    
    /**
     * Returns byte array containing the ip address
     * @return byte array containing the ip address
     */
    public byte[] getIpAddress()
    {
        return this.ipAddress;
    }
    
    /**
     * Returns a IpAddress object instance created from the given ip address representation
     * @param ipAddressString string containing the ip address
     * @return a IpAddress object instance created from the given ip address representation
     */
    public static IpAddress fromString( final String ipAddressString )
    {
         final byte[] ipAddress = StringUtil.stringToByteArray(
                ipAddressString, ".", 4, 10 );
        return new IpAddress( ipAddress );
    }
    
    /**
     * Returns true if this object is equal to the given IpAddress object
     * @param obj object to compare this object with
     * @return true if this object is equal to the given IpAddress object
     */
    @Override
    public boolean equals( final Object obj )
    {
        if( !( obj instanceof IpAddress ) )
        {
            return false;
        }
        return Arrays.equals( this.ipAddress, ( ( IpAddress )obj ).getIpAddress() );
    }
    
    /**
     * Returns the hash code value for this object
     * @return the hash code value for this object
     */
    @Override
    public int hashCode()
    {
        // The XOR of the signed bytes is the same for equal arrays, which keeps it consistent with
        // equals.
        int ipHash=this.ipAddress[0];
        for (int idx=1; idx<4; idx++) {
            ipHash ^= this.ipAddress[idx]; 
        }
        return ipHash;
    }
    
    /**
     * Clones this object
     * @return clone of this object
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // This is a shallow clone, so the clone shares the byte array with the original.
        return super.clone();
    }
    
    /**
     * Compares this object with the specified object for order.
     * @param obj Object to compare this object with.
     * @return 1 if the given object is greater than this object
     * @return 0 if this object is equal to the given object
     * @return -1 if the given object is less than this object. 
     */    
    @Override
    public int compareTo(Object obj) {
        
        String peerIpAddress = ((IpAddress)obj).toString();
        String myIpAddress = new IpAddress(this.getIpAddress()).toString();;
        

        StringTokenizer tokenizer1 = new StringTokenizer(peerIpAddress, ".");
        StringTokenizer tokenizer2 = new StringTokenizer(myIpAddress, ".");

        while (tokenizer1.hasMoreTokens() == true               
                 ) {              
            // If the tokenizers ever differed in length, the loop would not advance. This is
            // avoided only because both strings always have 4 octets.
            if (tokenizer2.hasMoreTokens() == true) {
                int int1 = Integer.parseInt(tokenizer1.nextToken());
                int int2 = Integer.parseInt(tokenizer2.nextToken());                
                if (int1 < int2 )
                    return -1;
                else if (int1 > int2)
                    return 1;
            }
        }
        return 0;
    }

}

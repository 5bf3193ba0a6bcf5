package com.obroren.dm.datatypes;

import com.obroren.common.util.Converters;

import java.net.InetAddress;

/**
 * The InetAddressConverter is a convenience class for converts Strings to InetAddress and InetAddresses.
 * @see java.net.InetAddress
 * @see java.net.Inet4Address
 * @see java.net.Inet6Address
 * <br><br>
 * Here is a list of allowable formats of IPv4 address string:
 * <ul><li>octetString = 1*3DIGIT</li>
 *     <li>IPv4address   = octetString "." octetString "." octetString "." octetString</li></ul>
 * Every octet, separated by "." is a decimal number between [0..255].
 */
public class InetAddressConverter {
    int m_address;

    /**
     * Set address from a 32 bit integer
     * @param address ip address
     */
    public InetAddressConverter(int address) {
        m_address = address;
    }

    /**
     * Set address from a string of format XXX.XXX.XXX.XXX
     * where X is from 0 to 9
     * @param ipAddress
     */
    public InetAddressConverter(String ipAddress) {
        m_address = converToInt(ipAddress);
    }

    /**
     * Set address from an InetAddress Class used at Java.
     * @param inetAddress InetAddress Class used at Java.
     */
    public InetAddressConverter(InetAddress inetAddress) {
        m_address = Converters.byteArrayToInt(inetAddress.getAddress());
    }
    
    /**
     * equals is overridden without hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InetAddressConverter) {
            InetAddressConverter ipconvObj = (InetAddressConverter)obj;
            return m_address==ipconvObj.toInt();
        }
        return false;
    }

    /**
     * Represent ip address as a string
     * @return ip address of format XXX.XXX.XXX.XXX
     * where X is from 0 to 9
     */
    @Override
    public String toString() {
        return Converters.intToDotString(m_address);
    }

    /**
     * Get ip address as a 32 bit integral
     * @return ip address
     */
    public int toInt() {
        return m_address;
    }

    /**
     * converts ip string to integral, -1 in case of error
     * @param ipAddr ip address of format XXX.XXX.XXX.XXX
     * where X is from 0 to 9
     * @return integral
     */
    public static int converToInt(String ipAddr) {
        // Only NumberFormatException is mapped to -1. Other exceptions from the converter
        // propagate.
        int val = -1;
        try {
            val = Converters.DotStringToInt(ipAddr);
        }
        catch (NumberFormatException e) {
        }
        return val;
    }

    /**
     * Validate the ip address. 0.0.0.0 is unacceptable.
     * @param addrString string of format XXX.XXX.XXX.XXX
     * where X is from 0 to 9
     * @return true if ip address is valid
     */
    public static boolean isValidIpString(String addrString) {
        return isValidIpString(addrString, false);
    }
    
    public static boolean isValidIpString(String addrString, boolean zeroedOk) {
        int addr = getIpAddr(addrString, zeroedOk);
        if (addr==-1) {
            return false;
        }
        return true;
    }
    

    
    /**
     * Validate the ip address; 0.0.0.0 is unacceptable unless zeroedOk is true.
     * @param addrString string of format XXX.XXX.XXX.XXX
     * where X is from 0 to 9
     * @return ip address if valid, -1 otherwise
     */
    public static int getIpAddr(String addrString, boolean zeroedOk) {
        int ipAddr;
        if (addrString==null) {
            return -1;
        }
        if (addrString.trim().length()==0) {
            return -1;
        }
        try {
            ipAddr = Converters.DotStringToInt(addrString);
            if (!zeroedOk) {
                if(ipAddr==0) {
                    return -1;
                }
            }
        }
        catch (NumberFormatException e) {
            return -1;
        }
        return ipAddr;
    }
    
    /**
     * 
     * @param addrString
     * @return true if ip address 0.0.0.0
     */
    public static boolean isZeroedIpAddress(String addrString) {
        return getIpAddr(addrString, true)==0;
    }
    
    public static boolean checkIpAddrBoundaries(String addrString) {
        int ipAddr = converToInt(addrString);
        if (ipAddr == -1) {
            return false;
        }
        if ((ipAddr&0x000000FF)==0x00000000 || (ipAddr&0x000000ff)==0x000000ff)   {//.0, .255 parts not allowed
            return false;
        }
        else if( ((ipAddr&0x0000FF00)>>8)==0x000000ff) { //.255 parts not allowed
            return false;
        }
        else if( ((ipAddr&0x00FF0000)>>16)==0x000000ff) {//.255 parts not allowed
            return false;
        }
        else if( ((ipAddr&0xFF000000)>>>24)==0x000000ff) {//.255 parts not allowed
            return false;
        }
        else {
            return true;
        }
    }

    
    public static boolean isValidGatewayAddr(int ipAddr, int maskAddr, int gatewayAddr) {
        return ( (ipAddr&maskAddr)==(gatewayAddr&maskAddr) );
    }

    
    /**
     * Subnet mask is a string reresentation of a 32 bit integral of format <code>binary</code>
     * that can be presented as follows 11111...100000... or, in other words, the leading
     * bits are ones and the rest are zeros.
     */
    public static boolean isValidSubnetString(String subnet) {
        int mask = getSubnetMask(subnet);
        if (mask==-1) {
            return false;
        }
        return true;
    }
    public static int getSubnetMask(String subnet) {
        int mask = getIpAddr(subnet, true);
        if (mask==-1) {
            return -1;
        }

        // toBinaryString drops leading zeros, so the string is padded to 32 characters before the
        // first bit is checked.
        String binary = Integer.toBinaryString(mask);
        if (binary.length() < 32) {
            StringBuffer buf = new StringBuffer();
            for (int i = binary.length() ; i < 32; i++) {
                buf.append("0");
            }
            buf.append(binary);
            binary = buf.toString();
        }
        if(binary.charAt(0)!='1') {
            return -1;
        }
        
        boolean zeros=false;

        for(int i=0;i<binary.length();i++) {
            if (!zeros) {
                if (binary.charAt(i)=='0') {
                    zeros=true;
                }
            }
            else {
                if (binary.charAt(i)=='1') {
                    return -1;
                }
            }
        }
        return mask;
    }
    
}

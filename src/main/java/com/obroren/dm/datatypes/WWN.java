package com.obroren.dm.datatypes;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * WWN class - the basic function of this class is to translate
 * WWN string to a 8 byte array and back, transform a WWN byte array to a string an back. 
 *
 */
public class WWN implements Cloneable {
	
	static public boolean isFormatStrictlyValid(String wwn) {
		
		// Exclude null strings.
		if (wwn == null) {
			return false;
		}
		
		// Exclude 00:00:00:00:00:00:00:00
		if (wwn.trim().equals("00:00:00:00:00:00:00:00")) {
			return false;
		}
		
		// Exclude data like: 0a::1a:2a:3b:4b:6d:7b 
		if (wwn.trim().indexOf("::") != -1) {
			return false;
		}
		
		// This is used to tokenize the individual address octets
		StringTokenizer st = new StringTokenizer(wwn, ":");
		// StringTokenizer merges empty fields, so "::" and leading or trailing colons are checked
		// separately.
		if (st.countTokens() != 8) {
			return false;
		}
		
		// Exclude data like: '0a:1a:2a:3b:4b:6d:7b:' or ':0a:1a:2a:3b:4b:6d:7b:' 
		if (wwn.startsWith(":") || wwn.endsWith(":")) {
			return false;
		}
		
		int i = 0;
		
		while (st.hasMoreTokens()) {
			String nextToken = st.nextToken();
			try {
				
				// Each octet must be exactly two hex digits
				if (nextToken.length() != 2) {
					// Exactly two characters per octet. parseInt would accept "+1" or "-1", and
					// the sign check below catches only the negative case.
					return false;
				}
				
				int int1 = Integer.parseInt(nextToken, 16);
				if (int1 < 0) {
					return false;
				}
			} catch(NumberFormatException nfe) {
				return false;
			}
		}
		
		return true;
	}
    
    /**
     * Byte array containing the wwn
     */
    private byte[] wwn;
    
    /**
     * The constructor
     * @param wwn byte array containing the WWN value
     */
    public WWN( final byte[] wwn )
    {
        if( wwn == null || wwn.length != 8 )
        {
            throw new IllegalArgumentException();
        }
        // The caller's array is stored without a copy. clone is shallow too.
        this.wwn = wwn;
    }
    
    
    public byte[] getWwn() 
    {
        return wwn;
    }
    
    
    /**
     * Converts string containing WWN representation to WWN object instance
     * @param str WWN representation String to convert to WWN object instance
     * @return WWN object instance built from the given WWN String representation
     */
    public static WWN fromString( final String str ) {
        // The length floor of 15 is only a quick screen. stringToByteArray still requires exactly
        // 8 tokens.
        if (str==null || str.length()<15) {
            throw new IllegalArgumentException();
        }
        return new WWN( 
                StringUtil.stringToByteArray(
                        str, ":", 8, 16 ) );
    }
    
    /**
     * Returns string representation of the WWN containing object
     * @return string representation of the WWN containing object
     */
    @Override
    public String toString() {
    	String wwnStr = StringUtil.byteArrayToString( this.wwn, ':', 16 );
    	// An all-zero WWN prints as an empty string. Use toString(boolean) to get the literal
    	// zeros. The flag's value is ignored.
    	if (wwnStr.equals("00:00:00:00:00:00:00:00")) {
    		wwnStr = "";
    	}

        return wwnStr;
    }

    public String toString( final boolean sep) {
        return StringUtil.byteArrayToString( this.wwn, ':', 16 );
    }
    
    @Override
    public boolean equals( final Object obj ) {
        if( !( obj instanceof WWN ) ) {
            return false;
        }
        return Arrays.equals( this.wwn, ( ( WWN )obj ).getWwn() );
    }
    
    @Override
    public int hashCode() {
        int wwnHash = this.wwn[0];
        for (int idx=1; idx<8; idx++) {
            wwnHash ^= this.wwn[idx];
        }
        return wwnHash;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}

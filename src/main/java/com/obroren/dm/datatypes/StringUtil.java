package com.obroren.dm.datatypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * StringUtil class - the basic function of this class is to 
 * transform a byte array to a string and back
 *
 */
public class StringUtil
{
    /**
     * Converts string to a byte array
     * @param str String to convert
     * @param delim Separator
     * @param length Required length of the resulting byte array
     * @param base Base to use when transforming string representation of a number to a byte 
     * @return Converted byte array
     */
    public static byte[] stringToByteArray(
            final String str, final String delim, final int length, final int base )
    {
        // length 0 is rejected. Any other token count that does not match throws
        // IllegalArgumentException.
        if( length == 0 )
        {
            throw new IllegalArgumentException();
        }
        byte[] ip_byte_array = stringToByteArray( str, delim, base );
        if( ip_byte_array.length != length )
        {
            throw new IllegalArgumentException();
        }
        return ip_byte_array;
    }
    
    /**
     * Converts string to a byte array
     * @param str String to convert
     * @param delim Separator
     * @param base Base to use when transforming string representation of a number to a byte 
     * @return Converted byte array
     */
    public static byte[] stringToByteArray( final String str, final String delim, final int base )
    {
        if( str == null || delim == null || base < 0 )
        {
            throw new IllegalArgumentException();
        }
        
        // Consecutive delimiters are merged by StringTokenizer, so "1..2" yields 2 tokens.
        StringTokenizer st = new StringTokenizer( str, delim );
        int tokenCounter = 0;
        List ip_numbers = new ArrayList();
        // count the number of the numbers, and transform to int
        while( st.hasMoreTokens() )
        {
            final String token = st.nextToken();
            // Each token is parsed in the given base and then cast to a byte, so values over 255
            // wrap: 256 becomes 0. Bad digits throw NumberFormatException.
            final int ip_number = Integer.valueOf( token, base ).intValue();
            ip_numbers.add( new Integer( ip_number ) );
            ++tokenCounter;
        }
        final byte[] ip_byte_array = new byte[ ip_numbers.size() ];
        int idx = 0;
        for( final Iterator iterator = ip_numbers.iterator(); iterator.hasNext(); )
        {
            final int ip_number = ( ( Integer )iterator.next() ).intValue();
            ip_byte_array[ idx++ ] = ( byte )ip_number;
        }
        
        return ip_byte_array;
    }
    
    /**
     * Converts byte array to string
     * @param byteArray Byte array to convert
     * @param base Base to use when transforming bytes to string representation of numbers
     * @return Converted string
     */
    public static String byteArrayToString( 
            final byte[] byteArray, final int base )
    {
        return byteArrayToString( byteArray, ' ', base, false );
    }
    
    /**
     * Converts byte array to string
     * @param byteArray Byte array to convert
     * @param delim Separator to use
     * @param base Base to use when transforming bytes to string representation of numbers
     * @return Converted string
     */
    public static String byteArrayToString( 
            final byte[] byteArray, final char delim, final int base )
    {
        return byteArrayToString( byteArray, delim, base, true );
    }
    
    /**
     * Converts byte array to string
     * @param byteArray Byte array to convert
     * @param delim Separator to use
     * @param base Base to use when transforming bytes to string representation of numbers
     * @param includeDelimiter True if the separator should appear between the bytes 
     * @return Converted string
     */
    private static String byteArrayToString( 
            final byte[] byteArray, final char delim, final int base, final boolean includeDelimiter )
    {
        StringBuffer sb    = new StringBuffer();
        if( byteArray == null || base < 0 )
        {
            throw new IllegalArgumentException();
        }
        
        final int last     = byteArray.length - 1;
        
        // Translate byte array to string
        for( int i=0; i < byteArray.length; i++ )
        {
           // Masking with 0xFF reads the byte as unsigned, so (byte)-1 prints as 255 or ff rather
           // than -1.
           final int item     = byteArray[i] & 0xFF;
           final String itemS = Integer.toString( item, base );

           // pad single hex digits to two characters
           if (itemS.length()==1 && base==16) {
                sb.append("0");
           }
           sb.append( itemS );
           if( i != last && includeDelimiter )
           {
               sb.append( delim );
           }
        }
        
        return sb.toString();
    }
    
    public static String collectionToString( 
            final String prefix, final Collection coll )
    {
        StringBuffer buffer = new StringBuffer();
        if( prefix != null )
        {
            buffer.append( prefix );
        }
        buffer.append( "\n" );
        for( final Iterator iterator = coll.iterator(); iterator.hasNext();  )
        {
            buffer.append( iterator.next() ).append( "\n" );
        }
        return buffer.toString();
    }
    public static boolean toBooleanValue(String value) {
        // Unlike ObrorenBoolean, this accepts only "true" (ignoring case), and null gives false.
        return Boolean.valueOf(value).booleanValue();
    }
    
}

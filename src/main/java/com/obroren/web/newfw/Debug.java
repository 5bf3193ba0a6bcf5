/*
 * Static helpers that send debug text, hex dumps, exception traces and timestamped task markers to
 * a shared logger. The text and task helpers go through print(String), which adds a fixed prefix
 * and logs at debug level.
 */
package com.obroren.web.newfw;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;
import java.util.Date;

/**
 * Debugging facility.
 *
 *
 */

public class Debug implements Serializable 
{
    public static boolean debug = false;

    //
    // Logger for debug output
    //
    public static Logger logger   = WTLoggerFactory.getLogger( Debug.class );


    /**
     * Writes the low digits*4 bits of val as uppercase hex, most significant nibble first and
     * zero-padded. hexPrint(255, 4) gives "00FF", and the byte -1 with 2 digits gives "FF" because
     * each nibble is masked with 15.
     */
    public static String hexPrint( int val, int digits )
    {
        // print digits in hex
        String numString = new String( "0123456789ABCDEF" );
        StringBuffer sval = new StringBuffer();
        for ( int i= digits - 1; i >= 0; i-- )
        {
            sval.append( numString.charAt( (val >> ( i*4 )) & 15 ) );
        }
        return sval.toString();
    }

    public static void print( byte[] buffer )
    {
        printBuffer( buffer, buffer.length );
    }

    public static void print( Object o )
    {
        print( o.toString() );
    }

    public static void print( String s )
    {
        logger.debug( "[FabricWatch]{0}", new Object[] {s} );
    }

    public static void print( String name, byte[] buffer )
    {
        print( name );
        printBuffer( buffer );
    }

    public static void printBuffer( byte[] buffer )
    {
        printBuffer( buffer, buffer.length );
    }

    /**
     * Logs the first size bytes of buffer as a hex dump, 16 per row. Each row starts with its
     * offset in 8 hex digits and ends with a bracketed text column. size must not exceed
     * buffer.length.
     */
    public static void printBuffer( byte[] buffer, int size )
    {
        int i;
        StringBuffer s = new StringBuffer();
        StringBuffer st = new StringBuffer( "                " );
        s.append( "; 00000000: " );
        for ( i =0; i < size; i++ )
        {
            // At each row boundary, the previous row's text column is flushed and reset to spaces
            // before the next offset is written.
            if ( i%16 == 0 && i != 0 )
            {
                s.append( "[" + st + "]\n" );
                s.append( "; " );
                s.append( hexPrint( i,8 ) );
                s.append( ": " );
                for ( int j=0; j < 16; j++ )
                    st.setCharAt( j, ' ' );
            }
            s.append( hexPrint( buffer[i], 2 ) );
            s.append( " " );
            // Control bytes below 32, and negative bytes (128 to 255 unsigned), appear as '.' in
            // the text column.
            if ( buffer[i] >= 32 && buffer[i] <= 127 )
            {
                st.setCharAt( i%16,  (char)buffer[i] );
            }
            else
                st.setCharAt( i%16, '.' );
        }
        // Pad the last line so the character column lines up
        if ( size%16 != 0 || size == 0 )
            for ( i = 0; i < ( 16-size%16 ); i++ )
                s.append( "   " );
        s.append( "[" + st + "]" );
        logger.debug( s.toString() );
    }


    public static void printTrace( Throwable ex )
    {
        // Exceptions are logged at error level with their stack trace; other throwables are logged
        // only as their toString at debug level.
        if (ex instanceof Exception ) {
            logger.error( "Error:", ex );
        } else {
            logger.debug( ex.toString() );
        }
    }

    public static void traceTask( Object task )
    {
        print( "[Task] " + task + " [trace at " + new Date( System.currentTimeMillis() ) + "]");
    }

    public static void startTask( Object task )
    {
        print( "[Start Task] " + task + " [started at " + new Date( System.currentTimeMillis() ) + "]");
    }

    public static void endTask( Object task )
    {
        print( "[End Task] " + task + " [ended at " + new Date( System.currentTimeMillis() ) + "]");
    }

    /**
    * Sets the debug flag of the Debug class
    *
    * @param value    The new debug value
    */
    public static void setDebug( boolean value )
    {
        Debug.debug = value;
    }


}

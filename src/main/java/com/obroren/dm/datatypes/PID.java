/*
 * Holds a three-byte value, built from a hex string or an int. It exposes each byte as an unsigned
 * number from 0 to 255 named domain, area and port.
 */
package com.obroren.dm.datatypes;

import java.util.Arrays;

public class PID {
    private byte[] pid;
    
    public PID( final byte[] pid )
    {
        if( pid == null || pid.length != 3 )
        {
            throw new IllegalArgumentException();
        }
        this.setPid( pid );
    }
    
    public static PID fromString( final String pidString ) 
    {
        if( pidString == null )
        {
            throw new IllegalArgumentException( pidString );
        }
        byte[] pid = new byte[3];
        // The string is read as hex, so "010203" gives 0x010203, which fromInteger splits into
        // bytes 1, 2 and 3. Non-hex text throws NumberFormatException.
        final int int_pid = Integer.parseInt( pidString, 16 );
        return PID.fromInteger( int_pid ); 
    }

    public static PID fromInteger(int pid_as_value)
    {
        byte[] pid = new byte[3];
        // Only the low 24 bits are kept, so 0x1010203 also gives 1, 2, 3.
        pid[2] = ( byte )( pid_as_value & 0xFF );
        pid[1] = ( byte )( ( pid_as_value >> 8 ) & 0xFF );
        pid[0] = ( byte )( ( pid_as_value >> 16 ) & 0xFF );
        return new PID( pid );
    }

    public byte[] getPid() 
    {
        return pid;
    }

    public void setPid(byte[] pid) 
    {
        if( pid == null || pid.length != 3 )
        {
            throw new IllegalArgumentException();
        }
        this.pid = pid;
    }

    public int getDomain() 
    {
        // Masking with 0xFF turns a stored byte of -1 into 255.
        return pid[0] & 0xFF;
    }

    public int getArea() 
    {
        return pid[1] & 0xFF;
    }

    public int getPort() 
    {
        return pid[2] & 0xFF;
    }

    @Override
    public String toString() 
    {
        // Each byte is written as two hex digits with no separator, so bytes 1, 2, 3 give
        // "010203".
        return StringUtil.byteArrayToString( this.pid, 16 );
    }
    
    @Override
    public boolean equals( final Object obj ) 
    {
        if( !( obj instanceof PID ) ) 
        {
            return false;
        }
        return Arrays.equals( this.pid, (( PID )obj).getPid() );
    }

    @Override
    public int hashCode() 
    {
        return this.pid[0] ^ this.pid[1] ^ this.pid[2];
    }
}

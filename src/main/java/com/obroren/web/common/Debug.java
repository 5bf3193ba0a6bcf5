/*
 * Static logging helpers that send text, objects and hex dumps to a shared logger at debug level,
 * and exceptions at error level. printBuffer renders bytes as a dump of 16 per row. Each row
 * starts with an eight-digit hex offset and ends with its printable characters in brackets. The
 * public debug flag is only stored here; DebugHelper flips it.
 */
package com.obroren.web.common;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;

/** Debugging routines.
    All the routines are static. **/
public class Debug implements Serializable
{
    static public boolean debug = false;
    public static Logger logger = WTLoggerFactory.getLogger(Debug.class);

    // Useful routine to print out a number in hex notation
    static public String hexPrint(int b, int len)
    {
        // Emits the low len hex digits of b, most significant first, so hexPrint(300, 4) gives
        // "012C", and a byte of -1 with len 2 gives "FF" despite sign extension.
        String hexDigits = new String("0123456789ABCDEF");
        StringBuffer out = new StringBuffer();
        int sh = len - 1;

        while (sh >= 0)
        {
            out.append(hexDigits.charAt((b >> (sh * 4)) & 0xF));
            sh--;
        }
        return out.toString();
    }

    static public void print(byte [] buf)
    {
        printBuffer(buf, buf.length);
    }

    static public void print(Object obj)
    {
        Debug.print(obj.toString());
    }

    static public void print(String objStr)
    {
        logger.debug("[Common]:{0}", new Object[] { objStr });
    }

    static public void print(String intro, byte [] buf)
    {
        print(intro);
        printBuffer(buf);
    }

    static public void printBuffer(byte [] buf)
    {
        printBuffer(buf, buf.length);
    }

    static public void printBuffer(byte [] buf, int len)
    {
        StringBuffer outbuf = new StringBuffer();
        StringBuffer tmpbuf = new StringBuffer("                ");

        outbuf.append("; 00000000: ");

        for (int i = 0; i < len; i++)
        {
            if ((i % 16 == 0) && (i != 0))
            {
                // Print out the ascii rep
                outbuf.append("[" + tmpbuf + "]\n");
                outbuf.append("; ");
                outbuf.append(hexPrint(i, 8));
                outbuf.append(": ");
                for (int j = 0; j < 16; j++)
                {
                    tmpbuf.setCharAt(j, ' ');
                }
            }

            outbuf.append(hexPrint(buf[i], 2));
            outbuf.append(" ");

            // Bytes are signed, so values 128 to 255 arrive negative and are also shown as '.'.
            if ((buf[i] < 32) || (buf[i] > 127))
            {
                tmpbuf.setCharAt(i % 16, '.'); // non-print char
            } else {
                tmpbuf.setCharAt(i % 16, (char)buf[i]);
            }
        }

        // A short last row is padded with three spaces per missing byte so its ASCII column lines
        // up; 20 bytes get 12 pads, and an empty buffer gets 16 pads and an empty column.
        if ((len % 16 != 0) || (len == 0))
        {
            // pad out the end
            for (int i = 0; i < (16 - (len % 16)); i++)
            {
                outbuf.append("   ");
            }
        }

        // And print out the last part of the ascii
        outbuf.append("[" + tmpbuf + "]");

        logger.debug(outbuf.toString(), new Object[0]);
    }

    static public void printTrace(Throwable e)
    {
        if (e instanceof Exception)
        {
            logger.error("Error:", e, new Object[0]);
        }
        else
        {
            logger.debug(e.toString(), new Object[0]);
        }
    }

    static public void setDebug(boolean _debug)
    {
        debug = _debug;
    }
}

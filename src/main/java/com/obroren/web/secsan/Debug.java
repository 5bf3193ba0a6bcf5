package com.obroren.web.secsan;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;

/** Debugging routines of the Secure SAN module.
    All the routines are static. **/
public class Debug implements Serializable
{
    static public boolean debug = false;
    public static Logger logger = WTLoggerFactory.getLogger(Debug.class);

    static public void print(Object obj)
    {
        Debug.print(obj.toString());
    }

    static public void print(String objStr)
    {
        logger.debug("[SecureSAN]:{0}", new Object[] { objStr });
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

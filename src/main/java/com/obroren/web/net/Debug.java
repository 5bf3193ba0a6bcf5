/*
 * Static debug logging helpers. print(module, value) logs only for modules switched on in the
 * modules map, while the other print overloads always log at debug level. printBuffer writes a hex
 * dump with an ASCII column, using hexPrint for offsets and byte values. All state is static, so
 * the instance timestamp accessors affect every caller.
 */
package com.obroren.web.net;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Debug implements Serializable
{
	// Debug flags
	static public Logger logger = WTLoggerFactory.getLogger(Debug.class);
	public static boolean debug = false;
	/**
	 * Maps a module name to its switch. A module with no entry counts as disabled.
	 */
	public static Map<String, Boolean> modules = new HashMap<String, Boolean>();
	public static final String HTTP_TRANSPORT_MODULE = "HTTP";
	public static final String COMMUNICATION = "Communication";
	private static boolean logTimeStamp = true;
	/**
	 * This formatter is used only inside the synchronized print(module, value), which keeps the
	 * shared instance to one thread at a time.
	 */
	private static final SimpleDateFormat TIMESTAMP = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]");

	/**
	 * A null argument throws. Modules that are missing or set to false log nothing. Otherwise the
	 * line is "[module]", then the bracketed time and date when timestamps are on, then a space
	 * and the message.
	 */
	public static synchronized void print(String module, String value)
	{
		if (module == null || value == null)
			throw new IllegalArgumentException("module=" + module
					+ "message=" + value);

		Boolean status = modules.get(module);
		if (status == null)
			return;

		status = status.booleanValue();

		if (status == true)
		{
			StringBuilder buffer = new StringBuilder();
			buffer.append("[").append(module).append("]");
			if (logTimeStamp)
			{
				buffer.append(TIMESTAMP.format(new Date(System.currentTimeMillis())));
			}
			buffer.append(" ").append(value);
			logger.debug(buffer.toString());
			buffer = null;
		}
	}

	public static synchronized void setDebug(String module, boolean status)
	{
		if (module == null)
			throw new IllegalArgumentException("Null Module");

		modules.put(module, new Boolean(status));
	}

	public static boolean isModuleEnabled(String module)
	{
		Boolean status = modules.get(module);
		if (status == null)
			return false;

		return (status).booleanValue();
	}

	/**
	 * The second argument counts hex digits, each taken from a 4-bit shift. For example,
	 * hexPrint(0x1F, 2) gives "1F". A byte of -1 widens to all ones, and its two low digits give
	 * "FF".
	 */
	final static public String hexPrint(int value, int bytes)
	{
		String hexPool = new String("0123456789ABCDEF");
		StringBuffer str = new StringBuffer();

		for (int i = bytes - 1; i >= 0; i--)
		{
			str.append(hexPool.charAt((value >> i * 4) & 0xf));
		}
		return str.toString();
	}

	public static void print(byte[] in)
	{
		printBuffer(in, in.length);
	}

	public static void print(Object value)
	{
		print(value.toString());
	}

	public static void print(String str)
	{
		logger.debug("[Net]:{0}", str);
	}

	public static void print(String str, byte[] in)
	{
		print(str);
		printBuffer(in);
	}

	public static void printBuffer(byte[] in)
	{
		printBuffer(in, in.length);
	}

	/**
	 * Each line is "; " and an 8-digit offset, then up to 16 hex byte pairs and a bracketed ASCII
	 * column. A line is flushed only when the next one starts, so the final line is finished after
	 * the loop. Bytes are signed, so values of 0x80 and above are negative and print as '.'.
	 */
	public static void printBuffer(byte[] in, int len)
	{
		StringBuffer str = new StringBuffer();
		StringBuffer cstr = new StringBuffer("                ");

		str.append("; 00000000: ");

		for (int i = 0; i < len; i++)
		{
			if (i % 16 == 0 && i != 0)
			{
				str.append("[" + cstr + "]\n");
				str.append("; ");
				str.append(hexPrint(i, 8));
				str.append(": ");

				for (int j = 0; j < 16; j++)
				{
					cstr.setCharAt(j, ' ');
				}
			}
			str.append(hexPrint(in[i], 2));
			str.append(" ");
			if (in[i] >= 0x20 && in[i] <= 0x7f)
			{
				cstr.setCharAt(i % 16, (char) in[i]);
			}
			else
			{
				cstr.setCharAt(i % 16, '.');
			}
		}

		// Pads each missing byte with three spaces so the ASCII column lines up. For example, 20
		// bytes leave 4 on the second line and 12 fills. A length of 0 gives one fully padded line
		// at offset 00000000.
		if (len % 16 != 0 || len == 0)
		{
			int fill = 16 - (len % 16);
			for (int i = 0; i < fill; i++)
			{
				str.append("   ");
			}
		}
		str.append("[" + cstr + "]");
		logger.debug(str.toString());
	}

	/**
	 * Exceptions are logged at error level with their stack trace. Other throwables, such as
	 * Errors, log only their toString at debug level.
	 */
	public static void printTrace(Throwable e)
	{
		if (e instanceof Exception)
			logger.error("Error:", e);
		else
			logger.debug(e.toString());
	}

	public static void setDebug(boolean debug)
	{
		Debug.debug = debug;
	}

	public boolean isLogTimeStamp()
	{
		return logTimeStamp;
	}

	/**
	 * Writes the static flag, so the change applies to all module logging, not just this instance.
	 */
	public void setLogTimeStamp(boolean logTimeStamp)
	{
		Debug.logTimeStamp = logTimeStamp;
	}

}

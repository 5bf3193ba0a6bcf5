package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Parses text responses made of blocks that start with a begin line and end with an end line, with
 * key=value lines between them, into one map per block. It also parses numbers with defaults and
 * formats numbers as short strings with units. The delimiters, the raw response copy and the block
 * counter are static, so every caller shares them. Each parse*InputString call resets the
 * delimiters for its mode and replaces the text that getResponse returns.
 */
public class PerfMonUtil implements PerfConstants
{
	/**
	 * These values are overwritten by every parse*InputString call, so the setters only take
	 * effect until the next such call.
	 */
	private static String beginDelim = "--BEGIN BLADE";
	private static String endDelim = "--END BLADE";
	private static String keyValueDelim = "=";
	private static String blockId = "BLOCK_ID";
	/**
	 * This counter names blocks that have no header id. It is never reset, so the numbers keep
	 * growing across calls.
	 */
	private static int blockCount = 0;

	public static String ARGV = "argv";
	public static String ARGC = "argc"; 
	
	/**
	 * Holds the raw text of the last parse, one line per token. Empty lines are dropped because
	 * StringTokenizer skips empty tokens.
	 */
	private static StringBuffer swResponse;
	
	public static String ifNull(Object obj)
	{
		// A non-null value that is not a String throws ClassCastException.
		return (obj == null) ? "" : (String) obj;
	}
	
	/**
	 * A null or malformed string makes parseInt throw NumberFormatException, and the default is
	 * returned. For example, getInt("1F", 16, 0) gives 31 and getInt("x", 10, 7) gives 7.
	 */
	public static int getInt(String str, int base, int def)
	{
		int i = def;
		
		try { i = Integer.parseInt(str, base); }
		catch (NumberFormatException ne) {
			
			Debug.print("string s = " + str);
			
		}
		return i;
	}
	
	public static boolean getBoolean(String str, boolean def)
	{
		// An unparseable string gives def, and any nonzero number counts as true.
		return (getInt(str, 10, (def) ? 1 : 0) == 0) ? false : true;
	}
	
	/**
	 * Values outside the signed long range also fall back to the default: "ffffffffffffffff" in
	 * base 16 returns def.
	 */
	public static long getLong(String str, int base, long def)
	{
		long l = def;
		
		try { l = Long.parseLong(str,base); } 
		catch(NumberFormatException ne){} 
		
		return l;
	}
	
	public static ArrayList toArrayList(String input, String delim)
	{
		ArrayList list = new ArrayList();
		
		try
		{
			if (input != null)
			{
				// Runs of delimiters produce no empty entries, and a null input gives an empty
				// list.
				StringTokenizer st = new StringTokenizer(input, delim);
			
				while (st.hasMoreTokens()) { list.add(st.nextToken()); }
			}
		} 
		catch (Exception e) {}
		
		return list;
	}
	
	public static void setBeginDelim(String delim) { beginDelim = delim; }

	public static void setEndDelim(String delim) { endDelim = delim; }

	public static void setKeyValueDelim(String delim) { keyValueDelim = delim; }

 
	/**
	 * The first whitespace token is skipped and the rest become the block id. For example,
	 * "--BEGIN BLADE 3" gives argc 2 and the id "BLADE_3". The end line passes through here too,
	 * so its arguments replace the begin line's; a line with no arguments leaves earlier values in
	 * place.
	 */
	private static void parseHeader(Map data, String input)
	{
		int argc = 0;
		ArrayList argv = null;
		StringBuffer sb = null;
		StringTokenizer st = new StringTokenizer(input);
		if (st.hasMoreTokens())
		{
			st.nextToken();
		}
		argc = st.countTokens();
		if (argc > 0)
		{	
			argv = new ArrayList();
			while (st.hasMoreTokens()) 
			{
				argv.add(st.nextToken()); 
			}
			data.put(ARGC,new Integer(argc));
			data.put(ARGV,argv);
			
			sb = new StringBuffer();
			int size = argv.size();
			for (int i = 0; i < size; i++)
			{
				sb.append(argv.get(i));
				if (i != size - 1)
					sb.append("_");
			}
			data.put(blockId,sb.toString());
		}
	}

	/**
	 * The key is the first token, and the value is everything after the first delimiter. So
	 * "A=b=c" gives A -> "b=c", and a line with no delimiter maps the whole line to "".
	 */
	public static void parseKeyValue(Map data, String input, String delim)
	{
		int i = 0;
		StringTokenizer st = new StringTokenizer(input, delim);
		String key = "";
		String value = "";

		if (st.hasMoreTokens()) 
		{	
			key = st.nextToken();
			i = input.indexOf(delim);
			if (i >= 0) {
				value = input.substring(i + 1);
			}
			data.put(key, value);
		}
	}

	/**
	 * Blocks are keyed by their header id, so a later block with the same id replaces an earlier
	 * one. A block with no id is stored as BLOCK_ID_n.
	 */
	public static void parseBuffer(Map output, String input)
	{
		Map data = new HashMap();
		StringTokenizer st = new StringTokenizer(input, "\n\r");

		while (st.hasMoreTokens())
		{
			String str = st.nextToken(); 
			
			if (str.startsWith(beginDelim) || str.startsWith(endDelim))
			{ 
				parseHeader(data, str);
			}
			else
			{
				parseKeyValue(data, str, keyValueDelim);  
			}
		}
		if (output != null) 
		{
			String id = (String) data.get(blockId);
			
			if (id != null) output.put(id, data);
			else 
			{
			    blockCount++;
				output.put(blockId + "_" + String.valueOf(blockCount), data);
			}
		}
	}
	
	public static String getResponse()
	{
		if (swResponse == null) return "";
		return swResponse.toString();
	}
	
	/**
	 * The returned iterator runs over HashMap values, so block order is not kept and blocks with
	 * the same id collapse into one.
	 */
	public static Iterator parseInputString( String input, boolean isBitwiseThread)
	{
		String line = null;
		boolean started = false;
		boolean bepFound = false;
		
		Map blocks = new HashMap();
		StringBuffer sb = new StringBuffer();

		if (isBitwiseThread)
		{
			// The shorter bitwise prefixes also match lines that start with the blade delimiters.
			beginDelim = "--BEGIN";
			endDelim = "--END";
		}
		else 
		{
			beginDelim = "--BEGIN BLADE";
			endDelim = "--END BLADE";
		}
		swResponse = new StringBuffer();
		try
		{
			if (input != null)
			{
				StringTokenizer st = new StringTokenizer(input, "\n\r");
			
				while (st.hasMoreTokens())
				{
					line = st.nextToken();
					swResponse.append(line + "\n");
					
					// Delimiters are detected on trimmed lines here, but parseBuffer checks the
					// untrimmed text.
					if (line.trim().startsWith(beginDelim))
					{
						started = true;
						sb.append(line + "\n");
					}
					else if (line.trim().startsWith(endDelim))
					{
						bepFound = true;
						sb.append(line + "\n");						
						if (started && bepFound)
						{
							parseBuffer(blocks, sb.toString());
							started = false;
							bepFound = false;
							sb.delete(0, sb.length() - 1);
						}
					}
					else 
					{
						
						// Lines outside a block go only into the raw response copy.
						if (started) sb.append(line + "\n");
					}
				}
			}  
		} catch (Exception n) {} 
		return blocks.values().iterator();
	}
	
	/**
	 * Works like parseInputString, but blocks are collected in a list, so order and duplicate ids
	 * are kept.
	 */
	public static Iterator parseOrderedInputString( String input, boolean isBitwiseThread) 
	{ 
		String line = null; 
		boolean started = false; 
		boolean bepFound = false; 
	
		List blocks = new ArrayList(); 
		StringBuffer sb = new StringBuffer(); 
		
		swResponse = new StringBuffer();
		
		if (isBitwiseThread)
		{
			beginDelim = "--BEGIN";
			endDelim = "--END";
		}
		else 
		{
			beginDelim = "--BEGIN BLADE";
			endDelim = "--END BLADE";
		}
		
		try
		{
			if (input != null)
			{
				StringTokenizer st = new StringTokenizer(input, "\n\r");
			
				while (st.hasMoreTokens())
				{
					line = st.nextToken(); 
					swResponse.append(line + "\n");

					if (line.trim().startsWith(beginDelim))
					{ 
						started = true;
						sb.append(line + "\n"); 
					} 
					else if (line.trim().startsWith(endDelim))
					{ 
						bepFound = true;

						sb.append(line + "\n"); 
						if (started && bepFound)
						{ 
							parseOrderedBuffer(blocks, sb.toString()); 
							started = false; 
							bepFound = false;
							sb.delete(0, sb.length() - 1);
						} 
					} 
					else 
					{
						if (started) sb.append(line + "\n");
					}
				} 
			}
		} 
		catch (Exception n) {}  
		
		return blocks.iterator();
	
	}
	
	/**
	 * Parses one block like parseBuffer, but appends the map in order instead of keying it by id.
	 */
	public static void parseOrderedBuffer(List output, String input) 
	{ 
		Map data = new HashMap(); 
		StringTokenizer st = new StringTokenizer(input, "\n\r"); 
		
		while (st.hasMoreTokens()) 
		{ 
			String str = st.nextToken(); 
			if (str.startsWith(beginDelim) || str.startsWith(endDelim)) 
			{ 
				parseHeader(data, str); 
			} 
			else 
			{ 
				parseKeyValue(data, str, keyValueDelim); 
			} 
		} 
		
		if (output != null) { output.add(data); } 
	} 
	
	/**
	 * Scales by powers of 1000 and rounds to one decimal. 1,234,567 gives "1.2M", but 999.96 gives
	 * "1000.0" because the unit is chosen before rounding.
	 */
	public static String convertDoubleToStr(double d){
		 	String ret= "";
		
			if(d >= 1E09){
					d = d/1E09;
					d = Math.round(d*10.0)/10.0;

					ret = d + "G";
			}else if(d >= 1E06){
					d = d/1E06;
					d = Math.round(d*10.0)/10.0;
		
					ret = d + "M";
			}else if (d >= 1000.0){
					d = d/1000.0;
					d = Math.round(d*10.0)/10.0;
		
					ret = d + "K";
			}else{
					d = Math.round(d*10.0)/10.0;
					
					ret = String.valueOf(d);
		 }
		 
		 return ret;
	}
	/**
	 * Uses decimal byte units, not powers of 1024. Values below 1000 get "Bytes" with no space, so
	 * 512 gives "512.0Bytes".
	 */
	public static String convertDoubleToStrInBytes(double d){
		 	String ret= "";
		
			if(d >= 1E09){
					d = d/1E09;
					d = Math.round(d*10.0)/10.0;

					ret = d + "GB";
			}else if(d >= 1E06){
					d = d/1E06;
					d = Math.round(d*10.0)/10.0;
		
					ret = d + "MB";
			}else if (d >= 1000.0){
					d = d/1000.0;
					d = Math.round(d*10.0)/10.0;
		
					ret = d + "KB";
			}else{
					d = Math.round(d*10.0)/10.0;
					
					ret = String.valueOf(d)+"Bytes";
		 }
		 
		 return ret;
	}
}

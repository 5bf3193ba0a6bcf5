package com.obroren.web.zoning.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 *   This class contains helper methods for parsing switch response data.
 *	Following are some of the core features provided by this class: <br>
 *- Raw data parsing metods, which split the response into blocks <br>
 *delimited by begin and end markers. <br>
 *- Utility methods for extracting tokens of data from strings <br>
 *using a variable delimiter. <br>
 *
 * <p><hr>
*/
public class ParseHelper implements ZoneConstants
{
    private static Logger logger = WTLoggerFactory.getLogger(ParseHelper.class);	

   /**
    * Returns the data in between the given start delimeter and the
    * end delimeter.
    * @param data      The string containing data
    * @param start_delim   The starting delimeter
    * @param end_delim     The end delimeter
    * @return              Data in between the acual delimeters
    * @exception   java.lang.IllegalArgumentException
    *                      Delims not found
    *
    */
    public static String getTextBetween(String data, String start_delim,
                                        String end_delim)
        throws IllegalArgumentException
    {
        int start = data.indexOf(start_delim), end = data.indexOf(end_delim);
        
        if (start == -1){
            logger.error("Error parsing:{0} ",new Object[]{data});
            throw new IllegalArgumentException("Delimiter not found: "+
                                               start_delim);
        }else if (end == -1) {
        	logger.error("Error parsing:{0} ",new Object[]{data});
            throw new IllegalArgumentException("Delimiter not found: "+
                                               end_delim);
        }

        // The end marker is searched from the start of the data, so it must come after the start
        // marker or substring throws; only the first pair of markers is used.
        String matchedData = data.substring(start+start_delim.length(), end);

        // Leading newlines are stripped before any CRLF pairs, so for "\n\r\nx" the first loop
        // leaves "\r\nx" and the second loop leaves "x".
        while(matchedData.startsWith("\n")){
            matchedData = matchedData.substring(1);
        }
        while(matchedData.startsWith("\r\n")){
            matchedData = matchedData.substring(2);
        }
        while(matchedData.startsWith("\n\r")){
            matchedData = matchedData.substring(2);
        }
        // Trailing newlines are removed first, so "x\r\n" becomes "x\r"; that lone carriage return
        // matches neither pair loop and is kept.
        while(matchedData.endsWith("\n")){
            matchedData = matchedData.substring(0,matchedData.length()-1);
        }
        while(matchedData.endsWith("\n\r")){
            matchedData = matchedData.substring(0,matchedData.length()-2);
        }
        while(matchedData.endsWith("\r\n")){
            matchedData = matchedData.substring(0,matchedData.length()-2);
        }

        return matchedData;
    }

     /**
    * Returns the data starting at the given delimeter
    * @param data      The string containing data
    * @param delim     The delimeter
    * @return          Trimmed data from the delimeter on
    * @exception   java.lang.IllegalArgumentException
    *                      Delim not found
    *
    */
    public static String getTextAfter(String data, String delim)
        throws IllegalArgumentException
    {
        int end = data.indexOf(delim);

        if (end == -1)
            throw new IllegalArgumentException();

        // The result starts at the delimiter itself, so the delimiter is part of the returned
        // text.
        return data.substring(end).trim();
    }

    /**
    * Returns the data up to the given delimeter
    * @param data      The string containing data
    * @param delim     The end delimeter
    * @return          Data before the delimeter, or all data if the
    *                  delimeter is not found
    *
    */
    public static String getTextUpto(String data, String delim)
        throws IllegalArgumentException
    {
        int end = data.indexOf(delim);

        // When the delimiter is missing, the whole trimmed input is returned and nothing is
        // thrown.
        if (end >= 0)
        {
            return data.substring(0, end).trim();
        }
        else
        {
		 return data.trim();
        }
    }
    
   /**
    * Utility method to format a zone component for output to the CLI.
    * It formats it in the following manner:
    * ZONE.zoneA.card0: 10:00:00:00:c9:30:0d:1b; 10:00:00:00:c9:35:b9:5a;
    * @param name			The component name
    * @param iter		    The iterator object for the component elements
    * @return					The formatted string
    *
    */
    public static String formatZoneComponent(String name, 
    	Iterator iter, char headerChar)
    {
    	StringBuffer sb = new StringBuffer(1024);
    	// new line header char
    	sb.append(headerChar);
    	// The header character is written with no separator before the name, and the name is
    	// followed by one space.
    	sb.append(name+" ");
    	
    	// Elements are joined with ";" only between items, so an empty iterator yields just the
    	// header, the name and two spaces.
    	while(iter.hasNext()){
    		sb.append(iter.next().toString());
    		if(iter.hasNext())
    			sb.append(";");
    	}
    	// append a trailing space
    	sb.append(" ");

    	return sb.toString();
    }
    
    
    
    public static String ifNull(Object o){
    	// Any non-null value is cast to String, so passing another type throws ClassCastException.
    	return (o == null?"":(String)o);
    }
    
    public static int getInt(String val, int radix, int defval){
    	
    	// Null, empty or malformed input returns defval, because parseInt throws
    	// NumberFormatException for all of these.
    	int theval = defval;
    	
    	try{
    		theval = Integer.parseInt(val, radix);
    	}catch(NumberFormatException nfe){}
    	
    	return theval;
    	
    }
    
    public static long getLong(String val, int radix, long defval){
    	
    	long theval = defval;
    	
    	try{
    		theval = Long.parseLong(val, radix);
    	}catch(NumberFormatException nfe){}
    	
    	return theval;
    	
    }
     
    public static ArrayList toArrayList(String data, String delim){
    	
    	ArrayList l = new ArrayList();
    	
    	// A null data value, and any exception while tokenizing, give an empty list instead of an
    	// error.
    	try{
    		if(data != null){
    			StringTokenizer st = new StringTokenizer(data, delim);
    			
    			while(st.hasMoreTokens()){
    				l.add(st.nextToken());
    			}
    		}
    	}catch(Exception e){}
    	
    	return l;
    	
    }
    
    /**
     * These delimiters are static and shared by every caller, so a change here affects all later
     * parsing until the reset methods run.
     */
    public static void setBeginDelim(String delim){
    	beginDelim = delim;
    }
    
    public static void resetBeginDelim(){
    	beginDelim="--BEGIN";
    }
    
    public static void setEndDelim(String delim){
    	endDelim = delim;
    }
    
    public static void resetEndDelim(){
    	endDelim="--END";
    }
    
    public static void setKeyValueDelim(String delim){
    	keyValueDelim = delim;
    }
    
    
    private static void parseHeader(Map blockMap, String line){
		
    	// The first token is the marker itself, so for "--BEGIN ZONE z1" argc is 2, argv is [ZONE,
    	// z1] and the block id is "ZONE_z1".
    	int argc = 0;
    	ArrayList argv = null;
    	StringTokenizer st = new StringTokenizer(line);

    	// discard the first token
    	if(st.hasMoreTokens())
    		st.nextToken();
    	
    	// check if more elements are there
    	argc = st.countTokens();
    	if(argc>0){
    		argv = new ArrayList();
    		while(st.hasMoreTokens()){
    			String s = st.nextToken();
    			argv.add(s);
    		}
    		blockMap.put(ARGC, new Integer(argc));
    		blockMap.put(ARGV, argv);
    		
    
    	    StringBuffer blockID = new StringBuffer();
    		int size = argv.size();
    		for(int j=0; j < size; j++){
    			blockID.append(argv.get(j));
    			if(j != (size-1))
    				blockID.append("_");
    		}
    		
    		// The block id is stored under the key "BLOCK_ID", so a key-value line with that same
    		// key overwrites it, or is overwritten, depending on order.
    		blockMap.put(blockId, blockID.toString());
    	}
    }
    
    public static void parseKeyValue(Map blockMap, String line, String delim){
    	// stores the key value pair 
    	String key = "";
    	String value = "";
    	StringTokenizer st = new StringTokenizer(line, delim);

    	if(st.hasMoreTokens()){
    		key = st.nextToken().trim();
    		// The value starts right after the first delimiter character and keeps everything
    		// after it, including later delimiters and spaces; the line "a=b=c" stores "b=c" under
    		// the key "a".
    		int i = line.indexOf(delim);
    		if(i >= 0)
    			value = line.substring(i+1);
    		// A line with no delimiter is stored as a key with an empty value, and a repeated key
    		// keeps only its last value.
    		blockMap.put(key, value);
    	}
    }
    
    public static void parseBuffer(Map all, String data){
		String line = null;
    	StringTokenizer st = null;
    	
    	Map blockMap = new HashMap();
    	st = new StringTokenizer(data, "\n\r");
    	
    	while(st.hasMoreTokens()){
    		line = st.nextToken();

    		// Both the begin and the end line go through parseHeader, so the end line's tokens
    		// replace argc, argv and the block id taken from the begin line.
    		if(line.trim().startsWith(beginDelim)||line.trim().startsWith(endDelim)){
    			parseHeader(blockMap, line);
    			continue;
    		}else{
    			parseKeyValue(blockMap, line, keyValueDelim);
    		
    		}

    	} // end while
    	
    	
    	if(all != null){
    		String in = (String)blockMap.get(blockId);
    		if (in != null){
    			// Blocks with the same id overwrite each other in the result map.
    			all.put(in, blockMap);
    		}
    		else {
    			// Blocks without an id get a key from a static counter that is never reset, such
    			// as "BLOCK_ID_3"; the number keeps rising across every call.
    			all.put(blockId+"_"+String.valueOf(++blockCount), blockMap);
    		}
    	}
    }
     
    public static String getResponse(){
    	return swResponse == null ? "" : swResponse.toString();
    }
    
    public static Iterator parseInputString(String rawData)
    {
    	StringTokenizer input = null;
    	StringBuffer sb = null;
    	String GBKFilter = null;
    	boolean startBlock = false;
    	boolean endBlock = false;
    	
    	HashMap all = new HashMap();
    	
    	sb = new StringBuffer();
    	
    	// clear previous response
    	swResponse = new StringBuffer();
    	
    	try{
    		if (rawData != null) {
    			input = new StringTokenizer(rawData, "\n\r");
    			
    			while( input.hasMoreTokens() ){
    				GBKFilter = input.nextToken();
    				
    				swResponse.append(GBKFilter+"\n");
    				
					// Lines are trimmed before the marker check, and parseBuffer also trims
					// before its own check, so an indented marker line is read as a marker
					// there too.
					if(GBKFilter.trim().startsWith(beginDelim)){
	    				// found a begin
    					startBlock = true;
    					sb.append(GBKFilter+"\n");
						continue;
	    			} 
    				
					if(GBKFilter.trim().startsWith(endDelim)){
    					// found end
	    				endBlock = true;
	    				sb.append(GBKFilter+"\n");

	    				if((startBlock == true) && (endBlock == true)){
	    					parseBuffer(all, sb.toString());
	    					startBlock = false;
	    					endBlock = false;
							// Deleting only up to length-1 leaves the last character, a newline,
							// at the front of the next block; the tokenizer in parseBuffer skips
							// it.
							sb.delete(0, sb.length() - 1);
	    				}
	    				continue;
	    			}
    				
    				// only append data
    				if(startBlock == true)
    					sb.append(GBKFilter+"\n");
    			}
    		}
    	}catch(Exception e1){}
    	   	
    	// The blocks come back in no particular order, because they are held in a HashMap; use
    	// parseOrderedInputString when order matters.
    	return all.values().iterator();
    	
    }//end parseInputString
    
    
    public static Iterator parseOrderedInputString(String rawData)
    {
    	StringTokenizer input = null;
    	StringBuffer sb = null;
    	String GBKFilter = null;
    	boolean startBlock = false;
    	boolean endBlock = false;
    	
    	ArrayList all = new ArrayList();
    	
    	sb = new StringBuffer();
    	
    	// clear previous response
    	swResponse = new StringBuffer();
    	
    	try{
    		if (rawData != null) {
    			input = new StringTokenizer(rawData, "\n\r");
    			
    			while( input.hasMoreTokens() ){
    				GBKFilter = input.nextToken();
    			
    				swResponse.append(GBKFilter+"\n");
    				
    				if(GBKFilter.trim().startsWith(beginDelim)){
	    				// found a begin
    					startBlock = true;
    					sb.append(GBKFilter+"\n");
						continue;
	    			} 
    				
    				if(GBKFilter.trim().startsWith(endDelim)){
    					// found end
	    				endBlock = true;
	    				sb.append(GBKFilter+"\n");

	    				if(startBlock == true
	    				   && endBlock == true)
	    				{
	    					// Blocks are added in the order they appear, with no key, so blocks
	    					// with the same id are all kept.
	    					parseOrderedBuffer(all, sb.toString());
	    					startBlock = false;
	    					endBlock = false;
							sb.delete(0, sb.length() - 1);
	    				}
	    				continue;
	    			}

        				// only append data
    				if(startBlock == true)
    					sb.append(GBKFilter+"\n");
    			}
    		}
    	}catch(Exception e1){}
     	
    	return all.iterator();
    	
    }//end parseOrderedInputString
    
    public static void parseOrderedBuffer(List all, String data){
		String line = null;
    	StringTokenizer st = null;
    	
    	Map blockMap = new HashMap();
    	st = new StringTokenizer(data, "\n\r");
    	
    	while(st.hasMoreTokens()){
    		line = st.nextToken();

    		if(line.trim().startsWith(beginDelim)||line.trim().startsWith(endDelim)){
    			parseHeader(blockMap, line);
    			continue;
    		}else{
    			parseKeyValue(blockMap, line, keyValueDelim);
    		
    		}

    	} // end while
    	
    	
    	if(all != null){
    		all.add(blockMap);
    	}
    }
    
    // begin  blocks end delimeters
    private static String beginDelim = "--BEGIN";
    private static String endDelim = "--END";
    private static String keyValueDelim = "=";
    
    // standard keys
    private static String blockId = "BLOCK_ID";
    private static int blockCount = 0;
    
    // and agruments array for block id
    public static String ARGV = "argv";
    public static String ARGC = "argc";

    // switch response buffer
    private static StringBuffer swResponse;
   
}

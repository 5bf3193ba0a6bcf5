/*
 * Static helpers that check form input such as passwords, IP addresses and switch names, and that
 * convert strings and map entries to numbers or booleans with fallback values. They also turn text
 * responses from the switch into maps. The parsers gather each run of lines from a begin-marker
 * line to an end-marker line and pass it to parseBuffer, which sends marker lines to parseHeader
 * and all other lines to parseKeyValue, filling one HashMap per block. The markers, the block
 * counter and the captured response text are static and shared, so the setters affect every later
 * parse, and getResponse holds only the latest parse or raw read.
 */
package com.obroren.web.common;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class SwitchUtil implements SwitchConstantsIf {

	private static Logger logger = WTLoggerFactory.getLogger(SwitchUtil.class);
    
    /**
     * Markers are matched as line prefixes after trimming; the setters below replace them for
     * every later parse in the JVM.
     */
    private static String beginDelim = "--BEGIN";
    private static String endDelim = "--END";
    private static String keyValueDelim = "=";
    private static String blockId = "BLOCK_ID";
    /**
     * Incremented for each parsed block and never reset, so block keys such as BLOCK_ID_1 and
     * BLOCK_ID_2 keep counting up across separate parse calls.
     */
    private static int blockCount = 0;

     /**
      * Each parse or doRawGet call replaces this with a fresh buffer and fills it with every line
      * read, inside or outside blocks; it stays null until the first such call, and getResponse
      * turns that null into "".
      */
     private static StringBuffer swResponse = null; 

    
    /**
     * Only the trimmed length is checked: "abcd1234" passes, while "  abc  " and null fail.
     */
    public static boolean isValidPassword (String data) {
        return (data != null && data.trim().length() >= 8);
    }
    
    /**
     * getInt yields 0 for text it can't parse, so isNumber decides which strings count; since
     * isNumber rejects signs, negative values fail. With 0..255, "255" passes while "256" and "-1"
     * fail.
     */
    public static boolean isValidRange(String data , int min, int max) {
        int value = getInt(data);
        return (isNumber(data) && value >= min && value <= max);
    }
    
    
    public static boolean isValidIpAddress (String ip) {
        if (ip != null && ip.trim().length() <= 15) {
            // StringTokenizer silently drops empty tokens, so leading, trailing or doubled dots
            // must be rejected here; otherwise "1..2.3.4" would tokenize into four valid parts.
            if (ip.startsWith(".") || ip.endsWith(".")) {
                return false;
            }
            if (ip.indexOf("..") != -1) {
                return false;                
            }
            StringTokenizer tokenizer = new StringTokenizer (ip, ".");
            if (tokenizer.countTokens()  != 4) {
                return false;
            }
            while (tokenizer.hasMoreTokens()) {
                if (!isValidRange(tokenizer.nextToken(), 0, 255)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Keeps only characters for which Character.isLetterOrDigit is true, which includes non-ASCII
     * letters; "a-b_1 2" becomes "ab12", and null becomes "".
     */
    public static String getValidChars(String s){
    	StringBuffer sb = null;
    	try {
    		if(s != null) {
    			sb = new StringBuffer();
    			for(int i=0; i<s.length(); i++) {
    				if(Character.isLetterOrDigit(s.charAt(i)))
    					sb.append(s.charAt(i));
    			}
    		}
    	}catch (Exception e){	
    	}
    	return (sb!=null)?sb.toString():"";
    }
        
    public static boolean isValidSwitchName(String ipt, int t) {
        
        // Every value of t gives a limit of 30 characters here, so names of 1 to 30 characters
        // pass the length check.
        int maxLimit = 0;  
        if (t == 66 || t == 92 || t == 64
            || t == 71 || t == 70
            || t == 73 || t == 72 
            || t == 75 || t == 86
            || t == 87) {
            maxLimit = 30;
        } else {
            maxLimit = 30;
        }
        
        
        if (ipt == null || ipt.length() == 0 || ipt.length() > maxLimit) {
            return false;
        }
        // The first character must be an ASCII letter; later ones may be ASCII letters, digits,
        // '_' or '-'. "sw_01" passes, while "1sw" and "sw.01" fail.
        for (int i = 0; i < ipt.length(); i ++) {
            if (i == 0) {
                if ((ipt.charAt(i) >= 'A' && ipt.charAt(i) <= 'Z') || (ipt.charAt(i) >= 'a' && ipt.charAt(i) <= 'z')) {
                    continue;
                } else {
                    return false;
                }
            } else {
                if ((ipt.charAt(i) >= '0' && ipt.charAt(i) <= '9') 
                    ||  (ipt.charAt(i) >= 'A' && ipt.charAt(i) <= 'Z')
                    ||  (ipt.charAt(i) >= 'a' && ipt.charAt(i) <= 'z')
                    ||  (ipt.charAt(i) == '_')
                    ||  (ipt.charAt(i) == '-')
                    ) {
                    continue;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when every character is a digit; "" and null are not numbers. Signs, spaces and dots
     * are rejected.
     */
    public static boolean isNumber(String data) {
        int i = 0; 
        while (data != null && i < data.length() && Character.isDigit(data.charAt(i))) {
            i++; 
        } 
        return (data != null && data.length() > 0 && i == data.length());
    }
    
    /**
     * Any non-null input is converted with toString.
     */
    public static String ifNull(Object ip) {
        return (ip == null) ? "" : ip.toString();
    }
    
    /**
     * Unlike isNumber, this accepts a leading sign; null and unparseable text yield 0, which looks
     * the same as a real zero.
     */
    public static int getInt(String value) {
        int retval = 0;
        try {
            retval = Integer.valueOf(value).intValue();
        } catch (NumberFormatException e) {
        }
        return retval;
    }
       
    /**
     * Tokens are split on any character in delim and empty tokens are dropped, so "a,,b" with ","
     * gives [a, b]; null data gives an empty list. Exceptions are logged, and whatever was
     * collected so far is returned.
     */
    public static ArrayList toArrayList (String data, String delim) {
        ArrayList retval;
        StringTokenizer tokenizer = null;
        final ArrayList list = new ArrayList();
        retval = list;
        try {
            if (data != null) {
                tokenizer = new StringTokenizer(data, delim);
                while (tokenizer.hasMoreTokens()) {
                    list.add(tokenizer.nextToken());
                }
            }
        } catch (Exception e) {
            Debug.print("Exception in tokenize of [" + data + "] :" + e.getMessage());
        }
        return retval;
    }

	
	public static void setBeginDelim (String s) {
	    beginDelim = s;
	}

	
	public static void setEndDelim (String s) {
	    endDelim = s;
	}

	
	public static void setKeyValueDelim (String s) {
	    keyValueDelim = s;
	}

	
	/**
	 * Returns the text captured by the most recent parse or doRawGet, each line ending in "\n", or
	 * "" if none has run.
	 */
	public static String getResponse() {
	
	   return swResponse == null ? "" : swResponse.toString(); 
	}

	
	/**
	 * Splits the line on whitespace and stores the tokens after the marker three ways: argc holds
	 * their count, argv the list, and BLOCK_ID the tokens joined with "_". "--BEGIN GET_RESPONSE"
	 * gives argc 1 and BLOCK_ID "GET_RESPONSE"; a bare "--END" adds nothing, so the id from the
	 * begin line survives.
	 */
	public static void parseHeader(Map map, String data) {
	    
	    String temp = null;
	    int index = 0; 
	    int total = 0;
	    ArrayList list = null;
	    
	
	    // the first token is the delimiter itself; the rest form the block id
	    StringTokenizer tokenizer = new StringTokenizer(data);
	    if (tokenizer.hasMoreTokens()) {
		   temp = tokenizer.nextToken();
	    }
	
	    if ((total = tokenizer.countTokens()) > 0) {
		   list = new ArrayList();
		   while (tokenizer.hasMoreTokens()) {
		      list.add(tokenizer.nextToken()); 
		   }
	      map.put("argc", new Integer(total));
	      map.put("argv", list);
	      
	      StringBuffer b = new StringBuffer();
	      
	      total = list.size(); 
	      for (int i = 0; i < total; i++) {
	         b.append(list.get(i));
	         if (i != (total - 1)) {
	         b.append("_");
	         }
	      }
	      map.put(blockId, b.toString());
	   }
	}

	
	/**
	 * The first token of the line is stored as the key, mapped to the text after the first
	 * delimiter, so "a=b" gives a->"b". A line without the delimiter maps itself to itself.
	 */
	public static void parseKeyValue (Map map, String data, String delim) {
	
	    String temp = null;
	    String str = "";
	    String key = "";
	    StringTokenizer tokenizer = new StringTokenizer(data, delim);
	    if (tokenizer.hasMoreTokens()) {
	       // StringTokenizer skips leading delimiter characters while indexOf does not, so "=x"
	       // stores key "x" with value "x". The value starts one character past the delimiter,
	       // which assumes a one-character delimiter, and keys are not trimmed.
	       map.put(tokenizer.nextToken(), data.substring(data.indexOf(delim) + 1, data.length()));
	    }
	    temp = data.indexOf(delim) == -1 ? "Index:-1" : "Index:" + data.indexOf(delim);
	    
	}

	
	public static void parseBuffer(Map map, String data) {
	
	    HashMap hashMap = new HashMap();
	    // Blank lines vanish because the tokenizer skips empty tokens between newlines.
	    StringTokenizer tk = new StringTokenizer(data, "\n");
	    while (tk.hasMoreTokens()) {
	       String temp = tk.nextToken();
	       if (temp.startsWith(beginDelim) || temp.startsWith(endDelim)) { 
	             parseHeader (hashMap, temp);
	           } else {
	             parseKeyValue (hashMap, temp, keyValueDelim);
	           }
	    }   
	
	    // The lookup is on the outer map, not the block's own map. Unless the outer map holds a
	    // BLOCK_ID entry, each block is therefore stored under BLOCK_ID_n from the shared counter,
	    // while the header id stays inside the block map. A null outer map discards the parsed
	    // block.
	    if (map != null) {
	        String blockId_1 = (String)map.get(blockId);
	        if (blockId_1 != null) {
	             map.put(blockId_1, hashMap);
	         } else {
	             map.put(blockId + "_" + String.valueOf(++blockCount), hashMap);
	         }    
	     }
	}

	
	public static Iterator parseInputStream(InputStream in) {
    
	      return SwitchUtil.parseInputStream(new InputStreamReader(in));
    
	}

	
	/**
	 * Lines before the first begin marker or between blocks are ignored, apart from the copy kept
	 * in swResponse. The returned iterator walks the block maps in HashMap order, not input order.
	 * Read errors are logged, and the blocks parsed so far are returned.
	 */
	public static Iterator parseInputStream(Reader reader) {
	
	    String line = null;;
	    boolean parse = false;
	    boolean valid = false;
	    String blockId_1 = null;
	    HashMap map = new HashMap();
	    StringBuffer b = new StringBuffer();
	
	    swResponse = new StringBuffer();
	    try {
	        // A null reader logs a message and yields an empty iterator.
	        BufferedReader br = (reader != null) ? new BufferedReader(reader) : null;
	        if(br != null) {
	            while((line = br.readLine()) != null) {
	               swResponse.append(line + "\n"); 
	               if (line.trim().startsWith (beginDelim)) {
	                     parse = true;
	                     b.append(line + "\n"); 
	
	                 } else if (line.trim().startsWith(endDelim)) {        
	
	                     valid = true;
	                     b.append(line + "\n"); 
	  
	                     if (parse == true && valid == true) {
	
	                           Debug.print("Html Input: \n" + b.toString());
	
	                           parseBuffer(map,b.toString());
	                           parse = false;
	                           valid = false;
	                           b.delete(0, b.length() - 1);
	                     }
	
	                 } else if (parse == true) {
	                     b.append(line + "\n");                     
	                 }            
	          }
	       } else {
	           Debug.print("Null Inputstream handle to parse.");
	       }          
	    } catch (Exception e) {
	        Debug.print("Exception in parseBuffer: " + e.getMessage());
	    } 
	    Debug.print("parser Returns: " + map);
	     return map.values().iterator();
	   }
	
	
	/**
	 * Uses the same block parsing as parseInputStream(Reader), but splits the string on '\r' and
	 * '\n', which drops blank lines. It returns the map from block keys to block maps rather than
	 * an iterator.
	 */
	public static  Map parseStream(String str) {
	
	    String line = null;;
	    boolean parse = false;
	    boolean valid = false;
	    String blockId_1 = null;
	    HashMap map = new HashMap();
	    StringBuffer b = new StringBuffer();
	
	    swResponse = new StringBuffer();
	    try {
	        StringTokenizer st = (str != null) ? new StringTokenizer(str,"\r\n") : null;
	        if(st !=null) {
	            while(st.hasMoreTokens()) {
	               line = st.nextToken();
	               swResponse.append(line + "\n"); 
	               if (line.trim().startsWith (beginDelim)) {
	                     parse = true;
	                     b.append(line + "\n"); 
	
	                 } else if (line.trim().startsWith(endDelim)) {        
	
	                     valid = true;
	                     b.append(line + "\n"); 
	
	                     if (parse == true && valid == true) {
	
	
	                           Debug.print("Html Input: \n" + b.toString());
	                           parseBuffer(map, b.toString());
	                           parse = false;
	                           valid = false;
	                           b.delete(0, b.length() - 1);
	                     }
	
	                 } else if (parse == true) {
	                     b.append(line + "\n");                     
	                 }            
	          }
	       } else {
	           Debug.print("Null Inputstream handle to parse.");
	       }          
	    } catch (Exception e) {
	          Debug.print("Exception in parseBuffer: " + e.getMessage());
	    }
	  Debug.print("parser Returns: " + map);
	    return map;
	  }

	
	/**
	 * Works like parseStream, except that it returns an iterator over the block maps only.
	 */
	public static Iterator parseInputStream(String str) {
    
	    	String line = null;;
	    	boolean parse = false;
	    	boolean valid = false;
	    	String blockId_1 = null;
	    	HashMap map = new HashMap();
	    	StringBuffer b = new StringBuffer();
   	 	
	    	swResponse = new StringBuffer();
	    	try {
	        	StringTokenizer st = (str != null) ? new StringTokenizer(str,"\r\n") : null;
	        	if(st !=null) {
	            		while(st.hasMoreTokens()) {
	               			line = st.nextToken();
	               			swResponse.append(line + "\n"); 
	               			if (line.trim().startsWith (beginDelim)) {
	                     			parse = true;
	                     			b.append(line + "\n"); 
	
	                 		} else if (line.trim().startsWith(endDelim)) {        
	
	                     			valid = true;
	                     			b.append(line + "\n"); 
	
	                     			if (parse == true && valid == true) {
	
	
	                           			Debug.print("Html Input: \n" + b.toString());
	                           			parseBuffer(map,b.toString());
	                           			parse = false;
	                           			valid = false;
	                           			b.delete(0, b.length() - 1);
	                     			}
	
	                 		} else if (parse == true) {
	                     			b.append(line + "\n");                     
	                 		}            
	          		}
	       		} else {
	           		Debug.print("Null Inputstream handle to parse.");
	       		}          
    		} catch (Exception e) {
	        	Debug.print("Exception in parseBuffer: " + e.getMessage());
    		}  
   		Debug.print("parser Returns: " + map);
	        return map.values().iterator();
   	}

	
	public static String doRawGet(InputStream in) {
		return doRawGet(new InputStreamReader(in));    
	}

	
	/**
	 * Reads every line and rejoins them with "\n", so "\r\n" endings become "\n" and the final
	 * line gains one; the same text is stored for getResponse. A null reader yields "".
	 */
	public static String doRawGet(Reader reader) {
	
	    String line = null;;
	    StringBuffer b = new StringBuffer();
        swResponse = new StringBuffer();
	
   	    try {
	        BufferedReader br = (reader != null) ? new BufferedReader(reader) : null;
	        if(br != null) {
   	              while((line = br.readLine()) != null) {
	                     b.append(line + "\n");                     
	                     swResponse.append(line + "\n");
   	            }
	
	        } else {
	            Debug.print("Null Inputstream handle to read data.");
	        }          
	
   	    } catch (Exception e) {
   	        Debug.print("Exception in parseBuffer: " + e.getMessage());
   	    } 
   	     return b.toString();

   	}

	
	public static void showMessageDialog(Component comp, Object obj, 
										 String str, int messageType) {
		
		// JOptionPane.showMessageDialog is modal, so this call blocks until the dialog is closed.
		JOptionPane.showMessageDialog(comp, obj, str, messageType);

	}

	
	/**
	 * Returns the trimmed value; an absent key gives null, and a null key or null map gives "".
	 */
	public static String getSafeStringValue(HashMap h, String key) {
	
		String str = "";
		if (key != null) {
			try {
				str = (String)h.get(key);
				str = (str != null)?str.trim():str;
			} catch (NullPointerException npe) {
			
			}
		}
		return str;
	}
	
	
	/**
	 * Returns -1 for a null key, a missing key, a null map, or text that doesn't parse as an int
	 * after trimming, so a stored "-1" reads the same as a failure.
	 */
	public static int getSafeIntValue(HashMap h, String key) {
		int val = -1;
		try {
			if (key == null) {
				val = -1;
			} else {
			
				String str = (String)h.get(key);
				if (str != null) {
					val = Integer.parseInt(str.trim());
				} else {
					val = -1;
				}
			}
		} catch (NullPointerException npe) {
			val = -1;
		} catch (NumberFormatException nfe) {
			val = -1;
		}
		return val;
	}
	
	
	/**
	 * Trims before parsing, so " 42 " gives 42; null and non-integer text give -1.
	 */
	public static int getIntegerParsedValue (String val) {
		int rVal = -1;
		try {
			if (val == null) {
				rVal = -1;
			} else {
			
				if (val != null) {
					rVal = Integer.parseInt(val.trim());
				} else {
					rVal = -1;
				}
			}
		} catch (NumberFormatException nfe) {
			rVal = -1;
		}
		return rVal;		
	}

	
	public static boolean getSafeBooleanValue(HashMap h, String key) {
		boolean flag = false;
		String str = "";
		if (key != null) {
			try {
				str = (String)h.get(key);
				// For a missing key, trim throws and the exception is caught, leaving str null and
				// the result false.
				str = str.trim();
			} catch (NullPointerException npe) { }
		}
		// "yes" and "true" match case-insensitively; "1" must match exactly.
		if ("1".equals(str) || "yes".equalsIgnoreCase(str) || "true".equalsIgnoreCase(str)) {
			flag = true;
		}
		
		// Only for the key isSpeedNegotiated do "2" and "3" also count as true.
		if("isSpeedNegotiated".equals(key) && ("2".equals(str) || "3".equals(str))){
			flag = true;
		}
		return flag;	
	}

	
	/**
	 * Compares the switch's current date with passedDate, given as MM/dd/yyyy, to the day. It
	 * returns 1 when the switch date is earlier, -1 when it is equal or later, and 0 when either
	 * date fails to parse or anything else throws.
	 */
	public static int getSwitchDateComparisonValue(String passedDate) {
    	
		
     	String tempDate = "";
     	// MMM is parsed in the default locale, so month abbreviations must match that locale.
     	SimpleDateFormat sdf2 = new SimpleDateFormat ("MMM-dd-yyyy");
     	int returnStatus = 0;
     	
     	DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
     	
     	try {
     		
     		tempDate = SwitchTimeInfoHandler.getInstance().getSwitchTime();      	
     		// Characters 4 to 14 of the switch time are taken as month, day and year separated by
     		// spaces; "Mar 05 2024" becomes "Mar-05-2024".
     		tempDate = tempDate.substring(4, 15).trim();
     		tempDate = tempDate.replace(" ", "-");
     		Date date = sdf2.parse(tempDate);
     		
     		Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			int year = calendar.get(Calendar.YEAR);
			
			// Rebuilding the date as M/d/yyyy and parsing it with the same formatter as passedDate
			// drops the time of day, so both values are midnight dates that equals and before can
			// compare.
			tempDate = month+"/"+day+"/"+year;
			
			Date date1= formatter.parse(tempDate);
			Date date2=formatter.parse(passedDate);  
			
			if(date1.equals(date2)){
				returnStatus = -1 ;
			}else{
			
			if(date1.before(date2))  
				return 1;   
			else  
				return -1;  
			}
			
		}catch (ParseException e){
	     	logger.error("Error Occurred:", e);
	     	returnStatus = 0 ;
	     	
	    }catch (Exception e) {
	     	logger.error("Error Occurred:", e);  
	     	returnStatus = 0 ;
	     	
	    }
		return returnStatus ;
		
	}

	/**
	 * Puts each ';'-separated part on its own line: "a;b" becomes "a\nb\n". Empty parts are
	 * dropped, and null gives "".
	 */
	public static String getErrorMessage(String str){
    	if(str== null)
    		return "";
    	StringTokenizer st = new StringTokenizer(str, ";");
    	StringBuffer sb = new StringBuffer(50);
    	while(st.hasMoreTokens()){
    		sb.append(st.nextToken() + "\n");
    	}
    	str = sb.toString();
    	return str;
    }

}

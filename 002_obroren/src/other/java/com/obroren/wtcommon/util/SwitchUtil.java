package com.obroren.wtcommon.util;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Miscellaneous Utilities for the application.
 *
 */
public class SwitchUtil implements SwitchConstantsIf {
  // A block starts with a line beginning with beginDelim (e.g. "--BEGIN name")
  // and ends with a line beginning with endDelim (e.g. "--END name"); the lines
  // in between are key/value pairs separated by keyValueDelim.
    private static String beginDelim = "--BEGIN"; 
    /**
     * The end line only needs to start with this prefix, so any block name after it is ignored.
     */
    private static String endDelim = "--END";
    private static String keyValueDelim = "=";
    private static String blockId = "BLOCK_ID";
    /**
     * Shared across all parse calls, so unnamed blocks get increasing ids like BLOCK_ID_1,
     * BLOCK_ID_2 for the life of the class.
     */
    private static int blockCount = 0;
    /**
     * Holds the raw text of the most recent read; each parse or raw read replaces it, so
     * concurrent callers overwrite each other.
     */
    private static StringBuffer swResponse;
  
  /**
   * Checks that the password has at least 8 characters after trimming.
   */
    public static boolean isValidPassword(String password)
    {
        boolean rc = false;
        
        // Only length is checked, after trimming; "  abcdefgh  " passes, while "abcdefg" with
        // trailing spaces fails.
        if(password != null && password.trim().length() >= 8)
        {
            rc = true;
        }
        return rc;
    }
    
    


  /**
   * Checks if the string is both a number and contained in the 
   * min/max argument value.
   * @param s string to check
   * @param min minimum value
   * @param max maximum value
  */
  public static boolean isValidRange(String s,
                                 int min,
                                int max)
  {
    // Computed before isNumber, so a non-numeric string yields 0 here; the isNumber check keeps
    // that 0 from passing when min is 0.
    int v = getInt(s);

    return (isNumber(s) && ((v >= min) && (v <= max)));
  }
  
  /**
   * Checks if string parameter is a valid IP address.
   * @param ip ip address string
  */
  public static boolean isValidIpAddress(String ip)
  {
    boolean rc = false;
    StringTokenizer st = null;
    String s = null;

    // Fifteen characters is the longest dotted quad, as in 255.255.255.255.
    if((ip == null) || (ip.trim().length() > 15))
      return rc;
    
    // StringTokenizer drops empty tokens, so leading, trailing or doubled dots must be rejected
    // here or "1..2.3.4" would count four parts.
    if(ip.startsWith(".") || ip.endsWith("."))
      return rc;

    if(ip.indexOf("..") != -1)
      return rc;

    st = new StringTokenizer(ip,".");
    if(st.countTokens() != 4)
      return rc;

    while(st.hasMoreTokens()) {
      s = st.nextToken();

      // Each part must be all digits and within 0 to 255; a sign such as "+1" fails isNumber.
      if(!isValidRange(s, 0, 255))
        return rc;
    }
    
    rc = true;
    return rc;
  }

  /**
   * Returns a string that contains only alphanumeric valid chars.
   * @param s any string 
   */
  public static String getValidChars(String s)
  {
    StringBuffer sb = null;
    
    try {
      if(s != null) {
        sb = new StringBuffer();
        for(int i=0; i < s.length(); i++) {
          if(Character.isLetterOrDigit(s.charAt(i))) {
            sb.append(s.charAt(i));
          }
        }
      }
    } catch(Exception e) {
    }
    
    return ((sb != null) ? sb.toString() : "");
  }

  /**
   * Checks the constraints for switch name.
  */
  public static boolean isValidSwitchName(String s)
  {
    boolean valid = false;
    
    if((s == null) || (s.length() == 0) || (s.length() > 15))
      return valid;
    
    for(int i=0; i < s.length(); i++) {
      if(i==0) {
        // The first character must be an ASCII letter; digits and underscore are allowed only from
        // the second character on.
        if(((s.charAt(i) >= 'A') && (s.charAt(i) <= 'Z')) || ((s.charAt(i) >= 'a') && (s.charAt(i) <= 'z'))) {
          continue;
        } else {
          return valid;
        }
      }

      if(((s.charAt(i) >= '0') && (s.charAt(i) <= '9')) || ((s.charAt(i) >= 'A') && (s.charAt(i) <= 'Z')) || ((s.charAt(i) >= 'a') && (s.charAt(i) <= 'z')) || (s.charAt(i) == '_')) {
        continue;
      } else {
        return valid;
      }
    }
    
    valid = true;  
    return valid;
  }


  /**
   * Checks if parameter is numeric.
   * @param s
   */
  public static boolean isNumber(String s)
  {
    int i = 0;
    while((s != null) && (i < s.length()) && Character.isDigit(s.charAt(i))) {
      i++;
    }

    // An empty or null string is not a number.
    return (s != null) && (s.length() > 0) && (i == s.length());
  }

  public static String ifNull(Object o)
  {
    // Any non-null object is converted with toString.
    return o == null ? "" : o.toString();
  }
  
  
 /**
  * Converts a numeric string to number. Returns zero if string 
  * is not a number or if the parameter string is null. NO 
  * EXCEPTIONS.
  * @param  s string that represents a number.
  */
  public static int getInt(String s)
  {
    int rc = 0;

    try {
      // Null also ends up here as NumberFormatException, so it returns 0 like any non-number.
      rc = Integer.valueOf(s).intValue();
    } catch(NumberFormatException e) {
    }

    return rc;
  }


  /**
   * Returns an array list of tokens built on the delimiter passed.
   */
  public static ArrayList toArrayList(String s, String delim)
  {
    ArrayList al = new ArrayList();
    StringTokenizer st = null;

    try {
      if(s != null) {
        st = new StringTokenizer(s, delim);
        while(st.hasMoreTokens()) {
          al.add(st.nextToken());
        }
      }
    } catch(Exception e) {
      Debug.print("Exception in tokenize of [" + s + "] :" + e.getMessage() );
    }

    return al;
  }

  /**
   * Sets the prefix of the line that starts a block.
   */
  public static void setBeginDelim(String s)
  {
    beginDelim = s;
  }
  
  public static void setEndDelim(String s)
  {
    endDelim = s;
  }

  public static void setKeyValueDelim(String s)
  {
    keyValueDelim = s;
  }
    
  
  public static String getResponse()
  {
    return swResponse == null ? "" : swResponse.toString();
  }

  public static void parseHeader(Map m, String s)
  {
    int argc = 0;
    StringTokenizer st = null;
    ArrayList argv = null;
    

    st = new StringTokenizer(s);
    if(st.hasMoreTokens()) {
      // Skips the delimiter word itself; the remaining words form the block id, so "--BEGIN port
      // 1" gives "port_1".
      st.nextToken();
    }
    // countTokens counts only what is left after the skipped first word.
    argc = st.countTokens();

    if(argc > 0) {
      argv = new ArrayList();

      while(st.hasMoreTokens()) {
        argv.add(st.nextToken());
      }

      // An end line with a name also passes through here and overwrites argc, argv and the id set
      // by the begin line.
      m.put("argc", new Integer(argc));
      m.put("argv", argv);
      
      StringBuffer sb = new StringBuffer();
      
      int sz = argv.size();
      for(int i=0; i < sz; i++) {
        sb.append(argv.get(i));
        if(i != sz-1) {
          sb.append("_");
        }
      }
      m.put(blockId, sb.toString());
    }
  }
  
  /**
   * Parses a key=value pair. Any further occurrence of
   * delimiter is considered as part of value.
   */
  public static void parseKeyValue(Map m,
                                   String s,
                                   String delim)
  {
    StringTokenizer st = new StringTokenizer(s, delim);
    String key = "";
    String value = "";
    
    if(st.hasMoreTokens()) {
      key = st.nextToken();
      // The value is everything after the first delimiter, so with "a=b=c" the key a maps to
      // "b=c". A line without the delimiter maps the whole
      // line to itself.
      value = s.substring(s.indexOf(delim)+1, s.length());
      m.put(key, value);
    }

    if(s.indexOf(delim) > 0) {
    }
  }

  /**
   * Builds blocks of text from input stream contents and builds into a map.
   */
  public static void parseBuffer(Map m, String sb)
  {
    HashMap map = new HashMap();
    StringTokenizer st = new StringTokenizer(sb, "\n");

    while(st.hasMoreTokens()) {
      String s = st.nextToken();
      
      // the following starts with covers for the begin and end with delimiters 
      if(s.trim().startsWith(beginDelim) || s.trim().startsWith(endDelim)) {
        parseHeader(map, s);
        continue;
      }
      parseKeyValue(map, s, keyValueDelim);
    } // while(st.hasMoreTokens())

    if(m != null) {
      // The id is read from the outer map m, not from the block map where parseHeader stored it;
      // the callers never put BLOCK_ID in m, so blocks are keyed by the running counter.
      String id = (String) m.get(blockId);
      if(id != null) {
        m.put(id, map);
      } else {
        id = blockId + "_" + String.valueOf(++blockCount);
        m.put(id, map);
      }
    }
    
    return;
  }
  
  
  /**
   * Parses the inputstream contents into blocks.
   * @param is input stream to parse
  */
  public static Iterator parseInputStream(InputStream is)
  {
    return parseInputStream(new InputStreamReader(is));
  }

   /**
    * Parses the inputstream contents into blocks.
    * @param reader input stream to parse
   */
  public static Iterator parseInputStream(Reader reader)
  {
    String line = null;
    boolean _begin = false;
    boolean _end = false;
    HashMap map = null;
    map = new HashMap();
    StringBuffer sb = new StringBuffer();
    swResponse = new StringBuffer();
    
    try {
       if(reader != null) {
        BufferedReader br = new BufferedReader(reader);
        // Lines outside a begin/end pair are only kept in swResponse; an end line with no open
        // begin is dropped.
        while((line = br.readLine()) != null) {
          swResponse.append(line + "\n");
          if(line.trim().startsWith(beginDelim)) {
            _begin = true;
            sb.append(line + "\n");
            continue;
          }

          if(line.trim().startsWith(endDelim)) {
            _end = true;
            sb.append(line + "\n");
            if(_begin && _end) {
              Debug.print("Html Input: \n" + sb.toString());
              parseBuffer(map, sb.toString());
              
              _begin = false;
              _end = false;
              
              // Deletes up to length-1, so the final newline of the previous block stays and
              // starts the next buffer.
              sb.delete(0, sb.length() - 1);
            }
            continue;
          }

          if(_begin) {
            sb.append(line + "\n");
          }
        } // while(...)
      } else {
        Debug.print("Null Inputstream handle to parse.");
      } // if(reader != null)

    } catch(Exception e){
      Debug.print("Exception in parseBuffer: " + e.getMessage());
    }
    Debug.print("parser Returns: " + map);
    // The iterator comes from a HashMap, so blocks are not returned in input order.
    return map.values().iterator();
  }

  public static Iterator parseInputStream(String data)
  {
    String line = null;
    boolean _begin = false;
    boolean _end = false;
    HashMap map = null;
    map = new HashMap();
    StringBuffer sb = new StringBuffer();
    swResponse = new StringBuffer();
    
    try {
       if(data != null) {
        // Splitting on both \r and \n drops blank lines, which readLine in the Reader version
        // would keep.
        StringTokenizer tok = new StringTokenizer(data, "\r\n");
        while(tok.hasMoreTokens()) {
          line = (String) tok.nextToken();
          swResponse.append(line + "\n");
          if(line.trim().startsWith(beginDelim)) {
            _begin = true;
            sb.append(line + "\n");
            continue;
          }

          if(line.trim().startsWith(endDelim)) {
            _end = true;
            sb.append(line + "\n");
            if(_begin && _end) {
              Debug.print("Html Input: \n" + sb.toString());
              parseBuffer(map, sb.toString());
              
              _begin = false;
              _end = false;
              
              sb.delete(0, sb.length() - 1);
            }
            continue;
          }

          if(_begin) {
            sb.append(line + "\n");
          }
        } // while(...)
      } else {
        Debug.print("Null Inputstream handle to parse.");
      } // if(data != null)

    } catch(Exception e){
      Debug.print("Exception in parseBuffer: " + e.getMessage());
    }
    Debug.print("parser Returns: " + map);
    return map.values().iterator();
  }

    
  /**
   * Reads the inputstream into string buffer.
   * @param is input stream to parse
  */
  public static String doRawGet(InputStream is)
  {
    return doRawGet(new InputStreamReader(is));
  }


  /**
   * Reads the reader into string buffer.
   * @param reader reader to read
   */
  public static String doRawGet(Reader reader) 
  {
    String line = null;
    StringBuffer sb = new StringBuffer();
    swResponse = new StringBuffer();
    
    try {
      if(reader != null) {
        BufferedReader br = new BufferedReader(reader);
        while((line = br.readLine()) != null) {
          sb.append(line + "\n");
          swResponse.append(line + "\n");
        }
      } else {
        Debug.print("Null Inputstream handle to read data.");
      }
    } catch(Exception e) {
      Debug.print("Exception in parseBuffer: " + e.getMessage());
    }
    
    return sb.toString();
  }  
  
  public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType)
  {
    JOptionPane.showMessageDialog(parentComponent,message,title,messageType);
  }
  
  public static boolean getSafeBooleanValue(Map map, String key, boolean defaultValue) 
  {
    if (key != null) {
      try {
        // Once the key is present, an unmatched value gives false rather than defaultValue;
        // defaultValue applies only to a null key or a caught exception.
        if ((map == null) || (key == null) || !map.containsKey(key)) return false;

        String str = ((String) map.get(key));

        if (str == null) return false;

        str = str.toLowerCase();

        // These are substring tests, so values such as "none" (contains "on") or "10" count as
        // true.
        if (str.indexOf("true") >= 0) return true;

        if (str.indexOf("on") >= 0) return true;

        if (str.indexOf("yes") >= 0) return true;

        if (str.indexOf("1") >= 0) return true;

        return false;
      } catch (NullPointerException npe) {
        npe.printStackTrace();
        return defaultValue;
      }
    }
    return defaultValue;
  }

  public static String getSafeStringValue(HashMap map,String key)
  {
    String value = "";
    if (key != null) {
      try {
        // A missing key or a null map, caught as NullPointerException, leaves "".
        value = (String) map.get(key);
        if (value == null) value = "";
      } catch (NullPointerException npe) {}

    }
    return value;
  }

  public static int getSafeIntValue(HashMap map, String key)
  {
    // Returns -1 for a missing key, a null map or a non-integer value, so -1 cannot be told apart
    // from a stored -1.
    int k = -1;
    try {
      if (key != null) {
        String intValue = (String) map.get(key);
        k = Integer.parseInt(intValue.trim());
      }
    } catch (NullPointerException npe) {
    } catch (NumberFormatException nfe) {
    }

    return k;
  }

  public static int getIntegerParsedValue(String intValue)
  {
    int k = -1;
    try {
      if (intValue != null)
        k = Integer.parseInt(intValue.trim());
    } catch (NumberFormatException nfe) {}

    return k;
  }
}

package com.obroren.da.html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The class parses the web server response from the device.
 */
public class WLHtmlParser 
{
  private static String 	beginDelim 	= "--BEGIN";
  private static String 	endDelim 	= "--END";
  private static String 	keyValueDelim = "=";
  private static String   blockId     = "BLOCK_ID";
  /**
   * Shared by all callers and reset only by parseOrdered, so generated block ids are not safe
   * across concurrent parses.
   */
  private static int      blockCount  = 0;
  public static String ARGV = "argv";
  public static String ARGC = "argc";
  
  private static StringBuffer response;

  /**
   * This method parses a string with payload that formats a string of \n
   * delimited name-value pairs between tags (e.g. --BEGIN or --END) sequentially
   * into a List containing keys "argc", "argv" and user name-value pairs.
   *
   * @param  s stream of name-value pairs delimited with \n and separated by tags (e.g. --BEGIN and --END)  
   * @return List containing a set of name-value Maps.
   */
  public static List parse(String s) {
    if (s == null) {
      return new ArrayList();
    } else {
      ArrayList list = new ArrayList();
      parse(s, null, list);
      return list;
    }
  }

  /**
   * This method parses the response of a WebServer that formats a string of \n
   * delimited name-value pairs between tags (e.g. --BEGIN or --END) into a
   * Map containing keys "argc", "argv" and user name-value pairs.
   *
   * @param  s input stream of name-value pairs delimited with \n and separated by tags  
   * @return Map of the name-value Maps, keyed by block id
   */
  public static Map parseOrdered(String s) {
    // Restarts generated ids so each ordered parse numbers blocks from BLOCK_ID_1.
    blockCount = 0;
    if (s == null) {
      return new HashMap();
    } else {
      HashMap map = new HashMap();
      parse(s, map, null);
      return map;
    }
  }

  private static void parse(String s, Map map, List l) {
    String line               = null;
    boolean begin             = false;
    boolean end               = false;
    StringBuffer sb           = new StringBuffer();

    response = new StringBuffer();

    // Splitting on both CR and LF drops empty lines, so blank lines never reach the block parser.
    StringTokenizer br = new StringTokenizer(s, "\n\r");

    while (br.hasMoreTokens()) {
      line = br.nextToken();
      response.append(line+"\n");
      // A second BEGIN before an END just keeps appending to the same buffer.
      if (line.trim().startsWith(beginDelim)) {
        begin = true;
        sb.append(line+"\n");
      } else if (line.trim().startsWith(endDelim)) {
          end = true;
          sb.append(line+"\n");
          // line will either be -- BEGIN or -- END
          if (begin && end) {
            // only add the buffer if there is a begin, end
            // otherwise skip it
            if (l != null) {
              // parse a sequential list
              parse(l, sb.toString());  
            } else {
              // parse a ordered map 
              parse(map, sb.toString());
            }
            begin = false;
            end = false;

            // clear the buffer
            sb.delete(0, sb.length()-1);
          }
          // Ignore lines that are out of the begin and 
          // end tags.
      } else {
        if (begin) {
          sb.append(line+"\n");
        }
      }
    }
  }

  private static void parse(List l, String s) {
    Map map = getNameValuePairs(s);
    if (l != null) {
      l.add(map);
    }
  }

  private static void parse(Map m, String s) {
    Map map = getNameValuePairs(s);
    // The id is looked up in the block just parsed; when absent, a
    // sequential id such as BLOCK_ID_3 is generated.
    String id = (String)map.get(blockId);
    if (id != null) {
      m.put(id, map);
    } else {
      id = blockId + "_" + String.valueOf(++blockCount);
      m.put(id, map);      
    }
  }

  private static Map getNameValuePairs(String s) {
    HashMap map = new HashMap();
    StringTokenizer st = new StringTokenizer(s,"\n\r");
 
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      // Unlike the outer scan, the line is not trimmed here, so an indented tag line is read as a
      // key-value pair.
      if (token.startsWith(beginDelim) || token.startsWith(endDelim)) {
        parseHeader(map, token);
      } else {
        parseKeyValue(map, token, keyValueDelim);
      }
    }
    return map;
  }

  /**
   * Method to parse out line beginning with tags (e.g. --BEGIN or --END)
   * if the line beinning with --BEGIN will be parsed to split out the
   * name-value pairs count, and the argv name value pairs themselves.
   *
   * @param m - the name-value Map to be populated
   * @param s   - the token that has the line coresponding to the params
   */
  private static void parseHeader(Map m, String s) {
    int argc = 0;
    ArrayList argv = null;
    // The first whitespace token is the tag itself and is skipped; the rest become argv. "--BEGIN
    // a b" gives argc 2, argv [a, b] and BLOCK_ID "a_b".
    StringTokenizer st = new StringTokenizer(s);
    if (st.hasMoreTokens()) {
      st.nextToken();
    }
    argc = st.countTokens();
    // A bare tag line adds nothing, so blocks without arguments have no argc, argv or BLOCK_ID
    // entries.
    if (argc > 0) {
      argv = new ArrayList();
      boolean first = true;
      StringBuffer sb = new StringBuffer();
      while (st.hasMoreTokens()) {
        if (!first) {
          sb.append("_");
        } else {
          first = false;
        }  
        String token = st.nextToken();
        argv.add(token);
        sb.append(token);
      }
      m.put(ARGC, new Integer(argc));
      m.put(ARGV, argv);
      m.put(blockId, sb.toString());
    }
  }

  private static void parseKeyValue(Map m, String s, String delim) {
    StringTokenizer st = new StringTokenizer(s, delim);
    String key = "";
    String value = "";
    
    if (st.hasMoreTokens()) {
      key = st.nextToken();
      // Value is everything after the first '=', so "k=a=b" gives key "k" and value "a=b". A line
      // of only delimiters adds nothing.
      int loc = s.indexOf(delim);
      if (loc >= 0) {
        value = s.substring(loc+1);
      }
      m.put(key, value);
    }
  }
}

/*
 * Parses text made of blocks into maps of name/value pairs. Each block starts with a "--BEGIN"
 * line and ends with a "--END" line; lines outside blocks are ignored. Each block map also holds
 * header data under ARGC, ARGV and BLOCK_ID. parse returns the block maps in input order, while
 * parseOrdered returns them keyed by BLOCK_ID, where a later block with the same id replaces an
 * earlier one.
 */
package com.obroren.wtcommon.secsan;

import com.obroren.da.DataException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class WLHtmlParser {

    public static String ARGV = "argv";
    public static String ARGC = "argc";
    /**
     * Static and rebuilt on every call, it holds every input line, including those outside blocks,
     * and all calls share it.
     */
    private static StringBuffer response;

    public static List parse(String is) throws com.obroren.da.DataException {
        if (is == null) {
            return (new ArrayList());
        }
        ArrayList list = new ArrayList();
        parse(is, null, list);
        return list;
    }

    public static Map parseOrdered(String is) throws com.obroren.da.DataException {
        if (is == null) {
            return (new HashMap());
        }
        HashMap map = new HashMap();
        parse(is, map, null);
        return map;
    }

    /**
     * Exactly one of m and l is non-null, and it selects map or list output. A block is handed on
     * only when an --END line follows a --BEGIN line, so an unterminated final block is dropped.
     */
    private static void parse(String s, Map m, List l) throws com.obroren.da.DataException {
        String line = null;
        boolean begin = false, end = false;
        StringBuffer sb = new StringBuffer();
        response = new StringBuffer();
        StringTokenizer br = new StringTokenizer(s, "\n\r");

        while (br.hasMoreTokens()) {
            line = br.nextToken();
            response.append(line + "\n");
            if (line.trim().startsWith("--BEGIN")) {
                begin = true;
                sb.append(line + "\n");
            }
            else if (line.trim().startsWith("--END")) {
                end = true;
                sb.append(line + "\n");
                if (begin && end) {
                    if (l != null) {
                        parse(l, sb.toString());
                    }
                    else {
                        parse(m, sb.toString());
                    }
                    begin = false;
                    end = false;
                    sb.delete(0, sb.length() - 1);
                }
            }
            else {
                if (begin) {
                    sb.append(line + "\n");
                }
            }
        }
    }

    private static void parse(List l, String s) throws com.obroren.da.DataException {
        Map map = getNameValuePairs(s);
        if (l != null) {
            l.add(map);
        }
    }

    private static void parse(Map m, String s) throws com.obroren.da.DataException {
        Map map = getNameValuePairs(s);
        String id = (String) map.get("BLOCK_ID");
        if (id != null) {
            m.put(id, map);
        }
        else {
            throw (new com.obroren.da.DataException("No Recognizable block found"));
        }
    }

    /**
     * Stops at the first --END line, so each block yields one map.
     */
    private static Map getNameValuePairs(String s) throws com.obroren.da.DataException {
        HashMap map = new HashMap();
        StringTokenizer st = new StringTokenizer(s, "\n\r");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.trim().startsWith("--BEGIN")) {
                parseHeader(map, token);
            }
            else if (token.trim().startsWith("--END")) {
                break;
            }
            else {
                parseKeyValue(map, token, "=");
            }
        }
        return map;
    }

    /**
     * Drops the first token (the --BEGIN marker) and joins the rest with underscores: "--BEGIN
     * port 3" gives ARGC 2, ARGV [port, 3] and BLOCK_ID "port_3". A header with no tokens after
     * the marker throws DataException.
     */
    private static void parseHeader(Map m, String s) throws com.obroren.da.DataException {
        int argc = 0;
        ArrayList argv = null;
        StringTokenizer st = new StringTokenizer(s);
        if (st.hasMoreTokens()) {
            st.nextToken();
        }
        argc = st.countTokens();
        if (argc == 0) {
            throw (new com.obroren.da.DataException("The Begin/End Block identifier is missing"));
        }
        argv = new ArrayList();

        boolean first = true;
        StringBuffer sb = new StringBuffer();
        while (st.hasMoreTokens()) {
            if (!first) {
                sb.append("_");
            }
            else {
                first = false;
            }
            String token = st.nextToken();
            argv.add(token);
            sb.append(token);
        }

        String blockId = sb.toString();
        if (blockId.length() == 0) {
            throw (new com.obroren.da.DataException("Incomplete block received without an identifier"));
        }

        m.put(ARGC, new Integer(argc));
        m.put(ARGV, argv);
        m.put("BLOCK_ID", sb.toString());
    }

    /**
     * Splits at the first delimiter, falling back to ':' when the line has no '='. The key is
     * trimmed but the value keeps its spaces, so "name = a=b" gives key "name" and value " a=b".
     * With no delimiter at all, the whole trimmed line becomes the key with an empty value.
     */
    private static void parseKeyValue(Map m, String s, String delim) {
        StringTokenizer st = new StringTokenizer(s, delim);
        if (!s.contains(delim)) {
            st = new StringTokenizer(s, ":");
            delim = ":";
        }
        String key = "", value = "";
        if (st.hasMoreTokens()) {
            key = st.nextToken();
            int loc = s.indexOf(delim);
            if (loc >= 0)
                value = s.substring(loc + 1);
            m.put(key.trim(), value);
        }
    }

}

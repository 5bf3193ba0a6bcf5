/*
 * Parses reply text whose useful part sits between <PRE> and </PRE> into a map of blocks. Each
 * block opens with a line containing --BEGIN followed by words that name it, holds key=value
 * lines, and closes with a line containing --END, at which point it is stored in the outer map
 * under its joined name. parseString is the entry point; parseBuffer walks the lines, calling
 * parseHeader for block openings and parseKeyValue for each collected pair. main runs the parser
 * on a file as a self test.
 */
package com.obroren.pm.ezsetup.comm;

import com.obroren.wtcommon.debug.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * <pre>
 * ------------------------------------------------------------------------------
 * Description:
 *   HTML KVPair parser.
 * </pre>
 *
 */
public class KVHtmlParser {

    /**
     * Matched anywhere in a line, not only at its start; parseBuffer tests a line for the begin
     * marker before the end marker.
     */
    static final public String beginDelim   = "--BEGIN";
    static final public String endDelim     = "--END";

    /**
     * Used both to split pairs and, in parseBuffer, to decide whether the following line starts a
     * new pair.
     */
    static final public String keyValueDelim = "=";

    /**
     * Header keys: argc holds the Integer count of words after the begin marker, argv the list of
     * those words.
     */
    static final public String ARGC = "argc";
    static final public String ARGV = "argv";

    static final public String ERRORMSG     = "ErrorMessage";
    static final public String ERRORCODE    = "ErrorCode";
    /**
     * Key inside each block for its name, and prefix of the generated outer key when a block has
     * no name.
     */
    static final public String _BLOCK       = "BLOCK_ID";
    static final public String _CFG         = "CONFIG";
    static final public String _TYPE        = "type";
    static final public String _NAME        = "name";

    // This is used for managing unique block identification keys, used if missing due to whatever.
    private static long blockCount = 0;

    //
    // Constructor:
    //
    public        KVHtmlParser()  {  super();  }

    /**
     * Returns null for null or whitespace-only input, otherwise a LinkedHashMap so blocks keep the
     * order in which they were closed.
     */
    public static Map parseString(String str)
    //=========================================
    {
        Map map = null;
        if ((str != null) && (str.trim().length() >= 1))
        {
            map = new LinkedHashMap();
            parseBuffer(map, str);
        }
        return map;
    }





    /**
     * Splits on whitespace and drops the first word; "--BEGIN port 3" stores argc 2, argv [port,
     * 3] and BLOCK_ID "port_3". A header with no further words stores nothing, leaving the block
     * unnamed.
     */
    public static void parseHeader(Map map, String str)
    //=================================================
    {
        ArrayList   list = null;
        int         size = 0;
        StringTokenizer tok = new StringTokenizer(str);

        // Remove the beginning key word
        if (tok.hasMoreTokens()) tok.nextToken();

        // And take the left
        size = tok.countTokens();
        if (size > 0)
        {
            list = new ArrayList();
            while (tok.hasMoreTokens())
                list.add(tok.nextToken());

            map.put(ARGC, new Integer(size));
            map.put(ARGV, list);

            StringBuffer buf = new StringBuffer();
            for (int ii=0, ll=list.size(); ii < ll; ii++)
            {
                buf.append(list.get(ii));
                if (ii != (ll-1))
                    buf.append("_");
            }
            map.put(_BLOCK, buf.toString());
        }
    }



    /**
     * delim is a regular expression for String.split. Tokens pair up in order and a missing value
     * becomes the empty string: "a=b" gives a to b, "a=b=c" gives a to b and c to "", and "a="
     * splits to [a] because trailing empty strings are dropped, giving a to "". An existing key is
     * overwritten.
     */
    public static void parseKeyValue(Map map, String buf, String delim)
    //=================================================================
    {
        String      key, value;
        key = value = "";

        String [] keyValuePair = buf.split(delim);

        if ((keyValuePair == null) || (keyValuePair.length < 1))
            return ;

        for (int ii=0; ii < keyValuePair.length; ii++)
        {
            // Come in as x, y;  x,y,z; x
            key = keyValuePair[ii];
            value = ((ii < keyValuePair.length-1) ? keyValuePair[++ii] : "");

            map.put(key, value);
        }
    }




    /**
     * Does nothing for null arguments. currentMap is the open block, filled until an end line
     * stores it; value gathers the text of one pair across lines.
     */
    public static void parseBuffer(Map map, String buf)
    //=================================================
    {
        if ((map == null) || (buf == null))
            return;

        String str;
        Map currentMap = null;
        StringBuffer value = new StringBuffer();

        // Check the html tag thingy, if present extract the data!
        try
        {
            // A missing </PRE> makes the end index -1 so substring throws, and the map is returned
            // with nothing added.
            str = buf.substring(buf.indexOf("<PRE>")+"<PRE>".length(), buf.indexOf("</PRE>"));
        }
        catch (Exception e)
        {
            Debug.print(e);
            return;
        }

        String [] lines = str.split("\n");
        if ((lines == null) || (lines.length < 1))
            return ;

        for (int ii=0; ii < lines.length; ii++)
        {
            // Check for empty lines
            if ((lines[ii] == null) || (lines[ii].trim().length() < 1))
                continue;

            // A new begin replaces currentMap, so pairs of an earlier block never closed by an end
            // line are not stored.
            if (lines[ii].indexOf(beginDelim) > -1)
            {
                currentMap = new HashMap();
                parseHeader(currentMap, lines[ii]);

                if (Debug.isDebugEnabled())
                {
                    Debug.print("Parse", lines[ii]);
                    Debug.print("Parse", currentMap);
                    Debug.print("Parse", "=====================\n");
                }
            }
            else if (lines[ii].indexOf(endDelim) > -1)
            {
                Iterator i = currentMap.entrySet().iterator();

                if (Debug.isDebugEnabled())
                {
                    while (i.hasNext())
                    {
                        Map.Entry e = (Map.Entry) i.next();
                        Debug.print("Parse", e.getKey()+"="+e.getValue());
                    }
                    Debug.print("Parse", "=====================\n");
                }

                // Add those block
                String blockKey = (String) currentMap.get(_BLOCK);
                // Blocks with the same name overwrite each other in the outer map.
                if (blockKey != null)
                    map.put(blockKey, currentMap);
                else
                    map.put(_BLOCK+"_"+(++blockCount), currentMap);
            }
            else
            {
                value.append(lines[ii]);

                // A line without '=' joins the pair above it: "Msg=one" then "two" yields Msg to
                // "one\ntwo". Only the very next line is tested, so a blank line there does not
                // end the pair even though the loop skips it.
                if ( (ii == (lines.length-1))

                    // Either this is the last line or the next one starts a new pair or block
                    || (lines[ii+1].indexOf(keyValueDelim) > -1)
                    || (lines[ii+1].indexOf(beginDelim) > -1)
                    || (lines[ii+1].indexOf(endDelim) > -1)
                    )
                {
                    // The whole collected text is split, so an '=' inside a continued line also
                    // yields further pairs.
                    parseKeyValue(currentMap, value.toString(), keyValueDelim);
                    value = new StringBuffer();
                }
                else
                    // Value continues on the next line
                    value.append("\n");
            }
        }
    }












    //
    // Main function, self test
    // ------------------------------------------------------------------------
    public static void main(String [] args)
    //=====================================
    {
        // Read the buffer,
        // than parse it
        BufferedReader in = null;
        // Reads the file named by the first argument, adding a space and newline after each line,
        // and prints the parsed map to standard error.
        StringBuffer buf = new StringBuffer();
        String str;
        Map map = null;
        try
        {
            in = new BufferedReader(new FileReader(args[0]));
            for (str = in.readLine(); str != null; str = in.readLine())
                buf.append(str + " \n");

            map = KVHtmlParser.parseString(buf.toString());
            System.err.println(map);
        }
        catch (Exception e)
        { e.printStackTrace(); }
        finally
        {
            // Close failures are ignored, including a null reader when opening failed.
            try { in.close(); } catch (Exception e) {}
        }
    }
}

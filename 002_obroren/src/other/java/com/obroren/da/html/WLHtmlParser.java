package com.obroren.da.html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 *
 * Parser for the html data sent by the webtools servlet.
 *
 * Any final piece of data will be label
 * BLOCK_ID_BlockNumber=dataBlock
 *
 * The keys in the return maps are the data
 * values in the API specified block, for example
 *
 * --BEGIN Addcfg
 * passwdDefined=1
 * cfgDefined=1
 * password=<encoded>
 * cfg=<encoded>
 * cfgDnld=**********************
 * --END
 *
 * is returned as
 *
 * Map[BLOCK_ID_1][Map[passwdDefined, 1]]
 * Map[BLOCK_ID_1][Map[cfgDefined, 1]]
 * Map[BLOCK_ID_1][Map[password, <encoded>]]
 * Map[BLOCK_ID_1][Map[cfg, <encoded>]]
 * Map[BLOCK_ID_1][Map[cfgDnld, **********************]]
 *
 */

public class WLHtmlParser
{
    private final static String beginDelim   = "--BEGIN";
    private final static String endDelim     = "--END";
    private final static String keyValueDelim = "=";

    private static String blockId  = "BLOCK_ID";
    /**
     * Shared by every caller and only reset by parseOrdered, so generated ids keep rising across
     * parse calls and are not thread-safe.
     */
    private static int blockCount = 0;

    // Key names to obtain the arguments from parse routines
    public static String ARGV = "argv";
    public static String ARGC = "argc";
    private static StringBuffer response;

    public static List parse(String response)
    {
        // Null input yields an empty list rather than an exception.
        if (response == null) return new ArrayList();

        List wrapper = new ArrayList();

        parse(response,null,wrapper);

        return wrapper;
    }


    public static Map parseOrdered(String response)
    {
        //the block count is set to 0 everytime a
        //Ordered Map is requested.
        blockCount = 0;

        if (response == null) return new HashMap();

        Map wrapper = new HashMap();

        parse(response,wrapper,null);

        return wrapper;
    }

    private static void parse(String response,Map wrapper,List l)
    {
        String token = null;

        boolean dataBlock = false;
        boolean blockEnd  = false;
        StringBuffer buffer = new StringBuffer();

        WLHtmlParser.response=new StringBuffer();

        // Lines may end in \n, \r or \r\n; blank lines vanish because runs of delimiters collapse.
        StringTokenizer st = new StringTokenizer(response,"\n\r");
        while (st.hasMoreTokens())
        {
            token = st.nextToken();
            WLHtmlParser.response.append(token+"\n");

            // Delimiters are matched after trim, here and in getNameValuePairs.
            if (token.trim().startsWith(beginDelim))
            {
                dataBlock = true;
                buffer.append(token+"\n");
            }
            else if (token.trim().startsWith(endDelim))
            {
                blockEnd = true;
                buffer.append(token+"\n");

                // Always true at this point; an --END seen outside a block still takes this path
                // and parses the buffer.
                if (dataBlock && blockEnd)
                {
                    //read and create a wrapper around Maps
                    if(l!=null)parse(l,buffer.toString());
                    //read it and create an ArrayWrapper with Maps
                    else parse(wrapper,buffer.toString());

                    //finish reading the block, so dataBlock is false
                    dataBlock = false;
                    int num  = 0;

                    //reset what is read in the block
                    blockEnd  = false;
                    // Deleting up to length()-1 keeps the last character, the newline after --END,
                    // so the next block's buffer starts with a stray newline, which the tokenizer
                    // later skips.
                    buffer.delete(0,buffer.length()-1);
                }
            }
            else
                if (dataBlock)
                buffer.append(token+"\n");
        }
    }

    private static void parse(List l,String response)
    {
        Map m = getNameValuePairs(response);
        if(l!=null)l.add(m);
    }
    /**
     * Adds the parsed block to the wrapper under its block id.
     */
    private static void parse(Map wrapper,String response)
    {
        Map m = getNameValuePairs(response);

        //If BLOCK id exists, then use it, else
        //increment the unique number
        String id = (String)wrapper.get(blockId);
        if (id != null)
            wrapper.put(id,m);
        else
            wrapper.put(blockId+"_"+String.valueOf(++blockCount),m);

    }

    private static Map getNameValuePairs(String blockData)
    {
        String token = null;
        Map m = new HashMap();


        //Parse the data block
        StringTokenizer st = new StringTokenizer(blockData,"\n\r");
        while(st.hasMoreTokens())
        {
            token = st.nextToken();

            if (token.trim().startsWith(beginDelim) || token.trim().startsWith(endDelim))
                parseHeader(m,token);
            else
                parseKeyValue(m,token,keyValueDelim);
        }

        return m;
    }

    /*
    This method is used to parse the "--BEGIN" / "--END"
    tokens.
    These headers take in several arguments.  This method sets
    the ARGV (List of arguments) and the ARGC (Number of arguments)
    in the Map that is passed in.
    The arguments are also combined by "_" into a single string
    which is set as the BLOCK_ID parameter.
    */

    private static void parseHeader(Map m,String token)
    {
        int i = 0;
        String blockId = null;

        // Splits on whitespace; the first token is the --BEGIN or --END word itself.
        StringTokenizer st = new StringTokenizer(token);

        if(st.hasMoreTokens())token=st.nextToken();

        //If there are more tokens, then those argument
        //are stored in a List with ARGV as the key,
        //their number with ARGC and their joined form as BlockID
        if((i=st.countTokens())>0)
        {
            List args = new ArrayList();

            StringBuffer s=new StringBuffer();
            boolean first = true;
            while(st.hasMoreTokens())
            {
                if(!first)s.append("_");
                else    first=false;

                token=st.nextToken();
                args.add(token);
                s.append(token);
            }

            m.put(ARGC,new Integer(i));
            m.put(ARGV,args);
            // The --END header runs through here too, so its arguments overwrite those from
            // --BEGIN.
            m.put(WLHtmlParser.blockId,s.toString());
        }
    }


    private static void parseKeyValue(Map m,String token,String delim)
    {
        String key="";
        String value = "";

        StringTokenizer st = new StringTokenizer(token,delim);
        if(st.hasMoreTokens())
        {
            // A line starting with '=' takes the text up to the next '=' as key, not an empty key.
            key = st.nextToken();

            int index = -1;
            // Only the first '=' splits, so "cfg=a=b" stores key cfg and value "a=b"; a line with
            // no '=' stores the whole line with value "".
            if ((index = token.indexOf(delim)) >= 0)
                value = token.substring(index+1);

            m.put(key,value);
        }
    }

}

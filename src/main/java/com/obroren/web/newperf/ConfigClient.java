/*
 * Loads the switch's performance-monitor canvas configuration from ConfigPerformance.html into a
 * shared ConfigDoc, and writes it back in the same text form. getDoc splits the response into
 * canvases separated by "|" and elements separated by ">", and each report inside a canvas ends
 * with a "~" element. While parsing, slot and port text is turned into Port, GigEPort and Slot
 * objects through convertCfgPort. putDoc rebuilds the text from the document, using
 * convertCfgSlotPort for the port field. Both directions adjust SID/DID values between the canvas
 * PID format and the switch PID format, which are read through getPIDFormat.
 */
package com.obroren.web.newperf;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.PortFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.SlotFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class ConfigClient extends DocClient implements PerfConstants
{
    private static Logger logger = WTLoggerFactory.getLogger (ConfigClient.class);

    /**
     * Top-level separator between canvases; putDoc writes one after every canvas and getDoc splits
     * on it together with line breaks.
     */
    private static final String CONFIG_DELIM = "|";
    /**
     * Stands alone as a ">~" element to close one report, so getDoc treats any element containing
     * it as the end of the current graph.
     */
    private static final String REPORT_DELIM = "~";
    private static final String ELEMENT_DELIM = ">";

    private static final String CONFIG_KEY   = "CONFIG";
    private static final String DESCR_KEY   = "DESCR";
    private static final String RPT_KEY      = "RPT";
    private static final String SID_KEY      = "SID";
    private static final String DID_KEY      = "DID";
    private static final String SLOT_KEY     = "SLOT";
    private static final String PORT_KEY     = "PORT";
    private static final String ALPA_KEY     = "ALPA";
    private static final String LUN_KEY      = "LUN";
    private static final String PORTLIST_KEY = "PORTLIST";

    private static final String SWITCHPID_KEY = "PIDFormat";
    private static final String CONFIGPID_KEY = "PMCanvasPIDFormat";

    private static final String POST_KEY     = "newPerfConfiguration";

    /**
     * Created on the first getDoc call and reused afterwards, so each later call replaces the
     * configuration held by the same ConfigDoc instance.
     */
    private ConfigDoc m_cfg;
    private ConfigDoc m_bcfg;
    private static final String swHtml        = "ConfigPerformance.html";

    private final static String ERR_MSG_GET    = "Failed to get configuration data from the switch.";
    private final static String ERR_MSG_SET    = "Failed to save configuration data to the switch.";

    private final static String BEGIN_CANVAS = "--BEGIN PM CANVAS INFO";
    private final static String END_CANVAS = "--END PM CANVAS INFO";

    /**
     * Gets performance report configuration data from switch and returns
     * the doc object that contains the data.
     */
    public Doc getDoc ()  throws Exception
    {
        Debug.print ("in getDoc()");
        // The cast assumes getDocInstance returns a ConfigDoc for this client.
        if (m_cfg == null)
        {
            m_cfg = (ConfigDoc )getDocInstance ();
        }
        try
        {
            PerfCanvasData canvas = null;
            PerfGraphData  graph = null;
            String         tok      = null;
            String         firstTok = null;
            int            index    = -1;
            int            port     = -2;
            int            slotNum  = -2;
            // 0 = data port, 1 = GigE port
            int            portType = 0;
            ArrayList portList = null;
            StringTokenizer st       = null;
            // get response from switch
            String rsp = doRawGet (swHtml);

            // Each token is one canvas, such as ">CONFIG=a>DESCR=b>RPT=1>...>~>RPT=2>...>~".
            StringTokenizer stk = new StringTokenizer (rsp, CONFIG_DELIM + "\n\r");
            ArrayList list = new ArrayList ();
            while ( stk.hasMoreTokens () )
            {
                tok = stk.nextToken ();
                canvas = new PerfCanvasData ();
                ArrayList al = new ArrayList ();
                // Splitting on ">" gives "KEY=value" elements plus the bare "~" report terminator.
                st = new StringTokenizer (tok, ELEMENT_DELIM + "\n\r");
                // Port, slot and port type are reset only once per canvas, not per report, so a
                // report without its own SLOT or PORT element keeps the values from the previous
                // report in the same canvas.
                index = -1;
                port = -2;
                slotNum = -2;
                portType = 0;
                graph = new PerfGraphData ();
                while ( st.hasMoreTokens() )
                {
                    tok = st.nextToken();
                    Debug.print ("tok = " + tok);
                    // Keys are matched as substrings anywhere in the element. PORTLIST must be
                    // tested before PORT because "PORTLIST" contains "PORT".
                    if (tok.indexOf (CONFIG_KEY) >= 0)
                    {
                        tok = tok.substring (tok.indexOf("=") + 1);
                        canvas.setName (tok.trim ());
                    }
                    else if (tok.indexOf (DESCR_KEY) >= 0)
                    {
                        tok = tok.substring (tok.indexOf("=") + 1);
                        canvas.setDescription (tok.trim ());
                    }
                    else if (tok.indexOf (RPT_KEY) >= 0)
                    {
                        tok = tok.substring (tok.indexOf("=") + 1);
                        graph.setGraphId (PerfMonUtil.getInt (tok, 10, -1));
                    }

                    else if (tok.indexOf(SID_KEY) >= 0)
                    {
                        tok = tok.substring (tok.indexOf("=") + 1);
                        graph.setSid (tok.trim ());
                    }

                    else if (tok.indexOf(DID_KEY) >= 0)
                    {
                        tok = tok.substring (tok.indexOf("=") + 1);
                        graph.setDid (tok.trim ());
                    }

                    else if (tok.indexOf(ALPA_KEY) >= 0)
                    {
                        tok = tok.substring (tok.indexOf("=") + 1);
                        graph.setAlpa (tok.trim ());
                    }

                    else if (tok.indexOf(LUN_KEY) >= 0)
                    {
                        tok = tok.substring (tok.indexOf("=") + 1);
                        graph.setLun (tok.trim ());
                    }
                    else if (tok.indexOf(PORTLIST_KEY) >= 0)
                    {
                        // The value is a ";"-separated list of "slot/port" entries, where a GigE
                        // port has a "G" prefix. For example, "1/3;2/G0" gives data port 3 on slot
                        // 1 and GigE port 0 on slot 2.
                        index = tok.indexOf("=");
                        portList = new ArrayList ();
                        tok = tok.substring (index + 1);
                        tok = tok.trim ();
                        StringTokenizer plst = new StringTokenizer (tok, ";");

                        while ( plst.hasMoreTokens() )
                        {
                            firstTok = plst.nextToken();
                            portType = 0;
                            int listSlot = PerfMonUtil.getInt (firstTok.substring (0, firstTok.indexOf ("/")), 10, -1);
                            tok = firstTok.substring (firstTok.indexOf ("/") + 1);
                            int listPort;
                            if (tok.startsWith("G"))
                            {
                                index = tok.indexOf("G");
                                portType = 1;
                                listPort = Integer.parseInt(tok.substring (index + 1));
                            }
                            else
                            {
                                listPort =  PerfMonUtil.getInt (tok, 10, -1);
                            }
                            // Entries are looked up on the launch switch of the fabric, and
                            // entries whose slot has no such port are left out of the list.
                            Switch localsw = getContext ().getSwitchData ().getFabInfo (false).getLaunchSwitch ();
                            Object firstPortObj = null;
                            if (portType == 0)
                            {
                                firstPortObj = localsw.getSlot (listSlot).getPort (listPort);
                            }
                            else
                            {
                                firstPortObj = localsw.getSlot (listSlot).getGigEPort (listPort);
                            }

                            Debug.print(" Port Object to be added to port List " + firstPortObj);
                            if( firstPortObj != null)
                                portList.add(firstPortObj);
                        }
                        graph.setPortList(portList);
                    }
                    else if (tok.indexOf(SLOT_KEY) >= 0)
                    {
                        // A value of "null" (as written for a missing slot) leaves slotNum at -2.
                        // A value of four or more characters is read between the first space and
                        // "(", so "abc 3 (x)" gives 3. Shorter values such as "12" are parsed
                        // whole.
                        String str = tok.substring(tok.indexOf("=") + 1);
                        if (str != null && !"null".equalsIgnoreCase(str))
                        {
                            str = str.trim();
                            if (str.length() >= 4)
                            {
                                int indexSpace = str.indexOf(" ");
                                int indexParotheses = str.indexOf("(");
                                if (indexSpace != -1 && indexParotheses != -1)
                                    slotNum = PerfMonUtil.getInt(str.substring(indexSpace, indexParotheses).trim(), 10, -1);
                            }
                            else
                                slotNum = PerfMonUtil.getInt(str, 10, -1);
                        }
                    }
                    else if (tok.indexOf(PORT_KEY) >= 0)
                    {
                        // GigE ports are written by convertCfgSlotPort as "G-n", so two characters
                        // are skipped after "G". For example, "G-2" gives port 2 with portType 1.
                        index = tok.indexOf("=");
                        port = -2;
                        portType = 0;
                        tok = tok.substring (index + 1);
                        if (tok.startsWith("G"))
                        {
                            index = tok.indexOf("G");
                            portType = 1;
                            port = Integer.parseInt(tok.substring (index + 2));
                        }
                        else
                        {
                            port =  PerfMonUtil.getInt (tok, 10, -1);
                        }

                        graph.setPortNumber (port);
                        // The GigE conversion needs slotNum, which is available because putDoc
                        // writes SLOT before PORT.
                        if (portType == 0)
                            convertCfgPort (graph, port);
                        else
                            convertCfgPort (graph, port, slotNum);
                    }
                    else if ( tok.indexOf(REPORT_DELIM) >= 0)
                    {
                        // Only a report with a parsed RPT id of 0 or more is kept. If it has no
                        // port list, its port or slot objects are rebuilt from the last PORT value
                        // before the report is added.
                        if (graph.getGraphId () >= 0)
                        {
                            if (graph.getPortList().isEmpty())
                            {
                                if (portType == 0)
                                    convertCfgPort (graph, port);
                                else
                                    convertCfgPort (graph, port, slotNum);
                            }
                            al.add(graph);
                        }
                        // A new graph object is started so that the next report's elements do not
                        // overwrite the one just stored.
                        graph = new PerfGraphData ();
                    }
                }
                // Canvases without a CONFIG name are dropped.
                if (canvas.getName () != null)
                {
                    canvas.setGraphData (al);
                    list.add(canvas);
                }
                Debug.print("add canvas data ***" + canvas.getName ());
            }
            // The data is first marked with the canvas PID format, then its SID/DID values are
            // shifted to the switch's PID format.
            m_cfg.setConfigData (list);
            int configPid = getConfigPIDFormat();
            int switchPid = getSwitchPIDFormat();
            m_cfg.setPIDFormat(configPid);
            m_cfg.adjustPIDFormat(switchPid);
            return m_cfg;
        }
        catch (IllegalStateException ex)
        {
            // IllegalStateException passes through unchanged. Any other failure is logged and
            // replaced by a generic message.
            throw ex;
        }
        catch (Exception e)
        {
            Debug.print ("Exception in getting config data");
            logger.error( "Error Occurred:", e );
            throw new Exception(ERR_MSG_GET);
        }
    }

    /**
     * Builds the data-port and slot objects for a non-GigE report on the local domain. On a
     * chassis switch, the blade aggregate throughput report stores a slot number in the port
     * field, so it gets a slot and a port object created with port -1. Every other case creates
     * the port from the number and takes its slot from that port.
     */
    private void convertCfgPort (PerfGraphData graph, int port) throws Exception
    {
        Slot slot = null;
        int sid = getContext ().getSwitchData ().getSwitchDomain ();
        getContext ().getSwitchData ().getFabInfo (false).getSwitch (sid);

        Port ptObj = null;
        boolean chassis = getContext ().isSwitchChassisBased ();

        if (chassis)
        {
            int slotNumber;
            int gid = graph.getGraphId ();
            // graph 15 is slot based: the value holds the slot number
            if ( gid == ID_BLADE_AGGREGATE_THROUGHPUT)
            {
                slotNumber = port;
                slot = SlotFactory.getInstance ().createSlot (sid, slotNumber);
                ptObj = PortFactory.getInstance ().createPort (sid, -1 , "", -1, slotNumber);
            }
            else
            {
                ptObj = PortFactory.getInstance ().createPort (sid, port, "", port, -1);
                slot = ptObj.getSlot ();
            }

            graph.setPort (ptObj);
            graph.setSlot (slot);
        }
        else
        {
            ptObj = PortFactory.getInstance ().createPort (sid, port, "", port, -1);
            slot = ptObj.getSlot ();
            graph.setPort (ptObj);
            graph.setSlot (slot);
        }
    }


    /**
     * Builds a fresh Slot for the given slot number by copying the blade id and the port maps from
     * the domain's switch, and links the GigE port back to that slot. If the switch is unknown or
     * the slot is not valid, the graph is left unchanged.
     */
    private void convertCfgPort (PerfGraphData graph, int port, int slotNumber) throws Exception
    {
        int sid = getContext ().getSwitchData ().getSwitchDomain ();
        Switch sw = getContext ().getSwitchData ().getFabInfo (false).getSwitch (sid);

        GigEPort gigptObj = null;
        Slot slot = null;
        if (sw != null && sw.isValidSlot (slotNumber))
        {
            int bladeId = sw.getSlot (slotNumber).getBladeId ();
            slot = SlotFactory.getInstance ().createSlot (sid, slotNumber, bladeId);
            slot.setGigePortsMap (sw.getSlot (slotNumber).getGigEPortsMap ());
            slot.setPortsMap (sw.getSlot (slotNumber).getPortsMap ());
            gigptObj = slot.getGigEPort (port);
            if (gigptObj != null)
                gigptObj.setSlot (slot);
            graph.setGigePort (gigptObj);
            graph.setSlot (slot);
        }
    }


    /**
     * Gives the PORT text for putDoc, the reverse of the PORT parsing in getDoc. A data port gives
     * its user port number, a GigE port gives "G-" plus its number (port 2 gives "G-2"), and no
     * port gives "-1". For the blade aggregate report on a chassis switch, the slot number
     * replaces the port, with "0" used when there is no slot.
     */
    private String convertCfgSlotPort (PerfGraphData graph)
    {
        String portNo = "-1";
        Port ptObj = graph.getPort ();
        GigEPort gigptObj = graph.getGigePort ();
        if (ptObj != null)
        {
            portNo = ptObj.getUserPortNumber ()+"";
        }
        else if(gigptObj != null)
        {
            portNo = "G-"+gigptObj.getPortNumber ();
        }
        Slot slot = graph.getSlot ();
        String slotNumber = "0";
        if (slot != null)
            slotNumber = slot.getSlotNumber ()+"";
        int gid = graph.getGraphId ();
        if (getContext ().getSwitchData ().isSwitchChassisBased () && gid == ID_BLADE_AGGREGATE_THROUGHPUT)
            portNo = slotNumber;
        return portNo;
    }

    /**
     * Sets the performance report configuration data to switch, given
     * the doc object that contains the config data.
     */
    public Object putDoc (Doc doc) throws Exception
    {
        // The passed document is shifted to the switch's current PID format before serializing, so
        // the caller's SID/DID values are changed in place.
        int pid = getSwitchPIDFormat();
        int oldPid = ((ConfigDoc )doc).getPIDFormat();
        if (oldPid != pid)
        {
            ((ConfigDoc )doc).adjustPIDFormat(pid);
        }

        // Serialize config data into string format
        StringBuffer sb = new StringBuffer (50);
        ArrayList config = doc.getAttributes ();
        int len = config.size ();
        PerfCanvasData canvas = null;
        for (int i = 0; i < len; i++)
        {
            canvas = (PerfCanvasData )config.get (i);
            // Each canvas becomes ">CONFIG=..>DESCR=..", followed for every report by
            // ">RPT>SID>DID>SLOT>PORT>ALPA>LUN>PORTLIST>~", and ends with "|". This is the layout
            // getDoc parses.
            sb.append (ELEMENT_DELIM);
            sb.append (CONFIG_KEY + "=" + canvas.getName ());
            Debug.  print("put doc cfg name =" + canvas.getName ());
            sb.append (ELEMENT_DELIM);
            sb.append (DESCR_KEY + "=" + canvas.getDescription ());
            ArrayList al = canvas.getGraphData ();
            int l = al.size ();
            PerfGraphData gd = null;
            for (int j = 0; j < l; j++)
            {
                gd = (PerfGraphData )al.get (j);
                sb.append (ELEMENT_DELIM);
                sb.append (RPT_KEY + "=" + gd.getGraphId ());
                sb.append (ELEMENT_DELIM);
                sb.append (SID_KEY + "=" + gd.getSid());
                sb.append (ELEMENT_DELIM);
                sb.append (DID_KEY + "=" + gd.getDid());
                sb.append (ELEMENT_DELIM);
                sb.append (SLOT_KEY + "=" + gd.getSlot());
                sb.append (ELEMENT_DELIM);
                sb.append (PORT_KEY + "=" + convertCfgSlotPort (gd));
                sb.append (ELEMENT_DELIM);
                sb.append (ALPA_KEY + "=" + gd.getAlpa());
                sb.append (ELEMENT_DELIM);
                sb.append (LUN_KEY + "=" + gd.getLun());
                sb.append (ELEMENT_DELIM);
                sb.append (PORTLIST_KEY+ "=" + gd.getPortListStr());
                sb.append (ELEMENT_DELIM);
                sb.append (REPORT_DELIM);
            }
            sb.append (CONFIG_DELIM);
        }

        // Encode the string
        String enc = URLEncoder.encode (sb.toString ());
        Object obj = null;

        // call do set
        try{
            // The URL-encoded text is sent as the single form field newPerfConfiguration.
            obj = doSet (POST_KEY + "=" + enc, swHtml);
        }
        catch (IllegalStateException ex){
            // As in getDoc, IllegalStateException propagates as is and any other failure becomes
            // the generic save error.
            throw ex;
        }catch (Exception e)
        {
            Debug.print("exception in do set of config client.");
            throw new Exception(ERR_MSG_SET);
        }
        return obj;
    }

    /**
     * Gets PM canvas pid format
     */
    public int getConfigPIDFormat ()
    {
        return getPIDFormat(CONFIGPID_KEY);
    }

    /**
     * Gets switch pid format
     */
    public int getSwitchPIDFormat ()
    {
        return getPIDFormat(SWITCHPID_KEY);
    }

    /**
     * Gets the pid format stored under the given key
     */
    private int getPIDFormat (String pidFormat)
    {
       // Requests the format view of the page, which returns maps of key to value, and reads the
       // given key. An empty result or any exception gives CORE_PID.
       try {
           Iterator it = doGet (swHtml + "?format=1");
           int format = ConfigDoc.CORE_PID;
           if( !it.hasNext()){
               return format;
           }
           // If several maps are returned, the value from the last one wins.
           while( it.hasNext()){
               HashMap map = (HashMap )it.next();
               String sw = (String )map.get(pidFormat);
               format = PerfMonUtil.getInt(sw, 10, 0);
           }
           return format;

       }catch (Exception e) {
               return ConfigDoc.CORE_PID;
       }
    }
}

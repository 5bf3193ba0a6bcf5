/*
 * Fetches the port loop page for the model's blade and port from the switch, and copies the
 * ';'-separated fields found between the begin and end markers into a PortLoopModel. dataExpired
 * triggers the fetch and parse, and dataChanged forwards to the model so it can notify its
 * listeners. A model must be set through setPortLoopModel first, since neither callback does
 * anything while it is null. A missing reply or a "WebLicenseLost" reply marks SwitchAlertModel
 * disconnected instead of parsing.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.StringTokenizer;

/** This class is used to parse the PortLoop.html page
 *
 */
public class PortLoopParser implements ParseListener {
    private static Logger logger = WTLoggerFactory.getLogger(PortLoopParser.class);

    /**
     * Only lines that start with the begin prefix open a block, and lines up to the end prefix are
     * parsed; everything else in the page is ignored.
     */
    private static final String BEGINLABEL = "--BEGIN PORT LOOP INFO";
    private static final String ENDLABEL   = "--END PORT LOOP INFO";

    private boolean debug = false;

    /**
     * Read and written only through synchronized accessors, so the thread running the parse
     * callbacks sees a model set from another thread.
     */
    private PortLoopModel portLoopModel = null;
    private URL basedUrl;

    /** Public Constructor
     */
    public PortLoopParser(URL url) {
        basedUrl   = url;
    }

    /** Called when the data has expired
     */
    public void dataExpired(ParseEvent evt) {
        PortLoopModel mdl = getPortLoopModel();

        if (mdl != null)
            parseHtmlData(mdl);
    }

    /** Called when parsing is complete
     */
    public void dataChanged(ParseEvent evt) {
        PortLoopModel mdl = getPortLoopModel();

        if (mdl != null)
            mdl.dataChanged(evt);
    }

    /** Fetches the port loop page from the switch and parses
        its information into the model
    */
    private void parseHtmlData(PortLoopModel model) {
        String r = null;

        if (basedUrl == null)
            return;

        try {
            int bladeNumber = model.getBladeNumber();

            String req = null;

            // For blade 2, port 5 the request is "PortLoop.html?slot=2,port=5", or
            // "servlets/termi.PortLoop?slot=2,port=5" when simulated; a negative blade gives
            // "PortLoop.html?port=5".
            if (bladeNumber >= 0) {
            	if(SwitchApplet.simulated){
            		req = "servlets/termi.PortLoop?" + "slot=" + bladeNumber + 
                    ",port=" + model.getPortNumber();
            	}else{
            		req = "PortLoop.html" + "?" + "slot=" + bladeNumber + 
                    ",port=" + model.getPortNumber();
            	}
            } else {
            	req = "PortLoop.html" + "?" + "port=" + model.getPortNumber();
            }

            r = SwitchViewUtil.doGet(basedUrl, req);

            // No reply marks the switch disconnected in SwitchAlertModel and leaves the model
            // unchanged.
            if (r == null) {
                SwitchAlertModel.getInstance().setConnected(false);
                logger.debug("*** CANNOT CONNECT TO REMOTE SWITCH ***");
                logger.error("Error! Cannot open URL:{0}{1}",basedUrl.toString(),"PortLoop.html");
                return;
            }

            // A lost web license is reported with the extra code 1, and nothing is parsed.
            if (r.equals("WebLicenseLost")) {
                SwitchAlertModel.getInstance().setConnected(false, 1);
                return;
            }

        } catch (Exception ex) {
            logger.debug("*** CANNOT CONNECT TO REMOTE SWITCH ***");
            logger.error("Error! Cannot open URL:{0}{1}",ex,basedUrl.toString(),"PortLoop.html");
            SwitchAlertModel.getInstance().setConnected(false);
            return;
        }

        try {
            // Splitting on CR and LF makes each line a token; runs of line breaks collapse, so
            // blank lines never reach the parser.
            StringTokenizer st = new StringTokenizer(r, "\r\n");

            String key;
            while (st.hasMoreTokens()) {
                    key = st.nextToken();
                    logger.debug(key);

                if (key.startsWith(BEGINLABEL))  {
                    //----- Collecting the port loop information
                    while (st.hasMoreTokens()) {
                        // The inner loop shares the tokenizer, so after an end marker the outer
                        // loop resumes and a later begin marker starts another block; without an
                        // end marker, reading continues to the end of the page.
                        key = st.nextToken();
                        logger.debug(key);
                        if (key.startsWith(ENDLABEL))
                            break;

                        key = key.trim();
                        // Lines starting with "<!" are HTML markup, such as comments, and are
                        // skipped.
                        if ( (!key.equals("\n"))
                            && (!key.startsWith("<!")) ) {
                            parsePortLoopInfo(model, key);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure here is only logged; values set before it stay in the model.
            logger.error("Error",e);
        }
    }

    /** This method parses each line in the html code
     * with the switch port loop info .
     *
     * @param pModel
     * @param key
     */
    private void parsePortLoopInfo(PortLoopModel pModel, String key) {
        // Fields are positional; runs of ';' collapse, so an empty field shifts every later field
        // down one place.
        StringTokenizer portLoopInfo = new StringTokenizer(key, ";\n");
        int index = 0;
        while (portLoopInfo.hasMoreTokens()) {
            String val = portLoopInfo.nextToken();
            switch (index++) {
                case 0:
                    // A port that is not an L-Port records only that and stops, leaving every
                    // other value as it was.
                    if (val.equals("NOT AN L-Port")) {
                        pModel.setLPort(false);
                        return;
                    }
                    pModel.setLPort(true);
                    pModel.setSwFlPortXfer(val);
                break;
                case 1:
                    if (pModel.isLPort())
                        pModel.setSwFlPortFlTenancy(val);
                break;
                case 2:
                    if (pModel.isLPort())
                        pModel.setSwFlPortNlTenancy(val);
                break;
                case 3:
                    if (pModel.isLPort())
                        pModel.setAlpaList(val);
                break;
                case 4:
                    // Without QuickLoop statistics, qlMode is cleared and the remaining QuickLoop
                    // fields keep their old values.
                    if (val.equals("NO QL STATS")) {
                        // --- When there's no quickloop statistics, don't
                        // --- bother to read in the other values.
                        pModel.setQlMode(false);
                        return;
                    }
                    pModel.setQlMode(true);
                    pModel.setQlInits(val);
                break;

                case 5:
                    pModel.setQlInits(val);
                break;
                case 6:
                    pModel.setSuccess(val);
                break;
                case 7:
                    pModel.setQlFailure(val);
                break;
                case 8:
                    pModel.setQlByPass(val);
                break;
                case 9:
                    pModel.setOutTime(val);
                break;
                case 10:
                    pModel.setQlNumInits(val);
                break;
                case 11:
                    pModel.setQlSuccess(val);
                break;
                case 12:
                    pModel.setQlSingle(val);
                break;
                case 13:
                    pModel.setQlDual(val);
                break;
                case 14:
                    pModel.setQlLipTime(val);
                break;
                case 15:
                    pModel.setQlInitDid(val);
                break;
            }
        }
    }

    /**
     * Must be called with a model before dataExpired or dataChanged do anything.
     */
    public synchronized void setPortLoopModel(PortLoopModel model) {
        portLoopModel = model;
    }

    public synchronized PortLoopModel getPortLoopModel() {
        return portLoopModel;
    }



}

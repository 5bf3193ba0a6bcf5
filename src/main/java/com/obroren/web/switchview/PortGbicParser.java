/*
 * Fetches a port's transceiver page from the switch and fills a PortGbicModel from it. On
 * dataExpired it re-reads the page for the model held in the synchronized portGbicModel field, and
 * on dataChanged it forwards to that model. parseHtmlData builds the request from blade and port
 * and reports connection failure or a lost web license to SwitchAlertModel. It then clears the
 * held model and reads the lines between a "--BEGIN PORT GBIC INFO" line and the next "--END "
 * line as key=value pairs. parsePortGbicInfo sends each known key to one setter and ignores
 * unknown keys.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.StringTokenizer;

public class PortGbicParser implements ParseListener {
    /**
     * Section labels of the port data entries
     */
    private static final String BEGINLABEL = "--BEGIN ";
    private static final String ENDLABEL = "--END ";

    /**
     * Creates a new instance of PortGbicParser
     */
    public PortGbicParser(URL url) {
        // The URL acts only as a non-null gate in parseHtmlData, which replaces it with the code
        // base from AdvSwitchFactory on each request.
        basedUrl = url;
    }

    public void dataExpired(ParseEvent event) {
        // Read through the synchronized getter, so a model set by another thread is seen; with no
        // model set the event is ignored.
        PortGbicModel portGbicModel = getPortGbicModel();
        if (portGbicModel != null) {
            parseHtmlData(portGbicModel);
        }
    }

    public void dataChanged(ParseEvent event) {
        PortGbicModel portGbicModel = getPortGbicModel();
        if (portGbicModel != null) {
            portGbicModel.dataChanged(event);
        }
    }

    public void parseHtmlData(PortGbicModel portGbicModel) {
        if (basedUrl == null) {
            return;
        }

        // retrieve server data
        String s = null;

        try {
            int slot = portGbicModel.getBladeNumber();
            String script = null;
            // Example: blade 3, port 7 gives "PortGbic.html?slot=3,port=7", and blade -1, port 7
            // gives "PortGbic.html?port=7".
            if (slot >= 0) {
                script = "PortGbic.html?slot=" + slot +
                    ",port=" + portGbicModel.getPortNumber();
            } else {
                script = "PortGbic.html?port=" +
                    portGbicModel.getPortNumber();
            }
            
            // Comparing from the constant side keeps a null port type from throwing; for a GigE
            // port the first example becomes "PortGbic.html?slot=3,port=7,PortType=gigeport".
            if("GigE-Port".equalsIgnoreCase(portGbicModel.getPortType())) {
                script+=",PortType=gigeport";
            }

            basedUrl = AdvSwitchFactory.getInstance().getCodeBase();
            s = SwitchViewUtil.doGet(basedUrl, script);

            // A null reply means no connection, and the exact text WebLicenseLost marks a lost
            // license, reported with the extra argument 1; both paths return before the model is
            // cleared, so it keeps its previous values.
            if (s == null) {
                SwitchAlertModel.getInstance().setConnected(false);
                logger.debug("*** CANNOT CONNECT TO REMOTE SWITCH ***", new Object[0]);

                logger.error("Error! Cannot open URL:{0}{1}", 
                  new Object[]{basedUrl.toString(), "PortGbic.html"});
                return;
            } else if (s.equals("WebLicenseLost")) {
                SwitchAlertModel.getInstance().setConnected(false, 1);
                return;
            }
        } catch (Exception timeout) {
            // Any exception from building or sending the request is handled like a failed
            // connection.
            logger.debug("*** CANNOT CONNECT TO REMOTE SWITCH ***", new Object[0]);
            logger.error("Error! Cannot open URL:{0}{1}", timeout,
                     new Object[]{basedUrl.toString(), "PortGbic.html"});

            SwitchAlertModel.getInstance().setConnected(false);
            return;
        }

        try {
            // Cleared before parsing so that entries missing from this reply keep no values from
            // an earlier one; since every field is then empty, each setter below raises
            // dataChanged for any non-empty value.
            this.portGbicModel.clear();
            logger.debug("PortGbicModel is cleared to reflect the current SFP status.", new Object[0]);

            // Splitting on both CR and LF drops empty lines, so CRLF and LF line endings give the
            // same tokens.
            StringTokenizer st = new StringTokenizer(s, "\r\n");

            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                logger.debug(token, new Object[0]);

                // The header must match exactly after the prefix; if a reply holds several such
                // sections, all of them are parsed.
                if (token.startsWith(BEGINLABEL) &&
                        token.substring(BEGINLABEL.length()).
                            equals("PORT GBIC INFO")) {
                    while (st.hasMoreTokens()) {
                        token = st.nextToken();
                        logger.debug(token, new Object[0]);

                        if (token.startsWith(ENDLABEL)) {
                            break;
                        }

                        parsePortGbicInfo(portGbicModel, token);
                    }
                }
            }
        } catch (Exception e) {
            // A failure on any line, such as a non-numeric 9u length, stops the remaining lines
            // from being parsed and keeps the values set so far.
            logger.error("Error:", e, new Object[0]);
        }
    }

    private void parsePortGbicInfo(PortGbicModel model, String token) {
        // Delimiters collapse, so "gbicSpeed=2G" gives two tokens but "gbicSpeed=" gives one and
        // is skipped, and a value that itself contains '=' gives three and is skipped too.
        StringTokenizer st = new StringTokenizer(token, "=\n");
        if (st.countTokens() != 2) {
            logger.debug(" *** Invalid key/value pair: {0}", new Object[]{token});
            return;
        }

        String key = st.nextToken();
        String value = st.nextToken();
        logger.debug("key={0}, value={1}", new Object[]{key, value});
        // Accepted as a valid pair but not stored, since the model already carries blade and port.
        if (key.equals("slot:port")) {
            return;
        } else if (key.equals("gbicType")) {
            // Underscores become spaces before the type is stored, and only the exact results GBIC
            // or SFP set the serial-ID flag.
            value = value.replace('_',' ');

            if (model != null) {
                model.setIdentifier(value);
            }
            if (("GBIC".equals(value) || "SFP".equals(value))) {
                model.setSerialIdGbic(true);
            } else {
                model.setSerialIdGbic(false);
            }
        } else if (key.equals("gbicConnector")) {
            model.setConnector(value);
        } else if (key.equals("gbicName")) {
            model.setIdName(value);
        } else if (key.equals("gbicSpeed")) {
            model.setGbicSpeed(value);
        } else if (key.equals("gbicMedia")) {
            model.setGbicMedia(value);
        } else if (key.equals("gbicDistance")) {
            model.setGbicDistance(value);
        } else if (key.equals("gbicEncoding")) {
            model.setEncoding(value);
        } else if (key.equals("gbicBaudrate")) {
            model.setBaudRate(value);
        } else if (key.equals("gbicBaudrateMax")) {
            model.setBrMax(value);
        } else if (key.equals("gbicBaudrateMin")) {
            model.setBrMin(value);
        } else if (key.equals("gbicOptions")) {
            // one option per line
            StringBuffer sb = new StringBuffer();
			// Example: "A,B" is stored as "A\nB\n", with each option followed by a newline.
			StringTokenizer ntoken = new StringTokenizer(value, ",");
			while (ntoken.hasMoreTokens()) {
                sb.append(ntoken.nextToken() + "\n");
            }
            model.setOptions(sb.toString());
        } else if (key.equals("gbicLength9u")) {
            // setLength9u divides this value by ten before storing it.
            model.setLength9u(value);
        } else if (key.equals("gbicLength50u")) {
            model.setLength50u(value);
        } else if (key.equals("gbicLength625u")) {
            model.setLength625u(value);
        } else if (key.equals("gbicLengthCu")) {
            model.setLengthCu(value);
        } else if (key.equals("gbicVendorName")) {
            model.setVendorName(value);
        } else if (key.equals("gbicVendorOui")) {
            model.setVendorOUI(value);
        } else if (key.equals("gbicVendorPN")) {
            model.setVendorPN(value);
        } else if (key.equals("gbicVendorRev")) {
            model.setVendorRev(value);
        } else if (key.equals("gbicSerialNo")) {
            model.setSerialNo(value);
        } else if (key.equals("gbicDateCode")) {
            model.setDateCode(value);
        } else if (key.equals("gbicTemp")) {
            model.setTemperature(value);
        } else if (key.equals("gbicRxPower")) {
            model.setRxPower(value);
        } else if (key.equals("gbicTxPower")) {
            model.setTxPower(value);
        } else if (key.equals("gbicCurrent")) {
            model.setCurrent(value);
        } else if (key.equals("gbicVoltage")) {
            model.setVoltage(value);
        } else if (key.equals("gbicWavelength")) {
            model.setWaveLength(value);
        } else if(key.equals("UnitNumber")) {
            model.setUnitNumber(value);
        } else if(key.equals("ChannelIndex")) {
            model.setChannelIndex(value);
        } else if(key.equals("DeviceTech")) {
            model.setDeviceTechnology(value);
         } else if(key.equals("MaxCaseTemp")) {
            model.setMaxCaseTemp(value);
        }
        
    }

    /**
     * The getter and this setter are both synchronized on the parser, so the event callbacks and
     * this setter see the same model reference.
     */
    public synchronized void setPortGbicModel(PortGbicModel object) {
        portGbicModel = object;
    }

    public synchronized PortGbicModel getPortGbicModel() {
        return portGbicModel;
    }

    private boolean debug = false;
    private URL basedUrl;
    private PortGbicModel portGbicModel = null;
    private static Logger logger = WTLoggerFactory.getLogger(PortGbicParser.class);
}

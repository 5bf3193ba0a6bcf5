/*
 * Fetches a port detail page from the switch over HTTP, walks its lines for labelled sections, and
 * writes each key=value line into a PortStatisticModel. A ParseListener expiry event triggers a
 * fetch and parse for the model held by the synchronized accessor pair, while a change event is
 * only forwarded to that model. PORTSTATS sections go through parsePortStatisticInfo, which
 * recomputes a total error after each line. GIGE and IP sections go through
 * parseGigEPortStatisticInfo, which also gathers four octet counters in m_ipCounters, summing
 * repeats, and copies them into the model once the whole response has been read. A failed fetch
 * marks the switch alert model as disconnected.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class PortStatisticParser implements ParseListener{
private static Logger logger = WTLoggerFactory.getLogger(PortStatisticParser.class);
    /**
     * Start marker of a section; the text after it is split on whitespace, and the number of
     * tokens decides which section parser handles the lines that follow.
     */
    private static final String BEGINLABEL = "--BEGIN ";
    /**
     * End marker of a section, matched against the start of the untrimmed line.
     */
    private static final String ENDLABEL = "--END ";

    private boolean debug = false;

    /**
     * Only tested for null; parseHtmlData replaces it with the factory code base before every
     * fetch.
     */
    private URL basedUrl = null;
    private PortStatisticModel portStatisticModel = null;
    /**
     * Octet counters keyed by counter name, with values stored as strings; cleared at the start of
     * each parse pass and filled while GIGE or IP lines are read.
     */
    private HashMap m_ipCounters = new HashMap();

    public PortStatisticParser(URL base)
    {
        basedUrl = base;
    }

    /**
     * Refetches and reparses only when a model is attached; otherwise the event is ignored.
     */
    public void dataExpired(ParseEvent pEvent)
    {
        PortStatisticModel pModel = getPortStatisticModel();
        if(pModel!=null)
        {
            parseHtmlData(pModel);
        }
    }

    /**
     * Hands the event to the model without fetching anything.
     */
    public void dataChanged(ParseEvent pEvent)
    {
        PortStatisticModel pModel = getPortStatisticModel();
        if(pModel!=null)
        {
            pModel.dataChanged(pEvent);
        }
    }

    /**
     * Runs in two phases: first build the query and fetch, returning early on any failure, then
     * tokenize the response and dispatch each section's lines to the matching parser.
     */
    public void parseHtmlData(PortStatisticModel pModel)
    {
        // A parser built with a null URL never fetches, even though a code base would be obtained
        // further down.
        if (basedUrl == null)
            return;

        StringTokenizer st = null;

        String htmlData = null;
        String htmlStr = null;
        String lineStr = "";

        try
        {
            // A negative slot means no slot parameter in the fibre-port query; the GigE query
            // includes the slot whatever its sign.
            int slotNo = pModel.getBladeNumber();

            basedUrl = AdvSwitchFactory.getInstance().getCodeBase();
            // Example: slot 2, port 5, not a GigE port gives "PortDetail.html?slot=2,port=5"; slot
            // -1 gives "PortDetail.html?port=5". A GigE port asks for the GIGE and IP sections
            // with every address.
            if(!pModel.getPortType().equals("GigE-Port"))
            {                
                if(slotNo >=0)
                    htmlStr = new String("PortDetail.html?slot="+slotNo+",port="+pModel.getPortNumber());
                else
                    htmlStr = new String("PortDetail.html?port="+pModel.getPortNumber());
            }
            else
               htmlStr = new String("PortDetail.html?format=1,slot="+slotNo+",gigeport="+pModel.getPortNumber()+",GIGE=yes,IP=yes,ipaddr=all");
            // A null result is treated as a failed connection below.
            htmlData = SwitchViewUtil.doGet(basedUrl,htmlStr);
            
            if (htmlData == null)
            {
                SwitchAlertModel.getInstance().setConnected(false);
                logger.debug("*** CANNOT CONNECT TO REMOTE SWITCH ***", new Object[0]);
                logger.error("Error! Cannot open URL:{0}{1}", new Object[]{basedUrl.toString(), "PortDetail.html"});
                return;
            }
            else
            {
                // This exact response string is treated as a lost licence, reported with
                // setConnected(false, 1) rather than a plain disconnect.
                if (htmlData.equals("WebLicenseLost"))
                {
                    SwitchAlertModel.getInstance().setConnected(false, 1);
                    return;
                }
            }
        }  // end try
        catch (Exception ex)
        {
            // Any exception while building the query or fetching, such as a null port type, is
            // reported as a disconnect.
            SwitchAlertModel.getInstance().setConnected(false);
            logger.debug("*** CANNOT CONNECT TO REMOTE SWITCH ***", new Object[0]);
            logger.error("Error! Cannot open URL:{0}{1}", ex, new Object[]{basedUrl.toString(), "PortDetail.html"});
            return;
        }

        try
        {
            // Cleared here so counters from an earlier pass are not added into this one.
            m_ipCounters.clear();

            // Splitting on both CR and LF handles either line ending, and runs of delimiters
            // collapse, so empty lines never reach the parsers.
            StringTokenizer str = new StringTokenizer(htmlData, "\r\n");
            while (str.hasMoreTokens()) {
                lineStr = str.nextToken();
                logger.debug(lineStr, new Object[0]);

                if (lineStr.trim().startsWith(BEGINLABEL)) {
                    st = new StringTokenizer(lineStr.trim().substring(
                            BEGINLABEL.length()));
                    // Example: "--BEGIN PORTSTATS x" leaves 2 tokens and "--BEGIN GIGE a b c"
                    // leaves 4. Any other count is logged and skipped, and scanning resumes with
                    // the next line.
                    switch (st.countTokens()) {
                    case 2:
                    case 3:
                        String modeStr = st.nextToken();
                        if (modeStr.equals("PORTSTATS")) // check whether it is
                                                         // start of PortStat or
                                                         // not.
                        {
                            // The inner loop consumes lines from the same outer tokenizer, so
                            // section lines are never checked again for a begin label. It ends at
                            // an END line or at the end of the data.
                            while (str.hasMoreTokens()) {
                                lineStr = str.nextToken();
                                logger.debug(lineStr, new Object[0]);
                                if (lineStr.startsWith(ENDLABEL))
                                    break;
                                    parsePortStatisticInfo(pModel, lineStr);
                            } // end while
                        } // end if
                        break;
                    case 4:
                        String gigeStr = st.nextToken();
                        if (gigeStr.trim().equals("GIGE")
                                || gigeStr.trim().equals("IP")) {
                            while (str.hasMoreTokens()) {
                                lineStr = str.nextToken();
                                logger.debug(lineStr, new Object[0]);
                                if (lineStr.startsWith(ENDLABEL))
                                    break;
                                parseGigEPortStatisticInfo(pModel, lineStr);
                            } // end while
                        } // end if
                            break;
                        default:
                        logger.debug("Unrecognized format:{0}",
                                     new Object[] { lineStr });
                        break;

                    } // end switch
                } // end if (lineStr.trim().startsWith(BEGINLABEL))
            } // end while

            // Runs only after the whole response is read, so every octet counter has been summed
            // across all sections first.
            setIPCountersFromMap(pModel);
            
        }  // end try
        catch (Exception ex)
        {
        	// The model keeps whatever values were set before the failure, such as a non-numeric
        	// octet value rejected in updateIPCountersMap.
        	logger.error("Error", ex, new Object[0]);
        }
    }

    /**
     * Each line must split into exactly two tokens on '=' or newline. "PortSpeed=2G" sets the
     * speed, but "PortSpeed=" and "a=b=c" return without recomputing the total. Unknown keys set
     * nothing but still recompute it.
     */
    private void parsePortStatisticInfo(PortStatisticModel pModel,String strBuff)
    {
        StringTokenizer st = new StringTokenizer(strBuff,"=\n");
        String key = null;
        String value = null;

        if(st.countTokens()==2)
        {
            key = st.nextToken();
            value = st.nextToken();
        }else
            return;

        if(key.equals("PortStat_Wtx"))
        {
            pModel.setStatWtx(value);
        }else
        if(key.equals("PortStat_Wrx"))
        {
            pModel.setStatWrx(value);
        }else
        if(key.equals("PortStat_Ftx"))
        {
            pModel.setStatFtx(value);
        }else
        if(key.equals("PortStat_Frx"))
        {
            pModel.setStatFrx(value);
        }else
        if(key.equals("PortStat_C2_Frx"))
        {
            pModel.setStatC2Frx(value);
        }else
        if(key.equals("PortStat_C3_Frx"))
        {
            pModel.setStatC3Frx(value);
        }else
        if(key.equals("PortStat_Lc_Rx"))
        {
            pModel.setStatLcRx(value);
        }else
        if(key.equals("PortStat_Mc_Rx"))
        {
            pModel.setStatMcRx(value);
        }else
        if(key.equals("PortStat_Mc_To"))
        {
            pModel.setStatMcTo(value);
        }else
        if(key.equals("PortStat_Mc_Tx"))
        {
            pModel.setStatMcTx(value);
        }else
        if(key.equals("PortTim_Rdy_Pri"))
        {
            pModel.setTimRdyPri(value);
        }else
        if(key.equals("PortTim_Txcrd_Z"))
        {
            pModel.setTimTxcrdZ(value);
        }else
        if(key.equals("PortEr_Enc_In"))
        {
            pModel.setErrEncIn(value);
        }else
        if(key.equals("PortEr_Crc"))
        {
            pModel.setErrCrc(value);
        }else
        if(key.equals("PortEr_Trunc"))
        {
            pModel.setErrTrunc(value) ;
        }else
        if(key.equals("PortEr_Toolong"))
        {
            pModel.setErrTooLong(value);
        }else
        if(key.equals("PortEr_Bad_Eof"))
        {
            pModel.setErrBadEof(value);
        }else
        if(key.equals("PortEr_Disc_C3"))
        {
            pModel.setErrDiscC3(value);
        }else
        if(key.equals("PortEr_Enc_Out"))
        {
            pModel.setErrEncOut(value);
        }else
        if(key.equals("PortLip_Outs"))
        {
            pModel.setLipOuts(value);
        }else
        if(key.equals("PortLip_Ins"))
        {
            pModel.setLipIns(value);
        }else
        if(key.equals("PortLip_Rxs"))
        {
            pModel.setLipRxs(value);
        }else
        if(key.equals("PortFrjt"))
        {
            pModel.setSwFrjt(value);
        }else
        if(key.equals("PortFbsy"))
        {
            pModel.setSwFbsy(value);
        }else
        if(key.equals("PortLink_Failure"))
        {
            pModel.setSwLinkFailure(value);
        }else
        if(key.equals("PortLoss_of_sync"))
        {
            pModel.setSwLossOfSync(value);
        }else
        if(key.equals("PortLoss_of_Sig"))
        {
            pModel.setSwLossOfSig(value);
        }else
        if(key.equals("PortSpeed"))
        {
            pModel.setPortSpeed(value);
        }else
        if(key.equals("PortTrunked"))
        {
            pModel.setPortTrunk(value);
        }else
        if(key.equals("PortStat_InOctects"))
        {
            pModel.setInOctets(value);
        }else
        if(key.equals("PortStat_OutOctects"))
        {
            pModel.setOutOctets(value);
        }else
        if(key.equals("PortPrim_Seq_Proto_Errors"))
        {
            pModel.setPortPrim_Seq_Proto_Errors(value);
        }else
        if(key.equals("PortInvalid_Tx_Words"))
        {
            pModel.setPortInvalid_Tx_Words(value);
        }else
        if(key.equals("PortInvalid_Crcs"))
        {
            pModel.setPortInvalid_Crcs(value);
        }else
        if(key.equals("PortPrim_Seq_Proto_Errors"))
        {
            pModel.setPortPrim_Seq_Proto_Errors(value);
        }else
        if(key.equals("PortDelimiter_Errors"))
        {
            pModel.setPortDelimiter_Errors(value);
        }else
        if(key.equals("PortAddress_Id_Errors"))
        {
            pModel.setPortAddress_Id_Errors(value);
        }else
        if(key.equals("PortLink_Reset_Ins"))
        {
            pModel.setPortLink_Reset_Ins(value);
        }else
        if(key.equals("PortLink_Reset_Outs"))
        {
            pModel.setPortLink_Reset_Outs(value);
        }else
        if(key.equals("PortOls_Ins"))
        {
            pModel.setPortOls_Ins(value);
        } else
        if(key.equals("PortOls_Outs"))
        {
            pModel.setPortOls_Outs(value);
        }else
        if(key.equals("PortLink_PCS_Errors"))
        {
            pModel.setPCSError(value);
        }
        // Recomputed after every accepted line, so once the section ends the total reflects all
        // error fields received.
        setTotalError(pModel);
    }

    /**
     * Returns 0 for null, blank, non-integer or out-of-range text. Example: " 12 " gives 12, while
     * "1.5" gives 0.
     */
    private int getSafeIntValue(String entry)
    {
        int safeInt = 0;
        try
        {
            if(entry != null)
                safeInt = Integer.parseInt(entry.trim());
        }
        catch(Exception e)
        {
            safeInt = 0;
        }
        return(safeInt);
    }

    /**
     * Sums seven error fields as ints and stores the result as text. Example: EncIn "3", Crc "2",
     * all others null gives "5".
     */
    private void setTotalError(PortStatisticModel pModel)
    {
        int total = 0;
        total += getSafeIntValue(pModel.getErrEncIn()) + getSafeIntValue(pModel.getErrCrc()) + getSafeIntValue(pModel.getErrTrunc()) + getSafeIntValue(pModel.getErrTooLong());
        total += getSafeIntValue(pModel.getErrBadEof()) + getSafeIntValue(pModel.getErrDiscC3()) + getSafeIntValue(pModel.getErrEncOut());
        pModel.setTotalError(Integer.toString(total));
    }

    /**
     * Sums nine GigE error counters the same way. ErrorLength is stored by the parser but is not
     * part of this sum.
     */
    private void setGigETotalError(PortStatisticModel pModel)
    {
        int total = 0;
        total += getSafeIntValue(pModel.getCarrierLossErr()) + getSafeIntValue(pModel.getErrorCollition()) + getSafeIntValue(pModel.getErrorCrc()) + getSafeIntValue(pModel.getErrorDribbling());
        total += getSafeIntValue(pModel.getErrorRunt()) + getSafeIntValue(pModel.getErrorJabber()) + getSafeIntValue(pModel.getErrorAbort());
        total += getSafeIntValue(pModel.getErrorOverrun()) + getSafeIntValue(pModel.getErrorFifoOverflow());
        pModel.setGigETotalError(Integer.toString(total));
    }

    /**
     * Same line format as the PORTSTATS parser, except that a malformed line still recomputes the
     * GigE total before returning.
     */
    private void parseGigEPortStatisticInfo(PortStatisticModel pModel,String strBuff)
    {
        StringTokenizer st = new StringTokenizer(strBuff,"=\n");
        String key = null;
        String value = null;

        if(st.countTokens()==2)
        {
            key = st.nextToken();
            value = st.nextToken();
        }else
        {
            setGigETotalError(pModel);
            return;
        }

        if(key.equals("FramesTransmitted"))
        {
            pModel.setFramesTransmitted(value);
        }else
        if(key.equals("BytesTransmitted"))
        {
            pModel.setBytesTransmitted(value);
        }else
        if(key.equals("UnicastFramesTransmitted"))
        {
            pModel.setUnicastFramesTransmitted(value);
        }else
        if(key.equals("MulticastFramesTransmitted"))
        {
            pModel.setMulticastFramesTransmitted(value);
        }else
        if(key.equals("BroadcastFramesTransmitted"))
        {
            pModel.setBroadcastFramesTransmitted(value);
        }else
        if(key.equals("VLANFramesTransmitted"))
        {
            pModel.setVlanFramesTransmitted(value);
        }else
        if(key.equals("PauseFramesTransmitted"))
        {
            pModel.setPauseFramesTransmitted(value);
        }else
        if(key.equals("FramesReceived"))
        {
            pModel.setFramesReceived(value);
        }else
        if(key.equals("BytesReceived"))
        {
            pModel.setBytesReceived(value);
        }else
        if(key.equals("UnicastFramesReceived"))
        {
            pModel.setUnicastFramesReceived(value);
        }else
        if(key.equals("MulticastFramesReceived"))
        {
            pModel.setMulticastFramesReceived(value);
        }else
        if(key.equals("BroadcastFramesReceived"))
        {
            pModel.setBroadcastFramesReceived(value);
        }else
        if(key.equals("VLANFramesReceived"))
        {
            pModel.setVlanFramesReceived(value);
        }else
        if(key.equals("PauseFramesReceived"))
        {
            pModel.setPauseFramesReceived(value);
        }else
        if(key.equals("CarrierLossErr"))
        {
            pModel.setCarrierLossErr(value);
        }else
        if(key.equals("ErrorCollition"))
        {
            pModel.setErrorCollition(value);
        }else
        if(key.equals("ErrorLength"))
        {
            pModel.setErrorLength(value);
        }else
        if(key.equals("ErrorCrc"))
        {
            pModel.setErrorCrc(value);
        }else
        if(key.equals("ErrorDribbling"))
        {
            pModel.setErrorDribbling(value);
        }else
        if(key.equals("ErrorRunt"))
        {
            pModel.setErrorRunt(value);
        }else
        if(key.equals("ErrorJabber"))
        {
            pModel.setErrorJabber(value);
        }else
        if(key.equals("ErrorAbort"))
        {
            pModel.setErrorAbort(value);
        }else
        if(key.equals("ErrorOverrun"))
        {
            pModel.setErrorOverrun(value);
        }else
        if(key.equals("ErrorFifoOverflow"))
        {
            pModel.setErrorFifoOverflow(value);
        }else
        if(key.equals("InCompressedOctets") || key.equals("InUncompressedOctets") || key.equals("OutCompressedOctets") || key.equals("OutUncompressedOctets"))
        {
            // These counters go to the map instead of the model because the same key may arrive on
            // several lines and must be summed.
            updateIPCountersMap(key,value);
        }
        setGigETotalError(pModel);
    }

    /**
     * Copies only the four known keys. A counter absent from this response leaves the model's
     * earlier value in place.
     */
    private void setIPCountersFromMap(PortStatisticModel model)
    {
        String key = "";
        Iterator iterator = m_ipCounters.keySet().iterator();
        while(iterator.hasNext())
        {
            key = (String)iterator.next();
            if(key.equals("InCompressedOctets"))
                model.setInCompressed((String)m_ipCounters.get(key));
            else
            if(key.equals("InUncompressedOctets"))
                model.setInUnCompressed((String)m_ipCounters.get(key));
            else
            if(key.equals("OutCompressedOctets"))
                model.setOutCompressed((String)m_ipCounters.get(key));
            else
            if(key.equals("OutUncompressedOctets"))
                model.setOutUnCompressed((String)m_ipCounters.get(key));
        }
    }

    // Sums the values reported for the same counter key
    private void updateIPCountersMap(String key, String value)
    {
        // The first value is stored as received. Later ones are added as doubles, so "100"
        // followed by "50" gives "150.0". Non-numeric text throws NumberFormatException, which
        // parseHtmlData catches.
        if(m_ipCounters.containsKey(key))
        {
            String oldValue = (String)m_ipCounters.get(key);
            double dValue = Double.parseDouble(oldValue);
            m_ipCounters.remove(key);
            dValue += Double.parseDouble(value);
            m_ipCounters.put(key,String.valueOf(dValue));
        }else
            m_ipCounters.put(key,String.valueOf(value));
    }

    /**
     * Both accessors synchronize on the parser, so the thread delivering parse events reads the
     * same model reference that a caller attached.
     */
    synchronized public void setPortStatisticModel(PortStatisticModel model)
    {
        portStatisticModel = model;
    }

    synchronized public PortStatisticModel getPortStatisticModel()
    {
        return(portStatisticModel);
    }
}

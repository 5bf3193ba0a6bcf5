/*
 * Runs IP performance tests through the AsyncDaoImpl base. An IPPerf request is encoded as an
 * Obroren_FCIPPerf DTO holding slot, port, tunnel index, source and destination addresses,
 * duration and a one-letter mode. The DTO is either pushed with setObject, or used to request the
 * instances associated through FCIPPerfSummary and FCIPPerfResp, synchronously or through an
 * AsyncDAOReceiver. Each entry point clears the IPPerf's data first. parseDtosToUpdateData then
 * fills the IPPerf from the response list: a summary sets the totals and each response adds one
 * result. The inner receiver runs the same parse on each batch it gets and turns the outcome into
 * updated, finished or error events.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.AsyncDAOReceiver;
import com.obroren.da.AsyncDaoImpl;
import com.obroren.da.ObrorenTransport;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DtoImpl;
import com.obroren.da.NullArgumentException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.fcip.IPPerf;
import com.obroren.dm.ip.fcip.IPPerfResult;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IPPerfDao extends AsyncDaoImpl{
    /**
     * When true, parsing ignores DTO contents and fills in fixed totals and results.
     */
    private static boolean stub = false;

    private static Logger logger = WTLoggerFactory.getLogger(IPPerfDao.class);

    /**
     * Association names sent with every read, synchronous or asynchronous.
     */
    private final String[] associations={"FCIPPerfSummary","FCIPPerfResp"};


    public IPPerfDao(SessionContext ctxt, ObrorenTransport transport) {
        super(ctxt, transport);
    }


    /**
     * Generic entry from the base class; anything but an IPPerf throws IllegalArgumentException.
     */
    public DTO getDTO(Object o) {
        if (o instanceof IPPerf) {
            return getDTO((IPPerf) o);
        } else {
            throw new IllegalArgumentException(o + "is not a IPPerf");
        }
    }

    /**
     * Static, so a DTO can be built from an IPPerf without a DAO instance; the tunnel id is sent
     * under the key Index.
     */
    public static DTO getDTO(IPPerf perf){
        Map args = new HashMap();
        args.put("SlotNumber",
                 new Property("SlotNumber", String.valueOf(perf.getSlotNumber())));
        args.put("GigEPortNumber",
                 new Property("GigEPortNumber",
                              String.valueOf(perf.getPortNumber())));

        args.put("Index",
                 new Property("Index",
                              String.valueOf(perf.getTunnelId())));


        args.put("SourceIPAddress",
                 new Property("SourceIPAddress", String.valueOf(perf.getSrcIP())));
        args.put("DestIPAddress",
                 new Property("DestIPAddress", String.valueOf(perf.getDestIP())));
        args.put("RunDuration",
                 new Property("RunDuration", String.valueOf(perf.getDurationInSecond())));


        // ClearAll gives C and AbortWT gives A; any other clear mode gives S in send mode and R
        // otherwise.
        String mode = "R";
        switch (perf.getClearMode()) {
        case IPPerf.ClearMode_ClearAll:
            mode = "C";
            break;
        case IPPerf.ClearMode_AbortWT:
            mode = "A";
            break;
        default:
            if(perf.isSendMode()) mode ="S";
            else mode = "R";
        }

        args.put("Mode",new Property("Mode", mode));
        DTO dto = new DtoImpl("Obroren_FCIPPerf", args);
        logger.debug("IP Perf Dto=>\n" + dto.getProperties());
        return dto;

    }

    /**
     * Blocks until the associated instances are returned, then parses them into ipperf.
     */
    public void getDataAsWhole(IPPerf ipperf) throws DaoException {
    	if(ipperf == null)
    		throw new NullArgumentException("IPPerf instance cannot be null");

        ipperf.clearData();

        List list = getAllAssociatedInstances(getDTO(ipperf), associations);
        parseDtosToUpdateData(ipperf,list);
    }

    /**
     * Results reach r instead of being parsed here, so parsing is left to the receiver.
     */
    public void getDataAsycn(IPPerf ipperf, AsyncDAOReceiver r) throws DaoException {
    	if(ipperf == null)
    		throw new NullArgumentException("IPPerf instance cannot be null");

        ipperf.clearData();

        getAllAssociatedInstances(getDTO(ipperf), associations, r);
    }
    /**
     * This method will set the IPPerf object.  It will throw an Exception if the updates fails.
     * @param ipperf IPPerf
     * @throws DaoException
     */
    public void updateOperation(IPPerf ipperf) throws DaoException{
    	// Sends the request with setObject only; no results are read back.
    	if(ipperf == null)
    		throw new NullArgumentException("IPPerf instance cannot be null");
    	ipperf.clearData();
    	DTO dto = getDTO(ipperf);
    	logger.debug("IPPerf Set operation=>\n" + dto.getProperties());
        setObject(dto);
    }


    /**
     * Same as getDataAsycn, but also rejects a null receiver.
     */
    public void getDataInProgress(IPPerf ipperf,AsyncDAOReceiver ar ) throws DaoException{

    	if(ipperf == null)
    		throw new NullArgumentException("IPPerf instance cannot be null");

    	if(ar == null)
    		throw new NullArgumentException("AsyncDAOReceiver instance cannot be null");

        ipperf.clearData();

        getAllAssociatedInstances(getDTO(ipperf), associations, ar);
    }


    /**
     * Response DTOs can arrive in any order. Summaries overwrite the totals, while each Resp adds
     * one result. The echo of Obroren_FCIPPerf is skipped, and any other class aborts the parse
     * partway through.
     */
    public void parseDtosToUpdateData(IPPerf ipperf, List<DTO> lst) throws DaoException {
    	if(ipperf == null)
    		throw new NullArgumentException("IPPerf argument cannot be null");

    	if(lst == null)
    		throw new NullArgumentException("DTO list cannot be null");

        logger.debug("IPPerfDao.Results==>\n" + lst);
        int i = 0;
        for (Iterator it = lst.iterator(); it.hasNext(); ) {
            DTO dto = (DTO) it.next();
            // In stub mode the first DTO, whatever its class, sets totals of 300 losses, 7654321
            // packets and 987654321 bytes; each later DTO adds the same fixed result.
            if (stub) {

                if (i == 0) {
                    int totalLosses = 300, totalPacketsOut = 7654321,
                        totalBytesOut = 987654321;

                    ipperf.setTotalLosses(totalLosses);
                    ipperf.setTotalPacketsOut(totalPacketsOut);
                    ipperf.setTotalBytesOut(totalBytesOut);

                } else {
                    IPPerfResult res = null;
                    res = new IPPerfResult(4500, 5300, 100, 342, 1789);
                    ipperf.addResult(res);
                }
                i++;
                continue;
            }
            if (dto.getClassName().equals("Obroren_FCIPPerfResp")) {
                IPPerfResult res = null;

                // A nonzero HasError makes an error-only result that holds just the Error text.
                boolean hasError = (dto.getPropertyIntValue("HasError") != 0);
                if (hasError) {
                    String error = (String) dto.getPropertyValue("Error");
                    res = new IPPerfResult(error);
                } else {
                    long BW = 0, WBW = 0;
                    try {
                        // An unparsable or missing bandwidth is logged and left at 0, so the
                        // result is still added.
                        BW = Long.parseLong(dto.getPropertyStringValue("BW"));
                    } catch (Exception ignore) {
                        logger.debug("bw", ignore);
                    }
                    try {
                        WBW = Long.parseLong(dto.getPropertyStringValue("WBW"));
                    } catch (Exception ignore) {
                        logger.debug("wbw", ignore);
                    }

                    // These reads have no local catch, so a failure leaves the loop with earlier
                    // results already added.
                    int loss = dto.getPropertyIntValue("LossPct");
                    int delay = dto.getPropertyIntValue("Delay");
                    int pmtu = dto.getPropertyIntValue("PMTU");
                    res = new IPPerfResult(BW, WBW, loss, delay, pmtu);
                }
                ipperf.addResult(res);
            } else if (dto.getClassName().equals("Obroren_FCIPPerfSummary")) {
                // All three totals are read before any is set, so a bad summary changes none of
                // them.
                try {
                    int totalLosses =
                        dto.getPropertyIntValue("TotalLosses");
                    int totalPktsOut =
                        dto.getPropertyIntValue("TotalPktsOut");
                    int totalBytesOut =
                        dto.getPropertyIntValue("TotalBytesOut");


                    ipperf.setTotalLosses(totalLosses);
                    ipperf.setTotalPacketsOut(totalPktsOut);
                    ipperf.setTotalBytesOut(totalBytesOut);
                } catch (Exception ignore) {
                    logger.debug("", ignore);
                    // The cause text is appended to the message, so it is kept even though the
                    // exception itself is not chained.
                    throw (new DaoException("Invalid IPPerf Summary Response." +
                                            ignore));
                }
            } else if (dto.getClassName().equals("Obroren_FCIPPerf")) {
            } else {
                throw (new DaoException("Invalid class in response: " +
                                        dto.getClassName()));
            }
        }

    }


	/**
	 * A null data object makes the receiver constructor throw NullArgumentException.
	 */
	public AsyncDAOReceiver createAsyncReceiver(IPPerf data) {
		return new IPPerfAsyncReceiver(data);
    }


    /**
     * An inner class, so it can call the enclosing DAO's parseDtosToUpdateData.
     */
    class IPPerfAsyncReceiver extends AsyncDAOReceiver{
		IPPerf opdata = null;
		public IPPerfAsyncReceiver(IPPerf data){
			setDataObject(data);
		}

		public void setDataObject(IPPerf obj){
	    	if(obj == null)
	    		throw new NullArgumentException("IPPerf argument cannot be null");
			opdata = obj;
		}

		/**
		 * Override superclass method to control the process of this thread.
		 */
		public synchronized void setAccessDone(boolean done) {
			super.setAccessDone(done);
			fireFinished();
		}

		/**
		 * The base class records the exception first, then listeners are told.
		 */
		public void setException(Exception e) {
			super.setException(e);
			fireError(e);
		}


		/**
		 * Parses the latest batch into opdata without clearing it, so results from earlier batches
		 * stay. Failures become error events, and fireUpdated runs only when the parse succeeds.
		 */
		public void parseDtos(){
			try{
				if(opdata != null){
					logger.debug("parseDtos:"+latestDtos);
					parseDtosToUpdateData(opdata, latestDtos);
				}

				fireUpdated();
			} catch(Exception e) {
				fireError(e);
			}

		}

	}



}

/*
 * Runs IP ping tests through the AsyncDaoImpl base. An IPPing request becomes an Obroren_FCIPPing
 * DTO holding slot, port and source and destination addresses. The DTO is used to fetch instances
 * associated through FCIPPingSummary and FCIPPingDetail, either synchronously or through an
 * AsyncDAOReceiver. Each entry point clears the IPPing's data first. parseDtosToUpdateData copies
 * summary counters into the IPPing and adds one result per detail DTO. The inner receiver runs
 * that parse on each batch and reports the outcome as events.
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
import com.obroren.dm.ip.fcip.IPPing;
import com.obroren.dm.ip.fcip.IPPingResult;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IPPingDao extends AsyncDaoImpl{
	private static Logger logger = WTLoggerFactory.getLogger(IPPingDao.class);
	/**
	 * When true, parsing prints each DTO and fills in fixed counters and results instead of
	 * reading them.
	 */
	private static boolean stub = false;
	private static final String[] associations={"FCIPPingSummary","FCIPPingDetail"};

    public IPPingDao(SessionContext ctxt, ObrorenTransport transport) {
		super(ctxt, transport);
	}

    /**
     * Generic entry from the base class; anything but an IPPing throws IllegalArgumentException.
     */
    public DTO getDTO(Object o) {
        if (o instanceof IPPing) {
            return getDTO((IPPing) o);
        } else {
            throw new IllegalArgumentException(o + "is not a IPPing");
        }
    }

    /**
     * Unlike the perf request, no mode or duration is sent; only port and addresses.
     */
    public static DTO getDTO(IPPing ping){
    	 HashMap args = new HashMap();
         args.put("SlotNumber",
                  new Property("SlotNumber", String.valueOf(ping.getSlotNumber())));
         args.put("GigEPortNumber",
                  new Property("GigEPortNumber",
                               String.valueOf(ping.getPortNumber())));
         args.put("SourceIPAddress",
                  new Property("SourceIPAddress", String.valueOf(ping.getSrcIP())));
         args.put("DestIPAddress",
                  new Property("DestIPAddress", String.valueOf(ping.getDestIP())));
         DTO dto = new DtoImpl("Obroren_FCIPPing", args);
         logger.debug("IP Ping Dto=>\n" + dto.getProperties());
         return dto;
    }

    /**
     * Blocks until the associated instances are returned, then parses them into ping.
     */
    public void getDataAsWhole(IPPing ping) throws DaoException {
    	if(ping == null)
    		throw new NullArgumentException("IPPing instance cannot be null");

    	ping.clearData();

    	parseDtosToUpdateData(ping,getAllAssociatedInstances(getDTO(ping), associations));
    }

    /**
     * Results go to ar; a null ping or receiver is rejected before any data is cleared.
     */
    public void getDataInProgress(IPPing ping,AsyncDAOReceiver ar ) throws DaoException{

    	if(ping == null)
    		throw new NullArgumentException("IPPing instance cannot be null");

    	if(ar == null)
    		throw new NullArgumentException("AsyncDAOReceiver instance cannot be null");

    	ping.clearData();

    	getAllAssociatedInstances(getDTO(ping), associations, ar);
    }


    public void parseDtosToUpdateData(IPPing ping, List<DTO> lst) throws DaoException {
    	if(ping == null)
    		throw new NullArgumentException("IPPing argument cannot be null");

    	if(lst == null)
    		throw new NullArgumentException("DTO list cannot be null");

           int i = 0;
           // Declared outside the loop, but reset for each detail DTO, so no result carries over.
           IPPingResult res = null;
           for (Iterator it = lst.iterator(); it.hasNext(); ) {
               DTO dto = (DTO) it.next();
               if(stub){
                   System.err.println("Return item="+dto);

                   // In stub mode the first DTO sets 200 sent, 200 received, no loss and RTTs of
                   // 20/40/30; each later DTO adds the same fixed reply.
                   if (i == 0) {
                       int sentPackets = 200, receivedPackets = 200,
                           lossPctPackets = 0, lostPackets = 0, minRTT = 20,
                           maxRTT = 40, avgRTT = 30;

                       ping.setSentPackets(sentPackets);
                       ping.setReceivedPackets(receivedPackets);
                       ping.setLostPackets(lostPackets);
                       ping.setLostPctPackets(lossPctPackets);
                       ping.setMinRTT(minRTT);
                       ping.setMaxRTT(maxRTT);
                       ping.setAverageRTT(avgRTT);

                   } else {
                       res = new IPPingResult("192.168.126.113", 3000,30,60);
                       ping.addResult(res);
                   }
                   i++;
                   continue;
               }

               if (dto.getClassName().equals("Obroren_FCIPPingDetail")) {
                   res = null;
                   // A nonzero HasError makes an error-only result that holds just the Error text.
                   boolean hasError = (dto.getPropertyIntValue("HasError") !=0);
                   if (hasError) {
                       String error = (String) dto.getPropertyValue("Error");
                       res = new IPPingResult(error);
                   } else {
                       // These reads have no local catch, so a failure leaves the loop with
                       // earlier results already added.
                       String from = dto.getPropertyStringValue("ReplyFrom");
                       int size = dto.getPropertyIntValue("NumBytes");
                       int rtt = dto.getPropertyIntValue("Rtt");
                       int ttl = dto.getPropertyIntValue("ttl");

                       res = new IPPingResult(from, size, rtt, ttl);
                   }
                   ping.addResult(res);
               } else if (dto.getClassName().equals("Obroren_FCIPPingSummary")) {
                   // All seven counters are read before any is set, so a failing read leaves the
                   // summary unchanged.
                   int sentPackets =
                       dto.getPropertyIntValue("PacketsSent");
                   int receivedPackets =
                       dto.getPropertyIntValue("PacketsReceived");
                   int lostPackets =
                       dto.getPropertyIntValue("PacketsLost");
                   int lostPctPackets =
                       dto.getPropertyIntValue("PacketsLostPct");
                   int minRTT = dto.getPropertyIntValue("MinRTT");
                   int maxRTT = dto.getPropertyIntValue("MaxRTT");
                   int avgRTT = dto.getPropertyIntValue("AvgRTT");

                   ping.setSentPackets(sentPackets);
                   ping.setReceivedPackets(receivedPackets);
                   ping.setLostPackets(lostPackets);
                   ping.setLostPctPackets(lostPctPackets);
                   ping.setMinRTT(minRTT);
                   ping.setMaxRTT(maxRTT);
                   ping.setAverageRTT(avgRTT);

               } else if (dto.getClassName().equals("Obroren_FCIPPing")) {
               } else {
            	   // An unknown class ends the parse; results already added from earlier DTOs
            	   // remain.
            	   System.err.println("error>>>Invalid class in response: " +
                                          dto.getClassName());
                   throw (new DaoException("Invalid class in response: " +
                                           dto.getClassName()));
               }
           }
    }


	/**
	 * A null data object makes the receiver constructor throw NullArgumentException.
	 */
	public AsyncDAOReceiver createAsyncReceiver(IPPing data) {
		return new IPPingAsyncReceiver(data);
    }


    /**
     * An inner class, so it can call the enclosing DAO's parseDtosToUpdateData.
     */
    class IPPingAsyncReceiver extends AsyncDAOReceiver{
		IPPing opdata = null;
		public IPPingAsyncReceiver(IPPing data){
			setDataObject(data);
		}

		public void setDataObject(IPPing obj){
	    	if(obj == null)
	    		throw new NullArgumentException("IPPing argument cannot be null");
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
		 * Parses the latest batch into opdata without clearing it; failures become error events,
		 * and fireUpdated runs only on success.
		 */
		public void parseDtos(){
			try{
				if(opdata != null)
					parseDtosToUpdateData(opdata, latestDtos);
				fireUpdated();
			} catch(Exception e) {
				fireError(e);
			}
		}

	}
}

/*
 * Holds one GigE port's traffic and error counters as plain long fields, with a back reference to
 * the port that supplies this object's key. A caller builds it with its port, and then either sets
 * counters one at a time or copies all 27 from another instance with updateFrom. Two values are
 * derived from the fields on demand: toChecksumString, built from 24 of the counters, and
 * getTotalError, built from nine. Nothing is cached, so each call reflects the fields as they
 * stand at that moment.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;

/**
 * Statistics of a GigE port.
 */
public class GigEStatistics extends DomainObject
{

	///////////////////////////////////////////////////////////////
	//	member variables
	///////////////////////////////////////////////////////////////
	
    //	Transmit Statistics
    private long framesTransmitted;
    /**
     * Every counter starts at 0, the Java default for a long field, until a setter or updateFrom
     * writes it. No setter checks its range, so negative values are stored as given.
     */
    private long bytesTransmitted;
    private long unicastFramesTransmitted;
    private long multicastFramesTransmitted;
    private long broadcastFramesTransmitted;
    private long vLANFramesTransmitted;
    private long pauseFramesTransmitted;
    
    //	Receive Statistics
    private long framesReceived;
    /**
     * The receive counters mirror the transmit group one for one, and updateFrom and
     * toChecksumString treat both groups the same way.
     */
    private long bytesReceived;
    private long unicastFramesReceived;
    private long multicastFramesReceived;
    private long broadcastFramesReceived;
    private long vLANFramesReceived;
    private long pauseFramesReceived;    
    
    //  Error Statistics
    private long carrierLossErr;
    /**
     * From errorCollition through errorFifoOverflow, these nine fields are exactly the ones that
     * getTotalError adds up. carrierLossErr sits beside them in the checksum string but stays out
     * of that sum.
     */
    private long errorCollition;
    private long errorLength;
    private long errorCrc;
    private long errorDribbling;
    private long errorRunt;
    private long errorJabber;
    private long errorAbort;
    private long errorOverrun;
    private long errorFifoOverflow;

    /**
     * Only updateFrom and their own accessors move these three values. They therefore survive a
     * copy but leave both derived values unchanged.
     */
    private long iPErrorCrc;
    private long iPErrorHeaderChecksum;
    private long iPErrorTCPChecksum;

    //	Parent (non-containing) object
    private GigEPort gigEPort = null;  

    /**
     * Converts object to string representation
     * 
     * @return a string representation of the object
     */

	public String toChecksumString ()
	{
		// Concatenates name=value pairs with no separator. For example, framesTransmitted 5 and
		// bytesTransmitted 64 give "framesTransmitted=5bytesTransmitted=64". The three IP error
		// counters and the port are not included, so changes to them do not alter this string.
		StringBuffer sb = new StringBuffer();
		
		// The order of the appends fixes the result. Swapping two lines gives a different string
		// for identical counter values, so the order has to stay stable wherever these strings are
		// compared.
		sb.append( "framesTransmitted="						).append( framesTransmitted );
		sb.append( "bytesTransmitted="						).append( bytesTransmitted );
		sb.append( "unicastFramesTransmitted="				).append( unicastFramesTransmitted );
		sb.append( "multicastFramesTransmitted="			).append( multicastFramesTransmitted );
		sb.append( "broadcastFramesTransmitted="			).append( broadcastFramesTransmitted );
		sb.append( "vLANFramesTransmitted="					).append( vLANFramesTransmitted );
		sb.append( "pauseFramesTransmitted="				).append( pauseFramesTransmitted );
		
		sb.append( "framesReceived="						).append( framesReceived );
		sb.append( "bytesReceived="							).append( bytesReceived );
		sb.append( "unicastFramesReceived="					).append( unicastFramesReceived );
		sb.append( "multicastFramesReceived="				).append( multicastFramesReceived );
		sb.append( "broadcastFramesReceived="				).append( broadcastFramesReceived );
		sb.append( "vLANFramesReceived="					).append( vLANFramesReceived );
		sb.append( "pauseFramesReceived="					).append( pauseFramesReceived );
		
		// The ten error counters come last and include carrierLossErr. With all counters at zero,
		// the string ends in "errorFifoOverflow=0".
		sb.append( "carrierLossErr="						).append( carrierLossErr );
		sb.append( "errorCollition="						).append( errorCollition );
		sb.append( "errorLength="							).append( errorLength );
		sb.append( "errorCrc="								).append( errorCrc );
		sb.append( "errorDribbling="						).append( errorDribbling );
		sb.append( "errorRunt="								).append( errorRunt );
		sb.append( "errorJabber="							).append( errorJabber );
		sb.append( "errorAbort="							).append( errorAbort );
		sb.append( "errorOverrun="							).append( errorOverrun );
		sb.append( "errorFifoOverflow="						).append( errorFifoOverflow );
    
		// A negative counter appears with its minus sign, for example "errorRunt=-1". Because
		// every label starts with a letter, each value still ends where the next label begins.
		return sb.toString();
    }
    
	/**
	 * Constructor for GigEStatistics.
	 * @param newgigEPort
	 */
	public GigEStatistics(GigEPort newgigEPort) 
	{
		// The port is the parent and is not owned. getKey needs it, so it must not be null.
		super();

		// The port is stored without a null check. A null is accepted here and only fails later,
		// when getKey dereferences it.
		gigEPort=newgigEPort;
	}
       
	/**
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI newObject) 
	{
		// newObject must be a GigEStatistics, otherwise this cast throws ClassCastException.
		GigEStatistics stats = (GigEStatistics)newObject;

		// Each setter writes a single independent field, so the order of these calls has no
		// effect. All 27 counters are copied, including the three IP ones, but gigEPort is left
		// alone. The key therefore stays that of this object's own port.
		setBroadcastFramesReceived(stats.getBroadcastFramesReceived());
		setBroadcastFramesTransmitted(stats.getBroadcastFramesTransmitted());
		setBytesReceived(stats.getBytesReceived());
		setBytesTransmitted(stats.getBytesTransmitted());
		setCarrierLossErr(stats.getCarrierLossErr());
		setErrorAbort(stats.getErrorAbort());
		setErrorCollition(stats.getErrorCollition());
		setErrorCrc(stats.getErrorCrc());
		setErrorDribbling(stats.getErrorDribbling());
		setErrorFifoOverflow(stats.getErrorFifoOverflow());
		setErrorJabber(stats.getErrorJabber());
		setErrorLength(stats.getErrorLength());
		setErrorOverrun(stats.getErrorOverrun());
		setErrorRunt(stats.getErrorRunt());
		setFramesReceived(stats.getFramesReceived());
		setFramesTransmitted(stats.getFramesTransmitted());
		setMulticastFramesReceived(stats.getMulticastFramesReceived());
		setMulticastFramesTransmitted(stats.getMulticastFramesTransmitted());
		setPauseFramesReceived(stats.getPauseFramesReceived());
		setPauseFramesTransmitted(stats.getPauseFramesTransmitted());
		setUnicastFramesReceived(stats.getUnicastFramesReceived());
		setUnicastFramesTransmitted(stats.getUnicastFramesTransmitted());
		setVLANFramesReceived(stats.getVLANFramesReceived());
		setVLANFramesTransmitted(stats.getVLANFramesTransmitted());
		setIPErrorCrc(stats.getIPErrorCrc());
		setIPErrorHeaderChecksum(stats.getIPErrorHeaderChecksum());
		setIPErrorTCPChecksum(stats.getIPErrorTCPChecksum());
    }

	/**
	 * @see com.obroren.dm.DomainObjectI#getKey()
	 */
	public Object getKey() 
	{
		// The key is slot and port joined by a colon. For example, slot 2 port 0 gives "2:0". A
		// null port throws NullPointerException.
		StringBuffer sb = new StringBuffer();

		// The slot and port numbers are read when getKey is called, not when the object is built.
		// If the port's numbers change, the key changes with them. Two ports on the same slot
		// differ only after the colon, as in "2:0" and "2:1".
		sb.append(gigEPort.getSlotNumber());
		sb.append(":");
		sb.append(gigEPort.getPortNumber());

		return sb.toString();		
    }

	/**
	 * This and every other accessor below reads or writes one field directly, with no validation
	 * and no side effect on the other counters.
	 */
	public long getBroadcastFramesReceived()
	{
		return broadcastFramesReceived;
	}

	public void setBroadcastFramesReceived(long l)
	{
		broadcastFramesReceived = l;
	}

	public long getBroadcastFramesTransmitted()
	{
		return broadcastFramesTransmitted;
	}

	public void setBroadcastFramesTransmitted(long l)
	{
		broadcastFramesTransmitted = l;
	}

	public long getBytesReceived()
	{
		return bytesReceived;
	}

	public void setBytesReceived(long l)
	{
		bytesReceived = l;
	}

	public long getBytesTransmitted()
	{
		return bytesTransmitted;
	}

	public void setBytesTransmitted(long l)
	{
		bytesTransmitted = l;
	}

	public long getCarrierLossErr()
	{
		return carrierLossErr;
	}

	public void setCarrierLossErr(long l)
	{
		carrierLossErr = l;
	}

	public long getErrorAbort()
	{
		return errorAbort;
	}

	public void setErrorAbort(long l)
	{
		errorAbort = l;
	}

	public long getErrorCollition()
	{
		return errorCollition;
	}

	public void setErrorCollition(long l)
	{
		errorCollition = l;
	}

	public long getErrorCrc()
	{
		return errorCrc;
	}

	public void setErrorCrc(long l)
	{
		errorCrc = l;
	}

	public long getErrorDribbling()
	{
		return errorDribbling;
	}

	public void setErrorDribbling(long l)
	{
		errorDribbling = l;
	}

	public long getErrorFifoOverflow()
	{
		return errorFifoOverflow;
	}

	public void setErrorFifoOverflow(long l)
	{
		errorFifoOverflow = l;
	}

	public long getErrorJabber()
	{
		return errorJabber;
	}

	public void setErrorJabber(long l)
	{
		errorJabber = l;
	}

	public long getErrorLength()
	{
		return errorLength;
	}

	public void setErrorLength(long l)
	{
		errorLength = l;
	}

	public long getErrorOverrun()
	{
		return errorOverrun;
	}

	public void setErrorOverrun(long l)
	{
		errorOverrun = l;
	}

	public long getErrorRunt()
	{
		return errorRunt;
	}

	public void setErrorRunt(long l)
	{
		errorRunt = l;
	}

	public long getFramesReceived()
	{
		return framesReceived;
	}

	public void setFramesReceived(long l)
	{
		framesReceived = l;
	}

	public long getFramesTransmitted()
	{
		return framesTransmitted;
	}

	public void setFramesTransmitted(long l)
	{
		framesTransmitted = l;
	}

	public long getMulticastFramesReceived()
	{
		return multicastFramesReceived;
	}

	public void setMulticastFramesReceived(long l)
	{
		multicastFramesReceived = l;
	}

	public long getMulticastFramesTransmitted()
	{
		return multicastFramesTransmitted;
	}

	public void setMulticastFramesTransmitted(long l)
	{
		multicastFramesTransmitted = l;
	}

	public long getPauseFramesReceived()
	{
		return pauseFramesReceived;
	}

	public void setPauseFramesReceived(long l)
	{
		pauseFramesReceived = l;
	}

	public long getPauseFramesTransmitted()
	{
		return pauseFramesTransmitted;
	}

	public void setPauseFramesTransmitted(long l)
	{
		pauseFramesTransmitted = l;
	}

	public long getUnicastFramesReceived()
	{
		return unicastFramesReceived;
	}

	public void setUnicastFramesReceived(long l)
	{
		unicastFramesReceived = l;
	}

	public long getUnicastFramesTransmitted()
	{
		return unicastFramesTransmitted;
	}

	public void setUnicastFramesTransmitted(long l)
	{
		unicastFramesTransmitted = l;
	}

	public long getVLANFramesReceived()
	{
		return vLANFramesReceived;
	}

	public void setVLANFramesReceived(long l)
	{
		vLANFramesReceived = l;
	}

	public long getVLANFramesTransmitted()
	{
		return vLANFramesTransmitted;
	}

	public void setVLANFramesTransmitted(long l)
	{
		vLANFramesTransmitted = l;
	}

	/**
	 * No setter exists for the port, so it stays fixed as the constructor's argument for the life
	 * of the object.
	 */
	public GigEPort getGigEPort()
	{
		return gigEPort;
	}

	public long getIPErrorCrc()
	{
		return iPErrorCrc;
	}

	public void setIPErrorCrc(long l)
	{
		iPErrorCrc = l;
	}

	public long getIPErrorHeaderChecksum()
	{
		return iPErrorHeaderChecksum;
	}

	public void setIPErrorHeaderChecksum(long l)
	{
		iPErrorHeaderChecksum = l;
	}

	public long getIPErrorTCPChecksum()
	{
		return iPErrorTCPChecksum;
	}

	public void setIPErrorTCPChecksum(long l)
	{
		iPErrorTCPChecksum = l;
	}

	/**
	 * On a newly built object this returns 0, because all nine fields start at 0.
	 */
	public long getTotalError()
	{
		// Sums nine error counters. carrierLossErr and the IP error counters are not included. For
		// example, errorCrc 3 and errorRunt 2 with the rest at 0 give 5. The long sum wraps
		// silently on overflow.
		return errorCollition+
			errorLength+
			errorCrc+
			errorDribbling+
			errorRunt+
			errorJabber+
			errorAbort+
			errorOverrun+
			errorFifoOverflow;
	}

}

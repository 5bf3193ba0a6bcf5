/*
 * Holds one tunnel's QoS byte counters and averages, identified by slot, GigE port number and
 * tunnel index, and keeps a derived integer compression ratio in step with them. A separately
 * obtained stats object is merged in through updateFrom. updateFrom overwrites the six counters,
 * recomputes the ratio and then fires a CHANGED model event so observers see the new values. The
 * key joins the attached port's own key with the tunnel index, so setGigEPort must be called
 * before getKey.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.SwitchUtil;

import java.util.Date;

public class FCIPQOSStatsImpl extends DomainObject implements FCIPQOSStats {
	private int slotNumber;
	private int gigePortNumber;
	private GigEPort gigEPort;
	private int tunnelIndex;
	/**
	 * Raw counters and averages, replaced wholesale by updateFrom or the setters; nothing here
	 * adds to them.
	 */
	private long bytes;
	private long bytesBpsAvg;
	private long bytesBpsLifetimeAvg;
	private long compressedBytes;
	private long compressedBytesBpsAvg;
	private long compressedBytesBpsLifetimeAvg;
	/**
	 * Derived only by setCompressedRatio and never set directly, so it goes stale if bytes or
	 * compressedBytes change without that call.
	 */
	private long compressedRatio;
	private Date lastUpdatedTime;


	/**
	 * Only the identity fields are set here; the port and timestamp start null and every counter,
	 * including the ratio, starts at 0.
	 */
	public FCIPQOSStatsImpl(int slotNum, int gigEPortNum, int index ) {
		this.slotNumber = slotNum;
		this.gigePortNumber = gigEPortNum;
		this.tunnelIndex = index;
	}

	public int getSlotNum() {
		return slotNumber;
	}

	public void setSlotNum(int slotNum) {
		this.slotNumber = slotNum;
	}

	public int getGigEPortNum() {
		return gigePortNumber;
	}

	public void setGigEPortNum(int gigEPortNum) {
		this.gigePortNumber = gigEPortNum;
	}

	public int getTunnelIndex() {
		return tunnelIndex;
	}

	public void setTunnelIndex(int index) {
		this.tunnelIndex = index;
	}

	public GigEPort getGigEPort() {
		return gigEPort;
	}
	
	public void setGigEPort(GigEPort gigEPort) {
		this.gigEPort = gigEPort;
	}

	public Date getLastUpdatedTime() {
		return this.lastUpdatedTime;
	}

	public void setLastUpdatedTime(Date date) { 
		this.lastUpdatedTime = date; 
	}

	/**
	 * The argument must implement FCIPQOSStats or the cast throws ClassCastException; identity
	 * fields, gigEPort and lastUpdatedTime are left as they were.
	 */
	public void updateFrom(DomainObjectI dc) {
		FCIPQOSStats updateQOSStats = (FCIPQOSStats) dc;
		setBytes(updateQOSStats.getBytes());
		setBytesBpsAvg(updateQOSStats.getBytesBpsAvg());
		setBytesBpsLifetimeAvg(updateQOSStats.getBytesBpsLifetimeAvg());
		setCompressedBytes(updateQOSStats.getCompressedBytes());
		setCompressedBytesBpsAvg(updateQOSStats.getCompressedBytesBpsAvg());
		setCompressedBytesBpsLifetimeAvg(updateQOSStats.getCompressedBytesBpsLifetimeAvg());
		// Must run after setBytes and setCompressedBytes, because the ratio is computed from the
		// freshly copied fields.
		setCompressedRatio();

		//notify observers
		ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_CHANGED);
		// Fired only after every field is written, so listeners read the complete new state.
		fireModelChange(mce);
	}

	/**
	 * Covers identity and counters but not gigEPort or lastUpdatedTime, so two objects differing
	 * only in those give the same string.
	 */
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SlotNumber=");
		sb.append(this.slotNumber);
		sb.append(", GigEPortNumber=");
		sb.append(this.gigePortNumber);
		sb.append(", Index=");
		sb.append(this.tunnelIndex);
		sb.append(", Bytes=");
		sb.append(this.bytes);
		sb.append(", BytesBpsAvg=");
		sb.append(this.bytesBpsAvg);
		sb.append(", BpsLifetimeAvg=");
		sb.append(this.bytesBpsLifetimeAvg);
		sb.append(", CompressedBytes=");
		sb.append(this.compressedBytes);
		sb.append(", CompressedBytesBpsAvg=");
		sb.append(this.compressedBytesBpsAvg);
		sb.append(", CompressedBytesBpsLifetimeAvg=");
		sb.append(this.compressedBytesBpsLifetimeAvg);
		sb.append(", CompressedRatio=");
		sb.append(this.compressedRatio);

		return sb.toString();
	}

	public String toString() {
		return toChecksumString();
	}

	public static boolean isValidIP(String ip) {
		return checkIP(ip);
	}

	public static boolean checkIP(String ip) {
		return SwitchUtil.isValidIpAddress(ip);
	}



	public Object getKey() {
		return getKey(getGigEPort(), tunnelIndex);
	}

	/**
	 * Throws NullPointerException if gigEPort is null and ClassCastException if its key is not a
	 * String; a port key K with index 2 gives "K:2".
	 */
	public static Object getKey(GigEPort gigEPort, int index) {
		StringBuffer key = new StringBuffer((String)gigEPort.getKey());
		key.append(':').append(index);

		return key.toString();
	}

	/**
	 * After super.clone the counters are set again on the copy and its ratio is recomputed from
	 * them.
	 */
	public Object clone() {
		FCIPQOSStats clone = null;
		try {
			clone = (FCIPQOSStatsImpl) super.clone();
		} catch (CloneNotSupportedException e) {
		}

		clone.setBytes(bytes);
		clone.setBytesBpsAvg(bytesBpsAvg);
		clone.setBytesBpsLifetimeAvg(bytesBpsLifetimeAvg);
		clone.setBytesBpsLifetimeAvg(bytesBpsLifetimeAvg);
		clone.setCompressedBytes(compressedBytes);
		clone.setCompressedBytesBpsAvg(compressedBytesBpsAvg);
		clone.setCompressedBytesBpsLifetimeAvg(compressedBytesBpsLifetimeAvg);
		clone.setCompressedRatio();

		return clone;
	}

	public long getBytes() {
		return bytes;
	}

	public void setBytes(long bytes) {
		this.bytes = bytes;
	}

	public long getBytesBpsAvg() {
		return bytesBpsAvg;
	}

	public void setBytesBpsAvg(long bytesBpsAvg) {
		this.bytesBpsAvg = bytesBpsAvg;
	}

	public long getBytesBpsLifetimeAvg() {
		return bytesBpsLifetimeAvg;
	}

	public void setBytesBpsLifetimeAvg(long bytesBpsLifetimeAvg) {
		this.bytesBpsLifetimeAvg = bytesBpsLifetimeAvg;
	}

	public long getCompressedBytes() {
		return compressedBytes;
	}

	public void setCompressedBytes(long compressedBytes) {
		this.compressedBytes = compressedBytes;
	}

	public long getCompressedBytesBpsAvg() {
		return compressedBytesBpsAvg;
	}

	public void setCompressedBytesBpsAvg(long compressedBytesBpsAvg) {
		this.compressedBytesBpsAvg = compressedBytesBpsAvg;
	}

	public long getCompressedBytesBpsLifetimeAvg() {
		return compressedBytesBpsLifetimeAvg;
	}

	public void setCompressedBytesBpsLifetimeAvg(long compressedBytesBpsLifetimeAvg) {
		this.compressedBytesBpsLifetimeAvg = compressedBytesBpsLifetimeAvg;
	}
	

	public long getCompressedRatio() {
		return compressedRatio;
	}	

	
	/**
	 * A zero in either counter yields 0 rather than dividing by zero; otherwise integer division
	 * truncates, so bytes 1000 over compressedBytes 400 gives 2, and compressedBytes above bytes
	 * gives 0.
	 */
	public void setCompressedRatio() {
		if (this.compressedBytes == 0 || this.bytes == 0) {
			this.compressedRatio = 0;
		}
		else {
			this.compressedRatio = this.bytes / this.compressedBytes;
		}
	}

	
}

/*
 * Flat record of port counters, each a BigInteger read and replaced through a getter and setter
 * pair, plus one boolean flag, isTrunked. Using BigInteger lets large counts fit without overflow,
 * but callers must compare values with equals or compareTo rather than ==, which only tests
 * reference identity. DynamicData exposes one instance through getStatistics and setStatistics, so
 * this record travels alongside the GbicInfo and LoopInfo records for the same port.
 */
package com.obroren.som.portstats;

import java.math.BigInteger;

public interface PortInfo
{
	/**
	 * Received and transmitted counters, such as McastFramesRx and McastFramesTx, are separate
	 * properties, and no totals or differences are derived here.
	 */
	public BigInteger getLinkControlFramesRx();

	public void setLinkControlFramesRx(BigInteger value);

	public BigInteger getC3FramesReceived();

	public void setC3FramesReceived(BigInteger value);

	public BigInteger getFramesWithCRCErrors();

	public void setFramesWithCRCErrors(BigInteger value);

	public BigInteger getFramesRejected();

	public void setFramesRejected(BigInteger value);

	public BigInteger getLongFrames();

	public void setLongFrames(BigInteger value);

	public BigInteger getLastLIPRx();

	public void setLastLIPRx(BigInteger value);

	public BigInteger getMcastFramesRx();

	public void setMcastFramesRx(BigInteger value);

	public BigInteger getFramesReceived();

	public void setFramesReceived(BigInteger value);

	public BigInteger getMcastFramesTx();

	public void setMcastFramesTx(BigInteger value);

	public BigInteger getC2FramesReceived();

	public void setC2FramesReceived(BigInteger value);

	public BigInteger getLipOuts();

	public void setLipOuts(BigInteger value);

	public BigInteger getFramesBusied();

	public void setFramesBusied(BigInteger value);

	public BigInteger getLossOfSignal();

	public void setLossOfSignal(BigInteger value);

	public BigInteger getTimeRRDYPriority();

	public void setTimeRRDYPriority(BigInteger value);

	/**
	 * The only primitive member: isTrunked returns a boolean, so it cannot express an unset state
	 * the way a null BigInteger reference can.
	 */
	public boolean isTrunked();

	public void setTrunked(boolean value);

	public BigInteger getEncodeErrorsInsideFrames();

	public void setEncodeErrorsInsideFrames(BigInteger value);

	public BigInteger getLinkFailure();

	public void setLinkFailure(BigInteger value);

	public BigInteger getLossofsync();

	public void setLossofsync(BigInteger value);

	public BigInteger getShortFrames();

	public void setShortFrames(BigInteger value);

	public BigInteger getBadEndOfFrames();

	public void setBadEndOfFrames(BigInteger value);

	/**
	 * Speed here is a BigInteger, while GbicInfo keeps its own speed as a String; the two are
	 * unrelated properties.
	 */
	public BigInteger getSpeed();

	public void setSpeed(BigInteger value);

	public BigInteger getEncoderErrorsOutsideFrames();

	public void setEncoderErrorsOutsideFrames(BigInteger value);

	public BigInteger getLipIns();

	public void setLipIns(BigInteger value);

	public BigInteger getMcastTimeouts();

	public void setMcastTimeouts(BigInteger value);

	public BigInteger getFourByteWordRx();

	public void setFourByteWordRx(BigInteger value);

	public BigInteger getTimeBBCreditZero();

	public void setTimeBBCreditZero(BigInteger value);

	public BigInteger getFramesTransmitted();

	public void setFramesTransmitted(BigInteger value);

	public BigInteger getC3FramesDiscarded();

	public void setC3FramesDiscarded(BigInteger value);
}

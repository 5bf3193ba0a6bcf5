/*
 * Keeps one poll's port counters as strings so a later poll can be compared with them. The
 * constructor copies every counter from a PortStatisticModel at once: FC counters, GigE counters
 * and compression counts. The getters return those copies unchanged. The static helpers getDelta
 * and convertToMega do arithmetic on such strings and fall back to an input value when it does not
 * parse as a number.
 */
package com.obroren.web.port;

import com.obroren.web.switchview.PortStatisticModel;

/**
 * Store List of Port Stats on previous poll
 *
 */
public class PreviousStats
{
    /**
     * FC counters with package visibility; each holds whatever string the model returned, null
     * included.
     */
    String m_InBytes = null;
    String m_OutBytes = null;
    String m_InFrames = null;
    String m_OutFrames = null;

    String m_FramesBusied = null;
    String m_FramesRej = null;
    String m_TotalError = null;
    String m_LossOfSynch = null;
	
	/**
	 * GigE and compression counters, read only through getters.
	 */
	private String m_bytesTransmitted   = null;
	private String m_bytesReceived   = null;
	private String m_framesReceived   = null;
	private String m_framesTransmitted   = null;
	private String m_carrierLossErr   = null;
	private String m_errorCollition   = null;
	private String m_errorLength   = null;
	private String m_errorCrc   = null;
	private String m_errorDribbling   = null;
	private String m_errorRunt   = null;
	private String m_errorJabber   = null;
	private String m_errorAbort   = null;
	private String m_errorOverrun   = null;
	private String m_errorFifoOverflow   = null;
	private String m_unicastFramesReceived   = null;
	private String m_multicastFramesReceived   = null;
	private String m_broadcastFramesReceived   = null;
	private String m_unicastFramesTransmitted   = null;
	private String m_multicastFramesTransmitted   = null;
	private String m_broadcastFramesTransmitted   = null;
	private String m_vlanFramesReceived   = null;
	private String m_vlanFramesTransmitted   = null;
	private String m_pauseFramesReceived   = null;
	private String m_pauseFramesTransmitted   = null;
	private String m_inCompressed        = null;
    private String m_inUnCompressed      = null;
    private String m_outCompressed       = null;
    private String m_outUnCompressed     = null;	
	private String m_totalGigEErrors = null;
	
    /**
     * Strings are immutable, so later polls on the model leave this snapshot unchanged; a null
     * model throws NullPointerException on the first read.
     */
    public PreviousStats(PortStatisticModel model)
    {
        m_InBytes = model.getStatWrx();
        m_OutBytes = model.getStatWtx();
    
        m_InFrames = model.getStatFrx();
        m_OutFrames = model.getStatFtx();

        // The frames-busy value is exposed both by getSwFbsy and by getFramesBusied.
        m_FramesBusied = model.getSwFbsy();
        m_FramesRej = model.getSwFrjt();
        m_TotalError = model.getTotalError();
        m_LossOfSynch = model.getSwLossOfSync();
		m_bytesTransmitted = model.getBytesTransmitted();
		m_bytesReceived = model.getBytesReceived();
		m_framesReceived = model.getFramesReceived();
		m_framesTransmitted = model.getFramesTransmitted();
		m_carrierLossErr = model.getCarrierLossErr();
		m_errorCollition = model.getErrorCollition();
		m_errorLength = model.getErrorLength();
		m_errorCrc = model.getErrCrc();
		m_errorDribbling = model.getErrorDribbling();
		m_errorRunt = model.getErrorRunt();
		m_errorJabber = model.getErrorJabber();
		m_errorAbort = model.getErrorAbort();
		m_errorOverrun = model.getErrorOverrun();
		m_errorFifoOverflow = model.getErrorFifoOverflow();
		m_unicastFramesReceived = model.getUnicastFramesReceived();
		m_multicastFramesReceived = model.getMulticastFramesReceived();
		m_broadcastFramesReceived = model.getBroadcastFramesReceived();
		m_unicastFramesTransmitted = model.getUnicastFramesTransmitted();
		m_multicastFramesTransmitted = model.getMulticastFramesTransmitted();
		m_broadcastFramesTransmitted = model.getBroadcastFramesTransmitted();
		m_vlanFramesReceived = model.getVlanFramesReceived();
		m_vlanFramesTransmitted = model.getVlanFramesTransmitted();
		m_pauseFramesReceived = model.getPauseFramesReceived();
		m_pauseFramesTransmitted = model.getPauseFramesTransmitted();
		// The GigE total comes from getGigETotalError and is returned by getTotalGigEErrors,
		// separate from the FC total returned by getTotalError.
		m_totalGigEErrors = model.getGigETotalError();
		
        m_inCompressed      =  model.getInCompressed();
        m_inUnCompressed    =  model.getInUnCompressed();
        m_outCompressed     =  model.getOutCompressed();
        m_outUnCompressed   =  model.getOutUnCompressed();
    }

    /**
     * The FC getters reuse the model's method names, so old and new values can be read the same
     * way, as in getDelta(prev.getStatWrx(), model.getStatWrx()).
     */
    public String getStatWrx()
    {
        return m_InBytes;
    }

    public String getStatWtx()
    {
        return m_OutBytes;
    }

    public String getStatFrx()
    {
        return m_InFrames;
    }

    public String getStatFtx()
    {
        return m_OutFrames;
    }

    public String getSwFbsy()
    {
        return m_FramesBusied;
    }

    public String getSwFrjt()
    {
        return m_FramesRej;
    }

    public String getTotalError()
    {
        return m_TotalError;
    } 

    public String getSwLossOfSync()
    {
        return m_LossOfSynch;
    }

	/**
	 * Divides by 1,000,000, so "2500000" becomes "2.5" and "3000000" becomes "3.0" in double
	 * format. Text that is not a number, such as "n/a", is returned unchanged. A null input is not
	 * caught: trim throws NullPointerException.
	 */
	public static String convertToMega(String num) {

		String result = num;
		try{
			double value = Double.parseDouble(num.trim()) / (1000 * 1000);
			result = String.valueOf(value);
		}catch(NumberFormatException nfe){
		}
		return result;
	}

	/**
	 * Returns newS minus oldS as a double string; old "100" and new "250" give "150.0", and a
	 * counter that fell, such as old "500" and new "20", gives "-480.0". If either value is null
	 * or not numeric, every error is caught and newS is returned as is. Values above 2^53 lose
	 * exactness as doubles.
	 */
	public static String getDelta(String oldS , String newS) {

		String result = newS;

		try{
			double oldNum = Double.parseDouble(oldS.trim());
			double newNum = Double.parseDouble(newS.trim());
			result =  String.valueOf(newNum - oldNum);
			
		}catch(Exception e){
		}

		return result;
	}
	public String getBroadcastFramesReceived()
	{
		return m_broadcastFramesReceived;
	}

	public String getBroadcastFramesTransmitted()
	{
		return m_broadcastFramesTransmitted;
	}

	public String getBytesReceived()
	{
		return m_bytesReceived;
	}

	public String getBytesTransmitted()
	{
		return m_bytesTransmitted;
	}

	public String getCarrierLossErr()
	{
		return m_carrierLossErr;
	}

	public String getErrorAbort()
	{
		return m_errorAbort;
	}

	public String getErrorCollition()
	{
		return m_errorCollition;
	}

	public String getErrorCrc()
	{
		return m_errorCrc;
	}

	public String getErrorDribbling()
	{
		return m_errorDribbling;
	}

	public String getErrorFifoOverflow()
	{
		return m_errorFifoOverflow;
	}

	public String getErrorJabber()
	{
		return m_errorJabber;
	}

	public String getErrorLength()
	{
		return m_errorLength;
	}

	public String getErrorOverrun()
	{
		return m_errorOverrun;
	}

	public String getErrorRunt()
	{
		return m_errorRunt;
	}

	/**
	 * Returns the same field as getSwFbsy.
	 */
	public String getFramesBusied()
	{
		return m_FramesBusied;
	}

	public String getFramesReceived()
	{
		return m_framesReceived;
	}

	public String getFramesTransmitted()
	{
		return m_framesTransmitted;
	}

	public String getMulticastFramesReceived()
	{
		return m_multicastFramesReceived;
	}

	public String getMulticastFramesTransmitted()
	{
		return m_multicastFramesTransmitted;
	}

	public String getPauseFramesReceived()
	{
		return m_pauseFramesReceived;
	}

	public String getPauseFramesTransmitted()
	{
		return m_pauseFramesTransmitted;
	}


	public String getUnicastFramesReceived()
	{
		return m_unicastFramesReceived;
	}



	public String getUnicastFramesTransmitted()
	{
		return m_unicastFramesTransmitted;
	}



	public String getVlanFramesReceived()
	{
		return m_vlanFramesReceived;
	}



	public String getVlanFramesTransmitted()
	{
		return m_vlanFramesTransmitted;
	}

    /**
     * The compression counts are copied from the model in the constructor.
     */
    public String getInCompressed()
    {
        return m_inCompressed;
    }

    public String getInUnCompressed()  
    {
        return m_inUnCompressed;
    }

    public String getOutCompressed()
    {
        return m_outCompressed;
    }

    public String getOutUnCompressed()
    {
        return m_outUnCompressed;
    }
	
	public String getTotalGigEErrors() {

		return m_totalGigEErrors;
	}	
	


}

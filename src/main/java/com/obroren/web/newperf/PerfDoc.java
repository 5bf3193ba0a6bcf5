package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;

import java.util.ArrayList;

/**
 * Turns pairs of port counter samples into rates for graphs.
 */
public class PerfDoc extends Doc implements PerfConstants {

    protected ArrayList[] m_graphdata = new ArrayList[5];
    /**
     * Last known counter value, carried across calls for samples that report -1.
     */
    private long oldPrev;
    private boolean isGige=false;
    
	protected double[] computePerfData(PerfPortData lastData,PerfPortData currData)
                              throws PerformanceException
	{
		double[] perfData;
        double duration;

        // Reset on each call so a GigE flag from an earlier sample does not stick.
        isGige=false;
		perfData = new double[PERFINDEX_MAX+1];

		// First compute the duration over which the change in port perf stats occurred
		duration = currData.getSampleTime() - lastData.getSampleTime();
		// Now compute the various perf data values
		if (duration <= 0.0)
        {	// these sampletimes should NEVER be 0 or there would be a "divide by zero" error
			// A zero or negative interval would divide by zero or give a meaningless negative
			// rate.
			throw new PerformanceException("Invalid sample time");
        }
		else if (duration > 0.0)
		{	//	avoid divide by zero not to mention negative "time notions"!
            for (int i = 0; i <= PERFINDEX_MAX; i++)
            {
                // A GigE port turns off the x4 Tx/Rx scaling for every index.
                if(currData.getGigePort() instanceof  GigEPort){
                    isGige=true;
                    perfData[i] = computePerfData(lastData.getPerfData(i), currData.getPerfData(i),
                    duration, i, isGige);
                }else{
                    
                    perfData[i] = computePerfData(lastData.getPerfData(i), currData.getPerfData(i),
                    duration, i, false);                 
                }
                
            }
		}

		return (perfData);
    }

	// Rate of change between two counter samples; Tx/Rx of non-GigE ports are scaled by 4
	private double computePerfData(long oldData, long  newData, double duration, int ndx, boolean isgige)
	{
		double perfData;
		    
		    //text report take care of the -1 long values here ie we use
		    //the previous total to figure out the difference
		    if(oldData == -1L && newData == -1L){
				oldData = oldPrev;
				newData = oldPrev;
		    }else if(newData == -1L){
				oldPrev = oldData;
				newData = oldData;			    
		    }else if(oldData == -1L){
				oldData = newData;	
		    }
		    perfData = ((newData - oldData) / duration);

			// A counter that dropped, such as after a wrap or reset, is clamped to a rate of 0.
			if (perfData < 0.0)
				perfData = 0.0;
			else if (perfData > 0.0)
			{
				if ((ndx == PERFINDEX_TX) || (ndx == PERFINDEX_RX))
				{
                    //gige should not have conversion
                    if(!isgige)
					    perfData = (perfData * 4.0);
				}
			}
		
		return (perfData);
	}
    
    /**
     * ndx must be 0 to 4; entries start as null until something fills them.
     */
    public ArrayList getGraphData(int ndx)  {
        return m_graphdata[ndx];
    }    
    
    
    
    @Override
    public int getAttributeCount( ) {
        return 0;
    }
    
    @Override
    public void validate() {
        
    }
    
    @Override
    public void setAttributes(ArrayList list)  {
        
    }
    
    @Override
    public ArrayList getAttributes() {
        return new ArrayList();
    }
    
}// public class PerfDoc extends Doc implements PerfConstants

/*
 * Holds successive port samples and derives per-port and per-blade performance statistics from
 * them. Each setCurrData call moves the last sample aside and rebuilds the port labels and the
 * port-to-index map. It then pairs previous and current PerfPortData by list index to compute five
 * rates per port, plus throughput and throughput percent. For every port index it keeps running
 * low, high and average values across calls. On chassis switches it also sums each sample into
 * per-blade columns, whose positions initBladeNum maps from slot numbers. The getters expose
 * percentages, throughput, top-five summaries and the blade statistics built this way.
 */
package com.obroren.web.newperf;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Slot;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Value object to store Perfdoc data.
 * It consists of arrays and graph data as well.
 */

public class PerfSnapshotDoc extends PerfDoc implements PerfConstants
{
    private static Logger logger = WTLoggerFactory.getLogger(PerfSnapshotDoc.class);
    /**
     * The sample before the current one; it is the same list as the current one after the first
     * setCurrData call.
     */
    protected ArrayList m_prevAllPortData;
    protected ArrayList m_currAllPortData;
    /**
     * Labels, simple labels and speed strings are rebuilt on every sample in current-list order,
     * so index i in each matches port i.
     */
    protected ArrayList m_portStr;
    protected ArrayList m_portSimpleStr;
    protected ArrayList m_portSpeed;
    protected ArrayList m_thruputInStr;
    /**
     * Stays null until computeThruput runs, and the throughput getter and top-five summary read
     * it.
     */
    protected ArrayList m_thruput;
    protected ArrayList m_thruputPercent;
    /**
     * The slot numbers of the mapped blades, in slot-array order; it is filled only for chassis
     * switches.
     */
    protected ArrayList m_elementList;
    protected ArrayList[] m_lowPortData = new ArrayList[7];  //0 - Tx, 1 - Rx, 2 - Crc, 3 - SCSIP, 4 - IPTraffic, 5 - thru 6 - Thru%
    /**
     * Same seven-slot layout as the low lists, indexed by data type and then by port position.
     */
    protected ArrayList[] m_highPortData = new ArrayList[7];
    protected ArrayList[] m_averagePortData = new ArrayList[7];
    /**
     * Counts setCurrData calls made before the current one, and weights the running averages. It
     * is incremented even when graph construction returns early.
     */
    protected int refCnt = 0;
    /**
     * Each blade array is [data type 0..6][slot array index]; the graph array holds the sums for
     * the latest sample only.
     */
    protected double[][]m_lowBladeDataArrays = null;
    protected double[][]m_highBladeDataArrays = null;
    protected double[][]m_averageBladeDataArrays = null;
    protected double[][]m_graphBladeDataArrays = null;
    /**
     * Keyed by Port or GigEPort object with the port's list index as value. It is not cleared
     * between samples, so an existing key is overwritten.
     */
    protected HashMap portMap = new HashMap(); //To match ports selected with respect to Elements 
    
    protected Slot m_slots[] = null;
    //BladeNumMap  maps linecardnum to the array index which is later used for getting bladePerfData
    protected HashMap bladeNumMap;
    
    /**
     * Cleared only after a sample is fully processed, so samples that return early leave it true.
     */
    boolean firstTime = true;
    
    /**
     * Chassis-based switches only: for anything else this returns after storing the slots, leaving
     * the blade arrays and bladeNumMap null. Each slot with a non-negative number is mapped from
     * its number to its array position stored as a string; for example, slots numbered 1, 2 and 5
     * map to "0", "1" and "2". Negative slots keep an unmapped, zeroed column.
     */
    public void initBladeNum(Slot slots[])
    {
        m_slots = slots;
        int i=0;
        if (!m_slots[0].getSwitch().isChassisBased())
            return;
        
         m_lowBladeDataArrays = new double[7][slots.length]; 
         m_highBladeDataArrays = new double[7][slots.length];
         m_averageBladeDataArrays = new double[7][slots.length];
         m_graphBladeDataArrays = new double[7][slots.length];
         m_elementList = new ArrayList();
        bladeNumMap = new HashMap();
        
        for ( i = 0; i < slots.length; i++)
        {
            if (slots[i].getSlotNumber() >= 0 )
            {
                bladeNumMap.put(new Integer(slots[i].getSlotNumber()),Integer.toString(i));
                for (int dataIndex = 0; dataIndex <= 6; dataIndex++)
                {
                    m_lowBladeDataArrays[dataIndex][i] = 0.0; 
                    m_highBladeDataArrays[dataIndex][i] = 0.0;
                    m_averageBladeDataArrays[dataIndex][i] = 0.0;
                    m_graphBladeDataArrays[dataIndex][i] = 0.0;
                }
                m_elementList.add(new Integer(slots[i].getSlotNumber()));
            }
        }
    }
    
    public Slot[] getMonitoredSlots()
    {
        return m_slots;
    }
    
    /**
     * Looks up the slot's column through bladeNumMap and returns the latest-sample total for
     * dataType. A slot that is unmapped or has a null map throws, and the error is logged and 0
     * returned. The low, high and average getters below use the same lookup.
     */
    public  double getBladePerfData(Slot slot, int dataType)
    {
        try
        {
            int index = Integer.parseInt((String)bladeNumMap.get(new Integer(slot.getSlotNumber())));
            return (m_graphBladeDataArrays[dataType][index]);
        }
        catch (Exception ex)
        {
            logger.error("Error Occurred:" , ex,  new Object[0] );
            return 0;
        }
    }
    
    public double getBladeLowPerfData(Slot slot, int dataType)
    {
        try
        {
            int index = Integer.parseInt((String)bladeNumMap.get(new Integer(slot.getSlotNumber())));
           return (m_lowBladeDataArrays[dataType][index]);
        }
        catch (Exception ex)
        {
           logger.error("Error Occurred:" , ex,  new Object[0] );
            return 0;
        }
    }
    
    public double getBladeHighPerfData(Slot slot, int dataType)
    {
        try
        {
            int index = Integer.parseInt((String)bladeNumMap.get(new Integer(slot.getSlotNumber())));
            return (m_highBladeDataArrays[dataType][index]);
            }
        catch (Exception ex)
        {
            logger.error("Error Occurred:" , ex,  new Object[0] );
            return 0;
        }
       
    }
    
    public double getBladeAveragePerfData(Slot slot, int dataType)
    {
        try
        {
            int index = Integer.parseInt((String)bladeNumMap.get(new Integer(slot.getSlotNumber())));
            return (m_averageBladeDataArrays[dataType][index]);
         }
        catch (Exception ex)
        {
            logger.error("Error Occurred:" , ex,  new Object[0] );
            return 0;
        }
    }
    
    /**
     * On the first call, previous and current are the same list. Afterwards the old current
     * becomes previous. The three construct steps run in this order because the graph step reads
     * the lists and labels the first two prepare. refCnt rises only afterwards, so during the
     * graph step it equals the number of earlier calls.
     */
    public  void setCurrData(ArrayList allPortData)
    {
        if (refCnt == 0)
            m_prevAllPortData = allPortData;
        else
            m_prevAllPortData = m_currAllPortData;
        
        m_currAllPortData = allPortData;
        
        constructPortArrays();
        constructPortStr();
        Debug.print("Before constructGraphData() refCnt is " + refCnt);
        constructGraphData();
        Debug.print("After constructGraphData() refCnt is " + refCnt);
        refCnt++;
    }

    /**
     * The per-port statistic lists are created once and then persist, which is what lets low, high
     * and average carry over between samples.
     */
    private void constructPortArrays()
    {
        for (int j=0; j<= 6; j++)
        {
            if (m_lowPortData[j] == null)
                m_lowPortData[j] = new ArrayList();
            if (m_highPortData[j] == null)
                m_highPortData[j] = new ArrayList();
            if (m_averagePortData[j] == null)
                m_averagePortData[j] = new ArrayList();
        }

    }
    
    /**
     * Skipped entirely when there is no current data, leaving the previous labels in place. Each
     * port is keyed by its Port, or by its GigEPort when Port is null.
     */
    private void constructPortStr()
    {
        PerfPortData portData;
        
        if (m_portSimpleStr == null)
            m_portSimpleStr = new ArrayList();
        if (m_portStr == null)
            m_portStr = new ArrayList();
        if (m_portSpeed == null)
            m_portSpeed = new ArrayList();
        if (m_currAllPortData != null)
        {
            m_portSimpleStr.clear();
            m_portStr.clear();
            m_portSpeed.clear();

            int size = m_currAllPortData.size();
            
            for (int i=0; i<size; i++)
            {
                portData = (PerfPortData) m_currAllPortData.get(i);
                m_portSimpleStr.add(portData.getSimplePortString());
                m_portStr.add(portData.getPortString());
                m_portSpeed.add(portData.getPortSpeed()+"G");
                if(portData.getPort() != null)
                {
                    portMap.put(portData.getPort(), new Integer(i));
                }
                else
                {
                    portMap.put(portData.getGigePort(), new Integer(i));
                }
            }
        }
    }
    
    public HashMap getPortMap()
    {
        return portMap;
    }
    
 
    /**
     * Rebuilds m_graphdata and the blade sums for one sample and updates all running statistics.
     * Only slots numbered above zero take part in blade work.
     */
    private void constructGraphData() {
        
        double result[] = new double[5];

        
        // The five per-port rate lists hold only the latest sample and are refilled below.
        for (int i = 0; i <= 4; i++)
            m_graphdata[i] = new ArrayList();
        
        
        for (int i = 0; i < m_slots.length; i++)
        {
            if(m_slots[i].getSlotNumber() < 0 || m_slots[i].getSlotNumber() == 0)
                continue;
            for (int j = 0; j <= 6; j++)
            {
                m_graphBladeDataArrays[j][i] = 0.0;
            }       
        }
        try
        {    
            // If the port count changed between samples, index pairing would be meaningless, so
            // the sample yields no graph data and no statistic updates.
            if (m_prevAllPortData == null || m_currAllPortData == null)
            {
                return;
            }
            if (m_prevAllPortData.size() != m_currAllPortData.size())
            {
                return;
            }
            
            int size = m_prevAllPortData.size();
            int indexByBlade = 0;
            
                for (int i=0; i<size; i++)
                {
                    // Indices 0 to 4 of result follow the field layout: Tx, Rx, CRC, SCSI and IP.
                    result = computePerfData( (PerfPortData)m_prevAllPortData.get(i), (PerfPortData)m_currAllPortData.get(i));
                    
                    // Each pass with a positive slot computes the same blade index from the port's
                    // own slot. If no slot is positive, indexByBlade keeps its earlier value,
                    // which starts at 0.
                    for (int k = 0 ;k < m_slots.length; k++)
                    {
                        if (m_slots[k].getSlotNumber() >= 0 && m_slots[k].getSlotNumber() != 0)
                        {
                            int  slotnum = ((PerfPortData)m_currAllPortData.get(i)).getPort()!= null?((PerfPortData)m_currAllPortData.get(i)).getPort().getSlotNumber():((PerfPortData)m_currAllPortData.get(i)).getGigePort().getSlotNumber();
                            Integer slotnum1 = new Integer(slotnum);
                            indexByBlade = Integer.parseInt((String)bladeNumMap.get(slotnum1));
                        }
                    }
                    
                    
                    for (int j=0; j<= 4; j++)
                    {
                        //Get graph data and set in the mapped arrayindex of the blade
                        m_graphdata[j].add(new Double(result[j]));

                        for (int k = 0 ;k < m_slots.length; k++)
                        {
                            if (m_slots[k].getSlotNumber() >= 0 && m_slots[k].getSlotNumber() != 0)
                            {
                                int  slotnum = m_slots[k].getSlotNumber();
                                Integer slotnum1 = new Integer(slotnum);
                                int bladeIndex = Integer.parseInt((String)bladeNumMap.get(slotnum1));
                                // Adds the rate to the port's own blade column at most once,
                                // because only the slot whose mapped index equals indexByBlade
                                // matches.
                                if(indexByBlade == bladeIndex)
                                    m_graphBladeDataArrays[j][indexByBlade]   += result[j];
                            }
                        }
                            Debug.print(" result.length  :  *** " + result.length);
                            //Get Array data
                        if (firstTime || i >= m_lowPortData[j].size())
                        {
                            m_lowPortData[j].add(new Double(result[j]));                               
                            m_highPortData[j].add(new Double(result[j])); 
                            m_averagePortData[j].add(new Double(result[j]));                               
                        }
                        else
                        {
                                if (((Double)m_lowPortData[j].get(i)).doubleValue() > result[j])
                                    m_lowPortData[j].set(i, new Double(result[j]));
                                if (((Double)m_highPortData[j].get(i)).doubleValue() < result[j])
                                    m_highPortData[j].set(i, new Double(result[j]));
                                // Running mean weighted by refCnt: an average of 3.0 over two
                                // earlier samples and a new 6.0 give (3.0*2+6.0)/3 = 4.0.
                                double val = (((Double)m_averagePortData[j].get(i)).doubleValue() * refCnt + result[j])/(refCnt + 1);
                                m_averagePortData[j].set(i, new Double(val));
                        }
                    }

                    // These read m_graphdata[0] and [1] at index i, which were just filled above,
                    // so they must follow the rate loop.
                    double thruPut = getThroughput(i);
                    double thruPer = getThroughputPercent(i);
           
                    boolean isGige = false;
                    PerfPortData currPortData = (PerfPortData)m_currAllPortData.get(i);
                    if(currPortData.getGigePort() != null)
                        isGige = true;
                        
                    for (int k = 0 ;k < m_slots.length; k++)
                    {
                        if (m_slots[k].getSlotNumber() >= 0 && m_slots[k].getSlotNumber() != 0)
                        {
                            int  slotnum = m_slots[k].getSlotNumber();
                            Integer slotnum1 = new Integer(slotnum);
                            int bladeindex = Integer.parseInt((String)bladeNumMap.get(slotnum1));
                            // GigE ports are left out of the blade throughput sums but still get
                            // per-port statistics below.
                            if(indexByBlade == bladeindex && !isGige)
                            {
                                m_graphBladeDataArrays[5][indexByBlade] += thruPut;
                                m_graphBladeDataArrays[6][indexByBlade] += thruPer;
                            }
                        }
                        
                    }
                    
                   
                    
                    if (firstTime || i >= m_lowPortData[5].size())
                    {                               
                        m_lowPortData[5].add(new Double(thruPut));                               
                        m_lowPortData[6].add(new Double(thruPer));                               
                        m_highPortData[5].add(new Double(thruPut)); 
                        m_highPortData[6].add(new Double(thruPer));     
                        m_averagePortData[5].add(new Double(thruPut)); 
                        m_averagePortData[6].add(new Double(thruPer));                     
                    }
                    else
                    {
                            //Throughput
                            if (((Double)m_lowPortData[5].get(i)).doubleValue() > thruPut)
                                m_lowPortData[5].set(i, new Double(thruPut));                                
                            if (((Double)m_highPortData[5].get(i)).doubleValue() < thruPut)
                                m_highPortData[5].set(i, new Double(thruPut));
                            double val =  (((Double)m_averagePortData[5].get(i)).doubleValue() * refCnt + thruPut)/(refCnt + 1);
                            m_averagePortData[5].set(i, new Double(val));
                            //Throughput percent
                            if (((Double)m_lowPortData[6].get(i)).doubleValue() > thruPer)
                                m_lowPortData[6].set(i, new Double(thruPer));                                
                            if (((Double)m_highPortData[6].get(i)).doubleValue() < thruPer)
                                m_highPortData[6].set(i, new Double(thruPer));
                            double valTP =  (((Double)m_averagePortData[6].get(i)).doubleValue() * refCnt + thruPer)/(refCnt + 1);
                            m_averagePortData[6].set(i, new Double(valTP));
                    }
                    
                }
                
                // The flag is captured before it is cleared, so the blade loop below still knows
                // this was the first full sample.
                boolean firstBladeSample = firstTime;
                firstTime = false;
                
                for (int k = 0 ;k < m_slots.length; k++)
                {
                       if (m_slots[k].getSlotNumber() >= 0 && m_slots[k].getSlotNumber() != 0)
                        {
                            // Turns the summed throughput percent into a per-port average for the
                            // blade: two ports at 50 and 30 on a 4-port slot give 80/4 = 20.
                            m_graphBladeDataArrays[6][k] = m_graphBladeDataArrays[6][k]/m_slots[k].getPortCount();
                        }
                }
                
                for (int j = 0; j <= 6; j++)
                {
                    for (int k = 0 ;k < m_slots.length; k++)
                    {
                       if (m_slots[k].getSlotNumber() >= 0 && m_slots[k].getSlotNumber() != 0)
                        {
                            // Blade arrays start at 0, so the low value is taken unconditionally
                            // on the first sample; otherwise the minimum would stay 0.
                            if (firstBladeSample || m_lowBladeDataArrays[j][k] > m_graphBladeDataArrays[j][k])
                                m_lowBladeDataArrays[j][k] = m_graphBladeDataArrays[j][k];
                            if (m_highBladeDataArrays[j][k] < m_graphBladeDataArrays[j][k])
                                m_highBladeDataArrays[j][k] = m_graphBladeDataArrays[j][k];
                            m_averageBladeDataArrays[j][k] = (m_averageBladeDataArrays[j][k] * refCnt + m_graphBladeDataArrays[j][k])/(refCnt + 1);
                        }
                    }
                }
             
                
        }
        catch (PerformanceException ex)
        {
             // A PerformanceException from the calls in the try block ends this sample; values
             // already appended or summed stay, and firstTime is not cleared.
             logger.debug("Error Occurred: Invalid Data" , ex,  new Object[0] );
        }
    }
    
    
    public ArrayList getPortString()
    {
        return m_portStr;
    }
    
    public ArrayList getSimplePortString()
    {
        return m_portSimpleStr;
    }
    
    public ArrayList getPortSpeed()
    {
        return m_portSpeed;
    }
    
    public int getNumOfPorts()
    {
        if (m_currAllPortData != null)
        {
            return m_currAllPortData.size();
        }
        else
            return 0;
    }
    
    /**
     * Returns fractions rather than percentages: SCSI 30 and IP 10 give 30/40 = 0.75. When both
     * are zero, the double division yields NaN.
     */
    public ArrayList getScsiPercent()
    {
        ArrayList data = new ArrayList();
        int size = m_graphdata[3].size();
        
        for (int i=0; i<size; i++)
        {
            Double scsi = (Double)m_graphdata[3].get(i);
            Double ip = (Double)m_graphdata[4].get(i);
            
            double scsiP = scsi.doubleValue()/(scsi.doubleValue() + ip.doubleValue());
      
            data.add(new Double(scsiP));
        }
        return data;
    }
    
    public ArrayList getIpPercent()
    {
        ArrayList data = new ArrayList();
        int size = m_graphdata[4].size();
        for (int i=0; i<size; i++)
        {
            Double scsi = (Double)m_graphdata[3].get(i);
            Double ip = (Double)m_graphdata[4].get(i);
            
            double ipP = ip.doubleValue()/(scsi.doubleValue() + ip.doubleValue());
            data.add(new Double(ipP));
        }
        return data;
    }
    
    /**
     * Averages the two directions, then applies *8/1e9, which the code labels G per second. For
     * example, in 150000000 and out 50000000 give 200000000/2*8/1e9 = 0.8. The string list holds
     * the raw in+out sum instead.
     */
    public void computeThruput()
    {
        m_thruputInStr = new ArrayList();
        m_thruput = new ArrayList();
        
        int size = m_graphdata[0].size();
        for (int i=0; i<size; i++)
        {
            Double in = (Double)m_graphdata[0].get(i);
            Double out = (Double)m_graphdata[1].get(i);
            
            double value = in.doubleValue()+ out.doubleValue();
        
            String valueStr = PerfMonUtil.convertDoubleToStr(value);
            m_thruputInStr.add(valueStr);
            
            value = value/2*8/1000000000; //G per second
            m_thruput.add(new Double(value));
        }
    }
    
    public ArrayList getThroughputString()
    {
        return m_thruputInStr;
    }
    
    private double getThroughput(int index)
    {
        Double in = (Double)m_graphdata[0].get(index);
        Double out = (Double)m_graphdata[1].get(index);
        return (in.doubleValue()+out.doubleValue())/2*8/1000000000;
    }
    
    public ArrayList getThroughput()
    {
        return m_thruput;
    }
    
    /**
     * Throughput of the port at the given index as a percentage of its speed,
     * rounded to one decimal.
     */
    private double getThroughputPercent(int index)
    {
        Double in = (Double)m_graphdata[0].get(index);
        Double out = (Double)m_graphdata[1].get(index);
        
        // Speed 3 with throughput 0.8 gives 0.8/3*1000 = 266.67, which rounds to 267 and divides
        // to 26.7.
        return Math.round((in.doubleValue()+out.doubleValue())/2*8/1000000000/((PerfPortData)m_currAllPortData.get(index)).getPortSpeed()*1000)/10.0;
    }
    
    /**
     * Recomputes and stores the list on every call; the top-five percent summary reads this stored
     * list.
     */
    public ArrayList getThroughputPercent()
    {
        m_thruputPercent = new ArrayList();
        
        int size = m_graphdata[0].size();
        for (int i=0; i<size; i++)
        {
            Double in = (Double)m_graphdata[0].get(i);
            Double out = (Double)m_graphdata[1].get(i);
            
            double value = (in.doubleValue()+out.doubleValue())/2*8/1000000000/((PerfPortData)m_currAllPortData.get(i)).getPortSpeed();
            Debug.print("percent = " + value);
            
            value = Math.round(value*1000)/10.0;
            
            m_thruputPercent.add(new Double(value));
        }
      
        return m_thruputPercent;
    }
    
    /**
     * Index follows the 0..6 layout above; the lists stay null until the first setCurrData call.
     */
    public ArrayList getPortGraphDataLow(int index)
    {
        return m_lowPortData[index];
    }
    
    public ArrayList getPortGraphDataHigh(int index)
    {
        return m_highPortData[index];       
    }
    
    public ArrayList getPortGraphDataAverage(int index)
    {
        return m_averagePortData[index];         
    }
    
    /**
     * Keys the TreeMap by throughput, so values sort ascending and ports with equal values share
     * one comma-joined entry. Zero throughputs are skipped. Entries are then read from the highest
     * down. Because one entry may hold several ports, the tokenizer caps the result at five
     * comma-separated ports. For example, a 0.8, c 0.8 and b 0.5 produce
     * "(a)=0.8,(c)=0.8,(b)=0.5". It returns null when no port is nonzero.
     */
    public String getTop5PortsInThruput()
    {
        TreeMap upThru = new TreeMap();
        
        for (int i=0; i<m_thruput.size(); i++)
        {
            if(((Double)m_thruput.get(i)).doubleValue() != 0)
            {
                if(upThru.containsKey(m_thruput.get(i)))
                {
                    upThru.put(m_thruput.get(i), upThru.get(m_thruput.get(i))+",("+m_portStr.get(i)+")="+m_thruput.get(i));
                }
                else
                {
                    upThru.put(m_thruput.get(i), "("+m_portStr.get(i)+")="+m_thruput.get(i));
                }
            }
        }
        
        Object upValues[] = upThru.values().toArray();
        String retStr = "";
        
        for (int i=upValues.length,j=0; i>0 && j<5; i--,j++)
        {
            retStr += upValues[i-1]+",";
        }
        
        StringTokenizer st = new StringTokenizer(retStr,",");
        String tckenStr = "";
        int count = 0;
        if(retStr.length() > 0)
        {
            while(st.hasMoreTokens())
            {
                tckenStr += st.nextToken()+",";
                count++;
                if(count == 5)
                {
                    break;
                }
            }
            //Remove the last ","
            tckenStr = tckenStr.substring(0,tckenStr.length()-1);
            return "Top 5 busiest ports:" + tckenStr;
        }
        return null;
    }
    
    /**
     * Same ranking as the throughput version but over m_thruputPercent, so getThroughputPercent()
     * must have run first; each value gets a "%" suffix.
     */
    public String getTop5PortsInThruputPercent()
    {
        TreeMap upThruPer = new TreeMap();
        
        for (int i=0; i<m_thruputPercent.size(); i++)
        {
            if(((Double)m_thruputPercent.get(i)).doubleValue() != 0)
            {
                if(upThruPer.containsKey(m_thruputPercent.get(i)))
                {
                    upThruPer.put(m_thruputPercent.get(i), upThruPer.get(m_thruputPercent.get(i))+",("+m_portStr.get(i)+")="+m_thruputPercent.get(i)+"%" );
                }
                else
                {
                    upThruPer.put(m_thruputPercent.get(i), "("+m_portStr.get(i)+")="+m_thruputPercent.get(i)+"%");
                }
            }
        }
        
        Object upValues[] = upThruPer.values().toArray();
        String retStr = "";
        
        for (int i=upValues.length,j=0; i>0 && j<5; i--,j++)
        {
            retStr += upValues[i-1]+",";
        }
        
        StringTokenizer st = new StringTokenizer(retStr,",");
        String tckenStr = "";
        int count = 0;
        if(retStr.length() > 0)
        {
            while(st.hasMoreTokens())
            {
                tckenStr += st.nextToken()+",";
                count++;
                if(count == 5)
                {
                    break;
                }
            }
            //Remove the last ","
            tckenStr = tckenStr.substring(0,tckenStr.length()-1);
            return "Top 5 busiest ports:" + tckenStr;
        }
        return null;
    }
     /**
      * Replaces only the slot array; the blade arrays and bladeNumMap keep the sizes and mapping
      * set by initBladeNum.
      */
     public void setMonitoredSlots(Slot[] slots)
  {
    m_slots = slots;
  }

}

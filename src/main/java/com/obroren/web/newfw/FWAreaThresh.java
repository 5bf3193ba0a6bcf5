package com.obroren.web.newfw;

import java.io.Serializable;

/**
 * Class is used for holding the threholds for an area
 */
public class FWAreaThresh implements Serializable {
    private int m_low;
    private int m_high;
    private int m_bufferSize;
    private int m_timebase;
    private String m_unit;

    /**
     * @param unit           - unit of the thresholds
     * @param timebase       - time base
     * @param lower          - lowerthreshold value
     * @param upper          - upperthreshold value
     * @param buffersize     - bufferSize
     */
    public FWAreaThresh(String unit, int timebase, int lower, int upper,
                        int buffersize)
    {
        m_low = lower;
        m_high = upper;
        m_bufferSize = buffersize;
        m_timebase = timebase;
        m_unit = unit;
    }

    /**
     * @param upper - high value
     */
    public void setHigh(int upper)
    {
        m_high = upper;
    }


    /**
     * @return int - high value
     */
    public int getHigh()
    {
        return m_high;
    }

    /**
     * @param lower - low value
     */
    public void setLow(int lower)
    {
        m_low = lower;
    }

    /**
     * @return int - low value
     */
    public int getLow()
    {
        return m_low;
    }

    /**
     * @return int - buffer size
     */
    public int getBufferSize()
    {
        return m_bufferSize;
    }

    /**
     * @param buffersize
     */
    public void setBufferSize(int buffersize)
    {
        m_bufferSize = buffersize;
    }

    /**
     * @return int - time base
     */
    public int getTimeBase()
    {
        return m_timebase;
    }

    /**
     * @param timebase
     */
    public void setTimeBase(int timebase)
    {
        m_timebase = timebase;
    }

    /**
     * @return String - valid unit
     */
    public String getUnit()
    {
        return m_unit;
    }

    /**
     * @param unit
     *             Sets the string
     */
    public void setUnit(String unit)
    {
        m_unit = unit;
    }

    /**
     * @return java.lang.String
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("FWAreaThresh[timebase=").append(getTimeBase());
        sb.append(", unit=").append(getUnit());
        sb.append(", low=").append(getLow());
        sb.append(", high=").append(getHigh());
        sb.append(", buffersz=").append(getBufferSize());
        sb.append("]\n");
        return sb.toString();
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        if ((null == obj) ||
                !(obj instanceof FWAreaThresh))
        {
            return false;
        }

        FWAreaThresh theThr = (FWAreaThresh) obj;
        // check of the unit is not null
        if ((getUnit() == null) && (theThr.getUnit() != null))
        {
            return false;
        }
        else if ((getUnit() == null) && (theThr.getUnit() == null))
        {
            //continue checking
        }
        else
        {
            // Here this unit is non-null, so the other unit may be null and equals returns false
            // for it.
            if (!getUnit().equals(theThr.getUnit()))
            {
                return false;
            }
        }
        // All four numeric fields must match as well as the unit. hashCode is overridden to
        // match.
        if ((getLow() == theThr.getLow()) &&
                (getHigh() == theThr.getHigh()) &&
                (getBufferSize() == theThr.getBufferSize()) &&
                (getTimeBase() == theThr.getTimeBase()))
        {
            return true;
        }
        return false;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        int result = (getUnit() == null) ? 0 : getUnit().hashCode();
        result = 31 * result + getLow();
        result = 31 * result + getHigh();
        result = 31 * result + getBufferSize();
        result = 31 * result + getTimeBase();
        return result;
    }


}

package com.obroren.web.newfw;

/**
 * Represents the elemtent description for the port elements
 */
public class FWPortElement extends AbstractFWElement {
    private int bladeId;
    private int portId;
    private String portName;

    /**
     * Constructor
     *
     * @param bladeId      - blade Id
     * @param portId       - portid
     * @param   status     - port status
     * @param behaType     - behavior type
     * @param timeInterval - timeInterval
     * @param portName     - port name
     */
    public FWPortElement(int bladeId, int portId, int status, int behaType,
                         int timeInterval, String portName)
    {
        super();
        this.bladeId = bladeId;
        this.portId = portId;
        this.status = status;
        this.behaType = behaType;
        this.timeInterval = timeInterval;
        this.portName = portName;
    }


    /**
     * @param bladeId - blade id
     */
    public void setBladeId(int bladeId)
    {
        this.bladeId = bladeId;
    }

    /**
     * @return blade id
     */
    public int getBladeId()
    {
        return bladeId;
    }

    /**
     * @param portId - portid
     */
    public void setPortId(int portId)
    {
        this.portId = portId;
    }

    /**
     * @return portid
     */
    public int getPortId()
    {
        return portId;
    }


    /**
     * @return portname
     */
    public String getPortName()
    {
        return portName;
    }

    /**
     * @param portName
     */
    public void setPortName(String portName)
    {
        this.portName = portName;
    }

    /**
     * @return java.lang.String
     */
    public String toString()
    {
        return "FWPortElement[" + "bladeId=" + bladeId + "; portId=" + portId + "; status=" +
                status +
                "; behaType=" + behaType + "; timeInterval=" + timeInterval + "; portName=" + portName +
                "]\n";
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {

        if ((null == obj) ||
                !(obj instanceof FWPortElement))
        {
            return false;
        }
        else
        {
            FWPortElement ele = (FWPortElement) obj;
            // Port names are compared null-safely; two null names count as equal.
            if ((this.bladeId == ele.getBladeId()) &&
                    (this.portId == ele.getPortId()) &&
                    (this.status == ele.getStatus()) &&
                    (this.behaType == ele.getBehaviorType()) &&
                    (this.timeInterval == ele.getTimeInterval()) &&
                    ((this.portName == null) ? (ele.getPortName() == null) : this.portName.equals(ele.getPortName()))
                    )
            {
                return true;
            }
        }
        return false;
    }

}

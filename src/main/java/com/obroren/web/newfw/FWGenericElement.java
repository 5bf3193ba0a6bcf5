package com.obroren.web.newfw;

/**
 * Description of a generic element
 */
public class FWGenericElement extends AbstractFWElement {
    /**
     * Element id
     */
    private int elemId;

    /**
     * @param elemId         id
     * @param status         status of the element
     * @param behaType       type of behavior
     * @param timeInterval   time interval
     */
    public FWGenericElement(int elemId, int status, int behaType,
                            int timeInterval)
    {
        super();
        this.elemId = elemId;
        this.status = status;
        this.behaType = behaType;
        this.timeInterval = timeInterval;
    }

    /**
     * @param elemId - element id
     */
    public void setElementId(int elemId)
    {
        this.elemId = elemId;
    }

    /**
     * @return element id
     */
    public int getElementId()
    {
        return elemId;
    }

    /**
     * @return java.lang.String
     */
    public String toString()
    {
        return "FWGenericElement[" + "elemId=" + elemId + "; status=" + status +
                "; behaType=" + behaType + "; timeInterval=" + timeInterval +
                "]\n";
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        if ((null == obj) ||
                !(obj instanceof FWGenericElement))
        {
            return false;
        }
        else
        {
            FWGenericElement ele = (FWGenericElement) obj;
            // All four fields must match for equality. The inherited hashCode of status, type and
            // interval matches it.
            if ((this.elemId == ele.getElementId()) &&
                    (this.status == ele.getStatus()) &&
                    (this.behaType == ele.getBehaviorType()) &&
                    (this.timeInterval == ele.getTimeInterval())
                    )
            {
                return true;
            }
        }
        return false;
    }


}

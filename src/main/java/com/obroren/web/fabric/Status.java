package com.obroren.web.fabric;

/**
 * Wraps one of the int codes below; any other value is accepted and prints as null in toString.
 */
public class Status {
    
    //  Unknown status to be used by callers when they cannot determine the status
    public static final int UNKNOWN = 0;
    
    //  Status of object signifying that is healthy... needs no attention.
    public static final int HEALTHY = 1;
    
    //  Status of object signifying that might need attention.
    public static final int MARGINAL = 2;
    
    //  Status of object signifying that it is down.
    public static final int DOWN = 3;
    
    //  Status of object signifying that is not being monitored. Like inband switches
    public static final int UNMONITORED = 4;

    public final int m_retval;
    
    public Status(int i) {
        m_retval = i;
    }
    
    public int getValue() {
        return m_retval;
    }
    
    /**
     * Output looks like "com.obroren.web.fabric.Status {DOWN}"; code 0 prints as "UNKOWN".
     */
    public String toString() {
        String retStr = null;
        switch(m_retval) {
            case UNKNOWN : retStr = "UNKOWN";
                     break;
            case HEALTHY : retStr = "HEALTHY";
                     break;
            case MARGINAL : retStr = "MARGINAL";
                     break;
            case DOWN : retStr = "DOWN";
                     break;
            case UNMONITORED : retStr = "UNMONITORED";
                     break;
            default : break;
        }
        return (this.getClass().getName() + " {" + retStr + "}");
    }
}

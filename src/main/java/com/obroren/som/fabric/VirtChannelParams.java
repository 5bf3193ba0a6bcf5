package com.obroren.som.fabric;

import java.util.List;

/**
 * Holds a priority list and declares VCPriority, a holder of one short value.
 */
public interface VirtChannelParams {

    List getVCPriority();


    public interface VCPriority {

        short getValue();
        void setValue(short value);
    }
}

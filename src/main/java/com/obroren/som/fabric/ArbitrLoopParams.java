package com.obroren.som.fabric;

/**
 * Groups three boolean loop settings, each read through an is-getter and written through a setter.
 */
public interface ArbitrLoopParams {

    boolean isNotAllowALPA();
    void setNotAllowALPA(boolean value);

    boolean isSendRSCN();
    void setSendRSCN(boolean value);

    boolean isSendFanFrames();
    void setSendFanFrames(boolean value);
}

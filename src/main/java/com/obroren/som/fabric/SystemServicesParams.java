package com.obroren.som.fabric;

/**
 * Groups four boolean system service settings, each read through an is-getter and written through
 * a setter.
 */
public interface SystemServicesParams {

    boolean isRusersD();
    void setRusersD(boolean value);

    boolean isRLSProbingDisable();
    void setRLSProbingDisable(boolean value);

    boolean isRapiD();
    void setRapiD(boolean value);

    boolean isRstatD();
    void setRstatD(boolean value);

}

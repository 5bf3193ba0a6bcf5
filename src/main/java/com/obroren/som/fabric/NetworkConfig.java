package com.obroren.som.fabric;

import com.obroren.som.common.IPMaskInfo;

/**
 * Holds network addressing: IP and mask pairs named Fc and Eth, plus a gateway address string.
 */
public interface NetworkConfig {

    IPMaskInfo getFcIPMask();
    void setFcIPMask(IPMaskInfo values);

    IPMaskInfo getEthIPMask();
    void setEthIPMask(IPMaskInfo values);

    String getGatewayAddress();
    void setGatewayAddress(String value);

}

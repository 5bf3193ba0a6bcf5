package com.obroren.wtcommon.net;

/**
 * Defines a ResponseReceiver interface with a single method to implement
 */
public interface ResponseReceiver {
    /**
     * Method to receive a HTTP response
     */
    void responseReceive(Response result);
}

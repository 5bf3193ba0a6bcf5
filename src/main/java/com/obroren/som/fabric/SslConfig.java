package com.obroren.som.fabric;

/**
 * Holds SSL settings nested in HttpConfig: an enable flag, a port and a log flag.
 */
public interface SslConfig {

    boolean isEnabled();
    void setEnabled(boolean value);

    int getPort();
    void setPort(int value);

    boolean isLogEnabled();
    void setLogEnabled(boolean value);

}

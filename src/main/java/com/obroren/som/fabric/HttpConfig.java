package com.obroren.som.fabric;

/**
 * Describes a switch's web server settings: enable flags for the server, its logs and a main right
 * frame, a port, and a nested SSL configuration.
 */
public interface HttpConfig {

    boolean isMainRightFrameEnabled();
    void setMainRightFrameEnabled(boolean value);

    boolean isErrorLogEnabled();
    void setErrorLogEnabled(boolean value);

    boolean isEnabled();
    void setEnabled(boolean value);

    int getPort();
    void setPort(int value);

    SslConfig getSslConfig();
    void setSslConfig(SslConfig value);

    boolean isAccessLogEnabled();
    void setAccessLogEnabled(boolean value);

}

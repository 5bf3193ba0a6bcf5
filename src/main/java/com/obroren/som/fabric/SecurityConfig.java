package com.obroren.som.fabric;

/**
 * Holds security settings: an authentication method name, a random number, and the SecurityOn and
 * PrimaryFCS flags.
 */
public interface SecurityConfig {

    String getAuthMethod();
    void setAuthMethod(String value);

    long getRandomNumber();
    void setRandomNumber(long value);

    boolean isSecurityOn();
    void setSecurityOn(boolean value);

    boolean isPrimaryFCS();
    void setPrimaryFCS(boolean value);

}

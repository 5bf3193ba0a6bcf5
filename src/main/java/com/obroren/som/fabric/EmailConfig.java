package com.obroren.som.fabric;

import java.util.List;

/**
 * Holds a domain name and a DNS server list exposed only through its getter.
 */
public interface EmailConfig {

    List getDNSServerList();

    String getDomainName();
    void setDomainName(String value);

}

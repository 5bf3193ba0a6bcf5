package com.obroren.pm.ezsetup.somImpl;

/**
 * One IPv6 address of the switch's Ethernet interface, as the switch writes it.
 */
public class IPV6Address {

    private String address;

    IPV6Address(String address) {
        this.address = address;
    }

    /**
     * The address is returned as it was given, null included.
     */
    public String toString() {
        return address;
    }
}

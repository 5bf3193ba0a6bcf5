package com.obroren.pm.ezsetup.somImpl;

/**
 * A port of the switch, known by its number; a port read from the switch also tells whether it
 * is licensed.
 */
public class Port {

    private int number;
    private boolean licensed;

    public Port(int number) {
        this(number, false);
    }

    Port(int number, boolean licensed) {
        this.number = number;
        this.licensed = licensed;
    }

    public int getPortNumber() {
        return number;
    }

    public boolean isLicensed() {
        return licensed;
    }
}

/*
 * Stores slot and port numbers as primitive ints, so both read 0 until they are set, and the
 * setters accept any int value as given.
 */
package com.obroren.som.portstats.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.portstats.SlotPort;

import java.util.Map;

public class SlotPortImpl implements SlotPort, DAO
{
    protected int _SlotNumber;

    public int getSlotNumber(){ return _SlotNumber; }

    public void setSlotNumber(int value){ _SlotNumber = value; }

    protected int _PortNumber;

    public int getPortNumber(){ return _PortNumber; }

    public void setPortNumber(int value){ _PortNumber = value; }

    /**
     * Empty DAO hook; the map does not change either number.
     */
    public void mapProperties(Map properties)
    {
    }

}

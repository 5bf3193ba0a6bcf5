/*
 * Declares the model of an ICL connector on a slot: its slot and connector numbers, link and
 * attention status, port type and status model, and a map from port number to the slot's ports
 * that the connector serves.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObjectI;
import com.obroren.web.switchview.PortStatusModel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Interface representing a ICL connector
 *
 */
public interface ICLConnector extends Cloneable, DomainObjectI, Serializable {
    public int getSlotNumber();

    public int getConnectorNumber();

    public boolean getLinkStatus();

    public boolean getAttentionStatus();

    public void setLinkStatus(boolean linkStatus);

    public void setAttentionStatus(boolean attention);

    public void setPortStatusModel( PortStatusModel psm);

    public Slot getSlot();

    public void setSlot(Slot slt);

    public void setSlotNumber(int slotNumber);
    public PortStatusModel getPortStatusModel();
    public String getPortType();

    public void setPortType(String portType);
    public HashMap getICLFCPortMap();
}

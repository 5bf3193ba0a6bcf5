/*
 * Orders Port and GigEPort objects by slot number first, then by each class's own compareTo within
 * a slot. Any other pairing of types compares as equal.
 */
package com.obroren.web.common;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;

import java.util.Comparator;

public class PortGigePortComparator implements Comparator {

	public int compare(Object o1, Object o2)
	{
		
		// Mixed pairs go to mixedPortCompare, which never returns 0, so a Port and a GigEPort
		// never compare as equal.
		if (o1 instanceof Port && o2 instanceof Port)
			return portCompare((Port)o1, (Port)o2);
		else if(o1 instanceof GigEPort && o2 instanceof GigEPort)
			return gigePortCompare((GigEPort)o1,(GigEPort)o2);	
		else if((o1 instanceof Port && o2 instanceof GigEPort) || (o1 instanceof GigEPort && o2 instanceof Port))
			return mixedPortCompare(o1,o2);
		else 
			return 0;
		
	}
	
	public boolean equals(Object t)
	{
		return super.equals(t);
	}
	
	private int gigePortCompare(GigEPort port1, GigEPort port2)
	{
		if (port1.getSlotNumber() != port2.getSlotNumber()) {
			if (port1.getSlotNumber() < port2.getSlotNumber()) {
				return -1;
			} else {
				return 1;
			}
		} else {
			return port1.compareTo(port2);
		}
	}
	private int portCompare(Port port1, Port port2)
	{
		if (port1.getSlotNumber() != port2.getSlotNumber()) {
			if (port1.getSlotNumber() < port2.getSlotNumber()) {
				return -1;
			} else {
				return 1;
			}
		} else {
			return port1.compareTo(port2);
		}
	}
	private int mixedPortCompare(Object o1,Object o2)
	{
		Port port;
		GigEPort gige;
		int ret = 0;
		// A Port sorts after a GigEPort only when its slot is strictly higher, so with both in
		// slot 3 the Port comes first. The mirrored branch below returns the opposite sign for the
		// swapped arguments, which keeps the two orders consistent.
		if(o1 instanceof Port && o2 instanceof GigEPort)
		{
			 port = (Port) o1;
			 gige = (GigEPort) o2;
			 if(port.getSlotNumber() > gige.getSlotNumber())
			 	return 1;
			 return -1;
		}
		 if(o1 instanceof GigEPort && o2 instanceof Port)
		{
			 port = (Port) o2;
			 gige = (GigEPort) o1;
			 if(port.getSlotNumber() <= gige.getSlotNumber())
			 	return 1;
			 return -1;
		}
		
		return ret;
	}	
}

package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stands in for the switch's HTTP interface: the trunks of the switch in its object interface
 * (cal.xml), from the state of its ports. Obroren_Trunk tells the E-port trunks: the online
 * E-ports of one port group (eight ports) form one; the switch's ports are F-ports and U-ports,
 * so it has none. Obroren_FPortTrunk tells the F-port trunks, which need the Trunking licence the
 * switch does not have: it has none, and a create is refused. Obroren_NPortTrunk tells the
 * N-port trunks of an access gateway, which the switch is not.
 */
class TrunkPages {

    /** The ports of a port group, which trunk together. */
    static final int PORT_GROUP = 8;

    static void register(SwitchStandIn s) {
        CalPages.handlers.put("Obroren_Trunk", TrunkPages::eTrunks);
        CalPages.handlers.put("Obroren_FPortTrunk", TrunkPages::fTrunks);
        CalPages.handlers.put("Obroren_NPortTrunk", TrunkPages::nTrunks);
    }

    /** Obroren_Trunk: the trunks the online E-ports of each port group form, the first port their master. */
    static void eTrunks(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        if (!opcode.equals("EnumerateInstances")) {
            throw new CalPages.CalError(-1, opcode + " of Obroren_Trunk is not supported.");
        }
        SwitchState st = c.state;
        for (int group = 0; group * PORT_GROUP < st.ports.size(); group++) {
            List<SwitchState.Port> members = new ArrayList<SwitchState.Port>();
            for (SwitchState.Port port : st.ports) {
                if (port.number / PORT_GROUP == group && port.online() && port.type().equals("E-Port")) {
                    members.add(port);
                }
            }
            if (members.size() < 2) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            List<String> wwns = new ArrayList<String>();
            int bandwidth = 0;
            for (SwitchState.Port port : members) {
                wwns.add(port.wwn);
                bandwidth += port.actualSpeed;
            }
            m.put("SystemCreationClassName", "Obroren_Switch");
            m.put("SystemName", st.wwn);
            m.put("CreationClassName", "Obroren_Trunk");
            m.put("Id", String.valueOf(group + 1));
            m.put("Master", wwns.get(0));
            m.put("Members", wwns);
            m.put("TotalBandwidth", String.valueOf(bandwidth));
            m.put("RX_Throughput", "0.0");
            m.put("TX_Throughput", "0.0");
            m.put("RX_Percentage", "0.0");
            m.put("TX_Percentage", "0.0");
            CalPages.instance(c, "Obroren_Trunk", m, null, null, null);
        }
    }

    /** Obroren_FPortTrunk: without the Trunking licence there are none, and none is created. */
    static void fTrunks(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        if (opcode.equals("CreateInstance")) {
            throw new CalPages.CalError(-1, "Trunking license is not installed on this switch.");
        }
        if (!opcode.equals("EnumerateInstances")) {
            throw new CalPages.CalError(-1, "No F-port trunk on ports " + p.get("PhyPortNumList") + ".");
        }
    }

    /** Obroren_NPortTrunk: the switch is not an access gateway and has no N-ports. */
    static void nTrunks(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        if (!opcode.equals("EnumerateInstances")) {
            throw new CalPages.CalError(-1, "The switch is not in access gateway mode.");
        }
    }
}

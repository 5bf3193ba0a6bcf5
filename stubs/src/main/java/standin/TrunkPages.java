package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.WeakHashMap;

import org.w3c.dom.Element;

/**
 * Stands in for the switch's HTTP interface: the trunks of the switch in its object interface
 * (cal.xml), from the state of its ports. Obroren_Trunk tells the E-port trunks: the E-ports
 * up of one port group (eight ports) with trunking on form one, a single link too; the switch
 * has E-ports only when it is linked to another ({@link FabricPages}). Obroren_FPortTrunk tells the F-port trunks (trunk areas) and creates and
 * removes them; like a port's trunking (PortSetting.html trunkable) they need the Trunking
 * licence ({@link SwitchState#hasLicense}): without it there is none, and a create is refused.
 * Obroren_NPortTrunk tells the N-port trunks of an access gateway, which the switch is not.
 */
class TrunkPages {

    /** The ports of a port group, which trunk together. */
    static final int PORT_GROUP = 8;
    /** The bits of a port's switch.html portBM: in a trunk area, its trunk online, its master. */
    static final int AREA_VALID = 1, TRUNK_ONLINE = 2, TRUNK_MASTER = 4;

    /** The trunking state of a switch: the ports with trunking turned off, and each trunked port's area. */
    static class Trunks {
        final Set<Integer> off = new TreeSet<Integer>();
        final Map<Integer, Integer> area = new TreeMap<Integer, Integer>();
    }

    private static final Map<SwitchState, Trunks> trunks = new WeakHashMap<SwitchState, Trunks>();

    static Trunks trunks(SwitchState st) {
        Trunks t = trunks.get(st);
        if (t == null) {
            t = new Trunks();
            trunks.put(st, t);
        }
        return t;
    }

    /** Whether trunking is on at a port: with the Trunking licence, until it is turned off. */
    static boolean trunkable(SwitchState st, SwitchState.Port p) {
        return LicensePages.holds(st, LicensePages.TRUNKING) && !trunks(st).off.contains(p.number);
    }

    /** A PortSetting.html trunkable set (1 on, 0 off); returns the error, null if none. */
    static String setTrunkable(SwitchState st, SwitchState.Port p, String value) {
        if (!LicensePages.holds(st, LicensePages.TRUNKING)) {
            return "Port " + p.number + ": trunkable is not supported.";
        }
        boolean on = "1".equals(value);
        if (!on && trunks(st).area.containsKey(p.number)) {
            return "Port " + p.number + " is in trunk area " + trunks(st).area.get(p.number) + ".";
        }
        if (on ? trunks(st).off.remove(p.number) : trunks(st).off.add(p.number)) {
            st.log("INFO", "PRT-0007", "PRT", "Port " + p.number + " trunking " + (on ? "enabled." : "disabled."));
        }
        return null;
    }

    /** The area a port reports (switch.html jIndexID, jAreaID): its trunk area, else the one given. */
    static int area(SwitchState st, SwitchState.Port p, int own) {
        Integer a = trunks(st).area.get(p.number);
        return a == null ? own : a;
    }

    /** A port's logical port (switch.html logicalPortNumber): its trunk area's, the port it is named after; -1 in none. */
    static int logicalPort(SwitchState st, SwitchState.Port p) {
        return area(st, p, -1);
    }

    /** A port's trunk area, else its index. */
    static int area(SwitchState st, SwitchState.Port p) {
        return area(st, p, p.number);
    }

    /** The ports of a trunk area, in order. */
    static List<SwitchState.Port> members(SwitchState st, int area) {
        List<SwitchState.Port> list = new ArrayList<SwitchState.Port>();
        for (Map.Entry<Integer, Integer> e : trunks(st).area.entrySet()) {
            if (e.getValue() == area) {
                list.add(st.port(e.getKey()));
            }
        }
        return list;
    }

    /** The master of a trunk area: its first online member, else its first. */
    static SwitchState.Port master(SwitchState st, int area) {
        List<SwitchState.Port> members = members(st, area);
        for (SwitchState.Port p : members) {
            if (p.online()) {
                return p;
            }
        }
        return members.get(0);
    }

    /** A port's switch.html portBM: whether it is in a trunk area, the trunk online, and it its master. */
    static int portBitmap(SwitchState st, SwitchState.Port p) {
        if (!trunks(st).area.containsKey(p.number)) {
            return 0;
        }
        int area = area(st, p);
        return AREA_VALID | (master(st, area).online() ? TRUNK_ONLINE : 0) | (master(st, area) == p ? TRUNK_MASTER : 0);
    }

    static void register(SwitchStandIn s) {
        CalPages.handlers.put("Obroren_Trunk", TrunkPages::eTrunks);
        CalPages.handlers.put("Obroren_FPortTrunk", TrunkPages::fTrunks);
        CalPages.handlers.put("Obroren_NPortTrunk", TrunkPages::nTrunks);
    }

    /** Obroren_Trunk: the trunks the E-ports up of each port group form, the first port their master. */
    static void eTrunks(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        if (!opcode.equals("EnumerateInstances")) {
            throw new CalPages.CalError(-1, opcode + " of Obroren_Trunk is not supported.");
        }
        SwitchState st = c.state;
        for (int group = 0; group * PORT_GROUP < st.ports.size(); group++) {
            List<SwitchState.Port> members = new ArrayList<SwitchState.Port>();
            for (SwitchState.Port port : st.ports) {
                if (port.number / PORT_GROUP == group && port.eUp() && trunkable(st, port)) {
                    members.add(port);
                }
            }
            if (members.isEmpty()) {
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

    /**
     * Obroren_FPortTrunk: the trunk areas, each with its master, members and bandwidth. A create
     * (TrunkArea, PhyPortNumList "0;1;") puts ports into a trunk area: they must be of one port
     * group, disabled, trunking, not long distance nor in another area, and the area the index of
     * one of them. A set with Action DISABLE takes the ports out. Without the Trunking licence
     * there are none, and none is created.
     */
    static void fTrunks(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        if (!opcode.equals("EnumerateInstances") && !LicensePages.holds(st, LicensePages.TRUNKING)) {
            throw new CalPages.CalError(-1, opcode.equals("CreateInstance") ? "Trunking license is not installed on this switch."
                : "No F-port trunk on ports " + p.get("PhyPortNumList") + ".");
        }
        if (opcode.equals("CreateInstance") || (opcode.equals("SetInstance") && "DISABLE".equals(p.get("Action")))) {
            List<SwitchState.Port> ports = new ArrayList<SwitchState.Port>();
            for (String n : p.get("PhyPortNumList") == null ? new String[0] : p.get("PhyPortNumList").split("[;,]")) {
                SwitchState.Port port = n.trim().isEmpty() ? null : st.port(Integer.parseInt(n.trim()));
                if (port == null) {
                    throw new CalPages.CalError(-1, "No such port: " + n + ".");
                }
                ports.add(port);
            }
            int area = ports.isEmpty() ? -1 : area(st, ports.get(0));
            String error = opcode.equals("CreateInstance") ? createArea(st, ports, p.get("TrunkArea")) : removeArea(st, ports);
            if (error != null) {
                throw new CalPages.CalError(-1, error);
            }
            // the trunk area created or left
            fTrunk(c, st, opcode.equals("CreateInstance") ? area(st, ports.get(0)) : area);
            return;
        }
        if (opcode.equals("EnumerateInstances")) {
            for (int area : new TreeSet<Integer>(trunks(st).area.values())) {
                fTrunk(c, st, area);
            }
            return;
        }
        throw new CalPages.CalError(-1, "No F-port trunk on ports " + p.get("PhyPortNumList") + ".");
    }

    /** Writes a trunk area's Obroren_FPortTrunk instance: its master (-1 for none), members and bandwidth. */
    private static void fTrunk(Call c, SwitchState st, int area) {
        List<String> wwns = new ArrayList<String>();
        int bandwidth = 0;
        List<SwitchState.Port> members = members(st, area);
        for (SwitchState.Port port : members) {
            wwns.add(port.wwn);
            bandwidth += port.online() ? port.actualSpeed : 0;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("TrunkArea", String.valueOf(area));
        m.put("TrunkMaster", String.valueOf(members.isEmpty() ? -1 : master(st, area).number));
        m.put("PhyPWWNMembers", wwns);
        m.put("TotalBandwidth", String.valueOf(bandwidth));
        m.put("RX_Throughput", "0.0");
        m.put("TX_Throughput", "0.0");
        m.put("RX_Percentage", "0.0");
        m.put("TX_Percentage", "0.0");
        CalPages.instance(c, "Obroren_FPortTrunk", m, null, null, null);
    }

    /** Puts ports into a trunk area; returns the error, null if none. */
    static String createArea(SwitchState st, List<SwitchState.Port> ports, String areaText) {
        Trunks t = trunks(st);
        int area;
        try {
            area = Integer.parseInt(areaText);
        } catch (NumberFormatException e) {
            return "Invalid trunk area: " + areaText + ".";
        }
        boolean named = false;
        for (SwitchState.Port port : ports) {
            named |= port.number == area;
            String why = port.number / PORT_GROUP != area / PORT_GROUP ? "is not in the port group of area " + area
                : port.enabled ? "is not disabled"
                : t.off.contains(port.number) ? "has trunking turned off"
                : st.admin.longDistance(port.number).level != 0 ? "is a long distance port"
                : t.area.containsKey(port.number) && t.area.get(port.number) != area ? "is in trunk area " + t.area.get(port.number)
                : null;
            if (why != null) {
                return "Port " + port.number + " " + why + ".";
            }
        }
        if (ports.isEmpty() || (!named && members(st, area).isEmpty())) {
            return "Trunk area " + area + " must be the index of one of its ports.";
        }
        for (SwitchState.Port port : ports) {
            t.area.put(port.number, area);
        }
        st.log("INFO", "PRT-0008", "PRT", "Trunk area " + area + " holds ports " + numbers(members(st, area)) + ".");
        return null;
    }

    /** Takes ports out of their trunk areas; returns the error, null if none. */
    static String removeArea(SwitchState st, List<SwitchState.Port> ports) {
        for (SwitchState.Port port : ports) {
            if (!trunks(st).area.containsKey(port.number)) {
                return "Port " + port.number + " is not in a trunk area.";
            }
        }
        for (SwitchState.Port port : ports) {
            trunks(st).area.remove(port.number);
        }
        st.log("INFO", "PRT-0009", "PRT", "Ports " + numbers(ports) + " left their trunk area.");
        return null;
    }

    private static String numbers(List<SwitchState.Port> ports) {
        List<String> list = new ArrayList<String>();
        for (SwitchState.Port port : ports) {
            list.add(String.valueOf(port.number));
        }
        return String.join(",", list);
    }

    /** Obroren_NPortTrunk: the switch is not an access gateway and has no N-ports. */
    static void nTrunks(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        if (!opcode.equals("EnumerateInstances")) {
            throw new CalPages.CalError(-1, "The switch is not in access gateway mode.");
        }
    }
}

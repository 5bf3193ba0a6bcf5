package standin;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stands in for the switch's HTTP interface: cal.xml, the switch's object interface. A request
 * is an XML document naming an operation (EnumerateInstances, GetInstance, SetInstance, ...), a
 * class and properties; the answer lists the class's instances, each a set of properties, built
 * from the {@link SwitchState}. A SetInstance changes the state.
 */
class CalPages {

    /** The instances of one class, and how a set changes them. */
    interface CalClass {
        List<Map<String, Object>> instances(SwitchState st);
    }

    /** A property value that is a list of values, each tagged with a map id. */
    static class MapValues {
        final List<String[]> entries = new ArrayList<String[]>();

        MapValues add(String mapId, String value) {
            entries.add(new String[] { mapId, value });
            return this;
        }
    }

    static final Map<String, CalClass> classes = new LinkedHashMap<String, CalClass>();

    static final String[] ROLES = { "root", "factory", "admin", "user", "switchadmin", "fabricadmin",
        "zoneadmin", "basicswitchadmin", "operator", "securityadmin" };

    /** The switch's role based access classes. */
    static final String[] RBAC_CLASSES = { "RBAC_Audit", "RBAC_AdminDomains", "RBAC_ADSelect", "RBAC_AG",
        "RBAC_APM", "RBAC_Authentication", "RBAC_Blade", "RBAC_ChassisConfiguration", "RBAC_ConfigManagement",
        "RBAC_Debug", "RBAC_Diagnostics", "RBAC_EthernetConfig", "RBAC_Fabric", "RBAC_FabricDistribution",
        "RBAC_FabricRouting", "RBAC_FabricWatch", "RBAC_Factory", "RBAC_FICON", "RBAC_FirmwareManagement",
        "RBAC_FRUManagement", "RBAC_HA", "RBAC_ISCSI", "RBAC_License", "RBAC_LocalUserEnvironment",
        "RBAC_Logging", "RBAC_ManagementAccessConfiguration", "RBAC_ManagementServer", "RBAC_NameServer",
        "RBAC_NxPortManagement", "RBAC_PhysicalComputerSystem", "RBAC_PKI", "RBAC_RADIUS", "RBAC_Reboot",
        "RBAC_RoutingAdvanced", "RBAC_RoutingBasic", "RBAC_Security", "RBAC_SessionManagement", "RBAC_SNMP",
        "RBAC_Statistics", "RBAC_StatisticsDevice", "RBAC_StatisticsPort", "RBAC_SwitchConfiguration",
        "RBAC_SwitchManagement", "RBAC_SwitchManagementIPConfiguration", "RBAC_SwitchPortConfiguration",
        "RBAC_SwitchPortManagement", "RBAC_Topology", "RBAC_UserManagement", "RBAC_USBManagement",
        "RBAC_WWNCard", "RBAC_Zoning", "RBAC_Configure", "RBAC_IPSec", "RBAC_DCE", "RBAC_FCoE",
        "RBAC_ChassisManagement", "RBAC_DMM", "RBAC_EncryptionConfiguration", "RBAC_EncryptionManagement",
        "RBAC_FIPSBootprom", "RBAC_FIPSCfg", "RBAC_FirmwareKeyManagement", "RBAC_Nocheck", "RBAC_PortMirror",
        "RBAC_Restricted", "RBAC_RoleConfig", "RBAC_IPfilter" };

    static void register(SwitchStandIn s) {
        s.page("cal.xml", CalPages::cal);
        classes.put("Obroren_RBAC", CalPages::rbac);
        classes.put("Obroren_ADFilter", CalPages::adFilter);
    }

    /**
     * The permission a role has on a class: the administrators may view and change everything;
     * the user may view everything but the user accounts and security; the other roles may
     * view.
     */
    static String permission(String role, String rbacClass) {
        if (role.equals("root") || role.equals("factory") || role.equals("admin")) {
            return "v,m";
        }
        if (rbacClass.equals("RBAC_UserManagement") || rbacClass.equals("RBAC_Security")
            || rbacClass.equals("RBAC_RADIUS") || rbacClass.equals("RBAC_Factory")) {
            return "n";
        }
        return "v";
    }

    static List<Map<String, Object>> rbac(SwitchState st) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String cls : RBAC_CLASSES) {
            MapValues acl = new MapValues();
            for (String role : ROLES) {
                acl.add(role, role + "," + permission(role, cls));
            }
            Map<String, Object> instance = new LinkedHashMap<String, Object>();
            instance.put("Class", cls);
            instance.put("acl", acl);
            list.add(instance);
        }
        return list;
    }

    /** Without admin domains defined, every class is open in each admin domain. */
    static List<Map<String, Object>> adFilter(SwitchState st) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<String> names = new ArrayList<String>();
        names.add("RBAC_DefaultADPerm");
        for (String cls : RBAC_CLASSES) {
            names.add(cls);
        }
        for (String cls : names) {
            Map<String, Object> instance = new LinkedHashMap<String, Object>();
            instance.put("class", cls);
            instance.put("switchMembershipRequired", "0");
            instance.put("adCapability", new MapValues().add("AD0", "V,M").add("AD255", "V,M").add("AD1-254", "V,M"));
            list.add(instance);
        }
        return list;
    }

    static void cal(Call c) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(false);
        Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(c.body)));
        Element root = doc.getDocumentElement();
        String opcode = root.getAttribute("opcode");
        NodeList classNodes = root.getElementsByTagName("Class");
        String className = classNodes.getLength() > 0 ? ((Element) classNodes.item(0)).getAttribute("name") : "";
        Map<String, String> keys = new LinkedHashMap<String, String>();
        if (classNodes.getLength() > 0) {
            NodeList props = ((Element) classNodes.item(0)).getElementsByTagName("Property");
            for (int i = 0; i < props.getLength(); i++) {
                Element p = (Element) props.item(i);
                NodeList values = p.getElementsByTagName("Value");
                keys.put(p.getAttribute("name"), values.getLength() > 0 ? values.item(0).getTextContent().trim() : "");
            }
        }
        CalClass cls = classes.get(className);
        c.line("<?xml version=\"1.0\"?>");
        if (cls == null) {
            c.line("<Response opcode=\"" + xml(opcode) + "\" objectCount=\"0\">");
            c.line("<Error rc=\"-1\" descr=\"No such class: " + xml(className) + "\" area=\"0\" severity=\"1\"/>");
            c.line("</Response>");
            return;
        }
        List<Map<String, Object>> instances = cls.instances(c.state);
        if ("GetInstance".equals(opcode) || "SetInstance".equals(opcode)) {
            instances = matching(instances, keys);
        }
        c.line("<Response opcode=\"" + xml(opcode) + "\" objectCount=\"" + instances.size() + "\">");
        for (Map<String, Object> instance : instances) {
            c.line("<Class name=\"" + xml(className) + "\" majorVersion=\"1\" minorVersion=\"0\" propertyCount=\""
                   + instance.size() + "\" hasError=\"0\">");
            for (Map.Entry<String, Object> e : instance.entrySet()) {
                property(c, e.getKey(), e.getValue());
            }
            c.line("</Class>");
        }
        c.line("</Response>");
    }

    /** The instances whose properties equal the key properties the request gives. */
    private static List<Map<String, Object>> matching(List<Map<String, Object>> instances, Map<String, String> keys) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> instance : instances) {
            boolean match = true;
            for (Map.Entry<String, String> k : keys.entrySet()) {
                Object v = instance.get(k.getKey());
                if (v instanceof String && !v.equals(k.getValue())) {
                    match = false;
                }
            }
            if (match) {
                result.add(instance);
            }
        }
        return result;
    }

    private static void property(Call c, String name, Object value) {
        if (value instanceof MapValues) {
            MapValues m = (MapValues) value;
            c.line("<Property name=\"" + xml(name) + "\" type=\"string_array\" encoding=\"No Encoding\" itemCount=\""
                   + m.entries.size() + "\">");
            for (String[] e : m.entries) {
                c.line("<Value mapId=\"" + xml(e[0]) + "\">" + xml(e[1]) + "</Value>");
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            c.line("<Property name=\"" + xml(name) + "\" type=\"string_array\" encoding=\"No Encoding\" itemCount=\""
                   + list.size() + "\">");
            for (Object v : list) {
                c.line("<Value>" + xml(String.valueOf(v)) + "</Value>");
            }
        } else {
            c.line("<Property name=\"" + xml(name) + "\" type=\"string\" encoding=\"No Encoding\" itemCount=\"1\">");
            c.line("<Value>" + xml(String.valueOf(value)) + "</Value>");
        }
        c.line("</Property>");
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

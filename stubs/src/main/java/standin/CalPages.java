package standin;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stands in for the switch's HTTP interface: cal.xml, the switch's object interface. A request
 * is an XML document naming an operation (EnumerateInstances, GetInstance, SetInstance, ...), a
 * class and properties; the answer lists the class's instances, each a set of properties, built
 * from the {@link SwitchState}. A SetInstance changes the state; the changes made in a transaction
 * (Obroren_Txn) take effect when it ends with a commit or a save. A MultiCode request carries
 * several operations, answered one by one.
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

    /** How a SetInstance changes the state: null, or the error the switch answers with. */
    interface CalSet {
        String set(SwitchState st, Map<String, String> properties);
    }

    static final Map<String, CalSet> setters = new LinkedHashMap<String, CalSet>();

    /** The properties that name an instance, for a class whose requests carry others besides. */
    static final Map<String, String[]> keyProperties = new LinkedHashMap<String, String[]>();

    /** How a DeleteAssociatedInstances changes the state: null, or the error the switch answers with. */
    interface CalDelete {
        String delete(SwitchState st, List<Map<String, String>> instances);
    }

    /** An association of a class: the class of the associated instances, the instances and their delete. */
    static class CalAssociation {
        final String className;
        final CalClass instances;
        final CalDelete delete;

        CalAssociation(String className, CalClass instances, CalDelete delete) {
            this.className = className;
            this.instances = instances;
            this.delete = delete;
        }
    }

    /** The associations, by "class/association name". */
    static final Map<String, CalAssociation> associations = new LinkedHashMap<String, CalAssociation>();

    /**
     * A class that answers each of its operations itself (gets, sets, creates, renames, deletes,
     * associations), given the request's properties and, for a request in a transaction, the
     * transaction: it writes the answer's instances with {@link #instance}, or throws a CalError.
     * In a transaction an operation writes nothing; the answer is the transaction's next step.
     */
    interface CalHandler {
        void answer(Call c, String opcode, Map<String, String> properties, Element request, Txn txn) throws Exception;
    }

    static final Map<String, CalHandler> handlers = new LinkedHashMap<String, CalHandler>();

    /** An operation the switch refuses: its return code, message and the properties it tells. */
    static class CalError extends Exception {
        final int rc;
        final Map<String, Object> properties = new LinkedHashMap<String, Object>();

        CalError(int rc, String message) {
            super(message);
            this.rc = rc;
        }
    }

    /** A type of transaction: the working copy it begins with, and how its end keeps it. */
    interface TxnType {
        Object begin(SwitchState st);

        /** Keeps the working copy: action is COMMIT or SAVE (a STOP drops it). */
        void end(SwitchState st, Object work, String action);
    }

    static final Map<String, TxnType> txnTypes = new LinkedHashMap<String, TxnType>();

    /** An open transaction: at most one of each type on the switch. */
    static class Txn {
        final int id;
        final String type;
        final SwitchState.Session owner;
        final Object work;
        int sequence;

        Txn(int id, String type, SwitchState.Session owner, Object work) {
            this.id = id;
            this.type = type;
            this.owner = owner;
            this.work = work;
        }
    }

    /** The number of the last transaction begun. */
    private static final AtomicInteger lastTxnId = new AtomicInteger();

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
        handlers.put("Obroren_Txn", CalPages::transaction);
        handlers.put("Obroren_TxnResponse", CalPages::transactionResponse);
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
        Map<String, String> keys = classNodes.getLength() > 0 ? properties((Element) classNodes.item(0))
            : new LinkedHashMap<String, String>();
        if (handlers.containsKey(className)) {
            handle(c, root, opcode, className, keys, (Element) classNodes.item(0));
            return;
        }
        if (AgPages.associated(c, opcode, className, keys, root)) {
            return;
        }
        CalClass cls = classes.get(className);
        c.line("<?xml version=\"1.0\"?>");
        if (cls == null) {
            c.line("<Response opcode=\"" + xml(opcode) + "\" objectCount=\"0\">");
            c.line("<Error rc=\"-1\" descr=\"No such class: " + xml(className) + "\" area=\"0\" severity=\"1\"/>");
            c.line("</Response>");
            return;
        }
        NodeList assocNodes = root.getElementsByTagName("Association");
        String assocName = assocNodes.getLength() > 0 ? ((Element) assocNodes.item(0)).getAttribute("name") : null;
        CalAssociation assoc = assocName == null ? null : associations.get(className + "/" + assocName);
        CalSet set = "SetInstance".equals(opcode) ? setters.get(className) : null;
        String error = set == null ? null : set.set(c.state, keys);
        if (assoc != null && "DeleteAssociatedInstances".equals(opcode)) {
            error = assoc.delete.delete(c.state, associated((Element) assocNodes.item(0)));
        }
        if (error != null) {
            c.line("<Response opcode=\"" + xml(opcode) + "\" objectCount=\"0\">");
            c.line("<Error rc=\"-1\" descr=\"" + xml(error) + "\" area=\"0\" severity=\"1\"/>");
            c.line("</Response>");
            return;
        }
        List<Map<String, Object>> instances = cls.instances(c.state);
        if ("GetInstance".equals(opcode) || "SetInstance".equals(opcode) || assoc != null) {
            if (keyProperties.containsKey(className)) {
                keys.keySet().retainAll(Arrays.asList(keyProperties.get(className)));
            }
            instances = matching(instances, keys);
        }
        c.line("<Response opcode=\"" + xml(opcode) + "\" objectCount=\"" + instances.size() + "\">");
        for (Map<String, Object> instance : instances) {
            c.line("<Class name=\"" + xml(className) + "\" majorVersion=\"1\" minorVersion=\"0\" propertyCount=\""
                   + instance.size() + "\" hasError=\"0\">");
            for (Map.Entry<String, Object> e : instance.entrySet()) {
                property(c, e.getKey(), e.getValue());
            }
            if (assoc != null && "EnumerateAssociatedInstances".equals(opcode)) {
                List<Map<String, Object>> associated = assoc.instances.instances(c.state);
                c.line("<Association name=\"" + xml(assocName) + "\" objectCount=\"" + associated.size() + "\">");
                for (Map<String, Object> a : associated) {
                    c.line("<Class name=\"" + xml(assoc.className) + "\" majorVersion=\"1\" minorVersion=\"0\" propertyCount=\""
                           + a.size() + "\" hasError=\"0\">");
                    for (Map.Entry<String, Object> e : a.entrySet()) {
                        property(c, e.getKey(), e.getValue());
                    }
                    c.line("</Class>");
                }
                c.line("</Association>");
            }
            c.line("</Class>");
        }
        c.line("</Response>");
    }

    /** The properties of each instance in an Association element of a request. */
    static List<Map<String, String>> associated(Element association) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        NodeList classNodes = association.getElementsByTagName("Class");
        for (int i = 0; i < classNodes.getLength(); i++) {
            Map<String, String> properties = new LinkedHashMap<String, String>();
            NodeList props = ((Element) classNodes.item(i)).getElementsByTagName("Property");
            for (int j = 0; j < props.getLength(); j++) {
                Element p = (Element) props.item(j);
                NodeList values = p.getElementsByTagName("Value");
                properties.put(p.getAttribute("name"), values.getLength() > 0 ? values.item(0).getTextContent().trim() : "");
            }
            list.add(properties);
        }
        return list;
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

    static void property(Call c, String name, Object value) {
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
            // a single value carries no itemCount: the program writes a read property back with
            // its itemCount and, for a string, that count a second time
            c.line("<Property name=\"" + xml(name) + "\" type=\"string\" encoding=\"No Encoding\">");
            c.line("<Value>" + xml(String.valueOf(value)) + "</Value>");
        }
        c.line("</Property>");
    }

    /**
     * Answers a request to a class with a handler. A request in a transaction (type "txn") names
     * an open transaction, else it is stale; its answer is the transaction's next step.
     */
    private static void handle(Call c, Element root, String opcode, String className, Map<String, String> properties,
                               Element request) throws Exception {
        // a MultiCode request outside a transaction is answered operation by operation
        boolean multi = "MultiCode".equals(opcode) && !"txn".equals(root.getAttribute("type"));
        c.line("<?xml version=\"1.0\"?>");
        c.line("<Response opcode=\"" + (multi ? "multicode" : xml(opcode)) + "\">");
        try {
            Txn txn = null;
            if ("txn".equals(root.getAttribute("type")) && !className.equals("Obroren_TxnResponse")) {
                txn = openTransaction(c.state, root.getAttribute("txnId"));
            }
            if ("MultiCode".equals(opcode)) {
                NodeList ops = root.getElementsByTagName("Operation");
                for (int i = 0; i < ops.getLength(); i++) {
                    Element op = (Element) ops.item(i);
                    Element cls = (Element) op.getElementsByTagName("Class").item(0);
                    if (multi) {
                        c.line("<Operation opcode=\"" + xml(op.getAttribute("opcode")) + "\">");
                    }
                    try {
                        if (!handlers.containsKey(cls.getAttribute("name"))) {
                            throw new CalError(-1, "No such class: " + cls.getAttribute("name"));
                        }
                        handlers.get(cls.getAttribute("name"))
                            .answer(c, op.getAttribute("opcode"), properties(cls), cls, txn);
                    } catch (CalError e) {
                        if (!multi) {
                            throw e;
                        }
                        error(c, cls.getAttribute("name"), e);
                    }
                    if (multi) {
                        c.line("</Operation>");
                    }
                }
            } else {
                handlers.get(className).answer(c, opcode, properties, request, txn);
            }
            if (txn != null) {
                Map<String, Object> step = new LinkedHashMap<String, Object>();
                step.put("Id", txn.id);
                step.put("sequenceNum", ++txn.sequence);
                instance(c, "Obroren_TxnResponse", step, null, null, null);
            }
        } catch (CalError e) {
            error(c, className, e);
        }
        c.line("</Response>");
    }

    /** Writes the error of an operation the switch refuses, as an instance of the class. */
    private static void error(Call c, String className, CalError e) {
        Map<String, Object> error = new LinkedHashMap<String, Object>(e.properties);
        error.put("cal_operation.fos_error_rc", e.rc);
        error.put("cal_operation.fos_error_desc", e.getMessage());
        error.put("cal_operation.fos_error_severity", 2);
        c.line("<Class name=\"" + xml(className) + "\" majorVersion=\"1\" minorVersion=\"0\" propertyCount=\""
               + error.size() + "\" hasError=\"1\">");
        for (Map.Entry<String, Object> p : error.entrySet()) {
            property(c, p.getKey(), p.getValue());
        }
        c.line("</Class>");
    }

    /** The properties of a Class element of a request, each with its first value. */
    private static Map<String, String> properties(Element cls) {
        Map<String, String> keys = new LinkedHashMap<String, String>();
        NodeList props = cls.getElementsByTagName("Property");
        for (int i = 0; i < props.getLength(); i++) {
            Element p = (Element) props.item(i);
            if (p.getParentNode() != cls) {
                continue; // a property of an associated instance
            }
            NodeList values = p.getElementsByTagName("Value");
            keys.put(p.getAttribute("name"), values.getLength() > 0 ? values.item(0).getTextContent().trim() : "");
        }
        return keys;
    }

    /** Writes an instance; with an association name, also the associated instances in it. */
    static void instance(Call c, String className, Map<String, ?> properties, String association,
                         String associatedClass, List<Map<String, Object>> associated) {
        c.line("<Class name=\"" + xml(className) + "\" majorVersion=\"1\" minorVersion=\"0\" propertyCount=\""
               + properties.size() + "\" hasError=\"0\">");
        for (Map.Entry<String, ?> e : properties.entrySet()) {
            property(c, e.getKey(), e.getValue());
        }
        if (association != null) {
            c.line("<Association name=\"" + xml(association) + "\" objectCount=\"" + associated.size() + "\">");
            for (Map<String, Object> a : associated) {
                instance(c, associatedClass, a, null, null, null);
            }
            c.line("</Association>");
        }
        c.line("</Class>");
    }

    /** The open transaction of a request's txnId; a transaction that has ended is stale. */
    private static Txn openTransaction(SwitchState st, String id) throws CalError {
        for (Txn t : st.transactions.values()) {
            if (String.valueOf(t.id).equals(id)) {
                return t;
            }
        }
        CalError stale = new CalError(-9998, "Transaction " + id + " is no longer open.");
        stale.properties.put("Id", id);
        throw stale;
    }

    /**
     * Obroren_Txn: a CreateInstance begins a transaction of a type (refused while one of that type
     * is open); a SetInstance ends it with its action (COMMIT, SAVE or STOP).
     */
    static void transaction(Call c, String opcode, Map<String, String> p, Element request, Txn inTxn) throws Exception {
        String type = p.get("type");
        Txn txn = c.state.transactions.get(type);
        if ("CreateInstance".equals(opcode) && txnTypes.containsKey(type)) {
            if (txn != null) {
                CalError busy = new CalError(-9999, "A transaction of type " + type + " is in progress.");
                busy.properties.put("Id", txn.id);
                busy.properties.put("type", type);
                busy.properties.put("owned", txn.owner == c.session ? 1 : 0);
                busy.properties.put("abortable", 1);
                throw busy;
            }
            txn = new Txn(lastTxnId.incrementAndGet(), type, c.session, txnTypes.get(type).begin(c.state));
            c.state.transactions.put(type, txn);
        } else if ("SetInstance".equals(opcode) && txn != null) {
            openTransaction(c.state, p.get("Id"));
            if (!"STOP".equals(p.get("action"))) {
                txnTypes.get(type).end(c.state, txn.work, p.get("action"));
            }
            c.state.transactions.remove(type);
        } else if ("SetInstance".equals(opcode)) {
            openTransaction(c.state, p.get("Id"));
        } else {
            throw new CalError(-1, opcode + " of a " + type + " transaction is not supported.");
        }
        Map<String, Object> instance = new LinkedHashMap<String, Object>();
        instance.put("Id", txn.id);
        instance.put("type", type);
        instance.put("action", p.get("action"));
        instance.put("owned", txn.owner == c.session ? 1 : 0);
        instance.put("abortable", 1);
        instance(c, "Obroren_Txn", instance, null, null, null);
    }

    /** Obroren_TxnResponse: each step of a transaction is done as it is asked for. */
    static void transactionResponse(Call c, String opcode, Map<String, String> p, Element request, Txn txn)
        throws CalError {
        int id;
        try {
            id = Integer.parseInt(p.get("Id"));
        } catch (NumberFormatException e) {
            id = 0;
        }
        if (id < 1 || id > lastTxnId.get()) {
            throw new CalError(-1, "No transaction " + p.get("Id") + ".");
        }
        Map<String, Object> instance = new LinkedHashMap<String, Object>();
        instance.put("Id", id);
        instance.put("sequenceNum", p.get("sequenceNum"));
        instance.put("status", "Done");
        instance.put("statusMessage", "");
        instance(c, "Obroren_TxnResponse", instance, null, null, null);
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

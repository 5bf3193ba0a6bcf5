package com.obroren.fabman.zoning.delegate;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.offline.WebtoolsZoneManager;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManager;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningAd;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Stands in for the offline zone database repository of the host program (a fabric manager) that
 * starts the zone database editor (ZoneAdminApplet.initApplication): the editor loads it by this
 * name as its ZoneManager when a host user is set (system property fmuser.name). It keeps the zone
 * databases saved while it runs, with their files (those of the fabric that the editor does not
 * hand it are read from the fabric's seed switch) and the users that hold them open; it knows one
 * fabric, the one of the switch the editor is logged in to, and answers its seed switch and
 * devices from what the editor read of that switch; and it keeps each user's login to a switch,
 * which it asks the user for the first time it is needed.
 */
public class FMZoneAdapter implements ZoneManager {

    /** The id of the one fabric the repository knows. */
    private static final int FABRIC_ID = 1;

    /** The file of a saved zone database by its type, as the editor fetches it. */
    private static final Map<String, String> FILE_KEYS = new HashMap<String, String>();

    static {
        FILE_KEYS.put("0", "metadata_properties");
        FILE_KEYS.put("1", "switch_html");
        FILE_KEYS.put("2", "fabswitch_htm");
        FILE_KEYS.put("3", "nsinfo_html");
        FILE_KEYS.put("4", "gzoneinfo_htm");
        FILE_KEYS.put("5", "qlinfo_htm");
        FILE_KEYS.put("101", "backup_eff_gzoneinfo_htm");
        FILE_KEYS.put("102", "backup_def_gzoneinfo_htm");
    }

    /** The saved zone databases by id: the fields they were saved with. */
    private static final Map<Integer, Map<String, Object>> zoneDbs = new TreeMap<Integer, Map<String, Object>>();
    /** The users that hold each saved zone database open, by its id. */
    private static final Map<String, Set<String>> zoneDbUsers = new HashMap<String, Set<String>>();
    /** The login of a user to a switch, by user and switch WWN. */
    private static final Map<String, Map<String, String>> logins = new HashMap<String, Map<String, String>>();
    private static int nextZoneDbId = 1;

    /** The fabric of the switch the editor is logged in to, with that switch as its seed. */
    private static class Fabric implements ZoningFabric {
        private final Switch seed;

        Fabric() throws ZoneManagerException {
            try {
                seed = AdvSwitchFactory.getInstance().getSwitch(false);
            } catch (RuntimeException e) {
                throw new ZoneManagerException(null, "The fabric cannot be read: " + e.getMessage());
            }
            if (seed == null || seed.getSwitchEtherIP() == null) {
                throw new ZoneManagerException(null, "The fabric is not known before a switch is logged in to.");
            }
        }

        public int getFabricId() {
            return FABRIC_ID;
        }

        /** A fabric is named after the address of its seed switch. */
        public String getFabricName() {
            return seed.getSwitchEtherIP();
        }

        public String getSeedSwitchVersion() {
            return seed.getFosVersion();
        }

        public String getSeedSwitchIpAddress() {
            return seed.getSwitchEtherIP();
        }

        public String getSeedSwitchName() {
            return seed.getSwitchName();
        }

        public String getSeedSwitchWwn() {
            return seed.getWwn();
        }

        public boolean isVirtualFabricEnabled() {
            return seed.isVFEnabled();
        }

        public String toString() {
            return getFabricName();
        }
    }

    public List enumerateFabrics(String user) throws ZoneManagerException {
        List fabrics = new ArrayList();
        fabrics.add(new Fabric());
        return fabrics;
    }

    /** The fabric's admin domains: AD0, as the stand-in keeps no other for its zone databases. */
    public List enumerateAdsInFabric(String user, int fabricId) throws ZoneManagerException {
        getFabric(fabricId);
        ZoningAd ad = new ZoningAd();
        ad.setAdName("AD0");
        List ads = new ArrayList();
        ads.add(ad);
        return ads;
    }

    public ZoningFabric getFabric(int fabricId) throws ZoneManagerException {
        if (fabricId != FABRIC_ID) {
            throw new ZoneManagerException(null, "No fabric " + fabricId + " in the repository.");
        }
        return new Fabric();
    }

    /**
     * Saves a zone database: as a new one (ZoneDbPersist "1", or an id the repository does not
     * hold), else over the one of its id.
     */
    public synchronized int persist(Map zoneDbFields) throws ZoneManagerException {
        int id = -1;
        if (!"1".equals(zoneDbFields.get("ZoneDbPersist"))) {
            try {
                id = Integer.parseInt(String.valueOf(zoneDbFields.get("ZoneDbId")));
            } catch (NumberFormatException e) {
                id = -1;
            }
        }
        if (!zoneDbs.containsKey(id)) {
            id = nextZoneDbId++;
        }
        Map<String, Object> saved = new HashMap<String, Object>(zoneDbFields);
        saved.put("ZoneDbId", String.valueOf(id));
        collectFabricFiles(saved);
        zoneDbs.put(id, saved);
        return id;
    }

    /**
     * The files of the fabric that a zone database is saved without are collected from its seed
     * switch, as the repository keeps them with each saved zone database.
     */
    private static void collectFabricFiles(Map<String, Object> saved) throws ZoneManagerException {
        ZoningFabric fabric = new Fabric();
        ZoneDatabase live = new ZoneDatabase();
        live.setLive(true);
        live.setSeedSwitchIp(fabric.getSeedSwitchIpAddress());
        try {
            if (saved.get("switch_html") == null) {
                saved.put("switch_html", ZoneDBHelper.getSwitchFileString(live, null));
            }
            if (saved.get("fabswitch_htm") == null) {
                saved.put("fabswitch_htm", ZoneDBHelper.getFabSwitchFileString(live, null));
            }
            if (saved.get("nsinfo_html") == null) {
                saved.put("nsinfo_html", ZoneDBHelper.getNSInfoFileString(live, null));
            }
            if (saved.get("qlinfo_htm") == null) {
                saved.put("qlinfo_htm", ZoneDBHelper.getQuickLoopInfoFileString(live, null));
            }
        } catch (Exception e) {
            throw new ZoneManagerException(null, "The files of fabric " + fabric.getFabricName()
                                           + " cannot be read: " + e.getMessage());
        }
    }

    public synchronized Map fetchFile(Map params) throws ZoneManagerException {
        Map<String, Object> saved = zoneDb(String.valueOf(params.get("ZoneDbId")));
        String type = String.valueOf(params.get("ZoneDbFileType"));
        if (!FILE_KEYS.containsKey(type)) {
            throw new ZoneManagerException(null, "No zone database file of type " + type + ".");
        }
        Map file = new HashMap();
        file.put(type, saved.get(FILE_KEYS.get(type)));
        return file;
    }

    public synchronized int getTotalZoneDbContentsSize(int zoneDbId) throws ZoneManagerException {
        Map<String, Object> saved = zoneDb(String.valueOf(zoneDbId));
        int size = 0;
        for (String key : FILE_KEYS.values()) {
            if (saved.get(key) != null) {
                size += String.valueOf(saved.get(key)).length();
            }
        }
        return size;
    }

    public synchronized void addOfflineZoneUser(String zoneDbId, String user) throws ZoneManagerException {
        zoneDb(zoneDbId);
        if (!zoneDbUsers.containsKey(zoneDbId)) {
            zoneDbUsers.put(zoneDbId, new HashSet<String>());
        }
        zoneDbUsers.get(zoneDbId).add(user);
    }

    public synchronized void removeOfflineZoneUser(String zoneDbId, String user) throws ZoneManagerException {
        zoneDb(zoneDbId);
        if (zoneDbUsers.containsKey(zoneDbId)) {
            zoneDbUsers.get(zoneDbId).remove(user);
        }
    }

    private static Map<String, Object> zoneDb(String zoneDbId) throws ZoneManagerException {
        Map<String, Object> saved = null;
        try {
            saved = zoneDbs.get(Integer.valueOf(zoneDbId.trim()));
        } catch (NumberFormatException e) {
            saved = null;
        }
        if (saved == null) {
            throw new ZoneManagerException(null, "No zone database " + zoneDbId + " in the repository.");
        }
        return saved;
    }

    /** The devices of the WWNs that the fabric's name server, as the editor read it, holds. */
    public List getDeviceInformation(List wwns) throws ZoneManagerException {
        List devices = new ArrayList();
        Object[] known = WWNFactory.getInstance().getArray();
        for (Iterator i = wwns.iterator(); i.hasNext();) {
            String wwn = String.valueOf(i.next());
            for (int k = 0; k < known.length; k++) {
                if (known[k] instanceof WWN && known[k].toString().equalsIgnoreCase(wwn)) {
                    devices.add(known[k]);
                    break;
                }
            }
        }
        return new WebtoolsZoneManager().getDeviceInformationForWWNObjects(devices);
    }

    /**
     * A user manages the zoning of the fabric's switches (the permissions asked for) when the
     * repository holds a login of the user to a switch of its one fabric.
     */
    public synchronized Map isPrivilegedForZoneManagement(String user, List permissions) throws ZoneManagerException {
        boolean login = false;
        for (String key : logins.keySet()) {
            login |= key.startsWith(user + " ");
        }
        Map privileged = new HashMap();
        for (Iterator i = permissions.iterator(); i.hasNext();) {
            privileged.put(i.next(), Boolean.valueOf(login));
        }
        return privileged;
    }

    /** The repository reads the fabric when asked, so it keeps no collected zoning to renew. */
    public void triggerZoneDataCollection(int fabricId, int adNumber) throws ZoneManagerException {
        getFabric(fabricId);
    }

    /** The user's login to the switch: asked for the first time, then kept. */
    public synchronized Map getUserSwitchCredential(String user, String switchWwn) throws ZoneManagerException {
        String key = user + " " + switchWwn;
        if (!logins.containsKey(key)) {
            JTextField name = new JTextField(16);
            JPasswordField password = new JPasswordField(16);
            JPanel panel = new JPanel(new GridLayout(2, 2, 4, 4));
            panel.add(new JLabel("Switch user"));
            panel.add(name);
            panel.add(new JLabel("Password"));
            panel.add(password);
            int answer = JOptionPane.showConfirmDialog(null, panel, "Login to the switch for " + user,
                                                       JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (answer != JOptionPane.OK_OPTION || name.getText().trim().length() == 0) {
                throw new ZoneManagerException(null, "No login to the switch for " + user + ".");
            }
            Map<String, String> login = new HashMap<String, String>();
            login.put("SwitchUserId", name.getText().trim());
            login.put("SwitchUserPassword", new String(password.getPassword()));
            logins.put(key, login);
        }
        return logins.get(key);
    }

    /** The editor is closing; the repository holds nothing of its session. */
    public void setZETToShutDownState() {
    }

    /** The saved zone databases, each by its fields, for the host's chooser of zone databases. */
    public static synchronized List<Map<String, Object>> getZoneDatabases() {
        return new ArrayList<Map<String, Object>>(zoneDbs.values());
    }
}

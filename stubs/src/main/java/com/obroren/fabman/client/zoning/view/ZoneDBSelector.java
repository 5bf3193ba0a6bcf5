package com.obroren.fabman.client.zoning.view;

import com.obroren.fabman.zoning.delegate.FMZoneAdapter;
import com.obroren.web.zoning.fabric.ZoneDatabaseMetaData;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.web.zoning.offline.ui.ZoneDBSelectorInterface;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Stands in for the chooser of zone databases of the host program (a fabric manager) that starts
 * the zone database editor; the editor's compare and merge loads it by this name. It offers the
 * live zone database of each fabric the host's repository knows and the zone databases saved in
 * that repository, and returns the one the user picks.
 */
public class ZoneDBSelector implements ZoneDBSelectorInterface {

    public ZoneDatabase getUserSelectedZoneDB(Dialog owner, boolean modal) {
        List<ZoneDatabase> zoneDbs = new ArrayList<ZoneDatabase>();
        try {
            for (Iterator i = new FMZoneAdapter().enumerateFabrics(ZoneDBHelper.APP_USER).iterator(); i.hasNext();) {
                ZoningFabric fabric = (ZoningFabric) i.next();
                ZoneDatabase live = new ZoneDatabase();
                live.setLive(true);
                live.setFabricId(fabric.getFabricId());
                live.setFabricName(fabric.getFabricName());
                live.setSeedSwitchIp(fabric.getSeedSwitchIpAddress());
                live.setSeedSwitchName(fabric.getSeedSwitchName());
                live.setSeedSwitchWwn(fabric.getSeedSwitchWwn());
                live.setSeedSwitchFosVersion(fabric.getSeedSwitchVersion());
                live.setAdName("AD0");
                live.setAdNum("0");
                zoneDbs.add(live);
            }
        } catch (ZoneManagerException e) {
            JOptionPane.showMessageDialog(owner, e.getMessage(), "Zone databases", JOptionPane.ERROR_MESSAGE);
        }
        for (Map<String, Object> fields : FMZoneAdapter.getZoneDatabases()) {
            String metadata = (String) fields.get("metadata_properties");
            ZoneDatabase saved = new ZoneDatabase();
            saved.setZoneDbId(Integer.parseInt((String) fields.get("ZoneDbId")));
            saved.setZoneDbName((String) fields.get("ZoneDbName"));
            saved.setFabricId(Integer.parseInt((String) fields.get("FabricId")));
            saved.setFabricName(ZoneDatabaseMetaData.parseZoneDbMetaData(metadata, "FabricName"));
            saved.setAdName((String) fields.get("AdName"));
            saved.setAdNum((String) fields.get("AdNumber"));
            saved.setSeedSwitchIp(ZoneDatabaseMetaData.parseZoneDbMetaData(metadata, "SwitchIp"));
            saved.setSeedSwitchWwn((String) fields.get("SwitchWwn"));
            saved.setSeedSwitchFosVersion((String) fields.get("SwitchFosVersion"));
            zoneDbs.add(saved);
        }
        String[] names = new String[zoneDbs.size()];
        for (int i = 0; i < names.length; i++) {
            ZoneDatabase db = zoneDbs.get(i);
            names[i] = db.getADFabricDBNameString() + (db.isLive() ? " (online)" : "");
        }
        Object picked = JOptionPane.showInputDialog(owner, "Zone database:", "Choose a zone database",
                                                    JOptionPane.PLAIN_MESSAGE, null, names,
                                                    names.length > 0 ? names[0] : null);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(picked)) {
                return zoneDbs.get(i);
            }
        }
        return null;
    }
}

/*
 * Modal dialog listing the details of one switch port taken from a PortStatusModel, with a title
 * built from the port's number or index. createMainPanel first adds the identity and state rows.
 * Zone and alias membership follows for ports that are not GigE or TE when the switch is not in AG
 * mode, then name-server device rows for an online F or L port. Membership comes from a ZonePort
 * built for the switch domain and user port number, whose logical parents are walked. Device rows
 * come from an nsinfo.htm fetch, parsed for the DEVICEPORT block naming this port's WWN. Window
 * geometry is restored on construction and saved on dispose under "port.details".
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.da.html.WLHtmlDao;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.DeviceDetailModel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZonePortFactory;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class PortDetailsDialog extends BCloseDialog
{
    private PortStatusModel portModel;
    private static Logger logger = WTLoggerFactory.getLogger(PortDetailsDialog.class);
    /**
     * Set from the model in createMainPanel and replaced by the logical WWN for an online trunk in
     * getNSInfo. formatNSInfo then uses it to pick the matching DEVICEPORT block.
     */
    private String portWWN;
    /**
     * Filled by addZonesProperty. userPortNumber keeps its earlier value, 0 at first, when the
     * slot has no port at that number.
     */
    private String portIndex;
    private int userPortNumber;
    /**
     * These values match the literals that getNSInfo, formatNSInfo and the device rows use inline.
     */
    private final String NSINFO_PAGE = "nsinfo.htm?format=1";
    private final String BEGIN_DELIMITER = "--BEGIN DEVICEPORT";
    private final String END_DELIMITER = "--END DEVICEPORT";
    private final String DEVICE_CATEGORY = "Devices";

    public PortDetailsDialog(Frame fparent, PortStatusModel pmodel)
      throws Exception
    {
        super(fparent, true, false);
        this.portModel = pmodel;

        initialize();
        setTitle();
        setSize(500, 400);

        // Runs after setSize, so a saved geometry overrides the 500 x 400 default.
        WTPreferences.getInstance().restoreGeometry(this, "port.details");
    }

    public void dispose() {
        WTPreferences.getInstance().saveGeometry(this, "port.details");

        super.dispose();
    }

    /**
     * Builds "Port Details (...)". GigE ports are numbered from the first non-FC port: port number
     * 18 with 16 FC ports gives "ge2", and on blade id 75 the GigE numbers 10 and 11 become "xge0"
     * and "xge1". TE ports use the same offset with a "TE" prefix. Other ports show the index in
     * decimal and hex, so index 26 gives "Port Details (26(0x1A))". An index string that is not a
     * number throws NumberFormatException out of the constructor.
     */
    private void setTitle()
    {
        boolean isGigE = false;
        boolean isTE = false;

        String type = this.portModel.getPortType();
        if (type.equalsIgnoreCase("GigE-Port")) {
            isGigE = true;
        }
        if (type.equalsIgnoreCase("TE-Port")) {
            isTE = true;
        }

        String strport = null;

        if (isGigE) {
        	int portNo = this.portModel.getPortNumber() - portModel.getFCPortCount();
            strport = "ge" + portNo;
            if ((portModel.getBladeId() == 75) && ((portNo == 10) || (portNo == 11))) {
              strport = "xge" + (portNo - 10);
            }
        } else if (isTE) {
        	int portNo = portModel.getPortNumber() - portModel.getFCPortCount();
        	strport = "TE" + portNo;
        } else {
            strport = setPortIDDisplay(Integer.valueOf(this.portModel
              .getPortIndex()).intValue(), 2);
        }

        StringBuffer buff = new StringBuffer();
        buff.append("Port Details (");
        buff.append(strport).append(")");
        setTitle(buff.toString());
    }

    protected BPanel createMainPanel()
      throws Exception
    {
        this.portWWN = this.portModel.getPortWWN();
        DefaultPropertyModel model = new DefaultPropertyModel();

        // Set for both GigE and TE ports. Such ports get no number, index or zone rows; TE ports
        // get their name in the TE block further down instead.
        boolean isGigEPort = false;

        String type = this.portModel.getPortType();
        if ((type.equalsIgnoreCase("GigE-Port")) || (type.equalsIgnoreCase("TE-Port")))
        {
            isGigEPort = true;
        }

        if (!isGigEPort)
        {
            String portNumberValue = setPortIDDisplay(this.portModel.getPortNumber(), 2);
            model.addProperty(new Property("Port Number", portNumberValue, String.class, "Port Number"));

            if (this.portModel.getPortName() != null) {
                model.addProperty(new Property("Port Name", this.portModel.getPortName(), String.class, "Port Name"));
            }
        }

        if (this.portModel.getProtocol() != null) {
            model.addProperty(new Property("Port Protocol", this.portModel.getProtocol(), String.class, "Port Protocol"));
        }

        if (this.portModel.getPortWWN() != null) {
            model.addProperty(new Property("Port WWN", this.portModel.getPortWWN(), String.class, "Port WWN"));
        }

        if (this.portModel.getPortType() != null) {
            model.addProperty(new Property("Port Type", this.portModel.getPortType(), String.class, "Port Type"));
        }

        String value = String.valueOf(this.portModel.getPortSpeed());
        model.addProperty(new Property("Speed (Gb/s)", value, String.class, "Port Speed"));

        // A persistent disable replaces the status text, but the row is still added only when the
        // model has a status.
        value = this.portModel.getStatus();
        if (this.portModel.isPersistentDisable()) {
            value = "Persistent Disabled";
        }
        if (this.portModel.getStatus() != null) {
            model.addProperty(new Property("Port Status", value, String.class, "Port Status"));
        }

        // TE ports never show the license row; they get Port State and Port Name rows instead.
        if ((this.portModel.getLicensedPort() != null) && (!type.equalsIgnoreCase("TE-Port")))
        {
            model.addProperty(new Property("Licensed", this.portModel.getLicensedPort(), String.class, "Is port licensed"));
        }

        if (type.equalsIgnoreCase("TE-Port")) {
            String tempState = this.portModel.getPortState();
            if (tempState != null) {
                model.addProperty(new Property("Port State", tempState, String.class, "Port State"));
            }

            String tempName = this.portModel.getPortName();
            if (tempName != null) {
              model.addProperty(new Property("Port Name", tempName, String.class, "Port Name"));
            }

        }

        if (this.portModel.getFwHealth() != null) {
            model.addProperty(new Property("Health", this.portModel.getFwHealth(), String.class, "Port Health"));
        }

        String strportIndex = String.valueOf(this.portModel.getPortIndex());
        if (!isGigEPort)
        {
            strportIndex = "Port Index";
            String portIndexValue = setPortIDDisplay(Integer.valueOf(
              this.portModel.getPortIndex()).intValue(), 2);

            // The marker goes on the label, not the value, giving the label "Port Index( Swapped
            // )".
            if (this.portModel.isSwapped()) {
              strportIndex = strportIndex + "( Swapped )";
            }
            
            model.addProperty(new Property(strportIndex, portIndexValue, String.class, "Port Index"));
        }

        // Device details are looked up only for an F-Port or L-Port whose state is Online,
        // compared ignoring case.
        boolean isFport = false;
        if ((("F-Port".equals(this.portModel.getPortType())) || ("L-Port".equals(this.portModel
          .getPortType()))) && 
          ("Online".equalsIgnoreCase(this.portModel.getPortState()))) {
          isFport = true;
        }

        // For an online F-Port trunk, only the port whose user port number equals its index keeps
        // the lookup. User port 5 at index 7 gets no device rows.
        if (("F-Port".equals(this.portModel.getPortType())) && (this.portModel.isOnlineTrunk()) && 
          (this.portModel.getUserPortNum() != Integer.valueOf(this.portModel.getPortIndex()).intValue()))
          isFport = false;

        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

        // In AG mode both the zone rows and the device rows are left out.
        boolean isAG = sw.isAGEnabled();

        if ((!isAG) && (!isGigEPort)) {
            addZonesProperty(model);
        }
        DeviceDetailModel nsinfo;
        // The last constructor argument places each device row in the "Devices" category, and the
        // list-valued rows use List.class.
        if ((isFport) && (!isAG)) {
            nsinfo = getNSInfo(this.portWWN);
            if (nsinfo != null) {
                model.addProperty(new Property("Initiator / Target", nsinfo.getHostVsTarget(), String.class, "Initiator / Target", "Devices"));

                model.addProperty(new Property("Physical / Virtual", nsinfo.getPhysicalVsVirtual(), String.class, "Physical / Virtual", "Devices"));

                model.addProperty(new Property("Class of Service", nsinfo.getCos(), String.class, "Class of Service", "Devices"));

                // The host name row is skipped when the name is blank after trimming.
                if ((nsinfo.getFdmiHostName() != null) && (!nsinfo.getFdmiHostName().trim().equals(""))) {
                    model.addProperty(new Property("FDMI Host Name", nsinfo.getFdmiHostName(), String.class, "Host Name", "Devices"));
                }

                model.addProperty(new Property("Port ID", nsinfo.getPortID(), List.class, "Port ID", "Devices"));

                model.addProperty(new Property("Device Name", nsinfo.getDeviceName(), List.class, "Device Name", "Devices"));

                model.addProperty(new Property("Device Port WWN", nsinfo.getDevicePortWWN(), List.class, "Device Port WWN", "Devices"));

                model.addProperty(new Property("Device Node WWN", nsinfo.getDeviceNodeWWN(), List.class, "Device Node WWN", "Devices"));
            }
        }

        return new BPropertyPanel(model, "", 1, null, false);
    }

    /**
     * Finds the port through the model's blade and port number to get its user port number, then
     * builds a ZonePort from the domain ID, port index and user port number as decimal strings.
     * Zone and alias names (each element's toString) are joined with ", ", so zones A and B give
     * "A, B". An exception while creating the port or finding zones is logged and leaves the zone
     * text empty.
     */
    public void addZonesProperty(DefaultPropertyModel model)
    {
        Vector zones = new Vector();
        Vector aliases = new Vector();
        ZonePort member = null;
        StringBuffer zonetext = new StringBuffer();
        StringBuffer aliasstext = new StringBuffer();
        int userport = -1;

        this.portIndex = this.portModel.getPortIndex();
        int port = this.portModel.getPortNumber();

        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

        Port detailport = sw.getSlot(this.portModel.getBladeNumber()).getPort(port);

        if (detailport != null)
            this.userPortNumber = detailport.getUserPortNumber();
        try
        {
            String domainID = Integer.toString(sw.getDomainId());

            String userportStr = Integer.toString(this.userPortNumber);

            member = ZonePortFactory.getInstance().createPort(domainID, this.portIndex, null, null, userportStr);

            // If createPort fails, member stays null and the alias lookup further down is
            // skipped.
            findParentZonesForZoneMember(member, zones);
        }
        catch (Exception e)
        {
            logger.error("Error Occurred:", e, new Object[0]);
        }

        for (int i = 0; i < zones.size(); i++) {
            zonetext.append(((Zone)zones.elementAt(i)).toString());
            if (i < zones.size() - 1) {
                zonetext.append(", ");
            }
        }
        zones.clear();
        zones = null;
        // Added even when no zone was found, with empty text.
        model.addProperty(new Property("Member of Zones", zonetext.toString(), String.class, "Member Of Zones"));

        
        if (member != null)
            findParentAliasesForZoneMember(member, aliases);

        for (int i = 0; i < aliases.size(); i++) {
            aliasstext.append(((Alias)aliases.elementAt(i)).toString());
            if (i < aliases.size() - 1) {
                aliasstext.append(", ");
            }
        }
        aliases.clear();
        aliases = null;
        
        model.addProperty(new Property("Member of Aliases", aliasstext.toString(), String.class, "Member of Aliases"));
    }

    /**
     * Collects zones that list the member directly and, one level up, zones that contain an alias
     * listing the member. Vector.contains, and so equals, keeps each zone once, in the order first
     * found. A member in zone Z1 and in alias A1, which belongs to Z1 and Z2, gives [Z1, Z2].
     * Other parent types are ignored.
     */
    public void findParentZonesForZoneMember(ZoneMember member, Vector zonesList)
    {
        Object[] parentArray = member.getLogicalParentArray();
        for (int i = 0; i < parentArray.length; i++)
            if ((parentArray[i] instanceof Zone)) {
                if (!zonesList.contains((Zone)parentArray[i])) {
                    zonesList.addElement((Zone)parentArray[i]);
                }
            }
            else if ((parentArray[i] instanceof Alias)) {
                Object[] aliasParentArray = ((ZoningElement)parentArray[i]).getLogicalParentArray();
                for (int j = 0; j < aliasParentArray.length; j++)
                    if (((aliasParentArray[j] instanceof Zone)) && 
                      (!zonesList.contains((Zone)aliasParentArray[j])))
                        zonesList.addElement((Zone)aliasParentArray[j]);
            }
    }

    /**
     * Only direct Alias parents are collected, in natural order after sorting. Arrays.sort needs
     * all parents to be mutually Comparable, or it throws ClassCastException.
     */
    private static void findParentAliasesForZoneMember(ZoneMember member, Vector aliasList)
    {
        Object[] parentArray = member.getLogicalParentArray();
        Arrays.sort(parentArray);
        for (int i = 0; i < parentArray.length; i++)
            if (((parentArray[i] instanceof Alias)) && 
              (!aliasList.contains((Alias)parentArray[i])))
                aliasList.addElement((Alias)parentArray[i]);
    }

    /**
     * Builds "nsinfo.htm?format=1&fabricportwwn=" plus the WWN and fetches it raw from the switch
     * code base. A fetch exception is dropped, leaving strTemp null. formatNSInfo then fails on
     * the null input, logs the error and returns a model holding only the port WWN, so this method
     * does not return null.
     */
    public DeviceDetailModel getNSInfo(String swpname)
    {
        String strTemp = null;

        // For an online trunk the logical WWN is used both in the query and in the field that
        // formatNSInfo matches against, so the two stay equal.
        if ((this.portModel.isOnlineTrunk()) && (this.portModel.getLogicalPortWWN() != null)) {
            swpname = this.portModel.getLogicalPortWWN();
            this.portWWN = swpname;
        }

        Hashtable hdrs = new Hashtable();
        hdrs.put("Content-Type", "application/x-www-form-urlencoded");

        String NSINFO_URL = "nsinfo.htm?format=1" + 
          "&fabricportwwn=" + 
          swpname;
        try
        {
            WLHtmlDao dao = new WLHtmlDao(
              AdvSwitchFactory.getInstance().getCodeBase(), null);
            strTemp = dao.doRawGet(NSINFO_URL);
        }
        catch (Exception localException)
        {
        }

        return formatNSInfo(strTemp);
    }

    /**
     * Splits the reply into lines on CR and LF, skipping empty ones, and looks for "--BEGIN
     * DEVICEPORT". The next line must be deviceport.fxpname=WWN, with the WWN equal to portWWN
     * (case-sensitive). Otherwise the block is abandoned and scanning moves on to the next BEGIN
     * line. In a matching block, each trimmed key=value line up to "--END DEVICEPORT" is
     * dispatched on its key, ignoring case.
     */
    private DeviceDetailModel formatNSInfo(String str)
    {
        DeviceDetailModel deviceModel = new DeviceDetailModel();
        ArrayList devicePortWWN = new ArrayList();
        ArrayList deviceName = new ArrayList();
        ArrayList deviceNodeWWN = new ArrayList();
        ArrayList portID = new ArrayList();

        try
        {
            deviceModel.setPortWWN(this.portWWN);

            StringTokenizer tokenizer = new StringTokenizer(str, "\r\n");

            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                if (token == null)
                    continue;
                if (token.startsWith("--BEGIN DEVICEPORT"))
                {
                    token = tokenizer.nextToken();

                    String fxp = null;
                    String node = null;
                    String portWWN = null;
                    String nodeWWN = null;
                    String hostVsTarget = null;
                    String physicalVsVirtual = null;
                    String portType = null;
                    String fdmiHostName = null;
                    String portIdValue = null;
                    String cos = null;

                    while (!token.startsWith("--END DEVICEPORT"))
                    {
                        StringTokenizer t1 = new StringTokenizer(token, "=");
                        if ((t1.nextToken().equalsIgnoreCase("deviceport.fxpname")) && 
                          (t1.hasMoreTokens())) {
                            fxp = t1.nextToken();
                        }

                        if ((fxp == null) || 
                          (!fxp.equals(this.portWWN))) {
                            break;
                        }

                        while (tokenizer.hasMoreTokens()) {
                            token = tokenizer.nextToken();
                            token = token.trim();
                            if (token.startsWith("--END DEVICEPORT")) {
                                break;
                            }
                            StringTokenizer tkzr = new StringTokenizer(token, 
                              "=");
                            String temp = tkzr.nextToken();

                            // node.wwn, deviceport.portid and deviceport.portwwn append to lists
                            // and keep duplicates, so two devices give two entries each.
                            // node.inqname is added only when not already present. Single-valued
                            // keys overwrite, so the last line wins. A key with no value reuses
                            // the last value seen for that key in this block, or null. A value is
                            // the text up to the next '='.
                            if (temp.equalsIgnoreCase("node.wwn")) {
                                if (tkzr.hasMoreTokens()) {
                                    nodeWWN = tkzr.nextToken();
                                }
                                deviceNodeWWN.add(nodeWWN);
                            }

                            if (temp.equalsIgnoreCase("node.hostVsTarget")) {
                                if (tkzr.hasMoreTokens()) {
                                    hostVsTarget = tkzr.nextToken();
                                }
                                deviceModel.setHostVsTarget(hostVsTarget);
                            }

                            if (temp.equalsIgnoreCase("node.physicalVsVirtual")) {
                                if (tkzr.hasMoreTokens()) {
                                    physicalVsVirtual = tkzr.nextToken();
                                }
                                deviceModel.setPhysicalVsVirtual(physicalVsVirtual);
                            }

                            if (temp.equalsIgnoreCase("node.inqname")) {
                                if (tkzr.hasMoreTokens()) {
                                    node = tkzr.nextToken();
                                }
                                if (!deviceName.contains(node))
                                    deviceName.add(node);
                            }
                            if (temp.equalsIgnoreCase("node.fdmihostname")) {
                                if (tkzr.hasMoreTokens()) {
                                    fdmiHostName = tkzr.nextToken();
                                }
                                deviceModel.setFdmiHostName(fdmiHostName);
                            }

                            if (temp.equalsIgnoreCase("deviceport.portid")) {
                                if (tkzr.hasMoreTokens()) {
                                    portIdValue = tkzr.nextToken();
                                }
                                portID.add(portIdValue);
                            }
                            if (temp.equalsIgnoreCase("deviceport.porttype")) {
                                if (tkzr.hasMoreTokens()) {
                                    portType = tkzr.nextToken();
                                }
                                deviceModel.setPortType(portType);
                            }
                            if (temp.equalsIgnoreCase("deviceport.portwwn")) {
                                if (tkzr.hasMoreTokens()) {
                                    portWWN = tkzr.nextToken();
                                }
                                devicePortWWN.add(portWWN);
                            }

                            if (temp.equalsIgnoreCase("deviceport.cos")) {
                                if (tkzr.hasMoreTokens()) {
                                    cos = tkzr.nextToken();
                                    cos = cos.trim();
                                }
                                deviceModel.setCos(cos);
                            }
                        }
                        if (!tokenizer.hasMoreTokens())
                            break;
                        token = tokenizer.nextToken();
                    }
                }
            }
            // These setters run only if parsing finishes. An exception skips them and leaves the
            // model with just the scalar fields set so far; examples are a NoSuchElementException
            // from a line that is blank after trimming or from a BEGIN line at the end of the
            // reply.
            deviceModel.setDevicePortWWN(devicePortWWN);
            deviceModel.setDeviceName(deviceName);
            deviceModel.setDeviceNodeWWN(deviceNodeWWN);
            deviceModel.setPortID(portID);
        }
        catch (Exception e) {
            logger.error("Error Occurred:", e, new Object[0]);
        }
        return deviceModel;
    }

    /**
     * Closing through OK goes through dispose, so the geometry is saved.
     */
    protected void okButtonHandler()
      throws Exception
    {
        dispose();
    }

    /**
     * Flag 1 gives only the hex part, flag 2 gives decimal plus hex and any other flag plain
     * decimal, so 26 gives "(0x1A)", "26(0x1A)" or "26". Negative values show the 32-bit two's
     * complement in hex: -1 with flag 1 gives "(0xFFFFFFFF)".
     */
    public String setPortIDDisplay(int port, int flag)
    {
        String beforeHex = null;

        if (flag == 1) {
          beforeHex = "(0x" + Integer.toHexString(port).toUpperCase() + ")";
          return beforeHex;
        }if (flag == 2) {
            beforeHex = port + "(0x" + Integer.toHexString(port).toUpperCase() + ")";
          return beforeHex;
        }

        beforeHex = String.valueOf(port);
        return beforeHex;
    }
}

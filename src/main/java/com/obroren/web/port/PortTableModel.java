/*
 * Feeds a Swing table with the ports of one slot or of a whole switch, one Port object per row,
 * and works out each cell only when the table asks for it. The constructor builds the visible
 * header list from flags of the switch fetched from AdvSwitchFactory: access-gateway mode, VE or
 * ICL view, and speed-combination, C3 and FEC support. It then drops the slot column on
 * non-chassis switches and loads and filters the ports. getValueAt sends each cell to one of five
 * mappers; four turn the visible column index into a fixed case number by stepping over columns
 * that setColHeaders left out, while the logical-port mapper looks the column up by header name.
 * An optional SortFilterTableModel wrapper is told after each load and turns view row numbers into
 * model row numbers, so the header order in setColHeaders and the case numbers in the mappers must
 * change together.
 */
package com.obroren.web.port;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvPortFactory;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.ag.AGDeviceFactory;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

public class PortTableModel extends AbstractTableModel implements PortConstants {
    /**
     * Row store. The loaders put Port objects in it, which getValueAt and getRowObject cast to
     * Port; add puts Object[] arrays in it, which getRowAt and remove cast to Object[].
     */
    private ArrayList dataModel;
    /**
     * True only when the model was built from a Slot; getValueAt needs it, together with
     * Port.isLogicalPort, before it routes a row to the name-based logical-port mapper.
     */
    private boolean isFromSlotSelection;
    /**
     * Visible headers in table order; getColumnCount and getColumnName read this list, so its
     * order is what the position-based mappers step against.
     */
    private ArrayList colHeaders;
    /**
     * Complete list of 30 header names in a fixed order. Through headerList, a header's position
     * here is its case number in getValueForLogicalPort: "Physical Port" is 4 and "Forward Error
     * Correction" is 29. Names must match the visible headers exactly, including the trailing
     * space in "Controllable ".
     */
    private String[] colHdr;
    private ArrayList<String> headerList;
    /**
     * Shorter header set handed out by getBasicColumns. It loses the slot column along with
     * colHeaders but is not reordered for logical ports, and getColumnCount does not read it.
     */
    private ArrayList basicColHeaders;
    /**
     * Sorting and filtering wrapper set from outside; when present it is told after every load and
     * converts row numbers in getRowObject.
     */
    private SortFilterTableModel m_encapsulatingTableModel;
    /**
     * Set when the switch is not chassis based. Slot# is then removed from both header lists, and
     * the VE, ICL, non-AG and AG mappers add one to the column index to make up for it.
     */
    boolean isNonChassisBased;
    private boolean basicMode;
    private Switch switchObject;
    private static Logger logger;
    /**
     * When true, only FCIP-protocol ports are listed, with the short VE header set and
     * getValueForColumnInVEPorts; getValueAt checks it before the ICL flag.
     */
    private boolean isVePortSupport;
    /**
     * When true, only ports whose kind is ICL are listed (none on blade 75), the Port Id column is
     * left out, and cells come from getValueForColumnInICLPorts.
     */
    private boolean isICLPortSupport;
    
    /**
     * Accepts a Slot or a Switch; any other object leaves the model with headers but no rows. The
     * wrapper is still null here, so loading from the constructor notifies no one.
     */
    public PortTableModel(final Object obj, final boolean isVePortSupport, final boolean isICLPortSupport) {
        this.dataModel = new ArrayList();
        this.isFromSlotSelection = false;
        this.colHeaders = new ArrayList();
        this.colHdr = new String[] { "Slot#", "Port#", "Port Index", "Port Id", "Physical Port", "Port Type", "Speed (Gb/s)", "Speed Combination", "Port Status", "Additional Port Info", "Health", "Ingress Rate Limit (Gb/s)", "QoS Status", "Controllable ", "Licensed", "Trunking Enabled", "NPIV Enabled", "Remote Node", "Remote Port", "Trunk Port State", "Master Port", "Trunk Index", "F-Port BB Credit", "Port Beaconing", "NPIV Max Login", "CSCTL Mode", "Compression", "Encryption", "Compression Ratio", "Forward Error Correction"  };
        this.headerList = new ArrayList<String>(Arrays.asList(this.colHdr));
        this.basicColHeaders = new ArrayList();
        this.m_encapsulatingTableModel = null;
        this.isNonChassisBased = false;
        this.basicMode = true;
        this.switchObject = null;
        this.isVePortSupport = isVePortSupport;
        this.isICLPortSupport = isICLPortSupport;
        // Must run before setColHeaders, which reads isAGEnabled and the support checks on this
        // object; the constructor argument is used only for chassis type, slot number and ports.
        this.switchObject = AdvSwitchFactory.getInstance().getSwitch(false);
        this.setColHeaders();
        if (obj instanceof Slot) {
            if (!((Slot) obj).getSwitch().isChassisBased()) {
                this.isNonChassisBased = true;
                // Index 0 is always "Slot#", because setColHeaders adds it first to both lists;
                // this removal therefore has to come after setColHeaders.
                this.colHeaders.remove(0);
                this.basicColHeaders.remove(0);
            }
            this.isFromSlotSelection = true;
            // Slot number -1 marks the slot that holds logical ports. The columns are reordered
            // for it here, and loadTableModel(Slot) then reads getLogicalPorts instead of
            // getPorts.
            if (((Slot) obj).getSlotNumber() == -1) {
                removeColumnforLogicalPort();
            }
            this.loadTableModel((Slot) obj);
        }
        if (obj instanceof Switch) {
            final Switch sw = (Switch) obj;
            if (!sw.isChassisBased()) {
                this.isNonChassisBased = true;
                // Same trimming as for a Slot; the one-column shift in the mappers depends on
                // isNonChassisBased being set together with this removal.
                this.colHeaders.remove(0);
                this.basicColHeaders.remove(0);
            }
            this.loadTableModel(sw);
        }
    }
    
    /**
     * Reports Long for the column titled "Port Id", matched ignoring case, so a sorter that reads
     * column classes can order it as numbers; every other column keeps the default from
     * AbstractTableModel.
     */
    public Class getColumnClass(final int col) {
        if (this.getColumnName(col).equalsIgnoreCase("Port Id")) {
            return Long.class;
        }
        return super.getColumnClass(col);
    }
    
    public void setEncapsulatingTableModel(final SortFilterTableModel sftm) {
        this.m_encapsulatingTableModel = sftm;
    }
    
    /**
     * Each condition here has a twin in a mapper. For a chassis, non-AG switch in the normal view
     * with speed combination, C3 and FEC support, the list runs Slot#, Port#, Port Index, Port Id,
     * Port Name, Port Type, Speed (Gb/s), Speed Combination, Port Status and on to Forward Error
     * Correction at 29 and Physical Port at 30. These are the same numbers as the cases of
     * getValueForColumnInNonAGMode.
     */
    private void setColHeaders() {
        this.colHeaders.add("Slot#");
        this.colHeaders.add("Port#");
        this.colHeaders.add("Port Index");
        // The ICL view has no Port Id column, which is why getValueForColumnInICLPorts puts Port
        // Name at case 3.
        if(!isICLPortSupport){
        	this.colHeaders.add("Port Id");
        }
        // In AG mode the three N-Port mapping columns sit between Port Id and Port Name, matching
        // cases 4 to 6 of getValueForColumnInAGMode.
        if (this.switchObject.isAGEnabled()) {
            this.colHeaders.add("Primary N-Port Mapping");
            this.colHeaders.add("Static N-Port Mapping");
            this.colHeaders.add("Secondary N-Port Mapping");
        }
        this.colHeaders.add("Port Name");
        this.colHeaders.add("Port Type");
        this.colHeaders.add("Speed (Gb/s)");
        // Shown only in the normal view; the non-AG and AG mappers step over their
        // speed-combination case when isSpeedComboSupported is false.
        if (!this.isVePortSupport && !this.isICLPortSupport && PortViewUtil.isSpeedComboSupported(this.switchObject)) {
            this.colHeaders.add("Speed Combination");
        }
        this.colHeaders.add("Port Status");
        this.colHeaders.add("Additional Port Info");
        this.colHeaders.add("Health");
        if (!this.isVePortSupport && !this.isICLPortSupport) {
            this.colHeaders.add("Ingress Rate Limit (Gb/s)");
            this.colHeaders.add("QoS Status");
        }
        if (this.switchObject.isAGEnabled()) {
            this.colHeaders.add("Online F-Port Mapping");
            this.colHeaders.add("Primary F-Port Mapping");
            this.colHeaders.add("Static F-Port Mapping");
            this.colHeaders.add("Secondary F-Port Mapping");
            this.colHeaders.add("Failover Policy");
            this.colHeaders.add("Failback Policy");
            this.colHeaders.add("Trunk ID");
        }
        // Shown in every mode: it is case 10 in the VE mapper, 9 in the ICL mapper, 13 in the
        // non-AG mapper and 23 in the AG mapper.
        this.colHeaders.add("Controllable ");
        if (!this.isVePortSupport && !this.isICLPortSupport) {
            this.colHeaders.add("Licensed");
        }
        if (!this.switchObject.isAGEnabled() && !this.isVePortSupport && !this.isICLPortSupport) {
            this.colHeaders.add("Trunking Enabled");
        }
        if (!this.isVePortSupport && !this.isICLPortSupport) {
            this.colHeaders.add("NPIV Enabled");
        }
        this.colHeaders.add("Remote Node");
        this.colHeaders.add("Remote Port");
        if (!this.isVePortSupport && !this.isICLPortSupport && !this.isICLPortSupport) {
            this.colHeaders.add("Trunk Port State");
            this.colHeaders.add("Master Port");
        }
        if (!this.switchObject.isAGEnabled() && !this.isVePortSupport && !this.isICLPortSupport) {
            this.colHeaders.add("Trunk Index");
        }
        if (!this.isVePortSupport && !this.isICLPortSupport) {
            this.colHeaders.add("F-Port BB Credit");
            this.colHeaders.add("Port Beaconing");
            this.colHeaders.add("NPIV Max Login");
        }
        if (!this.switchObject.isAGEnabled() && !this.isVePortSupport && !this.isICLPortSupport) {
            this.colHeaders.add("CSCTL Mode");
        }
        // These three columns appear together or not at all, which is why the non-AG mapper adds 3
        // to the index from case 26 on when C3 is not supported.
        if (PortViewUtil.isC3Supported(this.switchObject) && !this.switchObject.isAGEnabled() && !this.isVePortSupport && !this.isICLPortSupport) {
            this.colHeaders.add("Compression");
            this.colHeaders.add("Encryption");
            this.colHeaders.add("Compression Ratio");
        }
        // Also shown in the ICL view, where it becomes case 12 of getValueForColumnInICLPorts.
        if (PortViewUtil.isFECSupported(this.switchObject) && !this.isVePortSupport) {
            this.colHeaders.add("Forward Error Correction");
        }
        if (!this.isVePortSupport && !this.isICLPortSupport && !this.switchObject.isAGEnabled()) {
            // Added last, so in the non-AG layout it is case 30; that case fills it from
            // getXislList for logical ports and leaves it blank for the rest.
            this.colHeaders.add("Physical Port");
        }
        // The basic list has no Port Index column, so its positions do not line up with the case
        // numbers of the mappers.
        this.basicColHeaders.add("Slot#");
        this.basicColHeaders.add("Port#");
        if(!isICLPortSupport){
        	this.basicColHeaders.add("Port Id");
        }
        if (this.switchObject.isAGEnabled()) {
            this.basicColHeaders.add("Primary N-Port Mapping");
            this.basicColHeaders.add("Static N-Port Mapping");
            this.basicColHeaders.add("Secondary N-Port Mapping");
        }
        this.basicColHeaders.add("Port Name");
        this.basicColHeaders.add("Port Type");
        this.basicColHeaders.add("Speed (Gb/s)");
        this.basicColHeaders.add("Port Status");
        this.basicColHeaders.add("Additional Port Info");
        this.basicColHeaders.add("Health");
    }
    
    public void setBasicMode(final boolean enabled) {
        this.basicMode = enabled;
    }
    
    public SortFilterTableModel getEncapsulatingTableModel() {
        return this.m_encapsulatingTableModel;
    }
    
    /**
     * Every cell is read-only; values are derived from Port objects on each read and cannot be
     * written back through this model.
     */
    public boolean isCellEditable(final int row, final int col) {
        return false;
    }
    
    /**
     * Appends the array as the last row; this method fires no table-model event.
     */
    public void add(final Object[] rowData) {
        this.dataModel.add(rowData);
    }
    
    /**
     * Inserts at index and shifts later rows down; an index outside 0 to size makes ArrayList
     * throw IndexOutOfBoundsException.
     */
    public void add(final int index, final Object[] rowData) {
        this.dataModel.add(index, rowData);
    }
    
    public int getColumnCount() {
        return this.colHeaders.size();
    }
    
    public String getColumnName(final int column) {
        // Reads the visible header list, so an index past its end throws from ArrayList.get.
        return (String) this.colHeaders.get(column);
    }
    
    public ArrayList getBasicColumns() {
        return this.basicColHeaders;
    }
    
    public ArrayList getAdvanceColumns() {
        return this.colHeaders;
    }
    
    /**
     * Returns rows that were added through add; a Port row put in by the loaders fails this cast
     * with ClassCastException.
     */
    public Object[] getRowAt(final int row) {
        return (Object[]) this.dataModel.get(row);
    }
    
    public int getRowCount() {
        return this.dataModel.size();
    }
    
    /**
     * A row at or past the end returns null instead of throwing; a negative row still throws from
     * ArrayList.remove.
     */
    public Object[] remove(final int row) {
        if (row < this.dataModel.size()) {
            return (Object[]) this.dataModel.remove(row);
        }
        return null;
    }
    
    /**
     * Empties the rows without firing a table event or telling the wrapper.
     */
    public void removeAll() {
        this.dataModel.clear();
    }
    
    /**
     * Replaces the rows with those ports of one slot that pass the view filters, keeping only
     * non-null ports numbered 0 or above. On blade 75 the VE view keeps FCIP ports, the normal
     * view keeps all other ports, and the ICL view keeps none. On other blades a port must be
     * physical or FC fast write mode must be off. Then the VE view keeps FCIP ports, the ICL view
     * keeps non-FCIP ports of kind ICL, and the normal view keeps non-FCIP ports of any other
     * kind.
     */
    public void loadTableModel(final Slot slot) {
        // loadTableModel(Switch) relies on this clear: it copies the rows after each slot, so rows
        // left over from the previous slot would be copied twice.
        this.dataModel.clear();
        final boolean isFCFWModeEnabled = slot.isFcFastWriteModeEnabled();
        Port[] ports = slot.getPorts();
        // Logical ports come from a separate list; by this point the constructor has already
        // reordered the headers for them.
        if (slot.getSlotNumber() == -1) {
            ports = slot.getLogicalPorts();
        }
        for (int i = 0, len = ports.length; i < len; ++i) {
            final Port p = ports[i];
            if (null != p) {
                if (p.getPortNumber() >= 0) {
                    if (slot.getBladeId() == 75) {
                        if (this.isVePortSupport && p.getProtocol().equals("FCIP")) {
                            this.dataModel.add(p);
                        } else if (!this.isVePortSupport && !p.getProtocol().equals("FCIP") && !this.isICLPortSupport) {
                            this.dataModel.add(p);
                        }
                    } else if (slot.getBladeId() == 75 || p.isPhysical() || !isFCFWModeEnabled) {
                        if (this.isVePortSupport && p.getProtocol().equals("FCIP")) {
                            this.dataModel.add(p);
                        } else if (!this.isVePortSupport && !p.getProtocol().equals("FCIP")) {
                            // Port kind is compared ignoring case, so "icl" and "ICL" both count
                            // as ICL ports.
                            if (this.isICLPortSupport && p.getPortKind().equalsIgnoreCase("ICL")) {
                                this.dataModel.add(p);
                            } else if (!this.isICLPortSupport && !p.getPortKind().equalsIgnoreCase("ICL")) {
                                this.dataModel.add(p);
                            }
                        }
                    }
                }
            }
        }
        // Also runs on each per-slot call made by loadTableModel(Switch), so a switch-wide load
        // notifies the wrapper once per slot and once more at the end.
        if (this.m_encapsulatingTableModel != null) {
            this.m_encapsulatingTableModel.updateRows(this);
        }
    }
    
    /**
     * Builds the rows from every slot of the switch, in slot order. loadTableModel(Slot) clears dataModel each
     * time, so each slot's rows are copied out before the next slot is loaded. If any slot throws,
     * the exception is logged and only the rows gathered so far are kept.
     */
    public void loadTableModel(final Switch sw) {
        final ArrayList allRowsData = new ArrayList();
        try {
            for (final Slot currSlot : sw.getSlots()) {
                this.loadTableModel(currSlot);
                allRowsData.addAll(this.dataModel);
            }
        } catch (Exception ex) {
            PortTableModel.logger.error("PortTableModel: Exception in loadTableModel", ex, new Object[0]);
        }
        // dataModel still holds the last slot's rows, which allRowsData already contains; without
        // this clear they would appear twice.
        this.dataModel.clear();
        this.dataModel.addAll(allRowsData);
        if (this.m_encapsulatingTableModel != null) {
            this.m_encapsulatingTableModel.updateRows(this);
        }
    }
    
    /**
     * Returns null for a row at or past the end. The VE view wins over the ICL view; outside both,
     * a logical port in a slot view on a non-AG switch is mapped by header name, and every other
     * row by column position in the non-AG or AG layout. The choice is made per row, so one table
     * can mix the logical-port and non-AG mappers.
     */
    public Object getValueAt(int row, final int col) {
        Object value = null;
        if (row < this.dataModel.size()) {
            final Port port = (Port) this.dataModel.get(row);
            if (this.isVePortSupport) {
                value = this.getValueForColumnInVEPorts(port, col);
            } else if (this.isICLPortSupport) {
                value = this.getValueForColumnInICLPorts(port, col);
            } else if (!this.switchObject.isAGEnabled() && this.isFromSlotSelection && port.isLogicalPort()) {
                value = this.getValueForLogicalPort(port, col);
            } else if (!this.switchObject.isAGEnabled()) {
                value = this.getValueForColumnInNonAGMode(port, col);
            } else {
                value = this.getValueForColumnInAGMode(port, col);
            }
        }
        return value;
    }
    
    /**
     * When a wrapper is set, rowNum is a row of the sorted or filtered view and is converted to
     * this model's row first; otherwise it is used as it is, and ArrayList.get throws for an index
     * out of range.
     */
    public Object getRowObject(int rowNum) {
        if (this.m_encapsulatingTableModel != null) {
            rowNum = this.m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(rowNum);
        }
        return this.dataModel.get(rowNum);
    }
    
    /**
     * Cases 0 to 12 follow the VE header list: Slot#, Port#, Port Index, Port Id, Port Name, Port
     * Type, Speed, Port Status, Additional Port Info, Health, Controllable, Remote Node and Remote
     * Port. A column past these returns the Port object itself.
     */
    private Object getValueForColumnInVEPorts(final Port port, int col) {
        Object value = null;
        // The slot column is removed on non-chassis switches
        if (this.isNonChassisBased) {
            ++col;
        }
        switch (col) {
            case 0: {
                value = new Integer(port.getSlotNumber());
                break;
            }
            case 1: {
                value = this.setPortNumberDisplayFormat(port.getPortNumber(), 2);
                break;
            }
            case 2: {
                // Swapped ports use format 3, which appends " (Swapped)"; index 26 gives "26(0x1A)
                // (Swapped)" instead of "26(0x1A)".
                if (port.isSwapped()) {
                    value = this.setPortNumberDisplayFormat(port.getPortIndex(), 3);
                    break;
                }
                value = this.setPortNumberDisplayFormat(port.getPortIndex(), 2);
                break;
            }
            case 3: {
                // An ICL port shows dashes when the switch is the default switch or virtual
                // fabrics are off; otherwise the port ID string is read as hex, so "1a" becomes
                // 26.
                if (port.getPortKind().equalsIgnoreCase("ICL") && (this.switchObject.isDefaultSwitch() || !this.switchObject.isVFEnabled())) {
                    value = "------";
                    break;
                }
                value = Integer.valueOf(port.getPortId(), 16);
                value = ((Integer) value).intValue();
                break;
            }
            case 4: {
                value = port.getPortName();
                break;
            }
            case 5: {
                value = port.getPortType();
                break;
            }
            case 6: {
                // Speed is parsed as a decimal int from its string form. A speed of 0 gives "AN"
                // when negotiated and "--" when not, a nonzero negotiated speed such as 8 gives
                // "N8", and a nonzero fixed speed is shown as it is.
                value = port.getSpeed();
                final int speedPubInNum = Integer.valueOf(value.toString());
                if (speedPubInNum == 0) {
                    value = "AN";
                }
                if (speedPubInNum == 0 && !port.isSpeedNegotiated()) {
                    value = "--";
                    break;
                }
                if (port.isSpeedNegotiated() && speedPubInNum != 0) {
                    value = "N" + value;
                    break;
                }
                break;
            }
            case 7: {
                value = port.getStatus();
                // A status of "UNKNOWN" in any letter case shows as "N/A"; any other status passes
                // through unchanged.
                if (port.getStatus().equalsIgnoreCase("UNKNOWN")) {
                    value = "N/A";
                    break;
                }
                break;
            }
            case 8: {
                // SFP type 0 puts the 10G SFP+ prefix in front of the additional port info.
                if (port.getSFPType() == 0) {
                    value = this.addtionnalPortInfoFor10G(port);
                    break;
                }
                value = port.getAdditionalPortInfo();
                break;
            }
            case 9: {
                value = port.getHealth();
                break;
            }
            case 10: {
                value = port.getControllable();
                break;
            }
            case 11: {
                value = port.getRemoteNode();
                break;
            }
            case 12: {
                value = port.getRemotePort();
                break;
            }
            default: {
                value = port;
                break;
            }
        }
        return value;
    }
    
    /**
     * Works on colHeaders only; removing a name that is not in the list leaves the list unchanged.
     * On a chassis switch the list then starts Port#, Port Index, Port Type, Physical Port,
     * because "Physical Port" is inserted back at visible position 3 after the other removals.
     */
    private void removeColumnforLogicalPort() {
        if (this.colHeaders.contains("Slot#")) {
            this.colHeaders.remove("Slot#");
        }
        this.colHeaders.remove("Speed (Gb/s)");
        this.colHeaders.remove("Port Name");
        this.colHeaders.remove("Port Id");
        this.colHeaders.remove("Physical Port");
        this.colHeaders.add(3, "Physical Port");
    }
    
    /**
     * Case numbers do not depend on which columns were removed or moved. Visible column 3 of the
     * logical layout is "Physical Port", which is index 4 and yields the port's getXislList. A
     * visible header missing from colHdr, such as "Port Name", gives -1 and falls to the default,
     * which returns the Port.
     */
    private Object getValueForLogicalPort(final Port port, final int col) {
        Object value = null;
        // Map the visible column to its position in the full header list
        final int index = this.headerList.indexOf(this.colHeaders.get(col));
        switch (index) {
            case 0: {
                value = new Integer(port.getSlotNumber());
                break;
            }
            case 1: {
                value = this.setPortNumberDisplayFormat(port.getPortNumber(), 2);
                break;
            }
            case 2: {
                if (port.isSwapped()) {
                    value = this.setPortNumberDisplayFormat(port.getPortIndex(), 3);
                    break;
                }
                value = this.setPortNumberDisplayFormat(port.getPortIndex(), 2);
                break;
            }
            case 3: {
                if (port.getPortKind().equalsIgnoreCase("ICL") && (this.switchObject.isDefaultSwitch() || !this.switchObject.isVFEnabled())) {
                    value = "------";
                    break;
                }
                value = Integer.valueOf(port.getPortId(), 16);
                value = ((Integer) value).intValue();
                break;
            }
            case 4: {
                // For a logical port the Physical Port column shows its getXislList value.
                value = port.getXislList();
                break;
            }
            case 5: {
                value = port.getPortType();
                break;
            }
            case 6: {
                value = port.getSpeed();
                final int speedPubInNum = Integer.valueOf(value.toString());
                if (speedPubInNum == 0) {
                    value = "AN";
                }
                if (speedPubInNum == 0 && !port.isSpeedNegotiated()) {
                    value = "--";
                }
                else if (port.isSpeedNegotiated() && speedPubInNum != 0) {
                    value = "N" + value;
                }
                break;
            }
            case 7: {
                // The Speed Combination column shows getOctetSpeedInString.
                value = port.getOctetSpeedInString();
                break;
            }
            case 8: {
                value = port.getStatus();
                if (port.getStatus().equalsIgnoreCase("UNKNOWN")) {
                    value = "N/A";
                    break;
                }
                break;
            }
            case 9: {
                if (port.getSFPType() == 0) {
                    value = this.addtionnalPortInfoFor10G(port);
                }
                else {
                    value = port.getAdditionalPortInfo();
                }
                break;
            }
            case 10: {
                value = port.getHealth();
                break;
            }
            case 11: {
                // A port without rate-limit capability shows "Not Available"; a capable port with
                // a limit of 0 shows "Not Initialized"; any other limit is shown in Gb/s.
                if (port.isRateLimitCapable()) {
                    if (port.getRateLimit() == 0) {
                        value = "Not Initialized";
                        break;
                    }
                    value = port.getRateLimitInGbps();
                    break;
                }
                else {
                    value = "Not Available";
                    break;
                }
            }
            case 12: {
                value = "Disabled";
                if (port.isQOSEnabled()) {
                    value = "Enabled";
                    break;
                }
                break;
            }
            case 13: {
                value = port.getControllable();
                break;
            }
            case 14: {
                // Licensed is always "N/A" here. On DPOD-capable switches, reading this cell also
                // makes the main panel refresh its toolbar buttons, so that refresh runs each time
                // the cell is rendered.
                value = "N/A";
                if (this.switchObject.isDPODSupported()) {
                    final MainPanel mainPane = PortController.getInstance().getMainPanel();
                    if (mainPane != null) {
                        mainPane.updateToolBarBtns();
                        break;
                    }
                    break;
                }
                else {
                    break;
                }
            }
            case 15: {
                if (!port.isPhysical()) {
                    value = "N/A";
                    break;
                }
                // Physical ports show "true" or "false" for trunking; other ports show "N/A".
                value = String.valueOf(port.isTrunkEnabled());
                break;
            }
            case 16: {
                value = String.valueOf(port.isNPIVEnabled());
                break;
            }
            case 17: {
                value = port.getRemoteNode();
                break;
            }
            case 18: {
                value = port.getRemotePort();
                break;
            }
            case 19: {
                value = "";
                // Blank unless a master port name is set; then the master itself shows "Master"
                // and the other trunk members show "Slave".
                if (port.getMasterPort() != null && port.getMasterPort().length() > 0) {
                    if (port.isMasterPort()) {
                        value = "Master";
                        break;
                    }
                    value = "Slave";
                    break;
                }
                break;
            }
            case 20: {
                if (port.getMasterPort() != null && port.getMasterPort().length() > 0) {
                    value = port.getMasterPort();
                    break;
                }
                value = "";
                break;
            }
            case 21: {
                // A trunk area ID of -1 or below shows as blank; 0 and above are shown as numbers.
                if (port.getTrunkAreaId() > -1) {
                    value = port.getTrunkAreaId();
                    break;
                }
                value = "";
                break;
            }
            case 22: {
                if ("F-Port".equalsIgnoreCase(port.getPortType())) {
                    value = port.getBufferReserved();
                    break;
                }
                value = port.getBufferReserved();
                break;
            }
            case 23: {
                value = port.isPortBeaconingSupported() ? (port.isPortBeaconEnabled() ? "Enabled" : "Disabled") : "N/A";
                break;
            }
            case 24: {
                if (port.isNPIVCapable()) {
                    // NPIV-capable ports show their own login limit; all other ports show the
                    // fixed figure 126.
                    value = port.getPortNpivLimit();
                    break;
                }
                value = 126;
                break;
            }
            case 25: {
                if (port.isCSCTLCapable()) {
                    if (port.getCSCTLEnabled()) {
                        value = "Enabled";
                        break;
                    }
                    value = "Disabled";
                    break;
                }
                else {
                    value = "N/A";
                    break;
                }
            }
            case 26: {
                // Ports without encryption and compression support show "NA", written without the
                // slash used as "N/A" elsewhere.
                if (!port.isPortEncAndCompressionSupported()) {
                    value = "NA";
                    break;
                }
                value = PortViewUtil.getEncAndCompressionState(port.getCompression());
                break;
            }
            case 27: {
                if (!port.isPortEncAndCompressionSupported()) {
                    value = "NA";
                    break;
                }
                value = PortViewUtil.getEncAndCompressionState(port.getEncryption());
                break;
            }
            case 28: {
                if (port.isCondor3Supported()) {
                    // The compression state string is worked out first and passed with the port to
                    // PortViewUtil, which derives the ratio from both.
                    final String compStatus = PortViewUtil.getEncAndCompressionState(port.getCompression());
                    value = PortViewUtil.getCompressionRatioValue(compStatus, port);
                    break;
                }
                value = "N/A";
                break;
            }
            case 29: {
                value = this.getFECValue(port);
                break;
            }
            default: {
                value = port;
                break;
            }
        }
        return value;
    }
    
    /**
     * Same layout as the VE mapper but without Port Id, so Port Name is case 3 and FEC becomes
     * case 12. On a non-chassis switch visible column 0 becomes case 1, Port#.
     */
    private Object getValueForColumnInICLPorts(final Port port, int col) {
        Object value = null;
        // The slot column is removed on non-chassis switches
        if (this.isNonChassisBased) {
            ++col;
        }
        switch (col) {
            case 0: {
                value = new Integer(port.getSlotNumber());
                break;
            }
            case 1: {
                value = this.setPortNumberDisplayFormat(port.getPortNumber(), 2);
                break;
            }
            case 2: {
                if (port.isSwapped()) {
                    value = this.setPortNumberDisplayFormat(port.getPortIndex(), 3);
                    break;
                }
                value = this.setPortNumberDisplayFormat(port.getPortIndex(), 2);
                break;
            }
            case 3: {
                value = port.getPortName();
                break;
            }
            case 4: {
                value = port.getPortType();
                break;
            }
            case 5: {
                value = port.getSpeed();
                final int speedPubInNum = Integer.valueOf(value.toString());
                if (speedPubInNum == 0) {
                    value = "AN";
                }
                if (speedPubInNum == 0 && !port.isSpeedNegotiated()) {
                    value = "--";
                    break;
                }
                if (port.isSpeedNegotiated() && speedPubInNum != 0) {
                    value = "N" + value;
                    break;
                }
                break;
            }
            case 6: {
                value = port.getStatus();
                if (port.getStatus().equalsIgnoreCase("UNKNOWN")) {
                    value = "N/A";
                    break;
                }
                break;
            }
            case 7: {
                if (port.getSFPType() == 0) {
                    value = this.addtionnalPortInfoFor10G(port);
                    break;
                }
                value = port.getAdditionalPortInfo();
                break;
            }
            case 8: {
                value = port.getHealth();
                break;
            }
            case 9: {
                value = port.getControllable();
                break;
            }
            case 10: {
                value = port.getRemoteNode();
                break;
            }
            case 11: {
                value = port.getRemotePort();
                break;
            }
            case 12: {
                value = this.getFECValue(port);
                break;
            }
            default: {
                value = port;
                break;
            }
        }
        return value;
    }

    /**
     * The three shifts run in column order, each on the index the previous one produced. On a
     * non-chassis switch without speed combination, C3 or FEC, visible column 24 is Physical Port:
     * 24 becomes 25, then 26 past the speed combination, 29 past C3 and 30 past FEC, which gives
     * getXislList. Visible column 6, Port Status, becomes 7 and then 8.
     */
    private Object getValueForColumnInNonAGMode(final Port port, int col) {
        Object value = null;
        // The slot column is removed on non-chassis switches
        if (this.isNonChassisBased) {
            ++col;
        }
        // Skip the speed combination column when it is not shown
        if (col >= 7) {
            if (!PortViewUtil.isSpeedComboSupported(this.switchObject)) {
                ++col;
            }
        }
        // Skip the compression, encryption and ratio columns when they are not shown
        if (col >= 26 && !PortViewUtil.isC3Supported(this.switchObject)) {
            col += 3;
        }
        // Skip the forward error correction column when it is not shown
        if (col >= 29 && !PortViewUtil.isFECSupported(this.switchObject)) {
            ++col;
        }
        switch (col) {
            case 0: {
                // Logical ports show a blank slot, ID, name and speed. In a switch-wide view they
                // are mapped here rather than by getValueForLogicalPort, because
                // isFromSlotSelection is false there.
                if (!port.isLogicalPort()) {
                    value = new Integer(port.getSlotNumber());
                }
                else {
                    value = "";
                }
                break;
            }
            case 1: {
                value = this.setPortNumberDisplayFormat(port.getPortNumber(), 2);
                break;
            }
            case 2: {
                if (port.isSwapped()) {
                    value = this.setPortNumberDisplayFormat(port.getPortIndex(), 3);
                    break;
                }
                value = this.setPortNumberDisplayFormat(port.getPortIndex(), 2);
                break;
            }
            case 3: {
                if (port.getPortKind().equalsIgnoreCase("ICL") && (this.switchObject.isDefaultSwitch() || !this.switchObject.isVFEnabled())) {
                    value = "------";
                    break;
                }
                if (!port.isLogicalPort()) {
                    value = Integer.valueOf(port.getPortId(), 16);
                    value = ((Integer) value).intValue();
                    break;
                }
                value = "";
                break;
            }
            case 4: {
                if (!port.isLogicalPort()) {
                    value = port.getPortName();
                    break;
                }
                value = "";
                break;
            }
            case 5: {
                value = port.getPortType();
                break;
            }
            case 6: {
                if (!port.isLogicalPort()) {
                    value = port.getSpeed();
                    final int speedPubInNum = Integer.valueOf(value.toString());
                    if (speedPubInNum == 0) {
                        value = "AN";
                    }
                    if (speedPubInNum == 0 && !port.isSpeedNegotiated()) {
                        value = "--";
                        break;
                    }
                    if (port.isSpeedNegotiated() && speedPubInNum != 0) {
                        value = "N" + value;
                        break;
                    }
                    break;
                }
                else {
                    value = "";
                    break;
                }
            }
            case 7: {
                value = port.getOctetSpeedInString();
                break;
            }
            case 8: {
                value = port.getStatus();
                if (port.getStatus().equalsIgnoreCase("UNKNOWN")) {
                    value = "N/A";
                    break;
                }
                break;
            }
            case 9: {
                if (port.getSFPType() == 0) {
                    value = this.addtionnalPortInfoFor10G(port);
                }
                else {
                    value = port.getAdditionalPortInfo();
                }
                break;
            }
            case 10: {
                value = port.getHealth();
                break;
            }
            case 11: {
                if (port.isRateLimitCapable()) {
                    if (port.getRateLimit() == 0) {
                        value = "Not Initialized";
                        break;
                    }
                    value = port.getRateLimitInGbps();
                    break;
                }
                else {
                    value = "Not Available";
                    break;
                }
            }
            case 12: {
                value = "Disabled";
                if (port.isQOSEnabled()) {
                    value = "Enabled";
                    break;
                }
                break;
            }
            case 13: {
                value = port.getControllable();
                break;
            }
            case 14: {
                // Logical ports show "N/A" and other ports show isLicensable. On DPOD-capable
                // switches the toolbar refresh runs on every read of this cell, as in the
                // logical-port mapper.
                if (port.isLogicalPort()) {
                    value = "N/A";
                }
                else {
                    value = port.isLicensable();
                }
                if (this.switchObject.isDPODSupported()) {
                    final MainPanel mainPane = PortController.getInstance().getMainPanel();
                    if (mainPane != null) {
                        mainPane.updateToolBarBtns();
                        break;
                    }
                    break;
                }
                else {
                    break;
                }
            }
            case 15: {
                if (!port.isPhysical()) {
                    value = "N/A";
                    break;
                }
                value = String.valueOf(port.isTrunkEnabled());
                break;
            }
            case 16: {
                value = String.valueOf(port.isNPIVEnabled());
                break;
            }
            case 17: {
                value = port.getRemoteNode();
                break;
            }
            case 18: {
                value = port.getRemotePort();
                break;
            }
            case 19: {
                value = "";
                if (port.getMasterPort() != null && port.getMasterPort().length() > 0) {
                    if (port.isMasterPort()) {
                        value = "Master";
                        break;
                    }
                    value = "Slave";
                    break;
                }
                break;
            }
            case 20: {
                if (port.getMasterPort() != null && port.getMasterPort().length() > 0) {
                    value = port.getMasterPort();
                    break;
                }
                value = "";
                break;
            }
            case 21: {
                if (port.getTrunkAreaId() > -1) {
                    value = port.getTrunkAreaId();
                    break;
                }
                value = "";
                break;
            }
            case 22: {
                if ("F-Port".equalsIgnoreCase(port.getPortType())) {
                    value = port.getBufferReserved();
                    break;
                }
                value = port.getBufferReserved();
                break;
            }
            case 23: {
                value = port.isPortBeaconingSupported() ? (port.isPortBeaconEnabled() ? "Enabled" : "Disabled") : "N/A";
                break;
            }
            case 24: {
                if (port.isNPIVCapable()) {
                    value = port.getPortNpivLimit();
                    break;
                }
                value = 126;
                break;
            }
            case 25: {
                if (port.isCSCTLCapable()) {
                    if (port.getCSCTLEnabled()) {
                        value = "Enabled";
                        break;
                    }
                    value = "Disabled";
                    break;
                }
                else {
                    value = "N/A";
                    break;
                }
            }
            case 26: {
                if (!port.isPortEncAndCompressionSupported()) {
                    value = "NA";
                    break;
                }
                value = PortViewUtil.getEncAndCompressionState(port.getCompression());
                break;
            }
            case 27: {
                if (!port.isPortEncAndCompressionSupported()) {
                    value = "NA";
                    break;
                }
                value = PortViewUtil.getEncAndCompressionState(port.getEncryption());
                break;
            }
            case 28: {
                if (port.isCondor3Supported()) {
                    final String compStatus = PortViewUtil.getEncAndCompressionState(port.getCompression());
                    value = PortViewUtil.getCompressionRatioValue(compStatus, port);
                    break;
                }
                value = "N/A";
                break;
            }
            case 29: {
                value = this.getFECValue(port);
                break;
            }
            case 30: {
                // Physical Port is filled only for logical ports and stays blank for physical
                // ones.
                if (port.isLogicalPort()) {
                    value = port.getXislList();
                    break;
                }
                value = "";
                break;
            }
            default: {
                value = port;
                break;
            }
        }
        return value;
    }

    /**
     * The AG layout adds N-Port mapping columns after Port Id, and F-Port mapping, failover,
     * failback and trunk ID columns after QoS. It has no trunking, trunk index, CSCTL, C3 or
     * physical-port columns, so FEC lands on case 33.
     */
    private Object getValueForColumnInAGMode(final Port port, int col) {
        Object value = null;
        // The slot column is removed on non-chassis switches
        if (this.isNonChassisBased) {
            ++col;
        }
        // The header list built in setColHeaders has a "Speed Combination" column only when the
        // switch supports it, but this switch always keeps case 10 for it; when it is not shown,
        // visible columns from 10 onward are bumped by one so that "Port Status" lands on case 11.
        // For example, with the slot column shown, visible column 10 then maps to case 11.
        if (col >= 10 && !PortViewUtil.isSpeedComboSupported(this.switchObject)) {
            ++col;
        }
        switch (col) {
            case 0: {
                value = new Integer(port.getSlotNumber());
                break;
            }
            case 1: {
                value = this.setPortNumberDisplayFormat(port.getPortNumber(), 2);
                break;
            }
            case 2: {
                if (port.isSwapped()) {
                    value = this.setPortNumberDisplayFormat(port.getPortIndex(), 3);
                    break;
                }
                value = this.setPortNumberDisplayFormat(port.getPortIndex(), 2);
                break;
            }
            case 3: {
                value = Integer.valueOf(port.getPortId(), 16);
                value = ((Integer) value).intValue();
                break;
            }
            case 4: {
                value = "";
                // N-Ports show "--" in all three N-Port mapping cells. For other ports the primary
                // N-Port goes in the Primary column when isMapedToPrimaryNPort is true and in the
                // Static column when it is false, so one of the two stays blank.
                if ("N-Port".equalsIgnoreCase(port.getPortType())) {
                    value = "--";
                    break;
                }
                if (port.isMapedToPrimaryNPort()) {
                    value = port.getPrimaryNPort();
                    break;
                }
                break;
            }
            case 5: {
                value = "";
                if ("N-Port".equalsIgnoreCase(port.getPortType())) {
                    value = "--";
                    break;
                }
                if (!port.isMapedToPrimaryNPort()) {
                    value = port.getPrimaryNPort();
                    break;
                }
                break;
            }
            case 6: {
                if ("N-Port".equalsIgnoreCase(port.getPortType())) {
                    value = "--";
                    break;
                }
                value = port.getSecondaryNPort();
                break;
            }
            case 7: {
                value = port.getPortName();
                break;
            }
            case 8: {
                value = port.getPortType();
                break;
            }
            case 9: {
                value = port.getSpeed();
                final int speedPubInNum = Integer.valueOf(value.toString());
                // Unlike the other mappers, any speed below 1 shows "--" with no "AN" case, and
                // any positive negotiated speed gets the "N" prefix.
                if (speedPubInNum < 1) {
                    value = "--";
                    break;
                }
                if (port.isSpeedNegotiated()) {
                    value = "N" + value;
                    break;
                }
                break;
            }
            case 10: {
                value = port.getOctetSpeedInString();
                break;
            }
            case 11: {
                // String.valueOf turns a null status into "null", and "UNKNOWN" is not changed to
                // "N/A" in this layout.
                value = String.valueOf(port.getStatus());
                break;
            }
            case 12: {
                if (port.getSFPType() == 0) {
                    value = this.addtionnalPortInfoFor10G(port);
                    break;
                }
                value = port.getAdditionalPortInfo();
                break;
            }
            case 13: {
                value = port.getHealth();
                break;
            }
            case 14: {
                if (port.isRateLimitCapable()) {
                    if (port.getRateLimit() == 0) {
                        value = "Not Initialized";
                        break;
                    }
                    value = port.getRateLimitInGbps();
                    break;
                }
                else {
                    value = "Not Available";
                    break;
                }
            }
            case 15: {
                value = "Disabled";
                if (port.isQOSEnabled()) {
                    value = "Enabled";
                    break;
                }
                break;
            }
            case 16: {
                // The four F-Port mapping columns, cases 16 to 19, hold values only for N-Ports
                // and show "--" for every other port type.
                if ("N-Port".equalsIgnoreCase(port.getPortType())) {
                    value = port.getOnlineFportNums();
                    break;
                }
                value = "--";
                break;
            }
            case 17: {
                if ("N-Port".equalsIgnoreCase(port.getPortType())) {
                    value = port.getPrimaryPortNums();
                    break;
                }
                value = "--";
                break;
            }
            case 18: {
                String staticPortNums = "";
                // On a switch of type ELARA the static F-Port mapping shows "N/A" for every port,
                // before the port type is checked.
                if (this.switchObject.getSwitchType() == SwType.ELARA.getType()) {
                    value = "N/A";
                    break;
                }
                if ("N-Port".equalsIgnoreCase(port.getPortType())) {
                    value = port.getStaticPortNums();
                    break;
                }
                value = "--";
                break;
            }
            case 19: {
                if ("N-Port".equalsIgnoreCase(port.getPortType())) {
                    value = port.getSecondaryPortNums();
                    break;
                }
                value = "--";
                break;
            }
            case 20: {
                value = "Disabled";
                if (port.isFailOver()) {
                    value = "Enabled";
                    break;
                }
                break;
            }
            case 21: {
                value = "Disabled";
                if (port.isFailBack()) {
                    value = "Enabled";
                    break;
                }
                break;
            }
            case 22: {
                value = "N/A";
                // Filled only when the remote port ID is non-empty and an N-Port trunk is present.
                // Domain and area are calculated from that ID and shown as "domain,area", so
                // domain 1 and area 4 give "1,4". If both values are negative the cell stays
                // "N/A".
                if (port.getRemotePortId() != null && port.getRemotePortId().length() != 0 && port.isIsnPortTrunkPresent()) {
                    final int domain = AdvPortFactory.calculateDomain(port.getRemotePortId());
                    final int area = AdvPortFactory.calculateArea(port.getRemotePortId());
                    if (domain >= 0 || area >= 0) {
                        value = domain + "," + area;
                        break;
                    }
                    break;
                }
                break;
            }
            case 23: {
                value = port.getControllable();
                break;
            }
            case 24: {
                value = port.isLicensable();
                if (this.switchObject.isDPODSupported()) {
                    final MainPanel mainPane = PortController.getInstance().getMainPanel();
                    if (mainPane != null) {
                        mainPane.updateToolBarBtns();
                        break;
                    }
                    break;
                }
                else {
                    break;
                }
            }
            case 25: {
                value = String.valueOf(port.isNPIVEnabled());
                break;
            }
            case 26: {
                value = port.getRemoteNode();
                break;
            }
            case 27: {
                // In AG mode the Remote Port column shows the remote WWN that AGDeviceFactory
                // returns for the port, not getRemotePort.
                value = AGDeviceFactory.getInstance().getRemoteWWN(port);
                break;
            }
            case 28: {
                value = "";
                if (port.getMasterPort() != null && port.getMasterPort().length() > 0) {
                    if (port.isMasterPort()) {
                        value = "Master";
                        break;
                    }
                    value = "Slave";
                    break;
                }
                break;
            }
            case 29: {
                if (port.getMasterPort() != null && port.getMasterPort().length() > 0) {
                    value = port.getMasterPort();
                    break;
                }
                value = "";
                break;
            }
            case 30: {
                if ("F-Port".equalsIgnoreCase(port.getPortType())) {
                    value = port.getBufferReserved();
                    break;
                }
                value = port.getBufferReserved();
                break;
            }
            case 31: {
                value = port.isPortBeaconingSupported() ? (port.isPortBeaconEnabled() ? "Enabled" : "Disabled") : "N/A";
                break;
            }
            case 32: {
                // This layout shows getPortNpivLimit with no capability check and no fallback to
                // 126.
                value = port.getPortNpivLimit();
                break;
            }
            case 33: {
                value = this.getFECValue(port);
                break;
            }
            default: {
                value = port;
                break;
            }
        }
        return value;
    }
    
    /**
     * Unsupported ports give "NA". A value equal to "Enabled", compared case-sensitively, gets the
     * FEC state appended in parentheses after a space; any other value is returned unchanged.
     */
    private String getFECValue(final Port port) {
        String fecStatus = null;
        if (!port.isPortFECSupported()) {
            return "NA";
        }
        fecStatus = port.getFEC();
        if (fecStatus.equals("Enabled")) {
            fecStatus = fecStatus + " (" + port.getFECState() + ")";
        }
        return fecStatus;
    }
    
    /**
     * Returns true only for slot numbers 5 and 8.
     */
    private boolean isProteusSlot(final int slotNumber) {
        boolean retArg = false;
        if (slotNumber == 5 || slotNumber == 8) {
            retArg = true;
        }
        return retArg;
    }
    
    /**
     * For 26, format 0 gives "26", 1 gives "(0x1A)", 2 gives "26(0x1A)" and 3 gives "26(0x1A)
     * (Swapped)"; any other format gives an empty string. Negative numbers print as
     * two's-complement hex, so -1 shows 0xFFFFFFFF.
     */
    public String setPortNumberDisplayFormat(final int nPortNumber, final int format) {
        String strPortNumberDisplayFormat = "";
        if (format == 0) {
            strPortNumberDisplayFormat = String.valueOf(nPortNumber);
        } else if (format == 1) {
            strPortNumberDisplayFormat = "(0x" + Integer.toHexString(nPortNumber).toUpperCase() + ")";
        } else if (format == 2) {
            strPortNumberDisplayFormat = nPortNumber + "(0x" + Integer.toHexString(nPortNumber).toUpperCase() + ")";
        } else if (format == 3) {
            strPortNumberDisplayFormat = nPortNumber + "(0x" + Integer.toHexString(nPortNumber).toUpperCase() + ")" + " (Swapped)";
        }
        return strPortNumberDisplayFormat;
    }
    
    /**
     * Empty info gives "(10G SFP+) " with a trailing space; otherwise a dash separates the prefix
     * from the info, as in "(10G SFP+) - " followed by the text.
     */
    private String addtionnalPortInfoFor10G(final Port port) {
        String additionalPortInfo = null;
        if (port.getAdditionalPortInfo().length() == 0) {
            additionalPortInfo = "(10G SFP+) " + port.getAdditionalPortInfo();
        }
        else {
            additionalPortInfo = "(10G SFP+) - " + port.getAdditionalPortInfo();
        }
        return additionalPortInfo;
    }
    
    static {
        // Set when the class loads, so the logger exists before any constructor can reach
        // loadTableModel(Switch), which logs through it.
        PortTableModel.logger = WTLoggerFactory.getLogger(PortTableModel.class);
    }
}

/*
 * Holds the CUP settings as plain fields that callers fill and read one by one. The settings are
 * the FMS mode flag, device routing, a 32-bit mode register kept as a BitSet, code page, device
 * state, CUP ports and config files. The mode register moves between a long and the BitSet through
 * setModeReg and getModeRegLong, which mirror each other's bit order. Single mode-register bits
 * are addressed through rows of MODE_REGS. getAttributes and FIELD_LABELS expose eight boolean
 * attributes to the Doc framework by FIELD_* index.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * CUP config values
 */

public class FiconCUPDoc extends Doc implements SwitchAdminConstantsIf, ChangeLoggableIf  {

    /**
     * Positions in the getAttributes list and in FIELD_LABELS; MAX_FIELD must stay equal to the
     * highest one, since getAttributeCount returns MAX_FIELD + 1, here 8.
     */
    public static final int FIELD_FMSM = 0;
    public static final int FIELD_MODEREG_POSC = 1;
    public static final int FIELD_MODEREG_UAM = 2;
    public static final int FIELD_MODEREG_ASM = 3;
    public static final int FIELD_MODEREG_DCAM = 4;
    public static final int FIELD_MODEREG_ACP = 5;
    public static final int FIELD_MODEREG_HCP = 6;
    public static final int FIELD_DEVROUT = 7;

    public static final int MAX_FIELD = FIELD_DEVROUT;

    /**
     * Indexed by the FIELD_* constants. Each mode-register label is column 0 of a MODE_REGS row,
     * whose column 1 is the bit index that setModeRegField and getModeRegField use.
     */
    public static final String[] FIELD_LABELS = {
        "Ficon Management Server Mode",      // FIELD_FMSM ==> 0
        (String) MODE_REGS[AID_MREG_POSC][0],           // FIELD_MODEREG_POSC ==> 1
        (String) MODE_REGS[AID_MREG_UAM][0],           // FIELD_MODEREG_UAM ==> 2
        (String) MODE_REGS[AID_MREG_ASM][0],           // FIELD_MODEREG_ASM ==> 3
        (String) MODE_REGS[AID_MREG_DCAM][0],           // FIELD_MODEREG_DCAM ==> 4
        (String) MODE_REGS[AID_MREG_ACP][0],           // FIELD_MODEREG_ACP ==> 5
        (String) MODE_REGS[AID_MREG_HCP][0],           // FIELD_MODEREG_HCP ==> 6
        "Port Based Routing",               // FIELD_DEVROUT ==> 7
    };

    private boolean fmsMode = false;
    private boolean devRouting = false;
    private boolean routingChangeable = false; //if true, allows to change the deviceRouting
    private boolean isFiconSupported = false;
    /**
     * Index 0 holds the most significant bit of the 32-bit value passed to setModeReg, and index
     * 31 holds the least significant.
     */
    private BitSet modeReg = new BitSet(32);
    private String codePage = "";
    /**
     * The -1 defaults here and in the file counts stay until the matching setter runs.
     */
    private int deviceState = -1;
    private long deviceStateTime = -1;

    private int maxCupPorts = 0;
    /**
     * Null until setMaxCupPorts allocates it.
     */
    private int[] cupPort;
    private int maxFileNum = -1;
    private int totalFileNum = -1;
    private ArrayList cfgFiles = null;

    private boolean efcServer = false;

    public FiconCUPDoc()
    {
    }

    /**
     * Only 1 gives true; 0, negatives and any other value give false. The int setters for FMS
     * mode, device routing and routingChangeable follow the same rule.
     */
    public void setEFCServer(int efc) { this.efcServer = efc==1 ? true:false; }
    public boolean isEFCServer() { return this.efcServer; }
    public int getEFCServerInt() { return this.efcServer ? 1:0; }

    public void setFmsMode(boolean b)
    {
        this.fmsMode = b;
    }
    public void setFmsMode(int b) { this.fmsMode = b == 1; }
    public int getFmsModeInt() { return this.fmsMode ? 1:0; }
    public boolean getFmsMode() { return this.fmsMode; }

    public void setDeviceRouting(boolean deviceRou) { this.devRouting = deviceRou; }
    public void setDeviceRouting(int devRou) { this.devRouting = devRou==1; }
    public int getDeviceRoutingInt() { return this.devRouting ? 1:0; }
    public boolean getDeviceRouting() { return this.devRouting; }

    public void setRoutingChangeable(int routing) {this.routingChangeable = routing == 1;}
    public boolean getRoutingChangeable() {return this.routingChangeable;}

    public boolean isFiconSupported() { return this.isFiconSupported; }
    public void setFiconSupported(boolean f) { this.isFiconSupported = f; }

    /**
     * Bit x of the value, counted from the least significant end, goes to BitSet index 31 - x, and
     * bits above 31 are ignored. Example: 0x80000001 sets indices 0 and 31 and clears indices 1 to
     * 30.
     */
    public void setModeReg(long longRegisters)
    {
        for(int x=0; x<32; x++) {
            if((1L & (longRegisters >>> x)) == 1L) {
                this.modeReg.set((32-x)-1);
            } else {
                this.modeReg.clear((32-x)-1);
            }
        }
        com.obroren.web.common.Debug.print("convert ModeReg to bits ==>"+Long.toBinaryString(longRegisters));
        com.obroren.web.common.Debug.print("convert ModeReg to bits==>"+modeReg);
    }

    public BitSet getModeReg() {return this.modeReg;}
    /**
     * Walks indices 0 to 31, ORing each bit into the low end and shifting left before the next, so
     * index 0 ends at bit 31. Example: only index 31 set gives 1, and only index 0 set gives
     * 0x80000000. The result is never negative and never above 2^32 - 1.
     */
    public long getModeRegLong()
    {
        long regs = 0;
        for(int x=0; x<32; x++) {
            if(modeReg.get(x)) {
                regs |= 1L;
            }
            // No shift after the last index; one more shift would move every bit one place too
            // high.
            if(x<31) { regs = regs << 1; }
        }
        com.obroren.web.common.Debug.print("convert ModeReg to long ==>"+Long.toBinaryString(regs));
        com.obroren.web.common.Debug.print("convert ModeReg to long ==>"+modeReg);
        return regs;
    }
    /**
     * field is an AID_MREG_* row number of MODE_REGS, not a FIELD_* index. Values outside 0 to
     * MAX_AID_MREG throw IllegalArgumentException.
     */
    public void setModeRegField(int field, boolean value)
    {
        if(field>=0 && field<=MAX_AID_MREG) {
            int flag = ((Integer)FiconCUPDoc.MODE_REGS[field][1]).intValue();
            if(value) {
                this.modeReg.set(flag);
            } else {
                this.modeReg.clear(flag);
            }
        } else {
            throw new IllegalArgumentException("Invalid mode register field");
        }
    }

    public boolean getModeRegField(int field)
    {
        if(field>=0 && field<=MAX_AID_MREG) {
            int flag = ((Integer)FiconCUPDoc.MODE_REGS[field][1]).intValue();
            return this.modeReg.get(flag);
        } else {
            throw new IllegalArgumentException("Invalid mode register field");
        }
    }

    public void setCodePage(String page) { this.codePage = page; }
    public String getCodePage() { return this.codePage; }

    public void setDeviceState(int state) { this.deviceState = state; }
    public int getDeviceState() { return this.deviceState; }

    public void setDeviceStateTime(long timeStamp) { this.deviceStateTime = timeStamp; }
    public long getDeviceStateTime() { return this.deviceStateTime; }

    /**
     * i must be within 0 to getMaxCupPorts() - 1. Before setMaxCupPorts runs, both accessors throw
     * NullPointerException.
     */
    public int getCupPort(int i) { return this.cupPort[i]; }
    public void setCupPort(int port,int i) { this.cupPort[i] = port; }

    public void setMaxFileNum(int file) { this.maxFileNum = file; }
    public int getMaxFileNum() { return this.maxFileNum; }

    public void setTotalFileNum(int file) { this.totalFileNum = file; }
    public int getTotalFileNum() { return this.totalFileNum; }

    public void setCfgFiles(ArrayList files) { this.cfgFiles = files; }
    public ArrayList getCfgFiles() { return this.cfgFiles; }

    public int getAttributeCount() { return MAX_FIELD + 1; }

    /**
     * ArrayList.add(index, value) needs index <= size, so the entries must go in ascending FIELD_*
     * order from 0. Adding them in another order throws IndexOutOfBoundsException.
     */
    public ArrayList getAttributes() {
        ArrayList atts = new ArrayList();
        atts.add(FIELD_FMSM, new Boolean(getFmsMode()));
        atts.add(FIELD_MODEREG_POSC, new Boolean(getModeRegField(AID_MREG_POSC)));
        atts.add(FIELD_MODEREG_UAM, new Boolean(getModeRegField(AID_MREG_UAM)));
        atts.add(FIELD_MODEREG_ASM, new Boolean(getModeRegField(AID_MREG_ASM)));
        atts.add(FIELD_MODEREG_DCAM, new Boolean(getModeRegField(AID_MREG_DCAM)));
        atts.add(FIELD_MODEREG_ACP, new Boolean(getModeRegField(AID_MREG_ACP)));
        atts.add(FIELD_MODEREG_HCP, new Boolean(getModeRegField(AID_MREG_HCP)));
        atts.add(FIELD_DEVROUT, new Boolean(getDeviceRouting()));
        return atts;
    }

    public void setAttributes(ArrayList atts) {
    }

    /**
     * A field outside 0 to MAX_FIELD throws ArrayIndexOutOfBoundsException.
     */
    public String getAttributeLabel(int field) {
        return FIELD_LABELS[field];
    }

    public void validate() throws DataConflictException {
    }

    public int getMaxCupPorts()
    {
        return this.maxCupPorts;
    }

    /**
     * Each call allocates a new zero-filled array, so ports set earlier are lost; a negative max
     * throws NegativeArraySizeException.
     */
    public void setMaxCupPorts(int max)
    {
        this.maxCupPorts = max;
        this.cupPort = new int[this.maxCupPorts];
    }

}    /* end of class FiconCUPDoc */

/*
 * A read-only table model that shows one FCIP circuit as 25 rows in a single column. Each byte
 * constant is a row index. The constructor fills the data array once by calling getValueOfTunnel
 * for every row, so later changes to the circuit are not picked up. getValueAt only reads that
 * stored array, and getColumnName labels the column with the number given to the constructor.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ip.fcip.FCIPCircuit;

import javax.swing.table.AbstractTableModel;

/**
 * This class displays the required columns/rows in BSortedTable for a
 * particular column/row value.
 * 
 */
class CircuitTableModel extends AbstractTableModel {

    /**
     * Row indices run from 0 to 24 and are matched by the switch in getValueOfTunnel, so the order
     * of these constants is the order the rows appear in.
     */
    public static final byte CircuitNumber = 0;

    public static final byte TunnelID = 1;

    public static final byte AdministrativeStatus = 2;

    public static final byte OpeartionalStatus = 3;

    public static final byte GigePort = 4;

    public static final byte SourceIPAddress = 5;

    public static final byte GateWay = 6;

    public static final byte VLANID = 7;

    public static final byte MTUSize = 8;

    public static final byte CompressionRatio = 9;

    public static final byte DataL2COSValue = 10;

    public static final byte DSCPData = 11;

    public static final byte IKEPolicyNumber = 12;

    public static final byte IPsecPolicyEnabled = 13;

    public static final byte KeepAliveTimeout = 14;

    public static final byte MaxCommRate = 15;

    public static final byte MinCommRate = 16;

    public static final byte MaxRetransRate = 17;

    public static final byte MinRetransRate = 18;

    public static final byte Metric = 19;

    public static final byte PreSharedkey = 20;

    public static final byte QOSMapping = 21;

    public static final byte SelectiveAck = 22;

    public static final byte TapeAccelerationEnabled = 23;

    /**
     * TurboWriteEnable is the last row, index 24, which is why rowCount is 25.
     */
    public static final byte TurboWriteEnable = 24;

    // The circuit whose values fill the rows
    private FCIPCircuit circuit = null;

    /**
     * rowCount sets both the size of data and the number of rows reported to the table, so adding
     * a row constant also means raising it.
     */
    private int rowCount = 25;

    private int circuitCount = 0;

    /**
     * Each row keeps its value at index 0, and getColumnCount reports one column, so getValueAt
     * only reads index 0.
     */
    private Object[][] data = new Object[rowCount][2];

    // Create the table column header.
    private String column[] = { "Circuit" };

    /**
     * i only feeds the header text; for example, i = 2 gives "Circuit 2". The rows are built
     * before circuitCount is set, which is fine because building them does not read it.
     */
    public CircuitTableModel(FCIPCircuit circuit, int i) {
        this.circuit = circuit;
        CircuitData(this.circuit);
        circuitCount = i;
    }

    public int getColumnCount() {
        return column.length;
    }

    public int getRowCount() {
        return rowCount;
    }

    public String getColumnName(int col) {
        return column[col] + " " + circuitCount;
    }

    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    /**
     * Called once from the constructor; the inner loop covers column 0 only.
     */
    private void CircuitData(FCIPCircuit circuit) {
        for (int i = 0; i < rowCount; i++)
            for (int j = 0; j < 1; j++) {
                data[i][j] = getValueOfTunnel(i);
            }
    }

    /**
     * The parameter is a row index that shadows the rowCount field; for example, 7 reaches the
     * VLANID case.
     */
    public Object getValueOfTunnel(int rowCount) {
        Object data = "";
        switch (rowCount) {
        case CircuitNumber:
            data = circuit.getCircuitNumber();
            break;

        case TunnelID:
            data = circuit.getVEPortNumber();
            break;

        case AdministrativeStatus:
            data = (circuit.isEnabled() ? "Enabled" : "Disabled");
            break;

        case OpeartionalStatus:
            data = circuit.getCircuitStatus();
            break;

        case GigePort:
            // The GigE port comes from the circuit's tunnel, not from looking up the circuit's
            // local address.
            data = circuit.getFCIPTunnel().getGigEPort().getPortNumber();
            break;

        case SourceIPAddress:
            data = circuit.getLocalIpAddress();
            break;

        case GateWay:
            data = circuit.getRemoteIpAddress();
            break;

        case VLANID:
            // A VLAN id of 0 stands for no VLAN, so text is shown instead of 0; the DataL2COSValue
            // row uses the same test.
            if (circuit.getVlanId() == 0)
                data = "Not Configured";
            else
                data = circuit.getVlanId();
            break;

        case MTUSize:
            // The MTU is read from the IP interface held by the circuit's tunnel.
            data = circuit.getFCIPTunnel().getM_ipInterface().getMtuSize();
            break;

        case CompressionRatio:
            // Despite the row name, this row shows whether compression is enabled, as a boolean.
            data = circuit.getFCIPTunnel()
                    .isCompressionEnabled();
            break;

        case DataL2COSValue:
            if (circuit.getVlanId() == 0)
                data = "VLAN Not Configured";
            else
                data = circuit.getControlL2Cos();
            break;

        case DSCPData:
            data = circuit.getDSCPData();
            break;

        case IKEPolicyNumber:
            data = circuit.getFCIPTunnel().getIKEPolicy();
            break;

        case IPsecPolicyEnabled:
            data = circuit.getFCIPTunnel().getIPSecPolicyEnabled();
            break;

        case KeepAliveTimeout:
            data = circuit.getKeepAliveTimeout();
            break;

        case MaxCommRate:
            data = circuit.getMaxCommunRate();
            break;

        case MinCommRate:
            data = circuit.getMinCommunRate();
            break;

        case MaxRetransRate:
            data = circuit.getMaxRetransmitTime();
            break;

        case MinRetransRate:
            data = circuit.getMinRetransmitTime();
            break;

        case Metric:
            data = circuit.getMetric();
            break;

        case PreSharedkey:
            data = circuit.getFCIPTunnel().getPresharedKey();
            break;

        case SelectiveAck:
            data = circuit.isSelectiveAckEnabled();
            break;

        case QOSMapping:
            // The QOS mapping row always shows the fixed text "N/A".
            data = "N/A";
            break;

        case TapeAccelerationEnabled:
            data = circuit.getFCIPTunnel().isTapePipeliningEnabled();
            break;

        case TurboWriteEnable:
            data = circuit.getFCIPTunnel().isFastWriteEnabled();
            break;
        // Only indices outside 0 to 24 get null, and CircuitData never asks for those.
        default:
            data = null;
        }
        return data;

    }

}

/*
 * Shared constant table for the performance monitor. Classes that implement this interface, such
 * as PerfDoc and PerfGraphData, read these constants without qualification. The ID_ numbers are
 * positions in the per-report arrays: REPORT_TITLE, QUERY_STRING, POLLING_PROPERTY_NAMES and
 * DEFAULT_POLLING_RATES each hold 21 entries for ids 0 through ID_MAX, while GETREF_QUERY and
 * DELREF_QUERY hold 19 for ids 0 through 18. The PERFINDEX_ values index per-port counter arrays,
 * and the _IDX values index the columns of a 14-column row.
 */
package com.obroren.web.newperf;

import java.awt.Color;

public interface PerfConstants {
    public static final String BEGINDELIM = "--BEGIN";
    public static final String ENDDELIM = "--END";
    public static final String ERRORMSG = "ErrorMessage";
    public static final String ERRORCODE = "ErrorCode";
    /**
     * SUCCESS is a String, so compare codes against it with equals, not ==.
     */
    public static final String SUCCESS="0";
    /**
     * Report ids, used as array positions in REPORT_TITLE and the other per-report arrays below;
     * they run from 0 to 20 without gaps, though the last two are declared after ID_MAX.
     */
    public static final int ID_PORT_THROUGHPUT = 0;
    public static final int ID_SWITCH_AGGREGATE_THROUGHPUT= 1;
    public static final int ID_SWITCH_THROUGHPUT_UTILIZATION = 2;
    public static final int ID_SID_DID = 3;
    public static final int ID_PORT_ERROR = 4;
    public static final int ID_SWITCH_PERCENT_UTILIZATION= 5;
    public static final int ID_SCSI_RW_LUN = 6;
    public static final int ID_SCSI_IP = 7;
    public static final int ID_PORT_ERROR_SNAPSHOT = 8;
    public static final int ID_ALPA_ERROR = 9;
    public static final int ID_SCSI_R_LUN = 10;
    public static final int ID_SCSI_W_LUN = 11;
    public static final int ID_SCSI_RW_PORT = 12;
    public static final int ID_SCSI_R_PORT = 13;
    public static final int ID_SCSI_W_PORT = 14;
    public static final int ID_BLADE_AGGREGATE_THROUGHPUT = 15;
    public static final int ID_PERFCONFIG = 16;
    public static final int ID_PERFRESOURCE = 17;
    public static final int ID_SWITCHDATA = 18;
    /**
     * Highest valid report id; PerfGraphData.toString returns an empty string for any id above it
     * or below zero, and arrays sized ID_MAX + 1 = 21 cover every id.
     */
    public static final int ID_MAX = 20;
    public static final int ID_GIGE_PORT_THROUGHPUT = 19;
    public static final int ID_GIGE_PORT_ERROR = 20;
    
    public static final int LOGICAL_PORT_COUNT = 16;

    public static final int DEFAULT_REF_RATE = 30;
    public static final int MINIMUM_REF_RATE = 5;
    /**
     * One default polling value per report id, 21 entries of 30, parallel to
     * POLLING_PROPERTY_NAMES so that index n pairs with the property for id n.
     */
    public static final int[] DEFAULT_POLLING_RATES = {30,30,30,30,30,30,30,30,30,30,30,30,
                                                       30,30,30,30,30,30,30,30,30};
    /**
     * Property keys for each report's polling interval, indexed by report id; ids 16, 17 and 18
     * reuse the port throughput key, so looking up any of ids 0, 16, 17 or 18 gives the same key.
     */
    public static final String[] POLLING_PROPERTY_NAMES = {"PerfMonitor.PortThroughputGraph.PollingInterval",
                                                "PerfMonitor.SwitchAggregateThroughputGraph.PollingInterval",
                                                "PerfMonitor.SwitchThroughputUtilizationGraph.PollingInterval",
                                                "PerfMonitor.SidDidGraph.PollingInterval",
                                                "PerfMonitor.PortErrorGraph.PollingInterval",
                                                "PerfMonitor.SwitchPercentUtilizationGraph.PollingInterval",
                                                "PerfMonitor.ScsiRWLunGraph.PollingInterval",
                                                "PerfMonitor.ScsiIpGraph.PollingInterval",
                                                "PerfMonitor.PortErrorSnapShotGraph.PollingInterval",
                                                "PerfMonitor.AlpaErrorGraph.PollingInterval",
                                                "PerfMonitor.ScsiRLunGraph.PollingInterval",
                                                "PerfMonitor.ScsiWLunGraph.PollingInterval",
                                                "PerfMonitor.ScsiRWPortGraph.PollingInterval",
                                                "PerfMonitor.ScsiRPortGraph.PollingInterval",
                                                "PerfMonitor.ScsiWPortGraph.PollingInterval",
                                                "PerfMonitor.BladeAggregateThroughputGraph.PollingInterval",
                                                "PerfMonitor.PortThroughputGraph.PollingInterval",
                                                "PerfMonitor.PortThroughputGraph.PollingInterval",
                                                "PerfMonitor.PortThroughputGraph.PollingInterval",
                                                "PerfMonitor.GigePortThroughputGraph.PollingInterval",
                                                "PerfMonitor.GigePortErrorGraph.PollingInterval"};
    /**
     * Display titles indexed by report id, read as REPORT_TITLE[m_id] by
     * PerfGraphData.getGraphTitle and toString; id 18 has an empty title, and ids 19 and 20 repeat
     * the titles of ids 0 and 4.
     */
    public static final String[] REPORT_TITLE = {"Port Throughput","Switch Aggregate Throughput","Switch Throughput Utilization","SID/DID Performance",
                                "Port Error","Switch Percent Utilization","SCSI Read/Write on a Lun per port","SCSI vs. IP Traffic","Port Snapshot Error",
                                "ALPA Error","SCSI Read on a Lun per port","SCSI Write on a Lun per port","SCSI Read/Write per port","SCSI Read per port",
                                "SCSI Write per port","Blade Aggregate Throughput","Performance Configuration","Resource Usage","",
                                "Port Throughput","Port Error"};
    /**
     * Request strings indexed by report id, in comma-separated key=value form, such as
     * cmd=FLT_GETDATA,flt=SCSI_RD for id 10; ids 16 to 18 have empty strings.
     */
    public static final String[] QUERY_STRING = {"cmd=EE_GETDATA","cmd=EE_GETDATA","cmd=EE_GETDATA","cmd=EE_GETDATA","cmd=EE_GETDATA","cmd=EE_GETDATA",
                                "cmd=FLT_GETDATA,flt=SCSI_RW","cmd=FLT_GETDATA,flt=SCSI_IP","cmd=EE_GETDATA","cmd=ALPA_GETDATA","cmd=FLT_GETDATA,flt=SCSI_RD",
                                "cmd=FLT_GETDATA,flt=SCSI_WR","cmd=FLT_GETDATA,flt=SCSI_RW","cmd=FLT_GETDATA,flt=SCSI_RD","cmd=FLT_GETDATA,flt=SCSI_WR",
                                "cmd=EE_GETDATA","","","","cmd=EE_GETDATA","cmd=EE_GETDATA"};
    /**
     * Reference-fetch commands indexed by report id; only ids 3, 6, 7 and 10 to 14 have one, and
     * with 19 entries an index of 19 or 20 is out of bounds.
     */
    public static final String[] GETREF_QUERY = {"","","","cmd=EE_GETREF","","","cmd=FLT_GETREF,flt=SCSI_RW",
                                "cmd=FLT_GETREF,flt=SCSI_IP","","","cmd=FLT_GETREF,flt=SCSI_RD","cmd=FLT_GETREF,flt=SCSI_WR",
                                "cmd=FLT_GETREF,flt=SCSI_RW","cmd=FLT_GETREF,flt=SCSI_RD","cmd=FLT_GETREF,flt=SCSI_WR",
                                "","","",""};
    /**
     * Reference-delete commands with the same 19-entry layout as GETREF_QUERY and non-empty
     * entries at the same ids.
     */
    public static final String[] DELREF_QUERY = {"","","","cmd=EE_DELREF","","","cmd=FLT_DELREF,flt=SCSI_WR",
                                "cmd=FLT_DELREF,flt=SCSI_IP","","","cmd=FLT_DELREF,flt=SCSI_R","cmd=FLT_DELREF,flt=SCSI_W",
                                "cmd=FLT_DELREF,flt=SCSI_WR","cmd=FLT_DELREF,flt=SCSI_R","cmd=FLT_DELREF,flt=SCSI_W",
                                "","","",""};
    /**
     * Positions of raw per-port counters; PerfDoc.computePerfData fills an array of PERFINDEX_MAX
     * + 1 = 5 rates, one per index, and multiplies the Tx and Rx rates by 4 unless the port is a
     * GigEPort.
     */
    public static final int PERFINDEX_TX = 0;
    public static final int PERFINDEX_RX = 1;
    public static final int PERFINDEX_CRC = 2;
    public static final int PERFINDEX_SCSI = 3;
    public static final int PERFINDEX_IP = 4;
    public static final int PERFINDEX_MAX = 4;
    /**
     * Derived values continue past PERFINDEX_MAX, so an array that also holds them needs
     * PERFINDEX_DERIVED_MAX + 1 = 7 slots.
     */
    public static final int PERFINDEX_DERIVED_THRUPUT = 5;
    public static final int PERFINDEX_DERIVED_THRUPUTPERCENT = 6;
    public static final int PERFINDEX_DERIVED_MAX = 6;
    public final static int REFRATE_LINEGRAPH = 30;
    public final static int REFRATE_SNAPSHOT = 30;
    public static final int HARDWARE_LOOM = 1;
    public static final int HARDWARE_BLOOM = 2;

    /**
     * Labels for decade ticks on a log axis: after the leading 0, entry n stands for 10 to the
     * power n, from 10 at entry 1 up to 1000G at entry 12.
     */
    public static final String[] LOG_SCALE = {"0","10","100","1K","10K","100K","1M","10M","100M","1G","10G","100G","1000G"};
    /**
     * Equals log10(e), so Math.log(x) * LOG10 gives the base-10 logarithm of x; for x = 1000,
     * 6.9078 * 0.4343 is about 3.
     */
    public static final double LOG10= 0.4342944819;

    /**
     * Column positions within a row of port and device fields; MAX_COLS is the column count, one
     * past PORT_NAME_IDX.
     */
    public static final int DOMAIN_NUM_IDX = 0;
    public static final int PORT_NUM_IDX = 1;
    public static final int PORT_ID_IDX = 2;
    public static final int PORT_TYPE_IDX = 3;
    public static final int PORT_WWN_IDX = 4;
    public static final int NODE_WWN_IDX = 5;
    public static final int INQ_NAME_IDX = 6;
    public static final int FC4_TYPE_IDX = 7;
    public static final int COS_IDX = 8;
    public static final int FXP_NAME_IDX = 9;
    public static final int IP_PORT_IDX = 10;
    public static final int HARD_ADDR_IDX = 11;
    public static final int ZONEAFFIL_IDX = 12;
    public static final int PORT_NAME_IDX = 13;
    public static final int MAX_COLS = 14;
    public static final int COPY_FLAG = 1;
    public static final int SAVE_FLAG = 2;
    public static final int MAX_CANVAS_LIMIT = 20;
    public static final int MAX_NUMBER_OF_PANELS = 8;
    public static final String MAXCANVAS_PROPERTY_NAME = "PerfMonitor.General.MaxCanvasLimit";
    public static final String MAXPANEL_PROPERTY_NAME = "PerfMonitor.General.MaxGraphPanelLimit";

    /**
     * Written in the slot/port form that PerfGraphData.getPortListStr produces.
     */
    public static final String ALL_PORTS = "0/9999";
    public static final Color BEIGE = new Color(255, 255, 204);
    public static final Color PURPLE = new Color(186, 40, 160);
    public static final Color DARKBLUE = new Color(19, 9, 223);
    public static final Color LETTUCEGREEN  = new Color(25, 229, 3);
    public static final Color RED = new Color(253, 43, 21);
    public static final Color DARKGREEN = new Color(64,128,128);
    public static final Color NAVYBLUE = new Color(10,36,106);

    /**
     * Decimal multipliers (powers of ten, not of two), matching the K, M and G steps of LOG_SCALE.
     */
    public static final double ONE_G = 1E9;
    public static final double ONE_M = 1E6;
    public static final double ONE_K = 1E3;
    
    public static final String U_PORT="U-Port";
    public static final String FL_PORT="L-Port";
    public static final String F_PORT="F-Port";
    public static final String N_PORT="N-Port";
    public static final String E_PORT="E-Port";
    public static final String EX_PORT="EX-Port";
    public static final String SHOWTX="Show Tx";
    public static final String SHOWRX="Show Rx";
    public static final String SHOWTXRX="Show Tx/Rx";
    public static final String SHOWCRC="Show CRC";
    public static final String PRINT="Print";
    public static final String CONFIGUREPORTS="Select Ports";
    /**
     * Slot number 0; PerfGraphData starts m_slot at this value, and its toString adds a Slot= part
     * only when the slot is above 0.
     */
    public static final int FAKE_SLOT=0;

    public static final String NODE_INQNAME = "node.inqname";
    public static final String DEVICEPORT_PORTID = "deviceport.portid";
    public static final String NODE_PHYSICALVSVIRTUAL = "node.physicalVsVirtual";
    public static final String DEVICEPORT_PORTNUM = "deviceport.portnum";
    public static final String DEVICEPORT_DOMAIN = "deviceport.domain";
    public static final String PHYSICAL="Physical";
    
}// public interface PerfConstants

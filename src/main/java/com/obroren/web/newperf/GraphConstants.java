/*
 * Holds the fixed lookup tables behind the performance charts. Each integer graph ID from 0 to 10
 * maps to a display title and to a five-entry array of y-axis tick labels, and five string keys
 * map to named tick-label scales. The static initializer fills the tables once, and the static
 * getters read them. The ID getters return the same integers that callers pass to getGraphName and
 * getYAxisScale. Any ID or key not put in the initializer gives null.
 */
package com.obroren.web.newperf;

import java.util.HashMap;

public class GraphConstants {

    private static int THROUGHPUT = 0;

    private static int EFF_THROUGHPUT = 1;

    private static int COMP_RATION = 2;

    private static int LATENCY_ROUNDTRIP = 3;

    private static int LATENCY_ROUNDTRIP_VARIANCE = 4;

    private static int TCP_DUPACK = 5;

    private static int TCP_OOS = 6;

    private static int TCP_SLOW_START = 7;

    private static int TCP_FAST_RETRANSMIT = 8;

    private static int TCP_Tx = 9;

    private static int TCP_Rx = 10;

    private static HashMap<Integer, String> graphNames = new HashMap<Integer, String>();

    /**
     * Values are typed Object and cast back to String[] by getYAxisScale, so only String arrays
     * may be put here.
     */
    private static HashMap<Integer, Object> yAxisScalePoints = new HashMap<Integer, Object>();

    private static HashMap<String, Object> yScale = new HashMap<String, Object>();

    private static String[] througputScalePoints = { "2", "4", "6", "8", "10" };

    private static String[] eff_througputScalePoints = { "2", "4", "6", "8",
            "10" };

    private static String[] errorScalePoint = { "2", "4", "6", "8", "10" };

    private static String[] roundTripScalePoints = { "20", "40", "60", "80",
            "100" };

    private static String[] unitScale = { "2", "4", "6", "8", "10" };

    private static String[] tensScale = { "20", "40", "60", "80", "100" };

    private static String[] fiveHundredsScale = { "100", "200", "300", "400",
            "500" };

    private static String[] HundredsScale = { "200", "400", "600", "800",
            "1000" };

    private static String[] thousandsScale = { "2000", "4000", "6000", "8000",
            "10000" };

    static {
        graphNames.put(THROUGHPUT, "Throughput(MB/sec)");
        graphNames.put(EFF_THROUGHPUT, "Effective Throughput(MB/sec)");
        graphNames.put(COMP_RATION, "Compression Ratio");
        graphNames.put(LATENCY_ROUNDTRIP, "Sender RoundTrip(msec)");
        graphNames.put(LATENCY_ROUNDTRIP_VARIANCE,
                "Sender RoundTripVariance(msec)");
        graphNames.put(TCP_DUPACK, "TCP DupAck");
        graphNames.put(TCP_OOS, "TCP OOOS");
        graphNames.put(TCP_SLOW_START, "TCP Slow Start");
        graphNames.put(TCP_FAST_RETRANSMIT, "TCP Fast Retransmitt");
        graphNames.put(TCP_Tx, "TCP Transmited Data(MB/sec)");
        graphNames.put(TCP_Rx, "TCP Received Data(MB/sec)");

        // Several IDs share one array instance. Throughput, TCP Tx and TCP Rx all map to
        // througputScalePoints, the two round-trip IDs map to roundTripScalePoints, and the four
        // TCP error IDs map to errorScalePoint. Changing an element of an array returned by
        // getYAxisScale therefore changes it for every ID that shares it.
        yAxisScalePoints.put(THROUGHPUT, througputScalePoints);
        yAxisScalePoints.put(EFF_THROUGHPUT, eff_througputScalePoints);
        // Compression ratio gets its own array instead of a shared one, although its labels equal
        // the unit scale.
        yAxisScalePoints.put(COMP_RATION, new String[] { "2", "4", "6", "8",
                "10" });
        yAxisScalePoints.put(LATENCY_ROUNDTRIP, roundTripScalePoints);
        yAxisScalePoints.put(LATENCY_ROUNDTRIP_VARIANCE, roundTripScalePoints);
        yAxisScalePoints.put(TCP_DUPACK, errorScalePoint);
        yAxisScalePoints.put(TCP_OOS, errorScalePoint);
        yAxisScalePoints.put(TCP_SLOW_START, errorScalePoint);
        yAxisScalePoints.put(TCP_FAST_RETRANSMIT, errorScalePoint);
        yAxisScalePoints.put(TCP_Tx, througputScalePoints);
        yAxisScalePoints.put(TCP_Rx, througputScalePoints);

        // Go by the arrays as written: "fivehundred" gives 100 to 500 and "hundred" gives 200 to
        // 1000, each in five equal steps.
        yScale.put("unit", unitScale);
        yScale.put("ten", tensScale);
        yScale.put("fivehundred", fiveHundredsScale);
        yScale.put("hundred", HundredsScale);
        yScale.put("thousand", thousandsScale);
    }

    /**
     * Returns the stored array itself, or null for any key other than the five put above.
     */
    public static String[] getGraphScale(String key) {
        return (String[]) yScale.get(key);
    }

    public static String getGraphName(Integer graphID) {
        return graphNames.get(graphID);
    }

    /**
     * Returns the stored tick labels for a graph ID; for example, ID 3 gives 20, 40, 60, 80, 100.
     * An ID outside 0 to 10, or null, gives null.
     */
    public static String[] getYAxisScale(Integer graphID) {
        return (String[]) yAxisScalePoints.get(graphID);
    }

    /**
     * Each ID getter autoboxes the private int, so the result can be passed straight to the
     * Integer-keyed lookups.
     */
    public static Integer getThroughPutId() {
        return THROUGHPUT;
    }

    public static Integer getEffectiveThroughPutId() {
        return EFF_THROUGHPUT;
    }

    public static Integer getCompressionRatioId() {
        return COMP_RATION;
    }

    public static Integer getLatencyRoundTripId() {
        return LATENCY_ROUNDTRIP;
    }

    public static Integer getLatencyRoundTripVarianceId() {
        return LATENCY_ROUNDTRIP_VARIANCE;
    }

    public static Integer getTCPDuplicatedAckId() {
        return TCP_DUPACK;
    }

    public static Integer getTCPOOSId() {
        return TCP_OOS;
    }

    public static Integer getTCPSlowStartsId() {
        return TCP_SLOW_START;
    }

    public static Integer getTCPFastRetransmitsId() {
        return TCP_FAST_RETRANSMIT;
    }

    public static Integer getTCPTxId() {
        return TCP_Tx;
    }

    public static Integer getTCPRxId() {
        return TCP_Rx;
    }

}

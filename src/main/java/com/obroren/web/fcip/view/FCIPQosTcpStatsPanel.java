/*
 * Shows QoS and TCP statistics for one FCIP port as rows in a property model, using one of two row
 * layouts chosen in init. When neither isSpike nor isStriker holds, the layout is a fixed set of
 * QoS, TCP control, TCP data and runtime rows. setValuesFromModel then fills them from one
 * FCIPQOSStats fetch and two FCIPTCPStats fetches. Otherwise the layout has up to four QoS row
 * groups fed from an XFCIPQOSStats list, plus one TCP row group per circuit and priority built
 * from an XFCIPTCPStats list when each entry first appears. Each refresh stamps the switch time
 * into the "Last updated at" row and fires the model once; if the first refresh finds nothing, a
 * "No tunnel stats data" label replaces the property panel for good.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPQOSStats;
import com.obroren.dm.ip.fcip.FCIPQOSStatsImpl;
import com.obroren.dm.ip.fcip.FCIPTCPStats;
import com.obroren.dm.ip.fcip.FCIPTCPStatsImpl;
import com.obroren.dm.ip.fcip.XFCIPQOSStats;
import com.obroren.dm.ip.fcip.XFCIPTCPStats;
import com.obroren.pm.switchview2.SwitchEvent;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FCIPQosTcpStatsPanel extends JPanel implements ModelChangeListener {
    /**
     * Time text written into the "Last updated at" row. It is seeded from the handler at
     * construction. Each setValuesFromModel call replaces it with the latest switch time, or with
     * an empty string when the handler instance is null, and switchTimeInfoChanged also replaces
     * it.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
    /**
     * Holds every row of this panel. Built in init and handed to the BPropertyPanel there;
     * setValuesFromModel and updateSwitchTimeDisplay write values into it and call
     * fireModelChanged once per update.
     */
    private DefaultPropertyModel propertyModel;

    /**
     * Static, so the value is shared by every instance of this panel. Only init assigns it, from
     * the switch returned by AdvSwitchFactory. Together with isStriker it decides which row layout
     * init builds and which fetch path setValuesFromModel takes.
     */
    private static boolean isSpike = false;
    /**
     * Also static and shared across instances. It is true when the port's slot has blade id 75 and
     * false otherwise, and is set both in init and at the start of every setValuesFromModel call.
     * The fetch path therefore follows the current blade id, while the row layout stays the one
     * init chose.
     */
    private static boolean isStriker = false;


    /**
     * Every row starts with the text "No Data" and keeps it until a fetch or a setter writes a
     * value, so a row whose source was null on each refresh still reads "No Data". init adds
     * polledAtProp and SlotNumberProp in both layouts, GigENumberProp and TunnelIndexProp only
     * when neither isSpike nor isStriker holds, and VENumberProp only when one of them does.
     */
    private Property polledAtProp = new Property("Last updated at", "No Data");
    private Property SlotNumberProp = new Property("Slot", "No Data");
    private Property GigENumberProp = new Property("GigE", "No Data");
    private Property VENumberProp = new Property("VE Port Number", "No Data");
    private Property TunnelIndexProp = new Property("TunnelIndex", "No Data");
    private Property CircuitIndexProp = new Property("CircuitIndex", "No Data");

    /**
     * QoS rows of the first group, sharing the fourth constructor argument "FCIP QOS Stats" as
     * group. The FCIPQOSStats layout uses bytesProp, bytesBpsAvgProp, bytesBpsLifeProp and the
     * three compressed rows. The XFCIP layout uses bytesProp, bytesBpsAvgProp, InPacketsProp,
     * outBytesqosProp, OutBytesBpsAvgProp and OutPackets, which take the first non-null list
     * entry.
     */
    private Property bytesProp = new Property("Bytes", "No Data", "Bytes", "FCIP QOS Stats");
    private Property bytesBpsAvgProp = new Property("Bytes Bps Avg", "No Data", "Bytes Bps Avg", "FCIP QOS Stats");
    private Property bytesBpsLifeProp = new Property("Bytes Bps Life Avg", "No Data", "Bytes Bps Life Avg", "FCIP QOS Stats");
    private Property compressedBytesProp = new Property("Compressed Bytes", "No Data", "Compressed Bytes", "FCIP QOS Stats");
    private Property compressedBytesBpsAvgProp = new Property("Compressed Bytes Bps Avg", "No Data", "Compressed Bytes Bps Avg", "FCIP QOS Stats");
    private Property compressedBytesBpsLifeAvgProp = new Property("Compressed Bytes Bps Life Avg", "No Data", "Compressed Bytes Bps Life Avg", "FCIP QOS Stats");

    private Property InPacketsProp = new Property("In Packets", "No Data", "In Packets", "FCIP QOS Stats");
    private Property outBytesqosProp = new Property("Out Bytes", "No Data", "OutBytes", "FCIP QOS Stats");
    private Property OutBytesBpsAvgProp = new Property("Out Bytes Bps Avg", "No Data", "Out Bytes Bps Avg", "FCIP QOS Stats");
    private Property OutPackets = new Property("Out Packets", "No Data", "Out Packets", "FCIP QOS Stats");


    /**
     * Rows for the second, third and fourth QoS entries of the XFCIP list, in groups "FCIP QOS1
     * Stats" to "FCIP QOS3 Stats". init adds them only when isSpike or isStriker holds, and
     * setValuesFromModel fills them from switch cases 1, 2 and 3.
     */
    private Property bytesProp1 = new Property("Bytes", "No Data", "Bytes", "FCIP QOS1 Stats");
    private Property bytesBpsAvgProp1 = new Property("Bytes Bps Avg", "No Data", "Bytes Bps Avg", "FCIP QOS1 Stats");

    private Property InPacketsProp1 = new Property("In Packets", "No Data", "In Packets", "FCIP QOS1 Stats");
    private Property outBytesProp1 = new Property("Out Bytes", "No Data", "OutBytes", "FCIP QOS1 Stats");
    private Property OutBytesBpsAvgProp1 = new Property("Out Bytes Bps Avg", "No Data", "Out Bytes Bps Avg", "FCIP QOS1 Stats");
    private Property OutPackets1 = new Property("Out Packets", "No Data", "Out Packets", "FCIP QOS1 Stats");

    private Property bytesProp2 = new Property("Bytes", "No Data", "Bytes", "FCIP QOS2 Stats");
    private Property bytesBpsAvgProp2 = new Property("Bytes Bps Avg", "No Data", "Bytes Bps Avg", "FCIP QOS2 Stats");
    private Property InPacketsProp2 = new Property("In Packets", "No Data", "Bytes Bps Life Avg", "FCIP QOS2 Stats");
    private Property outBytesProp2 = new Property("Out Bytes", "No Data", "Compressed Bytes", "FCIP QOS2 Stats");
    private Property OutBytesBpsAvgProp2 = new Property("Out Bytes Bps Avg", "No Data", "Compressed Bytes Bps Avg", "FCIP QOS2 Stats");
    private Property OutPackets2 = new Property("Out Packets", "No Data", "Compressed Bytes Bps Life Avg", "FCIP QOS2 Stats");

    private Property bytesProp3 = new Property("Bytes", "No Data", "Bytes", "FCIP QOS3 Stats");
    private Property bytesBpsAvgProp3 = new Property("Bytes Bps Avg", "No Data", "Bytes Bps Avg", "FCIP QOS3 Stats");
    private Property InPacketsProp3 = new Property("In Packets", "No Data", "Bytes Bps Life Avg", "FCIP QOS3 Stats");
    private Property outBytesProp3 = new Property("Out Bytes", "No Data", "Compressed Bytes", "FCIP QOS3 Stats");
    private Property OutBytesBpsAvgProp3 = new Property("Out Bytes Bps Avg", "No Data", "Compressed Bytes Bps Avg", "FCIP QOS3 Stats");
    private Property OutPackets3 = new Property("Out Packets", "No Data", "Compressed Bytes Bps Life Avg", "FCIP QOS3 Stats");


    /** TCP Statistics Properties **/
    //  Control Stat Properties
    private Property statsTypeProp = new Property("Stat Type", "No Data", "Stat Type", "FCIP TCP Control Stats");
    
    /**
     * TCP control counter rows in group "FCIP TCP Control Stats", filled from the FCIPTCPStats
     * fetched with "control". They are in the model only in the layout where neither isSpike nor
     * isStriker holds.
     */
    private Property outPacketsProp = new Property("Out Packets", "No Data", "Out Packets", "FCIP TCP Control Stats");
    private Property outPackets30sAvgProp = new Property("Out Packets 30s Avg", "No Data", "Out Packets 30s Avg", "FCIP TCP Control Stats");
    private Property outPacketsLifeAvgProp = new Property("Out Packets Life Avg", "No Data", "Out Packets Life Avg", "FCIP TCP Control Stats");

    private Property outBytesProp = new Property("Out Bytes", "No Data", "Out Bytes", "FCIP TCP Control Stats");
    private Property outBytes30sAvgProp = new Property("Out Bytes 30s Avg", "No Data", "Out Bytes 30s Avg", "FCIP TCP Control Stats");
    private Property outBytesLifeAvgProp = new Property("Out Bytes Life Avg", "No Data", "Out Bytes Life Avg", "FCIP TCP Control Stats");

    private Property inPacketsProp = new Property("In Packets", "No Data", "In Packets", "FCIP TCP Control Stats");
    private Property inPackets30sAvgProp = new Property("In Packets 30s Avg", "No Data", "In Packets 30s Avg", "FCIP TCP Control Stats");
    private Property inPacketsLifeAvgProp = new Property("In Packets Life Avg", "No Data", "In Packets Life Avg", "FCIP TCP Control Stats");

    private Property inBytesProp = new Property("In Bytes", "No Data", "In Bytes", "FCIP TCP Control Stats");
    private Property inBytes30sAvgProp = new Property("In Bytes 30s Avg", "No Data", "In Bytes 30s Avg", "FCIP TCP Control Stats");
    private Property inBytesLifeAvgProp = new Property("In Bytes Life Avg", "No Data", "In Bytes Life Avg", "FCIP TCP Control Stats");

    //Data Stats Properties
    private Property statsTypeDataProp = new Property("Stat Type", "No Data", "Stat Type", "FCIP TCP Data Stats");

    /**
     * Same measures as the control rows, but in group "FCIP TCP Data Stats" and filled from the
     * second fetch made with "data". They are separate Property objects, so one fetch never
     * overwrites the other's values.
     */
    private Property outPacketsDataProp = new Property("Out Packets", "No Data", "Out Packets", "FCIP TCP Data Stats");
    private Property outPackets30sAvgDataProp = new Property("Out Packets 30s Avg", "No Data", "Out Packets 30s Avg", "FCIP TCP Data Stats");
    private Property outPacketsLifeAvgDataProp = new Property("Out Packets Life Avg", "No Data", "Out Packets Life Avg", "FCIP TCP Data Stats");

    private Property outBytesDataProp = new Property("Out Bytes", "No Data", "Out Bytes", "FCIP TCP Data Stats");
    private Property outBytes30sAvgDataProp = new Property("Out Bytes 30s Avg", "No Data", "Out Bytes 30s Avg", "FCIP TCP Data Stats");
    private Property outBytesLifeAvgDataProp = new Property("Out Bytes Life Avg", "No Data", "Out Bytes Life Avg", "FCIP TCP Data Stats");

    private Property inPacketsDataProp = new Property("In Packets", "No Data", "In Packets", "FCIP TCP Data Stats");
    private Property inPackets30sAvgDataProp = new Property("In Packets 30s Avg", "No Data", "In Packets 30s Avg", "FCIP TCP Data Stats");
    private Property inPacketsLifeAvgDataProp = new Property("In Packets Life Avg", "No Data", "In Packets Life Avg", "FCIP TCP Data Stats");

    private Property inBytesDataProp = new Property("In Bytes", "No Data", "In Bytes", "FCIP TCP Data Stats");
    private Property inBytes30sAvgDataProp = new Property("In Bytes 30s Avg", "No Data", "In Bytes 30s Avg", "FCIP TCP Data Stats");
    private Property inBytesLifeAvgDataProp = new Property("In Bytes Life Avg", "No Data", "In Bytes Life Avg", "FCIP TCP Data Stats");

    // Runtime Control Statistics
    private Property sendMSSProp = new Property("Send MSS", "No Data", "Send MSS", "FCIP TCP Runtime Control Stats");
    /**
     * Runtime rows for the control connection, group "FCIP TCP Runtime Control Stats". They are
     * filled from the same "control" FCIPTCPStats object as the control counters, inside the same
     * if block.
     */
    private Property senderSmothedRoundTripProp = new Property("Sender Smothed Round Trip", "No Data", "Sender Smothed Round Trip", "FCIP TCP Runtime Control Stats");
    private Property senderVarianceProp = new Property("Sender Variance", "No Data", "Sender Variance", "FCIP TCP Runtime Control Stats");
    private Property senderPeerAdvertisedWindowProp = new Property("Sender Peer Advertised Window", "No Data", "Sender Peer Advertised Window", "FCIP TCP Runtime Control Stats");
    private Property senderNegotiatedWindowScaleProp = new Property("Sender Negotiated Window", "No Data", "Sender Negotiated Window", "FCIP TCP Runtime Control Stats");
    private Property senderCongestionWindowProp = new Property("Sender Congestion Window", "No Data", "Sender Congestion Window", "FCIP TCP Runtime Control Stats");
    private Property senderSlowStartThresholdProp = new Property("Sender Slow  StartThreshold", "No Data", "Sender Slow  StartThreshold", "FCIP TCP Runtime Control Stats");
    private Property senderOperationalModeProp = new Property("Sender Operational Mode", "No Data", "Sender Operational Mode", "FCIP TCP Runtime Control Stats");
    private Property senderQueuedPackagesProp = new Property("Sender Queued Packages", "No Data", "Sender Queued Packages", "FCIP TCP Runtime Control Stats");
    private Property senderQueuedPackagesSeqMinProp = new Property("Sender Queued Packages Seq Min", "No Data", "Sender Queued Packages Seq Min", "FCIP TCP Runtime Control Stats");
    private Property senderQueuedPackagesSeqMaxProp = new Property("Sender Queued Packages Seq Max", "No Data", "Sender Queued Packages Seq Max", "FCIP TCP Runtime Control Stats");
    private Property senderQueuedPackagesSeqNxtProp = new Property("Sender Queued Packages Seq Nxt", "No Data", "Sender Queued Packages Seq Nxt", "FCIP TCP Runtime Control Stats");
    private Property senderInFightPacketsProp = new Property("Sender In Fight Packets", "No Data", "Sender In Fight Packets", "FCIP TCP Runtime Control Stats");
    private Property senderUnAcknowledgedProp = new Property("Sender UnAcknowledged", "No Data", "Sender UnAcknowledged", "FCIP TCP Runtime Control Stats");
    private Property senderUnAcknowledgedSeqNoProp = new Property("Sender UnAcknowledged Seq  No", "No Data", "Sender UnAcknowledged Seq  No", "FCIP TCP Runtime Control Stats");
    private Property senderRetransmitTimeoutProp = new Property("Sender Retransmit Timeout", "No Data", "Sender Retransmit Timeout", "FCIP TCP Runtime Control Stats");
    private Property senderDuplicateACKsProp = new Property("Sender Duplicate ACKs", "No Data", "Sender Duplicate ACKs", "FCIP TCP Runtime Control Stats");
    private Property senderReTransmitsProp = new Property("Sender ReTransmits", "No Data", "Sender ReTransmits", "FCIP TCP Runtime Control Stats");
    private Property senderMaxReTransmitsProp = new Property("Sender Max ReTransmits", "No Data", "Sender Max ReTransmits", "FCIP TCP Runtime Control Stats");
    private Property senderFastRetransmitsProp = new Property("Sender Fast Retransmits", "No Data", "Sender Fast Retransmits", "FCIP TCP Runtime Control Stats");

    private Property recvrAdvertisedWindowMaxProp = new Property("Receiver Advertised Window Max", "No Data", "Receiver Advertised Window Max", "FCIP TCP Runtime Control Stats");
    private Property recvrNegotiatedWindowScaleProp = new Property("Receiver Negotiated Window Scale", "No Data", "Receiver Negotiated Window", "FCIP TCP Runtime Control Stats");
    private Property recvrQueuedPktsProp = new Property("Receiver Queued Packets", "No Data", "Receiver Queued Packets", "FCIP TCP Runtime Control Stats");
    private Property recvrQueuedPktsNxtSeqNoProp = new Property("Receiver Queued Packets Next Seq No", "No Data", "Receiver Queued Packets Next Seq No", "FCIP TCP Runtime Control Stats");
    private Property recvrQueuedOutofOrderPktsProp = new Property("Receiver Queued Out of Order Packets", "No Data", "Receiver Queued Out of Order Packets", "FCIP TCP Runtime Control Stats");

    private Property keepAliveSinceLastActProp = new Property("Keep Alive Since Last Act", "No Data", "Keep Alive Since Last Act", "FCIP TCP Runtime Control Stats");
    private Property keepAliveIdleConnectionProbeIntvProp = new Property("Keep Alive Idle Connection Probe Interval", "No Data", "Keep Alive Idle Connection Probe Interval", "FCIP TCP Runtime Control Stats");
    private Property keepAliveTimeoutProp = new Property("Keep Alive Timeout", "No Data", "Keep Alive Timeout", "FCIP TCP Runtime Control Stats");


  //For Data Properties

    private Property sendMSSDataProp = new Property("Send MSS", "No Data", "Send MSS", "FCIP TCP Runtime Data Stats");
    /**
     * Runtime rows for the data connection, group "FCIP TCP Runtime Data Stats", filled from the
     * "data" fetch. Their display names match the control set, so only the group string tells the
     * two apart.
     */
    private Property senderSmothedRoundTripDataProp = new Property("Sender Smothed Round Trip", "No Data", "Sender Smothed Round Trip", "FCIP TCP Runtime Data Stats");
    private Property senderVarianceDataProp = new Property("Sender Variance", "No Data", "Sender Variance", "FCIP TCP Runtime Data Stats");
    private Property senderPeerAdvertisedWindowDataProp = new Property("Sender Peer Advertised Window", "No Data", "Sender Peer Advertised Window", "FCIP TCP Runtime Data Stats");
    private Property senderNegotiatedWindowScaleDataProp = new Property("Sender Negotiated Window", "No Data", "Sender Negotiated Window", "FCIP TCP Runtime Data Stats");
    private Property senderCongestionWindowDataProp = new Property("Sender Congestion Window", "No Data", "Sender Congestion Window", "FCIP TCP Runtime Data Stats");
    private Property senderSlowStartThresholdDataProp = new Property("Sender Slow  StartThreshold", "No Data", "Sender Slow  StartThreshold", "FCIP TCP Runtime Data Stats");
    private Property senderOperationalModeDataProp = new Property("Sender Operational Mode", "No Data", "Sender Operational Mode", "FCIP TCP Runtime Data Stats");
    private Property senderQueuedPackagesDataProp = new Property("Sender Queued Packages", "No Data", "Sender Queued Packages", "FCIP TCP Runtime Data Stats");
    private Property senderQueuedPackagesSeqMinDataProp = new Property("Sender Queued Packages Seq Min", "No Data", "Sender Queued Packages Seq Min", "FCIP TCP Runtime Data Stats");
    private Property senderQueuedPackagesSeqMaxDataProp = new Property("Sender Queued Packages Seq Max", "No Data", "Sender Queued Packages Seq Max", "FCIP TCP Runtime Data Stats");
    private Property senderQueuedPackagesSeqNxtDataProp = new Property("Sender Queued Packages Seq Nxt", "No Data", "Sender Queued Packages Seq Nxt", "FCIP TCP Runtime Data Stats");
    private Property senderInFightPacketsDataProp = new Property("Sender In Fight Packets", "No Data", "Sender In Fight Packets", "FCIP TCP Runtime Data Stats");
    private Property senderUnAcknowledgedDataProp = new Property("Sender UnAcknowledged", "No Data", "Sender UnAcknowledged", "FCIP TCP Runtime Data Stats");
    private Property senderUnAcknowledgedSeqNoDataProp = new Property("Sender UnAcknowledged Seq  No", "No Data", "Sender UnAcknowledged Seq  No", "FCIP TCP Runtime Data Stats");
    private Property senderRetransmitTimeoutDataProp = new Property("Sender Retransmit Timeout", "No Data", "Sender Retransmit Timeout", "FCIP TCP Runtime Data Stats");
    private Property senderDuplicateACKsDataProp = new Property("Sender Duplicate ACKs", "No Data", "Sender Duplicate ACKs", "FCIP TCP Runtime Data Stats");
    private Property senderReTransmitsDataProp = new Property("Sender ReTransmits", "No Data", "Sender ReTransmits", "FCIP TCP Runtime Data Stats");
    private Property senderMaxReTransmitsDataProp = new Property("Sender Max ReTransmits", "No Data", "Sender Max ReTransmits", "FCIP TCP Runtime Data Stats");
    private Property senderFastRetransmitsDataProp = new Property("Sender Fast Retransmits", "No Data", "Sender Fast Retransmits", "FCIP TCP Runtime Data Stats");

    private Property recvrAdvertisedWindowMaxDataProp = new Property("Receiver Advertised Window Max", "No Data", "Receiver Advertised Window Max", "FCIP TCP Runtime Data Stats");
    private Property recvrNegotiatedWindowScaleDataProp = new Property("Receiver Negotiated Window Scale", "No Data", "Receiver Negotiated Window", "FCIP TCP Runtime Data Stats");
    private Property recvrQueuedPktsDataProp = new Property("Receiver Queued Packets", "No Data", "Receiver Queued Packets", "FCIP TCP Runtime Data Stats");
    private Property recvrQueuedPktsNxtSeqNoDataProp = new Property("Receiver Queued Packets Next Seq No", "No Data", "Receiver Queued Packets Next Seq No", "FCIP TCP Runtime Data Stats");
    private Property recvrQueuedOutofOrderPktsDataProp = new Property("Receiver Queued Out of Order Packets", "No Data", "Receiver Queued Out of Order Packets", "FCIP TCP Runtime Data Stats");

    private Property keepAliveSinceLastActDataProp = new Property("Keep Alive Since Last Act", "No Data", "Keep Alive Since Last Act", "FCIP TCP Runtime Data Stats");
    private Property keepAliveIdleConnectionProbeIntvDataProp = new Property("Keep Alive Idle Connection Probe Interval", "No Data", "Keep Alive Idle Connection Probe Interval", "FCIP TCP Runtime Data Stats");
    private Property keepAliveTimeoutDataProp = new Property("Keep Alive Timeout", "No Data", "Keep Alive Timeout", "FCIP TCP Runtime Data Stats");


    JPanel switchInfoDetailPanel = null;

    /**
     * Port whose statistics and error maps are read. init dereferences it at once through getSlot,
     * so the constructor needs a non-null port; removeNotify unregisters this panel from it.
     */
    private FCIPPort fcipPortObj = null;
    /**
     * Set once in init: true when the first setValuesFromModel call returned false and the label
     * panel was shown instead of the properties. Later refreshes do not change it.
     */
    private boolean noTunnelStatsData=false;

    /**
     * The port is stored before init because init reads its slot and fetches its statistics. The
     * first data fetch therefore happens on the constructing thread, before setSize runs.
     */
    public FCIPQosTcpStatsPanel(FCIPPort fcipPortObj) {
    	
        super();
        this.fcipPortObj = fcipPortObj;
        init();
        setSize(600, 100);

    }

    /**
     * Builds the rows for one layout, runs a first refresh and picks what the panel shows. The two
     * if blocks test complementary conditions, so exactly one of them adds rows, and polledAtProp
     * is added first in both. Per-circuit TCP groups created later by setValuesFromModel are
     * appended after these rows.
     */
    private void init() {
        propertyModel = new DefaultPropertyModel();

        // The switch from getSwitch(false) decides isSpike for every instance, since the field is
        // static.
        isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();

        // Blade id 75 selects the XFCIP layout even when isSpike is false.
        if(fcipPortObj.getSlot().getBladeId()== 75)
            isStriker  = true;
        else
           isStriker  = false;



        propertyModel.addProperty(polledAtProp);

        // XFCIP layout: Slot and VE Port Number, then the four QoS groups in order 0 to 3. No TCP
        // rows are added here; setValuesFromModel creates them per circuit and priority.
        if(isSpike || isStriker)
         {
            propertyModel.addProperty(SlotNumberProp);
            propertyModel.addProperty(VENumberProp);

            propertyModel.addProperty(bytesProp);
            propertyModel.addProperty(bytesBpsAvgProp);
            propertyModel.addProperty(InPacketsProp);
            propertyModel.addProperty(outBytesqosProp);
            propertyModel.addProperty(OutBytesBpsAvgProp);
            propertyModel.addProperty(OutPackets);
            propertyModel.addProperty(bytesProp1);
            propertyModel.addProperty(bytesBpsAvgProp1);
            propertyModel.addProperty(InPacketsProp1);
            propertyModel.addProperty(outBytesProp1);
            propertyModel.addProperty(OutBytesBpsAvgProp1);
            propertyModel.addProperty(OutPackets1);
            propertyModel.addProperty(bytesProp2);
            propertyModel.addProperty(bytesBpsAvgProp2);
            propertyModel.addProperty(InPacketsProp2);
            propertyModel.addProperty(outBytesProp2);
            propertyModel.addProperty(OutBytesBpsAvgProp2);
            propertyModel.addProperty(OutPackets2);
            propertyModel.addProperty(bytesProp3);
            propertyModel.addProperty(bytesBpsAvgProp3);
            propertyModel.addProperty(InPacketsProp3);
            propertyModel.addProperty(outBytesProp3);
            propertyModel.addProperty(OutBytesBpsAvgProp3);
            propertyModel.addProperty(OutPackets3);



         }

        // FCIPQOSStats layout: Slot, GigE and TunnelIndex, the six QoS rows, then control
        // counters, data counters, runtime control rows and runtime data rows, in that order.
        if(!isSpike && !isStriker)
        {
            propertyModel.addProperty(SlotNumberProp);
            propertyModel.addProperty(GigENumberProp);
            propertyModel.addProperty(TunnelIndexProp);

            propertyModel.addProperty(bytesProp);
            propertyModel.addProperty(bytesBpsAvgProp);
            propertyModel.addProperty(bytesBpsLifeProp);
            propertyModel.addProperty(compressedBytesProp);
            propertyModel.addProperty(compressedBytesBpsAvgProp);
            propertyModel.addProperty(compressedBytesBpsLifeAvgProp);


            propertyModel.addProperty(statsTypeProp);
            propertyModel.addProperty(outPacketsProp);
            propertyModel.addProperty(outPackets30sAvgProp);
            propertyModel.addProperty(outPacketsLifeAvgProp);

            propertyModel.addProperty(outBytesProp);
            propertyModel.addProperty(outBytes30sAvgProp);
            propertyModel.addProperty(outBytesLifeAvgProp);

            propertyModel.addProperty(inPacketsProp);
            propertyModel.addProperty(inPackets30sAvgProp);
            propertyModel.addProperty(inPacketsLifeAvgProp);

            propertyModel.addProperty(inBytesProp);
            propertyModel.addProperty(inBytes30sAvgProp);
            propertyModel.addProperty(inBytesLifeAvgProp);


            propertyModel.addProperty(statsTypeDataProp);
            propertyModel.addProperty(outPacketsDataProp);
            propertyModel.addProperty(outPackets30sAvgDataProp);
            propertyModel.addProperty(outPacketsLifeAvgDataProp);

            propertyModel.addProperty(outBytesDataProp);
            propertyModel.addProperty(outBytes30sAvgDataProp);
            propertyModel.addProperty(outBytesLifeAvgDataProp);

            propertyModel.addProperty(inPacketsDataProp);
            propertyModel.addProperty(inPackets30sAvgDataProp);
            propertyModel.addProperty(inPacketsLifeAvgDataProp);

            propertyModel.addProperty(inBytesDataProp);
            propertyModel.addProperty(inBytes30sAvgDataProp);
            propertyModel.addProperty(inBytesLifeAvgDataProp);


            //Runtime Stats
            propertyModel.addProperty(sendMSSProp);
            propertyModel.addProperty(senderSmothedRoundTripProp);
            propertyModel.addProperty(senderVarianceProp);
            propertyModel.addProperty(senderPeerAdvertisedWindowProp);
            propertyModel.addProperty(senderNegotiatedWindowScaleProp);
            propertyModel.addProperty(senderCongestionWindowProp);
            propertyModel.addProperty(senderSlowStartThresholdProp);

            propertyModel.addProperty(senderOperationalModeProp);
            propertyModel.addProperty(senderQueuedPackagesProp);
            propertyModel.addProperty(senderQueuedPackagesSeqMinProp);
            propertyModel.addProperty(senderQueuedPackagesSeqMaxProp);
            propertyModel.addProperty(senderQueuedPackagesSeqNxtProp);
            propertyModel.addProperty(senderInFightPacketsProp);

            propertyModel.addProperty(senderUnAcknowledgedProp);
            propertyModel.addProperty(senderUnAcknowledgedSeqNoProp);
            propertyModel.addProperty(senderRetransmitTimeoutProp);

            propertyModel.addProperty(senderDuplicateACKsProp);
            propertyModel.addProperty(senderReTransmitsProp);
            propertyModel.addProperty(senderMaxReTransmitsProp);

            propertyModel.addProperty(senderFastRetransmitsProp);

            propertyModel.addProperty(recvrAdvertisedWindowMaxProp);
            propertyModel.addProperty(recvrNegotiatedWindowScaleProp);
            propertyModel.addProperty(recvrQueuedPktsProp);
            propertyModel.addProperty(recvrQueuedPktsNxtSeqNoProp);
            propertyModel.addProperty(recvrQueuedOutofOrderPktsProp);

            propertyModel.addProperty(keepAliveSinceLastActProp);
            propertyModel.addProperty(keepAliveIdleConnectionProbeIntvProp);
            propertyModel.addProperty(keepAliveTimeoutProp);

           // Runtime Data Stats properties

             propertyModel.addProperty(sendMSSDataProp);
             propertyModel.addProperty(senderSmothedRoundTripDataProp);
             propertyModel.addProperty(senderVarianceDataProp);
             propertyModel.addProperty(senderPeerAdvertisedWindowDataProp);
             propertyModel.addProperty(senderNegotiatedWindowScaleDataProp);
             propertyModel.addProperty(senderCongestionWindowDataProp);
             propertyModel.addProperty(senderSlowStartThresholdDataProp);

             propertyModel.addProperty(senderOperationalModeDataProp);
             propertyModel.addProperty(senderQueuedPackagesDataProp);
             propertyModel.addProperty(senderQueuedPackagesSeqMinDataProp);
             propertyModel.addProperty(senderQueuedPackagesSeqMaxDataProp);
             propertyModel.addProperty(senderQueuedPackagesSeqNxtDataProp);
             propertyModel.addProperty(senderInFightPacketsDataProp);

             propertyModel.addProperty(senderUnAcknowledgedDataProp);
             propertyModel.addProperty(senderUnAcknowledgedSeqNoDataProp);
             propertyModel.addProperty(senderRetransmitTimeoutDataProp);

             propertyModel.addProperty(senderDuplicateACKsDataProp);
             propertyModel.addProperty(senderReTransmitsDataProp);
             propertyModel.addProperty(senderMaxReTransmitsDataProp);

             propertyModel.addProperty(senderFastRetransmitsDataProp);

             propertyModel.addProperty(recvrAdvertisedWindowMaxDataProp);
             propertyModel.addProperty(recvrNegotiatedWindowScaleDataProp);
             propertyModel.addProperty(recvrQueuedPktsDataProp);
             propertyModel.addProperty(recvrQueuedPktsNxtSeqNoDataProp);
             propertyModel.addProperty(recvrQueuedOutofOrderPktsDataProp);

             propertyModel.addProperty(keepAliveSinceLastActDataProp);
             propertyModel.addProperty(keepAliveIdleConnectionProbeIntvDataProp);
             propertyModel.addProperty(keepAliveTimeoutDataProp);
        }

        // BorderLayout lets the property panel take the centre, while the fallback label panel
        // sits at the top.
        setLayout(new BorderLayout());
        JLabel label = new JLabel("No tunnel stats data");
        JPanel panel = new JPanel();
        panel.add(label);
        // The first refresh runs before BPropertyPanel is built, so initial values are already in
        // the model when the panel is created. In the XFCIP layout this includes the first
        // per-circuit TCP groups. A false result means every source reference ended null, for
        // example no QoS stats and no "data" TCP stats in the FCIPQOSStats layout. In that case
        // only the label panel is added and the property panel is never created.
        if(setValuesFromModel())
        {
            BPropertyPanel propPanel = new BPropertyPanel(propertyModel, null, 1, null, false);
            add(propPanel, BorderLayout.CENTER);
            noTunnelStatsData=false;
        }
        else
        {
            add(panel,BorderLayout.NORTH);
            noTunnelStatsData=true;
        }
    }

   /**
    * Reports the choice made in init; it is not recomputed on later refreshes.
    */
   public boolean getNoTunnelStatData() { return noTunnelStatsData;}

    /**
     * Keeps the new text for the next refresh and updates the row now. Only sTime is used; the
     * time and zone arguments are not read.
     */
    public void switchTimeInfoChanged(String sTime, long time, TimeZone tz) {
        this.switchTime = sTime;
        updateSwitchTimeDisplay(sTime);
    }

    /**
     * Posts the row write and the model notification to the Swing event thread with invokeLater,
     * so callers may be on any thread. The write happens after the caller returns. sTime is final
     * so the anonymous Runnable can capture it.
     */
    public void updateSwitchTimeDisplay(final String sTime) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setPolledAt(sTime);
                propertyModel.fireModelChanged();
            }
        });
    }
    /**
     * Writes the row value only. Unlike updateSwitchTimeDisplay it neither fires the model nor
     * switches threads, which is why setValuesFromModel calls fireModelChanged itself afterwards.
     */
    public void setPolledAt(final String polledAt) {
        polledAtProp.setValue(polledAt);
    }

    /**
     * Fetches statistics along the path chosen by isSpike and isStriker, copies them into rows,
     * stamps the time and fires the model. It returns false when all four statistics references
     * end null and true otherwise. In the XFCIP path it also returns false early, without stamping
     * or firing, when the TCP collection itself is null.
     */
    public boolean setValuesFromModel() {
        boolean stateChanged = true;
        // Next QoS group (0 to 3) to fill; it advances only when a non-null entry is copied.
        int qosIndex = 0;
        XFCIPQOSStats  xfcipqosstats = null;
        XFCIPTCPStats xfciptcpstats = null;
        FCIPTCPStats fciptcpstats = null;
        FCIPQOSStats fcipqosstats = null;

         Collection intfCol = null;

        // The switch time is re-read on each refresh; with no handler the row gets an empty
        // string.
        if (SwitchTimeInfoHandler.getInstance() != null) {
            switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
        } else {
            switchTime = "";
        }

        // Re-evaluated here, so a refresh after the blade id changes takes the other fetch path,
        // even though init built rows for the first one.
        if(fcipPortObj.getSlot().getBladeId()== 75)
            isStriker  = true;
        else
           isStriker  = false;


        // FCIPQOSStats path: one QoS object, then a TCP object for "control" and another for
        // "data".
        if(!isSpike && !isStriker)
         {
            fcipqosstats = fcipPortObj.getFCIPQOSStats(true);
            // The string argument selects which connection's TCP statistics come back; the same
            // call is made again with "data" below.
            fciptcpstats = fcipPortObj.getFCIPTCPStats(true, "control");

            // Errors are looked up under the interface class name and, when that yields null,
            // under the implementation class name. A non-empty map puts its values in the status
            // bar; otherwise GUIServices checks the switch for errors and sets the status bar. The
            // same lookup follows each of the three fetches.
            HashMap errMap = fcipPortObj.getErrorsFor(FCIPQOSStats.class.getName());
            if (errMap == null) {
                errMap = fcipPortObj.getErrorsFor(FCIPQOSStatsImpl.class.getName());
            }
            if (errMap != null && errMap.size() > 0) {                
                    StatusBar.getInstance().setStatusBar(errMap.values());
            }else
            	GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
            
            errMap = fcipPortObj.getErrorsFor(FCIPTCPStats.class.getName());
            if (errMap == null) {
                errMap = fcipPortObj.getErrorsFor(FCIPTCPStatsImpl.class.getName());
            }
            if (errMap != null && errMap.size() > 0) {
                    StatusBar.getInstance().setStatusBar(errMap.values());
            }else
            	GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
            
            
                // Each block runs only for a non-null source, so rows from a missing source keep
                // their last value, or "No Data".
                if (fcipqosstats != null) {
                    SlotNumberProp.setValue(fcipqosstats.getSlotNum());
                    GigENumberProp.setValue(fcipqosstats.getGigEPortNum());
                    TunnelIndexProp.setValue(fcipqosstats.getTunnelIndex());

                    bytesProp.setValue(fcipqosstats.getBytes());
                    bytesBpsAvgProp.setValue(fcipqosstats.getBytesBpsAvg());
                    bytesBpsLifeProp.setValue(fcipqosstats.getBytesBpsLifetimeAvg());
                    compressedBytesProp.setValue(fcipqosstats.getCompressedBytes());
                    compressedBytesBpsAvgProp.setValue(fcipqosstats.getCompressedBytesBpsAvg());
                    compressedBytesBpsLifeAvgProp.setValue(fcipqosstats.getCompressedBytesBpsLifetimeAvg());


                  }
                // The control TCP object also writes Slot, GigE and TunnelIndex, so when both
                // objects are present these three rows end up with the TCP values.
                if(fciptcpstats != null)
                   {
                      SlotNumberProp.setValue(fciptcpstats.getSlotNum());
                      GigENumberProp.setValue(fciptcpstats.getGigEPortNum());
                      TunnelIndexProp.setValue(fciptcpstats.getTunnelIndex());

                      statsTypeProp.setValue(fciptcpstats.getStatsType());
                      outPacketsProp.setValue(fciptcpstats.getOutPackets());
                      outPackets30sAvgProp.setValue(fciptcpstats.getOutPackets30sAvg());
                      outPacketsLifeAvgProp.setValue(fciptcpstats.getOutPacketsLifeAvg());

                      outBytesProp.setValue(fciptcpstats.getOutBytes());
                      outBytes30sAvgProp.setValue(fciptcpstats.getOutBytes30sAvg());
                      outBytesLifeAvgProp.setValue(fciptcpstats.getOutBytesLifeAvg());

                      inPacketsProp.setValue(fciptcpstats.getInPackets());
                      inPackets30sAvgProp.setValue(fciptcpstats.getInPackets30sAvg());
                      inPacketsLifeAvgProp.setValue(fciptcpstats.getInPacketsLifeAvg());

                      inBytesProp.setValue(fciptcpstats.getInBytes());
                      inBytes30sAvgProp.setValue(fciptcpstats.getInBytes30sAvg());
                      inBytesLifeAvgProp.setValue(fciptcpstats.getInBytesLifeAvg());

                      sendMSSProp.setValue(fciptcpstats.getSendMSS());
                      senderSmothedRoundTripProp.setValue(fciptcpstats.getSenderSmothedRoundTrip());
                      senderVarianceProp.setValue(fciptcpstats.getSenderVariance());
                      senderPeerAdvertisedWindowProp.setValue(fciptcpstats.getSenderPeerAdvertisedWindow());
                      senderNegotiatedWindowScaleProp.setValue(fciptcpstats.getSenderNegotiatedWindowScale());
                      senderCongestionWindowProp.setValue(fciptcpstats.getSenderCongestionWindow());
                      senderSlowStartThresholdProp.setValue(fciptcpstats.getSenderSlowStartThreshold());

                      senderOperationalModeProp.setValue(fciptcpstats.getSenderOperationalMode());
                      senderQueuedPackagesProp.setValue(fciptcpstats.getSenderQueuedPackages());

                      senderQueuedPackagesSeqMinProp.setValue(fciptcpstats.getSenderQueuedPackagesSeqMin());
                      senderQueuedPackagesSeqMaxProp.setValue(fciptcpstats.getSenderQueuedPackagesSeqMax());
                      senderQueuedPackagesSeqNxtProp.setValue(fciptcpstats.getSenderQueuedPackagesSeqNxt());
                      senderInFightPacketsProp.setValue(fciptcpstats.getSenderInFightPackets());
                      senderUnAcknowledgedProp.setValue(fciptcpstats.getSenderUnAcknowledged());

                      senderUnAcknowledgedSeqNoProp.setValue(fciptcpstats.getSenderUnAcknowledgedSeqNo());
                      senderRetransmitTimeoutProp.setValue(fciptcpstats.getSenderRetransmitTimeout());
                      senderDuplicateACKsProp.setValue(fciptcpstats.getSenderDuplicateACKs());
                      senderReTransmitsProp.setValue(fciptcpstats.getSenderReTransmits());
                      senderMaxReTransmitsProp.setValue(fciptcpstats.getSenderMaxReTransmits());
                      senderFastRetransmitsProp.setValue(fciptcpstats.getSenderFastRetransmits());

                      recvrAdvertisedWindowMaxProp.setValue(fciptcpstats.getRecvrAdvertisedWindowMax());
                      recvrNegotiatedWindowScaleProp.setValue(fciptcpstats.getRecvrNegotiatedWindowScale());
                      recvrQueuedPktsProp.setValue(fciptcpstats.getRecvrQueuedPkts());
                      recvrQueuedPktsNxtSeqNoProp.setValue(fciptcpstats.getRecvrQueuedPktsNxtSeqNo());
                      recvrQueuedOutofOrderPktsProp.setValue(fciptcpstats.getRecvrQueuedOutofOrderPkts());

                      keepAliveSinceLastActProp.setValue(fciptcpstats.getKeepAliveSinceLastAct());
                      keepAliveIdleConnectionProbeIntvProp.setValue(fciptcpstats.getKeepAliveIdleConnectionProbeIntv());
                      keepAliveTimeoutProp.setValue(fciptcpstats.getKeepAliveTimeout());
                   }
                // The "data" result replaces the "control" one in this variable, so the final null
                // check looks only at the data fetch. With QoS null, control non-null and data
                // null, the method returns false.
                fciptcpstats = null;
                fciptcpstats = fcipPortObj.getFCIPTCPStats(true,"data");
                
                errMap = fcipPortObj.getErrorsFor(FCIPTCPStats.class.getName());
                if (errMap == null) {
                    errMap = fcipPortObj.getErrorsFor(FCIPTCPStatsImpl.class.getName());
                }
                if (errMap != null && errMap.size() > 0) {
                        StatusBar.getInstance().setStatusBar(errMap.values());
                }else
                	GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
                
                // Same getter-to-row mapping as the control block, written to the *Data rows.
                if(fciptcpstats != null)
                   {
                      statsTypeDataProp.setValue(fciptcpstats.getStatsType());
                      outPacketsDataProp.setValue(fciptcpstats.getOutPackets());
                      outPackets30sAvgDataProp.setValue(fciptcpstats.getOutPackets30sAvg());
                      outPacketsLifeAvgDataProp.setValue(fciptcpstats.getOutPacketsLifeAvg());

                      outBytesDataProp.setValue(fciptcpstats.getOutBytes());
                      outBytes30sAvgDataProp.setValue(fciptcpstats.getOutBytes30sAvg());
                      outBytesLifeAvgDataProp.setValue(fciptcpstats.getOutBytesLifeAvg());

                      inPacketsDataProp.setValue(fciptcpstats.getInPackets());
                      inPackets30sAvgDataProp.setValue(fciptcpstats.getInPackets30sAvg());
                      inPacketsLifeAvgDataProp.setValue(fciptcpstats.getInPacketsLifeAvg());

                      inBytesDataProp.setValue(fciptcpstats.getInBytes());
                      inBytes30sAvgDataProp.setValue(fciptcpstats.getInBytes30sAvg());
                      inBytesLifeAvgDataProp.setValue(fciptcpstats.getInBytesLifeAvg());

                      sendMSSDataProp.setValue(fciptcpstats.getSendMSS());
                      senderSmothedRoundTripDataProp.setValue(fciptcpstats.getSenderSmothedRoundTrip());
                      senderVarianceDataProp.setValue(fciptcpstats.getSenderVariance());
                      senderPeerAdvertisedWindowDataProp.setValue(fciptcpstats.getSenderPeerAdvertisedWindow());
                      senderNegotiatedWindowScaleDataProp.setValue(fciptcpstats.getSenderNegotiatedWindowScale());
                      senderCongestionWindowDataProp.setValue(fciptcpstats.getSenderCongestionWindow());
                      senderSlowStartThresholdDataProp.setValue(fciptcpstats.getSenderSlowStartThreshold());

                      senderOperationalModeDataProp.setValue(fciptcpstats.getSenderOperationalMode());
                      senderQueuedPackagesDataProp.setValue(fciptcpstats.getSenderQueuedPackages());

                      senderQueuedPackagesSeqMinDataProp.setValue(fciptcpstats.getSenderQueuedPackagesSeqMin());
                      senderQueuedPackagesSeqMaxDataProp.setValue(fciptcpstats.getSenderQueuedPackagesSeqMax());
                      senderQueuedPackagesSeqNxtDataProp.setValue(fciptcpstats.getSenderQueuedPackagesSeqNxt());
                      senderInFightPacketsDataProp.setValue(fciptcpstats.getSenderInFightPackets());
                      senderUnAcknowledgedDataProp.setValue(fciptcpstats.getSenderUnAcknowledged());

                      senderUnAcknowledgedSeqNoDataProp.setValue(fciptcpstats.getSenderUnAcknowledgedSeqNo());
                      senderRetransmitTimeoutDataProp.setValue(fciptcpstats.getSenderRetransmitTimeout());
                      senderDuplicateACKsDataProp.setValue(fciptcpstats.getSenderDuplicateACKs());
                      senderReTransmitsDataProp.setValue(fciptcpstats.getSenderReTransmits());
                      senderMaxReTransmitsDataProp.setValue(fciptcpstats.getSenderMaxReTransmits());
                      senderFastRetransmitsDataProp.setValue(fciptcpstats.getSenderFastRetransmits());

                      recvrAdvertisedWindowMaxDataProp.setValue(fciptcpstats.getRecvrAdvertisedWindowMax());
                      recvrNegotiatedWindowScaleDataProp.setValue(fciptcpstats.getRecvrNegotiatedWindowScale());
                      recvrQueuedPktsDataProp.setValue(fciptcpstats.getRecvrQueuedPkts());
                      recvrQueuedPktsNxtSeqNoDataProp.setValue(fciptcpstats.getRecvrQueuedPktsNxtSeqNo());
                      recvrQueuedOutofOrderPktsDataProp.setValue(fciptcpstats.getRecvrQueuedOutofOrderPkts());

                      keepAliveSinceLastActDataProp.setValue(fciptcpstats.getKeepAliveSinceLastAct());
                      keepAliveIdleConnectionProbeIntvDataProp.setValue(fciptcpstats.getKeepAliveIdleConnectionProbeIntv());
                      keepAliveTimeoutDataProp.setValue(fciptcpstats.getKeepAliveTimeout());
                   }
            }
            else
            {
                 // XFCIP path: a QoS list and a TCP list, each cast to java.util.ArrayList below.
                 intfCol = fcipPortObj.getXFCIPQOSStats(true);
                 // With no QoS collection both references stay null, and the method still goes on
                 // to fetch the TCP list.
                 if (intfCol == null) {
                    xfcipqosstats = null;
                    xfciptcpstats = null;


                   } else {
                    // A Collection of any other type throws ClassCastException at this cast. After
                    // the loop, xfcipqosstats holds the last element visited, which is what the
                    // final null check sees.
                    for (java.util.Iterator xfcipqosstatsiter = ((java.util.ArrayList) intfCol).iterator();xfcipqosstatsiter.hasNext();) {
                         xfcipqosstats = (XFCIPQOSStats) xfcipqosstatsiter.next();

                             // Null entries are skipped without advancing qosIndex, and entries
                             // after the fourth fall through the switch with no matching case. For
                             // example, the list [a, null, b, c, d, e] fills group 0 from a, QOS1
                             // from b, QOS2 from c and QOS3 from d, and ignores e.
                             if (xfcipqosstats != null) {
                               switch(qosIndex)
                               {
                                // Only the first entry sets Slot and VE Port Number. The In*
                                // getters feed the rows titled "Bytes", "Bytes Bps Avg" and "In
                                // Packets".
                                case 0:
                                      SlotNumberProp.setValue(xfcipqosstats.getSlotNumber());
                                      VENumberProp.setValue(xfcipqosstats.getVEPortNumber());

                                      bytesProp.setValue(xfcipqosstats.getInBytes());
                                      bytesBpsAvgProp.setValue(xfcipqosstats.getInBytesBpsAvg());
                                      InPacketsProp.setValue(xfcipqosstats.getInPackets());

                                      outBytesqosProp.setValue(xfcipqosstats.getOutBytes());
                                      OutBytesBpsAvgProp.setValue(xfcipqosstats.getOutBytesBpsAvg());

                                      OutPackets.setValue(xfcipqosstats.getOutPackets());

                                      qosIndex++;

                                      break;
                                 // Cases 1 to 3 write the same six traffic values into the QOS1,
                                 // QOS2 and QOS3 rows. Each increments qosIndex so the next
                                 // non-null entry moves to the next group.
                                 case 1:
                                      bytesProp1.setValue(xfcipqosstats.getInBytes());
                                      bytesBpsAvgProp1.setValue(xfcipqosstats.getInBytesBpsAvg());
                                      InPacketsProp1.setValue(xfcipqosstats.getInPackets());

                                      outBytesProp1.setValue(xfcipqosstats.getOutBytes());
                                      OutBytesBpsAvgProp1.setValue(xfcipqosstats.getOutBytesBpsAvg());
                                      OutPackets1.setValue(xfcipqosstats.getOutPackets());
                                      qosIndex++;

                                     break;
                                 case 2:
                                      bytesProp2.setValue(xfcipqosstats.getInBytes());
                                      bytesBpsAvgProp2.setValue(xfcipqosstats.getInBytesBpsAvg());
                                      InPacketsProp2.setValue(xfcipqosstats.getInPackets());

                                      outBytesProp2.setValue(xfcipqosstats.getOutBytes());
                                      OutBytesBpsAvgProp2.setValue(xfcipqosstats.getOutBytesBpsAvg());
                                      OutPackets2.setValue(xfcipqosstats.getOutPackets());
                                      qosIndex++;

                                      break;
                                 case 3:
                                      bytesProp3.setValue(xfcipqosstats.getInBytes());
                                      bytesBpsAvgProp3.setValue(xfcipqosstats.getInBytesBpsAvg());
                                      InPacketsProp3.setValue(xfcipqosstats.getInPackets());

                                      outBytesProp3.setValue(xfcipqosstats.getOutBytes());
                                      OutBytesBpsAvgProp3.setValue(xfcipqosstats.getOutBytesBpsAvg());
                                      OutPackets3.setValue(xfcipqosstats.getOutPackets());
                                     qosIndex++;

                                      break;

                               }

                              } 
                            }

               intfCol = null;
               intfCol = fcipPortObj.getXFCIPTCPStats(true);
               // A null TCP collection ends the refresh here with false and skips setPolledAt and
               // fireModelChanged, so QoS values just written are not announced by this call.
               if ((intfCol) == null) {
                    return false;
                }
                // Same ArrayList cast requirement as the QoS list.
                java.util.ArrayList intList = (java.util.ArrayList) intfCol;

				// Each non-null entry maps to one property group. xfciptcpstats ends as the last
				// element visited, or null for an empty list, for the final null check.
				for (java.util.Iterator xfciptcpstatsiter = intList.iterator();xfciptcpstatsiter.hasNext();) {
					 if (!intList.isEmpty()) {
					  xfciptcpstats = (XFCIPTCPStats) xfciptcpstatsiter.next();
					if (xfciptcpstats != null) {
						// one property group per circuit and TCP priority
						String pgroup = "FCIP TCP Stats" + " - " + "Circuit" + " :" + xfciptcpstats.getCircuitIndex()+ "/ TCP" + " :" + xfciptcpstats.getTCPPriority();
							// The group name joins circuit index and TCP priority: circuit 2 with
							// priority 1 gives "FCIP TCP Stats - Circuit :2/ TCP :1". The "Slot
							// No" row acts as a marker: if it is absent the group's rows are
							// created, otherwise the existing rows are updated in place. Two
							// entries with the same circuit and priority share one group, and the
							// later entry's values win.
							if (this.propertyModel.getProperty("Slot No",pgroup)==null){
								// On first sight of this circuit and priority, 32 rows are created
								// with the current values and added to the model. This method only
								// ever adds rows, so a group stays in the model even if its
								// circuit later drops out of the list.
								Property prop1= new Property("Slot No",xfciptcpstats.getSlotNumber(),"Slot No",pgroup);
								propertyModel.addProperty(prop1);
								
								Property prop2 = new Property("VE Port No",xfciptcpstats.getVEPortNumber(),"VE Port No",pgroup);
								propertyModel.addProperty(prop2);
								
								Property prop3 = new Property("Circuit Number",xfciptcpstats.getCircuitIndex(),"Circuit Number",pgroup);
								propertyModel.addProperty(prop3);
								
								Property prop4 = new Property("TCP Priority",xfciptcpstats.getTCPPriority(),"TCP Priority",pgroup);
								propertyModel.addProperty(prop4);
	
								Property prop5 = new Property("Out Packets",xfciptcpstats.getOutPackets(),"Out Packets",pgroup);
								propertyModel.addProperty(prop5);
	
								Property prop6 = new Property("Out Bytes",xfciptcpstats.getOutBytes(),"Out Bytes",pgroup);
								propertyModel.addProperty(prop6);
	
								Property prop7= new Property("In Packets",xfciptcpstats.getInPackets(),"In Packets",pgroup);
								propertyModel.addProperty(prop7);
	
								Property prop8= new Property("In Bytes",xfciptcpstats.getInBytes(),"In Bytes",pgroup);
								propertyModel.addProperty(prop8);
	
								// These names match some fixed runtime rows, but they are stored
								// under the per-circuit group, which is part of every getProperty
								// lookup.
								Property prop9= new Property("Sender Smothed Round Trip",xfciptcpstats.getSenderRoundTripTime(),"Sender Smothed Round Trip",pgroup);
								propertyModel.addProperty(prop9);
	
								Property prop10= new Property("Sender Variance",xfciptcpstats.getSenderVariance(),"Sender Variance",pgroup);
								propertyModel.addProperty(prop10);
	
								Property prop11= new Property("Sender Congestion Window",xfciptcpstats.getSenderCongestionWindow(),"Sender Congestion Window",pgroup);
								propertyModel.addProperty(prop11);
	
								Property prop12= new Property("Sender Operational Mode",xfciptcpstats.getSenderOperationalMode(),"Sender Operational Mode",pgroup);
								propertyModel.addProperty(prop12);
	
								Property prop13= new Property("Sender Queued Packages",xfciptcpstats.getRecvrQueuedPkts(),"Sender Queued Packages",pgroup);
								propertyModel.addProperty(prop13);
								
															
								Property prop14= new Property("Sender Queued Packages Seq Min",xfciptcpstats.getRecvrQueuedPktsMinSeqNo(),"Sender Queued Packages Seq Min",pgroup);
								propertyModel.addProperty(prop14);
								
								Property prop15= new Property("Sender Queued Packages Seq Max",xfciptcpstats.getRecvrQueuedPktsMaxSeqNo(),"Sender Queued Packages Seq Max",pgroup);
								propertyModel.addProperty(prop15);
								
								
								Property prop16= new Property("Sender Queued Packages Seq Nxt",xfciptcpstats.getRecvrQueuedPktsNxtSeqNo(),"Sender Queued Packages Seq Nxt",pgroup);
								propertyModel.addProperty(prop16);
								
								Property prop17= new Property("Sender In Fight Packets",xfciptcpstats.getSenderInFightPackets(),"Sender In Fight Packets",pgroup);
								propertyModel.addProperty(prop17);
								
								Property prop18= new Property("Sender Variance High",xfciptcpstats.getSenderVarianceHigh(),"Sender Variance High",pgroup);
								propertyModel.addProperty(prop18);
								
								
								
								Property prop19= new Property("Sender UnAcknowledged Seq  No",xfciptcpstats.getSenderUnAcknowledgedSeqNo(),"Sender UnAcknowledged Seq  No",pgroup);
								propertyModel.addProperty(prop19);
								
								
								Property prop20= new Property("Sender Retransmit Timeout(ms)",xfciptcpstats.getSenderRetransmitTimeout(),"Sender Retransmit Timeout",pgroup);
								propertyModel.addProperty(prop20);
								
								Property prop21= new Property("Sender Retransmit",xfciptcpstats.getSenderReTransmits(),"Sender Retransmits",pgroup);
								propertyModel.addProperty(prop21);
								
								Property prop22= new Property("Sender Duplicate ACKs",xfciptcpstats.getSenderDuplicateACKs(),"Sender Duplicate ACKs",pgroup);
								propertyModel.addProperty(prop22);
								
								Property prop23= new Property("Sender Max ReTransmits",xfciptcpstats.getSenderMaxReTransmits(),"Sender Max ReTransmits",pgroup);
								propertyModel.addProperty(prop23);
															
								Property prop24= new Property("Sender Fast Retransmits",xfciptcpstats.getSenderMaxFastRetransmits(),"Sender Fast Retransmits",pgroup);
								propertyModel.addProperty(prop24);
								
								Property prop25= new Property("Receiver Advertised Window Max",xfciptcpstats.getRecvrAdvertisedWindowMax(),"Receiver Advertised Window Max",pgroup);
								propertyModel.addProperty(prop25);
								
								
								Property prop26= new Property("Receiver Negotiated Window Scale",xfciptcpstats.getRecvrNegotiatedWindowScale(),"Receiver Negotiated Window Scale",pgroup);
								propertyModel.addProperty(prop26);
								
								
								Property prop27= new Property("Receiver Queued Packets",xfciptcpstats.getRecvrQueuedPkts(),"Receiver Queued Packets",pgroup);
								propertyModel.addProperty(prop27);
								
								Property prop28= new Property("Receiver Queued Packets Next Seq No",xfciptcpstats.getRecvrQueuedPktsNxtSeqNo(),"Receiver Queued Packets Next Seq No",pgroup);
								propertyModel.addProperty(prop28);
								
								
								Property prop29= new Property("Receiver Queued Out of Order Packets",xfciptcpstats.getRecvrQueuedOutofOrderPkts(),"Receiver Queued Out of Order Packets",pgroup);
								propertyModel.addProperty(prop29);
								
								
								// Units such as "(sec)" and "(ms)" are part of the display name
								// and so part of the lookup key used by the update branch below.
								Property prop30= new Property("Keep Alive Since Last Act(sec)",xfciptcpstats.getKeepAliveSinceLastAct(),"Keep Alive Since Last Act",pgroup);
								propertyModel.addProperty(prop30);
								
								Property prop31= new Property("Keep Alive Idle Connection Probe Interval(sec)",xfciptcpstats.getKeepAliveIdleConnectionProbeIntv(),"Keep Alive Idle Connection Probe Interval",pgroup);
								propertyModel.addProperty(prop31);
								
								
								Property prop32= new Property("FCIP TCP Runtime Control Stats",xfciptcpstats.getKeepAliveTimeout(),"FCIP TCP Runtime Control Stats",pgroup);
								propertyModel.addProperty(prop32);
								
							}else{
								
								
								// Update branch: each row is found again by display name and
								// group, so every name here must match the one used at creation.
								// On a mismatch getProperty returns null, as the marker test above
								// relies on for absent rows, and setValue then throws
								// NullPointerException.
								propertyModel.getProperty("Slot No",pgroup).setValue(xfciptcpstats.getSlotNumber());
								propertyModel.getProperty("VE Port No",pgroup).setValue(xfciptcpstats.getVEPortNumber());
								propertyModel.getProperty("Circuit Number",pgroup).setValue(xfciptcpstats.getCircuitIndex());
								propertyModel.getProperty("TCP Priority",pgroup).setValue(xfciptcpstats.getTCPPriority());
								
								propertyModel.getProperty("Out Packets",pgroup).setValue(xfciptcpstats.getOutPackets());
								propertyModel.getProperty("Out Bytes",pgroup).setValue(xfciptcpstats.getOutBytes());
								propertyModel.getProperty("In Packets",pgroup).setValue(xfciptcpstats.getInPackets());
								propertyModel.getProperty("In Bytes",pgroup).setValue(xfciptcpstats.getInBytes());
								
								propertyModel.getProperty("Sender Smothed Round Trip",pgroup).setValue(xfciptcpstats.getSenderRoundTripTime());
								propertyModel.getProperty("Sender Variance",pgroup).setValue(xfciptcpstats.getSenderVariance());
								propertyModel.getProperty("Sender Congestion Window",pgroup).setValue(xfciptcpstats.getSenderCongestionWindow());
								propertyModel.getProperty("Sender Operational Mode",pgroup).setValue(xfciptcpstats.getSenderOperationalMode());
								propertyModel.getProperty("Sender Queued Packages",pgroup).setValue(xfciptcpstats.getRecvrQueuedPkts());
								
								
								propertyModel.getProperty("Sender Queued Packages Seq Min",pgroup).setValue(xfciptcpstats.getRecvrQueuedPktsMinSeqNo());
								propertyModel.getProperty("Sender Queued Packages Seq Max",pgroup).setValue(xfciptcpstats.getRecvrQueuedPktsMaxSeqNo());
								propertyModel.getProperty("Sender Queued Packages Seq Nxt",pgroup).setValue(xfciptcpstats.getRecvrQueuedPktsNxtSeqNo());
								propertyModel.getProperty("Sender In Fight Packets",pgroup).setValue(xfciptcpstats.getSenderInFightPackets());
								propertyModel.getProperty("Sender Variance High",pgroup).setValue(xfciptcpstats.getSenderVarianceHigh());
								
								propertyModel.getProperty("Sender UnAcknowledged Seq  No",pgroup).setValue(xfciptcpstats.getSenderUnAcknowledgedSeqNo());
								propertyModel.getProperty("Sender Retransmit Timeout(ms)",pgroup).setValue(xfciptcpstats.getSenderRetransmitTimeout());
								propertyModel.getProperty("Sender Retransmit",pgroup).setValue(xfciptcpstats.getSenderReTransmits());
								propertyModel.getProperty("Sender Duplicate ACKs",pgroup).setValue(xfciptcpstats.getSenderDuplicateACKs());
								propertyModel.getProperty("Sender Max ReTransmits",pgroup).setValue(xfciptcpstats.getSenderMaxReTransmits());
								propertyModel.getProperty("Sender Fast Retransmits",pgroup).setValue(xfciptcpstats.getSenderMaxFastRetransmits());
								propertyModel.getProperty("Receiver Advertised Window Max",pgroup).setValue(xfciptcpstats.getRecvrAdvertisedWindowMax());
								propertyModel.getProperty("Receiver Negotiated Window Scale",pgroup).setValue(xfciptcpstats.getRecvrNegotiatedWindowScale());
								propertyModel.getProperty("Receiver Queued Packets",pgroup).setValue(xfciptcpstats.getRecvrQueuedPkts());
								propertyModel.getProperty("Receiver Queued Packets Next Seq No",pgroup).setValue(xfciptcpstats.getRecvrQueuedPktsNxtSeqNo());
								propertyModel.getProperty("Receiver Queued Out of Order Packets",pgroup).setValue(xfciptcpstats.getRecvrQueuedOutofOrderPkts());
								propertyModel.getProperty("Keep Alive Since Last Act(sec)",pgroup).setValue(xfciptcpstats.getKeepAliveSinceLastAct());
								propertyModel.getProperty("Keep Alive Idle Connection Probe Interval(sec)",pgroup).setValue(xfciptcpstats.getKeepAliveIdleConnectionProbeIntv());
								propertyModel.getProperty("FCIP TCP Runtime Control Stats",pgroup).setValue(xfciptcpstats.getKeepAliveTimeout());
									
	
								
							}
						}
					}
				  }
			   }
		    }//else
                // Stamping and firing come after all rows are written, so one notification covers
                // the whole refresh.
                this.setPolledAt(this.switchTime);
                this.propertyModel.fireModelChanged();

                // The result is false only when all four references are null, and which references
                // get set depends on the path. In the XFCIP path, a null QoS collection plus an
                // empty TCP list gives false.
                if ((fcipqosstats == null) && (fciptcpstats == null) && (xfcipqosstats == null) && (xfciptcpstats == null)) {
                   stateChanged = false;
                 } else {
                   stateChanged = true;
                 }

                 return stateChanged;
        }

    /**
     * Refreshes on the thread that delivers the event, without invokeLater. The cast requires the
     * source to be a SwitchModel; any other source throws ClassCastException before the refresh.
     * The return value is dropped, so the label-or-panel choice from init stays as it is.
     */
    public void modelChanged(SwitchEvent switchEvent) {
       
        SwitchModel switchModel = (SwitchModel)switchEvent.getSource();
        setValuesFromModel();

    }
    /*
      * (non-Javadoc)
      *
      * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
      */
    public void modelChanged(ModelChangeEvent evt) {
        
    }


    /**
     * Unregisters from the port's model-change listeners when Swing removes the panel, then lets
     * JPanel finish. The null check covers a port cleared through setFcipPortObj(null).
     */
    public void removeNotify() {
    	if(this.fcipPortObj != null){
    		this.fcipPortObj.removeModelChangeListener(this);
    	}
        super.removeNotify();
    }

    /**
     * This and the setters below each write one row value and do not call fireModelChanged. Model
     * listeners see the change only after a later refresh or the caller's own fire.
     * bytesBpsAvgProp is in the model in both layouts.
     */
    public void setBytesBpsAvgProp(String bytesBpsAvg) {
        bytesBpsAvgProp.setValue(bytesBpsAvg);

    }

    /**
     * bytesBpsLifeProp is in the model only when neither isSpike nor isStriker held in init; in
     * the other layout the value is stored on a Property the model does not contain.
     */
    public void setBytesBpsLifeProp(String bytesBpsLife) {
        bytesBpsLifeProp.setValue(bytesBpsLife);


    }

    public void setBytesProp(String bytes) {
        bytesProp.setValue(bytes);


     }

    /**
     * The compressed rows are likewise in the model only in the FCIPQOSStats layout.
     */
    public void setCompressedBytesBpsAvgProp(String compressedBps) {
        compressedBytesBpsAvgProp.setValue(compressedBps);

    }

    public void setCompressedBytesBpsLifeProp(String compressedBpsLife) {
        compressedBytesBpsLifeAvgProp.setValue(compressedBpsLife);


    }

    public void setCompressedBytesProp(String compressedBytes) {
        compressedBytesProp.setValue(compressedBytes);

    }

    /**
     * Swaps the port used by later refreshes and by removeNotify. The layout built in init and the
     * noTunnelStatsData flag are not recomputed.
     */
    public void setFcipPortObj(FCIPPort fcipPortobj) {
        fcipPortObj = fcipPortobj;
    }

    /**
     * GigENumberProp is in the model only in the FCIPQOSStats layout, where refreshes also
     * overwrite it from the QoS and control TCP objects.
     */
    public void setGigENumberProp(String gigEPort) {
        this.GigENumberProp.setValue(gigEPort);

    }

    /**
     * Control-connection counter row; the *Data setters target the separate data-connection rows.
     */
    public void setInBytes(String inBytes) {
        inBytesProp.setValue(inBytes);


    }

    public void setInBytes30sAvg(String inBytes30Avg) {
        inBytes30sAvgProp.setValue(inBytes30Avg);

    }

    /**
     * Data-connection row, which refreshes overwrite from the "data" fetch.
     */
    public void setInBytes30sAvgData(String inBytesData30Avg) {
        inBytes30sAvgDataProp.setValue(inBytesData30Avg);
    }

    public void setInBytesData(String inBytesData) {
        inBytesDataProp.setValue(inBytesData);
    }

    public void setInBytesLifeAvg(String inBytesLifeAvg) {
        inBytesLifeAvgProp.setValue(inBytesLifeAvg);
    }

    public void setInBytesLifeAvgData(String inBytesDataLifeAvg) {
        inBytesLifeAvgDataProp.setValue(inBytesDataLifeAvg);
    }

    /**
     * Writes inPacketsProp in the TCP control group; the QoS "In Packets" row is the separate
     * InPacketsProp, which no setter here touches.
     */
    public void setInPackets(String inPackets) {
        inPacketsProp.setValue(inPackets);
    }

    public void setInPackets30sAvg(String inPackets30sAvg) {
        inPackets30sAvgProp.setValue(inPackets30sAvg);
    }

    public void setInPackets30sAvgData(String inPacketsData30Avg) {
        inPackets30sAvgDataProp.setValue(inPacketsData30Avg);
    }

    public void setInPacketsData(String inPacketsData) {
        inPacketsDataProp.setValue(inPacketsData);
    }

    public void setInPacketsLifeAvg(String inPacketsLifeAvg) {
        inPacketsLifeAvgProp.setValue(inPacketsLifeAvg);
    }

    public void setInPacketsLifeAvgData(String inPacketsLifeAvgData) {
        inPacketsLifeAvgDataProp.setValue(inPacketsLifeAvgData);
    }

    /**
     * Writes outBytesProp, the TCP control row; the QoS "Out Bytes" row is the separate
     * outBytesqosProp.
     */
    public void setOutBytes(String outBytes) {
        outBytesProp.setValue(outBytes);
    }

    public void setOutBytes30sAvg(String outBytes30sAvg) {
        outBytes30sAvgProp.setValue(outBytes30sAvg);
    }

    public void setOutBytes30sAvgData(String outBytes30sAvgData) {
        outBytes30sAvgDataProp.setValue(outBytes30sAvgData);
    }

    public void setOutBytesData(String outBytesData) {
        outBytesDataProp.setValue(outBytesData);
    }

    public void setOutBytesLifeAvg(String outBytesLifeAvg) {
        outBytesLifeAvgProp.setValue(outBytesLifeAvg);
    }

    public void setOutBytesLifeAvgData(String outBytesLifeAvgData) {
        outBytesLifeAvgDataProp.setValue(outBytesLifeAvgData);
    }

    /**
     * Writes outPacketsProp in the control group, not the QoS row held in the field OutPackets.
     */
    public void setOutPackets(String outPackets) {
        outPacketsProp.setValue(outPackets);
    }

    public void setOutPackets30sAvg(String outPackets30sAvg) {
        outPackets30sAvgProp.setValue(outPackets30sAvg);
    }

    public void setOutPackets30sAvgData(String outPackets30sAvgData) {
        outPackets30sAvgDataProp.setValue(outPackets30sAvgData);
    }

    public void setOutPacketsData(String outPacketsData) {
        outPacketsDataProp.setValue(outPacketsData);
    }

    public void setOutPacketsLifeAvg(String outPacketsLifeAvg) {
        outPacketsLifeAvgProp.setValue(outPacketsLifeAvg);
    }

    public void setOutPacketsLifeAvgData(String outPacketsLifeAvgData) {
        outPacketsLifeAvgDataProp.setValue(outPacketsLifeAvgData);

    }

    /**
     * Same effect as setPolledAt: the row value changes with no model notification.
     */
    public void setPolledAtProp(String polledAtValue) {
        polledAtProp.setValue(polledAtValue);


    }

    /**
     * Replaces the model reference used by later refreshes and time updates. It does not add this
     * panel's Property fields to the new model, and the BPropertyPanel built in init was created
     * with the earlier model.
     */
    public void setPropertyModel(DefaultPropertyModel model) {
        propertyModel = model;


    }

    /**
     * SlotNumberProp is in the model in both layouts, and the next refresh overwrites it whenever
     * a source object is present.
     */
    public void setSlotNumberProp(String slotNumber) {
        this.SlotNumberProp.setValue(slotNumber);


    }

    /**
     * Writes the "Stat Type" row of the control group; setStatsTypeData targets the data group's
     * row.
     */
    public void setStatsType(String statType) {
        this.statsTypeProp.setValue(statType);


    }

    public void setStatsTypeData(String statTypeData) {
        this.statsTypeDataProp.setValue(statTypeData);


    }

    /**
     * TunnelIndexProp is in the model only in the FCIPQOSStats layout.
     */
    public void setTunnelIndexProp(String tunnelIndex) {
        this.TunnelIndexProp.setValue(tunnelIndex);

    }

  }

/*
 * Swing panel that shows one switch's identity and network settings from a SwitchModel, under a
 * header tinted by the switch's status and above a zone-config and status-legend row. The
 * constructor stores the model, then builds the layout, fills every field from the model, and
 * registers with the shared SwitchTimeInfoHandler. After that, switchModelChanged re-reads a model
 * and switchTimeInfoChanged refreshes only the "Polled at" value. Model refreshes and switch-time
 * updates hand their label changes to the Swing event thread through invokeLater, but the
 * single-field setters such as setSwitchStatus or setCurrentZone change their label on whatever
 * thread calls them.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class TwoxThreexSwitchInfoPanel extends SwitchInfoPanel implements SwitchModelListener {
    private static Logger logger = WTLoggerFactory.getLogger(TwoxThreexSwitchInfoPanel.class);

    /**
     * Legend swatch colors: HEALTHY, MARGINAL, DOWN and UNMONITORED are drawn in getLegendPanel as
     * the Healthy, Marginal, Critical and Unmonitored squares.
     */
    private static final Color UNKNOWN = new Color(0x99, 0xCC, 0xCC);
    private static final Color HEALTHY = new Color(0x66, 0x99, 0x66);
    private static final Color MARGINAL = new Color(0xFF, 0xCC, 0x66);
    private static final Color DOWN = new Color(0xFF, 0x66, 0x66);
    private static final Color UNMONITORED = Color.lightGray;
    
    /**
     * Read once from the shared handler when the object is created, before the constructor body
     * runs; it is replaced by each time callback and on each model refresh.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();    
    
    JLabel polledAt = new JLabel ("Uninitialized");
    JLabel switchName = new JLabel ("Uninitialized");
    /**
     * Starts with the description of state code 4, the same code used for the header's first
     * background color, so the label and the tint agree until the model is first read.
     */
    JLabel switchStatus = new JLabel (SwitchModel.getSwitchStateDesc(4));
    JLabel fabricOsVersion = new JLabel ("Uninitialized");
    JLabel domainId = new JLabel ("Uninitialized");
    JLabel ethernetIP = new JLabel ("Uninitialized");
    JLabel ethernetIPv6 = new JLabel ("Uninitialized");
    JLabel ethernetgwIPv6 = new JLabel ("Uninitialized");
    JLabel ethernetMask = new JLabel ("Uninitialized");
    JLabel fcnetIP = new JLabel ("Uninitialized");
    JLabel fcnetMask = new JLabel ("Uninitialized");
    JLabel gatewayIP = new JLabel ("Uninitialized");
    JLabel wwn = new JLabel ("Uninitialized");
    /**
     * Changed only by setCurrentZone and shown in the bottom zone/legend row, not in the info
     * grid.
     */
    JLabel currentConfigValue = new JLabel("    Uninitialized");

    /**
     * Both are built in init; setValuesFromModel and setSwitchName rely on them existing when
     * their queued runnables run.
     */
    JLabel switchNameLabel = null;
    GradientBkPanel switchNamePanel = null;

    JLabel lblPolledAt = new JLabel ("Polled at:");
    JLabel lblSwitchName = new JLabel ("Name:");
    JLabel lblStatus = new JLabel ("Status:");
    JLabel lblFabricOsVersion = new JLabel ("Fabric OS version:");
    JLabel lblDomainId = new JLabel ("Domain ID:");
    JLabel lblEthernetIP = new JLabel ("Ethernet IPv4:");
    JLabel lblEthernetIPv6 = new JLabel ("Ethernet IPv6:");
    JLabel lblEthernetgwIPv6 = new JLabel ("Ethernet Gateway IPv6:");
    JLabel lblEthernetMask = new JLabel ("Ethernet Mask:");
    JLabel lblFcnetIP = new JLabel ("FC IP:");
    JLabel lblFcnetMask = new JLabel ("FC NM:");
    JLabel lblGatewayIP = new JLabel ("Gateway IP:");
    JLabel lblWWN = new JLabel ("WWN:");
    
    SwitchModel model = null;
	String currentZone = " ";
	
    private SimpleDateFormat formatter = new SimpleDateFormat(
            "MM/dd/yy hh:mm a");

    /**
     * The model must be stored before init, because init ends by reading it through
     * setValuesFromModel.
     */
    public TwoxThreexSwitchInfoPanel( SwitchModel m) {
        model = m;
        init ();
        setSize (600, 100);
    }

    /**
     * Builds the outer GridBagLayout top to bottom: header at row 0, info grid at row 1, filler at
     * row 2, legend row at row 3. Then it populates the fields and registers for time updates. The
     * one GridBagConstraints object is reused, so every field that differs from the previous add
     * has to be set again.
     */
    private void init () {
        setLayout (new GridBagLayout ());
        GridBagConstraints gbc = new GridBagConstraints ();

        lblPolledAt.setFont(new Font("Dialog", Font.BOLD, 11));
        polledAt.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSwitchName.setFont(new Font("Dialog", Font.BOLD, 11));
        switchName.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblFabricOsVersion.setFont(new Font("Dialog", Font.BOLD, 11));
        fabricOsVersion.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblDomainId.setFont(new Font("Dialog", Font.BOLD, 11));
        domainId.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblEthernetIP.setFont(new Font("Dialog", Font.BOLD, 11));
        ethernetIP.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblEthernetMask.setFont(new Font("Dialog", Font.BOLD, 11));
        ethernetMask.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblFcnetIP.setFont(new Font("Dialog", Font.BOLD, 11));
        fcnetIP.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblFcnetMask.setFont(new Font("Dialog", Font.BOLD, 11));
        fcnetMask.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblGatewayIP.setFont(new Font("Dialog", Font.BOLD, 11));
        gatewayIP.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblEthernetIPv6.setFont(new Font("Dialog", Font.BOLD, 11));
        ethernetIPv6.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblEthernetgwIPv6.setFont(new Font("Dialog", Font.BOLD, 11));
        ethernetgwIPv6.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblWWN.setFont(new Font("Dialog", Font.BOLD, 11));
        wwn.setFont(new Font("Dialog", Font.PLAIN, 11));
        
        
        // Ctrl+Shift double-click on the "Polled at:" caption writes a debug log line and does
        // nothing else.
        lblPolledAt.addMouseListener(new MouseInputAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    if (event.isShiftDown() && event.isControlDown()) {
                        logger.debug("Logger enabled");
                    }
                }

            }

        });

        //
        // create the panel with "Switch Information for switch name"
        //
        switchNamePanel = new GradientBkPanel(new GridBagLayout());
        // Initial header tint for state code 4; setValuesFromModel replaces it with the color for
        // the model's real state.
        switchNamePanel
                .setBackground(SwitchNode
                        .getStatusColor(4));
        // The name label takes all the spare width of the header (weightx 100); the status caption
        // and value to its right keep their natural size.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 100;
        gbc.weighty = 0;
        gbc.insets = new Insets(0, 5, 0, 5);
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        switchNameLabel = new JLabel();
        // Queues "Switch Information for " with an empty name on the event thread, so the header
        // has text before the model is read.
        setSwitchName("");
        switchNameLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        switchNamePanel.add(switchNameLabel, gbc);

        gbc.gridx = 1;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        lblStatus.setFont(new Font("Dialog", Font.BOLD, 12));
        switchNamePanel.add(lblStatus, gbc);
        
        gbc.gridx = 2;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        // The wider right inset keeps the status value 30 pixels off the header's right edge.
        gbc.insets = new Insets(0, 5, 0, 30);
        switchNamePanel.add(switchStatus, gbc);
        
        // Resets the shared constraints for the outer panel, where the header sits in row 0 and
        // stretches across the full width.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(switchNamePanel, gbc);
        
        //
        // create the main panel
        //
        JPanel main = new JPanel();
        main.setLayout (new GridBagLayout ());
        // The main panel goes in row 1 of the outer layout, directly under the header.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 100;
        gbc.weighty = 0;
        gbc.insets = new Insets(0, 5, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add (main, gbc);
        
        
        //
        // create the info panel in the main panel
        //
        JPanel infoPanel = new JPanel ();
        // GridLayout keeps the fixed row count of 5 and derives the columns from the number of
        // components. The 22 caption/value components added below (11 pairs) therefore lay out as
        // ceil(22/5) = 5 columns, filled row by row in add order.
        infoPanel.setLayout (new GridLayout (5, 4));
        gbc.gridy = 1;
        gbc.weightx = 100;
        gbc.weighty = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Still uses gridx 0 and the NORTHEAST anchor left over from the previous add.
        main.add (infoPanel, gbc);
        
        
        // filler panel that takes up the remaining space
        gbc.gridy = 2;
        gbc.weightx = 100;
        // Only this row has vertical weight, so it takes all the extra height. That keeps the
        // header and info grid at the top and pushes the legend row to the bottom.
        gbc.weighty = 100;
        gbc.fill = GridBagConstraints.BOTH;
        JPanel jlabel = new JPanel ();
        add (jlabel, gbc);
        
        
        //
        // create the Status legend panel
        //
        JPanel statusLegendPanel = getStatusLegendPanel ();
        gbc.gridy = 3;
        gbc.weightx = 100;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add (statusLegendPanel, gbc);

        // add values to infoPanel grid
        infoPanel.add (lblPolledAt);
        infoPanel.add (polledAt);
        infoPanel.add (lblSwitchName);
        infoPanel.add (switchName);
        infoPanel.add (lblFabricOsVersion);
        infoPanel.add (fabricOsVersion);
        infoPanel.add (lblDomainId);
        infoPanel.add (domainId);
        infoPanel.add (lblEthernetIP);
        infoPanel.add (ethernetIP);
        infoPanel.add (lblEthernetMask);
        infoPanel.add (ethernetMask);
        infoPanel.add (lblFcnetIP);
        infoPanel.add (fcnetIP);
        infoPanel.add (lblFcnetMask);
        infoPanel.add (fcnetMask);
        infoPanel.add (lblGatewayIP);
        infoPanel.add (gatewayIP);
        infoPanel.add (lblEthernetIPv6);
        infoPanel.add (ethernetIPv6);
        infoPanel.add (lblWWN);
        infoPanel.add (wwn);
        
        // Populating runs after every label and panel exists. Registration comes last, so a time
        // callback never reaches a half-built panel.
        setValuesFromModel (model);
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }
    
    /**
     * Only the new time string is used; the sync time and time zone are ignored. The label update
     * is pushed to the event thread, because the handler may call from another thread.
     */
    public void switchTimeInfoChanged(String newTimeString, long lastSyncTime, TimeZone tz){
        this.switchTime = newTimeString;

        updateSwitchTimeDisplay(this.switchTime);
    }
    
    public void updateSwitchTimeDisplay(final String time) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                polledAt.setText (time);
            }
        });
    }

    /**
     * changes the time
     * 
     * @param pa
     */
    public void setPolledAt (String pa) {
        polledAt.setText (pa);
    }

    /**
     * Sets the switch name
     * 
     * @param sn
     */
    public void setSwitchName (final String sn) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                switchNameLabel.setText("Switch Information for " + sn);
                switchName.setText (sn);
            }
        });
    }

    /**
     * Sets the switch status
     * 
     * @param ss
     */
    public void setSwitchStatus (String ss) {
        switchStatus.setText (ss);
    }

    public void setFabricOsVersion (String version) {
        fabricOsVersion.setText (version);
    }

    public void setDomainId (String domain) {
        domainId.setText (domain);
    }

    public void setEthernetId (String ip) {
        ethernetIP.setText (ip);
    }
    public void setEthernetIdv6 (String ip) {
        ethernetIPv6.setText (ip);
    }
    
    public void setEthernetGwIdv6 (String ip) {
        ethernetgwIPv6.setText (ip);
    }

    public void setEthernetMask (String mask) {
        ethernetMask.setText (mask);
    }

    public void setFcIP (String ip) {
        fcnetIP.setText (ip);
    }

    public void setFcMask (String mask) {
        fcnetMask.setText (mask);
    }

    public void setGetewayIP (String ip) {
        gatewayIP.setText (ip);
    }
    
    public void setWWN (String ip) {
        wwn.setText (ip);
    }

    /**
     * A null zone becomes two spaces, so the label is never given null; the value is stored in
     * currentZone as well as shown.
     */
    public void setCurrentZone(String currentZone){
    	this.currentZone = currentZone;
    	if(this.currentZone == null){
    		this.currentZone = "  ";
    	}
    	currentConfigValue.setText(this.currentZone);
    }
    
    private String getCurrentZoneConfig(){
    	return currentZone;
    }
    
    // Updates all displayed values from the model on the event dispatch thread.
    protected void setValuesFromModel(final SwitchModel switchModel) {
        // The model is read when the queued task runs, not when this method is called, so
        // back-to-back refreshes both show the model's state at that later moment. setSwitchName
        // queues a further task, so the name appears one event after the other fields.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Takes the handler's latest switch time for the "Polled at" value, so each model
                // refresh also overwrites whatever the last time callback set.
                switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
                switchNamePanel.setBackground(SwitchNode.getStatusColor(switchModel.getSwitchState()));
                // A trailing space is appended, e.g. name "sw1" shows as "Switch Information for
                // sw1 ".
                setSwitchName(switchModel.getSwitchName() + " ");
                setSwitchStatus(SwitchModel.getSwitchStateDesc(switchModel.getSwitchState()));
                setFabricOsVersion(switchModel.getFWVersion());
                setDomainId(switchModel.getDomainId());
                setEthernetId(switchModel.getEthernetIP());
                setEthernetIdv6(switchModel.getEthernetIPv6());
                setEthernetGwIdv6(switchModel.getEthernetGwIPv6());
                setEthernetMask(switchModel.getEthernetMask());
                setFcIP(switchModel.getFcIP());
                setFcMask(switchModel.getFcMask());
                setGetewayIP(switchModel.getGatewayIP());
                setWWN(switchModel.getWorldName());
                setPolledAt(switchTime);
            }
        });

   }

    /**
     * Refreshes from the model passed in, which may differ from the one given to the constructor;
     * the stored model field is not changed.
     */
    public void switchModelChanged( final SwitchModel m ) {
        setValuesFromModel( m );
    }
    
    /**
     * Lays out one row: the zone caption and value on the left, a filler with all the horizontal
     * weight in the middle, and the status legend pinned to the right. The row's background is
     * copied from the legend panel so the two look like one strip.
     */
    public JPanel getStatusLegendPanel () {
        JPanel zoneLegendPanel = new JPanel ();
        JLabel zoneConfigLabel = new JLabel ("Effective Zone Config :");
        JPanel legendPanel = getLegendPanel ();
        GridBagConstraints gbc = new GridBagConstraints ();
        zoneLegendPanel.setLayout (new GridBagLayout ());

        zoneConfigLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        currentConfigValue.setFont(new Font("Dialog", Font.PLAIN, 11));

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 5, 0, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        zoneLegendPanel.add (zoneConfigLabel, gbc);

        gbc.gridx = 1;
        zoneLegendPanel.add (currentConfigValue, gbc);
        
        // The filler's weightx of 100 takes the free width, pushing the legend to the right edge.
        gbc.gridx = 2;
        gbc.weightx = 100;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        JPanel jlabel = new JPanel ();
        zoneLegendPanel.add (jlabel, gbc);
        
        gbc.gridx = 3;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        // The legend keeps 30 pixels from the right edge and extra space above and below it.
        gbc.insets = new Insets(5, 5, 10, 30);
        zoneLegendPanel.add (legendPanel, gbc);

        zoneLegendPanel.setBackground (legendPanel.getBackground ());

        return zoneLegendPanel;
    }

    /**
     * A caption followed by four swatch/label pairs in columns 1 to 8, each pair being a colored
     * square and then its text, all with the same 2-pixel side insets.
     */
    private JPanel getLegendPanel () {
        JPanel legendPanel = new JPanel ();
        JLabel legendLabel = new JLabel ("Status Legend :");
        GridBagConstraints gbc = new GridBagConstraints ();

        legendLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        
        legendPanel.setLayout (new GridBagLayout ());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 2, 0, 2);
        legendPanel.add (legendLabel, gbc);
        
        gbc.gridx = 1;
        legendPanel.add (new ColorSquare (HEALTHY), gbc);
        JLabel healthy = new JLabel ("Healthy");
        healthy.setFont(new Font("Dialog", Font.PLAIN, 11));
        gbc.gridx = 2;
        legendPanel.add (healthy, gbc);

        gbc.gridx = 3;
        legendPanel.add (new ColorSquare (MARGINAL), gbc);
        JLabel marginal = new JLabel ("Marginal");
        marginal.setFont(new Font("Dialog", Font.PLAIN, 11));
        gbc.gridx = 4;
        legendPanel.add (marginal, gbc);

        gbc.gridx = 5;
        legendPanel.add (new ColorSquare (DOWN), gbc);
        JLabel down = new JLabel ("Critical");
        down.setFont(new Font("Dialog", Font.PLAIN, 11));
        gbc.gridx = 6;
        legendPanel.add (down, gbc);

        gbc.gridx = 7;
        legendPanel.add (new ColorSquare (UNMONITORED), gbc);
        JLabel unmonitored = new JLabel ("Unmonitored");
        unmonitored.setFont(new Font("Dialog", Font.PLAIN, 11));
        gbc.gridx = 8;
        legendPanel.add (unmonitored, gbc);

        return legendPanel;
    }
}

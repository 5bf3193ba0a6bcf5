/*
 * Shows one switch's details as a side panel: a gradient banner whose color follows the switch
 * state, a grid of caption and value labels, and a footer with the effective zone config and a
 * status color legend. The constructor builds the layout, fills it once from the SwitchModel and
 * registers with SwitchTimeInfoHandler. After that, switchModelChanged refreshes every value and
 * switchTimeInfoChanged refreshes only the polled-at time. Model reads and label updates are
 * posted to the Swing event thread with invokeLater, so the setters called inside that runnable
 * write labels directly. Values are prefixed with valueOffset to indent them under their captions.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FourxSwitchInfoPanel extends SwitchInfoPanel implements
        SwitchModelListener {
    private static final Color UNKNOWN = new Color(153, 204, 204);
    /**
     * Legend swatch colors, used only by getLegendPanel; DOWN is captioned Critical there. The
     * banner color comes from SwitchNode.getStatusColor instead.
     */
    private static final Color HEALTHY = new Color(102, 153, 102);
    private static final Color MARGINAL = new Color(255, 204, 102);
    private static final Color DOWN = new Color(255, 102, 102);
    private static final Color UNMONITORED = Color.lightGray;

    /**
     * Last poll time text. It starts from the handler's getSwitchTime, is replaced by
     * getLatestSwitchTime on each model refresh, and is replaced by the pushed value in
     * switchTimeInfoChanged.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance()
            .getSwitchTime();

    /**
     * Four-space indent prepended to the grid values and the zone config value; setSwitchName
     * trims it off again for the banner title.
     */
    String valueOffset = "    ";

    JLabel polledAt = new JLabel(valueOffset + "Uninitialized");
    JLabel switchName = new JLabel(valueOffset + "Uninitialized");
    /**
     * Starts with the description for state 4, the same state init uses for the banner's first
     * color, until the model is read.
     */
    JLabel switchStatus = new JLabel(valueOffset
            + SwitchModel.getSwitchStateDesc(4));
    JLabel fabricOsVersion = new JLabel(valueOffset + "Uninitialized");
    JLabel domainId = new JLabel(valueOffset + "Uninitialized");
    JLabel ethernetIP = new JLabel(valueOffset + "Uninitialized");
    JLabel ethernetIPv6 = new JLabel(valueOffset + "Uninitialized");
    JLabel ethernetgwIPv6 = new JLabel(valueOffset + "Uninitialized");
    JLabel ethernetMask = new JLabel(valueOffset + "Uninitialized");
    JLabel fcnetIP = new JLabel(valueOffset + "Uninitialized");
    JLabel fcnetMask = new JLabel(valueOffset + "Uninitialized");
    JLabel gatewayIP = new JLabel(valueOffset + "Uninitialized");
    JLabel wwn = new JLabel(valueOffset + "Uninitialized");

    /**
     * Value label for the effective zone config. It sits in the footer built by
     * getStatusLegendPanel, not in the caption grid, and is written by setCurrentZone.
     */
    JLabel currentConfigValue = new JLabel(valueOffset + "Uninitialized");

    /**
     * The banner title label and its gradient panel are created in init, so setSwitchName and
     * setValuesFromModel depend on init having run.
     */
    JLabel switchNameLabel = null;

    GradientBkPanel switchNamePanel = null;

    JLabel lblPolledAt = new JLabel("Polled at:");

    JLabel lblSwitchName = new JLabel("Name:");
    JLabel lblStatus = new JLabel("Status:");
    JLabel lblFabricOsVersion = new JLabel("Fabric OS version:");
    JLabel lblDomainId = new JLabel("Domain ID:");
    JLabel lblEthernetIP = new JLabel("Ethernet IPv4:");
    JLabel lblEthernetIPv6 = new JLabel("Ethernet IPv6:");
    JLabel lblEthernetgwIPv6 = new JLabel("Gateway IPv6:");
    JLabel lblEthernetMask = new JLabel("Ethernet Mask:");
    JLabel lblFcnetIP = new JLabel("FC IP:");
    JLabel lblFcnetMask = new JLabel("FC NM:");
    JLabel lblGatewayIP = new JLabel("Gateway IP:");
    JLabel lblWWN = new JLabel("WWN:");

    SwitchModel model = null;

    String currentZone = " ";

    private SimpleDateFormat formatter = new SimpleDateFormat(
            "MM/dd/yy hh:mm a");

    /**
     * init reads the model in a posted runnable and registers this panel with the time handler, so
     * the model must be non-null and usable when the panel is constructed.
     */
    public FourxSwitchInfoPanel(SwitchModel model) {
        this.model = model;
        init();

        this.setSize(150, 300);
    }

    private void init() {
        // One GridBagConstraints object is reused for every add below. GridBagLayout copies the
        // constraints on add, but fields that are not reset carry over, so the NORTHEAST anchor
        // set for the banner also applies to the later rows.
        setLayout(new GridBagLayout());

        lblStatus.setFont(new Font("Dialog", Font.BOLD, 11));
        switchStatus.setFont(new Font("Dialog", Font.PLAIN, 11));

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

        lblEthernetIPv6.setFont(new Font("Dialog", Font.BOLD, 11));
        ethernetIPv6.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblEthernetgwIPv6.setFont(new Font("Dialog", Font.BOLD, 11));
        ethernetgwIPv6.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblEthernetMask.setFont(new Font("Dialog", Font.BOLD, 11));
        ethernetMask.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblFcnetIP.setFont(new Font("Dialog", Font.BOLD, 11));
        fcnetIP.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblFcnetMask.setFont(new Font("Dialog", Font.BOLD, 11));
        fcnetMask.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblGatewayIP.setFont(new Font("Dialog", Font.BOLD, 11));
        gatewayIP.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblWWN.setFont(new Font("Dialog", Font.BOLD, 11));
        wwn.setFont(new Font("Dialog", Font.PLAIN, 11));

        // The banner starts in the state-4 color; setValuesFromModel recolors it from the model's
        // state.
        switchNamePanel = new GradientBkPanel(new GridBagLayout());
        switchNamePanel.setBackground(SwitchNode
                .getStatusColor(4));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 100;
        gbc.weighty = 100;
        gbc.insets = new Insets(0, 5, 0, 0);
        gbc.fill = GridBagConstraints.BOTH;
        switchNameLabel = new JLabel();
        // setSwitchName uses invokeLater, so the empty title is set after init returns.
        // switchNameLabel must already be assigned when this call is made.
        setSwitchName("");
        switchNameLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        switchNamePanel.add(switchNameLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 100;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The banner takes row 0 at full width and does not grow vertically.
        add(switchNamePanel, gbc);

        JPanel labelAndValuePanel = new JPanel();
        labelAndValuePanel.setLayout(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 100;
        gbc.weighty = 100;
        gbc.insets = new Insets(0, 5, 0, 0);
        gbc.fill = GridBagConstraints.BOTH;
        // Only the caption and value area has vertical weight, so it absorbs all extra height
        // between the banner and the footer.
        add(labelAndValuePanel, gbc);

        JPanel labelPanel = new JPanel();
        // With 22 rows and the 24 labels added below, GridLayout computes (24 + 22 - 1) / 22 = 2
        // columns and fills them row by row. Each caption therefore lands beside its value on rows
        // 0 to 11, and the last 10 equal-height rows stay empty. Adding pairs changes the column
        // count (46 labels give 3 columns) and breaks that pairing.
        labelPanel.setLayout(new GridLayout(22, 1));
        gbc.gridy = 0;
        gbc.weightx = 100;
        gbc.weighty = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        labelAndValuePanel.add(labelPanel, gbc);

        // The filler takes the leftover height so the grid keeps its preferred height at the top.
        JPanel filler = new JPanel();
        gbc.gridy = 1;
        gbc.weightx = 100;
        gbc.weighty = 100;
        gbc.fill = GridBagConstraints.BOTH;
        labelAndValuePanel.add(filler, gbc);

        JPanel statusLegendPanel = getStatusLegendPanel();
        gbc.gridy = 2;
        gbc.weightx = 100;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(statusLegendPanel, gbc);

        // The add order is the on-screen order, with each caption followed by its value.
        labelPanel.add(lblStatus);
        labelPanel.add(switchStatus);
        labelPanel.add(lblPolledAt);
        labelPanel.add(polledAt);
        labelPanel.add(lblSwitchName);
        labelPanel.add(switchName);
        labelPanel.add(lblFabricOsVersion);
        labelPanel.add(fabricOsVersion);
        labelPanel.add(lblDomainId);
        labelPanel.add(domainId);
        labelPanel.add(lblEthernetIP);
        labelPanel.add(ethernetIP);
        labelPanel.add(lblEthernetMask);
        labelPanel.add(ethernetMask);
        labelPanel.add(lblFcnetIP);
        labelPanel.add(fcnetIP);
        labelPanel.add(lblFcnetMask);
        labelPanel.add(fcnetMask);
        labelPanel.add(lblGatewayIP);
        labelPanel.add(gatewayIP);
        labelPanel.add(lblEthernetIPv6);
        labelPanel.add(ethernetIPv6);
        labelPanel.add(lblWWN);
        labelPanel.add(wwn);

        // Both steps run after every label exists, because the posted refresh and any pushed time
        // update write to these labels.
        setValuesFromModel(model);
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    @Override
    public void switchTimeInfoChanged(String lastSwitchTime, long sysTime,
            TimeZone sysTimeZone) {
        // The pushed time is stored first so later reads of switchTime see it; the display update
        // is then posted to the event thread.
        switchTime = lastSwitchTime;
        updateSwitchTimeDisplay(lastSwitchTime);
    }

    /**
     * Adds the valueOffset indent itself, unlike setPolledAt, whose callers pass text that is
     * already indented.
     */
    public void updateSwitchTimeDisplay(final String time) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                polledAt.setText(valueOffset + time);
            }
        });
    }

    public void setPolledAt(String datePolledAt) {
        polledAt.setText(datePolledAt);
    }

    /**
     * Posts an update of both the banner and the grid name. The banner text trims the name, so "
     * sw1" reads "Switch Information for sw1" while the grid keeps the indented form. When called
     * from setValuesFromModel's runnable, this update runs one event later than the other fields.
     */
    public void setSwitchName(final String name) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                switchNameLabel.setText("Switch Information for " + name.trim());
                switchName.setText(name);
            }
        });
    }

    /**
     * This setter and the ones below write labels directly. setValuesFromModel calls them from its
     * event-thread runnable, and Swing requires other callers to be on that thread too.
     */
    public void setSwitchStatus(String status) {
        switchStatus.setText(status);
    }

    public void setFabricOsVersion(String version) {
        fabricOsVersion.setText(version);
    }

    public void setDomainId(String id) {
        domainId.setText(id);
    }

    public void setEthernetId(String id) {
        ethernetIP.setText(id);
    }

    public void setEthernetIdv6(String id) {
        ethernetIPv6.setText(id);
    }

    public void setEthernetGwIdv6(String id) {
        ethernetgwIPv6.setText(id);
    }

    public void setEthernetMask(String mask) {
        ethernetMask.setText(mask);
    }

    public void setFcIP(String ip) {
        fcnetIP.setText(ip);
    }

    public void setFcMask(String mask) {
        fcnetMask.setText(mask);
    }

    public void setGetewayIP(String ip) {
        gatewayIP.setText(ip);
    }

    public void setWWN(String wwn1) {
        wwn.setText(wwn1);
    }

    @Override
    public void setCurrentZone(String zone) {
        // The zone is padded with valueOffset before it is shown.
        currentZone = valueOffset + zone;
        if (currentZone.trim() == null) {
            currentZone = valueOffset;
        }
        currentConfigValue.setText(currentZone);
    }

    private String getCurrentZoneConfig() {
        return currentZone;
    }

    /**
     * Takes a snapshot on the event thread: it rereads the latest switch time, recolors the banner
     * from the state, then rewrites every value with the valueOffset indent. The model is read
     * when the runnable runs, not when this method is called. A getter that returns null shows as
     * "    null" because of string concatenation.
     */
    @Override
    protected void setValuesFromModel(final SwitchModel switchModel) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                switchTime = SwitchTimeInfoHandler.getInstance()
                        .getLatestSwitchTime();
                switchNamePanel.setBackground(SwitchNode
                        .getStatusColor(switchModel.getSwitchState()));
                setSwitchName(valueOffset + switchModel.getSwitchName());
                setSwitchStatus(valueOffset
                        + SwitchModel
                                .getSwitchStateDesc(switchModel.getSwitchState()));
                setFabricOsVersion(valueOffset + switchModel.getFWVersion());
                setDomainId(valueOffset + switchModel.getDomainId());
                setEthernetId(valueOffset + switchModel.getEthernetIP());
                setEthernetIdv6(valueOffset + switchModel.getEthernetIPv6());
                setEthernetGwIdv6(valueOffset + switchModel.getEthernetGwIPv6());
                setEthernetMask(valueOffset + switchModel.getEthernetMask());
                setFcIP(valueOffset + switchModel.getFcIP());
                setFcMask(valueOffset + switchModel.getFcMask());
                setGetewayIP(valueOffset + switchModel.getGatewayIP());
                setWWN(valueOffset + switchModel.getWorldName());
                setPolledAt(valueOffset + switchTime);
            }
        });

    }

    /**
     * Refreshes the whole panel from the model passed in, which need not be the one given to the
     * constructor.
     */
    @Override
    public void switchModelChanged(SwitchModel model) {
        setValuesFromModel(model);
    }

    /**
     * Builds the footer: the zone config caption and value sit in column 0, rows 0 and 1, and a
     * horizontally weighted filler at column 2 pushes them left. The legend goes at row 3.
     */
    public JPanel getStatusLegendPanel() {
        JPanel legendButtonPanel = new JPanel();
        JLabel currentConfigLabel = new JLabel("Effective Zone Config :");
        JPanel legendPanel = getLegendPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        legendButtonPanel.setLayout(new GridBagLayout());
        currentConfigLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        currentConfigValue.setFont(new Font("Dialog", Font.PLAIN, 11));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 5, 0, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        legendButtonPanel.add(currentConfigLabel, gbc);
        gbc.gridy = 1;
        legendButtonPanel.add(currentConfigValue, gbc);
        // filler
        gbc.gridx = 0;
        // gridy is still 1 here, so the filler shares the zone value's row.
        gbc.gridx = 2;
        gbc.weightx = 100;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        JPanel filler = new JPanel();
        legendButtonPanel.add(filler, gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 10, 5);
        legendButtonPanel.add(legendPanel, gbc);
        legendButtonPanel.setBackground(legendPanel.getBackground());
        return legendButtonPanel;
    }

    /**
     * Builds the legend: a title spanning two columns, then one row per status with a ColorSquare
     * swatch in column 0 and its caption in column 1.
     */
    private JPanel getLegendPanel() {
        JPanel legendPanel = new JPanel();
        JLabel legendLabel = new JLabel("Status Legend :");
        GridBagConstraints gbc = new GridBagConstraints();
        legendLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        legendPanel.setLayout(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 2, 0, 2);
        legendPanel.add(legendLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        // gridwidth goes back to 1 so each swatch and its caption get separate columns.
        gbc.gridwidth = 1;
        ColorSquare healthy = new ColorSquare(HEALTHY);
        legendPanel.add(healthy, gbc);
        JLabel healthyLabel = new JLabel("Healthy");
        healthyLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        gbc.gridx = 1;
        legendPanel.add(healthyLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        ColorSquare marginal = new ColorSquare(MARGINAL);
        legendPanel.add(marginal, gbc);
        JLabel marginalLabel = new JLabel("Marginal");
        marginalLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        gbc.gridx = 1;
        legendPanel.add(marginalLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        ColorSquare down = new ColorSquare(DOWN);
        legendPanel.add(down, gbc);
        JLabel downLabel = new JLabel("Critical");
        downLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        gbc.gridx = 1;
        legendPanel.add(downLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 4;
        ColorSquare unmonitored = new ColorSquare(UNMONITORED);
        legendPanel.add(unmonitored, gbc);
        JLabel unmonitoredLabel = new JLabel("Unmonitored");
        unmonitoredLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        gbc.gridx = 1;
        legendPanel.add(unmonitoredLabel, gbc);

        return legendPanel;
    }

}

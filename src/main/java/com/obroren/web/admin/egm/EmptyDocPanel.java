/*
 * Shows a placeholder panel with a fixed message in place of a feature panel's editable content.
 * An integer type index is kept and used to look up the panel's display name and tooltip from two
 * parallel arrays. One constructor shows a notice that the EGM license must be installed. The
 * other shows a notice that IPSec policies are not supported. The document hooks do nothing,
 * except that loading from the server sets both the document and its backup to null.
 */
package com.obroren.web.admin.egm;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.hc.SwType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EmptyDocPanel extends DocPanel {

    /**
     * Index into both panelDisplayNames and panelTooltips, so it must lie in 0..21, or
     * getDisplayName and getTip throw ArrayIndexOutOfBoundsException; for example, type 4 yields
     * "License" with tip "Add or remove feature licenses."
     */
    private final int type;
    private static final String EGMErrorMsg =
            "Please install EGM License and restart WebTools to access this feature.";

    /**
     * Parallel to panelTooltips: entry i in each array describes the same panel, so both arrays
     * must keep the same order and length when entries are added.
     */
    private static final String[] panelDisplayNames = new String[]{
            "Switch",
            "Network",
            "Firmware Download",
            "SNMP",
            "License",
            "Report",
            "User",
            "Configure",
            "Routing",
            "Trunking",
            "Extended Fabric",
            "Quick Loop",
            "Remote Switch",
            "AAA Service",
            "FICON CUP",
            "Trace",
            "Blade",
            "FWCP",
            "ACL",
            "IPSec Policies",
            "IPFilter",
            "Authentication"

    };

    /**
     * Index 11 ("Quick Loop") has an empty tooltip, so getTip returns "" for that type.
     */
    private static final String[] panelTooltips = new String[]{
            "Change current switch settings",
            "Configure IP Addresses for Ethernet and Fibre channels.",
            "Firmware download",
            "Configure SNMP parameters",
            "Add or remove feature licenses.",
            "Switch Report",
            "Configure Switch User Account information",
            "Configure Switch Parameters",
            "Configure Routing Information",
            "View Trunking Information",
            "Long Distance Port Configuration.",
            "",
            "Enable/Disable Remote Switch",
            "Configure AAA Service and RADIUS servers",
            "Configure FICON CUP",
            "Retrieve trace information and configure trace host target",
            "Blade Administration - Enable/Disable Blade",
            "Configure Fabric Wide Consistency Policy",
            "Configure SCC, DCC and FCS Policies",
            "Configure IPSec and IKE Policies",
            "Configure IP Filter Policy",
            "Configure Authentication Policy settings and Shared Secret keys settings"
    };

    public EmptyDocPanel(int type) {
        this.type = type;

        setType(type);
        setLayout(new BorderLayout());

        // The centred FlowLayout with a 50-pixel vertical gap places the message below the top
        // edge instead of stretching it across the BorderLayout centre.
        JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 50));
        // The HTML markup lets BR and P tags break the message into lines inside a single JLabel.
        JLabel aLabel = new JLabel("<HTML> Access to this and other advanced Web Tools features requires <BR>"
                + "installation of the Enhanced Group Management (EGM) license on <BR>"
                + "this switch.<P>&nbsp</P> EGM also enables you to clone zones, manage Trunking and <BR>" +
                "establish iSCSI settings and more. Contact your preferred <BR>" +
                "storage vendor for more details. <P>&nbsp</P>After installing the license, please re-start WebTools to activate <BR> the affected features.</HTML>");

        // Keeps the label's current font family and forces bold at 12 points.
        aLabel.setFont(new Font(aLabel.getFont().getFontName(), Font.BOLD, 12));
        aLabel.setForeground(Color.BLUE);

        aPanel.add(aLabel);
        add(aPanel, BorderLayout.CENTER);
    }

    /**
     * The constructor used when the IPsec is not supported
     */
    public EmptyDocPanel(int type, SwType swType) {
        this.type = type;

        setType(type);
        setLayout(new BorderLayout());

        JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 50));
        JLabel aLabel = new JLabel();
        // Swing applies the HTML font tag's red colour to this text, overriding the blue
        // foreground set below.
        aLabel.setText("<HTML><font color=red size=3>IPSec policies not supported</font></HTML>");
        aLabel.setFont(new Font(aLabel.getFont().getFontName(), Font.BOLD, 12));
        aLabel.setForeground(Color.BLUE);

        aPanel.add(aLabel);
        add(aPanel, BorderLayout.CENTER);
    }

    @Override
    protected void setDocFromPanel() throws DataFormatException {
    }

    @Override
    public void setPanelFromDoc() {
    }

    @Override
    public String getDisplayName() {
        return panelDisplayNames[type];
    }

    @Override
    public String getTip() {
        return panelTooltips[type];
    }

    @Override
    public void setDocFromServer() {
        // Clears both the document and its backup, because this panel has no server data to show.
        setDoc(null);
        setBackupDoc(null);
    }

}

/*
 * Renders nodes of the fabric and member trees, choosing an icon, text, font, colours and tooltip
 * from each node's user object. The icons are static and shared by every instance, and loadImages
 * fills them, so it must run before any cell is drawn or setIcon receives null.
 * getTreeCellRendererComponent first lets the base renderer set a default text and icon, then
 * overrides them by the user object's type, then applies state-based styling and finally the
 * tooltip. Alias nodes get an HTML tooltip from setTooltip, which raises the isAlias flag so the
 * generic text tooltip does not replace it.
 */
package com.obroren.web.ad.view;

import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.BaseADMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.web.ad.model.ADAliasZoneMember;
import com.obroren.web.ad.model.MemberParentNode;
import com.obroren.web.ad.model.MemberTypeIntf;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FabricTreeCellRenderer extends DefaultTreeCellRenderer
{
    /**
     * Background of selected cells, in both the unavailable and the normal style.
     */
    private final Color NAVY_BLUE = new Color(10, 36, 106);

    /**
     * Set only by setTooltip and reset at the start of each render, because the same renderer
     * component draws every cell; while true, the final step keeps the alias tooltip instead of
     * copying the cell text.
     */
    private boolean isAlias;

    public static ImageIcon switchIcon            = null;
    private static ImageIcon portIcon             = null;
    private static ImageIcon deviceIcon           = null;
    private static ImageIcon hostIcon             = null;
    private static ImageIcon aliasIcon            = null;
    private static ImageIcon slotIcon             = null;
    private static ImageIcon portFolder           = null;
    private static ImageIcon deviceFolder         = null;
    private static ImageIcon aliasFolder          = null;
    private static ImageIcon portGhost            = null;
    private static ImageIcon deviceGhost          = null;
    private static ImageIcon hostGhost            = null;
    private static ImageIcon scsiString           = null;
    private static ImageIcon taPortIcon           = null;

    /**
     * Fetches each icon by key from the ZoneAdministration singleton; any icon left null makes its
     * node kinds draw with no icon.
     */
    public static void loadImages()
    {
        switchIcon = ZoneAdministration.getInstance().getImageIcon("SWITCH_ICON");
        portIcon = ZoneAdministration.getInstance().getImageIcon("PORT_ICON");
        portFolder = ZoneAdministration.getInstance().getImageIcon("PORT_FOLDER");
        slotIcon = ZoneAdministration.getInstance().getImageIcon("SLOT_ICON");
        deviceIcon = ZoneAdministration.getInstance().getImageIcon("DEVICE_ICON");
        hostIcon = ZoneAdministration.getInstance().getImageIcon("HOST_ICON");
        deviceFolder = ZoneAdministration.getInstance().getImageIcon("DEVICE_FOLDER");
        aliasIcon = ZoneAdministration.getInstance().getImageIcon("ALIAS_ICON");
        aliasFolder = ZoneAdministration.getInstance().getImageIcon("ALIAS_FOLDER");
        portGhost = ZoneAdministration.getInstance().getImageIcon("PORT_GHOST");
        deviceGhost = ZoneAdministration.getInstance().getImageIcon("DEVICE_GHOST");
        hostGhost = ZoneAdministration.getInstance().getImageIcon("HOST_GHOST");
        scsiString = ZoneAdministration.getInstance().getImageIcon("SCSI_STRING");
        taPortIcon = ZoneAdministration.getInstance().getImageIcon("TA_PORT_ICON");
    }

    public FabricTreeCellRenderer()
    {
        super();

        // Opaque so the backgrounds set in getTreeCellRendererComponent fill the whole cell.
        setOpaque(true);
    }

    @Override
    public Component getTreeCellRendererComponent( JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus )
    {
        // Sets the default text from the node, which is its user object's toString, and a default
        // icon; any branch below that sets neither leaves these in place.
        super.getTreeCellRendererComponent( tree, value, isSelected, expanded, leaf, row, hasFocus );

        // Every value must be a DefaultMutableTreeNode, or this cast throws ClassCastException.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        Object o = node.getUserObject();

        isAlias = false;

        if (o instanceof String) {
            // Folder labels match by exact text or by a prefix plus a closing parenthesis, so
            // "Ports (12)" gets the port folder; any other string keeps the default icon.
            if (o.equals("Switches, Ports & Devices") || ( o.toString().startsWith("Ports (") && o.toString().endsWith(")") ) || ( o.toString().startsWith("Switches (") && o.toString().endsWith(")") )) {
                setIcon(portFolder);
            } else if (o.equals("Virtual Devices") || o.equals("Devices") || ( o.toString().startsWith("Devices (") && o.toString().endsWith(")") )) {
                setIcon(deviceFolder);
            } else if (o.equals("Aliases") || ( o.toString().startsWith("Aliases (") && o.toString().endsWith(")") )) {
                setIcon(aliasFolder);
            }
        } else if (o instanceof MemberParentNode) {
            setText("Members");
        } else if ( o instanceof MemberTypeIntf) {
            MemberTypeIntf m = (MemberTypeIntf) o;

            setText( m.getDisplayName() );

            // An empty display name is shown as "Invalid member" instead of a blank row.
            if ( m.getDisplayName().equals("") ) {
                setText("Invalid member");
            }

            if ( m instanceof SwitchMember ) {
                setIcon(switchIcon);
            } else if ( m instanceof PortMember ) {
                PortMember p = (PortMember) m;

                // A port with a TA id of 0 or more whose index differs from its trunk group index
                // gets the ghost icon; an id of -1 always gives the plain port icon.
                if ( p.getTAId() > -1 && !p.isIndexSameAsTrunkGroupIndex() ) {
                    setIcon(portGhost);
                } else {
                    setIcon(portIcon);
                }
            } else if ( m instanceof DeviceMember ) {
                DeviceMember d = (DeviceMember) m;

                // Device icon first, replaced by the host icon when the device is an initiator.
                setIcon(deviceIcon);

                if ( d.isInitiator() ) {
                    setIcon(hostIcon);
                }
            } else if ( m instanceof AliasMember ) {
                AliasMember a = (AliasMember) m;

                setIcon(aliasIcon);

                // Replaces the tooltip with the alias's HTML member list and marks the cell as an
                // alias.
                this.setTooltip(a.getAlias());
            } else {
                // Remaining member kinds are folder nodes chosen by type code; a code not listed
                // here keeps the default icon.
                switch ( m.getMemberType() ) {
                case MemberTypeIntf.AD_ALIAS_PARENT: {
                    setIcon(aliasFolder); break;
                }
                case MemberTypeIntf.SWITCH_PARENT:
                case MemberTypeIntf.PORT_PARENT: {
                    setIcon(portFolder); break;
                }
                case MemberTypeIntf.DEVICE_PARENT: {
                    setIcon(deviceFolder); break;
                }
                }
            }
        } else {
            // Elements outside the fabric: ports and WWNs get ghost icons and return at once,
            // skipping the state styling and tooltip steps below; other kinds fall through to
            // their normal icons.
            if ( (o instanceof ZoningElement) && !((ZoningElement)o).isInFabric() ) {
                if (o instanceof ZonePort) {
                    setIcon(portGhost);
                    return this;
                } else if (o instanceof WWN) {
                    WWN device = (WWN) o;
                    setText(device.toNamedString());

                    setIcon(deviceGhost);
                    if (device.isInitiator()) {
                        setIcon(hostGhost);
                    }
                    return this;
                }
            }

            if (o instanceof ZonePort) {
                ZonePort port = (ZonePort)o;

                setText(port.toNamedString());

                // With a trunk area the named text is replaced, so an area id of 4 shows "Trunk
                // Port, Trunk Index - 4".
                if (port.getPortObj().isTrunkAreaPresent()) {
                    setIcon(taPortIcon);
                    setText("Trunk Port, Trunk Index - " + port.getPortObj().getTrunkAreaId());
                } else {
                    setIcon(portIcon);
                }
            } else if (o instanceof ZoneSlot) {
                setIcon(slotIcon);
            } else if (o instanceof WWN) {
                WWN device = (WWN) o;
                setText(device.toNamedString());

                setIcon(deviceIcon);
                if (device.isInitiator()) {
                    setIcon(hostIcon);
                }
            } else if (o instanceof ZoneSwitch) {
                setIcon(switchIcon);
            } else if (o instanceof ADAlias) {
                ADAlias alias = (ADAlias) o;

                setIcon(aliasIcon);
                setTooltip(alias);
            } else if (o instanceof ADAliasZoneMember) {
                ADAliasZoneMember a = (ADAliasZoneMember) o;

                setIcon(aliasIcon);
                setTooltip(a.getAlias());
            } else if (o instanceof SCSIString) {
                setIcon(scsiString);
            }
        }

        // check the state
        ZoningElement ze = null;
        // Only zoning elements carry a state; every other object takes the normal style.
        if ( o instanceof ZoningElement ) {
            ze = (ZoningElement) o;
        }

        // Font and colours are set in both branches on every call, because the shared component
        // would otherwise carry the previous cell's italic font or grey text into this one.
        if ( ze != null && ze.getState() == ZoningElement.STATE_UNAVAILABLE ) {
            setFont(getFont().deriveFont(Font.ITALIC));

            if (isSelected) {
                setBackground(NAVY_BLUE);
                setForeground(Color.GRAY);
            } else {
                setBackground(tree.getBackground());
                setForeground(Color.GRAY);
            }
        } else {
            setFont(getFont().deriveFont(Font.PLAIN));

            if (isSelected) {
                setBackground(NAVY_BLUE);
                // Selected normal cells reverse the colours, drawing the text in the tree's
                // background colour on navy.
                setForeground(tree.getBackground());
            } else {
                setBackground(tree.getBackground());
                setForeground(Color.BLACK);
            }
        }

        // Implicit members are drawn blue, overriding any colour chosen above, whether selected or
        // not.
        if ( (o instanceof BaseADMember) && ((BaseADMember)o).isImplicit() ) {
            setForeground(Color.BLUE);
        }

        // Non-alias cells use their own text as the tooltip.
        if ( !isAlias ) {
            setToolTipText(getText());
        }

        return this;
    }

    /**
     * Builds an HTML tooltip with a bold "Ports (n)" heading and each port's display name indented
     * below it, then the same for devices; an alias with two ports and no devices lists two names
     * under "Ports (2)" and nothing under "Devices (0)". A null alias yields only the html tags.
     * The lists must hold PortMember and DeviceMember items, or the casts throw.
     */
    private void setTooltip( ADAlias alias ) {
        StringBuffer sb = new StringBuffer("<html>");

        if ( alias != null ) {
            List p = alias.getMembers(ADMemberType.PORT);

            sb.append("&nbsp;<b>Ports (").append(p.size()).append(")</b><br>");

            Iterator i = p.iterator();
            while ( i.hasNext() ) {
                PortMember n = (PortMember) i.next();

                sb.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(n.getDisplayName()).append("&nbsp;<br>");
            }

            p = alias.getMembers(ADMemberType.DEVICE);

            sb.append("&nbsp;<b>Devices (").append(p.size()).append(")</b><br>");

            i = p.iterator();
            while ( i.hasNext() ) {
                DeviceMember n = (DeviceMember) i.next();

                sb.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(n.getDisplayName()).append("&nbsp;<br>");
            }
        }

        sb.append("</html>");

        this.setToolTipText(sb.toString());

        // Tells getTreeCellRendererComponent not to overwrite this tooltip with the cell text.
        isAlias = true;
    }

}

package com.obroren.pm.ezsetup.graphview;

import com.obroren.pm.ezsetup.EZSetupConstants;
import com.obroren.pm.ezsetup.somImpl.DevicePortConn;
import com.obroren.pm.ezsetup.somImpl.Port;
import com.obroren.pm.switchview.DrawModel;
import com.obroren.web.common.ImageUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows the switch's ports and their device connections. With fixed zoning a port is coloured as
 * a host (HBA) or storage port; its frame tells its connection: valid, invalid, missing, or a
 * device of another kind. Ports that are not licensed are grey. The ports lie where the switch's
 * draw model puts them on its picture, else in two rows. An editable panel turns a port from host
 * to storage port and back when it is clicked.
 */
public class DeviceConnPanel extends JPanel implements DeviceConnListener, EZSetupConstants {

    private static final Color HOST_COLOR = new Color(0x81, 0x8E, 0xBC);
    private static final Color STORAGE_COLOR = new Color(0x9B, 0xBC, 0x83);
    private static final Color LICENSED_COLOR = Color.WHITE;
    private static final Color UNLICENSED_COLOR = Color.GRAY;
    private static final Color VALID_COLOR = new Color(0x00, 0xB0, 0x00);
    private static final Color INVALID_COLOR = Color.RED;
    private static final Color MISSING_COLOR = Color.ORANGE;
    private static final Color CONN_COLOR = Color.DARK_GRAY;

    private static final int PORT_WIDTH = 36;
    private static final int PORT_HEIGHT = 28;
    private static final int GAP = 6;

    private DeviceConnModel model;
    private int switchPos;
    private boolean editable;
    private boolean fixedZoning = false;
    /**
     * Port numbers as Integer. They decide the fill colour, while the model's desired types decide
     * the frame. Only toggle and the update methods change them.
     */
    private Set hostPorts = new HashSet();
    private Set storagePorts = new HashSet();

    private JLabel zoningLabel = new JLabel(CDEV_customZoningMsg);
    private JLabel hostPortsLabel = new JLabel(CDEV_hbaPorts);
    private JLabel storagePortsLabel = new JLabel(CDEV_storagePorts);
    private PortsView portsView = new PortsView();
    private JPanel legendPanel;
    private Image switchImage;

    public DeviceConnPanel(DeviceConnModel model, int switchPos, boolean showLegend) {
        this(model, switchPos, showLegend, false);
    }

    /**
     * @param switchPos the switch's picture among those of its draw model
     * @param showLegend whether the panel shows its legend itself
     */
    public DeviceConnPanel(DeviceConnModel model, int switchPos, boolean showLegend,
                           boolean editable) {
        this.model = model;
        this.switchPos = switchPos;
        this.editable = editable;

        DrawModel dm = model.getDrawModel();
        // A picture is loaded only when switchPos indexes one of the draw model's background
        // images.
        if (dm != null && dm.getBackgroundImageNames() != null
            && switchPos < dm.getBackgroundImageNames().length) {
            switchImage = ImageUtil.createImage(dm.getBackgroundImageNames()[switchPos]);
        }

        setLayout(new BorderLayout());
        JPanel labels = new JPanel(new GridLayout(3, 1));
        labels.add(zoningLabel);
        labels.add(hostPortsLabel);
        labels.add(storagePortsLabel);
        add(labels, BorderLayout.NORTH);
        add(portsView, BorderLayout.CENTER);
        legendPanel = createLegendPanel();
        if (showLegend) {
            add(legendPanel, BorderLayout.SOUTH);
        }
        model.addListener(this);
    }

    /**
     * The list of host ports shown above the ports, e.g. "1,2,3".
     */
    public void setHostPorts(String ports) {
        // A null list leaves only the caption followed by a space.
        hostPortsLabel.setText(CDEV_hbaPorts + " " + (ports == null ? "" : ports));
    }

    public void setStoragePorts(String ports) {
        storagePortsLabel.setText(CDEV_storagePorts + " " + (ports == null ? "" : ports));
    }

    /**
     * The ports drawn as host ports.
     */
    public void updateHostPorts(Port[] ports) {
        hostPorts = numbers(ports);
        portsView.repaint();
    }

    public void updateStoragePorts(Port[] ports) {
        storagePorts = numbers(ports);
        portsView.repaint();
    }

    private static Set numbers(Port[] ports) {
        Set set = new HashSet();
        // A null array gives an empty set, and null entries are skipped.
        for (int i = 0; ports != null && i < ports.length; i++) {
            if (ports[i] != null) {
                set.add(new Integer(ports[i].getPortNumber()));
            }
        }
        return set;
    }

    public void setFixedZoningEnabled(boolean enable) {
        fixedZoning = enable;
        zoningLabel.setText(enable ? CDEV_fixedZoningMsg : CDEV_customZoningMsg);
        portsView.repaint();
    }

    public JPanel getLegendPanel() {
        return legendPanel;
    }

    public void modelChanged(DeviceConnEvent event) {
        // The model fires on whatever thread changed it, so the repaint is queued on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                portsView.repaint();
            }
        });
    }

    private JPanel createLegendPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(new JLabel(CDEV_legend));
        addLegend(p, CDEV_hbaPort, HOST_COLOR, null);
        addLegend(p, CDEV_storagePort, STORAGE_COLOR, null);
        addLegend(p, CDEV_licPort, LICENSED_COLOR, null);
        addLegend(p, CDEV_unlicPort, UNLICENSED_COLOR, null);
        addLegend(p, CDEV_validConn, LICENSED_COLOR, VALID_COLOR);
        addLegend(p, CDEV_invalidConn, LICENSED_COLOR, INVALID_COLOR);
        addLegend(p, CDEV_missConn, LICENSED_COLOR, MISSING_COLOR);
        addLegend(p, CDEV_conn, LICENSED_COLOR, CONN_COLOR);
        return p;
    }

    private static void addLegend(JPanel p, String text, final Color fill, final Color frame) {
        JComponent swatch = new JComponent() {
            public void paintComponent(Graphics g) {
                // drawRect covers width plus one pixel, so 1 + 16 = 17 stays inside the 18 by 14
                // swatch.
                paintPort(g, new Rectangle(1, 1, 16, 12), fill, frame, null);
            }
        };
        swatch.setPreferredSize(new Dimension(18, 14));
        p.add(swatch);
        p.add(new JLabel(text));
    }

    private static void paintPort(Graphics g, Rectangle r, Color fill, Color frame, String label) {
        g.setColor(fill);
        g.fillRect(r.x, r.y, r.width, r.height);
        Graphics2D g2 = (Graphics2D) g;
        // A connection gets a 3 pixel frame in its colour. No connection gets a 1 pixel black
        // frame.
        g2.setStroke(new BasicStroke(frame == null ? 1 : 3));
        g.setColor(frame == null ? Color.BLACK : frame);
        g.drawRect(r.x, r.y, r.width, r.height);
        // The Graphics is shared by all ports, so the stroke goes back to 1 pixel before the label
        // and the next port.
        g2.setStroke(new BasicStroke(1));
        if (label != null) {
            g.setColor(Color.BLACK);
            // The baseline sits 8 pixels above the bottom, e.g. y + 20 for a 28 pixel high port.
            g.drawString(label, r.x + 4, r.y + r.height - 8);
        }
    }

    /**
     * The frame colour of a port's connection, or null for none.
     */
    private Color connectionColor(DevicePortConn c) {
        int current = c.getCurrentDeviceType();
        // An empty port gets the orange frame only with fixed zoning and while the model lists it
        // as missing. That list empties once enough valid connections are made.
        if (current == 0) {
            boolean missing = Arrays.asList(model.getMissingHostConns()).contains(c)
                || Arrays.asList(model.getMissingStorageConns()).contains(c);
            return (fixedZoning && missing) ? MISSING_COLOR : null;
        }
        // Type 1 is shown in the tooltip as an unknown device. It, like any device without fixed
        // zoning, gets the plain dark frame.
        if (!fixedZoning || current == 1) {
            return CONN_COLOR;
        }
        // This matches the model's rule: a host or storage device is valid only on a port whose
        // desired type is its own.
        return current == c.getDesiredDeviceType() ? VALID_COLOR : INVALID_COLOR;
    }

    private Color portColor(int number, DevicePortConn c) {
        if (c == null) {
            return UNLICENSED_COLOR;
        }
        Integer n = new Integer(number);
        // Host is checked first, so a number in both sets is painted as a host port.
        if (fixedZoning && hostPorts.contains(n)) {
            return HOST_COLOR;
        }
        if (fixedZoning && storagePorts.contains(n)) {
            return STORAGE_COLOR;
        }
        return LICENSED_COLOR;
    }

    /**
     * Where port i lies: on its module of the draw model, else in two rows.
     */
    private Rectangle portBounds(int i, int count) {
        DrawModel dm = model.getDrawModel();
        // The draw model's bounds are used only when there is one per port, indexed by port
        // number.
        if (dm != null && dm.getModuleBounds() != null && dm.getModuleBounds().length >= count) {
            return dm.getModuleBounds()[i];
        }
        // Fallback layout example: 24 ports give 12 per row, and port 13 is at row 1, column 1,
        // i.e. x 48, y 40. An odd count such as 5 puts 3 in the first row and 2 in the second.
        int perRow = (count + 1) / 2;
        int row = i / perRow;
        int col = i % perRow;
        return new Rectangle(GAP + col * (PORT_WIDTH + GAP), GAP + row * (PORT_HEIGHT + GAP),
                             PORT_WIDTH, PORT_HEIGHT);
    }

    /**
     * This returns the first port whose bounds hold the point, or -1 when none does.
     */
    private int portAt(int x, int y) {
        DevicePortConn[] conns = model.getPortConns();
        for (int i = 0; i < conns.length; i++) {
            if (portBounds(i, conns.length).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The ports, painted on the switch's picture when there is one.
     */
    private class PortsView extends JComponent {

        PortsView() {
            // A non-null tooltip registers the view with the tooltip manager, so
            // getToolTipText(MouseEvent) is asked on each hover.
            setToolTipText("");
            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    int i = portAt(e.getX(), e.getY());
                    // Unlicensed ports have no connection and cannot be toggled. Clicks do nothing
                    // unless the panel is editable.
                    if (editable && i >= 0 && model.getPortConns()[i] != null) {
                        toggle(model.getPortConns()[i]);
                    }
                }
            });
        }

        public Dimension getPreferredSize() {
            int count = model.getPortConns().length;
            // Starting from a 1 by 1 rectangle at the origin gives a non-empty size even with no
            // ports. GAP adds the right and bottom margin.
            Rectangle all = new Rectangle(0, 0, 1, 1);
            for (int i = 0; i < count; i++) {
                all.add(portBounds(i, count));
            }
            if (switchImage != null) {
                all.add(new Rectangle(0, 0, switchImage.getWidth(this), switchImage.getHeight(this)));
            }
            return new Dimension(all.width + GAP, all.height + GAP);
        }

        public void paintComponent(Graphics g) {
            if (switchImage != null) {
                // The picture is drawn first so the ports lie on top of it.
                g.drawImage(switchImage, 0, 0, this);
            }
            DevicePortConn[] conns = model.getPortConns();
            for (int i = 0; i < conns.length; i++) {
                paintPort(g, portBounds(i, conns.length), portColor(i, conns[i]),
                          conns[i] == null ? null : connectionColor(conns[i]), String.valueOf(i));
            }
        }

        public String getToolTipText(MouseEvent e) {
            int i = portAt(e.getX(), e.getY());
            if (i < 0) {
                return null;
            }
            DevicePortConn c = model.getPortConns()[i];
            StringBuffer sb = new StringBuffer(CDEV_PortMsg + " #" + i + ":  ");
            // A port with no connection reports no device, and default returns before the WWN is
            // read.
            switch (c == null ? 0 : c.getCurrentDeviceType()) {
                case 1:
                    sb.append(CDEV_UnknownDeviceMsg);
                    break;
                case 2:
                    sb.append(CDEV_HostMsg);
                    break;
                case 3:
                    sb.append(CDEV_StorageDeviceMsg);
                    break;
                default:
                    return sb.append(CDEV_NoDeviceMsg).toString();
            }
            // Types 1 to 3 mean a device is on the port, so its node's WWN is appended.
            return sb.append(" (" + c.getDevice().getNode().getWWN() + ")").toString();
        }
    }

    /**
     * Turns a host port into a storage port and any other port into a host port.
     */
    private void toggle(DevicePortConn c) {
        Integer n = new Integer(c.getPortNumber());
        // Desired type 2 becomes 3, while 0 or 3 becomes 2. The model and both panel sets are
        // changed together so fill and frame agree.
        if (c.getDesiredDeviceType() == 2) {
            c.setDesiredDeviceType(3);
            hostPorts.remove(n);
            storagePorts.add(n);
        } else {
            c.setDesiredDeviceType(2);
            storagePorts.remove(n);
            hostPorts.add(n);
        }
        // Fires the model event, which repaints this panel and tells other listeners.
        model.updateConns();
    }
}

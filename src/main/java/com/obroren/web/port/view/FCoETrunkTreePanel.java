/*
 * Builds a tree of FCoE trunks under the switch, grouped by slot on chassis-based switches, and
 * swaps the right side of the FCoE split pane when a node is picked. getComponent calls
 * getTreePanel, which fetches every trunk from FCoEController, builds the tree through
 * TreeGenerator, attaches the renderer and selection listener, and preselects the switch node.
 * setModel must be given a Switch before getComponent is called, since getTreePanel reads
 * m_switchObj to build the tree. Picking a switch or slot shows a new FCoETrunkTablePanel with its
 * event polling restarted; picking a trunk shows an FCoEMainTabPanel for it.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.dao.FCoEController;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FCoETrunkTreePanel extends JPanel implements ViewAdapter {

    /**
     * Default constructor.
     */
    public FCoETrunkTreePanel() {

        setLayout(new BorderLayout());
        // The tree panel is made here, inside the titled border, so getTreePanel can add the tree
        // straight into it without creating a panel of its own.
        treePanel = new JPanel();
        treePanel.setLayout(new BorderLayout());

        add(new TitledPanel(treePanel, "FCoE Ports Explorer"), BorderLayout.CENTER);

    }

    /**
     * @see com.obroren.web.common.gui.ViewAdapter#getComponent()
     */
    public JComponent getComponent() {
        // Each call rebuilds the tree from a fresh trunk list and adds it at CENTER of treePanel;
        // BorderLayout shows only the latest component in that region.
        treePanel = getTreePanel();
        return this;

    }

    /**
     * @see com.obroren.web.common.gui.ViewAdapter#setModel(java.lang.Object)
     */
    public void setModel(Object obj) {
        if (obj != null) {
            // A non-Switch object fails the cast; null is ignored and the earlier switch is kept.
            m_switchObj = (Switch) obj;
        }
    }

    /** Associated switch. */
    private Switch m_switchObj = null;

    private SortableTree m_tree = null;

    /** Tree Panel. */
    private JPanel treePanel = null;

    /** Logger instance. */
    private static Logger logger = WTLoggerFactory.getLogger(FCoETrunkTreePanel.class);

    /** Event Handler Object. */
    private EventHandler eventHandler;

    /**
     * Static, so one value is shared by every instance of this panel.
     */
    public static DefaultMutableTreeNode lastSelectedNode = null;

    /**
     * Returns the tree.
     *
     * @return the tree.
     */
    public JTree getTree() {
        return m_tree;
    }

    /**
     * Selects the trunk with the given index.
     *
     * @param index
     */
    public void selectTreeNode(String index) {

        List fcoePortList = null;
        try {
            fcoePortList = FCoEController.getAllFCoETrunk();
        } catch (DaoException ex) {
            logger.error("Error getting all fcoe ports", ex);
        }
        FCoETrunk port = null;
        // Matches by comparing the decimal text of each trunk index with the given string, so "5"
        // finds trunk index 5 but "05" finds nothing; with no match, port stays null and
        // selectNode gets null.
        for (int i = 0; i < fcoePortList.size(); i++) {
            if (String.valueOf(((FCoETrunk) fcoePortList.get(i)).getTrunkIndex()).compareTo(index) == 0) {
                port = (FCoETrunk) fcoePortList.get(i);
                break;
            }
        }
        selectNode(port);

    }

    /**
     * Returns the tree view panel.
     *
     * @return the panel holding the tree.
     */
    public JPanel getTreePanel() {
        try {
            List portList = FCoEController.getAllFCoETrunk();
            // Chassis-based switches get slot nodes with their trunks beneath; other switches get
            // the trunks directly under the switch node.
            if (m_switchObj.isChassisBased()) {
                Object[][] slotWiseInterface = getFCoEInterfacesSlotWise(portList);
                m_tree = TreeGenerator.generateTree(slotWiseInterface, m_switchObj, m_switchObj);
            } else
                m_tree = TreeGenerator.generateTree(portList, m_switchObj, m_switchObj);

        } catch (Exception ex) {
            logger.error("Error while getting tree panel", ex);
        }

        m_tree.addTreeSelectionListener(new TreeMouseListener());
        // set the cell renderer
        m_tree.setCellRenderer(new TreeRenderer());

        if (treePanel == null) {
            treePanel = new JPanel();
            treePanel.setLayout(new BorderLayout());
        }
        treePanel.add(m_tree.getTreeWithCustomHeader(), BorderLayout.CENTER);
        // Starts with the switch node selected, matched by the switch object itself.
        m_tree.setNodeSelected(new Object[] { m_switchObj });

        return treePanel;
    }

    /**
     * Convert FCoETrunk list to two dim array which has slot as key.
     *
     * @param portList
     *            FCoETrunk list.
     * @return Slot wise two dim interface list.
     */
    public Object[][] getFCoEInterfacesSlotWise(List<FCoETrunk> portList) {

        // Groups trunks by slot number. For trunks in slots 3, 1 and 3 the map ends with two
        // entries: slot 1 holding one trunk and slot 3 holding two, each in the order they came
        // from portList.
        Map portMap = new HashMap();
        for (FCoETrunk port : portList) {
            if (portMap.containsKey(port.getSlotNumber()))
                ((List) portMap.get(port.getSlotNumber())).add(port);
            else {
                List list = new ArrayList();
                list.add(port);
                portMap.put(port.getSlotNumber(), list);
            }
        }
        // One row per slot: column 0 holds the Slot, column 1 a Vector of its trunks; row order
        // follows the HashMap's key order, not slot number.
        Object[][] data = new Object[portMap.size()][2];
        Object[] keySet = portMap.keySet().toArray();

        for (int i = 0; i < keySet.length; i++) {
            // get the slot object
            Slot slotObject = AdvSwitchFactory.getInstance().getSwitch(false).getSlot((Integer) keySet[i]);
            // Despite its name the array is not sorted; it keeps the list's insertion order.
            Object[] sortedArray = ((List) portMap.get(keySet[i])).toArray();
            Vector portList1 = new Vector();
            for (int j = 0; j < sortedArray.length; j++)
                portList1.add(sortedArray[j]);
            data[i][0] = slotObject;
            data[i][1] = portList1;
        }
        return data;

    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "FCoE Tree";

    }

    /**
     * Selects the given trunk.
     *
     * @param portObj
     *            FCoETrunk
     */
    public void selectNode(FCoETrunk portObj) {
        // The trunk is wrapped in a one-element array, the form setNodeSelected takes; the switch
        // is selected the same way in getTreePanel.
        m_tree.setNodeSelected(new FCoETrunk[] { portObj });

    }

    public Object getSelectedObject() {
        // Needs a current selection, because getSelectionPath returns null when nothing is
        // selected.
        DefaultMutableTreeNode ourNode = (DefaultMutableTreeNode) m_tree.getSelectionPath().getLastPathComponent();
        return ourNode.getUserObject();
    }

    /**
     * Inner class which renders the Tree nodes with customised icons.
     */
    class TreeRenderer extends DefaultTreeCellRenderer {

        private ImageIcon switchIcon = null;

        private ImageIcon slotIcon = null;

        private ImageIcon fabricIcon = null;

        private Color NAVY_BLUE = new Color(10, 36, 106);

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {

            try {
                // Icons are reloaded through ImageUtil on every render call; a load failure is
                // logged and rendering goes on with whatever the icon fields hold.
                switchIcon = ImageUtil.loadImage("ob_switch_16.gif");
                slotIcon = ImageUtil.loadImage("ob_ulyssesblade_161.gif");
                fabricIcon = ImageUtil.loadImage("ob_lsanfabric_child_16.gif");
            } catch (Exception e) {
                logger.error("Failed to get images", e);
            }

            // The superclass call sets the default text, icon and colours first; the branches
            // below then replace them per node type.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode ourNode = (DefaultMutableTreeNode) value;
            Object obj = ourNode.getUserObject();
            String nodeName = obj.toString();
            setBackgroundSelectionColor(NAVY_BLUE);
            setTextSelectionColor(Color.white);
            setBackgroundNonSelectionColor(Color.white);

            if (obj instanceof Switch) {
                setIcon(switchIcon);
            } else if (obj instanceof Slot) {
                // Only slot nodes whose text starts with "Slot" get the blade icon; other slot
                // nodes keep the default icon set by the superclass call.
                if (nodeName.startsWith("Slot"))
                    setIcon(slotIcon);
            } else if (obj instanceof FCoETrunk) {
                // Trunk nodes show the trunk name in place of the object's toString text.
                setText(((FCoETrunk) obj).getTrunkName());
                setIcon(fabricIcon);
            }
            return this;
        }

        private Hashtable hash = new Hashtable();

        /**
         * Caches icons by file name in hash; a resource that is not found returns null and is not
         * cached, so a later call looks it up again.
         */
        public ImageIcon getImage(String fileName) {
            URL url = null;
            String imageName = null;
            if ((hash.get(fileName)) == null) {
                try {
                    imageName = "/com/obroren/web/common/gui/tree/images/" + fileName;
                    TreeRenderer renderer = new TreeRenderer();
                    url = renderer.getClass().getResource(imageName);
                } catch (Exception e) {
                    url = null;
                    logger.error("Failed to open :{0}", imageName);
                }
                // there could be cases where the URL is not found .. The following
                // check is to make sure that this will not throw a NullPointerException
                if (url != null) {
                    ImageIcon icon = new ImageIcon(url);
                    hash.put(fileName, icon);
                    return icon;
                } else {
                    return null;
                }
            } else {
                return (ImageIcon) hash.get(fileName);
            }
        }
    }

    /**
     * Selection listener for tree nodes.
     * 
     */
    private class TreeMouseListener extends MouseAdapter implements TreeSelectionListener, PortConstants {

        /**
         * Each selection builds a fresh right-hand view; the table panel shown before it stops its
         * own polling in removeNotify once it is replaced.
         */
        public void valueChanged(TreeSelectionEvent e) {

            JTree tree = (JTree) e.getSource();
            Cursor toRestore = tree.getCursor();
            tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // A cleared selection gives a null node, in which case only the divider is moved and
            // the cursor restored.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            FCoETrunkTablePanel tablePanel = new FCoETrunkTablePanel();
            PortSplitPane.getInstance().setDividerLocation(150);

            if (node != null && node.getUserObject() != null) {

                if (node.getUserObject() instanceof Switch) {
                    tablePanel.setModel((Switch) node.getUserObject());
                    // getComponent builds the table from the model set just above, so setModel
                    // must come first; restartRefresher then registers for FCoE, name server and
                    // fabric events.
                    FCoESplitPane.getInstance().setRightComponent(tablePanel.getComponent());

                    tablePanel.restartRefresher();
                } else if (node.getUserObject() instanceof FCoETrunk) {
                    FCoETrunk port = (FCoETrunk) node.getUserObject();
                    // The trunk detail view follows the main panel's current basic or advanced
                    // mode.
                    FCoEMainTabPanel tabPanel = new FCoEMainTabPanel(port);
                    tabPanel.setModel(port);
                    tabPanel.setBasicMode(MainPanel.isCurrentModeIsBasic());
                    FCoESplitPane.getInstance().setRightComponent(tabPanel.getComponent());
                    tabPanel.restartRefresher();
                } else if (node.getUserObject() instanceof Slot) {
                    tablePanel.setModel((Slot) node.getUserObject());
                    FCoESplitPane.getInstance().setRightComponent(tablePanel.getComponent());
                    tablePanel.restartRefresher();
                }
            }

            // Puts back the cursor saved before the wait cursor was shown.
            tree.setCursor(toRestore);
        }
    }
}

/*
 * Builds the left-hand explorer tree of DCB interfaces for one switch and drives the right-hand
 * pane from the tree's selection. setModel must supply the Switch before getComponent is called.
 * getComponent fetches all CEE interfaces through CEEController, groups them by slot on
 * chassis-based switches, and hands them to TreeGenerator with the switch as root. The tree gets a
 * TreeRenderer for icons and labels and a TreeMouseListener that, on each selection, builds a
 * fresh table or tab panel for the chosen switch, slot or interface and puts it into the shared
 * CEEInterfaceSplitPane. selectTreeNode and selectNode let other views move the selection from
 * code.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class CEEInterfaceTreePanel extends JPanel implements ViewAdapter, DCBConstants {

    /**
     * The switch given through setModel; it is both the data passed to TreeGenerator and the node
     * selected after each rebuild.
     */
    private Switch m_switchObj              = null;
    private static Logger logger            = WTLoggerFactory.getLogger(CEEInterfaceTreePanel.class);
    private SortableTree m_tree             = null;
    private JPanel treePanel                = null;
    private EventHandler eventHandler;
    public static DefaultMutableTreeNode lastSelectedNode = null;

    public CEEInterfaceTreePanel() {
        this.setLayout(new BorderLayout());
        treePanel = new JPanel();
        treePanel.setLayout(new BorderLayout());
        this.add(new TitledPanel(treePanel, "DCB Interface Explorer"), BorderLayout.CENTER);
    }

    @Override
    public JComponent getComponent() {
        // Rebuilds the tree on every call, so each call reflects an interface list fetched anew
        // from the controller.
        getTreePanel();
        return this;
    }

    public void setModel(Object model) {
        // A null model is ignored and the previous switch is kept.
        if(model !=null){
            m_switchObj = (Switch)model;
        }
    }

    public JTree getTree() {
        return m_tree;
    }

    public JPanel getTreePanel() {
        List<CEEPhysicalInterface> t_aCEEInterface = null;
        try {

            // Chassis-based switches get rows of slot and ports from getCEEInterfacesSlotWise, so
            // the tree has a slot level; other switches get the flat list.
            t_aCEEInterface = CEEController.getAllCEEInterface(false);
            if (m_switchObj.isChassisBased()) {
                m_tree = TreeGenerator.generateTree(getCEEInterfacesSlotWise(t_aCEEInterface),m_switchObj, m_switchObj);
            } else {
                m_tree = TreeGenerator.generateTree(t_aCEEInterface,m_switchObj, m_switchObj);
            }
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex);
        }

        // Listener and renderer are attached to each newly generated tree, since the previous tree
        // and its listeners are replaced.
        m_tree.addTreeSelectionListener(new TreeMouseListener());
        m_tree.setCellRenderer(new TreeRenderer());

        if (treePanel == null) {
            treePanel = new JPanel();
            treePanel.setLayout(new BorderLayout());
        }
        treePanel.add(m_tree.getTreeWithCustomHeader(),BorderLayout.CENTER);

        // Selecting the switch object places the initial selection on the root switch node.
        Object[] object = new Object[1];
        object[0] = m_switchObj;
        m_tree.setNodeSelected(object);
        return treePanel;
    }

    /**
     * Groups the interfaces by slot number into rows of {Slot, Vector of interfaces}, the shape
     * TreeGenerator receives for chassis switches. Interfaces keep their input order within a
     * slot, but slot rows follow HashMap key order, not slot number. For example, slot 1 port 0,
     * slot 2 port 3 and slot 1 port 5 give two rows: slot 1 with ports 0 and 5, and slot 2 with
     * port 3. An empty list yields a zero-length array.
     */
    public Object[][] getCEEInterfacesSlotWise(List<CEEPhysicalInterface> pCEEInterfaceList) {
         Map tempMap = new HashMap();
         for(int i=0; i<pCEEInterfaceList.size(); i++){
             CEEPhysicalInterface cee = pCEEInterfaceList.get(i);
             if(tempMap.containsKey(cee.getSlotNumber())){
                   ((List)tempMap.get(cee.getSlotNumber())).add(cee);
             }
             else {
                 List tempList = new ArrayList();
                 tempList.add(cee);
                 tempMap.put(cee.getSlotNumber(), tempList);
             }
         }
         Object[][] resultObj = new Object[tempMap.size()][2];

         Object[] slotArray = tempMap.keySet().toArray();
         for(int key=0; key < slotArray.length; key++){
                 // The boxed slot number key is looked up on the switch to get the Slot object
                 // shown as the row's node.
                 Slot slot = m_switchObj.getSlot((Integer)slotArray[key]);
                 Object[] portArray = ((List)tempMap.get(slotArray[key])).toArray();
                 Vector ports = new Vector();
                 for(int inner =0; inner < portArray.length; inner++){
                     ports.add(portArray[inner]);
                 }
                resultObj[key][0] = slot;
                resultObj[key][1] = ports;
         }
         return resultObj;
    }

     /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "Dcb Tree";
    }

    /**
     * Wraps the interface in a one-element array, the form setNodeSelected takes, as getTreePanel
     * does for the switch.
     */
    public void selectNode(CEEPhysicalInterface ceePhysicalInterface) {
        CEEPhysicalInterface[] selection = new CEEPhysicalInterface[1];
        selection[0] = ceePhysicalInterface;
        m_tree.setNodeSelected(selection);
    }

    /**
     * Re-fetches the interface list, picks the first interface whose slot and port both match,
     * then selects it; if none matches, the array passed on holds null.
     */
    public void selectTreeNode(int slot, int port) {
        List<CEEPhysicalInterface> t_aCEEInterface = null;
        try {
            t_aCEEInterface = CEEController.getAllCEEInterface(false);
        } catch (DaoException ex) {
            logger.error("Error Occurred:", ex);
        }
        int slotnumber,portnumber;

        CEEPhysicalInterface ceePhysicalInterface = null;
        for(int i=0;i<t_aCEEInterface.size();i++) {
          CEEPhysicalInterface currentCEEInterface = t_aCEEInterface.get(i);
          slotnumber = currentCEEInterface.getSlotNumber();
          portnumber = currentCEEInterface.getPortNumber();
          if((slotnumber==slot) && (portnumber==port)){
            ceePhysicalInterface = t_aCEEInterface.get(i);
            break;
          }
        }
        selectNode(ceePhysicalInterface);
    }

    public Object getSelectedObject() {
        // Expects a current selection: with none, getSelectionPath returns null and this throws
        // NullPointerException.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_tree.getSelectionPath().getLastPathComponent();
        return node.getUserObject();
    }

    public void modelChanged(ModelChangeEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              }
        });
    }

    /**
     * One renderer component is reused for every cell: the superclass call resets the text and
     * default icon, then the user object's type picks the icon and, for interfaces, the label.
     */
    class TreeRenderer extends DefaultTreeCellRenderer {

        // Icons available to be declared statically
        private ImageIcon switchIcon = null;
        private ImageIcon slotIcon = null;
        private ImageIcon fabricIcon = null;
        private Color NAVY_BLUE = new Color(10, 36, 106);

        /**
         * Return a component that has been configured to display the
         * specified value.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus) {

            try {
                // Icons are reloaded on each call; if a load fails, it is logged and the field
                // keeps its earlier value.
                switchIcon = ImageUtil.loadImage("ob_switch_16.gif");
                slotIcon = ImageUtil.loadImage("ob_ulyssesblade_161.gif");
                fabricIcon = ImageUtil.loadImage("ob_cee_21.gif");
            } catch (Exception ex1) {
                logger.error("Error Occurred:", ex1);
            }
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
            String cellLabel = userObject.toString();

            setBackgroundSelectionColor(NAVY_BLUE);
            setTextSelectionColor(Color.white);
            setBackgroundNonSelectionColor(Color.white);

            if (userObject instanceof Switch) {
                setIcon(switchIcon);
            } else {
                if (userObject instanceof Slot) {
                    // Only slots whose label begins with "Slot" get the blade icon; other slots
                    // keep the default icon set by the superclass.
                    if (cellLabel.startsWith(("Slot"))) {
                        setIcon(slotIcon);
                    }
                } else if (userObject instanceof CEEPhysicalInterface) {
                    CEEPhysicalInterface t_ceeInterface = (CEEPhysicalInterface) userObject;
                    // Interfaces are labelled by getName rather than by the toString used for the
                    // other nodes.
                    setText(t_ceeInterface.getName());
                    setIcon(fabricIcon);
                }
            }
            return this;
        }
    }

    /**
     * Reacts to tree selection by replacing the right side of CEEInterfaceSplitPane with a view of
     * the selected object.
     */
    private class TreeMouseListener extends MouseAdapter implements TreeSelectionListener, PortConstants {

        public TreeMouseListener() {
        }

        public void valueChanged(TreeSelectionEvent expEvent) {

            final JTree t_currentTree = (JTree) expEvent.getSource();
            final Cursor defaultCursor = t_currentTree.getCursor();
            // The wait cursor covers building the new panel and is restored to the tree's earlier
            // cursor at the end.
            t_currentTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) t_currentTree.getLastSelectedPathComponent();
            // A new table panel is made for every selection, whatever the node type.
            CEEInterfaceTablePanel dcbtabpanel = new CEEInterfaceTablePanel();
            PortSplitPane.getInstance().setDividerLocation(150);

            if (selectedNode != null) {
                if (selectedNode.getUserObject() != null) {
                    Object userObj = selectedNode.getUserObject();
                    if (userObj instanceof Switch) {

                        // Switch and Slot nodes share CEEInterfaceTablePanel; setModel precedes
                        // getComponent so the panel is built for that object, and the refresher
                        // starts once the panel is placed.
                        dcbtabpanel.setModel((Switch) userObj);
                        CEEInterfaceSplitPane.getInstance().setRightComponent(dcbtabpanel.getComponent());
                        dcbtabpanel.restartRefresher();
                    } else if (userObj instanceof CEEPhysicalInterface) {
                        CEEPhysicalInterface portsObj = (CEEPhysicalInterface) userObj;
                        // An interface gets its own tabbed view in the basic mode taken from
                        // MainPanel. restartRefresher comes after getComponent because it attaches
                        // a hierarchy listener to the tab pane that getComponent creates.
                        CEEMainTabPanel dcbMainTabPanel = new CEEMainTabPanel(portsObj);
                        dcbMainTabPanel.setModel(portsObj);
                        dcbMainTabPanel.setBasicMode(MainPanel.isCurrentModeIsBasic());
                        CEEInterfaceSplitPane.getInstance().setRightComponent(dcbMainTabPanel.getComponent());
                        dcbMainTabPanel.restartRefresher();
                    } else if (userObj instanceof Slot) {
                        dcbtabpanel.setModel((Slot)userObj);
                        CEEInterfaceSplitPane.getInstance().setRightComponent(dcbtabpanel.getComponent());
                        dcbtabpanel.restartRefresher();
                    }
                    // Runs after the branches above, so for a slot node the refresher just started
                    // is stopped again; only a switch node leaves it running.
                    if(!(userObj instanceof Switch)) {
                        dcbtabpanel.stopRefresher();
                    }
                }
            }
            t_currentTree.setCursor(defaultCursor);
        }
    }
}

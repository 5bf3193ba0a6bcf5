/*
 * Provides a modal Swing dialog that either creates a VLAN or changes the member set of an
 * existing one, depending on the action string given at construction. The left tree lists L2 LAGs
 * and the L2 interfaces that belong to no LAG. The Add and Remove buttons move entries into and
 * out of the right-hand list model, which holds the chosen members as VlanMember objects typed as
 * access, trunk or converged. On OK, edit mode compares that model with the VLAN's current members
 * to find what was added and removed, while add mode takes every listed member. Either way, tag
 * flags are set from the Native check box, the VLAN goes to the controller, a change summary is
 * written to the main panel's log, and the VLAN table is refreshed later on the event thread.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BCheckBox;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.LAGFactory;
import com.obroren.dm.cee.VLAN;
import com.obroren.dm.cee.VLANImpl;
import com.obroren.dm.cee.VlanMember;
import com.obroren.dm.cee.VlanMemberImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.gui.CustomListModel;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog to add a VLAN or edit the members of an existing VLAN.
 */
public class VLANAddEditDialog extends BOkCancelDialog implements TreeSelectionListener, SwitchAdminConstantsIf {

    private static Logger logger = WTLoggerFactory.getLogger(VLANAddEditDialog.class);

    /**
     * Table the dialog was opened from; in edit mode its selected row supplies the VLAN, and after
     * OK its model is told to refresh.
     */
    private VLANTable vlanTable;

    private BTextField idTextField;
    private BTextField nameTextField;
    private JCheckBox fcoeCheckBox;
    /**
     * VLAN being edited; stays null in add mode, and several methods use that null to tell the two
     * modes apart.
     */
    private VLAN editVLANObj;
    /**
     * Either the EDIT value or anything else; every value other than "Edit" is treated as add
     * mode.
     */
    private String action = "";
    private final String EDIT = "Edit";
    private static final String ADD = "Add";
    private static final String REMOVE = "Remove";
    /**
     * Controls whether converged members are added as native (untagged) or non-native (tagged); it
     * is enabled only once a converged member is among those being added.
     */
    private JCheckBox nativeCheckBox;

    private SortableTree leftTree;
    /**
     * Holds the members currently chosen for the VLAN and is the source of truth when OK computes
     * added and deleted members.
     */
    private CustomListModel rightListModel;
    private JList rightSelectedList;
    private Frame parent;
    private JButton addBtn;

    private JButton removeBtn;
    /**
     * Progress dialog that is updated while the selection tree is built from the LAG and interface
     * lists.
     */
    private ProgressDialog pdialog;
    private MainPanel mainPanel = null;

    /**
     * In edit mode the VLAN is read from the table's original model before any panel is built,
     * because createMainPanel calls populate, which reads editVLANObj.
     */
    public VLANAddEditDialog(VLANTable vlanTable, String action, Frame parent, ProgressDialog pdialog, MainPanel mainPanel) {
        super(parent, true, "Add VLAN Configuration", 400, 400, false);
        this.vlanTable = vlanTable;
        this.action = action;
        this.pdialog = pdialog;
        this.parent = parent;
        this.mainPanel = mainPanel;
        if (action.equals(EDIT)) {
            editVLANObj = ((VLANTableModel) vlanTable.getOriginalModel()).getRowObject(vlanTable.getSelectedRow());
        }

        // Any exception raised while building the content is only logged, so the dialog is still
        // sized, placed and shown even if part of it failed.
        try {
            initialize();
            if (action.equals(EDIT)) {
                this.setTitle("Edit VLAN Configuration");
            }
        } catch (Exception e) {
            logger.error("Edit VLAN Configuration", new Object[]{e.getMessage()});
        }
        displayErrorMessagesInDialog(true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        setModal(true);
        this.setSize(335, 412);
        this.setResizable(false);
        pack();
        setLocation();
    }

    /**
     * Builds the content in a fixed order: the ID panel, then the tree and list panel, then the
     * name and native panel, and only then populate. populate writes into idTextField,
     * nameTextField, fcoeCheckBox and rightListModel, so all of them must exist by then.
     */
    @Override
    protected BPanel createMainPanel() throws Exception {

        BPanel bPanel = new BPanel(new BorderLayout());
        bPanel.add(getIDPanel(), BorderLayout.NORTH);

        BPanel northPanel = new BPanel(new BorderLayout());
        northPanel.add(getInterfaceLAGPanel(), BorderLayout.CENTER);

        // Help text shown under the tree and list, stating the L2 mode rules for interfaces in a
        // VLAN.
        StringBuffer info = new StringBuffer();
        info.append("<HTML>");
        info.append(" Interface must be configured as L2 to be in a VLAN<br>");
        info.append(" TRUNK L2 interfaces can be in multiple VLANs<br>");
        info.append(" ACCESS L2 interfaces can only be in 1 VLAN<br>");
        info.append(" CONVERGED L2 interface can be native (access) in one VLAN and <br>" +
                " it could be non-native in multiple VLANs<HTML>");
        JLabel msg = new JLabel(info.toString());
        northPanel.add(msg, BorderLayout.SOUTH);


        bPanel.add(northPanel, BorderLayout.SOUTH);
        bPanel.add(getCenterPanel(), BorderLayout.WEST);

        bPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
        if (action.equals(EDIT)) {
            populate();
        }
        return bPanel;
    }

    /**
     * Returns a panel to display the VLAN ID fieds
     * @return
     */
    private BPanel getIDPanel() {
        // Lays out two grid rows: row 4 holds the "Bridge" and "ID" headers, and row 5 holds an
        // "ID" label, a read-only "VLAN0" field, a dot and the editable ID field, so the bridge
        // and the VLAN ID read as one dotted identifier.
        BPanel bPanel = new BPanel(new BorderLayout());

        BPanel lPanel = new BPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 0), 0, 0);
        lPanel.add(new JLabel("          "), gbc);
        
        gbc = new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0);
        lPanel.add(new JLabel("Bridge"), gbc);
        
        gbc = new GridBagConstraints(3, 4, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0);
        lPanel.add(new JLabel("ID"), gbc);
        
        gbc = new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 0), 0, 0);
        lPanel.add(new JLabel("ID"), gbc);

        gbc = new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0);
        BTextField v = new BTextField("VLAN0");
        v.setEditable(false);
        lPanel.add(v, gbc);

        gbc = new GridBagConstraints(2, 5, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(2, 5, 2, 4), 0, 0);
        lPanel.add(new JLabel("."), gbc);

        gbc = new GridBagConstraints(3, 5, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(2, 4, 2, 5), 0, 0);

        idTextField = new BTextField(5);
        lPanel.add(idTextField, gbc);

        bPanel.add(lPanel, BorderLayout.WEST);

        String helpText = "Invalid VLAN ID, Enter values ranging from 2..3583";
        // Custom document for the ID field: inserted text is lower-cased, and isValid decides
        // which text the field accepts.
        BBasicDocument document = new BBasicDocument(idTextField) {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                super.insertString(offs, str == null ? str : str.toLowerCase(), a);
            }

            // Rejects a lone "0", any value above MAX_VLAN and anything Integer.parseInt cannot
            // read (including the empty string). For example, "0" fails the first test, while "05"
            // has length 2, parses to 5 and passes. The final regex only admits digits, so a
            // leading minus sign that parseInt accepts is still refused.
            public boolean isValid(String str) {
                try {
                    if (str.length() == 1 && (Integer.parseInt(str) == 0)) {
                        return false;
                    }
                    if (Integer.parseInt(str) > MAX_VLAN) {
                        return false;
                    }
                } catch (NumberFormatException nfe) {
                    return false;
                }
                return Pattern.matches("[0-9]*", str);
            }
        };


        idTextField.setDocument(document);
        idTextField.setHelpText(helpText);

        return bPanel;
    }

    /**
     * @param vlan
     * @return
     */
    private VLAN copyVLAN(VLAN vlan) {
        // Builds a detached snapshot of the VLAN's ID, name, status, FCoE flag, protocol state and
        // member list, taken before the edit is applied so the log message can compare old and new
        // values.
        VLAN newVlan = new VLANImpl();
        newVlan.setVlanID(vlan.getVlanID());
        newVlan.setVLANName(vlan.getVLANName());
        newVlan.setAdminStatus(vlan.getAdminStatus());
        newVlan.setFCOEEnabled(vlan.isFCOEEnabled());
        newVlan.setProtocolState(vlan.getProtocolState());
        newVlan.setMembers(vlan.getMembers());
        return newVlan;
    }
    
    /**
     * Sets tag flags on each member from the member type. Access members are always untagged and
     * trunk members always tagged. A converged member is tagged when Native is unchecked, and
     * untagged only when Native is both enabled and checked. For example, enabled and checked
     * gives tagged 0 and untagged 1, while unchecked gives tagged 1 and untagged 0. Members with
     * any other type keep their flags.
     */
    private void setTagInfo(VLAN vlanObj) {
        boolean nonNative = false;
        boolean untagged = false;
        if (!nativeCheckBox.isSelected()) {
            nonNative = true;
        }
        if (nativeCheckBox.isEnabled()) {
            if (nativeCheckBox.isSelected()) {
                untagged = true;
            } else {
                untagged = false;
            }
        }
        for (VlanMember vm : vlanObj.getMembers()) {
            String type = vm.getType();
            if ("CONVERGED_INTERFACE".equals(type)) {
                vm.setTagged(nonNative ? 1 : 0);
                vm.setUnTagged(untagged ? 1: 0);
                
            } else if ("ACCESS_INTERFACE".equals(type)) {
                vm.setTagged(0);
                vm.setUnTagged(1);
            } else if ("TRUNK_INTERFACE".equals(type)) {
                vm.setTagged(1);
                vm.setUnTagged(0);
            }
        }   
    }

    /**
     * Does nothing unless inputValidation passes. A DaoException from the controller is shown in a
     * message box and on the main panel and logged, and the dialog still closes afterwards.
     */
    protected void okButtonHandler() throws Exception {

        if (inputValidation()) {
            Cursor cursor = getCursor();
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            if (action.equals(EDIT)) {
                // The steps here must run in this order: the snapshot is taken first, and
                // getDeletedMembers and getAddMembers both read editVLANObj's current members as
                // the old set. Calling setMembers earlier would make both comparisons run against
                // the new list.
                VLAN oldVlan = copyVLAN(editVLANObj);
                editVLANObj.setDeletedMembers(getDeletedMembers());
                List addMembers = getAddMembers();
                editVLANObj.setMembers(addMembers);
                // After this point editVLANObj's members are only the newly added ones, which is
                // also what getEditVLANLogMessage reports as added.
                setTagInfo(editVLANObj);
                
                try {
                    CEEController.getCEEController().updateVLAN(editVLANObj);
                    String msgText = getEditVLANLogMessage(oldVlan);
                    showLogMsg(msgText, "Modified", Integer.toString(editVLANObj.getVlanID()));
                } catch (DaoException e) {
                    String msgText = e.getMessage();
                    String title = "Error";
                    JOptionPane.showMessageDialog(this, msgText, "Error", JOptionPane.ERROR_MESSAGE);
                    mainPanel.showError(msgText);
                    logger.error("okButtonHandler", new Object[]{msgText});
                }                
            } else {
                VLAN vlan = new VLANImpl();
                // The document admits only digits and inputValidation has rejected the empty
                // string, so this parse receives a plain decimal number.
                vlan.setVlanID(Integer.parseInt(idTextField.getText()));
                vlan.setMembers(getAddMembers());
                setTagInfo(vlan);
                
                try {
                    CEEController.getCEEController().createVLAN(vlan);
                    String msgText = getAddVLANLogMessage(vlan);
                    showLogMsg(msgText, "Add", Integer.toString(vlan.getVlanID()));
                } catch (DaoException e) {
                    String msgText = e.getMessage();
                    String title = "Error";
                    JOptionPane.showMessageDialog(this, msgText, "Error", JOptionPane.ERROR_MESSAGE);
                    mainPanel.showError(msgText);
                    logger.error("okButtonHandler", new Object[]{msgText});
                }  
            }
            this.setCursor(cursor);
            // The table refresh and the saveConfig flag are deferred to the event queue, so they
            // run after this handler and the dispose below have finished.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        ((VLANTableModel) vlanTable.getOriginalModel()).fireModelchanged();
                        VLANTablePanel.saveConfig = true;
                        vlanTable.updateUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            this.dispose();
        }
    }

    /**
     * returns all the members which needs to be added to the edited vlan object
     */
    public List<VlanMember> getAddMembers() {

        List result = new ArrayList<VlanMember>();
        List all = getListModel().getAllElements();

        if (action.equals(EDIT)) {
            List oldMembers = editVLANObj.getMembers();

            //no members were there previously.
            if (oldMembers.isEmpty()) {
                return getAllMembers();
            }

            // If the old members and all members dont have same members then choose the member which is
            //only in add = all - old and add it to list.
            for (Object all1 : all) {
                VlanMember vl = (VlanMember) all1;
                if (!oldMembers.contains(vl)) {
                    result.add(vl);
                }
            }
            return result;
        } else {
            return getAllMembers();
        }
    }

    /**
     * returns all the members which needs to be removed from the edited vlan object
     */
    public List<VlanMember> getDeletedMembers() {
        List deletedMembers = new ArrayList();
        List all = getListModel().getAllElements();

        for (Object o : editVLANObj.getMembers()) {
            VlanMember vl = (VlanMember) o;
            if (!all.contains(vl)) {
                deletedMembers.add(vl);
            }
        }
        return deletedMembers;
    }

    /**
     * @return
     */
    public List<VlanMember> getAllMembers() {
        // Copies the list model's elements into a new typed list, so callers can hold on to the
        // result while the model keeps changing.
        List all = getListModel().getAllElements();
        List <VlanMember> list = new ArrayList<VlanMember>();
        for (Object o : all) {
            VlanMember vl = (VlanMember) o;
            list.add(vl);
        }
        return list;
    }

    /**
     * Cancel only hides the dialog; nothing is sent to the controller and no log entry is written.
     */
    protected void cancelButtonHandler() throws Exception {
        this.setVisible(false);
    }

    /**
     * Selecting an interfaces or LAG root node adds all of its children, and selecting a leaf adds
     * just that entry. Entries the model already contains are skipped. Each new entry becomes a
     * VlanMember named by the object's toString and typed from its L2 mode. The Add button is then
     * disabled until the tree selection changes again.
     */
    private void addSelected() {
        TreePath[] paths = leftTree.getSelectionPaths();
        if (paths == null) {
            return;
        }
        try {
            for (int j = 0; j < paths.length; j++) {
                DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) (paths[j].getLastPathComponent());
                Object objVal = selNode.getUserObject();

                if ((objVal instanceof InterfaceTreeRootNode) || (objVal instanceof LAGTreeRootNode)) {
                    for (int i = 0; i < selNode.getChildCount(); i++) {
                        Object obj = ((DefaultMutableTreeNode) selNode.getChildAt(i)).getUserObject();
                        if (!getListModel().contains(obj)) {
                            VlanMember member = new VlanMemberImpl();
                            member.setName(obj.toString());
                            setTypeInfo(obj, member);
                            getListModel().addElement(member);
                            setNativeCheckBox(member);
                        }
                    }
                } else {
                    if (!getListModel().contains(objVal)) {
                        VlanMember member = new VlanMemberImpl();
                        member.setName(objVal.toString());
                        setTypeInfo(objVal, member);
                        getListModel().addElement(member);
                        setNativeCheckBox(member);
                    }
                }
            }
            addBtn.setEnabled(false);
            sort();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Enables Native when a converged member is added in add mode, or in edit mode when that
     * member was not already in the VLAN. A converged member that was already present does not
     * enable it.
     */
    private void setNativeCheckBox(VlanMember member) {
        if ("CONVERGED_INTERFACE".equals(member.getType()) &&
                (editVLANObj == null || isNew(member))) {
            nativeCheckBox.setEnabled(true);
        }
    }

    /**
     * Assumes edit mode; membership is checked with List.contains against the VLAN's member list
     * as it is before OK is pressed.
     */
    private boolean isNew(VlanMember member) {
        List oldlist = editVLANObj.getMembers(); //get the old (earlier selected) list of elements

        if (!oldlist.contains(member)) {
            return true;
        }
        return false;
        
    }
    /**
     * Sorts members inside the selected list box.
     */
    public void sort() {
        // Setting the model again and calling updateUI makes the JList redraw in the new sorted
        // order.
        getListModel().sortElements();
        getList().setModel(getListModel());
        getList().updateUI();
    }

    /**
     * In edit mode, members flagged as VLAN classifiers are kept in the list and named in one
     * information message. In add mode, every selected entry is removed.
     */
    private void removeSelected() {
        Object[] selectedObjects = rightSelectedList.getSelectedValues();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < selectedObjects.length; i++) {
            if (editVLANObj != null) {
                VlanMember member = (VlanMember) selectedObjects[i];
                if (member.isVlanClassifier()) {
                    sb.append(member.toString()+",");
                } else {
                    rightListModel.removeElement(selectedObjects[i]);
                }
            } else {
                rightListModel.removeElement(selectedObjects[i]);
            }
        }
        
        if (!sb.toString().isEmpty()) {
            // Drops the trailing comma after the last collected member name.
            sb.deleteCharAt(sb.length()-1);
            JOptionPane.showMessageDialog(this, "The members:" + sb.toString()
                    + "are part of VLAN Classifier cannot be removed",
                                "Information", JOptionPane.INFORMATION_MESSAGE);
        }
        //Re-apply the tree selection so the Add button state is refreshed
        TreePath[] paths = leftTree.getSelectionPaths();
        leftTree.removeSelectionPaths(paths);
        leftTree.setSelectionPaths(paths);

        // Native stays enabled only while at least one member that would be added is converged. In
        // edit mode, converged members that were already in the VLAN do not count.
        List list = getAddMembers();
        boolean isConverged = false;
        for (Object o : list) {
            VlanMember vm = (VlanMember) o;
            if ("CONVERGED_INTERFACE".equals(vm.getType())) {
                isConverged = true;
            }
        }
        if (isConverged) {
            nativeCheckBox.setEnabled(true);
        } else {
            nativeCheckBox.setEnabled(false);
        }
        sort();
    }


    /**
     * Builds the selection tree with the L2 LAGs and the L2 interfaces that are not LAG members
     *
     * @param pdialog
     * @return tree selection
     * @throws Exception
     */
    private SortableTree buildSelectionTree(ProgressDialog pdialog) throws Exception {
        // Row 0 of nodes pairs the interfaces root with its interfaces, and row 1 pairs the LAG
        // root with its LAGs; TreeGenerator builds the tree from these pairs.
        SortableTree tree;
        try {
            Object[][] nodes = new Object[2][2];

            List taskVec = new Vector();
            List lagList;
            pdialog.setActivity("Processing LAG(s)");
            pdialog.increaseProgress();
            lagList = LAGFactory.getInstance().getAllLAGs();
            List l2LagsList = new ArrayList();
            List lagIntfs = new ArrayList();

            for (Object aLagList : lagList) {
                LAG lag = (LAG) aLagList;
                // Only L2 LAGs are offered, and the names of their member interfaces are gathered
                // so those interfaces can be hidden from the interface list.
                if (lag.getLfMode().equals("L2")) {
                    l2LagsList.add(lag);
                    String[] lagInterfaces = lag.getInterfaces();
                    for (int j = 0; j < lagInterfaces.length; j++) {
                        lagIntfs.add(lagInterfaces[j]);
                    }
                }
            }
            Vector lagsVector = new Vector(l2LagsList);
            LAGTreeRootNode rtNode = new LAGTreeRootNode();
            nodes[1][0] = rtNode;
            nodes[1][1] = lagsVector;

            List l2IntfList;
            Vector interfacesVector;

            // Reads the L2 interfaces through the port package's CEEController, not through the
            // dao CEEController imported above.
            l2IntfList = com.obroren.web.port.CEEController.getCEEController().getAllL2CEEInterfaces();

            pdialog.setActivity("Processing Interface(s)");
            pdialog.increaseProgress();
            List veIntfList = new ArrayList();
            boolean found = false;
            // Keeps an interface only when its toString matches none of the L2 LAG member names.
            // found is reset after each interface so the next one starts unmatched. Progress is
            // advanced on every name comparison.
            for (Object aL2IntfList : l2IntfList) {
                CEEPhysicalInterface aL2Intf = (CEEPhysicalInterface) aL2IntfList;
                for (Object aLagIntfs : lagIntfs) {
                    pdialog.setActivity("Filtering Interface(s)");
                    pdialog.increaseProgress();
                    String lagIntf = (String) aLagIntfs;
                    if (aL2Intf.toString().equals(lagIntf)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    veIntfList.add(aL2Intf);
                }
                found = false;
            }

            interfacesVector = new Vector(veIntfList);

            InterfaceTreeRootNode interfaceRtNode = new InterfaceTreeRootNode();
            nodes[0][0] = interfaceRtNode;
            nodes[0][1] = interfacesVector;

            tree = TreeGenerator.generateTree(nodes, interfaceRtNode, interfaceRtNode);
            tree.setRootVisible(false);
            tree.addTreeSelectionListener(this);

        } catch (Exception ex) {
            System.out.println(" Debug" + ex);
            ex.printStackTrace();
            InterfaceTreeRootNode emptyIntfRtNode = new InterfaceTreeRootNode();
            Object[][] emptyNodes = new Object[][]{{emptyIntfRtNode, new Vector()}, {new LAGTreeRootNode(), new Vector()}};
            tree = TreeGenerator.generateTree(emptyNodes, emptyIntfRtNode, emptyIntfRtNode);
            tree.setRootVisible(false);
            tree.addTreeSelectionListener(this);
        }
        return tree;
    }

    /**
     * Enables Remove whenever at least one entry in the selected list is highlighted.
     */
    class SelectedListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
            JList list = (JList) event.getSource();
            int[] selectedIndices = list.getSelectedIndices();

            if (selectedIndices.length == 0) {
                removeBtn.setEnabled(false);
            } else {
                removeBtn.setEnabled(true);
            }
        }
    }

    //Sets the type for the given VlanMemeber member(Vlan) based on interface type
    private void setTypeInfo(Object obj, VlanMember member) {
        if (isAccess(obj)) {
            member.setType("ACCESS_INTERFACE");
        } else if (isTrunk(obj)) {
            member.setType("TRUNK_INTERFACE");
        } else if (isConverged(obj)) {
            member.setType("CONVERGED_INTERFACE");
        }
    }
    
    /**
     * checks whether the given object obj is Converged or not
     */
    public boolean isConverged(Object obj) {
        // Physical interfaces are checked through getL2Mode and LAGs through getTypeOfL2Mode, both
        // compared without regard to case; any other object is not converged.
        if (obj instanceof CEEPhysicalInterface) {
            boolean isConverged = ((CEEPhysicalInterface) obj).getL2Mode().equalsIgnoreCase("Converged");
            if (isConverged) {
                return true;
            }
        } else if (obj instanceof LAG) {
            boolean isConverged = ((LAG) obj).getTypeOfL2Mode().equalsIgnoreCase("Converged");
            if (isConverged) {
                return true;
            }
        }
        return false;
    }

    /**
     * checks whether the given object obj is Access or not
     */
    public boolean isAccess(Object obj) {
        // Same pattern as isConverged, matching the mode "Access".
        if (obj instanceof CEEPhysicalInterface) {
            boolean isAccess = ((CEEPhysicalInterface) obj).getL2Mode().equalsIgnoreCase("Access");
            if (isAccess) {
                return true;
            }
        } else if (obj instanceof LAG) {
            boolean isAccess = ((LAG) obj).getTypeOfL2Mode().equalsIgnoreCase("Access");
            if (isAccess) {
                return true;
            }
        }
        return false;
    }

    /**
     * checks whether the given object obj is Trunk or not
     */
    public boolean isTrunk(Object obj) {
        // Same pattern as isConverged, matching the mode "Trunk".
        if (obj instanceof CEEPhysicalInterface) {
            boolean isTrunk = ((CEEPhysicalInterface) obj).getL2Mode().equalsIgnoreCase("Trunk");
            if (isTrunk) {
                return true;
            }
        } else if (obj instanceof LAG) {
            boolean isTrunk = ((LAG) obj).getTypeOfL2Mode().equalsIgnoreCase("Trunk");
            if (isTrunk) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether Add is enabled from the current tree selection. A selected root with no
     * children disables Add and stops at once. A root with children enables Add if any child is
     * not yet listed. A listed leaf disables Add only if no earlier path in the loop was an
     * unlisted leaf, and an unlisted leaf enables Add and sets that flag.
     */
    public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode selNode = null;
        boolean isNonParentSelected = false;
        Object objVal;
        TreePath[] paths = leftTree.getSelectionPaths();
        if (paths == null) {
            addBtn.setEnabled(false);
            return;
        }
        try {
            for (int j = 0; j < paths.length; j++) {
                selNode = (DefaultMutableTreeNode) (paths[j].getLastPathComponent());
                if (selNode == null) {
                    addBtn.setEnabled(false);
                    return;
                }
                objVal = selNode.getUserObject();
                if ((objVal instanceof LAGTreeRootNode) || (objVal instanceof InterfaceTreeRootNode)) {
                    if (selNode.getChildCount() == 0) {
                        addBtn.setEnabled(false);
                        return;
                    } else {
                        for (int i = 0; i < selNode.getChildCount(); i++) {
                            Object obj = ((DefaultMutableTreeNode) selNode.getChildAt(i)).getUserObject();
                            if (!getListModel().contains(obj)) {
                                addBtn.setEnabled(true);
                                //atleast one is leaf
                                break;
                            } else {
                                addBtn.setEnabled(false);
                            }
                        }
                    }
                } else if (getListModel().contains(objVal)) {
                    if (!isNonParentSelected)
                        addBtn.setEnabled(false);
                } else {
                    addBtn.setEnabled(true);
                    isNonParentSelected = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Without a parent, the dialog is centred on the screen and then shifted right by 230 and down
     * by 10. For a 1920x1080 screen and a 335x412 dialog, x is 10 + (960 - 167) + 220 = 1023 and y
     * is 10 + (540 - 206) = 344.
     */
    private void setLocation() {
        if (parent != null) {
            setLocationRelativeTo(parent);
        } else {
            Dimension d = this.getToolkit().getScreenSize();
            Point parentLocation = new Point(10, 10);
            Dimension parentSize = this.getSize();
            this.setLocation(parentLocation.x + (d.width / 2 - parentSize.width / 2) + 220,
                    parentLocation.y + (d.height / 2 - parentSize.height / 2));
        }
    }

    /**
     * Edit mode skips all checks because the ID is read-only there. Add mode rejects an empty ID
     * and the ID 1; both messages go into one HTML table shown in a single error box.
     */
    private boolean inputValidation() {
        boolean isValid = true;

        if (action.equals(EDIT)) {
            return isValid;
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("<html><font color=blue><TABLE>");

        String id = idTextField.getText();
        if (id.equals("")) {
            buffer.append("<tr><td><b> Please enter VLAN ID.</td></tr>");
            isValid = false;
        } else if (Integer.parseInt(id) == 1) {
            buffer.append("<tr><td><b> VLAN ID 1 is for Default VLAN.</td></tr>");
            isValid = false;
        }


        if (!isValid) {
            JOptionPane.showMessageDialog(this, buffer.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            return isValid;
        }
    }

    /**
     * The same panel is used in both modes; getEditPanel decides its contents from the action.
     */
    private BPanel getCenterPanel() {
        return getEditPanel();
    }

    /**
     * Shows the VLAN's ID, name and FCoE flag without allowing edits, and loads its current
     * members into the list. It needs the ID field, name field, FCoE box and list model to exist
     * already.
     */
    public void populate() {
        idTextField.setText(String.valueOf(editVLANObj.getVlanID()));
        idTextField.setEditable(false);
        nameTextField.setText(editVLANObj.getVLANName());
        nameTextField.setEditable(false);
        fcoeCheckBox.setSelected(editVLANObj.isFCOEEnabled());
        List members = editVLANObj.getMembers();
        //If necessary, move this to model
        rightListModel.clear();
        rightListModel.addAll(members);
        sort();
    }

    /**
     * In add mode the panel holds only the Native label and check box, and nameTextField and
     * fcoeCheckBox are never created. In edit mode it also holds the name field and an FCoE check
     * box, placed in the same grid cell as Native and pushed right by their left insets.
     */
    public BPanel getEditPanel() {
        BPanel pane = new BPanel(new GridBagLayout());
        JLabel tempLabel = null;
        if (!action.equals(EDIT)) {
            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(2, 5, 2, 2), 0, 0);
            tempLabel = new JLabel("Native");
            pane.add(tempLabel, gbc);

            gbc = new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0);

            nativeCheckBox = new JCheckBox();
            nativeCheckBox.setEnabled(false);
            pane.add(nativeCheckBox, gbc);
            return pane;
        }

        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 5, 0, 2), 0, 0);
        tempLabel = new JLabel("Name");
        pane.add(tempLabel, gbc);

        gbc = new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0);

        nameTextField = new BTextField(13);
        pane.add(nameTextField, gbc);

        gbc = new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 5, 0, 2), 0, 0);

        tempLabel = new JLabel("Native");
        pane.add(tempLabel, gbc);

        gbc = new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 5, 0, 5), 0, 0);
        nativeCheckBox = new JCheckBox();
        pane.add(nativeCheckBox, gbc);
        nativeCheckBox.setEnabled(false);

        gbc = new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 50, 2, 2), 0, 0);
        tempLabel = new JLabel("FCoE");
        pane.add(tempLabel, gbc);

        gbc = new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 98, 2, 0), 0, 0);

        fcoeCheckBox = new BCheckBox();
        // Each click puts the box back to the VLAN's stored FCoE state and explains that FCoE is
        // changed elsewhere, so the box cannot alter the VLAN.
        fcoeCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fcoeCheckBox.setSelected(editVLANObj.isFCOEEnabled());
                JOptionPane.showMessageDialog(VLANAddEditDialog.this,
                        "FCoE cannot be enabled/disabled through this dialog. Use CLI for FCoE provisioning", "Information",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        });

        pane.add(fcoeCheckBox, gbc);
        pane.setBorder(new EmptyBorder(1, 0, 1, 0));
        return pane;
    }

    /**
     * Builds the panel which display the 2 lists
     *
     * @return
     */
    private JPanel getInterfaceLAGPanel() {
        JPanel mainPanel;

        SortableTree tree = null;
        try {
            tree = buildSelectionTree(pdialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        leftTree = tree;
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createTitledBorder("Interfaces/LAG"));

        JScrollPane scrollPane = new JScrollPane();
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setPreferredSize(new Dimension(130, 120));
        scrollPane.getViewport().setView(tree);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        panel.add(scrollPane, BorderLayout.CENTER);

        //Right TitledPanel
        rightListModel = new CustomListModel();
        // The tooltip shows the full text of the entry under the mouse, which helps when a long
        // name is cut off in the 130-pixel-wide list.
        rightSelectedList = new JList(rightListModel) {
            public String getToolTipText(MouseEvent event) {
                int index = locationToIndex(event.getPoint());
                if (index != -1) {
                    return getModel().getElementAt(index).toString();
                } else return null;
            }
        };
        rightSelectedList.addListSelectionListener(new SelectedListSelectionListener());

        JScrollPane scrollPaneSelected = new JScrollPane();
        JPanel panelSelected = new JPanel();
        panelSelected.setLayout(new BorderLayout());
        panelSelected.setPreferredSize(new Dimension(130, 120));
        scrollPaneSelected.getViewport().setView(rightSelectedList);
        panelSelected.add(scrollPaneSelected, BorderLayout.CENTER);

        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new GridBagLayout());
        ImageIcon leftArrow = ImageUtil.loadImage("left_arrow.gif");
        ImageIcon rightArrow = ImageUtil.loadImage("right_arrow.gif");
        addBtn = new JButton();        
        addBtn.setMnemonic('A');
        addBtn.setIcon(rightArrow);
        addBtn.setActionCommand(ADD);
        addBtn.setToolTipText("Add selected VLAN/LAG from Selection List.");
        addBtn.addActionListener(new AddRemoveActionLister());

        removeBtn = new JButton();
        removeBtn.setActionCommand(REMOVE);
        removeBtn.setIcon(leftArrow);
        removeBtn.setMnemonic('R');
        removeBtn.setToolTipText("Remove selected from the Selected List.");
        removeBtn.addActionListener(new AddRemoveActionLister());
        removeBtn.setEnabled(false);

        // Both buttons start disabled; tree and list selection listeners turn them on when there
        // is something to add or remove.
        addBtn.setEnabled(false);
        GridBagConstraints gbc = new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.SOUTH,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0);
        btnPanel.add(addBtn, gbc);

        gbc = new GridBagConstraints(1, 2, 1, 1, 3, 0, GridBagConstraints.SOUTH,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0);
        btnPanel.add(removeBtn, gbc);

        TitledPanel selectionListTitledPanel = new TitledPanel();
        selectionListTitledPanel.setTitle("Selection List");
        selectionListTitledPanel.add(panel);

        TitledPanel selectedListTitledPanel = new TitledPanel();
        selectedListTitledPanel.setTitle("Selected List");
        selectedListTitledPanel.add(panelSelected);

        mainPanel.add(selectionListTitledPanel, BorderLayout.WEST);
        mainPanel.add(btnPanel, BorderLayout.CENTER);
        mainPanel.add(selectedListTitledPanel, BorderLayout.EAST);
        return mainPanel;
    }

    public CustomListModel getListModel() {
        return rightListModel;
    }

    /**
     * Creates an empty JList on first use if the panel has not built one yet.
     */
    public JList getList() {
        if (rightSelectedList == null) {
            rightSelectedList = new JList();
        }
        return rightSelectedList;
    }

    public static void main(String[] args) {
    }

    /**
     * Shared by Add and Remove and dispatched on the action command. In edit mode, any change to
     * the members of an FCoE-enabled VLAN is refused with an information message.
     */
    class AddRemoveActionLister implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (action.equals(EDIT) && editVLANObj.isFCOEEnabled()) {
                JOptionPane.showMessageDialog(VLANAddEditDialog.this,
                        "Interfaces cannot be configured for FCoE enabled VLAN. Use CLI for FCoE provisioning",
                        "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            String actionCommand = e.getActionCommand();
            if (actionCommand.equals(ADD)) {
                addSelected();
            } else if (actionCommand.equals(REMOVE)) {
                removeSelected();
            }
        }
    }

    /**
     * Produces lines such as "ID :10", "FCoE :Disabled", "Status :Administratively Down" and
     * "Interfaces/LAG :" followed by the member list. For a new VLAN the FCoE and status values
     * are whatever VLANImpl starts with, since this dialog does not set them.
     */
    public String getAddVLANLogMessage(VLAN obj) {
        StringBuffer addVlanLogInfo = new StringBuffer();

        addVlanLogInfo.append("ID").append(' ').append(':');
        addVlanLogInfo.append(obj.getVlanID()).append('\n');

        addVlanLogInfo.append("FCoE").append(' ').append(':');
        addVlanLogInfo.append(obj.isFCOEEnabled() ? "Enabled" : "Disabled").append('\n');

        addVlanLogInfo.append("Status").append(' ').append(':');
        addVlanLogInfo.append(obj.getAdminStatus() ? "Administratively Up" : "Administratively Down").append('\n');

        addVlanLogInfo.append("Interfaces/LAG").append(' ').append(':');
        addVlanLogInfo.append(getVLANInterfaces(obj)).append('\n');

        return addVlanLogInfo.toString();
    }

    /**
     * Joins member names with " ," and then drops only the final comma, so members a and b give "a
     * ,b " with a trailing space. A VLAN with no members gives "".
     */
    private String getVLANInterfaces(VLAN vlan) {
        StringBuffer ifcs = null;
        String rtn = null;

        List interfaces = vlan.getMembers();
        if (interfaces.size() == 0) {
            rtn = "";
        } else {
            ifcs = new StringBuffer();
            for (Object anInterface : interfaces) {
                VlanMember member = (VlanMember) anInterface;
                ifcs.append(member.toString()).append(" ,");
            }
            ifcs.deleteCharAt(ifcs.length() - 1);
            rtn = ifcs.toString();
        }
        return rtn;
    }

    /**
     * Adds one "Changed X From old To new" line for each of name, FCoE and admin status that
     * differs. Name comparison ignores case. When the joined member strings differ, it appends the
     * added list (editVLANObj's members, which by now are only the newly added ones) and the
     * removed list (its deleted members). If nothing differs the result is empty and showLogMsg
     * writes nothing.
     */
    public String getEditVLANLogMessage(VLAN oldVLANObj) {
        StringBuffer logEditInfo = new StringBuffer();

        if (!editVLANObj.getVLANName().equalsIgnoreCase(oldVLANObj.getVLANName())) {
            logEditInfo.append("Changed").append(' ');
            logEditInfo.append("Name").append(' ');
            logEditInfo.append("From").append(' ');
            logEditInfo.append(oldVLANObj.getVLANName()).append(' ');
            logEditInfo.append("To").append(' ');
            logEditInfo.append(editVLANObj.getVLANName()).append('\n');
        }

        if (editVLANObj.isFCOEEnabled() != oldVLANObj.isFCOEEnabled()) {
            logEditInfo.append("Changed").append(' ');
            logEditInfo.append("FCoE").append(' ');
            logEditInfo.append("From").append(' ');
            logEditInfo.append(oldVLANObj.isFCOEEnabled() ? "Enabled" : "Disabled").append(' ');
            logEditInfo.append("To").append(' ');
            logEditInfo.append(editVLANObj.isFCOEEnabled() ? "Enabled" : "Disabled").append('\n');
        }

        if (editVLANObj.getAdminStatus() != oldVLANObj.getAdminStatus()) {
            logEditInfo.append("Changed").append(' ');
            logEditInfo.append("Status").append(' ');
            logEditInfo.append("From").append(' ');
            logEditInfo.append(oldVLANObj.getAdminStatus() ? "Administratively Up" : "Administratively Down").append(' ');
            logEditInfo.append("To").append(' ');
            logEditInfo.append(editVLANObj.getAdminStatus() ? "Administratively Up" : "Administratively Down").append('\n');
        }

        if (!getVLANInterfaces(editVLANObj).equalsIgnoreCase(getVLANInterfaces(oldVLANObj))) {

            String added = getAddedOrRemovedIntefaces(true, "Added Interfaces/LAG", editVLANObj);
            String removed = getAddedOrRemovedIntefaces(false, "Removed Interfaces/LAG", editVLANObj);

            if (added != null && added.length() > 0) {
                logEditInfo.append(added).append('\n');
            }

            if (removed != null && removed.length() > 0) {
                logEditInfo.append(removed).append('\n');
            }
        }
        return logEditInfo.toString();
    }

    /**
     * Reads the VLAN's current members when isAdded is true and its deleted members otherwise.
     * With members a and b it gives "Added Interfaces/LAG: a ,b ", and an empty list gives "".
     */
    public String getAddedOrRemovedIntefaces(boolean isAdded, String type, VLAN vlan) {
        StringBuffer ifcs = null;
        String rtn = null;
        List interfaces = (isAdded) ? vlan.getMembers() : vlan.getDeletedMembers();

        if (interfaces.size() == 0) {
            rtn = "";
        } else {
            ifcs = new StringBuffer();
            ifcs.append(type).append(": ");
            for (Object anInterface : interfaces) {
                VlanMember member = (VlanMember) anInterface;
                ifcs.append(member.toString()).append(" ,");
            }
            ifcs.deleteCharAt(ifcs.length() - 1);
            rtn = ifcs.toString();
        }
        return rtn;
    }

    /**
     * Wraps the change text in dashed separator lines under a header naming the change type and
     * VLAN ID. An empty or null text writes nothing to the main panel log.
     */
    public void showLogMsg(String msgText, String type, String identifier) {
        if (msgText != null && msgText.length() > 0) {
            StringBuffer desc = new StringBuffer();
            desc.append("--------------------------------------------------------------\n");
            desc.append("Changes to ").append("VLAN").append(' ').append('\n').append('\n');
            desc.append(type).append(' ').append("VLAN").append(' ').append(':');
            desc.append(identifier).append('\n');
            desc.append(msgText);
            desc.append("--------------------------------------------------------------\n");
            mainPanel.addLog(desc.toString());
        }
    }
}

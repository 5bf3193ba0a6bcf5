/*
 * Presents a modal dialog for binding CHAP users to a chosen virtual target and removing them from
 * it. The constructor loads every CHAP record, and createMainPanel fills two sorted lists: users
 * associated with the first target, and all other users. The Add, Remove and new-user handlers
 * move entries between the two list models and record pending edits in listToBind and
 * listToRemove, checking each user against the origAssocCHAPMap snapshot. Switching targets
 * discards pending edits, after a confirmation if any exist. Apply numbers the edits for a
 * confirmation, passes the target with its add and remove lists to VtController, then refreshes
 * the VT details view.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.CHAPContainer;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.CHAPRecordImpl;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.viewadapter.VTViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.VtController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Holds its state in the fields below; the two list models and the pending-edit maps must be
 * changed together. Both JList models ignore listener registration, so the lists get no change
 * events, and every edit is followed by updateUI calls to make them redraw.
 */
public class CHAPVTDlg extends BOkCancelDialog {
    /**
     * Keyed by user name with the CHAPRecord as value, so staging the same user twice leaves one
     * entry.
     */
    private final Map listToBind = new HashMap(); // CHAP users to bind to the selected VT.
    /**
     * Users that were bound when the target was loaded and have since been moved out of the
     * associated list, keyed by user name.
     */
    private final Map listToRemove = new HashMap();

    /**
     * Replaced in the constructor by the container's full name-to-record map; list building copies
     * it into a new TreeMap before changing anything.
     */
    private Map chapRecords = new HashMap(); //Hashmap holding chaprecords fetched from switch
    /**
     * Snapshot of the target's bindings as loaded. Add and Remove compare against it to decide
     * whether an edit is new work or an undo of an earlier edit.
     */
    private final Map origAssocCHAPMap = new HashMap(); //Hashmap holding the original chaprecords associated with a VT

    /**
     * Null when no virtual targets exist, because getItemAt(0) on an empty combo box gives null;
     * okButtonHandler then takes its "VTlist cannot be empty" branch.
     */
    private VirtualTarget selectedVT = null;
    private Collection vtCollection = null;
    /**
     * Scratch reference, also written by AssociatedCHAPListModel.addCHAP and removeSelectedCHAP;
     * it carries no lasting meaning between calls.
     */
    private CHAPRecord chapRec = null;

    private CHAPContainer chapContainer; //CHAP container holding all the CHAP users.
    /**
     * Refilled from VTFactory each time a target is loaded.
     */
    private Collection assocCHAPs = new ArrayList(); //Collection holding current users of the selected VT


    private JList unAssocCHAPList;
    private JList assocCHAPList;

    private JButton btnAdd;
    private JButton btnRemove;

    /**
     * Rebuilt by collectSelectedUsers each time Remove is pressed.
     */
    private CHAPRecord selectedAssocUser[] = null;
    /**
     * Rebuilt by the un-associated list's selection listener, but only while something is
     * selected; a deselection leaves the previous array in place.
     */
    private CHAPRecord selUnAssocUser[] = null;

    private UnAssociatedCHAPListModel unAssocListModel;
    private AssociatedCHAPListModel assocListModel;

    private IscsiMainPanel mainPanel = null;

    /**
     * Help text shown for the user-name field; the pattern in isValidUser also admits '+' and
     * upper-case letters, which insertString lowercases.
     */
    private static final String TEXT_ERR_MSG = "Maximum length of 64" +
                                               " characters reached or invalid character entered. Valid Characters are a-z, 0-9, " +
							   ".,:,-,";
    private BTextField chapUserNameField = null;
    private JButton btnNewUser = null;
    /**
     * minIndex and maxIndex are the selection bounds from the last selection event on the
     * associated list. collectSelectedUsers scans only this range.
     */
    private int minIndex; // Used for maintaining the selection in the associate list
    /**
     * Both stay -1 when nothing is selected, the value ListSelectionModel gives for an empty
     * selection.
     */
    private int maxIndex; // Used for maintaining the selection in the associate list
    /**
     * Set by the first selection event on the associated list; collectSelectedUsers reads it.
     */
    private ListSelectionModel lsm; //Used for maintaining the selection in the associate list

    /**
     * Combo box of VirtualTarget objects, rendered by ComboBoxRenderer with each target's toString
     * text.
     */
    JComboBox vtTargetList = null;

    /**
     * Loads the CHAP container and its record map before initialize() runs, because the
     * list-building code in createMainPanel and the Add, Remove and validation handlers all read
     * chapRecords and chapContainer. Any failure here is passed to the applet's main panel error
     * handler, and the dialog is then not made visible.
     */
    public CHAPVTDlg(Frame frame) {
        super(frame, true, "", 600, 350, true);
        super.setResizable(false);
        try {
            // The top-level parent is cast to IscsiAdminApplet; the main panel is needed later for
            // error handling and for refreshing the VT details tab after Apply.
            mainPanel = ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel();
            chapContainer = CHAPFactory.getInstance().getAllCHAPRecords(false);
            chapRecords = chapContainer.getAllCHAPRecords();
            initialize();
            // The base dialog's OK button becomes the Apply button; updateApplyBtnState and
            // okButtonHandler drive it.
            setOkButtonText("Apply");
            setVisible(true);
        } catch (Exception e) {
            mainPanel.handleError(e);
        }
    }

    /**
     * Lays the panel out in a three-column grid that reuses one GridBagConstraints. Row 0 holds
     * the target label and combo box. Row 1 holds the new-user label, text field and button. Row 2
     * holds the un-associated list in column 0, the Add and Remove buttons in column 1 and the
     * associated list in column 2. It also loads the first target's bindings and builds both list
     * models, so it needs chapRecords to be loaded first.
     */
    protected BPanel createMainPanel() throws Exception {
        final BPanel p = super.createMainPanel();
        this.setTitle("Bind/Remove CHAP user(s) from virtual target");
        JLabel vtLabel = new JLabel("Select Virtual target");

        GridBagConstraints gbcons = new GridBagConstraints();
        gbcons.gridheight = 1;
        gbcons.gridwidth = 1;
        gbcons.gridx = 0;
        gbcons.gridy = 0;
        gbcons.weightx = 0;
        gbcons.weighty = 0;
        gbcons.fill = GridBagConstraints.NONE;
        gbcons.anchor = GridBagConstraints.NORTHWEST;
        gbcons.insets = new Insets(0, 0, 0, 0);
        p.add(vtLabel, gbcons);

        gbcons.gridheight = 1;
        gbcons.gridwidth = 2;
        gbcons.gridx = 1;
        gbcons.gridy = 0;
        gbcons.weightx = 0;
        gbcons.weighty = 0;
        gbcons.fill = GridBagConstraints.NONE;
        gbcons.anchor = GridBagConstraints.NORTHWEST;
        // A left inset of -95 pulls the combo box 95 pixels left into the space beside the label,
        // so it is not pushed out to column 1's full offset.
        gbcons.insets = new Insets(0, -95, 0, 0);

        // The false argument is passed straight to VTFactory; the array keeps the factory's order,
        // and the first entry becomes the default target.
        vtCollection = VTFactory.getInstance().getAllVirtualTargets(false).getVirtualTargets();
        final Object vtArray[] = vtCollection.toArray();
        vtTargetList = new JComboBox(vtArray);
        ComboBoxRenderer renderer = new ComboBoxRenderer();
        vtTargetList.setRenderer(renderer);

        if (vtArray.length != 0) {
            vtTargetList.setSelectedIndex(0); // Default selection
        }
        // Taken directly from index 0 rather than from the selection, so an empty list leaves
        // selectedVT null instead of throwing.
        selectedVT = (VirtualTarget) vtTargetList.getItemAt(0);

        // Fires on every selection change, including the setSelectedItem call that
        // doOnItemSelection makes to undo a cancelled switch; that second call returns at once
        // because the IQN matches.
        vtTargetList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                doOnItemSelection((VirtualTarget) vtTargetList.getSelectedItem());
            }
        });
        p.add(vtTargetList, gbcons);

        //New CHAP  user text box.
        gbcons.gridx = 0;
        gbcons.gridy = 1;
        gbcons.gridwidth = 1;
        gbcons.gridheight = 1;
        gbcons.anchor = GridBagConstraints.NORTHWEST;
        gbcons.weightx = 0;
        gbcons.weighty = 0;
        gbcons.insets = new Insets(5, 0, 0, 0);
        gbcons.fill = GridBagConstraints.NONE;

        JLabel newUserLabel = new JLabel("New CHAP user");

        p.add(newUserLabel, gbcons);
        gbcons.gridx = 1;
        gbcons.gridy = 1;
        gbcons.gridwidth = 2;
        gbcons.gridheight = 1;
        gbcons.anchor = GridBagConstraints.NORTHWEST;
        gbcons.weightx = 0;
        gbcons.weighty = 0;
        // The same -95 left shift as the combo box lines the field up with it; the 162 right inset
        // keeps the stretched field clear of the button in column 2.
        gbcons.insets = new Insets(5, -95, 0, 162);
        gbcons.fill = GridBagConstraints.HORIZONTAL;
        chapUserNameField = new BTextField(64);
        chapUserNameField.setPreferredSize(new Dimension(100, 20));

        BBasicDocument doc = new BBasicDocument(chapUserNameField) {
            public void insertString(int offs, String str, AttributeSet a)
                    throws BadLocationException {
                // Every inserted fragment is lowercased before it is stored, so typing or pasting
                // "User.A" stores "user.a"; null passes through unchanged to the superclass.
                String lowerCaseStr = (str == null) ? str : str.toLowerCase();
                super.insertString(offs, lowerCaseStr, a);
            }
            public boolean isValid(String text) {
                // The document's validity hook delegates to isValidUser, which also enables the
                // new-user button as a side effect.
                return isValidUser(text);
            }
        };

        chapUserNameField.setDocument(doc);
        chapUserNameField.setHelpText(TEXT_ERR_MSG);
        p.add(chapUserNameField, gbcons);

        gbcons.gridx = 2;
        gbcons.gridy = 1;
        gbcons.gridwidth = 1;
        gbcons.gridheight = 1;
        gbcons.anchor = GridBagConstraints.EAST;
        gbcons.weightx = 0;
        gbcons.weighty = 0;
        gbcons.insets = new Insets(5, 15, 0, 0);
        gbcons.fill = GridBagConstraints.NONE;
        btnNewUser = new JButton("Update CHAP list");
        btnNewUser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                doOnNewUser();
            }
        });

        // Starts disabled; isValidUser turns it on once the field's content is first checked.
        btnNewUser.setEnabled(false);
        p.add(btnNewUser, gbcons);

        // Associated CHAP users list box
        gbcons.gridx = 2;
        gbcons.gridy = 2;
        gbcons.gridwidth = 1;
        gbcons.gridheight = 1;
        gbcons.anchor = GridBagConstraints.CENTER;
        gbcons.weightx = 0.5;
        gbcons.weighty = 0.5;
        gbcons.insets = new Insets(5, 0, 0, 0);
        gbcons.fill = GridBagConstraints.BOTH;

        assocCHAPList = new JList();
        VirtualTarget selItem = (VirtualTarget) vtTargetList.getSelectedItem();

        // Bindings for the first target; the true argument is passed through to VTFactory as it is
        // in doOnItemSelection.
        this.assocCHAPs = VTFactory.getInstance().getAllAssociatedCHAPs(selItem, true);
        Iterator assocCHAPIter = assocCHAPs.iterator();
        // A TreeMap keyed by user name keeps both lists in alphabetical order. This same map
        // becomes the associated model's backing map, so later model edits change it in place.
        SortedMap model = new TreeMap();

        //Build the list model for associated chap user list
        while (assocCHAPIter.hasNext()) {
            chapRec = (CHAPRecordImpl) assocCHAPIter.next();
            // Each record also goes into the original-bindings snapshot, which must start out
            // equal to the associated list so that Add and Remove can tell undo from new work.
            origAssocCHAPMap.put(chapRec.getUserName(), chapRec);
            model.put(chapRec.getUserName(), chapRec);
        }
        assocListModel = new AssociatedCHAPListModel(model);
        assocCHAPList.setModel(assocListModel);
        assocCHAPList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        assocCHAPList.setVisibleRowCount(20);
        //Adding custom cell renderer to manage display
        CustomAssocListCellRenderer cellRenderer = new CustomAssocListCellRenderer();
        JScrollPane jscrollPane = new JScrollPane(assocCHAPList);

        //Event handler. invoked when the selection has been changed
        assocCHAPList.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    // Only the bounds are recorded here. The selected users themselves are
                    // collected later by collectSelectedUsers when Remove is pressed.
                    public void valueChanged(ListSelectionEvent e) {
                        // Kept in a field because collectSelectedUsers needs isSelectedIndex for
                        // every index between the bounds.
                        lsm = (ListSelectionModel) e.getSource();
                        minIndex = lsm.getMinSelectionIndex();
                        maxIndex = lsm.getMaxSelectionIndex();

                    }
                });
        assocCHAPList.setCellRenderer(cellRenderer);
        TitledPanel tpanel = new TitledPanel(jscrollPane, "Associated CHAP users");
        p.add(tpanel, gbcons);

        //Un-Associated CHAP users list box
        gbcons.gridx = 0;
        gbcons.gridy = 2;
        gbcons.gridwidth = 1;
        gbcons.gridheight = 1;
        gbcons.anchor = GridBagConstraints.CENTER;
        gbcons.weightx = 0.5;
        gbcons.weighty = 0.5;
        gbcons.insets = new Insets(5, 0, 0, 0);
        gbcons.fill = GridBagConstraints.BOTH;
        unAssocCHAPList = new JList();
        SortedMap unAssomodel = null;

        unAssomodel = new TreeMap();
        // Copied so that removing associated users below does not change chapRecords, which later
        // target switches copy again.
        unAssomodel.putAll(chapRecords);
        //Building list model for unassociated users list box.
        if (model.isEmpty()) {
            unAssocListModel = new UnAssociatedCHAPListModel(unAssomodel);
        } else {
            for (Iterator iter = model.keySet().iterator(); iter.hasNext();) {
                String key = (String) iter.next();
                // Subtracts every associated name, so for records {a, b, c} with b associated, the
                // un-associated list shows a and c.
                if (unAssomodel.containsKey(key)) {
                    unAssomodel.remove(key);
                }
            }
            unAssocListModel = new UnAssociatedCHAPListModel(unAssomodel);
        }

        unAssocCHAPList.setModel(unAssocListModel);
        unAssocCHAPList.setVisibleRowCount(20);
        unAssocCHAPList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        CustomListCellRenderer listCellRenderer = new CustomListCellRenderer();
        unAssocCHAPList.setCellRenderer(listCellRenderer);

        JScrollPane jscrollPane1 = new JScrollPane(unAssocCHAPList);

        //Event handler if the user selects/de-selects in Un-Associated list.
        unAssocCHAPList.addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        JList source = (JList) e.getSource();
                        // getSelectedValue is null when the selection is empty, so the previous
                        // array is kept in that case.
                        if (source.getSelectedValue() != null) {
                            int index[] = source.getSelectedIndices();
                            selUnAssocUser = new CHAPRecord[index.length];
                            for (int i = 0; i < index.length; i++) {
                                // Indices are translated through the model's list snapshot, which
                                // follows name order, into CHAPRecord objects for doOnAdd.
                                selUnAssocUser[i] = ((UnAssociatedCHAPListModel) source.getModel()).getSelectedCHAP(index[i]);
                            }
                        }
                    }
                });

        TitledPanel tpanel1 = new TitledPanel(jscrollPane1, "Un-Associated CHAP users");
        p.add(tpanel1, gbcons);

        gbcons.insets = new Insets(0, 0, 0, 0);
        gbcons.gridx = 1;
        gbcons.gridy = 2;
        gbcons.gridwidth = 1;
        gbcons.gridheight = 1;
        gbcons.anchor = GridBagConstraints.CENTER;
        gbcons.weightx = 0;
        gbcons.weighty = 0;
        gbcons.fill = GridBagConstraints.NONE;

        JPanel addPanel = new JPanel(new GridLayout(2, 1));
        btnAdd = new JButton("       Add>>       ");
        // Add and Remove start disabled; the cell renderers enable them when a selected row is
        // painted.
        btnAdd.setEnabled(false);

        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                doOnAdd();
            }
        });

        btnRemove = new JButton("       <<Remove       ");
        btnRemove.setEnabled(false);

        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                doOnRemove();
            }
        });

        addPanel.add(btnAdd); // Add>>
        addPanel.add(btnRemove); //<<Remove

        p.add(addPanel, gbcons);
        return p;
    }

    /*This routine checks whether the selected VT modified and not saved. It returns true if any unsaved changes are there on the
              current VT when user switches to another VT */
    private boolean isModified(VirtualTarget selItem) {
        // Reports unsaved work only when the user is switching to a different target, compared by
        // IQN ignoring case, and at least one bind or remove is pending. Returns false while
        // selectedVT is null.
        boolean flag = false;
        if (selectedVT != null
                && (!selItem.getIqnName().equalsIgnoreCase(selectedVT.getIqnName()))) {
            if (listToBind.size() > 0
                || listToRemove.size() > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /* This method takes care of the changes when a particular VT seleced or changed in the JCOMBOBOX*/
    private void doOnItemSelection(VirtualTarget selItem) {
        // Reselecting the current target is a no-op, which also stops the revert below from
        // looping back through the combo box listener.
        if (selectedVT != null && selItem.getIqnName().equalsIgnoreCase(selectedVT.getIqnName())) {
            return; //Return if the user selected the same VT again.
        }
        if (isModified(selItem)) { //Check for the unsaved changes on current VT
            int opt = JOptionPane.showConfirmDialog(this,
                    "Your changes on current VT " + selectedVT.getIqnName() +
                    " are not yet saved. \nDo you still want to continue?",
                    "Confirmation", JOptionPane.OK_CANCEL_OPTION);
            // Rolls the combo box back to the current target and keeps the pending edits
            // untouched.
            if (opt != JOptionPane.OK_OPTION) { //If user Selects Cancel or closes the dialog, set back to the same current VT
                vtTargetList.setSelectedItem(selectedVT);
                return;
            }
        }
        AssociatedCHAPListModel assoclistModel = (AssociatedCHAPListModel) assocCHAPList.getModel();
        UnAssociatedCHAPListModel unAssoclistModel = (UnAssociatedCHAPListModel) unAssocCHAPList.getModel();
        // Both models are cleared before setModel is called, because setModel merges with putAll;
        // skipping the clear would leave the previous target's users in the un-associated list.
        assoclistModel.clear();
        unAssoclistModel.clear();
        origAssocCHAPMap.clear();
        listToBind.clear();
        listToRemove.clear();
        selectedVT = selItem;
        // False only when selectedVT is null.
        if (selectedVT instanceof VirtualTarget) {
            VirtualTarget target = selectedVT;
            try {
                //Get all the associated chap records
                this.assocCHAPs = VTFactory.getInstance().getAllAssociatedCHAPs(target, true);
                SortedMap unAssomodel = new TreeMap();
                unAssomodel.putAll(chapRecords);
                Iterator assocCHAPIter = assocCHAPs.iterator();
                while (assocCHAPIter.hasNext()) {
                    // Same rebuild as createMainPanel: each binding goes into the snapshot and the
                    // associated model, and is removed from the copy of all records that becomes
                    // the un-associated list.
                    CHAPRecord chapRec1 = (CHAPRecordImpl) assocCHAPIter.next();
                    origAssocCHAPMap.put(chapRec1.getUserName(), chapRec1);
                    assoclistModel.addCHAP(chapRec1);
                    String assocUser = chapRec1.getUserName();
                    if (unAssomodel.containsKey(assocUser)) //check for containment in UnAssociatedlist and removes the entry
                    {
                        unAssomodel.remove(assocUser);
                    }
                }
                unAssoclistModel.setModel(unAssomodel);
                // Required because the models fire no change events; without it the lists would
                // keep showing the previous target's rows.
                unAssocCHAPList.updateUI();
                assocCHAPList.updateUI();
            } catch (Exception e) {
                mainPanel.handleError(e);
            }
        }
    }

    /* This method invoked when the user selects any entry in the Un-Associated list and clicks the Add>> button*/
    private void doOnAdd() {
        // Moves every user in selUnAssocUser into the associated model unless a user of that name
        // is already there. A user that was not originally bound is staged in listToBind. A user
        // that was originally bound and had been removed is taken out of listToRemove, which
        // cancels that removal. Users are not taken out of the un-associated model; the renderer
        // shows them in red italics instead. For example, re-adding an originally bound "alpha"
        // after removing it leaves both pending maps empty, so Apply is disabled again.
        if (btnAdd.isEnabled()) {
            for (int i = 0; i < selUnAssocUser.length; i++) {
                // Filters out null entries in the selection array.
                if (selUnAssocUser[i] instanceof CHAPRecord) {
                    if (!assocListModel.getModelMap().containsKey(selUnAssocUser[i].getUserName())) {
                        assocListModel.addCHAP(selUnAssocUser[i]);
                        //Add the selected users to a list. This list will be sent to the switch on clicking OK button
                        if (!origAssocCHAPMap.containsKey(selUnAssocUser[i].getUserName())) {
                            listToBind.put(selUnAssocUser[i].getUserName(), selUnAssocUser[i]);
                        } else {
                            if (listToRemove.containsKey(selUnAssocUser[i].getUserName())) {
                                listToRemove.remove(selUnAssocUser[i].getUserName());
                            }
                        }
                    }
                }
            }
            updateApplyBtnState(); // Computes the state of Apply button based on add/remove users list
            unAssocCHAPList.updateUI();
            assocCHAPList.updateUI();
        }
    }

    /* This method invoked when the user selects items from Associated list and clicks <<Remove button*/
    private void doOnRemove() {
        // Uses collectSelectedUsers to turn the recorded selection bounds into records, then
        // removes each one from the associated model. A user that is neither in the container nor
        // originally bound was typed in this session, and removing it needs a yes/no confirmation
        // because it will not appear in the un-associated list afterwards.
        if (btnRemove.isEnabled()) {
            int optioncode = 0;
            boolean isNewUser = false;
            HashMap allChapRecords = chapContainer.getAllCHAPRecords();
            //Routine computes the selected Users
            collectSelectedUsers();
            for (int i = 0; i < selectedAssocUser.length; i++) {
                isNewUser = false;
                //Check whether the selected user is new, i.e. neither on the switch nor originally associated
                if (allChapRecords != null
                        && !allChapRecords.containsKey(selectedAssocUser[i].getUserName())) {
                    if (!origAssocCHAPMap.containsKey(selectedAssocUser[i].getUserName())) {
                        isNewUser = true;
                    }
                }
                //If seleted user is a new chaprecord not applied to the target earlier and user trying to remove it, prompt a msg
                if (isNewUser) {
                    optioncode = JOptionPane.showConfirmDialog(this,
                            "\" " + selectedAssocUser[i].getUserName() + " \"" + " is a new user not yet saved in to the switch." +
                            "\n" + " Hence this user will not be added to the un-associated list.\n" +
                             "Are you sure want to remove?",
                            "Confirm deletion of new CHAP user",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                    if (optioncode == JOptionPane.YES_OPTION) {
                        assocListModel.removeSelectedCHAP(selectedAssocUser[i]);
                    } else {
                        // A declined removal skips the bookkeeping below, so the user stays in the
                        // associated list and stays staged in listToBind.
                        continue; // keep the user bound when removal is declined
                    }
                } else {
                    assocListModel.removeSelectedCHAP(selectedAssocUser[i]);
                }

                // Only originally bound users go back to the un-associated list and into
                // listToRemove. Users staged earlier in this session are simply unstaged: for
                // example, "beta" added from the un-associated list is still in that model, so
                // this branch is skipped and beta is dropped from listToBind.
                if (!unAssocListModel.getModelMap().containsKey(selectedAssocUser[i].getUserName()) &&
                    origAssocCHAPMap.containsKey(selectedAssocUser[i].getUserName())) {
                    unAssocListModel.addCHAP(selectedAssocUser[i]);
                    unAssocCHAPList.updateUI();
                    //Store those users removed from Assoc list in to a seperate List (LisToRemove)
                    listToRemove.put(selectedAssocUser[i].getUserName(), selectedAssocUser[i]);
                } else if (listToBind.containsKey(selectedAssocUser[i].getUserName())) {
                    listToBind.remove(selectedAssocUser[i].getUserName());
                }
            }
        }
        // These steps also run when Remove is disabled, so the Apply and Remove button states are
        // refreshed on every call.
        updateApplyBtnState();
        if (assocListModel.getSize() != 0) {
            btnRemove.setEnabled(true);
        } else {
            btnRemove.setEnabled(false);
        }
        unAssocCHAPList.updateUI();
        assocCHAPList.updateUI();
    }

    /*New User button invoked method. This adds the new chap user from the text field entry to the Associated Chap list.*/
    private void doOnNewUser() {
        // validateInputs returns an empty string when the name is usable; otherwise its messages
        // are shown together and nothing changes.
        String error = validateInputs();
        if (!"".equals(error)) {
            JOptionPane.showMessageDialog(this, error,
                        "Error in User Input", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The record is built from the field's text, which the document has already lowercased,
        // and goes only into the associated model and listToBind, never into the un-associated
        // list.
        CHAPRecord newUserRecord = new CHAPRecordImpl(chapUserNameField.getText());
        assocListModel.addCHAP(newUserRecord);
        listToBind.put(newUserRecord.getUserName(), newUserRecord);
        assocCHAPList.updateUI();

    }

    /*Validates the user text box input and enables the new user buton*/
    private boolean isValidUser(String newNameCandidate) {
        // Enables the new-user button on every call, before the name is checked. Returns false for
        // null, empty or over-64-character text; otherwise the name must consist only of letters,
        // digits, '+', ':', '.' and '-'. For example, "iqn.host-1" passes and "user_1" fails on
        // the underscore.
        boolean valid = false;
        btnNewUser.setEnabled(true);
        if ((null == newNameCandidate) || (newNameCandidate.length() == 0) ||
            (newNameCandidate.length() > 64)) {
            return valid;
        }
        valid = Pattern.matches("([a-zA-Z0-9+:+.+-])*", newNameCandidate);
        return valid;
    }


    /**
     * Walks only the recorded range minIndex..maxIndex of the last selection event. For a
     * selection of rows 1 and 3, it checks 1, 2 and 3 and collects the records at 1 and 3. Indices
     * at or beyond the current list size are skipped, which covers a list that has shrunk since
     * the event. With an empty selection both bounds are -1, no index is selected, and the result
     * is an empty array.
     */
    private void collectSelectedUsers() {
        ArrayList selectedUsers = new ArrayList();
        for (int i = minIndex; i <= maxIndex; i++) {
            if (lsm.isSelectedIndex(i)) {
                if (i < assocListModel.getSize())
                    selectedUsers.add(assocListModel.getSelectedCHAP(i));
            }
        }
        selectedAssocUser = new CHAPRecord[selectedUsers.size()];
        for (int i = 0; i < selectedUsers.size(); i++) {
            selectedAssocUser[i] = (CHAPRecord) selectedUsers.get(i);
        }
    }

    /**
     * Appends one message per failed rule, so an empty name that is also a key in a map yields
     * both messages in one string; the empty string means valid. The duplicate check covers the
     * container, the original bindings and the current associated list, which includes users typed
     * earlier in this session.
     */
    private String validateInputs() {
        StringBuffer errorMsg = new StringBuffer(80);

        String newName = chapUserNameField.getText();
        HashMap allChapRecords = chapContainer.getAllCHAPRecords();
        //quick and dirty validation.
        if (newName == null || "".equals(newName)) {
            errorMsg.append("User name cannot be empty.");
        }
        if (allChapRecords.containsKey(newName) || origAssocCHAPMap.containsKey(newName) ||
            assocListModel.getModelMap().containsKey(newName)) {
            errorMsg.append("New user name cannot be same as the exisitng user");
        }

        return errorMsg.toString();
    }

    /*Enables or disables Apply buton based on the changes in assocciated or unassociated list*/
    private void updateApplyBtnState() {
        // Apply is enabled only when at least one bind or remove is pending and at least one
        // virtual target exists.
        if (listToBind.isEmpty() && listToRemove.isEmpty()) {
            okButton.setEnabled(false);
        } else {
            if (vtCollection.size() == 0) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        }

    }

    /* This method is the entry point for Apply button operation and invokes the VTControllers updateVTforChap method*/
    protected void okButtonHandler() throws Exception {
        // Shows "No changes to post" when nothing is staged. Otherwise it lists the staged edits
        // numbered in one run, binds first and then removals; for example binding a and b and
        // removing c gives "1) a : Bind to VT", "2) b : Bind to VT" and "3) c : Remove from VT".
        // On Yes it sends the target with its add and remove lists to VtController, clears the
        // staging, refreshes the VT details view and reports success. A DaoException is shown as a
        // "Reason:" message, other exceptions go to the main panel. In each of these cases the
        // dialog is then disposed.
        boolean disposeReqd = true;
        VTViewAdapter tview = null;
        if (selectedVT instanceof VirtualTarget) {
            //Taking the user names either to bind/associate or to un-bind/remove
            ArrayList addList = Collections.list(Collections.enumeration(listToBind.values()));
            ArrayList removeList = Collections.list(Collections.enumeration(listToRemove.values()));
            try {
                // The lists are attached to the target before the confirmation, so selectedVT
                // carries them even if the user answers No.
                selectedVT.setCHAPsToAdd(addList);
                selectedVT.setCHAPsToRemove(removeList);
                if (listToBind.isEmpty() && listToRemove.isEmpty()) {
                    JOptionPane.showMessageDialog(this,
                            "No changes to post.",
                            "Info", JOptionPane.INFORMATION_MESSAGE);

                } else {
                    StringBuffer errMsg = new StringBuffer(25);
                    JTextArea textArea = new JTextArea(10, 8);
                    textArea.setEditable(false);
                    int count = 0;
                    Iterator chapMapIter = null;
                    String assocChapName = "";
                    chapMapIter = listToBind.entrySet().iterator();
                    CHAPRecord chapInfoRec = null;
                    errMsg.append("Please confirm for the following changes on " + selectedVT.getIqnName() + " \n\n");
                    while (chapMapIter.hasNext()) {
                        count++;
                        Map.Entry entry = (Map.Entry) chapMapIter.next();
                        chapInfoRec = (CHAPRecord) entry.getValue();
                        String cnt = Integer.toString(count);
                        assocChapName = chapInfoRec.getUserName();
                        errMsg.append(cnt + ") " + assocChapName + " : Bind to VT" + "\n");
                    }

                    chapMapIter = listToRemove.entrySet().iterator();
                    while (chapMapIter.hasNext()) {
                        count++;
                        Map.Entry entry = (Map.Entry) chapMapIter.next();
                        chapInfoRec = (CHAPRecord) entry.getValue();
                        String cnt = Integer.toString(count);
                        assocChapName = chapInfoRec.getUserName();
                        errMsg.append(cnt + ") " + assocChapName + " : Remove from VT" + "\n");

                    }
                    textArea.setText(errMsg.toString());
                    JScrollPane scrollPane = new JScrollPane(textArea);
                    scrollPane.setPreferredSize(new Dimension(400, 120));
                    int optionCode = JOptionPane.showConfirmDialog(this, scrollPane,
                            "Apply changes", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                    setBusyCursor();
                    if (optionCode != JOptionPane.YES_OPTION) {
                        // Clearing disposeReqd makes the finally block skip dispose, so the dialog
                        // stays open with its edits intact for another try.
                        disposeReqd = false;
                        return;
                    }
                    VtController.getInstance().updateVTForCHAP(selectedVT);
                    // After a successful update the target's pending lists are reset to empty
                    // ones, so the same VirtualTarget object carries no stale edits into a later
                    // call.
                    addList.removeAll(addList);
                    removeList.removeAll(removeList);
                    listToBind.clear();
                    listToRemove.clear();
                    selectedVT.setCHAPsToAdd(addList);
                    selectedVT.setCHAPsToRemove(removeList);
                    tview = mainPanel.getVTTab().getViewAdapter();
                    // The details view is rebuilt only when the VT tab's adapter currently shows a
                    // VirtualTarget.
                    if (tview.getModel() instanceof VirtualTarget)
                        tview.makeVTDetails();
                    JOptionPane.showMessageDialog(this,
                            "Changes posted successfully",
                            "Info", JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (DaoException e) {
                StringBuffer errorMsg = new StringBuffer("");
                Throwable throwable = null;
                throwable = e;
                errorMsg.append("Reason: ");
                // The DAO message passes through ErrorInfo.getGUIFriendlyString, with 40 given as
                // its second argument, before it is shown.
                errorMsg.append(ErrorInfo.getGUIFriendlyString(throwable.getMessage(),
                        40));
                JOptionPane.showMessageDialog(this, errorMsg.toString(),
                        "Error", JOptionPane.ERROR_MESSAGE);
            } catch (Exception e) {
                mainPanel.handleError(e);
            } finally {
                if (disposeReqd) {
                    setNormalCursor();
                    dispose();
                }

            }
        } else {
            // Reached only when no virtual target exists, since selectedVT is then null.
            JOptionPane.showMessageDialog(this, "VTlist cannot be empty", "Info", JOptionPane.INFORMATION_MESSAGE);
            setNormalCursor();
            dispose();
        }
    }

    /* This method invoked when the Cancel button is selected. This will close the current dialog*/
    protected void cancelButtonHandler() throws Exception {
        // Closes the dialog without applying anything; pending edits are dropped with it.
        setVisible(false);
        dispose();
    }
    /* This is a list model class implementing ListModel interface. This model class used for building a list holding
       all the Associated users*/

    private class AssociatedCHAPListModel implements ListModel {
        /**
         * Backs the associated list with a SortedMap keyed by user name and a List snapshot of its
         * values. Each add, remove or clear rebuilds the snapshot from the map, so row indices
         * always follow name order: with {a, c}, addCHAP(b) gives [a, b, c], and row 1 becomes b.
         * Rows display the user name string, and getSelectedCHAP maps a row back to its record.
         * Listener registration is ignored, so callers must call updateUI after changes.
         */
        private List assocCHAPList;
        private SortedMap assocCHAPMap;

        AssociatedCHAPListModel(SortedMap model) {
            assocCHAPList = Collections.list(Collections.enumeration(model.values()));
            assocCHAPMap = model;
        }

        public Object getElementAt(int index) {
            CHAPRecord listMember = (CHAPRecord) assocCHAPList.get(index);
            return listMember.getUserName();
        }

        public int getSize() {
            return assocCHAPList.size();
        }

        public List getModel() { //CHAPRecord
            return this.assocCHAPList;
        }

        public CHAPRecord getSelectedCHAP(int index) {
            return (CHAPRecord) assocCHAPList.get(index);
        }

        public void addListDataListener(ListDataListener l) {
        }

        public void removeListDataListener(ListDataListener l) {
        }

        public void removeSelectedCHAP(Object listMember) {
            // Writes the outer dialog's chapRec field as scratch space.
            chapRec = (CHAPRecord) listMember;
            assocCHAPMap.remove(chapRec.getUserName());
            this.assocCHAPList = Collections.list(Collections.enumeration(assocCHAPMap.values()));
        }

        public void addCHAP(Object addMember) {
            chapRec = (CHAPRecord) addMember;
            // Putting under an existing name replaces that record and leaves the row count
            // unchanged.
            assocCHAPMap.put(chapRec.getUserName(), chapRec);
            this.assocCHAPList = Collections.list(Collections.enumeration(assocCHAPMap.values()));
        }

        public Map getModelMap() {
            return this.assocCHAPMap;
        }

        public void clear() {
            assocCHAPMap.clear();
            this.assocCHAPList = Collections.list(Collections.enumeration(assocCHAPMap.values()));
        }
    }

    /*This class implements the ListModel interface. Used by the UnAssociatedChapUsersList for model building*/
    private class UnAssociatedCHAPListModel implements ListModel {
        /**
         * Same sorted map plus snapshot design as the associated model, for users not bound to the
         * target. It has its own chapRec field, which hides the dialog's field of that name. Its
         * map starts as the copy built in createMainPanel, so clearing it never touches
         * chapRecords.
         */
        private List unAssocCHAPList;
        private SortedMap unAssocCHAPMap;
        private CHAPRecord chapRec;

        UnAssociatedCHAPListModel(SortedMap model) {
            unAssocCHAPList = Collections.list(Collections.enumeration(model.values()));
            unAssocCHAPMap = model;
        }

        public Object getElementAt(int index) {
            CHAPRecord listMember = (CHAPRecord) unAssocCHAPList.get(index);
            return listMember.getUserName();
        }

        public int getSize() {
            return unAssocCHAPList.size();
        }

        public List getModel() { //CHAPRecord
            return this.unAssocCHAPList;
        }

        public CHAPRecord getSelectedCHAP(int index) {
            return (CHAPRecord) unAssocCHAPList.get(index);
        }

        public void addListDataListener(ListDataListener l) {
        }

        public void removeListDataListener(ListDataListener l) {
        }

        public void addCHAP(Object addMember) {
            chapRec = (CHAPRecord) addMember;
            // Used by doOnRemove to return an originally bound user to this list in its
            // name-sorted position.
            unAssocCHAPMap.put(chapRec.getUserName(), chapRec);
            unAssocCHAPList = Collections.list(Collections.enumeration(unAssocCHAPMap.values()));
        }

        public Map getModelMap() {
            return this.unAssocCHAPMap;
        }

        public void removeSelectedCHAP(int index) {
            unAssocCHAPList.remove(index);
        }

        public void clear() {
            unAssocCHAPMap.clear();
            unAssocCHAPList = Collections.list(Collections.enumeration(unAssocCHAPMap.values()));
        }

        public void setModel(SortedMap modelToSet) {
            // Merges into the current map instead of replacing it, which is why doOnItemSelection
            // clears the model first.
            unAssocCHAPMap.putAll(modelToSet);
            unAssocCHAPList = Collections.list(Collections.enumeration(unAssocCHAPMap.values()));
        }
    }

    /* Custom list renderer class used by Un-Associated list box*/

    private class CustomListCellRenderer extends DefaultListCellRenderer {
        /**
         * Paints un-associated rows and also drives the Add button. A row whose user is already in
         * the associated model is shown red and italic, and Add is disabled while such a row is
         * the selected one being painted. Any other selected row enables Add, so the button
         * follows the last selected row the list painted.
         */
        CustomListCellRenderer() {
        }
        public Component getListCellRendererComponent(
                JList list2, Object value, int index,
                boolean active, boolean focus) {
            JLabel renderer = (JLabel) super.getListCellRendererComponent(
                    list2, value, index, active, focus);
            // The value is the user name string returned by getElementAt.
            renderer.setText(value.toString());
            ListModel model = list2.getModel();
            CHAPRecord userToMark = null;
            if (model instanceof UnAssociatedCHAPListModel) {
                userToMark = ((UnAssociatedCHAPListModel) model).getSelectedCHAP(index);
            }

            if (userToMark != null
                    && assocListModel.getModelMap().containsKey(userToMark.getUserName())) {
                renderer.setForeground(Color.RED);
                // The italic font set on this renderer only lasts for this row, because the
                // default renderer sets the list's font again on the next call.
                this.setFont(new Font(renderer.getFont().getFontName(), Font.ITALIC,
                        renderer.getFont().getSize()));
                if (active) {
                    btnAdd.setEnabled(false);
                }
            } else {
                renderer.setForeground(Color.BLACK);
                if (active) {
                    btnAdd.setEnabled(true);
                }
            }
            return renderer;
        }
    }

    /* Custom list renderer class used by Associated list box*/
    private class CustomAssocListCellRenderer extends DefaultListCellRenderer {
        /**
         * Paints associated rows, enables Remove whenever a selected row is painted, and sets a
         * tooltip from the record's CHAP status. A null or empty status gives the tooltip
         * "Status:" followed by two spaces.
         */
        CustomAssocListCellRenderer() {
        }
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean active,
                                                      boolean focus) {
            JLabel renderer = (JLabel) super.getListCellRendererComponent(
                    list, value, index, active, focus);
            renderer.setText(value.toString());
            ListModel model = list.getModel();
            CHAPRecord userToMark = null;
            if (model instanceof AssociatedCHAPListModel) {
                userToMark = ((AssociatedCHAPListModel) model).getSelectedCHAP(index);
            }
            if (active) {
                btnRemove.setEnabled(true);
            } else {
                // Disables Remove only when the model is empty; doOnRemove also sets this state
                // after each removal.
                if (((AssociatedCHAPListModel) model).getSize() == 0) {
                    btnRemove.setEnabled(false);
                }
            }
            String chapStatus = userToMark.getCHAPStatus();

            if (chapStatus == null || chapStatus.equalsIgnoreCase("")) {
                renderer.setToolTipText("Status:" + "  ");
            } else {
                renderer.setToolTipText("Status:" + chapStatus);
            }
            return renderer;
        }
    }


    /**
     * Renders each virtual target by its toString text, left-aligned and vertically centred, with
     * a fixed 257x17 preferred size so every combo box row has the same height.
     */
    private class ComboBoxRenderer implements ListCellRenderer {
        protected DefaultListCellRenderer defaultRenderer =
                new DefaultListCellRenderer();
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value,
                    index, isSelected, cellHasFocus);
            String target = value.toString();
            renderer.setHorizontalAlignment(SwingConstants.LEFT);
            renderer.setVerticalAlignment(SwingConstants.CENTER);
            renderer.setText(target);
            renderer.setPreferredSize(new Dimension(257, 17));
            return renderer;
        }
    }
}

/*
 * Shows a modal dialog that edits the list of performance graphs for one canvas configuration,
 * with Save, Edit, Add, Remove and Cancel buttons. The list's rows are PerfGraphData entries in a
 * vector that updateList hands in. Add, Edit and Remove change that vector in place, and Save
 * passes it to the ConfigPanel and applies it. Adding or editing a graph opens a per-graph
 * sub-dialog; its PerfListener callback appends a new entry or updates the existing one, then
 * repaints the list. The constructor sets a switch-status suppression flag on the PerfContext, and
 * cleanUp clears it on every path that closes the dialog.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.SwType;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog is its own listener for button clicks, popup menu items, list selection and keys, so
 * actionPerformed tells these sources apart by event source and action command.
 */
public class PerfGraphDialog extends JDialog implements ActionListener, ListSelectionListener, PerfConstants, KeyListener {

    private static final String SAVE = "Save";
    private static final String EDIT = "Edit";
    private static final String ADD = "Add";
    private static final String REMOVE = "Remove";
    private static final String CANCEL = "Cancel";
    private JList m_list = null;
    /**
     * Holds the caller's vector, not a copy. Every add, remove and edit changes this object
     * directly, and it is what doSave passes to the ConfigPanel. It stays null until updateList
     * runs, so modifyButtonState and the button handlers need updateList to have been called
     * first.
     */
    private Vector m_listData = null;
    private PerfContext context;
    /**
     * Built on the first Add click and reused afterwards, so its items reflect the switch data
     * read at that moment.
     */
    private JPopupMenu m_popup = null;
    private JButton editBtn;
    private JButton removeBtn;
    private JButton saveBtn;
    private JButton addBtn;
    private JButton cancelBtn;
    private ConfigPanel cfgPanel;
    private boolean modalFlag = false;
    /**
     * Highest index into REPORT_TITLE that actionPerformed compares a menu item's text against;
     * ids 0 through 18 are scanned.
     */
    private final int MAX_ID = 18;

    public PerfGraphDialog(ConfigPanel cfgPanel, PerfContext context, String newTitle) {
        // Modal, with no owner frame, so showing it blocks input to the caller's other windows
        // until it is closed.
        super((JFrame) null, newTitle, true);
        this.context = context;
        this.cfgPanel = cfgPanel;
        getContentPane().setLayout(new BorderLayout());
        JPanel pnlSouth = new JPanel();
        pnlSouth.setLayout(new GridLayout(1, 6, 3, 3));
        getContentPane().add(pnlSouth, BorderLayout.SOUTH);
        saveBtn = new JButton(SAVE);
        pnlSouth.add(saveBtn);
        editBtn = new JButton(EDIT);
        pnlSouth.add(editBtn);
        addBtn = new JButton(ADD);
        pnlSouth.add(addBtn);
        removeBtn = new JButton(REMOVE);
        pnlSouth.add(removeBtn);
        cancelBtn = new JButton(CANCEL);
        pnlSouth.add(cancelBtn);
        m_list = new JList();
        JScrollPane scp = new JScrollPane();
        m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scp.getViewport().add(m_list);
        m_list.setBackground(Color.white);
        m_list.setForeground(Color.black);
        m_list.setFont(new Font("Dialog", Font.PLAIN, 12));
        getContentPane().add(scp, BorderLayout.CENTER);
        JLabel jl = new JLabel("Please select a Graph that you wish to edit:");
        jl.setFont(new Font("Dialog", Font.BOLD, 12));
        getContentPane().add(jl, BorderLayout.NORTH);
        setSize(545, 280);
        saveBtn.setMnemonic('S');
        saveBtn.setToolTipText("Save graph(s) in this canvas configuration.");
        editBtn.setMnemonic('E');
        editBtn.setToolTipText("Edit selected graph in this canvas configuration.");
        addBtn.setMnemonic('A');
        addBtn.setToolTipText("Add graph to this canvas configuration.");
        removeBtn.setMnemonic('R');
        removeBtn.setToolTipText("Remove graph from this canvas configuration.");
        cancelBtn.setMnemonic('C');
        cancelBtn.setToolTipText("Exit this dialog without changing this canvas configuration.");
        cancelBtn.addActionListener(this);
        editBtn.addActionListener(this);
        addBtn.addActionListener(this);
        removeBtn.addActionListener(this);
        saveBtn.addActionListener(this);
        m_list.addListSelectionListener(this);
        // Closing from the title bar goes through cleanUp, so the suppression flag is cleared on
        // this path too.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent we) {
                cleanUp();
            }
        });
        // Edit and Remove stay off until a row is selected; modifyButtonState turns them on from
        // the selection listener.
        editBtn.setEnabled(false);
        removeBtn.setEnabled(false);
        // Kept on for as long as the dialog is open; cleanUp is the only place in this class that
        // turns it off.
        context.setSupressCheckSwitchStatusDlg(true);
        // Each focusable component gets the key listener, so ESC closes the dialog no matter which
        // one has focus.
        m_list.addKeyListener(this);
        editBtn.addKeyListener(this);
        removeBtn.addKeyListener(this);
        saveBtn.addKeyListener(this);
        addBtn.addKeyListener(this);
        cancelBtn.addKeyListener(this);
    }

    /**
     * Any key other than ESC is ignored. ESC runs cleanUp, and any exception it throws is
     * swallowed.
     */
    public void keyPressed(KeyEvent e) {
        try {
            //Check if event is on ESC key
            if (e.getKeyChar() != KeyEvent.VK_ESCAPE) {
                return;
            }
            cleanUp();
        } catch (Exception ex) {
        }
    }

    public void keyReleased(KeyEvent ke) {
    }

    public void keyTyped(KeyEvent ke) {
    }

    /**
     * Selecting row 0 fires valueChanged, which sets the button states. When the vector is empty
     * there is no selection event, so the buttons keep their current state.
     */
    public void updateList(Vector listData) {
        Debug.print("list size = " + listData.size());
        m_listData = listData;
        m_list.setListData(m_listData);
        if (m_listData.size() > 0) {
            m_list.setSelectedIndex(0);
        }
    }

    public void valueChanged(ListSelectionEvent lse) {
        Debug.print("valueChanged");
        modifyButtonState();
    }

    /**
     * Enables buttons from the current selection. With an empty list or no selection, Remove, Edit
     * and Save are all disabled, so an empty canvas cannot be saved from this dialog. Otherwise
     * Remove and Save are enabled, and Edit is enabled only for graph types that editGraph can
     * handle.
     */
    public void modifyButtonState() {
        int cur = m_list.getSelectedIndex();
        if (m_listData.size() == 0 || cur < 0) {
            removeBtn.setEnabled(false);
            editBtn.setEnabled(false);
            saveBtn.setEnabled(false);
        } else {
            removeBtn.setEnabled(true);
            saveBtn.setEnabled(true);
            Debug.print("modify button, selected index = " + cur);
            // This set of ids is the same as the set of cases in editGraph. An id outside it, such
            // as ID_SWITCH_AGGREGATE_THROUGHPUT, has no parameters to edit, so Edit stays
            // disabled.
            switch (((PerfGraphData) (m_listData.get(cur))).getGraphId()) {
                case ID_PORT_THROUGHPUT:
                case ID_SWITCH_THROUGHPUT_UTILIZATION:
                case ID_SID_DID:
                case ID_PORT_ERROR:
                case ID_SWITCH_PERCENT_UTILIZATION:
                case ID_SCSI_RW_LUN:
                case ID_SCSI_IP:
                case ID_PORT_ERROR_SNAPSHOT:
                case ID_ALPA_ERROR:
                case ID_SCSI_R_LUN:
                case ID_SCSI_W_LUN:
                case ID_SCSI_RW_PORT:
                case ID_SCSI_R_PORT:
                case ID_SCSI_W_PORT:
                case ID_BLADE_AGGREGATE_THROUGHPUT:
                case ID_GIGE_PORT_THROUGHPUT:
                case ID_GIGE_PORT_ERROR:
                    editBtn.setEnabled(true);
                    break;
                default:
                    editBtn.setEnabled(false);
            }
        }
    }

    /**
     * Hides and disposes the dialog, then clears the suppression flag set in the constructor.
     * Every exit path (Cancel, ESC, window close, successful save, switch-state errors) runs
     * through here.
     */
    public void cleanUp() {
        setVisible(false);
        dispose();
        context.setSupressCheckSwitchStatusDlg(false);
    }

    /**
     * Routes both popup menu items and buttons. A menu item's action command is its text, so it is
     * matched against the graph titles. A button's command is its label, which is matched against
     * the SAVE, REMOVE, ADD, EDIT and CANCEL constants.
     */
    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();
        Debug.print("action event = " + cmd);
        // The first title equal to the item's text selects the graph id. For example, choosing the
        // item whose text is REPORT_TITLE[ID_PORT_ERROR] calls addGraph(ID_PORT_ERROR). An item
        // that matches no title falls through to the button checks below.
        if (ae.getSource() instanceof JMenuItem) {
            for (int id = 0; id <= MAX_ID; id++) {
                if (cmd.equals(REPORT_TITLE[id])) {
                    try {
                        addGraph(id);
                    } catch (IllegalStateException ise) {
                        handleIllegalStateException(ise);
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(this, "Failed to add " + REPORT_TITLE[id] + " Graph", "", JOptionPane.ERROR_MESSAGE);
                    }
                    // Returning here keeps a menu item whose title happened to equal a button
                    // label from also running that button's action.
                    return;
                }
            }
        }
        if (cmd.equals(CANCEL)) {
            cleanUp();
        } else if (cmd.equals(SAVE)) {
            Debug.print("save");
            doSave();
        } else if (cmd.equals(REMOVE)) {
            doRemove();
        } else if (cmd.equals(ADD)) {
            // With 8 entries already in the list, Add shows the message and opens no popup; with 7
            // it goes on. The limit applies only here, and addGraph itself appends without
            // checking the count.
            if (m_listData.size() >= 8) {
                String msg = "You can only display a maximum of 8 performance \n"
                        + "graphs simultaneously. In order to add a new \n";
                JOptionPane.showConfirmDialog(this, msg + "graph, please remove an already existing graph.\n", "Message", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
                return;
            }
            if (m_popup == null) {
                m_popup = createPopupMenu();
            }
            // The popup opens at the content pane's top-left corner, not at the Add button.
            m_popup.show(getContentPane(), 0, 0);
        } else if (cmd.equals(EDIT)) {
            // Edit is enabled only while a row is selected, so i is a valid index into m_listData
            // here.
            int i = m_list.getSelectedIndex();
            PerfGraphData pgd = (PerfGraphData) (m_listData.elementAt(i));
            try {
                editGraph(pgd);
            } catch (IllegalStateException ise) {
                handleIllegalStateException(ise);
            } catch (Exception ex) {
                // An IllegalStateException from the sub-dialog closes this dialog through
                // handleIllegalStateException. Any other failure only shows an error naming the
                // graph type and leaves the dialog open.
                JOptionPane.showMessageDialog(this, "Failed to modify " + REPORT_TITLE[pgd.getGraphId()] + " Graph", "", JOptionPane.ERROR_MESSAGE);
            }
            // Selects row i again after editing so that the edited entry is still the selected
            // row.
            m_list.setSelectedIndex(i);
        }
    }

    /**
     * The item's text is the graph title, and that text is what actionPerformed later matches to
     * recover the graph id.
     */
    private void createMenuItem(JPopupMenu popup, int id) {
        JMenuItem menuItem = new JMenuItem(REPORT_TITLE[id]);
        menuItem.addActionListener(this);
        popup.add(menuItem);
    }

    /**
     * Builds the Add menu from the switch's capabilities. The basic throughput and error graphs
     * are always present, and the blade graph appears only on chassis-based switches. The SCSI,
     * SID/DID and IP group appears only when every condition below holds.
     */
    private JPopupMenu createPopupMenu() {
        JPopupMenu popup = new JPopupMenu();
        SwitchData data = context.getSwitchData();
        // Off Windows, the first entry is a blank item. Its text matches no title and no button
        // command, so clicking it does nothing.
        if (context.getOSName().startsWith("Win") == false) {
            JMenuItem menuItem = new JMenuItem("  ");
            menuItem.setSize(20, 20);
            popup.add(menuItem);
        }
        createMenuItem(popup, ID_PORT_THROUGHPUT);
        createMenuItem(popup, ID_SWITCH_AGGREGATE_THROUGHPUT);
        if (data.isSwitchChassisBased()) {
            createMenuItem(popup, ID_BLADE_AGGREGATE_THROUGHPUT);
        }
        createMenuItem(popup, ID_SWITCH_THROUGHPUT_UTILIZATION);
        createMenuItem(popup, ID_PORT_ERROR);
        createMenuItem(popup, ID_SWITCH_PERCENT_UTILIZATION);
        createMenuItem(popup, ID_PORT_ERROR_SNAPSHOT);
        // Interop mode hides the whole SCSI group even when the hardware and license would allow
        // it.
        boolean interopEnabled = AccessController.getContext().getModeContext().isInteropEnabled();
        // All four conditions must hold: hardware type 2, a switch type other than REDHEAD, a
        // performance license, and interop disabled. ALPA error is then added only if the switch
        // reports support for it.
        if (data.getHardwareType() == 2 && data.getType() != SwType.REDHEAD.getType() && data.getPerfLicense() && !interopEnabled) {
            popup.addSeparator();
            createMenuItem(popup, ID_SID_DID);
            createMenuItem(popup, ID_SCSI_RW_LUN);
            createMenuItem(popup, ID_SCSI_R_LUN);
            createMenuItem(popup, ID_SCSI_W_LUN);
            createMenuItem(popup, ID_SCSI_RW_PORT);
            createMenuItem(popup, ID_SCSI_R_PORT);
            createMenuItem(popup, ID_SCSI_W_PORT);
            createMenuItem(popup, ID_SCSI_IP);
            if (data.isAlpaCrcErrCntSupported()){
                createMenuItem(popup, ID_ALPA_ERROR);
            }
        }
        return popup;
    }

    /**
     * Remove is enabled only with a selection, so i is valid when removeElementAt runs.
     */
    private void doRemove() {
        int i = m_list.getSelectedIndex();
        m_listData.removeElementAt(i);
        int size = m_listData.size();
        // Keeps the selection on the row that now takes the removed row's place, or on the new
        // last row. For example, removing row 2 of 3 leaves size 2, so i becomes 1. Removing the
        // only row leaves size 0, so i becomes -1.
        if (i > (size - 1)) {
            i = size - 1;
        }
        Debug.print("select index = " + i);
        m_list.setSelectedIndex(i);
        m_list.updateUI();
        // Called directly because an empty list must disable Remove, Edit and Save whatever the
        // selection state is.
        modifyButtonState();
    }

    /**
     * Passes the edited vector to the ConfigPanel and applies it there. Only a successful apply
     * closes the dialog and reports success. A generic failure shows an error and leaves the
     * dialog open, so the user can retry or cancel.
     */
    private void doSave() {
        Debug.print("do save");
        cfgPanel.setSelectedCanvasData(m_listData);
        try {
            cfgPanel.myApply();
            // The dialog is closed through cleanUp, so the suppression set in the constructor is
            // turned off on this success path as well.
            cleanUp();
            setVisible(false);
            context.showResponse(cfgPanel, "Message", "Canvas data successfully saved to the switch.");
        } catch (IllegalStateException ise) {
            handleIllegalStateException(ise);
        } catch (Exception ex) {
            context.showError(cfgPanel, "Error", "Failed to save canvas data to the switch.");
        }
    }

    /**
     * Closes this dialog first, then reacts to the exception message. SWITCH_STATUS_BAD always
     * triggers connection-lost handling. SWITCH_STATUS_UNKNOWN checks the switch again and
     * triggers it only when the status comes back as 1. Any other message only closes the dialog.
     */
    private void handleIllegalStateException(IllegalStateException ise) {
        cleanUp();
        String msg = ise.getMessage();
        if (msg.equals("SWITCH_STATUS_UNKNOWN")) {
            int status = SwitchHAMonitor.checkSwitchStatus();
            switch (status) {
                case 1:
                    context.handleConnectionLost();
                    break;
                default:
                    break;
            }
        } else if (msg.equals("SWITCH_STATUS_BAD")) {
            context.handleConnectionLost();
        }
    }

    /**
     * Selects the final row and updates the buttons. On an empty list the index passed is -1, and
     * modifyButtonState then disables the buttons because the size is 0.
     */
    public void selectLast() {
        int cur = m_listData.size();
        m_list.setSelectedIndex(cur - 1);
        modifyButtonState();
    }

    /**
     * A modal picker, owned by the given dialog, that lists graph titles. OK records the chosen
     * graph id and sets validated; Cancel or ESC closes it with validated left false. Callers read
     * getValidated and getSelectedId after it closes.
     */
    class GraphSelectDialog extends JDialog implements ActionListener, KeyListener {

        private JList list;
        private int selectedId;
        private boolean validated = false;
        private JButton okBtn;
        private JButton cancelBtn;
        /**
         * Map a row index in the list to a graph id, with one table for chassis-based switches and
         * one without the chassis-only entry. For example, row 2 gives indexTable[2] = 15 on a
         * chassis switch but indexTableForTerm[2] = 2 otherwise, because the chassis list has an
         * extra row at that position.
         */
        private final int[] indexTable = {0, 1, 15, 2, 4, 5, 8, 3, 6, 10, 11, 12, 13, 14, 7, 9};
        private final int[] indexTableForTerm = {0, 1, 2, 4, 5, 8, 3, 6, 10, 11, 12, 13, 14, 7, 9};

        public GraphSelectDialog(JDialog owner) throws Exception {
            super(owner, "Add graph", true);
            Container cp = getContentPane();
            cp.setLayout(new BorderLayout());
            JLabel l = new JLabel("Select a graph to add to the canvas:");
            cp.add(l, BorderLayout.NORTH);
            JScrollPane scp = new JScrollPane();
            list = new JList(buildListData());
            list.setSelectedIndex(0);
            scp.getViewport().add(list);
            cp.add(scp, BorderLayout.CENTER);
            JPanel pnl = new JPanel();
            okBtn = new JButton("OK");
            okBtn.addActionListener(this);
            cancelBtn = new JButton("Cancel");
            cancelBtn.addActionListener(this);
            pnl.add(okBtn);
            pnl.add(cancelBtn);
            cp.add(pnl, BorderLayout.SOUTH);
            list.addKeyListener(this);
            okBtn.addKeyListener(this);
            cancelBtn.addKeyListener(this);
        }

        /**
         * Lists titles in the same order as the Add popup, but with no separator, no interop check
         * and no ALPA support check. The row order must match the index tables above.
         */
        private Vector buildListData() {
            SwitchData data = context.getSwitchData();
            Vector listData = new Vector();
            listData.add(REPORT_TITLE[ID_PORT_THROUGHPUT]);
            listData.add(REPORT_TITLE[ID_SWITCH_AGGREGATE_THROUGHPUT]);
            if (data.isSwitchChassisBased()) {
                listData.add(REPORT_TITLE[ID_BLADE_AGGREGATE_THROUGHPUT]);
            }
            listData.add(REPORT_TITLE[ID_SWITCH_THROUGHPUT_UTILIZATION]);
            listData.add(REPORT_TITLE[ID_PORT_ERROR]);
            listData.add(REPORT_TITLE[ID_SWITCH_PERCENT_UTILIZATION]);
            listData.add(REPORT_TITLE[ID_PORT_ERROR_SNAPSHOT]);
            if (data.getHardwareType() == 2 && data.getType() != SwType.REDHEAD.getType() && data.getPerfLicense()) {
                listData.add(REPORT_TITLE[ID_SID_DID]);
                listData.add(REPORT_TITLE[ID_SCSI_RW_LUN]);
                listData.add(REPORT_TITLE[ID_SCSI_R_LUN]);
                listData.add(REPORT_TITLE[ID_SCSI_W_LUN]);
                listData.add(REPORT_TITLE[ID_SCSI_RW_PORT]);
                listData.add(REPORT_TITLE[ID_SCSI_R_PORT]);
                listData.add(REPORT_TITLE[ID_SCSI_W_PORT]);
                listData.add(REPORT_TITLE[ID_SCSI_IP]);
                listData.add(REPORT_TITLE[ID_ALPA_ERROR]);
            }
            return listData;
        }

        /**
         * Only the OK button sets selectedId and validated. Every click, OK or Cancel, disposes
         * the dialog.
         */
        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() == okBtn) {
                int selectedIndex = list.getSelectedIndex();
                // The table is chosen from context.isSwitchChassisBased(), while buildListData
                // decided on the extra row from the switch data's own chassis flag.
                if (context.isSwitchChassisBased()) {
                    selectedId = indexTable[list.getSelectedIndex()];
                } else {
                    selectedId = indexTableForTerm[list.getSelectedIndex()];
                }
                validated = true;
            }
            dispose();
            setVisible(false);
        }

        /**
         * ESC is consumed so that it does not also reach other listeners, and it closes the picker
         * without setting validated.
         */
        public void keyPressed(KeyEvent e) {
            try {
                //Check if event is on ESC key
                if (e.getKeyChar() != KeyEvent.VK_ESCAPE) {
                    return;
                }
                e.consume();
                dispose();
                setVisible(false);
            } catch (Exception ex) {
            }
        }

        public void keyReleased(KeyEvent ke) {
        }

        public void keyTyped(KeyEvent ke) {
        }

        public boolean getValidated() {
            return validated;
        }

        public int getSelectedId() {
            return selectedId;
        }
    }

    /**
     * Adds one graph of the given id. Most ids first open a sub-dialog to collect the graph's
     * parameters (slot, port, LUN, SID/DID, port list, ALPA). Its listener builds a new
     * PerfGraphData only when that sub-dialog reports validated, appends it, repaints the list and
     * updates the buttons. Ids without a matching case are appended at once with no parameters.
     */
    public void addGraph(final int id) throws Exception {
        switch (id) {
            case ID_SID_DID: {
                final SidDidDlg dlg = new SidDidDlg(this, context, false);
                // The entry is created inside the callback, so a cancelled sub-dialog adds nothing
                // to the list.
                dlg.setPerfListener(new PerfListener() {

                    public void perfActionPerformed() {
                        if (dlg.getValidated()) {
                            PerfGraphData pgd = new PerfGraphData(id);
                            pgd.setSlot(dlg.getSlot());
                            pgd.setPort(dlg.getPort());
                            pgd.setSid(dlg.getSidString());
                            pgd.setDid(dlg.getDidString());
                            pgd.setRef(dlg.getSidDidRef());
                            m_listData.addElement(pgd);
                            m_list.updateUI();
                            modifyButtonState();
                        }
                    }
                });
                dlg.setVisible(true);
                break;
            }
            case ID_SCSI_RW_LUN:
            case ID_SCSI_R_LUN:
            case ID_SCSI_W_LUN: {
                final ScsiLunDlg dlg = new ScsiLunDlg(this, context, id, false);
                dlg.setPerfListener(new PerfListener() {

                    public void perfActionPerformed() {
                        if (dlg.getValidated()) {
                            PerfGraphData pgd = new PerfGraphData(id);
                            pgd.setSlot(dlg.getSlot());
                            pgd.setPort(dlg.getPort());
                            pgd.setLun(dlg.getLunString());
                            m_listData.addElement(pgd);
                            m_list.updateUI();
                            modifyButtonState();
                        }
                    }
                });
                dlg.setVisible(true);
                break;
            }
            case ID_SCSI_RW_PORT:
            case ID_SCSI_R_PORT:
            case ID_SCSI_W_PORT:
            case ID_PORT_THROUGHPUT:
            case ID_PORT_ERROR: {
                final PerfDataEntryDlg dlg = new PerfDataEntryDlg(this, context, id, false);
                dlg.setPerfListener(new PerfListener() {

                    public void perfActionPerformed() {
                        if (dlg.getValidated()) {
                            PerfGraphData pgd = new PerfGraphData(id);
                            pgd.setSlot(dlg.getSlot());
                            // A Port result is stored as the port. Any other result is treated as
                            // a GigE port: the port error and port throughput ids are switched to
                            // their GigE ids, while the SCSI port ids keep their id and only get
                            // the GigE port set.
                            if (dlg.getPort() instanceof Port) {
                                pgd.setPort(dlg.getPort());
                            } else {
                                if (id == ID_PORT_ERROR) {
                                    pgd.setGraphId(ID_GIGE_PORT_ERROR);
                                }
                                if (id == ID_PORT_THROUGHPUT) {
                                    pgd.setGraphId(ID_GIGE_PORT_THROUGHPUT);
                                }
                                pgd.setGigePort(dlg.getGigePort());
                            }
                            m_listData.addElement(pgd);
                            m_list.updateUI();
                            modifyButtonState();
                        }
                    }
                });
                dlg.setVisible(true);
                break;
            }
            case ID_SWITCH_THROUGHPUT_UTILIZATION:
            case ID_SWITCH_PERCENT_UTILIZATION:
            case ID_SCSI_IP:
            case ID_PORT_ERROR_SNAPSHOT: {
                // This group selects a list of ports rather than one slot and port.
                final PortsSelectionDlg dlg = new PortsSelectionDlg(this, context, id, true);
                dlg.setPerfListener(new PerfListener() {

                    public void perfActionPerformed() {
                        // The entry is built before the validation check, but it is appended only
                        // when the dialog is validated.
                        PerfGraphData pgd = new PerfGraphData(id);
                        if (dlg.getValidated()) {
                            pgd.setPortList(dlg.getPortList());
                            m_listData.addElement(pgd);
                            m_list.updateUI();
                            modifyButtonState();
                        }
                    }
                });
                dlg.setVisible(true);
                break;
            }
            case ID_BLADE_AGGREGATE_THROUGHPUT: {
                final SlotDlg dlg = new SlotDlg(this, context, false);
                dlg.setPerfListener(new PerfListener() {

                    public void perfActionPerformed() {
                        if (dlg.getValidated()) {
                            PerfGraphData pgd = new PerfGraphData(id);
                            pgd.setSlot(dlg.getSlot());
                            m_listData.addElement(pgd);
                            m_list.updateUI();
                            modifyButtonState();
                        }
                    }
                });
                dlg.setVisible(true);
                break;
            }
            case ID_ALPA_ERROR: {
                final AlpaDlg dlg = new AlpaDlg(this, context, false);
                dlg.setPerfListener(new PerfListener() {

                    public void perfActionPerformed() {
                        if (dlg.getValidated()) {
                            PerfGraphData pgd = new PerfGraphData(id);
                            pgd.setSlot(dlg.getSlot());
                            pgd.setPort(dlg.getPort());
                            pgd.setAlpa(dlg.getAlpa());
                            m_listData.addElement(pgd);
                            m_list.updateUI();
                            modifyButtonState();
                        }
                    }
                });
                dlg.setVisible(true);
                break;
            }
            // Reached for ids with no parameters to collect, such as the switch aggregate
            // throughput graph from the menu.
            default: {
                PerfGraphData pgd = new PerfGraphData(id);
                m_listData.addElement(pgd);
                m_list.updateUI();
                modifyButtonState();
                break;
            }
        }
    }

    /**
     * Edits an existing entry in place through the same kinds of sub-dialogs that addGraph uses.
     * Each sub-dialog is pre-filled from pgd, and on a validated result its listener writes the
     * new values back into the same object held in m_listData, then repaints. The cases here are
     * exactly the ids for which modifyButtonState enables Edit; any other id does nothing.
     */
    private void editGraph(PerfGraphData pgd) throws Exception {
        final int graphId, id;
        // Both copies are final, so the anonymous listeners can read the id that was in effect
        // before the edit, even after the callback changes pgd's graph id.
        graphId = id = pgd.getGraphId();
        switch (id) {
            case ID_SCSI_RW_PORT:
            case ID_SCSI_R_PORT:
            case ID_SCSI_W_PORT:
            case ID_PORT_THROUGHPUT:
            case ID_PORT_ERROR:
            case ID_GIGE_PORT_THROUGHPUT:
            case ID_GIGE_PORT_ERROR: {
                final PerfDataEntryDlg dlg = new PerfDataEntryDlg(this, context, id, true);
                setSlotPort(dlg, pgd);
                dlg.setPerfListener(new PerfListener() {

                    public void perfActionPerformed() {
                        if (dlg.getValidated()) {
                            pgd.setSlot(dlg.getSlot());
                            // Choosing a regular Port turns a GigE id back into its base id and
                            // clears the GigE port, so an entry holds at most one of the two port
                            // kinds. Base ids keep their id.
                            if (dlg.getPort() instanceof Port) {
                                if (graphId == ID_GIGE_PORT_ERROR) {
                                    pgd.setGraphId(ID_PORT_ERROR);
                                    pgd.setGigePort(null);
                                }
                                if (graphId == ID_GIGE_PORT_THROUGHPUT) {
                                    pgd.setGraphId(ID_PORT_THROUGHPUT);
                                    pgd.setGigePort(null);
                                }
                                pgd.setGigePort(null);
                                pgd.setPort(dlg.getPort());
                            } else {
                                // The reverse move: a non-Port choice turns 4 into 20 and 0 into
                                // 19 and clears the Port. Ids 12, 13 and 14 keep their id, and
                                // their Port is cleared as well.
                                if (graphId == ID_PORT_ERROR) { //GigePort
                                    pgd.setGraphId(ID_GIGE_PORT_ERROR);
                                    pgd.setPort(null);
                                }
                                if (graphId == ID_PORT_THROUGHPUT) { //GigePort
                                    pgd.setGraphId(ID_GIGE_PORT_THROUGHPUT);
                                    pgd.setPort(null);
                                }
                                pgd.setPort(null);
                                pgd.setGigePort(dlg.getGigePort());
                            }
                            m_list.updateUI();
                        }
                    }
                });
                dlg.setVisible(true);
                break;
            }
            // Prefills slot and port, then the stored SID and DID. A validated result also stores
            // the reference returned by the dialog.
            case ID_SID_DID: {
                final SidDidDlg dlg = new SidDidDlg(this, context, true);
                setSlotPort(dlg, pgd);
                dlg.setSid(pgd.getSid());
                dlg.setDid(pgd.getDid());
                dlg.setPerfListener(new PerfListener() {

                    public void perfActionPerformed() {
                        if (dlg.getValidated()) {
                            pgd.setSlot(dlg.getSlot());
                            pgd.setPort(dlg.getPort());
                            pgd.setSid(dlg.getSidString());
                            pgd.setDid(dlg.getDidString());
                            pgd.setRef(dlg.getSidDidRef());
                            m_list.updateUI();
                        }
                    }
                });
                dlg.setVisible(true);
                break;
            }
            case ID_SWITCH_THROUGHPUT_UTILIZATION:
            case ID_SWITCH_PERCENT_UTILIZATION:
            case ID_SCSI_IP:
            case ID_PORT_ERROR_SNAPSHOT: {
                final PortsSelectionDlg dlgPortsConfig = new PortsSelectionDlg(this, context, id, true);
                // The stored port list is passed to the dialog before refreshRightTree is called
                // and before the dialog is shown.
                dlgPortsConfig.setPortList(pgd.getPortList());
                dlgPortsConfig.refreshRightTree();
                dlgPortsConfig.setPerfListener(new PerfListener() {

                    public void perfActionPerformed() {
                        if (dlgPortsConfig.getValidated()) {
                            pgd.setPortList(dlgPortsConfig.getPortList());
                            m_list.updateUI();
                        }
                    }
                });
                dlgPortsConfig.setVisible(true);
                break;
            }
            case ID_SCSI_RW_LUN:
            case ID_SCSI_R_LUN:
            case ID_SCSI_W_LUN: {
                final ScsiLunDlg dlg = new ScsiLunDlg(this, context, id, true);
                setSlotPort(dlg, pgd);
                // The stored LUN is passed in as a string, and the edited value is read back the
                // same way.
                dlg.setLunString(pgd.getLun());
                dlg.setPerfListener(new PerfListener() {

                    public void perfActionPerformed() {
                        if (dlg.getValidated()) {
                            pgd.setSlot(dlg.getSlot());
                            pgd.setPort(dlg.getPort());
                            pgd.setLun(dlg.getLunString());
                            m_list.updateUI();
                        }
                    }
                });
                dlg.setVisible(true);
                break;
            }
            case ID_BLADE_AGGREGATE_THROUGHPUT: {
                final SlotDlg dlg = new SlotDlg(this, context, true);
                // Only the slot is stored for a blade graph, so only the slot is written back.
                setSlotPort(dlg, pgd);
                dlg.setPerfListener(new PerfListener() {

                    public void perfActionPerformed() {
                        if (dlg.getValidated()) {
                            pgd.setSlot(dlg.getSlot());
                            m_list.updateUI();
                        }
                    }
                });
                dlg.setVisible(true);
                break;
            }
            case ID_ALPA_ERROR: {
                final AlpaDlg dlg = new AlpaDlg(this, context, true);
                setSlotPort(dlg, pgd);
                // The ALPA is pre-filled along with slot and port, and all three are written back
                // on a validated result.
                dlg.setAlpa(pgd.getAlpa());
                dlg.setPerfListener(new PerfListener() {

                    public void perfActionPerformed() {
                        if (dlg.getValidated()) {
                            pgd.setSlot(dlg.getSlot());
                            pgd.setPort(dlg.getPort());
                            pgd.setAlpa(dlg.getAlpa());
                            m_list.updateUI();
                        }
                    }
                });
                dlg.setVisible(true);
                break;
            }
        }
    }

    /**
     * Builds the text of the sub-dialog's port field from a stored entry. SidDidDlg, ScsiLunDlg,
     * SlotDlg and AlpaDlg are all passed here, so they must extend PerfDataEntryDlg. The entry
     * must have a slot, because getSlot() is dereferenced unconditionally.
     */
    private void setSlotPort(PerfDataEntryDlg dlg, PerfGraphData pgd) {
        Port port = null;
        boolean isGigePort = false;
        int slotNum = 0, portNum = 0;
        slotNum = pgd.getSlot().getSlotNumber();
        if (pgd.getPort() != null) {
            portNum = pgd.getPort().getPortNumber();
        } else {
            // With no regular port, the entry is treated as GigE. If it has no GigE port either,
            // portNum stays 0.
            isGigePort = true;
            if (pgd.getGigePort() != null) {
                portNum = pgd.getGigePort().getPortNumber();
            }
        }
        // Worked cases: slot 2, port 5 gives "2,5"; slot 2, GigE 3 gives "2,G-3"; slot 0, port 7
        // gives "7"; slot 0, GigE 1 gives "G-1". The slot-only form is reached only when the port
        // number is negative. With a slot of 0 or less and a negative port number, the field is
        // left untouched.
        if (slotNum > 0 && portNum >= 0) {
            if (isGigePort == false) {
                dlg.setPortField(slotNum + "," + portNum);
            } else {
                dlg.setPortField(slotNum + "," + "G-" + portNum);
            }
        } else if (slotNum > 0) {
            dlg.setPortField(String.valueOf(slotNum));
        } else if (portNum >= 0) {
            if (isGigePort == false) {
                dlg.setPortField(String.valueOf(portNum));
            } else {
                dlg.setPortField("G-" + String.valueOf(portNum));
            }
        }
    }
}

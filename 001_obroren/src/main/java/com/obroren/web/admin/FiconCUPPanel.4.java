package com.obroren.web.admin;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class FiconCUPPanel extends DocPanel implements SwitchAdminConstantsIf, ChangeListener {
    private static Logger logger = WTLoggerFactory.getLogger(FiconCUPPanel.class);

	/**
	 * LinkIncident.
	 * Link Incident Registered Recipient panel in CUP panel.
	 */
    class LinkIncident extends JPanel implements ActionListener {
        private JLabel currentLIRRLabel;
        private JButton lirrPortButton;
        private JButton resetButton;
        private LIRRTableModel lirrTableModel;
        private BSortedTable lirrTable;
        private int lirrPortNumber = 0;
        private UIContextRenderer r_lirrPortButton;
        private UIContextRenderer r_resetButton;
        private boolean isFmsModeEnable;

        public LinkIncident() {
            loadLIRRPortNumber();
            initComponents();
        }

        private void initComponents() {
            JPanel topPanel = new JPanel(new BorderLayout());
            JPanel topFlowPanel = new JPanel(new GridBagLayout());
            currentLIRRLabel = new JLabel();

            // lirrPortNumber must already be loaded here. The constructor calls loadLIRRPortNumber
            // before initComponents for that reason.
            if (-1 != this.lirrPortNumber) {
                currentLIRRLabel.setText("Current LIRR device port number: " + this.lirrPortNumber + "(0x"
                    + Integer.toHexString(this.lirrPortNumber).toUpperCase() + ")");
            } else {
                currentLIRRLabel.setText("Current LIRR device port is not configured");
            }

            lirrPortButton = new JButton("Set Current");
            lirrPortButton.setActionCommand("Set Current");
            lirrPortButton.addActionListener(this);

            resetButton = new JButton("Reset");
            resetButton.setActionCommand("Reset");
            resetButton.addActionListener(this);

            Insets inset = new Insets(4, 4, 10, 4);
            int i = 0;
            int j = 0;
            topFlowPanel.add(currentLIRRLabel, AwtUtil.getGBConstraints(i, j,
                1.1, 0.1, 3, 1, inset,
                true, false));

            topFlowPanel.add(lirrPortButton, AwtUtil.getGBConstraints(i, j + 1,
                0.0, 1.0, 1, 1, inset, GridBagConstraints.WEST,
                true, false));
            topFlowPanel.add(resetButton, AwtUtil.getGBConstraints(i + 1, j + 1,
                0.0, 1.0, 1, 1, inset, GridBagConstraints.WEST,
                true, false));

            // The table is created inside getLIRRTablePanel. That call has to run before the
            // preferences restore below, which casts and uses lirrTable.
            topPanel.add(getLIRRTablePanel(), BorderLayout.CENTER);
            topPanel.add(topFlowPanel, BorderLayout.NORTH);

            // LIRR panel
            TitledPanel lirrPanel = new TitledPanel(topPanel, "Link Incident Registered Recipient");
            // Saved column settings are applied under this key after the model is set, so they
            // match the model's columns.
            WTPreferences.getInstance().restore((JTable)lirrTable, "switch.admin.ficon.lirr.table");
            // End LIRR panel

            setLayout(new BorderLayout());
            setBorder(new javax.swing.border.EmptyBorder(6, 6, 6, 6));
            add(lirrPanel, BorderLayout.CENTER);

            r_lirrPortButton = new DefaultUIContextRenderer(lirrPortButton, "SA_FiconCUP_CupPort_Panel");
            r_lirrPortButton.beforeActive();

            r_resetButton = new DefaultUIContextRenderer(resetButton, "SA_FiconCUP_CupPort_Panel");
            r_resetButton.beforeActive();
        }

        /**
         * Load current LIRR port number.
         *
         */
        private void loadLIRRPortNumber() {
            try {
                LIRRFactory lirrFactory = LIRRFactory.getInstance();
                this.lirrPortNumber = lirrFactory.getLIRRPortNumber();
            } catch (Exception e) {
                // do nothing
            }
        }

        /**
         * Overriding method setCfgEnabled.
         * @param isFmsModeEnable boolean, whether the advance CUP or not.
         *
         */
        public void setCfgEnabled(boolean isFmsModeEnable) {
            // Only Reset follows the mode directly. "Set Current" depends on the flag the next
            // time the selection changes.
            this.isFmsModeEnable = isFmsModeEnable;
            resetButton.setEnabled(isFmsModeEnable);
        }

        /**
         * Load LIRR table.
         *
         * @return JPanel the panel to display the LIRR table.
         */
        private JPanel getLIRRTablePanel() {
            try {
                if (lirrTable == null) {
                    lirrTableModel = new LIRRTableModel();
                    // PID columns report Long so the Long renderer below handles them. Other
                    // columns use the table's default class.
                    lirrTable = new BSortedTable() {
                        public Class<?> getColumnClass(final int col) {
                            String fttColName = this.getColumnName(col);

                            if (fttColName.equalsIgnoreCase("PID")) {
                                return Long.class;
                            } else {
                                return super.getColumnClass(col);
                            }
                        }

                        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                            JComponent comp = null;

                            try {
                                // If the superclass fails to prepare the cell, null is returned
                                // and no colouring is attempted.
                                comp = (JComponent) super.prepareRenderer(renderer, row, column);
                            } catch (Exception e) {
                                return null;
                            }

                            // Selected cells take the look-and-feel selection colours. Unselected
                            // cells only have their background reset, and the foreground stays as
                            // the renderer left it.
                            if (isCellSelected(row, column)) {
                                comp.setBackground(UIManager.getColor("Table.selectionBackground"));
                                comp.setForeground(UIManager.getColor("Table.selectionForeground"));
                            } else {
                                if (null != comp) {
                                    comp.setBackground(UIManager.getColor("Table.background"));
                                }
                            }
                            return comp;
                        }
                    };

                    // Single selection keeps every action tied to exactly one row.
                    lirrTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    lirrTable.getSelectionModel().addListSelectionListener(new TableSelectionListener());
                    lirrTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                    lirrTable.setModel(lirrTableModel);
                    // Long-typed columns, the PID columns, are drawn with FCAddressRenderer.
                    lirrTable.setDefaultRenderer(Long.class, new FCAddressRenderer());
                }
            } catch (Exception e) {
                // do nothing
            }
            // If table creation threw, lirrTable can still be null here.
            return lirrTable.getTableWithCustomHeader();
        }

        /**
         * Overriding method getDisplayName.
         * It returns name: Link Incident Registered Recipient.
         *
         * @return String the name for this panel.
         *
         */
        public String getDisplayName() {
            return "Link Incident Registered Recipient";
        }

        /**
         * Overriding method getTip.
         *
         * @return String gives information regarding this panel.
         *
         */
        public String getTip() {
            return "Configure Link Incident Registered Recipient";
        }

        /**
         * inner class ListSelectionListener.
         *
         */
        class TableSelectionListener implements ListSelectionListener {
            public TableSelectionListener() {
            }

            /**
             * Overriding method valueChanged.
             * @param evt an object of ListSelectionEvent
             *
             */
            public void valueChanged(final ListSelectionEvent evt) {
                if (lirrTable != null) {
                    int rowNumber = lirrTable.getSelectedRow();
                    Port portIntf = null;

                    // With no selection (-1), the button state is left unchanged. A selected row
                    // enables "Set Current" only in FMS mode and only if its PID resolves to a
                    // port on this switch.
                    if (rowNumber != -1) {
                        LIRRMap lirrMap = lirrTableModel.getRowObject(rowNumber);
                        if (null != lirrMap) {
                            portIntf = AdvSwitchFactory.getInstance().getSwitch(false)
                                .getPortBasedOnPortId(lirrMap.getPID());
                        }
                        if (isFmsModeEnable && null != portIntf) {
                            lirrPortButton.setEnabled(true);
                        } else {
                            lirrPortButton.setEnabled(false);
                        }
                    }
                }
            }
        }

        /**
         * Overriding method actionPerformed.
         * @param evt an object of ActionEvent
         *
         */
        public void actionPerformed(final ActionEvent evt) {
            String buttonLabel = evt.getActionCommand();

            if (buttonLabel.equals("Set Current")) {
                if (lirrTable != null) {
                    int rowNumber = lirrTable.getSelectedRow();

                    if (rowNumber != -1) {
                        LIRRMap lirrMap = lirrTableModel.getRowObject(rowNumber);

                        if (null != lirrMap) {
                            try {
                                // Nothing is written unless the user answers Yes. Closing the
                                // dialog counts as No.
                                if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this,
                                        "Do you want to set the current Link Incident Registered Recipient on the selected port?",
                                        "Confirmation",
                                        JOptionPane.YES_NO_OPTION)) {
                                    return;
                                }

                                // The table holds a PID, but the factory stores the port index as
                                // a decimal string. The PID is resolved through the switch's port
                                // lookup first.
                                String lirrPort = Integer.toString(AdvSwitchFactory.getInstance().getSwitch(false)
                                    .getPortBasedOnPortId(lirrMap.getPID()).getPortIndex());

                                LIRRFactory lirrFactory = LIRRFactory.getInstance();
                                lirrFactory.setLIRRPortNumber(lirrPort);

                                // Refresh re-reads the port number and rows so the label matches
                                // what was stored.
                                refresh();
                            } catch (Exception e) {
                                if (e instanceof DaoException) {
                                    StringBuffer msgStr = new StringBuffer("");
                                    msgStr.append("Reason: ");
                                    msgStr.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                                    JOptionPane.showMessageDialog(this, msgStr.toString(),
                                        "Error", JOptionPane.ERROR_MESSAGE);
                                } else {
                                    JOptionPane.showMessageDialog(this,
                                        ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
                                        "Error", JOptionPane.ERROR_MESSAGE);
                                }
                                logger.debug("set current LIRR Port", evt);
                            }
                        }
                    }
                }
            } else if (buttonLabel.equals("Reset")) {
                if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this,
                        "Do you want to reset the Link Incident Registered Recipient?", "Confirmation",
                        JOptionPane.YES_NO_OPTION)) {
                    return;
                }
                updateDomainObject();
            }
        }

        /**
         * Overriding method refresh.
         *
         */
        public void refresh() {
            try {
                if (lirrTable != null) {
                    LIRRTableModel tableModel = (LIRRTableModel) lirrTable.getOriginalModel();

                    // If the lookup throws, lirrPortNumber keeps its previous value. On first
                    // construction that value is 0.
                    loadLIRRPortNumber();
                    // The label is updated after the reload so it shows the value just read. A
                    // value of -1 means no recipient port is configured. For example, port 20 is
                    // shown as "20(0x14)".
                    if (-1 != lirrPortNumber) {
                        currentLIRRLabel.setText("Current LIRR device port number: " + lirrPortNumber + "(0x"
                            + Integer.toHexString(lirrPortNumber).toUpperCase() + ")");
                    } else {
                        currentLIRRLabel.setText("Current LIRR device port is not configured");
                    }

                    // Reloading the rows invalidates the selection, so "Set Current" is disabled
                    // until a new row is picked.
                    tableModel.fireModelchanged();
                    lirrPortButton.setEnabled(false);
                }
            } catch (Exception e) {
                if (e instanceof DaoException) {
                    StringBuffer msgStr = new StringBuffer("");
                    msgStr.append("Reason: ");
                    msgStr.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                    JOptionPane.showMessageDialog(this, msgStr.toString(),
                        "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    // An empty LIRR database is reported as information rather than an error. The
                    // method returns without logging, and the "Set Current" button stays disabled.
                    if (e.getMessage().contains("No entries for LIRR database")) {
                        lirrPortButton.setEnabled(false);
                        JOptionPane.showMessageDialog(this, e.getMessage(),
                                "Information", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    JOptionPane.showMessageDialog(this,
                        ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
                        "Error", JOptionPane.ERROR_MESSAGE);
                }
                logger.debug("LinkIncident", e);
            }
        }

        public void updateDomainObject() {
            String newLIRRPortNumber = null;

            try {
                // Writing -1 clears the recipient; refresh then shows "not configured".
                newLIRRPortNumber = "-1";
                LIRRFactory lirrFactory = LIRRFactory.getInstance();
                lirrFactory.setLIRRPortNumber(newLIRRPortNumber);
                refresh();
            } catch (Exception e) {
                if (e instanceof DaoException) {
                    StringBuffer msgStr = new StringBuffer("");
                    msgStr.append("Reason: ");
                    msgStr.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                    JOptionPane.showMessageDialog(this, msgStr.toString(),
                        "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this,
                        ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
                        "Error", JOptionPane.ERROR_MESSAGE);
                }
                logger.debug("updateDomainObject", e);
            }
        }
    }

    /**
     * CUPLogicalPaths.
     * Logical paths panel in CUP panel.
     */
    class CUPLogicalPath extends JPanel implements ActionListener {
        private JButton primaryButton;
        private JButton currentButton;
        private LogicalPathTableModel logicalPathTableModel;
        private BSortedTable logicalPathTable;
        private int PRIMARY_PATH = 1;
        private int CURRENT_PATH = 2;
        private boolean isFmsModeEnable = false;
        private UIContextRenderer r_primaryButton;
        private UIContextRenderer r_currentButton;

        /**
         * Logical Paths panel initialization.
         *
         */
        public CUPLogicalPath() {
            initComponents();
        }

        /**
         * Initilizes all the UI componets is Logical Paths panel in CUPs panel.
         */
        private void initComponents() {
            JPanel topPanel = new JPanel(new BorderLayout());
            JPanel topFlowPanel = new JPanel();

            primaryButton = new JButton("Set Primary");
            primaryButton.setActionCommand("Set Primary");
            primaryButton.addActionListener(this);

            currentButton = new JButton("Set Current");
            currentButton.addActionListener(this);
            currentButton.setActionCommand("Set Current");
            topFlowPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
            topFlowPanel.add(currentButton);

            topPanel.add(getLogicalPathTablePanel(), BorderLayout.CENTER);
            topPanel.add(topFlowPanel, BorderLayout.NORTH);

            // Logical paths panel
            TitledPanel logicalPathPanel = new TitledPanel(topPanel,
                "CUP Logical Paths");
            // End Logical paths panel
            // disable both buttons until a row is selected
            disableButtons();

            setLayout(new BorderLayout());
            setBorder(new javax.swing.border.EmptyBorder(6, 6, 6, 6));
            add(logicalPathPanel, BorderLayout.CENTER);

            // Both buttons are registered under the same context key as the LIRR buttons.
            r_primaryButton = new DefaultUIContextRenderer(primaryButton, "SA_FiconCUP_CupPort_Panel");
            r_primaryButton.beforeActive();

            r_currentButton = new DefaultUIContextRenderer(currentButton, "SA_FiconCUP_CupPort_Panel");
            r_currentButton.beforeActive();
        }

        /**
         * Load Logical Path table.
         *
         * @return JPanel the panel to display the logical path table.
         */
        private JPanel getLogicalPathTablePanel() {
            try {
                if (logicalPathTable == null) {
                    logicalPathTableModel = new LogicalPathTableModel();
                    logicalPathTable = new BSortedTable() {
                        public Class<?> getColumnClass(final int col) {
                            String fttColName = this.getColumnName(col);

                            if (fttColName.equalsIgnoreCase("PID")) {
                                return Long.class;
                            } else {
                                return super.getColumnClass(col);
                            }
                        }

                        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                            JComponent comp = null;

                            try {
                                comp = (JComponent) super.prepareRenderer(renderer, row, column);
                            } catch (Exception e) {
                                return null;
                            }

                            if (isCellSelected(row, column)) {
                                comp.setBackground(UIManager.getColor("Table.selectionBackground"));
                                comp.setForeground(UIManager.getColor("Table.selectionForeground"));
                            } else {
                                if (null != comp) {
                                    comp.setBackground(UIManager.getColor("Table.background"));
                                }
                            }
                            return comp;
                        }
                    };

                    logicalPathTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                    logicalPathTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    logicalPathTable.getSelectionModel().addListSelectionListener(new TableSelectionListener());
                    logicalPathTable.setModel(logicalPathTableModel);
                    logicalPathTable.setDefaultRenderer(Long.class, new FCAddressRenderer());
                }
            } catch (Exception e) {
                // do nothing
            }
            return logicalPathTable.getTableWithCustomHeader();
        }

        /**
         * Overriding method getDisplayName.
         * It returns name: CUP Logical Paths
         *
         * @return String the name for this panel.
         *
         */
        public String getDisplayName() {
            return "CUP Logical Paths";
        }

        /**
         * Overriding method getTip.
         *
         * @return String gives information regarding this panel.
         *
         */
        public String getTip() {
            return "Configure CUP Logical Paths";
        }

        /**
         * Overriding method actionPerformed.
         * @param event an object of ActionEvent
         *
         */
        public void actionPerformed(ActionEvent event) {
            String buttonLabel = event.getActionCommand();

            if (buttonLabel.equals("Set Primary")) {
                // PRIMARY_PATH (1) and CURRENT_PATH (2) are passed unchanged to the factory as the
                // chosen path.
                updateDomainObject(PRIMARY_PATH);
            } else if (buttonLabel.equals("Set Current")) {
                updateDomainObject(CURRENT_PATH);
            }
        }

        public void setCfgEnabled(boolean isFmsModeEnable) {
            this.isFmsModeEnable = isFmsModeEnable;
        }

        /**
         * Disable Primary and Current Button.
         *
         */
        private void disableButtons() {
            primaryButton.setEnabled(false);
            currentButton.setEnabled(false);
        }

        /**
         * inner class ListSelectionListener.
         *
         */
        class TableSelectionListener implements ListSelectionListener {
            public TableSelectionListener() {
            }

            /**
             * Overriding method valueChanged.
             * @param e an object of ListSelectionEvent
             *
             */
            public void valueChanged(ListSelectionEvent e) {
                int rowNumber = logicalPathTable.getSelectedRow();
                // The row object is read from the original, unsorted model returned by
                // getOriginalModel. Row objects come from that model and not from the sorted view.
                LogicalPathTableModel tableModel = (LogicalPathTableModel) logicalPathTable
                    .getOriginalModel();

                if (rowNumber != -1) {
                    LogicalPathMap logicalPathMap = tableModel.getRowObject(rowNumber);
                    // reporting path 1 is primary, 2 is current
                    if (isFmsModeEnable
                            && 1 == logicalPathMap.getReportingPath()) {
                        currentButton.setEnabled(true);
                        primaryButton.setEnabled(false);
                    } else if (isFmsModeEnable
                            && 2 == logicalPathMap.getReportingPath()) {
                        primaryButton.setEnabled(true);
                        currentButton.setEnabled(false);
                    } else if (isFmsModeEnable) {
                        primaryButton.setEnabled(true);
                        currentButton.setEnabled(true);
                    }
                }
            }
        }

        /**
         * Overriding method refresh.
         *
         */
        public void refresh() {
            try {
                if (logicalPathTable != null) {
                    LogicalPathTableModel tableModel = (LogicalPathTableModel) logicalPathTable
                        .getOriginalModel();
                    tableModel.fireModelchanged();
                    disableButtons();
                }
            } catch (Exception e) {
                if (e instanceof DaoException) {
                    StringBuffer msgStr = new StringBuffer("");
                    msgStr.append("Reason: ");
                    msgStr.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                    JOptionPane.showMessageDialog(this, msgStr.toString(),
                        "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    // Having no logical paths is reported as information rather than an error. The
                    // method returns before the error log.
                    if (e.getMessage().contains("There are no Logical Paths for LS")) {
                        JOptionPane.showMessageDialog(this, e.getMessage(),
                                "Information", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    JOptionPane.showMessageDialog(this,
                        ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
                        "Error", JOptionPane.ERROR_MESSAGE);
                }
                // Unexpected refresh failures are logged at error level after the dialog. The
                // other handlers log at debug level.
                logger.error("CUPLogicalPath", e);
            }
        }

        /**
         * Overriding method updateDomainObject.
         *
         * @param selectedPath path of a Port i.e primary or Current.
         *
         */
        public void updateDomainObject(int selectedPath) {
            // The update returns early when there is no table, no selected row, or the user
            // declines. Only then is the factory called.
            try {
                if (logicalPathTable == null) {
                    return;
                }
                int rowNumber = logicalPathTable.getSelectedRow();

                if (rowNumber == -1) {
                    return;
                }
                if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this,
                        "Do you want to set the current Logical Path on the selected port?", "Confirmation",
                        JOptionPane.YES_NO_OPTION)) {
                    return;
                }

                LogicalPathTableModel tableModel = (LogicalPathTableModel) logicalPathTable
                    .getOriginalModel();
                LogicalPathMap logicalPath = tableModel.getRowObject(rowNumber);

                LogicalPathFactory logicalPathFactory = LogicalPathFactory
                    .getInstance();
                // After a successful write, the rows are reloaded and the buttons disabled,
                // because the selected row's reporting path has changed.
                logicalPathFactory.setLogicalPathObjects(logicalPath, selectedPath);
                tableModel.fireModelchanged();
                disableButtons();
            } catch (Exception e) {
                if (e instanceof DaoException) {
                    StringBuffer msgStr = new StringBuffer("");
                    msgStr.append("Reason: ");
                    msgStr.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                    JOptionPane.showMessageDialog(this, msgStr.toString(),
                        "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this,
                        ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
                        "Error", JOptionPane.ERROR_MESSAGE);
                }
                logger.debug("loadLogicalPathTablePanel", e);
            }
        }
    }

    /**
     * Logical Path table model class.
     *
     */
    class LogicalPathTableModel extends AbstractTableModel {
        private static final String PID = "PID";
        private static final String CHID = "CHID";
        private static final String LP_STATE = "Operational State";
        private static final String REPORTING_PATH = "Reporting Path";
        private static final String REPORTING_PATH_NONE = "None";
        private static final String REPORTING_PATH_PRIMARY = "Primary";
        private static final String REPORTING_PATH_CURRENT = "Current";
        private static final String REPORTING_PATH_BOTH = "Current,Primary";
        private static final String REPORTING_PATH_ALTERNATE = "Alternate";
        private static final String LP_STATE_RESET = "Reset";
        private static final String LP_STATE_OPERATIONAL = "Operational";

        private ArrayList<String> columnHeaders;
        private List<LogicalPathMap> dataModel = null;

        /**
         * Sets the column headers and an empty data model.
         *
         */
        public LogicalPathTableModel() throws Exception {
            columnHeaders = new ArrayList<String>();
            setColHeaders();
            setModel();
        }

        /**
         * set Model.
         *
         * @throws Exception
         *             the customized exception when something wrong happens.
         *
         */
        public void setModel() throws Exception {
            // The model starts as an empty list so getRowCount and getValueAt work before the
            // first load.
            if (dataModel == null) {
                dataModel = new ArrayList<LogicalPathMap>();
            }
        }

        /**
         * set Table Model, gets all logical paths and stores them in data model.
         *
         * @throws Exception
         *             the customized exception when something wrong happens.
         */
        private void setTableModel() throws Exception {
            // The list is replaced by whatever the factory returns, not refilled.
            // fireTableDataChanged then makes the table re-read every row and the column count.
            dataModel.clear();
            dataModel = LogicalPathFactory.getInstance().getAllAllLogicalPath();
            fireTableDataChanged();
        }

        /**
         * set column headers as per column request
         *
         *
         */
        private void setColHeaders() {
            // Header order fixes the column numbers used in getValueAt: 0 PID, 1 CHID, 2 state, 3
            // reporting path.
            columnHeaders.add(PID);
            columnHeaders.add(CHID);
            columnHeaders.add(LP_STATE);
            columnHeaders.add(REPORTING_PATH);
        }

        /**
         * get Table column class for Given column number.
         *
         * @param columnNumber
         *            number of a column.
         * @return Class Long for the PID column, otherwise the default class.
         *
         */
        public Class<?> getColumnClass(final int columnNumber) {
            String columnName = getColumnName(columnNumber);

            if (columnName.equalsIgnoreCase(PID)) {
                return Long.class;
            } else {
                return super.getColumnClass(columnNumber);
            }
        }

        /**
         * get number of Columns in table.
         *
         * @return int columnHeaders.size(), the number of Columns in table.
         *
         */
        public int getColumnCount() {
            return columnHeaders.size();
        }

        /**
         * get column name for given column number.
         *
         * @param columnNumber
         *            number of a column.
         * @return String header name for the given column number.
         *
         */
        public String getColumnName(final int columnNumber) {
            // The column index must be within the four headers added in setColHeaders.
            return columnHeaders.get(columnNumber);
        }

        /**
         * get Logical Path Map for given row number.
         *
         * @param rowNumber
         *            number of a row.
         * @return Logical Path Map for given row number.
         *
         */
        public LogicalPathMap getRowObject(final int rowNumber) {
            // The row index must be within 0 and getRowCount()-1, otherwise the list access
            // throws.
            return dataModel.get(rowNumber);
        }

        /**
         * get cell value for given row and column number.
         *
         * @param rowNumber
         *            number of a row.
         * @param colNumber
         *            number of a column.
         * @return Object the value shown in the cell, or null if unknown.
         *
         */
        public Object getValueAt(int rowNumber, int colNumber) {
            LogicalPathMap logicalPathMap = dataModel.get(rowNumber);

            switch (colNumber) {
                case 0:
                    return logicalPathMap.getPID();

                case 1:
                    // CHID is shown as lower-case hex with no padding. For example, 26 is shown as
                    // "1a".
                    return Integer.toHexString(logicalPathMap.getCHID());

                case 2:
                    // A state of 0 is shown as Reset. Every other state value, not just 1, is
                    // shown as Operational.
                    if (0 == logicalPathMap.getState()) {
                        return LP_STATE_RESET;
                    } else {
                        return LP_STATE_OPERATIONAL;
                    }

                case 3:
                    // Reporting path codes map as 0 None, 1 Primary, 2 Current, 3 Current,Primary
                    // and 4 Alternate. Any other code falls through to the null return, so the
                    // cell is drawn empty.
                    int reportingPath = logicalPathMap.getReportingPath();

                    if (reportingPath == 3) {
                        return REPORTING_PATH_BOTH;
                    } else if (reportingPath == 2) {
                        return REPORTING_PATH_CURRENT;
                    } else if (reportingPath == 1) {
                        return REPORTING_PATH_PRIMARY;
                    } else if (reportingPath == 4) {
                        return REPORTING_PATH_ALTERNATE;
                    } else if (reportingPath == 0) {
                        return REPORTING_PATH_NONE;
                    }
                    break;

                default:
                    break;
            }
            return null;
        }

        /**
         * Overriding method fireModelchanged.
         *
         *
         */
        public void fireModelchanged() throws Exception {
            // This is the only path that loads rows. The constructor leaves the model empty until
            // the first refresh or update calls this.
            setTableModel();
        }

        /**
         * get Row Count.
         *
         * @return int number of rows.
         *
         */
        public int getRowCount() {
            return dataModel.size();
        }
    }

    /**
     * FC address renderer.
     *
     */
    private class FCAddressRenderer extends DefaultTableCellRenderer {
        /**
         * Constructor for FCAddressRenderer.
         *
         *
         */
        public FCAddressRenderer() {
            super();
        }

    	/**
         * Overriding method getTableCellRendererComponent.
         * Integer values are shown as six-digit upper-case hex.
         *
         * @param table
         *            the JTable that is asking the renderer to draw; can be
         *            null.
         * @param value
         *            the value of the cell to be rendered. It is up to the
         *            specific renderer to interpret and draw the value. For
         *            example, if value is the string "true", it could be
         *            rendered as a string or it could be rendered as a check
         *            box that is checked. null is a valid value.
         * @param isSelected
         *            true if the cell is to be rendered with the selection
         *            highlighted; otherwise false.
         * @param hasFocus
         *            if true, render cell appropriately. For example, put a
         *            special border on the cell, if the cell can be edited,
         *            render in the color used to indicate editing.
         * @param row
         *            the row index of the cell being drawn. When drawing the
         *            header, the value of row is -1.
         * @param column
         *            the column index of the cell being drawn.
         * @return Component the Component that the renderer uses to draw the
         *         value.
         *
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
            // The default renderer is called first so that colours, border and focus come from it.
            // setValue then replaces only the text on that same component.
            Component c = super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);

            // Only Integer cell values are rewritten as hex. Other types keep the text the default
            // renderer already set. For example, 0x10A00 is padded to "010A00"; values with more
            // than six hex digits are shown unpadded.
            if (null != value && value instanceof Integer) {
                try {
                    StringBuilder tmpValue = new StringBuilder(Integer.toHexString((Integer)value));

                    while (tmpValue.length() < 6) {
                        tmpValue.insert(0, '0');
                    }
                    // The padded digits are upper-cased so addresses read like the hex shown
                    // elsewhere in this panel, such as "(0x14)". A formatting failure leaves the
                    // default text in place.
                    setValue(("" + tmpValue).toUpperCase());
                } catch (Exception e) {
                    // do nothing
                }
            }

            return c;
        }
    }
}

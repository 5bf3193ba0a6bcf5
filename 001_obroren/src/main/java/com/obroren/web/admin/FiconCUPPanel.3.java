package com.obroren.web.admin;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class FiconCUPPanel extends DocPanel implements SwitchAdminConstantsIf, ChangeListener {

    private static final String[] FILE_TABLE_COLUMNS = {
        "Name",
        "Description"};

    public static final String[] ACTIVE_CUPCFG =         {"Active Configuration*", "Current active configuration on switch"};

    public static final String[][] CUPCFG_ACTIONS =         {{"Activate","activate","Activate selected configuration"},
                            {"Edit...","edit","Edit selected configuration"},
                            {"Delete","delete","Delete selected configuration"},
                            {"Copy","copy","Copy selected configuration"},
                            {"New...","new","Create a new configuration"}};

    private UIContextRenderer r_cfgPanel;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_newBtn;
    private UIContextRenderer r_deleteBtn;
    private UIContextRenderer r_copyBtn;
    private UIContextRenderer r_activateBtn;




    class CUPCfgPanel extends JPanel implements ActionListener {
        public BSortedTable fileTable;
        public DefaultTableModel fileTableModel;
        public JButton[] buttons;

        public CUPCfgPanel() {
            initComponents();
        }

        public void initComponents(){
            JPanel btnPanel = new JPanel(new BorderLayout());
            JPanel btn2Panel = new JPanel();
            btn2Panel.setLayout(new BoxLayout(btn2Panel, BoxLayout.Y_AXIS));
            BFoldableActionBar actionBar = new BFoldableActionBar();
            buttons = new JButton[CUPCFG_ACTIONS.length];
            for (int i=0; i<CUPCFG_ACTIONS.length; i++) {
                actionBar.addActionButton(CUPCFG_ACTIONS[i][0],
                                          CUPCFG_ACTIONS[i][2],
                                          CUPCFG_ACTIONS[i][1],
                                          'R',
                                          this);
                actionBar.setButtonEnabled(CUPCFG_ACTIONS[i][0], false);
                // buttons[i] lines up with CUPCFG_ACTIONS[i]; actionPerformed and the selection
                // logic rely on that order.
                buttons[i] = actionBar.getButton(CUPCFG_ACTIONS[i][0]);
            }
            // All buttons start disabled since nothing is selected yet; only New (index 4) needs
            // no selection.
            actionBar.setButtonEnabled(CUPCFG_ACTIONS[4][0], true);
            fileTableModel = new DefaultTableModel(FILE_TABLE_COLUMNS, 0) {
                                     // Rows are read-only in place; changes go through the action
                                     // buttons.
                                     public boolean isCellEditable(int row, int column){return false;}
                             };
            fileTable = new BSortedTable(fileTableModel, 0, 1, true, true);
            fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            fileTable.setCellSelectionEnabled(false);
            fileTable.setColumnSelectionAllowed(false);
            fileTable.setRowSelectionAllowed(true);
            fileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Skips intermediate events during a drag or keyboard sweep so the button
                    // state is set once per final selection.
                    if (e.getValueIsAdjusting())
                        return;
                    int row = fileTable.getSelectedRow();
                    // Button indexes follow CUPCFG_ACTIONS: 0 Activate, 1 Edit, 2 Delete, 3 Copy,
                    // 4 New. New is not touched here; it stays enabled regardless of selection.
                    if (row < 0) {
                        buttons[0].setEnabled(false);
                        buttons[1].setEnabled(false);
                        buttons[2].setEnabled(false);
                        buttons[3].setEnabled(false);
                    } else {
                        String name = String.valueOf(fileTableModel.getValueAt(row, 0));
                        // The active configuration row can be edited or copied but not activated
                        // again or deleted.
                        if (name.equals(ACTIVE_CUPCFG[0])) {
                            buttons[0].setEnabled(false);
                            buttons[1].setEnabled(true);
                            buttons[2].setEnabled(false);
                            buttons[3].setEnabled(true);
                        } else if (name.equals("IPL")) {
                            buttons[0].setEnabled(true);
                            buttons[1].setEnabled(true);
                            buttons[2].setEnabled(false);
                            buttons[3].setEnabled(true);
                        } else {
                            buttons[0].setEnabled(true);
                            buttons[1].setEnabled(true);
                            buttons[2].setEnabled(true);
                            buttons[3].setEnabled(true);
                        }
                    }
                    // Renderers are re-run after every enable change so the context rules for
                    // "SA_FiconCUP_CupPort_Panel" get the final say over the plain enable state.
                    // The r_ fields are only assigned at the end of initComponents, so a selection
                    // event before that point would hit null.
                    r_activateBtn.render();
                    r_editBtn.render();
                    r_deleteBtn.render();
                    r_copyBtn.render();
                    r_newBtn.render();
                }
           });
            TableColumn column = ((TableColumn)fileTable.getColumnModel().getColumn(0));
            column.setCellRenderer(new CfgCellRenderer());
            column.setMaxWidth(150);
            column.setMinWidth(150);
            JPanel btn3Panel = new JPanel(new BorderLayout());
            btn3Panel.add(actionBar, BorderLayout.NORTH);
            btnPanel.add(btn3Panel, BorderLayout.NORTH);
            btnPanel.add(fileTable.getTableWithCustomHeader(), BorderLayout.CENTER);
            TitledPanel panel = new TitledPanel(btnPanel, "Allow / Prohibit Matrix Configuration");
            // Sizes the list area to show about twelve rows plus the header, with 20 pixels of
            // slack. With a 16-pixel row and a 20-pixel header that is 12*16+20+20 = 232 pixels
            // high.
            int pHeight = 12*(fileTable.getRowHeight()) + fileTable.getTableHeader().getPreferredSize().height;
            btnPanel.setPreferredSize(new Dimension(btnPanel.getPreferredSize().width, pHeight + 20));

            setLayout(new BorderLayout());
            setBorder(new EmptyBorder(6, 6, 6, 6));
            add(panel, BorderLayout.CENTER);

            // Restores saved column layout under this key; the same key must be used wherever the
            // layout is saved.
            WTPreferences.getInstance().restore(fileTable, "switch.admin.ficoncup.portconnectivity.table");

            // All renderers share one context name, so access rules apply to the whole panel and
            // its buttons together.
            r_activateBtn = new DefaultUIContextRenderer(buttons[0], "SA_FiconCUP_CupPort_Panel");
            r_activateBtn.beforeActive();
            r_editBtn = new DefaultUIContextRenderer(buttons[1], "SA_FiconCUP_CupPort_Panel");
            r_editBtn.beforeActive();
            r_deleteBtn = new DefaultUIContextRenderer(buttons[2], "SA_FiconCUP_CupPort_Panel");
            r_deleteBtn.beforeActive();
            r_copyBtn = new DefaultUIContextRenderer(buttons[3], "SA_FiconCUP_CupPort_Panel");
            r_copyBtn.beforeActive();
            r_newBtn = new DefaultUIContextRenderer(buttons[4], "SA_FiconCUP_CupPort_Panel");
            r_newBtn.beforeActive();
            r_cfgPanel = new DefaultUIContextRenderer(this, "SA_FiconCUP_CupPort_Panel");
            r_cfgPanel.beforeActive();
        }

        public void setCfgEnabled(boolean enabled){
            // Disabling turns off every button, including New, and the table itself.
            if (!enabled) {
                for (int i=0; i <buttons.length; i++) {
                    buttons[i].setEnabled(false);
                    }
                fileTable.setEnabled(false);
            } else {
                fileTable.setEnabled(true);
                buttons[4].setEnabled(true);
                TableModel model = fileTable.getModel();
                int row = fileTable.getSelectedRow();
                    // Same selection rules as the table listener, reapplied when the panel is
                    // re-enabled so buttons match whatever row is still selected.
                    if (row < 0) {
                        buttons[0].setEnabled(false);
                        buttons[1].setEnabled(false);
                        buttons[2].setEnabled(false);
                        buttons[3].setEnabled(false);
                    } else {
                        String name = String.valueOf(model.getValueAt(row, 0));
                        if (name.equals(ACTIVE_CUPCFG[0])) {
                            buttons[0].setEnabled(false);
                            buttons[1].setEnabled(true);
                            buttons[2].setEnabled(false);
                            buttons[3].setEnabled(true);
                        } else if (name.equals("IPL")) {
                            buttons[0].setEnabled(true);
                            buttons[1].setEnabled(true);
                            buttons[2].setEnabled(false);
                           buttons[3].setEnabled(true);
                        } else {
                            buttons[0].setEnabled(true);
                            buttons[1].setEnabled(true);
                            buttons[2].setEnabled(true);
                            buttons[3].setEnabled(true);
                        }
                    }

            }
        }

        public void actionPerformed(ActionEvent e) {
            JButton btn = (JButton)e.getSource();
            if (btn == buttons[0]) {
                activateCfg();
            } else if (btn == buttons[1]) {
                editCfg();
            } else if (btn == buttons[2]) {
                deleteCfg();
            } else if (btn == buttons[3]) {
                copyCfg();
            } else if (btn == buttons[4]) {
                newCfg();
            }
        }
        private int maxFileNum;

        public void setMaxFileNum(int i) {
            maxFileNum = i;
        }

        public void setCfgFiles(ArrayList cfgvec ) {
            int listSize = fileTableModel.getRowCount();
            for (int i = 0; i < listSize; i++) {
                // Removes from the end so indices stay valid while shrinking; listSize is captured
                // first because getRowCount() drops each pass. Empty table means zero passes.
                fileTableModel.removeRow(fileTableModel.getRowCount()-1);
            }
            // The pseudo row for the active configuration is always row 0, before any file from
            // the switch, so the selection rules can key on its display name.
            fileTableModel.addRow(ACTIVE_CUPCFG);
            // At most one entry named "IPL" is moved up to sit right after the active row. It is
            // removed from the caller's list, so cfgvec is changed by this call and the second
            // loop does not add it twice.
            for (int i=0; i<cfgvec.size(); i++) {
                 String[] value = (String[]) cfgvec.get(i);
                 if (value[0].equals("IPL")) {
                     fileTableModel.addRow(value);
                     cfgvec.remove(i);
                     break;
                 }
            }
            // Remaining entries keep the order the caller gave. Each element must be a String[] of
            // name and description or the cast fails.
            for (int i=0; i<cfgvec.size(); i++) {
                fileTableModel.addRow((String[]) cfgvec.get(i));
            }
        }


        public String getDisplayName() {
            return "Allow / Prohibit Matrix";
        }

        public String getTip() {
            return "Configure Allow / Prohibit Matrix";
        }
        public String getCfgName(){

            // Assumes a row is selected; with no selection getSelectedRow() returns -1 and
            // getValueAt fails. The buttons that call this are only enabled while a row is
            // selected.
            int idx = fileTable.getSelectedRow();
            return String.valueOf(fileTableModel.getValueAt(idx, 0));
        }
        private void activateCfg(){

            // Fetches a fresh document before reading mode register field 2 for the notice panel.
            setDocFromServer();
            FiconCUPDoc doc = (FiconCUPDoc) getDoc();
            final String cfgName = getCfgName();
            final String action = CUPCFG_ACTIONS[0][1];
            final NoticePanel noticePanel = new NoticePanel(cfgName, doc.getModeRegField(2));
            // The save-active choice is recorded before the dialog so a change by the user can be
            // detected afterwards.
            boolean saveActiveSaveInitialState = noticePanel.isSaveActive();
            String title = "Activate Allow / Prohibit Matrix Configuration - " + cfgName;
            if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this, (JPanel)noticePanel, title, JOptionPane.YES_NO_OPTION))
                return;

            final boolean isZoneActivate;
            // isZoneActivate is true only when the user toggled the save-active option in the
            // dialog.
            if (saveActiveSaveInitialState != noticePanel.isSaveActive()) {
                isZoneActivate = true;
            } else
                isZoneActivate = false;

            ((SwitchAdminContextIf)getContext()).enableGlassPane(true);
            new SwingWorker() {
                public Object construct() {
                    return
                        cfgActionPost(action, cfgName, null, null, noticePanel.isSaveActive(), isZoneActivate);
                }

                public void finished() {
                    try{
                        // The list is refreshed only when the post reports success for this
                        // action.
                        if(isPostDone(getValue(), action)){
                                refresh();
                            }
                    }finally{
                        ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                    }
                }
            }.start();
        }

        private void deleteCfg() {
            FiconCUPDoc doc = (FiconCUPDoc)getBackupDoc();
            final String cfgName = getCfgName();
            final String action = CUPCFG_ACTIONS[2][1];
            String msg = "Do you want to delete Allow / Prohibit Matrix connectivity configuration \"" + cfgName + "\" from switch?";
            String title = "Delete Allow / Prohibit Matrix Configuration - " + cfgName;
            // Only an explicit No cancels; closing the dialog falls through and the delete
            // proceeds.
            if(JOptionPane.NO_OPTION == JOptionPane.showConfirmDialog(this,
                                                                      msg,
                                                                      title,
                                                                      JOptionPane.YES_NO_OPTION))
                return;
            ((SwitchAdminContextIf)getContext()).enableGlassPane(true);
            new SwingWorker() {
                public Object construct() {
                    return
                        cfgActionPost(action, cfgName, null, null, false, false);
                }

                public void finished() {
                    try{
                        if(isPostDone(getValue(), action)){
                                refresh();
                            }
                    }finally{
                        ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                    }

                }
            }.start();
        }

        private void copyCfg() {
            FiconCUPDoc doc = (FiconCUPDoc)getBackupDoc();
            String name = getCfgName();
            // Copying the active row passes null as the source name rather than its display label,
            // which is not a real file name.
            final String cfgName = ACTIVE_CUPCFG[0].equals(name)?null:name;
            final String action = CUPCFG_ACTIONS[3][1];
            final CUPFilePanel edialog = new CUPFilePanel(getContext().getAppletParentFrame(),
                                                            "Copy Allow / Prohibit Matrix Configuration - " + cfgName);
            final String newFileName = edialog.getFileName();
            final String newFileDesp = edialog.getFileDesp();
            // The copy is posted only when the file dialog sets flag; otherwise nothing is sent
            // and the glass pane is never raised.
            if(edialog.flag) {
                ((SwitchAdminContextIf)getContext()).enableGlassPane(true);
                new SwingWorker() {
                    public Object construct() {
                        return
                            cfgActionPost(action, cfgName, newFileName, newFileDesp, false, false);
                    }

                    public void finished() {
                        try{
                            if(isPostDone(getValue(), action)){
                                    refresh();
                                }
                        }finally{
                            ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                        }
                    }
                }.start();
            }

        }

        private void editCfg() {
            final String cfgName = getCfgName();
            // Mode 1 opens the dialog for editing the named configuration; newCfg uses mode 0 with
            // no name.
            final PdcmDialog dialog = new PdcmDialog(getContext().getAppletParentFrame(),
                                                      "Edit Allow / Prohibit Matrix Configuration - " + cfgName + " for switch " + ((SwitchAdminContextIf)getContext()).getSwitchName(),
                                                      1,
                                                      cfgName,
                                                      fileTable);
            ((SwitchAdminContextIf)getContext()).enableGlassPane(true);
                new SwingWorker() {
                    public Object construct() {
                        return
                            pdcmGet(cfgName);
                    }

                    public void finished() {
                        try{
                            Object cfgInfo = getValue();
                            // A failure comes back as an Exception value rather than being thrown;
                            // it is shown, reported and logged, and the dialog is never opened.
                            if (cfgInfo instanceof Exception) {
                                getContext().showException(new SwitchException(((Exception)cfgInfo).getMessage()));
                                getContext().showError(((Exception)cfgInfo).getMessage());
                                getContext().addLog("-----------------------------------------\nEdit configuration is failed.\n-----------------------------------------");
                           } else if (cfgInfo instanceof HashMap) {
                                HashMap map = (HashMap)cfgInfo;
                                // The map must carry "totalNumPdcmPorts" as an Integer; a missing
                                // key fails on unboxing. Any result that is neither Exception nor
                                // HashMap is silently ignored.
                                int disUsedCompNum = ((Integer)map.get("totalNumPdcmPorts")).intValue();
                                ArrayList aasCfgInfo = (ArrayList)map.get("ports");
                                dialog.setTotalPorts(disUsedCompNum);
                                dialog.setPorts(aasCfgInfo);
                                dialog.setCodePage((String)map.get("currentCodePage"));
                                dialog.setSwitchName((String)map.get("switchName"));
                                dialog.show();
                           }
                        }finally{
                            ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                        }

                    }
                }.start();

        }

        private void newCfg() {
            final PdcmDialog dialog = new PdcmDialog(getContext().getAppletParentFrame(),
                                                        "Create Allow / Prohibit Matrix Configuration for switch " + ((SwitchAdminContextIf)getContext()).getSwitchName(),
                                                        0,
                                                        null,
                                                        fileTable);
            ((SwitchAdminContextIf)getContext()).enableGlassPane(true);
                new SwingWorker() {
                    public Object construct() {
                        return
                            pdcmGet(null);
                    }

                    public void finished() {
                        try{
                            Object cfgInfo = getValue();
                           if (cfgInfo instanceof Exception) {
                                getContext().showException(new SwitchException(((Exception)cfgInfo).getMessage()));
                                getContext().showError(((Exception)cfgInfo).getMessage());
                                getContext().addLog("-----------------------------------------\nCreate configuration is failed.\n-----------------------------------------");
                          } else if (cfgInfo instanceof HashMap) {
                                HashMap map = (HashMap)cfgInfo;
                                int disUsedCompNum = ((Integer)map.get("totalNumPdcmPorts")).intValue();
                                ArrayList aasCfgInfo = (ArrayList)map.get("ports");
                                dialog.setCodePage((String)map.get("currentCodePage"));
                                dialog.setSwitchName((String)map.get("switchName"));
                                dialog.setTotalPorts(disUsedCompNum);
                                dialog.setPorts(aasCfgInfo);
                                dialog.show();
                            }
                        }finally{
                            ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                        }

                    }
                }.start();
        }


        /**
         * Shows the active pseudo row and the "IPL" row in italics so they stand apart from
         * ordinary files.
         */
        class CfgCellRenderer extends DefaultTableCellRenderer {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Colors are set on every call because the one renderer instance is reused for
                // every cell.
                if (isSelected) {
                    super.setForeground(table.getSelectionForeground());
                    super.setBackground(table.getSelectionBackground());
                } else {
                    super.setForeground(table.getForeground());
                    super.setBackground(table.getBackground());
                }
                String name = String.valueOf(value);
                if (name.equals(ACTIVE_CUPCFG[0]) || name.equals("IPL")) {
                    setFont(new Font(table.getFont().getFontName(), Font.ITALIC, table.getFont().getSize()));
                } else {
                    setFont(table.getFont());
                }

                // Since the renderer is a component, we also need to have
                // it render the focused look when it has the focus.
                if (hasFocus) {
                    setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );
                    // Focus colors apply only to editable cells; the model here makes every cell
                    // read-only, so focused cells keep their normal colors and only gain the
                    // border.
                    if (table.isCellEditable(row, column)) {
                        super.setForeground( UIManager.getColor("Table.focusCellForeground") );
                        super.setBackground( UIManager.getColor("Table.focusCellBackground") );
                    }
                } else {
                    setBorder(noFocusBorder);
                }

                setValue(value);
                return this;
            }
        }
    }


}

/*
 * Builds a Swing tab that lists one blade per row in a sortable, read-only table and lets the user
 * enable or disable the ports of one selected blade, or open an Ethernet IP address dialog.
 * setPanelFromDoc loads the BladeDoc lists into the inner table model by reference, then sets
 * column renderers, widths and row heights and restores saved table preferences. setDocFromPanel
 * compares the model's blade states with the backup document and writes them back when any differ.
 * A selection listener enables or disables the two blade menu items, and each menu action sets a
 * slot number and enable flag on the shared document before sending it with putDoc.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.web.common.gui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class BladePanel extends DocPanel implements SwitchAdminConstantsIf{

	/** The logging object for this class. */
	private static Logger logger = WTLoggerFactory.getLogger(BladePanel.class);
    /**
     * Table over bladeTableModel; the model is reached again through
     * getTableSorter().getTableModel() wherever a typed BladeTableModel is needed.
     */
    private BGroupableHeaderTable m_table;
    private JPanel m_tablePanel;
    private JPanel m_buttonPanel;
    private BladeDoc m_doc;
    private final String DOC_TIP = "Blade Administration - Enable/Disable Blade";
    private final String TABNAME = "Blade";
    private final String HTML_START = "\u003chtml\u003e\u003cbody>";
    private final String HTML_END = "\u003chtml\u003e\u003cbody>";
    public Color NOT_EDITABLE_COLOR = Color.lightGray;
    /**
     * Permission renderer for the table, keyed "SA_Blade_Table". It is created in getTablePanel,
     * read and rendered in setPanelFromDoc, and deactivated in finalize, so it must exist before
     * either of those runs.
     */
    private UIContextRenderer r_bladeTable;
    private UIContextRenderer r_applyButton;
    JButton showIPAddressBtn;
    JButton setIPAddressBtn;
    BDropDownButton dropDownButton;
    BladeTableModel bladeTableModel;
    /**
     * Filled from doc.getBladeIdList() in setPanelFromDoc just before setFWRowHeight reads it. It
     * stays null until the first setPanelFromDoc call.
     */
    ArrayList bladeIDList;
    /**
     * The selection listener set up in the constructor dereferences both items. They are created
     * in createActionButtonsPanel at the end of the constructor, before the table has any rows
     * that could be selected.
     */
    JMenuItem menuEnable;
    JMenuItem menuDisable;

    /**
     * Order matters here: the table must exist before getTablePanel wraps it and builds its
     * permission renderer, and the three regions are added last.
     */
    public BladePanel()
    {
        super();
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        bladeTableModel = new BladeTableModel();
        m_table = new BGroupableHeaderTable(bladeTableModel,
                ListSelectionModel.SINGLE_SELECTION,
                ListSelectionModel.SINGLE_INTERVAL_SELECTION, true, true)
        {
            // Cells are never editable in the view, whatever the model says; the model also
            // returns false.
            public boolean isCellEditable(int row, int column)
            {
                return false; // Do not allow editing of cells
            }

            public Component prepareRenderer(TableCellRenderer renderer,
                    int rowIndex, int vColIndex) {
                Object value = null;
                Component comp = super.prepareRenderer(renderer, rowIndex,
                        vColIndex);
               
                return comp;
            }

        };

        m_table.setToolTipAlwaysOn(true);
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        Debug.setDebug(false);
        TableColumnModel tcm = m_table.getColumnModel();
        // Columns 3 and 4 ("Primary" and "Secondary") share one "Firmware Version" header above
        // them. These indexes must match the order of the model's header array.
        ColumnGroup g_firmware = new ColumnGroup("Firmware Version");
        g_firmware.add(tcm.getColumn(3));
        g_firmware.add(tcm.getColumn(4));
        ((GroupableTableHeader)m_table.getTableHeader()).addColumnGroup(g_firmware);
       
        m_tablePanel = getTablePanel();
        m_buttonPanel = getButtonPanel();
       
        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent arg0)
                    {
                        // flag becomes 1 only when exactly one row is selected, column 5 equals
                        // ENABLED (ignoring case) and column 2 is AP_BLADE, SW_BLADE or
                        // CORE_BLADE. For example, a selected "sw_blade" row in state "Enabled"
                        // turns both items on, while a DISABLED blade or any other type turns both
                        // off.
                        int viewrowindex = m_table.getSelectedRow();
                        int flag = 0;
                        if(m_table.getSelectedRowCount() == 1)
                        {
                            // The view row from getSelectedRow is used directly as the model row,
                            // as it is in the menu actions.
                            String bType = (String)bladeTableModel.getValueAt(viewrowindex,2);
                            String bState = (String)bladeTableModel.getValueAt(viewrowindex,5);
                            if("ENABLED".equalsIgnoreCase(bState))
                            {
                                if("AP_BLADE".equalsIgnoreCase(bType) ||
                                   "SW_BLADE".equalsIgnoreCase(bType) ||
                                   "CORE_BLADE".equalsIgnoreCase(bType))
                                    flag=1;
                            }
                        }
                        // Both items are switched together, so either both actions are offered or
                        // neither is.
                        if(flag == 1)
                        {
                            menuDisable.setEnabled(true);
                            menuEnable.setEnabled(true);
                        }
                        else
                        {
                            menuDisable.setEnabled(false);
                            menuEnable.setEnabled(false);
                        }
                    }
                });
       
        // Action bar on top, titled table in the centre, common buttons at the bottom.
        add(createActionButtonsPanel(), BorderLayout.NORTH);
        add(m_tablePanel, BorderLayout.CENTER);
        add(m_buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Builds the two IP address buttons and the "Blade Action" drop-down that holds the enable and
     * disable items. It applies permission renderers to these controls and returns the action bar.
     */
    private BFoldableActionBar createActionButtonsPanel()
    {
        BFoldableActionBar actionBar = new BFoldableActionBar();
        setIPAddressBtn = new JButton("Set IP Address...");
        setIPAddressBtn.setToolTipText("Set IP address for two Ethernet interfaces");
        setIPAddressBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // The Set button passes true as the dialog's second argument and the Show button
                // passes false; both pass this panel as the third.
                new ScimitarEthernetDlg(getContext().getAppletParentFrame(),true,BladePanel.this);
            }

        });

        showIPAddressBtn = new JButton("Show IP Address...");
        showIPAddressBtn.setToolTipText("Show IP address of the two Ethernet interfaces");
        showIPAddressBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                new ScimitarEthernetDlg(getContext().getAppletParentFrame(),false,BladePanel.this);
            }

        });
        JToolBar tb = new JToolBar();
        tb.setRollover(true);
        tb.setAlignmentX(JToolBar.CENTER_ALIGNMENT);
       
        menuEnable = new JMenuItem("Enable Blade");
        menuDisable = new JMenuItem("Disable Blade");
       
        menuEnable.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent arg0)
                    {
                        // The action only runs when exactly one row is selected; otherwise the
                        // click does nothing.
                        if(m_table.getSelectedRowCount() == 1)
                        {
                            int selRow = JOptionPane.showConfirmDialog(getContext().getAppletParentFrame(),
                                    "Enable Blade will enable all the ports in the selected blade. This will not affect the blade state.\nDo you want to continue?",
                                    "Confirm Action",JOptionPane.YES_NO_OPTION);
                           
                            // Any answer other than Yes, including closing the dialog
                            // (CLOSED_OPTION), returns without touching the document.
                            if(selRow != JOptionPane.YES_OPTION) {
                               return;
                           }
                           
                            int viewrowindex = m_table.getSelectedRow();
                            // The slot number comes from column 0 of the selected row; the sorted
                            // table's getSelectedRow is already the model row, whatever the sort
                            // order. The model returns it as an Integer, which makes the cast hold.
                            Integer slotnum = (Integer) ((BladeTableModel)m_table.getTableSorter().getTableModel()).getValueAt(viewrowindex,0);
                            // The panel's own document is changed in place, so the slot number and
                            // enable flag stay set on it after the request.
                            BladeDoc bDoc = (BladeDoc)getDoc();
                            bDoc.setSlotNumber(slotnum);
                            bDoc.setBladeEnable(true);
                            try
                            {
                                // The whole document is sent. A SwitchException is shown to the
                                // user and logged, and the table is not reloaded here.
                                getSwitchClient().putDoc(bDoc);
                            }
                            catch (SwitchException e)
                            {
                                showException(e.getMessage());
                                logger.error("BladePanel: Exception in createActionButtonsPanel",e);
                            }
                        }
                    }
                });
       
        menuDisable.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent arg0)
                    {
                        if(m_table.getSelectedRowCount() == 1)
                        {
                            int selRow = JOptionPane.showConfirmDialog(getContext().getAppletParentFrame(),
                                    "Disable Blade will disable all the ports in the selected blade. This will not affect the blade state.\nDo you want to continue?",
                                    "Confirm Action",JOptionPane.YES_NO_OPTION);
                           
                            if(selRow != JOptionPane.YES_OPTION) {
                               return;
                           }
                           
                            int viewrowindex = m_table.getSelectedRow();
                            Integer slotnum = (Integer) ((BladeTableModel)m_table.getTableSorter().getTableModel()).getValueAt(viewrowindex,0);
                            BladeDoc bDoc = (BladeDoc)getDoc();
                            bDoc.setSlotNumber(slotnum);
                            // Same steps as the enable action, with the enable flag set to false.
                            bDoc.setBladeEnable(false);
                            try
                            {
                                getSwitchClient().putDoc(bDoc);
                            }
                            catch (SwitchException e)
                            {
                                showException(e.getMessage());
                                logger.error("BladePanel: Exception in createActionButtonsPanel",e);
                            }
                        }
                    }
                });

        // Both items start disabled until the listener sees a qualifying selection.
        menuDisable.setEnabled(false);
        menuEnable.setEnabled(false);
        JPopupMenu menu = new JPopupMenu();
        menu.add(menuEnable);
        menu.add(menuDisable);
        dropDownButton = new BDropDownButton("Blade Action", menu);

        // All three controls share the key "SA_Blade_Apply_Btn", so one permission governs them.
        // beforeActive is called at once and the renderers are not kept.
        new DefaultUIContextRenderer(setIPAddressBtn, "SA_Blade_Apply_Btn").beforeActive();
        new DefaultUIContextRenderer(showIPAddressBtn, "SA_Blade_Apply_Btn").beforeActive();
        new DefaultUIContextRenderer(dropDownButton,"SA_Blade_Apply_Btn").beforeActive();
        tb.add(dropDownButton.getDropDownButton());

        tb.setPreferredSize(new Dimension(110,27));
        actionBar.addActionButton(setIPAddressBtn);
        actionBar.addSeparator();
        actionBar.addActionButton(showIPAddressBtn);
        actionBar.addSeparator();
        actionBar.add(dropDownButton.getComponent());
        return actionBar;
    }

    /**
     * Wraps the table and its grouped header in a titled panel. It also creates r_bladeTable and
     * calls beforeActive on it, which setPanelFromDoc depends on later.
     */
    private JPanel getTablePanel()
    {
        TitledPanel tableHolder = new TitledPanel(m_table.getTableWithCustomHeader(),
                "Blade Administration");
       
        r_bladeTable = new TableUIContextRenderer(m_table,
                                                  "SA_Blade_Table");
        r_bladeTable.beforeActive();
       
        return tableHolder;
    }

    /**
     * Forwards the message to the context. getContext() must return a SwitchAdminContextIf or the
     * cast throws ClassCastException; the warning and error variants below work the same way.
     */
    public void showLogMsg(String msg)
    {
        ((SwitchAdminContextIf)getContext()).showLog(msg);
    }

    public void showWarningMsg(String msg)
    {
        ((SwitchAdminContextIf)getContext()).showWarning(msg);
    }

    public void showErrorMsg(String msg)
    {
        ((SwitchAdminContextIf)getContext()).showError(msg);
    }

    /**
     * Get an panel of buttons.
     */
      public JPanel getButtonPanel()
      {
          JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
          panel.setBorder(getCommonButtonBorder());
          // Starts from an empty set of common buttons and turns on indexes 2 and 4.
          // appendCommonButtons decides which buttons those indexes add.
          BitSet enable = getEmptyCommonButtons();
          enable.set(2);
          enable.set(4);
          appendCommonButtons(panel,enable);
          return panel;
      }
       
    /**
     * Holds column data in parallel lists, one per column, where the list index is the row. The
     * row count comes from slotNum alone, so a shorter list in another column yields null cells.
     * Columns 3 and 4 are both derived from one firmware string.
     */
    private class BladeTableModel extends AbstractTableModel
    {
        /**
         * This order fixes the column indexes used across the panel: 0 is the slot, 2 the type and
         * 5 the state. setPanelFromDoc finds columns by these names, so they must stay unique.
         */
        private  String[]  BladeTableHeaders= {"Slot No",
                                                "Blade Id",
                                                "Blade Type",
                                                "Primary",
                                                "Secondary",
                                                "Blade State",
                                                "Power Consumption"};

      
        ArrayList slotNum;
        ArrayList bladeId;
        ArrayList bladeType;
        ArrayList fwVersion;
        ArrayList bladeState;
        ArrayList powerCnsmptn;
        /**
         * Scratch results of setPrimSecFWVer, shared by getPrimFWVer and getSecFWVer. Each parse
         * overwrites them, so they hold only the most recently parsed string.
         */
        Object primVer = null;
        Object secVer = null;
       

        /**
         * The class is taken from the row 0 value, so at least one row with a non-null value in
         * that column is needed; otherwise a NullPointerException results.
         */
        public Class getColumnClass(int column)
        {
            return getValueAt(0, column).getClass();
        }

        public String getColumnName(int column)
        {
            return  BladeTableHeaders[column];
        }

        public boolean isCellEditable(int row, int col)
        {
            return false;
        }

        public int getColumnCount()
        {
            return  BladeTableHeaders.length;
        }

        public int getRowCount()
        {
            // A null slot list means zero rows.
            return slotNum != null ? slotNum.size():0;
        }

        public Object getValueAt(int row, int col)
        {
            Object obj = null;
            Object slotType = null;
           
            // Each column checks for a null list and an out-of-range row and yields null in either
            // case. Column 0 is the exception, because it converts its value afterwards.
            switch(col)
            {
                case 0:
                    if(slotNum!=null && row < slotNum.size())
                        obj = slotNum.get(row);
                    // The slot value goes through its string form into an Integer, so a stored "7"
                    // or 7 both become Integer 7. A null or non-numeric entry throws here.
                    obj = new Integer(obj.toString());
                    break;
                case 1:
                    if(bladeId!=null && row < bladeId.size())
                        obj = bladeId.get(row);
                    break;
                case 2:
                    if(bladeType!=null && row < bladeType.size())
                        obj = bladeType.get(row);
                   
                    break;
                case 3:
                    // Columns 3 and 4 read the same fwVersion entry and take different parts of
                    // it.
                    if(fwVersion!=null && row < fwVersion.size())
                        obj = getPrimFWVer(fwVersion.get(row));
                    break;
                case 4:
                    if(fwVersion!=null && row < fwVersion.size())
                        obj = getSecFWVer(fwVersion.get(row));
                    break;
                case 5:
                    if(bladeState!=null && row < bladeState.size())
                        obj = bladeState.get(row);
                    break;
                case 6:
                    if(powerCnsmptn!=null && row < powerCnsmptn.size())
                        obj = powerCnsmptn.get(row);
                    break;
            }
            return obj;
        }
       
        /**
         * The setters store the caller's list reference without copying it, so the model and the
         * document share the same lists.
         */
        public void setBladeId(ArrayList bladeId)
        {
            this.bladeId = bladeId;
        }
       
        public void setBladeType(ArrayList bladeType)
        {
            this.bladeType = bladeType;
        }
       
        public void setBladeState(ArrayList bladeState)
        {
            this.bladeState = bladeState;
        }
       
        public void setSlotNum(ArrayList slotNum)
        {
            this.slotNum = slotNum;
        }
       
        public void setPowerCnsmptn(ArrayList powerCnsmptn)
        {
            this.powerCnsmptn = powerCnsmptn;
        }
       
        /**
         * Returns the same list that setDocFromPanel compares and writes back.
         */
        public ArrayList getBladeState()
        {
            return this.bladeState;
        }
       
        public ArrayList getPowerCnsmptn()
        {
            return this.powerCnsmptn;
        }
       
        public ArrayList getBladeType()
        {
            return this.bladeType;
        }
       
        public ArrayList getFwVersion()
        {
            return this.fwVersion;
        }
       
        public void setFwVersion(ArrayList fwVersion)
        {
            this.fwVersion = fwVersion;
        }
       
        public Object getPrimFWVer(Object obj)
        {
            setPrimSecFWVer(obj);
            return primVer;
        }
       
        public Object getSecFWVer(Object obj)
        {
            setPrimSecFWVer(obj);
            return secVer;
        }
       
        /**
         * The string is cast and split with "," by SwitchAdminUtil.toArrayList. If that gives two
         * or more parts, for example ["A","B","C"], the first is primary, the second is secondary
         * and the rest are ignored. With fewer parts, the whole string becomes both values, so "A"
         * gives A and A. A non-String argument throws ClassCastException.
         */
        public void setPrimSecFWVer(Object obj)
        {
            String ver = (String)obj;
            ArrayList fwVer = SwitchAdminUtil.toArrayList(ver,",");
            if(fwVer!=null && fwVer.size() > 1)
            {
                for(int i = 0; i < fwVer.size(); i++)
                {
                    primVer = fwVer.get(0);
                    secVer = fwVer.get(1);
                }
            }
            else
            {
                primVer = (String)obj;
                secVer = (String)obj;
            }
        }
       
       
    }

    /**
     * Sets height 50 on each row i whose blade ID begins with "33"; other rows keep their height.
     * The list index is used as the table row, so this relies on bladeIDList matching the row
     * order.
     */
    private void setFWRowHeight()
    {
        for(int i=0;i< bladeIDList.size(); i++)
        {
            String bID = (String)bladeIDList.get(i);
            if(bID != null && bID.startsWith("33")){
                m_table.setRowHeight(i,50);
            }
        }
    }
   
    /**
     * Non-editable text pane used as a renderer, so its text is laid out with the centred default
     * style. One instance is shared by both firmware columns and is reset on every call.
     */
    class FirmwareCellRenderer extends JTextPane implements TableCellRenderer {

        public FirmwareCellRenderer(){
            setEditable(false);
            StyleContext sc = new StyleContext();
            DefaultStyledDocument doc = new DefaultStyledDocument(sc);
            Style s = sc.getStyle(StyleContext.DEFAULT_STYLE);
            // Alignment is set on the context's default style before the document is installed, so
            // every paragraph in it is centred.
            StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);
            setDocument(doc);
        }

        public Component getTableCellRendererComponent
            (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            colorSelected(isSelected);
            setText((String)value);
            return this;
        }

        /**
         * Background follows the look-and-feel table colours from UIManager, matching the
         * selection state.
         */
        private void colorSelected(boolean isSelected){
            if(isSelected) {
                setBackground(UIManager.getColor("Table.selectionBackground"));
            }
            else {
                setBackground(UIManager.getColor("Table.background"));
            }
        }
       
    }

    public String getDisplayName () {
        return TABNAME;
    }

    public String getTip()
    {
        return DOC_TIP;
    }

    /**
     * Compares the model's blade states with the backup document's, item by item, over the length
     * of the model list, so the backup list must be at least that long. If any item differs, the
     * same list is written to both the backup and the current document.
     */
    protected void setDocFromPanel()
    throws DataFormatException
    {
        ArrayList bladeState = null;
        ArrayList bladeStateBU = null;
        boolean diff = false;
        BladeDoc doc = (BladeDoc) getDoc();
        BladeDoc bkupDoc = (BladeDoc) getBackupDoc();
        if(doc == null || bkupDoc == null)
        {
            Debug.log.println("doc and bkupDoc null");
        }

        bladeState = ((BladeTableModel)m_table.getTableSorter().getTableModel()).getBladeState();
        bladeStateBU = bkupDoc.getBladeStateList();

        for(int i = 0; i < bladeState.size(); i ++)
        {
            String state = (String) bladeState.get(i);
            String backupState = (String) bladeStateBU.get(i);
            if(!state.equals(backupState))
            {
                diff = true;
            }
        }

        if(diff)
        {
            Debug.log.println("Setting doc from panel");
            // The backup receives the same list before setBackupDoc, so the next comparison finds
            // no difference.
            bkupDoc.setBladeState(bladeState);
            setBackupDoc(bkupDoc);
            doc.setBladeState(bladeState);
        }
       
    }

    /**
     * Saves the table preferences, loads the model from the document, then sets renderers, widths
     * and row heights. The saved preferences are restored last, so they take precedence over the
     * widths set here. Any exception is shown and logged.
     */
    public void setPanelFromDoc()
    {
        try
        {
            WTPreferences.getInstance().save("switch.admin.blade.table");
            BladeDoc doc = (BladeDoc) getDoc();
            if (doc == null)
            {
                // The early return leaves the try block, so r_bladeTable.render at the end is
                // skipped in this case.
                showException("Blade data Empty");
                return;
            }
            if(m_table != null)
            {
                setTableModel(doc);
            }
           
            BladeTableModel bTableModel =(BladeTableModel)m_table.getTableSorter().getTableModel();

            TableColumn column = m_table.getColumn(bTableModel.getColumnName(0));
            DefaultTableCellRenderer r = new DefaultTableCellRenderer();
            r.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
            column.setCellRenderer(r);
            column.setPreferredWidth(40);
           
            column = m_table.getColumn(bTableModel.getColumnName(1));
            // One centred renderer is shared by columns 1, 2, 5 and 6; column 0 has its own.
            r = new DefaultTableCellRenderer();
            r.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
            column.setCellRenderer(r);
            column.setPreferredWidth(60);
           
            column = m_table.getColumn(bTableModel.getColumnName(2));
            column.setCellRenderer(r);
            column.setPreferredWidth(80);
                       
            // A single firmware renderer instance is shared by both firmware columns.
            FirmwareCellRenderer bc = new FirmwareCellRenderer();
            column = m_table.getColumn(bTableModel.getColumnName(3));
            column.setCellRenderer(bc);
            column.setPreferredWidth(180);
           
            column = m_table.getColumn(bTableModel.getColumnName(4));
            column.setCellRenderer(bc);
            column.setPreferredWidth(180);
           
            column = m_table.getColumn(bTableModel.getColumnName(5));
            column.setCellRenderer(r);
            column.setPreferredWidth(90);
           
            column = m_table.getColumn(bTableModel.getColumnName(6));
            column.setCellRenderer(r);
            column.setPreferredWidth(90);

            bladeIDList = doc.getBladeIdList();

            // Runs only after bladeIDList has been assigned just above.
            setFWRowHeight();
            UIPermission perm = r_bladeTable.getPermission();
           
            String tip = "";
            if(perm.isWritable())
                tip = DefaultUIContextRenderer.FullAccess_Tip;
            else if(perm.isNoAccess())
                tip = DefaultUIContextRenderer.NoAccess_Tip;
            else if(perm.isReadOnly())
                tip = DefaultUIContextRenderer.ReadOnly_Tip;

            // Uses the same key as the save at the start of this method.
            WTPreferences.getInstance().restore(m_table,"switch.admin.blade.table");
           
        }

        catch (Exception e)
        {
            showException(e.getMessage());
            logger.error("BladePanel: Exception in setPanelFromDoc",e);
        }


        // Runs after a normal pass and after a caught exception, but not after the null-document
        // return.
        r_bladeTable.render();
    }

    /**
     * Hands each document list to the model by reference, one setter per column.
     */
    private void setTableModel(BladeDoc doc)
    {
        bladeTableModel.setSlotNum(doc.getSlotNumList());
        bladeTableModel.setBladeId(doc.getBladeIdList());
        bladeTableModel.setBladeType(doc.getBladeTypeList());
        bladeTableModel.setFwVersion(doc.getBladeFwVersionList());
        bladeTableModel.setBladeState(doc.getBladeStateList());
        bladeTableModel.setPowerCnsmptn(doc.getPowerCnsptnList());
    }
   
    /**
     * Deactivates the table's permission renderer when this panel is finalized; r_bladeTable is
     * set by the constructor.
     */
    protected void finalize()
            throws Throwable
    {
        r_bladeTable.afterDeactive();
        super.finalize();
    }

    /**
     * Routes the three permission callbacks to renderView. The listener hooks and the filter view
     * do nothing.
     */
    class TableUIContextRenderer extends AbstractUIContextRenderer
    {
        public TableUIContextRenderer( JTable table, String tableName )
        {
            super( table, tableName );
        }

        public void addStateChangeListener()
        {
        }

        public void removeStateChangeListener()
        {
        }

        public void renderReadOnlyView()
        {
            renderView(PermissionType.ReadOnly);
        }

        public void renderNoAccessView()
        {
            renderView(PermissionType.NoAccess);
        }

        public void renderFullAccessView()
        {
            renderView(PermissionType.FullAccess);
        }

        public void renderFilterNeededView()
        {
        }
       
        /**
         * Chooses the tooltip text for the permission type; any other type leaves it empty. It
         * then repaints the table and attaches the tooltip. If the component is not a JTable,
         * nothing happens.
         */
        private void renderView(PermissionType permType)
        {
            String tip = "";
            if(permType == PermissionType.FullAccess)
                tip = DefaultUIContextRenderer.FullAccess_Tip;
            else if(permType == PermissionType.NoAccess)
                tip = DefaultUIContextRenderer.NoAccess_Tip;
            else if(permType == PermissionType.ReadOnly)
                tip = DefaultUIContextRenderer.ReadOnly_Tip;

            Component system_comp = getComponent();
            if ( system_comp instanceof JTable )
            {
                JTable table = (JTable)system_comp;
                table.repaint();
               
                DefaultUIContextRenderer.attachPermissionInToolTip(table,tip);
            }
        }
    }


}

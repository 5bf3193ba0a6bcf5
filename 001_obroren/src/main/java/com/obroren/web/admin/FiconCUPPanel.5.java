package com.obroren.web.admin;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BDialog;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.DocPanel;
import com.obroren.web.eventview.SortableTableModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class FiconCUPPanel extends DocPanel implements SwitchAdminConstantsIf,
	ChangeListener {

    private static Logger logger = WTLoggerFactory.getLogger(FiconCUPPanel.class);

    public static final String[] ACTIVE_CUPCFG = {"Active Configuration*", "Current active configuration on switch"};
    public static final String[][] PDCM_ACTIONS = {{"Activate", "activate", "Activate the configuration"},
	    {"Save", "save", "Save the configuration"}, {"Save As...", "save as", "Save as a new configuration"},
	    {"Cancel", "cancel", "Cancel editting and close window"},
	    {"Refresh", "refresh", "Update view with new date from switch"}};

    /// LIRR Table Model
    class LIRRTableModel extends AbstractTableModel {
	private static final String FMT = "Payload Format";
	private static final String TYPE = "Port Type";
	private static final String PID = "PID";
	private static final String LISTENER_PORT = "Listener Port WWN";
	private static final String SWITCH_PORT = "Switch Port WWN";
	private static final String LISTENER_TYPE = "Listener Type";

	private ArrayList<String> columnHeaders;
	private List<LIRRMap> dataModel;

	public LIRRTableModel() throws Exception {
	    columnHeaders = new ArrayList<String>();
	    dataModel = null;
	    setColHeaders();
	    setModel();
	}
	public void setModel() throws Exception {
	    if (dataModel == null) {
		dataModel = new ArrayList<LIRRMap>();
	    }
	}
	public Class getColumnClass(int column) {
	    // The PID column reports Long so the table can sort and render it numerically; other
	    // columns use the default Object class.
	    if (getColumnName(column).equalsIgnoreCase(PID)) {
		return Long.class;
	    } else {
		return super.getColumnClass(column);
	    }
	}
	private void setTableModel() throws Exception {
	    // Clears the old list before swapping in the factory's list; the cleared list is then
	    // dropped.
	    dataModel.clear();
	    dataModel = LIRRFactory.getInstance().getAllLIRR();
	    fireTableDataChanged();
	}
	private void setColHeaders() {
	    columnHeaders.add(FMT);
	    columnHeaders.add(TYPE);
	    columnHeaders.add(PID);
	    columnHeaders.add(LISTENER_PORT);
	    columnHeaders.add(SWITCH_PORT);
	    columnHeaders.add(LISTENER_TYPE);
	}
	public int getColumnCount() {
	    return columnHeaders.size();
	}
	public int getRowCount() {
	    return dataModel.size();
	}
	public String getColumnName(int index) {
	    return (String)columnHeaders.get(index);
	}
	public Object getValueAt(int rowIndex, int colIndex) {
	    Object val = null;
	    LIRRMap map = dataModel.get(rowIndex);
	    switch (colIndex) {
	    case 0 : 
		// Payload format is shown in hex with a 0x prefix, e.g. format 26 becomes "0x1a".
		val = "0x" + Integer.toHexString(map.getFormat());
		break;
	    case 1 : 
		val = map.getType();
		break;
	    case 2 : 
		val = map.getPID();
		break;
	    case 3 : 
		val = map.getListenerPortWWN();
		break;
	    case 4 : 
		val = map.getSwitchPortWWN();
		break;
	    case 5 : 
		val = map.getListenerType();
		break;
	    }
	    return val;
	}
	public LIRRMap getRowObject(int row) {
	    return dataModel.get(row);
	}
	public void fireModelchanged() throws Exception {
	    setTableModel();
	}
    }

    public class LIRRPortNumberDlg extends BOkCancelDialog { 

        JPanel m_panelLIRR = new BPanel();
        JLabel m_labelLIRR;
        BTextField m_textFieldLIRR;
	JButton m_btnOk;
	JButton m_btnCancel;
        Component m_parent;
	boolean m_postSuccess = false; // post was successful?

        public LIRRPortNumberDlg(Component parent) {
            // The parent is cast to Frame, so a non-Frame component passed here throws
            // ClassCastException before the dialog is built.
            super((Frame)parent,true,"Set LIRR Port",false);
            m_parent = parent;
            try {
		// Any failure while building or showing the dialog is only logged; the caller still gets a
		// constructed dialog.
		initializeAndLaunch();
            }catch (Exception e) { 
                logger.error("Exception Occured: ",e);
            }
        }

        private void initializeAndLaunch() throws Exception {
            initialize();
	    setOkButtonText("Ok");
            setSize(200, 150);
            // The dialog is modal, so this call blocks until OK succeeds or the dialog is
            // cancelled.
            setVisible(true);
        }

	protected BPanel createMainPanel() throws Exception {
	    BPanel p = super.createMainPanel();
	    p.setLayout(new BorderLayout());

            p.add(m_panelLIRR,BorderLayout.CENTER);

	    m_labelLIRR = new JLabel("LIRR Device Port # ");
            m_panelLIRR.add(m_labelLIRR,BPanel.LABEL_CONSTRAINTS);

            m_textFieldLIRR = new BTextField(10);
            String helpStr = "Enter only Numeric Values";
            BBasicDocument doc = new BBasicDocument(m_textFieldLIRR) {
                    public void insertString(int offset, String str,
                                                AttributeSet a) throws BadLocationException {
                        // Input is lowercased before insertion; for the digit-only values accepted
                        // by isValid this leaves the text unchanged.
                        super.insertString(offset, str == null ? str : str.toLowerCase(), a);
                    }
                    public boolean isValid(String data) {
                        try {
                            // A four-character value that parses is accepted unless negative; any
                            // value that fails to parse as an int, including the empty string, is
                            // rejected here before the digit check.
                            if(data.length() == 4 && Integer.parseInt(data) < 0)
                              return false;
                        } catch(NumberFormatException ne) {
                            return false;
                        }
                        
                        // Only ASCII digits pass, so a leading minus sign or spaces are rejected
                        // even when the parse above succeeded.
                        if (!Pattern.matches("[0-9]*", data)) {
                            return false;
                        }
                        return true;
                    }
                };
            m_textFieldLIRR.setDocument(doc);
            m_textFieldLIRR.setHelpText(helpStr);
            m_panelLIRR.add(m_textFieldLIRR, BPanel.TEXT_FILED_CONSTRAINTS);

            m_textFieldLIRR.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent ke) {
                        char ch = ke.getKeyChar();
                        // Compares the typed character to the Enter and Escape key codes, so Enter
                        // submits and Escape cancels without going through the buttons.
                        if (ch == KeyEvent.VK_ENTER) {
                            ke.consume();
                            okActionPerformed();
                        } else if (ch == KeyEvent.VK_ESCAPE) {
                            ke.consume();
                            cancelActionPerformed();
                        }
                    }
                });
	return p;
	}

	protected void okButtonHandler() throws Exception {
	    okActionPerformed();
	}

	protected void cancelButtonHandler() throws Exception {
	    cancelActionPerformed();
	}

        public void okActionPerformed() {
            try {
		LIRRFactory.getInstance().setLIRRPortNumber(m_textFieldLIRR.getText());
		m_postSuccess = true;
            } catch(Exception ex) {
		// DAO failures get a "Reason:" prefix; both paths wrap the message at 40 characters per
		// line for the dialog.
		if(ex instanceof DaoException) {
		    StringBuffer errStr =  new StringBuffer("");
		    errStr.append("Reason: ");                    
		    errStr.append(ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40));
		    JOptionPane.showMessageDialog(LIRRPortNumberDlg.this, errStr.toString(),
						  "Error",JOptionPane.ERROR_MESSAGE);
		    return;
		}
		JOptionPane.showMessageDialog(LIRRPortNumberDlg.this, ErrorInfo.getGUIFriendlyString(ex.getMessage(),40),
					      "Error",JOptionPane.ERROR_MESSAGE);
            } finally {
		// The dialog closes only when the post succeeded; on any error it stays open so the user
		// can correct the value and retry.
		if(m_postSuccess) {
		    setVisible(false);
		    dispose();
		}
	    }
        }

        public void cancelActionPerformed() {
	    setVisible(false);
	    dispose();
        }
    }



    private class FCAddressRenderer extends DefaultTableCellRenderer {
	public FCAddressRenderer() {}
        public Component getTableCellRendererComponent(JTable table, Object value,
						       boolean isSelected, boolean hasFocus, int row, int col) {
            Component component = super.getTableCellRendererComponent(
								      table, value, isSelected, hasFocus, row, col);
	    if(value != null && value instanceof Integer) {
		Integer i = (Integer)value;
		try {
		    StringBuilder hexstr = new StringBuilder(Integer.toHexString(i.intValue()));
		    // pad with leading zeros to six hex digits
		    while(hexstr.length() < 6) {
			hexstr.insert(0, '0');
		    }
		    setValue(("" + hexstr).toUpperCase());
		} catch(Exception e) {}
	    }
	    return component;
        }
    }

    class PdcmDialog extends BDialog implements ActionListener {

	class PdcmGlassPane extends JPanel {
	    public PdcmGlassPane() {
		setOpaque(false);
		setVisible(false);
		super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    
		// Empty listeners make the glass pane consume key and mouse events, so while it is visible
		// the dialog underneath receives no input and shows a wait cursor.
		super.addKeyListener(new KeyAdapter() {});
		super.addMouseListener(new MouseAdapter() {});
		super.addMouseMotionListener(new MouseMotionAdapter() {});
	    }
	}

	class ChangeTableCellRenderer extends DefaultTableCellRenderer {
	    public ChangeTableCellRenderer() {}
	    public Component getTableCellRendererComponent(JTable table, Object value,
							   boolean isSelected, boolean hasFocus, int row, int col) {
		if (value != null)
		    this.setText(value.toString());
        
		// The model column is used for the changed check, while editability is asked with the view
		// column.
		int nextCol = table.convertColumnIndexToModel(col);
		if (!table.isCellEditable(row, col)) { // not editable
		    super.setBackground(NOT_EDITABLE_COLOR);
		} else if (isCellChanged(table, row, nextCol)) {
		    super.setBackground(CHANGED_COLOR);
		} else {
		    super.setBackground(table.getBackground());
		    super.setForeground(table.getForeground());
		}
        
		Color backgroundColor = getBackground();
		// The cell is painted opaque only when its background differs from an opaque table's, so
		// plain cells let the table background show through.
		boolean colorMatch = (backgroundColor != null && backgroundColor.equals(table.getBackground())
				      && table.isOpaque());
		setOpaque(!colorMatch);
		return this;
	    }
        
	}

	class PortTableHeaderMouseListener extends MouseAdapter {
	    private JTable table;
	    private SortableTableModel model;
	    public PortTableHeaderMouseListener(JTable table, SortableTableModel model) {
		this.table = table;
		this.model = model;
		table.getTableHeader().addMouseListener(this);
	    }
	    public void mouseClicked(MouseEvent e) {
		int col = table.getColumnModel().getColumnIndexAtX(e.getX());
		int nextCol = table.convertColumnIndexToModel(col);
            
		// Clicking the current sort column flips its direction; clicking another column sorts it
		// ascending.
		if (model.getKeyColumn() == nextCol) {
		    boolean nextSort = !model.getSortType();
		    model.sortOnColumn(nextCol, nextSort);
		} else {
		    model.sortOnColumn(nextCol, true);
		}
            
		table.getTableHeader().repaint();
	    }
	}
    	
	class ProhibitTable extends JTable
	{
	    private int col;
	    private int mcol;
	    private int row;
		
	    public String getToolTipText(MouseEvent e) {
		col = columnAtPoint(e.getPoint());
		row = rowAtPoint(e.getPoint());
		mcol = convertColumnIndexToModel(col);
		// Column 4 of the port table's model gives the row's port label; the hovered column's
		// header names the other port of the pair.
		String fPortName = (String)portTable.getModel().getValueAt(row, 4);
		String fPortName2 = (String)prohibitTable.getModel().getColumnName(mcol);
		boolean enabledStatus = shouldEnableCell(row, col);
		// Only cells that can be toggled get a tooltip.
		if (enabledStatus) {
		    return  "Click to enable/disable prohibit of ports (" + fPortName +", " + fPortName2 + ")";
		} else {
		    return null;
		}
	    }
	}
    	
	/**
	 * Each array lists indexes into PDCM_ACTIONS in button order, e.g. {0, 2, 3} gives Activate,
	 * Save As... and Cancel.
	 */
	public final int[] NEW_OP_OPTIONS = {0, 2, 3};
	public final int[] EDITACTIVE_OP_OPTIONS = {0, 2, 4, 3};
	public final int[] EDIT_OP_OPTIONS = {0, 1, 2, 4, 3};
	public final int[] VIEW_OP_OPTIONS = {3};

	public Color NOT_EDITABLE_COLOR = Color.lightGray;
	private int options = -1;
	private int op = -1;
	private String fileName;
	private String newFile;
	private String newDesp;
	private JTable fileTable;
	private PdcmGlassPane gpane = new PdcmGlassPane();
	private JLabel codePage;
	private JTextField swnameField;
    	
	private JCheckBox prohibitAll = null;
	private ItemListener blockAllItemListener = null;
	private JCheckBox blockAll = null;
	private JTable portTable = null;
	private JTable prohibitTable = null;
	private CUPPortTableModel portTableModel;
	private CUPProhibitTableModel prohibitTableModel;
	private int totalPorts;
	private ArrayList ports;
	private String codepage;
	private String swname;

	public Color CHANGED_COLOR = new Color(168, 206, 253);
    	
	HashMap changes = new HashMap();
    	
	public PdcmDialog(Frame pframe, String name, int op, String fileName, JTable fileTable) {
	    super(pframe);
	    this.setTitle(name);
	    this.setModal(true);
	    this.op = op;
	    this.fileTable = fileTable;
	    this.fileName = fileName;
        
	    setGlassPane(gpane);
        
	    initComponents();
	    this.pack();
	    this.setLocationRelativeTo(pframe);
	}
    	
	private void initComponents() {
	    JPanel codePagePanelContent = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    codePage = new JLabel("United States/Canada - 00037", SwingConstants.LEFT);
	    codePage.setBorder(new EmptyBorder(4, 4, 4, 4));
	    codePagePanelContent.add(codePage);
	    TitledPanel codePagePanel = new TitledPanel(codePagePanelContent,  "Code Page");
    	
	    JPanel settingsContent = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    prohibitAll = new JCheckBox("Prohibit All");
	    prohibitAll.setBorder(new EmptyBorder(4, 4, 4, 4));
	    prohibitAll.addActionListener(new ActionListener() {
		    // Kept across clicks and never reset, so once an E-Port has been seen the warning
		    // shows on every later selection of Prohibit All.
		    boolean showWarning = false;

		    public void actionPerformed(ActionEvent e) {
			int count = portTable.getModel().getRowCount();
			// The loop runs one past the last row index, so port number equal to the row count is
			// also looked up; getPort returning null for it is skipped by the null check.
			for (int i = 0; i <= count; i++) {
			    Port port = 
				AdvSwitchFactory.getInstance().getSwitch(false).getPort(i);
			    if (port != null && port.getPortType().trim().equals("E-Port")) {
                        
				showWarning = true;
				port = null;
				break;
			    }
			    port = null;
			}
		    	
			if (((JCheckBox)e.getSource()).isSelected() && (showWarning == true)) {
			    JOptionPane.showMessageDialog(FiconCUPPanel.this, 
							  "You have placed a prohibit on an E-Port. This has no effect for Fabric OS based fabrics", "Information", JOptionPane.INFORMATION_MESSAGE);
			}
			prohibitTableModel.prohibitAllCells(((JCheckBox)e.getSource()).isSelected());
		    }
		});
	    settingsContent.add(prohibitAll);
	    TitledPanel settingsPanel = new TitledPanel(settingsContent,  "Settings");
	    blockAllItemListener = new ItemListener() {
		    public void itemStateChanged(java.awt.event.ItemEvent e)
		    {
			TableModel portdata = portTable.getModel();
			for (int i = 0; i<portTable.getRowCount(); i++) {
			    portdata.setValueAt(new Boolean(e.getStateChange() == ItemEvent.SELECTED), i, 2);
			}
			portTableModel.fireTableDataChanged();
		    }
		};
	    blockAll = new JCheckBox("Block All");
	    blockAll.setBorder(new EmptyBorder(4, 4, 4, 4));
	    blockAll.addItemListener(blockAllItemListener);
	    settingsContent.add(blockAll);
    	
	    JPanel topPanels = new JPanel(new GridLayout(1, 2, 4, 6));
	    topPanels.add(codePagePanel);
	    topPanels.add(settingsPanel);
    	
	    JPanel tablesPanel = new JPanel(new BorderLayout());
	    tablesPanel.setPreferredSize(new Dimension(750, 450));
    	
	    portTable = new JTable() {
		    public Component prepareRenderer(TableCellRenderer renderer,
						     int row, int column) {
			Component comp = super.prepareRenderer(renderer, row, column);
			if (comp instanceof JComponent) {
			    JComponent jc = (JComponent)comp;
			    if (!(jc instanceof JCheckBox)) {
				// Non-checkbox cells are cast to String for the tooltip; an empty value clears it
				// so no blank tooltip shows.
				String value = (String)getValueAt(row, column);
				if (! "".equalsIgnoreCase(value)) {
				    jc.setToolTipText(value);
				} else {
				    jc.setToolTipText(null);
				}
			    }
			}
			return comp;
		    } 
		};
	    // Columns are added by hand below, so automatic creation from the model is turned off to
	    // avoid duplicates.
	    portTable.setAutoCreateColumnsFromModel(false);
	    portTable.setRowSelectionAllowed(false);
	    portTable.setCellSelectionEnabled(true);
	    portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	    portTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	
	    portTableModel = new CUPPortTableModel();
	    portTable.setModel(portTableModel);
    	
	    SortedHeaderRenderer headerRenderer = new SortedHeaderRenderer();
	    TableColumn column;
	    TableColumnModel headerModel = portTable.getColumnModel();
	    ChangeTableCellRenderer changeRenderer = new ChangeTableCellRenderer();
	    JPrtAsciiTextField field;
	    PortNameTextFieldEditor editor;
	    DefaultTableCellRenderer fcAddrRenderer = new DefaultTableCellRenderer();
	    for (int i = 0; i < portTableModel.getColumnCount(); i++) {
		column = null;
		// Every model column needs a case here; an index above 4 leaves column null and the next
		// line throws.
		switch (i) {
		case 0:
		    column = new TableColumn(i, 110, fcAddrRenderer, null);
		    column.setMaxWidth(110);
		    break;
		case 1:
		    field = new JPrtAsciiTextField(24, "Port name") {
			    public boolean isValidChar(char c) {
				if (!super.isValidChar(c)) {
				    return false;
				} else {
				    if (c == '@'  ||
					c == ','  ||
					c == ';') {
					// Commas, semicolons and '@' are refused on top of the base character check,
					// with a message to the user.
					handleException("Invalid Input:\nPort name cannot have commas, semicolons or '@' signs.");
					return false;
				    } else {
					return true;
				    }
				}
			    }
			};
		    editor = new PortNameTextFieldEditor(field);
		    column = new TableColumn(i, 120, changeRenderer, editor);
		    column.setMaxWidth(120);
		    break;
		case 2:
		    CheckBoxCellRenderer renderer = new CheckBoxCellRenderer();
		    renderer.setHorizontalAlignment( SwingConstants.CENTER );
		    JCheckBox checkbox = new JCheckBox();
		    checkbox.setHorizontalAlignment( SwingConstants.CENTER );
		    DefaultCellEditor defCellEditor = new DefaultCellEditor(checkbox);
	    	    	    
		    column = new TableColumn(i, 70, renderer, defCellEditor);
		    column.setMaxWidth(70);
		    break;
		case 3:
		    CheckBoxCellRenderer renderer2 = new CheckBoxCellRenderer();
		    renderer2.setHorizontalAlignment( SwingConstants.CENTER );
		    JCheckBox checkbox2 = new JCheckBox();
		    checkbox2.setHorizontalAlignment( SwingConstants.CENTER );
		    DefaultCellEditor defCellEditor2 = new DefaultCellEditor(checkbox2);
		    column = new TableColumn(i, 70, renderer2, defCellEditor2);
		    column.setMaxWidth(70);
		    break;
		case 4:
		    column = new TableColumn(i, 100, new FCSwappedPortIndexRenderer(), null);
		    column.setMaxWidth(100);
		    break;
		}
		column.setHeaderValue(portTableModel.getColumnName(i));
		boolean sortable = isPortFieldSortable(portTableModel.getPortField(i));
		if(sortable) {
		    column.setHeaderRenderer(headerRenderer);
		}
		headerModel.addColumn(column);
	    }
    	    
	    new PortTableHeaderMouseListener(portTable, portTableModel);
    	
	    prohibitTable = new ProhibitTable();    	
    	
	    prohibitTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    prohibitTable.setAutoCreateColumnsFromModel(false);
	    prohibitTable.setRowSelectionAllowed(false);
	    prohibitTable.setCellSelectionEnabled(true);
	    prohibitTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    // Reordering is disabled so view and model column indexes of the prohibit matrix stay the
	    // same.
	    prohibitTable.getTableHeader().setReorderingAllowed(false);
    	
	    JScrollPane sp = new JScrollPane(prohibitTable);
	    JLabel ports = new JLabel("Porhibit Ports", SwingConstants.CENTER);
    	
	    sp.setColumnHeaderView(ports);
	    // The port table is the row header, so it scrolls vertically in step with the prohibit
	    // matrix rows.
	    sp.setRowHeaderView(portTable);
	    // Sizing the row header to the port table keeps all its columns visible instead of the
	    // viewport's default width.
	    sp.getRowHeader().setPreferredSize(portTable.getPreferredSize());
    	
	    // set corner
	    sp.setCorner(JScrollPane.UPPER_LEFT_CORNER, portTable.getTableHeader());
    	
	    tablesPanel.add(sp, BorderLayout.CENTER);
    	
	    int[] op_options = null;
	    // An op outside 0 to 2 leaves op_options null and the button loop below throws.
	    switch (op) {
	    case 0:
		op_options = NEW_OP_OPTIONS;
		break;
	    case 1:
		// Editing with no file name or the active configuration uses the set without Save, so the
		// active configuration is never saved over directly.
		if (fileName == null ||
		    fileName.equals(ACTIVE_CUPCFG[0])) {
		    op_options = EDITACTIVE_OP_OPTIONS;
		} else {
		    op_options = EDIT_OP_OPTIONS;
		}
		break;
	    case 2:
		op_options = VIEW_OP_OPTIONS;
		break;
	    }
    	
	    JButton[] buttons = new JButton[op_options.length];
    	
	    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	    for (int i = 0; i < op_options.length; i++) {
		int iter = op_options[i];
		buttons[i] = new JButton(PDCM_ACTIONS[iter][0]);
		buttons[i].setActionCommand(PDCM_ACTIONS[iter][0]);
		buttons[i].addActionListener(this);
		buttons[i].setToolTipText(PDCM_ACTIONS[iter][2]);
		
		// Save is enabled only when isFileSaveable allows the current file.
		if (iter == 1) { // Save
		    buttons[i].setEnabled(isFileSaveable(fileName));
		}
		buttonPanel.add(buttons[i]);
	    }
    	
	    getContentPane().add(topPanels, BorderLayout.NORTH);
	    getContentPane().add(tablesPanel, BorderLayout.CENTER);
	    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}
    }
}

/*
 * Builds the AD summary panel: a foldable action bar above a sortable table of ADs whose count
 * columns sit under one grouped header. ADBasicView.initialize calls createMainPanel, which first
 * runs createComponents to build the model, table, controller and action bar into fields;
 * createSummaryPanel and createActionBar then read those fields. One ADSummaryController receives
 * the table's mouse, key and selection events and every button's action. The tree, tree model,
 * main panel and parent container are handed to the controller when the components are built, so
 * they must be set on this view before initialize is called.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.web.common.gui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.web.common.gui.AlphaNumericSorter;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.controller.ADSummaryController;
import com.obroren.web.ad.model.ADSummaryTableModel;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * 
 * ADSummaryView is a ADBasicView that provides a summary information for ADs
 * associated with the fabric.
 */
public class ADSummaryView extends ADBasicView {
	private static final long serialVersionUID = -4739043644348496816L;
	/**
	 * Static strings that represent tooltips and labels of various action
	 * buttons in the action bar of ADSummaryView.
	 */
	public static final String STR_NEW_AD_TEXT = ResourceManager
			.getString("AdminDomain.New_AD_Text");
	public static final String STR_NEW_AD_TOOL_TIP = ResourceManager
			.getString("AdminDomain.New_AD_Tooltip");
	public static final String STR_VIEW_DETAILS_TEXT = ResourceManager
			.getString("AdminDomain.View_Details");
	public static final String STR_VIEW_DETAILS_TOOL_TIP = ResourceManager
			.getString("AdminDomain.View_AD_Details_Tooltip");
	public static final String STR_RENAME_TEXT = ResourceManager
			.getString("AdminDomain.Rename_Text");
	public static final String STR_RENAME_TOOL_TIP = ResourceManager
			.getString("AdminDomain.Rename_AD_Tooltip");
	public static final String STR_MODIFY_TEXT = ResourceManager
			.getString("AdminDomain.Modify_Text");
	public static final String STR_MODIFY_TOOL_TIP = ResourceManager
			.getString("AdminDomain.Modify_AD_Tooltip");
	public static final String STR_DELETE_TEXT = ResourceManager
			.getString("AdminDomain.Delete_Text");
	public static final String STR_DELETE_TOOL_TIP = ResourceManager
			.getString("AdminDomain.Delete_AD_Tooltip");
	public static final String STR_ACTIVATE_TEXT = ResourceManager
			.getString("AdminDomain.Activate_Text");
	public static final String STR_ACTIVATE_TOOL_TIP = ResourceManager
			.getString("AdminDomain.Activate_AD_Tooltip");
	public static final String STR_DEACTIVATE_TEXT = ResourceManager
			.getString("AdminDomain.Deactivate_Text");
	public static final String STR_DEACTIVATE_TOOL_TIP = ResourceManager
			.getString("AdminDomain.Deactivate_AD_Tooltip");
	/**
	 * Component to hold the actions to be performed for a zoning object such as
	 * AD or Zone.
	 */
	private BFoldableActionBar actionBar;

	
	/**
	 * Model associated with the table.
	 */
	private ADSummaryTableModel tableModel;

	/**
	 * Table to show ADsSummaryPanel
	 */
	private BGroupableHeaderTable table;

	/**
	 * Constructor for ADSummaryView. Creates the view and assign title.
	 * 
	 * @param info
	 *            Name to be used as title of the view.
	 */
	public ADSummaryView(String info) {
		super(info);
	}

	/**
	 * Fires table data changed on the model of the table.
	 */
	public void updateValues() {
		// tableModel is only created inside initialize, so this must not be called before the view
		// has been initialized.
		tableModel.fireTableDataChanged();
	}

	/**
	 * Creates the main panel for this ADSummaryView which contains the
	 * actionbar,ADs summary panel and other components used in this view
	 * 
	 * @return main panel that is created
	 */
	protected JPanel createMainPanel() {
		// The local mainPanel is a new JPanel and shadows the inherited ADMainPanel field of the
		// same name.
		JPanel mainPanel = super.createMainPanel();
		// Must run before the next two calls, because createSummaryPanel reads table and
		// createActionBar returns actionBar, and both fields are assigned only here.
		createComponents();
		JPanel summaryPanel = createSummaryPanel();
		BFoldableActionBar actionbar = createActionBar();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.setLayout(new BorderLayout(2, 2));
		mainPanel.add(BorderLayout.NORTH, actionbar);
		mainPanel.add(BorderLayout.CENTER, summaryPanel);
		return mainPanel;
	}

	/**
	 * Renders integer cells right aligned, showing -1 as Auto.
	 */
	class ADTableCellRenderer extends DefaultTableCellRenderer {
		/**
		 * Any Integer cell is right aligned and keeps its default text, except -1, which reads
		 * "Auto"; for example 5 shows as "5" and -1 shows as "Auto". Values of other types are
		 * left as the default renderer drew them.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			JLabel cellRendererComp = (JLabel) super
					.getTableCellRendererComponent(table, value, isSelected,
							hasFocus, row, column);
			if (value instanceof Integer) {
				if (((Integer) value).intValue() == -1)
					cellRendererComp.setText("Auto");
				cellRendererComp.setHorizontalAlignment(SwingConstants.RIGHT);
				cellRendererComp.setHorizontalTextPosition(SwingConstants.RIGHT);

			}
			return cellRendererComp;
		}
	}
	
	private void createComponents() {
		tableModel = new ADSummaryTableModel();
		table = new BGroupableHeaderTable(tableModel);
		table.setPrintHeader("Administrative Domains");
		// Assigned to the inherited controller field, so getController returns this instance; the
		// same object is then registered as the table's mouse, key and selection listener and as
		// every button's listener.
		controller = new ADSummaryController(table);
		table.getTableSorter().setColumnComparator(String.class,
				new AlphaNumericSorter());
		table.addMouseListener(controller);
		table.addKeyListener(controller);
		// Applies only to columns the table reports as Integer, which is how -1 becomes "Auto" in
		// this view.
		table.setDefaultRenderer(Integer.class, new ADTableCellRenderer());
		// Three spaces that separate each tooltip from its shortcut hint, e.g. the rename tooltip
		// followed by "   F2".
		String nbsps = "   ";
		actionBar = new BFoldableActionBar();
		// Ctrl+Shift+N; its readable form comes from ADMainPanel.getAcceleratorText and is
		// appended to the New AD tooltip.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_N,
				KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK);
		actionBar.addActionButton(STR_NEW_AD_TEXT, STR_NEW_AD_TOOL_TIP + nbsps
				+ ADMainPanel.getAcceleratorText(ks), controller);
		actionBar.addSeparator();
		actionBar.addActionButton(STR_VIEW_DETAILS_TEXT,
					STR_VIEW_DETAILS_TOOL_TIP + nbsps + "Enter",
						controller);
		actionBar.addActionButton(STR_RENAME_TEXT,STR_RENAME_TOOL_TIP + nbsps + 
					"F2",controller);
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK);
		actionBar.addActionButton(STR_MODIFY_TEXT, STR_MODIFY_TOOL_TIP + nbsps
					+ ADMainPanel.getAcceleratorText(ks),
						controller);
		actionBar.addActionButton(STR_DELETE_TEXT,STR_DELETE_TOOL_TIP + nbsps
					+ "Delete", controller);
		actionBar.addSeparator();
		// The value returned by addActionButton accepts a mnemonic, so 'V' backs the "Alt+V" shown
		// in the tooltip, as 'D' does for "Alt+D" below.
		actionBar.addActionButton(STR_ACTIVATE_TEXT, STR_ACTIVATE_TOOL_TIP
				+ nbsps + "Alt+V", controller)
				.setMnemonic('V');
		actionBar.addActionButton(STR_DEACTIVATE_TEXT, STR_DEACTIVATE_TOOL_TIP
				+ nbsps + "Alt+D", controller)
				.setMnemonic('D');
		// The controller gets the references held right now; if the view's fields are reassigned
		// later, the controller keeps the old objects, and a null here stays null in the
		// controller.
		controller.setADTree(adTree);
		controller.setADTreeModel(adTreeModel);
		controller.setActionBar(actionBar);
		// getParentContainer is filled by setMainPanel, so that call has to come first for the
		// controller to get a container.
		controller.setParentContainer(getParentContainer());
		controller.setMainPanel(mainPanel);
		table.getSelectionModel().addListSelectionListener(controller);
		// The name column is given status 0 and then status 1; each count column is given status 1
		// once.
		table.getTableSorter().setSortingStatus(ADSummaryTableModel.IDX_NAME, 0);
		table.getTableSorter().setSortingStatus(ADSummaryTableModel.IDX_NAME, 1);
		table.getTableSorter().setSortingStatus(ADSummaryTableModel.IDX_NO_OF_SWITCHES, 1);
		table.getTableSorter().setSortingStatus(ADSummaryTableModel.IDX_NO_OF_PORTS, 1);
		table.getTableSorter().setSortingStatus(ADSummaryTableModel.IDX_NO_OF_DEVICES, 1);

		// Lists the name column and the three count columns and is stored on the table under
		// "FixedColumns" before TableColumnChooser.install runs.
		int[] fixedIndices = { ADSummaryTableModel.IDX_NAME, ADSummaryTableModel.IDX_NO_OF_SWITCHES, ADSummaryTableModel.IDX_NO_OF_PORTS, ADSummaryTableModel.IDX_NO_OF_DEVICES };
		table.putClientProperty("FixedColumns", fixedIndices);
		TableColumnChooser.install(table);
	}

	/**
	 * Only returns the bar made in createComponents; it is null if called before that method.
	 */
	private BFoldableActionBar createActionBar() {
		return actionBar;
	}

	private JPanel createSummaryPanel() {
		JPanel adSummaryPanel = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		// The same key is used to save preferences here and to restore them onto the table after
		// the column group has been added.
		String key = "ad.admindomain.summary.table";
		WTPreferences.getInstance().save(key);
		TableColumnModel colModel = table.getColumnModel();
		// getColumn takes a position in the column model, so the model's switch, port and device
		// indices are used as positions for the three grouped columns.
		ColumnGroup g_zoned = new ColumnGroup(ResourceManager.getString("ADSummaryView.Number_Of_Text"));
		g_zoned.add(colModel.getColumn(ADSummaryTableModel.IDX_NO_OF_SWITCHES));
		g_zoned.add(colModel.getColumn(ADSummaryTableModel.IDX_NO_OF_PORTS));
		g_zoned.add(colModel.getColumn(ADSummaryTableModel.IDX_NO_OF_DEVICES));
		 // The cast assumes BGroupableHeaderTable installs a GroupableTableHeader; the group is
		 // added before restore is called.
		 GroupableTableHeader header = (GroupableTableHeader)
		 table.getTableHeader();
		 header.addColumnGroup(g_zoned);

		// Full fill and weight in both directions let the table take all the space in the panel.
		c.fill = c.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = c.REMAINDER;
		WTPreferences.getInstance().restore(table, key);
		// The wrapped component from getTableWithCustomHeader is added instead of the bare table.
		adSummaryPanel.add(table.getTableWithCustomHeader(), c);

		return adSummaryPanel;
	}

	

}

package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.web.common.gui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.controller.AliasSummaryController;
import com.obroren.web.ad.model.AliasSummaryTableModel;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

/**
 * Summary view listing all aliases in one table, with actions to create, view, modify and delete.
 */
public class AliasSummaryView extends ADBasicView {
	//--------------------------------------------------------------------------
	// STATIC CONSTANTS
	//--------------------------------------------------------------------------
	public final static String		STR_NEW_ALIAS_TEXT			=
		ResourceManager.getString("AdminDomain.New_Alias_Text");
	public final static String		STR_NEW_ALIAS_TOOL_TIP		=
		ResourceManager.getString("AdminDomain.New_Alias_Tooltip");
	public final static String		STR_VIEW_ALIAS_DETAILS_TEXT	=
		ResourceManager.getString("AdminDomain.View_Details");
	public final static String		STR_VIEW_ALIAS_DETAILS_TOOL_TIP	=
		ResourceManager.getString("AdminDomain.View_Alias_Details_Tooltip");
	public final static String		STR_RENAME_ALIAS_TEXT		=
		ResourceManager.getString("AdminDomain.Rename_Text");
	public final static String		STR_RENAME_ALIAS_TOOL_TIP	=
		ResourceManager.getString("AdminDomain.Rename_Alias_Tooltip");
	public final static String		STR_MODIFY_ALIAS_TEXT		=
		ResourceManager.getString("AdminDomain.Modify_Text");
	public final static String		STR_MODIFY_ALIAS_TOOL_TIP	=
		ResourceManager.getString("AdminDomain.Modify_Alias_Tooltip");
	public final static String		STR_DELETE_ALIAS_TEXT		=
		ResourceManager.getString("AdminDomain.Delete_Text");
	public final static String		STR_DELETE_ALIAS_TOOL_TIP	=
		ResourceManager.getString("AdminDomain.Delete_Alias_Tooltip");

	//--------------------------------------------------------------------------
	// MEMBERS
	//--------------------------------------------------------------------------
	//Action bar.
	private BFoldableActionBar actionBar;

	//Table of summary information
	private AliasSummaryTableModel		tableModel;
	private BGroupableHeaderTable		table;

	//--------------------------------------------------------------------------
	// CONSTRUCTORS
	//--------------------------------------------------------------------------
	/**
	 * Constructor for the class AliasSummaryView.
	 * @param title
	 */
	public AliasSummaryView(String title) {
		super(title);
	}

	public void updateValues() {
		// Only tells the table to repaint from the model; the model's rows are not rebuilt here.
		this.tableModel.fireTableDataChanged();
	}

	/**
	 * This method creates the main panel for the alias summary view.
	 * @return JPanel shown at center of border layout.
	 */
	protected JPanel createMainPanel() {
		// Create panels and UI components for them
		JPanel mainPanel = new JPanel();
		// The table, controller and action bar are all created here, and the summary panel and
		// action bar below depend on them, so this call comes first.
		createComponents();
		JPanel lowerPanel = createSummaryPanel();

		// Create action bar for view.
		BFoldableActionBar actionBar = createActionBar();

		// Create the UI components.
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		mainPanel.setLayout(new BorderLayout(2,2));

		// Create the overall panel.
		mainPanel.add("North", actionBar);
		mainPanel.add("Center", lowerPanel);

		return mainPanel;
	}
	
	/**
	 * Creates the associated controller for this view.
	 */
	private void createComponents() {
		// Create the table.
		this.tableModel	= new AliasSummaryTableModel();
		// The controller gets the table, and it listens for both mouse events and row selection
		// changes, so the action buttons can act on the selected alias.
		this.table = new BGroupableHeaderTable(this.tableModel);
		this.table.setPrintHeader("Aliases");

		// Create the controller.
		controller = new AliasSummaryController(this.table);
		this.table.addMouseListener((AliasSummaryController)controller);

		// Create the BFoldableActionBar we use.
		actionBar = new BFoldableActionBar();

		// Create the actions.
		actionBar.addActionButton(STR_NEW_ALIAS_TEXT, STR_NEW_ALIAS_TOOL_TIP, (AliasSummaryController)controller);
		// The separator splits the "New" action from the actions that need a selected alias.
		actionBar.addSeparator();
		actionBar.addActionButton(STR_VIEW_ALIAS_DETAILS_TEXT, STR_VIEW_ALIAS_DETAILS_TOOL_TIP, (AliasSummaryController)controller);
		actionBar.addActionButton(STR_MODIFY_ALIAS_TEXT, STR_MODIFY_ALIAS_TOOL_TIP, (AliasSummaryController)controller);
		actionBar.addActionButton(STR_DELETE_ALIAS_TEXT, STR_DELETE_ALIAS_TOOL_TIP, (AliasSummaryController)controller);

		// Set the controller properties.
		((AliasSummaryController)controller).setADTree(adTree);
		((AliasSummaryController)controller).setADTreeModel(this.adTreeModel);
		((AliasSummaryController)controller).setActionBar(actionBar);
		((AliasSummaryController)controller).setParentContainer(this.getParentContainer());
		((AliasSummaryController)controller).setMainPanel(mainPanel);

		// Set the selection Listener.
		ListSelectionModel rowSel = table.getSelectionModel();
		rowSel.addListSelectionListener((AliasSummaryController)controller);

		//Mark the first three columns as fixed
		int[] fixedColumns = new int[] {AliasSummaryTableModel.IDX_NAME, AliasSummaryTableModel.IDX_NO_OF_PORTS, AliasSummaryTableModel.IDX_NO_OF_DEVICES};
		// Columns 0 to 2 are kept fixed when columns are chosen with the TableColumnChooser below.
		// These are the same name and count columns that are grouped and sized in
		// createSummaryPanel.
		table.putClientProperty("FixedColumns", fixedColumns);

		// Install in the table to choose columns
		TableColumnChooser.install(this.table);
	}

	/**
	 * This method builds the action bar and returns it back to parent
	 * panel.
	 * @return the action bar
	 */
	private BFoldableActionBar createActionBar() {
		return actionBar;
	}

	/**
	 * This method creates the panel that holds the summary
	 * table for aliases.
	 * @return JPanel to add to view.
	 */
	private JPanel createSummaryPanel() {
		JPanel summaryPanel = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		
		// Save column sizes.
		WTPreferences wtPrefs = WTPreferences.getInstance();
		// The column sizes are saved under this key and restored after the header group and
		// default widths are set.
		wtPrefs.save("ad.aliasdetails.table");

		// Set the column sizes.
		TableColumnModel cm = this.table.getColumnModel();

		// Columns 1 and 2 are grouped under the "Number of" header; the default widths are set
		// before the restore call, so saved widths replace them.
		ColumnGroup numberGroup = new ColumnGroup("Number of");
		numberGroup.add(cm.getColumn(AliasSummaryTableModel.IDX_NO_OF_PORTS));
		numberGroup.add(cm.getColumn(AliasSummaryTableModel.IDX_NO_OF_DEVICES));
		
		GroupableTableHeader tableHeader =
			(GroupableTableHeader) this.table.getTableHeader();
		tableHeader.addColumnGroup(numberGroup);
		
		cm.getColumn(AliasSummaryTableModel.IDX_NAME).setPreferredWidth(120);
		cm.getColumn(AliasSummaryTableModel.IDX_NO_OF_PORTS).setPreferredWidth(60);
		cm.getColumn(AliasSummaryTableModel.IDX_NO_OF_DEVICES).setPreferredWidth(60);
		
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;

		// Restore column sizes.
		wtPrefs.restore(this.table, "ad.aliasdetails.table");

		// Add the header and the table to the panel.
		summaryPanel.add(this.table.getTableWithCustomHeader(), c);

		return summaryPanel;
	}
}

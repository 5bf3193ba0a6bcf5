/*
 * Drives the alias summary table. Row selection enables action-bar buttons, and popup triggers
 * show the bar's popup menu. Commands dispatch to create, modify, delete and view-details
 * handlers. Create and modify build a CreateADAlias dialog through a SwingWorker behind the
 * progress bar. Delete lets the user confirm a subset of the selected rows, then updates the tree
 * model, ADConfig and the table. View details selects and scrolls to the alias's node in adTree.
 */
package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.CreateADAlias;
import com.obroren.web.ad.dialog.MultipleSelectionDialog;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.AliasSummaryTableModel;
import com.obroren.web.ad.view.AliasSummaryView;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Controller responsible for behavior of the AliasSummaryView
 */

public class AliasSummaryController extends BasicController{

	private static Logger logger = WTLoggerFactory.getLogger(AliasSummaryController.class);
	/**
	 * Row indices read from this table are passed straight to summaryTableModel.getAliasAt.
	 */
	private BSortedTable summaryTable;
	private AliasSummaryTableModel summaryTableModel;
	/**
	 * Commands hidden in read-only mode; unlike the details controller this also covers New.
	 */
	private static final List READ_ONLY_EXCLUSION_LIST = new ArrayList();
	static {
		READ_ONLY_EXCLUSION_LIST.add(AliasSummaryView.STR_NEW_ALIAS_TEXT);
		READ_ONLY_EXCLUSION_LIST.add(AliasSummaryView.STR_RENAME_ALIAS_TEXT);
		READ_ONLY_EXCLUSION_LIST.add(AliasSummaryView.STR_DELETE_ALIAS_TEXT);
		READ_ONLY_EXCLUSION_LIST.add(AliasSummaryView.STR_MODIFY_ALIAS_TEXT);
	}

	public AliasSummaryController(BSortedTable summaryTable) {
		super();
		this.summaryTable = summaryTable;
		// The sorter must wrap an AliasSummaryTableModel, or this cast throws ClassCastException.
		this.summaryTableModel = (AliasSummaryTableModel)summaryTable.getTableSorter().getTableModel();
	}

	public void setActionBar(BActionBarI actionBar) {
		super.setActionBar(actionBar);
		// Nothing is selected yet, so the selection-dependent buttons start disabled; New is not
		// in enableButtons and stays as it was.
		enableButtons(false);

	}

	public void update(boolean flag) {
		setReadOnly(flag);
		actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
	}

	/**
	 * Both press and release are checked because platforms differ on which mouse event is the
	 * popup trigger.
	 */
	public void mouseReleased(MouseEvent ev) {
		if (ev.isPopupTrigger()) {
			JPopupMenu popup = actionBar.getPopup();
			if (popup != null)
				popup.show((JComponent) ev.getSource(), ev.getX(), ev.getY());
		}
	}

	public void mousePressed(MouseEvent ev) {
		if (ev.isPopupTrigger()) {
			JPopupMenu popup = actionBar.getPopup();
			if (popup != null)
				popup.show((JComponent) ev.getSource(), ev.getX(), ev.getY());
		}
	}

	/**
	 * Create, delete and rename failures are shown in a dialog; modify failures are only logged,
	 * and view details has no handler.
	 */
	public void actionPerformed(ActionEvent ev) {
		String action = ev.getActionCommand();

		if (AliasSummaryView.STR_NEW_ALIAS_TEXT.equals(action)) {
			try {
				handleCreateAction();
			}
			catch (Exception e) {
				logger.error("Failed to create alias",e);
				JOptionPane.showMessageDialog(mainPanel.getParentFrame(), e
						.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (AliasSummaryView.STR_DELETE_ALIAS_TEXT.equals(action)) {
			try {
				handleDeleteAction();
			}
			catch (Exception e) {
				logger.error("Failed to delete alias:",e);
				JOptionPane.showMessageDialog(mainPanel.getParentFrame(), e.getMessage(),
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (AliasSummaryView.STR_RENAME_ALIAS_TEXT.equals(action)) {
			try {
				handleRenameAction();
			}
			catch (Exception e) {
				logger.error("Failed to rename alias",e);
				JOptionPane.showMessageDialog(mainPanel.getParentFrame(), e.getMessage(),
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (AliasSummaryView.STR_VIEW_ALIAS_DETAILS_TEXT.equals(action)) {
			handleViewDetailsAction();
		}
		else if (AliasSummaryView.STR_MODIFY_ALIAS_TEXT.equals(action)) {
			try {
				handleModifyAction();
			} catch (Exception ex) {
				logger.error("Failed to modify alias",ex);
			}
		}
	}

	/**
	 * With no selection all four buttons are disabled; one row enables them all; several rows, say
	 * three, enable only Delete. Visibility is then reapplied so read-only mode still hides the
	 * excluded buttons.
	 */
	public void valueChanged(ListSelectionEvent ev) {
		if (ev.getValueIsAdjusting())
			return;
		ListSelectionModel model = (ListSelectionModel) ev.getSource();
		if (model.isSelectionEmpty()) {
			enableButtons(false);
		}
		else if (summaryTable.getSelectedRowCount() == 1) {
			enableButtons(true);
		}
		else {
			enableButtons(false);
			actionBar.setButtonEnabled(AliasSummaryView.STR_DELETE_ALIAS_TEXT, true);
		}
		actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
	}

	/**
	 * Toggles only the four row-dependent commands and leaves New alone.
	 */
	void enableButtons(boolean enable) {
		actionBar.setButtonEnabled(AliasSummaryView.STR_VIEW_ALIAS_DETAILS_TEXT, enable);
		actionBar.setButtonEnabled(AliasSummaryView.STR_RENAME_ALIAS_TEXT, enable);
		actionBar.setButtonEnabled(AliasSummaryView.STR_MODIFY_ALIAS_TEXT, enable);
		actionBar.setButtonEnabled(AliasSummaryView.STR_DELETE_ALIAS_TEXT, enable);
	}
	
	/**
	 * The dialog is returned from construct() and read in finished() through get(); a null result
	 * means construct() already hid the bar and showed the error.
	 */
	private void handleCreateAction() throws Exception {
		SwingWorker worker = null;
		try {
			worker = new SwingWorker() {
				public Object construct() {
					try {
						showProgressBar(true);
						CreateADAlias createDialog = new CreateADAlias(mainPanel
								.getParentFrame(), "Create Alias", mainPanel.getFabricTree());
						createDialog.setADTree(adTree);
						return createDialog;
					}
					catch (Exception ex) {
						logger.error("Failed to create alias", ex);
						showProgressBar(false);
						JOptionPane.showMessageDialog(mainPanel.getParentFrame(), ex
								.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						return null;
					}
				}

				// The bar is hidden again even after a failure, which is harmless; the table is
				// refreshed after setVisible returns so a new alias can appear.
				public void finished() {
					showProgressBar(false);
					if (get() != null) {
						CreateADAlias createDialog = (CreateADAlias) get();
						createDialog.setVisible(true);
						summaryTableModel.fireTableDataChanged();
					}
				}
			};
			worker.start();
		}
		catch (Exception ex) {
			logger.error("Failed to create alias",ex);
		}
	}

	/**
	 * The progress bar is shown before the worker starts; finished() always hides it, on both the
	 * success and the failure path.
	 */
	private void handleModifyAction() throws Exception {
		SwingWorker worker = null;
		try {
			showProgressBar(true);
			worker = new SwingWorker() {
				public Object construct() {
					// The dialog is built in finished(), which runs on the event thread.
					return null;
				}

				public void finished() {
					CreateADAlias modifyDialog = null;
					try {
						// The selected row is read on the event thread; it relies on exactly one
						// row being selected, which valueChanged enforces by enabling Modify only
						// then.
						int sel = summaryTable.getSelectedRow();
						// Modify is enabled only for a single selection, so sel points at that
						// row.
						ADAlias alias = summaryTableModel.getAliasAt(sel);
						modifyDialog = new CreateADAlias(mainPanel
								.getParentFrame(), "Modify Alias", alias,mainPanel
								.getFabricTree());
						modifyDialog.setADTree(adTree);
					} catch (Exception ex) {
						logger.error("Failed to modify alias", ex);
						showProgressBar(false);
						JOptionPane.showMessageDialog((mainPanel
								.getParentFrame()), ex.getMessage(), "Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					showProgressBar(false);
					modifyDialog.setVisible(true);
				}
			};
			worker.start();
		} catch (Exception ex) {
			logger.error("Failed to modify alias", ex);
		}
	}
	
	private void handleRenameAction() throws Exception {
		
	}

	/**
     * Deletes an alias<br>
     *
     * @throws Exception if failed to delete alias
     */
	
	private void handleDeleteAction() throws Exception {
		// Every selected row's alias goes into the dialog, which lets the user keep only some of
		// them.
		int[] selRows = summaryTable.getSelectedRows();
		List adsToDelete = new ArrayList();
		for (int i = 0; i < selRows.length; i++) {
			adsToDelete.add(summaryTableModel.getAliasAt(selRows[i]));
		}

		// With no selection, nothing is shown and nothing changes.
		if (selRows.length > 0) {
			try {
				MultipleSelectionDialog dlg = new MultipleSelectionDialog
				(mainPanel.getParentFrame(), true, "Delete Admin Domain Aliases", false, adsToDelete,
						"Select Admin Domains Aliases to delete:");
				dlg.setVisible(true);
				// Deletion proceeds only when the dialog reports button id 1; any other result
				// deletes nothing.
				if (dlg.getClickedButtonId() == 1) {
					List deletedAliasList = dlg.getSelectedList();
					Iterator iter = deletedAliasList.iterator();
					while (iter.hasNext()) {
						ADAlias alias = (ADAlias) iter.next();
						// Each alias leaves the tree before ADConfig, the reverse of the details
						// controller's order, and the table is refreshed once per alias.
						ADTreeNode node = adTreeModel.getNode(3, alias.getName());
						adTreeModel.removeNode(node);
						logger.debug("Before Aliases>>:{0}", new Object[]{ADConfig.getInstance().getAliases()});
						ADConfig.getInstance().removeADAlias(alias);
						logger.debug("After Aliases>>:{0}", new Object[]{ADConfig.getInstance().getAliases()});
						summaryTableModel.fireTableDataChanged();
					}
				}
			}
			catch (Exception ex) {
				logger.error("Failed to delete alias",ex);
			}
		}
	}

	private void handleViewDetailsAction() {
		// View details is enabled only with exactly one row selected, so this row is that
		// selection.
		int selRow = summaryTable.getSelectedRow();
		ADAlias alias = summaryTableModel.getAliasAt(selRow);
		ADTreeNode node = adTreeModel.getNode(3, alias.getName());
		TreeNode[] nodes = adTreeModel.getPathToRoot(node);
		TreePath treePath = new TreePath(nodes);
		// Scrolling first makes the selected node visible in the tree.
		adTree.scrollPathToVisible(treePath);
        adTree.setSelectionPath(treePath);
	}
}

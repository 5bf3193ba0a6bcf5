/*
 * Drives the detail panel for one alias by reacting to action-bar commands. Modify opens a
 * CreateADAlias dialog for the held alias. Delete asks for confirmation, removes the alias from
 * the ADConfig singleton and from the tree model, then selects the former parent node. update
 * hides the modify, delete and rename buttons while read-only. The inherited mainPanel, adTree,
 * adTreeModel and actionBar are all dereferenced here, so they must be set before any action or
 * update call.
 */
package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.CreateADAlias;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.view.AliasDetailsView;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Controller responsible for behavior of the AliasDetailsView
 * @see ActionListener
 */

public class AliasDetailsController
extends BasicController {

	private static Logger logger = WTLoggerFactory.getLogger(AliasDetailsController.class);
	/**
	 * Action commands whose buttons update hides in read-only mode; it is static, so every
	 * instance shares the same list.
	 */
	private static final List READ_ONLY_EXCLUSION_LIST = new ArrayList();
	static {
		READ_ONLY_EXCLUSION_LIST.add(AliasDetailsView.STR_RENAME_ALIAS_TEXT);
		READ_ONLY_EXCLUSION_LIST.add(AliasDetailsView.STR_DELETE_ALIAS_TEXT);
		READ_ONLY_EXCLUSION_LIST.add(AliasDetailsView.STR_MODIFY_ALIAS_TEXT);
	}
	/**
	 * Fixed at construction; both the modify dialog and the delete path act on this one alias.
	 */
	private ADAlias alias;

	public AliasDetailsController(ADAlias alias) {
		super();
		this.alias = alias;
	}

	/**
	 * Only delegates; unlike the summary controller, no buttons are disabled here.
	 */
	public void setActionBar(BActionBarI actionBar) {
		super.setActionBar(actionBar);
	}

	/**
	 * The flag is stored first so isReadOnly() reflects it: update(true) hides all three buttons
	 * and update(false) shows them.
	 */
	public void update(boolean flag) {
		setReadOnly(flag);
		actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
	}
			
	/**
	 * Unknown commands are ignored; delete failures reach the user through a dialog, while modify
	 * reports its own failures.
	 */
	public void actionPerformed(ActionEvent ev) {
		String action = ev.getActionCommand();
		if (AliasDetailsView.STR_MODIFY_ALIAS_TEXT.equals(action)) {
			handleModifyAction();
		}
		else if (AliasDetailsView.STR_DELETE_ALIAS_TEXT.equals(action)) {
			try {
				handleDeleteAction();
			} catch (Exception e) {
				logger.error("Failed to delete alias",e);
				JOptionPane.showMessageDialog
				(mainPanel.getParentFrame(), e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private void handleModifyAction() {
		try {
			// The dialog is built in finished(), on the event thread, behind the progress bar; on
			// failure it hides the bar, reports the error and shows no dialog.
			showProgressBar(true);
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
					return null;
				}

				public void finished() {
					CreateADAlias modifyDialog = null;
					try {
						modifyDialog = new CreateADAlias(mainPanel
								.getParentFrame(), "Modify Alias", alias,
								mainPanel.getFabricTree());
						modifyDialog.setADTree(adTree);
					} catch (Exception ex) {
						logger.error("Exception in modify action: fialed modify alias" ,ex);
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
			logger.error("Error:",ex);
		}
	}

	/**
	 * Deletes this alias
	 * 
	 * @throws Exception
	 *             If failed to delete this alias
	 */
	private void handleDeleteAction() throws Exception {
		// The confirmation text is HTML, with one line per referring Admin Domain; a null or empty
		// list omits that section, so two referring domains add two name lines plus a blank line.
		StringBuffer msg = new StringBuffer();
		msg.append("<html>You are about to delete the alias ");
		msg.append("<b>").append(alias.getName()).append("</b>\n\n");
		List referringADs = alias.getReferringADs();
		if (referringADs!=null&&referringADs.size()!=0){
			msg.append("This alias is associated with the following Admin Domains:<br>");
			Iterator iter = referringADs.iterator();
			while (iter.hasNext()) {
				AD ad = (AD) iter.next();
				msg.append(ad.getDisplayName()).append("<br>");
			}
			msg.append("<br>");
		}
		msg.append("Do you want to continue?");

		int confirmSelection = JOptionPane.showConfirmDialog(mainPanel.getParentFrame(), msg.toString(),
			"Delete Admin Domain Alias", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

		// Any answer other than Yes, including closing the dialog, leaves the configuration and
		// tree untouched.
		if (confirmSelection == JOptionPane.YES_OPTION) {
			logger.debug("Before Aliases>> :{0}", new Object[]{ADConfig.getInstance().getAliases()});
			ADConfig.getInstance().removeADAlias(alias);
			logger.debug("After Aliases>>:{0}", new Object[]{ADConfig.getInstance().getAliases()});
			// The parent is captured before removeNode so selection can move to it; a missing node
			// throws here and actionPerformed shows the error.
			ADTreeNode node = adTreeModel.getNode(3, alias.getName());
			ADTreeNode parentNode = (ADTreeNode)node.getParent();
			adTreeModel.removeNode(node);
			TreeNode[] nodes = adTreeModel.getPathToRoot(parentNode);
			TreePath treePath = new TreePath(nodes);
			adTree.setSelectionPath(treePath);
		}
	}
	
	
	
}

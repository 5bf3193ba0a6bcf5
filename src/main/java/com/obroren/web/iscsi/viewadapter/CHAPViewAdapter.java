/*
 * Builds the Swing pieces of the CHAP users view: a gradient title header, a foldable action bar
 * with create, delete, secret-change and bind buttons, and a table panel over the model passed to
 * setModel. Each construct method replaces the shared component field, which getComponent returns,
 * so a caller builds one piece and then reads it. The table's selection listener is given the
 * action bar, so constructButtonToolBarPanel runs before constructCHAPTablePanel for the listener
 * to receive a built bar.
 */
package com.obroren.web.iscsi.viewadapter;

import com.obroren.common.ui.border.BTitleBorder;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.GradientPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.chap.CHAPTablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * This class is responsible for creating the CHAP child table view, its
 * corresponding menubuttons.
 * 
 */
public class CHAPViewAdapter implements ViewAdapter {

	/**
	 * Read from the look-and-feel defaults once, when the class loads, and shared by every title
	 * panel.
	 */
	public static final Color TITLE_FOREGROUND = UIManager
			.getColor("Tree.selectionForeground");

	private Object domainModel = null;

	private JComponent component = null;

	private CHAPTablePanel chapTablePanel = null;

	private JPanel chapButtonPanel = null;

	/**
	 * Kept as a field so constructCHAPTablePanel can hand the same bar to the table's selection
	 * listener.
	 */
	private BFoldableActionBar actionBar;

	/**
	 * Create CHAP title panel
	 * 
	 * @return the title panel
	 */
	public JPanel createTitlePanel() {
		JPanel result = new JPanel(new BorderLayout());
		GradientPanel titleRow = new GradientPanel(new BorderLayout());
		JLabel title = new JLabel("CHAP Users");
		title.setForeground(TITLE_FOREGROUND);
		titleRow.add(title, BorderLayout.CENTER);

		titleRow.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 1));

		result.add(BorderLayout.NORTH, titleRow);
		result.setBorder(new BTitleBorder());
		result.setOpaque(false);

		return result;
	}

	/**
	 * Construct CHAP action button panel
	 * 
	 * @param actionListener
	 */
	public void constructButtonToolBarPanel(ActionListener actionListener) {
		// createActionBarComponents returns the action bar itself, so chapButtonPanel and
		// actionBar refer to one object.
		chapButtonPanel = createActionBarComponents(actionListener);
		component = chapButtonPanel;
	}

	/**
	 * create CHAP table panel
	 */
	public void constructCHAPTablePanel() {
		// The table is built from whatever setModel last stored, so setModel has to come first.
		chapTablePanel = new CHAPTablePanel(domainModel);
		chapTablePanel.addTableSelectionListener(new ISCSITableSelectionListener(
				actionBar, chapTablePanel.getTable()));
		component = chapTablePanel;
	}

	/**
	 * Get the chap table panel
	 * 
	 * @return CHAPTablePanel
	 */
	public CHAPTablePanel getCHAPTablePanel() {
		return chapTablePanel;
	}

	/**
	 * Set the CHAP Model
	 * 
	 * @param domainModel
	 *            the CHAP domain object
	 * 
	 */
	@Override
	public void setModel(Object domainModel) {
		this.domainModel = domainModel;
	}

	/**
	 * get the most recently constructed component
	 * 
	 * @return the current component
	 */
	@Override
	public JComponent getComponent() {
		return component;
	}

	private JPanel createActionBarComponents(ActionListener actionListener) {
	    
	    actionBar = new BFoldableActionBar();

		actionBar.addActionButton(
				"Create...", 
				"Create CHAP Record(s)",
				"Create...", 
				'R', 
				actionListener);
		actionBar.addActionButton(
				"Delete",
				"Delete CHAP Record(s)", 
				"Delete", 
				'T',
				actionListener);
		actionBar.addActionButton(
				"Change CHAP Secret", 
				"Change Record Secret", 
				"Edit...", 
				'H',
				actionListener);

		actionBar.addActionButton(
				"Bind/Remove CHAP(s)...", 
				"Bind or remove CHAP(s)",
				"Bind/Remove CHAP(s)...", 
				'B',
				actionListener);
								
		// Buttons are referred to by the same first string given to addActionButton, so the two
		// strings must match exactly.
		actionBar.setButtonEnabled("Create...", true);
		actionBar.setButtonEnabled("Delete", false);
		actionBar.setButtonEnabled("Change CHAP Secret", false);
		
		return actionBar;
	}
}

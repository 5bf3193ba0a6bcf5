/*
 * Builds a titled panel with an action bar (View, Add, Edit, Delete) above a one-column table of
 * traffic class maps, which TrafficClassTableModel loads from QosCosMapFactory. Every button goes
 * to the inner TrafficClassMenuActionListener. View swaps the titled panel for a
 * TrafficClassDetailPanel, Add and Edit build a TrafficClassAddEditDialog on a SwingWorker behind
 * a progress dialog, and Delete removes the selected maps through CEEController and reloads the
 * model. The static fields isShowing and preSelMapIndex are set by viewAction and read by
 * getSelectedMap and refresh, so they are shared by every instance.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.QosCosMap;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class TrafficClassMapTablePanel 
extends JPanel
implements SwitchAdminConstantsIf,DCBConstants{

	private static Logger logger = WTLoggerFactory.getLogger(TrafficClassMapTablePanel.class);
	private CEEMenuButtonListener menuActionListener = null;
	private Object domainObj = null;

	private TrafficClassTableModel trafficClassTableModel = null;
	private TrafficClassTable trafficClassTable = null;
	private TitledPanel tPanel;
	
	/**
	 * Set to true in deleteAction's finally block, so it turns true after every confirmed delete
	 * whether or not the delete succeeded.
	 */
	public static boolean saveConfig=false;

	/**
	 * One renderer per button, created by applyRBAC only when a button's text matches and it is a
	 * JButton or JMenuItem; the others stay null.
	 */
	private UIContextRenderer r_addBtn, r_editBtn, r_deleteBtn, r_viewBtn;
	private UIContextRenderer r_addBtnMenuItem, r_editMenuItem, r_deleteMenuItem, r_viewMenuItem;

	private static final String ADD_BUTTON = "Add...";
	private static final String EDIT_BUTTON = "Edit...";
	private static final String DELETE_BUTTON = "Delete";
	private static final String VIEW_BUTTON = "View Details";
	
	/**
	 * Null until the first View action creates the detail panel.
	 */
	private TrafficClassDetailPanel trafficPanel = null;
	/**
	 * Set to true by viewAction; refresh then pushes the map at preSelMapIndex into trafficPanel.
	 */
	public static boolean isShowing = false;
	/**
	 * Row index captured at View time; -1 makes getSelectedMap return null.
	 */
	public static int preSelMapIndex = -1; 
	private MainPanel mainPanel = null;


	/**
	 * The field must be set before buildTrafficClassTable, because addButtons registers that field
	 * on every button and would otherwise register null.
	 */
	public TrafficClassMapTablePanel(CEEMenuButtonListener menuActionListener, MainPanel mainPanel)
	throws Exception {
		this.menuActionListener = new TrafficClassMenuActionListener();
		this.mainPanel = mainPanel;
		this.buildTrafficClassTable();
	}


	/**
	 * The null check makes a second call add nothing. Only the message of a failure is kept in the
	 * new exception, with the table error text appended.
	 */
	private void buildTrafficClassTable()
	throws Exception {

		try {
			if (trafficClassTable == null) {
				this.setLayout(new BorderLayout());
				JPanel mainPanel = new JPanel();
				mainPanel.setLayout(new GridBagLayout());
				BFoldableActionBar buttonsPanel = this.addButtons();

				// The model loads all maps during construction; domainObj is null here and the
				// model does not read it.
				this.trafficClassTableModel = new TrafficClassTableModel(domainObj);

				this.trafficClassTable = new TrafficClassTable(this.trafficClassTableModel);
				trafficClassTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

				// Registered after the table exists, because addTableSelectionListener reads
				// trafficClassTable.
				addTableSelectionListener(new CEETableSelectionListener(buttonsPanel,trafficClassTable));

				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.gridwidth = 1;
				gbc.gridheight = 1;
				// Row 0 has weighty 0 and keeps the bar at its preferred height; row 1 has weighty
				// 1 and gives the table all extra vertical space. Both rows fill with weightx 1.
				gbc.fill = GridBagConstraints.BOTH;
				gbc.weightx = 1.0;
				gbc.weighty = 0.0;
				mainPanel.add(buttonsPanel, gbc);
				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.weightx = 1.0;
				gbc.weighty = 1.0;
				mainPanel.add(trafficClassTable.getTableWithCustomHeader(), gbc);
				tPanel = new TitledPanel(mainPanel, "Traffic Class Maps");
				// viewAction later adds the detail panel with no constraint, which BorderLayout
				// places in CENTER between these two.
				this.add(tPanel,BorderLayout.WEST);
				this.add(new JPanel(),BorderLayout.EAST);
			}
		} catch (Exception ex) {
			logger.error("Error encountered in building buildTrafficClassTable.", new Object[]{ex.getMessage()});
			throw new Exception(ex.getMessage() + "\\n" + "Error encountered in building table.");
		}

	}

	private void addTableSelectionListener(ListSelectionListener listener) {
		trafficClassTable.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Reads the row saved by viewAction, not the current selection. getColumnCount is 1, so column
	 * 1 falls to the default case of getValueForColumn and yields the map; e.g. index 2 gives
	 * getValueAt(2, 1), which is dataModel.get(2). An index at or past the row count returns null.
	 */
	public QosCosMap getSelectedMap() throws Exception{
		QosCosMap qosCosMap = null;
		if(preSelMapIndex == -1) {
			return null;
		}
		// a column past the last one yields the whole map object
		qosCosMap = (QosCosMap)trafficClassTableModel.getValueAt(preSelMapIndex, trafficClassTableModel.getColumnCount());
		return qosCosMap;
	}


	private BFoldableActionBar addButtons() throws Exception {

		BFoldableActionBar buttonsPanel = new BFoldableActionBar();
		// The first argument is the button text that applyRBAC later matches against the same
		// constants.
		buttonsPanel.addActionButton(VIEW_BUTTON, "View Traffic Class", "View", 'V', menuActionListener);
		buttonsPanel.addActionButton(ADD_BUTTON, "Add Traffic Class","Add", 'A', menuActionListener);
		buttonsPanel.addActionButton(EDIT_BUTTON, "Edit Traffic Class", "Edit", 'E', menuActionListener);
		buttonsPanel.addActionButton(DELETE_BUTTON, "Delete Traffic Class", "Delete", 'D', menuActionListener);
		// Only Add is enabled when the bar is built.
		buttonsPanel.setButtonEnabled(VIEW_BUTTON, false);
		buttonsPanel.setButtonEnabled(EDIT_BUTTON, false);
		buttonsPanel.setButtonEnabled(DELETE_BUTTON, false);
		applyRBAC(buttonsPanel);

		return buttonsPanel;

	}

	/**
	 * Buttons are matched by case-insensitive text, and each renderer is activated as soon as it
	 * is made. An exception is only logged, so buttons after the failing one get no renderer.
	 */
	private void applyRBAC(BFoldableActionBar buttonsPanel) {
		try {
			Collection buttons = buttonsPanel.getButtons();
			if (buttons != null) {
				Iterator buttonIterator = buttons.iterator();
				while (buttonIterator.hasNext()) {
					AbstractButton button = (AbstractButton) buttonIterator.next();
					if (ADD_BUTTON.equalsIgnoreCase(button.getText())) {
						if (button instanceof JButton) {
							r_addBtn = new DefaultUIContextRenderer(button,
									"SA_CEE_Add_Btn");
							r_addBtn.beforeActive();
						} else if (button instanceof JMenuItem) {
							r_addBtnMenuItem = new DefaultUIContextRenderer(button,
									"SA_CEE_Add_Btn");
							r_addBtnMenuItem.beforeActive();
						}
					} else if (EDIT_BUTTON.equalsIgnoreCase(button.getText())) {
						if (button instanceof JButton) {
							r_editBtn = new DefaultUIContextRenderer(button,
									"SA_CEE_Edit_Btn");
							r_editBtn.beforeActive();
						} else if (button instanceof JMenuItem) {
							r_editMenuItem = new DefaultUIContextRenderer(button,
									"SA_CEE_Edit_Btn");
							r_editMenuItem.beforeActive();
						}
					} else if (DELETE_BUTTON.equalsIgnoreCase(button.getText())) {
						if (button instanceof JButton) {
							r_deleteBtn = new DefaultUIContextRenderer(button,
									"SA_CEE_Delete_Btn");
							r_deleteBtn.beforeActive();
						} else if (button instanceof JMenuItem) {
							r_deleteMenuItem = new DefaultUIContextRenderer(button,
									"SA_CEE_Delete_Btn");
							r_deleteMenuItem.beforeActive();
						}
					} else if (VIEW_BUTTON.equalsIgnoreCase(button.getText())) {
						if (button instanceof JButton) {
							r_viewBtn = new DefaultUIContextRenderer(button,
									"SA_CEE_View_Btn");
							r_viewBtn.beforeActive();
						} else if (button instanceof JMenuItem) {
							r_viewMenuItem = new DefaultUIContextRenderer(button,
									"SA_CEE_View_Btn");
							r_viewMenuItem.beforeActive();
						}
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Error encountered in building applyRBAC.", new Object[]{ex.getMessage()});
		}

	}

	/**
	 * Pairs each beforeActive call made in applyRBAC with afterDeactive on all eight renderers.
	 */
	protected void finalize() throws Throwable {
		r_addBtn.afterDeactive();
		r_editBtn.afterDeactive();
		r_deleteBtn.afterDeactive();
		r_viewBtn.afterDeactive();
		r_addBtnMenuItem.afterDeactive();
		r_editMenuItem.afterDeactive();
		r_deleteMenuItem.afterDeactive();
		r_viewMenuItem.afterDeactive();
		super.finalize();
	}
	
	/**
	 * If a detail panel with its own table panel exists, that panel's refresh is called; otherwise
	 * the model reloads all maps. When isShowing is set, the detail panel is then given the map at
	 * preSelMapIndex again. Failures are only logged.
	 */
	public void refresh(){
	    try {
               if (trafficPanel != null && trafficPanel.trafficClassMapTablePanel != null) {
                  trafficPanel.trafficClassMapTablePanel.refresh();
               } else {
                  trafficClassTableModel.fireModelchanged();
               }
               if(isShowing){
                    trafficPanel.setDomainObject(getSelectedMap());
                }
			} catch (Exception ex) {
				logger.error("Error encountered in TrafficClassDetail refresh.", new Object[]{ex.getMessage()});
			}
	}


	private class TrafficClassMenuActionListener
	extends CEEMenuButtonListener {


		/**
		 * Walks up the parent chain recursively until it reaches a Frame.
		 */
		public Frame getParentFrame(Component comp){
			Container parent = comp.getParent();
			if(parent instanceof Frame){
				return (Frame)parent;
			}else{
				return getParentFrame(parent);
			}

		}
		/**
		 * preSelMapIndex is saved before getSelectedMap runs, because that method reads it. The
		 * titled panel is hidden rather than removed, and the detail panel gets a new
		 * CEEMenuButtonListener.
		 */
		protected void viewAction(ActionEvent event){
			try{
			CEEMenuButtonListener menuActionListener = new CEEMenuButtonListener();
			try {
				isShowing = true;
				preSelMapIndex = trafficClassTable.getSelectedRow();
				trafficPanel = new TrafficClassDetailPanel(menuActionListener,
						getSelectedMap(),
						TrafficClassMapTablePanel.this.trafficClassTable,mainPanel);
				tPanel.setVisible(false);
				TrafficClassMapTablePanel.this.add(trafficPanel);
				trafficPanel.setVisible(true);
			} catch (Exception ex) {
				logger.error("Error encountered in TrafficClassMap view Action.", new Object[]{ex.getMessage()});
			}
		}
			catch (Exception ex) {
				logger.error("Error encountered in TrafficClassMap view Action.", new Object[]{ex.getMessage()});
			}
		}
		/**
		 * isDialogOpened blocks a second dialog while one is being built. It is cleared in
		 * finished, or in the catch block if setup throws before the worker starts. construct runs
		 * off the event thread, so pdialog.start is posted with invokeLater.
		 */
		protected void addAction(ActionEvent event) {

			try {
				if (isDialogOpened) {
					return;
				}

				isDialogOpened = true;
				// The progress dialog is owned by the Frame that contains this panel.
				final ProgressDialog pdialog = new ProgressDialog("Please Wait","TrafficClass",getParentFrame(TrafficClassMapTablePanel.this));
				SwingWorker task = new SwingWorker() {
					public Object construct() {
						TrafficClassAddEditDialog trafficClassDialog = null;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								pdialog.start(5);
							}

						});
						pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						trafficClassDialog = new TrafficClassAddEditDialog(
								TrafficClassMapTablePanel.this.trafficClassTable,
								"Add",getParentFrame(TrafficClassMapTablePanel.this),pdialog,false,null, null, mainPanel);
						pdialog.setActivity("Completed");
						pdialog.increaseProgress();
						return trafficClassDialog;
					}

					// Runs after construct returns, stops the progress dialog, restores the
					// cursor, and only then shows the add dialog.
					public void finished() {
						TrafficClassAddEditDialog dialog = (TrafficClassAddEditDialog) this.get();
						pdialog.stop();
						pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						// If construct threw, get returns null and no dialog is shown.
						if (dialog != null)
							dialog.setVisible(true);
						isDialogOpened = false;
					}
				};
				task.start();
			} catch (Exception ex) {
				logger.error("Error encountered in TrafficClassMap add Action.", new Object[]{ex.getMessage()});
				isDialogOpened = false;
			}
		}

		/**
		 * Follows addAction step for step, except that the dialog is built in "Edit" mode.
		 */
		protected void editAction(ActionEvent event) {
			try {

				if (isDialogOpened) {
					return;
				}

				isDialogOpened = true;
				final ProgressDialog pdialog = new ProgressDialog("Please Wait","TrafficClass",getParentFrame(TrafficClassMapTablePanel.this));
				SwingWorker task = new SwingWorker() {
					public Object construct() {
						TrafficClassAddEditDialog trafficClassDialog = null;

						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								pdialog.start(5);
							}

						});
						pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));



						trafficClassDialog =  new TrafficClassAddEditDialog(
								TrafficClassMapTablePanel.this.trafficClassTable,
								"Edit",getParentFrame(TrafficClassMapTablePanel.this),pdialog,false,null, null, mainPanel);
						pdialog.setActivity("Completed");
						pdialog.increaseProgress();
						return trafficClassDialog;

					}
					public void finished() {
						TrafficClassAddEditDialog dialog = (TrafficClassAddEditDialog) this.get();
						pdialog.stop();
						pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						if (dialog != null)
							dialog.setVisible(true);
						isDialogOpened = false;
					}
				};
				task.start();
			} catch (Exception ex) {
				logger.error("Error encountered in TrafficClassMap edit Action.", new Object[]{ex.getMessage()});
				isDialogOpened = false;
			}
		}

		protected void deleteAction(ActionEvent event) {

			// These are the table's raw selected indices; they count the maps in the confirmation
			// text and are passed to getRowObject unchanged.
			int[] rowNumbers = trafficClassTable.getSelectedRows();

			if (JOptionPane.showConfirmDialog(
					TrafficClassMapTablePanel.this,
					"Are you sure to delete " + rowNumbers.length + " Traffic Class Map(s)?",
					"Confirm Action",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {
				TrafficClassMapTablePanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					ArrayList mapArray = new ArrayList();
					for (int i = 0; i < rowNumbers.length; i++) {

						QosCosMap map =
								TrafficClassMapTablePanel.this.trafficClassTableModel.getRowObject(rowNumbers[i]);
						mapArray.add(map);
					}
					// The log entry is only written if deleteCosMaps returns without throwing.
					CEEController.getCEEController().deleteCosMaps(mapArray);
					showLogMsg(getRemoveCEEMapLogMessage(mapArray));

				} catch (DaoException de) {

					// A DAO failure is shown as a dialog, shown on the main panel and logged.
					// Other exceptions are only logged.
					JOptionPane.showMessageDialog(TrafficClassMapTablePanel.this,
							"Failed to delete Traffic Class Map.\nReason: " + de.getMessage(), 
							"Error",
							JOptionPane.ERROR_MESSAGE);
					mainPanel.showError("Failed to delete Traffic Class Map." +
							"\nReason: " + de.getMessage());
					logger.error("Failed to delete Traffic Class Map." +
							"\nReason: ", new Object[]{de.getMessage()});
				}catch(Exception e){
					logger.error("Error encountered in TrafficClassMap delete Action.", new Object[]{e.getMessage()});
				} finally {
					try{
						// This always runs after a confirmed delete: it marks saveConfig, reloads
						// every map from the factory so that the table reflects what remains, and
						// restores the cursor.
						saveConfig=true;

						TrafficClassMapTablePanel.this.trafficClassTableModel.fireModelchanged();
						TrafficClassMapTablePanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}catch(Exception ex){
						logger.error("Error encountered in TrafficClassMap delete Action.", new Object[]{ex.getMessage()});
					}
				}
			}
		}

		/**
		 * Writes one line per map, e.g. maps A and B give "Removed DCB Map:A\nRemoved DCB
		 * Map:B\n".
		 */
		private String getRemoveCEEMapLogMessage(ArrayList mapArray){
			StringBuffer logMessage = new StringBuffer();
			Iterator maps = mapArray.iterator();
			while(maps.hasNext()){
				QosCosMap cMap = (QosCosMap) maps.next();
				logMessage.append("Removed").append(' ');
				logMessage.append("DCB Map").append(':');
				logMessage.append(cMap.getMapName()).append('\n');
			}
			return logMessage.toString();

		}

		/**
		 * A null or empty message adds nothing; otherwise the text is framed by dashed lines under
		 * a "Changes to Traffic Class MAP" header and passed to mainPanel.addLog.
		 */
		public void showLogMsg(String logMessage){
			if(logMessage != null && logMessage.length() > 0){
				StringBuffer makeLegiableLogMsg = new StringBuffer();
				makeLegiableLogMsg.append("--------------------------------------------------------------\n");
				makeLegiableLogMsg.append("Changes to ");
				makeLegiableLogMsg.append("Traffic Class MAP").append(' ').append('\n').append('\n');

				makeLegiableLogMsg.append(logMessage).append(' ');
				makeLegiableLogMsg.append("--------------------------------------------------------------\n");
				mainPanel.addLog(makeLegiableLogMsg.toString());
			}
		}


	}
}

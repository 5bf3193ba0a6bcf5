/*
 * Loads every CHAP record into a container, checks it for data errors and gets a view adapter for
 * it; the constructor throws if no adapter is found. buildCHAPTabComponents then stacks a title,
 * an action bar and a record table, once only, and wires the bar's controls to an inner listener.
 * After the bar exists, access renderers are attached to its controls by label. The listener opens
 * create, edit and bind dialogs, or marks the selected records removed and passes them to a
 * controller. Errors go to the main panel of the enclosing applet.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.CHAPContainer;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.viewadapter.CHAPViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Construction must succeed before buildCHAPTabComponents is called, because layout reads the view
 * adapter set by the constructor.
 */
public class ChapTab extends BPanel
{
	/**
	 * Shared with the inner listener, which reads its record count to decide whether a create is
	 * allowed.
	 */
	private CHAPContainer      chapContainer = null;
	private CHAPViewAdapter    chapViewAdapter = null;
	/**
	 * Cleared on the first build call, before any layout work, so a build that fails partway is
	 * not retried by a later call.
	 */
	private boolean            isBuildingFirstTime = true;
	private BFoldableActionBar actionBar;
	private CHAPTablePanel     chapTablePanel = null;
	/**
	 * Built during the first build call and handed to the adapter's toolbar construction, so the
	 * bar's controls report to it.
	 */
	private CHAPMenuActionListener actionListener = null;
    private IscsiAdminApplet       parentApplet;

    /**
     * Each renderer field is set only when a control with the matching label is found in
     * applyRBAC, either as a button or as a menu item.
     */
    private UIContextRenderer  r_createBtn;
    private UIContextRenderer  r_deleteBtn;
    private UIContextRenderer  r_editBtn;
    private UIContextRenderer  r_bindBtn;
    private UIContextRenderer  r_createMenuItem;
    private UIContextRenderer  r_deleteMenuItem;
    private UIContextRenderer  r_editMenuItem;
    private UIContextRenderer  r_bindMenuItem;

	public ChapTab() throws Exception
	{
        // Passing true to the factory here; the result must be a CHAPContainer.
        chapContainer = CHAPFactory.getInstance().getAllCHAPRecords(true);
        // The top-level parent must be an IscsiAdminApplet; dialogs, error handling and the parent
        // frame all go through it.
        GUIServices guiServices = GUIServices.getInstance();
        parentApplet  = (IscsiAdminApplet)guiServices.getTopLevelParent();

     	// Runs on the freshly loaded container before any view is built from it.
     	IscsiMainPanel.scanErrorsInDataModel(chapContainer);

		chapViewAdapter = (CHAPViewAdapter)ViewAdapterFactory.getInstance().
		                  getViewAdapter("ISCSICHAPInformation", chapContainer);
	    // No view adapter means the tab cannot be built, so construction fails.
	    if(chapViewAdapter == null) throw new Exception();
	}

	public void buildCHAPTabComponents()
	{
		 // Components are built once; later calls do nothing.
		 if(isBuildingFirstTime)
		 {
             // Must exist before constructButtonToolBarPanel, which receives it.
             actionListener = new CHAPMenuActionListener();
			 isBuildingFirstTime = false;

			 //Setting up layout
			 setLayout(new GridBagLayout());
			 // One constraints object is reused and changed row by row: gridy 1, 2 and 3 stack the
			 // title, action bar and table.
			 GridBagConstraints gbc = new GridBagConstraints();
			 gbc.fill = GridBagConstraints.HORIZONTAL;
			 gbc.gridwidth = GridBagConstraints.REMAINDER;
			 gbc.gridheight = 1;
			 gbc.gridx = 0;
			 gbc.gridy = 1;
			 gbc.weightx = 1.0;
			 // Zero vertical weight keeps the title and action bar at their preferred height.
			 gbc.weighty = 0.0;

			 add(chapViewAdapter.createTitlePanel(), gbc);

			 gbc.gridx = 0;
			 gbc.gridy = 2;
			 chapViewAdapter.constructButtonToolBarPanel(actionListener);
			 // getComponent returns whatever the adapter built last, so each construct call must
			 // come right before its getComponent.
			 actionBar = (BFoldableActionBar)chapViewAdapter.getComponent();
			 add(actionBar, gbc);

			 // Only the table row gets vertical weight and fills both ways, so it takes all extra
			 // space when the tab grows.
			 gbc.weighty = 1.0;
			 gbc.gridx = 0;
			 gbc.gridy = 3;
			 gbc.fill = GridBagConstraints.BOTH;

			 chapViewAdapter.constructCHAPTablePanel();
			 chapTablePanel = (CHAPTablePanel)chapViewAdapter.getComponent();

			 add(chapTablePanel, gbc);
             // An empty inset sits outside a gray line border.
             setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(3,2,4,4), BorderFactory.createLineBorder(Color.GRAY)));

			 //register panel with domain object.
			 chapTablePanel.registerWithDomainObject();

             // Runs only after actionBar is assigned, since it reads the bar's buttons; a failure
             // is reported but leaves the built tab in place.
             try
             {
                 applyRBAC();
             }
             catch(Exception e)
             {
                logException(e);
             }
		 }
	}

    /**
     * Gives the same fixed text whatever the tab's state.
     */
    public String toString()
	{
   	   return "CHAP";
	}

    /**
     * Depends on parentApplet, which the constructor sets.
     */
    private void logException(Exception e)
    {
        parentApplet.getMainPanel().handleError(e);
    }

    /**
     * A null button collection attaches no renderers and leaves every renderer field null.
     */
    private void applyRBAC() throws Exception
    {

        // Renderers are attached by matching button text, ignoring case; a renamed label leaves
        // that control without a renderer.
        Collection buttons = actionBar.getButtons();
        if( buttons != null )
        {
            Iterator iterator = buttons.iterator();
            while (iterator.hasNext())
            {
                // Every element of the collection must be an AbstractButton, or this cast throws.
                AbstractButton button = (AbstractButton)iterator.next();
                // Each label has a button branch and a menu-item branch; a control that is neither
                // gets no renderer. If two controls share a label and kind, the later one replaces
                // the earlier renderer.
                if( "Create...".equalsIgnoreCase( button.getText() ) )
                {
                    if( button instanceof JButton )
                    {
                        // All eight renderers use the same action key, and beforeActive is called
                        // straight after each is created.
                        r_createBtn = new DefaultUIContextRenderer( button, "IA_CHAP_EditCHAP_Action" );
                        r_createBtn.beforeActive();
                    }
                    else if( button instanceof JMenuItem )
                    {
                        r_createMenuItem = new DefaultUIContextRenderer( button, "IA_CHAP_EditCHAP_Action" );
                        r_createMenuItem.beforeActive();
                    }
                }
                else if( "Delete".equalsIgnoreCase( button.getText() ) )
                {
                    if( button instanceof JButton )
                    {
                        r_deleteBtn = new DefaultUIContextRenderer( button, "IA_CHAP_EditCHAP_Action" );
                        r_deleteBtn.beforeActive();
                    }
                    else if( button instanceof JMenuItem )
                    {
                        r_deleteMenuItem = new DefaultUIContextRenderer( button, "IA_CHAP_EditCHAP_Action" );
                        r_deleteMenuItem.beforeActive();
                    }
                }

                else if( "Change CHAP Secret".equalsIgnoreCase( button.getText() ) )
                {
                    if( button instanceof JButton )
                    {
                        r_editBtn = new DefaultUIContextRenderer( button, "IA_CHAP_EditCHAP_Action" );
                        r_editBtn.beforeActive();
                    }
                    else if( button instanceof JMenuItem )
                    {
                        r_editMenuItem = new DefaultUIContextRenderer( button, "IA_CHAP_EditCHAP_Action" );
                        r_editMenuItem.beforeActive();
                    }
                }

                else if( "Bind/Remove CHAP(s)...".equalsIgnoreCase( button.getText() ) )
                {
                    if( button instanceof JButton )
                    {
                        r_bindBtn = new DefaultUIContextRenderer( button, "IA_CHAP_EditCHAP_Action" );
                        r_bindBtn.beforeActive();
                    }
                    else if( button instanceof JMenuItem )
                    {
                        r_bindMenuItem = new DefaultUIContextRenderer( button, "IA_CHAP_EditCHAP_Action" );
                        r_bindMenuItem.beforeActive();
                    }
                }
            }
        }
    }

    /**
     * Every renderer field is dereferenced; any control whose label never matched leaves its field
     * null and this throws.
     */
    protected void finalize() throws Throwable
    {
        // Each afterDeactive mirrors the beforeActive done in applyRBAC; the superclass finalize
        // runs last.
        r_createBtn.afterDeactive();
        r_deleteBtn.afterDeactive();
        r_editBtn.afterDeactive();
        r_bindBtn.afterDeactive();
        r_createMenuItem.afterDeactive();
        r_deleteMenuItem.afterDeactive();
        r_editMenuItem.afterDeactive();
        r_bindMenuItem.afterDeactive();
        super.finalize();
    }

    /**
     * m_table and chapRecord are shared by all actions and overwritten on each call, so they hold
     * only the last action's values.
     */
    private class CHAPMenuActionListener extends ISCSIMenuButtonListener
    {
    	private BSortedTable m_table = null;
		private CHAPRecord   chapRecord = null;
        public void createAction(ActionEvent evt)
        {
        	// A dialog is refused only once the count is above 4096, so a create is still offered
        	// at exactly 4096.
        	if(chapContainer.getCHAPCount() > ISCSIConstants.MAX_NO_OF_CHAPENTRIES)
        	{
        		// Nothing is created here; the user must delete a record first.
        		JOptionPane.showMessageDialog(parentApplet, "Max number of CHAP entries has been reached.\nPlease delete one of your existing records and retry.",
        									                "Error", JOptionPane.ERROR_MESSAGE);
        	}
        	else
        	{
        		// The true flag opens the dialog with no record, unlike the edit path, which
        		// passes false and a record.
        		new CHAPPasswordChangeDlg(parentApplet.getMainPanel().getParentFrame(), true);
        	}
        }

        public void bindOrRemoveCHAP(ActionEvent evt)
        {
        	// Binding needs at least one virtual target; otherwise the user is only told to create
        	// one.
        	if(VTFactory.getInstance().getAllVirtualTargets(false).getSize() != 0)
        		new CHAPVTDlg(parentApplet.getMainPanel().getParentFrame());
        	else
        		JOptionPane.showMessageDialog(parentApplet, "Current set up does not have any VT's created.\nPlease retry after creating VT(s)",
        							"Info", JOptionPane.INFORMATION_MESSAGE);
        }

        public void deleteAction(ActionEvent evt)
        {
            // The table is fetched through the adapter on each action, not from the chapTablePanel
            // field.
            m_table = chapViewAdapter.getCHAPTablePanel().getTable();
            ArrayList deleteCHAPList = new ArrayList();
            // Rows are read before the confirmation dialog, so the selection at click time is what
            // gets deleted.
            int selectedRows[] = m_table.getSelectedRows();
            // Any answer other than Yes, including closing the dialog, deletes nothing.
            int deleteDialog = JOptionPane.showConfirmDialog(parentApplet, "Are you sure want to delete selected records?",
								 "Delete", JOptionPane.YES_NO_OPTION);
            if(deleteDialog == JOptionPane.YES_OPTION)
            {

            	// With rows 0 and 2 selected, two records are marked and added. With no selection,
            	// a confirmed delete still sends an empty list to the controller.
            	for(int i = 0; i < selectedRows.length; i++)
            	{

            		// The sorted table gives the selected rows as indices of the underlying model.
            		chapRecord = ((CHAPTableModel)m_table.getTableSorter().getTableModel()).getSelectedCHAP(selectedRows[i]);
            		// State 3 is set on each record before the list is handed to the controller.
            		chapRecord.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
            		deleteCHAPList.add(chapRecord);
            	}

            	try
            	{
            	    // Controller failures are passed to the main panel's error handling rather
            	    // than rethrown.
            	    CHAPController.getInstance(parentApplet.getMainPanel().getParentFrame()).deleteCHAPRecords(deleteCHAPList);
            	}
            	catch(Exception e)
            	{
            	   logException(e);
            	}
			}
        }

        /**
         * Shares the record lookup used by deleteAction, but acts on the single selected row only.
         */
        public void editAction(ActionEvent evt)
        {
            m_table = chapViewAdapter.getCHAPTablePanel().getTable();
            // With no row selected this is -1 and the model lookup throws.
            int selectedRow = m_table.getSelectedRow();
            chapRecord = ((CHAPTableModel)m_table.getTableSorter().getTableModel()).getSelectedCHAP(selectedRow);
            // Passes false and the chosen record, so the dialog works on an existing record.
            new CHAPPasswordChangeDlg(parentApplet.getMainPanel().getParentFrame(), false, chapRecord);
        }

    }
}

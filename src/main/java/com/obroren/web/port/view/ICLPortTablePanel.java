/*
 * Shows the ICL ports of a domain object (a switch, a slot, an ICL connector or any other object
 * the table model accepts) as a table with an action bar of port commands above it. The
 * constructor builds the bar, the table and its selection wiring once. registerWithDomainObject
 * must be called separately to receive model changes. Each change rebuilds the table rows on the
 * Swing event thread and restores the previous selection. The selected-port getters read Port
 * objects back from the table model, and removeNotify detaches the listener when the panel leaves
 * its container.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.ICLConnector;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.port.event.ICLMenuButtonListener;
import com.obroren.web.port.event.ICLTableSelectionListener;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * This class is used for implementing the UI contructs of the ICL port table panel.
 *
 */
public class ICLPortTablePanel extends JPanel implements ModelChangeListener {

	/**
	 * Domain object given to the table model and re-applied on every refresh; its runtime type
	 * decides which objects registerWithDomainObject and removeNotify attach to.
	 */
	private Object domainObj = null;
	private ICLPortTableModel iclTableModel = null;
	private ICLPortTable iclPortTable = null;
	private ICLMenuButtonListener menuActionLister = null;

	/**
	 * Access renderers created in applyRBAC, one per button or menu item, kept so finalize can
	 * call afterDeactive on them.
	 */
	private UIContextRenderer r_viewDetailsBtn;
	private UIContextRenderer r_portEnableBtn;
	private UIContextRenderer r_portDisableBtn;
	private UIContextRenderer r_persistEnableBtn;
	private UIContextRenderer r_persistDisableBtn;
	private UIContextRenderer r_renameBtn;
	private UIContextRenderer r_reAuthenticateBtn;

	private UIContextRenderer r_viewDetailsMenuItem;
	private UIContextRenderer r_portEnableMenuItem;
	private UIContextRenderer r_portDisableMenuItem;
	private UIContextRenderer r_persistEnableMenuItem;
	private UIContextRenderer r_persistDisableMenuItem;
	private UIContextRenderer r_renameBtnMenuItem;
	private UIContextRenderer r_reAuthenticateBtnMenuItem;

	private ICLAdminWindow parentFrame;

	/**
	 * Rejects a null domain object before any UI is built; the listener and parent window are
	 * stored as given.
	 */
	public ICLPortTablePanel(Object domainObj,ICLMenuButtonListener menuActionLister,ICLAdminWindow parentFrame) throws Exception {

		if (domainObj == null) {
			throw new Exception("The domain model received is null.");
		}
		// parentFrame must be set before buildICLPortTable runs, because applyRBAC reports its
		// errors through it during construction.
		this.parentFrame = parentFrame;
		this.domainObj = domainObj;
		this.menuActionLister = menuActionLister;
		buildICLPortTable();
	}

	/**
	 * Builds the panel once: the action bar goes in grid row 0 and the table in row 1, and the bar
	 * is created first because the selection listener needs it.
	 */
	private void buildICLPortTable() throws Exception {
		try {
			// Guards against a second build, so the layout and children are added only once.
			if (iclPortTable == null) {
				this.setLayout(new GridBagLayout());
				BFoldableActionBar tableActionBar = addButtons();
				iclTableModel = new ICLPortTableModel(domainObj);
				iclPortTable = new ICLPortTable(iclTableModel);

				this.addTableSelectionListener(new ICLTableSelectionListener(tableActionBar,iclPortTable));

				GridBagConstraints gc = new GridBagConstraints();
				gc.gridx = 0;
				gc.gridy = 0;
				gc.gridwidth = 1;
				gc.gridheight = 1;
				gc.fill = GridBagConstraints.BOTH;
				gc.weightx = 1.0;
				// Zero vertical weight keeps the action bar at its preferred height.
				gc.weighty = 0.0;
				this.add(tableActionBar,gc);

				gc.gridx = 0;
				gc.gridy = 1;
				gc.weightx = 1.0;
				// The table row takes all extra vertical space when the panel grows.
				gc.weighty = 1.0;
				this.add(iclPortTable.getTableWithCustomHeader(),
						gc);
			}
		} catch (Exception ex) {
			// Rethrows any build failure as a plain Exception whose message is the cause's message
			// plus a build-failure note.
			throw new Exception(ex.getMessage()+"\\n"+"Error encountered in building ICL Port table.");
		}
	}

	public ICLPortTableModel getTableModel(){
        return iclTableModel;
	}

	/**
	 * Reacts to domain changes by first subscribing to newly added slots and then queueing a full
	 * table refresh.
	 */
	public void modelChanged(ModelChangeEvent event) {
		int data1 = event.getChangeType();
		final ModelChangeEventSource model = event.getModel();

		// When slots are added to a switch, each new key is looked up in that switch's slot map,
		// so later changes inside those slots also reach this panel.
		if (model instanceof Switch
                && data1 == ModelChangeEvent.EVENT_TYPE_ADD) {
			Collection keys = event.getChildModelKeys();
    		for (Iterator it = keys.iterator(); it.hasNext();) {
				Object key = it.next();

				((Slot) ((Switch) model).getSlotsMap().get(key)).addModelChangeListener(this);
		    }
		}

		// The refresh runs on the event thread, so the table and model are touched only there.
		Runnable updateUI = new Runnable(){
			public void run(){
				try{
					ListSelectionModel selModel = iclPortTable.getSelectionModel();
					// Selected row indices are captured before fireTableDataChanged clears the
					// selection.
					int selectedRows[] = iclPortTable.getSelectedRows();
					iclTableModel.setModel(domainObj);
					iclTableModel.fireTableDataChanged();
					iclPortTable.updateUI();
					// Selection is restored by index, not by port: if rows shift, for example when
					// a row is added above, the same positions are selected again.
					for(int i=0;i<selectedRows.length;i++)
						selModel.addSelectionInterval(selectedRows[i],selectedRows[i]);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		};
		// invokeLater means the refresh happens after this call returns, even when the event
		// arrives on the event thread.
		SwingUtilities.invokeLater(updateUI);
	}

	/**
	 * Creates the seven action buttons, all routed to the same menu listener.
	 */
	private BFoldableActionBar addButtons() throws Exception{

		BFoldableActionBar returnPanel = new BFoldableActionBar();

			returnPanel.addActionButton("Rename","Rename ICL FC port","Rename",'V',this.menuActionLister);
			returnPanel.addActionButton("View Details","View Details of an ICL FC Port","View Details",'V',this.menuActionLister);
			returnPanel.addActionButton("Enable Port","Enable ICL FC Port","Enable Port",'E',this.menuActionLister);
			returnPanel.addActionButton("Disable Port","Disable ICL FC Port","Disable Port",'D',this.menuActionLister);
			returnPanel.addActionButton("Persistent Enable","Persistently Enable ICL FC Port","Persistent Enable",'P',this.menuActionLister);
			returnPanel.addActionButton("Persistent Disable","Persistently Disable ICL FC Port","Persistent Disable",'I',this.menuActionLister);
			returnPanel.addActionButton("Re-Authenticate","Re-Authenticate port","Re-Authenticate",'A',this.menuActionLister);

			// Every action starts disabled; the bar is later handed to the table's selection
			// listener.
			returnPanel.setButtonEnabled("Rename", false);
			returnPanel.setButtonEnabled("View Details",false);
			returnPanel.setButtonEnabled("Enable Port",false);
			returnPanel.setButtonEnabled("Disable Port",false);
			returnPanel.setButtonEnabled("Persistent Enable",false);
			returnPanel.setButtonEnabled("Persistent Disable",false);
			returnPanel.setButtonEnabled("Re-Authenticate",false);

			// Access control is applied after the buttons exist, because applyRBAC walks the bar's
			// button collection.
			applyRBAC(returnPanel);

			return returnPanel;
	}

	private void addTableSelectionListener(ListSelectionListener listener){
		iclPortTable.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Attaches an access-context renderer to each action by matching its text case-insensitively,
	 * keeping button and menu-item renderers in separate fields.
	 */
	private void applyRBAC(BFoldableActionBar returnPanel){
		try {
		Collection collection = returnPanel.getButtons();
		if(collection != null) {
			for(Iterator it = collection.iterator(); it.hasNext();)
			{
				AbstractButton obj = (AbstractButton)it.next();
                // An item whose text matches none of the seven labels gets no renderer.
                if("Rename".equalsIgnoreCase(obj.getText())){
                    if (obj instanceof JButton) {
                        r_renameBtn = new DefaultUIContextRenderer(obj, "PA_FCPort_Rename_Action");
                        r_renameBtn.beforeActive();
                    } else if (obj instanceof JMenuItem) {
                        r_renameBtnMenuItem = new DefaultUIContextRenderer(obj, "PA_FCPort_Rename_Action");
                        r_renameBtnMenuItem.beforeActive();
                    }
				}else if("View Details".equalsIgnoreCase(obj.getText())){
					if (obj instanceof JButton) {
						r_viewDetailsBtn = new DefaultUIContextRenderer(obj, "PA_FCPort_ViewDetails_Action");
						r_viewDetailsBtn.beforeActive();
					} else if (obj instanceof JMenuItem) {
						r_viewDetailsMenuItem = new DefaultUIContextRenderer(obj, "PA_FCPort_ViewDetails_Action");
						r_viewDetailsMenuItem.beforeActive();
					}
				}else if("Enable Port".equalsIgnoreCase(obj.getText())){
					if (obj instanceof JButton) {
						// Enable Port and Disable Port share one action key, as do the two
						// persistent actions below.
						r_portEnableBtn = new DefaultUIContextRenderer(obj, "PA_FCPort_EnableDisable_Action");
						r_portEnableBtn.beforeActive();
					} else if (obj instanceof JMenuItem) {
						r_portEnableMenuItem = new DefaultUIContextRenderer(obj, "PA_FCPort_EnableDisable_Action");
						r_portEnableMenuItem.beforeActive();
					}
				}else if("Disable Port".equalsIgnoreCase(obj.getText())){
					if (obj instanceof JButton) {
						r_portDisableBtn = new DefaultUIContextRenderer(obj, "PA_FCPort_EnableDisable_Action");
						r_portDisableBtn.beforeActive();
					} else if (obj instanceof JMenuItem) {
						r_portDisableMenuItem = new DefaultUIContextRenderer(obj, "PA_FCPort_EnableDisable_Action");
						r_portDisableMenuItem.beforeActive();
					}
				}else if("Persistent Enable".equalsIgnoreCase(obj.getText())){
					if (obj instanceof JButton) {
						r_persistEnableBtn = new DefaultUIContextRenderer(obj, "PA_FCPort_PersisEnableDisable_Action");
						r_persistEnableBtn.beforeActive();
					} else if (obj instanceof JMenuItem) {
						r_persistEnableMenuItem = new DefaultUIContextRenderer(obj, "PA_FCPort_PersisEnableDisable_Action");
						r_persistEnableMenuItem.beforeActive();
					}
				}else if("Persistent Disable".equalsIgnoreCase(obj.getText())){
					if (obj instanceof JButton) {
						r_persistDisableBtn = new DefaultUIContextRenderer(obj, "PA_FCPort_PersisEnableDisable_Action");
						r_persistDisableBtn.beforeActive();
					} else if (obj instanceof JMenuItem) {
						r_persistDisableMenuItem = new DefaultUIContextRenderer(obj, "PA_FCPort_PersisEnableDisable_Action");
						r_persistDisableMenuItem.beforeActive();
					}
                }else if("Re-Authenticate".equalsIgnoreCase(obj.getText())){
                    if (obj instanceof JButton) {
                        r_reAuthenticateBtn = new DefaultUIContextRenderer(obj, "PA_ReAuthenticate_Action");
                        r_reAuthenticateBtn.beforeActive();
                    } else if (obj instanceof JMenuItem) {
                        r_reAuthenticateBtnMenuItem = new DefaultUIContextRenderer(obj, "PA_ReAuthenticate_Action");
                        r_reAuthenticateBtnMenuItem.beforeActive();
                    }
				}
			}
		}
		} catch (Exception e) {
			// Errors are passed to the parent window instead of thrown, so construction continues
			// with whatever renderers were created.
			parentFrame.handleError(e);
		}
	}

	/**
	 * Calls afterDeactive on the view-details, enable, disable and persistent renderers for both
	 * buttons and menu items when the panel is finalized.
	 */
	protected void finalize() throws Throwable {
		r_viewDetailsBtn.afterDeactive();
		r_portEnableBtn.afterDeactive();
		r_portDisableBtn.afterDeactive();
		r_persistEnableBtn.afterDeactive();
		r_persistDisableBtn.afterDeactive();

		r_viewDetailsMenuItem.afterDeactive();
		r_portEnableMenuItem.afterDeactive();
		r_portDisableMenuItem.afterDeactive();
		r_persistEnableMenuItem.afterDeactive();
		r_persistDisableMenuItem.afterDeactive();
		super.finalize();
	}

	/**
	 * Subscribes this panel according to the domain object's type: a switch plus each slot whose
	 * blade id matches, a slot directly, or the slot that owns an ICL connector.
	 */
	public void registerWithDomainObject() throws Exception {
		if(domainObj instanceof Switch){
			((Switch)domainObj).addModelChangeListener(this);

			Slot[] slots = ((Switch)domainObj).getSlots();
			for(int i=0;i<slots.length;i++){
				// only blades of this id carry ICL ports
				if(slots[i].getBladeId()==52){
					slots[i].addModelChangeListener(this);
				}
			}
		}else if(domainObj instanceof Slot){
			((Slot)domainObj).addModelChangeListener(this);
		}else if(domainObj instanceof ICLConnector){
			((ICLConnector)domainObj).getSlot().addModelChangeListener(this);
		}
	}

	/**
	 * Unsubscribes from the same top-level object that registerWithDomainObject chose for each
	 * domain type.
	 */
	public void removeNotify(){
		if(domainObj instanceof Switch){
			((Switch)domainObj).removeModelChangeListener(this);
		}else if(domainObj instanceof Slot){
			((Slot)domainObj).removeModelChangeListener(this);
		}else if(domainObj instanceof ICLConnector){
			((ICLConnector)domainObj).getSlot().removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	public Port getSelectedICLPort() throws Exception{
		Port actionPort = null;
		int selectedRow = iclPortTable.getSelectedRow();
		// With no selection, row 0 is used, so the first port is returned.
		if(selectedRow == -1)
			selectedRow = 0;
        // Reads the value at column index getColumnCount(), past the displayed columns, and casts
        // it to Port.
        actionPort = (Port)iclTableModel.getValueAt(selectedRow,iclTableModel.getColumnCount());
		return actionPort;
	}

	public Port[] getSelectedICLPorts() throws Exception{
		Port actionPorts[] = null;
		int selectedRows[] = iclPortTable.getSelectedRows();
		// With no selection, this returns an empty array.
		actionPorts = new Port[selectedRows.length];
		for(int i=0;i<selectedRows.length;i++)
			actionPorts[i] = (Port)iclTableModel.getValueAt(selectedRows[i],iclTableModel.getColumnCount());
		return actionPorts;
	}
}

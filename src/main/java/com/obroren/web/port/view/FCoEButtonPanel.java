/*
 * Builds an action bar of FCoE buttons for a port view and carries out their clicks. The
 * constructor turns button definitions into a MenuItemPanel wired to an inner listener, then
 * attaches permission renderers to the Enable, Disable and Edit Configuration buttons. When the
 * selection changes, setMenuItemsBasedOnPorts recomputes pending enabled flags in m_menuMap from
 * each trunk's status and pushes them through setButtonEnabled, which can veto enabling by
 * permission. Clicks reach the inner listener, which acts for either the general panel or the
 * trunk table, checks the base license, asks for confirmation and posts an admin-status request
 * through the FCoE controller.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.dao.FCoEController;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.CustomFoldableActionBar;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.FCoETableModel;
import com.obroren.web.port.PortConstants;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class FCoEButtonPanel extends JPanel implements PortConstants {

	/**
	 * Member variables
	 */
	private final Map<String,MenuItemButton>  map = new HashMap<String,MenuItemButton>();
	/**
	 * Pending enabled flag per button label. Each selection change clears and reseeds it, then
	 * setMenuFromMap applies it to the buttons.
	 */
	private final Map<String,Boolean>  m_menuMap = new HashMap<String,Boolean>();
	private static Logger logger = WTLoggerFactory.getLogger(FCoEButtonPanel.class);
	/**
	 * Filled only by this panel's addMenuRenderer. The renderers that applyRBAC creates are
	 * registered on mpanel, not here.
	 */
	private final Map<String, UIContextRenderer> m_renderMap = new java.util.HashMap();
	// RBAC PAtters impl
	private UIContextRenderer r_setFcoeEnableBtn;
	private UIContextRenderer r_setFcoeDisableBtn;
	private UIContextRenderer r_setFcoeViewBtn;
	/**
	 * Owns the actual buttons and the action bar; most enable and visibility calls are forwarded
	 * to it.
	 */
	private MenuItemPanel	   	mpanel            = null;


	/**
	 * Definitions come first because the MenuItemPanel creates its buttons from them. RBAC comes
	 * after because it needs the created buttons, and a failure there is only logged, leaving the
	 * buttons without renderers.
	 */
	public FCoEButtonPanel(ViewAdapter panel) {
		Map<String, List<String[]>> depot = getToolBarButtonCreationList(panel);
		mpanel = new MenuItemPanel(depot,new FCoEButtonActionListener(panel));
		setLayout(new BorderLayout());
		add(mpanel.getBFoldableActionBar(),BorderLayout.CENTER);

		try {
			Map buttonMap = mpanel.getButtonMap()	;
			applyRBAC(buttonMap)	;
		} catch(Exception e) {
			logger.error("Error Occurred:",e);  //$c-debug$ 
		}
	}
	/**
	 * For each of the three labels present, wraps the button in a renderer tied to a permission
	 * name, calls beforeActive and registers it on mpanel under the label. A null map or an absent
	 * label skips that button; a value of another type fails the cast and the exception reaches
	 * the constructor.
	 */
	private void applyRBAC(Map buttonMap) throws Exception{
		MenuItemButton m_setFcoeEnableBtn = null;
		MenuItemButton m_setFcoeDisableBtn = null;
		MenuItemButton m_setFcoeViewBtn = null;

		if(buttonMap != null) {
			MenuItemButton btnEnable = (MenuItemButton) buttonMap.get("Enable");
			if(btnEnable instanceof MenuItemButton) {
				m_setFcoeEnableBtn = btnEnable  ;
				r_setFcoeEnableBtn = new DefaultUIContextRenderer(m_setFcoeEnableBtn, "FCoE_Enable_Btn");
				r_setFcoeEnableBtn.beforeActive()	;
				mpanel.addMenuRenderer("Enable", r_setFcoeEnableBtn)	;}

			MenuItemButton btnDisable = (MenuItemButton) buttonMap.get("Disable");
			if(btnDisable instanceof MenuItemButton) {
				m_setFcoeDisableBtn =  btnDisable;
				r_setFcoeDisableBtn = new DefaultUIContextRenderer(m_setFcoeDisableBtn, "FCoE_Disable_Btn");
				r_setFcoeDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Disable", r_setFcoeDisableBtn);}

			MenuItemButton btnEditConfiguration = (MenuItemButton) buttonMap.get("Edit Configuration");
			if(btnEditConfiguration instanceof MenuItemButton) {
				m_setFcoeViewBtn =  btnEditConfiguration;
				r_setFcoeViewBtn = new DefaultUIContextRenderer(m_setFcoeViewBtn, "PA_FCPort_Edit_Action");
				r_setFcoeViewBtn.beforeActive();
				mpanel.addMenuRenderer("Edit Configuration", r_setFcoeViewBtn);}
		}
	}

	/**
	 * Returns two groups in insertion order: "Button" holds View Details (trunk table view only)
	 * then Edit Configuration, and "Port" holds Enable then Disable. The fourth entry of each
	 * array matches the command strings the listener compares.
	 */
	private static Map<String, List<String[]>> getToolBarButtonCreationList(ViewAdapter panel) {
		ArrayList<String[]> list          = new ArrayList<String[]>();
		Map<String, List<String[]>> map = new LinkedHashMap<String,List<String[]>>();

		if(panel instanceof FCoETrunkTablePanel) {
			list.add(new String[] {"View Details","View Details","V","ViewDetails"});
		}
		String[] fcoeEditProp = {"Edit Configuration","Edit Configuration","E","EditConfiguration"};
		String[] fcoeEnable   = {"Enable","Enable","N","Enable"};
		String[] fcoeDisable  = {"Disable","Disable","D","Disable"};
		list.add(fcoeEditProp);
		map.put("Button", list);
		ArrayList<String[]> portList = new ArrayList<String[]>();
		portList.add(fcoeEnable);
		portList.add(fcoeDisable);
		map.put("Port", portList);
		return map;

	}
	public CustomFoldableActionBar getBFoldableActionBar() {
		return mpanel.getBFoldableActionBar();
	}

	/**
	 * Uses the first four array entries and keys the button by the first one in this class's map,
	 * so a repeated label replaces the earlier entry.
	 */
	public MenuItemButton createButtons(String[] s,
			ActionListener actionListener) {
		MenuItemButton b = new MenuItemButton(s[0],s[1],s[2],s[3],false,ColorAndFont.LABEL_BAR_BG);
		b.addActionListener(actionListener)  ;

		map.put(s[0],b);
		return b;
	}
	public Map getButtonMap() {
		return map;
	}

	public void addMenuRenderer(String menuName, UIContextRenderer _r) {
		m_renderMap.put(menuName, _r);
	}

	public UIContextRenderer getMenuRenderer(String menuName) {
		return m_renderMap.get(menuName);
	}
	/**
	 * A requested true survives only if the label has no renderer here or its permission is
	 * writable; false always passes. E.g. asking to enable "Disable" under a read-only renderer
	 * ends as false.
	 */
	public void setButtonEnabled(String menu, boolean s) {
		UIContextRenderer r = getMenuRenderer(menu);
		boolean writable = true;
		if(r != null) {
			writable = r.getPermission().isWritable();
		}
		s = writable && s;
		mpanel.setButtonEnabled(menu, s);
	}

	public void setButtonVisible(String menu, boolean s) {
		mpanel.setButtonVisible(menu, s);
	}

	/**
	 * A key with no stored button is ignored.
	 */
	public void setToolTipText(String key, String _str) {
		Object b = map.get(key);
		if(b instanceof MenuItemButton) {
			((MenuItemButton)b).setToolTipText(_str);
		}
	}

	/**
	 * Clearing first leaves exactly these four labels, all false, before any flag is raised.
	 */
	private void disableAllMenuInMap()
	{
		m_menuMap.clear();
		m_menuMap.put("View Details",  Boolean.FALSE);
		m_menuMap.put("Edit Configuration", Boolean.FALSE);
		m_menuMap.put("Enable", Boolean.FALSE);
		m_menuMap.put("Disable", Boolean.FALSE);

	}
	/**
	 * Goes through setButtonEnabled so the permission check still applies to each flag.
	 */
	private void setMenuFromMap()
	{
		Iterator<String> iter = m_menuMap.keySet().iterator();
		while(iter.hasNext())
		{
			String key = iter.next();

			boolean val = m_menuMap.get(key).booleanValue();
			setButtonEnabled(key, val ? true : false);
		}
	}


	/**
	 * Disables every button, then, only for an authenticated session and a non-empty list of
	 * FCoETrunk objects, turns on Edit Configuration and View Details for exactly one trunk,
	 * Enable if any trunk is disabled and Disable if any is enabled. Within one call, flags are
	 * only raised, so a mixed selection ends with both Enable and Disable on. The map is applied
	 * after every trunk, and the last pass holds the full result.
	 */
	public void setMenuItemsBasedOnPorts(List _l)
	{
		disableAllMenus();
		disableAllMenuInMap();
		SecureSANManager ssm = SecureSANManager.getInstance();
		if(ssm.isAuthenticated() && !_l.isEmpty()){

			for(int i=0;i<_l.size();i++){
				FCoETrunk trunk = (FCoETrunk) _l.get(i);
				if(_l.size() > 1 ){
					m_menuMap.put("Edit Configuration", Boolean.FALSE);
					m_menuMap.put("View Details", Boolean.FALSE);
				}else{
					m_menuMap.put("Edit Configuration", Boolean.TRUE);
					m_menuMap.put("View Details", Boolean.TRUE);
				}

				setMenuMap(trunk);
				setMenuFromMap();
			}
		}
		// Runs whatever the authentication state, so a single selection always requests View
		// Details on, still subject to the permission check.
		if(_l.size() == 1){
			setButtonEnabled("View Details", true);
		}
	}
	public void changeMenuButtonText(String key, String str) {
		MenuItemButton mb = map.get(key);
		if(mb != null)
			mb.setText(str);
	}
	/**
	 * Only raises a flag. The key must already be in m_menuMap, or unboxing the missing value
	 * throws NullPointerException.
	 */
	private void setMenuEnabled(String key) {
		if(m_menuMap.get(key).booleanValue() == false){
			m_menuMap.put(key,Boolean.TRUE);
		}
	}
	/**
	 * A trunk whose status is false can be enabled; any other can be disabled.
	 */
	private void setMenuMap(FCoETrunk trunk)
	{

		if(!trunk.isStatus()) //if selected port is disbaled
		{
			setMenuEnabled("Enable");
		}

		else
		{
			setMenuEnabled("Disable");
		}
	}



	public void disableAllMenus() {
		setButtonEnabled("Edit Configuration",false);
		setButtonEnabled("Enable",false);
		setButtonEnabled("Disable",false);
		setButtonEnabled("View Details",false);
	}
	/**
	 * Walks the buttons made by createButtons, not the buttons held by mpanel.
	 */
	public void disableAllMenuItemButtonInMap()
	{
		Iterator<String> iter = map.keySet().iterator();
		while(iter.hasNext())
		{
			String key = iter.next();
			setButtonEnabled(key, false);
		}
	}

	/**
	 * Counts visible menu items, then makes every non-item component visible. When s is true,
	 * those at an index greater than that count are hidden instead. E.g. with three visible items,
	 * a separator at index 4 is hidden and one at index 2 stays.
	 */
	public void removeExtraSeperator(JPopupMenu menu, boolean s)
	{
		int itemCount = 0;
		Component prevSep = null;
		for(int i = 0; i < menu.getComponentCount() ; i++) {
			Component c = menu.getComponent(i);
			if(c instanceof JMenuItem) {
				if(c.isVisible()) {
					itemCount++;
				}
			}
		}
		for(int i = 0; i < menu.getComponentCount() ; i++) {
			Component c = menu.getComponent(i);
			if(!(c instanceof JMenuItem)) {
				if(s && i > itemCount) {
					c.setVisible(false);
				} else {
					c.setVisible(true);
				}
			}
		}
	}
	/**
	 * Bound to one view at construction. For a view of any other type, m_va stays null and clicks
	 * do nothing.
	 */
	private class FCoEButtonActionListener implements ActionListener {



		/**
		 * Constants
		 */

		public static final String SWITCH_HTML_REFRESHER =
			"com.obroren.web.port.refresh.GeneralRefresher";

		/**
		 * Member Variables.
		 */
		private ViewAdapter m_va = null;
		private FCoEGeneralPanel m_genVaImpl = null;
		/**
		 * Final and null, so a dialog given it as parent falls back to JOptionPane's default
		 * frame.
		 */
		private final SlotVAImpl  m_slotVaImpl = null;
		private final SwitchVAImpl m_switchVaImpl = null;
		/**
		 * Target of the current action. Each click resets it from the general panel's model or the
		 * table's selected row, and view, edit and the general enable/disable all read it.
		 */
		private FCoETrunk fcoeTrunk = null;
		/**
		 * Constant "Port", so showConfirmation always takes its first branch.
		 */
		private static final String m_currentVA = "Port";


		private FCoETable m_portTable = null;
		private FCoETrunkTablePanel fcoeTrunkTableVA = null;


		/**
		 * Constructor
		 * @param p
		 */
		public FCoEButtonActionListener(ViewAdapter p) {
			if(p instanceof FCoEGeneralPanel) {
				m_genVaImpl = (FCoEGeneralPanel) p;
				m_va = m_genVaImpl;
			}
			else if(p instanceof FCoETrunkTablePanel) {
				fcoeTrunkTableVA = (FCoETrunkTablePanel)p;
				m_va = fcoeTrunkTableVA;
			}
		}

		/** (non-Javadoc)
		 * @see java.awt.event.ActionListener
		 */
		public void actionPerformed(ActionEvent e) {

			// The command is the fourth entry of the button definition, e.g. "EditConfiguration".
			String command = e.getActionCommand();
			if(m_va instanceof FCoEGeneralPanel) {
				generalActionPerformed(command);
			}
			else if(m_va instanceof FCoETrunkTablePanel) {
				trunkActionPerformed(command);
			}
		}

		private void generalActionPerformed(String command) {
			// The trunk is refreshed before the license check. A missing license stops every
			// command.
			fcoeTrunk = m_genVaImpl.getModel();
			boolean isenable = checkFCoEBaseLisence();
			if(!isenable) return;
			if (command.equals("EditConfiguration")) {
				editFCoEActionPerformed(getParentFrame(m_genVaImpl));
			} else if (command.equals("Enable")) {
				generalEnableDisableActionPerformed(true);
			} else if (command.equals("Disable")) {
				generalEnableDisableActionPerformed(false);
			}
		}

		/**
		 * The selection is read first so each command acts on the current row. View Details
		 * returns before the license check, so it needs no license. With no row selected,
		 * fcoeTrunk keeps its value from an earlier click.
		 */
		private void trunkActionPerformed(String command) {
			FCoETable table = fcoeTrunkTableVA.getTable();
			initializePort(table);

			if(command.equals("ViewDetails")) {
				viewFCoEActionPerformed();
				return;
			}

			boolean enable = checkFCoEBaseLisence();
			if(!enable) return;

			if (command.equals("EditConfiguration")) {
				editFCoEActionPerformed(getParentFrame(fcoeTrunkTableVA));
			} else if (command.equals("Enable")) {
				trunkEnableDisableActionPerformed(table, true);
			} else if (command.equals("Disable")) {
				trunkEnableDisableActionPerformed(table, false);
			}
		}

		private void initializePort(FCoETable table) {
			int row = table.getSelectedRow();
			m_portTable = table;
			if(row != -1) {
				fcoeTrunk= (FCoETrunk)
				((FCoETableModel)m_portTable.getOriginalModel()).getRowObject(row);
			}
		}


		private void viewFCoEActionPerformed() {
			FCoEMainTabPanel panel = new FCoEMainTabPanel(fcoeTrunk);
			FCoESplitPane viewPanel = FCoESplitPane.getInstance();
			viewPanel.setRightComponent(panel.getComponent());

			FCoETrunkTreePanel treePanel = (FCoETrunkTreePanel) viewPanel.getLeftComponent();
			treePanel.selectNode(fcoeTrunk);
		}


		private void editFCoEActionPerformed(Frame frame) {
			new FCoEEditConfigDlg(frame,fcoeTrunk);
		}

		/**
		 * Climbs parents recursively until a Frame is found. The component must sit inside a
		 * Frame, or the climb reaches a null parent and fails.
		 */
		private Frame getParentFrame(Component jPanel) {
			Frame parent = null;
			Container c = jPanel.getParent();
			if(c instanceof Frame) {
				parent = (Frame) c;
			}
			else {
				parent = getParentFrame(c);
			}
			return parent;
		}


		/**
		 * To enable/disable the fcoe ports.
		 *
		 */
		public void trunkEnableDisableActionPerformed(FCoETable table, boolean enableOrDisable) {
			// Confirms once for all selected rows, then handles each row on its own.
			int[] selRows = table.getSelectedRows();
			FCoETrunk trunk = null;
			String operation = "disable ";
			if(enableOrDisable) {
				operation = "enable ";
			}
			// E.g. enabling three rows asks "You are about to enable 3 FCoE Port(s)."
			int response = showConfirmation("You are about to " +
					operation + selRows.length + " FCoE Port(s)" +
			".\nAre you sure you want to continue?");
			if(JOptionPane.YES_OPTION != response) {
				return;
			}
			for(int i=0;i<selRows.length;i++){
				if(selRows[i] != -1) {

					/**
					 * Retreive the port object for the corresponding selected rows
					 */
					trunk = getFCoETrunkFromTable(selRows[i]);
					// Trunks already in the target state are skipped without a message. A failure
					// on one row shows an error and the loop goes on to the next row.
					try {
						/**
						 * Call the appropriate CALs to enable/disable the ports.
						 */
						if((enableOrDisable && !trunk.isStatus()) ||
								(!enableOrDisable && trunk.isStatus())) {
							if(GUIServices.getInstance().getTopLevelParent() != null) {
								GUIServices.getInstance().getTopLevelParent().
								setCursor(new Cursor(Cursor.WAIT_CURSOR));
							}
							fcoeTrunkTableVA.setCursor(new Cursor(Cursor.WAIT_CURSOR));
							FCoEController portController = FCoEController.getFCoEController();

							portController.postCALRequest(changedValues(trunk, enableOrDisable));
							// Sent after each post so the table view can refresh from the new
							// state.
							fcoeTrunkTableVA.handleSwitchEvent(new SwitchEvent(SwitchEventType.FCOE_EVENT));
						}
					}
					/**
					 * Catch the Exception.
					 */
					catch(Exception e) {
						fcoeTrunkTableVA.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

						String message = e.getMessage();
						String title = "Operation Failed";


						JOptionPane.showMessageDialog(m_switchVaImpl, message, title, JOptionPane.ERROR_MESSAGE);
						logger.error("Error Occurred:",e);  //$c-debug$
					}
				}
			}





		}

		/**
		 * To enable/disable the fcoe ports.
		 *
		 */
		public void  generalEnableDisableActionPerformed(boolean enableOrDisable) {
			// Unlike the table path, this acts on the single trunk taken from the general panel's
			// model.
			String operation = "disable ";
			if(enableOrDisable) {
				operation = "enable ";
			}
			int response = showConfirmation("You are about to " +
					operation + "FCoE Port " + fcoeTrunk.getTrunkIndex()
					+ ".\nAre you sure you want to continue?");
			if(JOptionPane.YES_OPTION != response) {
				return;
			}
			try {
				// Posts only when the current status differs from the target.
				if((enableOrDisable && !fcoeTrunk.isStatus()) ||
						(!enableOrDisable && fcoeTrunk.isStatus())) {

					if(GUIServices.getInstance().getTopLevelParent() != null) {
						GUIServices.getInstance().getTopLevelParent().
						setCursor(new Cursor(Cursor.WAIT_CURSOR));
					}
					m_genVaImpl.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					FCoEController portController = FCoEController.getFCoEController();
					portController.postCALRequest(changedValues(fcoeTrunk,enableOrDisable));
					ModelChangeEvent event = new ModelChangeEvent(fcoeTrunk,
							ModelChangeEvent.EVENT_TYPE_CHANGED);
					// A CHANGED event on the trunk itself tells that model's listeners to refresh.
					fcoeTrunk.fireModelChange(event);

				}
			}
			/**
			 * Catch the Exception.
			 */

			catch(Exception e) {
				// Only the panel cursor is restored here. The top-level wait cursor set above is
				// left as it is.
				m_genVaImpl.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				String message = e.getMessage();
				String title = "Operation Failed";
				JOptionPane.showMessageDialog(m_switchVaImpl, message, title, JOptionPane.ERROR_MESSAGE);
				logger.error("Error Occurred:",e);  //$c-debug$
			}
		}
		/**
		 * Builds the request from three keys: slot number, trunk index and AdminStatus, which is 1
		 * to enable and 0 to disable. E.g. enabling slot 2, index 5 gives SlotNumber 2, TrunkIndex
		 * 5, AdminStatus 1.
		 */
		private Map changedValues(FCoETrunk trunk, boolean enableOrDisable) {
			Map returnVal = new HashMap();
			returnVal.put("SlotNumber",trunk.getSlotNumber());
			returnVal.put("TrunkIndex",trunk.getTrunkIndex());
			if(enableOrDisable) {
				returnVal.put("AdminStatus",Integer.valueOf(1));
			}
			else {
				returnVal.put("AdminStatus",Integer.valueOf(0));
			}
			return returnVal;
		}


		/**
		 * Method to retreive the Port object from
		 * the table for the given row.
		 */
		private FCoETrunk getFCoETrunkFromTable(int row) {
			FCoETrunk trunk = null;
			// Returns null for -1; any other index is looked up in the table's original model.
			if(row != -1) {
				trunk = (FCoETrunk)
				((FCoETableModel)fcoeTrunkTableVA.getTable().
						getOriginalModel()).getRowObject(row);
			}
			return trunk;
		}


		/**
		 * Method to show Confimation dialog for specific actions.
		 * Depending upon the View in which the button is pressed this confirmation
		 * will popup différent parent.
		 * @param message
		 * @return
		 */
		private int showConfirmation(String message) {
			// Starts at 0, which equals JOptionPane.YES_OPTION, so if no branch ran, callers would
			// go ahead as if confirmed.
			int response = 0;
			if(m_currentVA.equals("Port")) {
				response = JOptionPane.showConfirmDialog(m_genVaImpl, message,
						"Confirm Action", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
			}
			else if(m_currentVA.equals("Slot")) {
				response = JOptionPane.showConfirmDialog(m_slotVaImpl, message,
						"Confirm Action", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
			}
			else if(m_currentVA.equals("Switch")) {
				response = JOptionPane.showConfirmDialog(m_switchVaImpl, message,
						"Confirm Action", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
			}
			return response;
		}
	}

	/**
	 * Only a switch of type ELARA is checked; any other type passes. A missing license shows a
	 * warning parented on this panel's parent and returns false. The license is queried again for
	 * the returned value.
	 */
	public boolean checkFCoEBaseLisence(){
		Switch _switch = AdvSwitchFactory.getInstance().getSwitch(false);
		boolean isenable = false;
		if (_switch.getSwitchType() == SwType.ELARA.getType()) {
			isenable = _switch.hasFCoEBaseLicense() ;
			if(!isenable)
				JOptionPane.showMessageDialog(this.getParent(),"The requested operation requires a FCoE Base License.","FCoE Ports", JOptionPane.WARNING_MESSAGE);
			return _switch.hasFCoEBaseLicense();
		}else{
			return true;
		}
	}

}

/*
 * Handles button actions from the GigE port views of the FCIP screens at three levels: a single
 * port, a slot's port table and a switch's port table. The constructor records which view it
 * serves, and actionPerformed sends each action command to a port-, slot- or switch-level handler
 * while the button shows a wait cursor. Most handlers ask the user to confirm, build a text body
 * of BLADE and PORT blocks, and send it through doPost to PortSetting.html via PostController.
 * doPost records the outcome in m_postSuccess, which the caller reads right after to decide
 * whether to run the general refresher. Inband management state and GigE port mode go instead
 * through InbandIPInterfaceFactory and a DAO call, and configuration edits open the FCIP wizard
 * after two license checks.
 */
package com.obroren.web.fcip.events;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DtoImpl;
import com.obroren.da.PropertyException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.InbandIPInterfaceFactory;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.dialog.FCIPConfigWizard;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.fcip.view.GigEPortTable;
import com.obroren.web.fcip.view.GigEPortTableModel;
import com.obroren.web.fcip.view.PortGeneralVA;
import com.obroren.web.fcip.view.SlotGigEVAImpl;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JOptionPane;

public class GeneralActionListener implements ActionListener {
	private static Logger logger = WTLoggerFactory.getLogger(GeneralActionListener.class);
	/**
	 * The one adapter this listener serves, kept under its general type for doPost and setCursor;
	 * it stays null when the constructor matches none of the three view types.
	 */
	private ViewAdapter m_va = null;
	/**
	 * Port the port-level handlers act on: portActionPerformed reloads it from the port view on
	 * each event, and viewDetailsActionPerformed and editCfgActionPerformed overwrite it with the
	 * selected table row.
	 */
	private GigEPort m_portObj;
	private Switch m_switch = null;
	/**
	 * At most one of these three typed fields is set, matching the constructor's view; the others
	 * stay null.
	 */
	private PortGeneralVA m_portGenVaImpl = null;
	private SlotGigEVAImpl m_slotGigEVaImpl = null;
	private SwitchGigEVAImpl m_switchGigEVaImpl = null;
	/**
	 * Tag that routes actionPerformed and showConfirmation; it holds "Port", "Slot" or "Switch"
	 * and starts as "Port", so it keeps that value when the constructor matches no view type.
	 */
	private String m_currentVA = "Port";
	private PostController m_postController = null;
	private JApplet m_context = null;
	/**
	 * Page name handed to PostController.postData with every posted body.
	 */
	private final String HTML = "PortSetting.html";
	/**
	 * Written only by doPost: false before each post, true only when postData returns without
	 * PortActionFailedException; each caller reads it immediately after doPost to decide on a
	 * refresh.
	 */
	private boolean m_postSuccess = false;
	/**
	 * Heading of the slot-level inband prompt; the comma-separated list of selected ports that
	 * have no inband IP interface follows it.
	 */
	private static String INBAND_INTERFACE_STATUS_CHANGE_MSG = "Below listed ports does not have Inband IP Interface.";
	/**
	 * Closing question of that prompt when enabling; the disable variant below differs only in its
	 * verb.
	 */
	private static String INBAND_INTERFACE_ENABLE_CHANGE_MSG = "At least one Inband IP Interface needs to be configured before enabling the Inband.\n" +
            "Do you want to continue enabling the Inband for the remaining selected ports?";
	private static String INBAND_INTERFACE_DISABLE_CHANGE_MSG = "At least one Inband IP Interface needs to be configured before disabling the Inband.\n" +
    "Do you want to continue disabling the Inband for the remaining selected ports?";
	
	
	/**
	 * Type tests run in the order port, slot, switch, and the first match sets the typed field,
	 * the tag and m_va; the post controller and applet context are fetched once here and reused by
	 * every post.
	 */
	public GeneralActionListener(ViewAdapter va) {

		if (va instanceof PortGeneralVA) {
			FCIPController.debug("------PortVAImpl-----------");
			m_portGenVaImpl = (PortGeneralVA) va;
			m_currentVA = "Port";
			m_va = m_portGenVaImpl;
		}
		else if (va instanceof SlotGigEVAImpl) {
			FCIPController.debug("------SlotVAImpl-----------");
			m_slotGigEVaImpl = (SlotGigEVAImpl) va;
			m_currentVA = "Slot";
			m_va = m_slotGigEVaImpl;
		}
		else if (va instanceof SwitchGigEVAImpl) {
			FCIPController.debug("------SwitchVAImpl-----------");
			m_switchGigEVaImpl = (SwitchGigEVAImpl) va;
			m_currentVA = "Switch";
			m_va = m_switchGigEVaImpl;
		}

		m_postController = PostController.getInstance();
		m_context = AdvSwitchFactory.getInstance().getContext();
		Debug.setDebug(false);
	}

	public void actionPerformed(ActionEvent e) {
		// The event source must be an AbstractButton or the cast throws; its current cursor is
		// saved so it can be put back after the handler returns.
		AbstractButton btn = (AbstractButton) (e.getSource());
		Cursor curCursor = btn.getCursor();
		btn.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if (m_currentVA.equals("Port")) {
			portActionPerformed(e);
		}
		else if (m_currentVA.equals("Slot")) {
			// Only the slot path declares DaoException, from slotVAGigePortMode; it is printed and
			// the method carries on, so the button cursor is still restored.
			try {
				slotActionPerformed(e);
			} catch (DaoException e1) {
				e1.printStackTrace();
			}
		}
		else if (m_currentVA.equals("Switch")) {
			switchActionPerformed(e);
		}
		btn.setCursor(curCursor);
	}

	private void portActionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		// Reloaded on every event so the port-level handlers act on the port the view currently
		// shows.
		m_portObj = m_portGenVaImpl.getGigEPortObj();

		if (action.equals("editConfiguration")) {
			// A null table tells editCfgActionPerformed to keep m_portObj as loaded above instead
			// of reading a selected row.
			editCfgActionPerformed(m_portGenVaImpl, null);
		}
		else if (action.equals("enablePort")) {
			portVAEnableActionPerformed();
		}
		else if (action.equals("disablePort")) {
			portVADisableActionPerformed();
		}
		else if (action.equals("persistentEnablePort")) {
			portVAPersistentEnableActionPerformed();
		}
		else if (action.equals("persistentDisablePort")) {
			portVAPersistentDisableActionPerformed();
		}
		else if (action.equals("Copper")) {
			portVAMediaTypeActionPerformed(action);
		}
		else if (action.equals("Optical")) {
			portVAMediaTypeActionPerformed(action);
		}
		else if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(action) ||
				FCIPStringConstants.DISABLE_BUTTON_TITLE.equals(action)) {
			portVAInbandMgmtStateActionPerformed(action);
		}
	}

	private void slotActionPerformed(ActionEvent e) throws DaoException {
		String action = e.getActionCommand();
		// Slot and switch views share the table-based handlers; only the view argument differs.
		GigEPortTable table = m_slotGigEVaImpl.getTable();

		if (action.equals("editConfiguration")) {
			editCfgActionPerformed(m_slotGigEVaImpl, table);
		}
		else if (action.equals("enablePort")) {
			slotVAEnableActionPerformed(m_slotGigEVaImpl, table);
		}
		else if (action.equals("disablePort")) {
			slotVADisableActionPerformed(m_slotGigEVaImpl, table);
		}
		else if (action.equals("viewDetails")) {
			viewDetailsActionPerformed(table);
		}
		else if (action.equals("persistentEnablePort")) {
			slotVAPersistentEnableActionPerformed(m_slotGigEVaImpl, table);
		}
		else if (action.equals("persistentDisablePort")) {
			slotVAPersistentDisableActionPerformed(m_slotGigEVaImpl, table);
		}
		else if (action.equals("Copper")) {
			// The media type and inband handlers read only the table and action and never use
			// their view argument, so passing the switch field here does not change their result.
			slotVAMediaTypeActionPerformed(m_switchGigEVaImpl, table, action);
		}
		else if (action.equals("Optical")) {
			slotVAMediaTypeActionPerformed(m_switchGigEVaImpl, table, action);
		}
		else if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(action) ||
				FCIPStringConstants.DISABLE_BUTTON_TITLE.equals(action)) {
			slotVAInbandMgmtStateActionPerformed(m_switchGigEVaImpl, table, action);
		}
		else if (FCIPStringConstants.GIGE_ONE_G_MODE.equals(action)) {
			slotVAGigePortMode(m_slotGigEVaImpl, action);
		}
		else if (FCIPStringConstants.GIGE_TEN_G_MODE.equals(action)) {
			slotVAGigePortMode(m_slotGigEVaImpl, action);
		}
		else if (FCIPStringConstants.GIGE_DUAL_MODE.equals(action)) {
			slotVAGigePortMode(m_slotGigEVaImpl, action);
		}
	}

	private void switchActionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		// Same dispatch as the slot view, without the GigE port mode commands.
		GigEPortTable table = m_switchGigEVaImpl.getTable();

		if (action.equals("editConfiguration")) {
			editCfgActionPerformed(m_switchGigEVaImpl, table);
		}
		else if (action.equals("enablePort")) {
			slotVAEnableActionPerformed(m_switchGigEVaImpl, table);
		}
		else if (action.equals("disablePort")) {
			slotVADisableActionPerformed(m_switchGigEVaImpl, table);
		}
		else if (action.equals("viewDetails")) {
			viewDetailsActionPerformed(table);
		}
		else if (action.equals("persistentEnablePort")) {
			slotVAPersistentEnableActionPerformed(m_switchGigEVaImpl, table);
		}
		else if (action.equals("persistentDisablePort")) {
			slotVAPersistentDisableActionPerformed(m_switchGigEVaImpl, table);
		}
		else if (action.equals("Copper")) {
			slotVAMediaTypeActionPerformed(m_switchGigEVaImpl, table, action);
		}
		else if (action.equals("Optical")) {
			slotVAMediaTypeActionPerformed(m_switchGigEVaImpl, table, action);
		}
		else if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(action)) {
			slotVAInbandMgmtStateActionPerformed(m_switchGigEVaImpl, table, action);
		}
		else if (FCIPStringConstants.DISABLE_BUTTON_TITLE.equals(action)) {
			slotVAInbandMgmtStateActionPerformed(m_switchGigEVaImpl, table, action);
		}
	}

	private void viewDetailsActionPerformed(GigEPortTable table) {
		// getSelectedRow gives -1 when nothing is selected, and then the method does nothing.
		int selRow = table.getSelectedRow();
		if (selRow != -1) {
			// The row object comes from the table's original model and becomes the current port.
			GigEPortTableModel model = (GigEPortTableModel) (table.getOriginalModel());
			m_portObj = model.getRowObject(selRow);

			// Fetches the port general view for this port from the factory, sets its model, then
			// selects the port's node in the FCIP tree on the split pane's left side.
			PortGeneralVA va = (PortGeneralVA) ViewAdapterFactory.getInstance().getViewAdapter("FCIPPortGeneralInfo", m_portObj);
			va.setModel(m_portObj);

			FCIPTreeVA treeVA = (FCIPTreeVA) FCIPSplitPane.getInstance().getLeftComponent();
			treeVA.selectNode(m_portObj);
		}
	}

	private void editCfgActionPerformed(ViewAdapter va, GigEPortTable gigTable) {
        // The FCIP license is refreshed and checked first, so without it the user gets only an
        // error message, with no row lookup and no controller.
        if(FCIPSplitPane.refreshNGetFCIPLicense() == false)
        {
            Message.show(GUIServices.getInstance().getTopLevelParent(), "Cannot perform this operation.\nReason: FCIP License not installed.", "Error");
            return;
        }

		// Table views take the port from the selected row and stop quietly with no selection; the
		// port view passes null and keeps m_portObj.
		if (gigTable != null) {
			int selRow = gigTable.getSelectedRow();
			if (selRow == -1) {
				return;
			}
			GigEPortTableModel model = (GigEPortTableModel) (gigTable.getOriginalModel());
			m_portObj = model.getRowObject(selRow);
		}

		FCIPController controller = null;

		// The controller is chosen by the view's concrete type; any other view raises
		// IllegalArgumentException, which actionPerformed does not catch.
		if (va instanceof SwitchGigEVAImpl) {
			controller = FCIPController.getInstance((SwitchGigEVAImpl) va, m_portObj);
		}
		else if (va instanceof SlotGigEVAImpl) {
			controller = FCIPController.getInstance((SlotGigEVAImpl) va, m_portObj);
		}
		else if (va instanceof PortGeneralVA) {
			controller = FCIPController.getInstance((PortGeneralVA) va, m_portObj);
		}
		else {
			throw new IllegalArgumentException("Invalid view:" + va.getClass().getName());
		}

		// check the existence of FCIP license on the switch
		boolean fcip_license_installed_on_switch = controller.hasFCIPLicenseOfSwitch();

		// This second check asks the controller about the switch itself; when it fails the
		// controller shows the error and no wizard opens.
		if (fcip_license_installed_on_switch == false) {
			controller.showException("Invalid operation:", new FCIPException("FCIP license is not installed on the switch."));
		}
		else {
			// The wizard is handed to the controller before it is shown; its title names the
			// controller's selected GigE port.
			FCIPConfigWizard w = new FCIPConfigWizard(controller.getFrame(), "Configure GigE Port and FCIP Tunnel: " + FCIPController.getPortString(controller.getSelectedGigEPort()), controller);
			controller.setWizard(w);
			w.showDialog();
		}
	}

	/**
	 * Builds one post body for all selected rows, asks for confirmation, posts the body and
	 * refreshes the general view only when the post succeeded.
	 */
	public void slotVADisableActionPerformed(ViewAdapter va, GigEPortTable gigTable) {
		int[] selRows = gigTable.getSelectedRows();
		int portsnum = gigTable.getColumnCount() - 1;
		StringBuffer bufPst = new StringBuffer();
		int port = 0;
		int chk = 0;

		Vector ports = new Vector();
		int slotnum = 0;
		// Rows with index -1 or no port object are skipped, so ports holds only the ports written
		// into the body.
		for (int i = 0; i < selRows.length; i++) {

			if (selRows[i] != -1) {

				GigEPortTableModel model = (GigEPortTableModel) (gigTable.getOriginalModel());
				GigEPort port1 = model.getRowObject(selRows[i]);
				if (port1 != null) {
					ports.add(port1);
					int sl = port1.getSlotNumber();

					int pt = port1.getPortNumber();
					int prtcnt = 0;
					prtcnt = port1.getSlot().getPortCount();
					// The blade header is written only when i is 0, with the first row's slot and
					// port count, and it is skipped if that first row gives no port. Example: slot
					// 3 with 8 ports and rows for ports 0 and 1 give BEGIN BLADE 3, portCount=8,
					// END BLADE 3, then a PORT 3 0 block and a PORT 3 1 block, each holding
					// state=0.
					if (i == 0)
						bufPst.append(getPortCountStr(sl, pt, prtcnt));
					bufPst.append(getPortActionStr(sl, pt, "state=0"));
				}
			}
		}

		// The count shown is the number of selected rows, not the number of ports collected.
		String strPrompt = "You are about to disable " + selRows.length + " port(s)" + ".\nAre you sure you want to continue?";
		int userOption = showConfirmation(strPrompt);
		if (userOption == JOptionPane.OK_OPTION) {
			List objs = new ArrayList();
			String strData = bufPst.toString();
			// An empty body means no selected row produced a port, so nothing is posted even
			// though the user confirmed.
			if (strData.trim().equals("")) {
				return;
			}
			doPost(strData, ports);
			// Reads the flag doPost just set; on failure doPost has already shown the error.
			if (m_postSuccess)
				FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
		}
	}

	public void slotVAMediaTypeActionPerformed(ViewAdapter va, GigEPortTable gigTable, String mediaType) {
		int[] selRows = gigTable.getSelectedRows();
		StringBuffer bufPst = new StringBuffer();
		int port = 0;
		int chk = 0;

		Vector ports = new Vector();
		int slotnum = 0;
		for (int i = 0; i < selRows.length; i++) {

			if (selRows[i] != -1) {

				GigEPortTableModel model = (GigEPortTableModel) (gigTable.getOriginalModel());
				GigEPort port1 = model.getRowObject(selRows[i]);
				if (port1 != null) {
					ports.add(port1);
					int sl = port1.getSlotNumber();
					int pt = port1.getPortNumber();
					// Unlike the state handlers, this body has no BLADE header: each port gets
					// only a PORT block whose setting line is PortcfgGEmediaType=Copper or
					// PortcfgGEmediaType=Optical.
					bufPst.append(getPortActionStr(sl, pt, "PortcfgGEmediaType=" + mediaType));
				}
			}
		}

		// With no selection this still asks with a count of 0, then returns at the empty-body
		// check.
		String strPrompt = "You are about to change media type " + selRows.length + " port(s)" + ".\nAre you sure you want to continue?";
		int userOption = showConfirmation(strPrompt);
		if (userOption == JOptionPane.OK_OPTION) {
			List objs = new ArrayList();
			String strData = bufPst.toString();
			if (strData.trim().equals("")) {
				return;
			}
			doPost(strData, ports);
			if (m_postSuccess)
				FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
		}
	}

	/**
	 * Works on m_portObj through getPostFormatString, so the single-port body includes the blade
	 * header that the table version leaves out.
	 */
	public void portVAMediaTypeActionPerformed(String mediaType) {

		int prt = m_portObj.getPortNumber();
		String strPrompt = "You are about to change media type " + prt + ".\nAre you sure you want to continue?";
		int userOption = showConfirmation(strPrompt);
		if (userOption == JOptionPane.OK_OPTION) {
			Vector ports = new Vector();
			ports.add(m_portObj);
			String strData = getPostFormatString("PortcfgGEmediaType=" + mediaType);
			doPost(strData, ports);
			if (m_postSuccess)
				FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
		}
	}

	/**
	 * Same flow as the table disable handler, with state=1 in each PORT block.
	 */
	public void slotVAEnableActionPerformed(ViewAdapter va, GigEPortTable gigTable) {

		int portsnum = gigTable.getColumnCount() - 1;
		int[] selRows = gigTable.getSelectedRows();

		StringBuffer bufPst = new StringBuffer();
		int port = 0;
		int chk = 0;
		int slotnum = 0;

		Vector ports = new Vector();

		for (int i = 0; i < selRows.length; i++) {
			if (selRows[i] != -1) {

				GigEPortTableModel model = (GigEPortTableModel) (gigTable.getOriginalModel());
				GigEPort port1 = model.getRowObject(selRows[i]);
				if (port1 != null) {
					ports.add(port1);
					int sl = port1.getSlotNumber();

					int pt = port1.getPortNumber();
					int prtcnt = 0;
					prtcnt = port1.getSlot().getPortCount();
					if (i == 0)
						bufPst.append(getPortCountStr(sl, pt, prtcnt));
					bufPst.append(getPortActionStr(sl, pt, "state=1"));
				}
			}
		}

		String strPrompt = "You are about to enable " + selRows.length + " port(s)" + ".\nAre you sure you want to continue?";
		int userOption = showConfirmation(strPrompt);
		if (userOption == JOptionPane.OK_OPTION) {
			List objs = new ArrayList();
			String strData = bufPst.toString();
			if (strData.trim().equals("")) {
				return;
			}
			doPost(strData, ports);
			if (m_postSuccess)
				FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
		}
	}

	/**
	 * Changes the GigE mode of the whole slot shown in the view, not of selected ports, through a
	 * DAO call instead of the PortSetting post.
	 */
	public void slotVAGigePortMode(SlotGigEVAImpl va, String action) throws DaoException {
        StringBuffer bufPst = new StringBuffer();
        int port = 0;
        int chk = 0;
        int slotnum = 0;
        int mode = 0;
        GigEPort port1 = null;
        slotnum = va.getSlot().getSlotNumber();
        // Case-insensitive match: 1G gives 0, 10G gives 1, Dual gives 2; any other text leaves
        // mode at 0.
        if (action.equalsIgnoreCase("1G")) {
            mode = 0;
        } else if (action.equalsIgnoreCase("10G")) {
            mode = 1;
        } else if (action.equalsIgnoreCase("Dual")) {
            mode = 2;
        }

        String current = "gige_mode" + "=" + action;

		String strPrompt = "You are about to change the gige port mode." + "\nAre you sure you want to continue?";
		int userOption = showConfirmation(strPrompt);
		// Declining sends nothing and runs no refresh.
		if (userOption != JOptionPane.OK_OPTION)
            return;

        SessionContext ctx = null;
        String resource = null;
        DtoImpl dto = null;
        String SLOT_NUMBER = "SlotNumber";
        String GIGEMODE = "GIGEMODE";
        String fos_errorcode_property = "cal_property.fos_error_rc." + "GigeMode";
        String fos_errordesc_property = "cal_property.fos_error_desc." + "GigeMode";
        String dialogHeading = "Gige Port Mode";
        resource = "Obroren_Blade";
        // The DAO for the current session is built from the session context, a data source on the
        // session URL and a default response filter.
        ctx = SessionInfo.getSessionContext();
        UrlDataSource ds = new UrlDataSource(SessionInfo.getSessionUrl());
        DefaultResponseFilter filter = new DefaultResponseFilter();
        Map propMap = new HashMap();
        DaoImpl bladeDao = (DaoImpl) DaoFactory.getInstance().getDao(ctx, ds,
                filter);

        Property property = null;
        Property propertyDesc = null;
        // Properties are keyed by name, so SlotNumber and GIGEMODE appear once each; Dual on slot
        // 4 gives SlotNumber=4 and GIGEMODE=2.
        property = new Property(SLOT_NUMBER, slotnum);
        propMap.put(property.getName(), property);
        property = new Property(GIGEMODE, mode);
        propMap.put(property.getName(), property);
        // Only com.obroren.da.DaoException is caught here; the throws clause names the imported
        // com.obroren.dm.DaoException, a different type, which actionPerformed prints.
        try {
		    // The DTO carries only the slot number and the numeric mode under the "Obroren_Blade"
		    // resource.
		    dto = new DtoImpl(resource,propMap);
            bladeDao.setObject(dto);
        } catch (com.obroren.da.DaoException exc) {
			// show the exception description in a pop up box
			PropertyException prpEx = (PropertyException)exc;
			// The dialog has no parent component, and the method returns without refreshing.
			JOptionPane.showMessageDialog(null,prpEx.getExceptionDescription(), dialogHeading, JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Reached only when setObject returned without a DAO exception.
        FCTabRefreshController.getInstance()
            .getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
        return;
    }

	/**
	 * Single-port version: confirms, posts state=0 for m_portObj with its blade header, and
	 * refreshes on success.
	 */
	public void portVADisableActionPerformed() {
		int prt = m_portObj.getPortNumber();

		Vector ports = new Vector();

		String strPrompt = "You are about to disable port " + prt + ".\nAre you sure you want to continue?";
		int userOption = showConfirmation(strPrompt);
		if (userOption == JOptionPane.OK_OPTION) {
			ports.add(m_portObj);
			String strData = getPostFormatString("state=0");
			doPost(strData, ports);
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
			}
		}

	}

	/**
	 * Single-port enable, posting state=1 in the same body layout as the disable handler.
	 */
	public void portVAEnableActionPerformed() {
		int prt = m_portObj.getPortNumber();

		String strPrompt = "You are about to enable port " + prt + ".\nAre you sure you want to continue?";
		int userOption = showConfirmation(strPrompt);
		if (userOption == JOptionPane.OK_OPTION) {
			Vector ports = new Vector();
			ports.add(m_portObj);
			String strData = getPostFormatString("state=1");
			doPost(strData, ports);
			if (m_postSuccess)
				FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();

		}
	}

	/**
	 * Persistent enable is sent as persistentDisable=0; the persistent disable handler sends
	 * persistentDisable=1.
	 */
	public void portVAPersistentEnableActionPerformed() {
		int prt = m_portObj.getPortNumber();

		String strPrompt = "You are about to persistent enable port " + prt + ".\nAre you sure you want to continue?";
		int userOption = showConfirmation(strPrompt);
		if (userOption == JOptionPane.OK_OPTION) {
			Vector ports = new Vector();
			ports.add(m_portObj);
			String strData = getPostFormatString("persistentDisable=0");
			doPost(strData, ports);
			if (m_postSuccess)
				FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();

		}
	}

	public void portVAPersistentDisableActionPerformed() {
		int prt = m_portObj.getPortNumber();

		String strPrompt = "You are about to persistent disable port " + prt + ".\nAre you sure you want to continue?";
		int userOption = showConfirmation(strPrompt);
		if (userOption == JOptionPane.OK_OPTION) {
			Vector ports = new Vector();
			ports.add(m_portObj);
			String strData = getPostFormatString("persistentDisable=1");
			doPost(strData, ports);
			if (m_postSuccess)
				FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();

		}
	}

	/**
	 * Table version of persistent enable: PORT blocks carry persistentDisable=0, under the blade
	 * header taken from the first row as in the state handlers.
	 */
	public void slotVAPersistentEnableActionPerformed(ViewAdapter va, GigEPortTable gigTable) {

		int portsnum = gigTable.getColumnCount() - 1;
		int[] selRows = gigTable.getSelectedRows();

		StringBuffer bufPst = new StringBuffer();
		int port = 0;
		int chk = 0;
		int slotnum = 0;
		Vector ports = new Vector();

		for (int i = 0; i < selRows.length; i++) {
			if (selRows[i] != -1) {
				GigEPortTableModel model = (GigEPortTableModel) (gigTable.getOriginalModel());
				GigEPort port1 = model.getRowObject(selRows[i]);
				if (port1 != null) {
					ports.add(port1);
					int sl = port1.getSlotNumber();

					int pt = port1.getPortNumber();
					int prtcnt = 0;
					prtcnt = port1.getSlot().getPortCount();
					if (i == 0)
						bufPst.append(getPortCountStr(sl, pt, prtcnt));
					bufPst.append(getPortActionStr(sl, pt, "persistentDisable=0"));
				}
			}
		}

		String strPrompt = "You are about to persistent enable " + selRows.length + " port(s)" + ".\nAre you sure you want to continue?";
		int userOption = showConfirmation(strPrompt);
		if (userOption == JOptionPane.OK_OPTION) {
			List objs = new ArrayList();
			String strData = bufPst.toString();
			if (strData.trim().equals("")) {
				return;
			}
			doPost(strData, ports);
			if (m_postSuccess)
				FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
		}
	}

	/**
	 * Same as the persistent enable handler with persistentDisable=1 in each PORT block.
	 */
	public void slotVAPersistentDisableActionPerformed(ViewAdapter va, GigEPortTable gigTable) {

		int portsnum = gigTable.getColumnCount() - 1;
		int[] selRows = gigTable.getSelectedRows();

		StringBuffer bufPst = new StringBuffer();
		int port = 0;
		int chk = 0;
		int slotnum = 0;
		Vector ports = new Vector();

		for (int i = 0; i < selRows.length; i++) {

			if (selRows[i] != -1) {

				GigEPortTableModel model = (GigEPortTableModel) (gigTable.getOriginalModel());
				GigEPort port1 = model.getRowObject(selRows[i]);

				if (port1 != null) {
					ports.add(port1);

					int sl = port1.getSlotNumber();

					int pt = port1.getPortNumber();
					int prtcnt = 0;
					prtcnt = port1.getSlot().getPortCount();
					if (i == 0)
						bufPst.append(getPortCountStr(sl, pt, prtcnt));

					bufPst.append(getPortActionStr(sl, pt, "persistentDisable=1"));

				}
			}
		}

		String strPrompt = "You are about to persistent disable " + selRows.length + " port(s)" + ".\nAre you sure you want to continue?";
		int userOption = showConfirmation(strPrompt);
		if (userOption == JOptionPane.OK_OPTION) {
			List objs = new ArrayList();
			String strData = bufPst.toString();
			if (strData.trim().equals("")) {
				return;
			}
			doPost(strData, ports);
			if (m_postSuccess)
				FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
		}
	}

	/**
	 * Builds the BLADE block giving the slot's port count; it starts with a newline and ends
	 * without one, so the next block's leading newline separates them.
	 */
	private String getPortCountStr(int sl, int pt, int prtcnt) {

		StringBuffer buf = new StringBuffer();
		buf.append("\n--BEGIN BLADE " + sl + "\n");
		buf.append("portCount=" + prtcnt + "\n");
		buf.append("--END BLADE " + sl);
		return buf.toString();
	}

	/**
	 * Builds one PORT block; BEGIN is followed by an empty line before portType. Example: slot 2,
	 * port 5 and state=1 give a newline, --BEGIN PORT 2 5, an empty line, portType=GigEPort,
	 * state=1 and --END PORT 2 5.
	 */
	private String getPortActionStr(int sl, int pt, String action) {
		StringBuffer buf = new StringBuffer();
		buf.append("\n--BEGIN PORT " + sl + " " + pt + "\n");
		buf.append("\nportType=GigEPort\n");
		buf.append(action);
		buf.append("\n--END PORT " + sl + " " + pt);
		return buf.toString();
	}

	/**
	 * Produces the same text as getPortCountStr followed by getPortActionStr for m_portObj, so a
	 * single-port body matches a one-row table body.
	 */
	private String getPostFormatString(String action) {
		StringBuffer buf = new StringBuffer();
		int sl = m_portObj.getSlotNumber();
		int pt = m_portObj.getPortNumber();
		buf.append("\n--BEGIN BLADE " + sl + "\n");
		buf.append("portCount=" + m_portObj.getSlot().getPortCount() + "\n");
		buf.append("--END BLADE " + sl);
		buf.append("\n--BEGIN PORT " + sl + " " + pt + "\n");
		buf.append("\nportType=GigEPort\n");
		buf.append(action);
		buf.append("\n--END PORT " + sl + " " + pt);

		return buf.toString();
	}

	/**
	 * YES_NO dialogs return YES_OPTION, which equals OK_OPTION, so callers compare with OK_OPTION;
	 * No or closing the dialog counts as refusal. The dialog's parent is whichever view this
	 * listener serves.
	 */
	private int showConfirmation(String strPrompt) {
		int userOption = JOptionPane.OK_OPTION;

		if (m_currentVA.equals("Port")) {
			userOption = JOptionPane.showConfirmDialog(m_portGenVaImpl, strPrompt, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		}
		else if (m_currentVA.equals("Slot")) {
			userOption = JOptionPane.showConfirmDialog(m_slotGigEVaImpl, strPrompt, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		}
		else if (m_currentVA.equals("Switch")) {
			userOption = JOptionPane.showConfirmDialog(m_switchGigEVaImpl, strPrompt, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		}

		return userOption;
	}

	/**
	 * Parent and title are chosen by the runtime type of va, tested against the port package's
	 * view classes; when none matches, the dialog has no parent and the single-port title.
	 */
	private void showDialog(String msg, ViewAdapter va) {

		if (va instanceof GeneralVAImpl) {
			JOptionPane.showMessageDialog(m_portGenVaImpl, msg, "Port Action Failed", JOptionPane.ERROR_MESSAGE);
		}
		else if (va instanceof SlotVAImpl) {
			JOptionPane.showMessageDialog(m_slotGigEVaImpl, msg, "Port(s) Action Failed", JOptionPane.ERROR_MESSAGE);
		}
		else if (va instanceof SwitchVAImpl) {
			JOptionPane.showMessageDialog(m_switchGigEVaImpl, msg, "Port(s) Action Failed", JOptionPane.ERROR_MESSAGE);
		}

		else {
			JOptionPane.showMessageDialog(null, msg, "Port Action Failed", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * cursor is a predefined Cursor constant such as WAIT_CURSOR; doPost passes m_va, so the tests
	 * on va and on m_va examine the same object.
	 */
	private void setCursor(ViewAdapter va, int cursor) {
		if (va instanceof PortGeneralVA) {
			Cursor c = Cursor.getPredefinedCursor(cursor);
			((PortGeneralVA) va).setCursor(c);
		}
		else if (m_va instanceof SlotGigEVAImpl) {
			Cursor c = Cursor.getPredefinedCursor(cursor);
			((SlotGigEVAImpl) va).setCursor(c);
		}
		else if (m_va instanceof SwitchGigEVAImpl) {
			Cursor c = Cursor.getPredefinedCursor(cursor);
			((SwitchGigEVAImpl) va).setCursor(c);
		}

	}

	/**
	 * Sets the wait cursor, posts the body and records success. A PortActionFailedException shows
	 * its message and leaves m_postSuccess false; any other runtime exception also leaves it false
	 * and propagates. The finally block restores the default cursor on every path.
	 */
	private void doPost(String formatedstring, Vector ports) {
		ViewAdapter va = m_va;
		try {
			setCursor(va, Cursor.WAIT_CURSOR);
			m_postSuccess = false;
			m_postController.postData(HTML, formatedstring, m_context);
			m_postSuccess = true;
		} catch (PortActionFailedException ex) {
			m_postSuccess = false;
			showDialog(ex.getMessage(), m_va);
			return;
		} finally {
			setCursor(m_va, Cursor.DEFAULT_CURSOR);
		}

	}
	
	
	/**
	 * Works in two passes over the selected rows: the first sorts ports by whether they have an
	 * inband IP interface, and the second sets the state only on ports that have one.
	 */
	private void slotVAInbandMgmtStateActionPerformed(ViewAdapter va, GigEPortTable gigTable, String action) {

		String strPrompt = null;
		int[] selRows = gigTable.getSelectedRows();
		int userOption = JOptionPane.OK_OPTION;
		boolean setState = false;
		boolean warn = false;
		// Stays true until a selected port with an interface is seen, so it is also true when
		// nothing is selected.
		boolean portsWithoutInterface = true;
		StringBuilder warntext = new StringBuilder();
		
		for (int i = 0; i < selRows.length; i++) {

			if (selRows[i] != -1) {

				GigEPortTableModel model = (GigEPortTableModel) (gigTable.getOriginalModel());
				GigEPort port1 = model.getRowObject(selRows[i]);
				if (port1 != null && port1.getInbandIPInterfaces(false).isEmpty()) {
					warn = true;
					warntext.append(GigEUtil.getGigEPortDisplayNumber(port1)+ ", ");
				} else if (port1 != null && !port1.getInbandIPInterfaces(false).isEmpty()) {
					portsWithoutInterface = false;
				}
			}
		}
		
		// Three outcomes: if some ports lack interfaces but at least one has one, the user
		// confirms a prompt listing those without; if no port has one, only a warning shows; if
		// all have one, the generic prompt below is asked.
		if (warn && !portsWithoutInterface) {
			// Drops the trailing comma and space after the last listed port, so the list "A, B, "
			// becomes "A, B".
			warntext.delete(warntext.length() - 2, warntext.length());
			if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(action)) {
				strPrompt = INBAND_INTERFACE_STATUS_CHANGE_MSG + "\n" +
            				warntext.toString() + "\n" +
            				INBAND_INTERFACE_ENABLE_CHANGE_MSG;
			} else {
				strPrompt = INBAND_INTERFACE_STATUS_CHANGE_MSG + "\n" +
			                warntext.toString() + "\n" +
			                INBAND_INTERFACE_DISABLE_CHANGE_MSG;
			}
			userOption = showConfirmation(strPrompt);
			if (userOption != JOptionPane.OK_OPTION)
				return;
		} else if (portsWithoutInterface) {
			showInbandInterfaceWarningMessage(action);
			return;
		}
		
		// A non-null strPrompt means the listing prompt was already confirmed, so the
		// short-circuit skips a second question; otherwise the generic prompt is asked here.
		if (strPrompt != null ||
				(userOption = showConfirmation("Do you want to " + action + " Inband IP Interface?")) == JOptionPane.OK_OPTION) {
			boolean changed = false;
			
			for (int i = 0; i < selRows.length; i++) {

				if (selRows[i] != -1) {

					GigEPortTableModel model = (GigEPortTableModel) (gigTable.getOriginalModel());
					GigEPort port1 = model.getRowObject(selRows[i]);
					// Ports without interfaces are skipped again; the state flag is true for the
					// enable title and false for anything else.
					if (port1 != null && !port1.getInbandIPInterfaces(false).isEmpty()) {
						int sl = port1.getSlotNumber();
						int pt = port1.getPortNumber();
						InbandIPInterfaceFactory ibndMgmtFactory = InbandIPInterfaceFactory.getInstance();
						try {
							ibndMgmtFactory.setInbandMgmtInterfaceState(sl,
									pt, FCIPStringConstants.ENABLE_BUTTON_TITLE
											.equals(action));
							changed = true;
						} catch (DaoException ex) {
							JOptionPane.showConfirmDialog(m_portGenVaImpl, ex
									.getMessage(), "Error",
									JOptionPane.DEFAULT_OPTION,
									JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			}

			// Refreshes if at least one port changed, even when others failed.
			if (changed) {
				FCTabRefreshController.getInstance()
						.getRefresher(
								"com.obroren.web.port.refresh.GeneralRefresher")
						.runImmediately();
			}
		}
	}
	
	/**
	 * If the port has no inband IP interface only a warning shows; otherwise the user confirms,
	 * the factory sets the state and the view refreshes, and a failure is logged and shown.
	 */
	private void portVAInbandMgmtStateActionPerformed(String action) {

		int prt = m_portObj.getPortNumber();
		int sl = m_portObj.getSlotNumber();
		String strPrompt = null;
		String strTitle = "Warning";
		int userOption = JOptionPane.OK_OPTION;
		// setState only picks the warning text; the factory call below repeats the same
		// comparison.
		boolean setState = FCIPStringConstants.ENABLE_BUTTON_TITLE
				.equals(action);

		if (m_portObj.getInbandIPInterfaces(false).isEmpty()) {
			
			if (setState) {
				strPrompt = FCIPStringConstants.INBAND_IP_INTERNACE_ENABLE_STATUS_MSG;
			} else {
				strPrompt = FCIPStringConstants.INBAND_IP_INTERNACE_DISABLE_STATUS_MSG;
			}
			JOptionPane.showMessageDialog(m_portGenVaImpl, strPrompt,
					strTitle, JOptionPane.WARNING_MESSAGE);
			return;
		}
		strPrompt = "Do you want to " + action + " Inband IP Interface?";
		userOption = showConfirmation(strPrompt);
		if (userOption == JOptionPane.OK_OPTION) {

			InbandIPInterfaceFactory ibndMgmtFactory = InbandIPInterfaceFactory
					.getInstance();
			try {
				ibndMgmtFactory.setInbandMgmtInterfaceState(sl, prt,
						FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(action));
				FCTabRefreshController.getInstance()
						.getRefresher(
								"com.obroren.web.port.refresh.GeneralRefresher")
						.runImmediately();
			} catch (DaoException ex) {
				// Placeholders {0} to {3} take the action, slot, port and error message in that
				// order.
				logger.error("Failed to {0} Inband management interface status on port {1}/{2} error message {3}",
						new Object[]{action, Integer.valueOf(sl), Integer.valueOf(prt), ex.getMessage()});
				JOptionPane.showConfirmDialog(m_portGenVaImpl, ex.getMessage(),
						"Error", JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Used by the slot-level inband handler when no selected port has an interface; the text joins
	 * a general line with the enable or disable variant.
	 */
	private void showInbandInterfaceWarningMessage(String action) {
		String strTitle = "Warning";
		String strPrompt = "";
		if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(action)) {
			strPrompt = FCIPStringConstants.INBAND_MORE_IP_INTERNACE_STATUS_MSG
					+ "\n"
					+ FCIPStringConstants.INBAND_IP_INTERNACE_ENABLE_STATUS_MSG;
		} else {
			strPrompt = FCIPStringConstants.INBAND_MORE_IP_INTERNACE_STATUS_MSG
					+ "\n"
					+ FCIPStringConstants.INBAND_IP_INTERNACE_DISABLE_STATUS_MSG;
		}
		JOptionPane.showMessageDialog(m_portGenVaImpl, strPrompt, strTitle,
				JOptionPane.WARNING_MESSAGE);
	}

}

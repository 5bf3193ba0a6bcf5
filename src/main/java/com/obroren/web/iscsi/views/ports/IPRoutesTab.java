/*
 * Shows the IP routes of one GigE port as a sortable table, with an action bar for adding,
 * deleting and editing routes. The constructor only stores the port; getComponent builds the whole
 * panel, and updateGUI can only be used after that has run. Each action-bar button is wrapped in a
 * UIContextRenderer under one permission key. Deletion marks cloned routes as removed and saves
 * them through GigEPortController. It then builds an HTML summary whose error and warning counts
 * are kept in two fields that deleteAction reads right after getDetailedReport fills them.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.DetailsPane;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class IPRoutesTab extends JPanel implements ViewAdapter {
	private static Logger logger = WTLoggerFactory
            .getLogger(IPRoutesTab.class);
	
	/**
	 * Port being shown. setModel replaces it, and getComponent rebuilds the table panel from it.
	 */
	private GigEPort m_portObj;
    private IPRoutesTable _table = null;
    /**
     * Set only by getDetailedReport, which resets both to zero first; deleteAction reads them
     * right after that call to fill its status table.
     */
    private int m_errorCount = 0;
    private int m_warningCount = 0;
    
    private IPRoutesTablePanel _tablePanel;
	
    /**
     * Set by applyRBAC and released in finalize; only the fields matching the bar's button types
     * get a value.
     */
    private UIContextRenderer r_addBtn;
    private UIContextRenderer r_deleteBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_addMenuItem;
    private UIContextRenderer r_deleteMenuItem;
    private UIContextRenderer r_editMenuItem;

	/**
	 * No child components are created here; the panel stays empty until getComponent calls
	 * createGUI.
	 */
	public IPRoutesTab(GigEPort portObj) {
		setLayout(new BorderLayout());
		setModel(portObj);
   }
	
	/**
	 * Needs _tablePanel and _table from createGUI, so getComponent must have run first. The panel
	 * is rebound and registered before the model is reloaded, and only then are listeners told the
	 * data changed.
	 */
	public void updateGUI() throws Exception {
		
		_tablePanel.setModel(m_portObj);
		_tablePanel.registerWithDomainObject();
		IPRoutesTableModel tm = (IPRoutesTableModel) _table
				.getTableSorter().getTableModel();
		tm.updateTableModel(m_portObj);
		tm.fireTableDataChanged();
		_table.updateUI();
	}
	/**
	 * Initialize all the UI components.
	 */
	private void createGUI(GigEPort portObj) {
		m_portObj = portObj;
		_tablePanel = new IPRoutesTablePanel(portObj);
		// _table is read straight after this, so the panel must supply a table.
		if(_tablePanel != null)
		    _table = _tablePanel.getTable();
		
        ListSelectionModel rowSM = _table.getSelectionModel();

        RouteMenuActionListener menuButtonListener = new RouteMenuActionListener();
        BFoldableActionBar bactionbar = new BFoldableActionBar();
        
		// These labels are matched by text in applyRBAC; renaming one here without changing it
		// there leaves that button without a renderer.
		bactionbar.addActionButton("Add", "ADD IPRoute", "Create...", 'A',menuButtonListener);
		bactionbar.addActionButton("Delete", "Delete IPRoute", "Delete", 'T',menuButtonListener);
		bactionbar.addActionButton("Edit...", "Edit IPRoute", "Edit...", 'D',menuButtonListener);			
		
		// Only Add starts enabled, because Delete and Edit need a selected row.
		bactionbar.setButtonEnabled("Add", true);
		bactionbar.setButtonEnabled("Delete", false);
		bactionbar.setButtonEnabled("Edit...", false);
		
		// An access-control failure is logged and shown, but the panel is still built.
		try {
			applyRBAC( bactionbar );
		} catch (Exception e3) {
			logger.error("Error Occurred:", e3);
		((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(e3);
		}

        // Selection changes go to ISCSITableSelectionListener along with the action bar and the
        // table.
        rowSM.addListSelectionListener(new ISCSITableSelectionListener(bactionbar,_table));
        
        JPanel panel = new JPanel(new BorderLayout());
		panel.add( bactionbar, BorderLayout.NORTH );
		panel.add( _tablePanel, BorderLayout.CENTER );
		add(new  TitledPanel( panel, "IPRoutes" ), BorderLayout.CENTER );
        
    	// Registers the current port with the shared refresh controller each time the GUI is
    	// rebuilt.
    	FCTabRefreshController mgcontroller =  FCTabRefreshController.getInstance();
    	mgcontroller.ipRoutesTab(m_portObj);
    }
	
	/**
	 * Walks the bar's buttons and matches each by its text, ignoring case. Every match gets a
	 * DefaultUIContextRenderer under the same permission key, and beforeActive is called on it at
	 * once. A button whose text matches none of the three labels is left alone.
	 */
	private void applyRBAC( final BFoldableActionBar buttonBar )
		throws Exception
	{
		Collection buttons = buttonBar.getButtons();
		if(buttons!=null){
			Iterator it3 = buttons.iterator();

			while( it3.hasNext() ){
				AbstractButton abutton = (AbstractButton) it3.next();
				if("Add".equalsIgnoreCase(abutton.getText()))
				{
					if(abutton instanceof JButton)
						{
						r_addBtn = new DefaultUIContextRenderer( abutton, "PA_GigE_EditIPRoute_Action" );
						r_addBtn.beforeActive();
						}
					else
						if(abutton instanceof JMenuItem)
						{
							r_addMenuItem = new DefaultUIContextRenderer( abutton, "PA_GigE_EditIPRoute_Action" );
							r_addMenuItem.beforeActive();
						}
				}else if("Delete".equalsIgnoreCase(abutton.getText()))
				{
					if(abutton instanceof JButton)
						{
						r_deleteBtn = new DefaultUIContextRenderer( abutton, "PA_GigE_EditIPRoute_Action" );
						r_deleteBtn.beforeActive();
						}
					else
						if(abutton instanceof JMenuItem)
						{
							r_deleteMenuItem = new DefaultUIContextRenderer( abutton, "PA_GigE_EditIPRoute_Action" );
							r_deleteMenuItem.beforeActive();
						}
				}else if("Edit...".equalsIgnoreCase(abutton.getText()))
				{
					if(abutton instanceof JButton)
						{
						r_editBtn = new DefaultUIContextRenderer( abutton, "PA_GigE_EditIPRoute_Action" );
						r_editBtn.beforeActive();
						}
					else
						if(abutton instanceof JMenuItem)
						{
							r_editMenuItem = new DefaultUIContextRenderer( abutton, "PA_GigE_EditIPRoute_Action" );
							r_editMenuItem.beforeActive();
						}
					
				}
			}
		}
		
	}
	
	/**
	 * Calls afterDeactive on all six renderers before running the superclass finalizer.
	 */
	protected void finalize()
	    throws Throwable
	{
			r_addBtn.afterDeactive();
			r_deleteBtn.afterDeactive();
			r_editBtn.afterDeactive();
			r_addMenuItem.afterDeactive();
			r_deleteMenuItem.afterDeactive();
			r_editMenuItem.afterDeactive();
		super.finalize();
	}

	public String toString(){
		return "IP Routes";
	}
	
	@Override
	public JComponent getComponent() {
		// Each call throws away the old children and builds a new action bar, table and listeners
		// for the current port.
		removeAll();
		createGUI(m_portObj);
		return this;
	}

	@Override
	public void setModel(Object model) {
		// Anything that is not a GigEPort is ignored and the previous port is kept.
		if(model instanceof GigEPort)
			m_portObj = (GigEPort)model;
	}

	private class RouteMenuActionListener extends ISCSIMenuButtonListener{

		public void createAction( ActionEvent e){
			// getCreatedRowCount counts routes whose flag is false. With 32 such routes the add is
			// refused, and at 31 the dialog still opens.
			final int MAX_ROUTE_CNT=32;
			IPRoutesTableModel tm = (IPRoutesTableModel)_table.getTableSorter().getTableModel();
			int rowCount = tm.getCreatedRowCount();
			if(rowCount >= MAX_ROUTE_CNT){
				Message.show(GUIServices.getInstance().getTopLevelParent(),
						"Cannot add any more IP Route."+
						"\n Reason: Max Limit Reached = "+MAX_ROUTE_CNT, "Error");
				return;
			}

			new IPRouteAddEditDialog(
					_table, e.getActionCommand(),((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().getParentFrame());
		}

		public void deleteAction(ActionEvent e) {
			IPRoutesTableModel tm = (IPRoutesTableModel)_table.getTableSorter().getTableModel();
			// The sorted table gives the selected rows in model order.
			ArrayList selectedRoutes = new ArrayList();
			// Each selected view row is turned into a route object before the confirmation dialog
			// opens, so the list stays fixed while the user answers.
			int[] viewRows = _table.getSelectedRows();
			for (int i = 0; i < viewRows.length; i++) {
				selectedRoutes.add(tm.getRowObject(viewRows[i]));
			}

			int rc = Message.showConfirmMessage(GUIServices.getInstance().getTopLevelParent(), 
					"Are you sure you want to delete "+viewRows.length+" IP Route(s)?");
			switch (rc) {
			case JOptionPane.YES_OPTION:

				// Every route is saved against the port of the first selected route.
				IPRoute route = (IPRoute) selectedRoutes.get(0);
				GigEPort elm = route.getGigEPort();
				ArrayList modifiedroutes = new ArrayList();
				for (int i = 0; i < selectedRoutes.size(); i++) {
					// The clones are marked and saved, while the routes shown in the table keep
					// their own state.
					IPRoute iproute = (IPRoute) ((IPRoute) selectedRoutes.get(i)).clone();
					modifiedroutes.add(iproute);
					// 3 marks the route for removal
					iproute.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
				}
				GigEPortController controller = GigEPortController.getInstance();
				
				try{
					controller.saveRoutes(elm, modifiedroutes);
					// This call must come before the buffer is built, because it sets the error
					// and warning counts used below.
					String message = getDetailedReport(modifiedroutes);

					StringBuffer buffer = new StringBuffer();
					buffer.append("<html><font size=4>Status of IP Route delete operation:</font><br><table>");
					// Success is the total minus errors and warnings. For example, 5 routes with 1
					// warning and 1 error give 3.
					buffer.append("<tr><td> Success  </td>" + "<td>"			
							+ (modifiedroutes.size() - (m_errorCount + m_warningCount))
							+ "</td></tr>");
					buffer.append("<font color=blue><tr><td> Warnings </td></font>"	+ "<td>"
							+m_warningCount+ "</td></tr>");
					buffer.append("<font color=red><tr><td> Errors </td></font>"+ "<td>"
							+m_errorCount + "</td></tr>");
					buffer.append("</table></html>");		
					
					String title  = "Success";
					int icon = JOptionPane.INFORMATION_MESSAGE;
					// Warning takes priority over Error, so any warning gives a Warning title even
					// when errors exist.
					if(m_warningCount > 0){
						title = "Warning";
						icon = JOptionPane.WARNING_MESSAGE;
					}else if(m_errorCount > 0){
						title = "Error";
						icon = JOptionPane.ERROR_MESSAGE;
					}
					// A fully successful delete shows no dialog at all.
					if(!title.equals("Success")){
						DetailsPane.showConfirmDialog(GUIServices.getInstance().getTopLevelParent(), buffer.toString(), 
								message, title, JOptionPane.YES_NO_OPTION, icon);
					}
				}catch(Exception ex){
					Message.show(GUIServices.getInstance().getTopLevelParent(), 
				"Failed to delete IP Route(s).\nReason: "+ex.getMessage(), "Error");	
				logger.error("Error Occurred:", ex);
				}
			// The YES branch has no break and falls through to this return once the save and
			// report are done.
			case JOptionPane.NO_OPTION:
			case JOptionPane.DEFAULT_OPTION:
				return;

			}
		}

		public void editAction(ActionEvent e) {
			// A warning message is shown before the dialog opens.
			Message.show(GUIServices.getInstance().getTopLevelParent(),ISCSIConstants.getWarningMessage("IP Route"), "Warning");
			new IPRouteAddEditDialog(
					_table, e.getActionCommand(),((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().getParentFrame());
		}		
	}
	
	/**
	 * Builds the HTML detail table and recounts warnings and errors from each route's getSelfError
	 * result. A route with no ErrorInfo counts as success.
	 */
	private String getDetailedReport(ArrayList modifiedroutes) {			
		if(modifiedroutes == null)	
			return "";			
		m_errorCount = 0;
		m_warningCount = 0;
		StringBuffer buffer = new StringBuffer();
		buffer.append("<html><FONT SIZE=4><B>&nbsp; Route(s) deletion Summary:</B></FONT>");
		buffer.append("&nbsp;<p align=center>");
		buffer.append("<TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 WIDTH=100%>");

		String data = "";				
		// The buffer already holds the heading at this point, so the column header row is always
		// added.
		if (!buffer.toString().equalsIgnoreCase(""))
		{
			data = data+"<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>";
			data = data+"<TD ALIGN=CENTER><FONT SIZE=3><B>Route ID</B></FONT></TD>";
			data = data+"<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD></TR>";		
		}	
  
		Iterator it = modifiedroutes.iterator();
		while(it.hasNext()){
		IPRoute route = (IPRoute)it.next();
		ErrorInfo err = route.getSelfError();
		String erStatus = "Success";		
		String status = "Success";		
		if (err != null){
			if (err.isWarning()){
				m_warningCount++;
				erStatus = "<FONT SIZE=3 color=blue>" + "Warning"	+ "</font>";
				status = "<FONT SIZE=3 color=blue>"+ err.getGuiFriendlyErrorMessage(40) + "</font>";
			}
			else{		
				m_errorCount++;		
				erStatus = "<FONT SIZE=3 color=red>" + "Error"+ "</font>";		
				status = "<FONT SIZE=3 color=red>"	+ err.getGuiFriendlyErrorMessage(40) + "</font>";				
			}		
		}
		
		// Only routes whose state is not the no-change state get a row in the table, but every
		// route still adds to the counts above.
		if (route != null){	
			// 0 means the route was left unchanged
			if (route.getObjectState() != DomainObjectI.OBJECT_NO_CHANGE){						
				data = data+"<TR>";	
				data = data+"<TD ALIGN=CENTER>" + erStatus + "</TD>";			
				data = data+"<TD ALIGN=CENTER><FONT SIZE=3>" + route.getIpAddress()+ "</FONT></TD>";				
				data = data+"<TD ALIGN=LEFT>" + status + "</TD>";				
				data = data+"</TR>";
			} 
		} 
		}
		// The table opened in the heading is closed after all the rows.
		buffer.append(data+"</TABLE>");
		return buffer.toString();
	}
}

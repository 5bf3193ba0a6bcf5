/*
 * Shows the IP routes of either one GigE port or a map of iSCSI ports in a table. Each constructor
 * stores its source, registers the panel as a model change listener and builds the table model and
 * table. modelChanged handles three cases. Error events put this port's route errors on the status
 * bar, or fall back to the switch-wide error check. CHANGED events only repaint. Events whose
 * child class is IPRouteImpl reload the model on the Swing event thread and, for additions, select
 * the newly added row. When iscsiPort is set it takes precedence over map.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class IPRoutesTablePanel extends JPanel implements ModelChangeListener {
	private static Logger logger = WTLoggerFactory.getLogger(IPRoutesTablePanel.class);
    private IPRoutesTable table;
    private IPRoutesTableModel tableModel;
    /**
     * Source for the single-port constructor; when non-null it is used instead of map for listener
     * registration, error lookup and reloads.
     */
    private GigEPort iscsiPort;
    /**
     * Only the most recent listener is kept, so removeTableSelectionListener can detach only the
     * one added last.
     */
    private ListSelectionListener listener;
    
    
    private boolean isLoaded = false;
    Switch switchObj;
    /**
     * Every value is cast to ISCSIPort in registerWithDomainObject, so the map must hold only such
     * ports.
     */
    HashMap map;
    /**
     * Registers before building the GUI, so the panel listens to this port from construction on.
     */
    public IPRoutesTablePanel(GigEPort iscsiPort) {
        this.iscsiPort = iscsiPort;

        if(!isLoaded)  {
            registerWithDomainObject();
            createGUI(iscsiPort);
        }
    }
    
    /**
     * In map mode the panel listens to the switch from AdvSwitchFactory as well as to every port
     * in the map, and the table model is built from the map itself.
     */
    public IPRoutesTablePanel(HashMap map) {
        this.map = map;

        if(!isLoaded)  {
            registerWithDomainObject();
            createGUI(map);
        }
    }

    /**
     * Takes Object so that either a GigEPort or a HashMap can be passed straight to the
     * IPRoutesTableModel constructor.
     */
    private void createGUI(Object iscsiPort){
        setLayout(new BorderLayout());
        tableModel = new IPRoutesTableModel(iscsiPort);
        table = new IPRoutesTable(tableModel);

        add(table.getTableWithCustomHeader(),BorderLayout.CENTER);
        isLoaded = true;
    }

    /**
     * Relies on tableModel having been created in createGUI; only table is null-checked before
     * repainting.
     */
    public void fireTableModelChanged(){
        tableModel.fireTableDataChanged();
        if(table != null ) {
            table.updateUI();
        }
    }

    public IPRoutesTable getTable() {
        return table;
    }

    public void registerWithDomainObject() {
        if(iscsiPort != null) {
            iscsiPort.addModelChangeListener(this);
        }
        if(map != null) {
            // The switch is also registered, so switch-level events reach modelChanged as well.
            AdvSwitchFactory.getInstance().getSwitch(false).addModelChangeListener(this);
            Iterator itr = map.values().iterator();
            while(itr.hasNext()) {
                ISCSIPort port = (ISCSIPort)itr.next();
                port.addModelChangeListener(this);
            }
         }
    }

    /**
     * Only replaces the stored port; it neither re-registers listeners nor reloads the table
     * model.
     */
    public void setModel(GigEPort iscsiPort) {
        this.iscsiPort = iscsiPort;
    }

    public void addTableSelectionListener(ListSelectionListener listener) {
        this.listener = listener;
        table.getSelectionModel().addListSelectionListener(this.listener);
    }
    
    public void removeTableSelectionListener() {
    	table.getSelectionModel().removeListSelectionListener(this.listener);
    }

	public void modelChanged(ModelChangeEvent event)
	{
		if (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
            // Errors are looked up under both the interface and the implementation class name. In
            // map mode iscsiPort is null, so both lookups yield null.
            HashMap portErrors = iscsiPort != null ? iscsiPort.getErrorsFor(IPRoute.class.getName()) : null;
            HashMap portErrors2 = iscsiPort != null ? iscsiPort.getErrorsFor(IPRouteImpl.class.getName()) : null;
            if((portErrors == null || portErrors.size() <= 0)
            		&& (portErrors2 == null || portErrors2.size() <= 0)) {
                // With no route errors on this port, switch-level errors decide what the status
                // bar shows.
                GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
            } else {
                // The interface-keyed errors win when both are non-empty; for example, if
                // portErrors is empty and portErrors2 has one entry, that entry's value is shown.
                HashMap errors = (portErrors != null && portErrors.size() > 0) ? portErrors : portErrors2;
                StatusBar.getInstance().setStatusBar(errors.values());
            }
        } else if(event.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
        	
        	// A CHANGED event repaints the existing rows without reloading the model.
        	table.updateUI();
            
        } else if(event.getChildClassName()!=null && event.getChildClassName().equals("com.obroren.dm.ip.IPRouteImpl")) {
        	// The reload and row selection are deferred to the Swing event thread, where the table
        	// model is changed.
        	SwingUtilities.invokeLater(new Runnable(){
        		public void run() {
        			try{
                            if(iscsiPort != null)
                                tableModel.setModel(iscsiPort);
                            else if(tableModel !=null)
                                tableModel.setModel(map);

                            fireTableModelChanged();
                            table.updateUI();
                            if(event.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
                                Object keys[] = event.getChildModelKeys().toArray();
                                Object key = null;

                                // After the loop, key holds the last array element, so with
                                // several added keys only the last one is selected.
                                for(int i= 0; i< keys.length; i++)
                                    key = keys[i];

                                // the third ':'-separated token of the last added key identifies the row to select
                                String st = key.toString();
                                // For a key "a:b:c:d" the loop stops at j == 2 with s = "c"; for
                                // "a:b" it runs out of tokens and leaves s = "b".
                                StringTokenizer st1 = new StringTokenizer(st, ":");
                                String s = "";
                                int j = 0;
                                while (st1.hasMoreTokens()) {
                                    s = st1.nextToken();
                                    if(j == 2)
                                        break;
                                    j++;
                                }
                                // A key with no ':' selects nothing; the return leaves only this
                                // Runnable.
                                if(st.indexOf(":") == -1) {
                                    return;
                                } else {
                                    
                                    GUIServices.getInstance().selectAndScrollAddedRowInTable(s, table,0);
                                }
                            }
                        }catch (Exception e) {
                            // A failure during reload or selection is logged and the event is
                            // dropped.
                            logger.error("Error Occurred:", e);
                        }
                    }
                });

        }
    }
    
}

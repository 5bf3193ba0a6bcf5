/*
 * A read-only table model whose rows are the Sessions that the session container returns for one
 * initiator, virtual target or port. It shows six columns. Any other column index returns the
 * row's Session object itself, which SessionsTab uses to recover the selected sessions. Callers
 * set the container with setSessionContainer, then call setModel to reload rows.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.dm.ip.iscsi.SessionContainer;
import com.obroren.dm.ip.iscsi.SessionFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class SessionsTableModel extends AbstractTableModel {
    /**
     * Column indexes 0 to 5 used by getValueAt and getColumnName; numCol must stay equal to their
     * count.
     */
    private final int INI_SESSION_ID_COLUMN   = 0;
    private final int VT_SESSION_ID_COLUMN   = 1;
    private final int INITIATOR_NAME_COLUMN   = 2;
    private final int AUTH_USER_COLUMN  = 3;
    private final int TARGET_NAME_COLUMN  = 4;
    private final int CONNECTION_COLUMN     = 5;
    
    private int numCol = 6;
    
    private SessionContainer sessionContainer;
    private Vector sessions = new Vector();
    private ISCSIInitiator initiator;
    private VirtualTarget vt;
    private ISCSIPort port;
    private IscsiAdminApplet parentApplet;
    
    /**
     * The model fetches its own container. A null or unrecognised argument loads nothing, leaving
     * zero rows.
     */
    public SessionsTableModel(Object dataModelObj) {
        this.parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
        this.sessionContainer = SessionFactory.getInstance().getSessionContainer(false);
        IscsiMainPanel.scanErrorsInDataModel(this.sessionContainer);
        
        try {
            if (this.sessionContainer != null) {
                loadTableModel(dataModelObj);
            }
        } catch (Exception e) {
            this.parentApplet.getMainPanel().handleError(e);
        }
    }
    
    /**
     * This only stores the container. Rows are not reloaded until setModel is called.
     */
    public void setSessionContainer(SessionContainer sessionContainer) {
        this.sessionContainer = sessionContainer;
    }
    
    /**
     * Rows are cleared first, so a null container, an unrecognised object or a load failure leaves
     * the table empty. A failure is reported through handleError.
     */
    public void setModel(Object dataModelObj) {
        this.sessions.clear();
        
        try {
            if (this.sessionContainer != null) {
                loadTableModel(dataModelObj);
            }
        } catch (Exception e) {
            this.parentApplet.getMainPanel().handleError(e);
        }
    }
    
    /**
     * Each branch records the object, asks the container for its sessions and copies them into the
     * row vector in iteration order. A null result from getSessions adds nothing.
     */
    private void loadTableModel(Object dataModelObj)
    throws Exception {
        Collection initSessions = null;
        
        if (dataModelObj instanceof ISCSIInitiator) {
            this.initiator = (ISCSIInitiator) dataModelObj;
            initSessions = this.sessionContainer.getSessions(this.initiator);
            if(initSessions!= null){
                Iterator i = initSessions.iterator();
         
                this.sessions.clear();
                while (i.hasNext()) {
                    Session sessn = (Session) i.next();
                    this.sessions.add(sessn);
                }
            }    
        }
        else if (dataModelObj instanceof VirtualTarget) {
            this.vt = (VirtualTarget) dataModelObj;
            initSessions = this.sessionContainer.getSessions(this.vt);
            if(initSessions!= null){
                Iterator i = initSessions.iterator();
       
                this.sessions.clear();
                while (i.hasNext()) {
                    Session sessn = (Session) i.next();
                    this.sessions.add(sessn);
                }
            }
        }
        else if (dataModelObj instanceof ISCSIPort) {
            this.port = (ISCSIPort) dataModelObj;
            initSessions = this.sessionContainer.getSessions(this.port);

            if(initSessions!= null){
                Iterator i = initSessions.iterator();
        
                this.sessions.clear();
                while (i.hasNext()) {
                    Session sessn = (Session) i.next();
                    this.sessions.add(sessn);
                }
            }    
        }
    }
    
    public int getColumnCount() {
        return numCol;
    }
    
    public int getRowCount() {
        
        return sessions.size();
    }
    
    /**
     * row must be between 0 and getRowCount() minus 1. The Vector lookup sits outside the try, so
     * a bad row throws instead of being reported. For example, an initiator session ID of 255
     * renders as "0xff". Getter failures go to handleError and yield null.
     */
    public Object getValueAt(int row, int col) {
        Object ret = null;
        Session sessn = (Session) sessions.get(row);

        try {
            switch (col) {
                case INI_SESSION_ID_COLUMN:
                    ret = "0x" + Long.toHexString(sessn.getInitiatorSessionID());
                    break;
                case VT_SESSION_ID_COLUMN:
                    ret = new Long(sessn.getTargetSessionID());
                    break;
                case INITIATOR_NAME_COLUMN:
                    ret = sessn.getInitiatorName();
                    break;
                case AUTH_USER_COLUMN:
                    ret = sessn.getAuthUser();
                    break;
                case TARGET_NAME_COLUMN:
                    ret = sessn.getTargetName();
                    break;
                case CONNECTION_COLUMN:                 
                    ret = new Integer(sessn.getConnectionsNum());
                    break;                    
                default:
                    ret = sessn;
                    break;
            }
        } catch (Exception e) {
            this.parentApplet.getMainPanel().handleError(e);
        }
        
        return ret;
    }    
    
    /**
     * This builds keys of the form slot/ge plus switch port, so connections on slot 2 port 1 and
     * slot 2 port 1 again collapse into one "2/ge1". The keys are joined with ", " in HashMap
     * order, not connection order. Null connections give an empty string.
     */
    private String getPortNames(Session sessn) {
        String portNo = "";
        HashMap portMap =  new HashMap();
        
        String key;
        Collection Ips = sessn.getIscsiTCPConnections(false);
        if (Ips != null){    
            
            for (Iterator giter = Ips.iterator(); 
                giter.hasNext(); ) {        
                ISCSITCPConnection bean = (ISCSITCPConnection) giter.next();
                key = bean.getSlotNum() + "/ge" + bean.getSwitchPortNum();
                portMap.put(key,key);
            }

            int i = 0;
            for (Iterator iter = portMap.values().iterator(); iter.hasNext();i++) {
                if(i != 0) {
                    portNo = portNo + ", " + iter.next().toString();
                }
                else {
                    portNo = iter.next().toString();
                }
            }
        }
        
        return portNo;
    }    
    
    /**
     * Indexes beyond 5, including the Session column read by SessionsTab, get an empty name.
     */
    public String getColumnName(int column) {
        switch (column) {
            case INI_SESSION_ID_COLUMN:
                return "Initiator Session ID";

            case VT_SESSION_ID_COLUMN:
                return "Target Session ID";
                
            case INITIATOR_NAME_COLUMN:
                return "iSCSI Initiator";

            case AUTH_USER_COLUMN:
                return "CHAP User";
                
            case TARGET_NAME_COLUMN:
                return "Virtual Target";
                
            case CONNECTION_COLUMN:
                return  "# of TCP Connections";
                
            default:
                return"" ;              
        }        
    }
    
    /**
     * No cell can be edited; deletion goes through SessionsTab's actions instead.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }    
    
}

/*
 * Holds the selection behind one performance graph: a report id plus a single slot and port (plain
 * or GigE), a list of ports, or report parameters such as SID, DID, ALPA, LUN and a reference
 * string. The constructors fill different subsets, and the object setters keep the numeric slot
 * and port fields in step with the objects they receive. toString builds the report title from
 * REPORT_TITLE, followed by comma-separated key=value parts, while getPortListStr and
 * getPortListDisplayStr render the port list. clone builds its copy through those setters and
 * shares the same port, slot and list objects.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class PerfGraphData implements Cloneable, Serializable,PerfConstants
{
    /**
     * Report id used to index REPORT_TITLE; -1 means unset, and toString returns an empty string
     * for it.
     */
    private int m_id = -1;
    private String m_sid = null;
    private String m_did = null;
    private String m_alpa = null;
    /**
     * Slot number; values above 0 make toString name the slot, while the default FAKE_SLOT takes
     * the port-only path.
     */
    private int m_slot = FAKE_SLOT;
    /**
     * -1 here, together with an empty m_gigePort, means no single port is chosen, so toString
     * falls back to the slot or the port list.
     */
    private int m_port = -1;
    private String m_gigePort="";
    private String m_lun = null;
    private String m_ref = null;
    /**
     * Mixed list of Port and GigEPort objects; the string builders cast any element that is not a
     * Port to GigEPort.
     */
    private ArrayList m_portList=new ArrayList();
    
    private Slot m_slotObj=null;
    private Port m_portObj=null;  
    private GigEPort m_gigePortObj=null;

	public PerfGraphData()
	{
	}

    public PerfGraphData (int id, ArrayList portlist)  {
        m_id=id;
        m_portList=portlist;
    }
    
    /**
     * Derives the slot object and both numbers from the port, so portobj must not be null.
     */
    public PerfGraphData (int id, Port portobj)  {
        m_id=id;
        m_portObj=portobj;
        m_slotObj=m_portObj.getSlot(); 
        m_port=portobj.getPortNumber();
        m_slot=portobj.getSlotNumber();
    }       

    public PerfGraphData (int id, GigEPort portobj)  {
        m_id=id;
        m_gigePortObj=portobj;       
        m_slotObj=m_gigePortObj.getSlot();
        m_port=portobj.getPortNumber();
        m_slot=portobj.getSlotNumber();        
    }
       
    public PerfGraphData (int id) {
        m_id = id;
    }    
	
    /**
     * Looks up the port object on the slot by number, so slotobj must not be null.
     */
    public PerfGraphData(int id, Slot slotobj, int portnumber) {
	    this(id);
            m_slotObj=slotobj;
            m_port=portnumber;
            m_portObj=slotobj.getPort(portnumber);
            m_slot=slotobj.getSlotNumber();
	}

    public PerfGraphData(int id, Slot slotobj, int portnumber ,String sid, String did, String alpa, String lun){
		this(id,slotobj, portnumber);
		m_sid = sid;
		m_did = did;
		m_alpa = alpa;
		m_lun = lun;
	}
    
    public PerfGraphData(int id, Slot slotobj, int portnumber, String sid, String did, String alpa, String lun, String ref) {
		this(id,slotobj, portnumber, sid, did, alpa, lun);
		m_ref = ref;
	}
    
	public String getLun()
	{
		return m_lun;
	}

    public void setLun(String lun) {
        m_lun = lun;
    }
    
	public int getGraphId()
	{
		return m_id;
	}

    public void setGraphId(int id) {
        m_id = id;
    }
    
	/**
	 * m_id must lie in 0 to 20; the default of -1 throws ArrayIndexOutOfBoundsException.
	 */
	public String getGraphTitle()
	{
		return REPORT_TITLE[m_id];
	}
	
	public String getSid() {
		return m_sid;
	}

    public void setSid(String sid) {
        m_sid = sid;
    }
    
	public String getDid() {
		return m_did;
	}

    public void setDid(String did) {
        m_did = did;
    }
    /**
     * @return Returns the ref.
     */
    public String getRef() {
        return m_ref;
    }
    /**
     * @param ref The ref to set.
     */
    public void setRef(String ref) {
        m_ref = ref;
    }    
	public String getAlpa() {
		return m_alpa;
	}

    public void setAlpa(String alpa) {
        m_alpa = alpa;
    }
    
	public Port getPort()
	{
		return m_portObj;
	}	
    
    public void setPort(Port port) {
        m_portObj = port;
        if(m_portObj != null)
            m_port =m_portObj.getPortNumber();
    }
    
	public GigEPort getGigePort()
	{	    
		return m_gigePortObj;
	}
    
    public void setGigePort(GigEPort port) {
        m_gigePortObj = port;
        if(m_gigePortObj !=null)
            m_gigePort = "G-"+m_gigePortObj.getPortNumber();
    }
    
    /**
     * Reads the number from the Port object rather than m_port, so it needs a plain Port;
     * instances built from a GigE port or a port list have none.
     */
    public int getPortNumber() {       
        return m_portObj.getPortNumber();
	}

    public void setPortNumber(int port) {
		m_port = port;
	}
    
	public Slot getSlot() {
		return m_slotObj;
	}

    public void setSlot(Slot slot) {
        m_slotObj = slot;
        if(m_slotObj !=null)
            m_slot = m_slotObj.getSlotNumber();
    }
    
    
    /**
     * @return Returns the portList.
     */
    public ArrayList getPortList() {
        return m_portList;
    }
    /**
     * @param portList The portList to set.
     */
    public void setPortList(ArrayList portList) {
        m_portList = portList;
    }
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // m_port and m_slot are copied directly first so they survive when the objects are null;
        // the setters that follow then overwrite them from any non-null port or slot object.
        PerfGraphData temp=new PerfGraphData();
        temp.setAlpa(this.m_alpa);
        temp.setLun(this.m_lun);
        temp.m_port=this.m_port;        
        temp.m_slot=this.m_slot;
        temp.setPort(m_portObj);
        temp.setGigePort(this.m_gigePortObj);
        temp.setSlot(this.m_slotObj);
        temp.setDid(this.m_did);
        temp.setSid(this.m_sid);
        temp.setGraphId(this.m_id);
        // The copy shares this list object, so adding or removing ports in one changes the other.
        temp.setPortList(this.m_portList);
        return temp;
    }
    /**
     * Single string, key value pairs delimited by ,
     */
    @Override
    public String toString()
    {
        Debug.print("m_id = " + m_id);    
        // Ids outside 0 to ID_MAX yield an empty string before REPORT_TITLE is indexed.
        if( (m_id > ID_MAX)||(m_id < 0) )return "";
        String strTitle = REPORT_TITLE[m_id];
        // With a real slot, the title names it: for id 0, slot 2 with a Port object at port 5
        // gives "Port Throughput,Slot=2,Port=5"; with no single port only ",Slot=2" is added, read
        // from m_slotObj, which must then be set.
        if (m_slot > 0)
        {
            if (m_port < 0 && m_gigePort.equals(""))
                strTitle += (",Slot=" + m_slotObj.getSlotNumber() );
            else if (m_portObj instanceof Port)//non-gigeport
                strTitle += (",Slot=" + m_portObj.getSlotNumber() + ",Port=" + m_portObj.getPortNumber());
            else 
                strTitle += (",Slot=" + m_gigePortObj.getSlotNumber()+ ",Port="+"G-"+ m_gigePortObj.getPortNumber());            
        }
        else
        {
            // Without a slot, no single port plus an empty or null list gives ",Port=All", and a
            // list gives ", Port=" followed by the tree node strings joined by ;.
            if (m_port < 0 && m_gigePort.equals(""))
            {
                if (m_portList == null || m_portList.isEmpty())
                    strTitle += ",Port=All";
                else
                    strTitle += (", Port=" + getPortListDisplayStr());
            }
            else if (m_portObj instanceof Port)//non-gigeport
                strTitle += (",Port=" + m_port);
            else 
                strTitle += (",Port=" + m_gigePort);
        }
       // Appends report-specific parameters; Java matches case labels regardless of their order,
       // so the default placed mid-switch still lets the SID/DID, LUN and ALPA cases run.
       switch (m_id)
        {
            case ID_SWITCH_AGGREGATE_THROUGHPUT: // These reports do not have port or slot etc. parameters.
            case ID_SWITCH_THROUGHPUT_UTILIZATION:
            case ID_SWITCH_PERCENT_UTILIZATION:
            case ID_PORT_ERROR_SNAPSHOT:
            case ID_BLADE_AGGREGATE_THROUGHPUT:
           
            case ID_PERFCONFIG:
            case ID_PERFRESOURCE: 
            case ID_PORT_ERROR:
            case ID_GIGE_PORT_ERROR:
            case ID_PORT_THROUGHPUT:
            case ID_GIGE_PORT_THROUGHPUT:            
            default:
                break;
            case ID_SID_DID:
                strTitle += (",Sid=" + m_sid + ",Did=" + m_did);
            	break;
	       // These reports need m_lun to be non-null and at least two characters long; a LUN of
	       // "12345678" is shown as "123456".
	       case ID_SCSI_RW_LUN:
	       case ID_SCSI_R_LUN:
	       case ID_SCSI_W_LUN:
                strTitle += (",Lun=" + m_lun.substring(0, m_lun.length()-2));//drop the last two characters of the lun
                break;
            case ID_ALPA_ERROR:
        		strTitle += (",Alpa=" + m_alpa);
        		break;
            case ID_SCSI_RW_PORT:
            case ID_SCSI_R_PORT:
            case ID_SCSI_W_PORT:
            case ID_SCSI_IP:
                break;
        }
        return strTitle;
    }  // public String toString()

    /**
     * Machine form of the port list: "slot/port" for a Port and "slot/Gport" for a GigEPort,
     * joined by ;. A Port on slot 1, port 4 and a GigE port on slot 2, port 0 give "1/4;2/G0", and
     * a null or empty list gives an empty string. Each port must have a slot.
     */
    public String getPortListStr() {
        String retstr="";
        if (m_portList != null && !m_portList.isEmpty())    {
            for (Iterator iter=m_portList.iterator();iter.hasNext();)   {
                Object obj=iter.next();
                if (obj instanceof Port) {
                    Port portobj = (Port)obj;                
                    retstr +=  portobj.getSlot().getSlotNumber() + "/" 
                             + portobj.getPortNumber() + ";" ;
                }
                else{
                    GigEPort portobj = (GigEPort)obj;
                    retstr +=  portobj.getSlot().getSlotNumber() + "/G" 
                    + portobj.getPortNumber() + ";" ;
                }
                    
            }  
           // The non-empty list added at least one ';', so trimming the last character stays in
           // range.
           retstr=retstr.substring(0,retstr.length()-1);
        }
        Debug.print("return portlistStr: "+ retstr);
        return retstr;
    }

    /**
     * @return the tree node strings of the ports in the port list, separated by ;
     */
    public String getPortListDisplayStr() {
        // GigE entries contribute only when they are FCIP or iSCSI ports, and each is cast to its
        // Impl class to reach toRightTreeNodeString, so those ports must be FCIPGigEPortImpl or
        // ISCSIPortImpl instances.
        String retstr="";
        FCIPGigEPort tempfcipport = null;
        ISCSIPort tempiscsiport = null;
        if (m_portList !=null && !m_portList.isEmpty())   {
        for (Iterator iter=m_portList.iterator();iter.hasNext();)   {
            Object obj=iter.next();
            if (obj instanceof Port) {
                Port portobj = (Port)obj;                
                retstr += portobj.toRightTreeNodeString() + ";" ;
            }
            else   {
                GigEPort portobj = (GigEPort)obj;
                if (portobj instanceof FCIPGigEPort)  {
                   tempfcipport = (FCIPGigEPort) portobj;
                   retstr+= ((FCIPGigEPortImpl) tempfcipport).toRightTreeNodeString() + ";" ;
                }
                else if (portobj instanceof ISCSIPort)  {
                    tempiscsiport = (ISCSIPort) portobj;
                    retstr += ((ISCSIPortImpl) tempiscsiport).toRightTreeNodeString() + ";" ;
                }
            }
        }          

        // If nothing was added, retstr stays empty.
        if (retstr.length() > 0)
            retstr=retstr.substring(0,retstr.length()-1);
        }
        Debug.print("return portlistDisplayStr: "+ retstr);
        return retstr;        
    }
}

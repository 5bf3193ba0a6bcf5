/*
 * Plots CRC errors per second for one port as a red line, or for its whole trunk when it has one.
 * setGraphData supplies the port. myInit then chooses the data query and the ports to aggregate
 * from the switch's trunk tables before super.myInit runs. setPanelFromDoc later pulls series 2
 * from the doc into m_crc, rebuilds the title and tooltip, and drawGraph and getTip render from
 * m_crc and the trunk label.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkGroup;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Line graph of the CRC errors of a port or its trunk.
 */
public class PortErrorGraph extends LineGraph {

  
  //private member fields.
    private Port m_port;
    /**
     * Trunk label drawn beside the legend; it is set from the group's toString when the port is
     * trunked and left empty for a lone port.
     */
    private String m_trunk = "";
   
    
    //Protected Member fields.
    protected ArrayList m_crc = new ArrayList();
    
  public void myInit() throws Exception {
    HashMap c_trunk_data = null;
    HashMap t_trunk_data = null;
    
    if (m_port != null) {
    	PerfClient c = (PerfClient) getDocClient();
    	c.setRefNeeded(false);
        SwitchData sw_data = getContext().getSwitchData();
        
       	c_trunk_data = sw_data.getTrunkingInfo(false);
        // The second table is read only when isAGEnabled() is false; otherwise t_trunk_data stays
        // null and the trunk-area branch below is skipped.
        if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
        	t_trunk_data = sw_data.getFTrunkingInfo();    
        }         
        			
        String portlist_str = "";
      
        String member_port_str = QUERY_STRING[this.getType()] + ",portlist=";
        PerfTrunkData ptg = null;
        TrunkGroup tg = null;
        ArrayList mports = null;
        // Trunk cases query the wide 0/9999 range and aggregate over the group's member ports. A
        // lone port queries its own slot and port, so slot 1 port 4 gives "portlist=1/4", and it
        // aggregates over itself.
        if (c_trunk_data.get(m_port) != null) {
            ptg = (PerfTrunkData)c_trunk_data.get(m_port);
            portlist_str = member_port_str + "0/9999";
            mports = ptg.getMemberPorts(); 
            
            m_trunk = ptg.toString();
            
        } else if ((t_trunk_data != null) && m_port.isFTrunkOnline() && (t_trunk_data.get(m_port.getTrunkAreaId()) != null)) {
            tg = (TrunkGroup)t_trunk_data.get(m_port.getTrunkAreaId());
            portlist_str = member_port_str + "0/9999";
            mports = tg.getMemberPorts(); 
            
            
            m_trunk = tg.toString();
        } else {
            portlist_str = member_port_str + m_port.getSlot().getSlotNumber() + "/" + m_port.getPortNumber();
            mports = new ArrayList();
            mports.add(m_port);
                
        }
          
        c.setGetDataQuery(portlist_str);
        
        ((PerfLineDoc)getDoc()).setAggPorts(mports);
    }
    super.myInit();
  }
  
  
  /**
   * @param graphData The graphData to set.
   */
  public void setGraphData(PerfGraphData graphData) {
    // m_port comes only from the graph data, so this must be called before myInit and
    // setPanelFromDoc, which skip their port work while it is null.
    m_graphdata = graphData;
    m_port = m_graphdata.getPort();
  }
  
  public PerfGraphData getGraphData() {
    // The graph data is built on first use from the graph type and the port's slot and number, so
    // m_port must be set by then.
    if (m_graphdata == null)
      m_graphdata = new PerfGraphData(getType(), m_port.getSlot(), m_port.getPortNumber());
    return m_graphdata;
  }

 
  
  /**
   * Refreshes the CRC data, the title and the tooltip from the doc.
   */
  
  public void setPanelFromDoc() {
    super.setPanelFromDoc();
    if (m_port == null)
    	return;
    
    m_crc = ((PerfLineDoc)getDoc()).getGraphData(2);
    m_title = REPORT_TITLE[this.getType()];
    if (getContext().isSwitchChassisBased()) {
    	m_title = m_title + ",Slot=" + m_port.getSlot().getSlotNumber() + ",";
    }
    // On a chassis, slot 3, port 5 and a rate of 10 add ",Slot=3, Port= 5 Ref rate=10 Secs" to the
    // report title.
    m_title = m_title + " Port= " + m_port.getPortNumber() + " Ref rate=" + m_refrate + " Secs";
    setToolTipText(getTip());
    repaint();
  }
  
  
 public void drawGraph(Graphics g,int x, int y, int width, int height) {
    // call method to draw the axes.
    paintXYCoordinates(g,x,y);
	
    //draw title
    g.drawString(m_title,x+60,y+10);
    //draw the line
    
    paintLine(g,RED,m_crc,x,y);
    
    g.fillRect(x+60,y+25, 60,4);
    g.setColor(Color.black);
    g.drawString("CRC Errors(Frames/sec)", x+60, y+20);
    // When the label is wider than the panel minus 180 pixels, its last character is moved to a
    // second row at x+250.
    if (g.getFontMetrics().stringWidth(m_trunk) > (this.getWidth() - 180)) {
    	g.drawString(m_trunk.substring(0, m_trunk.length()-1), x+180, y+20);
    	g.drawString(m_trunk.substring(m_trunk.length() - 1), x+250, y+30);
    } else {
    	g.drawString(m_trunk, x+180, y+20);
    }
  }
  
  public String getTip() {
    int sz = m_crc.size();
    if (sz == 0) 
      return null;
    // Only the newest sample is shown, and the series elements must be Double.
    return "CRC=" + PerfMonUtil.convertDoubleToStr((Double)m_crc.get(sz - 1));
  }
  
}

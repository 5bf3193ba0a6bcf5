/*
 * Plots transmit and receive throughput for one port, or for the trunk holding it, as two lines on
 * a LineGraph. myInit picks the data query and the aggregated ports. setPanelFromDoc then copies
 * the Tx and Rx series and the port speed from the PerfLineDoc and builds the title. drawGraph
 * paints whichever series the showTx/showRx flags select, and the popup items toggle those flags.
 * buildPopup must run before updateTxRxMenu, which reads the three menu items.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkGroup;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JMenuItem;

public class PortThroughputGraph
   extends LineGraph
{
  Port m_port;
  GigEPort m_gigePort;
  /**
   * Both flags start true, and actionPerformed only ever sets them to a pair with at least one
   * true.
   */
  private boolean showTx = true;
  private boolean showRx = true;
  protected ArrayList m_tx;
  protected ArrayList m_rx;
  protected int m_portSpeed;
  /**
   * Stays empty unless myInit matched a trunk; drawGraph prints it at x offset 310 on every paint.
   */
  private String m_trunk = "";
  private JMenuItem m_showTx = null;
  private JMenuItem m_showRx = null;
  private JMenuItem m_showTxRx = null;
  
  public PortThroughputGraph()
  {
    this.m_tx = new ArrayList();
    this.m_rx = new ArrayList();
  }
  
  protected void buildPopup()
  {
    super.buildPopup();
    
    this.m_showTxRx = addMenuItem("Show Tx/Rx");
    this.m_showTx = addMenuItem("Show Tx");
    this.m_showRx = addMenuItem("Show Rx");
    
    updateTxRxMenu();
  }
  
  private void updateTxRxMenu()
  {
    // An item is enabled only when choosing it would change the view. With only Tx shown, Show Tx
    // is disabled, while Show Rx and Show Tx/Rx stay enabled.
    this.m_showTxRx.setEnabled((!this.showTx) || (!this.showRx));
    this.m_showTx.setEnabled((!this.showTx) || (this.showRx));
    this.m_showRx.setEnabled((!this.showRx) || (this.showTx));
  }
  
  public void myInit()
    throws Exception
  {
    PerfClient c = null;
    // With no m_port, only the GigE port is set, so no query or aggregate ports are configured
    // here and only the superclass init runs.
    if (this.m_port != null)
    {
      c = (PerfClient)getDocClient();
      c.setRefNeeded(false);
      SwitchData swData = getContext().getSwitchData();
      HashMap trunkdata = swData.getTrunkingInfo(false);
      
      HashMap ftrunkdata = null;
      // Frame trunk data is read only when AG mode is off; otherwise ftrunkdata stays null and the
      // frame trunk branch is skipped.
      if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
        ftrunkdata = swData.getFTrunkingInfo();
      }
      String portlist = QUERY_STRING[getType()] + ",portlist=";
      String queryport = null;
      PerfTrunkData trunk = null;
      ArrayList porttuple = null;
      if (trunkdata.get(this.m_port) != null)
      {
        trunk = (PerfTrunkData)trunkdata.get(this.m_port);
        this.m_trunk = trunk.toString();
        // A trunk queries the placeholder port 0/9999 instead of one slot/port, and its member
        // ports go to the doc through setAggPorts.
        queryport = portlist + "0/9999";
        porttuple = trunk.getMemberPorts();
      }
      else if ((ftrunkdata != null) && 
        (this.m_port.isFTrunkOnline()) && 
        (ftrunkdata.get(this.m_port.getTrunkAreaId()) != null))
      {
        TrunkGroup tg = (TrunkGroup)ftrunkdata.get(this.m_port
          .getTrunkAreaId());
        queryport = portlist + "0/9999";
        porttuple = tg.getMemberPorts();
        this.m_trunk = tg.toString();
      }
      else
      {
        // For example, slot 2 port 5 gives QUERY_STRING[type] + ",portlist=2/5", and the port
        // itself is the only aggregate port.
        queryport = portlist + 
          this.m_port.getSlot().getSlotNumber() + "/" + 
          this.m_port.getPortNumber();
        porttuple = new ArrayList();
        porttuple.add(this.m_port);
      }
      c.setGetDataQuery(queryport);
      ((PerfLineDoc)getDoc()).setAggPorts(porttuple);
    }
    super.myInit();
  }
  
  public void setGraphData(PerfGraphData data)
  {
    this.m_graphdata = data;
    // m_port comes from the data here; getGraphData builds new data from m_port only when none was
    // set.
    this.m_port = data.getPort();
  }
  
  public PerfGraphData getGraphData()
  {
    if (this.m_graphdata == null) {
      this.m_graphdata = new PerfGraphData(getType(), this.m_port
        .getSlot(), this.m_port.getPortNumber());
    }
    return this.m_graphdata;
  }
  
  public void setPanelFromDoc()
  {
    super.setPanelFromDoc();
    PerfLineDoc doc = (PerfLineDoc)getDoc();
    this.m_tx = doc.getGraphData(0);
    this.m_rx = doc.getGraphData(1);
    this.m_portSpeed = doc.getPortSpeed();
    this.m_title = REPORT_TITLE[getType()];
    // On a chassis-based switch the title might read "..., Slot=1, Port=3 Port Speed=8G Ref rate=5
    // Secs"; a GigE port shows "Port=G-3" instead.
    if (getContext().isSwitchChassisBased())
    {
      if (this.m_port != null) {
        this.m_title = (this.m_title + ", Slot=" + this.m_port.getSlot().getSlotNumber() + ",");
      } else {
        this.m_title = (this.m_title + ", Slot=" + this.m_gigePort.getSlotNumber() + ",");
      }
    }
    if (this.m_port != null) {
      this.m_title = (this.m_title + " Port=" + this.m_port
        .getPortNumber() + " Port Speed=" + this.m_portSpeed + "G" + 
        " Ref rate=" + this.m_refrate + " Secs");
    } else {
      this.m_title = (this.m_title + " Port=G-" + this.m_gigePort
        .getPortNumber() + " Port Speed=" + this.m_portSpeed + "G" + 
        " Ref rate=" + this.m_refrate + " Secs");
    }
    setToolTipText(getTip());
    
    repaint();
  }
  
  public void drawGraph(Graphics g, int xss, int yss, int width, int height)
  {
    paintXYCoordinates(g, xss, yss);
    g.drawString(this.m_title, xss + 60, yss + 10);
    
    if (this.showTx)
    {
      paintLine(g, DARKBLUE, this.m_tx, xss, yss);
      // The legend swatch uses whatever color is current after paintLine; black is set only
      // afterwards, for the label text.
      g.fillRect(xss + 60, yss + 25, 60, 4);
      g.setColor(Color.black);
      g.drawString("Transmitted (Bytes/sec)", xss + 60, yss + 20);
    }
    if (this.showRx)
    {
      paintLine(g, LETTUCEGREEN, this.m_rx, xss, yss);
      g.fillRect(xss + 200, yss + 25, 60, 4);
      g.setColor(Color.black);
      g.drawString("Received (Bytes/sec)", xss + 200, yss + 20);
      
      int strwidth = g.getFontMetrics().stringWidth(this.m_trunk);
      // The trunk text splits at 128 characters only when it is both wider than the panel minus
      // 310 and longer than 128. The remainder goes at x+380, one row lower than when Rx is
      // hidden.
      if ((strwidth > getWidth() - 310) && (this.m_trunk.length() > 128))
      {
        g.drawString(this.m_trunk.substring(0, 128), xss + 310, yss + 20);
        g.drawString(this.m_trunk.substring(128), xss + 380, yss + 30);
      }
      else
      {
        g.drawString(this.m_trunk, xss + 310, yss + 20);
      }
    }
    else
    {
      int strwidth = g.getFontMetrics().stringWidth(this.m_trunk);
      if ((strwidth > getWidth() - 310) && (this.m_trunk.length() > 128))
      {
        g.drawString(this.m_trunk.substring(0, 128), xss + 310, yss + 20);
        g.drawString(this.m_trunk.substring(128), xss + 380, yss + 40);
      }
      else
      {
        g.drawString(this.m_trunk, xss + 310, yss + 20);
      }
    }
  }
  
  public void actionPerformed(ActionEvent ae)
  {
    String cmd = ae.getActionCommand();
    if (cmd != null)
    {
      // Each command sets both flags, refreshes which items are enabled, and repaints. A null or
      // unknown command goes to the superclass.
      if (cmd.equals("Show Tx/Rx"))
      {
        this.showTx = true;
        this.showRx = true;
        updateTxRxMenu();
        repaint();
      }
      else if (cmd.equals("Show Tx"))
      {
        this.showTx = true;
        this.showRx = false;
        updateTxRxMenu();
        repaint();
      }
      else if (cmd.equals("Show Rx"))
      {
        this.showTx = false;
        this.showRx = true;
        updateTxRxMenu();
        repaint();
      }
      else
      {
        super.actionPerformed(ae);
      }
    }
    else {
      super.actionPerformed(ae);
    }
  }
  
  public String getTip()
  {
    // The tooltip shows the newest sample. It indexes m_rx with m_tx's length, so both series must
    // be the same length. Returning null when no samples exist leaves the graph with no tooltip.
    int len = this.m_tx.size();
    if (len == 0) {
      return null;
    }
    String txstr = PerfMonUtil.convertDoubleToStrInBytes((
      (Double)this.m_tx.get(len - 1)).doubleValue());
    
    String rxstr = PerfMonUtil.convertDoubleToStrInBytes((
      (Double)this.m_rx.get(len - 1)).doubleValue());
    
    return "Tx=" + txstr + ",Rx=" + rxstr;
  }
}

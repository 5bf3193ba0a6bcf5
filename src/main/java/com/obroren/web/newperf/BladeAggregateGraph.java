/*
 * Draws a line graph of transmitted and received bytes per second, summed over all ports of one
 * slot. The slot comes from setSlot or setGraphData and must be set before myInit. myInit turns
 * refresh off, loads the slot's ports from the switch data and hands them to the doc as aggregate
 * ports. setPanelFromDoc reads the Tx and Rx series, and popup items choose which of the two lines
 * drawGraph paints.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;

public class BladeAggregateGraph
	extends LineGraph
{
	// TxRx
	private Slot m_slotObj;
	private int m_slot;
	/**
	 * Every popup command leaves at least one of these flags true, so drawGraph always paints a
	 * line.
	 */
	private boolean showTx = true;
	private boolean showRx = true;
	// data list
	private ArrayList m_tx;
	private ArrayList m_rx;
	// popup menu
	private JMenuItem m_showTx = null;
	private JMenuItem m_showRx = null;
	private JMenuItem m_showTxRx = null;
	//
	public BladeAggregateGraph()
	{
		m_tx = new ArrayList();
		m_rx = new ArrayList();
	}
	public void setSlot(Slot slot)
	{
		m_slotObj = slot;
		m_slot = slot.getSlotNumber();
	}
	public void setGraphData( PerfGraphData data)
	{
		m_graphdata = data;
		// slot number
		m_slotObj = data.getSlot();
		m_slot = data.getSlot().getSlotNumber();
	}
	public PerfGraphData getGraphData()
	{
	    if( m_graphdata == null)
	    {
	        // Built lazily from the slot when no graph data was set.
	        m_graphdata = new PerfGraphData(getType(),m_slotObj,-1);
	    }
	    return m_graphdata;
	}
	//
	// build popup for change show Tx and Rx
	//
	protected void buildPopup()
	{
		super.buildPopup();
		m_showTxRx = addMenuItem("Show Tx/Rx");
		m_showTx = addMenuItem("Show Tx");
		m_showRx = addMenuItem("Show Rx");
		// The items must exist before updateTxRxMenu runs; actionPerformed also relies on
		// buildPopup having created them.
		updateTxRxMenu();
	}
	//
	public void myInit()
        throws Exception
    {
        PerfClient dc = (PerfClient)getDocClient();

        dc.setRefNeeded(false); // no refresh for aggregate data

        // fixed port list; the actual ports are set on the doc below
        dc.setGetDataQuery(QUERY_STRING[getType()]+ ",portlist="
        	+"0/9999");

        //
        //get all ports of the given slot
        //
        ArrayList ports = new ArrayList();
        // Ports are looked up on this switch's own domain at slot m_slot, so setSlot or
        // setGraphData must be called first.
        int domain = getContext().getSwitchData().getSwitchDomain();
        Port[] p = getContext().getSwitchData()
            .getFabInfo(false).getSwitch(domain)
        	.getSlot(m_slot).getPorts();

        for(int i=0; i<p.length; i++) ports.add(p[i]);

        ((PerfLineDoc)getDoc()).setAggPorts(ports);

        super.myInit();

    }

	public void setPanelFromDoc()
	{
		super.setPanelFromDoc();

		PerfLineDoc d = (PerfLineDoc)getDoc();

		// Series 0 is Tx and series 1 is Rx, matching the labels in drawGraph.
		m_tx = d.getGraphData(0);
		m_rx = d.getGraphData(1);

		m_title = REPORT_TITLE[getType()]+",Slot="+m_slot
		+" Ref rate ="+m_refrate+" Secs";

		setToolTipText(getTip());

		repaint();
	}
	//
	public void drawGraph( Graphics g,int topX, int topY, int w,int h)
	{

    	super.paintXYCoordinates(g,topX,topY);

		g.drawString(m_title, topX+60,topY+10);

		if( showTx )
		{
			super.paintLine(g,DARKBLUE,m_tx,topX,topY);
			g.fillRect(topX+60,topY+25,60,4);
			g.setColor(Color.black);
			g.drawString("Transmitted (Bytes/sec)",topX+60,topY+20);
		}
		if( showRx )
		{
			super.paintLine(g,LETTUCEGREEN,m_rx,topX,topY);
			g.fillRect(topX+200,topY+25,60,4);
			g.setColor(Color.black);
			g.drawString("Received (Bytes/sec)",topX+200,topY+20);
		}
    }

	//
	// enable or disable menu item
	//
	private void updateTxRxMenu()
	{
		// Example: Tx only (showTx true, showRx false) enables Show Tx/Rx and Show Rx and disables
		// Show Tx; with both shown, only Show Tx/Rx is disabled.
		m_showTxRx.setEnabled(!showTx || !showRx);
		m_showTx.setEnabled(!showTx || showRx);
		m_showRx.setEnabled(!showRx || showTx);
	}
	//
	// for changing TxRx display
	//
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if(cmd != null)
		{
			if(cmd.equals("Show Tx/Rx"))
			{
				showTx = true;
				showRx = true;
				updateTxRxMenu();
				repaint();
			}
			else
			if(cmd.equals("Show Tx")) // Tx only
			{
				showTx = true;
				showRx = false;
				updateTxRxMenu();
				repaint();
			}
			else
			if(cmd.equals("Show Rx")) // Rx only
			{
				showTx = false;
				showRx = true;
				updateTxRxMenu();
				repaint();
			}
			else
			super.actionPerformed(e);
		}
		else super.actionPerformed(e);
	}
	//
	public String getTip()
	{
		// format tips from the last pair of values stored
		// in the datalist.

		int n = m_tx.size();
		// Uses the newest Tx sample and the Rx sample at the same index, both formatted as byte
		// rates.
		if( n== 0) return null;

		Double t = (Double)m_tx.get(n-1);
		Double r = (Double)m_rx.get(n-1);

		String tTx = PerfMonUtil.convertDoubleToStrInBytes(t);
		String tRx = PerfMonUtil.convertDoubleToStrInBytes(r);

	    return "Tx="+tTx+",Rx="+tRx;
	}
}//class BladeAggregateGraph

/*
 * Provides the LSAN zone views: a panel for a single zone, a zone tree built once and reloaded on
 * each call, and a zones detail panel that is kept so its table panel can be fetched. These
 * methods return their components directly, and getComponent returns null. setModel must supply an
 * LsanZonesContainer first.
 */
package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.LSANZoneInfoPanel;
import com.obroren.web.fcr.views.LSANZoneSplitPane;
import com.obroren.web.fcr.views.LSANZoneTablePanel;
import com.obroren.web.fcr.views.LSANZoneTreePanel;
import com.obroren.web.fcr.views.LSANZonesDetailPanel;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class LSANZoneViewAdapter implements ViewAdapter
{
	private LsanZonesContainer   m_lsanzonescontainer 			= null;
	private LSANZoneTreePanel	 m_lsanZoneTreePanel       		= null;
	private LSANZonesDetailPanel m_lsanZoneDetailPanel      	= null;
	
	
	/*-----------------------------------------------------------------------------
	   Name        :getDefaultView()
	   Parameters  :	
	   Return Type :JComponent 
	   This method will called when user selects LSANZone Node.
    -------------------------------------------------------------------------------*/	
	public JComponent getDefaultView(LsanZone zone,LSANZoneSplitPane.LSANZoneMenuActionListener actionListener) throws Exception
	{
		return new LSANZoneInfoPanel(zone,actionListener);	
	}
	
	public JComponent getLSANZoneTreePanel() throws Exception{
		  // Created on the first call only. Later calls reload the existing panel, even if
		  // setModel has since changed the container.
		  if(m_lsanZoneTreePanel  == null){		  
			  m_lsanZoneTreePanel  = new LSANZoneTreePanel(null,m_lsanzonescontainer); 
		  }
		  m_lsanZoneTreePanel.loadComponents();
		  return m_lsanZoneTreePanel;
     }
	
    public JPanel LSANZonesDetailPanel(LSANZoneSplitPane.LSANZoneMenuActionListener actionListener) throws Exception{
    	// A new detail panel replaces the stored one on each call.
    	m_lsanZoneDetailPanel=new LSANZonesDetailPanel(actionListener,m_lsanzonescontainer);
		return m_lsanZoneDetailPanel;
	}
	

	@Override
	public JComponent getComponent()
	{
		return null;
	}
	

	@Override
	public void setModel(Object object)
	{
		this.m_lsanzonescontainer = (LsanZonesContainer)object;
	}
	public LSANZoneTablePanel getTablePanel() {
		// Requires LSANZonesDetailPanel to have run first; otherwise m_lsanZoneDetailPanel is null
		// and this throws NullPointerException.
		return m_lsanZoneDetailPanel.getZoneTablePanel();
	}
}

/*
 * Provides the LSAN fabric views: a panel for a single fabric, a tree built once and reloaded on
 * each call, and a fabrics panel whose table panel is kept for later access. Each method returns
 * its component directly, and getComponent returns null. setModel must supply an
 * LsanFabricsContainer before the tree or table is built.
 */
package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.LSANFabricInfoPanel;
import com.obroren.web.fcr.views.LSANFabricSplitPane;
import com.obroren.web.fcr.views.LSANFabricTablePanel;
import com.obroren.web.fcr.views.LSANFabricTreePanel;
import com.obroren.web.fcr.views.LsanFabricsPanel;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class LSANFabricViewAdapter  implements ViewAdapter
{    
	LSANFabricTablePanel  m_fabricTablePanel = null;
    LsanFabricsPanel lsanfabricsPanel = null;
	private LsanFabricsContainer m_lsanfabricscontainer = null;
	private LSANFabricTreePanel  m_lsanfabricTreePanel       = null;
	
  
    @Override
    public void setModel(Object object)
	{
		this.m_lsanfabricscontainer = (LsanFabricsContainer)object;
	}
    
       
    

	/*-----------------------------------------------------------------------------
	   Name        :getDefaultView()
	   Parameters  :	
	   Return Type :JComponent 
	   This method will called when user selects LSANFabric and It will Shows Fabric summary details for
	   particular fabric.
    -------------------------------------------------------------------------------*/	
	public JComponent getDefaultView(LsanFabricImpl lsanfabricimpl,LSANFabricSplitPane.LSANFabrcisMenuActionListener listener) throws Exception{		
			// Builds a new panel on every call and keeps no reference to it.
			return new LSANFabricInfoPanel(lsanfabricimpl,listener);		
	}
	
	 public  JComponent getLSANFabricTree() throws Exception{
		  // Created on the first call only, so a container set later does not reach the existing
		  // tree.
		  if(m_lsanfabricTreePanel  == null){
			  m_lsanfabricTreePanel  = new LSANFabricTreePanel(null,m_lsanfabricscontainer); 
		  }
		  m_lsanfabricTreePanel.loadComponents();
		  return m_lsanfabricTreePanel;
     }
	 
	 
	 public JPanel getLSANFabricTable( LSANFabricSplitPane.LSANFabrcisMenuActionListener listener) throws Exception{
		 // Replaces the stored panel on every call; getTablePanel reads from the latest one.
		 lsanfabricsPanel=new LsanFabricsPanel(m_lsanfabricscontainer,listener);
		return lsanfabricsPanel;
	}
     

	@Override
	public JComponent getComponent()
	{
		return null;
	}
	public LSANFabricTablePanel getTablePanel() {
		// Throws NullPointerException unless getLSANFabricTable has run.
		return lsanfabricsPanel.getLsanFabricTablePanel();
	}
	
	
}

/*
 * Reacts to a tab change in the port tabbed pane while a wait cursor shows on the pane and on the
 * top-level window. If the newly selected child is one of nine FCIP view adapters, it calls that
 * view's getComponent, records the view's toString as the previously selected tab in the
 * FCIPSplitPane singleton, and saves the tab choice and six table preference keys through
 * WTPreferences. Whatever was selected, the split pane's right side is then repainted and its UI
 * refreshed before the cursors are put back.
 */
package com.obroren.web.fcip.events;

import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTunnelsVA;
import com.obroren.web.fcip.view.IPInterfacesVA;
import com.obroren.web.fcip.view.IPRouteVA;
import com.obroren.web.fcip.view.InbandInterfaceVA;
import com.obroren.web.fcip.view.InbandRouteVA;
import com.obroren.web.fcip.view.PortGeneralVA;
import com.obroren.web.fcip.view.PortSFPVA;
import com.obroren.web.fcip.view.PortStatisticsVA;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FCIPTabPaneListener implements ChangeListener {

	@Override
	public void stateChanged(ChangeEvent event) {
		MainTabbedPane source = (MainTabbedPane) event.getSource();
		Cursor oldCursor = source.getCursor();
		// The top-level parent may be absent, so it is touched only when non-null, both here and
		// when the cursor is restored.
		if(GUIServices.getInstance().getTopLevelParent() != null){
			GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		}
		source.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		int selectedIndex = source.getSelectedIndex();
		// JTabbedPane reports -1 when no tab is selected; in that case only the repaint and the
		// cursor restore run.
		if (selectedIndex != -1) {
			Component comp = source.getComponent(selectedIndex);

			if (comp instanceof PortGeneralVA || comp instanceof PortSFPVA
	  				|| comp instanceof SwitchGigEVAImpl || comp instanceof PortStatisticsVA
	  				|| comp instanceof IPInterfacesVA || comp instanceof IPRouteVA
	  				|| comp instanceof FCIPTunnelsVA ||comp instanceof InbandInterfaceVA 
	  				|| comp instanceof InbandRouteVA) {
	  			((ViewAdapter) comp).getComponent();
                            
	  			// The view's toString result is what the split pane keeps as the tab key.
	  			FCIPSplitPane.getInstance().setPrevSelectedTab(comp.toString());

	  			// The tab choice and all six table layouts are saved on every switch to any of
	  			// these views, not only the table of the view now shown.
	  			WTPreferences.getInstance().saveTab(source, "port.gigetab");
	  			WTPreferences.getInstance().save("gigeport.table");
	  			WTPreferences.getInstance().save("port.ipiftable");
	  			WTPreferences.getInstance().save("port.routetable");
	  			WTPreferences.getInstance().save("port.tunneltable");
                
				WTPreferences.getInstance().save("port.inbandinterfacetable");
	  			WTPreferences.getInstance().save("port.inbandroutetable");				
			}
		}
		FCIPSplitPane.getInstance().getRightComponent().repaint();
		FCIPSplitPane.getInstance().updateUI();
		source.setCursor(oldCursor);
		if(GUIServices.getInstance().getTopLevelParent() != null){
			GUIServices.getInstance().getTopLevelParent().setCursor(oldCursor);
		}
	}
}

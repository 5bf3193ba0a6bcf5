/*
 * Shows one DCB physical interface as a two-column "General" property table under a button bar
 * whose menus are set for that single interface. getComponent and modelChanged both go through
 * updateGUI, which rebuilds the rows from the current interface object, makes it the only selected
 * port for the button panel and pushes the rows into the table. modelChanged re-reads the
 * interface by slot and port on the Swing event thread, and handleSwitchEvent forwards CEE switch
 * events to it. setModel only stores the object, so a new interface appears on the next
 * getComponent or model change.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class CEEGeneralPanel extends JPanel implements ViewAdapter,SwitchEventListener,ModelChangeListener, PortConstants, DCBConstants {

	/**
	 * The interface whose values fill the table; replaced by setModel, updateGUI and the reload in
	 * modelChanged.
	 */
	private CEEPhysicalInterface m_ceeInterface = null;

	private static Logger logger = WTLoggerFactory.getLogger(CEEGeneralPanel.class);

	private CEEButtonPanel mpanel = null;

	private BPropertyTable m_tblModule = null;

	/**
	 * Always holds at most the one displayed interface, because the button panel takes a list of
	 * ports.
	 */
	private List<CEEPhysicalInterface> portSelected = null;

	private final boolean basicMode = true;

	private boolean tableMouseListenerAdded = false;

	public CEEGeneralPanel(CEEPhysicalInterface intf) {

		m_ceeInterface = intf;
		portSelected = new ArrayList<CEEPhysicalInterface>();
		setLayout(new BorderLayout());
		JPanel pan = new JPanel();

		mpanel = new CEEButtonPanel(this);		

		// The table starts empty and is filled by updateGUI.
		String[][] rowData = new String[0][0];
		m_tblModule = new BPropertyTable("General", rowData);

		pan.setLayout(new BorderLayout());
		pan.add(m_tblModule, BorderLayout.CENTER);

		this.add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
		this.add(pan, BorderLayout.CENTER);

	}

	/**
	 * Builds the rows in display order as {label, value} pairs; name, MAC and mode use an empty
	 * cell when null, while the later string getters are passed on as returned.
	 */
	private List<String[]> getTEPortValues() {

		List<String[]> valueList = new ArrayList<String[]>();
		String s = "";

		if (m_ceeInterface.getName()!=null) {
			s = m_ceeInterface.getName();
		}
		else {
			s = "";
		}

		valueList.add(new String[] { "Name", s });

		if (m_ceeInterface.getMacAdress()!=null) {
			s = m_ceeInterface.getMacAdress();
		}
		else {
			s = "";
		}

		valueList.add(new String[] { "MAC", s });

		if (m_ceeInterface.getMode()!=null) {
			s = m_ceeInterface.getMode();
		}
		else {
			s = "";
		}

		valueList.add(new String[] { "Interface Mode", s });

		if (m_ceeInterface.isStatus()) {
			s = "Enable";
		}
		else {
			s = "Disable";
		}

		valueList.add(new String[] { "Status", s });			

		if (m_ceeInterface.isState()) {
			s = "Online";
		}
		else {
			s = "Offline";
		}

		valueList.add(new String[] { "State", s });

		// The speed is divided by 10^9 and cut at the decimal point without rounding:
		// 40,000,000,000 gives 40.0 and "40", and 500,000,000 gives 0.5 and "0".
		Double d1  = (new Double((double)m_ceeInterface.getMaxSpeed()).doubleValue()) / Math.pow(10.0, 9.0);
		int t = d1.toString().indexOf(".");
		s = d1.toString().substring(0, t);

		valueList.add(new String[] { "Speed (Gb/s)", s });

		s = "";
		// The VLAN IDs are joined with commas and the trailing comma is dropped, so [1, 20]
		// becomes "1,20". An empty list gives an empty cell.
		Iterator<Integer> it = m_ceeInterface.getVlanID().iterator();
		while(it.hasNext()) {
			Integer newId = it.next();
			s = s + newId+",";
		}	
		if(s.endsWith(",")) {
			s = s.substring(0, s.length()-1);
		}

		valueList.add(new String[] { "VLAN ID", s });

		int lagID = m_ceeInterface.getLagID();
		// A LAG ID of 0 is shown as an empty cell, and any other value as its number.
		valueList.add(new String[] { "LAG", (lagID==0)?"":String.valueOf(lagID) });

		valueList.add(new String[] {"L2 Mode", m_ceeInterface.getL2Mode()});

		valueList.add(new String[] {"DCB Map", m_ceeInterface.getCeeMap()});

		valueList.add(new String[] {"Traffic Class Map", m_ceeInterface.getTrafficClassMap()});

		valueList.add(new String[] {"LLDP Status", m_ceeInterface.isLldpStatus() ? "Enabled" : "Disabled"});

		valueList.add(new String[] {"LLDP Profile", m_ceeInterface.getLldpProfile()});

		valueList.add(new String[] {"Fcoe Priority Bits",
				String.valueOf(m_ceeInterface.getFCoEPriorityBits())});

		valueList.add(new String[] {"Default CoS", String.valueOf(m_ceeInterface.getDefaultCoS())});

		return valueList;
	}

	private void updateGUI(CEEPhysicalInterface intf) {
		m_ceeInterface = intf;
		List<String[]> valueList = getTEPortValues();
		portSelected.clear();
		portSelected.add(m_ceeInterface);
		// Menu items are enabled as for a selection of exactly this interface.
		mpanel.setMenuItemsBasedOnPorts(portSelected);
		m_tblModule.updateData(valueList.toArray());
		m_tblModule.updateUI();
		// The listener is added only on the first call, although updateGUI runs on every
		// getComponent and model change.
		if (!tableMouseListenerAdded) {
		tableMouseListenerAdded = true;
		m_tblModule.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					JPopupMenu popup = mpanel.getBFoldableActionBar()
							.getPopup();
					if(popup!=null){
						mpanel.removeExtraSeperator(popup, true);
						popup.show((JComponent) e.getSource(), e
								.getX(), e.getY());
					}
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					JPopupMenu popup = mpanel.getBFoldableActionBar()
							.getPopup();
					if(popup!=null){
						mpanel.removeExtraSeperator(popup, true);
						popup.show((JComponent) e.getSource(), e
								.getX(), e.getY());
					}
				}
			}

		});
		}

	}

	public String toString() {
		return "General";
	}

	/**
	 * Rebuilds the table from the stored interface each time the view is asked for its component.
	 */
	public JComponent getComponent() {
		updateGUI(m_ceeInterface);
		return this;

	}

	public void setModel(Object o) {

		if (o instanceof CEEPhysicalInterface){
			m_ceeInterface =  (CEEPhysicalInterface) o;
		}	
	}

	public CEEPhysicalInterface getModel() {
		return m_ceeInterface;
	}

	public CEEButtonPanel getMenuItemPanel() {

		return mpanel;
	}

	/**
	 * The event itself is not read, so a null event works. Nothing happens while the panel is not
	 * on screen.
	 */
	public void modelChanged(ModelChangeEvent event) {
		if(isShowing()){
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						// Reloads the interface by its slot and port numbers; if the load fails,
						// the error is logged, the previous object stays in place and the cursor
						// is not reset, but the table is still rebuilt.
						m_ceeInterface= CEEController.getCeeInterface(m_ceeInterface.getSlotNumber(), m_ceeInterface.getPortNumber());
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					} catch (DaoException e) {
						logger.error("Error Occurred:", e);
					}
					updateGUI(m_ceeInterface);
				}
			});
		}
	}

	@Override
	public void handleSwitchEvent(SwitchEvent evt) {
		// Only CEE events cause a refresh; the event is not passed on.
		if(evt.getEventType() == SwitchEventType.CEE_EVENT)
			modelChanged(null);
	}

}

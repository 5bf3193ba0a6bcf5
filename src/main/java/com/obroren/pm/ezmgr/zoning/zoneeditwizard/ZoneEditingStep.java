package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.pm.ezmgr.zoning.InitTgtAccessMap;
import com.obroren.pm.ezmgr.zoning.ZoneConstants;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.gui.CoolChartTable;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ZoneEditingStep extends AbstractWizardStep
	implements ZoneEditWizardConstants, ActionListener, ZoneConstants {

	ZoneEditWizardContext m_ctxt;
	JButton m_btnCheckAll;
	JButton m_btnUncheckAll;

	private CoolChartTable m_accessMapTable;
	private JPanel m_accessMapPanel;
	private JScrollPane m_accessMapScrPane = null;
	
	private InitTgtAccessMap accessMap; 
	
	// Mapping between WWN and Device alias 
	private Map wwnToAliasMap;
	
	/**
		Constructor. Sets up the access map step
	**/
	public ZoneEditingStep(ZoneEditWizardContext context) {
		super(null, EDIT_ZONE_STEP_NAME, EDIT_ZONE_STEP_NAME);

		setLayout(new GridBagLayout());
		GridBagConstraints gridBag = new GridBagConstraints();

		FlexTextLabel lblIntro = new FlexTextLabel(EDIT_ZONE_STEP_INSTRUCTION);
		// Init context
		m_ctxt = context;
		m_btnCheckAll = new JButton(BUTTON_CHECK_ALL_LABEL);
		m_btnUncheckAll = new JButton(BUTTON_UNCHECK_ALL_LABEL);

		m_btnCheckAll.addActionListener(this);
		m_btnUncheckAll.addActionListener(this);

		m_accessMapPanel = new JPanel(new BorderLayout());
		
		// creates and displays the map
		createAndDisplayAccessMap();

		JPanel pBtns = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pBtns.add(m_btnCheckAll);
		pBtns.add(m_btnUncheckAll);

		int y = 0;
		Insets ins = new Insets(5, 5, 5, 5);
		LayoutHelper.addComp(this, lblIntro, gridBag, 0, y++, 1, 1, 
			GridBagConstraints.WEST, GridBagConstraints.BOTH, 
			ins, 1., 0.1);
		LayoutHelper.addComp(this, m_accessMapPanel, gridBag, 0, y++, 1, 1, 
			GridBagConstraints.WEST, GridBagConstraints.BOTH, 
			ins, 1., 1.);
		LayoutHelper.addComp(this, pBtns, gridBag, 0, y++, 1, 1, 
			GridBagConstraints.WEST, GridBagConstraints.BOTH, 
				ins, 1., 0.1);
		updateUI();
		
		
	}
	
	
	/*
	 * This method rebuilds the accessMap from the device array of the context.
	 */
	public void refreshAccessMap() {
		createAndDisplayAccessMap();
		return;
	}
	
	/*
	 * This method creates a new Table and Scroll pane, encapsulating devices initiator targets data.
	 */
	private void createAndDisplayAccessMap() {
		// access map of all initiators and all targets

                accessMap = new InitTgtAccessMap(m_ctxt.getDeviceArray());
                // Row and column headers come from the same access map as the cell values, so they
                // stay in step.
                boolean[][] map = accessMap.getMap();
                Device[] initiators = accessMap.getInitiatorsArray();
                Device[] targets = accessMap.getTargetsArray();

		// The table is rebuilt from scratch; any checks the user made that are not in the context
		// are lost.
		m_accessMapTable = new CoolChartTable(null /* devices selected */, 
     		                                      INITIATOR_LABEL_NAME, TARGET_LABEL_NAME, 
		                                      getMapHeaders(initiators), getMapHeaders(targets), 
		                                      map,
						      null, 
						      2, 
						      false,
						      null /* ActionListener*/);

                displayAccessMap();
	}

	/**
		Handles button pushes
		param ae ActionEvent received from one of the buttons
	**/
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == m_btnCheckAll) {
			// Check All and Uncheck All change the context map, so the table is redrawn from the
			// context rather than from accessMap.
			m_ctxt.setAccessMap();
			// map is set as selected 
			displayAccessMap(false);
		} else if (ae.getSource() == m_btnUncheckAll) {
			m_ctxt.cleanAccessMap();
			// map is cleared
			displayAccessMap(false);
		}
	}

	/**
	 * The method is called when the wizard step is activated. It
	 * redisplays the access map.
	 */
	public void activated() {
            displayAccessMap();
	}

	/**
		Returns step context
		returns Wizard step context
	**/
	public Object getCurrentStepInfo() {
		return m_ctxt;
	}

	/* Update entire window after any zone change. 
	* Devices changed/refreshed as well
	*/
	public void updateData() {
		try {
			Object[] devices = ((WrapFCNS)Workspace.getInstance().getObject(3))
					  .getData().getDevicesList().toArray();
			// Devices are fetched again so the map reflects devices that were added or removed.
			accessMap.updateDevices(devices);
                        m_ctxt.updateMap(accessMap.getMap());
		} catch (Exception e) {
			e.printStackTrace();
		}

	        /*
		 * update access map.
		 */
                try {
			boolean initiatorZoning = (accessMap.getInitiatorsArray().length > 0);
			boolean targetZoning = (accessMap.getTargetsArray().length > 0);

			if (initiatorZoning == true && targetZoning == true) {
			    boolean[][] map = accessMap.getMap();
			    // map is read before updateMap() runs, so the table gets the array as it stood
			    // before that call.
			    accessMap.updateMap();

			    String[] initiators = getMapHeaders(accessMap.getInitiatorsArray());
			    String[] targets = getMapHeaders(accessMap.getTargetsArray());

			    m_accessMapTable.updateData(initiators, targets, map, initiators, targets);				

			    // display map in chart
			    displayAccessMap();

			    m_accessMapTable.validate();
			    m_accessMapTable.repaint();

			    m_accessMapPanel.validate();
			    m_accessMapPanel.repaint();

			} 
			    
                } catch (Exception e) {
                    e.printStackTrace();
		    System.out.println("Failed to update access map for devices in currnet zoning setup.");
                }

	}
	
	/**
		Stores the checked map in the context and adjusts the verify steps
	**/
	public void preNextStep() throws ValidationError {
		// reset the aliases in the context.
		m_ctxt.initAliases();
		Object[] initiators = m_ctxt.getInitiatorsArray();
		Object[] targets = m_ctxt.getTargetsArray();
		
		// update context map for each initiator/target pair
		for (int j = 0; j < targets.length; j++)  {
		   for (int i = 0; i < initiators.length; i++) {
			m_ctxt.setMapCellValue(m_accessMapTable.isCheckBoxSelected(j, i), j, i);
		    }
		}
		// mapChanged runs after every cell is copied in, so the invalid lists read next reflect
		// the user's choices.
		m_ctxt.mapChanged();

		ZoneEditWizardDlg dlg = m_ctxt.getWizardDlg();

		// true if there are invalid targets/initiators to verify.
		boolean validTargets = true;
		boolean validInitiators = true;

		Object[] invalidTargets = m_ctxt.getInvalidTargetsArray();
		if (invalidTargets == null || invalidTargets.length == 0)
			validTargets = false;
		Object[] invalidInitiators = m_ctxt.getInvalidInitiatorsArray();
		if (invalidInitiators == null || invalidInitiators.length == 0)
			validInitiators = false;

		// add verify steps only for invalid initiators/targets.
		if (validInitiators && validTargets) {
			dlg.adjustSteps(ZoneEditWizardDlg.STEP_ADJUST_YES_HBA_YES_STORAGE);
		} else if  (validInitiators && !validTargets) {
			dlg.adjustSteps(ZoneEditWizardDlg.STEP_ADJUST_YES_HBA_NO_STORAGE);
		} else if (!validInitiators && !validTargets) {
			dlg.adjustSteps(ZoneEditWizardDlg.STEP_ADJUST_NO_HBA_NO_STORAGE);
		} else if (!validInitiators && validTargets) {
			dlg.adjustSteps(ZoneEditWizardDlg.STEP_ADJUST_NO_HBA_YES_STORAGE);
		}
	}
	
	public void setWwnToAliasMap(Map map) {
		wwnToAliasMap = map;
	}
	
	private void displayAccessMap() {
		displayAccessMap(true /* take map from the access map */);
	}

	private void displayAccessMap(boolean updateFromAccessMap) {

		boolean zoningInitiators = true;
		boolean zoningTargets = true;

		try {
			zoningInitiators = (accessMap.getInitiatorsArray().length > 0);
			zoningTargets = (accessMap.getTargetsArray().length > 0);

			if (zoningInitiators == true && zoningTargets == true) {
				// it will be reassigned .
			    boolean[][] map = null;

			    // With true, the map comes from accessMap and also overwrites the context map;
			    // with false, the context map is shown as it is.
			    if (updateFromAccessMap) {
				map = accessMap.getMap();
				m_ctxt.updateMap(map);
			    } else
			        map = m_ctxt.getMap();

			    m_accessMapTable.setComponentDeterminator(null);

			    Device[] initiators = accessMap.getInitiatorsArray();
			    Device[] targets = accessMap.getTargetsArray();
			    // reinitialize the table with encapsulated map
			    m_accessMapTable.updateData(getMapHeaders(initiators), getMapHeaders(targets), 
			        map, getMapHeaders(initiators), getMapHeaders(targets));
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    System.out.println("Failed to update access map for devices in currnet zoning setup.");
		}	

		// The old scroll pane is always removed first; if there is no initiator or no target, no
		// new one is added and the panel stays empty.
		if (m_accessMapScrPane != null) {
			m_accessMapPanel.remove(m_accessMapScrPane);
			m_accessMapScrPane = null;
		}
		///////////// charts For Access Map ////////////////////////////////////
		if (zoningInitiators == true && zoningTargets == true) {
		    m_accessMapScrPane = new JScrollPane(m_accessMapTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
			    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		    m_accessMapScrPane.getViewport().setBackground(Color.white);
		    m_accessMapScrPane.setRowHeaderView(m_accessMapTable.m_rowHeader);
		    m_accessMapScrPane.setColumnHeaderView(m_accessMapTable.m_columnHeader);
		    m_accessMapScrPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, m_accessMapTable.m_corner);
		    m_accessMapPanel.add(m_accessMapScrPane, BorderLayout.CENTER);
	        }
		invalidate();
		updateUI();
	}

	private String[] getMapHeaders(Object[] devices) {
		String[] outcome = new String[devices.length];
		for (int i = 0; i < devices.length; i++) {
			// get an alias for each device
			Device device = (Device)devices[i];
            // The WWN is read before the try block so the finally block can use it even when the
            // alias lookup throws.
            String wwn = device.getPort().getWWN();
			try { 
				// Workspace object 6 is cast to WrapZoneServer; any failure here falls back to the
				// WWN.
				Alias alias = ((WrapZoneServer)Workspace.getInstance()
	                        .getObject(6)).findAliasForDevice(device);
				if (alias != null && !alias.getName().equals(""))
					outcome[i] = alias.getName();
				else
					outcome[i] = device.getPort().getWWN();
			} catch (Exception ex) {
				outcome[i] = device.getPort().getWWN();
			} finally {
				// if WWN to alias mapping was passed in and WWN was updated
				if (wwnToAliasMap != null && wwnToAliasMap.containsKey(wwn)) {
					String aliasNameFromWWN = (String)wwnToAliasMap.get(wwn);
					if (aliasNameFromWWN.length() != 0) {
						outcome[i] = aliasNameFromWWN;
					}
				}
			}
		}

	return outcome;
	}
		
}

package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.ezmgr.devices.DeviceHyperlinkObject;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.TabPage;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DevicePort;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.gui.CoolChartTable;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;

/**
 * Tab that shows which initiators can reach which targets as a boolean grid, or a message when
 * either list is empty.
 */
public class ZoningTab extends TabPage implements ZoneConstants {
    private CoolChartTable m_accessMapTable;
    
    private InitTgtAccessMap m_accessMap;
    private JPanel m_accessMapPanel;
    private JScrollPane m_accessMapScrPane = null;
    private JLabel m_accessMapNoInitiatorsLbl;
    
    private Timer timer;

    /**
     * Constructor
     * @param parent - page
     * @param readOnly flag
     */
    public ZoningTab(Page parent, boolean readOnly) {
    	
    	super(parent, readOnly);
    	
    	// init
    	setLayout(new BorderLayout());
    	
    	// create Access Map Table and use empty arrays to init
    	Object[] initEmptyRowDataArray = new Object[0];
    	Object[] initEmptyRowLabelsDataArray = new Object[0];
    	boolean[][] initEmptyBooleanMatrix = new boolean[0][0];
    	// The table starts with zero rows and columns so it exists before any device data is read;
    	// displayAccessMap fills it later.
    	m_accessMapTable = new CoolChartTable(ZONE_ACCESS_MAP_TITLE, INITIATOR_LABEL_NAME,
				TARGET_LABEL_NAME, initEmptyRowDataArray, initEmptyRowLabelsDataArray, 
				initEmptyBooleanMatrix, null, 1);

        // create Init-Tgt Access Map data.
        try {
            // If reading the device list throws, m_accessMap stays null until a later refresh
            // creates it; displayAccessMap then
            // catches the failure and falls back to the message label.
            Workspace sw = Workspace.getInstance();
            WrapFCNS devWrap = (WrapFCNS)sw.getObject(3);
            Object[] devicesArray = devWrap.getData().getDevicesList().toArray();
            m_accessMap = new InitTgtAccessMap(devicesArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The panel's contents are swapped on every refresh, so it is created once and added to
        // the tab only here.
        m_accessMapPanel = new JPanel(new BorderLayout());

        add(m_accessMapPanel, BorderLayout.CENTER);
    	
        // print the initial display
    	displayAccessMap();
    	
    	// create and start refresh timer with a 30 second delay
    	timer = new Timer(30000, this);
    	timer.start();
    }

    public String getTabName() {
        return ResManager.getString("ZoningTab.tabName.text");
    }

    protected void updateControls() {}

    /**
     * Re-reads the device list, hands it to the access map (creating it if missing), and rebuilds the view; any
     * failure is printed and the previous view stays.
     */
    protected void updateDisplay() {
        try {
        	// retrieve device array from global store
            Workspace sw = Workspace.getInstance();
            WrapFCNS devWrap = (WrapFCNS)sw.getObject(3);
            Object[] devicesArray = devWrap.getData().getDevicesList().toArray();
            
            // ask access map data to update
            if (m_accessMap == null) {
                m_accessMap = new InitTgtAccessMap(devicesArray);
            } else {
                m_accessMap.updateDevices(devicesArray);
            }
            
            // print the result
            displayAccessMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is used for the timer
     */
    public void actionPerformed(ActionEvent event) {
    	// timer is firing.. need to refresh display
    	if (event.getSource().equals(timer)) {
    		// Other action sources are ignored, so only the refresh timer triggers a rebuild.
    		updateDisplay();
    	}
    }

    /**
     * Returns one header per device, in the same order as deviceArray. It uses the alias name when
     * one is found and is not empty, otherwise the port WWN. An empty array gives an empty result.
     */
    private String[] getMapHeaders(Device[] deviceArray){
        String headers[] = new String[deviceArray.length];

        for (int i = 0; i < deviceArray.length; i++) {
            try {
                Workspace sw = Workspace.getInstance();
                WrapZoneServer alhandler = (WrapZoneServer)sw.getObject(6);            
                Alias a = alhandler.findAliasForDevice(deviceArray[i]);
                if (a != null && !a.getName().equals("")) {
                    headers[i] = a.getName();
                } else {
                    headers[i] = deviceArray[i].getPort().getWWN();
                }
            } catch (Exception e) {
                // An alias lookup that throws falls back to the WWN, the same as a missing alias.
                headers[i] = deviceArray[i].getPort().getWWN();
            }
        }

        return headers;
    }

    
    /**
     * Rebuilds the panel from the current access map. Both the initiator list and the target list
     * must be non-empty to show the grid; otherwise the message label is shown.
     */
    private void displayAccessMap() { 
    	
    	// process zoning data
    	boolean bInitAreAvailables = true;
    	boolean bTargetsAreAvailables = true;
        // An exception here leaves both flags true, so the grid is still shown with whatever data
        // the table already held.
        try {
        	// does system have initiators or targets
            int numInitiators = m_accessMap.getInitiatorsArray().length;
            if (numInitiators>0) {
            	bInitAreAvailables = true;
            } else {
            	bInitAreAvailables = false;
            }
            int numTargets = m_accessMap.getTargetsArray().length;
            if (numTargets>0) {
            	bTargetsAreAvailables = true;
            } else {
            	bTargetsAreAvailables = false;
            }
            
            // if we do not have devices then no need to process further (no init or no targets)
            if(bInitAreAvailables && bTargetsAreAvailables){

            	boolean[][] matrix = m_accessMap.getMap(); 
                
    			// need determinator for device information
    			MatrixCompDeterminator matrixCompDet = new MatrixCompDeterminator(
    				m_accessMap.getTargetsTooltips(),
    				m_accessMap.getInitiatorsTooltips());
    			// The determinator receives the target tooltips first, then the initiator
    			// tooltips.
    			m_accessMapTable.setComponentDeterminator(matrixCompDet);
    		    		    			
    		    Device[] initiatorsArray = m_accessMap.getInitiatorsArray();
    		    Device[] targetsArray = m_accessMap.getTargetsArray();
    		    
    		    // Row labels and headers are built from the same arrays as the matrix, so label
    		    // index i matches matrix row or column i.
    		    Object[] initRowLabels = new Object[initiatorsArray.length];
    		    Object[] tgtRowLabels = new Object[targetsArray.length];
    		   
    		    for (int i=0; i<initiatorsArray.length; i++) {
    		    	DevicePort port = initiatorsArray[i].getPort();
    		    	initRowLabels[i] = new DeviceHyperlinkObject(port.getWWN());    		    	
    		    }
    
    		    for (int i=0; i<targetsArray.length; i++) {
    		    	DevicePort port = targetsArray[i].getPort();
    		    	tgtRowLabels[i] = new DeviceHyperlinkObject(port.getWWN());    
    		    }
    		    
    			m_accessMapTable.updateData(
					initRowLabels,
					tgtRowLabels,
					matrix,
					getMapHeaders(initiatorsArray),
					getMapHeaders(targetsArray)
                );   	

    			// refresh the caption
    			m_accessMapTable.setCaption(ZONE_ACCESS_MAP_TITLE);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Failed to update access map for devices in currnet zoning setup.");
        }
        
        // Old components are removed first so that repeated refreshes do not stack duplicates in
        // the panel.
        if (m_accessMapScrPane != null) {
        	m_accessMapPanel.remove(m_accessMapScrPane);
        	m_accessMapScrPane = null;
        }        
        if (m_accessMapNoInitiatorsLbl != null) {
        	m_accessMapPanel.remove(m_accessMapNoInitiatorsLbl);
        	m_accessMapNoInitiatorsLbl = null;
        }
        
        // create scroll pane from matrix component, or show a message when there is nothing to map
        if(bInitAreAvailables && bTargetsAreAvailables){
        	m_accessMapScrPane = new JScrollPane(
            		m_accessMapTable, 
            		ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
            		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED); 

        	m_accessMapScrPane.getViewport().setBackground(Color.white);
        	m_accessMapScrPane.setBorder(BorderFactory.createEmptyBorder());

        	// Row header, column header and corner come from the table itself, so they scroll in
        	// step with the grid.
        	m_accessMapScrPane.setRowHeaderView(m_accessMapTable.m_rowHeader);
        	m_accessMapScrPane.setColumnHeaderView(m_accessMapTable.m_columnHeader);
        	m_accessMapScrPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, m_accessMapTable.m_corner);
        
            m_accessMapPanel.add(m_accessMapTable.getCaptionLabel(), BorderLayout.NORTH);
            m_accessMapPanel.add(m_accessMapScrPane, BorderLayout.CENTER);

            // The grid view and the message view use different fixed sizes: 650x480 for the grid,
            // 400x150 for the message.
            setSize(650, 480);
        } else {
	        m_accessMapNoInitiatorsLbl = new JLabel(NO_INITIATOR_OR_TARGET_MSG);
	        m_accessMapPanel.add(m_accessMapNoInitiatorsLbl, BorderLayout.CENTER);
        	setSize(400, 150);
        }
    	    	           
        // Invalidate and repaint are needed because components were added or removed after the
        // panel was laid out.
        invalidate();
        repaint();
    }  
}

package com.obroren.web.zoning;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.PrintableJTable;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.switchview.SwitchExplorerMainPanel;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.ConfigurationMember;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZonePortFactory;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.VendorDecoding;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class NameServerMainPanel extends JPanel implements ZoneConstants,
		SwitchTimeInfoListener {
	private static Logger logger = WTLoggerFactory
			.getLogger(NameServerMainPanel.class);

	/**
	 * Reference to the <code>NameServerTabPanel</code> that contains this.
	 */
	private NameServerTabPanel nameServerTabPanel = null;

	/**
	 * A reference to the <code>Fabric</code> structure.
	 */
	private Fabric fabric = null;

	// Auto refresh interval (in milliseconds).
	private int autoRefreshInterval = ZoneAdministration.getPollingInterval(2);

	private boolean autoRefreshOn = false;

	/**
	 * Table.
	 */
	private NameServerTable table = null;

	/**
	 * Table model.
	 */
	private NameServerTableModel model = null;

	/**
	 * Header panel.
	 */
	private JPanel headerPanel = new JPanel();

	/**
	 * Footer panel.
	 */
	private JPanel footerPanel = new JPanel();

	private BStatusBar statusBar = null;

	/**
	 * Buttons.
	 */
	private JButton refreshBtn = new JButton("Refresh");

	private JButton printBtn = new JButton("Print");

	private JButton closeBtn = new JButton("Close");

	private JButton searchBtn = new JButton("Search");

	private JButton filterBtn = new JButton("Filter");

	private JButton accessBtn = new JButton("Accessible Devices");

	private JButton detailBtn = new JButton("Detail View");

	// Auto refresh check box.
	private JCheckBox refreshCheck = new JCheckBox("Auto Refresh");

	// Auto refresh interval title.
	private JLabel intervalLabel = new JLabel("Auto-Refresh Interval:");

	private JTextField interval = new JTextField(4);

	// Auto refresh interval unit.
	private JLabel seconds = new JLabel("seconds");

	private JLabel numOfDevices = new JLabel();

	private JLabel numOfDevicesLabel = new JLabel("Number of Devices:");

	/**
	 * Derived from autoRefreshInterval when the object is built, so this field must stay declared
	 * after it. For example, 15000 ms gives 15 seconds.
	 */
	private int minRefreshIntervalInSeconds = autoRefreshInterval / 1000;

	private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();

	private BTableListener listener=null;
	
	/**
	 * Creates a new <CODE>NameServerMainPanel</CODE> instance.
	 */
	public NameServerMainPanel() {
	}

	public NameServerMainPanel(NameServerTabPanel nameServerTabPanel, Fabric fabric) {
		this.start(nameServerTabPanel, fabric);
	}

	/**
	 * This component is the main panel that should be added to the tab panel.
	 * This method is called by the constructor.
	 * 
	 * @param nameServerTabPanel
	 * @param fabric
	 */
	public void start(NameServerTabPanel nameServerTabPanel, Fabric fabric) {

		// Registers this panel for switch time updates before any UI is built, so switchTime is
		// kept current from here on.
		init();
		
		// Initialize global.
		this.nameServerTabPanel = nameServerTabPanel;
		// The fabric must be set before populateModel() below, which reads the name server list
		// from it.
		this.fabric = fabric;
		
		statusBar = new WTStatusBar();
		// Component initialization (create UI skeleton).
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		setBounds(new Rectangle(500, 300));
		statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
								Color.GRAY));
		// //////////////////////////////////
		// Header panel.
		// //////////////////////////////////
		headerPanel.setLayout(new BorderLayout());
		// Title.
		JLabel title = new JLabel("Name Server");
		title.setFont(new Font("Arial", Font.BOLD, 14));
		JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		titlePanel.add(title);
		// Device count.
		JPanel radioPanel = new JPanel();
		radioPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		radioPanel.add(Box.createHorizontalStrut(60));
		radioPanel.add(numOfDevicesLabel);
		radioPanel.add(numOfDevices);

		headerPanel.add(radioPanel, BorderLayout.SOUTH);
		this.add(headerPanel, BorderLayout.NORTH);

		// //////////////////////////////////
		// The table.
		// //////////////////////////////////
		// Launch the activity of populating the table
		nameServerTabPanel.setActivity("Processing name server entries ...", true);
		model = new NameServerTableModel();
		populateModel();
		// Create the table.
		nameServerTabPanel.setActivity("Creating name server table ...", true);
		table = createTable();
		table.setRowSelectionAllowed(true);

		ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rowSM.addListSelectionListener(new NSRowSelectionHandler());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableSorter().setColumnComparator(WWN.class,
				new WWNComparator());
		// Custom renderer for FC address.
		getNameServerTable().setDefaultRenderer(Long.class,
				new FCAddressRenderer());

		// Create the listener for table right click support
		if (accessBtn.isEnabled() && listener==null) {
			listener = new BTableListener(table) {
				protected JPopupMenu buildPopupMenu(MouseEvent e) {

					JPopupMenu menu = new JPopupMenu();

					JMenuItem menuItem = new JMenuItem("Detail View");
					menuItem.addActionListener(new NSEntryDetailView());
					menu.add(menuItem);

					JMenuItem menuItem1 = new JMenuItem("Accessible Devices");
					menuItem1.addActionListener(new ZoneAccessibleDevicesView());
					menu.add(menuItem1);

					// Add the default menu
					menu.addSeparator();
					// With no row selected, the two entry actions stay in the menu but are greyed
					// out, while the default menu stays usable.
					if (table.getSelectedRow() < 0) {
						menuItem.setEnabled(false);
						menuItem1.setEnabled(false);
					}
					JMenu defaultMenu = getDefaultMenu(e);
					defaultMenu.setText("Default");
					menu.add(defaultMenu);

					return menu;
				}
			};
			// Add the listener to the table
			table.installTableContextMenuListener(listener);
		}

		table.addMouseListener(new NSTableMouseAdapter());

		// Add the table to this panel.
		this.add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
		updateDeviceCount();
		
		// //////////////////////////////////
		// Footer panel.
		// //////////////////////////////////
		footerPanel.setLayout(new BorderLayout());

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(Box.createVerticalStrut(5));

		detailBtn.addActionListener(new NSEntryDetailView());
		// Both entry buttons start disabled. NSRowSelectionHandler enables them once a row is
		// selected.
		detailBtn.setEnabled(false);
		detailBtn.setToolTipText("Select device from the table to view detailed information in a pop up window.");
		buttons.add(detailBtn);

		accessBtn.addActionListener(new ZoneAccessibleDevicesView());
		accessBtn.setEnabled(false);
		accessBtn.setToolTipText("Select device from the table to view its zone-accessible devices.");
		buttons.add(accessBtn);

		refreshBtn
				.setToolTipText("Select to refresh the window immediately.");

		printBtn.addActionListener(new Print());
		printBtn.setToolTipText("Select to print the Name Server entries.");
		buttons.add(printBtn);

		closeBtn.addActionListener(new Close());
		closeBtn.setToolTipText("Select to close the window.");
		buttons.add(Box.createHorizontalStrut(5));
		
		footerPanel.add(buttons, BorderLayout.NORTH);

		footerPanel.add(Box.createVerticalStrut(6), BorderLayout.CENTER);
		this.add(footerPanel, BorderLayout.SOUTH);

		// The auto refresh interval controls start greyed out.
		this.setControlEnabled(false);
		
		// Refresh dynamic info.
		this.refresh(false);

	}

	/**
	 * @return Returns the table.
	 */
	public NameServerTable getNameServerTable() {
		return this.table;
	}

	/**
	 * This method returns the check box. Use this method to disable/enable this
	 * control.
	 * 
	 * @return a reference to the <code>JCheckBox</code>.
	 */
	public JCheckBox getAutoIntervalCheckBox() {
		return refreshCheck;
	}

	/**
	 * This method returns the interval text field. Use this method to disable/enable
	 * this control.
	 * 
	 * @return a reference to the <code>JTextField</code>.
	 */
	public JTextField getAutoInterval() {
		return interval;
	}

	/**
	 * @return The <code>NameServerTable</code> instance.
	 */
	private NameServerTable createTable() {
		return new NameServerTable(model);
	}

	/**
	 * Processes the informational data (name server entries and the appropriate
	 * parent zones for each) and feeds this data to the custom table data model.
	 */
	private void populateModel() {

		// Clean old data.
		model.clearData();

		// Get the name server entries.
		Hashtable tmpHT = new Hashtable();
		Vector records = fabric.getNameServerInfoList();
		// locKeys maps each table column position to its key in tmpHT, so the order of values in a
		// record follows NS_COLUMN_NAMES.
		String[] locKeys = new String[NS_COLUMN_NAMES.length];

		for (int k = 0; k < NS_COLUMN_NAMES.length; k++) {
			locKeys[k] = NS_COLUMN_NAME_KEY_MAP[k][1];
		}

		// For each row.
		for (int i = 0; i < records.size(); i++) {
			nameServerTabPanel.setActivity("Processing name server entry "+ i + " ...", false);
			// tmpHT is reused for every entry and cleared first, so nothing carries over from the
			// previous entry.
			tmpHT.clear();
			Vector record = new Vector();

			String[] nsInfo = (String[]) records.elementAt(i);
			String pid = "";
			String identifier = "";
			String tmpPortName = "";
			WWN tmpWWNPort = null;
			WWN tmpWWNNode = null;
			WWN tmpWWNFcAuto = null;
			// Stops at the shorter of NS_INFO_KEYS and the record, so keys past the end of a short
			// record are never put in tmpHT. k always equals j.
			for (int j = 0, k = 0; j < NS_INFO_KEYS.length && j < nsInfo.length; j++, k++) {
				String value = "";
				if (nsInfo[j] != null) {
					value = nsInfo[j].trim();
				}

				int val = -1;

				try {
					// isNumber() returns true for an empty string, so the empty check is needed
					// before parsing.
					if (!value.equals("") && isNumber(value)) {
						val = Integer.parseInt(value);
					}
				} catch (NumberFormatException e) {
					logger.error("Error:", e);
				}

				if (val != -1) {
					// Only all-digit values of up to three characters are stored as Integer.
					// Longer digit strings stay as String, so "123" becomes Integer 123 but "1234"
					// stays "1234".
					if (value.length() <= 3) {
						if (!value.equals("N/A")) {
							tmpHT.put(NS_INFO_KEYS[j], new Integer(val));
						} else {
							tmpHT.put(NS_INFO_KEYS[j], value);
						}

					} else {
						tmpHT.put(NS_INFO_KEYS[j], value);
					}
				} else {
					tmpHT.put(NS_INFO_KEYS[j], value);
				}
				
				// Index 18 holds the identifier that is passed to ZonePortFactory together with
				// the port ID.
				if(j==18){
					identifier=value;
				}
				if (j == 0) { // Port ID
					pid = value.trim();
				}
				if (j == 4) { // Port name
					tmpPortName = value.trim();
				}

				if (j == 2) { // Port WWN
					tmpWWNPort = WWN.fromString(value);
				}
				if (j == 1) { // Node WWN
					tmpWWNNode = WWN.fromString(value);
				}
				
				if (j == 9) { // FcAuto WWN
					tmpWWNFcAuto = WWN.fromString(value);
				}

				// Each source value is cleared once it has been read, so the record array in the
				// fabric list is emptied as it is processed.
				nsInfo[k] = null;
			}

			// The zone and alias lookups run while indices 1 and 2 still hold the WWN strings.
			// They call toString() on these values, and the WWN objects are put back only
			// afterwards.
			tmpHT.put("Member Of Zones", getParentZones(tmpHT, fabric));
			tmpHT.put("Member Of Aliases", getParentAliases(tmpHT, fabric));
			// The vendor is decoded from the node WWN string. This must happen before line 435
			// replaces that value with a WWN object, because of the String cast.
			tmpHT.put(NS_INFO_KEYS[13], VendorDecoding
					.getVendorFromWWNString((String) tmpHT
							.get(NS_INFO_KEYS[1])));

			// Setting the fabric's port name
			ZonePort ZPort = ZonePortFactory.getInstance().createPort(pid,identifier,null,null, tmpPortName);
			String fabricPortName = ZPort.getPortName();

			tmpHT.put(NS_INFO_KEYS[2], tmpWWNPort);
			tmpHT.put(NS_INFO_KEYS[1], tmpWWNNode);
			
			tmpHT.put(NS_INFO_KEYS[9], tmpWWNFcAuto);

			// An empty string stands in for a missing fabric port name, so the column never holds
			// null.
			if (fabricPortName == null) {
				fabricPortName = "";
			}
			tmpHT.put("Fabric Port Name", fabricPortName);

			// Fill out the vector.
			for (int k = 0; k < NS_COLUMN_NAMES.length; k++) {
				record.addElement(tmpHT.get(locKeys[k]));
			}

			// Add the record.
			model.addRecord(record);
		}
		tmpHT.clear();
		tmpHT = null;
		locKeys = null;

	}

	/**
	 * Return the parent zones associated with a particular name server entry.
	 * Zones of the effective configuration that contain the entry are marked
	 * with a trailing '*'.
	 * 
	 * @param tmpHT
	 * @param fabric
	 * @return a list of parents associated with the entry.
	 */
	public static String getParentZones(Hashtable tmpHT, Fabric fabric) {

		int i = 0;
		int j = 0;
		Vector parents = new Vector();
		StringBuffer temp = new StringBuffer();

		// Every one of these keys must be present in tmpHT. A missing key makes toString() throw
		// NullPointerException.
		String pidStr = tmpHT.get(NS_INFO_KEYS[0]).toString();
		String tmpPortName = tmpHT.get(NS_INFO_KEYS[4]).toString();
		String identifier = tmpHT.get(NS_INFO_KEYS[18]).toString();
		String tmpWWNPortStr = tmpHT.get(NS_INFO_KEYS[2]).toString();
		String tmpWWNNodeStr = tmpHT.get(NS_INFO_KEYS[1]).toString();

		
		ZonePort zmPort = ZonePortFactory
				.getInstance(
						fabric.getZoneInfo()
								.getUniqueZoneIdentifier())
				.createPort(pidStr,identifier,null,null, tmpPortName);

		
		
		WWN zmPortWWN = WWNFactory.getInstance(
				fabric.getZoneInfo()
						.getUniqueZoneIdentifier())
				.createWWN(tmpWWNPortStr);
		zmPortWWN.setIsNodeWWN(false);
		WWN zmNodeWWN = WWNFactory.getInstance(
				fabric.getZoneInfo()
						.getUniqueZoneIdentifier())
				.createWWN(tmpWWNNodeStr);
		zmNodeWWN.setIsNodeWWN(true);
		
		// The same entry is looked up as a port, a port WWN and a node WWN. parents collects the
		// distinct zones from all six lookups.
		findParentZonesForZoneMember(zmPort, parents);
		findParentZonesForZoneMember(zmPortWWN, parents);
		findParentZonesForZoneMember(zmNodeWWN, parents);
		findParentFAZonesForFAHost(zmPort, parents, fabric);
		findParentFAZonesForFAHost(zmPortWWN, parents, fabric);
		findParentFAZonesForFAHost(zmNodeWWN, parents, fabric);

		// Zones that also match through isEffectiveCfg are left out here, because
		// appendEffectiveZone adds them again with a '*'. Every other parent zone is listed first,
		// without a mark.
		for (i = 0; i < parents.size(); i++) {
			String zoneName = ((Zone) parents.elementAt(i)).getName();
			if (!isEffectiveCfg(fabric, temp, tmpWWNPortStr, tmpWWNNodeStr, zoneName, zmPort.toString())) {
				temp.append(zoneName);
				temp.append(", ");
			}

		}

		appendEffectiveZone(fabric, temp, tmpWWNPortStr, tmpWWNNodeStr, zmPort.toString());

		if (temp.length() > 0) {
			// This removes the last comma but keeps the space after it, so "a, b*, " becomes "a,
			// b* ".
			temp.deleteCharAt(temp.length() - 2); // Delete extra comma
		}

		parents.clear();
		parents = null;
		return temp.toString();
	}

	/**
	 * Appends each effective zone that contains the entry, marked with '*'.
	 * 
	 * @param fabric
	 * @param temp
	 * @param tmpWWNPortStr
	 * @param tmpWWNNodeStr
	 * @param portName
	 */
	private static void appendEffectiveZone(Fabric fabric, StringBuffer temp, String tmpWWNPortStr, String tmpWWNNodeStr, String portName) {
		
		Iterator iterator = fabric.getEffectiveZones().iterator();
		while (iterator.hasNext()) {
			String zoneName = (String) iterator.next();
			// This only checks the zone's member strings against the port WWN, the node WWN and
			// the port string, so an entry can be marked even if it was not found through the
			// parent lookups.
			if (isEffectiveCfg(fabric, temp,tmpWWNPortStr, tmpWWNNodeStr, zoneName, portName)) {
				String effZone = zoneName + "*, ";
				temp.append(effZone);
			}
		}
		
	}

	/**
	 * @param fabric
	 * @param temp
	 * @param tmpWWNPortStr
	 * @param tmpWWNNodeStr
	 * @param z
	 * @param portName
	 * @return true if the members of zone <code>z</code> contain the node WWN,
	 *         the port WWN or the port name.
	 */
	private static boolean isEffectiveCfg(Fabric fabric, StringBuffer temp, String tmpWWNPortStr, String tmpWWNNodeStr, String z, String portName) {
		
		// The match is on plain string equality, so the member strings must use the same format as
		// these values.
		List zoneMembers = fabric.getZoneMembers(z);
		
		if(zoneMembers != null){
			if(zoneMembers.contains(tmpWWNNodeStr) ||
			   zoneMembers.contains(tmpWWNPortStr) ||
			   zoneMembers.contains(portName)){
				return true;
			}
		}		
		
		return false;
	}

	/**
	 * @param zm
	 * @param parents
	 * @param fabric
	 */
	private static void findParentFAZonesForFAHost(ZoneMember zm,
			Vector parents, Fabric fabric) {
		if (zm == null) {
			return;
		}

		Object[] faArray = fabric.getFaArray();
		for (int k = 0; k < faArray.length; k++) {
			FabricAssistZone faZone = (FabricAssistZone) faArray[k];
			// The scan stops at the first FA zone that is already in parents. At most one FA zone
			// is added per call.
			if (parents.contains(faZone)){
				return;
			}
			 FAHost faHost = faZone.getFAHost();
			 if(faHost != null){
				 // The zone matches when its own FA host member equals zm, or when an alias
				 // member's FA host member does.
				 if (zm.equals(faHost.getFAMember()) && !parents.contains(faZone)) {
				 	parents.addElement(faZone);
				 	return;
				 }
			 }
			
			Object[] userZoneMembers = faZone.getMemberArray();
			for (int j = 0; j < userZoneMembers.length; j++) {
				if (userZoneMembers[j] instanceof Alias) {
					FAHost faHostAlias = ((Alias) userZoneMembers[j]).getFAHost();
					if(faHostAlias != null)
						if (zm.equals(faHostAlias.getFAMember()) && !parents.contains(faZone)) {
							parents.addElement(faZone);
							return;
						}
				}
			}
		}

	}

	/**
	 * Collects the normal parent zones of a ZoneMember. If a parent is an alias
	 * then this alias is traversed to find the parent zones.
	 * 
	 * @param zm
	 * @param parents
	 */

	private static void findParentZonesForZoneMember(ZoneMember zm,
			Vector parents) {
		// Aliases are followed up only one level: zones that contain the alias are collected, and
		// aliases inside aliases are not.
		Object[] cz = zm.getLogicalParentArray();
		for (int i = 0; i < cz.length; i++) {
			ZoningElement ze = (ZoningElement) cz[i];
			if (ze instanceof Zone) {
				if (!parents.contains(ze)) {
					parents.addElement((Zone) ze);
				}
			} else if (ze instanceof Alias) {
				Object[] upMostParents = ze.getLogicalParentArray();
				for (int j = 0; j < upMostParents.length; j++) {
					ZoningElement uge = (ZoningElement) upMostParents[j];
					if ((uge instanceof Zone) && !parents.contains(uge)) {
						parents.addElement((Zone) uge);
					}

				}
			}
		}
	}

	/**
	 * @param zone
	 * @param f
	 * @return true if the zone is a member of the currently enabled configuration.
	 */
	private static boolean isZonePartOfEnabledCfg(Zone zone, Fabric f) {
		Configuration enabledCfg = f.getCurrentEnabledCFG();

		if (enabledCfg == null) {
			return false;
		}

		Object[] cfgMembers = enabledCfg.getMemberArray();
		for (int i = 0; i < cfgMembers.length; i++) {
			ConfigurationMember cm = (ConfigurationMember) cfgMembers[i];
			if (cm instanceof Zone) {
				// This compares identity, so the zone must be the same object that the
				// configuration holds.
				if (cm == zone) {
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * This method returns the list of Aliases that contain this particular name server
	 * entry as member.
	 * 
	 * @param tmpHT
	 * @param fabric
	 * @return a comma separated list of alias names.
	 */
	public static String getParentAliases(Hashtable tmpHT, Fabric fabric) {

		int i = 0;
		Vector parents = new Vector();
		StringBuffer temp = new StringBuffer();

		String pidStr = tmpHT.get(NS_INFO_KEYS[0]).toString();
		String identifier = tmpHT.get(NS_INFO_KEYS[18]).toString();
		String tmpWWNPortStr = tmpHT.get(NS_INFO_KEYS[2]).toString();
		String tmpWWNNodeStr = tmpHT.get(NS_INFO_KEYS[1]).toString();

		ZonePort zmPort = ZonePortFactory
				.getInstance(
						fabric.getZoneInfo()
								.getUniqueZoneIdentifier())
				.createPort(pidStr,identifier,null,null);
		WWN zmPortWWN = WWNFactory.getInstance(
				fabric.getZoneInfo()
						.getUniqueZoneIdentifier())
				.createWWN(tmpWWNPortStr);
		zmPortWWN.setIsNodeWWN(false);
		WWN zmNodeWWN = WWNFactory.getInstance(
				fabric.getZoneInfo()
						.getUniqueZoneIdentifier())
				.createWWN(tmpWWNNodeStr);
		zmNodeWWN.setIsNodeWWN(true);

		findParentAliasesForZoneMember(zmPort, parents);
		findParentAliasesForZoneMember(zmPortWWN, parents);
		findParentAliasesForZoneMember(zmNodeWWN, parents);
		findParentAliasesForFAMember(zmPort, parents, fabric);
		findParentAliasesForFAMember(zmPortWWN, parents, fabric);
		findParentAliasesForFAMember(zmNodeWWN, parents, fabric);

		// The separator goes only between names, so this list has no trailing ", ".
		for (i = 0; i < parents.size(); i++) {
			temp.append(((Alias) parents.elementAt(i)).toString());
			if (i < parents.size() - 1) {
				temp.append(", ");
			}
		}

		parents.clear();
		parents = null;
		return temp.toString();
	}

	/**
	 * @param member
	 * @param v
	 * @param fabric
	 */
	private static void findParentAliasesForFAMember(ZoneMember member, Vector v,
			Fabric fabric) {

		Object[] faAlias = fabric.getAliasArray();
		for (int i = 0; i < faAlias.length; i++) {
			FAHost faHost = ((Alias) faAlias[i]).getFAHost();
			if (faHost != null) {
				// getFAMember() is called on every non-null FA host, so an FA host must always
				// have a member.
				if (faHost.getFAMember().equals(member)
						&& !v.contains(faAlias[i])) {
					v.addElement(faAlias[i]);
				}
			}
		}

	}

	/**
	 * Collects the aliases to which this ZoneMember is a direct child.
	 * 
	 * @param zm
	 * @param v
	 */
	private static void findParentAliasesForZoneMember(ZoneMember zm, Vector v) {
		Object[] cz = zm.getLogicalParentArray();
		// The parent array is sorted so that aliases are listed in a fixed order. Its elements
		// must therefore be mutually Comparable.
		Arrays.sort(cz);

		for (int i = 0; i < cz.length; i++) {
			if ((cz[i] instanceof Alias) && !v.contains(cz[i])) {
				v.addElement((Alias) cz[i]);
			}
		}

	}

	/**
	 * Refreshes the table data using current values from the name server.
	 */
	public void refresh() {

		// Show the ongoing refresh activity, then refresh on a separate thread.
		SwitchExplorerMainPanel
				.statusBarMessageDisplay("Refreshing Name Server Information...");

		// Runs off the event thread. The synchronized refresh(boolean) serializes overlapping
		// requests.
		new Thread(new Runnable() {
			public void run() {
				refresh(false);
			}

		}).start();

	}

	/**
	 * Refreshes the table data using current values from the name server.
	 * 
	 * @param predefined
	 *            not used by this method.
	 */
	public synchronized void refresh(boolean predefined) {
		long changeTimeFromFabric = -1;
		long prevChangeTimeFromFabric = -1;
		boolean isOkToLoadITL = false;
		
		// Nothing is loaded while the tab is hidden.
		if(!nameServerTabPanel.isVisible()){
			return;
		}
		
		try {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// The lock on ZoneAdministration.class keeps the name server flag and the fabric load
			// from interleaving with other users of that class. The flag is set only around each
			// fabric call.
			synchronized (ZoneAdministration.class) {
				prevChangeTimeFromFabric = fabric.getNSTimeStamp();
				ZoneAdministration.setIsNameServer(true);
				try {
					changeTimeFromFabric = fabric.getNSChangeTimeFromFabric();
					ZoneAdministration.setIsNameServer(false);
					ZoneAdministration.setIsNameServer(true);
					fabric.load();
				} finally {
					ZoneAdministration.setIsNameServer(false);
				}
				// The new change time is stored only after load() has succeeded, so a failed load
				// keeps the earlier timestamp.
				fabric.setNSTimeStamp(changeTimeFromFabric);
				isOkToLoadITL = true;
			}
		} catch (InterruptionException ie) {
			logger.error("Error: while refreshing ..", ie);
			return;
		} catch(IllegalStateException ise) {
			logger.error("Error: While refreshing : Illegalstate exception", ise);
			statusBar.displayMessage("Refreshing Name Server Information... Failed: Switch is currently not reachable.");
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		} catch(WebLicenseMissingException wlme) {
			logger.error("Error: while refreshing: Web license missing", wlme);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			statusBar.displayMessage("Could not refresh Name Server table because Web License is missing.");
			return;
		} catch(AuthenticationFailedException afe){
			// Ignored; the table keeps its current data.
		} catch (SwitchException se) {
			// Ignored; the table keeps its current data.
		}
		// isOkToLoadITL stays false after an authentication or switch failure. The table then
		// keeps its data and only the cursor and status bar are reset.
		if(isOkToLoadITL) {
			// Model and label updates go back onto the Swing event thread, because this method
			// usually runs on a worker thread.
			SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				populateModel();
				model.fireTableDataChanged();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				SwitchExplorerMainPanel.updateStatusBar();
				updateDeviceCount();
			}});
		} else {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			SwitchExplorerMainPanel.updateStatusBar();
		}
		
	}

	private void updateDeviceCount() {
		numOfDevices.setText((new Integer(model.getRowCount())).toString());
	}

	/**
	 * @param flag
	 */
	private void setControlEnabled(boolean flag) {
		intervalLabel.setEnabled(flag);
		interval.setEnabled(flag);
		if (!flag) {
			interval.setBackground(java.awt.Color.lightGray);
		} else {
			interval.setBackground(java.awt.Color.white);
		}
		seconds.setEnabled(flag);
	}

	/**
	 * Return true and false depending on whether the input text is valid as an
	 * int that is not less than the min value.
	 * 
	 * @param in
	 *            the input text.
	 * @return true if the input text can be parsed as an int that is not below
	 *         the minimum, otherwise false.
	 */
	private boolean isInputValid(String in) {
		try {
			int val = Integer.parseInt(in);
			if (val < minRefreshIntervalInSeconds) {
				return false;
			} else {
				return true;
			}
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * This method is called when the value of the auto refresh interval
	 * textfield is changed (e.g. action event, loses focus, etc.).
	 */
	private void intervalChanged() {
		String intervalStr = interval.getText();
		if (isInputValid(intervalStr)) {
			statusBar.displayMessage("Auto Refresh Interval has been set to " + intervalStr + " seconds.");
			// The field is in seconds and the interval in milliseconds, so "30" gives 30000.
			autoRefreshInterval = Integer.parseInt(intervalStr) * 1000;
		} else {
			String errMsg = "The value entered for Auto Refresh Interval, \"" + intervalStr + "\", " + "is invalid. "
					+ "It has been set back to minimum value of " + minRefreshIntervalInSeconds + " seconds.";
			// An invalid value is replaced by the minimum and selected, so the user can type over
			// it at once.
			interval.setText("" + minRefreshIntervalInSeconds);
			interval.selectAll();
			interval.requestFocus();
			statusBar.displayErrorMessage(errMsg);
		}
	}

	/**
	 * Show the given message in the status bar at the bottom
	 * 
	 * @param message:
	 *            message to be shown
	 */
	public void showStatusMessage(String message) {
		statusBar.displayMessage(message);
	}

	/**
	 * Close action; does nothing.
	 */
	class Close implements ActionListener {

		public void actionPerformed(ActionEvent e) {

		}

	}

	/**
	 * Refreshes the table data using current values from the name server.
	 */
	class Refresh implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			// Show the ongoing refresh activity, then refresh on a separate thread.
			statusBar.displayMessage("Refreshing Name Server Information...");

			new Thread(new Runnable() {

				public void run() {
					refresh(false);

				}

			}).start();

		}

	}

	/**
	 * Prints name server table data.
	 */
	class Print implements ActionListener {

		public void actionPerformed(ActionEvent ae) {

			final PrintableJTable printableJTable = new PrintableJTable(table);
			new Thread(new Runnable() {
				public void run() {
					try {
						printableJTable.print();
					} catch (Exception ex) {
						logger.error("Error while printing..", ex);
					}
				}
			}).start();

		}

	}

	/**
	 * Activates search dialog.
	 */
	class Search implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			// Get (create if necessary) instance of search dialog.
			NSSearchDialog searchDialog = NSSearchDialog.getInstance(NameServerMainPanel.this);
			searchDialog.show();

		}

	}

	/**
	 * Filter action; does nothing.
	 */
	class Filter implements ActionListener {

		public void actionPerformed(ActionEvent e) {

		}

	}

	/**
	 * Displays all fabric ports (devices) that are zone-accessible from the selected port. 
	 */
	class ZoneAccessibleDevicesView implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (table.getSelectedRow() != -1) {
				// Column 2 holds the FC address as a decimal number. The dialog gets it as
				// lowercase hex without padding, so 68352 becomes "10b00".
				int FCAddress = Integer.parseInt(model.getValueAt(table.getSelectedRow(), 2) + "");
				String hexFCAddress = Integer.toHexString(FCAddress) + "";
				new ZoneAccessibleDevicesDialog(getTopMostFrame(), hexFCAddress, fabric).setVisible(true);
			}
		}

	}

	/**
	 * Displays the Detail View (Name Server Entry) dialog with details of the selected port.
	 */
	class NSEntryDetailView implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (table.getSelectedRow() >= 0) {

				int row = table.getSelectedRow();
				
				// A clone is passed, so the dialog does not share the model's row vector.
				Vector vCopy = (Vector)((Vector)model.getRecord(row)).clone();
				
				new NameServerEntrySummaryDialog(getTopMostFrame(), vCopy, fabric).setVisible(true);

			}
		}
	}

	/**
	 * Constructs and initializes a <code>ListSelctionHanler</code> class to
	 * handle the row selection events in the table. This will enable the
	 * Accessible Devices and Detail View buttons whenever a row is selected.
	 */
	class NSRowSelectionHandler implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			accessBtn.setEnabled(table.getSelectedRowCount() > 0);
			detailBtn.setEnabled(table.getSelectedRowCount() > 0);
		}
	}

	/**
	 * Opens the Detail View dialog on a double click.
	 */
	class NSTableMouseAdapter extends MouseAdapter {

		public void mouseClicked(MouseEvent me) {
			if (me.getClickCount() > 1) {
				// A double click goes through the detail button, so it follows that button's
				// action.
				detailBtn.doClick();
			}

		}

	}

	public void setSelection(int row) {
		table.getSelectionModel().setSelectionInterval(row, row);
	}

	/**
	 * Returns the indices of all rows whose value in column 6 matches the
	 * search string. The match can be case insensitive.
	 * 
	 * @param searchStr
	 *            the text being searched for. This is a full string and does
	 *            not contain wild cards.
	 * @param caseSensitive
	 *            if true, the search is case sensitive. Otherwise, it is case
	 *            insensitive.
	 * @param parent
	 *            if true, the value must equal the search string. Otherwise,
	 *            it only has to contain it.
	 * @return an array of indices of all matching rows.
	 */
	protected int[] search(String searchStr, boolean caseSensitive, boolean parent) {
		Vector matches = new Vector();

		Vector rows = new Vector();

		TableModel model = table.getModel();
		int devCol = 6;

		for (int i = 0; i < model.getRowCount(); i++) {
			// Column 6 must hold a non-null value on every row.
			String devName = (model.getValueAt(i, devCol)).toString();

			if (!caseSensitive) {
				devName = devName.toUpperCase();
				// The search string is upper-cased once per row. After the first row this has no
				// further effect, but the result stays the same.
				searchStr = searchStr.toUpperCase();
			}

			// Exact match search.
			if (parent) {
				if (devName.equals(searchStr)) {
					matches.addElement(new Integer(i));
				}
			}
			// Partial match search.
			else {
				int where = devName.indexOf(searchStr);
				if (where != -1) {
					matches.addElement(new Integer(i));
				}
			}
		}

		int indices[] = new int[matches.size()];
		for (int i = 0; i < matches.size(); i++) {
			indices[i] = ((Integer) matches.elementAt(i)).intValue();
		}

		return indices;
	}

	/**
	 * Retrieves the top most frame containing the name server tab panel.
	 * 
	 * @return the enclosing <code>Frame</code>.
	 */
	public Frame getTopMostFrame() {
		Component parent = nameServerTabPanel.getParent();
		// Walks up the containers until it finds a Frame. If there is no Frame ancestor,
		// getParent() eventually returns null and the loop throws.
		while (!(parent instanceof Frame)) {
			parent = parent.getParent();

		}

		return (Frame) parent;
	}

	/**
	 * Constructs and initializes a <code>FCAddressRenderer</code> class to
	 * handle the rendering of the decimal to Hex converted value in the
	 * Fibre Channel Address Field.
	 */
	private class FCAddressRenderer extends DefaultTableCellRenderer {

		public FCAddressRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component c = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);

			// Only Integer values are reformatted. Any other value is shown as the superclass
			// renders it.
			if ((value != null) && (value instanceof Integer)) {
				Integer d1 = (Integer) value;
				try {
					StringBuilder buf1 = new StringBuilder(Integer
							.toHexString(d1.intValue()));
					// Pad with leading zeros to six hex digits.
					while (buf1.length() < 6) {
						buf1.insert(0, '0');
					}
					buf1 = new StringBuilder("0x" + buf1);
					setValue(buf1.toString().toUpperCase());
				} catch (Exception e1) {
				}

			}

			return c;
		}
	}
	
	/**
	 * Tests if a given <code>String</code> is a <code>Number</code>.
	 * 
	 * @param value
	 *            the string being tested
	 * @return true if the string consists of digit characters (0 - 9)
	 */
	public boolean isNumber(String value) {
		// Returns true for an empty string.
		char[] data = value.toCharArray();
		for (int i = 0; i < value.length(); i++) {
			if (!Character.isDigit(data[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * This class is used for sorting the name server entries according
	 * to the WWNs
	 */
	public class WWNComparator implements Comparator{
		/**
		 * This method will compare the two WWNs.
		 */
		public int compare(Object object1, Object object2) {
			int result=0;
			//Checking if the object are of same type or not.
			if(!(object1 instanceof WWN && object2 instanceof WWN)){			
				return result;				
			}
			WWN wwn1=(WWN)object1;
			WWN wwn2=(WWN)object2;

			StringTokenizer st1 = new StringTokenizer(wwn1.toString(),":");
			StringTokenizer st2 = new StringTokenizer(wwn2.toString(),":");
			// Compares colon-separated hex fields as numbers from left to right, so "10:00:..."
			// sorts before "10:01:...". If one WWN has fewer fields and all shared fields are
			// equal, the result is 0.
			while(st1.hasMoreTokens() && st2.hasMoreTokens()){
				String data1=st1.nextToken();
				String data2=st2.nextToken();			
				try {
					if(Integer.parseInt(data1, 16) == Integer.parseInt(data2, 16)){
						result=0;
						continue;
					}else if( Integer.parseInt(data1, 16) > Integer.parseInt(data2, 16)){
						result=1;
						return result;
					}else if( Integer.parseInt(data1, 16) < Integer.parseInt(data2, 16)){
						result=-1;
						return result;
					}
				}catch (NumberFormatException e) {
					logger.error("Error: whilce comparing thew WWNs", e);
				}
			}
			return result;
		}
	}

	public void switchTimeInfoChanged(String newTime, long tzOffset, TimeZone timeZone){
		// Only the time text is kept. The offset and the zone are not used.
		this.switchTime=newTime;
	}
	
	private void init(){
		SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
	}
}

/*
 * Builds a Swing detail view for one alias. It shows a general section with the alias name and
 * member counts, a usage section, and collapsible tables of port members and device members.
 * createMainPanel drives construction: createComponents runs first so the controller and action
 * bar exist, then the member tables are built, then the details and usage sections. Before the
 * tables get their data, switch and port members that are not populated are filled in place from
 * the fabric tree, and device members from name server entries, both reached through the inherited
 * mainPanel. updateValues later rewrites the detail labels from the same alias.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BTitledSeparator;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.web.common.gui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.dm.datatypes.WWN;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.controller.AliasDetailsController;
import com.obroren.web.ad.model.DeviceTableModel;
import com.obroren.web.ad.model.PortTableModel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.table.TableColumnModel;

/**
 * Holds the alias being shown and the components built for it; setAlias only stores the reference,
 * so a new alias shows up only when the panels are built or updateValues runs.
 */
public class AliasDetailsView extends ADBasicView implements ActionListener {
	//--------------------------------------------------------------------------
	// STATIC CONSTANTS
	//--------------------------------------------------------------------------
	public final static String		STR_RENAME_ALIAS_TEXT		=
		ResourceManager.getString("AdminDomain.Rename_Text");
	public final static String		STR_RENAME_ALIAS_TOOL_TIP	=
		ResourceManager.getString("AdminDomain.Rename_Alias_Tooltip");
	public final static String		STR_MODIFY_ALIAS_TEXT		=
		ResourceManager.getString("AdminDomain.Modify_Text");
	public final static String		STR_MODIFY_ALIAS_TOOL_TIP	=
		ResourceManager.getString("AdminDomain.Modify_Alias_Tooltip");
	public final static String		STR_DELETE_ALIAS_TEXT		=
		ResourceManager.getString("AdminDomain.Delete_Text");
	public final static String		STR_DELETE_ALIAS_TOOL_TIP	=
		ResourceManager.getString("AdminDomain.Delete_Alias_Tooltip");

	//--------------------------------------------------------------------------
	// MEMBERS
	//--------------------------------------------------------------------------
	private ADAlias alias;

	// details panel
	private NameValuePanel	namePanel;
	/**
	 * Value labels of the details section, assigned in createDetailsPanel and read by
	 * updateValues; they stay null until the details section is built.
	 */
	private NameValuePanel	portsPanel;
	private NameValuePanel	devicesPanel;

	// usage panel
	private NameValuePanel	adPanel;

	/**
	 * Built in createComponents; the local actionBar in createMainPanel is this same object,
	 * returned by createActionBar.
	 */
	private BFoldableActionBar actionBar;

	// alias members table
	private PortTableModel		portModel;
	private BSortedTable		portTable;

	private DeviceTableModel		deviceModel;
	/**
	 * A groupable header lets the domain and area columns share one "Connected To" heading.
	 */
	private BGroupableHeaderTable	deviceTable;

	/**
	 * Constructor for the class AliasDetailsView.
	 * @param title
	 */
	public AliasDetailsView(String title, ADAlias alias) {
		super(title);
		setAlias(alias);
	}

	/**
	 * Reads the current alias again and rewrites only the name and the two counts; calling this
	 * before createDetailsPanel has run throws NullPointerException because the panels are still
	 * null.
	 */
	public void updateValues() {
		namePanel.setValueText(alias.getName());
		portsPanel.setValueText(new Integer(alias.getPortMembersCount()));
		devicesPanel.setValueText(new Integer(alias.getDeviceMembersCount()));
	}

	public void actionPerformed(ActionEvent ae) {

	}

	//--------------------------------------------------------------------------
	// MUTATORS
	//--------------------------------------------------------------------------
	public void setAlias(ADAlias alias) { this.alias = alias; }

	//--------------------------------------------------------------------------
	// HELPERS
	//--------------------------------------------------------------------------
	/**
	 * This method creates the main panel for the view.
	 * @return JPanel
	 */
	protected JPanel createMainPanel() {
		//Create panels and UI components for them.
		JPanel upperPanel = super.createMainPanel();
		// Must come before createActionBar, which only returns the bar assigned here.
		createComponents();
		// The member tables are built before the details panels; building them calls the fabric
		// tree through the inherited mainPanel.
		JPanel lowerPanel = createSummaryPanel();

		//Create action bar for view.
		BFoldableActionBar actionBar = createActionBar();

		//Create the UI components.
		GridBagConstraints c = new GridBagConstraints();

		// Each component ends its row, stretches across the width and gets no extra height, so the
		// action bar, details and usage sections stack top to bottom.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 0;
		c.insets = new Insets(5, 5, 5, 5);

		//Construct upper panel.
		upperPanel.add(actionBar, c);
		upperPanel.add(createDetailsPanel(), c);
		upperPanel.add(createUsagePanel(), c);

		//Combine upper and lower panels.
		JPanel mainPanel = new JPanel(new BorderLayout());
		// The upper sections keep their preferred height at North while the member tables take the
		// remaining space in Center.
		mainPanel.add("North", upperPanel);
		mainPanel.add("Center", lowerPanel);

		return mainPanel;
	}

	/**
	 * Creates the controller and used components.
	 */
	private void createComponents() {
		//Create the controller.
		controller	= new AliasDetailsController(alias);
		// The controller is the listener for both buttons added below.
		actionBar	 = new BFoldableActionBar();

		//Create the actions.
		actionBar.addActionButton(STR_MODIFY_ALIAS_TEXT, STR_MODIFY_ALIAS_TOOL_TIP, (AliasDetailsController)controller);
		actionBar.addActionButton(STR_DELETE_ALIAS_TEXT, STR_DELETE_ALIAS_TOOL_TIP, (AliasDetailsController)controller);

		//Set the controller properties.
		((AliasDetailsController)controller).setADTree(adTree);
		((AliasDetailsController)controller).setADTreeModel(adTreeModel);
		((AliasDetailsController)controller).setMainPanel(mainPanel);
		((AliasDetailsController)controller).setActionBar(actionBar);
		((AliasDetailsController)controller).setParentContainer(getParentContainer());
	}

	/**
	 * Creates the BFoldableActionBar to be used in this view.
	 * @return BFoldableActionBar
	 */
	private BFoldableActionBar createActionBar() {
		// Returns null if createComponents has not run yet.
		return actionBar;
	}

	/**
	 * This method creates the main details of the alias.
	 * @return JPanel containing details info.
	 */
	private JPanel createDetailsPanel() {
		JPanel detailsPanel = new JPanel(new BorderLayout());
		// The lookup is nested: the value found for the General_Text key is itself used as the key
		// of a second lookup.
		detailsPanel.add("North", new BTitledSeparator(ResourceManager.getString(ResourceManager.getString("AliasDetailsView.General_Text"))));

		//Create Name-value panel.
		JPanel detailsValuesPanel = new JPanel(new GridLayout(2,2));
		// The 2x2 grid receives three panels (name, port count, device count) in row order, so the
		// fourth cell stays empty.
		namePanel = new NameValuePanel(ResourceManager.getString("AdminDomain.Name"), this.alias.getName());
		detailsValuesPanel.add(namePanel);

		portsPanel = new NameValuePanel(ResourceManager.getString("AdminDomain.Number_of_Ports"), new Integer(this.alias.getPortMembersCount()));
		detailsValuesPanel.add(portsPanel);

		devicesPanel = new NameValuePanel(ResourceManager.getString("AdminDomain.Number_of_Devices"), new Integer(this.alias.getDeviceMembersCount()));
		detailsValuesPanel.add(devicesPanel);

		detailsPanel.add("Center", detailsValuesPanel);

		return detailsPanel;
	}


	/**
	 * This method creates the Usage panel summarizing details
	 * about this alias.
	 * @return JPanel containing usage information.
	 */
	private JPanel createUsagePanel() {
		JPanel usagePanel= new JPanel(new BorderLayout());
		usagePanel.add("North", new BTitledSeparator(ResourceManager.getString("AliasDetailsView.ADs_Using_Alias")));

		//Create Name-value panel.
		JPanel usageValuesPanel = new JPanel(new GridLayout(1,2));
		adPanel = new NameValuePanel(ResourceManager.getString("AliasDetailsView.Admin_Domains"), "");
		usageValuesPanel.add(adPanel);
		// The glue fills the second grid cell so the AD label keeps half the row width.
		usageValuesPanel.add(Box.createHorizontalGlue());

		usagePanel.add("Center", usageValuesPanel);

		return usagePanel;
	}

	/**
	 * This method is used to create the panel that contains a summary of
	 * the alias members.
	 * @return JPanel containing alias members.
	 */
	private JPanel createSummaryPanel() {
		JPanel panel = new JPanel();
		// PAGE_AXIS stacks the two collapsible tables vertically, with a 5-pixel strut between
		// them.
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

		// Create PM table
		panel.add(createPortMembersTable());
		panel.add(Box.createVerticalStrut(5));

		// Create DM table
		panel.add(createDeviceMembersTable());

		return panel;
	}

	/**
	 * This method creates the port members table.
	 * @return CollapsiblePanel containing port members table.
	 */
	private CollapsiblePanel createPortMembersTable() {
		// Save column sizes.
		WTPreferences wtPrefs = WTPreferences.getInstance();
		// Saved under the same key that restore receives once the table exists.
		wtPrefs.save("ad.details.portmembers.table");

		// Create the table.
		List portMembers = alias.getMembers(ADMemberType.PORT);

		// Fills in unpopulated members in place before the model receives the list; a null list
		// passes through to the model unchanged.
		updateManualMembers(portMembers);

		this.portModel = new PortTableModel(portMembers);
		this.portTable = new BSortedTable(this.portModel);

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add("Center", this.portTable.getTableWithCustomHeaderWithMenu());

		// Restore column sizes.
		wtPrefs.restore(this.portTable, "ad.details.portmembers.table");

		// Add it to the panel.
		return new CollapsiblePanel(topPanel, "Port Members");
	}

	/**
	 * Walks the list and updates each element in place; null returns at once, and each element
	 * must be an ADMember or the cast fails.
	 */
	private void updateManualMembers(List members) {
		if (members == null)
			return;

		
		Iterator membersIterator = members.iterator();
		while(membersIterator.hasNext()) {
			ADMember member = (ADMember)membersIterator.next();
			updateManualMember(member);
		}
	}

	private void updateManualMember(ADMember member) {
		// Populated members are never touched; members that are neither switches nor ports are
		// also left as they are.
		if (member.isPopulated())
			return;
		else if (member instanceof SwitchMember) {
			SwitchMember swMember = (SwitchMember)member;
			// A domain ID of -1 means none is set. For example, domain 5 is looked up by 5 even
			// when a WWN is also set; with -1 and a null or empty WWN, the member stays unchanged.
			int domainId = swMember.getDomainId();
			String wwn = null;
			if (swMember.getWwn() != null)
				wwn = swMember.getWwn().toString();

			ZoneSwitch zoneSwitch = null;

			if (domainId != -1)
				zoneSwitch = mainPanel.getFabricTree().getFabricData(domainId);
			else if (wwn != null && wwn.length() != 0)
				zoneSwitch = mainPanel.getFabricTree().getFabricData(wwn);
			else return;

			// A switch the fabric tree does not know leaves the member unchanged.
			if (zoneSwitch == null)
				return;

			// update Switch member
			swMember.setDomainId(zoneSwitch.getDomainId());
			// Every field is overwritten from the fabric switch, so a member found by WWN also
			// gets its domain ID, and the reverse.
			swMember.setWwn(WWN.fromString(zoneSwitch.getWwn()));
			swMember.setName(zoneSwitch.getSwitch().getSwitchName());
			swMember.setIpAddress(zoneSwitch.getSwitch().getSwitchEtherIP());
			swMember.setDisplayText(zoneSwitch.toString());

		} else if (member instanceof PortMember) {
			PortMember portMember = (PortMember)member;

			// Lookup is by domain and port number; no match leaves the member unchanged, and a
			// match replaces the port number with the fabric's own.
			ZonePort zonePort = mainPanel.getFabricTree().getPort(portMember.getDomainId(),
					portMember.getPortNumber());

			if (zonePort == null)
				return;

			portMember.setPortName(zonePort.getPortName());
			portMember.setSlot(zonePort.getPortObj().getSlot().getSlotNumber());
			portMember.setPortType(zonePort.getPortObj().getPortType());
			portMember.setPort(zonePort.getPortObj().getPortNumber());
			portMember.setDisplayText(zonePort.toNamedString());
		}
	}

	/**
	 * This method creates the device members table.
	 * @return CollapsiblePanel containing device members table.
	 */
	private CollapsiblePanel createDeviceMembersTable() {
		// Fill in device members from the name server.
		List deviceMembers = populateDeviceList(alias.getMembers(ADMemberType.DEVICE));
		
		// Save column sizes.
		WTPreferences wtPrefs = WTPreferences.getInstance();
		// Same save/restore pair as the port table, under its own key.
		wtPrefs.save("ad.details.devicemembers.table");

		// Create the table.
		this.deviceModel = new DeviceTableModel(deviceMembers);
		this.deviceTable = new BGroupableHeaderTable(this.deviceModel);

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add("Center", this.deviceTable.getTableWithCustomHeader());

		TableColumnModel cm = this.deviceTable.getColumnModel();
		// Grouping works on the live column model, so it must follow table creation; the cast
		// requires the table header to be a GroupableTableHeader.
		ColumnGroup connection = new ColumnGroup("Connected To");
		connection.add(cm.getColumn(DeviceTableModel.IDX_DOMAIN));
		connection.add(cm.getColumn(DeviceTableModel.IDX_AREA));
		GroupableTableHeader tableHeader =
			(GroupableTableHeader) this.deviceTable.getTableHeader();
		tableHeader.addColumnGroup(connection);

		// Restore column sizes.
		wtPrefs.restore(this.deviceTable, "ad.details.devicemembers.table");

		// Add it to the panel.
		CollapsiblePanel deviceMembersPanel = new CollapsiblePanel(topPanel, "Device Members");

		// Only a non-null empty list collapses the panel; a null list leaves it expanded.
		if (deviceMembers != null && deviceMembers.size() == 0)
			deviceMembersPanel.collapse();

		return deviceMembersPanel;
	}

	/**
	 * Returns the input itself when it is null or empty; otherwise returns a new list with the
	 * same members in the same order, each updated in place from the name server entry found by
	 * its WWN, which must be non-null.
	 */
	private List populateDeviceList(List dMembers) {
		if (dMembers == null || dMembers.size() == 0)
			return dMembers;

		List newDMembers = new ArrayList(dMembers.size());

		Iterator iterator = dMembers.iterator();
		Fabric fabric = mainPanel.getFabricTree().getFabric();

		while(iterator.hasNext()) {
			DeviceMember member = (DeviceMember)iterator.next();

			// Indexes used here: 0 is the domain, 1 the node WWN, 2 the port WWN, 3 the symbolic
			// name and 4 the port index, so an entry needs at least five elements.
			String[] nsEntry = fabric.getNSEntry(member.getWwn().toString());
			if (nsEntry != null) {
				// update DM entry
				member.setPortWwn(nsEntry[2]);
				member.setNodeWwn(nsEntry[1]);
				member.setSymbolicNodeName(nsEntry[3]);

				// update connected to
				String domain = nsEntry[0];
				String portIndex = nsEntry[4];

				// Text that does not parse is skipped and the previous value kept; for example "3"
				// sets domain 3, while "abc" changes nothing.
				if (domain != null) {
					try {
						member.setDomainConnectedTo(Integer.parseInt(domain));
					} catch (NumberFormatException nfe) {}
				}

				if (portIndex != null) {
					try {
						member.setPortConnectedTo(Integer.parseInt(portIndex));
					} catch (NumberFormatException nfe) {}
				}
			}
			// Members are kept whether or not a name server entry was found.
			newDMembers.add(member);
		}

		return newDMembers;
	}
}

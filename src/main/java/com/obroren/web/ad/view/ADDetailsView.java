/*
 * Builds and refreshes a Swing panel that shows one admin domain: a general property grid and
 * collapsible, sortable tables of switch, port and device members, with an alias tab in some
 * layout variants. createMainPanel first calls createComponents, which creates the controller and
 * the action bar wired to it. It then builds the summary panel, whose builders read the current AD
 * and keep each table model in a field. updateValues and setExpandedView later push fresh AD data
 * into the properties, the name/value panels and those models, so they depend on createMainPanel
 * having run. The static helpers fill switch, port and device member records from the fabric data
 * held by a FabricTreePanel, and other classes can call them.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BTitledSeparator;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.CollapsiblePanelContainer;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.web.common.gui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.ADMemberPersonality;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.dm.datatypes.WWN;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.controller.ADDetailsController;
import com.obroren.web.ad.model.AliasSummaryTableModel;
import com.obroren.web.ad.model.DeviceTableModel;
import com.obroren.web.ad.model.PortTableModel;
import com.obroren.web.ad.model.SwitchTableModel;
import com.obroren.web.ad.model.UserTableModel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * The view is used to display admin domain details such as member list.
 */
public class ADDetailsView extends ADBasicView {
    // Action button labels and tooltips.
    public static final String STR_RENAME_TEXT =
        ResourceManager.getString("AdminDomain.Rename_Text");
    /**
     * The tooltip is the same localized string as the label; the rename, modify and delete buttons
     * pass the text constant twice, which gives the same result.
     */
    public static final String STR_RENAME_TOOL_TIP = STR_RENAME_TEXT;

    public static final String STR_MODIFY_TEXT =
        ResourceManager.getString("AdminDomain.Modify_Text");
    public static final String STR_MODIFY_TOOL_TIP = STR_MODIFY_TEXT;

    public static final String STR_DELETE_TEXT =
        ResourceManager.getString("AdminDomain.Delete_Text");
    public static final String STR_DELETE_TOOL_TIP = STR_DELETE_TEXT;

    public static final String STR_ACTIVATE_TEXT =
        ResourceManager.getString("AdminDomain.Activate_Text");
    public static final String STR_ACTIVATE_TOOL_TIP = STR_ACTIVATE_TEXT;

    public static final String STR_DEACTIVATE_TEXT =
        ResourceManager.getString("AdminDomain.Deactivate_Text");
    public static final String STR_DEACTIVATE_TOOL_TIP = STR_DEACTIVATE_TEXT;

    /**
     * These two labels are literals, not resource lookups; the button shows "Include" while
     * expandedView is false and "Exclude" while it is true.
     */
    public static final String STR_INCLUDE_ALIAS_MEMBERS_TEXT = "Include Alias Members";
    public static final String STR_EXCLUDE_ALIAS_MEMBERS_TEXT = "Exclude Alias Members";

    /**
     * Built in createComponents and returned unchanged by createActionBar, so it is null until
     * createComponents has run.
     */
    private BFoldableActionBar actionBar;
    /**
     * Holds the eight Property fields below, in the order they are added in createDetailsPanel.
     */
    private DefaultPropertyModel propertyModel;

    /**
     * Each Property is written by updateValues together with the matching NameValuePanel, so the
     * two sets always get the same value.
     */
    private Property nameProp;
    private Property idProp;
    private Property stateProp;
    private Property switchCountProp;
    private Property portCountProp;
    private Property deviceCountProp;
    private Property effectiveZoneConfigProp;
    private Property hasNoZoneConfigProp;

    /**
     * Read by every builder and by updateValues; setAdminDomain only replaces the reference, and
     * nothing on screen changes until updateValues or setExpandedView runs.
     */
    private AD ad;

    /**
     * Created in createDetailsPanel; every value is set again by updateValues, so none may be null
     * when that runs.
     */
    private NameValuePanel namePanel;
    private NameValuePanel idPanel;
    private NameValuePanel statePanel;
    private NameValuePanel switchCountPanel;
    private NameValuePanel portCountPanel;
    private NameValuePanel deviceCountPanel;
    private NameValuePanel effectiveZoneConfigPanel;
    private NameValuePanel hasNoZoneConfigPanel;
    /**
     * The models are kept so that updateSummaryPanel can swap in new data lists without rebuilding
     * the tables; aliasModel is assigned only when createAliasPanel runs.
     */
    private SwitchTableModel switchModel;
    private PortTableModel portModel;
    private BSortedTable portTable;
    private DeviceTableModel deviceModel;
    private BGroupableHeaderTable deviceTable;
    private AliasSummaryTableModel aliasModel;
    private BGroupableHeaderTable aliasTable;

    // whether members contributed by aliases are included in the member lists
    private boolean expandedView;
    /**
     * Created in createComponents, so setExpandedView throws on a null button if it is called
     * before createMainPanel.
     */
    private BButton expandAliasButton;

    /**
     * Constructor.
     *
     * @param name The name of the view.
     * @param ad The reference to the admin domain
     */
    public ADDetailsView(String name, AD ad) {
        super(name);

        // The domain is only stored here; the panels are built later in createMainPanel, so ad
        // must be non-null by then.
        setAdminDomain(ad);
    }

    /**
     * Sets the admin domain to show details.
     *
     * @param ad The admin domain whose details to show.
     */
    public void setAdminDomain(AD ad) {
        this.ad = ad;
    }

    /**
     * Creates the main panel.
     *
     * @return The main panel.
     */
    @Override
    protected JPanel createMainPanel() {
        /* Creates the main panel. */
        JPanel retVal = super.createMainPanel();

        // Border layout: the action bar goes north and the member content goes in the center.
        retVal.setLayout(new BorderLayout());

        /* Creates controller and action components. */
        createComponents();

        // createComponents must come first, because createActionBar only returns the bar it built
        // and the summary builders use the controller-side state set up there.
        JComponent propPanel = createSummaryPanel();

        /* Creates action bar. */
        BFoldableActionBar foldableActionBar = createActionBar();

        // weighty is first set to 0.2 but changed to 1.0 before the only add, so the summary panel
        // takes all the extra vertical space within the BPanel.
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.weighty = 0.2;
        c.insets = new Insets(5, 5, 5, 5);

        BPanel panel = new BPanel();

        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;

        panel.add(propPanel, c);

        // "North" and "Center" are the string constraint forms of BorderLayout.NORTH and
        // BorderLayout.CENTER.
        retVal.add(foldableActionBar, "North");
        retVal.add(panel, "Center");

        return retVal;
    }

    /**
     * Updates values in view.
     */
    @Override
    public void updateValues() {
        // Auto-assigned names get a trailing "*", e.g. an auto-assigned "AD5" shows as "AD5*"; the
        // same string becomes the view title below.
        namePanel.setValueText(ad.getName() + (ad.isNameAutoAssigned() ? "*" : ""));
        nameProp.setValue(ad.getName() + (ad.isNameAutoAssigned() ? "*" : ""));
        // An id of -1 is shown as the text "Auto" instead of the number.
        if (ad.getId() == -1) {
            idPanel.setValueText("Auto");
            idProp.setValue("Auto");
        } else {
            idPanel.setValueText(new Integer(ad.getId()));
            idProp.setValue(new Integer(ad.getId()));
        }

        // State text comes from resources, picking the Active or Inactive key from ad.isActive().
        if (ad.isActive()) {
            statePanel.setValueText(ResourceManager.getString("AdminDomain.Active"));
            stateProp.setValue(ResourceManager.getString("AdminDomain.Active"));
        } else {
            statePanel.setValueText(ResourceManager.getString("AdminDomain.Inactive"));
            stateProp.setValue(ResourceManager.getString("AdminDomain.Inactive"));
        }

        // The port and device counts are requested with the flag true; the switch count takes no
        // flag.
        switchCountPanel.setValueText(new Integer(ad.getNumberOfSwitches()));
        portCountPanel.setValueText(new Integer(ad.getNumberOfPorts(true)));
        deviceCountPanel.setValueText(new Integer(ad.getNumberOfDevices(true)));

        switchCountProp.setValue(new Integer(ad.getNumberOfSwitches()));
        portCountProp.setValue(new Integer(ad.getNumberOfPorts(true)));
        deviceCountProp.setValue(new Integer(ad.getNumberOfDevices(true)));

        setTitle(ad.getName() + (ad.isNameAutoAssigned() ? "*" : ""));

        // "Has Zones" shows the negation of hasNoZoneConfig, so true means the domain has a zone
        // configuration.
        effectiveZoneConfigPanel.setValueText(ad.getEffectiveZoneConfig());
        hasNoZoneConfigPanel.setValueText(new Boolean(!ad.hasNoZoneConfig()));;
        effectiveZoneConfigProp.setValue(ad.getEffectiveZoneConfig());
        hasNoZoneConfigProp.setValue(new Boolean(!ad.hasNoZoneConfig()));;
    }

    /**
     * Stores the flag, relabels the toggle button, then refreshes the properties and reloads every
     * member table with the new flag; it requires createMainPanel to have run first.
     */
    public void setExpandedView(boolean expanded) {
        this.expandedView = expanded;
        expandAliasButton.setText(expandedView ? STR_EXCLUDE_ALIAS_MEMBERS_TEXT : STR_INCLUDE_ALIAS_MEMBERS_TEXT);
        updateValues();
        updateSummaryPanel();
    }

    public boolean getExpandedView() {
        return expandedView;
    }

    /**
     * Creates the panels and their components.
     */
    private void createComponents() {
        /* Creates controller. */
        controller = new ADDetailsController(ad);
        // controller is a field not declared here and is cast to ADDetailsController below;
        // registering the view lets the controller reach back to this instance.
        controller.setView(this);

        /* Creates action bar. */
        actionBar = new BFoldableActionBar();
        // One controller listens to all five action buttons and to the alias toggle button.
        actionBar.addActionButton(STR_RENAME_TEXT, STR_RENAME_TEXT, controller);
        actionBar.addActionButton(STR_MODIFY_TEXT, STR_MODIFY_TEXT, controller);
        actionBar.addActionButton(STR_DELETE_TEXT, STR_DELETE_TEXT, controller);
        // The separator splits the rename/modify/delete group from activate/deactivate.
        actionBar.addSeparator();
        actionBar.addActionButton(STR_ACTIVATE_TEXT, STR_ACTIVATE_TOOL_TIP, controller);
        actionBar.addActionButton(STR_DEACTIVATE_TEXT, STR_DEACTIVATE_TOOL_TIP, controller);

        // Labelled from expandedView's current value, which is false unless it was set earlier.
        expandAliasButton = new BButton(expandedView ? STR_EXCLUDE_ALIAS_MEMBERS_TEXT : STR_INCLUDE_ALIAS_MEMBERS_TEXT);
        expandAliasButton.addActionListener(controller);

        ((ADDetailsController) controller).setADTree(adTree);
        ((ADDetailsController) controller).setADTreeModel(adTreeModel);
        ((ADDetailsController) controller).setActionBar(actionBar);
        ((ADDetailsController) controller).setParentContainer(getParentContainer());
        ((ADDetailsController) controller).setMainPanel(mainPanel);


    }

    /**
     * Creates details panel.
     *
     * @return The detail panel.
     */
    private JPanel createDetailsPanel() {
        /* Creates property model. */
        propertyModel = new DefaultPropertyModel();

        // Initial values are read from the AD at build time; the name starts as getTitle(), and
        // updateValues later overwrites every property.
        nameProp =
            new Property(ResourceManager.getString("AdminDomain.Name"),
                getTitle());

        // The raw id is shown here, so -1 appears as -1 until updateValues replaces it with
        // "Auto".
        idProp =
            new Property(ResourceManager.getString("AdminDomain.ID"),
                new Integer(ad.getId()));

        // The state starts as the Active text whatever ad.isActive() returns; only updateValues
        // can switch it to Inactive.
        stateProp =
            new Property(ResourceManager.getString("AdminDomain.State"),
                ResourceManager.getString("AdminDomain.Active"));

        switchCountProp =
            new Property(ResourceManager.getString("AdminDomain.Number_of_Switches"),
                new Integer(ad.getNumberOfSwitches()));

        portCountProp =
            new Property(ResourceManager.getString("AdminDomain.Number_of_Ports"),
                new Integer(ad.getNumberOfPorts(true)));

        deviceCountProp =
            new Property(ResourceManager.getString("AdminDomain.Number_of_Devices"),
                new Integer(ad.getNumberOfDevices(true)));

        // These two labels are literals rather than resource strings, and the name/value panels
        // below repeat them.
        effectiveZoneConfigProp =
            new Property("Effective Zone Configuration",
                ad.getEffectiveZoneConfig());

        hasNoZoneConfigProp =
            new Property("Has Zones", new Boolean(!ad.hasNoZoneConfig()));

        // The order of addProperty calls sets the order in which rows appear in the property
        // panel.
        propertyModel.addProperty(nameProp);
        propertyModel.addProperty(idProp);
        propertyModel.addProperty(stateProp);
        propertyModel.addProperty(switchCountProp);
        propertyModel.addProperty(portCountProp);
        propertyModel.addProperty(deviceCountProp);
        propertyModel.addProperty(effectiveZoneConfigProp);
        propertyModel.addProperty(hasNoZoneConfigProp);

        BPropertyPanel propertyPanel =
            new BPropertyPanel(propertyModel, null, 2, null, false);

        // A 3x3 grid with 4px horizontal and 6px vertical gaps; the eight name/value panels fill
        // eight of its nine cells row by row.
        JPanel panel = new JPanel(new GridLayout(3, 3, 4, 6));

        namePanel = new NameValuePanel(ResourceManager.getString("AdminDomain.Name"), getTitle());
        panel.add(namePanel);

        idPanel =
            new NameValuePanel(ResourceManager.getString("AdminDomain.ID"),
                new Integer(ad.getId()));
        panel.add(idPanel);

        statePanel =
            new NameValuePanel(ResourceManager.getString("AdminDomain.State"),
                ResourceManager.getString("AdminDomain.Active"));
        panel.add(statePanel);

        switchCountPanel =
            new NameValuePanel(ResourceManager.getString("AdminDomain.Number_of_Switches"),
                new Integer(ad.getNumberOfSwitches()));
        panel.add(switchCountPanel);

        portCountPanel =
            new NameValuePanel(ResourceManager.getString("AdminDomain.Number_of_Ports"),
                new Integer(ad.getNumberOfPorts(true)));
        panel.add(portCountPanel);

        deviceCountPanel =
            new NameValuePanel(ResourceManager.getString("AdminDomain.Number_of_Devices"),
                new Integer(ad.getNumberOfDevices(true)));
        panel.add(deviceCountPanel);

        effectiveZoneConfigPanel =
            new NameValuePanel("Effective Zone Configuration", ad.getEffectiveZoneConfig());
        panel.add(effectiveZoneConfigPanel);

        hasNoZoneConfigPanel =
            new NameValuePanel("Has Zones", new Boolean(!ad.hasNoZoneConfig()));
        panel.add(hasNoZoneConfigPanel);

        // Returns the property panel wrapped in a CollapsiblePanel titled with the localized
        // General string.
        return new CollapsiblePanel(propertyPanel, ResourceManager.getString("AdminDomain.General"));
    }

    /**
     * Creates action bar.
     *
     * @return BFoldableActionBar as the action bar.
     */
    private BFoldableActionBar createActionBar() {
        // Returns the bar made in createComponents and builds nothing; before that it returns
        // null.
        return actionBar;
    }


    /**
     * Stacks the details, a separator and the three member tables vertically, with 5px struts
     * between them.
     */
    private JComponent createSummaryPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(createDetailsPanel());

        panel.add(Box.createVerticalStrut(5));

        // Id 0 gets the "Fixed Members" heading, and the member builders restrict id 0 to EXPLICIT
        // members.
        if (ad.getId() == 0) {
            panel.add(new BTitledSeparator("Fixed Members"));
        } else {
            panel.add(new BTitledSeparator("Members"));
        }
        // Each table builder also stores its model in a field that updateSummaryPanel reuses.
        panel.add(createSwitchTable());

        panel.add(Box.createVerticalStrut(5));
        panel.add(createPortMembersTable());

        panel.add(Box.createVerticalStrut(5));
        panel.add(createDeviceMembersTable());

        return panel;        
    }

    /**
     * Grid-bag variant: details weight 0.2, the separator fills horizontally with weight 0, each
     * member table gets 0.2, and trailing vertical glue with weight 0.4 takes the remaining
     * height.
     */
    private JComponent withGB_createSummaryPanel() {
        JPanel resultPanel = new JPanel(new BorderLayout(0, 0));
        BPanel panel = new BPanel();

        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.weighty = 0.2;
        c.insets = new Insets(2, 0, 2, 0);
        panel.add(createDetailsPanel(), c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.weighty = 0.0;

        if (ad.getId() == 0) {
            panel.add(new BTitledSeparator("Fixed Members"), c);
        } else {
            panel.add(new BTitledSeparator("Members"), c);
        }

        c.fill = GridBagConstraints.BOTH;
        c.weighty = 0.2;
        panel.add(createSwitchTable(), c);

        panel.add(createPortMembersTable(), c);

        panel.add(createDeviceMembersTable(), c);

        c.fill = GridBagConstraints.BOTH;
        c.weighty = 0.4;
        panel.add(Box.createVerticalGlue(), c);

        // With alias support on, a JTabbedPane with Members and Aliases tabs is returned instead
        // of the grid-bag panel.
        if (ADMainPanel.isADAliasSupported()) {
            JPanel aliasPanel = new JPanel();
            aliasPanel.setLayout(new BoxLayout(aliasPanel, BoxLayout.PAGE_AXIS));
            aliasPanel.add(createAliasPanel());

            JPanel usersPanel = new JPanel();
            usersPanel.setLayout(new BoxLayout(usersPanel, BoxLayout.PAGE_AXIS));
            usersPanel.add(createUsersTable());

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(expandAliasButton);
            resultPanel.add("North", buttonPanel);

            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.addTab("Members", resultPanel);
            tabbedPane.addTab("Aliases", aliasPanel);
            return tabbedPane;
        }
        return panel;
    }

    /**
     * Another variant: the member tables go into a CollapsiblePanelContainer in the center, and
     * the alias and users panels are built whether or not alias support is on.
     */
    private JComponent old_createSummaryPanel() {
        JPanel summaryPanel = new JPanel(new BorderLayout(0, 0));
        CollapsiblePanelContainer container = new CollapsiblePanelContainer();

        container.add(createSwitchTable());
        container.add(createPortMembersTable());
        container.add(createDeviceMembersTable());

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(expandAliasButton);
        summaryPanel.add("Center", container);

        JPanel aliasPanel = new JPanel();
        aliasPanel.setLayout(new BoxLayout(aliasPanel, BoxLayout.PAGE_AXIS));
        aliasPanel.add(createAliasPanel());

        JPanel usersPanel = new JPanel();
        usersPanel.setLayout(new BoxLayout(usersPanel, BoxLayout.PAGE_AXIS));
        usersPanel.add(createUsersTable());

        // With alias support on, the toggle button goes north and tabs are returned; otherwise a
        // separator titled by id goes north.
        if (ADMainPanel.isADAliasSupported()) {
            summaryPanel.add("North", buttonPanel);
            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.addTab("Members", summaryPanel);

            tabbedPane.addTab("Aliases", aliasPanel);

            return tabbedPane;
        } else {
            if (ad.getId() == 0) {
                summaryPanel.add("North", new BTitledSeparator("Fixed Members"));
            } else {
                summaryPanel.add("North", new BTitledSeparator("Members"));
            }
            return summaryPanel;
        }
    }

    /**
     * Refetches every member type with the expandedView flag and replaces the model data; unlike
     * the builders, it uses that overload for every id, including 0.
     */
    private void updateSummaryPanel() {
        // Update switch member list
        List switchList = ad.getMembers(ADMemberType.SWITCH, expandedView);
        // updateManualMembers fills the member objects in place before the list reaches the model.
        updateManualMembers(switchList, mainPanel.getFabricTree());
        switchModel.setDataList(switchList);

        // Update port member list
        List portList = ad.getMembers(ADMemberType.PORT, expandedView);
        updateManualMembers(portList, mainPanel.getFabricTree());
        portModel.setDataList(portList);

        // Update device list
        List deviceList = populateDeviceList(ad.getMembers(ADMemberType.DEVICE, expandedView));
        // Device members are enriched from the name server through populateDeviceList before
        // display.
        deviceModel.setDataList(deviceList);
    }

    /**
     * The users table starts over a new empty list, inside a 3px empty border and titled "Users".
     */
    private JPanel createUsersTable() {
        List usersList = new ArrayList();
        UserTableModel userModel = new UserTableModel(usersList);

        BGroupableHeaderTable userTable = new BGroupableHeaderTable(userModel);
        JPanel retVal = new JPanel(new BorderLayout());
        retVal.add("Center", userTable.getTableWithCustomHeader());
        retVal.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        return new TitledPanel(retVal, "Users");
    }

    private JPanel createAliasPanel() {
        // The same key is passed to save before the table is built and to restore after its
        // columns are set up; the switch, port and device builders pair their own keys the same
        // way.
        WTPreferences.getInstance().save("ad.aliasdetails.table");

        // Turns each AliasMember into an ADAlias row, so the table can show per-alias counts.
        List aliasMembers = populateAliasList(ad.getMembers(ADMemberType.ALIAS));
        aliasModel = new AliasSummaryTableModel(aliasMembers);
        aliasTable = new BGroupableHeaderTable(aliasModel);
        JPanel retVal = new JPanel(new BorderLayout());
        retVal.add("Center", aliasTable.getTableWithCustomHeader());

        // Puts the port-count and device-count columns under one "Number of" group header.
        final String STR_SWITCH_DATA = "Number of";
        TableColumnModel tcm = aliasTable.getColumnModel();
        ColumnGroup switchGroup = new ColumnGroup(STR_SWITCH_DATA);
        switchGroup.add(tcm.getColumn(AliasSummaryTableModel.IDX_NO_OF_PORTS));
        switchGroup.add(tcm.getColumn(AliasSummaryTableModel.IDX_NO_OF_DEVICES));
        ((GroupableTableHeader) aliasTable.getTableHeader()).addColumnGroup(switchGroup);

        // Preferred widths of 120, 60 and 60 pixels are set before restore, which runs last.
        tcm.getColumn(AliasSummaryTableModel.IDX_NAME).setPreferredWidth(120);
        tcm.getColumn(AliasSummaryTableModel.IDX_NO_OF_PORTS).setPreferredWidth(60);
        tcm.getColumn(AliasSummaryTableModel.IDX_NO_OF_DEVICES).setPreferredWidth(60);

        WTPreferences.getInstance().restore(aliasTable, "ad.aliasdetails.table");
        return new TitledPanel(retVal, "Aliases");
    }

    /**
     * Creates switch members list.
     *
     * @return CollapsiblePanel as switch members list.
     */
    private CollapsiblePanel createSwitchTable() {
        WTPreferences.getInstance().save("ad.details.switchmembers.table");

        List switchList;

        // Id 0 lists only EXPLICIT switch members; other ids use the overload with no expandedView
        // flag, unlike the port and device builders.
        if (ad.getId() == 0) {
            switchList = ad.getMembers(ADMemberType.SWITCH, ADMemberPersonality.EXPLICIT);
        } else {
            switchList = ad.getMembers(ADMemberType.SWITCH);
        }
        // Fills switch details from fabric data before the model is created.
        updateManualMembers(switchList,mainPanel.getFabricTree());
        switchModel = new SwitchTableModel(switchList);

        BGroupableHeaderTable switchTable = new BGroupableHeaderTable(switchModel);
        // sort column 1 ascending
        switchTable.getTableSorter().setSortingStatus(1, 1);
        JPanel retVal = new JPanel(new BorderLayout());
        retVal.add("Center", switchTable.getTableWithCustomHeader());

        WTPreferences.getInstance().restore(switchTable, "ad.details.switchmembers.table");
        // The switch panel is never collapsed when it is empty, unlike the port and device panels.
        return new CollapsiblePanel(switchTable.getTableWithCustomHeader(), "Switch Members");
    }

    /**
     * Creates port members list.
     *
     * @return CollapsiblePanel as port members list.
     */
    private CollapsiblePanel createPortMembersTable() {
        List portList;

        WTPreferences.getInstance().save("ad.details.portmembers.table");

        // Id 0 lists only EXPLICIT port members; other ids follow expandedView.
        if (ad.getId() == 0) {
            portList = ad.getMembers(ADMemberType.PORT, ADMemberPersonality.EXPLICIT);
        } else {
            portList = ad.getMembers(ADMemberType.PORT, expandedView);
        }
        updateManualMembers(portList, mainPanel.getFabricTree());
        
        portModel = new PortTableModel(portList);
        // A BSortedTable is used here, while switches and devices use BGroupableHeaderTable.
        portTable = new BSortedTable(portModel);
        // sort columns 0 and 3 ascending
        portTable.getTableSorter().setSortingStatus(0, 1);
        portTable.getTableSorter().setSortingStatus(3, 1);
        WTPreferences.getInstance().restore(portTable, "ad.details.portmembers.table");
        JPanel retVal = new JPanel(new BorderLayout());
        retVal.add("Center", portTable.getTableWithCustomHeader());
        CollapsiblePanel portMembersPanel = new CollapsiblePanel(portTable.getTableWithCustomHeader(), "Port Members");

        // Collapses only when the list is non-null and empty; a null list leaves the panel
        // expanded.
        if (portList != null && portList.size() == 0) {
            portMembersPanel.collapse();
        }
        return portMembersPanel;
    }

    /**
     * Creates device members list.
     *
     * @return CollapsiblePanel as device members list.
     */
    private CollapsiblePanel createDeviceMembersTable() {
        List deviceList;

        WTPreferences.getInstance().save("ad.details.devicemembers.table");

        // Same id-0 rule as for ports, but the device list then passes through populateDeviceList.
        if (ad.getId() == 0) {
            deviceList = populateDeviceList(ad.getMembers(ADMemberType.DEVICE, ADMemberPersonality.EXPLICIT));
        } else {
            deviceList = populateDeviceList(ad.getMembers(ADMemberType.DEVICE, expandedView));
        }

        deviceModel = new DeviceTableModel(deviceList);

        deviceTable = new BGroupableHeaderTable(deviceModel);
        JPanel retVal = new JPanel(new BorderLayout());
        retVal.add("Center", deviceTable.getTableWithCustomHeader());
        // AUTO_RESIZE_ALL_COLUMNS makes Swing spread width changes over all columns in proportion.
        deviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // Groups the domain and area columns under a "Connected To" header.
        final String STR_SWITCH_DATA = "Connected To";
        TableColumnModel tcm = deviceTable.getColumnModel();
        ColumnGroup switchGroup = new ColumnGroup(STR_SWITCH_DATA);
        switchGroup.add(tcm.getColumn(DeviceTableModel.IDX_DOMAIN));
        switchGroup.add(tcm.getColumn(DeviceTableModel.IDX_AREA));
        // The two grouped column indices are stored as an int array under the client property key
        // "FixedColumns".
        int[] fixedColumns = {DeviceTableModel.IDX_DOMAIN, DeviceTableModel.IDX_AREA};
        deviceTable.putClientProperty("FixedColumns", fixedColumns);

        ((GroupableTableHeader) deviceTable.getTableHeader()).addColumnGroup(switchGroup);

        WTPreferences.getInstance().restore(deviceTable, "ad.details.devicemembers.table");
        CollapsiblePanel deviceMemberPanel = new CollapsiblePanel(deviceTable.getTableWithCustomHeader(), "Device Members");

        // Collapses only when the list is non-null and empty.
        if (deviceList != null && deviceList.size() == 0) {
            deviceMemberPanel.collapse();
        }
        return deviceMemberPanel;
    }

    /**
     * Looks up each alias by name in the ADConfig singleton and falls back to a new ADAlias of
     * that name, so the output has one entry per input member, in order; the input must be
     * non-null and hold only AliasMember objects.
     */
    private List populateAliasList(List aliasMembers) {
        List aliases = new ArrayList();

        for (Iterator it = aliasMembers.iterator(); it.hasNext();) {
            final AliasMember obj = (AliasMember) it.next();
            // Need to get alias object to get information like number of switches
            // and num of ports.
            ADAlias alias = ADConfig.getInstance().getADAlias(obj.getName());
            if (alias == null) {
                alias = new ADAlias(obj.getName());
            }
            aliases.add(alias);
        }
        return aliases;
    }

// fill in switch and port member data that is not yet populated from the fabric data
    public static void updateManualMembers(List memberList, FabricTreePanel fabricPanel) {
        // A null list is ignored; otherwise each member is filled in place.
        if (memberList == null)
            return;
        for (Iterator it = memberList.iterator(); it.hasNext();) {
            updateManualMember((ADMember) it.next(), fabricPanel);
        }
    }

// fill in switch or port member data from the fabric data unless already populated
    public static void updateManualMember(final ADMember obj, FabricTreePanel fabricTreePanel) {
        // Members already populated are skipped, so fabric data never overwrites them.
        if (obj.isPopulated())
            return;
        if (obj instanceof SwitchMember) {
            final SwitchMember m = (SwitchMember) obj;
            // A domain id of -1 sends the lookup to the WWN instead; e.g. domain 3 is looked up by
            // 3 even if a WWN is set, and with neither a domain nor a non-empty WWN there is no
            // lookup and the member stays unchanged.
            final int domainId = m.getDomainId();
            String wwn = null;
            if (m.getWwn() != null)
                wwn = m.getWwn().toString();
            ZoneSwitch s = null;
            if (domainId != -1) {
                s = fabricTreePanel.getFabricData(domainId); // lookup by domain id
            } else if (wwn != null && wwn.length() != 0) {
                s = fabricTreePanel.getFabricData(wwn);      // lookup by wwn
            }
            if (s == null)
                return;
            // Domain id and WWN are overwritten with the fabric switch's values.
            m.setDomainId(s.getDomainId());
            m.setWwn(WWN.fromString(s.getWwn()));
            // A non-null morphed WWN replaces the WWN set just above, through the String overload
            // of setWwn.
            final String morphedWwn =  fabricTreePanel.getMorphedWWN(s.getWwn());
            if (morphedWwn != null)
                m.setWwn(morphedWwn);
            // Name, IP address and display text all come from the matched fabric switch.
            m.setName(s.getSwitch().getSwitchName());
            m.setIpAddress(s.getSwitch().getSwitchEtherIP());
            m.setDisplayText(s.toString());
        } else if (obj instanceof PortMember) {
            final PortMember m = (PortMember) obj;
            // Ports are matched by domain id and port number; no match leaves the member
            // unchanged.
            final ZonePort z = fabricTreePanel.getPort(m.getDomainId(), m.getPortNumber());
            if (z == null) {
                return;
            }
            m.setPortName(z.getPortName());
            // Slot, port type and port number are copied from the fabric port object, replacing
            // the member's own port number.
            m.setSlot(z.getPortObj().getSlot().getSlotNumber());
            m.setPortType(z.getPortObj().getPortType());
            m.setPort(z.getPortObj().getPortNumber());
            m.setDisplayText(z.toNamedString());
        }
    }

    private List populateDeviceList(List deviceList) {
        // Uses the fabric tree of mainPanel for the static overload below.
        return populateDeviceList(deviceList, mainPanel.getFabricTree());
    }
    public static List populateDeviceList(List deviceList, FabricTreePanel fabricTreePanel) {
        // A null or empty input is returned as the same reference; otherwise a new list in the
        // same order is built.
        if (deviceList == null || deviceList.size() == 0) {
            return deviceList;
        }
        List devices = new ArrayList(deviceList.size());
        Fabric fabric = fabricTreePanel.getFabric();
        for (Iterator it = deviceList.iterator(); it.hasNext();) {
            DeviceMember obj = (DeviceMember) it.next();
            // The name-server entry is looked up by the member's WWN string; index 0 is the
            // domain, 1 the node WWN, 2 the port WWN, 3 the symbolic node name and 4 the port.
            String[] entry = fabric.getNSEntry(obj.getWwn().toString());
            if (entry != null) {
                obj.setPortWwn(entry[2]);
                obj.setNodeWwn(entry[1]);
                obj.setSymbolicNodeName(entry[3]);
                String domStr = entry[0];
                String portStr = entry[4];

                // Domain and port strings that fail to parse are skipped and the previous values
                // stay, e.g. "12" sets 12 while "abc" changes nothing.
                if (domStr != null) {
                    try {
                        obj.setDomainConnectedTo(Integer.parseInt(domStr));
                    }
                    catch (NumberFormatException e) {
                    }
                }
                if (portStr != null) {
                    try {
                        obj.setPortConnectedTo(Integer.parseInt(portStr));
                    }
                    catch (NumberFormatException e) {
                    }
                }
            }
            // Every member is added, even one with no name-server entry, so the output size equals
            // the input size.
            devices.add(obj);
        }
        return devices;
    }

}

/*
 * Abstract Swing base panel for the zoning tabs. A combo box picks the current zoning element, the
 * left tree lists fabric resources and the right tree lists that element's members. Add and remove
 * actions move left-tree objects into or out of currentComboItem. Each change is followed by the
 * same cycle: rebuild the right tree, recompute each node's available or unavailable state for the
 * left-tree renderer, then re-enable buttons from the current selections and access renderers.
 * Subclasses must supply fabric, nameBoxModel and leftTreeModel before refresh runs. Edits to
 * fabric data run inside retry loops that repeat only when the pending-transaction handler returns
 * true.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.QLinfoQuickLoop;
import com.obroren.web.zoning.fabric.QuickLoop;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZonePortFactory;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.tizone.AddTIZoneDialogMainPanel;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnActionNotSupportedException;
import com.obroren.web.zoning.transaction.ZoneTxnIllegalActionException;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Abstract class to provide basic functions of the tab pages. The implementing
 * classes have the freedoms of providing their own GUI layout but the basic
 * functions of handling user actions are supported by this class
 *
 */
public abstract class TabPage extends GridBagPanel
        implements ZoneConstants, Searchable {

    private static Logger logger = WTLoggerFactory
            .getLogger(TabPage.class);

    /**
     * Lists this page's zoning elements. Its selected item is copied into currentComboItem by
     * refreshRightTree and by ComboBoxListener, so the combo selection and the current item are
     * kept in step.
     */
    protected JComboBox nameBox = new JComboBox();

    /**
     * Supplied by subclasses and installed on nameBox by every refreshComboBox call, which
     * replaces whatever model the combo held before.
     */
    protected ComboBoxModel nameBoxModel = null;

    /**
     * The element whose members the right tree shows and to which add actions attach objects. It
     * is null when the combo has no selection, and then updateButtons disables RENAME, DELETE,
     * COPY and ADD_OTHER.
     */
    protected ZoningElement currentComboItem = null;

    protected JLabel nameBoxLabel = new ZLabel();

    protected JLabel leftViewLabel = new ZLabel();

    protected JLabel rightViewLabel = new ZLabel();

    /**
     * Created by createTreePanel above the right tree; its text is built once from getRowCount
     * when the panel is assembled.
     */
    protected JLabel itemCountLabel;

    /**
     * Right tree: members of currentComboItem, rebuilt from scratch by refreshRightTree with a new
     * DefaultTreeModel each time.
     */
    protected BTree rightView = new MemberListTree();

    /**
     * Left tree: fabric resources that can be added. Its node user objects carry the available or
     * unavailable state that LeftTreeCellRenderer draws as plain or gray italic text.
     */
    protected SelectionTree leftView = new SelectionTree();

    protected JScrollPane leftPane = new JScrollPane();

    protected JScrollPane rightPane = new JScrollPane();

    /**
     * Model of fabric resources installed into leftView by refreshLeftTree. trimLeftTree,
     * updateMemberState and expandFabricTree walk and edit this model directly rather than the
     * tree's current model, so it must be set before those run.
     */
    protected DefaultTreeModel leftTreeModel = null;

    /**
     * Source of transaction checks (checkZoneTxnSanity), name lookups and name-server rows. Add
     * and remove methods call into it without a null check, so subclasses assign it before those
     * buttons can be used.
     */
    protected Fabric fabric = null;

    /**
     * Resource bundle for labels and messages, fetched in the constructor before the interop
     * message is read from it.
     */
    protected ResourceBundle res = null;

    // member currently being removed from the right tree
    protected Object selected = null;

    // Reference to all common buttons.
    protected JButton[] commonButtons = new JButton[10];

    /**
     * Top action bar to the right of the name combo; addButtonComponent and
     * addSeparatorInButtonPanel append to it, and makeTopPanelVisible hides it together with the
     * combo.
     */
    private BFoldableActionBar buttonPanel;

    /**
     * Column of wide buttons placed between the two trees by createMainPanel; filled through
     * addWideButtonComponent.
     */
    private BPanel commandPane;

    /**
     * Titled frames around the two trees; the titles start empty and are set later through
     * setLeftViewTitle and setRightViewTitle.
     */
    private TitledPanel leftPanel, rightPanel;

    // Admin domain access renderers and membership map
    protected Map r_commonButtons = new HashMap();

    /**
     * Admin-domain membership keyed by "domain_port" strings as built in getADMemberType and
     * isZoneable, for example "3_17" for domain 3, port 17, with Integer values. The constructor
     * replaces the empty map with getADMap in a true admin-domain environment.
     */
    protected Map adMap = new HashMap();

    /**
     * These icons start null and are filled once by loadImages during construction;
     * FabricTreeCellRenderer reads them for every cell it paints.
     */
    private ImageIcon switchIcon = null;

    private ImageIcon portIcon = null;

    private ImageIcon deviceIcon = null;

    private ImageIcon hostIcon = null;

    private ImageIcon aliasIcon = null;

    private ImageIcon zoneIcon = null;

    private ImageIcon loopIcon = null;

    private ImageIcon slotIcon = null;

    private ImageIcon taPortIcon = null; // Icon for trunk area ports.

    /**
     * Scratch field the renderer writes before each WWN setIcon call; it holds whichever icon the
     * last WWN cell chose.
     */
    private Icon icon = null;

    /**
     * The four WWN icons below are composites built by loadImages from a host or device image
     * paired with the port image.
     */
    private Icon host_Port_WWN_Icon = null;

    private Icon device_Port_WWN_Icon = null;

    private Icon host_Port_Ghost_WWN_Icon = null;

    private Icon device_Port_Ghost_WWN_Icon = null;

    private ImageIcon portFolder = null;

    private ImageIcon deviceFolder = null;

    private ImageIcon loopFolder = null;

    private ImageIcon aliasFolder = null;

    private ImageIcon zoneFolder = null;

    private ImageIcon portGhost = null;

    private ImageIcon deviceGhost = null;

    private ImageIcon hostGhost = null;

    private ImageIcon scsiString = null;

    private SessionContext sc = AccessController.getContext()
            .getSessionContext();

    // used to disable Add and Remove button in Interop mode
    boolean isSwitchInInterOpMode = false;

    /**
     * Tooltip shown on the add and remove buttons when the interop mode tested in updateAddButtons
     * and updateRemoveButtons blocks port-level changes; read from res in the constructor.
     */
    String interopMessage = null;

    /**
     * Page kind passed to the constructor. refreshComboBox rewrites "Alias", "Zone" and "Zone
     * Config" to "Aliases", "Zones" and "Configurations" for the combo tooltip, so after the first
     * refresh it holds the plural form.
     */
    String temp = null;

    /**
     * Delegates with the flag set to false.
     */
    public TabPage(String myBox) {
        this(myBox, false);
    }

    /**
     * Builds the layout, wires listeners, loads icons and, in a true admin-domain environment,
     * loads adMap and prunes the left tree. createMainPanel runs before the listeners are
     * attached, so the ADD_OTHER button already exists when any event can arrive.
     */
    public TabPage(String myBox, boolean flag) {
        super(34, 32, 6);

        temp = myBox;

        setLayout(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // The bundle is needed first because the interop message just below is read from it.
        res = ZoneAdministration.getInstance().getResource();
        // interop modes disable the add-remove member buttons
        if (AccessController.getContext().getModeContext()
                .isModeOn(EMMode.Type.McDATAFabric)
                || AccessController.getContext().getModeContext()
                .isModeOn(EMMode.Type.McDATAOpenFabric)
                || AccessController.getContext().getModeContext()
                .isModeOn(EMMode.Type.OpenFabric))
            isSwitchInInterOpMode = true;
        // The interop flag is fixed at construction; later mode changes are seen only where the
        // mode context is queried again, as in updateAddButtons and updateRemoveButtons.
        interopMessage = res.getString("INTER_OPMODE_TEXT");

        // various button panel
        buttonPanel = new BFoldableActionBar();
        // Lays the action bar out left to right so buttons and struts appear in the order they are
        // added.
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));

        // contains add, remove button.
        commandPane = new BPanel();
        commandPane.setLayout(new EqualsLayout(1, 1, 5));

        BPanel panel = new BPanel(new BorderLayout(5, 5));

        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2, 2, 2, 2);

        // The combo and action bar sit north, the two trees and the command pane fill the center.
        panel.add("North", createTopPanel());

        panel.add("Center", createMainPanel());

        add("Center", panel);

        // listeners for control events
        nameBoxLabel.setText(res.getString("NAME_LABEL"));
        // nameBox changes drive ComboBoxListener. Both trees share one TreeViewListener type, so a
        // selection in either tree recomputes the buttons and clears the other tree's selection.
        // Right-clicks on the left tree go to TreeViewMouseAdapter.
        nameBox.addActionListener(new ComboBoxListener());
        leftView.addTreeSelectionListener(new TreeViewListener());
        leftView.addMouseListener(new TreeViewMouseAdapter());
        rightView.addTreeSelectionListener(new TreeViewListener());

        // setToolTips is abstract and is called here from inside the base constructor, before any
        // subclass field initializers run, so overrides must not depend on subclass fields.
        setToolTips();

        setProgress("Loading images ...");

        // Icons must be loaded before the trees are first painted, because the renderers read the
        // icon fields directly.
        loadImages();// Loads images for the tree renderers.

        if (ZoneAdministration.getInstance().isADCapable()
                && ZoneAdministration.getInstance().isTrueADEnvironment()) {
            setProgress("Processing members of admin domain ...");

            // The admin-domain map has to be in place before trimLeftTree, which looks up each
            // port's "domain_port" key in it.
            adMap = ZoneAdministration.getInstance().getADMap();
            setProgress("Filtering admin domain members ...");

            trimLeftTree();

        }

    }

    /**
     * Forwards a status message to the applet when one is registered; with no applet the call does
     * nothing.
     */
    public void setProgress(String s) {
        ZoneAdminApplet zaa = ZoneAdministration.getZoneApplet();

        if (zaa != null && zaa instanceof ZoneAdminApplet) {
            zaa.setProgress(s);

        }
    }

    public Fabric getFabric() {
        return fabric;
    }

    /**
     * Appends e to the combo, selects it and makes it current, then rebuilds the right tree and
     * the button states for it.
     */
    public void addZoningElement(ZoningElement e) {
        nameBox.addItem(e);
        nameBox.setSelectedItem(e);

        currentComboItem = e;
        refreshRightTree();
        updateButtons();
    }

    /**
     * Clears e's members and removes currentComboItem from the combo, so callers pass the current
     * item as e. The new current item is whatever the combo selects after the removal, or null
     * when the list is empty.
     */
    public void removeZoningElement(ZoningElement e) {
        e.removeAll();
        nameBox.removeItem(currentComboItem);
        currentComboItem = (ZoningElement) nameBox.getSelectedItem();
        refreshRightTree();
        updateButtons();
    }

    /**
     * Shows or hides the name label, name combo and top action bar together; the trees and command
     * pane stay visible.
     */
    public void makeTopPanelVisible(boolean sup) {
        nameBoxLabel.setVisible(sup);
        nameBox.setVisible(sup);
        buttonPanel.setVisible(sup);

    }

    /**
     * Combo variant with a black line border whose popup can scroll sideways when item names are
     * wider than the box.
     */
    public class ZoningElementCombo extends JComboBox {
        public ZoningElementCombo() {
            setBorder(BorderFactory.createLineBorder(Color.BLACK));

            // popup with room for a horizontal scroll bar
            setUI(new ZoningElementComboUI());

        }

        public class ZoningElementComboUI extends BasicComboBoxUI {
            protected ComboPopup createPopup() {

                // The popup's list is wrapped in a scroller that shows vertical and horizontal
                // bars as needed.
                return new BasicComboPopup(comboBox) {
                    protected JScrollPane createScroller() {
                        return new JScrollPane(list,
                                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

                    }

                    // Adds the horizontal scroll bar's maximum height to the normal popup height,
                    // so that when the bar appears it does not cover the last visible row.
                    protected int getPopupHeightForRowCount(int maxRowCount) {
                        return super.getPopupHeightForRowCount(maxRowCount)
                                + (int) scroller.getHorizontalScrollBar()
                                .getMaximumSize().getHeight();
                    }
                };

            }
        }

    }

    /**
     * Returns the top strip. namePanel and buttonPanel are first added with GridBag constraints,
     * then the layout is switched to BorderLayout and they are added again, so the final
     * arrangement is names at line start, the action bar in the center and a 1-pixel strut at line
     * end.
     */
    protected JPanel createTopPanel() {
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2, 2, 2, 2);

        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        namePanel.add(nameBoxLabel);
        namePanel.add(nameBox);

        BPanel topPanel = new BPanel();

        JTextField tf = new JTextField(30);

        // Matches the combo's width to a 30-column text field so it does not resize with the
        // length of its items.
        nameBox.setPreferredSize(tf.getPreferredSize());

        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add(namePanel, c);

        c.gridwidth = GridBagConstraints.REMAINDER;

        topPanel.add(buttonPanel, c);

        topPanel.setLayout(new BorderLayout());

        topPanel.add(namePanel, BorderLayout.BEFORE_LINE_BEGINS);
        topPanel.add(buttonPanel, BorderLayout.CENTER);

        topPanel.add(Box.createHorizontalStrut(1), BorderLayout.AFTER_LINE_ENDS);

        return topPanel;
    }

    /**
     * Lays out left tree, command pane and right tree in one GridBag row. The two trees take
     * weight 1.0 and fill both ways; the command pane between them keeps its own size. The right
     * column also carries the Add Other button unless this page is a CfgPanel.
     */
    private JPanel createMainPanel() {
        BPanel panel = new BPanel();
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(3, 3, 3, 3);

        // The left tree goes in with its custom header panel; the minimum and preferred sizes
        // match those of the right tree's scroll pane, so both columns start at the same width.
        JPanel treeA = leftView.getTreeWithCustomHeader();
        treeA.setMinimumSize(new Dimension(187, 50));
        treeA.setPreferredSize(new Dimension(187, 350));
        leftPanel = new TitledPanel(treeA, "");

        panel.add(leftPanel, c);

        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;
        panel.add(commandPane, c);

        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;

        c.fill = GridBagConstraints.BOTH;

        JPanel rightPanel = new JPanel(new BorderLayout(0, 0));

        this.rightPanel = createTreePanel("", rightView);
        rightPanel.add(this.rightPanel, BorderLayout.CENTER);

        // Configuration pages get no Add Other button. TI-zone dialog pages use their own inner
        // AddOther class, built with the qualified this.new syntax, instead of the one defined
        // below.
        if (!(this instanceof CfgPanel)) {
            JPanel addOtherPanelPanel = new JPanel(new FlowLayout(
                    FlowLayout.LEFT));
            if (this instanceof AddTIZoneDialogMainPanel) {
                commonButtons[ADD_OTHER] = ((AddTIZoneDialogMainPanel) this).new AddOther();
                addWideButtonComponent(commonButtons[ADD_OTHER], 10, 4);

                addOtherPanelPanel.add(commonButtons[ADD_OTHER]);

                rightPanel.add(addOtherPanelPanel, BorderLayout.SOUTH);
            }

            else {
                commonButtons[ADD_OTHER] = new AddOther();
                addWideButtonComponent(commonButtons[ADD_OTHER], 10, 4);

                addOtherPanelPanel.add(commonButtons[ADD_OTHER]);

                rightPanel.add(addOtherPanelPanel, BorderLayout.SOUTH);
            }
        }

        // The right column takes the remaining width of the GridBag row.
        panel.add(rightPanel, c);

        return panel;
    }

    /**
     * Builds a titled panel with an item-count header (label, then glue pushing space to the
     * right) above the tree's scroll pane. It also assigns itemCountLabel, so a second call would
     * replace the label the field points to.
     */
    private TitledPanel createTreePanel(String title, BTree tree) {
        BPanel itemCountPanel = new BPanel();
        itemCountPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
                Color.LIGHT_GRAY));

        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0, 4, 0, 4);
        itemCountLabel = new JLabel(getRowCount() + " Items");
        itemCountPanel.add(itemCountLabel, c);
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        itemCountPanel.add(Box.createHorizontalGlue(), c);
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.REMAINDER;

        JPanel multiPanel = new JPanel(new BorderLayout(0, 0));

        multiPanel.add(BorderLayout.NORTH, itemCountPanel);

        JScrollPane jscrollPane = tree.createScrollPane();

        jscrollPane.setMinimumSize(new Dimension(187, 50));
        jscrollPane.setPreferredSize(new Dimension(187, 350));

        multiPanel.add(BorderLayout.CENTER, jscrollPane);

        return new TitledPanel(multiPanel, title);
    }

    private int getRowCount() {
        return 0;
    }

    /**
     * leftPanel is created in createMainPanel during construction, so this is usable any time
     * after the constructor returns.
     */
    public void setLeftViewTitle(String s) {
        leftPanel.setTitle(s);
    }

    public void setRightViewTitle(String s) {
        rightPanel.setTitle(s);
    }

    protected void addComponent(Component c, int x, int y, int width,
                                int height, int loc) {
        Thread.dumpStack();
    }

    protected void addSeparatorInButtonPanel() {
        buttonPanel.add(Box.createHorizontalStrut(4));
    }

    /**
     * The position arguments are not used; buttons are appended in call order, each followed by a
     * 2-pixel gap.
     */
    protected void addButtonComponent(JButton c, int x, int y) {
        buttonPanel.addActionButton(c);
        buttonPanel.add(Box.createHorizontalStrut(2));
    }

    /**
     * Position arguments are ignored here as well; the button simply joins the command pane in
     * call order.
     */
    protected void addWideButtonComponent(JButton c, int x, int y) {
        commandPane.add(c);

    }

    /**
     * Fetches each icon by resource key. It then builds the composite icons that show a host or
     * device image next to the port image, with ghost variants for WWNs that are not in the
     * fabric.
     */
    private void loadImages() {
        switchIcon = ZoneAdministration.getInstance().getImageIcon(
                "SWITCH_ICON");
        portIcon = ZoneAdministration.getInstance().getImageIcon("PORT_ICON");
        portFolder = ZoneAdministration.getInstance().getImageIcon(
                "PORT_FOLDER");
        slotIcon = ZoneAdministration.getInstance().getImageIcon("SLOT_ICON");
        deviceIcon = ZoneAdministration.getInstance().getImageIcon(
                "DEVICE_ICON");
        hostIcon = ZoneAdministration.getInstance().getImageIcon("HOST_ICON");
        deviceFolder = ZoneAdministration.getInstance().getImageIcon(
                "DEVICE_FOLDER");
        loopIcon = ZoneAdministration.getInstance().getImageIcon("LOOP_ICON");
        loopFolder = ZoneAdministration.getInstance().getImageIcon(
                "LOOP_FOLDER");
        zoneIcon = ZoneAdministration.getInstance().getImageIcon("ZONE_ICON");
        zoneFolder = ZoneAdministration.getInstance().getImageIcon(
                "ZONE_FOLDER");
        aliasIcon = ZoneAdministration.getInstance().getImageIcon("ALIAS_ICON");
        aliasFolder = ZoneAdministration.getInstance().getImageIcon(
                "ALIAS_FOLDER");
        portGhost = ZoneAdministration.getInstance().getImageIcon("PORT_GHOST");
        deviceGhost = ZoneAdministration.getInstance().getImageIcon(
                "DEVICE_GHOST");
        hostGhost = ZoneAdministration.getInstance().getImageIcon("HOST_GHOST");
        scsiString = ZoneAdministration.getInstance().getImageIcon(
                "SCSI_STRING");
        // trunk area port icon
        taPortIcon = ZoneAdministration.getInstance().getImageIcon(
                "TA_PORT_ICON");
        host_Port_WWN_Icon = new CompositeIcon(hostIcon, portIcon,
                2);
        device_Port_WWN_Icon = new CompositeIcon(deviceIcon, portIcon,
                2);

        host_Port_Ghost_WWN_Icon = new CompositeIcon(hostGhost, portIcon,
                2);
        device_Port_Ghost_WWN_Icon = new CompositeIcon(deviceGhost, portIcon,
                2);

    }

    /**
     * Runs in two stages, told apart by whether r_commonButtons is empty. The first call wraps
     * each non-null common button in a DefaultUIContextRenderer tied to an access action name and
     * calls beforeActive. Every later call only re-renders the wrappers it already has. A button
     * still null on the first call therefore never gets a renderer, so all buttons must be in
     * commonButtons before the first updateButtons call.
     */
    protected synchronized void updateButtonsOnAccess() {

        if (r_commonButtons.size() == 0) {
            /*
             * Stage 1
             * =====================================================
             * First time, create all the renderer, add them to a desired list.
             */
            logger.debug(
                    "==========##### first time for buttons");

            // Pairs each button with the access action that governs it: COPY uses the copy-zone
            // action and every other listed button uses the edit-zone action. SEARCH_MEMBER has no
            // entry.
            Object[][] o = { { commonButtons[CREATE], "ZA_EditZone_Action" },

                    { commonButtons[DELETE], "ZA_EditZone_Action" },

                    { commonButtons[RENAME], "ZA_EditZone_Action" },

                    { commonButtons[COPY], "ZA_CopyZone_Action" },

                    { commonButtons[ADD_MEMBER], "ZA_EditZone_Action" },

                    { commonButtons[REMOVE_MEMBER], "ZA_EditZone_Action" },

                    { commonButtons[ADD_FA_HOST], "ZA_EditZone_Action" },

                    { commonButtons[ADD_OTHER], "ZA_EditZone_Action" },

                    { commonButtons[ADD_OTHER_HOST], "ZA_EditZone_Action" },

            };


            for (int i = 0; i < o.length; i++) {
                // Pages lack some buttons; skipping nulls avoids registering a renderer for a
                // missing button.
                if (o[i][0] == null)
                    continue;

                UIContextRenderer rendr = new DefaultUIContextRenderer(
                        (AbstractButton) o[i][0], (String) o[i][1]);
                r_commonButtons.put(o[i][0], rendr);

                rendr.beforeActive();
            }


        } else {
            logger.debug(
                    "==========##### render update for buttons");

            // A renderer failure is logged and the remaining renderers in the loop are skipped.
            try {
                Collection keys = r_commonButtons.values();
                for (Iterator it = keys.iterator(); it.hasNext(); ) {
                    UIContextRenderer rendr = (UIContextRenderer) it.next();
                    rendr.render();
                }

            } catch (Exception ex) {
                logger.error("Failed to update renderer for buttons");

            }
        }


    }

    /**
     * Reloads combo, left tree and right tree in that order. refreshLeftTree only queues its work
     * with invokeLater, so the left rebuild finishes after this method returns. Any failure,
     * including missing ADD_MEMBER or REMOVE_MEMBER buttons, is logged at debug level. Buttons and
     * tooltips are updated regardless.
     */
    public void refresh() {
        try {
            refreshComboBox();
            refreshLeftTree();
            refreshRightTree();
            // Keyboard focus moves from the add button into the left tree and from the remove
            // button into the right tree.
            commonButtons[ADD_MEMBER].setNextFocusableComponent(leftView);
            commonButtons[REMOVE_MEMBER].setNextFocusableComponent(rightView);
        } catch (Exception e) {
            logger.debug("Error refreshing",
                    e);
        }

        // refresh the tool tips
        updateButtons();
        setToolTips();
    }

    /**
     * Sets the combo tooltip to the selected item's text or, with nothing selected, to "List of
     * all available " plus the plural page kind, for example "List of all available Zones". The
     * tooltip is computed before the model is replaced, from whatever the combo held then. The
     * method then installs nameBoxModel and recomputes node states; failures are logged.
     */
    public void refreshComboBox() {

        try {
            if (temp.equalsIgnoreCase("Alias"))
                temp = "Aliases";
            else if (temp.equalsIgnoreCase("Zone"))
                temp = "Zones";
            else if (temp.equalsIgnoreCase("Zone Config"))
                temp = "Configurations";

            nameBox
                    .setToolTipText(nameBox.getSelectedItem() != null ? nameBox
                            .getSelectedItem().toString()
                            : ("List of all available " + temp));

            nameBox.setModel(nameBoxModel);
            updateMemberStateInThread();

        } catch (Exception e) {
            logger.error("Failed to refresh the Combo box in tabpage",
                    e);

        }
    }

    /**
     * Defers the rebuild to the event thread. It saves the visible rectangle and selected row
     * numbers, installs leftTreeModel, prunes it, recounts folder labels and then restores the
     * view. Rows are restored by index, so if pruning removed rows the same numbers can land on
     * different nodes.
     */
    public void refreshLeftTree() {

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {


                visibleRect = leftView.getVisibleRect();

                selectionRows = leftView.getSelectionRows();


                leftView.setModel(leftTreeModel);

                // Pruning runs before counting so that the folder labels count only what is left
                // after admin-domain filtering.
                trimLeftTree();

                updateLeftTreeNodeCount();

                refreshFabricTree();
                if (visibleRect != null)
                    leftView.scrollRectToVisible(visibleRect);

                if (selectionRows != null)
                    leftView.setSelectionRows(selectionRows);

            }
        });

    }

    // Adds the WWN node of the left tree as a member of the selected item.
    public void addWWNAsMembers(String WWNName) {
        try {

            DefaultMutableTreeNode treeNode = getNode(WWNName);

            addNodeAsMember(treeNode);
            refreshFabricTree();
        } catch (Exception e) {
            logger.error("There is no node with the Specified WWN in the Fabric");

        }
    }

    /**
     * Attaches the node's object to the current item and marks it unavailable. nodeChanged then
     * asks the model to repaint that element's node so the left renderer switches it to gray
     * italics.
     */
    private void addNodeAsMember(DefaultMutableTreeNode treeNode) {

        ZoningElement z = (ZoningElement) treeNode.getUserObject();
        z.addToParent(currentComboItem);
        z.setState(ZoningElement.STATE_UNAVAILABLE);

        DefaultTreeModel treeModel = (DefaultTreeModel) leftView.getModel();

        treeModel.nodeChanged(z.toMemberTreeNode());

    }

    /**
     * Relabels the top folders with counts. It selects row 0 and takes that row's node as the top
     * node, so tp is read after the call and holds the row-0 path, which is what gets selected
     * again. A tree with no rows returns immediately.
     */
    public void updateLeftTreeNodeCount() {

        leftView.setSelectionRow(0);

        TreePath tp[] = leftView.getSelectionPaths();
        int portCount = 0, count = 0;

        if (tp == null || tp.length == 0)
            return;

        else {

            // Used to set WWN(count) if there is no other selection.
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) leftView
                    .getSelectionPath().getLastPathComponent();

            // Restoring the last selecion.
            leftView.setSelectionPath(tp[0]);

            // Children are visited from last to first. A top-level String node containing "Ports &
            // Attached Devices" becomes the node to relabel.
            int childCount = root.getChildCount();

            DefaultMutableTreeNode parent = null;

            try {
                for (int i = childCount - 1; i >= 0; i--) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) root
                            .getChildAt(i);

                    DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) node
                            .getParent();

                    Object obj = node.getUserObject();
                    Object nodeParent = node1.getUserObject();

                    if ((obj instanceof String)
                            && ((String) obj)
                            .contains("Ports & Attached Devices"))
                        parent = node;

                    else if (obj instanceof ZoneSwitch) {

                        // A switch is counted only when its parent is the ports folder, which here
                        // means the row-0 node itself is that folder. Counts land in portCount and
                        // in the switch's children count.
                        if (nodeParent instanceof String) {
                            if (((String) nodeParent)
                                    .contains("Ports & Attached Devices"))

                                parent = node1;

                            else
                                continue;

                            ZoneSwitch z = (ZoneSwitch) obj;

                            int len = 0;

                            if (node.getChildCount() != 0) {

                                // A switch with ports directly below it adds its member count. A
                                // switch with slots adds the sum of all slot member counts and
                                // stores each slot's count. For example, slots of 16 and 8 ports
                                // add 24 to portCount and set the switch's count to 2, its number
                                // of slots.
                                if (((DefaultMutableTreeNode) node
                                        .getChildAt(0)).getUserObject() instanceof ZonePort) {

                                    len = z.getMemberArray().length;

                                    portCount += len;
                                } else if (((DefaultMutableTreeNode) node
                                        .getChildAt(0)).getUserObject() instanceof ZoneSlot) {

                                    len = node.getChildCount();

                                    for (int j = len - 1; j >= 0; j--) {
                                        ZoneSlot slot = (ZoneSlot) ((DefaultMutableTreeNode) node
                                                .getChildAt(j)).getUserObject();

                                        int slotLen = slot.getMemberArray().length;

                                        portCount += slotLen;

                                        slot.setChildrenCount(slotLen);

                                    }

                                }

                                z.setChildrenCount(len);

                            }
                        }

                    } else
                        continue;
                }
            } catch (Exception ex) {
                logger.error("updateLeftTreeNodeCount failed");
            }

            // The WWN folder is relabeled "WWNs (n Devices)" with n equal to its child count. The
            // new label still contains "WWNs", so later calls find and recount it.
            DefaultMutableTreeNode wwnNode = getTreeNode("WWNs");
            if (wwnNode != null) {
                Object treeUserObject = wwnNode.getUserObject();

                if ((treeUserObject instanceof String)
                        && ((String) treeUserObject).contains("WWNs")) {

                    count = wwnNode.getChildCount();
                    wwnNode.setUserObject("WWNs (" + count + " Devices)");

                }
            }

            //Virtual Initiator Node
            DefaultMutableTreeNode virtualInitNode = getTreeNode("Virtual Initiators");
            if (virtualInitNode != null) {
                Object treeUserObject = virtualInitNode.getUserObject();

                if ((treeUserObject instanceof String)
                        && ((String) treeUserObject).contains("Virtual Initiators")) {

                    virtualInitNode.setUserObject("Virtual Initiators (" + virtualInitNode.getChildCount() + " Devices)");

                }
            }
            // The ports folder shows ports plus WWN devices: 24 ports and 5 WWNs read "Ports &
            // Attached Devices(29 Members)".
            if (parent != null)
                parent.setUserObject("Ports & Attached Devices("
                        + (portCount + count) + " Members)");

            // updateUI makes the tree lay rows out again, so the longer labels are not clipped at
            // their old widths.
            leftView.invalidate();
            leftView.updateUI();
            return;

        }

    }

    /**
     * Returns the first direct child of the model root whose text contains the given string, or
     * null. Deeper nodes are not searched.
     */
    private DefaultMutableTreeNode getTreeNode(String string) {

        TreeNode root = (TreeNode) leftView.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root
                    .getChildAt(i);

            if (node.getUserObject().toString().contains(string))

                return node;
        }

        return null;
    }

    // finds the left tree node whose text equals the given WWN string
    private DefaultMutableTreeNode getNode(String wwn) {
        // The search is breadth first, so when several nodes share the text the shallowest one
        // wins; no match returns null.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) leftView
                .getModel().getRoot();

        Enumeration node = rootNode.breadthFirstEnumeration();

        DefaultMutableTreeNode node_ = null;

        while (node.hasMoreElements()) {

            node_ = (DefaultMutableTreeNode) node.nextElement();

            if (wwn.equals(node_.getUserObject().toString()))

                return node_;
        }

        return null;
    }

    /**
     * True only when path1 lies strictly below path2. path1 is climbed until it reaches path2's
     * depth and then compared, so a 4-element path1 under a 2-element path2 climbs twice. Equal
     * depths return false.
     */
    public static boolean isDescendant(TreePath path1, TreePath path2) {
        int count1 = path1.getPathCount();
        int count2 = path2.getPathCount();
        if (count1 <= count2)
            return false;
        while (count1 != count2) {
            path1 = path1.getParentPath();
            count1--;
        }
        return path1.equals(path2);
    }

    /**
     * Records which rows inside row's subtree are expanded, as comma-prefixed offsets from row.
     * For example, with row expanded and the row two below it also expanded, the result is ",0,2".
     * The scan stops at the first row outside the subtree, because a subtree's visible rows are
     * contiguous.
     */
    public static String getExpansionState(JTree tree, int row) {
        TreePath rowPath = tree.getPathForRow(row);
        StringBuffer sb = new StringBuffer();
        int rowCount = tree.getRowCount();
        for (int i = row; i < rowCount; i++) {
            TreePath path = tree.getPathForRow(i);
            if (i == row || isDescendant(path, rowPath)) {
                if (tree.isExpanded(path)) {
                    sb.append(",");
                    sb.append(i - row);
                }
            } else {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Expands row plus each stored offset in ascending order. Each expansion reveals the rows that
     * the later offsets were measured against, so the order must stay ascending. An empty string
     * expands nothing; a non-numeric token throws NumberFormatException.
     */
    public static void restoreExpanstionState(JTree tree, int row, String state) {
        StringTokenizer stok = new StringTokenizer(state, ",");
        while (stok.hasMoreTokens()) {
            int n = Integer.parseInt(stok.nextToken());
            tree.expandRow(row + n);
        }
    }

    // selects and scrolls to the first node of the fabric tree
    private void expandFabricTree() {
        try {

            // Picks the first child of the root's first child; a model with fewer levels throws,
            // and the error is logged.
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) (leftTreeModel
                    .getRoot());
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) root
                    .getFirstChild()).getChildAt(0);

            TreePath tp = new TreePath(node.getPath());
            leftView.setSelectionPath(tp);
            leftView.scrollPathToVisible(tp);

        } catch (Exception e) {
            logger.error("Error: while expading the fabric tree",
                    e);

        }

    }

    /**
     * Makes the combo selection current and prepares its ports before building the right tree. A
     * port from a domain other than the local switch, and not yet in the fabric, is looked up in
     * the name-server rows. A match marks it in the fabric and copies type, id and index from the
     * row. The tree is then rebuilt, or set to a single "none" node when nothing is selected.
     */
    public void refreshRightTree() {
        currentComboItem = (ZoningElement) (nameBox.getSelectedItem());
        if (currentComboItem != null) {

            Vector v = currentComboItem.getChildrenList();

            if (!v.isEmpty()) {
                Iterator iter = v.iterator();
                Object o = null;
                while (iter.hasNext()) {
                    o = iter.next();
                    if (fabric != null && o instanceof ZonePort) {
                        ZonePort zp = (ZonePort) o;

                        // The local switch's domain id; only ports whose domain differs from it
                        // are checked against the name server.
                        int index = AdvSwitchFactory.getInstance()
                                .getSwitch(false).getDomainId();

                        // The port's domain is parsed as an integer, so a non-numeric domain
                        // string throws out of this method.
                        if ((index != Integer.parseInt(zp.getDomain()))) {
                            // ports of other domains take their state from the name server info
                            if (!zp.isInFabric()) {
                                Vector vec = fabric.getNameServerInfoList();

                                if (vec != null)

                                    for (Iterator nsblk = vec.iterator(); nsblk
                                            .hasNext(); ) {
                                        String temp[] = ((String[]) nsblk
                                                .next());

                                        List l = null;
                                        if (temp != null)
                                            l = Arrays.asList(temp);


                                        // Row layout used here: index 0 domain, 4 user port, 5
                                        // port id, 6 port type. A row with type "N " at index 6
                                        // gives the port type "N-Port".
                                        if (l != null
                                                && ((String) (l.get(0)))
                                                .toString().equals(
                                                        zp.getDomain())
                                                && ((String) (l.get(4)))
                                                .toString().equals(
                                                        zp.getUserPort())) {
                                            zp.setInFabric(true);
                                            zp
                                                    .setPortType(((String) (l
                                                            .get(6))).trim()
                                                            + "-Port");
                                            zp.setPortId(((String) (l.get(5))));
                                            zp.setPortIndex(Integer
                                                    .parseInt(((String) (l
                                                            .get(4))).toString()));
                                            break;
                                        }
                                    }
                            }
                        }
                    }
                }
            }
            rightView.setModel(new DefaultTreeModel(currentComboItem
                    .toMemberTreeNode()));
        } else {

            rightView.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(
                    "none")));

        }

        // getRowCount is read again on each pass, so rows revealed by an expansion are expanded
        // too, and the whole member tree ends up open.
        for (int i = 0; i < rightView.getRowCount(); i++) {
            rightView.expandRow(i);
        }

    }

    /**
     * Recomputes add and remove first, then the buttons that need only a current item. Reserved
     * names, as judged by ZoneInfo, disable the WWN menu items of ZoneAdminApplet along with
     * rename, delete, copy and Add Other. The access renderers run last, after all of this
     * selection-based enabling.
     */
    protected void updateButtons() {
        updateAddButtons();
        updateRemoveButtons();

        boolean sup = (currentComboItem != null);
        if (sup) {
            // add/delete/replace WWN menu items
            if (ZoneInfo.isReservedZoneNameMessage(currentComboItem.toString())) {
                ZoneAdminApplet.addWWNItem.setEnabled(false);
                ZoneAdminApplet.deleteWWNItem.setEnabled(false);
                ZoneAdminApplet.replaceWWNItem.setEnabled(false);
                sup = false;
            } else {

                ZoneAdminApplet.addWWNItem.setEnabled(true);
                ZoneAdminApplet.deleteWWNItem.setEnabled(true);
                ZoneAdminApplet.replaceWWNItem.setEnabled(true);

            }
            // Configurations go through the same reserved-name test, so the outcome for them
            // matches the general branch above.
            if (currentComboItem instanceof Configuration) {
                // add/delete/replace WWN menu items
                if (ZoneInfo.isReservedZoneNameMessage(currentComboItem
                        .toString())) {
                    ZoneAdminApplet.addWWNItem.setEnabled(false);
                    ZoneAdminApplet.deleteWWNItem.setEnabled(false);
                    ZoneAdminApplet.replaceWWNItem.setEnabled(false);
                    sup = false;
                } else {
                    ZoneAdminApplet.addWWNItem.setEnabled(true);
                    ZoneAdminApplet.deleteWWNItem.setEnabled(true);
                    ZoneAdminApplet.replaceWWNItem.setEnabled(true);

                }

            }
        }
        if (commonButtons[ADD_OTHER] != null) {
            commonButtons[ADD_OTHER].setEnabled(sup);
        }
        if (commonButtons[RENAME] != null) {
            commonButtons[RENAME].setEnabled(sup);
        }
        if (commonButtons[DELETE] != null) {
            commonButtons[DELETE].setEnabled(sup);
        }
        if (commonButtons[COPY] != null) {
            commonButtons[COPY].setEnabled(sup);
        }
        updateButtonsOnAccess();

    }

    /**
     * Decides whether the left-tree selection holds anything that can still be added to the
     * current item. sup starts false and is usually switched on by a node not yet a member; the
     * "else if (!sup)" branches leave an earlier true in place. With nothing selected tp is null,
     * the exception is caught and Add stays disabled. For example, two selected WWNs of which one
     * is already a member enable Add, whatever their order.
     */
    protected void updateAddButtons() {
        boolean sup = false;
        boolean notFirst = true;
        int currentADMemberType = 0;
        int i = 0;
        StringBuffer sb = new StringBuffer();

        // for interop mode disabling
        int tempss = 0;

        if (currentComboItem == null) {
            sup = false;
        } else {

            TreePath tp[] = leftView.getSelectionPaths();

            try {

                for (int temp1 = 0; temp1 < tp.length; temp1++) {
                    TreePath t = tp[temp1];
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) t
                            .getLastPathComponent();

                    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
                            .getParent();

                    Object o = node.getUserObject();

                    Object parentObj = parent.getUserObject();

                    // A non-member that is not a ZoneMember ends the scan with Add disabled.
                    if (!currentComboItem.isMember(o)) {
                        if (!isValidAddition(o)) {
                            sup = false;
                            break;
                        }
                    }

                    // The FA host's own member is skipped while nothing has enabled Add yet, so
                    // selecting only that member leaves Add disabled.
                    if (currentComboItem instanceof Alias) {

                        FAHost faHost = ((Alias) currentComboItem).getFAHost();

                        if (faHost != null && o == faHost.getFAMember()
                                && !sup) {
                            continue;
                        }
                    } else if (currentComboItem instanceof FabricAssistZone) {
                        FAHost faHost = ((FabricAssistZone) currentComboItem)
                                .getFAHost();
                        if (faHost != null && o == faHost.getFAMember()
                                && !sup) {
                            continue;
                        }
                    }
                    // disabling buttons for interop mode
                    if (AccessController.getContext().getModeContext()
                            .isModeOn(EMMode.Type.McDATAOpenFabric)) {
                        if (o instanceof ZonePort || o instanceof ZoneSlot
                                || o instanceof ZoneSwitch) {
                            sup = false;
                            if (commonButtons[ADD_MEMBER] != null) {
                                commonButtons[ADD_MEMBER]
                                        .setToolTipText(interopMessage);
                            }
                            break;
                        } else {
                            if (commonButtons[ADD_MEMBER] != null) {
                                commonButtons[ADD_MEMBER]
                                        .setToolTipText("Add member(s)");
                            }
                        }
                    }

                    // Aliases and zones enable Add when at least one selected is not already a
                    // member.
                    if (o instanceof Alias || o instanceof Zone) {

                        if (!sup) {
                            sup = !currentComboItem.isMember(o);
                        }
                    } else if (o instanceof ZoneSwitch && parentObj instanceof String) {
                        tempss = 1;
                        Object[] children = ((ZoneSwitch) o).getMemberArray();

                        if (children != null && children.length == 0) {
                            sup = false;
                            break;
                        }

                        // In an admin-domain environment, or in interop mode when the switch
                        // itself is not a member, Add is enabled if any child port passes the
                        // check and is not a member. Outside interop mode a switch always enables
                        // Add and ends the scan.
                        if (ZoneAdministration.getInstance().isADCapable()
                                && ZoneAdministration.getInstance()
                                .isTrueADEnvironment()) {
                            for (int j = 0; j < children.length; j++) {
                                currentADMemberType = getADMemberType(
                                        (ZonePort) children[j], sb);

                                if (isDirectMember(currentADMemberType)
                                        && !currentComboItem
                                        .isMember((ZonePort) children[j])) {
                                    sup = true;
                                } else if (!sup) {
                                    sup = false;
                                }

                            }
                        }

                        else if (isSwitchInInterOpMode
                                && !currentComboItem.isMember(o)) {
                            for (int j = 0; j < children.length; j++) {

                                if (!currentComboItem
                                        .isMember((ZonePort) children[j])) {
                                    sup = true;
                                } else if (!sup) {
                                    sup = false;
                                }

                            }
                        }

                        // non-interop modes
                        else if (!isSwitchInInterOpMode) {
                            sup = true;
                            break;
                        }

                    } else if (o instanceof ZoneSlot) {

                        // Slots follow the same rules as switches, using the slot's own port list.
                        Object[] children = ((ZoneSlot) o).getMemberArray();

                        if (children != null && children.length == 0) {
                            sup = false;
                            break;
                        }

                        if (ZoneAdministration.getInstance().isADCapable()
                                && ZoneAdministration.getInstance()
                                .isTrueADEnvironment()) {
                            for (int j = 0; j < children.length; j++) {
                                currentADMemberType = getADMemberType(
                                        (ZonePort) children[j], sb);

                                if (isDirectMember(currentADMemberType)
                                        && !currentComboItem
                                        .isMember((ZonePort) children[j])) {
                                    sup = true;
                                } else if (!sup) {
                                    sup = false;
                                }

                            }
                        }

                        else if (isSwitchInInterOpMode
                                && !currentComboItem.isMember(o)) {
                            for (int j = 0; j < children.length; j++) {

                                if (!currentComboItem
                                        .isMember((ZonePort) children[j])) {
                                    sup = true;
                                } else if (!sup) {
                                    sup = false;
                                }

                            }
                        }

                        // non-interop modes
                        else if (!isSwitchInInterOpMode) {
                            sup = true;
                            break;
                        }
                    } else if (o instanceof ZonePort) {
                        // In an admin-domain environment a port enables Add only when it is not
                        // yet a member and the current item is not a Configuration. Otherwise any
                        // non-member port in interop mode, or any port outside it, enables Add and
                        // ends the scan.
                        if (ZoneAdministration.getInstance().isADCapable()
                                && ZoneAdministration.getInstance()
                                .isTrueADEnvironment()) {

                            currentADMemberType = getADMemberType(
                                    (ZonePort) o, sb);

                            if (isDirectMember(currentADMemberType)
                                    && !currentComboItem
                                    .isMember((ZonePort) o) && !(currentComboItem instanceof Configuration))
                                sup = true;
                            else if (!sup) {
                                sup = false;
                            }
                        }

                        else if (isSwitchInInterOpMode
                                && !currentComboItem.isMember(o)) {
                            sup = true;
                            break;
                        }

                        // non-interop modes
                        else if (!isSwitchInInterOpMode) {
                            sup = true;
                            break;
                        }

                    } else if (o instanceof WWN) {

                        // In interop mode a node WWN always enables Add and a port WWN does so
                        // only when not a member. Outside interop mode a WWN enables Add only when
                        // it is not a member.
                        if (isSwitchInInterOpMode) {
                            if (((WWN) o).isNodeWWN()) {
                                // nodeWWN allowed in InterOpMode
                                sup = true;
                            } else if (!currentComboItem.isMember(o)) {
                                sup = true;

                            }
                        } else if (!sup) {
                            sup = !currentComboItem.isMember(o);

                        }
                    }

                }

            } catch (Exception ex) {
                sup = false;

            }

        }
        // Reserved configuration names override everything above and disable Add. The FA-host
        // button mirrors Add when it exists. A missing ADD_MEMBER button throws into the outer
        // catch, and then neither button is touched.
        try {
            if (currentComboItem != null
                    && currentComboItem instanceof Configuration) {
                if (ZoneInfo.isReservedZoneNameMessage(currentComboItem
                        .toString()))
                    sup = false;
            }

            commonButtons[ADD_MEMBER].setEnabled(sup);

            try {
                // the add FA host button may not exist
                if (commonButtons[ADD_FA_HOST] != null)
                    commonButtons[ADD_FA_HOST].setEnabled(sup);

            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

    }

    private boolean isDirectMember(int type) {
        return true;
    }

    /**
     * Builds the "domain_port" key into sb, which it clears first and leaves holding the key. It
     * returns the adMap value or -1 when the key is absent. The domain passes through
     * getDomainIdWithoutOffsert. A negative port index falls back to the area id, so domain 5 with
     * index -1 and area 12 gives "5_12". zMem must be a ZonePort despite the parameter type.
     */
    protected int getADMemberType(ZoneMember zMem, StringBuffer sb) {
        sb.setLength(0);
        Port p = ((ZonePort) zMem).getPortObj();
        int portIndex = p.getPortIndex();
        if (portIndex < 0) // on ns port may not be present
            portIndex = p.getAreaId();
        sb.append(String.valueOf(ZonePortFactory.getInstance()
                .getDomainIdWithoutOffsert(p.getDomainId())));
        sb.append("_");
        sb.append(String.valueOf(portIndex));

        if (((Integer) adMap.get(sb.toString())) != null)
            return ((Integer) adMap.get(sb.toString())).intValue();
        return -1;

    }

    /**
     * Runs only in a true admin-domain environment and prunes ports that are not in adMap from
     * switches under the ports folder, editing leftTreeModel and the switch and slot member lists
     * together. The top node is found through row 0, as in updateLeftTreeNodeCount. It ends with
     * reload and a repaint.
     */
    protected void trimLeftTree() {

        if (ZoneAdministration.getInstance().isADCapable()
                && ZoneAdministration.getInstance().isTrueADEnvironment()) {

            StringBuffer sb = new StringBuffer();

            int portCount = 0, count = 0;

            leftView.setSelectionRow(0);

            TreePath tp[] = leftView.getSelectionPaths();

            if (tp == null || tp.length == 0)
                return;

            else {

                DefaultMutableTreeNode root = (DefaultMutableTreeNode) leftView
                        .getSelectionPath().getLastPathComponent();

                // Restoring the last selecion.
                leftView.setSelectionPath(tp[0]);

                int childCount = root.getChildCount();

                try {
                    for (int i = childCount - 1; i >= 0; i--) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) root
                                .getChildAt(i);

                        DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) node
                                .getParent();

                        Object nodeObj = node.getUserObject();
                        Object nodeParent = node1.getUserObject();

                        if ((nodeObj instanceof String)
                                && ((String) nodeObj)
                                .contains("Ports & Attached Devices"))
                            continue;

                        else if (nodeObj instanceof ZoneSwitch) {

                            if (nodeParent instanceof String) {
                                if (!((String) nodeParent)
                                        .contains("Ports & Attached Devices"))

                                    continue;

                                ZoneSwitch z = (ZoneSwitch) nodeObj;

                                int len = 0;

                                if (node.getChildCount() != 0) {

                                    if (((DefaultMutableTreeNode) node
                                            .getChildAt(0)).getUserObject() instanceof ZonePort) {

                                        Object[] temp = z.getMemberArray();
                                        int type = 0;

                                        // Members are walked from last to first, so removing child
                                        // j does not shift the children still to be visited. The
                                        // loop relies on child j of the switch node holding member
                                        // j of the array.
                                        for (int j = temp.length - 1; j >= 0; j--) {

                                            type = getADMemberType(
                                                    (ZonePort) temp[j], sb);

                                            // Each port is marked zoneable (1) or not (0). A port
                                            // with no adMap entry that is a leaf is also removed
                                            // from both the tree and the switch.
                                            if (isDirectMember(type))
                                                ((ZoningElement) temp[j])
                                                        .setZoneableState(1);
                                            else if (type == -1
                                                    && leftTreeModel
                                                    .isLeaf((DefaultMutableTreeNode) node
                                                            .getChildAt(j))) {
                                                ((ZoningElement) temp[j])
                                                        .setZoneableState(0);

                                                leftTreeModel
                                                        .removeNodeFromParent((DefaultMutableTreeNode) node
                                                                .getChildAt(j));

                                                z.removeMember(temp[j]);

                                            } else if (type == -1)
                                                ((ZoningElement) temp[j])
                                                        .setZoneableState(0);

                                        }

                                        // A port-bearing switch whose ports were all removed is
                                        // marked not zoneable and dropped from the tree.
                                        if (node.getChildCount() == 0
                                                && leftTreeModel.isLeaf(node)) {
                                            // reflect this change in the GUI.
                                            ((ZoningElement) (nodeObj))
                                                    .setZoneableState(0);
                                            leftTreeModel
                                                    .removeNodeFromParent(node);
                                        }

                                    } else if (((DefaultMutableTreeNode) node
                                            .getChildAt(0)).getUserObject() instanceof ZoneSlot) {

                                        len = node.getChildCount();
                                        for (int j = len - 1; j >= 0; j--) {
                                            ZoneSlot slot = (ZoneSlot) ((DefaultMutableTreeNode) node
                                                    .getChildAt(j))
                                                    .getUserObject();

                                            Object[] temp = slot
                                                    .getMemberArray();
                                            int type = 0;

                                            // Slot ports are pruned the same way, last to first. A
                                            // slot left with no children is marked not zoneable
                                            // and removed.
                                            for (int k = temp.length - 1; k >= 0; k--) {

                                                type = getADMemberType(
                                                        (ZonePort) temp[k], sb);

                                                if (isDirectMember(type))
                                                    ((ZoningElement) nodeObj)
                                                            .setZoneableState(1);

                                                else if (type == -1
                                                        && leftTreeModel
                                                        .isLeaf((DefaultMutableTreeNode) node
                                                                .getChildAt(j)
                                                                .getChildAt(k))) {
                                                    ((ZoningElement) temp[k])
                                                            .setZoneableState(0);

                                                    leftTreeModel
                                                            .removeNodeFromParent((DefaultMutableTreeNode) node
                                                                    .getChildAt(j)
                                                                    .getChildAt(
                                                                            k));

                                                    slot.removeMember(temp[k]);

                                                }

                                            }

                                            if (node.getChildAt(j)
                                                    .getChildCount() == 0
                                                    && leftTreeModel
                                                    .isLeaf((DefaultMutableTreeNode) node
                                                            .getChildAt(j))) {

                                                ((ZoningElement) ((DefaultMutableTreeNode) node
                                                        .getChildAt(j))
                                                        .getUserObject())
                                                        .setZoneableState(0);

                                                leftTreeModel
                                                        .removeNodeFromParent((DefaultMutableTreeNode) node
                                                                .getChildAt(j));
                                            }

                                        }

                                        if (node.getChildCount() == 0
                                                && leftTreeModel.isLeaf(node)) {
                                            // reflect this change in the GUI.
                                            ((ZoningElement) (nodeObj))
                                                    .setZoneableState(0);

                                            if (!(node.getUserObject() instanceof ZoneSwitch))
                                                leftTreeModel
                                                        .removeNodeFromParent(node);
                                        }

                                    }

                                }

                            }

                        } else
                            continue;

                    }

                } catch (Exception ex) {
                    logger.error("trimLeftView failed");
                }

                // reload tells the tree the whole structure changed, so it redraws from the pruned
                // model.
                leftTreeModel.reload();
                refreshFabricTree();

            }
        }

    }

    /**
     * Starts enabled and can only turn Remove off. A reserved current item, a selected port in the
     * tested interop mode, or any exception turns it off. Exceptions cover a null current item, an
     * empty selection (tp null) and the right tree's "none" node, whose String object fails the
     * ZoneMember cast. The final setEnabled is outside the try, so REMOVE_MEMBER must exist.
     */
    protected void updateRemoveButtons() {
        boolean sup = true;
        try {

            TreePath tp[] = ((JTree) rightView).getSelectionPaths();
            if (ZoneInfo.isReservedZoneNameMessage(currentComboItem.toString()))
                sup = false;
            for (int i = 0; i < tp.length; i++) {
                TreePath t = tp[i];
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) t
                        .getLastPathComponent();
                ZoneMember zm = (ZoneMember) node.getUserObject();
                String selectedMember = zm.toString();

                // disabling buttons for interop mode
                if (AccessController.getContext().getModeContext()
                        .isModeOn(EMMode.Type.McDATAOpenFabric)) {
                    if (zm instanceof ZonePort) {
                        sup = false;
                        if (commonButtons[REMOVE_MEMBER] != null) {
                            commonButtons[REMOVE_MEMBER]
                                    .setToolTipText(interopMessage);
                        }
                    } else {
                        if (commonButtons[REMOVE_MEMBER] != null) {
                            commonButtons[REMOVE_MEMBER]
                                    .setToolTipText("Remove member(s)");
                        }

                    }
                }

            }
        } catch (Exception e) {

            sup = false;
        }// NullPointer may occur!
        commonButtons[REMOVE_MEMBER].setEnabled(sup);

    }

    /**
     * Accepts any object castable to ZoneMember. A null reference casts without error, so null
     * counts as valid.
     */
    protected boolean isValidAddition(Object zm) {
        boolean sup = true;
        try {
            ZoneMember wzm = (ZoneMember) zm;
        } catch (Exception e) {
            sup = false;
        }
        return sup;
    }

    /**
     * Attaches the object to the current item as parent and logical parent and marks it
     * unavailable; a failure is logged and the refresh still runs. The state update is handed to a
     * SwingWorker and may finish after this method returns; the right tree is rebuilt and scrolled
     * to the new member.
     */
    protected void addMember(Object member) {

        try {
            ((ZoningElement) member).addToParent(currentComboItem);

            ((ZoningElement) member).addLogicalParent(currentComboItem);

            ((ZoningElement) member).setState(ZoningElement.STATE_UNAVAILABLE);

        } catch (Exception e) {
            logger.error("Error: whiling adding member", e);

        }

        // Done input, has to updates its state.
        updateMemberStateInThread();

        refreshRightTree();
        scrollToNewNode(member);
    }

    /**
     * Builds the search text from the named form of a port or WWN and escapes parentheses, because
     * getNextMatch matches text as a regular expression: "a(b)" becomes "a\(b\)". For other
     * element kinds the text stays null. Any failure just leaves the view unscrolled.
     */
    private void scrollToNewNode(Object member) {
        // lets do a right tree search for
        Object o = member;
        try {
            ZoningElement el = (ZoningElement) o;
            String objName = null;
            if (el instanceof ZonePort) {
                objName = ((ZonePort) el).toNamedString();

            } else if (el instanceof WWN) {
                objName = ((WWN) el).toNamedString();
            }

            // escape parentheses for the regex based search
            if (objName != null && objName.length() > 0) {
                objName = objName.replaceAll("\\(", "\\\\(").replaceAll("\\)",
                        "\\\\)");
            }

            TreePath tree = ((TreeSearchAction) rightView.getFindAction())
                    .getNextMatch(rightView, objName, 0, Position.Bias.Forward);

            if (tree != null) {
                rightView.scrollPathToVisible(tree);
            }

        } catch (Exception e) {

            // scrolling is best effort; ignore search failures

        }
    }

    /**
     * Adds every left-tree selection to the current item inside a retry loop that repeats only
     * when the pending-transaction handler returns true; stale and other errors are handled once.
     * The transaction check comes first, so a stale state fails before anything is changed. Early
     * returns for reserved zones or oversized ports leave earlier selections added but skip the
     * refresh at the end.
     */
    protected void addMembers() {
        boolean retry = false;
        do {
            try {
                retry = false;
                fabric.checkZoneTxnSanity();
                TreePath tp[] = leftView.getSelectionPaths();
                StringBuffer sb = new StringBuffer();
                // required for moving scroll to this element
                Object zm = null;
                boolean updateLeftTree = false;
                // strBefore is appended to the error text, so a maximum port of 255 yields "
                // 0-255.".
                int largest = fabric.getZoneMaxPort();
                String strBefore = " 0-" + largest + ".";
                int currentADMemberType = 0;
                boolean notAllZoneable;
                for (int i = 0; i < tp.length; i++) {
                    TreePath t = tp[i];

                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) t
                            .getLastPathComponent();
                    Object o = node.getUserObject();

                    // Reserved __configs are not allowed to be as the Part of
                    // Normal ZoneConfig
                    if (o instanceof Zone) {
                        // A reserved zone stops the whole operation with an error dialog.
                        if (ZoneInfo.isMSFRZone(o.toString())
                                || ZoneInfo.isFRZone(o.toString())) {

                            JOptionPane
                                    .showMessageDialog(
                                            this,
                                            "Reserved zones can not be made member for normal Zone Config",
                                            "Error", JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                        logger.debug("Parent is :" + node.getParent().toString());

                    }
                    if (o instanceof ZonePort) {
                        ZonePort tempPort = (ZonePort) o;
                        // the port number must not exceed the maximum zone port
                        if (((new Integer(tempPort.getPortIndex())).intValue()) > largest) {

                            JOptionPane.showMessageDialog(this,
                                    res.getString("TOO_LARGE_PORT_NUMBER") + strBefore, "Error",
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        if (ZoneAdministration.getInstance().isADCapable()
                                && ZoneAdministration.getInstance()
                                .isTrueADEnvironment()) {
                            zm = tempPort;
                            currentADMemberType = getADMemberType(
                                    (ZonePort) zm, sb);

                            if (isDirectMember(currentADMemberType)
                                    || currentADMemberType != Integer.parseInt("-1")) {
                                ((ZoningElement) o).updateAddRemButton(true);
                                ((ZoningElement) o).addToParent(currentComboItem);
                                ((ZoningElement) o).addLogicalParent(currentComboItem);

                            }
                        } else {
                            ((ZoningElement) o).updateAddRemButton(true);
                            ((ZoningElement) o).addToParent(currentComboItem);
                            ((ZoningElement) o).addLogicalParent(currentComboItem);
                        }
                    } else {
                        notAllZoneable = true;
                        // Slot ports above the maximum are marked not zoneable and trigger an
                        // error dialog after the slot itself has been added.
                        if (o instanceof ZoneSlot) {
                            Iterator iter = ((ZoneSlot) o).getMemberList();
                            ZonePort tempPort = null;
                            while (iter.hasNext()) {
                                zm = iter.next();
                                if (zm instanceof ZonePort) {

                                    tempPort = (ZonePort) zm;
                                    if (((new Integer(tempPort.getPortIndex()))
                                            .intValue()) > largest) {
                                        // ports beyond the maximum zone port
                                        // are marked as not zoneable
                                        tempPort.setZoneableState(0);
                                        notAllZoneable = false;
                                    }
                                }
                            }

                        } else if (o instanceof WWN) {

                            // For a WWN, each child node that has children of its own is attached
                            // to the current item and marked unavailable. enableParentNode then
                            // updates the WWN's own state from its siblings.
                            for (int k = 0; k < node.getChildCount(); k++) {
                                if (node.getChildAt(k).getChildCount() != 0) {
                                    ZoningElement n = (ZoningElement) ((DefaultMutableTreeNode) node
                                            .getChildAt(k)).getUserObject();
                                    n.addToParent(currentComboItem);

                                    n
                                            .setState(ZoningElement.STATE_UNAVAILABLE);
                                }
                            }

                            enableParentNode(node);

                        }

                        ((ZoningElement) o).updateAddRemButton(true);

                        // A node WWN is not attached itself while the first interop mode from the
                        // constructor's list is on; every other object is attached as parent and
                        // logical parent.
                        if (!(o instanceof WWN)
                                || (!((WWN) o).isNodeWWN())
                                || !(AccessController.getContext()
                                .getModeContext()
                                .isModeOn(EMMode.Type.McDATAFabric)))
                        {
                            ((ZoningElement) o).addToParent(currentComboItem);
                            ((ZoningElement) o).addLogicalParent(currentComboItem);
                        }
                        if (!notAllZoneable) {

                            JOptionPane
                                    .showMessageDialog(
                                            this,
                                            res.getString("TOO_LARGE_PORT_NUMBER") + strBefore,
                                            "Error", JOptionPane.ERROR_MESSAGE);
                        }

                    }
                    // update nodes
                    if (o instanceof ZoneSlot || o instanceof ZoneSwitch)
                        updateLeftTree = true;

                    zm = o;

                    if (o instanceof ZoningElement) {
                        ((ZoningElement) o).setState(ZoningElement.STATE_UNAVAILABLE);
                    }

                    // Switch nodes skip the per-node repaint; their state is picked up by the
                    // later member-state pass.
                    if (!(o instanceof ZoneSwitch))
                        ((DefaultTreeModel) leftView.getModel()).nodeChanged(node);
                }
                // zm holds the last selection processed, so the right tree scrolls to the last
                // added element.
                refreshRightTree();
                // disable add and remove buttons
                updateButtons();
                // scroll the right view
                scrollToNewNode(zm);
                if (updateLeftTree) {
                    // If the member being make as member of a zone is a
                    // slot/switch, then update that node's state.
                    updateMemberStateInThread();
                }

                refreshFabricTree();

            } catch (PendingZoneTransactionException pzt) {
                logger.error("Error:PendingZoneTranz", pzt);

                retry = ZoneAdministration.getInstance()
                        .handleZoneRelatedExceptions(pzt);
            } catch (StaleZoneTransactionException sz) {
                logger.error("Error: StaleZoneRelatedTranz", sz);

                ZoneAdministration.getInstance().handleZoneRelatedExceptions(sz);
            } catch (Exception e) {
                logger.error("Error:", e);

                ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
            }

        } while (retry);
    }

    // Marks a port WWN as embedded when all its sibling nodes support zoning.
    public void enableParentNode(DefaultMutableTreeNode node) {
        // Counts the node's siblings, itself included, that are in STATE_AVAILABLE. If all of them
        // are, the node is marked unavailable: a parent with three available children marks the
        // node unavailable. Node WWNs are left alone.
        int selectedCount = 0;
        if (!((WWN) node.getUserObject()).isNodeWWN()) {
            for (int i = 0; i < node.getParent().getChildCount(); i++) {
                if (((ZoningElement) ((DefaultMutableTreeNode) node.getParent()
                        .getChildAt(i)).getUserObject()).getState() == ZoningElement.STATE_AVAILABLE)
                    selectedCount++;
            }

            if (selectedCount == node.getParent().getChildCount())
                ((ZoningElement) node.getUserObject())
                        .setState(ZoningElement.STATE_UNAVAILABLE);

        }
    }

    /**
     * Repaints only the visible part of the left tree; the model is not touched.
     */
    private void refreshFabricTree() {
        leftView.repaint(leftView.getVisibleRect());

    }

    /**
     * Visits every left-tree node breadth first and marks each zoning element unavailable if it is
     * a member of the current item and available otherwise. With no current item every element
     * becomes available. This state is what the left renderer reads for gray italics.
     */
    private void updateMemberState() {
        Enumeration rootNode = ((DefaultMutableTreeNode) (leftTreeModel
                .getRoot())).breadthFirstEnumeration();
        Object userObject = null;
        while (rootNode.hasMoreElements()) {
            Object obj = rootNode.nextElement();

            if (obj instanceof DefaultMutableTreeNode) {
                userObject = ((DefaultMutableTreeNode) obj).getUserObject();

                if (userObject instanceof ZoningElement) {
                    ZoningElement zm = (ZoningElement) userObject;
                    if (currentComboItem != null
                            && currentComboItem.isMember(userObject)) {
                        zm.setState(ZoningElement.STATE_UNAVAILABLE);

                    } else {
                        zm.setState(ZoningElement.STATE_AVAILABLE);

                    }
                }
            }
        }

        refreshFabricTree();
    }

    private void getParentNode(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) (leftTreeModel
                .getRoot());

        Object userObject = null;
        Enumeration rootNode = root.breadthFirstEnumeration();

        while (rootNode.hasMoreElements()) {

            Object obj = rootNode.nextElement();
            if (obj instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) obj;
                if (tempNode.getUserObject().equals(tempNode))
                    tempNode.getParent();
            }

        }
    }

    /**
     * Runs updateMemberState through a SwingWorker, so callers must not rely on the states being
     * updated when this returns.
     */
    private void updateMemberStateInThread() {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {

                updateMemberState();
                return null;
            }
        };

        worker.start();

    }

    /**
     * Looks up ports by a "domain_userPort" key, which uses the user port number rather than the
     * index used by getADMemberType. A missing key counts as type 1. A port is zoneable only when
     * its type is not 1 and it is not already a member; a slot is zoneable if any of its ports is.
     * Other element kinds return true.
     */
    protected boolean isZoneable(ZoningElement zm) {
        boolean zoneable = true;
        Object[] temp = null;
        Object child = null;
        int type = 0, len = 0;
        StringBuffer sb = new StringBuffer();

        if (zm instanceof ZonePort) {
            sb.setLength(0);
            Port p = ((ZonePort) zm).getPortObj();
            int nPortIndex = p.getUserPortNumber();
            sb.append(String.valueOf(ZonePortFactory.getInstance()
                    .getDomainIdWithoutOffsert(p.getDomainId())));
            sb.append("_");
            sb.append(String.valueOf(nPortIndex));

            Integer adType = (Integer) adMap.get(sb.toString());
            // For example, adMap holding "2_5" → 0 makes a non-member port on domain 2, user port
            // 5 zoneable, while a port with no entry is not.
            int i = (adType == null) ? 1 : adType.intValue();

            if (i == 1 || currentComboItem.isMember((ZonePort) zm))

                zoneable = false;
            else

                zoneable = true;

            logger.debug("isZoneable, ret="
                    + zoneable);

            return zoneable;

        } else if (zm instanceof ZoneSlot) {

            temp = ((ZoneSlot) zm).getMemberArray();
            zoneable = false;
            for (int j = 0; j < temp.length; j++) {
                len = 1;
                sb.setLength(0);
                Port p = ((ZonePort) temp[j]).getPortObj();
                int nPortIndex = p.getUserPortNumber();
                sb.append(String.valueOf(ZonePortFactory.getInstance()
                        .getDomainIdWithoutOffsert(p.getDomainId())));
                sb.append("_");
                sb.append(String.valueOf(nPortIndex));
                Integer adType = (Integer) adMap.get(sb.toString());
                int i = (adType == null) ? 1 : adType.intValue();
                sb.setLength(0);

                if ((i != 1 && !currentComboItem.isMember((ZonePort) temp[j]))) {
                    zoneable = true;
                    break;
                } else {
                    len = 1;
                }
            }
        }

        return zoneable;
    }

    /**
     * Removes each right-tree selection from the current item inside the same retry pattern as
     * addMembers. For each object it first tries to detach it as an FA host from either element
     * kind; a cast failure means the item is not that kind and is ignored. It then marks matching
     * left-tree WWNs available before the removal.
     */
    protected void removeMembers() {
        boolean retry = false;
        do {
            try {
                retry = false;
                fabric.checkZoneTxnSanity();

                Object o = null;
                TreePath tp[] = rightView.getSelectionPaths();
                for (int i = 0; i < tp.length; i++) {
                    TreePath t = tp[i];
                    o = ((DefaultMutableTreeNode) t.getLastPathComponent())
                            .getUserObject();

                    try {
                        ((FabricAssistZone) currentComboItem)
                                .removeFAHost((FAHost) o);
                    } catch (Exception e) {
                    }
                    try {
                        ((Alias) currentComboItem).removeFAHost((FAHost) o);
                    } catch (Exception e) {
                    }

                    // selected is the shared input read by testTree and testNodeTraverse, so it
                    // must be set before testTree runs.
                    selected = o;
                    testTree();

                    currentComboItem.removeMember(o);

                    if (o instanceof ZoningElement) {
                        ((ZoningElement) o)
                                .setState(ZoningElement.STATE_AVAILABLE);
                    }
                }

                //update
                refreshRightTree();
                updateButtons();
                refreshFabricTree();
            } catch (PendingZoneTransactionException pzt) {
                logger.error("Error: PendingZoneTranz", pzt);

                retry = ZoneAdministration.getInstance()
                        .handleZoneRelatedExceptions(pzt);
            } catch (StaleZoneTransactionException sz) {
                logger.error("Error: StaleZoneTranz", sz);

                ZoneAdministration.getInstance()
                        .handleZoneRelatedExceptions(sz);
            } catch (Exception e) {
                ZoneAdministration.getInstance()
                        .handleZoneRelatedExceptions(e);
            }
        } while (retry);
    }

    /**
     * Depth-first walk that skips "Ports & Attached Devices" children. At the first node whose
     * text equals selected, it marks that node's parent available and stops the loop at that
     * level; outer levels continue their own loops.
     */
    public void testNodeTraverse(DefaultTreeModel model, Object root) {

        boolean break_node = false;

        for (int i = 0, len = model.getChildCount(root); i < len; i++) {
            Object child = model.getChild(root, i);

            if (child.toString().contains("Ports & Attached Devices"))
                continue;

            if (!child.toString().equals(selected.toString()))
                testNodeTraverse(model, child);
            else {

                System.out.println(((DefaultMutableTreeNode) child).getParent());

                ((ZoningElement) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) child)
                        .getParent()).getUserObject())
                        .setState(ZoningElement.STATE_AVAILABLE);

                break_node = true;
            }

            if (break_node)
                break;
        }

    }

    /**
     * Marks available every left-tree port WWN (not node WWN) whose text equals selected's text,
     * so all copies of a removed WWN in different folders lose their gray styling.
     */
    public void testTree() {

        Vector vec = new Vector();
        getAllTreeNodes((DefaultMutableTreeNode) leftView.getModel().getRoot(),
                vec);

        Enumeration e = vec.elements();

        Vector res = new Vector();

        String text = null;

        DefaultMutableTreeNode n = null;

        while (e.hasMoreElements()) {
            n = (DefaultMutableTreeNode) e.nextElement();

            if (n.isRoot()) {
                continue;
            }

            Object o1 = n.getUserObject();

            text = o1.toString();

            if (o1 instanceof WWN && !((WWN) o1).isNodeWWN()) {
                if (text.equals(selected.toString())) {

                    ((ZoningElement) n.getUserObject())
                            .setState(ZoningElement.STATE_AVAILABLE);
                }
            }
        }

    }

    //abstracts

    protected abstract void setToolTips();

    /**
     * Picks the input dialog and title key from the zoning type: 0 ports, 1 WWNs, 2 devices, 3
     * mixed. Any other type opens no dialog and does nothing. A confirmed entry is added through
     * addMember in the retry loop; the buttons are refreshed even when the dialog returns no
     * member.
     */
    protected void addOther() {
        ZoningOtherElementInputDialog dialog = null;

        Frame frame = ZoneAdministration.getInstance().getTopMostFrame();

        int zType = ZoneAdministration.getInstance().getAppCfg().getZoningType();

        ResourceBundle res = ZoneAdministration.getInstance()
                .getResource();

        switch (zType) {
            case 0:

                dialog = new PortInputDialog(frame,
                        res.getString(AddOtherDialogTitles[zType]), false);
                break;
            case 1:

                dialog = new WWNInputDialog(frame, res
                        .getString(AddOtherDialogTitles[zType]), res
                        .getString("WWN"));
                break;
            case 2:
                dialog = new DeviceInputDialog(frame, res
                        .getString(AddOtherDialogTitles[zType]));
                break;

            case 3:

                dialog = new MixedInputDialog(frame, res
                        .getString(AddOtherDialogTitles[zType]));
                break;
        }

        if (dialog != null && dialog.showDialog()) { // if not cancelled

            ZoneMember zm = dialog.getInputZoneMember();
            if (zm != null) {
                boolean retry = false;

                do {
                    try {
                        retry = false;
                        fabric.checkZoneTxnSanity();

                        zm.updateAddRemButton(true);
                        addMember(zm);

                    } catch (PendingZoneTransactionException pzt) {
                        retry = ZoneAdministration.getInstance()
                                .handleZoneRelatedExceptions(pzt);
                    } catch (StaleZoneTransactionException sz) {
                        ZoneAdministration.getInstance()
                                .handleZoneRelatedExceptions(sz);
                    } catch (Exception e) {
                        ZoneAdministration.getInstance()
                                .handleZoneRelatedExceptions(e);

                    }
                } while (retry);
            }
            updateButtons();
        }
    }

    /**
     * Collects the given node and all its descendants.
     *
     * @param startNode
     * @param result
     */
    private void getAllTreeNodes(DefaultMutableTreeNode startNode,
                                 Vector result) {
        // The node is collected before its children, so the result is in preorder and the root
        // comes first.
        result.add(startNode);
        DefaultMutableTreeNode node = null;

        if (startNode.isLeaf()) {
            return;
        }

        for (Enumeration e = startNode.children(); e.hasMoreElements(); ) {

            node = (DefaultMutableTreeNode) e.nextElement();

            getAllTreeNodes(node, result);
        }
    }

    /**
     * Returns the left-tree nodes whose text matches, in preorder and excluding the root. Ports
     * and WWNs are matched on their named string. Case-insensitive mode uppercases both sides, so
     * "ab" finds "xABy" as a substring; complete mode requires the whole text to be equal.
     */
    public Object[] search(String searchObj, boolean isCaseMatch,
                           boolean isCompleteMatch) {
        Vector vec = new Vector();
        getAllTreeNodes((DefaultMutableTreeNode) leftView.getModel().getRoot(),
                vec);
        Enumeration e = vec.elements();

        Vector res = new Vector();

        String text = null;

        DefaultMutableTreeNode n = null;
        while (e.hasMoreElements()) {
            n = (DefaultMutableTreeNode) e.nextElement();

            if (n.isRoot()) {
                continue;
            }

            Object o = n.getUserObject();
            text = o.toString();
            if (o instanceof ZonePort) {

                text = ((ZonePort) o).toNamedString();
            } else if (o instanceof WWN) {

                text = ((WWN) o).toNamedString();
            }

            if (!isCaseMatch) {
                text = text.toUpperCase();
                searchObj = searchObj.toUpperCase();
            }

            if (isCompleteMatch) {
                if (text.equals(searchObj)) {
                    res.addElement(n);
                }
            } else {
                if (text.indexOf(searchObj) != -1) {
                    res.addElement(n);
                }
            }
        }

        text = null;
        n = null;
        e = null;

        return res.toArray();
    }

    /**
     * obj must be a node from the left tree's current model, as returned by search. Its path is
     * opened, scrolled into view and selected.
     */
    public void setSelection(Object obj) {
        DefaultTreeModel model = (DefaultTreeModel) leftView.getModel();
        TreePath path = new TreePath(model
                .getPathToRoot((DefaultMutableTreeNode) obj));
        leftView.makeVisible(path);
        leftView.scrollPathToVisible(path);
        leftView.setSelectionPath(path);
    }

    // clears the selection of the other tree
    private void resetSelections(TreeSelectionEvent e) {
        // The paths are saved first because clearing the other tree fires TreeViewListener on that
        // tree, and that handler clears this tree in turn. Reapplying the saved paths restores
        // this tree's selection.
        TreePath paths[];
        JTree temp = (JTree) e.getSource();
        paths = temp.getSelectionPaths();
        if (temp == leftView)
            rightView.setSelectionPath(null);
        else
            leftView.setSelectionPath(null);

        temp.setSelectionPaths(paths);

    }

    // verify the name before creating alias/zone/config
    public boolean validateTextInput(String name) {
        return validateTextInput(ZoneAdministration.getInstance().getTopMostFrame(), name);
    }

    /**
     * Rejects a name already used by an alias, zone, quick loop, FA zone, configuration, TI zone
     * or TI-zone configuration, or one starting with "d__efault__". Checks run in that order and
     * only the first hit's message is shown, in an error dialog over parent.
     */
    public boolean validateTextInput(Component parent, String name) {
        String message = null;
        boolean valid = true;
        if (fabric.findAlias(name) != null) {
            valid = false;
            message = res.getString("ALIAS_ALREADY_EXSITS");
        } else if (fabric.findZone(name) != null) {
            valid = false;
            message = res.getString("ZONE_ALREADY_EXSITS");
        } else if (fabric.findQuickLoop(name) != null) {
            valid = false;
            message = res.getString("QL_ALREADY_EXSITS");
        } else if (fabric.findFabricAssistZone(name) != null) {
            valid = false;
            message = res.getString("FA_ALREADY_EXSITS");
        } else if (fabric.findConfig(name) != null) {
            valid = false;
            message = res.getString("CFG_ALREADY_EXSITS");
        } else if (name.startsWith("d__efault__")) {
            valid = false;
            message = res.getString("DEFAULT_CFG");
        } else if (fabric.findTIZone(name) != null) {
            valid = false;
            message = res.getString("TIZONE_ALREADY_EXISTS");
        } else if (fabric.findTIZoneCfg(name) != null) {
            valid = false;
            message = res.getString("TIZONE_CFG_ALREADY_EXISTS");
        }
        if (!valid) {
            JOptionPane.showMessageDialog(parent, message, "Duplicate Name",
                    JOptionPane.ERROR_MESSAGE);
        }
        return valid;
    }

    /**
     * Right-clicks on the left tree open a popup for the selected port or WWN. The modifiers must
     * equal the right-button mask exactly, so a right-click with a modifier key held is ignored.
     */
    protected class TreeViewMouseAdapter extends MouseAdapter {

        public void mouseClicked(MouseEvent e) {

            if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
                showDeviceDetails(e);

            }
        }

        public void mouseReleased(MouseEvent e) {

            if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
                showDeviceDetails(e);
            }

        }

        /**
         * Works on the current selection, not on the node under the mouse, and needs exactly one
         * selected node. Devices under "FCR Imported Devices" get no popup. WWNs start from a
         * device-detail menu plus separator; then a header and the sorted logical parents that are
         * aliases follow, indented.
         */
        public void showDeviceDetails(MouseEvent e) {

            int pointX = e.getX();
            int pointY = e.getY();

            TreePath tps[] = leftView.getSelectionPaths();

            if (tps == null || tps.length != 1)
                return;

            TreePath t = tps[0];
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) t
                    .getLastPathComponent();

            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) (node
                    .getParent());
            Object o = node.getUserObject();
            Object parentObject = parentNode.getUserObject();

            if (!(o instanceof ZonePort) && !(o instanceof WWN))
                return;

            // No information available in Startup-Config for FCR Imported Devices.
            if (o instanceof WWN && parentObject instanceof String) {
                if ("FCR Imported Devices".equalsIgnoreCase((parentObject.toString()))) {
                    return;
                }
            }

            boolean rendered = false;
            JPopupMenu popup = null;
            JPopupMenu.Separator separator = null;

            if (o instanceof WWN) {

                Frame frame = ZoneAdministration.getInstance()
                        .getTopMostFrame();

                popup = new ViewDeviceDetailPopupMenu(frame, fabric, (WWN) o);

                separator = new JPopupMenu.Separator();
                popup.add(separator);
            }

            JMenuItem mi = new JMenuItem("Aliases containing "
                    + o.toString() + ":");

            if (popup == null)
                popup = new JPopupMenu();

            popup.add(mi);

            Object[] parents = ((ZoneMember) o).getLogicalParentArray();
            // Sorting requires the logical parents to be mutually comparable.
            Arrays.sort(parents);
            for (int i = 0; i < parents.length; i++) {
                if (parents[i] instanceof Alias) {
                    popup.add(new JMenuItem("    "
                            + parents[i].toString()));
                    rendered = true;

                }

            }

            // With no aliases, a WWN still gets its detail menu after the header and separator are
            // removed; a port with no aliases gets no popup.
            if (rendered) {
                popup.show(leftView, pointX, pointY);
            }

            // If the device has only FCR Info i.e. not mapped to any alias
            else if (o instanceof WWN) {
                popup.remove(mi);
                popup.remove(separator);

                popup.show(leftView, pointX, pointY);
            }
        }
    }

    //
    protected class TreeViewListener implements TreeSelectionListener {
        /**
         * Buttons are recomputed before the other tree's selection is cleared.
         */
        public void valueChanged(TreeSelectionEvent e) {
            updateButtons();
            resetSelections(e);
        }
    }

    // action performed
    protected class ComboBoxListener implements ActionListener {
        /**
         * Makes the combo selection current, reinstalls the combo model, and rebuilds the right
         * tree. For configurations in name-server mode it also rebuilds the left tree, because
         * that is when the MSFR nodes are filled in. It then updates the subclass label, node
         * states and buttons; any failure is logged.
         */
        public void actionPerformed(final ActionEvent e) {

            try {
                currentComboItem = (ZoningElement) (nameBox.getSelectedItem());

                refreshComboBox();
                refreshRightTree();

                // the left tree is rebuilt for configurations so that the
                // MSFR tree nodes get populated
                if (ZoneAdministration.getIsNameServer()) {
                    if (currentComboItem instanceof Configuration)
                        refreshLeftTree();

                }

                updateLabel();
                updateMemberStateInThread();
                updateButtons();
            } catch (Exception ex) {
                logger.error("Error:", ex);

            }
        }
    }

    /**
     * True only when the name starts with "msfr_cfg_", is at most 56 characters long and the
     * configuration holds at least one zone that ZoneInfo.isMSFRZone accepts. A 60-character name
     * returns false; a null member array leaves containMSFRZ false and so returns false.
     */
    public boolean isMSFRCfg(Configuration MyConfig) {

        boolean startDescr = false;
        boolean containMSFRZ = false;

        if ((MyConfig.toString()).startsWith("msfr_cfg_")) {
            Pattern ePattern = null;
            startDescr = true;
            String ePatternStr = "msfr_cfg_";
            ePattern = Pattern.compile(ePatternStr);
            Matcher eMatcher = ePattern.matcher((MyConfig.toString()));
            startDescr = eMatcher.find();

            if ((MyConfig.toString()).length() <= 56 && startDescr)
                startDescr = true;
            else
                startDescr = false;
            if (MyConfig.getMemberArray() != null) {
                containMSFRZ = isContainsMSFRZone(MyConfig);

                if (startDescr && containMSFRZ)
                    return true;
                else
                    return false;
            } else {

                return (startDescr && containMSFRZ);
            }

        } else {

            return (startDescr && containMSFRZ);

        }

    }

    // check for zone
    public boolean isContainsMSFRZone(Configuration MSFRCfg) {
        // Stops at the first zone that ZoneInfo.isMSFRZone accepts; an empty zone array returns
        // false.
        int count = 0;

        ArrayList zlist = new ArrayList(Arrays.asList(MSFRCfg.getZoneArray()));
        Iterator iter = zlist.iterator();

        while (iter.hasNext()) {
            String zName = ((ZoningElement) iter.next()).toString();

            if (ZoneInfo.isMSFRZone(zName)) {
                count++;
                break;

            }
        }

        if (count >= 1)
            return true;
        else
            return false;

    }

    /**
     * True only when the name starts with "r_e_d_i_r_c__fg" and at least one zone passes
     * ZoneInfo.isFRZone.
     */
    public boolean isFRZoneCfg(Configuration MyConfig) {
        boolean startDescr = false;
        boolean containFRZ = false;

        if (!(MyConfig.toString()).startsWith("r_e_d_i_r_c__fg"))
            return false;
        else {
            Pattern ePattern = null;
            startDescr = true;
            String ePatternStr = "r_e_d_i_r_c__fg";
            ePattern = Pattern.compile(ePatternStr);
            Matcher eMatcher = ePattern.matcher((MyConfig.toString()));
            startDescr = eMatcher.find();

            if (MyConfig.getMemberArray() != null) {
                containFRZ = isContainsFRZone(MyConfig);

                if (startDescr && containFRZ)
                    return true;
                else
                    return false;

            } else
                return (startDescr && containFRZ);
        }
    }

    /**
     * True when the name starts with "m_u_l_t_i_r_e_d_i_r__cfg" and every member's name contains
     * "msfr_cfg_". A matching name with no members, or a null member array, returns true. Members
     * are cast to Zone.
     */
    public boolean isMSFRMasterCfg(Configuration MyConfig) {
        boolean linkfile = true;

        if (!(MyConfig.toString()).startsWith("m_u_l_t_i_r_e_d_i_r__cfg"))
            linkfile = false;

        if (MyConfig.getMemberArray() != null) {
            for (Iterator iter = (new ArrayList(Arrays.asList(MyConfig
                    .getMemberArray()))).iterator(); iter.hasNext(); ) {
                Zone zone = (Zone) iter.next();
                if (!zone.getName().contains("msfr_cfg_")) {

                    linkfile = false;

                }

            }

        }
        return linkfile;

    }

    public boolean isContainsFRZone(Configuration FRCfg) {

        int count = 0;
        // Same scan as isContainsMSFRZone but with ZoneInfo.isFRZone as the test.
        ArrayList zlist = new ArrayList(Arrays.asList(FRCfg.getZoneArray()));
        Iterator iter = zlist.iterator();

        while (iter.hasNext()) {
            String zName = ((ZoningElement) iter.next()).toString();

            if (ZoneInfo.isFRZone(zName)) {
                count++;
                break;

            }
        }

        if (count >= 1)
            return true;
        else
            return false;

    }

    /**
     * Hook for subclasses; called after combo changes and after Add Other so pages can update
     * their own labels.
     */
    protected void updateLabel() {

    }

    /**
     * Button wired to addOther, built from the MIXED_ADD_OTHER resource keys; a click also runs
     * the updateLabel hook.
     */
    class AddOther extends ActionButton {

        public AddOther() {
            super("MIXED_ADD_OTHER", null, "MIXED_ADD_OTHER_TOOLTIP", 'o');
        }

        public void actionPerformed(ActionEvent e) {
            addOther();
            updateLabel();
        }
    }

    public class LeftTreeCellRenderer extends FabricTreeCellRenderer {
        /**
         * After the base renderer sets icon and text, zoning elements marked unavailable are drawn
         * in gray italics and the rest in plain black. Selected rows get a navy background. Zones
         * show their count string instead of their plain text.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean sel, boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus

        ) {

            Component c = super.getTreeCellRendererComponent(tree, value, sel,
                    expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object o = node.getUserObject();
            ZoningElement o1 = null;

            setFont(getFont().deriveFont(Font.PLAIN));

            if (o instanceof ZoningElement) {

                o1 = (ZoningElement) o;
                if (o1 != null && o1.getState() == ZoningElement.STATE_UNAVAILABLE) {
                    // members of the current item are shown in gray italics
                    setFont(getFont().deriveFont(Font.ITALIC));

                    if (sel) {

                        setBackground(NAVY_BLUE);
                        setForeground(Color.GRAY);

                    } else {
                        setBackground(tree.getBackground());

                        setForeground(Color.GRAY);

                    }
                } else {
                    setFont(getFont().deriveFont(Font.PLAIN));
                    if (sel) {
                        setBackground(NAVY_BLUE);
                        setForeground(tree.getBackground());
                    } else {
                        setBackground(tree.getBackground());
                        setForeground(Color.BLACK);
                    }
                }

                if (o1 != null && o1 instanceof Zone) {
                    setText(((Zone) o1).getCountString());
                }

            }

            return this;
        }
    }

    public class FabricTreeCellRenderer extends DefaultTreeCellRenderer {

        /**
         * Shared by both trees. String nodes get folder icons by label prefix, and zoning elements
         * not in the fabric get ghost icons and return early. The rest get type icons. Every
         * non-String user object is cast to ZoningElement, so other kinds cannot appear in these
         * trees.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean sel, boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus) {

            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
                    row, hasFocus);

            boolean isLeftTree = (tree == leftView);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object o = node.getUserObject();
            String nodeName = o.toString();


            setBackgroundSelectionColor(NAVY_BLUE);

            setTextSelectionColor(Color.white);

            setBackgroundNonSelectionColor(Color.white);

            if ((o instanceof String)) {

                // Folder labels are matched by prefix, so counted labels such as "WWNs (5
                // Devices)" still get their icon; host and storage folder names come from
                // ProgramResource.
                if (nodeName
                        .startsWith("Ports & Attached Devices")) {
                    setIcon(portFolder);

                } else if (nodeName.startsWith("Switch Ports")) {
                    setIcon(portFolder);

                } else if (nodeName.startsWith("WWNs")
                        || nodeName.startsWith("AL_PAs")
                        || nodeName.startsWith(ProgramResource
                        .getBundle().getString("HOSTS"))
                        || nodeName.startsWith(ProgramResource
                        .getBundle().getString("STORAGE"))
                        || nodeName.startsWith(ProgramResource
                        .getBundle().getString("HOST_AND_STORAGE"))
                        || nodeName.startsWith(ProgramResource
                        .getBundle().getString("UNKNOWN_DEVICES"))) {

                    setIcon(deviceFolder);

                } else if (nodeName.startsWith("Aliases")) {
                    setIcon(aliasFolder);

                } else if (nodeName.startsWith("Zones")
                        || nodeName.startsWith("FA Zones")) {

                    setIcon(zoneFolder);
                } else if (nodeName.startsWith("Quick Loops")) {
                    setIcon(loopFolder);

                }
            } else {

                // Elements outside the fabric return here, which skips the normal icon choice
                // below; FA hosts take the ghost icon of their member's kind.
                if (!((ZoningElement) o).isInFabric()) {
                    if (o instanceof ZonePort) {
                        setIcon(portGhost);
                        return this;
                    } else if (o instanceof ALPA) {
                        setIcon(deviceGhost);
                        return this;
                    } else if (o instanceof WWN) {
                        WWN w = (WWN) o;
                        setText(w.toNamedString());
                        if (w.isInitiator()) {

                            icon = hostGhost;
                        } else {
                            icon = deviceGhost;
                        }

                        setIcon(icon);
                        return this;
                    } else if (o instanceof FAHost) {
                        FAHost host = (FAHost) o;
                        if (host.getFAMember() instanceof ZonePort) {
                            setIcon(portGhost);
                            return this;
                        } else if (host.getFAMember() instanceof WWN
                                || host.getFAMember() instanceof ALPA) {
                            setIcon(deviceGhost);
                            return this;
                        }
                    }
                }

                if (o instanceof ZonePort) {

                    ZonePort zp = ((ZonePort) o);
                    setText(zp.toNamedString());
                    // The trunk icon and "Trunk Port, Trunk Index" text appear only on the left
                    // tree; the right tree keeps the port's named string.
                    if ((zp.getPortObj().isTrunkAreaPresent()) && isLeftTree) {
                        setIcon(taPortIcon);
                        setText("Trunk Port, Trunk Index - " + zp.getPortObj().getTrunkAreaId());
                    } else
                        setIcon(portIcon);

                } else if (o instanceof ZoneSlot) {
                    setIcon(slotIcon);
                } else if (o instanceof WWN) {

                    WWN w = (WWN) o;

                    setText(w.toNamedString());
                    if (w.isInitiator()) {

                        // Node WWNs get the plain host or device icon, while port WWNs get the
                        // composite icon with the port image.
                        icon = (w.isNodeWWN()) ? hostIcon : host_Port_WWN_Icon;
                    } else {
                        icon = (w.isNodeWWN()) ? deviceIcon : device_Port_WWN_Icon;
                    }

                    setIcon(icon);
                } else if (o instanceof ALPA) {
                    setIcon(deviceIcon);
                } else if (o instanceof ZoneSwitch) {

                    setIcon(switchIcon);

                } else if (o instanceof Alias) {

                    setIcon(aliasIcon);

                } else if (o instanceof SCSIString) {
                    setIcon(scsiString);

                } else if (o instanceof Zone || o instanceof FabricAssistZone) {

                    setIcon(zoneIcon);
                } else if (o instanceof QuickLoop
                        || o instanceof QLinfoQuickLoop) {

                    setIcon(loopIcon);
                } else if (o instanceof FAHost) {
                    FAHost host = (FAHost) o;

                    if (host.getFAMember() instanceof ZonePort) {
                        setIcon(portIcon);
                    } else if (host.getFAMember() instanceof ALPA) {
                        setIcon(deviceIcon);
                    } else if (host.getFAMember() instanceof WWN) {
                        if (((WWN) host.getFAMember()).isInitiator()) {
                            setIcon(hostIcon);
                        } else {
                            setIcon(deviceIcon);
                        }
                    }

                }

            }

            return this;
        }
    }

    /**
     * Left tree: uses LeftTreeCellRenderer for member styling and adds its own right-click
     * listener for alias contents, alongside TreeViewMouseAdapter, which the page constructor also
     * attaches.
     */
    protected class SelectionTree extends BTree {

        public SelectionTree() {
            super(new Vector());

            setCellRenderer(new LeftTreeCellRenderer());

            addMouseListener(new TreeMouseListener());

            setBackground(Color.white);

        }

        private class TreeMouseListener extends MouseAdapter {

            public void mouseClicked(MouseEvent e) {

                if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
                    showAlias(e);

                }
            }

            public void mouseReleased(MouseEvent e) {

                if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
                    showAlias(e);
                }

            }

            // shows the members of the alias under the mouse in a popup
            public void showAlias(MouseEvent e) {

                Alias a = null;

                // The node under the mouse is selected first, so right-clicking an unselected
                // alias works.
                TreePath selPath = getPathForLocation(e.getX(), e.getY());

                if (selPath != null) {

                    setSelectionPath(selPath);

                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selPath
                            .getLastPathComponent();
                    Object selectedObject = selectedNode.getUserObject();

                    if (selectedObject instanceof Alias) {

                        a = (Alias) selectedObject;

                        JPopupMenu popup = new JPopupMenu();

                        JPanel panel = new JPanel();
                        panel.setBackground(Color.WHITE);
                        JScrollPane scrollPane = new JScrollPane(panel,
                                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,

                                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

                        JLabel label = new JLabel("Members of Alias: "
                                + a);
                        String labelStr = a.toString();

                        label.setToolTipText("Members of Alias: " + labelStr);

                        panel.add(label);

                        panel.add(new JPopupMenu.Separator());
                        // Members are sorted, the FA host is listed first, and members whose text
                        // starts with "H{" are skipped.
                        Object[] members = a.getMemberArray();
                        Arrays.sort(members);

                        if (a.hasFAHost()) {
                            JLabel fahost = new JLabel(a.getFAHost().toString());
                            panel.add(fahost);
                        }
                        for (int i = 0; i < members.length; i++) {
                            String str = members[i].toString();

                            if (str.startsWith("H{"))
                                continue;
                            else {
                                JLabel termLabel = new JLabel(str);

                                panel.add(termLabel);
                                termLabel.setToolTipText(str);
                            }
                        }

                        // Height is 16 pixels per member plus 20, capped at 250 once the members
                        // alone exceed 250: 5 members give 100, 20 members give 250.
                        int scrollPaneDimention = ((members.length) * 16) > 250 ? 250
                                : 20 + ((members.length) * 16);

                        scrollPane.setPreferredSize(new Dimension(140,
                                scrollPaneDimention));

                        popup.add(scrollPane);

                        popup.show(e.getComponent(), e.getX(), e.getY());

                    } // end of if

                } // end of if

            }
        }
    }

    /**
     * Right tree: uses the base renderer, so membership state is not drawn there.
     */
    protected class MemberListTree extends BTree {

        public MemberListTree() {
            super(new Vector());
            setCellRenderer(new FabricTreeCellRenderer());
            setBackground(Color.white);
        }
    }

    private Transferable data = null;

    /**
     * Transferable that offers only ZELEMENT_FLAVOR; getTransferData returns its list for that
     * flavor and throws UnsupportedFlavorException for any other.
     */
    protected class ZElementListTranserable implements Transferable {
        private ArrayList elList = null;

        public ZElementListTranserable(Object[] selectedArray) {

            elList = new ArrayList();
        }

        public Object getTransferData(DataFlavor flavor)
                throws UnsupportedFlavorException {
            if (!ZELEMENT_FLAVOR.equals(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return elList;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{ZELEMENT_FLAVOR};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return ZELEMENT_FLAVOR.equals(flavor);
        }
    }

    /**
     * A DataFlavor built from a class uses the serialized-object MIME type with ZoningElement as
     * its representation class.
     */
    protected static final DataFlavor ZELEMENT_FLAVOR = new DataFlavor(
            ZoningElement.class, "Zone Element");

    //constants
    protected static final int CREATE = 0;
    /**
     * Slots of commonButtons, 0 through 9. Unused slots stay null, so callers check before use.
     */
    protected static final int DELETE = 1;
    protected static final int RENAME = 2;
    protected static final int SEARCH_MEMBER = 3;
    protected static final int REMOVE_MEMBER = 4;
    protected static final int ADD_MEMBER = 5;
    protected static final int ADD_FA_HOST = 6;
    protected static final int ADD_OTHER = 7;
    protected static final int ADD_OTHER_HOST = 8;
    protected static final int COPY = 9;


    //Titles
    private static final String AddOtherDialogTitles[] = {"PORT_ADD_OTHER",
            "WWN_ADD_OTHER", "DEVICE_ADD_OTHER", "MIXED_ADD_OTHER"};
    private static final String AddOtherHostDialogTitles[] = {
            "PORT_ADD_OTHER_HOST", "WWN_ADD_OTHER_HOST",
            "DEVICE_ADD_OTHER", "MIXED_ADD_OTHER_HOST"};

    /**
     * Selection background shared by both renderers.
     */
    private final Color NAVY_BLUE = new Color(10, 36, 106);

    /**
     * Action labelled "Filter" that opens the fabric filter dialog.
     */
    class FitlerFabric extends AbstractAction {

        public FitlerFabric() {
            putValue(AbstractAction.NAME, "Filter");
            putValue(AbstractAction.SHORT_DESCRIPTION, "Filter Fabric Resources");
            putValue(AbstractAction.LONG_DESCRIPTION, "Filter Fabric Resources");
        }

        public void actionPerformed(ActionEvent e) {

            handleFabricTreeFilter();
        }

    }

    /**
     * Opens the filter dialog on the shared fabric filter and runs a full refresh only when
     * getClickedButtonId returns 1. Failures are logged.
     */
    public void handleFabricTreeFilter() {

        Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
        try {
            ZoneFilterDialog z = new ZoneFilterDialog(frame, ZoneAdministration
                    .getInstance().getFabricFilter(), "Fitler Fabric Tree");
            if (z.getClickedButtonId() == 1)
                refresh();
        } catch (Exception e) {
            logger.error("Error in handling fabric tree filter", e);
        }

    }

    /**
     * Creates a zone in the fabric and adds each member of the original to it, passing the same
     * member objects. It then selects the new zone in the combo and refreshes. An unknown original
     * name throws NullPointerException; transaction and license errors from createZone and
     * addMember reach the caller.
     */
    public Zone copyZone(String originalName, String newName) throws ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, ZoneTransactionException, WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {

        Zone originalZone = fabric.findZone(originalName);
        Zone newZone = fabric.createZone(newName);
        Object[] member = originalZone.getMemberArray();
        for (int i = 0; i < member.length; i++)
            newZone.addMember(member[i]);

        nameBox.addItem(newZone);
        nameBox.setSelectedItem(newZone);

        currentComboItem = newZone;
        refreshRightTree();
        updateButtons();


        setToolTips();

        return newZone;

    }

    // Create TREE using the Configuration's COPY.
    public Configuration copyZoneConfig(String originalName, String newName) throws ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, ZoneTransactionException, WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {

        // The new configuration is made current before copying, because
        // createTreeNodesOfCopyObject attaches members to currentComboItem. The right tree is not
        // refreshed here.
        Configuration newConfig = fabric.createConfig(newName);
        nameBox.addItem(newConfig);
        nameBox.setSelectedItem(newConfig);
        currentComboItem = newConfig;
        Configuration origconfig = fabric.findConfig(originalName);
        Iterator iter = origconfig.getMemberList();
        createTreeNodesOfCopyObject(iter);

        return newConfig;
    }

    /**
     * For each member of the original configuration, searches the left tree breadth first for the
     * identical object (==) and attaches the first match to the current item. Members absent from
     * the left tree are not copied.
     */
    private void createTreeNodesOfCopyObject(Iterator iter) {

        while (iter.hasNext()) {
            Object obj = null;
            obj = iter.next();
            ZoningElement z = (ZoningElement) obj;
            Enumeration Node = ((DefaultMutableTreeNode) leftView.getModel().getRoot()).breadthFirstEnumeration();

            while (Node.hasMoreElements()) {
                Object o = ((DefaultMutableTreeNode) Node.nextElement()).getUserObject();
                if (z == o) {
                    ((ZoningElement) o).addToParent(currentComboItem);
                    ((ZoningElement) o).addLogicalParent(currentComboItem);
                    break;
                }
            }

        }
    }

    /**
     * Written and read only inside refreshLeftTree's queued Runnable, to carry selection and
     * scroll position across the model swap.
     */
    private int[] selectionRows;

    private Rectangle visibleRect;
}

/*
 * Builds the Swing panel for zoning administration, with a toolbar at the top and a tabbed pane of
 * alias, zone and configuration pages in the center. The constructor builds the toolbar first and
 * then calls switchPane, which picks a ZoningTabbedPane subclass from the stored zoning type and
 * swaps it into the panel. Most toolbar buttons wrap menu items taken from the viewer, cast to
 * ZoneAdminApplet, so a button click runs that menu item's own listeners. A tab change listener
 * and updateDropDownButtons set which buttons are shown and enabled, based on the fabric mode, the
 * page type and the switch's FCS role. The New actions open a name dialog in a loop and add each
 * created object to the matching page's combo box.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.components.BToolTip;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * ZoneAdminPanel.java - This class manages the zone admin panel behavior and its toolbar.
 *
 */
public class ZoneAdminPanel extends BPanel implements ZoneConstants {

    /**
     * Loaded once, when the class is initialized, from an image resource found relative to
     * ResourceManager.
     */
    public static final ImageIcon REFRESH_ICON =
                                  new ImageIcon(Toolkit.getDefaultToolkit().
                                                    getImage(ResourceManager.class.
                                                                  getResource("images/refresh.gif")));
    public static final ImageIcon PRINT_ICON =
                                  new ImageIcon(Toolkit.getDefaultToolkit().
                                                    getImage(ResourceManager.class.
                                                                  getResource("images/print.gif")));
    /**
     * These three icons come from the ZoneAdministration singleton while the class is initialized,
     * so that singleton is asked for them before any panel is built.
     */
    public static final ImageIcon ALIAS_ICON =
                                      ZoneAdministration.getInstance().
                                          getImageIcon("ALIAS_ICON");
    public static final ImageIcon ZONE_ICON =
                                     ZoneAdministration.getInstance().
                                         getImageIcon("ZONE_ICON");
    public static final ImageIcon CONFIG_ICON =
                                       ZoneAdministration.getInstance().
                                           getImageIcon("ZONE_CONFIG_ICON");

    //Errors and logging
    private static Logger logger = WTLoggerFactory.getLogger(ZoneAdminPanel.class);

    //Buttons, Titles OK Text etc
    protected JButton[] buttons = new JButton[8];

    //This class serves two uses. It manages the combox and
    //the left and right trees
    protected ZoneAdminViewer viewer = null;

    //This class handles zone transaction.
    protected ZoneAdminTxnViewer zoneViewer = null;

    /**
     * Supplies the app config that holds the zoning type, the interop mode flag, and the copy of
     * the active configuration to the defined one.
     */
    private ZoneAdministration  admin = null;

    /**
     * The tab pane shown in the center. It is null until the first switchPane and is replaced each
     * time the zoning type changes.
     */
    private ZoningTabbedPane mainPane = null;

    /**
     * The "New" drop-down button. The tab listener swaps its main action between the alias, zone
     * and config actions to match the selected page.
     */
    protected  BDropDownButton newButton;

    /**
     * Each action instance backs both a popup menu item and, in turn, the main click of newButton,
     * so both run the same code.
     */
    private Action newAliasAction  = new NewAlias();
    private Action newZoneAction   = new NewZone();
    private Action newConfigAction = new NewZoneConfig();

    /**
     * Kept as fields so that updateDropDownButtons can enable or disable them from the switch's
     * FCS role.
     */
    protected JMenuItem newAliasMenu;
    protected JMenuItem newZoneMenu;
    protected JMenuItem newConfigMenu;

    /**
     * Created only for Web Tools users and otherwise left null. updateDropDownButtons checks
     * enableConfigButton for null before it touches any of these four buttons.
     */
    protected JButton enableConfigButton;
    protected JButton saveConfigButton;
    protected JButton clearConfigButton;
    protected JButton saveActiveToDefined;

    //Toolbar
    private JToolBar toolBar;

    /**
     * Kept as fields so that switchPane can select the item for the current zoning type again
     * after it rebuilds the pane.
     */
    private JRadioButtonMenuItem mixedZoning;
    private JRadioButtonMenuItem portZoning;
    private JRadioButtonMenuItem wwnZoning;

    /**
     * Text shown in the Yes/No confirmation before the active configuration is copied to the
     * defined database.
     */
    private final String  COPY_ACTIVE_TO_DEF_INFO_MSG =
                           "This action adds a copy of the current effective configuration to the defined zone database on the switch, replacing\n" +
                           "a  defined  configuration with the same  name if it exists and  updating member zones as needed.  WebTools refresh\n" +
                           "operation is then  performed to display the  updated contents of  the zone database in  this  module.  Any current\n" +
                           "unsaved user  changes will be lost, and  saved edits to any previous copy of the effective configuration  may also\n" +
                           "be overwritten.\n\n" +
                           "Do you want to continue?";


    /**
     * Constructor for ZoneAdminPanel.
     *
     * @param v      ZoneAdminViewer
     * @param zv     ZoneAdminTxnViewer
     * @param admin  ZoneAdministration
     */
    public ZoneAdminPanel(ZoneAdminViewer v,
                          ZoneAdminTxnViewer zv,
                          ZoneAdministration admin) {

        // The toolbar goes in the NORTH region and the zoning tab pane in the CENTER region.
        super(new BorderLayout());

        // Must be set before the toolbar is built, because createToolBar casts the viewer to
        // ZoneAdminApplet to fetch its menu items. A viewer of any other type makes that cast
        // throw.
        this.viewer = v;

        this.zoneViewer = zv;

        // Must be assigned before createToolBar runs, because the resource view popup reads the
        // zoning type and the interop mode from admin.
        this.admin = admin;

        //don't change order!!
        toolBar = createToolBar();
        //
        switchPane();
    }


    public JToolBar getToolBar() {
        return toolBar ;
    }

    /**
     * Restores the saved tab selection on the current pane. It does nothing while no pane has been
     * installed.
     */
    public void reselectFirstTab() {

        if (this.mainPane != null)  {
            this.mainPane.getTabCount();

            //Restore tab selection based on preferences
            setTabPreferences(mainPane);

        }
    }


    /**
     * The stored value has the form "index.title". For example, "1.Zone" on a three-tab pane whose
     * tab 1 is titled "Zone" selects tab 1. "5.Zone" on the same pane selects tab 0, and so does
     * "1.Other".
     */
    public static void setTabPreferences(JTabbedPane pane)
    {
        String tabPref = WTPreferences.getInstance().restoreTab(pane, "zoning.tab");

        // An empty value means nothing was stored, so the current selection is left as it is.
        if (!tabPref.equals(""))
        {
            String[] token  = tabPref.split("\\.");

            // An index past the last tab falls back to the first tab. This check comes before the
            // getTitleAt call, which would fail on such an index.
            if ((pane.getTabCount()-1) < Integer.parseInt(token[0]))
            {
                pane.setSelectedIndex(0);
            }
            else if (pane.getTitleAt(Integer.parseInt(token[0])).equals(token[1]))
            {
                pane.setSelectedIndex(Integer.parseInt(token[0]));
            }
            else
            {
                pane.setSelectedIndex(0);
            }
        }
    }

    /*****************************************************
     * Toolbar Creation
     *****************************************************/
    private JToolBar createToolBar() {

        // Components are added left to right: New, Resource View, Refresh, then Enable, Save,
        // Clear and Save Active To Defined for Web Tools users only.
        JToolBar toolBar = new JToolBar();
        // Not floatable, so the toolbar stays docked in the panel's NORTH region.
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setAlignmentX(Component.CENTER_ALIGNMENT);
        toolBar.setBorder(BorderFactory.createEmptyBorder(3, 5, 0, 5));

        // The popup items share their action objects with newButton, so a choice from the menu and
        // a click on the button's main part run the same action.
        JPopupMenu newPopup    = new JPopupMenu();
        newAliasMenu = new JMenuItem(newAliasAction);
        newAliasMenu.setToolTipText(ProgramResource.getBundle().getString("CREATE_ALIAS_TOOLTIP"));
        newPopup.add(newAliasMenu);
        newZoneMenu = new JMenuItem(newZoneAction);
        newZoneMenu.setToolTipText(ProgramResource.getBundle().getString("CREATE_ZONE_TOOLTIP"));
        newPopup.add(newZoneMenu);
        newConfigMenu= new JMenuItem(newConfigAction);
        newConfigMenu.setToolTipText(ProgramResource.getBundle().getString("CREATE_CFG_TOOLTIP"));
        newPopup.add(newConfigMenu);

        // The main click starts as New Alias, matching tab index 0, which NewAlias selects. The
        // tab listener changes it later.
        newButton = new BDropDownButton(newAliasAction, newPopup);
        newButton.setText("New");
        newButton.setToolTipText(ProgramResource.getBundle().getString("CREATE_ALIAS_TOOLTIP"));
        newButton.setIcon(ALIAS_ICON);

        newButton.addToToolBar(toolBar);

        // The print popup holds the applet's print summary and print effective zone items, each
        // given the print icon.
        JPopupMenu printSummary = new JPopupMenu();
        //Print Summary
        JMenuItem printSum = ((ZoneAdminApplet)viewer).getPrintSummary();
        //Print Effective Zone
        JMenuItem printZone = ((ZoneAdminApplet)viewer).getPrintEffectiveZone();

        printSummary.add(printSum);
        printSummary.add(printZone);

        printSum.setIcon(PRINT_ICON);
        printZone.setIcon(PRINT_ICON);

        BDropDownButton print = new BDropDownButton(getActionFromMenuItem(printSum, "Print"), printSummary);
        print.setIcon(PRINT_ICON);

        toolBar.addSeparator();

        // The main click of this button clicks the applet's resource view menu item. The arrow
        // opens the radio items that pick the zoning view.
        JPopupMenu popup    = createResourceViewPopup();
        JMenuItem  resourceViewType = ((ZoneAdminApplet)viewer).getResourceViewType();
        Action     resourceViewAction = getActionFromMenuItem(resourceViewType, "Resource View");
        new BDropDownButton(resourceViewAction, popup).addToToolBar(toolBar);

        toolBar.addSeparator();

        //Refresh & Refresh Fabric
        JMenuItem refreshZone = ((ZoneAdminApplet)viewer).getRefreshZone();
        JMenuItem refreshFabric = ((ZoneAdminApplet)viewer).getRefreshFabric();
        JPopupMenu refreshPopup = new JPopupMenu();

        refreshPopup.add(refreshZone);
        refreshPopup.add(refreshFabric);

        // This one-argument overload names the action from the menu item's own text. The button
        // text is then set to "Refresh" below.
        Action  refreshAction = getActionFromMenuItem(refreshZone);
        BDropDownButton refreshDD = new
            BDropDownButton(
                refreshAction,
                refreshPopup);
        refreshDD.setText("Refresh");

        refreshDD.addToToolBar(toolBar);
        refreshDD.setIcon(REFRESH_ICON);

        // The configuration buttons exist only for Web Tools users. Without them,
        // enableConfigButton stays null and updateDropDownButtons returns early.
        if( ((ZoneAdminApplet)viewer).isWebToolsUser ){
            toolBar.addSeparator();

            //Enable/Disable Configuration
            Action enableConfigAction = getActionFromMenuItem(((ZoneAdminApplet)viewer).getEnableConfig(), "Enable Config");
            // Each of these buttons runs the applet's matching menu item through a wrapping
            // action, so the applet keeps the actual behavior.
            enableConfigButton = new JButton(enableConfigAction);
            toolBar.add(enableConfigButton);
            toolBar.addSeparator();

            //Save Configuration
            Action saveConfigAction = getActionFromMenuItem(((ZoneAdminApplet)viewer).getSaveConfig(), "Save Config");
            saveConfigButton = new JButton(saveConfigAction);
            toolBar.add(saveConfigButton);
            toolBar.addSeparator();

            //Clear All Configuration
            Action clearConfigAction = getActionFromMenuItem(((ZoneAdminApplet)viewer).getClearConfig(), "Clear All");
            clearConfigButton = new JButton(clearConfigAction);
            toolBar.add(clearConfigButton);
            toolBar.addSeparator();

            //Save Active Config To Defined
            saveActiveToDefined = new JButton("Save Active To Defined");
            // Unlike the buttons above, this one has its own listener rather than a wrapped menu
            // item.
            saveActiveToDefined.addActionListener(new SaveActiveActionHandler());
            saveActiveToDefined.setToolTipText(ProgramResource.getBundle().getString("SAVE_ACTIVE_TO_DEFINED_TOOLTIP"));
            // Starts hidden. updateDropDownButtons shows it only while McDATAFabric mode is on.
            saveActiveToDefined.setVisible(false);
            toolBar.add(saveActiveToDefined);
        }

        // This is needed so all components move to the left
        toolBar.add(Box.createHorizontalGlue());

        return toolBar;
    }


    /*****************************************************
     * Resource View Pop-up Menu
     *****************************************************/
    private JPopupMenu createResourceViewPopup()
    {
       // An anonymous subclass returns a BToolTip with a fixed width of 400, so the long
       // description text shows in a tooltip of fixed width.
       mixedZoning = new JRadioButtonMenuItem(ProgramResource.getBundle().getString("FABRIC_VIEW")){
                                                public JToolTip createToolTip(){
                                                                      BToolTip tt = new BToolTip();
                                                                               tt.setFixedWidth(400);
                                                                               tt.setComponent(this);
                                                                      return tt;
                                                                      }
                                                };

       // This item is not added to the button group, the listener or the popup below. Code only
       // selects it or disables it.
       portZoning  = new JRadioButtonMenuItem(ProgramResource.getBundle().getString("PORT_ZONING"));

       wwnZoning   = new JRadioButtonMenuItem(ProgramResource.getBundle().getString("DEVICES_ONLY")){
                                                public JToolTip createToolTip(){
                                                                      BToolTip tt = new BToolTip();
                                                                               tt.setFixedWidth(400);
                                                                               tt.setComponent(this);
                                                                      return tt;
                                                                      }
                                                };
       // Each tooltip is a longer description read from the resource bundle by key.
       portZoning.setToolTipText(ProgramResource.getBundle().getString("PORT_ZONING_DESC"));
       wwnZoning.setToolTipText(ProgramResource.getBundle().getString("DEVICES_ONLY_DESC"));
       mixedZoning.setToolTipText(ProgramResource.getBundle().getString("FABRIC_VIEW_DESC"));

       // zoning types: 0 = port, 1 = WWN, 2 = device, 3 = mixed
       switch(admin.getAppCfg().getZoningType())
       {
          // A zoning type other than these three, such as device zoning, leaves every item
          // unselected.
          case MIXED_ZONING:
             mixedZoning.setSelected(true);
             break;

          case WWN_ZONING:
             wwnZoning.setSelected(true);
             break;

          case PORT_ZONING:
             portZoning.setSelected(true);
             break;
       }

       // In interop mode the mixed and port views are disabled, which leaves the WWN view as the
       // one that can be chosen.
       if(admin.getInteropMode() == true)
       {
          mixedZoning.setEnabled(false);
          portZoning.setEnabled(false);
       }

       // The group makes the mixed and WWN items exclusive, so selecting one clears the other.
       ButtonGroup zoneViewbuttonGroup  =   new ButtonGroup();
                   zoneViewbuttonGroup.add(mixedZoning);
                   zoneViewbuttonGroup.add(wwnZoning);

       // Stores the chosen zoning type in the app config, then calls switchPane on the admin panel
       // held by the zone applet, which rebuilds the tabs for the new type.
       ActionListener aListener =
           new ActionListener()
           {
              public void actionPerformed(ActionEvent actionEvent)
              {
                 if(actionEvent.getSource() == mixedZoning)
                 {
                    admin.getAppCfg().setZoningType(MIXED_ZONING);
                 }
                 else
                 {
                    if(actionEvent.getSource() == wwnZoning)
                    {
                       admin.getAppCfg().setZoningType(WWN_ZONING);
                    }
                    else
                    {
                       if (actionEvent.getSource() == portZoning)
                       {
                          admin.getAppCfg().setZoningType(PORT_ZONING);
                       }
                    }
                 }

                 ZoneAdministration.getZoneApplet().getAdminPanel().switchPane();
              }
           };

        mixedZoning.addActionListener(aListener);
        wwnZoning.addActionListener(aListener);

        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(mixedZoning);
        popupMenu.add(wwnZoning);

        return popupMenu;
    }
    /**
     * Uses the menu item's current text as the action name.
     */
    private Action getActionFromMenuItem(JMenuItem menuItem)
    {
        return getActionFromMenuItem(menuItem, menuItem.getText());
    }

    /**
     * Builds an action whose only job is to call doClick on the menu item, so a toolbar click
     * fires the menu item's listeners. The accelerator, tooltip and icon are copied once, so later
     * changes to the menu item do not reach the action.
     */
    private Action getActionFromMenuItem(JMenuItem menuItem, String text)
    {
        // The anonymous action class needs a final reference to the menu item.
        final JMenuItem finalMenuItem = menuItem;

        Action action = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                finalMenuItem.doClick();
            }

        };
        action.putValue(Action.ACCELERATOR_KEY, menuItem.getAccelerator());
        action.putValue(Action.NAME, text);
        action.putValue(Action.SHORT_DESCRIPTION, menuItem.getToolTipText());
        action.putValue(Action.SMALL_ICON, menuItem.getIcon());
        return action;
    }

    /**
     * The index is a page position in the current pane's pages array, such as
     * ZoningTabbedPane.ALIAS, ZONE or CONFIG.
     */
    public JPanel getPanel(int index) {
        return (this.mainPane.pages[index]);
    }

      /**
       * Builds a new tab pane for the current zoning type on each call and returns one of its
       * pages. mainPane is left unchanged.
       */
      public JPanel getZoningPane(int index) {
          ZoningTabbedPane tabpane = null;

          switch(admin.getAppCfg().getZoningType())
         {
            case WWN_ZONING:
               tabpane = new WWNLevelZoningPane(this.viewer);
               break;

            case PORT_ZONING:
               tabpane = new PortLevelZoningPane(this.viewer);
               break;

            case MIXED_ZONING:
               tabpane = new MixLevelZoningPane(this.viewer);
               break;

            case DEVICE_ZONING:
               tabpane = new DeviceLevelZoningPane(this.viewer);
               break;
         }
          return (tabpane.pages[index]);
    }

    /**
     * Builds a tab pane for the current zoning type, syncs the radio items to that type, and swaps
     * the new pane into the CENTER region in place of the old one. It then tells zoneViewer that
     * the mode changed.
     */
    public void switchPane()
        {
        ZoningTabbedPane tabpane =null;
        switch(admin.getAppCfg().getZoningType())
         {
            case WWN_ZONING:
               tabpane = new WWNLevelZoningPane(this.viewer);
               break;

            case PORT_ZONING:
               tabpane = new PortLevelZoningPane(this.viewer);
               break;

            case MIXED_ZONING:
               tabpane = new MixLevelZoningPane(this.viewer);
               break;

            case DEVICE_ZONING:
               tabpane = new DeviceLevelZoningPane(this.viewer);
               break;
         }
      // Any exception while the radio items are synced is logged, and the pane swap below goes
      // ahead anyway.
      try{

         switch(admin.getAppCfg().getZoningType())
         {
            case WWN_ZONING:
               wwnZoning.setSelected(true);
               break;

            case PORT_ZONING:
               portZoning.setSelected(true);
               break;

            case MIXED_ZONING:
               mixedZoning.setSelected(true);
               break;
         }

         if(admin.getInteropMode()==true)
          {
             mixedZoning.setEnabled(false);
             portZoning.setEnabled(false);
          }
       }

      catch(Exception e){
        logger.error("ZoneAdminPanel: Exception in switchPane", e);
      }

        // A listener is attached to each new pane, so the New button follows tab changes on
        // whichever pane is current.
        tabpane.addChangeListener(new TabChangeListener());

        // The old pane is hidden and removed before the new one is added, so the CENTER region
        // holds only one pane.
        if (mainPane!= null)
         {
            mainPane.setVisible(false);
            remove(mainPane);

         }
        // Adding the toolbar again on each switch is harmless, because a Swing container removes a
        // child before it adds that child again.
        add(BorderLayout.NORTH, toolBar);
        add(BorderLayout.CENTER,tabpane);

              mainPane=tabpane;

              // updateUI, repaint and revalidate make the swapped pane lay out and paint without
              // waiting for another event.
              mainPane.updateUI();
        this.updateUI();
        this.repaint();
        this.revalidate();

        // Called after mainPane points to the new pane, so the transaction viewer sees the new
        // layout.
        zoneViewer.zoneModeChanged();

    }

    /**
     * Asks the switch factory for the switch with true, refreshes the current pane, and then sets
     * the button states again from the mode and the FCS role.
     */
    public void refresh() {
        AdvSwitchFactory.getInstance().getSwitch(true);
        this.mainPane.refresh();
        updateDropDownButtons();
    }

    public void dispose() {

    }

    /** Gets the ZoningTabbedPane Object
     *
     */
    public ZoningTabbedPane getTabbedPabe() {
        return mainPane;
    }

    public void notifyZoneChange() {
    }

    /**
     * The selected tab must be a TabPage, or this cast throws.
     */
    public TabPage getCurrentPage() {
            return (TabPage)mainPane.getSelectedComponent();
    }

    /*****************************************************
     * Tab Change Listener
     *****************************************************/
    private class TabChangeListener implements ChangeListener {
        /**
         * Sets the New button's action, tooltip and icon from the selected page type. In
         * McDATAOpenFabric mode it disables the button and shows a tooltip that explains why.
         */
        public void stateChanged(ChangeEvent e) {
            try {
                if (e.getSource() instanceof ZoningTabbedPane) {
                    TabPage jp = (TabPage) ((ZoningTabbedPane) e.getSource())
                       .getSelectedComponent();

                    // Enabled first for every page. The mode checks below and
                    // updateDropDownButtons may disable it again.
                    newButton.setEnabled(true);

                    if (jp instanceof AliasPanel) {
                       if (AccessController.getContext().getModeContext().isModeOn(
                                EMMode.Type.McDATAOpenFabric) == true) {

                           newButton.setEnabled(false);
                           newButton.setToolTipText(
                                   ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_TOOLTIP")
                           );


                       } else {
                           // setAction comes before the icon and text calls below, so those values
                           // are the ones left on the button.
                           newButton.setAction(newAliasAction);
                           newButton.setToolTipText(ProgramResource.getBundle().getString("CREATE_ALIAS_TOOLTIP"));
                       }

                        newButton.setIcon(ALIAS_ICON);

                    } else if (jp instanceof ZonePanel) {

                       if (AccessController.getContext().getModeContext().isModeOn(
                                EMMode.Type.McDATAOpenFabric) == true) {

                           newButton.setEnabled(false);
                           newButton.setToolTipText(
                                   ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_TOOLTIP")
                           );


                       } else {
                           newButton.setAction(newZoneAction);
                            newButton.setToolTipText(ProgramResource.getBundle().getString("CREATE_ZONE_TOOLTIP"));
                       }

                        newButton.setIcon(ZONE_ICON);

                    } else if (jp instanceof CfgPanel) {

                       if (AccessController.getContext().getModeContext().isModeOn(
                                EMMode.Type.McDATAOpenFabric) == true) {

                           newButton.setEnabled(false);
                           newButton.setToolTipText(
                                   ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_TOOLTIP")
                           );


                       } else {
                            newButton.setAction(newConfigAction);
                            newButton.setToolTipText(ProgramResource.getBundle().getString("CREATE_CFG_TOOLTIP"));
                       }

                        newButton.setIcon(CONFIG_ICON);
                    }
                    // The text is set last so that the button reads "New" whatever action is now
                    // attached.
                    newButton.setText("New");
                    // Reloads the left tree of the newly selected page.
                    jp.refreshLeftTree();
                }
                // Runs for every change event, even when the source is not a ZoningTabbedPane.
                updateDropDownButtons();

            } catch (Exception ex) {
                // Errors are only logged, so a failure while switching tabs leaves the button
                // states as they were.
                logger.error("ZoneAdminPanel: Exception in stateChanged", ex);
            }
        }
    }

    /**
     * Three mode cases set visibility and enablement, and the FCS block at the end then overrides
     * enablement. For example, with OpenFabric mode on and an online switch, New, Enable, Save and
     * Clear are disabled. If the switch is then the primary FCS, the last block enables all four
     * again while Enable and Save stay hidden.
     */
    private void updateDropDownButtons() {

        // The Enable, Save, Clear and Save Active buttons are made by createToolBar for Web Tools
        // users only; without them there are no buttons to set.
        if (enableConfigButton == null) {
            return;
        }
        if (AccessController.getContext().getModeContext().isModeOn(
                EMMode.Type.McDATAFabric) == true) {

            // case 2: McDATAFabric Mode On
            newButton.setEnabled(true);
            enableConfigButton.setEnabled(true);
            saveConfigButton.setEnabled(true);
            clearConfigButton.setEnabled(true);

            saveConfigButton.setVisible(true);
            enableConfigButton.setVisible(true);
            newButton.setVisible(true);
            saveActiveToDefined.setVisible(true);
            clearConfigButton.setToolTipText(ProgramResource.getBundle().getString("CLEAR_ALL_TOOLTIP"));
            // An effective configuration of "None", in any case, means there is nothing to copy,
            // so Save Active To Defined is disabled with its not-available tooltip.
            if ("None".equalsIgnoreCase(((ZoneAdminApplet) viewer).getEffectiveCfgStr())) {
                saveActiveToDefined.setEnabled(false);
                saveActiveToDefined.setToolTipText(ProgramResource.getBundle().getString("SAVE_ACTIVE_TO_DEFINED_NA_TOOLTIP"));
            } else {
                saveActiveToDefined.setEnabled(true);
                saveActiveToDefined.setToolTipText(ProgramResource.getBundle().getString("SAVE_ACTIVE_TO_DEFINED_TOOLTIP"));
            }
        } else if (AccessController.getContext().getModeContext().isModeOn(
                        EMMode.Type.McDATAOpenFabric) == true) {

            // case 1: McDATAOpenFabric Mode On
            saveActiveToDefined.setEnabled(false);

            enableConfigButton.setEnabled(false);
            saveConfigButton.setEnabled(false);

            saveActiveToDefined.setVisible(false);
            enableConfigButton.setVisible(false);
            saveConfigButton.setVisible(false);

            newButton.setEnabled(false);

            // Clear is disabled only when the switch state is "Online". In any other state it
            // keeps its previous enablement and tooltip.
            if ("Online".equalsIgnoreCase(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchState())) {

                clearConfigButton.setEnabled(false);
                clearConfigButton.setToolTipText(
                        ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_CLEAR_ALL_TOOLTIP")
                );
            }

        } else {
            // else case for both flags false. its also valid concluion: both flags cannot be true at same time
            newButton.setVisible(true);
            newButton.setEnabled(true);

            enableConfigButton.setVisible(true);
            saveConfigButton.setVisible(true);

            enableConfigButton.setEnabled(true);
            saveActiveToDefined.setVisible(false);
            saveConfigButton.setEnabled(true);
            clearConfigButton.setEnabled(true);
            clearConfigButton.setToolTipText(ProgramResource.getBundle().getString("CLEAR_ALL_TOOLTIP"));
        }

        // When an FCS is present, only the primary FCS may create or change zoning, so the New
        // menu items and the main buttons follow isPrimaryFCS. Without an FCS the mode cases above
        // decide.
        if (AdvSwitchFactory.getInstance().getSwitch(false).isFCSPresent()) {

            if (AdvSwitchFactory.getInstance().getSwitch(false).isPrimaryFCS()) {
                newAliasMenu.setEnabled(true);
                newConfigMenu.setEnabled(true);
                newZoneMenu.setEnabled(true);

                newButton.setEnabled(true);
                enableConfigButton.setEnabled(true);
                saveConfigButton.setEnabled(true);
                clearConfigButton.setEnabled(true);
            } else {

                newAliasMenu.setEnabled(false);
                newConfigMenu.setEnabled(false);
                newZoneMenu.setEnabled(false);

                newButton.setEnabled(false);
                enableConfigButton.setEnabled(false);
                saveConfigButton.setEnabled(false);
                clearConfigButton.setEnabled(false);
            }
        }

    }

    /**
     * Base class for the three New actions. The name and tooltip are looked up in the resource
     * bundle by key, and the icon is passed through.
     */
    private abstract class ZoneAction extends AbstractAction {
        public ZoneAction(String name, Icon icon, String tooltip, char mnemonic) {
            super(ProgramResource.getBundle().getString(name), icon);

            putValue(Action.SHORT_DESCRIPTION, ProgramResource.getBundle().getString(tooltip));
        }

        /**
         * A tooltip value gets the accelerator text appended, so a Ctrl+A accelerator turns "X"
         * into "X   Ctrl+A". A tooltip is stored only when an accelerator is already present.
         * Every other key is stored as given.
         */
        public void putValue(String key, Object value) {
            if(Action.SHORT_DESCRIPTION.equals(key)){
               KeyStroke aKeyStroke = (KeyStroke) getValue(Action.ACCELERATOR_KEY);
               if (aKeyStroke != null) {
                  super.putValue(key, value +"   "+ getAcceleratorText( (KeyStroke) getValue(Action.ACCELERATOR_KEY) ));
               }
            }
            else super.putValue(key, value);
        }
    }

    private class NewAlias extends ZoneAction {
        public NewAlias() {
            super("CREATE_ALIAS", ALIAS_ICON, "CREATE_ALIAS_TOOLTIP", 'A');
        }

        public NewAlias(String name, Icon icon, String description, char mnemonic) {
            super(name,icon,description, mnemonic);
        }

        /**
         * Switches to tab 0 first, so the dialog opens over the alias page. A Ctrl-click calls
         * createAliasNew instead of createAlias.
         */
        public void actionPerformed(ActionEvent e) {
            mainPane.setSelectedIndex(0);

            if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
               createAliasNew();
            } else {
               createAlias();
            }
        }
        public void createAliasNew() {
         }

        /**
         * The outer loop opens the name dialog again whenever creation returns null, and
         * cancelling the dialog ends it. The inner loop tries the same name again while the
         * transaction abort handler returns true for a pending transaction. Stale and other errors
         * go to handleZoneRelatedExceptions without a retry.
         */
        public void createAlias() {
           Frame frame = ZoneAdministration.getInstance().getTopMostFrame();

           boolean showFrame = false;

           do {
              showFrame = false;
              // The page is fetched again on each pass, from whichever pane is current at that
              // moment.
              AliasPanel jp = (AliasPanel) getPanel(ZoningTabbedPane.ALIAS);
              StringInputDialog aliasNameDialog = new StringInputDialog(frame,
                 ProgramResource.getBundle().getString("CREATE_NEW_ALIAS"),
                 ProgramResource.getBundle().getString("ALIAS_NAME"), jp);

              if (aliasNameDialog.showDialog()) {
                 String aliasElem = aliasNameDialog.getInputString();
                 boolean retry = false;
                 do
                 {
                    try {
                       retry = false;
                       // A null result means no alias was created, which sets showFrame so that
                       // the dialog appears again.
                       Alias aliasObj = jp.fabric.createAlias(aliasElem);

                       if (aliasObj != null) {
                          // The new alias is added to the combo box, selected, and recorded as the
                          // current item before the right tree is redrawn from it.
                          jp.nameBox.addItem(aliasObj);
                          jp.nameBox.setSelectedItem(aliasObj);
                          jp.currentComboItem = aliasObj;
                          jp.refreshRightTree();
                          aliasNameDialog.setVisible(false);
                       } else {
                          showFrame = true;
                       }
                    } catch (PendingZoneTransactionException e) {
                       retry = TransactionAbortHandler.getInstance().handle(
                             ZoneAdministration.getInstance().getTopMostFrame(), e);
                       logger.error("ZoneAdminPanel: Exception in createAlias", e);
                    }

                    catch (StaleZoneTransactionException e)
                    {
                       ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
                       logger.error("ZoneAdminPanel: Exception in createAlias", e);
                    }

                    catch (Exception e)
                    {
                       ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
                       logger.error("ZoneAdminPanel: Exception in createAlias", e);
                    }
                    // Runs after each attempt, whether it succeeded or failed, so the page buttons
                    // match the result.
                    jp.updateButtons();
                 } while (retry);
              }
           } while (showFrame);
        }
    }

    private class NewZone extends ZoneAction {
        public NewZone() {
            super("CREATE_ZONE", ZONE_ICON, "CREATE_ZONE_TOOLTIP",'Z');
        }

        public NewZone(String name, Icon icon, String description, char mnemonic) {
            super(name,icon,description, mnemonic);
        }

        /**
         * Switches to tab 1 so the dialog opens over the zone page.
         */
        public void actionPerformed(ActionEvent e) {
            mainPane.setSelectedIndex(1);

            if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
                createZoneNew();
            } else {
               createZone();
            }
        }

        private void createZoneNew()
        {
        }

        /**
         * Same dialog and retry loops as createAlias. Here, though, the retry for a pending
         * transaction follows the return value of handleZoneRelatedExceptions, and updateButtons
         * runs only after a successful create.
         */
        private void createZone()
        {
           Frame frame = ZoneAdministration.getInstance().getTopMostFrame();

           boolean showFrame = false;

           do {
              showFrame = false;
              ZonePanel jp = (ZonePanel) getPanel(ZoningTabbedPane.ZONE);
              StringInputDialog zoneNameDialog = new StringInputDialog(frame,
                 ProgramResource.getBundle().getString("CREATE_NEW_ZONE"),
                 ProgramResource.getBundle().getString("ZONE_NAME"), jp);

              if (zoneNameDialog.showDialog()) {


                 String zoneElem = zoneNameDialog.getInputString();
                 boolean retry;
                 do
                 {
                    retry = false;
                    try {
                       Zone zoneObj = jp.fabric.createZone(zoneElem);
                       if (zoneObj != null) {
                          jp.nameBox.addItem(zoneObj);
                          jp.nameBox.setSelectedItem(zoneObj);
                          jp.currentComboItem = zoneObj;
                          jp.refreshRightTree();
                          jp.updateButtons();
                       } else {
                          // A null zone opens the name dialog again in the next pass of the outer
                          // loop.
                          showFrame = true;
                       }
                    } catch (PendingZoneTransactionException e) {
                       retry = ZoneAdministration.getInstance().
                                  handleZoneRelatedExceptions(e);
                       logger.error("ZoneAdminPanel: Exception in createZone", e);
                    }
                    catch (StaleZoneTransactionException e)
                    {
                       ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
                       logger.error("ZoneAdminPanel: Exception in createZone", e);
                    }

                    catch (Exception e)
                    {
                       ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
                       logger.error("ZoneAdminPanel: Exception in createZone", e);
                    }
                 } while (retry);
              }
           } while (showFrame);
        }
    }

    private class NewZoneConfig extends ZoneAction {
        public NewZoneConfig() {
            super("CREATE_CFG", CONFIG_ICON, "CREATE_CFG_TOOLTIP",'c');
        }

        public NewZoneConfig(String name, Icon icon, String description, char mnemonic) {
            super(name,icon,description, mnemonic);
        }

        /**
         * Selects the config page by component rather than by index, then creates a configuration
         * in the same way as the other New actions.
         */
        public void actionPerformed(ActionEvent e) {
            CfgPanel jp = (CfgPanel) getPanel(ZoningTabbedPane.CONFIG);
            mainPane.setSelectedComponent(jp);

            if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
               createZoneConfigNew();
            } else {
               createZoneConfig();
            }
        }

        private void createZoneConfigNew()
        {
        }

        /**
         * Same loops as createAlias. The name is read inside the retry loop, and updateButtons
         * runs once after the retry loop for each dialog that was confirmed.
         */
        public void createZoneConfig() {
           Frame frame = ZoneAdministration.getInstance().getTopMostFrame();

           boolean showFrame = false;

           do
           {
              showFrame = false;
              CfgPanel jp = (CfgPanel) getPanel(ZoningTabbedPane.CONFIG);
              StringInputDialog cfgNameDialog = new StringInputDialog(frame,
                 ProgramResource.getBundle().getString("CREATE_NEW_CFG"),
                 ProgramResource.getBundle().getString("CFG_NAME"), jp);

              if (cfgNameDialog.showDialog()) {
                 boolean retry = false;
                 do
                 {
                    try {
                       retry = false;
                       String cfgElem = cfgNameDialog.getInputString();
                       Configuration configObj = jp.fabric.createConfig(cfgElem);
                       if (configObj != null) {
                          jp.nameBox.addItem(configObj);
                          jp.nameBox.setSelectedItem(configObj);
                          jp.currentComboItem = configObj;
                          jp.refreshRightTree();
                       } else {
                          showFrame = true;
                       }
                    } catch (PendingZoneTransactionException e) {
                       // Returns true when the pending transaction was handled and the same name
                       // should be tried again.
                       retry = TransactionAbortHandler.getInstance().handle(
                             ZoneAdministration.getInstance().getTopMostFrame(),
                             e);
                       logger.error("ZoneAdminPanel: Exception in createZoneConfig", e);
                    }
                    catch (StaleZoneTransactionException e)
                    {
                       ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
                       logger.error("ZoneAdminPanel: Exception in createZoneConfig", e);
                    }

                    catch (Exception e)
                    {
                       ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
                       logger.error("ZoneAdminPanel: Exception in createZoneConfig", e);
                    }
                 } while (retry);
                 jp.updateButtons();
              }
           } while (showFrame);
        }

    }

    /**
     * Asks for confirmation, copies the active configuration to the defined database, and then has
     * the applet refresh its zoning view.
     */
    private class SaveActiveActionHandler implements ActionListener
    {
        public void actionPerformed(ActionEvent actionEvent)
        {
            // JOptionPane.OK_OPTION and YES_OPTION are both 0, so the Yes button passes this test,
            // while No and closing the dialog do not.
            if (JOptionPane.showConfirmDialog(ZoneAdminPanel.this,
                                              COPY_ACTIVE_TO_DEF_INFO_MSG,
                                              "Copy Effective Zone Configuration",
                                              JOptionPane.YES_NO_OPTION)
              == JOptionPane.OK_OPTION)
            {
               admin.copyActiveCfgToDefined();

                // The refresh is queued until after the current event finishes, so it runs after
                // the copy call has returned.
                SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        ((ZoneAdminApplet)viewer).refreshZoning();
                    }
                });
            }
        }
    }


    //Utility for str texts
    public static String getAcceleratorText(KeyStroke accelerator) {

       // The look and feel may supply its own delimiter. Without one, "+" is used.
       String acceleratorDelimiter = UIManager
             .getString("MenuItem.acceleratorDelimiter");

       if (acceleratorDelimiter == null) { acceleratorDelimiter = "+"; }
       String acceleratorText = "";

       // A null accelerator gives an empty string.
       if (accelerator != null) {
         int modifiers = accelerator.getModifiers();

         // For example, a Ctrl modifier gives "Ctrl" followed by the delimiter, such as "Ctrl+",
         // before the key text.
         if (modifiers > 0) {
               acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
               acceleratorText += acceleratorDelimiter;
         }
         int keyCode = accelerator.getKeyCode();

         // A key code of 0 means the stroke was built from a character, so that character is
         // appended in place of a key name.
         if (keyCode != 0) {
             acceleratorText += KeyEvent.getKeyText(keyCode);
         } else {
             acceleratorText += accelerator.getKeyChar();
         }
       }
       return acceleratorText;
    }

}

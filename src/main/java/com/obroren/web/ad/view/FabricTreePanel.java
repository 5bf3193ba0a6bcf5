/*
 * Builds a two-tree picker for choosing admin-domain members: the left tree shows what can be
 * chosen, and the right tree shows what has been chosen. The left tree holds switches, slots,
 * ports and device WWNs loaded from the fabric, plus aliases when they are supported. The right
 * tree is rebuilt from a MemberParentNode that holds the chosen members. After construction,
 * initialize must run once before the fabric lookups are used, because it creates the fabric, the
 * switch maps and the tree nodes. Add and remove actions from buttons, keys and the Manual dialog
 * change memberParentNode. updateState then marks the matching fabric element and repaints it, and
 * both trees' selection listeners keep the button enablement in step.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.border.BShadowBorder;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.da.SessionInfo;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.BaseADMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.web.ad.dialog.AddAliasDevice;
import com.obroren.web.ad.model.ADAliasZoneMember;
import com.obroren.web.ad.model.FabricTreeModel;
import com.obroren.web.ad.model.MemberParentNode;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as the selection listener for both trees and the action listener for every command button.
 * Handlers compare the event source against the fields to decide which tree or button fired.
 */
public class FabricTreePanel extends JPanel implements TreeSelectionListener, ActionListener {

  private static Logger        logger         = WTLoggerFactory.getLogger(com.obroren.web.ad.view.FabricTreePanel.class);
  private BTree                fabricTree;
  private FabricTreeModel      fabricTreeModel;

  private BTree                memberTree;
  private BSortedTreeModel     memberTreeModel;

  private JButton              addButton;
  private JButton              addPortsButton;
  private JButton              addDevicesButton;
  private JButton              removeButton;
  private JButton              manualButton;
  private JButton              makeFixedButton;
  /**
   * Set only after initialize finishes all its steps, so a second call does nothing. A call that
   * failed part way leaves it false.
   */
  private boolean              initialized;
  private JDialog              owner;

  /**
   * Holds the chosen members. The member tree is rebuilt from its tree node after every change,
   * and duplicate checks go through isMember.
   */
  private MemberParentNode     memberParentNode;
  private DefaultMutableTreeNode        memberRoot;
  /**
   * When false, selecting a switch never enables the Add button, so whole switches can't be added.
   */
  private boolean              addSwitch      = true;

  private Fabric               fabric;
  /**
   * Null until addAliases inserts the alias group, and set back to null by removeAliases.
   * actionPerformed uses it to decide whether the Manual dialog offers alias entry.
   */
  private DefaultMutableTreeNode        aliasParentNode;

  private JLabel               itemCountLabel;
  private Map                  switchMapByWwn;
  private Map                  switchMapByDomainID;
  /**
   * Created lazily by getPort(int, int) and filled as ports are visited, keyed as
   * "domain::portIndex", for example "5::12".
   */
  private Map                  portMapByDomainArea;

  /**
   * Rebuilt from scratch by populateDeviceList with every WWN found under the switches.
   */
  private List                 deviceList;
  private JPanel               buttonPanel;
  private ZoneAdminViewer      viewer;
  /**
   * Label node for the switch subtree, inserted by addFabric. It stays null if building that
   * subtree failed, and applyCountValues skips it in that case.
   */
  private DefaultMutableTreeNode        fabricNode;
  private DefaultMutableTreeNode        deviceNode;
  /**
   * Both maps start empty, so getMorphedWWN and getWWN return null until addFabric replaces them
   * with the fabric's maps.
   */
  private Map                  wwnToMorphedWWNMap     = new TreeMap();  
  private Map                  morphedWWNToWWNMap     = new TreeMap();  

  private MouseEventHandler    handler        = new MouseEventHandler();

  private TitledPanel          memberPanel;

  /**
   * Builds only the widgets and the empty trees. No fabric data exists until initialize runs.
   */
  public FabricTreePanel(JDialog owner, ZoneAdminViewer aViewer) {
    super(new BorderLayout());
    this.owner = owner;
    viewer = aViewer;
    add(BorderLayout.CENTER, createMembersPanel());
  }

  /**
   * Needs the constructor to have run, because fabricTreeModel is created in createMembersPanel.
   */
  public void setOwner(JDialog owner) {
    this.owner = owner;
    fabricTreeModel.makeNodesAvailable();
  }
  
  /**
   * Needs addFabric to have inserted fabricNode with at least one child. Otherwise fabricNode or
   * getChildAt(0) fails. The explicit handler call sets the button states for the new selection.
   */
  public void selectFirstSwitchNode() {
    DefaultMutableTreeNode  firstSwitch = (DefaultMutableTreeNode )fabricNode.getChildAt(0);
    TreePath      firstSwitchPath = new TreePath(firstSwitch.getPath());
    fabricTree.setSelectionPath(firstSwitchPath);
    fabricTree.scrollPathToVisible(firstSwitchPath);
    handleFabricTreeValueChanged(fabricTree);
  }
  
  /**
   * createTreePanel runs twice, and the member panel is built second. buttonPanel and
   * makeFixedButton therefore hold the member panel's widgets, and the fabric panel's copies are
   * never shown.
   */
  public void showMakeFixedButton(boolean aShow) {
      makeFixedButton.setVisible(aShow);
      buttonPanel.setVisible(aShow);
  }
  /**
   * Only the title changes. The member tree is rebuilt so the new title and the current members
   * are shown together.
   */
  public void changeMemberPanelText(boolean aEditLegFlag) {
      memberPanel.setTitle(aEditLegFlag ? "Fixed Members" : "Selected Members");
      refreshMemberTree();
  }
  
  //** Implements ActionListener **/
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == addButton) {
      addMembers();
    } else if (e.getSource() == addPortsButton) {
      addPortMembers();
    } else if (e.getSource() == addDevicesButton) {
      addDeviceMembers();
    } else if (e.getSource() == removeButton) {
      removeMembers();
    } else if (e.getSource() == makeFixedButton) {
      makeFixed(false);
    } else if (e.getSource() == manualButton) {
      try {
        AddAliasDevice addDevice = new AddAliasDevice(owner, this);
        if (aliasParentNode != null) {
          addDevice.showSwitch(true);
          addDevice.showAdminDomainAlias(true);
        }
        addDevice.showSwitch(true);
        addDevice.showPort(true);
        addDevice.showDevice(true);
        addDevice.initialize();
        addDevice.pack();
        addDevice.setVisible(true);
      } catch (Exception ex) {
          logger.error("Error:", ex);
      }
    }
  }

  //** Implements TreeSelectionListener **/
  public void valueChanged(TreeSelectionEvent event) {
    // The focus owner is captured before handling because the handler toggles button enablement.
    // Focus is handed back only if that component is still enabled afterwards.
    JTree tree = (JTree) event.getSource();
    if (tree == fabricTree) {
        Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        handleFabricTreeValueChanged(tree);
        if (focused != null && focused.isEnabled()) {
            focused.requestFocus();
            focused.requestFocusInWindow();
        }
    } else if (tree == memberTree) {
      handleMemberTreeValueChanged(tree);
    }
  }

  public void initialize() throws Exception {
     initialize(true);
  }
  
  /**
   * The order of steps matters. loadFabric creates the ZoneAdministration instance that addFabric
   * fetches, and addFabric sets fabric, which addDevices needs. applyCountValues needs the switch
   * and device nodes to exist. An exception leaves initialized false, so a later call repeats
   * every step.
   */
  public void initialize(boolean aLoadAliases) throws Exception {
    if (initialized)
      return;

    loadFabric();
    addFabric();
    addDevices();
    if (aLoadAliases) {
       addAliases();
    }
    applyCountValues();
    initialized = true;
  }

  /**
   * Recomputes the member counts shown in the switch and device labels. Exceptions are logged and
   * not thrown, so a failed count leaves the old labels in place.
   */
  public void applyCountValues() {
      
      try {
       int ports = 0;
      
       if (fabricNode != null) { 
        // Update switch & port count.
          for (int i = fabricNode.getChildCount() - 1; i >= 0; i--) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) fabricNode.getChildAt(i);
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
            Object  data = node.getUserObject();
            Object  parentData = parentNode.getUserObject();
            
            if ((data instanceof String) && (((String)data).contains("Switches, Ports & Devices"))) {
                continue;
            }
            if (data instanceof ZoneSwitch && (parentData instanceof String) ) {
                ZoneSwitch  fb_switch = (ZoneSwitch)data;
                int count = 0;
                // The first child decides the layout. If it is a port, the switch holds its ports
                // directly. If it is a slot, each slot's member count is added. Example: slots
                // with 16 and 8 ports set the switch count to 2 and add 24 to the port total. A
                // switch with no children is skipped.
                if (node.getChildCount() != 0) {
                    Object subData = ((DefaultMutableTreeNode)node.getChildAt(0)).getUserObject();
                    if (subData instanceof com.obroren.web.zoning.fabric.ZonePort) {
                        count = fb_switch.getMemberArray().length;
                        ports = ports + count;
                    } else if (subData instanceof ZoneSlot) {
                        
                        count = node.getChildCount();
                         for (int j = count - 1; j >= 0; j--) {
                            ZoneSlot  slot = (ZoneSlot)((DefaultMutableTreeNode)node.getChildAt(j)).getUserObject();
                            int childCount = slot.getMemberArray().length;
                            ports =  ports + childCount;
                            slot.setChildrenCount(childCount);
                         }
                    }
                    fb_switch.setChildrenCount(count);
                }
                
            }
            
            
          }
        }
       int deviceCount = 0;
       if (deviceNode != null) {
           deviceCount = deviceNode.getChildCount();
           Object data = deviceNode.getUserObject();
           // A label that has already been rewritten, such as "Devices (5 Members)", still
           // contains "Devices", so repeated calls keep refreshing it.
           if ((data instanceof String) && (((String)data).contains("Devices"))) {
                deviceNode.setUserObject("Devices (" + deviceCount + " Members)");
           }
       }
       if (fabricNode != null) {
            
            // The total is the ports plus the devices. Example: 24 ports and 5 devices give a
            // label ending in "(29 Members)".
            fabricNode.setUserObject("Switch, Ports & Devices(" + (ports + deviceCount) + " Members)");
       }
      }catch (Exception aException) {
          logger.error("Count calculation failed", aException);
      }
      
  }
  /**
   * A malformed session URL makes the URL constructor throw, and initialize stops before any tree
   * nodes exist. Images are loaded for both the zone administration views and the shared cell
   * renderer.
   */
  public void loadFabric() throws Exception {
    URL codeBase = new URL(SessionInfo.getSessionUrl());
    ZoneAdministration zoneAdmin = ZoneAdministration.createInstance(viewer, codeBase);
    AdvSwitchFactory.getInstance().setCodeBase(codeBase);
    zoneAdmin.loadImages();
    FabricTreeCellRenderer.loadImages();
  }

  /**
   * Checks the cache first. On a miss, it searches every switch depth first through the overload,
   * which caches each port it passes, so later lookups on the same switches hit the map. Needs
   * switchMapByDomainID from addFabric. Returns null if no port matches.
   */
  public ZonePort getPort(int domainId, int portNumber) {
    if (portMapByDomainArea == null) {
      portMapByDomainArea = new TreeMap();
    }
    String key = domainId + "::" + portNumber;
    if (portMapByDomainArea.containsKey(key)) {
      return (ZonePort) portMapByDomainArea.get(key);
    } else {
      Collection col = switchMapByDomainID.values();
      Iterator it = col.iterator();
      while (it.hasNext()) {
        ZoneMember zoneMember = (ZoneMember) it.next();
          logger.debug("Looking for ports under " + zoneMember);
        ZonePort port = getPort(zoneMember, domainId, portNumber);
        if (port != null) {
          return port;
        }
      }
    }
    System.err.println("***** Unable to get port details for " + key);
    return null;
  }

  /**
   * Expects portMapByDomainArea to already exist, as getPort(int, int) ensures. The port's domain
   * string is parsed with Integer.parseInt, so a non-numeric domain throws NumberFormatException.
   * Children of a port are also searched when the port itself doesn't match.
   */
  public ZonePort getPort(ZoningElement aZoningElement, int domainId, int portNumber) {
    if (aZoningElement instanceof ZonePort) {
      ZonePort port = (ZonePort) aZoningElement;
      String key = domainId + "::" + portNumber;
      // A visited port is cached under its own domain and index, not under the requested key. It
      // is skipped only when the requested key is already cached.
      if (!portMapByDomainArea.containsKey(key)) {
        String mapKey = port.getDomain() + "::" + port.getPortIndexAsInt();
        portMapByDomainArea.put(mapKey, port);
      }
      
      int domainIdFromPort = Integer.parseInt(port.getDomain());
      int portNumberFromPort = port.getPortIndexAsInt();
      if ((domainId == domainIdFromPort) && (portNumber == portNumberFromPort)) {
        return port;
      }
    } 
    Vector childList = aZoningElement.getChildrenList();
    Iterator iter = childList.iterator();
    while (iter.hasNext()) {
        
      ZoningElement childNode = (ZoningElement) iter.next();
      ZonePort port = getPort(childNode, domainId, portNumber);
      if (port != null) {
          
        return port;
      }
    }
    return null;
  }

  /**
   * The map is keyed by Integer, so the int is boxed for the lookup. Needs addFabric to have set
   * the map.
   */
  public ZoneSwitch getFabricData(int domainId) {
    if (switchMapByDomainID.containsKey(new Integer(domainId))) {
      return (ZoneSwitch) switchMapByDomainID.get(new Integer(domainId));
    }
    return null;
  }

  public ZoneSwitch getFabricData(String aWWN) {

    if (switchMapByWwn.containsKey(aWWN)) {
      return (ZoneSwitch) switchMapByWwn.get(aWWN);
    }
    return null;
  }

  /**
   * Replaces the fabric and both switch maps from the ZoneAdministration instance created by
   * loadFabric. If building or inserting the switch subtree fails, the error is logged and the
   * rest of the method still runs.
   */
  public void addFabric() throws Exception {
      
    fabric = ZoneAdministration.getInstance().getDocument();
    fabric.load();

    switchMapByWwn = fabric.getSwitchMapByWwn();
    switchMapByDomainID = fabric.getSwitchMapByDomainID();

    try {
      fabricNode =  fabric.getSwitchSubTree("Switches, Ports & Devices");
      fabricTreeModel.insertNodeInto(fabricNode, (MutableTreeNode) fabricTreeModel.getRoot());
    } catch (Exception e) {
        logger.error("Failed to add fabric node", e);
    }
    // The mouse and key handlers are attached here, not in the constructor, so popup and
    // Insert/Delete handling start only once the fabric is loaded.
    fabricTree.addMouseListener(handler);
    memberTree.addMouseListener(handler);
    memberTree.addKeyListener(new KeyHandler());
    fabricTree.addKeyListener(new KeyHandler());
      
     // load WWN
     try {
      // The morphed WWN maps are loaded only when the admin domain id is not 255. Otherwise the
      // empty maps from the field initializers stay, and both WWN lookups return null. A failure
      // is logged with its message only.
      if (AccessController.getContext().getADContext().getADId() != 255) {
         fabric.populateMorphedWWNMap();    
         wwnToMorphedWWNMap = fabric.getWWNToMorphedWWNMap();
         morphedWWNToWWNMap = fabric.getMorphedWWNToWWNMap();
      }
     } catch (Exception aException) {
         logger.error("Error: Getting context", aException.getMessage());
     }
  }
  
  public String getMorphedWWN(String aWWN) {
      if (wwnToMorphedWWNMap.containsKey(aWWN)) {
          return (String)wwnToMorphedWWNMap.get(aWWN);
      }
      return null;
  }
  
  public String getWWN(String aMorphedWWN) {
    if (morphedWWNToWWNMap.containsKey(aMorphedWWN)) {
        return (String)morphedWWNToWWNMap.get(aMorphedWWN);
    }
    return null;
  }

  /**
   * The device subtree is appended as the last child of the hidden root, after the switch subtree.
   */
  public void addDevices() throws Exception {
      DefaultMutableTreeNode node = fabric.getWWNSubTree("Devices");
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) fabricTreeModel.getRoot();
      deviceNode = node;
      fabricTreeModel.insertNodeInto(node, root, root.getChildCount());
  }

  /**
   * Does nothing unless aliases are supported. Calling removeAliases first means repeated calls
   * replace the "Aliases" group instead of adding a second one. Each alias from ADConfig is
   * wrapped in an ADAliasZoneMember so the fabric tree can render it and track its state.
   */
  public void addAliases() throws Exception {
    if (ADMainPanel.isADAliasSupported()) {
      removeAliases();
      aliasParentNode = new DefaultMutableTreeNode("Aliases");
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) fabricTreeModel.getRoot();
      fabricTreeModel.insertNodeInto(aliasParentNode, root, root.getChildCount());
      List aliasList = ADConfig.getInstance().getAliases();
      Iterator aliasIter = aliasList.iterator();
      while (aliasIter.hasNext()) {
        ADAlias alias = (ADAlias) aliasIter.next();
        ADAliasZoneMember aliasMember = new ADAliasZoneMember(alias);
        DefaultMutableTreeNode aliasNode = new DefaultMutableTreeNode(aliasMember);
        fabricTreeModel.insertNodeInto(aliasNode, aliasParentNode);
      }
    }
  }

  public void removeAliases() throws Exception {
    if (ADMainPanel.isADAliasSupported()) {
      if (aliasParentNode != null) {
        fabricTreeModel.removeNode(aliasParentNode);
        aliasParentNode = null;
        fabricTree.addMouseListener(handler);
        memberTree.addMouseListener(handler);
      }
    }
  }

  /**
   * Empties the chosen set and disables the three add buttons. Remove enablement is left to the
   * member tree's selection listener.
   */
  public void clearMemberTree() {
    memberParentNode.removeAll();
    refreshMemberTree();
    enableAllButtons(false);
  }

  public void reloadFabricTree() {
    fabricTreeModel.reload((TreeNode) fabricTreeModel.getRoot());
  }

  /**
   * Replaces the chosen members with memberList and sets a display text for each member before it
   * is added. DeviceMember text comes from the parsed WWN's named form, or from the raw WWN text
   * if parsing fails. SwitchMember and PortMember are first passed to
   * ADDetailsView.updateManualMember, and a default is used only if that leaves the text empty.
   */
  public void setMemberList(List memberList) {
    Iterator it = memberList.iterator();
    logger.debug("Got member list " + memberList);
    memberParentNode.removeAll();
    String DELIMITER = ",";

    while (it.hasNext()) {
      ADMember member = (ADMember) it.next();
// Convert the name from WWN format to Alias Name or DAgent Device Name 
      if (member instanceof DeviceMember) {
        DeviceMember devMember = (DeviceMember) member ;
        WWN wwnElem = null ;
        try {
           wwnElem = WWN.fromString(devMember.getWwn().toString());
        } catch (Exception ex){
           wwnElem = null;
        }
        if (wwnElem != null) {
           member.setDisplayText(wwnElem.toNamedString()) ;
        }else {
           member.setDisplayText(devMember.getWwn().toString()) ;
        }
      }
      else if (member instanceof SwitchMember) {
        
        ADDetailsView.updateManualMember(member,this);
        String text = member.getDisplayText();
        if (text == null ||  "".equals(text))
        {
              SwitchMember switchMember   = (SwitchMember) member;
              // The fallback order is domain id, then WWN, then toString. Example: domain 7 gives
              // "7", and domain -1 with a non-empty WWN gives the WWN text.
              if (switchMember.getDomainId() != -1) {
                  switchMember.setDisplayText("" + switchMember.getDomainId()); 
               }
              else if (!(switchMember.getWwn().equals(""))){
                  switchMember.setDisplayText(switchMember.getWwn().toString());
              }
              else {
                  switchMember.setDisplayText(switchMember.toString());    
              }
       }
      }
      else if (member instanceof PortMember)
      {
              
          ADDetailsView.updateManualMember(member,this);    

          String text = member.getDisplayText();
          PortMember portMember = (PortMember) member;
           if (text == null ||  "".equals(text))
           {
               // Example: domain 3 and port 14 give "3,14".
               portMember.setDisplayText(portMember.getDomainId() + DELIMITER + portMember.getPortNumber());
           }
          
      }
    
     memberParentNode.addMember(member);
     // updateState marks the matching fabric element as a member. When a switch, port or device
     // element is found, it also overwrites the display text set above with that element's own
     // text.
     this.updateState(member, 4);

     logger.debug("member " + member.getDisplayText());
    }
    // The tree is rebuilt first. updateMemberTree then walks memberTreeModel's root node to run
    // the TA check on every port member.
    refreshMemberTree();
    updateMemberTree();
  }

  /**
   * Copies the chosen set into a new list, so the caller can change the list without touching
   * memberParentNode. The order follows the set's iteration order.
   */
  public List getMemberList() {
    List memberList = new ArrayList();
    Set memberSet = memberParentNode.getMembers();
    ADMember member;
    Iterator it = memberSet.iterator();
    while (it.hasNext()) {
      member = (ADMember) it.next();
      memberList.add(member);
    }
    return memberList;
  }

  public Fabric getFabric() {
    return fabric;
  }

  public boolean getAddSwitch() {
    return addSwitch;
  }

  /**
   * Throws on a duplicate before changing anything. Only ADMember objects get their fabric element
   * marked as a member.
   */
  public void addToAdminDomainMember(Object obj) throws Exception {
    if (memberParentNode.isMember(obj)) {
      throw new Exception("Member already exists.");
    }
    memberParentNode.addMember(obj);

    if (obj instanceof ADMember) {
      updateState((ADMember) obj, 4);
// Change State
    }
    refreshMemberTree();
    updateButtons();
  }

  public void setAddSwitch(boolean aFlag) {
    addSwitch = aFlag;
  }

  /**
   * Collects every WWN at any depth under each switch, including WWNs nested under other WWNs,
   * into a fresh list.
   */
  public void populateDeviceList() {
    deviceList = new ArrayList();
    Collection col = switchMapByDomainID.values();
    Iterator it = col.iterator();
    while (it.hasNext()) {
      ZoneMember zoneMember = (ZoneMember) it.next();
      addDevice(zoneMember);
    }
  }

  private void addDevice(ZoningElement aZoningElement) {
    if (aZoningElement instanceof WWN) {
      WWN wwn = (WWN) aZoningElement;
      deviceList.add(wwn);
    }
    Vector childList = aZoningElement.getChildrenList();
    Iterator iter = childList.iterator();
    while (iter.hasNext()) {
      ZoningElement childNode = (ZoningElement) iter.next();
      addDevice(childNode);
    }
  }

  /**
   * None of the enableButtonsFor methods disable Add. They rely on handleFabricTreeValueChanged
   * having called enableAllButtons(false) first, so Add stays off for a switch when addSwitch is
   * false.
   */
  private void enableButtonsForSwitch() {
      if (addSwitch) {
        addButton.setEnabled(true);
      }
      addPortsButton.setEnabled(true);
      addDevicesButton.setEnabled(true);
  }
  
  private void enableButtonsForSlot() {
      addButton.setEnabled(false);
      addPortsButton.setEnabled(true);
      addDevicesButton.setEnabled(true);
  }
  
  /**
   * Adding devices is off for a port here. handleFabricTreeValueChanged turns it back on when the
   * port has devices under it.
   */
  private void enableButtonsForPort() {
      addButton.setEnabled(true);
      addPortsButton.setEnabled(false);
      addDevicesButton.setEnabled(false);
  }  
  
  private void enableButtonsForWWN() {
      addButton.setEnabled(true);
      addPortsButton.setEnabled(false);
      addDevicesButton.setEnabled(false);
  }
 
  private void enableAllButtons(boolean aEnableFlag) {
      addButton.setEnabled(aEnableFlag);
      addPortsButton.setEnabled(aEnableFlag);
      addDevicesButton.setEnabled(aEnableFlag);
  }

  private void enableButtonsForAlias() {
      addButton.setEnabled(true);
      addPortsButton.setEnabled(false);
      addDevicesButton.setEnabled(false);
  }
  
  /**
   * Counts the chosen members, or returns 0 when the set is null. This feeds the item count label.
   */
  private int getCount() {
    Set member = memberParentNode.getMembers();
    return (member != null) ? member.size() : 0;
  }

  /**
   * Builds a count bar above the tree's scroll pane. The count label is added, and the button
   * panel attached, only when bVisibleFlag is true, and the button panel starts hidden. Each call
   * replaces itemCountLabel, buttonPanel and makeFixedButton, so only the last call's widgets stay
   * reachable through the fields.
   */
  private TitledPanel createTreePanel(String text, BTree tree, boolean bVisibleFlag) {
      GridBagConstraints countLayout = null ;

      BPanel countPanel = new BPanel();
      Border border  = BorderFactory.createMatteBorder(0,0,1,0,Color.LIGHT_GRAY);
      countPanel.setBorder(border);
      countLayout = new GridBagConstraints();
      countLayout.weightx = 0;
      countLayout.weighty = 1;
      countLayout.fill = GridBagConstraints.NONE;
      countLayout.insets = new Insets(0, 4, 0, 4);
      itemCountLabel = new JLabel(getCount() + " Items");
      if (bVisibleFlag)  {
          countPanel.add(itemCountLabel, countLayout);
      }
      countLayout.weightx = 1;
      countLayout.weighty = 1;
      // The glue takes the leftover width, which pushes the count label to the left edge.
      countLayout.fill = GridBagConstraints.HORIZONTAL;;
      countPanel.add(Box.createHorizontalGlue(), countLayout);

      countLayout.weightx = 0;
      countLayout.weighty = 1;
      countLayout.fill = GridBagConstraints.NONE;
      countLayout.gridwidth = GridBagConstraints.REMAINDER;

      JPanel panel = new JPanel(new BorderLayout(0, 0));
      panel.add(BorderLayout.NORTH, countPanel);

      JScrollPane scrollPane = tree.createScrollPane();
      scrollPane.setMinimumSize(new Dimension(187, 50));
      scrollPane.setPreferredSize(new Dimension(187, 350));
      panel.add(BorderLayout.CENTER, scrollPane);

      // button panel
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
      makeFixedButton = new JButton("Make Fixed");
      makeFixedButton.addActionListener(this);
      buttonPanel.add(makeFixedButton);
      if (bVisibleFlag) {
          buttonPanel.setVisible(false);
          panel.add(BorderLayout.SOUTH, buttonPanel);
      }
      
      return new TitledPanel(panel, text);
  }

  /**
   * The fabric tree's "Root" is hidden and filled later by addFabric, addDevices and addAliases.
   * The member tree's root wraps memberParentNode, and its model listener keeps the count label
   * current. Building the member panel second makes the fields set by createTreePanel refer to its
   * widgets. The three columns are the fabric panel and the member panel, both of which stretch,
   * with the fixed-size command panel between them.
   */
  private JPanel createMembersPanel() {
    DefaultMutableTreeNode fabricRoot = new DefaultMutableTreeNode("Root");
    fabricTreeModel = new FabricTreeModel(fabricRoot);
    fabricTree = new BTree(fabricTreeModel);
    fabricTree.setShowsRootHandles(true);
    fabricTree.setRootVisible(false);
    fabricTree.addTreeSelectionListener(this);
    fabricTree.setCellRenderer(new com.obroren.web.ad.view.FabricTreeCellRenderer());

    memberParentNode = new MemberParentNode("Members");
    memberRoot = new DefaultMutableTreeNode(memberParentNode);
    memberTreeModel = new BSortedTreeModel(memberRoot);
    memberTree = new BTree(memberTreeModel);
    memberTree.putClientProperty("MEMBER_TREE", Boolean.TRUE);
    memberTree.setShowsRootHandles(false);
    memberTree.setCellRenderer(new com.obroren.web.ad.view.FabricTreeCellRenderer());
    memberTree.setRootVisible(false);
    memberTree.addTreeSelectionListener(this);
    memberTreeModel.addTreeModelListener(new FabricTreeModelListener());

    fabricTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    memberTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    
    TitledPanel fabricPanel = createTreePanel("Available Members", fabricTree, false);
    memberPanel = createTreePanel("Selected Members", memberTree, true);
    
    BPanel mainPanel = new BPanel();
    GridBagConstraints mainLayout = new GridBagConstraints();
    mainLayout.weightx = 1;
    mainLayout.weighty = 1;
    mainLayout.fill = GridBagConstraints.BOTH;
    mainLayout.insets = new Insets(0, 0, 0, 0); 
    mainPanel.add(fabricPanel, mainLayout);
 
    mainLayout.weightx = 0;
    mainLayout.weighty = 0;
    mainLayout.fill = GridBagConstraints.NONE;
    mainLayout.insets = new Insets(5, 5, 5, 5);  
    mainPanel.add(createCommandPanel(), mainLayout);

    mainLayout.weightx = 1;
    mainLayout.weighty = 1;
    mainLayout.insets = new Insets(0, 0, 0, 0);
    mainLayout.gridwidth = GridBagConstraints.REMAINDER;
    mainLayout.fill = GridBagConstraints.BOTH;
    mainPanel.add(memberPanel, mainLayout);
    
    return mainPanel;
  }

  /**
   * Must run after the member tree exists, because updateButtons reads its selection. With nothing
   * selected, Remove starts disabled along with the add buttons.
   */
  private JPanel createCommandPanel() {
    JPanel panel = new JPanel();
    EqualsLayout layout = new EqualsLayout(1, 1, 5);
    panel.setLayout(layout);
    addButton = new JButton("Add >");
    addPortsButton = new JButton("Add Ports >>");
    addDevicesButton = new JButton("Add Devices >>");
    removeButton = new JButton("Remove <<");
    manualButton = new JButton("Manual ...");
    addButton.setMnemonic('A');
    addPortsButton.setMnemonic('O');
    addDevicesButton.setMnemonic('D');
    removeButton.setMnemonic('R');
    manualButton.setMnemonic('M');
    panel.add(addButton);
    panel.add(addPortsButton);
    panel.add(addDevicesButton);
    panel.add(removeButton);
    panel.add(manualButton);

    addButton.addActionListener(this);
    addPortsButton.addActionListener(this);
    addDevicesButton.addActionListener(this);
    removeButton.addActionListener(this);
    manualButton.addActionListener(this);
    enableAllButtons(false);
    updateButtons();
    return panel;
  }

  /**
   * Returns the next sibling, or the previous one when the node is last. Returns null when the
   * node has no siblings.
   */
  private MutableTreeNode getSibling(DefaultMutableTreeNode aNode) {
    DefaultMutableTreeNode sibling = aNode.getNextSibling();
    if (sibling == null) {
      sibling = aNode.getPreviousSibling();
    }
    return sibling;
  }

  /**
   * Adds the user object of each selected fabric node to the chosen set. A duplicate throws, which
   * stops the loop and skips the refresh. The error is logged, and members added before the
   * duplicate stay in the set.
   */
  private void addMembers() {
    TreePath paths[] = fabricTree.getSelectionPaths();
    if (paths == null) {
      return;
    }
    try {
      MutableTreeNode sibling = null;
      for (int i = 0; i < paths.length; i++) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
        sibling = getSibling(node);

        Object obj = node.getUserObject();
        addToSelection(obj);
        // fire Tree Model Event.
        fabricTreeModel.nodeChanged(node);
      }
      refreshMemberTree();
      updateButtons();
      handleFabricTreeValueChanged(fabricTree);

      // Instead of expanding the tree,
      // set the selection on a new node.
      if (sibling != null) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) sibling;
        TreePath path = new TreePath(node.getPath());
        int row = fabricTree.getRowForPath(path);
        Object obj = null;
        Component c = memberTree.getCellRenderer().getTreeCellRendererComponent(fabricTree, sibling,
            fabricTree.isRowSelected(row), fabricTree.isExpanded(row), true, row, false);
        if (c instanceof JLabel) {
          obj = ((JLabel) c).getText();
        } else {
          obj = fabricTree.convertValueToText(path.getLastPathComponent(), fabricTree.isRowSelected(row),
              fabricTree.isExpanded(row), true, row, false);
        }
        String searchText = (String) obj;
        if (searchText != null && searchText.length() > 0) {

          // Parentheses are escaped so the search treats them literally. Example: "Port 3 (F)"
          // becomes "Port 3 \(F\)".
          searchText = searchText.replaceAll("\\(", "\\\\(");
          searchText = searchText.replaceAll("\\)", "\\\\)");
        }
        TreeSearchAction findAction = (TreeSearchAction) fabricTree.getFindAction();
        TreePath match = findAction.getNextMatch(fabricTree, searchText, 0, Position.Bias.Forward);
        if (match != null) {
          fabricTree.setSelectionPath(match);
          fabricTree.scrollPathToVisible(match);
        }
      }

    } catch (Exception e) {
        logger.error("Error in add members:", e);
    }
  }
  
  /**
   * Only direct ZonePort children count. The TreeSet orders them and drops duplicates, and it
   * requires the ports to be comparable.
   */
  private Set getPortsUnderSlot(ZoneSlot aSlot) {
      Set set = new TreeSet();
      Vector childList = aSlot.getChildrenList();
      Iterator iter = childList.iterator();
      while (iter.hasNext()) {
          ZoningElement element = (ZoningElement)iter.next();
          if (element instanceof ZonePort) {
              set.add((ZonePort)element);
          }
      }
      return set;
  }

  /**
   * Unlike addToSelection, this path doesn't check for duplicates itself. Duplicate handling is
   * left to memberParentNode.addAll.
   */
  private void addPortMembers() {
    try {
    TreePath paths[] = fabricTree.getSelectionPaths();
    Set portSet = getPortMembers(paths);
    if (portSet == null) {
      return;
    }
    memberParentNode.addAll(portSet);
    refreshFabricTree();
    refreshMemberTree();
    updateButtons();
    } catch (Exception e) {
        logger.error("Error in add port members", e);
    }
  }
  
  private void refreshFabricTree() {
    // force repaint - so that tooltip shows correctly.
    fabricTree.repaint(fabricTree.getVisibleRect());
  }

  /**
   * For a slot, adds its ports. For a switch, adds its direct ports and the ports of each slot.
   * Any other selection, such as a port, WWN or alias, is added as it is. Returns null only when
   * nothing is selected. Mixed element types in the TreeSet must be comparable with each other.
   */
  private Set getPortMembers(TreePath[] paths) {

    if (paths == null) {
      return null;
    }
    Set portSet = new TreeSet();
    for (int i = 0; i < paths.length; i++) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
      Object obj = node.getUserObject();
      if (obj instanceof ZoneSlot) {
        Set slotPortList = getPortsUnderSlot((ZoneSlot)obj);
        portSet.addAll(slotPortList);
      } 
      else if (obj instanceof ZoneSwitch){
          Vector childList = ((ZoneSwitch)obj).getChildrenList();
          Iterator iter = childList.iterator();
          while (iter.hasNext()) {
              ZoningElement element = (ZoningElement) iter.next();
              if (element instanceof ZoneSlot) {
                  Set slotPortList = getPortsUnderSlot((ZoneSlot)element);
                  portSet.addAll(slotPortList);
              }
              else if (element instanceof ZonePort) {
                portSet.add(element);
              }
          }
      }
      else {
          portSet.add(obj);
      }
    }
    return portSet;
  }

  /**
   * Walks slot, then port, then WWN, and one more level of WWNs through addDevicesUnderWWN. A
   * device that is already chosen throws and stops the walk.
   */
  private void addDevicesUnderSlot(ZoneSlot aSlot) throws Exception{
      Vector childList = aSlot.getChildrenList();
      Iterator iter = childList.iterator();
      while (iter.hasNext()) {
        ZoningElement zoneElem = (ZoningElement)iter.next();
        Vector  devList = zoneElem.getChildrenList();
        Iterator devIter = devList.iterator();
        while (devIter.hasNext()) {
            ZoningElement devElem = (ZoningElement)devIter.next();
            if (devElem instanceof WWN) {
                final WWN wwn = (WWN) devElem;
                addToSelection(wwn);
                addDevicesUnderWWN(wwn);
            }
        }
      }        
  }
  
  /**
   * Throws on a duplicate before adding anything. The repaint lets the fabric renderer show the
   * new member state at once.
   */
  private void addToSelection(Object obj) throws Exception {
      if (memberParentNode.isMember(obj)) {
        throw new Exception("Member already exists.");
      }
      memberParentNode.addMember(obj);
      fabricTree.repaint(fabricTree.getVisibleRect());
      updateButtons();
  }
  private void addDevicesUnderPort(ZonePort aPort) throws Exception {
        Vector childList = aPort.getChildrenList();
          Iterator iter = childList.iterator();
            while (iter.hasNext()) {
                ZoningElement element = (ZoningElement) iter.next();
                    if (element instanceof WWN) {
                        final WWN wwn = (WWN) element;
                        addToSelection(wwn);
                        addDevicesUnderWWN(wwn);
                      }
                 }
      
  }
  
  /**
   * Goes down only one level. WWNs nested deeper than the direct children of aWWN are not added.
   */
  private void addDevicesUnderWWN(WWN aWWN) throws Exception {
        Vector childList = aWWN.getChildrenList();
          Iterator iter = childList.iterator();
            while (iter.hasNext()) {
                ZoningElement element = (ZoningElement) iter.next();
                    if (element instanceof WWN) {
                        final WWN wwn = (WWN) element;
                        addToSelection(wwn);
                    }
           }
      
  }

  /**
   * Selected WWN and alias nodes are ignored here. Only switches, slots and ports contribute the
   * devices under them. An exception part way skips the refresh, but members already added stay in
   * the chosen set.
   */
  private void addDeviceMembers() {
    TreePath paths[] = fabricTree.getSelectionPaths();
    if (paths == null) {
      return;
    }
    try {
    for (int i = 0; i < paths.length; i++) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
      Object obj = node.getUserObject();
      if (obj instanceof ZoneSwitch){
          Vector childList = ((ZoneSwitch)obj).getChildrenList();
          Iterator iter = childList.iterator();
          while (iter.hasNext()) {
              ZoningElement element = (ZoningElement) iter.next();
              if (element instanceof ZoneSlot) {
                  addDevicesUnderSlot((ZoneSlot) element);
              }
              else if (element instanceof ZonePort) {
                  addDevicesUnderPort((ZonePort) element);
              }
          }
      }
      else if (obj instanceof ZoneSlot) {
          addDevicesUnderSlot((ZoneSlot)obj);
      }
      if (obj instanceof ZonePort) {
          addDevicesUnderPort((ZonePort) obj);
      }
    }
    refreshMemberTree();
    updateButtons();
    }catch (Exception e) {
       logger.error("Add device members:", e);
    }
  }

  // aState: 4 marks the element as a member, 3 resets it
  private void updateState(ADMember aMember, int aState) {
    // A switch is looked up by domain id first. If that fails and a WWN is present, it is looked
    // up by WWN. When the switch is found, its state is set and the member's display text is
    // copied from it. Members with no matching fabric element keep their text and change no state.
    if (aMember instanceof SwitchMember) {
      SwitchMember member = (SwitchMember) aMember;
      ZoneSwitch zoneSwitch = fabricTreeModel.getSwitchNode(member.getDomainId());
      DefaultMutableTreeNode treeNode = fabricTreeModel.getSwitchTreeNode(member.getDomainId());
      
      if (zoneSwitch == null && member.getWwn() != null) {
        zoneSwitch = fabricTreeModel.getSwitchNode(member.getWwn().toString()); 
        treeNode = fabricTreeModel.getSwitchTreeNode(member.getWwn().toString());
      }
      if (zoneSwitch != null) {
        zoneSwitch.setState(aState);
        member.setDisplayText(zoneSwitch.toString());
      }
      if (treeNode != null) {
        fabricTreeModel.nodeChanged(treeNode);
      }
    } 
    else if (aMember instanceof com.obroren.dm.ad.PortMember) {
      PortMember member = (PortMember) aMember;
      ZonePort port = fabricTreeModel.getPortNode(member.getDomainId(), member.getPortNumber());
      DefaultMutableTreeNode treeNode = fabricTreeModel.getPortTreeNode(member.getDomainId(), member.getPortNumber());
      if (port != null) {
        port.setState(aState);
        member.setDisplayText(port.toNamedString());
      }
      if (treeNode != null) {
        fabricTreeModel.nodeChanged(treeNode);
      }
    }

    else if (aMember instanceof com.obroren.dm.ad.DeviceMember)
    {
        DeviceMember member = (DeviceMember)aMember;
        WWN wwn = fabricTreeModel.getWWNNode(member.getWwn().toString());
        DefaultMutableTreeNode treeNode = fabricTreeModel.getWWNTreeNode(member.getWwn().toString());
          
        if (wwn != null) {
            wwn.setState(aState);
            // The device member also takes its initiator flag from the fabric WWN.
            member.setInitiator(wwn.isInitiator()); 
            member.setDisplayText(wwn.toNamedString());
        }
        if (treeNode != null) {
            fabricTreeModel.nodeChanged(treeNode);
        }
    }
    
    else if (aMember instanceof AliasMember) {
      // Alias members change only the alias element's state. Their display text is left unchanged.
      AliasMember member = (AliasMember) aMember;
      ADAliasZoneMember aliasZoneMember = fabricTreeModel.getAliasNode(member.getName());
      DefaultMutableTreeNode treeNode = fabricTreeModel.getAliasTreeNode(member.getName());
      if (aliasZoneMember != null) {
        aliasZoneMember.setState(aState);
      }
      if (treeNode != null) {
        fabricTreeModel.nodeChanged(treeNode);
      }

    }
    refreshFabricTree();
  }

  /**
   * Removes the selected nodes from the member tree and resets the matching fabric elements. A
   * node holding an ADMember is removed directly. Any other node is treated as a group, and it and
   * its children are removed only after the user confirms. Afterwards, the selection moves to the
   * last processed node's sibling, or to row 0 if there is none, so the user can keep pressing
   * Delete.
   */
  private void removeMembers() {
  
    try {
    TreePath paths[] = memberTree.getSelectionPaths();
    if (paths == null) {
        return;
    }
    MutableTreeNode sibling = null;
    for (int i = 0; i < paths.length; i++) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
      sibling = memberTreeModel.getSibling(node);
      Object obj = node.getUserObject();
      if (obj instanceof ADMember) {
        ADMember member = (ADMember) obj;
        memberParentNode.removeMember(obj);
        memberTreeModel.removeNode(node);
        this.updateState(member, 3);
      } 
      else {
        String msg = "Are you sure you want to remove all " + obj + "?";
        if (JOptionPane.showConfirmDialog(owner, msg, "Remove Members", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
          memberTreeModel.removeNodeFromParent(node);
          Enumeration enm = node.children();
          while (enm.hasMoreElements()) {
            obj = ((DefaultMutableTreeNode) enm.nextElement()).getUserObject();
            ADMember member = (ADMember) obj;
            memberParentNode.removeMember(obj);
            this.updateState(member, 3);
          }
        }
      }
    }
    refreshMemberTree();
    updateButtons();
    handleFabricTreeValueChanged(fabricTree);
    if (sibling != null) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) sibling;
        TreePath path = new TreePath(node.getPath());
        int row = memberTree.getRowForPath(path);
        Object obj = null;
        Component c = memberTree.getCellRenderer().getTreeCellRendererComponent(memberTree, sibling,
        memberTree.isRowSelected(row), memberTree.isExpanded(row), true, row, false);
            
        if (c instanceof JLabel) {
              obj = ((JLabel)c).getText();
        } else {
              obj = memberTree.convertValueToText(path.getLastPathComponent(), memberTree.isRowSelected(row),
              memberTree.isExpanded(row), true, row, false);
        }
        String searchText = (String) obj;
        if (searchText != null && searchText.length() > 0) {
    
            searchText = searchText.replaceAll("\\(", "\\\\(");
            searchText = searchText.replaceAll("\\)", "\\\\)");
        }
        TreeSearchAction findAction = (TreeSearchAction) memberTree.getFindAction();
        TreePath match = findAction.getNextMatch(memberTree, searchText, 0, Position.Bias.Forward);
            
        if (match != null) {
              memberTree.setSelectionPath(match);
              memberTree.scrollPathToVisible(match);
              memberTree.expandPath(match);
        }
    } else {
            TreePath path = memberTree.getPathForRow(0);
            if (path != null) {
                memberTree.setSelectionPath(path);
                memberTree.scrollPathToVisible(path);
                memberTree.expandPath(path);
            }
    }
    }catch (Exception ex) {
        logger.error("Error: remove members", ex);
    }
  }

  /**
   * Sets the implicit flag of every selected BaseADMember to aRemove, and ignores other
   * selections. The "Make Fixed" button passes false.
   */
  private void makeFixed(boolean aRemove) {
      try {
          TreePath paths[] = memberTree.getSelectionPaths();
          if (paths == null) {
              return;
          }
          for (int i = 0; i < paths.length; i++) {
              DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
              Object obj = node.getUserObject();
              if (obj instanceof com.obroren.dm.ad.BaseADMember) {
                  ((BaseADMember)obj).setImplicit(aRemove);
                  
              }
          }
        refreshMemberTree();
        updateButtons();
        handleFabricTreeValueChanged(fabricTree);
          
      } catch (Exception ex) {
          logger.error("Error:",ex);
      }
  }
  
  /**
   * Reloads the original model, then gives memberTree a fresh sorted model over memberParentNode's
   * tree node. memberTreeModel still refers to the original model. getRowCount is read on every
   * pass, so rows revealed by expanding earlier rows are expanded as well.
   */
  private void refreshMemberTree() {
    memberTreeModel.reload((TreeNode) memberTreeModel.getRoot());
    memberTree.setModel(new BSortedTreeModel(memberParentNode.getTreeNode()));
    for (int i = 0; i < memberTree.getRowCount(); i++) {
        memberTree.expandRow(i);
        
    }
  }

  /**
   * Goes breadth first from memberTreeModel's root and runs checkIsTAPresent for each PortMember
   * held by any MemberParentNode it meets.
   */
  private void updateMemberTree() {
    Object obj;
    DefaultMutableTreeNode node;
    MemberParentNode parentNode = null;
    Set memberSet;
    Object member;
    Enumeration enm = ((DefaultMutableTreeNode) memberTreeModel.getRoot()).breadthFirstEnumeration();
    while (enm.hasMoreElements()) {
      node = (DefaultMutableTreeNode) enm.nextElement();
      obj = node.getUserObject();
      if (obj instanceof MemberParentNode) {
        parentNode = (MemberParentNode) obj;
        memberSet = parentNode.getMembers();
        Iterator it = memberSet.iterator();
        while (it.hasNext()) {
          member = it.next();
          if (member instanceof PortMember) {
            PortMember portMember = (PortMember) member;
            portMember.checkIsTAPresent(portMember.getPortNumber());
          }
        }
      }
    }
  }

  /**
   * Remove is enabled exactly when something in the member tree is selected.
   */
  private void updateButtons() {
    TreePath[] paths = memberTree.getSelectionPaths();
    removeButton.setEnabled(paths != null);
  }

  /**
   * First sets the buttons from the type of the most recently selected node. Then, when anything
   * is selected, Add is recomputed over all selected paths and overrides the first result. It is
   * enabled if at least one selected zone member that isn't a slot is not yet chosen, with
   * switches counted only when addSwitch is true. Example: with a chosen port and an unchosen WWN
   * both selected, Add is enabled.
   */
  private void handleFabricTreeValueChanged(JTree tree) {
    
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    if (node == null) {
      return;
    }
    Object nodeInfo = node.getUserObject();
    enableAllButtons(false);
    if (nodeInfo instanceof ZoneSwitch)
      enableButtonsForSwitch();
      else if (nodeInfo instanceof ZoneSlot) {
          enableButtonsForSlot();
      } else if (nodeInfo instanceof ZonePort) {
          ZonePort port = (ZonePort)nodeInfo;
          enableButtonsForPort();
          // A port's member array holds the devices behind it, so Add Devices is enabled only when
          // there is at least one.
          if (port.getMemberArray().length > 0) {
              addDevicesButton.setEnabled(true);
          }
      }
      else if (nodeInfo instanceof com.obroren.web.zoning.fabric.ZoneSlot) {
          enableButtonsForSwitch();
      }
      else if (nodeInfo instanceof WWN) { 
        enableButtonsForWWN();
      }
      else if (nodeInfo instanceof ADAliasZoneMember) {
      enableButtonsForAlias();
    }
    //Now update the state of the add button.
    try
    {
         TreePath paths[] = fabricTree.getSelectionPaths();
         if (paths != null) {
         boolean b = false;
         for (int i=0; i < paths.length; i++) {
            DefaultMutableTreeNode fabricNode = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
            Object obj = fabricNode.getUserObject();
            if (obj instanceof ZoneMember) 
            {
              if (!(obj instanceof ZoneSlot))
              {
                ZoneMember member = (ZoneMember) obj;
                if (member instanceof  ZoneSwitch)
                {
                  if (addSwitch)
                  {
                     ADMember admember = MemberParentNode.convertToADMember(member);
                     if(!(memberParentNode.isMember(admember)))
                     {
                        b = true;
                      }
                  }
                }
                else
                {
                   ADMember admember = MemberParentNode.convertToADMember(member);
                   if(!(memberParentNode.isMember(admember)))
                   {
                     b = true;
                   }
                } 
              }
            }
          }
          // b stays false when every selected zone member is already chosen. Non-member selections
          // such as the label nodes leave it unchanged.
          addButton.setEnabled(b);
        }
      }catch (Exception e) {
          logger.error("Failed to handle the fabric tree value changed ", e);
      }
  } // end of handleFabricTreeValueChanged.
  
  /**
   * Remove follows the member tree's selection only. The add buttons are driven by the fabric
   * tree.
   */
  private void handleMemberTreeValueChanged(JTree tree) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    removeButton.setEnabled(node != null);
  }

  /**
   * Example: 1 gives "1 Item.", 3 gives "3 Items.", and 0 clears the label. Until the first model
   * event, the label keeps the "0 Items" text set in createTreePanel.
   */
  private void updateCount() {
    if (itemCountLabel != null) {
      int count = getCount();
      if (count > 0) {
        itemCountLabel.setText(getCount() + " Item" + ((count > 1) ? "s." : "."));
      } else {
        itemCountLabel.setText("");
      }
    }
  }
  
  //{{{ KeyListener
  class KeyHandler extends KeyAdapter
  {
      /**
       * Delete in the member tree removes the selection, and Insert in the fabric tree adds it.
       * Both act on key release, the same as pressing Remove or Add.
       */
      public void keyReleased(KeyEvent e)
      {
          if (e.getSource().equals(memberTree))
          {
              if (e.getKeyCode() == KeyEvent.VK_DELETE)
                 removeMembers();
          }
          else if (e.getSource().equals(fabricTree))
          {
              if (e.getKeyCode() == 155 ) // insert key
                  addMembers();
          }
      }
  }


  //{{{ Event Handling

  // This inner class handles showing popup trigger for mouse released events on
  // the tree component
  class MouseEventHandler extends MouseAdapter {

    public MouseEventHandler() {
    }

    /**
     * Shows a popup only for alias nodes, from either tree, listing the alias's members. It acts
     * on the tree's current selection, not on the row under the pointer. An alias with no members
     * shows an empty "Members" panel instead of the list.
     */
    public void mouseReleased(MouseEvent e) {

      List aliasMemberList = null;

      JTree currentTree = (JTree) e.getSource();
      boolean popupTrigger = e.isPopupTrigger();

      if (popupTrigger) {

        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) currentTree.getLastSelectedPathComponent();
        if (selectedNode == null) {
          return;
        }
        Object userObject = selectedNode.getUserObject();
        JPopupMenu memberPopup = null;
        if (userObject instanceof ADAliasZoneMember) {
          aliasMemberList = ((ADAliasZoneMember) userObject).getAlias().getMembers();
        } else if (userObject instanceof AliasMember) {
          aliasMemberList = ((AliasMember) userObject).getAlias().getMembers();
        } else {
          return;
        }
        memberPopup = new JPopupMenu();
        memberPopup.setLayout(new BorderLayout(0, 0));
        memberPopup.setBorder(new BShadowBorder());
        memberPopup.setFocusable(false);
        MemberTreePanel panel = new MemberTreePanel();
        panel.setMemberList(aliasMemberList);
        if (aliasMemberList == null || aliasMemberList.size() == 0) {
          memberPopup.add(BorderLayout.CENTER, new TitledPanel(Box.createVerticalStrut(4), "Members"));
        } else {
          memberPopup.add(BorderLayout.CENTER, new TitledPanel(panel, "Members"));
        }
        if (memberPopup != null) {
          memberPopup.pack();
          memberPopup.show((JComponent) e.getSource(), e.getX(), e.getY());
        }
      }
    }
  }

  /**
   * Attached to the original member model. Every kind of change there recomputes the item count
   * label.
   */
  class FabricTreeModelListener implements TreeModelListener {
    public void treeNodesChanged(TreeModelEvent event) {
      updateCount();
    }

    public void treeNodesInserted(TreeModelEvent event) {
      updateCount();
    }

    public void treeNodesRemoved(TreeModelEvent event) {
      updateCount();
    }

    public void treeStructureChanged(TreeModelEvent event) {
      updateCount();
    }
  }
}

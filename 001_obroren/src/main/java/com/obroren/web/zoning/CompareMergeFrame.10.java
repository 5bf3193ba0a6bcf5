package com.obroren.web.zoning;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.tree.BTree;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration.DisplayMapsContainer;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Dialog with two zone-database trees: the left tree is the source and the right tree is the one
 * being edited. Button state is recomputed from both trees' selections on every selection change.
 */
public class CompareMergeFrame extends BOkCancelDialog implements ActionListener {
  private JComboBox compareViewsCombo;
  private JButton addCfgButton;
  private JButton mergeCfgButton;
  private JButton addZoneButton;
  private JButton mergeZoneButton;
  private JButton addMemberButton;
  private JButton removeButton;
  private BTree zoneDbLeftTree;
  private BTree zoneDbRightTree;
  private DefaultMutableTreeNode selectedLeftTreeNode = null; //left tree selected node
  /**
   * leftLabel is a field of this class; Java initializes fields in declaration order, so its value
   * at this point depends on where leftLabel is declared.
   */
  private DTOForZoneDBGeneration leftDTO = new DTOForZoneDBGeneration(leftLabel); //stores the node details for the Left Tree
  private DefaultMutableTreeNode selectedRightTreeNode = null;
  private DTOForZoneDBGeneration rightDTO = new DTOForZoneDBGeneration(rightLabel);
  /**
   * When true, the renderer appends "(Enabled)" to the configuration that is set to be enabled, or
   * else to the one currently enabled.
   */
  boolean invokedFromMergeCheck = false;

  //gets the tree node with the same identifying name as the passed selected node,  from the passed DTO
  private DefaultMutableTreeNode getTreeNode(DTOForZoneDBGeneration DTO, DefaultMutableTreeNode selNode, DefaultMutableTreeNode rightNode, DefaultMutableTreeNode rootNode) {
    DefaultMutableTreeNode returnNode = null;
    Object o = selNode.getUserObject();
    if(o instanceof java.lang.String) {
      // These label nodes always sit under a Zone node, so the parent cast to Zone holds only for
      // that tree shape.
      if(o.equals("WWNs") || o.equals("Switch Ports")) {
        //retrieve the selected zone name & get the corresponding zone node using DTO zoneMap
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selNode.getParent();
        Object grandParentObject = ((DefaultMutableTreeNode)parentNode.getParent()).getUserObject();
        Zone z = (Zone)parentNode.getUserObject();
        String zN = z.toString();
        if(grandParentObject instanceof Configuration) {
          zN = grandParentObject.toString() + "~" + zN;
        }
        DefaultMutableTreeNode zoneNode = (DefaultMutableTreeNode)DTO.getZoneMap().get(zN);
        if(zoneNode != null) {
          //zone node might not be found in the DTO
          returnNode = getNodeForLabel(zoneNode, (String)o);
        }
      } else if(o.equals("Aliases")) {
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selNode.getParent();
        // "Aliases" appears both as a child of a zone and as a top-level label under the root, and
        // the two cases need different lookups.
        if(parentNode.getUserObject() instanceof Zone) {
          DefaultMutableTreeNode grandParent = (DefaultMutableTreeNode)parentNode.getParent();
          Object grandParentObject = grandParent.getUserObject();
          Zone z = (Zone)parentNode.getUserObject();
          String zN = z.toString();
          if(grandParentObject instanceof Configuration) {
            zN = grandParentObject.toString() + "~" + zN;
            DefaultMutableTreeNode zoneNode = (DefaultMutableTreeNode)DTO.getZoneMap().get(zN);
            if(zoneNode != null) {
              returnNode = getNodeForLabel(zoneNode, (String)o);
            }
          } else {
            zN = z.toString();
            DefaultMutableTreeNode zoneNode = (DefaultMutableTreeNode)DTO.getZoneMap().get(zN);
            if(zoneNode != null) {
              returnNode = getNodeForLabel(zoneNode, (String)o);
            }
          }
        } else {
          returnNode = getNodeForLabel(rootNode, (String)o);
        }
      } else if(o.equals("Configurations")) {
        returnNode = getNodeForLabel(rootNode, "Configurations");
      } else if(o.equals("Zones")) {
        returnNode = getNodeForLabel(rootNode, "Zones");
      }
    } else if(o instanceof Configuration) {
      // The configuration map is keyed by the configuration name alone, with no prefix.
      o = selNode.getUserObject();
      String config =((Configuration)selNode.getUserObject()).toString();
      returnNode = (DefaultMutableTreeNode)DTO.getZoneConfigMap().get(config);
    } else if(o instanceof Zone) {
      o = selNode.getUserObject();
      Object grandParentObject = ((DefaultMutableTreeNode)selNode.getParent()).getUserObject();
      String config = ((Zone)selNode.getUserObject()).toString();
      if(grandParentObject instanceof Configuration) {
        config = grandParentObject.toString() + "~"  + config;
      }
      returnNode = (DefaultMutableTreeNode)DTO.getZoneMap().get(config);
    } else if(o instanceof Alias) {
      // Aliases are keyed by name only. Two aliases with the same name resolve to the same node.
      String alias = selNode.getUserObject().toString();
      returnNode = (DefaultMutableTreeNode)DTO.getAliasMap().get(alias);
    }
    return returnNode;
  }

  /**
   * Same lookup as getTreeNode but for the host-to-storage view, where the DTO is reached through
   * a container per configuration. The shape assumed is configuration, then category label, then
   * WWN, so a label's parent and a WWN's grandparent must be Configuration nodes or the cast
   * fails.
   */
  private DefaultMutableTreeNode getH2STreeNode(DTOForZoneDBGeneration DTO, DefaultMutableTreeNode selNode, DefaultMutableTreeNode rightNode, DefaultMutableTreeNode rootNode) {
    DefaultMutableTreeNode returnNode = null;
    Object o = selNode.getUserObject();
    if(o instanceof java.lang.String) {
      String s = (String)o;
      if(s.equals("Hosts") || s.equals("Unknown Members") || s.equals("Devices acting as both Host & Storage")) {
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selNode.getParent();
        Configuration cfg = (Configuration)parentNode.getUserObject();
        DisplayMapsContainer cont =  (DisplayMapsContainer)DTO.getH2SContainerForConfig(cfg.toString());
        if(cont != null) {
          DefaultMutableTreeNode configNode = cont.getCfgNode();
          if(configNode != null) {
            returnNode = getNodeForLabel(configNode, s);
          }
        }
      }
    } else if(o  instanceof Configuration) {
      Configuration cfg = (Configuration)selNode.getUserObject();
      DisplayMapsContainer cont =  (DisplayMapsContainer)DTO.getH2SContainerForConfig(cfg.toString());
      if(cont != null) {
        returnNode = cont.getCfgNode();
      }
    } else if(o instanceof WWN) {
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selNode.getParent();
      Object grandParentObject = ((DefaultMutableTreeNode)parentNode.getParent()).getUserObject();
      Configuration cfg = (Configuration)grandParentObject;
      DisplayMapsContainer cont =  (DisplayMapsContainer)DTO.getH2SContainerForConfig(cfg.toString());
      if(cont != null) {
        Map map = cont.getHostOrStorageDevicesMap();
        // Devices are keyed by the WWN's toString(), so both trees must render WWNs the same way
        // for the match to work.
        returnNode = (DefaultMutableTreeNode)map.get(o.toString());
      }
    }
    return returnNode;
  }

  /**
   * This mirrors getH2STreeNode for the storage-to-host view. The only differences are "Targets"
   * in place of "Hosts" and the S2H container.
   */
  private DefaultMutableTreeNode getS2HTreeNode(DTOForZoneDBGeneration DTO, DefaultMutableTreeNode selNode, DefaultMutableTreeNode rightNode, DefaultMutableTreeNode rootNode) {
    DefaultMutableTreeNode returnNode = null;
    Object o = selNode.getUserObject();
    if(o instanceof java.lang.String) {
      String s = (String)o;
      if(s.equals("Targets") || s.equals("Unknown Members") || s.equals("Devices acting as both Host & Storage")) {
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selNode.getParent();
        Configuration cfg = (Configuration)parentNode.getUserObject();
        DisplayMapsContainer cont =  (DisplayMapsContainer)DTO.getS2HContainerForConfig(cfg.toString());
        if(cont != null) {
          DefaultMutableTreeNode configNode = cont.getCfgNode();
          if(configNode != null) {
            returnNode = getNodeForLabel(configNode, s);
          }
        }
      }
    } else if(o  instanceof Configuration) {
      Configuration cfg = (Configuration)selNode.getUserObject();
      DisplayMapsContainer cont =  (DisplayMapsContainer)DTO.getS2HContainerForConfig(cfg.toString());
      if(cont != null) {
        returnNode = cont.getCfgNode();
      }
    } else if(o instanceof WWN) {
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selNode.getParent();
      Object grandParentObject = ((DefaultMutableTreeNode)parentNode.getParent()).getUserObject();
      Configuration cfg = (Configuration)grandParentObject;
      DisplayMapsContainer cont =  (DisplayMapsContainer)DTO.getS2HContainerForConfig(cfg.toString());
      if(cont != null) {
        Map map = cont.getHostOrStorageDevicesMap();
        returnNode = (DefaultMutableTreeNode)map.get(o.toString());
      }
    }
    return returnNode;
  }

  //gets the child node of this root node with identifying label as passed in 2nd parameter String label

  private DefaultMutableTreeNode getNodeForLabel(DefaultMutableTreeNode rootNode, String label) {
    DefaultMutableTreeNode returnNode = null;
    Enumeration children = rootNode.children();
    while(children.hasMoreElements()) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
      // If a child's user object is null, this throws a NullPointerException.
      if(((String)child.getUserObject().toString()).equals(label)) {
        returnNode = child;
        break;
      }
    }
    return returnNode;
  }

  //listens to selection changes in either of the trees and enables/disables the buttons depending on some calculations

  protected class TreeViewListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      BTree tree = (BTree)e.getSource();
      // Clearing a selection leaves the stored selectedLeftTreeNode or selectedRightTreeNode as it
      // was and does not recompute the buttons.
      if(tree.getSelectionPath() != null) {
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
        if(tree == zoneDbLeftTree) {
          selectedLeftTreeNode = selNode;
        } else {
          selectedRightTreeNode = selNode;
        }
        setButtonStatus();
      }

    }

    /**
     * Everything is disabled first, and then only the actions that are valid for the current pair
     * of selections are re-enabled. A display-info change flag of 1 on a right node blocks any
     * edit of that node.
     */
    private void setButtonStatus() {
      TreePath[] leftNodePaths = zoneDbLeftTree.getSelectionPaths();
      TreePath[] rightNodePaths = zoneDbRightTree.getSelectionPaths();

      setAllButtonsState(false);

      // With several nodes selected on the right, only Remove can apply. It is disabled if any
      // selected node has change flag 1.
      if(rightNodePaths != null && rightNodePaths.length > 1) {//multiple selection in right tree
        removeButton.setEnabled(true);
        addCfgButton.setEnabled(false);
        mergeCfgButton.setEnabled(false);
        addZoneButton.setEnabled(false);
        mergeZoneButton.setEnabled(false);
        addMemberButton.setEnabled(false);

        DTOForZoneDBGeneration dto = rightDTO;
        Map displayMap = new HashMap();
        // Change flags exist only in the traditional map. In the other views the empty map always
        // yields null, so Remove stays enabled.
        if(((String)compareViewsCombo.getSelectedItem()).equals(ProgramResource.getBundle().getString("TRADITIONAL_VIEW"))) {
          displayMap = dto.getNodeDisplayInfoMap();
        }
        boolean tempR = true;
        for(int i=0; i<rightNodePaths.length; i++) {
          DefaultMutableTreeNode rightNode = (DefaultMutableTreeNode)rightNodePaths[i].getLastPathComponent();
          TreeNodeDataForDisplay tN = (TreeNodeDataForDisplay)displayMap.get(rightNode);
          if(tN != null && tN.getChangeFlag() == 1) {
            tempR = false;
            break;
          }
        }
        removeButton.setEnabled(tempR);

      } else if(rightNodePaths != null && rightNodePaths.length == 1) {
        // getSelectionPath returns the first selected path, which is the only one when exactly one
        // is selected.
        DefaultMutableTreeNode rightNode = (DefaultMutableTreeNode)zoneDbRightTree.getSelectionPath().getLastPathComponent();
        Object o = rightNode.getUserObject();
        removeButton.setEnabled(true);
        mergeCfgButton.setEnabled(false);
        addZoneButton.setEnabled(false);
        mergeZoneButton.setEnabled(false);

        DTOForZoneDBGeneration dto = rightDTO;
        Map displayMap = new HashMap();
        if(((String)compareViewsCombo.getSelectedItem()).equals(ProgramResource.getBundle().getString("TRADITIONAL_VIEW"))) {
          displayMap = dto.getNodeDisplayInfoMap();
        }
        boolean tempR = true;
        if(((String)compareViewsCombo.getSelectedItem()).equals(ProgramResource.getBundle().getString("TRADITIONAL_VIEW"))) {
          TreeNodeDataForDisplay tN = (TreeNodeDataForDisplay)displayMap.get(rightNode);
          if(tN != null && tN.getChangeFlag() == 1) {
            tempR = false;
          }
          removeButton.setEnabled(tempR);
        }

        if(o != null) {
          if(o instanceof Configuration) {
            //merge is allowed only when every selected left node is a configuration
            boolean bC = true;
            if(leftNodePaths != null) {
              for(int i=0; i<leftNodePaths.length; i++) {
                DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                // Nodes whose user object is null are skipped and do not veto the result. Because
                // of that, a selection made only of such nodes still counts as all configurations.
                if(lM.getUserObject() != null) {
                  bC = bC & (lM.getUserObject() instanceof Configuration);
                }
                if(!bC)
                  break;
              }
            } else {
              bC = false;
            }

            if(bC) {
              // This assumes the traditional map has an entry for every right Configuration node.
              // A missing entry throws a NullPointerException.
              TreeNodeDataForDisplay tN = (TreeNodeDataForDisplay)dto.getNodeDisplayInfoMap().get(rightNode);
              if(tN.getChangeFlag() == 1) {
                bC = false;
              }
            }
            mergeCfgButton.setEnabled(bC);
            // When a configuration merge is not possible, an all-zone left selection lets those
            // zones be added into the selected configuration.
            if(!bC) {
              //check the left nodes if all zones, then add this zone if correct flags.
              boolean bZ = true;
              if(leftNodePaths != null) {
                for(int i=0; i<leftNodePaths.length; i++) {
                  DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                  if(lM.getUserObject() != null) {
                    bZ = bZ & (lM.getUserObject() instanceof Zone);
                  }
                  if(!bZ)
                    break;
                }
              } else {
                bZ = false;
              }

              if(bZ) {
                TreeNodeDataForDisplay tN = (TreeNodeDataForDisplay)dto.getNodeDisplayInfoMap().get(rightNode);
                if(tN.getChangeFlag() == 1) {
                  bZ = false;
                }
              }
              addZoneButton.setEnabled(bZ);
            }


          } else if(o instanceof Zone) {
            boolean bZ = true; //for left node selection
            boolean bZM = true; //for left node selection, union of aliases & wwns = members of zone
            if(leftNodePaths != null) {
              for(int i=0; i<leftNodePaths.length; i++) {
                DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                Object lMO = lM.getUserObject();
                if(lMO != null) {
                  bZ = bZ & (lMO instanceof Zone);
                }
                // bZM is not short-circuited by break. The loop stops only at the first non-zone,
                // so a later disqualifying node can go unchecked only once bZ is already false.
                if(lMO != null && (lMO instanceof Configuration || lMO instanceof Zone || lMO instanceof String)) {
                  bZM = false;  //don't allow membership addn for configs, zones, names
                }
                if(!bZ)
                  break;
              }
            } else {
              bZ = false;
            }

            if(bZ) {
              TreeNodeDataForDisplay tNR = (TreeNodeDataForDisplay)dto.getNodeDisplayInfoMap().get(rightNode);
              if(tNR.getChangeFlag() == 1) {
                bZ = false;
              }
            }
            mergeZoneButton.setEnabled(bZ);

            //for this to be true all the LEFT nodes must be addable as members, so none may be Configurations, Zones or labels.
            bZM = bZM & (leftNodePaths != null && (leftNodePaths.length > 0));
            if(bZM) {
              TreeNodeDataForDisplay tNRM = (TreeNodeDataForDisplay)dto.getNodeDisplayInfoMap().get(rightNode);
              if(tNRM.getChangeFlag() == 1) {
                bZM = false;
              }
            }
            addMemberButton.setEnabled(bZM);
          } else if(o instanceof Alias) {
            boolean bA = true; //for left node selection
            boolean bAM = true;
            // Unlike the zone branch, this loop has no break, so every left node is checked for
            // bAM.
            if(leftNodePaths  != null && leftNodePaths.length > 0) {
              for(int i=0; i<leftNodePaths.length; i++) {
                DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                Object lMO = lM.getUserObject();
                if(bA && lMO != null) {
                  bA = bA & (lMO instanceof Alias);
                }
                if(lMO != null && (lMO instanceof Configuration || lMO instanceof Zone || lMO instanceof Alias || lMO instanceof String)) {
                  bAM = false;  //don't allow membership addn for configs, zones, Aliases, names
                }
              }
            } else {
              bA = false;
            }
            if(bA) {
              TreeNodeDataForDisplay tNR = (TreeNodeDataForDisplay)dto.getNodeDisplayInfoMap().get(rightNode);
              if(tNR.getChangeFlag() == 1) {
                bA = false;
              }
            }
            // Alias-to-alias merging reuses the zone merge button.
            mergeZoneButton.setEnabled(bA);

            //for this to be true all the LEFT nodes must be addable as members, so none may be Configurations, Zones, Aliases or labels.
            bAM = bAM & (leftNodePaths != null && (leftNodePaths.length > 0));
            if(bAM) {
              TreeNodeDataForDisplay tNRM = (TreeNodeDataForDisplay)dto.getNodeDisplayInfoMap().get(rightNode);
              if(tNRM.getChangeFlag() == 1) {
                bAM = false;
              }
            }
            addMemberButton.setEnabled(bAM);
          } else if(o instanceof String) {
            // The earlier enables of Remove in this branch are cleared, so category labels can
            // never be removed.
            setAllButtonsState(false);
            String s = o.toString();
            if(s.equals("Configurations")) {
              boolean bCCM = true;  //for left node selection
              if(leftNodePaths != null) {
                for(int i=0; i<leftNodePaths.length; i++) {
                  DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                  if(lM.getUserObject() != null) {
                    bCCM = bCCM & (lM.getUserObject() instanceof Configuration);
                  }
                  if(!bCCM)
                    break;
                }
              } else {
                bCCM = false;
              }
              addCfgButton.setEnabled(bCCM);
            } else if(s.equals("Zones")) {
              boolean bCZM = true;
              if(leftNodePaths != null) {
                for(int i=0; i<leftNodePaths.length; i++) {
                  DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                  Object lMO = lM.getUserObject();
                  if(lMO != null) {
                    bCZM = bCZM & (lMO instanceof Zone);
                  }
                  if(!bCZM)
                    break;
                }
              } else {
                bCZM = false;
              }
              addZoneButton.setEnabled(bCZM);
            } else if(s.equals("Aliases")) {
              boolean bCAM = true;  //for left node selection
              if(leftNodePaths != null) {
                for(int i=0; i<leftNodePaths.length; i++) {
                  DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                  Object lMO = lM.getUserObject();
                  if(lMO != null) {
                    bCAM = bCAM & (lMO instanceof Alias);
                  }
                  if(!bCAM)
                    break;
                }
              } else {
                bCAM = false;
              }
              // Adding aliases under the "Aliases" label reuses the Add Zone button.
              addZoneButton.setEnabled(bCAM);
            }
          }
        }
      }
    }
  }

  //renders the nodes in the tree depending on the color & image defined

  protected class ZoneDbTreeCellRenderer extends DefaultTreeCellRenderer {
    /**
     * Styles each node from the display map of the tree's own DTO for the selected view. Nodes
     * that have no entry keep the default look.
     */
    public Component getTreeCellRendererComponent(JTree tree,Object value,boolean sel, boolean expanded,boolean leaf,int row,boolean hasFocus) {
      super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
      DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
      TreeNodeDataForDisplay dataForDisplay = null;
      DTOForZoneDBGeneration dto = null;
      if(tree == zoneDbLeftTree) { //get the appropriate DTO : left or right
        dto = leftDTO;
      } else {
        dto = rightDTO;
      }

      Map displayMap = new HashMap();
      String selViewStr  = (String)compareViewsCombo.getSelectedItem();
      String traditionalModeStr = ProgramResource.getBundle().getString("TRADITIONAL_VIEW");
      String h2SModeStr = ProgramResource.getBundle().getString("HOST_TO_STORAGE_VIEW");
      String s2HModeStr = ProgramResource.getBundle().getString("STORAGE_TO_HOST_VIEW");
      // If the combo text matches none of the three views, the empty map applies and every node
      // renders with defaults.
      if(selViewStr.equals(traditionalModeStr)) {
        displayMap = dto.getNodeDisplayInfoMap();
      } else if(selViewStr.equals(h2SModeStr)) {
        displayMap = dto.getNodeDisplayInfoMapForHost2Storage();
      } else if(selViewStr.equals(s2HModeStr)) {
        displayMap = dto.getNodeDisplayInfoMapForStorage2Host();
      }

      this.setBackgroundSelectionColor(Color.gray);
      dataForDisplay = (TreeNodeDataForDisplay)displayMap.get(treeNode);
      if(dataForDisplay != null && dataForDisplay.getImageIcon() != null) {
        this.setIcon(dataForDisplay.getImageIcon());
      }
      if(dataForDisplay != null && dataForDisplay.getLabelColor() != null) {
        this.setForeground(dataForDisplay.getLabelColor());
      }

      Object theObject = treeNode.getUserObject();
      // WWNs and ports are shown by their named form rather than their toString() key.
      if(theObject instanceof WWN) {
        this.setText(((WWN)theObject).toNamedString());
      } else if(theObject instanceof ZonePort) {
        this.setText(((ZonePort)theObject).toNamedString());
      }

      //showing enabled cfg name
      if(invokedFromMergeCheck) {
        if(theObject instanceof Configuration) {
          Configuration cfg = (Configuration)theObject;
          // A configuration pending enable takes precedence over the one currently enabled.
          Configuration enCfg = dto.getZonedb().getCfgToEnable();
          if(enCfg == null) {
            enCfg =   dto.getZonedb().getEnabledConfig();
          }
          if(enCfg != null) {
            // Names are compared by string because the two trees hold different Configuration
            // instances.
            if(enCfg.toString().equals(cfg.toString())) {
              setText(cfg.toString() + "(Enabled)");
            }
          }
        }
      }
      return this;
    }
  }
}

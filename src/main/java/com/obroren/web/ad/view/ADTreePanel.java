/*
 * Builds and owns the Swing tree that lists admin domains and aliases under a hidden root, and
 * fills or empties it from the ADConfig singleton. The constructor creates a sorted ADTreeModel
 * and an ADTree on it. It then inserts an Admin Domains parent, plus an Aliases parent only when
 * ADMainPanel reports alias support. loadConfiguration hands each alias and admin domain to the
 * tree, and removeAllConfiguration strips them again and reloads the model. Callers reach the
 * tree, its model and its selection events through this panel. Both load and removal log and
 * swallow any exception, so a failure leaves the tree partly changed.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.common.gui.AlphaNumericSorter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.ADMembershipStep;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.TreeNodeUserObject;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ADTreePanel extends JPanel
{
    private ADTree tree;

    private ADTreeModel treeModel;
    private ADTreeNode rootNode;
    private static Logger logger = 
        WTLoggerFactory.getLogger(ADMembershipStep.class);
    private AlphaNumericSorter comparator;
    /**
     * Field initializers run before the constructor body, so both parent nodes already exist when
     * initialize inserts them.
     */
    private TreeNodeUserObject adParentUO = 
        new TreeNodeUserObject("Admin Domains", "Admin Domains", 
                2);

    private ADTreeNode adParentNode = new ADTreeNode(adParentUO);

    private TreeNodeUserObject aliasParentUO = 
        new TreeNodeUserObject("Aliases", "Aliases", 
                4);

    private ADTreeNode aliasParentNode = new ADTreeNode(aliasParentUO);

    public ADTreePanel()
    {
        super(new BorderLayout(0,0));
        initialize();
    }

    public ADTree getTree()
    {
        return tree;
    }

    public ADTreeModel getTreeModel()
    {
        return treeModel;
    }
    /**
     * This method adds a tree selection listener to tree.
     * @param listener TreeSelectionListener instance.
     */
    public void addTreeSelectionListener(TreeSelectionListener listener)
    {
        tree.addTreeSelectionListener(listener);
    }

    /**
     * This method removes a tree selection listener from  tree.
     * @param listener TreeSelectionListener instance.
     */
    public void removeTreeSelectionListener(TreeSelectionListener listener)
    {
        tree.removeTreeSelectionListener(listener);
    }

    public void removeAllConfiguration() {
        try {
            // Alias nodes are looked up by name with the code 3 and removed one by one through the
            // model. After that, the parents' children are cleared directly, and the final reload
            // brings the view in line with the model.
            List<ADAlias> aliases = ADConfig.getInstance().getAliases();
            if (aliases != null) {
                Iterator<ADAlias> itr = aliases.iterator();
                while (itr.hasNext()) {
                    ADAlias alias = itr.next();
                    ADTreeNode node = treeModel.getNode(3, 
                                                        alias.getName());
                    treeModel.removeNode(node);
                }
            }
    
            // The Aliases parent is cleared only when alias support is on, matching initialize,
            // which inserts it only in that case.
            if(ADMainPanel.isADAliasSupported())
            {
                treeModel.getAliasParentNode().removeAllChildren();
            }
                treeModel.getADParentNode().removeAllChildren();
            
            treeModel.reload();
            
        } catch(Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    public ADTreeNode getADParentNode(){
        return adParentNode;
    }

    public void loadConfiguration() {
        try {
            // Aliases are added before admin domains. A null list from ADConfig skips that group,
            // and an exception in either loop stops the rest and is only logged.
            List<ADAlias> aliases = ADConfig.getInstance().getAliases();
            if (aliases != null) {
                Iterator<ADAlias> itr = aliases.iterator();
                while (itr.hasNext()) {
                    ADAlias alias = itr.next();
                    tree.addAliasNode(alias);
                }
            }

            List<AD> adminDomains = ADConfig.getInstance().getAdminDomains();
            if (adminDomains != null) {
                Iterator<AD> itr = adminDomains.iterator();
                while (itr.hasNext()) {
                    AD ad = itr.next();
                    tree.addAdminDomainNode(ad);
                }
            }

        } catch(Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    private void initialize()
    {
        // The root gets the code 0 and is hidden below, so the Admin Domains and Aliases parents
        // show as top-level rows.
        TreeNodeUserObject object = new TreeNodeUserObject("Root", "Root", 
                                                0);

        rootNode = new ADTreeNode(object);

        comparator = new AlphaNumericSorter();
        // The model and the tree share the alphanumeric comparator, which orders the children.
        treeModel = new ADTreeModel(rootNode, comparator);
        tree      = new ADTree(treeModel);
        tree.setCellRenderer(new ADTreeCellRenderer());
        
            treeModel.insertNodeInto(adParentNode, rootNode);
            if(ADMainPanel.isADAliasSupported())
            {
                treeModel.insertNodeInto(aliasParentNode, rootNode);
            }
        
        // Expand all rows so the parent nodes are shown open
        for (int i = 0; i < tree.getRowCount(); i++)
        {
            // getRowCount is read again on every pass, so rows revealed by an earlier expansion
            // are also reached and expanded.
            tree.expandRow(i);
        }

        tree.setRootVisible(false);
        tree.setRowHeight(18);
        // With single selection starting on the Admin Domains node, at most one path is ever
        // selected.
        tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setSelectionPath(new TreePath(adParentNode.getPath()));

        add("North",  createCommandPanel());
        add("Center", tree.createScrollPane());
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(3, 5, 3, 0),
                BorderFactory.createLineBorder(Color.GRAY)));
    }

    private BPanel createCommandPanel()
    {
        // Returns a panel with an EqualsLayout of 3 and a one-pixel light gray bottom border that
        // separates it from the tree below.
        BPanel panel = new BPanel();
        panel.setLayout(new EqualsLayout(3));
        panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        return panel;
    }
}

/*
 * Modal dialog that adds LUNs chosen from an FC target tree to the wizard model's virtual target,
 * giving them VT LUN numbers that count up from a typed start value. createMainPanel builds the
 * layout once. The buttons are routed through actionPerformed by their command text to search the
 * tree, show unmapped LUNs or show all of them. The OK handler calls addLunsToVT, which checks the
 * selection, finds each node's FC port by walking up the tree, picks free VT numbers, and rejects
 * duplicate keys and more than four distinct FC ports. On success it writes the merged LUN map
 * back to the VT, refreshes the shared table panel and closes the dialog.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.LunImpl;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.gui.common.BrcdJOptionPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.FCTreePanel;
import com.obroren.web.iscsi.views.target.LunMappingTablePanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * LunAdditionDlg.java
 * Creating the dialog for the adding lun(s) from available ports.
 */
public class LunAdditionDlg extends BOkCancelDialog implements ActionListener
{
    
    private static Logger logger = WTLoggerFactory.getLogger(LunAdditionDlg.class);
    
    private JLabel ISCSIVTNameLabel = null;
    private JTextField ISCSIVTNameTextFld = null;
    
    private JLabel VTStartingLUNLabel = null;
    private LunMappingTablePanel lunPanel = null;
    private JButton searchFCTargetBtn;
    private JButton showUnMappedLunBtn;
    private JButton showAllLunBtn;
    private FCTreePanel fcTreePanel;
    private BTextField vtStartingLunTextFld;
    
    /**
     * Wizard model whose VT supplies the name shown, the filter for the unmapped tree, and the
     * target that receives the new LUNs.
     */
    private VtWizardModel vtModel = null;
    
    //Previously selected object on the tree.
    private Object prevSelectedObject = null;
    
    /**
     * Cached so that the layout in createMainPanel is built only once.
     */
    private BPanel jContentPane = null;
    
    private IscsiMainPanel mainPanel = null ;
    
    /** 
     * Constructor
     *
     */
    public LunAdditionDlg(JDialog   dialog, 
                          final VtWizardModel vtModel, 
                          LunMappingTablePanel lunPanel) 
    {
        super(dialog, true, "LUN Addition Dialog", false);
        this.vtModel = vtModel;
        this.lunPanel = lunPanel;
        
        //Getting the instance of the mainpanel.
        mainPanel = ( (IscsiAdminApplet) (GUIServices.getInstance().getTopLevelParent())).getMainPanel();
        
        try 
        {
            setSize(475, 475); 
            initialize();
            
            // The label is replaced after initialize, and the mnemonic 'A' matches the new label.
            setOkButtonText("Add LUN(s)");
            okButton.setMnemonic('A');
            
            setCancelButtonText("Close");
            
            setVisible(true);
        } 
        catch (Exception e) 
        {
            // Setup failures are reported through the main panel and not thrown, so the
            // constructor always returns.
            mainPanel.handleError(e);
        }
    }

    /**
     * Builds the grid on the first call and returns the cached panel after that. Row 0 holds the
     * VT name (field spanning columns 1 to 3), row 1 the start number, and rows 3 to 6 the tree,
     * spanning columns 0 and 1. The buttons sit in column 3.
     */
    protected BPanel createMainPanel() throws Exception 
    {
        if (jContentPane == null) 
        {
            jContentPane = new BPanel();
            jContentPane.setLayout(new GridBagLayout());
            
            ISCSIVTNameLabel = new JLabel();
            ISCSIVTNameLabel.setText("iSCSI VT Name");
            //First index row
            GridBagConstraints fnlGridBagCnst = new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(5,5,5,5),0,0);
            jContentPane.add(ISCSIVTNameLabel, fnlGridBagCnst);
      
            ISCSIVTNameTextFld = new JTextField();
            // The VT must already be set on the model when the dialog is built; the field shows
            // its IQN name read-only.
            ISCSIVTNameTextFld.setText(vtModel.getVT().getIqnName());
            ISCSIVTNameTextFld.setEditable(false);
            GridBagConstraints tnfGridBagCnst = new GridBagConstraints(1,0,3,1,1,0.0,GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5),0,0);
            jContentPane.add(ISCSIVTNameTextFld, tnfGridBagCnst);
            
            //Second row  
            VTStartingLUNLabel = new JLabel();
            VTStartingLUNLabel.setText("VT Starting LUN Number");
            
            GridBagConstraints l2GridBagCnst = new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5,5,5,5),0,0);
            jContentPane.add(VTStartingLUNLabel, l2GridBagCnst);

            // The text of this field is parsed in addLunsToVT; an empty or non-numeric entry leads
            // to the default-start prompt there.
            vtStartingLunTextFld = VtWizardStepFactory.getThreeDigitTextField();
            GridBagConstraints t2fGridBagCnst = new GridBagConstraints(1,1,1,1,1,0.0,GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5,5,5,40),0,0);
            jContentPane.add(vtStartingLunTextFld, t2fGridBagCnst);
    
            //third row - fourth row
            fcTreePanel = new FCTreePanel();
            // The selection listener is installed only if the new tree already has a selected
            // node, whose user object is remembered as the previous selection.
            DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)(fcTreePanel.getFcTree()).getLastSelectedPathComponent();
            
            if (tempNode != null)
            {
                prevSelectedObject = tempNode.getUserObject();
                fcTreePanel.setTreeSelectionListener(new ISCSITreeSelectionListener(this, prevSelectedObject));
            }
            
            JScrollPane  scrollPane = new JScrollPane(fcTreePanel, 
                                                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            
            GridBagConstraints j1GridBagCnst = new GridBagConstraints(0,3,2,4,1.0,1.0,GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(5,25,5,5),0,0);
            jContentPane.add(scrollPane, j1GridBagCnst);
            
            showAllLunBtn = new JButton("Show All LUN(s)");
            showAllLunBtn.setMnemonic('S');
            showAllLunBtn.setHorizontalAlignment(JButton.LEFT);
            GridBagConstraints s1GridBagCnst = new GridBagConstraints(3,3,1,1,0.0,0.0,GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(15, 15, 15, 25), 0, 0);
            
            showUnMappedLunBtn = new JButton("Show UnMapped LUN(s)");
            showUnMappedLunBtn.setEnabled(false);
            showUnMappedLunBtn.setMnemonic('U');
            showUnMappedLunBtn.setHorizontalAlignment(JButton.LEFT);
            GridBagConstraints s2GridBagCnst = new GridBagConstraints(3,4,1,1,0.0,0.0,GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(15, 15, 15, 25), 0, 0);
            
            searchFCTargetBtn = new JButton("Search FC Target...");
            searchFCTargetBtn.setMnemonic('F');
            searchFCTargetBtn.setHorizontalAlignment(JButton.LEFT);
            GridBagConstraints s3GridBagCnst = new GridBagConstraints(3,5,1,1,0.0,0.0,GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(15, 15, 15, 25), 0, 0);
            jContentPane.add(searchFCTargetBtn, s3GridBagCnst);
            
            // Runs after all three buttons are created, because registering them earlier would
            // dereference null fields.
            registerButtonsWithActionListener();
        }
        
        return jContentPane;
    }
    
    private void registerButtonsWithActionListener()
    {
        searchFCTargetBtn.addActionListener(this);
        showUnMappedLunBtn.addActionListener(this);
        showAllLunBtn.addActionListener(this);
    }
    
    
    /**
     * Dispatches on the action command, compared ignoring case with the button labels, so changing
     * a label needs the matching string here as well. Every other command, such as the OK and
     * Cancel buttons, goes to the superclass, and any error goes to the main panel.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        try
        {        
            if ((actionEvent.getActionCommand()).equalsIgnoreCase("Search FC Target..."))
            {
                new SearchDialog(this,  fcTreePanel.getFcTree()).setVisible(true);
            }
            else if ((actionEvent.getActionCommand()).equalsIgnoreCase("Show UnMapped LUN(s)"))
            {
                // Synchronizing it to wait until the unmapped tree panel creation get over.
                synchronized(this)
                {
                    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // The VT is set before unMappedTree so the unmapped view is worked out against
                    // the VT currently being edited.
                    fcTreePanel.setVirtualTarget(vtModel.getVT());
                    fcTreePanel.unMappedTree();
                    fcTreePanel.repaint();
                    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
            else if ((actionEvent.getActionCommand()).equalsIgnoreCase("Show All LUN(s)"))
            {
                fcTreePanel.showAllTree();
                fcTreePanel.repaint();
            }
            else
            {
                super.actionPerformed(actionEvent);
            }
        }
        catch(Exception e)
        {
            mainPanel.handleError(e);
        }
    }
    
    
    /**
     * The dialog stays open when addLunsToVT returns false, so the user can fix the selection or
     * the start number.
     */
    protected void okButtonHandler() throws Exception 
    {
        boolean isAdded = addLunsToVT();
        if (isAdded == true)
        {
            disposeDialog();
        }
    }

    
    protected void cancelButtonHandler() throws Exception 
    {
        disposeDialog();
    }
    
    
    /**
     * Returns true only when every selected LUN was accepted and the map was written to the VT.
     * Each rejection shows one message and returns false, leaving the VT's own LUNs unchanged.
     */
    private boolean addLunsToVT() throws Exception
    {
        boolean isAdded = true;
        boolean isDefaultStartLVal = false;
    try
    {            
        SortableTree tree = fcTreePanel.getFcTree();
        // A null result means nothing is selected in the tree.
        TreePath [] selectedFCNodes = tree.getSelectionPaths();
    
        // Getting the root node.
        Object rootNode = tree.getModel().getRoot();
        
        // A root with no children means the tree has no FC devices at all.
        if (tree.getModel().getChildCount(rootNode) == 0)
        {
            isAdded = false;
            BrcdJOptionPane.showMessageDialog(this, 
                        "No FC devices available for LUN Mapping.\n",
                        "LUN Mapping",
                        BrcdJOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        
        
        if (selectedFCNodes == null)
        {
            isAdded = false;
            BrcdJOptionPane.showMessageDialog(this, 
                        "Need to select numerical LUN(s) values from the \nFC Targets tree for LUN mapping.",
                        "LUN Mapping",
                        BrcdJOptionPane.INFORMATION_MESSAGE);
                        
            return false;
        }
        
        /*
         * A single selected top-level tree node carries no LUN to map.
         */
        if (selectedFCNodes != null && selectedFCNodes.length == 1 )
        {
            DefaultMutableTreeNode cNode = (DefaultMutableTreeNode)selectedFCNodes[0].getLastPathComponent();
            
            Object o = cNode.getUserObject();
            // These two strings are the root labels of the all-LUN and unmapped views, so
            // selecting only a root carries no LUN.
            if ( o instanceof String )
            {
                String str = (String)o;
                if ( str.equals("All FC Targets") || 
                                str.equals("UnMapped FC Targets") ) 
                {
                        BrcdJOptionPane.showMessageDialog(this, "Select device LUN(s) from the tree to add LUN(s).", "Select LUN(s)", BrcdJOptionPane.INFORMATION_MESSAGE);
                        isAdded = false;
                        return false;                      
                }
            }
        }
        
        // -1 stands for an empty or non-numeric entry (and for a literal "-1"). Accepting the
        // default gives 0 and sets isDefaultStartLVal, which stops the later "already mapped"
        // prompts.
        int VTStartLun = getSafeIntValue(vtStartingLunTextFld.getText());
        
        if(VTStartLun == -1)
        {
            int ok = getConfirmation("VT Starting LUN number not specified.\nDo you wish to continue with\n default starting LUN number?");
            if (ok == BrcdJOptionPane.OK_OPTION)
            {
                isDefaultStartLVal = true;
                VTStartLun = 0; 
            }
            else
            {
                isAdded = false;
                vtStartingLunTextFld.grabFocus();
                return false;                
            }                    
        }         
        
        VirtualTarget vt =  vtModel.getVT();
        
        // Existing LUNs are re-keyed by getKey so new LUNs can be checked against them. This
        // merged map later replaces the VT's LUNs.
        HashMap lunsWithUniqueKey =  new HashMap();
        HashMap alreadyAvailableVTLuns = vt.getAssociatedLuns(false);
        if(alreadyAvailableVTLuns != null)
            lunsWithUniqueKey = getPreviousLunsWithUniqueKey(alreadyAvailableVTLuns);
            
        // Collects LUNs whose node label is "unknown"; they are reported and never added.
        ArrayList ilList = new ArrayList();
        
        for (int k = 0; k < selectedFCNodes.length; k++)
        {            
            DefaultMutableTreeNode cNode = (DefaultMutableTreeNode)selectedFCNodes[k].getLastPathComponent();
            
            String fcKey = "";
            Object cObj = cNode.getUserObject();
            Object o = null;
            
            Lun lun = null;
            
            /* 
             *This while loop is used to find the fc targets from the multiple 
             *fc targets. Here, we are iterating through their parents and checking
             *whether parent of the selected node is a fc target.
             */
            while (cNode != null)
            {    
                o = cNode.getUserObject();
                if ( o instanceof  FCTarget )
                {
                    FCTarget fcp = (FCTarget)o;
                    fcKey = fcp.getPortWWN();
                    break;
                }
                cNode = (DefaultMutableTreeNode)cNode.getParent();
            }             
            // A node with no FCTarget ancestor is skipped and does not use up a VT number.
            if (cNode == null)
                continue;
            
            //If vt lun(s) are already mapped.
            if(vt.isMapped(VTStartLun))
            {
                int tempVTStartLun = VTStartLun + 1;
                
                // Looks for the next unmapped VT LUN, wrapping around once and stopping at the start value.
                int vtCount;
                // Searches upward from start+1 for the first unmapped number below 255. For
                // example, if start is 5 and 5, 6 and 7 are mapped, the result is 8. When 254 is
                // mapped and start is not 0, the counter resets and continues from 1, stopping at
                // the start value if it comes back around. With start 0 and 1 to 254 all mapped,
                // it ends at 255.
                for (vtCount = VTStartLun + 1; (vtCount < 255) && vt.isMapped(vtCount); vtCount++)
                {
                    if (vtCount == 254 && VTStartLun != 0)
                    {
                        vtCount = 0;
                    }
                    
                    if(vtCount == VTStartLun)
                        break; 
                }                
                
                // A typed start value triggers the question each time it is found mapped;
                // declining stops the whole loop with isAdded false. After the default was
                // accepted, the next free number is used without asking.
                if(isDefaultStartLVal == false)
                {
                    
                    int ok = getConfirmation(VTStartLun + " VT Starting LUN number is already Mapped." +
                            " \n"+"Do you wish to continue with\n default starting LUN number?");
                    if (ok == BrcdJOptionPane.OK_OPTION)
                    {
                        VTStartLun = vtCount; 
                    }
                    else
                    {
                        isAdded = false;
                        vtStartingLunTextFld.grabFocus();
                        break;                  
                    }
                }
                else
                {
                    VTStartLun = vtCount;
                }
            }
            
                     
            lun = new LunImpl();
            lun.setFcPortWWN(fcKey);
            
            // A counter past 255 falls back to the lowest unmapped number from 0 to 254, or stays
            // as it is if none is free.
            if (VTStartLun > 255)
            {
                for (int i = 0; i < 255; i ++)
                     if (!vt.isMapped(i))
                     {
                         VTStartLun = i;
                         break;
                     }
            }        
            
            // Each LUN takes a single VT number, so the start and end of its range are equal.
            lun.setVtRangeStart(VTStartLun);
            lun.setVtRangeEnd(VTStartLun);
            
            // A String label names the FC LUN number. A non-numeric label parses to -1, while an
            // FCTarget node selected directly leaves the FC range and type unset here.
            if ( cObj instanceof String )
            {
                String s1 = (String) cObj;
                if ( "unknown".equals(s1))
                {
                    ilList.add(lun);
                    continue;
                }
                
                int lunNum1 = getSafeIntValue(s1);                
                lun.setFcRangeStart(lunNum1);
                lun.setFcRangeEnd(lunNum1);
                
                lun.setType(2);
            }
            
            // Here, checking conditon with already present keys in the map.        
            if(lunsWithUniqueKey.containsKey(lun.getKey()))
            {
                BrcdJOptionPane.showMessageDialog(this, 
                                                "Lun :" + lun.getFcRangeStart() + " of device " + lun.getFcPortWWN() + "\n" +
                                                "is already mapped to this VT.\n" +
                                                "VT cannot have same FC LUN duplicated.\n"+
                                                " Please do unselect this LUN and retry.",
                                                "Incorrect Mapping",
                                                BrcdJOptionPane.INFORMATION_MESSAGE);
                isAdded = false;
                break;
            }
            else
                lunsWithUniqueKey.put(lun.getKey(), lun);
            
            // The next LUN gets the following number. For example, three selections starting at
            // free number 10 get 10, 11 and 12; a counter above 255 is reset to 0 first, so the
            // next number is 1.
            if(VTStartLun > 255)
                VTStartLun = 0;
             
            VTStartLun++;
        }
        
        if (ilList.size() != 0)
        {
            StringBuffer sbuf = new StringBuffer();
            for (int i = 0; i < ilList.size(); i ++)
            {
                Lun l = (Lun)ilList.get(i);
                sbuf.append("\n");
                sbuf.append(l.getFcPortWWN());
            }
            
            BrcdJOptionPane.showMessageDialog(this, "Ignored, Selected corrupt luns from the below fc(s)" + sbuf.toString());
            
        }
        
        // The limit counts distinct FC port WWNs across the merged map, existing LUNs included.
        // The error is shown only if no earlier rejection already showed a message.
        if (moreThanFourFCTargets(lunsWithUniqueKey))
        {
            if (isAdded)
                BrcdJOptionPane.showMessageDialog(this, 
                        "Cannot map Virtual Target from more than 4 FC Targets.\n Please do unselect excess FC Targets and retry.",
                        "Lun Mapping Error",
                        BrcdJOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!isAdded)
            return false;
        // This is the only point where the VT is changed; every earlier return leaves it
        // untouched.
        vt.setAssociatedLuns(lunsWithUniqueKey); 
        vtModel.setVT(vt);
        
        // The table panel is shared with the wizard, so it is refreshed to show the new mapping.
        lunPanel.setTableModel(vt);
        lunPanel.fireTableModelChanged();
       
    }
    catch(Exception e)
    {
        logger.error("Error Occurred:",e);
        // Logged here, then rethrown to okButtonHandler's caller.
        throw e;
    }
       
        return isAdded;
    }
    
    /**
     * Collects port WWNs as map keys so repeats count once. For example, LUNs from ports A, A, B,
     * C, D and E give 5 distinct ports, so the result is true.
     */
    private boolean moreThanFourFCTargets(HashMap lunHashMap)
    {
        Iterator iter = lunHashMap.values().iterator();
        HashMap tempHM = new HashMap();
        while(iter.hasNext())
        {
            tempHM.put(((Lun)iter.next()).getFcPortWWN(), ""); 
        }
        return ((tempHM.size() > 4 ? true : false));
    }
    
   
    private int getConfirmation(String confirmationString)
    {
        int ok = BrcdJOptionPane.showConfirmDialog(this, 
                confirmationString,
                "LUN Mapping",
                BrcdJOptionPane.YES_NO_OPTION,
                BrcdJOptionPane.INFORMATION_MESSAGE);
        
        // Callers compare this result with OK_OPTION to decide whether to continue.
        return ok;
    }
    
    /**
     * Builds a new map, so later additions do not touch the VT's own map; LUNs with equal keys
     * collapse into one entry.
     */
    private HashMap getPreviousLunsWithUniqueKey(HashMap originalHash)
    {
        HashMap uniqueKeyHashMap = new HashMap();
        if(originalHash != null)
        {
            Collection lunsCollection = originalHash.values();
            Iterator iter = lunsCollection.iterator();  
            while(iter.hasNext())            
            {
                Lun lun = (Lun)iter.next();
                uniqueKeyHashMap.put(lun.getKey(), lun);
            }            
        }
        return uniqueKeyHashMap;
    }
    
    /**
     * Returns -1 for null, blank or non-numeric input. Surrounding spaces are trimmed first, so "
     * 12 " gives 12.
     */
    private int getSafeIntValue(String value)
    {
        int safeValue = -1;
        
        try
        {
            if(value != null)
                safeValue = Integer.parseInt(value.trim());
        }
        catch(Exception e)
        {
            safeValue = -1;
        }
        
        return safeValue;
    }
    
    private void disposeDialog()
    {
        this.dispose();
    }
}

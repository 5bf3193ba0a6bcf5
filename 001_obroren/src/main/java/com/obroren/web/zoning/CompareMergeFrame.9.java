package com.obroren.web.zoning;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ui.HideableTreeModel;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;
import com.obroren.web.zoning.offline.ui.ZoneDBSelectorInterface;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.web.zoning.offline.utils.ZoneDBTreeGenerator;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Dialog that loads two zone databases side by side, left as the source and right as the target,
 * and builds a default, an H2S and an S2H tree model for each. In normal use each side is picked
 * through the selector; when invoked from merge check or when zone DB strings are provided, each
 * side is built from the supplied strings under AD name "root".
 */
public class CompareMergeFrame extends BOkCancelDialog
	implements ActionListener
{
    private static Logger logger = WTLoggerFactory.getLogger(CompareMergeFrame.class);

    private JButton compareButton;
    private JButton addCfgButton;
    private JButton mergeCfgButton;
    private JButton addZoneButton;
    private JButton mergeZoneButton;
    private JButton addMemberButton;
    private JButton removeButton;

    private BTree zoneDbLeftTree;
    private BTree zoneDbRightTree;
    private TitledPanel leftTitledPanel = null;
    private TitledPanel rightTitledPanel = null;
    private DTOForZoneDBGeneration leftDTO = new DTOForZoneDBGeneration(leftLabel);
     HideableTreeModel leftDefaultViewRoot = null;
     HideableTreeModel leftH2SViewRoot = null;
     HideableTreeModel leftS2HViewRoot = null;

    HideableTreeModel rightDefaultViewRoot = null;
    HideableTreeModel rightH2SViewRoot = null;
    HideableTreeModel rightS2HViewRoot = null;

    private DTOForZoneDBGeneration rightDTO = new DTOForZoneDBGeneration(rightLabel);
    DefaultMutableTreeNode leftDefaultTreeNode = null;
    DefaultMutableTreeNode rightDefaultTreeNode = null;
    DefaultMutableTreeNode rightH2STreeNode = null;
    DefaultMutableTreeNode rightS2HTreeNode = null;
    DefaultMutableTreeNode leftH2STreeNode = null;
    DefaultMutableTreeNode leftS2HTreeNode = null;
    private ZoneDatabase leftZoneDatabase;
    private ZoneDatabase rightZoneDatabase;
    private Class zoneDBSelectorClass = null;

    private String rightDBFabSwitchString = "";
    private String rightDBSwitchString = "";
    private String rightDBNSInfoString = "";
    private String rightDBQLInfoString = "";
    private String leftGZoneInfoString = "";
    private String rightGZoneInfoString = "";
    private String leftSwitchName = "";
    private String rightSwitchName = "";

    //The save menu item of the file -> menu
    JMenuItem saveMenuItem = null;
    JMenuItem saveAsMenuItem = null;
    boolean rightZoneDBSelected = false;
    boolean invokedFromMergeCheck = false;

    private String leftFosVersion;
    private String rightFosVersion;
    private boolean zoneDBStringsProvided = false;
    private boolean isWebToolsUser = false;
    private JLabel leftMsgLabel = new JLabel(SELECT_ZONEDB_MSG);
    private JLabel rightMsgLabel = new JLabel(SELECT_ZONEDB_MSG);

    /**
     * Marks the members of zonedbTreeNode that have no member of the same toString() under
     * zoneDBTreeNode with removedFlag. Matching is by toString() only, so two members with equal
     * text count as one. changedFlag is never read here; the flags used are 2 (changed) and 3
     * (unchanged).
     */
    private void compareAliasTreeNodes(DefaultMutableTreeNode zonedbTreeNode, DefaultMutableTreeNode zoneDBTreeNode, int removedFlag, int changedFlag, HashMap nodeDisplayInfoMap)
    {
        ZoningElement usrObject = null;

        boolean changedFromUnchanged = false;
        HashMap zonedbMemberMap = new HashMap();

        // A different child count means the alias changed even when every member of zonedbTreeNode
        // is found in the other node, for example 3 children against 2.
        if(zoneDBTreeNode.getChildCount() !=  zonedbTreeNode.getChildCount())
        {
            changedFromUnchanged = true;
        }

        if(zoneDBTreeNode.getChildCount() > 0)
        {
            Enumeration members = zoneDBTreeNode.children();

            for(;members.hasMoreElements();)
            {
                DefaultMutableTreeNode memberTreeNode = (DefaultMutableTreeNode)members.nextElement();
                usrObject = ((ZoningElement)memberTreeNode.getUserObject());
                // Duplicate names overwrite each other in the map, which does no harm because
                // lookups only test whether a name is present.
                zonedbMemberMap.put(usrObject.toString(), usrObject);
            }
        }

        if(zonedbTreeNode.getChildCount() > 0)
        {
            Enumeration zoneDBMembers = zonedbTreeNode.children();

            for(;zoneDBMembers.hasMoreElements();)
            {
                TreeNodeDataForDisplay nodeDisplay = null;
                DefaultMutableTreeNode memberTreeNode = (DefaultMutableTreeNode)zoneDBMembers.nextElement();
                usrObject = ((ZoningElement)memberTreeNode.getUserObject());
                Object obj = zonedbMemberMap.get(usrObject.toString());

                if(obj == null)
                {
                    // Display info is reused if already registered, so a member reached twice
                    // keeps a single entry whose flag is overwritten.
                    nodeDisplay = (TreeNodeDataForDisplay)nodeDisplayInfoMap.get(memberTreeNode);

                    if(nodeDisplay == null)
                    {
                        nodeDisplay = new TreeNodeDataForDisplay(memberTreeNode, removedFlag);

                        //Register the display info for the removed member
                        nodeDisplayInfoMap.put(memberTreeNode, nodeDisplay);
                    }

                    nodeDisplay.setChangeFlag(removedFlag);
                    changedFromUnchanged = true;
                }
            }
        }

        //Now mark the alias and its parent as changed (2) if they are still unchanged (3)
        if(changedFromUnchanged)
        {
            // Both lookups assume zonedbTreeNode and its parent are already registered in
            // nodeDisplayInfoMap; a missing entry throws NullPointerException. Only nodes still at
            // 3 are promoted to 2, so a stronger flag already set on them is kept.
            TreeNodeDataForDisplay nodeDisplayForParent =  (TreeNodeDataForDisplay)nodeDisplayInfoMap.get(zonedbTreeNode);

            if(nodeDisplayForParent.getChangeFlag() == 3)
            {
                nodeDisplayForParent.setChangeFlag(2);
            }

            TreeNodeDataForDisplay nodeDisplayForZonedbParent =  (TreeNodeDataForDisplay)nodeDisplayInfoMap.get(zonedbTreeNode.getParent());

            //Now check if the parent node is unchanged and mark it as changed if so
            if(nodeDisplayForZonedbParent.getChangeFlag() == 3)
            {
                nodeDisplayForZonedbParent.setChangeFlag(2);
            }
        }
    }

    /**
     * Derives the WWN list from the DTO's zone info and, from it, the device role list and the
     * lookup maps. The DTO's zonedb must already be parsed, because every later list is built from
     * the WWNs found there. The casts require the helpers to return ArrayList and HashMap
     * instances; any other type throws ClassCastException.
     */
    private void populateDTOWithWWNAndDeviceInfoListAndMaps(DTOForZoneDBGeneration dto) throws ZoneManagerException
    {
        ArrayList wwnList = (ArrayList)ZoneDBTreeGenerator.getWWNs(dto.getZonedb());

        ArrayList deviceInfoList = (ArrayList)ZoneDBHelper.getWWNRoleList(wwnList);
        dto.setDeviceInfoList(deviceInfoList);
        dto.setWwnList(wwnList);
        Map devInfoMap = ZoneDBHelper.getMapForDeviceInfo(deviceInfoList);
        Map wwnMap = ZoneDBTreeGenerator.getMapForDeviceWWNs(wwnList);
        dto.setZoneDBDeviceInfoMap((HashMap)devInfoMap);
        dto.setZoneDBWWNMap((HashMap)wwnMap);
    }

    public void selectLeftZoneDB()
    {
        try
        {
            // Only the selector path talks to the zone database store; the other path uses
            // leftSwitchName, leftGZoneInfoString and leftFosVersion, which must be set before
            // this call.
            if(invokedFromMergeCheck == false && zoneDBStringsProvided == false)
            {
                leftZoneDatabase = invokeZoneDBSelector();
            }
            else
            {
                leftZoneDatabase = new ZoneDatabase();
                leftZoneDatabase.setAdName("root");
                leftZoneDatabase.setFabricName(leftSwitchName);
            }

            if(leftZoneDatabase != null)
            {
                // ZoneInfo must be created before parseData below, which fills it.
                leftDTO.setZonedb(new ZoneInfo(leftZoneDatabase.getAdName(), leftZoneDatabase.getFabricName(), leftZoneDatabase.getZoneDbName()));

                if(invokedFromMergeCheck == false && zoneDBStringsProvided == false)
                {
                    boolean showProgressDialog = false;

                    BProgressWindow progressDialog = new BProgressWindow("Retrieving ZoneDB Contents ");

                    if(leftZoneDatabase.isLive() == false)
                    {
                        int sizeOfDiffDB = ZoneDBHelper.getZoneDBSize(leftZoneDatabase.getZoneDbId());

                        // 800*1024 = 819200. A size of 1,048,576 is reported as 1024 kb, using
                        // integer division.
                        if(sizeOfDiffDB > 800*1024)
                        {
                            showProgressDialog = true;
                            JOptionPane.showMessageDialog(this, "Since the size of the Offline Zone Database is " + ((int)(sizeOfDiffDB/1024)) + " kb, which is pretty large, it might take around 7-8 minutes to retrieve the contents.","Loading Large Offline Zone Database",JOptionPane.ERROR_MESSAGE);
                        }
                    }

                    progressDialog.setIndeterminate(true);

                    if(showProgressDialog)
                    {
                        progressDialog.startIndeterminate();
                    }

                    // The left side is fetched with false and the right side with true as the
                    // third argument, so the two sides are not fetched the same way.
                    leftDTO.getZonedb().parseData(ZoneDBHelper.getZoneDatabaseString(leftZoneDatabase, ZoneDBHelper.APP_USER, false));
                    progressDialog.stop();

                    if(rightDTO != null)
                    {
                        // A new left database invalidates the earlier comparison, so the right
                        // tree's change flags are set back to unchanged.
                        rightDTO.resetAllNodesToUnchanged();
                    }
                }
                else
                {
                    //Invoked from merge check or with the zone DB strings supplied: parse the given string
                    leftDTO.getZonedb().parseData(leftGZoneInfoString);
                }

                // Must run after parseData, since the WWNs come from the parsed zone info, and
                // before the tree builders, which read the resulting lists and maps.
                populateDTOWithWWNAndDeviceInfoListAndMaps(leftDTO);

                leftDefaultTreeNode = getDefaultTreeStructureFromZoneDB("left");
                leftDefaultViewRoot = new HideableTreeModel(leftDefaultTreeNode, leftDTO.getNodeDisplayInfoMap());

                leftH2STreeNode = getH2STreeStructureFromZoneDB("left");
                leftH2SViewRoot = new HideableTreeModel(leftH2STreeNode, leftDTO.getNodeDisplayInfoMapForHost2Storage());

                leftS2HTreeNode = getS2HTreeStructureFromZoneDB("left");
                leftS2HViewRoot = new HideableTreeModel(leftS2HTreeNode, leftDTO.getNodeDisplayInfoMapForStorage2Host());

                // Only the default view is attached to the tree here; the H2S and S2H models are
                // kept for changeViewingLevels.
                zoneDbLeftTree.setModel(leftDefaultViewRoot);

                if(invokedFromMergeCheck == false && zoneDBStringsProvided == false)
                {
                    populateFosVersion(leftZoneDatabase);
                }
                else
                {
                    // On the supplied-strings path the FOS version cannot be looked up by fabric,
                    // so the given value is stored instead.
                    leftZoneDatabase.setSeedSwitchFosVersion(leftFosVersion);
                }

                //Set the fab db name at the top of the left tree
                leftTitledPanel.setTitle(leftZoneDatabase.getADFabricDBNameString(isWebToolsUser));

                leftTitledPanel.setToolTipText(leftZoneDatabase.getADFabricDBNameString());
                //Now hide the tree for now
                zoneDbLeftTree.setVisible(false);


                displayAdvisoryMessage();

                //Now set the viewing level
                changeViewingLevels();

                //Now enable or disable the compare button based on whether the right and left zone DBs are different
                setCompareButonStateForSelectedZoneDBs();
            }
        }
        catch(ZoneManagerException zmEx)
        {
            // Failures are only logged, so the dialog can be left with some fields from the new
            // database and others from the old one.
            logger.error("Error:", zmEx, new Object[0]);
        }
        catch(Exception ex)
        {
            logger.error("Error:", ex, new Object[0]);
        }
    }

    private void setCompareButonStateForSelectedZoneDBs()
    {
        // Comparing a database with itself is prevented by disabling the button; the helper
        // receives null while one side is not chosen yet.
        if(ZoneDBHelper.areZoneDatabasesSameForComparison(leftZoneDatabase, rightZoneDatabase))
            compareButton.setEnabled(false);
        else
            compareButton.setEnabled(true);
    }

    /**
     * With both sides loaded, both labels ask for a compare. Otherwise only the label of a side
     * that is loaded is cleared, so an empty side keeps its select prompt.
     */
    private void displayAdvisoryMessage()
    {
        if(leftZoneDatabase != null && rightZoneDatabase != null)
        {
            String message = ProgramResource.getBundle().getString("CLICK_COMPARE");
            leftMsgLabel.setText(message);
            rightMsgLabel.setText(message);
        }
        else
        {
            if(leftZoneDatabase != null)
                leftMsgLabel.setText("");

            if(rightZoneDatabase != null)
                rightMsgLabel.setText("");
        }
    }

    private void clearAdvisoryMessage()
    {
        leftMsgLabel.setText("");
        rightMsgLabel.setText("");
    }

    public void selectRightZoneDB()
    {
        try
        {
            ZoneDatabase zoneDatabase = null;

            if(invokedFromMergeCheck == false && zoneDBStringsProvided == false)
            {
                zoneDatabase = invokeZoneDBSelector();
            }
            else
            {
                zoneDatabase = new ZoneDatabase();
                zoneDatabase.setAdName("root");
                zoneDatabase.setFabricName(rightSwitchName);
            }

            if(zoneDatabase != null)
            {
                // When the choice differs from the current right database, the lock on the
                // previous one is released before it is replaced. A null choice, such as a
                // cancelled selector, releases nothing and still clears rightZoneDatabase below.
                if(ZoneDBHelper.areZoneDatabasesSame(zoneDatabase, rightZoneDatabase) == false)
                    ZoneDBHelper.unlockZoneDB(rightZoneDatabase, ZoneDBHelper.APP_USER);
            }

            rightZoneDatabase = zoneDatabase;

            if(rightZoneDatabase != null)
            {
                rightDTO.setZonedb(new ZoneInfo(rightZoneDatabase.getAdName(), rightZoneDatabase.getFabricName(), rightZoneDatabase.getZoneDbName()));
                boolean showProgressDialog = false;

                BProgressWindow progressDialog = new BProgressWindow("Retrieving ZoneDB Contents ");

                if(invokedFromMergeCheck == false && zoneDBStringsProvided == false)
                {
                    if(rightZoneDatabase.isLive() == false)
                    {
                        int sizeOfDiffDB = ZoneDBHelper.getZoneDBSize(rightZoneDatabase.getZoneDbId());

                        if(sizeOfDiffDB > 800*1024)
                        {
                            showProgressDialog = true;
                            JOptionPane.showMessageDialog(this, "Since the size of the Offline Zone Database is " + ((int)(sizeOfDiffDB/1024)) + " kb, which is pretty large, it might take around 7-8 minutes to retrieve the contents.","Loading Large Offline Zone Database",JOptionPane.ERROR_MESSAGE);
                        }
                    }

                    progressDialog.setIndeterminate(true);

                    if(showProgressDialog)
                    {
                        progressDialog.startIndeterminate();
                    }

                    rightDTO.getZonedb().parseData(ZoneDBHelper.getZoneDatabaseString(rightZoneDatabase, ZoneDBHelper.APP_USER, true));

                    if(leftDTO != null)
                    {
                        leftDTO.resetAllNodesToUnchanged();
                    }
                }
                else
                {
                    //Invoked from merge check or with the zone DB strings supplied: parse the given string
                    rightDTO.getZonedb().parseData(rightGZoneInfoString);
                }

                // The fabric, switch, name server and QuickLoop file strings are read on both
                // paths, including the supplied-strings path.
                rightDBFabSwitchString = ZoneDBHelper.getFabSwitchFileString(rightZoneDatabase, ZoneDBHelper.APP_USER);
                rightDBSwitchString = ZoneDBHelper.getSwitchFileString(rightZoneDatabase, ZoneDBHelper.APP_USER);
                rightDBNSInfoString = ZoneDBHelper.getNSInfoFileString(rightZoneDatabase, ZoneDBHelper.APP_USER);
                rightDBQLInfoString = ZoneDBHelper.getQuickLoopInfoFileString(rightZoneDatabase, ZoneDBHelper.APP_USER);

                // On the supplied-strings path the progress window was never configured, so this
                // only stops the window created above.
                progressDialog.stop();

                populateDTOWithWWNAndDeviceInfoListAndMaps(rightDTO);

                rightDefaultTreeNode = getDefaultTreeStructureFromZoneDB("right");
                rightDefaultViewRoot = new HideableTreeModel(rightDefaultTreeNode, rightDTO.getNodeDisplayInfoMap());

                zoneDbRightTree.setModel(rightDefaultViewRoot);

                rightH2STreeNode = getH2STreeStructureFromZoneDB("right");
                rightH2SViewRoot = new HideableTreeModel(rightH2STreeNode, rightDTO.getNodeDisplayInfoMapForHost2Storage());

                rightS2HTreeNode = getS2HTreeStructureFromZoneDB("right");
                rightS2HViewRoot = new HideableTreeModel(rightS2HTreeNode, rightDTO.getNodeDisplayInfoMapForStorage2Host());

                if(invokedFromMergeCheck == false && zoneDBStringsProvided == false)
                {
                    populateFosVersion(rightZoneDatabase);
                }
                else
                {
                    rightZoneDatabase.setSeedSwitchFosVersion(rightFosVersion);
                }

                //Set the fab db name at the top of the right tree
		rightTitledPanel.setTitle(rightZoneDatabase.getADFabricDBNameString(isWebToolsUser));	

                rightTitledPanel.setToolTipText(rightZoneDatabase.getADFabricDBNameString());
                //Now hide the tree for now
                zoneDbRightTree.setVisible(false);

                displayAdvisoryMessage();

                //Now set the viewing level
                changeViewingLevels();

                // This flag is set only for the right side, which is the one the save items act
                // on.
                rightZoneDBSelected = true;

                if(saveMenuItem != null)
                {
                    //If live, disable the save menu item
                    if(rightZoneDatabase.isLive())
                    {
                        saveMenuItem.setEnabled(false);
                    }
                    else
                    {
                        saveMenuItem.setEnabled(true);
                    }
                }

                if(saveAsMenuItem != null)
                {
                    saveAsMenuItem.setEnabled(true);
                }

                //Now enable or disable the compare button based on whether the right and left zone DBs are different
                setCompareButonStateForSelectedZoneDBs();
            }
        }
        catch(ZoneManagerException zmEx)
        {
            logger.error("Failed to get the right zone DB", zmEx, new Object[0]);
        }
        catch(Exception ex)
        {
            logger.error("Failed to get the right zone DB", ex, new Object[0]);
        }
    }

    private void populateFosVersion(ZoneDatabase zoneDatabase) throws ZoneManagerException
    {
        if(zoneDatabase.getSeedSwitchFosVersion() == null || zoneDatabase.getSeedSwitchFosVersion().trim().length() == 0)
            zoneDatabase.setSeedSwitchFosVersion(ZoneDBHelper.getFabric(zoneDatabase.getFabricId()).getSeedSwitchVersion());
    }

    /**
     * The selector is loaded by class name and the Class is cached for reuse. Every failure
     * returns null, which the callers treat as no selection.
     */
    private ZoneDatabase invokeZoneDBSelector()
    {
        ZoneDatabase zoneDB = null;

            try
            {
                if(zoneDBSelectorClass == null)
                    zoneDBSelectorClass = Class.forName("com.obroren.fabman.client.zoning.view.ZoneDBSelector");

                ZoneDBSelectorInterface zoneDBSelectorInst = (ZoneDBSelectorInterface)zoneDBSelectorClass.newInstance();
                // Passing this dialog as the owner keeps the selector modal over it.
                zoneDB = zoneDBSelectorInst.getUserSelectedZoneDB(CompareMergeFrame.this,true);
            }
            catch(InstantiationException insEx)
            {
                logger.error("Error occurred: while instantiating the ZoneDBSelector", insEx, new Object[0]);
            }
            catch(ClassNotFoundException cnfEx)
            {
                logger.error("Error occurred: Class not found: ZoneDBSelector", cnfEx, new Object[0]);
            }
            catch(IllegalAccessException illAccEx)
            {
                logger.error("Error occurred: Illegal Access exception", illAccEx, new Object[0]);
            }

        return zoneDB;
    }

    /**
     * Copies the zone's aliases into the right database. An alias not on the right is cloned under
     * a new unique identifier. For an alias already on the right, only the member names it lacks
     * are added, so the existing members and their order are kept.
     */
    private void addAliasesForZoneToRight(Zone zone)
    {
        Object temp = null;
        Object[] responseListArray = null;

        ZoneInfo rightZoneDetails = rightDTO.getZonedb();

        responseListArray = zone.getAliasMembers();

        for(int i=0; i < responseListArray.length; i++)
        {
            temp = responseListArray[i];
            Alias leftAlias = (Alias)temp;

            Alias sameAliasInRight = rightZoneDetails.getAlias(leftAlias.toString());

            //If the alias is not already present in the right then add it
            if(sameAliasInRight == null)
            {
                rightZoneDetails.addAlias(leftAlias.cloneAlias(rightZoneDetails.getUniqueZoneIdentifier()));
            }
            else
            {
                //Otherwise add the members the right alias does not have yet
                Alias cloneAlias = leftAlias.cloneAlias(rightZoneDetails.getUniqueZoneIdentifier() + "IGNOREINSTANCE");
                Iterator aliasMembers = cloneAlias.getMemberList();
                Map memberMap = sameAliasInRight.getMemberMap();

                while(aliasMembers.hasNext())
                {
                    temp = aliasMembers.next();

                    if(memberMap.get(temp.toString()) == null)
                        sameAliasInRight.addMember(temp);
                }
            }
        }
    }

    /**
     * Rebuilds every view of both sides from the current zone info after the caches are cleared,
     * then compares again. The caches must be cleared first, or the builders would return stale
     * trees.
     */
    private void reloadTree()
    {
        if(leftDTO != null)
        {
            leftDTO.clearInternalCache();

            leftDefaultTreeNode = getDefaultTreeStructureFromZoneDB("left");
            leftDefaultViewRoot = new HideableTreeModel(leftDefaultTreeNode, leftDTO.getNodeDisplayInfoMap());

            leftH2STreeNode = getH2STreeStructureFromZoneDB("left");
            leftH2SViewRoot = new HideableTreeModel(leftH2STreeNode, leftDTO.getNodeDisplayInfoMapForHost2Storage());

            leftS2HTreeNode = getS2HTreeStructureFromZoneDB("left");
            leftS2HViewRoot = new HideableTreeModel(leftS2HTreeNode, leftDTO.getNodeDisplayInfoMapForStorage2Host());
        }

        if(rightDTO != null)
        {
            rightDTO.clearInternalCache();

            rightDefaultTreeNode = getDefaultTreeStructureFromZoneDB("right");
            rightDefaultViewRoot = new HideableTreeModel(rightDefaultTreeNode, rightDTO.getNodeDisplayInfoMap());
            // Only the right tree's model is replaced here; the left tree keeps the model it had.
            zoneDbRightTree.setModel(rightDefaultViewRoot);

            rightH2STreeNode = getH2STreeStructureFromZoneDB("right");
            rightH2SViewRoot = new HideableTreeModel(rightH2STreeNode, rightDTO.getNodeDisplayInfoMapForHost2Storage());

            rightS2HTreeNode = getS2HTreeStructureFromZoneDB("right");
            rightS2HViewRoot = new HideableTreeModel(rightS2HTreeNode, rightDTO.getNodeDisplayInfoMapForStorage2Host());
        }

        //Now perform the compare of the trees
        doCompareAction();

        // All editing buttons are disabled after a reload until something is selected again.
        setAllButtonsState(false);
    }

    /**
     * Enables or disables every add, merge and remove button. OK and Cancel are shown only for Web
     * Tools users and are hidden otherwise, whatever aState is.
     */
    private void setAllButtonsState(boolean aState)
    {
        addCfgButton.setEnabled(aState);
        mergeCfgButton.setEnabled(aState);
        addZoneButton.setEnabled(aState);
        mergeZoneButton.setEnabled(aState);
        addMemberButton.setEnabled(aState);
        removeButton.setEnabled(aState);

        //If the frame is invoked from Web Tools
        if(!isWebToolsUser)
        {
            setOkButtonVisible(false);
            setCancelButtonVisible(false);
        }
        else
        {
            setOkButtonVisible(true);
            setCancelButtonVisible(true);
        }
    }
}

/*
 * Builds the main tab of the dialog that creates or edits a traffic isolation (TI) zone. The top
 * row has a name field, checked as the user types and again on focus loss, plus Activate and Allow
 * Failover check boxes that write straight into the zone being edited. Elements move from the
 * fabric tree on the left into the member tree on the right. Each add or remove also updates
 * memberMapCopy, a working copy of the factory's element-to-zone map, which is used to tell
 * whether an element already sits in a TI zone. refresh must run before any add or remove, because
 * it reads the fabric, fetches the enhanced-TI-zoning flag and creates that copy. Sharing an
 * element with another zone is allowed only when the flag is 1 and both zones use the same
 * failover mode.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.ZoningElementComparator;
import com.obroren.web.zoning.ActionButton;
import com.obroren.web.zoning.MixedInputDialog;
import com.obroren.web.zoning.PortInputDialog;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoningOtherElementInputDialog;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * State shared across the handlers: currentComboItem is the zone being built or edited, and
 * memberMapCopy, isFailoverEnabled and isSelected together decide whether an element that is
 * already in a TI zone may also join this one.
 */
public class AddTIZoneDialogMainPanel extends TabPage {
    private AddTIZoneDialog parentDialog;
    /**
     * Static, so every instance shares one field, and each createTopPanel call replaces it with a
     * new text field.
     */
    public static BTextField nameFld;
    private JCheckBox activateCB;
    private JCheckBox allowFailoverCB;
    /**
     * Set only by isSelectionMemberOfAnyTIZone, to the failover setting of the zone that holds the
     * last element found. It keeps its old value when a lookup finds nothing.
     */
    private boolean isFailoverEnabled = false;
	/**
	 * Counts added elements that were already in some TI zone. addMembers and addOther raise it,
	 * removeMembers lowers it once per removed row, and refresh resets it. While it is above zero
	 * on an enhanced fabric, the failover check box is held at isFailoverEnabled.
	 */
	private int isSelected = 0;
	/**
	 * 1 when the fabric reports enhanced TI zoning support and 0 otherwise, or whatever other
	 * integer the fabric returns; see getEnhancedTIZoneData.
	 */
	private int enhancedTIZoneVal = 0;
    private TIZoneTreeGenerator tiZneTreeGenerator;
    private String helpText = null;
    private TIZoneAdminPanel adminPanel = null;
    /**
     * Add and remove change only this copy; the factory map changes only when copyToMemberMap
     * runs. Null until the first refresh.
     */
    private HashMap<ZoningElement, TIZone> memberMapCopy;
    private String panelName ;

    private static Logger logger = WTLoggerFactory
    .getLogger(AddTIZoneDialogMainPanel.class);
    
    // Icons for the buttons.
    private ImageIcon leftIcon = ImageUtil.loadImage("left_arrow.gif");
    private ImageIcon rightIcon = ImageUtil.loadImage("right_arrow.gif");

    /**
     * Puts the add and remove buttons into the inherited commonButtons slots, so updateAddButtons
     * and the base class can enable them by index. Both tree titles come from the inherited
     * resource bundle res.
     */
    public AddTIZoneDialogMainPanel(AddTIZoneDialog parentDialog) {
	super("TI Zone", false);
	this.parentDialog = parentDialog;

	// Add member button.
	commonButtons[ADD_MEMBER] = new AddMember();
	addWideButtonComponent(commonButtons[ADD_MEMBER], 10, 13);

	// Remove member button.
	commonButtons[REMOVE_MEMBER] = new RemoveMember();
	addWideButtonComponent(commonButtons[REMOVE_MEMBER], 13, 13);

	// leftViewTitle
	setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));

	// rightViewTitle
	setRightViewTitle(res.getString("ZONE_MEMBERS"));
	adminPanel = new TIZoneAdminPanel();
    }      
  

    // To support use case when table updates.
    public void refresh() {
	// The order matters: fabric must be set before getEnhancedTIZoneData, because that method
	// fetches from it, and the left tree model must exist before the base refresh.
	fabric = ZoneAdministration.getInstance().getDocument();
	enhancedTIZoneVal = getEnhancedTIZoneData();
	// Shared additions from an earlier session no longer count once the tree and the map are
	// rebuilt.
	isSelected = 0;
	tiZneTreeGenerator = new TIZoneTreeGenerator();
	leftTreeModel = tiZneTreeGenerator.getLeftTreeModel();

	super.refresh();
		
	// Re-syncs the working copy from the factory, so any unsaved adds or removes held in the copy
	// are dropped.
	copyMemberMap();
	updateLabel();
}

    /**
     * Starts a new zone: the placeholder TIZone named "***" becomes the target for adds and
     * removes, and the user renames it through the name field.
     */
    public void resetGUI() {
	currentComboItem = new TIZone("***");
	if (nameFld != null)
	    nameFld.setText("");
	if (activateCB != null)
	    activateCB.setSelected(true);
	if (allowFailoverCB != null)
	    allowFailoverCB.setSelected(true);
	refreshRightTree();
    }

    /**
     * Renames only when the field text differs from the zone's toString. For example, zone "tz1"
     * with field text "tz2" leads to rename("tz2"); the same object is then returned.
     */
    public TIZone getTIZoneAfterEdit() {
    	TIZone tiZoneObj = (TIZone)currentComboItem;
    	
    	//Check if the name field is modified.
    	//If zone name is modified then rename the zone.
    	String newTIZoneName = nameFld.getText();
    	if(tiZoneObj != null && !newTIZoneName.equals(tiZoneObj.toString())) {
    		tiZoneObj.rename(newTIZoneName);
    	}
    	return (TIZone)currentComboItem;
        }

    /**
     * Needs createTopPanel to have run, because the name field and both check boxes are
     * dereferenced without null checks.
     */
    public void setTIZoneForEdit(TIZone tiZneForEdit) {
	currentComboItem = tiZneForEdit;
	nameFld.setText(tiZneForEdit.toFormatedString());
	activateCB.setSelected(tiZneForEdit.isConfiguredActive());
        allowFailoverCB.setSelected(tiZneForEdit.isConfiguredFailOverAllowed());
	
	refreshRightTree();
    }

    // Member list related logic.
    
    public void refreshRightTree() {
	// Builds a flat tree from scratch: a root with one leaf per member, sorted with
	// ZoningElementComparator. Replacing the model drops the old selection, and with no current
	// zone the tree shows only the root.
	DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");

	// Populate member list.
	Vector memberList = new Vector();

	if (currentComboItem != null) {
	    memberList = ((TIZone) currentComboItem).getChildrenList();

	    // Sort children.
	    Collections.sort(memberList, new ZoningElementComparator());
	    // Populate.
	    if (memberList != null) {
		for (Iterator iter = memberList.iterator(); iter.hasNext();) {
		    root.add(new DefaultMutableTreeNode(iter.next()));
		}
	    }
	}

	// Set root.
	rightView.setModel(new DefaultTreeModel(root));
	rightView.updateUI();
	// getRowCount is read again on every pass, so rows that appear during expansion are expanded
	// too.
	for (int i = 0; i < rightView.getRowCount(); ++i) {
	    rightView.expandRow(i);
	}
    }
    
    /**
     * Uses the left arrow because members move from the right tree back to the left one.
     * updateLabel runs after the removal so the count matches the rebuilt tree.
     */
    private class RemoveMember extends ActionButton {
	public RemoveMember() {
	    super("REMOVE_MEMBER", leftIcon, "REMOVE_ZONE_MEMBER_TOOLTIP", 'r');
	}

	public void actionPerformed(ActionEvent e) {
	    removeMembers();
	    updateLabel();
	}
    }

    private class AddMember extends ActionButton {
	public AddMember() {
	    super("ADD_MEMBER", rightIcon, "ADD_ZONE_MEMBER_TOOLTIP", 'm');
	}

	public void actionPerformed(ActionEvent e) {
	    addMembers();
	    updateLabel();
	}
    }
    
    /**
     * Adds a member typed into a dialog rather than picked from the tree; see addOther.
     */
    public class AddOther extends ActionButton {
    	public AddOther() {
    	    super("PORT_ADD_OTHER", null, "PORT_ADD_OTHER_TOOLTIP_FOR_TI", 'p');
    	}
    	   public void actionPerformed(ActionEvent e) {
    	       addOther();
    	       updateLabel();
    	   }
       }    
    
    /**
     * Recomputes member states after the current event finishes rather than at once.
     */
    public void refreshComboBox() {
	   // Update the member states later on the event thread.
	   updateMemberStateInThread();
	}

    public int getEhancedTIZoneVal()
    {
    	return enhancedTIZoneVal;
    }
    
    

    // The title panel at top.
    protected JPanel createTopPanel() {
	BPanel topPanel = new BPanel();
	JLabel zoneNameLbl = new JLabel("Traffic Isolation Zone Name");
	nameFld = new BTextField();
	this.activateCB = new JCheckBox ("Activate");
	this.allowFailoverCB = new JCheckBox("Allow Failover");
	CheckBoxItemListener checkBoxListener =  new CheckBoxItemListener();
	activateCB.addActionListener(checkBoxListener);
	allowFailoverCB.addActionListener(checkBoxListener);
	
	/*
	 * Non obroren modes allow dash, caret and dollar characters
	 * in the zone name in addition to the default ones.
	 */
	final boolean isInNonObrorenMode;
	// If any of these three modes is on, the name field accepts the wider character set and shows
	// the longer help text.
	if ( (AccessController.getContext().getModeContext().isModeOn(
			EMMode.Type.McDATAFabric))
	    	||	(AccessController.getContext().getModeContext().isModeOn(
				EMMode.Type.McDATAOpenFabric)) ||
				(AccessController.getContext().getModeContext().isModeOn(
						EMMode.Type.OpenFabric)))
	    isInNonObrorenMode = true;
	else
	    isInNonObrorenMode = false;
	
	if(isInNonObrorenMode  ) {
		helpText = "TI Zone name should start with an alphabet and may contain alpha-numeric characters, dash (-),underscore (_), caret (^) and dollar ($) character. The maximum length is 64.";
	}
	else {
		helpText = "TI Zone name should start with an alphabet and may contain alpha-numeric characters and underscore (_) character. The maximum length is 64.";
	}
	// An empty string is accepted so the field can be cleared. Otherwise the first character must
	// be a letter, and whitespace is allowed in both patterns. For example, "Zone 1" passes, while
	// "1zone" fails because of its leading digit.
	BBasicDocument doc = new BBasicDocument(nameFld) {
	    public boolean isValid(String str) {
		if ((str == null) || (str.length() == 0))
		    return true;

		else
		{
		
		if(isInNonObrorenMode) { 
		    return Pattern.matches("[A-Za-z][A-Za-z0-9-_^$\\s]*", str); // leading alphabet
		}
		else 	
		 return Pattern.matches("[A-Za-z][A-Za-z0-9_\\s]*", str); // leading alphabet
		}
	    }
	};
	nameFld.setDocument(doc);
	
	// On focus loss, names that ZoneInfo reports as reserved configuration or zone names trigger
	// ZoneInfo.message in an error dialog, and the field is then emptied.
	nameFld.addFocusListener(new FocusListener() {		
		public void focusLost(FocusEvent arg0) {
			if((ZoneInfo.isMSFRCfg(nameFld.getText()))||(ZoneInfo.isFRZoneCfg(nameFld.getText()))||(ZoneInfo.isMSFRZone(nameFld.getText()))||(ZoneInfo
				    .isFRZone(nameFld.getText())) || (ZoneInfo
					   .isMSFRMasterConfig((nameFld.getText())) || (ZoneInfo.isTIReservedCfg((nameFld.getText()))) ) ){
				JOptionPane.showMessageDialog(null,ZoneInfo.message,"ITZone Creation",JOptionPane.ERROR_MESSAGE);
				nameFld.setText("");
			}			
		}	
		public void focusGained(FocusEvent arg0) {			
		}
	});
	// Caps the name at 64 characters, which matches the help text.
	doc.setLimit(64);
	nameFld.setHelpText(helpText);

	topPanel.add(zoneNameLbl, BPanel.LABEL_CONSTRAINTS);
	topPanel.add(nameFld, BPanel.TEXT_FILED_CONSTRAINTS);
	topPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);	
	topPanel.add(this.activateCB, BPanel.LABEL_CONSTRAINTS);
	topPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);	
        topPanel.add(this.allowFailoverCB, BPanel.LABEL_CONSTRAINTS);
	topPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	this.panelName = topPanel.getName();
	return topPanel;
    }
   
    
    
    /**
     * Creates the member map copy on first use, else clears it,
     * and then fills it from the factory's member map.
     */
    private void copyMemberMap() {
    	
    	HashMap<ZoningElement, TIZone> origMemberMap = TIZoneFactory.getInstance().getMap();
    	
    	if (memberMapCopy == null)
    		memberMapCopy = new HashMap<ZoningElement,TIZone>();
    	else
    		memberMapCopy.clear();

    	// putAll copies the map entries only, so the copy points at the same TIZone objects as the
    	// factory map.
    	memberMapCopy.putAll(origMemberMap);
    }
    
    /**
     * Empties the factory's live map, not the working copy.
     */
    public void clearMemberMap() {
    	TIZoneFactory.getInstance().getMap().clear();
    }
    
    /**
     * Clears first and then copies, so elements removed from the working copy also disappear from
     * the factory map.
     */
    public void copyToMemberMap() {
    	clearMemberMap();
    	TIZoneFactory.getInstance().getMap().putAll(memberMapCopy);
    }
    
    /**
     * Valid only after refresh has created the copy; before that memberMapCopy is null.
     */
    public void clearMemberMapCopy() {
    	memberMapCopy.clear();
    }
    
    private boolean isDirectMember(int state) {
	return true;
    }
    
    /**
     * Finds the tree row for a newly added element by its named string and scrolls it into view.
     * Any exception is only logged, so a failed search leaves the view where it was.
     */
    private void scrollToNewNode(Object item) {
	TreePath foundPath = null;
	try {
         	ZoningElement search;
         	// An LSAN proxy device port is searched for by its WWN's string form.
         	if (item instanceof LsanProxyDevicePort) {
         	    // special handling of LSAN's PDP.
         	    search = WWN.fromString(((LsanProxyDevicePort)item).getWWN().toString());
         	} else {
              search = (ZoningElement) item;
         	}
         	String expandStr = null;       
         
         	// For switch types 40 and 41, search for the port entry with index -1.
         	if((search instanceof ZoneSwitch) && (((ZoneSwitch)search).getSwitch().getSwitchType() == 40 ||
                      ((ZoneSwitch)search).getSwitch().getSwitchType() == 41 ) ){
         	    search = ZonePort.fromString(
         		new Integer (((ZoneSwitch) search).getDomainId()).toString()+","+new Integer(-1).toString());
         	}
         
         	if (search instanceof ZonePort) {
         	    expandStr = ((ZonePort) search).toNamedString();
         	} else if (search instanceof WWN) {
         	    expandStr = ((WWN) search).toNamedString();
         	}

         	//To search for nodes that contains '(' or ')' in the search string,                       
         	//add '\' before these characters.
                if(expandStr != null && expandStr.length() > 0) {
                    expandStr = expandStr.replaceAll("\\(", "\\\\(");
         	    expandStr = expandStr.replaceAll("\\)", "\\\\)");
         	}
         
         	TreeSearchAction treeSearch = (TreeSearchAction) rightView
         	    .getFindAction();
         	rightView.getRowCount();
         	foundPath = treeSearch.getNextMatch(rightView, expandStr, 0,
         		Position.Bias.Forward);
         	if (foundPath != null) {
         	    rightView.scrollPathToVisible(foundPath);
         	}
        } catch (Exception ex) {
            logger.error("AddTIZoneDialogMainPanel: Exception in scrollToNewNode", ex);
        }
    }    
    
    /**
     * invokeLater queues the update on the event thread, so it runs after the current handler
     * returns.
     */
    private void updateMemberStateInThread() {
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    updateMemberState();
		}
	    });
    }

    /**
     * Walks the whole left tree breadth-first and marks each element unavailable when the current
     * zone already holds it and available otherwise. With no current zone, every element becomes
     * available. Repaints at the end so the new states show.
     */
    private void updateMemberState() {
	DefaultMutableTreeNode root = (DefaultMutableTreeNode) leftTreeModel
		.getRoot();
	for (Enumeration iterator = root.breadthFirstEnumeration(); iterator
		.hasMoreElements();) {
	    Object obj = iterator.nextElement();
	    if (!(obj instanceof DefaultMutableTreeNode)) {
		continue;
	    }

	    DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
	    Object userObj = node.getUserObject();
	    if (!(userObj instanceof ZoningElement)) {
		continue;
	    }

	    // Members of the current zone are marked as added in the left tree.
	    ZoningElement zoningElement = (ZoningElement) userObj;
	    if (currentComboItem != null && currentComboItem.isMember(userObj)) {
		zoningElement.setState(ZoningElement.STATE_UNAVAILABLE);
	    } else {
		zoningElement.setState(ZoningElement.STATE_AVAILABLE);
	    }
	   
	}
	refreshFabricTree();
    }

    // Action listeners.
    protected void addMembers() {
	boolean toLoop = false;
	boolean isNeedToDisplayTIZoningErrMsg = false;
	StringBuffer ErrMsgPhysicalPorts = new StringBuffer("");
	do {
	    try {
		toLoop = false;
		// With nothing selected, reading length throws, and the catch below reports the exception.
		TreePath[] selectionPaths = leftView.getSelectionPaths();
		StringBuffer selectionZoneNames = new StringBuffer();

		ZoningElement zoneElement = null;
		boolean slotOrSwitchAdded = false;
		ZonePort zonePort;
		ZoneSlot zoneSlot;
		
		int nMaxPortIdx = fabric.getZoneMaxPort();
		// For example, a maximum of 255 gives " 0-255.", which is appended to the error text.
		String portRange = " 0-" + nMaxPortIdx + ".";

		for (int i = 0; i < selectionPaths.length; ++i) {
		    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectionPaths[i]
			    .getLastPathComponent();
		    Object userObject = selectedNode.getUserObject();

		    if (userObject instanceof ZoningElement) {
			// Reject ports beyond the fabric's maximum port index.
			if (userObject instanceof ZonePort) {
			    int nPortIdx = (new Integer(((ZonePort) userObject)
				    .getPortIndex())).intValue();
			    
			    if ((nPortIdx > nMaxPortIdx )) {
				String sErr = res.getString("TOO_LARGE_PORT_NUMBER");

				JOptionPane.showMessageDialog(this, sErr + portRange,
						"Error", JOptionPane.ERROR_MESSAGE);
				// Returning here abandons the rest of the selection; elements added earlier in
				// this loop stay added, because the trees are refreshed for each element.
				return;
			    }
			    
			    
			    // The lookup also sets isFailoverEnabled. It matches a zone of any kind in the
			    // working copy, the current zone included.
			    if ( this.isSelectionMemberOfAnyTIZone((ZonePort) userObject) && enhancedTIZoneVal == 0 ) 
			    { 
			    isNeedToDisplayTIZoningErrMsg = true;
			    ErrMsgPhysicalPorts.append(((ZonePort) userObject).formatTIZonePortString()+"\n");
			    // Skips this port but keeps going, so every rejected port ends up in one message
			    // after the loop.
			    continue;
			    }
			    else if (ZoneAdministration.getInstance().isADCapable()) {
					if (this.isSelectionMemberOfAnyTIZone((ZonePort) userObject))
					{  
					    if(isFailoverEnabled != allowFailoverCB.isSelected())
					    {
					    	 JOptionPane.showMessageDialog(null,"Zone member existing in one TI Zone can be added to another,\n"
						+"only if all the switches in the fabric are running Fabric OS 6.4 or higher and\n" +
						"all the TI Zones which has the selected ports are in same failover mode");
					    	return;
						}
					    isSelected++;
					}	
				    int retValue;
				    retValue = getADMemberType((ZonePort) userObject, selectionZoneNames);
				    if (isDirectMember(retValue) || retValue != -1)
				    {
					((ZoningElement) userObject).updateAddRemButton(true);
						((ZoningElement) userObject).addToParent(currentComboItem);
						((ZoningElement) userObject).addLogicalParent(currentComboItem);
						// put replaces any earlier mapping, so the copy keeps just one zone for
						// each element, and a shared port now points at the current zone.
						memberMapCopy.put(((ZonePort) userObject), (TIZone)currentComboItem);
			        }
			    } else {
			    	if(this.isSelectionMemberOfAnyTIZone((ZonePort) userObject))
			        {  
				    if( isFailoverEnabled != allowFailoverCB.isSelected()) 
					{
				    	 JOptionPane.showMessageDialog(null,"Zone member existing in one TI Zone can be added to another,\n"
				    		+"only if all the switches in the fabric are running Fabric OS 6.4 or higher and\n" +
				    		"all the TI Zones which has the selected ports are in same failover mode");
				    	return;
					}
					isSelected++;
		 	       }	
					((ZoningElement) userObject).updateAddRemButton(true);
					    ((ZoningElement) userObject).addToParent(currentComboItem);
						((ZoningElement) userObject).addLogicalParent(currentComboItem);
					
					memberMapCopy.put(((ZonePort) userObject), (TIZone)currentComboItem);
					
			    }
			} else if (userObject instanceof ZoneSwitch) {
				// Only these switch types join, and they join as the port "domain,-1". For other
				// switch types this branch adds nothing.
				if(((ZoneSwitch)userObject).getSwitch().getSwitchType() == 40 ||
	                      ((ZoneSwitch)userObject).getSwitch().getSwitchType() == 41 ) {
				
					ZoningElement switchPort = ZonePort.fromString(
			    		new Integer (((ZoneSwitch) userObject).getDomainId()).toString()+","+new Integer(-1).toString());

				    if(this.isSelectionMemberOfAnyTIZone(switchPort)&&(enhancedTIZoneVal ==0))
				    {
						isNeedToDisplayTIZoningErrMsg = true;
						ErrMsgPhysicalPorts.append(((ZoningElement) userObject).toFormatedString()+"\n");
						continue;
				    }					
				    else if(this.isSelectionMemberOfAnyTIZone(switchPort) )
				    { 
					    if(isFailoverEnabled != allowFailoverCB.isSelected())
					    {
					    		JOptionPane.showMessageDialog(null,"Zone member existing in one TI Zone can be added to another,\n" +
					    		"only if all the switches in the fabric are running Fabric OS 6.4 or higher and\n" +
					    		"all the TI Zones which has the selected ports are in same failover mode");
					    		return;
						}
					    isSelected++;
			    	}  
				    switchPort.updateAddRemButton(true);
				     switchPort.addToParent(currentComboItem);
				     switchPort.addLogicalParent(currentComboItem);
				     
					memberMapCopy.put(switchPort, (TIZone)currentComboItem);
			    }   
			} else {
			    // To check port index of ZonePort inside ZoneSlot
			    boolean bSuccess = true;
			    // Ports in the slot that are above the maximum index get zoneable state 0. The
			    // slot is still added, and the error is shown afterwards.
			    if ( (userObject instanceof ZoneSlot) ) {
					zoneSlot =  (ZoneSlot)userObject;
					Iterator memberIter = zoneSlot.getMemberList();
					Object obj ;
					while( memberIter.hasNext() )  {
						obj = memberIter.next();
						if ( obj instanceof ZonePort )  {
							zonePort = (ZonePort)obj;
							int nPortIdx = new Integer ( zonePort.getPortIndex() ).intValue();
							if ( nPortIdx > nMaxPortIdx )  {
								zonePort.setZoneableState( 0 );
								bSuccess = false;
							}
						}
					}
			    }
	  		  
			    ((ZoningElement) userObject).updateAddRemButton(true);
			    ((ZoningElement) userObject).addToParent(currentComboItem);
			    ((ZoningElement) userObject).addLogicalParent(currentComboItem);  
			    
			    memberMapCopy.put((ZoningElement) userObject, (TIZone)currentComboItem);
			    
			    if ( !bSuccess )  {
			    	String sErr = res.getString("TOO_LARGE_PORT_NUMBER");

					JOptionPane.showMessageDialog(this, sErr + portRange,
											"Error", JOptionPane.ERROR_MESSAGE);
			    }
			}

			// A slot or switch can stand for many left-tree nodes, so their states are recomputed
			// later through updateMemberStateInThread instead of node by node.
			if ((userObject instanceof ZoneSlot)
				|| (userObject instanceof ZoneSwitch)) {
			    slotOrSwitchAdded = true;
			}
			zoneElement = (ZoningElement)userObject; 
			if (userObject instanceof ZoningElement)
			    ((ZoningElement) userObject)
				    .setState(ZoningElement.STATE_UNAVAILABLE);

			// Switch nodes are not signalled to the model here; refreshFabricTree repaints the
			// visible area.
			if (!(userObject instanceof ZoneSwitch)) {
			    ((DefaultTreeModel) leftView.getModel())
				    .nodeChanged(selectedNode);
			}
		    }
		    // Update right panel.
		    refreshRightTree();
		    updateButtons();
		    
		// Scrolls to the last element handled so far; this runs once per selected node.
		if( zoneElement != null)
	        	scrollToNewNode( zoneElement );
		if ( slotOrSwitchAdded )

		    updateMemberStateInThread();
		refreshFabricTree();
	    }
	} catch (Exception e) {
	    ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
		logger.error("AddTIZoneDialogMainPanel: Exception in addMembers", e);
	}
    } while (toLoop);

	// Members already in another TI zone can only be shared with enhanced TI zoning.
    if( isNeedToDisplayTIZoningErrMsg && enhancedTIZoneVal == 0)
    {
    	JOptionPane.showMessageDialog(null,  
    	"Zone member(s) : " + ErrMsgPhysicalPorts.toString()+" already exists in another TI Zone and it cannot be added to the selected zone \n"+
    	"since the fabric does not support Enhanced TI Zones due to any of the following reasons :\n"+
    	"-One or more switches are not running Fabric OS 6.4 or higher\n"+
    	"-One or more switches belong to unsupported platforms");
    } 
  
    }
    
    /**
     * Fetches fabric info and returns the integer under isEnhTIZoningSupported. If several maps
     * carry the key, the last one iterated wins; if none does, the result is 0. A value that is
     * not numeric throws NumberFormatException out of this method, and a failed fetch leaves
     * response null for parseStream.
     */
    private int getEnhancedTIZoneData() {
    	String response  = null;
        
        try {
        
            response = fabric.fetchFile("fabricinfo.html?include=FAB_INFO");
            
        }
        catch(Exception ex) {    
        	logger.error("AddTIZoneDialogMainPanel: Exception in getEnhancedTIZoneData", ex);
        }

        Map dataSet = SwitchUtil.parseStream(response);
        Iterator it = dataSet.values().iterator();
        Map curMap;
        String ETIZone;
        
        int isEnhancedTIZone = 0; 
        while (it.hasNext()) {
    	curMap = (Map) it.next();
                
    	if(curMap.get("isEnhTIZoningSupported") == null)
    	{
    	continue;  	
    	}
    	ETIZone = (String) curMap.get("isEnhTIZoningSupported");
    	isEnhancedTIZone = Integer.parseInt(ETIZone);
        }
    	return (isEnhancedTIZone);
    }
    
    /**
     * Removes each selected right-tree member from the current zone, marks it available and
     * deletes its entry from memberMapCopy, whichever zone that entry points to. With no
     * selection, only the left view is repainted.
     */
    protected void removeMembers() {
	boolean toLoop = false;
	do {
	    try {
		toLoop = false;

		Object selectionElement;
		DefaultMutableTreeNode memberNode;
		DefaultMutableTreeNode memberParentNode;

		TreePath[] selectionPaths = rightView.getSelectionPaths();

		if (selectionPaths != null) {
		    for (int i = 0; i < selectionPaths.length; ++i) {
			memberNode = (DefaultMutableTreeNode) selectionPaths[i]
				.getLastPathComponent();
			selectionElement = memberNode.getUserObject();

			currentComboItem.updateAddRemButton(true);

			    currentComboItem.removeMember(selectionElement);
				// The count drops for every removed row, shared or not, but never below zero.
				if (isSelected > 0)
				    isSelected--;

			// Set state.
			memberParentNode = (DefaultMutableTreeNode) memberNode
				.getParent();
			memberParentNode.getUserObject().toString();
			if (selectionElement instanceof ZoningElement) {
			    ((ZoningElement) selectionElement).setState(ZoningElement.STATE_AVAILABLE);
			    memberMapCopy.remove(selectionElement);
			   
			}
		    }
		    refreshRightTree();
		    updateButtons();
		}

		refreshFabricTree();
		
	    } catch (Exception ex) {
	    	ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);
			logger.error("AddTIZoneDialogMainPanel: Exception in removeMembers", ex);
	    }
	} while (toLoop);
    }    

    /**
     * Shows MixedInputDialog when the tree generator counted backbone devices, and PortInputDialog
     * otherwise. An element in no TI zone is added and recorded. An element already in a zone is
     * refused with a message unless the flag is exactly 1; with the flag at 1, it still needs a
     * matching failover mode.
     */
    protected void addOther() {
    	
    	Frame parentFrame = ZoneAdministration.getInstance().getTopMostFrame();
    	ResourceBundle resources = ZoneAdministration.getInstance().getResource();   	
    	
    	ZoningElement inputZE = null;
    	

    	ZoningOtherElementInputDialog dlg = null;

    	if (tiZneTreeGenerator.getbackboneDeviceCount() > 0) {
    		dlg = new MixedInputDialog(parentFrame, resources.getString("MIXED_ADD_OTHER"));
    	} 
    	else {
    		dlg = new PortInputDialog(parentFrame, resources.getString("PORT_ADD_OTHER"), true);
    	}    	

    	if (dlg == null)
    		return;

    	if (dlg.showDialog()) {
    		inputZE = dlg.getInputZoneMember();
    		if (inputZE!= null) {
    			// A member already present in another TI zone needs enhanced TI zoning.
    			try {
					if(this.isSelectionMemberOfAnyTIZone(inputZE) == false)
					{
					     addMember(inputZE);
					     
						memberMapCopy.put(inputZE, (TIZone)currentComboItem);
					}
					else 
					{
						if(enhancedTIZoneVal != 1)
						{
						    String memberElm ="";
						    if(inputZE instanceof ZonePort)
								memberElm = ((ZonePort)inputZE).formatTIZonePortString();
						    else
						        memberElm = inputZE.toFormatedString();
						    JOptionPane.showMessageDialog(null,  
									    	"Zone member(s) : " + memberElm+" already exists in another TI Zone and it cannot be added to the selected zone \n"+
									    	"since the fabric does not support Enhanced TI Zones due to any of the following reasons :\n"+
									    	"-One or more switches are not running Fabric OS 6.4 or higher\n"+
									    	"-One or more switches belong to unsupported platforms");
						}
						else
						{
							if(isFailoverEnabled != allowFailoverCB.isSelected())
							{
								JOptionPane.showMessageDialog(null,"Zone member existing in one TI Zone can be added to another," +
								"\nonly if all the switches in the fabric are running Fabric OS 6.4 or higher and\n" +
								"all the TI Zones which has the selected ports are in same failover mode");
						    	return;	
							}
							isSelected++;
						     addMember(inputZE);
						}
					}
				} catch (Exception e) {
					ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
					logger.error("AddTIZoneDialogMainPanel: Exception in addOther", e);
				}
    	    	
    		}
    	    	// Runs after any accepted dialog, whether or not a member was added.
    	    	updateButtons();
    	}
    }

    	// Check if the member already belongs to any TI zone and, if so,
    	// record that zone's failover mode.
    	private boolean isSelectionMemberOfAnyTIZone(ZoningElement selectionMember)
    	{
    		boolean isTIZoneMember = false;	
    		TIZone retVal = memberMapCopy.get(selectionMember);
		
    		if(retVal != null)
    		{
    			isTIZoneMember = true;	    			
    			isFailoverEnabled = retVal.isConfiguredFailOverAllowed();
    		}
    		return isTIZoneMember;	    		
    	}
    
    /**
     * Enables Add only when the selection is valid. The first rejected node disables Add and stops
     * the loop, and a port on a fabric that is not AD-capable enables Add and also stops it, so
     * nodes after it are not checked. For example, on such a fabric, a port followed by an
     * ordinary WWN leaves Add enabled.
     */
    protected void updateAddButtons() {
	boolean addEnabled = false;
	StringBuffer TIZoneTempCheck= new StringBuffer();
	// Disable everything when no zone is selected.
	if (currentComboItem == null) {
	    addEnabled = false;
	} else {
	    TreePath[] selectionPaths = leftView.getSelectionPaths();
	    try {
		// If nothing is selected, the add button should be disabled.
		 if (selectionPaths != null) {
		    for (int i = 0; i < selectionPaths.length; ++i) {
		    	
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectionPaths[i]
				.getLastPathComponent();
			// A selected root has no parent, so reading its user object throws, and the catch
			// disables Add.
			DefaultMutableTreeNode memberParentNode = (DefaultMutableTreeNode) selectedNode.getParent();			
			Object userObject = selectedNode.getUserObject();
			Object parentUserObject = memberParentNode.getUserObject();
	
			// Neither a member nor a valid addition - disable.
			if (!currentComboItem.isMember(userObject)
				&& !isValidAddition(userObject)) {
			    addEnabled = false;
			    break;
			}
			else if (userObject instanceof ZoneSwitch && parentUserObject instanceof String ){
				
				// Only switch types 40 and 41 can be added.
				if(((ZoneSwitch) userObject).getSwitch().getSwitchType() != 40
	                      && ((ZoneSwitch) userObject).getSwitch().getSwitchType() != 41){
					addEnabled = false;
					break;
				}
				addEnabled = true;
			}
			else if (userObject instanceof ZoneSlot) {// If selected item
													  // is Slot
				// Disable Add buttons.
				addEnabled = false;
				break;
			}
			else if (userObject instanceof ZonePort) {				

				if (!ZoneAdministration.getInstance().isADCapable() ) {
					
				    addEnabled = true;
				    break;
				}
				
				// Must be a direct member and not a direct member of the current.
				if (isDirectMember(getADMemberType((ZonePort) userObject, TIZoneTempCheck))&&
					!currentComboItem.isMember((ZonePort) userObject)) {
				    addEnabled = true;
				    
				} else if(!addEnabled)
					addEnabled = false;
			}
			// FCR imported devices can be added.
			else if (userObject instanceof WWN && parentUserObject instanceof String && "FCR Imported Devices".equalsIgnoreCase(parentUserObject.toString())) {
				addEnabled = true;
			}
			// Any other device - disable.
			else if (userObject instanceof WWN ) {
			    addEnabled = false;
			    break;
			}
		    }
		} else {
		    addEnabled = false;
		}
	    } catch (Exception e) {
		    ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
			logger.error("AddTIZoneDialogMainPanel: Exception in updateAddButtons", e);
		    addEnabled = false;
	    }
	}

	commonButtons[ADD_MEMBER].setEnabled(addEnabled);
    }    
    
    protected void updateLabel() {
	// The tree is flat and fully expanded, so its row count equals the member count: 1 gives "1
	// Member." and 3 gives "3 Members.".
	int n = rightView.getRowCount();
	if (n > 0) {
	    itemCountLabel.setText(n + " Member" + ((n > 1) ? "s." : "."));
	} else {
	    itemCountLabel.setText("");
	}
    }

    private void refreshFabricTree() {
	// Repaints only the visible area, which is enough to show the state changes on screen.
	leftView.repaint(leftView.getVisibleRect());
    }
    
    
    
    protected void setToolTips() {
    }  
    
    /**
     * Writes check box changes into the current zone. For failover, a change that would break
     * sharing is undone before the write: with shared additions on an enhanced fabric, the box is
     * set back to isFailoverEnabled; while editing, it is flipped back when the right tree holds
     * an element of another zone. setSelected fires no action event, so the undo does not call
     * this listener again.
     */
    private class CheckBoxItemListener implements ActionListener  {    
         public  void actionPerformed( ActionEvent e )   {           
             if(currentComboItem != null) {
            	 
            	 if(e.getSource().equals(activateCB)) {
            	//Updated Zone object for editing related changes. 
            		 ((TIZone)currentComboItem).setConfiguredActive(activateCB.isSelected());
            	 }
            	 else if(e.getSource().equals(allowFailoverCB)) {
				
					if (getEhancedTIZoneVal() == 1 && isSelected > 0) 
	     	     	{     	     		
	     	     	  if( allowFailoverCB.isSelected() != isFailoverEnabled) 
	     	     	  {     		    	  
	     	     		 JOptionPane.showMessageDialog(null,"Zone member existing in one TI Zone can be added to another,\n" +
	     	     				"only if all the switches in the fabric are running Fabric OS 6.4 or higher and\n" +
					        		"all the TI Zones which has the selected ports are in same failover mode");
	     	     	     allowFailoverCB.setSelected(isFailoverEnabled);	     	     		  
	     	     	  }
	     	     	 }
         			// When editing, warn if the failover mode is changed while
         			// members are shared with other TI zones.
         			else if (parentDialog.getTitle().equals("Edit TI Zone")) 
         			{
         			    if( getEhancedTIZoneVal() == 1) 
         		       	{	       	             
         			    if(getIsMember())
         			    {
         				    JOptionPane.showMessageDialog(null,"Zone member existing in one TI Zone can be added to another,\n"+
	         	    		"only if all the switches in the fabric are running Fabric OS 6.4 or higher and\n" +
	         	    		"all the TI Zones which has the selected ports are in same failover mode");
         				    allowFailoverCB.setSelected(!allowFailoverCB.isSelected());
         			 	}
         	        } 
				}	     	   
            	 //Updated Zone object for editing related changes
            	 ((TIZone)currentComboItem).setConfiguredFailOverAllowed(allowFailoverCB.isSelected());
             }
             }            	 
        }         
    }

	/**
	 * Other TI zones are found by skipping the one whose name equals the current text in the name
	 * field, so an unsaved rename would not skip the zone being edited. Members of other zones,
	 * ports or devices, are matched against rows by their string form.
	 */
	private boolean getIsMember() {
		// Compares the string form of each member of every other TI zone with each right-tree row,
		// and returns true on the first match. The cost grows with rows times members for each
		// zone.
		DefaultMutableTreeNode rightViewRoot = (DefaultMutableTreeNode) rightView
				.getModel().getRoot();
		ArrayList<ZoningElement> listOfTIZones = new ArrayList(
				Arrays.asList(TIZoneFactory.getInstance().getArray()));

		for (Iterator iterator = listOfTIZones.iterator(); iterator
				.hasNext();) {

			ZoningElement element = (ZoningElement) iterator.next();

			if (element.toString().equals((nameFld.getText()))) {
				continue;
			}
			
			for (int j = 0; j < rightView.getModel().getChildCount(rightViewRoot); j++) {
				
				for (Iterator iterator2 = element.getMemberList(); iterator2
						.hasNext();) {

					Object port = iterator2.next();
					if ((port.toString()).equals(rightView.getModel().getChild(
							rightViewRoot, j).toString())) {
						return true;
					}

				}
			}
		}
		return false;
	}
  }

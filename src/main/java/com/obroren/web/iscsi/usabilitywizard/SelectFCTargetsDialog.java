/*
 * Modal wizard dialog in which the user picks FC targets and turns them into virtual targets in
 * the VT container of the wizard's VT create step. The left tree lists every FC target and the
 * right list holds the chosen ones. Tree selection enables Add, and list selection enables Remove.
 * Filter swaps in a tree built from the filter dialog's results, and Show All puts back the saved
 * full-tree model. On OK, the One-to-One rule makes one VT per chosen target; any other rule loads
 * each target's LUNs and groups them into VTs of the wizard's fixed size.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.LunImpl;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.VirtualTargetImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.BFilterDialog;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SelectFCTargetsDialog extends BOkCancelDialog implements
		TreeSelectionListener {

	private static Logger logger = WTLoggerFactory
			.getLogger(SelectFCTargetsDialog.class);
	private SortableTree leftTree;
	private JButton addBtn = null, removeBtn = null;
	private JList rightList;
	private DefaultListModel listModel;
	private UsabilityWizardModel wizardModel;
	private DefaultTreeModel treeModel;
	private BFilterDialog filterDialog;
	private final static String LEGEND = "<HTML>&nbsp;For Auto create One-to-One LUN mapping method <br>&nbsp;VTs would be created on clicking Cancel.</HTML>";

	/**
	 * Constructs the dialog to select FC targets
	 * 
	 * @param wizModel  Model for storing parameter selected in earlier steps.
	 * @param title     Title of the dialog.
	 */
	public SelectFCTargetsDialog(UsabilityWizardModel wizModel, String title) {
		// Parent frame comes from the applet's main panel; the dialog is modal with a 550 by 500
		// size.
		super(((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
				.getMainPanel().getParentFrame(), true, title, 550, 500, false);

		// The top panel reads wizardModel, so it is assigned before initialize() builds anything.
		wizardModel = wizModel;

		try {
			initialize();
		} catch (Exception ex) {

		}

		// Centering uses getSize(), so it runs after the constructor has given the dialog its
		// size.
		setDialogLocation();
		setResizable(false);

	}
	
	/**
	 * This method builds the top panel with information
	 * 
	 * @return BPanel
	 */
	private BPanel getTopPanel() {
		BPanel topPanel = new BPanel();	
		JLabel helpLabel = new JLabel(
				"<HTML>&nbsp;Select at least one of the available FC targets you would like to use as virtual targets.<br>&nbsp;LUNs will be mapped automatically according to the method you have chosen.</HTML>");	
		topPanel.add(helpLabel,BPanel.H_FILLER_CONSTRAINTS);		
		JLabel legend = new JLabel(LEGEND);
		topPanel.add(legend,BPanel.H_FILLER_CONSTRAINTS);
		topPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		BPanel paramPanel = new BPanel();
		paramPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		
		JLabel	labelCreationMode = new JLabel("Mode of Creation : ");
		paramPanel.add(labelCreationMode, BPanel.LABEL_CONSTRAINTS);	
		JLabel creationMode = new JLabel(wizardModel.getCreationMode());
		paramPanel.add(creationMode, BPanel.TEXT_FILED_CONSTRAINTS);		
		paramPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		
		JLabel	labelMappingRule = new JLabel("LUN mapping rule : ");
		paramPanel.add(labelMappingRule, BPanel.LABEL_CONSTRAINTS);
		String mappingRule="";
		// Any rule other than "One-to-One" is shown as a fixed count, for example a fixed value of
		// 4 gives "Fixed number of 4 LUNs".
		if(wizardModel.getMappingRule().equals("One-to-One")){
			mappingRule = "One-to-One";
		} else {
			mappingRule = "Fixed number of "+wizardModel.getFixedValue()+" LUNs";
		}
		JLabel mapRule = new JLabel(mappingRule);
		paramPanel.add(mapRule, BPanel.TEXT_FILED_CONSTRAINTS);
		paramPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		
		JLabel labelPrefixValue = new JLabel(wizardModel.getPrefixType()+" : ");
		paramPanel.add(labelPrefixValue, BPanel.LABEL_CONSTRAINTS);
		JLabel prefixValue = new JLabel(wizardModel.getPrefixTypeValue());
		paramPanel.add(prefixValue, BPanel.TEXT_FILED_CONSTRAINTS);
		paramPanel.setBorder(BorderFactory.createTitledBorder("Virtual Target parameters selected"));
		
		topPanel.add(paramPanel,BPanel.H_FILLER_CONSTRAINTS);
		return topPanel;
	}
	
	protected void cancelButtonHandler() {
		this.dispose();
	}

	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = new BPanel();		
		mainPanel.add(getTopPanel(),BPanel.H_FILLER_CONSTRAINTS);
		mainPanel.add(buildCenterPanel(),BPanel.FILLER_CONSTRAINTS);	
		return mainPanel;
	}

	protected void okButtonHandler() {
		// OK does nothing but show a message until at least one target is in the right list, and
		// the dialog stays open.
		if(rightList.getModel().getSize() == 0){
			JOptionPane.showMessageDialog(this, "Please add FC Target.");
			return;
		}
		ListModel model = rightList.getModel();
		// The step's container is cleared first, so each OK rebuilds its VTs only from the current
		// right list.
		VTCreateStep scStep = (VTCreateStep)UsabilityWizardStepFactory.getInstance().createVTCreateStep(wizardModel.getUsabilityWizardDlg());
		VTContainer conatiner = scStep.getAddedVTContainer();
		conatiner.clearVTContainer();
		// Fixed-count rule: every LUN of every chosen target is collected in list order, then cut
		// into VTs of lunPerVT LUNs each.
		if(!wizardModel.getMappingRule().equals("One-to-One")){
			try{
				ArrayList fixedVals = new ArrayList();
				int lunPerVT = wizardModel.getFixedValue();				
				for (int i = 0; i < rightList.getModel().getSize(); i++) {					
					FCTarget fct = (FCTarget) model.getElementAt(i);
					// populateLuns fills the target's LUN id list, which createLun reads on the
					// next line.
					FCTargetFactory.getInstance().populateLuns(fct);
					createLun(fct.getLunIdList(), fct,fixedVals);					
				}
				int numberOfVTs = 0;
				// With fewer LUNs than one VT needs, the method returns before dispose(), leaving
				// the dialog open and the container already cleared.
				if(lunPerVT > fixedVals.size()){
					JOptionPane.showMessageDialog(this, "Select more FC's");
					return ;					
				} else {
					// Integer division drops leftovers; for example 10 LUNs at 4 per VT gives 2
					// VTs, and the last 2 LUNs go to no VT.
					numberOfVTs = fixedVals.size()/lunPerVT;
				}
			
				// One iterator is shared by all VTs, so LUNs are handed out in order and each goes
				// to at most one VT.
				Iterator innerIter = fixedVals.iterator();			
				for(int vtCount = 0; vtCount<numberOfVTs; vtCount++) {
					String vtName = wizardModel.getPrefixTypeValue();
					// The first VT takes the bare prefix, and later ones get "-1", "-2" and so on,
					// each passed through checkDuplicate.
					if(vtCount!=0)
						vtName = vtName+"-"+vtCount;
					VirtualTarget vt = new VirtualTargetImpl(checkDuplicate(vtName));
					HashMap luns = new HashMap();
					// lunCount counts LUNs put in the current VT; with lunPerVT 3 the loop adds
					// three LUNs and then breaks, leaving the iterator on the fourth.
					int lunCount = 1;
					while(innerIter.hasNext()){
						Lun lun = (Lun)innerIter.next();
						luns.put(lun.getKey(), lun);
						if(lunCount == lunPerVT){							
							break;
						}
						lunCount++;
					}
					
					vt.setAssociatedLuns(luns);			
					// New VTs are marked as created objects before they go into the container.
					vt.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);
					conatiner.addVT(vt);
				} 
			
			} catch(Exception e){
				// An exception here is logged and the method falls through to dispose(), so VTs
				// added before the failure stay in the container.
				logger.error("Error Occurred:", e);
			}
		
		} else {
			// One-to-One rule: no LUNs are loaded; each chosen target becomes one VT that carries
			// the target's WWN.
			for (int i = 0; i < rightList.getModel().getSize(); i++) {
				String prefix = wizardModel.getPrefixTypeValue();
				String vtPortWwn = model.getElementAt(i).toString();
				// Text up to and including the first ')' is dropped, so a value such as "(A)50:01"
				// becomes "50:01"; text without ')' is used whole.
				if(vtPortWwn.indexOf(')')!=-1)
					vtPortWwn = vtPortWwn.substring(vtPortWwn.indexOf(')')+1);
				// The name is prefix, underscore and WWN; this branch does not call
				// checkDuplicate.
				VirtualTargetImpl vt = new VirtualTargetImpl(prefix+"_"+vtPortWwn);
				vt.setFCWWN(vtPortWwn);
				conatiner.addVT(vt);
			}						
		}
		this.dispose();
	}

	
	
	/**
	 * Returns a VT name that matches no key among the VTs from VTFactory. On a match it appends
	 * "a" and checks again, so if "vt" and "vta" both exist the result is "vtaa".
	 */
	private String checkDuplicate(String vtName) {		
		Collection aCollection =  VTFactory.getInstance().getAllVirtualTargets(false).getVirtualTargets();
		boolean isDuplicate = false;
		for (Iterator iter = aCollection.iterator(); iter.hasNext();) {
			VirtualTarget element = (VirtualTarget) iter.next();			
			if(element.getKey().equals(vtName)){
				vtName = vtName+"a";
				isDuplicate = true;
				break;
			}			
		}
		if(isDuplicate)
			return checkDuplicate(vtName);
		return vtName;
	}
	
	/**
	 * Turns a LUN id given in hex into a decimal string, or returns "unknown". A four-character id
	 * keeps only its last two characters, so "0010" becomes "10", which gives "16". Ids of other
	 * lengths are parsed whole, so "A" gives "10". Null or unparseable input gives "unknown".
	 */
	private String getLunsInDeci(String hexSt) {
		String lun = "unknown";
		if (!"unknown".equals(hexSt)) {
			if (hexSt != null && hexSt.length() == 4) {
				hexSt = hexSt.substring(2, 4);
			}
			int temp = getSafeDeciValue(hexSt);
			if (temp != -1) {
				lun = (new Integer(temp)).toString();
			}
		}
		return lun;
	}
	/**
	 * Convert a String hex value to decimal.
	 * 
	 * @param hexSt hex value in String
	 * @return int
	 */
	private int getSafeDeciValue(String hexSt) {
		// Returns -1 for null input or when the hex parse throws.
		int result = -1;
		try {
			if (hexSt != null)
				result = Integer.parseInt(hexSt, 16);
		} catch (Exception ex) {
			result = -1;//set a display dummy value
		}
		return result;
	}
	/**
	 * Appends one Lun to listOfLuns for each id in list, in order. The FC range is the id
	 * converted to decimal, and the VT range is a counter that starts at 0 for each target. The
	 * counter rises only when a Lun is added, so the kept LUNs of a target are numbered 0, 1, 2
	 * and so on. An id that gives "unknown" makes the Integer constructor throw
	 * NumberFormatException, and that id is skipped.
	 */
	void createLun( ArrayList list, FCTarget fct,ArrayList listOfLuns) {
		Iterator iter = list.iterator();
		int vtVal = 0;
		while (iter.hasNext()) {
			try {
				Lun aLun = new LunImpl();
				aLun.setVtRangeStart(vtVal);
				aLun.setVtRangeEnd(vtVal);
				int fcLunInt = new Integer(getLunsInDeci((String) iter.next())).intValue();
				aLun.setFcRangeStart(fcLunInt);
				aLun.setFcRangeEnd(fcLunInt);
				aLun.setType(0);
				aLun.setFcPortWWN(fct.getPortWWN());
				listOfLuns.add(aLun);					
				vtVal++;
			} catch (NumberFormatException nfe) {
				// LUN ids that cannot be converted are skipped
			}
		}
	}
	/**
	 * Parses a trimmed decimal string and returns -1 for null or for text that is not a number.
	 */
	private int getSafeIntValue(String val) {
		int result = -1;
		try {
			if (val != null)
				result = Integer.parseInt(val.trim());
		} catch (Exception ex) {
			result = -1;//set a display dummy value
		}
		return result;
	}
	

	/**
	 * Builds the panel with tree showing FC targets
	 */
	private JPanel buildCenterPanel() {
		JPanel selectorPanel = null;
		
		JPanel ret = new JPanel(new BorderLayout());
		selectorPanel = new JPanel(new BorderLayout());

		JLabel initiatComboLabel = new JLabel();
		initiatComboLabel.setText("Select FC Targets");	
		// Fills leftTree and treeModel, which the lines below use.
		buildFCTargetsTree();
	

		// create panel for adding and removing from the list
		JPanel treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		treePanel.add(initiatComboLabel, BorderLayout.NORTH);
		treePanel.setPreferredSize(new Dimension(165, 270));

		// Discontiguous selection lets the user pick several targets, or groups, and add them in
		// one go.
		leftTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		treePanel.add(leftTree.getTreeWithCustomHeader(), BorderLayout.CENTER);

		listModel = new DefaultListModel();
		// The tooltip shows the full text of the item under the mouse, and gives null (no tooltip)
		// when locationToIndex returns -1.
		rightList = new JList(listModel) {
			public String getToolTipText(MouseEvent evt) {
				// Get item index
				int index = locationToIndex(evt.getPoint());
				// Get item
				if (index != -1) {
					Object item = getModel().getElementAt(index);
					return item.toString();
				} else
					return null;
			}
		};
		rightList.addListSelectionListener(new SelectedListSelectionListener());
		JPanel listPanel = new JPanel();
		JScrollPane listScrollPane = new JScrollPane();
		listPanel.setLayout(new BorderLayout());
		JLabel targetListLabel = new JLabel();
		targetListLabel.setText("Selected FC Targets");
		listPanel.setPreferredSize(new Dimension(225, 10));
		listScrollPane.getViewport().setView(rightList);
		listPanel.add(listScrollPane, BorderLayout.CENTER);
		listPanel.add(targetListLabel, BorderLayout.NORTH);

		// create add and remove button panel
		JPanel addAndRemovePanel = new JPanel();
		addAndRemovePanel.setLayout(new GridBagLayout());
		addBtn = new JButton("Add >");
		addBtn.setMnemonic('A');
		addBtn.setPreferredSize(new Dimension(100, 35));
		addBtn.setToolTipText("Add selected FC Targets from Selection List.");
		addBtn.addActionListener(new ButtonActionListener());
		removeBtn = new JButton("< Remove");
		removeBtn.setMnemonic('R');
		removeBtn.setPreferredSize(new Dimension(100, 35));
		removeBtn.setToolTipText("Remove selected from the Selected List.");
		removeBtn.addActionListener(new ButtonActionListener());
		// Both buttons start disabled; the tree listener and the list listener turn them on once
		// something is selected.
		removeBtn.setEnabled(false);
		addBtn.setEnabled(false);

		GridBagConstraints cons = new GridBagConstraints();
		cons.gridy = 1;
		cons.gridx = 1;
		cons.weightx = 1.0;
		cons.insets = new Insets(5, 5, 5, 5);
		cons.anchor = GridBagConstraints.SOUTH;
		cons.fill = GridBagConstraints.NONE;
		addAndRemovePanel.add(addBtn, cons);

		cons.gridy = 2;
		cons.gridx = 1;
		cons.weightx = 3.0;
		cons.insets = new Insets(5, 5, 5, 5);
		cons.anchor = GridBagConstraints.SOUTH;
		cons.fill = GridBagConstraints.NONE;
		addAndRemovePanel.add(removeBtn, cons);

		cons.gridy = 3;
		cons.gridx = 1;
		cons.weightx = 3.0;
		cons.insets = new Insets(5, 5, 5, 5);
		cons.anchor = GridBagConstraints.SOUTH;
		cons.fill = GridBagConstraints.NONE;

		selectorPanel.add(treePanel, BorderLayout.WEST);
		selectorPanel.add(addAndRemovePanel, BorderLayout.CENTER);
		selectorPanel.add(listPanel, BorderLayout.EAST);

		// create panel for Filter
		JPanel filterPanel = new JPanel();
		JButton filterBtn = new JButton("Filter");
		filterBtn.setMnemonic('F');
		filterBtn.setToolTipText("Enter Iqn name in the Textfield to Filter initiator/target from Selection List.");
		// All four buttons share ButtonActionListener, which dispatches on the action command, so
		// the button labels and the strings it compares must stay the same.
		filterBtn.addActionListener(new ButtonActionListener());
		JButton showAll = new JButton("Show All");
		showAll.setMnemonic('S');
		showAll.setToolTipText("Show All in the Selection List");
		showAll.addActionListener(new ButtonActionListener());
		filterPanel.add(showAll);
		filterPanel.add(filterBtn);

		treePanel.add(filterPanel, BorderLayout.SOUTH);

		ret.add(selectorPanel, BorderLayout.CENTER);
		return ret;
	}

	private void createFilterDialog() {
		// Built on the first Filter click; the filter dialog gets the toString text of every FC
		// target and one "Port WWN" search field.
		try {
			//Create the text entry fields in the filter window
			JTextField piField = new JTextField();
			piField.setPreferredSize(new Dimension(200, 20));

			//Load the predefined data into the filter window
			Collection col = FCTargetFactory.getInstance()
					.getAllFcTargets(false).getFcTargets();

			ArrayList list1 = new ArrayList();
			for (Iterator aIter = col.iterator(); aIter.hasNext();) {
				FCTarget fct = (FCTarget) aIter.next();
				list1.add(fct.toString());
			}
			
			filterDialog = new BFilterDialog(this, 400, 150, "Target Filter Dialog", list1);
			filterDialog.addSearchCriteria("Port WWN", piField);

			filterDialog.create();

		} catch (Exception e1) {
			logger.error("Error Occurred:", e1);
		}

	}

	/**
	 * Set the location of dialog in the center of screen
	 */
	private void setDialogLocation() {
		// Example: on a 1280 by 1024 screen a 550 by 500 dialog is placed at x 365, y 262.
		Dimension dimension = getSize();
		Dimension screenSize = getToolkit().getScreenSize();

		// calculate the location
		int x = (screenSize.width / 2) - (dimension.width / 2);
		int y = (screenSize.height / 2) - (dimension.height / 2);

		setLocation(x, y);
	}

	/**
	 * Check if the FC target is already selected.
	 * 
	 * @param toObject FC target
	 */
	private boolean isNodeSelected(Object toObject) {
		// Targets are matched by toString rather than identity, so a target object from a filtered
		// tree still matches the same target already in the list.
		boolean isSelected = false;
		for (int i = 0; i < rightList.getModel().getSize(); i++) {
			if (((rightList.getModel().getElementAt(i).toString()).equals(toObject
					.toString()))) {
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}

	/**
	 * Checks if the selected node is already added and adds in list.
	 * 
	 * @param toObject user object of the node
	 * @param numNodes number of nodes being added
	 */
	private boolean checkBeforeAddition(Object toObject, int numNodes) {

		// Only FCTarget objects are added, and never twice. Adding disables Add until the next
		// tree selection event. The method returns true on every path.
		if (toObject instanceof FCTarget) {
			// Check if the selected FC target is already selected
			if (!isNodeSelected(toObject)) {
				listModel.addElement((FCTarget) toObject);
				addBtn.setEnabled(false);
			}
		}
		return true;
	}

	class SelectedListSelectionListener implements ListSelectionListener {

		/**
		 * Remove is enabled exactly when at least one item in the right list is selected.
		 */
		public void valueChanged(ListSelectionEvent lse) {
			JList list = (JList) lse.getSource();
			int[] indices = list.getSelectedIndices();
			if (indices.length == 0) {
				removeBtn.setEnabled(false);
			}
			else {
				removeBtn.setEnabled(true);
			}

		}
	}

	private class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// The command is the button text; the Add button's text switches between "Add >" and
			// "Add All >>", so both are handled the same way.
			String cmd = evt.getActionCommand();
			if (cmd.equals("Add >") || cmd.equals("Add All >>")) {
				addSelected();
			} else if (cmd.equals("< Remove")) {
				removeSelected();
			}
			else if (cmd.equals("Filter")) {
				try {
					if (filterDialog == null) {
						createFilterDialog();	
					} else{
						// On later clicks the filter data is reloaded, so targets that appeared
						// since the dialog was built can be filtered too.
						Collection col = FCTargetFactory.getInstance()
								.getAllFcTargets(false).getFcTargets();

						ArrayList list1 = new ArrayList();
						for (Iterator aIter = col.iterator(); aIter.hasNext();) {
							FCTarget fct = (FCTarget) aIter.next();
							list1.add(fct.toString());
						}
						filterDialog.setDataForFilter(list1);
					}

					filterDialog.showDialog();
					
					// Each filtered string is cut after its first ')' to get the key, which is
					// then looked up in FCTargetFactory. A null or empty result leaves the current
					// tree unchanged.
					Collection collection =  filterDialog.getFilteredData();
					if (collection != null && collection.size() > 0) {
						Collection col1 = new Vector();
						Iterator iter = collection.iterator();
						while (iter.hasNext()) {
							Object value = iter.next();
							String st = value.toString();
							String key = st.substring(st.indexOf(")") + 1);
							FCTarget fct = FCTargetFactory.getInstance()
									.getFCTarget(key);
							col1.add(fct);
						}
						BSortedTreeModel newModel = TreeGenerator.createTreeModel(col1, "FC Targets");
						leftTree.setModel(newModel);
					}
					
					
				} catch (Exception e1) {
					logger.error("Error Occurred:", e1);
				}

			} else if (cmd.equals("Show All")) {
				// Show All restores the model saved by buildFCTargetsTree, dropping any filtered
				// model.
				if(filterDialog!=null)
					filterDialog.clearFilterDialog();
				leftTree.setModel(treeModel);				
			}
		}
	}

	/**
	 * For each selected path the last node is used: a target node adds that target, and any other
	 * node, such as the root, adds each of its children that is an FC target.
	 */
	private void addSelected() {
		TreePath[] selectedNodes = leftTree.getSelectionPaths();
		if (selectedNodes == null)
			return;
		try {
			for (int k = 0; k < selectedNodes.length; k++) {
				Object[] objects = selectedNodes[k].getPath();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) (objects[selectedNodes[k]
						.getPathCount() - 1]);
				Object userObject = node.getUserObject();
				if (userObject instanceof FCTarget) {
					if (!checkBeforeAddition(userObject, selectedNodes.length)) {
						return;
					}
				} else {
					Object obj;
					for (int i = 0; i < node.getChildCount(); i++) {
						obj = ((DefaultMutableTreeNode) node.getChildAt(i))
								.getUserObject();
						if (!checkBeforeAddition(obj, node.getChildCount())) {
							return;
						}
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Error Occurred:", ex);
		}
	}
	
	/**
	 * Builds the FCTargets tree.
	 */
	private void buildFCTargetsTree() {
		try {
			// The root holds one child per FC target and no deeper levels, which addSelected and
			// valueChanged rely on.
			DefaultMutableTreeNode root = new DefaultMutableTreeNode(
					"FC Targets");
			Collection col = FCTargetFactory.getInstance()
					.getAllFcTargets(false).getFcTargets();
			Iterator iter = col.iterator();
			while (iter.hasNext()) {
				FCTarget fct = (FCTarget) iter.next();
				DefaultMutableTreeNode subChild = new DefaultMutableTreeNode(
						fct);
				root.add(subChild);
			}
			// treeModel is kept in a field so Show All can restore it after filtering.
			treeModel = new DefaultTreeModel(root);
			// The first call creates the tree and registers this dialog as its selection listener;
			// later calls only swap in the new model.
			if (leftTree == null) {
				leftTree = new SortableTree(treeModel);
				leftTree.setCellRenderer(new IscsiTreeRenderer());
				leftTree.addTreeSelectionListener(this);
			} else {
				leftTree.setModel(treeModel);
				treeModel.reload();
			}
		} catch (Exception ex) {
			logger.error("Error Occurred:", ex);
		}
	}

	private void removeSelected() {
		// Items are removed by value, so every selected entry goes even when the selection is
		// discontiguous.
		Object[] objects = rightList.getSelectedValues();

		for (int i = 0; i < objects.length; i++) {
			listModel.removeElement(objects[i]);
		}
		// in case we removed from right side, make sure node is now selectable
		// on left side
		TreePath[] paths = leftTree.getSelectionPaths();
		// Clearing and restoring the same tree paths fires valueChanged again, so Add re-enables
		// for targets that were just removed from the list.
		leftTree.removeSelectionPaths(paths);
		leftTree.setSelectionPaths(paths);
	}
	
	
	/**
	 * Invoked by the tree when section changes.
	 * 
	 * @param evt the tree selection event.
	 * 
	 */

	public void valueChanged(TreeSelectionEvent evt) {
		// Add is enabled when any selected target, or any child of a selected group, is missing
		// from the right list.
		TreePath[] selectedNodes = leftTree.getSelectionPaths();
		if (selectedNodes == null) {
			addBtn.setEnabled(false);
			return;
		}

		try {
			boolean isSelected = false;
			DefaultMutableTreeNode node;
			for (int i = 0; i < selectedNodes.length; i++) {
				node = (DefaultMutableTreeNode) selectedNodes[i]
						.getLastPathComponent();
				if (node == null) {
					addBtn.setEnabled(false);
					return;
				}
				Object userObject = node.getUserObject();
				// A non-target node (the root) shows "Add All >>" and is enabled only if it has at
				// least one child not yet in the list.
				if (!(userObject instanceof FCTarget)) {
					addBtn.setText("Add All >>");
					// Check to see if there are child nodes for this node, only
					// then enable button
					if (node.getChildCount() == 0) {
						addBtn.setEnabled(false);
						return;
					}
					// in case any children are already selected, do not enable
					// again
					for (int k = 0; k < node.getChildCount(); k++) {
						userObject = ((DefaultMutableTreeNode) node
								.getChildAt(k)).getUserObject();
						if (!isNodeSelected(userObject)) {
							addBtn.setEnabled(true);
							break;
						} else
							addBtn.setEnabled(false);
					}
				} else {
					addBtn.setText("Add >");
					if (!isNodeSelected(userObject)) {
						addBtn.setEnabled(true);
						isSelected = true;
					} else if (!isSelected) {
						addBtn.setEnabled(false);
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Error Occurred:", ex);
		}
	}


}

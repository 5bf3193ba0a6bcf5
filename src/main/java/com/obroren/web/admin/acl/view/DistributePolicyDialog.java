/*
 * Modal dialog that lists the WWNs of the fabric's switches as checkboxes and, on OK, sends an
 * FCS, DCC, SCC or AUTH policy distribution for the checked switches through
 * PolicyDistributionController. Construction fills listData from ACLFabric before initialize runs.
 * The list's checkbox indices line up with positions in listData, which is how the OK handler
 * turns selected indices back into WWNs. The optional select-all checkbox checks and locks the
 * whole list. When that checkbox is hidden, the list allows only one selection and an AUTH dialog
 * sends nothing itself, leaving the chosen WWNs to callers through getSelectedList.
 */
package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.actions.ListSearchAction;
import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Dialog for distributing ACL policies. It provides a
 * switch selection list for ACL policys, with an optional
 * "Select All" checkbox.
 * 
 */
public class DistributePolicyDialog extends BOkCancelDialog implements ItemListener {
	
	private static Logger logger = WTLoggerFactory.getLogger(DistributePolicyDialog.class);

	/**
	 * SwitchList checkbox list
	 */
	private BCheckBoxList switchList;
	
	/**
	 * Select All checkbox
	 */
	private JCheckBox selectChkBox;
	
	/**
	 * Vector <WWN>
	 */
	private Vector<String> listData = new Vector<String>();

	//PolicyType for a distribution thet can be done from the ACL dialog.
	public enum POLICY {
		/**
		 * The constant names are passed to the controller as policy type strings, for example
		 * "DCC".
		 */
		AUTH, FCS, DCC, SCC
	};
	
	/**
	 * Type of the policy to distribute
	 */
	private POLICY policyType;
	
	/**
	 * Flag to decide to display Distribute to all option
	 */
	private boolean toDisplayDistributeAll = true;
	
	/**
	 * Allocated in createMainPanel and refilled on each OK, so it is null if the panel was never
	 * built.
	 */
	private List<String> selectedList;
	
	public DistributePolicyDialog(Frame f, String title,POLICY policyType) {
		super(f,true,title,300,500,false);
		this.policyType = policyType;
		// Failures while loading or building are only logged, so the dialog is still placed and
		// may show an empty or partial list.
		try {
			loadFabricData();
			initialize();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
		setDialogLocation();		
		setResizable(false);
		// Only this constructor sets dispose on close; the JDialog constructor leaves the
		// inherited default.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
	
	public DistributePolicyDialog(JDialog f, String title,boolean displaySelect,POLICY policyType) {
		super(f,true,title,300,500,false);
		this.policyType = policyType;
		// Passing false hides the select-all checkbox and limits the list to a single selection.
		toDisplayDistributeAll = displaySelect;
		try {
			loadFabricData();
			initialize();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
		setDialogLocation();		
		setResizable(false);
	}
	
	
	/**
	 * Loads all the fabric WWNs
	 */
	private void loadFabricData(){
		try{
			
			//Clear previous data
			listData.clear();
			
            ACLFabric acl = ACLFabric.getInstance();
			Switch[] switches = acl.getSwitchArray();

			//Skip switch types 40 and 41
			for(int i=0 ; i< switches.length ; i++){
				Switch sw = switches[i];
				// Null entries and switch types 40 and 41 are skipped, so a checkbox index maps to
				// a position in listData, not to a position in the fabric array.
				if(sw != null){
					
					int swType = sw.getSwitchType();
					if ((swType == 41) || (swType == 40)) {
						continue;
					}
						
					listData.add(sw.getWwn());
				}
			}
			
		}catch(Exception e){
			logger.error("Error Occurred:", e);
			// On failure, listData keeps whatever WWNs were added before the exception.
			BCloseOptionPane.showCloseOptionDialog(this, "Failed to retireve fabric information.",
                "Policy distribution error",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	protected BPanel createMainPanel() throws Exception{
		BPanel parentPanel = super.createMainPanel();
		parentPanel.setLayout(new BorderLayout(3,3));
		
		// The checkbox is always created, even when it is not shown, because itemStateChanged,
		// okButtonHandler and clearSelections all read it.
		selectChkBox = new JCheckBox("Select all switches in the fabric.");
		selectChkBox.addItemListener(this);
		selectedList = new ArrayList<String>();
		
		if(toDisplayDistributeAll)
		    parentPanel.add(BorderLayout.NORTH,selectChkBox);
		parentPanel.add(BorderLayout.CENTER,createListPanel());
		
		parentPanel.setBorder(BorderFactory.createCompoundBorder(parentPanel.getBorder(),BorderFactory.createEmptyBorder(5,5,5,5)));
		
		return parentPanel;
	}
	
	
	
	
	
	/**
	 * Utility method to create a list panel
	 * @return
	 */
	private JPanel createListPanel(){
		BPanel topPanel = new BPanel();
		topPanel.setLayout(new EqualsLayout(3));
		topPanel.setBorder(BorderFactory.createMatteBorder(0,0,1,0,Color.LIGHT_GRAY));
		
		// The list is built from listData as it stands at this moment, so the fabric data must
		// already be loaded.
		switchList =  new BCheckBoxList(listData);
		if(!toDisplayDistributeAll){
			switchList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		JPanel listPanel = new JPanel(new BorderLayout());
		
		
		//Create Searach button
		ListSearchAction listSearchAction = new ListSearchAction();
		// The search action is installed on the list, and the button also carries the list under
		// the COMPONENT client property.
		listSearchAction.install(switchList);
		
		BButton searchButton = new BButton("Search");
		searchButton.setToolTipText(SearchAction.SEARCH_TOOL_TIP);
		searchButton.setAction(listSearchAction);
		searchButton.putClientProperty("COMPONENT", switchList);
		searchButton.makeLinkable();
		
		topPanel.add(searchButton);
		
		listPanel.add(BorderLayout.NORTH, topPanel);
		listPanel.add(BorderLayout.CENTER, switchList.getCheckBoxList());
		listPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		return listPanel;
	}
	
	private void setDialogLocation(){
		
		//Logic to display the dialog in the middle of the screen
		Dimension currentScreenSize = getSize();
         Dimension wholeScreenSize = getToolkit().getScreenSize();

         // Centers the dialog using its current size; for example, a 300 by 500 dialog on a 1920
         // by 1080 screen is placed at (810, 290).
         setLocation(wholeScreenSize.width / 2 - (currentScreenSize.width / 2), wholeScreenSize.height / 2 - (currentScreenSize.height / 2));
         //END: Logic to display the dialog in the middle of the screen
	}
	
	protected void okButtonHandler() throws Exception {
		super.okButtonHandler();

		//Fill the selected elements
		selectedList.clear();
		// These indices point straight into listData, because the checkbox list was built from
		// that same vector.
		int[] selectedIndices = switchList.getSelectedCheckBoxIndices();
		for(int i=0 ; i < selectedIndices.length ; i++){
			String switchWWN = listData.get(selectedIndices[i]);
			selectedList.add(switchWWN);
		}
		
        PolicyDistributionController policyDistrbtnCntlr =  PolicyDistributionController.getInstance();
		try {
			// With nothing checked, nothing is sent, but the dialog still closes. AUTH is sent
			// only when the select-all option is shown; otherwise the WWNs are only kept for
			// getSelectedList.
			if(selectedList.size() > 0){
				if(policyType.equals(POLICY.FCS) ||
				   policyType.equals(POLICY.DCC)||
				   policyType.equals(POLICY.SCC)){
					// When select-all is checked, the policy goes to the whole fabric instead of
					// the listed WWNs.
					if(selectChkBox.isSelected()){
						policyDistrbtnCntlr.distributeFCSPolicyToAll(policyType.toString());
					}else{
						policyDistrbtnCntlr.distributeFCSPolicy(selectedList, policyType.toString());
					}
				}else if((policyType.equals(POLICY.AUTH)) && (toDisplayDistributeAll))
                    PolicyDistributionController.getInstance().distributeAuthPolicy(selectedList);
			}
			
		} catch (DaoException e) {
			// A DaoException is shown to the user and the dialog then closes as usual; any other
			// exception leaves the handler before the dialog is hidden.
			logger.error("Error Occurred:", e);
			BCloseOptionPane.showCloseOptionDialog(this, e.getMessage(),
	                "Policy distribution error",JOptionPane.ERROR_MESSAGE);
		}
		this.setVisible(false);
		this.dispose();
	}
	
	protected void cancelButtonHandler() throws Exception {
		super.cancelButtonHandler();
		this.setVisible(false);
		this.dispose();
	}
	
	public void itemStateChanged(ItemEvent e) {
		
		// Checking selects and locks every switch; unchecking clears every check and unlocks the
		// list.
		if(selectChkBox.isSelected()){
			switchList.selectAllIndices();
			switchList.setEnabled(false);
		}else{
			switchList.clearCheckBoxIndices();
			switchList.setEnabled(true);
		}
		
	}
	
	public List<String> getSelectedList(){
		return selectedList;
	}
	
	public void clearSelections(){
		// Unchecking fires itemStateChanged only if the box was checked, so the explicit clear
		// below also covers a box that was already off.
		selectChkBox.setSelected(false);
		switchList.clearCheckBoxIndices();
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
		this.dispose();
	}
	
	
    public static void main(String args[]){
    	// Opens a standalone AUTH distribution dialog with no owner frame.
    	DistributePolicyDialog d = new DistributePolicyDialog(null,"Distribute",DistributePolicyDialog.POLICY.AUTH);
    	d.setVisible(true);
    }

}//DistributePolicyDialog

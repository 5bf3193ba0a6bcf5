/*
 * Adds a new LAG, or edits the LAG in the selected row of a LAG table, through a modal OK/Cancel
 * dialog. createMainPanel stacks an ID panel, an interface picker (a tree of free interfaces on
 * the left, the chosen members list on the right) and a mode/type panel. In Edit it then fills
 * every control from editLAGObj and attaches ComboActionListener. The add and remove buttons move
 * interfaces between tree and list and decide which mode/type controls are enabled. On OK,
 * okButtonHandler writes the controls into a LAG, sends it to CEEController, logs a change summary
 * to mainPanel, refreshes the table later on the event thread and closes.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.LAGImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.gui.CustomListModel;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Add or Edit dialog class.
 * 
 */
@SuppressWarnings("serial")
public class LAGAddEditDialog extends BOkCancelDialog implements ItemListener,
		TreeSelectionListener ,SwitchAdminConstantsIf {

	/** logger instance. */
	private static Logger logger = WTLoggerFactory.getLogger(LAGAddEditDialog.class);

	/** The LAG table. */
	private LAGTable lagTable = null;

	/** Action for this dialog. */
	private String action = "";

	/** The LAG id textfield. */
	private BTextField idTextField;

	/**
	 * Static choice, stored as mode 2. It shares modeGroup with dynamicRadioButton.
	 */
	private JRadioButton staticRadioButton;

	/**
	 * Dynamic choice, stored as mode 1. Selecting it lets the Active/Passive buttons be used.
	 */
	private JRadioButton dynamicRadioButton;

	/**
	 * With passiveRadioButton in dynamicGroup; which one is selected is stored through setActive.
	 */
	private JRadioButton activeRadioButton;

	private JRadioButton passiveRadioButton;

	/**
	 * Makes Static and Dynamic mutually exclusive.
	 */
	private ButtonGroup modeGroup;

	/**
	 * A separate group from modeGroup, so an Active/Passive choice can coexist with the Dynamic
	 * selection.
	 */
	private ButtonGroup dynamicGroup;

	/**
	 * Created only in Edit. Index 0, "Administratively Up", stands for an enabled LAG in populate,
	 * ComboActionListener and okButtonHandler.
	 */
	private JComboBox statusComboBox;
	
	/**
	 * Created only in Edit from interfaceModes. Selecting index 0 ("None") disables
	 * l2ModeComboBox.
	 */
	private JComboBox IfModeComboBox;
	
	/**
	 * Created only in Edit. It holds three entries for ISL LAGs and two (Access, Trunk) otherwise.
	 */
	private JComboBox l2ModeComboBox;

	/**
	 * Holds Standard at index 0 and OBROREN_TYPE at index 1. populate adds a third "-ISL" entry at
	 * index 2 for ISL LAGs.
	 */
	private JComboBox typeComboBox;

	/**
	 * Row object of the selected table row in Edit, null in Add. okButtonHandler changes it in
	 * place before calling updateLAG.
	 */
	private LAG editLAGObj;

	/** This dialog parent. */
	private Frame parent;
	
	/**Progress dialog instance.*/
	private ProgressDialog pdialog = null;

	/**
	 * Action command strings that tell ComboActionListener which of the three edit combo boxes
	 * fired.
	 */
	private static String STATUS = "Status";

	private static String IFMODE = "InfMode";
	
	private static String l2MODE = "l2Mode";
	
	/**
	 * Labels shared by the dialog widgets and the text of the change log messages.
	 */
	private final String LagLbl = "LAG #";
		
	private final String modeLbl = "Mode";
	
	private final String modeStaticLbl = "Static (On)";
	
	private final String modeDynamicLbl = "Dynamic";
	
	private final String modePassiceLbl = "Passive";
	
	private final String modeActiveLbl = "Active";
	
	private final String typeLbl = "Type";
	
	private final String ifModeLbl = "Interface Mode";	
	
	private final String l2ModeLbl = "L2 Mode";
	
	private final String statusLbl = "Status";
	
	/**
	 * Index 0 is compared against the interface mode selection to decide whether the L2 mode combo
	 * is enabled.
	 */
	String[] interfaceModes =  {"None","L2"};
	
	/**
	 * Type names compared against the type combo selection when saving and when checking member
	 * limits.
	 */
	private final String OBROREN_TYPE = "Obroren";
	
	private final String STANDRED_TYPE = "Standard";
	
	/**
	 * Member limits checked by addSelected and the type combo listener: 4 for OBROREN_TYPE, 16 for
	 * Standard.
	 */
	private int OBROREN_LAG_MAX_INF_COUNT = 4;
	
	private int STANDARD_LAG_MAX_INF_COUNT = 16;
	
	/**
	 * Numeric trunk type codes passed to setTypeOfTrunk. ISL (5) is only read in populate and is
	 * never set from this dialog.
	 */
	private static int STANDARD = 1;
	private static int OBROREN = 2;	
	private static int ISL = 5;
	private static int HYBRID = 3;
	
	/**
	 * L2 mode names. populate maps Trunk to index 1, Converged to 2 and anything else to 0.
	 */
	private static String ACCESS = "Access";
	private static String TRUNK = "Trunk";
	private static String CONVERGED = "Converged";
	    
	/**
	 * The action string is compared with this value; any other action string takes the Add path.
	 */
	final String EDIT = "Edit";
	
	/**Add button*/
	private JButton addBtn;
	
	/**Remove button*/
	private JButton removeBtn;
	
	/**Left tree instance.*/
	private static SortableTree leftTree;
	
	/**ListModel instance of Interface list.*/
	private CustomListModel interfacesListModel;
	
	/**JList instance of Interface list.*/
	private JList interfacesList;
	
	/**
	 * Titles of the two panels in the interface picker.
	 */
	private static final String SELECTION_LIST = "Selection List";
	
	private static final String SELECTED_LIST = "Selected List";
	
	/**
	 * Receives error text and the change log entries built by showLogMsg.
	 */
	private MainPanel mainPanel = null;
		
	/**
	 * Instantiates a new lAG add edit dialog.
	 * 
	 * @param lagTable the lag table
	 * @param action the action
	 * @param parent the parent
	 */
	public LAGAddEditDialog(LAGTable lagTable, String action, Frame parent, ProgressDialog pdialog, MainPanel mainPanel) {
		// The size given here is replaced by the setSize/pack calls at the end of the constructor.
		super(parent, true, "Add LAG Configuration", 400, 400, false);
		this.lagTable = lagTable;
		this.action = action;
		this.pdialog = pdialog;
		this.parent = parent;
		this.mainPanel = mainPanel;
		try {
			// The edit target is fetched before initialize() so that it is present when the
			// content is built; getModePanel and populate both read editLAGObj in Edit.
			if(action.equals(EDIT))
				this.editLAGObj = ((LAGTableModel) (this.lagTable.getOriginalModel()))
					.getRowObject(this.lagTable.getSelectedRow());
			initialize();
			if(action.equals(EDIT))
				this.setTitle("Edit LAG Configuration");
		} catch (Exception e) {
			// A failure while building is only logged, and the constructor goes on to size and
			// place the dialog.
			logger.error("Error encountered in Error encountered in building LAG table.", new Object[]{e.getMessage()});
		}

		displayErrorMessagesInDialog(true);
		// Closing the window disposes the dialog without saving, just like Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		setModal(true);
		// Edit needs more height for the interface mode, L2 mode and status rows.
		if(!action.equals(EDIT))
			setSize(new Dimension(295, 425));
		else
			setSize(new Dimension(295, 505));
		setResizable(false);
		// pack() then resizes the window to the preferred size of its layout.
		pack();
		setLocation();
	}

	/**
	 * Gets invoked when Ok button is clicked.
	 * 
	 * @throws Exception the exception
	 */
	protected void okButtonHandler() throws Exception {
		// A blank LAG ID stops here with an error box, and the dialog stays open.
		if (inputValidation()) {
			// The original cursor is put back after the controller call, whether that call
			// succeeded or failed.
			Cursor tmp = getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			if(action.equals(EDIT)) {

				idTextField.setEnabled(false);

				// Takes a before-image of the LAG before any field is changed, so
				// getEditLAGLogMessage can compare old and new values.
				LAG lag = copyLAG(editLAGObj);
				
				// The members are the right-hand list entries, already sorted by the last add or
				// remove.
				editLAGObj.setInterfaces(getSelectedMembers());
				
				
				String ifMode = IfModeComboBox.getSelectedItem().toString();

				// set the interface mode.
				editLAGObj.setLfMode(ifMode);
				
				// Dynamic becomes mode 1. If neither Active nor Passive is selected, the LAG is
				// stored as active.
				if (dynamicRadioButton.isSelected()) {
					editLAGObj.setMode(1);
					if (!(activeRadioButton.isSelected())
							&& !(passiveRadioButton.isSelected())) {
						editLAGObj.setActive(true);
					} else {
						editLAGObj.setActive(activeRadioButton.isSelected());
					}
				} else {
					editLAGObj.setMode(2);
				}

				// Standard maps to 1, OBROREN_TYPE to 2 and "Hybrid" to 3. The "-ISL" entry
				// matches none of these, so an ISL LAG keeps the trunk type it was loaded with.
				String typeName = typeComboBox.getSelectedItem().toString();

				if (typeName.equals(STANDRED_TYPE)) {
					editLAGObj.setTypeOfTrunk(STANDARD);
				} else if (typeName.equals(OBROREN_TYPE)) {
					editLAGObj.setTypeOfTrunk(OBROREN);
				} else if (typeName.equals("Hybrid")) {
					editLAGObj.setTypeOfTrunk(HYBRID);
				}
				
				// When the L2 combo is disabled, which happens when the interface mode is "None",
				// the L2 mode is stored as "NA".
				String l2Mode = "NA";
				if(l2ModeComboBox.isEnabled()) {
					
					//set the l2Mode.
					String l2ModeValue = l2ModeComboBox.getSelectedItem().toString();
					editLAGObj.setTypeOfL2Mode(l2ModeValue);
					
				} else {
					
					editLAGObj.setTypeOfL2Mode(l2Mode);
				}

				if (statusComboBox.getSelectedItem().toString().equals(
						"Administratively Up")) {
					
					editLAGObj.setLAGEnabled(true);
				} else {
					editLAGObj.setLAGEnabled(false);
				}
							
				try {
					// If updateLAG succeeds, the change summary is logged. If it throws
					// DaoException, the error appears both in a message box and on the main panel,
					// and the dialog still closes below.
					CEEController.getCEEController().updateLAG(editLAGObj);
					showLogMsg(getEditLAGLogMessage(lag), "Modified", Integer
							.toString(lag.getLagID()));
				} catch (DaoException e) {
					JOptionPane.showMessageDialog(this, e.getMessage(),
							"Operation Failed", JOptionPane.ERROR_MESSAGE);
					this.mainPanel.showError(e.getMessage());
					logger.error("Edit LAG", new Object[]{e.getMessage()});
				}
			}

			else {
								
				LAG lag;

				lag = new LAGImpl();
				// inputValidation only ruled out a blank ID, so this parse relies on whatever text
				// the ID field's document accepted.
				lag.setLagID(Integer.parseInt(idTextField.getText()));
				
				// Set the interfaces to LAG.
				lag.setInterfaces(getSelectedMembers());
				
				// Unlike Edit, no Active default is applied here. Instead, itemStateChanged
				// preselects Active in Add mode when Dynamic is chosen.
				if (dynamicRadioButton.isSelected()) {
					lag.setMode(1);
					lag.setActive(activeRadioButton.isSelected());
				} else {
					lag.setMode(2);
				}

				// The same 1/2/3 codes as the STANDARD/OBROREN/HYBRID constants, written as
				// literals.
				String typeName = typeComboBox.getSelectedItem().toString();
				if (typeName.equals(STANDRED_TYPE)) {
					lag.setTypeOfTrunk(1);
				} else if (typeName.equals(OBROREN_TYPE)) {
					lag.setTypeOfTrunk(2);
				} else if (typeName.equals("Hybrid")) {
					lag.setTypeOfTrunk(3);
				}
				try {
					CEEController.getCEEController().createLAG(lag);
					
					showLogMsg(getAddLAGLogMessage(lag),"Added", Integer.toString(lag
							.getLagID()));
				} catch (DaoException e) {
					JOptionPane.showMessageDialog(this, e.getMessage(),
							"Operation Failed", JOptionPane.ERROR_MESSAGE);
					this.mainPanel.showError(e.getMessage());
					logger.error("Add LAG", new Object[]{e.getMessage()});
				}
			}
			setCursor(tmp);
			// The table refresh is queued for the event thread, so it runs after this handler and
			// dispose() have finished.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					try {
						((LAGTableModel) lagTable.getOriginalModel())
								.fireModelchanged();
						LAGTablePanel.saveConfig = true; 
						lagTable.updateUI();
					} catch (Exception ex) {
						logger.error("Error occurred whilre updating the table", ex, new Object[]{});
					}
				}
			});
			// Runs whether or not the controller call succeeded, so a failed save also closes the
			// dialog.
			dispose();
		}
	}
	
	
	/**
	 * Builds one line per field. Example: ID 5, members {0/1, 0/2}, mode 1, type 1 gives "LAG #
	 * :5\nInterfaces :0/1,0/2\nMode :Dynamic\nType :Standard\n". Any mode other than 1 prints
	 * "Static", and any type other than 1 or 2 prints "Hybrid".
	 */
	public String getAddLAGLogMessage(LAG lag) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(LagLbl).append(' ').append(':');
		buffer.append(lag.getLagID()).append('\n');
		
		buffer.append("Interfaces").append(' ').append(':');
		buffer.append(getLAGInterfaces(lag)).append('\n');

		buffer.append(modeLbl).append(' ').append(':');
		buffer.append((lag.getMode() == 1) ? modeDynamicLbl : "Static").append('\n');
				
		buffer.append(typeLbl).append(' ').append(':');
		buffer.append((lag.getTypeOfTrunk() == 1) ? STANDRED_TYPE : (lag.getTypeOfTrunk() == 2) ? OBROREN_TYPE : "Hybrid").append('\n');

		return buffer.toString();
	}
	
	
	/**
	 * Compares the before-image passed in (lag) with the edited editLAGObj. It appends one
	 * "Changed X From old To new" line for each field that differs, and returns an empty string
	 * when nothing changed, which makes showLogMsg skip the entry.
	 */
	public String getEditLAGLogMessage(LAG lag) {
		StringBuffer buffer = new StringBuffer();
		
		if (editLAGObj.getLagID() != lag.getLagID()) {
			buffer.append("Changed").append(' ');
			buffer.append(LagLbl).append(' ');
			buffer.append("From").append(' ');
			buffer.append(lag.getLagID()).append(' ');
			buffer.append("To").append(' ');
			buffer.append(editLAGObj.getLagID()).append('\n');
		}
		
		// The members are compared as comma-joined strings, ignoring case. A pure reordering
		// counts as different here, but both added and removed lists then come out empty, so
		// nothing is appended.
		if(!getLAGInterfaces(editLAGObj).equalsIgnoreCase(getLAGInterfaces(lag))) {			
			// The same helper is used both ways. Members of the new LAG missing from the old one
			// are "Added"; members of the old one missing from the new are "Removed".
			String addedInterfaces = getAddedIntefaces("Added Interfaces", editLAGObj, lag);			
			String removedInterfaces = getAddedIntefaces("Removed Interfaces", lag, editLAGObj);
			
			if(addedInterfaces != null && addedInterfaces.length() > 0) {
				buffer.append(addedInterfaces).append('\n');
			}
			if(removedInterfaces != null && removedInterfaces.length() > 0) {
				buffer.append(removedInterfaces).append('\n');
			}
		}
		if(editLAGObj.getMode() != lag.getMode()) {
			buffer.append("Changed").append(' ');
			buffer.append(modeLbl).append(' ');
			buffer.append("From").append(' ');
			buffer.append((lag.getMode() == 1) ? modeDynamicLbl : "Static").append(' ');
			buffer.append("To").append(' ');
			buffer.append((editLAGObj.getMode() == 1) ? modeDynamicLbl : "Static").append('\n');
		}	
		if(editLAGObj.getTypeOfTrunk() != lag.getTypeOfTrunk()) {
			buffer.append("Changed").append(' ');
			buffer.append(typeLbl).append(' ');
			buffer.append("From").append(' ');
			buffer.append((lag.getTypeOfTrunk() == 1) ? STANDRED_TYPE : (lag.getTypeOfTrunk() == 2) ? OBROREN_TYPE : "Hybrid").append(' ');
			buffer.append("To").append(' ');
			buffer.append((editLAGObj.getTypeOfTrunk() == 1) ? STANDRED_TYPE : (editLAGObj.getTypeOfTrunk() == 2) ? OBROREN_TYPE : "Hybrid").append('\n');
		} 
		
		if(editLAGObj.isLAGEnabled() != lag.isLAGEnabled()) {
			buffer.append("Changed").append(' ');
			buffer.append(statusLbl).append(' ');
			buffer.append("From").append(' ');
			buffer.append((lag.isLAGEnabled()) ? "Administratively Up" : "Administratively Down").append(' ');
			buffer.append("To").append(' ');
			buffer.append((editLAGObj.isLAGEnabled()) ? "Administratively Up" : "Administratively Down").append('\n');
		}
		
		// Compared ignoring case, so "None" against "none" is not logged as a change.
		if(!editLAGObj.getLfMode().equalsIgnoreCase(lag.getLfMode())) {
			buffer.append("Changed").append(' ');
			buffer.append(ifModeLbl).append(' ');
			buffer.append("From").append(' ');
			buffer.append(lag.getLfMode()).append(' ');
			buffer.append("To").append(' ');
			buffer.append(editLAGObj.getLfMode()).append('\n');
		}
		
		if(!editLAGObj.getTypeOfL2Mode().equalsIgnoreCase(lag.getTypeOfL2Mode())) {
			buffer.append("Changed").append(' ');
			buffer.append(l2ModeLbl).append(' ');
			buffer.append("From").append(' ');
			buffer.append(lag.getTypeOfL2Mode()).append(' ');
			buffer.append("To").append(' ');
			buffer.append(editLAGObj.getTypeOfL2Mode()).append('\n');
		}
	
		return buffer.toString();
	}


	/**
	 * Lists the interfaces of the first LAG that are missing from the second one.
	 * @param label the label of each line
	 * @param f_lag LAG whose interfaces are listed
	 * @param s_lag LAG to compare against
	 * @return
	 */
	public String getAddedIntefaces(String label, LAG f_lag, LAG s_lag) {
		// For each entry of f_lag, scans all of s_lag, ignoring case. Example: f {a,b,c} and s {B}
		// give "Added Interfaces :a\nAdded Interfaces :c\n". An empty f_lag gives "", and a name
		// repeated in f_lag is listed twice.
		String[] f_lagInfs = f_lag.getInterfaces();
		String[] s_lagInfs = s_lag.getInterfaces();
		
		String interfaces = null;
		if (f_lagInfs.length == 0) {
			interfaces = "";
		} else {
			StringBuffer buffer = new StringBuffer();

			for(int i=0; i<f_lagInfs.length; i++) {
				boolean flag = true;

				for(int j=0; j<s_lagInfs.length; j++) {

					if(f_lagInfs[i].equalsIgnoreCase(s_lagInfs[j])) {
						flag = false;
					}
				}
				if(flag) {
					buffer.append(label).append(' ').append(':');
					buffer.append(f_lagInfs[i]).append('\n');
				}
			}
			interfaces = buffer.toString();
		}

		return interfaces;
	}

	/**
	 * Attached only in Edit, after populate has set the initial selections, so populating does not
	 * trigger it. For an ISL LAG it undoes a change to the interface mode, L2 mode or status combo
	 * and shows a notice. For other LAGs it only keeps the L2 combo's enabled state in step with
	 * the interface mode.
	 */
	class ComboActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {			
			
			String cmd = e.getActionCommand();
			if(cmd.equals(IFMODE) || cmd.equals(l2MODE) || cmd.equals(STATUS)) {
			
				String selectedIfmode = IfModeComboBox.getSelectedItem().toString();
				String selectedl2Mode = l2ModeComboBox.getSelectedItem().toString();
				// Index 0 is "Administratively Up", so it is compared with isLAGEnabled().
				boolean selectedstatus = (statusComboBox.getSelectedIndex() == 0)? true : false;
				
				String ifmode = editLAGObj.getLfMode();
				String l2mode = editLAGObj.getTypeOfL2Mode();
				// flag is true when any of the three combos differs from the stored LAG.
				// editLAGObj is not changed until OK, so the comparison is always against the
				// loaded values.
				boolean flag = (selectedIfmode.equals(ifmode) && selectedl2Mode.equals(l2mode) && editLAGObj.isLAGEnabled() == selectedstatus) ? false : true;
								
				if (editLAGObj.isISL() && flag) {
					//lag aggregator is an ISL aggregator, restore the previous value.
					if(cmd.equals(IFMODE)) {
						//interface mode is changed for ISL LAG.
						int index = (editLAGObj.getLfMode().equalsIgnoreCase("None")) ? 0 : 1;
						IfModeComboBox.setSelectedIndex(index);
																	
					} else if (cmd.equals(l2MODE)) {
						// Access is 0, Trunk 1 and Converged 2. An unrecognised stored value falls
						// back to index 0.
						int index = 0;
						//ISL lag l2 mode is changed.
						String l2_mode = editLAGObj.getTypeOfL2Mode();
						if(l2_mode.equalsIgnoreCase("Access")) {
							index = 0;
						} else if(l2_mode.equalsIgnoreCase("Trunk")) {
							index = 1;
						}  else if(l2_mode.equalsIgnoreCase("Converged")) {
							index = 2;
						}
						l2ModeComboBox.setSelectedIndex(index);
					} else if(cmd.equals(STATUS)) {
						//status..			
						int index = (editLAGObj.isLAGEnabled()) ? 0 : 1;
						statusComboBox.setSelectedIndex(index);
					}
										
					JOptionPane.showMessageDialog(LAGAddEditDialog.this, "This operation is not allowed on "+OBROREN_TYPE+"-ISL aggregator", "Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				
				// For other LAGs, choosing "None" disables the L2 combo and choosing "L2" enables
				// it. okButtonHandler then stores "NA" or the selected L2 mode to match.
				if(cmd.equals(IFMODE)) {
				
					//selected mode for interface.
					String ifmode_new = IfModeComboBox.getSelectedItem().toString();
					
					l2ModeComboBox.setEnabled(true);
					if(ifmode_new.equals(interfaceModes[0])) {
						l2ModeComboBox.setEnabled(false);
					} 
				}
			}
		}
	}


	/**
	 * A null or empty message adds nothing, so an edit that changed no field leaves no log entry.
	 * Otherwise the message is framed by dashed lines under a header such as "Modified LAG :5".
	 */
	public void showLogMsg(String logMsg, String type, String lagId) {
		if(logMsg != null && logMsg.length() > 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("--------------------------------------------------------------\n");
			buffer.append("Changes to ").append("LAG").append(' ').append('\n');			
			buffer.append('\n');
			buffer.append(type).append(' ');
			buffer.append("LAG").append(' ').append(':');
			buffer.append(lagId).append('\n');
			buffer.append(logMsg);
			buffer.append("--------------------------------------------------------------\n");
			
			this.mainPanel.addLog(buffer.toString());
		}
	}		
	
		
	/**
	 * Joins the names with commas and removes the trailing comma. Example: {a,b} gives "a,b", and
	 * an empty array gives "".
	 */
	private String getLAGInterfaces(LAG ds) {
		String[] pools = ds.getInterfaces();
		String lagInterfaces = null;
		if (pools.length == 0) {
			lagInterfaces = "";
		} else {
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < pools.length; i++) {			
					buffer.append(pools[i]).append(",");
			}

			buffer.deleteCharAt(buffer.length()-1);
			lagInterfaces = buffer.toString();
		}

		return lagInterfaces;		
	}
	
	/**
	 * Gets invoked when Cancel button is clicked.
	 * 
	 * @throws Exception the exception
	 */
	protected void cancelButtonHandler() throws Exception {
		// Only hides the dialog. Nothing is written back, because editLAGObj is changed only in
		// okButtonHandler.
		setVisible(false);
	}

	/**
	 * Fires for both mode radio buttons. In Add, choosing Dynamic preselects Active unless Passive
	 * is already chosen; in Edit, the existing choice is kept. Static disables both sub-options.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (dynamicRadioButton.isSelected()) {
			if (!(action.equals(EDIT))
					&& !(passiveRadioButton.isSelected())) {
				activeRadioButton.setSelected(true);
			}
			activeRadioButton.setEnabled(true);
			passiveRadioButton.setEnabled(true);
		} else if (staticRadioButton.isSelected()) {
			activeRadioButton.setEnabled(false);
			passiveRadioButton.setEnabled(false);
		}
	}

	/**
	 * Sets the location.
	 */
	private void setLocation() {
		// Without a parent, the dialog is centred on the screen, then moved 10 px down and 230 px
		// right in total. Example: a 1920x1080 screen and a 295x425 dialog give x = 10 + (960 -
		// 147 + 220) = 1043 and y = 10 + (540 - 212) = 338.
		if (parent != null) {
			setLocationRelativeTo(parent);
		} else {
			Dimension screenSize = this.getToolkit().getScreenSize();
			Point location = new Point(10, 10);
			Dimension mySize = this.getSize();
			this.setLocation(location.x + (screenSize.width / 2 - mySize.width
					/ 2 + 220), location.y
					+ (screenSize.height / 2 - mySize.height / 2));

		}
	}

	/**
	 * Methods checks for look out validations.
	 * 
	 * @return true, if successful
	 */
	private boolean inputValidation() {
		// Checks only that the ID is not blank. The 1-63 range is left to the ID field's document.
		boolean validated = true;
		StringBuffer toolTip = new StringBuffer();
		toolTip.append("<html>").append("<font ").append("color=")
				.append("blue>").append("<TABLE>");
		String id = idTextField.getText();
		if (id.equals("")
				|| id.trim().length() == 0) {
			toolTip.append("<tr><td>").append("<b> Please enter LAG ID.")
					.append("</td></tr>");
			validated = false;

		}
		if (!validated) {
			JOptionPane.showMessageDialog(this, toolTip.toString(), "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return validated;
	}

	/**
	 * Method provides panel for entering the LAG id.
	 * 
	 * @return the id panel
	 */
	private BPanel getIdPanel() {

		// Lays out the "LAG #" label, a ten-column text field and a "1-63" hint in one row.
		BPanel panel = new BPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints(0, 4, 1, 0,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0);
		panel.add(new JLabel(LagLbl), constraints);
		constraints = new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(3, 5, 0, 0), 0, 0);

		idTextField = new BTextField(10);
		panel.add(idTextField, constraints);

		constraints = new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(3, 5, 0, 0), 0, 0);
		panel.add(new JLabel("1-63"), constraints);
		String helpMessage = "Invalid LAG ID, Enter values ranging from 1-63";

		// insertString lowercases the text before it is stored. isValid returns true only for
		// digit strings from 1 to 63. Example: "0" is false, "64" is false, "07" is true, and ""
		// or "a" fail to parse and return false.
		BBasicDocument doc = new BBasicDocument(idTextField) {		
			@Override
			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				super.insertString(offs, str == null ? str : str.toLowerCase(), a);
			}

			public boolean isValid(String string) {

				try {
					if (string.length() == 1
							&& Integer.parseInt(string) == 0) {
						return false;
					}
					if (Integer.parseInt(string) > 63) {
						return false;
					}
				} catch (NumberFormatException e) {
					return false;
				}
				return Pattern.matches("[0-9]*", string);
			}
		};
		idTextField.setDocument(doc);
		idTextField.setHelpText(helpMessage);

		return panel;
	}

	/**
	 * Builds the mode radio buttons and the type combo. In Edit it also builds the interface mode,
	 * L2 mode and status subpanel.
	 */
	private BPanel getModePanel() {
		BPanel panel = new BPanel(new GridBagLayout());
		GridBagConstraints constraints = null;

		constraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 5, 2, 0), 0, 0);
		panel.add(new JLabel(modeLbl), constraints);

		dynamicGroup = new ButtonGroup();
		activeRadioButton = new JRadioButton("Active", false);
		passiveRadioButton = new JRadioButton("Passive", false);
		dynamicGroup.add(activeRadioButton);
		dynamicGroup.add(passiveRadioButton);

		staticRadioButton = new JRadioButton("Static (On)", true);
		dynamicRadioButton = new JRadioButton("Dynamic", false);

		constraints = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 20, 2, 0), 0, 0);

		modeGroup = new ButtonGroup();
		staticRadioButton = new JRadioButton("Static (On)", true);
		// The dialog itself is the item listener, so itemStateChanged handles both buttons.
		staticRadioButton.addItemListener(this);
		staticRadioButton.setActionCommand("static");
		dynamicRadioButton = new JRadioButton("Dynamic", false);
		dynamicRadioButton.addItemListener(this);
		dynamicRadioButton.setActionCommand("dynamic");
		modeGroup.add(staticRadioButton);
		modeGroup.add(dynamicRadioButton);
		panel.add(staticRadioButton, constraints);

		constraints = new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 11, 2, 0), 0, 0);

		panel.add(dynamicRadioButton, constraints);

		constraints = new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 40, 2, 0), 0, 0);

		panel.add(activeRadioButton, constraints);

		constraints = new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 47, 2, 0), 0, 0);
		panel.add(passiveRadioButton, constraints);

		constraints = new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 5, 2, 0), 0, 0);
		panel.add(new JLabel(typeLbl), constraints);
		
		// Edit uses a different anchor and inset so that the type combo lines up with the edit
		// subpanel below it.
		if (!action.equals(EDIT))
			constraints = new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(2, 20, 2, 0), 0, 0);
		else
			constraints = new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
					GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
					new Insets(2, 50, 2, 0), 0, 0);
		typeComboBox = new JComboBox();
		typeComboBox.addItem(STANDRED_TYPE);
		typeComboBox.addItem(OBROREN_TYPE);
		// Switching to OBROREN_TYPE while more than OBROREN_LAG_MAX_INF_COUNT members are listed
		// shows a warning and selects Standard again.
		typeComboBox.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				if(typeComboBox.getSelectedItem().toString().equals(OBROREN_TYPE)) {
					// Selecting Obroren while more than 4 members are listed warns and switches
					// back to Standard. That switch fires this listener again, but Standard needs
					// no check.
					if(getListModel().getSize() > OBROREN_LAG_MAX_INF_COUNT) {
						
						JOptionPane.showMessageDialog(LAGAddEditDialog.this,
								"LAG size is limited to 4 ports when LAG Type is set to Obroren",
								"Warning", JOptionPane.WARNING_MESSAGE);
						typeComboBox.setSelectedItem(STANDRED_TYPE);
					}
				}
			}
		});

		panel.add(typeComboBox, constraints);

		// The type combo is widened by 15 px, and the same size is given to the edit combos so the
		// columns line up.
		Dimension d =  typeComboBox.getPreferredSize();
		typeComboBox.setPreferredSize(new Dimension(d.width+15, d.height));
		
		if (action.equals(EDIT)) {

			BPanel tmpPanel = new BPanel(new GridBagLayout());
			constraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 0, 2, 0), 0, 0);
			tmpPanel.add(new JLabel(ifModeLbl), constraints);

			constraints = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
					new Insets(5, 5, 2, 0), 0, 0);
			
			IfModeComboBox = new JComboBox(this.interfaceModes);
	
			tmpPanel.add(IfModeComboBox, constraints);
			
			constraints = new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 0, 2, 0), 0, 0);
			tmpPanel.add(new JLabel(l2ModeLbl), constraints);
			
			IfModeComboBox.setActionCommand(IFMODE);

			constraints = new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
					new Insets(5, 5, 2, 0), 0, 0);
			
			String[] l2accesstrunk = {ACCESS, TRUNK};
			String[] l2Modes = { ACCESS, TRUNK, CONVERGED };
			// Only ISL LAGs are offered Converged.
			if(editLAGObj.isISL()) {
				l2ModeComboBox = new JComboBox(l2Modes);
			} else
				l2ModeComboBox = new JComboBox(l2accesstrunk);
			
			l2ModeComboBox.setActionCommand(l2MODE);
						
			tmpPanel.add(l2ModeComboBox, constraints);
			
			constraints = new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 0, 2, 0), 0, 0);
			tmpPanel.add(new JLabel(statusLbl), constraints);
			
			l2ModeComboBox.setPreferredSize(new Dimension(d.width+15, d.height));
			IfModeComboBox.setPreferredSize(new Dimension(d.width+15, d.height));

			constraints = new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
					GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
					new Insets(5, 4, 2, 0), 0, 0);

			String[] status = { "Administratively Up",
					"Administratively Down" };

			// The order matters: index 0 is treated as "enabled" by populate, ComboActionListener
			// and okButtonHandler.
			statusComboBox = new JComboBox<Object>(status);
			
			statusComboBox.setActionCommand(STATUS);

			tmpPanel.add(statusComboBox, constraints);

			// The edit subpanel spans three columns on a row below the type row.
			panel.add(tmpPanel, new GridBagConstraints(0, 20, 3, 2, 0.0, 0.0,
					GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
					new Insets(2, 5, 2, 0), 0, 0));
		}
		return panel;
	}

	/**
	 * Copies every field into a new LAGImpl. In the shown code it serves only as the before-image
	 * for the edit log.
	 */
	private LAG copyLAG(LAG editLAg) {
		LAG lag = new LAGImpl();

		lag.setLagID(editLAg.getLagID());
		lag.setInterfaceIndex(editLAg.getInterfaceIndex());
		lag.setLagName(editLAg.getLagName());
		lag.setLAGEnabled(editLAg.isLAGEnabled());
		lag.setMode(editLAg.getMode());
		lag.setActive(editLAg.isActive());
		lag.setTypeOfTrunk(editLAg.getTypeOfTrunk());
		lag.setLfMode(editLAg.getLfMode());
		lag.setTypeOfL2Mode(editLAg.getTypeOfL2Mode());
		lag.setVlanList(editLAg.getVlanList());
		lag.setInterfaces(editLAg.getInterfaces());
		
		return lag;
	}

	/**
	 * Runs only in Edit, from createMainPanel. It loads the members into the right-hand list and
	 * sets each control from editLAGObj, then leaves the ID field and the mode/type controls
	 * disabled.
	 */
	public void populate() {
		pdialog.setActivity("Populating LAG Members");
		pdialog.increaseProgress();
		idTextField.setText(String.valueOf(editLAGObj.getLagID()));
		//Add all members to list model      
		getListModel().addAll(getInterfaces(editLAGObj.getInterfaces()));
				
		//sort the elements of list model
        getListModel().sortElements();
        
        //display the list
        getInterfacesList().setModel(getListModel());

        //update the list UI.
		getInterfacesList().updateUI();
	
		// The mode is compared in string form. "1" means dynamic, and any other value selects
		// Static.
		if (String.valueOf(editLAGObj.getMode()).equalsIgnoreCase("1")) {
			dynamicRadioButton.setSelected(true);
			if (editLAGObj.isActive())
				activeRadioButton.setSelected(true);
			else
				passiveRadioButton.setSelected(true);
		} else
			staticRadioButton.setSelected(true);

		// Standard and OBROREN select indices 0 and 1. ISL (5) first appends an "-ISL" entry and
		// selects it. Any other code leaves the combo on its default first entry.
		int type = editLAGObj.getTypeOfTrunk();

		if (type == STANDARD) {
			typeComboBox.setSelectedIndex(0);
		} else if (type == OBROREN) {
			typeComboBox.setSelectedIndex(1);
		} else if(type == ISL) {
			typeComboBox.addItem(OBROREN_TYPE + "-ISL");
			typeComboBox.setSelectedIndex(2);
		}
		
		// Mode/type controls and the ID field start disabled in Edit. Only AddRemoveActionLister
		// enables the mode/type controls again.
		updateModeTypeComponents(false);
		updateComponents(false);
		// populate interface mode.
		
		if(editLAGObj.getLfMode().equalsIgnoreCase("None")) {
			IfModeComboBox.setSelectedIndex(0);
		} else 
			IfModeComboBox.setSelectedIndex(1);
		
		//populate the  l2mode for lag
		String l2Type = editLAGObj.getTypeOfL2Mode();
		if(l2Type.equalsIgnoreCase(TRUNK)) {
			l2ModeComboBox.setSelectedIndex(1);
		} else if(l2Type.equalsIgnoreCase(CONVERGED)) {
			l2ModeComboBox.setSelectedIndex(2);
		} else l2ModeComboBox.setSelectedIndex(0);
		
		// A LAG whose interface mode is "None" opens with the L2 combo disabled, matching
		// ComboActionListener.
		if (IfModeComboBox.getSelectedIndex() == 0) {
			l2ModeComboBox.setEnabled(false);
		}
		
		if (editLAGObj.isLAGEnabled())
			statusComboBox.setSelectedIndex(0);
		else
			statusComboBox.setSelectedIndex(1);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
	 */
	protected BPanel createMainPanel() throws Exception {

		// The panels are built in a fixed order: ID, interface picker, then mode panel.
		BPanel mainPanel = new BPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
				new Insets(0, 5, 2, 0), 0, 0);
		mainPanel.add(getIdPanel(), constraints);

		constraints = new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(
						10, 5, 2, 0), 0, 0);
		mainPanel.add(getInterfacePanel(), constraints);

		constraints = new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0,
						5, 2, 0), 0, 0);

		mainPanel.add(getModePanel(), constraints);

		// Must follow getModePanel, which creates the buttons and combo this disables. In Add they
		// stay disabled until a member is listed.
		updateModeTypeComponents(false);

		if (action.equals(EDIT)) {

			populate();
			// Attached only after populate, so populate's programmatic selections do not reach the
			// ISL undo logic.
			ComboActionListener listener = new ComboActionListener();
			IfModeComboBox.addActionListener(listener);
			l2ModeComboBox.addActionListener(listener);
			statusComboBox.addActionListener(listener);
		}
		
		// Filling the progress bar marks the loading work as finished.
		pdialog.setProgress(pdialog.getProgressBar().getMaximum());
		return mainPanel;

	}
	
	public void updateComponents(boolean flag) {
		idTextField.setEnabled(flag);
	}

	private void updateDynamicComponents(boolean flag) {
		activeRadioButton.setEnabled(flag);
		passiveRadioButton.setEnabled(flag);
	}
	
	/**
	 * Enables or disables all mode and type controls. When enabling with Static selected,
	 * Active/Passive still stay disabled.
	 */
	public void updateModeTypeComponents(boolean flag) {
		staticRadioButton.setEnabled(flag);
		dynamicRadioButton.setEnabled(flag);
		activeRadioButton.setEnabled(flag);
		passiveRadioButton.setEnabled(flag);
		typeComboBox.setEnabled(flag);
		
		if (flag && !dynamicRadioButton.isSelected()) {
			activeRadioButton.setEnabled(false);
			passiveRadioButton.setEnabled(false);
		}
	}

	/**
	 * Checks if is new member added.
	 * 
	 * @return true, if is new member added
	 */
	public boolean isNewMemberAdded() {
		
		// Returns true as soon as a listed member, compared by exact string, is not among the
		// LAG's loaded interfaces. Removing members alone returns false.
		List<String> existingList = getMembersAsList(editLAGObj.getInterfaces());
		// Get list model elements.
		List<?> elements = (getListModel()).getAllElements();

		for (Object element : elements) {

			if (!existingList.contains(element.toString())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Gets the selected members.
	 * 
	 * @return the selected members
	 */
	public String[] getSelectedMembers() {
		// Returns each list element's toString(), in the list's current sorted order.
		List<?> listElements = (getListModel()).getAllElements();
		
		String[] members = new String[listElements.size()];
		for (int i = 0; i < listElements.size(); i++) {
			members[i] = listElements.get(i).toString();
		}
		
		return members;
	}
	
	/**
	 * Gets the members as list.
	 * 
	 * @param members the members
	 * 
	 * @return the members as list
	 */
	public List<String> getMembersAsList(final String[] members) {
		List<String> listOfAddresses = new ArrayList<String>(members.length);

		for (int i = 0; i < members.length; i++) {

			listOfAddresses.add(members[i]);
		}
		return listOfAddresses;
	}
	
	/**
	 * This method will build the tree.
	 * 
	 * @return SortableTree {the tree used to show interface}
	 */
	@SuppressWarnings("unchecked")
	public SortableTree buildSelectionTree() {

		// Returns null if any step throws; the error is only logged.
		SortableTree toReturn = null;

		try {
				pdialog.setActivity("Processing Interface(s)");
				pdialog.increaseProgress();
				Object[][] data = new Object[1][2];
	
				com.obroren.web.port.CEEController.getCEEController();
				// Fetches every CEE interface through the port-package controller, which is a
				// different class from the dm-package CEEController used for saving.
				List interfaces = com.obroren.web.port.CEEController.getAllCEEInterface(true);
	
				pdialog.setActivity(" Filtering Interface(s)");
				pdialog.increaseProgress();
				List<CEEPhysicalInterface> filteredList = new ArrayList<CEEPhysicalInterface>();
	
				for (CEEPhysicalInterface ll : (List<CEEPhysicalInterface>) interfaces) {
					// Keeps only interfaces whose mode is "None" and whose LAG ID is 0 or less.
					// Members of any LAG, including the one being edited, therefore appear only in
					// the right-hand list.
					if (ll.getMode().equals("None") && ll.getLagID() <= 0)
						filteredList.add(ll);
				
				}
				
				pdialog.setActivity("Constructing Selection Tree");
				pdialog.increaseProgress();
				
				pdialog.increaseProgress();
				InterfaceTreeRootNode selectionListRoot = new InterfaceTreeRootNode();
				data[0][0] = selectionListRoot;
				data[0][1] = new Vector(filteredList);
				// The data row pairs the hidden root node with the filtered interfaces, which
				// become its children. The dialog listens for selections through valueChanged.
				toReturn = TreeGenerator.generateTree(data, selectionListRoot, selectionListRoot);
				toReturn.setRootVisible(false);
				toReturn.addTreeSelectionListener(this);
		} catch (Exception ex) {
			logger.error("Error encountered in Error encountered in building LAG Constructing Selection Tree.", new Object[]{ex.getMessage()});
		}
		
		return toReturn;
	}

	private JPanel getInterfacePanel() {
		SortableTree leftSideTree = null;

		try {
			leftSideTree = buildSelectionTree();
		} catch (Exception ex) {
			logger.error("Error encountered in Error encountered in building InterfacePanel", new Object[]{ex.getMessage()});
		}
		
		// Stored in the static leftTree, which the selection, count and add code all read.
		leftTree = leftSideTree;

		JPanel interfacesPanel = new JPanel(new BorderLayout());

		interfacesPanel.setBorder(BorderFactory.createTitledBorder("Interfaces"));
		JScrollPane selectionListPane;
		JPanel selectionPanel;

		selectionListPane = new JScrollPane();
		selectionPanel = new JPanel();

		selectionPanel.setLayout(new BorderLayout());
		selectionPanel.setPreferredSize(new Dimension(135, 93));
		selectionListPane.getViewport().setView(leftSideTree);
		
		// Allows several separate interfaces to be selected for one Add.
		leftSideTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		selectionPanel.add(selectionListPane, BorderLayout.CENTER);

		JScrollPane selectedListPane = null;

		JPanel selectedPanle = null;

		//<creation>
		interfacesListModel = new CustomListModel();
		// The tooltip shows the full text of the entry under the mouse. locationToIndex returns -1
		// for an empty list, which gives no tooltip.
		interfacesList = new JList(interfacesListModel) {
			public String getToolTipText(MouseEvent evnt) {
				int index = locationToIndex(evnt.getPoint());
				if( index != -1){
					return getModel().getElementAt(index).toString();
				}
				return null;
			}
		};
		interfacesList.addListSelectionListener(new SelectedListSelectionListener());
		
		selectedListPane = new JScrollPane();
		selectedPanle = new JPanel();

		selectedPanle.setLayout(new BorderLayout());
		selectedPanle.setPreferredSize(new Dimension(135, 93));
		selectedListPane.getViewport().setView(interfacesList);
		
		selectedPanle.add(selectedListPane, BorderLayout.CENTER);
		//</creation>
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());

		ImageIcon leftIcon = ImageUtil.loadImage("arrow_left.gif");
		ImageIcon rightIcon = ImageUtil.loadImage("arrow_right.gif");
		// The action commands "Added" and "Removed" are what AddRemoveActionLister dispatches on.
		// Both buttons start disabled until a selection enables them.
		addBtn = new JButton("");
		addBtn.setActionCommand("Added");
		addBtn.setMnemonic('A');
		addBtn.setIcon(rightIcon);
		addBtn.setToolTipText("Add selected interfaces from Selection List.");
		addBtn.addActionListener(new AddRemoveActionLister());

		removeBtn = new JButton("");
		removeBtn.setActionCommand("Removed");
		removeBtn.setMnemonic('R');
		removeBtn.setIcon(leftIcon);
		removeBtn.setToolTipText("Remove selected from the Selected List.");
		removeBtn.addActionListener(new AddRemoveActionLister());
		removeBtn.setEnabled(false);
		addBtn.setEnabled(false);

		GridBagConstraints gbc = new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5), 0, 0);
		buttonPanel.add(addBtn, gbc);

		gbc = new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5), 0, 0);
		buttonPanel.add(removeBtn, gbc);
		
		TitledPanel selectionListPanel = new TitledPanel();
		selectionListPanel.setTitle(SELECTION_LIST);
		selectionListPanel.add(selectionPanel);
		
		TitledPanel selectedListPanel = new TitledPanel();
		selectedListPanel.setTitle(SELECTED_LIST);
		selectedListPanel.add(selectedPanle);
		

		interfacesPanel.add(selectionListPanel, BorderLayout.WEST);
		interfacesPanel.add(buttonPanel, BorderLayout.CENTER);
		interfacesPanel.add(selectedListPanel, BorderLayout.EAST);
		

		return interfacesPanel;
	}
	
	/**
	 * Enables Add only if the tree selection holds at least one interface not yet listed.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		Object  selectedObjects = null;

		TreePath[] paths = leftTree.getSelectionPaths();
		// No selection, including the cleared selection after each add or remove, disables Add.
		if(paths == null) {
			this.addBtn.setEnabled(false);
			return;
		}
		
		try {
			
			boolean enable = false;
			for (int i = 0; i < paths.length; i++) {
				
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
				
				if(node == null) {
					addBtn.setEnabled(false);
					return;
				}

				selectedObjects = node.getUserObject();
				// For the root node, Add is enabled at the first child not yet listed; if every
				// child is listed, it ends disabled.
				if(selectedObjects instanceof InterfaceTreeRootNode) {
					if (node.getChildCount() == 0) {
						addBtn.setEnabled(false);
						return;
					}
					
					for (int j = 0; j < node.getChildCount(); j++) {
						
						DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(j);							
						Object childObject = childNode.getUserObject();
						
						if(!getListModel().contains(childObject)) {
							addBtn.setEnabled(true);
							break;
						}
						addBtn.setEnabled(false);
					}
				} else {
					// For a leaf, an unlisted interface enables Add. A listed one disables it only
					// if no earlier leaf in this selection enabled it.
					if(!getListModel().contains(selectedObjects)) {
						addBtn.setEnabled(true);
						enable = true;
					} else if(!enable)
						addBtn.setEnabled(false);
				}
			}
			
		} catch (Exception ex) {
			logger.error("Error encountered in Error encountered in building LAG valueChanged", new Object[]{ex.getMessage()});
		}
	}
	

	
	/**
	 * Gets the interfaces list.
	 * 
	 * @return the local interfaces list
	 */
	private JList getInterfacesList() {
		if(interfacesList == null)
			interfacesList = new JList();

		return interfacesList;
	}
	
	/**
	 * Returns multiple interface objects from the array of string passed.
	 * 
	 * @param interfaces the interface names
	 * 
	 * @return the interfaces
	 */
	private List<Object> getInterfaces(String[] interfaces) {
		// Copies the names into an Object list so that CustomListModel.addAll can take them.
		List<Object> toReturn = new ArrayList<Object>(interfaces.length);

		try {

			for (String interfaceNo : interfaces) {
				toReturn.add(interfaceNo);
			}

		} catch (Exception ex) {
			
		}

		return toReturn;
	}
	
	/**
	 * Gets the list model.
	 * 
	 * @return the list model
	 */
	private CustomListModel getListModel() {
		// The one model behind the right-hand list, read by saving, limit checks and tree
		// selection logic alike.
		return interfacesListModel;
	}
	
	/**
	 * Counts selected interfaces not already listed; a selected root counts each unlisted child.
	 * Example: list {a} and selected leaves a and b give 1.
	 */
	public int getSelectedInfCount() {
		int count = 0;
		
		TreePath[] paths = leftTree.getSelectionPaths();
		for (int i = 0; i < paths.length; i++) {
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();			
			Object selectedObject = node.getUserObject();
			if(selectedObject instanceof InterfaceTreeRootNode) {		

				for (int j = 0; j < node.getChildCount(); j++) {			
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(j);		
					Object childObject = childNode.getUserObject();
					
					if(!getListModel().contains(childObject)) {
						count = count +1;
					}
				}
			} else {
				if(!getListModel().contains(selectedObject)) {
					count = count+1;
				}
			}
		}
		return count;
	}
	/**
	 * Add interfaces from the selection list to selected list.
	 */
	private void addSelected() {
		// Add is disabled first, and only a later tree selection turns it back on.
		addBtn.setEnabled(false);
		Object selectedObject = null;

		TreePath[] paths = leftTree.getSelectionPaths();
		if(paths == null)
			return;

		try {
			int selectionCount  = getSelectedInfCount();
			
			int presentCount = getListModel().getSize();
			
			int totalCount = selectionCount+presentCount;

			// Size limits are checked before anything is added. Example: 3 listed + 2 new = 5,
			// above the Obroren limit of 4, so nothing is added.
			if (typeComboBox.getSelectedItem().equals(OBROREN_TYPE) && totalCount > OBROREN_LAG_MAX_INF_COUNT) {
				JOptionPane.showMessageDialog(this,
						"LAG size is limited to 4 ports when LAG Type is set to Obroren",
						"Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			// Example: 15 listed and 2 new gives 17, which is over 16, so nothing is added.
			if(typeComboBox.getSelectedItem().equals(STANDRED_TYPE) && totalCount > STANDARD_LAG_MAX_INF_COUNT) {
				JOptionPane.showMessageDialog(this,
						"LAG size is limited to 16 ports when LAG Type is set to Standard",
						"Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			for (int i = 0; i < paths.length; i++) {
				
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();			
				selectedObject = node.getUserObject();

				// Selecting the root replaces the whole list with all tree interfaces instead of
				// merging with it.
				if(selectedObject instanceof InterfaceTreeRootNode) {
					
					// If root is selected then remove all lag members.
					getListModel().clear();

					for (int j = 0; j < node.getChildCount(); j++) {
						
						DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(j);							
						Object child = childNode.getUserObject();
						getListModel().addElement(child);
					}
				} else {
					
					// Skips interfaces already listed, so an entry never appears twice.
					if(!getListModel().contains(selectedObject)) {
						getListModel().addElement(selectedObject);
					}
				}
			}
			
			//sort the elements of list model
			getListModel().sortElements();
            
            //display the list
			getInterfacesList().setModel(getListModel());
			
			getInterfacesList().updateUI();
		} catch (Exception ex) {
			logger.error("Error encountered in Error encountered in building LAG add", new Object[]{ex.getMessage()});
		}
	}

	/**
	 * Remove member from selected list.
	 */
	public void removeSelected() {
		
		
		// Removes every selected entry, then sorts again and refreshes the list.
		Object[] remove = getInterfacesList().getSelectedValues();


		if (remove != null && remove.length > 0) {

			for (int i = 0; i < remove.length; i++) {
				getListModel().removeElement(remove[i]);
			}
		}
		
		getListModel().sortElements();
		
		getInterfacesList().setModel(getListModel());
		getInterfacesList().updateUI();
	}

	/**
	 * ActionLister for Add/Remove button clicks.
	 */
	class AddRemoveActionLister implements ActionListener {
		/**
		 * After the move, it clears the tree selection and decides which mode/type controls may
		 * change.
		 */
		public void actionPerformed(ActionEvent e) {

			String actionName = e.getActionCommand();

			if (actionName.equals("Added")) {
				addSelected();						

			} else if (actionName.equals("Removed")) {
				removeSelected();
			}
			
			// Clearing the selection calls valueChanged with no paths, which disables Add.
			leftTree.setSelectionPath(null);

			if (action.equals(EDIT)) {
				// Edit of a LAG that already had members: a dynamic LAG gets Active/Passive only
				// when a new member was added, and otherwise every mode/type control stays
				// disabled. A static LAG keeps all of them disabled.
				if(editLAGObj.getInterfaces().length != 0) {
					if (String.valueOf(editLAGObj.getMode()).equalsIgnoreCase("1")) {						
						boolean enable = isNewMemberAdded();
						if(enable)
							updateDynamicComponents(true);
						else
							updateModeTypeComponents(false);
					} else
						updateModeTypeComponents(false);
				} else {
					// Edit of an empty LAG, like Add, enables mode/type controls only while at
					// least one member is listed.
					if(getListModel().getSize() == 0) {
						updateModeTypeComponents(false);
					} else
						updateModeTypeComponents(true);
				}		
			} else {
				
				if(getListModel().getSize() == 0) {
					updateModeTypeComponents(false);
				} else
					updateModeTypeComponents(true);
			}
		}
	}
	
	
	/**
	 * ListSelectionListener class for selected interface list.
	 */
	class SelectedListSelectionListener implements ListSelectionListener {

		/**
		 * Remove is enabled only while at least one row of the right-hand list is selected.
		 */
		@Override
		public void valueChanged(ListSelectionEvent e) {
			
			JList list = (JList)e.getSource();
			int[] selectedIndices =  list.getSelectedIndices();
			
			if(selectedIndices.length == 0)
				removeBtn.setEnabled(false);
			else
				removeBtn.setEnabled(true);
		}
	}

}

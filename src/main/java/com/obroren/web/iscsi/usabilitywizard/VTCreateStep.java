/*
 * A wizard page where the user stages virtual targets (VTs) and their LUN mappings, and the staged
 * changes are committed when the wizard moves forward. On activation it loads the existing targets
 * from VTFactory into vtcontainer. It then builds one of three layouts, chosen by the model's
 * creation mode and mapping rule: a table over addedVTContainer for one-to-one auto mode, or a
 * tree plus LUN table split pane for the fixed-number and manual modes. Button and selection
 * handlers only record work in three shared containers (added, deleted, LUN-removed). preNextStep
 * sends those containers to VtController and cleanup empties them, so the system changes only when
 * the user clicks Next.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.gui.common.BrcdJEditorPane;
import com.obroren.web.common.WTWarning;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.viewadapter.VTViewAdapter;
import com.obroren.web.iscsi.views.target.LunMappingTablePanel;
import com.obroren.web.iscsi.views.target.VTTreePanel;
import com.obroren.web.iscsi.views.target.VtController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This Wizard three "Create Vitrual Target" options like auto one to one, auto fixed number of VT and
 * Manual.
 *
 */

public class VTCreateStep extends AbstractWizardStep
		implements
		    ActionListener,
		    ListSelectionListener {


	/**
	 * Shared by every instance of the page; records DAO failures from the tree listener and errors
	 * raised during commit.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(VTCreateStep.class);

	/**
	 * LUN table of the split-pane layouts; it stays null until getCustomizedTablePanel runs, and
	 * valueChanged checks for that.
	 */
	private LunMappingTablePanel lunTablePanel = null;

	/**
	 * Set only when the one-to-one layout is built; valueChanged skips the auto action bar while
	 * this is null.
	 */
	private OneToOneTablePanel oneToOneTablePanel=null;

	private WizardDlg wizDlg;

	/**
	 * Supplies the creation mode, mapping rule, prefix values and forward flag that pick the
	 * layout and decide what preNextStep commits.
	 */
	private UsabilityWizardModel wizardModel;

	/**
	 * Created only by the manual layout.
	 */
	private JButton addVTButton = null;

	/**
	 * Recreated by each split-pane build; it starts disabled and the tree listener enables it once
	 * a VT node is selected.
	 */
	private JButton deleteVTButton = null;

	private JButton removeLunButton = null;
	
	private JLabel vtCreationModeLabel = null;

	/**
	 * Rebuilt by getVTSplitPane on every activation; its model wraps vtcontainer.
	 */
	private VTTreePanel vtTreePanel = null; // use tree panel for manual and fixed number create

	/**
	 * The VT last picked in the tree; the LUN table shows it and doLunRemoval edits it.
	 */
	private VirtualTarget vt = null;

	/**
	 * All VTs shown in the tree. It is loaded from the system on first activation, and addNewVT
	 * merges staged VTs into it.
	 */
	private VTContainer vtcontainer = null;

	/**
	 * VTs staged for creation. It is created here and never reassigned, so the one-to-one table,
	 * the dialogs and the commit all share one object.
	 */
	private VTContainer addedVTContainer = null;

	/**
	 * System VTs the user deleted; created lazily in doVTDeletion and passed to deleteVT on Next.
	 */
	private VTContainer deletedVTcontainer = null;

	/**
	 * System VTs whose LUN list was edited; created lazily in doLunRemoval and passed to removeLUN
	 * on Next.
	 */
	private VTContainer removedLunVTcontainer = null;

	// Fixd action panel in auto create
	private BFoldableActionBar autoActionBar=null;

	/**
	 * This is constructor.
	 *
	 * @param wizDlg wizard obj
	 * @param name title of the wizard page
	 *
	 */
	public VTCreateStep(WizardDlg wizDlg, String name) {
		super(wizDlg, name);
		this.wizDlg = wizDlg;
		// The cast requires the dialog to be a UsabilityWizardDlg; any other WizardDlg throws
		// ClassCastException here.
		wizardModel = ((UsabilityWizardDlg) wizDlg).getWizardModel();

		addedVTContainer = new VTContainer();
	}

	/**
	 * Runs each time the page is shown. It relabels Next, makes sure vtcontainer exists and
	 * rebuilds the whole GUI.
	 */
	public void activated() {
		wizardModel.getUsabilityWizardDlg()
				.nextButtonTextChange("Save & Next");

	    // Load the VTs from system
          if(vtcontainer == null) {
	          // Loaded only once, so later activations keep the user's unsaved tree edits instead
	          // of reloading them.
	          vtcontainer = new VTContainer(VTFactory.getInstance()
		            .getAllVirtualTargets(false).getVirtualTargets());
	      }
        // reload the VTs when the page was built for auto create but manual create is selected now
        if("iSCSI Setup- Create Virtual Targets: Auto Create".equals(this.getName())
                &&("Mode of Virtual Target creation selected : Manual Create".equals(wizardModel.getCreationMode()))){
            // The page name still holds whatever the previous buildGUI set, so this sees the prior
            // layout. If that was the auto layout and the model now reports the full manual-mode
            // label, the tree data is reloaded from the system.
            vtcontainer = new VTContainer(VTFactory.getInstance()
                    .getAllVirtualTargets(false).getVirtualTargets());
        }
		buildGUI();
	}

	private void buildGUI() {
		// Every call drops the old components, so fields such as deleteVTButton and lunTablePanel
		// then point at the newest controls. The name is reset to Auto Create first and changed
		// only in the manual branch.
		removeAll();
		setName("iSCSI Setup- Create Virtual Targets: Auto Create");
		// One-to-one auto mode shows a parameter summary above a table of staged VTs. equals is
		// called on the model's values, so a null mode or rule throws here.
		if(wizardModel.getCreationMode().equals(
				"Auto create")
				&& wizardModel.getMappingRule().equals(
				"One-to-One")){

			    JPanel panel1 = new JPanel(new BorderLayout());

		        panel1.add(getAutoTopPanel(), BorderLayout.NORTH);
		        panel1.add(getAutoTablePanel(), BorderLayout.CENTER);

		        setLayout(new BorderLayout());
	            add(new TitledPanel(panel1, "Create VT"), BorderLayout.CENTER);

		}else {
            // Every other combination uses the split pane. For example, mode "Auto create" with
            // rule "Fixed Number Lun Mapping" gets a header with only Delete VT, and any other
            // mode gets the manual header and the Manual Create name.
            BPanel panel = new BPanel(new BorderLayout());
	        if(wizardModel.getMappingRule().equals("Fixed Number Lun Mapping")
                    && wizardModel.getCreationMode().equals("Auto create")) {
                // Fixed-number mode has no Add VT button. Deletion starts disabled until a tree
                // node is selected.
                deleteVTButton = new JButton("Delete VT");
                deleteVTButton.addActionListener(this);
                deleteVTButton.setEnabled(false);
                JPanel vtActionPanel = new JPanel(new BorderLayout());
                vtActionPanel.add(deleteVTButton,BorderLayout.WEST);
                panel.add(vtActionPanel, BorderLayout.NORTH);
            }else {
                setName("iSCSI Setup- Create Virtual Targets: Manual Create");
                panel.add(getManualButtonTablePanel(), BorderLayout.NORTH);
            }
	        panel.add(getVTSplitPane(), BorderLayout.CENTER);
	        setLayout(new BorderLayout());
	        add(new TitledPanel(panel, "Create VT"), BorderLayout.CENTER);
		}

	}

	/**
	 * Builds the manual header: HTML hint, mode label and Add/Delete buttons. This page is the
	 * listener, so actionPerformed dispatches on the button text.
	 */
	private JPanel getManualButtonTablePanel() {
        BPanel vtRemovePanel = new BPanel();
        vtRemovePanel.add(getConfirmatoryPanel(),BPanel.H_FILLER_CONSTRAINTS);
        addVTButton = new JButton("Add VT");
        deleteVTButton = new JButton("Delete VT");
        addVTButton.addActionListener(this);
        deleteVTButton.addActionListener(this);
        deleteVTButton.setEnabled(false);
        // The label must exist before setVtModeSelectionText, which ignores calls while it is
        // null.
        vtCreationModeLabel = new JLabel();
        setVtModeSelectionText("Mode of Virtual Target creation selected : Manual Create");
        vtRemovePanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        vtRemovePanel.add(vtCreationModeLabel, BPanel.H_FILLER_CONSTRAINTS);
        JPanel vtActionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        vtActionPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        vtActionPanel.add(addVTButton, BPanel.LABEL_CONSTRAINTS);
        vtActionPanel.add(Box.createHorizontalStrut(15), BPanel.LABEL_CONSTRAINTS);
        vtActionPanel.add(deleteVTButton, BPanel.LABEL_CONSTRAINTS);
        vtActionPanel.add(Box.createHorizontalStrut(15), BPanel.LABEL_CONSTRAINTS);
        vtRemovePanel.add(vtActionPanel, BPanel.H_FILLER_CONSTRAINTS);
	    return vtRemovePanel;
	}

	private JSplitPane getVTSplitPane() {
	    // The adapter wraps vtcontainer for the tree. The tree panel also receives the staged VTs
	    // from addedVTContainer.
	    VTViewAdapter vtViewAdapter = (VTViewAdapter) ViewAdapterFactory
		.getInstance().getViewAdapter("VirtualTargetInformation",
			vtcontainer);
	    JSplitPane jspHostsFibreChannel = new JSplitPane();
	    jspHostsFibreChannel.setDividerLocation(200);

    	vtTreePanel = new VTTreePanel(vtViewAdapter.getModel(),addedVTContainer.getVirtualTargets());
    	// Discontiguous selection lets doVTDeletion act on several VT nodes at once.
    	vtTreePanel.getVtTree().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		vtTreePanel.getVtTree().addTreeSelectionListener(new TreeSelectionListener() {

		    public void valueChanged(TreeSelectionEvent lsEvent) {
			final JTree tree = (JTree) lsEvent.getSource();
			if (tree == null)
				return;
			// The update runs later on the event queue. The selection paths captured at its start
			// are set again after the LUN table is refreshed.
			SwingUtilities.invokeLater(new Runnable() {
			    public void run() {
				TreePath paths[] = tree.getSelectionPaths();
				DefaultMutableTreeNode nod = (DefaultMutableTreeNode) tree
					.getLastSelectedPathComponent();
				if (nod == null)
					return;

				// if root node (parent) is selected just ignore
				if ("Virtual Targets"
					.equalsIgnoreCase(nod.getUserObject().toString())) {
				    lunTablePanel.setTableModel(null);
				    lunTablePanel.fireTableModelChanged();
				    deleteVTButton.setEnabled(false);
				    return;
				}

				tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				DefaultMutableTreeNode selectedNode = nod;

				if (selectedNode != null)
				    deleteVTButton.setEnabled(true);

				if (selectedNode == null) {
				    deleteVTButton.setEnabled(false);
				} else {
				    // Every non-root node's user object is cast to VirtualTarget without a check.
				    vt = (VirtualTarget) selectedNode.getUserObject();
				    // before setting table model and data to table,
				    // fetch LunGroups properties for selected VT.
				    if(vt.getObjectState() != DomainObjectI.OBJECT_MARK_CREATED) {
				        try {
                            VTFactory.getInstance().setAssociatedLunsProperties(vt);
                        } catch (DaoException e) {
                            logger.error("Error Occurred:", e);
                        }
                    }

				    lunTablePanel.setTableModel(vt);
				    lunTablePanel.fireTableModelChanged();
				    deleteVTButton.setEnabled(true);
				}
				// Restores the selection captured before the table update, then resets the cursor
				// and repaints the tree.
				tree.setSelectionPaths(paths);
				tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			    tree.updateUI();
			    }
			});
		    }
		});

	    jspHostsFibreChannel.setLeftComponent(new JScrollPane(vtTreePanel));
	    jspHostsFibreChannel.setRightComponent(getCustomizedTablePanel());

	    return jspHostsFibreChannel;
	}
	
	/**
	 * Public setter; it does nothing until the manual layout has created the label.
	 */
	public void setVtModeSelectionText(String vtselectionMode){
	    if(vtCreationModeLabel != null) {
	        vtCreationModeLabel.setText(vtselectionMode);
	    }
	}


	/**
	 * Remove LUN starts disabled, and valueChanged enables it only while a LUN row is selected.
	 * The page listens to selection on the LUN table.
	 */
	private BPanel getCustomizedTablePanel() {

		removeLunButton = new JButton("Remove LUN");
		removeLunButton.setEnabled(false);
		removeLunButton.addActionListener(this);

        BPanel panel = new BPanel();
        panel.add(removeLunButton,BPanel.LABEL_CONSTRAINTS);
        panel.add(new JLabel(),BPanel.H_FILLER_CONSTRAINTS);

		// Starts with no model; the tree listener supplies a VT once one is selected.
		lunTablePanel = new LunMappingTablePanel(null,true);
		lunTablePanel.addTableSelectionListener(this);
		panel.add(lunTablePanel,BPanel.FILLER_CONSTRAINTS);
		return panel;
	}

	/**
	 * Read-only HTML instructions, with the background matched to the page so the pane blends in.
	 */
	private BPanel getConfirmatoryPanel() {
		BPanel panel = new BPanel();
		BrcdJEditorPane editorPane = new BrcdJEditorPane();
		editorPane.setContentType("text/html");
		editorPane.setEditable(false);
		editorPane.setBackground(this.getBackground());
		panel.add(editorPane);
		editorPane.setText(
				"<html>Click the Add Virtual Target button below to enter an FC target that you would like " +
				"<br>to use as virtual target.Designate the LUN mapping to use</html>");
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.setBorder(new EtchedBorder());
		return panel;
	}

	/**
	 * Summarises the mode, rule and prefix chosen earlier. The rule text is either "One-to-One" or
	 * built from the fixed value; a value of 4, for example, gives text ending in "4 LUNs".
	 */
	private JPanel getAutoTopPanel(){
	    BPanel panel = new BPanel();
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        BPanel panel1 = new BPanel();
        panel1.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        panel1.add(new JLabel("Mode of Creation : "), BPanel.LABEL_CONSTRAINTS);
        panel1.add(new JLabel(wizardModel.getCreationMode()), BPanel.TEXT_FILED_CONSTRAINTS);
        panel1.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        panel1.add(new JLabel("LUN mapping rule : "), BPanel.LABEL_CONSTRAINTS);
        String str1="";
        if(wizardModel.getMappingRule().equals("One-to-One")) {
            str1="One-to-One";
        }else {
            str1="Fixed nimber of "+wizardModel.getFixedValue()+" LUNs";
        }
        panel1.add(new JLabel(str1), BPanel.TEXT_FILED_CONSTRAINTS);
        panel1.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        panel1.add(new JLabel(wizardModel.getPrefixType() + " : "), BPanel.LABEL_CONSTRAINTS);
        panel1.add(new JLabel(wizardModel.getPrefixTypeValue()), BPanel.TEXT_FILED_CONSTRAINTS);
        panel1.setBorder(BorderFactory
                .createTitledBorder("Virtual Target parameters selected"));

        return panel1;
	}

	/**
	 * The table model is bound to addedVTContainer itself, so removals from that container show up
	 * after setModel and a change event.
	 */
	private JPanel getAutoTablePanel(){
	    JPanel panel = new JPanel(new BorderLayout());
	    panel.add(createActionBar(), BorderLayout.NORTH);
	    oneToOneTablePanel = new OneToOneTablePanel();
	    oneToOneTablePanel.getTableModel().setModel(addedVTContainer);
	    oneToOneTablePanel.addTableSelectionListener(this);
	    panel.add(oneToOneTablePanel, BorderLayout.CENTER);
        return panel;
    }

    private JPanel createActionBar(){
        autoActionBar = new BFoldableActionBar();
        // The command "Delete VT" matches the text actionPerformed compares, which sends this
        // button to doVTDeletion.
        autoActionBar.addActionButton("Delete VT", "Delete Record(s)",  "Delete VT",'T', this);
        autoActionBar.setButtonEnabled("Delete VT", false);
        return autoActionBar;
    }

    // ListSelection Listener
    /*
     * This function is just to listen to entry table selection (non-Javadoc)
     *
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent ae) {
        // The event is never read; doVTDeletion and doLunRemoval call this with null just to
        // refresh button states. An empty one-to-one table returns early and skips the LUN-table
        // check.
        if(oneToOneTablePanel != null){
            if (oneToOneTablePanel.getTable().getRowCount() == 0) {
                autoActionBar.setButtonEnabled("Delete VT", false);
                return;
            }else {
                if (oneToOneTablePanel.getTable().getSelectedRow() != -1)
                    autoActionBar.setButtonEnabled("Delete VT", true);
                else
                    autoActionBar.setButtonEnabled("Delete VT", false);
            }
        }
        if(lunTablePanel != null) {
            // An empty LUN table always disables Remove LUN, whatever the selection reports.
            if (lunTablePanel.getRowCount() == 0) {
                removeLunButton.setEnabled(false);
                return;
            }

            if (lunTablePanel.isRowSelected()) {
                removeLunButton.setEnabled(true);
            } else {
                removeLunButton.setEnabled(false);
            }
        }
    }

    public void prePrevStep() throws ValidationError {
        // Going back from auto mode discards all staged work; staging in other modes is kept.
        if("Auto create".equals(wizardModel.getCreationMode())) {
            cleanup();
        }
    }
    /**
     * Applies the pending VT creations, deletions and LUN removals.
     */
    public void preNextStep() throws ValidationError {
        try {
            // The custom prefix is sent only in auto mode, and only when it differs from the
            // system prefix ignoring case. This happens before any create call runs.
            if(!wizardModel.getPrefixTypeValue().equalsIgnoreCase(VTFactory.getInstance().getSystemPrefix(false)) &&
                wizardModel.getPrefixType().equals("Custom Prefix") &&
                wizardModel.getCreationMode().equals("Auto create")) {
                VtController.getInstance().setCustomPrefix(wizardModel.getPrefixTypeValue());
            }

            // In one-to-one mode, creation and then deletion run only while the forward flag is
            // set, and the flag is cleared afterward either way. A later Next commits nothing
            // unless something sets the flag again.
            if (wizardModel.getCreationMode().equals("Auto create") && wizardModel.getMappingRule().equals("One-to-One")) {
                if(wizardModel.getForwardFlag()) {
                    doEZCreate();
                    if(deletedVTcontainer != null && deletedVTcontainer.getSize() > 0 ) {
                        VtController.getInstance().deleteVT(deletedVTcontainer);
                    }
                }
                wizardModel.setForwardFlag(false);
            }

            // Manual mode, matched by its full label string, and fixed-number mode commit
            // deletions, then creations, then LUN removals. A null or empty container is skipped.
            if(wizardModel.getCreationMode().equals("Mode of Virtual Target creation selected : Manual Create") ||
                (wizardModel.getCreationMode().equals("Auto create") && wizardModel.getMappingRule().equals("Fixed Number Lun Mapping"))) {
                if(deletedVTcontainer != null && deletedVTcontainer.getSize() > 0 ) {
                    VtController.getInstance().deleteVT(deletedVTcontainer);
                }
                if(addedVTContainer != null && addedVTContainer.getSize() > 0) {
                    VtController.getInstance().createVT(addedVTContainer);
                }
                if(removedLunVTcontainer != null && removedLunVTcontainer.getSize() > 0) {
                    VtController.getInstance().removeLUN(removedLunVTcontainer);
                }
            }

            // Reached only when every call succeeded. After any exception the staged containers
            // are left as they were.
            cleanup();
        } catch (Exception e) {
            // Any exception, including one from the controller, is logged and shown in an error
            // dialog with its message wrapped by getGUIFriendlyString at 40. It is then rethrown
            // to the wizard as a ValidationError.
            StringBuffer buff = new StringBuffer("");
            logger.error("Error Occurred:", e);
            String title = "Failed";
            buff.append("\nReason: ");
            buff.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
            JOptionPane.showMessageDialog(this, buff.toString(), title,
                    JOptionPane.ERROR_MESSAGE);
            throw new ValidationError(null, this, null);
        }
    }
    // Execute for one-to-one auto creation
    private void doEZCreate() throws Exception {
        try {
            // A WTWarning is handled here: its message, with '/' turned into spaces, is listed in
            // a scrollable warning dialog, and the method returns normally so preNextStep goes on
            // to deletions. Other exceptions propagate.
            VtController.getInstance().easyCreate(addedVTContainer.getVirtualTargets());
        } catch (WTWarning warn) {
                JPanel panel = new JPanel(new BorderLayout());
                JLabel label = new JLabel("Failed to create Virtual target for the following device(s)");
                panel.add(label,BorderLayout.NORTH);
                JTextArea textArea = new JTextArea();
                textArea.setText(warn.getMessage().replace('/',' '));
                textArea.setEditable(false);
                JScrollPane scrollPane = new JScrollPane(textArea);
                scrollPane.setPreferredSize(new Dimension(410, 150));
                panel.add(scrollPane, BorderLayout.CENTER);
                JOptionPane.showMessageDialog(this, panel, "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }
	/**
	 * This function is trigered when the add VT, delete VT or remove lun
	 * button in panel is clicked.
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// Matches the command ignoring case; the three texts differ, so at most one handler runs.
		if (ae.getActionCommand().equalsIgnoreCase("Add VT")) {
			doVTCreation();
		}
		if (ae.getActionCommand().equalsIgnoreCase("Remove LUN")) {
			doLunRemoval();
		}
		if (ae.getActionCommand().equalsIgnoreCase("Delete VT")) {
		    doVTDeletion();
		}
	}

	/**
	 * Only opens the dialog with the wizard as owner; this method itself changes no container.
	 */
	private void doVTCreation() {
		// call dialog to create new target and lun numbers

	    new LunAdditionChapDlg(wizDlg);
	}

	private void doOneToOneVTDeletion() {
        // Rows are read before asking; with three rows selected the prompt counts 3 VT(s). On YES
        // each row's VT is removed from addedVTContainer by key, and the table is rebound.
        int[] selectedRowInts = oneToOneTablePanel.getTable().getSelectedRows();
        int n = JOptionPane.showConfirmDialog(
            this,
            " Are you sure to delete  "+selectedRowInts.length+" VT(s)?");
        if(n == JOptionPane.YES_OPTION) {
            for(int index=0;index<selectedRowInts.length;index++) {
                VirtualTarget vt = oneToOneTablePanel.getTableModel().getRowObject(selectedRowInts[index]);
                addedVTContainer.removeVT(vt.getKey());
            }
            oneToOneTablePanel.getTableModel().setModel(addedVTContainer);
            oneToOneTablePanel.fireTableModelChanged();
        }

    }

	private void doVTDeletion() {

	    // One-to-one mode deletes from the table; the other layouts delete the selected tree
	    // nodes.
	    if(wizardModel.getCreationMode().equals("Auto create")
                && wizardModel.getMappingRule().equals("One-to-One")) {
            doOneToOneVTDeletion();
        }else {
            try {
                if (deletedVTcontainer == null) {
                    deletedVTcontainer = new VTContainer();
                }

                TreePath[] paths = vtTreePanel.getVtTree().getSelectionPaths();
                // With no selection nothing is removed, though the finally block still refreshes
                // the buttons.
                if (paths == null) {
                    return;
                }
                int pathLen = paths.length;

                // first get the model objects to be removed into selected VC container
                for (int i = 0; i < pathLen; i++) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                    Object vtobj = node.getUserObject();
                    // System VTs are recorded for deletion on Next. VTs staged this session are
                    // only dropped from vtcontainer, and every deleted VT is also removed from
                    // addedVTContainer.
                    if (vtobj instanceof VirtualTarget) {
                        VirtualTarget vt = (VirtualTarget) vtobj;
                        if (vt.getObjectState() != DomainObjectI.OBJECT_MARK_CREATED) {
                            deletedVTcontainer.addVT(vt);
                        }else { // This is new vt. You clear from base container
                            vtcontainer.removeVT(vt.getKey());
                        }
                        if(!addedVTContainer.isVirtualTargetEmpty()) {
                            addedVTContainer.removeVT(vt.getKey());
                        }
                    }
                }
                // Nodes are removed in a second pass, after every user object has been read. Only
                // the last removal moves the selection.
                for (int i = 0; i < pathLen; i++) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                    int deviceIndex = 0;
                    if (node.getUserObject() instanceof VirtualTarget) {
                        removeSelectedNode(node, i == pathLen - 1);
                    }
                }
            } catch (Exception e) {
                // Any exception from either pass ends in this warning dialog.
                JOptionPane.showMessageDialog(this,"Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn","Invalid VT IQN name",JOptionPane.WARNING_MESSAGE);
            } finally {
                // Runs on every path, including the early return, so button states match the tree
                // after removal.
                valueChanged(null);
            }
        }

	}

	/**
	 * This will do the actual node removal and tree selection
	 *
	 * @param selectedNode
	 * @param selectDeviceNode whether to select the sibling or parent of the removed node
	 */
	private void removeSelectedNode(DefaultMutableTreeNode selectedNode,boolean selectDeviceNode) {
		// Picks the previous sibling, otherwise the next one, otherwise the parent. The selection
		// moves before removal, while the path still reaches the root. A node without a parent is
		// left in place.
		SortableTree tree = vtTreePanel.getVtTree();

		if (selectedNode != null) {
			MutableTreeNode parent = (MutableTreeNode) selectedNode.getParent();
			if (parent != null) {
				MutableTreeNode toBeSelected = getSibling(selectedNode);
				if (toBeSelected == null) {
				    toBeSelected = parent;
				}

				if (selectDeviceNode) {
					TreeNode[] nodes = ((DefaultTreeModel) tree.getModel())
							.getPathToRoot(toBeSelected);

					TreePath path = new TreePath(nodes);
					if (path != null) {
						tree.scrollPathToVisible(path);
						tree.setSelectionPath(path);
					}
				}
				((DefaultTreeModel) tree.getModel())
						.removeNodeFromParent(selectedNode);
			}
		}
	}

	/**
	 * This function gives the siblings of the selected node.
	 *
	 * @param selectedNode
	 * @return
	 */
	private MutableTreeNode getSibling(DefaultMutableTreeNode selectedNode) {
		// Returns null only for an only child, and removeSelectedNode then falls back to the
		// parent.
		MutableTreeNode sibling = selectedNode
				.getPreviousSibling();
		if (sibling == null) {
			// if no previous sibling then probably next sibling
			sibling = selectedNode.getNextSibling();
		}
		return sibling;
	}

	/**
	 * This function will do the LUN removal operation.
	 */
	private void doLunRemoval() {


	    try {
	    // Edits the VT currently in the field vt. LUNs leave that object immediately; the system
	    // changes only on Next.
	    if (lunTablePanel.isRowSelected()) {

            Lun[] luns = lunTablePanel.getSelectedLuns();

            int lunLen = luns.length;
            // The container is created only when at least one LUN was returned.
            if(lunLen > 0 && removedLunVTcontainer == null) {
                removedLunVTcontainer = new VTContainer();
            }
            for (int i = 0; i < lunLen; i++) {
                Lun lun = luns[i];
                vt.removeLun(lun);
            }
            // A VT staged this session keeps only the in-memory edit and is later created with
            // fewer LUNs; a system VT is recorded for removeLUN.
            if(vt.getObjectState() != DomainObjectI.OBJECT_MARK_CREATED) {
                removedLunVTcontainer.addVT(vt);
            }
            // Rebinds the table to the edited VT so removed rows disappear.
            lunTablePanel.setTableModel(vt);
            lunTablePanel.fireTableModelChanged();
        }
	    } catch (Exception e) {
	           // Any exception during removal ends in this warning dialog.
	           JOptionPane.showMessageDialog(this,"Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn","Invalid VT IQN name",JOptionPane.WARNING_MESSAGE);
	    } finally {
	        valueChanged(null);
    	}
	}

	public VTContainer getAddedVTContainer() {
	    // Returns the live staging container; whatever callers add to it is committed by
	    // preNextStep.
	    return addedVTContainer;
	}
	public void addNewVT() {

	    // Copies every staged VT into vtcontainer and refreshes the tree. The VTs also stay in
	    // addedVTContainer for commit, and vtTreePanel must already exist.
	    if(!addedVTContainer.isVirtualTargetEmpty()) {

	        Collection col = addedVTContainer.getVirtualTargets();
	        Iterator itr = col.iterator();
	        while(itr.hasNext()) {
	            VirtualTarget vt = (VirtualTarget)itr.next();
	            vtcontainer.addVT(vt);
	        }
	        vtTreePanel.fireTreeModelChanged();
	    }

	}

	public void cleanup() {
	    // Empties the staging containers but keeps the objects. vtcontainer and the tree are left
	    // untouched.
	    if(deletedVTcontainer != null) {
	        deletedVTcontainer.clearVTContainer();
	    }
	    if(addedVTContainer != null) {
	        addedVTContainer.clearVTContainer();
	    }
	    if(removedLunVTcontainer != null) {
	        removedLunVTcontainer.clearVTContainer();
	    }
	}
}

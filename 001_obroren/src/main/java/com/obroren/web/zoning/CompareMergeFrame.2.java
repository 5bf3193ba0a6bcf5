package com.obroren.web.zoning;

import com.obroren.common.ui.border.BShadowBorder;
import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * This class renders a dialog containing the comparison view panel. This dialog consists of buttons for
 * choosing the zone databases to compare; two tree panels, which display the left and right zone
 * databases; a panel for choosing options (e.g., the comparison view, the viewing level and how the
 * comparison view should be filtered); and a panel showing conflict details.
 */
public class CompareMergeFrame
extends BOkCancelDialog
implements ActionListener{
    private String leftEnabledCfg;
    private String rightEnabledCfg;
 
    
    private TitledPanel leftTitledPanel = null;
    private TitledPanel rightTitledPanel = null;
    
    private JScrollPane leftTreeScrollPane = null;
    private JScrollPane rightTreeScrollPane = null;

    private JComboBox compareViewsCombo, viewLevelsCombo;
    private JButton leftZoneDbSelectionButton;
    private JButton rightZoneDbSelectionButton;
    private JButton compareButton;
    private JButton previousDiffButton;
    private JButton nextDiffButton;
    private JButton saveToOriginButton;
    private CollapsiblePanel zoneDbCollapsePanel;

    /**
     * Radio button to show all items even while comparing
     */
    private JRadioButton showAllRadio;
    /**
     * Radio button to show only difference items
     * Easy to view what is different
     */
    private JRadioButton showOnlyChangesRadio;
    /**
     * Radio button to show only conflict items during merge
     */
    private JRadioButton showConflictsRadio;
    private String leftSwitchName = "";
    private String rightSwitchName = "";
    
    BDropDownButton saveDropDownButton = null;
    JToolBar saveDropDownBar = null;
    JMenuItem saveMenuItem = null;
    JMenuItem saveAsMenuItem = null;

    boolean invokedFromMergeCheck = false;
    private JButton cancelMergeCheck;
    //Text box that shows the conflict details.
    private JTextArea conflictDetailsTextBox;
    private boolean isReadOnly = false;
    private boolean zoneDBStringsProvided = false;
    private boolean isWebToolsUser = false;
    /*
     *  Message Labels
     */
    private JLabel leftMsgLabel = new JLabel(SELECT_ZONEDB_MSG);
    private JLabel rightMsgLabel = new JLabel(SELECT_ZONEDB_MSG);
    
    private JPopupMenu popup;
    
    /**
     * Default action of the save drop-down button, so clicking the button face saves without
     * opening the Save / Save As menu.
     */
    private class AutoSaveZoneDBAction
    extends AbstractAction {

        public AutoSaveZoneDBAction(final String name) {
            putValue(Action.NAME, name);
        }

        public void actionPerformed(final ActionEvent e) {
            // A database that is not live is saved straight to its origin without a dialog; a live
            // one goes through saveToOrigin, which may ask the user first.
            if (!rightZoneDatabase.isLive()) {
                saveToOriginWithoutShowingDialog();
            } else {
                saveToOrigin();
            }
        }
    }

    /**
     * Creates a comparison panel with buttons for selecting the left and right zone databases and a
     * button for starting the comparison.
     *
     * @return Panel with buttons for selecting zone databases.
     */
    private BPanel createZoneDbChooserPanel() {
        final JLabel compareDbLabel = new JLabel(ProgramResource.getBundle().getString("COMPARE_LABEL"));
        leftZoneDbSelectionButton = new JButton(ProgramResource.getBundle().getString("SELECT_LEFT_ZONE_DB"));
        rightZoneDbSelectionButton = new JButton(ProgramResource.getBundle().getString("SELECT_RIGHT_ZONE_DB"));
        compareButton = new JButton(ProgramResource.getBundle().getString("COMPARE_BUTTON_TEXT"));
        // Alt+C starts the comparison; P and N below are taken by the previous and next buttons,
        // so keep mnemonics unique within the dialog.
        compareButton.setMnemonic('C');
 
        final BPanel compareDbChooserPanel = new BPanel();
        compareDbChooserPanel.add(compareDbLabel, BPanel.LABEL_CONSTRAINTS);
        // Glue between the buttons spreads them across the row instead of packing them to the
        // left.
        compareDbChooserPanel.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
        compareDbChooserPanel.add(leftZoneDbSelectionButton, BPanel.TEXT_FILED_CONSTRAINTS);
        compareDbChooserPanel.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
        compareDbChooserPanel.add(rightZoneDbSelectionButton, BPanel.TEXT_FILED_CONSTRAINTS);
        compareDbChooserPanel.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
        compareDbChooserPanel.add(compareButton, BPanel.H_FILLER_CONSTRAINTS);
        return compareDbChooserPanel;
    }
    
    /**
     * Adds one legend row: icon, a small gap, then the text label stretching across the rest of
     * the row.
     */
    private void addLegend(BPanel legendPanel,
            ImageIcon icon,
            JLabel iconMessage){
        JLabel iconLabel = new JLabel(icon);
        legendPanel.add(iconLabel, BPanel.LABEL_CONSTRAINTS);
        // A 5-pixel gap separates each icon from its text.
        legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
        legendPanel.add(iconMessage, BPanel.H_FILLER_CONSTRAINTS);
    }
        

    /**
     * Creates the collapsible panel that tells whether the enabled configurations of the left and right
     * switches differ.
     *
     * @return New collapsible panel describing the enabled configurations.
     */
    private CollapsiblePanel createEnabledCfgPanel(){
        //Create the components.
        final JPanel enabledPanel = new JPanel();
        JTextArea enabledCfgTextArea = new JTextArea();
        JLabel leftCfgLabel = null;
        JLabel rightCfgLabel = null;

        //Use a GridBagLayout.
        enabledPanel.setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0,3,3,0);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;

        // Row 1 holds the message text; row 2 is meant for the pair of configuration labels.
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        enabledCfgTextArea.setEditable(false);	
        enabledCfgTextArea.setLineWrap(true);
        enabledCfgTextArea.setWrapStyleWord(true);
        enabledCfgTextArea.setFocusable(false);
	// Both configuration names are compared with equals, so leftEnabledCfg must be set before this
	// runs; only an exact, case-sensitive match takes the "no change" branch.
	if(leftEnabledCfg.equals(rightEnabledCfg)){
	   enabledCfgTextArea.setText("There is no change in the enabled configuration in " 
				    + leftSwitchName +" and the enabled configuration in "
				    + rightSwitchName + ".");
	    // The label background and a fixed serif font make the read-only text area look like a
	    // plain label.
	    enabledCfgTextArea.setBackground(UIManager.getColor("Label.background"));
            enabledCfgTextArea.setFont(new Font("Serif", Font.PLAIN, 13));
	    enabledPanel.add(enabledCfgTextArea,gbc);
	}else{
           // Each label pairs a configuration name with its switch name, for example "cfgA
           // (switch1)".
           leftCfgLabel = new JLabel(leftEnabledCfg + " (" +leftSwitchName + ")");
           rightCfgLabel = new JLabel(rightEnabledCfg + " (" + rightSwitchName + ")");
	   // Read-only mode only reports the difference; otherwise the text asks the user to merge the
	   // configuration into the right switch before committing.
	   if(isReadOnly){
	      enabledCfgTextArea.setText("The enabled configuration in " + leftSwitchName 
						+ " is different from the one enabled in "
        					 + rightSwitchName);
	   }else{
              enabledCfgTextArea.setText("The enabled configuration on the switch has changed. " +
					"If this configuration " + " is not present in "+ rightSwitchName + 
					", please make sure it is " +
				"merged into " + rightSwitchName + "."+ " If you want to enable a different configuration in the fabric, " +
				"you can do this once your zoning database changes have been committed " +
				"on the switch.");
           }
            enabledCfgTextArea.setBackground(UIManager.getColor("Label.background"));
            enabledCfgTextArea.setFont(new Font("Serif", Font.PLAIN, 13));
	    enabledPanel.add(enabledCfgTextArea,gbc);
	
	    Box leftRightCfgBox = new Box(BoxLayout.X_AXIS);
	    leftRightCfgBox.add(leftCfgLabel);
	    leftRightCfgBox.add(Box.createHorizontalStrut(50));
	    leftRightCfgBox.add(rightCfgLabel);
	    gbc.gridy = 2;
	    enabledPanel.add(leftRightCfgBox);
            
	}
        
	// The panel is kept in a field as well as returned, so later calls replace the stored
	// reference.
	zoneDbCollapsePanel = new CollapsiblePanel(enabledPanel, "Enable Configuration");
	return zoneDbCollapsePanel;
    }

    
    private void createLegendPopup(){
        JLabel redIconLabel;
        JLabel blueIconLabel;
        JLabel greenIconLabel;
        JLabel blackIconLabel;
        ImageIcon redIcon;
        ImageIcon blueIcon;
        ImageIcon greenIcon;

        final BPanel legendPanel = new BPanel();  
    
        redIconLabel = new JLabel(ProgramResource.getBundle().getString("RED_VALUE"));
	// Icon indexes here pair 1 with red, 2 with blue and 0 with green, the same pairing used in
	// createLegendPanel; changing one without the other makes the two legends disagree.
	redIcon = TreeNodeDataForDisplay.getIcon(1);
 
        blueIconLabel = new JLabel(ProgramResource.getBundle().getString("BLUE_VALUE"));
	blueIcon = TreeNodeDataForDisplay.getIcon(2);
	
        greenIconLabel = new JLabel(ProgramResource.getBundle().getString("GREEN_VALUE"));
	greenIcon = TreeNodeDataForDisplay.getIcon(0);
	
        blackIconLabel = new JLabel(ProgramResource.getBundle().getString("WT_BLACK_VALUE"));

	addLegend(legendPanel, redIcon, redIconLabel);
	addLegend(legendPanel, blueIcon, blueIconLabel);
	addLegend(legendPanel, greenIcon, greenIconLabel);
	legendPanel.add(Box.createVerticalStrut(8),BPanel.H_FILLER_CONSTRAINTS);
	legendPanel.add(new JLabel(ProgramResource.getBundle().getString("WT_BLACK_KEY")), BPanel.LABEL_CONSTRAINTS);
	legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
	legendPanel.add(blackIconLabel, BPanel.H_FILLER_CONSTRAINTS);
        legendPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));        
    
        popup = new JPopupMenu();
        // The popup is not focusable, so showing it does not take keyboard focus from the dialog.
        popup.setFocusable(false);
        popup.setLayout(new BorderLayout());

        JButton closeButton = new JButton("Close");
        closeButton.setToolTipText("Close");
        closeButton.addActionListener( new ActionListener() {
            public void actionPerformed( final ActionEvent evt ) {
                // Closing only hides the popup, so the same instance can be shown again.
                popup.setVisible( false );
            }
        });

        BPanel footerPanel = new BPanel();
        footerPanel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
        footerPanel.add( Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS );
        footerPanel.add( closeButton, BPanel.LABEL_CONSTRAINTS);

	// Footer, legend and popup share the tooltip background so the popup reads as one surface.
	footerPanel.setBackground(UIManager.getColor("ToolTip.background"));
	legendPanel.setBackground(UIManager.getColor("ToolTip.background"));
	popup.setBackground(UIManager.getColor("ToolTip.background"));
	popup.add(footerPanel,BorderLayout.SOUTH);	
	popup.add(legendPanel, BorderLayout.CENTER);
	popup.setBorder(new BShadowBorder());
	// Packing sizes the popup to its contents once; legend entries added later would not resize
	// it.
	popup.pack();
  }
    
    private BPanel createLegendPanel() {
        JLabel zoneMember;
        JLabel redIconLabel;
        JLabel blueIconLabel;
        JLabel greenIconLabel;
        JLabel blackIconLabel;
        ImageIcon redIcon;
        ImageIcon blueIcon;
        ImageIcon greenIcon;

        zoneMember = new JLabel(ProgramResource.getBundle().getString("LEGEND"));
    
        redIconLabel = new JLabel(ProgramResource.getBundle().getString("RED_VALUE"));
        // Each legend entry takes its icon and text color from TreeNodeDataForDisplay so the
        // legend matches how tree nodes are drawn.
        redIcon = TreeNodeDataForDisplay.getIcon(1);
        redIconLabel.setIcon(redIcon);
        redIconLabel.setForeground(TreeNodeDataForDisplay.LABEL_DISPLAY_RED);
 
        blueIconLabel = new JLabel(ProgramResource.getBundle().getString("BLUE_VALUE"));
        blueIcon = TreeNodeDataForDisplay.getIcon(2);
        blueIconLabel.setIcon(blueIcon);
        blueIconLabel.setForeground(TreeNodeDataForDisplay.LABEL_DISPLAY_BLUE);
        
        greenIconLabel = new JLabel(ProgramResource.getBundle().getString("GREEN_VALUE"));
        greenIcon = TreeNodeDataForDisplay.getIcon(0);
        greenIconLabel.setIcon(greenIcon);
        greenIconLabel.setForeground(TreeNodeDataForDisplay.LABEL_DISPLAY_GREEN);

        // The black entry has no icon or color set, so it uses the default label look.
        blackIconLabel = new JLabel(ProgramResource.getBundle().getString("BLACK_VALUE"));
 
        final BPanel legendPanel = new BPanel();
        legendPanel.add(zoneMember, BPanel.H_FILLER_CONSTRAINTS);
        legendPanel.add(redIconLabel, BPanel.LABEL_CONSTRAINTS);
        legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
        legendPanel.add(blueIconLabel, BPanel.LABEL_CONSTRAINTS); 
        legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
        legendPanel.add(greenIconLabel, BPanel.LABEL_CONSTRAINTS);    
        legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);    
        legendPanel.add(blackIconLabel, BPanel.H_FILLER_CONSTRAINTS);
        return legendPanel;
    }

    private JPanel createConflictDetailsPanel(){
            new JLabel(ProgramResource.getBundle().getString("CONFLICT_DETAILS"));
            BPanel conflictDetailsPanel = new BPanel(new BorderLayout(0, 0));
        
            // Six rows by twenty columns sets the preferred size; the scroll pane handles longer
            // conflict text.
            conflictDetailsTextBox = new JTextArea(6,20);
            conflictDetailsTextBox.setSize(conflictDetailsTextBox.getWidth(),
                        conflictDetailsTextBox.getHeight()+50);
            conflictDetailsTextBox.setAutoscrolls(true);
            conflictDetailsTextBox.setLineWrap(true);
            JScrollPane scrollPane = new JScrollPane(conflictDetailsTextBox,
                                                     JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                     JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(BorderFactory.createEtchedBorder());
        
            conflictDetailsPanel.add(scrollPane, BorderLayout.CENTER);
            return  new CollapsiblePanel(conflictDetailsPanel, 
                            ProgramResource.getBundle().getString("CONFLICT_DETAILS"));
    }

    /**Creates a comparison panel to choose the comparison view and viewing level.
     *@return Panel with combo boxes, radio buttons and buttons for selecting values associated with how the
     *comparison view should be filtered.
     */
    private CollapsiblePanel createOptionsPanel() {
        final JLabel compareViewLabel = new JLabel(ProgramResource.getBundle().getString("COMPARE_VIEW_LABEL"));
        populateComparisonViewComboItems();
 
        final JLabel viewingLevelLabel = new JLabel(ProgramResource.getBundle().getString("VIEWING_LEVEL_LABEL"));
        populateViewingLevelComboItems();
 
        showAllRadio = new JRadioButton(ProgramResource.getBundle().getString("SHOW_ALL_LABEL"));
        // Show-all is the default filter outside merge-check mode.
        showAllRadio.setSelected(true);
 
        showOnlyChangesRadio = new JRadioButton(ProgramResource.getBundle().getString("SHOW_ONLY_CHANGES_LABEL"));
        showConflictsRadio = new JRadioButton(ProgramResource.getBundle().getString("SHOW_CONFLICTS"));
        
        final ButtonGroup showOptionGroup = new ButtonGroup();
        showOptionGroup.add(showAllRadio);
        showOptionGroup.add(showOnlyChangesRadio);
        
        
        // In merge-check mode the user can't switch filters: show-all and show-only-changes are
        // disabled and the conflicts radio joins the group and is selected, which clears the
        // earlier show-all selection.
        if(invokedFromMergeCheck){
            showOnlyChangesRadio.setEnabled(false);
            showAllRadio.setEnabled(false);
            showOptionGroup.add(showConflictsRadio);
            showConflictsRadio.setSelected(true);
        }

        // Button labels follow the mode: conflict wording when opened from a merge check,
        // difference wording otherwise.
        final String previousDiffText = ProgramResource.getBundle().getString(invokedFromMergeCheck ? "PREVIOUS_CONFLICT" :
                                                                              "PREVIOUS_DIFF" );
	final String nextDiffText = ProgramResource.getBundle().getString(invokedFromMergeCheck ? "NEXT_CONFLICT" : "NEXT_DIFF");
	previousDiffButton = new JButton(previousDiffText);
        previousDiffButton.setMnemonic('P');
        nextDiffButton = new JButton(nextDiffText);
        nextDiffButton.setMnemonic('N');
 
	final BPanel leftCompareOptionsPanel = new BPanel();
        leftCompareOptionsPanel.add(compareViewLabel, BPanel.LABEL_CONSTRAINTS);
	leftCompareOptionsPanel.add(compareViewsCombo, BPanel.TEXT_FILED_CONSTRAINTS);
        leftCompareOptionsPanel.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
        
        leftCompareOptionsPanel.add(viewingLevelLabel, BPanel.LABEL_CONSTRAINTS);
        leftCompareOptionsPanel.add(viewLevelsCombo, BPanel.H_FILLER_CONSTRAINTS);
        
	leftCompareOptionsPanel.add(showAllRadio, BPanel.LABEL_CONSTRAINTS);	
	leftCompareOptionsPanel.add(showOnlyChangesRadio, BPanel.LABEL_CONSTRAINTS);	
	leftCompareOptionsPanel.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);

        // The label before the previous and next buttons follows the same mode switch as the
        // buttons.
        final String navigards = ProgramResource.getBundle().getString( invokedFromMergeCheck ? "CONFLICTS" : "SHOW_DIFFERENCES");
        final JLabel showDiffLabel = new JLabel(navigards);
        leftCompareOptionsPanel.add(showDiffLabel, BPanel.LABEL_CONSTRAINTS);
        leftCompareOptionsPanel.add(previousDiffButton, BPanel.LABEL_CONSTRAINTS);
        leftCompareOptionsPanel.add(nextDiffButton, BPanel.LABEL_CONSTRAINTS);
        leftCompareOptionsPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        
        
        final String optionsTitle = ProgramResource.getBundle().getString("OPTIONS_PANEL_TITLE");
        return new CollapsiblePanel(leftCompareOptionsPanel, optionsTitle);
    }

    /**This method populates the compare views combo box items.
     */
    private void populateComparisonViewComboItems() {
        // Item order matters to any code that reads the selected index: 0 is the traditional view,
        // 1 host to storage, 2 storage to host.
        final String[] compareViewsItems = {
            ProgramResource.getBundle().getString("TRADITIONAL_VIEW"),
            ProgramResource.getBundle().getString("HOST_TO_STORAGE_VIEW"),
            ProgramResource.getBundle().getString("STORAGE_TO_HOST_VIEW")
        };
        compareViewsCombo = new JComboBox(compareViewsItems);
    }

    /**This method populates the viewing levels combo box items.
     */
    private void populateViewingLevelComboItems() {
        // The first entry is a "select" prompt, not a level, so index 0 means no viewing level
        // chosen yet and real levels start at index 1.
        final String[] viewingLevelItems = {
            ProgramResource.getBundle().getString("SELECT_VIEWING_LEVEL"),
            ProgramResource.getBundle().getString("ALL_VIEWING_LEVEL"),
            ProgramResource.getBundle().getString("CONFIG_VIEWING_LEVEL"),
            ProgramResource.getBundle().getString("ZONE_VIEWING_LEVEL"),
        };
        viewLevelsCombo = new JComboBox(viewingLevelItems);
    }

    /**
     * Creates panel with trees for displaying zone databases selected for comparison.
     *
     * @param titledPanelTitle Default title for the zone database selection panes.
     * @param tree Tree for displaying selected zone database.
     * @param isRightPanelType Flag that determines whether the panel being created is to be the right side
     * panel
     * @return Panel with tree for displaying zone database selected for comparison.
     */
    private JPanel createTreePanel(final String titledPanelTitle, final BTree tree, final boolean isRightPanelType) {
        BPanel msgButtonPanel = new BPanel();
        // Each side shows its own message label, which starts with the select-database prompt
        // until a database is chosen.
        msgButtonPanel.add((isRightPanelType) ? rightMsgLabel : leftMsgLabel, BPanel.LABEL_CONSTRAINTS);
        //Create the parent panel with border layout.
        final JPanel innerTreePanel = new JPanel(new BorderLayout(0, 0));
        
        innerTreePanel.add("North", msgButtonPanel);
        //Create scroll pane and add to the parent panel.
        final JScrollPane treeScrollPane = tree.createScrollPane();
        // Minimum height 50 lets the tree shrink when the dialog is small; preferred height 350
        // sets its usual size. Both trees share the same 187 width so the two sides line up.
        treeScrollPane.setMinimumSize(new Dimension(187, 50));
        treeScrollPane.setPreferredSize(new Dimension(187, 350));
        innerTreePanel.add("Center", treeScrollPane);
        // A new cancel button is made on every call, so the field holds the one from the latest
        // call; it is placed on screen only for the right panel in merge-check mode.
        cancelMergeCheck = new JButton(ProgramResource.getBundle().getString("CANCEL"));
        
        if (isRightPanelType) {
	        // The merge-check and string-supplied modes get a single close-style button in place
	        // of the save drop-down, so saveDropDownButton, saveMenuItem and saveAsMenuItem stay
	        // null in those modes.
	        if (invokedFromMergeCheck || zoneDBStringsProvided) {
		        saveToOriginButton = new JButton(ProgramResource.getBundle().getString(invokedFromMergeCheck ? 
				"APPLY_AND_CLOSE" : "CLOSE"));
	                saveToOriginButton.setEnabled(true);
        	        BPanel panel = new BPanel(new BorderLayout(0, 0));
		        if (invokedFromMergeCheck) {
		        	panel.add(cancelMergeCheck, BorderLayout.EAST);
		        }
		        // Web Tools users get no apply or close button here; in merge-check mode only the
		        // cancel button is shown.
		        if (!isWebToolsUser) {
		        	
		        	panel.add(saveToOriginButton, BorderLayout.WEST);
		        }
 		        innerTreePanel.add("South", panel);
	                
 		} else {
			saveToOriginButton = new JButton(ProgramResource.getBundle().getString("SAVE_TO_ORIGIN"));
	                // Saving to origin starts disabled in the normal compare mode, while the
	                // close-style button above starts enabled.
	                saveToOriginButton.setEnabled(false);
                        final JPopupMenu splitButtonPopup = new JPopupMenu();
                        saveMenuItem = new JMenuItem(ProgramResource.getBundle().getString("COMPARE_MERGE_SAVE_MENU_ITEM"));
                        // Both menu items report to this dialog's actionPerformed, which has to
                        // tell them apart by event source.
                        saveMenuItem.addActionListener(this);
                        splitButtonPopup.add(saveMenuItem);
                        saveAsMenuItem =
                            new JMenuItem(ProgramResource.getBundle().getString("COMPARE_MERGE_SAVE_AS_MENU_ITEM"));
                        saveAsMenuItem.addActionListener(this);
                        splitButtonPopup.add(saveAsMenuItem);
			saveDropDownButton =
                            new BDropDownButton(new AutoSaveZoneDBAction(ProgramResource.getBundle().
                                                                         getString("COMPARE_MERGE_SAVE_MENU")),
                                                splitButtonPopup);
                        saveDropDownBar = new JToolBar(SwingConstants.HORIZONTAL);
                        saveDropDownButton.addToToolBar(saveDropDownBar);
			saveDropDownBar.setFloatable(false);
        	        innerTreePanel.add("South", saveDropDownBar); 
 		}
        	// Kept so other code can reach the right tree's scroll pane; the left one is stored
        	// below.
        	rightTreeScrollPane = treeScrollPane;
	} else {
            leftTreeScrollPane = treeScrollPane;
        }
        //Create the titled panel to hold the inner parent panel as its component.
        final TitledPanel titledPanel = new TitledPanel(innerTreePanel, titledPanelTitle);
        final JPanel panel1 = new JPanel(new GridBagLayout());
        if (isRightPanelType) {
		// The side caption is left out for Web Tools users, leaving only the titled tree panel.
		if (!isWebToolsUser) {
			panel1.add(new JLabel(ProgramResource.getBundle().getString("COMPARE_MERGE_RIGHT_TREE_LABEL")), BPanel.H_FILLER_CONSTRAINTS);
		}
        	rightTitledPanel = titledPanel;
 	} else {
		if(!isWebToolsUser) {
			panel1.add(new JLabel(ProgramResource.getBundle().getString("COMPARE_MERGE_LEFT_TREE_LABEL")),BPanel.H_FILLER_CONSTRAINTS);
		}
		leftTitledPanel = titledPanel;
        }
        panel1.add(titledPanel, BPanel.FILLER_CONSTRAINTS);
        return panel1;
    }
}

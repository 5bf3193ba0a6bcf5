/*
 * Dialog for creating a new alias, or for changing the members of an existing one, using a shared
 * FabricTreePanel as the member picker. Constructors without an alias set isCreate and start from
 * an empty ADAlias. Constructors given an alias work on clones of it and keep currentAlias as the
 * pre-edit copy. initialize sets up the panel, and in create mode it enables live name checking
 * through the DocumentListener methods. On OK, okButtonHandler copies the panel's member list into
 * the alias, replaces the old entry in ADConfig and in the tree when editing, and then adds the
 * alias to both, so setADTree must be called before OK is pressed.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.view.ADTree;
import com.obroren.web.ad.view.FabricTreePanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Consists of fields to create an Alias.
 */
public class CreateADAlias extends BOkCancelDialog implements DocumentListener {
    private static Logger logger = WTLoggerFactory.getLogger(CreateADAlias.class);
    /**
     * Copy of the alias as it was passed in, whose name is used on save to find and remove the old
     * ADConfig entry and tree node; it stays null in create mode.
     */
    private ADAlias currentAlias;
    private BTextField aliasNameTxtFld;
    private ADTree adTree;
    /**
     * Working alias that receives the name (create mode only) and the final member list, and is
     * then added to ADConfig and the tree.
     */
    private ADAlias alias;
    /**
     * True for the constructors that take no alias; it decides whether the name field is editable,
     * whether the name is checked as it is typed, and whether the old alias is removed on OK.
     */
    private boolean isCreate;
    private FabricTreePanel fabricPanel;

    public CreateADAlias(JDialog parent, String title, ADAlias alias, FabricTreePanel fabricPanel)
            throws Exception {
        super(parent, true, title, 560, 550, false);

        // Fields are assigned before initialize runs, because createGeneralPanel reads alias and
        // isCreate while building the name field.
        this.fabricPanel = fabricPanel;
        isCreate = false;
        this.alias =  (ADAlias)alias.clone();
        currentAlias = (ADAlias) alias.clone();

        initialize();
    }

    public CreateADAlias(Frame parent, String title, ADAlias alias, FabricTreePanel fabricPanel)
            throws Exception {
        super(parent, true, title, 560, 550, false);

        this.fabricPanel = fabricPanel;
        isCreate = false;
        this.alias =  (ADAlias)alias.clone();
        currentAlias = (ADAlias) alias.clone();

        initialize();
    }


    /**
     * Create mode: the alias starts empty and gets its name from the text field only when OK is
     * pressed.
     */
    public CreateADAlias(JDialog parent, String title, FabricTreePanel fabricPanel) throws Exception {
        super(parent, true, title, 560, 550, false);

        this.fabricPanel = fabricPanel;
        isCreate = true;
        alias = new ADAlias(null);

        initialize();
    }

    public CreateADAlias(JFrame parent, String title, FabricTreePanel fabricPanel) throws Exception {
        super(parent, true, title, 560, 550, false);

        this.fabricPanel = fabricPanel;
        isCreate = true;
        alias = new ADAlias(null);

        initialize();
    }

    public CreateADAlias(Frame parent, String title, FabricTreePanel fabricPanel) throws Exception {
        super(parent, true, title, 560, 550, false);

        this.fabricPanel = fabricPanel;
        isCreate = true;
        alias = new ADAlias(null);

        initialize();
    }

    /**
     * Each insertion re-runs the duplicate and empty checks, so the OK button follows every
     * keystroke.
     */
    public void insertUpdate(DocumentEvent evt) {
        validateAliasName();
    }

    /**
     * Attribute changes do not alter the text, so no validation is needed here.
     */
    public void changedUpdate(DocumentEvent evt) {
    }

    public void removeUpdate(DocumentEvent evt) {
        validateAliasName();
    }

    /**
     * aliasNameTxtFld is only assigned in createGeneralPanel, so this method relies on
     * super.initialize having built the main panel before the field is used.
     */
    public void initialize() throws Exception {
        super.initialize();

        this.showProgressWhenProcessing(true);
        fabricPanel.clearMemberTree();
        fabricPanel.setOwner(this);
        fabricPanel.showMakeFixedButton(false);

        fabricPanel.changeMemberPanelText(false);

        // In create mode the OK button starts disabled and only validateAliasName can enable it;
        // in edit mode the name is fixed and the panel is filled with the alias's current members
        // instead.
        if (isCreate) {
            aliasNameTxtFld.getDocument().addDocumentListener(this);
            okButton.setEnabled(false);
        } else {
            fabricPanel.setMemberList(alias.getMembers());
        }
            
        fabricPanel.removeAliases();
        fabricPanel.reloadFabricTree();
        fabricPanel.setAddSwitch(false);
        fabricPanel.selectFirstSwitchNode();
    }

    public void setADTree(ADTree adTree) {
        this.adTree = adTree;
    }

    protected BPanel createMainPanel() throws Exception {
        BPanel mainPanel = new BPanel();
        mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        mainPanel.setLayout(new BorderLayout(0, 0));

        mainPanel.add(BorderLayout.NORTH, createGeneralPanel());
        mainPanel.add(BorderLayout.CENTER, createMembersPanel());

        return mainPanel;
    }

    /**
     * Failures are reported by throwing. The empty-name check is repeated here because in edit
     * mode no listener watches the field.
     */
    protected void validateUserInputs() throws Exception {

        setProgressActivity("Validating Inputs");

        if (aliasNameTxtFld.getText().length() == 0) {
            throw new Exception("Alias Name cannot be empty");
        }

        if (fabricPanel.getMemberList().isEmpty()) {
            throw new Exception("Alias must have members");
        }
    }

    /**
     * Any failure is logged and rethrown before super.okButtonHandler is reached.
     */
    protected void okButtonHandler() throws Exception {
        try {
            if (isCreate) {
                alias.setName(aliasNameTxtFld.getText());
            } 

            setProgressActivity("Updating members...");
            // Clearing first means the saved alias holds exactly the panel's list, so members
            // removed in the picker are dropped rather than kept.
            alias.clearMembers();
            List memberList = fabricPanel.getMemberList();
            for (Iterator it = memberList.iterator(); it.hasNext();) {
                ADMember member = (ADMember) it.next();
                alias.addMember(member);
            }

            // Editing is done as remove-then-add: the old entry is found by currentAlias's name
            // with node type 3. The name cannot change in edit mode because the field is
            // read-only.
            if (!isCreate) {
                setProgressActivity("Updating configuration...");
                ADConfig.getInstance().removeADAlias(currentAlias);
                ADTreeModel treeModel = (ADTreeModel) this.adTree.getModel();
                // 3 is the aliases node type
                treeModel.removeNode(treeModel.getNode(3, currentAlias.getName()));
            }

            setProgressActivity("Adding alias...");
            ADConfig.getInstance().addADAlias(alias);
            adTree.addAliasNode(alias, !isCreate);
            super.okButtonHandler();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            throw e;
        }
    }

    /**
     * Searches ADConfig's aliases for an exact, case-sensitive match (String.equals). If the
     * lookup throws, exists stays false and only the empty check applies.
     */
    private void validateAliasName() {
        String aliasName = aliasNameTxtFld.getText();
        boolean exists = false;
        try {

            List list = ADConfig.getInstance().getAliases();
            for (Iterator it = list.iterator(); it.hasNext();) {
                ADAlias segment = (ADAlias) it.next();
                if (segment.getName().equals(aliasName)) {
                    exists = true;
                    break;
                }
            }
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }

        // The state is reset to valid first, and the checks below then switch it back off. When
        // both fail, the "already exists" text is written last and is the one shown. Example:
        // typing "sw1" while alias "sw1" exists disables OK and shows: Alias "sw1" already exists.
        statusBar.clearMessage();
        okButton.setEnabled(true);

        aliasNameTxtFld.showError(false);

        if (aliasName.length() == 0) {
            okButton.setEnabled(false);
            aliasNameTxtFld.setErrorText("Alias name cannot be empty.");
            aliasNameTxtFld.showError(true);
        }

        if (exists) {
            okButton.setEnabled(false);
            aliasNameTxtFld.setErrorText("Alias \"" + aliasName + "\" already exists.");
            aliasNameTxtFld.showError(true);
        }
    }

    private JPanel createGeneralPanel() throws Exception {
        BPanel generalPanel = new BPanel();
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        JLabel label = new JLabel("Alias Name");
        generalPanel.add(label, gbc);
        gbc.weightx = 0.5;

        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridwidth = GridBagConstraints.RELATIVE;
        aliasNameTxtFld = new BTextField(20);
        aliasNameTxtFld.setEditable(isCreate);
        // The document is replaced before setText, so the initial name goes into the
        // BBasicDocument. The listener that initialize adds later through getDocument also
        // attaches to this new document.
        aliasNameTxtFld.setDocument(new BBasicDocument(aliasNameTxtFld));
        aliasNameTxtFld.setHelpText("The alias name should start with an Alphabet and may "
                + "contain alpha-numerics characters and underscore (_) character.");
        aliasNameTxtFld.setText(alias.getName());
        generalPanel.add(aliasNameTxtFld, gbc);
        label.setLabelFor(aliasNameTxtFld);

        label.setDisplayedMnemonic('N');

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        generalPanel.add(Box.createHorizontalGlue(), gbc);

        return generalPanel;
    }

    /**
     * The shared fabricPanel itself is placed in this dialog, not a copy, which is why initialize
     * calls setOwner on it.
     */
    private JPanel createMembersPanel() throws Exception {
        return fabricPanel;
    }
}

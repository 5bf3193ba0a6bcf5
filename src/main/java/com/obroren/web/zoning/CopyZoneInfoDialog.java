package com.obroren.web.zoning;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CopyZoneInfoDialog
        extends BOkCancelDialog
        implements DocumentListener {
    
    private static final int MAX_CHARACTERS = 64;

    private static final String SINGLE_QUOTE = "'";

    private static final String COLON = ":";

    private static final String EMPTY_STRING = "";

    private static final String UNDERSCORE = "_";

    private JLabel copyLabel;

    private BTextField nameTextField;

    private String toBeCopied = EMPTY_STRING;

    private String errorText = "";
    
    private String newName;

    private boolean okPressed;

    private char zoneInfoType;

    /**
     * 
     * Creates a modal dialog
     * 
     * @param parentFrame
     *            {@link Frame} specifying the parent
     * @param title
     *            The {@link String} title of the dialog.
     * 
     * @exception Exception
     *                Thrown if problems occur constructing the dialog
     * 
     */
    public CopyZoneInfoDialog(Frame parentFrame, String title) throws Exception {
        super(parentFrame, true, title, false);
        initialize();
    }

    /**
     * 
     * Creates a modal dialog
     * 
     * @param parentFrame
     *            {@link Frame} specifying the parent
     * @param title
     *            The {@link String} title of the dialog.
     * @param zoneInfoType
     *            The type of zone info.
     * @param copynameString
     *            The name of ZoneInfo that has to be copied.
     * 
     * @exception Exception
     *                Thrown if problems occur constructing the dialog.
     *                
     */
    public CopyZoneInfoDialog(Frame parentFrame, String title, 
                              char zoneInfoType, String copynameString) throws Exception {
        this(parentFrame, title);
        this.zoneInfoType = zoneInfoType;
        this.toBeCopied = copynameString;
        okPressed = false;
        newName = ProgramResource.getBundle().getString("NEW_NAME");
        initTextFieldValue();
        updateLabelText();
        setSize(new Dimension(350, 150));
        setVisible(true);
    }
    
    /**
     * This is the method that gets invoked when pressing the OK button.
     * 
     * sets the okPressed flag and closes the dialog.
     * 
     * 
     */
    protected void okButtonHandler() {
        okPressed = true;
        dispose();
    }

    /**
     * Creates and gets the main panel and adds a label and a text field
     * to the main panel
     * 
     * @return the panel to add to the dialog
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel panel = super.createMainPanel();
        copyLabel = new JLabel();
        nameTextField = new BTextField(20);
        panel.add(copyLabel, BPanel.H_FILLER_CONSTRAINTS);
        panel.add(nameTextField, BPanel.H_FILLER_CONSTRAINTS);
        return panel;
    }

    /**
     * updates the copy text with the appropriate text based on the zoneinfo
     * type
     */
    private void updateLabelText() {
        String text = newName;
        switch (zoneInfoType) {
        case '\u0001': // config
            text = text + " zone config ";
            break;
        case '\u0002': // zone
            text = text + " zone ";
            break;
        default:
            break;
        }
        text += SINGLE_QUOTE + toBeCopied + SINGLE_QUOTE + COLON;
        copyLabel.setText(text);
    }

    private void initTextFieldValue() {
        nameTextField.setDocument(new BBasicDocument(nameTextField));
        nameTextField.setHelpText(
                "The new name should start with an alphabet and may contain " +
                "alpha-numeric characters and underscore (_) character.");
        nameTextField.getDocument().addDocumentListener(this);
        generateNextPossibleName();
        nameTextField.selectAll();
    }

    private boolean validateName(String nameToValidate) {
        Fabric fabricDocument = ZoneAdministration.getInstance().getDocument();
        ResourceBundle resource = ZoneAdministration.getInstance().getResource();

        errorText = "";
        if (nameToValidate.length() == 0) {
            errorText = resource.getString("EMPTY_NAME");
        } else if (nameToValidate.length() > MAX_CHARACTERS) {
            errorText = resource.getString("MAX_LENGTH_EXCEEDED");
        } else if (fabricDocument.findConfig(nameToValidate) != null) {
            errorText = resource.getString("CFG_ALREADY_EXSITS");
        } else if (fabricDocument.findZone(nameToValidate) != null) {
            errorText = resource.getString("ZONE_ALREADY_EXSITS");
        } else if (fabricDocument.findAlias(nameToValidate) != null) {
            errorText = resource.getString("ALIAS_ALREADY_EXSITS");
        } else if (fabricDocument.findQuickLoop(nameToValidate) != null) {
            errorText = resource.getString("QL_ALREADY_EXSITS");
        } else if (fabricDocument.findFabricAssistZone(nameToValidate) != null) {
            errorText = resource.getString("FA_ALREADY_EXSITS");
        } else {// reject names starting with the default config prefix
            if (nameToValidate.startsWith("d__efault__")) {
                errorText = resource.getString("COPY_DEFAULT_CFG");
            }
        }
        return (errorText.length() == 0);
    }

    private void generateNextPossibleName() {
        int i = 0;
        String originalName = "CopyOf" + toBeCopied;
        StringBuffer currentName = new StringBuffer(originalName);

        if (originalName.length() < MAX_CHARACTERS + 1) {
            do {
                if (i > 0) {
                    currentName.delete(0, currentName.length());
                    String suffix = UNDERSCORE + i;
                    currentName.append(originalName.substring(0,
                            Math.min(originalName.length(), MAX_CHARACTERS - suffix.length())));
                    currentName.append(suffix);
                }
                i++;
            } while (!validateName(currentName.toString()));
            nameTextField.setText(currentName.toString());
        } else { // just set the copyOf and set the length to MAX_CHAR length.
            nameTextField.setText(originalName.substring(0, MAX_CHARACTERS));
        }
    }

    /**
     * This method is called whenever a character is added to text field. 
     * It checks the zone info name and enables or disables the OK button accordingly.
     * 
     * @param e parameter required to addDocumentListener(this)
     */
    public void insertUpdate(DocumentEvent e) {
        validateZoneInfoName();
    }

    /**
     * This method is called whenever the text is changed in the text field. 
     * This is a interface requirement for the class to implement.
     * 
     * @param e parameter that is a requirement for the interface to implement
     */
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * This method is called whenever a character is deleted from the text field. 
     * It checks the zone info name and enables or disables the OK button accordingly.
     * 
     * @param e parameter required to addDocumentListener(this)
     */
    public void removeUpdate(DocumentEvent e) {    
       validateZoneInfoName();
    }
    
    private void validateZoneInfoName()
    {
        okButton.setEnabled(true);
        nameTextField.showError(false);
        if (!validateName(nameTextField.getText())) {
            okButton.setEnabled(false);
            nameTextField.setErrorText(errorText);
            if (isVisible()) {
                nameTextField.showError(true);
            }
        }
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * returns the name of the copy config entered by the user.
     * @return the name of the copy config entered by the user.
     */
    public String getCopyName() {
        return nameTextField.getText();
    }
}

/*
 * Collects a name and description for a canvas in a small two-field dialog, either to save the
 * current configuration or to copy the canvas named at construction. The constructor builds the
 * form and relabels the OK button for copy or save mode. The OK handler validates the input
 * against the canvas limit, field lengths, reserved delimiter characters and existing canvases,
 * and sets a validated flag only when every check passes. Callers read that flag and the field
 * text after the dialog closes. Escape in a key handler also closes it.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * This class present the Dialog to get the canvas name and description.
 *
 */

public class SaveDialog extends BOkCancelDialog
            implements ActionListener, PerfConstants, KeyListener {
    
    private static final String COPY_BTN = "Copy Canvas";
    private static final String SAVE_BTN = "Save Canvas";
    private static final String CANCEL_BTN = "Cancel";
    /**
     * Characters a name or description may not contain; searchString checks them in this array
     * order.
     */
    private static String[] m_delim = new String[] {"|",
                                     "~",
                                     ">"
    };
    
    /**
     * Source canvas name; compared with the typed name only in copy mode.
     */
    private String canvasName  = null;
    private FixedTextField nameFld;
    private FixedTextField descFld;
    private ConfigDoc doc;
    /**
     * Becomes true only when okButtonHandler passes every check, so a closed dialog with false
     * means nothing should be saved.
     */
    private boolean m_validated = false;
    private PerfFrame pFrame = null;
    
    public SaveDialog(ConfigDoc doc, int type, String cName, PerfFrame frame) {
        // No owner frame is passed; 380 by 170 is the dialog size.
        super((java.awt.Frame)null, true, "", 380, 170, true);
        super.setResizable(false);
        canvasName = cName;
        this.doc = doc;
        pFrame = frame;
        try {
            // Runs before the button setup below, since okButton and cancelButton are used right
            // after it.
            initialize();
            // type 1 is the copy mode, anything else saves
            if (type == 1) {
                setOkButtonText(COPY_BTN);
                okButton.setMnemonic('C');
                okButton.setToolTipText("Copy selected canvas configuration" +
                                                " to the given canvas name.");
                cancelButton.setMnemonic('a');
                cancelButton.setToolTipText("Exit this dialog without copying the canvas.");
                setTitle("Copy " + cName + " Canvas Configuration to:");
                // The action command, not the button label, decides in okButtonHandler whether the
                // copy-only same-name check runs.
                okButton.setActionCommand(COPY_BTN);
            } else {
                setOkButtonText(SAVE_BTN);
                okButton.setMnemonic('S');
                okButton.setToolTipText("Save current configuration(s) to the canvas.");
                cancelButton.setMnemonic('a');
                cancelButton.setToolTipText("Exit this dialog without saving the configuraion(s).");
                setTitle("Save Canvas Configuration");
                okButton.setActionCommand(SAVE_BTN);
            }
        } catch(Exception ex) {}
    }
    
    /**
     * Lays out a two-row grid: labels in column 0, and text fields in column 1 that stretch
     * horizontally (weightx 1).
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel mainPanel = super.createMainPanel();
        
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight=1;
        gbc.insets = new Insets(0, 2, 10, 2);
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.LINE_START;
        JLabel label1 = new JLabel("Name");
        mainPanel.add(label1, gbc);
        
        JLabel label2 = new JLabel("Description");
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight=1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.LINE_START;
        mainPanel.add(label2, gbc);
        
        // The first width, 20, matches the 20-character name limit in okButtonHandler.
        nameFld = new FixedTextField(20, 17408);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridheight=1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 2, 10, 2);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx =1;
        mainPanel.add(nameFld, gbc);
        
        // The first width, 70, matches the 70-character description limit in okButtonHandler.
        descFld = new FixedTextField(70, 1024);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridheight=1;
        gbc.gridwidth = 1;
        // Zero bottom inset, because this is the last row.
        gbc.insets = new Insets(0, 2, 0, 0);
        gbc.weightx =1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(descFld, gbc);
        
        return mainPanel;
    }
    
    /**
     * Checks the input in a fixed order and stops at the first failure after showing an error.
     * That order is limit, empty name, lengths, delimiters, copy to itself, then overwrite
     * confirmation. The dialog stays open on any failure, so the user can correct the input.
     */
    protected void okButtonHandler() throws Exception {
        try {
            String action = okButton.getActionCommand();
            if(action.equals(CANCEL_BTN)) {
                dispose();
                return;
            }
            // Validation works on trimmed text. getName and getDesc return the raw field text.
            String name = nameFld.getText().trim();
            String desc = descFld.getText().trim();
            
            // Blocks only a new name at the limit. For example, with a limit of 10 and 10
            // canvases, overwriting an existing name still passes, because isInProfile returns 0
            // or more for it.
            if (doc.getAttributeCount() == pFrame.getMaxCanvasLimit() &&
                    doc.isInProfile(name) < 0) {
                String errMsg = "You have reached the max Canvas limit of "
                                    + pFrame.getMaxCanvasLimit();
                JOptionPane.showMessageDialog(this, errMsg
                        + ".\nPlease remove a Canvas before adding this one."
                        , "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (name.equals("")) {
                JOptionPane.showMessageDialog(this,
                        "Please enter a non empty canvas name.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (name.length() > 20) {
                JOptionPane.showMessageDialog(this,
                        "Maximum length reached for your input.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (desc.length() > 70) {
                JOptionPane.showMessageDialog(this,
                        "Maximum length reached for your input.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The name and description are checked separately, so the message names the field that
            // holds the delimiter.
            String search = searchString(name, m_delim);
            if (search != null) {
                JOptionPane.showMessageDialog(this,
                        "Name can not contain a " + search,
                        "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            search = searchString(desc, m_delim);
            if (search != null) {
                JOptionPane.showMessageDialog(this,
                        "Description can not contain a " + search,
                        "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (action.equals(COPY_BTN)) {
                // Case-sensitive comparison: copying "Disk" to "disk" is allowed.
                if (canvasName.equals(name)) {
                    JOptionPane.showMessageDialog(this,
                        "Source and Target Canvas names should not be the same.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            if (doc.isInProfile(name) >= 0) {
                // A name that already exists needs an explicit Yes. No or closing the prompt
                // returns without setting the flag.
                int count = JOptionPane.showConfirmDialog(this,
                        "The Canvas " + name + " already exist. Override?\n",
                        "Confirm Override Canvas", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                if ( count != JOptionPane.YES_OPTION) {
                    return;
                }
            }
            m_validated = true;
            dispose();
        } catch (Exception ex) {
        }
    }
    
    /**
     * Leaves m_validated false, so callers treat a cancel as no save.
     */
    protected void cancelButtonHandler() throws Exception {
        setVisible(false);
        dispose();
    }
    
    public boolean getValidated() {
        return m_validated;
    }
    
    /**
     * Overrides the component's getName to return the untrimmed name field text.
     */
    public String getName() {
        return nameFld.getText();
    }
    public String getDesc() {
        return descFld.getText();
    }
    /**
     * @param searchString the string to search.
     * @param delim set of delimeters.
     * @return the first delimeter contained in the search string, or null if none.
     */
    public static String searchString(String searchString, String[] delim) {
        // A null string contains nothing, so it yields null, meaning no delimiter found.
        if (searchString == null) return null;
        // Returns the first match in array order, not string order. For "a>b|c" with
        // {"|","~",">"}, the result is "|". Null entries are skipped.
        for (int j = 0; j < delim.length; j++) {
            if (delim[j] == null)
                continue;
            if (searchString.indexOf(delim[j]) != -1)
                return delim[j];
        }   // for
        return null;
    }
    
    public void keyPressed(KeyEvent event) {
        try {
            char c = event.getKeyChar();
            // Any key other than Escape is ignored and left unconsumed.
            if (c != java.awt.event.KeyEvent.VK_ESCAPE){
                return;
            }
            event.consume();
            dispose();
        } catch (Exception ex) {
            return;
        }
    }
    
    public void keyReleased(KeyEvent event) {
        
    }
    
    public void keyTyped(KeyEvent event) {
        
    }
}

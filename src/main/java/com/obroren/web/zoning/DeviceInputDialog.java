/*
 * Collects a Quick Loop name and an ALPA value in two text fields, checks them in getInputs and
 * combines them into one ALPA device. Callers read the result through getInputALPA or
 * getInputZoneMember, which return the same object, and both give null until getInputs has
 * succeeded once.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * 
 * The DeviceInputDialog is a modal dialog to create new device in a device zone.
 * 
 */

public class DeviceInputDialog extends ZoningOtherElementInputDialog {
    
    /**
     * Set only when getInputs parses the input successfully; a later failed attempt leaves the
     * earlier value in place.
     */
    private ALPA input = null;
    private JTextField qlTextField;
    private IntTextField alpaTextField;
    
    /**
     * 
     * Constructs the dialog. The title bar will show the given title.
     * 
     * @param parent
     *            {@link Frame} specifying the parent frame
     * @param title
     *            The dialog title
     * 
     */
    public DeviceInputDialog(final Frame parent, final String title) {
        super(parent, title);
        
        addComponent(new ZLabel("Quick Loop"), 11, 7, 6, 18, 4);
        addComponent(new ZLabel("ALPA"), 11, 45, 6, 15, 4);

        qlTextField = new JTextField();
        qlTextField.addKeyListener(this);
        alpaTextField = new IntTextField(5, 2, 16);
        alpaTextField.addKeyListener(this);
        
        qlTextField.setBackground(Color.white);
        alpaTextField.setBackground(Color.white);
        
        addComponent(qlTextField, 11, 25, 6, 19, 4);
        addComponent(alpaTextField, 11, 64, 6, 8, 4);
        
        addComponent(buttons[0], 24, 22, 6, 20, 4);
        addComponent(buttons[1], 24, 42, 6, 20, 4);
    }
    
    public boolean getInputs() {
        Frame topMostFrame = ZoneAdministration.getInstance().getTopMostFrame();
        
        String qlInputName = qlTextField.getText();
        String alpaInputName = alpaTextField.getText();
        // If either field is empty or holds only blanks, the INVALID_DEVICE message is shown and
        // false is returned with focus back on the Quick Loop field.
        if (qlInputName == null || alpaInputName == null 
                || qlInputName.trim().length() == 0 || alpaInputName.trim().length() == 0) {
            JOptionPane.showMessageDialog(topMostFrame, 
                    res.getString("INVALID_DEVICE"));

            qlTextField.requestFocus();

            return false;
        } else {
            // validateName returns a negative code for a bad Quick Loop name, and that code
            // selects the resource key of the message shown.
            int valid = ZoningElement.validateName(qlInputName);
            if (valid >= 0) {
                try {
                    // The two inputs are joined in bracket form before parsing, so "ql1" and "5"
                    // become "ql1[5]"; if parsing fails, the exception's own message is shown to
                    // the user.
                    input = ALPA.fromString(qlInputName + "[" + alpaInputName + "]");
                } catch (IllegalArgumentException iae) {
                    JOptionPane.showMessageDialog(topMostFrame, iae.getMessage());
                    qlTextField.requestFocus();
                    return false;
                }
                return true;
            } else {
                JOptionPane.showMessageDialog(topMostFrame, 
                        res.getString(ZoningElement.getNameErrorMessage(valid)));
                qlTextField.requestFocus();
                return false;
            }
            
        }
    }

    public ALPA getInputALPA() {
        return input;
    }
    
    /**
     * The ALPA is returned as a ZoneMember, so the same device can be used wherever a zone member
     * is expected.
     */
    public ZoneMember getInputZoneMember() {
        return input;
    }
}

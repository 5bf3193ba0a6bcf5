/*
 * Shows a dialog with one check box per module name in the given collection, two boxes per row,
 * each preset from Debug.isModuleEnabled. The constructor calls setup, which fills checkBoxes and
 * builds the OK and Cancel panel. OK writes every box's state back through Debug.setDebug, keyed
 * by the box text, and both buttons dispose the dialog. The collection must hold Strings. main
 * opens a test frame and binds F7 to an action that builds a dialog for six sample names.
 */
package com.obroren.wtcommon.debug;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;

/**
 * <CODE>DebugDialog</CODE> is a simple dialog that displays the 
 * check boxes of the debuggable modules.
 *
 */
public class DebugDialog extends JDialog implements ActionListener {
    /**
     * Each element is cast to String in setup and read only once, during construction.
     */
    private Collection modules;
    /**
     * Filled in collection order by setup and read by okAction.
     */
    ArrayList          checkBoxes;
    Frame 		m_frame = null;

    /** Construct a dialog box with the given frame, title, and
     *  the list of module names
     */    
    public DebugDialog(Frame frame, String title, Collection modules) {
        super(frame, title);
	this.modules = modules; 
        m_frame = frame;
	setup();
    }

    /** Creates the GUI parts of this DebugDialog */
    private void setup(){
	// main panel
       	Container cp = getContentPane();

	// set layout for main panel
	cp.setLayout(new GridBagLayout());

	/*****************************************/ 
	// setup for main panel
	/*****************************************/

        JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	GridBagConstraints gbc1 = new GridBagConstraints();

	if (checkBoxes == null)	checkBoxes = new ArrayList();

	String module = null;
	JCheckBox cb = null;
	// two check boxes per row
	gbc1.gridy = 0;
	// Each pass takes up to two names: the first goes in column 0, the second in column 1, and
	// then the row advances. Five names give rows 0 to 2, with the fifth alone in column 0 of row
	// 2.
	for (Iterator iterator = modules.iterator(); 
             iterator.hasNext();) {
	    module = (String) iterator.next();

	    gbc1.gridx = 0;
	    gbc1.anchor = GridBagConstraints.WEST;	
	    cb = new JCheckBox(module);
    	    // Each box starts from the module's current flag, so the dialog shows the live state.
    	    cb.setSelected(Debug.isModuleEnabled(module));
	    checkBoxes.add(cb);
	    panel.add(cb, gbc1);
	
	    // Break out of the for-loop if no more modules
	    if (iterator.hasNext() == false) break; 

	    module = (String) iterator.next();
	    gbc1.gridx++;
	    // gbc1 is never reset, so this 50-pixel padding applies to every box after the first,
	    // including those in column 0 of later rows.
	    gbc1.ipadx = 50;
	    cb = new JCheckBox(module);
	    cb.setSelected(Debug.isModuleEnabled(module));
	    checkBoxes.add(cb);
	    panel.add(cb, gbc1);			
	    gbc1.gridy++;
	}

	// panel titled border
	panel.setBorder(BorderFactory.createTitledBorder
			("     Select modules to be debugged"));

	GridBagConstraints gbc2 = new GridBagConstraints();
	gbc2.fill = GridBagConstraints.BOTH;
	gbc2.anchor = GridBagConstraints.WEST;
	gbc2.weightx = 1.0;
	// Extra height is split 9 to 1 between the module panel and the button panel, which gets
	// weighty 0.1 below.
	gbc2.weighty = 0.9;	
	gbc2.insets  = new Insets(20,20,10,20);
	cp.add(panel, gbc2);
	
	/*****************************************/
	// setup for button panel
	/*****************************************/

	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new GridBagLayout());
	GridBagConstraints gbc3 = new GridBagConstraints();
	gbc3.ipadx = 10;

	JButton ok = new JButton("Ok");
	buttonPanel.add(ok, gbc3);

	// Cancel sits in column 1 with 10-pixel side insets; OK uses the default cell with only the
	// ipadx of 10.
	gbc3.gridx = 1;
	Insets buttonInsets = new Insets(0,10,0,10);
	gbc3.insets = buttonInsets;
	
	JButton cancel = new JButton("Cancel");
	buttonPanel.setBorder(BorderFactory.createBevelBorder
			      (BevelBorder.RAISED));
		
	buttonPanel.add(cancel, gbc3);
	
	// add button listeners
	ok.addActionListener(this);	
	cancel.addActionListener(this);

	gbc2.gridy  = 1;
	gbc2.weighty = 0.1;
	gbc2.insets  = new Insets(0,0,0,0);
	gbc2.fill = GridBagConstraints.BOTH;
	cp.add(buttonPanel, gbc2);
	
    } // end of setup()
	
	
    /** Listens to events and serves appropriate implementation */
    public void actionPerformed(ActionEvent e){
	// A JButton's action command defaults to its label, so the buttons are told apart by the
	// strings "Ok" and "Cancel".
	if (e.getActionCommand() == "Ok")
	    okAction();
	else if (e.getActionCommand() == "Cancel")
	    cancelAction();
    }
	
	
    /** To perform action when Ok button is clicked */
    public void okAction() {

	Object[] checkBoxArray = checkBoxes.toArray();
	
	for (int i = 0; i < checkBoxArray.length; i++) {
	    JCheckBox cb = (JCheckBox) checkBoxArray[i];
	    if (cb.isSelected()) {
    		// A check box's action command defaults to its text, which is the module name. Both
    		// branches write the flag, so unchecked boxes turn their modules off.
    		Debug.setDebug(cb.getActionCommand(), true);
	    }
	    else {
		Debug.setDebug(cb.getActionCommand(), false);		
	    }
	}
	dispose();	
    }
	
    /** To perform action when Cancel button is clicked */
    public void cancelAction() {
    	dispose();
    }
	
    // MAIN METHOD FOR TESTING
    public static void main(String[] args){
	
	String[] modules = {"DAO",
			    "DTO",
			    "ABCD",
			    "B",
			    "C",
			    "D"};
	
	JFrame frame = new JFrame("Test");
	frame.getContentPane().setLayout(new BorderLayout());
	JPanel panel = new JPanel();
	frame.getContentPane().add(panel);
	panel.add(new JScrollPane(new JTree()));
	frame.setSize(300,300);
	frame.setVisible(true);

	       
	// Bound to F7 below; each press builds a new DebugDialog over the test frame and leaves it
	// hidden.
	AbstractAction act = new AbstractAction() {
           public void actionPerformed(ActionEvent e) {
	     DebugDialog dialog = 
	       new DebugDialog(frame, "Debug Modules", 
			       Arrays.asList(modules));
	     dialog.setVisible(false);
           }
	 };

	frame.getRootPane().getActionMap().put("close", act);
	Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
	InputMap im = frame.getRootPane().
	  getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F7 work while focus is anywhere inside the frame's
	// root pane.
	im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "close");
	     
    }

      
}

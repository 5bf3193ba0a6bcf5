/*
 * Uses the shared performance data-entry dialog as a slot picker for blade aggregate throughput.
 * buildTree lists the switch's populated slots under a domain node. The user enters a slot number
 * or drags a tree entry onto the field. On OK, isSlotValid checks the number and stores the Slot,
 * then the dialog closes and notifies its listener, which can read the choice through getSlot.
 */
package com.obroren.web.newperf;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.common.SwitchException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SlotDlg extends PerfDataEntryDlg {

  private static Logger logger = WTLoggerFactory.getLogger(SlotDlg.class);


    /**
     * Set only by a successful isSlotValid.
     */
    Slot m_slot;

    /**
     * The same setup is used whether the owner is a Frame or a Dialog; only the parent type
     * differs.
     */
    public SlotDlg(Frame parent, PerfContext context, boolean disableVCCheckbox) throws Exception {
        super(parent, context, ID_BLADE_AGGREGATE_THROUGHPUT, disableVCCheckbox, false);
        initSlot();
        setSize(390, 280);
    }

    public SlotDlg(Dialog parent, PerfContext context, boolean disableVCCheckbox) throws Exception {
        super(parent, context, ID_BLADE_AGGREGATE_THROUGHPUT, disableVCCheckbox, false);
        initSlot();
        setSize(390, 280);
    }

    /**
     * Renames the inherited port panels for slot selection.
     */
    public void initSlot() {
        selectionListTitPnl.setTitle("Slot Selection List   ");
        portEnterTitPnl.setTitle("Drag/enter slot           ");
    }


    protected void buildTree(DefaultMutableTreeNode root, DefaultTreeModel model) throws SwitchException {
	  DefaultMutableTreeNode currentNode = addTreeNode(model, root,   "Domain_" + switchObj.getDomainId() + "(" + switchObj.getSwitchName() + ")");
      // Only slots numbered above 0 become tree entries, named "Slot" plus the number.
      Slot[] slots = switchObj.getPopulatedSlots();
      for (int i = 0; i < slots.length; i++) {
	     logger.debug("slots ={0} ", new Object[]{slots[i]});
	     if (slots[i].getSlotNumber() > 0) {
            addTreeNode(model, currentNode, "Slot" + slots[i].getSlotNumber());
	     }

      }
    }

    public boolean isSlotValid() {
        String slotNumberStr = portField.getText().trim();
        // Parsed as base 10 with -1 as the fallback, so non-numeric text fails the first check
        // below.
        int slotNumber =  PerfMonUtil.getInt(slotNumberStr, 10, -1);

        // A bad format gets its own message; a well-formed number goes on to the switch's validity
        // check.
        if (slotNumber < 0) {
	   logger.debug("Incorrect slot  string", new Object[0]);
            String content = "Slot number " + slotNumberStr + " does not have a valid (Numeric) format.\n";
            JOptionPane.showMessageDialog(this,
                                       content + "Please enter a valid slot number." , "Error",  JOptionPane.ERROR_MESSAGE );
            portField.requestFocus();
            return false;
        }

        // The error message lists the switch's valid slots so the user can correct the entry.
        if (!switchObj.isValidSlot(slotNumber)) {
            String content = "Slot number " + slotNumber + " is invalid.\n";
            JOptionPane.showMessageDialog(this,
                               content + "Valid slots are " + switchObj.getValidSlotsStr() + "." , "Error", JOptionPane.ERROR_MESSAGE);

            portField.requestFocus();
            return false;
        }
        m_slot = switchObj.getSlot(slotNumber);
        return true;
    }

    public Slot getSlot() {
	return m_slot;
    }

    private void addSlot() {
        logger.debug("add slot called", new Object[0]);
        // Uses the tree's current selection; with nothing selected, the field is left unchanged.
        TreePath path= portTree.getSelectionPath();
    if ( path == null )
             return ;


        // "Slot3" becomes "3", "Slot12" becomes "12". Names shorter than five characters are
        // copied as they are.
        String name = path.getLastPathComponent().toString();
        // strip the "Slot" prefix to keep only the slot number
    if (name.length() >=5)
        name = name.substring(4);
    portField.setText(name);
    }

    public void actionPerformed(ActionEvent e) {
        // OK closes the dialog only after validation passes. The listener is notified after
        // dispose, when m_slot is already set.
        if (e.getActionCommand().equals("OK")) {
            if (isSlotValid()){
                       isValidated =true;
                   dispose();
                   plistener.perfActionPerformed();
               }
        } else {
            super.actionPerformed(e);
        }
    }

    public void drop(DropTargetDropEvent dtde) {
      logger.debug("Target: Dropped", new Object[0]);
      // Accepts any copy or move drop and fills the field from the tree selection, not from the
      // dropped data.
      dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
      addSlot();
    }

}

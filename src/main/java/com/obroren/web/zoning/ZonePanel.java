package com.obroren.web.zoning;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class ZonePanel extends TabPage {
    private static Logger logger = WTLoggerFactory.getLogger(ZonePanel.class);
    private UIContextRenderer r_panel;
    private ImageIcon leftIcon = ImageUtil.loadImage("left_arrow.gif");
    private ImageIcon rightIcon = ImageUtil.loadImage("right_arrow.gif");

    public ZonePanel(String title) {
	super(title);

	commonButtons[CREATE] = new CreateZone();
	addButtonComponent(commonButtons[CREATE], 0, 17);
	addSeparatorInButtonPanel();

	commonButtons[DELETE] = new DeleteZone();
	addButtonComponent(commonButtons[DELETE], 0, 22);

	commonButtons[RENAME] = new RenameZone();
	addButtonComponent(commonButtons[RENAME], 0, 27);

	setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
	setRightViewTitle(res.getString("ZONE_MEMBERS"));

	addSeparatorInButtonPanel();

	commonButtons[COPY] = new CopyZone();
	addButtonComponent(commonButtons[COPY], 3, 17);

	commonButtons[ADD_MEMBER] = new AddMember();
	addWideButtonComponent(commonButtons[ADD_MEMBER], 10, 13);

	commonButtons[REMOVE_MEMBER] = new RemoveMember();
	addWideButtonComponent(commonButtons[REMOVE_MEMBER], 13, 13);

	r_panel = new DefaultUIContextRenderer(this, "ZA_Zone_Panel");
	r_panel.beforeActive();
    }

    protected void setToolTips() {
        this.nameBox.setToolTipText((this.nameBox.getSelectedItem()!=null) ?
	    this.nameBox.getSelectedItem().toString() :
	    "List of all available Zones");
        this.rightView.setToolTipText("Member list of the selected zone");
        this.leftView.setToolTipText("List of SAN components you can add to a zone");
    }

    protected int getMemberCount() {
	int count = 0;
	TreeModel model = this.rightView.getModel();
	if (model != null) {
	    int childCount = model.getChildCount(model.getRoot());
	    for (int i = 0; i < childCount; i++) {
		Object obj = model.getChild(model.getRoot(),i);
		if (obj instanceof DefaultMutableTreeNode) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) (obj);
		    if (node.getUserObject().toString().equals("Aliases")) {
			for (int j = 0; j < node.getChildCount(); j++) {
			    Object o = ((DefaultMutableTreeNode)node.getChildAt(j)).getUserObject();
			    if (o instanceof Alias) {
				count += ((Alias)o).getChildrenList().size();
			    }
			}
		    }
		    else {
			count += node.getChildCount();
		    }
		}
	    }
	}
	return count;
    }

    class CreateZone extends ActionButton {
	boolean dialogOpenAgain = false;
	Frame parent = ZoneAdministration.getInstance().getTopMostFrame();

        public CreateZone() {
            super("CREATE_ZONE", null, "CREATE_ZONE_TOOLTIP", 'Z');
        }

        public void actionPerformed(ActionEvent e) {
	    StringInputDialog dialog = new StringInputDialog(this.parent,
                        ZonePanel.this.res.getString("CREATE_NEW_ZONE"),
			ZonePanel.this.res.getString("ZONE_NAME"), ZonePanel.this);
            doCreateOperation(dialog);
        }

	public void doCreateOperation(StringInputDialog dialog) {
	    // Show the create zone dialog box
	    if (dialog.showDialog()) {
		do {
		    dialogOpenAgain = false;
		    String zonename = dialog.getInputString();

		    if (ZoneInfo.reservedZoneNameMessage(zonename)) { // Zone Name not valid.
			dialog = new StringInputDialog(this.parent,
				       ZonePanel.this.res.getString("CREATE_NEW_ZONE"),
				       ZonePanel.this.res.getString("ZONE_NAME"),ZonePanel.this);
			doCreateOperation(dialog);
		    }
		    else {
			boolean retryOperation = false;
			do {
			    try {
				retryOperation = false;
				Zone zone = ZonePanel.this.fabric.createZone(zonename);
				if (zone != null) { // Refresh combobox with newly Created Zone name
				    ZonePanel.this.nameBox.addItem(zone);
				    ZonePanel.this.nameBox.setSelectedItem(zone);
				    ZonePanel.this.currentComboItem = zone;
				    ZonePanel.this.refreshRightTree();
				    ZonePanel.this.updateButtons();
				    ZonePanel.this.updateLabel();
				}
				else {
				    dialog = new StringInputDialog(this.parent,
						   ZonePanel.this.res.getString("CREATE_NEW_ZONE"),
						   ZonePanel.this.res.getString("ZONE_NAME"),ZonePanel.this);
				    dialogOpenAgain = dialog.showDialog();
				}
			    } catch (PendingZoneTransactionException pe) {
				retryOperation = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pe);
			    } catch (StaleZoneTransactionException se) {
				ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
			    } catch(Exception ex) {
				ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);
			    }
			} while (retryOperation);
		    }
		} while(dialogOpenAgain);
	    }
	}
    }

    class CopyZone extends ActionButton {

	Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
	String dialogTitle = ProgramResource.getBundle().getString("COPY_ZONE_TOOLTIP");

        public CopyZone() {
            super("COPY", null, "COPY_ZONE_TOOLTIP", 'c');
        }

        public void actionPerformed(ActionEvent e) {
	    try {
		CopyZoneInfoDialog dialog = new CopyZoneInfoDialog(this.parent,this.dialogTitle,
                                  '\u0002',ZonePanel.this.currentComboItem.toString());
		doCopyOperation(dialog);
	    } catch (Exception ex) {
		ZonePanel.logger.error("Error Occurred:", ex, new Object[0]);
	    }
        }

	public void doCopyOperation(CopyZoneInfoDialog dialog) {
	    if (dialog.isOkPressed()) {
		boolean retryOperation = false;
		do {
		    try {
			retryOperation = false;
			if (ZoneInfo.reservedZoneNameMessage(dialog.getCopyName())) { // Zone Name not valid.
			    dialog = new CopyZoneInfoDialog(this.parent,this.dialogTitle,
			            '\u0002',ZonePanel.this.currentComboItem.toString());
			    doCopyOperation(dialog);
			}
			else {
			    ZonePanel.this.copyZone(ZonePanel.this.currentComboItem.toString(),dialog.getCopyName());
			}
			ZonePanel.this.refreshRightTree();
			ZonePanel.this.updateButtons();
			ZonePanel.this.updateLabel();
		    } catch (PendingZoneTransactionException pe) {
			retryOperation = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pe);
		    } catch (StaleZoneTransactionException se) {
			ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
		    } catch(Exception ex) {
			ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);
		    }
		} while(retryOperation);
	    }
	}
    }

    class DeleteZone extends ActionButton {
        public DeleteZone() {
            super("DELETE_ZONE", null, "DELETE_ZONE_TOOLTIP", 'd');
        }
        public void actionPerformed(ActionEvent e) {
	    if (ZonePanel.this.currentComboItem == null) {
		return;
	    }
	    String title = "Confirm Deleting Zone";
	    String message = "You are about to delete Zone \"" + (Zone) ZonePanel.this.currentComboItem + "\"." +
		                     "\nDo you want to proceed?";

	    if (ZoneAdministration.showConfirmDialog(ZonePanel.this, message, title)) {
		boolean retryOperation = false;
		do {
		    try {
			retryOperation = false;
			ZonePanel.this.fabric.removeZone((Zone) ZonePanel.this.currentComboItem);
			ZonePanel.this.nameBox.removeItem(ZonePanel.this.currentComboItem);
			ZonePanel.this.currentComboItem = (Zone) ZonePanel.this.nameBox.getSelectedItem();
			ZonePanel.this.refreshRightTree();
		    } catch (PendingZoneTransactionException pe) {
			retryOperation = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pe);
		    } catch (StaleZoneTransactionException se) {
			ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
		    } catch(Exception ex) {
			ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);
		    }
		} while(retryOperation);
		ZonePanel.this.updateLabel();
	    }
        }
    }

    class RenameZone extends ActionButton {

        public RenameZone() {
            super("RENAME_ZONE", null, "RENAME_ZONE_TOOLTIP", 'n');
        }

        public void actionPerformed(ActionEvent e) {
	    if (ZonePanel.this.currentComboItem == null) {
		return;
	    }
	    Frame topMostFrame =
                ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dialog = new StringInputDialog(topMostFrame,
                        ZonePanel.this.res.getString("RENAME_ZONE_TITLE"),
                        ZonePanel.this.res.getString("NEW_ZONE_NAME"),
			ZonePanel.this.currentComboItem.toString(), ZonePanel.this);
	    if (dialog.showDialog()) {
		String newName = dialog.getInputString();
		boolean retryOperation = false;
		do {
		    try {
			retryOperation = false;
			ZonePanel.this.fabric.renameZone((Zone) ZonePanel.this.currentComboItem, newName);
			ZonePanel.this.nameBox.updateUI();
			ZonePanel.this.refreshComboBox();
		    } catch (PendingZoneTransactionException pe) {
			retryOperation = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pe);
		    } catch (StaleZoneTransactionException se) {
			ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
		    } catch (Exception ex) {
			ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);
		    }
		} while(retryOperation);
	    }
	}
    }

    class AddMember extends ActionButton {

        public AddMember() {
            super("ADD_MEMBER", ZonePanel.this.rightIcon, "ADD_ZONE_MEMBER_TOOLTIP",'m');
        }

        public void actionPerformed(ActionEvent e) {
	    ZonePanel.this.addMembers();
	    ZonePanel.this.updateLabel();
	}
    }

    class RemoveMember extends ActionButton {

        public RemoveMember() {
            super("REMOVE_MEMBER", ZonePanel.this.leftIcon, "REMOVE_ZONE_MEMBER_TOOLTIP", 'r');
        }

        public void actionPerformed(ActionEvent e) {
	    ZonePanel.this.removeMembers();
	    ZonePanel.this.updateLabel();
	}
    }

    protected void updateButtons() {
        super.updateButtons();
        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
            this.commonButtons[CREATE].setEnabled(false);
            this.commonButtons[CREATE].setToolTipText("Operation not allowed in McDATA Open Fabric mode.");
        }
        else {
            this.commonButtons[CREATE].setEnabled(true);
        }
    }

    protected void updateLabel() {
	int count = this.getMemberCount();
        if (count > 0) {
            itemCountLabel.setText(count + " Member" + (count > 1 ? "s." :  "."));
        }
        else {
            itemCountLabel.setText("");
        }
    }
}

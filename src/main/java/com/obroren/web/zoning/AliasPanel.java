package com.obroren.web.zoning;

import com.obroren.dm.access.EMMode;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Tab page for aliases. The center panel has two views: the left one lists
 * the members that can be selected and the right one shows the members of
 * the alias selected in the combobox at the top. Buttons are used to move
 * members between these two lists.
 *
 */
public abstract class AliasPanel extends TabPage {

   private UIContextRenderer r_panel;

   private ImageIcon leftIcon = ImageUtil.loadImage("left_arrow.gif");   
   private ImageIcon rightIcon = ImageUtil.loadImage("right_arrow.gif");   
 
    /**
     * Constructor for AliasPanel given a name for the panel. Create the 
     * control buttons at the top and the buttons that move members.
     *
     * @param name name of the AliasPanel instantiating this class
     */
    public AliasPanel(String name){
        super(name);
        
        // manufacture top button panels, Create Alias, Delete Alias and Rename
        // Alias
        commonButtons[CREATE] = new CreateAlias();
        addButtonComponent(commonButtons[CREATE], 0, 17);
        addSeparatorInButtonPanel();
        commonButtons[DELETE] = new DeleteAlias();
        addButtonComponent(commonButtons[DELETE], 0, 22);
        commonButtons[RENAME] = new RenameAlias();
        addButtonComponent(commonButtons[RENAME], 0, 27);
        
	setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
	setRightViewTitle(res.getString("ALIAS_MEMBERS"));
        commonButtons[ADD_MEMBER] = new AddMember();
        addWideButtonComponent(commonButtons[ADD_MEMBER], 10, 13);
        commonButtons[REMOVE_MEMBER] = new RemoveMember();
        addWideButtonComponent(commonButtons[REMOVE_MEMBER], 13, 13);
        r_panel = new DefaultUIContextRenderer(this, "ZA_Alias_Panel");
        r_panel.beforeActive();
    }
    

    /**
     * Override the base class method to set the tool tips for AliasPanel.
     * Tool tips need to be set up for the two ListViews and the combobox.
     */
    protected void setToolTips(){
        // set left tooltip
	nameBox.setToolTipText(nameBox.getSelectedItem() != null ?
			       nameBox.getSelectedItem().toString() :
			       "List of all available Aliases");
	rightView.setToolTipText("Member list of the selected alias");
	leftView.setToolTipText("List of SAN components you can add to an Alias");
    }
    
    /**
     * Override base class to implement button update t AliasPanel.
     * Update fabric host button too.
     */
    protected void updateButtons(){

        super.updateButtons();
        
        // Create, delete and rename stay usable for FA host aliases; only the add-FA-host button
        // below is gated on the alias not already having an FA host.
        boolean enabled = (currentComboItem != null) &&
			 ! ((Alias)currentComboItem).hasFAHost();
	// Indexes 8 and 6 may be left null by this class, so both are checked before use.
	if(commonButtons[ADD_OTHER_HOST] != null){
            commonButtons[ADD_OTHER_HOST].setEnabled( enabled);
	}
	
	// Depends on the state super.updateButtons() just gave button 6, so the super call must run
	// first.
	if(commonButtons[ADD_FA_HOST] != null){
	    enabled = enabled && commonButtons[ADD_FA_HOST].isEnabled() 
		&&  isSelectedFAHostCandidate();
	    commonButtons[ADD_FA_HOST].setEnabled(enabled);
	}
	
	// Create is decided here, after super.updateButtons(), so this result overrides whatever the
	// base class set for button 0.
	if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
	    // Disallow Create mode in this case
	    commonButtons[CREATE].setEnabled(false);                  
	    commonButtons[CREATE].setToolTipText("Operation not allowed in McDATA Open Fabric mode."); 
	} 
	else {
	    commonButtons[CREATE].setEnabled( true);    
	}
    }


    /**
     * Check to see if exactly one item is selected in the left tree and
     * whether it is a WWN or a zone port on a FAQL capable switch.
     *
     */
    private boolean isSelectedFAHostCandidate(){

        TreePath[] paths = leftView.getSelectionPaths();
        
        // Both zero and several selected nodes are rejected; only a single selection can become an
        // FA host.
        if( paths == null || paths.length != 1 ){
            return false;
        }

        DefaultMutableTreeNode node =
            ((DefaultMutableTreeNode)paths[0].getLastPathComponent());
	
        // the selection must be a WWN or a zone port
	
        Object component =  node.getUserObject();
        
        // Nodes whose user object is neither a ZonePort nor a WWN, such as grouping nodes, are
        // never candidates.
        if( !(component instanceof ZonePort) && !(component instanceof WWN)){
            return false;
        }

	// A port on a switch that is not FAQL capable, or on no switch of
	// the fabric, cannot be added to a fabric assist host alias.
	if ( (component instanceof ZonePort) && 
	     (fabric.domainToSwitch(((ZonePort)component).getDomain()) == null ||
	      !fabric.domainToSwitch(((ZonePort)component).getDomain()).isFAQLCapableSwitch())){
	    return false;
	}

	// for other cases, return true
        return true;
    }
    
  
    /**
     * Add a fa host. If exactly one item is selected in the left panel
     * of the AliasPanel, it is made into an FA Host and added to the
     * current alias.
     */
    protected void addFaHost(){

        DefaultMutableTreeNode node;
        Object component;

        TreePath[] paths = leftView.getSelectionPaths();
        // Any failure, including a wrong cast when no alias is selected, skips the refresh and
        // leaves the panel unchanged.
        try{
            if( paths.length != 1 ){
                return;
            }

            node = ((DefaultMutableTreeNode)paths[0].getLastPathComponent());
            component =  node.getUserObject();
                 
            // we'll let alias validate legal FA Hosts are added
 
            ((Alias)currentComboItem).addFAHost(new FAHost( (ZoneMember)component));
       
            // update the alias panels
	    refreshRightTree();
            updateButtons();
            }
            catch(Exception e){
                // failures are ignored
            }
    }

    
    /**
     * CreateAlias, DeleteAlias and RenameAlias are the inner classes to 
     * implement these respective functionalities.
     */

    class CreateAlias extends ActionButton {
        /**
         * Create Alias button.
         *
         */
        public CreateAlias() {
            super("CREATE_ALIAS",
	          null,
	          "CREATE_ALIAS_TOOLTIP",
		  'N');
        }

        /**
         * Handler for Create Alias. Asks for the alias name and creates
	 * the alias in the fabric. If the fabric returns no alias, the
	 * dialog is shown again.
         *
         * @param ae Action Event passed in when the user clicks on the button.
         */
        public void actionPerformed(final ActionEvent ae) {
            Frame parentFrame = ZoneAdministration.getInstance().getTopMostFrame();
			boolean retry = false;
			boolean another;
			// The outer loop reopens the name dialog while the fabric returns no alias; the inner
			// loop repeats the fabric call only for a pending transaction the user chooses to
			// retry.
			do{
			
            another = false;
			StringInputDialog dlg = new StringInputDialog(
                parentFrame,
                res.getString("CREATE_NEW_ALIAS"),
                res.getString("ALIAS_NAME"),
                AliasPanel.this);
            
            if(dlg.showDialog()){
                String aliasName = dlg.getInputString();
                retry = false;
				do{
			    try{
                    retry = false;
                    // The same name is reused on each retry, so the dialog is not shown again
                    // while retry is true.
                    Alias newAlias = fabric.createAlias(aliasName);
        
                    // fabric operation is done, update combobox if
                    // adding alias is ok.
                    //
                    if( newAlias != null ){
                        // The combo box and currentComboItem only change once the fabric has
                        // accepted the alias.
                        nameBox.addItem(newAlias);

                        // select the new alias
                        nameBox.setSelectedItem(newAlias);
                        currentComboItem = newAlias;
                        refreshRightTree();
                    }else{
						// A null result means the name was not accepted, so the user is asked for
						// another.
						another = true;
					}    
			    }catch ( PendingZoneTransactionException pzte){
					// Only a pending transaction can request a retry; stale and other errors end
					// the loop after being reported.
					retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pzte);
			    }catch (StaleZoneTransactionException stze){
					ZoneAdministration.getInstance().handleZoneRelatedExceptions(stze);
			    }catch(Exception exc){
				ZoneAdministration.getInstance().handleZoneRelatedExceptions(exc);
			    }
				} while (retry);
            
            // Cancelling the dialog skips this block, so no button or label refresh happens.
            dlg.setVisible(false);
            updateButtons();
            updateLabel();
			}
			
			}while (another);
        }
    }

    class DeleteAlias extends ActionButton {
        /**
         * Delete Alias button.
         *
         */
        public DeleteAlias() {
            super("DELETE_ALIAS",
                    null,
                    "DELETE_ALIAS_TOOLTIP",
		    'd');
        }


        /**
         * Handler for Delete Alias; 
         *
         * 
         * @param ae ActionEvent passed in when the user selected the button
         */
        public void actionPerformed(ActionEvent ae) {

            if (currentComboItem == null){
                return;
            }

            // confirm before deleting; also include an option to let user
            // cancel the operation
            //
            String title = "Confirm Deleting Alias";
            String string = "You are about to delete Alias \"" +
                (Alias)currentComboItem +
                "\".\nDo you want to proceed?";


	    if(ZoneAdministration.showConfirmDialog(AliasPanel.this,
                string, title)){


                // remove alias
                    
                Alias alias = ((Alias)currentComboItem);
		boolean retry = false;
		do{
		try{
		    retry = false;
		    // The fabric removal goes first; if it throws, the alias keeps its members and stays
		    // in the combo box.
		    fabric.removeAlias( alias);
                        
		    // remove all members from the alias
		    alias.removeAll();

		    // remove alias from the combo box and take the
		    // selected item as the current one
		    nameBox.removeItem(currentComboItem);
		    // After removal the combo box picks the next selection, which is null when no aliases
		    // remain.
		    currentComboItem = (Alias)nameBox.getSelectedItem();

		    // refresh the lists of items
		    refreshRightTree();
		    updateButtons();
                        
		    // update the item count
		    updateLabel();
		}catch ( PendingZoneTransactionException pzte){
		    retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pzte);
		}catch (StaleZoneTransactionException stze){
		    ZoneAdministration.getInstance().handleZoneRelatedExceptions(stze);
		}catch(Exception exc){
		    ZoneAdministration.getInstance().handleZoneRelatedExceptions(exc);
		}       
	    } while (retry);
            }

	}
    }

    class RenameAlias extends ActionButton {
        /**
         * Rename Alias button.
         *
         */
        public RenameAlias() {
            super("RENAME_ALIAS",
	    null,
            "RENAME_ALIAS_TOOLTIP",
            'R');
        }


       /**
        * Handler for Rename Alias; asks for the new name and renames
	* the current alias.
        *
        * @param ae ActionEvent passed in when the user selected this button
        */
        public void actionPerformed(ActionEvent ae) {
	    String aliasName;

            if (currentComboItem == null){
                return;
            }
            Frame parentFrame = ZoneAdministration.getInstance().getTopMostFrame();
	
	    StringInputDialog dlg = new StringInputDialog(
                parentFrame,
                res.getString("RENAME_ALIAS_TITLE"),
		res.getString("NEW_ALIAS_NAME"),
                currentComboItem.toString(),
                AliasPanel.this);
		boolean retry;
            
            if(dlg.showDialog()){
                aliasName = dlg.getInputString();
		    retry = false;
		    do{
		try{
		    retry = false;
                    // The alias is renamed in place, so the combo box is repainted rather than
                    // having its item replaced.
                    fabric.renameAlias((Alias)currentComboItem, aliasName); 
                    nameBox.updateUI(); // repaint the combo box

                    // refresh the combo box so it shows the new name
		    refreshComboBox();
		}catch ( PendingZoneTransactionException pzte){
		    retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pzte);
		}catch (StaleZoneTransactionException stze){
		    ZoneAdministration.getInstance().handleZoneRelatedExceptions(stze);
		}catch(Exception exc){
		    ZoneAdministration.getInstance().handleZoneRelatedExceptions(exc);
		}
		    } while (retry);
			}
            // Runs even when the dialog is cancelled.
            updateLabel();
        }
    }

    /**
     * handler for add FA Host to an alias
     */
    class AddFAHost extends ActionButton {

        /**
         * Add FA Host button.
         *
         */
        public AddFAHost() {
            super("ADD_FA_HOST",
	    null,
	    "ADD_FA_HOST_TO_ALIAS_TOOLTIP",
            'h');
        }


       /**
        * Handler to add a FA Host to an alias; the components of
	* the FA Host are located in the left tree of the aliasPanel.
        *
        * @param ae ActionEvent passed in by the system
        */
        public void actionPerformed(ActionEvent ae) {
                addFaHost();
        }
    }
    


    /**
     * Override for base class to display the number of members of
     * the AliasPanel.
     */
    protected void updateLabel(){
        // update item list size count
        int number = rightView.getRowCount();
        // Zero members clears the label; 1 gives "1 Member." and 3 gives "3 Members.".
        if( number > 0 ){
            itemCountLabel.setText(number + " Member" + (number > 1 ? "s." : "."));
        }else{
            itemCountLabel.setText("");
        }
    }
    

    /**
     * Button that adds the selected members to the alias.
     *
     */
    class AddMember extends ActionButton {
        public AddMember() {
            // The right arrow moves items from the selection list into the alias on the right.
            super("ADD_MEMBER",
	          rightIcon,
		  "ADD_ALIAS_MEMBER_TOOLTIP",
		  'm');
        }

        public void actionPerformed(ActionEvent ae) {
                addMembers();
                updateLabel();
        }
    }

    class RemoveMember extends ActionButton {
        /**
         * Button to remove a selected member.
         *
         */
        public RemoveMember() {
            // The left arrow moves items out of the alias back to the selection list.
            super("REMOVE_MEMBER",
	          leftIcon,
		  "REMOVE_ALIAS_MEMBER_TOOLTIP",
		  'r');
	    // Runs during the AliasPanel constructor, before r_panel is created.
	    updateLabel();
        }


        /**
         * Handler for remove member; removes the selected members
	 * and updates the item count.
         *
         * @param ae Event object that comes from the user.
         */
        public void actionPerformed(ActionEvent ae) {
                removeMembers();
                updateLabel();
        }
    }
    

}

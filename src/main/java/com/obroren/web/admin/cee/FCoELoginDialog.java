/*
 * Modal dialog that collects a new login group: a name, the switch it applies to (the current
 * switch or a typed WWN), and either an allow-all flag or a list of member WWN/MAC entries. Two
 * radio pairs decide which inputs are enabled, through radioMouseClicked. actionPerformed
 * dispatches the Ok, Cancel, Add and Remove buttons by their action command. Added members live
 * both in the visible list model and in createdLoginMembers, keyed by their text. Ok copies the
 * map's values into a new group and hands it to the owning table panel, which must report that no
 * such group exists before the dialog closes.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginGroupImpl;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.FCoELoginMemberImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.web.common.gui.StringDocument;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class FCoELoginDialog extends JDialog implements ActionListener
{
	private static Logger logger = WTLoggerFactory.getLogger(FCoELoginDialog.class);
	
	private FCoELoginTablePanel fcoeTablePanel = null;
	private JButton cancelButton;	
	/**
	 * Shared constraints object. createLoginGroupPanel replaces it and then changes it between
	 * adds, so each add inherits every field that is not reset before it.
	 */
	private GridBagConstraints gc = new GridBagConstraints();
	private JButton okButton;
	
	BTextField loginGroupNamTextField;
	BTextField switchWWNTextField = new BTextField();
	BTextField memberPWWN = new BTextField();
	private static final String ADD = "Add";
	private static final String REMOVE = "Remove";
	BButton addPWWNButton = new BButton("Add");
	BButton removePWWNButton = new BButton("Remove");
    
    private JList memberList = null;
	private DefaultListModel listModel;
    private JRadioButton selfSwitchRadio;
    private JRadioButton otherSwitchRadio;
	private JRadioButton specifccMemberRadio;
	private JRadioButton allMemberRadio;
	
	/**
	 * Members added so far, keyed by the trimmed text shown in the list. Add and Remove keep it in
	 * step with listModel, and Ok sends its values.
	 */
	private Map<String , FCoELoginMember> createdLoginMembers = null;
	
	public FCoELoginDialog(FCoELoginGroupTableModel model, FCoELoginTablePanel fcoeTablePanel, Frame parent)
	{
		super(parent,true);
		// Registers a handler bound to this dialog on the shared CEEController before any widgets
		// are built.
		CEEController.getCEEController().setTransactionHandler(new TransactionInProgressHandler(FCoELoginDialog.this));
		this.fcoeTablePanel = fcoeTablePanel;
		setTitle("New Login Group");
		String[] selectedName = null;		
		okButton = new JButton("Ok  ");
		okButton.setToolTipText("Ok");
		okButton.setMnemonic('O');
		
		cancelButton = new JButton("Cancel");
		cancelButton.setToolTipText("Cancel");
		cancelButton.setMnemonic('C');
		
		createdLoginMembers = new HashMap<String, FCoELoginMember>();
		// Must run after the Ok and Cancel buttons exist, because createDialog places them and
		// attaches their listeners.
		createDialog(selectedName);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				FCoELoginDialog.this.dispose();
			}
		});
		setModal(true);
		setBounds(300, 180, 430, 430);
		setResizable(false);
	}
	
	
	private void createDialog(String[] selectedName)
	{
		BPanel buttonPanel = new BPanel(new BorderLayout());
		BPanel temp = new BPanel(new FlowLayout());
		temp.add(okButton);
		okButton.setActionCommand("ok");
		okButton.addActionListener(this);
		temp.add(cancelButton);
		cancelButton.addActionListener(this);
		cancelButton.setActionCommand("cancel");
		temp.setBorder(new EmptyBorder(5, 5, 5, 20));
		// Gives Ok the same preferred size as Cancel so the two buttons match.
		okButton.setPreferredSize(cancelButton.getPreferredSize());
		buttonPanel.add(temp, BorderLayout.EAST);
		
		JPanel dialogPanel = new JPanel();
		// Stacks the General panel, the member panel and the button row from top to bottom.
		Box dialogPanels = Box.createVerticalBox();
		dialogPanels.add(createGeneralPanel());
		dialogPanels.add(createLoginGroupPanel());
		dialogPanels.add(buttonPanel);
		dialogPanel.setLayout(new BorderLayout());
		dialogPanel.add(dialogPanels, BorderLayout.CENTER);
		getContentPane().add(dialogPanel);	
	}
	
	protected BPanel createGeneralPanel()
	{
		BPanel temp = new BPanel();
        temp.setBorder(new TitledBorder("General"));
		
        ButtonGroup group = new ButtonGroup();
		selfSwitchRadio = new JRadioButton("Self");
		
		otherSwitchRadio = new JRadioButton("Other Swtich WWN");
		temp.add(new JLabel("Login Group Name"),BPanel.LABEL_CONSTRAINTS);
		loginGroupNamTextField = new BTextField();
		temp.add(loginGroupNamTextField, BPanel.TEXT_FILED_CONSTRAINTS);
		StringDocument specialCharsDoc = new StringDocument(64, " \t'\"^!?; < >&");
		// Replaces the name field's default document with a StringDocument built from 64 and a set
		// of space, quote and punctuation characters.
		loginGroupNamTextField.setDocument(specialCharsDoc);
		temp.add(new JLabel(""),BPanel.H_FILLER_CONSTRAINTS);
		temp.add(new JLabel("Switch"),BPanel.H_FILLER_CONSTRAINTS);
		temp.add(selfSwitchRadio,BPanel.H_FILLER_CONSTRAINTS);
		temp.add(otherSwitchRadio);
		temp.add(switchWWNTextField,BPanel.TEXT_FILED_CONSTRAINTS);
		group.add(selfSwitchRadio);
		group.add(otherSwitchRadio);
		// Self starts selected, so the switch WWN field starts disabled. radioMouseClicked changes
		// this only when a mouse click lands on either radio.
		selfSwitchRadio.setSelected(true);
		switchWWNTextField.setEnabled(false);
		otherSwitchRadio.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                radioMouseClicked(e);
            }
        });
		selfSwitchRadio.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                radioMouseClicked(e);
            }
        });
		return temp;
	}
	
	protected BPanel createLoginGroupPanel()
	{
		BPanel temp = new BPanel();	
		temp.setBorder(new TitledBorder("Login Member Configuration"));
        temp.setLayout(new GridBagLayout());
        
        ButtonGroup group, groupAuthSelection;
		group = new ButtonGroup();
		groupAuthSelection = new ButtonGroup();
		allMemberRadio = new JRadioButton();
		allMemberRadio.setText("Allow All Members");
		// Starts from fresh constraints. Every later add reuses gc, so gridwidth, insets, anchor
		// and padding carry over unless reset.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.insets = new Insets(0, 10, 0, 0);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		temp.add(allMemberRadio, gc);
		
		specifccMemberRadio = new JRadioButton();
		specifccMemberRadio.setText("Allow Specifc Member");
		gc.gridx = 0;
		gc.gridy = 1;
		temp.add(specifccMemberRadio ,gc);
		group.add(allMemberRadio);
		group.add(specifccMemberRadio);
		// Allow-all starts selected, which matches the member input, Add and Remove being disabled
		// at the end of this method.
		allMemberRadio.setSelected(true);
		
		allMemberRadio.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                radioMouseClicked(e);
            }
        });
		specifccMemberRadio.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                radioMouseClicked(e);
            }
        });
		
		gc.gridx=0;
		gc.gridy=2;
		gc.gridwidth = 3;	
        gc.ipadx = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(10, 20, 0, 0);
		temp.add(new JLabel("Member PWWN/MAC"), gc);
		
		gc.gridx=2;
		gc.gridy=2;
		gc.gridwidth = 3;
		// Adds 140 pixels of internal width to the member text field.
		gc.ipadx = 140;
		gc.insets = new Insets(10, 0, 0, 0);
		temp.add(memberPWWN, gc);
		
		gc.gridx=5;
		gc.gridy=2;
		gc.gridwidth = 1;
		gc.ipadx = 0;
		gc.insets = new Insets(10, 20, 0, 0);
		gc.anchor = GridBagConstraints.NORTHWEST;
		addPWWNButton.setActionCommand(ADD);
		addPWWNButton.addActionListener(this);
		addPWWNButton.setToolTipText("Add Login Member");
		addPWWNButton.setMnemonic('A');
		temp.add(addPWWNButton,gc);
		
		gc.gridx=1;
		gc.gridy=3;
		gc.gridwidth = 4;
		// The list panel gets extra internal height and width. ipady is reset to 0 before the
		// Remove button so the button does not grow too.
		gc.ipady = 50;
		gc.ipadx = 115;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(10, 10, 0, 0);

		try
		{
			listModel = new DefaultListModel();
			memberList = new JList(listModel);
		}
		catch (Exception e)
		{
			logger.error("Error Occurred:", e);
		}
		JPanel dialogPanel = new JPanel();
		temp.add(BPanelCreator.createListPanel("Allowed Login Members", memberList), gc);
	
		gc.gridx=5;
		gc.gridy=3;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.ipady = 0;
		gc.ipadx = 0;
		gc.insets = new Insets(10, 20, 0, 0);
		gc.anchor = GridBagConstraints.NORTH;
		removePWWNButton.setActionCommand(REMOVE);
		removePWWNButton.setToolTipText("Remove Login Member");
		removePWWNButton.setMnemonic('R');
		removePWWNButton.addActionListener(this);
		// The selection listener is given the Remove button, which starts disabled below.
		memberList.getSelectionModel().addListSelectionListener(new MemberSelectionListener(memberList,removePWWNButton));
		temp.add(removePWWNButton,gc);
		// Member input, Add and Remove start disabled to match the default allow-all choice.
		memberPWWN.setEnabled(false);
		addPWWNButton.setEnabled(false);
		removePWWNButton.setEnabled(false);
		
		return temp;
	}

    /**
     * Each command string is tested with its own if. The four strings differ, so at most one
     * branch does work per event.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {

        if (actionEvent.getActionCommand().equals("cancel")) {

            dispose();

        }
		if (actionEvent.getActionCommand().equals("ok")) {
			// Rejects a null or blank name: the inner test is true when the trimmed text equals
			// the empty string, for example three spaces.
			if(loginGroupNamTextField.getText()==null || !(loginGroupNamTextField.getText().trim().compareTo("")!=0)) {
				JOptionPane.showMessageDialog(this, "Login Group Name should not be empty", "Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// isWWNValid shows its own message when it fails, so nothing more is needed when it
			// returns false.
			if (isWWNValid()) {
				FCoELoginGroup group = new FCoELoginGroupImpl();
				// Self takes the WWN of the switch from AdvSwitchFactory. Otherwise the typed WWN
				// is used, after isWWNValid has checked it.
				if(selfSwitchRadio.isSelected())
					group.setSwitchWWN(AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
				else if(!selfSwitchRadio.isSelected())
					group.setSwitchWWN(switchWWNTextField.getText());
				// The stored name is the typed name with an asterisk appended, so "grp1" becomes
				// "grp1*".
				group.setLoginName(loginGroupNamTextField.getText()+"*");
				group.setAllowAll(allMemberRadio.isSelected());	
				// Specific-member mode needs at least one added member. Allow-all mode passes with
				// an empty map.
				if (specifccMemberRadio.isSelected() && createdLoginMembers.isEmpty()) 
				{
					JOptionPane.showMessageDialog(this, "Atleast one WWN should be added to list", "Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}	
				// Members come from the map's values, so their order follows HashMap iteration,
				// not the order on screen. Entries added earlier stay in the map even if allow-all
				// is chosen afterwards.
				List<FCoELoginMember> loginmamber = new ArrayList<FCoELoginMember>();
				loginmamber.addAll(createdLoginMembers.values());
				group.setMember(loginmamber);

				try
				{
					// If the panel reports an existing group, nothing happens and the dialog stays
					// open. Otherwise the group gets object state 1, is added to the panel's
					// table, the static saveConfig flag is raised and the dialog closes.
					if (!fcoeTablePanel.isFCoELoginGroupExist(group)) 
					{
						group.setObjectState(1);
						fcoeTablePanel.addTableLoginGroup(group, false);
						FCoELoginTablePanel.saveConfig = true;
						dispose();
					}
				}
				catch (Exception e)
				{
					// Any exception from the panel calls is logged and its message shown, and the
					// dialog stays open for another try.
					logger.error("Error Occurred:", e);
					String errorMsg = e.getMessage();
					String errorTitle = "Operation Failed";
					JOptionPane.showMessageDialog(this, errorMsg, "Operation Failed", JOptionPane.ERROR_MESSAGE);				
				}
			}	
		}
       if (actionEvent.getActionCommand().equals(ADD)) {
    	   // Add first checks the format, then rejects an entry that duplicates a listed one,
    	   // ignoring case.
    	   if (isWWNValid()) {
    		   if (!isWWNPresent()) {
    			   // The new entry goes right after the current selection, or at the top if
    			   // nothing is selected: with index 2 selected it is inserted at 3.
    			   int selectedIndex = memberList.getSelectedIndex();
    			   if (selectedIndex == -1) selectedIndex = 0;
    			   else selectedIndex++;
    			   String newLoginMember = memberPWWN.getText().trim();
    			   // isWWNPresent returns false for empty text after showing a prompt, so this
    			   // check is what keeps an empty entry out of both the list and the map.
    			   if (!newLoginMember.equals("")) {
    				   listModel.insertElementAt(newLoginMember, selectedIndex);
    				   FCoELoginMember loginmember = new FCoELoginMemberImpl();
					   loginmember.setWwn(newLoginMember);
    				   if(specifccMemberRadio.isSelected())
    				   {
		    				   // The member type is set only while specific-member mode is
		    				   // selected; otherwise it is left unset.
		    				   loginmember.setType("model2*");
    				   }
    				   // Keyed by the same trimmed string that was inserted in the list, so Remove
    				   // can look it up from the list element.
    				   createdLoginMembers.put(newLoginMember, loginmember);
    			   }
    			   // The insertion index is selected and scrolled into view, and focus returns to
    			   // the cleared input for the next entry.
    			   memberList.setSelectedIndex(selectedIndex);
    			   memberList.ensureIndexIsVisible(selectedIndex);
    			   memberPWWN.requestFocusInWindow();
    			   memberPWWN.setText("");
    		   } else {
    			   JOptionPane.showMessageDialog(this, "WWN already added to list", "Information", JOptionPane.INFORMATION_MESSAGE);
    		   }
           }    	
       }
       if (actionEvent.getActionCommand().equals(REMOVE)) {
    	   int removeIndex = memberList.getSelectedIndex();
    	   // The selected entry is removed from the map first, by its list element, and then from
    	   // the list model.
    	   createdLoginMembers.remove(listModel.getElementAt(removeIndex));
    	   listModel.remove(memberList.getSelectedIndex());    	   
           // An emptied list disables Remove. Otherwise any values still selected are also removed
           // from both stores, and the old index is reselected, so the entry that was below takes
           // its place.
           if (listModel.getSize() == 0) {
               removePWWNButton.setEnabled(false);
	       } else {
	           Object[] deleteItems = memberList.getSelectedValues();
	           int i = 0;
	           for (i = 0; i < deleteItems.length; i++ ) {
	        	   listModel.removeElement(deleteItems[i]);
	        	   createdLoginMembers.remove(deleteItems[i].toString());
	           }	        	          
	           memberList.setSelectedIndex(removeIndex);
	           memberList.ensureIndexIsVisible(removeIndex);
	       }
       }
    }
    
	/**
	 * Brings the enabled state in line with both radio groups after a click on any of them. Self
	 * disables and clears the switch WWN field, allow-all disables and clears the member input and
	 * Add, and specific-member enables them. Remove and the existing list entries are left as they
	 * are.
	 */
	private void radioMouseClicked(MouseEvent e)
	{
		if(otherSwitchRadio.isSelected()){
			switchWWNTextField.setEnabled(true);
		}else{
			switchWWNTextField.setEnabled(false);
			switchWWNTextField.setText(null);
		}
		if(allMemberRadio.isSelected()){
			memberPWWN.setEnabled(false);
			memberPWWN.setText(null);
			addPWWNButton.setEnabled(false);
		}
		if(specifccMemberRadio.isSelected()){
			addPWWNButton.setEnabled(true);
			memberPWWN.setEnabled(true);
		}
		
	}
    
    /**
     * Returns true when the member input matches a listed entry, ignoring case and surrounding
     * spaces; for example " abc " matches "ABC". Empty input shows a prompt and returns false.
     */
    private boolean isWWNPresent()
    {
		boolean isExist = false;
		if (memberPWWN.getText()!=null && memberPWWN.getText().length()<1)
		{
			JOptionPane.showMessageDialog(this, "Enter Member PWWN/MAC", "Information", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		for (int i = 0; i < listModel.getSize(); i++) {
			if(listModel.getElementAt(i).toString().trim().compareToIgnoreCase(memberPWWN.getText().trim())==0)
				return true;
		}
		return isExist;
    }
    /**
     * Shows a message and returns false when a check fails. In other-switch mode an empty switch
     * WWN is refused, and a non-blank one must pass WWN.isFormatStrictlyValid. In specific-member
     * mode a non-blank member entry must pass the same check. Format failures are thrown as
     * IllegalArgumentException, and the catch below turns them into an error dialog. Blank member
     * text passes here, so Add relies on isWWNPresent and its own empty check.
     */
    private boolean isWWNValid(){
		boolean isvalid = true;
    	try {
			if(otherSwitchRadio.isSelected() && switchWWNTextField.getText()!=null)
			{
				if(switchWWNTextField.getText().length()<1)
				{
					JOptionPane.showMessageDialog(this, "Enter Other Switch WWN", "Information", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
			if(otherSwitchRadio.isSelected() && switchWWNTextField.getText()!=null)
			{
				if(switchWWNTextField.getText().trim().compareToIgnoreCase("") !=0 && !WWN.isFormatStrictlyValid(switchWWNTextField.getText().trim())){
					throw new  IllegalArgumentException("Wrong WWN format");
				}
			}
			if(specifccMemberRadio.isSelected() && memberPWWN.getText() != null)
			{
				if(memberPWWN.getText().trim().compareToIgnoreCase("") !=0 && !WWN.isFormatStrictlyValid(memberPWWN.getText().trim())){
					throw new  IllegalArgumentException("Wrong WWN format");
				}
			}
		} catch (IllegalArgumentException ie) {
			JOptionPane.showMessageDialog(this, ie.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			isvalid = false;
		}
		return isvalid;
	}

/**
 * Document whose isValid accepts null, empty, or one to four decimal digits.
 */
class SlotNoAndTrunkGroupDocument extends BBasicDocument
{
	String validChars = new String("[0-9]+");
	public SlotNoAndTrunkGroupDocument(BTextField textField){
		super(textField);
	}
	
		/**
		 * Checks each growing prefix of str against [0-9]+ and rejects any length over 4 on the
		 * first pass. "123" passes, "12a" fails at its third character, and "12345" fails at once.
		 */
		public boolean isValid(String str)
		{
			int length = 0;
			if (str == null || str.length() == 0)
				return true;
			else{
				length = str.length();
			}
				String tString = "";
				for (int i =0; i<length; i++)
				{
					tString = tString + str.charAt(i);
					if(!(Pattern.matches(validChars, tString)) || length>4){
						return false ;
					}
				}
			
			return true;
		}
		}
   
}

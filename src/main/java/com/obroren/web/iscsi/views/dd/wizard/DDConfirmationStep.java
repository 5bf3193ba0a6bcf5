/*
 * Builds the wizard's final summary page each time the step is activated: the DD name, the chosen
 * members and the DDSets the DD will join. When the shared DDWizardModel holds original members or
 * sets, it compares the current selection with them and marks each object as added, unchanged or
 * removed. It shows that state in colour and writes the merged lists back into the model, where
 * CreateDDWizardDlg reads them when finishing. With no originals it only lists the names.
 */
package com.obroren.web.iscsi.views.dd.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DDConfirmationStep extends AbstractWizardStep{
    private static Logger logger = WTLoggerFactory.getLogger(DDConfirmationStep.class);
             
    /**
     * Taken from the owning dialog, so the dialog passed in must be a CreateDDWizardDlg or the
     * cast fails.
     */
    DDWizardModel _wizardModel;
    WizardDlg _wizardDlg;
    public DDConfirmationStep(WizardDlg dlg, String stepName){
	super(dlg,stepName);
	_wizardDlg = dlg;
	_wizardModel=((CreateDDWizardDlg)dlg).getWizardModel();
	setFinalStep(true);
    }

    /**
     * Rebuilds the summary on every activation, so it reflects any change made in earlier steps.
     */
    public void activated(){
	this.createSummaryPanel();
    }

   
   private void createSummaryPanel(){
       try{
	   // Clears the previous summary first, so activating the step again does not stack a second
	   // panel.
	   this.removeAll();
	   JPanel summaryPanel = new JPanel();
	   summaryPanel.setLayout(new BorderLayout());
	   String topString = "<html>" +
	       "<br>" +
	       "<b>DD Name : </b>" +
	       _wizardModel.getDDName() +
	       "<br>" +
	       "<br>"+
		"You have selected the following <b>Member(s)</b> and <b>DDSet(s)</b><br>" +
	       " for DD configuration: <br>" +
	       "<br>" +
	       "</html>";

	   JLabel summaryLabel = new JLabel(topString);
	   summaryLabel.setToolTipText("DD Name : " + _wizardModel.getDDName());
	   summaryPanel.add(summaryLabel, BorderLayout.NORTH);

	   StringBuffer ddsSB = new StringBuffer();
	   ddsSB.append("<html>");
	   ddsSB.append("<b>Members: </b>");
	   ddsSB.append("<br>");
	   // Both list builders run here, members first, and each may replace the model's selection
	   // with its merged list.
	   ddsSB.append(getDDMembersList() + "<br>");
	   ddsSB.append("<b>The Configured DD will be added to the DDSet(s) listed below:</b><br>");
	   ddsSB.append(getDDSetList() + "<br>");
	   ddsSB.append("</html>");

	   JEditorPane summaryTextArea = new JEditorPane();
	   summaryTextArea.setContentType("text/html");
	   summaryTextArea.setEditable(false);

	    JScrollPane scp = new JScrollPane(summaryTextArea);
	    scp.setBorder(BorderFactory.createLineBorder(summaryPanel.getBackground()));
	    Dimension dim = new Dimension(400, 280);
	    scp.setPreferredSize(dim);
	    summaryPanel.add(scp, BorderLayout.CENTER);
	 
	    summaryTextArea.setText(ddsSB.toString());
	    this.add(summaryPanel);
	   
	   
       }catch(Exception ex){
	   logger.error("Failed to create summary panel", ex);
       }
   }
    public void setCancelButtonEnabled(boolean enable) {
        m_cancelButtonEnabled = enable;
    }
    
    /**
     * Every element must implement DomainObjectI, or the cast throws.
     */
    private void setObjectState(ArrayList objs, int state) {
	for (int i=0; i<objs.size(); i++) {
	    ((DomainObjectI)objs.get(i)).setObjectState(state);
	}
    }

    // Object states: 0 no change, 1 add, 3 delete
    private Collection getSortedOutMembersList(Collection newList,
					       Collection oldList) {
	 // Three set differences, matched with equals: new minus old is marked created, new minus
	 // those is unchanged, and old minus new is removed. For new [A, B] and old [B, C], the result
	 // is [A, B, C], with A created, B unchanged and C removed.
	 Collection tempList = new ArrayList();
	 tempList.addAll(newList);

	 //Objects that are only in the new list are the added ones
	 tempList.removeAll(oldList);
	 // The cast holds because tempList was just created as an ArrayList.
	 ArrayList add = (ArrayList)tempList;
	 setObjectState(add, DomainObjectI.OBJECT_MARK_CREATED);

	 tempList = new ArrayList();
	 tempList.addAll(newList);
	 tempList.removeAll(add);
	 ArrayList noChange = (ArrayList)tempList;
	 setObjectState(noChange, DomainObjectI.OBJECT_NO_CHANGE);

	 tempList = new ArrayList();
	 tempList.addAll(oldList);
	 tempList.removeAll(newList);
	 ArrayList delete = (ArrayList)tempList;
	 setObjectState(delete, DomainObjectI.OBJECT_MARK_REMOVED);
	 
	 // Returns added, then unchanged, then removed entries, all in the list that held the added
	 // ones.
	 add.addAll(noChange);
	 add.addAll(delete);
	 return add;
    }

    /**
     * In edit mode the member list is replaced by the merged list, with deleted members kept in it
     * and marked state 3. Rebuilding the summary again leaves out the members marked for deletion
     * before diffing against the original.
     */
    private String getDDMembersList(){
	// Original members being present means edit mode; otherwise only names are listed, with no
	// state column.
	StringBuffer ddsSB = new StringBuffer();
	Collection newList = _wizardModel.getSelectedDDMembers();
	Collection oldList = _wizardModel.getOriginalDDMembers();
	Object[] mObject = null;
	String[] info;
	if(oldList!=null){
	    Collection current = new ArrayList();
	    Object[] sel = newList.toArray();
	    for (int i=0; i<sel.length; i++) {
		if (((DomainObjectI)sel[i]).getObjectState() != DomainObjectI.OBJECT_MARK_REMOVED)
		    current.add(sel[i]);
	    }
	    Collection tmpList = this.getSortedOutMembersList(current, oldList);
	    mObject = tmpList.toArray();
	    ddsSB.append("<table BORDER=1 CELLPADDING=5 CELLSPACING=5><th align=center>Name</th><th align=center>State</th>");
		   
	    for (int k=0; k<mObject.length; k++) {
		info = getObjectState(((DomainObjectI)mObject[k]).getObjectState());
		ddsSB.append("<tr><td>" + mObject[k] +
			     "</td><td>" +"<font color=" + info[1] + ">" + info[0] + "</td></tr>");
	    }
	    // The merged list, removed entries included, replaces the model's selection, and onFinish
	    // later copies it into the DD.
	    _wizardModel.setSelectedDDMembers(tmpList);
	}
	else{
	    mObject =newList.toArray();   
	    ddsSB.append("<table BORDER=1 CELLPADDING=5 CELLSPACING=5><th align=center>Name</th>");
	    for (int k=0; k<mObject.length; k++) {
		ddsSB.append("<tr><td>" + mObject[k] + "</td></tr>");
	    }
	}
	ddsSB.append("</table>");
	return ddsSB.toString();

    }

    /**
     * Maps an object state to a label and an HTML font colour; any state not listed gets an empty
     * label in black.
     */
    private String[] getObjectState(int state) {
	String[] info;
	switch(state) {
	case DomainObjectI.OBJECT_NO_CHANGE:
	    info = new String[]{"No Change", "black"};
	    break;
	case DomainObjectI.OBJECT_MARK_CREATED:
	    info = new String[]{"Add", "green"};
	    break;
	case DomainObjectI.OBJECT_MARK_MODIFIED:
	    info = new String[]{"Modify", "blue"};
	    break;
	case DomainObjectI.OBJECT_MARK_REMOVED:
	    info = new String[]{"Delete", "red"};
	    break;
	default:
	    info = new String[]{"", "black"};
	    break;
	}
	return info;
    }

	
    /**
     * Keeps null as null, so getDDSetList can tell "no original sets" apart from "an empty
     * original list".
     */
    private Collection convertToCollection(Object[] objectArr){
	if(objectArr!=null) {
	    Collection tempCollection = new ArrayList();
	    for(int i=0;i<objectArr.length;i++){
		tempCollection.add(objectArr[i]);
	    }
	    return tempCollection;
	}
	else
	    return null;
    }
       
    private String getDDSetList(){

	// If there are no dds sets to display then just return. 
	Collection oldList = convertToCollection(_wizardModel.getOriginalDDSets());
		
 	// Two empty cases return a short message instead of a table: create mode with no originals and
 	// nothing selected, or an empty original list with nothing selected.
 	if(!_wizardModel.isEdit() && oldList==null && _wizardModel.getSelectedDDSets().length==0){
		return " No DDSet selected.";}
       	else if(oldList!=null && oldList.size()==0 && _wizardModel.getSelectedDDSets().length==0)
	    return " No DDSet selected.";
	
	StringBuffer ddsSB = new StringBuffer();
	Collection newList = convertToCollection(_wizardModel.getSelectedDDSets());
	Object[] mObject = null;
	String[] info;
	if(oldList!=null){
	    Collection tmpList = this.getSortedOutMembersList(newList, oldList);
	    mObject = tmpList.toArray();
	    // Arrays.sort on an Object[] needs the DDSet objects to be mutually Comparable. Members,
	    // by contrast, are listed unsorted.
	    Arrays.sort(mObject);
	    ddsSB.append("<table BORDER=1 CELLPADDING=5 CELLSPACING=5><th align=center>Name</th><th align=center>State</th>");
		   
	    for (int k=0; k<mObject.length; k++) {
		info = getObjectState(((DomainObjectI)mObject[k]).getObjectState());
		ddsSB.append("<tr><td>" + mObject[k] +
			     "</td><td>" +"<font color=" + info[1] + ">" + info[0] + "</td></tr>");
	    }
	    // The merged sets, removed ones included, become the model's selection as an array.
	    _wizardModel.setSelectedDDSets(tmpList.toArray());
	}
	else{
	    mObject =newList.toArray();
	    Arrays.sort(mObject);
	  
	    ddsSB.append("<table BORDER=1 CELLPADDING=5 CELLSPACING=5><th align=center>Name</th>");
	    for (int k=0; k<mObject.length; k++) {
		ddsSB.append("<tr><td>" + mObject[k] + "</td></tr>");
	    }
	}
	ddsSB.append("</table>");
	return ddsSB.toString();

    }   

}

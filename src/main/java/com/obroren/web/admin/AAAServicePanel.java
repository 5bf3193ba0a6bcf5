/*
 * A Swing tab that edits an AAAServiceDoc through an embedded BasicAAAServicePanel, with a row of
 * common buttons below it. setPanelFromDoc copies the document values and maximum counts into the
 * subpanel. setDocFromPanel writes back only the values that differ from the backup document.
 * apply asks for confirmation before saving when RADIUS servers were removed, then delegates to
 * DocPanel.apply.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class AAAServicePanel extends DocPanel {

    private final String DISPLAY_NAME = "AAA Service";
    private final String DOC_TIP = "Configure AAA Service and RADIUS servers";

    private BasicAAAServicePanel basPanel = null;
    private UIContextRenderer r_applyButton;

    /**
     * The context may be null at construction; setPanelFromDoc sets the parent context and frame
     * again once a document is loaded.
     */
    public AAAServicePanel() {
	this.setLayout(new BorderLayout());
	this.setBorder(getTabPanelBorder());
	basPanel = new BasicAAAServicePanel ();
        if (getContext() != null) {
            basPanel.setParentContext((SwitchAdminContextIf)getContext());
	    basPanel.setParentFrame(getContext().getAppletParentFrame());
        }
	
	this.add(basPanel, BorderLayout.CENTER);
	this.add(getSouthPanel(), BorderLayout.SOUTH);

    }

    public JPanel getSouthPanel() {

	JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	southPanel.setBorder(getCommonButtonBorder());
	
	// select which of the common buttons are shown
	BitSet mask = this.getEmptyCommonButtons();
	mask.set(1);
	mask.set(2);
	mask.set(4);
	this.appendCommonButtons(southPanel, mask);
	// The apply button is wrapped under a fixed key; the beforeActive call here is paired with
	// afterDeactive in finalize.
	r_applyButton = new DefaultUIContextRenderer(getApplyButton(), "SA_AAA_Apply_Btn");
	r_applyButton.beforeActive();
	return southPanel;
    }

    public String getDisplayName() {
	return DISPLAY_NAME;
    }
	    
    public String getTip() {
	return DOC_TIP;
    }

    /**
     * A field is written only when the panel value differs from the backup doc, so unchanged
     * fields keep their doc values. Any exception, including a NullPointerException from a missing
     * backup doc or panel value, is caught and shown as a message.
     */
    protected void setDocFromPanel() throws DataFormatException {
	AAAServiceDoc doc = null;
	AAAServiceDoc backupDoc = null;
	StringBuffer buddy = new StringBuffer();

	try {
	    doc = (AAAServiceDoc) this.getDoc();
	    backupDoc = (AAAServiceDoc) this.getBackupDoc();
	    if ( doc == null ) {
		showException("AAAServicePanel: Doc is NULL");		
		return;
	    } 
	    if ( basPanel == null ) {
		showException ("AAAServicePanel: basPanel is NULL");
		return;
	    }

	    if ( !basPanel.getPrimaryAAA().equals(backupDoc.getPrimaryAAA())) {
		doc.setPrimaryAAA(basPanel.getPrimaryAAA());
	    }

	    if ( !basPanel.getBackupAAA().equals(backupDoc.getBackupAAA())) {
		doc.setBackupAAA(basPanel.getBackupAAA());
	    }
	    
	    AAAServiceDoc.RadiusList serverList = basPanel.getServerList();
	    AAAServiceDoc.RadiusList backupServerList = backupDoc.getServerList();
            AAAServiceDoc.RadiusList adLdapServerList = basPanel.getAdLdapServerList();
            AAAServiceDoc.RadiusList backupAdLdapServerList = backupDoc.getAdLdapServerList();
	    AAAServiceDoc.RadiusList tacacsServerList=basPanel.getTacacsServerList();
	    AAAServiceDoc.RadiusList backupTacacsServerList=backupDoc.getTacacsServerList();



	    // Sets the server list only if it is changed
	    if ( !serverList.equals(backupServerList) ) {
		doc.setServerList(serverList);
	    }

            if ( !adLdapServerList.equals(backupAdLdapServerList) ) {
                doc.setAdLdapServerList(adLdapServerList);
            }
	    if(!tacacsServerList.equals(backupTacacsServerList)) {
		doc.setTacacsServerList(tacacsServerList);
	    }

	} catch (Exception e ) {
	    Debug.print("AAAServicePanel: Exception in setDocFromPanel: " + e.getMessage());
	    showException(e.getMessage());
	}
    }

    public void setPanelFromDoc() {
	AAAServiceDoc doc = null;
	AAAServiceDoc backupDoc = null;
	try {
	    doc = (AAAServiceDoc) this.getDoc();
	    backupDoc = (AAAServiceDoc)this.getBackupDoc();
	    if ( doc == null || backupDoc == null ) {
		showException("AAAServicePanel: Doc is NULL");
		return;
	    }

	    basPanel.setServerList(doc.getServerList());
            basPanel.setAdLdapServerList(doc.getAdLdapServerList());
	    basPanel.setTacacsServerList(doc.getTacacsServerList());
	    basPanel.setPrimaryAAA(doc.getPrimaryAAA());
	    basPanel.setMaxRADIUSCount(doc.getMaxRadius());
            basPanel.setMaxADLDAPCount(doc.getMaxAdldap());
	    basPanel.setMaxTacacsCount(doc.getMaxTacacs());
	    basPanel.setBackupAAA(doc.getBackupAAA());
	    
	    // An index of -1 clears the selection in each list before updateButtonState refreshes the
	    // buttons.
	    basPanel.setSelectedRadiusIndex(-1);
	    basPanel.setSelectedAdLdapIndex(-1);
	    basPanel.setSelectedTacacsIndex(-1);

	    basPanel.setParentContext ((SwitchAdminContextIf)this.getContext());

	    basPanel.setParentFrame ( this.getContext().getAppletParentFrame() );
	    basPanel.updateButtonState();
	    
	} catch (Exception e ) {
	    Debug.print("AAAServicePanel: Exception in setPanelFromDoc: " + e.getMessage());
	    showException(e.getMessage());
	}	
    }
    
    /**
     * Only the RADIUS list is checked for removals, comparing the backup document with the panel.
     * If an entry is missing, a confirmation message is set and the dialog is enabled before
     * super.apply; a result of 0 reloads the content.
     */
    public int apply() {

	AAAServiceDoc doc = null;
        AAAServiceDoc panelDoc = null;
	StringBuffer buddy = new StringBuffer();
	int ret = -8;
	
	doc = (AAAServiceDoc)this.getBackupDoc();
	panelDoc = (AAAServiceDoc)this.getBackupDoc();	

	// If Radius are removed, alert the user
	if ( doc.hasRemovedRADIUS(panelDoc.getServerList(), basPanel.getServerList()) ) {
	    buddy.append("WARNING: You have chosen to remove one or more RADIUS/ADLDAP server(s).\n" +
			 "You will no longer be allowed to use the RADIUS/ADLDAP server(s) to \n" + 
			 "login to this switch. Are you sure you want to make these changes?");
	    this.setDialogMessage(null, buddy.toString());
	    this.setShowDialog(true);
	}
	ret = super.apply();
	if ( ret == 0 ) {
	    showContent();
	}
	
	grabFocus();
	return ret;
    }

    /**
     * Releases the apply-button renderer that getSouthPanel activated.
     */
    protected void finalize() throws Throwable {
	r_applyButton.afterDeactive();
	super.finalize();
    }

    /**
     * Standalone test frame; with no context the subpanel gets no parent context or frame.
     */
    public static void main(String[] args) {
	JFrame frame = new JFrame("AAA Service Test");
	frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}
	    });
	JTabbedPane tp = new JTabbedPane();
	tp.addTab("AAA Service", new AAAServicePanel());
	frame.getContentPane().setLayout(new BorderLayout());
	frame.getContentPane().add(tp,BorderLayout.CENTER);
	frame.setSize(500,500);
	frame.setVisible(true);
    }
}

/*
 * Builds the HA admin screen: an etched summary panel on top, a tab pane holding the service and
 * CP panels in the middle, and a right-aligned row with the sync and failover buttons plus
 * selected common buttons at the bottom. When the HaDoc reports a change, setPanelFromDoc pushes
 * it into the summary and every tab and derives which buttons are enabled from the summary status.
 * A button click stops the context timer, raises one transient flag, calls applyNoResp with a
 * warning, then clears the flags, writes false into the doc, saves a deep copy as the backup doc
 * and restarts the timer.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class HaDocPanel extends DocPanel implements ActionListener, 
	HaAdminConstantsIf {

	private JTabbedPane tabPane;
	private int oldIndex;
	private final String dateFormat = "EEE MMM d yyyy, h:mm a zzz"; // date format

	private HaSummaryPanel summary;
	private JButton forceFailoverButton, syncImagesButton;

	private UIContextRenderer r_forceFailoverButton, r_syncImagesButton;

	/**
	 * Transient action flags, copied into the doc by setDocFromPanel; each is true only from its
	 * button click until clearTransient runs after applyNoResp.
	 */
	private boolean isForceFailover = false;
	private boolean isSyncServices  = false;

	/**
	 * Each label doubles as the button's action command, so actionPerformed matches on this text
	 * and changing a label changes the command.
	 */
	private final String FORCEFAILOVER = "Initiate Failover";
	private final String SYNCSERVICES  = "Synchronize Services";


	private final String DISPLAY_NAME = "HA Admin";
	private final String TIP_TEXT = "High Availability";

	/**
	constructor
	*/
	public HaDocPanel() {
		setLayout(new BorderLayout());
		add(getNorthPanel(), "North");
		add(getCenterPanel(), "Center");
		add(getSouthPanel(), "South");
		showInitialContent();
	}

	/**
	return the summary panel
	*/
	private JPanel getNorthPanel() {
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(new EtchedBorder());
		summary = new HaSummaryPanel();
		p.add(summary);
		return p;
	}

	/**
	return the panel holding the tabpane for the service and cp tab
	*/
	private JPanel getCenterPanel() {

		JPanel generalCenterPanel = new JPanel(new GridLayout());
		HaServicePanel servicePanel = new HaServicePanel();
		HaCpPanel cpPanel = new HaCpPanel();
		tabPane = new JTabbedPane();
		tabPane.addTab(servicePanel.getDisplayName(), null, servicePanel, 
			servicePanel.getTip());
		tabPane.addTab(cpPanel.getDisplayName(), null, cpPanel, 
			cpPanel.getTip());
		tabPane.setSelectedIndex(0);
		generalCenterPanel.add(tabPane);

		return generalCenterPanel;		
	}

	/**
	return the south panel
	*/
	private JPanel getSouthPanel() {
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		southPanel.setBorder(new EmptyBorder(new Insets(10,0,10,0)));
		syncImagesButton = new JButton(SYNCSERVICES);
		syncImagesButton.setToolTipText("Synchronize standby services");
		syncImagesButton.setActionCommand(SYNCSERVICES);
		syncImagesButton.addActionListener(this);
		southPanel.add(syncImagesButton);

		forceFailoverButton = new JButton(FORCEFAILOVER);
		forceFailoverButton.setToolTipText(
			"Failover to the standby CP and services");
		forceFailoverButton.setActionCommand(FORCEFAILOVER);
		forceFailoverButton.addActionListener(this);
		southPanel.add(forceFailoverButton);

		// Starts from the base class's empty mask and sets bits 2 and 4 to choose which common
		// buttons appendCommonButtons adds to the row.
		BitSet buttonsMask = this.getEmptyCommonButtons();
		buttonsMask.set(2);
		buttonsMask.set(4);
		this.appendCommonButtons(southPanel, buttonsMask);
		// Both action buttons start disabled; refreshAllPanel enables them once a doc with a
		// suitable summary status arrives.
		setAllButtons(false);

		// Each renderer wraps one button under its id; beforeActive is called here, render on
		// every setPanelFromDoc, and afterDeactive in finalize.
		r_forceFailoverButton = new DefaultUIContextRenderer(forceFailoverButton,
				"HA_InitiateFailover_Btn");
		r_forceFailoverButton.beforeActive();
		r_syncImagesButton = new DefaultUIContextRenderer(syncImagesButton,
				"HA_SyncService_Btn");
		r_syncImagesButton.beforeActive();
		return southPanel;
	}


	/**
	show initial content.
	*/
	private void showInitialContent() {
	}

	/**
	return the module name
	*/
	public String getModuleName() {
		return DISPLAY_NAME; 
	}

	/**
	clear the transient fields
	*/
	protected void clearTransient() {
		isForceFailover = false;
		isSyncServices = false;
	}

	/**
	set the action panel specific
	@param p as the open status, true as opened
	*/
	public void setActionPanel(boolean p) {
	}

	/**
	refresh the doc
	*/
	protected void refresh() {
		((HaDoc)getDoc()).setForceRefresh();
		// setForceRefresh runs first so the flag is already set on the doc when the base refresh
		// runs.
		super.refresh();
	}

	/**
	set the doc from the panel. 
	*/
	protected void setDocFromPanel() throws DataFormatException {
		HaDoc doc = (HaDoc)getDoc();

		// Outside an action both flags are false, so the doc normally carries no pending request.
		doc.setForceFailover(new Boolean(isForceFailover));
		doc.setSyncServices(new Boolean(isSyncServices));
		Debug.print("setDocFromPanel: doc.getForceFailover = " 
			+ doc.getForceFailover());
		Debug.print("setDocFromPanel: doc.getSyncServices = " 
			+ doc.getSyncServices());
		
	}


	/**
	set the panel from the doc.
	*/
	public void setPanelFromDoc() {

		// The panels are rebuilt only when the doc reports a change, but both renderers run on
		// every call, after any status-based enablement.
		HaDoc doc = (HaDoc)getDoc();
		
		// refresh the panel if needed
		if (doc.isDocChanged())
			refreshAllPanel(doc);

		// enable/disable button
		r_forceFailoverButton.render();
		r_syncImagesButton.render();

	}

	/**
	the acton listener
	@param e as the action event
	*/
	public void actionPerformed(ActionEvent e) {
		String msgType;
		String msg = "";
		// Starts at -8, which never equals 0, so a command matching neither button leaves the
		// button states unchanged.
		int returnValue=-8;

		((HaAdminContextIf)getContext()).stopTimer();

		// handle force failover
		if (e.getActionCommand().equals(FORCEFAILOVER)) {
			Debug.print("actionPerformed: " + FORCEFAILOVER);
			msg = "WARNING: " + FORCEFAILOVER + " will change the active CP.\n"
				+ "The current session will be invalidated.\n"
				+ "Do you want to proceed?";
			msgType = "Warning";
			// Raised just before applyNoResp and cleared right after it, so it is true only while
			// that call runs.
			isForceFailover = true;
			returnValue=applyNoResp(msgType, msg, true) ;

		// handle sync images
		} else if (e.getActionCommand().equals(SYNCSERVICES)) {
			Debug.print("actionPerformed: " + SYNCSERVICES);
			msg = "WARNING: All standby services will be synchronized\n" + 
				"with their active services.";
			msgType = "Warning";
			
			isSyncServices = true;
			returnValue=applyNoResp(msgType, msg, true) ;
 
		}

		HaDoc doc = (HaDoc)getDoc();

		// Clearing first means both doc flags are written back as false, e.g. after a failover
		// request doc.getForceFailover() reports false.
		clearTransient();

		doc.setForceFailover(new Boolean(isForceFailover));
		doc.setSyncServices(new Boolean(isSyncServices));

                try{
                   // The backup is a deep copy taken after the flags are reset, so it also holds
                   // false for both actions; a copy failure is only shown and the timer still
                   // restarts.
                   setBackupDoc( (Doc) (Doc.deepCopy(doc)));
                } catch (Exception exception){
                   showException(exception); 
                }
		// A result of 0 disables both buttons until the next refreshAllPanel re-enables them from
		// the doc's status.
		if (returnValue==0){
			setAllButtons(false);

		}

		((HaAdminContextIf)getContext()).startTimer();
		Debug.print("actionPerformed: After taking ACTION, reset");
		Debug.print("actionPerformed: doc.getForceFailover = " 
			+ doc.getForceFailover());
		Debug.print("actionPerformed: doc.getSyncServices = " 
			+ doc.getSyncServices());
	}




	/**
	get the display name
	*/
	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	/**
	get the tool tip text
	*/
	public String getTip() {
		return TIP_TEXT;
	}

	/**
	 * The summary is updated first because setFailOverButton reads summary.getFailoverAllowed();
	 * for example a DISRUPTIVE status with failover not allowed leaves sync enabled and failover
	 * disabled, and any other status disables both. Every tab must be an HaPanel or the cast
	 * fails.
	 */
	public void refreshAllPanel(HaDoc ha) {
		refreshSummaryPanel(ha);

		// action buttom status
		setAllButtons(ha.getSummaryStatus() == NON_DISRUPTIVE || 
			ha.getSummaryStatus() == DISRUPTIVE);

		setFailOverButton(summary.getFailoverAllowed());

		if (tabPane != null) {
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				((HaPanel)tabPane.getComponentAt(i)).updatePanel(ha);
			}
		}
	}

	public void refreshSummaryPanel(HaDoc ha) {
		// Guards calls made before getNorthPanel has created the summary.
		if (summary != null) {
			summary.updatePanel(ha);
		}
	}

	/**
	set all the buttons as default
	*/
	public void setAllButtons(boolean enable) {
		
		forceFailoverButton.setEnabled(enable);
		syncImagesButton.setEnabled(enable);
	}


	/**
	set failover button
	*/
	public void setFailOverButton(boolean enable) {
		
		forceFailoverButton.setEnabled(enable);
	}

	/**
        *
        *@param fieldId The ordinal field in the doc
        *@param oldValue the old value
        *@param newValue the new Value
	*@param isConfirmed true if the change has been confirmed.
        *@return the label of the changed field
        */
	protected String logChange(int fieldId, Object oldValue, Object newValue, boolean isConfirmed){

		// Returns only the field's label plus a newline; the old and new values and the
		// confirmation flag are not used.
		return ((ChangeLoggableIf) getDoc()).getAttributeLabel(fieldId) + "\n";
	}

	/**
	deactivate the UIContextRenderers
	@throws Throwable
	*/
	protected void finalize() throws Throwable {
		// Releases both renderers that were activated when the button row was built.
		r_forceFailoverButton.afterDeactive();
		r_syncImagesButton.afterDeactive();
		super.finalize();
	}

}

/*
 * Wizard step that shows a device-to-switch connection chart and keeps it current, using a
 * background worker that refreshes the model every 15 seconds. The constructor builds the layout
 * through init(). activated() loads the fixed host and storage ports into the chart and starts
 * polling. Each poll result is turned into guidance messages and a Next-button state on the event
 * thread. Leaving the step in either direction stops polling. Leaving forward in editable mode
 * first turns the desired device types into initiator and target port lists, stores them in the
 * config and posts them to the peer.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.components.BTitledSeparator;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.pm.ezsetup.comm.HttpTransport;
import com.obroren.pm.ezsetup.graphview.DeviceConnEvent;
import com.obroren.pm.ezsetup.graphview.DeviceConnListener;
import com.obroren.pm.ezsetup.graphview.DeviceConnModel;
import com.obroren.pm.ezsetup.graphview.DeviceConnPanel;
import com.obroren.pm.ezsetup.somImpl.DevicePortConn;
import com.obroren.pm.ezsetup.somImpl.Port;
import com.obroren.pm.ezsetup.somImpl.Switch;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Also handles the restore-default button that exists only in editable mode, through
 * actionPerformed.
 */
public class EPWDeviceConnectStep extends AbstractWizardStep
		implements EZSetupConstants, ActionListener {

	/**
	 * Indexes into msgLabels. Every index used must be below MSGS.length - 3, because only those
	 * label slots are ever created.
	 */
	private final static int CONNHT_IDX = 0;
	private final static int CONNST_IDX = 1;
	private final static int REMOVEHT_IDX = 2;
	private final static int REMOVEST_IDX = 3;
	private final static int DONEDEV_IDX = 4;

	/**
	 * Only the length of this array is used, to size msgLabels; 8 entries give 5 created labels,
	 * indices 0 to 4, and the remaining three slots stay null.
	 */
	private final static String [] MSGS = { CDEV_connHostMsg,
		CDEV_connStorageMsg,
		CDEV_removeHostMsg,
		CDEV_removeStorageMsg,
		CDEV_overHostMsg,
		CDEV_overStorageMsg,
		CDEV_noDeviceMsg,
		CDEV_doneDeviceMsg };

	private FlexTextLabel [] msgLabels;

	private DeviceConnPanel connView;

	/**
	 * Replaced by each startPolling call and null until the first activation.
	 */
	private UpdateTask updateTask = null;

	private EZSetupContext context;

	/**
	 * Chooses the title and intro texts, whether message labels stay visible, and whether Next is
	 * disabled while connections are incomplete.
	 */
	private boolean validate = true;

	/**
	 * When true, the message panel, the restore button and port writing on Next are added.
	 */
	private boolean editable = false;

	/**
	 * Constructor
	 * @param context setup context of this step
	 */
	public EPWDeviceConnectStep(EZSetupContext context) {
		this(context, false);
	}

	/**
	 * Editable defaults to false.
	 */
	public EPWDeviceConnectStep(EZSetupContext context, boolean validate) {
		this(context, validate, false);
	}


	/**
	 * Constructor
	 * @param context setup context of this step
	 * @param validate whether device connections are validated
	 * @param editable whether device connections can be edited
	 */
	public EPWDeviceConnectStep(EZSetupContext context, boolean validate,
								boolean editable) {
		// The title depends only on the validate parameter, because the fields are not yet
		// assigned when super runs.
		super(context.getWizard(), validate ? CDEV_stepTitle : CDEV_stepTitle_Custom);

		this.context = context;
		this.validate = validate;
		this.editable = editable;
		init();
	}

	/**
	 * Initialize step
	 * @access private
	 */
	private void init() {
		// initialize default names
		this.setStepTitle(getName());
        // The wizard shows the step name as an HTML fragment, formatted here as the current step.
        setName(getFormattedStepName(true));

		// initialize panel
		msgLabels = new FlexTextLabel[MSGS.length];
		this.setBorder(EZSetupWizardDlg.getDefaultBorder());
		this.setLayout(new GridBagLayout());
		GridBagConstraints d = new GridBagConstraints();
		Insets ins = new Insets(1, 1, 1, 1);
		int row = 0;

		// initialize message panel (top)

		JPanel msgPanelP = new JPanel(new GridBagLayout());
		// Builds 5 hidden labels in rows 0 to 4 of the message panel; setMsgField later fills them
		// by index.
		for (int i = 0; i < MSGS.length - 3; i++)
			createMsgField(msgPanelP, d, ins, row++, i);

		JScrollPane sp = new JScrollPane(msgPanelP);
		sp.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
		sp.setBorder(new EmptyBorder(0, 0, 0, 0));

		// initialize topology chart panel (middle)
		connView = new DeviceConnPanel(context.getDeviceConnModel(),
										0,
										false,
										editable);
		JScrollPane sp3 = new JScrollPane(connView);
		sp3.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
		sp3.setBorder(new EmptyBorder(0, 0, 0, 0));

		// Row numbering starts again because the following components go into this step's own
		// layout, not the message panel.
		row = 0;
		ins = new Insets(2, 5, 2, 5);

        // In validate mode the intro text is bold and uses the validation wording.
        FlexTextLabel connectivity = new FlexTextLabel(validate ? CDEV_stepMsg : CDEV_stepMsg_custom);
        String cTitle = validate ? CDEV_stepMsg_Title : CDEV_stepMsg_custom_Title;
        if (validate) {
			connectivity.setFont(ResManager.getFont("font.bold.text"));
        }


	LayoutHelper.addComp(this, new CollapsiblePanel(connectivity, cTitle, true, true), d, 0, row++, 1, 1,
										   GridBagConstraints.WEST,
										   GridBagConstraints.BOTH,
										   ins, 1.0, 0.0);

	// The message panel is placed in the layout only in editable mode.
	if (editable) {
	    ins = new Insets(5, 5, 5, 5);
	    LayoutHelper.addComp(this, new CollapsiblePanel(sp, CDEV_Msg_Title, true, true), d, 0, row++, 1, 1,
				 GridBagConstraints.WEST,
				 GridBagConstraints.BOTH,
				 ins, 1.0, 0.1);

	    LayoutHelper.addComp(this, new BTitledSeparator(CDEV_connectDevice_Title), d, 0, row++, 1, 1,
				 GridBagConstraints.WEST,
				 GridBagConstraints.BOTH,
				 ins, 1.0, 0.0);
	}

	// The chart is the only row with vertical weight 1.0, so it takes all extra height.
	LayoutHelper.addComp(this, sp3, d, 0, row++, 1, 1,
						   GridBagConstraints.WEST,
						   GridBagConstraints.BOTH,
			     ins, 1.0, 1.0);


	// Clicking this button runs actionPerformed.
	if (editable) {
	    JButton btn = new JButton(CFG_TYPICAL_ZONING_RESTORE_DEF_ZONE);
	    btn.addActionListener(this);
	    LayoutHelper.addComp(this, btn, d, 0, row++, 1, 1,
				 GridBagConstraints.EAST,
				 GridBagConstraints.NONE,
				 ins, 0.0, 0.0);
	}

	CollapsiblePanel legendPanel = new CollapsiblePanel(connView.getLegendPanel(), CDEV_legendTitle, true, true);
	LayoutHelper.addComp(this, legendPanel, d, 0, row++, 1, 1,
						   GridBagConstraints.WEST,
					     GridBagConstraints.BOTH,
						   ins, 1.0, 0.0);
	// The legend starts collapsed, and the user can expand it.
	legendPanel.collapse();
    }

	/**
	 * Clean the content of the fields
	 * @access private
	 */
	private void cleanFields() {
		// Clears the same 5 labels that init created.
		for (int i = 0; i < MSGS.length - 3; i++) {
			msgLabels[i].setText("");
			msgLabels[i].setVisible(false);
		}
	}

	/**
	 * Create the messgae field
	 */
	private void createMsgField(Container ctn, GridBagConstraints d,
								Insets ins, int row, int i) {
		msgLabels[i] = new FlexTextLabel("", 2);
		msgLabels[i].setVisible(false);
		LayoutHelper.addComp(ctn, msgLabels[i], d, 0, row, 1, 1,
							 GridBagConstraints.WEST,
							 GridBagConstraints.BOTH,
							 ins, 1.0, 1.0);
	}

	/**
	 * Set a message into a filed on the screen
	 * @param i the index of the fileld
	 * @param msg the message
	 * @access private
	 */
	private void setMsgField(int i, String msg) {

		// In non-validate mode the label gets its text but is hidden again, so messages appear
		// only while validating.
		msgLabels[i].setText(msg);
		msgLabels[i].setVisible(true);
		msgLabels[i].setFont(ResManager.getFont("font.bold.text"));
		if (!validate)
			msgLabels[i].setVisible(false);
	}


	/**
	 * Called when this step is activated
	 */
	public void activated() {
		// Any failure during activation is printed and swallowed, so the step still opens.
		try {
		cleanFields();
		if (context != null) {
			try {
			if (validate)
				context.getWizard().setNextButtonEnable(false);
			else
				context.getWizard().setNextButtonEnable(true);
			} catch (Exception ee) {ee.printStackTrace();}
		}

		// Fixed zoning is only ever switched on here; setFixedZoningEnabled can switch it off.
		if (context.isFixedZoning()) {
			connView.setFixedZoningEnabled(true);
		}

		// set new ports for device connection panel
		connView.setHostPorts(context.getFixedHostPorts());
		connView.setStoragePorts(context.getFixedStoragePorts());
		connView.updateHostPorts(context.getFixedHostPortObjects());
		connView.updateStoragePorts(context.getFixedStoragePortObjects());
		context.getWizard().setNextButtonEnable(true);

		// change the size of wizard dialog dynamically to fit new content
		if (validate) {
			Debug.print("\n****Current wizard dialog size is: "
				+ context.getWizard().getSize() + " ****\n");
	       	// In validate mode the dialog is resized to 700x600 to fit the chart.
	       	context.getWizard().setSize(new Dimension(700, 600));
			Debug.print("\n****New wizard dialog size is: "
						+ context.getWizard().getSize() + " ****\n");
		}
		// Starts a fresh worker on each activation; preNextStep and prePrevStep are what stop it.
		startPolling();

		// Calls the Container layout method validate(), not the boolean field of the same name.
		validate();
		repaint();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setFixedZoningEnabled(boolean enable) {
		connView.setFixedZoningEnabled(enable);
	}

	/**
	 * Every step stops polling; only an editable step writes the ports: in order, ports are
	 * computed, then stored in the config, then posted.
	 */
	public void preNextStep()	throws ValidationError {
		// stop polling and save desired device connections to switch object
		stopPolling();
		// The order matters: postData reads the port strings that the two setters have just stored
		// in the config.
		if (editable) {
		    setInitiatorPorts();
		    setTargetPorts();
		    postData();
		}
		context.getWizard().setNextButtonEnable(true);
	}

	private void postData() throws ValidationError {
		// With initiator ports "1,2" and no targets, the body lines are: --BEGIN CONFIGURE,
		// action=configEZManager, initiatorports=1,2, targetports=none, --END CONFIGURE.
		StringBuffer postData = new StringBuffer();
		String initiatorPorts = context.getWTConfig().getInitiatorPortsString();
		String targetPorts = context.getWTConfig().getTargetPortsString();
		Map configReply = null;

		postData.append("--BEGIN CONFIGURE\n")
				.append("action=configEZManager" + "\n");

		if (initiatorPorts != null && initiatorPorts.length() > 0)
			postData.append("initiatorports=")
					.append(initiatorPorts).append("\n");
		else
			postData.append("initiatorports=none").append("\n");

		if (targetPorts != null && targetPorts.length() > 0)
			postData.append("targetports=")
					.append(targetPorts).append("\n");
		else
			postData.append("targetports=none").append("\n");

		postData.append("--END CONFIGURE");

		try {
		   configReply = HttpTransport.doPostHtml(context.getPeer(), "configure.html", "Configure", postData.toString());

		   // An error reply becomes an exception that the outer handler catches; it appends the
		   // reply's ErrorMessage to the dialog text.
		   if (HttpTransport.hasError(configReply)) {
				throw new Exception(WTEZ_err_failConfigureMsg);
		   }

			// A ValidationError is rethrown untouched; other failures are wrapped with a retry
			// hint. The outer handler shows them in the dialog and then refuses Next.
			try {
			    context.setDefaultZoningToPeer();
			} catch(ValidationError ve) {
			    throw ve;
			} catch (EPWException ee) {
			    ee.printStackTrace();
			    throw new ValidationError(ee.getMessage()+"\n"+ResManager.getString("msg.retry"), this, null);
			} catch (Exception e) {
			    e.printStackTrace();
			    throw new ValidationError(ZONECFG_failSetDefaultZoningMsg+"\n"+ResManager.getString("msg.retry"), this, null);
			} finally {
			    // Runs whether default zoning succeeded or not: the switch is enabled, pushed to
			    // the peer and backed up. An exception thrown here replaces the one in flight.
			    Switch s = context.getSwitch();
			    s.setEnabledStatus(true);
			    context.getSwitch().updateToPeer(context.getPeer());
			    s.backup();
			}
			// Refreshes the connection model only when the wizard was opened from EZManager.
			if (context.isFromEZManager()) {
			    context.updateDeviceConnModel(false, true);
			}
	    } catch (Exception e) {
			// Also catches the ValidationErrors thrown above. configReply is still null if the
			// post itself failed, so no ErrorMessage is appended in that case.
			FlexOptionPane.showMessageDialog(this, e.getMessage()
					+ (configReply != null ? configReply.get("ErrorMessage") : ""),
					WTEZ_err_failConfigureMsgTitle, JOptionPane.OK_OPTION);
			// The thrown error carries no message, because its text has already been shown in the
			// dialog above; it only blocks moving to the next step.
			throw new ValidationError(null, this, null);
	    }
	}

	private void setInitiatorPorts() {
		StringBuffer initiatorPortBuf = new StringBuffer();
		// The array index, not the entry's port number, is what gets written. Example: entries 1,
		// 2 and 5 with type 2 give "1,2,5," and then "1,2,5".
		DevicePortConn[] connPorts =
				this.context.getDeviceConnModel().getPortConns();

		// get RW user desired initiator ports
		for (int i = 0; i < connPorts.length; i++) {
			if (connPorts[i] != null) {
				// Type 2 marks a desired initiator (host), the same value actionPerformed assigns
				// to host ports.
				if ((connPorts[i]).getDesiredDeviceType() == 2)
					initiatorPortBuf.append(i).append(",");
			}
		}

		// drop the trailing separator, if any
		context.getWTConfig().setInitiatorPortsString(
			initiatorPortBuf.length() > 0
				? initiatorPortBuf.toString().substring(0, initiatorPortBuf.length() - 1)
				: "");

	}

	private void setTargetPorts() {
		StringBuffer targetPortBuf = new StringBuffer();
		DevicePortConn[] connPorts =
				this.context.getDeviceConnModel().getPortConns();

		// get RW user desired target ports
		for (int i = 0; i < connPorts.length; i++) {
			if (connPorts[i] != null) {
				// Type 3 marks a desired target (storage), matching the storage ports set in
				// actionPerformed.
				if ((connPorts[i]).getDesiredDeviceType() == 3)
					targetPortBuf.append(i).append(",");
			}
		}

		// drop the trailing separator, if any
		context.getWTConfig().setTargetPortsString(
			targetPortBuf.length() > 0
				? targetPortBuf.toString().substring(0, targetPortBuf.length() - 1)
				: "");
	}

	/**
	 * Going back stops polling too, so no worker keeps running for an inactive step.
	 */
	public void prePrevStep() throws ValidationError {
		stopPolling();
		context.getWizard().setNextButtonEnable(true);
	}

	public void startPolling() {
		Debug.print("EZSetup", "Start polling device connections");
		// The new task registers itself as a model listener in its constructor.
		updateTask = new UpdateTask();
		updateTask.validate = this.validate;
		updateTask.start();
	}

	public void stopPolling() {
		Debug.print("EZSetup", "Stop polling device connections");
		// running is set true only inside construct. Clearing it and interrupting wakes the worker
		// from its sleep so the loop exits.
		if (updateTask != null && updateTask.running) {
			updateTask.running = false;
			updateTask.interrupt();
		}
	}

	public String getFormattedStepName(boolean current) {
		StringBuffer buf = new StringBuffer();
		// Produces a fragment such as the step name in bold blue, followed by two line breaks;
		// non-current steps use black.
		buf.append("&nbsp");

		if (current) {
			buf.append("<b><font color=blue>");
			buf.append(CDEV_stepName);
		} else {
			buf.append("<b><font color=black>");
			buf.append(CDEV_stepName);
		}

		buf.append("</font></b>");

		buf.append("<br>");
		buf.append("<br>");
		return buf.toString();
	}

	public void actionPerformed(ActionEvent e) {
	    // Restores the default assignment: storage ports become desired targets and all other
	    // ports desired hosts, then the chart is rebuilt.
	    DeviceConnModel dcm = context.getDeviceConnModel();
	    DevicePortConn[] connPorts = dcm.getPortConns();

	    // Capacity rule: ports 0 and 4 become storage ports and every other port a host port. With 8
	    // port entries that gives 6 host and 2 storage slots; with 4 (no port 4), 3 host slots.
	    Port[] newHost = new Port[connPorts.length - (connPorts.length > 4 ? 2 : 1)];
	    Port[] newStorage = new Port[2];

	    // Rejects the restore if more host connections are already selected than host slots exist.
	    // For example, 7 selected hosts against 6 slots shows an error and changes nothing.
	    if (newHost.length < dcm.getSelectedHostConnsNumber()) {
		JOptionPane.showMessageDialog(this,
					      CDEV_min_Hports,
					      CDEV_errorTitle,
					      JOptionPane.ERROR_MESSAGE);
		return;
	    }

	    if (newStorage.length < dcm.getSelectedStorageConnsNumber()) {
		JOptionPane.showMessageDialog(this,
					      CDEV_min_Sports,
					      CDEV_errorTitle,
					      JOptionPane.ERROR_MESSAGE);
		return;
	    }

	    // Next free slot in newHost and in newStorage.
	    int ihp = 0, isp = 0;

	    for (int i = 0; i < connPorts.length; i++) {
		if (connPorts[i] != null) {
		    int p = connPorts[i].getPortNumber();
		    // Ports numbered 0 and 4 are the storage ports; all other numbered ports become hosts.
		    // If more than two entries carry port 0 or 4, or more than newHost.length carry other
		    // numbers, the array index overflows.
		    if (p == 0 || p == 4) {
			newStorage[isp++] = connPorts[i].getPort();
			connPorts[i].setDesiredDeviceType(3);
		    } else {
			newHost[ihp++] = connPorts[i].getPort();
			connPorts[i].setDesiredDeviceType(2);
		    }
		}
	    }

	    // Arrays may hold null slots when fewer ports are present than the computed capacity.
	    connView.updateHostPorts(newHost);
	    connView.updateStoragePorts(newStorage);

	    // Recomputes the connections after the desired types were changed above.
	    dcm.updateConns();
	}

	/**
	 * Update task for this step
	 */
	class UpdateTask extends SwingWorker implements DeviceConnListener {
		/**
		 * Flag to check if the update thread is running
		 */
		public volatile boolean running = false;

		/**
		 * Whether this is validation connectivity activities
		 */
		public boolean validate = true;

		/**
		 * Registers with the model so that model changes also refresh the display; construct
		 * removes it in its finally block.
		 */
		public UpdateTask() {
			context.getDeviceConnModel().addListener(this);
		}

		/**
		 * Body of the update thread
		 * @access public
		 */
		public Object construct() {
			Debug.print("EZSetup", "Device updating starts");
			// construct runs on the worker thread, so the loop blocks nothing on the event thread.
			running = true;
			try {
				while (running) {
					try	{
						// Any failure ends polling and returns the exception; finished() treats a
						// non-null result as fatal.
						context.updateDeviceConnModel(true, false);
					} catch (Exception e) {
						Debug.print("EZSetup", "Device Connection encounters exception");
						Debug.printTrace(e);
						return e;
					}
					updateDisplay();
					try {
						// Waits 15 seconds between polls. An interrupt from stopPolling wakes the
						// sleep, and the cleared running flag then ends the loop.
						Thread.currentThread().sleep(15000L);
					} catch (Exception ie) {
						Debug.print("EZSetup", "Update connection is interrupted");
					}
				}
				// A null result means polling stopped normally.
				return null;
			} finally {
				running = false;
				context.getDeviceConnModel().removeListener(this);
			}
		}

		/**
		 * Update the display after each iteration
		 * @access private
		 */
		private synchronized void updateDisplay() {
			// The done flag is read on the calling thread, before handing work to the event
			// thread.
			final boolean done = context.getDeviceConnModel().isDone();
			// Label and button changes run on the event thread. Each update first clears all
			// labels, so a message disappears once its condition is gone.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					cleanFields();
					if (done) {
			 		   // With nothing selected on either side, the no-device message replaces the
			 		   // done message; either way Next is enabled.
			 		   if (context.getDeviceConnModel().getSelectedHostConnsNumber() < 1 &&
							context.getDeviceConnModel().getSelectedStorageConnsNumber() < 1)
						setMsgField(DONEDEV_IDX, CDEV_noDeviceMsg);
			 		   else
			 			   setMsgField(DONEDEV_IDX, CDEV_doneDeviceMsg);
						context.getWizard().setNextButtonEnable(true);
					}

					else {
						DeviceConnModel model = context.getDeviceConnModel();
						// get the missing host conns
						if (model.getMissingHostConnsNumber() > 0) {
							setMsgField(CONNHT_IDX,
										ResManager.getXDString(CDEV_connHostMsg, new String [] {
										context.composeConnsString(model.getMissingHostConns())}));
						}

						// Shares the CONNHT_IDX label with the missing-host message and overwrites
						// it when more valid than selected host connections exist.
						if (model.getValidHostConnsNumber() > model.getSelectedHostConnsNumber())
							setMsgField(CONNHT_IDX, CDEV_overHostMsg);

						if (model.getInvalidHostConnsNumber() > 0) {
							setMsgField(REMOVEHT_IDX,
										ResManager.getXDString(CDEV_removeHostMsg, new String []{
										context.composeConnsString(model.getInvalidHostConns())}));
						}

						if (model.getMissingStorageConnsNumber() > 0) {
							setMsgField(CONNST_IDX,
										ResManager.getXDString(CDEV_connStorageMsg, new String []{
										context.composeConnsString(model.getMissingStorageConns())}));
						}

						// Shares the CONNST_IDX label with the missing-storage message and
						// overwrites it in the same way.
						if (model.getValidStorageConnsNumber() > model.getSelectedStorageConnsNumber())
							setMsgField(CONNST_IDX, CDEV_overStorageMsg);

						if (model.getInvalidStorageConnsNumber() > 0) {
							setMsgField(REMOVEST_IDX,
										ResManager.getXDString(CDEV_removeStorageMsg, new String []{
										context.composeConnsString(model.getInvalidStorageConns())}));
						}

						// In validate mode, incomplete connections keep Next disabled until a
						// later update reports done.
						if (validate) {
							context.getWizard().setNextButtonEnable(false);
						} else {
						    context.getWizard().setNextButtonEnable(true);
					    }
					}
				}
			});
			revalidate();
			repaint();
		}

		/**
		 * Called when task is terminated
		 * @access public
		 */
		public void finished() {
			try {
				// getValue returns what construct returned: null after a normal stop, or the
				// polling exception.
				Object ret = getValue();
				if (ret == null) {
					Debug.print("EZSetup", "Device connection is done successfully");
				} else {
					Debug.print("EZSetup", "Device connection encounted error");
					// A polling failure forces the wizard to exit with the connection-failed
					// message.
					context.getWizard().handleFatalError(
						new FatalError(FatalError.FORCE_EXIT, ResManager.getString("msg.err.connFailedSwitch")));
				}
			} finally {
				Debug.print("EZSetup", "Device updating reaches finally");
			}
		}

		/**
		 * Stops the update thread
		 * @access public
		 */
		public void interrupt() {
			// Clears the flag before interrupting, so the loop sees it as soon as the sleep is
			// broken.
			running = false;
			super.interrupt();
		}

		/**
		 * Listener callbacks and the poll loop both call updateDisplay, which is synchronized so
		 * their calls run one at a time.
		 */
		public void modelChanged(DeviceConnEvent e) {
			updateDisplay();
		}
	}

	public static void main(String [] args) {

	}

}

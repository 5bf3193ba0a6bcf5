package com.obroren.web.fcip.controller;

import com.obroren.da.AsyncDAOReceiver;
import com.obroren.da.AsyncUpdateListener;
import com.obroren.da.ObrorenTransport;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.IPPerf;
import com.obroren.dm.ip.fcip.IPPerfResult;
import com.obroren.dm.ip.fcip.IPPing;
import com.obroren.dm.ip.fcip.IPPingResult;
import com.obroren.dm.ip.fcip.IPTraceRoute;
import com.obroren.dm.ip.fcip.IPTraceRouteResult;
import com.obroren.dm.ip.fcip.dao.IPPerfDao;
import com.obroren.dm.ip.fcip.dao.IPPingDao;
import com.obroren.dm.ip.fcip.dao.IPTraceRouteDao;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.dialog.IPInterfaceCfgDialog;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.wtcommon.access.SessionContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * The processor for verification
 */

public class VerifyProcessor implements ActionListener {
    /**
     * Stub flag for debugging.
     */
    static boolean stub = false;

    /**
     * The time in seconds to wait for IP Perf operation
     */
    public static final int IPPerf_Timeout = 120;

    /**
     * The time in seconds to wait for IP Traceroute operation
     */
    public static final int Traceroute_Timeout = 300;

    private FCIPController controller;

    private BaseFCIPDialog vdialog;

    /**
     * One permit allows only one running operation. It is held from gainAccess until stopRunning
     * releases it.
     */
    private Semaphore keepRunning = new Semaphore(1);

    /**
     * Counts the operations that gained the permit, so a finished operation releases only its own.
     */
    private int runId = 0;

    /**
     * Constructor
     * 
     * @param controller -
     *            the FCIPcontroller
     * @param vdialog -
     *            the dialog in which verify is happening
     */
    public VerifyProcessor(FCIPController controller, BaseFCIPDialog vdialog) {
	if (controller == null)
	    throw new IllegalArgumentException();

	if (vdialog == null)
	    throw new IllegalArgumentException();

	this.controller = controller;
	this.vdialog = vdialog;

	// Registering here lets the dialog's verify or stop action call actionPerformed, which stops a
	// running operation.
	this.vdialog.addVerifyActionListener(this);
    }

    /**
     * Verifies the IP interface or the FCIP tunnel of the dialog.
     * 
     * @throws FCIPException
     */
    public Object verify() throws FCIPException {
	// This throws at once if another operation holds the permit. The try/finally below is then
	// never entered, so the permit of the running operation is not released by mistake.
	gainAccess();
	int id = runId;
	try {
	    if (vdialog instanceof IPInterfaceCfgDialog)
		return verifyIPInterface((IPInterfaceCfgDialog) vdialog);
	    else if (vdialog instanceof FCIPTunnelCfgDialog)
		return verifyFCIPTunnel((FCIPTunnelCfgDialog) vdialog);
	    else
		return null;
	} finally {
	    // This releases the permit however the verification ends. stopOwnRun releases only while
	    // this verification still holds the permit, so a call after a user stop does nothing.
	    stopOwnRun(id);
	}
    }

    /**
     * Provide entry point for setting up sink of IP Perf Operation
     * 
     * @throws FCIPException
     */
    public Object sinkIPPerf() throws FCIPException {
	gainAccess();
	int id = runId;
	OutputArea outputArea = null;
	try {
	    if (this.vdialog instanceof IPInterfaceCfgDialog) {
		IPInterfaceCfgDialog cdialog = (IPInterfaceCfgDialog) this.vdialog;
		outputArea = cdialog.getOutputArea();

		IPInterface selectedIF = cdialog.getIPInterface();
		IpAddress remoteIP = cdialog.getDestinationIP();
		sinkIPPerf(controller.getSelectedGigEPort(), selectedIF.getIpAddress(),
			remoteIP, cdialog.getOutputArea());
	    } else if (this.vdialog instanceof FCIPTunnelCfgDialog) {
		FCIPTunnelCfgDialog cdialog = (FCIPTunnelCfgDialog) this.vdialog;
		outputArea = cdialog.getOutputArea();

		FCIPTunnel tunnel = cdialog.getFCIPTunnel();
		IpAddress localIP = tunnel.getLocalIpAddress();
		IpAddress remoteIP = tunnel.getRemoteIpAddress();
		sinkIPPerf(controller.getSelectedGigEPort(), localIP, remoteIP,
			cdialog.getOutputArea());
	    }

	}

	catch (FCIPException qe) {

	    // display the error
	    if (outputArea != null)
		outputArea.showErrorResult("Caught exception from set sink of IP Perf:"
			+ qe.getDescription());

	    // The original FCIPException is passed on unchanged. Other exceptions are wrapped into an
	    // FCIPException below, so callers only see FCIPException.
	    throw qe;
	} catch (Exception e) {
	    // display the error
	    if (outputArea != null)
		outputArea
			.showErrorResult("Caught exception from set sink of IP Perf:" + e.getMessage());

	    throw new FCIPException(this.vdialog, "Operation failed with exception.", e
		    .getMessage(), "Correct the error before running next operation.", null);

	} finally {
	    stopOwnRun(id);

	}

	return null;
    }

    /**
     * Provide entry point for clearing IP Perf Operation
     * 
     * @throws FCIPException
     */
    public Object clearIPPerf() throws FCIPException {
	gainAccess();
	int id = runId;
	OutputArea outputArea = null;
	try {
	    if (this.vdialog instanceof IPInterfaceCfgDialog) {
		IPInterfaceCfgDialog cdialog = (IPInterfaceCfgDialog) this.vdialog;
		outputArea = cdialog.getOutputArea();

		IPInterface selectedIF = cdialog.getIPInterface();
		// The interface dialog has no remote end to clear against, so the clear request uses the
		// all-zero address as its destination.
		IpAddress remoteIP = IpAddress.fromString("0.0.0.0");
		clearIPPerf(controller.getSelectedGigEPort(), selectedIF.getIpAddress(),
			remoteIP, cdialog.getOutputArea());
	    } else if (this.vdialog instanceof FCIPTunnelCfgDialog) {
		FCIPTunnelCfgDialog cdialog = (FCIPTunnelCfgDialog) this.vdialog;
		outputArea = cdialog.getOutputArea();

		FCIPTunnel tunnel = cdialog.getFCIPTunnel();
		IpAddress localIP = tunnel.getLocalIpAddress();
		IpAddress remoteIP = tunnel.getRemoteIpAddress();
		clearIPPerf(controller.getSelectedGigEPort(), localIP, remoteIP,
			cdialog.getOutputArea());
	    }

	} catch (Exception e) {
	    // display the error
	    if (outputArea != null)
		outputArea.showErrorResult("Caught exception from clear IP Perf:" + e.getMessage());

	    throw new FCIPException(this.vdialog, "Operation failed with exception.", e
		    .getMessage(), "Correct the error before running next operation.", null);

	} finally {
	    stopOwnRun(id);

	}

	return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
	// This is the user's stop request. Releasing the permit makes every loop that polls isRunning
	// end at its next check.
	stopRunning();

    }

    /**
     * Set flag to stop the running verfying.
     *  
     */
    public void stopRunning() {
	FCIPController.debug("Verification stop:" + this + "..."
		+ (System.currentTimeMillis() / 1000));

	// It releases only while an operation holds the permit. Without this check a second release
	// would raise the semaphore to two permits, and two operations could then run together.
	if (isRunning("stop running")) {
	    FCIPController.trace("before release:..." + (System.currentTimeMillis() / 1000));
	    keepRunning.release();

	    FCIPController.trace("after release:..." + (System.currentTimeMillis() / 1000));
	    OutputArea outputArea = null;
	    if (vdialog instanceof IPInterfaceCfgDialog) {
		IPInterfaceCfgDialog cdialog = (IPInterfaceCfgDialog) vdialog;
		outputArea = cdialog.getOutputArea();

	    } else if (vdialog instanceof FCIPTunnelCfgDialog) {
		FCIPTunnelCfgDialog cdialog = (FCIPTunnelCfgDialog) vdialog;
		outputArea = cdialog.getOutputArea();

	    }

	    if (outputArea != null) {
		// The message says "wait" because the running thread still has to leave its loop and undo
		// any temporary changes.
		outputArea.showMessage("Verification is interrupted. Wait for clean up data.");
	    }

	}

    }

    /**
     * Try to gain exclusive access for a verification
     * 
     * @throws FCIPException if another verification is running
     */
    protected void gainAccess() throws FCIPException {
	FCIPController.debug("Verification try to gain access :" + this);
	// tryAcquire does not block. A second request fails at once instead of waiting behind the
	// running one.
	if (tryAcquireRun()) {
	    FCIPController.debug("Verification could start:" + this);
	    //should continue to run
	} else
	    throw new FCIPException(vdialog, "Cannot start another verification.",
		    "One verification has started.",
		    "Wait till the current process is done or stop it.", null);
    }

    private synchronized boolean tryAcquireRun() {
	if (!keepRunning.tryAcquire())
	    return false;
	runId++;
	return true;
    }

    private synchronized void stopOwnRun(int id) {
	if (id == runId)
	    stopRunning();
    }

    /**
     * Check if any one is still using this
     * 
     * @return true if the verification is still running
     */
    protected boolean isRunning(String name) {
	FCIPController.trace("before isrun:" + (System.currentTimeMillis() / 1000));
	// Free permits mean no operation holds the lock, either because none started or because
	// stopRunning released it.
	if (keepRunning.availablePermits() > 0){
	    FCIPController.debug("Verification stop at: " + name);
	    FCIPController.trace("before isrun:" + (System.currentTimeMillis() / 1000));
	    return false;
	}else{
	    FCIPController.debug("Verification run at: " + name);
	    FCIPController.trace("after isrun:" + (System.currentTimeMillis() / 1000));
	    return true;
	}
    }

    /**
     * Verify IP Interface by (1)Duplication (2)Ping (3)flag error
     * 
     * @return the PMTU if IP Perf delivered one, otherwise whether verification succeeded
     */

    protected Object verifyIPInterface(IPInterfaceCfgDialog cdialog) throws FCIPException {
	FCIPController.debug("Verification start verifying IP Interface:" + this);
	boolean success = true;

	boolean temp_delete_old = false;
	boolean temp_add_new = false;

	OutputArea outputArea = cdialog.getOutputArea();
	BaseFCIPDialog.Option option = cdialog.getOption();
	// Integer.MAX_VALUE means no PMTU was obtained; only then does the method return the Boolean
	// success flag instead of the PMTU.
	int remote_PMTU = Integer.MAX_VALUE;
	//local IP interface
	IPInterface selectedIF = cdialog.getIPInterface();
	IpAddress remoteIP = cdialog.getDestinationIP();
	try {
	    // A plain Verify, or a dialog with no changes, skips the duplicate check and the temporary
	    // apply, and tests only the interface as it already is on the switch.
	    if (option != BaseFCIPDialog.Option.Verify && cdialog.hasChange()) {
		//validate duplication
		if (!isRunning("-Interface Duplication-"))
		    throw new FCIPException(cdialog, "Operation is stopped.",
			    "User interrupted the operation", "", null);

		FCIPController.debug("Validate duplication of IP interface");
		outputArea.showOperation("Validate duplication of IP interface: "
			+ selectedIF.getIpAddress());

		//check if current IP Interface to be add  or modified is a dup of IP interface
		//created but not applied
		boolean dup_with_not_apply = false;
		// Inside the wizard, duplicates are checked against interfaces created in the wizard steps
		// and not yet applied; otherwise they are checked against the interfaces on the switch.
		if (controller.getWizard() != null)
		    dup_with_not_apply = controller.isDupOfIPInterfaceToStep(selectedIF
			    .getIpAddress());
		else
		    //check if current IP Interface to be add or modified is a dup of IP interface of
		    //of a switch
		    dup_with_not_apply = controller.isDupOfIPInterfaceOfSwitch(selectedIF
			    .getIpAddress(), false);

		if (dup_with_not_apply) {
		    outputArea.showErrorResult("Duplicated");

		    cdialog.tagIPInterface(true, "Duplicated", "IP Interface is duplicated");
		    throw new FCIPException("IP Interface is duplicated");
		} else
		    outputArea.showErrorResult("None");

		//temporarily delete the old ip interface
		if (cdialog.getSelectedIPInterface() != null) {
		    if (!isRunning("-Temp Delete-"))
			throw new InterruptedException("Operation is stopped.");

		    FCIPController.debug("try to delete old IP interface");
		    outputArea.showOperation("Temporarily delete the old IP interface :"
			    + cdialog.getSelectedIPInterface().getIpAddress());
		    ArrayList list = new ArrayList(1);
		    list.add(cdialog.getSelectedIPInterface());
		    try {
			controller.markDomainObjects(list, DomainObjectI.OBJECT_MARK_REMOVED);
			//delete the marked interface
			controller.saveInterfacesToSwitch(controller.getSelectedGigEPort(), list);

			outputArea.showResult("Successful");

			temp_delete_old = true;
		    } catch (Exception e) {
			FCIPController.debug("Temp delete IP interface failed", e);
			cdialog.tagIPInterface(true, "Attempt to Set Failed",
				"Temporarily delete old IP Interface failed.\n"
					+ e.getMessage());
			outputArea.showErrorResult("Failed");
			throw new FCIPException(cdialog, "Verification cannot complete.",
				"Temporarily delete IP interface failed.\n" + e.getMessage(),
				"Check the IP interface configuration.", null);
		    }

		}

		//temporarily add the new interface for "Add" or after the old one was deleted
		if (cdialog.getOption() == BaseFCIPDialog.Option.Add || temp_delete_old) {
		    if (!isRunning("-Temp Add-"))
			throw new InterruptedException("Operation is stopped.");

		    FCIPController.debug("try to add new IP interface");
		    outputArea.showOperation("Temporarily add the new IP interface :"
			    + selectedIF.getIpAddress());
		    ArrayList list = new ArrayList(1);
		    list.add(selectedIF);
		    try {
			controller.markDomainObjects(list, DomainObjectI.OBJECT_MARK_CREATED);

			controller.saveInterfacesToSwitch(controller.getSelectedGigEPort(), list);
			outputArea.showResult("Successful");

			// This is set only after the save succeeds. The finally block then removes the
			// interface again, even if a later step fails or is interrupted.
			temp_add_new = true;
		    } catch (Exception e) {
			FCIPController.debug("Temp add IP interface failed", e);
			cdialog.tagIPInterface(true, "Attemp to Set Failed",
				"Temporarily add new IP Interface failed.\n" + e.getMessage());
			outputArea.showErrorResult("Failed");
			throw new FCIPException(cdialog, "Verification cannot complete.",
				"Temporarily add new IP interface failed.\n" + e.getMessage(),
				"Check the IP interface configuration.", null);
		    }

		}
	    }//add / edit

	    if (!isRunning("-IP Ping-"))
		throw new InterruptedException("Operation is stopped.");

	    // The ping must run after the temporary add, because the source address may exist on the
	    // switch only from that step on.
	    try {
		//need to do ping after the interface is added in above.
		boolean pingable = doIPPing(controller.getSelectedGigEPort(), selectedIF
			.getIpAddress(), remoteIP, outputArea, true);

		if (pingable)
		    outputArea.showMessage("Successful");
		else {
		    cdialog.tagIPInterface(false, "Ping Failed", "Remote IP " + remoteIP
			    + " is not reachable");
		    outputArea.showMessage("Failed");
		    success = false;
		}

	    } catch (FCIPException qe) {
		//catch the exception to avoid it throws up because
		//a second line of defense is IP Traceroute. At the same time, display the exception
		FCIPController.debug("IPPing failed", qe);
		cdialog.tagIPInterface(false, "Ping Failed", qe.getDescription());
		success = false;
	    }

	    //IP Traceroute if ping failed, otherwise IP Perf
	    if (!success) {
		if (!isRunning("-IP Traceroute-"))
		    throw new InterruptedException("Operation is stopped.");

		//run traceroute if IP Ping fails
		try {
		    boolean route_successful = doIPTraceRoute(controller.getSelectedGigEPort(),
			    selectedIF.getIpAddress(), remoteIP, outputArea);

		    if (route_successful)
			outputArea.showMessage("Successful");
		    else
			outputArea.showMessage("Failed");
		} catch (FCIPException qe) {
		    FCIPController.debug("IPTraceroute failed", qe);
		    outputArea.showMessage("IP Tracerout failed:" + qe.getDescription());

		    success = false;
		    throw qe;
		}
	    } else {
		if (!isRunning("-IP Perf-"))
		    throw new InterruptedException("Operation is stopped.");

		try {
		    IPPerfResult result = doIPPerf(controller.getSelectedGigEPort(),
			    selectedIF.getIpAddress(), remoteIP, true, outputArea);
		    // A missing result, or a PMTU of zero or less, counts as a failed measurement.
		    // remote_PMTU then stays at MAX_VALUE and the method returns Boolean false.
		    if (result != null && result.getPmtu() > 0) {
			remote_PMTU = result.getPmtu();
			int localMTU = cdialog.getMTU();
			outputArea.showMessage("PMTU is " + remote_PMTU);
			// An interface MTU above the path MTU is tagged as an error. Otherwise the PMTU is
			// offered only as a suggestion. For example, a local MTU of 1500 with a PMTU of 1400
			// gives an error tag.
			if (localMTU > remote_PMTU)
			    cdialog.tagMTU(true, "Allowed MTU " + remote_PMTU,
				    "Interface's MTU (" + localMTU + " ) is greater than allowed MTU ("
					    + remote_PMTU
					    + " ) for FCIP tunnels.\n Tunnels cannot be online");

			else
			    cdialog
				    .tagMTU(false, "Suggested MTU " + remote_PMTU, "Interface's MTU ("
					    + localMTU
					    + " ) is less than suggested MTU ("
					    + remote_PMTU
					    + " )for FCIP tunnels.\n You can set suggested MTU for better performance.");
		    } else {
			if (!isRunning("-IP Perf Output -"))
			    throw new InterruptedException("Operation is stopped.");
			outputArea.showMessage("Failed");
			success = false;
		    }
		} catch (FCIPException qe) {
		    FCIPController.debug("IPPerf failed", qe);
		    cdialog.tagMTU(false, "IP Perf Failed", qe.getDescription() + "\n"
			    + qe.getReason());
		    success = false;
		    throw qe;
		}
	    }

	    outputArea.showMessage("Finished verification");
	} catch (FCIPException qe) {
	    throw qe;
	} catch (Exception e) {
	    //display the error
	    throw new FCIPException(cdialog, "Operation failed with exception.", e.getMessage(),
		    "Correct the error before running next operation.", null);
	} finally {
	    // Any exception thrown from this finally block replaces the exception already on its way
	    // out of the try. A failure to undo a change therefore hides the cause of the earlier
	    // failure.
	    StringBuffer buffer = new StringBuffer();
	    //remove the temporarily added new interface
	    if (temp_add_new) {
		FCIPController.debug("remove the new added IP interface");
		outputArea.showOperation("Delete temporarily added new IP interface :"
			+ selectedIF.getIpAddress());
		ArrayList list = new ArrayList(1);
		list.add(selectedIF);
		try {
		    controller.markDomainObjects(list, DomainObjectI.OBJECT_MARK_REMOVED);

		    controller.saveInterfacesToSwitch(controller.getSelectedGigEPort(), list);
		    outputArea.showResult("Successful");
		    temp_add_new = false;
		} catch (Exception e) {
		    FCIPController.debug("Temp add IP interface failed", e);
		    buffer.append("\n").append(e.getMessage());
		    outputArea.showErrorResult("Failed");
		}
	    }

	    //add back the temporarily deleted old interface, once the new one is removed
	    if (temp_delete_old) {
		FCIPController.debug("add back old IP interface");
		outputArea.showOperation("Add back temporarily deleteed old IP interface :"
			+ cdialog.getSelectedIPInterface().getIpAddress());
		ArrayList list = new ArrayList(1);
		list.add(cdialog.getSelectedIPInterface());
		try {
		    controller.markDomainObjects(list, DomainObjectI.OBJECT_MARK_CREATED);
		    controller.saveInterfacesToSwitch(controller.getSelectedGigEPort(), list);
		    controller.markDomainObjects(list, DomainObjectI.OBJECT_NO_CHANGE);
		    outputArea.showResult("Successful");
		    // Each flag is cleared only when its undo succeeds. A flag still set at the end means
		    // the switch was left changed, and that raises the exception below.
		    temp_delete_old = false;
		} catch (Exception e) {
		    FCIPController.debug("Temp add IP interface failed", e);
		    buffer.append(e.getMessage());
		    outputArea.showErrorResult("Failed");
		}

	    }

	    // This runs only when an undo failed. The buffer holds the error text of each failed undo,
	    // one per line.
	    if (temp_delete_old || temp_add_new)
		throw new FCIPException(vdialog, "Cannot reverse temorary changes", buffer
			.toString(), "You need to manually change them back.", null);
	}

	// The return type depends on how far the verification got. It is an Integer PMTU when IP Perf
	// measured one, and otherwise a Boolean.
	if (remote_PMTU != Integer.MAX_VALUE)
	    return new Integer(remote_PMTU);

	return new Boolean(success);

    }

    /**
     * Verify FCIP Tunnel by checking duplication of the local and remote IPs,
     * temporarily applying the tunnel and validating its status.
     * 
     * @return the verification result, or the FCIPException describing why the
     *         verification stopped
     */
    public Object verifyFCIPTunnel(FCIPTunnelCfgDialog cdialog) throws FCIPException {
	boolean succeed = true;
	boolean temp_delete_old = false;
	boolean temp_add_new = false;

	OutputArea outputArea = cdialog.getOutputArea();
	BaseFCIPDialog.Option option = cdialog.getOption();

	long suggested_commited_rate = Long.MAX_VALUE;
	int remote_PMTU = Integer.MAX_VALUE;

	FCIPTunnel tunnel = cdialog.getFCIPTunnel();
	String localIP = tunnel.getLocalIPAddressString();
	String remoteIP = tunnel.getRemoteIPAddressString();
	int tunnelIndex = tunnel.getTunnelIndex();

	try {
	    //check if there is a duplication
	    if (option != BaseFCIPDialog.Option.Verify
		    && (cdialog.getSelectedFCIPTunnel() == null
			    || !localIP.equals(cdialog.getSelectedFCIPTunnel().getLocalIPAddressString()) || !remoteIP
			    .equals(cdialog.getSelectedFCIPTunnel().getRemoteIPAddressString()))) {
		if (!isRunning("-Tunnel Duplication-"))
		    throw new InterruptedException("Operation is stopped.");

		FCIPController.debug("Validate duplication of FCIP tunnel");
		outputArea.showOperation("Validate duplication of FCIP tunnel " + tunnelIndex
			+ " (local and remote IP): " + localIP + ", " + remoteIP);

		boolean dup = false;
		if (controller.getWizard() != null)
		    dup = controller.isDupOfFCIPTunnelToStep(localIP, remoteIP, tunnelIndex);
		else
		    dup = controller.isDupOfFCIPTunnelOfPort(localIP, remoteIP, tunnelIndex);

		if (dup) {
		    outputArea.showErrorResult("Duplicated");
		    cdialog.tagLocalIP(true, "Duplicated", "Local Remote is duplicated");
		    cdialog.tagRemoteIP(true, "Duplicated", "Remote IP is duplicated");
		    throw new FCIPException("Tunnel IP interfaces are duplicated");
		} else
		    outputArea.showErrorResult("None");

		//temporary delete the old tunnel
		if (cdialog.getSelectedFCIPTunnel() != null) {
		    if (!isRunning("-Temp Delete-"))
			throw new InterruptedException("Operation is stopped.");

		    FCIPController.debug("try to delete old FCIP tunnel");
		    outputArea.showOperation("Temporarily delete the old FCIP tunnel :"
			    + tunnel.getTunnelIndex());
		    ArrayList list = new ArrayList(1);
		    list.add(cdialog.getSelectedFCIPTunnel());

		    try {
			controller.markDomainObjects(list, DomainObjectI.OBJECT_MARK_REMOVED);
			controller.saveFCIPTunnelsToSwitch(controller.getSelectedGigEPort(), list);
			outputArea.showResult("Successful");

			temp_delete_old = true;
		    } catch (Exception e) {
			FCIPController.debug("Temp delete FCIP tunnel failed", e);
			cdialog.tagLocalIP(true, "Attempt to Set Failed",
				"Temporarily delete old tunnel failed.\n" + e.getMessage());
			outputArea.showErrorResult("Failed");
			throw new FCIPException(cdialog, "Verification cannot complete.",
				"Temporarily delete FCIP tunnel failed.\n" + e.getMessage(),
				"Check the FCIP tunnel configuration.", null);
		    }

		}

		if (cdialog.getOption() == BaseFCIPDialog.Option.Add || temp_delete_old) {
		    if (!isRunning("-Temp Add Tunnel-"))
			throw new InterruptedException("Operation is stopped.");

		    FCIPController.debug("try to add new FCIP tunnel");
		    outputArea.showOperation("Temporarily add new FCIP tunnel :" + tunnelIndex);
		    ArrayList list = new ArrayList(1);
		    list.add(tunnel);

		    try {
			controller.markDomainObjects(list, DomainObjectI.OBJECT_MARK_CREATED);
			controller.saveFCIPTunnelsToSwitch(controller.getSelectedGigEPort(), list);
			outputArea.showResult("Successful");

			temp_add_new = true;
		    } catch (Exception e) {
			FCIPController.debug("Temp add new FCIP tunnel failed", e);
			cdialog.tagTunnelID(true, "Try to add Failed",
				"Temporarily adding new FCIP tunnel is failed.\n" + e.getMessage());
			outputArea.showErrorResult("Failed");
			throw new FCIPException(cdialog, "Verification cannot complete.",
				"Temporarily adding FCIP tunnel is failed.\n" + e.getMessage(),
				"Check the FCIP tunnel configuration.", null);
		    }

		}
	    }//end of add and edit will need to add the new tunnel temporarily.

	    if (!isRunning("-Validate Tunnel-"))
		throw new InterruptedException("Operation is stopped.");

	    //check if there is tunnel error
	    outputArea.showOperation("Validate FCIP tunnel status:");
	    // The object state is reset before updateFrom so the tunnel accepts the switch's status.
	    tunnel.setObjectState(DomainObjectI.OBJECT_NO_CHANGE);//need to give it valid state to update it
	    // the switch's tunnel of this index: one with circuits on several GigE ports is held in
	    // each of those ports' tunnels under the key of its last circuit's port; a tunnel not yet
	    // on the switch keeps its own status
	    FCIPTunnel onSwitch = null;
	    for (Iterator i = controller.getSelectedGigEPort().getFCIPTunnels(true).values().iterator(); i.hasNext();) {
		FCIPTunnel t = (FCIPTunnel) i.next();
		if (t.getTunnelIndex() == tunnel.getTunnelIndex())
		    onSwitch = t;
	    }
	    if (onSwitch != null)
		tunnel.updateFrom(onSwitch);
	    outputArea.showResult(tunnel.getStatusDescription());

	    if (tunnel.hasError()) {
		outputArea.showResult("Tunnel has errors.");
		outputArea.showResult("" + tunnel.getAllErrors());
		cdialog.tagTunnelID(true, "Tunnel has errors", "Tunnel has errors.\n"
			+ tunnel.getSelfError());
	    }

	    // For these two status values, the code checks whether the virtual FC port is disabled and
	    // tags the local IP if so.
	    if (tunnel.getStatus() == 2
		    || tunnel.getStatus() == 0) {
		outputArea.showOperation("Check reason of tunnel offline:");
		if (!isRunning("-Validate Virtual FC Port status-"))
		    throw new InterruptedException("Operation is stopped.");

		//check if the FCIP port (virtual FC port) is enabled
		if (!tunnel.getFCIPPort().isPortEnabled()) {
		    outputArea.showResult("FCIP Port is disabled");
		    cdialog.tagLocalIP(false, "Port Disable", "FCIP Port is disabled");
		}
	    }

	    outputArea.showMessage("Finished verification");
	}

	catch (InterruptedException e) {
	    outputArea.showErrorResult("Operation is interrupted");
	    return new FCIPException(vdialog, "Operation is interrupted",
		    "The process is no more running.", "You can re-run it.", null);
	} catch (FCIPException qe) {
	    return qe;
	} catch (Exception e) {
	    //display the error
	    throw new FCIPException(vdialog, "Operation failed with exception.", e.getMessage(),
		    "Correct the error before running next operation.", null);
	}

	finally {
	    StringBuffer buffer = new StringBuffer();
	    //remove the temporarily added new tunnel
	    if (temp_add_new) {
		FCIPController.debug("remove the new added FCIP tunnel");
		outputArea.showOperation("Remove temporarily new added FCIP tunnel :" + tunnel);
		ArrayList list = new ArrayList(1);
		list.add(tunnel);
		try {
		    controller.markDomainObjects(list, DomainObjectI.OBJECT_MARK_REMOVED);
		    controller.saveFCIPTunnelsToSwitch(controller.getSelectedGigEPort(), list);
		    outputArea.showResult("Successful");
		    temp_add_new = false;
		} catch (Exception e) {
		    FCIPController.debug("Temp new added FCIP tunnel failed", e);
		    buffer.append("\n").append(e.getMessage());
		    outputArea.showErrorResult("Failed");
		}
	    }

	    //add back the temporarily deleted old tunnel, once the new one of its index is removed
	    if (temp_delete_old) {
		FCIPController.debug("Add back temporarily deleted old FCIP tunnel");
		outputArea.showOperation("Add back temporarily deleted old FCIP tunnel :"
			+ cdialog.getSelectedFCIPTunnel());
		ArrayList list = new ArrayList(1);
		list.add(cdialog.getSelectedFCIPTunnel());
		try {
		    controller.markDomainObjects(list, DomainObjectI.OBJECT_MARK_CREATED);
		    controller.saveFCIPTunnelsToSwitch(controller.getSelectedGigEPort(), list);
		    controller.markDomainObjects(list, DomainObjectI.OBJECT_NO_CHANGE);
		    outputArea.showResult("Successful");
		    temp_delete_old = false;
		} catch (Exception e) {
		    FCIPController
			    .debug("Add back temporarily deleted old FCIP tunnel", e);
		    buffer.append(e.getMessage());
		    outputArea.showErrorResult("Failed");
		}

	    }

	    if (temp_delete_old || temp_add_new)
		throw new FCIPException(vdialog, "Cannot reverse temorary changes", buffer
			.toString(), "You need to manually change them back.", null);
	}

	// suggested_commited_rate is never assigned in this method, so this branch is not taken and
	// the method returns the Boolean.
	if (suggested_commited_rate != Long.MAX_VALUE)
	    return new Long(suggested_commited_rate);

	return new Boolean(succeed);
    }

    /**
     * It issues Ping at a remote IP and check the result
     * 
     * @param port
     * @param sourceIP
     * @param destinationIP
     * @param outArea
     * @param displayHistory -- if true, every reply is displayed
     * @return
     * @throws FCIPException
     */
    protected boolean doIPPing(FCIPGigEPort port, IpAddress sourceIP, IpAddress destinationIP,
	    final OutputArea outArea, boolean displayHistory) throws FCIPException {
	
	try {
	    FCIPController.debug("IP Ping the IP interface");
	    outArea.showOperation("Ping IP Interface " + FCIPController.getPortString(port) + " -s "
		    + sourceIP + " -d " + destinationIP);

	    IPPing ping = new IPPing(port, sourceIP, destinationIP);
	    SessionContext context = SessionInfo.getSessionContext();

	    DaoFactory factory = DaoFactory.getInstance();
	    ObrorenTransport transport = factory.getDao(SessionInfo.getSessionContext(),
		    new UrlDataSource(SessionInfo.getSessionUrl())).getTransport();

	    IPPingDao pingDao = new IPPingDao(context, transport);

	    //do async
	    AsyncDAOReceiver dr1 = pingDao.createAsyncReceiver(ping);
	    dr1.addUpdateListener(new AsyncUpdateListener() {
		public void hasError(Exception e) {
		    FCIPController.debug("Asyc IP Ping: ", e);
		    outArea.showMessage("IP Ping caught exception:" + e.getMessage());
		}

		public void finish() {
		    outArea.showMessage("IP Ping done");
		}

		public void update() {
		}
	    });
	    pingDao.getDataInProgress(ping, dr1);

	    //sleep there while there is data coming
	    //setting the timeout to avoid an infinite sleep
	    int totalWait = 90;
	    int timeout = totalWait;
	    while (timeout > 0 && !dr1.isAccessDone() && isRunning("-IP Ping output-")) {
		timeout--;
		outArea.appendMessage(".");
		Thread.sleep(1000);
	    }
	    outArea.showMessage("\n");
	    // This is reached on timeout or stop. The access is aborted, and whatever results have
	    // already arrived are still evaluated below.
	    if (!dr1.isAccessDone()) {
		outArea.showMessage("Interrupt IP Ping");

		pingDao.abortAccess();
	    }
	    List results = ping.getResults();
	    if (results == null || results.size() == 0) {
		throw new Exception("No data from IP Ping");
	    }

	    //the first result is the summary
	    boolean foundSummary = false;
	    // The first result is the summary, and the rest are the individual replies. An error
	    // summary keeps foundSummary false, so the ping is reported as failed even if replies
	    // follow.
	    IPPingResult summary = (IPPingResult) results.get(0);
	    if (summary.isError()) {
		outArea.showMessage(summary.getErrorMsg());
	    } else {
		foundSummary = true;
		outArea.showMessage("Packets Sent: " + ping.getSentPackets());
		outArea.showMessage("Packets Received: " + ping.getReceivedPackets());
		outArea.showMessage("Packets Lost: " + ping.getLostPackets());
		outArea.showMessage("Packets Lost Percentage: " + ping.getLostPctPackets());
		outArea.showMessage("Average RTT: " + ping.getAverageRTT());
		outArea.showMessage("Minimum RTT: " + ping.getMinRTT());
		outArea.showMessage("Maximum RTT: " + ping.getMaxRTT());
	    }

	    //remove summary at the beginning
	    results.remove(0);

	    StringBuffer buffer = new StringBuffer();
	    //print out all the responses
	    if (displayHistory){ 
	    for(IPPingResult thisResult : (List<IPPingResult>) results){
		buffer.setLength(0);
		if (thisResult.isError())
		    buffer.append(thisResult.getErrorMsg());
		else {
		    buffer.append("Reply from " + thisResult.getReplyFrom());
		    buffer.append(" bytes=" + thisResult.getNumBytes());
		    buffer.append(" rtt=" + thisResult.getRtt());
		    buffer.append(" ttl=" + thisResult.getTtl());

		}
		outArea.showMessage(buffer.toString());

	    }
	    }

	    // The host counts as reachable when the summary is valid and less than half of the
	    // packets were lost.
	    if (foundSummary && ping.getLostPctPackets() < 50)
		return true;
	    return false;
	} catch (InterruptedException e) {
	    outArea.showErrorResult("Operation is interrupted");
	    throw new FCIPException(vdialog, "Operation is interrupted",
		    "The process is no more running.", "You can re-run it.", null);
	} catch (FCIPException qe) {
	    throw qe;
	} catch (Exception e) {
	    //display the error
	    throw new FCIPException(vdialog, "IP Ping Operation failed with exception.", e
		    .getMessage(), "Correct the error before running next operation.", null);
	}

    }

    /**
     * It issues an traceroute at a remote IP and check the result. If the last
     * hop is reachable, report OK. It needs to keeps track of RTT
     * 
     * @param port
     * @param sourceIP
     * @param destinationIP
     * @param outArea
     * @return
     * @throws FCIPException
     */
    public boolean doIPTraceRoute(FCIPGigEPort port, IpAddress sourceIP, IpAddress destinationIP,
	    final OutputArea outArea) throws FCIPException {

	try {
	    FCIPController.debug("IP Traceroute the IP interface");
	    outArea.showOperation("IP Traceroute " + FCIPController.getPortString(port) + " -srcIP "
		    + sourceIP + " -destIP " + destinationIP + " -hop " + 20 + " -waittime " + 5 + "s");
	    outArea.showMessage("IP traceroute takes longer time.");
	    IPTraceRoute route = new IPTraceRoute(port, sourceIP, destinationIP);
	    // At most 20 hops, with a wait of 5000 ms per probe. These match the 20 and 5 s printed in
	    // the operation line above.
	    route.setMaxHops(20);

	    //set timeout seconds 5 s : 5000
	    route.setWaitTime(5000);

	    SessionContext context = SessionInfo.getSessionContext();

	    DaoFactory factory = DaoFactory.getInstance();
	    ObrorenTransport transport = factory.getDao(SessionInfo.getSessionContext(),
		    new UrlDataSource(SessionInfo.getSessionUrl())).getTransport();

	    IPTraceRouteDao tracerouteDao = new IPTraceRouteDao(context, transport);

	    AsyncDAOReceiver dr1 = tracerouteDao.createAsyncReceiver(route);
	    dr1.addUpdateListener(new AsyncUpdateListener() {
		public void hasError(Exception e) {
		    FCIPController.debug("Asyc IP Traceroute: ", e);
		    outArea.showMessage("IP Traceroute caught exception:" + e.getMessage());
		}

		public void finish() {
		    outArea.showMessage("IP Traceroute done");
		}

		public void update() {
		}
	    });
	    tracerouteDao.getDataInProgress(route, dr1);

	    //sleep there while there is data coming
	    //setting the timeout to avoid an infinite sleep
	    int timeout = 300;
	    while (timeout > 0 && !dr1.isAccessDone() && isRunning("-IP TraceRoute output-")) {
		timeout--;
		outArea.appendMessage(".");
		Thread.sleep(1000);
	    }
	    outArea.showMessage("\n");
	    if (!dr1.isAccessDone()) {
		outArea.showMessage("Interrupt IP Traceroute");
		tracerouteDao.abortAccess();
	    }
	    List results = route.getResults();
	    if (results == null || results.size() == 0) {
		throw new Exception("No data from IP Traceroute");

	    }

	    outArea.showMessage("Hop Num, Hop1 Host, RTT, Hop2 Host, RTT, ...");

	    StringBuffer buffer = new StringBuffer();
	    for(IPTraceRouteResult thisResult :(List<IPTraceRouteResult>) results){
		buffer.setLength(0);
		// An error on any hop aborts the whole traceroute with an exception, not a false result.
		if (thisResult.hasError())
		    throw new Exception(thisResult.getErrorMsg());
		else {
		    buffer.append(thisResult.getHopNumber());
		    for (int pro = 0; pro < thisResult.getHostSize(); pro++)
			buffer.append(", " + thisResult.getHostIPAddress(pro) + ", "
				+ thisResult.getHostRTT(pro));

		}
		outArea.showMessage(buffer.toString());

	    }	    

	    // Only the first host of the last hop is compared. The route succeeds only when that host
	    // is the destination. A hop number of zero or less counts as not reached.
	    IPTraceRouteResult lastResult = (IPTraceRouteResult) results.get(results.size() - 1);
	    if (lastResult.hasError()) {
		return false;
	    }
	    //look at only the first host
	    else if (lastResult.getHopNumber() <= 0) {
		return false;
	    } else if (destinationIP.toString().equals(lastResult.getHostIPAddress(0))) {
		return true;
	    } else
		return false;

	} catch (InterruptedException e) {
	    outArea.showErrorResult("Operation is interrupted");
	    throw new FCIPException(vdialog, "Operation is interrupted",
		    "The process is no more running.", "You can re-run it.", null);
	} catch (FCIPException qe) {
	    throw qe;
	} catch (Exception e) {
	    //display the error
	    throw new FCIPException(vdialog, "IP Traceroute Operation failed with exception.", e
		    .getMessage(), "Correct the error before running next operation.", null);
	}
    }

    /**
     * It submit an IP Perf Operation on a remote IP and check the result
     * 
     * @param port --
     *            the GigEport in which IP Perf is issued. IP Perf is done at
     *            this interface
     * @param sourceIP --
     *            the IP address of the interface in which IP Perf is issued. IP
     *            Perf is done with this interface as a client
     * @param destinationIP --
     *            the IP address against which source IP will do IP Perf
     * @param sender --
     *            if true, local interface is client. if false, local interface
     *            is server
     * @param outArea
     * @return
     * @throws FCIPException
     */
    public IPPerfResult doIPPerf(FCIPGigEPort port, IpAddress sourceIP, IpAddress destinationIP,
	    boolean sender, final OutputArea outArea) throws FCIPException {

	// Set to true once the IP Perf request has been sent. The finally block then clears IP Perf on
	// the switch however the method ends.
	boolean clearIPPerf = false;
	int duration;
	IPPerf perf = new IPPerf(port, -1, sourceIP, destinationIP, sender);

	try {
	    FCIPController.debug("IP Perf the IP interface");

	    // The sender measures for 90 seconds. The receiver runs for 180 seconds, longer than the
	    // sender, so it can still be listening while the remote sender runs.
	    if (sender)
		duration = 90;
	    else
		duration = 180;

	    perf.setDurationInSecond(duration);

	    outArea.showOperation("IPPerf " + FCIPController.getPortString(port) + " -s "
		    + sourceIP + " -d " + destinationIP
		    + (sender ? " -S(sender/source)" : " -R (receiver/sink)") + " -t(in seconds)"
		    + perf.getDurationInSecond());

	    if (sender) {
		outArea.showMessage("Local interface is the IP Perf Sender(Source) ");
		outArea
			.showMessage("User needs to login to the remote end and set interface of the destination IP to be sink.");
		outArea
			.showMessage("Without setting Sink of IP Perf, there is no IP Perf data generated.");
		outArea
			.showMessage("IP Perf may take more than 2 minutes.");

	    } else {
		outArea.showMessage("Local interface is set as IP Perf Receiver(Sink)");
		outArea
			.showMessage("User may need to maunally clear IP Perf at this end before running next IP Perf.");
	    }

	    SessionContext context = SessionInfo.getSessionContext();

	    DaoFactory factory = DaoFactory.getInstance();
	    ObrorenTransport transport = factory.getDao(SessionInfo.getSessionContext(),
		    new UrlDataSource(SessionInfo.getSessionUrl())).getTransport();
	    IPPerfDao perfDao = new IPPerfDao(context, transport);

	    AsyncDAOReceiver dr1 = perfDao.createAsyncReceiver(perf);
	    dr1.addUpdateListener(new AsyncUpdateListener() {
		public void hasError(Exception e) {
		    FCIPController.debug("Asyc IPPerf: ", e);
		    outArea.showMessage("IP Perf caught exception:" + e.getMessage());
		}

		public void finish() {
		    FCIPController.debug("IP Perf done");
		    outArea.showMessage("IP Perf done");
		}

		public void update() {
		}
	    });
	    
	    //from here on the IP Perf has to be cleared at the end
	    clearIPPerf = true;
	    perfDao.getDataInProgress(perf, dr1);

	    //sleep there while there is data coming
	    //setting the timeout to avoid an infinite sleep
	    int timeout = Math.max(IPPerf_Timeout, duration);

	    //remember the viewed results
	    int viewCount = 0;
	    // Polling stops after IPPerf_Timeout (120) seconds or the longer duration, when the data
	    // is done, or when the user stops the operation.
	    while (timeout > 0 && !dr1.isAccessDone() && isRunning("-IP Perf output-")) {
		timeout--;

		//display the result
		if (sender) {
		    List result = perf.getResults();
		    if (result != null && result.size() >= 1) {
			outArea.showMessage("\n");
			int i;
			for (i = viewCount; i < result.size(); i++) {
			    IPPerfResult thisResult = (IPPerfResult) result.get(i);
			    if (thisResult.hasError()) {
				outArea.showMessage("IP Perf caught exception:"
					+ thisResult.getErrorMsg());
			    } else {
				outArea.showMessage("=========IP Perf Data (" + i + ")=========");
				outArea.showMessage("Available Bandwidth(Kbps): "
					+ thisResult.getAvailableBandwidth() / 1000);
				outArea
					.showMessage("Weighted Bandwidth(Kbps): "
						+ thisResult.getWeightedBandwidth() / 1000);
				outArea.showMessage("Lost Packets: "
					+ thisResult.getLossPackets());
				outArea.showMessage("Delay: " + thisResult.getDelay());
				outArea.showMessage("PMTU: " + thisResult.getPmtu());
			    }

			}

			viewCount = result.size();

		    } else {
			outArea.appendMessage(".");
		    }
		} else {
		    outArea.appendMessage(".");
		}

		Thread.sleep(1000);
	    }
	    if (!dr1.isAccessDone()) {
		outArea.showMessage("Interrupt IP Perf");
		perfDao.abortAccess();
		// On timeout or stop, IP Perf is cleared here and the flag is reset so the finally block
		// does not clear it a second time.
		clearIPPerf(port, sourceIP, destinationIP, outArea);
		clearIPPerf = false;
		//already cleared, no need to clear IP Perf again
	    }

	    if (sender) {
		List result = perf.getResults();

		if (result != null && result.size() >= 1) {
		    long a = 0;
		    long w = 0;
		    long l = 0;
		    long d = 0;
		    long m = 0;
		    // Only results without an error are summed and counted in n. Bandwidths are divided by
		    // 1000 so they can be shown in Kbps.
		    int n = 0;
		    for(IPPerfResult thisResult : (List<IPPerfResult>) result){
			if (!thisResult.hasError()) {
			    n++;
			    a += thisResult.getAvailableBandwidth() / 1000;
			    w += thisResult.getWeightedBandwidth() / 1000;
			    l += thisResult.getLossPackets();
			    d += thisResult.getDelay();
			    m += thisResult.getPmtu();
			} 

		    }

		    if (n > 0) {
			// These are integer averages over n valid samples. For example, available bandwidths
			// of 1000 and 2000 Kbps give a = 3000 and n = 2, so 1500.
			IPPerfResult finalResult = new IPPerfResult((int) a / n, (int) w / n,
				(int) l / n, (int) d / n, (int) m / n);

			outArea.showMessage("===========IP Perf Average Data =========");
			outArea.showMessage("Available Bandwidth(Kbps): "
				+ finalResult.getAvailableBandwidth());
			outArea.showMessage("Weighted Bandwidth(Kbps): "
				+ finalResult.getWeightedBandwidth());
			outArea.showMessage("Lost Packets: " + finalResult.getLossPackets());
			outArea.showMessage("Delay: " + finalResult.getDelay());
			outArea.showMessage("PMTU: " + finalResult.getPmtu());

			return finalResult;
		    }

		    // Results that all had errors leave n at zero and are reported as no data.
		    throw new Exception("No data from IP Perf");

		}

		throw new Exception("No data from IP Perf");

	    } else {

		// The receiver only serves the remote sender and has no measurement of its own, so it
		// always returns null.
		List result = perf.getResults();
		FCIPController.debug("Receiver get result:" + result);
		outArea.showMessage("Receiver side is stopped");
		return null;

	    }
	}

	catch (InterruptedException e) {
	    outArea.showErrorResult("Operation is interrupted");
	    throw new FCIPException(vdialog, "Operation is interrupted",
		    "The process is no more running.", "You can re-run it.", null);
	} catch (FCIPException qe) {
	    throw qe;
	} catch (Exception e) {
	    FCIPController.debug("Caught Exception", e);
	    //display the error
	    throw new FCIPException(vdialog, "IP Perf Operation failed with exception.", e
		    .getMessage(), "Correct the error before running next operation.", null);
	}

	finally {
	    if (clearIPPerf) {
		//stop IP Perf from running
		clearIPPerf(port, sourceIP, destinationIP, outArea);

	    }
	}

    }

    /**
     * Set the local interface as the sink of IP Perf
     * 
     * @param port --
     *            the GigEport in which IP Perf is issued. IP Perf is done at
     *            this interface
     * @param sourceIP --
     *            the IP address of the interface in which IP Perf is issued. IP
     *            Perf is done with this interface as a client
     * @param destinationIP --
     *            the IP address against which source IP will do IP Perf
     * @param outArea --
     *            a parameter to display progress.
     */
    public void sinkIPPerf(FCIPGigEPort port, IpAddress sourceIP, IpAddress destinationIP,
	    OutputArea outArea) throws FCIPException {
	FCIPController.debug("Sink IP Perf");
	outArea.showOperation("Sink IP Perf at " + FCIPController.getPortString(port)
		+ " interface of " + sourceIP);

	// This runs in receiver mode and returns only after the 180 second poll ends, the data is
	// done, or the user stops it.
	doIPPerf(port, sourceIP, destinationIP, false, outArea);
    }

    /**
     * clear IP Perf 
     * @param port -- the GigEport in which IP Perf is issued. IP Perf is done at this interface
     * @param sourceIP -- the IP address of the interface in which IP Perf is issued. IP Perf is done with this interface
     * @param destinationIP -- the IP address against which source IP will do IP Perf
     * @param outArea -- a parameter to display progress.
     * @throws FCIPException
     */
    public void clearIPPerf(FCIPGigEPort port, IpAddress sourceIP, IpAddress destinationIP,
	    OutputArea outArea) throws FCIPException {
	try {
	    FCIPController.debug("Clear IP Perf");
	    outArea.showOperation("Clear IP Perf at " + FCIPController.getPortString(port));

	    // The clear request is sent as a one-shot update rather than an asynchronous read, so it
	    // returns once the switch accepts it.
	    IPPerf perf = new IPPerf(port, -1, sourceIP, destinationIP, true);
	    perf.setClearMode(2);

	    SessionContext context = SessionInfo.getSessionContext();

	    DaoFactory factory = DaoFactory.getInstance();
	    ObrorenTransport transport = factory.getDao(SessionInfo.getSessionContext(),
		    new UrlDataSource(SessionInfo.getSessionUrl())).getTransport();
	    IPPerfDao perfDao = new IPPerfDao(context, transport);
	    perfDao.updateOperation(perf);
	} catch (Exception e) {

	    //display the error
	    outArea.showErrorResult("Failed " + e.getMessage());
	    throw new FCIPException(vdialog, "Clearing IP Perf Operation failed with exception.",
		    e.getMessage(), "Correct the error before running next operation.", null);
	}

    }

}

package com.obroren.wtcommon.gui;

import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.net.Response;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
* Switch communication handler that checks http responses and reports
* communication errors. Its handling routines can be extended by subclasses.
*/
public class SwitchCommHandler
{
	//====================================================================================
	// DATA MEMBERS
	//====================================================================================

	private static final String INIT_LOCK = "init SwitchCommHandler";

	private static final String DEFAULT_MODULE = "Web Tools";
	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static SwitchCommHandler instance = null;

	//====================================================================================
	// CONSTANT DEFINITIONS
	//====================================================================================

	public static final String RESKEY_TITLE_CHKSWSTATUS = "SwitchCommHandler.title.switchStatusCheck";
	public static final String RESKEY_MSG_CONNRETRY = "SwitchCommHandler.msg.connRetry";
	public static final String MSG_CONNRESTORE = ResManager.getString("SwitchCommHandler.msg.connRestore");
	public static final String RESKEY_MSG_ORIGFW = "SwitchCommHandler.msg.origFW";
	public static final String RESKEY_MSG_CURRFW = "SwitchCommHandler.msg.currFW";
	public static final String RESKEY_MSG_CURRFWTIME = "SwitchCommHandler.msg.currSwTime";
	public static final String RESKEY_MSG_CURRACTIVE = "SwitchCommHandler.msg.currActiveCP";
	public static final String RESKEY_MSG_RECHAEVE = "SwitchCommHandler.msg.recentHAEve";
	public static final String RESKEY_MSG_RECEVE = "SwitchCommHandler.msg.recentEve";
	public static final String MSG_CONNLOST = ResManager.getString("SwitchCommHandler.msg.connLost");
	public static final String MSG_DIFFW = ResManager.getString("SwitchCommHandler.msg.connWithDiffFW");
	public static final String MSG_NOSWSTATUS = ResManager.getString("SwitchCommHandler.msg.noSWStatus");

	public static final String TITLE_FAILCOMM = ResManager.getString("SwitchCommHandler.err.failComm.title");
	public static final String MSG_VEROP = ResManager.getString("SwitchCommHandler.msg.verifyOp");
	public static final String MSG_FAILCOMM = ResManager.getString("SwitchCommHandler.err.failComm.msg");
	public static final String MSG_FAILRESP = ResManager.getString("SwitchCommHandler.err.failResp.msg");
	public static final String MSG_HTTPTIMEOUT = ResManager.getString("SwitchCommHandler.err.httpTimeout.msg");
	public static final String MSG_FAILSECURITY = ResManager.getString("SwitchCommHandler.err.failSecurity.msg");
	public static final String MSG_DISABLEHTTP = ResManager.getString("SwitchCommHandler.err.disableHttp.msg");
	public static final String MSG_NOOKRESP = ResManager.getString("SwitchCommHandler.err.noOKResp.msg");

	//====================================================================================
	// PUBLIC MEMBER FUNCTIONS
	//====================================================================================

	//====================================================================================
	// Static Instance Getter
	//====================================================================================

	/**
	* Returns a singleton instance of the SwitchCommHandler.
	*
	* @return A singleton instance of SwitchCommHandler.
	*/
	public static SwitchCommHandler getInstance()
	{
		synchronized(INIT_LOCK)
		{
			if (instance == null)
			{
				instance = new SwitchCommHandler();
			}

			return instance;
		}
	}

	//====================================================================================
	// Check Response Routines
	//====================================================================================

	/**
	* Check the response to determine whether the command is successfully
	* communicated with the switch or not. Check the message log to determine
	* whether or not the switch status check is success or failure.
	* 
	* @param agent The applet running this application
	* @param resp  The http response to be checked
	* @return true if OK; false otherwise
	* @see com.obroren.wtcommon.net.Response
	*/
	public boolean checkResponse(JApplet agent, Response resp)
	{
		// With no applet, a new JFrame is created as the dialog owner on every call.
		Frame f = (agent == null)? new JFrame() : AwtUtil.getParentFrame(agent);
		return checkResponse(agent, f, resp);
	}

	/**
	* Check the response to determine whether the command is successfully
	* communicated with the switch or not. Check the message log to determine
	* whether or not the switch status check is success or failure.
	* 
	* @param agent The applet running this application
	* @param parent The container that the error dialog will be attached to
	* @param resp  The http response to be checked
	* @return true if OK; false otherwise
	* @see com.obroren.wtcommon.net.Response
	*/
	public boolean checkResponse(JApplet agent, Container parent, Response resp)
	{
		// Check response status
		int status = resp.getStatus();

		// Any non-negative status counts as success and shows no dialog. Only negative codes are
		// reported.
		if (status >= 0)
		{
			return true;
		}

		// No dialog is shown here. The response is left to handleFiconBusy, which does nothing
		// unless a subclass overrides it.
		if (status == Response.FICON_BUSY_ERROR)	// FICON busy
		{
			handleFiconBusy(agent, resp);
		}
		else if (status == Response.FATAL_COMM_ERROR)	// Communication error
		{
			// Prefers the exception's own message and falls back to the generic no-OK-response
			// text when there is none.
			String errMsg = (resp.getException() == null)? MSG_NOOKRESP : resp.getException().getMessage();
			FlexOptionPane.showMessageDlg(parent, MSG_FAILCOMM + "\n" + errMsg + "\n\n" + MSG_VEROP, TITLE_FAILCOMM, JOptionPane.ERROR_MESSAGE);
			// The status check runs only for communication errors (-1), after the error dialog has
			// been requested.
			checkStatus(agent, resp);
		}
		else if (status == Response.FATAL_SECURITY_ERROR)	// Security failure
		{
			String errMsg = (resp.getException() == null)? MSG_NOOKRESP : resp.getException().getMessage();
			FlexOptionPane.showMessageDlg(parent, MSG_FAILSECURITY + "\n" + errMsg, TITLE_FAILCOMM, JOptionPane.ERROR_MESSAGE);
		}
		else if (status == Response.HTTP_TIMEOUT_ERROR)	// Http timeout
		{
			// A timeout shows a fixed message, so any exception on the response is not displayed.
			FlexOptionPane.showMessageDlg(parent, MSG_FAILCOMM + "\n" + MSG_HTTPTIMEOUT + "\n\n" + MSG_VEROP, TITLE_FAILCOMM, JOptionPane.ERROR_MESSAGE);
		}
		else if (status == Response.INTERFACE_DISABLED_ERROR)	// Http disabled
		{
			// The disabled case omits the verify-operation hint that the other communication
			// errors add.
			FlexOptionPane.showMessageDlg(parent, MSG_FAILCOMM + "\n" + MSG_DISABLEHTTP, TITLE_FAILCOMM, JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			// Any other negative status is reported like a communication error but without the
			// status check.
			String errMsg = (resp.getException() == null)? MSG_NOOKRESP : resp.getException().getMessage();
			FlexOptionPane.showMessageDlg(parent, MSG_FAILCOMM + "\n" + errMsg + "\n\n" + MSG_VEROP, TITLE_FAILCOMM, JOptionPane.ERROR_MESSAGE);
		}

		return false;
	}

	//====================================================================================
	// Overridable Functions
	//====================================================================================

	/**
	* Handle FICON busy response.
	* 
	* @param agent The applet running this application
	* @param resp  The FICON busy http response to be checked
	* @see com.obroren.wtcommon.net.Response
	*/
	public void handleFiconBusy(JApplet agent, Response resp)
	{
		// Do nothing
	}

	/**
	* Retrieve the switch status to determine the problem for the error. This should
	* only be called when there is a communication error.
	* 
	* @param agent The applet running this application
	* @param resp  The http response to be checked
	* @see com.obroren.wtcommon.net.Response
	*/
	public void checkStatus(JApplet agent, Response resp)
	{
		// Do nothing
	}

	//====================================================================================
	// MAIN FUNCTION
	//====================================================================================

	/**
	* Main routine that just print out all the message keys.
	*/
	public static void main(String args[])
	{
		// Prints every message, formatting the parameterised ones with sample arguments, so the
		// resource strings can be checked.
		System.err.println("==>" + ResManager.getDString(RESKEY_TITLE_CHKSWSTATUS, new String[] {"Test Module"}));
		System.err.println("==>" + ResManager.getDString(RESKEY_MSG_CONNRETRY, new String[] {"Test Module"}));
		System.err.println("==>" + MSG_CONNRESTORE);
		System.err.println("==>" + ResManager.getDString(RESKEY_MSG_ORIGFW, new String[] {"5.0.1"}));
		System.err.println("==>" + ResManager.getDString(RESKEY_MSG_CURRFW, new String[] {"5.0.1"}));
		System.err.println("==>" + ResManager.getDString(RESKEY_MSG_CURRFWTIME, new String[] {"5.0.1"}));
		System.err.println("==>" + ResManager.getDString(RESKEY_MSG_CURRACTIVE, new String[] {"My CP", "Health"}));
		System.err.println("==>" + ResManager.getDString(RESKEY_MSG_RECHAEVE, new String[] {"My CP", "4:40pm"}));
		System.err.println("==>" + ResManager.getDString(RESKEY_MSG_RECEVE, new String[] {"My CP", "4:40pm"}));
		System.err.println("==>" + MSG_CONNLOST);
		System.err.println("==>" + MSG_DIFFW);
		System.err.println("==>" + MSG_NOSWSTATUS);

		System.err.println("==>" + TITLE_FAILCOMM);
		System.err.println("==>" + MSG_VEROP);
		System.err.println("==>" + MSG_FAILCOMM);
		System.err.println("==>" + MSG_FAILRESP);
		System.err.println("==>" + MSG_HTTPTIMEOUT);
		System.err.println("==>" + MSG_FAILSECURITY);
		System.err.println("==>" + MSG_DISABLEHTTP);
		System.err.println("==>" + MSG_NOOKRESP);

		SwitchCommHandler handler = SwitchCommHandler.getInstance();
		// Each call passes a null agent, so each one creates its own JFrame as the dialog owner.
		handler.checkResponse(null, new Response(null, Response.FATAL_COMM_ERROR, null));
		handler.checkResponse(null, new Response(null, Response.HTTP_TIMEOUT_ERROR, null));
		handler.checkResponse(null, new Response(null, Response.FATAL_SECURITY_ERROR, null));
		handler.checkResponse(null, new Response(null, Response.FICON_BUSY_ERROR, null));
		handler.checkResponse(null, new Response(null, Response.INTERFACE_DISABLED_ERROR, null));
	}
}

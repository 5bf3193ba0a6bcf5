package com.obroren.wtcommon.util;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.dialog.BErrorDialog;

import java.awt.Component;
import java.io.PrintStream;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This is the base class for all application exceptions.  Exceptions
 * could be handled by a message dialog displaying the error, a status
 * bar message, or just print to standard output for
 * script to handle it and so on.
 */
public class AppException extends Exception {
	//serial version uid to be consistent across recompile.
	static final private long serialVersionUID = 0x1;

	//the severity levels and names of each level.
	public static final int INFO_LEVEL = 0x00;
	public static final int WARN_LEVEL = 0x01;
	public static final int CRITICAL_LEVEL = 0x02;
	public static final int FATAL_LEVEL = 0x03;
	/**
	 * ERROR_NAMES is indexed by the severity level constants, so its order must stay INFO, WARN,
	 * CRITICAL, FATAL to match levels 0-3.
	 */
	public static final String FATAL = "Fatal Error";
	public static final String CRITICAL = "Error";
	public static final String WARN = "Warning";
	public static final String INFO = "Information";
	public static final String[] ERROR_NAMES = new String[] { INFO, WARN, CRITICAL, FATAL };
	public static final String INTERNAL_MSG = "Internal Message";

	//internal variables for the exception itself.
        private int 	severity = -1;
	private String 	internalMessage = null;
	private String 	externalMessage = null;
	private String 	reasonMessage = null;
	private String 	actionMessage = null;

	/**
	 * Construct the exception without any information.
	 */
	public AppException() {
		// severity stays -1 here; showInOutput would then index ERROR_NAMES with -1 and throw
		// ArrayIndexOutOfBoundsException.
		super();
	}
	/**
	 * Construct the exception object with external and internal message strings
	 * and severity level.
	 */
	public AppException(String externalMsg, String internalMsg, String reasonMessage, int severityLevel) {
		// The external message doubles as the Throwable message returned by getMessage().
		super(externalMsg);

		//save/update the external and internal message.
		setExternalMessage(externalMsg);
		setInternalMessage(internalMsg);

		setReasonMessage(reasonMessage);

		//update the severity level information.
		setSeverity(severityLevel);
	}
	/**
	 * Create the exception object from this Throwable information.
	 */
	public AppException(String externalMessage, String internalMessage, String reasonMessage, Throwable cause, int severity) {
		super(externalMessage, cause);

		//save/update the external and internal message.
		setExternalMessage(externalMessage);
		setInternalMessage(internalMessage);

		setReasonMessage(reasonMessage);
		//update the severity level information.
		setSeverity(severity);

	}

	/**
	 *
	 * @return the external message for this object.
	 */
	public String getExternalMessage() {
		return externalMessage;
	}

	/**
	 *
	 * @param displayedMessage: the external message
	 */
	public void setExternalMessage(String displayedMessage) {
		this.externalMessage = displayedMessage;
	}

	/**
	 *
	 * @return the internal message recorded for error.
	 */
	public String getInternalMessage() {
		return internalMessage;
	}

	/**
	 *
	 * @param internalMessage: to record the internal details of this error.
	 */
	public void setInternalMessage(String internalMessage) {
		this.internalMessage = internalMessage;
	}

	public String getReasonMessage() {
		return reasonMessage;
	}

	public void setReasonMessage(String rSon) {
		reasonMessage = rSon;
	}

	public String getActionMessage() {
		return actionMessage;
	}

	public void setActionMessage(String aMsg) {
		actionMessage = aMsg;
	}

	/**
	 * This exception with the severity level.
	 *
	 * @return the severity level of this exception object.
	 */
	public int getSeverity() {
		return severity;
	}

	/**
	 * This method will set severity level of this exception object.
	 *
	 * @param level the severity level of this exception.
	 */
	public void setSeverity(int level) {
		// Only levels 0-3 are accepted, so the constructors throw IllegalArgumentException on any
		// other value instead of creating the exception.
		if (level < INFO_LEVEL
		    || level > FATAL_LEVEL) {
			throw (new IllegalArgumentException("Invalid exception severity level:" + level));
		}

		//update the severity level.
		this.severity = level;
	}

	/**
	 * This method will pop up a dialog that contain the information available for the
	 * exception object.
	 *
	 * @param parent the parent component.
	 * @param title title to be displayed in the dialog.
	 * @param hasOption whether to display the option button.
	 * @param modal if it's a modal dialog.
	 */
	public boolean showInDialog(Component parent, String title, boolean hasOption, boolean modal) {
		BErrorDialog dialog = null;
		/*
		 * Handle being passed a null parent component.
		 */
		if (parent == null) {
			// A new, hidden JFrame is created as owner when no parent is given.
			dialog = new BErrorDialog(new JFrame(), title, getExternalMessage(), getInternalMessage(),
			                          getReasonMessage(), getActionMessage(), getSeverity(), modal, hasOption);
		} else if (parent instanceof JFrame) {
			dialog = new BErrorDialog((JFrame) parent, title, getExternalMessage(), getInternalMessage(),
			                          getReasonMessage(), getActionMessage(), getSeverity(), modal, hasOption);
		} else if (parent instanceof JDialog) {
			dialog = new BErrorDialog((JDialog) parent, title,  getExternalMessage(), getInternalMessage(),
			                    getReasonMessage(), getActionMessage(), getSeverity(), modal, hasOption);
		} else {
			// Any other component type, such as a JPanel, is rejected rather than having its
			// window looked up.
			throw (new IllegalArgumentException("Invalid dialog parent component: " + parent));
		}
		// With modal set, this blocks until the dialog closes, so the clicked button can be read
		// afterwards.
		dialog.setVisible(true);

		/*
		 * Return true if the button with id 1 was clicked.
		 */
		return (dialog.getClickedButtonId() == 1);
	}

	public void showInDialog(Component parent) {
		showInDialog(parent, null, false, true);
	}

	/**
	 * This method will display the exception object information in the status bar.
	 *
	 * @param status the status bar to display the message in
	 */
	public void showInStatus(BStatusBar status) {
		// INFO or WARN go to displayMessage and severities above WARN go to displayErrorMessage.
		if (severity <= WARN_LEVEL) {
			status.displayMessage(externalMessage);
		} else {
			status.displayErrorMessage(externalMessage);
		}
	}

	/**
	 * This method will dump exception message to the given stream.
	 *
	 * @param out the stream to print to
	 */
	public void showInOutput(PrintStream out) {
		out.print(ERROR_NAMES[getSeverity()] + ": ");
		out.print(getExternalMessage());
		if (getInternalMessage() != null) {
			// A newline is printed only when an internal message exists, so otherwise the output
			// is left unterminated.
			out.println("(" + getInternalMessage() + ")");
		}
	}

}

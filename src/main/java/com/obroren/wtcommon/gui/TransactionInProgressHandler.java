/*
 * Asks the user, through dialogs on the given frame, whether a transaction that is already in
 * progress should be aborted. Abortable cases get a yes/no prompt and return true only on Yes.
 * Otherwise an error dialog says the user must wait, and false is returned.
 */
package com.obroren.wtcommon.gui;

import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class TransactionInProgressHandler
	implements TransactionInProgressHandlerI
{
	private Frame parent;
	public TransactionInProgressHandler(Frame parent)
	{
		this.parent=parent;
	}
	// Returns true if the transaction should be aborted
	public boolean shouldAbort(TransactionInProgressException ex)
	{
		if (ex.isAbortable())
		{
			String message = "A Transaction is in progress\n.";
			message = ex.getSimplifiedMessage();
			message += "\n\nDo you want to abort this transaction"+
				" and proceed with your transaction?";
			int option = JOptionPane.showConfirmDialog(parent,
					message, "Abort Transaction", JOptionPane.YES_NO_OPTION);
			// Closing the dialog without choosing returns CLOSED_OPTION, which is treated as No.
			return (option == JOptionPane.YES_OPTION);
		} else
		{
			String message = ex.getSimplifiedMessage();
			message += "\n\nYou cannot proceed until the transaction is finished.";
			JOptionPane.showMessageDialog(parent,message, "Transaction in progress",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}

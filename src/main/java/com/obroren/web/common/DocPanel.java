/*
 * Builds the common base for switch configuration panels. It loads a Doc from a DocClient, shows
 * it in Swing widgets and writes the user's edits back to the switch through the Apply and OK
 * buttons. Two Doc copies are kept: the working doc that setDocFromPanel fills from the widgets,
 * and the backup doc holding the last switch state, so unapplied edits are found by comparing them
 * with equals. Subclasses supply the widget-to-Doc mapping through the abstract methods. Callers
 * set the context and client before showContent or apply run, and call init only after the widget
 * tree is built.
 */
package com.obroren.web.common;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

import javax.accessibility.AccessibleState;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

public abstract class DocPanel extends javax.swing.JPanel
		implements
			SwitchConstantsIf
{
	private static Logger logger = WTLoggerFactory.getLogger(DocPanel.class);
	/**
	 * Button ids serve as bit positions in the BitSet given to appendCommonButtons, as indexes
	 * into the label, tip and listener arrays, and as each button's action command string;
	 * MAX_BUTTON is the highest id, so the arrays have 5 slots.
	 */
	public static final int BUTTON_OK = 0;
	public static final int BUTTON_APPLY = 1;
	public static final int BUTTON_CLOSE = 2;
	public static final int BUTTON_RESET = 3;
	public static final int BUTTON_REFRESH = 4;
	private static final int MAX_BUTTON = 4;

	/**
	 * Only stored per tab through setBladeState and read back through getBladeState; nothing in
	 * this class interprets them.
	 */
	public static final int BLADE_HEALTHY = 1;
	public static final int BLADE_ABSENT = 0;
	public static final int BLADE_INVALID = -1;

	/**
	 * Results returned by apply and applyNoResp: zero means nothing failed, negative values name
	 * the failure or the user's refusal.
	 */
	public static final int APPLY_SUCCESSFUL = 0;
	public static final int APPLY_FAILED = -1;
	public static final int APPLY_DATAFORMAT = -2;
	public static final int APPLY_DATACONFLICT = -3;
	public static final int APPLY_NORESPONSE = -4;
	public static final int APPLY_EXCEPTION = -5;
	public static final int APPLY_NOTCONFIRM = -6;
	public static final int APPLY_CANCEL = -7;
	/**
	 * Shares the value 0 with APPLY_SUCCESSFUL, so any caller testing for success, ok() included,
	 * also treats an unchanged form as a success.
	 */
	public static final int APPLY_NOCHANGE = 0;
	public static final int APPLY_OTHER = -8;

	/**
	 * Indexed by button id and filled once in the constructor; appendCommonButtons reads them to
	 * build each button.
	 */
	private String[] buttonLabel;
	private String[] buttonLabelTip;
	private ActionListener[] buttonListener;

	private int docType;
	/**
	 * Both arrays are indexed by tab index and hold 10 entries; the setters and getBladeState do
	 * no bounds check, so an index outside 0..9 throws ArrayIndexOutOfBoundsException, while
	 * getSlotByTabIndex returns -1 instead.
	 */
	private int[] slotNum = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private int[] bladeState = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private SwitchContextIf context;
	/**
	 * Working copy that setDocFromPanel fills and putDoc sends; it is always a deep copy, so
	 * editing it never changes backupDoc.
	 */
	private Doc doc;
	/**
	 * Last known switch state; it is also handed to the client in setBackupDoc and is the baseline
	 * for every change check and change report.
	 */
	private Doc backupDoc;
	private DocClient client;
	/**
	 * One-shot options for the next apply call: the finally blocks of apply and applyNoResp reset
	 * them to null, null and true, so a confirmation prompt is back on by default after every
	 * apply.
	 */
	private String applyMsg = null;
	private String applyTitle = null;
	private boolean applyShowDialog = true;
	/**
	 * Read by the progress-bar thread and by showContent, so it is accessed only through the
	 * synchronized setBusy and isBusy.
	 */
	private boolean busy;

	/**
	 * Set by appendCommonButtons when the Apply and OK bits are chosen; they stay null if those
	 * buttons were never added.
	 */
	private JButton applyButton;
	private JButton okButton;
	/**
	 * Option values for showProgressBar(int); any other value gives an empty progress message.
	 */
	public final int GET = 1;
	public final int SET = 2;

	private javax.swing.JPanel actionPanel;
	/**
	 * When non-null, setActionPanel enables or disables only the buttons whose id bit is set and
	 * leaves the rest untouched; when null, every button is switched.
	 */
	private BitSet activeButtons;
	/**
	 * Enabled state the buttons return to after showContent and apply have finished, whatever
	 * their outcome.
	 */
	private boolean swAdminState = true;

	/**
	 * Shown instead of the switch's own text when that text has 300 or more characters; the full
	 * text still goes to the context's error or warning display.
	 */
	private static final String summaryMsg = "There are multiple warnings or errors during "
			+ "configuration changes.\n"
			+ "Please review the log message window for detail message.\n";

	private static final String refreshMsg = "The window will be refreshed "
			+ "to display current information from the switch.";

	/**
	 * Frames each change report built by logChanges, both in the log and in the confirmation
	 * dialog.
	 */
	public static String separator = "--------------------------------------------------------------\n";

	//-----------------------------------------------------------------------------------
	protected DocPanel()
	{
		// These arrays belong to each panel, so a button's listener calls ok(), apply(),
		// closeAll(), reset() or refresh() on the panel whose appendCommonButtons added it.
		buttonLabel = new String[MAX_BUTTON + 1];
		buttonLabelTip = new String[MAX_BUTTON + 1];
		buttonListener = new ActionListener[MAX_BUTTON + 1];

		buttonLabel[BUTTON_OK] = "OK";
		buttonLabelTip[BUTTON_OK] = "Apply changes and close dialog";
		buttonListener[BUTTON_OK] = new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				ok();
			}
		};

		buttonLabel[BUTTON_APPLY] = "Apply";
		buttonLabelTip[BUTTON_APPLY] = "Apply the changes";
		buttonListener[BUTTON_APPLY] = new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				apply();
			}
		};

		buttonLabel[BUTTON_CLOSE] = "Close";
		buttonLabelTip[BUTTON_CLOSE] = "Close the dialog";
		buttonListener[BUTTON_CLOSE] = new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				closeAll();
			}
		};

		buttonLabel[BUTTON_RESET] = "Reset";
		buttonLabelTip[BUTTON_RESET] = "Restore last saved values";
		buttonListener[BUTTON_RESET] = new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				((JComponent) evt.getSource()).requestFocus();
				reset();
			}
		};

		buttonLabel[BUTTON_REFRESH] = "Refresh";
		buttonLabelTip[BUTTON_REFRESH] = "Replace current view with new data from switch";
		buttonListener[BUTTON_REFRESH] = new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				((JComponent) evt.getSource()).requestFocus();
				refresh();
			}
		};
	}

	//-----------------------------------------------------------------------------------
	public final void init()
	{
		// The tree is walked once, so components added after init get no listener. A permanent
		// focus gain shows the component's quick help through the context; temporary focus
		// changes, such as switching windows, are ignored.
		addFocusListeners(this, new FocusAdapter()
		{
			public void focusGained(FocusEvent evt)
			{
				if (!evt.isTemporary())
				{
					Component comp = evt.getComponent();
					if (comp instanceof JComponent)
					{
						JComponent c = (JComponent) comp;
						getContext().setQuickHelp(c);
					}
				}
			}
		});
	}

	//-----------------------------------------------------------------------------------
	protected void setActiveButtons(BitSet b)
	{
		activeButtons = b;
	}

	//-----------------------------------------------------------------------------------
	public void setActionPanel(boolean on)
	{
		// Does nothing until appendCommonButtons has stored a panel. Any exception is logged and
		// the remaining buttons are left unchanged.
		if (actionPanel != null)
		{
			Component[] c = actionPanel.getComponents();
			try
			{
				for (int i = 0; i < c.length; i++)
				{
					if (c[i] instanceof JButton)
					{
						JButton b = (JButton) c[i];
						// Turns the decimal action command written by appendCommonButtons back
						// into the button id.
						int cmd = SwitchUtil.getInt(b.getActionCommand());
						if (activeButtons != null)
						{
							if (activeButtons.get(cmd))
							{
								b.setEnabled(on);
							}
						}
						else
						{
							b.setEnabled(on);
						}
					}
				}
			}
			catch (Exception e)
			{
				logger.error("Exception in setActionButton: " + e.getMessage());
			}
		}
	}

	//-----------------------------------------------------------------------------------
	public void setButtons(boolean on)
	{
		setActionPanel(on);
	}

	//-----------------------------------------------------------------------------------
	protected void setButtonToolTip(int cmd, String s)
	{
		// An id outside 0..MAX_BUTTON is ignored; if several buttons carry the same id, each one
		// gets the tip.
		if (actionPanel != null && cmd >= 0 && cmd <= MAX_BUTTON)
		{
			Component[] c = actionPanel.getComponents();
			for (int i = 0; i < c.length; i++)
			{
				if (c[i] instanceof JButton)
				{
					JButton b = (JButton) c[i];
					if (cmd == SwitchUtil.getInt(b.getActionCommand()))
					{
						b.setToolTipText(s);
					}
				}
			}
		}
	}

	//-----------------------------------------------------------------------------------
	private void addFocusListeners(JComponent c, FocusListener l)
	{
		// Descends only into JPanel and JTabbedPane children; every other child is treated as a
		// leaf and must be a JComponent for the cast, so a JScrollPane, for example, gets the
		// listener itself and its content is not visited.
		Component[] comp = c.getComponents();
		for (int i = 0; i < comp.length; i++)
		{
			if (comp[i] instanceof JPanel)
			{
				addFocusListeners((JPanel) comp[i], l);
			}
			else if (comp[i] instanceof JTabbedPane)
			{
				addFocusListeners((JTabbedPane) comp[i], l);
			}
			else
			{
				// Only add listener to "leaf" component.
				JComponent d = (JComponent) comp[i];
				if (d.getAccessibleContext().getAccessibleStateSet().contains(
						AccessibleState.FOCUSABLE))
				{
					comp[i].addFocusListener(l);
				}
			}
		}
	}

	//-----------------------------------------------------------------------------------
	public void stopTableEdits(JTable table)
	{
		// getEditingRow and getEditingColumn return -1 when no cell is being edited.
		// stopCellEditing commits the editor's value to the table model, so a value still being
		// typed reaches the model before setDocFromPanel reads it.
		int row = table.getEditingRow();
		int col = table.getEditingColumn();
		if (row >= 0 && col >= 0)
		{
			TableCellEditor editor = table.getCellEditor(row, col);
			editor.stopCellEditing();
		}
	}

	//-----------------------------------------------------------------------------------
	public int verifyStateChange(JTabbedPane tabPane, int index)
	{
		// Checks the panel at index for unapplied edits and refreshes the currently selected
		// panel, then returns the index of the tab that ends up selected. Example: tab 2 is
		// selected and tab 0 has unsaved edits; if the user cancels, tab 0 is selected again and 0
		// is returned. Every tab component must be a DocPanel, or the cast fails and falls into
		// the generic catch.
		int currentIndex = 0;
		JComponent sourceComp = null;
		DocPanel sourcePanel = null;
		DocPanel targetPanel = null;
		Component source = null;
		Component target = null;

		try
		{
			if (tabPane == null || index >= tabPane.getTabCount())
			{
				return currentIndex;
			}

			currentIndex = tabPane.getSelectedIndex();

			if (currentIndex >= 0)
			{
				if ((target = tabPane.getComponentAt(index)) == null)
				{
					return currentIndex;
				}
				targetPanel = (DocPanel) target;

				if ((source = tabPane.getComponentAt(currentIndex)) == null)
				{
					return currentIndex;
				}
				sourcePanel = (DocPanel) source;

				if (currentIndex != index)
				{
					// verifyApplied throws before refresh runs, so the selected panel is reloaded
					// here only when the checked panel has no pending edits.
					targetPanel.verifyApplied();
					sourcePanel.refresh();
					getContext().setQuickHelp(sourcePanel.getTip());
				}
			}
			else
			{
				currentIndex = 0;
			}
		}
		catch (ChangesNotAppliedException e)
		{
			// Uses the default save question with Yes, No and Cancel. Yes applies without a second
			// prompt and goes back to the edited tab if the apply fails; No discards the edits;
			// Cancel or closing the dialog returns to the edited tab.
			int i = showDialog(getDisplayName() + ": Changes Not Applied", null);
			if (i == JOptionPane.YES_OPTION)
			{
				if (targetPanel.apply(null, null, false) == APPLY_SUCCESSFUL)
				{
					sourcePanel.refresh();
					getContext().setQuickHelp(sourcePanel.getTip());
				}
				else
				{
					currentIndex = index;
					tabPane.setSelectedComponent(target);
					getContext().setQuickHelp(targetPanel.getTip());
				}
			}
			else if (i == JOptionPane.NO_OPTION)
			{
				targetPanel.reset();
				sourcePanel.refresh();
				getContext().setQuickHelp(sourcePanel.getTip());
			}
			else
			{
				currentIndex = index;
				tabPane.setSelectedComponent(target);
				getContext().setQuickHelp(targetPanel.getTip());
			}
		}
		catch (DataFormatException e)
		{
			// Malformed input can't be saved, so only two choices are offered. showDialog maps a
			// closed YES_NO dialog to NO, so closing it discards the edits just as No does.
			String m = e.getMessage() + "\nThe changes can not be saved." + "\nDo you want to go back?";
			int i = showDialog(getDisplayName() + ": Changes Not Applied", m, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
			if (i == JOptionPane.NO_OPTION)
			{
				targetPanel.reset();
				sourcePanel.refresh();
				getContext().setQuickHelp(sourcePanel.getTip());
			}
			else
			{
				currentIndex = index;
				tabPane.setSelectedComponent(target);
				getContext().setQuickHelp(targetPanel.getTip());
			}
		}
		catch (SwitchClientException e)
		{
			showException(e);
		}
		catch (Exception e)
		{
			showException(e);
		}
		return currentIndex;
	}

	//-----------------------------------------------------------------------------------
	public void showContent()
	{
		// Skipped while busy. The load is queued with invokeLater, so this method returns before
		// any data arrives, and the server fetch runs on the event dispatch thread.
		if (isBusy())
		{
			return;
		}
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					getContext().setWaitCursor();
					setActionPanel(false);
					setDocFromServer();
					if (getDoc() != null)
					{
						setPanelFromDoc();
						// The finally block below sets the buttons again to swAdminState, so that
						// value is the final state either way.
						setActionPanel(true);
					}
					else
					{
						// setDocFromServer has already reported a fetch failure; this message also
						// covers the case where the fetch returned nothing.
						StringBuffer sb = new StringBuffer();
						sb.append("Failed to retrieve [" + getDisplayName() + "] data from switch.\n");
						getContext().showError(sb.toString());
					}
				}
				catch (Exception e)
				{
					logger.error("Exception in showContent: " + e.getMessage());
				}
				finally
				{
					getContext().setNormalCursor();
					setActionPanel(swAdminState);
					if (getDoc() != null)
					{
						// Hook for subclasses; it runs only when a doc was loaded, and after the
						// cursor and buttons have been restored.
						postSetPanelFromDoc();
					}
					repaint();
				}
			}
		});
	}

	//-----------------------------------------------------------------------------------
	public void verifyApplied() throws ChangesNotAppliedException, DataFormatException
	{
		// As a side effect the working doc is refilled from the widgets before the comparison.
		// Returns silently when nothing has been loaded yet.
		BitSet b = null;
		try
		{
			if (getDoc() == null)
			{
				return;
			}
			setDocFromPanel();
		}
		catch (DataFormatException e)
		{
			// Rebuilds the exception with the labels of the flagged fields appended to the
			// message, keeping its title and severity.
			b = e.getFields();
			DataFormatException de;
			if (b != null)
			{
				// Format error message list.
				de = new DataFormatException(e.getMessage() + getDoc().getLabelList(b));
			}
			else
			{
				de = new DataFormatException(e.getMessage());
			}
			de.setTitle(e.getTitle());
			de.setSeverity(e.getSeverity());
			throw de;
		}
		// The comparison runs only after the working doc is up to date, so any edit still sitting
		// in a widget counts as a change.
		if (!getDoc().equals(getBackupDoc()))
		{
			ChangesNotAppliedException cna = new ChangesNotAppliedException();
			cna.setTitle(getDisplayName());
			throw cna;
		}
	}

	//-----------------------------------------------------------------------------------
	protected final BitSet getEmptyCommonButtons()
	{
		// Has room for ids 0..MAX_BUTTON; callers set the wanted bits and pass it to
		// appendCommonButtons.
		return new BitSet(MAX_BUTTON + 1);
	}

	//-----------------------------------------------------------------------------------
	protected final void appendCommonButtons(javax.swing.JPanel p, BitSet b)
	{
		// BitSet.size() reports the allocated bits, not the highest set bit, so a BitSet from
		// getEmptyCommonButtons reports at least 5 and passes.
		if (b.size() < BUTTON_REFRESH)
		{
			throw new IllegalArgumentException();
		}

		// The panel is remembered for setActionPanel and setButtonToolTip; a second call replaces
		// it. Buttons are added in id order whatever order the bits were set in, so bits {2, 1}
		// give Apply, then Close.
		actionPanel = p;
		for (int i = 0; i <= MAX_BUTTON; i++)
		{
			if (b.get(i))
			{
				JButton button = new JButton(buttonLabel[i]);
				button.setToolTipText(buttonLabelTip[i]);
				button.addActionListener(buttonListener[i]);
				// Stored as a decimal string; setActionPanel and setButtonToolTip parse it back to
				// find the button.
				button.setActionCommand(String.valueOf(i));
				p.add(button);
				if (i == BUTTON_APPLY)
				{
					applyButton = button;
				}
				if (i == BUTTON_OK)
				{
					okButton = button;
				}
			}
		}
	}

	//-----------------------------------------------------------------------------------
	protected final EmptyBorder getCommonButtonBorder()
	{
		return new EmptyBorder(new Insets(17, 0, 0, 0));
	}

	//-----------------------------------------------------------------------------------
	protected final EmptyBorder getTabPanelBorder()
	{
		return new EmptyBorder(new Insets(12, 12, 12, 12));
	}

	//-----------------------------------------------------------------------------------
	protected abstract void setDocFromPanel() throws DataFormatException;
	/**
	 * setDocFromPanel copies widget values into getDoc() and may throw DataFormatException with a
	 * BitSet of bad fields. setPanelFromDoc does the reverse, and getTip supplies the quick help
	 * shown after a tab switch or a progress animation.
	 */
	public abstract void setPanelFromDoc();
	public abstract String getDisplayName();
	public abstract String getTip();

	//-----------------------------------------------------------------------------------
	public final int getType()
	{
		return docType;
	}

	//-----------------------------------------------------------------------------------
	public final void setType(int t)
	{
		docType = t;
	}

	//-----------------------------------------------------------------------------------
	public DocClient getSwitchClient()
	{
		return client;
	}

	//-----------------------------------------------------------------------------------
	public void setSwitchClient(DocClient c)
	{
		client = c;
	}

	//-----------------------------------------------------------------------------------
	public void setDocFromServer()
	{
		// With no client set, buffer stays null and goes through the copy steps below.
		Doc buffer = null;
		try
		{
			if (client != null)
			{
				buffer = client.getDoc();
			}
		}
		catch (Exception e)
		{
			// On failure both docs are cleared, which makes showContent report the failure too. A
			// message-less exception is replaced by fixed text for the dialog.
			getContext().setQuickHelp("Data retrieval failed.");
			if (e.getMessage() == null)
			{
				showException("Failed to retrieve data from Switch.");
			}
			else
			{
				showException(e);
			}
			getContext().showError(e.getMessage());
			setDoc(null);
			setBackupDoc(null);
			logger.error("Exception in setDocFromServer: " + e.getMessage());
			return;
		}

		try
		{
			// The working doc gets a deep copy and the backup keeps the fetched object, so edits
			// never reach the backup. If the copy fails, the previous working doc is kept.
			setDoc((Doc) Doc.deepCopy(buffer));
		}
		catch (Exception e)
		{
			showException(e);
		}
		setBackupDoc(buffer);
	}

	//-----------------------------------------------------------------------------------
	protected boolean syncModel(boolean showChangeLog)
	{
		// Re-reads the switch state and returns true only when it differs from the backup; in that
		// case the change report is logged if requested and both docs and the widgets are
		// replaced. The client must be set; exceptions are only logged.
		Doc buffer = null;
		boolean changed = false;

		try
		{
			buffer = client.getDoc();
			if (buffer != null)
			{
				// setState runs before the comparison and the change report, so subclass data it
				// adds to the fetched doc takes part in both.
				setState(buffer);
			}

			if (buffer != null && !buffer.equals(getBackupDoc()))
			{
				changed = true;

				if (showChangeLog)
				{
					logChanges(getBackupDoc(), buffer);
				}
				//remove Member defined transient variables from Model
				//so that in validation and compare there is no conflict
				clearState(buffer);
				setDoc((Doc) Doc.deepCopy(buffer));
				setBackupDoc(buffer);
				setPanelFromDoc();

			}
		}
		catch (Exception e)
		{
			logger.error("Model sync operation failed: " + e.getMessage());
		}

		return changed;
	}

	//-----------------------------------------------------------------------------------
	protected void setState(Doc d)
	{
	}

	//-----------------------------------------------------------------------------------
	protected void clearState(Doc d)
	{
	}

	//-----------------------------------------------------------------------------------
	public final SwitchContextIf getContext()
	{
		return context;
	}

	//-----------------------------------------------------------------------------------
	public final void setContext(SwitchContextIf c)
	{
		context = c;
	}

	//-----------------------------------------------------------------------------------
	public final Doc getDoc()
	{
		return doc;
	}

	//-----------------------------------------------------------------------------------
	protected final void setDoc(Doc d)
	{
		doc = d;
	}

	//-----------------------------------------------------------------------------------
	public final Doc getBackupDoc()
	{
		return backupDoc;
	}

	//-----------------------------------------------------------------------------------
	protected void setBackupDoc(Doc d)
	{
		// Also passes the doc to the client, so the client must be set before any call, even with
		// null.
		this.backupDoc = d;
		client.setBackupDoc(d);
	}

	//-----------------------------------------------------------------------------------
	protected void ok()
	{
		// Closes only on APPLY_SUCCESSFUL, which also covers APPLY_NOCHANGE; a cancel or a failure
		// keeps the dialog open.
		if (apply() == APPLY_SUCCESSFUL)
		{
			context.close();
		}
	}

	//-----------------------------------------------------------------------------------
	public synchronized void setBusy(boolean busy)
	{
		this.busy = busy;
	}

	//-----------------------------------------------------------------------------------
	protected synchronized boolean isBusy()
	{
		return busy;
	}

	//-----------------------------------------------------------------------------------
	protected void showProgressBar(int opt)
	{
		// Ends with the panel tip as the final quick help.
		String msg = "";
		if (opt == GET)
		{
			msg = "Retrieving [" + getDisplayName() + "] data from switch";
		}
		else if (opt == SET)
		{
			msg = "Saving [" + getDisplayName() + "] changes to switch";
		}
		showProgressBar(msg, getTip());
	}

	//-----------------------------------------------------------------------------------
	protected void showProgressBar(final String msg, final String endMsg)
	{
		// Runs on a new thread, not the event dispatch thread, and adds one dot every 500 ms while
		// busy. Once busy is false, or an exception or interrupt ends the loop, the finally block
		// shows endMsg.
		Runnable thread = new Runnable()
		{
			public void run()
			{
				int i = 0;
				StringBuffer sb = new StringBuffer();
				sb.append(msg);

				try
				{
					while (isBusy())
					{
						i = sb.length();
						// For a 20-character msg, a 101-character buffer is cut back to msg plus
						// one dot (21 characters), and the insert then makes 22.
						if (i > 100)
						{
							sb.delete(msg.length() + 1, i);
							i = msg.length();
						}
						sb.insert(i, ".");
						getContext().setQuickHelp(sb.toString());

						Thread.sleep(500);
					}
				}
				catch (Exception e)
				{
					// ignore
				}
				finally
				{
					getContext().setQuickHelp(endMsg);
				}
			}
		};
		Thread t = new Thread(thread);
		t.start();
	}

	//-----------------------------------------------------------------------------------
	protected void setDialogMessage(String title, String msg)
	{
		// Applies to the next apply call only; its finally block clears them.
		applyMsg = msg;
		applyTitle = title;
	}

	//-----------------------------------------------------------------------------------
	protected void setShowDialog(boolean show)
	{
		applyShowDialog = show;
	}

	//-----------------------------------------------------------------------------------
	protected int apply(String title, String msg, boolean promptFirst)
	{
		// promptFirst false skips the confirmation dialog; the options are cleared once apply
		// returns.
		applyMsg = msg;
		applyTitle = title;
		applyShowDialog = promptFirst;
		return apply();
	}

	//-----------------------------------------------------------------------------------
	protected int applyNoResp(String title, String msg, boolean promptFirst)
	{
		applyMsg = msg;
		applyTitle = title;
		applyShowDialog = promptFirst;
		return applyNoResp();
	}

	//-----------------------------------------------------------------------------------
	protected int applyNoResp()
	{
		// Same flow as apply(), except that the reply map from putDoc is not inspected: any putDoc
		// call that doesn't throw counts as a success.
		HashMap map = null;
		int result = APPLY_SUCCESSFUL;
		String errorMessage = "";

		try
		{
			getContext().setWaitCursor();
			setActionPanel(false); // disable all button

			setDocFromPanel();
			getDoc().validate();
			// The return from inside try still runs the finally block, which restores the cursor,
			// options and buttons.
			if (getDoc().equals(getBackupDoc()))
			{
				getContext().setQuickHelp("No changes sent to Switch.");
				return APPLY_NOCHANGE;
			}

			getContext().setQuickHelp("Saving [" + getDisplayName() + "] changes to switch...");

			if (applyShowDialog)
			{
				// The dialog text is the change report built without logging (isInfoLevel false),
				// followed by applyMsg or the default question. Cancel keeps the edits in the
				// panel.
				int i = showConfirmation(applyTitle, applyMsg, logChanges(getBackupDoc(), getDoc(), false));
				// NO_OPTION discards the edits by resetting to the backup.
				if (i == JOptionPane.CANCEL_OPTION)
				{
					getContext().setQuickHelp("No changes sent to Switch.");
					return APPLY_CANCEL;
				}
				else if (i == JOptionPane.NO_OPTION)
				{
					getContext().setQuickHelp("No changes sent to Switch.");
					reset();
					return APPLY_NOTCONFIRM;
				}
			}

			map = (HashMap) getSwitchClient().putDoc(getDoc());
			// The report is logged before the backup is replaced, because it compares the old
			// backup with the doc that was sent.
			logChanges(getBackupDoc(), getDoc());
			// The new backup is a copy of what was sent, so later comparisons measure against the
			// committed state.
			setBackupDoc((Doc) Doc.deepCopy(getDoc()));
			getContext().setQuickHelp("Changes saved to switch.");
		}
		catch (DataFormatException e)
		{
			// Thrown by setDocFromPanel or validate; when field bits are given, their labels are
			// added to the message.
			BitSet b = e.getFields();
			if (b == null)
			{
				showException(e);
			}
			else
			{
				DataFormatException de = new DataFormatException(e.getMessage() + getDoc().getLabelList(b));
				de.setTitle(e.getTitle());
				showException(de);
			}
			getContext().setQuickHelp("");
			return APPLY_DATAFORMAT;
		}
		catch (DataConflictException e)
		{
			BitSet b = e.getConflictFields();
			if (b == null)
			{
				showException(e);
			}
			else
			{
				DataConflictException ce = new DataConflictException(e.getMessage() + getDoc().getLabelList(b));
				ce.setTitle(e.getTitle());
				showException(ce);
			}
			getContext().setQuickHelp("");
			return APPLY_DATACONFLICT;
		}
		catch (Exception e)
		{
			showException(e);
			getContext().setQuickHelp("");
			// An exception whose message is exactly "QUIT" is reported as no response rather than
			// as a general exception.
			if ("QUIT".equals(e.getMessage()))
			{
				return APPLY_NORESPONSE;
			}
			return APPLY_EXCEPTION;
		}
		finally
		{
			// Runs on every return path, including the early NOCHANGE, CANCEL and NOTCONFIRM
			// returns.
			getContext().setNormalCursor();
			applyMsg = null;
			applyTitle = null;
			applyShowDialog = true;
			setActionPanel(swAdminState);
		}
		return APPLY_SUCCESSFUL;
	}

	//-----------------------------------------------------------------------------------
	protected int apply()
	{
		HashMap map = null;
		int result = APPLY_SUCCESSFUL;
		Integer errorCode;
		String errorMessage = "";

		try
		{
			getContext().setWaitCursor();
			setActionPanel(false); // disable all button
			// Focus moves to the Apply button before setDocFromPanel reads the widgets.
			if (getApplyButton() != null)
			{
				getApplyButton().grabFocus();
			}

			setDocFromPanel();
			getDoc().validate();
			if (getDoc().equals(getBackupDoc()))
			{
				getContext().setQuickHelp("No changes sent to Switch.");
				return APPLY_NOCHANGE;
			}

			getContext().setQuickHelp("Saving [" + getDisplayName() + "] changes to switch...");

			if (applyShowDialog)
			{
				int i = showConfirmation(applyTitle, applyMsg, logChanges(getBackupDoc(), getDoc(), false));
				if (i == JOptionPane.CANCEL_OPTION)
				{
					getContext().setQuickHelp("No changes sent to Switch.");
					return APPLY_CANCEL;
				}
				else if (i == JOptionPane.NO_OPTION)
				{
					getContext().setQuickHelp("No changes sent to Switch.");
					reset();
					return APPLY_NOTCONFIRM;
				}
			}

			map = (HashMap) getSwitchClient().putDoc(getDoc());

			// When the reply lacks a response, the switch is read again. If its state differs from
			// the backup, the edits count as committed, the panel has already been redrawn, and
			// the method goes on to the error-code checks; otherwise it warns and returns
			// APPLY_NORESPONSE.
			if (!client.hasPostResponse(map))
			{
				result = APPLY_NORESPONSE;
				if (!syncModel(true))
				{
					String noResponseMsg = "Failed to receive response from switch.\n" + "Changes for " + "["
							+ getDisplayName() + "] " + " may not have been committed.\n"
							+ "Click on Refresh button to update view.";

					showException(noResponseMsg);
					getContext().setQuickHelp("Changes may not have been committed, Please refresh UI");
					getContext().showWarning(noResponseMsg);
					return result;
				}
			}

			errorCode = (Integer) client.getErrorCode(map);
			errorMessage = client.getErrorMessage(map);

			// A negative code with text is an error: the edits are dropped by refresh and
			// APPLY_FAILED is returned. A positive code with text is a warning and the commit goes
			// ahead. An empty text counts as success whatever the code. Example: a 450-character
			// error shows summaryMsg plus refreshMsg in the dialog.
			if (errorCode.intValue() < 0 && errorMessage.length() > 0)
			{
				getContext().showError(errorMessage);
				SwitchException e;
				if (errorMessage.length() < 300)
				{
					e = new SwitchException(errorMessage + refreshMsg);
				}
				else
				{
					e = new SwitchException(summaryMsg + refreshMsg);
				}

				e.setTitle("Error");
				showException(e);
				getContext().setQuickHelp("");
				// Reloads from the switch, which replaces the rejected edits with the switch's
				// current state.
				refresh();
				return APPLY_FAILED;
			}
			else if (errorCode.intValue() > 0 && errorMessage.length() > 0)
			{
				getContext().showWarning(errorMessage);
				SwitchException e;
				if (errorMessage.length() < 300)
				{
					e = new SwitchException(errorMessage);
				}
				else
				{
					e = new SwitchException(summaryMsg);
				}
				e.setTitle("Warning");
				showException(e);
				getContext().setQuickHelp("");
			}

			logChanges(getBackupDoc(), getDoc());
			setBackupDoc((Doc) Doc.deepCopy(getDoc()));
			// Overrides APPLY_NORESPONSE from the sync path, so a commit confirmed by syncModel is
			// reported as a success.
			result = APPLY_SUCCESSFUL;
			getContext().setQuickHelp("Changes saved to switch.");
		}
		catch (DataFormatException e)
		{
			BitSet b = e.getFields();
			if (b == null)
			{
				showException(e);
			}
			else
			{
				DataFormatException de = new DataFormatException(e.getMessage() + getDoc().getLabelList(b));
				de.setTitle(e.getTitle());
				showException(de);
			}
			getContext().setQuickHelp("");
			return APPLY_DATAFORMAT;
		}
		catch (DataConflictException e)
		{
			BitSet b = e.getConflictFields();
			if (b == null)
			{
				showException(e);
			}
			else
			{
				DataConflictException ce = new DataConflictException(e.getMessage() + getDoc().getLabelList(b));
				ce.setTitle(e.getTitle());
				showException(ce);
			}
			getContext().setQuickHelp("");
			return APPLY_DATACONFLICT;
		}
		catch (Exception e)
		{
			logger.error("apply", new Object[]
			{ e.getMessage() });
			showException(e);
			getContext().setQuickHelp("");
			if ("QUIT".equals(e.getMessage()))
			{
				return APPLY_NORESPONSE;
			}
			return APPLY_EXCEPTION;
		}
		finally
		{
			getContext().setNormalCursor();
			applyMsg = null;
			applyTitle = null;
			applyShowDialog = true;
			setActionPanel(swAdminState);
		}
		return result;
	}

	//-----------------------------------------------------------------------------------
	protected void closeAll()
	{
		try
		{
			// A SwitchClientException from verifyApplied brings up the prompt; only Yes goes on to
			// close, and closing the YES_NO dialog counts as No.
			verifyApplied();
		}
		catch (SwitchClientException e)
		{
			int i = showDialog("Close Switch Admin", "Do you want to exit without saving changes to [" + getDisplayName()
					+ "] ?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

			if (i != JOptionPane.YES_OPTION)
			{
				return;
			}
		}
		context.close();
	}

	//-----------------------------------------------------------------------------------
	protected void reset()
	{
		try
		{
			// Copies the backup rather than taking it, so later edits can't change the backup. If
			// the copy fails, the widgets are redrawn from the current working doc.
			setDoc((Doc) Doc.deepCopy(getBackupDoc()));
		}
		catch (Exception e)
		{
			showException(e);
		}
		clearTransient();
		setPanelFromDoc();
	}

	//-----------------------------------------------------------------------------------
	protected void refresh()
	{
		try
		{
			// showContent queues the reload and returns at once; it does nothing while busy.
			getContext().setSwitchInfo();
			showContent();
		}
		catch (Exception e)
		{
			logger.error("Exception in refresh: " + e.getMessage());
		}
	}

	//-----------------------------------------------------------------------------------
	protected String logChanges(Doc bodoc, Doc doc)
	{
		return logChanges(bodoc,doc,true);
	}

	//-----------------------------------------------------------------------------------
	protected String logChanges(Doc bodoc, Doc doc, boolean isInfoLevel)
	{
		// Returns "" unless doc implements ChangeLoggableIf and reports a non-null difference set.
		// Each set bit i pairs attribute i of both lists. Info level sends the report to the
		// context log; otherwise a heading is added for the confirmation dialog.
		String reportStr = "";
		boolean firstLine = true;
		BitSet b;
		StringBuffer sb = new StringBuffer();

		b = doc.getDifference();
		if (!(doc instanceof ChangeLoggableIf))
		{
			return reportStr;
		}

		if (b == null)
		{
			return reportStr;
		}

		ArrayList boAttr = bodoc.getAttributes();
		ArrayList docAttr = doc.getAttributes();

		if (!isInfoLevel)
		{
			sb.append("You are about to make the following change(s):\n");
		}		
		sb.append(separator);
		for (int i = 0; i < b.size(); i++)
		{
			if (b.get(i))
			{
				String strToLog = logChange(i, boAttr.get(i), docAttr.get(i),isInfoLevel);
				if (strToLog != null)
				{
					// The first entry's leading newline is dropped so the report doesn't open with
					// a blank line under the separator.
					if (firstLine && strToLog.startsWith("\n"))
					{
						strToLog = strToLog.substring(1);
					}
					firstLine = false;
					sb.append(strToLog);
				}
			}
		}
		sb.append(separator);
		reportStr = sb.toString();
		if (isInfoLevel)
		{
			getContext().addLog(reportStr);
		}
		return reportStr;
	}

	//-----------------------------------------------------------------------------------
	protected String logChange(int attr, Object o, Object n)
	{
		return logChange(attr,o,n,true);
	}

	//-----------------------------------------------------------------------------------
	protected String logChange(int attr, Object o, Object n,boolean isInfoLevel)
	{
		// The past tense is used for the log and the imperative for the confirmation dialog; "Set
		// value" reads the same in both. Labels and values come from getDoc() and getBackupDoc(),
		// not from the o and n objects.
		String enable;
		String disable;
		String set;
		String remove;
		String change;
		
		if(isInfoLevel)
		{
			change  = "Changed ";
			set 	= "Set value ";
			remove 	= "Removed value ";
			enable 	= "Enabled ";
			disable = "Disabled ";
		}
		else
		{
			change  = "Change ";
			set 	= "Set value ";
			remove 	= "Remove value "; 
			enable 	= "Enable ";
			disable = "Disable ";
		}

		StringBuffer sb = new StringBuffer();

		if (o instanceof Boolean && n instanceof Boolean)
		{
			sb.append(((Boolean) n).booleanValue() ? enable : disable);
			sb.append(((ChangeLoggableIf) getDoc()).getAttributeLabel(attr));
			sb.append("\n");
		}
		else if (o instanceof ArrayList && n instanceof ArrayList)
		{
			String label = ((ChangeLoggableIf)getDoc()).getAttributeLabel(attr);
			String changeStr = (String)((ChangeLoggableIf) getDoc()).getAttributeLogValue(attr, o, n,isInfoLevel);
			// Persistent attributes swap the enable/disable wording.
			if(label.indexOf("Persistent")!=-1)
			{
				// The placeholder keeps the second replacement from turning the first one's output
				// back. Example: "Enable port 3" becomes "Persistent Disable port 3", and "Disable
				// port 4" becomes "Persistent Enable port 4".
				changeStr = changeStr.replaceAll("Enable", "Temp_Word");
				changeStr = changeStr.replaceAll("Disable", "Persistent Enable");
				changeStr = changeStr.replaceAll("Temp_Word", "Persistent Disable");
			}
			sb.append("\nChanges to ");
			sb.append(label);
			sb.append("\n");
			sb.append(changeStr);
		}
		else if (o instanceof HashMap && n instanceof HashMap)
		{
			sb.append("\nChanges to ");
			sb.append(((ChangeLoggableIf) getDoc()).getAttributeLabel(attr));
			sb.append("\n");
			sb.append(((ChangeLoggableIf) getDoc()).getAttributeLogValue(attr, o, n,isInfoLevel));
		}
		else if (getBackupDoc().getAttributeLogValue(attr, o).equals("") && !getDoc().getAttributeLogValue(attr, n).equals(""))
		{
			sb.append(set);
			sb.append("\"");
			sb.append(getDoc().getAttributeLogValue(attr, n));
			sb.append("\" to ");
			sb.append(((ChangeLoggableIf) getDoc()).getAttributeLabel(attr));
			sb.append("\n");
		}
		else if (!getBackupDoc().getAttributeLogValue(attr, o).equals("") && getDoc().getAttributeLogValue(attr, n).equals(""))
		{
			sb.append(remove);
			sb.append("\"");
			sb.append(getBackupDoc().getAttributeLogValue(attr, o));
			sb.append("\" from ");
			sb.append(((ChangeLoggableIf) getDoc()).getAttributeLabel(attr));
			sb.append("\n");
		}
		else
		{
			sb.append(change);
			sb.append(((ChangeLoggableIf) getDoc()).getAttributeLabel(attr));
			sb.append(" from \"");
			sb.append(getBackupDoc().getAttributeLogValue(attr, o));
			sb.append("\" to \"");
			sb.append(getDoc().getAttributeLogValue(attr, n));
			sb.append("\"\n");
		}

		return sb.toString();
	}

	//-----------------------------------------------------------------------------------
	public final void showException(Object e)
	{
		getContext().showException(e);
	}

	//-----------------------------------------------------------------------------------
	protected void clearTransient()
	{
	}

	//-----------------------------------------------------------------------------------
	protected int showDialog(String title, String msg)
	{
		return showDialog(title, msg, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
	}

	//-----------------------------------------------------------------------------------
	protected int showDialog(String title, String msg, int type)
	{
		return showDialog(title, msg, type, JOptionPane.QUESTION_MESSAGE);
	}

	//-----------------------------------------------------------------------------------
	protected int showDialog(String title, String msg, int type, int messageType)
	{
		// A null msg or title falls back to default text. The result is reduced to YES, NO or
		// CANCEL.
		int i = JOptionPane.showConfirmDialog(
			context.getAppletParentFrame(),
			msg != null ? msg : "Do you want to save the changes ?", title != null ? title
				: getDisplayName() + ": Confirm Action", type, messageType);

		if (!(i == JOptionPane.YES_OPTION 	|| 
			  i == JOptionPane.NO_OPTION 	|| 
			  i == JOptionPane.CANCEL_OPTION))
		{
			// Example: closing a YES_NO dialog returns NO_OPTION, while closing a YES_NO_CANCEL
			// dialog returns CANCEL_OPTION.
			i = (type == JOptionPane.YES_NO_OPTION) ? JOptionPane.NO_OPTION : JOptionPane.CANCEL_OPTION;
		}
		return i;
	}

	//-----------------------------------------------------------------------------------
	protected int showConfirmation(String title, String msg, String logMsg)
	{
		return showConfirmation(title, msg, logMsg, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
	}

	//-----------------------------------------------------------------------------------
	protected int showConfirmation(String title, String msg, String logMsg, int type, int messageType)
	{
		int i;

		// The change report comes before the question, so logMsg must not be null or the text
		// would read "null".
		String dialogMsg = logMsg + (msg != null ? msg : "Do you want to save the changes?");

		JPanel jp = new JPanel(new GridLayout());
		JTextArea jta = new JTextArea(dialogMsg);
		JScrollPane scrollPane = new JScrollPane(jta);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		jta.setEditable(false);
		jta.setMargin(new Insets(10, 10, 10, 10));
		jta.setBackground(getBackground());
		jp.add(scrollPane);
		int h = (int) jp.getPreferredSize().getHeight();
		int w = (int) jp.getPreferredSize().getWidth();
		// Caps the scrolled area at 500 by 400 before adding a 20-pixel margin: text that wants
		// 800 by 150 gets 520 by 170.
		jp.setPreferredSize(new Dimension((w < 500 ? w : 500) + 20, (h < 400 ? h : 400) + 20));
		i = JOptionPane.showConfirmDialog(context.getAppletParentFrame(), jp, title != null ? title : getDisplayName()
			+ ": Confirm Action", type, messageType);

		if (!(i == JOptionPane.YES_OPTION || i == JOptionPane.NO_OPTION || i == JOptionPane.CANCEL_OPTION))
		{
			i = (type == JOptionPane.YES_NO_OPTION) ? JOptionPane.NO_OPTION : JOptionPane.CANCEL_OPTION;
		}
		return i;
	}

	//-----------------------------------------------------------------------------------
	protected void showMessage(String title, String msg)
	{
		JOptionPane.showMessageDialog(context.getAppletParentFrame(), msg != null ? msg : "Message dialog.",
			title != null ? title : getDisplayName() + ": Message Dialog", JOptionPane.INFORMATION_MESSAGE);
	}

	//-----------------------------------------------------------------------------------
	protected void showWarningMessage(String title, String msg)
	{
		JOptionPane.showMessageDialog(context.getAppletParentFrame(), msg != null ? msg : "Message dialog.",
			title != null ? title : getDisplayName() + ": Message Dialog", JOptionPane.WARNING_MESSAGE);
	}

	//-----------------------------------------------------------------------------------
	protected void postSetPanelFromDoc()
	{
	}

	//-----------------------------------------------------------------------------------
	protected void setSlotNum(int tabIndex, int s)
	{
		slotNum[tabIndex] = s;
	}

	//-----------------------------------------------------------------------------------
	protected int getSlotByTabIndex(int tabIndex)
	{
		int i = -1;
		if (tabIndex >= 0 && tabIndex < slotNum.length)
		{
			// Gives -1 for a tab index outside 0..9 instead of throwing.
			i = slotNum[tabIndex];
		}
		return i;
	}

	//-----------------------------------------------------------------------------------
	protected int getBladeState(int tabIndex)
	{
		return bladeState[tabIndex];
	}

	//-----------------------------------------------------------------------------------
	protected void setBladeState(int tabIndex, int s)
	{
		bladeState[tabIndex] = s;
	}

	//-----------------------------------------------------------------------------------
	class WarningMouseAdapter extends MouseAdapter
	{
		/**
		 * Shows the note only while the context reports the switch as enabled; with a null parent
		 * the dialog is centred on the screen rather than on the applet frame.
		 */
		public void mouseClicked(MouseEvent e)
		{
			if (getContext().isSwitchEnabled() == false)
				return;
			JOptionPane.showMessageDialog(null,
					"Please disable the switch prior to making change.", "Information",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	//-----------------------------------------------------------------------------------
	private WarningMouseAdapter ma = null;

	/**
	 * Adds one shared listener to comp and to every Swing container beneath it, leaves included. A
	 * check box with the text "WWN Based Persistent PID" and its children are skipped. A component
	 * that already has a WarningMouseAdapter is left alone, so repeated calls don't stack
	 * listeners.
	 */
	protected void setSWEnabledWarning(Component comp)
	{
		if (comp == null)
		{
			return;
		}

		if (comp instanceof Container)// loop through all the container,to find out all leaf nodes.
		{
			Component[] c = ((Container) comp).getComponents();
			for (int i = 0; i < c.length; i++)
			{
				if (c[i] instanceof Container)
				{
					if (c[i] instanceof JCheckBox)
					{
						JCheckBox cb = (JCheckBox) c[i];

						if (cb.getText().equalsIgnoreCase("WWN Based Persistent PID"))
							continue;

						setSWEnabledWarning(c[i]);
					}
					else
						setSWEnabledWarning(c[i]);
				}
			}
		}
		// to avoid the same warning mouse Adapter repeatly added to the same components   
		MouseListener[] ml = comp.getMouseListeners();
		for (int i = 0; i < ml.length; i++)
		{
			if (ml[i] instanceof WarningMouseAdapter)
			{
				return;
			}
		}

		if (ma == null)
		{
			ma = new WarningMouseAdapter();
		}
		comp.addMouseListener(ma);
	}

	//-----------------------------------------------------------------------------------
	public void setSWAdminState(boolean swAdminState)
	{
		// Takes effect the next time showContent or apply finishes; the buttons don't change at
		// once.
		this.swAdminState = swAdminState;
	}

	//-----------------------------------------------------------------------------------
	public JButton getApplyButton()
	{
		return applyButton;
	}

	public JButton getOkButton()
	{
		return okButton;
	}

	//-----------------------------------------------------------------------------------
	// Hook for subclasses; does nothing by default.
	public void restoreSubTabIndex()
	{
		return;
	}

	//-----------------------------------------------------------------------------------
	// Returns the title of the first enabled tab, or of the first tab if none is enabled.
	public String getEnabledFirstSubTab(JTabbedPane tabPane)
	{
		// The tab pane must hold at least one tab, or getTitleAt(0) throws.
		int tabCounts = tabPane.getTabCount();
		int enabledFirstTabIndex = 0;
		for (int i = 0; i < tabCounts; i++)
		{
			if (tabPane.isEnabledAt(i))
			{
				enabledFirstTabIndex = i;
				break;
			}
		}
		return tabPane.getTitleAt(enabledFirstTabIndex);
	}

}

package com.obroren.web.newfw;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.util.BitSet;
import java.util.HashMap;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

/**
 * This panel implements methods common to all those panels that set-up and exchange data with the switch using "doc" classes.
 */
public abstract class DocPanel extends JPanel implements FabricWatchConstants,
    IndexedPanelBase,
    AreaChangeListener {
    public static final int BUTTON_APPLY = 0;
    public static final int BUTTON_REFRESH = 1;
    public static final int BUTTON_CLOSE = 2;
    private static final int MAX_BUTTON = BUTTON_CLOSE;
    private static String[] buttonLabel;
    private static String[] buttonLabelTip;
    private static char[] buttonMnemonic;
    private ActionListener[] buttonListener;
    protected final int GET = 1;
    protected final int SET = 2;
    protected boolean updateDoc = false;
    protected boolean visible = false;
    private String applyMsg = null;
    private String applyTitle = null;
    private boolean applyShowDialog = true;
    private boolean busy;
    private int docType;
    private FabricWatchContext context;
    private Doc doc;
    private Doc backupDoc;
    private DocClient client;
    private JPanel actionPanel;
    private JButton applyBtn;
    private PollTask pollTask;

    protected DocPanel() {
        buttonLabel = new String[MAX_BUTTON + 1];
        buttonLabelTip = new String[MAX_BUTTON + 1];
        buttonMnemonic = new char[MAX_BUTTON + 1];
        buttonListener = new ActionListener[MAX_BUTTON + 1];
        buttonLabel[BUTTON_APPLY] = "Apply";
        buttonLabelTip[BUTTON_APPLY] = "Apply the changes to switch";
        buttonMnemonic[BUTTON_APPLY] = 'A';
        // The label, tip and mnemonic tables are static, so every construction rewrites them for
        // all panels. Each
        // entry is indexed by a BUTTON_* constant, and all four arrays are sized MAX_BUTTON + 1 so
        // that index BUTTON_CLOSE is valid.
        buttonListener[BUTTON_APPLY] = new ActionListener() {public void actionPerformed(ActionEvent e) {requestFocus(); apply();}
            };
        buttonLabel[BUTTON_REFRESH] = "Refresh";
        buttonLabelTip[BUTTON_REFRESH] =
                "Refresh current view with new data from switch";
        buttonMnemonic[BUTTON_REFRESH] = 'R';
        buttonListener[BUTTON_REFRESH] = new ActionListener() {public void actionPerformed(ActionEvent e) {requestFocus(); refresh();}
            };
        buttonLabel[BUTTON_CLOSE] = "Close";
        buttonLabelTip[BUTTON_CLOSE] = "Close the application";
        buttonMnemonic[BUTTON_CLOSE] = 'C';
        buttonListener[BUTTON_CLOSE] = new ActionListener() {public void actionPerformed(ActionEvent e) {requestFocus(); close();}
            };
    }

    /**
     * Initialize the panel.
     * This method can called by subclass to achieve some initialization stuff.
     * All child "Focusable" components will be registered a listener so that
     * quickHelp info of this panel can be displayed when a component is focused.
     */
    public final void init() {
        addFocusListeners(this, new FocusAdapter() {
                public void focusGained(FocusEvent evt) {

                    // Temporary focus changes, such as focus leaving for a popup, do not replace
                    // the quick help text.
                    if (!evt.isTemporary()) {

                        Component comp = evt.getComponent();

                        if (comp instanceof JComponent) {

                            JComponent jcomp = (JComponent)comp;
                            getContext().setQuickHelp(jcomp);

                        }

                    }

                }

            });


        // A value of -1 means no interval has been chosen yet. In that case polling falls back to
        // 3000 ms, which is one timer tick every 3 seconds.
        if (pollInterval == -1) {

            pollInterval = 3000;

        }

        // The poll dialog is built once per panel and reused by every apply. Only the response
        // file changes between uses.
        pollTask = new PollTask(pollInterval, this);

    }

    /**
     * Simple implementation of enabling or disable an action button of action panel.
     * It assumes that the action panel contains only one JButton.
     *
     * @param btnName the button's action command of the button
     * @param flag false disable button, true enable button
     */
    protected void setActionButtonEnabled(String btnName, boolean flag) {
        // btnName is not consulted. The first JButton found is the one changed.
        if (actionPanel != null) {
            Component[] children = actionPanel.getComponents();
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof JButton) {
                    ((JButton)children[i]).setEnabled(flag);
                    break;
                }
            }
        }
    }

    protected void disableActionPanel() {
        if (actionPanel != null) {
            Component[] children = actionPanel.getComponents();
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof JButton) {
                    if (children[i].isEnabled()) {
                        children[i].setEnabled(false);
                    }
                }
            }
        }
    }

    protected void enableActionPanel() {
        if (actionPanel != null) {
            Component[] children = actionPanel.getComponents();
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof JButton) {
                    if (!children[i].isEnabled()) {
                        children[i].setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * The method recurses into panels and tabbed panes. Every other child is cast to JComponent
     * and gets the listener only if it is accessibly focusable.
     */
    private void addFocusListeners(final JComponent compo, FocusListener listener) {
        Component[] children = compo.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JPanel) {
                addFocusListeners((JPanel)children[i], listener);
            } else if (children[i] instanceof JTabbedPane) {
                addFocusListeners((JTabbedPane)children[i], listener);
            } else {
                JComponent child = (JComponent)children[i];
                AccessibleContext ac = child.getAccessibleContext();
                AccessibleStateSet acss = ac.getAccessibleStateSet();
                if (acss.contains(AccessibleState.FOCUSABLE)) {
                    children[i].addFocusListener(listener);
                }
            }
        }
    }

    protected void stopTableEdits(JTable jtable) {
        int row = jtable.getEditingRow();
        int col = jtable.getEditingColumn();
        // A row or column of -1 means no cell is being edited. Stopping the edit commits the typed
        // value to the model before it is read.
        if (row >= 0 && col >= 0) {
            TableCellEditor editor = jtable.getCellEditor(row, col);
            editor.stopCellEditing();

            Debug.print("Editing stopped at (" + row + "," + col + ")");
        }
    }

    protected final BitSet getEmptyCommonButtons() {
        return new BitSet(MAX_BUTTON + 1);
    }

    protected final void appendCommonButtons(JPanel panel, BitSet buttonSet) {
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // BitSet.size() reports the allocated bit capacity, not the number of set bits. Sets made
        // by getEmptyCommonButtons therefore pass this check.
        if (buttonSet.size() < MAX_BUTTON) {
            throw new IllegalArgumentException();
        } else {
            actionPanel = panel;
        }

        // Buttons are added in index order, which is Apply, Refresh, Close. Each button's action
        // command is its index as a string, for example "1" for Refresh.
        for (int i = 0; i <= MAX_BUTTON; i++) {
            if (buttonSet.get(i)) {
                JButton button = new JButton(buttonLabel[i]);
                button.setMnemonic(buttonMnemonic[i]);
                button.setToolTipText(buttonLabelTip[i]);
                button.addActionListener(buttonListener[i]);
                button.setActionCommand(String.valueOf(i));
                panel.add(button);
                if (i == BUTTON_APPLY) {
                    applyBtn = button;
                }
            }
        }
    }

    public JButton getApplyButton() {
        return applyBtn;
    }

    /**
     * Return a Border that can be used in the bottom of a tabbed panel to create empty space. This is currently width 0, top 17, left 0, bottom 0, and right 0.
     */
    protected final EmptyBorder getCommonButtonBorder() {
        // Only the top inset is non-zero: 17 pixels of space above the buttons.
        return new EmptyBorder(new Insets(17, 0, 0, 0));
    }

    /**
     * Return a Border that can be used in all tabs of a tabbed panel to create empty space. This is currently width 12, top 12, left 12, bottom 12, and right 12.
     */
    protected final EmptyBorder getTabPanelBorder() {
        // This gives 12 pixels of space on all four sides.
        return new EmptyBorder(new Insets(12, 12, 12, 12));
    }


    // Subclass must implement this method, and shoud check if changes have been made to panel.
    // Manipulate multiple docs if neccessary.
    protected abstract void setDocFromPanel() throws Exception;

    // Subclass must implement this method.
    // Manipulate multiple docs if necessary.
    public abstract void setPanelFromDoc();

    // Subclass must implement this method.
    public abstract String getDisplayName();

    public abstract String getTip();

    public final int getType() {
        return this.docType;
    }

    public final void setType(int type) {
        this.docType = type;
    }

    public DocClient getDocClient() {
        return client;
    }

    public void setDocClient(DocClient c) {
        this.client = c;
    }

    public void setDocFromServer() throws Exception {
        Doc d = null;
        try {
            Debug.startTask("[RetrieveData] " + getDisplayName());
            d = this.client.getDoc();
            this.setDoc(d);
            // The backup is a deep copy, so edits made through the panel change only the working
            // doc. equals against the backup can then detect those edits.
            this.setBackupDoc((Doc)Doc.deepCopy(d));
            updateDoc = true;
        } catch (SwitchException e) {
            throw e;
        } catch (Exception e) {
            Debug.printTrace(e);
            throw new SwitchException("Failed to communicate with switch and updatet display:\n" + e.getMessage());
        } finally {
            Debug.endTask("[RetrieveData] " + getDisplayName());
        }
    }

    // ***********************************************************************
    // context
    // ***********************************************************************

    protected final FabricWatchContext getContext() {
        return context;
    }

    public final void setContext(FabricWatchContext context) {
        this.context = context;
    }

    protected final Doc getDoc() {
        return doc;
    }

    /**
     * The client is given the same doc instance, so any later change to the panel doc is visible
     * to the client as well.
     */
    protected final void setDoc(Doc doc) {
        this.doc = doc;
        if (client != null) {
            client.setDocInstance(doc);
        }
    }

    protected final Doc getBackupDoc() {
        return backupDoc;
    }

    public void setBackupDoc(Doc backupDoc) {
        this.backupDoc = backupDoc;
        
        // This requires a client to be set, because the backup is also handed to it.
        this.client.setBackupDoc(backupDoc);
    }

    protected void setWaitCursor() {
        getContext().getApplet().setCursor(new Cursor(Cursor.WAIT_CURSOR));

    }

    protected void setNormalCursor() {
        getContext().getApplet().setCursor(Cursor.getDefaultCursor());

    }

    /**
     * Set the application(current) busy or not. Only after the user presses "APPLY" or "REFRESH" button or changes the context
     * panel (area), this function is called.
     * Every time this function is called, needs to be wrraped by synchronization code fragment.
     */
    protected synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * This is synchronized so the progress thread sees changes made on other threads.
     */
    protected synchronized boolean isBusy() {
        return busy;
    }

    protected void showProgressBar(int opType, String initMessage) {
        String tmpInit = "";
        if (opType == GET) {
            if (initMessage != null) {
                tmpInit = initMessage;
            } else {
                tmpInit = "Retrieving [" + getDisplayName() + "] data from switch";
            }
        } else if (opType == SET) {
            if (initMessage != null) {
                tmpInit = initMessage;
            } else {
                tmpInit = "Saving [" + getDisplayName() + "] changes to switch";
            }
        }
        final String finalHelp = tmpInit;
        Runnable pbar = new Runnable() {
                public void run() {
                    int numdots = 0;
                    StringBuffer buf = new StringBuffer();
                    buf.append(finalHelp);
                    try {
                        // The dots keep growing until the operation clears the busy flag. Each dot
                        // is added after a 500 ms pause, and the final text is always "done", even
                        // if the loop is interrupted.
                        while (isBusy()) {
                            int bufstart = buf.length();
                            // Once the text passes 100 characters, it is cut back to the base
                            // message plus one dot, and the next dot is inserted before that kept
                            // dot. For example, with a 40 character message, a 101 character
                            // buffer is trimmed to 41 characters and then grows to 42.
                            if (bufstart > 100) { // to save space
                                buf.delete((finalHelp.length() + 1), bufstart);
                                bufstart = finalHelp.length();
                            }
                            buf.insert(bufstart, ".");
                            getContext().setQuickHelp(buf.toString());
                            Thread.sleep(500);
                        }
                    } catch (Exception e) {
                    } finally {
                        getContext().setQuickHelp("done");
                    }
                }
            };
        Thread pbt = new Thread(pbar);

        pbt.start();
    }

    /**
     * Display the content of this panel, actually display the latest data got from backend server and save it for
     * future use.
     * The request is invedked by user's clicking an AreaChangeEvent that changes attribute specified by this panel.
     * Sub-class should override this method if it needs more elaborate strategy.
     */
    public final void showContent() {
        Debug.startTask("[ShowContent] " + getDisplayName());
        try {
            // The busy test and the busy set happen under one lock. This makes two requests
            // arriving at the same time see the flag in order, so only one task starts and the
            // other returns at once. The flag is cleared again in the task's finished handler.
            synchronized (this){ // Application might be busy in the following two cases:
                // 1> a datachange occurs, user changes areas in another tab and then comes into this tab, font might be locked.
                // 2> already one show content request is waiting for reply in locked method
                Debug.endTask("Enter synchronized");
                if (isBusy()) {
                    Debug.traceTask("Application is (busy) ....");                    
                    return;
                } else {
                    setBusy(true);
                }
            }
        } finally{
            Debug.endTask("Exit synchronized");
        }
        getContext().setBlockEnabled(true);
        FetchTask ovip = new FetchTask();
        getContext().setQuickHelp("Updating view of " + getDisplayName() + " ...");
        ovip.start();


    }

    /**
     * Apply changes user has made to this panel, the request is induced by user's action, such as
     * pressing "APPLY" button, clicking a table rollover button or checkbos et al.
     * Sub-class should override this method if it needs more elaborate strategy.
     *
     * @param title confirmation title
     * @param msg confirmation message
     * @param showDlg whether a confirmation dialog is wanted
     */
    protected void apply(String title, String msg, boolean showDlg) {
        applyMsg = msg;
        applyTitle = title;
        applyShowDialog = showDlg;
        apply();
        applyMsg = null;
        applyTitle = null;
        applyShowDialog = true;
    }

    protected void apply() {

        Debug.startTask("[Apply] " + getDisplayName());
        try {
            // This is the same check-and-set pattern as in showContent. A second Apply while work
            // is pending is ignored rather than queued.
            synchronized (this) {

                Debug.endTask("Enter synchronize");

                if (isBusy()) {

                    Debug.traceTask("Application is (busy) ....");
                    return;

                } else {

                    setBusy(true);

                }

            }

        } finally {

            Debug.endTask("Exit synchronize");

        }

        // Abstract method setDocFromPanel() needs to put changes back into doc
        try {
            Debug.startTask("Apply--> get user inputs");
            setDocFromPanel();
            Debug.endTask("Apply--> get user inputs");

            // Doc is validated
            getDoc().validate();

            // Check if actually needs to apply changes
            if (getDoc().equals(getBackupDoc())) { // no changes to apply, abort operation and popup message
                Debug.print("No modification, no apply");
                getContext().setBlockEnabled(false);
                setBusy(false);
                Debug.endTask("[Apply] " + getDisplayName());
                getContext().setQuickHelp("No change to apply");
                return;

            }

        int ret = !applyShowDialog ? JOptionPane.OK_OPTION :
                JOptionPane.showConfirmDialog(this,
                (applyMsg != null) ? applyMsg : "Do you want to apply the changes to switch?",
                (applyTitle != null) ? applyTitle : "Apply",
                JOptionPane.OK_CANCEL_OPTION);

        // Closing the dialog is treated the same as pressing Cancel.
        if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) { // action earily abort
            setBusy(false);
            Debug.endTask("[Apply] " + getDisplayName());
            getContext().setQuickHelp("Cancel apply");
            return;
        }
        // apply

        } catch (Exception e) {
            // Any failure while reading, validating or confirming ends the apply before a task
            // starts, so the busy flag is cleared here.
            Debug.printTrace(e);
            this.setBusy(false);
            Debug.endTask("[Apply] " + getDisplayName());
            showException(e.getMessage());
            return;
        }


        getContext().setBlockEnabled(true);
        ApplyTask appt = new ApplyTask();

        getContext().setQuickHelp("Applying changes of " + getDisplayName() + " ...");

        appt.start();

    }

    /**
     *
     * Update the data from switch and show content. The request is invoked by user's clicking
     * "REFRESH" button or yes/no of a confirReload() question.
     */
    protected final void refresh() {
        // Check if can apply changes user has made to this panel.

        Debug.startTask("[Fresh] " + getDisplayName());
        try {
            // This is the same check-and-set pattern as in showContent. Every early return below
            // must clear the flag again, or the panel stays busy.
            synchronized (this) {

                Debug.endTask("Enter synchronized");

                if (isBusy()) {

                    Debug.traceTask("Application is (busy) ....");
                    return;

                } else {

                    setBusy(true);

                }

            }
        } finally {
            Debug.endTask("Exit synchronized");
        }


        if (!allowUpdate()) {
            getContext().setQuickHelp("Cancel refresh");
            this.setBusy(false);
            Debug.endTask("[Fresh] " + getDisplayName());
            return;

        }

        getContext().setBlockEnabled(true);

        getContext().setQuickHelp("Updating view of " + getDisplayName() + " ...");

        FetchTask ovip = new FetchTask();
        ovip.start();

    }

    /**
     * Reset the doc of this panel only.
     * The doc's contents will be reset to backup doc.
     *
     */
    protected void reset() {
        try {
            // The working doc is replaced by a fresh deep copy of the backup. Later edits
            // therefore cannot change the backup.
            setDoc((Doc)Doc.deepCopy(getBackupDoc()));
        } catch (Exception e) {
            showException(e);
        }

        clearTransient();
        setPanelFromDoc();
    }

    /**
     * Close the application; does nothing unless overridden.
     */
    protected void close() {}

    protected void showException(Object e) {
        getContext().showException(e);
    }

// **************************************************************************
// Protected Helper Functions
// **************************************************************************

    protected void clearTransient() {}

    protected int showDialog(String title, String msg) {

        // A null title or message falls back to a default text.
        int ret =
                JOptionPane.showConfirmDialog(AwtUtil.getParentFrame(this), (msg != null) ? msg :
                "Do you want to apply the changes ?",
                (title != null) ? title : "Confirm Action",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        requestFocus();

        // The result is 1 for Yes and 0 for No or a closed dialog.
        if (ret == JOptionPane.YES_OPTION) {
            return 1;
        } else {
            return 0;
        }

    }

// **************************************************************************
// Public Interface Methods
// **************************************************************************

    /**
     * Verify changes user has made to this panel againsts the backup copy in advance.
     *
     */
    public String verifyChanges() {
        // Verify user attempted changes are valid for this panel.
        // By default, user attempted changes are always valid.
        return null;
    }

    /**
     * The panel implements this method to receive notification when the panel
     * is shown or hidden.  This can be used to implement optimized updates.
     *
     * For example, if the user changes the area from 0 to 1, showContent is
     * called.  When the user changes back to area 0, the panel doesn't
     * need to update because it has the data from area 0.
     */
    public void setContentVisible(boolean flag) {
        Debug.print(getDisplayName() + " set visible " + flag);
        // Only a change from hidden to shown starts a fetch. Repeated calls with the same value do
        // nothing.
        if (this.visible == flag) {
            return;
        }
        this.visible = flag;
        if (visible == true) {
            showContent();
        }
    }

    /**
     * If user changes view by change area or hits "update" button, we need to check if the changes are valuable.
     *
     *
     */
    public boolean allowUpdate() {
        boolean equ = true;


        try {

            Debug.startTask("[AllowUpdate]--> get user inputs");

            setDocFromPanel();

            Debug.endTask("[AllowUpdate]--> get user inputs");

        } catch (Exception e) {
            // An exception from setDocFromPanel is taken to mean the view holds edits that differ
            // from the backup.
            equ = false; // note: throw exception from setDocFromPanel() indicates (doc != backupdoc)
            if (e instanceof SwitchException) {
                // This one message is accepted without asking, so the view change goes ahead.
                if ("Invalid element in current View.New tab selected.\n Do you want to continue? ".equals(e.getMessage())) {
                    return true;
                }
                // Any other SwitchException lets the user decide whether to go on, using the
                // exception's own message as the question.
                int ret = JOptionPane.showConfirmDialog(this, e.getMessage(), "Update/Change View", JOptionPane.OK_CANCEL_OPTION);
                return (ret == JOptionPane.OK_OPTION);
            }
        }

        // The user is asked before reloading whenever the doc differs from the backup or could not
        // be read. Discarding is allowed only on OK. A doc with no attributes yet, as after a failed
        // first fetch, holds no changes.
        if ((getDoc().getAttributes() != null && !getDoc().equals(getBackupDoc())) || (equ == false)) {// indicate current view has been modified by user
            getContext().setQuickHelp("Current view has been modified");

            int ret = JOptionPane.showConfirmDialog(this,
                    "Current view has been modified by user.\nUpdate/Change view will lose all changes.\n\nDo you want to continue?",
                    "Update/Change View",
                    JOptionPane.OK_CANCEL_OPTION);

            return (ret == JOptionPane.OK_OPTION);
        }
        return true;
    }

    /**
     * When user changes any areachooser in this panel, this method is called.
     * Here by default, basing on the changes, we request to update data from switch.
     * Sub-class should override this method if it needs more elaborate strategy.
     *
     * @param ae the area-change event info.
     */
    public void areaChanged(AreaChangeEvent ae) {
        Debug.traceTask( getDisplayName() + " area changed" + ae);
        // The doc's class and area ids are updated before the fetch, so the next retrieval targets
        // the new area. A doc must already be loaded when this is called.
        doc.setClassId(ae.getClassId());
        doc.setAreaId(ae.getNewAreaId());
        // A hidden panel only records the new area. It fetches when it is shown again.
        if (visible) {
            showContent();
        }
    }

    /**
     * Inner Class FetchTask
     * Get attributes' value from switch.
     *
     */
    class FetchTask extends SwingWorker {
        public Object construct() {
            Debug.startTask("[FetchTask] " + getDisplayName());
            // The flag is cleared first, so a doc left over from an earlier fetch is never pushed
            // into the panel. setDocFromServer sets it again only after it succeeds.
            updateDoc = false; // reset flag if the document got last time has not been used.
            try {
                Debug.startTask("FetchTask--> Retrieve data from server");
                setDocFromServer();
                Debug.endTask("FetchTask--> Retrieve data from server");
                return "OK";
            } catch (Exception e) {
                return e;
            }
        }

        public void finished() {
            try {
                Object rv = getValue();
                if (rv instanceof Exception) {
                    throw (Exception)rv;
                }

                if (updateDoc) {
                    if (getDoc() != null) {
                        setPanelFromDoc();
                    }
                }
                getContext().setQuickHelp("Update view done");
                context.setDateTime();
                getContext().setBlockEnabled(false);
            } catch (SwitchInterruptedException e) {
                Debug.printTrace(e);
                getContext().setQuickHelp("Operation interrupted");
                // After an interrupt the panel is marked hidden. Showing it again then triggers a
                // fresh fetch.
                setContentVisible(false);
            } catch (Throwable e) {
                Debug.printTrace(e);
                showException(e);
                getContext().setBlockEnabled(false);
            } finally {
                // The busy flag is cleared on every path, including errors, so the panel accepts
                // new requests again.
                setBusy(false);
                Debug.endTask("[FetchTask] " + getDisplayName());
            }

        }

    }

    /**
     * Poll interval in milliseconds for the response polling task.
     */
    private static int pollInterval = -1;

    /**
     * Inner Class PollTask.
     * Modal dialog that polls the switch for the response of an apply.
     */
    class PollTask extends JDialog implements ActionListener {
        private javax.swing.Timer timer;
        private HashMap respMap;
        private String respFile;
        private Exception exception;
        private long starttime;
        private JLabel label;
        private Cursor oldCursor;
        private Component parent;

        public PollTask(int pollinter, Component parent) {
            this(pollinter, null, parent);
        }

        public PollTask(int pollinter, String respfile, Component parent) {
            super(AwtUtil.getParentFrame(parent), "Response Polling Task", true);
            setLocationRelativeTo(parent);
            this.parent = parent;
            label = new JLabel(" ", JLabel.CENTER);

            JPanel jp = new JPanel(new BorderLayout());
            jp.add(new JLabel(" Data in processing, wait please ... "), BorderLayout.NORTH);
            jp.add(label, BorderLayout.CENTER);

            this.getContentPane().add(jp);
            timer = new javax.swing.Timer(pollinter, this);
            respFile = respfile;
        }

        public void setPollFile(String respfile) {
            respFile = respfile;
        }

        public void actionPerformed(ActionEvent evt) {
            try {
                label.setText("Elapse time: " + (System.currentTimeMillis() -
                        starttime) / 1000 + " seconds");
                this.validate();
                // A HashMap is the final response. Boolean false is a failure, and null is a
                // failure as well. Any other value means the switch is still working.
                Object respMap = getDocClient().pollResponse(respFile);

                // Check response from Polling
                if (respMap != null) {
                    if (respMap instanceof HashMap) {
                        Debug.print("Get response...");
                        this.respMap = (HashMap)respMap;
                        this.stopTask();
                    } else if ((respMap instanceof Boolean) &&
                            !((Boolean)respMap).booleanValue()) {
                        throw new Exception("Unknown error");
                    } else {
                        Debug.print("Keep polling...");
                    }
                } else {
                    throw new Exception("Response polling get null response: ");
                }
            } catch (Exception e) {
                // Any failure is stored for ApplyTask to read, and the dialog is closed so the
                // blocked caller can continue.
                exception = e;
                this.stopTask();
            }
        }

        void startTask() {
            Debug.print("===>task start");
            exception = null;
            starttime = System.currentTimeMillis();
            timer.start();
            oldCursor = this.getCursor();
            setWaitCursor();
            this.pack();
            // The dialog is modal, so this call does not return until stopTask hides it.
            setVisible(true);
            // modal dialog is de(activated) already     
        }

        private void stopTask() {
            timer.stop();
            setNormalCursor();
            setVisible(false);
            dispose();
            parent.requestFocus();
            Debug.print("===>task finished");
        }

        HashMap getResponse() {
            return respMap;
        }

        Exception getException() {
            return exception;
        }

        // Window events are ignored so the dialog cannot be closed by the user.
        protected void processWindowEvent(WindowEvent e) {
        }

    }

    class ApplyTask extends SwingWorker {

        String msg;

        public ApplyTask() {
            msg = "Apply changes done";
        }

        public ApplyTask(String msg) {
            this.msg = msg;
        }

        public Object construct() {

            Debug.startTask("[ApplyTask] " + getDisplayName());
            try {
                // The doc is sent, and the reply must contain a response before its error code is
                // read.
                HashMap respMap =  (HashMap) getDocClient().putDoc(getDoc());
                if (!client.hasPostResponse(respMap)){
                    throw new SwitchException("Operation Failed: Cannot receive response from switch.\nPlease check if switch is responding.");           

                }
                // An error code of 0 means the switch accepted the request but answers later
                // through a response file. Any other code is already final and is checked below.
                if (client.getErrorCode(respMap) == 0) {
                    Debug.startTask("Poll response");
                    String respFile =
                            client.getPollingFile(respMap);
                    Debug.print("Response file==>" + respFile);
                    // Polling cannot start without a response file to poll.
                    if (respFile == null) {
                        throw new SwitchException(
                                "Operation Failed: Cannot get response file.");
                    }
                    pollTask.setPollFile(respFile);
                    pollTask.startTask();

                    // startTask returns only after stopTask hides the modal dialog. By this point
                    // the poll has ended, either with a response map or with a stored exception.
                    Exception exception = pollTask.getException();
                    if (exception != null) {
                        throw new SwitchException("Operation Failed: Cannot receive response from switch.\n" + exception.getMessage() +".");
                    }

                    Debug.endTask("Poll response");
                    respMap = pollTask.getResponse();
                    // The polled reply must also contain a response before its error code is
                    // checked below.
                    if (!client.hasPostResponse(respMap)){
                        throw new SwitchException("Operation Failed: Failed to receive response from switch\nPlease check if switch is responding.");           

                    }
                }

                int code = client.getErrorCode(respMap);

                // The response code has three outcomes. A negative value is a switch error that
                // carries a message, 1 is success, and any other value is reported as unknown.
                if (code < 0) {

                    Debug.print("Apply error: " + respMap);
                    throw new SwitchException("Operation Failed: " + client.getErrorMessage(respMap).trim() + ".");

                } else if (code == 1) {

                    return "OK";

                } else {

                    throw new SwitchException("Operation Failed: Unknown response error code " + code + ".");
                }

            } catch (Exception e) {

                return e;

            }

        }

        public void finished() {
            try {
                Object rv = getValue();
                if (rv instanceof Exception) {
                    throw (Exception)rv;
                }
                // After the doc is applied to server sucessfully, backup doc needs to be updated immediately
                Debug.print("Apply sucessful");
                getContext().setQuickHelp(msg);
                // The backup is refreshed from the doc that was just applied. The next apply or
                // reload then compares edits against what the switch now holds.
                setBackupDoc((Doc)Doc.deepCopy(getDoc()));
                
                setPanelFromDoc();
                context.setDateTime();
                getContext().setBlockEnabled(false);

            } catch (BusyException e) {
                showException(e.getMessage() + "\nPlease retry the last operation.");
                getContext().setBlockEnabled(false);
            } catch (SwitchInterruptedException e) {
                Debug.printTrace(e);
                getContext().setQuickHelp("Operation interrupted");
                setContentVisible(false);
            } catch (ExitException e) {
                showException(e);
                getContext().setQuickHelp(e.getMessage());
                getContext().setBlockEnabled(false);
            } catch (Exception e) {
                getContext().setQuickHelp(e.getMessage());
                showException(e);
                getContext().setBlockEnabled(false);
            } finally {
                // The busy flag is cleared on every outcome. The "[Apply]" task opened in apply()
                // is closed here too, because a successful apply returns before closing it.
                setBusy(false);
                Debug.endTask("[ApplyTask] " + getDisplayName());
                Debug.endTask("[Apply] " + getDisplayName());
            }

        }

    }


}

/*
 * Base Swing panel for one performance view; it holds a working Doc, a backup copy and a
 * DocClient, and moves data between switch, doc and screen. showContent and showContentSync read
 * the doc through the client, store a deep copy as backup and fill the fields with
 * setPanelFromDoc. apply copies the fields into the doc and validates it. Only when the doc then
 * differs from the backup does apply post it through putDoc, check the returned ErrorCode and take
 * a new backup. verifyApplied, closeAll and reset use the same doc-versus-backup comparison, and
 * the client must be set before any backup is stored.
 */
package com.obroren.web.newperf;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.util.HashMap;

import javax.accessibility.AccessibleState;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public abstract class DocPanel extends JPanel implements PerfConstants
{

    private int docType;
    private PerfContext context;
    private Doc doc;
    private Doc backupDoc;
    private DocClient client;
    private String applyMsg = null;
    private String applyTitle = null;
    /**
     * Options for the next apply only; the finally block in apply() puts all three back to their
     * defaults.
     */
    private boolean applyShowDialog = true;
    /**
     * Written by apply and read by the progress thread, hence the synchronized accessors.
     */
    private boolean busy;

    /**
     * Modes for showProgressBar that choose between the retrieving text and the saving text.
     */
    protected final int GET = 1;
    protected final int SET = 2;



    private JPanel actionPanel;




    protected DocPanel() {
        super();


    }

    /**
     *DO NOT OVERRIDE this method
     */
    public final void init() {
    }

    /**Disable the action panel buttons*/
    protected void disableActionPanel() {
        // Only JButtons that are direct children of actionPanel change; nothing happens while
        // actionPanel is null.
        if (actionPanel != null) {
            Component components[] = actionPanel.getComponents();
            for(int i = 0; i < components.length; ++ i) {
                if(components[i] instanceof JButton
                    &&
                    components[i].isEnabled()) {
                    components[i].setEnabled(false);
                }
            }
        }
    }

    /** Enable back the buttons */
    protected void enableActionPanel() {
        if (actionPanel != null) {
            Component components[] = actionPanel.getComponents();
            for(int i = 0; i < components.length; ++ i) {
                if(components[i] instanceof JButton
                    &&
                    !components[i].isEnabled()) {
                    components[i].setEnabled(true);
                }
            }
        }
    }

    /**
     * Recursively adds the listener to all focusable components,
     * descending into panels and tabbed panes.
     */
    private void addFocusListeners(JComponent c, FocusListener
                                      l) {
        // Panels and tabbed panes are searched but never get the listener themselves. Any other
        // child is cast to JComponent and gets the listener only if its accessible state set
        // contains FOCUSABLE.
        Component[] components = c.getComponents();
          for (int i = 0; i < components.length; i++) {
              if (components[i] instanceof JPanel)
                  addFocusListeners((JPanel) components[i], l);
              else if (components[i] instanceof JTabbedPane)
                  addFocusListeners((JTabbedPane) components[i], l);
              else if (((JComponent)components[i]).getAccessibleContext().getAccessibleStateSet().contains(AccessibleState.FOCUSABLE))
                  components[i].addFocusListener(l);
          }
    }

    public void showContent() {
        // The read runs on a new thread, so its errors are handled inside it and never reach the
        // caller.
        Runnable refresh = new Runnable() {
            public void run() {
                try {
                    Debug.print("before");
                    setDocFromServer();
                    Debug.print("after");
                    setPanelFromDoc();
                }catch(IllegalStateException ie) {
                    // GOOD or UNKNOWN from DocClient keeps the panel on its current doc via
                    // resumePanelFromDoc, and BAD reports a lost connection. Any other message,
                    // including the empty one from an interruption, is ignored.
                    String errorCode = ie.getMessage();
                    if(errorCode.equals("SWITCH_STATUS_GOOD") || errorCode.equals("SWITCH_STATUS_UNKNOWN")) {
                        resumePanelFromDoc();
                    } else if(errorCode.equals("SWITCH_STATUS_BAD")) {
                        getContext().handleConnectionLost();
                    }
                }catch (IOException ie) {
                    Debug.printTrace(ie);
                    getContext().handleConnectionLost();
                } catch (Exception ex) {
                    Debug.printTrace(ex);
                    // Other errors are wrapped and passed to procPerformanceException, which does
                    // nothing in this class.
                    PerformanceException pe = new PerformanceException(ex.getMessage());


                    procPerformanceException(pe);
                }
            }
        };
        Thread t = new Thread(refresh);
        t.start();
    }

    /**
     * Same steps as showContent, but on the calling thread, with every exception passed on to the
     * caller.
     */
    public void showContentSync() throws Exception{
        setDocFromServer();
        Debug.print("before set panel from doc");
        setPanelFromDoc();
        Debug.print("after ");

    }

    /**
     * proc performance exception, override in sub class will not call
     * showexception. Overriding classes should proc it properly.
     */
    public void procPerformanceException(PerformanceException e) {

    }
    /**
     * Update the doc according to the panel fields.
     */
    protected abstract void setDocFromPanel();
    /**
     * Panel is constructed with a doc. So former one will have a doc.
     * Reset panel properties according to the doc.
     */
    public abstract void setPanelFromDoc();
    /**
     * In case of exception happens during showContent.
     * Caller will set panel as resumed.
     */
    public void resumePanelFromDoc(){
    }

    /**
      * All subclass concrete class must override this and return a
      * non-null string as the display name for this doc.
      */
     public abstract String getDisplayName();
    /**
     * All subclass concrete class must override this and return a
     * non-null string as tooltip for the corresponding icon.
     */
    public abstract String getTip();

    /**
     * Returns the type of this panel.
     */
    public final int getType(){
        return docType;
    }

    /**
     * Sets the type.
     */
    public final void setType(int type){
        this.docType = type;
    }

    public DocClient getDocClient(){
        return client;
    }

    public void setDocClient(DocClient client){
        this.client = client;
    }
    /**
     * The client must already be set. The backup is a deep copy, so later edits to the working doc
     * leave it unchanged and apply can find them by comparison.
     */
    public final void setDocFromServer() throws Exception{
        Debug.print("before clinet.get doc, client= " + client);
        Doc doc = client.getDoc();
        Debug.print("after clint.get");
        setDoc(doc);
        setBackupDoc((Doc) Doc.deepCopy(doc));
    }
    protected final PerfContext getContext(){
        return context;
    }

    public final void setContext(PerfContext context) {
        this.context = context;
    }
    protected final Doc getDoc(){
        return doc;
    }
    protected final void setDoc(Doc doc){
        this.doc=doc;
    }
    protected final Doc getBackupDoc(){
        return backupDoc;
    }
    protected final void setBackupDoc(Doc doc){
        this.backupDoc = doc;
        // Gives the client the same backup object; a null client makes this throw
        // NullPointerException.
        client.setBackupDoc(backupDoc);
    }

    /**
     * Do a apply then close
     */
    protected void ok() throws Exception {
        // A throwing apply skips close and leaves the view open. A declined confirmation returns
        // normally, so the view still closes.
        apply();
        getContext().close();
    }

    protected void setWaitCursor() {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    protected void setNormalCursor() {
        setCursor(Cursor.getDefaultCursor());
    }

    protected synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }

    protected synchronized boolean isBusy() {
        return busy;
    }

    /**
     * Subclass should not override this
     * set to busy true to see --> showing progress bar
     * ....add dots every 500 milliseconds
    */
    protected void showProgressBar(int mode, String message) {
        // Chooses the text from mode and message. A null message gets a default naming the panel,
        // and a mode other than GET or SET leaves the text empty.
        String qHelp = "";
        if(mode == GET) {
            if (message != null)
                qHelp = message;
            else
                qHelp = "Retrieving [" + getDisplayName() + "] data from switch";
        } else if(mode == SET) {
            if (message != null)
                qHelp = message;
            else
                qHelp = "Saving [" + getDisplayName() + "] changes to switch";
        }
        final String qHelp1 = qHelp;
        // While busy, adds one dot every 500 ms. Once the text passes 100 characters it is cut
        // back to the message plus one dot, then the next dot is added. So a 40-character message
        // grows to 101 characters and then drops to 42. The loop stops when busy is cleared or the
        // sleep is interrupted.
        Runnable refresh = new Runnable() {
            public void run() {
                int len = 0;
                StringBuffer sb = new StringBuffer();
                sb.append(qHelp1);

                try {
                    while(isBusy()) {
                        len = sb.length();
                        if(len > 100) {
                            sb.delete(qHelp1.length()+1, len);
                            len = qHelp1.length();
                        }
                        sb.insert(len,".");
                        Thread.sleep(500);
                    }
                } catch (Exception ie) {
                }
            }
        };
        Thread t = new Thread(refresh);
        t.start();

    }

    /**
     * Do a apply.
     */
    protected void apply(String title, String msg, boolean showDialog) throws Exception
    {
        // Stores the options and delegates; apply() uses them once and resets them.
        applyMsg = msg;
        applyTitle = title;
        applyShowDialog = showDialog;
        apply();
    }

    /**
     * Do a apply.
     */
    protected void apply() throws Exception{
        Object o = null;
        setWaitCursor();
        try {
            // The fields are copied into the working doc before validate, so validate checks the
            // user's input and can throw before anything is sent.
            setDocFromPanel();
            this.getDoc().validate();
            // Nothing is sent when the doc equals the backup. Otherwise a confirmation is shown
            // unless applyShowDialog is false, and a No (showDialog returning 0) returns without
            // saving; the finally block still runs.
            if (!getDoc().equals(getBackupDoc())) {
                //if any changes
                if (applyShowDialog && showDialog(applyTitle, applyMsg) == 0) {
                    return;
                } else {
                    // busy is true only around putDoc, which keeps the progress thread running;
                    // the finally block clears it again if putDoc throws.
                    setBusy(true);
                    showProgressBar(SET, null);
                    HashMap map = (HashMap)getDocClient().putDoc(getDoc());
                    setBusy(false);
                    // A map without an ErrorCode key, including null, counts as no reply. A
                    // negative code fails with the switch's messages, while zero or a positive
                    // code counts as success, and zero includes a missing or unparsable code.
                    if(!client.hasPostResponse(map)){
                        throw new Exception("Failed to receive response from switch\nPlease check if switch is responding.");
                    }

                    int rc = client.getErrorCode(map);
                    if(rc < 0 ){
                        String msg = client.getErrorMessage(map);
                        throw new Exception(msg);
                    }
                    // Only a successful save refreshes the backup, so after a failed apply
                    // verifyApplied still reports the changes.
                    setBackupDoc((Doc) Doc.deepCopy(getDoc()));
                }
            }
        }

        catch(Exception ex) {
            Debug.print("exception thrown in apply");
            throw ex;
        }
        finally {
            setNormalCursor();
            applyMsg = null;
            applyTitle = null;
            applyShowDialog = true;
            setBusy(false);
        }
    }

    /**
     * Verifies the applied state of the doc associated with this panel.
     * Throws ChangesNotAppliedException if not applied.
     */
    public void verifyApplied() throws ChangesNotAppliedException{
        Object o = null;
        // Without a doc there is nothing to compare, so the panel counts as applied.
        if (getDoc() == null) {
            return;
        }
        // Writes the fields into the working doc first, so screen edits not yet saved show up as a
        // difference from the backup.
        setDocFromPanel();
        if (!getDoc().equals(getBackupDoc())) {
            //if any changes
            throw new ChangesNotAppliedException();
        }
    }

    /**
     * all close methodes goes here....
     */
    protected void closeAll(){
        try{
            verifyApplied();
        }catch(ChangesNotAppliedException e){
            // showDialog returns 0 for No or a closed dialog, which keeps the window open; Yes
            // closes it without saving.
            if(showDialog(null, "Do you want to exit without saving changes ?")==0){
                return;
            }
        }
        getContext().close();
    }
    protected void reset(){
        try {
            // Restores a deep copy, so later edits leave the backup untouched. If the copy fails,
            // the error is shown and the panel is refilled from the current doc.
            setDoc((Doc)Doc.deepCopy(getBackupDoc()));
        }catch(Exception e) {
            showException(e);
        }
        clearTransient();
        setPanelFromDoc();
    }

    protected void refresh() {
        try {
            // showContent only starts a thread, so this catch covers starting it, not errors
            // during the read.
            showContent();
        } catch (Exception e) {
            Debug.print("Exception in refresh: " + e.getMessage());
        }
    }


     protected final void showException( Object ex ) {
        getContext().showException(null,ex);
    }

    protected void clearTransient() {
    }


    /**
     * Returns 1 if the user confirmed, 0 otherwise.
     */
    protected int showDialog(String title, String msg) {
        // Null title and message fall back to default texts. Any answer other than Yes, including
        // closing the dialog, yields 0.
        int ret = JOptionPane.showConfirmDialog(getContext().getFrame(),
                               msg==null?"Do you want to save the changes ?":msg,
                               title==null?"Confirm Action":title,
                               JOptionPane.YES_NO_OPTION,
                               JOptionPane.WARNING_MESSAGE);
        if (ret == JOptionPane.YES_OPTION) {
            return 1;
        } else {
            return 0;
        }
    }









}

package com.obroren.common.ui.dialog;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.layout.EqualsLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Dialog with OK and Cancel buttons under its body.
 * <p>
 * OK runs validateUserInputs and then okButtonHandler; the dialog closes only if the handler
 * closes it, as the default one does. Cancel (or Escape) runs cancelButtonHandler and then hides
 * the dialog. An exception from a handler keeps the dialog open and its message is shown, in a
 * message box or in the dialog; an exception without a message is not shown. getClickedButtonId
 * tells which button was pressed last: 1 for OK, 2 for Cancel.
 */
public class BOkCancelDialog extends BDialog implements ActionListener {

    static final int OK = 1;

    static final int CANCEL = 2;

    protected JButton okButton = new JButton("OK");

    protected JButton cancelButton = new JButton("Cancel");

    /**
     * Every button gets the size of the widest, with five pixels between them.
     */
    protected JPanel buttonPanel = new JPanel(new EqualsLayout(5));

    protected BStatusBar statusBar = new BStatusBar();

    private final JProgressBar progressBar = new JProgressBar();

    private boolean errorsInDialog = false;

    private boolean progressWhenProcessing = false;

    /**
     * 0 until a button is pressed; kept after the dialog closes so showModal can return it.
     */
    private int clickedButtonId = 0;

    /**
     * A modal dialog.
     */
    public BOkCancelDialog(Window owner) {
        this(owner, true);
    }

    public BOkCancelDialog(Window owner, boolean modal) {
        this(owner, modal, true);
    }

    public BOkCancelDialog(Window owner, boolean modal, boolean resizable) {
        this(owner, modal, null, resizable);
    }

    public BOkCancelDialog(Window owner, boolean modal, String title, boolean resizable) {
        this(owner, modal, title, 0, 0, resizable);
    }

    /**
     * @param width the width of the dialog; with 0, initialize packs it
     * @param height the height of the dialog; with 0, initialize packs it
     */
    public BOkCancelDialog(Window owner, boolean modal, String title, int width, int height,
            boolean resizable) {
        super(owner);
        setModal(modal);
        setTitle(title);
        // A side of 0 makes initialize pack the dialog.
        setSize(width, height);
        setResizable(resizable);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        statusBar.addRightComponent(progressBar);
        progressBar.setStringPainted(true);
        progressBar.setVisible(false);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the dialog has the
        // focus; it goes through the same path as Cancel.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Builds the body, then the message line and the buttons under it.
     */
    public void initialize() throws Exception {
        JPanel southPanel = new JPanel(new BorderLayout(5, 0));
        southPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        southPanel.add(statusBar, BorderLayout.CENTER);
        southPanel.add(buttonPanel, BorderLayout.EAST);
        // Added before super.initialize, so pack counts the message line and the buttons.
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        super.initialize();
    }

    /**
     * Sends OK and Cancel to their handlers.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            process(OK);
        } else if (e.getSource() == cancelButton) {
            // Cancel skips process: no validation, and its handler always runs on the event
            // thread.
            cancel();
        }
    }

    /**
     * Checks the input before OK or Apply is handled; an exception stops the action.
     */
    protected void validateUserInputs() throws Exception {
    }

    /**
     * Handles OK; by default closes the dialog.
     */
    protected void okButtonHandler() throws Exception {
        dispose();
    }

    /**
     * Handles Cancel; by default disposes the dialog.
     */
    protected void cancelButtonHandler() throws Exception {
        dispose();
    }

    /**
     * Shows the message of an exception thrown by a handler, unless it has none.
     */
    protected void displayError(Exception err) {
        String message = err.getMessage();
        // A handler can throw an exception without a message to keep the dialog open without
        // showing anything.
        if (message == null) {
            return;
        }
        if (errorsInDialog) {
            statusBar.displayErrorMessage(message);
        } else {
            JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * @param inDialog true to show handler errors on the dialog's message line instead of in a
     *            message box
     */
    public void displayErrorMessagesInDialog(boolean inDialog) {
        errorsInDialog = inDialog;
    }

    /**
     * Shows the dialog as a modal one and returns, once it is closed, the id of the button
     * pressed last.
     */
    public int showModal() {
        // setVisible(true) on a modal dialog blocks until it is hidden or disposed, so the id read
        // next is the last one pressed.
        setModal(true);
        setVisible(true);
        return clickedButtonId;
    }

    /**
     * @return 1 after OK, 2 after Cancel, 3 after Apply, 0 before any
     */
    public int getClickedButtonId() {
        return clickedButtonId;
    }

    public void setOkButtonText(String text) {
        okButton.setText(text);
    }

    public void setCancelButtonText(String text) {
        cancelButton.setText(text);
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelButton.setVisible(visible);
    }

    public void setOkButtonVisible(boolean visible) {
        okButton.setVisible(visible);
    }

    public void okButtonEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    /**
     * @param show true to run the OK and Apply handling off the event thread, with the buttons
     *            disabled and the progress bar shown until it ends
     */
    public void showProgressWhenProcessing(boolean show) {
        progressWhenProcessing = show;
    }

    /**
     * Shows or hides the progress bar, which starts with no limit.
     */
    public void showProgressBar(boolean show) {
        // Each call resets the bar to no limit and no text, so setProgressLimit must come after it
        // to count steps.
        progressBar.setIndeterminate(true);
        progressBar.setString("");
        progressBar.setVisible(show);
    }

    /**
     * Gives the progress bar a number of steps; each setProgressActivity then takes one.
     */
    public void setProgressLimit(int limit) {
        progressBar.setIndeterminate(false);
        progressBar.setMaximum(limit);
        progressBar.setValue(0);
    }

    /**
     * Shows what is being done on the progress bar.
     */
    public void setProgressActivity(String activity) {
        progressBar.setString(activity);
        if (!progressBar.isIndeterminate()) {
            // With a limit of 4 the fourth call fills the bar; further calls leave it full, since
            // the model keeps the value in its range.
            progressBar.setValue(progressBar.getValue() + 1);
        }
    }

    public void setBusyCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setNormalCursor() {
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Runs the handler of the button with the given id; BOkCancelApplyDialog adds Apply.
     */
    void handle(int buttonId) throws Exception {
        // Only OK gets here; Cancel never goes through process.
        okButtonHandler();
    }

    /**
     * Validates the input and runs the handler of OK or Apply, in a worker thread when progress
     * is to be shown.
     */
    void process(final int buttonId) {
        // Set before validation, so the id is recorded even when validation fails.
        clickedButtonId = buttonId;
        // Clears a message left by an earlier error.
        statusBar.clearMessage();
        if (!progressWhenProcessing) {
            // Runs on the event thread, so the dialog does not repaint until the handler returns.
            Exception error = validateAndHandle(buttonId);
            if (error != null) {
                displayError(error);
            }
            return;
        }
        // Only the buttons enabled now are enabled again afterwards.
        final List<Component> disabled = new ArrayList<Component>();
        // Every component of the button panel, so Apply in the subclass is disabled as well.
        Component[] buttons = buttonPanel.getComponents();
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isEnabled()) {
                buttons[i].setEnabled(false);
                disabled.add(buttons[i]);
            }
        }
        showProgressBar(true);
        setBusyCursor();
        // Validation and the handler both run on this thread, not the event thread.
        new Thread() {
            public void run() {
                final Exception error = validateAndHandle(buttonId);
                // The bar, the cursor and the buttons are restored on the event thread, also when
                // the handler threw.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        showProgressBar(false);
                        setNormalCursor();
                        for (Component button : disabled) {
                            button.setEnabled(true);
                        }
                        if (error != null) {
                            displayError(error);
                        }
                    }
                });
            }
        }.start();
    }

    private Exception validateAndHandle(int buttonId) {
        try {
            validateUserInputs();
            handle(buttonId);
            return null;
        } catch (Exception e) {
            // Any exception, unchecked ones included, is returned, so both paths report it the
            // same way.
            return e;
        }
    }

    private void cancel() {
        clickedButtonId = CANCEL;
        statusBar.clearMessage();
        try {
            cancelButtonHandler();
            // Reached only when the handler does not throw; an exception keeps the dialog open.
            setVisible(false);
        } catch (Exception e) {
            displayError(e);
        }
    }
}

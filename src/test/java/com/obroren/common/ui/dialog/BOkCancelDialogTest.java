package com.obroren.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class BOkCancelDialogTest {

    private final List<String> calls = new ArrayList<String>();

    private Exception validationError;

    private Exception cancelError;

    /** Holds the Apply handler until the test has looked at the dialog. */
    private CountDownLatch applyRelease = new CountDownLatch(0);

    private BOkCancelApplyDialog dialog;

    /** A non-modal dialog that records which hooks ran, built and shown on the event thread. */
    private void open(final boolean progress) throws Exception {
        // The dialog is built and shown on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog = new BOkCancelApplyDialog((JFrame) null, false, "test", false) {
                    protected void validateUserInputs() throws Exception {
                        calls.add("validate");
                        if (validationError != null) {
                            throw validationError;
                        }
                    }

                    protected void okButtonHandler() throws Exception {
                        // Records whether OK runs on the event thread: true without progress,
                        // false with it.
                        calls.add("ok:" + SwingUtilities.isEventDispatchThread());
                        super.okButtonHandler();
                    }

                    protected void applyButtonHandler() throws Exception {
                        calls.add("apply");
                        // Returns at once while the latch count is 0, so only the progress test
                        // holds Apply here.
                        applyRelease.await();
                    }

                    protected void cancelButtonHandler() throws Exception {
                        calls.add("cancel");
                        if (cancelError != null) {
                            throw cancelError;
                        }
                        super.cancelButtonHandler();
                    }

                    protected void displayError(Exception err) {
                        calls.add("error:" + err.getMessage());
                        super.displayError(err);
                    }
                };
                // Errors go to the status bar, so no message box blocks the test.
                dialog.displayErrorMessagesInDialog(true);
                dialog.showProgressWhenProcessing(progress);
                try {
                    dialog.initialize();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                dialog.setVisible(true);
            }
        });
    }

    private void click(final JButton button) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** Lets a worker thread end and the event thread run what it handed back. */
    private void settle() throws Exception {
        // Timing based: 200 ms for the worker to end, then the empty invokeAndWait runs what it
        // posted to the event thread.
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @After
    public void close() {
        if (dialog != null) {
            dialog.dispose();
        }
    }

    @Test
    public void okValidatesThenClosesWithIdOneAndCancelClosesWithIdTwo() throws Exception {
        open(false);
        click(dialog.okButton);
        // Validation runs before the OK handler.
        assertEquals("[validate, ok:true]", calls.toString());
        assertFalse(dialog.isVisible());
        // OK closes with id 1, Cancel with 2, and Apply with 3.
        assertEquals(1, dialog.getClickedButtonId());

        open(false);
        click(dialog.cancelButton);
        assertFalse(dialog.isVisible());
        assertEquals(2, dialog.getClickedButtonId());
    }

    @Test
    public void applyRunsItsHandlerAndLeavesTheDialogOpen() throws Exception {
        open(false);
        click(dialog.applyButton);
        assertEquals("[validate, apply]", calls.toString());
        assertTrue(dialog.isVisible());
        assertEquals(3, dialog.getClickedButtonId());
    }

    @Test
    public void failedValidationOrCancelHandlerKeepsTheDialogOpen() throws Exception {
        validationError = new Exception("Name cannot be empty");
        open(false);
        // Failed validation must keep the OK handler from running, so "ok" never appears in calls.
        click(dialog.okButton);
        assertTrue(dialog.isVisible());
        assertEquals("Name cannot be empty", dialog.statusBar.getMessageLabel().getText());

        cancelError = new Exception("Verification is running");
        // Cancel runs its handler without validating first.
        click(dialog.cancelButton);
        assertTrue(dialog.isVisible());
        assertEquals("[validate, error:Name cannot be empty, cancel, error:Verification is running]",
                calls.toString());
        assertEquals("Verification is running", dialog.statusBar.getMessageLabel().getText());

        cancelError = new Exception();
        click(dialog.cancelButton);
        // An error without a message shows a single space, not the previous message.
        assertEquals(" ", dialog.statusBar.getMessageLabel().getText());
    }

    @Test
    public void withProgressTheHandlerRunsOffTheEventThreadWithButtonsDisabled() throws Exception {
        // A count of 1 holds the Apply handler, so the disabled buttons can be checked while it
        // runs.
        applyRelease = new CountDownLatch(1);
        open(true);
        click(dialog.applyButton);
        // The buttons stay disabled while the handler runs off the event thread.
        assertFalse(dialog.okButton.isEnabled());
        applyRelease.countDown();
        settle();
        assertTrue(dialog.okButton.isEnabled());

        click(dialog.okButton);
        settle();
        // Validation runs again on every click, and with progress OK runs off the event thread.
        assertEquals("[validate, apply, validate, ok:false]", calls.toString());
        assertFalse(dialog.isVisible());
    }

    @Test
    public void showModalReturnsTheIdOfTheButtonThatClosedIt() throws Exception {
        final BCloseDialog[] close = new BCloseDialog[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                close[0] = new BCloseDialog((JFrame) null, true, "test", false);
                try {
                    close[0].initialize();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                close[0].addWindowListener(new WindowAdapter() {
                    public void windowOpened(WindowEvent e) {
                        // Clicking OK once the window opens lets the modal showModal return
                        // instead of blocking the test.
                        close[0].okButton.doClick();
                    }
                });
            }
        });
        // A close dialog hides Cancel, and OK gives id 1.
        assertFalse(close[0].cancelButton.isVisible());
        assertEquals(1, close[0].showModal());
    }
}

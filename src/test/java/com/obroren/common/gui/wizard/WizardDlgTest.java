package com.obroren.common.gui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class WizardDlgTest {

    /** Step whose preNextStep and validateInput fail while an error is set. */
    static class Step extends AbstractWizardStep {
        String error;
        ValidationError finishError;
        Object info;
        int activations;

        Step(String name) {
            super(null, name);
        }

        public void preNextStep() throws ValidationError {
            if (error != null) {
                throw new ValidationError(error, this, null);
            }
        }

        public void validateInput() throws ValidationError {
            if (finishError != null) {
                throw finishError;
            }
        }

        public void activated() {
            activations++;
        }

        public Object getCurrentStepInfo() {
            return getName() + "-info";
        }

        public void setPreviousStepInfo(Object info) {
            this.info = info;
        }
    }

    /** Hands each step's info on, like the wizards do, and records errors instead of popping up. */
    static class Wizard extends WizardDlg {
        String shownError;
        boolean closed;
        /**
         * onFinishAsync runs on the wizard's proc thread, so these flags are read from a thread
         * other than the test's.
         */
        volatile boolean async;
        volatile boolean finishResult;

        Wizard() {
            super((Frame) null, "test");
            // Closing only sets a flag, so tests can check whether Finish or Cancel closed the
            // wizard.
            setContainerCloser(new Runnable() {
                public void run() {
                    closed = true;
                }
            });
        }

        /**
         * Runs on Prev as well as Next, so the step being entered always gets the info of the step
         * being left.
         */
        protected void preStepActivate(WizardStep from, WizardStep to) {
            to.setPreviousStepInfo(from.getCurrentStepInfo());
        }

        /**
         * Recording the message keeps a refused step from opening a dialog that would block the
         * test.
         */
        public void displayError(Component parent, String msg, Component component) {
            shownError = msg;
        }

        protected boolean isOnFinishAsync() {
            return async;
        }

        protected boolean onFinishAsync() {
            return finishResult;
        }
    }

    private Wizard wizard;
    private Step first, second, last;

    @Before
    public void setUp() {
        wizard = new Wizard();
        first = new Step("first");
        second = new Step("second");
        last = new Step("last");
        wizard.addStep(first);
        wizard.addStep(second);
        wizard.addStep(last);
        wizard.runWizard();
    }

    @Test
    public void nextIsRefusedWhileTheStepIsInvalidThenBackAndFinishWork() {
        assertFalse(wizard.m_btnPrev.isEnabled());
        assertFalse(wizard.m_btnFinish.isVisible());

        // A refused Next must leave the current step in place, show the message, and skip
        // preStepActivate, so second.info stays null.
        first.error = "bad input";
        wizard.m_btnNext.doClick();
        assertSame(first, wizard.getCurrentStep());
        assertEquals("bad input", wizard.shownError);
        assertNull(second.info);

        first.error = null;
        wizard.m_btnNext.doClick();
        assertSame(second, wizard.getCurrentStep());
        assertEquals("first-info", second.info);

        wizard.m_btnPrev.doClick();
        assertSame(first, wizard.getCurrentStep());
        assertEquals("second-info", first.info);

        wizard.m_btnNext.doClick();
        wizard.m_btnNext.doClick();
        assertSame(last, wizard.getCurrentStep());
        assertFalse(wizard.m_btnNext.isVisible());
        assertTrue(wizard.m_btnFinish.isEnabled());
        // Cancel on the last step only when asked for
        assertFalse(wizard.m_btnCancel.isEnabled());
        // The setting takes effect only when a status change recomputes the buttons.
        wizard.enableCancelButtonInLastStep(true);
        wizard.stepStatusChanged(last);
        assertTrue(wizard.m_btnCancel.isEnabled());

        wizard.m_btnFinish.doClick();
        assertTrue(wizard.closed);
    }

    @Test
    public void finishErrorGoesToTheStepInErrorAndCancelCloses() {
        wizard.gotoStep(2);
        // The error names the second step, so Finish jumps back to index 1 instead of staying on
        // the last step.
        last.finishError = new ValidationError("fix the second step", second, null);
        wizard.m_btnFinish.doClick();
        assertSame(second, wizard.getCurrentStep());
        assertEquals("fix the second step", wizard.shownError);
        assertFalse(wizard.closed);

        wizard.m_btnCancel.doClick();
        assertTrue(wizard.closed);
    }

    @Test
    public void asyncFinishClosesOnlyWhenItReturnsTrue() throws Exception {
        wizard.gotoStep(2);
        wizard.async = true;
        wizard.finishResult = false;
        finishAndWait();
        assertFalse(wizard.closed);

        wizard.finishResult = true;
        finishAndWait();
        assertTrue(wizard.closed);
    }

    private void finishAndWait() throws Exception {
        wizard.m_btnFinish.doClick();
        // The join is bounded at 5 seconds. The empty invokeAndWait then drains what the worker
        // posted back, such as the close, before the asserts.
        wizard.proc.join(5000);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @Test
    public void aStepActivatedFromTheEventThreadFillsItselfThroughTheEventThread() throws Exception {
        // invokeAndWait throws when called on the event thread. This passes only if the wizard
        // does not call activated() on the thread that handled the click, and the count is already
        // 1 when the click returns.
        final Step filled = new Step("filled") {
            public void activated() {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            activations++;
                        }
                    });
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        // insertStep places the new step directly after the given one.
        wizard.insertStep(filled, first);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                wizard.m_btnNext.doClick();
            }
        });
        assertSame(filled, wizard.getCurrentStep());
        assertEquals(1, filled.activations);
        assertTrue(wizard.m_btnPrev.isEnabled());
    }

    @Test
    public void insertedStepFollowsItsStepAndFinalStepShowsFinish() {
        Step inserted = new Step("inserted");
        wizard.insertStep(inserted, first);
        assertSame(inserted, wizard.getNextStep());
        // The three steps from setUp plus the inserted one.
        assertEquals(4, wizard.getStepVectorCount());

        // A final step shows Finish instead of Next, even with another step after it.
        inserted.setFinalStep(true);
        wizard.m_btnNext.doClick();
        assertTrue(wizard.m_btnFinish.isVisible());
        assertFalse(wizard.m_btnNext.isVisible());
    }
}

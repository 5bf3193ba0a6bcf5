package com.obroren.common.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SwingWorkerTest {

    /** Runs a worker; gives where construct and finished ran, in order, and what get() gave. */
    private List<Object> run(final RuntimeException failure) throws Exception {
        // Events are added on the worker thread and the event thread and read on the test thread,
        // hence the copy-on-write list.
        final List<Object> events = new CopyOnWriteArrayList<Object>();
        // Released only in finished(). The await below fails the test if finished() never runs
        // within 5 seconds.
        final CountDownLatch done = new CountDownLatch(1);
        new SwingWorker() {
            public Object construct() {
                events.add(SwingUtilities.isEventDispatchThread() ? "construct on EDT" : "construct");
                if (failure != null) {
                    throw failure;
                }
                return "value";
            }

            public void finished() {
                events.add(SwingUtilities.isEventDispatchThread() ? "finished" : "finished off EDT");
                // get() inside finished() gives construct()'s result.
                events.add(String.valueOf(get()));
                done.countDown();
            }
        }.start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return events;
    }

    @Test
    public void constructRunsOffTheEventThreadThenFinishedOnItWithTheValue() throws Exception {
        assertEquals(Arrays.asList("construct", "finished", "value"), run(null));
        // finished still runs when construct throws, and get() then gives null
        assertEquals(Arrays.asList("construct", "finished", "null"),
                run(new IllegalStateException("thrown by the test")));
    }
}

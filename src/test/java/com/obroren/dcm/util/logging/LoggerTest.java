package com.obroren.dcm.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obroren.wtcommon.debug.WTLoggerFactory;

public class LoggerTest {
    private final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
    /**
     * Keeps every event that reaches the log4j logger, so a test can check its level, rendered
     * text and throwable.
     */
    private final AppenderSkeleton appender = new AppenderSkeleton() {
        protected void append(LoggingEvent event) {
            events.add(event);
        }

        public void close() {
        }

        public boolean requiresLayout() {
            return false;
        }
    };
    private org.apache.log4j.Logger target;

    @Before
    public void attach() {
        // This is the logger both factories are asked for below, by class and by name. INFO makes
        // debug disabled.
        target = org.apache.log4j.Logger.getLogger(LoggerTest.class);
        target.addAppender(appender);
        target.setLevel(Level.INFO);
    }

    @After
    public void detach() {
        // Detached after each test, so events don't pile up across tests in the same JVM.
        target.removeAppender(appender);
    }

    @Test
    public void placeholderArgumentAndThrowableReachTheAppender() {
        Logger logger = WTLoggerFactory.getLogger(LoggerTest.class);
        IllegalStateException failure = new IllegalStateException("boom");

        // The array fills {0} and {1}, and the throwable travels on the event rather than into the
        // text.
        logger.error("Port {0} failed: {1}", failure, new Object[] {"7", "offline"});

        assertEquals(1, events.size());
        LoggingEvent event = events.get(0);
        assertEquals(Level.ERROR, event.getLevel());
        assertEquals("Port 7 failed: offline", event.getRenderedMessage());
        assertSame(failure, event.getThrowableInformation().getThrowable());
    }

    @Test
    public void plainMessageKeepsItsQuotesAndDisabledLevelsLogNothing() {
        Logger logger = LoggerFactory.getLogger(LoggerTest.class.getName());

        // With no arguments the text is logged as is; the apostrophe and the braces are not read
        // as a pattern.
        logger.info("It's {not} a pattern");
        // Below INFO this is dropped, so only the info event is counted.
        logger.debug("hidden {0}", "x");

        assertEquals(1, events.size());
        assertEquals("It's {not} a pattern", events.get(0).getRenderedMessage());
        assertTrue(!logger.isDebugEnabled());
    }
}

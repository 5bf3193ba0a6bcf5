package com.obroren.da;

import static org.junit.Assert.assertEquals;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The mode matrix of a session against the switch stand-in, logged in behind the license check by
 * this test's own call: each mode that EMMode names loads from its file beside ModeMatrixDao
 * without an error when the session's access context is made.
 */
public class ModeMatrixDaoTest {

    @Test
    public void everyModeLoadsFromItsFileWithoutAnError() throws Exception {
        // Only ERROR and above from ModeMatrixDao is kept, with the throwable's text, so a failing
        // assertion lists each error as its message.
        final List<String> errors = new ArrayList<String>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                if (event.getLevel().isGreaterOrEqual(Level.ERROR)) {
                    errors.add(event.getRenderedMessage() + " " + (event.getThrowableInformation() == null
                        ? "" : event.getThrowableInformation().getThrowable().toString()));
                }
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        };
        // The appender is attached before the session starts, so errors logged while the mode
        // matrix loads are caught.
        Logger.getLogger(ModeMatrixDao.class).addAppender(appender);
        StandInSession.start(new SwitchState());
        try {
            StandInSession.login();
            // the session's access context loads its mode matrix, as at every start
            AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
            assertEquals(errors.toString(), 0, errors.size());
        } finally {
            // The cleanup runs even when the assertion fails, so later tests in the same JVM
            // neither feed this list nor inherit the session or the running switch.
            Logger.getLogger(ModeMatrixDao.class).removeAppender(appender);
            AccessController.removeAllSessions();
            StandInSession.stop();
        }
    }
}

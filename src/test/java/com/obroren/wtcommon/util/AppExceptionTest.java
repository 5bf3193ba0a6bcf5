package com.obroren.wtcommon.util;

import static org.junit.Assert.assertEquals;

import com.obroren.common.ui.components.BStatusBar;

import java.awt.Color;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class AppExceptionTest {

    @Test
    public void aCriticalExceptionShowsInTheStatusBarAsAnError() throws Exception {
        BStatusBar bar = new BStatusBar();
        SwingUtilities.invokeAndWait(() -> new AppException("Port 3 failed", null, null,
            AppException.CRITICAL_LEVEL).showInStatus(bar));
        assertEquals(Color.red, bar.getMessageLabel().getForeground());
    }
}

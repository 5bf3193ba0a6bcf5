package com.obroren.web.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SwitchNameChangeHandlerTest {

    @Test
    public void aListenerAfterOneThatThrowsStillGetsTheNewName() {
        List<String> names = new ArrayList<String>();
        SwitchNameChangeListener failing = name -> { throw new IllegalStateException("closed"); };
        SwitchNameChangeListener keeping = names::add;
        SwitchNameChangeHandler handler = SwitchNameChangeHandler.getInstance();
        handler.addSwitchNameChangeListener(failing);
        handler.addSwitchNameChangeListener(keeping);
        try {
            handler.notifyListeners("sw1");
        } finally {
            handler.removeSwitchNameChangeListeners(failing);
            handler.removeSwitchNameChangeListeners(keeping);
        }
        assertEquals(List.of("sw1"), names);
    }
}

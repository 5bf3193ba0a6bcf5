package com.obroren.pm.switchview2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The port status model of the EZ switch view.
 */
public class PortStatusModelTest {

    @Test
    public void aNewFCPortCountReplacesTheOldOne() {
        PortStatusModel model = new PortStatusModel(0, 50);
        model.setFCPortCount(48);
        model.setFCPortCount(40);
        assertEquals(40, model.getFCPortCount());
    }
}

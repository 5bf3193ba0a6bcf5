package com.obroren.wtcommon.gui;

import static org.junit.Assert.assertEquals;

import host.OpenWindows;

import java.awt.Color;

import org.junit.Test;

public class EZMgrPropertyPanelTest {

    @Test
    public void aPanelMadeWithAlternateRowShadingShadesItsFirstRow() {
        EZMgrPropertyPanel panel = new EZMgrPropertyPanel("Switch",
            new Object[][] { { "Name", "sw0" }, { "Domain", "1" } }, true);
        assertEquals(new Color(0xf0f0f0), OpenWindows.find(panel, OpenWindows.text("Name")).getBackground());
    }
}

package com.obroren.web.switchexplorer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import org.junit.Test;

public class PagesTest {

    @Test
    public void eachPageKeepsItsBodyAfterTheHeaderBlockUnderItsIp() {
        // Lines before the first BEGIN PAGE are ignored. A page's header runs up to the blank
        // line, and a page may have no header at all.
        String response = "noise\n"
                + "--BEGIN PAGE 10.0.0.1 SwitchInfo.html\n"
                + "Content-Type: text/plain\n"
                + "\n"
                + "switchname=sw1\n"
                + "domainid=1\n"
                + "--END PAGE\n"
                + "--BEGIN PAGE 10.0.0.2 SwitchInfo.html\n"
                + "\n"
                + "switchname=sw2\n"
                + "--END PAGE\n";

        Pages pages = new Pages(new StringReader(response));

        assertEquals("switchname=sw1\ndomainid=1", pages.getPage("10.0.0.1").toString().trim());
        assertEquals("switchname=sw2", pages.getPage("10.0.0.2").toString().trim());
        // An IP with no page gives null, not an empty page.
        assertNull(pages.getPage("10.0.0.3"));
    }
}

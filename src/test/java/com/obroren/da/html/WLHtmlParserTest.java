package com.obroren.da.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class WLHtmlParserTest {

    @Test
    public void parsesEachBlockIntoItsOwnMapAndSkipsLinesOutsideBlocks() {
        // Lines outside a --BEGIN/--END pair are dropped, whatever their line ending. The words
        // after BEGIN become ARGV, and their count becomes ARGC. A value keeps every '=' after the
        // first one.
        String page = "stray=1\n"
                + "--BEGIN port 3\n"
                + "name=port3\n"
                + "url=a=b\n"
                + "--END\n"
                + "between=x\r\n"
                + "--BEGIN\n"
                + "name=second\n"
                + "--END\n";

        List blocks = WLHtmlParser.parse(page);

        assertEquals(2, blocks.size());
        Map first = (Map) blocks.get(0);
        assertEquals("port3", first.get("name"));
        assertEquals("a=b", first.get("url"));
        assertEquals(Integer.valueOf(2), first.get(WLHtmlParser.ARGC));
        assertEquals(Arrays.asList("port", "3"), first.get(WLHtmlParser.ARGV));
        assertFalse(first.containsKey("stray"));
        Map second = (Map) blocks.get(1);
        assertEquals("second", second.get("name"));
        assertFalse(second.containsKey("between"));
        // A bare --BEGIN leaves ARGC out of the map rather than setting it to zero.
        assertFalse(second.containsKey(WLHtmlParser.ARGC));
    }
}

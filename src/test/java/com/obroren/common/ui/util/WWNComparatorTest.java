package com.obroren.common.ui.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.obroren.dm.datatypes.WWN;

public class WWNComparatorTest {

    @Test
    public void ordersByHexFieldsAsNumbers() {
        // A mix of letter cases, an empty string and a WWN with only five fields.
        List<Object> values = Arrays.asList(new Object[] {
                "20:00:00:05:1e:00:00:0a", "", "10:00:00:05:1E:00:00:FF",
                "20:00:00:05:1e:00:00:09", "10:00:00:05:1e:00:00:10", "10:00:00:05:1e" });
        values.sort(new WWNComparator());
        // Empty sorts first and a shorter prefix before longer ones. Fields compare as hex numbers
        // regardless of case: 10 (16) before FF (255), and 09 before 0a.
        assertEquals(Arrays.asList(new Object[] {
                "", "10:00:00:05:1e", "10:00:00:05:1e:00:00:10", "10:00:00:05:1E:00:00:FF",
                "20:00:00:05:1e:00:00:09", "20:00:00:05:1e:00:00:0a" }), values);

        // A WWN object and a string compare equal when their fields match, whatever the case.
        assertEquals(0, new WWNComparator().compare(
                WWN.fromString("10:00:00:05:1e:00:00:0a"), "10:00:00:05:1E:00:00:0A"));
    }
}

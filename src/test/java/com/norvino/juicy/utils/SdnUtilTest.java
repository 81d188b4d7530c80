/*
 * Checks the static helpers in sdnUtil against fixed inputs. These cover array and string helpers,
 * the self-inverse encryptDecrypt used for stored keys and values, and the date helpers. Results
 * that depend on today are compared with values worked out here through java.time.
 */
package com.norvino.juicy.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

class SdnUtilTest {

    @Test
    void mainRunsAndPrintsTheReversedArray() {
        // main prints to stdout, so its output is captured and System.out is restored in finally
        // even if main throws. The printed text starts with "[I@", the default toString of an int
        // array.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            sdnUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().startsWith("[I@"));
    }

    @Test
    void isEmptyCountsBlankStringsAndEmptyCollectionsOnly() {
        // Blank strings count as empty, but an empty int array does not.
        assertTrue(sdnUtil.isEmpty(null));
        assertTrue(sdnUtil.isEmpty("  "));
        assertTrue(sdnUtil.isEmpty(Collections.emptyList()));
        assertFalse(sdnUtil.isEmpty(" a "));
        assertFalse(sdnUtil.isEmpty(new int[0]));
    }

    @Test
    void arraysAndStrings() {
        // reverseByStep reverses the order of blocks of step elements but keeps each block's own
        // order: 1,2 | 3,4 becomes 3,4 | 1,2. buildIntegerToString pads with zeros to the width
        // but does not cut longer numbers. clearHtmlTags with -1 turns each tag into a space,
        // while with 1 it escapes the angle brackets.
        assertArrayEquals(new int[]{3, 4, 1, 2}, sdnUtil.reverseByStep(new int[]{1, 2, 3, 4}, 2));
        assertArrayEquals(new int[]{3, 2, 1}, sdnUtil.reverse(new int[]{1, 2, 3}));
        assertEquals("ababab", sdnUtil.pow("ab", 3));
        assertEquals("", sdnUtil.pow("ab", 0));
        assertEquals("07", sdnUtil.buildIntegerToString(7, 2));
        assertEquals("123", sdnUtil.buildIntegerToString(123, 2));
        assertEquals("a,b", sdnUtil.implode(Arrays.asList("a", "b"), ","));
        assertEquals("", sdnUtil.implode(Collections.emptyList(), ","));
        assertEquals(" x ", sdnUtil.clearHtmlTags("<b>x</b>", -1));
        assertEquals("&lt;b&gt;", sdnUtil.clearHtmlTags("<b>", 1));
    }

    @Test
    void encryptDecryptIsItsOwnInverse() {
        // Applying encryptDecrypt twice gives back the input, so one call both encodes and
        // decodes.
        String key = sdnUtil.encryptDecrypt("star_12");
        assertNotEquals("star_12", key);
        assertEquals("star_12", sdnUtil.encryptDecrypt(key));
    }

    @Test
    void datesAreFormattedAsTheirCommentsSay() {
        // For a past day, getShortDate gives only the date; for a time today it gives only H:mm.
        // The readable form adds ", H:mm" with an unpadded hour.
        Calendar day = new GregorianCalendar(2024, Calendar.MARCH, 5, 9, 7);
        assertEquals("05.03.2024", sdnUtil.getShortDateOne(day.getTime()));
        assertEquals("", sdnUtil.getShortDateOne(null));
        assertEquals("05.03.2024 , 9:07", sdnUtil.getReadableDate(day.getTime()));
        assertEquals("05.03.2024", sdnUtil.getShortDate(day.getTime()));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        assertEquals("9:05", sdnUtil.getShortDate(today.getTime()));
        // getSundays takes a 1-based month; with no arguments it counts the current month.
        assertEquals(5, sdnUtil.getSundays(3, 2024));
        assertEquals(4, sdnUtil.getSundays(2, 2025));
        LocalDate now = LocalDate.now();
        assertEquals(sdnUtil.getSundays(now.getMonthValue(), now.getYear()), sdnUtil.getSundays(), "this month's");
        // The expected work days are counted by hand: every day of this month up to today that is
        // not a Sunday.
        int workDays = 0;
        for (int d = 1; d <= now.getDayOfMonth(); d++) {
            workDays += now.withDayOfMonth(d).getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : 1;
        }
        assertEquals(workDays, sdnUtil.getWorkDay(), "this month's days but Sundays up to today");
    }
}

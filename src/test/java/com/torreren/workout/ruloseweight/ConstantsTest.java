/*
 * Plain JUnit checks of the Constants helpers: inclusive day lists between two dd/MM/yyyy dates,
 * an empty result for another format, milliseconds shown as mm:ss, and whole-number percentages.
 */
package com.torreren.workout.ruloseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class ConstantsTest {

    @Test
    public void getDatesIncludesBothEndsAcrossMonthEnd() {
        // Both end dates are included, and the range crosses a leap-year month end, which gives
        // four days.
        assertEquals(Arrays.asList("28/02/2024", "29/02/2024", "01/03/2024", "02/03/2024"),
                Constants.getDates("28/02/2024", "02/03/2024"));
        assertEquals(7, Constants.getDates("10/03/2024", "16/03/2024").size());
    }

    @Test
    public void getDatesOfUnreadableDateIsEmpty() {
        // A date in another format gives an empty list rather than an exception.
        assertTrue(Constants.getDates("2024-03-10", "16/03/2024").isEmpty());
    }

    @Test
    public void onTicksShowsWholeMinutesAndSecondsLeft() {
        // 65400 ms is 65 whole seconds, which shows as 01:05; 9999 ms is cut down to 9 seconds,
        // not rounded up.
        assertEquals("01:05", Constants.onTicks(65400));
        assertEquals("00:09", Constants.onTicks(9999));
    }

    @Test
    public void getPercentRoundsDown() {
        // 3 of 12 is exactly 25; the result is an int percentage.
        assertEquals(25, Constants.getPercent(3, 12));
        assertEquals(23, Constants.getPercent(7, Constants.TOTAL_DAYS));
    }
}

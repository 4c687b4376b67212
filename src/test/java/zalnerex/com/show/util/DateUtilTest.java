/*
 * Pins the default zone to Asia/Shanghai, which is UTC+8, for each test. The tests check
 * DateUtil's conversions between server UTC strings, display strings and millisecond times.
 */
package zalnerex.com.show.util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The date rules the screens show and send times with; the device's zone is China's.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    /**
     * TimeZone.setDefault changes the zone for the whole JVM, so the previous zone is kept here
     * and put back after each test.
     */
    private TimeZone saved;

    @Before
    public void chinaTime() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void serverTimesAreUtcAndShownInLocalTime() {
        assertEquals("2026-12-14 08:30:00", DateUtil.parseUTCtoString("2026-12-14T00:30:00Z"));
        assertEquals("2026.12.14 08:30", DateUtil.parseUTCtoString("2026-12-14T00:30:00Z", true));
        // 16:00 UTC on the 13th plus eight hours is midnight on the 14th, so the day rolls over.
        assertEquals("2026.12.14", DateUtil.parseUTCtoStringDay2("2026-12-13T16:00:00Z"));
    }

    @Test
    public void unreadableTimesFallBack() {
        // The UTC parsers give the epoch, the plain parser null, a missing date "0".
        assertEquals(0L, DateUtil.parseUTCtoDate("yesterday").getTime());
        // Null reads as the epoch, which in UTC+8 prints as 08:00 on 1970-01-01.
        assertEquals("1970-01-01 08:00:00", DateUtil.parseUTCtoString(null));
        assertNull(DateUtil.parseStringtoDate("2026/12/14"));
        assertEquals("0", DateUtil.parseDateToUTC(null));
    }

    @Test
    public void pickedTimesAreSentAndReadBackInUtc() {
        long picked = DateUtil.parseStringtoDate("2026-12-14 09:15:00").getTime();
        // 09:15 in Shanghai is 01:15 UTC, and parsing that string back gives the same
        // milliseconds.
        assertEquals("2026-12-14T01:15:00Z", DateUtil.parseSecondsToUTC(picked));
        assertEquals(picked, DateUtil.parseUtcToSeconds("2026-12-14T01:15:00Z"));
        assertEquals("2026-12-14T01:15:00Z", DateUtil.parseDateToUTC(DateUtil.parseStringtoDate("2026-12-14 09:15:00")));
    }
}

/*
 * Checks Clock's two schedule helpers against the real wall clock and default zone: the countdown
 * must land exactly on a local midnight no more than a day away, and an alarm moment still ahead
 * is kept while a passed one moves one calendar day on.
 */
package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class ClockTest {
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void countdownRunsToTheNextLocalMidnight() {
        long left = Clock.millisUntilMidnight();
        // The countdown is never 0, since even at 00:00:00.000 the target is the following
        // midnight, a full day away.
        assertTrue(left > 0 && left <= 24 * HOUR);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(System.currentTimeMillis() + left);
        assertEquals(0, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, next.get(Calendar.MINUTE));
    }

    @Test
    public void alarmKeepsATimeAheadAndMovesAPassedOneToTomorrow() {
        long ahead = System.currentTimeMillis() + HOUR;
        assertEquals(ahead, Clock.alarmTimeFor(ahead));

        Calendar passed = Calendar.getInstance();
        passed.add(Calendar.HOUR_OF_DAY, -1);
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(Clock.alarmTimeFor(passed.getTimeInMillis()));
        // Adding a calendar day, not 24 hours of millis, mirrors alarmTimeFor; both Calendars come
        // from getInstance, so equality also agrees on zone and settings.
        passed.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(passed, alarm);
    }
}

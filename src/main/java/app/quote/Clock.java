package app.quote;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The daily schedule: a new verse at each local midnight, and the alarm at a picked time of day.
 */
public final class Clock {
    /**
     * Shows a page's date, for example "Dec 17, 2026".
     */
    public static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);

    private Clock() {
    }

    /**
     * Milliseconds from this moment until the next local midnight, when the next verse is due;
     * always above 0.
     */
    public static long millisUntilMidnight() {
        Calendar midnight = Calendar.getInstance();
        long millis = midnight.getTimeInMillis();
        midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis() - millis;
    }

    /**
     * The alarm's moment for a time of day given as millis today: that moment while it is still
     * ahead, else the same time of day tomorrow.
     */
    public static long alarmTimeFor(long millis) {
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(millis);
        if (millis <= System.currentTimeMillis()) {
            alarm.add(Calendar.DAY_OF_MONTH, 1);
        }
        return alarm.getTimeInMillis();
    }
}

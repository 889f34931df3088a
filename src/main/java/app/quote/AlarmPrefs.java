/*
 * Opens a private preferences file with a fixed name and reads two alarm settings from it. The
 * enabled flag defaults to true and the next alarm time defaults to 0 when the keys were never
 * written. Values are only read here.
 */
package app.quote;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Reads alarm settings from a private preferences file.
 */
public final class AlarmPrefs {
    public static AlarmPrefs instance;
    public static final Companion Companion = new Companion(null);
    public final SharedPreferences prefs;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public AlarmPrefs(Context context, DefaultConstructorMarker marker) {
        // MODE_PRIVATE limits the file to this app's user id.
        this.prefs = context.getSharedPreferences("com.bible.dailybibleverse.SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE);
    }

    public final boolean isAlarmEnabled() {
        // An absent key counts as enabled, so alarms are on until something stores false.
        return this.prefs.getBoolean("com.bible.dailybibleverseALARM_ENABLED", true);
    }

    public final long getNextAlarmTime() {
        return this.prefs.getLong("com.bible.dailybibleverseNEXT_ALARM", 0L);
    }
}

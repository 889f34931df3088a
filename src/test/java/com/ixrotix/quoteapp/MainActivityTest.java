/*
 * Drives MainActivity under Robolectric, advancing the main looper by hand with idle and idleFor,
 * so timers, page changes and animations run only when a test asks. The pager holds eight pages:
 * page 0 carries only the countdown, and page 7, where the activity opens, shows today's verse,
 * the last of getVerses. The tests cover the countdown, the page dots and controls, the daily
 * alarm and its stored preference, sharing the page as a JPEG, and the download banner. Some tests
 * replace the default time zone to place now just before a local midnight; restoreZone puts the
 * captured zone back after each.
 */
package com.ixrotix.quoteapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.quote.Clock;
import app.quote.Verse;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.bible.dailybibleverse.R;
import com.ixrotix.pagerindicator.PagerIndicator;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Captured when JUnit builds the instance for each test, before any test changes the default,
     * so restoreZone always has the zone the run started with.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Set by launch; later steps use it to pause, stop, restart or recreate the same activity.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * setup takes the activity through create, start and resume; the extra idle runs whatever
     * those steps posted to the main looper for now.
     */
    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Selects the page without smooth scrolling, idles so the pager's internal RecyclerView, its
     * first child, binds that page, then returns the holder's item view; the holder lookup returns
     * null for a page that is not laid out, so callers only ask for the page just selected.
     */
    private static View page(MainActivity activity, int position) {
        ViewPager2 pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(position, false);
        shadowOf(getMainLooper()).idle();
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The clock button's text is the alarm time, or the set_alarm string while no alarm is on.
     */
    private static String clockText(MainActivity activity) {
        return text(activity.getWindow().getDecorView(), R.id.clock_button);
    }

    /**
     * After the click and idle, the newest dialog the shadow tracked is the alarm dialog just
     * opened.
     */
    private static MaterialDialog openAlarmDialog(MainActivity activity) {
        activity.findViewById(R.id.clock_button).performClick();
        shadowOf(getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensOnTodaysVerseWithTheCountdownAloneOnPageZero() {
        MainActivity activity = launch();
        ViewPager2 pager = activity.findViewById(R.id.pager);
        assertEquals(7, pager.getCurrentItem());
        Verse today = activity.getVerses().get(6);
        assertTrue(System.currentTimeMillis() - today.date < DAY);
        View last = page(activity, 7);
        assertEquals(Clock.dateFormat.format(today.date), text(last, R.id.date_textView));
        assertEquals(today.quote.content, text(last, R.id.quote_textView));
        assertEquals(today.quote.author, text(last, R.id.author_textView));
        // dark is true for the light background, and such a page must use black text; every other
        // page uses white.
        int colour = activity.getColor(today.dark ? R.color.black : R.color.white);
        assertEquals(colour, ((TextView) last.findViewById(R.id.quote_textView)).getCurrentTextColor());

        // Page 0 has no verse, so its quote and date stay empty while the countdown has text.
        View first = page(activity, 0);
        assertEquals("", text(first, R.id.quote_textView));
        assertEquals("", text(first, R.id.date_textView));
        assertFalse(text(first, R.id.nextVerseTime_textView).isEmpty());
    }

    @Test
    public void countdownTicksEachSecondAndPausesWhileStopped() {
        MainActivity activity = launch();
        View last = page(activity, 7);
        // Read both from timer ticks: the page's own first value comes from the wall clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        String before = text(last, R.id.nextVerseTime_textView);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        String ticked = text(last, R.id.nextVerseTime_textView);
        assertNotEquals(before, ticked);

        // While stopped no tick may change the text, so three seconds pass with it unchanged;
        // after start and resume the idle settles the resumed page before the next second must
        // change it.
        controller.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ticked, text(last, R.id.nextVerseTime_textView));
        controller.start().resume();
        shadowOf(getMainLooper()).idle();
        String resumed = text(last, R.id.nextVerseTime_textView);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(resumed, text(last, R.id.nextVerseTime_textView));
    }

    @Test
    public void countdownKeepsTheHoursWhenTheMinutesAreZero() {
        // A zone where it is now 22:59:50, so an hour and ten seconds are left.
        long offset = Math.floorMod(DAY - 3_610_000 - System.currentTimeMillis(), DAY);
        // Local time is now plus the offset, so an offset of DAY minus 3,610,000 minus now, taken
        // modulo a day, leaves 3,610,000 ms to midnight; an offset above half a day is used as its
        // negative twin, for example 20 hours becomes minus 4 hours, giving the same local time
        // within plus or minus twelve hours.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "Test"));
        View last = page(launch(), 7);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One tick in, the text must read 1 h followed by zero-padded 00 m, so an hour with zero
        // minutes keeps both parts; the seconds are left open.
        assertTrue(text(last, R.id.nextVerseTime_textView).startsWith("1 h 00 m "));
    }

    @Test
    public void countdownEndReadsTheVersesAgain() {
        // A zone where it is now 23:59, so the countdown ends within a minute.
        long now = System.currentTimeMillis();
        // The same construction as above, with 60,000 ms left before local midnight.
        long offset = Math.floorMod(DAY - 60_000 - now, DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "Test"));
        MainActivity activity = launch();
        // The newest verse's date is the local midnight that began the current day at launch; once
        // the clock passes midnight it is yesterday's.
        long yesterday = activity.getVerses().get(6).date;
        // Two minutes on, it is past midnight there.
        TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getRawOffset() + 120_000, "Test"));
        // The countdown was armed for about a minute in the first zone, so 61 seconds let it end;
        // by then the shifted zone reads about 00:02, so the re-read lands on the next day there.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));

        Verse today = activity.getVerses().get(6);
        // The next day's midnight, which comes two minutes earlier in the new zone.
        assertEquals(yesterday + DAY - 120_000, today.date);
        View last = page(activity, 7);
        assertEquals(Clock.dateFormat.format(today.date), text(last, R.id.date_textView));
        assertEquals(today.quote.content, text(last, R.id.quote_textView));
        // The new countdown has almost a full day left, so its text shows hours.
        assertTrue(text(last, R.id.nextVerseTime_textView).contains("h"));
    }

    @Test
    public void dotsFollowThePageAndControlsHideOnPageZero() {
        MainActivity activity = launch();
        PagerIndicator dots = activity.findViewById(R.id.dots);
        // One dot for each of the eight pages, the countdown page included.
        assertEquals(8, dots.getChildCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second of idle lets the selection animation finish; constant states are compared
        // because each getDrawable call returns a new object, so this checks which drawable
        // resource is set, and the selected dot ends at 1.5 scale.
        assertSame(activity.getDrawable(R.drawable.dot_selected).getConstantState(), dots.getChildAt(7).getBackground().getConstantState());
        assertEquals(1.5f, dots.getChildAt(7).getScaleX(), 0.01f);

        page(activity, 3);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1.5f, dots.getChildAt(3).getScaleX(), 0.01f);
        // Moving to page 3 plays the reversed animator on dot 7, bringing it back to scale 1 with
        // the unselected drawable, while dot 3 takes the selected look.
        assertEquals(1f, dots.getChildAt(7).getScaleX(), 0.01f);
        assertSame(activity.getDrawable(R.drawable.dot_unselected).getConstantState(), dots.getChildAt(7).getBackground().getConstantState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_floatingButton).getVisibility());

        // Page 0 holds only the countdown, so the dots, clock button and share button become
        // INVISIBLE.
        page(activity, 0);
        assertEquals(View.INVISIBLE, dots.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.clock_button).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.share_floatingButton).getVisibility());
    }

    @Test
    public void firstLaunchSchedulesNineAndAPickedTimeReplacesIt() {
        MainActivity activity = launch();
        // The button text follows the device's 12- or 24-hour setting, so the expected suffix does
        // too.
        String suffix = DateFormat.is24HourFormat(activity) ? "" : " AM";
        // Nine o'clock today; alarmTimeFor moves it to tomorrow when the run happens after 09:00,
        // which is what the first launch must have scheduled.
        Calendar nine = Calendar.getInstance();
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        nine.set(Calendar.SECOND, 0);
        nine.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(Clock.alarmTimeFor(nine.getTimeInMillis()), alarm.getTriggerAtMs());
        // The alarm repeats every day, and its PendingIntent opens MainActivity.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("09:00" + suffix, clockText(activity));

        MaterialDialog dialog = openAlarmDialog(activity);
        TimePicker picker = (TimePicker) DialogCustomViewExtKt.getCustomView(dialog);
        // Setting the picker and pressing the positive button replaces the alarm; the new trigger
        // keeps 07:30 and lies within the next day.
        picker.setHour(7);
        picker.setMinute(30);
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertEquals("07:30" + suffix, clockText(activity));
        long time = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(time);
        assertEquals(7, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, picked.get(Calendar.MINUTE));
        assertTrue(time > System.currentTimeMillis() && time - System.currentTimeMillis() <= DAY);

        // After recreate the picked time is read back, and only one alarm stays scheduled rather
        // than a second one beside it.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        assertEquals("07:30" + suffix, clockText(controller.get()));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void disablingCancelsTheAlarmUntilOneIsSetAgain() {
        MainActivity activity = launch();
        MaterialDialog dialog = openAlarmDialog(activity);
        // The neutral button disables the alarm: nothing stays scheduled, the button shows
        // set_alarm, and the stored flag reads false; the default of true passed to getBoolean
        // means the flag must really have been written.
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEUTRAL).performClick();
        assertNull(shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertEquals(activity.getString(R.string.set_alarm), clockText(activity));
        SharedPreferences prefs = activity.getSharedPreferences("com.bible.dailybibleverse.SHARED_PREFERENCES_KEY", 0);
        assertFalse(prefs.getBoolean("com.bible.dailybibleverseALARM_ENABLED", true));

        controller.recreate();
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.set_alarm), clockText(controller.get()));
        // With the alarm off, the dialog offers no neutral button to disable it again.
        dialog = openAlarmDialog(controller.get());
        assertFalse(DialogActionExtKt.hasActionButton(dialog, WhichButton.NEUTRAL));
    }

    @Test
    public void shareSendsThePageAsAJpeg() {
        MainActivity activity = launch();
        activity.findViewById(R.id.share_floatingButton).performClick();
        // Sharing writes the page as a JPEG under Verse/Images in the app's files, then starts a
        // chooser around an ACTION_SEND whose stream is that file's content URI from the package's
        // provider authority.
        File image = new File(activity.getFilesDir(), "Verse/Images/verse.jpeg");
        assertTrue(image.length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri expected = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", image);
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The date on today's page is still visible after the capture.
        assertEquals(View.VISIBLE, page(activity, 7).findViewById(R.id.date_textView).getVisibility());
    }

    @Test
    public void bannerOpensTheDownloadLinkOrToastsWhenNothingCan() {
        MainActivity activity = launch();
        View button = activity.findViewById(R.id.download_button);
        assertNotNull(button);
        button.performClick();
        // The first click opens the download URL with banner tracking parameters appended, and
        // shows no toast.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getString(R.string.download_url) + "?utm_source=satelites&utm_medium=banner&utm_campaign=one",
                view.getDataString());
        assertNull(ShadowToast.getLatestToast());

        // With checkActivities on, starting an activity that nothing resolves throws, so the
        // second click must fall back to the error toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        button.performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}

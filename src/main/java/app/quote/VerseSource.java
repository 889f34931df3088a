package app.quote;

import android.content.Context;

import com.bible.dailybibleverse.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reads the verses that ship with the app (assets/verses.json, objects with "verse" and "text")
 * and gives each of the last seven days one of them.
 */
public final class VerseSource {
    private static final int DAYS = 7;
    /**
     * Picked by the day; dark text goes on the light one.
     */
    private static final int[] BACKGROUNDS = {R.drawable.background_light, R.drawable.background_dark};
    private final Context context;

    public VerseSource(Context context) {
        this.context = context;
    }

    /**
     * One verse a day for the last seven days ending today, oldest first, each dated at that
     * day's local midnight. A day always gets the same quote and background, and consecutive days
     * get different ones.
     */
    public List<Verse> readVerses() {
        Quote[] quotes;
        try (Reader reader = new InputStreamReader(context.getAssets().open("verses.json"), StandardCharsets.UTF_8)) {
            quotes = new Gson().fromJson(reader, Quote[].class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Calendar day = Calendar.getInstance();
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH) - DAYS + 1, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        List<Verse> verses = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            long date = day.getTimeInMillis();
            // Days since the epoch in local time, the same for every moment of that day.
            long dayNumber = TimeUnit.MILLISECONDS.toDays(date + day.getTimeZone().getOffset(date));
            int background = BACKGROUNDS[(int) (dayNumber % BACKGROUNDS.length)];
            Quote quote = quotes[(int) (dayNumber % quotes.length)];
            verses.add(new Verse(date, quote, background, background == R.drawable.background_light));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return verses;
    }
}

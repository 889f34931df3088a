/*
 * Reads the app's bundled verses through VerseSource under Robolectric, then round-trips one Verse
 * through a Parcel. The first test pins the seven-day window ending today, the dark flag that goes
 * with the light background, the alternation between neighbouring days, and that a second read on
 * the same day gives an equal list.
 */
package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.bible.dailybibleverse.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerseSourceTest {
    @Test
    public void eachOfTheLastSevenDaysKeepsItsOwnVerseAndBackground() {
        VerseSource source = new VerseSource(RuntimeEnvironment.getApplication());
        List<Verse> verses = source.readVerses();
        assertEquals(7, verses.size());
        long now = System.currentTimeMillis();
        // The last entry is today's local midnight, so it is at or before now and less than a day
        // behind.
        assertTrue(verses.get(6).date <= now && now - verses.get(6).date < 24 * 60 * 60 * 1000L);
        for (int i = 0; i < 7; i++) {
            Verse verse = verses.get(i);
            assertEquals(verse.background == R.drawable.background_light, verse.dark);
            if (i > 0) {
                assertTrue(verse.date > verses.get(i - 1).date);
                // Neighbours differ because both indexes come from consecutive day numbers taken
                // modulo the array lengths, which only holds while the asset has more than one
                // quote.
                assertNotEquals(verses.get(i - 1).quote, verse.quote);
                assertNotEquals(verses.get(i - 1).background, verse.background);
            }
        }
        assertEquals(verses, source.readVerses());
    }

    @Test
    public void verseComesBackWholeFromAParcel() {
        Verse verse = new Verse(86_400_000L, new Quote("Psalm 23:1", "The LORD is my shepherd; I shall not want."), R.drawable.background_dark, false);
        Parcel parcel = Parcel.obtain();
        verse.writeToParcel(parcel, 0);
        // Rewinding to 0 makes the creator read from the start of what was just written.
        parcel.setDataPosition(0);
        assertEquals(verse, Verse.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}

/*
 * Immutable record of a date, a Quote, a background int and a dark flag that can travel in a
 * Parcel. writeToParcel writes the date, then the quote's two strings inline, then the background,
 * then the dark flag as an int. VerseCreator reads in exactly that order, reusing Quote.CREATOR
 * for the middle part, so any change to one order must be mirrored in the other. equals and
 * hashCode compare all four fields, and the quote is compared by value. The constructor rejects a
 * null quote with a NullPointerException.
 */
package app.quote;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Verse implements Parcelable {
    public final long date;
    public final int background;
    public final boolean dark;
    public final Quote quote;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        if (parcel != null) {
            parcel.writeLong(this.date);
            // Quote is written inline rather than as a nested Parcelable, so its two strings sit
            // between the date and the background with no type marker.
            this.quote.writeToParcel(parcel, 0);
            parcel.writeInt(this.background);
            // The boolean travels as 1 or 0, and createFromParcel turns any nonzero int back into
            // true.
            parcel.writeInt(this.dark ? 1 : 0);
            return;
        }
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        throw null;
    }

    public static final class VerseCreator implements Parcelable.Creator {
        @Override
        public final Object[] newArray(int size) {
            return new Verse[size];
        }

        @Override
        public final Object createFromParcel(Parcel parcel) {
            if (parcel != null) {
                // Arguments are evaluated left to right, so the reads follow the write order:
                // date, the quote's author and content, background, dark.
                return new Verse(parcel.readLong(), (Quote) Quote.CREATOR.createFromParcel(parcel), parcel.readInt(), parcel.readInt() != 0);
            }
            Intrinsics.checkNotNullParameter(parcel, "in");
            throw null;
        }
    }

    public static final Parcelable.Creator CREATOR = new VerseCreator();

    public Verse(long date, Quote quote, int background, boolean dark) {
        if (quote != null) {
            this.date = date;
            this.quote = quote;
            this.background = background;
            this.dark = dark;
            return;
        }
        Intrinsics.checkNotNullParameter(quote, "quote");
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Verse) {
                Verse verse = (Verse) obj;
                if (this.date == verse.date && Intrinsics.areEqual(this.quote, verse.quote) && this.background == verse.background && this.dark == verse.dark) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = Long.hashCode(this.date) * 31;
        Quote quote = this.quote;
        // Folds the fields with multiplier 31: ((31*hash(date) + hash(quote)) * 31 + background) *
        // 31 + (dark ? 1 : 0).
        int hashCode2 = (((hashCode + (quote != null ? quote.hashCode() : 0)) * 31) + this.background) * 31;
        return hashCode2 + (this.dark ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Verse(date=");
        sb.append(this.date);
        sb.append(", quote=");
        sb.append(this.quote);
        sb.append(", background=");
        sb.append(this.background);
        sb.append(", dark=");
        sb.append(this.dark);
        sb.append(")");
        return sb.toString();
    }
}

/*
 * Immutable pair of two strings that Gson fills from the JSON keys "verse" and "text" and that
 * Android can pass in a Parcel. writeToParcel writes author then content, and QuoteCreator reads
 * them back in that order, so the two must change together. equals, hashCode and toString depend
 * only on both strings. The constructor rejects null strings, so a parcel holding a null string
 * fails during reading with a NullPointerException.
 */
package app.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Quote implements Parcelable {
    /**
     * JSON key "verse" fills the author field, and "text" fills content.
     */
    @SerializedName("verse")
    public final String author;
    @SerializedName("text")
    public final String content;
    public static final class QuoteCreator implements Parcelable.Creator {
        @Override
        public final Object[] newArray(int size) {
            return new Quote[size];
        }

        @Override
        public final Object createFromParcel(Parcel parcel) {
            if (parcel != null) {
                // Java evaluates arguments left to right, so the first string read becomes author,
                // matching the write order.
                return new Quote(parcel.readString(), parcel.readString());
            }
            Intrinsics.checkNotNullParameter(parcel, "in");
            throw null;
        }
    }

    @Override
    public final int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        if (parcel != null) {
            parcel.writeString(this.author);
            parcel.writeString(this.content);
            return;
        }
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        throw null;
    }

    /**
     * Android looks up the creator through a static field named exactly CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new QuoteCreator();

    public Quote(String author, String content) {
        if (author == null) {
            Intrinsics.checkNotNullParameter(author, "author");
            throw null;
        } else if (content != null) {
            this.author = author;
            this.content = content;
        } else {
            Intrinsics.checkNotNullParameter(content, "content");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Quote) {
                Quote quote = (Quote) obj;
                if (Intrinsics.areEqual(this.author, quote.author) && Intrinsics.areEqual(this.content, quote.content)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String author = this.author;
        int contentHash = 0;
        // Standard 31-multiplier combination: hash is 31 * author.hashCode() + content.hashCode(),
        // so swapping the two strings gives a different hash.
        int hashCode = (author != null ? author.hashCode() : 0) * 31;
        String content = this.content;
        if (content != null) {
            contentHash = content.hashCode();
        }
        return hashCode + contentHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Quote(author=");
        sb.append(this.author);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(")");
        return sb.toString();
    }
}

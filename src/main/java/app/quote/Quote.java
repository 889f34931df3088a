package app.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable pair of non-null strings, parcelled as author then content.
 */
public final class Quote implements Parcelable {
    @SerializedName("verse")
    public final String author;
    @SerializedName("text")
    public final String content;
    public static final class QuoteCreator implements Parcelable.Creator {
        @Override
        public final Object[] newArray(int i) {
            return new Quote[i];
        }

        @Override
        public final Object createFromParcel(Parcel parcel) {
            if (parcel != null) {
                // Reads must follow the write order; a null read here fails the constructor's
                // checks.
                return new Quote(parcel.readString(), parcel.readString());
            }
            Intrinsics.checkNotNullParameter(parcel, "in");
            throw null;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            parcel.writeString(this.author);
            parcel.writeString(this.content);
            return;
        }
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        throw null;
    }

    public static final Parcelable.Creator CREATOR = new QuoteCreator();

    /**
     * Both arguments are required; a null one ends in a thrown exception.
     */
    public Quote(String str, String str2) {
        if (str == null) {
            Intrinsics.checkNotNullParameter(str, "author");
            throw null;
        } else if (str2 != null) {
            this.author = str;
            this.content = str2;
        } else {
            Intrinsics.checkNotNullParameter(str2, "content");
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
        String str = this.author;
        int i = 0;
        // Author hash 2 and content hash 5 give 2*31+5 = 67; uses the same two fields as equals.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.content;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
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

package b.core.ids;

import com.bible.dailybibleverse.R;

public final class ButtonIds {
    /**
     * The download button of layout fragment_ad.
     */
    public static final int download_button = R.id.download_button;
}

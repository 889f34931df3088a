package app.quote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bible.dailybibleverse.R
import com.ixrotix.quoteapp.MainActivity
import kotlinx.android.synthetic.main.fragment_slide_page.*
import java.util.Date

/**
 * Each page shows one verse, or nothing but the countdown when it has no arguments, and takes
 * timer and control callbacks from MainActivity while its view exists.
 */
class SlideFragment : Fragment(), MainActivity.SlideListener {
    var darkText = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_slide_page, container, false)
    }

    override fun onDestroyView() {
        // Unregister before the view goes, because every listener callback writes to this
        // fragment's views.
        if (activity is MainActivity) (activity as MainActivity).listeners.remove(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The first page gets no arguments, so it skips this block and keeps white text.
        arguments?.apply {
            getParcelable<Verse>("verse")?.apply {
                // Set before the applyTextColor calls below, which read it.
                darkText = dark
                date_textView.apply {
                    text = Clock.dateFormat.format(Date(date))
                    applyTextColor(this)
                }
                quote_textView.apply {
                    text = quote.content
                    applyTextColor(this)
                }
                author_textView.apply {
                    text = quote.author
                    applyTextColor(this)
                }
                background_ImageView.setImageResource(background)
            }
        }
        if (activity is MainActivity) (activity as MainActivity).listeners.add(this)
        // Fill the countdown at once instead of leaving it blank until the next timer tick.
        updateTime(Clock.millisUntilMidnight())
    }

    fun applyTextColor(view: TextView) {
        context?.apply {
            view.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (darkText) R.color.black
                    else R.color.white
                )
            )
        }
    }

    override fun showControlsView() {
        date_textView.visibility = View.VISIBLE
        nextVerse_textView.visibility = View.VISIBLE
        nextVerseTime_textView.visibility = View.VISIBLE
    }

    override fun hideControlsView() {
        date_textView.visibility = View.INVISIBLE
        nextVerse_textView.visibility = View.INVISIBLE
        nextVerseTime_textView.visibility = View.INVISIBLE
    }

    override fun updateTime(millis: Long) {
        context?.apply {
            // Splits the remaining time into parts, for example 3,725,000 ms gives h=1, m=2, s=5.
            // Hours wrap at 24.
            val s = millis / 1000 % 60
            val m = millis / 1000 / 60 % 60
            val h = millis / 1000 / 60 / 60 % 24
            when {
                h == 0L && m == 0L -> nextVerseTime_textView.text = getString(R.string.next_verse_s, s)
                h == 0L -> nextVerseTime_textView.text = getString(R.string.next_verse_m, m, s)
                else -> nextVerseTime_textView.text = getString(R.string.next_verse_h, h, m, s)
            }
            // Applied on each tick, so these labels follow darkText.
            applyTextColor(nextVerseTime_textView)
            applyTextColor(nextVerse_textView)
        }
    }
}

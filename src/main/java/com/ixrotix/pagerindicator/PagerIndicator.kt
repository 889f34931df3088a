package com.ixrotix.pagerindicator

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager2.widget.ViewPager2
import app.attr.AttrIds
import com.bible.dailybibleverse.R

/**
 * One dot a page of [pager]. The activity builds the dots; [pageChangeCallback] moves the
 * highlight to the selected page.
 */
class PagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
	var pager: ViewPager2? = null
	/** The highlighted dot, -1 for none. */
	var lastPosition = -1
	val selectedDrawable = R.drawable.dot_selected
	val unselectedDrawable = R.drawable.dot_unselected
	/** 0 leaves the dot drawables untinted. */
	var tintColor = 0
	val dotWidth = dp(8)
	val dotHeight = dp(8)
	val dotMargin = dp(4)
	val selectedAnimator: Animator = AnimatorInflater.loadAnimator(context, AttrIds.scale_with_alpha)
	/** The selected animator played backwards. */
	val unselectedAnimator: Animator = AnimatorInflater.loadAnimator(context, AttrIds.scale_with_alpha).apply {
		interpolator = TimeInterpolator { 1f - it }
	}

	val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
		override fun onPageSelected(position: Int) {
			highlight(lastPosition, unselectedDrawable, unselectedAnimator)
			highlight(position, selectedDrawable, selectedAnimator)
			lastPosition = position
		}
	}

	/** The pager's current page, -1 with no pager. */
	fun currentPosition() = pager?.currentItem ?: -1

	private fun highlight(position: Int, drawableRes: Int, animator: Animator) {
		val dot = getChildAt(position) ?: return
		if (animator.isRunning) animator.end()
		val drawable = ContextCompat.getDrawable(context, drawableRes)
		dot.background = if (tintColor == 0) drawable else drawable?.let { DrawableCompat.wrap(it).apply { setTint(tintColor) } }
		animator.setTarget(dot)
		animator.start()
	}

	private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}

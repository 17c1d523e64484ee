/*
 * Builds the row in code: a weighted TextView fills the width, and an 8 dp red oval sits at the
 * right end, hidden until setShowDot(true). Sizes go through dp2px, so they scale with density.
 * The text is set only through the static setLeftText, which data-binding layouts call.
 */
package com.syretro.nebula.librarybase.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syretro.nebula.librarybase.utils.dp2px

/**
 * A settings row: the left text, a red dot that marks news, and the whole row clickable.
 */
class ItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val mLeftText = TextView(context)
    private val mDot = View(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 56 dp minimum height and 16 dp side padding; at density 2 these are 112 px and 32 px.
        minimumHeight = dp2px(56, context)
        setPadding(dp2px(16, context), 0, dp2px(16, context), 0)
        setBackgroundColor(Color.WHITE)
        mLeftText.setTextColor(Color.parseColor("#212121"))
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // Width 0 with weight 1 takes all the space left after the dot.
        addView(mLeftText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        mDot.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.RED)
        }
        mDot.visibility = GONE
        addView(mDot, LayoutParams(dp2px(8, context), dp2px(8, context)))
    }

    fun setShowDot(show: Boolean) {
        mDot.visibility = if (show) VISIBLE else GONE
    }

    /**
     * Replaces any click listener set before; the listener does not receive the view.
     */
    fun setOnItemClickListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }

    companion object {
        /**
         * The data-binding adapter for the left text.
         */
        @JvmStatic
        fun setLeftText(view: ItemView, text: CharSequence?) {
            // The companion can reach the private TextView because it belongs to the same class; a
            // null text clears it.
            view.mLeftText.text = text
        }
    }
}

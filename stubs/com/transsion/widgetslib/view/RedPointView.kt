// Stand-in for the widget library's RedPointView (not served by any registry here): a red point
// with a number, shown while the number is above zero.
package com.transsion.widgetslib.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class RedPointView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 11f
        minWidth = (18 * resources.displayMetrics.density).toInt()
        setPadding(minWidth / 4, 0, minWidth / 4, 0)
        background = GradientDrawable().apply {
            cornerRadius = minWidth / 2f
            setColor(Color.RED)
        }
        visibility = GONE
    }

    fun setNum(num: Int) {
        text = num.toString()
        visibility = if (num > 0) VISIBLE else GONE
    }
}

// Stand-in for QMUI's top bar: a row holding a back button and a title.
package com.qmuiteam.qmui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Unlike QMUI's bar, the back button is a Button with text, and each setTitle adds another view.
 */
class QMUITopBarLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // Adds the back button and returns it
    fun addLeftBackImageButton() = Button(context).apply { text = "返回" }.also { addView(it, 0) }

    // Shows the title
    fun setTitle(title: String) = TextView(context).apply { text = title }.also { addView(it) }
}

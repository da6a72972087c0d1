// Stand-in for QMUI's alpha views: plain platform views under QMUI's names.
package com.qmuiteam.qmui.alpha

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.TextView

/**
 * Neither dims when pressed or disabled, as QMUI's alpha views do.
 */
class QMUIAlphaImageButton(context: Context, attrs: AttributeSet?) : ImageButton(context, attrs)

class QMUIAlphaTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)

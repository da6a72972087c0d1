// Stand-in for QMUI's skin manager: the stand-in popup takes it and keeps the platform's look.
package com.qmuiteam.qmui.skin

import android.content.Context

object QMUISkinManager {
    fun defaultInstance(context: Context) = this
}

/*
 * A popup dismiss listener that does nothing when the popup closes.
 */
package com.calvetix.sp.tx.activity

import android.widget.PopupWindow

object NoOpDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {

    }
}

/*
 * Lets a popup require a dismiss listener yet close with no side effects.
 */
package com.calvetix.sp.tx.activity

import android.widget.PopupWindow

/**
 * Popups from the format chooser need no work on dismiss. This stateless object is reused by every
 * one.
 */
internal object FormatDismissNoOp : PopupWindow.OnDismissListener {
    override fun onDismiss() {

    }
}

/*
 * Any popup given this listener closes with nothing else run; onDismiss has an empty body.
 */
package com.calvetix.sp.tx.activity

import android.widget.PopupWindow

/**
 * Popups from the frame-rate chooser need no work on dismiss. This stateless object is reused by
 * every one.
 */
internal object FrameRateDismissNoOp : PopupWindow.OnDismissListener {
    override fun onDismiss() {

    }
}

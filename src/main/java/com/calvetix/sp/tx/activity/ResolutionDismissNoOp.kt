/*
 * Handing it to a popup fills the dismiss-listener slot while doing nothing when the popup closes.
 */
package com.calvetix.sp.tx.activity

import android.widget.PopupWindow

/**
 * Popups from the resolution chooser need no work on dismiss. This stateless object is reused by
 * every one.
 */
internal object ResolutionDismissNoOp : PopupWindow.OnDismissListener {
    override fun onDismiss() {

    }
}

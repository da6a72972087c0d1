/*
 * Shows short toasts from anywhere through App's stored application context.
 */
package com.calvetix.sp.tx.util

import android.widget.Toast
import com.calvetix.sp.tx.App

object ToastUtils {
    fun show(text: String) = Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show()
}

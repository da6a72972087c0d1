package com.calvetix.sp.tx.activity

import android.text.TextUtils

import l.a.a.b

// Accepts only non-empty paths that are not GIF files
object NotGifFilter : b {
    override fun a(path: String?): Boolean {
        // A null or empty path is rejected, and the ".gif" check ignores case, so "A.GIF" is
        // rejected too.
        return if (TextUtils.isEmpty(path)) false else !path!!.toLowerCase().endsWith(".gif")
    }
}

package com.calvetix.sp.tx.activity

import android.text.TextUtils

import top.zibin.luban.CompressionPredicate

// Accepts only non-empty paths that are not GIF files
object NotGifFilter : CompressionPredicate {
    override fun apply(path: String?): Boolean {
        // A null or empty path is rejected, and the ".gif" check ignores case, so "A.GIF" is
        // rejected too.
        return if (TextUtils.isEmpty(path)) false else !path!!.toLowerCase().endsWith(".gif")
    }
}

/*
 * Names files by the current time in a fixed US-locale pattern to the millisecond, and deletes by
 * path.
 */
package com.calvetix.sp.tx.util

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtils {
    fun getFileName(): String = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())

    fun deleteFile(path: String) = File(path).delete()
}

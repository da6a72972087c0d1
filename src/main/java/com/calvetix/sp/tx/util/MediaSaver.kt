/*
 * Registers one written file with the platform scanner, passing no MIME type and no completion
 * callback.
 */
package com.calvetix.sp.tx.util

import android.content.Context
import android.media.MediaScannerConnection

object MediaSaver {
    // The media scanner adds the file to the media library, so the gallery lists it.
    fun save(context: Context, path: String) = MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
}

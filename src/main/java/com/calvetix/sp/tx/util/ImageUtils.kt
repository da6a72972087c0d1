/*
 * Decodes pictures from disk and writes bitmaps as JPEG or PNG into App's picture folder under a
 * time-based name, returning the new path.
 */
package com.calvetix.sp.tx.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.calvetix.sp.tx.App
import java.io.File

object ImageUtils {
    fun getBitmapFromLocal(path: String): Bitmap? = BitmapFactory.decodeFile(path)

    fun saveBitmapJPG(context: Context, bitmap: Bitmap?, quality: Int = 100) =
        save(bitmap, Bitmap.CompressFormat.JPEG, quality, "jpg")

    /**
     * PNG is lossless, so the platform ignores quality here; it only matters for JPEG.
     */
    fun saveBitmapPNG(context: Context, bitmap: Bitmap?, quality: Int = 100) =
        save(bitmap, Bitmap.CompressFormat.PNG, quality, "png")

    // Writes the bitmap into the save folder under a new name; "" when there is no bitmap.
    private fun save(bitmap: Bitmap?, format: Bitmap.CompressFormat, quality: Int, ext: String): String {
        bitmap ?: return ""
        val file = File(App.getContext().getSavePath(), "${FileUtils.getFileName()}.$ext")
        // use closes the stream even when compress throws.
        file.outputStream().use { bitmap.compress(format, quality, it) }
        return file.path
    }
}

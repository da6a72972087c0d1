// Stand-in for Luban, the image compressor (not served): the request builder, its filter and listener.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException

interface CompressionPredicate {
    fun apply(path: String?): Boolean
}

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}

class Luban {
    private var path = ""
    private var ignoreKb = 100
    private var dir = ""
    private var filter: CompressionPredicate? = null
    private lateinit var listener: OnCompressListener

    fun load(path: String) = apply { this.path = path }
    fun ignoreBy(kb: Int) = apply { ignoreKb = kb }
    fun setTargetDir(dir: String) = apply { this.dir = dir }
    fun filter(filter: CompressionPredicate) = apply { this.filter = filter }
    fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

    // Compresses off the main thread and reports to the listener.
    fun launch() = Thread {
        // The listener runs on this worker thread; Luban posts its calls to the main thread
        // through a Handler.
        listener.onStart()
        try {
            listener.onSuccess(compress())
        } catch (e: IOException) {
            listener.onError(e)
        }
    }.start()

    // Files at or under ignoreKb, and paths the filter rejects, are left as they are.
    private fun compress(): File {
        val source = File(path)
        if (!source.canRead()) throw IOException("Cannot read $path")
        if (source.length() <= ignoreKb * 1024L || filter?.apply(path) == false) return source
        // Always halves each side, where Luban computes the sample size from the picture's
        // dimensions.
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = 2 })
            ?: throw IOException("Not a picture: $path")
        val target = File.createTempFile("compressed", ".jpg", File(dir))
        target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        return target
    }

    companion object {
        fun with(context: Context) = Luban()
    }
}

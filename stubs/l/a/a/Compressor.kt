// Stand-in for the image compressor library (not served): the request builder, its filter and listener.
package l.a.a

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException

// Which paths may be compressed
interface b {
    fun a(path: String?): Boolean
}

interface f_2 {
    fun onStart()
    fun a(file: File)
    fun onError(e: Throwable)
}

class e_2 {
    private var path = ""
    private var ignoreKb = 100
    private var dir = ""
    private var filter: b? = null
    private lateinit var listener: f_2

    fun k(path: String) = apply { this.path = path }
    fun i(kb: Int) = apply { ignoreKb = kb }
    fun m(dir: String) = apply { this.dir = dir }
    fun h(filter: b) = apply { this.filter = filter }
    fun l(listener: f_2) = apply { this.listener = listener }

    // Compresses off the main thread and reports to the listener.
    fun j() = Thread {
        listener.onStart()
        try {
            listener.a(compress())
        } catch (e: IOException) {
            listener.onError(e)
        }
    }.start()

    // Files at or under ignoreKb, and paths the filter rejects, are left as they are.
    private fun compress(): File {
        val source = File(path)
        if (!source.canRead()) throw IOException("Cannot read $path")
        if (source.length() <= ignoreKb * 1024L || filter?.a(path) == false) return source
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = 2 })
            ?: throw IOException("Not a picture: $path")
        val target = File.createTempFile("compressed", ".jpg", File(dir))
        target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        return target
    }

    companion object {
        fun j(context: Context) = e_2()
    }
}

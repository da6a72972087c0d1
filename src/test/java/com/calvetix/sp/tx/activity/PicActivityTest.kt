/*
 * Robolectric tests of the picture screen on a 300x300 noise JPEG: opening with its banner, the
 * format popup, the mode buttons, and saving in plain and compress mode. Each test writes its
 * source through open() and checks the save folder, the latest toast and the latest dialog.
 */
package com.calvetix.sp.tx.activity

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.ImageView
import com.calvetix.sp.tx.*
import com.calvetix.sp.tx.entity.MediaModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class PicActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val source = File(app.cacheDir, "source.jpg")

    // Noise, so that its JPEG is well over the compressor's 50 KB
    private fun open(picture: Boolean = true): PicActivity {
        // Setting the top byte makes every pixel opaque, so JPEG keeps all the noise.
        val pixels = IntArray(300 * 300) { Random.nextInt() or (0xFF shl 24) }
        val bitmap = Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888)
        // With picture false nothing is written, leaving an empty source file.
        source.outputStream().use { if (picture) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        PicActivity.start(app, 0, MediaModel(source.path, source.name))
        return started(PicActivity::class.java)
    }

    private fun saved() = File(App.getContext().getSavePath()).listFiles()!!.toList()

    @Test
    fun startOpensTheScreenWithItsPictureAndBanner() {
        // A null context must start nothing.
        PicActivity.start(null, 0, null)
        assertNull(shadowOf(app).nextStartedActivity)

        val screen = open()
        // Index 1, since the top bar's back Button is first in the text list.
        assertEquals("图片转码", texts(screen.window.decorView)[1])
        val image = screen.findViewById<ImageView>(R.id.image)
        // The picture loads in the background, so wait for a drawable.
        idleUntil { image.drawable != null }
        assertEquals(listOf("广告"), texts(screen.findViewById(R.id.frame)))
        // Child 0 is the back button, inserted at index 0.
        screen.findViewById<ViewGroup>(R.id.topBar).getChildAt(0).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun formatPopupPicksPng() {
        val screen = open()
        assertEquals(listOf("JPG", "PNG"), pick(screen, R.id.qibGs, R.id.qibYs1, 1))
        assertEquals(listOf("PNG"), texts(screen.findViewById(R.id.tvName)))
        screen.click(R.id.back)
        assertTrue(saved().single().name.endsWith(".png"))
        // Tapping the partner takes the highlight back from the format chooser.
        screen.click(R.id.qibYs1)
        assertHighlight(screen, R.id.qibYs1, R.id.qibGs)
    }

    @Test
    fun modeButtonsSwapHighlights() {
        val screen = open()
        screen.click(R.id.qibGjYs)
        assertHighlight(screen, R.id.qibGjYs, R.id.qibYs)
        screen.click(R.id.qibYs)
        assertHighlight(screen, R.id.qibYs, R.id.qibGjYs)
        // Back in plain mode: saved at once, with no compressor run
        screen.click(R.id.back)
        assertEquals("压缩成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun plainModeSavesAJpeg() {
        val screen = open()
        screen.click(R.id.back)
        val file = saved().single()
        // FF D8 is the JPEG start-of-image marker, so plain mode writes JPEG by default.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), file.readBytes().take(2))
    }

    @Test
    fun compressModeWritesASmallerPictureAndDropsTheCopy() {
        val screen = open()
        screen.click(R.id.qibGjYs)
        screen.click(R.id.back)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        // The progress dialog carried this message and was dismissed by the time the toast
        // appeared.
        assertEquals("压缩中", shadowOf(ShadowDialog.getLatestDialog() as ProgressDialog).message)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("压缩成功", ShadowToast.getTextOfLatestToast())
        // single() also proves no plain copy was left beside the compressed file.
        val file = saved().single()
        assertTrue(file.length() < source.length())
        // 300 pixels wide, decoded at inSampleSize 2, gives 150.
        assertEquals(150, BitmapFactory.decodeFile(file.path).width)
    }

    @Test
    fun compressModeFailsOnASourceThatIsNoPicture() {
        val screen = open(picture = false)
        screen.click(R.id.qibGjYs)
        screen.click(R.id.back)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("压缩失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun notGifFilterRejectsEmptyPathsAndGifs() {
        // Null, empty and a .gif suffix in any case are rejected; .gif elsewhere in the path
        // passes.
        assertFalse(NotGifFilter.apply(null))
        assertFalse(NotGifFilter.apply(""))
        assertFalse(NotGifFilter.apply("/sdcard/a.GIF"))
        assertTrue(NotGifFilter.apply("/sdcard/a.gif.jpg"))
    }
}

/*
 * Robolectric tests of the video screen on a one-second clip made by the machine's ffmpeg: what it
 * shows on open, playback toggling, the three choosers and their highlights, and transcoding or
 * reporting failure. ffmpeg and ffprobe must be on the path.
 */
package com.calvetix.sp.tx.activity

import android.app.ProgressDialog
import android.widget.VideoView
import com.calvetix.sp.tx.*
import com.calvetix.sp.tx.entity.MediaModel
import com.coder.ffmpeg.jni.FFmpegCommand
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SpzmActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val video = File(app.cacheDir, "clip.mp4")

    // A one-second 160x120 clip at 30 fps
    private fun open(): SpzmActivity {
        // The lavfi testsrc input generates a pattern, so no source file is needed; -y overwrites
        // an earlier clip.
        val ffmpeg = ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=30",
            "-t", "1", video.path).inheritIO().start()
        assertEquals(0, ffmpeg.waitFor())
        SpzmActivity.start(app, 0, MediaModel(video.path, video.name))
        return started(SpzmActivity::class.java)
    }

    private fun SpzmActivity.text(id: Int) = texts(findViewById(id)).single()

    @Test
    fun startOpensTheScreenForTheClipAndPlaysIt() {
        val screen = open()
        assertEquals("视频转码", texts(screen.window.decorView)[1])
        assertEquals(listOf("广告"), texts(screen.findViewById(R.id.flContainer)))
        // Size and rate are probed from the clip: 160x120 at 30 fps.
        assertEquals("160x120", screen.text(R.id.tv_fblnum))
        assertEquals("30", screen.text(R.id.tv_zlnum))

        val view = screen.findViewById<VideoView>(R.id.video_view)
        assertEquals(video.path, shadowOf(view).videoPath)
        assertTrue(view.isPlaying)
        // Each click on the view toggles pause and play.
        view.performClick()
        assertFalse(view.isPlaying)
        view.performClick()
        assertTrue(view.isPlaying)
        // Completion is fired by hand; the screen is expected to leave the position at 100.
        shadowOf(view).onCompletionListener.onCompletion(null)
        assertEquals(100, view.currentPosition)
    }

    @Test
    fun choosersSetFormatSizeAndFrameRate() {
        val screen = open()
        assertEquals(listOf("AVI", "FLV"), pick(screen, R.id.qib_gs, R.id.qibys1, 1))
        assertEquals("FLV", screen.text(R.id.tv_name))
        // Sizes offered are the clip's own, then half and double: 80x60 and 320x240.
        assertEquals(listOf("160x120", "80x60", "320x240"), pick(screen, R.id.qib_fbl, R.id.qibfblys, 1))
        assertEquals("80x60", screen.text(R.id.tv_fblnum))
        // Rates count down by 4 from 25, so position 2 gives 17.
        assertEquals(listOf("25", "21", "17", "13", "9", "5"), pick(screen, R.id.qib_zl, R.id.qibzllys, 2))
        assertEquals("17", screen.text(R.id.tv_zlnum))

        // Each partner button takes the highlight back from its chooser.
        for ((partner, chooser) in listOf(R.id.qibys1 to R.id.qib_gs, R.id.qibfblys to R.id.qib_fbl, R.id.qibzllys to R.id.qib_zl)) {
            screen.click(partner)
            assertHighlight(screen, partner, chooser)
        }
    }

    @Test
    fun transcodeWritesTheChosenVideoAndCloses() {
        val screen = open()
        pick(screen, R.id.qib_gs, R.id.qibys1, 1)
        pick(screen, R.id.qib_fbl, R.id.qibfblys, 1)
        screen.click(R.id.ivComplete)
        // Transcoding runs in the background and the screen finishes once it succeeds.
        idleUntil { screen.isFinishing }

        assertEquals("转码中", shadowOf(ShadowDialog.getLatestDialog() as ProgressDialog).message)
        assertEquals("转码成功", ShadowToast.getTextOfLatestToast())
        val output = File(App.getContext().getRootPath()).listFiles()!!.single()
        // The extension is the format name as shown, in capitals.
        assertTrue(output.name.endsWith(".FLV"))
        // Type 1 asks for the width, 80 from the 80x60 choice.
        assertEquals(80, FFmpegCommand.getMediaInfo(output.path, 1))
        // The output, and nothing else, was handed to the media scanner.
        assertEquals(setOf(output.path), ShadowMediaScannerConnection.getSavedPaths())
    }

    @Test
    fun aMissingSourceOpensAndItsTranscodeReportsFailure() {
        // open() is skipped, so no clip is written; the screen still opens.
        SpzmActivity.start(app, 0, MediaModel(video.path, video.name))
        val screen = started(SpzmActivity::class.java)
        screen.click(R.id.ivComplete)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("该视频格式不支持转码", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }
}

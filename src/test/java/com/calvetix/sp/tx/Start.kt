/*
 * Robolectric helpers shared by the screen tests, plus a runner that opens a screen on a real file
 * and prints its text. A start call only queues an intent, which started then pops and builds, so
 * they must come in that order; idleUntil lets background results land on the main thread.
 */
package com.calvetix.sp.tx

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.calvetix.sp.tx.activity.PicActivity
import com.calvetix.sp.tx.activity.SpzmActivity
import com.calvetix.sp.tx.entity.MediaModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

// Opens the image screen for a picture, else the video screen, for the file -Dfile names; prints what it shows.
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun open() {
        val path = File(System.getProperty("file")).absolutePath
        val model = MediaModel(path, File(path).name)
        val app = RuntimeEnvironment.getApplication()
        // decodeFile gives null for anything not decodable as an image, so every other file,
        // videos included, goes to the video screen.
        val screen = if (BitmapFactory.decodeFile(path) != null) {
            PicActivity.start(app, 0, model)
            started(PicActivity::class.java)
        } else {
            SpzmActivity.start(app, 0, model)
            started(SpzmActivity::class.java)
        }
        println(texts(screen.window.decorView).joinToString("\n"))
    }
}

// Builds the activity that the last start call asked for.
fun <T : Activity> started(screen: Class<T>): T {
    // nextStartedActivity removes what it returns, so each queued start is claimed once; with none
    // queued, intent.component throws.
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(screen.name, intent.component?.className)
    // setup runs create through resume and makes the screen visible, so initViews has filled the
    // views.
    return Robolectric.buildActivity(screen, intent).setup().get()
}

// The texts that a view tree shows, in order
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

// Runs what background work posts to the main thread until done(), ten seconds at most
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        // Sleeping gives the worker thread time to post; idle then runs what it posted to the main
        // looper.
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
    // Fails when ten seconds pass with done() still false.
    assertTrue(done())
}

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

// Opens the chooser's popup, checks the highlights, picks an item, checks that the popup closed; returns the items.
fun pick(screen: Activity, chooser: Int, partner: Int, position: Int): List<Any> {
    screen.click(chooser)
    assertHighlight(screen, chooser, partner)
    // Works only because the chooser's click just showed this popup, making it the latest.
    val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
    val list = popup.contentView as ListView
    list.performItemClick(null, position, 0)
    assertFalse(popup.isShowing)
    return (0 until list.count).map { list.adapter.getItem(it) }
}

// on shows jx_s, off shows jx_u
fun assertHighlight(screen: Activity, on: Int, off: Int) {
    // Only the top-left pixel is compared, so jx_s and jx_u must differ there.
    val selected = BitmapFactory.decodeResource(screen.resources, R.mipmap.jx_s).getPixel(0, 0)
    val color = { id: Int -> (screen.findViewById<View>(id).background as BitmapDrawable).bitmap.getPixel(0, 0) }
    assertEquals(selected, color(on))
    assertNotEquals(selected, color(off))
}

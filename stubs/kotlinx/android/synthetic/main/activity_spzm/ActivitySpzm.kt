// Stand-in for the Kotlin Android Extensions' synthetic views of activity_spzm (the compiler plugin
// does not load into Maven's Kotlin compiler): one property per view, found by its id.
package kotlinx.android.synthetic.main.activity_spzm

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.calvetix.sp.tx.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Each access calls findViewById again, whereas the plugin's properties cache views per activity.
 */
val Activity.qTopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.qTopBarLayout)
val Activity.flContainer get() = findViewById<FrameLayout>(R.id.flContainer)
val Activity.video_view get() = findViewById<VideoView>(R.id.video_view)
val Activity.qib_gs get() = findViewById<View>(R.id.qib_gs)
val Activity.qibys1 get() = findViewById<View>(R.id.qibys1)
val Activity.tv_name get() = findViewById<TextView>(R.id.tv_name)
val Activity.qib_fbl get() = findViewById<View>(R.id.qib_fbl)
val Activity.qibfblys get() = findViewById<View>(R.id.qibfblys)
val Activity.tv_fblnum get() = findViewById<TextView>(R.id.tv_fblnum)
val Activity.qib_zl get() = findViewById<View>(R.id.qib_zl)
val Activity.qibzllys get() = findViewById<View>(R.id.qibzllys)
val Activity.tv_zlnum get() = findViewById<TextView>(R.id.tv_zlnum)
val Activity.ivComplete get() = findViewById<View>(R.id.ivComplete)

// Stand-in for QMUI's display helper (not served).
package f.c.a.o

import android.content.Context

object e {
    // dp to px
    fun a(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

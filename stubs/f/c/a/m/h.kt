// Stand-in for QMUI's skin manager (not served): the stand-in popup takes it and keeps the platform's look.
package f.c.a.m

import android.content.Context

object h {
    fun h(context: Context) = this
}

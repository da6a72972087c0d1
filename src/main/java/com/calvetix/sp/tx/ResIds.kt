/*
 * Gathers view ids from the generated R class as compile-time constants under one object.
 */
package com.calvetix.sp.tx

object ResIds {
    const val topBar = R.id.topBar
    const val image = R.id.image
    const val frame = R.id.frame
    const val qibGs = R.id.qibGs
    const val qibYs1 = R.id.qibYs1
    const val tvName = R.id.tvName
    const val back = R.id.back
    const val qibYs = R.id.qibYs
    const val qibGjYs = R.id.qibGjYs
}

// Stand-in for QMUI's list popup (not served): a PopupWindow showing a ListView.
package com.qmuiteam.qmui.widget.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.PopupWindow
import f.c.a.m.h

object d {
    fun a(context: Context, width: Int, height: Int, adapter: ListAdapter, listener: AdapterView.OnItemClickListener) =
        c(PopupWindow(ListView(context).apply {
            this.adapter = adapter
            onItemClickListener = listener
        }, width, height, true))
}

class c(private val window: PopupWindow) {

    init {
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    // Animation, arrow, shadow, radius and skin: the stand-in keeps the platform's look.
    fun E(animStyle: Int) = this
    fun K(direction: Int) = this
    fun O(shadow: Boolean) = this
    fun J(radius: Int) = this
    fun k(skin: h) = this

    fun g(listener: PopupWindow.OnDismissListener) = apply { window.setOnDismissListener(listener) }

    fun S(anchor: View) = apply { window.showAsDropDown(anchor) }

    fun b() = window.dismiss()
}

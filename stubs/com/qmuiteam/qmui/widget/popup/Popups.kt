// Stand-in for QMUI's list popup: a PopupWindow showing a ListView.
package com.qmuiteam.qmui.widget.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.qmuiteam.qmui.skin.QMUISkinManager

/**
 * Puts a ListView with the given adapter and click listener in a focusable PopupWindow; show drops
 * it below the anchor, and dismiss closes it.
 */
object QMUIPopups {
    fun listPopup(context: Context, width: Int, height: Int, adapter: ListAdapter, listener: AdapterView.OnItemClickListener) =
        QMUIPopup(PopupWindow(ListView(context).apply {
            this.adapter = adapter
            onItemClickListener = listener
        }, width, height, true))
}

class QMUIPopup(private val window: PopupWindow) {

    init {
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    // Animation, direction, shadow, offset and skin: the stand-in keeps the platform's look.
    fun animStyle(animStyle: Int) = this
    fun preferredDirection(direction: Int) = this
    fun shadow(shadow: Boolean) = this
    fun offsetYIfTop(offset: Int) = this
    fun skinManager(skin: QMUISkinManager) = this

    fun onDismiss(listener: PopupWindow.OnDismissListener) = apply { window.setOnDismissListener(listener) }

    fun show(anchor: View) = apply { window.showAsDropDown(anchor) }

    fun dismiss() = window.dismiss()
}

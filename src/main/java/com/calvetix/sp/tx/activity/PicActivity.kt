/*
 * Shows an image passed in as a MediaModel extra and lets the user pick an output format and a
 * save mode before writing it out again. A list popup sets format, two toggle buttons set
 * plainSave, and the ResIds.back button picks one of two save paths from those fields.
 * compressToFile writes one copy at quality 80 on the UI thread. compressWithLuban writes a copy,
 * hands it to Luban in the background, and deletes that copy once Luban succeeds.
 */
package com.calvetix.sp.tx.activity

import android.content.Context
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.calvetix.sp.tx.App
import com.calvetix.sp.tx.R
import com.calvetix.sp.tx.ResIds
import com.calvetix.sp.tx.base.BaseActivity
import com.calvetix.sp.tx.util.FileUtils
import com.calvetix.sp.tx.util.ToastUtils
import com.calvetix.sp.tx.util.ImageUtils
import com.calvetix.sp.tx.entity.MediaModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import org.jetbrains.anko.startActivity

class PicActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_pic
    }

    override fun initViews() {

        // The top-bar back arrow only closes the screen; saving is triggered by ResIds.back
        // instead.
        findViewById<QMUITopBarLayout>(ResIds.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        findViewById<QMUITopBarLayout>(ResIds.topBar).setTitle("图片转码")
        // This key must match the one start puts into the intent.
        val mediaModel = intent.getParcelableExtra<MediaModel>("MediaModel")
        // A missing extra or path becomes the string "null", because toString is called on the
        // nullable result, and that string is then used as the path.
        path = mediaModel?.path.toString()
        Glide.with(mActivity).load(path).into(findViewById<ImageView>(ResIds.image))
        loadBanner(findViewById(ResIds.frame))
        // Gives qibGs the jx_s background and qibYs1 the jx_u one, then opens the format list
        // anchored to the clicked button.
        findViewById<ImageView>(ResIds.qibGs).setOnClickListener {
            findViewById<QMUIAlphaTextView>(ResIds.qibYs1).setBackgroundResource(R.mipmap.jx_u)
            findViewById<ImageView>(ResIds.qibGs).setBackgroundResource(R.mipmap.jx_s)
            val items = ArrayList<String>()
            items.add("JPG")
            items.add("PNG")
            // List order defines format: position 0 is JPG and position 1 is PNG, which both save
            // methods switch on.
            val adapter = ArrayAdapter(mActivity, R.layout.simple_list_item, items)
            // popup is assigned just below, before the popup is shown, so it is set by the time
            // any item can be clicked.
            val onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    popup?.dismiss()
                    format = position
                    findViewById<TextView>(ResIds.tvName).text = items[position]
                }
            // A new popup, 150dp wide and 300dp tall, is built on every click, and the field keeps
            // only the latest one.
            popup = QMUIPopups
                .listPopup(
                    mActivity,
                    QMUIDisplayHelper.dp2px(mActivity, 150),
                    QMUIDisplayHelper.dp2px(mActivity, 300),
                    adapter,
                    onItemClickListener
                )
                .animStyle(3)
                .preferredDirection(1)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(mActivity, 5))
                .skinManager(QMUISkinManager.defaultInstance(mActivity))
                .onDismiss(NoOpDismissListener)
                .show(it)
        }
        // Only swaps the backgrounds back; format and plainSave are left unchanged.
        findViewById<QMUIAlphaTextView>(ResIds.qibYs1).setOnClickListener {
            findViewById<QMUIAlphaTextView>(ResIds.qibYs1).setBackgroundResource(R.mipmap.jx_s)
            findViewById<ImageView>(ResIds.qibGs).setBackgroundResource(R.mipmap.jx_u)
        }
        findViewById<QMUIAlphaImageButton>(ResIds.back).setOnClickListener {
            // plainSave starts true and is only changed by the qibYs and qibGjYs buttons.
            if (plainSave) {
                compressToFile()
            } else {
                compressWithLuban()
            }
        }
        findViewById<QMUIAlphaTextView>(ResIds.qibYs).setOnClickListener {
            findViewById<QMUIAlphaTextView>(ResIds.qibYs).setBackgroundResource(R.mipmap.jx_s)
            findViewById<QMUIAlphaTextView>(ResIds.qibGjYs).setBackgroundResource(R.mipmap.jx_u)
            plainSave = true
        }
        findViewById<QMUIAlphaTextView>(ResIds.qibGjYs).setOnClickListener {
            findViewById<QMUIAlphaTextView>(ResIds.qibYs).setBackgroundResource(R.mipmap.jx_u)
            findViewById<QMUIAlphaTextView>(ResIds.qibGjYs).setBackgroundResource(R.mipmap.jx_s)
            plainSave = false
        }
    }

    // Index chosen in the format list: 0 = JPG, 1 = PNG
    private var format = 0

    // true: save once at quality 80; false: save, then run the saved copy through the compressor
    private var plainSave = true

    /**
     * Source image path, set once in initViews from the intent extra.
     */
    private var path = ""
    /**
     * Path of the last file written by ImageUtils; in the Luban path this is the intermediate copy
     * that onSuccess deletes.
     */
    private var resultPath = ""

    /**
     * Kept so the item click listener can dismiss the popup it belongs to.
     */
    private var popup: QMUIPopup? = null

    /**
     * Decodes path into a bitmap and re-encodes it at quality 80 in the chosen format, blocking
     * the calling thread.
     */
    private fun compressToFile() {
        when (format) {
            0 -> {
                resultPath = ImageUtils.saveBitmapJPG(mActivity, ImageUtils.getBitmapFromLocal(path), 80)
            }
            1 -> {
                resultPath = ImageUtils.saveBitmapPNG(mActivity, ImageUtils.getBitmapFromLocal(path), 80)
            }
        }
        ToastUtils.show("压缩成功")
    }

    /**
     * Works in two stages: ImageUtils writes a copy without a quality argument, then Luban
     * compresses that copy into the app's save directory.
     */
    private fun compressWithLuban() {
        when (format) {
            0 -> {
                resultPath = ImageUtils.saveBitmapJPG(mActivity, ImageUtils.getBitmapFromLocal(path))
            }
            1 -> {
                resultPath = ImageUtils.saveBitmapPNG(mActivity, ImageUtils.getBitmapFromLocal(path))
            }
        }
        // launch returns at once, and only the listener below reports the outcome.
        Luban.with(this)
            .load(resultPath)
            .ignoreBy(50)
            .setTargetDir(App.getContext().getSavePath())
            .filter(NotGifFilter)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    // Luban may call back off the main thread, so UI work is posted with
                    // runOnUiThread.
                    runOnUiThread { showLoading("压缩中") }
                }

                override fun onSuccess(file: File) {
                    // Deletes the intermediate copy; the compressed output is the file argument,
                    // which is not stored.
                    FileUtils.deleteFile(resultPath)
                    runOnUiThread {
                        hideLoading()
                        ToastUtils.show("压缩成功")
                    }
                }

                // On error, the intermediate copy at resultPath stays on disk.
                override fun onError(e: Throwable) {
                    runOnUiThread {
                        hideLoading()
                        ToastUtils.show("压缩失败")
                    }
                }
            }).launch()
    }

    companion object {
        /**
         * A null context starts nothing; otherwise FLAG and MediaModel are added as intent extras,
         * and initViews reads MediaModel back.
         */
        fun start(
            context: Context?,
            flag: Int,
            mediaModel: MediaModel?
        ) {
            context?.startActivity<PicActivity>(
                "FLAG" to flag,
                "MediaModel" to mediaModel
            )
        }
    }
}

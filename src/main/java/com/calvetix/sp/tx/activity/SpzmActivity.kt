/*
 * Lets the user re-encode one video with FFmpeg into AVI or FLV at a chosen resolution and frame
 * rate. initViews reads the source path from the launching intent, probes its width, height and
 * frame rate, and builds the choice lists that three popups show. Each pick writes to format, size
 * or frameRate. The confirm button runs one FFmpeg command built from those fields. The callback
 * from createCallback then reports back on the UI thread: on success it saves the output and
 * closes the screen, and on cancel it deletes the output.
 */
package com.calvetix.sp.tx.activity

import android.content.Context
import android.util.Log
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.calvetix.sp.tx.App
import com.calvetix.sp.tx.R
import com.calvetix.sp.tx.base.BaseActivity
import com.calvetix.sp.tx.util.FileUtils
import com.calvetix.sp.tx.util.MediaSaver
import com.calvetix.sp.tx.util.ToastUtils
import com.calvetix.sp.tx.entity.MediaModel
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_spzm.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity

class SpzmActivity : BaseActivity() {

    private var popupWindow: QMUIPopup? = null
    private var videoPath = ""
    /**
     * Base output path with no extension. The chosen format is appended only when the command is
     * built.
     */
    private var savePath = "${App.getContext().getRootPath()}/${FileUtils.getFileName()}"
    private var format = "AVI"
    /**
     * resolutionText keeps the source size. size and frameRate hold the current picks and start at
     * the source values, so confirming without picking keeps the source resolution and rate.
     */
    private var resolutionText = ""
    private var size = ""
    private var frameRate = ""
    private val frameRates = ArrayList<String>()
    private val sizes = ArrayList<String>()

    /**
     * Builds the listener for one FFmpeg run. outputPath must equal the command's output argument,
     * so that cancel deletes and completion saves the same file. Each handler moves its UI work to
     * the main thread with runOnUiThread.
     */
    private fun createCallback(title:String, outputPath:String) = object : CommonCallBack{
        override fun onCancel() {
            runOnUiThread {
                hideLoading()
                ToastUtils.show("用户取消")
                FileUtils.deleteFile(outputPath)
            }
        }

        override fun onProgress(progress: Int, pts: Long) {

        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            errorMsg?.let { Log.d("FFmpegCmd",it) }
            runOnUiThread {
                hideLoading()
                ToastUtils.show("该视频格式不支持转码")
            }
        }

        override fun onComplete() {
            runOnUiThread {
                hideLoading()
                ToastUtils.show("转码成功")
                // The output is handed to MediaSaver before finish() closes this screen.
                MediaSaver.save(activity, outputPath)
                finish()
            }
        }

        override fun onStart() {
            runOnUiThread {
                showLoading("转码中")
            }
        }

    }

    /**
     * Position in milliseconds that the player seeks back to when playback ends, so a replay
     * starts 100 ms in.
     */
    private var resumePosition = 100
    companion object {
        fun start(ctx:Context?, flag:Int, model: MediaModel?){
            // The "MediaModel" key must match the one read in initViews().
            ctx?.startActivity<SpzmActivity>("FLAG" to flag,"MediaModel" to model)
        }
    }

    override fun getLayoutId() = R.layout.activity_spzm

    override fun initViews() {
        qTopBarLayout.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        qTopBarLayout.setTitle("视频转码")
        loadBanner(flContainer)
        val extras = intent.getParcelableExtra<MediaModel>("MediaModel")
        videoPath = "${extras?.path}"
        // The three probe results are used as width, height and frame rate, and any of them may be
        // null, which the code below checks.
        val width =  FFmpegCommand.getMediaInfo(videoPath,1)
        val height =  FFmpegCommand.getMediaInfo(videoPath,2)
        val fps =  FFmpegCommand.getMediaInfo(videoPath,4)
        resolutionText = "${width}x${height}"
        size = resolutionText
        tv_fblnum.text = resolutionText
        frameRate = "$fps"
        // Frame rate choices: fps-5, fps-9, ... down to the first value not above 5
        var step = 1
        // Trace with fps 30: step becomes 5, 9, 13 and so on, giving 25, 21, 17, 13, 9 and finally
        // 5, which is added before step is set to 0 and the loop ends. With fps 8 the list holds
        // only 3, and with fps null it stays empty. The source rate itself is never offered; it is
        // only the default.
        while (step != 0) {
            step += 4
            val rate = fps?.minus(step)
            if (rate != null) {
                if (rate > 5) {
                    frameRates.add("$rate")
                    continue
                }
                frameRates.add("$rate")
            }
            step = 0
        }
        sizes.add("${width}x${height}")
        // Half and double sizes need both dimensions, so 1280x720 adds 640x360 and 2560x1440.
        if (height != null && width != null) {
            sizes.add("${width / 2}x${height / 2}")
            sizes.add("${width * 2}x${height * 2}")
        }
        tv_zlnum.text = frameRate

        video_view.setVideoPath(videoPath)
        video_view.setOnCompletionListener {
            resumePosition = 100
            video_view.seekTo(resumePosition)
        }

        video_view.setOnClickListener {
            if (video_view.isPlaying)
                video_view.pause()
            else
                video_view.start()
        }

        // Right after setVideoPath the view is not yet playing, so this starts playback at once.
        if (video_view.isPlaying)
            video_view.pause()
        else
            video_view.start()
        qib_gs.setOnClickListener {
            // Marks this button selected and qibys1 unselected by swapping the jx_s and jx_u
            // images, and the qibys1 listener below swaps them back. The resolution and frame-rate
            // buttons follow the same pattern with their own partner buttons.
            qibys1.backgroundResource = R.mipmap.jx_u
            qib_gs.backgroundResource = R.mipmap.jx_s
            val list = ArrayList<String>()
            list.add("AVI")
            list.add("FLV")
            val adapter  = ArrayAdapter(activity,R.layout.simple_list_item,list)
            // The popup is kept in a field so that the item click can dismiss it. Each new popup
            // replaces the last one.
            popupWindow = QMUIPopups.listPopup(activity, QMUIDisplayHelper.dp2px(activity, 150), QMUIDisplayHelper.dp2px(activity, 300), adapter,
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    popupWindow?.dismiss()
                    // The picked string is used later as the file extension, so it is upper case
                    // in the output name.
                    format = list[position]
                    tv_name.text = list[position]
                })
                .animStyle(3)
                .preferredDirection(1)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(activity, 5))
                .skinManager(QMUISkinManager.defaultInstance(activity))
                .onDismiss(FormatDismissNoOp)
                .show(it)
        }
        qib_fbl.setOnClickListener {
            qibfblys.backgroundResource = R.mipmap.jx_u
            qib_fbl.backgroundResource = R.mipmap.jx_s
            val adapter  = ArrayAdapter(activity,R.layout.simple_list_item,sizes)
            popupWindow = QMUIPopups.listPopup(activity, QMUIDisplayHelper.dp2px(activity, 150), QMUIDisplayHelper.dp2px(activity, 300), adapter,
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    popupWindow?.dismiss()
                    size = sizes[position]
                    tv_fblnum.text = sizes[position]
                })
                .animStyle(3)
                .preferredDirection(1)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(activity, 5))
                .skinManager(QMUISkinManager.defaultInstance(activity))
                .onDismiss(ResolutionDismissNoOp)
                .show(it)
        }
        qib_zl.setOnClickListener {
            qibzllys.backgroundResource = R.mipmap.jx_u
            qib_zl.backgroundResource = R.mipmap.jx_s
            val adapter  = ArrayAdapter(activity,R.layout.simple_list_item,frameRates)
            // This popup is 100 dp tall, shorter than the 300 dp of the other two.
            popupWindow = QMUIPopups.listPopup(activity, QMUIDisplayHelper.dp2px(activity, 150), QMUIDisplayHelper.dp2px(activity, 100), adapter,
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    popupWindow?.dismiss()
                    frameRate = frameRates[position]
                    tv_zlnum.text = frameRates[position]
                })
                .animStyle(3)
                .preferredDirection(1)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(activity, 5))
                .skinManager(QMUISkinManager.defaultInstance(activity))
                .onDismiss(FrameRateDismissNoOp)
                .show(it)
        }
        ivComplete.setOnClickListener {
            // GlobalScope runs the FFmpeg call off the main thread. The coroutine is not bound to
            // this activity's lifecycle.
            GlobalScope.launch {
                // The output extension, AVI or FLV, is taken from format.
                val command = arrayOf("ffmpeg", "-y", "-i", videoPath, "-r", frameRate, "-b", "200", "-s", size, "$savePath.$format")
                // The command takes whatever format, size and frameRate hold at the moment of the
                // tap. -y overwrites an existing file, -r and -s take the picked rate and size,
                // and -b 200 is the same for every run. The same output string goes to the
                // callback.
                FFmpegCommand.runCmd(command, createCallback("视频转码","$savePath.$format"))
            }
        }

        // Tapping the partner button restores qib_gs's unselected look without opening a popup.
        qibys1.setOnClickListener {
            qibys1.backgroundResource = R.mipmap.jx_s
            qib_gs.backgroundResource = R.mipmap.jx_u
        }

        qibfblys.setOnClickListener {
            qibfblys.backgroundResource = R.mipmap.jx_s
            qib_fbl.backgroundResource = R.mipmap.jx_u
        }

        qibzllys.setOnClickListener {
            qibzllys.backgroundResource = R.mipmap.jx_s
            qib_zl.backgroundResource = R.mipmap.jx_u
        }
    }
}

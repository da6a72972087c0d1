// Stand-in for the FFmpeg library's callback (not served).
package com.coder.ffmpeg.call

interface CommonCallBack {
    fun onStart()
    fun onProgress(progress: Int, pts: Long)
    fun onCancel()
    fun onComplete()
    fun onError(errorCode: Int, errorMsg: String?)
}

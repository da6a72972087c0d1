// Stand-in for the FFmpeg library (not served): hands on to the machine's ffmpeg and ffprobe.
package com.coder.ffmpeg.jni

import com.coder.ffmpeg.call.CommonCallBack

object FFmpegCommand {

    // type 1: width, 2: height, 4: frame rate of the first video stream; null when the file has none
    fun getMediaInfo(path: String, type: Int): Int? {
        val entry = mapOf(1 to "width", 2 to "height", 4 to "r_frame_rate")[type] ?: return null
        val value = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=$entry",
            "-of", "csv=p=0", path).second
        // A rate comes as a fraction such as 30000/1001
        val (number, divisor) = (value.trim().split("/") + "1").map { it.toDoubleOrNull() ?: return null }
        return if (divisor == 0.0) null else Math.round(number / divisor).toInt()
    }

    // Runs the command (its first word is the program) and reports through the callback; blocks until it ends.
    fun runCmd(cmd: Array<String>, callBack: CommonCallBack) {
        // Only onStart, then onComplete or onError, is called; the library also reports progress
        // through onProgress while a command runs.
        callBack.onStart()
        val (code, output) = run(*cmd)
        if (code == 0) callBack.onComplete() else callBack.onError(code, output)
    }

    private fun run(vararg cmd: String): Pair<Int, String> {
        val process = ProcessBuilder(*cmd).redirectErrorStream(true).start()
        process.outputStream.close()
        val output = process.inputStream.bufferedReader().readText()
        return process.waitFor() to output
    }
}

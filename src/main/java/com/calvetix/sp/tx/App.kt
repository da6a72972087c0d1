/*
 * Stores the Application in a static field at onCreate so code without a Context can reach it, and
 * names external picture and video folders, creating them on every call.
 */
package com.calvetix.sp.tx

import android.app.Application
import java.io.File

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    // Saved and compressed pictures
    fun getSavePath() = folder("picture")

    // Transcoded videos
    fun getRootPath() = folder("video")

    private fun folder(name: String) = File(getExternalFilesDir(null), name).apply { mkdirs() }.path

    companion object {
        private lateinit var instance: App

        fun getContext() = instance
    }
}

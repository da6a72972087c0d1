/*
 * Base screen: inflates the subclass's layout, runs its initViews, and offers a banner slot and a
 * progress dialog.
 */
package com.calvetix.sp.tx.base

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.ViewGroup
import ads.Banner

abstract class BaseActivity : Activity() {

    protected val mActivity: Activity
        get() = this
    protected val activity get() = mActivity

    private var loading: Dialog? = null

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initViews, which looks up views in this layout.
        setContentView(getLayoutId())
        initViews()
    }

    fun loadBanner(container: ViewGroup) = Banner.show(container)

    fun showLoading(text: String) {
        // Only the latest dialog is kept, so hideLoading closes just that one.
        loading = ProgressDialog.show(this, null, text)
    }

    fun hideLoading() {
        loading?.dismiss()
    }
}

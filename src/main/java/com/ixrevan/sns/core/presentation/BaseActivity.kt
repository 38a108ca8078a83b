package com.ixrevan.sns.core.presentation

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.core.SdkComponents
import base.BaseViewModel

/** The identity SDK's own activities: each names its layout, shown as it is created, and its view model. */
abstract class BaseActivity<VM : BaseViewModel> : AppCompatActivity() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun createPresenter(): BaseViewModel

    /** The SDK's services, which the application hosting the SDK gives (as the SDK's fragments take them from their activity). */
    fun getServiceLocator(): SdkComponents = application as SdkComponents

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
    }
}

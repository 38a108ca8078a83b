package com.ixrevan.sns.presentation.screen.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.core.SdkComponents
import base.BaseViewModel

/**
 * The identity SDK's screens: each names its layout and its view model; the texts come from the
 * SDK's string resources.
 */
abstract class SNSBaseFragment<VM : BaseViewModel> : Fragment() {

    abstract val viewModel: VM

    @get:LayoutRes
    abstract val layoutRes: Int

    /** The SDK's services, which the activity hosting the SDK's screens gives. */
    val sdkComponents: SdkComponents
        get() = requireActivity() as SdkComponents

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes, container, false)

    /** The user asked to leave the SDK; by default the hosting activity closes. */
    open fun onCloseRequested() {
        activity?.finish()
    }

    fun getLocalizedText(@StringRes resId: Int): CharSequence = getText(resId)

    fun getStringRes(@StringRes resId: Int): String = getString(resId)

    /** A button's label. */
    fun getActionText(@StringRes resId: Int): CharSequence = getText(resId)
}

package com.ixrevan.sns.presentation.screen.error

import android.os.Bundle
import android.view.View
import common.SnsFlowListener
import com.ixrevan.sns.presentation.screen.base.SNSBaseFragment
import app.viewmodel2.StatusViewModel

abstract class SNSBaseErrorFragment<VM : StatusViewModel> : SNSBaseFragment<VM>() {

    override fun onCloseRequested() {
        (activity as? SnsFlowListener)?.onCloseRequested()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so observation stops with the view; a null status or handled
        // content forwards nothing.
        getViewModel().status.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { error -> (activity as? SnsFlowListener)?.onError(error) }
        }
    }

}

/*
 * Base for error screens that send close requests and status events up to the host activity when
 * it implements SnsFlowListener. Each subclass supplies the ErrorModel describing its error.
 */
package com.ixrevan.sns.presentation.screen.error

import android.os.Bundle
import android.view.View
import com.ixrevan.sns.core.data.model.ErrorModel
import common.SnsFlowListener
import com.ixrevan.sns.presentation.screen.base.SNSBaseFragment
import app.viewmodel2.StatusViewModel

internal abstract class SNSBaseErrorFragment<VM : StatusViewModel> : SNSBaseFragment<VM>() {

    override fun onCloseRequested() {
        (activity as? SnsFlowListener)?.onCloseRequested()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.status.observe(viewLifecycleOwner) {
            // Only events that return non-null content are forwarded to the activity's onError.
            it?.contentIfNotHandled?.let { error -> (activity as? SnsFlowListener)?.onError(error) }
        }
    }

    abstract fun getErrorModel(): ErrorModel
}

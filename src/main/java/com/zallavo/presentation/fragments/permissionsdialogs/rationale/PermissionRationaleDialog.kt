/*
 * Shows a bottom sheet that cannot be cancelled, explaining a permission with a resource message,
 * a close button and a re-request button. The message id and an optional go-to-map flag are
 * attached as a PermissionRationaleParcelable through withSavedState and read from state. Close
 * calls onAccept. Re-request calls PermissionRationaleRouter.navigate when the listener is of that
 * type, and onCancel otherwise. Both buttons then dismiss, the listener is cleared on detach, and
 * a pause dismisses without notifying anyone.
 */
package com.zallavo.presentation.fragments.permissionsdialogs.rationale

import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.withSavedState
import mvi.Presenter
import app.presentation.PermissionRationaleCallbacks
import app.presentation.PermissionRationaleModule
import app.presentation.PermissionRationaleRouter
import app.presentation.PermissionRationaleStore
import app.ui.binding2.GeneralBottomSheetBinding
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import permission.PermissionRationaleState

internal class PermissionRationaleDialog : BaseBottomSheetDialogFragment<PermissionRationaleState,Any,app.mvi.Event,Any, PermissionRationaleParcelable, PermissionRationaleStore, GeneralBottomSheetBinding>() {

    /**
     * Either a plain PermissionRationaleCallbacks or a PermissionRationaleRouter; deliverResult
     * branches on which one it is at runtime.
     */
    private var callback: PermissionRationaleCallbacks? = null

    override fun createViewModel(): PermissionRationaleStore {
        // The store is created with the current state as its Koin parameter; .value resolves the
        // lazy delegate immediately.
        return viewModel<PermissionRationaleStore> {
            parametersOf(state)
        }.value
    }

    override fun setupViews() {
        with(binding) {
            text.text = scopedDependency.getString(state.resId)
            endButton.text = scopedDependency.getString(R.string.read_contact_explanation_re_request)
            endButton.setOnClickListener {
                // Result goes out before dismiss, since dismissal leads to onDetach clearing
                // callback.
                deliverResult()
                dismiss()
            }
            startButton.text = scopedDependency.getString(R.string.read_contact_explanation_close)
            startButton.setOnClickListener {
                callback?.onAccept()
                dismiss()
            }
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private fun deliverResult() {
        callback?.let {
            if (it is PermissionRationaleRouter){
                // "== true" makes the nullable flag a plain Boolean, so null and false both
                // navigate with false; for example, newInstance(id) leaves it null.
                it.navigate(state.isGoToMap == true)
            } else {
                it.onCancel()
            }
        }
    }

    override fun createPresenter(): Presenter<PermissionRationaleState, Any, app.mvi.Event, Any, PermissionRationaleParcelable, PermissionRationaleStore> {
        // Presenter comes from the fragment's Koin scope under PermissionRationaleModule's
        // qualifier.
        return getKoinScope().get(PermissionRationaleModule.qualifier)
    }

    override fun onDetach() {
        // Clears the listener so a detached fragment holds no reference to its host.
        callback = null
        super.onDetach()
    }

    override fun onPause() {
        // Closing on pause means neither onAccept nor a navigation is reported for that path.
        dismiss()
        super.onPause()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): GeneralBottomSheetBinding {
        return GeneralBottomSheetBinding.inflate(inflater, container, false)
    }

    companion object Factory {
        /**
         * isGoToMap defaults to null, which deliverResult treats as false.
         */
        fun newInstance(resId: Int, isGoToMap: Boolean? = null): PermissionRationaleDialog = PermissionRationaleDialog().withSavedState(PermissionRationaleParcelable(resId, isGoToMap)).apply {
            isCancelable = false
        }
    }

    /**
     * Has to be called again after recreation, because onDetach resets the field.
     */
    fun setCallback(callback: PermissionRationaleCallbacks?) {
        this.callback = callback
    }

}

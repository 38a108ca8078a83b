/*
 * Shows a bottom sheet that cannot be cancelled, with a message taken from a string resource given
 * at creation, a close button and a go-to-settings button. The resource id is attached as a
 * GaltaLiaParcelable through withSavedState, and setupViews reads it back from state.resId. Each
 * button reports to the listener set through setCallback (onDismiss or onConfirm) and then
 * dismisses. The store and the presenter both come from Koin, the presenter looked up by
 * GaltaLiaModule's qualifier.
 */
package com.zallavo.presentation.fragments.permissionsdialogs.galtalia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.core.fragments.withSavedState
import mvi.Presenter
import app.ui.binding2.GeneralBottomSheetBinding
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import settings.GaltaLiaState
import galtalia.di.GaltaLiaListener
import galtalia.di.GaltaLiaModule
import galtalia.di.GaltaLiaStore

class GaltaLiaDialog : BaseBottomSheetDialogFragment<GaltaLiaState,Any,app.mvi.Event,Any, GaltaLiaParcelable, GaltaLiaStore, GeneralBottomSheetBinding>() {

    /**
     * Set only between setCallback and onDetach; while it is null, a button tap just dismisses.
     */
    private var callback: GaltaLiaListener? = null

    override fun createViewModel(): GaltaLiaStore {
        // Koin supplies the store with the current state as its parameter, and .value resolves the
        // lazy delegate at once.
        return viewModel<GaltaLiaStore> {
            parametersOf(state)
        }.value
    }

    override fun setupViews() {
        with(binding) {
            text.text = scopedDependency.getString(state.resId)
            startButton.text = scopedDependency.getString(R.string.read_contact_explanation_close)
            startButton.setOnClickListener {
                // The listener is told before dismiss, because dismissal leads to onDetach, which
                // clears callback.
                callback?.onDismiss()
                dismiss()
            }
            endButton.text = scopedDependency.getString(R.string.read_contact_explanation_go_to_settings)
            endButton.setOnClickListener {
                callback?.onConfirm()
                dismiss()
            }
        }
    }

    override fun createPresenter(): Presenter<GaltaLiaState, Any, app.mvi.Event, Any, GaltaLiaParcelable, GaltaLiaStore> {
        return getKoinScope().get(GaltaLiaModule.qualifier)
    }

    override fun onDetach() {
        // Drops the listener so the fragment stops holding its host, and a recreated instance
        // starts with no listener.
        callback = null
        super.onDetach()
    }

    override fun onPause() {
        // Any pause, such as leaving the app, closes the sheet without calling either listener
        // method.
        dismiss()
        super.onPause()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): GeneralBottomSheetBinding {
        // attachToRoot is false because the fragment adds the view to the container itself.
        return GeneralBottomSheetBinding.inflate(inflater, container, false)
    }

    companion object Factory {
        fun newInstance(@StringRes resId: Int) = GaltaLiaDialog().withSavedState(GaltaLiaParcelable(resId)).apply {
            // Back presses and outside taps cannot close it, so only the buttons or a pause end
            // it.
            isCancelable = false
        }
    }

    /**
     * Must be called again after recreation, since onDetach resets the field to null.
     */
    fun setCallback(callback: GaltaLiaListener?) {
        this.callback = callback
    }

}

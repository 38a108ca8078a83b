/*
 * Shows a non-cancelable bottom sheet that suggests biometry during passcode registration, built
 * on a generic state, action and effect base fragment. Button taps become BiometryAction values
 * sent to the view model, and render draws each state onto the binding. handleEvent turns each
 * BiometryEffect into a dismissal plus a call on the parent's RegisterPassCodeCallbacks. The
 * parent is looked up only in onResume, so effects that arrive before the first resume reach no
 * callbacks.
 */
package com.zallavo.presentation.fragments.passcode.register.biometry

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import biometry.BiometryAction
import biometry.BiometryEffect
import biometry.UseBiometrySuggestionState
import biometrysuggestion.ServiceLocator
import biometrysuggestion.UseBiometrySuggestionViewModel
import biometrysuggestion.toParcelable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R
import app.ui.binding2.UseBiometryBinding
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel as lazyViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import app.passcode.register.RegisterPassCodeCallbacks

class UseBiometrySuggestionFragment :
    BaseBottomSheetDialogFragment<UseBiometrySuggestionState, BiometryAction, BiometryEffect, Any, UseBiometrySuggestionStateParcelable, UseBiometrySuggestionViewModel, UseBiometryBinding>() {

    override fun getTheme(): Int {
        return R.style.ui_BottomSheetDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Runs on every show of the dialog and casts it to BottomSheetDialog inside
            // expandBottomSheet.
            setOnShowListener { dialog -> expandBottomSheet(dialog) }
        }
    }

    override fun setupViews() {
        binding.vUseBiometryOk.setOnClickListener(this::onOkClicked)
        binding.vUseBiometryCancel.setOnClickListener(this::onCancelClicked)
    }

    override fun createPresenter(): Presenter<UseBiometrySuggestionState, BiometryAction, BiometryEffect, Any, UseBiometrySuggestionStateParcelable, UseBiometrySuggestionViewModel> {
        // The binding registered under this ServiceLocator qualifier in the fragment's Koin scope
        // decides which presenter is used.
        return getKoinScope().get(
            qualifier = ServiceLocator.UseBiometrySuggestionPresenter
        )
    }

    override fun createViewModel(): UseBiometrySuggestionViewModel {
        // The lazy Koin delegate is read at once, with the current state as the construction
        // parameter; while a view model already exists in the store, that one is returned instead.
        return lazyViewModel<UseBiometrySuggestionViewModel>(
            parameters = { parametersOf(state) }
        ).value
    }

    /**
     * Stays null unless the parent fragment implements RegisterPassCodeCallbacks; with no such
     * parent, effects only dismiss.
     */
    private var callbacks: RegisterPassCodeCallbacks? = null

    override fun onResume() {
        super.onResume()
        if (parentFragment != null && parentFragment is RegisterPassCodeCallbacks) {
            callbacks = parentFragment as RegisterPassCodeCallbacks?
        }
    }

    override fun handleEvent(event: BiometryEffect) {
        // Every effect closes the sheet before notifying the parent: Close leads to onCancel and
        // Start leads to onComplete.
        when (event) {
            BiometryEffect.Close -> {
                dismiss()
                callbacks?.onCancel()
            }
            BiometryEffect.Start -> {
                dismiss()
                callbacks?.onComplete()
            }
        }
    }

    override fun render(state: UseBiometrySuggestionState) {
        binding.vUseBiometryTitle.setText(state.title)
        binding.vUseBiometryDescription.setText(state.description)
        binding.vUseBiometryOk.applyState(state.ok)
        binding.vUseBiometryCancel.applyState(state.cancel)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): UseBiometryBinding {
        return UseBiometryBinding.inflate(inflater, container, false)
    }

    /**
     * Does not dismiss by itself; the sheet closes only when handleEvent receives an effect.
     */
    private fun onOkClicked(view: View) {
        viewModel.dispatch(BiometryAction.Confirm)
    }

    private fun onCancelClicked(view: View) {
        viewModel.dispatch(BiometryAction.Cancel)
    }

    companion object {

        fun newInstance(state: UseBiometrySuggestionState): UseBiometrySuggestionFragment {
            return UseBiometrySuggestionFragment()
                .also { it.isCancelable = false }
                .withSavedState(
                    toParcelable(state)
                ) as UseBiometrySuggestionFragment
        }

        // Shows the sheet fully expanded at full height.
        private fun expandBottomSheet(dialog: DialogInterface) {
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet: FrameLayout? =
                bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
            // When the Material sheet container is not found, the dialog keeps its default layout
            // and state.
            if (bottomSheet != null) {
                bottomSheet.layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                BottomSheetBehavior.from(bottomSheet)
                    .state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}

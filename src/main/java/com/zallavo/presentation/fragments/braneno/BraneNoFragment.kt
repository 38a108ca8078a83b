/*
 * Shows a keypad screen for entering a code. Keypad, activate-button and nav-bar taps become calls
 * on the view model, and each BraneNoState redraws the code field, the progress overlay and the
 * activate button. The presenter is resolved from the Koin scope, and the view model is built from
 * the fragment's state, which newInstance attaches in its parcelable form.
 */
package com.zallavo.presentation.fragments.braneno

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ui.binding2.BraneNoBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.braneno.BraneNoInteractor
import app.braneno.BraneNoModule
import app.braneno.toParcelable
import app.cardactivation.state.BraneNoState
import app.cardactivation.state.ConfirmationState
import app.cardactivation.state.KeypadAction
import app.cardactivation.state.NavigationEvent
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter

class BraneNoFragment :
    BaseFragment<
        BraneNoState,
        KeypadAction,
        ConfirmationState,
        NavigationEvent,
        BraneNoStateParcelable,
        BraneNoInteractor,
        BraneNoBinding
    >() {
    companion object {
        /**
         * Converts the state with toParcelable and attaches it to a new fragment through
         * withSavedState.
         */
        fun newInstance(state: BraneNoState): BraneNoFragment {
            return BraneNoFragment().withSavedState(state.toParcelable())
        }
    }

    override fun createPresenter(): Presenter<
        BraneNoState,
        KeypadAction,
        ConfirmationState,
        NavigationEvent,
        BraneNoStateParcelable,
        BraneNoInteractor
    > {
        // Resolved from the fragment's Koin scope by BraneNoModule's qualifier, so the module must
        // register the presenter under that same qualifier.
        return getKoinScope().get(qualifier = BraneNoModule.qualifier)
    }

    override fun createViewModel(): BraneNoInteractor {
        // Koin receives the fragment's current state as the definition parameter when it builds
        // the view model.
        return getViewModel { parametersOf(state) }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): BraneNoBinding {
        return BraneNoBinding.inflate(inflater, container, false)
    }

    override fun handleEvent(event: ConfirmationState) {
        // Only FailedConfirmation has a branch, and its error is passed to showError.
        when (event) {
            is ConfirmationState.FailedConfirmation -> {
                showError(event.error)
            }
        }
    }

    override fun render(state: BraneNoState) {
        binding.overlayProgress.progress.isVisible = state.inProgress
        binding.code.setText(state.code, false)
        // Activate stays disabled until the state reports a complete code, so this button can't
        // dispatch Submit while the entry is partial.
        binding.activate.isEnabled = state.isCodeComplete
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        setupToolbar()
        binding.enterCode.text = provider.getString(R.string.card_activation_confirmation_enter_code)
        binding.activate.text = provider.getString(R.string.card_activation_confirmation_activate)
        binding.activate.setOnClickListener { viewModel.dispatch(KeypadAction.Submit) }
        // The delete key dispatches Cancel rather than a digit action, and the view model handles
        // the removal.
        binding.keyboard.setDeleteButton(R.drawable.ic_delete) {
            viewModel.dispatch(KeypadAction.Cancel)
        }
        binding.keyboard.setKeyboardClickListener {
            viewModel.dispatch(KeypadAction.OnDigitClick(it.toChar()))
        }
    }

    private fun setupToolbar() {
        binding.navBar.setTitle(provider.getString(R.string.card_activation_confirmation_title))
        // Tapping the nav bar calls viewModel.onBackPressed directly instead of dispatching a
        // KeypadAction.
        binding.navBar.setOnClickListener {
            viewModel.onBackPressed()
        }
    }
}

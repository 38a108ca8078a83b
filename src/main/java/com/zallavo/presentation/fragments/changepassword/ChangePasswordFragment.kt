/*
 * Hosts the first password-change step on BaseFragment. Koin builds the ChangePasswordInteractor
 * view model with the fragment's state as a parameter, and takes the presenter from the fragment's
 * scope under ChangePasswordModule.qualifier. setUpViews wires each widget once, either to
 * dispatch an event or to call onBackPressed. render copies the state's components onto the
 * widgets, and handleEvent shows failures. The fragment keeps the captcha's visibility itself, not
 * in the state: the forgot button shows it, and either captcha outcome hides it before
 * dispatching.
 */
package com.zallavo.presentation.fragments.changepassword

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.ui.binding2.ChangePasswordBinding
import changepassword2.ChangePasswordInteractor
import changepassword2.ChangePasswordModule
import changepassword2.toParcelable
import com.zallavo.presentation.core.views.BaseFragment
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import password.change.ChangePasswordEvent
import password.change.ChangePasswordSecondResult
import password.change.ChangePasswordState
import password.change.FailureAware
import password.change.NavigationEvent
import password.change.WalletUnlockNavigation
import password.change.WalletUnlockUiState

/**
 * First step of changing the password: the current password and the new one. It renders the
 * state's header, inputs and buttons and dispatches the input changes and the submit; forgot password
 * shows the captcha, whose answer requests the password reset.
 */
class ChangePasswordFragment : BaseFragment<
    ChangePasswordState,
    ChangePasswordEvent,
    FailureAware,
    NavigationEvent,
    ChangePasswordStateParcelable,
    ChangePasswordInteractor,
    ChangePasswordBinding>() {

    /**
     * The interactor is constructed from the fragment's state, passed as its Koin parameter.
     */
    override fun createViewModel(): ChangePasswordInteractor =
        getViewModel(parameters = { parametersOf(state) })

    /**
     * Looked up in the fragment's Koin scope under ChangePasswordModule.qualifier, not by type
     * alone.
     */
    override fun createPresenter(): Presenter<
        ChangePasswordState,
        ChangePasswordEvent,
        FailureAware,
        NavigationEvent,
        ChangePasswordStateParcelable,
        ChangePasswordInteractor> =
        getKoinScope().get(qualifier = ChangePasswordModule.qualifier)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ChangePasswordBinding.inflate(inflater, container, false)

    override fun setUpViews(): Unit = binding.run {
        view?.applyImeAndNavInsets()
        header.onBackClick = { viewModel.onBackPressed() }
        // The current and new passwords feed separate events, so the store can tell the two inputs
        // apart.
        currentPassword.onStateChanged = { viewModel.dispatch(ChangePasswordEvent.OnPasswordInputChanged(it)) }
        newPassword.onStateChanged = { viewModel.dispatch(ChangePasswordEvent.OnNewPasswordChanged(it)) }
        // Proceed dispatches WalletUnlockNavigation.Submit, an event type separate from the input
        // changes. Whether the button is enabled comes from state.changePasswordButton in render.
        proceedButton.setOnClickListener { viewModel.dispatch(WalletUnlockNavigation.Submit) }
        // Hidden on every setUpViews call. No state field drives the captcha, so after recreation
        // it starts hidden even if it was open.
        captcha.isVisible = false
        forgotPasswordButton.setOnClickListener { captcha.isVisible = true }
        // Both outcomes hide the captcha first, so another attempt needs another tap on the forgot
        // button.
        captcha.onSuccess = { captcha.isVisible = false; viewModel.dispatch(WalletUnlockNavigation.Unlock.Submit(it)) }
        captcha.onError = { captcha.isVisible = false; viewModel.dispatch(WalletUnlockNavigation.Unlock.Failed(it)) }
    }

    /**
     * Sets only the five widgets from their components and leaves the captcha as setUpViews and
     * the click listeners left it.
     */
    override fun render(state: ChangePasswordState): Unit = binding.run {
        header.bindState(state.header)
        currentPassword.applyState(state.currentPasswordInput)
        newPassword.applyState(state.newPasswordInput)
        forgotPasswordButton.applyState(state.forgotButton)
        proceedButton.applyState(state.changePasswordButton)
    }

    /**
     * The two failure types both reach showError, one through error and the other through uiError.
     * The when has no else branch, so any other FailureAware does nothing.
     */
    override fun handleEvent(event: FailureAware) {
        when (event) {
            is ChangePasswordSecondResult.ChangePasswordSecondFailed -> showError(event.error)
            is WalletUnlockUiState.Error -> showError(event.uiError)
        }
    }

    companion object {
        /** The state travels as the fragment's saved-state parcelable. */
        fun newInstance(state: ChangePasswordState): ChangePasswordFragment =
            ChangePasswordFragment().withSavedState(state.toParcelable())
    }
}

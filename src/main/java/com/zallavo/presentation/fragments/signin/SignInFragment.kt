/*
 * Runs the sign-in password screen on the shared base fragment. Reset-password outcomes are its
 * one-off events, and SignInNavigation is its navigation type. setUpViews forwards the header back
 * press to the view model and turns the other callbacks into dispatches. The password field's
 * state goes out as a SignInIntent, while button clicks and captcha results go out as SignInEvent
 * values. render copies four fields of SignInState into their views. handleEvent shows an error
 * for either kind of reset failure.
 */
package com.zallavo.presentation.fragments.signin

import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.signin3.SignInPresenter
import app.signin3.toParcelable
import app.ui.binding2.SignInBinding
import com.zallavo.presentation.core.views.BaseFragment
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import signin.ResetPasswordResult
import signin.SignInEvent
import signin.SignInIntent
import signin.SignInNavigation
import signin.SignInState

/**
 * Password step of sign-in: renders SignInState and sends the user's input to the store.
 */
class SignInFragment :
    BaseFragment<SignInState, SignInIntent, ResetPasswordResult, SignInNavigation, SignInStateParcelable, SignInPresenter, SignInBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SignInBinding =
        SignInBinding.inflate(inflater, container, false)

    /**
     * The view model receives the base class's state as its Koin parameter.
     */
    override fun createViewModel(): SignInPresenter = getViewModel { parametersOf(state) }

    /**
     * The presenter comes from the Koin scope under the app.signin3 SignInModule qualifier.
     */
    override fun createPresenter(): Presenter<SignInState, SignInIntent, ResetPasswordResult, SignInNavigation, SignInStateParcelable, SignInPresenter> =
        getKoinScope().get(app.signin3.SignInModule.qualifier)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.vSignInHeader.onBackClick = { viewModel.onBackPressed() }
        // Each change sends the whole password field state to the store, which render then writes
        // back.
        binding.vSignInPassword.onStateChanged = { viewModel.dispatch(SignInIntent.OnPasswordStateChanged(it)) }
        binding.vSignInProceed.setOnClickListener { viewModel.dispatch(SignInEvent.OnProceedClicked) }
        // Forgot password asks the store to start a reset; the captcha token that follows is sent
        // by the vCaptcha success callback below.
        binding.vSignInForgotPassword.setOnClickListener {
            viewModel.dispatch(SignInEvent.ForgotPasswordEvent.ForgotPasswordEventObject)
        }
        binding.vCaptcha.onSuccess = { viewModel.dispatch(SignInEvent.OnGetForgotPasswordCaptcha(it)) }
        // A captcha failure is reported to the store rather than shown here.
        binding.vCaptcha.onError = { viewModel.dispatch(SignInEvent.OnCaptchaFailed(it)) }
    }

    override fun render(state: SignInState) {
        binding.vSignInHeader.bindState(state.header)
        binding.vSignInPassword.applyState(state.passwordInput)
        binding.vSignInForgotPassword.applyState(state.forgotPasswordButton)
        binding.vSignInProceed.applyState(state.proceedButton)
    }

    /**
     * Both failure kinds carry an error that the base class shows; success needs no work from the
     * view.
     */
    override fun handleEvent(event: ResetPasswordResult) {
        when (event) {
            is ResetPasswordResult.Failed -> showError(event.error)
            is ResetPasswordResult.ResetFailed -> showError(event.error)
            ResetPasswordResult.Succeeded -> Unit
        }
    }

    companion object {
        /**
         * Saves the state, converted by the app.signin3 toParcelable mapper, as the fragment's
         * arguments.
         */
        fun newInstance(state: SignInState): SignInFragment = SignInFragment().withSavedState(state.toParcelable())
    }
}

/*
 * Runs the sign-up password step on BaseFragment. EnterPasswordViewModel comes straight from the
 * Koin scope with the fragment's state as a parameter, and the presenter comes from the same scope
 * under EnterPasswordModule.qualifier. setUpViews routes the input, proceed, the error component's
 * two buttons and the captcha's three outcomes to the view model. render applies the header,
 * input, button and full-screen error from PasswordScreenState. The captcha becomes visible only
 * when the view model emits CaptchaEffect.ShowCaptcha, and its success or error callback hides it
 * again.
 */
package com.zallavo.presentation.fragments.password

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.login.password.CaptchaEffect
import app.login.password.PasswordEvent
import app.login.password.PasswordRoute
import app.login.password.PasswordScreenState
import app.ui.binding2.EnterPasswordBinding
import com.zallavo.presentation.core.views.BaseFragment
import enterpassword.di.EnterPasswordModule
import enterpassword.di.EnterPasswordViewModel
import enterpassword.di.toEnterPasswordParcelable
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

/**
 * Password step of sign-up (CreatePasswordScreen): renders PasswordScreenState, sends the entered
 * passwords and the captcha's outcome to the store, and shows the captcha the store asks for.
 */
class EnterPasswordFragment : BaseFragment<
    PasswordScreenState,
    PasswordEvent,
    CaptchaEffect,
    PasswordRoute,
    EnterPasswordStateParcelable,
    EnterPasswordViewModel,
    EnterPasswordBinding
    >() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EnterPasswordBinding =
        EnterPasswordBinding.inflate(inflater, container, false)

    // Resolved directly from the Koin scope with the state as a parameter, instead of through
    // getViewModel as the other screens do.
    override fun createViewModel(): EnterPasswordViewModel =
        getKoinScope().get { parametersOf(state) }

    override fun createPresenter(): Presenter<PasswordScreenState, PasswordEvent, CaptchaEffect, PasswordRoute, EnterPasswordStateParcelable, EnterPasswordViewModel> =
        getKoinScope().get(EnterPasswordModule.qualifier)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.refreshLayout.isEnabled = false
        binding.header.onBackClick = { viewModel.onBackPressed() }
        binding.passwordInput.onStateChanged = { viewModel.dispatch(PasswordEvent.OnPasswordChanged(it)) }
        binding.proceedButton.setOnClickListener { viewModel.dispatch(PasswordEvent.OnProceedClick) }
        // The error's main action goes back through the store, while its secondary action calls
        // openMail on the view model directly.
        binding.error.onActionClick = { viewModel.dispatch(PasswordEvent.OnBack) }
        binding.error.onSecondaryClick = { viewModel.openMail() }
        // Success and error hide the captcha before dispatching. Expiry leaves it visible and
        // reports an IllegalStateException as the cause.
        binding.captcha.onSuccess = { binding.captcha.visibility = View.GONE; viewModel.dispatch(PasswordEvent.CaptchaSuccess(it)) }
        binding.captcha.onError = { binding.captcha.visibility = View.GONE; viewModel.dispatch(PasswordEvent.CaptchaError(it)) }
        binding.captcha.onExpired = { viewModel.dispatch(PasswordEvent.CaptchaExpired(IllegalStateException("captcha expired"))) }
    }

    // The error component receives fullScreenError on every render, along with the other three
    // components.
    override fun render(state: PasswordScreenState) {
        binding.header.bindState(state.header)
        binding.passwordInput.applyState(state.password)
        binding.proceedButton.applyState(state.proceedButton)
        binding.error.render(state.fullScreenError)
    }

    // The captcha's visibility is set only here and in the callbacks, never in render, so it is
    // not restored from the saved state.
    override fun handleEvent(event: CaptchaEffect) {
        when (event) {
            // The store hands over its captcha key in the effect's one field.
            is CaptchaEffect.ShowCaptcha -> {
                // The captcha is made visible before it starts loading. A CaptchaFailed effect
                // goes to showError.
                binding.captcha.visibility = View.VISIBLE
                binding.captcha.loadCaptcha(CAPTCHA_BASE_URL, event.phone, "")
            }
            is CaptchaEffect.CaptchaFailed -> showError(event.error)
        }
    }

    companion object {
        private const val CAPTCHA_BASE_URL = "https://api.payments.example/"

        /**
         * The state is saved as EnterPasswordStateParcelable through toEnterPasswordParcelable.
         */
        fun newInstance(state: PasswordScreenState): EnterPasswordFragment =
            EnterPasswordFragment().withSavedState(state.toEnterPasswordParcelable())
    }
}

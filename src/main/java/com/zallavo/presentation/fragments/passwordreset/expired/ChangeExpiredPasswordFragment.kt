/*
 * Hosts the expired-password screen on BaseFragment. ChangeExpiredPasswordViewModel comes from
 * Koin's viewModel delegate with the fragment's state as a parameter, and the presenter comes from
 * the scope under ChangeExpiredPasswordModule.qualifier. Proceed only dispatches a captcha
 * request; the state's isCaptchaVisible then decides in render whether the captcha shows. The
 * captcha's success, error and expiry callbacks dispatch PasswordResetEvents. handleEvent shows a
 * failed reset and ignores a dismissed one.
 */
package com.zallavo.presentation.fragments.passwordreset.expired

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.passwordreset.state.ChangeExpiredPasswordState
import app.passwordreset.state.PasswordResetEvent
import app.passwordreset.state.PasswordResetNavigation
import app.passwordreset.state.ResetOutcome
import app.ui.binding2.FragmentChangeExpiredPasswordBinding
import com.zallavo.presentation.core.views.BaseFragment
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import org.koin.core.parameter.parametersOf
import passwordreset.expired.di.ChangeExpiredPasswordModule
import passwordreset.expired.di.ChangeExpiredPasswordViewModel
import passwordreset.expired.di.toParcelable

/**
 * Tells the user the password has expired; proceeding asks for a captcha and then starts the
 * password reset.
 */
class ChangeExpiredPasswordFragment : BaseFragment<
        ChangeExpiredPasswordState,
        PasswordResetEvent,
        ResetOutcome,
        PasswordResetNavigation,
        ChangeExpiredPasswordParcelable,
        ChangeExpiredPasswordViewModel,
        FragmentChangeExpiredPasswordBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentChangeExpiredPasswordBinding =
        FragmentChangeExpiredPasswordBinding.inflate(inflater, container, false)

    /**
     * The lazy delegate is read at once through value, so the view model exists as soon as
     * createViewModel returns.
     */
    override fun createViewModel(): ChangeExpiredPasswordViewModel =
        koinViewModel<ChangeExpiredPasswordViewModel>(parameters = { parametersOf(state) }).value

    override fun createPresenter(): Presenter<ChangeExpiredPasswordState, PasswordResetEvent, ResetOutcome, PasswordResetNavigation, ChangeExpiredPasswordParcelable, ChangeExpiredPasswordViewModel> =
        getKoinScope().get(ChangeExpiredPasswordModule.qualifier)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.header.onBackClick = { viewModel.onBackPressed() }
        // Unlike the change-password screen, the captcha is shown through the state: the request
        // goes to the store, which sets isCaptchaVisible.
        binding.proceedButton.setOnClickListener { viewModel.dispatch(PasswordResetEvent.CaptchaEvent.CaptchaRequest) }
        // These callbacks do not hide the captcha themselves. It disappears only when a later
        // state has isCaptchaVisible false.
        binding.captcha.onSuccess = { viewModel.dispatch(PasswordResetEvent.OnGetSuccessCaptcha(it)) }
        binding.captcha.onError = { viewModel.dispatch(PasswordResetEvent.OnCaptchaFailed(it)) }
        binding.captcha.onExpired = { viewModel.dispatch(PasswordResetEvent.CaptchaExpired) }
    }

    override fun render(state: ChangeExpiredPasswordState) {
        binding.header.bindState(state.header)
        binding.proceedButton.applyState(state.proceedButton)
        // The texts come from the state on every render, and the parcelable carries
        // changePasswordText and supportEmail, so both survive recreation.
        binding.text.text = state.changePasswordText
        binding.supportEmail.text = state.supportEmail
        binding.captcha.isVisible = state.isCaptchaVisible
    }

    override fun handleEvent(event: ResetOutcome) {
        when (event) {
            is ResetOutcome.ResetFailed -> showError(event.error)
            // A dismissed reset needs no UI, but the explicit branch keeps both outcomes listed in
            // the when.
            ResetOutcome.ResetDismissed -> Unit
        }
    }

    companion object {
        /**
         * Saved through toParcelable as ChangeExpiredPasswordParcelable, which also holds the
         * reset token, request id and phone number.
         */
        fun newInstance(state: ChangeExpiredPasswordState): ChangeExpiredPasswordFragment =
            ChangeExpiredPasswordFragment().withSavedState(state.toParcelable())
    }
}

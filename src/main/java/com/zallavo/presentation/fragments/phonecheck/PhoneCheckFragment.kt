/*
 * Drives the phone number screen on the shared base fragment. View callbacks become
 * PhoneInputAction dispatches, render copies each PhoneCheckState field into its view, and
 * handleEvent reacts to one-off view events. The captcha flow spans several calls. handleEvent
 * stores the CaptchaEffect that asked for a captcha, and the captcha view's success callback reads
 * it to choose which action carries the token, then clears it. An error clears it as well. The
 * country picker's two fragment results come back through the listeners registered in setUpViews:
 * a chosen country is dispatched as OnCountrySelected, and a cancel is dispatched as OnReady.
 */
package com.zallavo.presentation.fragments.phonecheck

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.feature.phoneinput.CaptchaEffect
import app.feature.phoneinput.NavigationEvent
import app.feature.phoneinput.PhoneCheckState
import app.feature.phoneinput.PhoneInputAction
import app.feature.phoneinput.PhoneInputViewEvent
import app.ui.binding2.PhoneCheckBinding
import com.zallavo.presentation.core.views.BaseFragment
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * Phone step of sign-in and sign-up: renders PhoneCheckState and sends the user's input to the
 * store. The country picker (TorreFenDialog) answers through the "phone_countries_result" keys.
 */
class PhoneCheckFragment :
    BaseFragment<PhoneCheckState, PhoneInputAction, PhoneInputViewEvent, NavigationEvent, PhoneCheckStateParcelable, PhoneCheckPresenter, PhoneCheckBinding>() {

    /** The captcha request in flight decides which action carries the token back. */
    private var captchaRequest: CaptchaEffect? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PhoneCheckBinding =
        PhoneCheckBinding.inflate(inflater, container, false)

    /**
     * The view model receives the base class's state as its Koin parameter.
     */
    override fun createViewModel(): PhoneCheckPresenter = getViewModel { parametersOf(state) }

    /**
     * The presenter is looked up by class with PhoneCheckModule's qualifier and no parameters.
     */
    override fun createPresenter(): Presenter<PhoneCheckState, PhoneInputAction, PhoneInputViewEvent, NavigationEvent, PhoneCheckStateParcelable, PhoneCheckPresenter> =
        getKoinScope().get(Presenter::class, PhoneCheckModule.qualifier, null)

    override fun setUpViews() {
        // Pads the root for the keyboard and navigation bars; the safe call skips this when there
        // is no view.
        view?.applyImeAndNavInsets()
        binding.header.onBackClick = { viewModel.onBackPressed() }
        binding.input.onStateChanged = { viewModel.dispatch(PhoneInputAction.OnInputChanged(it)) }
        binding.input.onPhoneCodeClicked = { viewModel.dispatch(PhoneInputAction.OnCloseClicked) }
        binding.proceed.setOnClickListener { viewModel.dispatch(PhoneInputAction.OnSubmitClicked) }
        binding.telveNia.setOnClickListener { viewModel.dispatch(PhoneInputAction.OnHelpClicked) }
        binding.agreements.setOnClickListener { viewModel.dispatch(PhoneInputAction.OnTermsClicked) }
        binding.notification.onCloseClick = { viewModel.dispatch(PhoneInputAction.OnCleared) }
        binding.error.onActionClick = {
            viewModel.dispatch(PhoneInputAction.TerminalAction.RetryAction)
            viewModel.dispatch(PhoneInputAction.OnResumed)
        }
        // The refresh layout is used only as a progress indicator. Disabling it stops
        // pull-to-refresh, while render still drives isRefreshing.
        binding.refresh.isEnabled = false
        // Token routing depends on the stored request. RequestUiCaptchaForResetPassword sends the
        // token to the forgot-password action; any other request, or none, goes to the phone
        // check. For example, after a reset-password request the token reaches
        // OnGetCaptchaForForgetPassword, and the field becomes null, so a later token goes to the
        // phone check.
        binding.captcha.onSuccess = { token ->
            when (captchaRequest) {
                CaptchaEffect.RequestUiCaptchaForResetPassword ->
                    viewModel.dispatch(PhoneInputAction.OnGetCaptchaForForgetPassword(token))
                else -> viewModel.dispatch(PhoneInputAction.OnGetCaptchaForCheckPhone(token))
            }
            captchaRequest = null
        }
        // The pending request is dropped before the failure is reported, so a later success
        // defaults to the phone check.
        binding.captcha.onError = {
            captchaRequest = null
            viewModel.dispatch(PhoneInputAction.OnCaptchaFailed(it))
        }
        // The picker's bundle holds a PhoneCountryParcelable under the same key as the result. If
        // that entry is missing, nothing is dispatched.
        setFragmentResultListener(COUNTRIES_RESULT) { _, bundle ->
            bundle.getParcelable<PhoneCountryParcelable>(COUNTRIES_RESULT)?.let {
                viewModel.dispatch(PhoneInputAction.OnCountrySelected(it.toCountry()))
            }
        }
        // Cancelling the picker sends OnReady instead of a country.
        setFragmentResultListener(COUNTRIES_CANCELLED) { _, _ -> viewModel.dispatch(PhoneInputAction.OnReady) }
    }

    override fun render(state: PhoneCheckState) {
        binding.header.bindState(state.header)
        binding.input.setState(state.phoneInput)
        binding.proceed.applyState(state.proceedButton)
        binding.telveNia.applyState(state.calculatorButton)
        // Progress shows through the disabled refresh layout's spinner.
        binding.refresh.isRefreshing = state.progressVisible
        binding.error.render(state.fullScreenError)
        // The notification view is visible only for Info, which also supplies its message;
        // NoNotification hides it.
        when (val notification = state.notification) {
            is PhoneCheckState.PhoneCheckNotification.Info -> {
                binding.notification.setState(notification.message)
                binding.notification.isVisible = true
            }
            PhoneCheckState.PhoneCheckNotification.NoNotification -> binding.notification.isVisible = false
        }
    }

    /**
     * Branches are tried in order. A CaptchaFailed matches the second branch and is shown as an
     * error, not stored. Every other CaptchaEffect is kept as the pending captcha request.
     */
    override fun handleEvent(event: PhoneInputViewEvent) {
        when (event) {
            // Moves focus to the phone text field when the store asks for it.
            PhoneInputViewEvent.RequestInputFocus -> binding.input.inputText.requestFocus()
            is CaptchaEffect.CaptchaFailed -> showError(event.error)
            is CaptchaEffect -> captchaRequest = event
        }
    }

    companion object {
        /**
         * COUNTRIES_RESULT is both the result key and the bundle entry key, so the picker must use
         * it for both.
         */
        private const val COUNTRIES_RESULT = "phone_countries_result"
        private const val COUNTRIES_CANCELLED = "phone_countries_result_cancelled"

        /**
         * Saves the state, converted by toParcelable, as the fragment's arguments.
         */
        fun newInstance(state: PhoneCheckState): PhoneCheckFragment =
            PhoneCheckFragment().withSavedState(state.toParcelable())
    }
}

/*
 * Takes a confirmation code typed on an on-screen digit keyboard and shows a countdown while
 * resending is unavailable. setUpViews fills the static texts and turns toolbar, link, delete and
 * digit clicks into ConfirmationEvent dispatches to the presenter. render reflects progress, the
 * entered code and the timer from ZaltaVoState, and handleEvent shows the error of either failure
 * outcome. Instances are made through newInstance, which stores the state in parcelable form.
 */
package com.zallavo.presentation.fragments.zaltavo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import payment.confirmation2.ResultNavigation
import payment.confirmation2.ConfirmationEvent
import payment.confirmation2.ConfirmationOutcome
import payment.confirmation2.ZaltaVoState
import app.zaltavo.ZaltaVoModule
import app.zaltavo.ZaltaVoPresenter
import app.zaltavo.PaymentV2StateMapper
import app.ui.binding2.JalroTiaFragmentBinding
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import com.jakewharton.rxbinding3.view.clicks

class ZaltaVoFragment :
    BaseFragment<
        ZaltaVoState,
        ConfirmationEvent,
        ConfirmationOutcome,
        ResultNavigation,
        ZaltaVoParcelable,
        ZaltaVoPresenter,
        JalroTiaFragmentBinding
        >() {
    companion object {
        /**
         * Converts the state to its parcelable form with PaymentV2StateMapper and attaches it to
         * the new fragment through withSavedState.
         */
        fun newInstance(state: ZaltaVoState) =
            ZaltaVoFragment().withSavedState(PaymentV2StateMapper.toParcelable(state))
    }

    // Looked up in the fragment's Koin scope under ZaltaVoModule.qualifier, so a presenter with
    // these type arguments must be bound there.
    override fun createPresenter() =
        getKoinScope().get<Presenter<ZaltaVoState, ConfirmationEvent, ConfirmationOutcome, ResultNavigation, ZaltaVoParcelable, ZaltaVoPresenter>>(
            ZaltaVoModule.qualifier
        )

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        JalroTiaFragmentBinding.inflate(inflater, container, false)

    // Created with the fragment's state as its Koin parameter.
    override fun createViewModel(): ZaltaVoPresenter =
        viewModel<ZaltaVoPresenter>(parameters = { parametersOf(state) }).value

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        setupToolbar()

        binding.codeSent.text = provider.getString(R.string.sms_confirmation_enter_code)
        binding.resendCode.text = provider.getString(R.string.sms_confirmation_resend_code_button)
        binding.ifCodeNotReceived.text =
            provider.getString(R.string.sms_confirmation_if_code_not_received)

        // The RxBinding click stream is kept in disposables so this subscription is released
        // together with the base class's other subscriptions.
        val disposable = binding.resendCode.clicks()
            .subscribe { viewModel.dispatch(ConfirmationEvent.ChangeNumberClicked) }
        disposables.add(disposable)
        binding.email.setOnClickListener { viewModel.dispatch(ConfirmationEvent.ResendClicked) }
        binding.keyboard.setDeleteButton(R.drawable.ic_delete) {
            viewModel.dispatch(ConfirmationEvent.BackspaceClicked)
        }
        // Each key press is sent as OnDigitClick with the key value converted by toChar.
        binding.keyboard.setKeyboardClickListener {
            viewModel.dispatch(
                ConfirmationEvent.OnDigitClick(it.toChar())
            )
        }
    }

    override fun render(model: ZaltaVoState) {
        binding.overlayProgress.progressView.isVisible = model.inProgress
        // notifyListener = false writes the state's code into the field without triggering its
        // change listener during rendering.
        binding.code.setText(model.code, notifyListener = false)

        // A null resendTimer shows the resend button; a value such as 30 hides it and shows the
        // timer text formatted with "30".
        binding.resendCode.isVisible = model.resendTimer == null
        binding.resendTimer.isVisible = model.resendTimer != null
        binding.resendTimer.text = model.resendTimer?.toLong()?.let {
            provider.getFormattedString(R.string.sms_confirmation_resend_code_timer, it.toString())
        }
    }

    // Both failure outcomes are handled alike, passing their error to showError.
    override fun handleEvent(event: ConfirmationOutcome) =
        when (event) {
            is ConfirmationOutcome.ResentCodeFailed -> showError(event.error)
            is ConfirmationOutcome.ConfirmCodeFailed -> showError(event.error)
        }

    private fun setupToolbar() {
        binding.navBar.setTitle(provider.getString(R.string.sms_confirmation_title))
        binding.navBar.setOnClickListener { viewModel.onBackPressed() }
    }
}

/*
 * Shows a payment's result on BaseFragment and, as a BackPressHandler, also handles the system
 * back press. PaymentResultV2Presenter is the view model, built from the fragment's state through
 * Koin, and the presenter comes from the scope under PaymentResultV2Module.qualifier. setUpViews
 * wires the fixed listeners once. render applies each state component, and on every state it
 * rewires secondaryButton's listener, because that one button serves both failure and success. The
 * only effect handled is a copy request, which writes to the clipboard.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.core.fragments.withSavedState
import app.payment.flow.CopyAction
import app.payment.flow.EventMarker
import app.payment.flow.PaymentResultV2State
import app.payment.flow.PaymentState
import app.payment.flow.ReceiptButtonState
import app.payment.flow.ScreenEvent
import app.payment.flow.SecondaryButtonState
import app.payment.flow.TransferEvent
import app.payment5.PaymentStatus
import app.paymentresult.PaymentResultV2Module
import app.paymentresult.PaymentResultV2Presenter
import app.ui.binding2.PaymentResultBinding
import com.zallavo.presentation.core.views.BaseFragment
import mvi.Presenter
import navigation.fragment.BackPressHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * The payment result screen: renders each component of PaymentResultV2State and dispatches the
 * screen's clicks as ScreenEvents to PaymentResultV2Presenter.
 */
class PaymentResultV2Fragment :
    BaseFragment<PaymentResultV2State, TransferEvent, CopyAction, EventMarker, PaymentResultV2StateParcelable, PaymentResultV2Presenter, PaymentResultBinding>(),
    BackPressHandler {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PaymentResultBinding =
        PaymentResultBinding.inflate(inflater, container, false)

    override fun createPresenter(): Presenter<PaymentResultV2State, TransferEvent, CopyAction, EventMarker, PaymentResultV2StateParcelable, PaymentResultV2Presenter> =
        getKoinScope().get(qualifier = PaymentResultV2Module.qualifier)

    override fun createViewModel(): PaymentResultV2Presenter =
        getViewModel(parameters = { parametersOf(state) })

    override fun setUpViews() {
        with(binding) {
            // Done and the receipt, support, limits, copy and rate taps each map to one
            // ScreenEvent.
            processingButton.setOnClickListener { viewModel.dispatch(ScreenEvent.OnDoneClick) }
            receiptButton.setOnClickListener { viewModel.dispatch(ScreenEvent.OnReceiptClick) }
            contactSupport.setOnClickListener { viewModel.dispatch(ScreenEvent.OnGoToSupportClick) }
            limits.onActionClick = { viewModel.dispatch(ScreenEvent.OnIncreaseLimitsCLick) }
            transactionNumber.onActionClick = { viewModel.dispatch(ScreenEvent.OnCopyNumberClick) }
            rateGooglePlay.onActionClick = { viewModel.dispatch(ScreenEvent.OnRateUs) }
            // fendaVex sends its input changes, clear-icon clicks and error-box clicks as
            // TransferEvent.UiEvent instead of ScreenEvent. Both kinds go through the same
            // dispatch.
            fendaVex.onInputStateChanged = { viewModel.dispatch(TransferEvent.UiEvent.InputFieldChanged(it)) }
            fendaVex.onEndIconClick = { viewModel.dispatch(TransferEvent.UiEvent.ClearTextClicked) }
            fendaVex.onSecondaryActionClick = { viewModel.dispatch(TransferEvent.UiEvent.ErrorBoxButtonClicked) }
            // Accept sends the consent text as currently displayed, which render fills from the
            // consent's description. Decline is handled as a back press.
            consentAccept.setOnClickListener {
                viewModel.dispatch(ScreenEvent.ConsentAccepted(consentText.text.toString()))
            }
            consentDecline.setOnClickListener { viewModel.dispatch(ScreenEvent.BackPressed) }
            webView.isVisible = false
        }
    }

    override fun render(state: PaymentResultV2State) {
        with(binding) {
            processingProgress.setState(state.processing)
            processingButton.applyState(state.processingButton)
            limits.showState(state.limits)
            transactionNumber.bindState(state.transactionNumber)
            rateGooglePlay.render(state.rateUs)
            fendaVex.render(state.fendaVex)

            // The receipt button is bound only for Exist. Missing hides it without touching its
            // previous state.
            when (val button = state.receiptButton) {
                is ReceiptButtonState.Exist -> {
                    receiptButton.isVisible = true
                    receiptButton.bindState(button.state)
                }
                ReceiptButtonState.Missing -> receiptButton.isVisible = false
            }

            val errorButton = state.errorSecondaryButton
            val secondary = state.secondaryButton
            // The order picks the button, and the error's button wins. With both
            // errorSecondaryButton and secondaryButton set to Exist, the button takes the error's
            // state and opens support. With only secondaryButton Exist, it dispatches Done. With
            // neither, it is hidden.
            when {
                errorButton is PaymentState.Exist -> { // the failure's contact button
                    secondaryButton.isVisible = true
                    secondaryButton.applyState(errorButton.state)
                    secondaryButton.setOnClickListener { viewModel.dispatch(ScreenEvent.OnGoToSupportClick) }
                }
                secondary is SecondaryButtonState.Exist -> { // an accepted or timed-out payment's button, under the success's done title
                    secondaryButton.isVisible = true
                    secondaryButton.applyState(secondary.state)
                    secondaryButton.setOnClickListener { viewModel.dispatch(ScreenEvent.OnDoneClick) }
                }
                else -> secondaryButton.isVisible = false
            }

            // Any account status other than PaymentStatus.ConsentRequired gives null, which hides
            // all five consent views and clears the text.
            val consent = state.account as? PaymentStatus.ConsentRequired
            consentDialog.isVisible = consent != null
            consentAccept.isVisible = consent != null
            consentDecline.isVisible = consent != null
            consentTitle.isVisible = consent != null
            consentText.isVisible = consent != null
            consentText.text = consent?.description
        }
    }

    /**
     * Only CopyRequest is handled. The copied content serves as both the clip's label and its
     * text.
     */
    override fun handleEvent(event: CopyAction) {
        when (event) {
            is CopyAction.CopyRequest -> {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(event.content, event.content))
            }
        }
    }

    /**
     * Dispatches BackPressed and returns true for every back press, so the presenter decides what
     * back does.
     */
    override fun onBackPressed(): Boolean {
        viewModel.dispatch(ScreenEvent.BackPressed)
        return true
    }

    companion object {
        /**
         * toStateParcelable turns the state into the PaymentResultV2StateParcelable that the
         * fragment saves.
         */
        fun newInstance(state: PaymentResultV2State): PaymentResultV2Fragment =
            PaymentResultV2Fragment().withSavedState(state.toStateParcelable())
    }
}

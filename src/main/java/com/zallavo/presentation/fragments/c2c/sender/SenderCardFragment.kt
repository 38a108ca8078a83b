/*
 * Shows a full-screen dialog where the sender enters either a new card or only the CVV of a stored
 * card. The presenter supplies SenderCardState to render, and every user input is sent to the
 * SendNavigator view model as an event. When a ContinueAction arrives, the card details are packed
 * into a fragment result under "sender_card_result_key" and the form is reset with Initialized. If
 * the card's issuing country is present but isOldValid is false, render opens the change-country
 * dialog. That dialog's answer comes back through the child result listener registered in
 * setupViews.
 */
package com.zallavo.presentation.fragments.c2c.sender

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import payment.card.CardOwner
import app.transfer3.CardDetails
import app.transfer3.CardFormEvent
import app.transfer3.Initial
import app.transfer3.Intent2
import app.transfer3.OnNewCardChanged as NewCardAction
import app.transfer3.OnSenderCardCvvChanged as SenderCardCvvChanged
import com.zallavo.presentation.core.views.BaseDialogFragment
import com.zallavo.presentation.fragments.c2c.changecountry.ChangeCountryOrCardDialog
import com.zallavo.presentation.fragments.c2c.receiver.toExternalCardVisibilityParcelable
import com.zallavo.presentation.fragments.c2c.receiver.toSenderCardParcelable
import com.zallavo.presentation.fragments.c2c.sender.personalcarddialog.PersonalCardInfoDialog
import com.zallavo.wallet.R
import app.ui.binding2.SenderCardBinding
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.payment.input.ContinueAction
import app.payment.input.CountryEvent
import app.payment.input.SenderCardState
import app.presentation.send.SendNavigator
import app.presentation.send.SenderCardModule
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromDialog
import app.core.fragments.hideKeyboardFromView
import app.core.fragments.withSavedState

class SenderCardFragment :
    BaseDialogFragment<
        SenderCardState,
        Intent2,
        ContinueAction,
        CountryEvent,
        SenderCardStateParcelable,
        SendNavigator,
        SenderCardBinding,
        >() {

    companion object {
        fun create(state: SenderCardState): SenderCardFragment {
            val fragment = SenderCardFragment()
            // The framework re-creates fragments with the no-argument constructor, so the initial
            // state is stored as a parcelable in the fragment's saved state instead of a
            // constructor parameter.
            return fragment.withSavedState(state.toParcelableState())
        }
    }

    override fun createBinding(): SenderCardBinding = SenderCardBinding.inflate(LayoutInflater.from(context))

    override fun createViewModel(): SendNavigator = viewModel<SendNavigator> {
        // Koin passes the current state to the SendNavigator definition as its construction
        // parameter.
        parametersOf(state)
    }.value

    override fun render(state: SenderCardState) {
        binding.senderHeader.bindState(state.header)
        binding.senderDetails.bind(state.details)
        // The details, the card inputs and the swipe refresher depend on error in opposite ways,
        // so the form and the error view are never shown together.
        binding.senderDetails.isVisible = (state.error == null)
        // Exactly one input component is made visible for each input kind, and neither is visible
        // while an error is set.
        when (val inputCard = state.inputCard) {
            is SenderCardState.CardInput.Cvv -> {
                binding.inputCard.isVisible = false
                binding.inputCvv.isVisible = (state.error == null)
                binding.inputCvv.render(inputCard.state)
            }
            is SenderCardState.CardInput.NewCard -> {
                binding.inputCard.isVisible = (state.error == null)
                binding.inputCvv.isVisible = false
                binding.inputCard.setState(inputCard.state)
            }
        }
        binding.senderError.bind(state.errorState)
        binding.swipeRefresher.isVisible = (state.error != null)
        // An unconfirmed card country has to be confirmed or changed first
        if (state.stateV1.cardIssuedCountry != null && state.stateV1.isOldValid.not()) {
            hideKeyboardFromDialog()
            showChangeCountryDialog(state)
        }
    }

    override fun setupViews() {
        view?.applyImeAndNavInsets()
        binding.senderHeader.onBackClick = { viewModel.onBackPressed() }
        binding.senderHeader.onAdditionalActionClick = { showPersonalCardInfo() }
        binding.senderHeader.additionalIconRes = R.drawable.ic_info_violet

        bindCvvComponent(binding)
        bindInputCard(binding)

        // The error's action button restarts the flow by dispatching Initial.
        binding.senderError.onActionClick = {
            viewModel.dispatch(Initial)
        }
        // The root background is recomputed each time the error component renders, so it follows
        // hasError.
        binding.senderError.onRenderError = {
            updateErrorBackground()
        }

        // A pull-to-refresh sends Cancelled and then RetryClicked, in that order. It stops the
        // spinner at once instead of waiting for any result.
        binding.swipeRefresher.setOnRefreshListener {
            viewModel.dispatch(CardFormEvent.Cancelled)
            viewModel.dispatch(CardFormEvent.CardInputEvent.RetryClicked)
            binding.swipeRefresher.isRefreshing = false
        }

        // In CVV mode, focus is posted to mainHandler with a 300 ms delay. onDestroyView removes
        // pending posts, so focusDetails cannot run after the view is gone.
        if (state.inputCard is SenderCardState.CardInput.Cvv) {
            binding.inputCvv.isVisible = true
            val delayMillis = 300L
            mainHandler.postDelayed({ focusDetails() }, delayMillis)
        }

        registerChangeResultListener()
    }

    override fun createPresenter(): Presenter<SenderCardState, Intent2, ContinueAction, CountryEvent, SenderCardStateParcelable, SendNavigator> {
        // The presenter comes from the fragment's Koin scope and is selected by
        // SenderCardModule.qualifier.
        return getKoinScope().get(SenderCardModule.qualifier)
    }

    /**
     * Both branches use the same request key and bundle keys. Full data carries encoded card
     * details, while a token carries the token and an encoded CVV. Each branch resets the form
     * with Initialized after publishing.
     */
    override fun handleEvent(event: ContinueAction) {
        when (event) {
            is ContinueAction.ContinueWithFullData -> {
                setFragmentResult(
                    requestKey = "sender_card_result_key",
                    result = bundleOf(
                        "sender_card_key" to CardDetails.Card(
                            firstName = event.getFirstName(),
                            lastName = event.getLastName(),
                            encodedCardDetails = event.getEncodedCardDetails(),
                            country = event.getCountryFrom(),
                            maskedPan = event.getMaskedPan(),
                            panBin = event.getPanBin(),
                        ).toSenderCardParcelable(),
                        "save_cards_key" to event.getSaveCard().toExternalCardVisibilityParcelable(),
                    ),
                )
                viewModel.dispatch(CardFormEvent.Initialized)
            }
            is ContinueAction.ContinueWithToken -> {
                setFragmentResult(
                    requestKey = "sender_card_result_key",
                    result = bundleOf(
                        "sender_card_key" to CardDetails.CardToken(
                            firstName = event.getFirstName(),
                            lastName = event.getLastName(),
                            encodedCvv = event.getEncodedCvv(),
                            token = event.getToken(),
                            country = event.getCountryFrom(),
                            maskedPan = event.getMaskedPan(),
                            panBin = event.getPanBin(),
                        ).toSenderCardParcelable(),
                        "save_cards_key" to event.getSaveCard().toExternalCardVisibilityParcelable(),
                    ),
                )
                viewModel.dispatch(CardFormEvent.Initialized)
            }
        }
    }

    override fun onDestroyView() {
        // Clearing every queued callback before super stops the delayed focus from reaching a
        // destroyed binding.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including a return from a child dialog, dispatches DismissClicked.
        viewModel.dispatch(CardFormEvent.CardInputEvent.DismissClicked)
    }

    override fun onStart() {
        super.onStart()
        // The window is null when no dialog exists, and in that case layout and colours are left
        // untouched.
        val window = dialog?.window
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // A transparent window background lets the layout's own background, set in
            // updateErrorBackground, show through.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val options = WindowFlagsOptions(
                statusBarColorRes = backgroundColorRes,
                navigationBarColorRes = R.color.ui_light_bg,
            )
            options.applyTo(window)
        }
    }
    /**
     * This handler is bound to the main looper, so the delayed focus runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Returns ui_error_light while the error component has an error, and the light blue background
     * otherwise.
     */
    @get:ColorRes
    private val backgroundColorRes: Int
        get() {
            return if (binding.senderError.hasError()) {
                R.color.ui_error_light
            } else {
                R.color.ui_light_blue_bg
            }
        }

    private fun bindInputCard(binding: SenderCardBinding) {
        // Every change to the new-card form is forwarded as a NewCardAction carrying the
        // component's full state.
        binding.inputCard.onStateChanged = { inputCardState ->
            viewModel.dispatch(NewCardAction(inputCardState))
        }
        // Proceed in the new-card form dispatches Idle, the same event as proceed in the CVV
        // component.
        binding.inputCard.onProceedClick = {
            viewModel.dispatch(CardFormEvent.Idle)
        }
        binding.inputCard.onSaveCardChanged = { saveCardChanged ->
            viewModel.dispatch(CardFormEvent.SaveCardEvent.OnSaveCardChanged(saveCardChanged.checked))
        }
    }

    private fun bindCvvComponent(binding: SenderCardBinding) {
        binding.inputCvv.onProceedClick = {
            viewModel.dispatch(CardFormEvent.Idle)
        }
        // Each CVV change sends two events in order: the whole component state, then the raw text
        // with its cursor start.
        binding.inputCvv.onStateChanged = { state ->
            viewModel.dispatch(SenderCardCvvChanged(state))
            viewModel.dispatch(
                CardFormEvent.CardFieldChange.OnCvvCvcChanged(
                    state.inputCvv.text,
                    state.inputCvv.cursorStart,
                )
            )
        }
    }

    private fun focusDetails() {
        // The view returned by focusCvvInput is then used to hide the soft keyboard.
        binding.inputCvv.focusCvvInput().hideKeyboardFromView()
    }

    private fun updateErrorBackground() {
        // With an error the root takes the error colour, and otherwise it uses the bg_screen
        // drawable.
        binding.root.setBackgroundResource(
            if (binding.senderError.hasError()) {
                R.color.ui_error_light
            } else {
                R.drawable.bg_screen
            },
        )
    }

    private fun showChangeCountryDialog(state: SenderCardState) {
        // CountryVerificationCancelled and then ContinueClicked are dispatched before the dialog
        // opens.
        viewModel.dispatch(CardFormEvent.CountryVerificationEvent.CountryVerificationCancelled)
        viewModel.dispatch(CardFormEvent.CardInputEvent.ContinueClicked)
        // The dialog receives the sender's country code, the issuing country name (possibly null)
        // and the SENDER owner, and is shown with no tag.
        ChangeCountryOrCardDialog.newInstance(
            state.stateV1.countyFrom.code,
            state.stateV1.cardIssuedCountry?.name,
            CardOwner.SENDER,
        ).show(childFragmentManager, null)
    }

    private fun showPersonalCardInfo() {
        PersonalCardInfoDialog.newInstance().show(childFragmentManager, null)
    }

    // Result of the change country or card dialog
    private fun registerChangeResultListener() {
        // The listener sits on childFragmentManager because the dialog is shown there. Passing
        // this as lifecycle owner removes it when the fragment is destroyed. "change_country"
        // dispatches Succeeded, and any other value, including a missing key read as "",
        // dispatches Started.
        childFragmentManager.setFragmentResultListener("change_result_key", this) { _, bundle ->
            val result = bundle.getString("change_result_key", "")
            if (result == "change_country") {
                viewModel.dispatch(CardFormEvent.CountryVerificationEvent.CountryVerificationSucceeded)
            } else {
                viewModel.dispatch(CardFormEvent.CountryVerificationEvent.CountryVerificationStarted)
            }
        }
    }
}

/*
 * Drives the confirm-transfer screen: each PaymentOption state is drawn into the header, details,
 * sender, error, sticky button and warning views, and each user action or dialog result is turned
 * into an event dispatched to the view model. One-off ContinueWithData events come back through
 * handleEvent, which builds card, token or IBAN details and dispatches them again as sender
 * actions. Google Pay results arrive through the PaymentResultCallback methods. The state, binding
 * and viewModel members from the base class are shared by all of this. Dialog results reach the
 * screen through child fragment manager listeners registered in onCreate and setUpViews.
 */
package com.zallavo.presentation.fragments.c2c.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import payment.card.CardOwner
import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.PaymentData
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.changecountry.ChangeCountryOrCardDialog
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment
import com.zallavo.presentation.fragments.c2c.receiver.ExternalCardVisibilityParcelable
import com.zallavo.presentation.fragments.c2c.receiver.SenderCardParcelable
import com.zallavo.presentation.fragments.c2c.receiver.toExternalCardVisibility
import com.zallavo.presentation.fragments.c2c.receiver.toSenderCard
import com.zallavo.presentation.fragments.c2c.sender.personalcarddialog.PersonalCardInfoDialog
import com.zallavo.ui.component.SenderComponent
import com.zallavo.ui.component.SenderTokenListComponent
import com.zallavo.wallet.R
import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.confirm.PaymentResult.GPayResult
import confirmtransfer.ConfirmTransferModule
import confirmtransfer.ConfirmTransferViewModel
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import app.presentation.send.PaymentResultCallback
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import app.transfer3.CardDetails
import app.transfer3.PaymentMethod
import app.transfer3.CardFormEvent
import app.transfer3.OnConfirmTransferErrorActionClicked as ConfirmTransferErrorAction
import app.transfer3.OnDetailsChanged as DetailsChanged
import app.transfer3.EditSum
import app.transfer3.FormEvent
import app.transfer3.ApplyPromoCode
import app.transfer3.PromoCodeEvent
import app.transfer3.SenderAction
import app.transfer3.OnSenderChanged as SenderChanged
import app.transfer3.OnTokenSelected as TokenSelected
import app.transfer3.ScreenAction
import app.transfer3.TransferEvent
import app.ui.binding2.ConfirmTransferBinding
import walletsupport.PaymentTaskResolver

/**
 * Implements PaymentResultCallback so that wallet outcomes land in onPaymentAuthorized, onError
 * and onCancel, each of which turns its outcome into a SenderAction.PaymentResult dispatch.
 */
class ConfirmTransferFragment :
    BaseFragment<
        PaymentOption,
        TransferEvent,
        ContinueWithData,
        ScreenAction,
        ConfirmTransferStateParcelable,
        ConfirmTransferViewModel,
        ConfirmTransferBinding,
        >(),
    PaymentResultCallback {
    companion object {
        /**
         * Builds the fragment for a starting PaymentOption, handing withSavedState a new instance
         * together with the state converted by toStateParcelable.
         */
        fun newInstance(state: PaymentOption): ConfirmTransferFragment {
            return withSavedState(
                fragment = ConfirmTransferFragment(),
                data = state.toStateParcelable(),
            )
        }
    }

    /**
     * Passing false as the last argument keeps the inflated root out of the container, following
     * the standard LayoutInflater contract.
     */
    @Suppress("DEPRECATION")
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ConfirmTransferBinding = ConfirmTransferBinding.inflate(inflater, container, false)

    /**
     * The presenter is looked up in the fragment's Koin scope under the qualifier from
     * ConfirmTransferModule.
     */
    override fun createPresenter(): Presenter<
        PaymentOption,
        TransferEvent,
        ContinueWithData,
        ScreenAction,
        ConfirmTransferStateParcelable,
        ConfirmTransferViewModel,
        > = getKoinScope().get(qualifier = ConfirmTransferModule.qualifier)

    override fun createViewModel(): ConfirmTransferViewModel {
        // The local delegated property is only resolved at the return below, so the parameters
        // lambda runs then and passes the current state through buildParametersHolder.
        val viewModel: ConfirmTransferViewModel by viewModel(parameters = { buildParametersHolder() })
        return viewModel
    }

    override fun setUpViews() {
        // view insets
        view?.applyImeAndNavInsets()

        with(binding) {
            // Pull-to-refresh is enabled only while an error is shown (see render). It retries
            // with the retry type held in the current state, then sends Initialized followed by
            // Cancelled to the card form, and drops the spinner at once instead of waiting for a
            // load.
            swipeRefresh.setOnRefreshListener {
                viewModel.dispatch(
                    SenderAction.Retry(
                        type = state.dynamicData.retryType,
                    ),
                )
                viewModel.dispatch(CardFormEvent.Initialized)
                viewModel.dispatch(CardFormEvent.Cancelled)

                swipeRefresh.isRefreshing = false
            }
            // The add-sender entry and the sticky button both dispatch newPaymentMethod, so a SEPA
            // option asks for a new IBAN and every other option asks for a new card.
            senderComponent.onNewSender = {
                viewModel.dispatch(newPaymentMethod())
            }
            senderComponent.onSofortSender = {
                viewModel.dispatch(SenderAction.ApplySenderSofort)
            }
            stickyButton.onClick = {
                viewModel.dispatch(newPaymentMethod())
            }
            senderComponent.onTokenSelected = {
                viewModel.dispatch(TokenSelected(token = it))
            }
            // The analytics event is sent before the request. The resulting task comes back as a
            // GPayResult event in handleEvent.
            senderComponent.onGPayClick = {
                viewModel.dispatch(SenderAction.AnalyticsEvent.SenderGpaySelected)
                viewModel.dispatch(SenderAction.PaymentResult.Request)
            }
            senderComponent.onBlikSender = {
                viewModel.dispatch(SenderAction.ApplySenderBlik)
            }
            senderComponent.onStateChanged = {
                viewModel.dispatch(SenderChanged(state = it))
            }
            header.onBackClick = { viewModel.onBackPressed() }
            header.onAdditionalActionClick = { showPersonalCardInfo() }
            header.additionalIconRes = R.drawable.ic_info
            detailsComponent.onStateChanged = {
                viewModel.dispatch(
                    DetailsChanged(
                        state = it,
                    ),
                )
            }
            // Passes whether the current details already carry a promo code, read from state at
            // the moment of the click.
            detailsComponent.onPromoCodeClicked = {
                viewModel.dispatch(ApplyPromoCode(isClear = state.presentation.details.hasPromoCode))
            }
            detailsComponent.onEditClicked = {
                viewModel.dispatch(EditSum)
            }
            errorComponent.onActionClick = {
                viewModel.dispatch(ConfirmTransferErrorAction)
            }

            // The status bar and the root background both follow errorComponent.hasError(), so the
            // screen colour matches the bar colour chosen in applyStatusBarStyle.
            errorComponent.onRenderError = {
                applyStatusBarStyle()
                root.setBackgroundResource(
                    if (errorComponent.hasError()) {
                        R.color.ui_error_light
                    } else {
                        R.drawable.bg_screen
                    },
                )
            }

            senderComponent.onSaveCardChanged = {
                viewModel.dispatch(CardFormEvent.SaveCardEvent.OnSaveCardChanged(value = it.checked))
            }
            senderComponent.onCardProceedClick = {
                viewModel.dispatch(CardFormEvent.Idle)
            }
            senderComponent.onIbanProceedClick = {
                viewModel.dispatch(FormEvent.Next)
            }
            senderComponent.onSaveIbanChanged = {
                viewModel.dispatch(FormEvent.OnSaveIbanChanged(isSave = it.checked))
            }
            senderComponent.onChooseBank = {
                viewModel.dispatch(FormEvent.BankSelection.Opened)
            }
            senderComponent.onEndChooseBank = {
                viewModel.dispatch(FormEvent.BankSelection.Cleared)
            }
            senderComponent.onBankSelected = {
                viewModel.dispatch(FormEvent.BankSelection.Chosen(bank = it))
            }

            // Only reachable when render has made this view visible, which happens only for a
            // state with isUsCountry set.
            usaResidence.setOnClickListener {
                UsaResidenceNotificationDialog
                    .newInstance()
                    .show(childFragmentManager, null)
            }
            usaResidenceText.setText(provider.getString(R.string.usa_residence_notification))
        }

        // The change-country result listener is registered here, separately from the listeners set
        // up in onCreate.
        registerChangeCountryListener()
    }

    override fun applyStatusBarStyle() {
        // The status bar takes the error colour while the error component reports an error and the
        // light blue colour otherwise; the navigation bar colour is fixed.
        WindowFlagsOptions(
            statusBarColorRes = if (binding.errorComponent.hasError()) {
                R.color.ui_error_light
            } else {
                R.color.ui_light_blue_bg
            },
            navigationBarColorRes = R.color.ui_light_bg,
        ).applyTo(requireActivity().window)
    }

    override fun render(state: PaymentOption) {
        binding.header.bindState(state = state.presentation.header)
        binding.detailsComponent.bind(state = state.presentation.details)
        // A non-null dynamicData.error hides the details and sender components and enables
        // pull-to-refresh. The error component itself is bound from fullScreenError.
        binding.detailsComponent.setVisibility(
            if (state.dynamicData.error == null) View.VISIBLE else View.GONE,
        )
        binding.senderComponent.renderState(screenState = state.presentation.senderAccount)
        binding.senderComponent.setVisibility(
            if (state.dynamicData.error != null) View.GONE else View.VISIBLE,
        )
        binding.swipeRefresh.setEnabled(state.dynamicData.error != null)
        binding.errorComponent.bind(error = state.fullScreenError)

        // The sticky button is visible only for the two token-list states without an error, and
        // every other sender state hides it.
        when (val senderState = state.presentation.senderAccount) {
            is SenderComponent.ScreenState.LoadingState -> {
                binding.stickyButton.setVisibility(View.GONE)
            }

            is SenderComponent.ScreenState.SofortState -> {
                binding.stickyButton.setVisibility(View.GONE)
            }

            is SenderComponent.ScreenState.TokensState -> {
                val canSeeButton = state.dynamicData.error == null
                binding.stickyButton.setVisibility(
                    if (canSeeButton) View.VISIBLE else View.GONE,
                )
                // Takes the last NewTokenItem in the list. For items [Token, NewTokenItem(a),
                // Token, NewTokenItem(b)], the button gets b's data. With no such item, the button
                // keeps whatever state it had before.
                senderState.tokens
                    .items
                    .findLast { it is SenderTokenListComponent.SenderItem.NewTokenItem }
                    ?.let {
                        binding.stickyButton.setState(
                            state = (it as SenderTokenListComponent.SenderItem.NewTokenItem).data,
                        )
                    }
            }

            is SenderComponent.ScreenState.TokensIbanState -> {
                val canSeeButton = state.dynamicData.error == null
                binding.stickyButton.setVisibility(
                    if (canSeeButton) View.VISIBLE else View.GONE,
                )
                senderState.tokens
                    .items
                    .findLast { it is SenderTokenListComponent.SenderItem.NewTokenItem }
                    ?.let {
                        binding.stickyButton.setState(
                            state = (it as SenderTokenListComponent.SenderItem.NewTokenItem).data,
                        )
                    }
            }

            is SenderComponent.ScreenState.BlikState, is SenderComponent.ScreenState.NewCardState, is SenderComponent.ScreenState.NewIbanState -> {
                binding.stickyButton.setVisibility(View.GONE)
            }
        }

        binding.usaResidence.setVisibility(
            if (state.isUsCountry) View.VISIBLE else View.GONE,
        )

        // Runs on every render in which a card option still has a pending Google Pay
        // pre-calculation, closing the keyboard before the country dialog opens.
        if (state is PaymentOption.CardOption && state.isGpayPreCalcPending) {
            hideKeyboardFromFragment()
            showChangeCountryDialog(state)
        }

        val expiredState = state.presentation.warningExpired

        // The warning view is shown and filled only when the presentation carries an
        // expired-warning state; otherwise it is hidden.
        if (expiredState != null) {
            binding.expiredWarning.setVisibility(View.VISIBLE)
            binding.expiredWarning.setState(expiredState)
        } else {
            binding.expiredWarning.setVisibility(View.GONE)
        }

        // Dispatches only while the notification flag is still false, for a calculation marked as
        // expired.
        if (state.dynamicData.isExpiredCalculation && !state.dynamicData.isExpiredNotificationShown) {
            viewModel.dispatch(SenderAction.ExpiredMessageShown)
        }
    }

    override fun handleEvent(event: ContinueWithData) {
        when (event) {
            is GPayResult -> {
                // Hands the Google Pay task to PaymentTaskResolver with the host activity; the
                // outcome comes back through the PaymentResultCallback methods.
                PaymentTaskResolver.resolve(event.task, requireActivity(), 991)
            }

            is ContinueWithData.ContinueWithFullData -> {
                // Full entry: the encoded card details travel in CardDetails.Card, along with the
                // holder's name, origin country, masked PAN and BIN.
                val cardDetails =
                    CardDetails.Card(
                        firstName = event.firstName,
                        lastName = event.lastName,
                        encodedCardDetails = event.encodedCardDetails,
                        country = event.countryFrom,
                        maskedPan = event.maskedPan,
                        panBin = event.panBin,
                    )
                viewModel.dispatch(
                    SenderAction.ApplySenderCard(
                        card = cardDetails,
                        saveCard = event.saveCard,
                    ),
                )
            }

            is ContinueWithData.ContinueWithToken -> {
                // Saved token: the token plus an encoded CVV replaces the full card details, and
                // the rest of the fields are copied as for a full card.
                val cardDetails =
                    CardDetails.CardToken(
                        firstName = event.firstName,
                        lastName = event.lastName,
                        token = event.token,
                        encodedCvv = event.encodedCvv,
                        country = event.countryFrom,
                        maskedPan = event.maskedPan,
                        panBin = event.panBin,
                    )
                viewModel.dispatch(
                    SenderAction.ApplySenderCard(
                        card = cardDetails,
                        saveCard = event.saveCard,
                    ),
                )
            }

            is ContinueWithData.ContinueWithIban -> {
                // IBAN entry: the details are converted to a PaymentMethod.Iban by toIbanMethod,
                // and the event's isFromIbanVisible flag decides whether the IBAN token is saved.
                val cardDetails =
                    CardDetails.IbanDetails(
                        firstName = event.firstName,
                        lastName = event.lastName,
                        bankName = event.bankName,
                        bankCode = event.bankCode,
                        country = event.country,
                        maskedPan = event.maskedPan,
                        panBin = event.panBin,
                    )
                viewModel.dispatch(
                    SenderAction.ApplySenderIban(
                        iban = cardDetails.toIbanMethod(),
                        isSaveIbanToken = event.isFromIbanVisible,
                    ),
                )
            }
        }
    }

    override fun onCancel() {
        // A cancelled Google Pay sheet becomes a Cancel payment result.
        viewModel.dispatch(SenderAction.PaymentResult.Cancel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every result listener below is tied to this fragment's lifecycle and listens on the
        // child fragment manager, where the screen's dialogs are shown.
        super.onCreate(savedInstanceState)
        childFragmentManager.setFragmentResultListener(
            "apply_promo_code_key",
            this,
        ) { _, bundle ->
            val code = bundle.getString("apply_promo_code_key", "")
            when (val action = PromoCodeDialogFragment.PromoCodeAction.Apply(code = code)) {
                is PromoCodeDialogFragment.PromoCodeAction.Apply -> {
                    viewModel.dispatch(PromoCodeEvent.ApplyPromoCode(code = action.code))
                }
            }
        }
        // The clear result carries no data, so the bundle is ignored and ClearPromoCode is
        // dispatched.
        childFragmentManager.setFragmentResultListener(
            "clear_promo_code_key",
            this,
        ) { _, _ ->
            when (PromoCodeDialogFragment.PromoCodeAction.Clear) {
                PromoCodeDialogFragment.PromoCodeAction.Clear -> {
                    viewModel.dispatch(PromoCodeEvent.ClearPromoCode)
                }
            }
        }

        // Both the card and its save-visibility parcelables must be present. requireNotNull throws
        // IllegalArgumentException if either one is missing from the bundle.
        childFragmentManager.setFragmentResultListener(
            "sender_card_result_key",
            this,
        ) { _, bundle ->
            viewModel.dispatch(
                SenderAction.ApplySenderCard(
                    card =
                        requireNotNull(
                            bundle.getParcelable<SenderCardParcelable>("sender_card_key"),
                        ).toSenderCard(),
                    saveCard =
                        requireNotNull(
                            bundle.getParcelable<ExternalCardVisibilityParcelable>(
                                "save_cards_key",
                            ),
                        ).toExternalCardVisibility(),
                ),
            )
        }

        // The card parcelable is required, and toSenderCard's result is cast to IbanDetails, so
        // any other kind throws ClassCastException. A missing save flag reads as false, the Bundle
        // default.
        childFragmentManager.setFragmentResultListener(
            "sender_iban_result_key",
            this,
        ) { _, bundle ->
            viewModel.dispatch(
                SenderAction.ApplySenderIban(
                    iban =
                        (requireNotNull(
                            bundle.getParcelable<SenderCardParcelable>(
                                "sender_iban_key",
                            ),
                        ).toSenderCard() as CardDetails.IbanDetails).toIbanMethod(),
                    isSaveIbanToken =
                        bundle.getBoolean(
                            "sender_save_iban_token",
                        ),
                ),
            )
        }
    }

    /**
     * The wallet status code is always dispatched. A toast appears only when the status also
     * carries a message.
     */
    override fun onError(status: Status) {
        viewModel.dispatch(
                SenderAction.PaymentResult.PaymentError(
                    code = status.statusCode,
                ),
        )
        status.statusMessage?.let {
            showToast(message = it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends the view analytics event on every resume, not only on first display.
        viewModel.dispatch(SenderAction.AnalyticsEvent.View)
    }

    /**
     * The authorized PaymentData is passed unchanged inside a Success result.
     */
    override fun onPaymentAuthorized(data: PaymentData) {
        viewModel.dispatch(SenderAction.PaymentResult.Success(data))
    }

    private fun registerChangeCountryListener() {
        // A result of "change_country" counts as a completed verification. Any other value,
        // including a missing one that falls back to the default, starts verification instead.
        childFragmentManager.setFragmentResultListener(
            "change_result_key",
            this,
            { _, bundle ->
                when (bundle.getString("change_result_key", "")) {
                    "change_country" -> {
                        viewModel.dispatch(CardFormEvent.CountryVerificationEvent.CountryVerificationSucceeded)
                    }

                    else -> {
                        viewModel.dispatch(CardFormEvent.CountryVerificationEvent.CountryVerificationStarted)
                    }
                }
            },
        )
    }

    private fun showChangeCountryDialog(model: PaymentOption.CardOption) {
        // Sends Cancelled and then ContinueClicked before the dialog opens. The dialog receives
        // the origin country from the initial data, the sender account's name (null when there is
        // no account) and the SENDER owner.
        viewModel.dispatch(CardFormEvent.CountryVerificationEvent.CountryVerificationCancelled)
        viewModel.dispatch(CardFormEvent.CardInputEvent.ContinueClicked)

        ChangeCountryOrCardDialog
            .newInstance(
                countryCode = model.init.countryFrom.code,
                countryName = model.senderAccount?.name,
                cardOwner = CardOwner.SENDER,
            ).show(childFragmentManager, null)
    }

    /**
     * Opened from the header's info icon, set up in setUpViews.
     */
    private fun showPersonalCardInfo() {
        PersonalCardInfoDialog
            .newInstance()
            .show(childFragmentManager, null)
    }

    // A new card or IBAN, after the kind of sender the screen takes.
    private fun newPaymentMethod() = if (state is PaymentOption.SepaOption) SenderAction.NewIban else SenderAction.NewCard

    // The IBAN details as the payment method ApplySenderIban carries.
    private fun CardDetails.IbanDetails.toIbanMethod() = PaymentMethod.Iban(firstName, lastName, null, country, maskedPan, panBin, bankName, bankCode)

    /**
     * Wraps the current state as the single Koin parameter; it is read when the view model is
     * created in createViewModel.
     */
    private fun buildParametersHolder(): ParametersHolder = parametersOf(state)
}

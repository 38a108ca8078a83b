/*
 * Builds the MVI store behind the sender side of a card-to-card transfer. Its state is a
 * PaymentOption, its inputs are TransferEvents, and its reducer is a PaymentFormReducer built with
 * localized labels, an address form reducer and a credentials form reducer. The caller's
 * middlewares are kept, and one more ActionTransformMiddleware is added. That middleware's lambda
 * watches SenderChanged events, picks out the new-card or new-IBAN screen state, and emits a
 * field-specific form event only when a field's text, cursor or focus really changes.
 * cardRejectMessage turns a card rejection reason into the text shown under the card field.
 */
package app.c2c

import app.calculator.TextValidator
import app.card.form.AddressFormReducer
import app.card.form.CredentialsFormReducer
import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.mvi.ActionTransformMiddleware
import app.mvi.Middleware
import app.mvi.MviStore
import strings.StringProvider
import schedulers.SchedulersProvider
import app.transfer3.CardFormEvent
import app.transfer3.FormEvent
import app.transfer3.ScreenAction
import app.transfer3.OnSenderChanged as SenderChanged
import app.transfer3.TransferEvent
import com.zallavo.ui.component.SenderComponent
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import payment.card.CardRejectReason
import payment.card.PaymentSystem

/**
 * Kotlin's Set plus returns a new set, so the caller's middleware set is never changed when the
 * sender middleware is added to it.
 */
class C2cSenderFeature constructor(
    schedulersProvider: SchedulersProvider,
    val initialState: PaymentOption,
    middlwares: Set<Middleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>>,
    stringResources: StringProvider,
    isBankAccountSubtitleVisible: Boolean,
    credentialsValidator: TextValidator,
) : MviStore<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>(
    schedulersProvider = schedulersProvider,
    reducer = paymentFormReducer(
        stringResources,
        credentialsValidator,
        isBankAccountSubtitleVisible
    ),
    middlewares = middlwares + ActionTransformMiddleware {
        /**
         * it is the store's event stream. The result merges nine derived streams, one per watched
         * input field.
         */
        buildSenderEffects(it)
    },
    initialState = initialState
) {

    // The helpers sit in the companion because the superclass constructor call runs before the
    // instance exists. There they can be called without touching instance members.
    companion object {

        /**
         * Most labels are looked up once, when the store is built. Only the paymentSystem lambda
         * and the cardError function call getString later, each time the reducer uses them.
         */
        private fun paymentFormReducer(
            stringProvider: StringProvider,
            credentialsValidator: TextValidator,
            isBankAccountSubtitleVisible: Boolean
        ): PaymentFormReducer {
            val strings = PaymentFormReducer.Strings(
                paymentLoading = stringProvider.getString(R.string.c2c_payment_methods_loading),
                paymentDivider = stringProvider.getString(R.string.c2c_payment_methods_divider),
                paymentSystem = {
                    when (it) {
                        PaymentSystem.VISA -> stringProvider.getString(R.string.c2c_visa)
                        PaymentSystem.MASTERCARD -> stringProvider.getString(R.string.c2c_mastercard)
                        PaymentSystem.MAESTRO -> stringProvider.getString(R.string.c2c_maestro)
                        PaymentSystem.MIR -> stringProvider.getString(R.string.c2c_mir)
                        PaymentSystem.HUMO -> stringProvider.getString(R.string.c2c_humo)
                        PaymentSystem.UZCARD -> stringProvider.getString(R.string.c2c_uz_card)
                        // UNKNOWN has no string resource and yields an empty label without any
                        // lookup.
                        PaymentSystem.UNKNOWN -> ""
                    }
                },
                newCard = stringProvider.getString(R.string.c2c_payment_new_card),
                newIban = stringProvider.getString(R.string.c2c_receiver_new_iban),
                hasPromoCode = stringProvider.getString(R.string.c2c_has_promo_code),
                panLabel = stringProvider.getString(R.string.c2c_sender_pan_hint),
                dateLabel = stringProvider.getString(R.string.c2c_sender_expire_date_hint),
                cvvLabel = stringProvider.getString(R.string.c2c_sender_cvv_hint),
                nameLabel = stringProvider.getString(R.string.c2c_sender_first_name_hint),
                lastNameLabel = stringProvider.getString(R.string.c2c_sender_last_name_hint),
                confirmString = stringProvider.getString(R.string.c2c_sender_continue),
                saveCard = stringProvider.getString(R.string.c2c_sender_save_card_hint),
                panError = stringProvider.getString(R.string.c2c_sender_wrong_pan),
                cardError = cardRejectMessage(stringProvider),
                sofortTitle = stringProvider.getString(R.string.confirm_sender_sofort),
                bankAccountSubTitle = stringProvider.getString(R.string.c2c_fee_alert),
                blikAccountSubTitle = stringProvider.getString(R.string.blik_transfer_fee),
                bankLabel = stringProvider.getString(R.string.wbank_bank_field),
                ibanLabel = stringProvider.getString(R.string.c2c_sender_iban_pan_hint),
                saveIban = stringProvider.getString(R.string.c2c_save_iban_hint),
                ibanTitle = stringProvider.getString(R.string.bank_details_key_iban),
                blikTitle = stringProvider.getString(R.string.confirm_sender_blik),
                searchInput = stringProvider.getString(R.string.country_list_search_hint)
            )

            // The address form reducer is passed as cardReducer, and the credentials reducer,
            // which holds the validator, is passed as ibanReducer.
            val addressForm = AddressFormReducer(stringProvider)
            val credentialsForm = CredentialsFormReducer(stringProvider, credentialsValidator)
            return PaymentFormReducer(
                strings = strings,
                cardReducer = addressForm,
                ibanReducer = credentialsForm,
                isBankAccountSubtitleVisible = isBankAccountSubtitleVisible,
                stringProvider = stringProvider
            )
        }

        // Turns changes of the sender card and IBAN inputs into form events.
        private fun buildSenderEffects(
            events: Observable<TransferEvent>
        ): Observable<TransferEvent> {

            // The filter keeps only NewCardState before the change check runs. So an IBAN state in
            // between does not reset the comparison: coming back to a new card with the same PAN,
            // text and cursor emits nothing. The comparer also checks unformattedPan, so a change
            // that leaves the shown text and cursor as they were still emits. A change in another
            // card field leaves all three values equal, so it is dropped here.
            val cardPan = events.ofType<SenderChanged>()
                .map {
                    it.state
                }.ofType<SenderComponent.ScreenState.NewCardState>()
                .map { it.inputCard }
                .distinctUntilChanged { previous, current ->
                    previous.inputCard.text == current.inputCard.text &&
                            previous.inputCard.cursorStart == current.inputCard.cursorStart &&
                            previous.unformattedPan == current.unformattedPan
                }
                .map {
                    CardFormEvent.CardFieldChange.OnPanChanged(
                        formattedPan = it.inputCard.text,
                        unformattedPan = it.unformattedPan,
                        panCursor = it.inputCard.cursorStart
                    )
                }

            // Text and cursor are compared, but only the text goes out. A cursor move inside the
            // account number emits an OnPanChanged whose text is the same as before.
            val ibanAccountPan = events.ofType<SenderChanged>()
                .map {
                    it.state
                }.ofType<SenderComponent.ScreenState.NewIban>()
                .map { it.inputIban }
                .distinctUntilChanged { previous, current ->
                    previous.accountNumber.text == current.accountNumber.text &&
                            previous.accountNumber.cursorStart == current.accountNumber.cursorStart
                }
                .map {
                    FormEvent.NameChange.OnPanChanged(it.accountNumber.text)
                }

            // Only the bank field's focus flag is compared. flatMap emits Opened when focus
            // becomes true and nothing when it becomes false. For the focus sequence false, true,
            // true, false, true, the first false emits nothing, Opened comes twice, and the
            // repeated true is dropped. If the first IBAN state already has focus, Opened is
            // emitted at once, because distinctUntilChanged always lets its first item through.
            val ibanBank = events.ofType<SenderChanged>()
                .map {
                    it.state
                }.ofType<SenderComponent.ScreenState.NewIban>()
                .map { it.inputIban }
                .distinctUntilChanged { previous, current ->
                    previous.bank.isFocused == current.bank.isFocused
                }
                .flatMap {
                    if (it.bank.isFocused) Observable.just(FormEvent.BankSelection.Opened)
                    else Observable.empty()
                }

            // The mapping narrows to the name input before the comparison. Edits to the PAN, date
            // or CVV leave this field equal and are filtered out.
            val cardFirstName = events.ofType<SenderChanged>()
                .map {
                    it.state
                }.ofType<SenderComponent.ScreenState.NewCardState>()
                .map { it.inputCard.inputName }
                .distinctUntilChanged { previous, current ->
                    previous.text == current.text && previous.cursorStart == current.cursorStart
                }
                .map {
                    CardFormEvent.CardFieldChange.OnFirstNameChanged(
                        value = it.text,
                        cursor = it.cursorStart
                    )
                }

            // The whole IBAN input object is kept and only the firstName text and cursor are
            // compared. The account and bank parts do not count, so edits there emit nothing from
            // this stream.
            val ibanFirstName = events.ofType<SenderChanged>()
                .map {
                    it.state
                }.ofType<SenderComponent.ScreenState.NewIban>()
                .map { it.inputIban }
                .distinctUntilChanged { previous, current ->
                    previous.firstName.text == current.firstName.text &&
                            previous.firstName.cursorStart == current.firstName.cursorStart
                }
                .map {
                    FormEvent.NameChange.OnFirstNameChanged(
                        value = it.firstName.text,
                        cursor = it.firstName.cursorStart
                    )
                }

            // Same as the first-name stream, but for the card's last-name input: text or cursor
            // changes produce OnLastNameChanged with both values.
            val cardLastName = events.ofType<SenderChanged>()
                .map {
                    it.state
                }.ofType<SenderComponent.ScreenState.NewCardState>()
                .map { it.inputCard.inputLastName }
                .distinctUntilChanged { previous, current ->
                    previous.text == current.text && previous.cursorStart == current.cursorStart
                }
                .map {
                    CardFormEvent.CardFieldChange.OnLastNameChanged(
                        value = it.text,
                        cursor = it.cursorStart
                    )
                }

            // The IBAN form's own last-name field, checked on its text and cursor. It has no link
            // to the card last-name stream above.
            val ibanLastName = events.ofType<SenderChanged>()
                .map {
                    it.state
                }.ofType<SenderComponent.ScreenState.NewIban>()
                .map { it.inputIban }
                .distinctUntilChanged { previous, current ->
                    previous.lastName.text == current.lastName.text &&
                            previous.lastName.cursorStart == current.lastName.cursorStart
                }
                .map {
                    FormEvent.NameChange.OnLastNameChanged(
                        value = it.lastName.text,
                        cursor = it.lastName.cursorStart
                    )
                }


            // A CVV edit or cursor move emits OnCvvCvcChanged with the raw text and cursor.
            // Checking the value is left to whatever handles the event.
            val cardCvv = events.ofType<SenderChanged>()
                .map {
                    it.state
                }.ofType<SenderComponent.ScreenState.NewCardState>()
                .map { it.inputCard.inputCvv }
                .distinctUntilChanged { previous, current ->
                    previous.text == current.text && previous.cursorStart == current.cursorStart
                }
                .map {
                    CardFormEvent.CardFieldChange.OnCvvCvcChanged(
                        value = it.text,
                        cursor = it.cursorStart
                    )
                }

            // The expiry text goes out as typed, together with its cursor. Nothing here parses the
            // date.
            val cardExpiry = events.ofType<SenderChanged>()
                .map {
                    it.state
                }.ofType<SenderComponent.ScreenState.NewCardState>()
                .map { it.inputCard.inputDate }
                .distinctUntilChanged { previous, current ->
                    previous.text == current.text && previous.cursorStart == current.cursorStart
                }
                .map {
                    CardFormEvent.CardFieldChange.OnExpireDateChanged(
                        value = it.text,
                        cursor = it.cursorStart
                    )
                }

            // merge subscribes to each of the nine streams, so the event stream is subscribed once
            // per stream. An error in any one of them ends the merged stream and stops every
            // field's events.
            return Observable.merge<TransferEvent>(
                listOf(
                    cardPan,
                    ibanAccountPan,
                    ibanBank,
                    cardFirstName,
                    ibanFirstName,
                    cardLastName,
                    ibanLastName,
                    cardCvv,
                    cardExpiry
                )
            )
        }
    }
}

/** The card field's message for a card the check rejected (null: none), shared with the sender card screen's form. */
internal fun cardRejectMessage(stringProvider: StringProvider): (CardRejectReason?, String) -> String? =
    { key: CardRejectReason?, value: String ->
        when (key) {
            // The forbidden-country, forbidden-bank and forbidden-payment-system reasons all show
            // the same message, and value is not used for them.
            CardRejectReason.FORBIDDEN_COUNTRY,
            CardRejectReason.FORBIDDEN_BANK,
            CardRejectReason.PAYMENT_SYSTEM_FORBIDDEN -> {
                stringProvider.getString(R.string.c2c_sender_forbidden_country)
            }
            CardRejectReason.INVALID_COUNTRY -> {
                // Only this reason uses value, passing it as the format argument of the
                // invalid-country string.
                stringProvider.getString(R.string.c2c_sender_invalid_country, value)
            }
            CardRejectReason.INVALID_CARD_NUMBER -> {
                // The invalid-number message is fixed and does not use value.
                stringProvider.getString(R.string.c2c_sender_invalid_number)
            }
            // The when covers the nullable enum, so a null reason must be handled. It returns
            // null, which per the KDoc means the card field shows no message.
            null -> null
        }
    }

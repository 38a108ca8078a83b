/*
 * Matches a selected saved token against the current state and emits the corresponding sender
 * action. The token pairs an id with a PaymentItemType. The state is read with withLatestFrom, so
 * selections made before any state exists are dropped. A selection with no match in the state
 * emits nothing.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.payment11.PaymentItemType
import app.mvi.LoggingMiddleware
import app.screen.Amplitude3 as PaymentMethodAnalytics
import app.screen.PaymentOption as PaymentScheme
import app.transfer3.PaymentMethod
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.OnTokenSelected
import app.transfer3.TransferEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Applies a selected saved token: the token is looked up among the saved cards or the saved IBANs
 * of the current state, depending on its type, and the matching selection action is emitted.
 */
class ExternalTokenSelectionMiddleware(
    private val amplitude: PaymentMethodAnalytics,
) : LoggingMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>() {
    override fun bind(
        states: Observable<PaymentOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>,
    ): Observable<TransferEvent> {
        return actions
            .ofType(OnTokenSelected::class.java)
            .withLatestFrom(states) { action, state ->
                val (card, iban) = when (action.token.second) {
                    // A card is searched only when the state is a CardOption, and an IBAN only
                    // when it is a SepaOption; a CARD token arriving while the state is a
                    // SepaOption yields null to null.
                    PaymentItemType.CARD ->
                        (state as? PaymentOption.CardOption)?.savedCards
                            ?.firstOrNull { it.id == action.token.first } to null

                    PaymentItemType.IBAN ->
                        null to (state as? PaymentOption.SepaOption)?.savedIbanTokens?.firstOrNull { it.id == action.token.first }

                    else -> null to null
                }
                // Tracked for every selection before the lookup result is used, so a token with no
                // match is still reported.
                amplitude.trackPaymentMethodSelected(action.token.second.toAmplitudeScheme())
                Triple(card, iban, state)
            }
            .flatMap { (card, iban, state) ->
                when {
                    // The lookup yields at most one non-null value; with neither found, never()
                    // emits nothing and the selection is dropped.
                    card != null -> Observable.just(SenderAction.SelectCard(card))
                    // The IBAN takes the sender country from the state rather than from the token,
                    // and its accountNumber is reused as both maskedPan and panBin.
                    iban != null -> Observable.just(
                        SenderAction.ApplySenderIban(
                            iban = PaymentMethod.Iban(
                                firstName = iban.firstName,
                                lastName = iban.lastName,
                                middleName = iban.middleName,
                                country = state.countyFrom,
                                maskedPan = iban.accountNumber,
                                panBin = iban.accountNumber
                            ),
                            isSaveIbanToken = true
                        )
                    )
                    else -> Observable.never()
                }
            }
    }

    /**
     * IBAN maps to SEPA, and any type other than CARD or IBAN is reported as UNKNOWN.
     */
    private fun PaymentItemType.toAmplitudeScheme(): PaymentScheme = when (this) {
        PaymentItemType.CARD -> PaymentScheme.CARD
        PaymentItemType.IBAN -> PaymentScheme.SEPA
        else -> PaymentScheme.UNKNOWN
    }
}

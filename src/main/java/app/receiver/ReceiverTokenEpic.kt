/*
 * Turns receiver screen events into payment sources for the screen to act on. Each incoming event
 * is paired with the most recent ReceiverState, so events that arrive before any state has been
 * emitted are dropped. A token selection is looked up by id in the list for its payment type,
 * reported to the tracker and emitted as a Token* source. A NoOp event instead emits the New*
 * source of the first payment type, in a fixed order, whose token list is non-empty. When nothing
 * matches, that event yields no output and the stream keeps running.
 */
package app.receiver

import app.mvi.LoggingMiddleware
import app.payment11.PaymentItemType
import app.receiver.state2.ReceiverState
import app.screen.AmplitudeTracker
import app.screen.TokenUpdateSource
import app.transfer3.PaymentNavigation
import app.transfer3.PaymentSource
import app.transfer3.ScreenEvent
import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import belnelio.data.AllTokens
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import payment.card.ExternalCard

/**
 * The tracker is the only dependency, and it records which payment type the user picked on each
 * token selection.
 */
class ReceiverTokenEpic(
    private val amplitudeProvider: AmplitudeTracker
) : LoggingMiddleware<ReceiverState, ScreenEvent, app.mvi.Event, PaymentNavigation>() {

    /**
     * Both handlers run side by side through merge. The result is typed as ScreenEvent, so each
     * PaymentSource emitted goes back out as a screen event.
     */
    override fun bind(
        states: Observable<ReceiverState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<PaymentNavigation>,
    ): Observable<ScreenEvent> {
        return Observable.merge<ScreenEvent>(
            actions.ofType(ScreenEvent.OnTokenSelected::class.java).selectToken(states),
            actions.ofType(ScreenEvent.NoOp::class.java).navigateFromStates(states),
        )
    }

    // Opens the "new" screen of the first payment type that already has saved tokens.
    private fun Observable<ScreenEvent.NoOp>.navigateFromStates(states: Observable<ReceiverState>): Observable<PaymentSource> {
        // The BiFunction drops the NoOp and keeps only the latest state, which decides the choice
        // below.
        return this
            .withLatestFrom(states, BiFunction<ScreenEvent.NoOp, ReceiverState, ReceiverState> { _, state -> state })
            .flatMap<PaymentSource> { state: ReceiverState ->
                when {
                    // Checks run from top to bottom, so card takes priority: if the card and pix
                    // lists are both non-empty, only NewCard is emitted. A null list counts as
                    // empty.
                    !state.cardTokens.isNullOrEmpty() -> Observable.just(PaymentSource.NewCard)
                    !state.ibanTokens.isNullOrEmpty() -> Observable.just(PaymentSource.NewIban)
                    !state.wbankTokens.isNullOrEmpty() -> Observable.just(PaymentSource.NewWbank)
                    !state.pixTokens.isNullOrEmpty() -> Observable.just(PaymentSource.NewPix)
                    !state.gcashTokens.isNullOrEmpty() -> Observable.just(PaymentSource.NewGcash)
                    !state.mobileTokens.isNullOrEmpty() -> Observable.just(PaymentSource.NewMobileMoney)
                    !state.payMayaTokens.isNullOrEmpty() -> Observable.just(PaymentSource.NewPayMaya)
                    else -> Observable.never()
                }
            }
    }

    // Looks up the selected token by its id in the list of its payment type and reports the type.
    private fun Observable<ScreenEvent.OnTokenSelected>.selectToken(states: Observable<ReceiverState>): Observable<PaymentSource> {
        return this
            .withLatestFrom(states, BiFunction<ScreenEvent.OnTokenSelected, ReceiverState, AllTokens> { action, state ->
                val paymentMethod = action.token.second
                // Only the branch for the selected type assigns one of these, so at most one is
                // non-null when AllTokens is built.
                var cardToken: ExternalCard? = null
                var ibanToken: ExternalTokenIban? = null
                var wbankToken: ExternalTokenWbank? = null
                var pixToken: ExternalTokenPix? = null
                var gcashToken: ExternalTokenGcash? = null
                var mobileToken: ExternalTokenMobileMoney? = null
                var payMayaToken: ExternalTokenPayMaya? = null
                // If the type has no branch, or no token in its list has the id, all stay null and
                // the flatMap below emits nothing.
                when (paymentMethod) {
                    PaymentItemType.CARD -> {
                        cardToken = state.cardTokens
                            ?.firstOrNull { it.id == action.token.first }
                    }
                    PaymentItemType.IBAN -> {
                        ibanToken = state.ibanTokens
                            ?.firstOrNull { it.id == action.token.first }
                    }
                    PaymentItemType.WBANK -> {
                        wbankToken = state.wbankTokens
                            ?.firstOrNull { it.id == action.token.first }
                    }
                    PaymentItemType.PIX -> {
                        pixToken = state.pixTokens?.firstOrNull { it.id == action.token.first }
                    }
                    PaymentItemType.GCASH -> {
                        gcashToken = state.gcashTokens?.firstOrNull { it.id == action.token.first }
                    }
                    PaymentItemType.MOBILE -> {
                        mobileToken = state.mobileTokens
                            ?.firstOrNull { it.id == action.token.first }
                    }
                    PaymentItemType.PAYMAYA -> {
                        payMayaToken = state.payMayaTokens?.firstOrNull { it.id == action.token.first }
                    }
                    else -> {}
                }

                // Tracking runs inside the combiner, before the lookup result is checked, so it
                // fires even when the id is not found or the type maps to UNKNOWN.
                amplitudeProvider.trackTokenSelected(paymentMethod.toAmplitudeMethod())

                // Constructor arguments are positional, so this order must match the parameter
                // order of AllTokens.
                AllTokens(cardToken, ibanToken, wbankToken, pixToken, gcashToken, mobileToken, payMayaToken)
            })
            .flatMap<PaymentSource> { tokens ->
                val cardToken = tokens.cardToken
                val ibanToken = tokens.ibanToken
                val wbankToken = tokens.wbankToken
                val pixToken = tokens.pixToken
                val gcashToken = tokens.gcashToken
                val mobileMoneyToken = tokens.mobileMoneyToken
                val payMayaToken = tokens.payMayaToken
                // Because at most one token is set, only one branch can match. When none is set,
                // Observable.never gives no output for this selection without ending the outer
                // stream.
                when {
                    cardToken != null -> Observable.just(PaymentSource.TokenCard(cardToken))
                    ibanToken != null -> Observable.just(PaymentSource.TokenIban(ibanToken))
                    wbankToken != null -> Observable.just(PaymentSource.TokenWbank(wbankToken))
                    pixToken != null -> Observable.just(PaymentSource.TokenPix(pixToken))
                    gcashToken != null -> Observable.just(PaymentSource.TokenGcash(gcashToken))
                    mobileMoneyToken != null -> Observable.just(PaymentSource.TokenMobileMoney(mobileMoneyToken))
                    payMayaToken != null -> Observable.just(PaymentSource.TokenPayMaya(payMayaToken))
                    else -> Observable.never()
                }
            }
    }

    /**
     * Maps the selected type to its tracking value. IBAN is reported as SEPA, and any type not
     * listed falls back to UNKNOWN.
     */
    private fun PaymentItemType.toAmplitudeMethod(): TokenUpdateSource = when(this) {
        PaymentItemType.CARD -> TokenUpdateSource.CARD
        PaymentItemType.IBAN -> TokenUpdateSource.SEPA
        PaymentItemType.PAYMAYA -> TokenUpdateSource.PAYMAYA
        PaymentItemType.GCASH -> TokenUpdateSource.GCASH
        PaymentItemType.PIX -> TokenUpdateSource.PIX
        PaymentItemType.WBANK -> TokenUpdateSource.WBANK
        PaymentItemType.MOBILE -> TokenUpdateSource.MOBILE
        else -> TokenUpdateSource.UNKNOWN
    }
}

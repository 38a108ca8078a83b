/*
 * Turns token-creation actions into analytics calls without producing any new actions. Seven
 * streams, one per PaymentSource token type, each pair an action with the newest state, pull out
 * the holder data and call saveRecipient with a fixed label such as "Pix token". They are merged
 * into the single Observable that bind returns.
 */
package app.receiver

import app.screen.ScreenActions
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.mvi.LoggingMiddleware
import app.receiver.state2.ReceiverStateView
import app.transfer3.PaymentSource
import app.mvi.Action

// Reports the holder names of every external token created on the receiver screen.
class TokenCreationMiddleware<T: ReceiverStateView, A: Action>(
    private val analytics: ScreenActions
) : LoggingMiddleware<T, A, app.mvi.Event, Any>() {

    /**
     * The returned Observable never emits an action. Each branch sends its work through
     * flatMapCompletable, which emits no items, and andThen(Observable.never) keeps that branch
     * from completing even after the actions stream completes. Because of withLatestFrom, an
     * action that arrives before states has emitted once is dropped and never reported.
     */
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<Any>
    ): Observable<A> =
        Observable.merge(
            listOf(
                actions.ofType(PaymentSource.TokenCard::class.java)
                    .withLatestFrom(states, Companion::extractCardTokenRequest)
                    .flatMapCompletable { analytics.saveRecipient(it.firstName ?: "", it.lastName ?: "", "Card token") }
                    .andThen(Observable.never<A>()),
                actions.ofType(PaymentSource.TokenIban::class.java)
                    .withLatestFrom(states, Companion::extractIbanAction)
                    .flatMapCompletable { analytics.saveRecipient(it.firstName, it.lastName, "Iban token") }
                    .andThen(Observable.never<A>()),
                actions.ofType(PaymentSource.TokenWbank::class.java)
                    .withLatestFrom(states, Companion::extractWbankAction)
                    .flatMapCompletable { analytics.saveRecipient(it.firstName, it.lastName, "WBank token") }
                    .andThen(Observable.never<A>()),
                actions.ofType(PaymentSource.TokenPix::class.java)
                    .withLatestFrom(states, Companion::extractPixAction)
                    .flatMapCompletable { analytics.saveRecipient(it.firstName, it.lastName, "Pix token") }
                    .andThen(Observable.never<A>()),
                actions.ofType(PaymentSource.TokenGcash::class.java)
                    .withLatestFrom(states, Companion::extractGcashAction)
                    .flatMapCompletable { analytics.saveRecipient(it.firstName, it.lastName, "Gcash token") }
                    .andThen(Observable.never<A>()),
                actions.ofType(PaymentSource.TokenMobileMoney::class.java)
                    .withLatestFrom(states, Companion::extractMobileMoneyAction)
                    .flatMapCompletable { analytics.saveRecipient(it.firstName, it.lastName, "Mobile token") }
                    .andThen(Observable.never<A>()),
                actions.ofType(PaymentSource.TokenPayMaya::class.java)
                    .withLatestFrom(states, Companion::extractPayMayaAction)
                    .flatMapCompletable { analytics.saveRecipient(it.firstName, it.lastName, "PayMaya token") }
                    .andThen(Observable.never<A>())
            )
        )

    /**
     * Every helper ignores its state argument; it exists only to give the function the
     * two-parameter shape that the withLatestFrom combiner needs.
     */
    companion object {
        // The card branch replaces a null first or last name from this object with an empty
        // string. The other branches pass their names through unchanged.
        private fun extractCardTokenRequest(
            h: PaymentSource.TokenCard,
            s: ReceiverStateView
        ) = h.card

        private fun extractIbanAction(
            j: PaymentSource.TokenIban,
            s: ReceiverStateView
        ) = j.token

        private fun extractWbankAction(
            n: PaymentSource.TokenWbank,
            s: ReceiverStateView
        ) = n.token

        private fun extractPixAction(
            m: PaymentSource.TokenPix,
            s: ReceiverStateView
        ) = m.token

        private fun extractGcashAction(
            i: PaymentSource.TokenGcash,
            s: ReceiverStateView
        ) = i.token

        private fun extractMobileMoneyAction(
            k: PaymentSource.TokenMobileMoney,
            s: ReceiverStateView
        ) = k.token

        private fun extractPayMayaAction(
            l: PaymentSource.TokenPayMaya,
            s: ReceiverStateView
        ) = l.token
    }
}

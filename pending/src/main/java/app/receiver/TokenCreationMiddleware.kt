package app.receiver

import app.screen.ScreenActions
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.mvi.LoggingMiddleware
import app.receiver.state2.ReceiverStateView
import app.transfer3.PaymentSource
import transfer.ReceiverAction

// Reports the holder names of every external token created on the receiver screen.
class TokenCreationMiddleware<T: ReceiverStateView, A: ReceiverAction>(
    private val analytics: ScreenActions
) : LoggingMiddleware<T, A>() {

    /**
     * One branch per PaymentSource token type, each reporting the holder's first and last name
     * under its own fixed label. A new token type needs both a branch here and an extractor in the
     * companion. Only the card branch replaces null names with empty strings; the others pass
     * names through unchanged.
     */
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<Any>,
        navigationCommands: Consumer<Any>
    ): Observable<A> =
        Observable.v0(
            listOf(
                actions.B0(PaymentSource.TokenCard::class.java)
                    .n1(states, Companion::extractCardTokenRequest)
                    .b0 { analytics.trackToken(it.firstName ?: "", it.lastName ?: "", "Card token") }
                    .f(Observable.y0()),
                actions.B0(PaymentSource.TokenIban::class.java)
                    .n1(states, Companion::extractIbanAction)
                    .b0 { analytics.trackToken(it.firstName, it.lastName, "Iban token") }
                    .f(Observable.y0()),
                actions.B0(PaymentSource.TokenWbank::class.java)
                    .n1(states, Companion::extractWbankAction)
                    .b0 { analytics.trackToken(it.firstName, it.lastName, "WBank token") }
                    .f(Observable.y0()),
                actions.B0(PaymentSource.TokenPix::class.java)
                    .n1(states, Companion::extractPixAction)
                    .b0 { analytics.trackToken(it.firstName, it.lastName, "Pix token") }
                    .f(Observable.y0()),
                actions.B0(PaymentSource.TokenGcash::class.java)
                    .n1(states, Companion::extractGcashAction)
                    .b0 { analytics.trackToken(it.firstName, it.lastName, "Gcash token") }
                    .f(Observable.y0()),
                actions.B0(PaymentSource.TokenMobileMoney::class.java)
                    .n1(states, Companion::extractMobileMoneyAction)
                    .b0 { analytics.trackToken(it.firstName, it.lastName, "Mobile token") }
                    .f(Observable.y0()),
                actions.B0(PaymentSource.TokenPayMaya::class.java)
                    .n1(states, Companion::extractPayMayaAction)
                    .b0 { analytics.trackToken(it.firstName, it.lastName, "PayMaya token") }
                    .f(Observable.y0())
            )
        )

    /**
     * None of these extractors reads the ReceiverStateView argument. Each one returns a value
     * taken only from the action.
     */
    companion object {
        // Card actions expose a card rather than a token, so this returns h.card. Its names can be
        // null.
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

package app.card.form

import app.cardinput.AddCardMiddleware
import app.cardinput.CardDetailsMiddleware
import app.cardinput.ErrorEpicConfig
import app.mvi.LoggingMiddleware
import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.Reducer
import app.payment.input.ContinueAction
import app.payment.input.CountryEvent
import app.payment.input.SenderCardState
import app.transfer3.CardFormEvent
import app.transfer3.Intent2
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import schedulers.SchedulersProvider

/**
 * Store of the sender card screen (SendNavigator's store). The card-form middlewares are written
 * for CardFormEvent: they see only those intents and their results go back as intents.
 */
class Location2(
    schedulers: SchedulersProvider,
    initialState: SenderCardState,
    stateReducer: Reducer<SenderCardState, Intent2>,
    cardInteractor: AddCardMiddleware,
    cardAnalytics: ErrorEpicConfig,
    cardPayment: CardDetailsMiddleware,
) : MviStore<SenderCardState, Intent2, ContinueAction, CountryEvent>(
    schedulersProvider = schedulers,
    reducer = stateReducer,
    middlewares = setOf(CardFormMiddleware(cardInteractor), CardFormMiddleware(cardAnalytics), CardFormMiddleware(cardPayment)),
    initialState = initialState
) {

    private class CardFormMiddleware(
        private val middleware: Middleware<SenderCardState, CardFormEvent, ContinueAction, CountryEvent>
    ) : LoggingMiddleware<SenderCardState, Intent2, ContinueAction, CountryEvent>() {

        override fun bind(
            states: Observable<SenderCardState>,
            actions: Observable<Intent2>,
            events: Consumer<ContinueAction>,
            navigationCommands: Consumer<CountryEvent>
        ): Observable<Intent2> =
            middleware.bind(states, actions.ofType(CardFormEvent::class.java), events, navigationCommands)
                .cast(Intent2::class.java)
    }
}

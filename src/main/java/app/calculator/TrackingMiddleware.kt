/*
 * Sends screen analytics without changing state. Each NullaryAction subtype gets its own stream,
 * which reports the matching event with the constructor label, and the fourteen streams are merged
 * into one. None of them ever emits an action, so the returned observable only keeps the
 * subscriptions alive. PayWithCard is the exception: it goes to the Amplitude tracker without the
 * label.
 */
package app.calculator

import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState
import app.mvi.LoggingMiddleware
import app.screen.AmplitudeAnalytics
import app.screen.ScreenActions
import app.transfer.calc.ScreenAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer

open class TrackingMiddleware<S : ViewState, A : Action, E : Event, NC : NavigationCommand>(
    private val analytics: ScreenActions,
    private val amplitude: AmplitudeAnalytics,
    private val label: String,
) : LoggingMiddleware<S, A, E, NC>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>,
    ): Observable<A> {
        // flatMapCompletable subscribes to each tracking call as its action arrives, so calls may
        // overlap. andThen(never) keeps the stream from completing when actions completes. An
        // error from any tracking call ends this stream and, through merge, all the others.
        val edit = actions.ofType(ScreenAction.NullaryAction.Edit::class.java)
            .flatMapCompletable { analytics.trackEdit(label) }
            .andThen(Observable.never<A>())

        val amountSend = actions.ofType(ScreenAction.NullaryAction.AmountSend::class.java)
            .flatMapCompletable { analytics.trackAmountSend(label) }
            .andThen(Observable.never<A>())

        val promoCodeEdit = actions.ofType(ScreenAction.NullaryAction.PromoCodeEdit::class.java)
            .flatMapCompletable { analytics.trackPromoCodeEdit(label) }
            .andThen(Observable.never<A>())

        val remittanceInfo = actions.ofType(ScreenAction.NullaryAction.RemittanceInfo::class.java)
            .flatMapCompletable { analytics.trackRemittanceInfo(label) }
            .andThen(Observable.never<A>())

        val toCurrencyEdit = actions.ofType(ScreenAction.NullaryAction.ToCurrencyEdit::class.java)
            .flatMapCompletable { analytics.trackToCurrencyEdit(label) }
            .andThen(Observable.never<A>())

        val fromCurrencyEdit = actions.ofType(ScreenAction.NullaryAction.FromCurrencyEdit::class.java)
            .flatMapCompletable { analytics.trackFromCurrencyEdit(label) }
            .andThen(Observable.never<A>())

        val switchCurrency = actions.ofType(ScreenAction.NullaryAction.SwitchCurrency::class.java)
            .flatMapCompletable { analytics.trackSwitchCurrency(label) }
            .andThen(Observable.never<A>())

        val sourceOfFunds = actions.ofType(ScreenAction.NullaryAction.SourceOfFunds::class.java)
            .flatMapCompletable { analytics.trackSourceOfFunds(label) }
            .andThen(Observable.never<A>())

        val purposeOfPayment = actions.ofType(ScreenAction.NullaryAction.PurposeOfPayment::class.java)
            .flatMapCompletable { analytics.trackPurposeOfPayment(label) }
            .andThen(Observable.never<A>())

        val addMoreDetails = actions.ofType(ScreenAction.NullaryAction.AddMoreDetails::class.java)
            .flatMapCompletable { analytics.trackAddMoreDetails(label) }
            .andThen(Observable.never<A>())

        val pressBack = actions.ofType(ScreenAction.NullaryAction.PressBack::class.java)
            .flatMapCompletable { analytics.trackPressBack(label) }
            .andThen(Observable.never<A>())

        val openFilterDate = actions.ofType(ScreenAction.NullaryAction.OpenFilterDate::class.java)
            .flatMapCompletable { analytics.trackOpenFilterDate(label) }
            .andThen(Observable.never<A>())

        // trackPayWithCard is called synchronously inside switchMap, and its result is not used.
        // Each click switches to a new never, and no label is sent.
        val payWithCard = actions.ofType(ScreenAction.NullaryAction.PayWithCard::class.java)
            .switchMap {
                amplitude.trackPayWithCard()
                Observable.never<A>()
            }

        // StartTransferChooseCard is reported through ScreenActions with the label, unlike
        // PayWithCard.
        val startTransferChooseCard = actions.ofType(ScreenAction.NullaryAction.StartTransferChooseCard::class.java)
            .flatMapCompletable { analytics.trackStartTransferChooseCard(label) }
            .andThen(Observable.never<A>())

        // A newly tracked action needs its own stream added to this list, or its events are never
        // reported.
        return Observable.merge(listOf(
            edit,
            amountSend,
            promoCodeEdit,
            remittanceInfo,
            toCurrencyEdit,
            fromCurrencyEdit,
            switchCurrency,
            sourceOfFunds,
            purposeOfPayment,
            addMoreDetails,
            pressBack,
            openFilterDate,
            payWithCard,
            startTransferChooseCard,
        ))
    }
}

package app.calculator

import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState
import app.mvi.LoggingMiddleware
import app.screen.Amplitude
import app.screen.ScreenActions
import app.transfer.calc.ScreenAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Reports each listed calculator screen action to analytics. Every report is tagged with label, so
 * one middleware can serve several screens.
 */
internal open class TrackingMiddleware<S : ViewState, A : Action, E : Event, NC : NavigationCommand>(
    private val analytics: ScreenActions,
    private val amplitude: Amplitude,
    private val label: String,
) : LoggingMiddleware<S, A, E, NC>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>,
    ): Observable<A> {
        // Each stream below handles one NullaryAction type and calls the matching track method
        // with the same label.
        val edit = actions.B0(ScreenAction.NullaryAction.Edit::class.java)
            .b0 { analytics.trackEdit(label) }
            .f(Observable.y0<A>())

        val amountSend = actions.B0(ScreenAction.NullaryAction.AmountSend::class.java)
            .b0 { analytics.trackAmountSend(label) }
            .f(Observable.y0<A>())

        val promoCodeEdit = actions.B0(ScreenAction.NullaryAction.PromoCodeEdit::class.java)
            .b0 { analytics.trackPromoCodeEdit(label) }
            .f(Observable.y0<A>())

        val remittanceInfo = actions.B0(ScreenAction.NullaryAction.RemittanceInfo::class.java)
            .b0 { analytics.trackRemittanceInfo(label) }
            .f(Observable.y0<A>())

        val toCurrencyEdit = actions.B0(ScreenAction.NullaryAction.ToCurrencyEdit::class.java)
            .b0 { analytics.trackToCurrencyEdit(label) }
            .f(Observable.y0<A>())

        val fromCurrencyEdit = actions.B0(ScreenAction.NullaryAction.FromCurrencyEdit::class.java)
            .b0 { analytics.trackFromCurrencyEdit(label) }
            .f(Observable.y0<A>())

        val switchCurrency = actions.B0(ScreenAction.NullaryAction.SwitchCurrency::class.java)
            .b0 { analytics.trackSwitchCurrency(label) }
            .f(Observable.y0<A>())

        val sourceOfFunds = actions.B0(ScreenAction.NullaryAction.SourceOfFunds::class.java)
            .b0 { analytics.trackSourceOfFunds(label) }
            .f(Observable.y0<A>())

        val purposeOfPayment = actions.B0(ScreenAction.NullaryAction.PurposeOfPayment::class.java)
            .b0 { analytics.trackPurposeOfPayment(label) }
            .f(Observable.y0<A>())

        val addMoreDetails = actions.B0(ScreenAction.NullaryAction.AddMoreDetails::class.java)
            .b0 { analytics.trackAddMoreDetails(label) }
            .f(Observable.y0<A>())

        val pressBack = actions.B0(ScreenAction.NullaryAction.PressBack::class.java)
            .b0 { analytics.trackPressBack(label) }
            .f(Observable.y0<A>())

        val openFilterDate = actions.B0(ScreenAction.NullaryAction.OpenFilterDate::class.java)
            .b0 { analytics.trackOpenFilterDate(label) }
            .f(Observable.y0<A>())

        // Unlike the other streams, this one reports through amplitude and sends no label, so
        // pay-with-card reports cannot be told apart by screen.
        val payWithCard = actions.B0(ScreenAction.NullaryAction.PayWithCard::class.java)
            .X0 {
                amplitude.trackPayWithCard()
                Observable.y0<A>()
            }

        val startTransferChooseCard = actions.B0(ScreenAction.NullaryAction.StartTransferChooseCard::class.java)
            .b0 { analytics.trackStartTransferChooseCard(label) }
            .f(Observable.y0<A>())

        // Only the streams in this list are returned to the caller. A new stream built above must
        // also be added here.
        return Observable.v0(listOf(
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

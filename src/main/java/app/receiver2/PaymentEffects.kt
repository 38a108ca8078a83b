/*
 * Sends receiver-screen analytics and never emits actions of its own. Each merged branch filters
 * actions by type and runs a ScreenActions or Amplitude3 call as a Completable. Each branch then
 * ends in andThen(Observable.never()), so the combined output stays silent while tracking runs.
 * Focus and blur of the bank name, routing number, document, contact number and contact email
 * fields each map to one analytics call. Account type selection and clicks trigger chained calls.
 */
package app.receiver2

import app.mvi.Action
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.receiver.state.IdentityDocument
import app.screen.Amplitude3
import app.screen.ScreenActions
import app.transfer3.AccountAction
import app.transfer3.BankSelectionState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Эффекты аналитики экрана получателя: фокус полей ввода, выбор типа счёта и событие перевода Wbank.
 */
class PaymentEffects<T : IdentityDocument, A : Action, NC : NavigationCommand>(
    private val analytics: ScreenActions,
    private val amplitude: Amplitude3
) : LoggingMiddleware<T, A, app.mvi.Event, NC>() {

    /**
     * Branches run side by side through merge. An error from any tracking Completable is not
     * handled here, so it reaches merge and ends the whole stream. flatMapCompletable lets
     * tracking calls for successive focus or input actions overlap rather than cancel each other.
     */
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = Observable.merge(
        listOf(
            actions.ofType(BankSelectionState.BaseInput::class.java)
                .map { it.action }
                .flatMapCompletable {
                    // The BaseInput wrapper is unwrapped first, so trackAction receives the inner
                    // action. It also gets the states stream, the label "Wbank" and a callback to
                    // amplitude.trackWbankTransfer. When the callback runs is decided inside
                    // trackAction.
                    trackAction(states, analytics, it, "Wbank", { amplitude.trackWbankTransfer() })
                }
                .andThen(Observable.never()),
            actions.ofType(BankSelectionState.FieldFocusEvent.BankNameFocused::class.java)
                .flatMapCompletable { analytics.bankNameFocused() }
                .andThen(Observable.never()),
            actions.ofType(BankSelectionState.FieldFocusEvent.BankNameBlur::class.java)
                .flatMapCompletable { analytics.bankNameBlur() }
                .andThen(Observable.never()),
            actions.ofType(BankSelectionState.FieldFocusEvent.RoutingNumberFocused::class.java)
                .flatMapCompletable { analytics.routingNumberFocused() }
                .andThen(Observable.never()),
            actions.ofType(BankSelectionState.FieldFocusEvent.RoutingNumberBlur::class.java)
                .flatMapCompletable { analytics.routingNumberBlur() }
                .andThen(Observable.never()),
            actions.ofType(BankSelectionState.FieldFocusEvent.DocNameFocused::class.java)
                .flatMapCompletable { analytics.docNumberFocused() }
                .andThen(Observable.never()),
            actions.ofType(BankSelectionState.FieldFocusEvent.DocNameBlur::class.java)
                .flatMapCompletable { analytics.docNumberBlur() }
                .andThen(Observable.never()),
            actions.ofType(BankSelectionState.FieldFocusEvent.ContactNumberFocused::class.java)
                .flatMapCompletable { analytics.contactNumberFocused() }
                .andThen(Observable.never()),
            actions.ofType(BankSelectionState.FieldFocusEvent.ContactNumberBlur::class.java)
                .flatMapCompletable { analytics.contactNumberBlur() }
                .andThen(Observable.never()),
            actions.ofType(BankSelectionState.FieldFocusEvent.ContactEmailFocused::class.java)
                .flatMapCompletable { analytics.contactEmailFocused() }
                .andThen(Observable.never()),
            actions.ofType(BankSelectionState.FieldFocusEvent.ContactEmailBlur::class.java)
                .flatMapCompletable { analytics.contactEmailBlur() }
                .andThen(Observable.never()),
            actions.ofType(AccountAction.OnAccountTypeSelected::class.java)
                .distinctUntilChanged()
                .switchMapCompletable {
                    // distinctUntilChanged skips an action equal to the one just before it, so
                    // repeating the same selection is reported once. For a new selection, the type
                    // name goes first to selectPaymentType and then to filterRecipients. A
                    // selection arriving before that pair finishes disposes it.
                    analytics.selectPaymentType(it.type.name)
                        .andThen(analytics.filterRecipients(it.type.name))
                }
                .andThen(Observable.never()),
            actions.ofType(AccountAction.OnAccountTypeClicked::class.java)
                .switchMapCompletable {
                    // Each click reports loadPurposes and then close, in that order.
                    // switchMapCompletable disposes the unfinished chain of the previous click.
                    analytics.loadPurposes().andThen(analytics.close())
                }
                .andThen(Observable.never())
        )
    )

    companion object
}

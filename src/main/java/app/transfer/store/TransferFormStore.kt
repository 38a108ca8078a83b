/*
 * Builds the store for a receiver form held in ReceiverMobileMoneyState.
 * ReceiverMobileMoneyReducer folds actions into state, and a fixed set of middlewares reacts to
 * actions and state by emitting further actions, navigation commands or effects. The companion's
 * unwrap lets the analytics, screening and continue middlewares see only the inner action of a
 * BaseInput wrapper, and toContinue builds the command handed to ContinueMiddleware with
 * TransferAction2.Done. One ActionTransformMiddleware maps the provider repository's stream to
 * OnServiceProviderSelected actions. Another splits the view's OnInputChanged snapshots into
 * per-field actions, each emitted only when its field changed.
 */
package app.transfer.store

import app.calculator.TextValidator
import app.di.input.ReceiverMobileMoneyReducer
import app.error.ErrorHandler
import app.mvi.ActionTransformMiddleware
import app.mvi.LoggingMiddleware
import app.mvi.Middleware
import app.mvi.MviStore
import app.payment7.PromoCodeEffects
import app.promo.KeyStore2
import app.topup.providers.PaymentProviderRepository
import app.receiver.state.ReceiverMobileMoneyState
import app.screen.ScreenActions
import app.transfer.confirm.NavigationMiddleware
import app.transfer.middleware.AnalyticsMiddleware
import app.transfer.middleware.ContinueMiddleware
import app.transfer.middleware.ReceiverScreeningMiddleware
import app.transfer3.FormEvent2
import app.transfer3.FormEvent3
import app.transfer3.NavigationCommand
import app.transfer3.TransferAction2
import app.transfer3.TransferEvent3
import com.zallavo.ui.component.MiddleNameScreening
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import schedulers.SchedulersProvider
import screening.AccountStore
import strings.StringProvider

/**
 * Store of the mobile-money receiver screen: ReceiverMobileMoneyReducer with the receiver
 * middlewares shared with PayMaya and GCash, built like the other receiver stores.
 */
class TransferFormStore(
    schedulersProvider: SchedulersProvider,
    initialState: ReceiverMobileMoneyState,
    credentialsValidator: TextValidator,
    stringProvider: StringProvider,
    analytics: ScreenActions,
    accountStore: AccountStore,
    errorHandler: ErrorHandler,
    promoCodeRepository: KeyStore2,
    paymentProviderRepository: PaymentProviderRepository
) : MviStore<ReceiverMobileMoneyState, TransferEvent3, app.mvi.Event, NavigationCommand>(
    schedulersProvider = schedulersProvider,
    reducer = ReceiverMobileMoneyReducer(credentialsValidator, stringProvider),
    middlewares = setOf<Middleware<ReceiverMobileMoneyState, TransferEvent3, app.mvi.Event, NavigationCommand>>(
        AnalyticsMiddleware(analytics, "MobileMoney", ::unwrap),
        ReceiverScreeningMiddleware(accountStore, errorHandler, { TransferAction2.BaseInput(it) }, ::unwrap),
        ContinueMiddleware(::unwrap, TransferAction2.Done, ::toContinue),
        ServiceProviderNavigation(),
        ActionTransformMiddleware { paymentProviderRepository.observeProviders().map<TransferEvent3>(TransferEvent3::OnServiceProviderSelected) },
        NavigationMiddleware(),
        PromoCodeEffects(promoCodeRepository),
        ActionTransformMiddleware(::inputActions)
    ),
    initialState = initialState
) {
    /** Opens the provider list of the destination country when the provider field is clicked. */
    private class ServiceProviderNavigation :
        LoggingMiddleware<ReceiverMobileMoneyState, TransferEvent3, app.mvi.Event, NavigationCommand>() {
        /**
         * Each OnServiceProviderClicked is paired with the latest state, and a
         * ShowServiceProviderDialog for that state's countyTo code is sent to navigationCommands.
         * withLatestFrom drops any click that arrives before states has emitted.
         */
        override fun bind(
            states: Observable<ReceiverMobileMoneyState>,
            actions: Observable<TransferEvent3>,
            events: Consumer<app.mvi.Event>,
            navigationCommands: Consumer<NavigationCommand>
        ): Observable<TransferEvent3> = actions
            .ofType(TransferEvent3.OnServiceProviderClicked::class.java)
            .withLatestFrom(states) { _, state -> state }
            .switchMap { state ->
                navigationCommands.accept(FormEvent3.ShowServiceProviderDialog(state.countyTo.code))
                // never keeps the inner stream open without emitting, so this middleware adds no
                // actions of its own. switchMap disposes the previous inner stream on the next
                // click, and the dialog command is sent as a side effect per click.
                Observable.never<TransferEvent3>()
            }
    }

    // These helpers live in the companion because the superclass constructor call passes them as
    // ::unwrap, ::toContinue and ::inputActions, where no instance member can be referenced yet.
    companion object {
        /**
         * Returns the wrapped action for a BaseInput and null for every other action type.
         */
        private fun unwrap(action: TransferEvent3) = (action as? TransferAction2.BaseInput)?.action

        /**
         * Copies the state into ContinueWithFullData and trims the three names, so " abc " is sent
         * as "abc". maskedPan keeps the last four characters behind one star: "09171234567" gives
         * "*4567", and a number shorter than four, such as "12", gives "*12". Only the provider's
         * code is passed on.
         */
        private fun toContinue(state: ReceiverMobileMoneyState): NavigationCommand =
            FormEvent3.ContinueWithFullData(
                precalc = state.preCalc,
                firstName = state.firstName.trim(),
                lastName = state.lastName.trim(),
                middleName = state.middleName.trim(),
                countyFrom = state.countyFrom,
                countyTo = state.countyTo,
                maskedPan = "*" + state.number.takeLast(4),
                number = state.number,
                serviceProvider = state.serviceProvider.code,
                methods = state.methods,
                promoCode = state.promoCode,
                isToMobileMoneyVisible = state.isToMobileMoneyVisible,
                identificationStatus = state.identificationStatus,
                isSenderActive = state.isSenderActive,
                isReceiverActive = state.isReceiverActive
            )

        /** Turns the view's input snapshots into number and name actions, skipping repeats. */
        private fun inputActions(actions: Observable<TransferEvent3>): Observable<TransferEvent3> {
            // Only OnInputChanged snapshots feed the branches below. Each of the five merged
            // branches subscribes to this stream separately.
            val inputs = actions.ofType(TransferEvent3.OnInputChanged::class.java).map { it.state }
            // Each branch maps one field and passes it through distinctUntilChanged, so snapshots
            // with account text "a", "a", "ab" yield OnAccountChanged for "a" and "ab" only. Name
            // branches compare text and cursorStart, so a cursor move alone does emit. The
            // middle-name branch filters on NeededMiddleName before its distinct check, so an
            // unchanged middle name that reappears after another screening state is not sent
            // again.
            return Observable.merge(
                listOf(
                    inputs.map { it.accountNumber.text }.distinctUntilChanged()
                        .map { TransferAction2.AccountEvent.OnAccountChanged(it) },
                    inputs.map { it.accountNumber.isFocused }.distinctUntilChanged()
                        .map {
                            // true maps to PanFocused and false to PanBlur, wrapped in BaseInput
                            // so unwrap exposes them to the shared middlewares. The account text
                            // itself goes out as a plain AccountEvent.OnAccountChanged.
                            TransferAction2.BaseInput(
                                if (it) FormEvent2.FieldFocusEvent.PanFocused else FormEvent2.FieldFocusEvent.PanBlur
                            )
                        },
                    inputs.map { it.receiverState.name }
                        .distinctUntilChanged { a, b -> a.text == b.text && a.cursorStart == b.cursorStart }
                        .map { TransferAction2.BaseInput(FormEvent2.NameChangedEvent.OnFirstNameChanged(it.text, it.cursorStart)) },
                    inputs.map { it.receiverState.lastName }
                        .distinctUntilChanged { a, b -> a.text == b.text && a.cursorStart == b.cursorStart }
                        .map { TransferAction2.BaseInput(FormEvent2.NameChangedEvent.OnLastNameChanged(it.text, it.cursorStart)) },
                    inputs.map { it.receiverState.screening }
                        .ofType(MiddleNameScreening.NeededMiddleName::class.java)
                        .map { it.inputMiddleName }
                        .distinctUntilChanged { a, b -> a.text == b.text && a.cursorStart == b.cursorStart }
                        .map { TransferAction2.BaseInput(FormEvent2.NameChangedEvent.OnMiddleNameChanged(it.text, it.cursorStart)) }
                )
            )
        }
    }
}

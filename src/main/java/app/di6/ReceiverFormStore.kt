/*
 * Builds the Pix receiver form store: an MviStore whose reducer is a PixReducer wrapping a
 * FormReducer, fed by a fixed set of middlewares. Nine injected middlewares are passed in
 * unchanged. Two ActionTransformMiddleware instances wrap the companion functions, which watch
 * TransferEvent2.OnInputChanged actions. Those functions read focus flags and field values out of
 * each change's state snapshot and return them as field-level focus, text and checkbox events.
 */
package app.di6

import app.calculator.TextValidator
import app.payment7.PromoCodeEffects
import app.receiver.state.ReceiverPixState
import app.receiver2.CardActivationEpic
import app.receiver2.PixAnalyticsEpic
import app.receiver2.ReceiverDetailsScreen
import app.receiver2.ReceiverFormScreen
import app.receiver2.ReceiverScreenViewModel
import app.receiver2.ReceiverSwitchScreen
import app.receiver2.SelectPixAccountActor
import app.mvi.ActionTransformMiddleware
import app.mvi.Middleware
import app.mvi.MviStore
import strings.StringProvider
import schedulers.SchedulersProvider
import app.transfer.confirm.NavigationMiddleware
import app.transfer3.Event
import app.transfer3.Event.BaseInput
import app.transfer3.Event.CpfChangeEvent
import app.transfer3.Event.CpfFocusEvent.CpfBlur
import app.transfer3.Event.CpfFocusEvent.CpfFocused
import app.transfer3.FormEvent2.FieldFocusEvent.FirstNameBlur
import app.transfer3.FormEvent2.FieldFocusEvent.FirstNameFocused
import app.transfer3.FormEvent2.FieldFocusEvent.LastNameBlur
import app.transfer3.FormEvent2.FieldFocusEvent.LastNameFocused
import app.transfer3.FormEvent2.FieldFocusEvent.MiddleNameBlur
import app.transfer3.FormEvent2.FieldFocusEvent.MiddleNameFocused
import app.transfer3.FormEvent2.FieldFocusEvent.PanBlur
import app.transfer3.FormEvent2.FieldFocusEvent.PanFocused
import app.transfer3.FormEvent2.NameChangedEvent.OnFirstNameChanged as FirstNameChanged
import app.transfer3.FormEvent2.NameChangedEvent.OnLastNameChanged as LastNameChanged
import app.transfer3.FormEvent2.NameChangedEvent.OnMiddleNameChanged as MiddleNameChanged
import app.transfer3.FormEvent2.ScreeningEvent.ScreeningBoxChanged
import app.transfer3.TransferEvent2
import app.transfer3.TransferFormEvent
import com.zallavo.ui.component.MiddleNameScreening
import io.reactivex.Observable

/**
 * The constructor only wires collaborators: stringProvider is shared by both reducer layers, and
 * credentialsValidator goes only to FormReducer. Middlewares are collected with setOf, which keeps
 * insertion order but drops an entry equal to one already added, so passing the same instance
 * twice registers it once.
 */
class ReceiverFormStore constructor(
    schedulersProvider: SchedulersProvider,
    initialState: ReceiverPixState,
    continueMiddleware: CardActivationEpic<ReceiverPixState, TransferEvent2, TransferFormEvent>,
    analyticsMiddleware: PixAnalyticsEpic<ReceiverPixState, TransferEvent2, TransferFormEvent>,
    receiverScreeningMiddleware: ReceiverSwitchScreen<ReceiverPixState, TransferEvent2, TransferFormEvent>,
    receiverPixAccountSelectMiddleware: SelectPixAccountActor<ReceiverPixState, TransferEvent2>,
    stringProvider: StringProvider,
    applyPromoCodeMiddleware: ReceiverScreenViewModel,
    transferCalculationMiddleware: ReceiverFormScreen,
    promoCodeNavigationMiddleware: NavigationMiddleware<ReceiverPixState, TransferEvent2, app.mvi.Event, TransferFormEvent>,
    clearPromoCodeMiddleware: PromoCodeEffects<ReceiverPixState, TransferEvent2, app.mvi.Event, TransferFormEvent>,
    credentialsValidator: TextValidator,
    editSumMiddleware: ReceiverDetailsScreen,
) : MviStore<ReceiverPixState, TransferEvent2, app.mvi.Event, TransferFormEvent>(
    schedulersProvider = schedulersProvider,
    reducer = PixReducer(
        reducer = FormReducer(
            stringProvider = stringProvider,
            credentialsValidator = credentialsValidator,
        ),
        stringProvider = stringProvider,
    ),
    middlewares = setOf<Middleware<ReceiverPixState, TransferEvent2, app.mvi.Event, TransferFormEvent>>(
        analyticsMiddleware,
        receiverScreeningMiddleware,
        continueMiddleware,
        applyPromoCodeMiddleware,
        transferCalculationMiddleware,
        promoCodeNavigationMiddleware,
        clearPromoCodeMiddleware,
        receiverPixAccountSelectMiddleware,
        editSumMiddleware,
        ActionTransformMiddleware<ReceiverPixState, TransferEvent2, app.mvi.Event, TransferFormEvent>(::bindFieldEffects),
        ActionTransformMiddleware<ReceiverPixState, TransferEvent2, app.mvi.Event, TransferFormEvent>(::bindFormEffects),
    ),
    initialState = initialState,
) {

    // These functions live in the companion so the function references handed to the superclass
    // constructor need no instance, because this cannot be used while those arguments are
    // evaluated.
    companion object {

        /**
         * Turns each OnInputChanged into focus events, one stream per field: the field's isFocused
         * flag is extracted and passed to focusActions with the blur event first and the focused
         * event second. The middle-name stream first narrows receiverStatus to NeededMiddleName,
         * so that field yields nothing while any other screening status is present.
         */
        private fun bindFormEffects(
            actions: Observable<TransferEvent2>,
        ): Observable<TransferEvent2> {
            // merge subscribes to every branch at once, so one OnInputChanged reaches all five
            // streams and may produce events for several fields; an error in any branch ends the
            // merged stream.
            return Observable.merge(
                listOf(
                    actions.ofType(TransferEvent2.OnInputChanged::class.java)
                        .map { it.state.accountNumber.isFocused }
                        .focusActions(
                            BaseInput(PanBlur),
                            BaseInput(PanFocused),
                        ),

                    actions.ofType(TransferEvent2.OnInputChanged::class.java)
                        .map { it.state.cpfNumber.isFocused }
                        .focusActions(CpfBlur, CpfFocused),

                    actions.ofType(TransferEvent2.OnInputChanged::class.java)
                        .map { it.state.name.isFocused }
                        .focusActions(
                            BaseInput(FirstNameBlur),
                            BaseInput(FirstNameFocused),
                        ),

                    actions.ofType(TransferEvent2.OnInputChanged::class.java)
                        .map { it.state.amountField.isFocused }
                        .focusActions(
                            BaseInput(LastNameBlur),
                            BaseInput(LastNameFocused),
                        ),

                    actions.ofType(TransferEvent2.OnInputChanged::class.java)
                        .map { it.state.receiverStatus }
                        .ofType(MiddleNameScreening.NeededMiddleName::class.java)
                        .map { it.inputMiddleName.isFocused }
                        .focusActions(
                            BaseInput(MiddleNameBlur),
                            BaseInput(MiddleNameFocused),
                        ),
                )
            )
        }

        /**
         * Converts the same snapshots into value-change events. Name-style fields go through
         * mapInputEvents with text and cursor position, and the account and CPF fields go through
         * mapChanges with text only. Each lambda has the field as receiver, so text and
         * cursorStart inside the braces are that field's own properties.
         */
        private fun bindFieldEffects(actions: Observable<TransferEvent2>): Observable<TransferEvent2> {
            // The screening-box branch compares only checked, so it emits on the first
            // NeededMiddleName snapshot and then only when the box flips; checked values true,
            // true, false give ScreeningBoxChanged(true), then ScreeningBoxChanged(false).
            // Snapshots without NeededMiddleName are dropped before the comparison and do not
            // reset it.
            return Observable.merge(
                listOf(
                    actions.ofType(TransferEvent2.OnInputChanged::class.java)
                        .map { it.state.name }
                        .mapInputEvents { FirstNameChanged(text, cursorStart) },

                    actions.ofType(TransferEvent2.OnInputChanged::class.java)
                        .map { it.state.amountField }
                        .mapInputEvents { LastNameChanged(text, cursorStart) },

                    actions.ofType(TransferEvent2.OnInputChanged::class.java)
                        .map { it.state.accountNumber }
                        .mapChanges { CpfChangeEvent.OnAccountChanged(text) },

                    actions.ofType(TransferEvent2.OnInputChanged::class.java)
                        .map { it.state.cpfNumber }
                        .mapChanges { CpfChangeEvent.OnCpfChanged(text) },

                    actions.ofType(TransferEvent2.OnInputChanged::class.java)
                        .map { it.state.receiverStatus }.ofType(MiddleNameScreening.NeededMiddleName::class.java)
                        .map { it.inputMiddleName }
                        .mapInputEvents { MiddleNameChanged(text, cursorStart) },

                    actions.ofType(TransferEvent2.OnInputChanged::class.java)
                        .map { it.state.receiverStatus }.ofType(MiddleNameScreening.NeededMiddleName::class.java)
                        .map { it.middleNameIsNotApplicable }
                        .distinctUntilChanged { a, b -> a.checked == b.checked }
                        .map { Event.BaseInput(ScreeningBoxChanged(it.checked)) },
                )
            )
        }
    }
}

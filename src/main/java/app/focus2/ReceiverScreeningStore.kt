/*
 * Wires the receiver screening screen into an MviStore: ReceiverScreeningReducer produces the
 * state, and the injected middlewares plus two ActionTransformMiddleware stages built here produce
 * further actions. Both stages watch TransferAction.OnInputChanged actions and turn changes inside
 * the reported form into narrower actions. One stage covers the text of the name, last name,
 * middle name and account fields and the middle-name checkbox; the other covers each field's
 * focus. The reducer stores the raw form for OnInputChanged and separately handles
 * OnAccountChanged and the PanBlur focus event, which set the account number and its error.
 */
package app.focus2

import app.calculator.TextValidator
import app.transfer.middleware.AnalyticsMiddleware
import app.transfer.middleware.ContinueMiddleware
import app.transfer.middleware.ReceiverScreeningMiddleware
import app.mvi.ActionTransformMiddleware
import app.mvi.MviStore
import app.payment7.PromoCodeEffects
import app.receiver.state.ReceiverPayMayaState
import app.receiver2.PromoReceiverStatusScreen
import app.receiver2.ReceiverHomeScreen
import app.receiver2.ReceiverPreCalcScreen
import strings.StringProvider
import app.transfer.confirm.NavigationMiddleware
import app.mvi.NavigationCommand
import app.transfer3.FormEvent2
import app.transfer3.ScreenInput
import app.transfer3.TransferAction
import com.zallavo.ui.component.MiddleNameScreening
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import io.reactivex.Observable
import schedulers.SchedulersProvider

/**
 * The reducer is built here, so credentialsValidator and stringProvider go only to it; apart from
 * schedulersProvider and initialState, every other parameter is placed in the middleware set as
 * given.
 */
class ReceiverScreeningStore(
    schedulersProvider: SchedulersProvider,
    initialState: ReceiverPayMayaState,
    continueMiddleware: ContinueMiddleware<ReceiverPayMayaState, TransferAction, NavigationCommand>,
    analyticsMiddleware: AnalyticsMiddleware<ReceiverPayMayaState, TransferAction, NavigationCommand>,
    receiverScreeningMiddleware: ReceiverScreeningMiddleware<ReceiverPayMayaState, TransferAction, NavigationCommand>,
    stringProvider: StringProvider,
    applyPromoCodeMiddleware: PromoReceiverStatusScreen,
    transferCalculationMiddleware: ReceiverPreCalcScreen,
    promoCodeNavigationMiddleware: NavigationMiddleware<ReceiverPayMayaState, TransferAction, app.mvi.Event, NavigationCommand>,
    clearPromoCodeMiddleware: PromoCodeEffects<ReceiverPayMayaState, TransferAction, app.mvi.Event, NavigationCommand>,
    credentialsValidator: TextValidator,
    editSumMiddleware: ReceiverHomeScreen
) : MviStore<ReceiverPayMayaState, TransferAction, app.mvi.Event, NavigationCommand>(
    schedulersProvider,
    reducer = ReceiverScreeningReducer(credentialsValidator, stringProvider),
    middlewares = setOf<app.mvi.Middleware<ReceiverPayMayaState, TransferAction, app.mvi.Event, NavigationCommand>>(
        analyticsMiddleware,
        receiverScreeningMiddleware,
        continueMiddleware,
        applyPromoCodeMiddleware,
        transferCalculationMiddleware,
        promoCodeNavigationMiddleware,
        clearPromoCodeMiddleware,
        editSumMiddleware,
        ActionTransformMiddleware { observable ->
            createInputEffects(observable)
        },
        ActionTransformMiddleware { observable ->
            createFormEffects(observable)
        }
    ),
    initialState = initialState
) {

    // The stream builders live in the companion so the lambdas passed to the superclass
    // constructor can call them; instance members are not reachable there.
    companion object {
        /**
         * Each stream starts from the same OnInputChanged actions, picks out one field and turns
         * its state into an action; merge interleaves the five outputs in arrival order.
         */
        private fun createInputEffects(observable: Observable<TransferAction>): Observable<TransferAction> {
            val nameEffects = stateEvents(
                observable.ofType(TransferAction.OnInputChanged::class.java).map(
                    ::selectNameField
                ), ::toNameChangedAction
            )
            val lastNameEffects = stateEvents(
                observable.ofType(TransferAction.OnInputChanged::class.java).map(
                    ::selectLastNameField
                ), ::toLastNameChangedAction
            )
            // The account number goes through inputEvents rather than stateEvents, and its action
            // carries only the text, with no cursor.
            val numberEffects = inputEvents(
                observable.ofType(TransferAction.OnInputChanged::class.java).map(
                    ::selectNumberField
                ), ::toNumberChangedAction
            )
            // Exists only while receiverDisplayState is NeededMiddleName; ofType drops the other
            // screening states, so they produce no middle-name action.
            val middleNameInputEffects = stateEvents(
                observable.ofType(TransferAction.OnInputChanged::class.java).map(
                    ::selectCheckboxSubState
                ).ofType(MiddleNameScreening.NeededMiddleName::class.java).map(
                    ::selectMiddleNameInput
                ), ::toMiddleNameChangedAction
            )
            // Flips become BaseInput actions, which the reducer hands to its FieldStateReducer.
            // Example: checked values false, false, true, true, false yield actions for false,
            // true and false.
            val checkboxEffects = observable.ofType(TransferAction.OnInputChanged::class.java).map(
                ::selectCheckboxSubState
            ).ofType(MiddleNameScreening.NeededMiddleName::class.java).map(
                ::selectCheckbox
            )
                // emit only when the checked state actually flips
                .distinctUntilChanged { previous, current -> previous.checked == current.checked }
                .map(::toPaymayaChangedAction)
            return Observable.merge(
                listOf(
                    nameEffects,
                    lastNameEffects,
                    numberEffects,
                    middleNameInputEffects,
                    checkboxEffects
                )
            )
        }

        private fun selectNameField(change: TransferAction.OnInputChanged) =
            change.state.name

        /**
         * The last name sits inside receiverState, while the first name and account number are
         * top-level fields of the input state.
         */
        private fun selectLastNameField(change: TransferAction.OnInputChanged) =
            change.state.receiverState.lastName

        private fun selectNumberField(change: TransferAction.OnInputChanged) =
            change.state.accountNumber

        private fun selectMiddleNameInput(screening: MiddleNameScreening.NeededMiddleName) = screening.inputMiddleName

        private fun selectCheckbox(screening: MiddleNameScreening.NeededMiddleName) = screening.middleNameIsNotApplicable

        /**
         * For each field, focusStates gets that field's Boolean focus stream plus its blur and
         * focused events; the number pair includes PanBlur, the one focus event on which the
         * reducer checks the account number.
         */
        private fun createFormEffects(observable: Observable<TransferAction>): Observable<TransferAction> {
            val numberEffects = focusStates(
                observable.ofType(TransferAction.OnInputChanged::class.java).map(
                    ::isNumberFocused
                ),
                FormEvent2.FieldFocusEvent.PanBlur,
                FormEvent2.FieldFocusEvent.PanFocused
            )
            val nameEffects = focusStates(
                observable.ofType(TransferAction.OnInputChanged::class.java).map(
                    ::isNameFocused
                ),
                FormEvent2.FieldFocusEvent.FirstNameBlur,
                FormEvent2.FieldFocusEvent.FirstNameFocused
            )
            // The last name's focus drives the LastName events, as its text drives
            // toLastNameChangedAction, which emits OnLastNameChanged.
            val lastNameEffects = focusStates(
                observable.ofType(TransferAction.OnInputChanged::class.java).map(
                    ::isLastNameFocused
                ),
                FormEvent2.FieldFocusEvent.LastNameBlur,
                FormEvent2.FieldFocusEvent.LastNameFocused
            )
            // As with the middle-name text, focus is followed only while the screening state is
            // NeededMiddleName.
            val middleNameEffects = focusStates(
                observable.ofType(TransferAction.OnInputChanged::class.java).map(
                    ::selectCheckboxSubState
                ).ofType(MiddleNameScreening.NeededMiddleName::class.java).map(
                    ::isMiddleNameInputFocused
                ),
                FormEvent2.FieldFocusEvent.MiddleNameBlur,
                FormEvent2.FieldFocusEvent.MiddleNameFocused
            )
            return Observable.merge(
                listOf(
                    numberEffects,
                    nameEffects,
                    lastNameEffects,
                    middleNameEffects
                )
            )
        }

        /**
         * The screening sub-state; callers narrow it to NeededMiddleName before reading the
         * middle-name input or checkbox.
         */
        private fun selectCheckboxSubState(change: TransferAction.OnInputChanged) = change.state.receiverDisplayState

        private fun isMiddleNameInputFocused(screening: MiddleNameScreening.NeededMiddleName): Boolean = screening.inputMiddleName.isFocused

        private fun isLastNameFocused(change: TransferAction.OnInputChanged) = change.state.receiverState.lastName.isFocused

        private fun isNameFocused(change: TransferAction.OnInputChanged) = change.state.name.isFocused

        private fun isNumberFocused(change: TransferAction.OnInputChanged) = change.state.accountNumber.isFocused

        /**
         * Only the raw text is kept; the reducer's applyNumberInput strips the whitespace.
         */
        private fun toNumberChangedAction(field: InputField.State) =
            ScreenInput.AccountInput.OnAccountChanged(field.text)

        /**
         * The name actions carry cursorStart with the text; the reducer's clearInputs later resets
         * the matching cursors to 0.
         */
        private fun toNameChangedAction(field: InputField.State) =
            FormEvent2.NameChangedEvent.OnFirstNameChanged(field.text, field.cursorStart)

        private fun toLastNameChangedAction(field: InputField.State) =
            FormEvent2.NameChangedEvent.OnLastNameChanged(field.text, field.cursorStart)

        private fun toMiddleNameChangedAction(field: InputField.State) =
            FormEvent2.NameChangedEvent.OnMiddleNameChanged(field.text, field.cursorStart)

        /**
         * Unlike the name actions, which are built here as bare FormEvent2 events, the checkbox
         * value is wrapped in ScreenInput.BaseInput.
         */
        private fun toPaymayaChangedAction(checkBox: CheckBox.State) =
            ScreenInput.BaseInput(FormEvent2.ScreeningEvent.ScreeningBoxChanged(checkBox.checked))
    }
}

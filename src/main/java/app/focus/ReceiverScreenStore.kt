/*
 * Builds the MVI store for the receiver screen by pairing ReceiverReducer with the given
 * middlewares and the initial state. The two ActionTransformMiddleware entries split each
 * OnInputChanged snapshot of the whole input UI into narrower actions: per-field text and cursor
 * edits, an account change, a screening checkbox toggle, and focus or blur events for each field.
 * Those derived actions then flow on to the reducer, whose BaseInput and AccountInput branches
 * handle them. Middle-name edits, focus events and checkbox toggles are only produced while
 * screening is MiddleNameScreening.NeededMiddleName.
 */
package app.focus

import app.calculator.TextValidator
import app.mvi.ActionTransformMiddleware
import app.mvi.MviStore
import app.payment7.PromoCodeEffects
import app.receiver2.PreCalcReceiverScreen
import app.receiver2.PromoReceiverScreen
import app.receiver2.ReceiverBasicScreen
import app.receiver.state.MeldeTecState
import schedulers.SchedulersProvider
import strings.StringProvider
import app.mvi.NavigationCommand
import app.transfer3.FormEvent2
import app.transfer3.FormInput
import app.transfer3.SenderAction2
import app.transfer.confirm.NavigationMiddleware
import app.transfer.middleware.AnalyticsMiddleware
import app.transfer.middleware.ContinueMiddleware
import app.transfer.middleware.ReceiverScreeningMiddleware
import com.zallavo.ui.component.MiddleNameScreening
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import io.reactivex.Observable

/**
 * Every collaborator comes from the caller; only the reducer and the two transform middlewares are
 * created here, inside the superclass constructor call.
 */
class ReceiverScreenStore(
    schedulersProvider: SchedulersProvider,
    initialState: MeldeTecState,
    continueMiddleware: ContinueMiddleware<MeldeTecState, SenderAction2, NavigationCommand>,
    analyticsMiddleware: AnalyticsMiddleware<MeldeTecState, SenderAction2, NavigationCommand>,
    receiverScreeningMiddleware: ReceiverScreeningMiddleware<MeldeTecState, SenderAction2, NavigationCommand>,
    stringProvider: StringProvider,
    applyPromoCodeMiddleware: PromoReceiverScreen,
    transferCalculationMiddleware: PreCalcReceiverScreen,
    promoCodeNavigationMiddleware: NavigationMiddleware<MeldeTecState, SenderAction2, app.mvi.Event, NavigationCommand>,
    clearPromoCodeMiddleware: PromoCodeEffects<MeldeTecState, SenderAction2, app.mvi.Event, NavigationCommand>,
    credentialsValidator: TextValidator,
    editSumMiddleware: ReceiverBasicScreen
) : MviStore<MeldeTecState, SenderAction2, app.mvi.Event, NavigationCommand>(
    schedulersProvider,
    ReceiverReducer(
        credentialsValidator = credentialsValidator,
        stringProvider = stringProvider
    ),
    setOf<app.mvi.Middleware<MeldeTecState, SenderAction2, app.mvi.Event, NavigationCommand>>(
        analyticsMiddleware,
        receiverScreeningMiddleware,
        continueMiddleware,
        applyPromoCodeMiddleware,
        transferCalculationMiddleware,
        promoCodeNavigationMiddleware,
        clearPromoCodeMiddleware,
        editSumMiddleware,
        ActionTransformMiddleware { createFieldActions(it) },
        ActionTransformMiddleware { createValidationActions(it) }
    ),
    initialState
) {
    // These helpers live in the companion so the lambdas passed to the superclass constructor can
    // call them, since instance members are not reachable before construction finishes.
    companion object {
        /**
         * Passes the raw field text; whitespace is stripped later by the reducer.
         */
        private fun toNumberInputAction(field: InputField.State) =
            FormInput.AccountInput.OnAccountChanged(field.text)

        /**
         * Gives the screening state so later steps can filter by its subtype.
         */
        private fun getFormState(change: SenderAction2.OnInputChanged) = change.state.screening

        /**
         * Each of the four branches maps one field's isFocused flag to a blur/focus pair; the
         * middle-name branch drops every snapshot whose screening is not NeededMiddleName.
         */
        private fun createValidationActions(fieldActions: Observable<SenderAction2>): Observable<SenderAction2> {
            // merge interleaves the four streams, so output order follows emission time, not list
            // order.
            return Observable.merge(
                listOf(
                    fieldActions
                    .ofType(SenderAction2.OnInputChanged::class.java)
                    .map { change -> change.state.accountNumber.isFocused }
                    .mapFocus(FormEvent2.FieldFocusEvent.PanBlur, FormEvent2.FieldFocusEvent.PanFocused),
                fieldActions
                .ofType(SenderAction2.OnInputChanged::class.java)
                .map { change -> change.state.name.isFocused }
                .mapFocus(FormEvent2.FieldFocusEvent.FirstNameBlur, FormEvent2.FieldFocusEvent.FirstNameFocused),
                fieldActions
                .ofType(SenderAction2.OnInputChanged::class.java)
                .map { change -> change.state.receiverState.lastName.isFocused }
                .mapFocus(FormEvent2.FieldFocusEvent.LastNameBlur, FormEvent2.FieldFocusEvent.LastNameFocused),
                fieldActions
                .ofType(SenderAction2.OnInputChanged::class.java)
                .map(this::getFormState)
                .ofType(MiddleNameScreening.NeededMiddleName::class.java)
                .map {  screening -> screening.inputMiddleName.isFocused }
                .mapFocus(FormEvent2.FieldFocusEvent.MiddleNameBlur, FormEvent2.FieldFocusEvent.MiddleNameFocused)
                )
            )
        }

        /**
         * Five branches read the first name from input.name, the last name from
         * receiverState.lastName, the account field, and, only under NeededMiddleName, the middle
         * name and its not-applicable checkbox.
         */
        private fun createFieldActions(fieldActions: Observable<SenderAction2>): Observable<SenderAction2> {
            return Observable.merge(
                listOf(
                    fieldActions
                        .ofType(SenderAction2.OnInputChanged::class.java)
                        .map { change ->
                            change.state.name
                        }
                        .mapFieldInput(this::toNameEditAction),
                    fieldActions
                        .ofType(SenderAction2.OnInputChanged::class.java)
                        .map { change ->
                            change.state.receiverState.lastName
                        }
                        .mapFieldInput(this::toSecondaryEditAction),
                    fieldActions
                        .ofType(SenderAction2.OnInputChanged::class.java)
                        .map { change ->
                            change.state.accountNumber
                        }
                        .mapInput(this::toNumberInputAction),
                    fieldActions
                        .ofType(SenderAction2.OnInputChanged::class.java)
                        .map(this::getFormState)
                        .ofType(MiddleNameScreening.NeededMiddleName::class.java)
                        .map { screening ->
                            screening.inputMiddleName
                        }
                        .mapFieldInput(this::toFieldEditAction),
                    fieldActions
                        .ofType(SenderAction2.OnInputChanged::class.java)
                        .map { change ->
                            change.state.screening
                        }
                        .ofType(MiddleNameScreening.NeededMiddleName::class.java)
                        .map { screening ->
                            screening.middleNameIsNotApplicable
                        }
                        .distinctUntilChanged(this::isSameCheckedState)
                        .map(this::toCheckboxAction)

                )
            )
        }

        /**
         * Keeps both the text and cursorStart, so the cursor position travels with each first-name
         * edit.
         */
        private fun toNameEditAction(field: InputField.State) =
            FormEvent2.NameChangedEvent.OnFirstNameChanged(field.text, field.cursorStart)

        /**
         * Equality used by distinctUntilChanged: only a change in checked counts, e.g. checked
         * values false, false, true, true emit false then true.
         */
        private fun isSameCheckedState(previous: CheckBox.State, current: CheckBox.State) =
            previous.checked == current.checked

        /**
         * Wrapped in BaseInput, it reaches the reducer's BaseInput branch and is reduced by
         * receiverLookup along with the name events.
         */
        private fun toCheckboxAction(checkBox: CheckBox.State) = FormInput.BaseInput(
            FormEvent2.ScreeningEvent.ScreeningBoxChanged(
                checkBox.checked
            )
        )

        /**
         * Same shape as the first-name mapping, for the last-name field.
         */
        private fun toSecondaryEditAction(field: InputField.State) =
            FormEvent2.NameChangedEvent.OnLastNameChanged(field.text, field.cursorStart)

        /**
         * Only reached under NeededMiddleName, because the stream above filters out every other
         * screening type.
         */
        private fun toFieldEditAction(field: InputField.State) =
            FormEvent2.NameChangedEvent.OnMiddleNameChanged(field.text, field.cursorStart)
    }
}

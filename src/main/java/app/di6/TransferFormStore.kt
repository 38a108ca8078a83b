/*
 * Builds the receiver form's MviStore by joining a ReceiverIbanReducer, which wraps an
 * AddressFieldReducer, with a fixed set of middlewares and the initial state. The reducer's texts
 * are looked up in the StringProvider once, when the store is created. The
 * ActionTransformMiddleware in the set derives reducer inputs from
 * ReceiverAction.OnInputIbanChanged actions. The number, first name, last name and middle name
 * each get their own filtered stream, and the four are merged back into one. Each snapshot
 * therefore yields between zero and four InputAction values, one for each part whose input
 * changed.
 */
package app.di6

import app.calculator.TextValidator
import app.mvi.ActionTransformMiddleware
import app.mvi.Middleware
import app.mvi.MviStore
import app.payment7.PromoCodeEffects
import app.receiver.state.ReceiverIbanState
import app.receiver2.AccountNumberActor
import app.receiver2.ReceiverCardEpic
import app.receiver2.IbanScreen
import app.receiver2.ReceiverSimpleScreen
import app.receiver2.ErrorStateFeature
import app.receiver2.ReceiverPromoCodeScreen
import app.receiver2.TransferReceiverScreen
import app.receiver2.DetailsReceiverScreen
import app.transfer.confirm.NavigationMiddleware as ConfirmNavigationMiddleware
import app.transfer3.FormEvent2
import app.transfer3.FormMessage
import app.transfer3.ReceiverAction
import app.transfer3.InputAction
import schedulers.SchedulersProvider
import com.zallavo.ui.component.MiddleNameScreening
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import io.reactivex.Observable
import strings.StringProvider

/**
 * The constructor only forwards collaborators. The reducer and the middleware set are built in the
 * superclass call, and the class keeps no state of its own.
 */
internal class TransferFormStore(
    schedulersProvider: SchedulersProvider,
    initialState: ReceiverIbanState,
    ibanChecker: AccountNumberActor<ReceiverIbanState, ReceiverAction, FormMessage>,
    continueMiddleware: ReceiverCardEpic<ReceiverIbanState, ReceiverAction, FormMessage>,
    analyticsMiddleware: IbanScreen<ReceiverIbanState, ReceiverAction, FormMessage>,
    receiverScreeningMiddleware: TransferReceiverScreen<ReceiverIbanState, ReceiverAction, FormMessage>,
    stringResources: StringProvider,
    errorMiddleware: ErrorStateFeature,
    applyPromoCodeMiddleware: ReceiverPromoCodeScreen,
    transferCalculationMiddleware: DetailsReceiverScreen,
    promoCodeNavigationMiddleware: ConfirmNavigationMiddleware<ReceiverIbanState, ReceiverAction, app.mvi.Event, FormMessage>,
    clearPromoCodeMiddleware: PromoCodeEffects<ReceiverIbanState, ReceiverAction, app.mvi.Event, FormMessage>,
    credentialsValidator: TextValidator,
    editSumMiddleware: ReceiverSimpleScreen
) : MviStore<ReceiverIbanState, ReceiverAction, app.mvi.Event, FormMessage>(
    schedulersProvider = schedulersProvider,
    reducer = ReceiverIbanReducer(
        strings = ReceiverIbanReducer.ReceiverIbanStrings(
            screeningMessage = stringResources.getString(R.string.screening_notification),
            middleNameLabel = stringResources.getString(R.string.c2c_sender_middle_name_hint),
            middleNameIsNotApplicable = stringResources.getString(R.string.screening_checkbox_description),
            wrongPanError = stringResources.getString(R.string.c2c_sender_wrong_pan)
        ),
        reducerV1 = AddressFieldReducer(
            stringProvider = stringResources,
            credentialsValidator = credentialsValidator
        ),
        stringProvider = stringResources
    ),
    middlewares = setOf<Middleware<ReceiverIbanState, ReceiverAction, app.mvi.Event, FormMessage>>(
        analyticsMiddleware,
        receiverScreeningMiddleware,
        ibanChecker,
        continueMiddleware,
        errorMiddleware,
        applyPromoCodeMiddleware,
        transferCalculationMiddleware,
        promoCodeNavigationMiddleware,
        clearPromoCodeMiddleware,
        editSumMiddleware,
        ActionTransformMiddleware<ReceiverIbanState, ReceiverAction, app.mvi.Event, FormMessage>(::buildActions)
    ),
    initialState = initialState
) {
    // Living in the companion lets ::buildActions be passed in the superclass constructor call,
    // where instance members of this class cannot yet be referenced.
    companion object{
        // Turns form changes into reducer inputs, skipping repeats of the same text and cursor.
        private fun buildActions(
            actions: Observable<ReceiverAction>
        ) = Observable.merge<ReceiverAction>(
            actions
                .ofType(ReceiverAction.OnInputIbanChanged::class.java)
                .map { it.toFieldPair() }
                .distinctUntilChanged { previous, current -> previous.samePairFields(current) }
                .map { it.toCommitAction() },
            actions
                .ofType(ReceiverAction.OnInputIbanChanged::class.java)
                .map { it.getNameField() }
                .distinctUntilChanged { previous, current -> previous.sameNameFields(current) }
                .map { it.toFirstNameAction() },
            actions
                .ofType(ReceiverAction.OnInputIbanChanged::class.java)
                .map { it.getLastNameField() }
                .distinctUntilChanged { previous, current -> previous.sameNameValue(current) }
                .map { it.toLastNameAction() },
            actions
                .ofType(ReceiverAction.OnInputIbanChanged::class.java)
                .map { it.getMiddleNameScreening() }
                .ofType(MiddleNameScreening.NeededMiddleName::class.java)
                .distinctUntilChanged { previous, current -> previous.sameSubjectFields(current) }
                .map { it.toMiddleNameAction() }
        )

        /**
         * The number stream compares the inputIban field state and the unformatted number
         * together, but only the unformatted number reaches OnPanChanged.
         */
        private fun ReceiverAction.OnInputIbanChanged.toFieldPair() =
            state.inputIban to state.unformattedPan

        private fun ReceiverAction.OnInputIbanChanged.getNameField() =
            state.receiverState.name

        private fun ReceiverAction.OnInputIbanChanged.getLastNameField() =
            state.receiverState.lastName

        private fun ReceiverAction.OnInputIbanChanged.getMiddleNameScreening() =
            state.receiverState.screening

        /**
         * Equal when the inputIban text, its cursorStart and the unformatted number all match. A
         * cursor move alone, say from 3 to 5 in the same text, counts as a change. The first
         * snapshot has no predecessor, so each stream lets it through.
         */
        private fun Pair<InputField.State, String>.samePairFields(other: Pair<InputField.State, String>) =
            first.text == other.first.text && first.cursorStart == other.first.cursorStart && second == other.second

        /**
         * The middle-name stream keeps only NeededMiddleName values before this check, so each one
         * is compared with the last NeededMiddleName seen. If screening leaves that state and
         * comes back with the same text and cursor, nothing is emitted.
         */
        private fun MiddleNameScreening.NeededMiddleName.sameSubjectFields(other: MiddleNameScreening.NeededMiddleName) =
            inputMiddleName.text == other.inputMiddleName.text
                    && inputMiddleName.cursorStart == other.inputMiddleName.cursorStart

        /**
         * Drops the field state, which served only for duplicate detection.
         */
        private fun Pair<InputField.State, String>.toCommitAction() =
            InputAction.PanAction.OnPanChanged(this.second)

        // middle name input comes from the screening component
        private fun MiddleNameScreening.NeededMiddleName.toMiddleNameAction() =
            InputAction.BaseInput(
                FormEvent2.NameChangedEvent.OnMiddleNameChanged(
                    inputMiddleName.text,
                    inputMiddleName.cursorStart
                )
            )

        /**
         * The text and cursorStart are wrapped as a BaseInput, so AddressFieldReducer hands them
         * to FieldStateReducer for validation.
         */
        private fun InputField.State.toFirstNameAction() =
            InputAction.BaseInput(
                FormEvent2.NameChangedEvent.OnFirstNameChanged(
                    this.text,
                    this.cursorStart
                )
            )

        /**
         * Used by the last-name stream. It compares text and cursorStart, so "abc" with cursor 3
         * and then cursor 1 passes through twice.
         */
        private fun InputField.State.sameNameValue(other: InputField.State) =
            this.text == other.text && this.cursorStart == other.cursorStart

        /**
         * The same check serves the first-name stream. Each stream keeps its own previous value,
         * so editing one field never re-sends the others.
         */
        private fun InputField.State.sameNameFields(other: InputField.State) =
            this.text == other.text && this.cursorStart == other.cursorStart

        /**
         * Last-name counterpart of toFirstNameAction.
         */
        private fun InputField.State.toLastNameAction() =
            InputAction.BaseInput(
                FormEvent2.NameChangedEvent.OnLastNameChanged(
                    this.text,
                    this.cursorStart
                )
            )
    }
}

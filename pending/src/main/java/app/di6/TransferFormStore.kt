package app.di6

import app.calculator.TextValidator
import app.mvi.ActionTransformMiddleware
import app.mvi.MviStore
import app.payment7.PromoCodeEffects
import app.receiver.state.ReceiverIbanState
import app.receiver2.AccountNumberActor
import app.receiver2.ReceiverCardEpic
import app.receiver2.IbanScreen
import app.receiver2.ReceiverSimpleScreen
import app.receiver2.ErrorStateFeature
import app.receiver2.PromoCodeScreen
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

class TransferFormStore(
    schedulersProvider: SchedulersProvider,
    initialState: ReceiverIbanState,
    ibanChecker: AccountNumberActor<ReceiverIbanState, ReceiverAction, FormMessage>,
    continueMiddleware: ReceiverCardEpic<ReceiverIbanState, ReceiverAction, FormMessage>,
    analyticsMiddleware: IbanScreen<ReceiverIbanState, ReceiverAction, FormMessage>,
    receiverScreeningMiddleware: TransferReceiverScreen<ReceiverIbanState, ReceiverAction, FormMessage>,
    stringResources: StringProvider,
    errorMiddleware: ErrorStateFeature,
    applyPromoCodeMiddleware: PromoCodeScreen,
    transferCalculationMiddleware: DetailsReceiverScreen,
    promoCodeNavigationMiddleware: ConfirmNavigationMiddleware,
    clearPromoCodeMiddleware: PromoCodeEffects,
    credentialsValidator: TextValidator,
    editSumMiddleware: ReceiverSimpleScreen
) : MviStore<ReceiverIbanState, ReceiverAction, FormMessage>(
    schedulersProvider = schedulersProvider,
    reducer = ReceiverIbanReducer(
        strings = ReceiverIbanReducer.ReceiverIbanStrings(
            screeningNotification = stringResources.getString(R.string.screening_notification),
            wrongAccountNotification = stringResources.getString(R.string.c2c_sender_middle_name_hint),
            screeningCheckBoxLabel = stringResources.getString(R.string.screening_checkbox_description),
            wrongPan = stringResources.getString(R.string.c2c_sender_wrong_pan)
        ),
        addressFieldReducer = AddressFieldReducer(
            stringProvider = stringResources,
            credentialsValidator = credentialsValidator
        ),
        stringProvider = stringResources
    ),
    middleware = setOf(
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
        ActionTransformMiddleware(::buildActions)
    ),
    initialState = initialState
) {
    companion object{
        // Turns form changes into reducer inputs, skipping repeats of the same text and cursor.
        private fun buildActions(
            actions: Observable<Any>
        ) = Observable.merge(
            actions
                .ofType(ReceiverAction.OnReceiverIbanChanged::class.java)
                .map { it.toFieldPair() }
                .distinctUntilChanged { previous, current -> previous.samePairFields(current) }
                .map { it.toCommitAction() },
            actions
                .ofType(ReceiverAction.OnReceiverIbanChanged::class.java)
                .map { it.getNameField() }
                .distinctUntilChanged { previous, current -> previous.sameNameFields(current) }
                .map { it.toFirstNameAction() },
            actions
                .ofType(ReceiverAction.OnReceiverIbanChanged::class.java)
                .map { it.getLastNameField() }
                .distinctUntilChanged { previous, current -> previous.sameNameValue(current) }
                .map { it.toLastNameAction() },
            actions
                .ofType(ReceiverAction.OnReceiverIbanChanged::class.java)
                .map { it.getMiddleNameScreening() }
                .ofType(MiddleNameScreening.NeededMiddleName::class.java)
                .distinctUntilChanged { previous, current -> previous.sameSubjectFields(current) }
                .map { it.toMiddleNameAction() }
        )

        /**
         * The pan is paired with the first name, so a first-name edit with the same pan emits
         * PanChanged again with an unchanged number.
         */
        private fun ReceiverAction.OnReceiverIbanChanged.toFieldPair() =
            fields.firstName to fields.pan

        private fun ReceiverAction.OnReceiverIbanChanged.getNameField() =
            fields.name

        private fun ReceiverAction.OnReceiverIbanChanged.getLastNameField() =
            fields.lastName

        private fun ReceiverAction.OnReceiverIbanChanged.getMiddleNameScreening() =
            fields.middleNameScreening

        /**
         * Only the text, cursorStart and the pan are compared. Changes to any other
         * InputField.State property are treated as repeats and dropped.
         */
        private fun Pair<InputField.State, String>.samePairFields(other: Pair<InputField.State, String>) =
            first.text == other.first.text && first.cursorStart == other.first.cursorStart && second == other.second

        /**
         * Compares only the middle-name text and cursor start of the two NeededMiddleName values.
         */
        private fun MiddleNameScreening.NeededMiddleName.sameSubjectFields(other: MiddleNameScreening.NeededMiddleName) =
            inputMiddleName.text == other.inputMiddleName.text
                    && inputMiddleName.cursorStart == other.inputMiddleName.cursorStart

        private fun Pair<InputField.State, String>.toCommitAction() =
            InputAction.PanAction.PanChanged(this.second)

        // middle name input comes from the screening component
        private fun MiddleNameScreening.NeededMiddleName.toMiddleNameAction() =
            InputAction.BaseInput(
                FormEvent2.NameChangedEvent.OnMiddleNameChanged(
                    inputMiddleName.text,
                    inputMiddleName.cursorStart
                )
            )

        private fun InputField.State.toFirstNameAction() =
            InputAction.BaseInput(
                FormEvent2.NameChangedEvent.OnFirstNameChanged(
                    this.text,
                    this.cursorStart
                )
            )

        /**
         * Text and cursor start decide equality, so moving the cursor alone still emits a new
         * action.
         */
        private fun InputField.State.sameNameValue(other: InputField.State) =
            this.text == other.text && this.cursorStart == other.cursorStart

        private fun InputField.State.sameNameFields(other: InputField.State) =
            this.text == other.text && this.cursorStart == other.cursorStart

        private fun InputField.State.toLastNameAction() =
            InputAction.BaseInput(
                FormEvent2.NameChangedEvent.OnLastNameChanged(
                    this.text,
                    this.cursorStart
                )
            )
    }
}

/*
 * Assembles the store for the card-receiver form: the constructor builds a ReceiverReducer from
 * strings read once through StringProvider, with CardInputReducer as its reducerV1, and passes it,
 * the initial state and a set of injected middlewares to MviStore. The companion supplies the
 * functions that the reducer's string lambdas call. It also supplies the input transform given to
 * ActionTransformMiddleware, which turns each whole-form OnInputCardChanged snapshot into
 * field-level CardInputAction events. Fixed texts are resolved once, at construction. Texts that
 * depend on a payment-system list, a country or a card scheme are formatted again on each lambda
 * call.
 */
package app.di6

import app.calculator.TextValidator
import app.payment7.PromoCodeEffects
import app.receiver.state.ReceiverCardState
import app.receiver2.CardActor
import app.receiver2.CardsActor
import app.receiver2.ErrorStateAltFeature
import app.receiver2.ReceiverCardFeature
import app.receiver2.ReceiverDefaultScreen
import app.receiver2.ReceiverFilterScreen
import app.receiver2.ReceiverRepositoryScreen
import app.receiver2.ReceiverScreen
import app.receiver2.ReceiverScreenFeature
import app.receiver2.ReceiverSendScreen
import app.mvi.ActionTransformMiddleware
import app.mvi.Middleware
import app.mvi.MviStore
import app.transfer.confirm.NavigationMiddleware
import app.transfer3.CardInputAction
import app.transfer3.DetailsAction
import app.transfer3.FormEvent2
import app.transfer3.NavigationCommand
import com.zallavo.ui.component.MiddleNameScreening
import com.zallavo.wallet.R
import io.reactivex.Observable
import payment.card.PaymentSystem
import schedulers.SchedulersProvider
import strings.StringProvider

/**
 * [MviStore] implementation
 */
internal class C2cTransferStore(
    schedulersProvider: SchedulersProvider,
    initialState: ReceiverCardState,

    cardCheckMiddleware: CardsActor<ReceiverCardState, DetailsAction, NavigationCommand>,
    continueMiddleware: ReceiverCardFeature<ReceiverCardState, DetailsAction, NavigationCommand>,
    analyticsMiddleware: CardActor<ReceiverCardState, DetailsAction, NavigationCommand>,
    receiverScreeningMiddleware: ReceiverFilterScreen<ReceiverCardState, DetailsAction, NavigationCommand>,

    forbiddenBankDialogMiddleware: ReceiverDefaultScreen,
    changeCardOrCountryMiddleware: ReceiverSendScreen,
    stringResources: StringProvider,
    errorMiddleware: ErrorStateAltFeature,
    applyPromoCodeMiddleware: ReceiverScreenFeature,
    transferCalculationMiddleware: ReceiverScreen,
    promoCodeNavigationMiddleware: NavigationMiddleware<ReceiverCardState, DetailsAction, app.mvi.Event, NavigationCommand>,
    clearPromoCodeMiddleware: PromoCodeEffects<ReceiverCardState, DetailsAction, app.mvi.Event, NavigationCommand>,
    credentialsValidator: TextValidator,
    editSumMiddleware: ReceiverRepositoryScreen,
) : MviStore<ReceiverCardState,
        DetailsAction,
        app.mvi.Event,
        NavigationCommand>(
    schedulersProvider = schedulersProvider,
    reducer = ReceiverReducer(
        strings = ReceiverReducer.ReceiverStrings(
            screeningMessage = stringResources.getString(R.string.screening_notification),
            middleNameLabel = stringResources.getString(R.string.c2c_sender_middle_name_hint),
            middleNameIsNotApplicable = stringResources.getString(R.string.screening_checkbox_description),
            wrongPanError = stringResources.getString(R.string.c2c_sender_wrong_pan),
            invalidNumber = stringResources.getString(R.string.c2c_sender_invalid_number),
            isPanPaymentSystemsError = { paymentSystems ->
                forbiddenPaymentSystemsMessage(stringResources, paymentSystems)
            },
            obveNixError = stringResources.getString(R.string.c2c_receiver_forbidden_country),
            invalidCountryError = { country -> invalidCountryMessage(stringResources, country) },
            paymentSystem = { paymentSystem ->
                cardSchemeName(stringResources, paymentSystem)
            },
            newReceiver = stringResources.getString(R.string.c2c_sender_another_card)
        ),
        reducerV1 = CardInputReducer(
            stringProvider = stringResources,
            credentialsValidator = credentialsValidator),
        stringProvider = stringResources),
    middlewares = setOf<Middleware<ReceiverCardState, DetailsAction, app.mvi.Event, NavigationCommand>>(
        cardCheckMiddleware,
        continueMiddleware,
        analyticsMiddleware,
        receiverScreeningMiddleware,
        errorMiddleware as Middleware<ReceiverCardState, DetailsAction, app.mvi.Event, NavigationCommand>,

        forbiddenBankDialogMiddleware,
        changeCardOrCountryMiddleware,
        applyPromoCodeMiddleware,
        transferCalculationMiddleware as Middleware<ReceiverCardState, DetailsAction, app.mvi.Event, NavigationCommand>,

        promoCodeNavigationMiddleware,
        clearPromoCodeMiddleware,

        editSumMiddleware,
        ActionTransformMiddleware<ReceiverCardState, DetailsAction, app.mvi.Event, NavigationCommand>(::combineInputActions)
    ),
    initialState = initialState
) {

    // Holds only private helpers, so that the constructor's delegation arguments can refer to them
    // before the instance exists.
    companion object {

        /**
         * Splits the stream of whole-form snapshots into four per-field streams and merges them
         * back. Each stream starts with ofType(OnInputCardChanged), so every other action type is
         * dropped here. A snapshot yields an action only for fields whose text or cursor differs
         * from that field's previous snapshot. One snapshot that changes both the first and the
         * last name therefore produces two separate actions.
         */
        private fun combineInputActions(
            actions: Observable<DetailsAction>
        ): Observable<DetailsAction> {
            // The distinct key also includes the unformatted digits. A raw-number change that
            // leaves the formatted text and cursor identical still emits OnPanChanged, and a
            // snapshot equal in all three is dropped.
            val cardNumberAction = actions
                .ofType(DetailsAction.OnInputCardChanged::class.java)
                .map { it.state.inputCard to it.state.unformattedPan }
                .distinctUntilChanged { t1, t2 ->
                    t1.first.text == t2.first.text && t1.first.cursorStart == t2.first.cursorStart
                            && t1.second == t2.second
                }
                .map { (field, rawText) ->
                    CardInputAction.PanInputAction.OnPanChanged(
                        unformattedPan = rawText,
                        formattedPan = field.text,
                        panCursor = field.cursorStart
                    )
                }

            // The cursor is part of the comparison, so moving the caret inside the first name
            // without typing still emits OnFirstNameChanged.
            val firstNameAction = actions
                .ofType(DetailsAction.OnInputCardChanged::class.java)
                .map { it.state.name }
                .distinctUntilChanged { f1, f2 -> f1.text == f2.text && f1.cursorStart == f2.cursorStart }
                .map {
                    // Wraps the form event in BaseInput, so CardInputReducer sends it through
                    // FieldStateReducer before reduceInputAction.
                    CardInputAction.BaseInput(
                        FormEvent2.NameChangedEvent.OnFirstNameChanged(
                            it.text,
                            it.cursorStart
                        )
                    )
                }

            // Reads the last name from receiverState rather than from the top-level state used for
            // the first name. The cursor is again compared along with the text.
            val secondNameAction = actions
                .ofType(DetailsAction.OnInputCardChanged::class.java)
                .map { filed -> filed.state.receiverState.lastName }
                .distinctUntilChanged { f1, f2 -> f1.text == f2.text && f1.cursorStart == f2.cursorStart }
                .map { CardInputAction.BaseInput(FormEvent2.NameChangedEvent.OnLastNameChanged(it.text, it.cursorStart)) }

            // Snapshots whose messageState is not NeededMiddleName are filtered out before
            // distinctUntilChanged. The comparison is therefore made against the last
            // NeededMiddleName that was seen. Leaving that state and coming back with the same
            // text and cursor emits nothing.
            val patronymicAction = actions
                .ofType(DetailsAction.OnInputCardChanged::class.java)
                .map { a -> a.state.messageState}
                .ofType(MiddleNameScreening.NeededMiddleName::class.java)
                .distinctUntilChanged { f1, f2 -> f1.inputMiddleName.text == f2.inputMiddleName.text && f1.inputMiddleName.cursorStart == f2.inputMiddleName.cursorStart}
                .map { CardInputAction.BaseInput(FormEvent2.NameChangedEvent.OnMiddleNameChanged(it.inputMiddleName.text, it.inputMiddleName.cursorStart)) }

            // Merged rather than concatenated, so actions from all four fields interleave as their
            // snapshots arrive.
            return Observable.merge<DetailsAction>(
                cardNumberAction,
                firstNameAction,
                secondNameAction,
                patronymicAction
            )
        }

        /**
         * Used as the reducer's paymentSystem lambda. The when has no else branch, so a new
         * PaymentSystem entry must be given a label here before this compiles.
         */
        private fun cardSchemeName(stringProvider: StringProvider, scheme: PaymentSystem): String = when (scheme) {
            PaymentSystem.MASTERCARD -> stringProvider.getString(R.string.c2c_mastercard)
            PaymentSystem.VISA -> stringProvider.getString(R.string.c2c_visa)
            PaymentSystem.MAESTRO -> stringProvider.getString(R.string.c2c_maestro)
            PaymentSystem.MIR -> stringProvider.getString(R.string.c2c_mir)
            PaymentSystem.HUMO -> stringProvider.getString(R.string.c2c_humo)
            PaymentSystem.UZCARD -> stringProvider.getString(R.string.c2c_uz_card)
            // UNKNOWN has no label resource, so no string lookup is made for it.
            PaymentSystem.UNKNOWN -> ""
        }

        /**
         * The list holds string resource ids, not names. Each id is resolved and the results are
         * joined with ", " into the single format argument. For example, two ids that resolve to A
         * and B give "A, B", and an empty list gives an empty argument.
         */
        private fun forbiddenPaymentSystemsMessage(
            stringProvider: StringProvider,
            paymentSystems: List<Int>
        ): String = stringProvider.getFormattedString(
            R.string.c2c_receiver_forbidden_payment_sys,
            paymentSystems.map(stringProvider::getString).joinToString(", ")
        )

        /**
         * Places the given country name into the invalid-country format string. It is called again
         * for each country the reducer passes in.
         */
        private fun invalidCountryMessage(
            stringProvider: StringProvider,
            countryName: String
        ): String = stringProvider.getFormattedString(R.string.c2c_sender_invalid_country, countryName)

    }
}

/*
 * Builds the MVI store behind the bank receiver form by combining a two-level reducer, the
 * injected middlewares and two local action transforms. Both transforms read only
 * `AccountAction.OnInputChanged` actions and derive new actions from the form snapshot each one
 * carries. `createFieldEffects` turns field contents into per-field change events and bank or
 * routing navigation actions. `createCheckStateEffects` turns each field's `isFocused` flag into
 * focus and blur events. Several fields are optional: a branch for such a field only emits while
 * the snapshot holds that field's `Needed` variant.
 */
package app.di6

import app.calculator.TextValidator
import app.mvi.ActionTransformMiddleware
import app.mvi.Middleware
import app.mvi.MviStore
import app.payment7.PromoCodeEffects
import app.receiver.state.ReceiverWbankState
import app.receiver2.ConfirmTransferEffects
import app.receiver2.PayerActor
import app.receiver2.PaymentEffects
import app.receiver2.ReceiverAddressScreen
import app.receiver2.ReceiverCalcLoader
import app.receiver2.ReceiverScreenAltViewModel
import app.receiver2.RecipientsEffects
import app.receiver2.ReviewReceiverScreen
import app.receiver2.SelectWbankAccountActor
import app.receiver2.SummaryReceiverScreen
import app.receiver2.TalnoVioEpic
import schedulers.SchedulersProvider
import strings.StringProvider
import app.transfer.confirm.NavigationMiddleware
import app.transfer3.AccountAction
import app.transfer3.BankSelectionState
import app.transfer3.FormEvent2
import app.transfer3.TransferFormAction
import com.zallavo.ui.component.MiddleNameScreening
import com.zallavo.ui.component.WbankInputComponent
import com.zallavo.ui.component.isIfscSelected
import io.reactivex.Observable

/**
 * Builds the reducer as a `WbankReducer` that wraps a `WbankFormReducer` as `reducerV1`, and both
 * get the same `stringProvider`. The middlewares are collected with `setOf`, so passing the same
 * instance twice keeps only one copy, and iteration follows the order written here. The two
 * `ActionTransformMiddleware` entries are created from separate lambdas on each construction, so
 * both always stay in the set. Each transform gets the action stream and returns the extra actions
 * that its extension function derives.
 */
class WbankTransferStore(
    schedulersProvider: SchedulersProvider,
    initialState: ReceiverWbankState,
    continueMiddleware: TalnoVioEpic<ReceiverWbankState, AccountAction, TransferFormAction>,
    analyticsMiddleware: PaymentEffects<ReceiverWbankState, AccountAction, TransferFormAction>,
    receiverScreeningMiddleware: SummaryReceiverScreen<ReceiverWbankState, AccountAction, TransferFormAction>,
    receiverIFSCValidationMiddleware: PayerActor<ReceiverWbankState, AccountAction, TransferFormAction>,
    receiverBanksRetrieverMiddleware: RecipientsEffects<ReceiverWbankState, AccountAction, TransferFormAction>,
    receiverBankBranchesRetrieverMiddleware: ReceiverCalcLoader<ReceiverWbankState, AccountAction, TransferFormAction>,
    stringProvider: StringProvider,
    applyPromoCodeMiddleware: ReceiverScreenAltViewModel,
    transferCalculationMiddleware: ReviewReceiverScreen,
    promoCodeNavigationMiddleware: NavigationMiddleware<ReceiverWbankState, AccountAction, app.mvi.Event, TransferFormAction>,
    clearPromoCodeMiddleware: PromoCodeEffects<ReceiverWbankState, AccountAction, app.mvi.Event, TransferFormAction>,
    credentialsValidator: TextValidator,
    editSumMiddleware: ReceiverAddressScreen,
    receiverWbankAccountSelectMiddleware: SelectWbankAccountActor<ReceiverWbankState, AccountAction, TransferFormAction>,
    receiverWbankRecalculateMiddleware: ConfirmTransferEffects,
) : MviStore<ReceiverWbankState, AccountAction, app.mvi.Event, TransferFormAction>(
    schedulersProvider = schedulersProvider,
    reducer = WbankReducer(
        reducerV1 = WbankFormReducer(
            stringProvider = stringProvider,
            credentialsValidator = credentialsValidator,
        ),
        stringProvider = stringProvider,
    ),
    middlewares = setOf<Middleware<ReceiverWbankState, AccountAction, app.mvi.Event, TransferFormAction>>(
        analyticsMiddleware,
        receiverScreeningMiddleware,
        receiverIFSCValidationMiddleware,
        continueMiddleware,
        receiverBanksRetrieverMiddleware,
        receiverBankBranchesRetrieverMiddleware,
        applyPromoCodeMiddleware,
        transferCalculationMiddleware,
        promoCodeNavigationMiddleware,
        clearPromoCodeMiddleware,
        editSumMiddleware,
        receiverWbankAccountSelectMiddleware,
        receiverWbankRecalculateMiddleware,
        ActionTransformMiddleware<ReceiverWbankState, AccountAction, app.mvi.Event, TransferFormAction> { actions -> actions.createFieldEffects() },
        ActionTransformMiddleware<ReceiverWbankState, AccountAction, app.mvi.Event, TransferFormAction> { actions -> actions.createCheckStateEffects() },
    ),
    initialState = initialState,
)

private fun Observable<AccountAction>.createFieldEffects(): Observable<AccountAction> =
    Observable.merge(
        listOf(
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.name }
                .fieldChanges { field -> FormEvent2.NameChangedEvent.OnFirstNameChanged(field.text, field.cursorStart) },
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.amountField }
                .fieldChanges { field -> FormEvent2.NameChangedEvent.OnLastNameChanged(field.text, field.cursorStart) },
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.bank.state }
                .distinctChanges { field -> BankSelectionState.FieldChangeEvent.OnBankNameChanged(field.text, field.cursorStart) },
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.transitNumber }
                .ofType(WbankInputComponent.TransitNumberState.Needed::class.java)
                .map { needed -> needed.state }
                .distinctChanges { field -> BankSelectionState.FieldChangeEvent.OnRoutingNumberChanged(field.text, field.cursorStart) },
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.accountNumber }
                .distinctChanges { field -> BankSelectionState.FieldChangeEvent.OnAccountChanged(field.text) },
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.taxNumber }
                .ofType(WbankInputComponent.TaxNumberState.Needed::class.java)
                .map { needed -> needed.state }
                .distinctChanges { field -> BankSelectionState.FieldChangeEvent.OnDocNumberChanged(field.text, field.cursorStart) },
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.contactNumber }
                .ofType(WbankInputComponent.ContactNumberState.Needed::class.java)
                .map { needed -> needed.state }
                .distinctChanges { field -> BankSelectionState.FieldChangeEvent.OnContactNumberChanged(field.text, field.cursorStart) },
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.contactEmail }
                .ofType(WbankInputComponent.ContactEmailState.Needed::class.java)
                .map { needed -> needed.state }
                .distinctChanges { field -> BankSelectionState.FieldChangeEvent.OnContactEmailChanged(field.text, field.cursorStart) },
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.screening }
                .ofType(MiddleNameScreening.NeededMiddleName::class.java)
                .map { needed -> needed.inputMiddleName }
                .fieldChanges { field -> FormEvent2.NameChangedEvent.OnMiddleNameChanged(field.text, field.cursorStart) },
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.screening }
                .ofType(MiddleNameScreening.NeededMiddleName::class.java)
                .map { needed -> needed.middleNameIsNotApplicable }
                .distinctUntilChanged { previous, current -> previous.checked == current.checked }
                .map { checkBox -> BankSelectionState.BaseInput(FormEvent2.ScreeningEvent.ScreeningBoxChanged(checkBox.checked)) },
            // BankChose is emitted only while the name field is focused, fields are missing and IFSC is not selected
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action ->
                    action.state.bank.state.isFocused to
                            (action.state.banks.isNotEmpty() && !action.state.isIFSCBankGot)
                }
                .flatMap { (first, second) ->
                    if (first && second) Observable.just(BankSelectionState.BankNavigation.Chose)
                    else Observable.empty()
                },
            // RoutingChose needs a focused transit number field, no IFSC selection and a registration id
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action ->
                    val transitNumber = action.state.transitNumber
                    // The `is` check smart-casts `transitNumber`, so its inner `state` can be
                    // read. Only the `Needed` variant has a focus flag to test here.
                    if (transitNumber is WbankInputComponent.TransitNumberState.Needed) {
                        // The first element is the transit field's focus. The second is true only
                        // when no IFSC bank has been got and `routingTypes` is non-empty.
                        // `flatMap` emits `RoutingNavigation.Chose` only if both are true. For
                        // example, the field is focused and `routingTypes` is non-empty, but
                        // `isIFSCBankGot` is true: the pair is (true, false) and nothing is
                        // emitted.
                        transitNumber.state.isFocused to
                                (!action.state.isIFSCBankGot && action.state.routingTypes.isNotEmpty())
                    } else {
                        // When no transit number is needed, returning (false, false) makes the
                        // `flatMap` below take the `Observable.empty()` branch. So no routing
                        // navigation can come from such a snapshot.
                        Pair(false, false)
                    }
                }
                .flatMap { (first, second) ->
                    if (first && second) Observable.just(BankSelectionState.RoutingNavigation.Chose)
                    else Observable.empty()
                }
        )
    )

/**
 * Merges one branch per field, each mapping an `OnInputChanged` snapshot to that field's
 * `isFocused` Boolean and handing it to `focusEvents`. The blur event is always passed first and
 * the focused event second. Optional fields again pass `ofType(...Needed)` first, so they only
 * contribute while present. The `accountNumber` focus flag feeds two branches. One produces the
 * `PanBlur`/`PanFocused` events wrapped in `BaseInput`, and the other produces the bare
 * `AccountNumberBlur`/`AccountNumberFocused` events. A single focus change on that field therefore
 * leads to events from both pairs. The name, `amountField`, account (Pan) and middle-name events
 * are wrapped in `BankSelectionState.BaseInput` around `FormEvent2` events. The routing, bank
 * name, document, contact and account-number events are `BankSelectionState.FieldFocusEvent`
 * values used directly. Every branch applies `ofType` to the same receiver stream, so
 * `Observable.merge` subscribes to it once per branch.
 */
private fun Observable<AccountAction>.createCheckStateEffects(): Observable<AccountAction> =
    Observable.merge(
        listOf(
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.accountNumber.isFocused }
                .focusEvents(
                    BankSelectionState.BaseInput(FormEvent2.FieldFocusEvent.PanBlur),
                    BankSelectionState.BaseInput(FormEvent2.FieldFocusEvent.PanFocused)
                ),
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.name.isFocused }
                .focusEvents(
                    BankSelectionState.BaseInput(FormEvent2.FieldFocusEvent.FirstNameBlur),
                    BankSelectionState.BaseInput(FormEvent2.FieldFocusEvent.FirstNameFocused)
                ),
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.amountField.isFocused }
                .focusEvents(
                    BankSelectionState.BaseInput(FormEvent2.FieldFocusEvent.LastNameBlur),
                    BankSelectionState.BaseInput(FormEvent2.FieldFocusEvent.LastNameFocused)
                ),
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.transitNumber }
                .ofType(WbankInputComponent.TransitNumberState.Needed::class.java)
                .map { needed -> needed.state.isFocused }
                .focusEvents(
                    BankSelectionState.FieldFocusEvent.RoutingNumberBlur,
                    BankSelectionState.FieldFocusEvent.RoutingNumberFocused
                ),
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.bank.state.isFocused }
                .focusEvents(
                    BankSelectionState.FieldFocusEvent.BankNameBlur,
                    BankSelectionState.FieldFocusEvent.BankNameFocused
                ),
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.taxNumber }
                .ofType(WbankInputComponent.TaxNumberState.Needed::class.java)
                .map { needed -> needed.state.isFocused }
                .focusEvents(
                    BankSelectionState.FieldFocusEvent.DocNameBlur,
                    BankSelectionState.FieldFocusEvent.DocNameFocused
                ),
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.contactNumber }
                .ofType(WbankInputComponent.ContactNumberState.Needed::class.java)
                .map { needed -> needed.state.isFocused }
                .focusEvents(
                    BankSelectionState.FieldFocusEvent.ContactNumberBlur,
                    BankSelectionState.FieldFocusEvent.ContactNumberFocused
                ),
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.accountNumber.isFocused }
                .focusEvents(
                    BankSelectionState.FieldFocusEvent.AccountNumberBlur,
                    BankSelectionState.FieldFocusEvent.AccountNumberFocused
                ),
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.contactEmail }
                .ofType(WbankInputComponent.ContactEmailState.Needed::class.java)
                .map { needed -> needed.state.isFocused }
                .focusEvents(
                    BankSelectionState.FieldFocusEvent.ContactEmailBlur,
                    BankSelectionState.FieldFocusEvent.ContactEmailFocused
                ),
            ofType(AccountAction.OnInputChanged::class.java)
                .map { action -> action.state.screening }
                .ofType(MiddleNameScreening.NeededMiddleName::class.java)
                .map { needed -> needed.inputMiddleName.isFocused }
                .focusEvents(
                    BankSelectionState.BaseInput(FormEvent2.FieldFocusEvent.MiddleNameBlur),
                    BankSelectionState.BaseInput(FormEvent2.FieldFocusEvent.MiddleNameFocused)
                ),
        )
    )

/*
 * Turns a stream of ReceiverWbankState into one stream of PromoAction updates for the screen's
 * components. invoke builds one derived stream per concern from the private extension properties
 * below and merges them, so every subscriber to the result subscribes to the input once per
 * derived stream. Most streams project one field, drop repeats with distinctUntilChanged, and wrap
 * the value in an action keyed by a component id string and a component type string. Fields held
 * in sealed states are narrowed with ofType, so their content streams stay silent while the field
 * is in another state, and a matching flag stream reports visibility. The bank, bank input flag
 * and transit number streams react to a derived key and then subscribe to the input again with
 * firstOrError to read a whole state before building the update.
 */
package app.di6

import app.checkout.state.PromoAction
import app.receiver.state.ReceiverWbankState
import app.rx.toObservable
import com.zallavo.ui.component.MiddleNameScreening
import com.zallavo.ui.component.WbankInputComponent
import io.reactivex.Observable

/**
 * Holds no state of its own, so one instance can be reused; each invoke call builds fresh chains
 * over the observable it is given.
 */
internal class WbankStateMapper : (Observable<ReceiverWbankState>) -> Observable<PromoAction> {

    /**
     * The merged stream emits whenever any listed stream emits. It errors as soon as any one of
     * them errors, and completes only after all of them complete.
     */
    override fun invoke(states: Observable<ReceiverWbankState>): Observable<PromoAction> {
        // Several entries target the same component id. For example, "wbank_bank" is sent from
        // bankSelectionModels, bankFieldModels and bankInputFlagModels, each with a different copy
        // of the bank state. Merge subscribes to them in list order, but nothing here orders their
        // emissions against each other.
        return listOf(
            states.detailsModels,

            states.bankSelectionModels,

            states.nameModels,
            states.lastNameModels,
            states.saveTokenModels,
            states.proceedButtonModels,

            states.middleNameFlagModels,
            states.middleNameModels,
            states.middleNameVisibilityModels,
            states.middleNameNotApplicableModels,
            states.middleNameMessageModels,

            states.taxNumberFlagModels,
            states.optionalFieldModels,

            states.accountNumberModels,

            states.transitNumberFlagModels,
            states.transitNumberModels,

            states.contactNumberFlagModels,
            states.contactNumberModels,

            states.contactEmailFlagModels,
            states.contactEmailModels,

            states.searchModels,

            states.accountTypeFlagModels,
            states.accountTypeModels,

            states.warningFlagModels,
            states.warningMessageModels,

            states.refundWarningModels,

            states.nreWarningFlagModels,
            states.nreWarningModels,

            states.bankFieldModels,

            states.bankInputFlagModels,
            states.transitNumberVisibilityModels,
            states.routingNumberModels,

            states.errorModels,

            states.summaryModels,

            states.routingTypeSpinnerModels,

            states.routingTypeFlagModels
        ).let { Observable.merge(it) }
    }

    /**
     * The whole WbankExtension is compared with distinctUntilChanged, so a change in any one of
     * the copied input fields re-emits the full extension. Changes only in other parts of the
     * state emit nothing.
     */
    private val Observable<ReceiverWbankState>.summaryModels: Observable<PromoAction.Extension>
        get() = map {
            // The first three arguments are positional: banks, branches and routing types, in that
            // order.
            WbankExtension(
                it.input.banks,
                it.input.branches,
                it.input.routingTypes,
                choosingBank = it.input.choosingBank,
                choosingBranch = it.input.choosingBranch,
                choosingRouting = it.input.choosingRouting,
                choosingBankBranchTitle = it.input.choosingBankBranchTitle,
                searchInputField = it.input.searchInputField,
                choosingBankTitle = it.input.choosingBankTitle,
                bankText = it.input.bank.state.text
            )
        }.distinctUntilChanged()
            .map(PromoAction::Extension)

    /**
     * Re-emits only when lastName differs by equals from the previous value, so unrelated state
     * changes send nothing for this field.
     */
    private val Observable<ReceiverWbankState>.lastNameModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.receiverState.lastName }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_last_name", "large_input_field", it) }

    /**
     * The proceed button state is forwarded whole. Any change in it by equals produces one update
     * of "wbank_proceed_button".
     */
    private val Observable<ReceiverWbankState>.proceedButtonModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.receiverState.proceedButton }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_proceed_button", "button_primary", it) }

    /**
     * Only State values of indianNoneResident pass ofType. While it is in any other state this
     * stream sends nothing, so the last visibility sent remains in effect.
     */
    private val Observable<ReceiverWbankState>.nreWarningFlagModels: Observable<PromoAction.OnVisibilityChanged>
        get() = map { it.input.indianNoneResident }
            .ofType(WbankInputComponent.IndianNoneResidentState.State::class.java)
            .map { it.nreWarning != null }
            .distinctUntilChanged()
            .map { PromoAction.OnVisibilityChanged("wbank_nre_warning", it) }

    /**
     * Visible exactly when warning is non-null in the State case. For example, warning going from
     * null to a value sends true once, and a later different non-null warning sends nothing more.
     */
    private val Observable<ReceiverWbankState>.warningFlagModels: Observable<PromoAction.OnVisibilityChanged>
        get() = map { it.input.indianNoneResident }
            .ofType(WbankInputComponent.IndianNoneResidentState.State::class.java)
            .map { it.warning != null }
            .distinctUntilChanged()
            .map { PromoAction.OnVisibilityChanged("wbank_warning", it) }

    /**
     * The search field state is taken from input.searchInputField, the same value that
     * summaryModels copies into the extension.
     */
    private val Observable<ReceiverWbankState>.searchModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.searchInputField }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_search", "large_input_field", it) }

    /**
     * Same pattern as lastNameModels, applied to receiverState.name.
     */
    private val Observable<ReceiverWbankState>.nameModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.receiverState.name }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_name", "large_input_field", it) }

    /**
     * Reads details from the top level of the state rather than from input.
     */
    private val Observable<ReceiverWbankState>.detailsModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.details }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_details", "details_component", it) }

    /**
     * Content updates flow only while contactNumber is Needed. Visibility comes separately from
     * contactNumberFlagModels.
     */
    private val Observable<ReceiverWbankState>.contactNumberModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.contactNumber }
            .ofType(WbankInputComponent.ContactNumberState.Needed::class.java)
            .map { it.state }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_contact_number", "large_input_field", it) }

    /**
     * The saveToken value goes to a component of type "check_box".
     */
    private val Observable<ReceiverWbankState>.saveTokenModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.receiverState.saveToken }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_save_token", "check_box", it) }

    /**
     * Sends the refund warning as a "message" component, and only while indianNoneResident is
     * State. Its visibility is driven by accountTypeFlagModels.
     */
    private val Observable<ReceiverWbankState>.refundWarningModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.indianNoneResident }
            .ofType(WbankInputComponent.IndianNoneResidentState.State::class.java)
            .map { it.refundWarning }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_refund_warning", "message", it) }

    /**
     * Keys on two booleans: whether the bank text is blank and whether banks is non-empty. A new
     * action is built only when that pair changes. The action itself comes from a new subscription
     * to this same input via firstOrError, which takes the first state that subscription emits and
     * copies its bank state.
     */
    private val Observable<ReceiverWbankState>.bankFieldModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { Pair(it.input.bank.state.text.isBlank(), it.input.banks.isNotEmpty()) }
            .distinctUntilChanged()
            .flatMap { (accountNumberIsEmpty, banksAreFetched) ->
                when {
                    // With banks loaded, the field becomes a non-typing clickable picker:
                    // TYPE_NULL, clickable true. Otherwise it is not clickable. Blank text forces
                    // TYPE_CLASS_TEXT, and non-blank text keeps its own inputType. For example,
                    // banks empty with text "" gives TYPE_CLASS_TEXT, while banks empty with text
                    // "12" keeps the current type.
                    banksAreFetched ->
                        firstOrError().flatMapObservable { state ->
                            Observable.just(
                                PromoAction.OnComponentChangedIn(
                                    "wbank_bank",
                                    "large_input_field",
                                    state.input.bank.state
                                        .copy(
                                            inputType = android.text.InputType.TYPE_NULL,
                                            clickable = true
                                        )
                                )
                            )
                        }
                    else ->
                        firstOrError().flatMapObservable { state ->
                            Observable.just(
                                PromoAction.OnComponentChangedIn(
                                    "wbank_bank",
                                    "large_input_field",
                                    state.input.bank.state
                                        .copy(
                                            inputType =
                                                if (accountNumberIsEmpty)
                                                    android.text.InputType.TYPE_CLASS_TEXT
                                                else
                                                    state.input.bank.state.inputType,
                                            clickable = false
                                        )
                                )
                            )
                        }
                }
            }

    /**
     * Each time isIFSCBankGot changes, re-reads the first state of a new subscription and sends
     * the bank state with isEnabled set to its negation. For example, true disables "wbank_bank"
     * and false enables it.
     */
    private val Observable<ReceiverWbankState>.bankInputFlagModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.isIFSCBankGot }
            .distinctUntilChanged()
            .flatMap { isFieldNeedingBranchInfo ->
                firstOrError().flatMapObservable { state ->
                    Observable.just(
                        PromoAction.OnComponentChangedIn(
                            "wbank_bank",
                            "large_input_field",
                            state.input.bank.state.copy(isEnabled = !isFieldNeedingBranchInfo)
                        )
                    )
                }
            }

    /**
     * Each time choosingBranch changes, waits on a new subscription for the first Needed transit
     * number and sends it with isEnabled = !choosingBranch. If that subscription completes without
     * a Needed value, firstOrError signals an error, which flatMap passes into the merged stream.
     */
    private val Observable<ReceiverWbankState>.transitNumberVisibilityModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.choosingBranch }
            .distinctUntilChanged()
            .flatMap { isFieldNeedingTransitNumber ->
                map { it.input.transitNumber }
                    .ofType(WbankInputComponent.TransitNumberState.Needed::class.java)
                    .firstOrError()
                    .flatMapObservable { state ->
                        Observable.just(
                            PromoAction.OnComponentChangedIn(
                                "wbank_transit_number",
                                "large_input_field",
                                state.state.copy(isEnabled = !isFieldNeedingTransitNumber)
                            )
                        )
                    }
            }

    /**
     * Keys on whether branches is non-empty. On each change it reads the first Needed transit
     * number from a new subscription, using the same firstOrError rule as
     * transitNumberVisibilityModels, and rewrites its input mode.
     */
    private val Observable<ReceiverWbankState>.routingNumberModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.branches.isNotEmpty() }
            .distinctUntilChanged()
            .flatMap { areBranchesFetched ->
                when {
                    // Loaded branches make the transit field a clickable picker with TYPE_NULL.
                    // Otherwise it is not clickable, and blank text forces TYPE_CLASS_TEXT. For
                    // example, branches empty with text "" gives TYPE_CLASS_TEXT, while text
                    // "0042" keeps its existing inputType.
                    areBranchesFetched ->
                        map { it.input.transitNumber }
                            .ofType(WbankInputComponent.TransitNumberState.Needed::class.java)
                            .firstOrError()
                            .flatMapObservable { state ->
                                Observable.just(
                                    PromoAction.OnComponentChangedIn(
                                        "wbank_transit_number",
                                        "large_input_field",
                                        state.state
                                            .copy(
                                                inputType = android.text.InputType.TYPE_NULL,
                                                clickable = true
                                            )
                                    )
                                )
                            }
                    else ->
                        map { it.input.transitNumber }
                            .ofType(WbankInputComponent.TransitNumberState.Needed::class.java)
                            .firstOrError()
                            .flatMapObservable { t ->
                                Observable.just(
                                    PromoAction.OnComponentChangedIn(
                                        "wbank_transit_number",
                                        "large_input_field",
                                        t.state
                                            .copy(
                                                inputType =
                                                    if (t.state.text.isBlank())
                                                        android.text.InputType.TYPE_CLASS_TEXT
                                                    else
                                                        t.state.inputType,
                                                clickable = false
                                            )
                                    )
                                )
                            }
                }
            }

    /**
     * The full-screen error is wrapped through the OnErrorChanged constructor reference each time
     * it changes by equals.
     */
    private val Observable<ReceiverWbankState>.errorModels: Observable<PromoAction.OnErrorChanged>
        get() = map { it.fullScreenError }
            .distinctUntilChanged()
            .map(PromoAction::OnErrorChanged)

    /**
     * Each warning is converted with app.rx toObservable and flattened, so this stream carries
     * only what that conversion emits. Repeats are dropped after flattening. Visibility of
     * "wbank_warning" comes from warningFlagModels.
     */
    private val Observable<ReceiverWbankState>.warningMessageModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.indianNoneResident }
            .ofType(WbankInputComponent.IndianNoneResidentState.State::class.java)
            .flatMap { it.warning.toObservable() }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_warning", "message", it) }

    /**
     * Values come from nreWarning through toObservable, the same way as warningMessageModels. The
     * prefix is added after distinctUntilChanged, so repeats are compared without it.
     */
    private val Observable<ReceiverWbankState>.nreWarningModels: Observable<PromoAction.OnTextChanged>
        // The warning text is sent with a two-space prefix
        get() = map { it.input.indianNoneResident }
            .ofType(WbankInputComponent.IndianNoneResidentState.State::class.java)
            .flatMap { it.nreWarning.toObservable() }
            .distinctUntilChanged()
            .map { PromoAction.OnTextChanged("wbank_nre_warning", "  $it") }

    /**
     * The account number is always sent when it changes; unlike the sealed fields, it has no
     * ofType narrowing.
     */
    private val Observable<ReceiverWbankState>.accountNumberModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.accountNumber }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_account_number", "large_input_field", it) }

    /**
     * Carries the plain Needed transit state. The bank-branch and branch-loading streams also send
     * copies of this same state with isEnabled, inputType or clickable changed.
     */
    private val Observable<ReceiverWbankState>.transitNumberModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.transitNumber }
            .ofType(WbankInputComponent.TransitNumberState.Needed::class.java)
            .map { it.state }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_transit_number", "large_input_field", it) }

    /**
     * The account type goes to a "button_spinner" component, and only while indianNoneResident is
     * State.
     */
    private val Observable<ReceiverWbankState>.accountTypeModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.indianNoneResident }
            .ofType(WbankInputComponent.IndianNoneResidentState.State::class.java)
            .map { it.accountType }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_account_type", "button_spinner", it) }

    /**
     * Visibility is true only for the Needed case of taxNumber. It is sent once per switch between
     * Needed and any other case.
     */
    private val Observable<ReceiverWbankState>.taxNumberFlagModels: Observable<PromoAction.OnVisibilityChanged>
        get() = map { it.input.taxNumber }
            .map { it is WbankInputComponent.TaxNumberState.Needed }
            .distinctUntilChanged()
            .map { PromoAction.OnVisibilityChanged("wbank_tax_number", it) }

    /**
     * Sends the tax number field content to "wbank_tax_number", the same id whose visibility
     * taxNumberFlagModels controls.
     */
    private val Observable<ReceiverWbankState>.optionalFieldModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.taxNumber }
            .ofType(WbankInputComponent.TaxNumberState.Needed::class.java)
            .map { it.state }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_tax_number", "large_input_field", it) }

    /**
     * Sends true only for TransitNumberState.Needed, once per switch between Needed and any other
     * case.
     */
    private val Observable<ReceiverWbankState>.transitNumberFlagModels: Observable<PromoAction.OnVisibilityChanged>
        get() = map { it.input.transitNumber }
            .map { it is WbankInputComponent.TransitNumberState.Needed }
            .distinctUntilChanged()
            .map { PromoAction.OnVisibilityChanged("wbank_transit_number", it) }

    /**
     * On each switch between NeededMiddleName and any other screening, sends the same flag to
     * three ids in a fixed order. Observable.just emits them in order, one after another.
     */
    private val Observable<ReceiverWbankState>.middleNameFlagModels: Observable<PromoAction.OnVisibilityChanged>
        get() = map { it.input.receiverState.screening }
            .map { it is MiddleNameScreening.NeededMiddleName }
            .distinctUntilChanged()
            .flatMap { isMiddleNameNeeded ->
                Observable.just(
                    PromoAction.OnVisibilityChanged("wbank_middle_name", isMiddleNameNeeded),
                    PromoAction.OnVisibilityChanged("wbank_middle_name_is_not_applicable", isMiddleNameNeeded),
                    PromoAction.OnVisibilityChanged("wbank_middle_name_message", isMiddleNameNeeded)
                )
            }

    /**
     * Visibility is true only for ContactNumberState.Needed.
     */
    private val Observable<ReceiverWbankState>.contactNumberFlagModels: Observable<PromoAction.OnVisibilityChanged>
        get() = map { it.input.contactNumber }
            .map { it is WbankInputComponent.ContactNumberState.Needed }
            .distinctUntilChanged()
            .map { PromoAction.OnVisibilityChanged("wbank_contact_number", it) }

    /**
     * Visibility is true only for ContactEmailState.Needed, and pairs with contactEmailModels.
     */
    private val Observable<ReceiverWbankState>.contactEmailFlagModels: Observable<PromoAction.OnVisibilityChanged>
        get() = map { it.input.contactEmail }
            .map { it is WbankInputComponent.ContactEmailState.Needed }
            .distinctUntilChanged()
            .map { PromoAction.OnVisibilityChanged("wbank_contact_email", it) }

    /**
     * Content flows only while contactEmail is Needed.
     */
    private val Observable<ReceiverWbankState>.contactEmailModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.contactEmail }
            .ofType(WbankInputComponent.ContactEmailState.Needed::class.java)
            .map { it.state }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_contact_email", "large_input_field", it) }

    /**
     * Sends the middle name input only while screening is NeededMiddleName.
     */
    private val Observable<ReceiverWbankState>.middleNameModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.receiverState.screening }
            .ofType(MiddleNameScreening.NeededMiddleName::class.java)
            .map { it.inputMiddleName }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_middle_name", "large_input_field", it) }

    /**
     * Also sends visibility for "wbank_middle_name", based on the not-applicable checkbox. Pairs
     * whose first value is false are dropped after distinctUntilChanged, so leaving the needed
     * state sends nothing here.
     */
    private val Observable<ReceiverWbankState>.middleNameVisibilityModels: Observable<PromoAction.OnVisibilityChanged>
        get() = map { it.input.receiverState.screening }
            .map { screening ->
                val needed = screening as? MiddleNameScreening.NeededMiddleName
                // The second value is true only when the checkbox exists and checked is false. For
                // example, needed with checked true gives (true, false), which hides the field;
                // needed with no checkbox gives (true, false) as well; not needed gives (false,
                // false), which is filtered out.
                Pair(needed != null, needed?.middleNameIsNotApplicable?.checked == false)
            }
            .distinctUntilChanged()
            .filter { it.first }
            .map { PromoAction.OnVisibilityChanged("wbank_middle_name", it.second) }

    /**
     * The not-applicable checkbox state goes to a "check_box" component while screening is
     * NeededMiddleName.
     */
    private val Observable<ReceiverWbankState>.middleNameNotApplicableModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.receiverState.screening }
            .ofType(MiddleNameScreening.NeededMiddleName::class.java)
            .map { it.middleNameIsNotApplicable }
            .distinctUntilChanged()
            .map { PromoAction.OnComponentChangedIn("wbank_middle_name_is_not_applicable", "check_box", it) }

    /**
     * The screening message is sent as a "message" component, and only in the NeededMiddleName
     * case.
     */
    private val Observable<ReceiverWbankState>.middleNameMessageModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.receiverState.screening }
            .ofType(MiddleNameScreening.NeededMiddleName::class.java)
            .map { it.message }
            .distinctUntilChanged()
            .map { message ->
                PromoAction.OnComponentChangedIn("wbank_middle_name_message", "message", message)
            }

    /**
     * On each change of the bank field, sends both visibilities and then the content, in that
     * order. Bank shows "wbank_bank" and hides the prefilled id. PrefilledBank hides "wbank_bank"
     * and shows the prefilled id per isVisible. When isVisible is false, the content still goes to
     * the hidden "wbank_bank".
     */
    private val Observable<ReceiverWbankState>.bankSelectionModels: Observable<PromoAction>
        get() = map { it.input.bank }
            .distinctUntilChanged()
            .flatMap { bankField ->
                when (bankField) {
                    is WbankInputComponent.BankState.Bank -> Observable.just(
                        PromoAction.OnVisibilityChanged("wbank_bank", true),
                        PromoAction.OnVisibilityChanged("wbank_prefilled_bank", false),
                        PromoAction.OnComponentChangedIn("wbank_bank", "large_input_field", bankField.state)
                    )
                    is WbankInputComponent.BankState.PrefilledBank -> Observable.just(
                        PromoAction.OnVisibilityChanged("wbank_bank", false),
                        PromoAction.OnVisibilityChanged("wbank_prefilled_bank", bankField.isVisible),
                        if (bankField.isVisible)
                            PromoAction.OnComponentChangedIn("wbank_prefilled_bank", "large_input_field", bankField.state)
                        else
                            PromoAction.OnComponentChangedIn("wbank_bank", "large_input_field", bankField.state)
                    )
                }
            }

    /**
     * Sends the same flag to the account type and refund warning ids, so both follow whether
     * indianNoneResident is State.
     */
    private val Observable<ReceiverWbankState>.accountTypeFlagModels: Observable<PromoAction.OnVisibilityChanged>
        get() = map { it.input.indianNoneResident }
            .map { it is WbankInputComponent.IndianNoneResidentState.State }
            .distinctUntilChanged()
            .flatMap { isAccountTypeChooserVisible ->
                Observable.just(
                    PromoAction.OnVisibilityChanged("wbank_account_type", isAccountTypeChooserVisible),
                    PromoAction.OnVisibilityChanged("wbank_refund_warning", isAccountTypeChooserVisible)
                )
            }

    /**
     * Sends true only for RoutingTypeChooserState.State, once per switch between State and any
     * other case.
     */
    private val Observable<ReceiverWbankState>.routingTypeFlagModels: Observable<PromoAction.OnVisibilityChanged>
        get() = map { it.input.routingTypeChooser }
            .map { it is WbankInputComponent.RoutingTypeChooserState.State }
            .distinctUntilChanged()
            .flatMap { isRoutingTypeChooserVisible ->
                Observable.just(
                    PromoAction.OnVisibilityChanged("wbank_routing_types_id", isRoutingTypeChooserVisible)
                )
            }

    /**
     * Sends the chosen routing type to a "button_spinner" component, and only while the chooser is
     * State.
     */
    private val Observable<ReceiverWbankState>.routingTypeSpinnerModels: Observable<PromoAction.OnComponentChangedIn>
        get() = map { it.input.routingTypeChooser }
            .ofType(WbankInputComponent.RoutingTypeChooserState.State::class.java)
            .map { it.routingType }
            .distinctUntilChanged()
            .map { routingType ->
                PromoAction.OnComponentChangedIn(
                    "wbank_routing_types_id",
                    "button_spinner",
                    routingType
                )
            }
}

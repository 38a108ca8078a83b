/*
 * Translates the bank-transfer input component's state to its parcelable form and back. In state,
 * each optional section is a sealed Needed/Empty pair; in the parcelable, it is a nullable field.
 * Needed becomes a mapped value, Empty becomes null, and on the way back null turns into Empty.
 * The nested sealed states (bank, IndianNoneResident and the routing-type chooser) have their own
 * paired helpers, which both top-level functions call.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun WbankInputComponent.ComponentState.toStateParcelable(): WbankInputComponent.StateParcelable {
    val bankParcelable = bank.toBankStateParcelable()
    // Example: TransitNumberState.Empty gives a null transitNumber, while Needed(s) stores s
    // mapped through toStateParcelable.
    val transitNumberParcelable = when (transitNumber) {
        is WbankInputComponent.TransitNumberState.Needed -> {
            transitNumber.state.toStateParcelable()
        }
        WbankInputComponent.TransitNumberState.Empty -> null
    }
    val accountNumberParcelable = accountNumber.toStateParcelable()
    // Follows the same Needed-to-value and Empty-to-null rule as transitNumber. Each of these when
    // expressions has no else branch, so a new subtype fails to compile until it is handled.
    val taxNumberParcelable = when (taxNumber) {
        is WbankInputComponent.TaxNumberState.Needed -> {
            taxNumber.state.toStateParcelable()
        }
        WbankInputComponent.TaxNumberState.Empty -> null
    }
    val contactNumberParcelable = when (contactNumber) {
        is WbankInputComponent.ContactNumberState.Needed -> {
            contactNumber.state.toStateParcelable()
        }
        WbankInputComponent.ContactNumberState.Empty -> null
    }
    val contactEmailParcelable = when (contactEmail) {
        is WbankInputComponent.ContactEmailState.Needed -> {
            contactEmail.state.toStateParcelable()
        }
        WbankInputComponent.ContactEmailState.Empty -> null
    }
    // Unlike the other optional sections, this Needed payload is read from info rather than state.
    val sanctionsInfoParcelable = when (sanctionsInfo) {
        is WbankInputComponent.SanctionsInfoState.Needed -> {
            sanctionsInfo.info.toStateParcelable()
        }
        is WbankInputComponent.SanctionsInfoState.Empty -> null
    }
    // Each branch is wrapped in BankBranchItemParcelable, and toState unwraps it again by reading
    // the wrapper's bank property. routingTypes and choosingBank are copied unchanged.
    return WbankInputComponent.StateParcelable(
        bank = bankParcelable,
        transitNumber = transitNumberParcelable,
        accountNumber = accountNumberParcelable,
        taxNumber = taxNumberParcelable,
        contactNumber = contactNumberParcelable,
        contactEmail = contactEmailParcelable,
        banks = banks.map { item -> WbankInputComponent.BankItemParcelable(item.bank) },
        branches = branches.map { branch -> WbankInputComponent.BankBranchItemParcelable(branch) },
        choosingBank = choosingBank,
        routingTypes = routingTypes,
        sanctionsInfo = sanctionsInfoParcelable,
        indianNoneResident = indianNoneResident.toIndianNoneResidentParcelable(),
        routingTypeChooser = routingTypeChooser.toRoutingTypeChooserParcelable(),
        receiverState = receiverState.toParcelable()
    )
}

/**
 * Empty maps to Empty. For State, warning is cast with as?, so a mapped value that is not
 * MessageView.StateParcelable.Warning is stored as null, just like an absent warning.
 * refundWarning uses a hard cast and throws ClassCastException unless its mapping yields
 * MessageView.StateParcelable.Info. nreWarning is copied as it is.
 */
fun WbankInputComponent.IndianNoneResidentState.toIndianNoneResidentParcelable(): WbankInputComponent.IndianNoneResidentParcelable {
    return when (this) {
        WbankInputComponent.IndianNoneResidentState.Empty ->
            WbankInputComponent.IndianNoneResidentParcelable.Empty
        is WbankInputComponent.IndianNoneResidentState.State ->
            WbankInputComponent.IndianNoneResidentParcelable.State(
                accountType = accountType.toStateParcelable(),
                warning = warning?.toStateParcelable() as? MessageView.StateParcelable.Warning,
                refundWarning = refundWarning.toStateParcelable() as MessageView.StateParcelable.Info,
                nreWarning = nreWarning
            )
    }
}

/**
 * Keeps the bank variant unchanged. Only PrefilledBank carries the isVisible flag, and it is
 * passed through as it is.
 */
fun WbankInputComponent.BankState.toBankStateParcelable(): WbankInputComponent.BankStateParcelable =
    when (this) {
        is WbankInputComponent.BankState.Bank ->
            WbankInputComponent.BankStateParcelable.Bank(
                state.toStateParcelable()
            )
        is WbankInputComponent.BankState.PrefilledBank ->
            WbankInputComponent.BankStateParcelable.PrefilledBank(
                state.toStateParcelable(),
                isVisible
            )
    }

/**
 * The return type is inferred from the when branches. Empty maps to Empty, and State carries its
 * routingType through the widget mapper.
 */
fun WbankInputComponent.RoutingTypeChooserState.toRoutingTypeChooserParcelable() =
    when (this) {
        WbankInputComponent.RoutingTypeChooserState.Empty ->
            WbankInputComponent.RoutingTypeChooserParcelable.Empty
        is WbankInputComponent.RoutingTypeChooserState.State ->
            WbankInputComponent.RoutingTypeChooserParcelable.State(routingType.toStateParcelable())
    }

/**
 * Inverse of ComponentState.toStateParcelable. A null optional field yields the matching Empty
 * state, and a non-null field is wrapped in Needed after its widget mapper runs.
 */
fun WbankInputComponent.StateParcelable.toState(): WbankInputComponent.ComponentState {
    val bankState = bank.toBankState()
    val transitNumberState =
        transitNumber?.let { WbankInputComponent.TransitNumberState.Needed(it.fromStateParcelable()) }
            ?: WbankInputComponent.TransitNumberState.Empty
    val accountNumberState = accountNumber.fromStateParcelable()
    val taxNumberState = taxNumber?.let { WbankInputComponent.TaxNumberState.Needed(it.fromStateParcelable()) }
        ?: WbankInputComponent.TaxNumberState.Empty
    val contactNumberState =
        contactNumber?.let { WbankInputComponent.ContactNumberState.Needed(it.fromStateParcelable()) }
            ?: WbankInputComponent.ContactNumberState.Empty
    val contactEmailState =
        contactEmail?.let { WbankInputComponent.ContactEmailState.Needed(it.fromStateParcelable()) }
            ?: WbankInputComponent.ContactEmailState.Empty
    // sanctionsInfo is restored with toState rather than fromStateParcelable, matching the
    // info-based mapping on the outgoing side.
    val sanctionsInfoState =
        sanctionsInfo?.let { WbankInputComponent.SanctionsInfoState.Needed(it.toState()) }
            ?: WbankInputComponent.SanctionsInfoState.Empty
    // Named arguments make the different field order here harmless.
    return WbankInputComponent.ComponentState(
        bank = bankState,
        transitNumber = transitNumberState,
        accountNumber = accountNumberState,
        contactNumber = contactNumberState,
        contactEmail = contactEmailState,
        taxNumber = taxNumberState,
        banks = banks.map { WbankInputComponent.BankItem(it.bank) },
        branches = branches.map { it.bank },
        routingTypes = routingTypes,
        choosingBank = choosingBank,
        sanctionsInfo = sanctionsInfoState,
        indianNoneResident = indianNoneResident.toIndianNoneResidentState(),
        routingTypeChooser = routingTypeChooser.toRoutingTypeChooserState(),
        receiverState = receiverState.toState()
    )
}

/**
 * Mirror of toRoutingTypeChooserParcelable, with the return type likewise inferred from the two
 * branches.
 */
fun WbankInputComponent.RoutingTypeChooserParcelable.toRoutingTypeChooserState() =
    when (this) {
        WbankInputComponent.RoutingTypeChooserParcelable.Empty ->
            WbankInputComponent.RoutingTypeChooserState.Empty
        is WbankInputComponent.RoutingTypeChooserParcelable.State ->
            WbankInputComponent.RoutingTypeChooserState.State(routingType.toState())
    }

/**
 * Mirror of toIndianNoneResidentParcelable. warning is narrowed with as? to
 * MessageView.State.MessageTextInfo, so any other mapped type becomes null. refundWarning must
 * come back as MessageView.State.InfoState, or the hard cast throws ClassCastException.
 */
fun WbankInputComponent.IndianNoneResidentParcelable.toIndianNoneResidentState(): WbankInputComponent.IndianNoneResidentState =
    when (this) {
        WbankInputComponent.IndianNoneResidentParcelable.Empty ->
            WbankInputComponent.IndianNoneResidentState.Empty
        is WbankInputComponent.IndianNoneResidentParcelable.State ->
            WbankInputComponent.IndianNoneResidentState.State(
                accountType = accountType.toState(),
                warning = warning?.toState() as? MessageView.State.MessageTextInfo,
                refundWarning = refundWarning.toState() as MessageView.State.InfoState,
                nreWarning = nreWarning
            )
    }

/**
 * Restores the bank variant chosen on the way out, carrying isVisible for PrefilledBank.
 */
fun WbankInputComponent.BankStateParcelable.toBankState(): WbankInputComponent.BankState =
    when (this) {
        is WbankInputComponent.BankStateParcelable.Bank ->
            WbankInputComponent.BankState.Bank(state.fromStateParcelable())
        is WbankInputComponent.BankStateParcelable.PrefilledBank ->
            WbankInputComponent.BankState.PrefilledBank(state.fromStateParcelable(), isVisible)
    }

package com.zallavo.presentation.fragments.setpersonalinfo

import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.personalinfo.PersonalInfoState
import app.transfer3.CountryInfo
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun CountryInfo.toCountryParcelable(): PreCalcCountryParcelable = PreCalcCountryParcelable(
    code = code,
    flag = flag,
    name = name,
    iso2 = iso2
)

fun PersonalInfoState.EntryFlow.toEntryFlow(): SetPersonalInfoStateParcelable.EntryFlow = when (val entryFlow = this) {
    is PersonalInfoState.EntryFlow.SignUp -> SetPersonalInfoStateParcelable.EntryFlow.DalviRelSignUp(
        walletId = entryFlow.walletId,
        restApiToken = entryFlow.restApiToken
    )
    is PersonalInfoState.EntryFlow.PostRegistration -> SetPersonalInfoStateParcelable.EntryFlow.PostRegistration(
        walletId = entryFlow.walletId,
        preCalc = entryFlow.preCalc.toPrecalcParcelable(),
        countryFrom = entryFlow.countryFrom.toCountryParcelable(),
        countryTo = entryFlow.countryTo.toCountryParcelable(),
        methods = entryFlow.methods,
        isIban = entryFlow.isIban,
        isWbank = entryFlow.isWbank,
        isPix = entryFlow.isPix,
        isGcash = entryFlow.isGcash,
        isMobileMoney = entryFlow.isMobileMoney,
        isPayMaya = entryFlow.isPayMaya,
        wbankRoutingTypes = entryFlow.wbankRoutingTypes,
        isSenderActive = entryFlow.isSenderActive,
        isReceiverActive = entryFlow.isReceiverActive
    )
}

fun PersonalInfoState.PersonalInfoEffect.toMessage(): SetPersonalInfoStateParcelable.Message = when (val message = this) {
    PersonalInfoState.PersonalInfoEffect.Exit -> SetPersonalInfoStateParcelable.Message.Empty
    is PersonalInfoState.PersonalInfoEffect.Exist -> SetPersonalInfoStateParcelable.Message.Exist(
        state = message.state.toStateParcelable()
    )
}

/**
 * birthCheckStarted is a plain Boolean and is copied as is; every other field goes through its own
 * mapper.
 */
fun PersonalInfoState.toStateParcelable(): SetPersonalInfoStateParcelable = SetPersonalInfoStateParcelable(
    entryFlow = entryFlow.toEntryFlow(),
    header = header.toParcelable(),
    message = message.toMessage(),
    firstName = firstName.toStateParcelable(),
    lastName = lastName.toStateParcelable(),
    birth = birth.toStateParcelable(),
    proceedButton = proceedButton.toStateParcelable(),
    birthCheckStarted = birthCheckStarted
)

fun SetPersonalInfoStateParcelable.EntryFlow.toDomainEntryFlow(): PersonalInfoState.EntryFlow = when (val entryFlow = this) {
    is SetPersonalInfoStateParcelable.EntryFlow.DalviRelSignUp -> PersonalInfoState.EntryFlow.SignUp(
        walletId = entryFlow.walletId,
        restApiToken = entryFlow.restApiToken
    )
    is SetPersonalInfoStateParcelable.EntryFlow.PostRegistration -> PersonalInfoState.EntryFlow.PostRegistration(
        walletId = entryFlow.walletId,
        preCalc = entryFlow.preCalc.toPrecalc(),
        countryFrom = entryFlow.countryFrom.toDomainCountry(),
        countryTo = entryFlow.countryTo.toDomainCountry(),
        methods = entryFlow.methods,
        isIban = entryFlow.isIban,
        isWbank = entryFlow.isWbank,
        isPix = entryFlow.isPix,
        isGcash = entryFlow.isGcash,
        isMobileMoney = entryFlow.isMobileMoney,
        isPayMaya = entryFlow.isPayMaya,
        wbankRoutingTypes = entryFlow.wbankRoutingTypes,
        isSenderActive = entryFlow.isSenderActive,
        isReceiverActive = entryFlow.isReceiverActive
    )
}

fun SetPersonalInfoStateParcelable.Message.toDomainMessage(): PersonalInfoState.PersonalInfoEffect = when (val message = this) {
    SetPersonalInfoStateParcelable.Message.Empty -> PersonalInfoState.PersonalInfoEffect.Exit
    is SetPersonalInfoStateParcelable.Message.Exist -> PersonalInfoState.PersonalInfoEffect.Exist(
        state = message.state.toState()
    )
}

/**
 * Reverses toStateParcelable. The button comes back through toState, the input fields through
 * fromStateParcelable and the header through fromParcelable, each the counterpart of the call used
 * on the way out.
 */
fun SetPersonalInfoStateParcelable.toDomainState(): PersonalInfoState = PersonalInfoState(
    entryFlow = entryFlow.toDomainEntryFlow(),
    header = header.fromParcelable(),
    message = message.toDomainMessage(),
    firstName = firstName.fromStateParcelable(),
    lastName = lastName.fromStateParcelable(),
    birth = birth.fromStateParcelable(),
    proceedButton = proceedButton.toState(),
    birthCheckStarted = birthCheckStarted
)

fun PreCalcCountryParcelable.toDomainCountry(): CountryInfo = CountryInfo(
    code = code,
    flag = flag,
    name = name,
    iso2 = iso2
)

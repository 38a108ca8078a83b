/*
 * Flattens a LegacyWbankState into the old wallet-bank parcelable and rebuilds it. On the way out,
 * each CountryInfo is split into separate code, flag, name and iso2 fields. On the way back, those
 * fields and the sender-side data are regrouped into a ReceiverStateData. WbankStateMappers uses
 * these two extensions for its stateV1 field, so they must stay symmetric for a saved state to
 * come back the same.
 */
package app.presentation.receiver

import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.receiver.state.LegacyWbankState
import app.receiver.state.ReceiverStateData
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverWbankStateParcelableOld

/**
 * Converts LegacyWbankState to ReceiverWbankStateParcelableOld
 * This maintains compatibility with the old parcelable format
 */
fun LegacyWbankState.toLegacyParcelable(): ReceiverWbankStateParcelableOld {
    // Values are read straight off LegacyWbankState, with each country split into four fields. For
    // example, countryFrom.iso2 becomes countryFromIso and countryTo.flag becomes countryToFlag.
    return ReceiverWbankStateParcelableOld(
        preCalc = this.preCalc.toPrecalcParcelable(),
        countryFromCode = this.countryFrom.code,
        countryFromFlag = this.countryFrom.flag,
        countryFromName = this.countryFrom.name,
        countryFromIso = this.countryFrom.iso2,
        countryToCode = this.countryTo.code,
        countryToFlag = this.countryTo.flag,
        countryToName = this.countryTo.name,
        countryToIso = this.countryTo.iso2,
        methods = this.methods,
        routingTypes = this.routingTypes,
        routingTypeChosen = this.routingTypeChosen,
        choosingBank = this.choosingBank,
        hasValidPromoCode = this.hasValidPromoCode,
        promoCode = this.promoCode,
        hadTokens = this.hadTokens,
        identificationStatus = this.identificationStatus,
        isSenderActive = this.isSenderActive,
        isReceiverActive = this.isReceiverActive,
        type = this.type,
        allowedAccountTypes = this.allowedAccountTypes,
        isToWbankVisible = this.isToWbankVisible
    )
}

/**
 * Converts ReceiverWbankStateParcelableOld to LegacyWbankState
 * This maintains compatibility with the old parcelable format
 */
fun ReceiverWbankStateParcelableOld.toLegacyState(): LegacyWbankState {
    // The parcelable stores type only once. It fills both wbankAccountType here and type in the
    // LegacyWbankState below, so after a round trip the two are always equal. hasValidPromoCode
    // and promoCode are passed to PromoCodeData by position, so their order must match its
    // constructor.
    val receiverData = ReceiverStateData(
        preCalc = this.preCalc.toPrecalc(),
        countryFrom = CountryInfo(
            code = this.countryFromCode,
            flag = this.countryFromFlag,
            name = this.countryFromName,
            iso2 = this.countryFromIso
        ),
        countryTo = CountryInfo(
            code = this.countryToCode,
            flag = this.countryToFlag,
            name = this.countryToName,
            iso2 = this.countryToIso
        ),
        methods = this.methods,
        identificationStatus = this.identificationStatus,
        isSenderActive = this.isSenderActive,
        isReceiverActive = this.isReceiverActive,
        promoCodeData = PromoCodeData(
            this.hasValidPromoCode,
            this.promoCode
        ),
        wbankAccountType = this.type
    )

    // The fields that ReceiverStateData does not hold are passed straight to LegacyWbankState.
    // receiverData carries the rest.
    return LegacyWbankState(
        receiverData = receiverData,
        allowedAccountTypes = this.allowedAccountTypes,
        routingTypes = this.routingTypes,
        routingTypeChosen = this.routingTypeChosen,
        choosingBank = this.choosingBank,
        isToWbankVisible = this.isToWbankVisible,
        type = this.type,
        hadTokens = this.hadTokens
    )
}

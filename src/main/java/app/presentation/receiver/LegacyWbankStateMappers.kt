package app.presentation.receiver

import bundle.toPrecalc
import bundle.toPrecalcParcelable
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
    // Each CountryInfo is flattened into four primitive fields. Only code, flag, name and iso2
    // survive a round trip.
    return ReceiverWbankStateParcelableOld(
        precalc = this.preCalc.toPrecalcParcelable(),
        countryFromCode = this.countyFrom.code,
        countryFromFlag = this.countyFrom.flag,
        countryFromName = this.countyFrom.name,
        countryFromIso = this.countyFrom.iso2,
        countryToCode = this.countyTo.code,
        countryToFlag = this.countyTo.flag,
        countryToName = this.countyTo.name,
        countryToIso = this.countyTo.iso2,
        talnoVio = this.methods,
        routingTypes = this.routingTypes,
        routingTypeChosen = this.routingTypeChosen,
        isChoosingBank = this.choosingBank,
        hasValidPromoCode = this.promoCodeState.promoCodeData.hasValidPromoCode,
        promoCode = this.promoCodeState.promoCodeData.promoCode,
        isHadTokens = this.isHadTokens,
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
    // Rebuilds the shared receiver data from the flat fields. type fills accountType here and also
    // LegacyWbankState.type below, so both always hold one saved value after restore.
    val receiverData = ReceiverStateData(
        precalc = this.precalc.toPrecalc(),
        countyFrom = CountryInfo(
            code = this.countryFromCode,
            flag = this.countryFromFlag,
            name = this.countryFromName,
            iso2 = this.countryFromIso
        ),
        countyTo = CountryInfo(
            code = this.countryToCode,
            flag = this.countryToFlag,
            name = this.countryToName,
            iso2 = this.countryToIso
        ),
        methods = this.talnoVio,
        identificationStatus = this.identificationStatus,
        isSenderActive = this.isSenderActive,
        isReceiverActive = this.isReceiverActive,
        promoCodeData = PromoCodeData(
            this.hasValidPromoCode,
            this.promoCode
        ),
        accountType = this.type
    )

    // Bank-specific fields sit beside the shared data. isToWbankVisible and isHadTokens are
    // restored exactly as saved.
    return LegacyWbankState(
        state = receiverData,
        allowedAccountTypes = this.allowedAccountTypes,
        routingTypes = this.routingTypes,
        routingTypeChosen = this.routingTypeChosen,
        choosingBank = this.isChoosingBank,
        isToWbankVisible = this.isToWbankVisible,
        type = this.type,
        isHadTokens = this.isHadTokens
    )
}

/*
 * Converts ReceiverMobileMoneyState to ReceiverMobileMoneyStateParcelable and back, field by
 * field, for the module's state converter. Nested values are flattened into plain fields for the
 * parcelable and rebuilt on the way back.
 */
package app.transfer.navigation

import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.receiver.state.ReceiverMobileMoneyState
import app.receiver.state.ReceiverStateData
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData
import com.zallavo.presentation.fragments.c2c.receiver.mobilemoney.ReceiverMobileMoneyStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import app.provider2.MobileServiceProvider

/**
 * Flattens each CountryInfo into four fields (code, flag, name, iso2), PromoCodeData into its
 * validity flag and code, and the MobileServiceProvider into its code and name. preCalc,
 * identificationStatus, isSenderActive and isReceiverActive are read from the state's own
 * properties, and header, details, input and fullScreenError each go through their own component
 * conversion.
 */
fun ReceiverMobileMoneyState.toParcelable() = ReceiverMobileMoneyStateParcelable(
    preCalc = preCalc.toPrecalcParcelable(),
    countryFromCode = receiverData.countryFrom.code,
    countryFromFlag = receiverData.countryFrom.flag,
    countryFromName = receiverData.countryFrom.name,
    countryFromIso = receiverData.countryFrom.iso2,
    countryToCode = receiverData.countryTo.code,
    countryToFlag = receiverData.countryTo.flag,
    countryToName = receiverData.countryTo.name,
    countryToIso = receiverData.countryTo.iso2,
    methods = receiverData.methods,
    hasValidPromoCode = receiverData.promoCodeData.hasValidPromoCode,
    promoCode = receiverData.promoCodeData.promoCode,
    isToMobileMoneyVisible = isToMobileMoneyVisible,
    identificationStatus = identificationStatus,
    isSenderActive = isSenderActive,
    isReceiverActive = isReceiverActive,
    header = header.toParcelable(),
    details = details.toStateParcelable(),
    input = input.toStateParcelable(),
    fullScreenError = fullScreenError.toStateParcelable(),
    serviceProvider = serviceProvider.code,
    serviceProviderName = serviceProvider.name,
)

/**
 * Rebuilds the nested objects from the flat fields and places preCalc, identificationStatus and
 * both activity flags inside ReceiverStateData, although toParcelable read them from the state
 * itself. CountryInfo is built from positional arguments, so the arguments must stay in the order
 * code, flag, name, iso. If countryToIso were passed second, for example, the ISO code would land
 * where the flag belongs.
 */
fun ReceiverMobileMoneyStateParcelable.toState() = ReceiverMobileMoneyState(
    receiverData = ReceiverStateData(
        preCalc = preCalc.toPrecalc(),
        countryFrom = CountryInfo(
            countryFromCode,
            countryFromFlag,
            countryFromName,
            countryFromIso,
        ),
        countryTo = CountryInfo(
            countryToCode,
            countryToFlag,
            countryToName,
            countryToIso,
        ),
        methods = methods,
        identificationStatus = identificationStatus,
        isSenderActive = isSenderActive,
        isReceiverActive = isReceiverActive,
        promoCodeData = PromoCodeData(
            hasValidPromoCode = hasValidPromoCode,
            promoCode = promoCode,
        ),
    ),
    serviceProvider = MobileServiceProvider(serviceProvider, serviceProviderName),
    isToMobileMoneyVisible = isToMobileMoneyVisible,
    header = header.fromParcelable(),
    details = details.toState(),
    input = input.toState(),
    fullScreenError = fullScreenError.toErrorState(),
)

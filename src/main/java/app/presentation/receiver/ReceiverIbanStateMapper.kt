/*
 * Converts between the flat parcelable form of the legacy IBAN receiver state and the grouped
 * state object, in both directions. These are extension functions only and keep no state.
 */
package app.presentation.receiver

import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.receiver.state.ReceiverIbanStateOld
import app.receiver.state.ReceiverStateData
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverIbanStateParcelableOld

/**
 * Groups the parcelable's four fields per country into CountryInfo values and its two promo fields
 * into PromoCodeData. The remaining fields are copied straight into ReceiverStateData, and
 * isToIbanVisible stays on the outer state.
 */
fun ReceiverIbanStateParcelableOld.toState() = ReceiverIbanStateOld(
    ReceiverStateData(
        preCalc = preCalc.toPrecalc(),
        countryFrom = CountryInfo(
            code = countryFromCode,
            flag = countryFromFlag,
            name = countryFromName,
            iso2 = countryFromIso
        ),
        countryTo = CountryInfo(
            code = countryToCode,
            flag = countryToFlag,
            name = countryToName,
            iso2 = countryToIso
        ),
        methods = methods,
        promoCodeData =
            PromoCodeData(
                hasValidPromoCode = hasValidPromoCode,
                promoCode = promoCode
            ),
        identificationStatus = identificationStatus,
        isSenderActive = isSenderActive,
        isReceiverActive = isReceiverActive
    ),
    isToIbanVisible = isToIbanVisible,
)

/**
 * The arguments are positional, so their order must match the parcelable constructor exactly:
 * from-country fields, to-country fields, methods, visibility, promo, then statuses. Promo values
 * are read through receiverData.promoCodeData, while the other values come from the state's own
 * properties.
 */
fun ReceiverIbanStateOld.toParcelableState() = ReceiverIbanStateParcelableOld(
    preCalc.toPrecalcParcelable(),
    countyFrom.code,
    countyFrom.flag,
    countyFrom.name,
    countyFrom.iso2,
    countyTo.code,
    countyTo.flag,
    countyTo.name,
    countyTo.iso2,
    methods,
    isToIbanVisible,
    receiverData.promoCodeData.hasValidPromoCode,
    receiverData.promoCodeData.promoCode,
    identificationStatus,
    isSenderActive,
    isReceiverActive
)

/*
 * Converts between the older receiver state and its parcelable form, field by field. Each
 * CountryInfo is flattened into four fields (code, flag, name, iso2) and rebuilt from them. The
 * promo validity and code are written as two flat fields and read back wrapped in PromoCodeData.
 * Only card tokens and the pre-calculation go through element converters; the other token lists
 * pass through as they are.
 */
package app.receiver.di

import app.core.bundle.toExternalCard
import app.core.bundle.toExternalCardParcelable
import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import com.zallavo.presentation.fragments.c2c.receiver.tokens.ReceiverStateParcelableOld
import app.receiver.state2.ReceiverStateOld
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData

/**
 * A null cardTokens list is written as an empty list. Promo validity is read from isPromoValid and
 * stored as hasValidPromoCode.
 */
internal fun ReceiverStateOld.toParcelableOld() = ReceiverStateParcelableOld(
    preCalc = preCalc.toPrecalcParcelable(),
    cardTokens = cardTokens?.map { it.toExternalCardParcelable() } ?: emptyList(),
    ibanTokens = ibanTokens,
    wbankTokens = wbankTokens,
    pixTokens = pixTokens,
    gcashTokens = gcashTokens,
    mobileTokens = mobileTokens,
    payMayaTokens = payMayaTokens,
    countryFromCode = countryFrom.code,
    countryFromFlag = countryFrom.flag,
    countryFromName = countryFrom.name,
    countryFromIso = countryFrom.iso2,
    countryToCode = countryTo.code,
    countryToFlag = countryTo.flag,
    countryToName = countryTo.name,
    countryToIso = countryTo.iso2,
    methods = methods,
    wbankRoutingTypes = wbankRoutingTypes,
    hasValidPromoCode = isPromoValid,
    promoCode = promoCode,
    identificationStatus = identificationStatus,
    isSenderActive = isSenderActive,
    isReceiverActive = isReceiverActive,
)


/**
 * A null cardTokens list again becomes empty, so a round trip never restores null card tokens. For
 * example, hasValidPromoCode = true with promoCode "A" yields PromoCodeData(true, "A").
 */
internal fun ReceiverStateParcelableOld.toDomainState() = ReceiverStateOld(
    preCalc = preCalc.toPrecalc(),
    cardTokens = cardTokens?.map { it.toExternalCard() } ?: emptyList(),
    ibanTokens = ibanTokens,
    wbankTokens = wbankTokens,
    pixTokens = pixTokens,
    gcashTokens = gcashTokens,
    mobileTokens = mobileTokens,
    payMayaTokens = payMayaTokens,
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
    wbankRoutingTypes = wbankRoutingTypes,
    promoCodeData = PromoCodeData(
        hasValidPromoCode = hasValidPromoCode,
        promoCode = promoCode
    ),
    identificationStatus = identificationStatus,
    isSenderActive = isSenderActive,
    isReceiverActive = isReceiverActive,
)

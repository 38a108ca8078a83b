/*
 * Converts the transfer domain models to and from parcelable forms so the receiver card screen can
 * put them into a Bundle and rebuild them later. Each pair of functions is meant as a round trip.
 * A CountryInfo is flattened into four separate code, flag, name and iso fields on the way out and
 * rebuilt on the way back. Nested precalc and card-visibility values go through their own
 * converters. Sender cards keep their subtype, so a Card, CardToken or IbanDetails comes back as
 * the same subtype.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.receiver.state.ReceiverCardStateOld
import app.receiver.state.ReceiverStateData
import app.transfer3.CardDetails
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData
import payment.card.ExternalCardVisibility

/**
 * Each CardDetails subtype maps to the matching SenderCardParcelable subtype. The when has no else
 * branch, so adding a CardDetails subtype stops this from compiling until a branch is added.
 * Shared fields are copied by name, and only the subtype-specific ones differ: encodedCardDetails
 * for Card, token and encodedCvv for CardToken, and the bank fields and isSaveIbanToken for
 * IbanDetails.
 */
fun CardDetails.toSenderCardParcelable(): SenderCardParcelable = when (this) {
    is CardDetails.Card -> SenderCardParcelable.Card(
        firstName = this.firstName,
        lastName = this.lastName,
        encodedCardDetails = this.encodedCardDetails,
        countryCode = this.country.code,
        countryFlag = this.country.flag,
        countryIso = this.country.iso2,
        countryName = this.country.name,
        panBin = this.panBin,
        maskedPan = this.maskedPan
    )

    is CardDetails.CardToken -> SenderCardParcelable.Token(
        firstName = this.firstName,
        lastName = this.lastName,
        token = this.token,
        encodedCvv = this.encodedCvv,
        countryCode = this.country.code,
        countryFlag = this.country.flag,
        countryIso = this.country.iso2,
        countryName = this.country.name,
        panBin = this.panBin,
        maskedPan = this.maskedPan
    )

    is CardDetails.IbanDetails -> SenderCardParcelable.Iban(
        firstName = this.firstName,
        lastName = this.lastName,
        bankName = this.bankName,
        bankCode = this.bankCode,
        isSaveIbanToken = this.isSaveIbanToken,
        countryCode = this.country.code,
        countryFlag = this.country.flag,
        countryIso = this.country.iso2,
        countryName = this.country.name,
        panBin = this.panBin,
        maskedPan = this.maskedPan
    )
}

/**
 * This is the inverse of toSenderCardParcelable. CountryInfo is built with positional arguments in
 * code, flag, name, iso order, the same order toReceiverCardState spells out by name. Swapping
 * countryName and countryIso here would silently put the ISO code into the name.
 */
fun SenderCardParcelable.toSenderCard(): CardDetails =
    when (this) {
        is SenderCardParcelable.Card -> CardDetails.Card(
            firstName = firstName,
            lastName = lastName,
            encodedCardDetails = encodedCardDetails,
            country = CountryInfo(countryCode, countryFlag, countryName, countryIso),
            panBin = panBin,
            maskedPan = maskedPan
        )

        is SenderCardParcelable.Token -> CardDetails.CardToken(
            firstName = firstName,
            lastName = lastName,
            token = token,
            encodedCvv = encodedCvv,
            country = CountryInfo(countryCode, countryFlag, countryName, countryIso),
            panBin = panBin,
            maskedPan = maskedPan
        )

        is SenderCardParcelable.Iban -> CardDetails.IbanDetails(
            firstName = firstName,
            lastName = lastName,
            bankName = bankName,
            bankCode = bankCode,
            isSaveIbanToken = isSaveIbanToken,
            country = CountryInfo(countryCode, countryFlag, countryName, countryIso),
            panBin = panBin,
            maskedPan = maskedPan
        )
    }


/**
 * Copies both token-visibility flags unchanged, and toExternalCardVisibility below reverses it.
 */
fun ExternalCardVisibility.toExternalCardVisibilityParcelable() =
    ExternalCardVisibilityParcelable(
        fromCardTokenVisible = fromCardTokenVisible,
        toCardTokenVisible = toCardTokenVisible
    )

fun ExternalCardVisibilityParcelable.toExternalCardVisibility() =
    ExternalCardVisibility(fromCardTokenVisible, toCardTokenVisible)

/**
 * Flattens the screen state for saving. Country data comes from countyFrom and countyTo, and the
 * promo fields come from receiverData.promoCodeData. Precalc and saveCard go through their own
 * parcelable converters, while methods is passed as is.
 */
fun ReceiverCardStateOld.toReceiverCardStateParcelableOld(): ReceiverCardStateParcelableOld =
    ReceiverCardStateParcelableOld(
        // base
        preCalc = this.preCalc.toPrecalcParcelable(),

        // card data
        saveCard = this.saveCard.toExternalCardVisibilityParcelable(),

        // countries
        countryFromCode = this.countyFrom.code,
        countryFromFlag = this.countyFrom.flag,
        countryFromName = this.countyFrom.name,
        countryFromIso = this.countyFrom.iso2,

        countryToCode = this.countyTo.code,
        countryToFlag = this.countyTo.flag,
        countryToName = this.countyTo.name,
        countryToIso = this.countyTo.iso2,

        // methods
        methods = this.methods,

        // promo
        hasValidPromoCode = this.receiverData.promoCodeData.hasValidPromoCode,
        promoCode = this.receiverData.promoCodeData.promoCode,

        // identification & flags
        identificationStatus = this.identificationStatus,
        isSenderActive = this.isSenderActive,
        isReceiverActive = this.isReceiverActive,
        hadTokens = this.hadTokens
    )

/**
 * Rebuilds the state by nesting precalc, both countries, methods, promo data, identification
 * status and the two active flags inside a ReceiverStateData. saveCard and hadTokens stay on
 * ReceiverCardStateOld itself. Every field written by toReceiverCardStateParcelableOld is read
 * back here.
 */
fun ReceiverCardStateParcelableOld.toReceiverCardState(): ReceiverCardStateOld =
    ReceiverCardStateOld(
        receiverData = ReceiverStateData(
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
            promoCodeData = PromoCodeData(
                hasValidPromoCode = this.hasValidPromoCode,
                promoCode = this.promoCode
            ),
            identificationStatus = identificationStatus,
            isSenderActive = isSenderActive,
            isReceiverActive = isReceiverActive
        ),
        saveCard = this.saveCard.toExternalCardVisibility(),
        hadTokens = this.hadTokens
    )

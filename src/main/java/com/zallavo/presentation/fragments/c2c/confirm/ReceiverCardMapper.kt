/*
 * Converts a transfer receiver between the PaymentMethod domain type and ReceiverCardParcelable,
 * one matching subtype per method, for the confirm-transfer state mappers. Each of the eight
 * branches copies the three names, maskedPan and panBin, and flattens CountryInfo into
 * countryCode, countryFlag, countryName and countryIso. CardToken is the only method whose
 * parcelable name differs; it becomes Token. Variant-specific data travels only where a method has
 * it: the token, encoded card details, Wbank's bank, routing, document and contact fields, Pix's
 * cpfNumber and MobileMoney's serviceProvider. A new payment method needs a branch in both
 * functions, since each when is an expression.
 */
package com.zallavo.presentation.fragments.c2c.confirm

import app.transfer3.CountryInfo
import app.transfer3.PaymentMethod

/**
 * Mapper between PaymentMethod domain models and ReceiverCardParcelable
 */

fun PaymentMethod.toReceiverCardParcelable(): ReceiverCardParcelable = when (this) {
    is PaymentMethod.CardToken -> ReceiverCardParcelable.Token(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        token = token,
        countryCode = country.code,
        countryFlag = country.flag,
        countryName = country.name,
        countryIso = country.iso2,
        maskedPan = maskedPan,
        panBin = panBin
    )

    is PaymentMethod.Card -> ReceiverCardParcelable.Card(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        encodedCardDetails = encodedCardDetails,
        countryCode = country.code,
        countryFlag = country.flag,
        countryName = country.name,
        countryIso = country.iso2,
        maskedPan = maskedPan,
        panBin = panBin
    )

    is PaymentMethod.Iban -> ReceiverCardParcelable.Iban(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        countryCode = country.code,
        countryFlag = country.flag,
        countryName = country.name,
        countryIso = country.iso2,
        maskedPan = maskedPan,
        panBin = panBin
    )

    is PaymentMethod.Wbank -> ReceiverCardParcelable.Wbank(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        bankName = bankName,
        routingType =  routingType,
        routingNumber =  routingNumber,
        contactEmail = contactEmail,
        docType = docType,
        docNumber = docNumber,
        contactNumber = contactNumber,
        type = type,
        countryCode = country.code,
            countryFlag = country.flag,
            countryName = country.name,
            countryIso = country.iso2,
            maskedPan = maskedPan,
            panBin = panBin
        )

    is PaymentMethod.Pix -> ReceiverCardParcelable.Pix(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        cpfNumber = cpfNumber,
        countryCode = country.code,
        countryFlag = country.flag,
        countryName = country.name,
        countryIso = country.iso2,
        maskedPan = maskedPan,
        panBin = panBin
    )

    is PaymentMethod.Gcash -> ReceiverCardParcelable.Gcash(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        countryCode = country.code,
        countryFlag = country.flag,
        countryName = country.name,
        countryIso = country.iso2,
        maskedPan = maskedPan,
        panBin = panBin
    )

    is PaymentMethod.MobileMoney -> ReceiverCardParcelable.MobileMoney(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        serviceProvider = serviceProvider,
        countryCode = country.code,
        countryFlag = country.flag,
        countryName = country.name,
        countryIso = country.iso2,
        maskedPan = maskedPan,
        panBin = panBin
    )

    is PaymentMethod.PayMaya -> ReceiverCardParcelable.PayMaya(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        countryCode = country.code,
        countryFlag = country.flag,
        countryName = country.name,
        countryIso = country.iso2,
        maskedPan = maskedPan,
        panBin = panBin
    )
}

/**
 * Restores the domain receiver by reversing the mapping above branch for branch, rebuilding
 * CountryInfo with named arguments so the four flattened country fields land in code, flag, name
 * and iso2. A Token parcelable comes back as PaymentMethod.CardToken. For example, a Pix receiver
 * saved with its cpfNumber and country returns as a Pix with the same cpfNumber and a CountryInfo
 * built from the same four values. Argument order inside a branch, as in Wbank, differs from the
 * outbound branch; this is harmless because every argument is named.
 */
fun ReceiverCardParcelable.toReceiverCardDomain(): PaymentMethod = when (this) {
    is ReceiverCardParcelable.Token -> PaymentMethod.CardToken(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        token = token,
        country = CountryInfo(
            code = countryCode,
            flag = countryFlag,
            name = countryName,
            iso2 = countryIso
        ),
        maskedPan = maskedPan,
        panBin = panBin
    )

    is ReceiverCardParcelable.Card -> PaymentMethod.Card(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        encodedCardDetails = encodedCardDetails,
        country = CountryInfo(
            code = countryCode,
            flag = countryFlag,
            name = countryName,
            iso2 = countryIso
        ),
        maskedPan = maskedPan,
        panBin = panBin
    )

    is ReceiverCardParcelable.Iban -> PaymentMethod.Iban(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        country = CountryInfo(
            code = countryCode,
            flag = countryFlag,
            name = countryName,
            iso2 = countryIso
        ),
        maskedPan = maskedPan,
        panBin = panBin
    )

    is ReceiverCardParcelable.Wbank -> PaymentMethod.Wbank(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        bankName = bankName,
        routingType =  routingType,
        routingNumber =routingNumber,
        docType = docType,
        docNumber = docNumber,
        contactNumber = contactNumber,
        contactEmail = contactEmail,
        type = type,
        country = CountryInfo(
            code = countryCode,
            flag = countryFlag,
            name = countryName,
            iso2 = countryIso
        ),
        maskedPan = maskedPan,
        panBin = panBin
    )

    is ReceiverCardParcelable.Pix -> PaymentMethod.Pix(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        cpfNumber = cpfNumber,
        country = CountryInfo(
            code = countryCode,
            flag = countryFlag,
            name = countryName,
            iso2 = countryIso
        ),
        maskedPan = maskedPan,
        panBin = panBin
    )

    is ReceiverCardParcelable.Gcash -> PaymentMethod.Gcash(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        country = CountryInfo(
            code = countryCode,
            flag = countryFlag,
            name = countryName,
            iso2 = countryIso
        ),
        maskedPan = maskedPan,
        panBin = panBin
    )

    is ReceiverCardParcelable.MobileMoney -> PaymentMethod.MobileMoney(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        serviceProvider = serviceProvider,
        country = CountryInfo(
            code = countryCode,
            flag = countryFlag,
            name = countryName,
            iso2 = countryIso
        ),
        maskedPan = maskedPan,
        panBin = panBin
    )

    is ReceiverCardParcelable.PayMaya -> PaymentMethod.PayMaya(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        country = CountryInfo(
            code = countryCode,
            flag = countryFlag,
            name = countryName,
            iso2 = countryIso
        ),
        maskedPan = maskedPan,
        panBin = panBin
    )
}

/*
 * Converts the transfer setup payload into the domain TransferData by mapping each field with its
 * own converter. Absent legs and restrictions stay null. The one FlagProvider is passed to every
 * country conversion, so source, destination and offered countries are built the same way.
 */
package app.bff.model

import app.identification.toIdentificationStatus
import app.payments3.Currency2
import app.payments3.TransferCountry
import app.payments3.currencyByCode
import app.worlddata.FlagProvider
import com.zallavo.data.sources.rest.calculation.toRestrictions
import com.zallavo.domain.pojo.transfer.TransferMethod
import transfer2.TransferData
import payments2.PaymentType
import transfer2.fromName

fun TransferDataDto.toTransfer(flagsSource: FlagProvider): TransferData {
    val status = identificationStatus.toIdentificationStatus()
    val fromLeg = from?.toLeg(flagsSource)
    val toLeg = to?.toLeg(flagsSource)
    val restrictions = restrictions?.toRestrictions()
    val availableFrom = availableFrom.map { country -> country.toCountry(flagsSource) }
    val availableTo = availableTo.map { country -> country.toCountry(flagsSource) }
    // Method types are matched to PaymentType entry names, ignoring case; a type with no matching
    // entry becomes UNSUPPORTED, so the rest of the mapping still completes.
    val methods = talnoVio.map { method ->
        TransferMethod(
            methodId = method.methodId,
            methodType = PaymentType.entries.find { it.name.equals(method.methodType, ignoreCase = true) } ?: PaymentType.UNSUPPORTED,
            fromAccountType = fromName(method.fromAccountType),
            toAccountType = fromName(method.toAccountType),
        )
    }
    return TransferData(
        identificationStatus = status,
        from = fromLeg,
        to = toLeg,
        restrictions = restrictions,
        availableFrom = availableFrom,
        availableTo = availableTo,
        talnoVio = methods,
    )
}

/**
 * Only the currency code is used: the currency is looked up from that code, so other CurrencyDto
 * fields are not carried over.
 */
fun TransferDataDto.Leg.toLeg(flagsSource: FlagProvider): Pair<Currency2, TransferCountry> =
    Pair(
        first = currencyByCode(currency.code),
        second = country.toCountry(flagsSource),
    )

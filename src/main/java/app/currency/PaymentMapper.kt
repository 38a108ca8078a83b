/*
 * Converts widget-settings DTOs into transfer restriction models. toWidgetSettingsModel maps each
 * restriction DTO through toRestrictionModel, which maps every currency-pair entry through
 * toRestrictionSides and then toAmountModel for each side. The same currencies list is passed down
 * every step, so all codes resolve against one catalogue.
 */
package app.currency

import app.payment.method.RestrictionItemDto
import app.payments3.Restriction
import currency3.CurrencyDto
import currency3.findCurrencyByCode
import transfer2.TransferCurrencyPair
import transfer2.TransferPaymentRestrictions
import transfer2.TransferSettings
import transfer2.parseCurrencyPair

fun PaymentMethodsRestrictionsDto.toRestrictionModel(currencies: List<CurrencyDto>): TransferPaymentRestrictions {
    val transferLeg = when (leg) {
        PaymentMethodsRestrictionsDto.Leg.LEFT -> TransferPaymentRestrictions.TransferLeg.LEFT
        PaymentMethodsRestrictionsDto.Leg.RIGHT -> TransferPaymentRestrictions.TransferLeg.RIGHT
        PaymentMethodsRestrictionsDto.Leg.BOTH -> TransferPaymentRestrictions.TransferLeg.BOTH
    }

    // Entries with a null value are dropped by continue, but only after their key has been parsed.
    // Keys that parse to equal pairs keep the later entry's sides.
    val availableCurrencyPairs = buildMap {
        for ((key, value) in availableCurrencyPairs.entries) {
            put(key.parseCurrencyPair(currencies), (value ?: continue).toRestrictionSides(currencies, leg))
        }
    }

    return TransferPaymentRestrictions(
        leg = transferLeg,
        availableCurrencyPairs = availableCurrencyPairs
    )
}

/**
 * Each pair gets its own copy of the leg, mapped with the same three-way table as the parent
 * restriction.
 */
fun CurrencyPair.toRestrictionSides(
    currencies: List<CurrencyDto>,
    leg: PaymentMethodsRestrictionsDto.Leg
): TransferCurrencyPair {
    return TransferCurrencyPair(
        from = from.toAmountModel(currencies),
        to = to.toAmountModel(currencies),
        leg = when (leg) {
            PaymentMethodsRestrictionsDto.Leg.LEFT -> TransferPaymentRestrictions.TransferLeg.LEFT
            PaymentMethodsRestrictionsDto.Leg.RIGHT -> TransferPaymentRestrictions.TransferLeg.RIGHT
            PaymentMethodsRestrictionsDto.Leg.BOTH -> TransferPaymentRestrictions.TransferLeg.BOTH
            }
    )
}

fun RestrictionItemDto.toAmountModel(currencies: List<CurrencyDto>): Restriction {
    // Looks up the side's currency by code in the supplied list; min and max pass through
    // unchanged.
    val currencyDto = currencies.findCurrencyByCode(currency)
    return Restriction(
        currency = currencyDto,
        minAmount = min,
        maxAmount = max
    )
}

fun RestWidgetSettingsDto.toWidgetSettingsModel(currencies: List<CurrencyDto>): TransferSettings {
    return TransferSettings(
        widgetId = widgetId,
        paymentMethodsRestrictions = paymentMethodsRestrictions.map { it.toRestrictionModel(currencies) }
    )
}

/*
 * Converts the restrictions data from the response into domain TransferPaymentRestrictions. Leg
 * strings are turned into TransferLeg constants by name. Currency codes are resolved with
 * currencyByCode. A flat list of currency pairs is folded into a map from each pair to its limits.
 */
package com.zallavo.data.sources.rest.calculation

import app.payments3.Restriction
import app.payments3.currencyByCode
import transfer2.TransferCurrencyPair
import transfer2.TransferPaymentRestrictions

/**
 * The leg text must match a TransferLeg constant name exactly. The from and to restrictions are
 * converted by toCurrencyAmount.
 */
fun TransferPaymentRestrictionsDto.CurrencyPair.PairValueDto.toLimit() : TransferCurrencyPair {
    return TransferCurrencyPair(
        from = from.toCurrencyAmount(),
        to = to.toCurrencyAmount(),
        leg = TransferPaymentRestrictions.TransferLeg.valueOf(leg)
    )
}

fun TransferPaymentRestrictionsDto.CurrencyPair.PairKeyDto.toCurrencyPairKey(): TransferPaymentRestrictions.CurrencyPair {
    return TransferPaymentRestrictions.CurrencyPair(
        left = left.code.currencyByCode(),
        right = right.code.currencyByCode()
    )
}

fun TransferPaymentRestrictionsDto.toRestrictions() : TransferPaymentRestrictions {
    return TransferPaymentRestrictions(
        leg = TransferPaymentRestrictions.TransferLeg.valueOf(leg),
        availableCurrencyPairs = buildMap {
            // The list alternates keys and values: each key is followed by its value.
            for (chunk in currencyPairs.windowed(size = 2, step = 2)) {
                // By default windowed drops a trailing incomplete window. So a list of k1, v1, k2,
                // v2, k3 yields two entries and k3 is ignored. If a value appears where a key
                // should be, these casts throw ClassCastException. A repeated key overwrites the
                // earlier entry in the map.
                val key = chunk[0] as TransferPaymentRestrictionsDto.CurrencyPair.PairKeyDto
                val value = chunk[1] as TransferPaymentRestrictionsDto.CurrencyPair.PairValueDto

                put(key.toCurrencyPairKey(), value.toLimit())
            }
        }
    )
}

/**
 * Only the currency code is resolved. The minAmount and maxAmount values are passed through
 * unchanged.
 */
fun TransferPaymentRestrictionsDto.RestrictionDto.toCurrencyAmount(): Restriction {
    return Restriction(
        currency = currency.code.currencyByCode(),
        minAmount = minAmount,
        maxAmount = maxAmount
    )
}

/*
 * Converts currency rates both ways between CurrencyRateParcelable and CurrencyRate, passing both
 * currencies through the transfer mapping helpers and copying the rate, type and transfer count
 * unchanged.
 */
package com.zallavo.presentation

import transfer.mapping.toCurrencyParcelable
import transfer.mapping.toDomainCurrency
import app.payment5.CurrencyRate

fun CurrencyRateParcelable.toDto(): CurrencyRate =
    CurrencyRate(
        rate = rate,
        from = from.toDomainCurrency(),
        to = to.toDomainCurrency(),
        type = type,
        maxAmount = maxAmount?.toMoney(),
        minAmount = minAmount?.toMoney(),
        maxTransfersCount = maxTransfersCount,
    )

fun CurrencyRate.toParcelable(): CurrencyRateParcelable =
    CurrencyRateParcelable(
        rate = rate,
        from = from.toCurrencyParcelable(),
        to = to.toCurrencyParcelable(),
        type = type,
        maxAmount = maxAmount?.let(StringAmountParcelable.Companion::fromMoney),
        minAmount = minAmount?.let(StringAmountParcelable.Companion::fromMoney),
        maxTransfersCount = maxTransfersCount,
    )

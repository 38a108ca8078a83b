/*
 * Converts a successful transfer precalculation to and from PrecalcParcelable. Restrictions go
 * through the restriction mappers below, and amounts, fee and rate go through shared helpers. Only
 * the id changes name (id becomes preCalcId and back); all other fields keep their names.
 */
package app.core.bundle

import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import com.zallavo.presentation.core.parcelables.RestrictionParcelable
import com.zallavo.presentation.toDto
import com.zallavo.presentation.toParcelable
import transfer.mapping.toCurrencyParcelable
import transfer.mapping.toDomainCurrency
import app.payments3.Restriction
import app.payment5.TransferResult

/**
 * The local from and to shadow the receiver's properties and are built before the constructor
 * call. Restrictions are collected into a Set, so entries that are equal after mapping collapse
 * into one. A null fee or currency rate stays null.
 */
fun TransferResult.Success.toPrecalcParcelable(): PrecalcParcelable {
    val from = StringAmountParcelable.fromMoney(from)
    val to = StringAmountParcelable.fromMoney(to)
    return PrecalcParcelable(
        preCalcId = id,
        methodId = methodId,
        methodType = methodType,
        restrictions = restrictions.map(Restriction::toRestrictionParcelable).toSet(),
        direction = direction,
        fee = fee?.toParcelable(),
        from = from,
        to = to,
        currencyRate = currencyRate?.toParcelable(),
    )
}

/**
 * Inverse of toPrecalcParcelable: amounts go back through toMoney, and restrictions are again
 * deduplicated into a Set.
 */
fun PrecalcParcelable.toPrecalc(): TransferResult.Success {
    val from = from.toMoney()
    val to = to.toMoney()
    return TransferResult.Success(
        id = preCalcId,
        methodId = methodId,
        methodType = methodType,
        restrictions = restrictions.map(RestrictionParcelable::toRestriction).toSet(),
        direction = direction,
        fee = fee?.toDto(),
        currencyRate = currencyRate?.toDto(),
        from = from,
        to = to,
    )
}

/**
 * Only the currency needs converting; the min and max amounts are copied as they are.
 */
fun RestrictionParcelable.toRestriction(): Restriction = Restriction(
    currency = currency.toDomainCurrency(),
    minAmount = minAmount,
    maxAmount = maxAmount,
)

fun Restriction.toRestrictionParcelable(): RestrictionParcelable = RestrictionParcelable(
    currency = currency.toCurrencyParcelable(),
    minAmount = minAmount,
    maxAmount = maxAmount,
)

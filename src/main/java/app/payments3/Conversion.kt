package app.payments3

/**
 * Вычисляет разницу между доступной суммой операции и текущей установленной.
 */
fun Limit.difference(): Amount {
    // Throws IllegalArgumentException for any other Limit. The check also smart-casts to reach
    // maxAmount and amount.
    require(this is Limit.Basic)
    return Amount(
        maxAmount.value - amount.value, amount.currency
    )
}

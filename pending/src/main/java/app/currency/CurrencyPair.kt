package app.currency

import al.c_2
import app.payment.method.RestrictionItemDto

/**
 * Pairs a source and a target restriction item, serialized as from and to.
 */
data class CurrencyPair(
    @c_2("from") val from: RestrictionItemDto,
    @c_2("to") val to: RestrictionItemDto
)

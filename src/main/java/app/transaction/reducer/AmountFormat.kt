/*
 * Renders an Amount as its value, a space, then its currency name.
 */
package app.transaction.reducer

import app.payments3.Amount

fun Amount.format(): String = formatAmount(this)

private fun formatAmount(amount: Amount): String = "${amount.value} ${amount.currency.name}"

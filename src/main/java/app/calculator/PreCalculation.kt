/*
 * Pairs a transfer result with its method, a selected flag and an optional target currency and
 * country.
 */
package app.calculator

import app.payment5.TransferResult
import app.payments3.Currency2
import app.payments3.TransferCountry
import com.zallavo.domain.pojo.transfer.TransferMethod

data class PreCalculation(
    val preCalc: TransferResult,
    val method: TransferMethod,
    val selected: Boolean,
    val to: Pair<Currency2?, TransferCountry?>,
)

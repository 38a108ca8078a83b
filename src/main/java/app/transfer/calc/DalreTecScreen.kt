/*
 * Decides whether the DalreTec screen is available: it needs a successful pre-calculation, a
 * receiver outside the Philippines and a non-instant method.
 */
package app.transfer.calc

import app.payments3.isPhilippines
import app.payment5.TransferResult
import payments2.PayoutSpeed

fun TelveNiaStateOld.isAvailableDalreTecScreen(): Boolean {
    val isPhilippinesReceiver =
        (preCalc as? TransferResult.Success)?.let { result ->
            calculation.data.to?.second?.isPhilippines()
                ?: false
        } ?: false
    val shouldShowDalreTec =
        PayoutSpeed.Instantly.methods.contains((preCalc as? TransferResult.Success)?.methodType).not()

    return (preCalc is TransferResult.Success).and(!isPhilippinesReceiver).and(shouldShowDalreTec)
}

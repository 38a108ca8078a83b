/*
 * Decides three on/off states for the calculator from a RepeatPreCalcStateOld: whether the sender
 * and recipient amount fields are enabled, using the restrictions' supports check for the chosen
 * currency pair, and whether the DalreTec screen is available.
 */
package app.transfer.calc

import app.calculator.leftSides
import app.calculator.rightSides
import app.payments3.isPhilippines
import app.payment5.TransferResult
import payments2.PayoutSpeed

fun RepeatPreCalcStateOld.isSenderFieldEnabled(): Boolean {
    // Without restrictions the result is false, so the field stays disabled.
    return calculation.data.restrictions?.supports(
        calculation.data.from?.first,
        calculation.data.to?.first,
        leftSides
    ) ?: false
}

fun RepeatPreCalcStateOld.isRecipientFieldEnabled(): Boolean {
    return calculation.data.restrictions?.supports(
        calculation.data.from?.first,
        calculation.data.to?.first,
        rightSides
    ) ?: false
}

fun RepeatPreCalcStateOld.isAvailableDalreTecScreen(): Boolean {
    val preCalc = calculation.preCalc
    // Any precalculation state other than Success makes the screen unavailable.
    if (preCalc !is TransferResult.Success) {
        return false
    }
    val receiverCountry = calculation.data.to?.second
    // A missing receiver country passes this check; Philippines receivers and any method type
    // listed in PayoutSpeed.Instantly are refused.
    return (receiverCountry == null || !receiverCountry.isPhilippines()) &&
        !PayoutSpeed.Instantly.methods.contains(preCalc.methodType)
}

/*
 * A PreCalcPromoNavigation value that holds the amount for the limits dialog.
 */
package app.transfer.calc

import app.payments3.StringAmount

data class ShowLimitsDialog(val amount: StringAmount) : PreCalcPromoNavigation

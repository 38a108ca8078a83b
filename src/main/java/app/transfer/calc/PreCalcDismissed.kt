/*
 * Single action that dismisses the pre-calculation, handled by both calc and error screens.
 */
package app.transfer.calc

import app.error.ErrorScreenAction

object PreCalcDismissed : CalcScreenAction, ErrorScreenAction

/*
 * Defines RateUsResult, a NavigationCommand that is either RateUsPositive or RateUsNegative.
 */
package rateus

import app.mvi.NavigationCommand

sealed class RateUsResult : NavigationCommand {
    object RateUsPositive: RateUsResult()
    object RateUsNegative: RateUsResult()
}

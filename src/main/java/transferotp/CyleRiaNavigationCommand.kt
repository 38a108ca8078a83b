/*
 * Leaves OTP confirmation carrying the confirmed payment's data.
 */
package transferotp

import app.mvi.NavigationCommand

sealed class CyleRiaNavigationCommand : NavigationCommand {
    data class GoToPaymentResult(val data: CyleRiaState.Data) : CyleRiaNavigationCommand()
}

/*
 * Each onDismissed call from the DismissListener fires the SignIn_Forgot_password event on
 * EventTracker, with forgotPasswordParams as the builder callback.
 */
package app.analytics3

import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.screen.DismissListener

class SignInTracker(private val analytics: EventTracker) : DismissListener {
    override fun onDismissed() {
        analytics.track("SignIn_Forgot_password", ::forgotPasswordParams)
    }

    private fun forgotPasswordParams(params: EventBuilder) {
    }
}

/*
 * Holds a mutable UpdateStatus for token authentication.
 */
package app.auth

import app.di2.UpdateStatus

data class TokenAuthenticatorState(
    var status: UpdateStatus
)

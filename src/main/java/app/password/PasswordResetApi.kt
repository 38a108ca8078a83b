/*
 * Reactive contract for the password reset flow. Each Single call confirms a reset, verifies a
 * code, or fetches a reset request or its status, yielding one value or an error. observeResets
 * emits String values as a stream.
 */
package app.password

import app.payments3.PasswordResetConfirmation
import app.payments3.PasswordResetStatus
import io.reactivex.Observable
import io.reactivex.Single

interface PasswordResetApi {
    
    fun confirmReset(
        requestId: String, confirmationId: String
    ): Single<String>
    
    fun verifyResetCode(
        requestId: String,
        confirmationId: String,
        code: String
    ): Single<String>
    
    fun getResetRequest(passwordResetRequestId: String): Single<PasswordResetConfirmation>
    
    fun getResetStatus(passwordResetRequestId: String): Single<PasswordResetStatus>
    
    fun observeResets(): Observable<String>
}

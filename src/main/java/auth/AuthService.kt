/*
 * Declares the authentication operations, each returning an RxJava Single that emits one result or
 * an error.
 */
package auth

import app.identification.IdentificationStatus
import io.reactivex.Single

interface AuthService {

    fun createAuthToken(authToken: String): Single<String>

    fun validatePasswordResetToken(passwordResetToken: String) : Single<TokenValidationResponse>

    /**
     * Takes the reset token, a request id and the new password, and yields a response carrying an
     * auth token.
     */
    fun resetPassword(token: String, requestId:String, newPassword: String): Single<SetPasswordResponse>

    fun getAccount(id:String, authToken: String) : Single<IdentificationStatus>
}

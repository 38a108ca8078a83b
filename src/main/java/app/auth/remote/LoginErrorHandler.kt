/*
 * Checks each sign-in response that arrives as a success for an error body and turns it into an
 * exception thrown from doOnSuccess, so the Single fails instead of emitting the response. A
 * LOGIN_CREDENTIALS_EXPIRED code becomes a PasswordResetError that carries the reset ids and the
 * token read from the response. Any other code becomes a CodedException. Responses without an
 * error body pass through unchanged.
 */
package app.auth.remote

import app.network2.extractAccessToken
import app.network2.RestApiResponse
import app.payments3.CodedException
import app.payments3.PasswordResetError
import com.google.gson.Gson
import io.reactivex.Single
import retrofit2.Response
import signin2.PasswordExpiredBodyDto
import signin2.SignInResponseBodyDto

fun Single<Response<RestApiResponse<SignInResponseBodyDto>>>.applyLoginErrors(
    gson: Gson,
): Single<Response<RestApiResponse<SignInResponseBodyDto>>> {
    return this.doOnSuccess { response: Response<RestApiResponse<SignInResponseBodyDto>> ->
        val errorBody = response.errorBody()?.string()
        if (errorBody != null) {
            val errorResponse = gson.fromJson(errorBody, RestApiResponse::class.java)
            val status = errorResponse.status
            if (status.code == "LOGIN_CREDENTIALS_EXPIRED") {
                val passwordResponse: RestApiResponse<PasswordExpiredBodyDto> =
                    gson.fromJson(errorBody, LoginErrorTypeToken().type)
                val passwordError: PasswordResetError = PasswordResetError(
                    requestId = passwordResponse.body.requestId,
                    confirmationId = passwordResponse.body.confirmationId,
                    passwordResetToken = extractAccessToken(response),
                    message = errorResponse.status.message,
                )
                throw passwordError
            } else {
                throw CodedException(errorResponse.status.code, errorResponse.status.message)
            }
        }
    }
}

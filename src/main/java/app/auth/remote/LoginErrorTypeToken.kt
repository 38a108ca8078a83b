/*
 * Subclassing TypeToken keeps the generic type RestApiResponse<PasswordExpiredBodyDto> for Gson,
 * which a plain class literal would erase.
 */
package app.auth.remote

import app.network2.RestApiResponse
import com.google.gson.reflect.TypeToken
import signin2.PasswordExpiredBodyDto

internal class LoginErrorTypeToken : TypeToken<RestApiResponse<PasswordExpiredBodyDto>>()

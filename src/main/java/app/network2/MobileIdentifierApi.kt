/*
 * Declares one Retrofit POST that sends a MobileIdentifierBody as the request body and leaves the
 * envelope's body untyped as Any.
 */
package app.network2

import io.reactivex.Single
import mobile.identifier.MobileIdentifierBody
import retrofit2.http.Body
import retrofit2.http.POST

internal interface MobileIdentifierApi {

    @POST("mobile-identifier")
    fun postMobileIdentifier(
        @Body body: MobileIdentifierBody
    ): Single<RestApiResponse<Any>>
}

/*
 * Declares two Retrofit GETs for notification messages and passes every filter as a query
 * parameter: a general list filtered by display group, and a transfer list filtered by origin and
 * destination country.
 */
package app.network2

import app.messages.MessageDto2
import app.messages.RestrictedMessageDto
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

internal interface NotificationsApi {

    @GET("api/mobile-notifications")
    fun getNotifications(
        @Query("displayGroup") displayGroup: String,
        @Query("platform") platform: String,
        @Query("locale") locale: String,
    ): Single<RestApiResponse<List<MessageDto2>>>

    @GET("api/mobile-transfer-notifications")
    fun getTransferNotifications(
        @Query("platform") platform: String,
        @Query("locale") locale: String,
        @Query("fromCountry") fromCountry: String,
        @Query("toCountry") toCountry: String,
    ): Single<RestApiResponse<List<RestrictedMessageDto>>>
}

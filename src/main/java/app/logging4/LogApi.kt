/*
 * Retrofit endpoint that posts one string-map log entry to a path chosen by the type argument.
 */
package app.logging4

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface LogApi {
    @POST("resources/serviceLogger/{type}")
    suspend fun postLog(@Path("type") type: String, @Body data: Map<String, String>)
}

/*
 * Retrofit interface that posts an upload payload to the logging endpoint and returns an RxJava
 * Single.
 */
package app.logging5

import retrofit2.http.Body
import retrofit2.http.POST
import app.logging.upload.UploadDto
import io.reactivex.Single
import app.network2.RestApiResponse

interface LoggingApi {

    @POST(value = "v1/logging")
    fun sendLog(@Body data: UploadDto): Single<RestApiResponse<Any>>
}

package app.logging5

import a01.a_2
import a01.o_2
import app.logging.upload.UploadDto
import io.reactivex.Single
import app.network2.RestApiResponse

/**
 * Sends one log upload to the v1/logging endpoint, and the Single emits the server response.
 */
interface LoggingApi {

    @o_2(value = "v1/logging")
    fun sendLog(@a_2 data: UploadDto): Single<RestApiResponse>
}

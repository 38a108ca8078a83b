/*
 * Retrofit endpoint that fetches a receipt by id as a streamed, unbuffered raw body in an RxJava
 * Single.
 */
package app.network2

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

interface ReceiptApi {
    @Streaming
    @GET("receipts/{receiptId}")
    fun getReceipt(@Path("receiptId") receiptId: String): Single<ResponseBody>
}

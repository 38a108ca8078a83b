/*
 * Retrofit interface in which every call POSTs an XML body to the same relative path xml.jsp. The
 * request body type, not the URL, tells the calls apart. Each call returns a Single, so nothing is
 * sent until it is subscribed to.
 */
package app.xmlapi

import app.auth3.AuthResponse
import app.auth3.GetOAuthRequest
import app.balance.BalanceRequest
import app.balance.BalanceResponse
import app.payment.PaymentRequest
import app.payment.PaymentResponse
import net.selveto.ProfileRequest
import net.selveto.ProfileResponse
import app.garrevel.SecureStoreAddRequest
import app.garrevel.SecureStoreResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import tokenrequest.DeleteTokenRequest
import transfer3.AmountPrecalcRequest
import transfer3.AmountPrecalcResponse

interface XmlApi {

    /**
     * Shares the single xml.jsp endpoint, so the body class decides which profile operation runs.
     */
    @POST("xml.jsp")
    fun getProfile(
        @Body request: ProfileRequest
    ): Single<ProfileResponse>

    @POST("xml.jsp")
    fun requestBalance(
        @Body request: BalanceRequest
    ): Single<BalanceResponse>

    @POST("xml.jsp")
    fun amountPrecalc(
        @Body request: AmountPrecalcRequest
    ): Single<AmountPrecalcResponse>

    @POST("xml.jsp")
    fun submitDrRequest(
        @Body request: PaymentRequest
    ): Single<PaymentResponse>

    @POST("xml.jsp")
    fun getOAuthToken(
        @Body request: GetOAuthRequest
    ): Single<AuthResponse>

    /**
     * The reply is parsed as the bare XmlResponse, so callers see only the result status.
     */
    @POST("xml.jsp")
    fun deleteToken(
        @Body request: DeleteTokenRequest
    ): Single<XmlResponse>

    /**
     * Uses the same endpoint, with the response parsed as SecureStoreResponse.
     */
    @POST("xml.jsp")
    fun addToSecureStore(@Body request: SecureStoreAddRequest): Single<SecureStoreResponse>
}

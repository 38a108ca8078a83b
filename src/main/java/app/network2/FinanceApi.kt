/*
 * Declares the Retrofit calls to the finance backend; each returns a Single of RestApiResponse, so
 * the caller unwraps the status and body envelope. Four of the five calls send Accept-Language as
 * a header taken from a method argument, and three of them also send isAnonymous.
 */
package app.network2

import app.bff.model.BffCalculationRequest
import app.bff.model.TransferDataDto
import app.bff.model.TransferLegType
import app.payments.data.PaymentResultPresentationDto
import com.zallavo.data.sources.rest.calculation.CalculationResult
import io.reactivex.Single
import payment.dto.TransferAccountsDto
import referral3.RewardValuesDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface FinanceApi {

    /**
     * The Boolean named dummy is still sent, as the isAnonymous header, and the request list
     * becomes the body.
     */
    @POST("v1/android/calculation")
    fun getCalculation(
        @Body request: List<BffCalculationRequest>,
        @Header("isAnonymous") dummy: Boolean,
        @Header("Accept-Language") locale: String,
    ): Single<RestApiResponse<List<CalculationResult>>>

    @POST("v1/android/calculation-data")
    fun getCalculationData(
        @Body request: TransferLegType,
        @Header("isAnonymous") isAnonymous: Boolean,
        @Header("Accept-Language") locale: String,
    ): Single<RestApiResponse<TransferDataDto>>

    /**
     * Callers that omit the arguments send isAnonymous false and Accept-Language en.
     */
    @GET("v1/accounts")
    fun getAccounts(
        @Header("isAnonymous") dummy: Boolean = false,
        @Header("Accept-Language") locale: String = "en"
    ): Single<RestApiResponse<TransferAccountsDto>>

    @GET("v1/referral-values")
    fun getReferralValues(): Single<RestApiResponse<RewardValuesDto>>

    /**
     * Retrofit substitutes paymentHash into the path and percent-encodes characters that are not
     * allowed there.
     */
    @GET("v1/android/payment-result-presentation/{paymentHash}")
    fun getPaymentResult(
        @Path("paymentHash") paymentHash: String,
        @Header("Accept-Language") locale: String,
    ): Single<RestApiResponse<PaymentResultPresentationDto>>

}

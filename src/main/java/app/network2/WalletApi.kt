/*
 * Declares Retrofit endpoints for sign-in, code confirmation, wallet creation, profile, language,
 * identification, payment lookup and pre-calculation, each returning an RxJava Single of a
 * RestApiResponse. Every call that takes the JWT as an explicit Authorization argument also sends
 * an isAnonymous header. So do createWallet and signIn, which take no token. The token-less twins,
 * changeLanguage and updateProfile, hit the same paths but set neither header here. Calls whose
 * callers need the HTTP status or headers wrap the body in a Retrofit Response.
 */
package app.network2

import confirmation.ConfirmCodeRequestDto
import identification.IdentificationRequestDto
import app.identification.IdentificationStatus
import io.reactivex.Single
import app.payments.card.CardPaymentDto
import app.precalc4.PrecalcRequest
import app.precalc4.PrecalcResponse
import profile2.ProfileDto
import profile2.ProfileResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import signin2.SignInRequestDto
import signin2.SignInResponseBodyDto
import wallet.dto.CreateWalletRequestDto
import wallet.dto.WalletDto

interface WalletApi {
    /**
     * The JWT is sent verbatim in Authorization. Through the Kotlin default argument, isAnonymous
     * goes out as true unless the caller passes false.
     */
    @GET("wallets/{id}")
    fun getWalletWithExplicitToken(
        @Path("id") walletId: String,
        @Header("Authorization") jwtToken: String,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<RestApiResponse<WalletDto>>

    @GET("payments/{id}")
    fun getPayment(@Path("id") paymentId: String): Single<RestApiResponse<CardPaymentDto>>

    /**
     * The raw Response is returned so the caller can inspect the status code and headers, not just
     * the parsed body.
     */
    @PUT("login/confirmations")
    fun confirmAuthorizationCode(
        @Header("Authorization") tempJwtToken: String,
        @Body request: ConfirmCodeRequestDto,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<Response<RestApiResponse<Any?>>>

    /**
     * Same endpoint as changeLanguage, but carries its own Authorization and isAnonymous headers
     * for use with a token the caller holds directly.
     */
    @PUT("wallets/{walletId}/language")
    fun changeLanguageWithExplicitToken(
        @Path("walletId") walletId: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") jwtToken: String,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<RestApiResponse<Any?>>

    /**
     * The fixed client header is added to every request, and isAnonymous defaults to true, since
     * no Authorization is sent.
     */
    @Headers("ZALLAVO-XSOFT: android")
    @POST("wallets")
    fun createWallet(
        @Body request: CreateWalletRequestDto,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<Response<RestApiResponse<WalletDto>>>

    @PUT("wallets/{walletId}/language")
    fun changeLanguage(
        @Path("walletId") walletId: String,
        @Header("Accept-Language") language: String
    ): Single<RestApiResponse<Any?>>

    @GET("wallets/{id}/profile")
    fun getProfile(@Path("id") walletId: String): Single<RestApiResponse<ProfileResponseDto>>

    /**
     * Same PUT as updateProfile, but with an explicit token and isAnonymous header.
     */
    @PUT("wallets/{id}/profile")
    fun updateProfileOnRegistration(
        @Header("Authorization") jwtToken: String,
        @Path("id") walletId: String,
        @Body request: ProfileDto,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<RestApiResponse<ProfileDto>>

    @PUT("wallets/{id}/profile")
    fun updateProfile(
        @Path("id") walletId: String,
        @Body request: ProfileDto
    ): Single<RestApiResponse<ProfileDto>>

    /**
     * Mirrors confirmAuthorizationCode but is scoped to a wallet id and also returns the full
     * Response.
     */
    @PUT("wallets/{id}/registrationConfirmations")
    fun confirmRegistrationCode(
        @Header("Authorization") tempJwtToken: String,
        @Path("id") walletId: String,
        @Body request: ConfirmCodeRequestDto,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<Response<RestApiResponse<Any?>>>

    @POST("wallets/{id}/identificationRequests")
    fun submitIdentification(
        @Header("Authorization") jwtToken: String?,
        @Path("id") walletId: String,
        @Body request: IdentificationRequestDto,
        @Header("isAnonymous") dummy: Boolean
    ): Single<RestApiResponse<IdentificationStatus>>

    @POST("precalc")
    fun precalculate(@Body request: PrecalcRequest): Single<RestApiResponse<PrecalcResponse>>

    /**
     * Sends isAnonymous true with no Authorization, and returns the full Response so status and
     * headers are readable alongside the sign-in body.
     */
    @POST("login")
    fun signIn(
        @Body request: SignInRequestDto,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<Response<RestApiResponse<SignInResponseBodyDto>>>
}

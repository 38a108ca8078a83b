/*
 * Declares Retrofit endpoints for data inside a wallet: phone lookup, wallet and card details,
 * card PIN, status, statements, notifications, encrypted PAN and CVV retrieval, currency exchange,
 * accounts, card payments and the country list. Every call returns an RxJava Single of a
 * RestApiResponse, wrapped in a Retrofit Response where callers need status or headers. Unlike
 * WalletApi, isAnonymous is set only as a fixed @Headers value, and only on the phone lookups and
 * countries. No call here takes an Authorization parameter. Exchange rates are parsed into the
 * exchange3 ExchangeRateDto, imported under the alias ExchangeRateQuoteDto.
 */
package app.network2

import app.payment.account.AccountCreateDto
import app.payment.account.AccountResponseDto
import card.CardDto
import card.CardHistoryItemResponseDto
import card.JalvaLorDto
import card.CreateCardRequestDto
import card.GetCardCvvResponseDto
import card.GetCardPanResponseDto
import app.cardstatus.dto.UpdateCardStatusRequestDto
import app.country.CountryDto
import exchange3.CalculateExchangeRequestDto
import exchange3.CalculateExchangeResponseDto
import exchange3.ExchangePairDto
import exchange3.ExchangeRateDto as ExchangeRateQuoteDto
import exchange3.ExchangeRequestDto
import exchange3.ExchangeResponseDto
import io.reactivex.Single
import app.payments.card.CardPaymentDto
import app.payments.card.ConfirmCardPaymentRequestDto
import app.payments.card.CreateCardPaymentRequestDto
import card.SetCardPinRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import statement.dto.SubmitStatementRequestDto
import app.payments3.TradeSide
import wallet.dto.CheckPhoneResponseDto
import wallet.dto.WalletDto
import wallet.dto.WalletHashResponseDto

interface WalletDataApi {

    /**
     * Both phone lookups share the GET wallets path. This one sends isAnonymous false and no
     * captcha, and it returns wallet hashes.
     */
    @Headers("zallavo-xsoft: android", "isAnonymous: false")
    @GET("wallets")
    fun findWalletsByPhone(@Query("phone") phone: String): Single<RestApiResponse<List<WalletHashResponseDto>>>

    /**
     * This variant sends isAnonymous true plus the caller's captcha in X-CAPTCHA. It returns the
     * full Response and a different DTO than findWalletsByPhone.
     */
    @Headers("zallavo-xsoft: android", "isAnonymous: true")
    @GET("wallets")
    fun findWalletsByPhoneWithCaptcha(
        @Query("phone") phone: String,
        @Header("X-CAPTCHA") captcha: String
    ): Single<Response<RestApiResponse<List<CheckPhoneResponseDto>>>>

    @GET("wallets/{id}")
    fun getWallet(@Path("id") walletId: String): Single<RestApiResponse<WalletDto>>

    @GET("wallets/{id}/cards")
    fun getWalletCards(@Path("id") walletId: String): Single<RestApiResponse<List<CardDto>>>

    /**
     * Retrofit turns the TradeSide value into the operation query string through its string
     * conversion, which is toString unless a converter factory supplies another.
     */
    @GET("exchange/rates")
    fun getExchangeRates(
        @Query("operation") operation: TradeSide,
        @Query("toCurrency") toCurrency: String,
        @Query("fromCurrency") fromCurrency: String
    ): Single<RestApiResponse<List<ExchangeRateQuoteDto>>>

    @GET("exchange/pairs")
    fun getExchangePairs(): Single<RestApiResponse<List<ExchangePairDto>>>

    @POST("exchange/precalc")
    fun precalculateExchange(@Body request: CalculateExchangeRequestDto): Single<RestApiResponse<CalculateExchangeResponseDto>>

    @POST("exchange/payments")
    fun createExchangePayment(@Body request: ExchangeRequestDto): Single<RestApiResponse<ExchangeResponseDto>>

    @GET("exchange/payments/{id}")
    fun getExchangePayment(@Path("id") paymentId: String): Single<RestApiResponse<ExchangeResponseDto>>

    /**
     * Wrapped in Response so the caller can check the HTTP status, for example to tell an error
     * status from an empty account list.
     */
    @GET("wallets/{walletId}/accounts")
    fun getWalletAccounts(@Path("walletId") walletId: String): Single<Response<RestApiResponse<List<AccountResponseDto>>>>

    @POST("payments")
    fun createPayment(@Body request: CreateCardPaymentRequestDto): Single<RestApiResponse<CardPaymentDto>>

    /**
     * Shares its path with confirmPayment but uses POST with a body and returns the updated
     * payment, whereas confirmPayment is a body-less PUT returning no typed data.
     */
    @POST("payments/{id}/confirmation")
    fun confirmPaymentWithDetails(
        @Path("id") paymentId: String,
        @Body request: ConfirmCardPaymentRequestDto
    ): Single<RestApiResponse<CardPaymentDto>>

    @PUT("payments/{id}/confirmation")
    fun confirmPayment(@Path("id") paymentId: String): Single<RestApiResponse<Any?>>

    /**
     * The whole CardPaymentDto is sent as the body and the server's version is returned.
     */
    @PUT("payments/{id}")
    fun updatePayment(
        @Path("id") paymentId: String,
        @Body request: CardPaymentDto
    ): Single<RestApiResponse<CardPaymentDto>>

    /**
     * The full Response is returned so the caller can read the status of account creation.
     */
    @POST("wallets/{walletId}/accounts")
    fun createAccount(
        @Path("walletId") walletId: String,
        @Body body: AccountCreateDto
    ): Single<Response<RestApiResponse<AccountResponseDto>>>

    @GET("wallets/{walletId}/cards/{cardId}")
    fun getCard(
        @Path("walletId") walletId: String,
        @Path("cardId") cardId: String
    ): Single<RestApiResponse<CardDto>>

    @POST("wallets/{id}/cards")
    fun createCard(
        @Path("id") walletId: String,
        @Body request: CreateCardRequestDto
    ): Single<RestApiResponse<CardDto>>

    /**
     * Only the shape of SetCardPinRequestDto is defined here. The result carries no typed data.
     */
    @PUT("wallets/{walletId}/cards/{cardId}/pin")
    fun setCardPin(
        @Path("walletId") walletId: String,
        @Path("cardId") cardId: String,
        @Body request: SetCardPinRequestDto
    ): Single<RestApiResponse<Any?>>

    @GET("wallets/{walletId}/cards/{cardId}/transactions")
    fun getCardTransactions(
        @Path("walletId") walletId: String,
        @Path("cardId") cardId: String
    ): Single<RestApiResponse<List<CardHistoryItemResponseDto>>>

    @POST("wallets/{walletId}/cards/{cardId}/statement")
    fun createCardStatement(
        @Path("walletId") walletId: String,
        @Path("cardId") cardId: String,
        @Body request: SubmitStatementRequestDto
    ): Single<RestApiResponse<Any?>>

    @GET("wallets/{walletId}/cards/{cardId}/methods")
    fun getCardMethods(
        @Path("walletId") walletId: String,
        @Path("cardId") cardId: String
    ): Single<RestApiResponse<JalvaLorDto>>

    /**
     * Because version has a default but precedes the path parameters, Kotlin callers must pass
     * walletId and cardId by name to keep v2, or else supply the version positionally. The
     * caller's publicKey goes in the Key header.
     */
    @GET("wallets/{walletId}/cards/{cardId}/cvv")
    fun getCardCvv(
        @Header("Key") publicKey: String,
        @Header("x-encryption-version") version: String = "v2",
        @Path("walletId") walletId: String,
        @Path("cardId") cardId: String
    ): Single<RestApiResponse<GetCardCvvResponseDto>>

    @POST("wallets/{walletId}/cards/{cardId}/notification")
    fun createCardNotification(
        @Path("walletId") walletId: String,
        @Path("cardId") cardId: String
    ): Single<RestApiResponse<Any?>>

    /**
     * Same header scheme as getCardCvv: a Key header, x-encryption-version defaulting to v2, and
     * path parameters that need naming to skip the default.
     */
    @GET("wallets/{walletId}/cards/{cardId}/pan")
    fun getCardPan(
        @Header("Key") publicKey: String,
        @Header("x-encryption-version") version: String = "v2",
        @Path("walletId") walletId: String,
        @Path("cardId") cardId: String
    ): Single<RestApiResponse<GetCardPanResponseDto>>

    /**
     * The requested status change is POSTed as a new transition resource rather than PUT onto the
     * card.
     */
    @POST("wallets/{walletId}/cards/{cardId}/status-transitions")
    fun updateCardStatus(
        @Path("walletId") walletId: String,
        @Path("cardId") cardId: String,
        @Body request: UpdateCardStatusRequestDto
    ): Single<RestApiResponse<Any?>>

    /**
     * Sends isAnonymous true and returns the full Response. This is the only call in this
     * interface with no path or query parameters besides getExchangePairs.
     */
    @Headers("isAnonymous: true")
    @GET("dictionaries/countries")
    fun getCountries(): Single<Response<RestApiResponse<List<CountryDto>>>>
}

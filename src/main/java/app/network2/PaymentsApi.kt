/*
 * Declares the Retrofit HTTP interface for payments, transfers, linked accounts, cards, password
 * and email changes, notes, goals, screening and verification. Each method maps one endpoint to an
 * RxJava Single. Retrofit builds the implementation, filling path segments, query parameters,
 * headers and the request body from the annotated arguments. Several paths are reached by more
 * than one method with different bodies, headers or result wrappers, so the method chosen decides
 * the payload shape. Multi-step flows such as payment confirmation and password reset are chained
 * by passing ids into the path segments of later calls.
 */
package app.network2

import app.api.result.ApiResult
import app.api.dto.IdStatusResponse
import app.api.dto.OperationResponse
import app.api.dto.PersonName
import wbank.IfscRequestDto as IfscValidationRequestDto
import wbank.IfscValidationResponseDto
import wbank.WbankBankDto
import wbank.WbankBranchDto
import app.precalc4.PrecalcRequest as PrecalcRequestDto
import app.currency.RestPrecalcResponseDto
import app.payments3.TransferCountry
import app.currency.RestWidgetSettingsDto as WidgetSettings
import goals.GoalStatus
import googlepay.GooglePaySettings
import app.model2.ContentItem
import app.mail.dto.ChangeMailDto
import app.mail.dto.ChangeMailRequestDto
import app.mail.dto.ConfirmMailRequestDto
import app.mail.dto.ResendConfirmationMailRequestDto
import notes.OperationTextRequest as CreateNoteRequestDto
import notes.OperationLocationRequest as CreatePaymentNoteRequestDto
import notes.NoteValueRequest as UpdateNoteDetailsRequestDto
import notes.NoteLocationRequest as UpdateNoteRequestDto
import app.openbanking.dto.CheckIbanValidationRequestDto
import app.openbanking.dto.TokenIbanDto
import app.password.dto.PasswordResponseDto
import app.password.dto.UpdatePasswordRequestDto
import app.password.dto.UpdatePasswordWithConfirmationRequestDto
import app.payment.dto.TokenPayMayaDto
import app.paymentlink.dto.PaymentLinkResovlingResponseDto as PaymentLinkResolvingResponseDto
import app.paymentprovider.PaymentProviderDto
import payment.dto.CreateCardTokenDto
import payment.dto.CreateReferralCardTokenDto
import payment.dto.KeyResponseDto
import payment.dto.LinkCardTokenDto
import app.payment.method.PaymentMethodDto
import app.payment.method.PaymentMethodV2Dto
import app.payments.data.ConfirmPaymentRequestDto
import app.payments.data.GetPaymentsResponseDto
import app.payments.data.QuestionnaireClarificationInfoDto
import app.payments.data.ReceiptDto
import app.payments.data.ResendConfirmationResponseDto as ResendConfirmationResponse
import app.payments.data.SubmitPaymentRequestDto
import app.payments3.OperationDirection
import app.payments3.PaymentState
import app.payments3.TransactionType
import payment.dto.PixAccountDto
import app.provider.MobileServiceProviderDto
import app.provider.TokenMobileMoneyDto
import sepa.SepaBankDto
import app.token.TokenGcashDto
import app.transfer.dto.EncryptedTransferRequestDto
import app.transfer.dto.RestTelveNiaRequestDto
import app.transfer.dto.RestTalnoVioResponseDto
import app.transfer4.OtpConfirmationRequestDto as OtpConfirmationRequest
import payment.dto.WbankAccountDto
import app.zendesk.dto.ZendeskChannelDto
import app.zendesk.dto.ZendeskTokenDto
import applicant.review.ApplicantReview
import applicant.review.RequiredDocs
import card.CardVerificationLightRequestDto
import card.CardVerificationRequestDto
import card.CardVerificationResponseDto
import card.ExternalCardDto
import card.PanVerificationRequestDto
import card2.CreateCardResultDto
import com.zallavo.data.sources.rest.payments.PaymentDto
import com.zallavo.data.sources.rest.payments.PaymentStateDto
import com.zallavo.data.sources.rest.payments.SubmitPaymentResponseDto
import currency3.CurrencyDto
import goal.dto.CreateGoalRequestDto
import goal.dto.GoalDto
import goal.dto.UpdateGoalRequestDto
import io.reactivex.Single
import kyc.dto.KycTokenRequestDto
import kyc.dto.KycTokenResponseDto
import passwordreset.PasswordConfirmationCodeRequestDto as PasswordConfirmationCodeRequest
import passwordreset.PasswordResetConfirmationResponseDto as PasswordResetConfirmationResponse
import passwordreset.CreatePasswordResetRequestResponseDto as PasswordResetIdResponse
import passwordreset.PasswordResetStatusResponseDto as PasswordResetStatusResponse
import passwordreset.CreatePasswordResetRequestRequestDto as PhoneCaptchaRequest
import passwordreset.ResendPasswordResetConfirmationCodeV2ResponseDto as ResendPasswordResetCodeResponse
import passwordreset.SetPasswordRequestDto as SetPasswordRequest
import products.ProductDto
import referral3.CardTokenRequestState
import referral3.LinkReferrerCardRequest
import referral3.ReferralDto
import registration.RegisterTokenDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import wallet.dto.CreateTempWalletRequestDto
import wallet.dto.CreateTempWalletResponseDto
import wallet.dto.WhoAmIDto

/**
 * No method calls out immediately: each subscription to the returned Single issues a fresh HTTP
 * request, so subscribing twice sends the request twice. Most results arrive as RestApiResponse; a
 * few are wrapped in ApiResult or retrofit2.Response, and that wrapper changes how a failed status
 * reaches the caller.
 */
interface PaymentsApi {
    /**
     * Starts the payment flow whose later steps, the confirmation and OTP calls below, address the
     * payment by id in their paths.
     */
    @POST("android/payments")
    fun createPayment(@Body request: SubmitPaymentRequestDto): Single<RestApiResponse<SubmitPaymentResponseDto>>

    /**
     * PUT with a body updates a confirmation, while confirmPayment POSTs to the same path with no
     * body. The Kotlin parameter paymentIdHash fills the {paymentId} segment, because Retrofit
     * matches on the annotation name, not the parameter name.
     */
    @PUT("android/payments/{paymentId}/confirmations/{confirmationId}")
    fun updatePaymentConfirmation(
        @Path("paymentId") paymentIdHash: String,
        @Path("confirmationId") confirmationId: String,
        @Body request: ConfirmPaymentRequestDto
    ): Single<RestApiResponse<Unit>>

    /**
     * OTP confirmation is its own sub-resource of the payment, so it needs only the payment id and
     * the OTP body, with no confirmation id.
     */
    @POST("android/payments/{paymentId}/otp-confirmations")
    fun confirmPaymentWithOtp(
        @Path("paymentId") paymentIdHash: String,
        @Body request: OtpConfirmationRequest
    ): Single<RestApiResponse<Unit>>

    /**
     * POSTs with no body to the path that updatePaymentConfirmation PUTs to. The result is typed
     * as ResendConfirmationResponse, so callers get resend data back rather than a payment.
     */
    @POST("android/payments/{paymentId}/confirmations/{confirmationId}")
    fun confirmPayment(
        @Path("paymentId") paymentIdHash: String,
        @Path("confirmationId") confirmationId: String,
    ): Single<RestApiResponse<ResendConfirmationResponse>>

    @GET("android/payments/{id}/transactions")
    fun getPaymentTransactions(@Path("id") paymentId: String): Single<RestApiResponse<List<app.payments.data.PaymentTransactionDto>>>

    /**
     * Reads a screening by the id placed in {screeningId}; createScreening near the end of this
     * interface posts the name that starts one.
     */
    @GET("screenings/{screeningId}")
    fun getScreening(@Path("screeningId") screeningId: String): Single<RestApiResponse<OperationResponse>>

    @GET("wallets/{walletId}/verification/status")
    fun getVerificationStatus(@Path("walletId") walletId: String): Single<RestApiResponse<ApplicantReview>>

    @GET("wallets/{walletId}/verification/required-documents")
    fun getRequiredDocuments(@Path("walletId") walletId: String): Single<RestApiResponse<RequiredDocs>>

    /**
     * A null currencies or state drops that query parameter entirely. Each TransactionType in
     * typeFilter becomes its own repeated type parameter, so an empty array sends no type filter.
     * For example, page 0, size 20 and two types give pageNumber=0&pageSize=20 followed by two
     * type entries.
     */
    @GET("android/payments")
    fun getPayments(
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int,
        @Query("currencies") currencies: String? = null,
        @Query("type") typeFilter: Array<TransactionType> = emptyArray(),
        @Query("state") state: String? = null
    ): Single<RestApiResponse<GetPaymentsResponseDto>>

    /**
     * Hits the same endpoint as getPayments, but the caller supplies the Authorization header
     * value and isAnonymous defaults to true. The filters are status, direction and type arrays,
     * each expanded into repeated parameters; there is no currencies filter.
     */
    @GET("android/payments")
    fun getPaymentsWithExplicitToken(
        @Header("Authorization") jwtToken : String,
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: Array<PaymentState> = emptyArray(),
        @Query("direction") direction: Array<OperationDirection> = emptyArray(),
        @Query("type") type: Array<TransactionType> = emptyArray(),
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<RestApiResponse<GetPaymentsResponseDto>>

    /**
     * The {hash} segment takes the payment id hash, and only the state sub-resource is returned,
     * not the full PaymentDto that getPayment gives.
     */
    @GET("android/payments/{hash}/state")
    fun getPaymentState(
        @Path("hash") paymentIdHash: String,
    ): Single<RestApiResponse<PaymentStateDto>>

    @GET("android/payments/{id}")
    fun getPayment(@Path("id") paymentId: String): Single<RestApiResponse<PaymentDto>>

    /**
     * POSTs with no body and sends no isAnonymous header, unlike getZendeskChannel just below.
     */
    @POST("zendesk/token")
    fun createZendeskToken(): Single<RestApiResponse<ZendeskTokenDto>>

    @GET("zendesk/channel")
    fun getZendeskChannel(
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<RestApiResponse<ZendeskChannelDto>>

    /**
     * Each id in the list is sent as a separate ids parameter; an empty list sends none.
     */
    @GET("android/providers")
    fun getProviders(@Query("ids") ids: List<String>): Single<RestApiResponse<List<PaymentProviderDto>>>

    @GET("payment-links/{linkId}")
    fun getPaymentLink(@Path("linkId") linkId: String): Single<RestApiResponse<PaymentLinkResolvingResponseDto>>

    @GET("dictionaries/currencies")
    fun getCurrencies(@Header("isAnonymous") dummy: Boolean = true): Single<RestApiResponse<List<CurrencyDto>>>

    /**
     * The FCM token goes into the path, and Retrofit percent-encodes it as a single segment, so a
     * '/' inside the token cannot split the path.
     */
    @DELETE("wallets/{walletId}/fcm-token/{token}")
    fun deleteFcmToken(@Path("walletId") walletId: String, @Path("token") token: String): Single<RestApiResponse<Unit>>

    /**
     * Posts the token in the body and gets a RegisterTokenDto back in the response.
     */
    @POST("wallets/{walletId}/fcm-token")
    fun registerFcmToken(
        @Path("walletId") walletId: String,
        @Body body: RegisterTokenDto
    ): Single<RestApiResponse<RegisterTokenDto>>

    /**
     * A null owner omits the owner parameter, so the request carries only the wallet id.
     */
    @GET("wallets/{walletId}/bank-accounts")
    fun getBankAccounts(
        @Path("walletId") walletId: String,
        @Query("owner") owner: TokenIbanDto.Owner?
    ): Single<RestApiResponse<List<TokenIbanDto>>>

    /**
     * Unlike the other bank-account calls, this one wraps the response in ApiResult. The body type
     * is Unit, so the outcome is read from the wrapper rather than from returned data.
     */
    @POST("wallets/{walletId}/bank-accounts/validation")
    fun validateBankAccount(
        @Path("walletId") walletId: String,
        @Body request: CheckIbanValidationRequestDto
    ): Single<ApiResult<RestApiResponse<Unit>>>

    @DELETE("wallets/{walletId}/bank-accounts/{accountId}")
    fun deleteBankAccount(
        @Path("walletId") walletId: String,
        @Path("accountId") account: String
    ): Single<RestApiResponse<Unit>>

    /**
     * Shares its PATCH path with updateTransferStatus. This variant sends questionnaire
     * clarification info and gets back only the state DTO; that one sends a consent request and
     * gets the whole PaymentDto.
     */
    @PATCH("android/transfers/{transferId}/state")
    fun updateTransferState(
        @Path("transferId") transferId: String,
        @Body request: QuestionnaireClarificationInfoDto
    ): Single<RestApiResponse<PaymentDto.StateDto>>

    /**
     * Reads the same state path that getEncryptedTransactionState POSTs to and the two update
     * methods PATCH.
     */
    @GET("android/transfers/{hash}/state")
    fun getTransferState(
        @Path("hash") transferIdHash: String,
    ): Single<RestApiResponse<PaymentStateDto>>

    /**
     * Despite the get prefix, this POSTs an encrypted body. The x-encryption-version header
     * defaults to v2 but comes first in the parameter list, so a caller relying on that default
     * must pass the later arguments by name.
     */
    @POST("android/transfers/{transferId}/state")
    fun getEncryptedTransactionState(
        @Header("x-encryption-version") version: String = "v2",
        @Path("transferId") transferIdHash: String,
        @Body request: EncryptedTransferRequestDto
    ): Single<RestApiResponse<PaymentStateDto>>

    @GET("android/transfers/{id}")
    fun getTransfer(@Path("id") transferId: String): Single<RestApiResponse<PaymentDto>>

    /**
     * The id query is marked encoded, so Retrofit inserts it as given: the caller must
     * percent-encode it, and any reserved characters left raw go into the URL unchanged. A null
     * id, status or currencies omits that parameter.
     */
    @GET("android/transfers")
    fun getTransfers(
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int,
        @Query("currencies") currencies: String? = null,
        @Query("type") typeFilter: Array<TransactionType> = emptyArray(),
        @Query("id", encoded = true) id: String? = null,
        @Query("status") status: String? = null
    ): Single<RestApiResponse<GetPaymentsResponseDto>>

    /**
     * Same PATCH path as updateTransferState, but this variant sends a consent request and returns
     * the full PaymentDto.
     */
    @PATCH("android/transfers/{transferId}/state")
    fun updateTransferStatus(
        @Path("transferId") transferId: String,
        @Body request: app.openbanking.dto.ConsentRequestDto
    ): Single<RestApiResponse<PaymentDto>>

    /**
     * The isAnonymous header has no default here, so every caller chooses it. A null methodTypes
     * leaves the methodType filter off.
     */
    @GET("transfer/countries")
    fun getTransferCountries(
        @Header("isAnonymous") dummy: Boolean,
        @Query("methodType") methodTypes: String?
    ): Single<RestApiResponse<List<app.currency.RestTransferCountryDto>>>

    /**
     * The widget id is fixed in the path, and the isAnonymous header has no default.
     */
    @GET("android/widgets/100001/settings")
    fun getWidgetSettings(@Header("isAnonymous") dummy: Boolean): Single<RestApiResponse<WidgetSettings>>

    /**
     * With every argument left at its default, no query parameter is sent; only the isAnonymous
     * header goes out, set to true.
     */
    @GET("android/methods")
    fun getPaymentMethodsV2(
        @Query("categoryId") id: String? = null,
        @Query("fromCurrency") fromCurrency: String? = null,
        @Query("toCurrency") toCurrency: String? = null,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<RestApiResponse<List<PaymentMethodV2Dto>>>

    /**
     * Unlike getPaymentMethodsV2, categoryId is non-null here, so the query parameter is always
     * present.
     */
    @GET("android/payment-methods")
    fun getPaymentMethods(@Query("categoryId") categoryId: String): Single<RestApiResponse<List<PaymentMethodDto>>>

    @Headers("ZALLAVO-XSOFT: android")
    @POST("password-reset-requests")
    fun createPasswordResetRequest(
        @Body body: PhoneCaptchaRequest,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<RestApiResponse<PasswordResetIdResponse>>

    /**
     * The {requestId} segment ties this and the following reset calls to one reset request.
     */
    @GET("password-reset-requests/{requestId}")
    fun getPasswordResetRequestStatus(
        @Path("requestId") passwordResetRequestId: String,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<RestApiResponse<PasswordResetStatusResponse>>

    /**
     * Lists the confirmations of the reset request; their ids fill the {confirmationId} segment of
     * the send and resend calls.
     */
    @GET("password-reset-requests/{requestId}/confirmations")
    fun getPasswordResetRequestConfirmations(
        @Path("requestId") passwordResetRequestId: String,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<RestApiResponse<List<PasswordResetConfirmationResponse>>>

    /**
     * Returns retrofit2.Response, so with the RxJava adapter a non-2xx status arrives as a normal
     * emission carrying the code and error body, not as an error. Callers must check isSuccessful
     * themselves.
     */
    @PUT("password-reset-requests/{requestId}/confirmations/{confirmationId}")
    fun sendPasswordResetConfirmationCode(
        @Path("requestId") requestId: String,
        @Path("confirmationId") confirmationId: String,
        @Body code: PasswordConfirmationCodeRequest,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<retrofit2.Response<RestApiResponse<Unit>>>

    /**
     * POSTs with no body to the path that the send call PUTs a code to. The result is wrapped in
     * ApiResult, not retrofit2.Response.
     */
    @POST("password-reset-requests/{requestId}/confirmations/{confirmationId}")
    fun resendPasswordResetConfirmationCode(
        @Path("requestId") requestId: String,
        @Path("confirmationId") confirmationId: String,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<ApiResult<RestApiResponse<ResendPasswordResetCodeResponse>>>

    /**
     * The caller passes the whole Authorization header value. As with
     * sendPasswordResetConfirmationCode, the result is retrofit2.Response, so a failure must be
     * read from the status code.
     */
    @POST("password-reset-requests/{requestId}/passwords")
    fun setPasswordWithDedicatedToken(
        @Header("Authorization") token: String,
        @Path("requestId") requestId: String,
        @Body request: SetPasswordRequest,
        @Header("isAnonymous") dummy: Boolean = true
    ): Single<retrofit2.Response<RestApiResponse<Unit>>>

    /**
     * POST creates a wallet password confirmation with no body; updatePasswordWithConfirmation
     * then PUTs the new password to the same confirmation path.
     */
    @POST("wallets/{walletId}/password/confirmations/{confirmationId}")
    fun createPasswordConfirmation(
        @Path("walletId") walletId: String,
        @Path("confirmationId") confirmationId: String
    ): Single<RestApiResponse<PasswordResponseDto>>

    /**
     * Changes the password directly with a request body, without a confirmation id, and returns a
     * PasswordResponseDto like createPasswordConfirmation.
     */
    @PUT("wallets/{id}/password")
    fun updateWalletPassword(
        @Path("id") walletId: String,
        @Body request: UpdatePasswordRequestDto
    ): Single<RestApiResponse<PasswordResponseDto>>

    @PUT("wallets/{walletId}/password/confirmations/{confirmationId}")
    fun updatePasswordWithConfirmation(
        @Path("walletId") walletId: String,
        @Path("confirmationId") confirmationId: String,
        @Body request: UpdatePasswordWithConfirmationRequestDto
    ): Single<RestApiResponse<Unit>>

    /**
     * Both email calls under the wallet return ChangeMailDto; confirmEmail below finishes the
     * change.
     */
    @PUT("wallets/{id}/email")
    fun updateWalletEmail(
        @Path("id") walletId: String,
        @Body request: ChangeMailRequestDto
    ): Single<RestApiResponse<ChangeMailDto>>

    @POST("wallets/{id}/email/confirmations")
    fun createEmailConfirmation(
        @Path("id") walletId: String,
        @Body request: ResendConfirmationMailRequestDto
    ): Single<RestApiResponse<ChangeMailDto>>

    /**
     * The confirmation is addressed by an id hash at a top-level path, not under the wallet, so no
     * wallet id is needed.
     */
    @PUT("email/confirmations/{idHash}")
    fun confirmEmail(
        @Path("idHash") confirmationIdHash: String,
        @Body request: ConfirmMailRequestDto
    ): Single<RestApiResponse<Unit>>

    /**
     * Banks are filtered by a routing type, which getWbankRoutingTypes lists for the same country;
     * getWbankBranches then takes a bankId and that same routing type.
     */
    @GET("dictionaries/wbank/banks")
    fun getWbankBanks(
        @Query("country") country: Int,
        @Query("routingType") routingType: String
    ): Single<RestApiResponse<List<WbankBankDto>>>

    @GET("dictionaries/wbank/routing-types")
    fun getWbankRoutingTypes(
        @Query("country") country: Int
    ): Single<RestApiResponse<List<String>>>

    /**
     * A null country omits the filter.
     */
    @GET("wallets/{walletId}/wbank-accounts")
    fun getWbankAccounts(
        @Path("walletId") walletId: String,
        @Query("country") country: Int?
    ): Single<RestApiResponse<List<WbankAccountDto>>>

    /**
     * The parameter named token fills the {accountId} segment.
     */
    @DELETE("wallets/{walletId}/wbank-accounts/{accountId}")
    fun deleteWbankAccount(
        @Path("walletId") walletId: String,
        @Path("accountId") token: String
    ): Single<RestApiResponse<Unit>>

    @GET("dictionaries/wbank/banks/{bankId}/branches")
    fun getWbankBranches(
        @Path("bankId") bankId: String,
        @Query("routingType") routingType: String
    ): Single<RestApiResponse<List<WbankBranchDto>>>

    /**
     * Light BIN, PAN and full BIN validation share one response type and a leading
     * x-encryption-version header that defaults to v2, so callers using that default pass the body
     * by name.
     */
    @POST("bin/validation-light")
    fun lightValidateCard(
        @Header("x-encryption-version") version : String = "v2",
        @Body request: CardVerificationLightRequestDto
    ): Single<RestApiResponse<CardVerificationResponseDto>>

    @POST("pan/validation")
    fun panValidation(
        @Header("x-encryption-version") version : String = "v2",
        @Body request: PanVerificationRequestDto
    ): Single<RestApiResponse<CardVerificationResponseDto>>

    @POST("bin/validation")
    fun validateCard(
        @Header("x-encryption-version") version : String = "v2",
        @Body request: CardVerificationRequestDto
    ): Single<RestApiResponse<CardVerificationResponseDto>>

    /**
     * The tokenizer POSTs return no data and carry the same v2 encryption header default.
     */
    @POST("tokenizer/link-tokens")
    fun linkCardToken(
        @Header("x-encryption-version") version : String = "v2",
    @Body request: LinkCardTokenDto
    ): Single<RestApiResponse<Unit>>

    @POST("tokenizer/tokens")
    fun createCardToken(
        @Header("x-encryption-version") version : String = "v2",
    @Body request: CreateCardTokenDto): Single<RestApiResponse<Unit>>

    /**
     * Sends no x-encryption-version header, unlike the tokenizer POSTs above.
     */
    @GET("tokenizer/key")
    fun getTokenizerKey(): Single<RestApiResponse<KeyResponseDto>>

    @GET("whoami")
    fun getCurrentUser(): Single<RestApiResponse<WhoAmIDto>>

    /**
     * Country is required; isAnonymous defaults to true.
     */
    @GET("dictionaries/mobile/service-providers")
    fun getMobileServiceProviders(@Query("country") country: Int, @Header("isAnonymous") dummy: Boolean = true): Single<RestApiResponse<List<MobileServiceProviderDto>>>

    /**
     * Follows the same list-and-delete shape as the wbank, pix, gcash and paymaya accounts: a
     * nullable country filter that is omitted when null, and deletion by account id in the path.
     */
    @GET("wallets/{walletId}/mobile-accounts")
    fun getMobileAccounts(@Path("walletId") walletId: String, @Query("country") country: Int?): Single<RestApiResponse<List<TokenMobileMoneyDto>>>

    @DELETE("wallets/{walletId}/mobile-accounts/{accountId}")
    fun deleteMobileAccount(@Path("walletId") walletId: String, @Path("accountId") token: String): Single<RestApiResponse<Unit>>

    @GET("wallets/{walletId}/pix-accounts")
    fun getPixAccounts(@Path("walletId") walletId: String, @Query("country") country: Int?): Single<RestApiResponse<List<PixAccountDto>>>

    @DELETE("wallets/{walletId}/pix-accounts/{accountId}")
    fun deletePixAccount(@Path("walletId") walletId: String, @Path("accountId") token: String): Single<RestApiResponse<Unit>>

    /**
     * Posts the IFSC request body and returns the validation result; no extra headers are added.
     */
    @POST("ifsc/validation")
    fun validateIfsc(@Body request: IfscValidationRequestDto): Single<RestApiResponse<IfscValidationResponseDto>>

    /**
     * Three methods POST to android/precalcs. This one sends the precalc4 request with no
     * isAnonymous header; createAnonymousPrecalc sends the same request type with that header and
     * an ApiResult wrapper; calculatePrecalc sends the currency-package request. All three add the
     * same fixed x-requested-by header.
     */
    @Headers("x-requested-by: Android 4.56.0")
    @POST("android/precalcs")
    fun createPrecalc(@Body request: PrecalcRequestDto): Single<RestApiResponse<RestPrecalcResponseDto>>

    /**
     * Country and currency are both required, so neither query parameter can be left off.
     */
    @GET("transfer/sepa/banks")
    fun getSepaBanks(
        @Query("country") country: Int,
        @Query("currency") currency: String
    ): Single<RestApiResponse<List<SepaBankDto>>>


    /**
     * The isAnonymous header is required, with no default. The ApiResult wrapper sets this method
     * apart from createPrecalc, even though the request body type is the same.
     */
    @Headers("x-requested-by: Android 4.56.0")
    @POST("android/precalcs")
    fun createAnonymousPrecalc(
        @Body request: PrecalcRequestDto,
        @Header("isAnonymous") dummy: Boolean): Single<ApiResult<RestApiResponse<RestPrecalcResponseDto>>>

    /** The precalc of PaymentService: method and legs in, precalcId, sums, fee and rate out. */
    @Headers("x-requested-by: Android 4.56.0")
    @POST("android/precalcs")
    fun calculatePrecalc(
        @Body request: app.currency.RestPrecalcRequestDto,
        @Header("isAnonymous") dummy: Boolean): Single<RestApiResponse<app.currency.RestPrecalcResponseDto>>

    /**
     * Uses a different path from the precalc calls but returns the same RestPrecalcResponseDto,
     * wrapped in ApiResult.
     */
    @Headers("x-requested-by: Android 4.56.0")
    @POST("transfer/android/calculation")
    fun calculateTransfer(
        @Body request: RestTelveNiaRequestDto,
        @Header("isAnonymous") dummy: Boolean): Single<ApiResult<RestApiResponse<RestPrecalcResponseDto>>>

    /**
     * A null country omits the filter; the gcash and paymaya pairs below follow one shape.
     */
    @GET("wallets/{walletId}/gcash-accounts")
    fun getGcashAccounts(
        @Path("walletId") walletId: String,
        @Query("country") country: Int?
    ): Single<RestApiResponse<List<TokenGcashDto>>>

    /**
     * The parameter named token fills the {accountId} segment here and in deletePaymayaAccount.
     */
    @DELETE("wallets/{walletId}/gcash-accounts/{accountId}")
    fun deleteGcashAccount(
        @Path("walletId") walletId: String,
        @Path("accountId") token: String
    ): Single<RestApiResponse<Unit>>

    @GET("wallets/{walletId}/paymaya-accounts")
    fun getPaymayaAccounts(
        @Path("walletId") walletId: String,
        @Query("country") country: Int?
    ): Single<RestApiResponse<List<TokenPayMayaDto>>>

    @DELETE("wallets/{walletId}/paymaya-accounts/{accountId}")
    fun deletePaymayaAccount(
        @Path("walletId") walletId: String,
        @Path("accountId") token: String
    ): Single<RestApiResponse<Unit>>

    /**
     * All four route filters and the isAnonymous header are required, with no defaults.
     */
    @GET("transfer/android/methods")
    fun getTalnoVio(
        @Query("fromCountry") fromCountry: Int,
        @Query("toCountry") toCountry: Int,
        @Query("fromCurrency") fromCurrency: String,
        @Query("toCurrency") toCurrency: String,
        @Header("isAnonymous") dummy: Boolean
    ): Single<RestApiResponse<List<RestTalnoVioResponseDto>>>

    /**
     * Sends neither isAnonymous nor any other extra header.
     */
    @GET("transfer/g-pay/settings")
    fun getGPaySettings(): Single<RestApiResponse<GooglePaySettings>>

    /**
     * Reads the state of one card-token request, addressed by both wallet id and request id.
     */
    @GET("wallets/{walletId}/card-tokens/requests/{cardTokenRequestId}")
    fun getCardTokenRequest(
        @Path("walletId") walletId: String,
        @Path("cardTokenRequestId") cardTokenRequestId: String
    ): Single<RestApiResponse<CardTokenRequestState>>

    /**
     * Posts a CreateTempWalletRequestDto to the invites path and returns the created temporary
     * wallet response.
     */
    @POST("invites")
    fun createInvite(
        @Body request: CreateTempWalletRequestDto
    ): Single<RestApiResponse<CreateTempWalletResponseDto>>

    /**
     * GET and POST share the referrer-card path: one reads the linked card, the other links one
     * and returns no data.
     */
    @GET("wallets/{walletId}/referrer-card")
    fun getReferrerCard(
        @Path("walletId") walletId: String
    ): Single<RestApiResponse<ExternalCardDto>>

    @POST("wallets/{walletId}/referrer-card")
    fun setReferrerCard(
        @Path("walletId") walletId: String,
        @Body request: LinkReferrerCardRequest
    ): Single<RestApiResponse<Unit>>

    /**
     * Both filters default to null and are then omitted, so the default call lists every card
     * token of the wallet.
     */
    @GET("wallets/{walletId}/card-tokens")
    fun getCardTokens(
        @Path("walletId") walletId: String,
        @Query("owner") owner: String? = null,
        @Query("availableForCountry") availableForCountry: Int? = null
    ): Single<RestApiResponse<List<ExternalCardDto>>>

    /**
     * Unlike createCardToken, this returns a CreateCardResultDto and is scoped to the wallet.
     */
    @POST("wallets/{walletId}/card-tokens")
    fun addCardToken(
        @Path("walletId") walletId: String,
        @Body request: CreateReferralCardTokenDto
    ): Single<RestApiResponse<CreateCardResultDto>>

    @GET("wallets/{walletId}/referrals")
    fun getWalletReferrals(
        @Path("walletId") walletId: String
    ): Single<RestApiResponse<List<ReferralDto>>>

    /**
     * The token is sent as a path segment, so Retrofit percent-encodes it.
     */
    @DELETE("wallets/{walletId}/card-tokens/{token}")
    fun deleteCardToken(
        @Path("walletId") walletId: String,
        @Path("token") token: String
    ): Single<RestApiResponse<Unit>>

    /**
     * objectType defaults to PAYMENT, so a caller passing only an id gets the notes for that
     * object under that type.
     */
    @GET("notes")
    fun getNotes(
        @Query("objectId") id: String,
        @Query("objectType") objectType: String = "PAYMENT"
    ): Single<RestApiResponse<List<ContentItem>>>

    /**
     * createNote and createPaymentNote both POST to notes and differ only in their body type.
     */
    @POST("notes")
    fun createNote(@Body request: CreateNoteRequestDto): Single<RestApiResponse<Unit>>

    /**
     * updateNote and updateNoteDetails PATCH the same note path with different bodies, and both
     * return the updated ContentItem.
     */
    @PATCH("notes/{noteId}")
    fun updateNote(
        @Path("noteId") noteId: String,
        @Body request: UpdateNoteRequestDto
    ): Single<RestApiResponse<ContentItem>>

    @PATCH("notes/{noteId}")
    fun updateNoteDetails(
        @Path("noteId") noteId: String,
        @Body request: UpdateNoteDetailsRequestDto
    ): Single<RestApiResponse<ContentItem>>

    @POST("notes")
    fun createPaymentNote(@Body request: CreatePaymentNoteRequestDto): Single<RestApiResponse<Unit>>

    /**
     * Posts a KYC token request for the wallet and returns the token response.
     */
    @POST("wallets/{walletId}/verification/token")
    fun createVerificationToken(
        @Path("walletId") walletId: String,
        @Body request: KycTokenRequestDto
    ): Single<RestApiResponse<KycTokenResponseDto>>

    /**
     * PATCH sends a partial goal update, while updateGoalStatus PUTs a bare GoalStatus as the
     * whole body; both return the resulting GoalDto.
     */
    @PATCH("goals/{id}")
    fun updateGoal(
        @Path("id") goalId: String,
        @Body request: UpdateGoalRequestDto
    ): Single<RestApiResponse<GoalDto>>

    @PUT("goals/{id}/status")
    fun updateGoalStatus(
        @Path("id") goalId: String,
        @Body status: GoalStatus
    ): Single<RestApiResponse<GoalDto>>

    @GET("goals/{id}")
    fun getGoal(@Path("id") goalId: String): Single<RestApiResponse<GoalDto>>

    /**
     * A null status omits the filter.
     */
    @GET("goals")
    fun getGoals(@Query("status") status: GoalStatus? = null): Single<RestApiResponse<List<GoalDto>>>

    @POST("screenings")
    fun createScreening(@Body request:PersonName): Single<RestApiResponse<IdStatusResponse>>

    @GET("android/receipts/{receiptId}")
    fun getReceipt(@Path("receiptId") receiptId: String): Single<RestApiResponse<ReceiptDto>>

    @POST("goals")
    fun createGoal(@Body request: CreateGoalRequestDto): Single<RestApiResponse<GoalDto>>

    /**
     * Unlike the other wallet paths in this interface, this one carries the android/ prefix.
     */
    @GET("android/wallets/{walletId}/products")
    fun getProducts(
        @Path("walletId") walletId: String
    ): Single<RestApiResponse<List<ProductDto>>>
}

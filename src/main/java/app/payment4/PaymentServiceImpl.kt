/*
 * Maps each payment call onto a PaymentsApi request and turns the answer into domain types. Each
 * method either builds a request DTO or passes ids through, calls the API, takes the response's
 * body and converts it with the private mappers at the end of the class. Every result is a Single
 * or Completable, so nothing runs until it is subscribed. An API error reaches the subscriber
 * without being caught here. Amounts become StringAmount with the currency looked up by code, and
 * method type strings become PaymentType, with UNSUPPORTED as the fallback.
 */
package app.payment4

import app.currency.RestPrecalcRequestDto.PrecalcRequestBuilder
import app.currency.toDomain
import app.currency.toFeeModel
import app.network2.PaymentsApi
import app.payment.method.PaymentMethodV2Dto
import app.payment5.Payment
import app.payment5.PaymentStatus
import app.payment5.PrecalcRequest
import app.payment5.QuestionnaireClarificationInfo
import app.payment5.Receipt
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import app.payment5.SubmitPaymentRequest
import app.payments.data.ConfirmPaymentRequestDto
import app.payments.data.SubmitPaymentRequestDto
import app.payments.data.toClarificationInfo
import app.payments3.Currency2
import app.payments3.PaymentState
import app.payments3.Restriction
import app.payments3.StringAmount
import app.payments3.currencyByCode
import app.transfer.dto.EncryptedTransferRequestDto
import com.zallavo.data.sources.rest.payments.PaymentDto
import com.zallavo.data.sources.rest.payments.toPaymentDetails
import io.reactivex.Completable
import io.reactivex.Single
import notes.OperationTextRequest
import payments2.PaymentMethodV2
import payments2.PaymentType
import payments2.TransactionCategory

/** PaymentService over the terminal v2 PaymentsApi: payments, transfers, precalcs and receipts. */
class PaymentServiceImpl(private val terminalV2Api: PaymentsApi) : PaymentService {

    /**
     * Absent adjust, display resolution or amplitude details become null DTO fields. The
     * resolution is sent as x and y joined by "x": x=1080 and y=1920 give "1080x1920".
     * notUSTaxResident is sent as false on every call.
     */
    override fun createPayment(request: SubmitPaymentRequest): Single<SubmitPaymentResponse> =
        terminalV2Api.createPayment(
            SubmitPaymentRequestDto(
                precalcId = request.precalcId,
                comment = request.paymentComment,
                adid = request.adjust?.let { SubmitPaymentRequestDto.AdjustDetailsDto(it.adid, it.gpsAdid, it.sdkVersion) },
                notUSTaxResident = false,
                fingerprint = request.displayRes?.let { SubmitPaymentRequestDto.FingerprintDto("${it.x}x${it.y}") },
                attribution = request.amplitudeDetails?.run {
                    // Inside run, the six arguments are read from amplitudeDetails itself.
                    app.payments.data.AttributionDto(sessionId, deviceId, campaign, source, medium, content)
                },
            )
        ).map { it.body }.map {
            // The state goes through toState, the three sums through toAmount, and the method type
            // through methodType, so an unknown type string gives UNSUPPORTED rather than an
            // error.
            SubmitPaymentResponse(
                id = it.id, status = it.state.toState(), type = it.type,
                fromSum = it.fromSum.toAmount(), toSum = it.toSum.toAmount(), feeSum = it.feeSum.toAmount(),
                from = it.from.toDomain(), to = it.to.toDomain(), receiptIds = it.receiptIds,
                nextPaymentId = it.nextPaymentId, methodV2Type = methodType(it.methodType),
            )
        }

    /** Asks for a new SMS code; the answer is the id of the new confirmation. */
    override fun getPaymentToken(paymentIdHash: String, confirmationId: String): Single<String> =
        terminalV2Api.confirmPayment(paymentIdHash, confirmationId).map { it.body.newConfirmationId }

    /**
     * getPayment and getInvoice share the toPayment mapper but call different endpoints.
     */
    override fun getPayment(id: String): Single<Payment> = terminalV2Api.getPayment(id).map { it.body.toPayment() }

    /**
     * An invoice is read from the transfer endpoint, and its body is mapped exactly like a
     * payment.
     */
    override fun getInvoice(id: String): Single<Payment> = terminalV2Api.getTransfer(id).map { it.body.toPayment() }

    override fun updateTransfer(id: String, info: QuestionnaireClarificationInfo): Single<PaymentStatus> =
        terminalV2Api.updateTransferState(id, info.toClarificationInfo()).map { it.body.toDomain() }

    override fun getTransferState(transferIdHash: String): Single<PaymentStatus> =
        terminalV2Api.getTransferState(transferIdHash).map { it.body.toState() }

    /**
     * Accepting means sending the ACCEPTED state's enum name as the code, together with the
     * caller's public key. The returned state is mapped like the other status calls.
     */
    override fun acceptTransfer(transferIdHash: String, publicRsaKey: String): Single<PaymentStatus> =
        terminalV2Api.getEncryptedTransactionState(
            transferIdHash = transferIdHash, request = EncryptedTransferRequestDto(code = PaymentState.ACCEPTED.name, publicKey = publicRsaKey)
        ).map { it.body.toState() }

    /**
     * The note reply is discarded and the payment is fetched again, so the result shows the note
     * as the server now holds it. If the note call fails, the fetch never runs.
     */
    override fun addNote(id: String, text: String): Single<Payment> =
        terminalV2Api.createNote(OperationTextRequest(text = text, operationId = id)).flatMap { getPayment(id) }

    override fun getPaymentState(paymentIdHash: String): Single<PaymentStatus> =
        terminalV2Api.getPaymentState(paymentIdHash).map { it.body.toState() }

    /**
     * A null filter is passed on as null, so the call is not narrowed by that value. Each returned
     * DTO goes through toMethod.
     */
    override fun getPaymentMethods(
        category: TransactionCategory?,
        fromCurrency: Currency2.StandardCurrency?,
        toCurrency: Currency2.StandardCurrency?,
    ): Single<List<PaymentMethodV2>> =
        terminalV2Api.getPaymentMethodsV2(category?.categoryId, fromCurrency?.name, toCurrency?.name)
            .map { response -> response.body.map { it.toMethod() } }

    /** With doNotInterceptMe the precalc goes without the session (isAnonymous): priced only. */
    override fun doPrecalc(request: PrecalcRequest, doNotInterceptMe: Boolean): Single<TransferResult> {
        // Transfer requests use the builder as constructed. Every other request also gets the
        // source or destination id of its subtype, and a subtype not listed sets nothing extra.
        val builder = when (request) {
            is PrecalcRequest.TransferRequest -> PrecalcRequestBuilder(request)
            else -> PrecalcRequestBuilder(request).apply {
                when (request) {
                    is PrecalcRequest.FromPrecalcRequest.FromExternalCardPrecalcRequest -> setFromCardTokenId(request.externalCardId)
                    is PrecalcRequest.FromPrecalcRequest.FromGoalPrecalcRequest -> setFromGoalId(request.goalId)
                    is PrecalcRequest.ToPrecalcRequest.P2pPrecalcRequest -> setToWalletId(request.destinationWalletHash)
                    is PrecalcRequest.ToPrecalcRequest.ToExternalCardPrecalcRequest -> setToCardTokenId(request.toCardTokenId)
                    is PrecalcRequest.ToPrecalcRequest.ToGoalPrecalcRequest -> setToGoalId(request.goalId)
                    else -> Unit
                }
            }
        }
        // Restrictions, direction and both currencies come from the request, not the response.
        // Only the ids, the fee, the rate and the two amount strings come from the server.
        return terminalV2Api.calculatePrecalc(builder.build(), doNotInterceptMe).map { it.body }.map {
            TransferResult.Success(
                id = it.precalcId, methodId = it.methodId, methodType = it.methodType,
                restrictions = request.paymentMethodV2.restrictions, direction = request.direction,
                fee = it.feeSum.toFeeModel(), currencyRate = it.currencyRate?.toDomain(),
                from = StringAmount(it.fromSum.amount, request.currency),
                to = StringAmount(it.toSum.amount, request.toCurrency),
            )
        }
    }

    /**
     * ignoreElement drops the response body: the Completable completes when the call succeeds and
     * fails when it fails.
     */
    override fun confirmPayment(paymentIdHash: String, confirmationId: String, code: String): Completable =
        terminalV2Api.updatePaymentConfirmation(paymentIdHash, confirmationId, ConfirmPaymentRequestDto(code)).ignoreElement()

    override fun getReceipt(receiptId: String): Single<Receipt> = terminalV2Api.getReceipt(receiptId).map { it.body.toPaymentDetails() }

    /**
     * The currency code is resolved with currencyByCode.
     */
    private fun PaymentDto.ValueDto.toAmount() = StringAmount(amount, currencyByCode(currency))

    /**
     * A type is matched by exact enum name. Null or an unknown name matches no entry, so the
     * result is UNSUPPORTED.
     */
    private fun methodType(type: String?): PaymentType =
        PaymentType.values().firstOrNull { it.name == type } ?: PaymentType.UNSUPPORTED

    /**
     * A null receiptIds becomes an empty list, so the resulting Payment always has a list.
     */
    private fun PaymentDto.toPayment() = Payment(
        id = id, transactionNumber = transactionNumber, datetime = datetime, type = type, state = state.toDomain(),
        fromSum = fromSum.toAmount(), toSum = toSum.toAmount(), feeSum = feeSum.toAmount(),
        from = from.toDomain(), to = to.toDomain(), receiptIds = receiptIds.orEmpty(),
        nextPaymentId = nextPaymentId, prevPaymentId = prevPaymentId, methodV2Type = methodType(methodType),
    )

    /**
     * Each restriction DTO adds two Restriction values, one for its from side and one for its to
     * side. toSet then drops the values that are equal: two DTOs with equal from sides give three
     * entries.
     */
    private fun PaymentMethodV2Dto.toMethod() = PaymentMethodV2(
        type = methodType(type),
        id = methodId,
        restrictions = restrictions.flatMap { listOf(it.from, it.to) }
            .map { Restriction(currencyByCode(it.currency), it.min, it.max) }.toSet(),
    )
}

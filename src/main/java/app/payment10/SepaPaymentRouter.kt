/*
 * Turns a SEPA-funded PaymentOption.Sepa into a precalculation transfer request and hands it to
 * PaymentService.doPrecalc. send resolves a gate first, which is an immediate true for requests
 * flagged doNotInterceptMe and otherwise the private-data availability check. After the gate
 * succeeds, send chooses one of seven builders from the destination flags. Each builder pairs a
 * SepaPayment source, made from fromAccount and isFromTokenVisible, with a destination-specific
 * PaymentTarget and PaymentType and copies the remaining fields in a fixed positional order.
 * Subscription happens on the background scheduler, so the check and the service call start off
 * the caller's thread.
 */
package app.payment10

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.payment.PaymentOption
import app.payment.RequestSender
import app.payment4.PaymentService
import app.payment5.PaymentMethod
import app.payment5.PaymentTarget
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import schedulers.SchedulersProvider
import io.reactivex.Single
import payments2.PaymentMethodV2
import payments2.PaymentType

/**
 * Has the same shape as the card router but is typed to PaymentOption.Sepa. It keeps only injected
 * collaborators, so repeated send calls share no state.
 */
class SepaPaymentRouter(
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val paymentSource: PaymentService
) : RequestSender<PaymentOption.Sepa> {

    /**
     * Fallback builder for a SEPA source paying a card. The target takes toCardBin and
     * toCardTokenVisible, while the source takes the request's account fields. The destination
     * currency, direction and destination amount appear in that positional order, so they must
     * stay aligned with TransferRequest's parameters.
     */
    private fun buildSepa2CPayment(request: PaymentOption.Sepa): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SEPA2C, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SepaPayment(request.fromAccount, request.isFromTokenVisible),
            PaymentTarget.CardTarget(request.toCardBin, request.toCardTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * GCash destination with type SEPA2GCASH: the target takes toAccount and isToTokenVisible.
     */
    private fun buildSepa2GCashPayment(request: PaymentOption.Sepa): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SEPA2GCASH, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SepaPayment(request.fromAccount, request.isFromTokenVisible),
            PaymentTarget.GCashTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * Mobile money destination with type SEPA2MOBILE. It is reached only if none of the earlier
     * flags in send is true.
     */
    private fun buildSepa2MobilePayment(request: PaymentOption.Sepa): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SEPA2MOBILE, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SepaPayment(request.fromAccount, request.isFromTokenVisible),
            PaymentTarget.MobileMoneyTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * PayMaya destination with type SEPA2PAYMAYA, built from the account-style target fields.
     */
    private fun buildSepa2PayMayaPayment(request: PaymentOption.Sepa): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SEPA2PAYMAYA, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SepaPayment(request.fromAccount, request.isFromTokenVisible),
            PaymentTarget.PayMayaTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * Pix destination with type SEPA2PIX. Apart from the type and the target class, it matches the
     * GCash builder field for field.
     */
    private fun buildSepa2PixPayment(request: PaymentOption.Sepa): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SEPA2PIX, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SepaPayment(request.fromAccount, request.isFromTokenVisible),
            PaymentTarget.PixTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * SEPA to SEPA: isFromTokenVisible feeds both the SepaPayment source and the SepaTarget, so
     * changing that one request flag affects both sides of this transfer.
     */
    private fun buildSepa2SepaPayment(request: PaymentOption.Sepa): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SEPA2SEPA, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SepaPayment(request.fromAccount, request.isFromTokenVisible),
            PaymentTarget.SepaTarget(
                request.toAccount,
                request.isFromTokenVisible,
                request.isToTokenVisible
            ),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * WBANK destination with type SEPA2WBANK, using toAccount and isToTokenVisible.
     */
    private fun buildSepa2WBankPayment(request: PaymentOption.Sepa): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SEPA2WBANK, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SepaPayment(request.fromAccount, request.isFromTokenVisible),
            PaymentTarget.WbankTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    // Requests that must not be intercepted skip the private data availability check
    override fun send(request: PaymentOption.Sepa): Single<TransferResult> =
        (request.doNotInterceptMe.takeIf { it }
            ?.let { Single.just(true) }
            ?: privateDataSource.availabilityOnce())
            .flatMap {
                // The gate result is discarded, and the Single only orders the steps. An error
                // from availabilityOnce ends the chain before doPrecalc is called.
                // doNotInterceptMe goes to the service as well as deciding whether the gate is
                // skipped.
                paymentSource.doPrecalc(
                    when {
                        // This router selects the SEPA destination with isSepaOut, whereas the
                        // card and Sofort routers test isSepa. The first true flag wins, so a
                        // request with isSepaOut and isWbank both true becomes SEPA2SEPA, and with
                        // no flag true it falls through to the card target.
                        request.isSepaOut -> buildSepa2SepaPayment(request)
                        request.isWbank -> buildSepa2WBankPayment(request)
                        request.isPix -> buildSepa2PixPayment(request)
                        request.isGcash -> buildSepa2GCashPayment(request)
                        request.isPayMaya -> buildSepa2PayMayaPayment(request)
                        // This is the last explicit destination check before the card fallback.
                        request.isMobileMoney -> buildSepa2MobilePayment(request)
                        else -> buildSepa2CPayment(request)
                    },
                    request.doNotInterceptMe
                )
            }
            .subscribeOn(schedulersProvider.background())
}

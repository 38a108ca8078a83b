/*
 * Builds precalculation transfer requests for Sofort-funded PaymentOption.Sofort values and
 * submits them through PaymentService.doPrecalc. send waits on a gate Single, which is an
 * immediate true under doNotInterceptMe and otherwise the private-data availability check, then
 * picks a builder by the first true destination flag. Unlike the card and SEPA routers, every
 * builder uses the argument-free PaymentMethod.SofortPayment as its source, so no source card or
 * account field from the request enters the transfer. The chain is subscribed on the background
 * scheduler.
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
 * Implements RequestSender for Sofort options and keeps no state beyond its injected services.
 */
class SofortPaymentRouter(
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val paymentSource: PaymentService
) : RequestSender<PaymentOption.Sofort> {

    /**
     * Fallback builder for a card destination with type SOFORT2C: the target comes from toCardBin
     * and toCardTokenVisible. The remaining arguments are positional, in the same order as in the
     * other routers.
     */
    private fun buildSofort2CPayment(request: PaymentOption.Sofort): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SOFORT2C, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SofortPayment,
            PaymentTarget.CardTarget(request.toCardBin, request.toCardTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * GCash destination with type SOFORT2GCASH: the target takes toAccount and isToTokenVisible.
     */
    private fun buildSofort2GCashPayment(request: PaymentOption.Sofort): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SOFORT2GCASH, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SofortPayment,
            PaymentTarget.GCashTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * Mobile money destination with type SOFORT2MOBILE. It is chosen only after the SEPA, WBANK,
     * Pix, GCash and PayMaya flags are all false.
     */
    private fun buildSofort2MobilePayment(request: PaymentOption.Sofort): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SOFORT2MOBILE, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SofortPayment,
            PaymentTarget.MobileMoneyTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * PayMaya destination with type SOFORT2PAYMAYA, using the account-style target fields.
     */
    private fun buildSofort2PayMayaPayment(request: PaymentOption.Sofort): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SOFORT2PAYMAYA, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SofortPayment,
            PaymentTarget.PayMayaTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * Pix destination with type SOFORT2PIX, differing from the GCash builder only in type and
     * target class.
     */
    private fun buildSofort2PixPayment(request: PaymentOption.Sofort): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SOFORT2PIX, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SofortPayment,
            PaymentTarget.PixTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * The SepaTarget here still receives the request's isFromTokenVisible, even though the Sofort
     * source itself carries no visibility flag.
     */
    private fun buildSofort2SepaPayment(request: PaymentOption.Sofort): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SOFORT2SEPA, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SofortPayment,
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
     * WBANK destination with type SOFORT2WBANK, built from toAccount and isToTokenVisible.
     */
    private fun buildSofort2WBankPayment(request: PaymentOption.Sofort): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.SOFORT2WBANK, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.SofortPayment,
            PaymentTarget.WbankTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    // Requests that must not be intercepted skip the private data availability check
    override fun send(request: PaymentOption.Sofort): Single<TransferResult> =
        (request.doNotInterceptMe.takeIf { it }
            ?.let { Single.just(true) }
            ?: privateDataSource.availabilityOnce())
            .flatMap {
                // flatMap makes doPrecalc wait for the gate and ignores its value. A failed
                // availability check stops the chain with that error, and doNotInterceptMe is also
                // passed to the service.
                paymentSource.doPrecalc(
                    when {
                        // The order of the flags decides overlaps. For example, isSepa and isGcash
                        // both true gives SOFORT2SEPA, and no true flag gives the card builder.
                        request.isSepa -> buildSofort2SepaPayment(request)
                        request.isWbank -> buildSofort2WBankPayment(request)
                        request.isPix -> buildSofort2PixPayment(request)
                        request.isGcash -> buildSofort2GCashPayment(request)
                        request.isPayMaya -> buildSofort2PayMayaPayment(request)
                        // This is the final explicit flag before the card fallback, so it applies
                        // only when every earlier flag is false.
                        request.isMobileMoney -> buildSofort2MobilePayment(request)
                        else -> buildSofort2CPayment(request)
                    },
                    request.doNotInterceptMe
                )
            }
            .subscribeOn(schedulersProvider.background())
}

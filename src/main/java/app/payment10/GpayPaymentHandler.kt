/*
 * Turns a Google Pay payment option into a transfer precalculation and returns the result as a
 * Single. send always waits for privateDataSource.availabilityOnce() first, with no bypass flag.
 * It then picks one destination branch from the request's flags and calls
 * paymentSource.precalculate with a single TransferRequest argument. Every branch wraps
 * request.fromToken in a GPayPayment source and passes on the same amount, currency, direction,
 * promo code, country and precalcId fields. Only the PaymentType and the target differ. The chain
 * is subscribed on the io scheduler.
 */
package app.payment10

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.payment.PaymentOption
import app.payment.RequestSender
import app.payment4.PaymentService
import app.payment5.PaymentMethod.GPayPayment
import app.payment5.PaymentTarget.CardTarget
import app.payment5.PaymentTarget.GCashTarget
import app.payment5.PaymentTarget.MobileMoneyTarget
import app.payment5.PaymentTarget.PayMayaTarget
import app.payment5.PaymentTarget.PixTarget
import app.payment5.PaymentTarget.SepaTarget
import app.payment5.PaymentTarget.WbankTarget
import app.payment5.PrecalcRequest.TransferRequest
import app.payment5.TransferResult
import payments2.PaymentMethodV2
import payments2.PaymentType
import io.reactivex.Single
import schedulers.SchedulersProvider

/**
 * The RequestSender for the GPay case of PaymentOption; it keeps no state beyond its constructor
 * dependencies.
 */
class GpayPaymentHandler(private val schedulersProvider: SchedulersProvider,
                         private val privateDataSource: PrivateDataSource,
                         private val paymentSource: PaymentService) : RequestSender<PaymentOption.GPay> {

    /**
     * The result is the precalculate result for the chosen branch. An error from the availability
     * Single prevents precalculate from being called and is delivered as the error of the returned
     * Single.
     */
    override fun send(request: PaymentOption.GPay): Single<TransferResult> {

        // Each call waits on availabilityOnce before building the request, since the request is
        // only built inside flatMap once that Single emits.
        return privateDataSource.availabilityOnce().flatMap { accessGranted ->
            if (request.isSepa) {
                // The flags are checked in the order SEPA, Wbank, Pix, GCash, PayMaya, mobile
                // money, and the first true one decides. For example, isWbank and isPix both true
                // gives GPAY2WBANK. The SEPA target is the only one that also carries
                // isFromTokenVisible.
                paymentSource.precalculate(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.GPAY2SEPA,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        GPayPayment(request.fromToken),
                        SepaTarget(
                            request.toAccount,
                            request.isFromTokenVisible,
                            request.isToTokenVisible
                        ),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    )
                )
            } else if (request.isWbank) {
                // Taken only when isSepa is false; the Wbank target gets the account and the
                // to-side visibility flag.
                paymentSource.precalculate(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.GPAY2WBANK,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        GPayPayment(request.fromToken),
                        WbankTarget(request.toAccount, request.isToTokenVisible),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    )
                )
            } else if (request.isPix) {
                // Taken only when the SEPA and Wbank flags are both false; builds GPAY2PIX with a
                // PixTarget.
                paymentSource.precalculate(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.GPAY2PIX,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        GPayPayment(request.fromToken),
                        PixTarget(request.toAccount, request.isToTokenVisible),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    )
                )
            } else if (request.isGcash) {
                // Taken only when the SEPA, Wbank and Pix flags are all false.
                paymentSource.precalculate(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.GPAY2GCASH,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        GPayPayment(request.fromToken),
                        GCashTarget(request.toAccount, request.isToTokenVisible),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    )
                )
            } else if (request.isPayMaya) {
                // Taken only when none of the four earlier flags is set; pairs GPAY2PAYMAYA with a
                // PayMayaTarget.
                paymentSource.precalculate(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.GPAY2PAYMAYA,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        GPayPayment(request.fromToken),
                        PayMayaTarget(request.toAccount, request.isToTokenVisible),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    )
                )
            } else if (request.isMobileMoney) {
                // The last flag-driven branch; GPAY2MOBILE is paired with a MobileMoneyTarget
                // built from toAccount.
                paymentSource.precalculate(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.GPAY2MOBILE,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        GPayPayment(request.fromToken),
                        MobileMoneyTarget(request.toAccount, request.isToTokenVisible),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    )
                )
            } else {
                // The fallback when no destination flag is true. The target comes from toCardBin
                // and toCardTokenVisible instead of toAccount, and the GPay token still goes in as
                // the source.
                paymentSource.precalculate(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.GPAY2C,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        GPayPayment(request.fromToken),
                        CardTarget(request.toCardBin, request.toCardTokenVisible),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    )
                )
            }
        }.subscribeOn(schedulersProvider.io())
    }
}

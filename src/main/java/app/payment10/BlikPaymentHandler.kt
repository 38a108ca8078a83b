/*
 * Turns a BLIK payment option into a transfer precalculation and returns the result as a Single.
 * send first gets a Boolean gate Single: a fixed true when the request has doNotInterceptMe set,
 * otherwise privateDataSource.availabilityOnce(). It then picks one destination branch from the
 * request's flags and calls paymentSource.doPrecalc with a TransferRequest built for that branch.
 * Every branch uses the BlikPayment source and passes on the same amount, currency, direction,
 * promo code, country and precalcId fields. Only the PaymentType and the target object differ. The
 * whole chain is subscribed on the io scheduler.
 */
package app.payment10

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.payment.PaymentOption
import app.payment.RequestSender
import app.payment4.PaymentService
import app.payment5.PaymentMethod.BlikPayment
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
 * Keeps no state of its own beyond the three constructor dependencies, which send only reads; it
 * is the RequestSender for the Blik case of PaymentOption.
 */
class BlikPaymentHandler(private val schedulersProvider: SchedulersProvider,
                         private val privateDataSource: PrivateDataSource,
                         private val paymentSource: PaymentService) :
    RequestSender<PaymentOption.Blik> {

    /**
     * The returned Single emits whatever doPrecalc emits for the chosen branch. Because the
     * precalculation runs inside flatMap, an error from the gate Single skips doPrecalc and
     * reaches the subscriber as the error of the returned Single.
     */
    override fun send(request: PaymentOption.Blik): Single<TransferResult> {
        // With doNotInterceptMe true, the gate is Single.just(true) instead of the
        // availabilityOnce result. The same flag is also passed as doPrecalc's second argument in
        // every branch below, so both the gate and the service call see it.
        return (if (request.doNotInterceptMe) Single.just(true) else privateDataSource.availabilityOnce()).flatMap { accessGranted ->
            if (request.isSepa) {
                // The flags are tested in a fixed order (SEPA, Wbank, Pix, GCash, PayMaya, mobile
                // money), so the first true flag wins. For example, isPix and isGcash both true
                // gives a BLIK2PIX request with a PixTarget. SepaTarget is the only target here
                // that also takes isFromTokenVisible.
                paymentSource.doPrecalc(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.BLIK2SEPA,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        BlikPayment,
                        SepaTarget(
                            request.toAccount,
                            request.isFromTokenVisible,
                            request.isToTokenVisible
                        ),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    ), request.doNotInterceptMe
                )
            } else if (request.isWbank) {
                // The Wbank target gets the destination account and only the to-side token
                // visibility flag.
                paymentSource.doPrecalc(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.BLIK2WBANK,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        BlikPayment,
                        WbankTarget(request.toAccount, request.isToTokenVisible),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    ), request.doNotInterceptMe
                )
            } else if (request.isPix) {
                // Reached only when isSepa and isWbank are both false; builds a BLIK2PIX request
                // with a PixTarget.
                paymentSource.doPrecalc(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.BLIK2PIX,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        BlikPayment,
                        PixTarget(request.toAccount, request.isToTokenVisible),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    ), request.doNotInterceptMe
                )
            } else if (request.isGcash) {
                // Reached only when the SEPA, Wbank and Pix flags are all false.
                paymentSource.doPrecalc(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.BLIK2GCASH,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        BlikPayment,
                        GCashTarget(request.toAccount, request.isToTokenVisible),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    ), request.doNotInterceptMe
                )
            } else if (request.isPayMaya) {
                // Reached only when none of the earlier five flags is set; pairs BLIK2PAYMAYA with
                // a PayMayaTarget.
                paymentSource.doPrecalc(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.BLIK2PAYMAYA,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        BlikPayment,
                        PayMayaTarget(request.toAccount, request.isToTokenVisible),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    ), request.doNotInterceptMe
                )
            } else if (request.isMobileMoney) {
                // The last flag-driven branch; BLIK2MOBILE is paired with a MobileMoneyTarget
                // built from toAccount.
                paymentSource.doPrecalc(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.BLIK2MOBILE,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        BlikPayment,
                        MobileMoneyTarget(request.toAccount, request.isToTokenVisible),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    ), request.doNotInterceptMe
                )
            } else {
                // The fallback when no destination flag is true. Unlike every other branch, the
                // target is built from toCardBin and toCardTokenVisible rather than toAccount, so
                // only the card fields of the request matter for the destination here.
                paymentSource.doPrecalc(
                    TransferRequest(
                        PaymentMethodV2(
                            PaymentType.BLIK2C,
                            request.paymentMethodId,
                            request.restrictions
                        ),
                        request.from.currency,
                        request.from.value,
                        request.to.currency,
                        request.direction,
                        request.to.value,
                        BlikPayment,
                        CardTarget(request.toCardBin, request.toCardTokenVisible),
                        request.promoCode,
                        request.fromCountry,
                        request.toCountry,
                        request.precalcId
                    ), request.doNotInterceptMe
                )
            }
        }.subscribeOn(schedulersProvider.io())
    }
}

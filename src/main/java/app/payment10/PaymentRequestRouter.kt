/*
 * Turns a card-funded PaymentOption.Card into a precalculation transfer request and submits it
 * through PaymentService.doPrecalc. send first resolves a gate Single, which is an immediate true
 * when doNotInterceptMe is set and otherwise the private-data availability check. Only after the
 * gate succeeds does it pick one of seven builder methods from the request's destination flags.
 * Every builder fills the same positional TransferRequest fields and differs only in the
 * PaymentType and the PaymentTarget. The funding side is always a CardPayment made from the source
 * card BIN and its visibility flag, and the whole chain is subscribed on the background scheduler.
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
 * Holds no mutable state, only its three collaborators, so one instance can serve repeated send
 * calls and each call builds its own Single.
 */
class PaymentRequestRouter(
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val paymentSource: PaymentService
) : RequestSender<PaymentOption.Card> {

    /**
     * Fallback builder, used when no destination flag is true. It is card to card, so the target
     * comes from toCardBin and toCardTokenVisible instead of toAccount. The arguments are
     * positional, and the destination currency and amount are split by direction, so any change to
     * TransferRequest's parameter order needs the same edit in every builder in all three routers.
     */
    private fun buildC2CPayment(request: PaymentOption.Card): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.MT_C2C, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.CardPayment(request.fromCardBin, request.fromCardTokenVisible),
            PaymentTarget.CardTarget(request.toCardBin, request.toCardTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * GCash destination with type C2GCASH: the target takes toAccount and isToTokenVisible, and
     * every other field matches the fallback builder.
     */
    private fun buildC2GCashPayment(request: PaymentOption.Card): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.C2GCASH, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.CardPayment(request.fromCardBin, request.fromCardTokenVisible),
            PaymentTarget.GCashTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * Mobile money destination with type C2MOBILE. It is reached only when the SEPA, WBANK, Pix,
     * GCash and PayMaya flags are all false.
     */
    private fun buildC2MobilePayment(request: PaymentOption.Card): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.C2MOBILE, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.CardPayment(request.fromCardBin, request.fromCardTokenVisible),
            PaymentTarget.MobileMoneyTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * PayMaya destination with type C2PAYMAYA, built from the account-style target fields
     * toAccount and isToTokenVisible.
     */
    private fun buildC2PayMayaPayment(request: PaymentOption.Card): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.C2PAYMAYA, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.CardPayment(request.fromCardBin, request.fromCardTokenVisible),
            PaymentTarget.PayMayaTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * Pix destination with type C2PIX, using the same account-style target fields as the other
     * non-card destinations.
     */
    private fun buildC2PixPayment(request: PaymentOption.Card): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.C2PIX, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.CardPayment(request.fromCardBin, request.fromCardTokenVisible),
            PaymentTarget.PixTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * SepaTarget is the only target that takes two visibility flags. Here it receives the
     * request's isFromTokenVisible as well as isToTokenVisible, while the source CardPayment still
     * uses fromCardTokenVisible.
     */
    private fun buildC2SepaPayment(request: PaymentOption.Card): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.C2SEPA, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.CardPayment(request.fromCardBin, request.fromCardTokenVisible),
            PaymentTarget.SepaTarget(request.toAccount, request.isFromTokenVisible, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    /**
     * WBANK destination with type C2WBANK, built from toAccount and isToTokenVisible.
     */
    private fun buildC2WBankPayment(request: PaymentOption.Card): PrecalcRequest.TransferRequest =
        PrecalcRequest.TransferRequest(
            PaymentMethodV2(PaymentType.C2WBANK, request.paymentMethodId, request.restrictions),
            request.from.currency,
            request.from.value,
            request.to.currency,
            request.direction,
            request.to.value,
            PaymentMethod.CardPayment(request.fromCardBin, request.fromCardTokenVisible),
            PaymentTarget.WbankTarget(request.toAccount, request.isToTokenVisible),
            request.promoCode,
            request.fromCountry,
            request.toCountry,
            request.precalcId
        )

    // Requests that must not be intercepted skip the private data availability check
    override fun send(request: PaymentOption.Card): Single<TransferResult> =
        (request.doNotInterceptMe.takeIf { it }
            ?.let { Single.just(true) }
            ?: privateDataSource.availabilityOnce())
            .flatMap {
                // flatMap ignores the gate's emitted value and only sequences the steps, so
                // doPrecalc runs after the gate succeeds. If availabilityOnce signals an error,
                // that error reaches the subscriber and no precalculation is requested.
                // doNotInterceptMe is also passed through, so the service sees the same flag that
                // skipped the gate.
                paymentSource.doPrecalc(
                    when {
                        // The when takes the first true flag, so the order settles overlaps. For
                        // example, a request with both isSepa and isPix true becomes a C2SEPA
                        // transfer. With every flag false, the card-to-card builder is used.
                        request.isSepa -> buildC2SepaPayment(request)
                        request.isWbank -> buildC2WBankPayment(request)
                        request.isPix -> buildC2PixPayment(request)
                        request.isGcash -> buildC2GCashPayment(request)
                        request.isPayMaya -> buildC2PayMayaPayment(request)
                        // Mobile money is the last explicit check, so it only wins when no earlier
                        // destination flag is set.
                        request.isMobileMoney -> buildC2MobilePayment(request)
                        else -> buildC2CPayment(request)
                    },
                    request.doNotInterceptMe
                )
            }
            .subscribeOn(schedulersProvider.background())
}

/*
 * Implements PaymentApi. It sends each payment option to its type-specific worker, then creates
 * the payment for an existing precalculation. Payment creation runs three steps in order: fetch a
 * status string, load links (or their defaults), and wait for availabilityOnce. Only then does it
 * call createPayment with a request built from those values, attribution fields and, for card
 * payments, the display resolution.
 */
package app.payment10

import com.adjust.sdk.Adjust
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import display.prefs.DisplayResolutionStore
import app.links.LinksRepository
import app.links.linksOrDefault
import app.payment.PaymentApi
import app.payment.PaymentOption
import app.payment.PreCalcWorkers
import app.payment4.PaymentService
import app.payment5.SubmitPaymentRequest
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import app.payments3.AmplitudeDetails
import app.screen.WalletController
import app.transfer4.ExternalAccountSource
import io.reactivex.Single
import schedulers.SchedulersProvider

/**
 * The workers bundle supplies the per-option senders used by send. The other dependencies feed
 * only payment creation.
 */
class PaymentGateway(private val schedulersProvider: SchedulersProvider,
                     private val privateDataSource: PrivateDataSource,
                     private val paymentSource: PaymentService,
                     private val adjustAnalytics: ExternalAccountSource,
                     private val dynamicLinkSource: LinksRepository,
                     private val workers: PreCalcWorkers,
                     private val displaySource: DisplayResolutionStore,
                     private val amplitudeProvider: WalletController) :
    PaymentApi {

    override fun send(request: PaymentOption): Single<TransferResult> {
        // Because when is used as an expression without else, the compiler requires every
        // PaymentOption subtype to be covered. Adding a new option type therefore means adding a
        // worker case here.
        return when (request) {
            is PaymentOption.Card -> workers.card.send(request)
            is PaymentOption.GPay -> workers.gPay.send(request)
            is PaymentOption.Sepa -> workers.sepa.send(request)
            is PaymentOption.Sofort -> workers.sofort.send(request)
            is PaymentOption.Blik -> workers.blik.send(request)
        }
    }

    /**
     * The status from fetchStatus is passed to payWithDynamicLink together with the precalculation
     * id. Only the inner chain is moved to io by subscribeOn; fetchStatus itself is subscribed
     * wherever the caller subscribes.
     */
    override fun getPaymentDetails(
        id: String, isCardSenderMethod: Boolean
    ): Single<SubmitPaymentResponse> {
        return adjustAnalytics.fetchStatus().flatMap { payWithDynamicLink(it, id, isCardSenderMethod) }
    }

    private fun payWithDynamicLink(
        status: String, paymentPrecalcId: String, cardPayment: Boolean
    ): Single<SubmitPaymentResponse> {
        // Links are loaded before the availability wait, and createPayment starts only after both
        // have emitted. An error in either step ends the Single without creating a payment.
        return dynamicLinkSource.linksOrDefault().flatMap { links ->
            privateDataSource.availabilityOnce().flatMap {
                // The second request field is always null here. The resolution is sent only when
                // cardPayment is true. Each attribution field falls back to an empty string when
                // Adjust.getAttribution() returns null.
                paymentSource.createPayment(
                    SubmitPaymentRequest(
                        paymentPrecalcId, null,
                        SubmitPaymentRequest.Source(links),
                        SubmitPaymentRequest.AdjustDetails(
                            adjustAnalytics.reference, status, adjustAnalytics.label
                        ),
                        if (cardPayment) displaySource.getResolution() else null,
                        AmplitudeDetails(
                            amplitudeProvider.sessionId(),
                            amplitudeProvider.deviceId(),
                            Adjust.getAttribution()?.campaign ?: "",
                            Adjust.getAttribution()?.network ?: "",
                            Adjust.getAttribution()?.adgroup ?: "",
                            Adjust.getAttribution()?.creative ?: ""
                        )
                    )
                )
            }
        }.subscribeOn(schedulersProvider.io())
    }
}

/*
 * Talks to Google Pay through a PaymentsClient, using settings fetched from the payments API at
 * the start of every readiness check and payment request. Both paths fetch the settings, build a
 * JSON request from them with GooglePayRequests and pass it to the client. parsePaymentDataAsync
 * turns the JSON of a finished payment into GPayPaymentData with Gson. A failed settings fetch is
 * not an error: it falls back to empty settings, and the null-payload branches below cover a
 * request that cannot be built. Google Pay API errors on the readiness check come back as
 * PaymentResult.Error values, not as Single errors.
 */
package app.payment.auth

import android.content.Context
import app.network2.PaymentsApi
import app.payments.gpay.GPayPaymentData
import app.payments.gpay.PaymentResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import googlepay.GooglePaySettings
import io.reactivex.Single
import io.reactivex.SingleEmitter
import schedulers.SchedulersProvider
import com.google.android.gms.wallet.PaymentsClient

class GooglePayRepository(
    context: Context,
    private val gson: Gson,
    private val terminalV2Api: PaymentsApi,
    private val schedulersProvider: SchedulersProvider,
) {
    private val paymentsClient: PaymentsClient = GooglePayRequests.createPaymentsClient(context)

    /**
     * The subclass keeps the generic type GPayPaymentData at runtime so Gson can deserialize into
     * it despite type erasure.
     */
    private class PaymentDataTypeToken : TypeToken<GPayPaymentData>()

    fun isReadyToPay(methodId: String?): Single<PaymentResult> {
        // Settings are fetched again on every call; the readiness result is then adjusted by
        // applyMethodId.
        return fetchConfig().flatMap { settings -> checkReadyToPay(methodId, settings) }
    }

    fun createPaymentRequest(
        price: String,
        currencyCode: String,
        countryCode: String
    ): Single<Task<PaymentData>> {
        return fetchConfig().flatMap { settings ->
            buildPaymentRequest(price, currencyCode, countryCode, settings)
        }
    }

    fun parsePaymentDataAsync(data: PaymentData): Single<GPayPaymentData> {
        // fromCallable defers parsing until subscription and turns a Gson exception into an error
        // on the Single; no scheduler is applied here.
        return Single.fromCallable { parsePaymentData(data.toJson()) }
    }

    private fun checkReadyToPay(methodId: String?, settings: GooglePaySettings): Single<PaymentResult> {
        // subscribeOn moves the request building onto the io scheduler, but the Task completion
        // listener without an executor runs on the main thread, so the emission and the following
        // flatMap happen there.
        return Single
            .create<PaymentResult> { emitter -> emitIsReadyToPay(settings, emitter) }
            .subscribeOn(schedulersProvider.io())
            .flatMap { result -> applyMethodId(result, methodId) }
    }

    private fun emitIsReadyToPay(settings: GooglePaySettings, emitter: SingleEmitter<PaymentResult>) {
        val payload = GooglePayRequests.getIsReadyToPayRequest(settings)
        if (payload == null) {
            // No request could be built, so this reports "not ready" with an empty id rather than
            // failing.
            emitter.onSuccess(PaymentResult.Success(false, ""))
            return
        }

        val request = IsReadyToPayRequest.fromJson(payload.toString())
        val task = paymentsClient.isReadyToPay(request)
        task.addOnCompleteListener { result -> handleReadyResult(result, emitter) }
    }

    private fun handleReadyResult(result: Task<Boolean>, emitter: SingleEmitter<PaymentResult>) {
        try {
            // getResult with ApiException rethrows an ApiException failure so the catch below can
            // turn it into a value; a null result is treated as not ready.
            val ready = result.getResult(ApiException::class.java)
            if (ready != null) {
                emitter.onSuccess(PaymentResult.Success(ready, ""))
            } else {
                emitter.onSuccess(PaymentResult.Success(false, ""))
            }
        } catch (error: ApiException) {
            // The status code is passed on as data, so the Single still succeeds.
            emitter.onSuccess(PaymentResult.Error(error.statusCode))
        }
    }

    // An active result takes the given method id, or is marked inactive when there is none.
    private fun applyMethodId(result: PaymentResult, methodId: String?): Single<PaymentResult> {
        // For example, Success(true, "") with methodId "m1" becomes Success(true, "m1"), and with
        // a null methodId it becomes Success(false, ""); Error and inactive results pass through
        // unchanged.
        if (result !is PaymentResult.Success) return Single.just(result)
        if (!result.isActive) return Single.just(result)

        val updated = if (methodId != null) {
            result.copy(paymentId = methodId)
        } else {
            result.copy(isActive = false)
        }
        return Single.just(updated)
    }

    private fun buildPaymentRequest(
        priceValue: String,
        priceCurrency: String,
        countryCode: String,
        settings: GooglePaySettings
    ): Single<Task<PaymentData>> {
        return Single.create { emitter ->
            emitPaymentRequest(priceValue, priceCurrency, countryCode, settings, emitter)
        }
    }

    private fun emitPaymentRequest(
        priceValue: String,
        priceCurrency: String,
        countryCode: String,
        settings: GooglePaySettings,
        emitter: SingleEmitter<Task<PaymentData>>
    ) {
        val payload = GooglePayRequests.getPaymentDataRequest(settings, priceValue, priceCurrency, countryCode)
        if (payload == null) {
            // Unlike the readiness check, a payment request that cannot be built fails the Single.
            emitter.onError(IllegalArgumentException())
            return
        }

        val request = PaymentDataRequest.fromJson(payload.toString())
        // The Task is emitted as soon as it is created, before it completes; the caller handles
        // its outcome.
        val task = paymentsClient.loadPaymentData(request)
        emitter.onSuccess(task)
    }

    private fun parsePaymentData(json: String?): GPayPaymentData {
        return gson.fromJson(json, PaymentDataTypeToken().type)
    }

    private fun fetchConfig(): Single<GooglePaySettings> {
        // Any failure is replaced by empty settings, including a null body, which RxJava's map
        // rejects with an error that onErrorReturn then catches.
        return terminalV2Api.getGPaySettings()
            .map { response -> response.body }
            .onErrorReturn { GooglePaySettings(null, null, null) }
    }
}

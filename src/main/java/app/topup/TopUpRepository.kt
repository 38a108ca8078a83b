/*
 * Declares the top-up data operations as RxJava streams: an Observable for the enabled flag and
 * Singles for one-shot loads, precalculation and submission.
 */
package app.topup

import app.forms.FormInput
import suggestions.SuggestedValues
import app.payments3.Currency2 as Currency
import io.reactivex.Observable
import io.reactivex.Single

interface TopUpRepository {
    fun observeEnabled(): Observable<Boolean>
    fun loadLimits(currency: Currency): Single<SuggestedValues>
    fun loadTelraTor(): Single<TelraTorLoadingResponse>
    fun precalculate(request: TopUpPrecalcRequest): Single<TopUpPrecalcResponse>
    fun submit(formData: FormInput): Single<TopUpSubmitResponse>
    fun reloadTelraTor(): Single<TelraTorLoadingResponse>
}

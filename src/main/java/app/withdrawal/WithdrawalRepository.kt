/*
 * Declares the withdrawal data source: availability as an ongoing Observable stream, and one-shot
 * Single calls to load a form, precalculate a fee and total, submit form data and fetch suggested
 * values.
 */
package app.withdrawal

import app.payments3.Currency2
import suggestions.SuggestedValues
import app.withdrawal2.WithdrawalFormData
import io.reactivex.Observable
import io.reactivex.Single

internal interface WithdrawalRepository {

    fun observeAvailability(): Observable<Boolean>

    fun loadForm(request: WithdrawalFormLoadingRequest): Single<WithdrawalFormLoadingResponse>

    fun loadDefaultForm(): Single<WithdrawalFormLoadingResponse>

    fun precalculate(request: WithdrawalPrecalcRequest): Single<WithdrawalPrecalcResponse>

    fun submit(formData: WithdrawalFormData): Single<WithdrawalSubmitResponse>

    fun loadSuggestedValues(currency: Currency2): Single<SuggestedValues>
}

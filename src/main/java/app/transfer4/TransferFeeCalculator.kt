/*
 * Contract for turning calculation requests into transfer results, one at a time or in a batch, as
 * RxJava Singles.
 */
package app.transfer4

import app.payment5.TransferResult

import io.reactivex.Single

import transfer2.CalculationRequest

interface TransferFeeCalculator {
    fun calculateFee(request: CalculationRequest, doNotInterceptMe: Boolean): Single<TransferResult>
    fun calculateFees(
        request: List<CalculationRequest>,
        doNotInterceptMe: Boolean
    ): Single<List<TransferResult>>
}

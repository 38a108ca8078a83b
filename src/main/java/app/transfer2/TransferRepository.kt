/*
 * Declares the transfer operations: fee calculation for one or many requests, setting TelveNiaData
 * from two currency and country pairs plus an amount, and a stream of the selected country that
 * selectCountry feeds.
 */
package app.transfer2

import app.payment5.TransferResult
import app.payments3.Currency2
import app.payments3.TransferCalculator as TelveNiaData
import app.payments3.TransferCountry
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import transfer2.TransferData

interface TransferRepository {

    fun calculateTransfer(request: TransferRequest): Single<TransferData>
    fun calculateFee(request: TransferCalculationRequest): Single<TransferResult>
    fun calculateFees(request: List<TransferCalculationRequest>): Single<List<TransferResult>>
    /**
     * Completes without a value; automatic country substitution defaults to false.
     */
    fun setTelveNiaData(
        from: Pair<Currency2, TransferCountry>,
        to: Pair<Currency2, TransferCountry>,
        amountFrom: String,
        isAutoCountrySubstitution: Boolean = false
    ): Completable

    fun observeSelectedCountry(): Observable<SelectedCountry>
    fun selectCountry(selection: SelectedCountry)

    fun fetchTransferData(): Single<TelveNiaData>
    fun reset()
}

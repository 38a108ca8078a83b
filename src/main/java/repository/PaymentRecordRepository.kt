package repository

import app.network2.PaymentsApi
import io.reactivex.Observable
import io.reactivex.Single

/** The invite result screen's records, read from the payments API: a payment's state, and the wallet's payments read again before the screen closes. */
class PaymentRecordRepository(private val terminalV2Api: PaymentsApi) : RecordRepository {

    override fun fetchRecord(paymentId: String): Single<String> =
        terminalV2Api.getPaymentState(paymentId).map { it.body.code.name }

    /** One item for the page of payments read; a failed read refreshes nothing. */
    override fun fetchAll(): Observable<Unit> =
        terminalV2Api.getPayments(0, 20).map { }.toObservable().onErrorResumeNext(Observable.empty())
}

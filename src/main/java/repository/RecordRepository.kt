package repository

import io.reactivex.Observable
import io.reactivex.Single

/** Records of the invite result screen (app.feature.effects). */
interface RecordRepository {

    /** The record's value for payment [paymentId]. */
    fun fetchRecord(paymentId: String): Single<String>

    /** Emits once for each record refreshed, then completes. */
    fun fetchAll(): Observable<Unit>
}

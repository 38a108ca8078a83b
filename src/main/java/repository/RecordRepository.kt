package repository

import io.reactivex.Observable
import io.reactivex.Single

/**
 * The record of an invite payment: its loaded value by payment id, and a refresh of all records
 * that emits once per refreshed item.
 */
interface RecordRepository {

    fun fetchRecord(paymentId: String): Single<String>

    fun fetchAll(): Observable<Unit>
}

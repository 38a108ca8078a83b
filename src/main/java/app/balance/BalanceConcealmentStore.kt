/*
 * Reads the balance-concealment status as a stream and writes it through a Completable that
 * finishes once the status is saved.
 */
package app.balance

import app.payments3.ActivationStatus
import io.reactivex.Completable
import io.reactivex.Observable

interface BalanceConcealmentStore {

    fun observeState(): Observable<ActivationStatus>

    fun updateState(state: ActivationStatus): Completable
}

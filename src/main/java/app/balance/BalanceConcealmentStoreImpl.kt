/*
 * Persists the balance-concealment status as an enum name in shared preferences through
 * RxSharedPreferences. Observers get the stored value and each later write, mapped back to
 * ActivationStatus.
 */
package app.balance

import app.payments3.ActivationStatus
import io.reactivex.Completable
import io.reactivex.Observable
import com.f2prateek.rx.preferences2.RxSharedPreferences

class BalanceConcealmentStoreImpl(
    rxSharedPreferences: RxSharedPreferences
) : BalanceConcealmentStore {

    /**
     * An unset preference reads as "NOT_AVAILABLE", which must name an ActivationStatus constant
     * for parsing to succeed.
     */
    private val concealmentState = rxSharedPreferences.getString(
        "balance_concealment_state",
        "NOT_AVAILABLE"
    )

    override fun observeState(): Observable<ActivationStatus> {
        return concealmentState
            .asObservable()
            .map(::parseConcealmentState)
    }

    override fun updateState(state: ActivationStatus): Completable {
        // Deferred, so nothing is written until the Completable is subscribed.
        return Completable.fromAction {
            saveConcealmentState(state)
        }
    }

    private fun parseConcealmentState(rawValue: String): ActivationStatus {
        // valueOf throws for a string that names no constant, so stored values must come from
        // saveConcealmentState.
        return ActivationStatus.valueOf(rawValue)
    }

    private fun saveConcealmentState(status: ActivationStatus) {
        concealmentState.set(status.name)
    }
}

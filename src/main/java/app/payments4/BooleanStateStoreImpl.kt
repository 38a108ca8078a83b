/*
 * Holds the flag in a relay that starts at true, replays the latest value to new subscribers and
 * emits only changes.
 */
package app.payments4

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class BooleanStateStoreImpl : BooleanStateStore {

    private val subject = BehaviorRelay.createDefault(true).toSerialized()

    override val state: Observable<Boolean> = subject.hide().distinctUntilChanged()

    override fun setState(state: Boolean) {
        subject.accept(state)
    }
}

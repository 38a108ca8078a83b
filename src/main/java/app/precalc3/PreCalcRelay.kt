/*
 * Shares the latest successful TransferResult between the code that submits it and the code that
 * observes it.
 */
package app.precalc3

import app.payment5.TransferResult
import io.reactivex.Observable
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.BehaviorRelay
import app.keys.KeyRepository

class PreCalcRelay : KeyRepository {

    /**
     * A BehaviorRelay replays the last value to each new subscriber, and toSerialized lets accept
     * run from several threads.
     */
    private val relay: Relay<TransferResult.Success> = BehaviorRelay.create<TransferResult.Success>().toSerialized()

    override fun submitPreCalc(preCalc: TransferResult.Success) {
        relay.accept(preCalc)
    }

    override fun preCalcStream(): Observable<TransferResult.Success> = relay.hide()
}

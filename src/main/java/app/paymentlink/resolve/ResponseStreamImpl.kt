/*
 * Stores the latest form loading response in a serialized BehaviorRelay, so emit may be called
 * from any thread.
 */
package app.paymentlink.resolve

import com.jakewharton.rxrelay2.BehaviorRelay
import app.withdrawal.WithdrawalFormLoadingResponse

import io.reactivex.Single

internal class ResponseStreamImpl : ResponseStream {

    private val relay = BehaviorRelay.create<WithdrawalFormLoadingResponse>().toSerialized()

    override fun emit(response: WithdrawalFormLoadingResponse) = relay.accept(response)

    /**
     * Returns the latest emitted value at once, or waits for the first emit; a relay never
     * completes, so no error arrives.
     */
    override fun get(): Single<WithdrawalFormLoadingResponse> = relay.firstOrError()

}

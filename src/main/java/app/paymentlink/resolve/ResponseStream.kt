/*
 * Declares a channel that publishes a form loading response and lets callers read one.
 */
package app.paymentlink.resolve

import app.withdrawal.WithdrawalFormLoadingResponse

import io.reactivex.Single

internal interface ResponseStream {

    fun get(): Single<WithdrawalFormLoadingResponse>

    fun emit(response: WithdrawalFormLoadingResponse)

}

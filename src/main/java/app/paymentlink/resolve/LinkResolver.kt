/*
 * Declares how an authenticated withdrawal submission is resolved into an asynchronous single
 * response.
 */
package app.paymentlink.resolve

import app.withdrawal.WithdrawalSubmitRequest
import app.withdrawal.WithdrawalSubmitResponse

import app.xmlapi.AuthRequest

import io.reactivex.Single

internal interface LinkResolver {

    fun resolve(auth: AuthRequest.Auth, request: WithdrawalSubmitRequest): Single<WithdrawalSubmitResponse>

}

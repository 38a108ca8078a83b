/*
 * Turns one TransferRequest subtype into transfer data, delivered as a Single.
 */
package app.transfer2

import io.reactivex.Single
import transfer2.TransferData

interface TransferCalculator<T : TransferRequest> {
    fun calculate(request: T): Single<TransferData>
}

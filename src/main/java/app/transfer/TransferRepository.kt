package app.transfer

import io.reactivex.Single

/** The client of a transfer: the id under which the identification screen goes on. */
interface TransferRepository {
    fun getClientId(): Single<String>
}

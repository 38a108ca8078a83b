package app.repository

import app.payments3.PixKeyType
import io.reactivex.Observable

/** Hands the Pix key type picked in the selection dialog to the transfer form. */
interface PixAccountRepository {
    fun observeSelected(): Observable<PixKeyType>
    fun select(type: PixKeyType)
}

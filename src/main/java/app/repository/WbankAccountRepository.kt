package app.repository

import app.payments3.AccountType
import io.reactivex.Observable

/** Hands the account type picked in the selection dialog to the transfer form. */
interface WbankAccountRepository {
    fun observeSelected(): Observable<AccountType>
    fun select(type: AccountType)
}

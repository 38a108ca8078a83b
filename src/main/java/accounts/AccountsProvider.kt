package accounts

import io.reactivex.Single
import transfer.TransferAccounts

/**
 * The user's own accounts that a transfer can go to or from (saved tokens), loaded on each call.
 */
interface AccountsProvider {

    fun fetchAccounts(): Single<TransferAccounts>
}

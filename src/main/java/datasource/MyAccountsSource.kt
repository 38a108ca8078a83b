package datasource

import io.reactivex.Single
import transfer.TransferAccounts

/**
 * The user's own accounts that a transfer can go between.
 */
interface MyAccountsSource {
    fun fetch(): Single<TransferAccounts>
}

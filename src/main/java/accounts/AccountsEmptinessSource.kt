package accounts

import io.reactivex.Single

/**
 * Tells whether the user's accounts are still empty.
 */
interface AccountsEmptinessSource {
    fun isAccountsEmpty(): Single<Boolean>
}

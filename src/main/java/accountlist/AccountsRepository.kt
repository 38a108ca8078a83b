package accountlist

import app.payments3.Currency2
import io.reactivex.Single

/** What app.wallet3.WalletListRepository serves (its members as it overrides them). */
interface AccountsRepository {
    fun getWalletList(): Single<List<Currency2>>
}

package belnelio.data

import app.network2.FinanceApi
import datasource.MyAccountsSource
import io.reactivex.Single
import payment.dto.toTransferTokens
import transfer.TransferAccounts

/** The user's saved accounts, as the finance API lists them (v1/accounts): senders and recipients. */
internal class RemoteMyAccountsSource(private val bffApi: FinanceApi) : MyAccountsSource {
    override fun fetch(): Single<TransferAccounts> = bffApi.getAccounts().map { toTransferTokens(it.body) }
}

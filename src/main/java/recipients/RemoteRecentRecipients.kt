/*
 * Builds recent recipients from the payment history.
 */
package recipients

import app.network2.PaymentsApi
import app.payments3.ExternalUser
import app.payments3.TransactionType
import com.zallavo.data.sources.rest.payments.TypedAccountDto
import io.reactivex.Single

/**
 * The wallets that the last paid P2P transfers went to, newest first, read from the history.
 */
class RemoteRecentRecipients(private val api: PaymentsApi) : RecentRecipientsRepository {
    /**
     * Only the first 20 paid outgoing P2P payments are read, and only wallet receivers with a
     * phone are kept. The name splits at its first space, so "Ann Marie Lee" gives "Ann" and
     * "Marie Lee", and a single word leaves an empty last name. The LinkedHashSet drops equal
     * users and keeps the first one's position.
     */
    override fun load(): Single<Set<ExternalUser>> =
        api.getPayments(0, 20, typeFilter = arrayOf(TransactionType.P2P_OUT), state = "PAID").map { response ->
            response.body.entities.mapNotNull { it.to.typedAccount as? TypedAccountDto.WalletAccount }
                .filter { it.phone != null }
                .map { ExternalUser(it.userName?.substringBefore(' ').orEmpty(), it.userName?.substringAfter(' ', "").orEmpty(), it.phone!!, it.walletId) }
                .toCollection(LinkedHashSet())
        }
}

package transfers

import app.identification.WalletPermission
import app.payments3.Currency2
import com.zallavo.domain.pojo.TransferListItem
import io.reactivex.Single

/**
 * The transfers screen's list of payment methods for a currency, and the wallet's permissions.
 */
interface PaymentOptions {
    fun loadPaymentItems(currency: Currency2, addHeader: Boolean): Single<List<TransferListItem>>

    fun loadRecentRecipients(): Single<Set<WalletPermission>>
}

package accounts

import app.identification.Wallet
import app.payments3.TransactionDetails.RepeatTransferPaymentButtonDetails
import com.zallavo.domain.pojo.DeepLinkAction
import io.reactivex.Single
import links.LinkInfo

/**
 * The signed-in account's links and wallet: the current wallet, the latest repeatable transfer,
 * and the send links and short links the app is opened with.
 */
interface AccountRepository {

    fun loadWallet(): Single<Wallet>

    fun findRepeatTransfer(): Single<Result>

    fun resolveShortLink(shortLink: String): Single<DeepLinkAction>

    fun parseUniversalSendLink(link: String): Single<LinkInfo>

    /** The transfer to repeat, if one was found, and its payment method when it could be read. */
    data class Result(
        val paymentDetails: RepeatTransferPaymentButtonDetails? = null,
        val paymentMethodId: String? = null
    )
}

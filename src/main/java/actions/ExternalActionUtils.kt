package actions

import android.net.Uri
import com.zallavo.domain.pojo.DeepLinkAction
import paymentlink.LinkDetails

/**
 * Turns deep links and in-app commands into DeepLinkAction values and back, and builds the
 * app's shareable payment links.
 */
interface ExternalActionUtils {

    /** The action a serialized link or command stands for; NoAction when nothing matches. */
    fun deserialize(serializedNextAction: String?): DeepLinkAction

    /** The amount, currency and comment carried in a payment link's data, or null without any. */
    fun parseReceiptData(uri: Uri): LinkDetails?

    /** The link that opens support. */
    fun getSupportLink(): String

    /** The link for an action, as deserialize reads it back. */
    fun serialize(externalIntent: DeepLinkAction): String

    /** A payment link that carries the amount, currency and comment to prefill. */
    fun buildPaymentLink(paymentLink: String, amount: String?, currency: String, comment: String?): String
}

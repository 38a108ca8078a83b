/*
 * A DeepLinkAction subtype whose only data is the link string.
 */
package app.payments3

import com.zallavo.domain.pojo.DeepLinkAction

data class SendAction(val link: String) : DeepLinkAction()

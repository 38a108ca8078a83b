/*
 * Deep-link action whose only field is a wallet link string.
 */
package app.payments3

import com.zallavo.domain.pojo.DeepLinkAction

data class WalletLink(val link: String): DeepLinkAction()

/*
 * Deep-link action holding a single link; equality compares only that string.
 */
package app.payments3

import com.zallavo.domain.pojo.DeepLinkAction

data class RepeatLastSuccessTransferLink(
    val link: String
) : DeepLinkAction()

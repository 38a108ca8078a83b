/*
 * Deep-link action that carries only a link string.
 */
package app.payments3

import com.zallavo.domain.pojo.DeepLinkAction

data class CardsLink(
    val link: String
) : DeepLinkAction()

/*
 * Deep-link action whose only field is a support link string.
 */
package app.payments3

import com.zallavo.domain.pojo.DeepLinkAction

data class SupportLink(val link: String): DeepLinkAction()

package app.payments3

import com.zallavo.domain.pojo.DeepLinkAction

/**
 * Data class, so two Support actions with equal links are equal.
 */
data class Support(val link: String): DeepLinkAction()

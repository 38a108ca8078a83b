/*
 * Deep-link action holding a link and two string-integer pairs, from and to.
 */
package app.payments3

import com.zallavo.domain.pojo.DeepLinkAction

data class CalculationForTransfer(
    val link: String,
    val pairFrom: Pair<String, Int>,
    val pairTo: Pair<String, Int>
): DeepLinkAction()

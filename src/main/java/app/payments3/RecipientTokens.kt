/*
 * Groups a recipient's saved payment tokens by kind into seven lists, each defaulting to empty.
 */
package app.payments3

import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import payment.card.ExternalCard

data class RecipientTokens(
    val cards: List<ExternalCard> = listOf(),
    val ibans: List<ExternalTokenIban> = listOf(),
    val wbanks: List<ExternalTokenWbank> = listOf(),
    val pix: List<ExternalTokenPix> = listOf(),
    val gcash: List<ExternalTokenGcash> = listOf(),
    val mobile: List<ExternalTokenMobileMoney> = listOf(),
    val payMaya: List<ExternalTokenPayMaya> = listOf(),
) {
    /**
     * Computed once at construction, not on each read; true only when all seven lists are empty,
     * so RecipientTokens() with its defaults gives true.
     */
    val empty: Boolean = cards.isEmpty()
            && ibans.isEmpty()
            && wbanks.isEmpty()
            && pix.isEmpty()
            && gcash.isEmpty()
            && mobile.isEmpty()
            && payMaya.isEmpty()
}

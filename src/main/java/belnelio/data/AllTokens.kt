/*
 * Holds at most one external token of each payment kind in a single immutable value; every field
 * defaults to null, so a kind with no token is simply left out when constructing it.
 */
package belnelio.data

import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import payment.card.ExternalCard

internal data class AllTokens(
    val cardToken: ExternalCard? = null,
    val ibanToken: ExternalTokenIban? = null,
    val wbankToken: ExternalTokenWbank? = null,
    val pixToken: ExternalTokenPix? = null,
    val gcashToken: ExternalTokenGcash? = null,
    val mobileMoneyToken: ExternalTokenMobileMoney? = null,
    val payMayaToken: ExternalTokenPayMaya? = null
)

/*
 * Wraps a ReceiverStateOld together with the header, details and token-list component states for
 * the receiver screen. ReceiverStateView and TransferViewState are both delegated to stateV1, so
 * their properties read from that wrapped object.
 */
package app.receiver.state2

import app.transfer3.TransferViewState
import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ReceiverTokenListComponent
import payment.card.ExternalCard

/**
 * As a data class, copy(stateV1 = …) builds a new instance that delegates to the new object, so
 * all forwarded values change with it.
 */
data class ReceiverState(
    val stateV1: ReceiverStateOld,
    val header: Header.HeaderState,
    val details: com.zallavo.ui.component.DetailsComponent.State,
    val tokens: ReceiverTokenListComponent.State,
) : ReceiverStateView by stateV1, TransferViewState by stateV1 {
    /**
     * These overrides forward explicitly to stateV1 and return the same values the delegation
     * supplies.
     */
    override val isSenderActive get() = stateV1.isSenderActive
    override val isReceiverActive get() = stateV1.isReceiverActive
    override val identificationStatus get() = stateV1.identificationStatus
    override val formData get() = stateV1.formData
    override val promoCode get() = stateV1.promoCode

    /**
     * Each token list is read from stateV1 unchanged, so null stays null and an empty list stays
     * empty.
     */
    val cardTokens: List<ExternalCard>?
        get() = stateV1.cardTokens
    val gcashTokens: List<ExternalTokenGcash>?
        get() = stateV1.gcashTokens
    val ibanTokens: List<ExternalTokenIban>?
        get() = stateV1.ibanTokens
    val mobileTokens: List<ExternalTokenMobileMoney>?
        get() = stateV1.mobileTokens
    val payMayaTokens: List<ExternalTokenPayMaya>?
        get() = stateV1.payMayaTokens
    val pixTokens: List<ExternalTokenPix>?
        get() = stateV1.pixTokens
    val wbankTokens: List<ExternalTokenWbank>?
        get() = stateV1.wbankTokens
}

/*
 * Extends TransferScreenData with routing types, transfer methods, sender/receiver activity flags
 * and identification status. ReceiverStateOld implements it, and ReceiverState delegates it.
 */
package app.receiver.state2

import app.identification.IdentificationStatus
import app.transfer3.TransferScreenData
import com.zallavo.domain.pojo.transfer.TransferMethod

interface ReceiverStateView : TransferScreenData {
    val wbankRoutingTypes: List<String>
    val methods: List<TransferMethod>
    val isSenderActive: Boolean
    val isReceiverActive: Boolean
    val identificationStatus: IdentificationStatus
}

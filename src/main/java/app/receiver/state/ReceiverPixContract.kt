/*
 * Declares the read-only view of the Pix receiver screen on top of TransferScreenData: names with
 * their error messages, loading and screening flags, identification status and the transfer
 * methods offered.
 */
package app.receiver.state

import app.error.ErrorMessage
import app.identification.IdentificationStatus
import app.transfer3.TransferScreenData
import com.zallavo.domain.pojo.transfer.TransferMethod
import app.screening.InputMask

interface ReceiverPixContract : TransferScreenData {
    val middleNameError: String?
    val middleName: String
    val screening: InputMask
    val error: ErrorMessage?
    val isLoading: Boolean
    val middleNameCursor: Int
    val methods: List<TransferMethod>
    val lastName: String
    val lastNameError: String?
    val isSenderActive: Boolean
    val isReceiverActive: Boolean
    val firstName: String
    val firstNameError: String?
    val isMiddleNameCheckBox: Boolean
    val identificationStatus: IdentificationStatus
    /**
     * ReceiverPixStateInput takes this from receiverData.screened.
     */
    val isScreened: Boolean
}

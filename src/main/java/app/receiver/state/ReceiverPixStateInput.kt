/*
 * Holds the Pix receiver form input: account number, CPF number, key type and their errors, with
 * shared receiver data in receiverData. Currency2 and PromoCodeState members are delegated to
 * receiverData, while ReceiverFormInfo and contract properties are mapped by getters onto local
 * fields or receiverData.
 */
package app.receiver.state

import app.payments3.AccountType
import app.payments3.PixKeyType

data class ReceiverPixStateInput(
    val receiverData: ReceiverStateData,
    override val number: String = "",
    val panError: Boolean = false,
    override val verificationError: String? = null,
    override val accountNumberError: String? = null,
    val cpfNumber: String = "",
    val cpfNumberError: String? = null,
    val isToPixVisible: Boolean = true,
    val accountType: PixKeyType = PixKeyType.CPF,
    override val wbankAccountType: AccountType = AccountType.NONE,
) : ReceiverFormInfo, Currency2 by receiverData, app.transfer3.PromoCodeState by receiverData, ReceiverPixContract {

    /**
     * Pix counts as enabled exactly when receiverData reports a valid promo.
     */
    val isPixEnabled: Boolean
        get() = receiverData.isPromoValid

    override val isPanError: Boolean
        get() = panError

    /**
     * Returns the CPF number, so canProceed validates cpfNumber under the CPF rule.
     */
    override val bankName: String
        get() = cpfNumber

    override val isToMobileMoneyVisible: Boolean
        get() = isToPixVisible

    override val accountKind: PixKeyType
        get() = accountType

    override val formData: AccountType
        get() = wbankAccountType

    override val countyFrom get() = receiverData.countryFrom
    override val countyTo get() = receiverData.countryTo
    override val isLoading get() = receiverData.loading
    override val isMiddleNameCheckBox get() = receiverData.middleNameCheckBox
    override val isScreened get() = receiverData.screened

    companion object
}

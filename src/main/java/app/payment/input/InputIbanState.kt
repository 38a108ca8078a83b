/*
 * Immutable IBAN form state in which every field has a default, so a no-argument instance is an
 * empty form that is not loading and has no errors. Fields from IbanState are overridden directly.
 * The rest stay private, and only the banks, the bank-choosing flag, the first and last name
 * cursors and the SEPA-in visibility can be read through getters. A changed state is made with
 * copy, which keeps the fields that are not named.
 */
package app.payment.input

import app.error.ErrorMessage
import app.screening.InputMask
import com.zallavo.domain.pojo.SepaBank

data class InputIbanState(
    override val number: String = "",
    override val panError: Boolean = false,

    override val firstName: String = "",
    private val firstNameCursor: Int = 0,
    override val firstNameError: String? = null,

    override val lastName: String = "",
    private val lastNameCursor: Int = 0,
    override val lastNameError: String? = null,

    private val middleName: String = "",
    private val middleNameCursor: Int = 0,
    private val middleNameError: String? = null,

    override val error: ErrorMessage? = null,
    override val loading: Boolean = false,
    override val verificationError: String? = null,

    private val screening: InputMask = InputMask.NoMask,
    private val screened: Boolean = false,

    private val middleNameCheckBox: Boolean = false,

    private val isSepaIn: Boolean = false,
    private val isSepaInVisible: Boolean = false,

    private val choosingBank: Boolean = false,

    private val banks: List<SepaBank> = emptyList(),

    override val bankName: String = "",
    override val bankCode: String = "",
) : IbanState {

    /**
     * Defaults to an empty list, so it is never null.
     */
    fun getBanks(): List<SepaBank> {
        return this.banks
    }

    fun isChoosingBank(): Boolean {
        return this.choosingBank
    }

    /**
     * Both name cursors default to 0, and each is kept separately from its text.
     */
    fun getFirstNameCursor(): Int {
        return this.firstNameCursor
    }

    fun getLastNameCursor(): Int {
        return this.lastNameCursor
    }

    fun isSepaInVisible(): Boolean {
        return this.isSepaInVisible
    }
}

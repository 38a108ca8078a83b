/*
 * Holds one immutable snapshot of a receiver bank-transfer form. Each editable field keeps its
 * text, a cursor position and a nullable error, alongside bank, branch and routing lists and flags
 * for which picker is open. Shared receiver fields come from receiverData, and the matching
 * interface properties simply read through to it. Form-specific fields are exposed under the names
 * that IdentityDocument, TransferViewState and ReceiverPixContract require, and updates are made
 * with the data class copy.
 */
package app.receiver.state

import com.zallavo.domain.pojo.WbankBank
import com.zallavo.domain.pojo.WbankBankBranch
import com.zallavo.domain.pojo.transfer.TransferMethod
import app.error.ErrorMessage
import app.identification.IdentificationStatus
import app.screening.InputMask
import app.payment5.TransferResult
import app.payments3.AccountType
import app.transfer3.CountryInfo
import app.transfer3.TransferViewState

/**
 * Defaults describe an empty form: blank texts, cursors at 0, null errors, empty lists and all
 * picker flags false, so only receiverData must be supplied.
 */
data class LegacyWbankState(
    val receiverData: ReceiverStateData,
    override val number: String = "",
    val panError: Boolean = false,
    val bankName: String = "",
    val bankNameCursor: Int = 0,
    val bankNameError: String? = null,
    val bankCode: String = "",

    val docNumber: String = "",
    val docNumberCursor: Int = 0,
    val docNumberError: String? = null,

    val contactNumber: String = "",
    val contactNumberCursor: Int = 0,
    val contactNumberError: String? = null,

    val contactEmail: String = "",
    val contactEmailCursor: Int = 0,
    val contactEmailError: String? = null,

    val verificationError: String? = null,

    val routingTypeChosen: String = "",
    val routingTypes: List<String> = listOf(),
    val routingNumber: String = "",
    val routingNumberCursor: Int = 0,
    val routingNumberError: String? = null,

    val banks: List<WbankBank> = listOf(),
    val banksRetrieved: Boolean = false,
    val branches: List<WbankBankBranch> = listOf(),
    val choosingBank: Boolean = false,
    val choosingBranch: Boolean = false,
    val choosingRouting: Boolean = false,
    val isIFSCBankGot: Boolean = false,
    val allowedAccountTypes: Set<AccountType> = emptySet(),
    val accountNumberError: String? = null,
    val isToWbankVisible: Boolean = false,
    override val type: AccountType = AccountType.NONE,
    val hadTokens: Boolean = false,
) : IdentityDocument, TransferViewState, ReceiverPixContract {
    /**
     * Pattern maps are keyed by two-letter country code, and a code absent from a map has no entry
     * there; defaultRegex matches any text, the empty string included.
     */
    companion object {
        /**
         * Account patterns vary by country: 6 to 18 digits fit US and CA, AR and MX need exactly
         * 22 and 18 digits, some countries such as IN, MY and SG also accept letters, and BR takes
         * 4 to 16 digits plus an optional hyphen and one check character that may be X.
         */
        val accountRegexes = mapOf<String, Regex>(
            "US" to "\\d{6,18}".toRegex(),
            "HK" to "\\d{7,18}".toRegex(),
            "AU" to "\\d{6,9}".toRegex(),
            "IN" to "[A-Za-z\\d]{6,20}".toRegex(),
            "CA" to "\\d{6,18}".toRegex(),
            "BR" to "\\d{4,16}(-?[\\dXx])?".toRegex(),
            "AR" to "\\d{22}".toRegex(),
            "CL" to "\\d{6,45}".toRegex(),
            "ID" to "\\d{7,16}".toRegex(),
            "MY" to "[A-Za-z\\d]{1,30}".toRegex(),
            "NP" to "[A-Za-z\\d]{7,24}".toRegex(),
            "PE" to "\\d{10,34}".toRegex(),
            "SG" to "[A-Za-z\\d]{1,34}".toRegex(),
            "UY" to "[A-Za-z\\d]{4,20}".toRegex(),
            "TH" to "\\d{7,18}".toRegex(),
            "VN" to "[A-Za-z\\d]{2,20}".toRegex(),
            "CO" to "[A-Za-z\\d]{4,20}".toRegex(),
            "MX" to "\\d{18}".toRegex(),
            "KR" to "[\\da-zA-Z.,_\\-s]*".toRegex(),
            "NG" to "\\d{10}".toRegex(),
            "PH" to "\\d{7,20}".toRegex(),
        )

        /**
         * BR allows 11 to 20 digits, dots or hyphens, so 123.456.789-09 (14 characters) fits; AR
         * needs one of the listed two-digit prefixes, 8 digits and a final digit, each group
         * optionally split by one non-digit; RU needs exactly 12 digits.
         */
        val docNumberRegexes = mapOf<String, Regex>(
            "BR" to "[\\d.-]{11,20}".toRegex(),
            "AR" to "(\\b(20|23|24|27|30|33|34)(\\D)?\\d{8}(\\D)?\\d)".toRegex(),
            "CL" to "[A-Za-z\\d.-]{8,}".toRegex(),
            "PE" to "\\d{8,12}".toRegex(),
            "UY" to "\\d{7,8}".toRegex(),
            "CO" to "\\d{8,10}".toRegex(),
            "RU" to "\\d{12}".toRegex(),
        )

        /**
         * Only KR has a contact number pattern: an optional leading plus, then 3 to 17 digits.
         */
        val contactNumberRegexes = mapOf<String, Regex>(
            "KR" to "[+]?\\d{3,17}".toRegex(),
        )
        
        /**
         * Eight-digit integers kept as a plain list; nothing in this class reads them.
         */
        val legalBancWhitelisted = listOf<Int>(
            40817810,
            42301810,
            42302810,
            42303810,
            42304810,
            42305810,
            42306810,
            42307810,
            40802810,
            40502810,
            40820810,
            40914810,
        )

        val defaultRegex = ".*".toRegex()
        /**
         * Accepts a dotted or quoted local part, then @ and either a dotted host whose labels
         * start and end with a letter or digit, or a bracketed literal of four dotted numbers from
         * 0 to 255 or a tagged form.
         */
        val contactEmailRegex = "(?:[A-Za-z\\d!#\$%&'*+/=?^_`{|}~-]+(?:\\.[A-Za-z\\d!#\$%&'*+/=?^_`{|}~-]+)*|\"(?:[\\x01-\\x08\\x0b\\x0c\\x0e-\\x1f\\x21\\x23-\\x5b\\x5d-\\x7f]|\\\\[\\x01-\\x09\\x0b\\x0c\\x0e-\\x7f])*\")@(?:(?:[A-Za-z\\d](?:[A-Za-z\\d-]*[A-Za-z\\d])?\\.)+[A-Za-z\\d](?:[A-Za-z\\d-]*[A-Za-z\\d])?|\\[(?:(?:(2(5[0-5]|[0-4]\\d)|1\\d\\d|[1-9]?\\d))\\.){3}(?:(2(5[0-5]|[0-4]\\d)|1\\d\\d|[1-9]?\\d)|[A-Za-z\\d-]*[A-Za-z\\d]:(?:[\\x01-\\x08\\x0b\\x0c\\x0e-\\x1f\\x21-\\x5a\\x53-\\x7f]|\\\\[\\x01-\\x09\\x0b\\x0c\\x0e-\\x7f])+)])".toRegex()
    }

    override val countryFrom: CountryInfo
        get() = receiverData.countryFrom

    /**
     * From here, several interface properties return this form's own fields under other names:
     * issueCountry gives bankNameError, expiryDate contactNumber, series routingNumber, issuer
     * docNumber, issueDate contactEmail, documentName bankName, frontImageUrl bankCode and
     * issuePlace routingTypeChosen.
     */
    override val issueCountry: String?
        get() = bankNameError

    override val middleNameError: String?
        get() = receiverData.middleNameError

        override val expiryDate: String
        get() = contactNumber

    override val supportedTypes: Set<AccountType>
        get() = allowedAccountTypes

    override val preCalc: TransferResult.Success
        get() = receiverData.preCalc

    override val promoCodeError: String?
        get() = receiverData.promoCodeError

    override val series: String
        get() = routingNumber

    override val issuer: String
        get() = docNumber

    /**
     * isExpired returns isIFSCBankGot, and isRequired further down returns isToWbankVisible.
     */
    override val isExpired: Boolean
        get() = isIFSCBankGot

    override val middleName: String
        get() = receiverData.middleName

    /**
     * isValid is true exactly when panError is true; it reflects no other field.
     */
    override val isValid: Boolean
        get() = panError

    override val screening: InputMask
        get() = receiverData.screening

    override val error: ErrorMessage?
        get() = receiverData.error

    /**
     * note is null whenever no verificationError is set.
     */
    override val note: String?
        get() = verificationError

    override val loading: Boolean
        get() = receiverData.loading

    override val issuePlace: String
        get() = routingTypeChosen

    override val middleNameCursor: Int
        get() = receiverData.middleNameCursor

    override val methods: List<TransferMethod>
        get() = receiverData.methods

    override val lastName: String
        get() = receiverData.lastName

    override val hasValidPromoCode: Boolean
        get() = receiverData.hasValidPromoCode

    override val lastNameError: String?
        get() = receiverData.lastNameError

    override val issueDate: String
        get() = contactEmail

    override val countryTo: CountryInfo
        get() = receiverData.countryTo

    override val isSenderActive: Boolean
        get() = receiverData.isSenderActive

    override val isReceiverActive: Boolean
        get() = receiverData.isReceiverActive

    override val firstName: String
        get() = receiverData.firstName

    override val firstNameError: String?
        get() = receiverData.firstNameError

    override val middleNameCheckBox: Boolean
        get() = receiverData.middleNameCheckBox

    override val documentName: String
        get() = bankName

    override val identificationStatus: IdentificationStatus
        get() = receiverData.identificationStatus

    override val frontImageUrl: String
        get() = bankCode

    override val promoCode: String?
        get() = receiverData.promoCode

    override val isRequired: Boolean
        get() = isToWbankVisible

    override val screened: Boolean
        get() = receiverData.screened

    /**
     * Not part of the implemented interfaces; it only exposes receiverData.isPromoValid.
     */
    val isReceiverDataComplete: Boolean
        get() = receiverData.isPromoValid

    /**
     * wbankAccountType and formData both return type, which stays AccountType.NONE until a copy
     * sets it.
     */
    override val wbankAccountType: AccountType
        get() = type
    override val formData: AccountType
        get() = type
    /**
     * stepIndex and inputLength return the code of the sending and the receiving country, not
     * values derived from the form.
     */
    override val stepIndex: Int
        get() = countryFrom.code
    /**
     * precalc reaches the same receiverData.preCalc through preCalc.
     */
    override val precalc: TransferResult.Success
        get() = preCalc
    override val inputLength: Int
        get() = countryTo.code
    // ReceiverPixContract, so the shared form builder reads this state like the other receivers'
    override val countyFrom: CountryInfo
        get() = countryFrom
    override val countyTo: CountryInfo
        get() = countryTo
    override val isLoading: Boolean
        get() = loading
    override val isMiddleNameCheckBox: Boolean
        get() = middleNameCheckBox
    /**
     * isScreened, like isLoading and isMiddleNameCheckBox, only renames a property this class
     * already exposes.
     */
    override val isScreened: Boolean
        get() = screened
}

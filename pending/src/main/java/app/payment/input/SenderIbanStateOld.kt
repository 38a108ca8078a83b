package app.payment.input

import app.error.ErrorMessage
import app.payment5.TransferResult
import app.transfer3.CountryInfo
import com.zallavo.domain.pojo.SepaBank

/**
 * Forwards IbanState members to inputIban unchanged. preCalc and both countries are only carried
 * here.
 */
data class SenderIbanStateOld(
    val preCalc: TransferResult.Success,
    val countryFrom: CountryInfo,
    val countryTo: CountryInfo,
    val inputIban: InputIbanState,
): IbanState {
    override val isBlocked: Boolean
        get() = inputIban.isBlocked
    override val validationIssue: ErrorMessage?
        get() = inputIban.validationIssue
    override val bankCode: String?
        get() = inputIban.bankCode
    override val isLoading: Boolean
        get() = inputIban.isLoading
    override val number: String
        get() = inputIban.number
    override val holderName: String
        get() = inputIban.holderName
    override val error: String?
        get() = inputIban.error
    override val countryCode: String
        get() = inputIban.countryCode
    override val iban: String?
        get() = inputIban.iban
    override val bic: String
        get() = inputIban.bic
    override val purpose: String
        get() = inputIban.purpose


    /**
     * These getters rename inputIban fields: sepaBanks is banks, isSepaChecked is isChoosingBank,
     * and isOldValid is isSepaInVisible.
     */
    val sepaBanks: List<SepaBank>
        get() = inputIban.banks
    val isSepaChecked: Boolean
        get() = inputIban.isChoosingBank
    val isOldValid: Boolean
        get() = inputIban.isSepaInVisible
}

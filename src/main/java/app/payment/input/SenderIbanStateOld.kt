package app.payment.input

import app.error.ErrorMessage
import app.payment5.TransferResult
import app.transfer3.CountryInfo
import com.zallavo.domain.pojo.SepaBank

/**
 * Delegates IbanState members to inputIban unchanged. preCalc and both countries are only carried
 * here.
 */
data class SenderIbanStateOld(
    val preCalc: TransferResult.Success,
    val countryFrom: CountryInfo,
    val countryTo: CountryInfo,
    val inputIban: InputIbanState,
): IbanState by inputIban {


    /**
     * These getters rename inputIban fields: sepaBanks is banks, isSepaChecked is isChoosingBank,
     * and isOldValid is isSepaInVisible.
     */
    val sepaBanks: List<SepaBank>
        get() = inputIban.getBanks()
    val isSepaChecked: Boolean
        get() = inputIban.isChoosingBank()
    val isOldValid: Boolean
        get() = inputIban.isSepaInVisible()
}

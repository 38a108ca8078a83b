/*
 * Packs the data a transfer form has gathered into one navigation command: pre-calculation, names,
 * countries, card and number, methods, promo code and identification state.
 */
package app.transfer3

import app.identification.IdentificationStatus
import app.payment5.TransferResult
import com.zallavo.domain.pojo.transfer.TransferMethod

internal sealed class FullDataAction : FormMessage {
  /**
   * Because precalc is typed TransferResult.Success, this command can only be built after a
   * successful pre-calculation; middleName and promoCode may be null.
   */
  data class ContinueWithFullData(
    val precalc: TransferResult.Success,
    val firstName: String,
    val lastName: String,
    val middleName: String?,
    val countyFrom: CountryInfo,
    val countyTo: CountryInfo,
    val maskedPan: String,
    val number: String,
    val methods: List<TransferMethod>,
    val isToIbanVisible: Boolean,
    val promoCode: String?,
    val identificationStatus: IdentificationStatus,
    val isSenderActive: Boolean,
    val isReceiverActive: Boolean,
  ) : FullDataAction()
}

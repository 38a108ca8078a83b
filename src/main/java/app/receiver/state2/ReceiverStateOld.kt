/*
 * Holds the receiver screen's data: a precalculated transfer result, saved tokens per payout type,
 * the country pair, transfer methods, Wbank routing types, identification status, promo data and
 * sender/receiver activity flags. It implements ReceiverStateView, PromoCodeState and
 * TransferViewState by mapping its fields onto their properties. Promo values are read through
 * promoCodeData.
 */
package app.receiver.state2

import app.identification.IdentificationStatus
import app.payment5.TransferResult
import app.payments3.AccountType
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData
import app.transfer3.PromoCodeState
import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import com.zallavo.domain.pojo.transfer.TransferMethod
import payment.card.ExternalCard

/**
 * Token lists are nullable, so null is a separate state from an empty list. wbankAccountType falls
 * back to AccountType.NONE when it is not passed.
 */
data class ReceiverStateOld(
    override val preCalc: TransferResult.Success,
    val cardTokens: List<ExternalCard>?,
    val ibanTokens: List<ExternalTokenIban>?,
    val wbankTokens: List<ExternalTokenWbank>?,
    val pixTokens: List<ExternalTokenPix>?,
    val gcashTokens: List<ExternalTokenGcash>?,
    val mobileTokens: List<ExternalTokenMobileMoney>?,
    val payMayaTokens: List<ExternalTokenPayMaya>?,
    val countryFrom: CountryInfo,
    val countryTo: CountryInfo,
    override val methods: List<TransferMethod>,
    override val wbankRoutingTypes: List<String>,
    override val identificationStatus: IdentificationStatus,
    val promoCodeData: PromoCodeData,
    override val isSenderActive: Boolean,
    override val isReceiverActive: Boolean,
    val wbankAccountType: AccountType = AccountType.NONE,
    ) : ReceiverStateView, PromoCodeState, app.transfer3.TransferViewState {
    override val stepIndex: Int get() = countryFrom.code
    /**
     * precalc and preCalc return the same object under two names.
     */
    override val precalc: TransferResult.Success get() = preCalc
    override val inputLength: Int get() = countryTo.code
    override val countyFrom: CountryInfo
        get() = this.countryFrom
    /**
     * formData returns the Wbank account type, so it is NONE unless a type was set.
     */
    override val formData: AccountType
        get() = this.wbankAccountType
    /**
     * Promo properties read promoCodeData on every access, so a copy() with new promo data changes
     * them all together.
     */
    override val promoCodeError: String?
        get() = promoCodeData.promoCodeError
    override val countyTo: CountryInfo
        get() = this.countryTo
    override val hasValidPromoCode: Boolean
        get() = promoCodeData.hasValidPromoCode
    override val promoCode: String?
        get() = promoCodeData.promoCode
    /**
     * Returns the same value as hasValidPromoCode.
     */
    val isPromoValid: Boolean
        get() = promoCodeData.hasValidPromoCode

}

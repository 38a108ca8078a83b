package precalc

import app.payment5.TransferResult
import app.transfer3.PromoCodeData
import app.transfer3.PromoCodeEvent

/**
 * The promo-code part of a receiver screen's reducer: what a promo-code event or a new
 * pre-calculation does to the stored pre-calculation and promo-code data.
 */
object PreCalcMapper {

    data class Result(
        val preCalc: TransferResult.Success,
        val promoCodeData: PromoCodeData,
    )

    /**
     * Applying a code starts loading it; clearing drops it; a result replaces the pre-calculation
     * when it succeeded and keeps the error message of a rejected code.
     */
    fun map(
        promoCodeData: PromoCodeData,
        action: PromoCodeEvent,
        preCalc: TransferResult.Success,
    ): Result = when (action) {
        is PromoCodeEvent.ApplyPromoCode -> Result(
            preCalc,
            promoCodeData.copy(promoCode = action.code, promoCodeError = null, isPromoCodeLoading = true),
        )
        PromoCodeEvent.ClearPromoCode -> Result(preCalc, PromoCodeData())
        is PromoCodeEvent.PromoCodeResult -> when (val result = action.preCalc) {
            is TransferResult.Success -> Result(
                result,
                promoCodeData.copy(hasValidPromoCode = true, promoCodeError = null, isPromoCodeLoading = false),
            )
            is TransferResult.ErrorWithTotal -> Result(
                preCalc,
                promoCodeData.copy(hasValidPromoCode = false, promoCodeError = result.error.message, isPromoCodeLoading = false),
            )
            else -> Result(preCalc, promoCodeData.copy(isPromoCodeLoading = false))
        }
        else -> Result(preCalc, promoCodeData)
    }

    /**
     * A new pre-calculation (made with the stored code, if any) ends the loading; when it failed,
     * the code no longer counts as valid.
     */
    fun apply(
        promoCodeData: PromoCodeData,
        preCalcResult: TransferResult,
    ): PromoCodeData = when (preCalcResult) {
        is TransferResult.Success -> promoCodeData.copy(isPromoCodeLoading = false)
        is TransferResult.InProgress -> promoCodeData
        else -> promoCodeData.copy(hasValidPromoCode = false, isPromoCodeLoading = false)
    }
}

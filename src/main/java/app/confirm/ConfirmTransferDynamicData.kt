package app.confirm

import app.error.ErrorMessage
import app.transfer3.PromoCodeData
import app.transfer3.PromoCodeState
import app.transfer3.SenderAction.Retry.RetryType

/**
 * Confirm transfer state data class.
 */
data class ConfirmTransferDynamicData(
    val error: ErrorMessage? = null,
    val loading: Boolean = true,
    val retryType: RetryType = RetryType.INIT,
    val firstName: String = "",
    val lastName: String = "",
    val isExpiredCalculation: Boolean = false,
    val isExpiredNotificationShown: Boolean = false,
    val promoCodeData: PromoCodeData = PromoCodeData(),
    val isSenderActive: Boolean,
    val isReceiverActive: Boolean,
    val isTokensLoading: Boolean,
) : PromoCodeState by promoCodeData

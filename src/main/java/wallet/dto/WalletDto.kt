package wallet.dto

import app.identification.IdentificationStatus
import com.google.gson.annotations.SerializedName

/**
 * The wallet as the wallet endpoint returns it. In the light (current-user) form the balances,
 * limits and links are null.
 */
data class WalletDto(
    @SerializedName("id") val id: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("owner") val owner: String?,
    @SerializedName("email") val email: String,
    @SerializedName("paymentLink") val paymentLink: String?,
    @SerializedName("shortPaymentLink") val shortPaymentLink: String?,
    @SerializedName("referralLink") val referralLink: String?,
    @SerializedName("basicLimits") val basicLimits: List<LimitDto>?,
    @SerializedName("paymentLimits") val paymentLimits: List<PaymentLimitDto>?,
    @SerializedName("balances") val balances: List<BalanceWrapperDto>?,
    @SerializedName("gamblingBalances") val gamblingBalances: List<AmountDto>?,
    @SerializedName("isEmailValidated") val isEmailValidated: Boolean?,
    @SerializedName("accountStatus") val accountStatus: AccountStatus?,
    @SerializedName("identificationStatus") val identificationStatus: IdentificationStatus,
)

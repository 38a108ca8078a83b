package app.model3

import androidx.room.ColumnInfo
import com.zallavo.data.sources.rest.payments.TypedAccountDto.AccountType

/**
 * Only the account type is required. The other columns default to null and are filled according to
 * the type, such as pan and token for a card or walletId for a wallet.
 */
data class TypedAccountEmbedded(
    @ColumnInfo(name = "acc_type") val type: AccountType,

    // Card
    @ColumnInfo(name = "acc_card_pan") val pan: String? = null,
    @ColumnInfo(name = "acc_holder") val cardholder: String? = null,
    @ColumnInfo(name = "acc_token") val token: String? = null,

    // WALLET
    @ColumnInfo(name = "acc_wallet_id") val walletId: String? = null,
    @ColumnInfo(name = "acc_user_name") val userName: String? = null,
    @ColumnInfo(name = "acc_phone") val phone: String? = null,
    @ColumnInfo(name = "acc_goal_id") val goalId: String? = null,

    @ColumnInfo(name = "acc_first_name") val firstName: String? = null,
    @ColumnInfo(name = "acc_last_name") val lastName: String? = null,
    @ColumnInfo(name = "acc_middle_name") val middleName: String? = null,
    @ColumnInfo(name = "acc_number") val number: String? = null,
    @ColumnInfo(name = "acc_service_provider") val serviceProvider: String? = null,
)

/*
 * Describes a payment account as flat nullable columns that Room embeds in an owning entity. Only
 * type is required, and the type decides which of the other field groups carry data.
 */
package app.model3

import androidx.room.ColumnInfo
import com.zallavo.data.sources.rest.payments.TypedAccountDto.AccountType

data class TypedAccountEmbedded(
    @ColumnInfo(name = "type") val type: AccountType,

    // Card
    @ColumnInfo(name = "pan") val pan: String? = null,
    @ColumnInfo(name = "cardholder") val cardholder: String? = null,
    @ColumnInfo(name = "token") val token: String? = null,

    // WALLET
    @ColumnInfo(name = "wallet_id") val walletId: String? = null,
    @ColumnInfo(name = "user_name") val userName: String? = null,
    @ColumnInfo(name = "phone") val phone: String? = null,
    @ColumnInfo(name = "goal_id") val goalId: String? = null,

    @ColumnInfo(name = "firstName") val firstName: String? = null,
    @ColumnInfo(name = "lastName") val lastName: String? = null,
    @ColumnInfo(name = "middleName") val middleName: String? = null,
    @ColumnInfo(name = "number") val number: String? = null,
    @ColumnInfo(name = "service_provider") val serviceProvider: String? = null,
)

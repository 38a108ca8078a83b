/*
 * One end of a payment: an indexed provider_info id plus optional plain and typed accounts.
 */
package app.model3

import androidx.room.ColumnInfo
import androidx.room.Embedded

data class ProviderEmbedded(
  @ColumnInfo(name = "provider_info", index = true) val providerInfo: String, // FK to ProviderInfo.id
  @Embedded(prefix = "account_") val account: AccountEmbedded?,
  @Embedded(prefix = "typed_account_") val typedAccount: TypedAccountEmbedded?
)

package app.model3

import androidx.room.ColumnInfo
import androidx.room.Embedded

/**
 * Account and typedAccount have no prefix, so their column names must not collide.
 */
data class ProviderEmbedded(
  @ColumnInfo(index = true) val providerInfo: String, // FK to ProviderInfo.id
  @Embedded val account: AccountEmbedded?,
  @Embedded val typedAccount: TypedAccountEmbedded?
)

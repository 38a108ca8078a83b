package app.model3

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Images match when provider_info_id equals this provider's id. The list is empty when there are none.
 */
data class ProviderInfoWithImages(
  @Embedded val info: ProviderInfoEntity,
  @Relation(parentColumn = "id", entityColumn = "provider_info_id") val imageSources: List<ImageResourceEntity>
)

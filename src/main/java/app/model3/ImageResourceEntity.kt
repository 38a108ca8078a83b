/*
 * Room table image_resource keyed by url and density together, with an indexed provider_info_id
 * referencing ProviderInfoEntity.id, so deleting a provider cascades to its rows.
 */
package app.model3

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

@Entity(
    tableName = "image_resource",
    primaryKeys = ["url", "density"],
    foreignKeys = [ForeignKey(entity = ProviderInfoEntity::class, parentColumns = ["id"], childColumns = ["provider_info_id"], onDelete = ForeignKey.CASCADE)]
)
data class ImageResourceEntity(
    val url: String,
    @ColumnInfo(name = "provider_info_id", index = true) val providerInfoId: String,
    val density: String
)

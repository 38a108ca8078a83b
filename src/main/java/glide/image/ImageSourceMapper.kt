/*
 * Maps Glide's DataSource to the app's DataSource2. LOCAL becomes DISK and REMOTE becomes NETWORK.
 * Every other Glide source, disk caches included, becomes MEMORY.
 */
package glide.image

import app.datasource.DataSource2
import com.bumptech.glide.load.DataSource

internal object ImageSourceMapper {

  fun toImageSource(
    dataSource: DataSource
  ): DataSource2 {
    return dataSource.mapDataSource()
  }

  private fun DataSource.mapDataSource(): DataSource2 {
    return when(this) {
      DataSource.LOCAL -> DataSource2.DISK
      DataSource.REMOTE -> DataSource2.NETWORK
      else -> DataSource2.MEMORY
    }
  }
}

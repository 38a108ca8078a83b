package glide.image

import app.datasource.DataSource2
import com.bumptech.glide.load.DataSource as GlideDataSource2

internal object ImageSourceMapper {

  fun toImageSource(
    dataSource: GlideDataSource2
  ): DataSource2 {
    return dataSource.mapDataSource()
  }

  private fun GlideDataSource2.mapDataSource(): DataSource2 {
    // Glide's cache sources, including its disk caches, all fall to MEMORY here. Only LOCAL and
    // REMOTE map to their own values.
    return when(this) {
      GlideDataSource2.LOCAL -> DataSource2.DISK
      GlideDataSource2.REMOTE -> DataSource2.NETWORK
      else -> DataSource2.MEMORY
    }
  }
}

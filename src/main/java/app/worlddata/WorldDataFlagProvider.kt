/*
 * Implements FlagProvider by passing the code straight to WorldDataProvider.getFlagByIso2 and
 * returning its Single unchanged.
 */
package app.worlddata

import com.zallavo.worldData.domain.WorldDataProvider
import io.reactivex.Single

internal class WorldDataFlagProvider(

    private val worldDataProvider: WorldDataProvider

) : FlagProvider {

    override fun get(isoA2: String): Single<Int> {
        return worldDataProvider.getFlagByIso2(isoA2)
    }

}

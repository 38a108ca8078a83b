package data.topup

import app.topup.TelraTorLoadingResponse
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Single

/**
 * The last loaded top-up form; get waits for the first one to be put.
 */
interface TopUpFormCache {
    fun get(): Single<TelraTorLoadingResponse>

    fun put(response: TelraTorLoadingResponse)
}

internal class TopUpFormCacheImpl : TopUpFormCache {

    private val relay = BehaviorRelay.create<TelraTorLoadingResponse>().toSerialized()

    override fun get(): Single<TelraTorLoadingResponse> = relay.firstOrError()

    override fun put(response: TelraTorLoadingResponse) = relay.accept(response)
}

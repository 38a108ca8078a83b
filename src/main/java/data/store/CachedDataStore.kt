package data.store

import app.datastate.Resource
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Keeps the last value fetched from the remote source together with the args it was fetched for.
 * [get] answers from the cache when the args match, [observe] streams the cache as [Resource]
 * states, and [refresh] or [clearCache] renew or drop it.
 */
abstract class CachedDataStore<Data : Any, Args> {

    /** The cached value, the args it belongs to, and the state of the last load. */
    data class CacheInfo<Data, Args>(
        val data: Data? = null,
        val args: Args? = null,
        val isLoading: Boolean = false,
        val error: Throwable? = null,
    )

    private val cache: BehaviorRelay<CacheInfo<Data, Args>> = BehaviorRelay.createDefault(CacheInfo())

    /** Loads the value for [args] from the remote source. */
    protected abstract fun fetchRemote(args: Args): Single<Data>

    protected fun getCache(): Observable<CacheInfo<Data, Args>> = cache

    /** Fetches from the remote source and stores the result (or the error) for [args]. */
    protected fun remoteSource(args: Args): Single<Data> =
        fetchRemote(args)
            .doOnSubscribe { update { it.copy(isLoading = true) } }
            .doOnSuccess { data -> cache.accept(CacheInfo(data, args)) }
            .doOnError { error -> update { it.copy(isLoading = false, error = error) } }

    /** The cached value when it was fetched for [args] and [skipCache] is false, else a remote fetch. */
    open fun get(args: Args, skipCache: Boolean = false): Single<Data> =
        Single.defer {
            val current = cache.value
            val cached = current?.data
            if (!skipCache && cached != null && current?.args == args) Single.just(cached) else remoteSource(args)
        }

    /**
     * Streams the cache for [args]. A load starts when [initiateLoading] is true, or when the cache
     * holds nothing for these args.
     */
    open fun observe(args: Args, initiateLoading: Boolean = false): Observable<Resource<Data>> =
        Observable.defer {
            val current = cache.value
            val load = initiateLoading || current == null || current.data == null || current.args != args
            val states = cache
                // Another args' value in the slot leaves a watcher its last value (a failure still reaches it).
                .filter { info -> info.args == args || info.data == null || info.error != null }
                .map { info -> if (info.args == args) Resource(info.data, info.isLoading, info.error) else Resource(null, info.isLoading, info.error) }
                .distinctUntilChanged()
            if (load) {
                // The load goes through get() (a store may complete what it holds for other args) and is kept
                // for these args; it starts first, so the first state streamed says it is loading rather than empty.
                val loaded = get(args, initiateLoading)
                    .doOnSubscribe { update { it.copy(isLoading = true) } }
                    .doOnSuccess { data -> cache.accept(CacheInfo(data, args)) }
                    .doOnError { error -> update { it.copy(isLoading = false, error = error) } }
                Observable.merge(loaded.ignoreElement().onErrorComplete().toObservable(), states)
            } else {
                states
            }
        }

    /** Fetches [args] again and stores the result. */
    fun refresh(args: Args): Completable = remoteSource(args).ignoreElement()

    /** Drops the cached value. */
    fun clearCache(): Completable = Completable.fromAction { cache.accept(CacheInfo()) }

    private fun update(change: (CacheInfo<Data, Args>) -> CacheInfo<Data, Args>) {
        cache.accept(change(cache.value ?: CacheInfo()))
    }
}

/*
 * Keeps keyed items, with per-key and whole-list loading state, in one immutable Cache snapshot
 * held by a BehaviorRelay, and exposes it as Resource streams and one-shot Singles. Every load
 * goes through fetchWithCache or fetchAllWithCache, which tag the run with a random id: the id is
 * added on subscribe and removed on success, error or disposal. A result or error is written only
 * if its id is still present, so a clear() during a load discards that load's late outcome.
 * Observers map snapshots to Resource, may start one load, and hold the shared trigger streams
 * subscribed so prefetch requests run. All writes pass through the synchronized updateState.
 */
package data.store

import app.datastate.Keyed
import app.datastate.Resource
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.random.Random

/**
 * 带内存缓存的 DataSource 基类。
 *
 * ## 设计要点
 * - 内部维护 [Cache] 快照，所有缓存修改均通过 [updateState] 同步执行。
 * - [forceLoadOnInvalidData] 默认为 `true`：当缓存为空（或含有 Error 状态）时，
 *   [observeSingle] / [observeAll] 会自动触发加载。
 * - 加载触发信号（[perKeyFetchers] 中的各 [KeyFetcher] 与 [fetchAllTrigger]）为独立 [Relay]，
 *   只负责触发加载，不携带数据。
 */
abstract class ResourceStore<Key, Data : Keyed<Key>, FetchArgs : Any, FetchAllArgs : Any>(
    /**
     * 当缓存无数据或状态为 Error 时，[observeSingle] / [observeAll] 是否自动触发一次加载。
     *
     * - `true`（默认）：缓存为空或为 Error 态时订阅即自动加载。
     * - `false`：仅在 `initiateLoading` 显式为 `true` 时才触发加载。
     */
    private val forceLoadOnInvalidData: Boolean = true
) : KeyedDataSource<Key, Data, FetchArgs, FetchAllArgs> {

    /**
     * 缓存快照。所有修改通过 [updateState] 执行。
     */
    private data class Cache<Key, Data : Keyed<Key>>(
        val dataMap: Map<Key, Data> = emptyMap(),
        val fetchStatuses: Map<Key, LoadingStatus> = emptyMap(),
        val fetchAllStatus: LoadingStatus = LoadingStatus(),
        /** 是否尚未写入过任何数据。 */
        val isEmpty: Boolean = true
    ) {

        /**
         * loadingIds holds the ids of runs still in flight, and any non-empty set counts as
         * loading; error is the failure of a run that was still valid when it failed, and a later
         * valid success of the same scope clears it.
         */
        data class LoadingStatus(
            val loadingIds: Set<Long> = emptySet(),
            val error: Throwable? = null
        )
    }

    /**
     * 当前缓存快照。
     */
    private val stateSubject: BehaviorRelay<Cache<Key, Data>> = BehaviorRelay.createDefault(Cache())

    /**
     * 全量刷新触发器。[prefetchAll] 推送请求 → [refreshAll] 执行加载并更新缓存。
     */
    private inner class FetchAllTrigger {
        // The BehaviorRelay keeps the latest args, so a request accepted while nobody observes is
        // replayed to fetchAllResults once it gains a subscriber, and again each time the shared
        // stream is resubscribed after losing all observers.
        private val fetchAllRequests: Relay<FetchAllArgs> = BehaviorRelay.create<FetchAllArgs>().toSerialized()
        val requests: Relay<FetchAllArgs> get() = fetchAllRequests
        // switchMapMaybe disposes the previous refreshAll when new args arrive, and that
        // disposal's doFinally drops its id. onErrorComplete keeps a failed load from terminating
        // the shared stream, and share() runs one load per request however many observers hold it.
        val fetchAllResults: Observable<Unit> = fetchAllRequests
            .switchMapMaybe { args -> refreshAll(args).onErrorComplete().toMaybe<Unit>() }.share()
    }

    /**
     * 每 Key 加载触发器。[prefetch] 推送请求 → [refresh] 执行加载并更新该 Key 的状态。
     */
    private inner class KeyFetcher(val key: Key) {
        val keyRequestsRelay: Relay<FetchArgs> get() = keyRequests
        private val keyRequests: Relay<FetchArgs> = BehaviorRelay.create<FetchArgs>().toSerialized()
        /**
         * Per-key counterpart of fetchAllResults: a newer request for this key disposes the older
         * load, failures are swallowed, and one load runs per request for all observers.
         */
        val keyResults: Observable<Unit> = keyRequests
            .switchMapMaybe { arg ->
                refresh(key, arg).onErrorComplete().toMaybe<Unit>()
            }.share()
    }

    /** Key → [KeyFetcher] 的 Map，通过 [getPerKeyFetcher] 惰性创建。 */
    private val perKeyFetchers: MutableMap<Key, KeyFetcher> = mutableMapOf()

    private val fetchAllTrigger = FetchAllTrigger()

    /**
     * 从 [perKeyFetchers] 获取指定 Key 的 KeyFetcher，不存在时自动创建。
     *
     * @param key 目标 Key。
     * @return 该 Key 的 [KeyFetcher]，若之前不存在则新建并注册到 [perKeyFetchers] 中。
     */
    private fun getPerKeyFetcher(key: Key): KeyFetcher {
        // Locking the map makes two threads asking for the same key receive the same KeyFetcher,
        // so they share one request relay and one result stream.
        return synchronized(perKeyFetchers) {
            perKeyFetchers.getOrPut(key) {
                KeyFetcher(key)
            }
        }
    }

    // 子类实现

    /**
     * 单个数据加载。封装具体数据源。
     *
     * @param key 数据 Key。
     * @param args 数据源加载参数。
     * @return [Single]，成功时发射 [Data]，失败时发射 [Throwable]。
     */
    protected abstract fun fetchSingle(key: Key, args: FetchArgs): Single<Data>

    /**
     * 全量数据加载。返回完整列表替换 [Cache.dataMap]。
     *
     * @return [Single]，成功时发射 [List]，失败时发射 [Throwable]。
     */
    protected abstract fun fetchAllSingle(args: FetchAllArgs): Single<List<Data>>

    // 单值查询 + 加载

    /**
     * 订阅单个数据。
     *
     * - [initiateLoading] 为 `true` 时始终触发一次加载；
     * - 否则在 [forceLoadOnInvalidData] 为 `true` 且缓存中无该 Key 的数据或该 Key 处于 Error 态时触发加载。
     *
     * @param key 数据 Key。
     * @param args 数据源加载参数。
     * @param initiateLoading 是否强制触发一次加载。
     */
    override fun observeSingle(key: Key, args: FetchArgs, initiateLoading: Boolean): Observable<Resource<Data>> {
        // The decision is wrapped in a Single so the snapshot is read at subscription time, not
        // when observeSingle is called.
        val shouldLoadSingle = when {
            initiateLoading -> Single.just(
                // 指示首次加载
                true
            )

            // Example: key absent gives true; key present with a recorded error gives true; key
            // present without error gives false, so the stream only listens.
            forceLoadOnInvalidData -> {
                stateSubject.firstOrError()
                    .map { stateSnapshot ->
                        // 缓存中没有该 Key 的数据或该 Key 处于 Error 态时需要加载
                        stateSnapshot.dataMap.containsKey(key).not() ||
                                (stateSnapshot.fetchStatuses[key] ?: Cache.LoadingStatus()).error != null
                    }
            }

            else -> Single.just(
                // 默认情况下，被动监听加载状态
                false
            )
        }
        // distinctUntilChanged drops consecutive Resources that are equal by Resource.equals,
        // which can filter out snapshots that only changed other keys.
        return shouldLoadSingle
            .flatMapObservable { shouldLoad ->
                createFetchStream(key, args, shouldLoad)
            }
            .distinctUntilChanged()
    }

    /**
     * 若 [skipCache] 为 `false` 且缓存中有该 Key 的数据，直接返回缓存；否则从数据源加载。
     *
     * @param key 数据 Key，用于 [fetchSingle] 查询数据源。
     * @param args 数据源查询参数。
     * @param skipCache 是否跳过缓存直接加载。
     */
    override fun getSingle(key: Key, args: FetchArgs, skipCache: Boolean): Single<Data> {
        // A cache hit returns the stored item without touching loading state; a miss or skipCache
        // subscribes to fetchWithCache, which also writes the item into the cache.
        val cacheMaybe = if (skipCache) {
            Maybe.empty<Data>()
        } else {
            stateSubject.firstOrError().map { it.dataMap }
                .filter { it.containsKey(key) }
                .map { it.getValue(key) }
        }
        return cacheMaybe.switchIfEmpty(
            fetchWithCache(key, args)
        )
    }

    /**
     * 通过该 Key 的 [KeyFetcher] 请求一次加载。
     *
     * @param key 待加载的数据 Key。
     * @param args 数据源加载参数。
     */
    fun prefetch(key: Key, args: FetchArgs): Completable =
        Completable.fromAction {
            // If no observer holds this key's results stream yet, the relay stores the args and
            // the load starts when one subscribes.
            getPerKeyFetcher(key).keyRequestsRelay.accept(args)
        }

    // 全量查询

    /**
     * 订阅全量数据。
     *
     * - [initiateLoading] 为 `true` 时始终触发一次加载；
     * - 否则在 [forceLoadOnInvalidData] 为 `true` 且缓存为空或全量状态为 Error 态时触发加载。
     * - 缓存为空时发射的数据为 `null`。
     *
     * @param args 数据源加载参数。
     * @param initiateLoading 是否强制触发一次加载。
     */
    override fun observeAll(args: FetchAllArgs, initiateLoading: Boolean): Observable<Resource<List<Data>>> {
        val shouldLoadSingle = when {
            initiateLoading -> Single.just(
                // 指示首次加载
                true
            )

            // Only the whole-list error is checked here; an error recorded for a single key does
            // not trigger a full load.
            forceLoadOnInvalidData -> {
                stateSubject.firstOrError()
                    .map { stateSnapshot ->
                        // 缓存为空或全量加载处于 Error 态时需要加载
                        stateSnapshot.isEmpty || stateSnapshot.fetchAllStatus.error != null
                    }
            }

            else -> Single.just(
                // 默认情况下，被动监听加载状态
                false
            )
        }
        return shouldLoadSingle
            .flatMapObservable { shouldLoad ->
                createFetchAllStream(args, shouldLoad)
            }
            .distinctUntilChanged()

    }

    /**
     * 若 [skipCache] 为 `false` 且缓存不为空，直接返回缓存中的全部数据；否则从数据源加载。
     *
     * @param args 数据源加载参数。
     * @param skipCache 是否跳过缓存直接加载。
     */
    override fun getAll(args: FetchAllArgs, skipCache: Boolean): Single<List<Data>> {
        val cacheMaybe = if (skipCache) {
            Maybe.empty<List<Data>>()
        } else {
            // isEmpty is also cleared by single-item writes. Example: on a fresh store,
            // setDataItem(x) then getAll(args, false) returns [x] without calling fetchAllSingle.
            stateSubject.firstOrError()
                .filter { !it.isEmpty }
                .map { it.dataMap.values.toList() }
        }
        return cacheMaybe.switchIfEmpty(
            fetchAllWithCache(args)
        )
    }

    /**
     * 从数据源加载全量数据并写入缓存，同时维护 [Cache.fetchAllStatus]。
     */
    private fun fetchAllWithCache(args: FetchAllArgs): Single<List<Data>> {
        // 每次加载使用随机 id 标记，用于区分并发的多次加载
        val loadingId = Random.nextLong()

        // On success applyItemsConditional already removes the id, so the doFinally removal then
        // changes nothing; on disposal doFinally is the only step that removes it. The id is drawn
        // once per built Single, so resubscribing that Single reuses it.
        return fetchAllSingle(args)
            .doOnSubscribe { updateState { stateSnapshot -> updateAllStatus(stateSnapshot) { status -> status.copy(loadingIds = status.loadingIds + loadingId) } } }
            .doOnSuccess { items ->
                updateState { it.applyItemsConditional(items, loadingId) }
            }
            .doOnError { error ->
                // As fetchWithCache: the error is recorded only while this load is still valid; the cached list stays
                updateState { stateSnapshot -> updateAllStatus(stateSnapshot) { status -> status.copy(loadingIds = status.loadingIds - loadingId, error = if (loadingId in status.loadingIds) error else status.error) } }
            }
            .doFinally {
                // 最终移除本次加载的 id
                updateState { stateSnapshot ->
                    updateAllStatus(stateSnapshot) { status -> status.copy(loadingIds = status.loadingIds - loadingId) }
                }
            }
    }

    // 主动加载

    /**
     * 通过 [fetchAllTrigger] 请求一次全量加载。
     */
    fun prefetchAll(args: FetchAllArgs): Completable =
        Completable.fromAction {
            // Same as prefetch: the args wait in the relay until the first observer subscribes to
            // fetchAllResults.
            fetchAllTrigger.requests.accept(args)
        }

    /**
     * 直接执行一次全量加载并写入缓存。
     */
    fun refreshAll(args: FetchAllArgs): Completable = fetchAllWithCache(args).ignoreElement()

    // 部分数据获取

    /**
     * 直接写入数据项并通知所有活跃订阅者。
     */
    fun setDataItem(data: Data): Completable {
        return Completable.fromAction {
            // Loading statuses and errors are left unchanged, so a load already in flight for the
            // same key can overwrite this item when it succeeds.
            updateState { withItem(it, data) }
        }
    }

    /**
     * 直接执行指定 Key 的加载并写入缓存。
     */
    fun refresh(key: Key, args: FetchArgs): Completable {
        return fetchWithCache(key, args).ignoreElement()
    }

    // 状态同步

    /**
     * 清空所有缓存数据，恢复为初始 [Cache]。
     */
    fun clear(): Completable {
        return Completable.fromAction {
            // Resetting also drops the ids of loads in progress, so their later results and errors
            // fail the id check and are discarded; isEmpty returns to true, so the next observeAll
            // with default settings reloads.
            updateState { Cache() }
        }
    }

    // 私有实现

    // 1. [Cache] 状态修改

    /**
     * 更新 [stateSubject] 快照并发射给订阅者。
     *
     * @param modifier 接受当前快照，返回修改后的快照。
     */
    @Synchronized
    private fun updateState(modifier: (Cache<Key, Data>) -> Cache<Key, Data>) {
        // The lock makes read-modify-write atomic across threads; accept delivers to subscribers
        // synchronously inside it, so they see snapshots in write order. value is non-null because
        // the relay was created with a default.
        stateSubject.accept(modifier(stateSubject.value!!))
    }

    /**
     * 对所有 Key 的加载状态应用 [modifier]。
     *
     * @param modifier 接受单个 Key 的加载状态，返回修改后的加载状态。
     */
    private inline fun mapLoadingStatuses(
        stateSnapshot: Cache<Key, Data>,
        crossinline modifier: (Cache.LoadingStatus) -> Cache.LoadingStatus
    ): Cache<Key, Data> {
        // Applied only after a valid full load, to clear every key's error while leaving each
        // key's running loads in place.
        return stateSnapshot.copy(
            fetchStatuses = stateSnapshot.fetchStatuses.mapValues { it.value.let(modifier) }
        )
    }

    /**
     * 更新全量加载状态 [Cache.fetchAllStatus]。
     */
    private inline fun updateAllStatus(
        stateSnapshot: Cache<Key, Data>,
        crossinline modifier: (Cache.LoadingStatus) -> Cache.LoadingStatus
    ): Cache<Key, Data> = stateSnapshot.copy(fetchAllStatus = modifier(stateSnapshot.fetchAllStatus))

    /**
     * 更新指定 Key 的加载状态，不存在时以默认状态为起点。
     */
    private inline fun updateKeyStatus(
        stateSnapshot: Cache<Key, Data>,
        key: Key,
        crossinline modifier: (Cache.LoadingStatus) -> Cache.LoadingStatus
    ): Cache<Key, Data> = stateSnapshot.copy(
        fetchStatuses = stateSnapshot.fetchStatuses.toMutableMap()
            .let { it[key] = modifier(it[key] ?: Cache.LoadingStatus()); it }
            .toMap()
    )

    // 2. 核心写入

    /**
     * 用数据列表整体替换 [Cache.dataMap]，并标记缓存已有数据。
     */
    private fun withData(
        stateSnapshot: Cache<Key, Data>,
        data: List<Data>
    ): Cache<Key, Data> {
        // LinkedHashMap keeps list order; a duplicate key keeps its first position with the last
        // item. Example: [a1, b, a2] gives {a=a2, b}. Keys missing from the list are dropped, and
        // even an empty list marks the cache as filled.
        val updated = LinkedHashMap<Key, Data>(data.size)
        data.forEach { updated[it.getKey()] = it }
        return stateSnapshot.copy(dataMap = updated, isEmpty = false)
    }

    /**
     * 单条覆写：替换或追加一个项，并标记缓存已有数据。
     */
    private fun withItem(stateSnapshot: Cache<Key, Data>, item: Data): Cache<Key, Data> {
        return stateSnapshot.copy(
            dataMap = stateSnapshot.dataMap.toMutableMap().also { it[item.getKey()] = item }.toMap(),
            isEmpty = false
        )
    }

    /**
     * 从该项 Key 的加载状态中移除 [loadingId]；仅当移除成功（本次加载仍有效）时写入该项。
     */
    private fun withItemConditional(
        stateSnapshot: Cache<Key, Data>,
        item: Data,
        loadingId: Long
    ): Cache<Key, Data> {
        // The flag is set from inside the status lambda. Example: if clear() ran after this load
        // started, the id is gone, removed stays false, and the item is not written.
        var removed = false
        val updatedSnapshot = updateKeyStatus(stateSnapshot, item.getKey()) { status ->
            removeLoadingIdAndCheck(status, loadingId) { removed = it }
        }
        return if (removed) {
            withItem(updatedSnapshot, item)
        } else {
            updatedSnapshot
        }
    }

    /**
     * 从数据源加载指定 Key 的数据并写入缓存，同时维护该 Key 的加载状态。
     */
    private fun fetchWithCache(key: Key, args: FetchArgs): Single<Data> {
        // 每次加载使用随机 id 标记，用于区分并发的多次加载
        val loadingId = Random.nextLong()
        // fetchSingle is called when this Single is built, but only subscribed when the returned
        // Single is, which is when getSingle misses or skipCache is set.
        return fetchSingle(key, args)
            .doOnSubscribe { updateState { stateSnapshot -> updateKeyStatus(stateSnapshot, key) { status -> status.copy(loadingIds = status.loadingIds + loadingId) } } }
            .doOnSuccess { item -> applyItemConditional(item, loadingId) }
            .doOnError { error ->
                updateState { stateSnapshot ->
                    // 仅当本次加载仍有效时记录错误
                    updateKeyStatus(stateSnapshot, key) { itemStateStack ->
                        val loadingIds = itemStateStack.loadingIds.toMutableSet()
                        // Removing the id here means the doFinally removal finds nothing; the
                        // error is kept only if the id was still present, otherwise the previous
                        // error stays.
                        val removed = loadingIds.remove(loadingId)
                        itemStateStack.copy(loadingIds = loadingIds, error = if (removed) error else itemStateStack.error)
                    }
                }
            }
            .doFinally {
                // 最终移除本次加载的 id
                updateState { state -> updateKeyStatus(state, key) { it.copy(loadingIds = it.loadingIds - loadingId) } }
            }
    }

    /**
     * 加载成功后按 [withItemConditional] 写入单个数据项。
     */
    private fun applyItemConditional(item: Data, loadingId: Long) {
        updateState { withItemConditional(it, item, loadingId) }
    }

    /**
     * 从全量加载状态中移除 [loadingId]；仅当移除成功（本次加载仍有效）时清除所有 Key 的错误并整体替换数据。
     */
    private fun Cache<Key, Data>.applyItemsConditional(items: List<Data>, loadingId: Long): Cache<Key, Data> {
        // hasMatched is false when clear() or another reset dropped this run's id; then neither
        // data nor errors change.
        var hasMatched = false
        val updatedSnapshot = updateAllStatus(this) { status ->
            removeLoadingIdAndCheck(status, loadingId) { hasMatched = it }
        }
        return if (hasMatched) {
            // Per-key errors are cleared but per-key loadingIds stay, so a key load still running
            // can later overwrite its item with its own result.
            withData(mapLoadingStatuses(updatedSnapshot) { status -> status.copy(error = null) }, items)
        } else {
            updatedSnapshot
        }
    }

    /**
     * 从加载状态中移除 [loadingId]，移除成功时同时清除错误；通过 [setRemoved] 回传是否移除成功。
     */
    private fun removeLoadingIdAndCheck(
        status: Cache.LoadingStatus, loadingId: Long, setRemoved: (Boolean) -> Unit
    ): Cache.LoadingStatus {
        // Example: ids {7, 9} with an error, removing 7 gives {9} and no error; removing 5 gives
        // {7, 9} and keeps the error.
        val newStatus = status.loadingIds.toMutableSet()
        val removed = newStatus.remove(loadingId)
        setRemoved(removed)
        return status.copy(
            loadingIds = newStatus,
            error = status.error?.takeIf { !removed }
        )
    }

    // 3. 订阅 → 构建分发流

    /**
     * 构建单个 Key 的分发流：缓存快照、按需加载，以及两个触发器的结果流（只保持订阅，不发射数据）。
     *
     * [shouldLoad] 为 `true` 时跳过加载开始前的快照。
     */
    private fun createFetchStream(key: Key, args: FetchArgs, shouldLoad: Boolean): Observable<Resource<Data>> {
        val stateStream = stateSubject
            .map { stateSnapshot ->
                val status = stateSnapshot.fetchStatuses[key] ?: Cache.LoadingStatus()
                // A key counts as loading while a load for that key or any full load is in flight.
                val isLoading = status.loadingIds.size + stateSnapshot.fetchAllStatus.loadingIds.size != 0
                Resource(stateSnapshot.dataMap[key], isLoading, status.error)
            }
            .skipWhile { shouldLoad && !it.isLoading }
        val loadStream: Observable<Resource<Data>> =
            if (shouldLoad) refresh(key, args).onErrorComplete().andThen(Observable.never<Resource<Data>>()) else Observable.never()
        // These emit nothing; they keep the shared trigger streams subscribed so prefetchAll and
        // prefetch requests run while this observer lives.
        val fetchAllResults = fetchAllTrigger.fetchAllResults.switchMap { Observable.never<Resource<Data>>() }
        val keyResults = getPerKeyFetcher(key).keyResults.switchMap { Observable.never<Resource<Data>>() }
        return Observable.merge(stateStream, loadStream, fetchAllResults, keyResults)
    }

    /**
     * 构建全量数据的分发流：缓存快照、按需加载，以及全量触发器的结果流（只保持订阅，不发射数据）。
     *
     * [shouldLoad] 为 `true` 时跳过加载开始前的快照。
     */
    private fun createFetchAllStream(args: FetchAllArgs, shouldLoad: Boolean): Observable<Resource<List<Data>>> {
        val stateStream = stateSubject
            .map { stateSnapshot ->
                val data = if (stateSnapshot.isEmpty) null else stateSnapshot.dataMap.values.toList()
                // The list counts as loading while any full load or any per-key load is in flight,
                // but only the full-load error is reported.
                val isLoading = stateSnapshot.fetchAllStatus.loadingIds.size +
                        stateSnapshot.fetchStatuses.values.map { it.loadingIds.size }.sum() != 0
                Resource<List<Data>>(data, isLoading, stateSnapshot.fetchAllStatus.error)
            }
            .skipWhile { shouldLoad && !it.isLoading }
        val loadStream: Observable<Resource<List<Data>>> =
            if (shouldLoad) refreshAll(args).onErrorComplete().andThen(Observable.never<Resource<List<Data>>>()) else Observable.never()
        // Only the full-load trigger is held here; per-key prefetch requests run only while a
        // single-key observer exists.
        val fetchAllResults = fetchAllTrigger.fetchAllResults.switchMap { Observable.never<Resource<List<Data>>>() }
        return Observable.merge(stateStream, loadStream, fetchAllResults)
    }

}

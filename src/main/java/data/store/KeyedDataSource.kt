package data.store

import app.datastate.Keyed
import app.datastate.Resource
import io.reactivex.Observable
import io.reactivex.Single

/**
 * A source of keyed data: one item by its key, or the whole list, each observed as [Resource]
 * states or read once.
 */
interface KeyedDataSource<Key, Data : Keyed<Key>, FetchArgs, FetchAllArgs> {

    fun observeSingle(key: Key, args: FetchArgs, initiateLoading: Boolean = false): Observable<Resource<Data>>

    fun getSingle(key: Key, args: FetchArgs, skipCache: Boolean = false): Single<Data>

    fun observeAll(args: FetchAllArgs, initiateLoading: Boolean = false): Observable<Resource<List<Data>>>

    fun getAll(args: FetchAllArgs, skipCache: Boolean = false): Single<List<Data>>
}

package rules

import app.datastate.Keyed
import app.datastate.Resource
import data.store.CachedDataStore
import data.store.ResourceStore
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The data layer's caching rules: when a store answers from memory, when it loads, what drops its values. */
class DataCacheRulesTest {
    data class Item(val id: String, val v: Int) : Keyed<String> {
        override fun getKey() = id
    }

    /** A keyed store whose source answers each key with the number of loads so far, or with what [pending] holds. */
    class Items(forceLoad: Boolean = true) : ResourceStore<String, Item, Unit, Unit>(forceLoad) {
        var loads = 0
        var allLoads = 0
        var fail: Throwable? = null
        var pending: SingleSubject<Item>? = null
        var all: List<Item> = emptyList()
        override fun fetchSingle(key: String, args: Unit): Single<Item> = Single.defer {
            loads++
            pending ?: fail?.let { Single.error<Item>(it) } ?: Single.just(Item(key, loads))
        }
        override fun fetchAllSingle(args: Unit): Single<List<Item>> = Single.fromCallable { allLoads++; all }
    }

    @Test
    fun keyedStoreAnswersFromMemoryUnlessSkipped() {
        val store = Items()
        assertEquals(Item("a", 1), store.getSingle("a", Unit).blockingGet())
        assertEquals(Item("a", 1), store.getSingle("a", Unit).blockingGet())
        assertEquals(1, store.loads)
        assertEquals(Item("a", 2), store.getSingle("a", Unit, skipCache = true).blockingGet())
        assertEquals(Item("a", 2), store.getSingle("a", Unit).blockingGet()) // the fresh value replaced the old
        assertEquals(Item("b", 3), store.getSingle("b", Unit).blockingGet())
        // clear() forgets them all
        store.clear().blockingAwait()
        assertEquals(Item("a", 4), store.getSingle("a", Unit).blockingGet())
    }

    @Test
    fun fullListLoadIsKeptEvenEmptyAndReplacesTheItems() {
        val store = Items()
        assertEquals(emptyList<Item>(), store.getAll(Unit).blockingGet())
        assertEquals(emptyList<Item>(), store.getAll(Unit).blockingGet())
        assertEquals(1, store.allLoads) // a loaded empty list counts as loaded
        store.setDataItem(Item("a", 9)).blockingAwait()
        store.all = listOf(Item("b", 1), Item("c", 1), Item("b", 2))
        store.getAll(Unit, skipCache = true).blockingGet()
        assertEquals(listOf(Item("b", 2), Item("c", 1)), store.getAll(Unit).blockingGet()) // one item a key, the last
        assertEquals(Item("a", 1), store.getSingle("a", Unit).blockingGet()) // "a" went with the replaced list
    }

    /** The key's state as an observer of a store that does not force loads sees it now. */
    private fun peek(store: Items, key: String) = store.observeSingle(key, Unit).blockingFirst()

    @Test
    fun observingLoadsWhatIsMissingOrFailed() {
        val store = Items()
        assertEquals(Item("a", 1), store.observeSingle("a", Unit).filter { !it.isLoading }.blockingFirst().data)
        store.observeSingle("a", Unit).blockingFirst()
        assertEquals(1, store.loads) // held and sound: no load
        // a failed load is kept as the key's error: the next observer loads again
        store.fail = IllegalStateException("down")
        store.refresh("b", Unit).onErrorComplete().blockingAwait()
        store.fail = null
        assertEquals(Item("b", 3), store.observeSingle("b", Unit).filter { !it.isLoading && it.data != null }.blockingFirst().data)
        // a store that does not force loads shows the error and loads only when asked
        val lazy = Items(forceLoad = false)
        assertEquals(Resource<Item>(), peek(lazy, "a"))
        lazy.fail = IllegalStateException("down")
        lazy.refresh("a", Unit).onErrorComplete().blockingAwait()
        lazy.fail = null
        assertEquals("down", peek(lazy, "a").error?.message)
        assertEquals(1, lazy.loads)
        assertEquals(Item("a", 2), lazy.observeSingle("a", Unit, initiateLoading = true).filter { !it.isLoading }.blockingFirst().data)
    }

    @Test
    fun answerArrivingAfterClearIsDropped() {
        val store = Items(forceLoad = false)
        val late = SingleSubject.create<Item>()
        store.pending = late
        val observer = store.getSingle("a", Unit).test()
        assertTrue(peek(store, "a").isLoading)
        store.clear().blockingAwait()
        late.onSuccess(Item("a", 7))
        observer.assertValue(Item("a", 7)) // the caller still gets its answer
        assertEquals(Resource<Item>(), peek(store, "a")) // but the cleared store keeps nothing
    }

    /** A plain store of one value and the args it was fetched for. */
    class Rates : CachedDataStore<String, String>() {
        var loads = 0
        var fail = false
        override fun fetchRemote(args: String): Single<String> =
            Single.fromCallable { loads++; if (fail) throw IllegalStateException("down") else "$args#$loads" }
    }

    @Test
    fun singleValueStoreIsKeptForItsArgs() {
        val store = Rates()
        assertEquals("EUR#1", store.get("EUR").blockingGet())
        assertEquals("EUR#1", store.get("EUR").blockingGet())
        assertEquals("EUR#2", store.get("EUR", skipCache = true).blockingGet())
        assertEquals("USD#3", store.get("USD").blockingGet()) // other args load, and take the place
        assertEquals("EUR#4", store.get("EUR").blockingGet())
        store.clearCache().blockingAwait()
        assertEquals("EUR#5", store.get("EUR").blockingGet())
        // observing loads only what is not held for these args; another args' value is not shown
        assertEquals(Resource("EUR#5"), store.observe("EUR").blockingFirst())
        assertEquals(5, store.loads)
        store.fail = true
        val failed = store.observe("GBP").blockingFirst()
        assertEquals(null to "down", failed.data to failed.error?.message)
        assertEquals("EUR#5", store.get("EUR").blockingGet()) // a failed load keeps the value held
        assertEquals(6, store.loads)
    }
}

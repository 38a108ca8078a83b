package rules

import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import app.datastate.Resource
import app.datastate.mapSingle
import app.datastate.mapValue
import app.datastate.toLoadingState
import app.mvi.ActionTransformMiddleware
import app.mvi.ChainedMiddleware
import app.mvi.Event
import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.MviView
import app.mvi.Reducer
import app.mvi.ViewState
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import mvi.StateHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import schedulers.SchedulersProvider

/**
 * The MVI framework every screen's store rests on: the order in which actions reach the reducer and
 * the middlewares, a failing middleware, the events kept for a view, loaded data mapped for a
 * screen, the state kept over a restart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreMviRulesTest {
    data class Count(val total: Int = 0, val log: List<String> = emptyList()) : ViewState
    data class Shown(val text: String, override val isTerminal: Boolean = true) : Event

    private val schedulers = object : SchedulersProvider {
        override val ioScheduler = Schedulers.trampoline()
        override val mainScheduler = Schedulers.trampoline()
        override val computationScheduler = Schedulers.trampoline()
    }

    /** "+n" adds n; any other action is only logged, "same" not at all; "boom" fails. */
    private val reducer = object : Reducer<Count, String> {
        override fun reduce(action: String, state: Count): Count = when {
            action == "boom" -> throw IllegalStateException(action)
            action == "same" -> state
            action.startsWith("+") -> state.copy(total = state.total + action.drop(1).toInt(), log = state.log + action)
            else -> state.copy(log = state.log + action)
        }
    }

    private fun store(vararg middlewares: Middleware<Count, String, Shown, String>, errors: MutableList<Throwable> = mutableListOf()) =
        MviStore(schedulers, reducer, middlewares.toSet(), Count(), { errors += it })

    @Test
    fun actionsAreReducedInOrderAndAMiddlewaresActionsComeBackThroughTheStore() {
        val seen = mutableListOf<String>()
        // each "+n" is answered with "saved n"; the answer reaches the reducer and every middleware again
        val saver = ActionTransformMiddleware<Count, String, Shown, String> { actions ->
            actions.filter { it.startsWith("+") }.map { "saved ${it.drop(1)}" }
        }
        // a middleware for a smaller state sees the store's states through its adapter
        val totals = mutableListOf<Int>()
        val watcher = ChainedMiddleware<Count, Count, String, Shown, String>(object : Middleware<Count, String, Shown, String> {
            override fun bind(stateStream: Observable<Count>, actionQueue: Observable<String>, eventQueue: Consumer<Shown>, navigationQueue: Consumer<String>): Observable<String> {
                stateStream.subscribe { totals += it.total }
                return actionQueue.doOnNext { seen += it }.filter { false }
            }
        }) { states -> states.distinctUntilChanged { a, b -> a.total == b.total } }
        val store = store(saver, watcher)
        val states = store.stateStream.test()
        store.dispatch("+2")
        store.dispatch("same") // leaves the state as it was: nothing new is shown
        store.dispatch("+3")
        assertEquals(listOf("+2", "saved 2", "+3", "saved 3"), states.values().last().log)
        assertEquals(5, states.values().size) // the first state and four changes
        assertEquals(listOf("+2", "saved 2", "same", "+3", "saved 3"), seen)
        assertEquals(listOf(0, 2, 5), totals)
        // once disposed, the store changes no more
        store.dispose()
        store.dispatch("+1")
        assertEquals(5, store.stateStream.blockingFirst().total)
    }

    @Test
    fun aFailingMiddlewareIsTriedThreeTimesMoreThenReportedAndAFailingReducerReported() {
        var subscriptions = 0
        val failing = object : Middleware<Count, String, Shown, String> {
            override fun bind(stateStream: Observable<Count>, actionQueue: Observable<String>, eventQueue: Consumer<Shown>, navigationQueue: Consumer<String>) =
                Observable.error<String>(IllegalArgumentException("offline")).doOnSubscribe { subscriptions++ }
        }
        val errors = mutableListOf<Throwable>()
        store(failing, errors = errors)
        assertEquals(4, subscriptions)
        assertEquals(setOf("offline"), errors.map { it.message }.toSet())
        val reduced = mutableListOf<Throwable>()
        store(errors = reduced).dispatch("boom")
        assertEquals(listOf("boom"), reduced.map { it.message })
    }

    @Test
    fun eventsWithNoViewWaitOnlyWhenTerminalAndNavigationGoesOut() {
        val emit = object : Middleware<Count, String, Shown, String> {
            override fun bind(stateStream: Observable<Count>, actionQueue: Observable<String>, eventQueue: Consumer<Shown>, navigationQueue: Consumer<String>) =
                actionQueue.doOnNext {
                    when (it) {
                        "go" -> navigationQueue.accept("next screen")
                        "hint" -> eventQueue.accept(Shown(it, isTerminal = false))
                        else -> eventQueue.accept(Shown(it))
                    }
                }.filter { false }
        }
        val store = store(emit)
        val navigation = store.navigationStream.test()
        val handled = mutableListOf<String>()
        val view = object : MviView<Count, Shown> {
            override fun render(state: Count) = Unit
            override fun handleEvent(event: Shown) { handled += event.text }
        }
        listOf("error 1", "hint", "error 2", "go").forEach(store::dispatch)
        assertEquals(emptyList<String>(), handled)
        navigation.assertValues("next screen")
        store.eventQueue.setView(view) // the kept ones, oldest first
        store.dispatch("hint")
        assertEquals(listOf("error 1", "error 2", "hint"), handled)
        store.eventQueue.clearView()
        store.dispatch("error 3")
        store.eventQueue.setView(null) // no view yet: still kept
        store.eventQueue.setView(view)
        assertEquals("error 3", handled.last())
    }

    @Test
    fun loadedDataIsMappedOnlyWhenItChangesAndKeepsItsLoadingAndError() {
        val states = PublishSubject.create<Resource<Int>>()
        var mapped = 0
        val cards = states.mapValue { mapped++; "card $it" }.test()
        states.onNext(Resource(null, isLoading = true)) // nothing loaded yet: the mapper is not asked
        assertEquals(Resource<String>(null, isLoading = true) to 0, cards.values().last() to mapped)
        states.onNext(Resource(2))
        assertEquals(Resource("card 2") to 1, cards.values().last() to mapped)
        val offline = IOException("offline")
        states.onNext(Resource(2, error = offline)) // the same data with an error: mapped data kept, not mapped again
        assertEquals(Resource("card 2", error = offline) to 1, cards.values().last() to mapped)
        // a mapping that loads more: a state with no data does not start it
        val details = PublishSubject.create<Resource<Int>>()
        val loaded = details.mapSingle { Single.just(it * 10) }.test()
        details.onNext(Resource(null, isLoading = true))
        details.onNext(Resource(4))
        assertEquals(listOf(null, 40), loaded.values().map { it.data }.distinct())
        // values become finished states, after a first loading one when asked
        assertEquals(listOf(Resource(null, isLoading = true), Resource(7)), Observable.just(7).toLoadingState(true).toList().blockingGet())
        assertEquals(listOf(Resource(7)), Observable.just(7).toLoadingState(false).toList().blockingGet())
    }

    class CountParcel(val total: Int) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: android.os.Parcel, flags: Int) = dest.writeInt(total)
    }

    @Test
    fun stateIsKeptInTheBundleAndRestoredFromIt() {
        class Holder : StateHolder<Count, CountParcel>() {
            override fun toParcelable(state: Count) = CountParcel(state.total)
            override fun fromParcelable(parcelable: CountParcel) = Count(parcelable.total)
        }
        val saved = Bundle()
        Holder().apply { state = Count(7, listOf("+7")) }.saveState(saved)
        assertEquals(Count(7), Holder().apply { restoreState(saved) }.state)
        // no bundle (a first start), or one without a state: nothing to restore
        assertNull(Holder().apply { state = Count(1); restoreState(null) }.state)
        assertNull(Holder().apply { state = Count(1); restoreState(Bundle()) }.state)
    }
}

package mvi

import androidx.lifecycle.ViewModel
import app.mvi.MviStore
import app.mvi.ViewEventBuffer
import app.rx.logError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.slf4j.LoggerFactory
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState as State

/**
 * Base MVI view model implementation that provides
 * convenience bindings to facilitate MVI pattern.
 */
abstract class BasePresenter<
    S : State,
    A : Any,
    E : Event,
    NC : Any,
    >(
    private val store: MviStore<S, A, E, NC>
) : ViewModel() {

    // Per-instance logger name, as toString() is final.
    private val logger = LoggerFactory.getLogger(toString())

    final override fun toString(): String {
        return super.toString()
    }

    // The streams are taken from the store once at construction.
    val stateStream: Observable<S> = store.stateStream

    val eventSource: ViewEventBuffer<S, E> = store.eventQueue

    private val commandStream: Observable<NC> = store.navigationStream

    private val disposables = CompositeDisposable()

    // This subscription lives as long as the ViewModel, not the activity, so it spans
    // configuration changes. It ends only in onCleared.
    init {
        // deliver navigation commands on the main thread
        commandStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleNavigation(it) },
                { unexpectedError(it) })
            .addTo(disposables)
    }

    /**
     * Should return true if the view model handles
     * the device back press itself instead of
     * leaving it to the default back handling.
     */
    open fun onBackPressed(): Boolean = false

    /**
     * Dispatch the action to the store.
     */
    fun dispatch(action: A) = store.dispatch(action)

    /**
     * Consume the given command
     */
    protected open fun handleNavigation(navigationCommand: NC) {
        // nop
    }

    /**
     * Common view model mvi error handling.
     */
    protected fun unexpectedError(throwable: Throwable) {
        // Only logs. An error ends the command stream, and no further commands are handled.
        logger.logError(throwable)
    }

    override fun onCleared() {
        logger.info("onCleared")
        // The store is disposed before the local subscription is cleared. Neither is reused
        // afterwards.
        store.dispose()
        disposables.clear()
    }
}

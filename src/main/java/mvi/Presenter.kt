package mvi

import android.os.Parcelable
import android.view.inputmethod.InputMethodManager
import app.mvi.MviView
import app.rx.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.slf4j.Logger
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState as State

/**
 * Standard presenter implementation.
 */
class Presenter<
    S : State,
    A : Any,
    E : Event,
    NC : Any,
    Parcel : Parcelable,
    VM : BasePresenter<S, A, E, NC>,
    >(
    val stateHolder: StateHolder<S, Parcel>,
    val inputMethodManager: InputMethodManager
) {

    /**
     * The logger, view and viewModel are lateinit and must be assigned before start(); otherwise
     * an UninitializedPropertyAccessException is thrown.
     */
    lateinit var logger: Logger

    lateinit var view: MviView<S, E>

    lateinit var viewModel: VM

    /**
     * The activity disposes both composites in onDestroy.
     */
    val disposables = CompositeDisposable()

    val subscriptions = CompositeDisposable()

    /**
     * Throws NullPointerException if the state holder has no state, e.g. when neither the saved
     * bundle nor the intent carried one.
     */
    fun start() {

        // first, render the state on the view
        view.render(stateHolder.state!!)

        // subscribe to state changes
        viewModel.stateStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handle(it) }, { unexpectedError(it) })
            .addTo(subscriptions)
    }

    /**
     * Store the state in the state holder
     * and render the state on the view.
     */
    private fun handle(state: S) {
        // The state is stored before rendering, so a save triggered during render already sees it.
        logger.info(state.toString())
        stateHolder.state = state
        view.render(state)
    }

    /**
     * Common handling for MVI-related errors.
     */
    private fun unexpectedError(throwable: Throwable) {
        // Only logs. After an error the Rx stream has terminated and no further states are
        // rendered.
        logger.logError(throwable)
    }
}

/*
 * Base activity that drives an MVI Presenter through the Android lifecycle and is the view it
 * renders on. onCreate restores the state holder, gives the presenter its logger, view and view
 * model, calls onReady and then start, which renders the held state and subscribes to state
 * changes. Between resume and pause the activity is the event buffer's view and the router is
 * attached to the channel. onDestroy disposes the presenter's composites.
 */
package mvi

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.events.Channel
import app.events.Sink
import app.mvi.MviView
import logging.LoggingManager
import navigation.fragment.BackPressHandler
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState as State

abstract class MviActivity<
    S : State,
    A : Any,
    E : Event,
    NC : Any,
    Parcel : Parcelable,
    VM : BasePresenter<S, A, E, NC>,
    > : AppCompatActivity(), MviView<S, E> {

    lateinit var presenter: Presenter<S, A, E, NC, Parcel, VM>

    /**
     * Built during construction from toString, which is final and returns the default
     * class-name-and-hash form, so each instance logs under its own name.
     */
    protected val logger: Logger = LoggerFactory.getLogger(toString())

    final override fun toString(): String {
        return super.toString()
    }

    /**
     * The layout resource id.
     */
    protected abstract val layoutId: Int

    protected abstract val router: Sink

    protected abstract val viewBinding: Channel

    protected abstract val featureStore: Presenter<S, A, E, NC, Parcel, VM>

    protected abstract val viewModel: VM

    /**
     * Reads the lateinit presenter, so it throws until onCreate has assigned it.
     */
    protected val presenterViewModel: VM
        get() = presenter.viewModel

    protected open fun onReady() {
        // nop
    }

    override fun finish() {
        super.finish()
        // Zero resources turn off the closing window animation.
        overridePendingTransition(0, 0)
    }

    @Deprecated("")
    override fun onAttachFragment(fragment: Fragment) {
        logger.info("onAttachFragment: $fragment")
    }

    @Suppress("DEPRECATION")
    @Deprecated("")
    override fun onBackPressed() {
        // Back press goes first to the fragment returned by lastOrNull(), then to the view model, and only
        // then to the default handling.
        val primaryFragment = supportFragmentManager.fragments.lastOrNull()
        // A fragment that is not a BackPressHandler gives null, and null == true is false, so
        // handling falls through to the view model.
        val backPressHandler = primaryFragment as? BackPressHandler
        if (backPressHandler?.onBackPressed() == true) {
            // fragment onBackPressed handled the event
            return
        } else if (presenterViewModel.onBackPressed()) {
            // view model onBackPressed handled the event
            return
        } else {
            // let super handle the event
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        presenter = featureStore
        // A fresh launch has no saved bundle and restores from the intent extras; after recreation
        // the saved bundle is used. start() reads the state with !!, so one of them must hold a
        // saved state.
        presenter.stateHolder.restoreState(savedInstanceState ?: intent.extras)
        presenter.logger = logger
        presenter.view = this
        presenter.viewModel = viewModel
        logger.debug("provided view model: ${presenter.viewModel}")
        // Runs after the presenter is wired but before the first render and subscription.
        onReady()
        presenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.info("onDestroy")
        // Disposing rather than clearing means anything added afterwards is disposed at once, so
        // the presenter cannot be started again.
        presenter.disposables.dispose()
        presenter.subscriptions.dispose()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logger.info("onNewIntent: ${LoggingManager.maskSensitive(intent)}")
    }

    override fun onPause() {
        super.onPause()
        logger.info("onPause")
        logger.info("detached navigation holder: $viewBinding")
        viewBinding.detach()
        // Undoes the setView from onResume, so the event buffer holds this activity as its view
        // only between resume and pause.
        presenter.viewModel.eventSource.clearView()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        logger.info("onRestoreInstanceState: ${LoggingManager.maskSensitive(savedInstanceState)}")
    }

    override fun onResume() {
        super.onResume()
        logger.info("onResume")
        presenter.viewModel.eventSource.setView(this)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        logger.info("onResumeFragments")
        logger.info("attached navigation holder: $viewBinding")
        // Attached only after fragments resume; onPause detaches it.
        viewBinding.attach(router)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // saveState reads the state with !!, so a state must have been restored or rendered before
        // this.
        presenter.stateHolder.saveState(outState)
        logger.info("onSaveInstanceState: ${LoggingManager.maskSensitive(outState)}")
    }

    override fun onStart() {
        super.onStart()
        logger.info("onStart")
    }

    override fun onStop() {
        super.onStop()
        logger.info("onStop")
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        overridePendingTransition(0, 0)
    }

    @Deprecated("")
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(0, 0)
    }

    override fun render(state: S) {
        // nop
    }

    override fun handleEvent(event: E) {
        // nop
    }
}

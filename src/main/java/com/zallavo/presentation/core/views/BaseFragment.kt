/*
 * Base for fragments whose state, actions and events run through a presenter and its view model,
 * with this class driving that presenter from the Android lifecycle. onCreate builds the
 * presenter, restores its state, and wires in the logger, this view and a new view model. The
 * viewModel, state, disposables and stateHolder accessors all read through that presenter, so they
 * are usable only once onCreate has run. The view binding lives only between onCreateView and
 * onDestroyView. onStart starts the presenter and onStop clears its subscriptions, while onResume
 * and onPause set and clear this fragment as the view model's event target.
 */
package com.zallavo.presentation.core.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState
import com.zallavo.wallet.R
import app.error.ErrorMessage
import io.reactivex.disposables.CompositeDisposable
import logging.LoggingManager
import mvi.BaseMviView
import mvi.BasePresenter
import mvi.Presenter
import mvi.StateHolder
import mvi.ViewBindingDelegate
import app.mvi.MviView
import navigation.fragment.BackPressHandler
import org.koin.android.ext.android.getKoinScope
import org.slf4j.LoggerFactory
import strings.StringProvider
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.showToast

/**
 * Base fragment which delegates structured work to [BaseMviView] and [Presenter]
 *
 * @param S: ViewState
 * @param A: Action
 * @param E: Event
 * @param NC: NavigationCommand
 * @param VM: BasePresenter
 */
abstract class BaseFragment<S : ViewState, A : Any, E : Event, NC : Any, Parcel : Parcelable, VM : BasePresenter<S, A, E, NC>, VB : androidx.viewbinding.ViewBinding> :
    Fragment(), MviView<S, E>, BackPressHandler {
    /**
     * The name comes from toString, which is final below, so every subclass logs under the default
     * Fragment string for its own instance.
     */
    protected val logger = LoggerFactory.getLogger(toString())
    /**
     * Resolved when the fragment object is constructed, before any lifecycle callback runs.
     */
    protected val provider = getKoinScope().get<StringProvider>()
    /**
     * Assigned in onCreate; reading viewModel, state or disposables before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: Presenter<S, A, E, NC, Parcel, VM>
    private var _binding: VB? = null

    /**
     * Throws outside the onCreateView to onDestroyView window; callbacks that may fire after the
     * view is gone should use getBindingOrNull.
     */
    protected val binding: VB get() = _binding!!
    protected fun getBindingOrNull() = _binding

    protected abstract fun createViewModel(): VM
    protected abstract fun createPresenter(): Presenter<S, A, E, NC, Parcel, VM>
    protected abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    protected fun <S : ViewState,
            Action : app.mvi.Action,
            Event : E,
            VB : androidx.viewbinding.ViewBinding,
            T : BaseMviView<S, Action, Event, VB>
            > createViewBindingDelegate(
        delegate: T,
        viewBinding: () -> VB
    ): ViewBindingDelegate<S, Action, Event, VB, T> {
        // The lifecycle owner is passed as a lambda because viewLifecycleOwner exists only once
        // the view is created. Actions are cast unchecked to A before dispatch, so the delegate's
        // Action type must really be A.
        return ViewBindingDelegate({ viewLifecycleOwner }, { @Suppress("UNCHECKED_CAST") viewModel.dispatch(it as A) }, viewBinding, delegate)
    }

    /**
     * Runs on every resume and whenever the fragment is unhidden, so a visible fragment reapplies
     * its bar colours; subclasses override this to use other colours.
     */
    protected open fun applyStatusBarStyle() {
        val color = R.color.surface
        WindowFlagsOptions(
            statusBarColorRes = color,
            navigationBarColorRes = color
        ).applyTo(requireActivity().window)
    }

    protected fun showError(error: ErrorMessage) {
        this.showToast(error.message)
    }

    private val stateHolder: StateHolder<S, Parcel>
        get() = delegate.stateHolder

    protected val disposables: CompositeDisposable
        get() = delegate.disposables

    protected val viewModel: VM
        get() = delegate.viewModel

    /**
     * Non-null asserted: throws if the state holder has no state yet.
     */
    protected val state: S get() = stateHolder.state!!

    protected abstract fun setUpViews() // Hook for subclass to set up the views

    // Events
    override fun handleEvent(event: E) {}

    // Activity result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logger.info(
            "onActivityResult: requestCode={}; resultCode={}; data={}",
            requestCode,
            resultCode,
            LoggingManager.maskSensitive(data)
        )
    }

    // Attached to an activity
    override fun onAttach(context: Context) {
        super.onAttach(context)
        logger.info("onAttach: $context")
    }

    // Child fragment attached
    override fun onAttachFragment(childFragment: Fragment) {
        logger.info("onAttachFragment: $childFragment")
    }

    // Create
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.info("onCreate: ${LoggingManager.maskSensitive(savedInstanceState)}")
        delegate = createPresenter()
        // A saved bundle wins; on a first creation it is null, so the fragment arguments seed the
        // state instead.
        delegate.stateHolder.restoreState(savedInstanceState ?: arguments)
        delegate.logger = logger
        delegate.view = this
        delegate.viewModel = createViewModel()
        logger.info("provided view model: ${delegate.viewModel}")
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // When animations are switched off globally, a zero-duration animation replaces the
        // default, so the transition ends at once.
        return if (animationsDisabled) {
            val animation = AlphaAnimation(0.0f, 0.0f)
            animation.duration = 0
            animation
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = inflateBinding(inflater, container)
        logger.info("onCreateView: ${LoggingManager.maskSensitive(savedInstanceState)}")
        // Returns the freshly inflated root, so the binding is non-null from here until
        // onDestroyView.
        return _binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.info("onDestroy")
    }

    override fun onDestroyView() {
        logger.info("onDestroyView")
        // Cleared before super so the views can be released while the fragment itself may survive
        // on the back stack.
        _binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        logger.info("onDetach")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            applyStatusBarStyle()
        }
    }

    // Paused
    override fun onPause() {
        super.onPause()
        logger.info("onPause")
        // Detaches this view so the view model stops delivering events to it until the next
        // onResume.
        delegate.viewModel.eventSource.clearView()
    }

    // Rendering
    override fun render(state: S) {}

    // Resumed
    override fun onResume() {
        super.onResume()
        logger.info("onResume")
        delegate.viewModel.eventSource.setView(this)
        applyStatusBarStyle()
    }

    // State
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        delegate.stateHolder.saveState(outState)
        logger.debug("onSaveInstanceState: ${LoggingManager.maskSensitive(outState)}")
    }

    // Started
    override fun onStart() {
        // The presenter starts before super.onStart.
        delegate.start()
        super.onStart()
        logger.info("onStart")
    }

    // Stopped
    override fun onStop() {
        // Subscriptions are cleared on every stop; onStart calls start again on the next visible
        // cycle.
        delegate.subscriptions.clear()
        super.onStop()
        logger.info("onStop")
    }

    final override fun toString(): String {
        return super.toString()
    }

    /**
     * Final so setUpViews always runs here, after the binding exists.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.info("onViewCreated: ${LoggingManager.maskSensitive(savedInstanceState)}")
        setUpViews()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        logger.info("onViewStateRestored: ${LoggingManager.maskSensitive(savedInstanceState)}")
    }

    /**
     * A child fragment gets first chance, e.g. a child that returns true consumes the press; if
     * there is none, it is not a BackPressHandler, or it returns false, the view model decides.
     */
    override fun onBackPressed(): Boolean {
        // Fragments can have a stack of child fragment, so calling allows them still to delegate
        return if ((childFragmentManager.fragments.lastOrNull() as? BackPressHandler)?.onBackPressed() == true) {
            true
        } else {
            // View model handles if able it cannot be consumed by a child fragment
            viewModel.onBackPressed()
        }
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // Zero resources disable the activity transition animation for every launch from these
        // fragments.
        requireActivity().overridePendingTransition(0, 0)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        requireActivity().overridePendingTransition(0, 0)
    }

    companion object {
        /**
         * Static, so one call switches animations off for every BaseFragment in the process.
         */
        private var animationsDisabled = false

        fun setAnimationsDisabled(value: Boolean) {
            this.animationsDisabled = value
        }
    }
}

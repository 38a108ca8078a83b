/*
 * Base dialog fragment for MVI screens that creates its view binding in onCreateDialog rather than
 * in onCreateView. onCreate builds the presenter and view model and restores state from the
 * arguments or the saved bundle. onViewCreated runs setupViews and then presenter.start. The view
 * model's event source points at this fragment between onResume and onPause, and errors can be
 * shown as a toast.
 */
package com.zallavo.presentation.core.views

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import navigation.fragment.BackPressHandler
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState
import app.error.ErrorMessage
import app.core.fragments.showToast
import logging.LoggingManager
import app.mvi.MviView
import org.koin.android.ext.android.getKoinScope
import org.slf4j.LoggerFactory
import mvi.BasePresenter
import mvi.Presenter
import mvi.StateHolder
import strings.StringProvider

abstract class BaseDialogFragment<S : ViewState, A : Any, E : Event, NC : Any, Parcel : Parcelable, VM : BasePresenter<S, A, E, NC>, VB : ViewBinding> :
    DialogFragment(), MviView<S, E>, BackPressHandler {

    lateinit var presenter: Presenter<S, A, E, NC, Parcel, VM>
    private var _binding: VB? = null
    /**
     * The logger is named from toString during construction, which is why toString is final below.
     */
    private val logger = LoggerFactory.getLogger(toString())
    protected val scopedDependency: StringProvider = this.getKoinScope().get()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A DialogFragment that shows as a dialog calls onCreateDialog before onCreateView, so the
        // binding built here is ready for onCreateView; each new dialog gets a fresh binding.
        _binding = createBinding()
        logger.info("onCreateDialog: ${LoggingManager.maskSensitive(savedInstanceState)}")
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Throws outside the window from onCreateDialog to onDestroyView.
     */
    protected val binding: VB get() {
        return _binding!!
    }

    protected val state: S get() = stateHandler.state!!
    protected val viewModel: VM get() = presenter.viewModel

    /**
     * Shows only the error's message text as a toast.
     */
    protected fun showError(error: ErrorMessage) {
        showToast(error.message)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logger.info("onActivityResult: requestCode={}; resultCode={}; data={}", requestCode, resultCode, LoggingManager.maskSensitive(data))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        logger.info("onAttach: $context")
    }

    @Deprecated("Deprecated in Java")
    override fun onAttachFragment(childFragment: Fragment) {
        logger.info("onAttachFragment: $childFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.info("onCreate: ${LoggingManager.maskSensitive(savedInstanceState)}")
        this.presenter = createPresenter()
        // The arguments seed the state on first launch; after recreation the saved bundle is used
        // instead.
        this.presenter.stateHolder
            .restoreState(if (savedInstanceState == null) arguments else savedInstanceState)
        this.presenter.logger = logger
        this.presenter.view = this
        this.presenter.viewModel = this.createViewModel()
        logger.info("provided view model: ${presenter.viewModel}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        // Returns the binding built in onCreateDialog, or null if that has not run. A null view
        // means onViewCreated, and with it setupViews and presenter.start, does not run.
        return _binding?.root
            .also { logger.info("onCreateView: ${LoggingManager.maskSensitive(savedInstanceState)}") }
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.info("onDestroy")
    }

    override fun onDestroyView() {
        logger.info("onDestroyView")
        // Disposed before the binding is cleared, so late callbacks cannot reach a null binding.
        presenter.subscriptions.dispose()
        presenter.disposables.dispose()
        _binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        logger.info("onDetach")
    }

    override fun onPause() {
        super.onPause()
        logger.info("onPause")
        // Paired with setView in onResume, so the event source is attached only while the fragment
        // is resumed.
        presenter.viewModel
            .eventSource.clearView()
    }

    override fun onResume() {
        super.onResume()
        logger.info("onResume")
        presenter.viewModel
            .eventSource.setView(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.stateHolder
            .saveState(outState)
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.info("onViewCreated: ${LoggingManager.maskSensitive(savedInstanceState)}")
        setupViews()
        presenter.start()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        logger.info("onViewStateRestored: ${LoggingManager.maskSensitive(savedInstanceState)}")
    }

    override fun onBackPressed(): Boolean {
        val backPressedHandler = childFragmentManager.fragments.lastOrNull() as? BackPressHandler
        // With no child handler, or a child returning false, the view model decides; a child
        // returning true ends the chain.
        return backPressedHandler != null && backPressedHandler.onBackPressed() || viewModel.onBackPressed()
    }

    private val stateHandler: StateHolder<S, Parcel> get() = presenter.stateHolder

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // Zero for both animations disables the transition into the launched activity.
        requireActivity().overridePendingTransition(0, 0)
    }

    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        requireActivity().overridePendingTransition(0, 0)
    }

    protected abstract fun setupViews()
    protected abstract fun createPresenter() : Presenter<S, A, E, NC, Parcel, VM>
    protected abstract fun createBinding(): VB
    protected abstract fun createViewModel(): VM
    /**
     * No-op defaults for subclasses to override.
     */
    override fun render(state: S) {}
    override fun handleEvent(event: E) {}

    final override fun toString(): String = super.toString()
}

/*
 * Base bottom sheet for MVI screens that builds a presenter, restores its state and wires it to
 * this view across the fragment lifecycle, logging each callback. In onCreate the subclass
 * supplies the presenter and view model, and the state holder is restored from the arguments or
 * the saved bundle. onViewCreated then runs setupViews before presenter.start. Back presses go
 * first to the topmost child fragment, then to the view model, and only otherwise to the dialog
 * itself.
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
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import navigation.fragment.BackPressHandler
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState
import app.events.NamedItem
import logging.LoggingManager
import app.mvi.MviView
import org.koin.android.ext.android.getKoinScope
import org.slf4j.LoggerFactory
import mvi.BasePresenter
import mvi.Presenter
import mvi.StateHolder
import strings.StringProvider

abstract class BaseBottomSheetDialogFragment<S : ViewState, A : Any, E : Event, NC : Any, Parcel : Parcelable, VM : BasePresenter<S, A, E, NC>, VB : ViewBinding> :
    BottomSheetDialogFragment(), MviView<S, E>, BackPressHandler {

    lateinit var presenter: Presenter<S, A, E, NC, Parcel, VM>
    private var _binding: VB? = null
    /**
     * The logger is named from toString during construction; toString is final below so that no
     * subclass override runs before the subclass is initialised.
     */
    private val logger = LoggerFactory.getLogger(toString())
    /**
     * Resolved from the Koin scope when the instance is constructed, not lazily.
     */
    protected val scopedDependency: StringProvider = this.getKoinScope().get()

    open fun canHandleScreen(screen: NamedItem) = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        logger.info("onCreateDialog: ${LoggingManager.maskSensitive(savedInstanceState)}")
        // Routes the dialog's back press through this fragment's onBackPressed, and only a false
        // result lets BottomSheetDialog handle it, which dismisses a cancelable dialog.
        return object : BottomSheetDialog(requireContext(), theme) {
            @Deprecated("Deprecated in Java")
            override fun onBackPressed() {
                if (!this@BaseBottomSheetDialogFragment.onBackPressed()) {
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView, and throws outside that window;
     * getBindingOrNull suits callbacks that may run late.
     */
    protected val binding: VB get() = _binding!!
    protected fun getBindingOrNull() = _binding
    /**
     * Throws when the state holder's state is null.
     */
    protected val state: S get() = stateHandler.state!!
    protected val viewModel: VM get() = presenter.viewModel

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
        // A first launch has no saved bundle, so state comes from the fragment arguments; after
        // recreation the saved bundle is used instead.
        this.presenter.stateHolder
            .restoreState(if (savedInstanceState == null) arguments else savedInstanceState)
        this.presenter.logger = logger
        this.presenter.view = this
        this.presenter.viewModel = this.createViewModel()
        logger.info("provided view model: ${presenter.viewModel}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        createBinding(inflater, container).run {
            _binding = this
            root
        }.also {
            logger.info("onCreateView: ${LoggingManager.maskSensitive(savedInstanceState)}")
        }

    override fun onDestroy() {
        super.onDestroy()
        logger.info("onDestroy")
    }

    override fun onDestroyView() {
        logger.info("onDestroyView")
        // Streams are disposed before the binding is cleared, so no stream callback reaches a null
        // binding.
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
        // Together with setView in onResume, this leaves the event source attached to this view
        // only while the fragment is resumed.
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
        // && binds tighter than ||. With no child handler, or a child returning false, the view
        // model decides; a child returning true short-circuits, so the view model is not asked.
        return backPressedHandler != null && backPressedHandler.onBackPressed() || viewModel.onBackPressed()
    }

    private val stateHandler: StateHolder<S, Parcel> get() = presenter.stateHolder

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // Zero for both animations turns off the transition into the launched activity.
        requireActivity().overridePendingTransition(0, 0)
    }

    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        requireActivity().overridePendingTransition(0, 0)
    }

    protected abstract fun setupViews()
    protected abstract fun createPresenter() : Presenter<S, A, E, NC, Parcel, VM>
    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB
    protected abstract fun createViewModel(): VM
    /**
     * No-op defaults that subclasses override to draw state and react to events.
     */
    override fun render(state: S) {}
    override fun handleEvent(event: E) {}

    final override fun toString(): String = super.toString()
}

/*
 * Drives a bottom sheet that lists paged operations. bind puts an operations adapter with a retry
 * footer into the subclass's views, and sends item clicks and refresh load-state changes as
 * actions through the dispatcher. render reads the subclass's state to submit paging data and to
 * switch between the list, the loading overlay and the error block. Views and adapter are held
 * only between bind and unbind, so render and the sizing calls do nothing outside that window.
 */
package app.payment.result

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.history.ui.OperationsAdapter
import app.history.ui.RetryLoadStateAdapter
import app.mvi.Action
import app.mvi.ViewState
import app.payments3.OperationItem
import app.ui.binding2.SimpleLinearBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zallavo.presentation.core.widgets.LockableBottomSheetBehavior
import com.zallavo.wallet.R
import mvi.BaseMviView
import strings.StringProvider

/**
 * Bottom sheet with the paged operation history: the subclass maps its binding to [SheetBinding],
 * its state to [SheetState] and the sheet's load-state changes and clicks to its own actions.
 * The sheet's state changes go to [SheetStateListener].
 */
abstract class WithdrawalSheet<A : Action, VB : ViewBinding, S : ViewState>(
    private val stateListener: SheetStateListener,
    private val appErrorHandler: ErrorHandler,
    private val stringResources: StringProvider,
    private val lifecycle: Lifecycle,
    private val bindSheet: (VB) -> SheetBinding,
    private val bindState: (S) -> SheetState,
    private val sheetActions: SheetActions<A>,
) : BaseMviView<S, A, Nothing, VB>() {

    /**
     * This and the adapter are non-null only between bind and unbind. Each method that uses the
     * sheet returns early or does nothing when it is null.
     */
    private var sheet: SheetBinding? = null
    private var adapter: OperationsAdapter? = null

    /**
     * One callback instance is kept so that unbind removes exactly the one bind added.
     */
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            stateListener.onSheetStateChanged(newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    }

    /**
     * super.bind runs before any listener that calls dispatch is attached.
     */
    override fun bind(view: VB, dispatcher: (A) -> Unit) {
        super.bind(view, dispatcher)
        val sheet = bindSheet(view).also { this.sheet = it }
        val adapter = OperationsAdapter { item -> dispatch(sheetActions.itemClicked(item)) }.also { this.adapter = it }
        // The footer's retry retries only the failed page load, while the retry button below
        // refreshes the whole list.
        sheet.recyclerView.adapter = adapter.withLoadStateFooter(RetryLoadStateAdapter { adapter.retry() })
        sheet.retryButton.text = stringResources.getString(R.string.accounts_history_retry)
        sheet.retryButton.setOnClickListener { adapter.refresh() }
        sheet.bottomSheet.addBottomSheetCallback(sheetCallback)
        // Only a change of the refresh load state dispatches an action.
        var lastState: LoadState? = null
        // The listener is called for append and prepend changes as well. Comparing refresh with
        // the last value seen stops repeated callbacks from sending actions again. For example,
        // Loading, Loading, NotLoading sends showLoading once and then showContent.
        adapter.addLoadStateListener { states ->
            val refresh = states.refresh
            if (refresh != lastState) {
                lastState = refresh
                when (refresh) {
                    is LoadState.Loading -> dispatch(sheetActions.showLoading())
                    is LoadState.NotLoading -> dispatch(sheetActions.showContent())
                    is LoadState.Error -> dispatch(sheetActions.showError(appErrorHandler.handle(refresh.error)))
                }
            }
        }
    }

    /**
     * The callback is removed before the views are dropped, so the detached sheet no longer
     * reports its state.
     */
    override fun unbind() {
        sheet?.bottomSheet?.removeBottomSheetCallback(sheetCallback)
        sheet = null
        adapter = null
        super.unbind()
    }

    /**
     * Items are submitted only when the state carries them; null leaves the adapter's current data
     * in place. submitData uses the lifecycle of the list's view tree and falls back to the
     * lifecycle passed in.
     */
    override fun render(state: S) {
        val sheet = sheet ?: return
        val sheetState = bindState(state)
        sheetState.items?.let { adapter?.submitData(ViewTreeLifecycleOwner.get(sheet.recyclerView)?.lifecycle ?: lifecycle, it) }
        val error = sheetState.error
        sheet.overlayBinding.root.isVisible = sheetState.isLoading
        // An error block replaces the list. The loading overlay is set on its own, so it can show
        // over either one.
        sheet.contentContainer.isVisible = error != null
        sheet.recyclerView.isVisible = error == null
        if (error != null) {
            sheet.errorMessage.text = error.message
            // An error without an image keeps whatever icon was set before.
            error.imageResId?.let(sheet.icon::setImageResource)
        }
    }

    fun renderState(state: S) = render(state)

    /** The collapsed sheet shows [peekHeight]; expanded, it reaches up to [maxHeight] from its parent's top. */
    fun updateSheetHeight(peekHeight: Int, maxHeight: Int) {
        val sheet = sheet ?: return
        sheet.bottomSheet.peekHeight = peekHeight
        // Example: a parent 2000 tall with maxHeight 1500 gives the sheet a height of 500. When
        // the parent is no taller than maxHeight, the height is left as it is.
        val parentHeight = (sheet.root.parent as? View)?.height ?: return
        // Only a new height is set: setting it asks for a layout, whose global-layout pass calls this again.
        if (parentHeight > maxHeight && sheet.root.layoutParams.height != parentHeight - maxHeight) sheet.root.updateLayoutParams { height = parentHeight - maxHeight }
    }

    fun updateInsets(peekHeight: Int, maxHeight: Int) = updateSheetHeight(peekHeight, maxHeight)

    fun collapse() {
        sheet?.bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun close() = collapse()

    interface SheetStateListener {
        fun onSheetStateChanged(state: Int)
    }

    /**
     * The subclass supplies every action value; the sheet itself only decides when to send them.
     */
    interface SheetActions<A : Action> {
        fun showError(error: ErrorMessage): A
        fun showLoading(): A
        fun showContent(): A
        fun itemClicked(item: OperationItem): A
    }

    interface SheetBinding {
        val root: FrameLayout
        val bottomSheet: LockableBottomSheetBehavior<FrameLayout>
        val overlayBinding: SimpleLinearBinding
        val errorMessage: TextView
        val icon: ImageView
        val recyclerView: RecyclerView
        val retryButton: TextView
        val contentContainer: LinearLayout
    }

    /**
     * items is null when the state has no new paging data to submit.
     */
    interface SheetState {
        val items: PagingData<OperationItem>?
        val error: ErrorMessage?
        val isLoading: Boolean
    }
}

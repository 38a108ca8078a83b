/*
 * Drives a result screen whose list stacks a title row, a single status row, and a paged operation
 * history with retry rows above and below it, all in one ConcatAdapter. bind builds these adapters
 * and turns changes in the history's refresh load state into actions. render maps each view state
 * through toViewState, toggles the title, submits the page data, forwards the state to the status
 * row, and can scroll the list back toward its top. unbind clears every adapter reference, so
 * getAdapter returns null before bind and after unbind.
 */
package app.payment.result

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.history.ui.HistoryTitleAdapter
import app.history.ui.OperationsHistoryAdapter
import app.history.ui.RetryLoadStateAdapter
import app.mvi.Action
import app.mvi.Event
import app.mvi.ViewState
import app.payments3.OperationItem
import mvi.BaseMviView
import strings.StringProvider
import com.zallavo.wallet.R
import androidx.viewbinding.ViewBinding
import androidx.paging.LoadState
import androidx.paging.PagingData

open class ResultScreen<S : ViewState,
		A : Action,
		E : Event,
		VB : ViewBinding>(
	private val appErrorHandler: ErrorHandler,
	private val stringResources: StringProvider,
	private val lifecycle: Lifecycle,
	private val toViewBinding: (VB) -> LayoutManagerFactory,
	private val toViewState: (S) -> State,
	private val actions: Actions<A>
) : BaseMviView<S, A, E, VB>() {

	private var actionItem: HistoryTitleAdapter? = null
	private var loadingItem: OperationsHistoryAdapter? = null
	private var adapter: ConcatAdapter? = null
	private var errorAdapter: ResultErrorAdapter? = null

	// Index of the first child view that sits at adapter position 0 or 1, else 0.
	private fun RecyclerView.LayoutManager.firstVisibleIndex(): Int {
		for (i in 0 until childCount) {
			// A null child is skipped rather than ending the search.
			when (getChildAt(i)?.let(this::getPosition) ?: continue) {
				0, 1 -> return i
			}
		}
		return 0
	}

	override fun bind(view: VB, dispatcher: (A) -> Unit) {
		super.bind(view, dispatcher)
		val binding = toViewBinding(this.view)
		val historyAdapter = OperationsHistoryAdapter { item ->
			dispatch(actions.itemClicked(item))
		}
		loadingItem = historyAdapter
		actionItem = HistoryTitleAdapter(
			title = stringResources.getString(R.string.payment_result_success_transfer_action)
		)
		errorAdapter = ResultErrorAdapter(stringResources)
		// View types are not isolated, so all children share one view-type space, and holders may
		// be reused across children that return equal types.
		adapter = ConcatAdapter(
			ConcatAdapter.Config.Builder()
				.setIsolateViewTypes(false)
				.build(),
			actionItem!!,
			errorAdapter!!,
			historyAdapter.withLoadStateHeaderAndFooter(
				RetryLoadStateAdapter { historyAdapter.retry() },
				RetryLoadStateAdapter { historyAdapter.retry() }
			)
		)
		// Starts as NotLoading(false), so a first refresh state equal to it dispatches nothing.
		// After that, only a change dispatches; for example, NotLoading, Loading, NotLoading sends
		// two actions.
		var lastState: LoadState = LoadState.NotLoading(false)
		historyAdapter.addLoadStateListener { loadStates ->
			val loadState = loadStates.refresh
			if (lastState != loadState) {
				lastState = loadState
				when (val refreshState = lastState) {
					is LoadState.NotLoading -> dispatch(actions.loading())
					is LoadState.Loading -> dispatch(actions.success())
					is LoadState.Error -> dispatch(actions.failure(appErrorHandler.handle(refreshState.error)))
				}
			}
		}
	}

	override fun unbind() {
		actionItem = null
		loadingItem = null
		adapter = null
		errorAdapter = null
		super.unbind()
	}

	fun getAdapter() = adapter

	override fun render(state: S) {
		val toViewState = toViewState(state)
		// The title row is hidden only while loading with no error; otherwise it is shown.
		when {
			toViewState.isLoading -> {
				if (toViewState.error == null) {
					actionItem?.hide()
				} else {
					actionItem?.show()
				}
			}
			else -> {
				actionItem?.show()
			}
		}
		// The page data is submitted together with the screen's lifecycle, which bounds how long
		// the paging adapter collects it.
		loadingItem?.submitData(lifecycle, toViewState.items)
		errorAdapter?.setState(toViewState)
		val binding = toViewBinding(this.view)
		// Each render with isDropItemsPosition set scrolls to the first index, then dispatches
		// drop(false).
		if (toViewState.isDropItemsPosition) {
			binding.create().let {
				it.scrollToPosition(it.firstVisibleIndex())
			}
			dispatch(actions.drop(false))
		}
	}

	interface State {
		val items: PagingData<OperationItem>
		val isDropItemsPosition: Boolean
        val isLoading: Boolean
		val error: ErrorMessage?
	}

	interface Actions<A : Action> {
		fun loading(): A
		fun itemClicked(item: OperationItem): A
		fun failure(error: ErrorMessage): A
		fun success(): A
		fun drop(isDrop: Boolean): A
	}

	interface LayoutManagerFactory {
		fun create(): RecyclerView.LayoutManager
	}
}

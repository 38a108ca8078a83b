/*
 * Shows one goal's details: a header with amount, description, progress bar and comment, and a
 * draggable bottom sheet holding a paged operation history. Each state from the presenter goes
 * through render, which sets the full-screen and pull-to-refresh spinners and the error layout,
 * then fills the header through bindGoal and the history list through bindState. User input goes
 * back as GoalDetailsAction dispatches on the view model. The paging adapter's refresh load state
 * is turned into Failure actions, so the view model learns of list load results. A global-layout
 * listener keeps the sheet's peek height matched to the space under the header, and onDestroyView
 * detaches the listener and the sheet callback and remembers the first visible row.
 */
package com.zallavo.presentation.fragments.goaldetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.widgets.ActionConfig
import app.core.fragments.GoalFormatter
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.error.ErrorHandler
import app.goal.details.GoalDetailsAction
import app.goal.details.GoalDetailsEffect
import app.goal.details.GoalDetailsState
import goals.Goal
import app.history.ui.OperationsAdapter
import app.history.ui.RetryLoadStateAdapter
import app.payments3.OperationItem
import app.payments3.RefreshMode
import language.AppLanguageProvider
import app.ui.binding2.GoalDetailsBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.core.widgets.LockableBottomSheetBehavior
import com.zallavo.wallet.R
import goaldetails.GoalDetailsInteractor
import goaldetails.GoalDetailsModule
import goaldetails.toParcelable
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class GoalDetailsFragment :
    BaseFragment<
        GoalDetailsState,
        GoalDetailsAction,
        app.mvi.Event,
        GoalDetailsEffect,
        GoalDetailsStateParcelable,
        GoalDetailsInteractor,
        GoalDetailsBinding
    >() {

    private val amountFormatter by inject<AppLanguageProvider>()
    private val goalMapper by inject<ErrorHandler>()
    // Kept in a field so that the exact instance registered in setUpViews can be removed in
    // onDestroyView.
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener(::onGlobalLayout)
    // Set in setupBottomSheet and cleared in onDestroyView, so it is null between views and every
    // use goes through a safe call.
    private var bottomSheetBehavior: LockableBottomSheetBehavior<ConstraintLayout>? = null
    private var adapter: OperationsAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    // Index of the first visible history row, taken in onDestroyView and applied on the next
    // NotLoading refresh, then reset to 0 so later refreshes don't jump back to it.
    private var scrollPosition = 0

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // Pull-to-refresh is only allowed while the sheet is collapsed or hidden.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Any other state, such as expanded, dragging or settling, turns the gesture off.
            binding.swipeRefresh.isEnabled = newState == BottomSheetBehavior.STATE_COLLAPSED ||
                    newState == BottomSheetBehavior.STATE_HIDDEN
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = GoalDetailsBinding.inflate(
        inflater,
        container,
        false
    )

    // The view model gets the base class's state as its Koin parameter, and reading value resolves
    // the lazy delegate at once.
    override fun createViewModel(): GoalDetailsInteractor {
        return viewModel<GoalDetailsInteractor> {
            parametersOf(state)
        }.value
    }

    // Runs for each new state. The progress mode picks the indicator: FULL shows the overlay
    // spinner and stops the swipe spinner, REFRESH does the reverse, and NONE hides both.
    override fun render(state: GoalDetailsState) {
        binding.navBar.setTitle(state.goal.name)
        when (state.progress) {
            RefreshMode.FULL -> {
                binding.progressOverlay.progress.isVisible = true
                binding.swipeRefresh.isRefreshing = false
            }

            RefreshMode.REFRESH -> {
                binding.progressOverlay.progress.isVisible = false
                binding.swipeRefresh.isRefreshing = true
            }

            RefreshMode.NONE -> {
                binding.progressOverlay.progress.isVisible = false
                binding.swipeRefresh.isRefreshing = false
            }
        }
        if (state.initError != null) {
            binding.errorLayout.visibility = View.VISIBLE
        } else {
            binding.errorLayout.visibility = View.GONE
        }
        binding.errorLayout.error = state.initError
        bindGoal(state.goal)
        // The sheet can be dragged only while no load of either kind is running.
        bottomSheetBehavior?.setDragEnabled(state.progress == RefreshMode.NONE)
        bindState(state)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        // This is registered before setupBottomSheet runs; an early layout pass then finds no
        // sheet and the safe call skips the peek height.
        binding.goalTopContainer.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        bindBackButton()
        setupBottomSheet()
        binding.swipeRefresh.setOnRefreshListener(::onRefreshRequested)
        setupAccountActions()
        setupGoalList()
    }

    override fun createPresenter(): Presenter<
            GoalDetailsState,
            GoalDetailsAction,
            app.mvi.Event,
            GoalDetailsEffect,
            GoalDetailsStateParcelable,
            GoalDetailsInteractor
            > {
        // Koin matches by class and qualifier, so the qualifier is what picks this presenter among
        // Presenter bindings whose generic arguments are erased at runtime.
        return getKoinScope().get<Presenter<
                GoalDetailsState,
                GoalDetailsAction,
                app.mvi.Event,
                GoalDetailsEffect,
                GoalDetailsStateParcelable,
                GoalDetailsInteractor>
                >(
            GoalDetailsModule.qualifier
        )
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.surface,
            navigationBarColorRes = R.color.background
        ).applyTo(requireActivity().window)
    }

    private fun bindBackButton() {
        binding.navBar.setOnClickListener(::onNavigateUpClicked)
    }

    private fun setupBottomSheet() {
        // The cast requires the history container's layout to declare a
        // LockableBottomSheetBehavior; an offset of 0 lets the expanded sheet reach the top of its
        // parent.
        bottomSheetBehavior =
            (BottomSheetBehavior.from(binding.historyContainer) as LockableBottomSheetBehavior).apply {
                addBottomSheetCallback(bottomSheetCallback)
                setExpandedOffset(0)
            }
    }

    private fun setupAccountActions() {
        // Only the edit action is visible; add and send are hidden, although their listeners and
        // labels are still set below.
        binding.accountActions.render(
            ActionConfig(
                addVisible = false,
                sendVisible = false,
                editVisible = true,
                addEnabled = true,
                sendEnabled = true,
                editEnabled = true,
                enableLoadingAnimations = true
            )
        )
        binding.accountActions.addMoneyListener = ::onAddMoneyClicked
        binding.accountActions.binding.addMoneyText.text =
            provider.getString(R.string.goal_details_add_money)
        binding.accountActions.sendListener = ::onSendClicked
        binding.accountActions.binding.sendText.text =
            provider.getString(R.string.goal_details_send)
        binding.accountActions.editListener = ::onEditClicked
        binding.accountActions.binding.editText.text =
            provider.getString(R.string.goal_details_edit)
    }

    private fun setupGoalList() {
        layoutManager = LinearLayoutManager(requireActivity())
        binding.historyList.layoutManager = layoutManager

        val operationsAdapter = OperationsAdapter(::onTransactionClicked)
        adapter = operationsAdapter
        // The header and footer show the prepend and append load states, and their retry buttons
        // call retry on the same adapter.
        binding.historyList.adapter = operationsAdapter.withLoadStateHeaderAndFooter(
            RetryLoadStateAdapter { onRetryFirst(operationsAdapter) },
            RetryLoadStateAdapter { onRetrySecond(operationsAdapter) }
        )
        // Paging reports load states many times while refresh stays the same, so the last refresh
        // state is cached and only changes are dispatched. Starting at NotLoading(false) means an
        // initial NotLoading report dispatches nothing.
        var previousLoadState: LoadState = LoadState.NotLoading(false)
        operationsAdapter.addLoadStateListener { loadStates ->
            val currentLoadState = loadStates.refresh
            if (previousLoadState != currentLoadState) {
                previousLoadState = currentLoadState
                when (currentLoadState) {
                    is LoadState.NotLoading -> {
                        // Every change to NotLoading, including recovery after an error,
                        // dispatches this before the saved scroll position is applied.
                        viewModel.dispatch(GoalDetailsAction.Failure.FailureRetried)
                        // Restore the scroll position saved when the view was destroyed.
                        layoutManager?.scrollToPosition(scrollPosition)
                        scrollPosition = 0
                    }

                    is LoadState.Loading -> {
                        viewModel.dispatch(GoalDetailsAction.Failure.FailureIgnored)
                    }

                    is LoadState.Error -> {
                        // The throwable is mapped by the injected ErrorHandler before it reaches
                        // the state.
                        viewModel.dispatch(
                            GoalDetailsAction.Failure.Error(
                                error =
                                    goalMapper.handle(currentLoadState.error)
                            )
                        )
                    }
                }
            }
        }
    }

    private fun onNavigateUpClicked(view: View) {
        viewModel.onBackPressed()
    }

    private fun onRefreshRequested() {
        viewModel.dispatch(GoalDetailsAction.LoadResult.LoadIdle)
    }

    private fun bindState(state: GoalDetailsState) {
        // Data is submitted against the view lifecycle, so collection stops when the view is
        // destroyed; render calls this on every state.
        adapter?.submitData(viewLifecycleOwner.lifecycle, state.historyData)
        with(binding) {
            val isHistoryUpdateInProgress = state.historyUpdateProgress
            val historyUpdateError = state.historyUpdateError
            // List and error are exclusive. While an update runs, both are hidden and only the
            // loading overlay shows; otherwise the error view appears only when historyUpdateError
            // is set.
            historyList.isVisible = isHistoryUpdateInProgress.not() && historyUpdateError == null
            historyError.isVisible = isHistoryUpdateInProgress.not() && historyUpdateError != null
            loadingOverlay.loadingIndicator.isVisible = isHistoryUpdateInProgress
            historyErrorText.text = historyUpdateError?.message
            // Resource id 0 leaves the image empty when there is no error.
            historyErrorImage.setImageResource(historyUpdateError?.animatedResourceId ?: 0)
        }
    }

    private fun bindGoal(goal: Goal?) {
        // A null goal leaves the header as it was last bound.
        if (goal == null) return
        with(binding) {
            goalCurrentAmount.text = provider.formatAmount(goal.currentAmount)
            // GoalFormatter's extension builds the text with the injected language provider; an
            // empty result hides the description.
            val goalText = with(GoalFormatter) { goal.formatGoalText(amountFormatter) }

            goalDescription.visibility =
                if (goalText.isNotEmpty()) View.VISIBLE else View.GONE
            goalDescription.text = goalText

            // With no progress, a placeholder view takes the container's place and the bar is set
            // to 0.
            progressContainer.isVisible = goal.progress != null
            progressDummy.isVisible = goal.progress == null
            goalProgress.progress = goal.progress ?: 0
            comment.visibility = if (goal.comment == null) View.GONE else View.VISIBLE
            comment.text = goal.comment
            comment.setOnClickListener(::onShareClicked)
        }
    }

    private fun onAddMoneyClicked() {
        viewModel.dispatch(GoalDetailsAction.Dismiss)
    }

    private fun onSendClicked() {
        viewModel.dispatch(GoalDetailsAction.HistoryRefresh)
    }

    private fun onShareClicked(view: View) {
        viewModel.dispatch(GoalDetailsAction.Reload)
    }

    private fun onEditClicked() {
        viewModel.dispatch(GoalDetailsAction.Exit)
    }

    private fun onGlobalLayout() {
        updateSheetPeekHeight()
    }

    // The sheet fills the space below the goal header.
    private fun updateSheetPeekHeight() {
        // Layout callbacks can arrive when no binding is present, so this checks before touching
        // binding.
        if (getBindingOrNull() == null) {
            return
        }
        with(binding) {
            // Example: a 2000 px swipeRefresh with the header bottom at 700 px gives a 1300 px
            // peek, so the collapsed sheet starts right under the header.
            bottomSheetBehavior?.setPeekHeight(swipeRefresh.height - goalTopContainer.bottom)
        }
    }

    private fun onTransactionClicked(transaction: OperationItem) {
        // Only DefaultOperation items are dispatched; clicks on other OperationItem kinds do
        // nothing.
        if (transaction is OperationItem.DefaultOperation) {
            viewModel.dispatch(GoalDetailsAction.OnHistoryItemClick(transaction))
        }
    }

    private fun onRetryFirst(adapter: OperationsAdapter) {
        adapter.retry()
    }

    private fun onRetrySecond(adapter: OperationsAdapter) {
        adapter.retry()
    }

    override fun onDestroyView() {
        // ViewTreeObserver throws when methods are called on an observer that is no longer alive,
        // hence the isAlive check.
        binding.goalTopContainer.viewTreeObserver.apply {
            if (isAlive) {
                removeOnGlobalLayoutListener(layoutListener)
            }
        }
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        bottomSheetBehavior = null
        adapter = null
        // layoutManager is not cleared here, so the last position can still be read and carried to
        // the next view's first NotLoading refresh.
        scrollPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        super.onDestroyView()
    }

    companion object {
        /**
         * The state is stored in parcelable form through withSavedState, so the goal travels with
         * the fragment.
         */
        fun create(state: GoalDetailsState): GoalDetailsFragment {
            return GoalDetailsFragment().withSavedState(state.toParcelable())
        }
    }
}

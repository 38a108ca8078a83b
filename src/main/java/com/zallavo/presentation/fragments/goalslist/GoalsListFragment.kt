/*
 * Shows the savings goals on BaseFragment, with GoalsListPresenter as the view model.
 * createViewModel builds it by hand, from the fragment's own ViewModelStore and a Koin factory in
 * the fragment's scope; the presenter comes from that scope under InitModule.qualifier. setUpViews
 * fixes the texts and wires the buttons and the adapter's callbacks to GoalsListAction dispatches.
 * render uses goals, error and isLoading to decide which of the list, placeholder, error layout
 * and overlay show. The adapter exists only from setUpViews until onDestroyView.
 */
package com.zallavo.presentation.fragments.goalslist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.goals.ui.GoalListAdapter
import app.goalslist.GoalsListAction
import app.goalslist.GoalsListNavigationCommand
import app.goalslist.GoalsListPresenter
import app.goalslist.GoalsListState
import app.init.InitModule
import app.ui.binding2.GoalsListBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

/**
 * The savings goals list: the goal rows with a create button, an empty placeholder when there is
 * no goal, and the load's progress and error. Taps go to the store as actions.
 */
class GoalsListFragment : BaseFragment<GoalsListState, GoalsListAction, app.mvi.Event, GoalsListNavigationCommand,
    GoalsListStateParcelable, GoalsListPresenter, GoalsListBinding>() {

    /**
     * Held so that render can replace the rows. It is nullable because onDestroyView drops it
     * while the fragment itself can live on.
     */
    private var adapter: GoalListAdapter? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        GoalsListBinding.inflate(inflater, container, false)

    /**
     * The fragment is the store owner, so the presenter lives in the fragment's ViewModelStore.
     * The null arguments pass nothing beyond the class and scope, so, unlike the other screens, no
     * state reaches the presenter. Reading value creates or fetches it at once.
     */
    override fun createViewModel(): GoalsListPresenter {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        return createViewModelLazy(
            GoalsListPresenter::class,
            { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(ownerProducer(), GoalsListPresenter::class, null, null, null, getKoinScope())
            }
        ).value
    }

    override fun createPresenter(): Presenter<GoalsListState, GoalsListAction, app.mvi.Event, GoalsListNavigationCommand,
        GoalsListStateParcelable, GoalsListPresenter> = getKoinScope().get(InitModule.qualifier)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.navBar.setOnClickListener { viewModel.onBackPressed() }
        // The placeholder texts are set once here, because render only toggles the placeholder's
        // visibility.
        binding.placeholderTitle.text = provider.getString(R.string.goals_header)
        binding.placeholderDescription.text = provider.getString(R.string.goals_placeholder_description)
        binding.createButton.text = provider.getString(R.string.goals_placeholder_create)
        binding.createButton.setOnClickListener { viewModel.dispatch(GoalsListAction.Create) }
        // Both the row tap and the adapter's own create item dispatch actions. OpenGoal carries
        // the tapped row's goal.
        adapter = GoalListAdapter(
            onGoalItemClick = { viewModel.dispatch(GoalsListAction.OpenGoal(it.goal)) },
            onCreateClick = { viewModel.dispatch(GoalsListAction.Create) },
        )
        binding.goalsList.layoutManager = LinearLayoutManager(requireContext())
        binding.goalsList.adapter = adapter
        // Pull to refresh sends Initialize again and stops the spinner at once. The loading
        // display comes from loadingOverlay, driven by state.isLoading.
        binding.refresh.setOnRefreshListener {
            viewModel.dispatch(GoalsListAction.Initialize)
            binding.refresh.isRefreshing = false
        }
    }

    override fun render(state: GoalsListState) {
        val goals = state.goals
        binding.loadingOverlay.loading = state.isLoading
        binding.errorLayout.isVisible = state.error != null
        binding.errorLayout.error = state.error
        // Example: goals is null before a load, so the placeholder and the list both stay hidden.
        // An empty list with no error shows the placeholder. An empty list with an error shows
        // only errorLayout. Three goals show the list even when there is an error. The adapter
        // always gets either the goals or an empty list.
        binding.emptyPlaceholder.isVisible = goals != null && goals.isEmpty() && state.error == null
        binding.goalsList.isVisible = !goals.isNullOrEmpty()
        adapter?.items = goals.orEmpty()
    }

    /**
     * Clears the adapter from both the field and the RecyclerView before super.onDestroyView,
     * while binding is still in use.
     */
    override fun onDestroyView() {
        adapter = null
        binding.goalsList.adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Every instance starts from a fresh, empty GoalsListStateParcelable, because there are no
         * arguments to carry.
         */
        fun newInstance(): GoalsListFragment = GoalsListFragment().withSavedState(GoalsListStateParcelable())
    }
}

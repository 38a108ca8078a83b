/*
 * Shows the referral list and forwards taps, retries, refreshes and back presses to the
 * ReferralPresenter as actions or navigation calls. setUpViews builds the adapter with three
 * callbacks and a card decoration. render receives each ReferralListState and hands it to
 * renderState, which turns it into adapter items. The view model is created in this fragment's own
 * store by a Koin factory that gets the current state as its parameter. onDestroyView drops the
 * adapter, so callbacks that use it must only run while the view exists.
 */
package com.zallavo.presentation.fragments.referral.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.ui.binding2.ReferralListBinding
import referral.ui.ReferralCardDecoration
import referral.ui.ReferralListAdapter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import app.referral.presentation.ReferralModule
import app.referral.presentation.ReferralPresenter
import app.referral.presentation.toListItems
import app.referral.presentation.toListStateParcelable
import referral.store.ReferralEffect
import referral.store.ReferralAction
import referral.store.ReferralListState
import app.mvi.ViewState
import app.wallet.referral.Referral
import app.wallet.referral.ReferralLoadState

class ReferralListFragment : BaseFragment<ReferralListState, ReferralAction, app.mvi.Event, ReferralEffect, ReferralListStateParcelable, ReferralPresenter, ReferralListBinding>() {

    private var adapter: ReferralListAdapter? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ReferralListBinding {
        return ReferralListBinding.inflate(inflater, container, false)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        adapter = ReferralListAdapter(
            ::onReferralSelected,
            ::onRetryRequested,
            ::onLoadMoreRequested,
        )
        binding.header.bindState(
            Header.HeaderState(
                title = provider.getString(R.string.referrals_title)
            )
        )
        binding.header.onBackClick = ::onBackClicked
        binding.swipeRefresh.setOnRefreshListener { onRefresh() }
        binding.recycler.adapter = adapter
        // positionInBlock hands getItemPosition to the decoration, which therefore needs the
        // adapter to stay set while the recycler draws.
        binding.recycler.addItemDecoration(
            ReferralCardDecoration(
                density = resources.displayMetrics.density,
                cardColor = ContextCompat.getColor(requireContext(), R.color.ui_light_bg),
                dividerColor = ContextCompat.getColor(requireContext(), R.color.ui_divider),
                positionInBlock = ::getItemPosition,
            )
        )
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_solitude_bg,
            navigationBarColorRes = R.color.ui_solitude_bg,
        ).applyTo(requireActivity().window)
    }

    override fun createPresenter(): Presenter<ReferralListState, ReferralAction, app.mvi.Event, ReferralEffect, ReferralListStateParcelable, ReferralPresenter> {
        // Looked up in this fragment's Koin scope under ReferralModule.qualifier.
        return getKoinScope().get(qualifier = ReferralModule.qualifier)
    }

    override fun createViewModel(): ReferralPresenter {
        // The fragment itself owns the view model store; the factory comes from Koin.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // value forces the lazy at once. The factory, and with it getParametersHolder, is only
        // used when the store holds no ReferralPresenter yet, as is usual for ViewModel stores.
        return createViewModelLazy(
            ReferralPresenter::class,
            { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    ownerProducer(),
                    ReferralPresenter::class,
                    null,
                    ::getParametersHolder,
                    null,
                    getKoinScope()
                )
            }
        ).value
    }

    private fun onReferralSelected(referral: Referral) {
        viewModel.dispatch(ReferralAction.Select(referral))
    }

    private fun onRetryRequested() {
        viewModel.dispatch(ReferralAction.ReferralLoad)
    }

    private fun onLoadMoreRequested() {
        viewModel.navigateBack()
    }

    private fun onBackClicked() {
        viewModel.onBackPressed()
    }

    /**
     * The refresh indicator is cleared right after dispatching, not when the reload completes.
     */
    private fun onRefresh() {
        viewModel.dispatch(ReferralAction.ReferralLoad)
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Ranks an item among all adapter items of the same class. With three items of that class, the
     * first is TOP, the second MIDDLE and the third BOTTOM, and a class with one item is SINGLE.
     * Ranks come from indexOf, which compares by equality. Throws if called after onDestroyView
     * has cleared the adapter.
     */
    private fun getItemPosition(index: Int, itemClass: Class<*>): ReferralCardDecoration.CardPosition {
        val adapter = requireNotNull(adapter)

        val section = adapter.items.filter { itemClass.isInstance(it) }
        val item = adapter.items[index]

        return when {
            section.size == 1 -> ReferralCardDecoration.CardPosition.SINGLE
            section.indexOf(item) == 0 -> ReferralCardDecoration.CardPosition.TOP
            section.indexOf(item) == section.lastIndex -> ReferralCardDecoration.CardPosition.BOTTOM
            else -> ReferralCardDecoration.CardPosition.MIDDLE
        }
    }

    /**
     * Passes the fragment's current state to the presenter factory.
     */
    private fun getParametersHolder(): ParametersHolder = parametersOf(state)

    override fun onResume() {
        super.onResume()
        // Dispatched on every resume, not just the first, so coming back to the screen sends View
        // again.
        viewModel.dispatch(ReferralAction.View)
    }

    override fun render(state: ReferralListState) {
        renderState(state as ReferralListState)
    }

    override fun onDestroyView() {
        adapter = null
        // The recycler's adapter is cleared as well, so the RecyclerView drops its reference
        // before the view is destroyed.
        binding.recycler.adapter = null
        super.onDestroyView()
    }

    fun renderState(state: ReferralListState) {
        adapter?.items = state.toListItems()
        // Swipe-to-refresh is enabled only while the referral load is in the Error state.
        binding.swipeRefresh.isEnabled = state.referrals is ReferralLoadState.Error
    }

    companion object {
        /**
         * Stores the state as a ReferralListStateParcelable through withSavedState.
         */
        fun newInstance(state: ReferralListState): ReferralListFragment {
            return ReferralListFragment().withSavedState(state.toListStateParcelable())
        }
    }
}

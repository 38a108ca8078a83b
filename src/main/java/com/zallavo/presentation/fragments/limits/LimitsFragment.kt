/*
 * Shows a set of limit tabs in a pager under a header, or a single page with a period-specific
 * title when only one tab is needed, using an MVI view model and presenter taken from the Koin
 * scope. setUpViews wires the header, pull-to-refresh and the pager adapter once. render then
 * reapplies each LimitsState: error visibility, progress mode, header tabs, and the adapter's
 * items. Tab titles are looked up from the latest rendered state only when the mediator asks for a
 * position.
 */
package com.zallavo.presentation.fragments.limits

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import app.billing.BillingPeriod
import app.billing.Event
import app.billing.LimitsState
import app.billing.UpdateState
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.error.toUiState
import app.limits.LimitsModule
import app.limits.LimitsViewModel
import app.limits2.LimitsAdapter
import app.payments3.RefreshMode
import app.ui.binding2.LimitsBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

class LimitsFragment :
    BaseFragment<LimitsState, UpdateState, app.mvi.Event, Event, LimitsStateParcelable, LimitsViewModel, LimitsBinding>() {
    /**
     * Created in setUpViews; render uses a safe call, so any render before setup leaves the pager
     * items unset.
     */
    private var adapter: LimitsAdapter? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LimitsBinding =
        LimitsBinding.inflate(inflater, container, false)

    // ViewModel stored in this fragment's ViewModelStore, created by the Koin factory
    override fun createViewModel(): LimitsViewModel {
        val owner: () -> ViewModelStoreOwner = { this }
        return createViewModelLazy(
            LimitsViewModel::class,
            { owner().viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    owner(),
                    LimitsViewModel::class,
                    null,
                    null,
                    null,
                    getKoinScope()
                )
            }
        ).value
    }

    /**
     * Resolves the presenter from the fragment's Koin scope using the LimitsModule qualifier, with
     * the type taken from the declared return type.
     */
    override fun createPresenter(): Presenter<LimitsState, UpdateState, app.mvi.Event, Event, LimitsStateParcelable, LimitsViewModel> =
        LimitsModule.qualifier
            .let { qualifier -> getKoinScope().get(qualifier) }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.header.bindState(Header.HeaderState(title = provider.getString(R.string.limits_title)))
        binding.header.onBackClick = { viewModel.onBackPressed() }
        // A swipe dispatches OnRefresh(true); render later stops the spinner once progress is no
        // longer REFRESH.
        binding.refresher.setOnRefreshListener { viewModel.dispatch(UpdateState.OnRefresh(true)) }
        // The add callback dispatches UpdateState.Loading and the edit callback dispatches
        // UpdateState.Idle.
        adapter = LimitsAdapter(
            onAdd = { viewModel.dispatch(UpdateState.Loading) },
            onEdit = { viewModel.dispatch(UpdateState.Idle) }
        )
        binding.pager.adapter = adapter
        // The callback reads state when a tab is built, so a position past the end of state.tabs
        // falls back to NONE, which titleFor maps to R.string.empty. For example, with three pages
        // and two tabs in state, the third tab gets the empty title.
        TabLayoutMediator(binding.header.tabs, binding.pager) { tab, position ->
            tab.text = titleFor(
                header = state.tabs
                    .getOrNull(position)
                    ?.header
                    ?: BillingPeriod.NONE
            )
        }
            .attach()
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_white_bg,
            navigationBarColorRes = R.color.ui_white_bg
        )
            .applyTo(requireActivity().window)
    }

    override fun render(state: LimitsState) {
        super.render(state = state)
        // Content is hidden whenever an error exists, while the error component is rendered from
        // state.error in every case, including null.
        binding.content.visibility = if (state.error == null)
            View.VISIBLE
        else
            View.GONE
        binding.errorComponent.render(state.error.toUiState())
        // REFRESH shows the swipe spinner; FULL hides it, blocks swiping and shows the full-screen
        // progress; any other mode shows neither indicator.
        state.progress.also { mode ->
            binding.refresher.setRefreshing(mode == RefreshMode.REFRESH)
            binding.refresher.setEnabled(mode != RefreshMode.FULL)
            binding.progress.visibility = if (mode == RefreshMode.FULL) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // Header tabs appear only when a pager is needed and there is no error, so an error hides
        // them even on a multi-tab state.
        binding.header.hasTabs = state.isPagerRequired && state.error == null
        // With no pager, the header title switches to the first tab's period, where NONE and DAILY
        // share limits_general. With empty tabs the title set in setUpViews stays.
        if (!state.isPagerRequired) {
            state.tabs
                .firstOrNull()
                ?.let { item ->
                    binding.header.bindState(
                        state = Header.HeaderState(
                            title = provider.getString(
                                when (item.header) {
                                    BillingPeriod.NONE -> R.string.limits_general
                                    BillingPeriod.MONTHLY -> R.string.limits_general_monthly
                                    BillingPeriod.DAILY -> R.string.limits_general
                                    BillingPeriod.ANNUAL -> R.string.limits_general_annual
                                }
                            )
                        )
                    )
                }
        }
        // Items are assigned last, after the header has been updated for this state.
        adapter?.items = state.tabs
    }

    private fun titleFor(header: BillingPeriod): String = provider.getString(
        when (header) {
            BillingPeriod.NONE -> R.string.empty
            BillingPeriod.MONTHLY -> R.string.limits_type_monthly
            BillingPeriod.DAILY -> R.string.limits_type_daily
            BillingPeriod.ANNUAL -> R.string.limits_type_yearly
        }
    )

    override fun onDestroyView() {
        // Detaches the adapter from the pager before the base class tears the view down.
        binding.pager.adapter = null
        super.onDestroyView()
    }

    companion object Factory {

        /**
         * Attaches the empty LimitsStateParcelable as the fragment's saved state.
         */
        fun create() = LimitsFragment()
            .withSavedState(state = LimitsStateParcelable)

    }

}

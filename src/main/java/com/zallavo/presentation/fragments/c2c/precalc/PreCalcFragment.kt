/*
 * Drives the pre-calculation screen: a list that joins a repeat-calculation adapter with a
 * transactions adapter, a header, a full-screen error component and a notification strip. State
 * from the view model enters through render, which hands each part of it to the adapter, the
 * transactions presenter and the views. Taps, refreshes, dialog results and dashboard updates go
 * back to the view model as dispatched actions. Colours of the status bar, toolbar and background
 * switch on whether the state holds a full-screen error. onDestroyView undoes the adapter,
 * listener, handler and presenter binding that setUpViews and onRefresh set up.
 */
package com.zallavo.presentation.fragments.c2c.precalc

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding2.PreCalcBinding
import app.calculator.ScreenState
import com.google.android.material.appbar.AppBarLayout
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.wallet.R
import app.dashboard.koin.DashboardStateConsumer
import app.accounts.DashboardState
import language.AppLanguageProvider
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.precalc.CardItemDecoration
import app.precalc.PreCalcModule
import app.precalc.PreCalcPresenter
import app.precalc.RepeatPreCalcAdapter
import app.precalc2.PreCalcScreen
import app.precalc2.PrecalcKoinModule
import precalc.PreCalcModule as TransactionsModule
import precalc.PreCalcPresenter as TransactionsPresenter
import app.transfer.calc.PreCalcAction as CalcAction
import app.transfer.calc.CalcScope
import app.transfer.calc.CalcUiEvent
import app.transfer.calc.Close
import app.transfer.calc.OnPreCalcDashboardStateChanged as DashboardStateChanged
import app.transfer.calc.NoOp
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.setBackgroundColorRes
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import kotlin.math.abs

class PreCalcFragment : BaseFragment<
        PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation, PreCalcStateParcelable, PreCalcPresenter, PreCalcBinding>(), DashboardStateConsumer {

    private val appLanguageProvider: AppLanguageProvider by inject()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Resolved once, when the fragment is constructed, from the fragment's Koin scope with the
     * fragment as parameter, so it outlives single views; setUpViews binds it to each new binding
     * and onDestroyView unbinds it.
     */
    private val transactionsPresenter: TransactionsPresenter = getKoinScope().get(
        clazz = TransactionsPresenter::class,
        qualifier = TransactionsModule.qualifier,
        parameters = { parametersOf(this) }
    )

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PreCalcBinding {
        return PreCalcBinding.inflate(inflater, container, false)
    }

    /**
     * Passes the fragment's state property as the presenter's construction parameter.
     */
    override fun createViewModel(): PreCalcPresenter {
        return getViewModel(
            parameters = { parametersOf(state) }
        )
    }

    /**
     * Created in setUpViews and nulled in onDestroyView; while it is null, render skips it.
     */
    private var adapter: RepeatPreCalcAdapter? = null

    /**
     * Swipe-to-refresh on errorRefresher is enabled only while the full-screen error is an Error,
     * so pulling down works only on the error screen.
     */
    override fun render(state: PreCalcState) {
        adapter?.setState(state)
        transactionsPresenter.render(state.transactions)
        binding.header.bindState(state.header)
        binding.errorComponent.render(state.fullScreenError)
        binding.errorRefresher.isEnabled = state.fullScreenError is ErrorComponent.ErrorState.Error
        // An Empty notice hides the strip; an Info notice shows it with its message.
        when (val stepState = state.calculation.calculation.notification) {
            ScreenState.Notice.Empty -> binding.notification.visibility = View.GONE
            is ScreenState.Notice.Info -> {
                binding.notification.visibility = View.VISIBLE
                binding.notification.setState(stepState.message)
            }
        }
    }

    override fun setUpViews() {
        adapter = RepeatPreCalcAdapter(
            viewBuilder = { preCalcScreen() },
            dispatcher = viewModel::dispatch,
            localeProvider = appLanguageProvider,
        )
        binding.history.addItemDecoration(
            CardItemDecoration(
                density = resources.displayMetrics.density,
                cardColor = ContextCompat.getColor(requireContext(), R.color.ui_light_bg)
            )
        )
        binding.history.layoutManager = LinearLayoutManager(context)
        transactionsPresenter.bind(binding, dispatcher = viewModel::dispatch)

        // With view types not isolated, both adapters share one view type space, so neither may
        // use another's type id for a different layout.
        binding.history.adapter = ConcatAdapter(
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
            adapter,
            transactionsPresenter.getAdapter()!!
        )
        binding.header.onProfileClick = { onProfileClick() }
        // The listener is kept in a field so onDestroyView can remove this same instance.
        binding.appBar.addOnOffsetChangedListener(appBarListener)
        binding.errorComponent.onActionClick = { onActionClick() }
        binding.errorComponent.onRenderError = { onRenderError(binding) }
        binding.errorRefresher.setOnRefreshListener { onRefresh(binding) }
        binding.notification.onCloseClick = { onCloseClick() }
    }

    override fun createPresenter(): Presenter<
            PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation, PreCalcStateParcelable, PreCalcPresenter> {
        return getKoinScope().get(
            clazz = Presenter::class,
            qualifier = PreCalcModule.qualifier,
            parameters = null
        )
    }

    // Gives the toolbar a background and elevation once the content is scrolled under the app bar.
    private fun onAppBarOffsetChanged(layout: AppBarLayout, offset: Int) {
        with(binding) {
            // The offset is 0 when the app bar is fully expanded and negative as it collapses, so
            // abs covers both signs; for example, an offset of -12 on a density of 2.75 gives an
            // elevation of 11 px.
            if (abs(offset) > 0) {
                toolbar.setBackgroundResource(backgroundColorRes)
                toolbar.elevation = resources.displayMetrics.density * 4f
            } else {
                toolbar.setBackgroundResource(android.R.color.transparent)
                toolbar.elevation = 0f
            }
        }
    }

    /**
     * The status bar takes the same colour as the toolbar background: the light error colour when
     * the state holds an Error, otherwise the light blue background.
     */
    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = backgroundColorRes,
            navigationBarColorRes = R.color.ui_light_bg,
        ).applyTo(requireActivity().window)
    }

    /**
     * Dashboard updates are not rendered here; each one is wrapped in an action and sent through
     * the view model.
     */
    override fun accept(state: DashboardState) {
        viewModel.dispatch(DashboardStateChanged(state))
    }

    override fun handleEvent(event: PreCalcEffect) {
        // The base class handles the effect first; after that, only these two effects get extra
        // handling here.
        super.handleEvent(event)
        when (event) {
            PreCalcEffect.DropHistoryItemsPosition -> {
                viewModel.dispatch(CalcUiEvent.OnDropItemsPosition(true))
            }

            PreCalcEffect.OpenEmailClient -> {
                openEmailClient()
            }
        }
    }

    private fun openEmailClient() {
        // ACTION_MAIN with CATEGORY_APP_EMAIL opens a mail app's main screen instead of composing
        // a message; if no activity can handle it, the error is logged and a general error toast
        // is shown.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_APP_EMAIL)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            logger.error(e.message, e)
            showToast(provider.getString(R.string.general_error))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Results delivered by the promo code dialog.
        childFragmentManager.setFragmentResultListener("apply_promo_code_key", this) { _, bundle ->
            val action = PromoCodeDialogFragment.PromoCodeAction.Apply(bundle.getString("apply_promo_code_key", ""))
            viewModel.dispatch(PreCalcPromoCommand.ApplyPromoCode(action.code))
        }
        childFragmentManager.setFragmentResultListener("clear_promo_code_key", this) { _, _ ->
            viewModel.dispatch(PreCalcPromoCommand.HidePromoCode)
        }
    }

    override fun onDestroyView() {
        // All cleanup runs before super.onDestroyView, while the binding can still be reached.
        transactionsPresenter.unbind()
        adapter?.refreshCurrent()
        adapter = null
        // This cancels the delayed reset posted by onRefresh, which would otherwise run against a
        // binding whose view is gone.
        handler.removeCallbacksAndMessages(null)
        binding.appBar.removeOnOffsetChangedListener(appBarListener)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Together with onResume, Screen.Shown is sent when the fragment becomes visible through a
        // show transaction as well as when it resumes while not hidden.
        if (!hidden) {
            viewModel.dispatch(CalcAction.Screen.Shown)
        }
    }

    override fun onResume() {
        if (!isHidden) viewModel.dispatch(CalcAction.Screen.Shown)
        super.onResume()
    }

    private fun onRenderError(binding: PreCalcBinding) {
        applyStatusBarStyle()
        // The background drawable follows the same Error check as backgroundColorRes, so the root
        // view, toolbar and status bar change together.
        binding.root.setBackgroundResource(if (state.fullScreenError is ErrorComponent.ErrorState.Error) R.drawable.bg_screen_error else R.drawable.bg_screen)
        binding.toolbar.setBackgroundColorRes(backgroundColorRes)
    }

    private fun onRefresh(binding: PreCalcBinding) {
        // Refresh is dispatched before DropHistoryPosition. The spinner is cleared after 500 ms
        // whether or not the refresh has finished.
        viewModel.dispatch(CalcAction.Refresh)
        viewModel.dispatch(CalcAction.Screen.DropHistoryPosition)
        handler.postDelayed({ binding.errorRefresher.isRefreshing = false }, 500)
    }

    private fun onCloseClick() {
        viewModel.dispatch(app.transfer.calc.ScreenAction.OnMessageClose(CalcScope.GLOBAL))
    }

    private fun onProfileClick() {
        viewModel.dispatch(Close)
    }

    private fun onActionClick() {
        viewModel.dispatch(NoOp)
    }

    private val appBarListener: AppBarLayout.OnOffsetChangedListener =
        AppBarLayout.OnOffsetChangedListener { layout, offset -> onAppBarOffsetChanged(layout, offset) }

    /**
     * Read again on each access, so it always reflects the current state's error.
     */
    private val backgroundColorRes: Int
        @ColorRes get() = if (state.fullScreenError is ErrorComponent.ErrorState.Error) R.color.ui_error_light else R.color.ui_light_blue_bg

    /**
     * Called through the adapter's viewBuilder; each call resolves a PreCalcScreen from the
     * fragment's Koin scope, with this fragment as the parameter.
     */
    private fun preCalcScreen(): PreCalcScreen {
        return getKoinScope().get(
            clazz = PreCalcScreen::class,
            qualifier = PrecalcKoinModule.qualifier,
            parameters = { parametersOf(this@PreCalcFragment) }
        )
    }

    companion object Factory {

        fun create(state: PreCalcState): PreCalcFragment {
            // Turns the state into its parcelable form and attaches it to a new fragment with
            // withSavedState.
            return PreCalcFragment().withSavedState(state.toParcelable())
        }
    }

    /**
     * Goes through getBindingOrNull, so it returns null when no binding is available.
     */
    val layoutManagerOrNull: RecyclerView.LayoutManager?
        get() = getBindingOrNull()?.history?.layoutManager

    /**
     * Exposes the refresher layout, which is separate from the errorRefresher that onRefresh
     * controls.
     */
    val swipeRefresh: SwipeRefreshLayout
        get() = binding.refresher
}

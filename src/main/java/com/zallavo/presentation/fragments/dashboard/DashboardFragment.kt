/*
 * Hosts a bottom-navigation dashboard that keeps the wallet, transfers and cards tabs as child
 * fragments tagged by menu id. Support and inbox taps dispatch actions instead and never become
 * the selected item. Each render first passes the DashboardState to every child that is a
 * DashboardStateConsumer. It then reshapes the menu: checkability, icons, removing or keeping the
 * accounts and cards items, and the inbox badge. Tab requests that arrive while the payment
 * account is unset wait in pendingTabs and are applied at the end of the next render that finds
 * the account set. Lifecycle callbacks, registered in onCreate and removed in onDestroy, tell the
 * inbox manager when the CleverTap inbox opens fresh.
 */
package com.zallavo.presentation.fragments.dashboard

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import app.accounts.AccountsAction
import app.accounts.AccountsEffect
import app.accounts.AccountsEvent
import app.accounts.DashboardState
import app.accounts4.WalletState
import app.calculator.CalculationState
import app.calculator.CalculationStateOld as LegacyCalculationState
import app.cards3.CardsState
import app.core.fragments.applyNavInsets
import app.core.fragments.applyNavInsetsOnly
import app.core.fragments.setupInsetVisibility
import app.core.fragments.withSavedState
import app.dashboard.koin.DashboardModule
import app.dashboard.koin.DashboardStateConsumer
import app.dashboard.koin.toParcelable
import app.dashboard.koin.DashboardViewModel
import app.payments3.NavSection
import mvi.Presenter
import app.screen.Currency2
import app.screen.ScreenHooks
import app.screen.WalletController
import app.transfer.calc.PreCalcState
import app.ui.binding2.DashboardBinding
import com.clevertap.android.sdk.CTInboxStyleConfig
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.inbox.CTInboxActivity
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.precalc.PreCalcFragment
import com.zallavo.presentation.fragments.cards.CardsFragment
import com.zallavo.presentation.fragments.wallet.WalletFragment
import com.zallavo.wallet.R
import java.util.LinkedList
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DashboardFragment :
    BaseFragment<DashboardState, AccountsAction, AccountsEvent, AccountsEffect, DashboardStateParcelable, DashboardViewModel, DashboardBinding>() {

    /**
     * Receives one hook call per tab change, mapped in trackMenuItemClick.
     */
    private val navigationTracker: ScreenHooks by inject()

    private val cleverTap: CleverTapAPI by inject()

    /**
     * Captured in setupBottomNavigation and cleared in onDestroyView, so no menu item outlives the
     * view that owns it.
     */
    private var supportItem: MenuItem? = null

    private var inboxItem: MenuItem? = null

    // Tabs requested while the payment account is unset; selected on the next render
    private val pendingTabs: LinkedList<NavSection> = LinkedList()
    /**
     * Set to transfers on first creation and read back from the bar in onDestroyView; setUpViews
     * reapplies it only when it equals transfers.
     */
    private var selectedMenuItemId: Int? = null

    private val app: Application by inject()

    /**
     * Resolved from Koin as WalletController and held as Currency2; only onInboxOpened is called
     * on it here.
     */
    private val inboxManager: Currency2 by inject<WalletController>()

    /**
     * The presenter comes from this fragment's Koin scope under dashboardQualifier, so scoped
     * dependencies are shared with it.
     */
    override fun createPresenter() =
        getKoinScope().get<Presenter<DashboardState, AccountsAction, AccountsEvent, AccountsEffect, DashboardStateParcelable, DashboardViewModel>>(
            qualifier = DashboardModule.dashboardQualifier
        )

    /**
     * The current state is passed as a constructor parameter, and value forces the lazy delegate
     * at once.
     */
    override fun createViewModel() =
        viewModel<DashboardViewModel> { parametersOf(state) }.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with the unregister in onDestroy, tying the callbacks to the
        // fragment's lifetime.
        app.registerActivityLifecycleCallbacks(activityCallbacks)
        // On recreation the child fragment manager restores its own fragments, so adding the
        // transfers tab again would duplicate it.
        if (savedInstanceState == null) {
            showTabFragment(R.id.transfers)
            selectedMenuItemId = R.id.transfers
        }
    }

    // Notifies the inbox manager when the CleverTap inbox screen is freshly opened
    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // A null bundle means a fresh launch, so recreating the inbox activity after a
            // configuration change does not report another open.
            if (activity is CTInboxActivity && savedInstanceState == null) {
                inboxManager.onInboxOpened()
            }
        }

        // The remaining callbacks are required by the interface and do nothing.
        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    override fun onDestroy() {
        // Without this the Application would keep this fragment reachable through the anonymous
        // callback object.
        app.unregisterActivityLifecycleCallbacks(activityCallbacks)
        super.onDestroy()
    }

    override fun onDestroyView() {
        supportItem = null
        inboxItem = null
        // Read before super.onDestroyView, while the binding still points at this view's
        // navigation bar.
        selectedMenuItemId = binding.navigationBar.selectedItemId
        super.onDestroyView()
    }

    // Back from any other tab returns to the transfers tab
    override fun onBackPressed(): Boolean =
        if (binding.navigationBar.selectedItemId == R.id.transfers) {
            // On the transfers tab the view model decides whether back is consumed.
            viewModel.onBackPressed()
        } else {
            // Setting selectedItemId fires the item-selected listener, which shows the transfers
            // fragment; true consumes the back press.
            binding.navigationBar.selectedItemId = R.id.transfers
            true
        }

    override fun setUpViews() {
        // On API 30 and above only the navigation insets are applied; older versions use
        // applyNavInsets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            view?.applyNavInsetsOnly()
        } else {
            view?.applyNavInsets()
        }
        binding.bottomBar.setupInsetVisibility()

        // Runs before setupBottomNavigation installs the listener, so this selection neither
        // tracks a click nor swaps fragments. Any saved id other than transfers is ignored.
        selectedMenuItemId.takeIf { it == R.id.transfers }?.let { menuItemId ->
            binding.navigationBar.selectedItemId = menuItemId
        }

        setupBottomNavigation()
    }

    override fun render(state: DashboardState) {
        childFragmentManager.fragments.forEach {
            if (it is DashboardStateConsumer) {
                it.accept(state)
            }
        }

        val menu = binding.navigationBar.menu
        // While the payment account is unset, no item can show as checked. The other menu changes
        // and the pending-tab flush wait for a later render.
        if (state.isPaymentAccountUnset()) {
            (0 until menu.size()).forEach { i -> menu.getItem(i).isCheckable = false }
        } else {
            (0 until menu.size()).forEach { i -> menu.getItem(i).isCheckable = true }
            binding.navigationBar.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
            menu?.findItem(R.id.transfers)
                ?.setIcon(R.drawable.ic_exchange_v2)
            menu?.findItem(R.id.support)
                ?.setIcon(R.drawable.ic_tab_help)

            // When the account is not disabled, the accounts and cards items are removed from the
            // menu. A later render then finds them absent, and the safe calls skip them.
            if (!state.isPaymentAccountDisabled()) {
                menu.removeItem(R.id.accounts)
                menu.removeItem(R.id.cards)
            } else {
                menu?.findItem(R.id.accounts)
                    ?.setIcon(R.drawable.ic_wallet)
                menu?.findItem(R.id.cards)
                    ?.setIcon(R.drawable.ic_tab_card)
            }

            // The badge needs both flags. For example, a visible but uninitialized inbox is
            // hidden.
            if (state.inbox.isVisible && state.inbox.isInitialized) {
                updateInboxBadge(menu, state)
            } else {
                // The item is hidden rather than removed, so a later render can show it again.
                menu.findItem(R.id.inbox)?.isVisible = false
            }
            // Done last, so queued tabs are selected against a menu that already reflects the set
            // account.
            flushPendingTabs()
        }
    }

    /**
     * The only caller checks isInitialized, so isCheckable is always set to true here. With 3
     * unread messages the badge shows 3; with 0 it is hidden.
     */
    private fun updateInboxBadge(menu: Menu, state: DashboardState) {
        // An earlier render may have hidden the inbox item; it is shown again here.
        val item = menu.findItem(R.id.inbox)
        item?.let {
            it.isVisible = true
            it.isCheckable = state.inbox.isInitialized
            it.setIcon(R.drawable.ic_notifications)
            val badge = binding.navigationBar.getOrCreateBadge(R.id.inbox)
            badge.setVisible(state.inbox.unreadMessagesCount > 0)
            badge.setNumber(state.inbox.unreadMessagesCount)
        }
    }

    private fun flushPendingTabs() {
        // Drains in FIFO order. Each selectTab fires the item-selected listener, so the last
        // queued tab ends up selected.
        while (pendingTabs.isNotEmpty()) {
            pendingTabs.poll()?.let(::selectTab)
        }
    }

    override fun handleEvent(event: AccountsEvent) {
        when (event) {
            is AccountsEvent.AccountSelection -> Unit
            is AccountsEvent.OnWalletUpdated -> {
                // When the account is disabled, any deep-linked tab is opened. Otherwise WALLET
                // and CARDS are ignored and SEND is opened, because it is not in guestAllowedTabs.
                event.state.selectedTabByDeeplink?.let { tab ->
                    when {
                        event.state.isPaymentAccountDisabled() -> navigateToTab(tab)
                        !event.state.isPaymentAccountDisabled() && tab !in guestAllowedTabs -> navigateToTab(
                            tab
                        )

                        else -> Unit
                    }
                }

            }

            // Styles and opens the CleverTap app inbox.
            AccountsEvent.GoInbox -> applyInboxStyle()
            is AccountsEvent.AccountSelectionError -> showError(event.error)
            is AccountsEvent.SupportTypeDecisionError -> showError(event.error)
            is AccountsEvent.TabEvent -> navigateToTab(event.tab)
        }
    }

    /**
     * Intentionally leaves the status bar unchanged.
     */
    override fun applyStatusBarStyle() = Unit

    private fun setupBottomNavigation() {
        // The local copy is captured by the listener below, which passes that same binding to
        // onNavigationItemSelected.
        val binding = binding
        with(binding.navigationBar.menu) {
            forEach { item ->
                when (item.itemId) {
                    R.id.accounts -> item.title = provider.getString(R.string.menu_item_home)
                    R.id.cards -> {
                        // Cards is forced visible here, but render may still remove it from the
                        // menu.
                        item.isVisible = true
                        item.title = provider.getString(R.string.menu_item_cards)
                    }

                    R.id.transfers -> item.title = provider.getString(R.string.menu_item_payments)
                    R.id.inbox -> {
                        inboxItem = item
                        item.title = provider.getString(R.string.menu_item_inbox)
                    }

                    R.id.support -> {
                        supportItem = item
                        item.title = provider.getString(R.string.menu_item_support)
                    }
                }
            }
        }

        binding.navigationBar.setOnNavigationItemSelectedListener { item ->
            onNavigationItemSelected(binding, item)
        }
        // When no view with the accounts id exists, no long-click listener is installed.
        binding.navigationBar.findViewById<View>(R.id.accounts)
            ?.setOnLongClickListener { view -> onAccountsLongClick(view) }
    }

    /**
     * Support and inbox never reach here because onNavigationItemSelected dispatches them; any
     * other id throws IllegalStateException.
     */
    private fun createTabFragment(@IdRes menuItemId: Int): Fragment =
        when (menuItemId) {
            R.id.accounts -> WalletFragment.createInstance(WalletState())
            R.id.transfers -> createPreCalcFragment()
            R.id.cards -> CardsFragment.createInstance(CardsState())
            else -> error("Unexpected menu item id")
        }

    private fun navigateToTab(
        currentTab: NavSection
    ) {
        // Queued because the menu is not yet checkable; render flushes the queue once the account
        // is set.
        if (state.isPaymentAccountUnset()) {
            pendingTabs.offer(currentTab)
        } else {
            selectTab(currentTab)
        }
    }

    private fun selectTab(
        currentTab: NavSection
    ) {
        // Sections without a tab here are ignored.
        when (currentTab) {
            NavSection.WALLET -> binding.navigationBar.selectedItemId = R.id.accounts
            NavSection.CARDS -> binding.navigationBar.selectedItemId = R.id.cards
            NavSection.SEND -> binding.navigationBar.selectedItemId = R.id.transfers
            else -> {}
        }
    }

    private fun onNavigationItemSelected(
        binding: DashboardBinding,
        item: MenuItem
    ): Boolean {

        // Reselecting the current item does nothing. Programmatic selections from selectTab or
        // onBackPressed pass this check and are tracked as well.
        if (item.itemId != binding.navigationBar.selectedItemId) {

            trackMenuItemClick(item)

            when (item.itemId) {
                R.id.support -> viewModel.dispatch(AccountsAction.OnSupportClick)
                R.id.inbox -> viewModel.dispatch(AccountsAction.OnInboxClick)
                else -> showTabFragment(item.itemId)
            }
        }

        // Support and inbox open separate screens, so they never become the selected tab
        return item.itemId != R.id.support && item.itemId != R.id.inbox
    }

    private fun onAccountsLongClick(view: View): Boolean {
        // Long press only opens account selection when the payment account is disabled, but it is
        // always consumed.
        if (state.isPaymentAccountDisabled()) {
            viewModel.dispatch(AccountsAction.OnSelectAccountClick)
        }
        return true
    }

    private fun trackMenuItemClick(item: MenuItem) {
        // Support and inbox are tracked too, even though they never become selected.
        when (item.itemId) {
            R.id.accounts -> navigationTracker.onCloseScreen()
            R.id.cards -> navigationTracker.onOpenScreen()
            R.id.transfers -> navigationTracker.onTapNext()
            R.id.support -> navigationTracker.onTapSkip()
            R.id.inbox -> navigationTracker.onTapBack()
        }
    }

    /**
     * attachToParent is false because the fragment framework attaches the returned view.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DashboardBinding.inflate(inflater, container, false)

    /**
     * With sendPresetDetails set, they become the data of a legacy calculation nested in a
     * CalculationState inside the PreCalcState. Otherwise a default PreCalcState is used.
     */
    private fun createPreCalcFragment(): Fragment =
        PreCalcState().let { preCalcState ->
            state.sendPresetDetails?.let {
                preCalcState.copy(calculation = CalculationState().copy(calculation = LegacyCalculationState().copy(data = it)))
            } ?: preCalcState
        }.let {
            PreCalcFragment.create(it)
        }

    /**
     * Int.toHexString gives 8 lowercase ARGB digits, so an opaque white -1 becomes "#ffffffff".
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun applyInboxStyle() {
        val mgr = cleverTap ?: return
        val cfg = CTInboxStyleConfig()
        val blackPearlColor = "#" + ContextCompat.getColor(
            requireContext(),
            R.color.ui_black_pearl
        ).toHexString()
        val primaryColor = "#" + ContextCompat.getColor(requireContext(), R.color.ui_primary).toHexString()
        val whiteBgColor = "#" + ContextCompat.getColor(requireContext(), R.color.ui_white_bg).toHexString()

        val bgColor = "#" + ContextCompat.getColor(requireContext(), R.color.ui_solitude_bg).toHexString()

        // The solitude background colour is reused for the nav bar, the unselected tab text and
        // the tab background.
        cfg.setNavBarColor(bgColor)
        cfg.setNavBarTitle(provider.getString(R.string.menu_item_inbox))
        cfg.setNavBarTitleColor(blackPearlColor)
        cfg.setInboxBackgroundColor(whiteBgColor)
        cfg.setBackButtonColor(blackPearlColor)
        cfg.setSelectedTabColor(primaryColor)
        cfg.setUnselectedTabColor(bgColor)
        cfg.setSelectedTabIndicatorColor(blackPearlColor)
        cfg.setTabBackgroundColor(bgColor)
        cfg.setNoMessageViewText(provider.getString(R.string.inbox_empty))
        cfg.setNoMessageViewTextColor(blackPearlColor)
        cfg.setFirstTabTitle(provider.getString(R.string.inbox_tabs_title_all))
        mgr.showAppInbox(cfg)
    }

    private fun showTabFragment(
        @IdRes menuItemId: Int
    ) {
        // Tags are the menu id as a string, so each tab has at most one fragment per tag.
        val fragmentTag = menuItemId.toString()

        // The first visible child is taken as the one currently on screen.
        val visibleFragment: Fragment? = childFragmentManager
            .fragments
            .find { fragment -> fragment.isVisible }

        val existedFragment = childFragmentManager.findFragmentByTag(fragmentTag)

        // The transaction is skipped only when the tagged fragment is already the visible one.
        if (visibleFragment == null || existedFragment == null || visibleFragment !== existedFragment) {

            childFragmentManager.beginTransaction()
                .apply {
                    if (existedFragment == null) {
                        // A newly added fragment is visible by default, so it needs no show call.
                        // For example, the first switch from transfers to cards adds cards and
                        // hides transfers.
                        add(
                            R.id.vDashboardContainer,
                            createTabFragment(menuItemId),
                            fragmentTag
                        )
                    }
                    visibleFragment?.let { hide(it) }
                    existedFragment?.let { show(it) }
                }.commit()

        }
    }

    companion object {
        /**
         * Deep-linked tabs that handleEvent ignores while the payment account is not disabled.
         */
        private val guestAllowedTabs = setOf<NavSection>(
            NavSection.WALLET,
            NavSection.CARDS
        )
            /**
             * The state is converted with toParcelable and attached through withSavedState before
             * the fragment is returned.
             */
            fun create(state: DashboardState): DashboardFragment =
                DashboardFragment().withSavedState(state.toParcelable())
    }
}

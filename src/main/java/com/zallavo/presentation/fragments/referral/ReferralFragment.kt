/*
 * Shows the referral screen as one RecyclerView list that is rebuilt from the presenter's state on
 * each render. The list holds a header with the formatted reward, the referral link, three fixed
 * entries, a withdrawal card block and two navigation rows. Clicks from the adapter and the header
 * become actions dispatched to the view model. The Copy effect puts the link on the clipboard and
 * shows a toast. The adapter exists only between setUpViews and onDestroyView, and the item
 * decoration reads it back to place each item within its block.
 */
package com.zallavo.presentation.fragments.referral

import android.content.ClipData
import android.content.ClipboardManager
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import app.ui.binding2.ReferralFragmentBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import mvi.Presenter
import language.AppLanguageProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import referral.ReferralAdapter
import referral.ReferralItem
import referral.ReferralItemDecoration
import referral.ReferralItemDecoration.BlockPosition
import referral.ReferralSection as SectionType
import referral.di.ReferralModule
import referral.di.ReferralPresenter
import referral.di.toParcelable
import referral2.ReferralAction
import referral2.ReferralEffect
import referral2.ReferralNavigation
import referral2.ReferralState

internal class ReferralFragment() :
    BaseFragment<ReferralState, ReferralAction, ReferralEffect, ReferralNavigation, ReferralStateParcelable, ReferralPresenter, ReferralFragmentBinding>() {

    companion object {
        /**
         * Packs the given state into its parcelable form with withSavedState before handing the
         * fragment out.
         */
        fun newInstance(state: ReferralState) = ReferralFragment().withSavedState(state.toParcelable())
    }

    /**
     * The language provider is looked up from the Koin scope only on first access, under a lock,
     * and is reused after that; settings delegates to it.
     */
    private val lazyDependency = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<AppLanguageProvider>()
    }
    private val settings by lazyDependency

    /**
     * Nullable because it is created in setUpViews and dropped in onDestroyView; render skips
     * while it is null, and getItemPosition requires it to be set.
     */
    private var adapter: ReferralAdapter? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ReferralFragmentBinding.inflate(inflater, container, false)

    /**
     * Koin builds the view model with the parameters from createParameters; reading value resolves
     * the lazy delegate at once.
     */
    override fun createViewModel() = viewModel<ReferralPresenter>(parameters = {
        createParameters()
    }).value

    override fun createPresenter() =
        getKoinScope().get<Presenter<ReferralState, ReferralAction, ReferralEffect, ReferralNavigation, ReferralStateParcelable, ReferralPresenter>>(ReferralModule.qualifier)

    override fun applyStatusBarStyle() {
        val options = WindowFlagsOptions(
            statusBarColorRes = R.color.ui_solitude_bg,
            navigationBarColorRes = R.color.ui_solitude_bg
        )
        options.applyTo(requireActivity().window)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        // The adapter is still null at this point, so any render before the next statement leaves
        // the list empty.
        viewModel.dispatch(ReferralAction.InitRef)
        // The share callback dispatches Share, copy dispatches Copy, navigation dispatches Terms
        // or AllReferrals by section, and the withdrawal card dispatches CardClicked.
        adapter = ReferralAdapter(
            shareClick = { onInviteClicked() },
            copyClick = { onShareClicked() },
            navigationClick = { onSectionClicked(it) },
            withdrawalCardClick = { onTermsClicked() }
        )

        binding.header.bindState(
            state = Header.HeaderState(
                title = provider.getString(R.string.referral_title)
            )
        )
        binding.header.onBackClick = { onNavigateBack() }

        binding.recycler.adapter = adapter
        // The decoration gets the density and two colors, and asks getItemPosition where an item
        // sits among items of the same types.
        binding.recycler.addItemDecoration(
            ReferralItemDecoration(
                density = resources.displayMetrics.density,
                cardColor = ContextCompat.getColor(requireContext(), R.color.ui_light_bg),
                dividerColor = ContextCompat.getColor(requireContext(), R.color.ui_divider),
                positionInBlock = { position, types ->
                    getItemPosition(
                        position,
                        types
                    )
                }
            )
        )
    }

    /**
     * The whole item list is replaced on every state, so each render recomputes all texts and
     * amounts.
     */
    override fun render(state: ReferralState) {
        adapter?.items = buildItems(state)
    }

    override fun handleEvent(event: ReferralEffect) {
        // Only Copy is handled. The block is a lambda invoked at once, and if no ClipboardManager
        // is returned the copy is skipped but the toast still shows.
        when (event) {
            is ReferralEffect.Copy -> ({
                val clipboard: ClipboardManager? = ContextCompat.getSystemService(
                    requireContext(),
                    ClipboardManager::class.java
                )
                clipboard?.setPrimaryClip(ClipData.newPlainText("Referral link", event.url))
                showToast(provider.getString(R.string.referral_copied_message))
            })()
        }
    }

    /**
     * Both the fragment field and the RecyclerView drop the adapter before the base class tears
     * the view down.
     */
    override fun onDestroyView() {
        adapter = null
        binding.recycler.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Resume is dispatched on every return to the foreground, after the base class has
        // resumed.
        viewModel.dispatch(ReferralAction.Resume)
    }

    // Position of the item at [position] among the adapter items of the given types
    private fun getItemPosition(position: Int, types: Set<Class<*>>): BlockPosition {
        // Example with items Header, Link, Entry×3, WithdrawalCard, Navigation×2 and types
        // {Entry}: position 2 gives index 0 and TOP, 3 gives MIDDLE, 4 gives index 2 and BOTTOM. A
        // one-item block is TOP, because 0 is checked first. If an item is missing from a
        // non-empty filtered list, indexOf returns -1 and the result is MIDDLE. If the filtered
        // list is empty, -1 equals lastIndex and the result is BOTTOM.
        val items = requireNotNull(adapter).items
            .filter { it::class.java in types }
        return when (items.indexOf(adapter!!.items[position])) {
            0 -> BlockPosition.TOP
            items.lastIndex -> BlockPosition.BOTTOM
            else -> BlockPosition.MIDDLE
        }
    }

    /**
     * The order of the items added here sets the adapter positions that getItemPosition relies on.
     */
    private fun buildItems(state: ReferralState) = buildList {
        val currency = createCurrencyFormat(state)
        // trim drops the blank that some locales leave between the amount and the now empty
        // currency symbol.
        val selfReward = currency.format(state.reward.yourReward.value).trim()
        val yourReward = selfReward
        val referralReward = currency.format(state.reward.referralReward.value).trim()
        val transferRestName = currency.format(state.reward.referralTransferValue.value).trim()

        // The normal and selected header texts both get the same amount and currency sign.
        val headerTitle = provider.getFormattedString(
            R.string.referral_header,
            yourReward,
            state.reward.yourReward.currency.sign
        )
        val headerTitleSelected = provider.getFormattedString(
            R.string.referral_header_selected,
            yourReward,
            state.reward.yourReward.currency.sign
        )
        add(ReferralItem.Header(headerTitle, headerTitleSelected))

        // One loading flag drives both the link item and the withdrawal button.
        val isLoading = state.loading
        add(ReferralItem.Link(state.url, isLoading))

        // One Entry is added per enum value in declaration order, each with a description chosen
        // by resolveEntryText.
        addAll(ReferralEntry.entries.map { item ->
            ReferralItem.Entry(
                icon = item.icon,
                tint = item.tint,
                title = provider.getString(item.title),
                description = resolveEntryText(
                    state = state,
                    entry = item,
                    transfer = transferRestName,
                    yourReward = yourReward,
                    referralReward = referralReward
                )
            )
        })

        // pan is null when there is no card, and the button then offers to link a card rather than
        // change it.
        val cardPan = state.card?.pan
        val cardTitle = when {
            state.card != null -> provider.getString(R.string.referrals_change_withdrawal_card)
            else -> provider.getString(R.string.referrals_link_withdrawal_card)
        }
        val buttonState = Button.ButtonState(
            title = cardTitle, loading = isLoading
        )
        add(ReferralItem.WithdrawalCard(cardPan, buttonState))

        // Navigation ids are mapped to the adapter's section type, and onSectionClicked switches
        // on that type.
        addAll(ReferralSection.entries.map { item ->
            ReferralItem.Navigation(
                id = item.toSectionType(),
                title = provider.getString(item.title),
                icon = item.icon
            )
        })
    }

    /**
     * The when is exhaustive, so adding a ReferralSection value needs a branch here.
     */
    private fun ReferralSection.toSectionType() = when (this) {
        ReferralSection.TERMS -> SectionType.TERMS
        ReferralSection.REFERRALS -> SectionType.REFERRALS
    }

    private fun resolveEntryText(
        state: ReferralState,
        entry: ReferralEntry,
        transfer: String,
        yourReward: String,
        referralReward: String,
    ) = when (entry) {
        // GET_PAID takes the transfer currency name and amount; EARN_MORE takes both reward
        // currencies and amounts; INVITE uses its description as is.
        ReferralEntry.GET_PAID -> provider.getFormattedString(
            entry.description,
            state.reward.referralTransferValue.currency.name,
            transfer
        )

        ReferralEntry.EARN_MORE -> provider.getFormattedString(
            entry.description,
            state.reward.yourReward.currency.name,
            yourReward,
            state.reward.referralReward.currency.name,
            referralReward
        )

        else -> provider.getString(entry.description)
    }

    // Amount format without the currency symbol
    private fun createCurrencyFormat(state: ReferralState): NumberFormat {
        // The cast requires the locale's currency instance to be a DecimalFormat. The fraction
        // digits of the yourReward currency apply to all three amounts. With 2 digits, 10 formats
        // as "10", 10.5 as "10.5" and 10.456 as "10.46".
        val format = NumberFormat.getCurrencyInstance(Locale(settings.languageCode()))
        (format as DecimalFormat).apply {
            maximumFractionDigits = state.reward.yourReward.currency.fractionDigits
            minimumFractionDigits = 0
            // decimalFormatSymbols returns a copy, so the changed symbols must be assigned back
            // for the empty symbol to take effect.
            decimalFormatSymbols = decimalFormatSymbols.apply { currencySymbol = "" }
        }
        return format
    }

    /**
     * Hands the fragment's state to the Koin view model definition.
     */
    private fun createParameters() = parametersOf(state)

    private fun ReferralFragment.onInviteClicked() {
        viewModel.dispatch(ReferralAction.Share)
    }

    /**
     * Dispatches Copy; handleEvent is where a Copy effect puts the link on the clipboard.
     */
    private fun ReferralFragment.onShareClicked() {
        viewModel.dispatch(ReferralAction.Copy)
    }

    private fun ReferralFragment.onSectionClicked(sectionType: SectionType) {
        when (sectionType) {
            SectionType.TERMS -> viewModel.dispatch(ReferralAction.Terms)
            SectionType.REFERRALS -> viewModel.dispatch(ReferralAction.AllReferrals)
        }
    }

    /**
     * Wired to the withdrawal card button, so it dispatches CardClicked rather than a terms
     * action.
     */
    private fun ReferralFragment.onTermsClicked() {
        viewModel.dispatch(ReferralAction.CardClicked)
    }

    private fun ReferralFragment.onNavigateBack() {
        viewModel.onBackPressed()
    }

    /**
     * Declaration order sets the row order, so REFERRALS comes before TERMS.
     */
    private enum class ReferralSection(val title: Int, val icon: Int) {
        REFERRALS(
            R.string.referrals_title,
            R.drawable.ic_referral
        ),
        TERMS(
            R.string.referral_terms,
            R.drawable.ic_description
        )
    }

    /**
     * Declaration order sets the order of the entries. The tint is a color resource id passed
     * unchanged to the item.
     */
    private enum class ReferralEntry(val icon: Int, val title: Int, val description: Int, val tint: Int) {
        INVITE(
            R.drawable.ic_invite,
            R.string.referral_entry_invite,
            R.string.referral_entry_invite_description,
            R.color.ui_red,
        ),
        GET_PAID(
            R.drawable.ic_wallet_filled,
            R.string.referral_entry_get_paid,
            R.string.referral_entry_get_paid_description,
            R.color.ui_yellow,
        ),
        EARN_MORE(
            R.drawable.ic_more_cash,
            R.string.referral_entry_earn_more,
            R.string.referral_entry_earn_more_description,
            R.color.ui_green,
        ),
    }
}

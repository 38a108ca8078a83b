/*
 * Shows the user's saved payment accounts in a list, with pull to refresh, and offers deletion
 * when an item is tapped. The fragment sends AccountsEvent values to the view model, and render
 * turns each AccountsState into the list, header title, loading, empty and error views. A tap
 * builds a dialog state from the token's payment type and shows the delete dialog. The dialog's
 * confirmed result comes back through a child fragment result listener registered in onCreate and
 * is dispatched as OnDelete. The adapter exists only between setUpViews and onDestroyView.
 */
package com.zallavo.presentation.fragments.myaccounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.accounts3.AccountsEvent
import app.accounts3.AccountsSignal
import app.accounts3.AccountsState
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.myaccounts.MyAccountsModule
import app.myaccounts.MyAccountsViewModel
import app.myaccounts.toParcelable
import app.payment11.PaymentItemType
import app.ui.binding2.MyAccountsBinding
import app.wallet.tokenlist.ListItem
import app.wallet.tokenlist.RoundedSectionDecoration
import app.wallet.tokenlist.TokenListAdapter
import androidx.transition.TransitionManager
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.myaccounts.deleteAccountDialog.DeleteSavedAccountDialog
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.SytaRexButton
import com.zallavo.wallet.R
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.money.brandIcon

class MyAccountsFragment :
    BaseFragment<AccountsState, AccountsEvent, AccountsSignal, Any,
        MyAccountsStateParcelable, MyAccountsViewModel, MyAccountsBinding>() {

    /**
     * Nullable so onDestroyView can release it. render reaches it with a safe call, so a render
     * with no adapter leaves the list untouched.
     */
    private var adapter: TokenListAdapter? = null

    override fun setUpViews() {
        viewModel.dispatch(AccountsEvent.Refresh)

        view?.applyImeAndNavInsets()

        // The callback gets a position and indexes state.allTokens, the same list render submits
        // to the adapter. The index matches only while both come from the same state.
        adapter = TokenListAdapter { index ->
            val token = state.allTokens[index]
            showDeleteDialog(token)
        }

        with(binding) {
            header.onBackClick = { viewModel.onBackPressed() }
            swipeToRefresh.setOnRefreshListener {
                viewModel.dispatch(AccountsEvent.Refresh)
                // The swipe spinner is cleared at once; progress is shown instead by rootLoading
                // when the next state has isLoading set.
                swipeToRefresh.setRefreshing(false)
            }
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(
                RoundedSectionDecoration(resources.displayMetrics.density, requireContext())
            )
            // The error view's action retries with the same Refresh event used on start and on
            // swipe.
            errorComponent.onActionClick = {
                viewModel.dispatch(AccountsEvent.Refresh)
            }
        }
    }

    /**
     * The presenter comes from the Koin scope by MyAccountsModule.qualifier, with no parameters.
     */
    override fun createPresenter(): Presenter<
        AccountsState, AccountsEvent, AccountsSignal, Any,
        MyAccountsStateParcelable, MyAccountsViewModel> =
        getKoinScope().get(
            MyAccountsModule.qualifier,
            null
        )

    /**
     * Bar colours follow whether the error component currently shows an error. render re-runs this
     * through onRenderError, so the bars switch together with the error view.
     */
    override fun applyStatusBarStyle() {
        val statusBarColor = if (binding.errorComponent.isErrorShown) {
            R.color.ui_error_light
        } else R.color.ui_solitude_bg

        val navigationBarColor = if (binding.errorComponent.isErrorShown) {
            R.color.ui_light_bg
        } else R.color.ui_solitude_bg

        WindowFlagsOptions(
            statusBarColorRes = statusBarColor,
            navigationBarColorRes = navigationBarColor
        ).applyTo(requireActivity().window)
    }

    override fun handleEvent(event: AccountsSignal) {
        super.handleEvent(event)
        when (event) {
            // An Idle signal triggers another Refresh, the same event sent from setUpViews.
            AccountsSignal.Idle -> viewModel.dispatch(AccountsEvent.Refresh)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MyAccountsBinding {
        return MyAccountsBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): MyAccountsViewModel {
        // Koin creates the view model lazily with the current state as its parameter; reading
        // .value forces creation here.
        return viewModel<MyAccountsViewModel> {
            parametersOf(state)
        }.value
    }

    /**
     * The listener is registered in onCreate, before any dialog exists, and on
     * childFragmentManager, the same manager the dialog is shown with. requireNotNull throws if
     * the bundle lacks a "delete_account" entry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Deletes the account once the user confirms it in the dialog
        childFragmentManager.setFragmentResultListener(
            "delete_account_result_key",
            this
        ) { requestKey: String, bundle: Bundle ->
            val result = requireNotNull(
                bundle.getParcelable<DeleteSavedAccountDialog.Result>("delete_account")
            )
            // The dialog returns both type and id, so the view model knows which kind of saved
            // account to delete.
            viewModel.dispatch(
                AccountsEvent.OnDelete(type = result.type, tokenId = result.id)
            )
        }
    }

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including the first, dispatches Completed.Done.
        viewModel.dispatch(AccountsEvent.Completed.Done)
    }


    /**
     * The visibility rules here are exclusive. For example, isLoading=true with isIdle=false shows
     * only rootLoading. isIdle=true shows the empty views and a header with no title. Both false
     * shows the list.
     */
    override fun render(state: AccountsState): Unit = with(binding) {
        val accountsList = state.allTokens
        adapter?.submitList(accountsList)

        header.bindState(
            state = if (state.isIdle) Header.HeaderState() else
                Header.HeaderState(title = provider.getString(R.string.profile_category_my_accounts))
        )

        // Animates the visibility changes made below on rootLoading's hierarchy.
        TransitionManager.beginDelayedTransition(rootLoading)
        rootLoading.setVisibility(if (state.isLoading) View.VISIBLE else View.GONE)
        recyclerView.setVisibility(
            if (state.isIdle.not() && state.isLoading.not())
                View.VISIBLE else View.GONE
        )
        emptyViews.setVisibility(if (state.isIdle) View.VISIBLE else View.GONE)
        emptyHeader.setText(
            provider.getString(R.string.profile_preferences_my_accounts_empty_title)
        )
        emptyText.setText(
            provider.getString(R.string.profile_preferences_my_accounts_empty_text)
        )
        errorComponent.render(state.errorState)
        // Pull to refresh is disabled while an error is shown, so retries go through the error
        // component's action.
        swipeToRefresh.setEnabled(!errorComponent.isErrorShown)
        // The callback is reassigned on every render. It repaints the bars and the root background
        // to match the error view.
        errorComponent.onRenderError = {
            applyStatusBarStyle()
            root.setBackgroundResource(
                if (errorComponent.isErrorShown) R.color.ui_error_light
                else R.color.ui_solitude_bg
            )
        }
    }

    /**
     * Only ListItem.Token entries can be deleted. Any other item kind ends in an
     * IllegalStateException.
     */
    private fun showDeleteDialog(selectedToken: ListItem) {
        val dialogResultState = when (selectedToken) {
            is ListItem.Token -> {
                createStateParcelable(token = selectedToken)
            }

            else -> throw error("Unexpected token type")
        }

        // No tag is given, so each tap adds a new dialog instance.
        DeleteSavedAccountDialog.newInstance(dialogResultState)
            .show(childFragmentManager, null)
    }

    /**
     * Maps each PaymentItemType to its dialog state, casting token.data to the matching
     * SytaRexState class. If type and data disagree, the cast throws ClassCastException. Unlisted
     * types throw IllegalStateException.
     */
    private fun createStateParcelable(token: ListItem.Token): DeleteSavedAccountDialog.StateParcelable {
        return when (token.type) {
            PaymentItemType.CARD -> {
                // Only cards take their icon from data, via paymentSystem.brandIcon(); every other
                // branch uses a fixed drawable.
                val choice = token.data as SytaRexButton.SytaRexState.Card
                val card = token.data as SytaRexButton.SytaRexState.Card
                DeleteSavedAccountDialog.StateParcelable.Card(
                    id = token.id,
                    name = choice.name,
                    iconRes = choice.paymentSystem.brandIcon(),
                    paymentSystem = choice.paymentSystem,
                    paymentName = card.paymentName,
                    pan = card.pan
                )
            }

            PaymentItemType.IBAN -> {
                val choice = token.data as SytaRexButton.SytaRexState.Iban
                val iban = token.data as SytaRexButton.SytaRexState.Iban
                DeleteSavedAccountDialog.StateParcelable.Iban(
                    id = token.id,
                    name = choice.name,
                    iconRes = R.drawable.ic_categories_bank_transfer,
                    number = iban.number
                )
            }

            PaymentItemType.WBANK -> {
                val choice = token.data as SytaRexButton.SytaRexState.Wbank
                val wbank = token.data as SytaRexButton.SytaRexState.Wbank
                DeleteSavedAccountDialog.StateParcelable.Wbank(
                    id = token.id,
                    name = choice.name,
                    iconRes = R.drawable.ic_bank,
                    number = wbank.number
                )
            }

            PaymentItemType.PIX -> {
                val choice = token.data as SytaRexButton.SytaRexState.Pix
                val pix = token.data as SytaRexButton.SytaRexState.Pix
                DeleteSavedAccountDialog.StateParcelable.Pix(
                    id = token.id,
                    name = choice.name,
                    iconRes = R.drawable.ic_pix,
                    number = pix.number
                )
            }

            PaymentItemType.GCASH -> {
                val choice = token.data as SytaRexButton.SytaRexState.Gcash
                val gcash = token.data as SytaRexButton.SytaRexState.Gcash
                DeleteSavedAccountDialog.StateParcelable.Gcash(
                    id = token.id,
                    name = choice.name,
                    iconRes = R.drawable.ic_gcash,
                    number = gcash.number
                )
            }

            PaymentItemType.MOBILE -> {
                val choice = token.data as SytaRexButton.SytaRexState.Mobile
                // Mobile is the only branch that also passes serviceProvider to the dialog.
                val mobile = token.data as SytaRexButton.SytaRexState.Mobile
                DeleteSavedAccountDialog.StateParcelable.Mobile(
                    id = token.id,
                    name = choice.name,
                    iconRes = R.drawable.ic_mobile_money,
                    number = mobile.number,
                    serviceProvider = mobile.serviceProvider
                )
            }

            PaymentItemType.PAYMAYA -> {
                val choice = token.data as SytaRexButton.SytaRexState.PayMaya
                val paymaya = token.data as SytaRexButton.SytaRexState.PayMaya
                DeleteSavedAccountDialog.StateParcelable.PayMaya(
                    id = token.id,
                    name = choice.name,
                    iconRes = R.drawable.ic_paymaya,
                    number = paymaya.number,
                )
            }

            else -> {
                throw error("Unexpected token type")
            }
        }
    }

    companion object {
        /**
         * A new screen starts from a default AccountsState, converted to its parcelable form and
         * attached as saved state.
         */
        fun createInstance(): MyAccountsFragment =
            MyAccountsFragment().withSavedState(AccountsState().toParcelable())
    }
}

/*
 * Lets the user choose a reason for deleting their account and opens a bottom sheet with more
 * information. setUpViews first dispatches Init to the presenter, then sets the insets, header
 * back action, title and description texts, and the reason list callback. Each selected reason is
 * sent as OnReasonSelected. render only passes state.radioList to the reason list widget. The
 * state has no fields, so newInstance attaches the single parcelable object as saved state.
 */
package com.zallavo.presentation.fragments.account.deletion

import app.accountdeletion.AccountDeletionModule
import app.accountdeletion.AccountDeletionPresenter
import app.accountdeletion3.AccountDeletionEvent
import app.accountdeletion3.AccountDeletionState
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.DeletionAccountBinding
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import mvi.Presenter

class AccountDeletionFragment :
    BaseFragment<AccountDeletionState, AccountDeletionEvent, app.mvi.Event, app.accountdeletion3.AccountDeletionEffect, AccountDeletionStateParcelable, AccountDeletionPresenter, DeletionAccountBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DeletionAccountBinding {
        return DeletionAccountBinding.inflate(inflater, container, false)
    }

    override fun applyStatusBarStyle() {
        // The colors are set on the activity's window, which is shared with whatever else the
        // activity shows.
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_solitude_bg,
            navigationBarColorRes = R.color.ui_white_bg
        ).applyTo(requireActivity().window)
    }

    override fun setUpViews() {
        // Init is dispatched before any listener is wired, so the presenter receives it ahead of
        // user events from this view.
        viewModel.dispatch(AccountDeletionEvent.Init)

        view?.applyImeAndNavInsets()
        binding.header.onBackClick = { onBackClicked() }
        // Both texts come from the base class's string provider instead of from the layout.
        binding.title.text = provider.getString(R.string.account_deletion_title)
        binding.description.text = provider.getString(R.string.account_deletion_description)
        // Tapping anywhere on the description opens the information dialog.
        binding.description.setOnClickListener { onInfoClicked(it) }
        binding.reasonList.onItemSelected = { onReasonSelected(it) }
    }

    private fun onBackClicked() = onBackPressed()

    private fun onInfoClicked(view: View) {
        // The dialog is shown through childFragmentManager, so it belongs to this fragment, and it
        // has no tag.
        val dialog = AccountDeletionInfoDialog.Factory.newInstance()
        dialog.show(childFragmentManager, null)
    }

    private fun onReasonSelected(reason: String) {
        viewModel.dispatch(AccountDeletionEvent.OnReasonSelected(reason))
    }

    override fun createViewModel(): AccountDeletionPresenter {
        val viewModel by viewModel<AccountDeletionPresenter> {
            createKoinParams()
        }
        return viewModel
    }

    private fun createKoinParams(): ParametersHolder {
        return parametersOf(state)
    }

    override fun createPresenter(): Presenter<AccountDeletionState, AccountDeletionEvent, app.mvi.Event, app.accountdeletion3.AccountDeletionEffect, AccountDeletionStateParcelable, AccountDeletionPresenter> {
        // The presenter is resolved from the fragment's Koin scope under the deletion module's
        // fragment qualifier.
        return getKoinScope().get(qualifier = AccountDeletionModule.fragmentQualifier)
    }

    override fun render(state: AccountDeletionState) {
        binding.reasonList.bindState(state.radioList)
    }

    companion object Factory {

        fun newInstance(): AccountDeletionFragment {
            // args is the object itself, since the deletion state carries no data.
            val args = AccountDeletionStateParcelable
            return AccountDeletionFragment()
                .withSavedState(args)
        }
    }
}

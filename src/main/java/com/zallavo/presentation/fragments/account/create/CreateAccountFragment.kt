/*
 * Shows a list of currencies to choose from when creating an account and sends the user's choice
 * to a view model. The fragment is built by newInstance from a CreateAccountState that is stored
 * as a parcelable saved state, and createKoinParams passes the fragment's state to Koin when the
 * view model is resolved. Each render replaces the adapter's list with a title row followed by one
 * row per currency. Tapping a currency row dispatches CurrencySelected with that row's name, and
 * tapping the nav bar asks the view model to go back.
 */
package com.zallavo.presentation.fragments.account.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.zallavo.presentation.core.views.BaseFragment
import account.create.di.CreateAccountModule
import account.create.di.toParcelable
import account.create.di.CreateAccountViewModel
import app.account.create.AccountCreateAdapter
import app.account.create.AccountCreateItem
import account.create.state.CreateAccountEvent
import account.create.state.CreateAccountNavigationCommand
import account.create.state.CreateAccountState
import app.ui.binding2.CreateAccountBinding
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import mvi.Presenter

class CreateAccountFragment :
    BaseFragment<CreateAccountState, CreateAccountEvent, app.mvi.Event, CreateAccountNavigationCommand, CreateAccountStateParcelable, CreateAccountViewModel, CreateAccountBinding>() {

    /**
     * The adapter lives as long as the fragment, not just its view, which is why onDestroyView
     * detaches it from the list.
     */
    private val adapter: AccountCreateAdapter = AccountCreateAdapter { onCurrencySelected(it) }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CreateAccountBinding {
        return CreateAccountBinding.inflate(inflater, container, false)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        bindClickListeners()
        binding.currenciesList.layoutManager = LinearLayoutManager(requireContext())
        binding.currenciesList.adapter = adapter
    }

    private fun onCurrencySelected(item: AccountCreateItem.CurrencyItem) {
        viewModel.dispatch(CreateAccountEvent.CurrencySelected(item.name))
    }

    private fun bindClickListeners() {
        // The whole nav bar is the click target, and the handler ignores the clicked view and only
        // requests back navigation.
        binding.navBar.setOnClickListener { onAddClicked(it) }
    }

    private fun onAddClicked(view: View) {
        viewModel.onBackPressed()
    }

    override fun createViewModel(): CreateAccountViewModel {
        // The viewModel delegate is lazy, so reading presenter on return resolves it, and the Koin
        // parameters are built from the state at that moment.
        val presenter by viewModel<CreateAccountViewModel> {
            createKoinParams()
        }
        return presenter
    }

    private fun createKoinParams(): ParametersHolder = parametersOf(state)

    override fun createPresenter(): Presenter<CreateAccountState, CreateAccountEvent, app.mvi.Event, CreateAccountNavigationCommand, CreateAccountStateParcelable, CreateAccountViewModel> {
        // The presenter comes from the fragment's Koin scope under the module's fragment
        // qualifier, separately from the view model above.
        return getKoinScope().get(
            qualifier = CreateAccountModule.fragmentQualifier
        )
    }

    override fun render(state: CreateAccountState) {
        // The title row is put in first so it always sits at position 0; for example, a state with
        // two currencies gives three rows.
        val items = mutableListOf<AccountCreateItem>(AccountCreateItem.TitleItem)
        items.addAll(state.currencies.map {
            AccountCreateItem.CurrencyItem(
                name = it.name,
                sign = it.sign
            )
        })
        adapter.items = items
    }

    override fun onDestroyView() {
        // The adapter is cleared before super so binding is still reachable, and the RecyclerView
        // stops holding the adapter once the view is destroyed.
        binding.currenciesList.adapter = null
        super.onDestroyView()
    }

    companion object Factory {

        fun newInstance(state: CreateAccountState): CreateAccountFragment {
            val args = state.toParcelable()
            return CreateAccountFragment()
                .withSavedState(args)
        }

    }

}

/*
 * Runs the currency step of goal creation. It shows the currency list, an amount field and a date
 * field, sends each user change to the presenter as a GoalEvent, and redraws everything from
 * GoalCreateCurrencyState in render. The text watchers are fields, so the same instances can be
 * added in setUpViews, taken off and put back around each programmatic text write in render, and
 * removed in onDestroyView. The presenter comes from the Koin scope and the view model from
 * getViewModel. A CreateGoalFailed result is shown through showError.
 */
package com.zallavo.presentation.fragments.goalcreatecurrency

import android.annotation.SuppressLint
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import mvi.Presenter
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.setTextIfChanged
import app.core.fragments.withSavedState
import app.goal.state2.CreateGoalResult
import app.goal.state2.GoalCreateCurrencyState
import app.goal.state2.GoalEvent
import app.goal.state2.GoalNavigationEffect
import app.calneto.GoalCreateCurrencyModule
import app.calneto.GoalCreateCurrencyPresenter
import app.calneto.toParcelable
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser
import app.ui.binding2.GoalCreateCurrencyBinding
import app.ui.binding2.GoalsCreateCurrencyItemBinding
import ui.text.SimpleTextWatcher
import app.ui.widgets.addDecimalFilter
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

internal class GoalCreateCurrencyFragment :
    BaseFragment<
        GoalCreateCurrencyState,
        GoalEvent,
        CreateGoalResult,
        GoalNavigationEffect,
        GoalCreateCurrencyStateParcelable,
        GoalCreateCurrencyPresenter,
        GoalCreateCurrencyBinding,
        >() {

    companion object {

        fun newInstance(state: GoalCreateCurrencyState): GoalCreateCurrencyFragment =
            GoalCreateCurrencyFragment().withSavedState(state.toParcelable())
    }

    override fun setUpViews() {
        with(binding) {
            view?.applyImeAndNavInsets()

            refresher.setOnRefreshListener {
                viewModel.dispatch(GoalEvent.OnGoalCommentChange)
                refresher.isRefreshing = false
            }
            progressNavigationBar.navBar.setOnClickListener {
                viewModel.onBackPressed()
            }
            progressNavigationBar.progress.setProgress(67)
            formTitle.text = provider.getString(R.string.goal_create_currency_title)
            with(amountInput) {
                hint = provider.getString(R.string.goal_create_currency_hint_amount)
                editText?.addTextChangedListener(amountWatcher)
                addDecimalFilter(20, 2)
            }
            // The date field has two watchers. dateWatcher sends the raw text, and maskWatcher
            // formats typing into the date mask; render takes both off and puts both back in this
            // same order.
            with(dateInput) {
                hint = provider.getString(R.string.goal_create_currency_hint_date)
                editText?.addTextChangedListener(dateWatcher)
                editText?.addTextChangedListener(maskWatcher)
            }
            proceedButton.text = provider.getString(R.string.goal_create_currency_proceed)
            proceedButton.setOnClickListener { viewModel.dispatch(GoalEvent.OnGoalNameChange) }
        }
    }

    /**
     * These are created once per fragment instance rather than per view. removeTextChangedListener
     * only works with the exact instance that was added, so they must stay fields.
     */
    private val amountWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            viewModel.dispatch(GoalEvent.OnGoalAmountChange(s.toString()))
        }
    }
    private val dateWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            viewModel.dispatch(GoalEvent.OnGoalDateChange(s.toString()))
        }
    }
    /**
     * UnderscoreDigitSlotsParser turns each underscore into a digit slot, so "__.__.____" accepts
     * eight digits with fixed dots. The terminated mask refuses input beyond the last slot.
     */
    private val maskWatcher: MaskFormatWatcher =
        MaskFormatWatcher(MaskImpl.createTerminated(UnderscoreDigitSlotsParser().parseSlots("__.__.____")))


    /**
     * The presenter is looked up from the current Koin scope under the module's qualifier, so it
     * must be registered there with that qualifier.
     */
    override fun createPresenter(): Presenter<GoalCreateCurrencyState, GoalEvent, CreateGoalResult, GoalNavigationEffect, GoalCreateCurrencyStateParcelable, GoalCreateCurrencyPresenter> =
        getKoinScope().get(qualifier = GoalCreateCurrencyModule.qualifier)

    override fun handleEvent(event: CreateGoalResult) {
        when (event) {
            is CreateGoalResult.CreateGoalFailed -> showError(event.error)
        }
    }

    /**
     * Passing false for attachToParent leaves it to the fragment machinery to attach the returned
     * root to the container.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): GoalCreateCurrencyBinding =
        GoalCreateCurrencyBinding.inflate(inflater, container, false)

    /**
     * The fragment's state is passed as a Koin parameter, so the view model's definition must
     * accept a GoalCreateCurrencyState argument.
     */
    override fun createViewModel(): GoalCreateCurrencyPresenter =
        getViewModel { parametersOf(state) }

    @SuppressLint("NewApi")
    override fun render(state: GoalCreateCurrencyState) {
        with(binding) {
            loadingOverlay.loadingWithOverlay = state.isInProgress()
            errorContainer.visibility = if (state.getGoalsCurrenciesError != null) View.VISIBLE else View.GONE
            // Every render throws away all currency rows and inflates one new row per currency.
            // Row views and their listeners are never reused between renders.
            currencies.removeAllViews()
            // Inside the next with block, `currencies` means the list on state.goalsCurrencies and
            // hides the binding's layout of the same name, so the layout is kept under this alias.
            val currenciesLayout = currencies
            with(state.goalsCurrencies) {
                currencies.forEach { currency ->
                    val currencyItem = GoalsCreateCurrencyItemBinding.inflate(
                        LayoutInflater.from(currenciesLayout.context), currenciesLayout, false
                    )
                    currencyItem.currency.text = currency.name
                    // A currency missing from availableCurrencies gets a disabled label, but the
                    // click listener on its root is still set and still dispatches.
                    currencyItem.currency.isEnabled = availableCurrencies.contains(currency)
                    currencyItem.root.isSelected = currency == state.goalSelectedCurrency
                    currencyItem.root.setOnClickListener {
                        viewModel.dispatch(GoalEvent.OnCalneToClick(currency))
                    }
                    currenciesLayout.addView(currencyItem.root)
                }
            }
            with(amountInput) {
                // If the input has no EditText, the amount sync is skipped entirely.
                val amountTextLayout = editText ?: return@with
                // The watcher is taken off so that writing state text into the field does not come
                // back as an OnGoalAmountChange event and loop.
                amountTextLayout.removeTextChangedListener(amountWatcher)
                amountTextLayout.setTextIfChanged(state.goalAmount)
                amountTextLayout.addTextChangedListener(amountWatcher)
            }
            with(dateInput) {
                val dateTextLayout = editText ?: return@with
                dateTextLayout.removeTextChangedListener(dateWatcher)
                // The mask watcher is taken off too, so the state's date string is written as is
                // and not reformatted on the way in.
                dateTextLayout.removeTextChangedListener(maskWatcher)
                dateTextLayout.setTextIfChanged(state.goalDate)
                dateTextLayout.addTextChangedListener(dateWatcher)
                dateTextLayout.addTextChangedListener(maskWatcher)
            }
            // The error text is set only for the Failed check state. Any other state passes null,
            // which clears a previous error.
            dateInput.setError((state.goalDateCheckState as? GoalCreateCurrencyState.DateCheckState.Failed)?.uiError?.message)
            proceedButton.isEnabled = state.isReadyToCreate()
            errorContainer.error = state.getGoalsCurrenciesError
        }
    }

    override fun onDestroyView() {
        with(binding) {
            // The watchers outlive the view, so they are detached from the EditTexts before super
            // runs, while the binding can still be reached.
            amountInput.editText?.removeTextChangedListener(amountWatcher)
            dateInput.editText?.removeTextChangedListener(dateWatcher)
            dateInput.editText?.removeTextChangedListener(maskWatcher)
        }
        super.onDestroyView()
    }
}

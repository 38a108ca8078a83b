/*
 * Drives a currency exchange screen. User input (amount edits, currency taps, exchange, swap, back
 * and pull-to-refresh) becomes ExchangeAction values sent to the interactor, and render draws each
 * ExchangeState by rebuilding both currency lists and rewriting both amount fields. The two amount
 * fields affect each other only through the state: render unhooks a field's watcher while writing
 * its text, so values written from state send no new actions. A main-thread handler and a one-shot
 * pre-draw listener handle focus and the keyboard, and onPause and onDestroyView clear them.
 * newInstance seeds the starting state.
 */
package com.zallavo.presentation.fragments.exchange

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.setTextIfChanged
import app.core.fragments.showKeyboardFromFragment
import app.core.fragments.withSavedState
import app.exchange2.ExchangeInteractor
import app.exchange2.ExchangeModule
import app.exchange2.toParcelable
import app.payments3.Currency2 as Currency
import app.payments3.TradeSide
import app.ui.binding2.ExchangeCurrencyItemBinding
import app.ui.binding2.ExchangeFragmentBinding
import ui.text.SimpleTextWatcher
import app.ui.widgets.addDecimalFilter
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import exchange.state.ExchangeAction
import exchange.state.ExchangeEvent
import exchange.state.ExchangeAction2 as ExchangeInternalAction
import exchange.state.ExchangeState
import mvi.Presenter
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.jakewharton.rxbinding3.view.clicks

class ExchangeFragment :
    BaseFragment<
            ExchangeState,
            ExchangeAction,
            ExchangeEvent,
            ExchangeInternalAction,
            ExchangeStateParcelable,
            ExchangeInteractor,
            ExchangeFragmentBinding
            >() {

    // Храним OneShotPreDrawListener для очистки
    private var focusListener: OneShotPreDrawListener? = null

    // Реиспользуемые TextWatchers
    private val sourceAmountWatcher = object : SimpleTextWatcher() {
        // Sends the whole current field text on each change, not just the edited span, so the
        // interactor always parses a complete value.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(ExchangeAction.SourceAmountChanged(s.toString()))
        }
    }

    private val destinationAmountWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(ExchangeAction.DestinationAmountChanged(s.toString()))
        }
    }

    // Bound to the main looper so the posted keyboard check runs on the UI thread, and onPause can
    // cancel it before it fires.
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        // Stores the initial state, converted with toParcelable, as saved state. A null
        // destination currency is passed through unchanged.
        fun newInstance(
            sourceCurrency: Currency,
            destinationCurrency: Currency?
        ): ExchangeFragment = ExchangeFragment().withSavedState(
            ExchangeState(sourceCurrency, destinationCurrency).toParcelable()
        )
    }

    override fun onPause() {
        // Pending posts are dropped first, so a keyboard show queued by onResume cannot reopen the
        // keyboard once the fragment is pausing.
        handler.removeCallbacksAndMessages(null)
        hideKeyboardFromFragment()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Posting delays the focus check until queued main-thread work has run, so the result
        // depends on whether a field holds focus at that point.
        handler.post {
            // Показываем клавиатуру только если у какого-либо поля есть фокус
            if (view?.findFocus() != null) {
                showKeyboardFromFragment()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ExchangeFragmentBinding.inflate(inflater, container, false)

    // The fragment's current state is handed to Koin as the interactor's construction parameter.
    override fun createViewModel(): ExchangeInteractor =
        viewModel<ExchangeInteractor> { parametersOf(state) }.value

    // The presenter is resolved from Koin under ExchangeModule.qualifier.
    override fun createPresenter(): Presenter<
            ExchangeState,
            ExchangeAction,
            ExchangeEvent,
            ExchangeInternalAction,
            ExchangeStateParcelable,
            ExchangeInteractor
            > = get(ExchangeModule.qualifier)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        // Настройка тулбара
        binding.navBar.setTitle(provider.getString(R.string.exchange_title))
        binding.navBar.setOnClickListener { viewModel.onBackPressed() }

        // Инициализация кнопок
        binding.exchangeButton.text = provider.getString(R.string.exchange_button)

        // Both click subscriptions are kept in disposables rather than left unreferenced.
        disposables.add(
            binding.exchangeButton.clicks().subscribe {
                viewModel.dispatch(ExchangeAction.ExchangeClicked)
            }
        )

        disposables.add(
            binding.swapButton.clicks().subscribe {
                viewModel.dispatch(ExchangeAction.SwapClicked)
            }
        )

        binding.swipeRefresh.setOnRefreshListener {
            viewModel.dispatch(ExchangeAction.RefreshRequested)
            // The pull spinner is stopped at once. Refresh progress is shown instead by
            // loadingOverlay, driven by refreshInProgress in render.
            binding.swipeRefresh.isRefreshing = false
        }

        // Настройка полей ввода в setUpViews
        binding.amountFrom.editText?.let { et ->
            et.addDecimalFilter()
            // Focus is requested just before the source field's first draw. The listener is kept
            // so onDestroyView can remove it if that draw never happens.
            focusListener = OneShotPreDrawListener.add(et) { et.requestFocus() }
        }
        binding.amountTo.addDecimalFilter()
    }

    override fun render(state: ExchangeState) {
        // 1. Рендер списков валют
        renderSourceCurrencies(state)
        renderDestinationCurrencies(state)

        // 2. Рендер сумм и ошибок
        renderSourceAmount(state)
        renderDestinationAmount(state)

        // 3. Рендер информации о курсе и загрузке
        binding.exchangeInfo.text =
            state.rate?.let {
                getString(
                    R.string.exchange_rate_pattern,
                    it.fromCurrency.name,
                    it.value,
                    it.toCurrency.name
                )
            }
        binding.exchangeButton.setInProgress(state.isLoading)
        binding.exchangeButton.isEnabled = state.exchangeAvailable

        // 4. Переключение между контентом и контейнером ошибки
        binding.content.visibility = if (state.error == null) View.VISIBLE else View.GONE
        binding.errorContainer.visibility = if (state.error == null) View.GONE else View.VISIBLE
        binding.errorContainer.error = state.error

        // 5. Рендер лоадера
        binding.loadingOverlay.loadingWithOverlay = state.refreshInProgress
    }

    private fun renderDestinationAmount(state: ExchangeState) {
        // In a BUY the user typed the destination amount, so state.amount is echoed back.
        // Otherwise the calculated toAmount is shown, or an empty string if there is no
        // calculation yet. For example, a SELL with calculation null gives "".
        val value = when {
            state.operation == TradeSide.BUY -> state.amount
            else -> state.calculation?.toAmount ?: ""
        }

        with(binding.amountTo) {
            editText?.apply {
                // Unhooked during the write so text set from state does not dispatch
                // DestinationAmountChanged and feed back into the interactor.
                removeTextChangedListener(destinationAmountWatcher)
                setTextIfChanged(value)
                addTextChangedListener(destinationAmountWatcher)
            }

            error = state.buyError?.message
            prefixText = state.selectedPair?.toCurrency?.sign
        }
    }

    private fun renderSourceAmount(state: ExchangeState) {
        // Mirror of the destination logic: in a SELL the typed amount is the source, otherwise the
        // calculated fromAmount is shown, or "".
        val value = when {
            state.operation == TradeSide.SELL -> state.amount
            else -> state.calculation?.fromAmount ?: ""
        }

        with(binding.amountFrom) {
            editText?.apply {
                // Unhooked around the write for the same reason: state-driven text must not
                // dispatch SourceAmountChanged.
                removeTextChangedListener(sourceAmountWatcher)
                setTextIfChanged(value)
                addTextChangedListener(sourceAmountWatcher)
            }

            val sourceCurrency = state.selectedPair?.fromCurrency

            // Баланс показываем только при отсутствии ошибки sellError
            if (state.sellError == null) {
                error = null
                val balance = state.wallet.walletAccounts
                    .find { it.currency.name == sourceCurrency?.name }
                if (balance != null) {
                    helperText = provider.getFormattedString(
                        R.string.exchange_balance_pattern,
                        balance.currency.sign,
                        balance.balance
                    )
                } else {
                    helperText = null
                }
            } else {
                error = state.sellError.message
            }
            prefixText = sourceCurrency?.sign
        }
    }

    private fun renderSourceCurrencies(state: ExchangeState) {
        // Pairs are reduced to distinct source currencies, using Currency equality, then sorted by
        // name. For example, pairs A→B and A→C yield a single A.
        val currencies = state.pairs.map { it.fromCurrency }.toSet()
            .sortedBy { it.name }

        // The list is cleared and rebuilt on every render, so item views and their click listeners
        // are recreated for each state.
        binding.currencyListFrom.removeAllViews()
        currencies.forEach { currency ->
            val item = ExchangeCurrencyItemBinding.inflate(
                LayoutInflater.from(binding.currencyListFrom.context), binding.currencyListFrom, false
            )
            item.currency.text = currency.name
            // Marked selected only when the item equals the selected pair's fromCurrency. With no
            // pair selected, no item is marked.
            item.root.isSelected = currency == state.selectedPair?.fromCurrency
            item.root.setOnClickListener {
                viewModel.dispatch(ExchangeAction.SourceCurrencySelected(currency))
            }
            binding.currencyListFrom.addView(item.root)
        }
    }

    private fun renderDestinationCurrencies(state: ExchangeState) {
        // Same rebuild as the source list, keyed on each pair's toCurrency instead.
        val currencies = state.pairs.map { it.toCurrency }.toSet()
            .sortedBy { it.name }

        binding.currencyListTo.removeAllViews()
        currencies.forEach { currency ->
            val item = ExchangeCurrencyItemBinding.inflate(
                LayoutInflater.from(binding.currencyListTo.context), binding.currencyListTo, false
            )
            item.currency.text = currency.name
            item.root.isSelected = currency == state.selectedPair?.toCurrency
            item.root.setOnClickListener {
                viewModel.dispatch(ExchangeAction.DestinationCurrencySelected(currency))
            }
            binding.currencyListTo.addView(item.root)
        }
    }

    // ShowError is the only event handled here.
    override fun handleEvent(event: ExchangeEvent) {
        when (event) {
            is ExchangeEvent.ShowError -> showError(event.error)
        }
    }

    override fun applyStatusBarStyle() {
        // Sets the status bar to the surface color and the navigation bar to the background color
        // on the host activity's window.
        WindowFlagsOptions(
            statusBarColorRes = R.color.surface,
            navigationBarColorRes = R.color.background
        ).applyTo(requireActivity().window)
    }

    override fun onDestroyView() {
        // Listeners are removed before super.onDestroyView, while binding is still used here to
        // reach the fields.
        focusListener?.removeListener()
        binding.amountFrom.editText?.removeTextChangedListener(sourceAmountWatcher)
        binding.amountTo.editText?.removeTextChangedListener(destinationAmountWatcher)
        super.onDestroyView()
    }
}

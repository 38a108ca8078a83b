/*
 * Runs the card statement request screen, where the user picks a date range and types a comment,
 * and each tap or pull is sent to the view model as a StatementAction. The view model is built
 * from the fragment's current state through Koin parameters, and the presenter is resolved from
 * the Koin scope by StatementModule.qualifier. render redraws the progress, error, card, period
 * and proceed views from every StatementState it receives. handleEvent shows one-off errors, and
 * newInstance seeds the saved state with only the card id.
 */
package com.zallavo.presentation.fragments.statement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import app.ui.binding2.StatementBinding
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.withSavedState
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import app.payments3.RefreshMode
import app.payments3.StringAmount
import statement.StatementAction
import statement.StatementDialogAction
import statement.StatementErrorBase
import statement.StatementPeriod
import statement.StatementState
import app.statement.StatementModule
import app.statement.StatementNavigationHandler
import app.statement.toParcelable

class StatementFragment : BaseFragment<StatementState, StatementAction, StatementErrorBase, StatementDialogAction, StatementStateParcelable, StatementNavigationHandler, StatementBinding>() {

    /**
     * Kept so onPause can dismiss an open picker; each showDatePicker call replaces it with a
     * newly built one.
     */
    private var datePicker: MaterialDatePicker<Pair<Long, Long>>? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): StatementBinding {
        return StatementBinding.inflate(inflater, container, false)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        setupToolbar()
        binding.swipeRefresh.setOnRefreshListener {
            // Pull-to-refresh goes through the same dispatch path as the other actions, and render
            // then reflects the resulting initProgress.
            viewModel.dispatch(StatementAction.StatementFailAction.StatementIdle)
        }
        binding.statementDisclaimer.text = provider.getString(R.string.statement_disclaimer)
        binding.period.hint = provider.getString(R.string.statement_choice_period)
        // The period field is never edited by hand: taps on the overlay open the picker, and only
        // render writes the field's text.
        binding.periodOverlay.setOnClickListener { showDatePicker() }
        binding.comment.hint = provider.getString(R.string.statement_comment_hint)
        binding.proceed.text = provider.getString(R.string.statement_proceed)
        binding.proceed.setOnClickListener {
            // The comment is read only at click time; the !! throws if the comment field has no
            // EditText.
            viewModel.dispatch(StatementAction.StatementCommentAction.OnClick(binding.comment.editText!!.text.toString()))
        }
    }

    private fun setupToolbar() {
        binding.navBar.setTitle(provider.getString(R.string.card_statement))
        binding.navBar.setOnClickListener { viewModel.onBackPressed() }
    }

    override fun onPause() {
        // Closes any open picker when the fragment pauses; the next overlay tap builds a fresh one
        // from the current state.
        datePicker?.dismiss()
        super.onPause()
        hideKeyboardFromFragment()
    }

    private fun showDatePicker() {
        val builder = MaterialDatePicker.Builder.dateRangePicker()
        // Pre-selects the range only when a period is already chosen, so with NoPeriod the picker
        // opens with no selection.
        with(state.selectedPeriod) {
            if (this is StatementPeriod.Current) {
                val selection = Pair(start, end)
                builder.setSelection(selection)
            }
        }
        builder.setTitleText(provider.getString(R.string.statement_choice_period))
        builder.setTheme(R.style.ZallavoDateRangePickerTheme)
        // Only dates up to now can be picked
        val endDate = System.currentTimeMillis()
        builder.setCalendarConstraints(
            CalendarConstraints.Builder().setEnd(endDate).setValidator(DateValidatorPointBackward.now()).build()
        )
        datePicker = builder.build().apply {
            addOnPositiveButtonClickListener { value ->
                val start = value.first
                val end = value.second
                // Either end of the range can be null, and the selection is dispatched only when
                // both are set; otherwise the click is ignored.
                if (start != null && end != null) {
                    viewModel.dispatch(StatementAction.StatementPeriodAction.OnSelected(start.toLong(), end.toLong()))
                }
            }
        }
        // Shown with the class's simple name as the fragment tag.
        datePicker?.show(parentFragmentManager, StatementFragment::class.simpleName)
    }

    override fun render(state: StatementState) {
        // The full-screen spinner shows when either progress is FULL; for example, initProgress
        // REFRESH with submitProgress NONE hides it and leaves only the swipe indicator.
        binding.overlayProgress.progress.visibility =
            if (state.initProgress != RefreshMode.FULL && state.submitProgress != RefreshMode.FULL) View.GONE else View.VISIBLE
        binding.swipeRefresh.isRefreshing = state.initProgress == RefreshMode.REFRESH
        // Pulling is off during a full load or a submit, and the layout ignores pulls while it
        // is refreshing, so a second request can't start mid-load.
        binding.swipeRefresh.isEnabled = (state.initProgress == RefreshMode.NONE || state.initProgress == RefreshMode.REFRESH) && state.submitProgress == RefreshMode.NONE
        binding.errorContainer.visibility = if (state.error == null) View.GONE else View.VISIBLE
        binding.errorContainer.error = state.error

        // The card header is updated only when cardAccount is present, otherwise the earlier text
        // stays; a pan ending in 5678 passes "5678" to the pattern.
        state.cardAccount?.let { cardAccount ->
            binding.cardTitle.text = provider.format(
                R.string.statement_card_pattern,
                cardAccount.pan.takeLast(4),
            )
            binding.balance.text = provider.formatAmount(
                StringAmount(cardAccount.balance, cardAccount.currency)
            )
        }

        // Rewritten on every render: empty for NoPeriod and the period's stringData for Current.
        binding.period.editText!!.setText(
            when (val period = state.selectedPeriod) {
                is StatementPeriod.NoPeriod -> ""
                is StatementPeriod.Current -> period.stringData
            }
        )
        binding.proceed.isEnabled = state.isProceedAvailable
    }

    override fun handleEvent(event: StatementErrorBase) {
        // Both error kinds are shown the same way, through showError with their uiError.
        when (event) {
            is StatementErrorBase.StatementErrorAction.Error -> showError(event.uiError)
            is StatementErrorBase.StatementPeriodErrorBase.Error -> showError(event.uiError)
        }
    }

    override fun createPresenter(): Presenter<StatementState, StatementAction, StatementErrorBase, StatementDialogAction, StatementStateParcelable, StatementNavigationHandler> {
        return getKoinScope().get(qualifier = StatementModule.qualifier)
    }

    /**
     * Passes the fragment's current state, so the view model starts from whatever state the
     * fragment holds when getViewModel calls this.
     */
    private fun createParameters(): ParametersHolder = parametersOf(state)

    override fun createViewModel(): StatementNavigationHandler {
        return getViewModel(
            qualifier = null,
            parameters = this@StatementFragment::createParameters
        )
    }

    companion object Factory {
        fun newInstance(cardId: String): StatementFragment {
            // Only the card id goes into the saved state; the other StatementState fields start at
            // their defaults.
            return StatementFragment().withSavedState(StatementState(cardId = cardId).toParcelable())
        }
    }
}

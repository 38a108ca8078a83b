/*
 * Shows the autolock periods as a bottom sheet of radio rows built from AutolockState.periods. The
 * presenter comes from the Koin scope under AutolockModule.qualifier, and the view model from this
 * fragment's own view model store. render rebuilds the whole list from each new state and tags
 * every row with its index as a string. The selection callback in setupViews turns that string
 * back into an index to find the same option in the current state. The order of state.periods is
 * therefore the key that rendering and selection share.
 */
package com.zallavo.presentation.fragments.autolock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.ui.binding2.AutolockPeriodsBinding
import autolock.AutoLockSettings
import autolock.AutolockModule
import autolock.AutolockPresenter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.ui.component.RadioListComponent
import com.zallavo.ui.widget.RadioView
import com.zallavo.wallet.R
import model.AutolockAction
import model.AutolockState
import model.NavigationCommand
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import java.util.concurrent.TimeUnit

/**
 * The autolock period list of the profile settings: one radio row per period, the chosen one
 * checked; a tap saves that period and closes the screen.
 */
class AutolockPeriodSelectionFragment :
    BaseBottomSheetDialogFragment<AutolockState, AutolockAction, app.mvi.Event, NavigationCommand, AutolockPeriodSelectionStateParcelable, AutolockPresenter, AutolockPeriodsBinding>() {

    override fun getTheme() = R.style.ui_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState)
        .apply {
            // Expands the sheet fully once it is shown, so the list is not cut at the collapsed
            // height. If the design_bottom_sheet view is not found, the sheet keeps its default
            // state.
            setOnShowListener {
                val bottomSheet = (it as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.let { sheet -> BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED }
            }
        }

    override fun setupViews() {
        view?.applyImeAndNavInsets()
        with(binding) {
            title.text = scopedDependency.getString(R.string.autolock_title)
            description.text = scopedDependency.getString(R.string.autolock_periods_header)
            closeButton.setOnClickListener { viewModel.onBackPressed() }
            // id is the index string set in render. An index missing from the current state, for
            // example after the list shrank, is dropped by getOrNull. Otherwise the option at that
            // index is dispatched as a Load.Request.
            periodList.onItemSelected = { id ->
                state.periods.getOrNull(id.toInt())?.let { viewModel.dispatch(AutolockAction.Load.Request(it)) }
            }
        }
    }

    override fun createPresenter() = getKoinScope().get<Presenter<AutolockState, AutolockAction, app.mvi.Event, NavigationCommand, AutolockPeriodSelectionStateParcelable, AutolockPresenter>>(qualifier = AutolockModule.qualifier)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AutolockPeriodsBinding =
        AutolockPeriodsBinding.bind(inflater.inflate(R.layout.fragment_autolock_period_selection, container, false))

    /**
     * Creates the presenter in this fragment's ViewModelStore through Koin's factory, so it lives
     * as long as that store. The lazy is resolved at once with value.
     */
    override fun createViewModel(): AutolockPresenter {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        return createViewModelLazy(
            AutolockPresenter::class,
            { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(ownerProducer(), AutolockPresenter::class, null, null, null, getKoinScope())
            }
        ).value
    }

    /**
     * Runs for each new state. The checked mark of every row comes from option.isSelected, so the
     * presenter's state alone decides which row is checked.
     */
    override fun render(state: AutolockState) = with(binding) {
        // Rows are identified by their index in state.periods.
        periodList.bindState(
            RadioListComponent.State(
                state.periods.mapIndexed { index, option ->
                    RadioListComponent.Item.Data(
                        id = index.toString(),
                        title = periodName(option),
                        radioView = RadioView.State(isSelected = option.isSelected, canUnselect = false),
                    )
                }
            )
        )
    }

    // The same wording as the settings row of the autolock period.
    private fun periodName(option: AutoLockSettings.AutoLockOption): String {
        val period = option.period
        // Checks are made in order. A zero amount shows at_once whatever its unit. Seconds and
        // minutes pass the amount both as the plural count and as the format argument: 30 SECONDS
        // picks the plural form for 30 and fills in 30. Any other unit gets an empty title.
        return when {
            period.amount == 0 -> scopedDependency.getString(R.string.at_once)
            period.unit == TimeUnit.SECONDS -> scopedDependency.getPluralStringFormatted(R.plurals.seconds, period.amount, period.amount)
            period.unit == TimeUnit.MINUTES -> scopedDependency.getPluralStringFormatted(R.plurals.minutes, period.amount, period.amount)
            else -> ""
        }
    }

    companion object {
        /**
         * The saved state is the empty object, so nothing about the list is kept across
         * recreation.
         */
        fun newInstance() = AutolockPeriodSelectionFragment().withSavedState(AutolockPeriodSelectionStateParcelable)
    }
}

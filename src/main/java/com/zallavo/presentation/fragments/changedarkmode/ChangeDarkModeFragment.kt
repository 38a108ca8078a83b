/*
 * Presents a bottom sheet for choosing the app's theme mode, passing taps in the sheet to the view
 * model and redrawing the radio list from each rendered state. When the dialog shows, it forces
 * the sheet fully open. The presenter comes from the Koin scope under the dark mode module's
 * qualifier. Its state holder is passed as a parameter to the view model factory, so the view
 * model works on that same state. Saved state travels as the V2 parcelable created in newInstance.
 */
package com.zallavo.presentation.fragments.changedarkmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import mvi.Presenter
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.payments3.ThemeMode
import app.presentation.changedarkmode.ChangeDarkModeModule
import app.presentation.changedarkmode.ChangeDarkModeNavigator
import app.settings.theme.ChangeDarkModeState
import app.settings.theme.DarkModeAction
import app.settings.theme.DarkModeEffect
import app.ui.binding2.ChangeDarkModeBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf

class ChangeDarkModeFragment() :
    BaseBottomSheetDialogFragment<ChangeDarkModeState, DarkModeAction, app.mvi.Event, DarkModeEffect, ChangeDarkModeStateParcelableV2, ChangeDarkModeNavigator, ChangeDarkModeBinding>() {

    override fun getTheme() = R.style.ui_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState)
        .apply {
            // Expansion is applied in the show listener, after the dialog's views are in place; if
            // no view with the bottom sheet id is found, the sheet keeps its default state.
            setOnShowListener {
                val bottomSheet = (it as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.let { sheet ->
                    val behavior = BottomSheetBehavior.from(sheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

    override fun setupViews() {
        // Insets are applied to the root view so the sheet content clears the keyboard and
        // navigation bar.
        view?.applyImeAndNavInsets()
        with(binding) {
            title.text = scopedDependency.getString(R.string.change_dark_mode_title)
            close.setOnClickListener {
                viewModel.onBackPressed()
            }
            // The selected item's value goes through ThemeMode.valueOf, so it must match a
            // constant name exactly or an IllegalArgumentException is thrown.
            items.onItemSelected = {
                viewModel.dispatch(DarkModeAction.OnModeSelect(ThemeMode.valueOf(it)))
            }
        }
    }

    override fun createPresenter() = getKoinScope().get<Presenter<ChangeDarkModeState, DarkModeAction, app.mvi.Event, DarkModeEffect, ChangeDarkModeStateParcelableV2, ChangeDarkModeNavigator>>(qualifier = ChangeDarkModeModule.qualifier)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChangeDarkModeBinding {
        return ChangeDarkModeBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): ChangeDarkModeNavigator {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // The factory reads presenter.stateHolder when it runs, and value runs it immediately, so
        // the presenter must already be available whenever this is called.
        return createViewModelLazy(
            ChangeDarkModeNavigator::class,
            { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(ownerProducer(), ChangeDarkModeNavigator::class, null, { parametersOf(presenter.stateHolder) }, null, getKoinScope())
            }
        ).value
    }

    companion object {
        /**
         * The initial saved state wraps a V1 state with no selected mode.
         */
        fun newInstance() = ChangeDarkModeFragment().withSavedState(ChangeDarkModeStateParcelableV2(ChangeDarkModeStateParcelable()))
    }

    override fun render(state: ChangeDarkModeState) = with(binding) {
        items.bindState(state.radioList)
    }

}

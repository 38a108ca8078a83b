/*
 * Shows a bottom-sheet dialog for choosing a country and a currency, built on a generic base class
 * parameterised by state, action, event, dismiss, parcelable, view model and binding types. The
 * view model is resolved through Koin with the fragment's current state as its parameter, and the
 * presenter is taken from the Koin scope by qualifier. List and close callbacks become
 * CurrencySelectAction dispatches or a close() call. State comes back through render into the
 * list, and ScrollToCountry events arrive through handleEvent as delayed scrolls on a main-thread
 * handler.
 */
package com.zallavo.presentation.fragments.c2c.currency

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding2.CurrencySelectBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import currencydialog.CurrencySelectDialogViewModel
import currencydialog.CurrencySelectPresenterQualifier
import currencydialog.asStateParcelable
import app.currency.ui.CurrencySelectAction
import app.currency.ui.CurrencySelectState
import app.currency.ui.DismissAction
import app.currency.ui.ScrollAction
import app.core.fragments.withSavedState
import app.payments3.Currency2 as Currency
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class CurrencySelectDialogFragment : BaseBottomSheetDialogFragment<
    CurrencySelectState,
    CurrencySelectAction,
    ScrollAction,
    DismissAction,
    CurrencySelectStateParcelable,
    CurrencySelectDialogViewModel,
    CurrencySelectBinding,
    >() {

    companion object {
        /**
         * Attaches the parcelable form of the state through withSavedState; createParameters later
         * passes fragment.state to the view model.
         */
        fun newInstance(state: CurrencySelectState): CurrencySelectDialogFragment {
            return CurrencySelectDialogFragment().withSavedState(state.asStateParcelable())
        }

        /**
         * The clicked view is ignored; closing goes through the view model instead of dismissing
         * the dialog here.
         */
        private fun onCloseClick(fragment: CurrencySelectDialogFragment, view: View) {
            fragment.viewModel.close()
        }

        /**
         * Runs from the show listener, when the sheet's frame exists; if the design_bottom_sheet
         * view is not found, nothing changes and the sheet keeps its default height and state.
         */
        private fun expandBottomSheet(dialogInterface: DialogInterface) {
            val dialog = dialogInterface as BottomSheetDialog
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // MATCH_PARENT height plus STATE_EXPANDED makes the sheet fill the screen at once
                // instead of opening at its collapsed peek height.
                bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        private fun onCountrySelected(fragment: CurrencySelectDialogFragment, iso: Int) {
            fragment.viewModel.dispatch(CurrencySelectAction.OnCountrySelect(iso))
        }

        private fun onCurrencySelected(fragment: CurrencySelectDialogFragment, iso: Int, currency: Currency) {
            fragment.viewModel.dispatch(CurrencySelectAction.OnCurrencySelect(iso, currency))
        }

        private fun onInputChanged(fragment: CurrencySelectDialogFragment, input: InputField.InputFieldState) {
            fragment.viewModel.dispatch(CurrencySelectAction.OnInputChanged(input))
        }

        /**
         * The unchecked cast holds because handleEvent only posts this for the ScrollToCountry
         * case.
         */
        private fun applyEvent(fragment: CurrencySelectDialogFragment, event: ScrollAction) {
            fragment.binding.list.scrollToCountry((event as ScrollAction.ScrollToCountry).code)
        }

        /**
         * The view model receives the fragment's current state as its single Koin parameter.
         */
        private fun createParameters(fragment: CurrencySelectDialogFragment): ParametersHolder {
            return parametersOf(fragment.state)
        }
    }

    /**
     * Bound to the main looper so delayed scrolls run on the UI thread; its queue is cleared in
     * onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())

    ////////////
    // SETUP
    ////////////

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    override fun createViewModel(): CurrencySelectDialogViewModel {
        return getViewModel<CurrencySelectDialogViewModel>(parameters = { createParameters(fragment = this) })
    }

    override fun createPresenter(): Presenter<
        CurrencySelectState,
        CurrencySelectAction,
        ScrollAction,
        DismissAction,
        CurrencySelectStateParcelable,
        CurrencySelectDialogViewModel,
        > {
        return getKoinScope().get(CurrencySelectPresenterQualifier.qualifier)
    }

    override fun createBinding(layoutInflater: LayoutInflater, parent: ViewGroup?): CurrencySelectBinding {
        return CurrencySelectBinding.inflate(layoutInflater, parent, false)
    }

    override fun setupViews() {
        binding.apply {
            // Each list callback forwards to a companion helper that wraps the value in the
            // matching CurrencySelectAction.
            list.onInputChanged = { onInputChanged(fragment = this@CurrencySelectDialogFragment, input = it) }
            list.onCountrySelect = { onCountrySelected(fragment = this@CurrencySelectDialogFragment, iso = it) }
            list.onCurrencySelect = { iso, currency -> onCurrencySelected(fragment = this@CurrencySelectDialogFragment, iso = iso, currency = currency) }

            close.setOnClickListener { onCloseClick(fragment = this@CurrencySelectDialogFragment, view = it) }

            title.text = scopedDependency.getString(R.string.currency_select_dialog_title)
        }
    }

    override fun onResume() {
        super.onResume()

        // Dispatched after super.onResume, so the view model is told about each resume, including
        // returns from the background.
        viewModel.dispatch(CurrencySelectAction.Lifecycle.OnResume)
    }

    override fun onDestroyView() {
        // Passing null removes every pending callback, so a scroll queued less than 300 ms earlier
        // cannot reach a destroyed binding.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Expansion waits for the show listener because the bottom-sheet frame is only found once
        // the dialog is shown.
        dialog.setOnShowListener { expandBottomSheet(dialogInterface = it) }
        return dialog
    }

    ////////////
    // BIND
    ////////////

    override fun render(state: CurrencySelectState) {
        // Only the currencySelect part of the state reaches the list.
        binding.list.setState(state = state.currencySelect)
    }

    /**
     * The 300 ms delay gives the list time to lay out before scrolling to the country code.
     */
    override fun handleEvent(event: ScrollAction) {
        when (event) {
            is ScrollAction.ScrollToCountry -> handler.postDelayed({ applyEvent(fragment = this, event = event) }, 300)
        }
    }
}

/*
 * A bottom-sheet country picker that shows a searchable list and sends each input change and each
 * country selection to a presenter as a CountryEvent. It draws the state's list back into the
 * input field. When the presenter answers with CountryAction.CountrySelected, the dialog posts a
 * "phone_countries_result" fragment result to its parent and dismisses itself. The close button,
 * back press and pause post "phone_countries_result_cancelled" instead. newInstance stores the
 * starting state, and createViewModel hands the dialog's state to the Koin factory.
 */
package com.zallavo.presentation.fragments.phonecheck.countries

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResult

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.presentation.fragments.phonecheck.toCountryParcelable
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R

import app.ui.binding2.FragmentTorreFenBinding

import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState

import mvi.Presenter

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf

import phone.country.CountryAction
import phone.country.CountryEvent
import phone.country.TorreFenState

import torrefen.TorreFenDialogModule
import torrefen.TorreFenPresenter
import torrefen.toStateParcelable

class TorreFenDialog : BaseBottomSheetDialogFragment<TorreFenState, CountryEvent, CountryAction, Nothing, TorreFenStateParcelable, TorreFenPresenter, FragmentTorreFenBinding>() {
    /**
     * Wraps the dialog's state as Koin definition parameters, so the presenter is built from the
     * state this dialog was created with.
     */
    private fun createParametersHolder(dialog: TorreFenDialog) =
        parametersOf(dialog.state)

    /**
     * The parent gets an empty bundle under the cancelled key before the dialog closes.
     */
    private fun onCancelClicked(dialog: TorreFenDialog, view: View) {
        dialog.parentFragment?.setFragmentResult("phone_countries_result_cancelled", bundleOf())
        dialog.dismiss()
    }

    private fun handleInputChanged(dialog: TorreFenDialog, state: InputField.State) {
        dialog.viewModel.dispatch(CountryEvent.OnInputChanged(state = state))
    }

    private fun handleCountrySelected(dialog: TorreFenDialog, isoA2: String) {
        dialog.viewModel.dispatch(CountryEvent.OnCountrySelected(isoA2 = isoA2))
    }

    /**
     * Sets the sheet container to full height and expands it, so the list opens full size instead
     * of at the peek height. If the container is not found, nothing changes.
     */
    private fun expandBottomSheet(di: DialogInterface) {
        val bottomSheet = (di as BottomSheetDialog).findViewById<FrameLayout>(
            R.id.design_bottom_sheet
        )
        if (bottomSheet != null) {
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun getTheme(): Int {
        return R.style.ui_BottomSheetDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The listener runs when the dialog is shown, which is when its views can be found.
            setOnShowListener { expandBottomSheet(it) }
        }
    }

    override fun setupViews() {
        view?.applyImeAndNavInsets()

        // Each callback passes this dialog explicitly to the private handlers, which then reach
        // viewModel and dismiss through it.
        binding.closeButton.setOnClickListener { onCancelClicked(this, it) }
        binding.countriesInput.onInputChanged = { handleInputChanged(this, it) }
        binding.countriesInput.onCountrySelect = { handleCountrySelected(this, it) }
        binding.title.text = scopedDependency.getString(R.string.country_list_search_title)
    }

    override fun createPresenter(): Presenter<TorreFenState, CountryEvent, CountryAction, Nothing, TorreFenStateParcelable, TorreFenPresenter> {
        val qualifier = TorreFenDialogModule.qualifier
        // The presenter is resolved from this fragment's Koin scope by the module's qualifier.
        return getKoinScope().get(qualifier)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTorreFenBinding {
        return FragmentTorreFenBinding.inflate(inflater, container, false)
    }

    // View model from the Koin scope of this dialog, built with the dialog's state as parameters
    override fun createViewModel(): TorreFenPresenter {
        // These lambdas are only called when the lazy value is read. Reading .value below creates
        // the presenter right away, in this dialog's own ViewModelStore.
        val parameters = { createParametersHolder(this) }
        val ownerProducer = { this }
        val factoryProducer = {
            getViewModelFactory(ownerProducer(), TorreFenPresenter::class, null, parameters, null, getKoinScope())
        }
        return createViewModelLazy(
            TorreFenPresenter::class,
            { ownerProducer().viewModelStore },
            factoryProducer = factoryProducer
        ).value
    }

    /**
     * Any pause, such as leaving the app, reports a cancellation to the parent and closes the
     * dialog, unless the pause comes from the dialog already being removed.
     */
    override fun onPause() {
        super.onPause()
        // A selection calls dismiss(), which removes the dialog. This guard keeps that removal
        // from also posting a cancel result.
        if (isRemoving) return
        parentFragment?.setFragmentResult("phone_countries_result_cancelled", bundleOf())
        dismiss()
    }

    override fun onBackPressed(): Boolean {
        // The cancel result is posted before the base class handles the press. The base class's
        // return value decides whether the press is consumed.
        parentFragment?.setFragmentResult("phone_countries_result_cancelled", bundleOf())
        return super.onBackPressed()
    }

    override fun handleEvent(event: CountryAction) {
        when (event) {
            is CountryAction.CountrySelected -> {
                // The same string serves as the result key and as the bundle key, so the parent
                // reads the country parcelable under "phone_countries_result".
                parentFragment?.setFragmentResult(
                    "phone_countries_result",
                    bundleOf("phone_countries_result" to event.country.toCountryParcelable())
                )
                dismiss()
            }
        }
    }

    override fun render(state: TorreFenState) {
        // Only the list part of the state is drawn.
        binding.countriesInput.setState(state.list)
    }

    companion object {

        fun newInstance(state: TorreFenState): TorreFenDialog {
            // The state is turned into TorreFenStateParcelable, the saved-state type the base
            // class is declared with, before withSavedState attaches it.
            return TorreFenDialog().withSavedState(state.toStateParcelable())
        }

    }
}

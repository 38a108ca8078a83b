/*
 * Shows a full-height bottom sheet where the user filters and picks a country, either for
 * residence or for citizenship. A new dialog is built through create, which attaches the
 * parcelable form of the state. A presenter and view model are then taken from Koin and given that
 * state. Typed filter text and taps on a country are sent to the view model as CountryAction
 * values. Each CountriesState the view model emits redraws the list and title. A
 * CountrySelectionAction event hands the chosen country to the parent fragment as a fragment
 * result and closes the sheet.
 */
package com.zallavo.presentation.fragments.residence.countries

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.ui.binding2.CountriesDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import app.residence.CountriesModule
import app.residence.CountriesViewModel
import app.residence.toCountriesParcelable
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.core.bundle.toCountryParcelable
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import residence.CountriesState
import residence.CountryAction
import residence.CountrySelectionAction
import residence.CountryRole

/**
 * render receives CountriesState and handleEvent receives CountrySelectionAction, so the base
 * class routes states and one-off events from the view model to these two overrides.
 */
class CountriesDialog : BaseBottomSheetDialogFragment<CountriesState, CountryAction, CountrySelectionAction, app.mvi.NavigationCommand, CountriesStateParcelable, CountriesViewModel, CountriesDialogBinding>() {

    companion object {

        fun create(state: CountriesState): CountriesDialog {
            val fragment = CountriesDialog()
            // The state travels with the fragment in parcelable form, and createParametersHolder
            // later passes the base class's state property to the view model.
            return fragment.withSavedState(state.toCountriesParcelable())
        }
    }

    override fun getTheme(): Int {
        return R.style.ui_BottomSheetDialog
    }

    override fun createPresenter(): Presenter<CountriesState, CountryAction, CountrySelectionAction, app.mvi.NavigationCommand, CountriesStateParcelable, CountriesViewModel> {
        // The qualifier selects the CountriesModule presenter binding in the fragment's Koin
        // scope, so another presenter with the same generic types cannot be picked up by mistake.
        return getKoinScope().get(qualifier = CountriesModule.qualifier)
    }

    override fun createViewModel(): CountriesViewModel {
        // Koin runs the parameters lambda only when it builds a new view model, so a retained
        // instance keeps the state it was first created with.
        return getViewModel(parameters = { createParametersHolder() })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The Material sheet container exists only once the dialog is shown, so the expand
            // step waits for the show callback instead of running here.
            setOnShowListener {
                expandBottomSheet(it)
            }
        }
    }

    // Opens the sheet at full height once the dialog is shown.
    private fun expandBottomSheet(dialog: DialogInterface) {
        // design_bottom_sheet is the container id used by Material's BottomSheetDialog, and the
        // null check skips expansion if the layout does not have it.
        val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val layoutParams = bottomSheet.layoutParams
            // Without MATCH_PARENT the sheet would expand only to its content height and a short
            // filtered list would shrink it.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // STATE_EXPANDED skips the collapsed peek height, so the list opens at full height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CountriesDialogBinding {
        return CountriesDialogBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        view?.applyImeAndNavInsets()
        binding.closeButton.setOnClickListener { onCloseClicked() }
        // Function references make the list widget call straight into the dispatch helpers below,
        // so the widget never talks to the view model directly.
        binding.countryList.onInputChanged = ::onInputChanged
        binding.countryList.onCountrySelect = ::onCountrySelected
    }

    override fun render(state: CountriesState) {
        renderState(state)
    }

    override fun handleEvent(event: CountrySelectionAction) {
        handleResult(event)
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun onInputChanged(input: InputField.State) {
        viewModel.dispatch(CountryAction.OnInputChanged(input))
    }

    private fun onCountrySelected(country: String) {
        viewModel.dispatch(CountryAction.OnCountrySelected(country))
    }

    fun renderState(state: CountriesState) { with(binding) {
        countryList.bindState(state.list)
        // Any role other than RESIDENCE gets the citizenship title.
        title.text = if (state.type == CountryRole.RESIDENCE) {
            scopedDependency.getString(R.string.select_residence_dialog_title)
        } else scopedDependency.getString(R.string.select_citizenship_dialog_title)
    } }

    // Hands the selected country to the parent under a key that depends on the country role.
    fun handleResult(event: CountrySelectionAction) {
        // The when is an expression and must be exhaustive, so a new CountrySelectionAction
        // subtype or CountryRole value will not compile until it gets a key here.
        val key = when (event) {
            is CountrySelectionAction.OnCountrySelected -> when (event.type) {
                CountryRole.RESIDENCE -> "countries_residence_result"
                CountryRole.CITIZENSHIP -> "countries_citizenship_result"
            }
        }
        // The same string is used as the request key and as the bundle key. If there is no parent
        // fragment, no result is sent, but the sheet still closes.
        parentFragment?.setFragmentResult(key, bundleOf(key to event.country.toCountryParcelable()))
        dismiss()
    }

    private fun createParametersHolder(): ParametersHolder {
        return parametersOf(state)
    }

    /**
     * Any pause, such as leaving the app, closes the sheet, so a selection is never left open
     * across a pause.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }
}

/*
 * Shows a full-height bottom-sheet place search that sends user input to a Koin-provided
 * PlaceSearchPresenter and draws the state it returns. Text changes from the InputField become
 * OnInputChanged actions. Taps on the prediction list become OnSelectPrediction with the tapped
 * item's Int. The close button goes to the view model's onBackPressed. When the presenter emits
 * MapAction.Selected, the chosen coordinates are published as a fragment result under
 * MAP_RESULT_KEY and the dialog dismisses itself.
 */
package com.zallavo.presentation.fragments.pickaddress.search

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.ui.binding2.PlaceSearchBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import app.core.fragments.withSavedState
import app.core.bundle.toLatLonParcelable
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import pickaddress.search.di.PlacePredictionAdapter
import pickaddress.search.di.PlaceSearchModule
import pickaddress.search.di.PlaceSearchPresenter
import pickaddress.search.di.toParcelable
import mvi.Presenter
import search.contract.MapAction
import search.contract.PlaceSearchAction
import search.contract.PlaceSearchState

internal class PlaceSearchDialog :
    BaseBottomSheetDialogFragment<
            PlaceSearchState,
            PlaceSearchAction,
            MapAction,
            Any,
            PlaceSearchStateParcelable,
            PlaceSearchPresenter,
            PlaceSearchBinding>() {

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    /**
     * Created once per fragment instance and attached in setupViews; its click callback hands an
     * Int straight to onItemClick.
     */
    private val placeAdapter = PlacePredictionAdapter(::onItemClick)

    /**
     * Each call pushes the whole state into the input field, the error view and the prediction
     * list, so every view follows the latest state only.
     */
    override fun render(state: PlaceSearchState) {
        binding.vPlaceSearchInput.applyState(state.input)
        binding.vPlaceSearchError.render(state.errorState)
        placeAdapter.submitList(state.predictions)
    }

    override fun handleEvent(event: MapAction) {
        when (event) {
            is MapAction.Selected -> {
                // The bundle's single entry reuses MAP_RESULT_KEY and holds latLng converted by
                // toLatLonParcelable. A listener for that key reads its value under the same key.
                setFragmentResult(
                    MAP_RESULT_KEY,
                    bundleOf(MAP_RESULT_KEY to event.latLng.toLatLonParcelable())
                )
                // Runs after the result is set, so the coordinates are handed over before the
                // dialog closes.
                dismiss()
            }
        }
    }

    /**
     * The Koin parameters are supplied through createParameters. Reading .value resolves the
     * presenter when this method is called.
     */
    override fun createViewModel() =
        viewModel<PlaceSearchPresenter>(
            parameters = ::createParameters,
        ).value

    /**
     * Resolved from the fragment's Koin scope by the module's qualifier, separately from the view
     * model lookup.
     */
    override fun createPresenter(): Presenter<
            PlaceSearchState,
            PlaceSearchAction,
            MapAction,
            Any,
            PlaceSearchStateParcelable,
            PlaceSearchPresenter
            > = getKoinScope().get(PlaceSearchModule.qualifier)

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PlaceSearchBinding =
        PlaceSearchBinding.bind(inflater.inflate(R.layout.fragment_place_search, container, false))

    override fun setupViews() {
        binding.vPlaceSearchInput.onStateChanged = ::onSearchTextChanged
        binding.vPlaceSearchPlaces.adapter = placeAdapter
        binding.vPlaceSearchClose.setOnClickListener(::onMapButtonClick)
        // The title text comes from scopedDependency rather than from the fragment's own
        // resources.
        binding.vPlaceSearchTitle.text =
            scopedDependency.getString(R.string.set_address_search_on_map_title)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Expansion waits for the show listener, so it runs once the dialog is displayed and
            // its sheet container exists.
            setOnShowListener { di ->
                expandBottomSheet(di)
            }
        }
    }

    /**
     * Passes the dialog's current state as the single Koin parameter to the presenter.
     */
    private fun createParameters(): ParametersHolder =
        parametersOf(state)

    private fun onItemClick(item: Int) {
        viewModel.dispatch(PlaceSearchAction.OnSelectPrediction(item))
    }

    private fun onSearchTextChanged(state: InputField.State) {
        viewModel.dispatch(PlaceSearchAction.OnInputChanged(state))
    }

    private fun onMapButtonClick(view: View) {
        // Closing goes through the view model's onBackPressed instead of calling dismiss directly.
        viewModel.onBackPressed()
    }

    private fun expandBottomSheet(di: DialogInterface) {
        // Find the actual bottom sheet container
        val dialog = di as BottomSheetDialog
        // The cast requires the dialog to be a BottomSheetDialog. If the Material sheet container
        // is not found, the lookup returns null and nothing is resized.
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        bottomSheet?.let {
            // Set the height to MATCH_PARENT
            it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            // Configure the behavior for full height
            BottomSheetBehavior.from(it).apply {
                // Together with the MATCH_PARENT height, this opens the sheet at full screen
                // height instead of the peek height.
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    companion object {
        const val MAP_RESULT_KEY = "place_result"

        fun newInstance(state: PlaceSearchState) =
            PlaceSearchDialog().withSavedState(state.toParcelable())
    }
}
